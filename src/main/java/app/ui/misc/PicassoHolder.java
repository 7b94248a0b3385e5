package app.ui.misc;

import android.content.Context;
import android.net.Uri;

import b5.t_2;

import z6.z_2;

/**
 * Keeps one shared image loader built on the first call.
 */
public class PicassoHolder {

    private static final z_2.a_2 clientBuilder = new z_2.a_2();
    private static t_2 picasso = null;

    private PicassoHolder(Context context) {
        picasso = new t_2.b_2(context)
                .b(new k4.a_2(buildHttpClient()))
                .c(new t_2.d_2() {
                    @Override
                    public void a(t_2 picasso, Uri uri, Exception exception) {
                        AppLog.error("PICASSO", String.valueOf(exception));
                    }
                })
                .a();
    }

    /**
     * Not synchronized, so two threads can build two loaders at once; the last one wins.
     */
    public static t_2 getPicasso(Context context) {
        if (picasso == null)
            new PicassoHolder(context);
        return picasso;

    }

    /**
     * Each call builds a new client from the shared builder's settings.
     */
    public static z_2 buildHttpClient() {
        z_2 okHttpClient = clientBuilder.b();
        return okHttpClient;
    }


}
