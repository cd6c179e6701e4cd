/*
 * Starts background curriculum loads and relays their progress through LiveData fields that are
 * static, so every instance and every observer shares the same three streams. loadSections builds
 * a CurriculumTask with the shared callback, executes it and records it in tasks. The callback
 * drops the task from that list when it succeeds, fails or is cancelled, and posts the item to
 * resultLiveData or a code to errorCode. Because postValue is used, values posted from any thread
 * reach observers on the main thread.
 */
package core.pelviria.dashboard.employees.curricula;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class CurriculaSectionsViewModel extends AndroidViewModel {
    /**
     * Holds tasks from when loadSections starts them until the callback reports them finished;
     * onStart leaves the list alone because the task is still running then.
     */
    private List<AsyncTask> tasks = new ArrayList();

    /**
     * A single callback instance is handed to every task this ViewModel starts, so all of them
     * report into the same static fields.
     */
    private CurriculumTaskCallback<CurriculumItem, Object> taskCallback = new CurriculumTaskCallback<CurriculumItem, Object>() {
        @Override
        public void onCancelled(AsyncTask asyncTask) {
            CurriculaSectionsViewModel.this.removeTask(asyncTask);
        }

        @Override
        public void onError(AsyncTask asyncTask, Object error) {
            CurriculaSectionsViewModel.this.removeTask(asyncTask);
            // A failed load posts 0 to errorCode rather than a value on startLiveData.
            CurriculaSectionsViewModel.errorCode.postValue(0);
        }

        @Override
        public void onStart(CurriculumItem curriculumItem) {
            // The start notification is posted to startLiveData, so observers of that field also
            // see items when a load begins.
            CurriculaSectionsViewModel.startLiveData.postValue(curriculumItem);
        }

        @Override
        public void onSuccess(AsyncTask asyncTask, CurriculumItem curriculumItem) {
            CurriculaSectionsViewModel.this.removeTask(asyncTask);
            CurriculaSectionsViewModel.resultLiveData.postValue(curriculumItem);
        }
    };
    /**
     * Static, so a result from any instance's load reaches every observer, and an observer that
     * attaches later still receives the last posted item.
     */
    public static final MutableLiveData<CurriculumItem> resultLiveData = new MutableLiveData<>();
    public static final MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    public static final MutableLiveData<CurriculumItem> startLiveData;

    static {
        // created and discarded; nothing keeps a reference to it
        new MutableLiveData<>();
        startLiveData = new MutableLiveData<>();
    }

    public CurriculaSectionsViewModel(Application application) {
        super(application);
    }

    private void addTask(AsyncTask asyncTask) {
        this.tasks.add(asyncTask);
    }

    private void removeTask(AsyncTask asyncTask) {
        this.tasks.remove(asyncTask);
    }

    public void loadSections(CurriculumMembersFragment fragment, int academyId, int unitId, int jobId, int offset, String search, int order, String sorting, int sortingType, int curriculumId, int membersType, int dueDate, boolean fullList, String language, int tpGroupId, int reload) {
        // The task is built, executed with an empty String array and only then recorded; execute
        // returns the same task, which is what addTask stores.
        addTask(new CurriculumTask(fragment, academyId, unitId, jobId, offset, search, order, sorting, sortingType, curriculumId, membersType, dueDate, fullList, language, tpGroupId, reload, this.taskCallback).execute(new String[0]));
    }
}
