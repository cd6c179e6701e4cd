/*
 * Gives the matrix screen two LiveData streams, the users page and the export status, each filled
 * by a new background task on every fetch call, plus two export actions. Because each fetch starts
 * its own task, overlapping calls may finish in any order and the last one to finish sets the
 * value. exportCsv builds a GET URL itself and hands it to the download helper, while
 * startMatrixExport only constructs and runs its task.
 */
package core.pelviria.dashboard.employees.job_training.matrix_view;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MatrixViewModel extends AndroidViewModel {
    /**
     * Holds the raw response string, or null on failure, not a parsed object.
     */
    private MutableLiveData<String> usersData = new MutableLiveData<>();
    private MutableLiveData<String> exportStatusData = new MutableLiveData<>();

    public MatrixViewModel(Application application) {
        super(application);
    }

    public void exportCsv(String filterBy, String jobId, String statusType, String aboveUnit, String unit, String job, String key, String sort, String sortBy, String dueDate, String fileName) {

        int acadId = Application_Pelviria.getInstance().getCurrentAcademy().getId();

        try {
            // Only the search key is percent-encoded; if encoding throws, the raw key is kept and
            // the download still goes ahead.
            key = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PelviriaUtils.logException(e);
        }

        // Uses the same parameter names as the POST tasks; only key was encoded above.
        String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=exportMatrixViewCsv&page=dashboard&&acadId=" + String.valueOf(acadId) + "&jid=" + jobId + "&filterBy=" + filterBy + "&sType=" + statusType + "&sAboveUnit=" + aboveUnit + "&sUnit=" + unit + "&sJob=" + job + "&key=" + key + "&sort=" + sort + "&sortBy=" + sortBy + "&dueDate=" + dueDate;
        PelviriaUtils.downloadFile(Application_Pelviria.getInstance(), url, fileName, "csv", true);
    }

    public void fetchExportStatus(String filterBy, String jobId, String statusType, String aboveUnit, String unit, String job, String key, String sort, String sortBy, String dueDate) {
        ExportStatusTask task = new ExportStatusTask(exportStatusData, filterBy, jobId, statusType, aboveUnit, unit, job, key, sort, sortBy, dueDate);
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        task.execute();
    }

    public MutableLiveData<String> getExportStatus() {
        return exportStatusData;
    }

    public void fetchUsers(String filterBy, String jobId, String statusType, String aboveUnit, String unit, String job, String key, int offset, String sort, String sortBy, String dueDate) {
        MatrixUsersTask task = new MatrixUsersTask(usersData, filterBy, jobId, statusType, aboveUnit, unit, job, key, offset, sort, sortBy, dueDate);
        task.execute();
    }

    public MutableLiveData<String> getUsers() {
        return usersData;
    }

    public void startMatrixExport(String filterBy, String jobId, String statusType, String aboveUnit, String unit, String job, String key, String sort, String sortBy, String dueDate) {
        MatrixExportTask task = new MatrixExportTask(filterBy, jobId, statusType, aboveUnit, unit, job, key, sort, sortBy, dueDate);
        task.execute();
    }
}
