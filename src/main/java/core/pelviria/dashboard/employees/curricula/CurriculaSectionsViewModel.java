package core.pelviria.dashboard.employees.curricula;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the background loads started by this view model; each finished, failed or cancelled task
 * removes itself through the shared callback.
 */
public class CurriculaSectionsViewModel extends AndroidViewModel {
    private List<AsyncTask> tasks = new ArrayList();

    /**
     * One callback instance serves every task, so results from all loads land in the same shared
     * live data fields.
     */
    private CurriculumTaskCallback<CurriculumItem, Object> taskCallback = new CurriculumTaskCallback<CurriculumItem, Object>() {
        @Override
        public void onCancelled(AsyncTask asyncTask) {
            CurriculaSectionsViewModel.this.removeTask(asyncTask);
        }

        @Override
        public void onError(AsyncTask asyncTask, Object obj) {
            CurriculaSectionsViewModel.this.removeTask(asyncTask);
            // A failed load posts 0 to completedCount rather than a value on errorLiveData.
            CurriculaSectionsViewModel.completedCount.postValue(0);
        }

        @Override
        public void onStart(CurriculumItem CurriculumItem) {
            // The start notification is posted to errorLiveData, so observers of that field also
            // see items when a load begins.
            CurriculaSectionsViewModel.errorLiveData.postValue(CurriculumItem);
        }

        @Override
        public void onSuccess(AsyncTask asyncTask, CurriculumItem CurriculumItem) {
            CurriculaSectionsViewModel.this.removeTask(asyncTask);
            CurriculaSectionsViewModel.resultLiveData.postValue(CurriculumItem);
        }
    };
    /**
     * These live data fields are static, so every instance of this view model and every observer
     * shares them.
     */
    public static final MutableLiveData<CurriculumItem> resultLiveData = new MutableLiveData<>();
    public static final MutableLiveData<Integer> completedCount = new MutableLiveData<>();
    public static final MutableLiveData<CurriculumItem> errorLiveData;

    static {
        // created and discarded; nothing keeps a reference to it
        new MutableLiveData<>();
        errorLiveData = new MutableLiveData<>();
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

    public void loadSections(CurriculumMembersFragment fragment, int first, int second, int third, int fourth, String firstText, int fifth, String secondText, int sixth, int seventh, int eighth, int ninth, boolean flag, String thirdText, int tenth, int eleventh) {
        // The task is tracked before it finishes; execute runs it with an empty argument array.
        addTask(new CurriculumTask(fragment, first, second, third, fourth, firstText, fifth, secondText, sixth, seventh, eighth, ninth, flag, thirdText, tenth, eleventh, this.taskCallback).execute(new String[0]));
    }
}
