/*
 * Shows an events listing and, when the layout has a second frame, a details pane beside it.
 * onCreate restores the selected event id and type, treats the layout as two-pane when the second
 * frame exists, and always puts the listing fragment in the first frame. In two-pane mode with a
 * saved id it also reopens the details. Selections from the listing come back through
 * onEventSelected into showDetails. showDetails stores the id and type, so onSaveInstanceState can
 * persist them, then gives each frame half the width and loads the tabbed members fragment into
 * the second frame.
 */
package core.pelviria.dashboard.employees.event;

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

public class Activity_EventsDashboard extends PelviriaActivity implements EventDashboardFragment.EventSelectListener {

    private Activity_EventsDashboard activity;
    private Application_Pelviria app;

    private FrameLayout contentFrame;
    private FrameLayout contentFrameSecond;

    /**
     * Event shown in the details pane; an id of 0 means nothing has been selected yet, which is
     * the value on a first launch.
     */
    private int eventId, eventType;

    private boolean twoPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses_dashboard);

        // These are read before any fragment is shown, so the two-pane branch below can reopen the
        // same details after a rotation.
        if (savedInstanceState != null) {
            eventId = savedInstanceState.getInt("eventId");
            eventType = savedInstanceState.getInt("eventType");
        }

        app = (Application_Pelviria) getApplication();
        activity = this;

        contentFrame = (FrameLayout) findViewById(ViewIds.content_frame);
        // The second frame only exists in the two-pane layout
        if (findViewById(ViewIds.content_frame_second) != null) {
            contentFrameSecond = (FrameLayout) findViewById(ViewIds.content_frame_second);
            twoPane = true;
        }
        // Both branches show the listing; only two-pane mode with a saved non-zero id also
        // restores the details.
        if (twoPane) {
            showListing();
            if (eventId != 0)
                showDetails(eventId, eventType);
        } else {
            showListing();
        }

        setToolbarTitle(PelviriaUtils.translateSafe("Events Dashboard"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("eventId", eventId);
        outState.putInt("eventType", eventType);
    }

    private void showListing() {
        FragmentManager fm = getSupportFragmentManager();
        // The activity itself is handed to the fragment factory along with the current academy id
        // and the pane mode.
        EventDashboardFragment listingFragment = EventDashboardFragment.newInstance("members", app.getCurrentAcademy().getId(), twoPane, activity);
        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out whatever the frame holds, including a listing restored by the fragment
        // manager, so recreation does not stack two listings; commitNow applies it before onCreate
        // continues.
        ft.replace(ViewIds.content_frame, listingFragment, "listing");
        ft.commitNow();
    }

    /**
     * Requires the two-pane layout, because contentFrameSecond is only assigned when the second
     * frame exists.
     */
    private void showDetails(int myEventId, int eventType) {
        this.eventId = myEventId;
        this.eventType = eventType;

        FragmentManager fm = getSupportFragmentManager();
        // A width of 0 with weight 0.5 gives each frame half of the parent's width; both frames
        // get this same params object, so the margins set below end up on one shared instance.
        LinearLayout.LayoutParams sizesLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
        EmployeesTabsFragment details = EmployeesTabsFragment.newInstance("members", app.getCurrentAcademy().getId(), eventId, eventType);
        FragmentTransaction ft = fm.beginTransaction();
        contentFrame.setLayoutParams(sizesLP);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
        // 10dp is converted to pixels for the current screen density and applied on all four
        // sides.
        marginParams.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));
        contentFrameSecond.setLayoutParams(sizesLP);
        ViewGroup.MarginLayoutParams secondMarginParams = (ViewGroup.MarginLayoutParams) contentFrameSecond.getLayoutParams();
        secondMarginParams.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));
        contentFrame.setLayoutParams(marginParams);
        contentFrameSecond.setLayoutParams(secondMarginParams);

        ft.replace(ViewIds.content_frame_second, details, "details");
        // The frame is made visible before the synchronous commit, so the details appear as soon
        // as the fragment is attached.
        contentFrameSecond.setVisibility(View.VISIBLE);
        ft.commitNow();
    }

    /**
     * Callback from the listing fragment; the item's id and type select the details to load.
     */
    @Override public void onEventSelected(EventItem item) {
        showDetails(item.getId(), item.getType());
    }
}
