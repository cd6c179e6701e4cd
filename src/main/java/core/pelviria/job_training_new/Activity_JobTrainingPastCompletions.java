/*
 * Lists a member's past completions of one job training and lets files attached to them be
 * downloaded. onCreate reads the training and member ids, then loadCompletions runs a
 * PastAssignmentsTask. Its callback hides the loading bar and binds the result to the recycler
 * view. The adapter sends download taps to onFileDownload, which stores the file name and URL so
 * the permission callback can repeat the same download once storage access is granted.
 */
package core.pelviria.job_training_new;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training_new.JobTrainingApi.JobCallback;
import core.pelviria.job_training_new.JobTrainingApi.PastAssignmentsTask;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class Activity_JobTrainingPastCompletions extends PelviriaActivity implements PastCompletionAdapter.FileDownloadListener {

    private int jobTrainingId;
    private long memberId;
    private ProgressBar loadingBar;

    private String fileUrl, fileName;

    /**
     * On failure only a network error is shown; onCancelled2 does nothing.
     */
    private JobCallback<CompletionsResult, Object> loadCallback = new JobCallback<CompletionsResult, Object>() {
        @Override
        public void onFailure(AsyncTask job, Object info) {
            PelviriaUtils.showNetworkError(Activity_JobTrainingPastCompletions.this);
        }

        @Override
        public void onSuccess(AsyncTask job, CompletionsResult result) {
            loadingBar.setVisibility(View.GONE);
            showCompletions(result.getCompletions());
        }

        @Override
        public void onCancelled2(AsyncTask job) {

        }
    };

    /**
     * Called from every onCreate, including after recreation, so the results are fetched again
     * rather than restored from saved state.
     */
    private void loadCompletions() {
        loadingBar.setVisibility(View.VISIBLE);
        Application_Pelviria app = Application_Pelviria.getInstance();
        PastAssignmentsTask task = new PastAssignmentsTask(loadCallback, app.getCurrentAcademy().getId(), jobTrainingId, memberId);
        task.execute();
    }

    private void showCompletions(ArrayList<CompletedTask> items) {
        // Each call builds a new adapter and layout manager; the activity is set as the listener
        // so taps come back to onFileDownload.
        PastCompletionAdapter completionAdapter = new PastCompletionAdapter();
        completionAdapter.setItems(items);
        completionAdapter.setListener(this);

        RecyclerView pastCompletionsRecyclerView = (RecyclerView) findViewById(ViewIds.past_completions_recycler_view);
        pastCompletionsRecyclerView.setAdapter(completionAdapter);
        pastCompletionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onFileDownload(String name, String url) {
        fileName = name;
        fileUrl = url;
        if (PelviriaUtils.isOnline()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermission(this, 1);
            } else {
                PelviriaUtils.downloadFile(this, name, url, null, false);
                PelviriaUtils.showMessage(this, "Please check your downloads");
            }
        } else {
            PelviriaUtils.showMessage(this, "Enable internet connection to download");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_training_past_completions);


        if (savedInstanceState == null) {
            // A missing extra defaults to 0 for both ids, and those zeros are then sent in the
            // request.
            jobTrainingId = getIntent().getIntExtra("jtId", 0);
            memberId = getIntent().getLongExtra("memberId", 0);
        } else {
            jobTrainingId = savedInstanceState.getInt("jtId", 0);
            memberId = savedInstanceState.getLong("memberId", 0);
        }

        setToolbarTitle(PelviriaUtils.translateSafe("Past Completions"));

        loadingBar = (ProgressBar) findViewById(ViewIds.loading_bar);
        loadCompletions();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults) {
        // Only code 1 is handled: a grant reruns onFileDownload with the stored name and URL, and
        // a denial does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onFileDownload(fileName, fileUrl);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("jtId", jobTrainingId);
        outState.putLong("memberId", memberId);
    }
}
