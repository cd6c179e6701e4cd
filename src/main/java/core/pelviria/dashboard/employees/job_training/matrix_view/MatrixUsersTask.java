/*
 * Runs one background POST that fetches a page of matrix users starting at the given offset under
 * the current filter and sort values, then delivers the raw response string through the LiveData
 * passed in. The constructor only stores the values, doInBackground sends them off the main
 * thread, and onPostExecute or onCancelled posts the string or null for observers.
 */
package core.pelviria.dashboard.employees.job_training.matrix_view;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

class MatrixUsersTask extends AsyncTask<String, Void, String> {
    private MutableLiveData<String> result;
    private String filterBy, jobId, statusType, aboveUnit, unit, job, key, sort, sortBy, dueDate;
    /**
     * Sent as its decimal text, so 20 becomes "20"; the string values go into the request as
     * given.
     */
    private int  offset;

    MatrixUsersTask(MutableLiveData<String> result, String filterBy, String jobId, String statusType, String aboveUnit, String unit, String job, String key, int offset, String sort, String sortBy, String dueDate) {
        this.result = result;
        this.filterBy = filterBy;
        this.jobId = jobId;
        this.statusType = statusType;
        this.aboveUnit = aboveUnit;
        this.unit = unit;
        this.job = job;
        this.key = key;
        this.offset = offset;
        this.sort = sort;
        this.sortBy = sortBy;
        this.dueDate = dueDate;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?";
            // Read on the worker thread; with no current academy this throws NullPointerException,
            // which the catch turns into a null result.
            int acadId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
            HashMap<String, String> args = new HashMap<>();
            args.put("action", "getMatrixViewUsers");
            args.put("page", "dashboard");
            args.put("acadId", String.valueOf(acadId));
            args.put("jid", jobId);
            args.put("filterBy", filterBy);
            args.put("sType", statusType);
            args.put("sAboveUnit", aboveUnit);
            args.put("sUnit", unit);
            args.put("sJob", job);
            args.put("key", key);
            args.put("offset", String.valueOf(offset));
            args.put("sort", sort);
            args.put("sortBy", sortBy);
            args.put("dueDate", dueDate);


            // Returns only when the server has answered, so this worker thread waits here.
            String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, args, null, true);

            // A null body, an empty body and a caught NullPointerException all reach observers as
            // null.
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
        // Posts null on cancellation so observers still get an answer.
        this.result.postValue(null);
    }
}
