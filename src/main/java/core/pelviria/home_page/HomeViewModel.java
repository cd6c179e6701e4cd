/*
 * load starts a background task that fetches the home page JSON and parses it with HomeData.parse.
 * The result comes back on the main thread, where both LiveData fields are updated.
 */
package core.pelviria.home_page;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * Loads the home page of an academy for a user. loading is true while a request runs; data gets
 * the parsed page, or null when the request or parsing fails.
 */
public class HomeViewModel extends ViewModel {
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<HomeData> data = new MutableLiveData<>();

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<HomeData> getData() {
        return data;
    }

    public void load(int academyId, long userId) {
        // setValue must run on the main thread, so load must be called from it.
        loading.setValue(true);
        // Each call starts its own task; overlapping calls are not merged, and whichever finishes
        // last sets data.
        new HomeLoadTask(academyId, userId).execute();
    }

    private class HomeLoadTask extends AsyncTask<Void, Void, HomeData> {
        private final int academyId;
        private final long userId;

        HomeLoadTask(int academyId, long userId) {
            this.academyId = academyId;
            this.userId = userId;
        }

        @Override
        protected HomeData doInBackground(Void... voids) {
            String url = PelviriaUtils.mobileBaseUrl + "mobile/homepage.php?action=getHomePage&acadId=" + academyId + "&userId=" + userId;
            String json = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
            return HomeData.parse(json);
        }

        @Override
        protected void onPostExecute(HomeData homeData) {
            // loading turns false before data is set, so an observer of data already sees the
            // loading as finished.
            loading.setValue(false);
            data.setValue(homeData);
        }
    }
}
