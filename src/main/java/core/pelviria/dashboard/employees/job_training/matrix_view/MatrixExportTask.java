/*
 * Posts one matrix export request to the on-the-job actions endpoint off the main thread and
 * returns the server's reply text. The constructor only stores the filters. doInBackground ignores
 * its varargs and sends the stored values under the server's parameter names, adding the action,
 * page and "background" set to true.
 */
package core.pelviria.dashboard.employees.job_training.matrix_view;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;

import java.util.HashMap;

/**
 * Asks the server to build the matrix CSV in the background; its progress is read with
 * ExportStatusTask.
 */
class MatrixExportTask extends AsyncTask<String, Void, String> {
    /**
     * Held as the strings the matrix screen passes. statusType, aboveUnit, unit and job are sent
     * as sType, sAboveUnit, sUnit and sJob.
     */
    private String filterBy, jobId, statusType, aboveUnit, unit, job, key, sort, sortBy, dueDate;

    MatrixExportTask(String filterBy, String jobId, String statusType, String aboveUnit, String unit, String job, String key, String sort, String sortBy, String dueDate) {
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
        String url = core.pelviria.utils.PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?";
        HashMap<String, String> args = new HashMap<>();
        args.put("action", "exportMatrixViewCsv");
        args.put("background", "true");
        args.put("page", "dashboard");
        // The academy id comes from the application's current academy, not from the caller, so one
        // must be set when the task runs.
        args.put("acadId", String.valueOf(Application_Pelviria.getInstance().getCurrentAcademy().getId()));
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
        // The returned text goes to onPostExecute, which this class leaves as the default, so the
        // reply is not used here.
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, args, null, true);
    }
}
