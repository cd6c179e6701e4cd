/*
 * Hosts the on-the-job training dashboard, showing a listing of trainings and, when the layout has
 * a second frame, a details pane beside it. The listing fragment is given this activity as its
 * selection listener, so a chosen training comes back through onTrainingSelected into showDetails,
 * which splits the screen and loads a course dashboard fragment. The selected training's id, task
 * count, name and course id are kept in fields, saved with the instance state and read back in
 * onCreate, so the details pane is rebuilt after recreation. A granted permission result is passed
 * on to the listing fragment to run its Excel export.
 */
package core.pelviria.dashboard.employees.job_training;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_JobTrainingDashboard extends PelviriaActivity implements JobTrainingDashboardFragment.TrainingSelectListener {

    /**
     * Only set in two-pane mode; detailsFrame stays null when the layout has no second frame.
     */
    private FrameLayout listingFrame, detailsFrame;
    /**
     * True only when content_frame_second exists in the inflated layout.
     */
    private boolean twoPane;
    /**
     * Zero means no training is selected, and onCreate then skips restoring the details pane.
     */
    private int jobTrainingId;
    private int jobTrainingTasks;
    private String jobTrainingName;
    private long courseId;
    private Application_Pelviria application;
    /**
     * Holds this same instance, used as the listener and as the Context for dp conversion.
     */
    private Activity_JobTrainingDashboard activity;

    /**
     * Replaces anything in the main frame with a fresh listing fragment for the current academy,
     * tagged "listing" so the permission callback can find it. commitNow runs the transaction at
     * once, before onCreate goes on to add the details pane.
     */
    private void showListing() {

        FragmentManager fm = getSupportFragmentManager();
        JobTrainingDashboardFragment jobTrainingDashboardFragment = JobTrainingDashboardFragment.newInstance("members", application.getCurrentAcademy().getId(), twoPane, activity);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(ViewIds.content_frame, jobTrainingDashboardFragment, "listing");
        transaction.commitNow();
    }

    /**
     * Stores the selection first so onSaveInstanceState can persist it, then resizes both frames
     * and puts a course dashboard fragment for it into the second frame.
     */
    private void showDetails(int jobTrainingId, int jobTrainingTasks, String jobTrainingName, long courseId) {
        this.jobTrainingId = jobTrainingId;
        this.jobTrainingTasks = jobTrainingTasks;
        this.jobTrainingName = jobTrainingName;
        this.courseId = courseId;
        // A width of 0 with weight 0.5 on both frames makes them share the row equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
        CourseDashboardFragment courseDashboardFragment = CourseDashboardFragment.newInstance("members", application.getCurrentAcademy().getId(), jobTrainingId, jobTrainingTasks, jobTrainingName, courseId, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        listingFrame.setLayoutParams(layoutParams);
        // The cast holds because LinearLayout.LayoutParams extends MarginLayoutParams; the 10dp
        // margins go on every side.
        ViewGroup.MarginLayoutParams marginLayoutParamsListing = (ViewGroup.MarginLayoutParams) listingFrame.getLayoutParams();
        marginLayoutParamsListing.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));

        // Both frames are given this same params object, so their width, weight and margins stay
        // identical.
        detailsFrame.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams marginLayoutParamsDetails = (ViewGroup.MarginLayoutParams) detailsFrame.getLayoutParams();
        marginLayoutParamsDetails.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));

        listingFrame.setLayoutParams(marginLayoutParamsListing);
        detailsFrame.setLayoutParams(marginLayoutParamsDetails);

        transaction.replace(ViewIds.content_frame_second, courseDashboardFragment, "details");
        // The details frame is made visible here, so it appears only once a training has been
        // selected or restored.
        detailsFrame.setVisibility(View.VISIBLE);
        transaction.commitNow();
    }

    @Override
    public void onTrainingSelected(Training training) {
        // Called by the listing fragment when the user picks a training.
        showDetails(training.getTrainingId(), training.getTasksCount(), training.getTrainingName(), training.getCourseId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_training_dashboard);
        Bundle params = new Bundle();
        params.putString("selected_screen", "reporting_skill_evaluations");
        Analytics.logEvent("pathway_screen", params);
        //CONDITION IF ISSTATE SAVED IS NOT NULL
        if (savedInstanceState != null) {
            jobTrainingId = savedInstanceState.getInt("jobTrainingId");
            jobTrainingTasks = savedInstanceState.getInt("jobTrainingTasks");
            jobTrainingName = savedInstanceState.getString("jobTrainingName");
            courseId = savedInstanceState.getLong("courseId");
        }
        // application must be set before showListing, which reads the current academy from it.
        application = (Application_Pelviria) getApplication();
        activity = this;
        listingFrame = (FrameLayout) findViewById(ViewIds.content_frame);
        if (findViewById(ViewIds.content_frame_second) != null) {
            detailsFrame = (FrameLayout) findViewById(ViewIds.content_frame_second);
            twoPane = true;
        }
        if (this.twoPane) {
            showListing();
            // After recreation in two-pane mode, a saved non-zero id reopens the same training in
            // the details pane.
            if (jobTrainingId != 0) {
                showDetails(jobTrainingId, jobTrainingTasks, jobTrainingName, courseId);
            }
        } else {
            showListing();
        }

        setToolbarTitle(PelviriaUtils.translateSafe("On the Job Training Dashboard"));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the only code handled here; any other code is ignored after the
        // superclass call.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    FragmentManager fm = getSupportFragmentManager();
                    // The fragment is looked up by the "listing" tag set in showListing, and the
                    // export runs only if it is still attached.
                    if (fm.findFragmentByTag("listing") != null) {
                        JobTrainingDashboardFragment frg = (JobTrainingDashboardFragment) fm.findFragmentByTag("listing");
                        frg.exportExcel();
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("jobTrainingId", jobTrainingId);
        savedInstanceState.putInt("jobTrainingTasks", jobTrainingTasks);
        savedInstanceState.putString("jobTrainingName", jobTrainingName);
        savedInstanceState.putLong("courseId", courseId);
    }
}
