/*
 * Runs the app's main screen. It has a left drawer menu, a toolbar with a centred title and a My
 * Training dropdown, a right drawer holding a category picker, and one content frame that the
 * in-app screens replace. Menu taps, home-page callbacks and launch extras all lead to show*
 * methods. Those methods set currentScreen, the static lastAction tag, the toolbar buttons and the
 * title, then either swap the fragment in the content frame under that tag or start another
 * activity. onCreate first runs version and relogin gates, then binds views, builds both drawers
 * and the menu, and shows the launch screen, the academy's home screen or the saved one. Logout
 * goes through an alert dialog and, when offline progress is pending, through a sync whose result
 * listener performs the logout.
 */
package core.pelviria;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import core.pelviria.adminmenu.AdminMenuFragment;
import core.pelviria.announcements.Activity_Announcements;
import core.pelviria.app_rating.Activity_AppRatingFeedback;
import core.pelviria.app_rating.AppRatingCounter;
import core.pelviria.app_rating.AppRatingDialog;
import core.pelviria.academy.MyCareerPathFragment;
import core.pelviria.change_academy.Activity_ChangeAcademy;
import core.pelviria.content_library.CategoryPickerFragment;
import core.pelviria.content_library.Category;
import core.pelviria.content_library.LibraryBlock;
import core.pelviria.content_library.LibraryFragment;
import core.pelviria.content_library.LibraryItem2;
import core.pelviria.courselisting.CourseListFragment;
import core.pelviria.curricula2.CurriculumListFragment;
import core.pelviria.dashboard.compliance.Activity_ComplianceDashboard;
import core.pelviria.dashboard.employees.general.Activity_GeneralDashboard;
import core.pelviria.dashboard.employees.job_training.Activity_JobTrainingDashboard;
import core.pelviria.dashboard.employees.member.MemberDashboardFragment;
import core.pelviria.dashboard.onboarding.Activity_OnBoardingDashboard;
import core.pelviria.dashboard.performance_reviews.reviewByCycles.Activity_PerformanceReviewsByCycles;
import core.pelviria.dashboard.performance_reviews.reviewByEmployees.Activity_PerformanceReviewsByEmployees;
import core.pelviria.db.offline.Database_Offline;
import core.pelviria.db.offline.OfflineCourse;
import core.pelviria.db.offline.OfflineManager;
import core.pelviria.db.offline.OfflineRepository;
import core.pelviria.eventlist.EventListFragment;
import core.pelviria.globalSearch.Activity_GlobalSearch;
import core.pelviria.globalSearch.GlobalSearchFragment;
import core.pelviria.goalListing.GoalsFragment;
import core.pelviria.goalListing.GoalsListingFragment;
import core.pelviria.goalListing.MyGoalsFragment;
import core.pelviria.groups.GroupsListFragment;
import core.pelviria.home_page.HomePageFragment;
import core.pelviria.inbox.Activity_Inbox;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.leaderboard.Activity_LeaderboardDashboard;
import core.pelviria.login.Activity_LoggingIn;
import core.pelviria.my_certificates.Activity_MyCertificates;
import core.pelviria.my_certificates.MyCertificatesState;
import core.pelviria.my_onboarding.MyOnboardingFragment;
import core.pelviria.offline.course_card.CourseCardFragment;
import core.pelviria.offline.course_card.OfflineStatusDialog;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.profile.ProfileFragment;
import core.pelviria.profile.Activity_FriendRequests;
import core.pelviria.push_notifications.Activity_Notifications;
import core.pelviria.settings.Activity_ChangeLanguage;
import core.pelviria.settings.Activity_Help;
import core.pelviria.settings.Activity_HelpPathway;
import core.pelviria.settings.Activity_NewSettings;
import core.pelviria.settings.Activity_UltiSupport;
import core.pelviria.settings.my_settings.Activity_MySettings;
import core.pelviria.skillsAndJobsPerformance.Activity_SkillsAndJobsPerformance;
import core.pelviria.skillsManualAssessment.Activity_SelectMember;
import core.pelviria.skillsManualAssessment.AssessmentListFragment;
import core.pelviria.skillsManualAssessment.AssessmentViewModel;
import core.pelviria.standalone_polls.StandalonePollsFragment;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.CacheManager;
import core.pelviria.utils.ContentUploader;
import core.pelviria.utils.FileUtils;
import core.pelviria.utils.OfflineRequestQueue;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.UploadManager;
import core.pelviria.wall.WallFragment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts every top-level screen in one content frame and routes menu taps, home-screen callbacks,
 * dialogs and activity results to them. Most screens are identified by the int in currentScreen,
 * and by lastAction, which is also the tag of the fragment in the content frame.
 */
public class Activity_Home extends PelviriaActivity implements HomeScreenListener, AlertDialogFragment.OnAlertButtonListener, CategoryPickerFragment.CategoryListener, HomePageFragment.HomeCallbacks, AppRatingDialog.RatingListener {

    /**
     * Set to this activity as the first step of onCreate. Anonymous listeners and helper calls
     * that need a Context or an Activity use it instead of Activity_Home.this.
     */
    private Activity_Home activityContext;
    /**
     * The "pelviriaAuth" preferences file, opened in private mode (0) in onCreate. It holds the
     * tutorial flags, the "auto_logout" switch read on back press, and the "forceLogout" and
     * "forceRelogin" version strings that gate onCreate.
     */
    private SharedPreferences preferences;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ImageButton rightMenuButton;
    /**
     * Rows at the bottom of the left drawer, bound in bindViews. Each row starts a separate
     * activity (help, notifications, settings), and their icons and labels are tinted with the
     * academy's accent colour.
     */
    private RelativeLayout helpRelative, notificationsRelative, settingsRelative;
    private ActionBarDrawerToggle drawerToggle;
    private LinearLayout centreTitleContainer;
    private TextView centreTitleUpTextView;
    /**
     * centreTitleDownTextView is the subtitle line under the centred title. setTitle fills it and
     * hides it when the text is empty. The four other views are the entries of the My Training
     * dropdown.
     */
    private TextView myCoursesText, myCurriculaText, myEventsText, myExternalCoursesText,  centreTitleDownTextView;
    /**
     * The dropdown under the centred title that lists the My Training tabs.
     * setTrainingMenuExpanded shows and hides it with a transition, and the home button click also
     * sets it to GONE directly.
     */
    private LinearLayout myTrainingMenu;
    /**
     * Number of the screen shown now. Values used here: 2 profile, 4 self-assessments, 5 inbox, 6
     * friend requests, 11 My Training, 12 courses, 13 non-corporate courses, 14 curricula, 15
     * events, 16 downloads, 17 content, 18 feeds, 19 wall, 20 groups, 22 polls, 25 career paths,
     * 27 home page, 31 manage, 35 to 37 goals, 39 my dashboard, 40 my onboarding. It is saved as
     * "selectedMenuItemId" and passed to the menu adapter for highlighting.
     */
    private int currentScreen;
    /**
     * The academy the screens are built for. onCreate takes it from the application before
     * bindViews, and setAcademyAndShow replaces it. Most show* methods dereference it, so it has
     * to be set before any of them runs.
     */
    private Academy academy;
    /**
     * Assigned by showFeeds. showWall builds the same kind of fragment but keeps it in a local
     * variable.
     */
    private WallFragment wallFragment;
    private CoordinatorLayout coordinator;
    /**
     * Inflated in setupToolbar without a parent, then added to the drawer layout as the right-hand
     * drawer by setupSideContent. That is why setupSideContent must run after setupToolbar.
     */
    private NavigationView rightNavigation;
    /**
     * The category picker in the right drawer. onStart looks it up again by tag, so after
     * recreation this points at the instance the fragment manager restored.
     */
    private CategoryPickerFragment sideContentFragment;
    /**
     * The red dot on the notifications row. updateOfflineBanner toggles it on every onResume.
     */
    private View notificationsBubble;
    /**
     * Visibility is set only through setHomeButtonVisible, which hides it for personal academies.
     * A tap shows the home page.
     */
    private ImageButton homeButton;
    /**
     * Found in onCreate after bindViews, setupToolbar and setupSideContent, but before the first
     * show* call, because nearly every show* method sets its visibility.
     */
    private ImageButton searchButton;
    /**
     * The application object, cast once in onCreate. It supplies the user id, the current academy,
     * the academy list, the pending drawer flag and the update flag.
     */
    private Application_Pelviria app;
    /**
     * Static, so it outlives this instance and is shared by every Activity_Home. It holds
     * "section-screen" or "section-screen-filter", e.g. "academy-courses-enrolled". restoreState
     * and the search button split it on "-", and onActivityResult and onRequestPermissionsResult
     * look up the current fragment by it.
     */
    private static String lastAction;
    /**
     * Static, so the two-press logout window in onBackPressed survives recreation of the activity.
     */
    private static long lastBackPressTime;
    /**
     * The left drawer list. Its adapter is replaced every time the observer in loadMenuAdapter
     * fires, so getAdapter() returns whichever adapter was set most recently, or null before the
     * first callback.
     */
    private RecyclerView menuRecyclerView;
    /**
     * A FeatureType value from the "initialScreen" launch extra. When it is not null, onCreate
     * shows that screen and skips restoreState. It is forced to null on recreation.
     */
    private String initialScreen;
    /**
     * Handles taps in the left drawer menu. The screen ints match the ones the show* methods store
     * in currentScreen, so the adapter can highlight the chosen row afterwards.
     */
    private HomeMenuAdapter.HomeMenuListener menuListener = new HomeMenuAdapter.HomeMenuListener() {
        // Only starts the change-academy activity. currentScreen and the drawer are left as they
        // are.
        @Override
        public void onChangeAcademy() {
            showChangeAcademy();
        }

        @Override
        public void onMenuItemSelected(int screen, String analyticsKey) {
            // The adapter is read once, before the switch, and the selection update at the end
            // goes to this instance.
            final HomeMenuAdapter adapter = (HomeMenuAdapter)menuRecyclerView.getAdapter();

            // Closes the drawer before switching screens, so the new content is visible at once.
            drawerLayout.closeDrawer(Gravity.START);

            // A null or empty key logs nothing, so menu rows without an analytics key still
            // navigate normally.
            if (!TextUtils.isEmpty(analyticsKey)) {
                Bundle b = new Bundle();
                b.putString(Analytics.PARAM_MENU_ITEM, analyticsKey);
                Analytics.logEvent(Analytics.EVENT_MENU_SELECTED, b);
            }

            // The rating counters are keyed by user id, so each user on a shared device builds up
            // their own count before the rating prompt appears.
            AppRatingCounter appRatingCounter = Application_Pelviria.getInstance().getAppRating();

            // Screen numbers without a case fall to default. Nothing is shown, but the selection
            // refresh after the switch still runs.
            switch (screen) {
                case 2: {
                    showProfile();
                    break;
                }
                case 3: {
                    showLeaderboard();
                    break;
                }
                case 4: {
                    showSelfAssessments();
                    break;
                }
                case 5: {
                    showInbox();
                    break;
                }
                case 6: {
                    showFriendRequests();
                    break;
                }
                // Starts the language activity. currentScreen keeps its old value, so the
                // highlight stays on the previous row.
                case 7:
                    showChangeLanguage();
                    break;
                // Only opens the confirmation dialog. The logout itself runs in
                // onAlertButtonClicked once the user confirms.
                case 8: {
                    showLogoutDialog();
                    break;
                }
                case 11: {
                    if(academy == null)
                        showMyTraining("myCourses",true,false);
                    // The academy's preferred training tab picks which My Training tab opens.
                    // Values it does not list fall back to "myCourses".
                    switch (academy.getTrainingTab()) {
                        case "courses":
                            showMyTraining("myCourses",true,false);
                            break;
                        case "curricula":
                            showMyTraining("myCurricula",true,false);
                            break;
                        case "events":
                            showMyTraining("myEvents",true,false);
                            break;
                        case "external":
                            showMyTraining("myExternalCourses",true,false);
                            break;
                        default:
                            showMyTraining("myCourses",true,false);
                            break;
                    }
                    // For user id 42 the key is "myTrainingCounter_42", and each tap on My
                    // Training adds 1 to it. Home page taps do the same under
                    // "homePageCounter_42".
                    appRatingCounter.incrementCounter("myTrainingCounter_" + app.getUserId(), 1);
                    break;
                }
                case 12: {
                    // fromContent is false, so the course list replaces the content without a
                    // back-stack entry, as every menu-driven screen does.
                    showCourses(academy, false);
                    break;
                }
                case 13: {
                    showNonCorporateCourses("enrolled");
                    break;
                }
                case 14: {
                    // showAll is true, so this is the full curricula list, screen 14, and not the
                    // enrolled view under My Training.
                    showCurricula(academy, true);
                    break;
                }
                case 15: {
                    // showAll true and fromContent false give the full events list (screen 15)
                    // with no back-stack entry.
                    showEvents(academy, true, false);
                    break;
                }
                case 16: {
                    showDownloads();
                    break;
                }
                case 17: {
                    showContent();
                    break;
                }
                case 18: {
                    // Menu-driven, so no back-stack entry. The home-page callback onShowFeeds
                    // passes true instead.
                    showFeeds(false);
                    break;
                }
                case 19: {
                    showWall();
                    break;
                }
                case 20: {
                    showGroups(false, false);
                    break;
                }
                case 22: {
                    showPolls(false);
                    break;
                }
                case 24:
                    // Does nothing when the academy's external URL is null or empty, so
                    // currentScreen and the highlight stay on the previous screen.
                    showExternalUrl();
                    break;
                case 25: {
                    showCareerPaths();
                    break;
                }
                case 26: {
                    showAnnouncements();
                    break;
                }
                case 27: {
                    showHomePage();
                    appRatingCounter.incrementCounter("homePageCounter_" + app.getUserId(), 1);
                    break;
                }
                case 31: {
                    showManage();
                    break;
                }
                case 32: {
                    showMySettings();
                    break;
                }
                case 33: {
                    showCertificates();
                    break;
                }
                case 35: {
                    showMyGoals();
                    break;
                }
                case 36: {
                    showTeamsGoals();
                    break;
                }
                case 37: {
                    showOrganizationalGoals();
                    break;
                }
                case 39: {
                    showMyDashboard();
                    break;
                }
                case 40:{
                    showMyOnboarding();
                    break;
                }
                default:
                    break;
            }

            // Runs after the switch because each show* method has updated currentScreen by now.
            // Entries that only start another activity leave it as it was, so the old selection
            // stays.
            adapter.updateSelection(currentScreen, true);
            // Redraws the rows after updateSelection, so the highlight and expanded sections
            // reflect the screen just opened.
            adapter.refreshItems();
            // Called for every menu tap, so incremented counters are checked right away.
            appRatingCounter.maybeShowRatingDialog(Activity_Home.this);
        }
    };

    /**
     * One-shot listener. It unregisters itself on the first result, so a retry has to add it
     * again. That is why "syncLogout" and "retrySync" in onAlertButtonClicked call addSyncListener
     * before startSync.
     */
    final OfflineManager.OfflineManagerListener syncListener = new OfflineManager.OfflineManagerListener() {
        @Override
        public void onSyncResult(boolean failed) {
            // Detaching happens before either outcome is handled, so the listener is already
            // removed when logout leaves this activity or when the retry dialog re-adds it.
            OfflineManager.getInstance().removeListener(this);
            if (failed) {
                // Shows the retry prompt after a one-second delay instead of at once. It reuses
                // the "syncLogout" id, so "Try again" goes back through the same sync-then-logout
                // path. The progress dialog is dismissed inside the same runnable.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                        builder.setId("syncLogout");
                        builder.setMessage(PelviriaUtils.translateText(Activity_Home.this, "Syncing progress failed. Try again?"));
                        builder.setOkText(PelviriaUtils.translateText(Activity_Home.this, "Try again"));
                        builder.setCancelText(PelviriaUtils.translateText(Activity_Home.this, "Cancel"));
                        builder.build().show(getSupportFragmentManager(), "syncLogout");
                        // Uses the same tag under which onAlertButtonClicked showed the "Syncing"
                        // progress dialog, so this closes that dialog once the retry prompt is up.
                        dismissDialogFragment("DialogFragment_Offline");
                    }
                }, 1000L);
            } else {
                // A successful sync is the only path from "syncLogout" to the actual logout, so
                // progress that was not submitted is never dropped silently.
                logout();
            }
        }
    };

    /**
     * Screen 16 hides the home and search buttons and adds no back-stack entry.
     * setMenuButtonVisible is not called here, so the right-drawer button and its lock mode stay
     * as the previous screen left them.
     */
    private void showDownloads() {
        setHomeButtonVisible(false);
        searchButton.setVisibility(View.GONE);

        currentScreen = 16;

        PelviriaUtils.logMessage("show downloads");
        setLastAction("academy-downloads");
        setTitle(PelviriaUtils.translateSafe("Available Offline"), null);

        // The user id is passed in explicitly, so the list shows only this user's offline courses
        // for the current academy.
        CourseCardFragment f = CourseCardFragment.newInstance(new CourseCardFragment.CourseCardState(getAcademy(), null, PelviriaUtils.getUserId(), false));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);
        transaction.commit();
    }

    /**
     * Opens the dashboard as its own activity. currentScreen, lastAction and the toolbar do not
     * change.
     */
    private void showEmployeesDashboard() {
        Intent intent = new Intent(this, Activity_GeneralDashboard.class);
        startActivity(intent);
    }

    /**
     * Sets currentScreen to 6 even though the content frame is untouched, so the menu highlights
     * friend requests while the other activity is on top.
     */
    private void showFriendRequests() {
        currentScreen = 6;
        Intent i = new Intent(this, Activity_FriendRequests.class);
        startActivity(i);
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * fromContent is true when this is opened from inside another screen. The groups list then
     * goes on the back stack, so back returns to that screen.
     */
    private void showGroups(boolean fromContent, boolean toMyGroups) {
        // Screen 20. The right-drawer button depends on whether the academy is personal, and the
        // back stack is used only when fromContent is true.
        setHomeButtonVisible(true);
        searchButton.setVisibility(View.GONE);
        currentScreen = 20;

        PelviriaUtils.logMessage("show groups");
        // Personal academies have no right-side filter drawer for groups. They also get a
        // different lastAction section, so restore picks the "personal" branch.
        setMenuButtonVisible(!academy.isPersonal());
        setLastAction(academy.isPersonal() ? "personal-groups" : "academy-groups");
        setTitle(PelviriaUtils.translateSafe("Groups"), null);

        // toMyGroups is passed through to the fragment together with the academy id. onShowGroups
        // takes it from the caller, and menu and restore paths pass false.
        GroupsListFragment f = GroupsListFragment.newInstance(academy.getId(), toMyGroups);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);

        if (fromContent)
            transaction.addToBackStack("groups");

        transaction.commit();
    }

    /**
     * Chooses the help destination from the current academy, the login method and the brand index.
     * The checks run in order, and the first match wins.
     */
    private void showHelp() {
        // The branches test a specific academy id, the login method and the brand index. The
        // web-based branches send the user outside the app or into its web view, and the rest open
        // in-app help activities.
        Analytics.logEvent("help_initiated", null);

        PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "app", "ticket send", "");
        if(Application_Pelviria.getInstance().getCurrentAcademy().getId() == 570859353 && PelviriaUtils.getBrandIndex(activityContext) == 0)
            startActivity( new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://helpdesk.example/hc/en-us/requests/new?ticket_form_id=360000232572")));
        else if (PelviriaUtils.getLoginWay(Application_Pelviria.getInstance()) == 2 && PelviriaUtils.getBrandIndex(activityContext) == 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("wall", true);
            bundle.putString("nolecture", PelviriaUtils.translateSafe("Help & Support"));
            bundle.putString("url", "https://help.example/hc/en-us/categories/360000485591-Contact-Us");
            bundle.putBoolean("noAuth", true);
            Intent i = new Intent(activityContext, WebsiteViewLollipop.class);
            i.putExtras(bundle);
            activityContext.startActivity(i);
        }
        else if(PelviriaUtils.getBrandIndex(activityContext) == 5) {
            startActivity(new Intent(activityContext, Activity_UltiSupport.class));
        }
        else if(PelviriaUtils.getBrandIndex(activityContext) == 6) {
            startActivity(new Intent(activityContext, Activity_HelpPathway.class));
        }
        else if(PelviriaUtils.getBrandIndex(activityContext) == 1) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://servicedesk.example/")));
        }
        else {
            startActivity(new Intent(activityContext, Activity_Help.class));
        }


    }

    /**
     * A personal academy never shows the home button, whatever the caller asks for.
     */
    private void setHomeButtonVisible(boolean visible) {
        // Example: a personal academy with visible true gives GONE. A non-personal academy with
        // visible true gives VISIBLE, and with false gives GONE.
        homeButton.setVisibility(academy.isPersonal() ?
                View.GONE :
                visible ?
                        View.VISIBLE :
                        View.GONE);
    }

    /**
     * Screen 27 with lastAction "academy-homePage". The right drawer is locked, and the home and
     * search buttons are hidden because this is the home screen itself.
     */
    private void showHomePage() {
        Bundle bundle = new Bundle();
        bundle.putString("selected_screen", "homepage");
        Analytics.logEvent("pathway_screen", bundle);

        setHomeButtonVisible(false);
        searchButton.setVisibility(View.GONE);

        // Runs before the title is set below. The tutorial changes the title and arrow itself and
        // puts them back when it is dismissed.
        showHomePageTutorial();

        currentScreen = 27;
        setMenuButtonVisible(false);
        setLastAction("academy-homePage");
        setTitle(PelviriaUtils.translateSafe("Home"), null);

        // The fragment gets the academy id, the current user id and this activity. The on*
        // overrides further down are the activity's entry points for the home page and other
        // screens.
        HomePageFragment f = HomePageFragment.newInstance(
                new HomePageFragment.HomeState(
                        academy.getId(),
                        Application_Pelviria.getInstance().getUserId()
                ), activityContext);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);

        transaction.commit();
    }

    /**
     * The tutorial appears at most once per user, because it is keyed by user id and stored as
     * false on dismissal. It also needs tutorials to be enabled globally, brand index 6, and app
     * version exactly "8.0.2".
     */
    private void showHomePageTutorial() {
        // Example: for user id 42 the key is "showHomePageTutorial42". A second user on the same
        // device has their own key and still sees the tutorial once.
        final String key = "showHomePageTutorial" + getApp().getUserId();

        // Both preference lookups have defaults: "disableTutorials" false and the per-user key
        // true. On a fresh install only the brand and version checks decide.
        if (!preferences.getBoolean("disableTutorials", false) &&
                preferences.getBoolean(key, true) &&
                PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 6 &&
                PelviriaUtils.getAppVersion(Application_Pelviria.getInstance()).equals("8.0.2")) {

            setTitle(PelviriaUtils.translateSafe("Home"), null);
            // The dropdown arrow is removed while the tutorial highlights the title container.
            centreTitleUpTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

            String list1Item1 = PelviriaUtils.translateSafe("New mobile app homepage with a dashboard view");
            String list1Item2 = PelviriaUtils.translateSafe("Find answers quickly with a new Resources  page, including the ability to ‘favorite’ Resources that you use often");
            String list1Item3 = PelviriaUtils.translateSafe("Search improvements");
            String list1Item4 = PelviriaUtils.translateSafe("Many more under the hood improvements");
            // Targets the centre title container. The tutorial title is an empty translated
            // string, and the description is the four translated items, each prefixed with a
            // bullet and separated by newlines.
            TapTarget target = TapTarget.forView(
                    findViewById(R.id.centre_title_container),
                    PelviriaUtils.translateSafe(""),
"• " + list1Item1 + "\n" +"• " + list1Item2 + "\n" +"• " + list1Item3  + "\n" + "• " + list1Item4);

            target.outerCircleColor(R.color.light_blue);
            target.outerCircleAlpha(0.96f);
            target.targetCircleColor(R.color.white);
            target.titleTextSize(18);
            target.titleTextColor(R.color.white);
            target.descriptionTextSize(14);
            target.descriptionTextColor(R.color.white);
            target.dimColor(R.color.black);
            target.drawShadow(true);
            // Not cancelable, so tapping outside the circle does not dismiss the view. Clicking
            // the target is the path shown here that stores the flag.
            target.cancelable(false);
            target.tintTarget(true);
            target.transparentTarget(false);
            target.targetRadius(60);

            // Attaches the highlight over this activity's window. The listener below is the only
            // code that reacts when it closes.
            TapTargetView.showFor(this, target, new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                    super.onTargetClick(view);
                    // Persisting the key here, in the dismiss callback, means a tutorial that is
                    // interrupted will show again on the next visit.
                    preferences.edit().putBoolean(key, false).apply();
                    // The title is switched back to the My Training layout, including the dropdown
                    // arrow, when the tutorial closes.
                    setTitle(PelviriaUtils.translateSafe("My Training"), null);
                    Drawable arrowDown = PelviriaUtils.tintDrawable(
                            Activity_Home.this,
                            R.drawable.arrow_down,
                            PelviriaUtils.getGreyTextColor());
                    centreTitleUpTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDown, null);
                }
            });
        }
    }

    /**
     * Screen 5 is recorded for the menu highlight. The academy id is passed under "academyId" for
     * the inbox activity.
     */
    private void showInbox() {
        currentScreen = 5;
        Intent i = new Intent(this, Activity_Inbox.class);
        i.putExtra("academyId",academy.getId());
        startActivity(i);
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * The leaderboard opens as a separate activity, but this activity's right-drawer button is
     * still hidden and locked first. The state uses the academy id as filterId, the user id as
     * groupId and the filter name "learner".
     */
    private void showLeaderboard() {
        setMenuButtonVisible(false);
        Activity_LeaderboardDashboard.DashboardState state = new Activity_LeaderboardDashboard.DashboardState();
        state.filterId = getAcademy().getId();
        state.groupId = getApp().getUserId();
        state.filterName = "learner";
        Intent intent = new Intent(this, Activity_LeaderboardDashboard.class);
        intent.putExtra(Activity_LeaderboardDashboard.STATE_KEY, state);
        startActivity(intent);
    }

    /**
     * Offers a plain logout unless the offline manager holds unsynced changes. In that case the
     * dialog id becomes "syncLogout", and confirming syncs first.
     */
    private void showLogoutDialog() {
        // The id doubles as the dialog's fragment tag and as the dialogId that
        // onAlertButtonClicked switches on. "logout" and "syncLogout" are the two values.
        String id = "logout";
        String message = "This will log you out of the application";
        String okButton = "OK";

        // Any pending count above zero, even 1, switches to the sync-first dialog. The three
        // strings are translated only after this choice.
        if (OfflineManager.getInstance().getPendingCount() > 0) {
            id = "syncLogout";
            message = "You have unsubmitted progress";
            okButton = "Sync and Logout";
        }

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId(id);
        builder.setMessage(PelviriaUtils.translateText(this, message));
        builder.setOkText(PelviriaUtils.translateText(this, okButton));
        builder.setCancelText(PelviriaUtils.translateText(this, "Cancel"));
        AlertDialogFragment dialog = builder.build();
        dialog.show(getSupportFragmentManager(), id);
    }

    /**
     * Screen 31 uses the academy's own name as the title, not a translated label. The admin
     * fragment is built from the whole academy object.
     */
    private void showManage() {
        setHomeButtonVisible(true);
        searchButton.setVisibility(View.GONE);
        currentScreen = 31;
        setMenuButtonVisible(false);
        setLastAction("academy-manage");
        setTitle(academy.getName(), null);

        AdminMenuFragment f = AdminMenuFragment.newInstance(new AdminMenuFragment.FragmentState(academy));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);
        transaction.commit();
    }

    /**
     * Starts the certificates activity with the academy id, the user id and a true flag as input.
     * The right-drawer button is hidden beforehand, even though the content frame stays the same.
     */
    private void showCertificates() {
        setMenuButtonVisible(false);

        Intent i = new Intent(this, Activity_MyCertificates.class);
        MyCertificatesState.Input input = new MyCertificatesState.Input(academy.getId(), app.getUserId(), true);
        i.putExtra("state", input);
        startActivity(i);
    }

    /**
     * Screen 39. The member dashboard fragment is built for the signed-in user from the name and
     * avatar stored in the auth preferences.
     */
    private void showMyDashboard() {
        Bundle bundle = new Bundle();
        bundle.putString("selected_screen", "my_dashboard");
        Analytics.logEvent("pathway_screen", bundle);

        setTitle(PelviriaUtils.translateSafe("My Dashboard"), null);
        //this is for the home button displayed in the toolbar
        setHomeButtonVisible(true);
        setLastAction("academy-myDashboard");
        searchButton.setVisibility(View.GONE);
        setMenuButtonVisible(false);
        currentScreen = 39;

        // When no name is stored, the translated word "Profile" is used as the user name.
        String userName = PelviriaUtils.getAuthPrefs(this).getString("name", PelviriaUtils.translateSafe("Profile"));
        String imageUrl = PelviriaUtils.getAuthPrefs(this).getString("imageUrl", "");

        // Falls back to the default avatar when the stored URL is empty, has one character, or
        // ends in "/", which means it has no file name. Spaces are encoded, e.g. "img/a b.png"
        // becomes "img/a%20b.png".
        if (imageUrl.equals("") || imageUrl.length() == 1 ||imageUrl.endsWith("/"))
            imageUrl = "https://www.learning.example/user/images/no-user-image_small.gif";

        if (imageUrl.contains(" "))
            imageUrl = imageUrl.replace(" ", "%20");
        String userPosition = "";

        // userPosition is always empty here, while loadMenuAdapter reads "jobAndUnit" from the
        // auth preferences for the same purpose.
        MemberDashboardFragment fragment = MemberDashboardFragment.newInstance(((Application_Pelviria)getApplication()).getUserId(), userName, userPosition, imageUrl, false, 1, true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment, lastAction);
        transaction.commit();
    }

    /**
     * Screen 40 with lastAction "academy-myOnboarding". restoreLastAction has no "myOnboarding"
     * case, so a restore from this tag leaves whatever screen onCreate already showed.
     */
    private void showMyOnboarding() {
        setTitle(PelviriaUtils.translateSafe("My Onboarding Dashboard"), null);
        //this is for the home button displayed in the toolbar
        setHomeButtonVisible(true);
        setLastAction("academy-myOnboarding");
        searchButton.setVisibility(View.GONE);
        setMenuButtonVisible(false);
        currentScreen = 40;

        MyOnboardingFragment fragment = MyOnboardingFragment.newInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment, lastAction);
        transaction.commit();
    }
    /**
     * tab is one of "myCourses", "myCurricula", "myEvents" or "myExternalCourses". Any other value
     * gives an empty subtitle and sets no lastAction. fromMenu forces a new fragment. fromContent
     * adds it to the back stack.
     */
    private void showMyTraining(String tab, boolean fromMenu, boolean fromContent) {
        // Screen 11 shows the home and search buttons and unlocks the right drawer with the plain
        // filter icon, undoing any filter-active icon from onSelectionChanged.
        setHomeButtonVisible(true);
        searchButton.setVisibility(View.VISIBLE);
        currentScreen = 11;
        int position;

        // Rebuilds the drawer menu. currentScreen is already 11 at this point, so the new adapter
        // highlights My Training.
        loadMenuAdapter();

        setMenuButtonVisible(true);
        rightMenuButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());

        // For brand index 11, opening My Training from the menu always lands on curricula,
        // whatever tab was asked for.
        if(fromMenu && PelviriaUtils.getBrandIndex(app) == 11)
            tab = "myCurricula";

        // Positions 0 to 3 match the tab order of the training menu. -1 marks an unknown tab.
        switch (tab) {
            case "myCourses":
                position = 0;
                break;
            case "myCurricula":
                position = 1;
                break;
            case "myEvents":
                position = 2;
                break;
            case "myExternalCourses":
                position = 3;
                break;
            default:
                position = -1;
                break;
        }

        String subTitle;
        switch (position) {
            case 0:
                subTitle = PelviriaUtils.translateSafe("My Courses");
                setLastAction("academy-courses-enrolled");
                Bundle b = new Bundle();
                b.putString("selected_screen", "my_training");
                Analytics.logEvent("pathway_screen", b);
                break;
            case 1:
                subTitle = PelviriaUtils.translateSafe("My Curricula");
                setLastAction("academy-curricula-enrolled");
                break;
            case 2:
                subTitle = PelviriaUtils.translateSafe("My Events");
                setLastAction("academy-events-enrolled");
                break;
            case 3:
                subTitle = PelviriaUtils.translateSafe("My External Courses");
                setLastAction("academy-courses-external");
                break;
            default:
                subTitle = "";
                break;
        }
        setTitle(PelviriaUtils.translateSafe("My Training"), subTitle);

        // setTitle clears the drawables, so the dropdown arrow has to be added after it.
        Drawable arrowDown = PelviriaUtils.tintDrawable(this, R.drawable.arrow_down, PelviriaUtils.getGreyTextColor());
        centreTitleUpTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDown, null);

        // Finds the fragment in the content frame by container id rather than by tag, so a My
        // Training fragment is recognised whatever tag it was added under.
        FragmentManager fm = getSupportFragmentManager();
        Fragment cppf = fm.findFragmentById(R.id.content_frame);

        // switch tab in place when the training screen is already shown
        if (!fromMenu && cppf instanceof MyTrainingFragment) {
            ((MyTrainingFragment)cppf).selectTab(tab);
        } else {
            // A new fragment is built whenever the call comes from the menu, or when another kind
            // of fragment is shown. It is tagged with the lastAction just set.
            MyTrainingFragment f = MyTrainingFragment.newInstance(academy, tab);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.content_frame, f, lastAction);
            // All tabs share the back-stack name "curriculum". Home-page callbacks pass
            // fromContent true, so back returns to the home page.
            if(fromContent)
                transaction.addToBackStack("curriculum");
            transaction.commit();
        }
    }

    /**
     * Screen 13 hides the home button, shows search and the right drawer, and tags the content
     * "personal-courses". restoreLastAction's "personal" branch leads back here.
     */
    private void showNonCorporateCourses(String coursesToShow) {
        setHomeButtonVisible(false);
        searchButton.setVisibility(View.VISIBLE);
        currentScreen = 13;

        loadMenuAdapter();

        setMenuButtonVisible(true);
        rightMenuButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());

        setLastAction("personal-courses");
        setTitle(PelviriaUtils.translateSafe("Non Corporate Courses"), null);
        FragmentManager fm = getSupportFragmentManager();
        // The last argument, 3, selects the non-corporate list mode of CourseListFragment.
        // showCourses passes 1.
        CourseListFragment f = CourseListFragment.newInstance(new CourseListFragment.CourseListState(getAcademy(), Application_Pelviria.getInstance().getUserId(), 3));
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);
        transaction.commit();
    }

    /**
     * Starts the notifications activity and closes the left drawer. currentScreen and lastAction
     * keep their values.
     */
    private void showNotifications() {
        Intent i = new Intent(this, Activity_Notifications.class);
        startActivity(i);
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Starts the onboarding dashboard activity with no extras and no state changes here.
     */
    private void showOnBoardingDashboard() {
        Intent i = new Intent(this, Activity_OnBoardingDashboard.class);
        startActivity(i);
    }

    private void showPendingCredits() {
        Intent i = new Intent(this, Activity_SelectMember.class);
        i.putExtra("acadId", academy.getId());
        startActivity(i);
    }

    /**
     * Shares screen 17 with showAcademyContent but tags the content "personal-content", so a
     * restore comes back through this method. Unlike showAcademyContent, it does not rebuild the
     * menu adapter.
     */
    private void showContent() {
        Bundle bundle = new Bundle();
        bundle.putString("selected_screen", "resources");
        Analytics.logEvent("pathway_screen", bundle);

        searchButton.setVisibility(View.VISIBLE);
        setHomeButtonVisible(true);
        currentScreen = 17;
        setMenuButtonVisible(true);

        rightMenuButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());

        setLastAction("personal-content");
        setTitle(PelviriaUtils.translateSafe("Content"), null);

        // A category passed in the launch intent opens the library on that category. Without one,
        // the academy decides whether the content library is visible.
        Category c = null;
        // Reads the activity's launch intent, so a category passed at launch applies every time
        // this screen is shown until the intent changes.
        if (getIntent().getExtras() != null)
            c = (Category)getIntent().getExtras().getSerializable("category");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The academy id is passed in the member-id position of LibraryFragment.newInstance.
        int memberId = academy.getId();
        if (c != null)
            transaction.replace(R.id.content_frame, LibraryFragment.newInstance(null, c, "", memberId, false), lastAction);
        else
            transaction.replace(R.id.content_frame, LibraryFragment.newInstance(null, null, "", memberId, academy.isContentLibraryVisible()), lastAction);
        transaction.commit();
    }

    /**
     * Despite the name, this only toggles the unread-notifications dot.
     */
    private void updateOfflineBanner() {
        // Called from onResume, so the dot is re-evaluated each time the user returns to this
        // activity.
        if (HomeNavigator.hasUnreadNotifications(this))
            notificationsBubble.setVisibility(View.VISIBLE); // show red dot if unread ones
        else
            notificationsBubble.setVisibility(View.GONE); // no unread ones
    }


    /**
     * Screen 19 with lastAction "personal-feeds". It builds the same kind of wall fragment as
     * showFeeds, with the same arguments, but with no back-stack option.
     */
    private void showWall() {
        setHomeButtonVisible(false);
        searchButton.setVisibility(View.GONE);
        currentScreen = 19;
        setMenuButtonVisible(false);
        setLastAction("personal-feeds");
        setTitle(PelviriaUtils.translateSafe("Wall"), null);
        WallFragment f = WallFragment.newInstance(0, true, 0, 0, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);
        transaction.commit();
    }

    /**
     * Restores the screen from the saved lastAction, or else from the "recreateView" intent extra.
     * Both use the same "section-screen[-filter]" format, e.g. "personal-courses-created" →
     * ("personal", "courses", "created"). A "recreateView" value that cannot be parsed falls back
     * to the academy's home screen.
     */
    private void restoreState(Bundle savedInstanceState) {
        // A saved bundle wins over the intent. A bundle without "lastAction" restores nothing, and
        // the screen onCreate already showed stays.
        if (savedInstanceState != null) {
            String savedAction = savedInstanceState.getString("lastAction");
            if (savedAction != null) {
                lastAction = savedAction;
                // Example: "academy-courses-enrolled" splits into three parts, so the filter is
                // "enrolled". "academy-homePage" gives two parts and a null filter.
                String[] lastActionArray = lastAction.split("-");
                if (lastActionArray.length > 2)
                    restoreLastAction(lastActionArray[0], lastActionArray[1], lastActionArray[2]);
                else
                    restoreLastAction(lastActionArray[0], lastActionArray[1], null);
            }
        } else {
            if (getIntent().getExtras() != null) {
                try {
                    // A missing "recreateView" yields null, and calling split on it throws. A
                    // value without "-", such as "academy", gives one part, so index 1 throws.
                    // Both end in the catch and the home screen.
                    String[] lastActionArray = getIntent().getExtras().getString("recreateView").split("-");
                    if (lastActionArray.length > 2)
                        restoreLastAction(lastActionArray[0], lastActionArray[1], lastActionArray[2]);
                    else
                        restoreLastAction(lastActionArray[0], lastActionArray[1], null);
                } catch (Exception e) {
                    setAcademyAndShow(academy);
                }
            } else
                setAcademyAndShow(academy);
        }

        // A pending flag on the application opens the left drawer once and is then cleared.
        if (app.getPendingFlag()) {
            drawerLayout.openDrawer(Gravity.START);
            app.setPendingFlag(false);
        }
    }

    /**
     * Screen 2. lastAction depends on whether the academy is personal, so restore goes to the
     * matching section, and both sections lead back here.
     */
    private void showProfile() {
        // Users without profile permission stay on their current screen. Nothing changes, not even
        // the title.
        if (academy.canViewProfile()) {
            Bundle bundle = new Bundle();
            bundle.putString("selected_screen", "my_profile");
            Analytics.logEvent("pathway_screen", bundle);

            setHomeButtonVisible(true);
            searchButton.setVisibility(View.GONE);
            currentScreen = 2;
            setMenuButtonVisible(false);
            setLastAction(academy.isPersonal() ? "personal-profile" : "academy-profile");
            // The title is the user's stored name. Without one it falls back to the translated
            // "Profile".
            setTitle(PelviriaUtils.getAuthPrefs(activityContext).getString("name", PelviriaUtils.translateSafe("Profile")), null);
            // The profile fragment gets the argument "me" set to true. The fragment's tag becomes
            // lastAction, which onActivityResult uses to find it.
            Fragment f = new ProfileFragment();
            Bundle b = new Bundle();
            b.putBoolean("me", true);
            f.setArguments(b);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, f, lastAction);
            transaction.commit();
        }
    }

    /**
     * Builds the toolbar, the left-drawer toggle and the right-drawer button, and inflates the
     * right navigation view that setupSideContent attaches later.
     */
    private void setupToolbar() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Inflated without a parent. setupSideContent attaches it to the drawer layout later, at
        // index 2, with a 280dp width.
        rightNavigation = (NavigationView) getLayoutInflater().inflate(R.layout.right_navigation, null);
        rightMenuButton = (ImageButton) findViewById(R.id.right_menu);
        rightMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                setTrainingMenuExpanded(false);
                // Toggles the right drawer and closes the left one first, so both are never open
                // together. If the drawer is not ready, the button is shown again instead.
                try {
                    if (drawerLayout.isDrawerOpen(Gravity.END))
                        drawerLayout.closeDrawer(Gravity.END);
                    else {
                        drawerLayout.closeDrawer(Gravity.START);
                        drawerLayout.openDrawer(Gravity.END);
                    }
                } catch (Exception e) {
                    setMenuButtonVisible(true);
                }
            }
        });

        // The toggle ties the toolbar's navigation icon to the left drawer. Closing the drawer
        // hides the keyboard and collapses the training dropdown, and opening it only hides the
        // keyboard.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                hideKeyboard();
                setTrainingMenuExpanded(false);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                hideKeyboard();
            }
        };
        // The toolbar becomes the action bar first, so the toggle's indicator and
        // onOptionsItemSelected route through it.
        setSupportActionBar(toolbar);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
        PelviriaUtils.styleToolbar(toolbar);
    }

    private void showPerformanceReviewsByCycles() {
        Intent i = new Intent(this, Activity_PerformanceReviewsByCycles.class);
        startActivity(i);
    }

    /**
     * Rebuilds the menu adapter each time the offline-course list changes. The adapter gets
     * whether any offline course exists, the currentScreen at that moment, and the shared
     * expandedSections list, so the open sections survive a rebuild.
     */
    private void loadMenuAdapter() {

        // Each call builds a new repository query for this academy's and user's offline courses.
        // The observer is tied to this activity's lifecycle, so it only delivers while the
        // activity is started and is removed on destroy.
        new OfflineRepository(Database_Offline.getInstance(Application_Pelviria.getInstance()).getOfflineDao())
                .getOfflineCourses(getAcademy(), PelviriaUtils.getUserId())
                .observe(this, new Observer<List<OfflineCourse>>() {
                    @Override
                    public void onChanged(List<OfflineCourse> offlineCourses) {
                        Context context = getBaseContext();
                        
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                        menuRecyclerView.setLayoutManager(layoutManager);

                        HomeMenuAdapter menuAdapter;
                        String userName = PelviriaUtils.getAuthPrefs(activityContext).getString("name", PelviriaUtils.translateSafe("Profile"));
                        String imageUrl = PelviriaUtils.getAuthPrefs(activityContext).getString("imageUrl", "");

                        // Same avatar fallback and space encoding as showMyDashboard and
                        // showSelfAssessments. Example: an empty string or "/" falls back to the
                        // default image, and "a b.png" becomes "a%20b.png".
                        if (imageUrl.equals("") || imageUrl.length() == 1 || imageUrl.endsWith("/"))
                            imageUrl = "https://www.learning.example/user/images/no-user-image_small.gif";

                        if (imageUrl.contains(" "))
                            imageUrl = imageUrl.replace(" ", "%20");
                        String userPosition = PelviriaUtils.getAuthPrefs(activityContext).getString("jobAndUnit", "");

                        // currentScreen is read when the observer fires, not when loadMenuAdapter
                        // is called. An empty offline list passes false, and expandedSections is
                        // the same list object on every rebuild.
                        menuAdapter = new HomeMenuAdapter(userName, imageUrl, userPosition, getCurrentUser(), offlineCourses.size() > 0,currentScreen, menuListener, expandedSections);
                        menuRecyclerView.setAdapter(menuAdapter);
                    }
                });

    }

    private void showPerformanceReviewsByEmployees() {
        Intent i = new Intent(this, Activity_PerformanceReviewsByEmployees.class);
        i.putExtra("title", PelviriaUtils.translateSafe("Employees"));
        startActivity(i);
    }

    /**
     * Filled in onCreate from the saved state, or as a new list, before the first loadMenuAdapter
     * call reads it.
     */
    private ArrayList<Integer> expandedSections;
    /**
     * Reads colours from the academy, so academy must be set before this runs. Color.parseColor
     * throws on a malformed value, and the catch in onCreate then logs the user out.
     */
    private void bindViews() {
        // Runs once from onCreate. It finds the title, dropdown, drawer-footer and menu views,
        // sets their translated texts and listeners, and paints them with the academy's colours.
        myTrainingMenu = (LinearLayout) findViewById(R.id.my_training_menu);
        centreTitleUpTextView = (TextView) findViewById(R.id.centre_title_up_text_view);
        centreTitleUpTextView.setTypeface(PelviriaUtils.typeface);
        centreTitleUpTextView.setTextColor(PelviriaUtils.getGreyTextColor());
        centreTitleDownTextView = (TextView) findViewById(R.id.centre_title_down_text_view);
        centreTitleDownTextView.setTextColor(PelviriaUtils.getGreyTextColor());
        centreTitleContainer = (LinearLayout) findViewById(R.id.centre_title_container);

        // Starts with the My Training title. The first show* call in onCreate then sets the real
        // one.
        setTitle(PelviriaUtils.translateSafe("My Training"), null);

        myCoursesText = (TextView) findViewById(R.id.my_training_menu_my_courses);
        myCoursesText.setText(PelviriaUtils.translateSafe("My Courses"));
        myCurriculaText = (TextView) findViewById(R.id.my_training_menu_my_curricula);
        myCurriculaText.setText(PelviriaUtils.translateSafe("My Curricula"));
        myEventsText = (TextView) findViewById(R.id.my_training_menu_my_events);
        myEventsText.setText(PelviriaUtils.translateSafe("My Events"));
        myExternalCoursesText = (TextView) findViewById(R.id.my_training_menu_my_external_courses);
        myExternalCoursesText.setText(PelviriaUtils.translateSafe("My External Courses"));
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        helpRelative = (RelativeLayout) findViewById(R.id.help_relative);
        notificationsBubble = findViewById(R.id.notifications_bubble);
        notificationsRelative = (RelativeLayout) findViewById(R.id.notifications_relative);
        settingsRelative = (RelativeLayout) findViewById(R.id.settings_relative);
        menuRecyclerView = (RecyclerView) findViewById(R.id.menu_recycler_view);
        
        homeButton = (ImageButton) findViewById(R.id.home_button);
        homeButton.setImageDrawable(PelviriaUtils.getHomeIcon());

        myTrainingMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTrainingMenuExpanded(false);
            }
        });
        // Before opening, the dropdown entries are refreshed from the academy, so a tab disappears
        // when the academy has nothing of that kind.
        centreTitleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title dropdown only works on the My Training screen (11).
                if (currentScreen != 11)
                    return;

                myCoursesText.setText(PelviriaUtils.translateSafe("My Courses"));
                // Each tab entry is hidden when the academy has nothing enrolled of that kind.
                myCoursesText.setVisibility(!academy.hasEnrolledCourses() ?
                        View.GONE :
                        View.VISIBLE);

                myCurriculaText.setText(PelviriaUtils.translateSafe("My Curricula"));
                myCurriculaText.setVisibility(!academy.hasEnrolledCurricula() ?
                        View.GONE :
                        View.VISIBLE);

                myEventsText.setText(PelviriaUtils.translateSafe("My Events"));
                myEventsText.setVisibility(!academy.hasEnrolledEvents() ?
                        View.GONE :
                        View.VISIBLE);

                myExternalCoursesText.setVisibility(!academy.hasExternalCourses() ?
                        View.GONE :
                        View.VISIBLE);
                // Toggles the dropdown: when it is visible it closes, otherwise it opens and the
                // arrow points up.
                setTrainingMenuExpanded(myTrainingMenu.getVisibility() != View.VISIBLE);
                hideKeyboard();

            }
        });
        myCoursesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrainingSubmenu(0);
            }
        });
        myCurriculaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrainingSubmenu(1);
            }
        });
        myEventsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrainingSubmenu(2);
            }
        });
        myExternalCoursesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4 selects external courses. showTrainingSubmenu has no case 3.
                showTrainingSubmenu(4);
            }
        });
        helpRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelp();
            }
        });
        notificationsRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotifications();
            }
        });
        settingsRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettings();
            }
        });
        // parseColor throws IllegalArgumentException on a string it cannot read. The background
        // colour fills the root, the menu list and the bottom area.
        findViewById(R.id.rel_root).setBackgroundColor(Color.parseColor(academy.getBackgroundColor()));
        menuRecyclerView.setBackgroundColor(Color.parseColor(academy.getBackgroundColor()));

        // The accent colour is used for the divider line and to tint the three footer icons and
        // labels.
        int menuTextColor = Color.parseColor(academy.getAccentColor());

        findViewById(R.id.line).setBackgroundColor(menuTextColor);
        findViewById(R.id.notifications).setBackground(PelviriaUtils.tintDrawable(this, R.drawable.main_menu_notifications_icon_phone, menuTextColor));
        findViewById(R.id.settings).setBackground(PelviriaUtils.tintDrawable(this, R.drawable.main_menu_settings_icon_phone, menuTextColor));
        findViewById(R.id.help).setBackground(PelviriaUtils.tintDrawable(this, R.drawable.main_menu_help_icon_phone, menuTextColor));

        TextView notificationsTextView = (TextView) findViewById(R.id.notifications_text_view);
        notificationsTextView.setText(PelviriaUtils.translateSafe("Notifications"));
        notificationsTextView.setTextColor(menuTextColor);

        TextView settingsTextView = (TextView) findViewById(R.id.settings_text_view);
        settingsTextView.setText(PelviriaUtils.translateSafe("Settings"));
        settingsTextView.setTextColor(menuTextColor);

        TextView helpTextView = (TextView) findViewById(R.id.help_button_text_view);
        helpTextView.setText(PelviriaUtils.translateSafe("Help"));
        helpTextView.setTextColor(menuTextColor);

        findViewById(R.id.bottom_grey).setBackgroundColor(Color.parseColor(academy.getBackgroundColor()));
    }

    /**
     * When hidden, the right drawer is also locked closed, so it cannot be swiped open on screens
     * that have no filters.
     */
    private void setMenuButtonVisible(boolean visible) {
        // Example: false hides the button and locks the right drawer closed, and true shows it and
        // unlocks it. Screens without filters pass false.
        rightMenuButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        drawerLayout.setDrawerLockMode(!visible ?
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED :
                DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
    }

    /**
     * The category picker is placed in the right drawer view and told about the drawer and this
     * activity, so it can close the drawer and report changes to onSelectionChanged.
     */
    private void setupSideContent() {
        // Commits the category picker into the side frame under its TAG. onStart later looks it up
        // by that tag.
        sideContentFragment = CategoryPickerFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.side_content_frame, sideContentFragment, CategoryPickerFragment.TAG);
        transaction.commit();

        // The drawer is 280dp wide, converted to pixels, and fills the height. The END gravity is
        // what makes DrawerLayout treat the view as the right drawer.
        DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(PelviriaUtils.convertDpToPixels(this, 280), DrawerLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.END;
        // Inserted as the third child of the drawer layout.
        drawerLayout.addView(rightNavigation, 2, layoutParams);
        drawerLayout.setFitsSystemWindows(true);
        sideContentFragment.setDrawerLayout(drawerLayout);
        sideContentFragment.setParentListener(this);
    }

    /**
     * Builds the search scopes from what the academy offers. Brand index 6 lists "library" first,
     * and only the other branch counts the course catalog for "courses". An empty filter leaves
     * the scope choice to the search screen.
     */
    private void showSearch(String filter) {
        // Opens global search as a separate activity with scopes built from the academy's features
        // and the filter from the search button.
        PelviriaUtils.logMessage("show search");

        long id = Application_Pelviria.getInstance().getUserId();

        // Example: an academy with courses and a library gives ["library", "courses"] for brand
        // index 6 and ["courses", "library"] otherwise. An academy with none of these features
        // gives an empty list.
        List<String> scopes = new ArrayList<>();

        if(PelviriaUtils.getBrandIndex(app) == 6) {
            if (academy.hasLibrary())
                scopes.add("library");

            if (academy.hasCourses() || academy.hasEnrolledCourses())
                scopes.add("courses");

            if (academy.hasCurricula() || academy.hasEnrolledCurricula())
                scopes.add("curricula");

            if (academy.hasEvents() || academy.hasEnrolledEvents())
                scopes.add("events");

        } else {
           if (academy.hasCourses() || academy.hasEnrolledCourses() || academy.hasCourseCatalog())
                scopes.add("courses");

            if (academy.hasCurricula() || academy.hasEnrolledCurricula())
                scopes.add("curricula");

            if (academy.hasLibrary())
                scopes.add("library");

            if (academy.hasEvents() || academy.hasEnrolledEvents())
                scopes.add("events");
        }

        Intent i = new Intent(this, Activity_GlobalSearch.class);
        // The state carries the academy id, the user id, a zero long, the scope list and the
        // filter. It is passed to the search activity under "state".
        GlobalSearchFragment.SearchState state = new GlobalSearchFragment.SearchState(
                academy.getId(),
                id,
                0L,
                scopes, filter);

        i.putExtra("state", state);
        startActivity(i);
    }

    /**
     * Clears the session before the user id is logged. The id is read from PelviriaUtils after
     * clearing, so its value depends on what clearUserSession resets.
     */
    private void logout() {
        // The event is logged before the session is cleared, while the current session data is
        // still in place.
        PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "logout", "", "");

        PelviriaUtils.clearUserSession(this);
        // The factory activity is started from this activity once the session is cleared.
        HomeNavigator.startFactoryActivityFromActivity(activityContext);
        Bundle b = new Bundle();
        b.putLong("user_id", PelviriaUtils.getUserId());
        Analytics.logEvent("user_logout", b);
    }

    /**
     * Screen 4. The assessment list is built for the signed-in user, marked as a self-assessment,
     * and shown without a back-stack entry.
     */
    private void showSelfAssessments() {
        setHomeButtonVisible(false);
        searchButton.setVisibility(View.GONE);
        currentScreen = 4;

        // Not in the "section-screen" form the search button expects. Splitting gives
        // "assessements" at index 1, so the search filter falls to "".
        setLastAction("self-assessements");
        setTitle(PelviriaUtils.translateSafe("Self-Assessments"), null);

        String userName = PelviriaUtils.getAuthPrefs(this).getString("name", "");
        String imageUrl = PelviriaUtils.getAuthPrefs(this).getString("imageUrl", "");

        if (imageUrl.equals("") || imageUrl.length() == 1 || imageUrl.endsWith("/"))
            imageUrl = "https://www.learning.example/user/images/no-user-image_small.gif";

        if (imageUrl.contains(" "))
            imageUrl = imageUrl.replace(" ", "%20");

        // The record is filled from the current user: the id from the application, the name from
        // the auth preferences (empty when missing), and the avatar URL.
        TrainingRecord tr = new TrainingRecord();
        tr.setId(getApp().getUserId());
        tr.setName(userName);
        // The avatar URL is carried in the comment field of the TrainingRecord.
        tr.setComment(imageUrl);

        // The view model is built here and handed to the fragment. The self-assessment flag is set
        // on it before newInstance.
        AssessmentViewModel model = new AssessmentViewModel();
        model.setUser(tr);
        model.setSelfAssessment(true);
        AssessmentListFragment f = AssessmentListFragment.newInstance(model);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);
        transaction.commit();
    }


    /**
     * Starts the language activity with no extras.
     */
    private void showChangeLanguage() {
        Intent i = new Intent(this, Activity_ChangeLanguage.class);
        startActivity(i);
    }

    /**
     * Starts the settings activity from the drawer footer row and closes the left drawer behind
     * it.
     */
    private void showSettings() {
        Intent i = new Intent(this, Activity_NewSettings.class);
        startActivity(i);
        drawerLayout.closeDrawer(Gravity.START);
    }

    private void showManualAssessment() {
        Intent i = new Intent(this, Activity_SelectMember.class);
        // Passed as a long, unlike showPendingCredits, which puts an int under the same "acadId"
        // key for the same activity.
        i.putExtra("acadId", (long)academy.getId());
        startActivity(i);
    }

    /**
     * Screen 22. The back stack is used only for home-page calls (onShowPolls), so a menu tap
     * replaces the content outright.
     */
    private void showPolls(boolean fromContent) {
        setHomeButtonVisible(true);
        searchButton.setVisibility(View.GONE);
        currentScreen = 22;
        setMenuButtonVisible(false);
        setLastAction("academy-polls");
        setTitle(PelviriaUtils.translateSafe("Polls"), null);

        Fragment f = new StandalonePollsFragment();
        Bundle b = new Bundle();
        // The academy id goes into the fragment's arguments as an int under "acadId".
        b.putInt("acadId", academy.getId());
        f.setArguments(b);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);

        if (fromContent) {
            transaction.addToBackStack("polls");
        }
        transaction.commit();
    }

    /**
     * Screen 35. The right drawer with the plain filter icon is offered only when the academy has
     * goals, otherwise it is locked. The teams and organizational goal screens follow the same
     * pattern.
     */
    private void showMyGoals() {
        setHomeButtonVisible(true);
        currentScreen = 35;
        searchButton.setVisibility(View.GONE);

        if (academy.hasGoals()) {
            setMenuButtonVisible(true);
            rightMenuButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());
        } else
            setMenuButtonVisible(false);

        setLastAction("academy-myGoals");
        setTitle(PelviriaUtils.translateSafe("My Goals"), null);

        FragmentManager fm = getSupportFragmentManager();
        MyGoalsFragment f = MyGoalsFragment.newInstance();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);
        transaction.commit();
    }

    /**
     * Shown from onCreate when the application reports an update. The message is built from two
     * translated halves around the app label, and confirming goes through the "newVersionUpdate"
     * case of onAlertButtonClicked.
     */
    private void showOutdatedVersionDialog() {
        String message = PelviriaUtils.translateSafe("This version of the") + " " +
                PelviriaUtils.getAppLabel(activityContext) +
                " " + PelviriaUtils.translateSafe("app is outdated. Before proceeding, please update to the newest " +
                "version which is now available from the app store");

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId("newVersionUpdate");
        builder.setMessage(message);
        builder.setOkText(PelviriaUtils.translateSafe("Go to Play Store"));
        builder.setCancelText(PelviriaUtils.translateSafe("Later"));

        AlertDialogFragment dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "newVersionUpdate");
    }

    /**
     * Starts the settings activity with the current academy placed in the state's current-user
     * field, passed under "state".
     */
    private void showMySettings() {
        Intent i = new Intent(this, Activity_MySettings.class);
        Activity_MySettings.SettingsState s = new Activity_MySettings.SettingsState();
        s.setCurrentUser(academy);
        i.putExtra("state", s);
        startActivity(i);
    }

    /**
     * Maps a FeatureType to its screen. Types not listed do nothing except refresh the menu. The
     * adapter may still be null here on the first call from onCreate, before the offline-course
     * observer has fired.
     */
    protected void showScreen(FeatureType screen) {
        // Several feature types share a method. TRAINING_COURSES, TRAINING_CURRICULA and MY_EVENTS
        // open My Training tabs from the menu path, and CONTENT opens the academy library while
        // ME_IN_PELVIRIA_CONTENT opens the personal content screen.
        switch (screen) {
            case TRAINING_COURSES: { showMyTraining("myCourses",true,false); break; }
            case COURSES: { showCourses(academy, false); break; }
            case CURRICULA: { showCurricula(academy, true); break; }
            case EVENTS: { showEvents(academy, true, false); break; }
            case CONTENT: { showAcademyContent(false, null); break; }
            case TRAINING_CURRICULA: { showMyTraining("myCurricula",true,false); break; }
            case NON_CORP: { showNonCorporateCourses("enrolled"); break; }
            case SETTINGS: { showSettings(); break; }
            case FEEDS: { showFeeds(false); break; }
            case HOME_PAGE: { showHomePage(); break; }
            case EMPLOYEES_DASHBOARD:{
                showEmployeesDashboard();
                break;
            }
            case VIEW_SKILLS_PERFORMANCE: {
                showSkillsPerformance();
                break;
            }
            case USER_PERFORMANCE: {
                showUserPerformance();
                break;
            }
            case MANUAL_ASSESSMENT: {
                showManualAssessment();
                break;
            }
            case REQUEST_ASSESSMENT: {
                showRequestAssessment();
                break;
            }
            case GROUPS:
            case ME_IN_PELVIRIA_GROUPS:
                showGroups(false, false);
                break;
            case ANNOUNCEMENTS: {
                showAnnouncements();
                break;
            }
            case POLLS: {
                showPolls(false);
                break;
            }
            case MY_EVENTS: {
                showMyTraining("myEvents",true,false);
                break;
            }
            case MY_PROFILE: {
                showProfile();
                break;
            }
            case LEADERBOARD: {
                showLeaderboard();
                break;
            }
            case CERTIFICATES: {
                showCertificates();
                break;
            }
            case SELF_ASSESSMENTS: {
                showSelfAssessments();
                break;
            }
            case INBOX:{
                showInbox();
                break;
            }
            case NOTIFICATIONS: {
                showNotifications();
                break;
            }
            case COMPLIANCE_DASHBOARD:{
                showComplianceDashboard();
                break;
            }
            case CAREER_PATHS:{
                showCareerPaths();
                break;
            }
            case ME_IN_PELVIRIA_CONTENT:
                showContent();
                break;
            case ME_IN_PELVIRIA_FEEDS:
                showWall();
                break;

            case ON_BOARDING_DASHBOARD:
                showOnBoardingDashboard(); break;

            case PENDING_CREDITS: {
                showPendingCredits();
                break;
            }
            case ADMIN: {
                showManage();
                break;
            }
            case MY_DASHBOARD:{
                showMyDashboard();
                break;
            }
            case MY_ONBOARDING:{
                showMyOnboarding();
                break;
            }

            case MY_GOALS: {
                showMyGoals();
                break;
            }
            case TEAMS_GOALS: {
                showTeamsGoals();
                break;
            }
            case ORGANIZATIONAL_GOALS: {
                showOrganizationalGoals();
                break;
            }
            case REVIEW_BY_CYCLES: {
                showPerformanceReviewsByCycles();
                break;
            }
            case REVIEW_BY_EMPLOYEES: {
                showPerformanceReviewsByEmployees();
                break;
            }
            default:
                break;
        }

        // Null-checked because, on the first call from onCreate, the adapter may still be null.
        HomeMenuAdapter adapter = (HomeMenuAdapter)menuRecyclerView.getAdapter();
        if (adapter != null)
            adapter.refreshItems();
    }

    /**
     * Also replaces the field, so later show* calls use the academy passed in.
     */
    protected void setAcademyAndShow(Academy academy) {
        // Called from onCreate and from restoreState when nothing else can be restored. The
        // academy's home-screen value is mapped to a FeatureType and then shown.
        this.academy = academy;
        showScreen(FeatureType.fromValue(this.academy.getHomeScreen()));
    }

    /**
     * screen takes 0, 1, 2 or 4, the same values the submenu click listeners pass.
     */
    private void showTrainingSubmenu(int screen) {
        // Any other value, such as 3, still closes the dropdown and sets currentScreen to 11, but
        // shows no tab.
        TransitionManager.beginDelayedTransition(myTrainingMenu);
        setTrainingMenuExpanded(false);
        currentScreen = 11;
        switch (screen) {
            case 0:
                showMyTraining("myCourses",false,false);
                break;
            case 1:
                showMyTraining("myCurricula",false,false);
                break;
            case 2:
                showMyTraining("myEvents",false,false);
                break;
            case 4:
                showMyTraining("myExternalCourses",false,false);
                break;
        }
    }

    /**
     * Example: a configured URL ending in "?page=1" becomes "?page=1&token=" followed by the JWT.
     * The intent is handed to whatever app handles the resulting URI.
     */
    private void showExternalUrl() {
        if (academy.getExternalUrl() != null && !academy.getExternalUrl().equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Appends the token with "&", so the configured URL is expected to already carry a
            // query string.
            intent.setData(Uri.parse(academy.getExternalUrl() + "&token=" + PelviriaUtils.getJwtToken(activityContext)));
            startActivity(intent);
        }
    }

    /**
     * Screen 37 with lastAction "academy-organizationalGoals". The right drawer depends on the
     * academy having goals, as in showMyGoals.
     */
    private void showOrganizationalGoals() {
        setHomeButtonVisible(true);
        currentScreen = 37;
        searchButton.setVisibility(View.GONE);

        if (academy.hasGoals()) {
            setMenuButtonVisible(true);
            rightMenuButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());
        } else
            setMenuButtonVisible(false);

        setLastAction("academy-organizationalGoals");
        setTitle(PelviriaUtils.translateSafe("Organizational Goals"), null);

        FragmentManager fm = getSupportFragmentManager();
        GoalsListingFragment f = GoalsListingFragment.newInstance();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);
        transaction.commit();
    }

    /**
     * Written with the full package name because a different Activity_SelectMember class is
     * imported. The academy id is passed as a long.
     */
    private void showRequestAssessment() {
        Intent i = new Intent(this, core.pelviria.skillsRequestAssessment.selectMember.Activity_SelectMember.class);
        i.putExtra("acadId", (long)academy.getId());
        startActivity(i);
    }

    /**
     * Starts the skills performance activity with the academy id as a long under "academyId".
     */
    private void showSkillsPerformance() {
        Intent i = new Intent(this, Activity_SkillsAndJobsPerformance.class);
        i.putExtra("academyId", (long)academy.getId());
        startActivity(i);
    }

    /**
     * Screen 36 with lastAction "academy-teamsGoals". Same toolbar rules as showMyGoals.
     */
    private void showTeamsGoals() {
        setHomeButtonVisible(true);
        currentScreen = 36;
        searchButton.setVisibility(View.GONE);

        if (academy.hasGoals()) {
            setMenuButtonVisible(true);
            rightMenuButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());
        } else
            setMenuButtonVisible(false);

        setLastAction("academy-teamsGoals");
        setTitle(PelviriaUtils.translateSafe("Teams Goals"), null);

        FragmentManager fm = getSupportFragmentManager();
        GoalsFragment f = GoalsFragment.newInstance();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);
        transaction.commit();
    }

    /**
     * A third select-member activity, from yet another package, is also named in full. Here the
     * academy id goes under "acadId" as an int.
     */
    private void showUserPerformance() {
        Intent i = new Intent(this, core.pelviria.skillsUserPerformance.selectMember.Activity_SelectMember.class);
        i.putExtra("acadId", academy.getId());
        startActivity(i);
    }

    /**
     * The arrow is shown only on My Training (11), pointing up when the menu is open. On other
     * screens the title drawable is cleared.
     */
    private void setTrainingMenuExpanded(boolean open) {
        // The arrow drawables are tinted again on every call. On screens other than 11 the title
        // is left without a drawable, whether the menu opens or closes.
        if (currentScreen == 11) {
            Drawable arrowDown = PelviriaUtils.tintDrawable(this, R.drawable.arrow_down, PelviriaUtils.getGreyTextColor());
            Drawable arrowUp = PelviriaUtils.tintDrawable(this, R.drawable.arrow_up, PelviriaUtils.getGreyTextColor());
            centreTitleUpTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, open ? arrowUp : arrowDown, null);
        } else
            centreTitleUpTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

        // Animates the visibility change of the dropdown.
        TransitionManager.beginDelayedTransition(myTrainingMenu);
        myTrainingMenu.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /**
     * The academy parameter is used for the fragment, while the home-button and menu calls use the
     * field. Every caller here passes the field.
     */
    private void showCourses(Academy academy, boolean fromContent) {
        Bundle bundle = new Bundle();
        bundle.putString("selected_screen", "course");
        Analytics.logEvent("pathway_screen", bundle);

        setHomeButtonVisible(true);
        searchButton.setVisibility(View.VISIBLE);
        currentScreen = 12;
        loadMenuAdapter();
        setMenuButtonVisible(true);

        rightMenuButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());

        setLastAction("academy-courses");
        setTitle(PelviriaUtils.translateSafe("Courses"), null);
        FragmentManager fm = getSupportFragmentManager();

        // List mode 1. showNonCorporateCourses uses 3 for the same fragment.
        CourseListFragment f = CourseListFragment.newInstance(new CourseListFragment.CourseListState(academy, Application_Pelviria.getInstance().getUserId(), 1));

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);

        if (fromContent)
            transaction.addToBackStack("courses");

        transaction.commit();
    }

    /**
     * showAll false shows only enrolled curricula under the My Training screen number (11), with
     * an empty title. The list mode is 1 for all and 2 for enrolled.
     */
    private void showCurricula(Academy academy, boolean showAll) {
        Bundle bundle = new Bundle();
        bundle.putString("selected_screen", "training_plan");
        Analytics.logEvent("pathway_screen", bundle);

        setHomeButtonVisible(true);

        if (!showAll)
            centreTitleDownTextView.setText(PelviriaUtils.translateSafe("My Curricula"));

        searchButton.setVisibility(View.VISIBLE);
        // Example: showAll false records screen 11, so the drawer highlights My Training, and
        // showAll true records 14.
        currentScreen = showAll ?
                14 : 11;

        loadMenuAdapter();

        setMenuButtonVisible(true);
        rightMenuButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());

        // These two tags match restoreLastAction's "curricula" case: "academy-curricula-enrolled"
        // goes back through showMyTraining, and "academy-curricula" comes back here.
        setLastAction(showAll ? "academy-curricula" : "academy-curricula-enrolled");
        setTitle(showAll ? PelviriaUtils.translateSafe("Curricula") : "", null);
        FragmentManager fm = getSupportFragmentManager();
        // The list mode is 1 for all curricula and 2 for enrolled ones only.
        CurriculumListFragment f = CurriculumListFragment.newInstance(new CurriculumListFragment.CurriculumListState(academy, Application_Pelviria.getInstance().getUserId(), showAll ? 1 : 2));
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);
        transaction.commit();
    }

    /**
     * showAll false shows only enrolled events under screen 11, as with showCurricula.
     */
    private void showEvents(Academy academy, boolean showAll, boolean fromContent) {
        // Same pattern as showCurricula: showAll false records screen 11 with an empty title, and
        // true records 15 with "Events". fromContent adds the "events" back-stack entry.
        setHomeButtonVisible(true);

        if (!showAll)
            centreTitleDownTextView.setText(PelviriaUtils.translateSafe("My Events"));

        searchButton.setVisibility(View.VISIBLE);
        currentScreen = showAll ? 15 : 11;

        loadMenuAdapter();

        setMenuButtonVisible(true);
        rightMenuButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());

        setLastAction(showAll ? "academy-events" : "academy-events-enrolled");
        setTitle(showAll ? PelviriaUtils.translateSafe("Events") : "", null);
        FragmentManager fm = getSupportFragmentManager();

        // The list mode is 1 for all events and 2 for enrolled events only.
        EventListFragment f = EventListFragment.newInstance(new EventListFragment.ListState(academy, Application_Pelviria.getInstance().getUserId(), showAll ? 1 : 2));
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);

        if (fromContent)
            transaction.addToBackStack("events");

        transaction.commit();
    }

    /**
     * Screen 18 with lastAction "academy-feeds". The new wall fragment is kept in wallFragment,
     * and the back-stack entry is added only for home-page calls.
     */
    private void showFeeds(boolean fromContent) {
        Bundle bundle = new Bundle();
        bundle.putString("selected_screen", "whats_new");
        Analytics.logEvent("pathway_screen", bundle);

        setHomeButtonVisible(false);
        searchButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        currentScreen = 18;
        setMenuButtonVisible(false);
        setLastAction("academy-feeds");
        setTitle(PelviriaUtils.translateSafe("Wall"), null);

        wallFragment = WallFragment.newInstance(0, true, 0, 0, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, wallFragment, lastAction);

        if (fromContent)
            transaction.addToBackStack("feeds");

        transaction.commit();
    }

    /**
     * Passes whether the academy allows announcing as the "canAnnounce" extra. currentScreen and
     * the toolbar do not change.
     */
    private void showAnnouncements() {
        Intent i = new Intent(activityContext, Activity_Announcements.class);
        Bundle b = new Bundle();
        b.putBoolean("canAnnounce", academy.canAnnounce());
        i.putExtras(b);
        activityContext.startActivity(i);
    }

    /**
     * Screen 25. The career path fragment gets the academy and the user id from PelviriaUtils.
     */
    private void showCareerPaths() {
        setHomeButtonVisible(false);
        searchButton.setVisibility(View.GONE);
        currentScreen = 25;

        PelviriaUtils.logMessage("show career paths");
        setLastAction("academy-careerPaths");
        setTitle(PelviriaUtils.translateSafe("My Career Path"), null);

        MyCareerPathFragment f = MyCareerPathFragment.newInstance(new MyCareerPathFragment.CareerPathState(academy, PelviriaUtils.getUserId()));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, f, lastAction);
        transaction.commit();
    }

    /**
     * Starts the change-academy activity with the application's academy list in its state.
     */
    private void showChangeAcademy() {
        Intent i = new Intent(this, Activity_ChangeAcademy.class);
        i.putExtra("state", new Activity_ChangeAcademy.AcademyState(app.getAcademies()));
        startActivity(i);
    }

    /**
     * Starts the compliance dashboard with no extras.
     */
    private void showComplianceDashboard() {
        Intent intent = new Intent(this, Activity_ComplianceDashboard.class);
        startActivity(intent);
    }

    /**
     * Screen 17 with lastAction "academy-content". Unlike showContent it rebuilds the menu
     * adapter, and with no category the library opens with the content library shown.
     */
    private void showAcademyContent(boolean fromContent, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("selected_screen", "resources");
        Analytics.logEvent("pathway_screen", bundle);

        setHomeButtonVisible(true);
        searchButton.setVisibility(View.VISIBLE);
        currentScreen = 17;

        PelviriaUtils.logMessage("show content");
        loadMenuAdapter();

        setMenuButtonVisible(true);
        rightMenuButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());

        setTitle(PelviriaUtils.translateSafe("Content"), null);

        // A category in the launch intent takes precedence over categoryId. In that case the cast
        // may also give null, and the library opens at its root.
        Category c;
        // The launch-intent check runs first, so categoryId is ignored whenever the intent has any
        // extras at all.
        if (getIntent().getExtras() != null)
            c = (Category)getIntent().getExtras().getSerializable("category");
        else if (categoryId != null) {
            c = new Category();
            // categoryId must be numeric or parseInt throws. The id -6 gets the "Items pending
            // approval" title, and every other id gets an empty name.
            c.setId(Integer.parseInt(categoryId));
            c.setParentId(-1);
            // Example: "-6" gives a category with id -6, parent -1 and the translated "Items
            // pending approval" name, and "12" gives id 12 with an empty name.
            c.setName(Integer.parseInt(categoryId) == -6 ? PelviriaUtils.translateSafe("Items pending approval") : "");
        } else
            c = null;

        setLastAction("academy-content");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        int academyId = academy.getId();
        if (c != null)
            transaction.replace(R.id.content_frame, LibraryFragment.newInstance(null, c, "", academyId, false), lastAction);
        else
            transaction.replace(R.id.content_frame, LibraryFragment.newInstance(null, null, "", academyId, true), lastAction);

        if (fromContent)
            transaction.addToBackStack("content");

        transaction.commit();
    }

    /**
     * Negative buttons are ignored for every dialog.
     */
    @Override
    public void onAlertButtonClicked(String dialogId, boolean positive, Serializable extra) {
        // A cancel click returns before the switch, so no dialog id does anything on the negative
        // button.
        if (!positive)
            return;

        switch (dialogId) {
            case "newVersionUpdate": {
                // The package name of this app identifies its store listing in both the market URI
                // and the web fallback.
                String packageName = getPackageName();
                // Tries the Play Store app first and falls back to the web page when no activity
                // handles market: links.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
            }
            case "syncLogout": {
                // The progress dialog goes up first, under the tag the failure path dismisses. The
                // listener is added before sync starts, so a result is delivered to it.
                showDialogFragment(OfflineStatusDialog.newInstance(1, PelviriaUtils.translateText(activityContext, "Syncing"),
                        PelviriaUtils.translateText(activityContext, "Sending unsubmitted progress")), "DialogFragment_Offline");
                OfflineManager.getInstance().addListener(syncListener);
                OfflineManager.getInstance().sync();
                break;
            }
            case "logout": {
                logout();
                break;
            }
            // Same as "syncLogout" but without showing the progress dialog.
            case "retrySync": {
                OfflineManager.getInstance().addListener(syncListener);
                OfflineManager.getInstance().sync();
                break;
            }
            default:
                break;
        }
    }

    /**
     * A null category id opens the personal content screen without a back-stack entry. Any other
     * id opens the academy library on that category with a back-stack entry, so back returns to
     * the caller.
     */
    @Override
    public void onShowContent(String categoryId) {
        if (categoryId == null)
            showContent();
        else
            showAcademyContent(true, categoryId);
    }

    /**
     * Tries the store app first. The flags keep the store page out of this app's history and let
     * it open as its own document task. Without a store app, the web listing opens instead.
     */
    @Override
    public void onRatingChoice(boolean rateInStore) {
        if (rateInStore) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else {
            // Declining the store sends the user to the in-app feedback screen with the user id
            // and the stored name (empty when missing).
            Intent intent = new Intent(this, Activity_AppRatingFeedback.class);
            intent.putExtra("state", new Activity_AppRatingFeedback.FeedbackState(app.getUserId(), PelviriaUtils.getAuthPrefs(activityContext).getString("name", "")));
            startActivity(intent);
        }
    }

    @Override
    public void onShowMyEvents() {
        // fromMenu false: if My Training is already in the content frame, only its tab switches
        // and nothing is added to the back stack. Otherwise a new fragment goes on the back stack.
        showMyTraining("myEvents", false, true);
    }

    @Override
    public void onRatingDialogDismissed() {
        getApp().getAppRating().resetCounters();
    }

    /**
     * Same path as onShowMyEvents, but for the courses tab.
     */
    @Override
    public void onShowMyCourses() {
        showMyTraining("myCourses", false, true);
    }

    /**
     * Subject to the same permission check as the menu path. Without profile permission nothing
     * happens.
     */
    @Override
    public void onShowProfile() {
        showProfile();
    }

    /**
     * section is "personal" or "academy", and other values do nothing. filter is the optional
     * third part of lastAction, e.g. "enrolled", "external" or "created".
     */
    public void restoreLastAction(String section, String screen, String filter) {
        // Called from restoreState with the parts of a split lastAction. It never builds a
        // back-stack entry, since every show* call here passes fromContent false.
        PelviriaUtils.logMessage("LAST ACTION");
        if (section.equals("personal")) {
            switch (screen) {
                case "courses":
                    // "personal-courses" without a filter shows the enrolled list and returns
                    // early. Any filter other than "enrolled" leads to the "created" call below.
                    if (filter == null) {
                        showNonCorporateCourses("enrolled");
                        return;
                    }
                    if (filter.equals("enrolled"))
                        showNonCorporateCourses("enrolled");
                    else
                        showNonCorporateCourses("created");
                    break;
                case "feeds":
                    showWall();
                    break;
                case "content":
                    showContent();
                    break;
                case "profile":
                    showProfile();
                    break;
                case "groups":
                    showGroups(false, false);
                    break;
                case "leaderboard":
                    showLeaderboard();
                    break;
                case "certificates":
                    showCertificates();
                    break;
                case "downloads":
                    showDownloads();
                    break;
                default:
                    break;
            }
        } else if (section.equals("academy")) {
            switch (screen) {
                case "courses":
                    // Example: "academy-courses-external" opens the external tab,
                    // "academy-courses-enrolled" opens My Courses, and plain "academy-courses"
                    // opens the full course list.
                    if ("external".equals(filter))
                        showMyTraining("myExternalCourses", false, false);
                    else if ("enrolled".equals(filter))
                        showMyTraining("myCourses", false, false);
                    else
                        showCourses(academy, false);
                    break;
                case "curricula":
                    if ("enrolled".equals(filter))
                        showMyTraining("myCurricula", false, false);
                    else
                        showCurricula(academy, true);
                    break;
                case "feeds":
                    showFeeds(false);
                    break;
                case "content":
                    showAcademyContent(false, null);
                    break;
                case "events":
                    if ("enrolled".equals(filter))
                        showMyTraining("myEvents", false, false);
                    else
                        showEvents(academy, true, false);
                    break;
                case "profile":
                    showProfile();
                    break;
                case "polls":
                    showPolls(false);
                    break;
                case "groups":
                    showGroups(false, false);
                    break;
                case "leaderboard":
                    showLeaderboard();
                    break;
                case "certificates":
                    showCertificates();
                    break;
                case "downloads":
                    showDownloads();
                    break;
                case "careerPaths":
                    showCareerPaths();
                    break;
                case "homePage":
                    showHomePage();
                    break;
                case "myDashboard":
                    showMyDashboard();
                    break;
                case "manage":
                    showManage();
                    break;
                case "myGoals":
                    showMyGoals();
                    break;
                case "teamsGoals":
                    showTeamsGoals();
                    break;
                case "organizationalGoals":
                    showOrganizationalGoals();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onShowMyCurricula() {
        // Opens the curricula tab of My Training with the home-page back-stack behaviour.
        showMyTraining("myCurricula", false, true);
    }

    @Override
    public void onShowGroups(boolean toMyGroups) {
        // Always adds a back-stack entry, and toMyGroups is passed through from the caller.
        showGroups(true, toMyGroups);
    }

    @Override
    public void onShowPolls() {
        // Always adds a back-stack entry, so back returns to the caller.
        showPolls(true);
    }

    /**
     * Only changes the right-drawer button icon, so the button shows whether a filter is active.
     * Example: block "Pillars" with category -2 gives the plain icon, another block with category
     * 0 and an empty label gives the plain icon, and category 5 gives the filter-active icon.
     */
    @Override
    public void onSelectionChanged(LibraryBlock block, Category category, int position) {
        // For the "Pillars" block, -2 is the category that shows the plain icon. For any other
        // block, the plain icon needs category 0 and an empty block filter. Any other choice shows
        // the filter-active icon.
        if (block != null && "Pillars".equalsIgnoreCase(block.getName()))
            rightMenuButton.setImageDrawable(category.getId() == -2 ? PelviriaUtils.getPhoneTintIcon() : PelviriaUtils.getFilterActiveIcon());
        else
            rightMenuButton.setImageDrawable(category.getId() == 0 && block.getLabel().equalsIgnoreCase("") ? PelviriaUtils.getPhoneTintIcon() : PelviriaUtils.getFilterActiveIcon());
    }

    @Override
    public void onShowFeeds() {
        // Opens the academy feed with a back-stack entry.
        showFeeds(true);
    }

    /**
     * Writes the static field, so the value is seen by every instance.
     */
    public void setLastAction(String action) {
        // The show* methods call this before replacing the content, so the fragment tag and the
        // saved lastAction always match the screen just requested.
        lastAction = action;
    }

    /**
     * Results are forwarded to the fragment tagged with lastAction. Codes 2, 3 and 4 are file
     * picks handled here instead, unless the current fragment is a profile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The fragment is looked up by the current lastAction tag. If the screen has changed since
        // the other activity was started, results go to the new screen's fragment or are dropped
        // when no fragment has that tag.
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(lastAction);
        PelviriaUtils.logMessage("called activity" + lastAction + " requestCode:" + requestCode + " resultCode:" + resultCode);
        // Request code 0 is forwarded only with RESULT_OK. Code 1 is forwarded with any result
        // code, including cancellation.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1) {
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
        } else if (fragment != null && !(fragment instanceof ProfileFragment) && (requestCode == 2 || requestCode == 3 || requestCode == 4)) {
            // A cancelled picker gives no intent or no URI, and then nothing is uploaded.
            if (data == null)
                return;
            if (data.getData() == null)
                return;

            // copy the picked file locally, then start the upload on the main thread
            new FileUtils.FileLoadTask(this, data.getData(), new FileUtils.FileLoadCallback() {
                @Override
                public void onFileLoaded(final File file) {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            String fileName = StringUtils.sanitizeFileName(file.getName());
                            String mimeType = FileUtils.getMimeType(Application_Pelviria.getInstance().getApplicationContext(), data.getData());
                            PelviriaUtils.logMessage("mime:" + mimeType);
                            // Both the MIME type and the file-name extension must be accepted, or
                            // the upload is refused with a toast.
                            if (!FileUtils.isSupportedType(mimeType, org.apache.commons.io.FilenameUtils.getExtension(fileName))) {
                                PelviriaUtils.showToast(Activity_Home.this, PelviriaUtils.translateText(Activity_Home.this, "File type not supported"));
                                return;
                            }
                            // The local copy is registered with the upload manager, and the upload
                            // is started with the item's slug, title and description, the detected
                            // MIME type, and the current academy id.
                            LibraryItem2 item = UploadManager.getInstance().uploadFile(file, fileName, 0, true, true, null);
                            ContentUploader.startUpload(activityContext, item.getSlug(), mimeType, item.getTitle(), item.getDescription(),
                                    academy.getId(), null);
                        }
                    });
                }
            }).execute();
        } else {
            // Covers every other request code, and codes 2 to 4 when the current fragment is a
            // profile, so the profile fragment handles its own picks.
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Priority order: close the left drawer, then apply the auto-logout rule, then pop the back
     * stack, then run the default back.
     */
    @Override
    public void onBackPressed() {
        // Auto-logout is off by default, except for brand index 1, where it defaults to on.
        boolean autoLogout = preferences.getBoolean("auto_logout", false);
        if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 1)
            autoLogout = preferences.getBoolean("auto_logout", true);

        // The drawer layout is looked up again by id here, instead of using the drawerLayout
        // field.
        DrawerLayout layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (layout.isDrawerOpen(Gravity.START)) {
            layout.closeDrawer(Gravity.START);
        } else if (lastBackPressTime + 2000L > System.currentTimeMillis() && autoLogout) {
            // Second back press inside the window: the session is cleared and the default back
            // behaviour runs.
            PelviriaUtils.clearUserSession(activityContext);
            super.onBackPressed();
        } else if (autoLogout) {
            // Example: a press at time 10000 ms stores 10000. A second press at 11500 is within
            // 10000 + 2000 and logs out, while one at 12500 only shows the snackbar again and
            // restarts the window.
            lastBackPressTime = System.currentTimeMillis();
            Snackbar.make(coordinator, PelviriaUtils.translateSafe("Press back button again to log out"), Snackbar.LENGTH_SHORT).show();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The fragment manager pops the top entry. The toolbar, menu highlight and lastAction
            // are then set to the home page values (screen 27, "academy-homePage", title "Home
            // Page").
            getSupportFragmentManager().popBackStack();
            searchButton.setVisibility(View.GONE);
            currentScreen = 27;
            HomeMenuAdapter adapter = (HomeMenuAdapter) menuRecyclerView.getAdapter();
            // Passes false to updateSelection here, as the home button does, while the menu
            // listener passes true.
            adapter.updateSelection(currentScreen, false);
            adapter.refreshItems();
            setMenuButtonVisible(false);
            setLastAction("academy-homePage");
            setTitle(PelviriaUtils.translateSafe("Home Page"), null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Forwards the change to the drawer toggle so its indicator matches the new configuration.
        drawerToggle.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything after super runs inside one try. Any exception, including a bad academy
        // colour in bindViews, is logged, then the session is cleared and the factory activity
        // starts.
        super.onCreate(savedInstanceState);
        try {
            activityContext = this;
            app = (Application_Pelviria) getApplication();
            // Mode 0 is private mode. This is the same file named in the preferences field
            // comment, read by the version gates below.
            preferences = getSharedPreferences("pelviriaAuth", 0);
            // Clears the shared offline-mode flag each time this activity is created.
            PelviriaUtils.offlineMode = false;

            try {
                // Tags crash reports with the stored user id. A failure here is only logged and
                // does not stop onCreate.
                FirebaseCrashlytics.getInstance().setUserId(PelviriaUtils.getAuthPrefs(this).getString("userid", ""));
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }

            try {
                // Empties the "lostinternet" preferences file on every creation of this activity.
                // A failure is only logged.
                getSharedPreferences("lostinternet", 0).edit().clear().apply();
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }

            // If the stored "forceLogout" version is below 6.0.0 ("0.0.0" when it was never set),
            // the session is cleared once. The current version is saved under both keys, so the
            // next start passes this check and the relogin check below.
            if (!PelviriaUtils.isVersionAtLeast(preferences.getString("forceLogout", "0.0.0"), "6.0.0")) {
                preferences.edit().putString("forceRelogin", PelviriaUtils.getAppVersion(activityContext)).apply();
                preferences.edit().putString("forceLogout", PelviriaUtils.getAppVersion(activityContext)).apply();
                PelviriaUtils.clearUserSession(activityContext);
                // After the session is cleared, this instance finishes and returns before
                // setContentView. onResume then finds no views, which its null check handles.
                activityContext.startActivity(HomeNavigator.factory.createActivityIntent(activityContext));
                activityContext.finish();
                return;
            }

            // A different "forceRelogin" version sends the user through the light login flow
            // before home can load.
            if (!preferences.getString("forceRelogin", "").equals(PelviriaUtils.getAppVersion(activityContext))) {
                // The login activity is started with "light" set to true, and this activity
                // finishes and returns before any view is set up.
                Intent intent = new Intent(getApplicationContext(), Activity_LoggingIn.class);
                Bundle b = new Bundle();
                b.putBoolean("light", true);
                intent.putExtras(b);
                startActivity(intent);
                finish();
                return;
            }

            setContentView(R.layout.activity_courses_view);
            // Must come before bindViews, which reads the academy's colours.
            academy = app.getCurrentAcademy();

            if (savedInstanceState != null) {
                // Restores the screen number that onSaveInstanceState wrote under
                // "selectedMenuItemId".
                currentScreen = savedInstanceState.getInt("selectedMenuItemId");
                expandedSections = savedInstanceState.getIntegerArrayList("expandedSections");
                if (expandedSections == null)
                    expandedSections = new ArrayList<>();
                // A restored instance ignores the intent's initialScreen, so recreation returns to
                // the saved screen and not the launch one.
                initialScreen = null;
            } else {
                if (getIntent() != null && getIntent().getExtras() != null)
                    initialScreen = getIntent().getExtras().getString("initialScreen", null);
                expandedSections = new ArrayList<>();
            }

            // Records the academy id as a custom crash-report key before the views are built.
            FirebaseCrashlytics.getInstance().setCustomKey("academyId", academy.getId());

            // Order matters: bindViews needs the academy, setupSideContent needs the drawer and
            // right view created in setupToolbar, and loadMenuAdapter needs the menu list and
            // expandedSections.
            bindViews();
            setupToolbar();
            setupSideContent();
            loadMenuAdapter();

            // Assigned before any show* call below, since they all set its visibility.
            searchButton = (ImageButton) findViewById(R.id.search_button);
            // The search icon is tinted with the same grey as the title text.
            searchButton.setImageDrawable(PelviriaUtils.tintDrawable(this, R.drawable.global_search_phone, PelviriaUtils.getGreyTextColor()));
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Computed on each click from the lastAction in effect. Example:
                    // "academy-courses-enrolled" gives "courses", "academy-homePage" gives "", and
                    // a tag without "-" makes the split have no index 1, which throws.
                    String filter;
                    // Index 1 of lastAction is the screen, e.g. "academy-content" → "content" →
                    // filter "library".
                    switch (lastAction.split("-")[1]) {
                        case "courses":
                            filter = "courses";
                            break;
                        case "curricula":
                            filter = "curricula";
                            break;
                        case "content":
                            filter = "library";
                            break;
                        case "events":
                            filter = "events";
                            break;
                        default:
                            filter = "";
                            break;
                    }
                    showSearch(filter);
                }
            });

            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads currentScreen after showHomePage has set it to 27, so the menu
                    // highlights the home row.
                    showHomePage();
                    myTrainingMenu.setVisibility(View.GONE);
                    HomeMenuAdapter adapter = (HomeMenuAdapter) menuRecyclerView.getAdapter();
                    adapter.updateSelection(currentScreen, false);
                    adapter.refreshItems();
                }
            });

            // Finds the same dropdown view that bindViews bound and sets a listener that also just
            // closes it.
            myTrainingMenu = (LinearLayout) findViewById(R.id.my_training_menu);
            myTrainingMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTrainingMenuExpanded(false);
                }
            });

            // An explicit initialScreen skips the saved-state restore. Otherwise the home screen
            // is shown first, and restoreState may then replace it.
            if (initialScreen != null)
                showScreen(FeatureType.fromValue(initialScreen));
            else {
                setAcademyAndShow(academy);
                restoreState(savedInstanceState);
            }

            // If the application reports that an update is needed, the outdated-version dialog
            // opens over whichever screen was just shown.
            if (app.consumeShouldUpdate())
                showOutdatedVersionDialog();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            PelviriaUtils.clearUserSession(this);
            HomeNavigator.startFactoryActivityFromActivity(activityContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs whenever this activity is destroyed, including recreation after a configuration
        // change, so the cache is emptied each time.
        CacheManager.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the toggle handles the tap on the drawer icon, the training dropdown is closed with
        // a transition and the event is consumed.
        if (drawerToggle.onOptionsItemSelected(item)) {
            TransitionManager.beginDelayedTransition(myTrainingMenu);
            setTrainingMenuExpanded(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle after the drawer state has been restored, so the indicator matches
        // whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results for these request codes belong to the fragment tagged with
        // lastAction.
        if (requestCode == 1 || requestCode == 4 || requestCode == 5 || requestCode == 6 || requestCode == 7) {
            // Found by the same lastAction tag as activity results, so only the fragment of the
            // current screen receives the permission result.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(lastAction);
            if (fragment != null)
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PelviriaUtils.logMessage("RESUME HOME");
        updateOfflineBanner();
        // menuRecyclerView is null when onCreate returned early, e.g. after redirecting to login.
        if (menuRecyclerView != null)
            loadMenuAdapter();
        // Sends queued offline requests on each resume.
        OfflineRequestQueue.sendPendingRequests();

        try {
            // A non-zero status is shown once and then reset to 0. When Play Services gives no
            // dialog, a generic error is shown instead.
            if (PelviriaUtils.googlePlayServicesStatus != 0) {
                // The status stored on PelviriaUtils is passed to Google Play Services, which
                // builds a dialog for it when it can.
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(PelviriaUtils.googlePlayServicesStatus, activityContext, 69);
                if (dialog != null) {
                    dialog.show();
                } else {
                    AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                    builder.setId("googlePlayServicesError");
                    builder.setMessage(getString(R.string.connection_error_missing));
                    builder.setOkText(PelviriaUtils.translateSafe("OK"));
                    builder.build().show(getSupportFragmentManager(), "googlePlayServicesError");
                }
                // Reset after showing, so the same status is not reported again on the next
                // resume.
                PelviriaUtils.googlePlayServicesStatus = 0;
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are what onCreate and restoreState read back: "lastAction" for the screen tag
        // and "selectedMenuItemId" for currentScreen.
        outState.putString("lastAction", lastAction);
        outState.putInt("selectedMenuItemId", currentScreen);
        // Stores an empty list if the adapter is not set yet, so onCreate always gets a list back.
        try {
            // Throwable is caught, so a null adapter or a wrong adapter type still leaves a list
            // in the bundle.
            outState.putIntegerArrayList("expandedSections", ((HomeMenuAdapter) menuRecyclerView.getAdapter()).getSelectedIds());
        } catch (Throwable e) {
            outState.putIntegerArrayList("expandedSections", new ArrayList<>());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-fetched by tag, because after recreation the fragment manager restores its own
        // instance, not the one created in setupSideContent.
        sideContentFragment = (CategoryPickerFragment) getSupportFragmentManager().findFragmentByTag(CategoryPickerFragment.TAG);
    }

    /**
     * Always clears the title drawable. An empty title hides the whole title container, which also
     * makes the dropdown unreachable, and an empty subtitle hides its line.
     */
    public void setTitle(String title, String subtitle) {
        // Example: setTitle("Courses", null) shows the title and hides the subtitle line.
        // setTitle("", "x") hides the whole title container while setting the subtitle line's text
        // and visibility.
        centreTitleUpTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        centreTitleUpTextView.setText(title);
        boolean empty = TextUtils.isEmpty(title);
        centreTitleUpTextView.setVisibility(empty ? View.GONE : View.VISIBLE);
        centreTitleContainer.setVisibility(empty ? View.GONE : View.VISIBLE);
        centreTitleDownTextView.setText(subtitle);
        centreTitleDownTextView.setVisibility(!TextUtils.isEmpty(subtitle) ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from outside this class with an academy argument, although the body does not use it.
     * It opens the courses tab without a back-stack entry.
     */
    public void showMyCoursesFromDownloads(Academy academy) {
        // Sets currentScreen before the menu refresh. showMyTraining then changes it to 11.
        currentScreen = 16;
        ((HomeMenuAdapter) menuRecyclerView.getAdapter()).refreshItems();
        showMyTraining("myCourses", false, false);
    }

    @Override
    public void onShowCourses() {
        // Always adds the "courses" back-stack entry, so back from the full list returns to the
        // caller.
        showCourses(academy, true);
    }

    @Override
    public void onShowEnrolledCourses() {
        // Same call as onShowMyCourses: the courses tab of My Training with the home-page
        // back-stack behaviour.
        showMyTraining("myCourses", false, true);
    }

    @Override
    public void onShowMyOnboarding() {
        // Unlike the other home-page callbacks, no back-stack entry is added, so back does not
        // return to the home page.
        showMyOnboarding();
    }

    @Override
    public void onShowMyDashboard() {
        showMyDashboard();
    }

    @Override
    public void onShowJobTrainingDashboard() {
        // Starts the job training dashboard with an empty extras bundle. The current screen state
        // is untouched.
        Intent intent = new Intent(this, Activity_JobTrainingDashboard.class);
        intent.putExtras(new Bundle());
        startActivity(intent);
    }

    @Override
    public void onShowCurricula() {
        // Opens the full curricula list (screen 14) with no back-stack entry.
        showCurricula(academy, true);
    }

    @Override
    public void onBlocksChanged(List<LibraryBlock> blocks) {}
}
