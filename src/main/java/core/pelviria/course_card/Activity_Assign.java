/*
 * Shows a three-tab picker (employees, units, jobs) for choosing members of the current academy,
 * then assigns or unassigns a course or curriculum for them through the organize actions endpoint.
 * onCreate reads the mode, item id, coupon and academy from the intent or the saved state, builds
 * the views and attaches a pager whose fragments call back into this activity through the listener
 * interfaces it implements. LoadEmployeesTask fetches member lists with parameter maps from the
 * build*Params helpers, and a first search load also refreshes the cached job and unit lists that
 * the unit tabs show. The share button posts the selected member ids with PostAssignTask, which
 * either finishes the activity or lists the members the server reported back. assignType,
 * willUnassign and selectedEmployees must be set before updateTitle, the pager adapter or any load
 * runs.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.AddMessageDialog;
import core.pelviria.content_library.ShareAcademiesFragment;
import core.pelviria.content_library.ShareMembersFragment;
import core.pelviria.content_library.UnitListFragment;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Assign extends PelviriaActivity implements UnitListFragment.UnitActionListener, ShareMembersFragment.MemberActionListener, AddMessageDialog.MessageAddedListener, ShareAcademiesFragment.AcademySelectionListener {
    private static final String TAG = Activity_Assign.class.getSimpleName();
    /**
     * Keys for intent extras and saved state are prefixed with the simple class name; the
     * assignment type is instead read and written under the plain key "assingType" in both
     * onCreate and onSaveInstanceState.
     */
    public static final String KEY_WILL_UNASSIGN = TAG + ".willUnassign";
    public static final String KEY_COURSE_ID = TAG + ".courseId";
    public static final String KEY_COUPON = TAG + ".coupon";
    public static final String KEY_CURRICULUM_ID = TAG + ".curriculumId";
    private EditText searchEdit;
    /**
     * When true, the request action is postUnAssign and member loads send only_assigned=1. The
     * message button is hidden, enrolled members are not marked, and the titles switch to their
     * unassign text.
     */
    private boolean willUnassign;
    private TabLayout tabStrip;
    private ImageButton shareButton, shareMessageButton;
    private ViewPager pager;
    private TextView shareItText, employeesText, numberText;
    /**
     * Last count reported by the members fragment. It drives the number label and the share
     * button's enabled state, and it survives recreation through the saved state.
     */
    private int selectedSize;
    private int academiesSize;
    private String searchString;
    /**
     * Id of the current academy, sent as academyId with every request.
     */
    private int acadId;
    private Activity_Assign activity;
    private ArrayList<TrainingRecord> selectedEmployees;
    /**
     * "curriculum" selects curriculumId and the curriculum parameter builders; any other value
     * follows the course path. A missing intent extra reads as the empty string, so it takes the
     * course path.
     */
    private String assignType;
    private ImageView cancelButton;
    private ShareAcademiesFragment contentLibrary;
    private int courseId;
    /**
     * Free coupon code; when it is non-empty it can switch the share request to type freecoupons,
     * under the rules in shareClickListener.
     */
    private String coupon;
    private ShareMembersFragment employeesFragment;
    private UnitListFragment jobsFragment;
    private UnitListFragment unitsFragment;
    private ShareMembersFragment courseJobsFragment;
    private ShareMembersFragment courseUnitsFragment;
    /**
     * Recomputed on each member load from the size of the returned page and passed to the fragment
     * with the rows.
     */
    private boolean hasMore;
    private int curriculumId;
    /**
     * Jobs parsed by the last first-page load that had resetList set; they feed the Jobs tab (tab
     * 2), while jobsSecondPage holds the parsed units for the Units tab (tab 1).
     */
    private ArrayList<TrainingUnit> jobsFirstPage = new ArrayList<>();
    private ArrayList<TrainingUnit> jobsSecondPage = new ArrayList<>();
    /**
     * Last parsed page of members, already passed through markEnrolledEmployees.
     */
    private ArrayList<TrainingRecord> employees = new ArrayList<>();
    /**
     * Academies handed to the academies fragment, limited in onCreate to those whose canAssign is
     * true.
     */
    private ArrayList<Academy> academies;
    private ArrayList<Academy> selectedAcademies;
    /**
     * Time in milliseconds of the latest search keystroke, compared by the delayed reload posted
     * from the text watcher.
     */
    public double lastSearchEdit;
    /**
     * Optional note set through AddMessageDialog; a share request sends it only when it is
     * non-empty.
     */
    private String message = "";

    /**
     * Builds the assign or unassign request from the current mode, ids and selection and posts it
     * in the background. The share button this is attached to is enabled only while the selection
     * count is above zero.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String message = Activity_Assign.this.message;
            String method;
            if (willUnassign) {
                method = "postUnAssign";
            } else
                method = "postAssign";
            String url;
            HashMap<String, String> params = new HashMap<>();
            // Curriculum requests switch to freecoupons whenever a coupon is present, whatever the
            // action; the course branch below switches only for postAssign.
            if (assignType.equals("curriculum")) {
                String type;
                if (TextUtils.isEmpty(coupon))
                    type = "curriculum";
                else
                    type = "freecoupons";
                url = PelviriaUtils.mobileBaseUrl+"academies/panel/organize/actions.php?action=" + method + "&page=individual";
                params.put("academyId", String.valueOf(acadId));
                params.put("type", type);
                params.put("id", String.valueOf(curriculumId));
                // Members are sent as indexed keys in selection order, for example selected ids 14
                // and 9 become members[0]=14 and members[1]=9.
                for (int i = 0; i < selectedEmployees.size(); i++) {
                    params.put("members[" + i + "]", String.valueOf(selectedEmployees.get(i).getId()));
                }

                if (type.equals("freecoupons")) {
                    params.put("coupon", coupon);
                }
                if (!TextUtils.isEmpty(message))
                    params.put("message", message);
            } else {
                String type;
                // For a course, unassigning always sends type course; freecoupons is used only
                // when assigning with a non-empty coupon.
                if (!method.equals("postAssign") || TextUtils.isEmpty(coupon)) {
                    type = "course";
                } else {
                    type = "freecoupons";
                }
                url = PelviriaUtils.mobileBaseUrl+"academies/panel/organize/actions.php?action=" + method + "&page=individual";
                params.put("academyId", String.valueOf(acadId));
                params.put("type", type);
                params.put("id", String.valueOf(courseId));
                for (int i = 0; i < selectedEmployees.size(); i++) {
                    params.put("members[" + i + "]", String.valueOf(selectedEmployees.get(i).getId()));
                }

                if (type.equals("freecoupons")) {
                    params.put("coupon", coupon);
                }
                if (!TextUtils.isEmpty(message))
                    params.put("message", message);
            }
            // A new task is made per click; url and params travel through the constructor, so
            // execute is called without arguments.
            final PostAssignTask assignTask = new PostAssignTask(url, params);
            assignTask.execute();
        }
    };

    /**
     * Sends one assign or unassign request and handles its JSON reply on the main thread.
     */
    private class PostAssignTask extends AsyncTask<String, Void, String> {
        private final String url;
        private final HashMap<String, String> params;

        public PostAssignTask(String url, HashMap<String, String> params) {
            this.url = url;
            this.params = params;
        }

        @Override
        protected String doInBackground(String... params) {
            // doInBackground runs off the main thread, so the button is disabled through
            // runOnUiThread; further clicks do nothing while the request is in flight.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareButton.setEnabled(false);
                }
            });
            // The activity is the context here; onPostExecute treats a null result as a network
            // error.
            String result = ApiClient.INSTANCE.post(Activity_Assign.this, url, 1, this.params, null, true);


            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            PelviriaUtils.logMessage("RETURN:" + s);
            if (s != null) {
                JSONObject obj;
                try {
                    obj = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                    PelviriaUtils.showNetworkError(activity);
                    return;
                }

                // Both arrays are optional; a reply with neither array, or with both empty, counts
                // as full success and closes the screen.
                JSONArray ruled = obj.optJSONArray("ruledUsers");
                JSONArray tp = obj.optJSONArray("tpUsers");
                if ((ruled == null || ruled.length() == 0) && (tp == null || tp.length() == 0)) {
                    Activity_Assign.this.finish();
                } else {
                    Application_Pelviria app = Application_Pelviria.getInstance();
                    StringBuilder mesag = new StringBuilder();
                    // Names are grouped under one heading per array, curriculum enrollment first,
                    // with one "firstname lastname" per line.
                    if (tp != null && tp.length() > 0) {
                        mesag.append(PelviriaUtils.translateText(app, "Due to curriculum enrollment:") + "\n");
                        int l = tp.length();
                        for (int i = 0; i < l; i++) {
                            JSONObject d = tp.optJSONObject(i);
                            mesag.append(d.optString("firstname") +" "+ d.optString("lastname") + "\n");
                        }
                    }

                    if (ruled != null && ruled.length() > 0) {
                        mesag.append(PelviriaUtils.translateText(app, "Due to assignment rule:") + "\n");
                        int l = ruled.length();
                        for (int i = 0; i < l; i++) {
                            JSONObject d = ruled.optJSONObject(i);
                            mesag.append(d.optString("firstname") +" "+ d.optString("lastname") + "\n");
                        }
                    }

                    // The activity stays open while the dialog shows, so the share button is
                    // enabled again for another attempt.
                    shareButton.setEnabled(true);
                    final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                    builder.setTitle(PelviriaUtils.translateText(app, "Some users weren't unassigned"));
                    builder.setMessage(mesag.toString());
                    builder.setOkText(PelviriaUtils.translateText(app, "OK"));
                    builder.build().show(getSupportFragmentManager(), "PelviriaAlertDialogFragment");
                }

            } else {
                // No reply: shows the network error and re-enables the share button so the request
                // can be retried.
                PelviriaUtils.showNetworkError(activity);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareButton.setEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * Reloads the first page of members matching the search text into the given fragment.
     * resetList is true, so the reply also replaces the cached job and unit lists. A null fragment
     * makes this a no-op, for example before the employees page exists.
     */
    @Override
    public void loadMembers(ShareMembersFragment membersFragment) {
        String nameSearch = searchString;
        if (membersFragment == null) {
            return;
        }
        // only_assigned is 1 in unassign mode and 0 otherwise, and it travels in the query string
        // rather than in the params map.
        int only_assigned = 0;
        if (willUnassign)
            only_assigned = 1;
        String url = PelviriaUtils.mobileBaseUrl+"academies/panel/organize/actions.php?action=getMain&only_assigned=" + only_assigned + "&page=individual";
        HashMap<String, String> params = new HashMap<>();
        if (assignType.equals("curriculum")) {
            params = buildCurriculumSearchParams(nameSearch);
        } else {
            params = buildCourseSearchParams(nameSearch);
        }
        LoadEmployeesTask employeesTask = new LoadEmployeesTask("first", membersFragment, true, false, params);
        employeesTask.execute(url);
    }

    /**
     * Parameters for a name search across the academy with no unit or job filter. all is 0 here;
     * onLoadMoreMembers puts its pageNumber in the same field.
     */
    private HashMap<String, String> buildCurriculumSearchParams(String nameSearch) {
        HashMap<String, String> params = new HashMap<>();
        params.put("academyId", String.valueOf(acadId));
        params.put("id", String.valueOf(curriculumId));
        params.put("onlyReg", "0");
        params.put("sorting", "name");
        params.put("sorting_type", "1");
        params.put("returnDropDowns", "true");
        params.put("type", "curriculum");
        params.put("sDropDowns[sType]", "0");
        params.put("sDropDowns[sAboveUnit]", "0");
        params.put("sDropDowns[sUnit]", "0");
        params.put("sDropDowns[sJob]", "0");
        params.put("search", nameSearch);
        params.put("all", "0");

        return params;
    }

    /**
     * Course counterpart of buildCurriculumSearchParams. It adds fixed fields (hasCompleted,
     * import_log_id, num, order, which) that the filtered and paged course builders do not send.
     */
    private HashMap<String, String> buildCourseSearchParams(String nameSearch) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("academyId", String.valueOf(acadId));
        parameters.put("all", "0");
        parameters.put("hasCompleted", "0");
        parameters.put("id", String.valueOf(courseId));
        parameters.put("import_log_id", "0");
        parameters.put("num", "0");
        parameters.put("onlyReg", "0");
        parameters.put("order", "1");
        parameters.put("returnDropDowns", "true");
        parameters.put("sDropDowns[sType]", "0");
        parameters.put("sDropDowns[sAboveUnit]", "0");
        parameters.put("sDropDowns[sUnit]", "0");
        parameters.put("sDropDowns[sJob]", "0");
        parameters.put("search", nameSearch);
        parameters.put("sorting", "name");
        parameters.put("sorting_type", "1");
        parameters.put("type", "course");
        parameters.put("which", "");
        return parameters;
    }

    /**
     * Loads the first page of members of one unit or job into the members fragment opened from a
     * unit list. resetList is false, so the cached job and unit lists are left as they are.
     */
    @Override
    public void loadUnitMembers(ShareMembersFragment membersFragment, TrainingUnit unit, int tab) {
        if (membersFragment == null) {
            return;
        }
        int only_assigned = 0;
        if (willUnassign)
            only_assigned = 1;
        String url = PelviriaUtils.mobileBaseUrl+"academies/panel/organize/actions.php?action=getMain&only_assigned=" + only_assigned + "&page=individual";
        HashMap<String, String> params = new HashMap<>();
        if (assignType.equals("curriculum")) {
            params = buildCurriculumFilterParams(unit, tab);
        } else {
            params = buildCourseFilterParams(unit, tab);
        }
        LoadEmployeesTask employeesTask = new LoadEmployeesTask("first", membersFragment, false, false, params);
        employeesTask.execute(url);
    }

    /**
     * Tab 2 (Jobs) filters by sJob with the unit's id, and any other tab filters by sUnit. search
     * is empty here, so the text in the search box does not narrow this first page.
     */
    private HashMap<String, String> buildCurriculumFilterParams(TrainingUnit unit, int tab) {
        HashMap<String, String> params = new HashMap<>();
        if (tab == 2) {
            params.put("academyId", String.valueOf(acadId));
            params.put("id", String.valueOf(curriculumId));
            params.put("onlyReg", "0");
            params.put("sorting", "name");
            params.put("sorting_type", "1");
            params.put("returnDropDowns", "true");
            params.put("type", "curriculum");
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");
            params.put("sDropDowns[sUnit]", "0");
            params.put("sDropDowns[sJob]", String.valueOf(unit.getId()));
            params.put("search", "");
            params.put("all", "0");
        } else {

            params.put("academyId", String.valueOf(acadId));
            params.put("id", String.valueOf(curriculumId));
            params.put("onlyReg", "0");
            params.put("sorting", "name");
            params.put("sorting_type", "1");
            params.put("returnDropDowns", "true");
            params.put("type", "curriculum");
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");
            params.put("sDropDowns[sUnit]", String.valueOf(unit.getId()));
            params.put("sDropDowns[sJob]", "0");
            params.put("search", "");
            params.put("all", "0");
        }
        return params;

    }

    /**
     * Same layout as buildCurriculumFilterParams, but with courseId and type course.
     */
    private HashMap<String, String> buildCourseFilterParams(TrainingUnit unit, int tab) {
        HashMap<String, String> params = new HashMap<>();
        if (tab == 2) {
            params.put("academyId", String.valueOf(acadId));
            params.put("id", String.valueOf(courseId));
            params.put("onlyReg", "0");
            params.put("sorting", "name");
            params.put("sorting_type", "1");
            params.put("returnDropDowns", "true");
            params.put("type", "course");
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");
            params.put("sDropDowns[sUnit]", "0");
            params.put("sDropDowns[sJob]", String.valueOf(unit.getId()));
            params.put("search", "");
            params.put("all", "0");
        } else {
            params.put("academyId", String.valueOf(acadId));
            params.put("id", String.valueOf(courseId));
            params.put("onlyReg", "0");
            params.put("sorting", "name");
            params.put("sorting_type", "1");
            params.put("returnDropDowns", "true");
            params.put("type", "course");
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");
            params.put("sDropDowns[sUnit]", String.valueOf(unit.getId()));
            params.put("sDropDowns[sJob]", "0");
            params.put("search", "");
            params.put("all", "0");
        }
        return params;

    }

    /**
     * Called by the members fragment when its selection changes: a count of 0 disables the share
     * button, while 3 shows "3" and enables it.
     */
    @Override
    public void onSelectedCountChanged(int count) {
        selectedSize = count;
        numberText.setText(Integer.toString(selectedSize));
        shareButton.setEnabled(selectedSize > 0);
    }

    /**
     * Closes an opened members list and returns its unit list to showing units: tab 2 acts on the
     * jobs list and any other tab on the units list. The back stack count is only logged.
     */
    @Override
    public void onHeaderClicked(ShareMembersFragment membersFragment, int tab) {
        if (tab == 2) {
            if (membersFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            } else {
                PelviriaUtils.logMessage("has not");
            }
            membersFragment.closeFragment();
            jobsFragment.hideMemberFragment();
        } else {
            if (membersFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                PelviriaUtils.logMessage("has");
            } else {
                PelviriaUtils.logMessage("has not");
            }
            membersFragment.closeFragment();
            unitsFragment.hideMemberFragment();
        }

    }

    /**
     * Registers the unit list fragment for its tab and fills it from the cached lists. Before the
     * first search reply arrives these lists are empty; LoadEmployeesTask fills them later.
     */
    @Override
    public void loadUnits(UnitListFragment unitListFragment, int tab) {
        if (tab == 2) {
            jobsFragment = unitListFragment;
            unitListFragment.setUnits(jobsFirstPage, selectedEmployees, false);
        } else {
            unitsFragment = unitListFragment;
            unitListFragment.setUnits(jobsSecondPage, selectedEmployees, false);
        }
    }


    /**
     * Remembers the members fragment opened inside a unit list, so a later tab change can refresh
     * it and a tap on the search box can close it.
     */
    @Override
    public void onUnitOpened(TrainingUnit unit, int tab, ShareMembersFragment membersFragment) {
        if (tab == 2) {
            courseJobsFragment = membersFragment;
        } else {
            courseUnitsFragment = membersFragment;
        }
    }

    /**
     * State is read first, because updateTitle, the views and the pager adapter all depend on
     * assignType, willUnassign and the selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_assign);
        activity = this;
        selectedAcademies = new ArrayList<>();
        searchString = "";

        // First start reads the intent extras, which must be present; the academy list then holds
        // only the application's current academy.
        if (savedInstanceState == null) {
            assignType = getIntent().getExtras().getString("assingType", "");
            if (assignType.equals("curriculum")) {
                curriculumId = getIntent().getExtras().getInt(KEY_CURRICULUM_ID);
            } else {
                courseId = getIntent().getExtras().getInt(KEY_COURSE_ID);
            }
            coupon = getIntent().getExtras().getString(KEY_COUPON);
            willUnassign = getIntent().getExtras().getBoolean(KEY_WILL_UNASSIGN, false);
            academies = new ArrayList<>();
            academies.add(((Application_Pelviria) getApplication()).getCurrentAcademy());
            acadId = ((Application_Pelviria) getApplication()).getCurrentAcademy().getId();
        } else {
            selectedSize = savedInstanceState.getInt("selectedSize");
            assignType = savedInstanceState.getString("assingType");
            if (assignType.equals("curriculum")) {
                curriculumId = savedInstanceState.getInt(KEY_CURRICULUM_ID);
            } else {
                courseId = savedInstanceState.getInt(KEY_COURSE_ID);
            }
            coupon = savedInstanceState.getString(KEY_COUPON, "");
            willUnassign = savedInstanceState.getBoolean(KEY_WILL_UNASSIGN, false);
            searchString = savedInstanceState.getString("searchString", "");
            message = savedInstanceState.getString("message", "");
            academies = (ArrayList<Academy>) savedInstanceState.getSerializable("academies");
            acadId = savedInstanceState.getInt("acadId");
            selectedAcademies = (ArrayList<Academy>) savedInstanceState.getSerializable("selectedAcademies");
            academiesSize = savedInstanceState.getInt("academies_size");

        }


        Bundle b = new Bundle();
        b.putString("selected_screen", "assign_training");
        Analytics.logEvent("pathway_screen", b);


        updateTitle();

        // Keeps only academies whose canAssign is true, for example [A(can), B(cannot)] becomes
        // [A]. Running this again on an already filtered restored list changes nothing.
        ArrayList<Academy> tmp = (ArrayList<Academy>) academies.clone();
        academies = new ArrayList<>();
        for (Academy a : tmp) {
            if (a.canAssign()) {
                academies.add(a);
            }
        }

        shareMessageButton = (ImageButton) findViewById(ViewIds.message);
        // The message applies only to assigning, so its button is hidden in unassign mode.
        shareMessageButton.setVisibility(willUnassign ? View.GONE : View.VISIBLE);
        shareMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMessageDialog dialog = AddMessageDialog.newInstance(message);
                dialog.show(getSupportFragmentManager(), AddMessageDialog.TAG);
            }
        });
        // Clearing the search resets the text and the stored search string, then reloads the
        // employees page at once without the typing delay.
        cancelButton = (ImageView) findViewById(ViewIds.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                searchString = "";
                loadMembers(employeesFragment);
            }
        });

        searchEdit = (EditText) findViewById(ViewIds.search);
        searchEdit.setHint(PelviriaUtils.translateText(activity, "Search"));
        searchEdit.clearFocus();
        // Tapping the search box closes any member list opened from the Jobs or Units tab.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (courseJobsFragment != null) {
                    onHeaderClicked(courseJobsFragment, 2);
                }
                if (courseUnitsFragment != null) {
                    onHeaderClicked(courseUnitsFragment, 1);

                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Reload only when no further typing happened within the last two seconds
                lastSearchEdit = System.currentTimeMillis();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each keystroke posts its own check, and a check passes only if no later
                        // keystroke came within two seconds. With keys at 0 and 1500 ms, the check
                        // at 2000 sees 1500 > 0 and returns; the check at 3500 sees 1500 > 1500 as
                        // false and reloads.
                        if (lastSearchEdit > System.currentTimeMillis() - 2000)
                            return;
                        searchString = s.toString();
                        loadMembers(employeesFragment);
                    }
                }, 2000);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        shareItText = (TextView) findViewById(ViewIds.share_it);
        // The label follows the same mode rules as updateTitle: unassign, assign for curriculum or
        // course, otherwise invite.
        if (willUnassign) {
            shareItText.setText(PelviriaUtils.translateText(activity, "Unassign it to"));
        } else {
            if (assignType.equals("curriculum") || assignType.equals("course")) {
                shareItText.setText(PelviriaUtils.translateText(activity, "Assign it to"));
            } else {
                shareItText.setText(PelviriaUtils.translateText(activity, "Invite"));
            }
        }

        shareItText.setTypeface(PelviriaUtils.typeface);

        employeesText = (TextView) findViewById(ViewIds.employees);
        employeesText.setText(PelviriaUtils.translateText(activity, "Employees"));
        employeesText.setTypeface(PelviriaUtils.typeface);

        numberText = (TextView) findViewById(ViewIds.number);
        numberText.setTypeface(PelviriaUtils.typeface);
        numberText.setText(Integer.toString(selectedSize));
        // The enabled state starts from the restored count, so a recreated screen that already has
        // a selection can share straight away.
        shareButton = (ImageButton) findViewById(ViewIds.share);
        shareButton.requestFocus();
        shareButton.setOnClickListener(shareClickListener);
        shareButton.setEnabled(selectedSize > 0);
        shareButton.setImageResource(willUnassign ? R.drawable.unassign_course_icon_2_phone : R.drawable.ic_notification_assign_course_phone);
        RelativeLayout rightRel = (RelativeLayout) findViewById(ViewIds.right_relative);
        employeesText.setText(PelviriaUtils.translateText(activity, "Employees"));
        // selectedEmployees must be set before the adapter is attached, because getItem hands it
        // to the employees fragment.
        if (savedInstanceState != null)
            selectedEmployees = (ArrayList<TrainingRecord>) savedInstanceState.getSerializable("selectedEmployees");
        else
            selectedEmployees = new ArrayList<>();

        pager = (ViewPager) findViewById(ViewIds.pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabStrip = (TabLayout) findViewById(ViewIds.tab_strip);
        // With three pages, a limit of 3 keeps every tab alive, so the fields pointing at their
        // fragments stay usable while another tab is shown.
        pager.setOffscreenPageLimit(3);
        tabStrip.setupWithViewPager(pager);
        // Switching tabs refreshes the list shown on that tab: position 1 the units member list, 2
        // the jobs member list, and anything else the employees list. A null field means that list
        // has not been registered yet and is skipped.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                PelviriaUtils.logMessage("onpage selected " + position);
                if (position == 1) {
                    if (courseUnitsFragment != null) {
                        courseUnitsFragment.refreshList();
                    }
                } else if (position == 2) {
                    if (courseJobsFragment != null) {
                        courseJobsFragment.refreshList();
                    }
                } else {
                    if (employeesFragment != null) {
                        employeesFragment.refreshList();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

    }


    /**
     * The home arrow acts as back, and the call still falls through to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When unassigning, any type other than curriculum is titled as a course. When assigning, a
     * type that is neither curriculum nor course gets the Invite title.
     */
    private void updateTitle() {
        if (willUnassign) {
            if (assignType.equals("curriculum")) {
                setToolbarTitle(PelviriaUtils.translateSafe("Unassign Curriculum"));
            } else {
                setToolbarTitle(PelviriaUtils.translateSafe("Unassign Course"));
            }
        } else {
            if (assignType.equals("curriculum") || assignType.equals("course")) {
                if (assignType.equals("curriculum")) {
                    setToolbarTitle(PelviriaUtils.translateSafe("Assign Curriculum"));
                } else {
                    setToolbarTitle(PelviriaUtils.translateSafe("Assign Course"));
                }
            } else {
                setToolbarTitle(PelviriaUtils.translateSafe("Invite"));
            }
        }
    }

    /**
     * Writes every key that onCreate reads when restoring. Only the id that matches assignType is
     * stored, mirroring how it is read back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selectedEmployees", selectedEmployees);
        outState.putBoolean(KEY_WILL_UNASSIGN, willUnassign);
        if (assignType.equals("curriculum")) {
            outState.putInt(KEY_CURRICULUM_ID, curriculumId);
        } else {
            outState.putInt(KEY_COURSE_ID, courseId);
        }
        outState.putString("assingType", assignType);
        outState.putString(KEY_COUPON, coupon);
        outState.putInt("acadId", acadId);
        outState.putString("searchString", searchString);
        outState.putInt("selectedSize", selectedSize);
        outState.putString("message", message);
        outState.putSerializable("academies", academies);
        outState.putInt("academies_size", academiesSize);
        outState.putSerializable("selectedAcademies", selectedAcademies);
    }

    /**
     * Fetches page pageNumber for a members list, keeping the current search text and any unit or
     * job filter. LoadEmployeesTask appends the rows in its loadmore mode.
     */
    @Override
    public void onLoadMoreMembers(ShareMembersFragment membersFragment, TrainingUnit unit, int tab, int pageNumber) {
        String nameSearch = searchString;
        if (membersFragment == null) {
            PelviriaUtils.logMessage("fragment is null");
        }

        int only_assigned = 0;
        if (willUnassign)
            only_assigned = 1;
        String url = PelviriaUtils.mobileBaseUrl+"academies/panel/organize/actions.php?action=getMain&only_assigned=" + only_assigned + "&page=individual";
        HashMap<String, String> params = new HashMap<>();
        if (assignType.equals("curriculum")) {
            params = buildCurriculumPageParams(unit, tab, pageNumber, nameSearch);
        } else {
            params = buildCoursePageParams(unit, tab, pageNumber, nameSearch);
        }
        LoadEmployeesTask employeesTask = new LoadEmployeesTask("loadmore", membersFragment, false, false, params);
        employeesTask.execute(url);
    }

    /**
     * Three cases: a unit on tab 2 filters by job, a unit on any other tab filters by unit, and a
     * null unit sends no filter. The page goes in all, so pageNumber 2 sends all=2.
     */
    private HashMap<String, String> buildCurriculumPageParams(TrainingUnit unit, int tab, int pageNumber, String nameSearch) {
        HashMap<String, String> params = new HashMap<>();
        if (unit != null && tab == 2) {
            params.put("academyId", String.valueOf(acadId));
            params.put("id", String.valueOf(curriculumId));
            params.put("onlyReg", "0");
            params.put("sorting", "name");
            params.put("sorting_type", "1");
            params.put("returnDropDowns", "true");
            params.put("type", "curriculum");
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");
            params.put("sDropDowns[sUnit]", "0");
            params.put("sDropDowns[sJob]", String.valueOf(unit.getId()));
            params.put("search", nameSearch);
            params.put("all", String.valueOf(pageNumber));
        } else if (unit != null) {
            params.put("academyId", String.valueOf(acadId));
            params.put("id", String.valueOf(curriculumId));
            params.put("onlyReg", "0");
            params.put("sorting", "name");
            params.put("sorting_type", "1");
            params.put("returnDropDowns", "true");
            params.put("type", "curriculum");
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");
            params.put("sDropDowns[sUnit]", String.valueOf(unit.getId()));
            params.put("sDropDowns[sJob]", "0");
            params.put("search", nameSearch);
            params.put("all", String.valueOf(pageNumber));
        } else {
            params.put("academyId", String.valueOf(acadId));
            params.put("id", String.valueOf(curriculumId));
            params.put("onlyReg", "0");
            params.put("sorting", "name");
            params.put("sorting_type", "1");
            params.put("returnDropDowns", "true");
            params.put("type", "curriculum");
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");
            params.put("sDropDowns[sUnit]", "0");
            params.put("sDropDowns[sJob]", "0");
            params.put("search", nameSearch);
            params.put("all", String.valueOf(pageNumber));
        }
        return params;
    }

    /**
     * Course counterpart of buildCurriculumPageParams, using courseId and type course.
     */
    private HashMap<String, String> buildCoursePageParams(TrainingUnit unit, int tab, int pageNumber, String nameSearch) {
        HashMap<String, String> params = new HashMap<>();
        if (unit != null && tab == 2) {
            params.put("academyId", String.valueOf(acadId));
            params.put("id", String.valueOf(courseId));
            params.put("onlyReg", "0");
            params.put("sorting", "name");
            params.put("sorting_type", "1");
            params.put("returnDropDowns", "true");
            params.put("type", "course");
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");
            params.put("sDropDowns[sUnit]", "0");
            params.put("sDropDowns[sJob]", String.valueOf(unit.getId()));
            params.put("search", nameSearch);
            params.put("all", String.valueOf(pageNumber));
        } else if (unit != null) {
            params.put("academyId", String.valueOf(acadId));
            params.put("id", String.valueOf(courseId));
            params.put("onlyReg", "0");
            params.put("sorting", "name");
            params.put("sorting_type", "1");
            params.put("returnDropDowns", "true");
            params.put("type", "course");
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");
            params.put("sDropDowns[sUnit]", String.valueOf(unit.getId()));
            params.put("sDropDowns[sJob]", "0");
            params.put("search", nameSearch);
            params.put("all", String.valueOf(pageNumber));
        } else {
            params.put("academyId", String.valueOf(acadId));
            params.put("id", String.valueOf(courseId));
            params.put("onlyReg", "0");
            params.put("sorting", "name");
            params.put("sorting_type", "1");
            params.put("returnDropDowns", "true");
            params.put("type", "course");
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");
            params.put("sDropDowns[sUnit]", "0");
            params.put("sDropDowns[sJob]", "0");
            params.put("search", nameSearch);
            params.put("all", String.valueOf(pageNumber));
        }
        return params;
    }

    @Override
    public void onMemberAdded(TrainingRecord member) {

    }

    /**
     * Stores the dialog text for the next share request; onSaveInstanceState keeps it across
     * recreation.
     */
    @Override
    public void onMessageAdded(String message) {
        this.message = message;
    }

    /**
     * Called by the academies fragment to attach itself; it receives the filtered academy list and
     * the current selection at once.
     */
    @Override
    public void registerFragment(ShareAcademiesFragment fragment) {
        contentLibrary = fragment;
        contentLibrary.setAcademies(academies, selectedAcademies);
    }

    /**
     * Only the count is kept, and it is saved and restored with the rest of the state.
     */
    @Override
    public void onSelectionChanged(int size, ArrayList<Academy> selected) {
        academiesSize = size;
    }

    // When assigning, employees that are already enrolled are marked as such
    private ArrayList<TrainingRecord> markEnrolledEmployees(ArrayList<TrainingRecord> list) {
        // Unassign lists are returned unchanged.
        if (willUnassign) {
            return list;
        }
        // Mutates the records in place and returns the same list. The lock follows isAlready,
        // while the "Already Enrolled" description is set on every record, locked or not.
        String enrolledText = PelviriaUtils.translateText(this, "Already Enrolled");
        for (TrainingRecord record : list) {
            record.setLocked(record.isAlready());
            record.setDescription(enrolledText);
        }
        return list;
    }

    /**
     * Supplies the three tabs: Employees at 0, Units at 1 and Jobs at 2. getPageTitle and
     * onPageSelected use the same positions.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            new SparseArray<>();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return PelviriaUtils.translateText(activity, "Employees");
                case 1:
                    return PelviriaUtils.translateText(activity, "Units");
                case 2:
                    return PelviriaUtils.translateText(activity, "Jobs");
                default:
                    return "";
            }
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
            } else if (item instanceof UnitListFragment) {
                if (position == 1)
                    unitsFragment = (UnitListFragment) item;
                else
                    jobsFragment = (UnitListFragment) item;
            }
            return item;
        }

        /**
         * The Units list is created with 1 and the Jobs list with 2 as its second argument,
         * matching the tab values that this activity's callbacks branch on. The employees page
         * receives the current selectedEmployees.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // These fields point to the fragments created here; restored ones are taken
                    // in instantiateItem.
                    employeesFragment = ShareMembersFragment.newInstance(1, false, null, -1, selectedEmployees, false);
                    return employeesFragment;
                case 1:
                    unitsFragment = UnitListFragment.newInstance(1, 1, false);
                    return unitsFragment;
                case 2:
                    jobsFragment = UnitListFragment.newInstance(1, 2, false);
                    return jobsFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Must match the cases handled by getItem and getPageTitle.
            return 3;
        }

    }

    /**
     * Posts one member query and applies the reply. The first constructor argument is stored as
     * tab: "first" replaces the fragment's list, and any other value, "loadmore" here, appends to
     * it.
     */
    private class LoadEmployeesTask extends AsyncTask<String, String, String> {
        private final String tab;
        private final ShareMembersFragment fragment;
        private final boolean resetList;
        private final boolean refreshAcademies;
        private final HashMap<String, String> params;

        LoadEmployeesTask(String isFirst, ShareMembersFragment fragment, boolean resetList, boolean refreshAcademies, HashMap<String, String> params) {
            this.tab = isFirst;
            this.fragment = fragment;
            this.resetList = resetList;
            this.refreshAcademies = refreshAcademies;
            this.params = params;
        }

        @Override
        protected String doInBackground(String... params) {
            // The url arrives as the first execute argument, while the posted fields come from the
            // map given to the constructor.
            final String result = ApiClient.INSTANCE.post(getApplicationContext(), params[0], 1, this.params, null, true);

            PelviriaUtils.logMessage(result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    employees = markEnrolledEmployees(PelviriaUtils.getRatingHelper(Activity_Assign.this).parseTrainees(result));
                    // showMessage is optional; if it is missing or the reply is not a JSON object,
                    // the flag stays false.
                    boolean ishtm = false;
                    try {
                        JSONObject obj = new JSONObject(result);
                        ishtm = obj.getBoolean("showMessage");
                    } catch (Exception ignored) {
                    }


                    // A page whose size is a multiple of ten counts as possibly followed by more:
                    // 10 or 20 rows give true, 7 gives false, and 0 also gives true.
                    hasMore = false;
                    if (employees.size() % 10 == 0) {
                        hasMore = true;
                    }
                    if (tab.equals("first")) {
                        fragment.setMembers(employees, hasMore, ishtm);
                        // Only loadMembers sets resetList, so only a first-page search reply
                        // rebuilds the job and unit caches. With search text the unit lists are
                        // filtered by it; without, they are replaced.
                        if (resetList) {
                            jobsFirstPage = PelviriaUtils.getRatingHelper(Activity_Assign.this).parseJobList(result);
                            jobsSecondPage = PelviriaUtils.getRatingHelper(Activity_Assign.this).parseUnits(result);
                            if (searchString.length() > 0) {
                                if (unitsFragment != null) {
                                    unitsFragment.filterUnits(jobsSecondPage, selectedEmployees, searchString, ishtm);
                                }
                                if (jobsFragment != null) {
                                    jobsFragment.filterUnits(jobsFirstPage, selectedEmployees, searchString, ishtm);
                                }
                            } else {
                                if (unitsFragment != null) {
                                    unitsFragment.setUnits(jobsSecondPage, selectedEmployees, ishtm);
                                }
                                if (jobsFragment != null) {
                                    jobsFragment.setUnits(jobsFirstPage, selectedEmployees, ishtm);
                                }
                            }

                        }
                        // The academy list refresh follows the same search rule, using the
                        // activity's academies and selection.
                        if (refreshAcademies) {
                            if (contentLibrary != null) {
                                if (searchString.length() > 0) {
                                    contentLibrary.filterAcademies(academies, searchString);
                                } else {
                                    contentLibrary.setAcademies(academies, selectedAcademies);
                                }
                            }
                        }
                    } else {
                        // Load-more replies are parsed and marked again here, then appended with
                        // the hasMore value computed above.
                        employees = markEnrolledEmployees(PelviriaUtils.getRatingHelper(Activity_Assign.this).parseTrainees(result));
                        fragment.addMembers(employees, hasMore);
                    }

                } else {
                    PelviriaUtils.showNetworkError(activity);
                }
            } catch (Exception e) {
                // Any failure while parsing or applying the reply is logged and shown as a network
                // error, so the activity keeps running.
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(activity);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!tab.equals("first"))
                return;
            if (jobsFragment != null) {
                if (resetList)
                    jobsFragment.showLoading();
            }
            if (unitsFragment != null) {
                if (resetList)
                    unitsFragment.showLoading();
            }
            if (contentLibrary != null) {
                if (refreshAcademies) {
                    contentLibrary.showLoading();
                }
            }
            if (fragment != null) {
                fragment.showLoading();
            }
        }
    }
}
