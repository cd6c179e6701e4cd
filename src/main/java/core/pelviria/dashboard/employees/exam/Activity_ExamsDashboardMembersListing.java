/*
 * Shows one exam's tabbed member details on its own screen, titled with the exam name. On first
 * creation the name and id come from the intent extras, and after that from the saved state;
 * onSaveInstanceState writes both back so they survive recreation.
 */
package core.pelviria.dashboard.employees.exam;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;

public class Activity_ExamsDashboardMembersListing extends PelviriaActivity {
    private Application_Pelviria application;
    private String examName;
    private int examId;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_course_dashboard_members);
        application = (Application_Pelviria) getApplication();
        if (state == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                examName = extras.getString("examName");
                // Without extras, examName stays null and examId stays 0.
                examId = extras.getInt("examId");
            }
        } else {
            examName = state.getString("examName");
            examId = state.getInt("examId");
        }
        setToolbarTitle(examName);
        // A new fragment is built on every creation, even when a restored one makes the add below
        // skip it.
        ExamDashboardTabsFragment fragment = ExamDashboardTabsFragment.newInstance(
                "members", application
                        .getCurrentAcademy().getId(), examId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is added only when no restored listing is already present.
        if (fm.findFragmentByTag("listing") == null) {
            ft.add(ViewIds.content_frame, fragment, "listing");
        }
        // When nothing was added, this commit has no effect.
        ft.commitNow();

    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putInt("examId", examId);
        state.putString("examName", examName);

    }

}
