/*
 * Shared base for screens opened from e-mail or push links. onCreate shows a loading layout and
 * reads the target either from the link's query (readUri) or from extras or saved state
 * (readExtras); onStart builds the args bundle and, if a user id is stored, calls onUserReady,
 * otherwise passes the bundle to saveState and hands off to HomeNavigator. Subclasses override
 * these hooks, call ensureAcademy before loading, and call super.openTarget() so the notification
 * is marked as seen. The error and retry dialogs report back through onAlertButtonClicked.
 */
package core.pelviria.emails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import core.pelviria.Activity_Home;
import core.pelviria.HomeNavigator;
import core.pelviria.R;
import core.pelviria.login.Activity_LoggingIn;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

import java.io.Serializable;

public class Activity_EmailBase extends PelviriaActivity implements AlertDialogFragment.OnAlertButtonListener {
    /**
     * Null when the link has no notificationId, "" when extras lack it; markNotified skips both.
     */
    private String notificationId; // optional
    /**
     * Exposed through getSession so subclasses can parse server replies, e.g. course cards.
     */
    private ApiResponseParser session;
    /**
     * Preferences named "pelviriaAuth"; their "userid" entry decides isLoggedIn.
     */
    private SharedPreferences authPreferences;
    /**
     * "email" for link launches; for extras launches the "from" extra, defaulting to "email".
     */
    private String from;
    /**
     * Read from the "retry" extra; when true, onStart neither rebuilds savedBundle nor calls
     * saveState before the hand-off.
     */
    private boolean isRetry;
    private Bundle savedBundle;

    /**
     * Subclasses call super first and add their own keys, so the bundle carries both the shared
     * and the specific values.
     */
    protected Bundle buildArgs() {
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putString("notificationId", notificationId);
        return args;
    }

    public Bundle getSavedBundle() {
        return savedBundle;
    }

    public ApiResponseParser getSession() {
        return session;
    }

    public SharedPreferences getAuthPreferences() {
        return authPreferences;
    }

    @Override
    public void onAlertButtonClicked(String id, boolean isPositive, Serializable extra) {
        // The ids match those set by showErrorDialog and showRetryDialog.
        switch (id) {
            case "errorDialog":
                // OK on the error dialog sends the user to Activity_Home with empty extras and
                // closes this screen.
                if (isPositive) {
                    Intent intentGotoHome = new Intent(Activity_EmailBase.this.getApplicationContext(), Activity_Home.class);
                    Bundle args = new Bundle();
                    intentGotoHome.putExtras(args);
                    startActivity(intentGotoHome);
                    finish();
                }
                break;
            case "retryDialog":
                // Retry reruns the subclass's load; Cancel behaves like the back button.
                if (isPositive) onUserReady();
                else onBackPressed();
                break;
        }
    }

    protected boolean isLoggedIn() {
        // Any stored value, even an empty string, counts as logged in.
        return authPreferences.getString("userid", null) != null;
    }

    protected void markNotified() {
        // isEmpty covers both null and "".
        if (!TextUtils.isEmpty(notificationId)) {
            new MarkNotifiedTask(notificationId).execute();
        }
    }

    protected void openTarget() {
        markNotified();
    }

    protected void readExtras(Bundle savedBundle) {
        // The "" default means a missing extra never stores null here.
        notificationId = savedBundle.getString("notificationId", "");
    }

    protected void readUri(Uri uri) {
        notificationId = uri.getQueryParameter("notificationId");
    }

    public int parseIntParam(final Uri uri, final String name, final int fallback) {
        try {
            // parseInt throws on a null or non-numeric value, e.g. "abc" or a missing parameter
            // gives the fallback, while "12" gives 12.
            return Integer.parseInt(uri.getQueryParameter(name));
        } catch (Exception e) {
            return fallback;
        }
    }

    protected void trackSource(boolean isPushSource) {
        PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "app", isPushSource ? "push open" : "email open", "");
    }

    protected void saveState(Bundle outState) {
    }

    protected void onUserReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading layout stays visible until a subclass navigates away or shows a dialog.
        setContentView(R.layout.fragment_progress_loading);
        try {
            session = new ApiResponseParser(this);
            authPreferences = getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
            Intent intent = getIntent();

            // Link data present means the screen was opened from a URI, so parameters come from
            // its query string.
            if (intent.getData() != null) {
                from = "email";
                readUri(intent.getData());
                // from was just set to "email", so this passes false and logs an "email open"
                // event.
                trackSource(TextUtils.equals(from, "push"));
            } else {
                // When the intent has neither data nor extras, getExtras() returns null and the
                // resulting exception is caught below.
                from = getIntent().getExtras().getString("from", "email");
                isRetry = getIntent().getExtras().getBoolean("retry");
                // After recreation the saved state is read instead of the launch extras, since
                // onSaveInstanceState in the subclasses wrote the fields there.
                readExtras(savedInstanceState == null ? intent.getExtras() : savedInstanceState);
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);

            Intent intentGotoHome = new Intent(Activity_EmailBase.this.getApplicationContext(), Activity_Home.class);
            Bundle args = new Bundle();
            intentGotoHome.putExtras(args);
            startActivity(intentGotoHome);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen returns to the foreground, so onUserReady can
        // run more than once.
        if (!isRetry) savedBundle = buildArgs();
        if (isLoggedIn()) onUserReady();
        else {
            // Not logged in: the subclass stores its pending target via saveState before
            // HomeNavigator takes over.
            if (!isRetry) saveState(savedBundle);
            HomeNavigator.startFactoryActivityFromActivity(this);
        }
    }

    protected boolean ensureAcademy(int requestedAcademyId) {
        Application_Pelviria app = (Application_Pelviria) getApplicationContext();
        // Switches only when a current academy exists, differs from the request and the request is
        // positive; e.g. current 5 with requested 7 switches, requested -1 or 0 does not.
        if (app.getCurrentAcademy() != null &&
                app.getCurrentAcademy().getId() != requestedAcademyId && requestedAcademyId > 0) {
            saveState(savedBundle);

            // The static flag is set before Activity_LoggingIn starts with "light" and the
            // requested academy id.
            PelviriaUtils.pendingAcademySwitch = true;
            Intent intentLogIn = new Intent(getApplicationContext(), Activity_LoggingIn.class);
            Bundle loadBundle = new Bundle();
            loadBundle.putBoolean("light", true);
            loadBundle.putInt("academyId", requestedAcademyId);
            intentLogIn.putExtras(loadBundle);
            startActivity(intentLogIn);
            finish();
            // false tells the caller to stop, since this screen is already finishing.
            return false;
        }
        return true;
    }

    protected void showErrorDialog(final int messageResourceId) {
        showErrorDialog(getString(messageResourceId));
    }

    protected void showErrorDialog(String message) {
        Activity_EmailBase activity = this;

        // Posting to the UI thread lets callers on any thread show the dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                builder.setId("errorDialog");
                builder.setOkText(PelviriaUtils.translateText(Activity_EmailBase.this, "OK"));
                builder.setMessage(PelviriaUtils.translateText(activity, message));
                DialogFragment dialog = builder.build();
                dialog.show(getSupportFragmentManager(), "errorDialog");
                // Not cancelable, so the user must press OK, which onAlertButtonClicked routes
                // home.
                dialog.setCancelable(false);
            }
        });
    }

    protected void showRetryDialog() {
        Activity_EmailBase activity = this;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                builder.setId("retryDialog");
                builder.setOkText(PelviriaUtils.translateText(Activity_EmailBase.this, "Retry"));
                builder.setCancelText(PelviriaUtils.translateText(Activity_EmailBase.this, "Cancel"));
                builder.setMessage(PelviriaUtils.translateText(activity, "Please check your internet connection and try again"));
                DialogFragment dialog = builder.build();
                dialog.show(getSupportFragmentManager(), "retryDialog");
                // Not cancelable, so the user must choose Retry or Cancel.
                dialog.setCancelable(false);
            }
        });
    }

    /** A reply with an "error" key, or text that does not parse and contains "error". */
    protected static boolean isErrorReply(String reply) {
        // E.g. {"error":1} gives true and {"ok":1} gives false, while non-JSON text such as
        // "server error" falls through to the substring check and gives true.
        try {
            return new JSONObject(reply).has("error");
        } catch (Exception e) {
            return reply.contains("error");
        }
    }

    /**
     * The reply is ignored, and any failure just yields null.
     */
    private class MarkNotifiedTask extends AsyncTask<String, Void, String> {
        private final String notificationId;

        public MarkNotifiedTask(String notificationId) {
            this.notificationId = notificationId;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // We do not need response itself, here.
                final String url = PelviriaUtils.mobileBaseUrl + "mobile/notifications.php?action=mark_notified_new&version=3&notification_id=" + Uri.encode(notificationId);
                return ApiClient.INSTANCE.get(getApplicationContext(), url, true);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
