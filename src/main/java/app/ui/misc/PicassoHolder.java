/*
 * Lazily builds one shared Picasso instance that downloads through an OkHttp client and logs each
 * failed image load. getPicasso calls the private constructor on its first use, and that
 * constructor assigns the static field. Later calls return the stored instance and ignore their
 * context argument.
 */
package app.ui.misc;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

public class PicassoHolder {

    /**
     * Each call to buildHttpClient builds a new client from this shared builder.
     */
    private static final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    private static Picasso picasso = null;

    private PicassoHolder(Context context) {
        picasso = new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(buildHttpClient()))
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                        // Only the exception text is logged, not the uri that failed.
                        AppLog.error("PICASSO", String.valueOf(exception));
                    }
                })
                .build();
    }

    public static Picasso getPicasso(Context context) {
        if (picasso == null)
            new PicassoHolder(context);
        return picasso;

    }

    public static OkHttpClient buildHttpClient() {
        return clientBuilder.build();
    }


}
