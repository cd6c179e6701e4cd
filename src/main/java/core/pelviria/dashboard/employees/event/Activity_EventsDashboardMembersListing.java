/*
 * Full-screen members view for one event. On first creation it reads the event name, id and type
 * from the intent extras; after recreation it reads them from the saved state. It titles the
 * toolbar with the name and adds the tabbed members fragment for the current academy only if none
 * tagged "listing" is already attached. onSaveInstanceState writes the three values back for the
 * next recreation.
 */
package core.pelviria.dashboard.employees.event;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;

public class Activity_EventsDashboardMembersListing extends PelviriaActivity {

    private String eventName;
    private int eventId, eventType;
    private Application_Pelviria app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_dashboard_members);

        app = (Application_Pelviria) getApplication();

        // If the intent has no extras, the name stays null and the id and type stay 0.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                eventName = extras.getString("eventName");
                eventId = extras.getInt("eventId");
                eventType = extras.getInt("eventType");
            }
        } else {
            eventName = savedInstanceState.getString("eventName");
            eventId = savedInstanceState.getInt("eventId");
            eventType = savedInstanceState.getInt("eventType");
        }

        setToolbarTitle(eventName);

        // The fragment is built on every creation, but it is only used when no restored copy
        // exists.
        EmployeesTabsFragment fragment = EmployeesTabsFragment.newInstance("members", app.getCurrentAcademy().getId(), eventId, eventType);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the tagged fragment, so
        // adding again would place a second copy over it.
        if (fm.findFragmentByTag("listing") == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(ViewIds.content_frame, fragment, "listing");
            ft.commitNow();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("eventId", eventId);
        outState.putString("eventName", eventName);
        outState.putInt("eventType", eventType);
    }
}
