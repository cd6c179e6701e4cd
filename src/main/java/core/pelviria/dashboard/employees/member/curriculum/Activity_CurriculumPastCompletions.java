/*
 * Hosts the past-completions list for one member's curriculum. It reads the member id, curriculum
 * id, member type and tablet flag from the launching intent or from saved state. It then places a
 * PastCompletionsFragment built from these values into the content frame. The same four values are
 * written back in onSaveInstanceState, so a recreated activity rebuilds the same fragment.
 */
package core.pelviria.dashboard.employees.member.curriculum;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_CurriculumPastCompletions extends PelviriaActivity {

    /**
     * -1 marks a missing member id; the fragment then shows its empty state instead of loading.
     */
    private long memberId = -1;
    private int curriculumId;
    private int memberType;

    private boolean tabletMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                memberId = extras.getLong("memberId", -1);
                curriculumId = extras.getInt("curriculumId");
                memberType = extras.getInt("memberType");
                tabletMode = extras.getBoolean("tabletMode");
            }

        } else {
            memberId = savedInstanceState.getLong("memberId", -1);
            curriculumId = savedInstanceState.getInt("curriculumId");
            memberType = savedInstanceState.getInt("memberType");
            tabletMode = savedInstanceState.getBoolean("tabletMode");
        }

        // The theme has to be set before super.onCreate and setContentView, which is why the
        // extras are read first. In tablet mode the activity uses the alert-dialog style.
        if (tabletMode) {
            setTheme(R.style.AppCompatAlertDialogStyle);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_dashboard_past_completion);

        FragmentManager manager = getSupportFragmentManager();

        PastCompletionsFragment fragment = PastCompletionsFragment.newInstance(memberId, curriculumId, memberType);

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(ViewIds.content_frame, fragment, "pastCompletions");
        // commitNow attaches the fragment synchronously, before the toolbar is configured.
        transaction.commitNow();
        setToolbarTitle(PelviriaUtils.translateSafe("Past completions"));
        setupActionBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("memberId", memberId);
        outState.putInt("curriculumId", curriculumId);
        outState.putInt("memberType", memberType);
        outState.putBoolean("tabletMode", tabletMode);
    }
}
