/*
 * Builds a three-tab career-path dashboard (employees, units, jobs) and routes every member load
 * through CareerPathDetailsViewModel.loadDetails, each time passing the current academy and career
 * ids, the search text and the three sort entries. Child list fragments call back through the
 * listener interfaces this class implements. The view model answers through two LiveData
 * observers: partialResult switches lists to a loading state, and details parses the JSON response
 * into members, groups, languages, units and jobs. A result with offset 0 replaces the requesting
 * fragment's list and, for all-members loads, also refills the units and jobs tabs, while later
 * offsets are appended. Sort choices and the debounced search field both start fresh loads with
 * the same parameters.
 */
package core.pelviria.dashboard.employees.career_path;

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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.curricula.S_Group;
import core.pelviria.dashboard.employees.curricula.S_Language;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.dashboard.employees.member.career_path.Activity_MemberDashboardCareerPath;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CareerPathDashboardFragment extends Fragment implements
        ViewPager.OnPageChangeListener, UnitListFragment.CareerPathListener, CareerPathListFragment.CareerPathListListener, CareerPathSortingDialog.SortingListener {

    /**
     * Holds the three entries from initSortOptions. Every loadDetails call reads the key and value
     * of index 0, the key of index 1 and the value of index 2, so a list set by onSortingApplied
     * must keep at least three entries in that order or get(2) throws.
     */
    private List<S_Sorting> sortOptions;
    /**
     * Runs from onCreateView before any load. It also resets languages and groups to empty lists,
     * so the sorting dialog receives non-null lists even before the first response supplies them.
     */
    private void initSortOptions(){
        sortOptions = new ArrayList<S_Sorting>();

        languages = new ArrayList<S_Language>();
        groups = new ArrayList<S_Group>();


        sortOptions.add(0, new S_Sorting(1, "name", 0));
        sortOptions.add(1, new S_Sorting(0, "Choose Language",2));
        sortOptions.add(2, new S_Sorting(0, "group",3));


    }

    /**
     * Opens the sorting dialog for the current tab. On the employees tab it always opens; on the
     * units or jobs tab it opens only while that UnitListFragment reports a detail fragment, so a
     * click there does nothing until a unit or job is opened.
     */
    private View.OnClickListener searchToggleListener = new View.OnClickListener(){
        public void onClick(View v){
            if (pager != null) {
                if ((pager.getCurrentItem() == 1) && (dashboardFragment.unitsFragment.getDetailFragment() != null)) {
                    CareerPathSortingDialog.newInstance(sortOptions, dashboardFragment, pager.getCurrentItem(), languages, groups).show(getActivity().getSupportFragmentManager(), "dialogCareersDashboardMember");
                } else if ((pager.getCurrentItem() == 2) && (dashboardFragment.jobsFragment.getDetailFragment() != null)) {
                    CareerPathSortingDialog.newInstance(sortOptions, dashboardFragment, pager.getCurrentItem(), languages, groups).show(getActivity().getSupportFragmentManager(), "dialogCareersDashboardMember");
                }else if(pager.getCurrentItem() == 0){
                    CareerPathSortingDialog.newInstance(sortOptions, dashboardFragment, pager.getCurrentItem(), languages, groups).show(getActivity().getSupportFragmentManager(), "dialogCareersDashboardMember");
                }
            }
        }
    };

    private ViewPager pager;
    /**
     * UnitListFragment tabs for units (type 1) and jobs (type 2), set by the pager adapter and
     * again by registerFragment.
     */
    private UnitListFragment jobsFragment, unitsFragment;
    private CareerPathDetailsViewModel viewModel;
    private String careerName;
    private int jobId;
    private int unitId;
    private int careerId;
    private int academyId;
    /**
     * Self reference set in onCreateView and handed to child fragments and the sorting dialog as
     * their listener; it is null until onCreateView runs.
     */
    private CareerPathDashboardFragment dashboardFragment;
    private boolean hasMorePages;
    private TabLayout tabs;
    private String searchText;
    private EditText searchField;
    /**
     * Time of the last keystroke in epoch milliseconds, read by the delayed search check.
     */
    public double lastSearchTime;
    private View rootView;
    private ImageView searchToggle;
    /**
     * membersListFragment is the pager's employees tab. jobsListFragment and unitsListFragment are
     * the detail lists last reported through onJobSelected, and they are used for sort reloads and
     * for closing those lists.
     */
    private CareerPathListFragment membersListFragment, jobsListFragment, unitsListFragment;
    private List<S_Group> groups;
    private List<S_Language> languages;
    /**
     * Last unit or job passed to onUnitSelected or loadMoreMembers; onSortingApplied reloads with
     * it.
     */
    private TrainingUnit selectedUnit;

    /**
     * Units and jobs parsed from the latest all-members response. registerFragment shows them to a
     * tab that registers later, so both start as empty lists.
     */
    private ArrayList<TrainingUnit> jobItems = new ArrayList<TrainingUnit>();
    private ArrayList<TrainingUnit> unitItems= new ArrayList<TrainingUnit>();
    /**
     * members is created empty in onCreateView and passed along to the child fragments, while
     * loadedMembers holds the members parsed from the latest details response.
     */
    private List<CareerPathMember> members;
    private List<CareerPathMember> loadedMembers = new ArrayList<CareerPathMember>();
    /**
     * The values go into the fragment's argument Bundle, and onActivityCreated reads them only
     * when there is no saved state. A defaultTab of "members", "units" or "jobs" picks the
     * starting page; any other value keeps the pager on its first page.
     */
    public static CareerPathDashboardFragment newInstance(String defaultTab, int academyId, int careerId, String careerName) {

        Bundle arguments = new Bundle();
        CareerPathDashboardFragment fragment = new CareerPathDashboardFragment();
        arguments.putString("selectedTab", defaultTab);
        arguments.putInt("academyId", academyId);
        arguments.putInt("careerId", careerId);
        arguments.putString("careerName", careerName);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Only records which list fragment now shows a job (type 2) or otherwise a unit. The unit
     * itself is not stored here; the load is started by onUnitSelected.
     */
    @Override
    public void onJobSelected(TrainingUnit selectedUnit, int type, CareerPathListFragment fragment) {
        if(type == 2)
        jobsListFragment = fragment;
        else
        unitsListFragment = fragment;
    }

    /**
     * Loads the first page of members for the selected unit or job. Both ids are cleared and only
     * the one matching type is set, e.g. type 2 with job id 7 sends unitId 0 and jobId 7. The
     * fifth argument is 0 where loadMoreMembers passes the loaded count, and the flag slot gets
     * false where loadAllMembers passes true.
     */
    @Override
    public void onUnitSelected(CareerPathListFragment fragment, TrainingUnit selectedUnit, int type) {
        if(fragment == null){
            return;
        }

        this.selectedUnit = selectedUnit;

        unitId = 0;
        jobId = 0;
        if(type == 2) {
            jobId = selectedUnit.getId();
        }else{
            unitId = selectedUnit.getId();
        }

        viewModel.loadDetails(fragment, academyId, unitId, jobId,0, searchText, 1, sortOptions.get(0).getKey(), sortOptions.get(0).getValue(), careerId, 3, 1, false, sortOptions.get(1).getKey(),sortOptions
                .get(2).getValue());
    }

    /**
     * Called by a UnitListFragment when it is ready. It stores the fragment by type (2 for jobs,
     * anything else for units) and immediately shows the cached items, which stay empty until the
     * first all-members response has been parsed.
     */
    @Override
    public void registerFragment(UnitListFragment fragment, int type) {
        if(type == 2)
            jobsFragment = fragment;
        else
            unitsFragment = fragment;

        if(type == 2)
            jobsFragment.showJobs(jobItems, members, false);
        else
            unitsFragment.showJobs(unitItems, members, false);
    }

    /**
     * FragmentStatePagerAdapter over the fixed three tabs. Each getItem call builds a new fragment
     * and overwrites the matching field, so the fields follow the instance the pager created most
     * recently.
     */
    private class CareerPathPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        public CareerPathPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case (0):
                    // The employees tab has no header, no unit and type -1, so loadMoreMembers
                    // leaves both the unit and the job id at 0 for it.
                    membersListFragment = CareerPathListFragment.newInstance(1,false, null, -1, members, false,  dashboardFragment);
                    return membersListFragment;
                case (1):
                    unitsFragment = UnitListFragment.newInstance(1, 1, false, dashboardFragment, dashboardFragment);
                    return unitsFragment;
                case (2):
                    jobsFragment = UnitListFragment.newInstance(1, 2, false, dashboardFragment, dashboardFragment);
                    return jobsFragment;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles go through translateText, so the tab labels follow the app's translations.
            switch (position) {
                case (0):
                    return PelviriaUtils.translateText(getActivity(), "Employees");
                case (1):
                    return PelviriaUtils.translateText(getActivity(), "Units");
                case (2):
                    return PelviriaUtils.translateText(getActivity(), "Jobs");
                default:
                    return "";
            }
        }
    }

    /**
     * Applies choices from the sorting dialog. The toggle becomes selected when asc is false, and
     * the list is copied into a new ArrayList so sortOptions no longer shares the dialog's list
     * object. Only the tab named by page is reloaded, and the units and jobs tabs reload only if a
     * detail list is open there.
     */
    @Override
    public void onSortingApplied(List<S_Sorting> s_sort,boolean asc,int page) {
        searchToggle.setSelected(!asc);

        sortOptions = new ArrayList<>(s_sort);

        if(page == 0){
            loadAllMembers(membersListFragment);
        }else if(page == 1){
            if(unitsListFragment != null)
                onUnitSelected(unitsListFragment, selectedUnit, 1);
        }else if(page == 2){
            if(jobsListFragment != null)
                onUnitSelected(jobsListFragment, selectedUnit, 2);
        }
    }

    /**
     * Opens the member's dashboard activity. The member id must be a decimal string, because
     * Long.parseLong throws NumberFormatException otherwise. The career name and career id are
     * sent as the job title and job id.
     */
    @Override
    public void openMemberDashboard(CareerPathMember user) {

        Intent memberDashboarIntent = new Intent(getActivity(), Activity_MemberDashboardCareerPath.class);

        Bundle b = new Bundle();
        b.putLong("memberId", Long.parseLong(user.getId()));
        b.putString("memberName", user.getName());
        b.putString("memberSurname", user.getSurname());
        b.putString("memberPhoto",user.getPhoto());
        b.putString("jobTitle", careerName);
        b.putDouble("jobProgress", user.getProgress());
        b.putInt("jobId", careerId);
        b.putBoolean("past", false);
        b.putInt("memberType", 3);
        b.putBoolean("fromMember", false);
        b.putInt("tpGroupId", 0);
        memberDashboarIntent.putExtras(b);
        startActivity(memberDashboarIntent);
    }

    /**
     * Reloads the first page of all members for the career, with the unit and job ids both 0 and
     * true in the flag slot. A null fragment, such as an employees tab that has not been created
     * yet, skips the load.
     */
    @Override
    public void loadAllMembers(CareerPathListFragment fragment) {
        if(fragment == null){
            return;
        }

        viewModel.loadDetails(fragment, academyId, 0, 0,0, searchText, 1, sortOptions.get(0).getKey(), sortOptions.get(0).getValue(), careerId, 3, 1, true, sortOptions.get(1).getKey(),sortOptions
                .get(2).getValue());
    }

    /**
     * Closes an open detail list. The back-stack count is only logged; then the list fragment
     * removes itself, and the matching UnitListFragment (jobs for type 2, units otherwise) hides
     * its header.
     */
    @Override
    public void reloadList(CareerPathListFragment fragment, int type) {

        if(type == 2) {

            if(fragment.getChildFragmentManager().getBackStackEntryCount() > 0){
                PelviriaUtils.logMessage("has");
            }else{
                PelviriaUtils.logMessage("has not");
            }
            fragment.removeFragment();
            jobsFragment.hideHeader();
        }else {
            if(fragment.getChildFragmentManager().getBackStackEntryCount() > 0){
                PelviriaUtils.logMessage("has");
            }else{
                PelviriaUtils.logMessage("has not");
            }
            fragment.removeFragment();
            unitsFragment.hideHeader();
        }
    }



    /**
     * An offscreen limit of 3 exceeds the two neighbours any of the three pages can have, so every
     * tab stays created once it is built. Saved state takes precedence over the arguments, so
     * after recreation the ids and the tab come from onSaveInstanceState.
     */
    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        CareerPathPagerAdapter adapter = new CareerPathPagerAdapter(getChildFragmentManager());
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);

        if(savedState != null) {

            int currentItem = savedState.getInt("selected");

            // Page 0 is the pager's default, so only the other saved pages need to be selected.
            if (currentItem != 0) {
                pager.setCurrentItem(currentItem);
            }

            academyId = savedState.getInt("academyId", 0);
            careerId = savedState.getInt("careerId", 0);
            careerName = savedState.getString("careerName", "");

        }else {
            if (getArguments() != null) {

                academyId = getArguments().getInt("academyId", 0);
                careerId = getArguments().getInt("careerId", 0);
                careerName = getArguments().getString("careerName", "");

                // A missing or unknown selectedTab leaves the pager on its first page.
                if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("members")) {
                    pager.setCurrentItem(0);
                } else if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("units")) {
                    pager.setCurrentItem(1);
                } else if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("jobs")) {
                    pager.setCurrentItem(2);
                }
            }
        }
    }

    public CareerPathDashboardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model is scoped to this fragment, so it and its LiveData survive configuration
        // changes.
        rootView = inflater.inflate(R.layout.fragment_course_dashboard_members, container, false);

        viewModel = ViewModelProviders.of(this).get(CareerPathDetailsViewModel.class);

        pager = (ViewPager) rootView.findViewById(ViewIds.pager);
        pager.addOnPageChangeListener(this);

        tabs = (TabLayout) rootView.findViewById(ViewIds.tab_strip);

        searchToggle = (ImageView)rootView.findViewById(ViewIds.search_toggle);
        searchToggle.setOnClickListener(searchToggleListener);
        // Disabled after the listener is set, because setOnClickListener makes the view clickable;
        // the details observer enables it once data has arrived.
        searchToggle.setClickable(false);

        dashboardFragment = this;

        members = new ArrayList<CareerPathMember>();

        searchField = (EditText) rootView.findViewById(ViewIds.search);

        initSortOptions();

        searchField.setHint(PelviriaUtils.translateText(getActivity(), "Search"));
        searchField.clearFocus();
        // Touching the search field first closes any open unit or job detail list. Returning false
        // lets the EditText still handle the touch for focus and the keyboard.
        searchField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(jobsListFragment  != null)
                    reloadList(jobsListFragment, 2);
                if(unitsListFragment !=null)
                    reloadList(unitsListFragment, 1);
                return false;
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

                // Each keystroke resets the timestamp and posts its own check 2000 ms later.
                lastSearchTime = System.currentTimeMillis();

                // Example: with keys at 0 ms and 1500 ms, the check at 2000 ms sees 1500 > 0 and
                // returns. The check at 3500 ms sees 1500 > 1500 as false and runs the search, so
                // only the last keystroke's check starts a load.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // searches only once the text has stayed unchanged for 2 seconds
                        if(lastSearchTime > System.currentTimeMillis() - 2000)
                            return;

                        // Searching reloads only the employees list; the all-members response then
                        // refills the units and jobs tabs, filtered by this text.
                        searchText = text.toString();
                        loadAllMembers(membersListFragment);
                    }
                }, 2000);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // Switches lists to their loading state on each partialResult. Results with an offset
        // above 0 are ignored, so a load-more page keeps the current list visible. For all-members
        // results the units and jobs tabs show loading too, because they are refilled from the
        // same response.
        viewModel.partialResult.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<LoadResult>() {
            @Override public void onChanged(LoadResult result) {
                if(result.getOffset() > 0)
                    return ;

                if(jobsFragment != null && result.isAllMembers())
                    jobsFragment.showLoading();

                if(unitsFragment != null && result.isAllMembers())
                    unitsFragment.showLoading();

                if(result.getFragment() != null){

                    result.getFragment().showLoading();

                }
            }
        });

        // Groups and languages are replaced only when the response contains them, so earlier lists
        // survive responses without those keys. showMessage falls back to false when the JSON
        // cannot be parsed or lacks the key, since getBoolean throws in that case.
        viewModel.details.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<LoadResult>() {
            @Override public void onChanged(LoadResult result) {

                boolean showMessage = false;

                loadedMembers= CareerPathMember.parseMembers(result.getResponse());

                try{
                    if(new JSONObject(result.getResponse()).has("groups")) {
                        groups = S_Group.parseGroups(new JSONObject(result.getResponse()).getJSONArray("groups").toString());
                    }

                    if(new JSONObject(result.getResponse()).has("languages")) {
                        languages = S_Language.parseLanguages(new JSONObject(result.getResponse()).getJSONArray("languages").toString());
                    }

                    showMessage = new JSONObject(result.getResponse()).getBoolean("showMessage");
                }catch (Exception ex){
                    showMessage = false;
                }

                // The first result makes the sort toggle usable.
                searchToggle.setClickable(true);

                // a full page of 10 means more members may follow
                hasMorePages = loadedMembers.size() % 10 == 0;

                // The page-size check above gives true for 20 members and false for 7; an empty
                // page also yields 0 % 10 == 0. Offset 0 replaces the requesting fragment's list,
                // and any other offset appends to it.
                if(result.getOffset() == 0){
                    result.getFragment().setResults(loadedMembers, hasMorePages, showMessage);

                    if(result.isAllMembers()){

                        // Units and jobs come from the same all-members response. They are cached
                        // so that a tab registering later through registerFragment still gets
                        // them.
                        jobItems = PelviriaUtils.getRatingHelper(getActivity()).parseJobList(result.getResponse());

                        unitItems = PelviriaUtils.getRatingHelper(getActivity()).parseUnits(result.getResponse());

                        // With search text the tabs get filterJobs with that text, otherwise the
                        // full lists. A tab that has not been created yet is skipped and receives
                        // the cache when it registers.
                        if(searchText.length() > 0){
                            if(unitsFragment != null)
                                unitsFragment.filterJobs(unitItems, members, searchText, showMessage);
                            if(jobsFragment != null)
                                jobsFragment.filterJobs(jobItems, members, searchText, showMessage);
                        }else {


                            if (unitsFragment != null) {
                                unitsFragment.showJobs(unitItems, members, showMessage);
                            }
                            if (jobsFragment != null) {
                                jobsFragment.showJobs(jobItems, members, showMessage);
                            }
                        }
                    }
                }else{

                    loadedMembers = CareerPathMember.parseMembers(result.getResponse());
                    result.getFragment().appendResults(loadedMembers, hasMorePages);
                }
            }
        });

        // Starts empty, so the first loads send an empty search and searchText.length() in the
        // details observer has a value.
        searchText = "";

        return rootView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {   }


    /**
     * Refreshes the adapter of the list shown on the selected page. Pages 1 and 2 use the detail
     * lists, so a tab without an open unit or job refreshes nothing, and any other position falls
     * through to the employees list.
     */
    @Override
    public void onPageSelected(int position) {
        PelviriaUtils.logMessage("onPageSelected");
        if(position == 1) {
            if (unitsListFragment != null)
                unitsListFragment.refreshAdapter();
        }else if(position == 2){
            if (jobsListFragment != null)
                jobsListFragment.refreshAdapter();
        }else{
            if (membersListFragment != null)
                membersListFragment.refreshAdapter();
        }
    }

    /**
     * Saves the current page, the academy id, the career id and the career name; onActivityCreated
     * restores these in preference to the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);

        savedState.putInt("selected", pager.getCurrentItem());
        savedState.putInt("academyId", academyId);
        savedState.putInt("careerId", careerId);
        savedState.putString("careerName", careerName);
    }

    /**
     * Requests the next page starting at size, the number of members the list already holds.
     * Unlike onUnitSelected, a type other than 1 or 2 leaves both ids at 0 without reading
     * selectedUnit, which the employees tab relies on because it passes a null unit with type -1.
     * A null fragment is only logged, and the load still runs.
     */
    @Override
    public void loadMoreMembers(CareerPathListFragment fragment, TrainingUnit selectedUnit, int type, int size) {

        if(fragment == null){
            PelviriaUtils.logMessage("fragment is null");
        }

        this.selectedUnit = selectedUnit;

        unitId = 0;
        jobId = 0;
        if(type == 2) {
            jobId = selectedUnit.getId();
        }else if(type == 1){
            unitId = selectedUnit.getId();
        }

        viewModel.loadDetails( fragment, academyId, unitId, jobId,size, searchText, 1, sortOptions.get(0).getKey(), sortOptions.get(0).getValue(), careerId, 3, 1, false, sortOptions.get(1).getKey(),sortOptions
                .get(2).getValue());

    }
}
