/*
 * Hosts a three-tab course dashboard: an Employees tab plus Units and Jobs tabs, which list
 * training units and show trainees for the chosen unit or job. Child fragments call back through
 * the listener interfaces this class implements. Each trainee load goes to DashboardViewModel with
 * the current search text and the three sort/filter entries. Results come back through the view
 * model's static LiveData streams, whose observers fill the requesting child fragment and refresh
 * the unit and job lists. onCreateView must run before onActivityCreated, because the latter reads
 * the pager, search toggle and default sort options built there.
 */
package core.pelviria.dashboard.employees.job_training;

import android.content.Intent;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.job_training.matrix_view.Activity_MatrixView;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.job_training_new.Activity_JobTrainingTasks;
import core.pelviria.job_training_new.DropdownResult;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseDashboardFragment extends Fragment implements ViewPager.OnPageChangeListener, UnitListFragment.ListInteractionListener, EmployeeSelectionFragment.EmployeeSelectionListener, MemberSortingDialog.SortingListener {
    /**
     * unitId and jobId hold the unit or job whose trainees were last loaded, with at most one of
     * them non-zero; the matrix button sends both as organisation filters. tasks is passed through
     * unchanged to every member load.
     */
    private int academyId, jobTrainingId, unitId, jobId, tasks;
    private long courseId;
    private String jobTrainingName;
    private ViewPager pager;
    private TabLayout tabLayout;
    private View rootView;
    private UnitListFragment unitsList, jobsList;
    private EmployeeSelectionFragment employeesMembers, unitsMembers, jobsMembers;
    private DashboardViewModel viewModel;
    /**
     * Set to this in onCreateView so the anonymous listeners and the pager adapter can pass the
     * fragment as the callback target.
     */
    private CourseDashboardFragment owner;
    private ImageView searchToggle;
    private EditText searchInput;
    /**
     * members is created empty in onCreateView and handed to the Employees fragment and the unit
     * lists; loadedMembers holds the last parsed response page.
     */
    private List<Trainee> members, loadedMembers = new ArrayList<>();
    private ArrayList<TrainingUnit> jobItems = new ArrayList<>(), unitItems = new ArrayList<>();
    private TextView matrixButton;
    /**
     * Five filter choices shown by the sorting dialog; the dialog's selected filter is read back
     * from sortOptions entry 1, not from this list.
     */
    List<S_FilterBy> filterOptions;
    private boolean showMessage, showReport;
    private boolean openFromHomePage;
    private String searchQuery;
    /**
     * Position matters: entry 0 gives the sort key and its direction (value -1 means DESC), entry
     * 1 gives the filter key, entry 2 gives the due-date value. Every loader and the matrix button
     * read these three indexes directly.
     */
    private List<S_Sorting> sortOptions;
    private boolean hasMore, disableMatrixView, hasBulkPermission;
    private TrainingUnit selectedUnit, selectedJob;
    /**
     * Wall-clock millis of the latest keystroke in the search box, used by the delayed search to
     * tell whether typing has stopped.
     */
    public double lastSearchTime;


    /**
     * The third argument repeats each entry's index in the list, so entries must stay in this
     * order if the dialog relies on it.
     */
    private void initFilterOptions() {
        this.filterOptions = new ArrayList<>();
        this.filterOptions.add(0, new S_FilterBy("all", PelviriaUtils.translateText(getActivity(), "All"), 0));
        this.filterOptions.add(1, new S_FilterBy("completedByTrainer", PelviriaUtils.translateText(getActivity(), "Signed off by Trainer"), 1));
        this.filterOptions.add(2, new S_FilterBy("completedByTrainee", PelviriaUtils.translateText(getActivity(), "Signed off by Trainee"), 2));
        this.filterOptions.add(3, new S_FilterBy("pendingByTrainer", PelviriaUtils.translateText(getActivity(), "Trainer's Pending Tasks"), 3));
        this.filterOptions.add(4, new S_FilterBy("pendingByTrainee", PelviriaUtils.translateText(getActivity(), "Trainee's Pending Tasks"), 4));
    }

    /**
     * Builds the default three entries in the index order that loadMembers calls expect;
     * onSortingApplied later replaces the whole list with the dialog's copy.
     */
    private void initSortOptions() {
        this.sortOptions = new ArrayList<>();
        this.sortOptions.add(0, new S_Sorting(1, "name", 0));
        this.sortOptions.add(1, new S_Sorting(0, "all", 2));
        this.sortOptions.add(2, new S_Sorting(1, "dueDate", 1));
    }

    /**
     * Packs the launch values into arguments; onActivityCreated reads them back only when there is
     * no saved state, and selectedTab may be "members", "units" or "jobs" or anything else to keep
     * the first tab.
     */
    public static CourseDashboardFragment newInstance(String selectedTab, int academyId, int jobTrainingId, int tasks, String jobTrainingName, long courseId,
                                                      boolean openFromHomePage) {
        Bundle args = new Bundle();
        CourseDashboardFragment fragment = new CourseDashboardFragment();
        args.putString("selectedTab", selectedTab);
        args.putInt("academyId", academyId);
        args.putInt("jobTrainingId", jobTrainingId);
        args.putString("jobTrainingName", jobTrainingName);
        args.putLong("courseId", courseId);
        args.putInt("tasks", tasks);
        args.putBoolean("openFromHomePage", openFromHomePage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Opens the task screen for one trainee within this course. The trainee id is a string
     * converted with Long.parseLong, so a non-numeric id throws NumberFormatException here.
     */
    @Override
    public void onEmployeeSelected(Trainee traineeItem) {
        Bundle params = new Bundle();
        params.putInt("jtId", jobTrainingId);
        params.putString("jtTitle", jobTrainingName);
        params.putString("actionBarTitle", PelviriaUtils.translateText(getActivity(), "On the Job Training"));
        params.putBoolean("canSeeEvaluation", true);

        //member data
        params.putLong("courseId", courseId);
        params.putLong("memberId", Long.parseLong(traineeItem.getId()));
        params.putString("memberName", traineeItem.getName());
        params.putString("memberPhoto", traineeItem.getPhotoUrl());
        params.putInt("pastCompletionCount", traineeItem.getPastHomeAssignmentsCount());

        Intent taskIntent = new Intent(getActivity(), Activity_JobTrainingTasks.class);
        taskIntent.putExtras(params);
        startActivity(taskIntent);
    }

    /**
     * type 2 closes the trainee pane opened inside the Jobs tab and removes that list's header;
     * any other type does the same for the Units tab. The back-stack checks only log whether the
     * child manager had entries before removal.
     */
    @Override
    public void onHeaderClicked(EmployeeSelectionFragment fragment, int type) {
        if (type == 2) {
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            } else {
                PelviriaUtils.logMessage("has not");
            }

            fragment.removeFromManager();
            jobsList.removeHeaderAnimated();
        } else {
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            } else {
                PelviriaUtils.logMessage("has not");
            }

            fragment.removeFromManager();
            unitsList.removeHeaderAnimated();
        }
    }

    /**
     * Remembers which trainee pane belongs to the Jobs tab (type 2) or the Units tab (any other
     * type) so re-sorting, refreshing and header closing can reach it later.
     */
    @Override
    public void onItemChosen(TrainingUnit trainingUnit, int type, EmployeeSelectionFragment fragment) {
        if (type == 2) {
            jobsMembers = fragment;
        } else {
            unitsMembers = fragment;
        }
    }

    /**
     * type is the pager position the dialog was opened from. The toggle icon stays selected while
     * a non-default sort or filter is active. Units and Jobs reload only if a trainee pane exists
     * for that tab, re-using the last selected unit or job.
     */
    @Override
    public void onSortingApplied(List<S_Sorting> sortOptions, boolean isdefault, int type) {
        searchToggle.setSelected(!isdefault);
        this.sortOptions = new ArrayList<>(sortOptions);
        if (type == 0) {
            onLoadEmployees(employeesMembers);
        } else if (type == 1 && unitsMembers != null) {
            onUnitSelected(unitsMembers, selectedUnit, 1);
        } else if (type == 2 && jobsMembers != null) {
            onUnitSelected(jobsMembers, selectedJob, 2);
        }
    }

    /**
     * Both ids are cleared first so a unit query never carries a stale job id and vice versa. For
     * example, selecting job 7 after unit 3 gives unitId 0 and jobId 7. The offset argument is 0
     * because this starts a fresh list.
     */
    @Override
    public void onUnitSelected(EmployeeSelectionFragment fragment, TrainingUnit trainingUnit, int type) {
        if (fragment != null) {
            unitId = 0;
            jobId = 0;
            if (type == 2) {
                jobId = trainingUnit.getId();
                selectedJob = trainingUnit;
            } else {
                unitId = trainingUnit.getId();
                selectedUnit = trainingUnit;
            }
            viewModel.loadMembers(fragment, academyId, jobTrainingId, 0, 0, unitId, jobId, 0, searchQuery, sortOptions.get(0).getKey(), sortOptions.get(0).getValue() == -1 ? "DESC" : "ASC", sortOptions.get(1).getKey(), sortOptions.get(2).getValue(), true, tasks);
        }
    }

    /**
     * Same query as onUnitSelected but continues from lastItemPosition. A type other than 1 or 2
     * leaves both ids at 0, which pages through all trainees as the Employees tab does. A null
     * fragment is only logged and the load still goes ahead.
     */
    @Override
    public void onLoadMore(EmployeeSelectionFragment fragment, TrainingUnit trainingUnit, int type, int lastItemPosition) {
        if (fragment == null) {
            PelviriaUtils.logMessage("fragment is null");
        }
        unitId = 0;
        jobId = 0;
        if (type == 2) {
            jobId = trainingUnit.getId();
            selectedJob = trainingUnit;
        } else if (type == 1) {
            unitId = trainingUnit.getId();
            selectedUnit = trainingUnit;
        }
        viewModel.loadMembers(fragment, academyId, jobTrainingId, 0, 0, unitId, jobId, lastItemPosition, searchQuery, sortOptions.get(0).getKey(), sortOptions.get(0).getValue() == -1 ? "DESC" : "ASC", sortOptions.get(1).getKey(), sortOptions.get(2).getValue(), true, tasks);
    }

    /**
     * Receives a unit list as it attaches and seeds it with whatever units or jobs and members are
     * held now, with the message flag off until a response sets it.
     */
    @Override
    public void registerFragment(UnitListFragment fragment, int type) {
        if (type == 2) {
            jobsList = fragment;
            jobsList.setJobs(jobItems, members, false);
        } else {
            unitsList = fragment;
            unitsList.setJobs(unitItems, members, false);
        }
    }

    /**
     * Loads the first page of all trainees (no unit or job, offset 0) and also requests the unit
     * and job dropdowns, whose result arrives through dropdownResult. The search box's delayed run
     * also calls this, which is how a new query reaches the server.
     */
    @Override
    public void onLoadEmployees(EmployeeSelectionFragment fragment) {
        if (fragment != null) {
            //called also for searching employees
            viewModel.loadMembers(fragment, academyId, jobTrainingId, 0, 0, 0, 0, 0, searchQuery, sortOptions.get(0).getKey(), sortOptions.get(0).getValue() == -1 ? "DESC" : "ASC", sortOptions.get(1).getKey(), sortOptions.get(2).getValue(), true, tasks);
            viewModel.loadDropdowns(academyId, "dashboard", 3, false);
        }
    }

    /**
     * Refreshes the trainee pane that belongs to the newly shown tab, if one exists: 1 is Units, 2
     * is Jobs, any other position is Employees.
     */
    @Override
    public void onPageSelected(int position) {
        PelviriaUtils.logMessage("onPageSelected");
        if (position == 1) {
            if (unitsMembers != null)
                unitsMembers.refreshAdapter();
        } else if (position == 2) {
            if (jobsMembers != null)
                jobsMembers.refreshAdapter();
        } else if (employeesMembers != null) {
            employeesMembers.refreshAdapter();
        }
    }

    /**
     * Saved state wins over arguments, so a recreated fragment restores the page and ids it last
     * had rather than the launch tab. A saved page of 0 is skipped because the pager already
     * starts there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TabsAdapter tabsAdapter = new TabsAdapter(getChildFragmentManager());
        // With three pages, a limit of 3 keeps every tab's fragment alive, so the fields set in
        // getItem stay attached while the user swipes.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(pager);

        if (savedInstanceState != null) {
            int savedIndex = savedInstanceState.getInt("selected");
            if (savedIndex != 0)
                pager.setCurrentItem(savedIndex);
            academyId = savedInstanceState.getInt("academyId", 0);
            jobTrainingId = savedInstanceState.getInt("jobTrainingId", 0);
            jobTrainingName = savedInstanceState.getString("jobTrainingName");
            courseId = savedInstanceState.getLong("courseId");
            tasks = savedInstanceState.getInt("tasks", 0);
            openFromHomePage = savedInstanceState.getBoolean("openFromHomePage", false);
        } else if (getArguments() != null) {
            academyId = getArguments().getInt("academyId", 0);
            jobTrainingId = getArguments().getInt("jobTrainingId", 0);
            jobTrainingName = getArguments().getString("jobTrainingName");
            courseId = getArguments().getLong("courseId");
            tasks = getArguments().getInt("tasks", 0);
            openFromHomePage = getArguments().getBoolean("openFromHomePage", false);
            // Maps the launch tab name to a pager page; null or unknown names leave the pager on
            // Employees.
            if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("members")) {
                pager.setCurrentItem(0);
            } else if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("units")) {
                pager.setCurrentItem(1);
            } else if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("jobs")) {
                pager.setCurrentItem(2);
            }

        }

        //set the filter here
        if(openFromHomePage){

            // Opening from the home page swaps the default "all" filter at index 1 for the
            // trainer's pending tasks and marks the toggle as filtered. remove before add keeps
            // the list at three entries so the fixed indexes still line up.
            if(sortOptions != null && !sortOptions.isEmpty()) {
                sortOptions.remove(1);
                searchToggle.setSelected(true);
                sortOptions.add(1, new S_Sorting(3, "pendingByTrainer", 2));
            }
        }
    }

    /**
     * Builds the views, wires the listeners and registers the three LiveData observers against the
     * view lifecycle, so they stop when the view is destroyed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_dashboard_members, container, false);
        viewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
        pager = (ViewPager) rootView.findViewById(ViewIds.pager);
        pager.addOnPageChangeListener(this);
        tabLayout = (TabLayout) rootView.findViewById(ViewIds.tab_strip);
        searchToggle = (ImageView) rootView.findViewById(ViewIds.search_toggle);
        searchToggle.setOnClickListener(filterClickListener);
        // Stays unclickable until the first trainee response arrives, so the sorting dialog cannot
        // open before any data is loaded.
        searchToggle.setClickable(false);

        owner = this;

        members = new ArrayList<>();
        matrixButton = (TextView) rootView.findViewById(ViewIds.tv_matrix);
        // Sends the current unit or job, filter, due-date value and search text to the matrix
        // screen so it shows the same selection as the dashboard.
        matrixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMatrix = new Intent(getContext(), Activity_MatrixView.class);

                Bundle params = new Bundle();

                params.putString("org_filter_type_id", "0");
                params.putString("org_filter_above_unit_id", "0");
                params.putString("org_filter_unit_id", String.valueOf(unitId));
                params.putString("org_filter_job_id", String.valueOf(jobId));

                params.putString("title", jobTrainingName);
                params.putLong("jt_id", jobTrainingId);
                params.putInt("due_date", sortOptions.get(2).getValue());
                params.putString("filter_by", sortOptions.get(1).getKey());
                params.putString("key_search", searchQuery);

                intentMatrix.putExtras(params);
                startActivity(intentMatrix);
            }
        });

        searchInput = (EditText) rootView.findViewById(ViewIds.search);


        initSortOptions();
        initFilterOptions();

        searchInput.setHint(PelviriaUtils.translateSafe("Search"));
        searchInput.clearFocus();

        // Touching the search box closes any open unit or job trainee pane first, so results show
        // in the lists. Returning false lets the EditText still take focus and place the cursor.
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (jobsMembers != null)
                    onHeaderClicked(jobsMembers, 2);
                if (unitsMembers != null)
                    onHeaderClicked(unitsMembers, 1);

                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Debounce: each change stamps lastSearchTime and posts its own run 2000 ms later, and
            // a run only searches if no newer keystroke came within those 2000 ms. Typing at 0 and
            // 500 ms: the first run at 2000 sees 500 > 0 and returns; the second at 2500 sees 500
            // > 500 is false and searches. The Handler is bound to the thread calling
            // onTextChanged.
            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                lastSearchTime = System.currentTimeMillis();
                Handler h = new Handler();

                // search only once typing has paused for the whole delay
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lastSearchTime > (System.currentTimeMillis() - 2000)) {
                            return;
                        } else {
                            searchQuery = text.toString();
                            onLoadEmployees(employeesMembers);
                        }
                    }
                }, 2000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Shows progress for a request. Background requests also put both unit lists in a loading
        // state, and the fragment that asked for the data shows its own spinner.
        DashboardViewModel.loadingState.observe(getViewLifecycleOwner(), new Observer<UsersPayload>() {
            @Override
            public void onChanged(UsersPayload usersPayload) {
                // Only mode 0 payloads show the loading state here. Higher modes are ignored
                // by this observer.
                if (usersPayload.getMode() > 0) return;
                if (jobsList != null) {
                    if (usersPayload.isBackground()) {
                        jobsList.showLoading();
                    }
                }
                if (unitsList != null) {
                    if (usersPayload.isBackground()) {
                        unitsList.showLoading();
                    }
                }

                if (usersPayload.getFragment() != null) {
                    usersPayload.getFragment().showLoading();
                }
            }
        });

        // Reads data.users.data as the trainee array plus the showMessage and more flags; the
        // other flags use optBoolean so missing keys fall back to false. Any parse error leaves
        // the array text empty and clears showMessage, hasMore and disableMatrixView.
        DashboardViewModel.membersResponse.observe(getViewLifecycleOwner(), new Observer<UsersPayload>() {
            @Override
            public void onChanged(UsersPayload usersPayload) {
                String membersData = "";
                try {
                    JSONObject data = new JSONObject(usersPayload.getContent()).getJSONObject("data");
                    membersData = data.getJSONObject("users").getJSONArray("data").toString();
                    showMessage = data.getJSONObject("users").getBoolean("showMessage");
                    hasMore = data.getJSONObject("users").getBoolean("more");
                    hasBulkPermission = data.optBoolean("hasBulkPermission");
                    disableMatrixView = data.optBoolean("disableMatrixView", false);
                    showReport = data.optBoolean("showReport");
                } catch (Exception e) {
                    showMessage = false;
                    hasMore = false;
                    disableMatrixView = false;
                }


                // The button is made invisible rather than gone, so it keeps its space in the
                // layout when the matrix view is disabled.
                matrixButton.setVisibility(disableMatrixView ? View.INVISIBLE : View.VISIBLE);
                matrixButton.setText(disableMatrixView ? "" : PelviriaUtils.translateSafe("Matrix\nView"));

                // The first response of any kind unlocks the sorting dialog.
                searchToggle.setClickable(true);

                loadedMembers = Trainee.parseList(membersData, usersPayload.getCount());
                // Mode 0 is a fresh first page and replaces the requesting fragment's list; any
                // other mode is a further page appended to it. A background fresh load also
                // refreshes the Units and Jobs lists, filtered by the search text when there is
                // one.
                if (usersPayload.getMode() == 0) {
                    usersPayload.getFragment().showEmployees(loadedMembers, hasMore, showMessage);

                    if (usersPayload.isBackground()) {
                        if (searchQuery.length() > 0) {
                            if (unitsList != null) {
                                unitsList.filterJobs(unitItems, members, searchQuery, showMessage);
                            }
                            if (jobsList != null) {
                                jobsList.filterJobs(jobItems, members, searchQuery, showMessage);
                            }
                        } else {
                            if (unitsList != null)
                                unitsList.setJobs(unitItems, members, showMessage);
                            if (jobsList != null) {
                                jobsList.setJobs(jobItems, members, showMessage);
                            }

                        }
                    }
                } else {
                    loadedMembers = Trainee.parseList(membersData, usersPayload.getCount());
                    usersPayload.getFragment().appendEmployees(loadedMembers, hasMore);
                }

            }
        });

        // New unit and job lists replace the held ones and are pushed into both tab lists,
        // filtered by the current search text when it is not empty.
        DashboardViewModel.dropdownResult.observe(getViewLifecycleOwner(), new Observer<DropdownResult>() {
            @Override
            public void onChanged(DropdownResult result) {

                jobItems = result.getJobs();
                unitItems = result.getUnits();

                if (searchQuery.length() > 0) {
                    if (unitsList != null) {

                        unitsList.filterJobs(unitItems, members, searchQuery, showMessage);
                    }
                    if (jobsList != null) {

                        jobsList.filterJobs(jobItems, members, searchQuery, showMessage);

                    }
                } else {
                    if (unitsList != null) {

                        unitsList.setJobs(unitItems, members, showMessage);
                    }
                    if (jobsList != null) {

                        jobsList.setJobs(jobItems, members, showMessage);
                    }
                }
            }
        });

        // Starts with an empty query so the observers and loaders can call length() and pass it to
        // requests without a null check.
        searchQuery = "";
        return rootView;
    }

    /**
     * Stores the current page and every launch value so onActivityCreated can rebuild the same
     * dashboard without its arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected", pager.getCurrentItem());
        outState.putInt("academyId", academyId);
        outState.putInt("jobTrainingId", jobTrainingId);
        outState.putString("jobTrainingName", jobTrainingName);
        outState.putLong("courseId", courseId);
        outState.putInt("tasks", tasks);
        outState.putBoolean("openFromHomePage", openFromHomePage);
    }

    /**
     * Opens the sorting dialog on the Employees tab at any time, but on Units or Jobs only while
     * that list shows a sub-fragment. The pager position is passed as the dialog type, which
     * onSortingApplied uses to choose what to reload.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pager != null) {
                if ((pager.getCurrentItem() == 1 && owner.unitsList.getSubFragment() != null)
                        || (pager.getCurrentItem() == 2 && owner.jobsList.getSubFragment() != null) || pager.getCurrentItem() == 0)
                    MemberSortingDialog.newInstance(sortOptions, filterOptions, owner, pager.getCurrentItem()).show(getActivity().getSupportFragmentManager(), "dialogCourseDashboardMember");
            }
        }
    };

    /**
     * Creates the three tab fragments and records each one in its field as it is built, passing
     * this fragment as the callback target.
     */
    private class TabsAdapter extends FragmentStatePagerAdapter {

        public TabsAdapter(FragmentManager fm) {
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
            }
            return "";
        }

        /**
         * Position 0 is the Employees trainee pane; positions 1 and 2 are unit lists of type 1
         * (units) and type 2 (jobs), which match the type codes used by the callbacks above.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    employeesMembers = EmployeeSelectionFragment.newInstance(1, false, null, -1, members, false, owner);
                    return employeesMembers;
                case 1:
                    unitsList = UnitListFragment.newInstance(1, 1, false, owner, owner);
                    return unitsList;
                case 2:
                    jobsList = UnitListFragment.newInstance(1, 2, false, owner, owner);
                    return jobsList;
            }
            return null;
        }

        /**
         * Fixed at three to match the cases in getItem and getPageTitle.
         */
        @Override
        public int getCount() {
            return 3;
        }
    }

}
