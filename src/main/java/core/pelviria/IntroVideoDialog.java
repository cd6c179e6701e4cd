/*
 * Shows a web page inside a dialog fragment. A factory stores the URL, the title and an auth flag
 * in the fragment arguments. onCreateDialog reads them back, sets up the WebView through
 * configureWebView, and loads the page, passing headers from ApiClient when the flag is set. When
 * the page closes its own window or the close button is tapped, the dialog is dismissed. Only the
 * window-close path notifies the OnCloseListener.
 */
package core.pelviria;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

public class IntroVideoDialog extends androidx.appcompat.app.AppCompatDialogFragment {

    /**
     * Filled from the arguments in onCreateDialog, not by the factories.
     */
    private String url;
    private boolean authenticated;

    private String title;
    /**
     * Set only by newInstanceWithListener and not stored in the arguments Bundle. A fragment the
     * framework recreates from its arguments therefore has a null listener.
     */
    private OnCloseListener listener;

    /**
     * Takes the dialog and listener as parameters instead of reading fields, so it works for any
     * AppCompatDialogFragment. It ties load progress to progress_bar and routes a script-initiated
     * window close to the listener and then to dismiss.
     */
    public static void configureWebView(WebView web_view, ProgressBar progress_bar, final androidx.appcompat.app.AppCompatDialogFragment dialog, final OnCloseListener listener) {
        web_view.getSettings().setNeedInitialFocus(true);
        web_view.getSettings().setUseWideViewPort(true);
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setDomStorageEnabled(true);

        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The bar follows progress from 0 to 100 and is hidden once it reaches 100.
                // Nothing in this method makes it visible again for a later load.
                progress_bar.setProgress(newProgress);
                if (newProgress >= 100)
                    progress_bar.setVisibility(View.GONE);
            }

            @Override
            public void onCloseWindow(WebView window) {
                // The listener runs before dismiss. It is null for dialogs built with newInstance,
                // hence the check.
                if (listener != null) listener.onWindowClosed();
                dialog.dismiss();
                PelviriaUtils.logMessage("on close window");
                super.onCloseWindow(window);
            }
        });

        // Setting a plain WebViewClient makes link navigation stay inside this WebView instead of
        // being handed to another app.
        web_view.setWebViewClient(new WebViewClient());

        // Failures in these settings are only logged, so the rest of the setup still runs.
        try {
            web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            web_view.getSettings().setSupportMultipleWindows(true);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }

        // NoSuchMethodError is an Error, not an Exception, so it needs its own catch. It is logged
        // as text rather than through logException.
        try {
            web_view.getSettings().setSupportZoom(true);
        } catch (NoSuchMethodError e) {
            PelviriaUtils.logMessage(e.toString());
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PelviriaUtils.logMessage("SDK greater than 21");

            // Never allows mixed content. This and the cookie calls run only
            // on API 21 and above.
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(web_view, true);
        }

        // Catches both Exception and Error, so any failure here is only logged. With the flag set,
        // media on the page waits for a user gesture before playing.
        try {
            web_view.getSettings().setMediaPlaybackRequiresUserGesture(true);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        } catch (Error e) {
            PelviriaUtils.logMessage(e.toString());
        }
    }

    /**
     * Arguments travel in the Bundle so they survive the fragment being recreated. The keys "url",
     * "auth" and "title" must match the ones read in onCreateDialog.
     */
    public static IntroVideoDialog newInstance(String url, String title, boolean authenticated) {

        IntroVideoDialog dialog = new IntroVideoDialog();

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("auth", authenticated);
        args.putString("title", title);

        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Same arguments as newInstance, plus a listener that is held only in a field.
     */
    public static IntroVideoDialog newInstanceWithListener(String url, String title, boolean authenticated, OnCloseListener listener) {

        IntroVideoDialog dialog = new IntroVideoDialog();

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("auth", authenticated);
        args.putString("title", title);

        dialog.setArguments(args);

        dialog.listener = listener;

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();

        // Inflate and set the layout for the dialog
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_intro, null);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle).setIcon(R.drawable.ic_close_black_24dp).setView(view);
        androidx.appcompat.app.AlertDialog dialog = builder.create();


        // Precondition: the fragment was built by one of the factories, because the arguments are
        // read without a null check.
        Bundle args = getArguments();

        url = args.getString("url");
        // getString with a default returns "" for a missing or null title, which keeps the length
        // check below from failing on null. A missing auth flag means an unauthenticated load.
        title = args.getString("title", "");
        authenticated = args.getBoolean("auth", false);
        WebView web_view = (WebView) view.findViewById(R.id.web_view);


        ProgressBar progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);

        configureWebView(web_view, progress_bar, this, listener);

        // Authenticated loads pass the map from ApiClient.getAuthHeaders to loadUrl along with the
        // URL.
        if (this.authenticated) {
            web_view.loadUrl(url, ApiClient.getAuthHeaders(context));
        } else {
            web_view.loadUrl(url);
        }

        ((RelativeLayout)view.findViewById(R.id.toolbar)).setBackgroundColor(PelviriaUtils.getPrimaryColor());
        ((TextView)view.findViewById(R.id.title_text_view)).setTextColor(PelviriaUtils.getGreyTextColor());
        // Titles shorter than two characters, including the empty default, show the translated
        // "Intro Video". For example, "A" gives "Intro Video", while "Setup" is itself translated.
        if(title.length() < 2)
            ((TextView)view.findViewById(R.id.title_text_view)).setText(PelviriaUtils.translateSafe("Intro Video"));
        else
            ((TextView)view.findViewById(R.id.title_text_view)).setText(PelviriaUtils.translateSafe(title));
        ((ImageButton)view.findViewById(R.id.close_button)).setImageDrawable(PelviriaUtils.getClearIcon());
        // The close button dismisses directly and never calls the listener.
        view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialog;
    }

    /**
     * Called when the page closes its own window, just before the dialog is dismissed.
     */
    public interface OnCloseListener {
        void onWindowClosed();
    }
}
