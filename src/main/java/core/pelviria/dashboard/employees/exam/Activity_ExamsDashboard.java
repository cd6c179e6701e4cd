/*
 * Shows the exam dashboard: a listing of exams and, on layouts that have a second frame, the
 * selected exam's tabbed details beside it. onCreate logs an analytics event, restores the last
 * exam id and decides whether a details pane exists. showListing fills the first frame.
 * showDetails, reached from onExamSelected or from a restore, fills the second frame and splits
 * the width between the two. The exam id is saved in onSaveInstanceState so the details reopen
 * after recreation, and a granted permission request 1 triggers the listing fragment's Excel
 * export.
 */
package core.pelviria.dashboard.employees.exam;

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

public class Activity_ExamsDashboard extends PelviriaActivity implements
        ExamDashboardFragment.ExamSelectionListener {
    private Application_Pelviria application;
    private Activity_ExamsDashboard activity;
    private FrameLayout listingFrame;
    private FrameLayout detailsFrame;
    /**
     * Id of the exam shown in the details pane; 0 means none, and onCreate then reopens nothing.
     */
    private int examId;
    /**
     * True only when the inflated layout contains content_frame_second.
     */
    private boolean hasDetailsPane;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_courses_dashboard);
        Bundle bundle = new Bundle();
        bundle.putString("selected_screen", "reporting_tests");
        Analytics.logEvent("pathway_screen", bundle);
        if (state != null) {
            examId = state.getInt("examId");
        }
        // Get the application Object
        application = (Application_Pelviria) getApplication();
        activity = this;
        listingFrame = findViewById(ViewIds.content_frame);
        if (findViewById(ViewIds.content_frame_second) != null) {
            detailsFrame = findViewById(ViewIds.content_frame_second);
            hasDetailsPane = true;
        }
        if (hasDetailsPane) {
            showListing();
            // After recreation, a nonzero saved id brings the same exam's details back next to the
            // listing.
            if (examId != 0) showDetails(examId);
        } else {
            showListing();
        }
        setToolbarTitle(PelviriaUtils.translateSafe("Exam Dashboard"));
    }


    @Override
    public void onExamSelected(Exam exam) {
        showDetails(exam.getId());
    }

    private void showListing() {
        ExamDashboardFragment fragment;
        FragmentManager fm = getSupportFragmentManager();
        fragment = ExamDashboardFragment.newInstance(
                "members",
                application.getCurrentAcademy().getId(), hasDetailsPane, activity);
        FragmentTransaction ft = fm.beginTransaction();
        // The listing fragment replaces any restored one and is tagged "listing" so the permission
        // result can find it.
        ft.replace(ViewIds.content_frame, fragment, "listing"
        );
        // commitNow applies the transaction at once, so the fragment can be found by its tag right
        // after onCreate returns.
        ft.commitNow();

    }

    private void showDetails(int examId) {
        this.examId = examId;
        ExamDashboardTabsFragment fragment;
        fragment = ExamDashboardTabsFragment.newInstance(
                "members",
                application.getCurrentAcademy().getId(),
                examId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Width 0 with weight 0.5 on both frames gives each of them half the row. The same params
        // object is set on both frames, so the two setMargins calls write one shared object with
        // 10dp on every side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
        listingFrame.setLayoutParams(params);
        ViewGroup.MarginLayoutParams listingParams = (ViewGroup.MarginLayoutParams) listingFrame.getLayoutParams();
        listingParams.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));
        detailsFrame.setLayoutParams(params);
        ViewGroup.MarginLayoutParams detailsParams = (ViewGroup.MarginLayoutParams) detailsFrame.getLayoutParams();
        detailsParams.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));
        listingFrame.setLayoutParams(listingParams);
        detailsFrame.setLayoutParams(detailsParams);

        ft.replace(ViewIds.content_frame_second, fragment, "details");
        detailsFrame.setVisibility(View.VISIBLE);
        ft.commitNow();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults counts as not granted; on a grant, the fragment that
                // showListing tagged listing runs its export.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FragmentManager manager = getSupportFragmentManager();
                    if (manager.findFragmentByTag("listing") != null) {
                        ((ExamDashboardFragment) manager.findFragmentByTag("listing")).exportExcel();
                    }
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to reopen the same exam's details.
        outState.putInt("examId", examId);
    }
}
