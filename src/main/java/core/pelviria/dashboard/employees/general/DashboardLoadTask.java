/*
 * Fetches the dashboard JSON for one URL on a background thread, parses it into DashboardData and
 * reports the outcome to a DashboardTaskCallback on the main thread: failure when parsing yields
 * null, success otherwise, and cancel when the task is cancelled.
 */
package core.pelviria.dashboard.employees.general;

import android.os.AsyncTask;

import core.pelviria.dashboard.employees.DashboardData;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;

public class DashboardLoadTask extends AsyncTask<String, Void, DashboardData> {
    private final DashboardTaskCallback<DashboardData, Object> callback;

    public DashboardLoadTask(DashboardTaskCallback<DashboardData, Object> callback) {
        this.callback = callback;
    }

    @Override
    protected DashboardData doInBackground(String... params) {

        // Only params[0] is read, and it must be the full request URL.
        String json = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), params[0], true);
        PelviriaUtils.logMessage("sync progress:" + json);
        return DashboardData.parse(json);
    }

    @Override
    protected void onPostExecute(DashboardData dashboardData) {
        if (dashboardData == null)
            callback.onFailure(this, null);
        else
            callback.onSuccess(this, dashboardData);
    }

    @Override
    protected void onCancelled() {
        // When a task is cancelled, AsyncTask calls this instead of onPostExecute, so each run
        // reports exactly one of the three callbacks.
        callback.onCancel(this);
        super.onCancelled();
    }
}
