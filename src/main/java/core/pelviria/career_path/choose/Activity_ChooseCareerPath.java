/*
 * Hosts the career path chooser: it takes the JobsHolder from the launching intent, or from saved
 * state after recreation, and puts a ChooseCareerPathFragment built from it into the content
 * frame.
 */
package core.pelviria.career_path.choose;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_ChooseCareerPath extends PelviriaActivity {

    private ChooseCareerPathFragment.JobsHolder jobsHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exam);

        // Saved state comes first so a recreated activity uses the holder written by
        // onSaveInstanceState; a first launch depends on the intent's extras holding an "allJobs"
        // entry.
        if (savedInstanceState != null) {
            jobsHolder = (ChooseCareerPathFragment.JobsHolder) savedInstanceState.getSerializable("allJobs");
        } else {
            jobsHolder = (ChooseCareerPathFragment.JobsHolder) getIntent().getExtras().getSerializable("allJobs");
        }

        Application_Pelviria app = (Application_Pelviria) this.getApplication();

        setToolbarTitle(PelviriaUtils.translateSafe("My Career Path"));
        setupActionBar();

        FragmentManager supportFragmentManager = getSupportFragmentManager();

        ChooseCareerPathFragment fragment = ChooseCareerPathFragment.newInstance(jobsHolder);

        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

        fragmentTransaction.replace(ViewIds.content_frame, fragment, "allJob");

        // commitNow applies the replace synchronously, so the fragment is in place before onCreate
        // returns.
        fragmentTransaction.commitNow();
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // Writing the holder back under the same key lets the branch in onCreate restore it.
        savedState.putSerializable("allJobs", jobsHolder);
    }
}
