/*
 * Keeps one LiveData string across configuration changes, and each loadBadges call gives that same
 * object to a new BadgeFetchTask along with the request arguments, so every task shares the object
 * returned by getResult.
 */
package core.pelviria.award_badges;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class BadgeViewModel extends AndroidViewModel {

    private MutableLiveData<String> result;

    public BadgeViewModel(Application application) {
        super(application);
        result = new MutableLiveData<>();
    }

    public MutableLiveData<String> getResult() {
        return result;
    }

    public void loadBadges(String url, int start, int limit, long academyId) {
        new BadgeFetchTask(result, url, start, limit, academyId).execute();
    }
}
