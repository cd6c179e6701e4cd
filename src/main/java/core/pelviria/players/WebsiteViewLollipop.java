/*
 * Hosts a full-screen WebView for a URL from the intent, with the title, brightness, analytics and
 * auth choices read from the extras. The page loads last, after the title, brightness and
 * analytics event are set. Back steps through the page history before leaving the screen, and the
 * WebView is destroyed together with the activity.
 */
package core.pelviria.players;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import core.pelviria.utils.Analytics;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;

/**
 * Shows a web page in the app. Extras: "url"; "nolecture", the screen title; "noAuth", to load
 * the page without the user's auth headers; "fullBrightness", for an image shown at full screen
 * brightness; "sendGA", the analytics event logged for the page.
 */
public class WebsiteViewLollipop extends PelviriaActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");

        webView = new WebView(this);
        // Gives pages JavaScript and DOM storage, both of which WebView leaves off by default.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open in this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setupActionBar();
        // A missing title extra gives an empty toolbar title.
        setToolbarTitle(extras.getString("nolecture", ""));

        if (extras.getBoolean("fullBrightness", false)) {
            // Only this window's brightness is raised, and only while the window is shown.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            getWindow().setAttributes(params);
        }

        String event = extras.getString("sendGA");
        // Logs only when an event name is given, with the page url as its one parameter.
        if (event != null) {
            Bundle params = new Bundle();
            params.putString("url", url);
            Analytics.logEvent(event, params);
        }

        if (extras.getBoolean("noAuth", false)) {
            webView.loadUrl(url);
        } else {
            // By default the request carries the headers from ApiClient.getAuthHeaders. WebView
            // sends these extra headers with this first load only, not with links followed later.
            webView.loadUrl(url, ApiClient.getAuthHeaders(this));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super, so the WebView's resources are released with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
