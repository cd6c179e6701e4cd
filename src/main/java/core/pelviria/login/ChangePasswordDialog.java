/*
 * Shows the server's change-password page in a WebView inside a non-cancelable dialog. newInstance
 * puts the URL in the arguments and sets the listener. onCreateDialog builds the dialog,
 * configures the WebView and wires the close button, and onStart loads the page with ApiClient's
 * auth headers. Change-password pages navigate normally. A move to a login page, or the close
 * button, dismisses the dialog and calls onDismissRequested; any other page dismisses it and calls
 * onOtherPageLoaded. The inner clients reach the dialog, progress bar and listener through fields,
 * which are all set before onStart loads anything.
 */
package core.pelviria.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

public class ChangePasswordDialog extends AppCompatDialogFragment {
    private String url;

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Set at the end of onCreateDialog; the WebViewClient dismisses through it.
     */
    private Dialog dialog;
    private DialogListener listener;

    private void configureWebView(WebView webView) {
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Progress runs from 0 to 100. The bar hides once it reaches 100, and this client
                // never shows it again.
                progressBar.setProgress(newProgress);

                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Only change-password pages load inside the WebView. Every other URL returns
                // true, so the WebView never shows it and the dialog closes instead.
                if (url.contains("login/changepassword.php")) { return false; }
                else if (url.contains("login.php") || url.contains("login/index.php")) {
                    dialog.dismiss();
                    // listener is set through newInstance, or from the host activity after
                    // recreation.
                    listener.onDismissRequested();
                } else {
                    dialog.dismiss();
                    listener.onOtherPageLoaded();
                }

                return true;
            }
        });

        // Lets page scripts open new windows; any failure is logged and the rest of the setup goes
        // on.
        try {
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setSupportMultipleWindows(true);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }

        // NoSuchMethodError is an Error, not an Exception, so it needs its own catch or it would
        // escape.
        try {
            webView.getSettings().setSupportZoom(true);
        } catch (NoSuchMethodError e) {
            PelviriaUtils.logMessage(e.toString());
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PelviriaUtils.logMessage("SDK greater than 21");
            // Never allows http content inside https pages, and accepts third-party cookies the
            // form may depend on; needs API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Both Exception and Error are caught, so a method missing on an old platform only gets
        // logged.
        try {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        } catch (Error e) {
            PelviriaUtils.logMessage(e.toString());
        }
    }

    /**
     * Use this instead of the constructor: the URL goes into the arguments so it survives
     * recreation, while the listener is held only in a field.
     */
    public static ChangePasswordDialog newInstance(String url, DialogListener listener) {
        ChangePasswordDialog fragment = new ChangePasswordDialog();

        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        fragment.setListener(listener);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Context context = getContext();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.dialog_intro);
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_close_black_24dp);
        // Back and outside taps do not close the dialog; only the close button or a navigation
        // away ends it.
        dialog.setCancelable(false);

        // Retrieve parameters from arguments bundle
        url = getArguments().getString("url");
        // After recreation the listener set by newInstance is gone; the host activity is it.
        if (listener == null && getActivity() instanceof DialogListener) listener = (DialogListener) getActivity();

        // Find and configure views inside dialog
        webView = (WebView) dialog.findViewById(ViewIds.web_view);
        webView.requestFocus();
        configureWebView(webView);

        progressBar = (ProgressBar) dialog.findViewById(ViewIds.progress_bar);

        final TextView titleView = (TextView) dialog.findViewById(ViewIds.title_text_view);
        titleView.setText(getString(R.string.change_password));

        final View closeButton = dialog.findViewById(ViewIds.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Closing by hand notifies the listener the same way a redirect to a login page
                // does.
                dismiss();
                listener.onDismissRequested();
            }
        });

        this.dialog = dialog;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The page loads on every start, so returning to the dialog after it was stopped reloads
        // it.
        webView.loadUrl(url, ApiClient.getAuthHeaders(getContext()));
    }

    interface DialogListener {
        public void onOtherPageLoaded();
        public void onDismissRequested();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
