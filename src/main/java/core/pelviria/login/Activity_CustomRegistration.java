/*
 * Loads the academy's registration page in a web view with JavaScript enabled, sending the auth
 * headers from ApiClient with the first request. The WebViewClient shows the progress bar when a
 * page starts and hides it when the page finishes, so every navigation within the form also shows
 * it.
 */
package core.pelviria.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * The academy's registration form ("url"), loaded as the signed-in user. Leaving it returns to
 * Activity_LoggingIn, which loads the academy again.
 */
public class Activity_CustomRegistration extends PelviriaActivity {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        setupActionBar(PelviriaUtils.translateSafe("Registration"));

        progressBar = (ProgressBar) findViewById(ViewIds.smooth_progress_bar);
        WebView webView = (WebView) findViewById(ViewIds.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This runs for every page, so moving through several form pages shows the bar
                // each time.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // The url is the "url" intent extra, loaded as given.
        webView.loadUrl(getIntent().getStringExtra("url"), ApiClient.getAuthHeaders(this));
    }
}
