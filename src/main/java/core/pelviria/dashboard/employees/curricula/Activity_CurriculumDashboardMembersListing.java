/*
 * Shows one curriculum's tabbed member dashboard across the whole screen. On first creation
 * onCreate reads the curriculum name and id from the intent extras. After recreation it reads them
 * from the bundle that onSaveInstanceState fills under the same keys. It then titles the toolbar
 * and adds the tabs fragment for the current academy, but only when no fragment tagged "listing"
 * is attached yet.
 */
package core.pelviria.dashboard.employees.curricula;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;

public class Activity_CurriculumDashboardMembersListing extends PelviriaActivity{

	private String curriculumName;
	private int curriculumId;

	private Application_Pelviria application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_course_dashboard_members);
		application = (Application_Pelviria) getApplication(); 

		// With no extras the name stays null and the id stays 0, and both are still passed to the
		// toolbar and the fragment.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if(extras != null)
			{
				curriculumName = extras.getString("curriculumName");
				curriculumId = extras.getInt("curriculumId");
			}
		} else {
			curriculumName = savedInstanceState.getString("curriculumName");
			curriculumId = savedInstanceState.getInt("curriculumId");
		}

		setToolbarTitle(curriculumName);

		// The fragment is built on every call but used only when none is attached. After
		// recreation the fragment manager has already restored the earlier one under the "listing"
		// tag, so adding again would stack a duplicate. The last argument is the flag the two-pane
		// dashboard passes as hasSecondPane, fixed to false here.
		CurriculumDashboardTabsFragment fragment = CurriculumDashboardTabsFragment.newInstance("members", application.getCurrentAcademy().getId(), curriculumId, curriculumName, false);

		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.findFragmentByTag("listing") == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(ViewIds.content_frame, fragment, "listing");
			// commitNow attaches the fragment before onCreate returns instead of queueing the
			// transaction.
			fragmentTransaction.commitNow();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys match the ones onCreate reads when savedInstanceState is not null.
		outState.putInt("curriculumId", curriculumId);
		outState.putString("curriculumName", curriculumName);
	}


}
