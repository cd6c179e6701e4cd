/*
 * Turns three request streams into repository-backed LiveData: loading career paths for an
 * academy, setting a job, and unfollowing a path, which is exposed as the export result.
 * loadAcademy, loadJobs or exportReport puts a Query into the matching MutableLiveData, and
 * switchMap subscribes to the repository LiveData for that query. Observers of the matching getter
 * then receive the result. The two loading flags go true when a request is made and back to false
 * when its result passes through the map step. Results only flow while something observes the
 * transformed LiveData.
 */
package core.pelviria.academy;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;

public class ReportViewModel extends AndroidViewModel {

    /**
     * Each new Query set here makes switchMap drop the previous repository LiveData and follow the
     * one for the new query.
     */
    private final MutableLiveData<Query> academyRequest = new MutableLiveData<>();

    private final MutableLiveData<Query> jobsRequest = new MutableLiveData<>();

    private final MutableLiveData<Query> exportRequest = new MutableLiveData<>();

    private final MutableLiveData<Boolean> academyLoading = new MutableLiveData<>();

    private final MutableLiveData<Boolean> jobsLoading = new MutableLiveData<>();

    private LiveData<CareerPathData> academy;

    private LiveData<CareerJob> jobs;

    private LiveData<Boolean> exportResult;

    public ReportViewModel(Application application) {
        super(application);

        // Both flags start false so their observers see a defined value before any request is
        // made.
        academyLoading.setValue(false);
        jobsLoading.setValue(false);

        academy = Transformations.switchMap(academyRequest, new Function<Query, LiveData<CareerPathData>>() {
            @Override
            public LiveData<CareerPathData> apply(final Query input) {

                // The map step passes the data through unchanged and exists only to lower the
                // loading flag once data arrives; postValue allows that from any thread.
                return Transformations.map(CareerPathRepository.loadCareerPaths(input.academyId, input.companyId), new Function<CareerPathData, CareerPathData>() {
                    @Override
                    public CareerPathData apply(final CareerPathData input) {
                        academyLoading.postValue(false);
                        return input;
                    }
                });
            }
        });

        jobs = Transformations.switchMap(jobsRequest, new Function<Query, LiveData<CareerJob>>() {
            @Override
            public LiveData<CareerJob> apply(final Query query) {

                return Transformations.map(CareerPathRepository.setJob(query.academyId, query.companyId, query.jobId), new Function<CareerJob, CareerJob>() {
                    @Override
                    public CareerJob apply(CareerJob input) {
                        jobsLoading.postValue(false);
                        return input;
                    }
                });
            }
        });

        exportResult = Transformations.switchMap(exportRequest, new Function<Query, LiveData<Boolean>>() {
            @Override
            public LiveData<Boolean> apply(final Query input) {

                return Transformations.map(CareerPathRepository.unfollowPath(input.academyId, input.companyId, input.jobId), new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(final Boolean input) {
                        return input;
                    }
                });
            }
        });
    }

    public void loadAcademy(long companyId, long academyId){
        // setValue on the next line requires the main thread, so loadAcademy must be called there.
        academyLoading.postValue(true);
        // jobId is 0 because loading career paths uses only the academy and company ids.
        academyRequest.setValue(new Query(companyId, academyId, 0));
    }

    public LiveData<CareerPathData> getAcademy() { return this.academy; }

    public LiveData<Boolean> getAcademyLoading() { return this.academyLoading; }

    public LiveData<Boolean> getJobsLoading() { return this.jobsLoading; }

    public LiveData<CareerJob> getJobs() { return this.jobs; }

    public LiveData<Boolean> getExportResult() { return this.exportResult; }

    public void loadJobs(long companyId, long academyId, long jobId){
        jobsLoading.postValue(true);
        jobsRequest.setValue(new Query(companyId, academyId, jobId));
    }

    public void exportReport(long companyId, long academyId, long jobId){
        // No loading flag is raised for export; callers observe getExportResult for the Boolean
        // outcome.
        exportRequest.setValue(new Query(companyId, academyId, jobId));
    }

    /**
     * Query is an inner, non-static class, so each instance holds a reference to this view model.
     */
    private class Query {

        private final long companyId;

        private final long academyId;

        private final long jobId;

        Query(long companyId, long academyId, long jobId) {
            this.companyId = companyId;
            this.academyId = academyId;
            this.jobId = jobId;
        }
    }
}
