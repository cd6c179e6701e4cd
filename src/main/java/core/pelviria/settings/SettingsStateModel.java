package core.pelviria.settings;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Holds an offline-state flag that starts as false. Nothing outside this class can read it.
 */
public class SettingsStateModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> offlineState = new MutableLiveData<>();

    public SettingsStateModel(Application application) {
        super(application);
        offlineState.postValue(false);
    }
}
