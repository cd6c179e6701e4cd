/*
 * Shows the user's tracked skill requests in a tabbed pager and keeps the sort order that every
 * page loads with. The academy id and admin flag come from the launching intent. Admins get two
 * tabs and the admin container; everyone else gets only the list tab. The sort state is a list of
 * SortingField2 in which at most one entry has an order other than -1. The sort toggle opens
 * SortingDialogFragment, and its callback rebuilds that list, updates the toggle and pushes a new
 * filter to each page.
 */
package core.pelviria.skillsTrackRequest;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.skillsManualAssessment.RequestAdapter;
import core.pelviria.skillsManualAssessment.SkillsRequest;
import core.pelviria.skillsUserPerformance.TabFragmentPagerAdapter;
import core.pelviria.skillsUserPerformance.selectMember.SortingDialogFragment;
import core.pelviria.skillsUserPerformance.selectMember.SortingField2;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Activity_TrackRequests extends PelviriaActivity
        implements SortingDialogFragment.OnSortingDialogListener, RequestAdapter.OnRequestClickListener {
    /**
     * Sort keys sent in the filter, each paired with the label given to the sorting dialog. The
     * order of this list is the order of the fields built from it.
     */
    private static final List<Pair<String, String>> sortFields = Arrays.asList(
            new Pair<>("date", "Date"),
            new Pair<>("job", "Job"),
            new Pair<>("unit", "Units"),
            new Pair<>("name", "Name")
    );
    private long academyId;
    private ArrayList<SortingField2> sortingFields;
    private ImageView sortingToggle;
    private ViewPager pager;
    private boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skills_track_requests);
        academyId = getIntent().getExtras().getLong("academyId");
        isAdmin = getIntent().getExtras().getBoolean("isADMIN");
        sortingFields = buildSortFields("date", true);
        setupViews();
    }

    /**
     * Marks only the matching key as selected: order 1 for ascending, 0 for descending, and -1 for
     * every other key. For example, ("job", false) gives date -1, job 0, unit -1, name -1. A key
     * that matches nothing leaves all four fields at -1.
     */
    private ArrayList<SortingField2> buildSortFields(String sortFieldValue, boolean asc) {
        ArrayList<SortingField2> result = new ArrayList<>();
        for (Pair<String, String> field : sortFields) {
            int order = -1;
            if (sortFieldValue.equals(field.first)) {
                order = asc ? 1 : 0;
            }
            result.add(new SortingField2(field.first, order, field.second));
        }
        return result;
    }

    /**
     * Turns the selected field into a filter with an empty query. Order 0 maps to "desc" and any
     * other value maps to "asc", so the default date field with order 1 gives ("date", "asc", "").
     */
    private TrackRequestsFilter currentFilter() {
        SortingField2 field = selectedSortField();
        String order = field.order == 0 ? "desc" : "asc";
        return new TrackRequestsFilter(field.key, order, "");
    }

    /**
     * Returns the first field whose order is not -1, or null when none is selected.
     */
    private SortingField2 selectedSortField() {
        for (SortingField2 sortingField : sortingFields) {
            if (sortingField.order != -1) {
                return sortingField;
            }
        }
        return null;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        academyId = savedInstanceState.getLong("academyId");
        // Runs after onCreate, so the saved sort selection replaces the default date-ascending
        // list before onResume refreshes the toggle.
        sortingFields = (ArrayList<SortingField2>) savedInstanceState.getSerializable("sortingFields");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set the activity title
        setToolbarTitle(PelviriaUtils.translateSafe("Track Requests"));
        // Only admins have their toggle state refreshed here.
        if (isAdmin) {
            updateSortToggle();
        }
    }

    private void updateSortToggle() {
        SortingField2 field = selectedSortField();
        // The toggle is lit whenever the sort differs from date ascending. Date descending gives
        // true, name ascending gives true, and date ascending gives false.
        boolean selected = !"date".equals(field.key) || field.order == 0;
        sortingToggle.setSelected(selected);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("academyId", academyId);
        // The admin flag is saved under the same key that onCreate reads from the intent extras.
        outState.putBoolean("isADMIN", isAdmin);
        outState.putSerializable("sortingFields", sortingFields);
        super.onSaveInstanceState(outState);
    }

    private void setupViews() {
        findViewById(ViewIds.admin_container).setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        pager = (ViewPager) findViewById(ViewIds.pager);
        pager.setAdapter(new TrackRequestsPagerAdapter(getSupportFragmentManager()));
        // Keeps up to two pages on each side alive while they are off screen, so with at most two
        // tabs both page fragments stay built for refreshFilter.
        pager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout) findViewById(ViewIds.tab_strip);
        tabLayout.setupWithViewPager(pager);
        sortingToggle = (ImageView) findViewById(ViewIds.sorting_toggle);
        sortingToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current fields, and the user's choice comes back through
                // onSortingSelected.
                showDialogFragment(SortingDialogFragment.newInstance(sortingFields));
            }
        });
    }

    @Override
    public void onSortingSelected(String field, int order) {
        // Order 1 means ascending and any other value means descending. The fields are rebuilt
        // first so that the toggle and currentFilter both read the new selection.
        this.sortingFields = buildSortFields(field, order == 1);
        updateSortToggle();
        ((TrackRequestsPagerAdapter) pager.getAdapter()).refreshFilter(currentFilter());
    }

    @Override
    public void onRequestClick(SkillsRequest request) {
    }

    /**
     * Builds the tab pages. Each page gets the filter that is current at the moment it is created,
     * and later changes reach it through refreshFilter.
     */
    private class TrackRequestsPagerAdapter extends TabFragmentPagerAdapter<TrackRequestsPageFragment> {
        private final String[] tabTitles = new String[]{
                "List View", "Group View"
        };

        TrackRequestsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return isAdmin ? 2 : 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return PelviriaUtils.translateText(Activity_TrackRequests.this, tabTitles[position]);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The list tab uses the "individual" mode. Activity_TrackRequestsList opens
                    // the same fragment in "group" mode.
                    return TrackRequestsListFragment.newInstance(academyId, isAdmin, currentFilter(), "individual");
                case 1:
                    return GroupTrackRequestsFragment.newInstance(academyId, isAdmin, currentFilter());
            }
            return null;
        }

        void refreshFilter(TrackRequestsFilter filter) {
            // Hands the new filter to the first two pages. Each page's applyFilter override
            // decides how it reloads.
            for (int i = 0; i < 2; i++) {
                TrackRequestsPageFragment page = getFragmentAt(i);
                page.applyFilter(filter);
            }
        }
    }
}
