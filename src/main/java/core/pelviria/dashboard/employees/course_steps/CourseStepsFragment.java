/*
 * Shows one member's steps for one course and lets the member's lectures be marked complete.
 * onCreateView reads the arguments that newInstance stored, clears and observes the static
 * LiveData of CourseStepsViewModel, and then asks the view model to load the steps. When the steps
 * arrive, showCourseSteps fills one RecyclerView for each kind that has items and hides the rest.
 * Marking a lecture runs through a chain of callbacks: onLectureAction opens a bottom sheet,
 * onOptionSelected opens a completion-time dialog or a confirm dialog, and onCompletionTimeSaved
 * or onAlertButtonClicked calls completeLecture. The resulting progress updates the lecture row,
 * is broadcast locally and sets the activity result.
 */
package core.pelviria.dashboard.employees.course_steps;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.job_training_new.Activity_JobTrainingTasks;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The five listener interfaces let the adapters, the bottom sheet and the dialogs this fragment
 * creates call back into it.
 */
public class CourseStepsFragment extends Fragment implements LectureAdapter.LectureActionListener, MarkCompletedBottomSheet.OptionSelectedListener,
        AlertDialogFragment.OnAlertButtonListener, JobTrainingStepAdapter.OnJobTrainingClickListener, CompletionTimeDialog.CompletionTimeListener {

    private CourseStepsViewModel viewModel;
    /**
     * Created only when the steps include lectures and null otherwise, which is why the progress
     * observer checks it before use.
     */
    private LectureAdapter lectureAdapter;
    /**
     * Set to this at the start of onCreateView. It is passed as the listener to the lecture and
     * job training adapters and to the bottom sheet.
     */
    private CourseStepsFragment fragment;
    /**
     * These values are copied from the arguments in onCreateView. userId is the member whose steps
     * are loaded and whose lectures are completed, and isMyDashboard is passed on to the lecture
     * and exam adapters.
     */
    private int courseId;
    private long userId;
    private String userName;
    private String userPhoto;
    private Boolean fromCareer;
    private Application_Pelviria application;
    private boolean isMyDashboard;

    private View rootView;

    private NestedScrollView scrollView;
    /**
     * Each step kind has a container, a list, a divider and a header. showCourseSteps hides the
     * container and the divider together when that kind has no items.
     */
    private LinearLayout lectureMain;
    private RecyclerView lectureRecycler;
    private LinearLayout lectureDivider;
    private TextView lectureHeader;

    private LinearLayout examMain;
    private RecyclerView examRecycler;
    private LinearLayout examDivider;
    private TextView examHeader;

    private LinearLayout jobTrainingMain;
    private RecyclerView jobTrainingRecycler;
    private LinearLayout jobTrainingDivider;
    private TextView jobTrainingHeader;

    private LinearLayout eventMain;
    private RecyclerView eventRecycler;
    private LinearLayout eventDivider;
    private TextView eventHeader;

    private LinearLayout vignetteMain;
    private RecyclerView vignetteRecycler;
    private LinearLayout vignetteDivider;
    private TextView vignetteHeader;

    private LinearLayout pollMain;
    private RecyclerView pollRecycler;
    private LinearLayout pollDivider;
    private TextView pollHeader;

    private ProgressBar loadingBar;

    /**
     * Made visible only when all six lists are empty.
     */
    private RelativeLayout emptyState;
    private TextView noCourseText;

    public CourseStepsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        fragment = this;

        // getArguments must not be null, so create the fragment through newInstance. A key that is
        // absent reads as 0, null or false.
        courseId = getArguments().getInt("courseId");
        userId = getArguments().getLong("userId");
        userName = getArguments().getString("userName");
        userPhoto = getArguments().getString("userPhoto");
        fromCareer = getArguments().getBoolean("fromCareer");
        isMyDashboard = getArguments().getBoolean("isMyDashboard");
        rootView = inflater.inflate(R.layout.fragment_course_steps_dashboard, container, false);

        // The application supplies the current academy, whose id is sent with both the load
        // request and the complete request.
        application = (Application_Pelviria) getActivity().getApplication();

        // The views must be found before the observers below are attached, because the observers
        // use loadingBar, scrollView and the section views.
        initViews();

        // This instance is used only to start loading and completion. Their results come back
        // through the static LiveData fields observed below.
        viewModel = ViewModelProviders.of(this).get(CourseStepsViewModel.class);

        // The LiveData are static fields of CourseStepsViewModel, so their values outlive this
        // fragment. Observing with the view lifecycle removes each observer when the view is
        // destroyed, so observers do not stack if the view is recreated. Values left by an earlier
        // screen are cleared first, so they are not delivered again.
        CourseStepsViewModel.errorEvent.setValue(null);
        CourseStepsViewModel.courseSteps.setValue(null);
        CourseStepsViewModel.lectureProgress.setValue(null);
        CourseStepsViewModel.errorEvent.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                // Any non-null code shows the same network error; the value of the code is not
                // checked.
                if (errorCode != null)
                    PelviriaUtils.showNetworkError(getActivity());
            }
        });
        CourseStepsViewModel.loading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // The spinner and the step list swap visibility, so the list is hidden while a
                // request runs and shown again when it ends.
                loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                scrollView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            }
        });

        CourseStepsViewModel.courseSteps.observe(getViewLifecycleOwner(), new Observer<CourseSteps>() {
            @Override
            public void onChanged(CourseSteps courseSteps) {
                // Null is skipped because this value was cleared to null just above, before the
                // observer was attached.
                if (courseSteps != null) {
                    showCourseSteps(courseSteps);
                }
            }
        });
        CourseStepsViewModel.lectureProgress.observe(getViewLifecycleOwner(), new Observer<LectureProgressResult>() {
            @Override
            public void onChanged(LectureProgressResult lectureProgressResult) {
                // Progress can only be applied through the lecture adapter, which exists only when
                // the loaded steps included lectures.
                if (lectureProgressResult != null && lectureAdapter != null) {
                    lectureAdapter.updateLecture(lectureProgressResult);
                    // Receivers registered for "UpdateCourseProgress" on the local broadcast
                    // manager get the new course progress, together with the courseId and memberId
                    // it belongs to.
                    Intent intentUpdate = new Intent("UpdateCourseProgress");
                    intentUpdate.putExtra("progress", lectureProgressResult.getProgressCourse());
                    intentUpdate.putExtra("courseId", courseId);
                    intentUpdate.putExtra("memberId", userId);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentUpdate);
                    if (getActivity() != null) {
                        // The host activity records result code 200, which its caller receives
                        // when the activity finishes.
                        getActivity().setResult(200);
                    }
                }
            }
        });

        // Loading starts only after every observer is attached. The loaded steps then reach
        // showCourseSteps through the courseSteps LiveData, and the completion results reach the
        // lecture adapter through lectureProgress.
        viewModel.loadCourseSteps(application.getCurrentAcademy().getId(), userId, courseId);

        return rootView;
    }

    /**
     * Finds every view once for the fragment's lifetime. Each header gets the shared typeface and
     * an English key passed through translateText, such as "Lectures" or "Polls".
     */
    private void initViews() {
        scrollView = rootView.findViewById(R.id.scrollView);

        lectureMain = rootView.findViewById(R.id.lecture_main);
        lectureRecycler = rootView.findViewById(R.id.lecture_recycler);
        lectureDivider = rootView.findViewById(R.id.divider_lectures);
        lectureHeader = rootView.findViewById(R.id.tv_lectures_header);
        lectureHeader.setTypeface(PelviriaUtils.typeface);
        lectureHeader.setText(PelviriaUtils.translateText(getActivity(),"Lectures"));

        examMain = rootView.findViewById(R.id.exams_main);
        examRecycler = rootView.findViewById(R.id.exams_recycler);
        examDivider = rootView.findViewById(R.id.divider_exams);
        examHeader = rootView.findViewById(R.id.tv_exams_header);
        examHeader.setTypeface(PelviriaUtils.typeface);
        examHeader.setText(PelviriaUtils.translateText(getActivity(),"Exams"));

        jobTrainingMain = rootView.findViewById(R.id.jt_main);
        jobTrainingRecycler = rootView.findViewById(R.id.jt_recycler);
        jobTrainingDivider = rootView.findViewById(R.id.divider_jt);
        jobTrainingHeader = rootView.findViewById(R.id.tv_jt_header);
        jobTrainingHeader.setTypeface(PelviriaUtils.typeface);
        jobTrainingHeader.setText(PelviriaUtils.translateText(getActivity(),"On the Job Training"));

        eventMain = rootView.findViewById(R.id.event_main);
        eventRecycler = rootView.findViewById(R.id.event_recycler);
        eventDivider = rootView.findViewById(R.id.divider_event);
        eventHeader = rootView.findViewById(R.id.tv_event_header);
        eventHeader.setTypeface(PelviriaUtils.typeface);
        eventHeader.setText(PelviriaUtils.translateText(getActivity(),"Events"));

        vignetteMain = rootView.findViewById(R.id.vignette_main);
        vignetteRecycler = rootView.findViewById(R.id.vignette_recycler);
        vignetteDivider = rootView.findViewById(R.id.divider_vignette);
        vignetteHeader = rootView.findViewById(R.id.tv_vignette_header);
        vignetteHeader.setTypeface(PelviriaUtils.typeface);
        vignetteHeader.setText(PelviriaUtils.translateText(getActivity(),"Vignettes"));

        pollMain = rootView.findViewById(R.id.poll_main);
        pollRecycler = rootView.findViewById(R.id.poll_recycler);
        pollDivider = rootView.findViewById(R.id.divider_poll);
        pollHeader = rootView.findViewById(R.id.tv_poll_header);
        pollHeader.setTypeface(PelviriaUtils.typeface);
        pollHeader.setText(PelviriaUtils.translateText(getActivity(),"Polls"));

        loadingBar = rootView.findViewById(R.id.loading_bar);
        emptyState = rootView.findViewById(R.id.empty_state);

        noCourseText = rootView.findViewById(R.id.no_course_image);
        noCourseText.setTypeface(PelviriaUtils.typeface);
        noCourseText.setText(PelviriaUtils.translateText(getActivity(),"No steps to show"));
    }

    /**
     * Handles each of the six kinds separately: a list with items gets a layout manager and an
     * adapter, and an empty list has its container and divider hidden. For example, a result with
     * two lectures and nothing else shows only the lecture section.
     */
    private void showCourseSteps(CourseSteps courseSteps) {
        PelviriaUtils.logMessage("fillView " + courseSteps.toString());
        if (!courseSteps.getLectures().isEmpty())
            showLectures(courseSteps.getLectures());
        else {
            lectureMain.setVisibility(View.GONE);
            lectureDivider.setVisibility(View.GONE);
        }

        if (!courseSteps.getExams().isEmpty())
            showExams(courseSteps.getExams());
        else {
            examMain.setVisibility(View.GONE);
            examDivider.setVisibility(View.GONE);
        }

        if (!courseSteps.getJobTrainings().isEmpty())
            showJobTrainings(courseSteps.getJobTrainings());
        else {
            jobTrainingMain.setVisibility(View.GONE);
            jobTrainingDivider.setVisibility(View.GONE);
        }

        if (!courseSteps.getEvents().isEmpty())
            showEvents(courseSteps.getEvents());
        else {
            eventMain.setVisibility(View.GONE);
            eventDivider.setVisibility(View.GONE);
        }

        if (!courseSteps.getPolls().isEmpty())
            showPolls(courseSteps.getPolls());
        else {
            pollMain.setVisibility(View.GONE);
            pollDivider.setVisibility(View.GONE);
        }

        if (!courseSteps.getVignettes().isEmpty())
            showVignettes(courseSteps.getVignettes());
        else {
            vignetteMain.setVisibility(View.GONE);
            vignetteDivider.setVisibility(View.GONE);
        }

        // The empty state is made visible only when all six lists are empty; otherwise it is left
        // as it is.
        if (courseSteps.getLectures().isEmpty() && courseSteps.getPolls().isEmpty() && courseSteps.getVignettes().isEmpty() && courseSteps.getJobTrainings().isEmpty() && courseSteps.getExams().isEmpty() && courseSteps.getEvents().isEmpty())
            emptyState.setVisibility(View.VISIBLE);
    }

    private void showExams(List<CourseStepExam> exams) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        examRecycler.setLayoutManager(layoutManager);

        // The exam rows also get the member id and the dashboard flag, so they act for the member
        // being viewed.
        CourseStepExamsAdapter adapter = new CourseStepExamsAdapter(getActivity(), exams, userId, isMyDashboard);
        examRecycler.setAdapter(adapter);
        // Nested scrolling is turned off so the outer NestedScrollView scrolls the whole page
        // instead of each list scrolling on its own.
        examRecycler.setNestedScrollingEnabled(false);
    }

    private void showJobTrainings(List<JobTraining> jobTrainingsList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        jobTrainingRecycler.setLayoutManager(layoutManager);

        // The fragment is the click listener, so a tap on a job training row arrives at
        // onJobTrainingClick together with its stage number.
        JobTrainingStepAdapter adapter = new JobTrainingStepAdapter(getActivity(), jobTrainingsList, fragment);
        jobTrainingRecycler.setAdapter(adapter);
        jobTrainingRecycler.setNestedScrollingEnabled(false);
    }

    private void showLectures(List<Lecture> lectures) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lectureRecycler.setLayoutManager(layoutManager);

        // The adapter is kept in a field so the lectureProgress observer can update a row after a
        // lecture is completed.
        lectureAdapter = new LectureAdapter(getActivity(), lectures, fromCareer, fragment, isMyDashboard);
        lectureRecycler.setAdapter(lectureAdapter);
        lectureRecycler.setNestedScrollingEnabled(false);
    }

    private void showEvents(List<CourseEvent> events) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        eventRecycler.setLayoutManager(layoutManager);

        // Events get only the context and the list, with no listener from this fragment.
        CourseStepEventsAdapter adapter = new CourseStepEventsAdapter(getActivity(), events);
        eventRecycler.setAdapter(adapter);
    }

    private void showPolls(List<Poll> polls) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        pollRecycler.setLayoutManager(layoutManager);

        PollStepAdapter adapter = new PollStepAdapter(getActivity(), polls);
        pollRecycler.setAdapter(adapter);
        pollRecycler.setNestedScrollingEnabled(false);
    }

    private void showVignettes(List<Vignette> vignettes) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        vignetteRecycler.setLayoutManager(layoutManager);

        VignetteAdapter adapter = new VignetteAdapter(getActivity(), vignettes);
        vignetteRecycler.setAdapter(adapter);
        vignetteRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Stores the six values under the keys that onCreateView reads back, so the key strings on
     * both sides must stay the same.
     */
    public static CourseStepsFragment newInstance(int courseId, long userId, String userName, String userPhoto,
                                                  boolean fromCareer, boolean isMyDashboard) {

        CourseStepsFragment fragment = new CourseStepsFragment();
        Bundle args = new Bundle();
        args.putInt("courseId", courseId);
        args.putString("userName", userName);
        args.putString("userPhoto", userPhoto);
        args.putLong("userId", userId);
        args.putBoolean("fromCareer", fromCareer);
        args.putBoolean("isMyDashboard", isMyDashboard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onOptionSelected(String optionName, String optionText, Lecture lecture) {
        // The tag and the activity's fragment manager must match those used in onLectureAction,
        // where the sheet was shown. The sheet is dismissed before the next dialog opens.
        BottomSheetDialogFragment bottomSheet = (BottomSheetDialogFragment) getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag("DialogStepLectureOption");
        bottomSheet.dismiss();

        // The "completionTime" option, compared without regard to case, asks for a time first. Any
        // other option goes straight to a confirm dialog whose id is the option name.
        if (optionName.equalsIgnoreCase("completionTime")) {
            CompletionTimeDialog dialog = CompletionTimeDialog.newInstance(lecture, this);
            // A dialog that is not cancelable ignores the back press and taps outside it.
            dialog.setCancelable(false);
            ((PelviriaActivity) getActivity()).showDialogFragment(dialog);
        } else {
            showConfirmDialog(optionName, lecture);
        }
    }

    private void showConfirmDialog(String type, Lecture lecture) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        // The option name becomes both the dialog id and its tag, and onAlertButtonClicked
        // switches on that id.
        builder.setId(type);
        builder.setMessage(PelviriaUtils.translateText(getActivity(),"This cannot be undone. Are you sure?"));
        builder.setOkText(PelviriaUtils.translateText(getActivity(),"OK"));
        builder.setCancelText(PelviriaUtils.translateText(getActivity(),"Cancel"));
        // The lecture travels with the dialog and comes back as the data argument of
        // onAlertButtonClicked.
        builder.setData(lecture);
        AlertDialogFragment dialog = builder.build();
        // This dialog is shown through the child fragment manager, while the bottom sheet uses the
        // activity's fragment manager.
        dialog.show(getChildFragmentManager(), type);
    }

    @Override
    public void onAlertButtonClicked(String id, boolean okClicked, Serializable data) {
        // Only a press on OK does anything, and only for the "markAll" id; Cancel and other ids
        // are ignored.
        if (okClicked) {
            Lecture lecture = (Lecture) data;
            switch (id) {
                case "markAll":
                    // The option type and progress type were stored on the lecture by
                    // onLectureAction. The lecture's time is converted to seconds before it is
                    // sent.
                    viewModel.completeLecture(
                            application.getCurrentAcademy().getId(),
                            lecture.getOptionType(),
                            courseId,
                            lecture.getLectureId(),
                            PelviriaUtils.parseDurationSeconds(lecture.getTime()),
                            userId,
                            lecture.getProgressType()
                    );
                    break;
            }
        }
    }

    @Override
    public void onJobTrainingClick(JobTraining jtData, int stageNumber) {
        // Without a member photo the tasks screen gets an empty one, which it shows no picture for.
        if (StringUtils.isEmpty(userPhoto))
            userPhoto = "";

        Bundle bundle = new Bundle();
        // The flag is always true when the tasks screen is opened from here.
        bundle.putBoolean("traineeRole", true);
        bundle.putInt("jtId", jtData.getId());
        bundle.putString("jtTitle", jtData.getTitle());
        // The action bar title is the translated label followed by a space and the stage, so stage
        // 2 gives the label with " 2" appended.
        bundle.putString("actionBarTitle", PelviriaUtils.translateText(getActivity(),"On the Job Training") + " " + stageNumber);
        // Evaluation is allowed only when the job training's visibility value is exactly 1.
        bundle.putBoolean("canSeeEvaluation", jtData.getEvaluationVisibility() == 1);
        bundle.putLong("memberId", userId);
        bundle.putString("memberName", userName);
        bundle.putString("memberPhoto", userPhoto);

        Intent intent = new Intent(getActivity(), Activity_JobTrainingTasks.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    @Override
    public void onLectureAction(Lecture lecture, int progressType, int optionType) {
        // The types are stored on the lecture so they pass through the bottom sheet and the
        // dialogs and reach completeLecture. They must be set before the sheet is shown.
        lecture.setOptionType(optionType);
        lecture.setProgressType(progressType);

        BottomSheetDialogFragment bottomSheet = MarkCompletedBottomSheet.newInstance(fragment, "S_StepLecture", false, lecture);
        // This tag must stay equal to the one that onOptionSelected looks up.
        bottomSheet.show(getActivity().getSupportFragmentManager(), "DialogStepLectureOption");
    }

    @Override
    public void onCompletionTimeSaved(Lecture lecture) {
        // Sends the same request as the confirmed "markAll" path, with no confirm dialog, using
        // the time the lecture holds when the completion-time dialog calls back.
        viewModel.completeLecture(
                application.getCurrentAcademy().getId(),
                lecture.getOptionType(),
                courseId,
                lecture.getLectureId(),
                PelviriaUtils.parseDurationSeconds(lecture.getTime()),
                userId,
                lecture.getProgressType()
        );
    }
}
