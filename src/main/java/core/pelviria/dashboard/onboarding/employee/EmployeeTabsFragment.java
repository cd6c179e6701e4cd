/*
 * Hosts a three-tab pager of employees, units and jobs, and is the callback target for every list
 * page inside it. Request parameters come from a serializable EmployeeTabsState kept in the
 * arguments and in saved state. Requests go to EmployeeOnboardingViewModel, and results come back
 * through LiveData observers. A page that asks for members is remembered in pendingPage together
 * with pendingReplace; the next profile or activity result is delivered to it as a first page or
 * an appended page, and then both are cleared. Period data from requestPeriod fills the unit and
 * job lists.
 */
package core.pelviria.dashboard.onboarding.employee;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.R;
import core.pelviria.binding.OnboardingPagerBinding;
import core.pelviria.dashboard.onboarding.model.ActivityStatus;
import core.pelviria.dashboard.onboarding.model.OnboardingActivity;
import core.pelviria.dashboard.onboarding.model.OnboardingMember;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.job_training_new.DropdownResult;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmployeeTabsFragment extends Fragment implements ViewPager.OnPageChangeListener, UnitListFragment.Listener, EmployeeListFragment.EmployeeListCallbacks{

    /**
     * The activity, when it implements MemberSelectListener; it receives every employee click from
     * the child pages.
     */
    private MemberSelectListener listener;
    private EmployeeTabsAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * The first tab's list, reassigned whenever the pager builds that page.
     */
    private EmployeeListFragment employeesPage;
    /**
     * Nested list opened from a type-1 list; it is redrawn when tab 1 is selected.
     */
    private EmployeeListFragment unitMembersPage;
    /**
     * UnitListFragment of type 2, created for tab 2; it is given memberList, which holds the jobs.
     */
    private UnitListFragment unitFragment;
    /**
     * UnitListFragment of type 1, created for tab 1; it is given unitList.
     */
    private UnitListFragment jobFragment;
    /**
     * The list page waiting for the next profile or activity result; there is only one at a time,
     * so a second request made before the reply redirects that reply to the second page.
     */
    private EmployeeListFragment pendingPage;
    /**
     * Nested list opened from a type-2 list; it is redrawn when tab 2 is selected.
     */
    private EmployeeListFragment jobMembersPage;
    private View rootView;
    /**
     * Holds result.getJobs() from the latest period data; it starts empty, so a list registered
     * before the first result shows nothing.
     */
    private ArrayList<TrainingUnit> memberList = new ArrayList<>();
    /**
     * Holds result.getUnits() from the latest period data.
     */
    private ArrayList<TrainingUnit> unitList = new ArrayList<>();
    /**
     * Shared list passed as the selection to the first tab and to the unit lists; it is recreated
     * empty in each onCreateView.
     */
    private List<OnboardingMember> members;
    /**
     * This fragment, handed to the child pages as their listener and callbacks.
     */
    private EmployeeTabsFragment owner;
    private EmployeeOnboardingViewModel viewModel;
    private EmployeeTabsState state;
    private boolean refreshing;
    /**
     * true when the pending request is for a later page, which is appended; false for a first
     * page, which replaces the list.
     */
    private boolean pendingReplace;


    /**
     * The whole state goes into the arguments, and onCreate reads it back from the same "state"
     * key.
     */
    public static EmployeeTabsFragment newInstance(EmployeeTabsState state) {
        Bundle args = new Bundle();
        EmployeeTabsFragment fragment = new EmployeeTabsFragment();
        args.putSerializable("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    private void readState(Bundle args) {
        this.state = (EmployeeTabsState) args.getSerializable("state");

    }

    @Override
    public void onPlainListReady(EmployeeListFragment employeeListFragment) {
        if (employeeListFragment == null) {
            return;
        }

        // A plain list only asks for period data, whose units and jobs reach the unit lists
        // through the period observer; the first tab already holds its members from the profile.
        viewModel.requestPeriod(state.profileId, "onboarding_dashboard", state.year, state.month, state.month, state.periodType, 3, false);
    }

    @Override
    public void openNestedList(TrainingUnit unit, int unitType, EmployeeListFragment fragment) {

        if (unitType == 2) {
            jobMembersPage = fragment;
        } else {
            unitMembersPage = fragment;
        }

    }

    @Override
    public void loadMembers(EmployeeListFragment fragment, TrainingUnit unit, int unitType, int offset) {

        if (fragment == null) {
            PelviriaUtils.logMessage("fragment is null");
        }

        int unitId = 0, jobId = 0;

        if (unitType == 2) {
            jobId = unit.getId();
        } else if (unitType == 1) {
            unitId = unit.getId();
        }

        pendingPage = fragment;
        pendingReplace = true;
        // useActivityRequest selects the activity request, which also sends the activity's id and
        // type; otherwise the profile request is used, which sends the state's limit.
        if (state.useActivityRequest) {
            viewModel.requestActivities(state.profileId, state.monthly, state.year, state.month, unitId, jobId, state.filterKey, state.sortOrder, state.sortValue, offset, state.activity.getId(), state.activity.getType());

        } else {
            viewModel.loadProfile(state.profileId, state.monthly, state.year, state.month, unitId, jobId, state.profile.getProfileId(), state.sortOrder, state.sortValue, offset, state.limit, false);

        }
    }

    @Override
    public void loadUnitMembers(EmployeeListFragment fragment, TrainingUnit unit, int unitType) {
        if (fragment == null) {
            return;
        }
        int unitId = 0, jobId = 0;

        if (unitType == 2) {

            jobId = unit.getId();

        } else {
            unitId = unit.getId();

        }

        pendingPage = fragment;
        pendingReplace = false;
        if (state.useActivityRequest) {

            viewModel.requestActivities(state.profileId, state.monthly, state.year, state.month, unitId, jobId, state.filterKey, state.sortOrder, state.sortValue, 0, state.activity.getId(), state.activity.getType());
        } else {

            viewModel.loadProfile(state.profileId, state.monthly, state.year, state.month, unitId, jobId, state.profile.getProfileId(), state.sortOrder, state.sortValue, 0, state.limit, false);

        }

    }


    @Override
    public void registerFragment(UnitListFragment fragment, int unitType) {

        if (unitType == 2) {

            unitFragment = fragment;
            unitFragment.showUnits(memberList, members, false);

        } else {
            jobFragment = fragment;
            jobFragment.showUnits(unitList, members, false);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        PelviriaUtils.logMessage("onPageSelected");
        if(position==1){
            if(unitMembersPage!=null)
                unitMembersPage.refreshAdapter();
        }
        else if(position==2){
            if(jobMembersPage!=null)
                jobMembersPage.refreshAdapter();
        }
        else{
            if(employeesPage!=null)
                employeesPage.refreshAdapter();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.pagerAdapter = new EmployeeTabsAdapter(getChildFragmentManager());
        // A limit of 3 with three pages keeps every page alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(this.pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // A saved tab takes precedence over the selectedTab argument; tab 0 is the default and
        // needs no call.
        if (savedInstanceState != null) {
            int selectedTab = savedInstanceState.getInt("selected");
            if (selectedTab != 0) {
                viewPager.setCurrentItem(selectedTab);
            }
        } else if (getArguments() != null) {
            // selectedTab "members", "units" or "jobs" selects tab 0, 1 or 2; any other value, or
            // none, leaves tab 0.
            if ((getArguments().getString("selectedTab") != null) && getArguments().getString("selectedTab").equals("members")) {
                viewPager.setCurrentItem(0);

            } else if ((getArguments().getString("selectedTab") != null) && getArguments().getString("selectedTab").equals("units")) {

                viewPager.setCurrentItem(1);
            } else if ((getArguments().getString("selectedTab") != null) && getArguments().getString("selectedTab").equals("jobs")) {

                viewPager.setCurrentItem(2);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PelviriaUtils.logMessage("onAttach");
        // If the activity does not implement MemberSelectListener, listener stays null.
        if (getActivity() instanceof MemberSelectListener) {
            this.listener = ((MemberSelectListener) getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state holds the same "state" key as the arguments, written in onSaveInstanceState.
        readState(savedInstanceState == null ? getArguments() : savedInstanceState);

        // Scoped to this fragment, so the child pages reach its data only through the callbacks
        // here.
        this.viewModel = ViewModelProviders.of(this).get(EmployeeOnboardingViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        OnboardingPagerBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_on_boarding_dashboard_employees_listing, container, false);
        this.rootView = binding.getRoot();
        binding.setLifecycleOwner(this);
        viewPager = binding.viewPager;
        binding.viewPager.addOnPageChangeListener(this);
        // The bindings take their values straight from the state.
        binding.setTabData(state.profile);
        binding.setViewModel(state.activity);
        binding.setTabCount(state.limit);
        binding.setSelectedTab(state.sortOrder);
        binding.setHasData(state.useActivityRequest);
        binding.setPageCount(state.extra);

        tabLayout=binding.tabLayout;

        owner = this;
        members = new ArrayList<>();

        // Period results refresh whichever unit lists exist; lists registered later get the data
        // through registerFragment.
        this.viewModel.getPeriodData().observe(this, new Observer<DropdownResult>() {
            @Override
            public void onChanged(DropdownResult result) {

                memberList = result.getJobs();
                unitList = result.getUnits();

                if (jobFragment != null) {
                    jobFragment.showUnits(unitList, members, refreshing);
                }

                if (unitFragment != null) {
                    unitFragment.showUnits(memberList, members, refreshing);
                }
            }
        });

        this.viewModel.getProfileData().observe(this, new Observer<OnboardingProfile>() {
            @Override
            public void onChanged(OnboardingProfile profile) {
                // pendingReplace true appends a later page and false sets a first page. The target
                // is then cleared, so a repeated delivery of the same result is ignored.
                if(profile!=null && pendingPage!=null){
                    if(pendingReplace)
                        pendingPage.appendMembers(profile.getEmployees().getMembers(), profile.getEmployees().hasMore());
                    else
                        pendingPage.setMembers(profile.getEmployees().getMembers(), profile.getEmployees().hasMore(), false);

                    pendingReplace=false;
                    pendingPage=null;
                }
            }
        });

        this.viewModel.getActivityStatus().observe(this, new Observer<ActivityStatus>() {
            @Override
            public void onChanged(ActivityStatus activity) {
                // Same routing as the profile observer, applied to results of the activity
                // request.
                if(activity!=null && pendingPage!=null){
                    if(pendingReplace)
                        pendingPage.appendMembers(activity.getMembers(), activity.hasMore());
                    else
                        pendingPage.setMembers(activity.getMembers(), activity.hasMore(), false);

                    pendingReplace=false;
                    pendingPage=null;
                }
            }
        });


        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tab for onActivityCreated and the state for onCreate.
        outState.putInt("selected", this.viewPager.getCurrentItem());
        outState.putSerializable("state", state);
    }

    @Override
    public void onEmployeeClick(OnboardingMember member) {
        // Forwards the click to the activity's listener.
        this.listener.onEmployeeClick(member);
    }

    @Override
    public void handleChildBack(EmployeeListFragment fragment, int unitType) {
        if (unitType == 2) {
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            } else {
                PelviriaUtils.logMessage("has not");
            }

            fragment.popFragment();
            unitFragment.hideHeader();
        } else {
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            } else {
                PelviriaUtils.logMessage("has not");
            }

            fragment.popFragment();
            jobFragment.hideHeader();
        }

    }

    /**
     * Request parameters for the lifetime of the tabs, written into bundles with Java
     * serialization, so every field type must be serializable.
     */
    public static class EmployeeTabsState implements Serializable {
        int year, month, periodType, sortOrder, limit, extra;
        long profileId;
        String filterKey, sortValue;
        boolean monthly, useActivityRequest;
        OnboardingProfile profile;
        OnboardingActivity activity;

        /**
         * useV2 is stored as useActivityRequest and pageCount as extra.
         */
        public EmployeeTabsState(long profileId, boolean monthly, int year, int month, int period, int periodType, String filterKey, int sortOrder, String sortValue, int offSet, int limit, String extra, OnboardingProfile profile, boolean useV2, OnboardingActivity activity, int pageCount) {
            this.profileId = profileId;
            this.monthly = monthly;
            this.year = year;
            this.month = month;
            this.periodType = periodType;
            this.filterKey = filterKey;
            this.sortOrder = sortOrder;
            this.sortValue = sortValue;
            this.limit = limit;
            this.profile = profile;
            this.useActivityRequest = useV2;
            this.activity = activity;
            this.extra = pageCount;
        }

    }

    /**
     * FragmentStatePagerAdapter calls getItem only when it must create a page, so the page fields
     * are reassigned at that point.
     */
    private class EmployeeTabsAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        public EmployeeTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            switch (position) {
                case 0:

                    // The first tab starts with the profile's first page and its hasMore flag, so
                    // it shows members before any request is made; the selection mode is the
                    // activity's type, or 0 when there is no activity.
                    employeesPage = EmployeeListFragment.newInstanceWithSelection(1, false, null, -1, members, false, employeesPage, state.profile.getEmployees().getMembers(),
                            state.profile.getEmployees().hasMore(), state.profile.getEmployees().isMonthly(), state.activity != null ? state.activity.getType() : 0, owner);
                    return employeesPage;
                case 1:

                    // Tab 1 holds a type-1 list (units) and tab 2 a type-2 list (jobs), matching
                    // the titles in getPageTitle.
                    jobFragment = UnitListFragment.newInstance(1, 1, false, state.activity != null ? state.activity.getType() : 0, owner, owner);
                    return jobFragment;
                case 2:
                    unitFragment = UnitListFragment.newInstance(1, 2, false, state.activity != null ? state.activity.getType() : 0, owner, owner);
                    return unitFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must match the three cases in getItem and getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return PelviriaUtils.translateText(getActivity(), "Employees");
            } else if (position == 1) {

                return PelviriaUtils.translateText(getActivity(), "Units");

            } else if (position == 2) {

                return PelviriaUtils.translateText(getActivity(), "Jobs");

            }
            return "";
        }
    }

    /**
     * Implemented by the activity to receive the member picked in any tab.
     */
    public interface MemberSelectListener {

        void onEmployeeClick(OnboardingMember member);

    }
}
