package core.pelviria.prerequisites;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * Loads the courses that count as equivalent for the skills report.
 * A failed request or unreadable answer ends in onFailure.
 */
class SkillRating extends AsyncTask<Void, Void, PrerequisitesResponse> {

    private int userId;
    private int acadId;
    private int limit;
    private TaskCallback<PrerequisitesResponse, Object> callback;

    SkillRating(int userId, int acadId, int limit, TaskCallback<PrerequisitesResponse, Object> callback) {
        this.userId = userId;
        this.acadId = acadId;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    protected PrerequisitesResponse doInBackground(Void... voids) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/prerequisites.php?action=get_equivalent_courses" + "&userId=" + userId + "&acadId=" + acadId + "&limit=" + limit;
        return PrerequisitesResponse.fromCoursesJson(ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true));
    }

    @Override
    protected void onPostExecute(PrerequisitesResponse response) {
        if (response == null) {
            callback.onFailure(this, null);
        } else {
            callback.onSuccess(this, response);
        }
    }

    @Override
    protected void onCancelled() {
        callback.onCancelled(this);
    }
}
