/*
 * Hosts the exam dashboard's Employees, Units and Jobs tabs in a ViewPager and drives their member
 * loads. The child pages and the sort dialog call back through the listener methods. Those forward
 * to ExamViewModel.loadMembers with the current search text and the first sorting option. Results
 * come back through the static loadingState and resultState LiveData observed in onCreateView.
 * They fill the page that asked and, for full loads, rebuild the Units and Jobs tabs. onCreateView
 * must run before onActivityCreated, which uses viewPager. searchText and sortingOptions must be
 * set before any load.
 */
package core.pelviria.dashboard.employees.exam;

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
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements four listener interfaces so the pages and the sort dialog can call straight back into
 * it. The object handed to them is self.
 */
public class ExamDashboardTabsFragment extends Fragment implements ViewPager.OnPageChangeListener, ExamUnitListFragment.ExamDashboardListener, ExamMembersFragment.Listener,ExamMembersSortDialog.OnSortChangedListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView searchToggle;
    private EditText searchField;
    private List<S_Sorting> sortingOptions;
    private View rootView;
    private ArrayList<TrainingUnit> unitList = new ArrayList<>();
    private ArrayList<TrainingUnit> jobList = new ArrayList<>();
    private List<ExamMember> memberList = new ArrayList<>();
    /**
     * Created empty in onCreateView. The same reference is passed to every tab and to the results.
     */
    private List<ExamMember> selectedList;
    /**
     * Set to this in onCreateView. The pager adapter and the sort toggle pass it to children, so
     * it is null before onCreateView runs.
     */
    private ExamDashboardTabsFragment self;
    /**
     * unitOffset and jobOffset hold the unit or job id sent as a filter on the next load, not a
     * paging offset. loadUnit and loadMore reset both to 0 first.
     */
    private int unitOffset;
    private int jobOffset;
    /**
     * Page references: membersFragment is page 0, unitTabFragment page 1 (Units) and
     * memberTabFragment page 2 (Jobs). unitFragment and jobTabFragment are the member lists opened
     * inside pages 1 and 2, and each stays null while none is open there.
     */
    private ExamUnitListFragment unitTabFragment;
    private ExamUnitListFragment memberTabFragment;
    private ExamMembersFragment jobTabFragment;
    private ExamMembersFragment unitFragment;
    private ExamMembersFragment membersFragment;
    private int academyId;
    private int examId;
    private TrainingUnit openedUnit, openedJob;
    /**
     * Time of the last keystroke in milliseconds, compared by each delayed search task.
     */
    public double lastTypedTime;
    private String searchText;
    /**
     * Written only in the result observer, from the size of the latest page.
     */
    private boolean hasMore;
    private ExamViewModel viewModel;

    public ExamDashboardTabsFragment() {
        // Required empty public constructor
    }

    /**
     * One option by default, "name". Every load reads only the first entry of sortingOptions.
     */
    private void setDefaultSorting() {
        sortingOptions = new ArrayList<>();
        sortingOptions.add(0, new S_Sorting(1, "name", 0));
    }

    /**
     * selectedTab picks the first page shown. The ids are read back into academyId and examId only
     * in onActivityCreated, and only when there is no saved state.
     */
    public static ExamDashboardTabsFragment newInstance(String selectedTab,int academyId,int examId) {
        Bundle args = new Bundle();
        ExamDashboardTabsFragment fragment = new ExamDashboardTabsFragment();
        args.putString("selectedTab", selectedTab);
        args.putInt("academyId",academyId);
        args.putInt("examId",examId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadAll(ExamMembersFragment fragment) {
        // The Employees tab fragment can still be null if its page has not been created yet.
        if(fragment==null)
            return;
        // Offsets of zero with page start 0 and the final true mark a full load. The result
        // observer then also rebuilds the unit and job tabs.
        viewModel.loadMembers(fragment,academyId,0,0,0,searchText,1,sortingOptions.get(0).getKey(),sortingOptions.get(0).getValue(),examId,3,1,true);
    }

    @Override
    public void onHeaderClicked(ExamMembersFragment fragment,int type) {
        // Type 2 closes the member list opened from the Jobs tab and restores that tab's header.
        // Any other type does the same for the Units tab.
        if(type==2){
            // The back stack count is only logged; the list is removed either way.
            if(fragment.getChildFragmentManager().getBackStackEntryCount()>0)
                PelviriaUtils.logMessage("has");
            else
                PelviriaUtils.logMessage("has not");
            // Clearing the stored child reference makes sorting and page selection ignore this tab
            // until another list is opened.
            fragment.removeFromParent();
            memberTabFragment.hideHeader();
            jobTabFragment=null;
        }else{
            if(fragment.getChildFragmentManager().getBackStackEntryCount()>0)
                PelviriaUtils.logMessage("has");
            else
                PelviriaUtils.logMessage("has not");
            fragment.removeFromParent();
            unitTabFragment.hideHeader();
            unitFragment=null;
        }
    }

    @Override
    public void loadMore(ExamMembersFragment fragment, TrainingUnit unit, int type,int offset) {
        // A null fragment is only logged here, unlike in loadAll and loadUnit, which return early.
        if(fragment==null)
            PelviriaUtils.logMessage("fragment is null");
        // Reset so that an id left by an earlier call is never sent along.
        unitOffset=0;
        jobOffset=0;
        // Only one filter id is sent. Type 2 sends the job id, type 1 sends the unit id, and any
        // other type sends neither.
        if(type==2)
            jobOffset=unit.getId();
        else if(type==1)
            unitOffset=unit.getId();
        // offset is the paging offset from the child list. A nonzero value makes the result
        // observer append rows instead of replacing them.
        viewModel.loadMembers(fragment, academyId, unitOffset, jobOffset,offset,
                searchText, 1, sortingOptions.get(0).getKey(), sortingOptions.get(0).getValue(), examId, 3, 1, false);
    }

    @Override
    public void onSortChanged(List<S_Sorting> sortings, boolean asc,int tab) {
        // Shows the sort direction on the toggle: selected means descending.
        searchToggle.setSelected(!asc);
        // A copy of the dialog's list is kept, and every later load sends the key and value of its
        // first entry.
        sortingOptions=new ArrayList<>(sortings);
        // Reloads only the tab that opened the sort dialog. For tab 1 or 2 this happens only while
        // a member list is open there.
        if(tab==0)
            loadAll(membersFragment);
        else if(tab==1 && unitFragment!=null)
            loadUnit(unitFragment,openedUnit,1);
        else
            if(tab==2 && jobTabFragment!=null)
                loadUnit(jobTabFragment,openedJob,2);
    }

    @Override
    public void onChildFragmentOpened(TrainingUnit unit,int type, ExamMembersFragment childFragment) {
        // Keeps the member list opened inside a Units or Jobs tab so later sorting, paging and
        // search can reach it.
        if(type==2) {
            jobTabFragment =childFragment;
            openedJob=unit;
        } else {
            unitFragment=childFragment;
            openedUnit=unit;
        }
    }

    @Override
    public void onPageSelected(int index) {
        PelviriaUtils.logMessage("onPageSelected");
        // Refreshes only the member list of the chosen tab. Indexes 1 and 2 use the lists opened
        // from the Units and Jobs tabs.
        if(index==1){
            if(unitFragment!=null)
                unitFragment.refreshAdapter();
        }
        else
            if(index==2){
                if(jobTabFragment!=null)
                    jobTabFragment.refreshAdapter();
            }
            else{
                if(membersFragment!=null)
                    membersFragment.refreshAdapter();
            }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }



    /**
     * State pager over the three fixed pages. Pages can be destroyed and rebuilt, so getItem and
     * instantiateItem both write the page fields.
     */
    private class PagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        public PagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page instance is also stored in a field. The callbacks depend on these fields, so
         * they stay null until the page is built.
         */
        @Override
        public Fragment getItem(int position) {
            // Positions must stay aligned with onPageSelected, onSortChanged and the sort toggle,
            // which treat 1 as Units and 2 as Jobs.
            switch (position) {
                case 0:
                    membersFragment = ExamMembersFragment.newInstance(examId,1, false, null,-1, selectedList, false, self);
                    return membersFragment;
                case 1:
                    unitTabFragment = ExamUnitListFragment.newInstance(examId,1,1, false, self, self);
                    return unitTabFragment;
                case 2:
                    memberTabFragment=  ExamUnitListFragment.newInstance(examId,1,2, false, self, self);
                    return memberTabFragment;
                default:
                    return null;
            }
        }


        /**
         * After a restore, the state adapter hands back fragments recreated by the fragment
         * manager without calling getItem. Writing the fields here keeps them set after a
         * configuration change, when they would otherwise stay null.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0)
                membersFragment = (ExamMembersFragment) fragment;
            else if (position == 1)
                unitTabFragment = (ExamUnitListFragment) fragment;
            else if (position == 2)
                memberTabFragment = (ExamUnitListFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the three cases above and the three titles below.
            return 3;
        }

        /**
         * Titles go through translateText, so the text shown follows the current translation.
         */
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
    }

    @Override
    public void onUnitListReady(ExamUnitListFragment fragment, int type) {
        // Type 2 is the Jobs tab. It receives unitList, which holds the parseJobList output; jobList
        // holds the parseUnits output.
        if(type==2){
            // The ready fragment replaces the stored page reference before it is filled, and
            // selectAUnit is always passed as false here.
            memberTabFragment=fragment;
            memberTabFragment.showUnits(unitList,selectedList,false);
        }
        else{
            unitTabFragment=fragment;
            unitTabFragment.showUnits(jobList,selectedList,false);
        }
    }

    @Override
    public void loadUnit(ExamMembersFragment fragment, TrainingUnit unit, int type) {
        if(fragment==null)
            return;
        unitOffset=0;
        jobOffset=0;
        // Unlike loadMore, any type other than 2 is sent as a unit id.
        if(type==2)
            jobOffset=unit.getId();
        else
            unitOffset=unit.getId();
        // Always a first-page load with offset 0 and a final false. The result replaces the opened
        // member list and leaves the Units and Jobs tabs unchanged.
        viewModel.loadMembers(fragment,academyId, unitOffset, jobOffset,0,  searchText, 1, sortingOptions.get(0).getKey(), sortingOptions.get(0).getValue(),examId,3,1,false );
    }

    /**
     * Runs after onCreateView, which set viewPager, tabLayout and the observers used here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager makes the pages belong to this fragment.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        // A limit of 3 keeps all three pages alive, so the stored fragment fields stay valid while
        // tabs are switched.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Arguments are read only on a fresh start. After recreation the ids come from the state
        // written in onSaveInstanceState.
        if(savedInstanceState==null){
            if(getArguments()!=null) {
                academyId=getArguments().getInt("academyId",0);
                examId=getArguments().getInt("examId",0);
            }
            // Tabs other than "members", "units" or "jobs", or a missing tab, leave the pager on
            // its first page.
            if(getArguments()!=null && getArguments().getString("selectedTab")!=null&& getArguments().getString("selectedTab").equals("members"))
                viewPager.setCurrentItem(0);
            else
            if(getArguments()!=null && getArguments().getString("selectedTab")!=null&& getArguments().getString("selectedTab").equals("units"))
                viewPager.setCurrentItem(1);
            else
            if(getArguments()!=null && getArguments().getString("selectedTab")!=null&& getArguments().getString("selectedTab").equals("jobs"))
                viewPager.setCurrentItem(2);
        }else{
            // Position 0 is the default, so the pager is moved only for other positions.
            int pos=savedInstanceState.getInt("selected");
            if(pos!=0)
                viewPager.setCurrentItem(pos);
            academyId=savedInstanceState.getInt("academyId",0);
            examId=savedInstanceState.getInt("examId",0);
        }
    }

    /**
     * Saves the page and both ids under the keys that onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected", viewPager.getCurrentItem());
        outState.putInt("academyId", academyId);
        outState.putInt("examId", examId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_course_dashboard_members, container, false);
        // The ViewModel is tied to this fragment, but the observers below watch static fields of
        // ExamViewModel.
        viewModel= ViewModelProviders.of(this).get(ExamViewModel.class);
        // The layout must contain the pager, tab_strip, search_toggle and search views, since each
        // is used right after lookup.
        viewPager =  rootView.findViewById(ViewIds.pager);
        viewPager.addOnPageChangeListener(this);
        tabLayout =  rootView.findViewById(ViewIds.tab_strip);
        searchToggle = (ImageView) rootView.findViewById(ViewIds.search_toggle);
        searchToggle.setOnClickListener(searchToggleListener);
        // Starts unclickable; the result observer enables it.
        searchToggle.setClickable(false);
        self = this;
        selectedList = new ArrayList<>();
        searchField = (EditText) rootView.findViewById(ViewIds.search);
        // Must run before any load, because every load reads sortingOptions.get(0).
        setDefaultSorting();
        searchField.setHint(PelviriaUtils.translateText(getActivity(), "Search"));
        searchField.clearFocus();

        searchField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching search closes any open unit or job member list, so results go back to
                // the full lists.
                if(jobTabFragment!=null)
                    onHeaderClicked(jobTabFragment,2);
                if(unitFragment!=null)
                    onHeaderClicked(unitFragment,1);
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // as usual.
                return false;
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                // Each keystroke posts its own delayed task. Only a task that finds no newer
                // keystroke runs the search. Example: keys at 0 ms and 1500 ms. The task at 2000
                // ms sees 1500 > 0 and returns. The task at 3500 ms sees 1500 is not greater than
                // 1500 and searches.
                lastTypedTime = System.currentTimeMillis();
                // search only once typing has paused for two seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lastTypedTime > (System.currentTimeMillis() - 2000)) {
                            return;
                        }
                        // Only the last task passes the check, so the text it captured is the
                        // final text typed.
                        searchText=text.toString();
                        // A search always reloads the Employees page as a full load, which also
                        // rebuilds the Units and Jobs tabs.
                        loadAll(membersFragment);
                    }
                }, 2000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // The LiveData are static and outlive this fragment. Binding them to the view lifecycle
        // owner removes these observers when the view is destroyed.
        ExamViewModel.loadingState.observe(getViewLifecycleOwner(),new androidx.lifecycle.Observer<ExamDetails>() {
            @Override
            public void onChanged(ExamDetails details) {
                // Later pages keep their rows visible, so only first-page loads show the spinners.
                if(details.getOffset()>0)
                    return;

                // Only full loads blank the Units and Jobs tabs, because only full loads replace
                // their lists.
                if(memberTabFragment!=null && details.isLoadAll())
                    memberTabFragment.showLoading();
                if(unitTabFragment!=null && details.isLoadAll())
                    unitTabFragment.showLoading();
                if(details.getFragment()!=null)
                    details.getFragment().showLoading();
            }
        });
        ExamViewModel.resultState.observe(getViewLifecycleOwner(),new androidx.lifecycle.Observer<ExamDetails>(){
            @Override
            public void onChanged(ExamDetails details){
                // Parsed before the try, so the rows are available even when showMessage cannot be
                // read.
                memberList=ExamMember.parseMembers(details.getResponse());
                boolean selectAUnit = false;
                try {
                    JSONObject object=new JSONObject(details.getResponse());
                    // A response without "showMessage", or one that is not JSON, leaves
                    // selectAUnit false.
                    selectAUnit =object.getBoolean("showMessage");
                } catch (Exception e) {
                }

                // Sorting is allowed only once some result has arrived.
                searchToggle.setClickable(true);
                // A full page is taken to be 10 rows. 10 or 20 rows give true, 7 gives false, and
                // 0 rows also gives true.
                hasMore=((memberList.size()%10)==0);
                // Offset 0 replaces the target list. Any other offset appends to it.
                if(details.getOffset()==0){
                    details.getFragment().setResults(memberList,hasMore,selectAUnit);
                    // Only full loads replace unitList and jobList, so unit and paging loads leave
                    // both tabs as they were.
                    if(details.isLoadAll()){
                        unitList = PelviriaUtils.getRatingHelper(getActivity()).parseJobList(details.getResponse());
                        jobList = PelviriaUtils.getRatingHelper(getActivity()).parseUnits(details.getResponse());
                        // searchText is set to "" at the end of onCreateView before any result
                        // arrives, so it is never null here.
                        if (searchText.length() > 0) {
                            if (unitTabFragment != null)
                                unitTabFragment.filterUnits(jobList, selectedList, searchText, selectAUnit);
                            if (memberTabFragment != null)
                                memberTabFragment.filterUnits(unitList, selectedList, searchText, selectAUnit);
                        } else {
                            if (unitTabFragment != null)
                                unitTabFragment.showUnits(jobList, selectedList, selectAUnit);
                            if (memberTabFragment != null)
                                memberTabFragment.showUnits(unitList, selectedList, selectAUnit);
                        }
                    }
                }else{
                    memberList=ExamMember.parseMembers(details.getResponse());
                    details.getFragment().appendMembers(memberList,hasMore);
                }
            }
        });
        // Must be set before any load, because loadAll sends it and the result observer calls
        // length() on it.
        searchText ="";
        return rootView;
    }

    /**
     * Created by a field initializer, so it already exists when onCreateView attaches it.
     */
    private View.OnClickListener searchToggleListener = new View.OnClickListener() {
        // The current page index is passed to the dialog as tab, and onSortChanged uses it to
        // choose which list to reload.
        @Override
        public void onClick(View v) {
            // The sort dialog opens only on the Employees tab, or on a Units or Jobs tab that
            // currently shows a member list.
            if(viewPager!=null && ((viewPager.getCurrentItem()==1 && self.unitTabFragment.getMemberFragment()!=null)
                    ||(viewPager.getCurrentItem()==2 && self.memberTabFragment.getMemberFragment()!=null)
                    || (viewPager.getCurrentItem()==0)))
                ExamMembersSortDialog.newInstance(sortingOptions,self,viewPager.getCurrentItem()).show(getActivity().getSupportFragmentManager(), "dialogExamsDashboardMember");
        }
    };


}
