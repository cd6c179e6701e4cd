/*
 * Shows one kind of material attached to a goal (files, links or associated courses, picked by the
 * "edit_type" extra) and lets the user add, open or delete it when "can_edit" is set. onCreate
 * restores the three lists and settings from extras or saved state, subscribes to
 * GoalCardViewModel's LiveData results and only then calls initViews, because initViews and every
 * observer read those fields. Adds and deletes go to the view model, and its observers write the
 * answers back into the local lists, refresh the EditListAdapter and send a local "reloadGoal"
 * broadcast. File uploads report through UploadManager's TransferCallback as placeholder rows, and
 * these are swapped for server entries when the attach result arrives. Courses chosen in
 * Activity_AddCourses come back through a local "addAttachedCourses" broadcast.
 */
package core.pelviria.goalCard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.LibraryItem2;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.goalListing.GoalAttachment;
import core.pelviria.goalListing.GoalCourse;
import core.pelviria.goalListing.GoalLink;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.FileUtils;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.UploadManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_EditGoalMaterials extends PelviriaActivity implements EditListAdapter.EditListListener, FetchLinkDialog.FetchListener, AlertDialogFragment.OnAlertButtonListener, UploadManager.TransferCallback {

    private FloatingActionButton addButton;
    private RecyclerView recyclerView;
    private LinearLayout emptyStateContainer;
    private ImageView emptyStateImageView;
    private TextView emptyStateTextView;

    private GoalCardViewModel viewModel;
    private FetchLinkDialog linkDialog;

    private EditListAdapter adapter;

    /**
     * All three lists go to adapter.setItems and onSaveInstanceState, but only the one matching
     * editType is changed by this screen's add and delete flows.
     */
    private ArrayList<GoalAttachment> files;
    private ArrayList<GoalLink> links;
    private ArrayList<GoalCourse> courses;

    /**
     * Expected to be "edit_files", "edit_links" or "edit_courses"; every switch here matches those
     * exact strings, so any other value makes the add button do nothing and refreshEmptyState
     * change nothing.
     */
    private String editType;
    /**
     * Controls the add button's visibility and chooses between the "Edit …" and plain toolbar
     * titles.
     */
    private boolean canEdit;
    private long goalId;

    /**
     * Remembered so onRequestPermissionsResult can call openFile again for the same file once
     * permission 1 is granted.
     */
    private GoalAttachment pendingFile;
    /**
     * Id confirmed in a delete dialog, sent with the delete request and later matched
     * case-insensitively against list entries in the delete observer; while it is empty, a delete
     * result is reported as a network error. It is kept across recreation under
     * "deleteAttachedId".
     */
    private String pendingDeleteId = "";

    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives course lists only while
     * this activity exists.
     */
    private BroadcastReceiver attachedCoursesReceiver = new AttachedCoursesReceiver();
    private class AttachedCoursesReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The received list replaces the whole course list rather than being merged; a missing
            // or empty list is ignored, so this path never clears all courses.
            ArrayList<GoalCourse> list = (ArrayList<GoalCourse>) intent.getSerializableExtra("attached_courses");
            if (list == null || list.isEmpty()) return;
            courses = list;
            refreshEmptyState();
            adapter.setItems(files, links, courses);
            sendReloadGoalBroadcast();
        }

    }

    private boolean linkExists(String url) {
        for (GoalLink link : links) {
            if (url.equalsIgnoreCase(link.getUrl())) return true;
        }
        return false;
    }

    /**
     * pendingFile is set before asking for permission 1; if the helper returns true the download
     * starts at once, otherwise the grant arriving in onRequestPermissionsResult calls this method
     * again.
     */
    private void openFile(GoalAttachment file) {
        pendingFile = file;
        if (PermissionHelper.requestPermission(this, 1)) {
            PelviriaUtils.downloadFile(this,file.getFilePath(), file.getOriginalName(), null, true);
        }
    }

    @SuppressLint("RestrictedApi")
    private void initViews() {
        // Must run after editType, canEdit and the lists are set, since visibility, title, adapter
        // type and initial items all come from them.
        addButton = findViewById(ViewIds.btn_add);
        emptyStateContainer = findViewById(ViewIds.empty_state_container);
        emptyStateImageView = findViewById(ViewIds.empty_state_image_view);
        emptyStateTextView = findViewById(ViewIds.empty_state_text_view);
        ProgressBar loadingBar = findViewById(ViewIds.loading_bar);
        recyclerView = findViewById(ViewIds.recycler);
        addButton.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        refreshEmptyState();
        adapter = new EditListAdapter(editType, this);
        recyclerView.setAdapter(adapter);

        // A GridLayoutManager with one span lays rows out like a vertical list, and its vertical
        // orientation makes the divider draw horizontal lines between rows.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider_grey));
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter.setItems(files, links, courses);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add action depends on the material kind: pick a file to upload, fetch a link
                // through a dialog, or open the course picker.
                switch (editType) {
                    case "edit_files":
                        PelviriaUtils.logMessage("upload file called");
                        // When storage permission is missing, code 4 is requested, but
                        // onRequestPermissionsResult here acts only on code 1, so the picker opens
                        // on a later tap once permission is granted.
                        if(ContextCompat.checkSelfPermission(Activity_EditGoalMaterials.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                            PelviriaUtils.logMessage("permission granted");
                            pickFile();
                        }else{
                            PelviriaUtils.logMessage("permission NOT granted");
                            PermissionHelper.requestPermission(Activity_EditGoalMaterials.this, 4);
                        }
                        break;
                    case "edit_links":
                        // Kept in a field because onLinkFetched and the add-link observer later
                        // dismiss it or re-enable its fetch button.
                        linkDialog = FetchLinkDialog.newInstance();
                        linkDialog.show(getSupportFragmentManager(), FetchLinkDialog.TAG);
                        linkDialog.setCancelable(false);
                        break;
                    case "edit_courses":
                        // The picker gets the goal id and the current courses; the chosen list
                        // comes back through the "addAttachedCourses" broadcast, not through an
                        // activity result.
                        Intent intent = new Intent(Activity_EditGoalMaterials.this, Activity_AddCourses.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("goal_id", goalId);
                        intent.putExtras(bundle);
                        intent.putExtra("selected_courses", courses);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void pickFile() {
            // Offline, an info dialog with id "noNetDialog" and null data is shown; its OK click
            // reaches onAlertButtonClicked and returns there because data is null.
            if (!PelviriaUtils.isOnline()) {
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                builder.setId("noNetDialog");
                builder.setMessage(PelviriaUtils.translateSafe("You need internet connection"));
                builder.setOkText(PelviriaUtils.translateSafe("OK"));
                builder.setData(null);
                AlertDialogFragment dialog = builder.build();
                dialog.show(getSupportFragmentManager(), "noNetDialog");
            } else {
                // setAction replaces ACTION_PICK, so the intent sent is ACTION_GET_CONTENT for any
                // MIME type; the chosen Uri returns to onActivityResult with request code 2.
                Intent getContentIntent = new Intent(Intent.ACTION_PICK);
                getContentIntent.setType("*/*");
                getContentIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(getContentIntent, 2);
            }
    }

    /**
     * Local broadcast telling listeners to reload the goal; the bundle carries goal_id 0, not the
     * goalId field.
     */
    private void sendReloadGoalBroadcast() {
        Intent reloadGoalIntent = new Intent("reloadGoal");
        Bundle args = new Bundle();
        args.putLong("goal_id", 0);
        reloadGoalIntent.putExtras(args);
        LocalBroadcastManager.getInstance(this).sendBroadcast(reloadGoalIntent);
    }

    /**
     * Sets the toolbar title and the empty state for the current kind: a null or empty list shows
     * the empty-state container and hides the recycler, otherwise the reverse.
     */
    private void refreshEmptyState() {
        switch (editType) {
            case "edit_files":
                setToolbarTitle(PelviriaUtils.translateSafe(canEdit ? "Edit Files" : "Files"));
                emptyStateContainer.setVisibility((files == null || files.isEmpty()) ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility((files == null || files.isEmpty()) ? View.GONE : View.VISIBLE);
                emptyStateImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_folder_empty_state));
                emptyStateTextView.setText(PelviriaUtils.translateSafe("No files available"));
                break;
            case "edit_links":
                setToolbarTitle(PelviriaUtils.translateSafe(canEdit ? "Edit Links" : "Links"));
                emptyStateContainer.setVisibility((links == null || links.isEmpty()) ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility((links == null || links.isEmpty()) ? View.GONE : View.VISIBLE);
                emptyStateImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_link_empty_state));
                emptyStateTextView.setText(PelviriaUtils.translateSafe("No links available"));
                break;
            case "edit_courses":
                setToolbarTitle(PelviriaUtils.translateSafe(canEdit ? "Edit Associated Courses" : "Associated Courses"));
                emptyStateContainer.setVisibility((courses == null || courses.isEmpty()) ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility((courses == null || courses.isEmpty()) ? View.GONE : View.VISIBLE);
                emptyStateImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.no_course_image));
                emptyStateTextView.setText(PelviriaUtils.translateSafe("No courses available"));
                break;
        }
    }

    /**
     * Maps the finished upload onto attachFile: the title is passed as two of the arguments, and
     * the item type is passed both as a string and as its own value; the server's answer arrives
     * in the getAttachFilesResult observer.
     */
    @Override
    public void onCompleted(LibraryItem2 file) {
        viewModel.attachFile(goalId, file.getTitle(), file.getLabel(), file.getTitle(), String.valueOf(file.getItemType()), file.getItemType(), file.getDescription());
    }

    @Override
    public void onTransferStateChanged(LibraryItem2 file, TransferState newState) {

    }

    /**
     * Builds a placeholder row for an upload in progress; setSelected(true) is what lets the
     * attach observer recognise it as replaceable later.
     */
    @Override
    public void onProgress(LibraryItem2 file) {
        GoalAttachment fileAttachment = new GoalAttachment();
        fileAttachment.setSelected(true);
        fileAttachment.setOriginalName(file.getTitle());
        // The upload's total, as a string, serves as the placeholder's attached id and identifies
        // it across repeated progress calls.
        fileAttachment.setAttachedId(String.valueOf(file.getTotal()));
        fileAttachment.setSize(file.getDepth());
        // A placeholder whose id is already listed replaces that row at the same index, otherwise
        // it is appended. For example, three progress calls for one upload with total 5000 leave
        // one row with id "5000" instead of three.
        if (!files.isEmpty()) {
            boolean is_in_list = false;
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getAttachedId().equalsIgnoreCase(fileAttachment.getAttachedId())) {
                    files.remove(i);
                    files.add(i, fileAttachment);
                    is_in_list = true;
                    break;
                }
            }
            if (!is_in_list) files.add(fileAttachment);
        } else {
            files.add(fileAttachment);
        }
        refreshEmptyState();
        adapter.setItems(files, links, courses);
    }

    @Override
    public void onCancelled(LibraryItem2 file) {

    }

    @Override
    public void onFileClick(GoalAttachment file) {
        // Rows without a file path, such as placeholders built in onProgress, are ignored.
        if(file ==null || "".equalsIgnoreCase(file.getFilePath()))
            return;

        pendingFile = file;
        openFile(file);
    }

    @Override
    public void onFileDelete(GoalAttachment file) {
        // The file travels as dialog data and returns to onAlertButtonClicked under id
        // "deleteFile"; nothing is deleted until OK is pressed.
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId("deleteFile");
        builder.setMessage(PelviriaUtils.translateSafe("Are you sure? The file will be deleted."));
        builder.setOkText(PelviriaUtils.translateSafe("OK"));
        builder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
        builder.setData(file);
        AlertDialogFragment dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "deleteFile");
    }

    @Override
    public void onLinkClick(GoalLink link) {
        // Null, empty and malformed URLs all get the same message and never reach an intent.
        if(link ==null || "".equalsIgnoreCase(link.getUrl()) || !URLUtil.isValidUrl(link.getUrl())) {
            PelviriaUtils.showMessage(this, PelviriaUtils.translateSafe("Not valid URL"));
            return;
        }

        // An exception from startActivity, for example when no installed app handles the URL, is
        // shown as an invalid-URL message instead of crashing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl())));
        } catch (Exception e) {
            PelviriaUtils.showMessage(this, PelviriaUtils.translateSafe("Not valid URL"));
            PelviriaUtils.logException(e);
        }
    }

    @Override
    public void onLinkDelete(GoalLink link) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId("deleteLink");
        builder.setMessage(PelviriaUtils.translateSafe("Are you sure? The link will be deleted."));
        builder.setOkText(PelviriaUtils.translateSafe("OK"));
        builder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
        builder.setData(link);
        AlertDialogFragment dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "deleteLink");
    }

    @Override
    public void onCourseClick(GoalCourse course) {
        if (course == null) return;
        Intent intent = new Intent(this, Activity_CourseCard.class);
        Bundle bundle = new Bundle();
        // The course id string is parsed as an int here; a non-numeric id throws
        // NumberFormatException, which this method does not catch.
        bundle.putInt("courseId", Integer.parseInt(course.getId()));
        bundle.putString("courseTitle", course.getTitle());
        bundle.putString("imageUrl", course.getImage());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCourseDelete(GoalCourse course) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId("deleteCourse");
        builder.setMessage(PelviriaUtils.translateSafe("Are you sure? The course will be deleted."));
        builder.setOkText(PelviriaUtils.translateSafe("OK"));
        builder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
        builder.setData(course);
        AlertDialogFragment dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "deleteCourse");
    }


    @Override
    public void onLinkFetched(String linkUrl) {
        // A duplicate closes the dialog without a server call; otherwise the dialog stays open
        // until the add-link observer either dismisses it or re-enables fetching.
        if (linkExists(linkUrl)) {
            linkDialog.dismiss();
            PelviriaUtils.showMessage(this, PelviriaUtils.translateSafe("Link already exists"));
        } else {
            viewModel.addLink(linkUrl, goalId);
        }
    }

    @Override
    public void onAlertButtonClicked(String id, boolean done, Serializable data) {
        // Cancel clicks and dialogs without data, such as "noNetDialog", stop here before any
        // delete.
        if (!done || data == null) return;
        switch (id) {
            case "deleteFile":
                pendingDeleteId = ((GoalAttachment)data).getAttachedId();
                break;
            case "deleteLink":
                pendingDeleteId = ((GoalLink)data).getId();
                break;
            case "deleteCourse":
                pendingDeleteId = ((GoalCourse)data).getId();
                break;
        }
        // The request kind comes from editType rather than from the dialog id; the result is
        // handled by the getDeleteAttachmentResult observer.
        viewModel.deleteAttachment(editType, goalId, pendingDeleteId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 belongs to the picker started in pickFile; a cancelled pick or a result
        // without a Uri is ignored.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return;
                if (data.getData() == null) return;
                // FileLoadTask turns the picked Uri into a File and reports it through the
                // callback once execute has been called.
                FileUtils.FileLoadTask loadFileTask = new FileUtils.FileLoadTask(this, data.getData(), new FileUtils.FileLoadCallback() {
                    @Override
                    public void onFileLoaded(final File file) {
                        // Posting to the main looper keeps the type check, the message and the
                        // upload start on the UI thread, whichever thread delivers onFileLoaded.
                        Handler mainHandler = new Handler(getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String fileExtension = StringUtils.sanitizeFileName(file.getName());
                                // The MIME type is read from the picked Uri, not from the loaded
                                // File.
                                String mimeType = FileUtils.getMimeType(Application_Pelviria.getInstance().getApplicationContext(), data.getData());
                                PelviriaUtils.logMessage("mime:"+ mimeType);
                                // fileExtension holds the sanitized file name, the upload's key;
                                // its extension and the MIME type decide acceptance, and
                                // rejected files are never uploaded.
                                if(!FileUtils.isSupportedType(mimeType, FilenameUtils.getExtension(fileExtension))) {
                                    PelviriaUtils.showMessage(Activity_EditGoalMaterials.this, PelviriaUtils.translateSafe("File type not supported"));
                                    return;
                                }
                                // This activity is passed as the transfer callback, so progress
                                // and completion come back to onProgress and onCompleted.
                                UploadManager.getInstance().uploadFileWithData(file, fileExtension, 0, false, false, Activity_EditGoalMaterials.this, null, "");
                            }
                        });
                    }
                });
                loadFileTask.execute();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In file mode, leaving the screen cancels every upload in UploadManager before the
        // activity finishes.
        if (editType.equalsIgnoreCase("edit_files") ) {
            UploadManager.getInstance().cancelAll();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_goal_materials);
        // The view model is scoped to this activity, so its LiveData outlives configuration
        // changes while the observers below are registered again on each create.
        viewModel = ViewModelProviders.of(this).get(GoalCardViewModel.class);

        LocalBroadcastManager.getInstance(this).registerReceiver(attachedCoursesReceiver,
                new IntentFilter("addAttachedCourses"));

        // These empty lists are overwritten at once; if an extra or saved entry is missing the
        // field becomes null, which refreshEmptyState treats as empty.
        files = new ArrayList<>();
        links = new ArrayList<>();
        courses = new ArrayList<>();
        if (savedInstanceState == null) {
            files = (ArrayList<GoalAttachment>)getIntent().getSerializableExtra("edit_files");
            links = (ArrayList<GoalLink>)getIntent().getSerializableExtra("edit_links");
            courses = (ArrayList<GoalCourse>)getIntent().getSerializableExtra("edit_courses");
            // getExtras() must be non-null here, so the activity has to be started with a bundle
            // of extras.
            editType = getIntent().getExtras().getString("edit_type", "");
            canEdit =  getIntent().getExtras().getBoolean("can_edit", false);
            goalId =  getIntent().getExtras().getLong("goal_id", 0);
        } else {
            files = (ArrayList<GoalAttachment>)savedInstanceState.getSerializable("edit_files");
            links = (ArrayList<GoalLink>)savedInstanceState.getSerializable("edit_links");
            courses = (ArrayList<GoalCourse>)savedInstanceState.getSerializable("edit_courses");
            editType = savedInstanceState.getString("edit_type", "");
            canEdit =  savedInstanceState.getBoolean("can_edit", false);
            goalId = savedInstanceState.getLong("goal_id", 0);
            // Restored only from saved state, because a fresh start has no pending delete.
            pendingDeleteId = savedInstanceState.getString("deleteAttachedId", "");
        }

        viewModel.getAddLinkResult().observe(this, new Observer<GoalLinkResponse>() {
            @Override
            public void onChanged(GoalLinkResponse linkResponse) {

                // Only status 1 with a response counts as success: the returned link is appended
                // and the dialog closed. Any other answer re-enables fetching so the user can
                // retry.
                if (linkResponse != null && linkResponse.getStatus() == 1 ) {
                    links.add(linkResponse.getLink());
                    refreshEmptyState();
                    adapter.setItems(files, links, courses);
                    sendReloadGoalBroadcast();
                    linkDialog.dismiss();
                }else {
                    linkDialog.setFetchEnabled(true);
                    PelviriaUtils.showNetworkError(Activity_EditGoalMaterials.this);
                }
            }
        });

        viewModel.getAttachFilesResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(final String attachedFiles) {
                // A null or empty response means the attach call failed.
                if (attachedFiles == null || "".equalsIgnoreCase(attachedFiles)) {
                    PelviriaUtils.showNetworkError(Activity_EditGoalMaterials.this);
                    return;
                }

                String json = attachedFiles;

                try {
                    JSONObject response = new JSONObject(json);
                    // getJSONArray throws when "src" is missing or not an array, which the catch
                    // below reports as a network error.
                    JSONArray array = response.getJSONArray("src");

                    if (array == null) return;

                    for (int i=0; i<array.length(); i++) {
                        GoalAttachment file = GoalAttachment.fromJson(array.getJSONObject(i));
                        // Entries that GoalAttachment.fromJson cannot build are skipped.
                        if (file == null) continue;

                        // replace the local placeholder of an upload with the server's entry
                        for (int j=0; j<files.size(); j++) {
                            // Only entries marked selected are local upload placeholders built in
                            // onProgress; entries that came from the server are never replaced
                            // here, and each server entry replaces at most the first placeholder
                            // with the same original file name.
                            if (!files.get(j).isSelected()) continue;
                            // The match ignores case, so a placeholder named "report.pdf" is
                            // replaced by a server entry named "REPORT.pdf", and the list is
                            // refreshed and the reload broadcast sent for each replacement.
                            if (files.get(j).getOriginalName().equalsIgnoreCase(file.getOriginalName())) {
                                files.remove(j);
                                files.add(j, file);
                                refreshEmptyState();
                                adapter.setItems(files, links, courses);
                                sendReloadGoalBroadcast();
                                break;
                            }
                        }

                    }


                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                    PelviriaUtils.showNetworkError(Activity_EditGoalMaterials.this);
                }
            }
        });

        viewModel.getDeleteAttachmentResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(final String deletedJson) {
                // A null or empty response means the delete call failed and the lists stay as they
                // are.
                if (deletedJson == null || "".equalsIgnoreCase(deletedJson)) {
                    PelviriaUtils.showNetworkError(Activity_EditGoalMaterials.this);
                    return;
                }

                try {
                    JSONObject response = new JSONObject(deletedJson);
                    // A missing status defaults to 0 and is treated as failure, as is a result
                    // arriving with no pendingDeleteId.
                    int status = response.optInt("status", 0);
                    String message = response.optString("message", "");
                    if(status !=1 || "".equalsIgnoreCase(pendingDeleteId)) {
                        PelviriaUtils.logMessage(message);
                        PelviriaUtils.showNetworkError(Activity_EditGoalMaterials.this);
                        return;
                    }

                    // Removes only the first entry, in the list for the current kind, whose id
                    // matches pendingDeleteId ignoring case. With no match nothing is removed, but
                    // the list is still refreshed and the reload broadcast still sent.
                    switch (editType) {
                        case "edit_files":
                            for (int i=0; i<files.size(); i++) {
                                if (pendingDeleteId.equalsIgnoreCase(files.get(i).getAttachedId())) {
                                    files.remove(i);
                                    break;
                                }
                            }
                            break;
                        case "edit_links":
                            for (int i=0; i<links.size(); i++) {
                                if (pendingDeleteId.equalsIgnoreCase(links.get(i).getId())) {
                                    links.remove(i);
                                    break;
                                }
                            }
                            break;
                        case "edit_courses":
                            for (int i=0; i<courses.size(); i++) {
                                if (pendingDeleteId.equalsIgnoreCase(courses.get(i).getId())) {
                                    courses.remove(i);
                                    break;
                                }
                            }
                            break;
                    }

                    refreshEmptyState();
                    adapter.setItems(files, links, courses);
                    sendReloadGoalBroadcast();

                } catch(Exception e) {
                    PelviriaUtils.logException(e);
                    PelviriaUtils.showNetworkError(Activity_EditGoalMaterials.this);
                    return;
                }
            }
        });

        // Runs last because it reads editType, canEdit and the restored lists, and the observers
        // above use the adapter it creates only when results arrive later.
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver is no longer called after the
        // activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(attachedCoursesReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 1 from openFile is handled, and only the first grant result is checked
        // before reopening pendingFile.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFile(pendingFile);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys match those read back in onCreate, including the pending delete id under
        // "deleteAttachedId".
        super.onSaveInstanceState(outState);
        outState.putSerializable("edit_files", files);
        outState.putSerializable("edit_links", links);
        outState.putSerializable("edit_courses", courses);
        outState.putString("edit_type", editType);
        outState.putBoolean("can_edit", canEdit);
        outState.putLong("goal_id", goalId);
        outState.putString("deleteAttachedId", pendingDeleteId);
    }
}
