/*
 * Shows the privacy policy in a WebView. When the device is online, it requests the policy from
 * the server, wraps the text of the first returned item in a styled HTML page and loads it. Both
 * the back image and the toolbar home item leave the screen.
 */
package app.riz.anterin.c.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.anterin.c.R;

import app.api.CouponListResponse;
import app.api.EmptyModel;
import app.model2.PrivacyPolicy;
import misc.NetworkUtils;

import java.util.Objects;

import service.ApiService;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacyActivity extends AppCompatActivity {

    WebView webView;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);

        this.webView = findViewById(R.id.webView);
        backButton = findViewById(R.id.back_btn);

        // Color 0 is transparent, so the layout's background shows through behind the page.
        this.webView.setBackgroundColor(0);
        // When offline, no request is made and nothing retries it later, so the page stays blank.
        if (NetworkUtils.isConnected(this)) {
            loadPrivacyPolicy();
        }
        backButton.setOnClickListener(view -> finish());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadPrivacyPolicy() {
        EmptyModel request = new EmptyModel();
        ApiService apiService = ApiClient.create(ApiService.class, "YOUR_API_USERNAME", "YOUR_API_PASSWORD");
        Call<CouponListResponse> call = apiService.getPrivacyPolicy(request);
        call.enqueue(new Callback<CouponListResponse>() {
            @Override
            public void onResponse(Call<CouponListResponse> call, Response<CouponListResponse> response) {
                // Only a successful response whose message equals found, ignoring case, is shown.
                // Failures are only printed.
                if (response.isSuccessful() && Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("found")) {
                    PrivacyPolicy payload = response.body().getItems().get(0);
                    displayContent(payload);
                }
            }

            @Override
            public void onFailure(Call<CouponListResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void displayContent(PrivacyPolicy item) {
        // The policy text is inserted into the body as it is, so its own HTML markup renders. The
        // style block loads a font from the app's assets, sets black text and justifies it.
        String text = "<html dir=><head>" +
                "<style type=\"text/css\">" +
                "@font-face {" +
                "font-family: MyFont;" +
                "src: url(\"file:///android_asset/fonts/dmsans_regular.ttf\")" +
                "}" +
                "body{" +
                "font-family: MyFont;" +
                "color: #000000;" +
                "text-align:justify;" +
                "line-height:1.2" +
                "}" +
                "</style>" +
                "</head>" +
                "<body>" + item.getPrivacyPolicy() + "</body></html>";
        // No base URL is given, so the font is referenced by an absolute asset URL in the page
        // itself.
        this.webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }
}
