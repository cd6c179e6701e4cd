/*
 * Each request starts a MemberTasks background task and keeps it in the tasks list. Each callback
 * removes its own task, and loading turns false only when the list is empty, so overlapping
 * requests keep a single loader up until the last one ends. Results are posted to LiveData from
 * the callbacks: a courses page goes to coursesResponse, with null on error. A mark request's
 * result goes to settings, and its failure posts 0 to error. page keeps the offset of the latest
 * load, for callers to read when a page arrives.
 */
package core.pelviria.dashboard.employees.member.course;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.dashboard.employees.member.MemberSettings;
import core.pelviria.dashboard.employees.member.MemberTasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a member's courses page by page and marks the member's courses as completed.
 */
public class MemberCourseViewModel extends AndroidViewModel {
    /**
     * Observers watch these public fields. The load methods use setValue and the callbacks use
     * postValue, so callbacks can post from any thread.
     */
    public MutableLiveData<Integer> error = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<MemberCoursesResponse> coursesResponse = new MutableLiveData<>();
    public MutableLiveData<CourseUpdateResult> updateResult = new MutableLiveData<>();
    public MutableLiveData<MemberSettings> settings = new MutableLiveData<>();

    /**
     * The running tasks. This list is the only measure of whether anything is still loading.
     */
    private List<AsyncTask> tasks = new ArrayList<>();
    private int page;

    public MemberCourseViewModel(Application application) {
        super(application);
    }

    /** The offset of the last page asked for. */
    public int getPage() {
        return page;
    }

    /**
     * For example, start two loads: when the first ends the list still holds one task and loading
     * stays true, and when the second ends the list is empty and false is posted.
     */
    private void removeTask(AsyncTask task) {
        tasks.remove(task);
        if (tasks.isEmpty())
            loading.postValue(false);
    }

    private MemberTasks.TaskCallback<MemberCoursesResponse, Object> coursesCallback = new MemberTasks.TaskCallback<MemberCoursesResponse, Object>() {
        @Override
        public void onError(AsyncTask task, Object error) {
            removeTask(task);
            // Posting null marks a failed page, which differs from an empty page, where the
            // response is non-null with no courses.
            coursesResponse.postValue(null);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task);
        }

        @Override
        public void onSuccess(AsyncTask task, MemberCoursesResponse response, int offset) {
            removeTask(task);
            coursesResponse.postValue(response);
        }
    };

    private MemberTasks.ListCallback<MemberSettings, Object> settingsCallback = new MemberTasks.ListCallback<MemberSettings, Object>() {
        @Override
        public void onFailure(AsyncTask task, Object failure) {
            removeTask(task);
            error.postValue(0);
        }

        @Override
        public void onCancelled(AsyncTask task) {
            removeTask(task);
        }

        @Override
        public void onSuccess(AsyncTask task, MemberSettings result) {
            removeTask(task);
            settings.postValue(result);
        }
    };

    public void loadMemberCourses(int academyId, int categoryId, long memberId, int status, int timeSorting, int required, int onlyUserRegisteredEvents, String direction, String sortBy, String search, int page, int membersType, boolean past, boolean myDashboard, boolean showLoader) {
        this.page = page;
        // setValue must run on the main thread, so the load methods must be called from it.
        if (showLoader)
            loading.setValue(true);
        // LoadCoursesTask takes its arguments in its own order: membersType comes second, past
        // comes before the callback, and page comes before search. Keep them matched when adding
        // parameters. A load started with showLoader false is still tracked, so if it ends last it
        // still posts loading false.
        tasks.add(new MemberTasks.LoadCoursesTask(academyId, membersType, categoryId, memberId, status, timeSorting, required, onlyUserRegisteredEvents, past, coursesCallback, myDashboard, page, search, direction, sortBy).execute());
    }

    public void markCourses(int academyId, int membersType, long memberId, String module, int compliance, boolean all, boolean byAdmin, boolean showLoader) {
        if (showLoader)
            loading.setValue(true);
        // The answer arrives as MemberSettings on settings, not on updateResult.
        tasks.add(new MemberTasks.MemberSettingsTask(academyId, membersType, memberId, module, compliance, all, byAdmin, settingsCallback).execute());
    }
}
