/*
 * Shows the control panel fragment for the academy the application currently holds, under a
 * translated "Dashboard" title.
 */
package core.pelviria.dashboard.employees.general;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * Hosts the general (academy control panel) dashboard for the current academy.
 */
public class Activity_GeneralDashboard extends PelviriaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academy_control_panel);

        // Runs only on a first create. After a recreation the fragment manager restores the
        // fragment tagged "general-dashboard", and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Application_Pelviria app = (Application_Pelviria) getApplication();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The current academy's id is read directly, so an academy must be set on the
            // application before this screen opens.
            ft.add(R.id.content_frame, AcademyControlPanelFragment.newInstance(app.getCurrentAcademy().getId()), "general-dashboard");
            ft.commit();
        }

        setToolbarTitle(PelviriaUtils.translateSafe("Dashboard"));
    }
}
