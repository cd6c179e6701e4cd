/*
 * AsyncTask that sends a favorite toggle for an academy and user to the library actions endpoint
 * on a background thread. It turns the reply into a FavoriteResponse and hands it to the
 * FavoriteCallback on the main thread. The callback always gets a non-null result: either the
 * parsed reply stamped with the ids, or a status-0 fallback.
 */
package core.pelviria.content_library;

import android.os.AsyncTask;

import core.pelviria.content_library.home.FavoriteResponse;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ToggleFavoriteTask extends AsyncTask<String, Void, FavoriteResponse> {
    private FavoriteCallback callback;
    private long academyId;
    private long userId;
    private boolean favorite;


    public ToggleFavoriteTask(long academyId, long userId, boolean favorite, FavoriteCallback callback) {
        this.academyId = academyId;
        this.userId = userId;
        this.favorite = favorite;
        this.callback = callback;
    }

    @Override
    protected FavoriteResponse doInBackground(String... args) {
        String url = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/actions.php?action=toggleFavorite";

        // All values are sent as strings. isFavorite goes as "true" or "false", and the user id
        // goes under the key "id".
        HashMap<String,String> params = new HashMap<>();
        params.put("acad_id", String.valueOf(academyId));
        params.put("id", String.valueOf(userId));
        params.put("isFavorite", String.valueOf(favorite));

        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

        // Fallback result returned when the request or parsing fails
        FavoriteResponse result = new FavoriteResponse();
        result.setStatus(0);
        result.setData(new FavoriteResponse.FavoriteData());
        result.setMessage("Something unexpected happened");

        // A null response skips parsing and returns the fallback.
        if (response != null) {
            try {
                // The parsed reply replaces the fallback only if parsing succeeds. It is then
                // stamped with the request's ids, so the callback knows which academy and user it
                // belongs to. A JSONException keeps the fallback.
                FavoriteResponse parsed = FavoriteResponse.parse(new JSONObject(response));
                result = parsed;
                result.getData().setId(userId);
                result.getData().setAcademyId(academyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(FavoriteResponse response) {
        // Runs on the main thread after doInBackground returns. The callback given to the
        // constructor must not be null.
        callback.onFavoriteToggled(response);
    }
}
