/*
 * Holds a selected id and exposes, as live data, the distinct ids of the offline courses the
 * repository returns for it. Each new id set through setSelectedId makes switchMap drop the
 * previous query and observe a fresh one. That query's list is reduced to unique ids in first-seen
 * order. The repository is built once in the constructor over the offline DAO.
 */
package core.pelviria.login;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import core.pelviria.db.offline.Database_Offline;
import core.pelviria.db.offline.OfflineCourse;
import core.pelviria.db.offline.OfflineRepository;
import core.pelviria.utils.Application_Pelviria;

import java.util.ArrayList;
import java.util.List;

public class OfflineIdsViewModel extends AndroidViewModel {

    /**
     * Starts with no value, so distinctIds emits nothing until an id is set.
     */
    private final MutableLiveData<Long> selectedId = new MutableLiveData<>();
    // Distinct course ids of the offline courses loaded for the selected id
    public final LiveData<List<Long>> distinctIds = Transformations.switchMap(selectedId,
            new Function<Long, LiveData<List<Long>>>() {
                @Override
                public LiveData<List<Long>> apply(Long input) {
                    // The repository field is read here when an id arrives, not when the field is
                    // initialised. By then the constructor has assigned it, since setSelectedId
                    // can only be called on a built object.
                    return Transformations.map(repository.getOfflineCourses(null, input),
                            new Function<List<OfflineCourse>, List<Long>>() {
                                @Override
                                public List<Long> apply(List<OfflineCourse> input) {
                                    // Duplicates are dropped while first-seen order is kept: ids
                                    // 3, 7, 3 give [3, 7]. Each contains check scans the list, so
                                    // time grows with the square of its size.
                                    List<Long> ids = new ArrayList<>();
                                    for (OfflineCourse offlineCourse : input) {
                                        if (!ids.contains(offlineCourse.getId()))
                                            ids.add(offlineCourse.getId());
                                    }
                                    return ids;
                                }
                            });
                }
            });
    private OfflineRepository repository;

    public OfflineIdsViewModel(Application application) {
        super(application);
        repository = new OfflineRepository(Database_Offline.getInstance(Application_Pelviria.getInstance()).getOfflineDao());
    }

    public void setSelectedId(long language) {
        // Can be called from any thread; the value reaches observers on the main thread, and if
        // several ids are posted before that, only the last is delivered.
        selectedId.postValue(language);
    }

}
