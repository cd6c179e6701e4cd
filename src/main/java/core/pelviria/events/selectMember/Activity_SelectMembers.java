/*
 * Lets a user pick academy members for an event and then register, unregister or notify them,
 * depending on the "type" extra. A three-tab ViewPager hosts a member list, a unit list and a job
 * list. The fragments call back into this activity, which runs LoadMembersTask to post the
 * academy, event, unit or job filter and search text, then pushes the parsed members, units and
 * jobs back into them. Selection counts reported by the fragments enable the share button, which
 * runs AssignMembersTask with selectedMembers and the optional message. Selection, search, message
 * and ids survive recreation through onSaveInstanceState.
 */
package core.pelviria.events.selectMember;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.AddMessageDialog;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the listener for both list fragment types and the message dialog, so every load, header
 * close and count update routes through here. Type code 2 in the callbacks means the jobs tab and
 * any other value the units tab, matching the codes the pager adapter gives to
 * UnitListFragment.newInstance.
 */
public class Activity_SelectMembers extends PelviriaActivity implements UnitListFragment.UnitListListener, MemberListFragment.MemberListListener, AddMessageDialog.MessageAddedListener {
    /**
     * Unit and job lists parsed from the last refreshing load; empty until that load finishes and
     * replaced, not merged, by each later one.
     */
    private ArrayList<TrainingUnit> jobsList = new ArrayList<>();
    private ArrayList<TrainingUnit> unitsList = new ArrayList<>();
    /**
     * Time in milliseconds of the latest keystroke in the search field, read by the delayed search
     * runnable to decide whether typing has paused.
     */
    public double lastSearchTime;
    private int academyId;
    private int eventId;
    private TextView shareItLabel;
    private TextView employeesLabel;
    private TextView numberLabel;
    private ImageButton shareButton;
    /**
     * Count last reported by a member list fragment; drives the number label and the share
     * button's enabled state, and is restored from saved state.
     */
    private int selectedCount;
    /**
     * Search text sent with member loads; empty until the debounce fires or state is restored, and
     * cleared again by the cancel button.
     */
    private String searchText;
    private EditText searchField;
    private ImageButton messageButton;
    /**
     * Optional note from AddMessageDialog; the assign request includes it only when non-empty.
     */
    private String message;
    private boolean hasMorePages;
    private ViewPager pager;
    private String actionType;
    private TabLayout tabLayout;
    /**
     * Group fragment references are set by the pager adapter and again by onUnitListReady; they
     * are null until then, and onHeaderClicked assumes the matching one exists.
     */
    private UnitListFragment jobsGroupFragment;
    private UnitListFragment unitsGroupFragment;
    private ImageView cancelButton;
    /**
     * Members chosen so far; this one list instance is handed to the fragments and to
     * AssignMembersTask, and it is saved as a Serializable so the selection survives recreation.
     */
    private ArrayList<TrainingRecord> selectedMembers;
    /**
     * membersFragment is the top-level Members tab list; unitsFragment and jobsFragment are the
     * member lists opened inside a unit or job, recorded by onUnitOpened.
     */
    private MemberListFragment membersFragment;
    private MemberListFragment unitsFragment;
    private MemberListFragment jobsFragment;
    /**
     * Members parsed from the most recent response, overwritten by each load.
     */
    private ArrayList<TrainingRecord> fetchedMembers = new ArrayList<>();

    @Override
    public void onUnitOpened(final TrainingUnit unit, int type, MemberListFragment fragment) {
        if (type == 2) {
            jobsFragment = fragment;
        } else {
            unitsFragment = fragment;
        }
    }

    @Override
    public void onMemberListReady(MemberListFragment fragment) {
        if (fragment == null) return;
        LoadMembersTask loadMembersTask = new LoadMembersTask(fragment, academyId, 0, 0, 0, searchText, true);
        loadMembersTask.execute();
    }

    @Override
    public void onHeaderClicked(MemberListFragment fragment, int type) {
        if (type == 2) {
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");

            } else {
                PelviriaUtils.logMessage("has not");
            }
            fragment.closeFragment();
            jobsGroupFragment.removeHeader();
        } else {
            if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            } else {
                PelviriaUtils.logMessage("has not");
            }
            fragment.closeFragment();
            unitsGroupFragment.removeHeader();
        }
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        this.selectedCount = selectedCount;
        numberLabel.setText(Integer.toString(selectedCount));
        shareButton.setEnabled(this.selectedCount > 0);
    }

    @Override
    public void onLoadMoreMembers(MemberListFragment fragment, TrainingUnit unit, int type, int all) {
        if (fragment == null) {
            PelviriaUtils.logMessage("fragment is null");
        }
        int unitId = 0, jobId = 0;
        if (type == 2) {
            jobId = unit.getId();
        } else {
            unitId = unit != null ? unit.getId() : 0;
        }
        LoadMembersTask loadMembersTask = new LoadMembersTask(fragment, academyId, unitId, jobId, all, searchText, true);
        loadMembersTask.execute();
    }

    @Override
    public void onUnitListReady(UnitListFragment fragment, int type) {
        if (type == 2) {
            jobsGroupFragment = fragment;
            // The jobs tab is fed from jobsList.
            // Until the first load finishes, both lists are empty.
            jobsGroupFragment.showUnits(jobsList, selectedMembers, false);
        } else {
            unitsGroupFragment = fragment;
            unitsGroupFragment.showUnits(unitsList, selectedMembers, false);
        }
    }

    @Override
    public void onMemberListWithUnit(MemberListFragment fragment, final TrainingUnit unit, int type) {
        if (fragment == null) return;
        LoadMembersTask loadMembersTask;
        int unitId = 0, jobId = 0;
        if (type == 2) {
            jobId = unit.getId();
        } else {
            unitId = unit.getId();
        }
        loadMembersTask = new LoadMembersTask(fragment, academyId, unitId, jobId, 0, "", true);
        loadMembersTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_select_members);
        searchText = "";
        if (savedInstanceState == null) {
            academyId = ((Application_Pelviria) getApplication()).getCurrentAcademy().getId();
            actionType = getIntent().getExtras().getString("type");
            eventId = getIntent().getExtras().getInt("eventId");
        } else {
            selectedCount = savedInstanceState.getInt("selectedSize");
            searchText = savedInstanceState.getString("searchString", "");
            message = savedInstanceState.getString("message", "");
            academyId = savedInstanceState.getInt("acadId");
            eventId = savedInstanceState.getInt("eventId");
            actionType = savedInstanceState.getString("type");
        }
        cancelButton = (ImageView) findViewById(ViewIds.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the search at once instead of waiting for the debounce, then reloads the
                // Members tab.
                searchField.setText("");
                searchText = "";
                onMemberListReady(membersFragment);
            }
        });
        searchField = (EditText) findViewById(ViewIds.search);
        searchField.setHint(PelviriaUtils.translateText(this, "Search"));
        searchField.clearFocus();
        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search field closes any member list opened inside a unit or job, so
                // both tabs return to their unit lists.
                if (jobsFragment != null) {
                    onHeaderClicked(jobsFragment, 2);
                }
                if (unitsFragment != null) {
                    onHeaderClicked(unitsFragment, 1);
                }
            }
        });
        searchField.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(final CharSequence s, int start, int before, int count) {
                        lastSearchTime = System.currentTimeMillis();
                        // Search only once typing has paused for two seconds
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Each keystroke schedules its own check, and only the check
                                // posted after the last keystroke finds two quiet seconds. With
                                // keys at 0 ms and 1500 ms, the check at 2000 ms sees 1500 > 0 and
                                // quits; the one at 3500 ms sees 1500 > 1500 is false and
                                // searches.
                                if (lastSearchTime > System.currentTimeMillis() - 2000)
                                    return;
                                searchText = s.toString();
                                onMemberListReady(membersFragment);
                            }
                        }, 2000);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
        );
        if (savedInstanceState != null) {
            selectedMembers = (ArrayList<TrainingRecord>) savedInstanceState.getSerializable("selectedEmployees");
        } else {
            selectedMembers = new ArrayList<>();
        }
        pager = (ViewPager) findViewById(ViewIds.pager);
        pager.setAdapter(new MembersPagerAdapter(getSupportFragmentManager()));
        tabLayout = (TabLayout) findViewById(ViewIds.tab_strip);
        // There are only three pages, so a limit of three keeps every tab's fragment alive and the
        // fragment fields stay valid while switching tabs.
        pager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        PelviriaUtils.logMessage("onpage selected " + position);
                        // Redraws the member list in the newly selected tab so that selections
                        // made on another tab show as checked.
                        if (position == 1) {
                            if (unitsFragment != null) {
                                unitsFragment.refreshAdapter();
                            }
                        } else if (position == 2) {
                            if (jobsFragment != null)
                                jobsFragment.refreshAdapter();
                        } else {
                            if (membersFragment != null)
                                membersFragment.refreshAdapter();
                        }

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }

        );
        messageButton = (ImageButton) findViewById(ViewIds.message);
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current message, which may be null, and returns the
                // edited text through onMessageAdded.
                AddMessageDialog.newInstance(message).show(getSupportFragmentManager(), AddMessageDialog.TAG);
            }
        });
        shareItLabel = findViewById(ViewIds.share_it);
        shareItLabel.setText(PelviriaUtils.translateText(this, "Share it to"));
        shareItLabel.setTypeface(PelviriaUtils.typeface);
        employeesLabel = findViewById(ViewIds.employees);
        employeesLabel.setText(PelviriaUtils.translateText(this, "Employees"));
        employeesLabel.setTypeface(PelviriaUtils.typeface);
        numberLabel = findViewById(ViewIds.number);
        numberLabel.setTypeface(PelviriaUtils.typeface);
        numberLabel.setText(Integer.toString(selectedCount));
        shareButton = (ImageButton) findViewById(ViewIds.share);
        shareButton.requestFocus();
        shareButton.setOnClickListener(assignClickListener);
        shareButton.setEnabled(this.selectedCount > 0);
        String buttonString, titleString;
        // Picks the icon and labels for the action; any type not listed gets the notify look, and
        // the unassign types also hide the message button.
        switch (actionType) {
            case "event_assign":
            case "virtual_assign": {
                shareButton.setImageResource(R.drawable.register_users_icon_2_phone);
                buttonString = "Register Users";
                titleString = "Register Event to";
                break;
            }
            case "event_unassign":
            case "virtual_unassign": {
                shareButton.setImageResource(R.drawable.unregister_users_icon_2_phone);
                messageButton.setVisibility(View.GONE);
                buttonString = "UnRegister Users";
                titleString = "Unregister Event to";
                break;
            }
            case "event_notify":
            case "virtual_notify":
            default: {
                shareButton.setImageResource(R.drawable.notify_users_icon_2_phone);
                buttonString = "Notify Users";
                titleString = "Announce Event to";
                break;
            }
        }
        // Replaces the label text set above with the action-specific title.
        shareItLabel.setText(PelviriaUtils.translateSafe(titleString));
        setToolbarTitle(PelviriaUtils.translateSafe(buttonString));
        setupActionBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selectedEmployees", selectedMembers);
        outState.putInt("acadId", academyId);
        outState.putString("searchString", searchText);
        outState.putString("message", message);
        outState.putString("type", actionType);
        outState.putInt("eventId", eventId);
        outState.putInt("selectedSize", selectedCount);

    }

    @Override
    public void onMessageAdded(String message) {
        this.message = message;
    }


    @Override
    public void onMemberSelected(TrainingRecord member) {

    }

    /**
     * Builds the three tabs: position 0 is members, 1 is units (type 1) and 2 is jobs (type 2),
     * and each new fragment is stored in the activity's fields.
     */
    private class MembersPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Instantiates a new pager adapter for the members, units and jobs tabs.
         *
         * @param fm the fragment manager
         */
        public MembersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {

            // Flags derived from actionType are passed to every tab so its rows render for the
            // current action.
            boolean unassignMode = "event_unassign".equals(actionType) || "virtual_unassign".equals(actionType);
            boolean actionIsNotify = "event_notify".equals(actionType) || "virtual_notify".equals(actionType);
            switch (position) {
                case 0:
                    membersFragment = MemberListFragment.newInstance(1, false, null, -1, selectedMembers, false, unassignMode, actionIsNotify);
                    return membersFragment;
                case 1:
                    unitsGroupFragment = UnitListFragment.newInstance(1, 1, false, unassignMode, actionIsNotify);
                    return unitsGroupFragment;
                case 2:
                    jobsGroupFragment = UnitListFragment.newInstance(1, 2, false, unassignMode, actionIsNotify);
                    return jobsGroupFragment;
            }
            // ViewPager asks only for positions below getCount, so this is reached only outside
            // 0..2.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return PelviriaUtils.translateText(Activity_SelectMembers.this, "Members");
                case 1:
                    return PelviriaUtils.translateText(Activity_SelectMembers.this, "Units");

                case 2:
                    return PelviriaUtils.translateText(Activity_SelectMembers.this, "Jobs");
            }
            return "";
        }
    }

    /**
     * Posts one member query in the background and, on the UI thread, either replaces or appends
     * to the target fragment's rows. An allMembers value of 0 means a fresh first page; any other
     * value means a further page. The task keeps its own academyId and search text but reads
     * eventId and actionType from the activity when it runs.
     */
    private class LoadMembersTask extends AsyncTask<String, String, String> {
        private final int jobId;
        private final int unitId;
        private final int allMembers;
        private final MemberListFragment targetFragment;
        private final int academyId;
        /**
         * Every caller passes true, so each first-page load also reparses the unit and job lists.
         */
        private final boolean refreshLists;
        private final String searchText;

        /**
         * Instantiates a new load members task.
         */
        LoadMembersTask(MemberListFragment targetFragment, int academyId, int unitId, int jobId, int allMembers, String searchText, boolean refreshLists) {
            this.targetFragment = targetFragment;
            this.academyId = academyId;
            this.unitId = unitId;
            this.jobId = jobId;
            this.allMembers = allMembers;
            this.refreshLists = refreshLists;
            this.searchText = searchText;
        }


        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected String doInBackground(String... message) {
            // Sorted by name; unit and job ids are 0 when none was chosen, and the unassign types
            // add only_assigned=1.
            String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getMain&page=individual";
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("academyId", String.valueOf(academyId));
            params.put("id", String.valueOf(eventId));
            params.put("sorting", "name");
            params.put("sorting_type", "1");
            params.put("returnDropDowns", "true");
            params.put("type", actionType);
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");
            params.put("sDropDowns[sUnit]", String.valueOf(unitId));
            params.put("sDropDowns[sJob]", String.valueOf(jobId));
            params.put("onlyReg", "0");
            params.put("hasCompleted", "0");
            params.put("academyMembers", "0");
            params.put("search", searchText);
            params.put("all", String.valueOf(allMembers));
            if ("event_unassign".equals(actionType) || "virtual_unassign".equals(actionType)) {
                params.put("only_assigned", "1");
            }
            // The raw response string is returned; onPostExecute treats null as a network failure.
            String s = ApiClient.INSTANCE.post(getApplicationContext(), url, 1, params, null, true);
            PelviriaUtils.logMessage(s);
            return s;
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                if (result != null) {
                    fetchedMembers = PelviriaUtils.getRatingHelper(Activity_SelectMembers.this).parseTrainees(result);
                    boolean showMessage = false;
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        // A missing or unparseable showMessage leaves the flag false.
                        showMessage = resultObj.getBoolean("showMessage");
                    } catch (Exception e) {
                    }
                    // A full page of ten rows is taken to mean more may follow: 10 rows gives
                    // true, 7 gives false.
                    hasMorePages = fetchedMembers.size() % 10 == 0;

                    // First page: replace the rows and, when refreshLists is set, reparse units
                    // and jobs from the same response.
                    if (allMembers == 0) {
                        targetFragment.setMembers(fetchedMembers, hasMorePages, showMessage);
                        if (refreshLists) {
                            jobsList = PelviriaUtils.getRatingHelper(Activity_SelectMembers.this).parseJobList(result);
                            unitsList = PelviriaUtils.getRatingHelper(Activity_SelectMembers.this).parseUnits(result);

                            // Uses the activity's current search text, not the task's copy, to
                            // choose between filtered and plain unit lists.
                            if (Activity_SelectMembers.this.searchText.length() > 0) {
                                if (unitsGroupFragment != null) {
                                    unitsGroupFragment.filterUnits(unitsList, selectedMembers, Activity_SelectMembers.this.searchText, showMessage);
                                }
                                if (jobsGroupFragment != null)
                                    jobsGroupFragment.filterUnits(jobsList, selectedMembers, Activity_SelectMembers.this.searchText, showMessage);

                            } else {
                                if (unitsGroupFragment != null)
                                    unitsGroupFragment.showUnits(unitsList, selectedMembers, showMessage);
                                if (jobsGroupFragment != null)
                                    jobsGroupFragment.showUnits(jobsList, selectedMembers, showMessage);
                            }
                        }
                    } else {
                        // Further page: the parsed rows are appended to the target fragment.
                        fetchedMembers = PelviriaUtils.getRatingHelper(Activity_SelectMembers.this).parseTrainees(result);
                        targetFragment.appendMembers(fetchedMembers, hasMorePages);
                    }
                } else {
                    PelviriaUtils.showNetworkError(Activity_SelectMembers.this);
                }

            } catch (Exception e) {
                // Any parsing or fragment failure is logged and reported to the user the same way
                // as a null response.
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(Activity_SelectMembers.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Appending keeps the current rows visible, so no loading state is shown.
            if (allMembers > 0) return;
            if (jobsGroupFragment != null && refreshLists) {
                jobsGroupFragment.showLoading();
            }
            if (unitsGroupFragment != null && refreshLists) {
                unitsGroupFragment.showLoading();
            }
            if (targetFragment != null) {
                targetFragment.showLoading();
            }
        }
    }

    private View.OnClickListener assignClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Disabled first so a second tap cannot start a duplicate request; AssignMembersTask
            // re-enables it only on failure.
            shareButton.setEnabled(false);
            addTask(new AssignMembersTask(actionType, academyId, eventId, selectedMembers, message).execute());
        }
    };

    /**
     * Sends the final assign, unassign or notify request; notify and unknown types post to
     * postAssign, with the action given in the type parameter.
     */
    private class AssignMembersTask extends AsyncTask<String, String, String> {
        private final ArrayList<TrainingRecord> members;
        private final String actionType;
        private final int academyId;
        private final String message, endpointAction;
        private final int eventId;
        private String requestUrl = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?page=individual&action=";

        public AssignMembersTask(String type, int academyId, int eventId, ArrayList<TrainingRecord> members, String message) {

            this.actionType = type;
            switch (actionType) {
                case "event_assign":
                case "virtual_assign": {
                    this.endpointAction = "postAssign";
                    break;
                }
                case "event_unassign":
                case "virtual_unassign": {
                    this.endpointAction = "postUnAssign";
                    break;
                }
                case "event_notify":
                case "virtual_notify":
                default: {
                    this.endpointAction = "postAssign";
                    break;
                }
            }
            this.academyId = academyId;
            this.eventId = eventId;
            // Keeps the caller's list itself, so the ids sent are those selected when
            // doInBackground runs.
            this.members = members;
            this.message = message;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected String doInBackground(String... params) {
            String message = this.message;
            HashMap<String, String> tmpParams = new HashMap<String, String>();
            tmpParams.put("academyId", String.valueOf(academyId));
            tmpParams.put("type", this.actionType);
            tmpParams.put("id", String.valueOf(eventId));

            if (!TextUtils.isEmpty(message))
                tmpParams.put("message", message);

            // Members are sent as indexed keys; for example, two members give members[0] and
            // members[1], each holding that member's id.
            int i = 0;
            for (TrainingRecord member : this.members) {
                tmpParams.put("members[" + i + "]", String.valueOf(member.getId()));
                i++;
            }


            return ApiClient.INSTANCE.post(Activity_SelectMembers.this, requestUrl + endpointAction, 1, tmpParams, null, true);

        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            PelviriaUtils.logMessage("RETURN:" + result);
            // A non-empty reply counts as success and closes the screen; an empty or null reply
            // shows the network error and re-enables the share button.
            if (!TextUtils.isEmpty(result)) {
                Activity_SelectMembers.this.finish();
            } else {
                PelviriaUtils.showNetworkError(Activity_SelectMembers.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareButton.setEnabled(true);
                    }
                });
            }
        }

    }
}
