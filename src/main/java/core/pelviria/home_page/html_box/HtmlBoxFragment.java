/*
 * Shows a block of HTML from an HtmlBoxItem in a WebView and hands link taps to other apps.
 * newInstance stores an HtmlBoxState in the arguments under "state". onCreate reads it back from
 * the saved bundle if there is one, else from the arguments, and onSaveInstanceState writes it
 * under the same key, so all three must use that key. onCreateView then inflates the layout, and
 * setupWebView loads the item's HTML as base64 data. The inner HtmlWebViewClient records the last
 * started URL in the view's tag and decides which navigations stay inside the WebView.
 */
package core.pelviria.home_page.html_box;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

/**
 * Fragment to display everything inside the "HTML Box" section.
 */
public class HtmlBoxFragment extends Fragment {
    /**
     * Set in onCreate, which runs before onCreateView, so setupWebView can read the item from it.
     */
    private HtmlBoxState state;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(View view) {
        // Any failure here, such as a null item or null HTML, is logged, and onCreateView still
        // returns the inflated view.
        try {
            webView = view.findViewById(ViewIds.web_view);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportMultipleWindows(false);
            // Clearing the cache and using LOAD_NO_CACHE make resources the HTML refers to load
            // fresh rather than from earlier visits.
            webView.clearCache(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setWebViewClient(new HtmlWebViewClient());
            // Base64 keeps characters such as '#' or '%' in the HTML from being read as URL syntax
            // by loadData; getBytes uses the platform default charset.
            String encodedHtml = Base64.encodeToString(state.item.getHtmlCode().getBytes(), Base64.NO_PADDING);
            webView.loadData(encodedHtml, "text/html", "base64");
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    private class HtmlWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // An about:blank start with a recorded URL reloads that URL instead. Any other start
            // stores its URL in the tag, so the tag always holds the last non-blank page.
            if (url.contains("about:blank") && view.getTag() != null) {
                view.loadUrl(view.getTag().toString());
            } else {
                view.setTag(url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                // Any URL that is not about:blank goes to whatever app handles ACTION_VIEW, and
                // returning true keeps the WebView from loading it.
                if (!url.contains("about:blank")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }
            // Reached for about:blank and when the intent cannot be started, so the WebView then
            // loads the URL itself.
            return false;
        }
    }

    public static HtmlBoxFragment newInstance(HtmlBoxState state) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        HtmlBoxFragment fragment = new HtmlBoxFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void restoreState(Bundle bundle) {
        state = (HtmlBoxState) bundle.getSerializable("state");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState == null ? getArguments() : savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_html_box, null);
        setupWebView(view);
        return view;
    }

    /**
     * Holds state that can be passed between the Activity and the Fragment.
     */
    public static class HtmlBoxState implements Serializable {
        final HtmlBoxItem item;

        /**
         * Only the item is kept; both id arguments are dropped.
         */
        public HtmlBoxState(long ignoredId, long ignoredTypeId, HtmlBoxItem item) {
            this.item = item;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }
}
