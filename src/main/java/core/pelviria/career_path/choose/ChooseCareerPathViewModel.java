/*
 * Turns path and follow requests into LiveData results. requestPath and requestPreview set a
 * PathRequest on a trigger, and Transformations.switchMap turns each new request into a fresh
 * repository call: path fetches through CareerPathRepository and follows through
 * PathRepository.fetchFollowPath. Because switchMap drops its previous source, only the latest
 * request of each kind reaches observers.
 */
package core.pelviria.career_path.choose;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.career_path.preview_path.PathRepository;
import core.pelviria.career_path.preview_path.PreviewPathResult;

public class ChooseCareerPathViewModel extends AndroidViewModel {

    private final MutableLiveData<PathRequest> fetchTrigger = new MutableLiveData<>();

    private final MutableLiveData<PathRequest> previewTrigger = new MutableLiveData<>();

    /**
     * The inner map returns its input unchanged, so pathResult carries the repository's
     * CareerPathResult as it is.
     */
    private LiveData<CareerPathResult> pathResult =
            Transformations.switchMap(fetchTrigger, new Function<PathRequest, LiveData<CareerPathResult>>() {
                @Override
                public LiveData<CareerPathResult> apply(PathRequest request) {
                    return Transformations.map(
                            CareerPathRepository.fetchPath(request.academyId, request.userId, request.jobId, request.position),
                            new Function<CareerPathResult, CareerPathResult>() {
                                @Override
                                public CareerPathResult apply(CareerPathResult input) {
                                    return input;
                                }
                            });
                }

            });

    private LiveData<PreviewPathResult> previewResult;

    public ChooseCareerPathViewModel(Application application) {
        super(application);
        // switchMap calls apply only while previewResult has an active observer, so a request set
        // earlier starts its fetch once the fragment observes.
        previewResult = Transformations.switchMap(previewTrigger,
                new Function<PathRequest, LiveData<PreviewPathResult>>() {
                    @Override
                    public LiveData<PreviewPathResult> apply(PathRequest request) {
                        return Transformations.map(
                                PathRepository.fetchFollowPath(request.academyId, request.userId, request.jobId, request.position),
                                new Function<PreviewPathResult, PreviewPathResult>() {
                                    @Override
                                    public PreviewPathResult apply(PreviewPathResult input) {
                                        return input;
                                    }
                                });
                    }

                });
    }

    public void requestPreview(long userId, long academyId, long jobId, int position) {
        // setValue must be called on the main thread, and each call replaces the previous request,
        // even one for the same job.
        previewTrigger.setValue(new PathRequest(userId, academyId, jobId, position));
    }

    public void requestPath(long userId, long academyId, long jobId, int position) {
        // The position rides along with the request, so the result can name the row it belongs to.
        fetchTrigger.setValue(new PathRequest(userId, academyId, jobId, position));
    }

    public LiveData<PreviewPathResult> getPreviewResult() {
        return previewResult;
    }

    public LiveData<CareerPathResult> getPathResult() {
        return pathResult;
    }

    /**
     * Immutable bundle of the four request values passed from the request methods to the switchMap
     * functions.
     */
    private class PathRequest {

        private final long userId;
        private final long academyId;
        private final long jobId;
        private final int position;

        PathRequest(long userId, long academyId, long jobId, int position) {
            this.userId = userId;
            this.academyId = academyId;
            this.jobId = jobId;
            this.position = position;
        }
    }
}
