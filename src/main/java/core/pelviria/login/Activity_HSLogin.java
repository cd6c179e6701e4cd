/*
 * Hosts a third-party OAuth login in a WebView. onCreate loads the "url" extra, or the saved URL
 * after recreation, but only when it contains the provider host marker. HsWebViewClient keeps
 * provider pages inside the WebView and watches for the redirect back to the app's
 * hs_oauth_login.php endpoint. From that redirect it takes the code value, stores it as "hs_code"
 * in the auth preferences, sets login way 2 and hands off to Activity_LoggingIn. A redirect
 * without a usable code shows a non-cancelable alert whose OK returns to HomeNavigator's start
 * activity.
 */
package core.pelviria.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import core.pelviria.R;
import core.pelviria.HomeNavigator;
import core.pelviria.ViewIds;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Activity_HSLogin extends PelviriaActivity implements AlertDialogFragment.OnAlertButtonListener {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Same object as this; set in onCreate so the inner client and the callbacks can reach the
     * activity.
     */
    private Activity_HSLogin activity;

    private String url;

    @Override
    public void onAlertButtonClicked(String id, boolean isPositive, Serializable extraData) {
        // Only the "dialog" alert built in shouldOverrideUrlLoading is handled here, and only its
        // positive OK leaves for HomeNavigator's start activity.
        if ("dialog".equals(id)) {
            if (isPositive) {
                HomeNavigator.startFactoryActivityFromActivity(this.activity);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Besides the default back handling, back always opens HomeNavigator's start activity.
        super.onBackPressed();
        HomeNavigator.startFactoryActivityFromActivity(this.activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        setContentView(R.layout.web_view);

        progressBar = (ProgressBar) findViewById(ViewIds.smooth_progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(ViewIds.web);

        WebLoginHelper.prepare();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // setDisplayZoomControls can be missing on older platform versions; the resulting error is
        // ignored and the zoom controls keep their default.
        try {
            webView.getSettings().setDisplayZoomControls(false);
        } catch (NoSuchMethodError ignored) {}

        // A fresh start reads the URL from the launching intent; after recreation it comes from
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            url = extras.getString("url");
        } else {
            url = savedInstanceState.getString("url");
        }

        // Any other URL leaves the WebView empty, and the progress bar stays visible because only
        // onPageFinished hides it.
        if (url.contains("hotschedules")) {
            webView.setWebViewClient(new HsWebViewClient());
            PelviriaUtils.logMessage("url to call:" + url);
            webView.loadUrl(url);
        }

        setToolbarTitle("HotSchedules");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            HomeNavigator.startFactoryActivityFromActivity(this.activity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("url", url);
    }

    private class HsWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Every path returns true, so the WebView never follows a URL on its own. Provider pages
         * are reloaded explicitly, and every other page is blocked.
         */
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PelviriaUtils.logMessage("hs redirect:" + url);
            boolean isHsAuth = false;
            // Both the http and the https form of the callback endpoint count as the auth
            // redirect.
            if (url.startsWith("http://www.pelviria.com/hsapi/hs_oauth_login.php") || url.startsWith("https://www.pelviria.com/hsapi/hs_oauth_login.php")) {
                isHsAuth = true;
            }

            // Provider pages are loaded again by hand with an Accept: text/html header.
            if (url.contains("hotschedules.com")) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Accept", "text/html");
                view.loadUrl(url, extraHeaders);
            } else if (isHsAuth) {
                if (url.contains("?code=")) {
                    // Takes the text after "?code=", e.g. ".../hs_oauth_login.php?code=ab12" gives
                    // "ab12"; any later query parameters stay attached. If nothing follows
                    // "?code=", split keeps the trailing empty piece so the empty check below
                    // handles it.
                    String code = url.replace("?code=", "!!!").split("!!!", -1)[1];
                    // An empty code, e.g. a URL ending in "?code=", shows the same alert as a
                    // missing code, and the WebView stays where it is.
                    if (code == null || code.length() <= 0) {
                        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                        builder.setId("dialog");
                        builder.setMessage(activity.getResources().getString(R.string.message_login_hs));
                        builder.setOkText(PelviriaUtils.translateText(Activity_HSLogin.this, "OK"));
                        DialogFragment fragment = builder.build();
                        fragment.show(getSupportFragmentManager(), "dialog");
                        fragment.setCancelable(false);
                        return true;
                    }

                    // The code and login way 2 are both stored before Activity_LoggingIn starts
                    // and this screen finishes.
                    Intent i = new Intent(Activity_HSLogin.this.activity, Activity_LoggingIn.class);
                    SharedPreferences prefs = PelviriaUtils.getAuthPrefs(Activity_HSLogin.this.activity);
                    prefs.edit().putString("hs_code", code).apply();
                    PelviriaUtils.setLoginWay(activity, 2);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
                    finish();
                    return true;
                } else {
                    AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                    builder.setId("dialog");
                    builder.setMessage(activity.getResources().getString(R.string.message_login_hs));
                    builder.setOkText(PelviriaUtils.translateText(Activity_HSLogin.this, "OK"));
                    DialogFragment fragment = builder.build();
                    fragment.show(getSupportFragmentManager(), "dialog");
                    fragment.setCancelable(false);
                }
            }
            return true;
        }
    }
}
