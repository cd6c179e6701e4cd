/*
 * Deletes every downloaded offline file and then signals completion to observers.
 * clearOfflineFiles asks the repository for the stored file paths, deletes each one through
 * FileUtils inside the callback, and posts true to offlineStateLive, so a screen observing it can
 * redraw sizes once deletion is done.
 */
package core.pelviria.settings;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.db.offline.Database_Offline;
import core.pelviria.db.offline.OfflineRepository;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.FileUtils;

import java.util.List;

public class OfflineCleanViewModel extends AndroidViewModel {
    /**
     * Exposed as read-only LiveData, but the instance is a MutableLiveData, so this class can post
     * to it through a cast.
     */
    public LiveData<Boolean> offlineStateLive = new MutableLiveData<>();
    private OfflineRepository offlineRepository = new OfflineRepository(Database_Offline.getInstance(Application_Pelviria.getInstance()).getOfflineDao());

    public OfflineCleanViewModel(Application application) {
        super(application);
    }

    public void clearOfflineFiles() {
        offlineRepository.getDownloadedFiles(new OfflineRepository.OfflineRepositoryListener() {
            @Override
            public void onLoaded(List<String> downloadedItems) {
                // Every path is deleted before completion is posted. postValue accepts calls from
                // any thread and delivers on the main thread. It fires again on every clear even
                // when the value is already true.
                for (String item : downloadedItems) {
                    FileUtils.deleteFile(item);
                }
                ((MutableLiveData) offlineStateLive).postValue(true);
            }
        });

    }
}
