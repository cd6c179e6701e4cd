/*
 * Shows a single sign-on page in a WebView and captures the token the server returns. The URL
 * comes from the "url" extra, or from "saml_url" after recreation, and cookies and cache are
 * cleared before it loads. SamlWebViewClient loads navigations itself until one points to
 * sso/api.php with a token= parameter. It then stores the token, records login way 1 and replaces
 * this screen with Activity_LoggingIn.
 */
package core.pelviria.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_SamlLogin extends PelviriaActivity {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Same object as this; the inner client uses it to start Activity_LoggingIn and to finish.
     */
    private Activity_SamlLogin activity;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        this.activity = this;
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            this.url = bundle.getString("url");
        } else {
            // The key differs from the intent extra's "url" because onSaveInstanceState writes
            // "saml_url".
            this.url = savedInstanceState.getString("saml_url");
        }

        setToolbarTitle(getString(R.string.third_party_login));
        progressBar = (ProgressBar) findViewById(ViewIds.smooth_progress_bar);
        progressBar.setVisibility(View.GONE);
        webView = (WebView) findViewById(ViewIds.web);
        // Cookies, the cache and cached loading are all cleared or turned off before the first
        // load, so no earlier web login state is reused.
        PelviriaUtils.clearWebCookies();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new SamlWebViewClient());
        webView.loadUrl(this.url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The toolbar home arrow just closes this screen without starting any login.
                activity.finish();
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        bundle.putString("saml_url", this.url);
    }

    private class SamlWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            PelviriaUtils.logMessage("page finished:" + url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            PelviriaUtils.logMessage("page started:" + url);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PelviriaUtils.logMessage("override url:" + url);
            // Both parts must appear. For example, .../sso/api.php?token=abc&x=1 gives the token
            // "abc": the text after the first "token=", up to the next "&".
            if (url.contains("sso/api.php") && url.contains("token=")) {
                String[] tokensArr = url.split("token=");
                String ssoToken = tokensArr[1].split("&")[0];
                SharedPreferences prefs = getSharedPreferences("pelviriaAuth", MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("ssotoken", ssoToken);
                // Login way 1 marks SSO; the token is stored under "ssotoken" in "pelviriaAuth" for
                // Activity_LoggingIn.
                PelviriaUtils.setLoginWay(activity, 1);
                // apply makes the values visible in memory at once and writes them to disk in the
                // background.
                edit.apply();
                Intent ssoTokenIntent = new Intent(activity, Activity_LoggingIn.class);
                PelviriaUtils.logMessage("SSO: token received");
                startActivity(ssoTokenIntent);
                activity.finish();
                return true;
            } else {
                view.loadUrl(url);
            }
            return false;
        }
    }
}
