/*
 * Opens the shared path preview screen for one member and job, using the "jobId", "jobTitle" and
 * "memberId" extras of the launching intent. It builds a CareerJob and a PathState and hands them
 * to PreviewPathFragment, which loads and draws the path.
 */
package core.pelviria.dashboard.employees.member.career_path;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.career_path.preview_path.CareerJob;
import core.pelviria.career_path.preview_path.PreviewPathFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;

/**
 * A member's progress on one career path: the path's steps as that member sees them, without the
 * follow or unfollow actions.
 */
public class Activity_MemberDashboardCareerPath extends PelviriaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_path);

        Bundle extras = getIntent().getExtras();
        // A fragment is added only on first creation. After a configuration change, the fragment
        // manager restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            CareerJob job = new CareerJob();
            job.setId(extras.getInt("jobId"));
            job.setName(extras.getString("jobTitle"));
            job.setMyJob(true);
            PreviewPathFragment.PathState state = new PreviewPathFragment.PathState(false,
                    Application_Pelviria.getInstance().getCurrentAcademy().getId(), extras.getLong("memberId"), job, 0);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, PreviewPathFragment.newInstance(state));
            transaction.commit();
        }

        // This call sits outside the if, so the title is set again after a restore as well.
        setToolbarTitle(extras.getString("jobTitle"));
    }
}
