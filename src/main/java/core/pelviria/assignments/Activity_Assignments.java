/*
 * Lets the user pick employees and then apply one action, such as assign, unassign, register,
 * notify, invite, announce, share or award, to a single target like a course, curriculum, event,
 * badge, group or content item. The type and action strings come from the launching intent or from
 * saved state. They decide which id field is read, which AttachmentsViewModel request is sent, and
 * which labels the toolbar and next button show. An EmployeeListFragment reports chosen users
 * through onUsersSelected, and the next button either swaps in an AssignmentFormFragment or opens
 * a confirmation dialog. The form pushes its options into this activity's fields through the
 * AssignmentFormActions setters, and confirming calls submitAssignment.
 */
package core.pelviria.assignments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import androidx.core.view.ViewCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.LibraryItem2;
import core.pelviria.filtering.FilterGroup;
import core.pelviria.filtering.FilterOption;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.filtering.SortingFilteringDialog;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.organize_filters.Activity_OrganizeFilters;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.UploadManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.SerializationUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the employee list, the assignment form, the sort dialog and the alert
 * dialogs, so all of their results land in this activity's fields.
 */
public class Activity_Assignments extends PelviriaActivity implements EmployeeListFragment.EmployeeListener, AssignmentFormFragment.AssignmentFormActions, SortingFilteringDialog.DialogListener, AlertDialogFragment.OnAlertButtonListener {


    private RelativeLayout upperContainer,buttonContainer;
    private Button nextButton;
    private ImageView filterToggle, sortToggle;
    private EditText searchField;
    private LinearLayout greyLine;
    /**
     * Static tag placed on the search field in setupViews; nothing else here reads it.
     */
    private static String closedTag = "closed";
    /**
     * Holds the sort direction, the four organizational filter ids and the page. onCreate sets its
     * defaults, onSaveInstanceState persists it under "preSetValuesGoals", and onFilteringApplied
     * and onActivityResult change it. loadItems reads it on every fetch.
     */
    private GoalFilterParams filterState;
    /**
     * Created on the main thread in onCreate. It runs the delayed search runnables that the search
     * field's watcher posts.
     */
    private Handler handler;
    /**
     * The last text a search ran for, so that paging, sorting and filter changes keep the same
     * search.
     */
    private String searchText = "";
    /**
     * Absolute time in milliseconds at which a pending search may run; each keystroke moves it
     * forward.
     */
    private long lastSearchTime;
    /**
     * Both come from the intent or saved state and are never reassigned afterwards. action is
     * compared without case, and type is compared with or without case depending on the method.
     */
    private String action,type;
    /**
     * Only the id that matches type is read from the intent, saved and sent; the others keep their
     * default of 0.
     */
    private long courseId,curriculumId,eventId,badgeId,groupId,contentId;
    /**
     * Replaced by each onUsersSelected call; its size drives the button labels and the counts in
     * the confirm messages.
     */
    private ArrayList<TrainingRecord> selectedUsers;
    /**
     * Attachments reported by the form through setAttachments; onBackPressed clears it when the
     * user leaves the form.
     */
    private ArrayList <LibraryItem2> selectedItems;
    /**
     * Set together with errorMessage by setDueMode and passed to submit as the error code and
     * field to check. onBackPressed resets both to 0 and "".
     */
    private int errorCode = 0;
    private String errorMessage = "";
    /**
     * Message text from the form's setMessage, sent to submit as the selected text.
     */
    private String alertMessage = "";
    /**
     * Set by setScheduleText and passed to every submit call.
     */
    private String attachmentFilter = "";
    /**
     * Set by setPrerequisitesEnabled. When true for an assing course or curriculum, it selects the
     * longer confirm message that also mentions prerequisites.
     */
    private boolean attachmentsEnabled = false;
    private boolean prerequisitesIncluded = false;
    /**
     * Set by setCompletedCourseEnabled; only the course branch of submitAssignment sends them.
     */
    private boolean courseOptionOne = false;
    private boolean courseOptionTwo = false;
    /**
     * Set by setUnassignEnabled; like the course options, only the course branch of
     * submitAssignment sends them.
     */
    private boolean scheduleOptionOne = false;
    private boolean scheduleOptionTwo = false;
    /**
     * Set by setHighPriorityConfig; only the announcements branch of submitAssignment sends them
     * along with notifyMessage.
     */
    private boolean notifyOptionOne = false;
    private boolean notifyOptionTwo = false;
    private String notifyMessage = "";
    /**
     * Set by setSendToInboxEnabled; sent only for the announcements type.
     */
    private boolean announcementOptionOne = false;
    private boolean announcementOptionTwo = false;
    /**
     * The form created in showEmployeeStep. The next-button handler finds the form by its
     * "attachments" tag rather than through this field.
     */
    private AssignmentFormFragment attachmentsFragment;
    /**
     * Parsed from the settings response and null until that response arrives. It feeds the form,
     * the scheduled-assignment list in confirm messages and the announcement filter group.
     */
    private AssignmentSettings scheduleInfo;
    /**
     * Set by setFutureDateEnabled. When true, the confirm message lists existing scheduled
     * assignments and asks to continue with scheduling.
     */
    private boolean hasScheduledAssignments = false;
    /**
     * True when the last setMessage text was non-empty; the announcements type needs it before
     * confirming.
     */
    private boolean hasAlertMessage = false;
    /**
     * Read only for course and courseAnnouncement types; it defaults to "" when the extra or saved
     * key is absent.
     */
    private String coupon;
    /**
     * Activity-scoped view model that runs the loads and submits and exposes the results as
     * LiveData observed in onCreate.
     */
    private AttachmentsViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout before any findViewById call in setupViews, which depends on these views
        // existing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment);

        // ViewModelProviders.of(this) returns the same instance after a configuration change, so
        // requests in flight and their LiveData survive rotation.
        viewModel = ViewModelProviders.of(this).get(AttachmentsViewModel.class);
        // The no-argument Handler binds to the current thread's looper, so posted search runnables
        // run on the main thread.
        handler = new Handler();
        selectedUsers = new ArrayList<>();
        selectedItems = new ArrayList<>();
        // Defaults: every organizational filter id is "0", sorting is ascending by name and the
        // page is 0. The params map mirrors sort, sortBy and filter because the sorting dialog
        // works on that map, and onFilteringApplied reads "sort" back from it.
        filterState = new GoalFilterParams();
        filterState.setTypeId("0");
        filterState.setAboveUnitId("0");
        filterState.setUnitId("0");
        filterState.setJobId("0");
        filterState.setSort("ASC");
        filterState.setSortBy("name");
        HashMap<String,String> params = new HashMap<>();
        params.put("sort", "ASC");
        params.put("sortBy","name");
        params.put("filter","0");
        filterState.setParams(params);
        filterState.setPage(0);
        // On first launch the values come from intent extras, which must carry "action" and "type"
        // because type is dereferenced at once. After recreation they come from the bundle written
        // by onSaveInstanceState, so the key names in both branches must stay in step with it.
        if (savedInstanceState == null) {
            action = getIntent().getExtras().getString("action");
            type = getIntent().getExtras().getString("type");
            // Course and course announcement share courseId; coupon falls back to "" when the
            // extra is absent.
            if(type.equalsIgnoreCase("course") || type.equalsIgnoreCase("courseAnnouncement")) {
                courseId = getIntent().getExtras().getLong("courseId");
                coupon = getIntent().getExtras().getString("coupon","");
            } else if (type.equalsIgnoreCase("curriculum")|| type.equalsIgnoreCase("tpAnnouncement")) {
                curriculumId = getIntent().getExtras().getLong("curriculumId");
            } else if (type.equalsIgnoreCase("event_assign") || type.equalsIgnoreCase("event_unassign") || type.equalsIgnoreCase("event_notify") || type.equalsIgnoreCase("virtual_assign") || type.equalsIgnoreCase("virtual_unassign") || type.equalsIgnoreCase("virtual_notify") || type.equalsIgnoreCase("event") || type.equalsIgnoreCase("virtual")) {
                eventId = getIntent().getExtras().getLong("eventId");
            } else if (type.equalsIgnoreCase("badge")) {
                badgeId = getIntent().getExtras().getLong("badgeId");
            } else if (type.equalsIgnoreCase("group")|| type.equalsIgnoreCase("group_register")) {
                groupId = getIntent().getExtras().getLong("groupId");
            } else if (type.equalsIgnoreCase("share")) {
                contentId = getIntent().getExtras().getLong("contentId");
            }
        } else {
            // Replaces the defaults built above with the saved filter state, so sort and
            // organizational filters survive recreation.
            filterState = (GoalFilterParams) savedInstanceState.getSerializable("preSetValuesGoals");
            action = savedInstanceState.getString("action");
            type = savedInstanceState.getString("type");
            if(type.equalsIgnoreCase("course") || type.equalsIgnoreCase("courseAnnouncement")) {
                courseId = savedInstanceState.getLong("courseId");
                coupon = savedInstanceState.getString("coupon","");
            } else if (type.equalsIgnoreCase("curriculum")|| type.equalsIgnoreCase("tpAnnouncement")) {
                curriculumId = savedInstanceState.getLong("curriculumId");
            } else if (type.equalsIgnoreCase("event_assign") || type.equalsIgnoreCase("event_unassign") || type.equalsIgnoreCase("event_notify") || type.equalsIgnoreCase("virtual_assign") || type.equalsIgnoreCase("virtual_unassign") || type.equalsIgnoreCase("virtual_notify") || type.equalsIgnoreCase("event") || type.equalsIgnoreCase("virtual")) {
                eventId = savedInstanceState.getLong("eventId");
            } else if (type.equalsIgnoreCase("badge")) {
                badgeId = savedInstanceState.getLong("badgeId");
            } else if (type.equalsIgnoreCase("group") || type.equalsIgnoreCase("group_register")) {
                groupId = savedInstanceState.getLong("groupId");
            } else if (type.equalsIgnoreCase("share")) {
                contentId = savedInstanceState.getLong("contentId");
            }
        }

        // Must run after type and action are known, because the toolbar title, button label and
        // filter page type depend on them. It also assigns filterToggle, which the dropdown
        // observer below uses.
        setupViews();

        // Course, curriculum, their announcement variants and plain announcements start with
        // loadInitial, using an empty search, page 0, name sort and order "1". Every other type
        // fetches the first page directly through loadItems.
        if(type.equalsIgnoreCase("course") || type.equalsIgnoreCase("courseAnnouncement")) {
            viewModel.loadInitial(type,String.valueOf(courseId),filterState.getTypeId(),filterState.getAboveUnitId(),filterState.getUnitId(),filterState.getJobId(),"",0,"name","1",action);
        } else if (type.equalsIgnoreCase("curriculum")|| type.equalsIgnoreCase("tpAnnouncement")) {
            viewModel.loadInitial(type,String.valueOf(curriculumId),filterState.getTypeId(),filterState.getAboveUnitId(),filterState.getUnitId(),filterState.getJobId(),"",0,"name","1",action);
        } else {
            if (type.equalsIgnoreCase("announcements")) {
                viewModel.loadInitial(type,"",filterState.getTypeId(),filterState.getAboveUnitId(),filterState.getUnitId(),filterState.getJobId(),"",0,"name","1",action);
            } else {
                loadItems("", 0);
            }
        }

        // The filter toggle is shown only when the response is JSON with showDropdowns true. A
        // null, empty or unparsable response, or a missing key, hides it.
        viewModel.getDropdownConfig().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String response) {
                // Starts as false, the hidden state.
                boolean showDropdowns = 0 != 0;
                if (response!=null && !"".equalsIgnoreCase(response)) {
                    try {
                        final JSONObject jobj =new JSONObject(response);
                        showDropdowns = jobj.optBoolean("showDropdowns", false);
                    } catch (JSONException e) {
                        PelviriaUtils.logException(e);
                    }
                }
                filterToggle.setVisibility(showDropdowns?View.VISIBLE:View.GONE);
            }
        });

        // Handles the server reply to a submitted action: a network error, a failure dialog
        // listing users that could not be processed, a success dialog, or closing the screen.
        viewModel.getUnassignResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String response) {
                // Clears the loading state before branching, so the progress indicator stops on
                // every outcome.
                viewModel.getLoadingState().postValue(false);
                if(response!=null) {
                    JSONObject result = null;
                    // An unparsable body shows the generic network error and stops here without
                    // any dialog.
                    try {
                        result = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PelviriaUtils.showNetworkError(Activity_Assignments.this);
                        return;
                    }

                    // Either array being non-empty means some users were not processed; "alert"
                    // becomes the dialog title or the success message.
                    JSONArray ruleUsers = result.optJSONArray("ruledUsers");
                    JSONArray tpUsers = result.optJSONArray("tpUsers");
                    String title = result.optString("alert","");

                    // && binds tighter than ||, so this reads as ruleUsers non-empty or tpUsers
                    // non-empty.
                    if(ruleUsers!=null && ruleUsers.length()>0 || tpUsers!=null && tpUsers.length()>0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Each user becomes one line of the form "first last reason".
                        // Curriculum-held users come first, then rule-matched users; two tpUsers
                        // and one ruled user give three lines.
                        if(tpUsers!=null && tpUsers.length()>0) {
                            JSONObject user;
                            int userLength = tpUsers.length();
                            for (int i=0; i<userLength;i++) {
                                user = tpUsers.optJSONObject(i);
                                stringBuilder.append(user.optString("firstname"));
                                stringBuilder.append(" ");
                                stringBuilder.append(user.optString("lastname"));
                                stringBuilder.append(" ");
                                stringBuilder.append(PelviriaUtils.translateSafe("is enrolled in this course as part of a curriculum and could not be unassigned!"));
                                stringBuilder.append("\n");
                            }
                        }

                        if(ruleUsers!=null && ruleUsers.length()>0) {
                            JSONObject user;
                            int userLength = ruleUsers.length();
                            for (int i=0; i<userLength;i++) {
                                user = ruleUsers.optJSONObject(i);
                                stringBuilder.append(user.optString("firstname"));
                                stringBuilder.append(" ");
                                stringBuilder.append(user.optString("lastname"));
                                stringBuilder.append(" ");
                                stringBuilder.append(PelviriaUtils.translateSafe("matches the criteria of an automated assignment rule and could not be unassigned!"));
                                stringBuilder.append("\n");
                            }
                        }

                        // Re-enables the button disabled by submitAssignment. The dialog's OK
                        // carries id "failed_dialog", which onAlertButtonClicked answers by
                        // finishing.
                        nextButton.setEnabled(true);
                        final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                        builder.setTheme(R.style.AppCompatAlertDialogStyleNoTitleBackground);
                        builder.setTitle(title);
                        builder.setId("failed_dialog");
                        builder.setMessage(stringBuilder.toString());
                        builder.setOkText(PelviriaUtils.translateSafe("OK"));
                        final DialogFragment dialog = builder.build();
                        dialog.show(getSupportFragmentManager(), "PelviriaAlertDialogFragment");
                        // Not cancelable, so the screen only closes through the OK button and
                        // onAlertButtonClicked.
                        dialog.setCancelable(false);
                    } else {
                        // With no failed users, a non-empty alert text goes into "success_dialog",
                        // whose OK finishes the screen. An empty alert finishes right away.
                        if(!"".equalsIgnoreCase(title)) {
                            final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                            builder.setId("success_dialog");
                            builder.setMessage(title);
                            builder.setOkText(PelviriaUtils.translateSafe("OK"));
                            final DialogFragment dialog = builder.build();
                            dialog.show(getSupportFragmentManager(), "PelviriaAlertDialogFragment");
                            dialog.setCancelable(false);
                        } else {
                            finish();
                        }
                    }
                } else {
                    // A null response shows the network error and re-enables the button so the
                    // user can submit again.
                    PelviriaUtils.showNetworkError(Activity_Assignments.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nextButton.setEnabled(true);
                        }
                    });
                }

            }
        });

        // Each settings response replaces scheduleInfo and reloads page 0, so the list and later
        // confirm messages use the newest settings.
        viewModel.getSettings().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String response) {
                 scheduleInfo = AssignmentSettings.parse(response);
                 loadItems("",0);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes under the same keys onCreate reads back, saving only the id that belongs to the
        // current type.
        outState.putSerializable("preSetValuesGoals", filterState);
        outState.putString("action", action);
        outState.putString("type",type);
        if(type.equalsIgnoreCase("course") || type.equalsIgnoreCase("courseAnnouncement")) {
            outState.putLong("courseId", courseId);
            outState.putString("coupon", coupon);
        } else if (type.equalsIgnoreCase("curriculum")|| type.equalsIgnoreCase("tpAnnouncement")) {
            outState.putLong("curriculumId", curriculumId);
        } else if (type.equalsIgnoreCase("event_assign") || type.equalsIgnoreCase("event_unassign") || type.equalsIgnoreCase("event_notify") || type.equalsIgnoreCase("virtual_assign") || type.equalsIgnoreCase("virtual_unassign") || type.equalsIgnoreCase("virtual_notify") || type.equalsIgnoreCase("event") || type.equalsIgnoreCase("virtual")) {
            outState.putLong("eventId", eventId);
        } else if (type.equalsIgnoreCase("badge")) {
            outState.putLong("badgeId", badgeId);
        } else if (type.equalsIgnoreCase("group")|| type.equalsIgnoreCase("group_register")) {
            outState.putLong("groupId", groupId);
        } else if (type.equalsIgnoreCase("share")) {
            outState.putLong("contentId", contentId);
        }
        super.onSaveInstanceState(outState);
    }

    private void setupViews() {
        setToolbarTitle();

        // Raises the button bar by the fab_margin dimension so it casts a shadow over the list.
        buttonContainer = findViewById(ViewIds.button_container);
        ViewCompat.setElevation(buttonContainer, getResources().getDimension(R.dimen.fab_margin));

        // Shows the search and filter header; showEmployeeStep hides it and onBackPressed shows it
        // again.
        upperContainer = findViewById(ViewIds.upper_container);
        upperContainer.setVisibility(View.VISIBLE);

        greyLine = findViewById(ViewIds.grey_line);
        greyLine.setVisibility(View.VISIBLE);

        sortToggle = findViewById(ViewIds.sorting_toggle);
        filterToggle = findViewById(ViewIds.filter_toggle);

        nextButton = findViewById(ViewIds.next_button);
        setupNextButton();
        searchField = findViewById(ViewIds.search);
        searchField.setHint(PelviriaUtils.translateSafe("Search"));
        searchField.setTypeface(PelviriaUtils.typeface);
        searchField.setTag(closedTag);
        // Clearing focus keeps the keyboard from opening as soon as the screen appears.
        searchField.clearFocus();
        searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(final CharSequence text, int start,
                                      int before, int count) {
                // Marks the search as due one second after this keystroke. Each keystroke pushes
                // the deadline forward, so only the runnable posted by the last keystroke finds
                // the current time at or past it. Typing "abc" quickly therefore runs a single search
                // for "abc" rather than three.
                lastSearchTime = System.currentTimeMillis() + 1000;
                // Every keystroke posts its own runnable carrying that keystroke's text. None are
                // removed; the deadline check below discards the stale ones, so the search that
                // runs uses the newest text.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A runnable posted by an earlier keystroke finds a later deadline set
                        // by a newer keystroke and does nothing. This check is what keeps each
                        // pause in typing to one search.
                        if (System.currentTimeMillis() >= lastSearchTime) {
                            performSearch(text.toString());
                        }
                    }
                }, 1000);
            }
        });

            // The sort toggle is always shown, unlike the filter toggle, whose visibility the
            // dropdown config decides.
            sortToggle.setVisibility(View.VISIBLE);
            sortToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The dialog receives serialized deep copies of filterState and the options,
                    // so changes made in it only take effect when onFilteringApplied hands back a
                    // new filter object.
                    SortingFilteringDialog dialog = SortingFilteringDialog.newInstance(SerializationUtils.clone(filterState),SerializationUtils.clone(buildSortAndFilterOptions()),"","","");
                    Activity_Assignments.this.showDialogFragment(dialog);
                }
            });

        // Opens Activity_OrganizeFilters with a page type and the current four filter ids. Request
        // code 4520 is the one onActivityResult checks for.
        filterToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(Activity_Assignments.this, Activity_OrganizeFilters.class);
                final Bundle approvalsBundle = new Bundle();
                // Maps type to the filter page. For example, "group" gives advanced_group and any
                // event or virtual variant gives events_assign. Course and curriculum fall through
                // to individual_course.
                String pageType = "badge";
                if(type.equalsIgnoreCase("group")) {
                    pageType = "advanced_group";
                } else if(type.equalsIgnoreCase("group_register")) {
                    pageType = "register_group";
                } else if(type.equalsIgnoreCase("share")) {
                    pageType = "advanced_share";
                } else if(type.equalsIgnoreCase("courseAnnouncement")|| type.equalsIgnoreCase("tpAnnouncement")|| type.equalsIgnoreCase("announcements")) {
                    pageType = "send_announcement";
                } else if(type.equalsIgnoreCase("event_assign") || type.equalsIgnoreCase("event_unassign") || type.equalsIgnoreCase("event_notify") || type.equalsIgnoreCase("virtual_assign") || type.equalsIgnoreCase("virtual_unassign") || type.equalsIgnoreCase("virtual_notify") || type.equalsIgnoreCase("event") || type.equalsIgnoreCase("virtual")) {
                    pageType = "events_assign";
                } else if (type.equalsIgnoreCase("badge")) {
                    pageType = "badge";
                } else {
                    pageType = "individual_course";
                }
                approvalsBundle.putString("page_type", pageType);
                approvalsBundle.putString("org_filter_type_id", filterState.getTypeId());
                approvalsBundle.putString("org_filter_above_unit_id", filterState.getAboveUnitId());
                approvalsBundle.putString("org_filter_unit_id", filterState.getUnitId());
                approvalsBundle.putString("org_filter_job_id", filterState.getJobId());
                intent.putExtras(approvalsBundle);
                Activity_Assignments.this.startActivityForResult(intent, 4520);
            }
        });

        final FrameLayout mainContent = findViewById(ViewIds.content_frame);

        // This activity is handed to the list as its listener. The "employees" tag is what the
        // next-button handler checks to tell that the list step is showing.
        final EmployeeListFragment fragment = EmployeeListFragment.newInstance(action,type,this);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.content_frame, fragment, "employees");
        transaction.commit();
    }

    /** This is to handle the action bar */
    private void setToolbarTitle() {

        // Picks the title by action first, without case, and then by type, with case. Under
        // unassign or assing, an unmatched type leaves the title unchanged. An action matching
        // none of the branches gets "Request Assessment"; for example, action "invite" with type
        // "share" gives "Invite Users".
        if("unassign".equalsIgnoreCase(action)) {
            if("curriculum".equals(type)) {
                setToolbarTitle(PelviriaUtils.translateSafe("Unassign Curriculum"));
            }else if("course".equals(type)) {
                setToolbarTitle(PelviriaUtils.translateSafe("Unassign Course"));
            }else if("event_unassign".equals(type) || "virtual_unassign".equals(type)) {
                setToolbarTitle(PelviriaUtils.translateSafe("Unregister Users"));
            }
        } else if ("assing".equalsIgnoreCase(action)) {
            if("curriculum".equals(type)) {
                setToolbarTitle(PelviriaUtils.translateSafe("Assign Curriculum"));
            }else if("course".equals(type)) {
                setToolbarTitle(PelviriaUtils.translateSafe("Assign Course"));
            }else if("event_assign".equals(type) || "virtual_assign".equals(type)) {
                setToolbarTitle(PelviriaUtils.translateSafe("Register Users"));
            }else if("badge".equals(type)) {
                setToolbarTitle(PelviriaUtils.translateSafe("Award Badges"));
            }
        } else if("notify".equalsIgnoreCase(action)) {
            setToolbarTitle(PelviriaUtils.translateSafe("Notify Users"));
        } else if("invite".equalsIgnoreCase(action)) {
            if("group".equalsIgnoreCase(type)) {
                setToolbarTitle(PelviriaUtils.translateSafe("Invite Members"));
            } else {
                setToolbarTitle(PelviriaUtils.translateSafe("Invite Users"));
            }
        } else if("announcement".equalsIgnoreCase(action)) {
            setToolbarTitle(PelviriaUtils.translateSafe("Send Announcement"));
        } else if("register".equalsIgnoreCase(action)) {
            if(type.equalsIgnoreCase("group_register")) {
                setToolbarTitle(PelviriaUtils.translateSafe("Register Members"));
            } else {
                setToolbarTitle(PelviriaUtils.translateSafe("Register Users"));
            }
        } else if("share_advanced".equalsIgnoreCase(action)) {
            setToolbarTitle(PelviriaUtils.translateSafe("Share Content"));
        }else {
            setToolbarTitle(PelviriaUtils.translateSafe("Request Assessment"));
        }
    }


    private void setupNextButton() {
        // Starts disabled until onUsersSelected receives a non-empty list or the form calls
        // setSubmitEnabled.
        nextButton.setEnabled(false);

        // Types whose label counts users start with a "0 Employees" label, which onUsersSelected
        // later updates. Every other type shows "Next".
        if("unassign".equalsIgnoreCase(action)) {
            if(type.equals("curriculum")) {
                nextButton.setText(PelviriaUtils.translateSafe("Unassign 0 Employees"));
            } else if (type.equals("course")) {
                nextButton.setText(PelviriaUtils.translateSafe("Next"));
            } else if (type.equals("event_unassign") || type.equals("virtual_unassign")) {
                nextButton.setText(PelviriaUtils.translateSafe("Unregister 0 Employees"));
            }
        } else if("assing".equalsIgnoreCase(action) && type.equals("badge")) {
            nextButton.setText(PelviriaUtils.translateSafe("Award 0 Employees"));
        } else if("register".equalsIgnoreCase(action) && type.equals("group_register")) {
            nextButton.setText(PelviriaUtils.translateSafe("Register 0 Employees"));
        } else {
            nextButton.setText(PelviriaUtils.translateSafe("Next"));
        }

        // Chooses the next step. Some combinations confirm straight from the list, the list step
        // otherwise moves to the form, and the form step confirms with a message built for the
        // action and type.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userLabel = "";
                // Any count other than 1, including 0, uses the plural word.
                if(selectedUsers.size()!=1) {
                    userLabel = PelviriaUtils.translateSafe("users");
                } else {
                    userLabel = PelviriaUtils.translateSafe("user");
                }

                // Group registration confirms directly from the list with the user count, for
                // example "… 3 users. Are you sure?".
                if("register".equalsIgnoreCase(action) && "group_register".equalsIgnoreCase(type)) {
                    showConfirmDialog(PelviriaUtils.translateSafe("You are about to register to a group") +" "+ selectedUsers.size()+" "+userLabel+". Are you sure?");
                }else  if("unassign".equalsIgnoreCase(action) && !"course".equals(type) || "assing".equalsIgnoreCase(action) && "badge".equals(type)) {
                    showConfirmDialog(PelviriaUtils.translateSafe("Are you sure?"));
                } else {
                    final FragmentManager supportManager = getSupportFragmentManager();
                    // A fragment found under "attachments" means the form step is showing, so the
                    // message is built from the form's options.
                    final Fragment attachmentsFragment = supportManager.findFragmentByTag("attachments");

                    if(attachmentsFragment!=null) {
                        // When the form reports attachments enabled for an assing course or
                        // curriculum, the message adds a prerequisites sentence to the scheduled
                        // list and count.
                        if (attachmentsEnabled && "assing".equalsIgnoreCase(action) && ("curriculum".equals(type) || "course".equals(type))) {
                            final StringBuilder builder = new StringBuilder();

                            // Lists existing scheduled assignments one per line, with a blank line
                            // after the last. Entries A and B give "…:\n\nA\nB\n\n" before the
                            // count sentence.
                            if (hasScheduledAssignments && scheduleInfo.getScheduledAssignments()!=null && !scheduleInfo.getScheduledAssignments().isEmpty()) {
                                builder.append(PelviriaUtils.translateSafe("There are already scheduled assignments:"));
                                builder.append("\n\n");
                                for (int i = 0; i < scheduleInfo.getScheduledAssignments().size(); i++) {
                                    if (i == scheduleInfo.getScheduledAssignments().size() - 1) {
                                        builder.append(scheduleInfo.getScheduledAssignments().get(i));
                                        builder.append("\n\n");
                                    } else {
                                        builder.append(scheduleInfo.getScheduledAssignments().get(i));
                                        builder.append("\n");
                                    }
                                }
                            }

                            // The count sentence is singular only for exactly one user. Two users
                            // on a course give "You are about to assign this course to 2 users. ".
                            if ("course".equalsIgnoreCase(type)) {

                                if (selectedUsers.size() != 1) {
                                    builder.append(String.format(PelviriaUtils.translateSafe("You are about to assign this course to %1$d users. "), selectedUsers.size()));
                                } else {
                                    builder.append(String.format(PelviriaUtils.translateSafe("You are about to assign this course to %1$d user. "), selectedUsers.size()));

                                }

                            } else if ("curriculum".equalsIgnoreCase(type)) {
                                if (selectedUsers.size() != 1) {
                                    builder.append(String.format(PelviriaUtils.translateSafe("You are about to assign this curriculum to %1$d users. "), selectedUsers.size()));
                                }else {
                                    builder.append(String.format(PelviriaUtils.translateSafe("You are about to assign this curriculum to %1$d user. "), selectedUsers.size()));
                                }
                            }

                            String msg = builder.toString();

                            // Adds the sentence saying whether prerequisites are assigned too,
                            // worded for course or curriculum.
                            if (prerequisitesIncluded) {

                                if ("course".equals(type)) {

                                    msg = msg + PelviriaUtils.translateSafe("All Prerequisites identified for the course that you have permission to assign are going to be assigned as well. ");
                                } else {

                                    msg = msg + PelviriaUtils.translateSafe("All Prerequisites identified for the curriculum that you have permission to assign are going to be assigned as well. ");
                                }

                            } else {
                                msg = msg + PelviriaUtils.translateSafe("Prerequisites are still required, but will not be assigned. ");
                            }

                            // Ends with the scheduling question when the form enabled a future
                            // date; otherwise it ends with "Are you sure?".
                            if (hasScheduledAssignments) {
                                msg = msg + PelviriaUtils.translateSafe("Your assignment will be scheduled too. Continue?");
                            } else {
                                msg = msg + PelviriaUtils.translateSafe("Are you sure?");
                            }

                            showConfirmDialog(msg);


                        } else if ("share_advanced".equalsIgnoreCase(action)) {
                            String msg = PelviriaUtils.translateSafe("Are you sure?");
                            showConfirmDialog(msg);
                        } else if ("announcement".equalsIgnoreCase(action)) {

                            // The announcements type needs a message. Without one the form shows
                            // its error and no dialog opens, so nothing is submitted.
                            if ("announcements".equals(type)) {
                                if(!hasAlertMessage) {
                                    ((AssignmentFormFragment) attachmentsFragment).showMessageError();
                                } else {
                                    String msg = PelviriaUtils.translateSafe("Are you sure?");
                                    showConfirmDialog(msg);
                                }
                            } else {
                                String msg = PelviriaUtils.translateSafe("Are you sure?");
                                showConfirmDialog(msg);
                            }

                        } else if ("invite".equalsIgnoreCase(action) && "group".equalsIgnoreCase(type)) {

                            // Group invites state the count, for example "… 1 user. Are you
                            // sure?".
                            String msg = PelviriaUtils.translateSafe("You are about to invite to a group")+" "+ selectedUsers.size()+" "+userLabel+". Are you sure?";
                            showConfirmDialog(msg);
                        }else if ("unassign".equalsIgnoreCase(action) && "course".equalsIgnoreCase(type)) {

                            String msg = PelviriaUtils.translateSafe("You are about to unassign")+" "+ selectedUsers.size()+" "+userLabel+" from this course. Are you sure?";
                            showConfirmDialog(msg);
                        } else if ("assing".equalsIgnoreCase(action) && ("course".equalsIgnoreCase(type) || "curriculum".equalsIgnoreCase(type))) {
                            // Same message as the branch above but without the prerequisites
                            // sentence; used when the form has not enabled attachments.
                            StringBuilder builder = new StringBuilder();
                            if (hasScheduledAssignments  && scheduleInfo.getScheduledAssignments()!=null && !scheduleInfo.getScheduledAssignments().isEmpty()) {
                                builder.append(PelviriaUtils.translateSafe("There are already scheduled assignments:"));
                                builder.append("\n\n");
                                for (int i = 0; i < scheduleInfo.getScheduledAssignments().size(); i++) {
                                    if (i == scheduleInfo.getScheduledAssignments().size() - 1) {
                                        builder.append(scheduleInfo.getScheduledAssignments().get(i));
                                        builder.append("\n\n");
                                    } else {
                                        builder.append(scheduleInfo.getScheduledAssignments().get(i));
                                        builder.append("\n");
                                    }
                                }
                            }

                            if ("course".equalsIgnoreCase(type)) {
                                if (selectedUsers.size() != 1) {
                                    builder.append(String.format(PelviriaUtils.translateSafe("You are about to assign this course to %1$d users. "), selectedUsers.size()));
                                }else {
                                    builder.append(String.format(PelviriaUtils.translateSafe("You are about to assign this course to %1$d user. "), selectedUsers.size()));
                                }
                            } else if ("curriculum".equalsIgnoreCase(type)) {
                                if (selectedUsers.size() != 1) {
                                    builder.append(String.format(PelviriaUtils.translateSafe("You are about to assign this curriculum to %1$d users. "), selectedUsers.size()));
                                }else {
                                    builder.append(String.format(PelviriaUtils.translateSafe("You are about to assign this curriculum to %1$d user. "), selectedUsers.size()));
                                }
                            }

                            String msg = builder.toString();

                            if (hasScheduledAssignments) {
                                msg = msg + PelviriaUtils.translateSafe("Your assignment will be scheduled too. Continue?");
                            } else {
                                msg = msg + PelviriaUtils.translateSafe("Are you sure?");
                            }

                            showConfirmDialog(msg);
                        }else {
                            String msg = PelviriaUtils.translateSafe("Are you sure?");
                            showConfirmDialog(msg);
                        }
                    }
                    else if(supportManager.findFragmentByTag("employees")!=null) {
                       showEmployeeStep();
                    } else {
                        String msg = PelviriaUtils.translateSafe("Are you sure?");
                        showConfirmDialog(msg);
                    }
                }
            }
        });
    }

    private void showEmployeeStep() {
        // Picks the target id for the current type; a type matched by none of the branches, such
        // as announcements, passes 0.
        long typeId = 0;

        if(type.equalsIgnoreCase("course") || type.equalsIgnoreCase("courseAnnouncement")) {
            typeId = courseId;
        } else if (type.equalsIgnoreCase("curriculum")|| type.equalsIgnoreCase("tpAnnouncement")) {
            typeId = curriculumId;
        } else if (type.equalsIgnoreCase("event_assign") || type.equalsIgnoreCase("event_unassign") || type.equalsIgnoreCase("event_notify") || type.equalsIgnoreCase("virtual_assign") || type.equalsIgnoreCase("virtual_unassign") || type.equalsIgnoreCase("virtual_notify") || type.equalsIgnoreCase("event") || type.equalsIgnoreCase("virtual")) {
            typeId = eventId;
        } else if (type.equalsIgnoreCase("badge")) {
            typeId = badgeId;
        } else if (type.equalsIgnoreCase("group")) {
            typeId = groupId;
        } else if (type.equalsIgnoreCase("share")) {
            typeId = contentId;
        }
        // The form gets the user count, the action, the target id, the type and the current
        // settings. It reports its choices back through the AssignmentFormActions setters on this
        // activity.
        attachmentsFragment = AssignmentFormFragment.newInstance(selectedUsers.size(), action, typeId, type, scheduleInfo,this);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adding to the back stack lets back return to the list; onBackPressed resets the
        // form-related fields before that pop happens.
        transaction.addToBackStack("attachments");
        transaction.replace(ViewIds.content_frame, attachmentsFragment, "attachments");
        transaction.commit();

        // Asks for the options menu to be rebuilt for the new step.
        invalidateOptionsMenu();

        // Hides the search header, which only applies to the list.
        upperContainer.setVisibility(View.GONE);
        greyLine.setVisibility(View.GONE);

        String userLabel = "";

        // Label is singular only for exactly one user.
        if(selectedUsers.size()!=1) {
            userLabel = PelviriaUtils.translateSafe("Employees");
        } else {
            userLabel = PelviriaUtils.translateSafe("Employee");
        }

        // Sets a label that states the verb and count, for example "Assign 3 Employees" when
        // assigning a course. Combinations not listed keep the button's earlier text.
        if ("assing".equalsIgnoreCase(action)) {
            if(type.equals("curriculum") || type.equals("course")) {
                nextButton.setText(PelviriaUtils.translateSafe("Assign")+" "+selectedUsers.size()+" "+userLabel);
            }else if("event_assign".equals(type) || "virtual_assign".equals(type)) {
                nextButton.setText(PelviriaUtils.translateSafe("Register")+" "+selectedUsers.size()+" "+userLabel);
            }else if(type.equalsIgnoreCase("badge")) {
                nextButton.setText(PelviriaUtils.translateSafe("Award")+" "+selectedUsers.size()+" "+userLabel);
            }
        } else if("notify".equalsIgnoreCase(action)) {
            nextButton.setText(PelviriaUtils.translateSafe("Notify")+" "+selectedUsers.size()+" "+userLabel);
        } else if("invite".equalsIgnoreCase(action)) {
            nextButton.setText(PelviriaUtils.translateSafe("Invite")+" "+selectedUsers.size()+" "+userLabel);
        } else if("unassign".equalsIgnoreCase(action)) {
            if(type.equals("course")) {
                nextButton.setText(PelviriaUtils.translateSafe("Unassign")+" "+selectedUsers.size()+" "+userLabel);
            }
        }else if("announcement".equalsIgnoreCase(action)) {
            nextButton.setText(PelviriaUtils.translateSafe("Announce it to")+" "+selectedUsers.size()+" "+userLabel);
        }else if("register".equalsIgnoreCase(action)) {
            nextButton.setText(PelviriaUtils.translateSafe("Register")+" "+selectedUsers.size()+" "+userLabel);
        }else if("share_advanced".equalsIgnoreCase(action)) {
            nextButton.setText(PelviriaUtils.translateSafe("Share it to")+" "+selectedUsers.size()+" "+userLabel);
        }
    }

    private void performSearch(String text) {
        // Stores the text so later page requests, sort changes and filter results repeat the same
        // search; a new search always restarts at page 0.
        searchText = text;
        loadItems(text, 0);
    }

    @Override
    public void onPageRequested(int page) {
        // Loads the requested page while keeping the current search text.
        loadItems(searchText, page);
    }

    private void loadItems(String text, int page) {

        // Maps the sort direction to the order value the fetch expects. "ASC" in any case gives
        // "1", and anything else, such as "DESC" or null, gives "-1".
        String order = "-1";
        if ("ASC".equalsIgnoreCase(filterState.getSort())) order = "1";

        // Each type sends its own id, the four filter ids, the search text, the page, the fixed
        // "name" sort field, the order and the action, plus filterState's page as a string. A type
        // matched by none of the branches fetches nothing.
        if(type.equalsIgnoreCase("course") || type.equalsIgnoreCase("courseAnnouncement")) {
            viewModel.fetchItems(type,String.valueOf(courseId),filterState.getTypeId(),filterState.getAboveUnitId(),filterState.getUnitId(),filterState.getJobId(),text,page,"name",order,action,String.valueOf(filterState.getPage()));
        } else if (type.equalsIgnoreCase("curriculum")|| type.equalsIgnoreCase("tpAnnouncement")) {
            viewModel.fetchItems(type,String.valueOf(curriculumId),filterState.getTypeId(),filterState.getAboveUnitId(),filterState.getUnitId(),filterState.getJobId(),text,page,"name",order,action,String.valueOf(filterState.getPage()));
        } else if (type.equalsIgnoreCase("event_assign") || type.equalsIgnoreCase("event_unassign") || type.equalsIgnoreCase("event_notify") || type.equalsIgnoreCase("virtual_assign") || type.equalsIgnoreCase("virtual_unassign") || type.equalsIgnoreCase("virtual_notify")|| type.equalsIgnoreCase("event")|| type.equalsIgnoreCase("virtual")) {
            viewModel.fetchItems(type,String.valueOf(eventId),filterState.getTypeId(),filterState.getAboveUnitId(),filterState.getUnitId(),filterState.getJobId(),text,page,"name",order,action,String.valueOf(filterState.getPage()));
        } else if (type.equalsIgnoreCase("badge")) {
            viewModel.fetchItems(type,String.valueOf(badgeId),filterState.getTypeId(),filterState.getAboveUnitId(),filterState.getUnitId(),filterState.getJobId(),text,page,"name",order,action,String.valueOf(filterState.getPage()));
        }else if(type.equalsIgnoreCase("announcements")) {
            viewModel.fetchItems(type,"",filterState.getTypeId(),filterState.getAboveUnitId(),filterState.getUnitId(),filterState.getJobId(),text,page,"name",order,action,String.valueOf(filterState.getPage()));
        }else if(type.equalsIgnoreCase("group")|| type.equalsIgnoreCase("group_register")) {
            viewModel.fetchItems(type,String.valueOf(groupId),filterState.getTypeId(),filterState.getAboveUnitId(),filterState.getUnitId(),filterState.getJobId(),text,page,"name",order,action,String.valueOf(filterState.getPage()));
        }else if (type.equalsIgnoreCase("share")) {
            viewModel.fetchItems(type,String.valueOf(contentId),filterState.getTypeId(),filterState.getAboveUnitId(),filterState.getUnitId(),filterState.getJobId(),text,page,"name",order,action,String.valueOf(filterState.getPage()));
        }
    }

    @Override
    public void onAlertButtonClicked(final String alertId, final boolean positiveButtonClicked, final Serializable customViewData) {
        // Only positive clicks act, so Cancel on the confirm dialog simply closes it.
        if (positiveButtonClicked) {
            switch (alertId) {
                case "success_dialog" :
                    // For group registration, a local broadcast "refreshMemberList" with refresh
                    // true goes out before finishing, so receivers in the same process can reload
                    // members.
                    if(type.equalsIgnoreCase("group_register"))
                    {
                        final Intent intent = new Intent("refreshMemberList");
                        intent.putExtra("refresh", true);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    }
                    finish();
                    break;
                case "failed_dialog" :
                    finish();
                    break;
                // OK on the confirm dialog submits using the message, code and field currently
                // held from the form.
                case "general_share_alert_dialog" :
                    submitAssignment(alertMessage, errorCode, errorMessage);
                    break;
            }
        }

    }

    private void submitAssignment(String selectedText, int errorCode, String fieldToCheck) {

        // Disables the button so the user cannot submit twice while the request is in flight; the
        // result observer re-enables it on failure or on a null reply.
        nextButton.setEnabled(false);
        // The argument positions must match viewModel.submit. Course sends the attachment,
        // prerequisite, completed-course and schedule flags. Curriculum sends only attachment and
        // prerequisite flags, announcements sends the notify and inbox options, and every other
        // type sends false and "".
        if(type.equalsIgnoreCase("course")) {
            viewModel.submit(type,String.valueOf(courseId),action,coupon,selectedUsers,selectedText,errorCode,fieldToCheck,attachmentFilter,selectedItems,attachmentsEnabled,prerequisitesIncluded,courseOptionOne,courseOptionTwo,scheduleOptionOne,scheduleOptionTwo,false,false,"",false,false);

        } else if (type.equalsIgnoreCase("curriculum")) {
           viewModel.submit(type,String.valueOf(curriculumId),action,coupon,selectedUsers,selectedText,errorCode,fieldToCheck,attachmentFilter,selectedItems,attachmentsEnabled,prerequisitesIncluded,false,false,false,false,false,false,"",false,false);
        } else if (type.equalsIgnoreCase("event_assign") || type.equalsIgnoreCase("event_unassign") || type.equalsIgnoreCase("event_notify") || type.equalsIgnoreCase("virtual_assign") || type.equalsIgnoreCase("virtual_unassign") || type.equalsIgnoreCase("virtual_notify")|| type.equalsIgnoreCase("event")|| type.equalsIgnoreCase("virtual")) {
            viewModel.submit(type,String.valueOf(eventId),action,coupon,selectedUsers,selectedText,errorCode,fieldToCheck,attachmentFilter,selectedItems,false,false,false,false,false,false,false,false,"",false,false);
        } else if (type.equalsIgnoreCase("badge")) {
            viewModel.submit(type,String.valueOf(badgeId),action,coupon,selectedUsers,selectedText,errorCode,fieldToCheck,attachmentFilter,selectedItems,false,false,false,false,false,false,false,false,"",false,false);
        }else if(type.equalsIgnoreCase("announcements")) {
            viewModel.submit(type,"",action,coupon,selectedUsers,selectedText,errorCode,fieldToCheck,attachmentFilter,selectedItems,false,false,false,false,false,false,notifyOptionOne,notifyOptionTwo,notifyMessage,announcementOptionOne,announcementOptionTwo);
        }else if(type.equalsIgnoreCase("courseAnnouncement")) {
            viewModel.submit(type,String.valueOf(courseId),action,coupon,selectedUsers,selectedText,errorCode,fieldToCheck,attachmentFilter,selectedItems,false,false,false,false,false,false,false,false,"",false,false);
        }else if(type.equalsIgnoreCase("tpAnnouncement")) {
            viewModel.submit(type,String.valueOf(curriculumId),action,coupon,selectedUsers,selectedText,errorCode,fieldToCheck,attachmentFilter,selectedItems,false,false,false,false,false,false,false,false,"",false,false);
        }else if(type.equalsIgnoreCase("group")|| type.equalsIgnoreCase("group_register")) {
            viewModel.submit(type,String.valueOf(groupId),action,coupon,selectedUsers,selectedText,errorCode,fieldToCheck,attachmentFilter,selectedItems,false,false,false,false,false,false,false,false,"",false,false);
        }else if (type.equalsIgnoreCase("share")) {
            viewModel.submit(type,String.valueOf(contentId),action,coupon,selectedUsers,selectedText,errorCode,fieldToCheck,attachmentFilter,selectedItems,false,false,false,false,false,false,false,false,"",false,false);
        }
    }

    private void showConfirmDialog(String msg) {
        final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTheme(R.style.AppCompatAlertDialogStyleNoTitleBackground);
        // This id routes OK to submitAssignment through onAlertButtonClicked.
        builder.setId("general_share_alert_dialog");
        builder.setMessage(msg);
        builder.setOkText(PelviriaUtils.translateSafe("OK"));
        builder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
        final DialogFragment dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "PelviriaAlertDialogFragment");
        // Not cancelable, so the dialog closes only through OK or Cancel.
        dialog.setCancelable(false);
    }

    @Override
    public void setPrerequisitesEnabled(boolean enabled,boolean included) {
        // The form reports whether attachments are enabled and whether prerequisites are included;
        // both shape the confirm message and the course or curriculum submit.
        attachmentsEnabled = enabled;
        prerequisitesIncluded = included;
    }

    @Override
    public void setDueMode(int value, String field) {
        // Stored as errorMessage and errorCode, then sent as the field to check and the error code
        // on submit.
        errorMessage = field;
        errorCode = value;
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Lets the form decide whether its current inputs allow submitting.
        nextButton.setEnabled(enabled);
    }


    @Override
    public void setScheduleText(String text) {
        attachmentFilter = text;
    }

    @Override
    public void setMessage(String message) {
        alertMessage = message;
        // Any non-empty text counts as a message, which the announcements type needs before it can
        // confirm.
        hasAlertMessage = !message.isEmpty();
    }

    @Override
    public void setUnassignEnabled(boolean optionOne,boolean optionTwo) {
        scheduleOptionOne = optionOne;
        scheduleOptionTwo = optionTwo;
    }

    @Override
    public void onUsersSelected(ArrayList<TrainingRecord> selectedItems) {
        // The parameter hides the attachment field of the same name, so selectedItems here means
        // the user list. The list object itself is kept, and the button is enabled only when it is
        // non-empty.
        selectedUsers = selectedItems;
        nextButton.setEnabled(selectedItems.size() > 0);

        String userLabel = "";

        // Singular label only for exactly one user.
        if(selectedUsers.size()!=1) {
            userLabel = PelviriaUtils.translateSafe("Employees");
        } else {
            userLabel = PelviriaUtils.translateSafe("Employee");
        }

        // Only the combinations that showed a "0 Employees" label update the count. For example,
        // one badge user gives "Award 1 Employee", while other types keep "Next".
        if("unassign".equalsIgnoreCase(action)) {
            if(type.equals("curriculum")) {
                nextButton.setText(PelviriaUtils.translateSafe("Unassign")+" "+selectedItems.size()+" "+userLabel);
            } else if(type.equals("event_unassign") || type.equals("virtual_unassign")) {
                nextButton.setText(PelviriaUtils.translateSafe("Unregister")+" "+selectedItems.size()+" "+userLabel);
            }
        }else if("assing".equalsIgnoreCase(action)) {
            if(type.equals("badge")) {
                nextButton.setText(PelviriaUtils.translateSafe("Award")+" "+selectedItems.size()+" "+userLabel);
            }
        }else if("register".equalsIgnoreCase(action)) {
            if(type.equals("group_register")) {
                nextButton.setText(PelviriaUtils.translateSafe("Register")+" "+selectedItems.size()+" "+userLabel);
            }
        }

    }

    @Override
    public void setAttachments(ArrayList<LibraryItem2> items) {
        // Replaces the attachment list; onBackPressed later clears it.
        selectedItems = items;
    }

    @Override
    public void setSubmitLabel(String btnLabel) {
        // Lets the form set the button text directly, overriding labels set here.
        nextButton.setText(btnLabel);
    }

    @Override
    public void setHighPriorityConfig(boolean optionOne, boolean optionTwo, String sendMsg) {
        // Stored for the announcements submit only: the two notify options and the message to
        // send.
        this.notifyOptionOne = optionOne;
        this.notifyOptionTwo = optionTwo;
        this.notifyMessage = sendMsg;
    }

    @Override
    public void setSendToInboxEnabled(boolean optionOne,boolean optionTwo) {
        // Stored for the announcements submit only.
        this.announcementOptionOne = optionOne;
        this.announcementOptionTwo = optionTwo;
    }

    @Override
    public void setFutureDateEnabled(boolean enabled) {
       // Turns on the scheduled-assignment text and the closing question in the assign confirm
       // messages.
       this.hasScheduledAssignments = enabled;
    }

    @Override
    public void setCompletedCourseEnabled(boolean optionOne, boolean optionTwo) {
       // Stored for the course submit only.
       this.courseOptionOne = optionOne;
       this.courseOptionTwo = optionTwo;
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the organize-filters result counts, which is request code 4520 with OK and extras.
        // A missing id becomes "". Marking the toggle selected shows that a filter is active, and
        // the list reloads from page 0 with the current search.
        if (resultCode == Activity.RESULT_OK && requestCode == 4520 && data != null && data.getExtras() != null) {
            String typeId = data.getExtras().getString("org_filter_type_id", "");
            String aboveUnitId = data.getExtras().getString("org_filter_above_unit_id", "");
            String unitId = data.getExtras().getString("org_filter_unit_id", "");
            String jobId = data.getExtras().getString("org_filter_job_id", "");
            filterState.setTypeId(typeId);
            filterState.setAboveUnitId(aboveUnitId);
            filterState.setUnitId(unitId);
            filterState.setJobId(jobId);
            filterToggle.setSelected(true);
            loadItems(searchText, 0);
        }
    }

    @Override
    public void onBackPressed() {
        final FragmentManager supportManager = getSupportFragmentManager();
        final Fragment attachmentsFragment = supportManager.findFragmentByTag("attachments");
        // When the form is showing, pending uploads are cancelled and attachments, code and
        // messages are cleared. The header, subtitle and a "Next" label are restored, and then
        // super pops back to the list. selectedUsers and the form option flags keep their values.
        if(attachmentsFragment!=null) {
            UploadManager.getInstance().cancelAll();
            selectedItems.clear();
            errorCode = 0;
            errorMessage = "";
            alertMessage = "";
            upperContainer.setVisibility(View.VISIBLE);
            greyLine.setVisibility(View.VISIBLE);
            getSupportActionBar().setSubtitle(null);
            nextButton.setEnabled(true);
            nextButton.setText(PelviriaUtils.translateSafe("Next"));
        }
        // With the form on the back stack this pops it; otherwise the default back handling closes
        // the screen.
        super.onBackPressed();
    }

    @Override
    public void onFilteringApplied(GoalFilterParams filters, ArrayList<FilterGroup> groups) {
        // Marks the sort toggle to show that a sort or filter choice is active.
        sortToggle.setSelected(true);
        // The dialog stores the direction in its params map. Copying it into sort lets loadItems
        // compute the order from it; without "sort" the previous direction carries over.
        if (filters.getParams().containsKey("sort")) {
            filters.setSort(filters.getParams().get("sort"));
        }
        // Adopts the dialog's copy as the new state and reloads from page 0.
        filterState = filters;
        loadItems(searchText, 0);
    }

    private ArrayList<FilterGroup> buildSortAndFilterOptions() {
        // Builds the choices for the sorting dialog. There is always a sort group, and a
        // completion filter group is added only for course or curriculum announcements once the
        // settings report announcements.
        ArrayList<FilterGroup> options = new ArrayList<>();

        FilterGroup sortGroup = new FilterGroup();
        sortGroup.setKey("sort");
        sortGroup.setTitle("sorting");
        ArrayList<FilterOption> sortOptions = new ArrayList<>();
        // Both sort options use the "name" field and the same label, differing only in direction,
        // ascending first.
        FilterOption sortOptionAlpha = new FilterOption();
        sortOptionAlpha.setValue("name");
        sortOptionAlpha.setName(PelviriaUtils.translateSafe("Alphabetical"));
        sortOptionAlpha.setSortDirection("ASC");
        FilterOption sortOptionAlphaDESC = new FilterOption();
        sortOptionAlphaDESC.setValue("name");
        sortOptionAlphaDESC.setName(PelviriaUtils.translateSafe("Alphabetical"));
        sortOptionAlphaDESC.setSortDirection("DESC");
        sortOptions.add(sortOptionAlpha);
        sortOptions.add(sortOptionAlphaDESC);
        sortGroup.setOptions(sortOptions);
        options.add(sortGroup);


        if(type.equalsIgnoreCase("courseAnnouncement")|| type.equalsIgnoreCase("tpAnnouncement")) {
            // scheduleInfo is null until settings arrive, so before that no filter group is
            // offered.
            if(scheduleInfo!=null && scheduleInfo.hasAnnouncements()) {
                FilterGroup filterGroup = new FilterGroup();
                // The "filter" key matches the params entry set in onCreate, where "0" selects
                // All. "1" means Completed and "2" means Not completed.
                filterGroup.setKey("filter");
                ArrayList<FilterOption> filterItems = new ArrayList<>();

                FilterOption allAnnouncements = new FilterOption();
                allAnnouncements.setValue("0");
                allAnnouncements.setName(PelviriaUtils.translateSafe("All"));
                filterItems.add(allAnnouncements);

                FilterOption completedAnnouncements = new FilterOption();
                completedAnnouncements.setValue("1");
                completedAnnouncements.setName(PelviriaUtils.translateSafe("Completed"));
                filterItems.add(completedAnnouncements);

                FilterOption notCompletedAnnouncements = new FilterOption();
                notCompletedAnnouncements.setValue("2");
                notCompletedAnnouncements.setName(PelviriaUtils.translateSafe("Not completed"));
                filterItems.add(notCompletedAnnouncements);

                filterGroup.setOptions(filterItems);
                options.add(filterGroup);
            }
        }

        return options;
    }
}
