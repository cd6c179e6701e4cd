/*
 * Builds a home screen out of section fragments for one type and user. newInstance stores a
 * HomeState in the arguments, and onCreate restores it, gets a HomeViewModel and observes its
 * loading flag and data. Each onResume clears the current sections and asks the view model to
 * load. When data arrives, buildSections shows or hides the top area and the intro video banner,
 * then adds one FrameLayout and one child fragment for each item of a known type, in list order.
 * onStop removes the sections again, and a local broadcast with the update action clears and
 * reloads them, while section taps come back through the listener methods and are forwarded to the
 * host's HomeCallbacks or start activities.
 */
package core.pelviria.home_page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.CustomMessageDialog;
import core.pelviria.IntroVideoDialog;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.globalSearch.Activity_GlobalSearch;
import core.pelviria.globalSearch.GlobalSearchFragment;
import core.pelviria.profile.Activity_SystemBadges;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;

import core.pelviria.home_page.announcements.AnnouncementsSection;
import core.pelviria.home_page.announcements.HomePageAnnouncementsFragment;
import core.pelviria.home_page.content.ContentFragment;
import core.pelviria.home_page.content.ContentSection;
import core.pelviria.home_page.curriculum.CurriculumFragment;
import core.pelviria.home_page.curriculum.CurriculumSection;
import core.pelviria.home_page.events.CalendarFragment;
import core.pelviria.home_page.events.CalendarParams;
import core.pelviria.home_page.groups.GroupsFragment;
import core.pelviria.home_page.groups.ShowMoreSection;
import core.pelviria.home_page.html_box.HtmlBoxFragment;
import core.pelviria.home_page.html_box.HtmlBoxItem;
import core.pelviria.home_page.job_training.JobTrainingFragment;
import core.pelviria.home_page.job_training.JobTrainingSection;
import core.pelviria.home_page.leaderboard.LeaderboardFragment;
import core.pelviria.home_page.leaderboard.LeaderboardSection;
import core.pelviria.home_page.quicklinks.QuickLinksFragment;
import core.pelviria.home_page.quicklinks.QuickLinksSection;
import core.pelviria.home_page.quicktraining.QuickTrainingData;
import core.pelviria.home_page.quicktraining.QuickTrainingFragment;
import core.pelviria.home_page.summary.GamificationFragment;
import core.pelviria.home_page.summary.GamificationSection;
import core.pelviria.home_page.team.TeamDashboardData;
import core.pelviria.home_page.team.TeamDashboardFragment;
import core.pelviria.home_page.certificates.CertificatesFragment;
import core.pelviria.home_page.certificates.CertificatesSection;
import core.pelviria.home_page.courses.CoursesFragment;
import core.pelviria.home_page.courses.CoursesSection;
import core.pelviria.home_page.promoted_curricula.PromotedCurriculaFragment;
import core.pelviria.home_page.messages.NewMessagesFragment;
import core.pelviria.home_page.messages.NewMessagesSection;
import core.pelviria.home_page.newsfeed.NewsFeedFragment;
import core.pelviria.home_page.newsfeed.NewsFeedSection;
import core.pelviria.home_page.onboarding.OnboardingFragment;
import core.pelviria.home_page.onboarding.OnboardingItem;
import core.pelviria.home_page.polls.PollsFragment;
import core.pelviria.home_page.polls.PollsSection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the section fragments that take one, through self. Onboarding and quick
 * training get the host callbacks directly, and the remaining sections get no listener from this
 * fragment.
 */
public class HomePageFragment extends LibraryBaseFragment implements ContentFragment.ShowMoreCallback,
        PollsFragment.PollsCallback,
        CurriculumFragment.ViewMoreListener,
        CoursesFragment.CoursesCallback,
        QuickLinksFragment.QuickLinksCallback,
        GroupsFragment.TypeChangeListener,
        CalendarFragment.ViewMoreListener,
        NewsFeedFragment.NewsFeedCallback,
        JobTrainingFragment.ViewMoreListener,
        PromotedCurriculaFragment.PromotedCurriculaCallback ,
        CustomMessageDialog.ActionListener,GamificationFragment.GamificationCallback {


    /**
     * Comes from ViewModelProviders.of(this), so it outlives configuration changes of this
     * fragment. Load results arrive through its loading and data LiveData.
     */
    private HomeViewModel viewModel;

    /**
     * Set by newInstance only and kept out of the arguments and saved state, so every forwarding
     * method below depends on that factory having been used.
     */
    private HomeCallbacks callbacks;

    /**
     * Its type and user id go to every section's state and to each load. It is restored from saved
     * state if present, else from the arguments.
     */
    private HomeState state;

    /**
     * Visible while loading is true, when scrollView is INVISIBLE instead; the two swap when
     * loading turns false.
     */
    private FrameLayout loadingContainer;

    private NestedScrollView scrollView;

    /**
     * Holds one FrameLayout per built section, in the order of the HomeData items. Its child count
     * tells the refresh receiver whether anything is built.
     */
    private LinearLayout fragmentContainer;

    /**
     * These keys are used as tags for the section child fragments; types 28, 33, 30 and 31 use
     * literal tags instead.
     */
    private static String latestContentKey = "latestContent";
    private static String popularContentKey = "popularContent";
    private static String favoritesKey = "favorites";
    private static String recentlySeenKey = "recentlySeen";
    private static String announcementsKey = "announcements";
    private static String newMessagesKey = "newMessages";
    private static String suggestedGroupsKey = "suggestedGroups";
    private static String inProgressCurriculumKey = "inProgressCurriculum";
    private static String newNewsFeedKey = "newNewsFeed";
    private static String teamsDashboardKey = "teamsDashboard";
    private static String calendarKey = "calendar";
    private static String highPriorityMessagesKey = "highPriorityMessages";
    private static String quickLinksKey = "quickLinks";
    /**
     * Action the refresh receiver is registered for on the LocalBroadcastManager; public so other
     * screens can send it.
     */
    public static String updateHomePageAction = "updateHomePage";
    public static String jobTrainingKey = "onJobTraining";
    public static String customTabKey = "zaxbys";
    private static String promotedContentKey = "promotedContent";
    private static String promotedCurriculaKey = "promotedCurricula";
    public static String htmlBoxKey = "htmlBox";
    private static String myGroupsKey = "myGroups";

    private static String trainingDashboardKey = "trainingDashboard";

    private static String pollsKey = "polls";

    private static String certificatesKey = "certificates";

    private static String promotedCoursesKey = "promotedCourses";
    private static String suggestedCoursesKey = "suggestedCourses";
    private static String inProgressCoursesKey = "inProgressCourses";

    /**
     * Same object as this, set in onCreate and handed to section fragments as their listener.
     */
    private HomePageFragment self;

    /**
     * videoLayout is the intro video banner; upperContainer is shown or hidden by
     * HomeData.isUpperVisible on each build.
     */
    private RelativeLayout videoLayout, upperContainer;

    private FrameLayout closeContainer;

    private TextView videoText;

    private Button playButton;

    /**
     * Only gets its hint here; searching starts from a tap on searchFrame, which opens the global
     * search activity.
     */
    private EditText searchField;

    private FrameLayout searchFrame;

    /**
     * Puts the state under the "state" key, the same key that onSaveInstanceState writes and
     * restoreState reads.
     */
    public static HomePageFragment newInstance(HomeState state , HomeCallbacks callbacks){
        Bundle bundle = new Bundle();
        bundle.putSerializable("state",state);
        HomePageFragment fragment = new HomePageFragment();
        fragment.callbacks = callbacks;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Serves both the arguments and the saved state, since both keep the HomeState under "state".
     */
    private void restoreState(Bundle bundle) {
        state = (HomeState) bundle.getSerializable("state");
    }

    /**
     * Runs each time the data LiveData delivers non-null data. It only appends to
     * fragmentContainer and never clears it, so callers remove old sections first, as onResume and
     * the refresh receiver do.
     */
    private void buildSections(HomeData data) {

        FragmentManager childFragmentManager = getChildFragmentManager();

        // GONE frees the top area's space so the scroll view can take it; INVISIBLE would keep it.
        upperContainer.setVisibility(data.isUpperVisible() ? View.VISIBLE : View.GONE);

        // Set again on every build; each call replaces the earlier listener, so one tap opens
        // search once.
        searchFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        // scrollParams is the object the scroll view holds, so each branch changes its bottom
        // margin and the setLayoutParams below applies it.
        RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();

        // The banner shows only for a current academy with a non-empty intro video URL; a null
        // academy, a null URL or an empty URL all take the else branch.
        if (Application_Pelviria.getInstance().getCurrentAcademy() != null && Application_Pelviria.getInstance().getCurrentAcademy().getIntroVideoUrl() != null
                && !Application_Pelviria.getInstance().getCurrentAcademy().getIntroVideoUrl().equals("")) {

            videoLayout.setVisibility(View.VISIBLE);

            // An 80 dp bottom margin leaves room for the banner. Elsewhere 20 is passed as is, in
            // pixels, and the close button uses 0.
            scrollParams.setMargins(0, 0, 0, PelviriaUtils.convertDpToPixels(getActivity(), 80));

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read again at tap time from whatever academy is current then.
                    // After the dialog is shown the banner hides and the margin drops to 20 px.
                    showDialog(IntroVideoDialog.newInstance(Application_Pelviria.getInstance().getCurrentAcademy().getIntroVideoUrl(), PelviriaUtils.translateText(getContext(), "Intro Video"), true));
                    videoLayout.setVisibility(View.GONE);
                    scrollParams.setMargins(0, 0, 0, 20);
                }
            });
        } else {
            videoLayout.setVisibility(View.GONE);
            scrollParams.setMargins(0, 0, 0, 20);
        }

        // Setting the params again makes the scroll view lay out with the new bottom margin.
        scrollView.setLayoutParams(scrollParams);

        // Items are built in list order, so the screen order follows HomeData. An empty list
        // leaves only the top area and banner.
        for(int i = 0 ; i<data.getItems().size() ; i++) {

            // Each case casts the item to the class its type implies; an item whose class does not
            // match its type throws ClassCastException during the build.
            HomeItem item = data.getItems().get(i);

            // A new container per item: full width, wrapping its section's height, with a 12 dp
            // gap below each.
            FrameLayout layout = new FrameLayout(getContext());

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                    , FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(PelviriaUtils.dpToPixels(0),PelviriaUtils.dpToPixels(0),PelviriaUtils.dpToPixels(0),PelviriaUtils.dpToPixels(12));

            layout.setLayoutParams(params);

            FragmentTransaction transaction;

            // Each section type gets its own container, whose id is the type, and its own child fragment.
            switch (item.getType()) {
                // Onboarding gets the host callbacks directly instead of self, as quick training
                // does for type 9.
                case 28:
                    layout.setId(28);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), OnboardingFragment.newInstance(callbacks , new OnboardingFragment.OnboardingState((OnboardingItem) item)), "onboarding");
                    transaction.commitAllowingStateLoss();
                    // The view is added after the commit and this still works, because commit only
                    // schedules the transaction on the main thread. The container with this id is
                    // in fragmentContainer by the time the fragment manager looks it up.
                    fragmentContainer.addView(layout);
                    break;
                case 1:
                    layout.setId(1);
                    transaction = childFragmentManager.beginTransaction();
                    // Types 1 and 24 both show HomePageAnnouncementsFragment with the same kind of
                    // state; only the item and the tag differ.
                    transaction.add(layout.getId(), HomePageAnnouncementsFragment.newInstance(new HomePageAnnouncementsFragment.FragmentState(state.type, state.userId, (AnnouncementsSection) item)), announcementsKey);
                    // This case commits with commit() while every other case uses
                    // commitAllowingStateLoss(). Any change to how sections commit should keep
                    // this difference in mind.
                    transaction.commit();
                    fragmentContainer.addView(layout);
                    break;
                case 12:
                    layout.setId(12);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), CoursesFragment.newInstance(new CoursesFragment.CoursesState(state.type, state.userId , (CoursesSection) item) , self), inProgressCoursesKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 11:
                    layout.setId(11);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), CurriculumFragment.newInstance(new CurriculumFragment.FragmentState(state.type, state.userId , (CurriculumSection) item) , self), inProgressCurriculumKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                // Types 16, 17, 15, 4 and 27 all show ContentFragment with self as listener; only
                // the item and the tag differ.
                case 16:
                    layout.setId(16);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), ContentFragment.newInstance(new ContentFragment.ContentRef(state.type, state.userId , (ContentSection) item) , self), favoritesKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 17:
                    layout.setId(17);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), ContentFragment.newInstance(new ContentFragment.ContentRef(state.type, state.userId , (ContentSection) item) , self), recentlySeenKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;

                case 15:
                    layout.setId(15);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), ContentFragment.newInstance(new ContentFragment.ContentRef(state.type, state.userId , (ContentSection) item) , self), popularContentKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 4:
                    layout.setId(4);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), ContentFragment.newInstance(new ContentFragment.ContentRef(state.type, state.userId , (ContentSection) item) , self), latestContentKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 27:
                    layout.setId(27);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), ContentFragment.newInstance(new ContentFragment.ContentRef(state.type, state.userId , (ContentSection) item) , self), promotedContentKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                // Types 5 and 32 both use GroupsFragment, tagged as suggested groups and my
                // groups.
                case 5:
                    layout.setId(5);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), GroupsFragment.newInstance(new GroupsFragment.GroupsArgs(state.type, state.userId, (ShowMoreSection) item), self), suggestedGroupsKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 32:
                    layout.setId(32);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), GroupsFragment.newInstance(new GroupsFragment.GroupsArgs(state.type, state.userId, (ShowMoreSection) item), self), myGroupsKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 24:
                    layout.setId(24);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), HomePageAnnouncementsFragment.newInstance(new HomePageAnnouncementsFragment.FragmentState(state.type, state.userId, (AnnouncementsSection) item)), highPriorityMessagesKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 13:

                    layout.setId(13);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), NewMessagesFragment.newInstance(new NewMessagesFragment.NewMessagesState(state.type, state.userId, (NewMessagesSection) item)), newMessagesKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 14:
                    layout.setId(14);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), NewsFeedFragment.newInstance(new NewsFeedFragment.NewsFeedState(state.type, state.userId, (NewsFeedSection) item) , self), newNewsFeedKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 6:
                    layout.setId(6);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), CalendarFragment.newInstance(new CalendarFragment.CalendarState(state.type, state.userId, (CalendarParams) item) , self), calendarKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                // Types 12, 3, 2 and 33 share CoursesFragment with self as listener; type 33 uses
                // a literal tag.
                case 3:
                    layout.setId(3);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), CoursesFragment.newInstance(new CoursesFragment.CoursesState(state.type, state.userId , (CoursesSection) item) , self), suggestedCoursesKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 2:
                    layout.setId(2);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), CoursesFragment.newInstance(new CoursesFragment.CoursesState(state.type, state.userId , (CoursesSection) item) , self), promotedCoursesKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 26:
                    layout.setId(26);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), JobTrainingFragment.newInstance(new JobTrainingFragment.JobTrainingState(state.type, state.userId , (JobTrainingSection) item) , self), jobTrainingKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 29:
                    layout.setId(29);
                    // The item is read as a CurriculumSection, as for type 11, but shown by
                    // PromotedCurriculaFragment.
                    PromotedCurriculaFragment.PromotedCurriculaState promotedCurriculaState =
                            new PromotedCurriculaFragment.PromotedCurriculaState(state.type, state.userId, (CurriculumSection) item);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), PromotedCurriculaFragment.newInstance(promotedCurriculaState , self), promotedCurriculaKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 23:
                    layout.setId(23);
                    transaction = childFragmentManager.beginTransaction();
                    // Types 23 and 20 both use QuickLinksFragment and are told apart only by their
                    // tags.
                    transaction.add(layout.getId(), QuickLinksFragment.newInstance(new QuickLinksFragment.QuickLinksArgs(state.type, state.userId, (QuickLinksSection) item), self), customTabKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 25:
                    layout.setId(25);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), HtmlBoxFragment.newInstance(new HtmlBoxFragment.HtmlBoxState(state.type, state.userId, (HtmlBoxItem) item)), htmlBoxKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 20:
                    layout.setId(20);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), QuickLinksFragment.newInstance(new QuickLinksFragment.QuickLinksArgs(state.type, state.userId, (QuickLinksSection) item), self), quickLinksKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;

                case 33:
                    layout.setId(33);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), CoursesFragment.newInstance(new CoursesFragment.CoursesState(state.type, state.userId , (CoursesSection) item) , self), "overdueCourses");
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 30:
                    layout.setId(30);
                    transaction = childFragmentManager.beginTransaction();
                    // Leaderboard, like the html box, team dashboard, certificates, new messages
                    // and announcements sections, gets no listener from this fragment.
                    transaction.add(layout.getId(), LeaderboardFragment.newInstance(new LeaderboardFragment.FragmentState(state.type, state.userId, (LeaderboardSection) item)), "leaderboard");
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 31:
                    layout.setId(31);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), GamificationFragment.newInstance(new GamificationFragment.GamificationState(state.type, state.userId, (GamificationSection) item),self), "gamification");
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 18:
                    layout.setId(18);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), TeamDashboardFragment.newInstance(new TeamDashboardFragment.TeamDashboardState(state.type, state.userId, (TeamDashboardData) item)), teamsDashboardKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;
                case 10:
                    layout.setId(10);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), CertificatesFragment.newInstance(new CertificatesFragment.CertificatesState(state.type, state.userId, (CertificatesSection) item)), certificatesKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;

                case 9:
                    layout.setId(9);
                    transaction = childFragmentManager.beginTransaction();
                    // The host callbacks are passed first here, before the state, unlike the other
                    // sections.
                    transaction.add(layout.getId(),QuickTrainingFragment.newInstance(callbacks, new QuickTrainingFragment.QuickTrainingState(state.type, state.userId, (QuickTrainingData) item)), trainingDashboardKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;

                case 8:
                    layout.setId(8);
                    transaction = childFragmentManager.beginTransaction();
                    transaction.add(layout.getId(), PollsFragment.newInstance(new PollsFragment.PollsState(state.type, state.userId, (PollsSection) item), self), pollsKey);
                    transaction.commitAllowingStateLoss();
                    fragmentContainer.addView(layout);
                    break;

                // An unknown type adds neither a container nor a fragment, so it takes no space on
                // screen.
                default:
                    break;
            }

        }

        // Logged once the loop has queued every section; the queued transactions may not have run
        // yet.
        PelviriaUtils.logMessage("finish");
    }

    /**
     * Closing the banner hides it and sets the scroll view's bottom margin to 0, while hiding it
     * from the play button leaves 20 px.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            videoLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            scrollParams.setMargins(0, 0, 0, 0);
            scrollView.setLayoutParams(scrollParams);
        }
    };

    /**
     * Forwards the chosen category id to the host's content screen; onShowMore below sends null
     * instead.
     */
    @Override
    public void onCategorySelected(String category) {
        callbacks.onShowContent(category);
    }

    /**
     * Forwards to the host's events screen.
     */
    @Override
    public void onViewMoreEventsClicked() {
        callbacks.onShowMyEvents();
    }

    /**
     * Forwards to the host's my courses screen.
     */
    @Override
    public void onCourses() {
        callbacks.onShowMyCourses();
    }

    /**
     * Forwards to the host's profile screen.
     */
    @Override
    public void onActionConfirmed() {
        callbacks.onShowProfile();
    }

    /**
     * Forwards to the host's my curricula screen.
     */
    @Override
    public void onViewMoreClick() {
        callbacks.onShowMyCurricula();
    }

    /**
     * Badges open directly in Activity_SystemBadges for this page's user, with "games" set to
     * true.
     */
    @Override
    public void openBadges()
    {
        Intent i = new Intent(getActivity(), Activity_SystemBadges.class);
        Bundle bundle = new Bundle();
        bundle.putLong("userId",state.userId);
        bundle.putBoolean("games",true);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Forwards to the host's polls screen.
     */
    @Override
    public void onProfile() {
        callbacks.onShowPolls();
    }

    /**
     * Serializable so it can travel in the arguments and saved-state Bundles under "state". Its
     * fields are final, so a page keeps one type and user for its whole life.
     */
    public static class HomeState implements Serializable {

        /**
         * Passed unchanged to each section's state, to each load and to the search state; this
         * fragment does not branch on it.
         */
        final int type;

        /**
         * Also the user whose badges openBadges shows.
         */
        final long userId;

        public HomeState(int type, long userId) {
            this.type = type;
            this.userId = userId;
        }
    }

    /**
     * Forwards to the host's courses screen.
     */
    @Override
    public void onNotifications() {
        callbacks.onShowCourses();
    }

    /**
     * Forwards to the host's enrolled courses screen.
     */
    @Override
    public void onMyTrainingSelected() {
        callbacks.onShowEnrolledCourses();
    }

    /**
     * Forwards to the host's job training dashboard.
     */
    @Override
    public void onViewMoreClicked() {
        callbacks.onShowJobTrainingDashboard();
    }

    /**
     * A group section's "view more" opens the groups list, on My Groups for the my-groups type.
     */
    @Override
    public void onTypeChanged(boolean opened) {
        callbacks.onShowGroups(opened);
    }

    /**
     * A null category id asks the host for its content screen without a chosen category.
     */
    @Override
    public void onShowMore() {
        callbacks.onShowContent(null);
    }

    /**
     * Forwards to the host's feeds screen.
     */
    @Override
    public void onNewSelected() {
        callbacks.onShowFeeds();
    }

    /**
     * Reloads the page on the update action. An intent with no "refresh" extra counts as true;
     * only an explicit false makes it do nothing.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean refresh = intent.getBooleanExtra("refresh", true);
            if (refresh) {
                // Clearing is skipped when no section views exist, but the load below still runs.
                if (fragmentContainer != null && fragmentContainer.getChildCount() > 0) {

                    PelviriaUtils.logMessage("=========before " + getChildFragmentManager().getFragments().size());

                    // Each child fragment is removed in its own transaction.
                    // commitAllowingStateLoss does not throw when state is already saved, which
                    // matters because the receiver stays registered while the fragment is stopped.
                    for (Fragment frag : getChildFragmentManager().getFragments()) {
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.remove(frag);
                        transaction.commitAllowingStateLoss();
                    }

                    // The removals are only scheduled, so this count can still include the
                    // fragments just removed.
                    PelviriaUtils.logMessage("=========after " + getChildFragmentManager().getFragments().size());

                    fragmentContainer.removeAllViewsInLayout();
                }
                // The result reaches buildSections through the data observer, which rebuilds the
                // sections into the now empty container.
                viewModel.load(state.type, state.userId);
            }
        }
    };

    /**
     * Registered here and unregistered in onDetach, so refresh broadcasts are handled for as long
     * as the fragment is attached, including while it is stopped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(String.valueOf(updateHomePageAction));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state takes priority over the arguments; both hold the HomeState under the same
        // key.
        restoreState(savedInstanceState == null ? getArguments() : savedInstanceState);

        // Must be set before any data arrives, since buildSections hands self to the sections.
        self = this;

        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);

        // Observers use the fragment as their owner, so they get values only while it is started.
        // That is after onCreateView has bound the views they touch.
        viewModel.getLoading().observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean loading) {

                // A null loading value leaves both views as they are.
                if (loading == null) return;

                // INVISIBLE keeps the scroll view's layout space, so the page does not jump when
                // loading ends.
                scrollView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);

                loadingContainer.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            }
        });

        viewModel.getData().observe(this, new Observer<HomeData>() {

            @Override
            public void onChanged(HomeData data) {
                // A null value counts as a failed load: a network error shows and no sections are
                // built, leaving fragmentContainer as it was.
                if (data == null) {
                    PelviriaUtils.showNetworkError(getActivity());
                    return;
                }
                buildSections(data);
            }

        });

        // The custom message dialog is made non-cancelable, so it can only close through its own
        // actions. Confirming it routes to onActionConfirmed, which opens the profile.
        if(Application_Pelviria.getInstance().getCurrentAcademy() != null && Application_Pelviria.getInstance().getCurrentAcademy().shouldShowCustomMessage()) {
            CustomMessageDialog dialog = CustomMessageDialog.newInstance(this);
            dialog.setCancelable(false);
            showDialog(dialog);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // bindViews must finish here, because the loading observer, buildSections and the click
        // listeners all use these fields.
        View view = inflater.inflate(R.layout.fragment_home_page, null);

        bindViews(view);

        return view;
    }



    /**
     * The host's screens that the sections open; the host is the home activity, which lists the
     * same methods in HomeScreenListener.
     */
    public interface HomeCallbacks {

        void onShowContent(String categoryId);

        void onShowMyEvents();

        void onShowMyCourses();

        void onShowProfile();

        void onShowMyCurricula();

        void onShowGroups(boolean toMyGroups);

        void onShowPolls();

        void onShowFeeds();

        void onShowCourses();

        void onShowEnrolledCourses();

        void onShowMyOnboarding();

        void onShowMyDashboard();

        void onShowJobTrainingDashboard();

        void onShowCurricula();
    }

    /**
     * Looks up every view the fragment keeps, sets the translated texts and attaches the banner's
     * close listener.
     */
    private void bindViews(View view) {
        upperContainer = (RelativeLayout) view.findViewById(ViewIds.upper_container);
        loadingContainer = (FrameLayout) view.findViewById(ViewIds.loading_container);
        scrollView = (NestedScrollView) view.findViewById(ViewIds.scroll_view);
        fragmentContainer = (LinearLayout) view.findViewById(ViewIds.fragment_container);

        searchFrame = (FrameLayout) view.findViewById(ViewIds.frame_search);
        searchField = (EditText) view.findViewById(ViewIds.search);
        // The hint is the translated word for search, followed by a space and the app name.
        searchField.setHint(PelviriaUtils.translateText(getContext() , "Search") + " " + getString(R.string.app_name));

        videoLayout = (RelativeLayout) view.findViewById(ViewIds.rltv_video);
        closeContainer = (FrameLayout) view.findViewById(ViewIds.fm_close);
        // The close area uses the shared closeClickListener, which hides the banner and clears the
        // bottom margin.
        closeContainer.setOnClickListener(closeClickListener);
        videoText = (TextView) view.findViewById(ViewIds.tv_video);
        videoText.setText(PelviriaUtils.translateText(getContext(), "Watch help video"));
        playButton = (Button) view.findViewById(ViewIds.bt_play);
        playButton.setText(PelviriaUtils.translateText(getContext(), "Play"));
    }

    /**
     * Forwards to the host's curricula screen.
     */
    @Override
    public void onRefresh() {
        callbacks.onShowCurricula();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The state is written before calling super, under the key restoreState reads back in
        // onCreate.
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sections are torn down on every stop; onResume builds them again from a new load.
        removeSections();
    }

    /**
     * Drops every container view and every child fragment of this fragment, not only the section
     * ones.
     */
    private void removeSections() {
        if (fragmentContainer != null && fragmentContainer.getChildCount() > 0) {
            fragmentContainer.removeAllViewsInLayout();
        }

        // Runs even when no views are present. Each removal is its own transaction and may still
        // be pending when this method returns.
        for (Fragment frag : getChildFragmentManager().getFragments()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(frag);
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The load runs on every resume, not only the first time. Any sections still shown are
        // cleared first, so sections are not duplicated.
        removeSections();
        viewModel.load(state.type, state.userId);
    }

    private void openSearch() {

        // Default first tab for every brand but 6.
        String tab = "courses";

        List<String> params = new ArrayList<>();

        // Brand 6 lists the library first and opens on it.
        if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 6) {

            if (Application_Pelviria.getInstance().getCurrentAcademy().isLibraryEnabled()) {
                params.add("library");
            }
            if (Application_Pelviria.getInstance().getCurrentAcademy().isCoursesEnabled()) {
                params.add("courses");
            }
            if (Application_Pelviria.getInstance().getCurrentAcademy().isCurriculaEnabled()) {
                params.add("curricula");
            }
            if (Application_Pelviria.getInstance().getCurrentAcademy().isEventsEnabled()) {
                params.add("events");
            }
            tab = "library";
        } else {

            // Example: brand 3 with courses and events enabled gives params [courses, events] and
            // tab courses. Brand 6 with library and events enabled gives [library, events] and tab
            // library.
            if (Application_Pelviria.getInstance().getCurrentAcademy().isCoursesEnabled()) {
                params.add("courses");
            }
            if (Application_Pelviria.getInstance().getCurrentAcademy().isCurriculaEnabled()) {
                params.add("curricula");
            }
            if (Application_Pelviria.getInstance().getCurrentAcademy().isLibraryEnabled()) {
                params.add("library");
            }
            if (Application_Pelviria.getInstance().getCurrentAcademy().isEventsEnabled()) {
                params.add("events");
            }
        }

        Intent intent = new Intent(getActivity(), Activity_GlobalSearch.class);
        // The search screen gets this page's type and user id along with the enabled tabs, in the
        // order they were added, and the tab to open on.
        intent.putExtra("state", new GlobalSearchFragment.SearchState(state.type, state.userId, 0, params, tab));
        startActivity(intent);
    }

}
