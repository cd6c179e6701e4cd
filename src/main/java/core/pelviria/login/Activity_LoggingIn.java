/*
 * Runs the loading screen that finishes a login. On resume it either checks the saved login with
 * ApiClient.autoLogin or, for a light relogin or a return from the registration form, loads the
 * academy directly. It then fetches the academy payload, handles server error codes with dialogs
 * or redirects, and stores the profile, translations and a timestamp in auth preferences. Last, it
 * routes to the first screen whose pending bundle is set in PelviriaUtils. Background work runs as
 * AsyncTasks kept in runningTasks, which onPause cancels. Dialog buttons report back through
 * onAlertButtonClicked, keyed by each dialog's id string.
 */
package core.pelviria.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;

import core.pelviria.Activity_Home;
import core.pelviria.HomeNavigator;
import core.pelviria.R;
import core.pelviria.emails.Activity_EmailAcademyBadges;
import core.pelviria.emails.Activity_EmailConfirm;
import core.pelviria.emails.Activity_EmailCourseCard;
import core.pelviria.emails.Activity_EmailCourseDashboard;
import core.pelviria.emails.Activity_EmailCreditsPendingRequests;
import core.pelviria.emails.Activity_EmailCurriculum;
import core.pelviria.emails.Activity_EmailDiscussion;
import core.pelviria.emails.Activity_EmailEvent;
import core.pelviria.emails.Activity_EmailGoalCard;
import core.pelviria.emails.Activity_EmailGroupCard;
import core.pelviria.emails.Activity_EmailGroupRequests;
import core.pelviria.emails.Activity_EmailJobTraining;
import core.pelviria.emails.Activity_EmailJoinAcademy;
import core.pelviria.emails.Activity_EmailProfile;
import core.pelviria.emails.Activity_EmailSingleContent;
import core.pelviria.emails.Activity_EmailWallPost;
import core.pelviria.push_notifications.PushRegistrar;
import core.pelviria.settings.Activity_MyPelviriaTerms;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.AlertDialogFragment.Builder;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both dialog callbacks, so every dialog this screen opens, including
 * ChangePasswordDialog's dismissal, reports its outcome to this activity.
 */
public class Activity_LoggingIn extends PelviriaActivity implements AlertDialogFragment.OnAlertButtonListener, ChangePasswordDialog.DialogListener {

    /**
     * Static, so it is shared by all instances. showMessageDialog stores its message here when
     * showing throws IllegalStateException. Both dialog helpers reset it to null when no exception
     * occurs.
     */
    private static String pendingMessage;
    /**
     * Comes from the "light" extra or saved state. When true, onResume skips the auto-login check,
     * offline failures go to the ViewModel instead of a dialog, and no user_login analytics event
     * is logged.
     */
    private boolean lightLogin;
    private ApiResponseParser loadingHelper;
    /**
     * Tasks started from onResume, onOtherPageLoaded and LoginCheckTask are added here so onPause
     * can cancel them. Each task removes itself at the end of onPostExecute through removeTask.
     */
    private List<AsyncTask> runningTasks;
    private Application_Pelviria app;
    /**
     * Holds this activity so the inner task and listener classes can pass it as a context or
     * fragment host.
     */
    private Activity_LoggingIn activity;
    /**
     * Filled from the response "url" when the server reports change_password. It is kept in a
     * field because the dialog callback, not the task, opens ChangePasswordDialog with it.
     */
    private String changePasswordUrl;
    /**
     * Set to -1 when there is no bundle or no "academyId" key, and sent as acadId in the
     * get_academy request. onSaveInstanceState does not write it, so reading a restored bundle
     * yields -1.
     */
    private int academyId;
    /**
     * Set while the confirm-email dialog is up. AcademyLoadTask still stores the profile and
     * tokens but skips its final navigation, because the dialog's handler calls
     * proceedToNextScreen instead.
     */
    private boolean waitingForConfirmation = false;
    /**
     * On an offline light login the user id is handed to this ViewModel. Its distinctIds LiveData
     * is the one observed in onStart.
     */
    private OfflineIdsViewModel viewModel;
    /**
     * True once the user has opened the custom registration form. The next onResume resets it and
     * reruns AcademyLoadTask instead of the auto-login check. It is saved with instance state so
     * it survives recreation.
     */
    private boolean customRegistration = false;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the device's default zone id from a fresh Calendar. AcademyLoadTask sends it as the
     * timezone query parameter.
     */
    private String getTimezoneId() {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        return tz.getID();
    }

    /**
     * Checks the pending targets in a fixed priority order: the join-academy bundle first, then
     * the pending course id, then the remaining bundles. The first one set is cloned, retry=true
     * is added, the stored value is cleared so it is used only once, and its screen opens before
     * this activity finishes. With nothing pending, Activity_Home opens with NEW_TASK|CLEAR_TASK,
     * which replaces the whole back stack.
     */
    private void proceedToNextScreen() {
        // Runs on every path: the current app version is written under forceRelogin before any
        // navigation.
        PelviriaUtils.getAuthPrefs(Application_Pelviria.getInstance()).edit().putString("forceRelogin", PelviriaUtils.getAppVersion(Application_Pelviria.getInstance())).apply();

        if (PelviriaUtils.getBundleF() != null) {
            Intent i = new Intent(this, Activity_EmailJoinAcademy.class);
            // Cloning keeps the retry flag out of the shared stored bundle. The setter call then
            // clears the stored bundle, so a later login does not reopen the same screen.
            final Bundle b = (Bundle) PelviriaUtils.getBundleF().clone();
            b.putBoolean("retry", true);
            PelviriaUtils.setBundleF(null);
            i.putExtras(b);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.pendingCourseId != 0) {
            // The pending course is an int rather than a bundle, and 0 means none. It is read and
            // zeroed before the CourseCard extras are built from it.
            final int id = PelviriaUtils.pendingCourseId;
            PelviriaUtils.pendingCourseId = 0;
            Intent i = new Intent(this, Activity_EmailCourseCard.class);
            final Bundle b = new Bundle();
            b.putBoolean("retry", true);
            b.putInt("courseid", id);
            i.putExtras(b);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleI() != null) {
            Intent i = new Intent(this, Activity_EmailJobTraining.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleI().clone();
            b.putBoolean("retry", true);
            i.putExtras(b);
            PelviriaUtils.setBundleI(null);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleJ() != null) {
            Intent i = new Intent(this, Activity_EmailWallPost.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleJ().clone();
            b.putBoolean("retry", true);
            i.putExtras(b);
            PelviriaUtils.setBundleJ(null);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleK() != null) {
            Intent i = new Intent(this, Activity_EmailSingleContent.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleK().clone();
            b.putBoolean("retry", true);
            i.putExtras(b);
            PelviriaUtils.setBundleK(null);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleL() != null) {
            Intent i = new Intent(this, Activity_EmailCurriculum.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleL().clone();
            b.putBoolean("retry", true);
            i.putExtras(b);
            PelviriaUtils.setBundleL(null);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleM() != null) {
            Intent i = new Intent(this, Activity_EmailEvent.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleM().clone();
            b.putBoolean("retry", true);
            i.putExtras(b);
            PelviriaUtils.setBundleM(null);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleN() != null) {
            Intent i = new Intent(this, Activity_EmailGroupCard.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleN().clone();
            b.putBoolean("retry", true);
            i.putExtras(b);
            PelviriaUtils.setBundleN(null);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleO() != null) {
            Intent i = new Intent(this, Activity_EmailGroupRequests.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleO().clone();
            b.putBoolean("retry", true);
            i.putExtras(b);
            PelviriaUtils.setBundleO(null);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleP() != null) {
            Intent i = new Intent(this, Activity_EmailDiscussion.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleP().clone();
            b.putBoolean("retry", true);
            i.putExtras(b);
            PelviriaUtils.setBundleP(null);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleQ() != null) {
            // Also opens Activity_Home, but with the stored extras and without the task-clearing
            // flags used by the fallback branch at the end.
            Intent i = new Intent(this, Activity_Home.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleQ().clone();
            b.putBoolean("retry", true);
            PelviriaUtils.setBundleQ(null);
            i.putExtras(b);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleR() != null) {
            Intent i = new Intent(this, Activity_EmailCourseDashboard.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleR().clone();
            b.putBoolean("retry", true);
            PelviriaUtils.setBundleR(null);
            i.putExtras(b);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleS() != null) {
            Intent i = new Intent(this, Activity_EmailProfile.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleS().clone();
            b.putBoolean("retry", true);
            PelviriaUtils.setBundleS(null);
            i.putExtras(b);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getEmailConfirmBundle() != null) {
            Intent i = new Intent(this, Activity_EmailConfirm.class);
            final Bundle b = (Bundle) PelviriaUtils.getEmailConfirmBundle().clone();
            b.putBoolean("retry", true);
            PelviriaUtils.setEmailConfirmBundle(null);
            i.putExtras(b);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleU() != null) {
            Intent i = new Intent(this, Activity_EmailAcademyBadges.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleU().clone();
            b.putBoolean("retry", true);
            PelviriaUtils.setBundleU(null);
            i.putExtras(b);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleV() != null) {
            Intent i = new Intent(this, Activity_EmailGoalCard.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleV().clone();
            b.putBoolean("retry", true);
            PelviriaUtils.setBundleV(null);
            i.putExtras(b);
            startActivity(i);
            finish();
        } else if (PelviriaUtils.getBundleW() != null) {
            Intent i = new Intent(this, Activity_EmailCreditsPendingRequests.class);
            final Bundle b = (Bundle) PelviriaUtils.getBundleW().clone();
            b.putBoolean("retry", true);
            PelviriaUtils.setBundleW(null);
            i.putExtras(b);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(this, Activity_Home.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtras(new Bundle());
            startActivity(i);
            finish();
        }
    }

    /**
     * Accepts either the launch extras or the saved state. A null bundle only sets academyId to -1
     * and leaves both flags as they are. Missing keys default to false and -1.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            academyId = -1;
        } else {
            lightLogin = savedInstanceState.getBoolean("light", false);
            academyId = savedInstanceState.getInt("academyId", -1);
            customRegistration = savedInstanceState.getBoolean("custom_registration", false);
        }
    }

    /**
     * Offers offline use of downloaded content or a logout. The academy id is attached as the
     * dialog's data payload. The dialog is not cancelable, so the user must press a button.
     */
    private void showDownloadsDialog(Long academyId) {

        Builder builder = new Builder();
        builder.setId("downloadsDialog");
        builder.setMessage(app.getResources().getString(R.string.message_login_internet_downloads));
        builder.setOkText("Available Offline");
        builder.setCancelText("Logout");
        builder.setData(academyId);
        DialogFragment dialog = builder.build();
        try {
            // Showing is skipped while the activity is finishing. setCancelable is applied after
            // show, so the back key or an outside tap cannot close the dialog without a button.
            if (!isFinishing()) {
                dialog.show(getSupportFragmentManager(), "downloadsDialog");
                dialog.setCancelable(false);
            }
            pendingMessage = null;
        } catch (IllegalStateException e) {
            PelviriaUtils.logException(e);
            pendingMessage = pendingMessage;
        }
    }

    /**
     * Shows a single-OK dialog with id "dialog". Its button makes onAlertButtonClicked clear the
     * session and open home, so every message shown through here ends the login attempt.
     */
    private void showMessageDialog(String message) {
        Builder builder = new Builder();
        builder.setId("dialog");
        builder.setMessage(message);
        builder.setOkText("OK");
        DialogFragment dialog = builder.build();
        try {
            if (!isFinishing()) {
                dialog.show(getSupportFragmentManager(), "dialog");
                dialog.setCancelable(false);
            }
            pendingMessage = null;
        } catch (IllegalStateException e) {
            PelviriaUtils.logException(e);
            pendingMessage = message;
        }
    }

    @Override
    public void onAlertButtonClicked(String id, boolean isPositive, Serializable data) {
        if ("dialog".equals(id)) {
            PelviriaUtils.clearUserSession(this);
            HomeNavigator.openHome(this);
        } else if ("downloadsDialog".equals(id)) {
            if (isPositive) {
                // The recreateView value makes Activity_Home open the academy downloads view, so
                // the user can use offline content without logging in again.
                Intent i = new Intent(this, Activity_Home.class);
                Bundle b = new Bundle();
                b.putString("recreateView", "academy-downloads");
                i.putExtras(b);
                startActivity(i);
                finish();
            } else {
                PelviriaUtils.clearUserSession(this);
                HomeNavigator.openHome(this);
            }
        } else if ("update".equals(id)) {
            if (isPositive) {
                try {
                    // Tries the store app's market URI first and falls back to the web listing
                    // when no activity handles it. This activity is not finished, so coming back
                    // triggers onResume and the login flow runs again.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Application_Pelviria.getInstance().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Application_Pelviria.getInstance().getPackageName())));
                }
            } else {
                PelviriaUtils.clearUserSession(this);
                HomeNavigator.openHome(this);
            }
        } else if ("change_password".equals(id)) {
            if (isPositive) {
                // The dialog receives this activity as its listener. Closing it reaches
                // onDismissRequested, which abandons the login.
                ChangePasswordDialog dialog = ChangePasswordDialog.newInstance(changePasswordUrl, this);
                dialog.setCancelable(false);
                showDialogFragment(dialog);
            } else {
                PelviriaUtils.clearUserSession(this);
                HomeNavigator.openHome(this);
            }
        } else if ("confirm_email".equals(id)) {
            if (isPositive) {
                // The resend request is not added to runningTasks, so onPause does not cancel it.
                // Navigation happens right away without waiting for its result.
                new ResendConfirmationTask().execute();
            }
            proceedToNextScreen();
        } else if ("custom_registration".equals(id)) {
            if (isPositive) {
                // Set before the form opens, so the onResume that follows the user's return
                // reloads the academy instead of rerunning auto-login. This activity is not
                // finished.
                customRegistration = true;
                String responseUrl = (String) data;
                Intent i = new Intent(activity, Activity_CustomRegistration.class);
                Bundle b = new Bundle();
                b.putString("url", responseUrl);
                i.putExtras(b);
                startActivity(i);
            } else {
                PelviriaUtils.clearUserSession(this);
                HomeNavigator.openHome(this);
            }
        }
    }

    @Override
    public void onDismissRequested() {
        PelviriaUtils.clearUserSession(this);
        HomeNavigator.openHome(this);
    }

    /**
     * Builds the no-title, translucent loading screen and its state, but starts no network work;
     * that begins in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(OfflineIdsViewModel.class);

        app = (Application_Pelviria) getApplication();

        // The Android window feature must be requested before setContentView, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fragment_loading);

        activity = this;

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        loadingHelper = new ApiResponseParser(this);
        loadingHelper.setShowLoading(false);

        runningTasks = new ArrayList<>();

        // On first launch the intent extras supply "light", "academyId" and "custom_registration";
        // on recreation the saved bundle does.
        readArguments(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
    }

    /**
     * Called by each task at the end of onPostExecute. The contains check turns a repeat removal,
     * or the removal of a task that was never added, into a no-op.
     */
    public void removeTask(AsyncTask asyncTask) {
        if (runningTasks.contains(asyncTask)) {
            runningTasks.remove(asyncTask);
            PelviriaUtils.logMessage("AsyncTask: " + asyncTask.getClass().getSimpleName() + " REMOVED");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (AsyncTask asyncTask : runningTasks) {
            asyncTask.cancel(true);
        }
        runningTasks.clear();
        PelviriaUtils.logMessage("All AsyncTasks cleared");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        readArguments(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Drops task references left from the previous cycle; onPause has already cancelled those
        // tasks.
        runningTasks.clear();

        if (lightLogin || customRegistration){
            // Reset first, so only the first resume after registration skips the auto-login check.
            customRegistration = false;
            PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "relogin", "", "");
            runningTasks.add(new AcademyLoadTask().execute());
        }else {
            runningTasks.add(new LoginCheckTask().execute());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate){
        super.onSaveInstanceState(outstate);
        outstate.putBoolean("light", lightLogin);
        outstate.putBoolean("custom_registration", customRegistration);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The observer is bound to this activity's lifecycle, so it receives LiveData values only
        // while the activity is started.
        viewModel.distinctIds.observe(this, new Observer<List<Long>>() {
            @Override
            public void onChanged(List<Long> onlineAcademies) {
                // A non-empty list offers downloads, preferring the current academy when it is in
                // the list and otherwise taking the first entry. For example, with [7, 12] and
                // current academy 12, it offers 12; with current academy 3, it offers 7. A null or
                // empty list shows the no-internet message instead.
                if (onlineAcademies !=null && !onlineAcademies.isEmpty()){
                    // The int id is cast to long so it boxes to Long. An Integer would never equal
                    // a Long element, and contains would always be false.
                    Long currentAcademy =  (long) app.getCurrentAcademy().getId();
                    if (onlineAcademies.contains(currentAcademy)){
                        showDownloadsDialog(currentAcademy);
                    }else
                        showDownloadsDialog(onlineAcademies.get(0));
                }else {
                    String message = getResources().getString(R.string.message_login_internet);
                    showMessageDialog(message);
                }
            }
        });
    }

    @Override
    public void onOtherPageLoaded() {
        runningTasks.add(new AcademyLoadTask().execute());
    }

    /**
     * Calls ApiClient.autoLogin off the main thread. On success it chains AcademyLoadTask; on
     * failure it picks a message from the login method and deletes that method's stored
     * credential.
     */
    private class LoginCheckTask extends AsyncTask<Void, String, Boolean> {

        private boolean serverChanging = false;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ApiClient apiClient = ApiClient.INSTANCE;
                Boolean result = apiClient.autoLogin(activity);
                return result;
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Stored login credentials are cleared right after a successful auto-login, before
                // the academy load is chained.
                PelviriaUtils.clearLoginCredentials(Application_Pelviria.getInstance());
                runningTasks.add(new AcademyLoadTask().execute());
            } else {
                if (serverChanging) {
                    Builder builder = new Builder();
                    builder.setMessage("Server is performing changes, please wait!");
                    builder.setId("dialog");
                    builder.setOkText("OK");
                    builder.build().show(activity.getSupportFragmentManager(), "PelviriaAlertDialogFragment");
                } else if (!PelviriaUtils.isNetworkAvailable(Activity_LoggingIn.this)) {
                    String message = getResources().getString(R.string.message_login_internet);
                    showMessageDialog(message);
                } else {
                    // The login method decides both the message and which auth-preference key to
                    // delete, for example "password" for 0 or "googletoken" for 6. Any value
                    // outside 0-6 shows no dialog and removes nothing.
                    switch (PelviriaUtils.getLoginWay(activity)) {
                        case 1:
                            // Brand index 5 gets the same message text that login method 4 uses,
                            // instead of the generic SSO one.
                            if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 5) {
                                String message = getResources().getString(R.string.message_login_upl);
                                showMessageDialog(message);
                            } else {
                                String message = getResources().getString(R.string.message_login_sso);
                                showMessageDialog(message);
                            }
                            PelviriaUtils.getAuthPrefs(activity).edit().remove("ssotoken").apply();
                            break;
                        case 2:
                            String message = getResources().getString(R.string.message_login_hs);
                            showMessageDialog(message);
                            PelviriaUtils.getAuthPrefs(activity).edit().remove("hs_code").apply();
                            break;
                        case 3:
                            message = getResources().getString(R.string.message_login_fb);
                            showMessageDialog(message);
                            PelviriaUtils.getAuthPrefs(activity).edit().remove("facebooktoken").apply();
                            break;
                        case 4:
                            message = getResources().getString(R.string.message_login_upl);
                            showMessageDialog(message);
                            PelviriaUtils.getAuthPrefs(activity).edit().remove("autossotoken").remove("autossoacademyid").apply();
                            message = getResources().getString(R.string.message_login_saml);
                            showMessageDialog(message);
                            PelviriaUtils.getAuthPrefs(activity).edit().remove("autosamltoken").apply();
                            break;
                        case 5:
                            message = getResources().getString(R.string.message_login_saml);
                            showMessageDialog(message);
                            PelviriaUtils.getAuthPrefs(activity).edit().remove("autosamltoken").apply();
                            break;
                        case 6:
                            message = getResources().getString(R.string.message_login_google);
                            showMessageDialog(message);
                            PelviriaUtils.getAuthPrefs(activity).edit().remove("googletoken").apply();
                            break;
                        case 0:
                            message = getResources().getString(R.string.message_login_wrong_cred);
                            showMessageDialog(message);
                            PelviriaUtils.getAuthPrefs(activity).edit().remove("password").apply();
                            break;
                        default:
                            break;
                    }
                }
            }

            // Runs on both the success and failure paths, so the finished task always leaves
            // runningTasks.
            removeTask(this);
        }
    }

    /**
     * Fetches the get_academy payload, then applies it on the main thread in this order: timezone,
     * then error codes, which may stop the flow, then a forced language change. Next it caches the
     * raw JSON and translations, runs the update check, and stores the profile. Last come the
     * timestamp, push registration, cookie clearing and navigation.
     */
    private class AcademyLoadTask extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {
            // The device string is URL-encoded because it can contain spaces; URLEncoder turns a
            // space into "+", so "A B" becomes "A+B".
            String deviceInfo = Build.MANUFACTURER + "-" + Build.PRODUCT + "-" + Build.MODEL;
            try {
                deviceInfo = URLEncoder.encode(deviceInfo, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }

            String url;

            // acadId is -1 unless one was supplied. The timezone parameter carries the device
            // zone, which the response's timezone field may then replace.
            url = PelviriaUtils.mobileBaseUrl + "mobile/login.php?action=get_academy&version=3&os=Android&model=" + deviceInfo + "&acadId=" + academyId + "&timezone=" + getTimezoneId();

            ApiClient apiClient = ApiClient.INSTANCE;
            // The application context is used for the request. A null result is handled further
            // down as a network or server failure.
            String result = apiClient.get(Application_Pelviria.getInstance(), url, true);

            return result;
        }

        @Override
        @SuppressWarnings({"ResultOfMethodCallIgnored"})
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (response != null) {
                JSONObject obj;

                try {
                    // A body that is not a JSON object lands here. The handling mirrors the
                    // null-response branch, except that an online light login gets the
                    // unexpected-error message instead of relogin-failed.
                    obj = new JSONObject(response);
                } catch (Exception e) {
                    if (!PelviriaUtils.isNetworkAvailable(Activity_LoggingIn.this)) {
                        if (lightLogin) {
                            // Instead of showing a dialog here, the user id goes to the ViewModel,
                            // whose distinctIds LiveData is the one observed in onStart.
                            viewModel.setSelectedId(app.getUserId());
                        } else {
                            String message = getResources().getString(R.string.message_login_internet);
                            showMessageDialog(message);
                        }
                    } else {
                        String message = getResources().getString(R.string.message_login_unexpected);
                        showMessageDialog(message);
                    }

                    removeTask(this);
                    return;
                }

                // TIMEZONE
                if (obj.has("timezone")) {
                    String timezone = obj.optString("timezone", "");
                    // Empty strings and the placeholders "false" and "null", in any case, are
                    // ignored. A real zone id is saved for the user and also becomes the JVM
                    // default zone.
                    if (timezone != null && !"".equalsIgnoreCase(timezone) && !"false".equalsIgnoreCase(timezone) && !"null".equalsIgnoreCase(timezone)) {
                        PelviriaUtils.setUserTimeZone(timezone);
                        // TimeZone.getTimeZone returns GMT for an id it does not recognise, so an
                        // unknown value makes GMT the default zone.
                        TimeZone.setDefault(TimeZone.getTimeZone(timezone));
                    }
                }

                // ERROR CODES
                if (obj.has("error")) {
                    // -1 stands for an error string that matches no known case. It falls to the
                    // default branch, which shows the generic login-failed message.
                    int errorCode = -1;
                    // The top-level error is lowercased before matching, but the nested data.error
                    // fallback is used as it is, so only a lowercase value there matches a case.
                    String errorString = obj.optString("error", "").toLowerCase();
                    if (errorString.equals("") && obj.has("data")) {
                        try {
                            errorString = obj.getJSONObject("data").getString("error");
                        } catch (JSONException e) { }
                    }

                    switch (errorString) {
                        case "change_password":
                            errorCode = 0;
                            break;
                        case "terms":
                            errorCode = 1;
                            break;
                        case "update":
                            errorCode = 2;
                            break;
                        case "confirm_email":
                            errorCode = 3;
                            break;
                        case "myschooxterms":
                            errorCode = 4;
                            break;
                        case "registration_page":
                            errorCode = 5;
                            break;
                    }

                    // Every case except confirm_email (3) returns without reaching removeTask, so
                    // the task stays listed until onPause clears the list. confirm_email breaks
                    // out and continues with the normal profile handling.
                    switch (errorCode) {
                        case 0:
                            changePasswordUrl = obj.optString("url", "");
                            Builder builder = new Builder();
                            builder.setId("change_password");
                            builder.setMessage(PelviriaUtils.translateSafe("Change your password to continue"));
                            builder.setOkText(PelviriaUtils.translateSafe("OK"));
                            builder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
                            DialogFragment dialog = builder.build();
                            dialog.show(getSupportFragmentManager(), "change_password");
                            dialog.setCancelable(false);
                            return;
                        case 1:

                            Intent i = new Intent(activity, Activity_AcceptTerms.class);
                            // The whole raw response, not just a terms field, is passed to the
                            // terms screen as termsText.
                            i.putExtra("termsText", response);
                            startActivity(i);
                            finish();
                            return;
                        case 3:
                            Builder builderEmailConfirmation = new Builder();
                            builderEmailConfirmation.setId("confirm_email");
                            builderEmailConfirmation.setMessage(PelviriaUtils.translateSafe("We'll send you a confirmation link to your email. Continue?"));
                            builderEmailConfirmation.setOkText(PelviriaUtils.translateSafe("OK"));
                            builderEmailConfirmation.setCancelText(PelviriaUtils.translateSafe("Cancel"));
                            DialogFragment emailConfirmationDialog = builderEmailConfirmation.build();
                            emailConfirmationDialog.show(getSupportFragmentManager(), "confirm_email");
                            emailConfirmationDialog.setCancelable(false);
                            // With this flag set, the rest of onPostExecute still stores the
                            // profile and tokens but skips the final navigation.
                            waitingForConfirmation = true;
                            break;
                        case 4:
                            Intent acceptTermsIntent = new Intent(activity, Activity_MyPelviriaTerms.class);
                            startActivity(acceptTermsIntent);
                            Activity_LoggingIn.this.finish();
                            return;
                        case 2:
                            Builder builderUpdate = new Builder();
                            builderUpdate.setId("update");
                            String message = "Update the app to continue. This version is no longer supported";
                            builderUpdate.setMessage(PelviriaUtils.translateSafe(message));
                            builderUpdate.setOkText(PelviriaUtils.translateSafe("App Store"));
                            builderUpdate.setCancelText(PelviriaUtils.translateSafe("Cancel"));
                            DialogFragment dialogUpdate = builderUpdate.build();
                            dialogUpdate.show(getSupportFragmentManager(), "update");
                            dialogUpdate.setCancelable(false);
                            return;
                        case 5:
                            String responseUrl = obj.optString("url", "");
                            // An empty URL leaves nothing to fill in, so the session is cleared
                            // and home opens without a dialog.
                            if (responseUrl.equalsIgnoreCase("")){
                                PelviriaUtils.clearUserSession(Activity_LoggingIn.this);
                                HomeNavigator.openHome(activity);
                            }else{
                                Builder registrationBuilder = new Builder();
                                registrationBuilder.setId("custom_registration");
                                registrationBuilder.setMessage(PelviriaUtils.translateSafe("Please complete the registration form to continue."));
                                registrationBuilder.setOkText(PelviriaUtils.translateSafe("OK"));
                                registrationBuilder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
                                // The URL rides as the dialog's data and comes back as the
                                // Serializable argument of onAlertButtonClicked.
                                registrationBuilder.setData(responseUrl);
                                DialogFragment dialogRegistration = registrationBuilder.build();
                                dialogRegistration.show(getSupportFragmentManager(), "custom_registration");
                                dialogRegistration.setCancelable(false);
                            }
                            return;
                        default:
                            // This reuses the message variable declared under case 2. All cases of
                            // a Java switch share one block scope, so it is assigned here, not
                            // declared again.
                            message = getResources().getString(R.string.message_login_failed);
                            showMessageDialog(message);
                            return;
                    }
                }

                //Force Change Lang
                if (obj.has("forceChangeLanguage") && obj.optJSONObject("forceChangeLanguage").optBoolean("shouldChange")) {
                    Intent i = new Intent(activity, Activity_ForceChangeLanguage.class);
                    // Only the nested forceChangeLanguage object is passed on, as a JSON string,
                    // and this load stops after starting the language screen.
                    i.putExtra("response", obj.optJSONObject("forceChangeLanguage").toString());
                    startActivity(i);
                    finish();
                    return;
                }

                // The in-memory academy cache is cleared, then the full response is stored under
                // newAcademiesJson.
                Application_Pelviria.getInstance().clearAcademyCache();
                PelviriaUtils.getAuthPrefs(activity).edit().putString("newAcademiesJson", obj.toString()).apply();

                if (obj.optJSONObject("translations") != null) {
                    PelviriaUtils.getAuthPrefs(activity).edit().putString("translations", obj.optJSONObject("translations").toString()).apply();
                }

                HomeNavigator.setHasUnreadNotifications(activity, obj.optBoolean("hasUnreadNotifications", false));

                /*APP CHECK*/
                try {
                    // Compares the installed versionCode with the latest-bundle field for this
                    // brand index. For example, a latest of 120 against an installed 118 sets
                    // shouldUpdate true, while 118 against 118 sets it false. getInt throws when
                    // its key is missing, and the catch then sets false. optInt defaults to 1,
                    // which is not greater than any versionCode of 1 or more. A brand index with
                    // no branch leaves shouldUpdate unchanged.
                    PackageInfo info = Activity_LoggingIn.this.getPackageManager().getPackageInfo(getPackageName(), 0);
                    if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 2) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.getInt("androidBrinkerLatestBundle") > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 0) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.getInt("androidPelviriaLatestBundle") > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 1) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.getInt("androidSubwayLatestBundle") > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 3) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.getInt("androidChilisLatestBundle") > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 4) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.getInt("androidMaggianosLatestBundle") > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 5) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.getInt("androidUltiProLatestBundle") > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 6) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.optInt("androidPathwayLatestBundle", 1) > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 7) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.optInt("androidBniUniLatestBundle", 1) > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 8) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.optInt("androidBuffaloLatestBundle", 1) > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 9) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.optInt("androidFGULatestBundle", 1) > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 11) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.optInt("androidZaxbysLatestBundle", 1) > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 12) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.optInt("androidBelforLatestBundle", 1) > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 15) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.optInt("androidPVULatestBundle", 1) > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 16) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.optInt("androidCornerLatestBundle", 1) > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 17) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.optInt("androidURockLatestBundle ", 1) > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 18) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.optInt("androidCCHubLatestBundle ", 1) > info.versionCode);
                    } else if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 19) {
                        Activity_LoggingIn.this.app.setShouldUpdate(obj.optInt("androidDutchLatestBundle ", 1) > info.versionCode);
                    }
                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                    Activity_LoggingIn.this.app.setShouldUpdate(false);
                }

                try {
                    // Profile fields are copied into auth preferences with one apply each. A
                    // missing user object throws JSONException, which ends the load with the
                    // no-internet or unexpected-error message.
                    UserProfile userProfile = UserProfile.fromJson(obj.getJSONObject("user"));
                    PelviriaUtils.getAuthPrefs(activity).edit().putString("userid", Long.toString(userProfile.getId())).apply();
                    PelviriaUtils.getAuthPrefs(activity).edit().putInt("landing", userProfile.getLandingPage()).apply();
                    PelviriaUtils.getAuthPrefs(activity).edit().putString("name", userProfile.getFirstName() + " " + userProfile.getLastName()).apply();

                    String imageUrl = userProfile.getImageUrl();
                    // Image URLs are rewritten to drop a wrapper segment: ".../Some(abc)/p_1.jpg"
                    // becomes ".../abc/p_1.jpg". A null URL is stored as an empty string.
                    PelviriaUtils.getAuthPrefs(activity).edit().putString("imageUrl", imageUrl == null ? "" : imageUrl.replace("/Some(", "/").replace(")/p_", "/p_")).apply();
                    // Only the first job string is kept; an empty job list stores an empty string.
                    PelviriaUtils.getAuthPrefs(activity).edit().putString("jobAndUnit", userProfile.getJobs().size() > 0 ? userProfile.getJobs().get(0) : "").apply();

                    // The analytics id is read back from PelviriaUtils.getUserId, not taken from
                    // the profile just parsed.
                    Analytics.setUserId(String.valueOf(PelviriaUtils.getUserId()));
                    Analytics.setUserProperty("user_id", String.valueOf(PelviriaUtils.getUserId()));
                    Analytics.setUserProperty("GUID",obj.getJSONObject("user").optString("GUID"));

                    // Light relogins are not logged as a user_login analytics event.
                    if(!lightLogin) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user_id", PelviriaUtils.getUserId());
                        Analytics.logEvent("user_login", bundle);
                    }
                } catch (JSONException e) {
                    if (!PelviriaUtils.isNetworkAvailable(Activity_LoggingIn.this)) {
                        String message = getResources().getString(R.string.message_login_internet);
                        showMessageDialog(message);
                    } else {
                        String message = getResources().getString(R.string.message_login_unexpected);
                        showMessageDialog(message);
                    }
                    removeTask(this);
                    return;
                }

                // A time zone does not change epoch millis, so this is simply the current instant.
                // It is formatted in the default zone, which may have just been set from the
                // response. The pattern kk gives hours 1-24, so half past midnight prints as
                // 24:30.
                Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                Date myDate = new Date();
                myDate.setTime(cal.getTimeInMillis());
                PelviriaUtils.getAuthPrefs(activity).edit().putString("lastlogin", formatter.format(myDate)).apply();

                FirebaseInstallations iid = FirebaseInstallations.getInstance();
                // The installation token is requested without forcing a refresh. On success, push
                // registration runs in a separate untracked task; no failure listener is attached,
                // so a failure does nothing here.
                iid.getToken(false).addOnSuccessListener(new OnSuccessListener<InstallationTokenResult>() {
                    @Override
                    public void onSuccess(InstallationTokenResult s) {
                        String fID = s.getToken();
                        PelviriaUtils.logMessage("I GOT NEW TOKEN");
                        new TokenRegisterTask().execute(fID);
                    }
                });


                try {
                    // Web cookies are cleared after each successful load. Any exception is only
                    // logged, so navigation still goes ahead.
                    PelviriaUtils.clearWebCookies();
                } catch (Exception e1) {
                    PelviriaUtils.logException(e1);
                }

                // Device tracking runs only for brand index 5. Its task is not added to
                // runningTasks, so its removeTask call is a no-op.
                if (PelviriaUtils.getBrandIndex(Activity_LoggingIn.this) == 5) {
                    new DeviceTrackTask().execute();
                }

                // Without a pending email confirmation, navigation happens here. Otherwise the
                // confirm_email dialog's handler triggers it.
                if (!waitingForConfirmation) {
                    Activity_LoggingIn.this.proceedToNextScreen();
                }

            } else {
                // For a null body, an offline light login goes to the offline-id ViewModel and
                // other offline logins get the no-internet message. An online light login gets
                // relogin-failed, and a full login gets the unexpected-error message.
                if (!PelviriaUtils.isNetworkAvailable(Activity_LoggingIn.this)) {
                    if (lightLogin) {
                        viewModel.setSelectedId(app.getUserId());
                    } else {
                        String message = getResources().getString(R.string.message_login_internet);
                        showMessageDialog(message);
                    }
                } else if (lightLogin) {
                    String message = getResources().getString(R.string.message_relogin_failed);
                    showMessageDialog(message);
                } else {
                    String message = getResources().getString(R.string.message_login_unexpected);
                    showMessageDialog(message);
                }
            }

            removeTask(this);
        }
    }

    /**
     * Runs the push registration off the main thread, with the installation token as its only
     * parameter. It has no onPostExecute and is never tracked.
     */
    private class TokenRegisterTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String fID = params[0];

            PelviriaUtils.logMessage("TOKEN ON REGISTERED");

            new PushRegistrar(Application_Pelviria.getInstance()).register(fID);

            return null;
        }
    }

    @SuppressWarnings({"unused"})
    public class DeviceTrackTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String version = "";
            String bundle = "";
            PackageInfo pinfo;
            try {
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // If the package lookup fails, version and bundle stay empty strings in the debug
                // text.
                version += pinfo.versionName;
                bundle = Integer.toString(pinfo.versionCode);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // The debug string joins the OS release, the device fields and the app's versionName
            // and versionCode with underscores.
            String debugInfo = "Android " + Build.VERSION.RELEASE + "_" + Build.MANUFACTURER + " " + Build.PRODUCT + " " + Build.MODEL + "_App Version " + version + "_" + bundle;

            String udid = PelviriaUtils.settingsPrefs.getString("ulti_device_code", "");
            String userId = PelviriaUtils.settingsPrefs.getString("userid", "");

            String url = PelviriaUtils.mobileBaseUrl + "mobile/track/track.php?action=openTrack&udid=" + udid + "&debugInfo=" + debugInfo + "&userId=" + userId;

            ApiClient apiClient = ApiClient.INSTANCE;
            String result = apiClient.get(Activity_LoggingIn.this, url, true);

            return result;
        }

        @Override
        @SuppressWarnings("ResultOfMethodCallIgnored")
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            JSONObject obj = null;
            try {
                // A null response becomes "", which fails to parse. The JSONException is
                // swallowed, so removeTask still runs.
                obj = new JSONObject(response == null ? "" : response);
                JSONObject json = new JSONObject(response);
                if (json.has("trackId")) {
                    // trackId is stored only when the response contains it; an earlier value is
                    // otherwise kept.
                    PelviriaUtils.settingsPrefs.edit().putString("ulti_track_id", obj.optString("trackId")).apply();
                }
            } catch (JSONException ignored) {
            }

            removeTask(this);
        }
    }

    /**
     * Static, so it holds no reference to the activity and can outlive it. It asks the server to
     * resend the confirmation mail for the current academy, and its result is not read.
     */
    public static class ResendConfirmationTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String url = PelviriaUtils.mobileBaseUrl + "login/resendconfirmation_ssl.php?acadId=" + Application_Pelviria.getInstance().getCurrentAcademy().getId();

            ApiClient apiClient = ApiClient.INSTANCE;
            String result = apiClient.get(Application_Pelviria.getInstance(), url, true);

            return result;
        }

    }

}
