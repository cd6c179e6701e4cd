/*
 * Hosts the compliance dashboard screen. It inflates a layout and builds the starting dashboard
 * query for the application's current academy. It hands that query to a ComplianceFragment in the
 * content frame and sets a translated toolbar title; all loading and display happen inside the
 * fragment.
 */
package core.pelviria.dashboard.compliance;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_ComplianceDashboard extends PelviriaActivity {

	private Application_Pelviria app;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_academy_control_panel);


		app = (Application_Pelviria) getApplication();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Arguments map in order to academyId, membersType 3, sortBy 1, empty search, compliance
		// 0, complianceDashboard 1, sType, sAboveUnit, all and acadMembersStatus 0, the starting
		// unit filter, and start 4.
		ComplianceFragment.DashboardState state =
				new ComplianceFragment.DashboardState(app.getCurrentAcademy().getId(), 3, 1, "",
						0, 1, 0, 0, 0,
						0,new ComplianceFilter("0","select",true),
						4);
		ComplianceFragment memberFragment = ComplianceFragment.newInstance(state);
		// Added only on the first create; after recreation the restored fragment is kept under
		// the same tag.
		if (savedInstanceState == null) {
			ft.add(ViewIds.content_frame, memberFragment, "compliance-reporting");
			ft.commitNow();
		}


		setToolbarTitle(PelviriaUtils.translateText(this, "Compliance Dashboard"));

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
