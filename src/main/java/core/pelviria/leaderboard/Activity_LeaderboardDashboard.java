/*
 * Hosts the leaderboard screen: it logs a screen-view analytics event, recovers a filter state and
 * leaderboard id, puts a LeaderboardFragment built from them into the content frame, and sets up
 * the toolbar's home button and title. The state comes from the saved instance bundle if there is
 * one, otherwise from the launching intent's extras, otherwise from a blank DashboardState with
 * leaderboardId 0. onSaveInstanceState writes the same two keys back, so a recreated activity
 * builds the same fragment again.
 */
package core.pelviria.leaderboard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import core.pelviria.HomeNavigator;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

public class Activity_LeaderboardDashboard extends PelviriaActivity {

    public static String STATE_KEY = "state";
    private long leaderboardId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_dashboard);

        Bundle bundle = new Bundle();
        bundle.putString("selected_screen", "leaderboard");
        Analytics.logEvent("pathway_screen", bundle);
        // A fresh DashboardState is the fallback when neither source supplies one, giving filterId
        // 0, groupId 0 and a null filterName.
        filterState = new DashboardState();
        if (savedInstanceState != null) {
            filterState = (DashboardState) savedInstanceState.getSerializable(STATE_KEY);
            // Read back with default 0.
            leaderboardId = savedInstanceState.getLong("leaderboardId", 0);
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable(STATE_KEY) != null) {
            filterState = (DashboardState) getIntent().getExtras().getSerializable(STATE_KEY);
            leaderboardId = getIntent().getExtras().getLong("leaderboardId", 0);
        }


        var fragment = LeaderboardFragment.newInstance(
                new LeaderboardFragment.LeaderboardArgs(filterState.filterId, filterState.groupId, filterState.filterName),
                leaderboardId
        );
        // replace removes any fragment already in content_frame, such as one the system restored
        // after recreation, and puts in the new one built from the recovered state.
        var transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.content_frame, fragment);
        transaction.commit();

        ImageButton homeButton = findViewById(ViewIds.home_button);
        homeButton.setImageDrawable(PelviriaUtils.getHomeIcon());
        TextView title = findViewById(ViewIds.centre_title_up_text_view);
        title.setTextColor(PelviriaUtils.getGreyTextColor());
        title.setText(PelviriaUtils.translateSafe("Leaderboard"));
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeNavigator.openHome(Activity_LeaderboardDashboard.this);
            }
        });
        homeButton.setVisibility(isFullscreen() ? View.GONE : View.VISIBLE);
        setToolbarSubtitle("");
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // The filter state and leaderboardId are stored.
        outstate.putSerializable(STATE_KEY, filterState);
        outstate.putLong("leaderboardId", leaderboardId);
    }

    private DashboardState filterState;

    /**
     * Serializable so it can travel through putSerializable in both the intent extras and the
     * saved instance bundle; its three fields become the LeaderboardArgs.
     */
    public static class DashboardState implements Serializable {
        public String filterName;
        public long filterId;
        public long groupId;
    }
}
