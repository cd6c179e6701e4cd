/*
 * Builds a form for assigning, unassigning or announcing content, and reports each setting to an
 * AssignmentFormActions host rather than handing back a result. newInstance stores the inputs in
 * the arguments, and onAttach picks up the activity-scoped AttachmentsViewModel. onCreateView then
 * restores those inputs, binds and labels the views, chooses which sections to show, and starts
 * observing saved attachments. User edits to due days or date, the future date, the message, the
 * switches and the high-priority days go straight to the listener as they happen. Attachments move
 * from the file picker through FileLoadTask and UploadManager, which calls back with progress, and
 * then to the ViewModel, whose response adds the finished row. Submit stays enabled only while no
 * upload is pending and the due date is not earlier than the scheduled future date.
 */
package core.pelviria.assignments;

import static core.pelviria.utils.PelviriaUtils.convertDpToPixels;
import static core.pelviria.utils.PelviriaUtils.getUserTimeZone;
import static core.pelviria.utils.PelviriaUtils.logMessage;
import static core.pelviria.utils.PelviriaUtils.showMessage;
import static core.pelviria.utils.PelviriaUtils.translateSafe;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.LibraryItem2;
import core.pelviria.profile.DatePickerFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.FileUtils;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.UploadManager;
import core.pelviria.utils.decoration.GridSpacingItemDecoration;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.apache.commons.io.FilenameUtils;

/**
 * Form for assigning, unassigning or announcing content to employees. Every visible option is
 * mirrored into the AssignmentFormActions listener, so the host builds its request from those
 * callbacks and not from these views.
 */
public class AssignmentFormFragment extends LibraryBaseFragment implements DatePickerFragment.OnDateSelectedListener, AttachmentListAdapter.AttachmentActionListener, AlertDialogFragment.OnAlertButtonListener, UploadManager.TransferCallback {

    /**
     * Attachments are matched by getTotal(), which acts as the upload id. A depth below 100 means
     * the upload is still pending.
     */
    private ArrayList<LibraryItem2> attachments;
    /**
     * The item from the most recent onCompleted call. When the ViewModel answers a save with null,
     * the attachment with the same total as this item is removed.
     */
    private LibraryItem2 selectedAttachment;

    /**
     * Holds the value from DatePickerFragment unchanged, not multiplied by 1000. It is compared
     * only with futureDateMillis, which uses the same unit.
     */
    private long dueDateMillis;
    /**
     * Set only in onDateSelected when the future-assignment picker answers (minDate 2). It stays 0
     * until then, and it is passed with dueDateMillis to validateFutureDate.
     */
    private long futureDateMillis;

    /**
     * Compared case-insensitively throughout to choose sections and labels. It is dereferenced
     * directly, so it must not be null.
     */
    private String assignmentType;
    /**
     * Values such as "unassign", "assing" and "share_advanced" change which sections appear.
     */
    private String action;
    /**
     * Sent with each saved attachment in onCompleted.
     */
    private long assignmentId;
    /**
     * Used only to build the plain submit label, with a singular noun for exactly 1.
     */
    private int employeesCount;

    /**
     * Assigned in onAttach, so it exists before onCreateView calls loadAttachments.
     */
    private AttachmentsViewModel viewModel;

    private LinearLayout selectDateContainer;
    private TextView dueDateTitle;
    private TextView optionalDateLabel;
    private EditText dayInput;
    private Button arrowUp;
    private Button arrowDown;
    private TextView dayUnitLabel;
    private LinearLayout greyLine;
    private TextView specificDateLabel;
    /**
     * Checked means a specific calendar date is used (mode 2). Unchecked means a count of days is
     * used (mode 1).
     */
    private Switch specificDateSwitch;
    private LinearLayout dateContainer;
    private TextView dateLabel;
    private TextView dateText;
    /**
     * Its visibility doubles as the due-date error flag. updateSubmitState reads it to keep submit
     * disabled.
     */
    private TextView invalidDueDateLabel;

    private LinearLayout messageContainer;
    private TextView messageTitle;
    private TextView optionalMessageLabel;
    private EditText messageInput;

    private LinearLayout attachmentsContainer;
    private TextView attachmentsTitle;
    private TextView optionalAttachmentsLabel;
    private RecyclerView attachmentsList;
    private LinearLayout addAttachmentsButton;
    private TextView addAttachmentsLabel;
    /**
     * Built with this fragment as its action listener, so delete and cancel taps return through
     * onDeleteAttachment and onCancelUpload.
     */
    private AttachmentListAdapter attachmentsAdapter;

    private LinearLayout futureAssignmentsContainer;
    private TextView futureAssignmentTitle;
    private TextView futureAssignmentOptional;
    private TextView futureAssignmentLabel;
    private TextView futureAssignmentDate;

    private ImageView deleteDateButton;

    private LinearLayout prerequisitesContainer;
    private TextView prerequisitesTitle;
    private TextView prerequisitesLabel;
    private Switch prerequisitesSwitch;

    private LinearLayout completedCourseContainer;
    private TextView completedCourseTitle;
    private TextView completedCourseLabel;
    private Switch completedCourseSwitch;

    private LinearLayout unassignDivider;
    private RelativeLayout unassignContainer;
    private TextView unassignLabel;
    private Switch unassignSwitch;

    private LinearLayout highPriorityContainer;
    private TextView highPriorityTitle;
    private TextView highPriorityOptional;
    private RelativeLayout highPriorityDateContainer;
    private TextView highPriorityAnnouncementLabel;
    /**
     * Holds the number of days an announcement stays high priority. Its watcher reports every edit
     * to the listener.
     */
    private EditText highPriorityDaysInput;
    private Button highPriorityUpButton;
    private Button highPriorityDownButton;
    private TextView highPriorityDaysUnit;
    private RelativeLayout dueDateContainer;
    private TextView completionPeriodLabel;
    private TextView highPriorityLabel;
    private Switch highPrioritySwitch;

    private LinearLayout sendToInboxContainer;
    private TextView sendToInboxTitle;
    private TextView sendToInboxLabel;
    private Switch sendToInboxSwitch;

    /**
     * May be null. In that case updateFieldVisibility chooses sections from assignmentType and
     * action alone.
     */
    private AssignmentSettings assignmentSettings;
    /**
     * Every handler calls it without a null check, so it must be set through newInstance or by a
     * host activity implementing the interface before the view is created.
     */
    private AssignmentFormActions listener;

    /**
     * The listener is held as a plain field; after recreation onAttach takes the host activity as
     * listener again. Only the bundle values are restored in onCreateView.
     */
    public static AssignmentFormFragment newInstance(int employeesNumber, String action, long id, String type,
                                                     AssignmentSettings assignmentSettings, AssignmentFormActions listener) {

        AssignmentFormFragment fragment = new AssignmentFormFragment();
        fragment.listener = listener;
        // These keys must match the ones read in onCreateView and written in onSaveInstanceState.
        // The settings travel as a Serializable.
        Bundle args = new Bundle();
        args.putString("action", action);
        args.putString("type", type);
        args.putInt("employeesNumber", employeesNumber);
        args.putSerializable("extra_data", assignmentSettings);
        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Runs before onCreateView, so both the ViewModel and any fallback listener are ready when
     * views are bound.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scoped to the activity, so the attachment LiveData is shared with the host and other
        // fragments of that activity.
        viewModel = ViewModelProviders.of(requireActivity()).get(AttachmentsViewModel.class);
        // A listener passed to newInstance takes priority. The activity is used only when none is
        // set and it implements the interface.
        if (listener == null && context instanceof AssignmentFormActions) {
            listener = (AssignmentFormActions) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root is inflated without layout parameters generated
        // from the container.
        View view = inflater.inflate(R.layout.fragment_attachments, null);
        // Restored state takes precedence over the arguments. Both use the same keys as
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            action = savedInstanceState.getString("action");
            assignmentType = savedInstanceState.getString("type");
            assignmentId = savedInstanceState.getLong("id", 0);
            assignmentSettings = (AssignmentSettings) savedInstanceState.getSerializable("extra_data");
            employeesCount = savedInstanceState.getInt("employeesNumber");
        } else {
            // getArguments is dereferenced directly, so a fragment not created through newInstance
            // would fail here.
            action = getArguments().getString("action");
            assignmentType = getArguments().getString("type");
            // Falls back to the field's current value, which is 0 on a fresh instance.
            assignmentId = getArguments().getLong("id", assignmentId);
            assignmentSettings = (AssignmentSettings) getArguments().getSerializable("extra_data");
            employeesCount = getArguments().getInt("employeesNumber");
        }
        // The list starts empty on every view creation. It is refilled only by upload callbacks
        // and the LiveData observer.
        attachments = new ArrayList<>();
        // Placeholder, so a null response before any upload completes has something to pass to
        // removeAttachment.
        selectedAttachment = new LibraryItem2<>();

        bindViews(view);

        // Must run after bindViews, because it sets the visibility of the bound containers.
        updateFieldVisibility(assignmentSettings);

        // Requested before the observer is registered. The observer then handles whatever value
        // the ViewModel posts.
        viewModel.loadAttachments();
        // A non-null response becomes an attachment with depth 100 (finished), keyed by the server
        // total. A null response drops the attachment whose save was requested last, in
        // onCompleted.
        viewModel.getAttachmentsLiveData().observe(this, new Observer<AttachmentResponse>() {
            @Override
            public void onChanged(AttachmentResponse attachmentResponse) {
                if (attachmentResponse != null) {
                    LibraryItem2 item = new LibraryItem2<>();
                    // The response total is narrowed to int to match the item's total. A value
                    // outside int range would wrap and then fail to match its upload row.
                    item.setTotal((int) attachmentResponse.getTotal());
                    // Fixed values: depth 100 marks the item as fully uploaded, so it no longer
                    // blocks submit.
                    item.setCount(8);
                    item.setLabel(attachmentResponse.getLabel());
                    // The rating string must hold a parseable number. Otherwise Double.parseDouble
                    // throws inside the observer.
                    item.setRating(Double.parseDouble(attachmentResponse.getRating()));
                    item.setTitle(attachmentResponse.getTitle());
                    item.setSlug(attachmentResponse.getSlug());
                    item.setDepth(100);
                    // Because rows are matched by total, this replaces the upload's progress row
                    // only when the server total equals the upload id. Otherwise it appends a
                    // second row.
                    upsertAttachment(item);
                } else {
                    // Nothing in the response says which save failed, so the last item recorded by
                    // onCompleted is assumed.
                    removeAttachment(selectedAttachment);
                    PelviriaUtils.showNetworkError(getActivity());
                }
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the arguments, so onCreateView can read either bundle the same
        // way.
        outState.putString("action", action);
        outState.putString("type", assignmentType);
        outState.putSerializable("extra_data", assignmentSettings);
        outState.putLong("id", assignmentId);
        outState.putInt("employeesNumber", employeesCount);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows or hides each section and pushes the matching enabled/checked defaults to the
     * listener. With settings, the settings flags decide. Without settings, assignmentType and
     * action decide. A course unassign always hides the date, message and attachment sections.
     */
    private void updateFieldVisibility(AssignmentSettings assignmentSettings) {
        if (assignmentSettings != null) {
            // The type is dereferenced first, so a null type throws. action sits on the literal's
            // side, so a null action only fails the match.
            if (assignmentType.equalsIgnoreCase("course") && "unassign".equalsIgnoreCase(action)) {
                selectDateContainer.setVisibility(View.GONE);
                futureAssignmentsContainer.setVisibility(View.GONE);
                messageContainer.setVisibility(View.GONE);
                attachmentsContainer.setVisibility(View.GONE);
                // Completed-course is offered only for a course unassign that has settings. It is
                // reported unchecked, whatever the switch shows.
                completedCourseContainer.setVisibility(assignmentSettings.showCompletedCourse() ? View.VISIBLE : View.GONE);
                listener.setCompletedCourseEnabled(assignmentSettings.showCompletedCourse(), false);
                prerequisitesContainer.setVisibility(View.GONE);
                listener.setPrerequisitesEnabled(false, false);
                highPriorityContainer.setVisibility(View.GONE);
                listener.setHighPriorityConfig(false, false, "");
                sendToInboxContainer.setVisibility(View.GONE);
                listener.setSendToInboxEnabled(false, false);
            } else {
                // For every other type with settings, each flag both sets visibility and is sent
                // as the enabled value. Every check value starts false, except send-to-inbox.
                selectDateContainer.setVisibility(assignmentSettings.showSelectDate() ? View.VISIBLE : View.GONE);
                futureAssignmentsContainer.setVisibility(assignmentSettings.showFutureAssignment() ? View.VISIBLE : View.GONE);
                messageContainer.setVisibility(assignmentSettings.showMessage() ? View.VISIBLE : View.GONE);
                attachmentsContainer.setVisibility(assignmentSettings.showAttachments() ? View.VISIBLE : View.GONE);
                prerequisitesContainer.setVisibility(assignmentSettings.showPrerequisites() ? View.VISIBLE : View.GONE);
                listener.setPrerequisitesEnabled(assignmentSettings.showPrerequisites(), false);
                completedCourseContainer.setVisibility(View.GONE);
                listener.setCompletedCourseEnabled(false, false);
                highPriorityContainer.setVisibility(assignmentSettings.showHighPriority() ? View.VISIBLE : View.GONE);
                listener.setHighPriorityConfig(assignmentSettings.showHighPriority(), false, "");
                sendToInboxContainer.setVisibility(assignmentSettings.showSendToInbox() ? View.VISIBLE : View.GONE);
                // When send-to-inbox is shown, it is also reported as checked by default.
                listener.setSendToInboxEnabled(assignmentSettings.showSendToInbox(), assignmentSettings.showSendToInbox());
            }
        } else {
            if (assignmentType.equalsIgnoreCase("course") && "unassign".equalsIgnoreCase(action)) {
                selectDateContainer.setVisibility(View.GONE);
                futureAssignmentsContainer.setVisibility(View.GONE);
                messageContainer.setVisibility(View.GONE);
                attachmentsContainer.setVisibility(View.GONE);
                highPriorityContainer.setVisibility(View.GONE);
                listener.setHighPriorityConfig(false, false, "");
                sendToInboxContainer.setVisibility(View.GONE);
                listener.setSendToInboxEnabled(false, false);
            } else if (assignmentType.equalsIgnoreCase("course") || assignmentType.equalsIgnoreCase("curriculum")) {
                // Course and curriculum without settings show the due date, future date, message
                // and attachments. High priority and inbox are hidden and reported off.
                selectDateContainer.setVisibility(View.VISIBLE);
                futureAssignmentsContainer.setVisibility(View.VISIBLE);
                messageContainer.setVisibility(View.VISIBLE);
                attachmentsContainer.setVisibility(View.VISIBLE);
                highPriorityContainer.setVisibility(View.GONE);
                listener.setHighPriorityConfig(false, false, "");
                sendToInboxContainer.setVisibility(View.GONE);
                listener.setSendToInboxEnabled(false, false);
            } else if (assignmentType.equalsIgnoreCase("event_assign") || assignmentType.equalsIgnoreCase("event_unassign")
                    || assignmentType.equalsIgnoreCase("event_notify") || assignmentType.equalsIgnoreCase("virtual_assign") || assignmentType.equalsIgnoreCase("virtual_unassign")
                    || assignmentType.equalsIgnoreCase("virtual_notify")
                    || assignmentType.equalsIgnoreCase("event")
                    || assignmentType.equalsIgnoreCase("virtual")
                    || assignmentType.equalsIgnoreCase("courseAnnouncement") || assignmentType.equalsIgnoreCase("group")
                    || assignmentType.equalsIgnoreCase("tpAnnouncement") || action.equalsIgnoreCase("share_advanced")) {
                // Event, virtual and announcement-like types, plus the share_advanced action, keep
                // only message and attachments. The date sections are hidden.
                selectDateContainer.setVisibility(View.GONE);
                futureAssignmentsContainer.setVisibility(View.GONE);
                messageContainer.setVisibility(View.VISIBLE);
                attachmentsContainer.setVisibility(View.VISIBLE);
                highPriorityContainer.setVisibility(View.GONE);
                listener.setHighPriorityConfig(false, false, "");
                sendToInboxContainer.setVisibility(View.GONE);
                listener.setSendToInboxEnabled(false, false);
            } else if (assignmentType.equalsIgnoreCase("announcements")) {
                // A type that matches none of these branches keeps the layout's initial section
                // visibility. No high-priority or inbox defaults are sent for it.
                selectDateContainer.setVisibility(View.GONE);
                futureAssignmentsContainer.setVisibility(View.GONE);
                messageContainer.setVisibility(View.VISIBLE);
                attachmentsContainer.setVisibility(View.VISIBLE);
                highPriorityContainer.setVisibility(View.VISIBLE);
                // Announcements start with high priority available but unchecked, and with
                // send-to-inbox both shown and checked.
                listener.setHighPriorityConfig(true, false, "");
                sendToInboxContainer.setVisibility(View.VISIBLE);
                listener.setSendToInboxEnabled(true, true);
            }
            // Without settings, prerequisites and completed-course are always hidden and reported
            // disabled, whatever the branch.
            prerequisitesContainer.setVisibility(View.GONE);
            listener.setPrerequisitesEnabled(false, false);
            completedCourseContainer.setVisibility(View.GONE);
            listener.setCompletedCourseEnabled(false, false);
        }
        // Unassign always starts hidden. It appears only once a due value exists.
        updateUnassignVisibility(false);

    }

    /**
     * Acts only when the type is course and the action is "assing". The unassign option is shown
     * only when showOnlyIfNotNull is true (a due value is set) and the settings allow unassigning.
     * Any other case reports unassign as disabled.
     */
    private void updateUnassignVisibility(boolean showOnlyIfNotNull) {
        // Any other type or action leaves the unassign views and the listener untouched.
        if (assignmentType.equalsIgnoreCase("course") && "assing".equalsIgnoreCase(action)) {
            // The transition root is looked up in the activity, so the host layout must contain
            // the coordinator id.
            ViewGroup container = getActivity().findViewById(ViewIds.coordinator);
            TransitionManager.beginDelayedTransition(container);
            unassignContainer.setVisibility(showOnlyIfNotNull && assignmentSettings.showUnassign() ? View.VISIBLE : View.GONE);
            unassignDivider.setVisibility(showOnlyIfNotNull && assignmentSettings.showUnassign() ? View.VISIBLE : View.GONE);
            if (showOnlyIfNotNull && assignmentSettings.showUnassign()) {
                // Reports the switch's current state, so hiding and reshowing keeps an earlier
                // choice.
                listener.setUnassignEnabled(true, unassignSwitch.isChecked());
            } else {
                listener.setUnassignEnabled(false, false);
            }
        }
    }

    private void bindViews(View v) {
        getContext();
        // Every view comes from the inflated layout through ViewIds. Visible text goes through
        // translateSafe so it follows the user's language.
        selectDateContainer = v.findViewById(ViewIds.select_date_container);
        dueDateTitle = v.findViewById(ViewIds.tv_due_date_title);
        dueDateTitle.setText(translateSafe("Due Date"));
        optionalDateLabel = v.findViewById(ViewIds.tv_optional_date);
        optionalDateLabel.setText(translateSafe("(Optional)"));
        dueDateContainer = v.findViewById(ViewIds.due_date_container);
        completionPeriodLabel = v.findViewById(ViewIds.tv_completed_label);
        dayInput = v.findViewById(ViewIds.tv_day);
        dayInput.setHint(translateSafe("eg. 10"));
        arrowUp = v.findViewById(ViewIds.arrow_up);
        arrowUp.setText("\u25b2");
        arrowDown = v.findViewById(ViewIds.arrow_down);
        arrowDown.setText("\u25bc");
        dayUnitLabel = v.findViewById(ViewIds.tv_day_label);
        dayUnitLabel.setText(translateSafe("days"));
        greyLine = v.findViewById(ViewIds.grey_line);
        specificDateLabel = v.findViewById(ViewIds.tv_specific_date);
        specificDateLabel.setText(translateSafe("Specific Date"));
        specificDateSwitch = v.findViewById(ViewIds.sw_specific_date);
        dateContainer = v.findViewById(ViewIds.date_container);
        dateLabel = v.findViewById(ViewIds.tv_date_label);
        dateText = v.findViewById(ViewIds.tv_date);
        dateText.setHint(translateSafe("eg.2020-07-06"));
        invalidDueDateLabel = v.findViewById(ViewIds.label_invalid_due_date);
        invalidDueDateLabel.setText(translateSafe("Invalid due date"));
        messageContainer = v.findViewById(ViewIds.message_container);
        messageTitle = v.findViewById(ViewIds.tv_message_title);
        messageTitle.setText(translateSafe("Message"));
        optionalMessageLabel = v.findViewById(ViewIds.tv_optional_message);
        optionalMessageLabel.setText(translateSafe("(Optional)"));
        // For announcements the message carries no "(Optional)" tag. Its border turns red through
        // showMessageError.
        optionalMessageLabel.setVisibility(assignmentType.equalsIgnoreCase("announcements") ? View.GONE : View.VISIBLE);
        messageInput = v.findViewById(ViewIds.et_message);
        messageInput.setHint(translateSafe("Write here") + "...");
        attachmentsContainer = v.findViewById(ViewIds.attachments_container);
        attachmentsTitle = v.findViewById(ViewIds.tv_attachments_title);
        attachmentsTitle.setText(translateSafe("Attachments"));
        optionalAttachmentsLabel = v.findViewById(ViewIds.tv_optional_attachments);
        optionalAttachmentsLabel.setText(translateSafe("(Optional)"));
        attachmentsList = v.findViewById(ViewIds.attachments_recycler);

        // A vertical list with one column. The spacing decoration converts 10dp to pixels.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        attachmentsList.setLayoutManager(layoutManager);
        final GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(1,
                convertDpToPixels(getContext(), 10), true);
        attachmentsList.addItemDecoration(itemDecoration);
        attachmentsAdapter = new AttachmentListAdapter(this);
        attachmentsList.setAdapter(attachmentsAdapter);

        addAttachmentsButton = v.findViewById(ViewIds.add_attachments_button);
        addAttachmentsLabel = v.findViewById(ViewIds.tv_add_attachments);
        addAttachmentsLabel.setText(translateSafe("Add Attachments"));

        futureAssignmentsContainer = v.findViewById(ViewIds.future_assignments_container);
        futureAssignmentTitle = v.findViewById(ViewIds.tv_future_assignment_title);
        futureAssignmentTitle.setText(translateSafe("Future Assignment"));
        futureAssignmentOptional = v.findViewById(ViewIds.tv_future_assignment_title_optional);
        futureAssignmentOptional.setText("(" + translateSafe("Optional") + ")");
        futureAssignmentLabel = v.findViewById(ViewIds.tv_future_assignment);
        // Only course and curriculum get their own sentence. Other types keep whatever text the
        // layout gives this label.
        if (assignmentType.equalsIgnoreCase("course")) {
            futureAssignmentLabel.setText(translateSafe("The course will be assigned on"));
        } else if (assignmentType.equalsIgnoreCase("curriculum")) {
            futureAssignmentLabel.setText(translateSafe("The curriculum will be assigned on"));
        }
        futureAssignmentDate = v.findViewById(ViewIds.text_view_future_assignment_date);

        deleteDateButton = v.findViewById(ViewIds.button_delete_date);
        // Clearing the future date returns the submit label to the plain assign text. For example,
        // employeesCount 1 gives "Assign 1 Employee" and 3 gives "Assign 3 Employees". Submit is
        // re-enabled only while no upload is pending.
        deleteDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text is what validateFutureDate checks, because it tests this
                // view's text and not futureDateMillis.
                futureAssignmentDate.setText("");
                futureAssignmentDate.setHint("Date");
                // Clears the error label and red border that an earlier comparison may have set.
                setFutureDateError(false);
                listener.setFutureDateEnabled(false);
                listener.setSubmitLabel(translateSafe("Assign") + " " + employeesCount + " " + translateSafe(employeesCount != 1 ? "Employees" : "Employee"));
                if (!hasPendingAttachments()) {
                    listener.setSubmitEnabled(true);
                }
            }
        });

        prerequisitesContainer = v.findViewById(ViewIds.switch_prerequisites_container);
        prerequisitesTitle = v.findViewById(ViewIds.tv_prerequisites_title);
        prerequisitesTitle.setText(translateSafe("Prerequisites"));
        prerequisitesLabel = v.findViewById(ViewIds.tv_prerequisites);
        prerequisitesLabel.setText(translateSafe("Assign also all prerequisites"));
        prerequisitesSwitch = v.findViewById(ViewIds.sw_prerequisites);

        completedCourseContainer = v.findViewById(ViewIds.switch_completed_course_container);
        completedCourseTitle = v.findViewById(ViewIds.tv_completed_course_title);
        completedCourseTitle.setText(translateSafe("Completed Course"));
        completedCourseLabel = v.findViewById(ViewIds.tv_completed_course);
        completedCourseLabel.setText(translateSafe("Exclude users that have completed the course"));
        completedCourseSwitch = v.findViewById(ViewIds.sw_completed_course);

        unassignDivider = v.findViewById(ViewIds.grey_line3);
        unassignContainer = v.findViewById(ViewIds.switch_unassign_container);
        unassignLabel = v.findViewById(ViewIds.tv_unassign);
        unassignLabel.setText(translateSafe("Unassign users once due date is missed"));
        unassignSwitch = v.findViewById(ViewIds.sw_unassign);

        highPriorityContainer = v.findViewById(ViewIds.high_priority_container);
        highPriorityTitle = v.findViewById(ViewIds.tv_high_priority_title);
        highPriorityTitle.setText(translateSafe("High Priority"));
        highPriorityOptional = v.findViewById(ViewIds.tv_optional_high_priority);
        highPriorityOptional.setText(translateSafe("(Optional)"));
        highPriorityDateContainer = v.findViewById(ViewIds.high_priority_date_container);
        highPriorityAnnouncementLabel = v.findViewById(ViewIds.tv_announcement_label);
        highPriorityAnnouncementLabel.setText(translateSafe("The announcement will be in high priority for"));
        highPriorityDaysInput = v.findViewById(ViewIds.tv_day1);
        highPriorityDaysInput.setHint(translateSafe("eg. 10"));
        highPriorityUpButton = v.findViewById(ViewIds.arrow_up1);
        highPriorityUpButton.setText("\u25b2");
        highPriorityDownButton = v.findViewById(ViewIds.arrow_down1);
        highPriorityDownButton.setText("\u25bc");
        highPriorityDaysUnit = v.findViewById(ViewIds.tv_day_label1);
        highPriorityDaysUnit.setText(translateSafe("days"));
        highPriorityLabel = v.findViewById(ViewIds.tv_high_priority);
        highPriorityLabel.setText(translateSafe("High Priority"));
        highPrioritySwitch = v.findViewById(ViewIds.sw_high_priority);

        sendToInboxContainer = v.findViewById(ViewIds.switch_send_to_inbox_container);
        sendToInboxTitle = v.findViewById(ViewIds.tv_send_to_inbox_title);
        sendToInboxTitle.setText(translateSafe("Send copy to Inbox?"));
        sendToInboxLabel = v.findViewById(ViewIds.tv_send_to_inbox);
        sendToInboxLabel.setText(translateSafe("The announcement will be also sent to selected recipients as a personal mesage and mobile push notification"));
        sendToInboxSwitch = v.findViewById(ViewIds.sw_send_to_inbox);

        // Completion texts are set only for course and curriculum. Other types keep the layout's
        // text.
        if (assignmentType.equalsIgnoreCase("course")) {
            completionPeriodLabel.setText(translateSafe("The course has to be completed in"));
            dateLabel.setText(translateSafe("The course has to be completed by"));
        } else if (assignmentType.equalsIgnoreCase("curriculum")) {
            completionPeriodLabel.setText(translateSafe("The curriculum has to be completed in"));
            dateLabel.setText(translateSafe("The curriculum has to be completed by"));
        }

        unassignSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch handler reports the option as enabled along with its new checked
                // state. These handlers run only when the switch state actually changes.
                listener.setUnassignEnabled(true, isChecked);
            }
        });
        completedCourseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.setCompletedCourseEnabled(true, isChecked);
            }
        });
        prerequisitesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.setPrerequisitesEnabled(true, isChecked);
            }
        });
        sendToInboxSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.setSendToInboxEnabled(true, isChecked);
            }
        });
        // Mode 2 is a specific date and mode 1 is a number of days. Passing -1 as the due date
        // skips the future-versus-due comparison, since a day count has no calendar date.
        specificDateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewGroup container = getActivity().findViewById(ViewIds.coordinator);
                TransitionManager.beginDelayedTransition(container);
                if (isChecked) {
                    dueDateContainer.setVisibility(View.GONE);
                    greyLine.setVisibility(View.GONE);
                    dateContainer.setVisibility(View.VISIBLE);
                    // Reports the shown date text, which may be empty if no date was picked yet.
                    listener.setDueMode(2, dateText.getText().toString());
                    // Unassign is offered only while a due value exists, whichever mode is active.
                    updateUnassignVisibility(!dateText.getText().toString().isEmpty());
                    validateFutureDate(futureDateMillis, dueDateMillis);
                } else {
                    dueDateContainer.setVisibility(View.VISIBLE);
                    greyLine.setVisibility(View.VISIBLE);
                    dateContainer.setVisibility(View.GONE);
                    // Switching back reports the typed day count, possibly "", so the host always
                    // has the active mode's value.
                    listener.setDueMode(1, dayInput.getText().toString());
                    updateUnassignVisibility(!dayInput.getText().toString().isEmpty());
                    validateFutureDate(futureDateMillis, -1);
                }
            }
        });
        // Opens the due-date picker at the date already shown, or with no preselection when the
        // field is empty.
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(dateText.getText().toString());
            }
        });
        addAttachmentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logMessage("upload file called");
                // Request code 4 must match the one checked in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    logMessage("permission granted");
                    pickAttachmentFile();
                } else {
                    logMessage("permission NOT granted");
                    // The cast requires the host activity to be a PelviriaActivity.
                    PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 4);
                }
            }
        });
        // An empty field becomes "1". Otherwise the value goes up by one, for example "9" becomes
        // "10". The new text fires dayInput's watcher, which reports the due mode. The field must
        // hold only digits, or Long.parseLong throws.
        arrowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = dayInput.getText().toString();
                if (number.isEmpty()) {
                    dayInput.setText("1");
                } else {
                    long days = Long.parseLong(number);
                    days++;
                    number = String.valueOf(days);
                    dayInput.setText(number);
                }
            }
        });
        // Decrementing 1 gives 0, which clears the field instead of showing "0". Math.abs keeps
        // the value non-negative.
        arrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = dayInput.getText().toString();
                if (number.isEmpty()) {
                    // An empty field stays empty.
                    dayInput.setText("");
                } else {
                    long days = Long.parseLong(number);
                    days--;
                    days = Math.abs(days);
                    if (days == 0) {
                        dayInput.setText("");
                    } else {
                        number = String.valueOf(days);
                        dayInput.setText(number);
                    }
                }
            }
        });
        // Every change to the message is reported to the listener. Only announcements change the
        // border.
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once an announcement message has text, the grey border replaces any red one from
                // showMessageError. Clearing the text does not bring the red border back.
                if (assignmentType.equalsIgnoreCase("announcements") && !s.toString().isEmpty()) {
                    messageInput.setBackground(ContextCompat.getDrawable(Application_Pelviria.getInstance(), R.drawable.grey_border_radius_big));
                }
                listener.setMessage(s.toString());
            }
        });
        dayInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Setting the text to "" on a leading zero fires this watcher again with "". That
            // second pass reports the empty due mode to the listener.
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field reports mode 1 with "" and hides unassign, since no due value
                // exists.
                if (s.toString().equalsIgnoreCase("")) {
                    listener.setDueMode(1, "");
                    updateUnassignVisibility(false);
                } else if (s.toString().startsWith("0")) {
                    dayInput.setText("");
                    updateUnassignVisibility(false);
                } else {
                    listener.setDueMode(1, s.toString());
                    // Any non-empty day count counts as a due value, so unassign may be offered.
                    updateUnassignVisibility(true);
                }
            }
        });

        // Works like arrowUp but on the high-priority days: empty becomes "1" and "4" becomes "5".
        highPriorityUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = highPriorityDaysInput.getText().toString();
                if (number.isEmpty()) {
                    highPriorityDaysInput.setText("1");
                } else {
                    long days = Long.parseLong(number);
                    days++;
                    number = String.valueOf(days);
                    highPriorityDaysInput.setText(number);
                }
            }
        });

        // Works like arrowDown: "3" becomes "2", "1" clears the field, and empty stays empty.
        highPriorityDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = highPriorityDaysInput.getText().toString();
                if (number.isEmpty()) {
                    highPriorityDaysInput.setText("");
                } else {
                    long days = Long.parseLong(number);
                    days--;
                    days = Math.abs(days);
                    if (days == 0) {
                        highPriorityDaysInput.setText("");
                    } else {
                        number = String.valueOf(days);
                        highPriorityDaysInput.setText(number);
                    }
                }
            }
        });

        highPriorityDaysInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is reported as one day, not as empty. A leading zero clears the
                // field, and the re-triggered watcher then reports "1".
                if (s.toString().equalsIgnoreCase("")) {
                    // Every branch reports high priority as shown and checked, whatever the switch
                    // state.
                    listener.setHighPriorityConfig(true, true, "1");
                } else if (s.toString().startsWith("0")) {
                    highPriorityDaysInput.setText("");
                    // The later pass of this watcher, triggered by the cleared text, replaces this
                    // "" with "1".
                    listener.setHighPriorityConfig(true, true, "");
                } else {
                    listener.setHighPriorityConfig(true, true, s.toString());
                }
            }
        });

        // The switch drives only the days row and the checked flag. See toggleHighPriorityDays.
        highPrioritySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleHighPriorityDays(isChecked);
            }
        });

        futureAssignmentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker range starts tomorrow, so a future assignment can never be today. The
                // current value is passed in seconds, or -1 when empty. The trailing 2 comes back
                // as minDate in onDateSelected and marks this picker.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                Date tomorrow = calendar.getTime();
                // Locale.US keeps the digits parseable whatever the device language. The user's
                // time zone matches the zone used for the displayed text.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                dateFormat.setTimeZone(getUserTimeZone());
                String dateString = futureAssignmentDate.getText().toString();
                try {
                    DatePickerFragment dialog = DatePickerFragment.newInstanceWithRange(AssignmentFormFragment.this,
                            TextUtils.isEmpty(dateString) ? -1 : (dateFormat.parse(dateString).getTime() / 1000L), tomorrow.getTime(), -1, 2);
                    // The tag distinguishes this dialog from the due-date picker, which uses
                    // "datePicker".
                    dialog.show(getFragmentManager(), "futureAssignmentDatePicker");
                } catch (ParseException e) {
                    PelviriaUtils.logException(e);
                }
            }
        });
    }

    /**
     * Has an effect only for announcements. Turning the switch off resets the reported day count
     * to "".
     */
    private void toggleHighPriorityDays(boolean show) {
        if (assignmentType.equalsIgnoreCase("announcements")) {
            ViewGroup container = getActivity().findViewById(ViewIds.coordinator);
            TransitionManager.beginDelayedTransition(container);
            // Hiding the row still leaves any typed days in the field, but the listener is told
            // "".
            highPriorityDateContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            listener.setHighPriorityConfig(true, show, "");
        }
    }

    /** Marks the message input as invalid. */
    public void showMessageError() {
        messageInput.setBackground(ContextCompat.getDrawable(Application_Pelviria.getInstance(), R.drawable.red_border_radius_big));
    }

    /**
     * Toggles the invalid label and the red border on the due-date text, not on the future-date
     * view. updateSubmitState later reads this label's visibility.
     */
    private void setFutureDateError(boolean isError) {
        if (isError) {
            invalidDueDateLabel.setVisibility(View.VISIBLE);
            dateText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.red_border_radius_big));
        } else {
            invalidDueDateLabel.setVisibility(View.GONE);
            dateText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_border_radius_big));

        }
    }

    /**
     * Depth below 100 means the upload has not finished. Submit stays disabled while any upload is
     * pending.
     */
    private boolean hasPendingAttachments() {
        // An empty list has nothing pending, so submit may be enabled.
        for (LibraryItem2 attachment : attachments) {
            if (attachment.getDepth() < 100) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same time of day, one calendar day ahead, in the device's default time zone.
     */
    private long getTomorrowMillis() {
        Calendar calendar = Calendar.getInstance();
        Date now = new Date(System.currentTimeMillis());
        calendar.setTime(now);
        calendar.add(Calendar.DATE, 1);
        Date tomorrow = calendar.getTime();
        // Returned in milliseconds from the current moment, not from the start of a day.
        return tomorrow.getTime();
    }

    @Override
    public void onDateSelected(long selectedDate, long minDate) {
        // minDate carries back the tag given when the picker was opened. The future picker passes
        // 2, so every other value is treated as the due-date picker, which passes 1.
        if (minDate == 2) {
            futureDateMillis = selectedDate;
            // The stored value is treated as seconds when formatted. Narrowing it to int limits it
            // to int range.
            futureAssignmentDate.setText(PelviriaUtils.formatUnixTime((int) selectedDate, "yyyy-MM-dd"));
            listener.setSubmitLabel(translateSafe("Schedule Assignment"));
            listener.setScheduleText(futureAssignmentDate.getText().toString());
            listener.setFutureDateEnabled(true);
        } else {
            dueDateMillis = selectedDate;
            // Multiplying by 1000 turns the picker's seconds into milliseconds for formatting; for
            // example, 86400 becomes 86,400,000.
            setFutureDateText(selectedDate * 1000L);
        }

        // Runs after either pick, so a due date earlier than the scheduled date shows the error
        // and disables submit.
        validateFutureDate(futureDateMillis, dueDateMillis);
    }

    /**
     * Formats in the user's time zone so the text matches the yyyy-MM-dd value parsed back in
     * showDatePicker.
     */
    private void setFutureDateText(long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateFormat.setTimeZone(getUserTimeZone());
        // SimpleDateFormat's format accepts a Number and treats it as epoch milliseconds.
        dateText.setText(dateFormat.format(date));
        // Picking a date reports mode 2 right away, even though the specific-date switch is not
        // checked here.
        listener.setDueMode(2, dateText.getText().toString());
        updateUnassignVisibility(true);
    }

    /**
     * With no future date, or no specific due date, no comparison is made and only pending uploads
     * decide submit.
     */
    private void validateFutureDate(long futureDate, long dueDate) {
        // Decides from the shown texts, so an empty future or due field skips the comparison
        // whatever the stored numbers are.
        if (!futureAssignmentDate.getText().toString().isEmpty()) {
            if (dateText.getText().toString().isEmpty()) {
                setFutureDateError(false);
                listener.setSubmitEnabled(!hasPendingAttachments());
            } else {
                // due date given in days: there is no date to compare
                if (dueDate == -1) {
                    setFutureDateError(false);
                    listener.setSubmitEnabled(!hasPendingAttachments());
                } else {
                    // Both values are compared as raw numbers in the picker's unit. A future value
                    // of 200 and a due value of 100 give an error, while 100 and 200 pass.
                    Date futureDateObj = new Date(futureDate);
                    Date dueDateObj = new Date(dueDate);
                    // A due date equal to the future date is accepted. Only a strictly earlier one
                    // is an error.
                    if (dueDateObj.before(futureDateObj)) {
                        setFutureDateError(true);
                        listener.setSubmitEnabled(false);
                    } else {
                        setFutureDateError(false);
                        listener.setSubmitEnabled(!hasPendingAttachments());
                    }
                }
            }
        } else {
            setFutureDateError(false);
            listener.setSubmitEnabled(!hasPendingAttachments());
        }
    }

    private void showDatePicker(String currentDateStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateFormat.setTimeZone(getUserTimeZone());
        try {
            // Picker opens at the current value in seconds, or -1 when empty. The earliest
            // selectable date is tomorrow. The 1 tags this as the due-date picker.
            DatePickerFragment dialog = DatePickerFragment.newInstanceWithMin(this,
                    TextUtils.isEmpty(currentDateStr) ? -1 : (dateFormat.parse(currentDateStr).getTime() / 1000L), getTomorrowMillis(), 1);
            // Shown with the fragment manager that holds this fragment, not the child manager.
            dialog.show(getFragmentManager(), "datePicker");
        } catch (ParseException e) {
            // If parsing fails, only a stack trace is printed and no picker opens.
            e.printStackTrace();
        }
    }

    private void pickAttachmentFile() {
        if (PelviriaUtils.isOnline()) {
            // setAction replaces ACTION_PICK, so the intent sent is ACTION_GET_CONTENT with any
            // MIME type.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 2 must match the check in onActivityResult.
            startActivityForResult(intent, 2);
        } else {
            // Offline, a plain notice appears with only an OK button. onAlertButtonClicked does
            // nothing with its result.
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setId("noNetDialog");
            builder.setMessage(translateSafe("You need internet connection"));
            builder.setOkText(PelviriaUtils.translateSafe("OK"));
            builder.setData(null);
            AlertDialogFragment fragment = builder.build();
            fragment.show(getChildFragmentManager(), "noNetDialog");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Other request codes and cancelled picks are ignored.
        if (requestCode == 2 && responseCode == Activity.RESULT_OK) {
            // A result without an intent or a URI returns without any message.
            if (data == null) {
                return;
            }
            if (data.getData() == null) {
                return;
            }
            //convert to a file
            new FileUtils.FileLoadTask(getActivity(), data.getData(), new FileUtils.FileLoadCallback() {
                @Override
                public void onFileLoaded(File file) {
                    // Results are posted to the main looper so that view and adapter updates run
                    // on the UI thread.
                    final Handler mainHandler = new Handler(getActivity().getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The sanitized name supplies both the extension check and the name
                            // sent to the upload.
                            String fileName = StringUtils.sanitizeFileName(file.getName());
                            String fileExtension = FilenameUtils.getExtension(fileName);
                            String mimeType = FileUtils.getMimeType(Application_Pelviria.getInstance().getApplicationContext(), data.getData());
                            logMessage("mime:" + mimeType);
                            // Both the MIME type from the URI and the extension from the name are
                            // checked. An unsupported file stops here with a message and no
                            // upload.
                            boolean isSupported = FileUtils.isSupportedType(mimeType, fileExtension);
                            if (!isSupported) {
                                showMessage(getActivity(), translateSafe("File type not supported"));
                                return;
                            }
                            // Progress and state come back through the TransferCallback methods
                            // below, which upsert the attachment by its total.
                            UploadManager.getInstance().uploadFileWithData(file, fileName, 0,
                                    false, false, AssignmentFormFragment.this, null, "");

                        }
                    });
                }
            }).execute();

        }
    }

    /**
     * Removes only the first entry with the same total. Submit state and the listener are
     * refreshed even when nothing matched.
     */
    private void removeAttachment(LibraryItem2 attachment) {
        // Matching uses total only, so a placeholder item with an unmatched total removes nothing.
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i).getTotal() == attachment.getTotal()) {
                attachments.remove(i);
                break;
            }
        }
        // Submit is recalculated before the adapter and listener see the changed list.
        updateSubmitState(attachments);
        // The transition runs only while the view exists, because it needs the activity's
        // coordinator.
        if (getView() != null) {
            ViewGroup container = (ViewGroup) getActivity().findViewById(ViewIds.coordinator);
            TransitionManager.beginDelayedTransition(container);
        }
        // The adapter and the listener receive the same list instance that this fragment keeps
        // changing.
        attachmentsAdapter.setItems(attachments);
        listener.setAttachments(attachments);
    }

    /**
     * Replaces the entry with the same total in place, keeping its position, or appends a new one.
     * The layout transition runs only when an item is added, not on every progress tick.
     */
    private void upsertAttachment(LibraryItem2 attachment) {
        // With [A (total 5)], an item with total 5 replaces A at index 0 without a transition. An
        // item with total 7 is appended and animated.
        boolean insert = attachments.isEmpty();
        boolean fileUrlExists = false;
        if (!attachments.isEmpty()) {
            for (int i = 0; i < attachments.size(); i++) {
                LibraryItem2 currentAttachment = attachments.get(i);
                if (currentAttachment.getTotal() == attachment.getTotal()) {
                    fileUrlExists = true;
                    attachments.remove(i);
                    attachments.add(i, attachment);
                    break;
                }
            }
            if (!fileUrlExists) {
                attachments.add(attachment);
            }
        } else {
            attachments.add(attachment);
        }
        updateSubmitState(attachments);
        if (getView() != null && (insert || !fileUrlExists)) {
            ViewGroup container = (ViewGroup) getActivity().findViewById(ViewIds.coordinator);
            TransitionManager.beginDelayedTransition(container);
        }
        attachmentsAdapter.setItems(attachments);
        listener.setAttachments(attachments);
    }

    /**
     * Any unfinished upload disables submit first. Otherwise a visible invalid-due-date label
     * keeps it disabled.
     */
    private void updateSubmitState(ArrayList<LibraryItem2> items) {
        // Returns at the first unfinished row, so the due-date label is checked only when all
        // uploads are done.
        for (LibraryItem2 item : items) {
            if (item.getDepth() < 100) {
                listener.setSubmitEnabled(false);
                return;
            }
        }
        if (invalidDueDateLabel.getVisibility() == View.VISIBLE) {
            listener.setSubmitEnabled(false);
        } else {
            listener.setSubmitEnabled(true);
        }
    }

    /**
     * Marks an upload as finished. The saved result returns through the LiveData observer in
     * onCreateView, which adds the depth-100 row.
     */
    @Override
    public void onCompleted(LibraryItem2 item) {
        selectedAttachment = item;
        // The rating is truncated to an int, so 2.9 becomes 2. getRating must not be null here.
        viewModel.saveAttachment(assignmentId, item.getLabel(), item.getTitle(), item.getRating().intValue(), item.getItemType(), item.getTotal());
    }

    /**
     * The row is removed first, so the list updates even if cancelling the transfer has no effect.
     */
    @Override
    public void onDeleteAttachment(LibraryItem2 item) {
        removeAttachment(item);
        // Transfers are cancelled by total, the same key used to match rows.
        UploadManager.getInstance().cancelTransfer(item.getTotal());
    }

    /**
     * Handled the same way as delete: the row is removed and the transfer is cancelled by total.
     */
    @Override
    public void onCancelUpload(LibraryItem2 item) {
        removeAttachment(item);
        UploadManager.getInstance().cancelTransfer(item.getTotal());
    }

    /**
     * Only a grant for request code 4 continues to the file picker. A denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 4) {
            pickAttachmentFile();
        }
    }

    /**
     * No alert from this fragment needs a response, so every button press is ignored.
     */
    @Override
    public void onAlertButtonClicked(String alertId, boolean okButtonPressed, Serializable data) {

    }

    /**
     * Each progress tick replaces the row with the same total, so its position stays fixed and no
     * transition runs.
     */
    @Override
    public void onProgress(LibraryItem2 item) {
        upsertAttachment(item);
    }

    @Override
    public void onTransferStateChanged(LibraryItem2 item, TransferState state) {
        // Only in-progress and failed states update the row. Completion is handled in onCompleted.
        if (TransferState.IN_PROGRESS.name().equalsIgnoreCase(state.name()) || TransferState.FAILED.name().equalsIgnoreCase(state.name())) {
            // The item carries its current depth, so a failed upload still below 100 keeps submit
            // disabled until it is removed.
            upsertAttachment(item);
        }
    }

    /**
     * The upload manager's cancellation removes the row through the same path as a user cancel,
     * but does not cancel the transfer again.
     */
    @Override
    public void onCancelled(LibraryItem2 item) {
        removeAttachment(item);
    }

    /**
     * The host's view of the form. Each callback reports one option's latest state, and the host
     * must keep those values to build its request.
     */
    public interface AssignmentFormActions {
        /**
         * dueMode 1 means dueDate holds a day count and 2 means it holds a yyyy-MM-dd date. Either
         * can be "".
         */
        void setDueMode(int dueMode, String dueDate);

        /**
         * Called often, after every attachment change and date comparison. The last call is the
         * current state.
         */
        void setSubmitEnabled(boolean submitEnabled);

        void setSubmitLabel(String label);

        void setMessage(String message);

        void setScheduleText(String scheduleText);

        /**
         * Receives the fragment's own list, which changes after the call.
         */
        void setAttachments(ArrayList<LibraryItem2> attachments);

        /**
         * The first value says whether unassign is offered, the second whether it is checked.
         */
        void setUnassignEnabled(boolean unassignEnabled, boolean unassignChecked);

        /**
         * The third value is the high-priority day count as text. It may be "" or the "1" reported
         * for an empty field.
         */
        void setHighPriorityConfig(boolean showHighPriority, boolean highPriorityChecked, String highPriorityDate);

        void setPrerequisitesEnabled(boolean prerequisitesEnabled, boolean prerequisitesChecked);

        void setSendToInboxEnabled(boolean sendToInboxEnabled, boolean sendToInboxChecked);

        /**
         * True after a future date is picked, false after it is cleared with the delete button.
         */
        void setFutureDateEnabled(boolean futureDateEnabled);

        void setCompletedCourseEnabled(boolean completedCourseEnabled, boolean completedCourseChecked);
    }
}
