/*
 * Exercises signing in and out under Robolectric: most tests write credentials and a login way
 * into the pelviriaAuth preferences, build Activity_LoggingIn with no extras, and poll for the
 * activity it starts. signIn bundles that so other test classes can reach home. The web sign-ins
 * ask the server for its redirect directly and hand the callback to the screen's WebViewClient.
 * texts, menuTexts and menuRow read views and RecyclerView rows through their adapters, and other
 * test classes use them too. Tests that change static server URLs restore them in a finally block.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import core.pelviria.Academy;
import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.change_academy.Activity_ChangeAcademy;
import core.pelviria.change_staging.Activity_ChangeStaging;
import core.pelviria.change_staging.StagingEnvironment;
import core.pelviria.login.Activity_AcceptTerms;
import core.pelviria.login.Activity_HSLogin;
import core.pelviria.login.Activity_SamlLogin;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.login.Activity_LoggingIn;
import core.pelviria.quick_tour.Activity_QuickTour;
import core.pelviria.utils.PelviriaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;


/**
 * The start path as a user meets it, against the stand-in server: the launcher and the quick tour
 * on the first run, signing in (and a wrong password, and the terms the server asks for first), the
 * home screen with its menu and home page, signing out, switching academy, choosing the server,
 * and the single sign-on, HotSchedules and social sign-in screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends AppTest {

    /**
     * Every test reads and seeds the same private preferences file that the sign-in code uses.
     */
    private static SharedPreferences auth() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
    }

    /**
     * Runs the main looper until the activity has started another one, the background tasks
     * (AsyncTask threads) having their time.
     */
    static Intent waitForNextActivity(android.app.Activity activity) throws InterruptedException {
        // At most 200 rounds of idling plus 50 ms of sleep, about 10 s. It returns null if nothing
        // was started, and the intent it returns is consumed from the shadow's queue.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void firstRunShowsTheQuickTour() {
        // Clearing the preferences removes HasSeenTour, so the login screen forwards to the tour.
        auth().edit().clear().apply();
        Activity_PelviriaLogin login = Robolectric.buildActivity(Activity_PelviriaLogin.class).setup().get();
        // setup() alone starts the tour, with no click needed.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Activity_QuickTour.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromLogin", false));
        // The AWS transfer service that the application starts is one the manifest names.
        Intent transfers = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // resolveService returns null for a service the manifest does not declare, so non-null
        // proves it is declared.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(transfers, 0));
    }

    @Test
    public void seedUserSignsInAndReachesHome() throws Exception {
        // HasSeenTour set to true keeps the login screen on its form instead of the tour.
        auth().edit().clear().putBoolean("HasSeenTour", true).apply();
        Activity_PelviriaLogin login = Robolectric.buildActivity(Activity_PelviriaLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("ana.berg@example.org");
        ((EditText) login.findViewById(R.id.password)).setText("pelviria-demo");
        // The login button starts Activity_LoggingIn, which does the server call.
        login.findViewById(R.id.login).performClick();

        Intent loggingIn = shadowOf(login).getNextStartedActivity();
        assertEquals(Activity_LoggingIn.class.getName(), loggingIn.getComponent().getClassName());
        ActivityController<Activity_LoggingIn> controller = Robolectric.buildActivity(Activity_LoggingIn.class, loggingIn).setup();
        // Building the activity with setup() starts the sign-in, and this waits for the home
        // intent.
        Intent home = waitForNextActivity(controller.get());

        assertNotNull(home);
        assertEquals(Activity_Home.class.getName(), home.getComponent().getClassName());
        // The academies JSON, the user id and the token are all stored by the sign-in, and the
        // token is only checked for being non-trivial.
        assertTrue(auth().getString("newAcademiesJson", "").contains("Pelvic Health Academy"));
        assertEquals("1001", auth().getString("userid", ""));
        assertTrue(auth().getString("jwttoken", "").length() > 3);
    }

    @Test
    public void userWithNoJobsSignsInAndReachesHome() throws Exception {
        // The seed user with no jobs must still reach home.
        Intent home = signIn("cara.lind@example.org");
        assertNotNull(home);
        assertEquals(Activity_Home.class.getName(), home.getComponent().getClassName());
        assertEquals("1003", auth().getString("userid", ""));
    }

    @Test
    public void wrongPasswordShowsTheLoginFailedMessage() throws Exception {
        // With stored credentials and loginWay 0, Activity_LoggingIn signs in from the preferences
        // with no form at all.
        auth().edit().clear().putBoolean("HasSeenTour", true)
                .putString("email", "ana.berg@example.org").putString("password", "wrong").putInt("loginWay", 0).apply();
        ActivityController<Activity_LoggingIn> controller = Robolectric.buildActivity(Activity_LoggingIn.class).setup();
        Fragment dialog = null;
        // The failure shows as a dialog fragment tagged "dialog", so the loop polls the fragment
        // manager up to 200 times.
        for (int i = 0; i < 200 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = controller.get().getSupportFragmentManager().findFragmentByTag("dialog");
            Thread.sleep(50);
        }
        assertNotNull(dialog);
        // The message is read from the fragment's arguments, so it works without the dialog being
        // drawn.
        String message = String.valueOf(dialog.getArguments().getCharSequence("AlertDialogFragment.message"));
        assertEquals(controller.get().getString(R.string.message_login_wrong_cred), message);
        // The wrong password is wiped from storage after the failure.
        assertEquals("", auth().getString("password", ""));
    }

    /**
     * Signs the seed user in as the login screen does and returns the intent that opens home.
     */
    static Intent signIn() throws Exception {
        // Signs in the default seed user.
        return signIn("ana.berg@example.org");
    }

    /** Signs this seed user in as the login screen does and returns the intent that opens home. */
    static Intent signIn(String email) throws Exception {
        // A screen started earlier in the test (a picker) is not the one the sign-in opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Starts from cleared preferences, so nothing from an earlier test in the class leaks in.
        auth().edit().clear().putBoolean("HasSeenTour", true)
                .putString("email", email).putString("password", "pelviria-demo").putInt("loginWay", 0).apply();
        ActivityController<Activity_LoggingIn> controller = Robolectric.buildActivity(Activity_LoggingIn.class).setup();
        // The result is null if the sign-in started nothing within the wait.
        return waitForNextActivity(controller.get());
    }

    /**
     * Depth first, it appends every TextView's text, including empty ones and those of buttons and
     * edit fields. It returns the same list so calls can chain.
     */
    static List<String> texts(android.view.View view, List<String> into) {
        if (view instanceof android.widget.TextView)
            into.add(String.valueOf(((android.widget.TextView) view).getText()));
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                texts(((android.view.ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** The texts of every row of the menu, each row made and bound by the menu's own adapter. */
    @SuppressWarnings("unchecked")
    static List<String> menuTexts(RecyclerView list) {
        // One holder is created and bound per position, independent of layout, so rows the
        // RecyclerView never laid out are read too.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> into = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The view type is asked per position, so adapters with headers and items of several
            // kinds build the right holder.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts(holder.itemView, into);
        }
        return into;
    }

    @Test
    public void homeMenuListsTheAcademysFeatures() throws Exception {
        Intent home = signIn();
        Activity_Home activity = Robolectric.buildActivity(Activity_Home.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> menu = menuTexts((RecyclerView) activity.findViewById(R.id.menu_recycler_view));
        assertTrue(menu.toString(), menu.contains("Pelvic Health Academy"));
        assertTrue(menu.toString(), menu.contains("Wall"));
        // Features the academy does not have stay out of the menu.
        assertTrue(menu.toString(), !menu.contains("Goals"));

        // The home page in the content frame shows what the server keeps for the academy.
        List<String> page = new ArrayList<>();
        // The home page loads asynchronously into content_frame, so the loop polls up to 200 times
        // for a line of its text.
        for (int i = 0; i < 200 && !page.contains("Start with the pelvic floor basics course."); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            page = texts(activity.findViewById(R.id.content_frame), new ArrayList<String>());
        }
        assertTrue(page.toString(), page.contains("Start with the pelvic floor basics course."));
        assertTrue(page.toString(), page.contains("My training"));
    }

    @Test
    public void switchingAcademyLoadsTheOtherOne() throws Exception {
        // signIn stores the academies that getAcademies then returns.
        signIn();
        List<Academy> academies = Application_Pelviria.getInstance().getAcademies();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_ChangeAcademy.class);
        // The change academy screen gets its academies through the state extra, not from a server
        // call.
        intent.putExtra("state", new Activity_ChangeAcademy.AcademyState(academies));
        Activity_ChangeAcademy change = Robolectric.buildActivity(Activity_ChangeAcademy.class, intent).setup().get();
        RecyclerView list = change.findViewById(ViewIds.recycler_view);
        // Idling lays out the RecyclerView so its second child exists to be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();

        Intent loggingIn = shadowOf(change).getNextStartedActivity();
        // The second academy carries id 2, and the re-login is started with it.
        assertEquals(2, loggingIn.getIntExtra("academyId", -1));
        Intent home = waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, loggingIn).setup().get());
        assertNotNull(home);
        // After the new sign-in, the stored academy JSON names the academy just picked.
        assertEquals("Continence Care Academy",
                new JSONObject(auth().getString("newAcademiesJson", "")).getJSONObject("academy").getString("name"));
    }

    @Test
    public void choosingAServerPointsTheAppAtIt() {
        // The current base URL is saved so the finally block can put the three static URLs back
        // for later tests.
        String standIn = PelviriaUtils.mobileBaseUrl;
        try {
            Activity_ChangeStaging staging = Robolectric.buildActivity(Activity_ChangeStaging.class).setup().get();
            RecyclerView list = staging.findViewById(ViewIds.recycler_view);
            shadowOf(Looper.getMainLooper()).idle();
            // The second row of the list matches StagingEnvironment.values()[1], as the assertions
            // show.
            list.getChildAt(1).performClick();
            assertEquals(StagingEnvironment.values()[1].webUrl, PelviriaUtils.mobileBaseUrl);
            // The choice is stored by enum name so it can be restored on a later start.
            assertEquals(StagingEnvironment.values()[1].name(), auth().getString("stagingParams", ""));
        } finally {
            PelviriaUtils.mobileBaseUrl = standIn;
            PelviriaUtils.apiBaseUrl = standIn.substring(0, standIn.length() - 1);
            PelviriaUtils.tokenUrl = standIn + "v1/token";
        }
    }

    /**
     * The login screen with the form showing, as for a user who has seen the tour.
     */
    private static Activity_PelviriaLogin loginScreen() {
        // HasSeenTour set to true keeps the form on screen for the buttons to be clicked.
        auth().edit().clear().putBoolean("HasSeenTour", true).apply();
        return Robolectric.buildActivity(Activity_PelviriaLogin.class).setup().get();
    }

    /**
     * The provider's side of a web sign-in: the user signs in there, and it answers with a redirect
     * to the app's callback, which the screen's web view is asked to load.
     */
    private static void providerSignsIn(android.app.Activity screen, String providerUrl) throws Exception {
        // The email goes in the query as the provider would receive it.
        HttpURLConnection provider = (HttpURLConnection) new URL(providerUrl + "?email=ana.berg%40example.org").openConnection();
        // Redirects are not followed, so the Location header of the provider's answer stays
        // readable.
        provider.setInstanceFollowRedirects(false);
        // Reading the header sends the request. The value is the app's callback URL.
        String callback = provider.getHeaderField("Location");
        WebView web = screen.findViewById(ViewIds.web);
        // The callback is handed to the WebViewClient as if the page had navigated there, which is
        // where the screen picks up the sign-in.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
    }

    @Test
    public void singleSignOnTokenSignsIn() throws Exception {
        Activity_PelviriaLogin login = loginScreen();
        // This button opens the single sign-on screen, and the URL it loads comes in the url
        // extra.
        login.findViewById(R.id.third_party_relative).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Activity_SamlLogin.class.getName(), intent.getComponent().getClassName());
        Activity_SamlLogin saml = Robolectric.buildActivity(Activity_SamlLogin.class, intent).setup().get();

        providerSignsIn(saml, intent.getStringExtra("url"));

        // loginWay 1 is stored for this kind of sign-in.
        assertEquals(1, auth().getInt("loginWay", -1));
        // After the callback, the sign-on screen starts Activity_LoggingIn.
        Intent loggingIn = shadowOf(saml).getNextStartedActivity();
        Intent home = waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, loggingIn).setup().get());
        assertNotNull(home);
        assertEquals(Activity_Home.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void hotSchedulesCodeSignsIn() throws Exception {
        Activity_PelviriaLogin login = loginScreen();
        // This button opens Activity_HSLogin, which uses the same web callback as single sign-on.
        login.findViewById(R.id.hs_circle_frame).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Activity_HSLogin.class.getName(), intent.getComponent().getClassName());
        Activity_HSLogin hs = Robolectric.buildActivity(Activity_HSLogin.class, intent).setup().get();

        providerSignsIn(hs, intent.getStringExtra("url"));

        // loginWay 2 is stored for this kind of sign-in.
        assertEquals(2, auth().getInt("loginWay", -1));
        Intent loggingIn = shadowOf(hs).getNextStartedActivity();
        Intent home = waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, loggingIn).setup().get());
        assertNotNull(home);
        assertEquals(Activity_Home.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void socialSignInScreenOpensFromLogin() throws Exception {
        // The provider's side: the Facebook SDK needs the id of the app registered with it.
        com.facebook.FacebookSdk.setApplicationId("stand-in-app");
        // The Facebook SDK needs its id set before the login screen can open the social sign-in
        // screen.
        Activity_PelviriaLogin login = loginScreen();
        login.findViewById(R.id.social_login_relative).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Activity_SocialLogin.class.getName(), intent.getComponent().getClassName());
        Activity_SocialLogin social = Robolectric.buildActivity(Activity_SocialLogin.class, intent).setup().get();
        // The Facebook login button is present on the screen.
        assertNotNull(social.findViewById(R.id.authButton));

        // Google's sign-in screen answers as the library's own does on a device: a failure first,
        // then the account with its id token, which signs in.
        social.findViewById(R.id.google_relative).performClick();
        // The Google button starts the sign-in activity for a result.
        Intent google = shadowOf(social).getNextStartedActivityForResult().intent;
        // The failure result carries a Status with NETWORK_ERROR under the googleSignInStatus
        // extra.
        shadowOf(social).receiveResult(google, android.app.Activity.RESULT_OK, new Intent().putExtra("googleSignInStatus",
                new com.google.android.gms.common.api.Status(com.google.android.gms.common.api.CommonStatusCodes.NETWORK_ERROR)));
        // Idling lets the failure dialog show.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView failure = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Sign in with Google failed. Please try again.", String.valueOf(failure.getText()));
        // The account is built from a JSON string holding an id token, an email, an expiry one
        // hour from now in seconds, and the email scope.
        com.google.android.gms.auth.api.signin.GoogleSignInAccount account = com.google.android.gms.auth.api.signin.GoogleSignInAccount.zaa(
                new JSONObject().put("tokenId", "seed-google-token").put("email", "ana.berg@example.org").put("obfuscatedIdentifier", "1001")
                        .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600)).put("grantedScopes", new org.json.JSONArray().put("email")).toString());
        // The second try carries the account under the googleSignInAccount extra, and this one
        // signs in.
        social.findViewById(R.id.google_relative).performClick();
        google = shadowOf(social).getNextStartedActivityForResult().intent;
        shadowOf(social).receiveResult(google, android.app.Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // loginWay 6 is stored for Google sign-in.
        assertEquals(6, auth().getInt("loginWay", -1));
        // The social screen may have started other activities, and WallTest.started picks out the
        // Activity_LoggingIn one.
        Intent loggingIn = WallTest.started(social, Activity_LoggingIn.class);
        // The remaining started intents are cleared so later reads start empty.
        shadowOf(social).clearNextStartedActivities();
        Intent home = waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, loggingIn).setup().get());
        assertNotNull(home);
        assertEquals(Activity_Home.class.getName(), home.getComponent().getClassName());
    }

    /**
     * The error branches: the server answers the log-in with "error": "terms" for this user, so
     * the terms come first; once accepted, the log-in runs again and reaches home.
     */
    @Test
    public void termsTheServerAsksForComeBeforeHome() throws Exception {
        // The server asks this seed user to accept terms before signing in.
        auth().edit().clear().putBoolean("HasSeenTour", true)
                .putString("email", "ben.olsen@example.org").putString("password", "pelviria-demo").putInt("loginWay", 0).apply();
        Intent terms = waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class).setup().get());
        assertEquals(Activity_AcceptTerms.class.getName(), terms.getComponent().getClassName());

        Activity_AcceptTerms accept = Robolectric.buildActivity(Activity_AcceptTerms.class, terms).setup().get();
        // Menu item id 1 is the accept action that the test clicks.
        shadowOf(accept).clickMenuItem(1);
        Intent again = waitForNextActivity(accept);
        assertEquals(Activity_LoggingIn.class.getName(), again.getComponent().getClassName());
        // The sign-in runs again for academy 1 after the terms are accepted.
        assertEquals(1, again.getIntExtra("academyId", -1));

        Intent home = waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, again).setup().get());
        assertNotNull(home);
        assertEquals(Activity_Home.class.getName(), home.getComponent().getClassName());
    }

    /** The row of the menu that shows this text, made and bound by the menu's own adapter. */
    @SuppressWarnings("unchecked")
    static android.view.View menuRow(RecyclerView list, String text) {
        // Like menuTexts, it binds a fresh holder per position and returns the first whose texts
        // include the text.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (texts(holder.itemView, new ArrayList<String>()).contains(text))
                return holder.itemView;
        }
        // On failure the message lists every row's texts.
        throw new AssertionError("no menu row " + text + " in " + menuTexts(list));
    }

    @Test
    public void signingOutReturnsToTheLoginScreen() throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, signIn()).setup().get();
        // The device's push token is registered with the server after sign-in.
        for (int i = 0; i < 200 && auth().getString("push_ftoken", "").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(auth().getString("push_ftoken", "").isEmpty());
        // A cookie of the session, as a web page of the app leaves it.
        android.webkit.CookieManager.getInstance().setCookie(PelviriaUtils.mobileBaseUrl, "session=ana");
        // The profile header is clicked first because the "Sign out" row only exists once the
        // user's section is open.
        RecyclerView menu = home.findViewById(R.id.menu_recycler_view);
        // The profile header opens the user's section, which ends with "Sign out".
        menuRow(menu, "Ana Berg").findViewById(ViewIds.background).performClick();
        // menuRow rereads the adapter, so it sees the rows the expanded section added.
        menuRow(menu, "Sign out").findViewById(ViewIds.button).performClick();
        // Idling commits the confirm dialog fragment tagged "logout".
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("logout");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the sign-out run after the confirmation.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next;
        do {
            // Started intents are drained until the login screen's, skipping any others started
            // before it.
            next = shadowOf(home).getNextStartedActivity();
        } while (next != null && !Activity_PelviriaLogin.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        assertFalse(PelviriaUtils.isLoggedIn(home));
        // The push token is unregistered, and the session's cookies go.
        String cookie = "session=ana";
        // Cookie removal happens asynchronously, and getCookie returns null or empty once the
        // cookies are gone. The loop polls up to 200 times.
        for (int i = 0; i < 200 && cookie != null && !cookie.isEmpty(); i++) {
            Thread.sleep(50);
            cookie = android.webkit.CookieManager.getInstance().getCookie(PelviriaUtils.mobileBaseUrl);
        }
        assertTrue(cookie, cookie == null || cookie.isEmpty());
        // The stored push token is blanked by signing out.
        assertEquals("", auth().getString("push_ftoken", ""));
        // Building the login screen from the same intent shows its form again.
        Activity_PelviriaLogin login = Robolectric.buildActivity(Activity_PelviriaLogin.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.login));
    }
}
