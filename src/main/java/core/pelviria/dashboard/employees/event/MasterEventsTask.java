/*
 * Fetches the academy's master events and passes the raw response text, unparsed, to a
 * SimpleTaskCallback. The academy id is put into the POST form in onPreExecute, before the
 * background post runs. onPostExecute reports non-null text as success and null as an error.
 */
package core.pelviria.dashboard.employees.event;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

public class MasterEventsTask extends AsyncTask<String, String, String> {
    public final SimpleTaskCallback<String, Object> listener;
    private int academyId;

    private HashMap<String, String> params = new HashMap<>();

    public MasterEventsTask(int academyId, SimpleTaskCallback<String, Object> listener) {
        this.academyId = academyId;
        this.listener = listener;
    }


    @Override
    protected String doInBackground(String... uri) {
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getAcademyMasterEvents&page=dashboard";
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        try {
            // An exception thrown by the listener's onSuccess is caught and turned into an onError
            // call with a null error, so both callbacks can fire for one task.
            if (data != null) {
                listener.onSuccess(this, data);
            } else {
                listener.onError(this, null);
            }
        } catch (Exception e) {
            listener.onError(this, null);
        }
    }

    @Override
    protected void onCancelled() {
        listener.onCancelled(this);
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        params.put("academyId", Integer.toString(academyId));
    }
}
