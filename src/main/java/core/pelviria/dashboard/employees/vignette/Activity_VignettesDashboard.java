/*
 * Hosts the vignette dashboard by always placing a listing fragment in the main frame. When the
 * inflated layout also contains a second frame, it can show a tabbed details fragment beside the
 * listing. Picking a vignette in the listing calls back into showDetails, which gives each frame
 * half the width with 10 dp margins and replaces the details fragment. The selected vignette id is
 * saved across recreation, so a two-pane screen reopens the same details; id 0 means nothing is
 * selected.
 */
package core.pelviria.dashboard.employees.vignette;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_VignettesDashboard extends PelviriaActivity implements VignetteDashboardFragment.VignetteSelectListener {

  private Activity_VignettesDashboard activity;
  private boolean twoPane;
  private FrameLayout listFrame, detailFrame;
  /**
   * 0 means no vignette is selected; it is restored from saved state and updated by showDetails.
   */
  private int vignetteId;
  private Application_Pelviria app;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_courses_dashboard);

    if (savedInstanceState != null) vignetteId = savedInstanceState.getInt("vignetteId");

    app = (Application_Pelviria) getApplication();
    activity = this;
    listFrame = findViewById(ViewIds.content_frame);

    // Two-pane mode depends only on whether the layout chosen for this configuration includes the
    // second frame.
    if (findViewById(ViewIds.content_frame_second) != null) {
      detailFrame = findViewById(ViewIds.content_frame_second);
      twoPane = true;
    }

    if (twoPane) {
      showListing();
      // The listing is committed first, so on restore the details pane appears beside an existing
      // listing.
      if (vignetteId != 0) showDetails(vignetteId);
    } else showListing();

    setToolbarTitle(PelviriaUtils.translateSafe("Vignettes Dashboard"));
  }

  private void showListing() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    // This activity is passed as the selection listener, so onVignetteSelected receives the
    // listing's picks.
    VignetteDashboardFragment fragment = VignetteDashboardFragment.newInstance("members", app.getCurrentAcademy().getId(), twoPane, activity);
    FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.replace(ViewIds.content_frame, fragment, "listing");
    ft.commitNow();
  }

  private void showDetails(int vignetteId) {
    this.vignetteId = vignetteId;
    // Width 0 with weight 0.5 on both frames makes the LinearLayout split the available width
    // evenly between them.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);

    VignetteDashboardTabsFragment detailsFragment = VignetteDashboardTabsFragment.newInstance("members", app.getCurrentAcademy().getId(), vignetteId);
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();

    listFrame.setLayoutParams(params);
    ViewGroup.MarginLayoutParams paramsListFrame = (ViewGroup.MarginLayoutParams) listFrame.getLayoutParams();
    // Each side gets 10 dp, converted to pixels for the screen density.
    paramsListFrame.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));

    // The same params instance goes to both frames, so the margins set through either frame apply
    // to both.
    detailFrame.setLayoutParams(params);
    ViewGroup.MarginLayoutParams paramsDetailFrame = (ViewGroup.MarginLayoutParams) detailFrame.getLayoutParams();
    paramsDetailFrame.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));
    listFrame.setLayoutParams(paramsListFrame);
    detailFrame.setLayoutParams(paramsDetailFrame);
    ft.replace(ViewIds.content_frame_second, detailsFragment, "details");
    detailFrame.setVisibility(View.VISIBLE);
    // commitNow applies the replacement synchronously, before the method returns.
    ft.commitNow();
  }

  @Override
  public void onVignetteSelected(VignetteCourse item) {
    showDetails(item.getId());
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the current selection so onCreate can reopen its details after recreation.
    outState.putInt("vignetteId", vignetteId);
  }
}
