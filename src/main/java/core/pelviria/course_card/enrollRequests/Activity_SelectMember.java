/*
 * Shows a course's pending enrollment requests on three tabs (Employees, Units, Jobs) and lets the
 * user approve or decline one request. The pager adapter creates one request-list fragment and two
 * unit-list fragments. Those fragments call back into this activity when they are ready, when a
 * unit or job is opened, or when they need more rows, and each of these callbacks starts a
 * LoadEnrollRequestsTask. That task fetches the request list and the dropdown data together, fills
 * the calling fragment and, on a first page, rebuilds the unit and job lists. Picking a request
 * opens a bottom sheet whose action runs EnrollActionTask, which removes the row from the
 * Employees list on success.
 */
package core.pelviria.course_card.enrollRequests;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.job_training.TrainingUnit;
import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.ActionItem;
import core.pelviria.utils.ActionsBottomSheet;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_SelectMember extends PelviriaActivity implements UnitListFragment.UnitListListener, EnrollRequestsFragment.EnrollRequestsListener, ActionsBottomSheet.ActionListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Member list passed unchanged to every fragment and load; it is created empty on first launch
     * and restored from the saved state after recreation.
     */
    private ArrayList<Member> selectedEmployees;
    /**
     * Job and unit lists parsed from the dropdown response of the latest first-page load; they are
     * empty until that load finishes.
     */
    private ArrayList<TrainingUnit> jobItems = new ArrayList<>();
    private ArrayList<TrainingUnit> unitItems = new ArrayList<>();

    private ArrayList<Member> requests = new ArrayList<>();

    private ImageView cancelButton;
    private EditText searchField;
    /**
     * Fragment references stay null until the pager adapter or a fragment callback supplies them,
     * so every use of them is guarded or depends on that order.
     */
    private UnitListFragment unitsFragment;
    private UnitListFragment jobsFragment;
    private EnrollRequestsFragment employeesMemberFragment;
    private EnrollRequestsFragment unitsMemberFragment;
    private EnrollRequestsFragment jobsMemberFragment;
    /**
     * Time in milliseconds of the latest keystroke that qualified for a search; the delayed search
     * runnable compares against it to skip stale runs.
     */
    public double lastSearchTime;
    private String searchString;
    /**
     * Count reported through updatePendingCount and kept across recreation through the saved
     * state.
     */
    private int selectedSize;
    private boolean hasMore;
    private long academyId;
    private int courseId;

    @Override
    public void onFragmentReady(UnitListFragment fragment, int type) {
        // Type 2 is treated as the job list and any other value as the unit list. The lists shown
        // here are whatever the last load parsed, which is empty if no load has finished yet.
        if (type == 2) {
            jobsFragment = fragment;
            jobsFragment.showUnits(jobItems, selectedEmployees, false);
        } else {
            unitsFragment = fragment;
            unitsFragment.showUnits(unitItems, selectedEmployees, false);
        }
    }

    @Override
    public void onListReady(EnrollRequestsFragment fragment) {
        // The search listeners call this with employeesMemberFragment, which is null until the
        // pager has created the Employees page, so a null fragment skips the load.
        if (fragment == null) return;
        // Unit id, job id and offset are all 0, so this asks for the first page of requests
        // without a unit or job filter; refreshFilters also rebuilds the unit and job lists.
        addTask(new Activity_SelectMember.LoadEnrollRequestsTask(fragment, academyId, courseId, 0, 0, 0, searchString, true).execute());
    }

    @Override
    public void onUnitOpened(TrainingUnit unit, int type, EnrollRequestsFragment fragment) {
        // Records which fragment shows the members of the opened job or unit, so page changes can
        // refresh it and back navigation can close it.
        if (type == 2) {
            jobsMemberFragment = fragment;
        } else {
            unitsMemberFragment = fragment;
        }
    }

    @Override
    public void onLoadMoreRequests(EnrollRequestsFragment fragment, TrainingUnit unit, int type, int offset) {
        if (fragment == null) PelviriaUtils.logMessage("fragment is null");
        // Only one of the two ids is set and the other stays 0. For example, type 2 with a unit
        // whose id is 7 sends jobId=7 and unitId=0.
        int jobId = 0;
        int unitId = 0;
        if (type == 2) {
            jobId = unit.getId();
        } else {
            unitId = unit.getId();
        }

        // A non-zero offset makes onPostExecute append rows with addMoreRequests and makes
        // onPreExecute skip the loading indicators.
        addTask(new Activity_SelectMember.LoadEnrollRequestsTask(fragment, academyId, courseId, unitId, jobId, offset, searchString, true).execute());
    }

    @Override
    public void showUnitHeader(EnrollRequestsFragment fragment, TrainingUnit unit, int type) {
        if (fragment == null) return;
        int jobId = 0;
        int unitId = 0;
        if (type == 2) {
            jobId = unit.getId();
        } else {
            unitId = unit.getId();
        }
        // Passes an empty search instead of searchString, so the opened unit or job lists all of
        // its pending requests whatever is typed in the search field.
        addTask(new Activity_SelectMember.LoadEnrollRequestsTask(fragment, academyId, courseId, unitId, jobId, 0, "", true).execute());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These values let the restore branch of onCreate rebuild the screen without reading the
        // intent extras again.
        outState.putSerializable("selectedEmployees", selectedEmployees);
        outState.putSerializable("courseId", courseId);
        outState.putLong("acadId", academyId);
        outState.putString("searchString", searchString);
        outState.putInt("selectedSize", selectedSize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skills_and_jobs_performance_select_member);
        // Starts as an empty string so later length checks never see null; the restore branch uses
        // the same empty default.
        searchString = "";
        // The first launch needs the intent extras to carry acadId and courseId.
        if (savedInstanceState == null) {
            academyId = getIntent().getExtras().getLong("acadId");
            selectedEmployees = new ArrayList<>();
            courseId = this.getIntent().getExtras().getInt("courseId");
        } else {
            selectedSize = savedInstanceState.getInt("selectedSize");
            searchString = savedInstanceState.getString("searchString", "");
            academyId = savedInstanceState.getLong("acadId");
            selectedEmployees = (ArrayList<Member>) savedInstanceState.getSerializable("selectedEmployees");
            courseId = savedInstanceState.getInt("courseId");
        }

        cancelButton = (ImageView) findViewById(ViewIds.cancel);
        // Clears the search and reloads the Employees list at once. setText("") also fires
        // onTextChanged with length 0, which schedules one more delayed reload with an empty
        // query.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchField.setText("");
                searchString = "";
                onListReady(employeesMemberFragment);
            }
        });

        searchField = (EditText) findViewById(ViewIds.search);
        searchField.setHint(PelviriaUtils.translateText(this, "Search"));
        searchField.clearFocus();
        // Tapping the field closes any open job or unit member list, so the user returns to the
        // top-level lists before searching.
        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jobsMemberFragment != null) {
                    onBackClicked(jobsMemberFragment, 2);
                }
                if (unitsMemberFragment != null) {
                    onBackClicked(unitsMemberFragment, 1);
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
                // Only an empty field or more than three characters triggers a search. For
                // example, "abc" does nothing, while "abcd" or clearing the field schedules a
                // reload.
                if (s.length() > 3 || s.length() == 0) {
                    searchString = s.toString().trim();
                    try {
                        searchString = searchString.replace(" ", "+");
                    } catch (Exception ex) {
                        PelviriaUtils.logException(ex);
                        return;
                    }
                    // Every qualifying keystroke updates this stamp, so only the runnable posted
                    // by the last keystroke finds it old enough to continue.
                    lastSearchTime = System.currentTimeMillis();
                    final String query = s.toString().trim();

                    // Search only once typing has paused for two seconds
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Example: keystrokes at t=0 and t=1500. The first runnable runs at
                            // 2000, sees 1500 > 0 and returns. The second runs at 3500, sees 1500
                            // is not > 1500 and goes on to search.
                            if (lastSearchTime > System.currentTimeMillis() - 2000) {
                                return;
                            }

                            // This overwrites the trimmed, "+"-joined value from above with the
                            // trimmed text of this keystroke, so the request uses plain spaces.
                            searchString = query;

                            // Reloads only the Employees list with the new query; the unit and job
                            // lists are filtered again inside that load's onPostExecute.
                            onListReady(employeesMemberFragment);

                        }
                    }, 2000);
                }
            }

        });

        viewPager = (ViewPager) findViewById(ViewIds.pager);
        viewPager.setAdapter(new Activity_SelectMember.SelectMemberPagerAdapter(getSupportFragmentManager()));

        tabLayout = (TabLayout) findViewById(ViewIds.tab_strip);

        // The pager has three pages, so a limit of 3 keeps every page alive and the fragment
        // references held here stay attached.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                PelviriaUtils.logMessage("onpage selected " + position);

                // Positions follow getPageTitle: 0 is Employees, 1 is Units and 2 is Jobs. Each
                // position refreshes the member list shown on that page, if one is open.
                if (position == 1) {
                    if (unitsMemberFragment != null) {
                        unitsMemberFragment.refreshList();
                    }
                } else if (position == 2) {
                    if (jobsMemberFragment != null) {
                        jobsMemberFragment.refreshList();
                    }
                } else {
                    if (employeesMemberFragment != null) {
                        employeesMemberFragment.refreshList();
                    }

                }

            }
        });

        setToolbarTitle(PelviriaUtils.translateSafe("Pending Enrollment Requests"));

    }

    @Override
    public void updatePendingCount(int count) {
        selectedSize = count;
    }

    @Override
    public void onRequestSelected(Member choosedEmployee) {

        // mutate() gives this drawable its own state, so the grey tint does not change other uses
        // of the same resource.
        Drawable verify = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.content_approve_check).mutate());
        int p = Color.parseColor("#a3acb1");
        DrawableCompat.setTint(DrawableCompat.unwrap(verify), p);

        // The tags must match the cases in onActionChosen, or the chosen action is ignored.
        List<ActionItem> actionItems = Arrays.asList(
                new ActionItem(verify, PelviriaUtils.translateText(this, "Approve"), "approveTag"),
                new ActionItem(R.drawable.delete_ic_phone, PelviriaUtils.translateText(this, "Decline"), "declineTag"));

        ArrayList<ActionItem> arrayList = new ArrayList<>();
        arrayList.addAll(actionItems);
        // The selected member goes along as the payload and comes back in onActionChosen, which
        // reads its id from it.
        ActionsBottomSheet bottomSheet = ActionsBottomSheet.newInstance(arrayList, choosedEmployee);

        showDialogFragment(bottomSheet);
    }

    @Override
    public void onActionChosen(String tag, Serializable payload) {
        // The payload is cast to Member for both known tags; any other tag does nothing.
        switch (tag) {
            case "approveTag":
                new EnrollActionTask(((Member) payload).id, courseId, true).execute();
                break;
            case "declineTag":
                new EnrollActionTask(((Member) payload).id, courseId, false).execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackClicked(EnrollRequestsFragment fragment, int type) {
        // Both branches remove the member list. Type 2 then hides the job list header and any
        // other type hides the unit list header, so the matching list fragment must already exist.
        if (type == 2) {
            fragment.removeFragment();
            jobsFragment.hideHeader();
        } else {
            fragment.removeFragment();
            unitsFragment.hideHeader();
        }
    }

    private class SelectMemberPagerAdapter extends FragmentStatePagerAdapter {

        public SelectMemberPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof EnrollRequestsFragment) {
                employeesMemberFragment = (EnrollRequestsFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return PelviriaUtils.translateText(Activity_SelectMember.this, "Employees");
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

                    employeesMemberFragment = EnrollRequestsFragment.newInstance(1, false, null, -1, selectedEmployees, true);
                    return employeesMemberFragment;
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

    /**
     * Loads one page of pending requests for a fragment and, when asked, rebuilds the unit and job
     * filter lists from the dropdown data.
     */
    private class LoadEnrollRequestsTask extends AsyncTask<String, String, Pair<String, String>> {
        private final EnrollRequestsFragment fragment;
        private final boolean refreshFilters;
        private final long academyId;
        private final String search;
        private final long courseId;
        private final int jobId;
        private final int unitId;
        private final int offset;

        /**
         * unitId or jobId set to 0 means no filter on that field, and an offset of 0 means the
         * first page.
         */
        LoadEnrollRequestsTask(EnrollRequestsFragment fragment, long academyId, long courseId, int unitId, int jobId, int offset, String search, boolean refreshFilters) {
            this.fragment = fragment;
            this.academyId = academyId;
            this.courseId = courseId;
            this.unitId = unitId;
            this.jobId = jobId;
            this.offset = offset;
            this.refreshFilters = refreshFilters;
            this.search = search;
        }

        @Override
        protected Pair<String, String> doInBackground(String... params) {
            // Runs two blocking POSTs one after the other on the background thread and returns
            // both response bodies as a pair for onPostExecute.
            String path = PelviriaUtils.mobileBaseUrl + "mobile/course_card.php";

            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("action", "get_wait_enroll_list");
            hashMap.put("search", search);
            hashMap.put("unitId", String.valueOf(unitId));
            hashMap.put("jobId", String.valueOf(jobId));
            hashMap.put("offset", String.valueOf(offset));
            hashMap.put("courseId", String.valueOf(courseId));
            String response = ApiClient.INSTANCE.post(getApplicationContext(), path, 1, hashMap, null, true);
            PelviriaUtils.logMessage(response);


            // Every dropdown filter is 0 with init set to true, so the response carries the full
            // unit and job lists that onPostExecute parses.
            HashMap<String, String> hashMapDropdown = new HashMap<String, String>();
            hashMapDropdown.put("academyId", String.valueOf(academyId));
            hashMapDropdown.put("page", "course_approve_enrollment");
            hashMapDropdown.put("membersType", String.valueOf(3));
            hashMapDropdown.put("sDropDowns[sType]", String.valueOf(0));
            hashMapDropdown.put("sDropDowns[sAboveUnit]", String.valueOf(0));
            hashMapDropdown.put("sDropDowns[sUnit]", String.valueOf(0));
            hashMapDropdown.put("sDropDowns[sJob]", String.valueOf(0));
            hashMapDropdown.put("init", "true");
            String responseDropdown = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(),
                    PelviriaUtils.mobileBaseUrl + "academies/panel/organize/dropdowns.php", 1, hashMapDropdown, null, true);

            PelviriaUtils.logMessage(responseDropdown);

            return new Pair<>(response, responseDropdown);
        }

        @Override
        protected void onPostExecute(Pair<String, String> responses) {
            super.onPostExecute(responses);
            try {
                if (responses != null) {
                    // The response must contain a "data" object with "hasMore"; a parse failure or
                    // a missing key falls to the catch, which shows a network error.
                    JSONObject jsonData = (new JSONObject(responses.first)).getJSONObject("data");
                    requests = Member.parseList(jsonData);
                    boolean error = false;
                    // "error" is optional and counts as false when it is absent or not a boolean.
                    try {
                        error = jsonData.getBoolean("error");
                    } catch (Exception ex) {
                    }
                    hasMore = jsonData.getBoolean("hasMore");
                    // Offset 0 replaces the fragment's rows; any other offset appends the parsed
                    // rows as the next page.
                    if (offset == 0) {
                        fragment.setRequests(requests, hasMore, error);
                        if (refreshFilters) {
                            jobItems = PelviriaUtils.getRatingHelper(Activity_SelectMember.this).parseJobList(responses.second);
                            unitItems = PelviriaUtils.getRatingHelper(Activity_SelectMember.this).parseUnits(responses.second);

                            // With a non-empty search the unit and job lists are filtered by it;
                            // otherwise they are shown whole.
                            if (searchString.length() > 0) {
                                if (unitsFragment != null) {
                                    unitsFragment.filterUnits(unitItems, selectedEmployees, searchString, error);
                                }

                                if (jobsFragment != null) {
                                    jobsFragment.filterUnits(jobItems, selectedEmployees, searchString, error);
                                }
                            } else {
                                if (unitsFragment != null) {
                                    unitsFragment.showUnits(unitItems, selectedEmployees, error);
                                }

                                if (jobsFragment != null) {
                                    jobsFragment.showUnits(jobItems, selectedEmployees, error);
                                }
                            }
                        }
                    } else {
                        requests = Member.parseList(jsonData);
                        fragment.addMoreRequests(requests, hasMore);
                    }

                } else {
                    PelviriaUtils.showNetworkError(Activity_SelectMember.this);
                }
            } catch (Exception ex) {
                PelviriaUtils.logException(ex);
                PelviriaUtils.showNetworkError(Activity_SelectMember.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paging loads show no loading indicators, so the rows already on screen stay visible
            // while more are fetched.
            if (offset > 0) {
                return;
            }
            // The unit and job lists show loading only when this load will rebuild them.
            if (Activity_SelectMember.this.jobsFragment != null && refreshFilters) {
                Activity_SelectMember.this.jobsFragment.showLoading();
            }

            if (Activity_SelectMember.this.unitsFragment != null && refreshFilters) {
                Activity_SelectMember.this.unitsFragment.showLoading();
            }

            if (fragment != null) {
                fragment.showLoading();
            }
        }
    }

    /**
     * Sends an approve or decline for one user's enrollment request and, on success, removes that
     * user's row from the Employees list.
     */
    private class EnrollActionTask extends AsyncTask<String, Void, String> {
        private final long userId;
        private final int courseId;
        private final String action;

        public EnrollActionTask(long userId, int courseId, boolean approve) {
            this.userId = userId;
            this.courseId = courseId;
            // The boolean only chooses which action name is sent to the server.
            this.action = approve ? "acceptUserEnrollRequest" : "rejectUserEnrollRequest";
        }

        @Override
        protected String doInBackground(String... strings) {
            String path = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php";
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("action", this.action);
            hashMap.put("userId", String.valueOf(userId));
            hashMap.put("courseId", String.valueOf(courseId));
            hashMap.put("page", "courseWaitEnrollList");

            String response = ApiClient.INSTANCE.post(getApplicationContext(), path, 1, hashMap, null, true);
            PelviriaUtils.logMessage(response);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject resultJson = new JSONObject(s);
                int status = resultJson.optInt("status", -1);
                // Status 0 counts as success. A missing status defaults to -1 and counts as
                // failure, and a body that is not JSON falls to the catch; both show a network
                // error.
                if (status == 0) {
                    employeesMemberFragment.removeRequest(userId);
                } else {
                    PelviriaUtils.showNetworkError(Activity_SelectMember.this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                PelviriaUtils.showNetworkError(Activity_SelectMember.this);
            }
        }
    }
}
