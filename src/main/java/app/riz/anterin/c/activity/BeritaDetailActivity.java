/*
 * Shows one news item, chosen by the launching intent's "id" extra, and lets the user toggle it as
 * a favourite in a local FavouriteDatabase. onCreate styles the status bar, binds the views and
 * calls loadBerita, which enqueues getBeritaDetail with that id. On success, the first returned
 * item fills the title, a formatted date, the category, an HTML body in a WebView, and an image
 * loaded through Glide without caching. The favourite button gets its listener and tint only after
 * data arrives. An unsuccessful or empty response shows a toast and finishes, while a network
 * failure only shows a toast.
 */
package app.riz.anterin.c.activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import service.ApiService;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.bumptech.glide.request.target.Target;

import app.model2.Customer;
import app.model2.News;

import network.ApiClient;

import app.api.DeleteRequest;
import app.api.NewsResponse;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import app.ui.misc.FavouriteDatabase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeritaDetailActivity extends AppCompatActivity {
    TextView titleView, dateView, categoryView;
    ImageView imageView, backButton, favouriteButton;
    WebView descriptionView;
    RelativeLayout progressLayout;
    /**
     * Set from the intent in onCreate before loadBerita sends it; it is null if the extra is
     * absent.
     */
    String newsId;
    private FavouriteDatabase favouriteDb;

    /**
     * Format tanggal (yyyy-MM-dd HH:mm[:ss]) ke format yang lebih readable
     * 
     * @param dateString Tanggal yang akan diformat
     * @return Tanggal dalam format dd MMM yyyy, "-" jika kosong
     */
    private String formatDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "-";
        }
        
        // Coba beberapa format tanggal yang mungkin
        String[] formats = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd hh:mm"
        };
        
        // Patterns are tried in order and the first that parses wins. A value with seconds matches
        // the first pattern. A value without seconds ends too early for the first pattern, throws
        // ParseException, and is then matched by the second. A date-only value fails all three and
        // is returned unchanged.
        for (String format : formats) {
            try {
                // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13
                // roll over into the next year instead of failing.
                SimpleDateFormat inputFormat = new SimpleDateFormat(format, Locale.US);
                Date date = inputFormat.parse(dateString);
                if (date != null) {
                    // Locale.US makes the month abbreviation English, giving output in the form
                    // "05 Jan" followed by the year.
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    return outputFormat.format(date);
                }
            } catch (ParseException e) {
                // Lanjut ke format berikutnya
            }
        }
        
        // Jika semua format gagal, kembalikan string asli
        return dateString;
    }

    private void loadBerita() {
        progressLayout.setVisibility(View.VISIBLE);

        Customer customer = BaseApp.from(this).getUser();

        String userLogin = "";
        if (!TextUtils.isEmpty(customer.getPhoneNumber())) {
            userLogin = customer.getPhoneNumber();
        } else {
            userLogin = customer.getEmail();
        }
        ApiService service = ApiClient.createService(ApiService.class, userLogin, customer.getPassword());

        DeleteRequest deleteRequest = new DeleteRequest();
        // The id from the intent selects which item the server returns.
        deleteRequest.setId(newsId);
        service.getBeritaDetail(deleteRequest).enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {

                // The progress overlay is hidden first, so it disappears on every success path,
                // including the one that finishes the activity.
                progressLayout.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                        // Only the first element of the returned list is displayed, even if the
                        // server sends more.
                        News data = response.body().getData().get(0);
                        // Null fields become empty strings, so the later isEmpty checks, setText
                        // calls and ContentValues entries never receive null.
                        String newsid = data.getId() == null ? "" : data.getId();
                        String judul = data.getTitle() == null ? "" : data.getTitle();
                        String desc = data.getContent() == null ? "" : data.getContent();
                        String image = data.getPhoto() == null ? "" : data.getPhoto();
                        String category = data.getCategory() == null ? "" : data.getCategory();
                        String date = data.getCreatedAt() == null ? "" : data.getCreatedAt();

                        titleView.setText(judul);

                        // The response can arrive after the activity is destroyed, and Glide
                        // rejects loads started for a destroyed activity, so the load is skipped
                        // then. With an empty photo name, the image view keeps whatever the layout
                        // gives it.
                        if (!image.isEmpty() && !isDestroyed()) {
                            // Bersihkan cache Glide sebelum load gambar baru
                            Glide.get(BeritaDetailActivity.this).clearMemory();
                            // Bersihkan cache disk secara asynchronous
                            clearImageCache();
                            
                            // The photo field is appended as a file name to a fixed image base
                            // path.
                            String imageUrl = "https://portal.example/images/berita/" + image;
                            // Skipping the memory cache, turning off the disk cache and keying
                            // each request with the current time in milliseconds make every load
                            // fetch from the network. The image is requested at 1080 by 600.
                            Glide.with(BeritaDetailActivity.this).asBitmap()
                                    .load(imageUrl)
                                    // Cache control: signature timestamp untuk memastikan cache update
                                    .apply(RequestOptions.skipMemoryCacheOf(true))
                                    .apply(RequestOptions.signatureOf(new com.bumptech.glide.signature.ObjectKey(String.valueOf(System.currentTimeMillis()))))
                                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                    .override(1080, 600).listener(new RequestListener<Bitmap>() {
                                                         @Override
                                                         public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                                          boolean isFirstResource) {
                                                             // Returning false from both listener methods lets
                                                             // Glide go on with its default handling: setting the
                                                             // bitmap on success, or falling back to the
                                                             // placeholder or error drawable on failure.
                                                             return false;
                                                         }

                                                         @Override
                                                         public boolean onResourceReady(Bitmap resource, Object model,
                                                                          Target<Bitmap> target,
                                                                          DataSource dataSource, boolean isFirstResource) {
                                                             return false;
                                                         }
                                                     }
                                    ).apply(RequestOptions
                                            .placeholderOf(R.drawable.logo))
                                    .apply(RequestOptions.skipMemoryCacheOf(true))
                                    // Cache control: signature timestamp untuk memastikan cache update
                                    .apply(RequestOptions.signatureOf(new com.bumptech.glide.signature.ObjectKey(String.valueOf(System.currentTimeMillis()))))
                                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                    .into(imageView);
                        }

                        // Format tanggal ke format readable
                        String formattedDate = formatDate(date);
                        dateView.setText(formattedDate);

                        // The description is inserted as raw markup, so its HTML tags render. The
                        // font comes from the app's assets through an android_asset file URL, and
                        // the text is justified with black colour.
                        String dataToLoad = "<html dir=><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/dmsans_regular.ttf\")}body{font-family: MyFont;color: #000000;text-align:justify;line-height:1.2}</style></head><body>"
                                + desc
                                + "</body></html>";

                        // With a null base URL, WebView treats the page as about:blank.
                        descriptionView.loadDataWithBaseURL(null, dataToLoad, "text/html", "utf-8", null);

                        categoryView.setText(category);
                        // The customer is read again inside the callback, and its id is stored
                        // with the favourite row.
                        Customer customer = BaseApp.from(BeritaDetailActivity.this).getUser();
                        favouriteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ContentValues values = new ContentValues();
                                // The database is queried on every click, so the toggle follows
                                // the stored rows rather than a remembered flag. The ContentValues
                                // are filled only in the add branch.
                                if (favouriteDb.isFavourite(newsid)) {
                                    favouriteDb.removeFavourite(newsid);
                                    favouriteButton.setColorFilter(getResources().getColor(R.color.gray));
                                    Toast.makeText(BeritaDetailActivity.this, "Remove To Favourite", Toast.LENGTH_SHORT).show();
                                } else {
                                    // These keys are the column names written into the favourite
                                    // table, alongside the table name passed to insert.
                                    values.put("id_berita", newsid);
                                    values.put("userid", customer.getId());
                                    values.put("title", judul);
                                    values.put("content", desc);
                                    values.put("kategori", category);
                                    values.put("foto_berita", image);
                                    favouriteDb.insert("favourite", values, null);
                                    favouriteButton.setColorFilter(getResources().getColor(R.color.red));
                                    Toast.makeText(BeritaDetailActivity.this, "Add To Favourite", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // The initial tint uses the same colours the click handler sets: red when
                        // the item is stored, gray otherwise.
                        if (favouriteDb.isFavourite(newsid)) {
                            favouriteButton.setColorFilter(getResources().getColor(R.color.red));
                        } else {
                            favouriteButton.setColorFilter(getResources().getColor(R.color.gray));
                        }
                    } else {
                        // A successful response with no items is treated like a missing item, and
                        // the screen closes.
                        Toast.makeText(BeritaDetailActivity.this, "Berita tidak ditemukan", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(BeritaDetailActivity.this, "Berita tidak ditemukan", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                // Unlike the not-found paths, a network failure leaves the screen open with empty
                // views.
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(BeritaDetailActivity.this, "Gagal memuat berita", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Glide requires clearDiskCache to run off the main thread, so each call starts a new thread
     * and does not wait for it. Clearing may therefore still be running while the image load
     * starts.
     */
    void clearImageCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Bersihkan cache disk di background thread
                Glide.get(BeritaDetailActivity.this).clearDiskCache();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // A transparent status bar with the light-status-bar flag lets the content show behind it,
        // with dark icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Window features must be requested before setContentView, which is why both calls come
        // before the layout is inflated.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_beritadetail);
        // The database and newsId must be ready before loadBerita, because its callback and
        // request use them.
        favouriteDb = new FavouriteDatabase(BeritaDetailActivity.this);
        newsId = getIntent().getStringExtra("id");
        titleView = findViewById(R.id.title);
        dateView = findViewById(R.id.tanggal);
        imageView = findViewById(R.id.image);
        backButton = findViewById(R.id.back_btn);
        categoryView = findViewById(R.id.kategori);
        descriptionView = findViewById(R.id.description);
        progressLayout = findViewById(R.id.rlprogress);
        favouriteButton = findViewById(R.id.favourite);
        
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadBerita();
    }
}
