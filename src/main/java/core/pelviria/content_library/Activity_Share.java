/*
 * Lets the user pick recipients for one item, identified by elementId, and posts the share request
 * to the server. The share_type extra picks the variant. Type 256 shows employees, units and jobs
 * tabs. Type 512 shows a single friends tab. Every other value shows friends plus academies, and
 * 1024 also shows the academies counter and sends the chosen academies. Child pages call back
 * through the listener interfaces to request loads, and ShareLoadTask routes each parsed reply
 * into whichever fragments the fragment fields hold. The search string, the selected members and
 * the selected academies are state shared by loading and sending, and a non-null reply to the
 * share post closes the screen.
 */
package core.pelviria.content_library;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every page of the pager reports to this activity through the four listener interfaces, so the
 * activity is the single place where requests are started and their replies are dispatched.
 */
public class Activity_Share extends PelviriaActivity
        implements UnitListFragment.UnitActionListener,
        ShareMembersFragment.MemberActionListener, AddMessageDialog.MessageAddedListener,
        ShareAcademiesFragment.AcademySelectionListener{
    /**
     * Job and unit lists parsed from the most recent load that had resetList set. They are kept so
     * a units or jobs page that registers later through loadUnits can be filled without a new
     * request; both are empty before the first such load.
     */
    private ArrayList<TrainingUnit> jobs = new ArrayList<>();
    private ArrayList<TrainingUnit> units = new ArrayList<>();
    /**
     * Holds the page of members parsed from the latest reply and is overwritten on every load,
     * first or load-more.
     */
    private ArrayList<TrainingRecord> loadedEmployees = new ArrayList<>();
    /**
     * Wall-clock milliseconds of the latest keystroke in the search field. Each delayed search
     * runnable compares against it to tell whether a newer keystroke has arrived since it was
     * posted.
     */
    public double lastSearchTypedTime;
    /**
     * Derived from the size of the last parsed page in ShareLoadTask.onPostExecute and passed to
     * the members page with each load.
     */
    private boolean hasMoreResults;
    private int elementId;
    /**
     * Number of selected members as reported by the members page. It is restored from the saved
     * state and is the only value that enables or disables the share button.
     */
    private int selectedCount;
    private int academyId;
    private String searchString;
    private TextView selectedCountText;
    private EditText searchField;
    /**
     * Read from the intent or the saved state. 256, 512 and 1024 each choose their own tabs, load
     * endpoints and send payload. Any other value uses the adapter's default two pages, but
     * neither loadMembers nor the share button sends anything for it.
     */
    private int shareType;
    private TextView shareItLabel;
    private TextView employeesLabel;
    private ViewPager pager;
    private ShareMembersFragment employeesFragment;
    private UnitListFragment unitsFragment, jobsFragment;
    private ImageButton shareButton,messageButton;
    private ImageView cancelButton;
    /**
     * Optional note for the share. It starts empty, is replaced through onMessageAdded, and is
     * sent as lists[message] or as message depending on the share type.
     */
    private String message = "";
    /**
     * Members chosen for sharing. instantiateItem replaces it with the members page's own
     * selection list, so the send step reads whichever list that page holds.
     */
    private ArrayList<TrainingRecord> selectedEmployees;
    private Activity_Share activity;
    /**
     * Member sub-lists opened inside the units and jobs pages, recorded by onUnitOpened. Both stay
     * null until a unit or job is opened, and every use checks for that.
     */
    private ShareMembersFragment unitsListFragment, jobsListFragment;
    private TabLayout tabStrip;
    /**
     * academies holds the most recently parsed academies list. selectedAcademies is handed to the
     * academies page, and for type 1024 its entries are sent as lists[academiesShareAccess].
     */
    private ArrayList<Academy> academies, selectedAcademies;
    private int academiesCount;
    private TextView academiesLabel, academiesCountText;

    private ShareAcademiesFragment academiesFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_share);
        activity = this;

        selectedAcademies = new ArrayList<>();
        searchString = "";
        Category category = null;
        LibraryItem element = null;

        // A fresh launch reads its input from the intent extras, which must be present, and takes
        // the current academy from the application. A recreated activity reads the same values
        // back from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
                category = (Category) getIntent().getExtras().getSerializable("category");
                element = (LibraryItem) getIntent().getExtras().getSerializable("element");
                elementId = getIntent().getExtras().getInt("elementId");

                shareType = getIntent().getExtras().getInt("share_type");
                academyId = ((Application_Pelviria) getApplication()).getCurrentAcademy().getId();
        }else{
            selectedCount = savedInstanceState.getInt("selectedSize");

            shareType = savedInstanceState.getInt("share_type");

            category = (Category) savedInstanceState.getSerializable("category");
            element = (LibraryItem) savedInstanceState.getSerializable("element");
            elementId = savedInstanceState.getInt("elementId");

            searchString = savedInstanceState.getString("searchString","");
            message = savedInstanceState.getString("message","");

            academyId = savedInstanceState.getInt("acadId");

            // Unchecked cast; the key holds the ArrayList that onSaveInstanceState stored under
            // the same name.
            selectedAcademies = (ArrayList<Academy>) savedInstanceState.getSerializable("selectedAcademies");
            academiesCount = savedInstanceState.getInt("academies_size");

        }

        setTitle(PelviriaUtils.translateSafe("Share"));

        setupActionBar();
        academies = new ArrayList<>();

        messageButton = (ImageButton)findViewById(ViewIds.message);
        // Opens the message dialog pre-filled with the current message. The edited text comes back
        // through onMessageAdded.
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddMessageDialog.newInstance(message).show(getSupportFragmentManager(),AddMessageDialog.TAG);
            }
        });

        cancelButton = (ImageView)findViewById(ViewIds.cancel);

        // Clears the search and reloads the members page at once. setText also fires the text
        // watcher below, which then schedules its own delayed search with the now empty text.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchField.setText("");
                searchString = "";
                loadMembers(employeesFragment);
            }
        });

        searchField = (EditText)findViewById(ViewIds.search);
        searchField.setHint(PelviriaUtils.translateSafe("Search"));
        searchField.clearFocus();
        // Tapping the search field closes any open unit or job member sub-list, so those pages are
        // back on their list view before a new search.
        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(jobsListFragment!=null){
                    onHeaderClicked(jobsListFragment,2);
                }
                if(unitsListFragment!=null){
                    onHeaderClicked(unitsListFragment,1);
                }
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                // Each keystroke stamps the time and posts its own runnable 2000 ms later, so
                // several runnables can be pending at once.
                lastSearchTypedTime = System.currentTimeMillis();

                // The handler is created on the UI thread, so the delayed runnable also runs there
                // and may safely touch views and start the load task.
                final Handler handler = new Handler();
                // Only the runnable posted for the last keystroke of a 2-second pause goes on to
                // search. For example, with keys at t=0 and t=500 ms, the first runnable fires at
                // 2000, sees 500 > 0 and returns. The second fires at 2500, sees that 500 > 500 is
                // false, and searches.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //If the user didn't type something for 2 seconds start searching
                        if (lastSearchTypedTime > (System.currentTimeMillis() - 2000))
                            return;

                        // The text captured at that last keystroke becomes the search used by
                        // loadMembers and by later load-more requests.
                        Activity_Share.this.searchString = text.toString();
                        loadMembers(employeesFragment);

                    }
                }, 2000);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
        });

        shareItLabel = (TextView) findViewById(ViewIds.share_it);
        shareItLabel.setText(PelviriaUtils.translateSafe("Share it to"));
        shareItLabel.setTypeface(PelviriaUtils.typeface);

        employeesLabel = (TextView) findViewById(ViewIds.employees);
        employeesLabel.setText(PelviriaUtils.translateSafe("Employees"));
        employeesLabel.setTypeface(PelviriaUtils.typeface);

        selectedCountText = (TextView) findViewById(ViewIds.number);
        selectedCountText.setTypeface(PelviriaUtils.typeface);
        selectedCountText.setText(Integer.toString(selectedCount));
        shareButton = (ImageButton) findViewById(ViewIds.share);
        shareButton.requestFocus();

        shareButton.setOnClickListener(shareClickListener);
        // A fresh launch has selectedCount 0, so sharing starts disabled until
        // onSelectedCountChanged reports at least one selected member.
        shareButton.setEnabled(selectedCount > 0);


        RelativeLayout layout = (RelativeLayout) findViewById(ViewIds.right_relative);

        academiesCountText = (TextView) findViewById(ViewIds.number_academies);
        academiesCountText.setTypeface(PelviriaUtils.typeface);
        academiesCountText.setText("0");

        academiesLabel = (TextView) findViewById(ViewIds.academies);
        academiesLabel.setText(PelviriaUtils.translateSafe("Academies"));
        academiesLabel.setTypeface(PelviriaUtils.typeface);

        // The academies counter is shown only for type 1024, the only type whose send step
        // includes academies.
        if(shareType == 1024){
            academiesCountText.setVisibility(View.VISIBLE);
            academiesLabel.setVisibility(View.VISIBLE);
        }else{
            academiesCountText.setVisibility(View.GONE);
            academiesLabel.setVisibility(View.GONE);
        }

        if(shareType == 512 || shareType == 1024)
            employeesLabel.setText(PelviriaUtils.translateSafe("Friends"));
        else
            employeesLabel.setText(PelviriaUtils.translateSafe("Employees"));

        // The list must exist before the adapter creates the members page, because getItem(0)
        // hands it to the new page.
        if (savedInstanceState!=null) {
            selectedEmployees = (ArrayList<TrainingRecord>) savedInstanceState.getSerializable("selectedEmployees");
        }
        else {
            selectedEmployees = new ArrayList<>();
        }


        pager = (ViewPager) findViewById(ViewIds.pager);
        pager.setAdapter(new SharePagerAdapter(getSupportFragmentManager()));



        tabStrip = (TabLayout) findViewById(ViewIds.tab_strip);

        // There are never more than three pages, so a limit of 3 keeps every page alive while
        // swiping, and the fragment fields keep pointing at live pages.
        pager.setOffscreenPageLimit(3);
        tabStrip.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                PelviriaUtils.logMessage("onpage selected "+position);

                // Refreshes the page just shown. Positions 1 and 2 refresh an open unit or job
                // member sub-list, and any other position refreshes the members page. For types
                // without units, position 1 is the academies page and unitsListFragment stays
                // null, so nothing runs there.
                if(position == 1){
                    if(unitsListFragment != null)
                        unitsListFragment.refreshList();

                }else if(position == 2){
                    if(jobsListFragment!=null)
                    jobsListFragment.refreshList();
                }else{
                    if(employeesFragment != null)
                        employeesFragment.refreshList();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate's restore branch; a renamed key would
        // come back as null or 0 after recreation.
        outState.putSerializable("selectedEmployees",selectedEmployees);
        outState.putInt("elementId",elementId);
        outState.putInt("acadId",academyId);
        outState.putString("searchString",searchString);
        outState.putInt("selectedSize",selectedCount);
        outState.putString("message",message);
        outState.putSerializable("academies",academies);
        outState.putInt("share_type",shareType);

        outState.putInt("academies_size",academiesCount);
        outState.putSerializable("selectedAcademies",selectedAcademies);

    }
    /**
     * Builds the tab pages for the current shareType and mirrors each created or restored page
     * into the activity's fragment fields, so loads and callbacks can reach it.
     */
    private class SharePagerAdapter extends FragmentPagerAdapter{
        private SparseArray<Fragment> registeredFragments;

        public SharePagerAdapter(FragmentManager childFragmentManager) {
            super(childFragmentManager);
            registeredFragments = new SparseArray<Fragment>();
        }

        @Override
        public int getCount() {
            if(shareType == 512){
               return 1;
            }else if(shareType == 256){
                return 3;
            }else{
                return 2;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    if(shareType == 512)
                        return PelviriaUtils.translateSafe("Your academy friends");
                    else if(shareType == 256)
                        return PelviriaUtils.translateSafe("Employees");
                    else
                        return PelviriaUtils.translateSafe("Friends");
                case 1:
                    if(shareType == 256)
                        return PelviriaUtils.translateSafe("Units");
                    else
                        return PelviriaUtils.translateSafe("Academies");
                case 2:
                    return PelviriaUtils.translateSafe("Jobs");
            }
            return "";
        }

        /**
         * A page restored by the fragment manager skips getItem, so the pages are taken from here
         * as well, and a restored members page's own copy of the selection becomes the list shared.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof ShareMembersFragment) {
                employeesFragment = (ShareMembersFragment) item;
                selectedEmployees = employeesFragment.getSelectedMembers();
            } else if (item instanceof ShareAcademiesFragment) {
                academiesFragment = (ShareAcademiesFragment) item;
            } else if (item instanceof UnitListFragment) {
                if (position == 1)
                    unitsFragment = (UnitListFragment) item;
                else
                    jobsFragment = (UnitListFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    // The members page receives the activity's current selection list, which may
                    // hold restored members after recreation.
                    employeesFragment = ShareMembersFragment.newInstance(1,false,null,-1,selectedEmployees,false);
                    return employeesFragment;
                case 1:
                    if(shareType == 256) {
                        unitsFragment = UnitListFragment.newInstance(1, 1, false);
                        return unitsFragment;
                    }else{
                        academiesFragment = ShareAcademiesFragment.newInstance(true);
                        return academiesFragment;
                    }
                case 2:
                    jobsFragment = UnitListFragment.newInstance(1,2,false);
                    return jobsFragment;
            }
            return null;
        }
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The message is read once, so every branch sends the same text even if the dialog
            // changes it later.
            String m = message;

            if(shareType == 512) {
                HashMap<String, String> sendParams = new HashMap<>();
                // Each selected member becomes three indexed form fields. Two members give
                // lists[friends][0][id], [0][photo] and [0][name], plus the same three for index
                // 1, six entries in all.
                for (int i = 0; i < selectedEmployees.size(); i++) {
                    sendParams.put("lists[friends][" + i + "][id]",
                            String.valueOf(selectedEmployees.get(i).getId()));
                    sendParams.put("lists[friends][" + i + "][photo]",
                            selectedEmployees.get(i).getPhoto());
                    sendParams.put("lists[friends][" + i + "][name]",
                            selectedEmployees.get(i).getName());
                }
                String scriptPath = "";

                // For type 512 the current academy id goes in data1 of the query string, while
                // type 1024 sends 0 there.
                String query = "data1=" + academyId + "&data2=0&data3=0&id="+elementId;
                scriptPath = "sharing/share2.php?";
                String url =  PelviriaUtils.mobileBaseUrl + scriptPath + query;

                sendParams.put("lists[message]", m);
                new ShareSendTask(sendParams).execute(url);

            }else if(shareType == 1024){
                String scriptPath = "";
                String query = "data1=0&data2=0&data3=0&id="+elementId;

                scriptPath = "sharing/share2.php?";
                String url = PelviriaUtils.mobileBaseUrl+scriptPath + query;
                HashMap<String,String> sendParams = new HashMap<>();
                for(int i = 0; i<selectedEmployees.size(); i++){
                    sendParams.put("lists[friends]["+i+"][id]",
                            String.valueOf(selectedEmployees.get(i).getId()));
                    sendParams.put("lists[friends]["+i+"][photo]",
                            selectedEmployees.get(i).getPhoto());
                    sendParams.put("lists[friends]["+i+"][name]",
                            selectedEmployees.get(i).getName());
                }

                // Academies are indexed from 0 in their own lists[academiesShareAccess] group,
                // independent of the friends indexes.
                for (int i=0; i<selectedAcademies.size(); i++){
                    sendParams.put("lists[academiesShareAccess]["+i+"][id]",
                            String.valueOf(selectedAcademies.get(i).getId()));
                    sendParams.put("lists[academiesShareAccess]["+i+"][photo]",
                            selectedAcademies.get(i).getPhoto());
                    sendParams.put("lists[academiesShareAccess]["+i+"][name]",
                            selectedAcademies.get(i).getName());
                }
                // A null message is sent as an empty string here; the other two branches pass m
                // unchanged.
                if(m == null)
                    sendParams.put("lists[message]","");
                else
                    sendParams.put("lists[message]",m);

                new ShareSendTask(sendParams).execute(url);

            }else if(shareType == 256){
                // Type 256 posts to a different endpoint. It sends only the ids, as members[i],
                // plus the academy, element id and message as flat fields.
                String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=postAssign&page=individual";
                HashMap<String, String> sendParams = new HashMap<>();
                for (int i = 0; i < selectedEmployees.size(); i++) {
                    sendParams.put("members[" + i+"]", String.valueOf(selectedEmployees.get(i).getId()));
                }
                sendParams.put("academyId",String.valueOf(academyId));
                sendParams.put("type","share");
                sendParams.put("message",m);
                sendParams.put("id",String.valueOf(elementId));

                new  ShareSendTask(sendParams).execute(url);
            }
        }
    };

    /**
     * Posts one list request and routes the parsed reply. Mode "first" replaces a page's contents
     * and can also refresh the units, jobs and academies pages. Any other mode appends a further
     * page of members to the given fragment. resetList asks for units and jobs to be refreshed,
     * and loadAcademies for academies.
     */
    private class ShareLoadTask extends AsyncTask<String, String, String> {
        private final HashMap<String,String> params;
        private final boolean resetList, loadAcademies;
        private String mode;
        private ShareMembersFragment fragment;

        ShareLoadTask(String mode,ShareMembersFragment fragment,boolean lists, boolean academies,HashMap<String,String> params){
            this.fragment = fragment;
            this.mode = mode;
            resetList = lists;
            loadAcademies = academies;
            this.params = params;
        }

        protected void onPreExecute(){
            super.onPreExecute();
            // Only first loads put pages into their loading state; load-more requests show none
            // from here.
            if(!mode.equals("first"))
                return;

            if(jobsFragment != null && resetList)
                jobsFragment.showLoading();
            if(unitsFragment != null && resetList)
                unitsFragment.showLoading();
            if(academiesFragment != null && loadAcademies){
                academiesFragment.showLoading();
            }
            if(fragment!=null)
                fragment.showLoading();
        }
        @Override
        protected String doInBackground(String... urls) {
          // Runs off the UI thread, and only the first URL passed to execute is used.
          return ApiClient.INSTANCE.post(getApplicationContext(), urls[0], 1, params, null, true);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    loadedEmployees = PelviriaUtils.getRatingHelper(Activity_Share.this).parseTrainees(result);

                    // Stays false when the reply is not a JSON object or has no boolean
                    // showMessage; that parse failure is swallowed so the member list is still
                    // shown.
                    boolean showMessage=false;
                    try{
                        JSONObject obj = new JSONObject(result);
                        showMessage = obj.getBoolean("showMessage");
                    }catch (Exception e){

                    }
                    // Treats a reply whose size is a multiple of 10 as possibly having more. 10 or
                    // 20 members give true, 7 gives false, and an empty reply also gives true,
                    // since 0 % 10 is 0.
                    hasMoreResults = loadedEmployees.size()%10==0;

                    if(mode.equals("first")) {
                        // In first mode both callers have already returned on a null fragment, so
                        // the fragment is set here.
                        fragment.setMembers(loadedEmployees,hasMoreResults,showMessage);

                        if(resetList) {
                            jobs = PelviriaUtils.getRatingHelper(Activity_Share.this).parseJobList(result);
                            units = PelviriaUtils.getRatingHelper(Activity_Share.this).parseUnits(result);

                            // With a search active, the units and jobs pages filter the fresh
                            // lists by the same string; otherwise they show them whole.
                            if(searchString.length()>0) {
                                if(unitsFragment != null)
                                    unitsFragment.filterUnits(units,selectedEmployees,searchString,showMessage);
                                if(jobsFragment != null)
                                    jobsFragment.filterUnits(jobs,selectedEmployees,searchString,showMessage);
                            }else {
                                if (unitsFragment != null)
                                    unitsFragment.setUnits(units, selectedEmployees,showMessage);
                                if (jobsFragment != null)
                                    jobsFragment.setUnits(jobs, selectedEmployees,showMessage);
                            }
                        }
                        if(loadAcademies){
                            if(academiesFragment != null){
                                JSONObject obj = new JSONObject(result);
                                JSONArray lists = obj.getJSONArray("lists");
                                // The academies are read from the third entry of the reply's lists
                                // array. A missing lists key throws, and a missing third entry
                                // gives null; both end in the outer catch, which shows the network
                                // error.
                                JSONArray fList = lists.optJSONObject(2).optJSONArray("list");
                                academies = PelviriaUtils.getRatingHelper(Activity_Share.this).parseDashboardItems(fList);

                                if(searchString.length() > 0){
                                    academiesFragment.filterAcademies(academies,searchString);
                                }else {
                                    academiesFragment.setAcademies(academies,selectedAcademies);
                                }
                            }
                        }
                    }else{
                        // Load-more replies only append members; the units, jobs and academies
                        // pages are left as they are.
                        loadedEmployees = PelviriaUtils.getRatingHelper(Activity_Share.this).parseTrainees(result);

                        fragment.addMembers(loadedEmployees, hasMoreResults);
                    }
                }else{
                    // A null result means the request failed, so the user gets the network error
                    // and the pages keep their current state.
                    PelviriaUtils.showNetworkError(activity);
                }
            } catch (Exception ex) {
                PelviriaUtils.logException(ex);
                PelviriaUtils.showNetworkError(activity);
            }
        }
    }

    /**
     * Posts the share form. Any non-null reply closes the screen whatever its content, and null
     * shows the network error while keeping the selections.
     */
    private class ShareSendTask extends AsyncTask<String, Void, String> {
        private final HashMap<String, String> params;
        ShareSendTask(HashMap<String,String> p){
            params = p;
        }

        @Override
        protected String doInBackground(String... urls) {
            return ApiClient.INSTANCE.post(getApplication(), urls[0], 1, params, null, true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            PelviriaUtils.logMessage("RETURN:"+result);

            if (result != null) {
                finish();
            } else {
                PelviriaUtils.showNetworkError(activity);
            }
        }
    }

    @Override
    public void onHeaderClicked(ShareMembersFragment listener,int type) {
        if(type == 2){
            if(listener.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            }
            else {
                PelviriaUtils.logMessage("has not");
            }
            listener.closeFragment();
            jobsFragment.hideMemberFragment();
        }
        else{
            if(listener.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            }
            else {
                PelviriaUtils.logMessage("has not");
            }
            listener.closeFragment();
            unitsFragment.hideMemberFragment();
        }
    }

    @Override
    public void loadUnits(UnitListFragment fragment, int type) {
        if(type == 2) {
            jobsFragment = fragment;
            jobsFragment.setUnits(jobs,selectedEmployees,false);
        }
        else {
            unitsFragment = fragment;
            unitsFragment.setUnits(units,selectedEmployees,false);
        }
    }

    @Override
    public void onUnitOpened(TrainingUnit unit,int type,ShareMembersFragment fragment) {
        if(type == 2)
            jobsListFragment = fragment;
        else
            unitsListFragment = fragment;
    }

    @Override
    public void loadUnitMembers(ShareMembersFragment fragment, TrainingUnit unit, int type) {
        if(fragment == null)
            return;
        String url = PelviriaUtils.mobileBaseUrl+"academies/panel/organize/actions.php?action=getMain&page=individual";

        HashMap<String,String> params = new HashMap<>();
        if(type == 2){
            params.put("academyId",String.valueOf(academyId));
            params.put("id",String.valueOf(elementId));
            params.put("sorting",  "name");
            params.put("sorting_type",  "1");
            params.put("returnDropDowns", "true");
            params.put("type","share");
            params.put("sDropDowns[sType]","0");
            params.put("sDropDowns[sAboveUnit]","0");
            params.put("sDropDowns[sUnit]","0");
            params.put("sDropDowns[sJob]",String.valueOf(unit.getId()));
            params.put("search","");
            params.put("all","0");
        }else {
            params.put("academyId",String.valueOf(academyId));
            params.put("id",String.valueOf(elementId));
            params.put("sorting",  "name");
            params.put("sorting_type",  "1");
            params.put("returnDropDowns", "true");
            params.put("type","share");
            params.put("sDropDowns[sType]","0");
            params.put("sDropDowns[sAboveUnit]","0");
            params.put("sDropDowns[sUnit]",String.valueOf(unit.getId()));
            params.put("sDropDowns[sJob]","");
            params.put("search","");
            params.put("all","0");
        }

        new ShareLoadTask("first",fragment,false,false,params).execute(url);
    }

    @Override
    public void loadMembers(ShareMembersFragment fragment) {
        String key = searchString;
        String url;
        HashMap<String,String> params;
        if(fragment == null)
            return;

         if(shareType == 256){
            url = PelviriaUtils.mobileBaseUrl+"academies/panel/organize/actions.php?action=getMain&page=individual";

             params = new HashMap<>();
             params.put("academyId",String.valueOf(academyId));
             params.put("id",String.valueOf(elementId));
             params.put("sorting",  "name");
             params.put("sorting_type",  "1");
             params.put("returnDropDowns", "true");
             params.put("type","share");
             params.put("sDropDowns[sType]","0");
             params.put("sDropDowns[sAboveUnit]","0");
             params.put("sDropDowns[sUnit]","0");
             params.put("sDropDowns[sJob]","0");
             params.put("search",key);
             params.put("all","0");

                new ShareLoadTask("first", fragment, true, false, params).execute(url);
        }else if(shareType == 512){
                url = PelviriaUtils.mobileBaseUrl+"tools/selection/actions.php?action=getList";
                params = new HashMap<>();
                params.put("data1",String.valueOf(academyId));
                params.put("data2","0");
                params.put("data3","0");
                params.put("id",String.valueOf(elementId));
                params.put("offset","0");
                params.put("key",key);
                params.put("type","share");
                new ShareLoadTask("first",fragment,false,false,params).execute(url);
        }else if(shareType == 1024) {
               // With no search, type 1024 uses getList with type share; with a typed key it uses
               // getMore with type friends. Both branches reload the academies.
               if(key.length() == 0){
                   url = PelviriaUtils.mobileBaseUrl + "tools/selection/actions.php?action=getList";
                   params = new HashMap<>();
                   params.put("data1", "0");
                   params.put("data2", "0");
                   params.put("data3", "0");
                   params.put("id", String.valueOf(elementId));
                   params.put("offset", "0");
                   params.put("key", key);
                   params.put("type","share");

                   new ShareLoadTask("first", fragment, false, true, params).execute(url);
               }else {
                   url = PelviriaUtils.mobileBaseUrl + "tools/selection/actions.php?action=getMore";
                   params = new HashMap<>();
                   params.put("data1", "0");
                   params.put("data2", "0");
                   params.put("data3", "0");
                   params.put("id", String.valueOf(elementId));
                   params.put("offset", "0");
                   params.put("key", key);
                   params.put("type","friends");

                   new ShareLoadTask("first", fragment, false, true, params).execute(url);
               }
        }
    }

    @Override
    public void onMemberAdded(TrainingRecord member) {
    }

    @Override
    public void onLoadMoreMembers(ShareMembersFragment fragment, TrainingUnit unit, int type, int offset) {
        String key = searchString,url;

        HashMap<String,String> params;
        // A null fragment is only logged; the request is still sent.
        if(fragment == null)
            PelviriaUtils.logMessage("fragment is null");
         if(shareType == 256){
             url = PelviriaUtils.mobileBaseUrl+"academies/panel/organize/actions.php?action=getMain&page=individual";
             params = new HashMap<>();
            if(unit != null && type == 2) {
                params.put("academyId", String.valueOf(academyId));
                params.put("id", String.valueOf(elementId));
                params.put("sorting", "name");
                params.put("sorting_type", "1");
                params.put("returnDropDowns", "true");
                params.put("type", "share");
                params.put("sDropDowns[sType]", "0");
                params.put("sDropDowns[sAboveUnit]", "0");
                params.put("sDropDowns[sUnit]", "0");
                params.put("sDropDowns[sJob]", String.valueOf(unit.getId()));
                params.put("search", key);
                params.put("all",String.valueOf(offset));
                new ShareLoadTask("loadmore", fragment, false,false, params).execute(url);
            }
            else if(unit != null){
                params.put("academyId", String.valueOf(academyId));
                params.put("id", String.valueOf(elementId));
                params.put("sorting", "name");
                params.put("sorting_type", "1");
                params.put("returnDropDowns", "true");
                params.put("type", "share");
                params.put("sDropDowns[sType]", "0");
                params.put("sDropDowns[sAboveUnit]", "0");
                params.put("sDropDowns[sUnit]",String.valueOf(unit.getId()));
                params.put("sDropDowns[sJob]", "0");
                params.put("search", key);
                params.put("all",String.valueOf(offset));
                new ShareLoadTask("loadmore", fragment, false,false, params).execute(url);
            } else {
                 params.put("academyId", String.valueOf(academyId));
                 params.put("id", String.valueOf(elementId));
                 params.put("sorting", "name");
                 params.put("sorting_type", "1");
                 params.put("returnDropDowns", "true");
                 params.put("type", "share");
                 params.put("sDropDowns[sType]", "0");
                 params.put("sDropDowns[sAboveUnit]", "0");
                 params.put("sDropDowns[sUnit]", "0");
                 params.put("sDropDowns[sJob]", "0");
                 params.put("search", key);
                 params.put("all", String.valueOf(offset));

                new ShareLoadTask("loadmore", fragment, false,false, params).execute(url);
            }
        }
        else if(shareType == 1024) {
            // Type 1024 pages through friends with data1 0, while type 512 uses type
            // academyFriends and scopes the list to the current academy through data1.
            url = PelviriaUtils.mobileBaseUrl+"tools/selection/actions.php?action=getMore";
            params = new HashMap<>();
            params.put("data1","0");
            params.put("data2","0");
            params.put("data3","0");
            params.put("id",String.valueOf(elementId));
            params.put("offset",String.valueOf(offset));
            params.put("key",key);
            params.put("type","friends");
            new ShareLoadTask("loadmore",fragment,false,false,params).execute(url);
        }else if(shareType == 512){
            url = PelviriaUtils.mobileBaseUrl+"tools/selection/actions.php?action=getMore";
            params = new HashMap<>();
            params.put("data1",String.valueOf(academyId));
            params.put("data2","0");
            params.put("data3","0");
            params.put("id",String.valueOf(elementId));
            params.put("offset",String.valueOf(offset));
            params.put("key",key);
            params.put("type","academyFriends");

            new ShareLoadTask("loadmore",fragment,false,false,params).execute(url);
        }
    }

    @Override
    public void onMessageAdded(String message) {
        // Kept until share is pressed and passed back into the dialog when it is reopened.
        this.message = message;
    }

    @Override
    public void registerFragment(ShareAcademiesFragment shareAcademiesFragment) {
        // The academies page registers itself and is filled at once with the current lists, which
        // are empty until a type 1024 load has parsed them.
        academiesFragment = shareAcademiesFragment;
        shareAcademiesFragment.setAcademies(academies,selectedAcademies);
    }

    @Override
    public void onSelectionChanged(int selectedSize, ArrayList<Academy> selectedAcademies) {
        academiesCount = selectedSize;
        academiesCountText.setText(Integer.toString(selectedSize));
    }

    @Override
    public void onSelectedCountChanged(int selectedSize) {
        // Drives the counter text and the share button: 0 selected disables sharing, and 1 or more
        // enables it.
        selectedCount = selectedSize;

        selectedCountText.setText(Integer.toString(selectedSize));
        shareButton.setEnabled(selectedCount > 0);

    }
}
