/*
 * Shows the members of one academy in three tabs (members, units, jobs) and opens
 * Activity_UserPerformance for a tapped member. Every list comes from LoadMembersTask, which posts
 * the current filters to the members endpoint. On page 0 the task fills the members tab and
 * rebuilds the unit and job lists; on later pages it appends members. Fragments hand themselves to
 * the activity through the listener callbacks and the pager adapter, and search, sorting and
 * paging reload through those references. The search text, sort fields, academy id and selection
 * survive recreation through the saved-instance bundle.
 */
package core.pelviria.skillsUserPerformance.selectMember;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.R;
import core.pelviria.RatingType;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.skillsUserPerformance.Activity_UserPerformance;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class Activity_SelectMember extends PelviriaActivity implements UnitSelectFragment.Listener, MemberSelectFragment.MemberSelectListener,
        SortingDialogFragment.OnSortingDialogListener {


    private ViewPager pager;
    private EditText searchBox;
    private TabLayout tabStrip;
    private ImageButton sortToggle;
    private MemberSelectFragment jobMembersFragment;
    private MemberSelectFragment unitMembersFragment;
    private MemberSelectFragment membersFragment;
    private UnitSelectFragment unitsFragment;
    private UnitSelectFragment jobsFragment;
    /**
     * onSortingSelected leaves at most one entry with an order other than -1, and
     * getActiveSortField picks the first such entry.
     */
    private ArrayList<SortingField2> sortFields;
    private ArrayList<TrainingUnit> jobItems = new ArrayList<>();
    private ArrayList<TrainingUnit> unitItems = new ArrayList<>();
    private ArrayList<TrainingRecord> memberList = new ArrayList<>();
    /**
     * Passed to the fragments created here and saved across recreation; the unit and job lists are
     * shown against it.
     */
    private ArrayList<TrainingRecord> selectedMembers;
    private boolean hasMorePages;
    private String searchString;
    /**
     * Time in milliseconds of the last accepted keystroke, read by the delayed search callbacks to
     * find the newest one.
     */
    public double lastSearchTime;
    private ImageView cancelButton;
    /**
     * Count reported by the member fragments; the activity only keeps it and saves it.
     */
    private int selectedSize;
    private int academyId;

    /**
     * Returns the first field whose order is not -1. On a fresh start the only field, name, has
     * order -1, so the fallback applies: sort by name with order 1 and an empty title.
     */
    private SortingField2 getActiveSortField() {
        for (SortingField2 sortingField : sortFields) {
            if (sortingField.order != -1)
                return sortingField;
        }

        return new SortingField2("name", 1, "");
    }

    private void showSortOptions() {
        SortingDialogFragment fragment = SortingDialogFragment.newInstance(sortFields);
        showDialogFragment(fragment);
    }

    /**
     * Reloads the given fragment from page 0 with no unit or job filter and the current search
     * text. refreshLists is true, so the unit and job tabs are also rebuilt from the same
     * response.
     */
    @Override
    public void onLoadMembers(MemberSelectFragment fragment) {
        if (fragment == null) //if page has not been made
        {
            return;
        }

        new LoadMembersTask(fragment, academyId, 0, 0, 0, searchString, true, getActiveSortField()).execute();

    }

    /**
     * Type 2 is jobs and any other type is units. The cached lists are shown at once; they stay
     * empty until the first load's onPostExecute fills them.
     */
    @Override
    public void onUnitFragmentReady(UnitSelectFragment fragment, int type) {
        if (type == 2) // jobs
        {
            jobsFragment = fragment;
            jobsFragment.showUnits(jobItems, selectedMembers, false);
        } else {
            unitsFragment = fragment;
            unitsFragment.showUnits(unitItems, selectedMembers, false);
        }

    }

    /**
     * Kept so that a tap on the search box can close the open list and a page change can refresh
     * it.
     */
    @Override
    public void onMemberListOpened(TrainingUnit unit, int type, MemberSelectFragment memberFragment) {

        if (type == 2) // jobs
            jobMembersFragment = memberFragment;
        else
            unitMembersFragment = memberFragment;

    }

    @Override
    public void onMemberSelected(TrainingRecord record) {

        Intent intent = new Intent(this, Activity_UserPerformance.class);
        intent.putExtra("academyMember", record);
        startActivity(intent);

    }

    @Override
    public void onMemberCountChanged(int count) {
        selectedSize = count;
    }


    /**
     * Closes the member list opened under a unit or job and dismisses that tab's header. The
     * matching unit fragment must already be registered through onUnitFragmentReady.
     */
    @Override
    public void onTypeClicked(MemberSelectFragment memberFragment, int type) {
        if (type == 2) // jobs
        {
            memberFragment.removeFragment();
            jobsFragment.dismissHeader();
        } else {
            memberFragment.removeFragment();
            unitsFragment.dismissHeader();
        }
    }

    @Override
    public void onUnitHeaderRequested(MemberSelectFragment fragment, TrainingUnit unit, int type) {
        if (fragment == null) //if page has not been made
        {
            return;
        }

        // Type 2 sets the job id and any other type sets the unit id; the other id stays 0, as in
        // the unfiltered loads. The empty search string means this header load ignores whatever is
        // typed in the search box.
        int unitId = 0;
        int jobId = 0;
        if (type == 2)
            jobId = unit.getId();
        else
            unitId = unit.getId();
        new LoadMembersTask(fragment, academyId, unitId, jobId, 0, "", true, getActiveSortField()).execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skills_user_performance_select_member);
        setToolbarTitle(PelviriaUtils.translateSafe("Assessments: by Users"));

        // Set first so the field is non-null on both paths; the restore branch also defaults to an
        // empty string.
        searchString = "";

        // fresh start
        if (savedInstanceState == null) {
            // An intent without acadId yields -1, and that value is then sent as the academy id.
            academyId = getIntent().getExtras().getInt("acadId", -1);
            selectedMembers = new ArrayList<>();
            sortFields = new ArrayList<>();
            // The name field starts with order -1, so no field is active and getActiveSortField
            // falls back to name with order 1.
            sortFields.add(new SortingField2("name", -1, PelviriaUtils.translateText(this, "Name")));
        }
        // restoring saved state
        else {
            selectedSize = savedInstanceState.getInt("selectedSize");
            searchString = savedInstanceState.getString("searchString", "");
            academyId = savedInstanceState.getInt("acadId");
            // Unchecked casts; these keys must match the ones written in onSaveInstanceState.
            selectedMembers = (ArrayList<TrainingRecord>) savedInstanceState.getSerializable("selectedEmployees");
            sortFields = (ArrayList<SortingField2>) savedInstanceState.getSerializable("sortingFields");

        }

        sortToggle = (ImageButton) findViewById(ViewIds.sorting_toggle);
        // The toggle is shown as activated whenever the active sort is not by name.
        sortToggle.setActivated(!Objects.equals(getActiveSortField().key, "name"));
        cancelButton = (ImageView) findViewById(ViewIds.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged with length 0, which schedules a
                // delayed reload on top of the immediate one below.
                searchBox.setText("");
                searchString = "";
                onLoadMembers(membersFragment);
            }
        });

        searchBox = (EditText) findViewById(ViewIds.search);
        searchBox.setHint(PelviriaUtils.translateText(this, "Search"));

        searchBox.clearFocus();
        searchBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the search box closes any member list that is open under a job or a
                // unit.
                if (jobMembersFragment != null)
                    onTypeClicked(jobMembersFragment, 2);
                if (unitMembersFragment != null)
                    onTypeClicked(unitMembersFragment, 1);

            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(final CharSequence s, int start,
                                      int before, int count) {
                // Only a length above 3 or exactly 0 starts a search. Typing "abc" does nothing,
                // "abcd" searches, and deleting everything reloads the full list.
                if (s.length() > 3 || s.length() == 0) {

                    searchString = s.toString().trim();

                    try {
                        // Spaces become "+" in the field at once. A load that runs before the
                        // delayed callback, such as a sort change, therefore sends the joined
                        // form.
                        searchString = searchString.replace(" ", "+");
                    } catch (Exception e) {
                        PelviriaUtils.logException(e);
                        return;
                    }

                    lastSearchTime = System.currentTimeMillis();
                    final String query = s.toString().trim();

                    // The Handler is bound to the main thread's looper here, so the callback runs
                    // on the UI thread and can touch the fragments.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Debounce: each keystroke resets lastSearchTime, so only the callback
                            // posted by the last change in a 2000 ms window reloads. It reloads
                            // with the trimmed text of its own keystroke, which replaces the
                            // "+"-joined string set above.
                            if (lastSearchTime > System.currentTimeMillis() - 2000)
                                return;
                            searchString = query;
                            onLoadMembers(membersFragment);
                        }
                    }, 2000);
                }
            }
        });
        pager = (ViewPager) findViewById(ViewIds.pager);
        pager.setAdapter(new MemberPagerAdapter(getSupportFragmentManager()));
        tabStrip = (TabLayout) findViewById(ViewIds.tab_strip);
        // A limit of 3 keeps all three tabs alive, so the fragment references held here stay
        // attached while the user switches tabs.
        pager.setOffscreenPageLimit(3);
        tabStrip.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Position 0 is members, 1 is units and 2 is jobs, matching getPageTitle. On the unit
            // and job tabs only an open member list is refreshed.
            @Override
            public void onPageSelected(int position) {
                PelviriaUtils.logMessage("onpage selected " + position);
                if (position == 1) //units
                {
                    if (unitMembersFragment != null) {
                        unitMembersFragment.refreshAdapter();
                    }
                } else if (position == 2) //jobs
                {
                    if (jobMembersFragment != null) {
                        jobMembersFragment.refreshAdapter();
                    }
                } else //members
                {
                    if (membersFragment != null)
                        membersFragment.refreshAdapter();
                }
            }
        });

        // Uses the same condition as setActivated above and also shows the toggle as pressed.
        sortToggle.setPressed(!Objects.equals(getActiveSortField().key, "name"));
        sortToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortOptions();

            }
        });

    }

    /**
     * Every key written here is read back in the restore branch of onCreate. jobItems, unitItems
     * and memberList are not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //save everything!
        outState.putSerializable("selectedEmployees", selectedMembers);
        outState.putSerializable("sortingFields", sortFields);
        outState.putInt("acadId", academyId);
        outState.putString("searchString", searchString);
        outState.putInt("selectedSize", selectedSize);
    }


    /**
     * Sets the chosen key to the given order and every other field to -1, which leaves at most one
     * active sort. An unknown key leaves every field at -1, so getActiveSortField falls back to
     * name. Only the members tab is reloaded afterwards.
     */
    @Override
    public void onSortingSelected(String sortingType, int order) {
        for (int i = 0; i < sortFields.size(); i++) {
            SortingField2 sortingField = sortFields.get(i);
            if (Objects.equals(sortingField.key, sortingType)) {
                sortFields.set(i, new SortingField2(sortingField.key, order, sortingField.title));
            } else {
                sortFields.set(i, new SortingField2(sortingField.key, -1, sortingField.title));
            }
        }
        sortToggle.setActivated(!Objects.equals(getActiveSortField().key, "name"));
        onLoadMembers(membersFragment);

    }

    /**
     * Type 1 filters by unit, type 2 by job, and any other type by neither. num is passed as the
     * page number, so a value above 0 appends to the fragment's list instead of replacing it.
     */
    @Override
    public void onLoadMore(MemberSelectFragment fragment, TrainingUnit headerObject,
                           int type, int num) {

        // A null fragment is only logged; the task still runs, and onPostExecute then fails on
        // targetFragment and shows a network error.
        if (fragment == null) {
            PelviriaUtils.logMessage("fragment is null");
        }

        int unitId = 0;
        int jobId = 0;
        if (type == 1) { // units
            unitId = headerObject.getId();
        } else if (type == 2) { // jobs
            jobId = headerObject.getId();
        }

        new LoadMembersTask(fragment, academyId, unitId, jobId, num, searchString, true, getActiveSortField()).execute();

    }

    /**
     * Captures every filter when it is created, so later edits to the search text or the sort
     * don't change a request that is already running. onPostExecute, though, reads the activity's
     * current searchString to choose between filtering and showing the unit lists.
     */
    private class LoadMembersTask extends AsyncTask<String, String, String> {

        private final MemberSelectFragment targetFragment;
        private final int pageNumber;
        private final int unitId;
        private final int jobId;
        private final boolean refreshLists;
        private final int academyId;
        private final String searchText;
        private final SortingField2 sortField;

        LoadMembersTask(MemberSelectFragment targetFragment, int acadId, int unitId, int jobId, int pageNumber, String searchText,
                        boolean refreshLists, SortingField2 sortField) {
            this.targetFragment = targetFragment;
            this.academyId = acadId;
            this.unitId = unitId;
            this.jobId = jobId;
            this.pageNumber = pageNumber;
            this.searchText = searchText;
            this.refreshLists = refreshLists;
            this.sortField = sortField;
        }

        @Override
        protected String doInBackground(String... params) {
            // Posts the fixed and captured parameters to one endpoint. onPostExecute parses
            // members, units, jobs and the score block from the same response.
            String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getMain&page=members";

            HashMap<String, String> getParams = new HashMap<>();
            getParams.put("academyId", String.valueOf(academyId));
            getParams.put("membersType", "3");
            getParams.put("order", String.valueOf(sortField.order));
            getParams.put("sorting_type", String.valueOf(sortField.key));
            getParams.put("returnDropDowns", "true");
            getParams.put("sDropDowns[sType]", "0");
            getParams.put("sDropDowns[sAboveUnit]", "0");
            getParams.put("sDropDowns[sUnit]", String.valueOf(unitId));
            getParams.put("sDropDowns[sJob]", String.valueOf(jobId));
            getParams.put("search", searchText);
            getParams.put("firstTime", "true");
            // pageNumber is sent as "all", the offset the members page starts at (as the other
            // member screens send it), and also decides whether results replace or append in
            // onPostExecute.
            getParams.put("num", "0");
            getParams.put("all", String.valueOf(pageNumber));
            getParams.put("fetchSkills", "1");
            getParams.put("extId", "");
            getParams.put("which", "");
            getParams.put("import_log_id", "0");


            // A null result is reported as a network error in onPostExecute.
            return ApiClient.INSTANCE.post(getApplication(), url, 1, getParams, null, true);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    memberList = PelviriaUtils.getRatingHelper(Activity_SelectMember.this).parseTrainees(result);

                    // Optional flag: if it is absent or malformed, it stays false.
                    boolean showMessage = false;
                    try {
                        showMessage = new JSONObject(result).getBoolean("showMessage");
                    } catch (Exception e) {
                    }

                    // A full or empty page counts as having more: 10 or 20 members give true, 7
                    // give false, and 0 gives true because 0 % 10 is 0.
                    hasMorePages = (memberList.size() % 10 == 0);
                    // score.ratingType is required. If it is missing, the JSONException lands in
                    // the outer catch and is shown as a network error.
                    targetFragment.setDisplayMode(RatingType.fromValue(new JSONObject(result).getJSONObject("score").getInt("ratingType")));
                    // Page 0 replaces the fragment's list, and the unit and job lists are
                    // refreshed only on this branch.
                    if (pageNumber == 0) //if reloading all data
                    {
                        targetFragment.showMembers(memberList, hasMorePages, showMessage);
                        if (refreshLists) {
                            jobItems = PelviriaUtils.getRatingHelper(Activity_SelectMember.this).parseJobList(result);
                            unitItems = PelviriaUtils.getRatingHelper(Activity_SelectMember.this).parseUnits(result);
                            // Uses the activity's current search text, not the task's searchText,
                            // to choose filtering over a full list.
                            if (searchString.length() > 0) //if in search mode
                            {

                                if (unitsFragment != null) {
                                    unitsFragment.filterUnits(unitItems, selectedMembers, searchString, showMessage);
                                }
                                if (jobsFragment != null) {
                                    jobsFragment.filterUnits(jobItems, selectedMembers, searchString, showMessage);
                                }
                            } else //if not in search mode
                            {
                                if (unitsFragment != null) {
                                    unitsFragment.showUnits(unitItems, selectedMembers, showMessage);
                                }
                                if (jobsFragment != null)
                                    jobsFragment.showUnits(jobItems, selectedMembers, showMessage);
                            }
                        }
                    } else //if getting more data for one specific unit
                    {
                        // Parses the same result a second time, and this new list is what gets
                        // appended.
                        memberList = PelviriaUtils.getRatingHelper(Activity_SelectMember.this).parseTrainees(result);
                        targetFragment.appendMembers(memberList, hasMorePages);
                    }
                } else {
                    PelviriaUtils.showNetworkError(Activity_SelectMember.this);
                }
            } catch (Exception e) {
                // Any failure, including a null targetFragment, is logged and shown as a network
                // error.
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(Activity_SelectMember.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pageNumber > 0) //don't reset when loading more member data for a specific unit
                return;
            // The unit and job spinners appear only when those lists will be rebuilt.
            if (unitsFragment != null && refreshLists)
                unitsFragment.showLoading();
            if (jobsFragment != null && refreshLists)
                jobsFragment.showLoading();
            if (targetFragment != null) {
                targetFragment.showLoading();
            }
        }

    }

    private class MemberPagerAdapter extends FragmentStatePagerAdapter {
        public MemberPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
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
        public int getCount() {
            return 3;
        }

        /**
         * FragmentStatePagerAdapter can return a fragment restored from saved state without
         * calling getItem, so the members fragment is also captured here. The unit and job
         * fragments register through onUnitFragmentReady instead.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof MemberSelectFragment)
                membersFragment = (MemberSelectFragment) item;
            return item;
        }

        /**
         * Creates and records each tab's fragment. Positions outside 0 to 2 return null, which
         * getCount keeps from happening.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 0:
                    membersFragment = MemberSelectFragment.newInstance(1, false, null, -1, selectedMembers, true);
                    return membersFragment;
                case 1:
                    unitsFragment = UnitSelectFragment.newInstance(1, 1, true);
                    return unitsFragment;
                case 2:
                    jobsFragment = UnitSelectFragment.newInstance(1, 2, true);
                    return jobsFragment;
            }
            return null;
        }
    }


}
