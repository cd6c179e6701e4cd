/*
 * Shows one member's job-training tasks in a RecyclerView, sends the actions from the task rows to
 * JobTrainingViewModel, and applies the view model's LiveData results back to the active adapter.
 * onCreateView reads the arguments, starts loadDetails and subscribes the observers. The first
 * result picks either a TrainerTaskAdapter (trainer or preview) or a TraineeTaskAdapter, and each
 * later observer acts only when its adapter is non-null. An upload runs as a chain: an upload
 * callback records taskId, action and position, pickFile opens a chooser, and onActivityResult
 * passes the Uri to FileUtils.FileLoadTask with PickedFileCallback. The transfer callback
 * onCompleted then calls saveProgress with the recorded fields. Most observers post null after
 * handling a value, and their null checks ignore it, so a stored value is not applied twice.
 */
package core.pelviria.job_training_new;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.IntroVideoDialog;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.LibraryItem2;
import core.pelviria.quick_tour.PhotoViewerFragment;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.FileUtils;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.UploadManager;

import java.io.Serializable;

/**
 * Serves as the listener for both task adapters, the upload manager, the confirmation dialogs and
 * the signature dialog; adapters and dialogs receive it through currentFragment.
 */
public class JobTrainingTasksFragment extends LibraryBaseFragment implements TrainerTaskAdapter.TaskActionListener,
        UploadManager.TransferCallback,
        TraineeTaskAdapter.TaskActionListener,
        AlertDialogFragment.OnAlertButtonListener,
        IntroVideoDialog.OnCloseListener {

    /**
     * Set by showTaskList only in the trainee view; when it is non-null, updateHeader shows "My
     * Tasks" and the trainee-side observers run.
     */
    private TraineeTaskAdapter myTasksAdapter;
    /**
     * Set by showTaskList for the trainer and preview views; the trainer-side observers return
     * early while it is null.
     */
    private TrainerTaskAdapter taskAdapter;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private View rootView;
    private long acadId;
    private long memberId;
    /**
     * Set by onDownloadFile before the storage permission request; fileUrl and fileName are also
     * written to and read from the saved instance state.
     */
    String fileUrl;
    String fileName;
    String fileExtra;
    /**
     * taskId, action and position identify the row that started an upload; they are saved in
     * onSaveInstanceState and restored in onCreateView so they outlive recreation while the picker
     * is open, and onCompleted reads them.
     */
    int taskId;
    String action;
    int position;
    private JobTrainingViewModel viewModel;
    /**
     * Always this instance, assigned in onCreateView; it is passed as the listener to adapters and
     * dialogs, and PickedFileRunnable reads it as the upload callback.
     */
    JobTrainingTasksFragment currentFragment;
    private int jtId;
    private String memberName;
    private String memberPhoto;
    private int pastCompletions;
    private boolean tabletMode;
    private TextView headerSubtitle;
    private ImageView statusIcon;
    private TextView pastCompletionsLabel;
    private RoundedImageView12 memberPhotoView;
    private ProgressBar loadingBar;
    private RelativeLayout emptyState;
    private TextView headerTitle;
    private RelativeLayout rootLayout;

    /**
     * Preview and trainer modes both build a TrainerTaskAdapter that includes the performances
     * list. The trainee gets a TraineeTaskAdapter, and the status icon and subtitle show only when
     * a trainer signature is required. An empty task list hides the recycler and shows emptyState
     * instead.
     */
    private void showTaskList(UserTaskData details) {
        if (!details.getTasks().isEmpty()) {

            if (details.isPreviewMode()) {

                taskAdapter = new TrainerTaskAdapter(getActivity(), details.getTasks(), details.getPerformances(), details.isPreviewMode(), currentFragment);
                headerSubtitle.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(taskAdapter);

            } else if (details.isTrainer()) {

                taskAdapter = new TrainerTaskAdapter(getActivity(), details.getTasks(), details.getPerformances(), details.isPreviewMode(), currentFragment);
                headerSubtitle.setVisibility(View.VISIBLE);

                recyclerView.setAdapter(taskAdapter);

            } else {

                // The trainee adapter gets no performances, only the flag that says whether the
                // trainer must sign.
                myTasksAdapter = new TraineeTaskAdapter(getActivity(), details.getTasks(), details.isTrainerSignRequired(), currentFragment);
                statusIcon.setVisibility(details.isTrainerSignRequired() ? View.VISIBLE : View.GONE);
                headerSubtitle.setVisibility(details.isTrainerSignRequired() ? View.VISIBLE : View.GONE);
                recyclerView.setAdapter(myTasksAdapter);
            }


            emptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        } else {
            emptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // In tablet mode the recycler's margins are zeroed; the margins from the layout are kept
        // otherwise.
        if (tabletMode) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(params);
        }
    }

    /**
     * onCreateView reads these arguments back under the same keys; acadId, memberId and jtId are
     * passed on to the view-model calls.
     */
    public static JobTrainingTasksFragment newInstance(long acadId, long memberId, int jtId, String memberName, String memberPhoto, int pastCompletions, boolean tabletMode) {

        JobTrainingTasksFragment fragment = new JobTrainingTasksFragment();

        Bundle args = new Bundle();
        args.putLong("acadId", acadId);
        args.putLong("memberId", memberId);
        args.putString("memberName", memberName);
        args.putString("memberPhoto", memberPhoto);
        args.putInt("pastCompletions", pastCompletions);
        args.putBoolean("tabletMode", tabletMode);
        args.putInt("jtId", jtId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The title is memberName in the trainer view and "My Tasks" in the trainee view. completed is
     * divided by 1000 before formatLogDate, so 5000 becomes 5. A value of 0 means not completed
     * and gives the wait icon with a red "Tasks Pending". Any other value gives the checked icon
     * with a green "Completed …", or "Completed by Trainer …" for the trainee.
     */
    private void updateHeader(long completed) {

        if (myTasksAdapter == null) headerTitle.setText(memberName);
        else
            headerTitle.setText(PelviriaUtils.translateText(getActivity(), "My Tasks"));

        // The photo loads only when a non-empty URL was passed; if loading fails, Picasso shows
        // no_user_image instead.
        if (!memberPhoto.equals("")) {
            RequestCreator request = Picasso.with(getActivity()).load(memberPhoto);
            request.error(R.drawable.no_user_image);
            request.into(memberPhotoView);
        }

        // With past completions, the label shows the count and a tap opens the past-completions
        // screen for this jtId and memberId; with none, the label is hidden.
        if (pastCompletions > 0) {

            pastCompletionsLabel.setVisibility(View.VISIBLE);
            pastCompletionsLabel.setText(String.valueOf(pastCompletions));

            pastCompletionsLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), Activity_JobTrainingPastCompletions.class);
                    i.putExtra("jtId", jtId);
                    i.putExtra("memberId", memberId);
                    startActivity(i);
                }
            });

        } else pastCompletionsLabel.setVisibility(View.GONE);

        if (completed != 0) {

            String complete = "";

            // The adapter in use decides the wording, as it does for the title above.
            if (myTasksAdapter == null) {
                complete = PelviriaUtils.translateText(getActivity(), "Completed") + " " + PelviriaUtils.formatLogDate(completed / 1000);
            } else {
                complete = PelviriaUtils.translateText(getActivity(), "Completed by Trainer") + " " + PelviriaUtils.formatLogDate(completed / 1000);
            }

            headerSubtitle.setText(complete);
            headerSubtitle.setTextColor(getResources().getColor(R.color.ribbon_green));
            statusIcon.setImageResource(R.drawable.icon_checked_ipad);

        } else {
            statusIcon.setImageResource(R.drawable.wait_ipad);
            headerSubtitle.setTextColor(getResources().getColor(R.color.exam_red));
            headerSubtitle.setText(PelviriaUtils.translateText(getActivity(), "Tasks Pending"));
        }
    }

    /**
     * Records which task and row the upload is for under action "saveEvaluationDocument"; pickFile
     * runs now only when requestPermission (code 4) returns true.
     */
    @Override
    public void onUploadEvaluation(TrainingTask trainingTask, int i) {

        taskId = trainingTask.getTaskId();
        action = "saveEvaluationDocument";
        position = i;

        if (PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 4))
            pickFile();
    }

    @Override
    public void onSaveAnswer(TrainingTask task, int i) {
        // Sends the row's current answer text and its index to loadAttachments.
        viewModel.loadAttachments(acadId, memberId, jtId, task.getTaskId(), task.getAnswer().getText(), i);
    }

    /**
     * Offline, this shows a notice and stops. Online, it stores the URL, name and extra on
     * currentFragment. Then it downloads at once if WRITE_EXTERNAL_STORAGE is granted, and
     * otherwise requests permission with code 1.
     */
    @Override
    public void onDownloadFile(String url, String name, String extra) {

        if (!PelviriaUtils.isOnline()) {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setId("noNetDialog");
            builder.setMessage(PelviriaUtils.translateText(getActivity(), "You need Wi-Fi connection"));
            builder.setOkText(PelviriaUtils.translateText(getActivity(), "OK"));

            // The dialog data is an empty TrainingTask because onAlertButtonClicked casts its data
            // to TrainingTask; the tag "noNetDialog" matches none of its branches.
            TrainingTask dialogData = new TrainingTask();

            builder.setData(dialogData);

            builder.build().show(getChildFragmentManager(), "noNetDialog");
            return;
        }

        currentFragment.fileUrl = url;
        currentFragment.fileName = name;
        currentFragment.fileExtra = extra;
        boolean permsGranted;

        permsGranted = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);


        if (permsGranted) {
            PelviriaUtils.downloadFile(getActivity(), url, name, extra, false);
            PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateText(getActivity(), "Please check your downloads"));
        } else PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 1);

    }

    /**
     * Each confirmation tag maps to one view-model call, and each runs only on the positive
     * button. The position comes from the task, where the dialog opener stored it with
     * setPosition. loadTrainingPlans takes memberId before jtId, while loadSchedules and
     * loadSessions take jtId first.
     */
    @Override
    public void onAlertButtonClicked(String tag, boolean positive, Serializable data) {

        TrainingTask task = (TrainingTask) data;

        if (tag.equals("DeleteAssignment")) {

            if (positive)
                viewModel.loadTrainingPlans(acadId, memberId, jtId, task.getTaskId(), task.getPosition());
        }

        if (tag.equals("DeleteRevised")) {

            if (positive)
                viewModel.loadSchedules(acadId, jtId, memberId, task.getTaskId(), task.getPosition());
        }

        if (tag.equals("deleteEvaluationDocument")) {

            if (positive)
                viewModel.loadSessions(acadId, jtId, memberId, task.getTaskId(), task.getPosition());
        }
    }

    /**
     * Upload progress is only logged; no progress is shown in the list.
     */
    @Override
    public void onProgress(LibraryItem2 item) {
        PelviriaUtils.logMessage(item.toString());
    }

    @Override
    public void onTransferStateChanged(LibraryItem2 item, TransferState newState) {
        PelviriaUtils.logMessage(newState.name());
    }

    /**
     * Same flow as onUploadEvaluation, but action "saveRevisedHomeAssignment" routes the saved
     * result to loadComments.
     */
    @Override
    public void onUploadRevised(TrainingTask trainingTask, int i) {
        taskId = trainingTask.getTaskId();
        action = "saveRevisedHomeAssignment";
        position = i;

        if (PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 4))
            pickFile();
    }

    /**
     * Opens the signature page in an IntroVideoDialog with this fragment as its close listener, so
     * closing it triggers onWindowClosed and a full reload.
     */
    @Override
    public void onSign(TrainingTask task) {

        IntroVideoDialog d = IntroVideoDialog.newInstanceWithListener(task.getSignature().getSignatureViewUrl(), PelviriaUtils.translateText(getContext(), "Sign"), true, currentFragment);

        showDialog(d);
    }


    @Override
    public void onSaveComment(TrainingTask task, int i) {
        // Sends the comment text and the row index to loadSurvey.
        viewModel.loadSurvey(acadId, memberId, jtId, task.getTaskId(), task.getComment().getText(), i);
    }

    @Override
    public void onTimeSpentChanged(TrainingTask task, String time) {
        // The time string is passed through unparsed with this task's id.
        viewModel.loadGrades(acadId, jtId, task.getTaskId(), memberId, time);
    }

    @Override
    public void onCompleteTask(TrainingTask task, boolean completed, int useridTrainer, int useridTrainee) {
        // Trainer-side completion goes to submitRating with both user ids, in the order trainer
        // then trainee.
        viewModel.submitRating(acadId, jtId, memberId, task.getTaskId(), completed, useridTrainer, useridTrainee);
    }

    @Override
    public void onCancelled(LibraryItem2 item) {
        PelviriaUtils.logMessage(item.toString());
    }


    /**
     * Offline, this shows the same no-network notice as onDownloadFile; online, it starts the file
     * chooser with request code 2, which onActivityResult handles.
     */
    public void pickFile() {

        if (!PelviriaUtils.isOnline()) {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setId("noNetDialog");
            builder.setMessage(PelviriaUtils.translateText(getActivity(), "You need Wi-Fi connection"));
            builder.setOkText(PelviriaUtils.translateText(getActivity(), "OK"));

            TrainingTask dialogData = new TrainingTask();

            builder.setData(dialogData);

            builder.build().show(getChildFragmentManager(), "noNetDialog");
            return;
        }

        // setAction replaces the ACTION_PICK given to the constructor, so the chooser is
        // ACTION_GET_CONTENT and accepts any MIME type.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // request code 2: file picked for upload
        startActivityForResult(intent, 2);

    }

    /**
     * Adds a PhotoViewerFragment for the signature file over ViewIds.coordinator in the parent
     * fragment manager. It uses add rather than replace, so this fragment stays underneath.
     */
    @Override
    public void onViewSignature(TrainingTask task) {

        Fragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("url", task.getSignature().getFile());
        args.putBoolean("background", true);
        fragment.setArguments(args);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(ViewIds.coordinator, fragment);
        transaction.commit();

    }

    /**
     * Stores the row index on the task so that it reaches onAlertButtonClicked as dialog data; a
     * confirmed "DeleteRevised" calls loadSchedules.
     */
    @Override
    public void onOpenRevised(TrainingTask task, int position) {
        task.setPosition(position);
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId("DeleteRevised");
        builder.setMessage(PelviriaUtils.translateText(getActivity(), "This cannot be undone. Are you sure?"));
        builder.setOkText(PelviriaUtils.translateText(getActivity(), "OK"));
        builder.setCancelText(PelviriaUtils.translateText(getActivity(), "Cancel"));
        builder.setData(task);
        builder.build().show(getChildFragmentManager(), "DeleteRevised");
    }

    /**
     * As in onOpenRevised, but a confirmed "deleteEvaluationDocument" calls loadSessions.
     */
    @Override
    public void onOpenEvaluation(TrainingTask task, int position) {
        task.setPosition(position);
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId("deleteEvaluationDocument");
        builder.setMessage(PelviriaUtils.translateText(getActivity(), "This cannot be undone. Are you sure?"));
        builder.setOkText(PelviriaUtils.translateText(getActivity(), "OK"));
        builder.setCancelText(PelviriaUtils.translateText(getActivity(), "Cancel"));
        builder.setData(task);
        builder.build().show(getChildFragmentManager(), "deleteEvaluationDocument");
    }

    @Override
    public void onToggleCompletion(TrainingTask task, boolean completed, int useridTrainee, int useridTrainer) {
        // Trainee-side completion goes to submitFeedback, with the user ids in
        // trainee-then-trainer order.
        viewModel.submitFeedback(acadId, jtId, memberId, task.getTaskId(), completed, useridTrainee, useridTrainer);
    }

    /**
     * The parameter shadows the field, hence this.position; action "saveHomeAssignment" routes the
     * saved result to loadReport.
     */
    @Override
    public void onUploadRequested(TrainingTask task, int position) {

        taskId = task.getTaskId();
        action = "saveHomeAssignment";
        this.position = position;

        if (PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 4))
            pickFile();
    }

    /**
     * Reloads all details after the signature dialog closes, so the result observer rebuilds the
     * adapter and the header.
     */
    @Override
    public void onWindowClosed() {
        viewModel.loadDetails(acadId, memberId, jtId);
    }


    @Override
    public void onTimeSpentRequired() {
        PelviriaUtils.showMessage(getActivity(), "Please provide the actual time the employee needed to complete the task");
    }

    /**
     * On cancel, the active adapter redraws so that rows touched by the pending action show their
     * current data again. For request code 2, a missing Intent or Uri ends quietly; otherwise the
     * file is loaded through FileLoadTask. Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PelviriaActivity activity = (PelviriaActivity) getActivity();
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_CANCELED) {
            if (taskAdapter != null)
                taskAdapter.notifyDataSetChanged();
            else if (myTasksAdapter != null)
                myTasksAdapter.notifyDataSetChanged();
            return;
        }

        switch (requestCode) {

            case 2:

                Uri uri = null;

                if (data != null && data.getData() != null) {
                    uri = data.getData();
                }

                if (uri == null) return;

                // PickedFileCallback keeps the fragment, activity and Uri so that
                // PickedFileRunnable can find the MIME type and start the upload.
                FileUtils.FileLoadTask task = new FileUtils.FileLoadTask(activity, uri, new PickedFileCallback(this, activity, uri));

                task.execute();

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters here: the arguments and views are set up first, then the saved upload
        // state is restored, then loading starts. The observers are attached after loadDetails;
        // LiveData delivers the latest value to each new active observer, so an early result is
        // not lost.
        PelviriaUtils.logMessage("onCreateView");
        currentFragment = this;
        rootView = inflater.inflate(R.layout.fragment_new_job_training, container, false);
        acadId = getArguments().getLong("acadId");
        memberId = getArguments().getLong("memberId");
        jtId = getArguments().getInt("jtId");
        memberName = getArguments().getString("memberName");
        memberPhoto = getArguments().getString("memberPhoto");
        pastCompletions = getArguments().getInt("pastCompletions");
        tabletMode = getArguments().getBoolean("tabletMode");

        // The view model is scoped to this fragment, so its state and pending results survive
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(JobTrainingViewModel.class);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recycler_view);

        headerTitle = (TextView) rootView.findViewById(ViewIds.tv_header_title);
        headerSubtitle = (TextView) rootView.findViewById(ViewIds.tv_header_subtitle);
        statusIcon = (ImageView) rootView.findViewById(ViewIds.iv_task_status);
        pastCompletionsLabel = (TextView) rootView.findViewById(ViewIds.past_completions);
        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        emptyState = (RelativeLayout) rootView.findViewById(ViewIds.empty_state);
        memberPhotoView = (RoundedImageView12) rootView.findViewById(ViewIds.icon);
        rootLayout = (RelativeLayout) rootView.findViewById(ViewIds.root);

        if (savedInstanceState != null) {
            fileUrl = savedInstanceState.getString("url");
            fileName = savedInstanceState.getString("filename");
            taskId = savedInstanceState.getInt("taskId");
            action = savedInstanceState.getString("action");
            position = savedInstanceState.getInt("position");
        }

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // Start loading task details
        viewModel.loadDetails(acadId, memberId, jtId);

        // Rebuilds the list and header from each new result, then posts null so that a re-attached
        // observer does not redraw from the same data.
        viewModel.result.observe(getViewLifecycleOwner(), new Observer<UserTaskData>() {
            @Override
            public void onChanged(UserTaskData userTaskData) {

                if (userTaskData != null) {
                    showTaskList(userTaskData);
                    updateHeader(userTaskData.getCompletedTrainerTime());
                    viewModel.result.postValue(null);
                }
            }
        });

        // reloadSignal is static on JobTrainingViewModel and shared by all instances; each emitted
        // value shows a network error here.
        JobTrainingViewModel.reloadSignal.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                PelviriaUtils.showNetworkError(getActivity());
            }
        });

        // emptyState is hidden while loading and shown afterwards only when the task list is not
        // visible.
        viewModel.loading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                rootLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
                // The recycler's visibility was set by showTaskList, so an empty task list leaves
                // emptyState showing once loading ends.
                emptyState.setVisibility(loading || recyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        viewModel.surveyText.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The surveyText, resourcesText and gradesText observers act only in trainer mode.
                // Only surveyText tells the adapter, and the others only clear the value.
                if (taskAdapter == null || s == null) return;
                // Adapter exceptions are reported as network errors, and the value is cleared only
                // if the notify succeeded.
                try {
                    taskAdapter.notifyDataSetChanged();
                    viewModel.surveyText.postValue(null);
                } catch (Exception exc) {
                    PelviriaUtils.showNetworkError(getActivity());
                }
            }
        });

        viewModel.resourcesText.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (taskAdapter == null || s == null) return;
                try {
                    viewModel.resourcesText.postValue(null);
                } catch (Exception exc) {
                    PelviriaUtils.showNetworkError(getActivity());
                }
            }
        });

        viewModel.gradesText.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (taskAdapter == null || s == null) return;
                try {
                    viewModel.gradesText.postValue(null);
                } catch (Exception exc) {
                    PelviriaUtils.showNetworkError(getActivity());
                }
            }
        });

        // Dispatches a saved upload by its title. The three titles are the same strings the upload
        // callbacks store in action. savedProgress is not cleared here; the follow-up observer
        // clears it.
        viewModel.savedProgress.observe(getViewLifecycleOwner(), new Observer<SubmittedFile>() {
            @Override
            public void onChanged(SubmittedFile s) {
                if (s == null) return;
                if (s.getTitle().equals("saveRevisedHomeAssignment"))
                    viewModel.loadComments(s);
                else if (s.getTitle().equals("saveHomeAssignment"))
                    viewModel.loadReport(s);
                else if (s.getTitle().equals("saveEvaluationDocument"))
                    viewModel.loadStep(s);
            }
        });

        // savedProgress is cleared together with the result, so the pending dispatch does not fire again.
        viewModel.comments.observe(getViewLifecycleOwner(), new Observer<SubmittedFile>() {
            // A revised upload updates the trainer row; when taskAdapter is null, both values stay
            // set.
            @Override
            public void onChanged(SubmittedFile s) {
                if (s == null || taskAdapter == null) return;
                taskAdapter.updateRevised(s);
                PelviriaUtils.logMessage(s.toString());
                viewModel.savedProgress.postValue(null);
                viewModel.comments.postValue(null);
            }
        });

        // An evaluation upload updates the trainer row and clears savedProgress and step together.
        viewModel.step.observe(getViewLifecycleOwner(), new Observer<SubmittedFile>() {
            @Override
            public void onChanged(SubmittedFile s) {
                if (s == null || taskAdapter == null) return;
                taskAdapter.updateEvaluation(s);
                PelviriaUtils.logMessage(s.toString());
                viewModel.savedProgress.postValue(null);
                viewModel.step.postValue(null);
            }
        });

        // A home-assignment upload updates the trainee row with applySignOff; this acts only in
        // the trainee view.
        viewModel.report.observe(getViewLifecycleOwner(), new Observer<SubmittedFile>() {
            @Override
            public void onChanged(SubmittedFile s) {
                if (s == null || myTasksAdapter == null) return;
                myTasksAdapter.applySignOff(s);
                PelviriaUtils.logMessage(s.toString());
                viewModel.savedProgress.postValue(null);
                viewModel.report.postValue(null);
            }
        });

        // Status 1 updates the completion state, and any other status updates the score. The
        // header is redrawn with the returned time. An "update-member-status" broadcast carries
        // memberId and either isCompleted true with the formatted date, or false with an empty
        // date when the time is 0. The value is cleared even after an exception.
        viewModel.rating.observe(getViewLifecycleOwner(), new Observer<MarkTaskResult>() {
            @Override
            public void onChanged(MarkTaskResult s) {
                if (s == null || taskAdapter == null) return;
                try {
                    if (s.getStatus() == 1) taskAdapter.updateCompletionStatus(s);
                    else taskAdapter.updateScore(s);

                    updateHeader(s.getCompletedTime());

                    Intent intent = new Intent("update-member-status");
                    intent.putExtra("memberId", memberId);
                    if (s.getCompletedTime() != 0) {
                        intent.putExtra("isCompleted", true);
                        intent.putExtra("date", PelviriaUtils.formatLogDate(s.getCompletedTime() / 1000));
                    } else {
                        intent.putExtra("isCompleted", false);
                        intent.putExtra("date", "");
                    }
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                } catch (Exception e) {
                    PelviriaUtils.showNetworkError(getActivity());
                }
                viewModel.rating.postValue(null);
            }
        });

        // Clears the revised upload in the trainer row; like the other reset observers, it clears
        // its value even after an exception.
        viewModel.schedules.observe(getViewLifecycleOwner(), new Observer<AssignmentResetEvent>() {
            @Override
            public void onChanged(AssignmentResetEvent s) {
                if (s == null || taskAdapter == null) return;
                try {
                    taskAdapter.clearRevised(s);
                } catch (Exception e) {
                    PelviriaUtils.showNetworkError(getActivity());
                }
                viewModel.schedules.postValue(null);
            }
        });

        // Clears the assignment in the trainer row through clearAssignment.
        viewModel.sessions.observe(getViewLifecycleOwner(), new Observer<AssignmentResetEvent>() {
            @Override
            public void onChanged(AssignmentResetEvent s) {
                if (s == null || taskAdapter == null) return;
                try {
                    taskAdapter.clearAssignment(s);
                } catch (Exception e) {
                    PelviriaUtils.showNetworkError(getActivity());
                }
                viewModel.sessions.postValue(null);
            }
        });

        // Only status 1 reaches the trainee adapter; other statuses are dropped but still cleared.
        viewModel.feedback.observe(getViewLifecycleOwner(), new Observer<MarkTaskResult>() {
            @Override
            public void onChanged(MarkTaskResult s) {
                if (s == null || myTasksAdapter == null) return;
                try {
                    if (s.getStatus() == 1) myTasksAdapter.applyRevisedSubmission(s);
                } catch (Exception exc) {
                    PelviriaUtils.showNetworkError(getActivity());
                }
                viewModel.feedback.postValue(null);
            }
        });

        // Acts only when the message is non-null; the payload is passed to clearEmptyAnswer on the
        // trainee adapter.
        viewModel.currentUser.observe(getViewLifecycleOwner(), new Observer<CurrentUser>() {
            @Override
            public void onChanged(CurrentUser s) {
                if (myTasksAdapter == null || s == null || s.getMessage() == null) return;
                try {
                    myTasksAdapter.clearEmptyAnswer(s.getPayload());
                } catch (Exception exc) {
                    PelviriaUtils.showNetworkError(getActivity());
                }
                viewModel.currentUser.postValue(null);
            }
        });

        // Resets the assignment in the trainee row; it acts only in the trainee view.
        viewModel.trainingPlans.observe(getViewLifecycleOwner(), new Observer<AssignmentResetEvent>() {
            @Override
            public void onChanged(AssignmentResetEvent s) {
                if (s == null || myTasksAdapter == null) return;
                try {
                    myTasksAdapter.resetAssignment(s);
                } catch (Exception e) {
                    PelviriaUtils.showNetworkError(getActivity());
                }
                viewModel.trainingPlans.postValue(null);
            }
        });

        return rootView;
    }

    /**
     * Saves the pending upload and download fields that onCreateView restores.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("url", fileUrl);
        savedInstanceState.putString("filename", fileName);
        savedInstanceState.putInt("taskId", taskId);
        savedInstanceState.putString("action", action);
        savedInstanceState.putInt("position", position);
    }

    /**
     * The default message covers a task the trainer already checked off, and two specific action
     * codes replace it. The dialog tag is the action, and no data is attached.
     */
    @Override
    public void onActionBlocked(String action) {

        String msg = "You can't take any further action as your trainer has already checked off on this task.";
        if (action.equals("preventStudentActionOpenQuestion")) {
            msg = "You can\u2019t check this task off without submitting an answer.";
        } else if (action.equals("preventStudentActionAssignment")) {
            msg = "You can\u2019t check this task off without uploading a home assignment.";
        }
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setMessage(PelviriaUtils.translateText(getActivity(), msg));
        builder.setOkText(PelviriaUtils.translateText(getActivity(), "OK"));
        builder.build().show(getChildFragmentManager(), action);
    }

    /**
     * Called when an upload finishes; it sends the stored taskId, action and position with the
     * uploaded item's fields to saveProgress, whose result the savedProgress observer dispatches.
     */
    @Override
    public void onCompleted(LibraryItem2 item) {
        PelviriaUtils.logMessage(item.toString());
        viewModel.saveProgress(acadId, jtId, memberId, taskId, item.getLabel(), item.getTitle(), item.getRating().intValue(),
                item.getItemType(), action, position);
    }

    @Override
    public void onPerformanceSelected(PerformanceRecord record, TrainingTask trainingTask) {
        // Passes the selected record's id with the task to loadResources.
        viewModel.loadResources(acadId, jtId, memberId, trainingTask.getTaskId(), record.getId());
    }

    @Override
    public void onScoreChanged(String score, TrainingTask task) {
        // The score string is passed through unparsed to loadMembers.
        viewModel.loadMembers(acadId, jtId, memberId, task.getTaskId(), score);
    }

    /**
     * Opens the "DeleteAssignment" confirmation with the row index stored on the task; no file is
     * downloaded here, and confirming calls loadTrainingPlans.
     */
    @Override
    public void onDownloadAssignment(TrainingTask task, int position) {
        task.setPosition(position);
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId("DeleteAssignment");
        builder.setMessage(PelviriaUtils.translateText(getActivity(), "This cannot be undone. Are you sure?"));
        builder.setOkText(PelviriaUtils.translateText(getActivity(), "OK"));
        builder.setCancelText(PelviriaUtils.translateText(getActivity(), "Cancel"));
        builder.setData(task);
        builder.build().show(getChildFragmentManager(), "DeleteAssignment");
    }
}
