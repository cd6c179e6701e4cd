/*
 * Opens the assessment list for one member. The AssessmentViewModel in the intent extra
 * "viewModel" goes into an AssessmentListFragment placed in the content frame. The model's
 * self-assessment flag picks the toolbar title.
 */
package core.pelviria.skillsManualAssessment;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_ManualAssessmentList extends PelviriaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        // The extras must hold a serializable AssessmentViewModel under "viewModel". Missing
        // extras or a different type make this line throw.
        AssessmentViewModel viewModel = (AssessmentViewModel) getIntent().getExtras().getSerializable("viewModel");

        AssessmentListFragment fragment = AssessmentListFragment.newInstance(viewModel);

        FragmentTransaction f = getSupportFragmentManager().beginTransaction();
        f.replace(ViewIds.content_frame, fragment);
        f.commit();
        // The title follows the stored flag rather than comparing ids here. Activity_SelectMember
        // sets that flag when the picked member is the current user.
        if (viewModel.isSelfAssessment()) setToolbarTitle(PelviriaUtils.translateSafe("Self Assessment"));
        else setToolbarTitle(PelviriaUtils.translateSafe("Perform Assessment"));
    }

}
