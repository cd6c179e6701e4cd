/*
 * Shows the past completions of one member for one course in a single fragment. It takes memberId,
 * courseId, memberType and tabletMode from the launch extras or the saved state and writes them
 * back when the state is saved. In tablet mode the activity takes a dialog style.
 */
package core.pelviria.dashboard.employees.member.course;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_MemberDashboardPastCompletion extends PelviriaActivity {
	private long    memberId = -1;
	private int     courseId;
	private int     memberType;
	private boolean tabletMode;

	@Override protected void onCreate(Bundle savedInstanceState) {
		// The values are read before super.onCreate because tabletMode has to be known before the
		// theme is set.
		if (savedInstanceState == null) {
			Bundle b = this.getIntent().getExtras();
			if (b != null) {
				memberId = b.getLong("memberId", -1);
				courseId = b.getInt("courseId");
				memberType = b.getInt("memberType");
				tabletMode = b.getBoolean("tabletMode");
			}
		}
		else {
			memberId = savedInstanceState.getLong("memberId", -1);
			courseId = savedInstanceState.getInt("courseId");
			memberType = savedInstanceState.getInt("memberType");
			tabletMode = savedInstanceState.getBoolean("tabletMode");
		}
		if(tabletMode){
			// setTheme runs ahead of super.onCreate and setContentView so the dialog style applies
			// to the window and to the inflated layout.
			setTheme(R.style.AppCompatAlertDialogStyle);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_members_dashboard_past_completion);
		FragmentManager fm = getSupportFragmentManager();
		// Without extras, memberId is -1 and courseId and memberType are 0 when passed to the
		// fragment.
		PastCompletionFragment pastCompletionsFragment = PastCompletionFragment.newInstance(memberId, courseId, memberType);
		FragmentTransaction trans = fm.beginTransaction();
		// Replacing on every creation swaps a fresh fragment, built from the values read above,
		// over any restored one.
		trans.replace(ViewIds.content_frame, pastCompletionsFragment, "pastCompletions");
		trans.commitNow();
		setToolbarTitle(PelviriaUtils.translateSafe("Past completions"));
		setupActionBar();
	}

	@Override protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		/* Save the user's current state */
		savedInstanceState.putLong("memberId", memberId);
		savedInstanceState.putInt("courseId", courseId);
		savedInstanceState.putInt("memberType", memberType);
		savedInstanceState.putBoolean("tabletMode", tabletMode);
	}
}
