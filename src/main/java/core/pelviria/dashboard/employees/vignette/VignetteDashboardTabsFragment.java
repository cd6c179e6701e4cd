/*
 * Runs a three-tab vignette dashboard where members, units and jobs are browsed, searched and
 * sorted, with every request going through VignetteTrainingViewModel. Child pages report events
 * back through the listener interfaces. This fragment turns each event into a loadItems call that
 * carries the current search text, the first sort option and at most one unit or job id. The view
 * model's failedResults and updates streams then drive loading indicators and fill the page named
 * in each response. The static trainingResults stream supplies the unit and job lists, which are
 * filtered by the same search text. academyId and vignetteId come from the arguments on first
 * start and from saved state after a restore.
 */
package core.pelviria.dashboard.employees.vignette;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.R;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.job_training_new.DropdownResult;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.vignettes.Activity_Vignette;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Hosts three tabs (members, units, jobs) and routes selection, paging, sorting and search from
 * the child pages into VignetteTrainingViewModel. Tab index 0 is members, 1 is units, 2 is jobs
 * throughout this class.
 */
public class VignetteDashboardTabsFragment extends Fragment implements ViewPager.OnPageChangeListener, UnitListFragment.UnitListListener, EmployeeSelectFragment.EmployeeSelectListener, MemberSortingDialog.SortingListener {
    /**
     * Read from the latest members response and forwarded to the pages; it is false when the key
     * is missing or the JSON fails to parse.
     */
    boolean showMessage;
    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private VignetteTrainingViewModel viewModel;
    /**
     * Cached lists from the last trainingResults emission, kept so that lists attaching later can
     * be filled at once.
     */
    private ArrayList<TrainingUnit> jobItems = new ArrayList<>();
    private ArrayList<TrainingUnit> unitItems = new ArrayList<>();
    private List<VignetteMember> memberList = new ArrayList<>();
    /**
     * The same list instance is handed to the members page and to both unit lists.
     */
    private List<VignetteMember> displayedMembers;
    /**
     * The adapter sets membersPage, unitsList and jobsList. unitsPage and jobsPage are the
     * drilled-in pages reported through onUnitOpened and stay null until one opens.
     */
    private EmployeeSelectFragment membersPage;
    private UnitListFragment unitsList;
    private EmployeeSelectFragment unitsPage;
    private UnitListFragment jobsList;
    /**
     * Empty until the debounced watcher fires; it is sent with every load and decides between
     * filtering and plain display of units and jobs.
     */
    private String searchText;
    /**
     * jobId and unitId are rebuilt before each load, and at most one of them is non-zero.
     */
    private int jobId;
    private int unitId;
    private EmployeeSelectFragment jobsPage;
    private boolean hasMore;
    private int academyId, vignetteId;
    private EditText searchBox;
    /**
     * The last unit and job drilled into, remembered so a sort change can reload the same page.
     */
    private TrainingUnit openedUnit, openedJob;
    // sorting
    private List<S_Sorting> sortOptions;
    private ImageView searchTOggle;
    /**
     * Self-reference set in onCreateView, used where inner classes and the pager adapter need the
     * outer fragment as listener.
     */
    private VignetteDashboardTabsFragment dashboardFragment;
    /**
     * Milliseconds of the latest keystroke, held as a double and compared by the debounce
     * runnable.
     */
    public double lastSearchTime;

    /**
     * The system recreates fragments through this no-argument constructor, so all inputs travel
     * through the arguments that newInstance sets.
     */
    public VignetteDashboardTabsFragment() {
    }


    /**
     * Only the first entry is ever read when loading, so index 0 holds the active sort. Direction
     * 1 maps to "asc", anything else to "desc".
     */
    private void initSortOptions() {
        sortOptions = new ArrayList<>();
        sortOptions.add(0, new S_Sorting(1, "name", 0));
    }


    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The sort dialog opens on the members tab at any time, but on units or jobs only once
            // a unit or job has been drilled into. The && binds tighter than ||, so each tab check
            // pairs with its own child check.
            if (viewPager != null)
                if (viewPager.getCurrentItem() == 1 && dashboardFragment.unitsList.getChildFragment() != null ||
                        viewPager.getCurrentItem() == 2 && dashboardFragment.jobsList.getChildFragment() != null ||
                        viewPager.getCurrentItem() == 0) {
                    // The dialog gets the shared sort list, this fragment as listener and the
                    // current tab index, which matches the position values 0 to 2 that
                    // onSortingChanged handles.
                    MemberSortingDialog.newInstance(sortOptions, dashboardFragment, viewPager.getCurrentItem())
                            .show(getActivity().getSupportFragmentManager(), "dialogVignetteDashboardMember");
                }
        }
    };

    /**
     * selectedTab is matched against "members", "units" and "jobs" in onActivityCreated, where the
     * two ids are also read on first start.
     */
    public static VignetteDashboardTabsFragment newInstance(String sele, int academyId, int vignetteId) {
        Bundle args = new Bundle();
        VignetteDashboardTabsFragment fragment = new VignetteDashboardTabsFragment();
        args.putString("selectedTab", sele);
        args.putInt("academyId", academyId);
        args.putInt("vignetteId", vignetteId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only page selection matters here, so the scroll callbacks stay empty.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onBack(EmployeeSelectFragment employeeSelectFragment, int type) {
        // Type 2 closes a drilled-in job page, any other type a unit page. The matching list
        // header is hidden after the page removes itself.
        if (type == 2) {
            // The back-stack check only logs and does not change what is removed.
            if (employeeSelectFragment.getChildFragmentManager().getBackStackEntryCount() > 0)
                PelviriaUtils.logMessage("has");
            else PelviriaUtils.logMessage("has not");

            employeeSelectFragment.removeSelf();
            jobsList.hideHeader();
        } else {
            if (employeeSelectFragment.getChildFragmentManager().getBackStackEntryCount() > 0)
                PelviriaUtils.logMessage("has");
            else PelviriaUtils.logMessage("has not");
            employeeSelectFragment.removeSelf();
            unitsList.hideHeader();
        }
    }

    @Override
    public void onSortingChanged(List<S_Sorting> sortOptions, boolean initialized, int position) {
        // The toggle shows as selected while a non-default sort is active.
        searchTOggle.setSelected(!initialized);
        // The copy keeps the list passed in and this field as separate objects; loads read index 0
        // of this copy.
        this.sortOptions = new ArrayList<>(sortOptions);
        // employees
        if (position == 0) {
            // The members reload starts at offset 0 with refresh set, which also reloads the unit
            // and job data.
            onNoUnitSelected(membersPage);
        }
        // unit
        if (position == 1 && unitsPage != null)
            onUnitSelected(unitsPage, openedUnit, 1);
            // job
        else if (position == 2 && jobsPage != null)
            onUnitSelected(jobsPage, openedJob, 2);

    }

    /**
     * Only records which page belongs to which tab, so later sort and tab changes can refresh the
     * right one.
     */
    @Override
    public void onUnitOpened(TrainingUnit originalUnit, int type, EmployeeSelectFragment f) {
        if (type == 2) {
            jobsPage = f;
        } else {
            unitsPage = f;
        }
    }

    @Override
    public void onLoadMore(EmployeeSelectFragment employeeSelectFragment, TrainingUnit selectedUnit, int type, int offset) {
        // A null fragment is only logged here and still passed to loadItems.
        if (employeeSelectFragment == null)
            PelviriaUtils.logMessage("fragment is null");
        // Both filters are reset first so that only one of unit or job is ever sent. Any type
        // other than 1 or 2 sends neither.
        unitId = 0;
        jobId = 0;
        if (type == 2)
            jobId = selectedUnit.getId();
        else if (type == 1)
            unitId = selectedUnit.getId();

        // The offset comes from the page, so results are appended rather than replacing the list.
        viewModel.loadItems(employeeSelectFragment, academyId, unitId, jobId, offset, searchText, sortOptions.get(0).getKey(), (sortOptions.get(0).getValue() == 1 ? "asc" : "desc"), vignetteId, 3, "getVignetteDetails", false);

    }

    @Override
    public void onPageSelected(int position) {
        // Switching tabs only refreshes pages already loaded; no new request is sent.
        PelviriaUtils.logMessage("onPageSelected");
        // units tab
        if (position == 1) {
            // On the units and jobs tabs this refreshes the drilled-in page rather than the list,
            // and it does nothing until one has been opened.
            if (unitsPage != null)
                unitsPage.refreshAdapter();
        }
        // job tab
        else if (position == 2) {
            if (jobsPage != null)
                jobsPage.refreshAdapter();
        }
        // members tab
        else {
            if (membersPage != null) {
                membersPage.refreshAdapter();
            }
        }

    }

    @Override
    public void onUnitSelected(EmployeeSelectFragment employeeSelectFragment, TrainingUnit selectedUnit, int type) {
        // A missing page drops the call, unlike onLoadMore, which still passes a null page on.
        if (employeeSelectFragment == null)
            return;

        unitId = 0;
        jobId = 0;
        // Unlike onLoadMore, any type other than 2 counts as a unit, and the chosen item is
        // remembered for later sort changes.
        if (type == 2) {
            jobId = selectedUnit.getId();
            openedJob = selectedUnit;
        } else {
            unitId = selectedUnit.getId();
            openedUnit = selectedUnit;
        }

        // Offset 0 makes the updates observer replace the page's rows instead of appending.
        viewModel.loadItems(employeeSelectFragment, academyId, unitId, jobId, 0, searchText, sortOptions.get(0).getKey(), (sortOptions.get(0).getValue() == 1 ? "asc" : "desc"), vignetteId, 3, "getVignetteDetails", false);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // create the adapter and set it to the view pager
        VignetteTabsAdapter adapter = new VignetteTabsAdapter(getChildFragmentManager());
        // A limit of 3 keeps every tab alive, so the page references stored by the adapter stay
        // valid while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // Tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);




        // After a restore, the ids come from the saved state. The selected page and both ids are
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            // Page 0 is the pager's default, so only other pages need to be set.
            int page = savedInstanceState.getInt("selected");
            // set the default tab
            if (page != 0)
                viewPager.setCurrentItem(page);

            // Missing keys fall back to 0.
            academyId = savedInstanceState.getInt("academyId", 0);
            vignetteId = savedInstanceState.getInt("vignetteId", 0);

        } else {
            if (getArguments() != null) {
                academyId = getArguments().getInt("academyId", 0);
                vignetteId = getArguments().getInt("vignetteId", 0);
                // An unknown or missing tab name leaves the pager on its default first page.
                if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("members")) {
                    viewPager.setCurrentItem(0);

                } else if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("units")) {
                    viewPager.setCurrentItem(1);
                } else if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("jobs")) {
                    viewPager.setCurrentItem(2);
                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflat the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_course_dashboard_members, container, false);
        // The view model is scoped to this fragment, so it outlives configuration changes of the
        // fragment.
        viewModel = ViewModelProviders.of(this).get(VignetteTrainingViewModel.class);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // Registers this fragment as the pager's page-change listener, so onPageSelected runs on
        // each tab switch.
        viewPager.addOnPageChangeListener(this);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_strip);
        searchTOggle = (ImageView) rootView.findViewById(R.id.search_toggle);
        searchTOggle.setOnClickListener(sortClickListener);
        // Sorting stays disabled until the first member results arrive in the updates observer.
        searchTOggle.setClickable(false);
        dashboardFragment = this;
        displayedMembers = new ArrayList<>();
        searchBox = (EditText) rootView.findViewById(R.id.search);
        initSortOptions();

        searchBox.setHint(PelviriaUtils.translateText(getActivity(), "Search"));
        searchBox.clearFocus();
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping search closes any drilled-in unit or job page, so the search applies to
                // the top-level lists.
                if (jobsPage != null)
                    onBack(jobsPage, 2);
                if (unitsPage != null)
                    onBack(unitsPage, 1);

            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {

                // Debounce: each keystroke stamps the time and schedules a check 2000 ms later.
                // Only the callback that finds no newer keystroke within the last 2000 ms performs
                // the search. For example, keys typed 500 ms apart search once, about 2 s after
                // the last one.
                lastSearchTime = System.currentTimeMillis();
                // The Handler is created in a text watcher callback, which runs on the main
                // thread, so run also executes on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Keys typed at 0 and 500 ms: the first runnable runs at 2000, sees 500 >
                        // 0 and returns. The second runs at about 2500, where 500 > 500 is false,
                        // so it searches.
                        if (lastSearchTime > System.currentTimeMillis() - 2000)
                            return;
                        // The captured sequence is the field's whole text, so the runnable that
                        // passes uses the final text.
                        searchText = charSequence.toString();
                        // A search always reloads through the members page, which also refreshes
                        // units and jobs.
                        onNoUnitSelected(membersPage);
                    }
                }, 2000);

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // show loading in the current list
        viewModel.failedResults.observe(this, new Observer<VignetteDetailsResponse>() {
            @Override
            public void onChanged(VignetteDetailsResponse result) {
                // Only the first page of a load shows loading indicators. Load-more requests keep
                // the current list visible.
                if (result.getOffset() > 0)
                    return;
                if (jobsList != null && result.isRefresh())
                    jobsList.showLoading();
                if (unitsList != null && result.isRefresh())
                    unitsList.showLoading();
                // The page named in the request shows its own progress for first-page loads.
                if (result.getFragment() != null)
                    result.getFragment().showProgress();
            }
        });
        // update the result and notify the adapter
        viewModel.updates.observe(this, new Observer<VignetteDetailsResponse>() {
            @Override
            public void onChanged(VignetteDetailsResponse result) {
                // Parsed first so that hasMore and the page both see the new rows; showMessage
                // comes from the same JSON text.
                memberList = VignetteMember.parseMembers(result.getResponse());

                try {
                    JSONObject obj = new JSONObject(result.getResponse());
                    showMessage = obj.getBoolean("showMessage");
                } catch (Exception e) {
                    showMessage = false;
                }
                searchTOggle.setClickable(true);
                // A page is assumed full, with more pending, when its size is a multiple of 10.
                // An empty page never counts as full.
                hasMore = memberList.size() > 0 && memberList.size() % 10 == 0;
                // With 20 rows hasMore is true, with 7 it is false. Offset 0 replaces the page's
                // rows, and any other offset appends them.
                if (result.getOffset() == 0)
                    result.getFragment().setResults(memberList, hasMore, showMessage);
                else {
                    // The members are parsed again here, although the result matches the list
                    // parsed above.
                    memberList = VignetteMember.parseMembers(result.getResponse());
                    result.getFragment().appendResults(memberList, hasMore);
                }
            }
        });
        // us this to pass the initial lists of jobs and units
        VignetteTrainingViewModel.trainingResults.observe(this, new Observer<DropdownResult>() {
            @Override
            public void onChanged(DropdownResult result) {
                // Each emission replaces both caches. The stream is a static field of the view
                // model class, not of this fragment's viewModel instance.
                jobItems = result.getJobs();
                unitItems = result.getUnits();

                // filter the results based on the current search result
                if(searchText.length()>0) {
                    if (unitsList != null)
                        unitsList.filterItems(unitItems, displayedMembers, searchText, showMessage);
                    if (jobsList != null)
                        jobsList.filterItems(jobItems, displayedMembers, searchText, showMessage);
                }else{

                    if (unitsList != null)
                        unitsList.showItems(unitItems, displayedMembers, showMessage);
                    if (jobsList != null)
                        jobsList.showItems(jobItems, displayedMembers, showMessage);
                }

            }
        });


        // Initialised last, so that no text-watcher callback or observer reads a null value.
        searchText = "";
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read back in onActivityCreated.
        outState.putInt("selected", viewPager.getCurrentItem());
        outState.putInt("academyId", academyId);
        outState.putInt("vignetteId", vignetteId);
    }

    @Override
    public void onUnitListAttached(UnitListFragment fragment, int type) {
        // Type 2 is the jobs list, anything else the units list, and the reference replaces the
        // one the adapter stored.
        if (type == 2) {
            jobsList = fragment;
            // A list attaching after the data has loaded is filled from the cached jobItems or
            // unitItems, with the message flag forced off.
            jobsList.showItems(jobItems, displayedMembers, false);
        } else {
            unitsList = fragment;
            unitsList.showItems(unitItems, displayedMembers, false);

        }
    }


    @Override
    public void onNoUnitSelected(EmployeeSelectFragment employeeSelectFragment) {
        // Skipped while the members page has not been created by the adapter.
        if (employeeSelectFragment == null)
            return;
        // Top-level load with no unit or job filter and the refresh flag set. It also reloads the
        // unit and job dropdown data, so the filters stay in sync with the search.
        viewModel.loadItems(employeeSelectFragment, academyId, 0, 0, 0, searchText, sortOptions.get(0).getKey(), (sortOptions.get(0).getValue() == 1 ? "asc" : "desc"), vignetteId, 3
                , "getVignetteDetails", true);
        viewModel.loadTrainingInfo(academyId, "dashboard", 3, false);
    }

    @Override
    public void onMemberPicked(VignetteMember member) {
        // the member's attempt of this vignette
        Intent intent = new Intent(getActivity(), Activity_Vignette.class);
        // The member id arrives as a string and must parse as a long; a non-numeric id throws
        // NumberFormatException.
        intent.putExtra("userId", Long.parseLong(member.getId()));
        // vignetteId is widened to long for the extra.
        intent.putExtra("vignetteId", (long) vignetteId);
        startActivity(intent);
    }

    /**
     * FragmentStatePagerAdapter builds pages on demand through getItem and can destroy and rebuild
     * them, which is why getItem refreshes the stored references.
     */
    private class VignetteTabsAdapter extends FragmentStatePagerAdapter {

        /**
         * Constructor of the class
         */
        public VignetteTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * This method return the titles for the Tabs in the Tab Strip
         */

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 get an empty title.
            switch (position) {
                case 0:
                    return PelviriaUtils.translateText(getActivity(), "Members");
                case 1:
                    return PelviriaUtils.translateText(getActivity(), "Units");
                case 2:
                    return PelviriaUtils.translateText(getActivity(), "Jobs");
            }


            return "";
        }

        /**
         * This method return the Fragment for the every position in the View Pager
         */
        @Override
        public Fragment getItem(int position) {
            // Each call overwrites the stored page reference, so the fields always point to the
            // newest instance the adapter created.
            switch (position) {

                case 0:
                    // Members
                    membersPage = EmployeeSelectFragment.newInstance(1, false, null, -1, displayedMembers, false, dashboardFragment);

                    return membersPage;
                case 1:

                    // The units list is built with type 1 and the jobs list below with type 2, the
                    // same type values this fragment's callbacks test.
                    unitsList = UnitListFragment.newInstance(1, 1, false, dashboardFragment, dashboardFragment);
                    return unitsList;
                case 2:
                    // jobs tab
                    jobsList = UnitListFragment.newInstance(1, 2, false, dashboardFragment, dashboardFragment);
                    return jobsList;

            }


            // Not reached while getCount returns 3.
            return null;
        }

        /**
         * Returns the number of pages
         */
        @Override
        public int getCount() {
            // Must match the three cases in getItem and getPageTitle.
            return 3;
        }


    }


}
