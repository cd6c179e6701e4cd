/*
 * Lets the user pick members for an assessment request across three tabs and passes the picks on
 * to the next screen. The pager adapter creates the members tab and two unit lists and keeps them
 * in fields; unit lists also announce themselves through onUnitListReady, and a member list opened
 * inside a tab reports through onUnitSelected. Every load runs LoadEmployeesTask, a POST whose
 * page value chooses between replace and append, and whose first page can refill both tabs from
 * the same response. Typed search text waits for two seconds of quiet before it reloads, and the
 * Next bar appears only while something is selected.
 */
package core.pelviria.skillsRequestAssessment.selectMember;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.skillsRequestAssessment.Activity_RequestAssessment;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Screen for picking members to request an assessment for, with three tabs: all members, members
 * by unit, members by job. Selections live in selectedEmployees, which is shared with the list
 * fragments and handed on to Activity_RequestAssessment.
 */
public class Activity_SelectMember extends PelviriaActivity implements UnitListFragment.UnitListListener, MemberListFragment.MemberListListener {
    /**
     * Set by the adapter's getItem and by onUnitListReady; onBackPressed needs it set before a
     * units list is closed.
     */
    private UnitListFragment unitsFragment;
    /**
     * Member list opened inside the units tab, null until onUnitSelected reports one.
     */
    private MemberListFragment unitsSelection;
    private UnitListFragment jobsFragment;
    private MemberListFragment jobsSelection;
    private MemberListFragment membersFragment;
    /**
     * Current search term, empty for none; after a refresh it also filters the unit and job tabs.
     */
    private String searchString;
    /**
     * Last parsed jobs and units, empty until the first refresh, so a tab that registers early
     * starts blank.
     */
    private ArrayList<TrainingUnit> jobItems = new ArrayList<>();
    private ArrayList<TrainingUnit> unitItems = new ArrayList<>();
    private ArrayList<Employee> employees = new ArrayList<>();
    /**
     * Time in milliseconds of the last keystroke that started a search; each delayed check
     * compares against it.
     */
    public double lastSearchTime;
    private EditText searchField;
    private ViewPager pager;
    private ImageView clearButton;
    private TabLayout tabLayout;
    /**
     * Created empty on first launch or restored from saved state; handed to the fragments, the
     * unit lists and the next screen.
     */
    private ArrayList<Employee> selectedEmployees;
    private Button nextButton;
    private FrameLayout bottomContainer;
    private long academyId;
    /**
     * Kept and restored so the Next bar starts in the right state after recreation.
     */
    private int selectedSize;
    /**
     * Guess from the last load about whether another page exists.
     */
    private boolean hasMoreResults;

    /**
     * Loads a further page for the main list or for an opened unit or job list, keeping the
     * current search. For example, unitType 2 with a unit of id 5 and page 3 sends sJob=5 and
     * sUnit=0, and the result is appended with no loading state. A unitType other than 1 or 2
     * leaves both filters at 0 and never reads unit.
     */
    @Override
    public void onLoadMore(MemberListFragment fragment, TrainingUnit unit, int unitType, int page) {
        if (fragment == null) {
            PelviriaUtils.logMessage("fragment is null");
        }
        int aboveUnit = 0;
        int job = 0;
        if (unitType == 2) {
            job = unit.getId();
        } else if (unitType == 1) {
            aboveUnit = unit.getId();
        }
        // aboveUnit goes into the task's unitId slot, so it is posted as sDropDowns[sUnit].
        LoadEmployeesTask task = new LoadEmployeesTask(fragment, academyId, aboveUnit, job, page, searchString, true);
        addTask(task.execute());
    }

    /**
     * Remembers the member list opened inside a tab so that page changes and search taps can
     * refresh or dismiss it. A unitType of 2 is the jobs tab; any other value is treated as units.
     */
    @Override
    public void onUnitSelected(TrainingUnit unit, int unitType, MemberListFragment selection) {
        if (unitType == 2) {
            jobsSelection = selection;
        } else {
            unitsSelection = selection;
        }
    }

    /**
     * Closes the list opened inside a tab and collapses that tab's header; the matching
     * UnitListFragment field must already be set.
     */
    @Override
    public void onBackPressed(MemberListFragment fragment, int unitType) {
        if (unitType == 2) {
            fragment.dismissFragment();
            jobsFragment.removeHeaderAnimated();
        } else {
            fragment.dismissFragment();
            unitsFragment.removeHeaderAnimated();
        }
    }

    /**
     * A tab that registers late gets the last parsed items with showMessage false; later refreshes
     * reach it through the stored field.
     */
    @Override
    public void onUnitListReady(UnitListFragment fragment, int unitType) {
        if (unitType == 2) {
            this.jobsFragment = fragment;
            jobsFragment.showUnits(jobItems, selectedEmployees,false);
        } else {
            this.unitsFragment = fragment;
            unitsFragment.showUnits(unitItems, selectedEmployees,false);
        }
    }

    @Override
    public void onSelectionCountChanged(int selectionCount) {
        this.selectedSize = selectionCount;
        // The delayed transition animates the bar appearing or vanishing; it shows only for one or
        // more selections.
        TransitionManager.beginDelayedTransition(bottomContainer);
        bottomContainer.setVisibility(selectionCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMemberSelected(Employee member) {

    }

    /**
     * Opens a unit or job with an empty search so all its members show, as a first page that
     * replaces the list. Because refresh is set, the tabs are refilled too, and their filter still
     * reads the activity's searchString rather than this empty one.
     */
    @Override
    public void onLoadMembersForUnit(MemberListFragment fragment, TrainingUnit unit, int unitType) {
        if (fragment == null) {
            return;
        }
        int aboveUnit = 0;
        int job = 0;
        if (unitType == 2) {
            job = unit.getId();
        } else if (unitType == 1) {
            aboveUnit = unit.getId();
        }
        LoadEmployeesTask task = new LoadEmployeesTask(fragment, academyId, aboveUnit, job, 0, "", true);
        addTask(task.execute());
    }

    /**
     * Loads the first page of the whole list with the current search and no unit or job filter; a
     * null fragment, as before the members tab exists, loads nothing.
     */
    @Override
    public void onLoadAllMembers(MemberListFragment fragment) {
        if (fragment == null) {
            return;
        }
        LoadEmployeesTask task = new LoadEmployeesTask(fragment, academyId, 0, 0, 0, searchString, true);
        addTask(task.execute());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openRequestAssessment starts with; any other result leaves the
        // lists as they are.
        if(requestCode==1 && resultCode==RESULT_OK){
            onLoadAllMembers(membersFragment);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_assessment_select_member);
        // Reset first so a fresh launch searches nothing; a recreation overwrites it from saved
        // state.
        searchString = "";
        // On first launch the academy id must be in the intent extras, or this throws. On
        // recreation the id, search and selection come from the saved state instead.
        if (savedInstanceState == null) {
            academyId = getIntent().getExtras().getLong("acadId");
            selectedEmployees = new ArrayList<>();
        } else {
            selectedSize = savedInstanceState.getInt("selectedSize");
            searchString = savedInstanceState.getString("searchString", "");
            academyId = savedInstanceState.getLong("acadId");
            selectedEmployees = (ArrayList<Employee>) savedInstanceState.getSerializable("selectedEmployees");
        }

        clearButton = (ImageView) findViewById(ViewIds.cancel);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged with length 0, which schedules a
                // second, delayed load besides the immediate one.
                searchField.setText("");
                searchString = "";
                onLoadAllMembers(membersFragment);
            }
        });
        searchField = (EditText) findViewById(ViewIds.search);
        searchField.setHint(PelviriaUtils.translateText(this, "Search"));

        searchField.clearFocus();
        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the search box closes any open unit or job list, so the search applies
                // to the top-level lists.
                if (jobsSelection != null) {
                    onBackPressed(jobsSelection, 2);
                }
                if (unitsSelection != null) {
                    onBackPressed(unitsSelection, 1);
                }
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // A search starts only after more than three characters, or when the field is
                // cleared. One to three characters change nothing.
                if (s.length() > 3 || s.length() == 0) {
                    // Trimming keeps inner spaces, so '  ab cd ' becomes 'ab cd' before the plus
                    // replacement.
                    searchString = s.toString().trim();
                    try {
                        // Spaces become '+' in the value stored right away, but the delayed run
                        // overwrites it with the trimmed text.
                        searchString = searchString.replace(" ", "+");
                    } catch (Exception e) {
                        PelviriaUtils.logException(e);
                        return;
                    }
                    // Each keystroke restamps the time, so earlier pending runs see a newer stamp
                    // and return. Only the last one, two seconds after typing stops, loads.
                    lastSearchTime = System.currentTimeMillis();
                    // Captured per keystroke, so the run that fires uses the text typed at that
                    // moment.
                    final String query = s.toString().trim();
                    // Only search once the text has been idle for two seconds
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // For example, keys at t=0 and t=1500 post checks at t=2000 and
                            // t=3500; the first sees 1500 > 0 and returns, the second sees 1500 >
                            // 1500 as false and loads.
                            if (lastSearchTime > System.currentTimeMillis() - 2000) {
                                return;
                            }
                            // This reassigns the trimmed text of this keystroke without the
                            // '+' replacement.
                            searchString = query;

                            // Reloads the members tab, which also refreshes the unit and job tabs;
                            // nothing happens while membersFragment is null.
                            onLoadAllMembers(membersFragment);
                        }
                    }, 2000);
                }
            }
        });


        pager = (ViewPager) findViewById(ViewIds.pager);
        SelectMemberPagerAdapter eventsPagerAdapter = new SelectMemberPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(eventsPagerAdapter);
        tabLayout = (TabLayout) findViewById(ViewIds.tab_strip);
        // A limit of 3 keeps all three tabs alive, so the fragment fields set in getItem stay
        // valid while switching tabs.
        pager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(pager);
        // Selecting a tab redraws its current list: the opened unit list on page 1, the opened job
        // list on page 2, and the main list otherwise.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                PelviriaUtils.logMessage("onpage selected " + position);
                if (position == 1) {
                    if (unitsSelection != null) {
                        unitsSelection.refreshAdapter();
                    }
                } else if (position == 2) {
                    if (jobsSelection != null) {
                        jobsSelection.refreshAdapter();
                    }
                }else{
                    if(membersFragment!=null){
                        membersFragment.refreshAdapter();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bottomContainer = (FrameLayout) findViewById(ViewIds.bottom_container);
        // selectedSize is 0 on first launch, so the bar starts hidden unless restored state has
        // selections.
        bottomContainer.setVisibility(selectedSize > 0 ? View.VISIBLE : View.GONE);
        nextButton = (Button) findViewById(ViewIds.next_button);
        nextButton.setText(PelviriaUtils.translateSafe("Next"));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRequestAssessment();
            }
        });
        setToolbarTitle(PelviriaUtils.translateSafe("Request Assessment"));
    }


    /**
     * Keys must match those read back in onCreate; the parsed unit and job items are not saved and
     * come back with the next load.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selectedEmployees", selectedEmployees);
        outState.putLong("acadId",academyId);
        outState.putString("searchString", searchString);
        outState.putInt("selectedSize", selectedSize);
    }

    /**
     * Fetches one page of members and, with refresh set, the unit and job dropdowns from the same
     * response. The results update the given fragment on the main thread.
     */
    private class LoadEmployeesTask extends AsyncTask<String, String, String> {
        private final MemberListFragment fragment;
        private final long academyId;
        private final int unitId;
        private final int jobId;
        /**
         * page is not among the posted fields; it only chooses the loading state and whether
         * results replace or extend the list.
         */
        private final int page;
        /**
         * refresh decides whether the tabs show loading and are refilled from this response.
         */
        private final boolean refresh;
        /**
         * search is what gets posted; the tab filter after the load reads the activity's
         * searchString instead.
         */
        private final String search;

        /**
         * Argument order is unitId, jobId, page, search, refresh; callers pass their aboveUnit
         * value as unitId.
         */
        LoadEmployeesTask(MemberListFragment fragment, long academyId, int unitId, int jobId, int page, String search, boolean refresh) {
            this.fragment = fragment;
            this.academyId = academyId;
            this.unitId = unitId;
            this.jobId = jobId;
            this.page = page;
            this.refresh = refresh;
            this.search = search;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getMain&page=individual";
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("search", search);
            // The fixed fields identify this list and its sort; only search, academyId and the
            // sUnit and sJob filters vary between calls.
            parameters.put("type", "request_assessment");
            parameters.put("academyId", String.valueOf(academyId));
            // Unit and job filters are sent as sUnit and sJob; sAboveUnit is always 0 here. A
            // value of 0 means no filter.
            parameters.put("sDropDowns[sType]", "0");
            parameters.put("sDropDowns[sAboveUnit]", "0");
            parameters.put("sDropDowns[sUnit]", String.valueOf(unitId));
            parameters.put("sDropDowns[sJob]", String.valueOf(jobId));
            parameters.put("sorting", "name");
            parameters.put("sorting_type", "1");
            parameters.put("returnDropDowns", "true");
            parameters.put("hasCompleted", "0");
            parameters.put("onlyReg", "0");
            parameters.put("id", "undefined");
            parameters.put("billingId", "undefined");
            parameters.put("roleId", "undefined");
            // The response string may be null, which onPostExecute reports as a network error.
            String response = ApiClient.INSTANCE.post(getApplicationContext(), url, 1, parameters, null, true);
            PelviriaUtils.logMessage(response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Malformed JSON here, or anything Employee.parseList throws, goes to the
                    // outer catch and shows a network error.
                    employees = Employee.parseList(new JSONObject(result));
                    boolean showMessage = false;
                    try {
                        // If showMessage is absent or malformed, the exception is ignored and it
                        // stays false.
                        showMessage = new JSONObject(result).getBoolean("showMessage");
                    } catch (Exception e) {

                    }
                    // This guesses there are more pages when the count is a multiple of 10,
                    // assuming pages of 10. An empty result (0 % 10 == 0) also counts as "more".
                    hasMoreResults = employees.size() % 10 == 0;
                    // A first page replaces the fragment's list; a later page is parsed again and
                    // appended with the same hasMoreResults guess.
                    if (this.page == 0) {
                        fragment.setMembers(employees, hasMoreResults, showMessage);
                        if (refresh) {
                            // Both lists come from the same response, which was requested with
                            // returnDropDowns set.
                            jobItems = PelviriaUtils.getRatingHelper(Activity_SelectMember.this).parseJobList(result);
                            unitItems = PelviriaUtils.getRatingHelper(Activity_SelectMember.this).parseUnits(result);
                            // A non-empty search filters the unit and job lists by the term;
                            // otherwise they are shown in full.
                            if (searchString.length() > 0) {
                                if (unitsFragment != null) {
                                    unitsFragment.filterUnits(unitItems, selectedEmployees, searchString, showMessage);
                                }
                                if (jobsFragment != null) {
                                    jobsFragment.filterUnits(jobItems, selectedEmployees, searchString, showMessage);
                                }
                            } else {
                                if (unitsFragment != null) {
                                    unitsFragment.showUnits(unitItems, selectedEmployees, showMessage);
                                }
                                if (jobsFragment != null) {
                                    jobsFragment.showUnits(jobItems, selectedEmployees, showMessage);
                                }
                            }

                        }
                    } else {
                        employees = Employee.parseList(new JSONObject(result));
                        fragment.appendMembers(employees, hasMoreResults);
                    }
                } else {
                    // A null response shows the error without touching any list.
                    PelviriaUtils.showNetworkError(Activity_SelectMember.this);
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(Activity_SelectMember.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Later pages show no loading state, so the lists already on screen stay visible while
            // appending.
            if (page > 0) {
                return;
            }
            // Tab lists show loading only when this load will refill them.
            if (jobsFragment != null && refresh) {
                jobsFragment.showLoading();
            }
            if (unitsFragment != null && refresh) {
                unitsFragment.showLoading();
            }
            if (fragment != null) {
                // The target list shows loading even when the tabs do not.
                fragment.showLoading();
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for pages the fragment manager does not already
     * hold, so after recreation these fields stay unset until instantiateItem or onUnitListReady
     * sets them.
     */
    private class SelectMemberPagerAdapter extends FragmentPagerAdapter {
        public SelectMemberPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab order must match getItem and the unitType values, 1 for units and 2 for jobs.
            switch (position) {
                case 0:
                    return PelviriaUtils.translateText(Activity_SelectMember.this, "Members");
                case 1:
                    return PelviriaUtils.translateText(Activity_SelectMember.this, "Units");
                case 2:
                    return PelviriaUtils.translateText(Activity_SelectMember.this, "Jobs");

            }
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // The members tab shares the selectedEmployees list, so its check marks
                    // reflect the same selection.
                    membersFragment = MemberListFragment.newInstance(1, false, null, -1, selectedEmployees, true);
                    fragment = membersFragment;
                    break;
                case 1:
                    // Only the second argument differs between the tabs, 1 here and 2 for jobs,
                    // the same values the callbacks test.
                    unitsFragment = UnitListFragment.newInstance(1, 1, true);
                    fragment = unitsFragment;
                    break;
                case 2:
                    jobsFragment = UnitListFragment.newInstance(1, 2, true);
                    fragment = jobsFragment;
                    break;
            }
            // A position outside 0 to 2 returns null.
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // instantiateItem returns the already attached fragment when one exists, so this
            // rebinds the members tab after recreation.
            if (position == 0 && item instanceof MemberListFragment) {
                membersFragment = (MemberListFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
    /**
     * Sends the selection and the academy id, the latter under the key academyId rather than the
     * acadId this screen reads.
     */
    private void openRequestAssessment(){
        Intent intent = new Intent(this,Activity_RequestAssessment.class);
        // Request code 1 is matched in onActivityResult to reload members on success.
        intent.putExtra("employees",selectedEmployees);
        intent.putExtra("academyId",academyId);
        startActivityForResult(intent,1);
    }
}
