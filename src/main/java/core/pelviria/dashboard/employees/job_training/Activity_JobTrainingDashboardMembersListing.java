/*
 * Shows the course dashboard for a single training on its own screen, for the members view of the
 * current academy. On a first launch the training's name, id, task count, course id and the
 * openFromHomePage flag come from the intent extras. After recreation they come from the saved
 * instance state instead. Each onCreate replaces the fragment in the main frame with one built
 * from these values.
 */
package core.pelviria.dashboard.employees.job_training;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;

public class Activity_JobTrainingDashboardMembersListing extends PelviriaActivity {

    private int jobTrainingId;
    private String jobTrainingName;
    private int jobTrainingTasks;
    private long courseId;
    private Application_Pelviria application;
    /**
     * Taken from the extras with a default of false and passed on to the fragment.
     */
    private boolean openFromHomePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_dashboard_members);

        application = (Application_Pelviria) getApplication();
        // A null state means a fresh launch. If there are no extras either, the fields keep their
        // defaults: 0, null and false.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                jobTrainingName = extras.getString("jobTrainingName");
                jobTrainingId = extras.getInt("jobTrainingId");
                jobTrainingTasks = extras.getInt("jobTrainingTasks");
                courseId = extras.getLong("courseId");
                openFromHomePage = extras.getBoolean("openFromHomePage", false);
            }
        } else {
            jobTrainingName = savedInstanceState.getString("jobTrainingName");
            jobTrainingId = savedInstanceState.getInt("jobTrainingId");
            jobTrainingTasks = savedInstanceState.getInt("jobTrainingTasks");
            courseId = savedInstanceState.getLong("courseId");
            // The "loadsFirstTime" value is read here, but the result is not kept.
            savedInstanceState.getBoolean("loadsFirstTime");
            openFromHomePage = savedInstanceState.getBoolean("openFromHomePage", false);
        }
        // The training's name is used as the toolbar title, and is null when no extras were given.
        setToolbarTitle(jobTrainingName);
        FragmentManager fm = getSupportFragmentManager();
        CourseDashboardFragment courseDashboardFragment = CourseDashboardFragment.newInstance("members", application.getCurrentAcademy().getId(), jobTrainingId, jobTrainingTasks, jobTrainingName, courseId, openFromHomePage);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(ViewIds.content_frame, courseDashboardFragment, "listing");
        // commitNow puts the fragment in place before onCreate returns.
        transaction.commitNow();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Writes every field onCreate restores, under the same keys it reads.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("jobTrainingId", jobTrainingId);
        savedInstanceState.putString("jobTrainingName", jobTrainingName);
        savedInstanceState.putInt("jobTrainingTasks", jobTrainingTasks);
        savedInstanceState.putLong("courseId", courseId);
        savedInstanceState.putBoolean("loadsFirstTime", true);
        savedInstanceState.putBoolean("openFromHomePage", openFromHomePage);
    }
}
