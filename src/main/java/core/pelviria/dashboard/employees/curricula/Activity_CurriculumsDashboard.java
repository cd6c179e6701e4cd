/*
 * Hosts the curricula list and, on layouts that include a second frame, the selected curriculum's
 * tabs fragment beside it. onCreate logs an analytics screen event and restores the last selected
 * curriculum id and name. It detects two-pane mode by whether content_frame_second exists and
 * always replaces the main frame with the list fragment. In two-pane mode it reopens the details
 * when a curriculum was selected before. The list fragment reports choices through
 * onCurriculumSelected, which calls showDetails. showDetails records the selection so that
 * onSaveInstanceState can keep it across recreation.
 */
package core.pelviria.dashboard.employees.curricula;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_CurriculumsDashboard extends PelviriaActivity implements CurriculumDashboardListFragment.CurriculumSelectionListener {

	private FrameLayout contentFrame;
	private FrameLayout secondFrame;
	/**
	 * True only when the layout has the second frame. showDetails writes to secondFrame, which is
	 * assigned only in that case.
	 */
	private boolean hasSecondPane;
	private Application_Pelviria application;
	/**
	 * 0 means nothing is selected. onCreate reopens details only for a non-zero id.
	 */
	private int curriculumId = 0;
	private String curriculumName;

	/**
	 * Reference to this instance, handed to the list fragment and used as the context for dp
	 * conversion.
	 */
	private Activity_CurriculumsDashboard activity;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView( R.layout.activity_curriculum_dashboard);

		Bundle data = new Bundle();
		data.putString("selected_screen", "reporting_training_plans");
		Analytics.logEvent("pathway_screen", data);

		if(savedInstanceState != null)
		{
			// Only the saved state restores a selection; the intent is not read, so a fresh launch
			// starts with id 0.
			curriculumId = savedInstanceState.getInt("curriculumId") ;
			curriculumName = savedInstanceState.getString("curriculumName");
		}

		application = (Application_Pelviria) getApplication();
		activity = this;

		contentFrame = (FrameLayout) findViewById(ViewIds.content_frame);

		// The second frame exists only in layouts that define it, so its presence is what switches
		// the screen to two panes.
		if(findViewById(ViewIds.content_frame_second) != null)
		{
			secondFrame = (FrameLayout) findViewById(ViewIds.content_frame_second);
			hasSecondPane = true;
		}

		// Both branches show the list; only two-pane mode restores details. Example: rotating with
		// curriculum 42 selected saves 42, and onCreate then calls showDetails(42, name). A null
		// saved name is passed as "".
		if(hasSecondPane)
		{
			showMembersListing();

			if (curriculumId != 0){
				showDetails(curriculumId, curriculumName == null ? "" : curriculumName);
			}
		}
		else
		{
			showMembersListing();
		}

		// Brand index 3 gets the shorter "Curricula" title; every other brand gets "Curricula
		// Dashboard".
		if(PelviriaUtils.getBrandIndex(activity) == 3)
			setToolbarTitle(PelviriaUtils.translateSafe("Curricula"));
		else
			setToolbarTitle(PelviriaUtils.translateSafe("Curricula Dashboard"));

	}

	/**
	 * Request code checked in onRequestPermissionsResult to recognise the storage request.
	 */
	private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL = 1;

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// This handles the write-storage request with code 1. The export runs only when the first
		// permission is granted and the curricula list fragment, tagged "listing", exists.
		if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Export the report once the permission has been granted
				FragmentManager manager = getSupportFragmentManager();
				CurriculumDashboardListFragment listFragment = (CurriculumDashboardListFragment)manager.findFragmentByTag("listing");
				if (listFragment != null)
				{
					listFragment.downloadReport();
				}
			}
		}
	}

	private void showMembersListing()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The list fragment receives the two-pane flag and this activity, which implements
		// CurriculumSelectionListener.
		CurriculumDashboardListFragment fragment = CurriculumDashboardListFragment.newInstance("members", application.getCurrentAcademy().getId(), hasSecondPane, activity);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace rather than add, so a recreated activity swaps out the restored list instead of
		// stacking a second one. The "listing" tag is what onRequestPermissionsResult looks up.
		fragmentTransaction.replace(ViewIds.content_frame, fragment, "listing");
		fragmentTransaction.commitNow();
	}

	@Override
	public void onCurriculumSelected(Curriculum curriculum) {
		// The selected curriculum's id and name feed the detail pane and become the saved
		// selection.
		showDetails(curriculum.getCurriculumId(), curriculum.getName());
	}

	/**
	 * Splits the row into two equal frames and puts the selected curriculum's tabs fragment in the
	 * second one. It stores the id and name first, so a later onSaveInstanceState keeps this
	 * selection.
	 */
	private void showDetails(int curriculumId, String curriculumName) 
	{
		this.curriculumId = curriculumId;
		this.curriculumName = curriculumName;

		// A width of 0 with weight 0.5 lets the enclosing LinearLayout give each frame half the
		// width.
		LinearLayout.LayoutParams graphLinLayoutParamsEvenSpace = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);

		CurriculumDashboardTabsFragment fragment = CurriculumDashboardTabsFragment.newInstance("members", application.getCurrentAcademy().getId(),  curriculumId, curriculumName, hasSecondPane);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// Both frames are given this same params object, so the margins set through either cast
		// land on the one shared instance.
		contentFrame.setLayoutParams(graphLinLayoutParamsEvenSpace);
		ViewGroup.MarginLayoutParams contentFrameLayoutParams = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
		contentFrameLayoutParams.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));

		secondFrame.setLayoutParams(graphLinLayoutParamsEvenSpace);
		ViewGroup.MarginLayoutParams frameLayoutParams = (ViewGroup.MarginLayoutParams) secondFrame.getLayoutParams();
		frameLayoutParams.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));
		
		// Setting the params again after changing the margins makes each view request a new layout
		// with the 10 dp margins.
		contentFrame.setLayoutParams(contentFrameLayoutParams);
		secondFrame.setLayoutParams(frameLayoutParams);

		// Tagged "details", separate from the list's "listing" tag. replace drops any earlier
		// details fragment.
		fragmentTransaction.replace(ViewIds.content_frame_second, fragment, "details");

		// The frame is made visible before the commit so the new fragment is shown as soon as it
		// is attached.
		secondFrame.setVisibility(View.VISIBLE);
		fragmentTransaction.commitNow();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current selection, 0 and null if none was made, for onCreate to restore.
		outState.putInt("curriculumId", curriculumId);
		outState.putString("curriculumName", curriculumName);
	}
}
