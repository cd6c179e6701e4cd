/*
 * Drives the app's settings screens under Robolectric: it signs in, opens each screen from the
 * menu and checks what it starts, shows and saves through the server the app talks to. Robolectric
 * records started activities instead of launching them, so each test builds the next screen by
 * hand from the intent the previous one recorded. Helpers find rows by building them with the
 * list's own adapter and matching their texts. Several loops idle the main looper while sleeping,
 * so background work can post its results. The language and landing page tests restore their
 * choice in a finally block, since both choices stay saved after the test.
 */
package com.pelviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Activity_Home;
import core.pelviria.ViewIds;
import core.pelviria.login.Activity_LoggingIn;
import core.pelviria.settings.Activity_ChangeLanguage;
import core.pelviria.settings.Activity_Help;
import core.pelviria.settings.Activity_NewSettings;
import core.pelviria.settings.my_settings.Activity_ChangeBirthdate;
import core.pelviria.settings.my_settings.Activity_MySettings;
import core.pelviria.settings.my_settings.SettingsGroup;
import core.pelviria.settings.my_settings.password_recovery_questions.Activity_PasswordRecoveryQuestions;
import core.pelviria.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The settings reached from the home screen's menu, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    /** The next activity the screen started that is of this class. */
    private static Intent started(android.app.Activity screen, Class<?> of) {
        // Pops recorded started activities one at a time and throws away each one that is not of
        // the wanted class, so skipped intents are lost to later calls. Returns null when the
        // queue runs dry. An intent with no component compares as an empty name, so it never
        // matches.
        Intent next;
        do {
            next = shadowOf(screen).getNextStartedActivity();
        } while (next != null && !of.getName().equals(next.getComponent() == null ? "" : next.getComponent().getClassName()));
        return next;
    }

    /** Signs in and opens the settings from the menu's settings button. */
    private static Activity_NewSettings openSettings() throws Exception {
        // The looper is idled after setup so that work the home screen posts while starting has
        // run before the settings button is clicked.
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.settings_relative).performClick();
        // The home screen may start other activities first, so the settings intent is searched for
        // rather than taken as the next one.
        Intent intent = started(home, Activity_NewSettings.class);
        assertNotNull(intent);
        // Robolectric does not launch the recorded intent, so the settings screen is built from it
        // here. It is idled once so that work it posts while starting has run before rows are
        // looked up.
        Activity_NewSettings settings = Robolectric.buildActivity(Activity_NewSettings.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** The settings row that shows this title, made by the list's own adapter. */
    private static View settingsRow(Activity_NewSettings settings, String title) {
        // The settings list lives in the fragment held in the container with the id root. The cast
        // fails if some other fragment is there.
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(ViewIds.root);
        ListView list = fragment.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convert view makes the adapter build a new row that is never attached to the
            // list. A click on it therefore reaches only the listeners the adapter sets on the row
            // itself.
            View row = adapter.getView(i, null, list);
            // The title must equal one of the row's texts exactly, and the first row that has it
            // wins.
            if (StartPathTest.texts(row, new ArrayList<String>()).contains(title))
                return row;
        }
        // Failing here names the missing title instead of handing the caller a null row.
        throw new AssertionError("no settings row " + title);
    }

    /** The page that the screen's web view loads, fetched as the web view asks for it. */
    private static String page(android.app.Activity screen) throws Exception {
        // The web view is taken to be the first child of the content view. Its shadow only records
        // what it was asked to load, so the page is fetched by hand below.
        org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        // The extra headers the screen passed along with the URL are copied onto the request, so
        // the server receives the same request the web view would have sent.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(web.getLastLoadedUrl()).openConnection();
        for (java.util.Map.Entry<String, String> header : web.getLastAdditionalHttpHeaders().entrySet())
            connection.setRequestProperty(header.getKey(), header.getValue());
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        // The body is decoded as UTF-8, so the checks compare HTML text rather than bytes.
        return new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void settingsRowsDoWhatTheySay() throws Exception {
        Activity_NewSettings settings = openSettings();

        // Each row click records one started activity, which the next line takes. The checks below
        // must therefore read them in the same order the rows are clicked.
        settingsRow(settings, "Help & Support").performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(Activity_Help.class.getName(), help.getComponent().getClassName());
        // The page is matched as raw HTML, which is why the ampersand in the heading is escaped.
        assertTrue(page(Robolectric.buildActivity(Activity_Help.class, help).setup().get()).contains("<h1>Help &amp; Support</h1>"));

        settingsRow(settings, "Terms of Use").performClick();
        // This row starts an activity whose data is a page address, not one of the app's screens,
        // so only the data string is checked.
        assertEquals("http://www.vendor.example/terms", shadowOf(settings).getNextStartedActivity().getDataString());

        settingsRow(settings, "Privacy Policy").performClick();
        assertEquals("http://www.vendor.example/privacy", shadowOf(settings).getNextStartedActivity().getDataString());

        settingsRow(settings, "Third-party Licences").performClick();
        Intent licences = shadowOf(settings).getNextStartedActivity();
        assertEquals(core.pelviria.settings.Activity_Terms.class.getName(), licences.getComponent().getClassName());
        // The licences row reuses the terms screen with a type extra, and the page that screen
        // loads must carry the licences heading.
        assertEquals("open", licences.getStringExtra("type"));
        assertTrue(page(Robolectric.buildActivity(core.pelviria.settings.Activity_Terms.class, licences).setup().get()).contains("<h1>Third-party Licences</h1>"));

        // Removing downloads asks first.
        settingsRow(settings, "Remove Downloaded Content").performClick();
        // A click only posts the fragment transaction that adds the confirmation dialog; idling
        // runs it.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(ViewIds.root);
        // The dialog is looked up in the settings fragment's child manager, so it belongs to the
        // fragment rather than to the activity.
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("OFFLINE_DIALOG_TAG"));
    }

    @Test
    public void closedSettingsListIsNoLongerRedrawnOnASync() throws Exception {
        Activity_NewSettings settings = openSettings();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(ViewIds.root);
        // A one-element array lets the anonymous observer record the change, because locals it
        // captures must be effectively final.
        final boolean[] redrawn = {false};
        // The observer watches the same adapter the list used, and it stays registered after the
        // fragment is removed.
        fragment.getListAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        // commitNow removes the fragment at once, so its teardown has run before the sync starts.
        settings.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The sync runs off the main thread. The loop waits up to 100 rounds of 20 ms, about two
        // seconds, for it to finish.
        core.pelviria.db.offline.OfflineManager.getInstance().sync();
        for (int i = 0; i < 100 && core.pelviria.db.offline.OfflineManager.getInstance().isSyncing(); i++)
            Thread.sleep(20);
        // Idling 200 ms of looper time runs whatever the sync posted to the main thread, including
        // callbacks delayed up to that time. A data change notified by any of them would flip the
        // flag.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(!redrawn[0]);
    }

    /** Picks the language with this title on the language screen and saves it. */
    private static Intent chooseLanguage(Activity_ChangeLanguage screen, String title) throws Exception {
        // The language list gets its adapter only after loading. The loop idles and sleeps for up
        // to 200 rounds of 50 ms, about ten seconds, waiting for it; the next loop throws if it
        // never comes.
        ListView list = screen.findViewById(ViewIds.lv_language);
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row with the title is clicked, not just the first. Passing a null view works
            // because the list reports the click by position.
            if (StartPathTest.texts(list.getAdapter().getView(i, null, list), new ArrayList<String>()).contains(title))
                list.performItemClick(null, i, i);
        }
        // Saving starts the next screen, which waitForNextActivity returns.
        screen.findViewById(ViewIds.btn_save).performClick();
        return StartPathTest.waitForNextActivity(screen);
    }

    @Test
    public void changingTheLanguageSignsInAgainInIt() throws Exception {
        Activity_NewSettings settings = openSettings();
        settingsRow(settings, "Change Language").performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        Activity_ChangeLanguage language = Robolectric.buildActivity(Activity_ChangeLanguage.class, intent).setup().get();

        // Choosing another language sends the user back to the signing-in screen.
        Intent again = chooseLanguage(language, "Deutsch");
        try {
            assertEquals(Activity_LoggingIn.class.getName(), again.getComponent().getClassName());
            // The signing-in screen runs until it starts its next activity, so the sign-in has
            // finished and stored the academy before it is read.
            assertNotNull(StartPathTest.waitForNextActivity(Robolectric.buildActivity(Activity_LoggingIn.class, again).setup().get()));
            // An empty default would make the JSON parse below throw, so a missing academy also
            // fails the test.
            String academy = settings.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE).getString("newAcademiesJson", "");
            assertEquals("de_DE", new JSONObject(academy).getString("language_code"));
        } finally {
            // Runs even when a check fails. It builds a fresh language screen with no intent and
            // chooses English again, so the saved language does not carry into other tests.
            chooseLanguage(Robolectric.buildActivity(Activity_ChangeLanguage.class).setup().get(), "English");
        }
    }

    /** Signs in and opens My Settings from the user's section of the menu. */
    private static Intent mySettingsIntent() throws Exception {
        // The one-argument form signs in the default user.
        return mySettingsIntent("ana.berg@example.org", "Ana Berg");
    }

    /** Signs this user in and opens My Settings from the section of the menu under the user's name. */
    private static Intent mySettingsIntent(String email, String name) throws Exception {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, StartPathTest.signIn(email)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.menu_recycler_view);
        // The user's name row is clicked first, and the My Settings row is looked up only after
        // that. Its button, not its background, opens the screen.
        StartPathTest.menuRow(menu, name).findViewById(ViewIds.background).performClick();
        StartPathTest.menuRow(menu, "My Settings").findViewById(ViewIds.button).performClick();
        // As in openSettings, the intent is searched for among those the home screen started.
        Intent intent = started(home, Activity_MySettings.class);
        assertNotNull(intent);
        return intent;
    }

    /** The first view in the row that reacts to a click. */
    private static View clickable(View view) {
        // Searches depth first in child order and returns the first view with a click listener,
        // the view itself included. Returns null when none has one, and callers then fail when
        // they dereference it.
        if (view.hasOnClickListeners())
            return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Waits for the My Settings row with this text, made and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    private static View mySettingsRow(android.app.Activity screen, String text) throws Exception {
        RecyclerView list = screen.findViewById(R.id.settings_recycle_view);
        // Waits for the row to appear: up to 200 rounds, each idling 150 ms of looper time and
        // sleeping 50 ms.
        for (int tries = 0; tries < 200; tries++) {
            // The screen redraws its list 100 ms after a change.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
            // The adapter is read again each round because the list's contents change after it
            // loads.
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Each holder is created and bound anew. The row returned is a fresh copy showing
                // the adapter's data at that moment, not the row on screen.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                // Data binding sets the texts on the next frame.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                // Matching is exact, and the first position whose row has the text is returned.
                if (StartPathTest.texts(holder.itemView, new ArrayList<String>()).contains(text))
                    return holder.itemView;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean switchChecked(View row) {
        // Assumes the first clickable view in the row is a Switch; any other view throws a
        // ClassCastException.
        return ((Switch) clickable(row)).isChecked();
    }

    @Test
    public void mySettingsShowsThePrivacyBlocksAndKeepsChanges() throws Exception {
        Intent intent = mySettingsIntent();
        Activity_MySettings settings = Robolectric.buildActivity(Activity_MySettings.class, intent).setup().get();
        // Waiting for this row first shows the list has loaded before the switch is checked.
        mySettingsRow(settings, "Who can see my profile");
        String hide = "Hide User's Name in Dashboard Rankings";
        assertTrue(!switchChecked(mySettingsRow(settings, hide)));

        clickable(mySettingsRow(settings, hide)).performClick();
        // The row is built again on each round, so the loop sees the switch only once the
        // adapter's data turns checked. It waits up to 200 rounds on top of mySettingsRow's own
        // waits.
        for (int i = 0; i < 200 && !switchChecked(mySettingsRow(settings, hide)); i++)
            Thread.sleep(50);
        // What the server keeps shows when the screen loads again.
        Activity_MySettings again = Robolectric.buildActivity(Activity_MySettings.class, intent).setup().get();
        mySettingsRow(again, "Who can see my profile");
        assertTrue(switchChecked(mySettingsRow(again, hide)));
        // Another user's settings are that user's own.
        Activity_MySettings other = Robolectric.buildActivity(Activity_MySettings.class, mySettingsIntent("cara.lind@example.org", "Cara Lind")).setup().get();
        assertTrue(!switchChecked(mySettingsRow(other, hide)));

        // The Birthdate row is clicked on the reloaded screen, whose rows reflect the saved
        // settings.
        clickable(mySettingsRow(again, "Birthdate")).performClick();
        Intent birthdate = started(again, Activity_ChangeBirthdate.class);
        // The birthdate screen receives the row's settings group as a serializable extra, and the
        // test checks its id.
        assertEquals(99, ((SettingsGroup) birthdate.getSerializableExtra("subBlock")).getId());
        assertNotNull(Robolectric.buildActivity(Activity_ChangeBirthdate.class, birthdate).setup().get());
    }

    @Test
    public void mySettingsStaysOpenWhenTurned() throws Exception {
        org.robolectric.android.controller.ActivityController<Activity_MySettings> controller =
                Robolectric.buildActivity(Activity_MySettings.class, mySettingsIntent()).setup();
        mySettingsRow(controller.get(), "Who can see my profile");
        // recreate destroys and rebuilds the activity as a configuration change does, and the
        // rebuilt screen must still list the row.
        mySettingsRow(controller.recreate().get(), "Who can see my profile");
    }

    @Test
    public void recoveryQuestionsArePickedAnsweredAndKept() throws Exception {
        Activity_MySettings settings = Robolectric.buildActivity(Activity_MySettings.class, mySettingsIntent()).setup().get();
        clickable(mySettingsRow(settings, "Password recovery questions")).performClick();
        Intent intent = started(settings, Activity_PasswordRecoveryQuestions.class);
        Activity_PasswordRecoveryQuestions questions = Robolectric.buildActivity(Activity_PasswordRecoveryQuestions.class, intent).setup().get();
        // The scroll view is shown only once the questions have loaded, so the loop waits up to
        // 200 rounds of 50 ms for it.
        for (int i = 0; i < 200 && questions.findViewById(ViewIds.scroll_view).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        questions.findViewById(ViewIds.first_question_dropdown).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice is made through the screen's own callback rather than by tapping the list the
        // dropdown opens.
        questions.onActionChosen("4", 0);
        ((EditText) questions.findViewById(ViewIds.first_answer)).setText("Moby Dick");
        ((EditText) questions.findViewById(ViewIds.second_answer)).setText("Oslo");
        ((EditText) questions.findViewById(ViewIds.third_answer)).setText("Ms Holm");
        ((EditText) questions.findViewById(ViewIds.password_value)).setText("pelviria-demo");
        // The save result arrives later as a dialog, which is polled for below.
        questions.findViewById(ViewIds.save_button).performClick();

        DialogFragment dialog = null;
        // Waits for the success dialog with up to 200 rounds of idling and 50 ms sleeps. Its
        // message is then read from the fragment's arguments.
        for (int i = 0; i < 200 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) questions.getSupportFragmentManager().findFragmentByTag("PelviriaAlertDialogFragment");
            Thread.sleep(50);
        }
        assertNotNull(dialog);
        assertEquals("You have successfully saved your password recovery questions",
                String.valueOf(dialog.getArguments().getCharSequence("AlertDialogFragment.message")));

        // The chosen question is the first one when the screen loads again.
        Activity_PasswordRecoveryQuestions again = Robolectric.buildActivity(Activity_PasswordRecoveryQuestions.class, intent).setup().get();
        for (int i = 0; i < 200 && again.findViewById(ViewIds.scroll_view).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The first question's title must show the question chosen before saving.
        assertEquals("What is your favourite book?", String.valueOf(((TextView) again.findViewById(ViewIds.first_question_title)).getText()));
    }

    /** Waits for the dialog the screen shows with this tag and returns its message. */
    private static String dialogMessage(androidx.fragment.app.FragmentActivity screen, String tag) throws Exception {
        DialogFragment dialog = null;
        // Uses the same polling as the recovery questions test: up to 200 rounds, about ten
        // seconds, before the assertion fails on a null dialog.
        for (int i = 0; i < 200 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
            Thread.sleep(50);
        }
        assertNotNull(dialog);
        // String.valueOf turns a missing message into the text null instead of throwing.
        return String.valueOf(dialog.getArguments().getCharSequence("AlertDialogFragment.message"));
    }

    /** Opens the birthdate screen from My Settings' "Birthdate" row. */
    private static Activity_ChangeBirthdate birthdateScreen() throws Exception {
        // Uses the default user's My Settings.
        return birthdateScreen(mySettingsIntent());
    }

    /** Opens the birthdate screen from the "Birthdate" row of the My Settings that the intent opens. */
    private static Activity_ChangeBirthdate birthdateScreen(Intent mySettings) throws Exception {
        Activity_MySettings settings = Robolectric.buildActivity(Activity_MySettings.class, mySettings).setup().get();
        clickable(mySettingsRow(settings, "Birthdate")).performClick();
        // The birthdate screen is built from the intent My Settings recorded for it.
        return Robolectric.buildActivity(Activity_ChangeBirthdate.class, started(settings, Activity_ChangeBirthdate.class)).setup().get();
    }

    @Test
    public void birthdatePickedIsSavedAndShownAgain() throws Exception {
        Activity_ChangeBirthdate screen = birthdateScreen();
        // The first value shown is kept, to compare against the second user later.
        String shown = String.valueOf(((TextView) screen.findViewById(ViewIds.tv_date)).getText());
        assertEquals("1990-01-01", shown);
        // Save starts disabled while the date is unchanged.
        assertTrue(!screen.findViewById(ViewIds.save_button).isEnabled());

        // Tapping the date shows a picker dialog fragment tagged datePicker, which is added once
        // the looper is idled.
        screen.findViewById(ViewIds.tv_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog)
                ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // The picker's months count from zero, so month 4 appears as the fifth month in the text
        // the screen shows.
        picker.updateDate(1988, 4, 17);
        // The positive button hands the picked date to the screen, which writes it into the text
        // view.
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1988-05-17", String.valueOf(((TextView) screen.findViewById(ViewIds.tv_date)).getText()));

        screen.findViewById(ViewIds.save_button).performClick();
        // Saving is confirmed by a dialog, which dialogMessage waits for.
        assertEquals("You have successfully changed your Birthdate.", dialogMessage(screen, "AlertDialogFragment"));

        // What the server keeps shows when My Settings loads again, and not to another user.
        assertEquals("1988-05-17", String.valueOf(((TextView) birthdateScreen().findViewById(ViewIds.tv_date)).getText()));
        // A second user's birthdate screen must still show the first value read above.
        assertEquals(shown, String.valueOf(((TextView) birthdateScreen(mySettingsIntent("cara.lind@example.org", "Cara Lind")).findViewById(ViewIds.tv_date)).getText()));
    }

    /** Picks the academy with this name on the landing page screen opened from the settings. */
    private static void chooseLanding(String name) throws Exception {
        // A fresh sign-in and settings screen is opened for each choice, so the finally block can
        // call this again on its own.
        Activity_NewSettings settings = openSettings();
        settingsRow(settings, "Change Landing Page").performClick();
        Intent intent = started(settings, core.pelviria.settings.Activity_LandingPage.class);
        core.pelviria.settings.Activity_LandingPage landing = Robolectric.buildActivity(core.pelviria.settings.Activity_LandingPage.class, intent).setup().get();
        // The landing page list is taken to be the first child of the content view.
        ListView list = (ListView) ((android.view.ViewGroup) landing.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by comparing the adapter's item with equals, so the name must equal
            // the item itself, not a text shown on a row.
            if (name.equals(list.getAdapter().getItem(i)))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        // The choice is posted in the background.
        for (int i = 0; i < 20; i++) {
            // No condition is checked here. Twenty rounds of idling and 50 ms sleeps, about one
            // second, are all the time the save gets.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void landingPageChosenIsWhereTheNextLogInOpens() throws Exception {
        chooseLanding("Continence Care Academy");
        try {
            // Signing in again stores the academy that opens for the user; the returned intent is
            // not needed.
            StartPathTest.signIn();
            String academy = RuntimeEnvironment.getApplication().getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE).getString("newAcademiesJson", "");
            assertEquals("Continence Care Academy", new JSONObject(academy).getJSONObject("academy").getString("name"));
            // The landing value stored by the sign-in is checked against a fixed number.
            assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE).getInt("landing", 0));
        } finally {
            // The default landing page is chosen again even when a check fails.
            chooseLanding("Pelvic Health Academy");
        }
    }
}
