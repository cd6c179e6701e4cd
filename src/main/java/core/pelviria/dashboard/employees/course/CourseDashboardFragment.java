/*
 * Hosts a three-tab pager (Employees, Units, Jobs) for the report of one course. Requests go
 * through CourseReportViewModel.loadReport, and results arrive on static LiveData as CourseDetail
 * objects that name the MemberCourseFragment they belong to. singleResultLive starts the loading
 * indicators and reportLive delivers the parsed members. A full report also carries the unit and
 * job lists, which are cached and pushed to the two list tabs. The pages call back through
 * registerFragment, onJobSelected and the load methods, while this host keeps the shared
 * sortOptions, searchText, academyId, courseId and the selected unit or job. academyId and
 * courseId are only assigned in onActivityCreated, after onCreateView.
 */
package core.pelviria.dashboard.employees.course;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseDashboardFragment extends Fragment implements ViewPager.OnPageChangeListener, UnitListFragment.UnitSelectionListener, MemberCourseFragment.MemberCourseHost, CourseMembersSortDialog.FilterListener {

    /**
     * Together with unitId, reset to 0 before each request, after which at most one of the two is
     * set from the chosen unit or job.
     */
    private int jobId;
    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Reference to this fragment, used by the anonymous listeners and the pager adapter as the
     * callback target for pages and dialogs.
     */
    private CourseDashboardFragment hostFragment;
    /**
     * Type 2 is the jobs tab and any other type is the units tab. These fields are set both by the
     * adapter's getItem and by registerFragment.
     */
    private UnitListFragment jobsListTab, unitsListTab;
    private int courseId, academyId;
    /**
     * Created empty in onCreateView and handed to the pages and list tabs; this class never adds
     * to it.
     */
    private List<CourseMember> members;
    private String searchText;
    private TrainingUnit selectedUnit, selectedJob;
    /**
     * The sort dialog opens on the Employees tab always, and on the Units or Jobs tab only when
     * that tab has a member page open. The current tab index goes back through onFiltersApplied as
     * its type.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (viewPager == null) return;
            if ((viewPager.getCurrentItem() == 1 && hostFragment.unitsListTab.getMemberFragment() != null)
                    || (viewPager.getCurrentItem() == 2 && hostFragment.jobsListTab.getMemberFragment() != null)
                    || (viewPager.getCurrentItem() == 0)) {
                CourseMembersSortDialog.newInstance(sortOptions, hostFragment, viewPager.getCurrentItem()).show(getActivity().getSupportFragmentManager(), "dialogCourseDashboardMember");
            }
        }
    };

    /**
     * Member pages opened from a job or a unit, recorded by onJobSelected; they stay null until a
     * selection has been made.
     */
    private MemberCourseFragment jobsPage, unitsPage;
    private EditText searchEdit;
    private ImageView searchToggle;

    /**
     * Requests send index 0's key and value and index 1's value, so the list needs at least two
     * entries.
     */
    private List<S_Sorting> sortOptions;
    private MemberCourseFragment employeesPage;

    private void initSortOptions() {
        sortOptions = new ArrayList<>();
        sortOptions.add(0, new S_Sorting(1, "name", 0));
        sortOptions.add(1, new S_Sorting(1, "dueDate", 1));
    }

    /**
     * Time in milliseconds of the last keystroke, compared by the delayed search runnables.
     */
    public double lastSearchTime;

    private CourseReportViewModel viewModel;
    private List<CourseMember> searchResults;
    private int unitId;
    /**
     * Recomputed from the size of every parsed page in reportLive.
     */
    private boolean hasMore;

    /**
     * Cached from the latest full report so that a list tab registering later can be filled
     * straight away.
     */
    private ArrayList<TrainingUnit> jobItems = new ArrayList<>();
    private ArrayList<TrainingUnit> unitItems = new ArrayList<>();

    private boolean tabletMode;

    public CourseDashboardFragment() {
        searchResults = new ArrayList<>();
    }

    /**
     * selectedTab accepts "members", "units" or "jobs"; any other value leaves the pager on its
     * first tab.
     */
    public static CourseDashboardFragment newInstance(String page, int academyId, int courseId, boolean tabletMode, int complianceDashboard) {
        Bundle args = new Bundle();
        CourseDashboardFragment fragment = new CourseDashboardFragment();
        args.putString("selectedTab", page);
        args.putInt("academyId", academyId);
        args.putInt("courseId", courseId);
        args.putBoolean("tabletMode", tabletMode);
        args.putInt("complianceDashboard", complianceDashboard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void registerFragment(UnitListFragment listFragment, int type) {
        if (type == 2) {
            this.jobsListTab = listFragment;
            jobsListTab.showResults(jobItems, members, false);
        } else {
            this.unitsListTab = listFragment;
            unitsListTab.showResults(unitItems, members, false);
        }
    }

    @Override
    public void onHeaderClicked(MemberCourseFragment memberCourseFragment, int unitOrJobOrMember) {
        if (unitOrJobOrMember == 2) {
            if (memberCourseFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            } else {
                PelviriaUtils.logMessage("has not");
            }
            memberCourseFragment.dismissFragment();
            jobsListTab.hideHeader();
        } else {
            if (memberCourseFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            } else {
                PelviriaUtils.logMessage("has not");
            }
            memberCourseFragment.dismissFragment();
            unitsListTab.hideHeader();
        }
    }

    @Override
    public void onFiltersApplied(List<S_Sorting> sortOptions, boolean includeArchived, int type) {

        searchToggle.setSelected(!includeArchived);

        this.sortOptions = new ArrayList<>(sortOptions);
        if (type == 0) {
            loadMembers(employeesPage);
        } else if (type == 1 && unitsPage != null) {
            loadUnitMembers(unitsPage, selectedUnit, 1);
        } else if (type == 2 && jobsPage != null) {
            loadUnitMembers(jobsPage, selectedJob, 2);
        }
    }

    @Override
    public void loadUnitMembers(MemberCourseFragment fragment, TrainingUnit unit, int type) {
        if (fragment == null) return;

        unitId = 0;
        jobId = 0;

        if (type == 2) {
            jobId = unit.getId();
            selectedJob = unit;
        } else {
            unitId = unit.getId();
            selectedUnit = unit;
        }
        viewModel.loadReport(fragment, academyId, unitId, jobId, 0, searchText, 1, sortOptions.get(0).getKey(), sortOptions.get(0).getValue(), courseId, 3, sortOptions.get(1).getValue(), false);
    }

    @Override
    public void onPageSelected(int position) {
        PelviriaUtils.logMessage("onPageSelected");
        if (position == 1) {
            if (unitsPage != null) {
                unitsPage.refreshAdapter();
            }
        } else if (position == 2) {
            if (jobsPage != null) {
                jobsPage.refreshAdapter();
            }
        } else if (employeesPage != null) {
            employeesPage.refreshAdapter();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CourseDashboardPagerAdapter pagerAdapter = new CourseDashboardPagerAdapter(getChildFragmentManager());
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        if (savedInstanceState != null) {

            // The pager starts on tab 0, so only a non-zero saved tab needs restoring.
            int page = savedInstanceState.getInt("selected");
            if (page != 0) {
                viewPager.setCurrentItem(page);
            }

            academyId = savedInstanceState.getInt("academyId", 0);
            courseId = savedInstanceState.getInt("courseId", 0);
            tabletMode = savedInstanceState.getBoolean("tabletMode", false);
            savedInstanceState.getInt("complianceDashboard", 0);

        } else if (getArguments() != null) {

            academyId = getArguments().getInt("academyId", 0);
            courseId = getArguments().getInt("courseId", 0);
            tabletMode = getArguments().getBoolean("tabletMode", false);
            getArguments().getInt("complianceDashboard", 0);

            // Missing or unknown tab names leave the pager on the Employees tab.
            if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("members"))
                viewPager.setCurrentItem(0);
            else if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("units"))
                viewPager.setCurrentItem(1);
            else if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("jobs"))
                viewPager.setCurrentItem(2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_dashboard_members, container, false);


        viewModel = ViewModelProviders.of(this).get(CourseReportViewModel.class);
        viewPager = (ViewPager) rootView.findViewById(ViewIds.pager);
        viewPager.addOnPageChangeListener(this);
        tabLayout = (TabLayout) rootView.findViewById(ViewIds.tab_strip);

        searchToggle = (ImageView) rootView.findViewById(ViewIds.search_toggle);
        searchToggle.setOnClickListener(filterClickListener);
        // Stays unclickable until the first report arrives, when reportLive enables it, so the
        // sort dialog cannot open before data exists.
        searchToggle.setClickable(false);

        hostFragment = this;
        members = new ArrayList<>();
        searchEdit = (EditText) rootView.findViewById(ViewIds.search);
        initSortOptions();
        searchEdit.setHint(PelviriaUtils.translateText(getActivity(), "Search"));
        searchEdit.clearFocus();

        // Touching the search field closes any open member page in the units and jobs tabs.
        // Returning false lets the EditText still take focus and handle the touch.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (jobsPage != null) {
                    onHeaderClicked(jobsPage, 2);
                }
                if (unitsPage != null) {
                    onHeaderClicked(unitsPage, 1);
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence CourseFilter, int start, int before, int count) {

                lastSearchTime = System.currentTimeMillis();

                // search only once typing has paused for two seconds
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        // Example: keystrokes at t=0 and t=1500. The first runnable runs at 2000,
                        // and since 1500 is greater than 0 it returns; the second runs at 3500 and
                        // finds 1500 not greater than 1500, so it searches. Only the Employees
                        // page is reloaded, as a full report.
                        if (lastSearchTime > System.currentTimeMillis() - 2000) {
                            return;
                        }

                        searchText = CourseFilter.toString();
                        loadMembers(employeesPage);
                    }
                }, 2000);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only first pages (offset 0) show loading. A full report also puts both list tabs into
        // their loading state besides the target page.
        CourseReportViewModel.singleResultLive.observe(getViewLifecycleOwner(), new Observer<CourseDetail>() {
            @Override
            public void onChanged(CourseDetail courseDetail) {
                if (courseDetail.getOffset() > 0)
                    return;

                if (jobsListTab != null && courseDetail.isFullReport()) {
                    jobsListTab.showLoading();
                }

                if (unitsListTab != null && courseDetail.isFullReport()) {
                    unitsListTab.showLoading();
                }

                if (courseDetail.getFragment() != null) {
                    courseDetail.getFragment().showLoading();
                }
            }
        });

        // showMessage is read from the response JSON and stays false when the key is missing or
        // the JSON cannot be parsed.
        CourseReportViewModel.reportLive.observe(getViewLifecycleOwner(), new Observer<CourseDetail>() {
            @Override
            public void onChanged(CourseDetail courseDetail) {

                searchResults = CourseMember.parseMembers(courseDetail.getResponse());

                boolean showMessage = false;
                try {
                    showMessage = new JSONObject(courseDetail.getResponse()).getBoolean("showMessage");
                } catch (Exception e) {
                }

                searchToggle.setClickable(true);

                // a full page of ten means more results may follow
                hasMore = searchResults.size() % 10 == 0;
                // A first page replaces the target page's results. A full report also re-parses
                // the job and unit lists, filtering them by searchText when it is non-empty and
                // showing them unfiltered otherwise.
                if (courseDetail.getOffset() == 0) {
                    courseDetail.getFragment().setResults(searchResults, hasMore, showMessage);

                    if (courseDetail.isFullReport()) {
                        jobItems = PelviriaUtils.getRatingHelper(getActivity()).parseJobList(courseDetail.getResponse());
                        unitItems = PelviriaUtils.getRatingHelper(getActivity()).parseUnits(courseDetail.getResponse());
                        // Examples for hasMore: 10 or 20 members give true, 7 gives false, and 0
                        // also gives true because 0 % 10 is 0.
                        if (searchText.length() > 0) {
                            if (unitsListTab != null) {
                                unitsListTab.filterJobs(unitItems, members, searchText, showMessage);
                            }
                            if (jobsListTab != null) {
                                jobsListTab.filterJobs(jobItems, members, searchText, showMessage);
                            }
                        } else {
                            if (unitsListTab != null) {
                                unitsListTab.showResults(unitItems, members, showMessage);
                            }
                            if (jobsListTab != null) {
                                jobsListTab.showResults(jobItems, members, showMessage);
                            }
                        }
                    }

                } else {
                    // Later pages are appended to the target page instead of replacing its
                    // contents.
                    searchResults = CourseMember.parseMembers(courseDetail.getResponse());
                    courseDetail.getFragment().appendMembers(searchResults, hasMore);
                }
            }
        });

        // Initialised here because reportLive and every load read searchText.
        searchText = "";
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected", viewPager.getCurrentItem());
        outState.putInt("academyId", academyId);
        outState.putInt("courseId", courseId);
        outState.putBoolean("tabletMode", tabletMode);
    }

    @Override
    public void loadMoreMembers(MemberCourseFragment fragment, TrainingUnit unit, int type, int offset) {
        if (fragment == null) {
            PelviriaUtils.logMessage("fragment is null");
        }

        unitId = 0;
        jobId = 0;

        if (type == 2) {
            jobId = unit.getId();
            selectedJob = unit;
        } else if (type == 1) {
            unitId = unit.getId();
            selectedUnit = unit;
        }
        viewModel.loadReport(fragment, academyId, unitId, jobId, offset, searchText, 1, sortOptions.get(0).getKey(), sortOptions.get(0).getValue(), courseId, 3, sortOptions.get(1).getValue(), false);
    }

    @Override
    public void loadMembers(MemberCourseFragment fragment) {
        if (fragment == null) return;
        viewModel.loadReport(fragment, academyId, 0, 0, 0, searchText, 1, sortOptions.get(0).getKey(), sortOptions.get(0).getValue(), courseId, 3, sortOptions.get(1).getValue(), true);
    }

    @Override
    public void onJobSelected(TrainingUnit unit, int type, MemberCourseFragment fragment) {
        if (type == 2) {
            jobsPage = fragment;
        } else {
            unitsPage = fragment;
        }
    }

    /**
     * A state-saving pager adapter, so pages can be restored by the FragmentManager without
     * getItem being called again.
     */
    private class CourseDashboardPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public CourseDashboardPagerAdapter(FragmentManager fm) {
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
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    // The adapter creates each page. This is where the page fields are set. After
                    // the fragment is recreated, restored pages are picked up in instantiateItem.
                    employeesPage = MemberCourseFragment.newInstance(1, false, null, -1, members, false, hostFragment, courseId, tabletMode, academyId);
                    return employeesPage;

                case 1:
                    // The second argument, 1 for units and 2 for jobs, is the same type that
                    // registerFragment and onHeaderClicked use to tell the tabs apart.
                    unitsListTab = UnitListFragment.newInstance(1, 1, false, hostFragment, hostFragment, courseId, tabletMode, academyId);
                    return unitsListTab;

                case 2:
                    jobsListTab = UnitListFragment.newInstance(1, 2, false, hostFragment, hostFragment, courseId, tabletMode, academyId);
                    return jobsListTab;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof MemberCourseFragment) {
                employeesPage = (MemberCourseFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Matches the three titles in getPageTitle and the three cases in getItem.
            return 3;
        }

    }

}
