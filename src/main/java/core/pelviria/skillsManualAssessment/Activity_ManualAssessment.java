/*
 * Shows one assessment result. The AssessmentResult in the intent extra "viewModel" goes into a
 * ManualAssessmentFragment placed in the content frame. The toolbar title is "Self Assessment"
 * only when that result's user id equals the signed-in user's id.
 */
package core.pelviria.skillsManualAssessment;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_ManualAssessment extends PelviriaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        // The extras must hold a serializable AssessmentResult under "viewModel". With no extras,
        // or with another type, this line throws before any view is filled.
        AssessmentResult viewModel = (AssessmentResult) getIntent().getExtras().getSerializable("viewModel");

        ManualAssessmentFragment fragment = ManualAssessmentFragment.newInstance(viewModel);

        FragmentTransaction f = getSupportFragmentManager().beginTransaction();
        f.replace(ViewIds.content_frame, fragment);
        f.commit();
        if (viewModel.getUser().getId() == getCurrentUser().getId()) setToolbarTitle(PelviriaUtils.translateSafe("Self Assessment"));
        else setToolbarTitle(PelviriaUtils.translateSafe("Perform Assessment"));
    }

}
