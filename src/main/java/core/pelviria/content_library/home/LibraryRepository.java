/*
 * Runs the two home-page network calls on AsyncTasks and hands each result back through a new
 * LiveData per call. fetchBlocks and toggleFavorite create the LiveData, start the task and return
 * at once. The task posts to the API in doInBackground, parses the body into a response object and
 * posts it to the LiveData from onPostExecute. LibraryHomeViewModel switches onto each returned
 * LiveData.
 */
package core.pelviria.content_library.home;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryRepository {

    private static class FetchBlocksTask extends AsyncTask<String, Void, HomeBlocksResponse> {
        private long academyId;
        private MutableLiveData<HomeBlocksResponse> liveData;

        FetchBlocksTask(long academyId, MutableLiveData<HomeBlocksResponse> liveData) {
            this.academyId = academyId;
            this.liveData = liveData;
        }

        @Override
        protected HomeBlocksResponse doInBackground(String... strings) {
            // The number of items requested per section depends on the device class: 12 on
            // tablets, 8 otherwise.
            String limit = PelviriaUtils.isTablet(Application_Pelviria.getInstance()) ? "12" : "8";
            String url = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/actions.php?action=getAllBlocks&limit=" + limit;
            HashMap<String, String> params = new HashMap<>();
            params.put("acad_id", String.valueOf(academyId));
            String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
            // A failure response is built first and replaced only if the body parses as JSON. A
            // null body or a JSONException therefore yields status 0 with empty data and the
            // generic message instead of null, and the view model turns status 0 into an error.
            HomeBlocksResponse home = new HomeBlocksResponse();
            home.setStatus(0);
            home.setData(new HomeBlocksResponse.HomeBlocksData());
            home.setMessage("Something unexpected happened");
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    home = HomeBlocksResponse.parse(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return home;
        }

        @Override
        protected void onPostExecute(HomeBlocksResponse response) {
            // onPostExecute runs on the main thread, and postValue hands the value to the
            // LiveData, from which the view model's switchMap forwards it.
            liveData.postValue(response);
        }
    }

    private static class ToggleFavoriteTask extends AsyncTask<String, Void, FavoriteResponse> {
        private long academyId;
        private long id;
        private boolean isFavorite;
        private MutableLiveData<FavoriteResponse> liveData;

        public ToggleFavoriteTask(long academyId, long id, boolean isFavorite, MutableLiveData<FavoriteResponse> liveData) {
            this.academyId = academyId;
            this.id = id;
            this.isFavorite = isFavorite;
            this.liveData = liveData;
        }

        @Override
        protected FavoriteResponse doInBackground(String... args) {
            String url = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/actions.php?action=toggleFavorite";
            HashMap<String, String> params = new HashMap<>();
            params.put("acad_id", String.valueOf(academyId));
            params.put("id", String.valueOf(id));
            params.put("isFavorite", String.valueOf(isFavorite));
            String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            // As with the blocks call, the default object means the caller never receives null,
            // even when the request fails or the body is not JSON.
            FavoriteResponse home = new FavoriteResponse();
            home.setStatus(0);
            home.setData(new FavoriteResponse.FavoriteData());
            home.setMessage("Something unexpected happened");
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    home = FavoriteResponse.parse(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return home;
        }

        @Override
        protected void onPostExecute(FavoriteResponse response) {
            liveData.postValue(response);
        }
    }

    /**
     * Each call makes a new LiveData and a new task, so concurrent calls deliver to separate
     * LiveData objects; a caller that stops observing one misses its value.
     */
    public static LiveData<HomeBlocksResponse> fetchBlocks(long academyId) {
        final MutableLiveData<HomeBlocksResponse> data = new MutableLiveData<>();
        new FetchBlocksTask(academyId, data).execute();
        return data;
    }

    public static LiveData<FavoriteResponse> toggleFavorite(long academyId, long id, boolean isFavorite) {
        final MutableLiveData<FavoriteResponse> data = new MutableLiveData<>();
        new ToggleFavoriteTask(academyId, id, isFavorite, data).execute();
        return data;
    }
}
