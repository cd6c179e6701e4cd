/*
 * Runs two kinds of background load, curriculum pages and member settings, and publishes their
 * results through LiveData fields that the UI observes. Each load method stores its last boolean
 * argument in pendingRefresh, starts a task that reports to a shared callback, and tracks the task
 * in the tasks list. The callbacks remove the task, adjust the loading flag, and post either the
 * result or a result code of 0 on failure. The loading flag is computed only from whether the list
 * still holds a task, so a task that never reaches a callback keeps the list non-empty.
 */
package core.pelviria.dashboard.employees.member.curriculum;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.dashboard.employees.member.MemberSettings;
import core.pelviria.dashboard.employees.member.MemberTasks;

import java.util.ArrayList;
import java.util.List;

public class CurriculumDetailViewModel extends AndroidViewModel {

    /**
     * Tasks that have started and not yet reported back through a callback; an empty list means
     * loading should be false.
     */
    private List<AsyncTask> tasks = new ArrayList<>();
    /**
     * Posted 0 when either kind of load fails; nothing else in this class posts to it.
     */
    public MutableLiveData<Integer> resultCode = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<CurriculumPage> detail = new MutableLiveData<>();
    public MutableLiveData<MemberSettings> summary = new MutableLiveData<>();
    public MutableLiveData<CurriculumResponse> status = new MutableLiveData<>();

    /**
     * Set by each load call. When false, adding a task leaves the loading flag untouched, and a page
     * finishing successfully only clears it once no task remains. Failure, cancellation and a
     * finished summary still update it.
     */
    private boolean pendingRefresh;
    /**
     * Offset reported by the last successful page load; setSelectedTab can also overwrite it.
     */
    private int selectedTab;

    public CurriculumDetailViewModel(Application application) {
        super(application);
    }

    /**
     * Starts tracking a task. With pendingRefresh false the flag is not raised, so a load started
     * with a false argument does not switch loading on.
     */
    private void addTask(AsyncTask task) {
        tasks.add(task);
        if (pendingRefresh)
            updateLoading();
    }

    /**
     * Recomputes loading from the task list and posts only when the value changes or none is set
     * yet. Example: two tasks running and loading true; removing one leaves one task, so
     * hasLoading stays true and nothing is posted.
     */
    private void updateLoading() {
        boolean hasLoading = !tasks.isEmpty();
        if (loading.getValue() == null) {
            loading.postValue(hasLoading);
        } else if (loading.getValue().booleanValue() != hasLoading)
            loading.postValue(hasLoading);
    }

    /**
     * Unlike addTask, this always recomputes loading, so a failure or cancellation clears the flag
     * once the last task is gone even when pendingRefresh is false.
     */
    private void removeTask(AsyncTask task) {
        tasks.remove(task);
        updateLoading();
    }

    /**
     * Callback for curriculum page tasks; on success the reported offset becomes the selected tab.
     */
    private MemberTasks.TaskCallback<CurriculumPage, Object> detailCallback = new MemberTasks.TaskCallback<CurriculumPage, Object>() {
        @Override
        public void onError(AsyncTask task, Object error) {
            removeTask(task);
            resultCode.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task);
        }

        @Override
        public void onSuccess(AsyncTask task, CurriculumPage result, int offset) {
            // The task is removed directly, so the loading flag updates when pendingRefresh
            // is set, the same as when tasks are added, or when the last task finishes while
            // loading is still shown.
            tasks.remove(task);
            // Example: a page load started with fill false, while loading is null or false, leaves
            // loading untouched; if loading is true and this was the last task, false is posted.
            if (pendingRefresh || (tasks.isEmpty() && Boolean.TRUE.equals(loading.getValue())))
                updateLoading();
            // The tab is stored synchronously before the page is posted, so an observer reacting
            // to detail reads the new offset from getSelectedTab.
            setSelectedTab(offset);
            detail.postValue(result);
        }
    };

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * Callback for member settings tasks; unlike the page callback, it always goes through
     * removeTask, so success updates loading regardless of pendingRefresh.
     */
    private MemberTasks.ListCallback<MemberSettings, Object> summaryCallback = new MemberTasks.ListCallback<MemberSettings, Object>() {
        @Override
        public void onFailure(AsyncTask task, Object error) {
            removeTask(task);
            resultCode.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task);
        }

        @Override
        public void onSuccess(AsyncTask task, MemberSettings result) {
            removeTask(task);
            summary.postValue(result);
        }
    };

    /**
     * Starts a page load. fill becomes pendingRefresh and stays set until the next load call, so
     * it also governs how other tasks update the flag when they start or succeed.
     */
    public void loadDetail(int id,
                           long userId,
                           int admin,
                           int role,
                           String company,
                           String calendar,
                           String status,
                           int page,
                           int progress,
                           boolean selfRegister,
                           boolean showHour,
                           boolean fill) {

        this.pendingRefresh = fill;
        // Arguments are passed in the task constructor's own order, which differs from this
        // method's parameter order.
        MemberTasks.CurriculumPageTask task = new MemberTasks.CurriculumPageTask(
                id,
                progress,
                userId,
                admin,
                selfRegister,
                detailCallback,
                showHour,
                page,
                status,
                role,
                company,
                calendar);
        // execute returns the task itself, so the list holds the same instance that removal must
        // match.
        addTask(task.execute(new String[0]));
    }

    /**
     * Starts a settings load; intFrom becomes pendingRefresh in the same way fill does for
     * loadDetail.
     */
    public void loadSummary(int type,
                            int constCurriculum,
                            long userId,
                            String firstname,
                            int format,
                            boolean constItem,
                            boolean constTf,
                            boolean intFrom) {

        this.pendingRefresh = intFrom;
        MemberTasks.MemberSettingsTask task = new MemberTasks.MemberSettingsTask(
                type,
                constCurriculum,
                userId,
                firstname,
                format,
                constItem,
                constTf,
                summaryCallback);
        addTask(task.execute(new String[0]));
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }
}
