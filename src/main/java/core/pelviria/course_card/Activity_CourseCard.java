/*
 * Loads a course card from the server and spreads it over a header, an enroll button and four tab
 * fragments. The steps and details fragments are added at once, with details hidden. Topics and
 * materials are added the first time their tab is chosen, and showTab shows exactly one fragment.
 * Every reload goes through loadCourse: at start, on three local broadcasts, on onRefresh and
 * after a pending enrollment. onCourseCardFetched keeps the parsed course and pushes it to the
 * header, menu, details and steps. course is null until the first answer parses, and most actions
 * check for it.
 */
package core.pelviria.course_card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import core.pelviria.Certificate;
import core.pelviria.Course;
import core.pelviria.CurriculumLink;
import core.pelviria.R;
import core.pelviria.course_card.certificates.CertificatesDialog;
import core.pelviria.course_card.curricula.CurriculaDialog;
import core.pelviria.curricula.Activity_CurriculumCard;
import core.pelviria.course_card.enrollRequests.Activity_SelectMember;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.supplemental_materials.Activity_Supplemental;
import core.pelviria.supplemental_materials.SupplementalListFragment;
import core.pelviria.supplemental_materials.SupplementalMaterial;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A course's card: its header, then tabs for the details (with reviews), the steps (with the
 * prerequisites banner), the discussion topics and the supplemental materials. Enrolls, opens
 * lectures and, on return from one, ends the step attempt so the progress and unlocked steps show.
 * The extras are courseId, courseTitle, imageUrl, progress, coupon and mode (1 enrolled, 2 not
 * enrolled, 4 waiting for approval).
 */
public class Activity_CourseCard extends PelviriaActivity implements CourseCardCallback, Fragment_CourseDetail.OnDetailFragmentInteraction,
        LecturesFragment.OnLectureFragmentInteraction, CourseActionsSheet.CourseActionListener, CertificatesDialog.ActionListener,
        DownloadDocumentLecturesDialog.ActionListener, CurriculaDialog.ActionListener, SupplementalListFragment.ActionListener {

    private int courseId;
    /**
     * Defaults to empty, so the url always carries a coupon parameter, possibly an empty one.
     */
    private String coupon;
    /**
     * Null until a card parses. A failed reload keeps the last good course.
     */
    private Course course;
    private Fragment_CourseDetail detailFragment;
    private LecturesFragment lecturesFragment;
    private TopicListFragment topicsFragment;
    private SupplementalListFragment materialsFragment;
    private ProgressBar loadingBar, progressBar;
    private TextView titleView;
    private ImageView imageView;
    private Button enrollButton;
    /**
     * The lecture opened last; its attempt is ended when the screen is shown again.
     */
    private int openedLectureId;

    /**
     * One receiver, registered for three actions, and each action reloads the whole card.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCourse();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_card);
        Bundle extras = getIntent().getExtras();
        courseId = extras.getInt("courseId");
        coupon = extras.getString("coupon", "");
        setupActionBar(extras.getString("courseTitle", ""));

        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        progressBar = (ProgressBar) findViewById(R.id.course_progress);
        titleView = (TextView) findViewById(R.id.course_title);
        imageView = (ImageView) findViewById(R.id.course_image);
        enrollButton = (Button) findViewById(R.id.enroll_button);
        titleView.setText(extras.getString("courseTitle", ""));
        // The extras fill the header at once, so it shows before the first answer; the parsed card
        // overwrites them.
        progressBar.setProgress(extras.getInt("progress"));
        String imageUrl = extras.getString("imageUrl");
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.with(this).load(imageUrl).placeholder(R.drawable.course_default_image_phone).into(imageView);
        }
        // Hidden until a card tells the enroll state.
        enrollButton.setVisibility(View.GONE);
        enrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start another enrollment. showMessage re-enables
                // it on failure; on success, onCourseCardFetched sets its state.
                enrollButton.setEnabled(false);
                new CourseEnrollTask(Activity_CourseCard.this, "", 0, courseId).execute(courseCardUrl());
            }
        });

        detailFragment = Fragment_CourseDetail.newInstance();
        lecturesFragment = LecturesFragment.newInstance();
        // commitNow makes both fragments exist before the tabs are wired, so showTab finds steps
        // and details set. Steps, at index 0, is the one shown first.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, detailFragment)
                .add(R.id.content_frame, lecturesFragment)
                .hide(detailFragment)
                .commitNow();

        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        // Tab order must match the fragments array in showTab: 0 steps, 1 details, 2 topics, 3
        // materials.
        tabs.addTab(tabs.newTab().setText(PelviriaUtils.translateSafe("Steps")));
        tabs.addTab(tabs.newTab().setText(PelviriaUtils.translateSafe("Details")));
        tabs.addTab(tabs.newTab().setText(PelviriaUtils.translateSafe("Topics")));
        tabs.addTab(tabs.newTab().setText(PelviriaUtils.translateSafe("Supplemental Materials")));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Registered here and unregistered in onDestroy, so reloads still happen while the screen
        // is paused but stop once it ends.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("update-lecture"));
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("update-course"));
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("update-exam"));
        loadCourse();
    }

    private void showTab(int position) {
        // The topics list is made the first time its tab is chosen, once the course is known.
        if (position == 2 && topicsFragment == null && course != null) {
            topicsFragment = TopicListFragment.newInstance(courseId, 0, course.isArchived());
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, topicsFragment).commitNow();
        }
        // The materials list needs only the course id, so it is made on the first choice even
        // before the card loads.
        if (position == 3 && materialsFragment == null) {
            materialsFragment = SupplementalListFragment.newInstance(courseId);
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, materialsFragment).commitNow();
        }
        // Missing fragments are skipped. Choosing Topics before the card loads hides every
        // fragment, because topicsFragment is still null. Position 1 shows details and hides steps
        // and any topics or materials already made.
        Fragment[] fragments = {lecturesFragment, detailFragment, topicsFragment, materialsFragment};
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) continue;
            if (i == position) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitNow();
    }

    private String courseCardUrl() {
        // Built on each call, so the current academy id is used.
        return PelviriaUtils.mobileBaseUrl + "mobile/course_card.php?version=2&action=get_course_card&courseId=" + courseId
                + "&acadId=" + getAcademy().getId() + "&coupon=" + coupon;
    }

    private void loadCourse() {
        // Shown before each fetch and hidden in onCourseCardFetched, whatever the answer.
        loadingBar.setVisibility(View.VISIBLE);
        addTask(new CourseCardFetchTask(this).execute(courseCardUrl()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a lecture: its attempt ends, and the answer comes back as "update-lecture".
        if (openedLectureId != 0) {
            new SyncProgressTask(this, courseId, openedLectureId).execute();
            // Reset so that coming back from another screen does not end the same attempt again.
            openedLectureId = 0;
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    public void onCourseCardFetched(String result) {
        loadingBar.setVisibility(View.GONE);
        // A null answer and an unparsable one both end in the network error, and course keeps its
        // earlier value.
        Course parsed = result == null ? null : getSession().parseCourseCard(result);
        if (parsed == null) {
            PelviriaUtils.showNetworkError(this);
            return;
        }
        course = parsed;
        setToolbarTitle(course.getTitle());
        titleView.setText(course.getTitle());
        // The course progress is cast to an int before it is shown.
        progressBar.setProgress((int) course.getProgress());
        if (course.getImageUrl() != null && !course.getImageUrl().isEmpty()) {
            Picasso.with(this).load(course.getImageUrl()).placeholder(R.drawable.course_default_image_phone).into(imageView);
        }
        // Waiting for approval wins over the enrolled flag: the button shows, disabled, with the
        // pending text. Otherwise it shows only when not enrolled, and is re-enabled, which undoes
        // the disable from an enroll tap.
        if (course.isWaitingEnrollApproval()) {
            enrollButton.setVisibility(View.VISIBLE);
            enrollButton.setEnabled(false);
            enrollButton.setText(PelviriaUtils.translateSafe("Pending approval"));
        } else {
            enrollButton.setVisibility(course.isEnrolled() ? View.GONE : View.VISIBLE);
            enrollButton.setEnabled(true);
            enrollButton.setText(PelviriaUtils.translateSafe("Enroll"));
        }
        // Rebuilds the options menu, whose items depend on the parsed course.
        invalidateOptionsMenu();
        // Pushed only once the details view exists; otherwise onDetailFragmentAttached pushes it
        // later.
        if (detailFragment.isAdded() && detailFragment.getView() != null) {
            detailFragment.setCourseData(course);
        }
        showLectures();
    }

    private void showLectures() {
        // Called both when the card arrives and when the steps fragment registers. It does nothing
        // until both are ready, so whichever happens last fills the list.
        if (course == null || lecturesFragment.getView() == null) return;
        // The one not-enrolled flag fills most of the boolean arguments, and a new empty map is
        // passed on each call.
        boolean locked = !course.isEnrolled();
        lecturesFragment.setLectures(course.getElements(), new HashMap<Long, core.pelviria.db.offline.OfflineLecture>(), (int) course.getProgress(), locked, courseId,
                course.isPrerequisite(), course.isAllPrerequisitesCompleted(), locked, false, false, locked, locked, !locked, true);
    }

    @Override
    public void onDetailFragmentAttached(Fragment_CourseDetail courseDetailFragment) {
        // Replaces the reference with whichever instance attaches, so later pushes reach the live
        // fragment.
        detailFragment = courseDetailFragment;
        if (course != null) {
            detailFragment.setCourseData(course);
        }
    }

    @Override
    public void registerFragment(LecturesFragment frag) {
        lecturesFragment = frag;
        // Fills the list at once if the card already arrived.
        showLectures();
    }

    /**
     * Opens a lecture, an exam's info or a vignette of an enrolled course and gives no message;
     * anything else answers why the step can't be opened.
     */
    @Override
    public String getLectureMessage(LectureItem item) {
        if (course == null || !course.isEnrolled()) {
            return PelviriaUtils.translateSafe("Please enroll in the course to access its steps");
        }
        if (course.isPrerequisite() && !course.isAllPrerequisitesCompleted()) {
            return PelviriaUtils.translateSafe("Steps will be available after you complete prerequisites");
        }
        // Only the lecture branch records openedLectureId, so only lectures get their attempt
        // ended in onResume. An item of none of the three types returns null and opens nothing.
        if (item instanceof core.pelviria.course_card.Course) {
            openedLectureId = item.getId();
            openUrl(((core.pelviria.course_card.Course) item).getSourceUrl(), item.getTitle());
        } else if (item instanceof CourseAttempt) {
            startActivity(new Intent(this, core.pelviria.exams.Activity_Exam.class).putExtra("examId", item.getId())
                    .putExtra("courseId", courseId).putExtra("title", item.getTitle()));
        } else if (item instanceof CourseCardItem) {
            startActivity(new Intent(this, core.pelviria.vignettes.Activity_Vignette.class).putExtra("userId", PelviriaUtils.getUserId())
                    .putExtra("vignetteId", (long) item.getId()));
        }
        return null;
    }

    /**
     * 2 while the course's prerequisites are not all completed; otherwise the lecture's
     * supplemental materials open and 0 is returned.
     */
    @Override
    public int getPrerequisiteState(core.pelviria.course_card.Course item) {
        // While course is still null the check passes and the materials open.
        if (course != null && course.isPrerequisite() && !course.isAllPrerequisitesCompleted()) {
            return 2;
        }
        Intent intent = new Intent(this, Activity_Supplemental.class);
        intent.putExtra("lecture", item);
        intent.putExtra("course_id", courseId);
        startActivity(intent);
        return 0;
    }

    private void openUrl(String url, String title) {
        Intent intent = new Intent(this, WebsiteViewLollipop.class);
        intent.putExtra("url", url);
        intent.putExtra("nolecture", title);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (course != null && (course.isCanEdit() || course.isCanAssign() || course.isHasCertifications() || course.isCanDownloadDocumentLectures())) {
            // The items use fixed ids, Menu.FIRST plus 0, 1 and 2, matched in
            // onOptionsItemSelected. None is added before the card loads.
            menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, PelviriaUtils.translateSafe("More"));
        }
        if (course != null && !course.getCurricula().isEmpty()) {
            menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, PelviriaUtils.translateSafe("Curricula"));
        }
        if (course != null && course.isEnrolled()) {
            menu.add(Menu.NONE, Menu.FIRST + 2, Menu.NONE, PelviriaUtils.translateSafe("Available Offline"));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            // The items exist only once course is set, so course is non-null here.
            showDialogFragment(CourseActionsSheet.newInstance(course, 1));
            return true;
        }
        if (item.getItemId() == Menu.FIRST + 1) {
            ArrayList<CurriculumLink> curricula = new ArrayList<>();
            // Each entry is cast to CurriculumLink to build the typed list the dialog takes.
            for (Object curriculum : course.getCurricula()) {
                curricula.add((CurriculumLink) curriculum);
            }
            showDialogFragment(CurriculaDialog.newInstance(curricula));
            return true;
        }
        if (item.getItemId() == Menu.FIRST + 2) {
            Intent intent = new Intent(this, core.pelviria.offline.course_card.Activity_CourseCardDownloads.class);
            intent.putExtra("state", new core.pelviria.offline.course_card.Activity_CourseCardDownloads.DownloadState(getAcademy(), course, courseId));
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The enroll task's answer: "pending" when the enrollment waits for approval, the course card
     * again when enrolled, null when it failed.
     */
    @Override
    public void showMessage(String message) {
        if (message == null) {
            // A failure undoes hideProgress and the button's disable, so the user can tap again.
            loadingBar.setVisibility(View.GONE);
            enrollButton.setEnabled(true);
            PelviriaUtils.showNetworkError(this);
        } else if (message.equals("pending")) {
            PelviriaUtils.showMessage(this, PelviriaUtils.translateSafe("Your enrollment request is pending approval"));
            // The reload brings the card's pending state, which keeps the button shown but
            // disabled.
            loadCourse();
        } else {
            // The enroll answer is itself a course card and is handled like a fetched one.
            onCourseCardFetched(message);
        }
    }

    /**
     * Called as the enroll request starts; the loading bar shows until its answer is handled.
     */
    @Override
    public void hideProgress() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessageReceived(String message) {
    }

    @Override
    public void onCourseCardParsed(org.json.JSONObject result) {
    }

    @Override
    public void onDataReset() {
    }

    @Override
    public void onStatusChanged(Course course, boolean value) {
    }

    @Override
    public void onTitleChanged(String title) {
    }

    @Override
    public void onStepSelected(CourseModel model) {
    }

    @Override
    public void onRefresh() {
        // A pull to refresh reloads the whole card, like the broadcasts.
        loadCourse();
    }

    @Override
    public void onItemAdded(CourseInfo response) {
    }

    @Override
    public void onItemUpdated(CourseInfo response) {
    }

    @Override
    public void onReplySaved(String result) {
    }

    @Override
    public void showErrorMessage(String message) {
        // The text is shown as given, without translation.
        PelviriaUtils.showMessage(this, message);
    }

    @Override
    public void onEditCourse(Course course) {
        Intent intent = new Intent(this, Activity_EditCourse.class);
        intent.putExtra("isCreate", false);
        intent.putExtra("courseId", courseId);
        startActivity(intent);
    }

    @Override
    public void onAssignCourse(Course course) {
        startAssign(false);
    }

    @Override
    public void onUnassignCourse(Course course) {
        startAssign(true);
    }

    private void startAssign(boolean unassign) {
        Intent intent = new Intent(this, Activity_Assign.class);
        intent.putExtra("assingType", "course");
        intent.putExtra(Activity_Assign.KEY_COURSE_ID, courseId);
        // Uses the course field, not the parameter. The field is set whenever the actions sheet
        // was opened from the menu.
        intent.putExtra(Activity_Assign.KEY_COUPON, course.getCouponCode());
        intent.putExtra(Activity_Assign.KEY_WILL_UNASSIGN, unassign);
        startActivity(intent);
    }

    @Override
    public void onStepsConfigure(Course course) {
        Intent intent = new Intent(this, Activity_StepsConfigurator.class);
        intent.putExtra("courseId", courseId);
        startActivity(intent);
    }

    /**
     * A supplemental material's download, once storage may be written.
     */
    @Override
    public void onMaterialAction(SupplementalMaterial material) {
        // When this call returns false, nothing is downloaded here.
        if (core.pelviria.utils.PermissionHelper.requestPermission(this, 1)) {
            PelviriaUtils.downloadFile(this, material.getDownload(), material.getTitle(), null, true);
        }
    }

    @Override
    public void onViewCertificate(Course course) {
        showDialogFragment(CertificatesDialog.newInstance(courseId));
    }

    @Override
    public void onCertificateChosen(Certificate certificate) {
        openUrl(certificate.getUrl(), certificate.getTitle());
    }

    @Override
    public void onEditLectures(Course course) {
        Intent intent = new Intent(this, Activity_EditLecture.class);
        intent.putExtra("courseId", courseId);
        startActivity(intent);
    }

    @Override
    public void onDownloadDocuments(Course course) {
        ArrayList<core.pelviria.course_card.Course> documents = new ArrayList<>();
        // course here is the argument, which shadows the field. Only lectures with a non-empty
        // source url are offered.
        for (LectureItem item : course.getElements()) {
            if (item instanceof core.pelviria.course_card.Course && !((core.pelviria.course_card.Course) item).getSourceUrl().isEmpty()) {
                documents.add((core.pelviria.course_card.Course) item);
            }
        }
        showDialogFragment(DownloadDocumentLecturesDialog.newInstance(documents));
    }

    @Override
    public void onLectureChosen(core.pelviria.course_card.Course lecture) {
        openUrl(lecture.getSourceUrl(), lecture.getTitle());
    }

    @Override
    public void onCurriculumChosen(CurriculumLink curriculum) {
        Intent intent = new Intent(this, Activity_CurriculumCard.class);
        intent.putExtra("id", curriculum.getId());
        intent.putExtra("title", curriculum.getTitle());
        startActivity(intent);
    }

    @Override
    public void onPendingRequests(Course course) {
        Intent intent = new Intent(this, Activity_SelectMember.class);
        // acadId goes in as a long here, while courseCardUrl appends getId() as it is.
        intent.putExtra("acadId", (long) getAcademy().getId());
        intent.putExtra("courseId", courseId);
        startActivity(intent);
    }

    @Override
    public void onSendAnnouncement(Course course) {
    }

    @Override
    public void onDropOut(Course course) {
    }
}
