/*
 * Shows an academy's units and jobs in two tabs, loads the members of whichever unit or job is
 * opened a page at a time, and starts the accept and decline screen for a tapped member. Each
 * tab's UnitListFragment registers itself, which stores it by type and starts a unit load; its
 * member lists then call back for the first page and for further pages. Every load is a LoadTask
 * GET: its unit field decides whether units or members are fetched, and its start decides whether
 * members replace or extend the list.
 */
package core.pelviria.credits.admin_user_list_requests;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.R;
import core.pelviria.credits.accept_decline_pending_requests.Activity_AcceptDeclinePendingRequests;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Admin's way to a member's credit requests: units and jobs tabs, each unit or job opening its
 * members with their request counts; a member opens the accept and decline screen.
 */
public class Activity_SelectMember extends PelviriaActivity implements UnitListFragment.UnitListener, MemberListFragment.Listener {

    /**
     * Read from the "acadId" extra and 0 when absent; sent with every request and passed on to the
     * next screen.
     */
    private long academyId;
    /**
     * Indexed directly by type, so a type must be 0 to 2; the pager creates unit lists with types
     * 1 and 2.
     */
    private final UnitListFragment[] unitFragments = new UnitListFragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_select_member);
        setupActionBar(PelviriaUtils.translateSafe("Credit Requests"));
        // A missing extra gives null, which maps to 0 instead of failing the unboxing.
        Long id = (Long) getIntent().getSerializableExtra("acadId");
        academyId = id == null ? 0 : id;
        ViewPager pager = findViewById(R.id.select_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 become types 1 and 2, and only type 2 makes the requests ask
                // for jobs.
                return UnitListFragment.newInstance(1, position + 1, true);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PelviriaUtils.translateSafe(position == 0 ? "Units" : "Jobs");
            }
        });
        ((TabLayout) findViewById(R.id.select_tabs)).setupWithViewPager(pager);
    }

    @Override
    public void registerFragment(UnitListFragment frag, int type) {
        // Stored before the load so onHeaderClicked can reach this tab later; the null unit makes
        // the task fetch the unit list.
        unitFragments[type] = frag;
        addTask(new LoadTask(frag, null, type, null, 0).execute());
    }

    @Override
    public void showMemberList(TrainingUnit unit, int type, MemberListFragment f) {
        // Start 0 makes the result replace the member list.
        addTask(new LoadTask(null, f, type, unit, 0).execute());
    }

    @Override
    public void onLoadMore(MemberListFragment fragment, TrainingUnit u, int type, int count) {
        // count is sent as start, and any value other than 0 appends the result.
        addTask(new LoadTask(null, fragment, type, u, count).execute());
    }

    @Override
    public void onHeaderClicked(MemberListFragment fragment, int type) {
        fragment.dismissFragment();
        // The header is removed only if this type's unit list has registered.
        if (unitFragments[type] != null) unitFragments[type].removeHeader();
    }

    @Override
    public void onShowUnitHeader(MemberListFragment fragment, TrainingUnit u, int type) {
    }

    @Override
    public void onShowList(MemberListFragment fragment) {
    }

    @Override
    public void onSelectionCountChanged(int c) {
    }

    @Override
    public void onMemberSelected(UserRequestSummary user) {
        Intent intent = new Intent(this, Activity_AcceptDeclinePendingRequests.class);
        intent.putExtra("user", user);
        intent.putExtra("acadId", academyId);
        startActivity(intent);
    }

    /**
     * Loads the units or jobs of a tab, or one page of a unit's or job's members.
     */
    private class LoadTask extends AsyncTask<String, Void, String> {
        private final UnitListFragment unitFragment;
        private final MemberListFragment memberFragment;
        private final int type;
        private final TrainingUnit unit;
        private final int start;

        LoadTask(UnitListFragment unitFragment, MemberListFragment memberFragment, int type, TrainingUnit unit, int start) {
            this.unitFragment = unitFragment;
            this.memberFragment = memberFragment;
            this.type = type;
            this.unit = unit;
            this.start = start;
        }

        @Override
        protected String doInBackground(String... params) {
            // For example, type 2, unit id 7 and start 20 give
            // ...&type=jobs&sub=members&unitId=7&start=20; with no unit the tail is &sub=units.
            String url = PelviriaUtils.mobileBaseUrl + "gamification/actions/index.php?action=credits&acadId=" + academyId
                    + "&type=" + (type == 2 ? "jobs" : "units");
            url += unit == null ? "&sub=units" : "&sub=members&unitId=" + unit.getId() + "&start=" + start;
            return ApiClient.INSTANCE.get(Activity_SelectMember.this, url, true);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject json = new JSONObject(s);
                if (unit == null) {
                    ArrayList<TrainingUnit> units = new ArrayList<>();
                    JSONArray items = json.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        TrainingUnit u = new TrainingUnit();
                        // A missing id becomes 0 and a missing name an empty string.
                        u.setId(items.getJSONObject(i).optInt("id"));
                        u.setName(items.getJSONObject(i).optString("name", ""));
                        units.add(u);
                    }
                    // An empty selection list and false are passed with every unit load.
                    unitFragment.showUnits(units, new ArrayList<UserRequestSummary>(), false);
                } else {
                    ArrayList<UserRequestSummary> members = new ArrayList<>(UserRequestSummary.listFromJson(json.getJSONArray("members")));
                    boolean more = json.optBoolean("more", false);
                    // Only a first page replaces the list; later pages are appended, using the
                    // server's "more" flag, which is false when absent.
                    if (start == 0) memberFragment.showMembers(members, more, false);
                    else memberFragment.appendMembers(members, more);
                }
            } catch (Exception e) {
                // Any failure while parsing or showing, including a missing "items" or "members"
                // array, ends here.
                PelviriaUtils.showNetworkError(Activity_SelectMember.this);
            }
        }
    }
}
