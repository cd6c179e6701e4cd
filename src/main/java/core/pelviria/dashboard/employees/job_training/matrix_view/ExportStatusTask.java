/*
 * Runs one background POST that asks the server for the matrix export status under the given
 * filter, sort and due-date values, and delivers the raw response string through the LiveData
 * passed in. The constructor only stores the values; doInBackground builds and sends the request
 * off the main thread, and onPostExecute or onCancelled then posts the outcome, so observers
 * receive either a string or null.
 */
package core.pelviria.dashboard.employees.job_training.matrix_view;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

class ExportStatusTask extends AsyncTask<String, Void, String> {
    /**
     * Owned by the caller, which observes it; this task only writes to it.
     */
    private MutableLiveData<String> result;
    private String filterBy, jobId, statusType, aboveUnit, unit, job, key, sort, sortBy, dueDate;

    ExportStatusTask(MutableLiveData<String> result, String filterBy, String jobId, String statusType, String aboveUnit, String unit, String job, String key, String sort, String sortBy, String dueDate) {
        this.result = result;
        this.filterBy = filterBy;
        this.jobId = jobId;
        this.statusType = statusType;
        this.aboveUnit = aboveUnit;
        this.unit = unit;
        this.job = job;
        this.key = key;
        this.sort = sort;
        this.sortBy = sortBy;
        this.dueDate = dueDate;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?";
            // Read on the worker thread when the request is built; if no current academy is set
            // this throws NullPointerException, which the catch below turns into a null result.
            int acadId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
            HashMap<String, String> args = new HashMap<>();
            args.put("action", "calculateExportMatrixViewBackgroundStatus");
            args.put("page", "dashboard");
            args.put("acadId", String.valueOf(acadId));
            args.put("jid", jobId);
            args.put("filterBy", filterBy);
            args.put("sType", statusType);
            args.put("sAboveUnit", aboveUnit);
            args.put("sUnit", unit);
            args.put("sJob", job);
            args.put("key", key);
            args.put("sort", sort);
            args.put("sortBy", sortBy);
            args.put("dueDate", dueDate);


            // Returns only when the server has answered, so this worker thread waits here.
            String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, args, null, true);

            // An empty body is handled like a missing one, so observers see null for both, and
            // also for a caught NullPointerException; they cannot tell these cases apart.
            if (response != null && !response.equalsIgnoreCase("")) {
                return response;
            }

            return null;
        } catch (NullPointerException e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        this.result.postValue(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Posts null so an observer waiting on the status still gets an answer when the task is
        // cancelled.
        this.result.postValue(null);
    }
}
