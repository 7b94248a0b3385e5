/*
 * Page viewer: onCreate loads the address from the Intent once, with JavaScript enabled, and the
 * back image ends the activity without stepping back through the page history.
 */
package app.riz.anterin.c.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.anterin.c.R;

/**
 * Shows the page given in the "url" extra in a WebView; links open inside the same view.
 */
public class WebviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        ImageView backButton = findViewById(R.id.back_btn);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The extra is read on every onCreate, so a recreated activity loads the page again from
        // the start.
        webView.loadUrl(getIntent().getStringExtra("url"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
