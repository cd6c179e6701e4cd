/*
 * Loads an academy's training list for the dashboard as a raw response string on a background
 * thread, then reports to a TotalsCallback on the UI thread. The constructor fixes the academy id,
 * search text and sort code, and doInBackground turns them into one GET URL. onPostExecute sends
 * any non-null body to onSuccess and a null body to onError. A cancelled task goes to onCancelled
 * instead of onPostExecute.
 */
package core.pelviria.dashboard.employees.job_training;

import android.net.Uri;
import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

public class AcademyTrainingsTask extends AsyncTask<String, String, String> {

    private int academyId;

    private String search;
    private int sorting;
    private final TotalsCallback<String, Object> callback;

    public AcademyTrainingsTask(int academyId, String search, int sorting, TotalsCallback<String, Object> callback) {
        this.callback = callback;

        this.academyId = academyId;
        this.search = search;
        this.sorting = sorting;
    }

    @Override protected String doInBackground(String... params) {

        // search is encoded for the query; sorting is appended as given.
        String url = PelviriaUtils.mobileBaseUrl + "common/exports/exportsHandler.php?academyId=" + Integer.toString(academyId) + "&action=getAcademyTrainings&background=true&page=dashboard&search=" + Uri.encode(search) + "&sorting=" + sorting;

        return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        try {
            if (result != null) {
                callback.onSuccess(this, result);
            } else {
                callback.onError(this, null);
            }
        } catch (Exception ignored) {
            // Also reached when onSuccess itself throws, so the callback can get onError after
            // onSuccess has partly run.
            callback.onError(this, null);
        }


    }

    @Override
    protected void onCancelled() {
        callback.onCancelled(this);
        super.onCancelled();
    }

}
