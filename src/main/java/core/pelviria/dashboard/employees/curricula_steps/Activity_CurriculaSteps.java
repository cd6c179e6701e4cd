/*
 * Hosts CurriculaStepsFragment for one member's curriculum. onCreate reads member and curriculum
 * fields from the saved state after recreation, or from the launch intent's extras on first start,
 * then packs them with the current academy id into FragmentArgs. The fragment is added under a
 * fixed tag only when none exists, and the toolbar shows the translated curriculum title.
 * onSaveInstanceState writes the same keys back so the next restoreState finds them.
 */
package core.pelviria.dashboard.employees.curricula_steps;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_CurriculaSteps extends PelviriaActivity {

    private boolean past;
    private long memberId;
    private int memberType;
    private int curriculumId;
    private int onlyUserRegisteredEvents;
    private String curriculumTitle;
    private boolean fromMember;
    private String memberName;
    private String memberLastName;
    private String memberPhoto;

    /**
     * Keys must match both the ones the launching intent supplies and the ones onSaveInstanceState
     * writes; the bundle must be non-null, so a launch without extras fails here.
     */
    private void restoreState(Bundle state) {
        this.past = state.getBoolean("past");
        this.memberType = state.getInt("memberType");
        this.memberId = state.getLong("memberId");
        this.curriculumId = state.getInt("curriculumId");
        this.onlyUserRegisteredEvents = state.getInt("onlyUserRegisteredEvents");
        this.curriculumTitle = state.getString("curriculumTitle");
        this.fromMember = state.getBoolean("fromMember");
        this.memberName = state.getString("memberName");
        this.memberLastName = state.getString("memberLastName");
        this.memberPhoto = state.getString("memberPhoto");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence, so values changed during the activity's life survive
        // recreation instead of being reset from the original intent.
        restoreState(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        setContentView(R.layout.activity_academy_control_panel);
        FragmentManager fragmentManager = getSupportFragmentManager();

        // pass the arguments to the new fragment
        CurriculaStepsFragment fragment = CurriculaStepsFragment.newInstance(
                new CurriculaStepsFragment.FragmentArgs(Application_Pelviria.getInstance().getCurrentAcademy().getId(), past, memberType, memberId,
                        curriculumId, onlyUserRegisteredEvents, fromMember, memberName, memberLastName, memberPhoto));

        // place the fragment in the content frame
        if (fragmentManager.findFragmentByTag("curricula-steps") == null) {
            // After recreation the fragment manager brings back the old fragment under this tag,
            // so adding is skipped and the instance just built is discarded, which avoids stacking
            // two fragments in the frame.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(ViewIds.content_frame, fragment, "curricula-steps");
            // commitNow attaches the fragment synchronously, before the toolbar is set up below.
            transaction.commitNow();
        }
        setToolbarTitle(PelviriaUtils.translateSafe(curriculumTitle));
        setupActionBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each field is stored under the same key restoreState reads; super runs last, after all
        // values are in place.
        outState.putBoolean("past", past);

        outState.putInt("memberType", memberType);
        outState.putInt("memberType", memberType);
        outState.putLong("memberId", memberId);
        outState.putInt("curriculumId", curriculumId);
        outState.putInt("onlyUserRegisteredEvents", onlyUserRegisteredEvents);
        outState.putString("curriculumTitle", curriculumTitle);
        outState.putBoolean("fromMember", fromMember);
        outState.putString("memberName", memberName);
        outState.putString("memberLastName", memberLastName);
        outState.putString("memberPhoto", memberPhoto);
        super.onSaveInstanceState(outState);
    }
}
