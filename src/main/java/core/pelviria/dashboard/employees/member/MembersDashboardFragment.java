/*
 * Hosts a three-page pager (Employees list, Units groups, Jobs groups) with a search field and a
 * sort button, and sends every member request through MemberListViewModel. Child fragments call
 * back through the listener interfaces to register themselves and ask for pages. Each request
 * carries acadId, a unit or job id, an offset, search text, the key and value of the first sort
 * entry, and the status filter. Two LiveData observers answer: detailData switches on loading
 * states, and memberData parses the JSON, shows or appends employees, and on a first page rebuilds
 * the unit and job lists.
 */
package core.pelviria.dashboard.employees.member;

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
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.EmployeeItem;
import core.pelviria.dashboard.employees.MembersResult;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MembersDashboardFragment extends Fragment implements ViewPager.OnPageChangeListener, MemberGroupFragment.MemberListener, MemberListFragment.MemberListListener, CourseSortingDialog.SortingListener {
    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DashboardPagerAdapter pagerAdapter;
    /**
     * Empty list created in onCreateView and handed, unchanged here, to the Employees list and
     * both group tabs.
     */
    private List<EmployeeItem> members;
    /**
     * Employees list that search, sort type 0 and page 0 refreshes go to; set both by getItem and
     * by loadAllMembers.
     */
    private MemberListFragment membersFragment;
    /**
     * Group fragments for pages 1 and 2; set by getItem and again by onMembersFragmentAttached, so
     * they stay current after recreation.
     */
    private MemberGroupFragment unitsTab;
    private MemberGroupFragment jobsTab;
    /**
     * Replaced from each first-page response and pushed to the group tabs.
     */
    private ArrayList<TrainingUnit> unitItems = new ArrayList<>();
    private ArrayList<TrainingUnit> jobItems = new ArrayList<>();
    /**
     * Member lists opened inside a unit or job group, recorded by onJobOpened; a sort for type 1
     * or 2 reloads only these.
     */
    private MemberListFragment unitsFragment;
    private MemberListFragment jobsFragment;
    private int acadId;
    private EditText searchField;
    /**
     * Always this fragment once onCreateView runs; passed as the listener to dialogs and child
     * fragments.
     */
    private MembersDashboardFragment host;
    /**
     * Empty until the debounced watcher sets it; used for the Employees list and paging, while
     * unit and job loads send an empty string.
     */
    private String searchText;
    private List<EmployeeItem> loadedMembers = new ArrayList<>();
    /**
     * Time of the latest keystroke in milliseconds, compared by the delayed search task.
     */
    public double lastSearchTime;
    private boolean hasMoreMembers;
    /**
     * Remembered so a later sort can repeat the request for the same job or unit.
     */
    private TrainingUnit selectedJob;
    private TrainingUnit selectedUnit;
    private MemberListViewModel viewModel;
    private Application_Pelviria application;
    private ImageView searchToggle;
    /**
     * Only the first entry reaches loadMembers.
     */
    private List<S_Sorting> sortFields;
    /**
     * Status filter sent with every load; the value 4 also sets a flag on each page created in
     * getItem.
     */
    private int membersStatus;
    private MemberSelectListener listener;
    private ArrayList<MemberItem> courseStatuses = new ArrayList<>();


    /**
     * Creates the single default entry (key 1, "name", 0) only when no sort exists yet; every load
     * reads sortFields.get(0), so this must run before the first request.
     */
    private void ensureDefaultSort() {
        if (sortFields == null) {
            sortFields = new ArrayList<S_Sorting>();
            sortFields.add(0, new S_Sorting(1, "name", 0));
        }
    }

    /**
     * The listener is kept in a field, and after recreation the host activity is it again. The
     * other values go into the arguments bundle.
     */
    public static MembersDashboardFragment newInstance(String selectedTab, int acadId, int status, MemberSelectListener listener, ArrayList<MemberItem> courseStatusList) {
        Bundle args = new Bundle();
        MembersDashboardFragment fragment = new MembersDashboardFragment();
        args.putString("selectedTab", selectedTab);
        args.putInt("acadId", acadId);
        args.putInt("acadMembersStatus", status);
        // These keys must match the ones read back in onCreateView and onActivityCreated.
        args.putSerializable("courseStatusList", courseStatusList);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The dialog opens on the Employees page, or on Units or Jobs only once a unit or job
            // list is open inside the tab; on Units with nothing opened a tap does nothing.
            if (viewPager != null && ((
                            viewPager.getCurrentItem() == 1
                                    && host.unitsTab.getChildFragment() != null)
                            || (viewPager.getCurrentItem() == 2
                            && host.jobsTab.getChildFragment() != null)
                            || viewPager.getCurrentItem() == 0)
            ) {
                // The current page is passed as the type that comes back in onSortingApplied, so
                // the reload targets the page the dialog was opened from.
                CourseSortingDialog courseSortingDialog = CourseSortingDialog.newInstance(sortFields, 7, host, viewPager.getCurrentItem(), application.getCurrentAcademy().isComplianceEnabled(), false);
                courseSortingDialog.setCourses(courseStatuses, membersStatus);
                courseSortingDialog.show(getActivity().getSupportFragmentManager(), "Dialog_MemberDashboardSorting");
            }
        }
    };

    /**
     * Type 2 records a jobs list; any other type records a units list.
     */
    @Override
    public void onJobOpened(TrainingUnit job, int type, MemberListFragment fragment) {
        if (type == 2) {
            jobsFragment = fragment;
        } else {
            unitsFragment = fragment;
        }
    }

    @Override
    public void onHeaderClicked(MemberListFragment fragment, int type) {

        if (type == 2) {
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            } else {
                PelviriaUtils.logMessage("has not");
            }
            fragment.closeFragment();
            jobsTab.animateHeaderOut();
        } else {
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            } else {
                PelviriaUtils.logMessage("has not");
            }
            fragment.closeFragment();
            unitsTab.animateHeaderOut();

        }
    }

    @Override
    public void onMembersFragmentAttached(MemberGroupFragment fragment, int type) {
        if (type == 2) {
            jobsTab = fragment;
            fragment.setJobsAndUnits(jobItems, members, false);
        } else {
            unitsTab = fragment;
            fragment.setJobsAndUnits(unitItems, members, false);
        }

    }

    @Override
    public void loadAllMembers(MemberListFragment fragment) {
        if (fragment == null) {
            return;
        }
        // The Employees list asks for its members when it is created, also when the pager shows
        // it again after recreation without getItem, so searches and sorts reach it.
        membersFragment = fragment;
        // Always offset 0 with no unit or job, so a search or sort replaces the list from the
        // start.
        viewModel.loadMembers(fragment, acadId, 0, 0, 0, searchText, true, 1, sortFields.get(0).getKey(), sortFields.get(0).getValue(), membersStatus);
    }

    @Override
    public void loadUnitMembers(MemberListFragment fragment, TrainingUnit unit, int type) {
        if (fragment == null) {
            return;
        }
        int unitId = 0, JobId = 0;

        if (type == 2) {
            selectedJob = unit;
            JobId = unit.getId();
        } else {
            selectedUnit = unit;
            unitId = unit.getId();
        }

        // Offset 0 and empty search text, whatever is typed in the search field.
        viewModel.loadMembers(fragment, acadId, unitId, JobId, 0, "", false, 1, sortFields.get(0).getKey(), sortFields.get(0).getValue(), membersStatus);
    }

    @Override
    public void loadMoreMembers(MemberListFragment fragment, TrainingUnit job, int type, int offset) {
        if (fragment == null) {
            PelviriaUtils.logMessage("fragment is null");
        }
        int unitId = 0, JobId = 0;

        // Type 0 leaves both ids 0, so the next page of the full Employees list is fetched with
        // the current search text; types 1 and 2 need a non-null job.
        if (type == 2) {
            selectedJob = job;
            JobId = job.getId();
        } else if (type == 1) {
            selectedUnit = job;
            unitId = job.getId();
        }

        viewModel.loadMembers(fragment, acadId, unitId, JobId, offset, searchText, false, 1, sortFields.get(0).getKey(), sortFields.get(0).getValue(), membersStatus);
    }

    @Override
    public void onSortingApplied(List<S_Sorting> sorts, boolean ascendingFirst, int type, boolean custom_fields, int statusType) {

        searchToggle.setSelected(!ascendingFirst);

        sortFields = new ArrayList<>(sorts);
        membersStatus = statusType;
        if (type == 0) {
            loadAllMembers(membersFragment);
        } else if (type == 1) {
            // Units and jobs reload only if a list was opened there, reusing the unit or job
            // remembered by the last load.
            if (unitsFragment != null) {
                loadUnitMembers(unitsFragment, selectedUnit, type);
            }
        } else if (type == 2) {
            if (jobsFragment != null) {
                loadUnitMembers(jobsFragment, selectedJob, type);
            }
        }

    }

    @Override
    public void onEmployeeSelected(EmployeeItem employee) {
        // Forwards to the host activity or the listener from newInstance.
        listener.onMemberSelected(employee);
    }

    @Override
    public void onPageSelected(int position) {
        PelviriaUtils.logMessage("onPageSelected");

        if (position == 1) {
            if (unitsFragment != null) {
                unitsFragment.refreshAdapter();
            }
        } else if (position == 2) {
            if (jobsFragment != null) {
                jobsFragment.refreshAdapter();
            }
        } else {
            if (membersFragment != null) {
                membersFragment.refreshAdapter();
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pagerAdapter = new DashboardPagerAdapter(getChildFragmentManager());
        // With three pages this keeps every page alive, so their fragments and registrations are
        // not dropped while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        if (savedInstanceState != null) {
            int selected = savedInstanceState.getInt("selected");
            // The pager already starts on page 0, so only another saved page is applied.
            if (selected != 0) {
                viewPager.setCurrentItem(selected);
            }
            acadId = savedInstanceState.getInt("acadId", 0);
        } else if (getArguments() != null) {
            acadId = getArguments().getInt("acadId", 0);
            // Tab names map "members" to 0, "units" to 1 and "jobs" to 2; any other value or none
            // leaves the first page.
            if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("members")) {
                viewPager.setCurrentItem(0);
            } else if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("units")) {
                viewPager.setCurrentItem(1);
            } else if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("jobs")) {
                viewPager.setCurrentItem(2);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_members_dashboard_listing, container, false);
        // Scoped to this fragment, so both observers below see only this dashboard's requests.
        viewModel = ViewModelProviders.of(this).get(MemberListViewModel.class);
        viewPager = (ViewPager) rootView.findViewById(ViewIds.pager);
        viewPager.addOnPageChangeListener(this);
        tabLayout = (TabLayout) rootView.findViewById(ViewIds.tab_strip);
        host = this;
        application = (Application_Pelviria) getActivity().getApplication();
        // After recreation the listener given to newInstance is gone; the host activity is it.
        if (listener == null) listener = (MemberSelectListener) getActivity();
        // Arguments must exist; newInstance always sets them.
        membersStatus = getArguments().getInt("acadMembersStatus");
        courseStatuses = (ArrayList<MemberItem>) getArguments().getSerializable("courseStatusList");
        members = new ArrayList<>();
        searchField = (EditText) rootView.findViewById(ViewIds.search);
        searchToggle = (ImageView) rootView.findViewById(ViewIds.search_toggle);
        searchToggle.setOnClickListener(sortClickListener);
        ensureDefaultSort();
        searchField.setHint(PelviriaUtils.translateText(getActivity(), "Search"));
        searchField.clearFocus();

        // Touching search closes any open unit or job list so results show at the group level;
        // returning false lets the field still take focus and the cursor.
        searchField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (jobsFragment != null) {
                    onHeaderClicked(jobsFragment, 2);
                }
                if (unitsFragment != null) {
                    onHeaderClicked(unitsFragment, 1);
                }
                return false;
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                lastSearchTime = System.currentTimeMillis();
                // Search only once typing has paused for two seconds.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Example: keys at 0 ms and 500 ms; the task at 2000 ms sees 500 > 0 and
                        // stops, the task near 2500 ms finds 500 no longer newer than 500 and
                        // searches once.
                        if (lastSearchTime > (System.currentTimeMillis() - 2000)) {
                            return;
                        }
                        searchText = text.toString();
                        loadAllMembers(membersFragment);
                    }
                }, 2000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        viewModel.detailData.observe(this, new Observer<MembersResult>() {
            @Override
            public void onChanged(MembersResult membersResult) {
                // Results with a status above 0 are ignored here.
                if (membersResult.getStatusCode() > 0) {
                    return;
                }
                // Group tabs show loading only for first-page requests; the requesting list always
                // does.
                if (jobsTab != null && membersResult.isFirstPage()) {
                    jobsTab.showLoading();
                }
                if (unitsTab != null && membersResult.isFirstPage()) {
                    unitsTab.showLoading();
                }
                if (membersResult.getListFragment() != null) {
                    membersResult.getListFragment().showLoading();
                }

            }
        });
        viewModel.memberData.observe(this, new Observer<MembersResult>() {
            @Override
            public void onChanged(MembersResult membersResult) {
                // The employees come from the same JSON that later supplies units and jobs.
                loadedMembers = PelviriaUtils.getRatingHelper(getActivity()).parseEmployees(membersResult.getJson());

                boolean showNotifyMessage = false;
                try {
                    JSONObject json = new JSONObject(membersResult.getJson());
                    // Stays false when the JSON cannot be parsed or lacks the key.
                    showNotifyMessage = json.getBoolean("showMessage");
                } catch (Exception e) {
                }

                // A full page of 10 means more members may follow.
                hasMoreMembers = loadedMembers.size() % 10 == 0;
                // Status 0 replaces the list's results; any other status appends them as a further
                // page.
                if (membersResult.getStatusCode() == 0) {

                    membersResult.getListFragment().showResults(loadedMembers, hasMoreMembers, showNotifyMessage);
                    if (membersResult.isFirstPage()) {
                        // Only first pages rebuild the unit and job lists, so paging leaves the
                        // group tabs as they are.
                        jobItems = PelviriaUtils.getRatingHelper(getActivity()).parseJobList(membersResult.getJson());
                        unitItems = PelviriaUtils.getRatingHelper(getActivity()).parseUnits(membersResult.getJson());

                        // With a search active the tabs are filtered by it; otherwise the full
                        // lists are set.
                        if (searchText.length() > 0) {

                            if (unitsTab != null) {
                                unitsTab.filterJobs(unitItems, members, searchText, showNotifyMessage);
                            }
                            if (jobsTab != null) {
                                jobsTab.filterJobs(jobItems, members, searchText, showNotifyMessage);
                            }
                        } else {
                            if (unitsTab != null) {
                                unitsTab.setJobsAndUnits(unitItems, members, showNotifyMessage);
                            }
                            if (jobsTab != null) {
                                jobsTab.setJobsAndUnits(jobItems, members, showNotifyMessage);
                            }
                        }

                    }
                } else {
                    loadedMembers = PelviriaUtils.getRatingHelper(getActivity()).parseEmployees(membersResult.getJson());
                    membersResult.getListFragment().appendResults(loadedMembers, hasMoreMembers);
                }


            }
        });

        // Set after the observers are registered but before any result can arrive; the memberData
        // observer and loadAllMembers both read it.
        searchText = "";
        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onActivityCreated ahead of the arguments.
        outState.putInt("selected", viewPager.getCurrentItem());
        outState.putInt("acadId", acadId);
    }

    /**
     * FragmentStatePagerAdapter restores saved page fragments without calling getItem, so the
     * fields set there are also refilled through the registration callbacks.
     */
    private class DashboardPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public DashboardPagerAdapter(FragmentManager fm) {
            super(fm);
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
                default:
                    return "";
            }

        }

        @Override
        public Fragment getItem(int index) {
            // Creating a page also stores it in its field; units use type 1 and jobs type 2,
            // matching the type values in the callbacks.
            switch (index) {
                case 0:
                    return membersFragment = MemberListFragment.newInstance(1, false, null, -1, members, false, membersStatus == 4, host);
                case 1:
                    return unitsTab = MemberGroupFragment.newInstance(1, 1, false, membersStatus == 4, host, host);
                case 2:
                    return jobsTab = MemberGroupFragment.newInstance(1, 2, false, membersStatus == 4, host, host);
            }
            return null;
        }

        @Override
        public int getCount() {
            // Three pages, matching the offscreen limit set in onActivityCreated.
            return 3;
        }
    }

    /**
     * Implemented by the host activity when no listener survives recreation.
     */
    public interface MemberSelectListener {
        void onMemberSelected(EmployeeItem item);
    }
}
