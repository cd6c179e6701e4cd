/*
 * Lets the user pick a member, with tabs for members, units and jobs, and opens that member's
 * assessment list. MemberLoadTask posts the academy, a unit or job filter, the search text, the
 * sorting and a start offset to the server. It then fills the requesting list and, on a first
 * page, refreshes the unit and job tabs. The fragment references are set by the pager adapter and
 * the list callbacks and shared by every handler. The selection, sorting, search text and academy
 * survive recreation through the saved state.
 */
package core.pelviria.skillsManualAssessment;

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
import core.pelviria.ViewIds;
import core.pelviria.content_library.ShareMembersFragment;
import core.pelviria.content_library.UnitListFragment;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.skillsUserPerformance.selectMember.SortingDialogFragment;
import core.pelviria.skillsUserPerformance.selectMember.SortingField2;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class Activity_SelectMember extends PelviriaActivity implements UnitListFragment.UnitActionListener, ShareMembersFragment.MemberActionListener, SortingDialogFragment.OnSortingDialogListener {

    /**
     * Holds the millisecond time of the last keystroke in the search field, read by each delayed
     * search runnable to tell if typing has paused.
     */
    public double lastTypedTime;
    private ShareMembersFragment membersList;
    private ShareMembersFragment jobsList;
    private ShareMembersFragment unitsList;
    private EditText searchField;
    /**
     * Set from the size of the last response; it is shared by all lists, not kept per list.
     */
    private boolean hasMore;
    /**
     * Jobs and units parsed from the last first-page response; they stay empty until a response
     * arrives and are handed to tabs that register later.
     */
    private ArrayList<TrainingUnit> jobMembers = new ArrayList<TrainingUnit>();
    private ArrayList<TrainingUnit> unitMembers = new ArrayList<TrainingUnit>();
    /**
     * Members parsed from the most recent response, replaced on each load.
     */
    private ArrayList<TrainingRecord> members = new ArrayList<TrainingRecord>();
    private Activity_SelectMember activity;
    private ViewPager pager;
    private TabLayout tabLayout;
    private ImageView cancelButton;
    /**
     * The search text in use for member loads; it is updated only after typing has paused, not on
     * every keystroke.
     */
    private String searchString;
    private int academyId;
    private int selectedSize;
    /**
     * One list shared by reference with the members page, so picks made there are what gets saved
     * and passed to the unit and job tabs.
     */
    private ArrayList<TrainingRecord> selectedEmployees;
    private UnitListFragment jobsFragment;
    private UnitListFragment unitsFragment;
    /**
     * Only one entry at a time has an order other than -1; that entry is the active sort.
     */
    private ArrayList<SortingField2> sortingFields;
    private ImageButton sortingToggle;

    /**
     * Returns the first field whose order is not -1. For example, with name at -1 and date at 0 it
     * returns date. If every order is -1, it falls back to name with order 1 and an empty title.
     */
    private SortingField2 getSelectedSortingField() {
        for (SortingField2 sortingField : sortingFields) {
            if (sortingField.order != -1) return sortingField;
        }
        return new SortingField2("name", 1, "");
    }

    private void showSortingDialog() {
        showDialogFragment(SortingDialogFragment.newInstance(sortingFields));
    }

    /**
     * Reloads the given list from the first row with no unit or job filter but with the current
     * search text. Because refreshLists is true, the unit and job tabs are refreshed too. A null
     * list does nothing.
     */
    @Override
    public void loadMembers(ShareMembersFragment list) {
        if (list == null) {
            return;
        }
        MemberLoadTask task = new MemberLoadTask(list, academyId, 0, 0, 0, searchString, true, getSelectedSortingField());
        task.execute();
    }

    /**
     * Type 2 filters by job and type 1 by unit. For example, type 1 with unit id 7 sends unit 7
     * and job 0; any other type sends no filter. The search is sent empty here, whatever is typed.
     */
    @Override
    public void loadUnitMembers(ShareMembersFragment list, TrainingUnit unit, int type) {
        if (list == null) {
            return;
        }
        int unitId;
        int jobId;

        if (type == 2) {
            unitId = 0;
            jobId = unit.getId();
        } else if (type == 1) {
            unitId = unit.getId();
            jobId = 0;
        } else {
            unitId = 0;
            jobId = 0;
        }

        MemberLoadTask task = new MemberLoadTask(list, academyId, unitId, jobId, 0, "", true, getSelectedSortingField());
        task.execute();
    }

    /**
     * The self-assessment flag compares the picked member's id with the signed-in user's id, and
     * Activity_ManualAssessmentList uses it for its title.
     */
    @Override
    public void onMemberAdded(TrainingRecord member) {
        AssessmentViewModel viewModel = new AssessmentViewModel();
        viewModel.setUser(member);
        viewModel.setSelfAssessment(member.getId() == getCurrentUser().getId());

        Intent intent = new Intent(activity, Activity_ManualAssessmentList.class);
        intent.putExtra("viewModel", viewModel);
        startActivity(intent);
    }

    /**
     * Only stored here and in the saved state.
     */
    @Override
    public void onSelectedCountChanged(int size) {
        selectedSize = size;
    }

    /**
     * Type 2 closes the open member list inside the jobs tab; any other type closes the one in the
     * units tab. The back-stack check only logs. jobsFragment or unitsFragment must already be set
     * by the pager adapter or loadUnits.
     */
    @Override
    public void onHeaderClicked(ShareMembersFragment fragment, int type) {
        if (type == 2) {
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0)
                PelviriaUtils.logMessage("has");
            else
                PelviriaUtils.logMessage("has not");
            fragment.closeFragment();
            jobsFragment.hideMemberFragment();
        } else {
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0)
                PelviriaUtils.logMessage("has");
            else
                PelviriaUtils.logMessage("has not");
            fragment.closeFragment();
            unitsFragment.hideMemberFragment();
        }
    }

    /**
     * Registers the tab and fills it right away from the last parsed jobs or units, which are
     * empty lists before the first response.
     */
    @Override
    public void loadUnits(UnitListFragment list, int type) {
        if (type == 2) {
            jobsFragment = list;
            jobsFragment.setUnits(jobMembers, selectedEmployees, false);
        } else {
            unitsFragment = list;
            unitsFragment.setUnits(unitMembers, selectedEmployees, false);
        }
    }

    /**
     * Remembers the member list opened inside a unit or job, so search-field taps can close it and
     * page changes can refresh it.
     */
    @Override
    public void onUnitOpened(TrainingUnit unit, int type, ShareMembersFragment fragment) {
        if (type == 2) {
            jobsList = fragment;
        } else {
            unitsList = fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skills_select_member);
        setToolbarTitle(
                PelviriaUtils.translateSafe("Select Member"));

        activity = this;
        searchString = "";

        // A fresh start takes the academy from the application. A recreated activity reads the
        // values saved in onSaveInstanceState under the same keys.
        if (savedInstanceState == null) {
            academyId = ((Application_Pelviria)getApplication()).getCurrentAcademy().getId();
        } else {
            selectedSize = savedInstanceState.getInt("selectedSize");
            searchString = savedInstanceState.getString("searchString", "");

            academyId = savedInstanceState.getInt("acadId");
        }

        cancelButton = findViewById(ViewIds.cancel);
        // Clears the search and reloads the members tab at once. The setText call also triggers
        // the text watcher, so a delayed search with empty text follows.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchField.setText("");
                searchString = "";

                loadMembers(membersList);
            }
        });

        searchField = findViewById(ViewIds.search);
        searchField.setHint(PelviriaUtils.translateText(activity, "Search"));
        searchField.clearFocus();
        // Tapping the search field closes any member list open inside the jobs or units tab.
        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobsList != null) {
                    onHeaderClicked(jobsList, 2);
                }
                if (unitsList != null) {
                    onHeaderClicked(unitsList, 1);
                }
            }
        });

        sortingToggle = (ImageButton) findViewById(ViewIds.sorting_toggle);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Worked case: keys at 0 and 1500 ms. The first runnable runs at 2000, sees 1500 >
                // 0 and skips. The second runs at 3500, sees 1500 > 1500 is false, and searches.
                lastTypedTime = System.currentTimeMillis();

                // searches only once typing has paused for two seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any keystroke within the last two seconds makes this run skip the
                        // search.
                        if (lastTypedTime > System.currentTimeMillis() - 2000) return;

                        searchString = s.toString();
                        loadMembers(membersList);
                    }
                }, 2000);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The selection and sorting must exist before the pager adapter is built, because getItem
        // hands selectedEmployees to the members page.
        if (savedInstanceState != null) {
            selectedEmployees = (ArrayList<TrainingRecord>) savedInstanceState.getSerializable("selectedEmployees");
            sortingFields = (ArrayList<SortingField2>) savedInstanceState.getSerializable("sortingFields");
        } else {
            selectedEmployees = new ArrayList<>();
            sortingFields = new ArrayList<>();
            // The default sorting has one field, name, active with order 1.
            sortingFields.add(new SortingField2("name",1, PelviriaUtils.translateText(this, "Name")));
        }

        pager = (ViewPager) findViewById(ViewIds.pager);
        pager.setAdapter(new MemberPagerAdapter(getSupportFragmentManager()));

        tabLayout = (TabLayout) findViewById(ViewIds.tab_strip);
        // With three pages, a limit of 3 keeps every built page instead of destroying pages that
        // scroll off.
        pager.setOffscreenPageLimit(3);

        tabLayout.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Position 1 is units, 2 is jobs and anything else is members. Only a list already
            // recorded for that tab is refreshed.
            @Override
            public void onPageSelected(int position) {
                PelviriaUtils.logMessage("onpage selected " + position);
                if (position == 1) {
                    if (unitsList != null) {
                        unitsList.refreshList();
                    }
                } else if (position == 2) {
                    if (jobsList != null) {
                        jobsList.refreshList();
                    }
                } else {
                    if (membersList != null) {
                        membersList.refreshList();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The toggle is shown activated while the active sort key is "name".
        sortingToggle.setActivated(Objects.equals(getSelectedSortingField().key, "name"));
        sortingToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortingDialog();
            }
        });


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones onCreate reads when savedInstanceState is not null.
        outState.putSerializable("selectedEmployees", selectedEmployees);
        outState.putSerializable("sortingFields", sortingFields);

        outState.putInt("acadId", academyId);
        outState.putString("searchString", searchString);
        outState.putInt("selectedSize", selectedSize);

    }

    /**
     * The chosen key gets the given order and every other field gets -1, so
     * getSelectedSortingField returns the choice. For example, choosing "date" with 0 leaves name
     * at -1 and date at 0. A key matching no field sets all to -1, which falls back to name with
     * order 1.
     */
    @Override
    public void onSortingSelected(String sorting, int order) {
        for (int i=0; i<sortingFields.size(); i++) {

            SortingField2 sortingField = sortingFields.get(i);
            if (Objects.equals(sortingField.key, sorting)) {
                sortingFields.set(i, new SortingField2(sortingField.key, order, sortingField.title));
            } else {
                sortingFields.set(i, new SortingField2(sortingField.key, -1, sortingField.title));
            }
        }
        sortingToggle.setActivated(Objects.equals(getSelectedSortingField().key, "name"));

        // Only the members tab is reloaded directly; the unit and job tabs refresh through
        // refreshLists in the task.
        loadMembers(membersList);

    }

    /**
     * Loads the next rows from startAt, using the same type-to-filter mapping as loadUnitMembers
     * but keeping the current search text. For types 1 and 2, unit must not be null. A null
     * fragment is only logged and the request still runs.
     */
    @Override
    public void onLoadMoreMembers(ShareMembersFragment fragment, TrainingUnit unit, int type, int startAt) {
        if (fragment == null) {
            PelviriaUtils.logMessage("fragment is null");
        }
        int unitId;
        int jobId;
        if (type == 2) {
            unitId = 0;
            jobId = unit.getId();
        } else if (type == 1) {
            unitId = unit.getId();
            jobId = 0;
        } else {
            unitId = 0;
            jobId = 0;
        }
        MemberLoadTask task = new MemberLoadTask(fragment, academyId, unitId, jobId, startAt, searchString, true, getSelectedSortingField());
        task.execute();
    }

    /**
     * Each request copies its filters and sorting when it is built, so later search or sort
     * changes do not alter a request already running.
     */
    private class MemberLoadTask extends AsyncTask<String, String, String> {

        private final ShareMembersFragment fragment;
        private final int academyId;
        private final int unitId;
        private final int jobId;
        private final int showAll;
        private final boolean refreshLists;
        private final String searchText;
        private final SortingField2 sortingField;

        MemberLoadTask(ShareMembersFragment fragment, int academyId, int unitId, int jobId, int startAt, String searchText, boolean refreshLists, SortingField2 sortingField) {
            this.fragment = fragment;
            this.academyId = academyId;
            this.unitId = unitId;
            this.jobId = jobId;
            // The start offset is kept as showAll and sent as "all". A value of 0 means a first
            // page that replaces the list; anything above 0 appends.
            this.showAll = startAt;
            this.refreshLists = refreshLists;
            this.sortingField = sortingField;
            this.searchText = searchText;
        }

        /**
         * Runs off the main thread and returns the raw response text, or whatever ApiClient
         * returns on failure.
         */
        @Override
        protected String doInBackground(String... args) {
            String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getMain&page=members";
            HashMap<String, String> params = new HashMap<>();
            params.put("academyId", String.valueOf(academyId));
            params.put("membersType", "3");

            // The active field's order and key are sent as the server-side sort.
            params.put("order", String.valueOf(sortingField.order));


            params.put("sorting_type", String.valueOf(sortingField.key));
            params.put("returnDropDowns", "true");
            params.put("type", "skills");
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");

            params.put("sDropDowns[sUnit]", String.valueOf(unitId));
            params.put("sDropDowns[sJob]", String.valueOf(jobId));

            params.put("search", searchText);
            params.put("all", String.valueOf(showAll));
            params.put("fetchSkills", "2");

            String response = ApiClient.INSTANCE.post(getApplication(), url, 1, params, null, true);
            PelviriaUtils.logMessage(response);

            return response;
        }

        /**
         * Runs on the main thread. A null response shows a network error. Otherwise the members
         * are parsed and routed to the requesting fragment.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                if (response != null) {
                    members = PelviriaUtils.getRatingHelper(activity).parseTrainees(response);

                    boolean showMessage = false;
                    // "showMessage" is optional; when it is missing or not a boolean, it stays
                    // false.
                    try {
                        showMessage = new JSONObject(response).getBoolean("showMessage");
                    } catch (Exception ex) {
                    }

                    // A page of a multiple of ten rows is taken to mean more may follow. For
                    // example, 20 gives true and 13 gives false; 0 also gives true.
                    hasMore = members.size() % 10 == 0;
                    if (showAll == 0) {
                        fragment.setMembers(members, hasMore, showMessage);

                        if (refreshLists) {

                            jobMembers = PelviriaUtils.getRatingHelper(activity).parseJobList(response);
                            unitMembers = PelviriaUtils.getRatingHelper(activity).parseUnits(response);

                            // The branch uses the activity's current searchString, not the text
                            // this request sent. With text, the tabs are filtered; without text,
                            // they are given the full lists.
                            if (searchString.length() > 0) {
                                if (unitsFragment != null)
                                    unitsFragment.filterUnits(unitMembers, selectedEmployees, searchString, showMessage);
                                if (jobsFragment != null)
                                    jobsFragment.filterUnits(jobMembers, selectedEmployees, searchString, showMessage);
                            } else {
                                if (unitsFragment != null)
                                    unitsFragment.setUnits(unitMembers, selectedEmployees, showMessage);
                                if (jobsFragment != null)
                                    jobsFragment.setUnits(jobMembers, selectedEmployees, showMessage);
                            }

                        }
                    } else {
                        // An appended page is parsed again and added after the rows already shown.
                        members = PelviriaUtils.getRatingHelper(activity).parseTrainees(response);
                        fragment.addMembers(members, hasMore);
                    }
                } else {
                    PelviriaUtils.showNetworkError(activity);
                }

            } catch (Exception ex) {
                PelviriaUtils.logException(ex);
                PelviriaUtils.showNetworkError(activity);
            }

        }

        /**
         * Runs on the main thread before the request. Appended pages show no spinners, while first
         * pages show loading on the target list and, if refreshLists is set, on both unit tabs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (showAll > 0) return;
            if (jobsFragment != null && refreshLists)
                jobsFragment.showLoading();
            if (unitsFragment != null && refreshLists)
                unitsFragment.showLoading();
            if (fragment != null) fragment.showLoading();
        }

    }

    /**
     * Supplies three pages: members at 0, units at 1 and jobs at 2. It records each page in the
     * activity's fields so callbacks and the task can reach them.
     */
    private class MemberPagerAdapter extends FragmentStatePagerAdapter {

        public MemberPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return PelviriaUtils.translateText(activity, "Members");
                case 1:
                    return PelviriaUtils.translateText(activity, "Units");
                case 2:
                    return PelviriaUtils.translateText(activity, "Jobs");
            }
            // Any position other than 0, 1 or 2 gets an empty title.
            return "";
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * A page restored by the fragment manager skips getItem, so the pages are taken from here
         * as well, and a restored members page's own copy of the selection becomes the list shared.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof ShareMembersFragment) {
                membersList = (ShareMembersFragment) item;
                selectedEmployees = membersList.getSelectedMembers();
            } else if (item instanceof UnitListFragment) {
                if (position == 1)
                    unitsFragment = (UnitListFragment) item;
                else
                    jobsFragment = (UnitListFragment) item;
            }
            return item;
        }

        /**
         * Builds fresh pages and records them in the activity's fields. The members page gets the
         * shared selectedEmployees list, so picks made there update that list. Positions outside 0
         * to 2 return null.
         */
        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    membersList = ShareMembersFragment.newInstance(1, false, null, -1, selectedEmployees, true);
                    return membersList;

                case 1:
                    unitsFragment = UnitListFragment.newInstance(1, 1, true);
                    return unitsFragment;
                case 2:
                    jobsFragment = UnitListFragment.newInstance(1, 2, true);
                    return jobsFragment;
            }

            return null;
        }
    }

}
