/*
 * Coordinates a three-page pager for one curriculum and acts as the single callback target for its
 * child fragments. Every load goes through CurriculaSectionsViewModel.loadSections with the shared
 * sort list and search text. Replies come back on the static startLiveData and resultLiveData
 * streams. Each CurriculumItem carries the requesting fragment, the offset and a full-list flag,
 * which together decide whether a result replaces a list, appends a page or also rebuilds the
 * units and jobs lists. List tabs register through onFragmentReady, and open unit or job member
 * views are tracked in unitsTab/jobsTab and openedUnit/openedJob, so sorting and page changes
 * reach the view that is open.
 */
package core.pelviria.dashboard.employees.curricula;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.R;
import core.pelviria.dashboard.employees.course.CourseMember;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Hosts three tabs (members at page 0, units at page 1, jobs at page 2) and routes list, sort and
 * paging callbacks to them. In the callbacks, type == 2 means the jobs tab and any other value means
 * the units tab.
 */
public class CurriculumDashboardTabsFragment extends Fragment implements ViewPager.OnPageChangeListener, UnitListFragment.UnitListListener, CurriculumMembersFragment.CurriculumMembersCallbacks, CurriculumSortDialog.SortResultListener {

    /**
     * Job filter of the latest member request; it is reset to 0 at the start of each such request.
     */
    private int jobId;
    /**
     * Replaced from a response only when that response contains the matching array; both this list
     * and groups are passed to the sort dialog.
     */
    List<S_Language> languages;
    List<S_Group> groups;
    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabStrip;
    private CurriculaSectionsViewModel viewModel;
    private CurriculumDashboardTabsFragment host;
    /**
     * List fragments for pages 1 and 2. The pager adapter sets them when it creates the pages, and
     * onFragmentReady sets them again.
     */
    private UnitListFragment unitsFragment, jobsFragment;
    /**
     * membersTab is the page-0 member list. unitsTab and jobsTab are the member views opened
     * inside the units and jobs tabs, and are null while none is open.
     */
    private CurriculumMembersFragment unitsTab, jobsTab, membersTab;
    private List<CourseMember> courseItems;
    private int unitId;
    private ImageView searchToggle;
    private List<S_Sorting> sortingOptions;
    private int academyId, curriculumId;
    private EditText searchField;
    /**
     * Time of the latest keystroke in milliseconds, compared by each delayed search runnable.
     */
    private double lastSearchTime;
    /**
     * Must be non-null before any result is delivered, because the result handler calls length()
     * on it.
     */
    private String searchText;
    private boolean hasMorePages;
    /**
     * Both this list and unitResults cache the units and jobs parsed from the latest full-list
     * result, so a list fragment that registers later starts with them.
     */
    private ArrayList<TrainingUnit> jobResults = new ArrayList<>();
    private ArrayList<TrainingUnit> unitResults = new ArrayList<>();
    /**
     * The item last opened in each tab, used to reload that tab's member view after a sort.
     */
    private TrainingUnit openedUnit, openedJob;
    private List<CourseMember> courseList = new ArrayList<>();
    private String curriculumName;
    private boolean tabletMode;

    /**
     * Positions are fixed: requests read the key and value of 0, the key of 1, the value of 2 and
     * the value of 3. The dialog must return the options in the same order.
     */
    private void initSortingOptions() {
        sortingOptions = new ArrayList<S_Sorting>();
        languages = new ArrayList<S_Language>();
        groups = new ArrayList<>();
        sortingOptions.add(0, new S_Sorting(1, "name", 0));
        sortingOptions.add(1, new S_Sorting(0, "Choose Language", 2));
        sortingOptions.add(2, new S_Sorting(0, "group", 3));
        sortingOptions.add(3, new S_Sorting(1, "dueDate", 1));

    }


    /**
     * The bundle keys, including the spelling "curriuculumId" and "curriuculumName", must match
     * exactly those read in onActivityCreated and written in onSaveInstanceState.
     */
    public static CurriculumDashboardTabsFragment newInstance(String type, int academyId, int curriculumId, String curriculumName, boolean tabletMode) {
        Bundle bundle = new Bundle();
        CurriculumDashboardTabsFragment fragment = new CurriculumDashboardTabsFragment();
        bundle.putString("selectedTab", type);
        bundle.putInt("academyId", academyId);
        bundle.putInt("curriuculumId", curriculumId);
        bundle.putString("curriuculumName", curriculumName);
        bundle.putBoolean("tabletMode", tabletMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reloads page 0 of the members list with both unit and job ids 0, so no unit or job filter
     * applies. It passes true where loadMoreMembers and loadMembersForUnit pass false. A null
     * fragment skips the request.
     */
    @Override
    public void reloadMembers(CurriculumMembersFragment fragment) {
        if (fragment == null)
            return;
        viewModel.loadSections(fragment, academyId, 0, 0, 0, searchText, 1, sortingOptions.get(0).getKey(), sortingOptions.get(0).getValue(), curriculumId, 3, sortingOptions.get(3).getValue(), true, sortingOptions.get(1).getKey(), sortingOptions.get(2).getValue(), curriculumId);
    }

    /**
     * Closes the member view opened inside a list tab. It removes the list's header and clears
     * jobsTab or unitsTab, so later sorts and page changes no longer target that view.
     */
    @Override
    public void onUnitClicked(CurriculumMembersFragment fragment, int type) {
        if (type == 2) {
            // The back-stack count is only logged; the view is dismissed either way.
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            } else {
                PelviriaUtils.logMessage("has not");
            }
            fragment.dismissFragment();
            jobsFragment.dismissHeader();
            jobsTab = null;
        } else {

            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            } else {
                PelviriaUtils.logMessage("has not");
            }
            fragment.dismissFragment();
            unitsFragment.dismissHeader();
            unitsTab = null;
        }
    }

    /**
     * Records the member view and item opened in a list tab; onSortApplied and onPageSelected use
     * them.
     */
    @Override
    public void onUnitOpened(TrainingUnit unit, int type, CurriculumMembersFragment fragment) {
        if (type == 2) {
            jobsTab = fragment;
            openedJob = unit;
        } else {
            unitsTab = fragment;
            openedUnit = unit;
        }
    }

    /**
     * type is the pager page the sort dialog was opened from. The toggle shows selected for a
     * non-default sort. For type 1 or 2 with no member view open, nothing reloads; the new options
     * are still kept and apply to the next request.
     */
    @Override
    public void onSortApplied(List<S_Sorting> sortingOptions, boolean defaultApply,
                              int type) {
        searchToggle.setSelected(!defaultApply);
        this.sortingOptions = new ArrayList<>(sortingOptions);
        if (type == 0) {
            reloadMembers(membersTab);
        } else if (type == 1 && unitsTab != null) {
            // openedUnit and openedJob hold the item last opened in each tab.
            loadMembersForUnit(unitsTab, openedUnit, 1);
        } else if (type == 2 && jobsTab != null) {
            loadMembersForUnit(jobsTab, openedJob, 2);
        }
    }

    /**
     * A list fragment hands itself back here. It receives the cached results at once, with
     * showMessage false.
     */
    @Override
    public void onFragmentReady(UnitListFragment fragment, int type) {
        if (type == 2) {
            jobsFragment = fragment;
            jobsFragment.setItems(jobResults, courseItems, false);
        } else {
            unitsFragment = fragment;
            unitsFragment.setItems(unitResults, courseItems, false);
        }
    }

    /**
     * Paging request for a unit or job member list. The fragment is still passed on when null,
     * only logged. For a type other than 1 or 2, both ids stay 0 and the request is unfiltered.
     */
    @Override
    public void loadMoreMembers(CurriculumMembersFragment fragment, TrainingUnit unit, int type, int page) {
        if (fragment == null) {
            PelviriaUtils.logMessage("fragment is null");
        }
        unitId = 0;
        jobId = 0;
        // Example: type 2 for a job with id 7 sends jobId 7 and unitId 0. This needs a non-null
        // unit for type 1 or 2.
        if (type == 2) {
            jobId = unit.getId();
        } else if (type == 1) {
            unitId = unit.getId();
        }
        viewModel.loadSections(fragment, academyId, unitId, jobId, page, searchText, 1, sortingOptions.get(0).getKey(), sortingOptions.get(0).getValue(), curriculumId, 3, sortingOptions.get(3).getValue(), false, sortingOptions.get(1).getKey(), sortingOptions.get(2).getValue(), curriculumId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Refreshes the member view belonging to the selected page. Page 0, or any other position,
     * goes to the members list.
     */
    @Override
    public void onPageSelected(int position) {
        PelviriaUtils.logMessage("onPageSelected");
        if (position == 1) {
            if (unitsTab != null)
                unitsTab.refreshAdapter();
        } else if (position == 2) {
            if (jobsTab != null)
                jobsTab.refreshAdapter();
        } else {
            if (membersTab != null)
                membersTab.refreshAdapter();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final CurriculumDashboardPagerAdapter adapter = new CurriculumDashboardPagerAdapter(getChildFragmentManager());
        // With three pages, a limit of 3 keeps every page attached, so no tab fragment is
        // destroyed while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabStrip.setupWithViewPager(viewPager);
        // Saved state takes precedence over the arguments. Page 0 is already current after
        // setAdapter, so only another saved page is applied.
        if (savedInstanceState != null) {
            final int selected = savedInstanceState.getInt("selected");
            if (selected != 0)
                viewPager.setCurrentItem(selected);
            academyId = savedInstanceState.getInt("academyId", 0);
            curriculumId = savedInstanceState.getInt("curriuculumId", 0);
            curriculumName = savedInstanceState.getString("curriuculumName", "");
            tabletMode = savedInstanceState.getBoolean("tabletMode");
        } else if (getArguments() != null) {
            academyId = getArguments().getInt("academyId", 0);
            curriculumId = getArguments().getInt("curriuculumId", 0);
            curriculumName = getArguments().getString("curriuculumName", "");
            tabletMode = getArguments().getBoolean("tabletMode");

            // A missing or unrecognised selectedTab leaves the pager on page 0.
            if (getArguments() != null && getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("members")) {
                viewPager.setCurrentItem(0);
            }
            else if (getArguments() != null && getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("units")) {
                viewPager.setCurrentItem(1);
            }
            else if (getArguments() != null && getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("jobs")) {
                viewPager.setCurrentItem(2);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_dashboard_members, container, false);
        viewModel = ViewModelProviders.of(this).get(CurriculaSectionsViewModel.class);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);
        tabStrip = (TabLayout) rootView.findViewById(R.id.tab_strip);
        searchToggle = (ImageView) rootView.findViewById(R.id.search_toggle);
        searchToggle.setOnClickListener(exportClickListener);
        // The sort toggle stays inert until the first result arrives; the result observer enables
        // it.
        searchToggle.setClickable(false);
        host = this;
        courseItems = new ArrayList<CourseMember>();
        searchField = (EditText) rootView.findViewById(R.id.search);
        initSortingOptions();
        searchField.setHint(PelviriaUtils.translateText(getActivity(), "Search"));
        searchField.clearFocus();
        // Touching the search field first closes any member view open in the jobs or units tab, so
        // the search applies to the lists.
        searchField.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (jobsTab != null)
                    onUnitClicked(jobsTab, 2);
                if (unitsTab != null)
                    onUnitClicked(unitsTab, 1);
                // Returning false lets the field still take focus and handle the touch.
                return false;
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence sequence, int start, int before,
                                      int count) {
                // Example: keystrokes at t=0 and t=1500. The first runnable, at 2000, sees 1500 >
                // 0 and returns; the second, at 3500, sees 1500 is not greater than 1500 and
                // searches.
                lastSearchTime = System.currentTimeMillis();
                // Search only once typing has paused for two seconds
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (lastSearchTime > System.currentTimeMillis() - 2000)
                            return;
                        searchText = sequence.toString();
                        // Only the members list is requested here; the units and jobs lists are
                        // refreshed when a result arrives with its full-list flag set.
                        reloadMembers(membersTab);
                    }
                }, 2000);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This stream signals that a request has started. Only first-page loads
        // (offset 0) show a spinner, and list tabs show one only for full-list requests.
        CurriculaSectionsViewModel.startLiveData.observe(this, new Observer<CurriculumItem>() {
            @Override
            public void onChanged(CurriculumItem curriculumItem) {
                if (curriculumItem.getOffset() > 0)
                    return;
                if (jobsFragment != null && curriculumItem.isFullList())
                    jobsFragment.showLoading();
                if (unitsFragment != null && curriculumItem.isFullList())
                    unitsFragment.showLoading();
                // The fragment that made the request shows its own spinner.
                if (curriculumItem.getFragment() != null) {
                    curriculumItem.getFragment().showLoading();
                }
            }
        });
        CurriculaSectionsViewModel.resultLiveData.observe(this, new Observer<CurriculumItem>() {
            @Override
            public void onChanged(CurriculumItem curriculumItem) {
                courseList = CourseMember.parseMembers(curriculumItem.getResponse());
                boolean showMessage = false;
                // Each optional part is read from a fresh parse of the response. Any JSON failure
                // is swallowed, leaving showMessage false and keeping whatever was parsed before
                // the failure.
                try {

                    if (new JSONObject(curriculumItem.getResponse()).has("groups")) {
                        groups = S_Group.parseGroups(new JSONObject(curriculumItem.getResponse()).getJSONArray("groups").toString());
                    }
                    if (new JSONObject(curriculumItem.getResponse()).has("languages")) {
                        languages = S_Language.parseLanguages(new JSONObject(curriculumItem.getResponse()).getJSONArray("languages").toString());
                    }

                    showMessage = new JSONObject(curriculumItem.getResponse()).getBoolean("showMessage");
                } catch (Exception ex) {
                }
                // Enables the sort toggle disabled in onCreateView.
                searchToggle.setClickable(true);
                // A full page of 10 signals more may follow: 10 rows give true, 7 give false, and
                // 0 rows also give true since 0 % 10 is 0.
                hasMorePages = courseList.size() % 10 == 0 ? true : false;
                // A first page replaces the requesting fragment's list. This assumes every
                // offset-0 result names a fragment, since the fragment is used without a null
                // check here.
                if (curriculumItem.getOffset() == 0) {
                    curriculumItem.getFragment().setResults(courseList, hasMorePages, showMessage);
                    if (curriculumItem.isFullList()) {
                        // Full-list results also rebuild the cached job and unit lists, which are
                        // then filtered by the search text when it is non-empty, or set unfiltered
                        // otherwise.
                        host.jobResults = PelviriaUtils.getRatingHelper(getActivity()).parseJobList(curriculumItem.getResponse());
                        host.unitResults = PelviriaUtils.getRatingHelper(getActivity()).parseUnits(curriculumItem.getResponse());
                        if (searchText.length() > 0) {
                            if (unitsFragment != null)
                                unitsFragment.filterItems(unitResults, courseItems, searchText, showMessage);
                            if (jobsFragment != null)
                                jobsFragment.filterItems(jobResults, courseItems, searchText, showMessage);
                        } else {
                            if (unitsFragment != null)
                                unitsFragment.setItems(unitResults, courseItems, showMessage);
                            if (jobsFragment != null)
                                jobsFragment.setItems(jobResults, courseItems, showMessage);
                        }
                    }
                } else {
                    // Later pages are appended to the requesting fragment's list.
                    courseList = CourseMember.parseMembers(curriculumItem.getResponse());
                    curriculumItem.getFragment().appendMembers(courseList, hasMorePages);
                }
            }
        });
        // Set before the observers can deliver anything, since LiveData delivers only once the
        // fragment is started.
        searchText = "";
        return rootView;
    }

    /**
     * These values are read back in onActivityCreated when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected", viewPager.getCurrentItem()); //<<<------------------------------ TO STORE THE SELECTED TAB!
        outState.putInt("academyId", academyId);
        outState.putInt("curriuculumId", curriculumId);
        outState.putString("curriuculumName", curriculumName);
        outState.putBoolean("tabletMode", tabletMode);
    }

    /**
     * Its page positions match the tab titles and onPageSelected: 0 members, 1 units, 2 jobs.
     */
    private class CurriculumDashboardPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        public CurriculumDashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3; //<<<------------------------------ TO DETERMINE THE NUMBER OF TABS THAT WILL APPEAR!
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return PelviriaUtils.translateText(getActivity(), "Employees");
                case 1:
                    return PelviriaUtils.translateText(getActivity(), "Units");
                case 2:
                    return PelviriaUtils.translateText(getActivity(), "Jobs");
            }
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // Each page it creates is also stored in a field, so callbacks and result routing can
            // reach the tabs.
            switch (position) {
                case 0:
                    membersTab = CurriculumMembersFragment.newInstance(1, false, null, -1, courseItems, false, host, curriculumId, curriculumName, tabletMode, academyId);
                    return membersTab;
                case 1:
                    unitsFragment = UnitListFragment.newInstance(1, 1, false, host, host, curriculumId, curriculumName, tabletMode, academyId);
                    return unitsFragment;
                case 2:
                    jobsFragment = UnitListFragment.newInstance(1, 2, false, host, host, curriculumId, curriculumName, tabletMode, academyId);
                    return jobsFragment;
            }
            return null;
        }
    }

    /**
     * Unlike loadMoreMembers, any type other than 2 is treated as a unit here. It always loads page 0
     * of the members list.
     */
    @Override
    public void loadMembersForUnit(CurriculumMembersFragment fragment, TrainingUnit unit, int type) {
        if (fragment == null)
            return;
        unitId = 0;
        jobId = 0;
        // unit must be non-null, as its id is always read.
        if (type == 2) {
            jobId = unit.getId();
        } else {
            unitId = unit.getId();
        }
        viewModel.loadSections(fragment, academyId, unitId, jobId, 0, searchText, 1, sortingOptions.get(0).getKey(), sortingOptions.get(0).getValue(), curriculumId, 3, sortingOptions.get(3).getValue(), false, sortingOptions.get(1).getKey(), sortingOptions.get(2).getValue(), curriculumId);

    }

    /**
     * Opens the sort dialog, passing the current page as the type that onSortApplied receives. On
     * pages 1 and 2 the dialog opens only while that list shows a child view; page 0 always opens
     * it.
     */
    private View.OnClickListener exportClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The page-1 and page-2 checks require unitsFragment or jobsFragment to be set by
            // then.
            if (viewPager != null && ((viewPager.getCurrentItem() == 1 && host.unitsFragment.getChildFragment() != null) || (viewPager.getCurrentItem() == 2 && host.jobsFragment.getChildFragment() != null)
                    || viewPager.getCurrentItem() == 0)) {
                CurriculumSortDialog.newInstance(sortingOptions, host, viewPager.getCurrentItem(), languages, groups).show(
                        getActivity().getSupportFragmentManager(), "dialogCurriculumDashboardMember");
            }
        }
    };


}
