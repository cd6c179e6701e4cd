/*
 * Shows a career listing and, on layouts that have a second frame, the selected career's detail
 * fragment beside it. onCreate inflates the layout, restores the last chosen career, detects the
 * second frame and always builds the listing. When a second pane exists and a career was chosen
 * before, it rebuilds the details as well. The listing fragment gets this activity as its
 * CareerSelectListener, so a tap comes back through onCareerSelected into showCareerDetails, which
 * records the career and splits the row into two halves. onSaveInstanceState keeps the id and name
 * so the choice survives re-creation.
 */
package core.pelviria.dashboard.employees.career_path;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.Career;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_CareerPathsDashboard extends PelviriaActivity implements CareerPathsDashboardFragment.CareerSelectListener {
    private Application_Pelviria application;
    private boolean hasSecondPane;
    private FrameLayout contentFrame;
    private FrameLayout contentFrameSecond;
    /**
     * An id of 0 means no career has been chosen yet, and onCreate relies on this to skip
     * rebuilding the details.
     */
    private int careerId;
    private String careerName;
    /**
     * Holds this instance so it can be passed as both context and selection listener.
     */
    private Activity_CareerPathsDashboard activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_courses_dashboard);
        // On a first start there is no bundle, so careerId stays 0 and careerName stays null.
        if (savedInstanceState != null) {
            careerId = savedInstanceState.getInt("careerId");
            careerName = savedInstanceState.getString("careerName");
        }

        application = (Application_Pelviria) getApplication();
        activity = this;

        contentFrame = findViewById(ViewIds.content_frame);
        // The layout resource decides the mode: findViewById returns null when the inflated layout
        // has no second frame, which leaves hasSecondPane false.
        if (findViewById(ViewIds.content_frame_second) != null) {
            contentFrameSecond = findViewById(ViewIds.content_frame_second);
            hasSecondPane = true;
        }
        if (hasSecondPane) {
            showMembersListing();
            // Only a restored non-zero id brings the details back. With 0, the second frame keeps
            // whatever visibility the layout gives it.
            if (careerId != 0) {
                showCareerDetails(careerId, careerName);
            }
        } else {
            showMembersListing();
        }
        setToolbarTitle(PelviriaUtils.translateSafe("Careers Dashboard"));
    }

    /**
     * Display the members listing.
     */
    private void showMembersListing() {
        // Get Fragment Manager
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // Instantiate Fragment
        CareerPathsDashboardFragment fragment = CareerPathsDashboardFragment.newInstance("members", application.getCurrentAcademy().getId(), hasSecondPane, activity);
        // Instantiate Transaction
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Put fragment into placeholder, replacing any fragment already there
        fragmentTransaction.replace(ViewIds.content_frame, fragment, "listing");
        // Commit transaction
        fragmentTransaction.commitNow();
    }


    /**
     * Display career details and members (if applicable).
     *
     * @param objectId The ID of the corresponding career.
     * @param name     The name of the corresponding career.
     */
    private void showCareerDetails(int objectId, String name) {
        careerId = objectId;
        careerName = name;
        // Width 0 with weight 0.5 gives each frame half of the parent's width. This object is
        // shared by both frames, so the margins set below land on the same instance.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
        CareerPathDashboardFragment fragment = CareerPathDashboardFragment.newInstance("members", application.getCurrentAcademy().getId(), careerId, careerName);
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        contentFrame.setLayoutParams(params);
        // The cast holds because LinearLayout.LayoutParams extends MarginLayoutParams. The four
        // margins are 10 dp, each converted to pixels for this activity.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
        mlp.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));
        contentFrameSecond.setLayoutParams(params);
        mlp = (ViewGroup.MarginLayoutParams) contentFrameSecond.getLayoutParams();
        mlp.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));

        // Margins are changed on the params in place, which alone does not trigger a new layout.
        // Setting the params again makes both frames lay out with the margins.
        contentFrame.setLayoutParams(mlp);
        contentFrameSecond.setLayoutParams(mlp);
        fragmentTransaction.replace(ViewIds.content_frame_second, fragment, "details");
        // The second frame is made visible here, in the same step that gives it the details
        // fragment.
        contentFrameSecond.setVisibility(View.VISIBLE);
        // commitNow runs the replacement at once rather than queuing it, so the details are in
        // place when this method returns.
        fragmentTransaction.commitNow();
    }


    @Override
    public void onCareerSelected(Career career) {
        // The listing fragment calls this when a career is tapped. It passes only the id and name
        // on.
        showCareerDetails(career.getId(), career.getName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones onCreate reads back.
        outState.putInt("careerId", careerId);
        outState.putString("careerName", careerName);
    }
}
