package core.pelviria.prerequisites;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * Loads one page of a course's or curriculum's prerequisites.
 * A failed request or unreadable answer ends in onFailure.
 */
class PrerequisitesFetchTask extends AsyncTask<Void, Void, PrerequisitesResponse> {

    private int userId;
    private int acadId;
    private int courseId;
    private int offset;
    private int limit;
    private TaskCallback<PrerequisitesResponse, Object> callback;

    PrerequisitesFetchTask(int userId, int acadId, int courseId, int offset, int limit, TaskCallback<PrerequisitesResponse, Object> callback) {
        this.userId = userId;
        this.acadId = acadId;
        this.courseId = courseId;
        this.offset = offset;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    protected PrerequisitesResponse doInBackground(Void... voids) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/prerequisites.php?action=get_prerequisites" + "&userId=" + userId + "&acadId=" + acadId + "&courseId=" + courseId + "&offset=" + offset + "&limit=" + limit;
        return PrerequisitesResponse.fromPrerequisitesJson(ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true));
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
