/*
 * Holds the state of a job-training screen. Each public load or submit method starts one
 * JobTrainingApi AsyncTask with its own callback, and that callback posts the task's result into a
 * matching MutableLiveData field that the UI observes. Every callback calls removeTask on success,
 * failure and cancellation. Only the details request is ever kept in loadingTasks, so the loading
 * LiveData follows loadDetails alone. Any failure posts 0 to the static reloadSignal. onCleared
 * posts null into each result field and logs the event, but leaves loading and reloadSignal
 * unchanged.
 */
package core.pelviria.job_training_new;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An AndroidViewModel, so it receives the Application at construction and outlives configuration
 * changes of the screen that owns it.
 */
public class JobTrainingViewModel
        extends AndroidViewModel {

    // Posted with 0 whenever a request fails
    public static final MutableLiveData<Integer> reloadSignal = new MutableLiveData<>();
    /**
     * Holds no value until updateLoading first runs, which happens only when a details task is
     * added or removed. After that it is posted only when it changes.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * Holds only the tasks added with hasLoading true. Tasks are added after execute() and removed
     * in their callback.
     */
    private List<AsyncTask> loadingTasks = new ArrayList<>();

    // Only tasks registered with hasLoading refresh the loading state
    private void addTask(AsyncTask task, Boolean hasLoading) {
        // hasLoading is a Boolean that is unboxed here, so a null argument would throw; every
        // caller in this class passes a literal. With false the task is not stored anywhere, and
        // loading is left as it is.
        if (hasLoading) loadingTasks.add(task);
        if (hasLoading) updateLoading();
    }

    /**
     * Sets loading to whether any task added with hasLoading true is tracked. Tasks added with
     * hasLoading false are not counted. For example, with one survey task pending and the details
     * task done, loading turns false.
     */
    private void updateLoading() {
        // Worked example: one loadDetails call leaves one entry, so isLoading is true; after its
        // callback removes it, the list is empty and isLoading is false.
        boolean isLoading = !loadingTasks.isEmpty();
        // getValue returns the value last delivered on the main thread, not one still waiting from
        // postValue. Null means loading was never set, so the first evaluation always posts.
        if (loading.getValue() == null) {
            loading.postValue(isLoading);
        } else if (loading.getValue() != isLoading) {
            loading.postValue(isLoading);
        }
    }

    /**
     * The task is always removed from loadingTasks. For a task that was never added, List.remove
     * finds nothing and returns false, which is what happens on every call with hasLoading false
     * in this class. Only a true flag re-evaluates loading, so untracked tasks never change it.
     */
    private void removeTask(AsyncTask task, Boolean hasLoading) {
        loadingTasks.remove(task);
        if (hasLoading) updateLoading();
    }

    /**
     * Only takes the Application and passes it on, which matches the constructor shape that
     * AndroidViewModel factories call.
     */
    public JobTrainingViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // postValue hands each null to the main thread, so observers still attached receive null
        // in place of the last result.
        savedProgress.postValue(null);
        comments.postValue(null);
        step.postValue(null);
        result.postValue(null);
        surveyText.postValue(null);
        resourcesText.postValue(null);
        membersText.postValue(null);
        gradesText.postValue(null);
        schedules.postValue(null);
        sessions.postValue(null);
        rating.postValue(null);
        feedback.postValue(null);
        currentUser.postValue(null);
        trainingPlans.postValue(null);
        report.postValue(null);
        PelviriaUtils.logMessage("onClear");
    }

    /**
     * Receives the UserTaskData from loadDetails and stays unset until the first success.
     */
    public final MutableLiveData<UserTaskData> result = new MutableLiveData<UserTaskData>();

    /**
     * The only callback that passes true to removeTask, matching the true flag in loadDetails.
     * Every outcome, cancellation included, therefore re-evaluates loading and clears it once no
     * details task remains.
     */
    private JobTrainingApi.TaskCallback<UserTaskData, Object> detailsCallback = new JobTrainingApi.TaskCallback<UserTaskData, Object>() {

        @Override
        public void onSuccess(AsyncTask task, UserTaskData result) {
            removeTask(task, true);
            // The qualifier is needed because the parameter named result shadows the field of the
            // same name.
            JobTrainingViewModel.this.result.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, true);
            // The failure payload is ignored; only the 0 signal leaves the view model.
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, true);
        }
    };

    /**
     * Starts UserTasksTask and tracks it, so loading turns true until its callback removes it. If
     * this is called twice before the first request finishes, both tasks are tracked and loading
     * stays true until both have reported.
     */
    public void loadDetails(long roadmapId, long groupId, int taskId) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.UserTasksTask(roadmapId, groupId, taskId, detailsCallback).execute();
        addTask(asyncTask, true);
    }

    public final MutableLiveData<String> surveyText = new MutableLiveData<String>();

    /**
     * Like every callback except detailsCallback, it passes false to removeTask, so this request
     * never changes loading.
     */
    private JobTrainingApi.TaskCallback<String, Object> surveyTextCallback = new JobTrainingApi.TaskCallback<String, Object>() {

        @Override
        public void onSuccess(AsyncTask task, String result) {
            removeTask(task, false);
            JobTrainingViewModel.this.surveyText.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, false);
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * Runs SaveCommentTask and publishes the String it returns to surveyText. Note that groupId is
     * passed after progressId, not in this method's parameter order.
     */
    public void loadSurvey(long roadmapId, long groupId, int roadmapTaskId, int userId, String progressId, int version) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.SaveCommentTask(roadmapId, roadmapTaskId, userId, progressId, groupId, version, surveyTextCallback).execute();
        addTask(asyncTask, false);
    }

    public final MutableLiveData<String> resourcesText = new MutableLiveData<String>();

    private JobTrainingApi.TaskCallback<String, Object> resourcesTextCallback = new JobTrainingApi.TaskCallback<String, Object>() {

        @Override
        public void onSuccess(AsyncTask task, String result) {
            removeTask(task, false);
            JobTrainingViewModel.this.resourcesText.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, false);
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * Runs SetPerformanceTask; its String result goes to resourcesText, and a failure raises
     * reloadSignal.
     */
    public void loadResources(long roadmapId, int groupId, long progressId, int version, int taskId) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.SetPerformanceTask(roadmapId, groupId, progressId, version, taskId, resourcesTextCallback).execute();
        addTask(asyncTask, false);
    }

    public final MutableLiveData<String> membersText = new MutableLiveData<String>();

    private JobTrainingApi.TaskCallback<String, Object> membersTextCallback = new JobTrainingApi.TaskCallback<String, Object>() {

        @Override
        public void onSuccess(AsyncTask task, String result) {
            removeTask(task, false);
            JobTrainingViewModel.this.membersText.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, false);
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * Runs SetScoreTask, passing filter through unchanged; its String result goes to membersText.
     */
    public void loadMembers(long roadmapId, int userId, long groupId, int taskId, String filter) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.SetScoreTask(roadmapId, userId, groupId, taskId, filter, membersTextCallback).execute();
        addTask(asyncTask, false);
    }

    public final MutableLiveData<String> gradesText = new MutableLiveData<String>();

    private JobTrainingApi.TaskCallback<String, Object> gradesTextCallback = new JobTrainingApi.TaskCallback<String, Object>() {

        @Override
        public void onSuccess(AsyncTask task, String result) {
            removeTask(task, false);
            JobTrainingViewModel.this.gradesText.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, false);
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * ActualTimeSpentTask takes the callback first, and taskId comes before versionId, unlike this
     * method's parameter order. Its String result goes to gradesText.
     */
    public void loadGrades(long roadmapId, int userId, int courseId, long versionId, String taskId) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.ActualTimeSpentTask(gradesTextCallback, roadmapId, userId, courseId, taskId, versionId).execute();
        addTask(asyncTask, false);
    }

    /**
     * schedules, sessions and trainingPlans all hold AssignmentResetEvent results but come from
     * three different tasks, so each has its own callback and field.
     */
    public final MutableLiveData<AssignmentResetEvent> schedules = new MutableLiveData<AssignmentResetEvent>();

    private JobTrainingApi.TaskCallback<AssignmentResetEvent, Object> schedulesCallback = new JobTrainingApi.TaskCallback<AssignmentResetEvent, Object>() {

        @Override
        public void onSuccess(AsyncTask task, AssignmentResetEvent result) {
            removeTask(task, false);
            JobTrainingViewModel.this.schedules.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, false);
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * Runs DeleteRevisedHomeAssignmentTask and posts its AssignmentResetEvent to schedules.
     */
    public void loadSchedules(long roadmapId, int userId, long groupId, int offset, int version) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.DeleteRevisedHomeAssignmentTask(roadmapId, userId, groupId, offset, version, schedulesCallback).execute();
        addTask(asyncTask, false);
    }

    public final MutableLiveData<AssignmentResetEvent> sessions = new MutableLiveData<AssignmentResetEvent>();

    private JobTrainingApi.TaskCallback<AssignmentResetEvent, Object> sessionsCallback = new JobTrainingApi.TaskCallback<AssignmentResetEvent, Object>() {

        @Override
        public void onSuccess(AsyncTask task, AssignmentResetEvent result) {
            removeTask(task, false);
            JobTrainingViewModel.this.sessions.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, false);
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * Takes the same arguments as loadSchedules but runs DeleteEvaluationDocumentTask, and its
     * result goes to sessions.
     */
    public void loadSessions(long roadmapId, int userId, long groupId, int offset, int version) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.DeleteEvaluationDocumentTask(roadmapId, userId, groupId, offset, version, sessionsCallback).execute();
        addTask(asyncTask, false);
    }

    public final MutableLiveData<AssignmentResetEvent> trainingPlans = new MutableLiveData<AssignmentResetEvent>();

    private JobTrainingApi.TaskCallback<AssignmentResetEvent, Object> trainingPlansCallback = new JobTrainingApi.TaskCallback<AssignmentResetEvent, Object>() {

        @Override
        public void onSuccess(AsyncTask task, AssignmentResetEvent result) {
            removeTask(task, false);
            JobTrainingViewModel.this.trainingPlans.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, false);
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * Runs DeleteHomeAssignmentTask, whose result goes to trainingPlans. Unlike loadSchedules and
     * loadSessions, userId is a long and groupId is an int here.
     */
    public void loadTrainingPlans(long roadmapId, long userId, int groupId, int offset, int version) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.DeleteHomeAssignmentTask(roadmapId, userId, groupId, offset, version, trainingPlansCallback).execute();
        addTask(asyncTask, false);
    }

    public final MutableLiveData<SubmittedFile> savedProgress = new MutableLiveData<SubmittedFile>();

    private JobTrainingApi.TaskCallback<SubmittedFile, Object> savedProgressCallback = new JobTrainingApi.TaskCallback<SubmittedFile, Object>() {

        @Override
        public void onSuccess(AsyncTask task, SubmittedFile result) {
            removeTask(task, false);
            JobTrainingViewModel.this.savedProgress.postValue(result);
        }

        // Posts reloadSignal before removing the task. Because the flag is false, removeTask
        // changes nothing observable, so this order has the same effect as in the other callbacks.
        @Override
        public void onFailure(AsyncTask task, Object result) {
            reloadSignal.postValue(0);
            removeTask(task, false);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * Passes all ten values to UploadHomeAssignmentFileTask in the order received, with the
     * callback added last. The SubmittedFile it returns is posted to savedProgress.
     */
    public void saveProgress(long roadmapID, int userID, long courseId, int groupID, String version, String state, int scoreInt, String scoreFraction, String courseState, int taskId) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.UploadHomeAssignmentFileTask(roadmapID, userID, courseId, groupID, version, state, scoreInt, scoreFraction, courseState, taskId, savedProgressCallback).execute();
        addTask(asyncTask, false);
    }

    public final MutableLiveData<SubmittedFile> comments = new MutableLiveData<SubmittedFile>();

    private JobTrainingApi.TaskCallback<SubmittedFile, Object> commentsCallback = new JobTrainingApi.TaskCallback<SubmittedFile, Object>() {

        @Override
        public void onSuccess(AsyncTask task, SubmittedFile result) {
            removeTask(task, false);
            JobTrainingViewModel.this.comments.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, false);
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * Hands the whole SubmittedFile to SaveRevisedHomeAssignmentTask; the SubmittedFile that comes
     * back is posted to comments.
     */
    public void loadComments(SubmittedFile file) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.SaveRevisedHomeAssignmentTask(file, commentsCallback).execute();
        addTask(asyncTask, false);
    }

    public final MutableLiveData<SubmittedFile> step = new MutableLiveData<SubmittedFile>();

    private JobTrainingApi.TaskCallback<SubmittedFile, Object> stepCallback = new JobTrainingApi.TaskCallback<SubmittedFile, Object>() {

        @Override
        public void onSuccess(AsyncTask task, SubmittedFile result) {
            removeTask(task, false);
            JobTrainingViewModel.this.step.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, false);
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * Hands the SubmittedFile to SaveEvaluationDocumentTask and posts the SubmittedFile it returns
     * to step.
     */
    public void loadStep(SubmittedFile file) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.SaveEvaluationDocumentTask(file, stepCallback).execute();
        addTask(asyncTask, false);
    }

    public final MutableLiveData<MarkTaskResult> rating = new MutableLiveData<MarkTaskResult>();

    private JobTrainingApi.TaskCallback<MarkTaskResult, Object> ratingCallback = new JobTrainingApi.TaskCallback<MarkTaskResult, Object>() {

        // No JobTrainingViewModel.this prefix is needed here because the parameter is named
        // result, not rating. The value is posted before the task is removed, which with a false
        // flag makes no difference to loading.
        @Override
        public void onSuccess(AsyncTask task, MarkTaskResult result) {
            rating.postValue(result);
            removeTask(task, false);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, false);
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * Runs MarkTaskAsTrainerTask and posts its MarkTaskResult to rating. submitFeedback takes the
     * same arguments but runs MarkTaskAsStudentTask.
     */
    public void submitRating(long roadmapID, int userId, long groupId, int taskId, boolean resubmission, int submittedGrade, int errorInternet) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.MarkTaskAsTrainerTask(roadmapID, userId, groupId, taskId, resubmission, submittedGrade, errorInternet, ratingCallback).execute();
        addTask(asyncTask, false);
    }

    public final MutableLiveData<MarkTaskResult> feedback = new MutableLiveData<MarkTaskResult>();

    private JobTrainingApi.TaskCallback<MarkTaskResult, Object> feedbackCallback = new JobTrainingApi.TaskCallback<MarkTaskResult, Object>() {

        @Override
        public void onSuccess(AsyncTask task, MarkTaskResult result) {
            feedback.postValue(result);
            removeTask(task, false);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, false);
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * Runs MarkTaskAsStudentTask; the MarkTaskResult goes to feedback, kept apart from rating so
     * both results can be observed separately.
     */
    public void submitFeedback(long roadmapID, int userId, long groupId, int taskId, boolean resubmission, int submittedGrade, int errorInternet) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.MarkTaskAsStudentTask(roadmapID, userId, groupId, taskId, resubmission, submittedGrade, errorInternet, feedbackCallback).execute();
        addTask(asyncTask, false);
    }

    public final MutableLiveData<CurrentUser> currentUser = new MutableLiveData<CurrentUser>();

    /**
     * Despite its name, this callback feeds currentUser; only loadAttachments uses it.
     */
    private JobTrainingApi.TaskCallback<CurrentUser, Object> recordCallback = new JobTrainingApi.TaskCallback<CurrentUser, Object>() {

        @Override
        public void onSuccess(AsyncTask task, CurrentUser result) {
            removeTask(task, false);
            JobTrainingViewModel.this.currentUser.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, false);
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * Runs SaveFreeTask, passing groupId after version rather than in this method's parameter
     * order, and posts the CurrentUser it yields to currentUser.
     */
    public void loadAttachments(long roadmapID, long groupId, int userId, int taskId, String version, int ownBundle) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.SaveFreeTask(roadmapID, userId, taskId, version, groupId, ownBundle, recordCallback).execute();
        addTask(asyncTask, false);
    }

    public final MutableLiveData<SubmittedFile> report = new MutableLiveData<SubmittedFile>();

    private JobTrainingApi.TaskCallback<SubmittedFile, Object> reportCallback = new JobTrainingApi.TaskCallback<SubmittedFile, Object>() {

        @Override
        public void onSuccess(AsyncTask task, SubmittedFile result) {
            removeTask(task, false);
            JobTrainingViewModel.this.report.postValue(result);
        }

        @Override
        public void onFailure(AsyncTask task, Object result) {
            removeTask(task, false);
            reloadSignal.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task, false);
        }
    };

    /**
     * Hands the SubmittedFile to SaveHomeAssignmentTask and posts the SubmittedFile it returns to
     * report. As with every untracked request, a failure here only raises reloadSignal.
     */
    public void loadReport(SubmittedFile file) {
        AsyncTask asyncTask;
        asyncTask = new JobTrainingApi.SaveHomeAssignmentTask(file, reportCallback).execute();
        addTask(asyncTask, false);
    }

}
