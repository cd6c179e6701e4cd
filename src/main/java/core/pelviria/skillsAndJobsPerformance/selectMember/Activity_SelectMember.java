/*
 * Lets the user pick an academy member for one skill or job (the PerformanceInfo passed in) and
 * opens that member's performance statistics. A three-page pager holds a member list (page 0) and
 * unit and job lists (pages 1 and 2). Opening a unit or job shows its members in a per-section
 * MemberSelectFragment, which reports back through the listener methods. Every member load goes
 * through MembersLoadTask, which posts the filters to the server, fills the given fragment and may
 * rebuild both unit and job lists from the same response. The search text, academy id, mode and
 * selection survive recreation through the saved-instance bundle.
 */
package core.pelviria.skillsAndJobsPerformance.selectMember;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.R;
import core.pelviria.RatingType;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.skillsUserPerformance.Activity_UserPerformanceStats;
import core.pelviria.skillsUserPerformance.PerformanceInfo;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class Activity_SelectMember extends PelviriaActivity implements UnitListFragment.UnitListListener, MemberSelectFragment.MemberSelectListener {
    private EditText searchField;
    private ViewPager pager;
    private ImageView cancelButton;
    private MemberSelectFragment membersFragment;
    /**
     * Read by the load task when it runs: 0 sends the PerformanceInfo id as skillId, and any other
     * value sends it as jobId.
     */
    private int mode;
    private ArrayList<Member> selectedMembers;
    private String searchString;
    /**
     * Kept up to date by the member fragments; here it is only written to and read back from the
     * saved-instance bundle.
     */
    private int selectedSize;
    /**
     * Time in milliseconds of the last keystroke that passed the length rule; each delayed search
     * compares the current time against it.
     */
    public double lastTypedTime;
    private long academyId;
    /**
     * Unit (page 1) and job (page 2) items from the last full load, kept so that a unit list
     * fragment that registers later can be filled at once.
     */
    private ArrayList<TrainingUnit> firstPageItems = new ArrayList<>();
    private ArrayList<TrainingUnit> secondPageItems = new ArrayList<>();
    private UnitListFragment firstPageList;
    private UnitListFragment secondPageList;
    private TabLayout tabLayout;
    private boolean hasMoreResults;
    /**
     * The member fragment open inside the job page (section 2) or the unit page (section 1), set
     * by onMemberFragmentOpened and null until one has been opened.
     */
    private MemberSelectFragment secondPageFragment;
    private MemberSelectFragment firstPageFragment;
    private ArrayList<Member> searchResults = new ArrayList<Member>();
    private PerformanceInfo performanceInfo;

    @Override
    public void onMembersRequested(MemberSelectFragment fragment) {
        if (fragment == null)
            return;
        // Loads the whole member list with the current search text; unit 0, job 0 and all 0 mean
        // no unit or job filter and a first page that replaces the list.
        addTask(new MembersLoadTask(fragment, academyId, performanceInfo.id, 0, 0, 0, searchString, true).execute());
    }

    @Override
    public void onMemberFragmentOpened(TrainingUnit unit, int section, MemberSelectFragment fragment) {
        // Section 2 is the job page, and any other section is treated as the unit page.
        if (section == 2) {
            secondPageFragment = fragment;
        } else
            firstPageFragment = fragment;
    }

    @Override
    public void onMemberAdded(Member member) {
        Intent intent = new Intent(this, Activity_UserPerformanceStats.class);
        // Newlines in the member's name become spaces before the name is passed on.
        Activity_UserPerformanceStats.AcademyMemberInfo info = new Activity_UserPerformanceStats.AcademyMemberInfo(member.memberId, member.name.replace("\n", " "), member.photoUrl);
        intent.putExtra("academyMember", info);
        // Same skill or job as this screen, but carrying the chosen member's score.
        intent.putExtra("performanceInfo", new PerformanceInfo(performanceInfo.id, performanceInfo.name, member.getScore(), performanceInfo.isJob, performanceInfo.isPercentage));
        intent.putExtra("mode", "emptyMode");
        intent.putExtra("userPerformanceTimeline", member.chartSeries);
        startActivity(intent);
    }

    @Override
    public void onSelectedCountChanged(int count) {
        selectedSize = count;
    }

    @Override
    public void onLoadMore(MemberSelectFragment fragment, TrainingUnit unit, int section, int all) {
        if (fragment == null) {
            PelviriaUtils.logMessage("fragment is null");
        }


        // At most one filter is set: section 2 sends the unit's id as jobId, section 1 sends it as
        // unitId, and any other section leaves both at 0.
        int unitId = 0, jobId = 0;
        if (section == 2) {
            jobId = unit.getId();
        } else if (section == 1) {
            unitId = unit.getId();
        }

        // A non-zero all makes the task append to the fragment's list instead of replacing it, and
        // it skips the loading state.
        addTask(new MembersLoadTask(fragment, academyId, performanceInfo.id, unitId, jobId, all, searchString, true).execute());
    }

    @Override
    public void onUnitMembersRequested(MemberSelectFragment fragment, TrainingUnit unit, int section) {
        if (fragment == null)
            return;

        int unitId = 0, jobId = 0;
        if (section == 2) {
            jobId = unit.getId();
        } else if (section == 1) {
            unitId = unit.getId();
        }
        // The request ignores the typed search text, though the rebuilt unit and job lists are
        // still filtered by searchString when they are shown.
        addTask(new MembersLoadTask(fragment, academyId, performanceInfo.id, unitId, jobId, 0, "", true).execute());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skills_and_jobs_performance_select_member);
        searchString = "";

        // A fresh start reads the academy, mode and performance from the Intent extras; a
        // recreation reads the same values, plus the search text and selection count, from the
        // bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            academyId = getIntent().getExtras().getLong("acadId");

            mode = getIntent().getExtras().getInt("mode");
            selectedMembers = new ArrayList<Member>();
            performanceInfo = (PerformanceInfo) getIntent().getExtras().getSerializable("performanceInfo");
        } else {
            selectedSize = savedInstanceState.getInt("selectedSize");
            searchString = savedInstanceState.getString("searchString", "");
            academyId = savedInstanceState.getLong("acadId");
            mode = savedInstanceState.getInt("mode");
            // Unchecked cast, since the list was stored under "selectedEmployees" as a
            // Serializable ArrayList.
            selectedMembers = (ArrayList<Member>) savedInstanceState.getSerializable("selectedEmployees");
            performanceInfo = (PerformanceInfo) savedInstanceState.getSerializable("performanceInfo");
        }

        cancelButton = (ImageView) findViewById(ViewIds.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchField.setText("");
                searchString = "";
                // Clearing the text also fires the text watcher with length 0, which schedules its
                // own delayed search; this call reloads the full list at once.
                onMembersRequested(membersFragment);

            }
        });

        searchField = (EditText) findViewById(ViewIds.search);
        searchField.setHint(PelviriaUtils.translateText(this, "Search"));
        searchField.clearFocus();
        // Tapping the field closes any member list opened inside the unit or job pages and
        // collapses that page's header.
        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondPageFragment != null) {
                    onBackPressed(secondPageFragment, 2);
                }
                if (firstPageFragment != null) {
                    onBackPressed(firstPageFragment, 1);
                }
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Only text longer than three characters, or an empty field, starts a search; with
                // one to three characters searchString keeps its previous value.
                if (s.length() > 3 || s.length() == 0) {
                    searchString = s.toString().trim();
                    try {
                        // searchString holds this '+'-joined form until the delayed search
                        // replaces it.
                        searchString = searchString.replace(" ", "+");
                    } catch (Exception e) {
                        PelviriaUtils.logException(e);
                        return;
                    }
                    lastTypedTime = System.currentTimeMillis();
                    final String query = s.toString().trim();
                    Handler handler = new Handler();
                    // search only once typing has paused for two seconds
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example: keystrokes at t=0 and t=1500 ms. The first runnable runs at
                            // 2000, sees 1500 > 0 and does nothing; the second runs at 3500, finds
                            // 1500 > 1500 false and searches.
                            if (!(lastTypedTime > System.currentTimeMillis() - 2000)) {
                                // This uses the trimmed text of this keystroke, with its
                                // spaces, as the unit and job filters compare it with names.
                                searchString = query;
                                onMembersRequested(membersFragment);
                            }
                        }
                    }, 2000);
                }
            }

        });

        pager = (ViewPager) findViewById(ViewIds.pager);
        pager.setAdapter(new SelectMemberPagerAdapter(getSupportFragmentManager()));


        tabLayout = (TabLayout) findViewById(ViewIds.tab_strip);
        // With three pages, a limit of 3 keeps all three page fragments alive while the user
        // switches tabs.
        pager.setOffscreenPageLimit(3);

        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                PelviriaUtils.logMessage("onpage selected " + position);
                if (position == 1) {
                    if (firstPageFragment != null) {
                        firstPageFragment.refreshList();
                    }
                } else if (position == 2) {
                    if (secondPageFragment != null) {
                        secondPageFragment.refreshList();
                    }
                } else {
                    if (membersFragment != null) {
                        membersFragment.refreshList();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // performanceInfo is set by this point, because both the Intent branch and the bundle
        // branch provide it.
        setToolbarTitle(performanceInfo.name);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match the ones read back in onCreate.
        bundle.putSerializable("selectedEmployees", selectedMembers);
        bundle.putSerializable("performanceInfo", performanceInfo);

        bundle.putLong("acadId", academyId);
        bundle.putString("searchString", searchString);
        bundle.putInt("selectedSize", selectedSize);
        bundle.putInt("mode", mode);
    }

    /**
     * Posts one member query and routes the response. A first page (all == 0) replaces the
     * fragment's list and, when refreshLists is set, rebuilds the unit and job pages; any other
     * all value appends to the list.
     */
    private class MembersLoadTask extends AsyncTask<String, String, String> {

        private final MemberSelectFragment fragment;
        private final long academyId, skillOrJobId;
        private final int unitId, all, jobId;
        private final boolean refreshLists;
        private final String searchText;

        MembersLoadTask(MemberSelectFragment fragment, long academyId, long skillOrJobId, int unitId, int jobId, int all, String searchText, boolean refreshLists) {
            this.fragment = fragment;
            this.academyId = academyId;
            this.skillOrJobId = skillOrJobId;
            this.unitId = unitId;
            this.all = all;
            this.jobId = jobId;
            this.refreshLists = refreshLists;
            this.searchText = searchText;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getMain&page=members&skillsRating=true";
            HashMap<String, String> postData = new HashMap<>();
            postData.put("academyId", String.valueOf(academyId));
            postData.put("membersType", "3");
            postData.put("order", "1");
            postData.put("returnDropDowns", "true");
            postData.put("sDropDowns[sType]", "0");
            postData.put("sDropDowns[sAboveUnit]", "0");
            postData.put("sDropDowns[sUnit]", String.valueOf(unitId));
            postData.put("sDropDowns[sJob]", String.valueOf(jobId));
            postData.put("search", searchText);
            postData.put("all", String.valueOf(all));
            // mode is read from the activity at run time, not captured when the task is built.
            if (mode == 0) {
                postData.put("skillId", String.valueOf(skillOrJobId));
            } else {
                postData.put("jobId", String.valueOf(skillOrJobId));
            }
            String result = ApiClient.INSTANCE.post(getApplicationContext(), url, 1, postData, null, true);
            PelviriaUtils.logMessage(result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (s != null) {
                    // Parsed first, so a malformed response goes straight to the catch and shows
                    // the network error.
                    searchResults = Member.parseList(new JSONObject(s));
                    boolean showTabs = false;
                    try {
                        JSONObject object = new JSONObject(s);
                        // If showMessage cannot be read, showTabs stays false rather than failing
                        // the load.
                        showTabs = object.getBoolean("showMessage");
                    } catch (Exception ignored) {
                    }
                    // A page counts as full when its size is a multiple of ten. For example, 20
                    // results means more may follow and 13 means none; 0 also counts as a
                    // multiple.
                    hasMoreResults = searchResults.size() % 10 == 0;
                    // A response without score.ratingType throws here and is handled the same way
                    // as a network failure.
                    fragment.setFilter(RatingType.fromValue(new JSONObject(s).getJSONObject("score").getInt("ratingType")));
                    if (all == 0) {
                        fragment.showMembers(searchResults, hasMoreResults, showTabs);
                        if (refreshLists) {
                            // Both lists are parsed from the same response text, so one request
                            // updates all three pages.
                            secondPageItems = PelviriaUtils.getRatingHelper(Activity_SelectMember.this).parseJobList(s);
                            firstPageItems = PelviriaUtils.getRatingHelper(Activity_SelectMember.this).parseUnits(s);
                            // With search text, the unit and job lists are filtered by it;
                            // otherwise they are shown whole.
                            if (searchString.length() > 0) {
                                if (firstPageList != null) {
                                    firstPageList.filterUnits(firstPageItems, selectedMembers, searchString, showTabs);
                                }
                                if (secondPageList != null) {
                                    secondPageList.filterUnits(secondPageItems, selectedMembers, searchString, showTabs);
                                }
                            } else {
                                if (firstPageList != null) {
                                    firstPageList.showUnits(firstPageItems, selectedMembers, showTabs);
                                }
                                if (secondPageList != null) {
                                    secondPageList.showUnits(secondPageItems, selectedMembers, showTabs);
                                }
                            }
                        }
                    } else {
                        searchResults = Member.parseList(new JSONObject(s));
                        fragment.appendMembers(searchResults, hasMoreResults);
                    }

                } else {
                    // A null result shows the same network error as a parse failure.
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
            if (all > 0)
                return; // no loading state when selecting all
            // The unit and job lists show loading only when they are about to be rebuilt.
            if (secondPageList != null && refreshLists)
                secondPageList.showLoading();
            if (firstPageList != null && refreshLists)
                firstPageList.showLoading();
            if (fragment != null) {
                fragment.showLoading();
            }
        }
    }

    @Override
    public void onBackPressed(MemberSelectFragment fragment, int section) {
        // Closes the member list open inside that page and collapses the page's header; section 2
        // is the job page, and anything else is the unit page.
        if (section == 2) {
            fragment.close();
            secondPageList.collapseHeader();
        } else {
            fragment.close();
            firstPageList.collapseHeader();
        }
    }

    private class SelectMemberPagerAdapter extends FragmentStatePagerAdapter {

        public SelectMemberPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // For main tabs titles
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
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Position 0 is the main member list. Positions 1 and 2 are UnitListFragments
                    // for sections 1 (units) and 2 (jobs), matching the section numbers used in
                    // the callbacks.
                    membersFragment = MemberSelectFragment.newInstance(1, false, null, -1, selectedMembers, true);
                    return membersFragment;
                case 1:
                    firstPageList = UnitListFragment.newInstance(1, 1, true);
                    return firstPageList;
                case 2:
                    secondPageList = UnitListFragment.newInstance(1, 2, true);
                    return secondPageList;
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the adapter can return a restored fragment without calling getItem,
            // so the member fragment reference is refreshed here; the unit lists are picked up
            // through registerUnitFragment instead.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                membersFragment = (MemberSelectFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    @Override
    public void registerUnitFragment(UnitListFragment fragment, int section) {
        // Stores the fragment for its section and fills it at once from the last loaded items,
        // with showTabs false until the next load.
        if (section == 2) {
            secondPageList = fragment;
            secondPageList.showUnits(secondPageItems, selectedMembers, false);
        } else {
            firstPageList = fragment;
            firstPageList.showUnits(firstPageItems, selectedMembers, false);
        }
    }
}
