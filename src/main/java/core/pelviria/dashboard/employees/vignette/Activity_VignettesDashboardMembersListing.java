/*
 * Shows the member tabs for one vignette on a full screen, titled with the vignette name. The id
 * and name come from intent extras on first creation and from saved state after recreation.
 * onSaveInstanceState writes both back, so the title and fragment survive recreation.
 */
package core.pelviria.dashboard.employees.vignette;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;

public class Activity_VignettesDashboardMembersListing extends PelviriaActivity {

  private String vignetteName;
  private int vignetteId;
  private Application_Pelviria app;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_course_dashboard_members);
    app = (Application_Pelviria) getApplication();
    if (savedInstanceState == null) {
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
        vignetteName = extras.getString("vignetteName");
        // getInt returns 0 when the extra is absent, and that id is passed on to the fragment.
        vignetteId = extras.getInt("vignetteId");
      }
    } else {
      vignetteName = savedInstanceState.getString("vignetteName");
      vignetteId = savedInstanceState.getInt("vignetteId");
    }

    // The title is null when no extras were supplied.
    setToolbarTitle(vignetteName);

    VignetteDashboardTabsFragment fragment = VignetteDashboardTabsFragment.newInstance("members", app.getCurrentAcademy().getId(), vignetteId);
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();
    // Runs on every creation, so any fragment restored into the frame is replaced by a new one
    // built from the same id.
    ft.replace(ViewIds.content_frame, fragment, "listing");
    ft.commitNow();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("vignetteId", vignetteId);
    outState.putString("vignetteName", vignetteName);
  }
}
