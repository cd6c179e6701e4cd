/*
 * Holds the home page's loading, empty-state and error flags and turns academy ids and favorite
 * requests into server calls. refresh posts an academy id; the blocks switchMap starts a fetch in
 * LibraryRepository for it and maps the reply into an error, the empty state, or a response for
 * the fragment to draw. requestFavorite feeds the favorite switchMap in the same way. The fragment
 * observes every LiveData exposed here.
 */
package core.pelviria.content_library.home;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.List;

public class LibraryHomeViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> emptyStateVisible = new MutableLiveData<>();
    private final MutableLiveData<String> error = new MutableLiveData<>();
    private final MutableLiveData<Long> academyIdSource = new MutableLiveData<>();
    private final MutableLiveData<FavoriteParams> favoriteRequest = new MutableLiveData<>();

    /**
     * switchMap moves to the LiveData of the newest fetch, so a reply from an earlier fetch still
     * in flight is no longer forwarded once a new id arrives.
     */
    private final LiveData<HomeBlocksResponse> blocks = Transformations.switchMap(academyIdSource, new Function<Long, LiveData<HomeBlocksResponse>>() {
        @Override
        public LiveData<HomeBlocksResponse> apply(Long academyId) {
            return Transformations.map(LibraryRepository.fetchBlocks(academyId), new Function<HomeBlocksResponse, HomeBlocksResponse>() {
                @Override
                public HomeBlocksResponse apply(HomeBlocksResponse response) {
                    // Any arriving response clears loading, which hides the progress bar in
                    // the fragment.
                    loading.postValue(false);

                    // Example: a failed request arrives with status 0 and the generic message,
                    // which is posted as an error, and null is returned so the fragment's blocks
                    // observer draws nothing.
                    if (response.getStatus() != 200) {
                        error.postValue(response.getMessage());
                        return null;
                    }

                    HomeBlocksResponse.HomeBlocksData data = response.getData();
                    List<LibrarySection> sections = data.getSections();

                    // No sections and no restriction counts as empty. emptyStateVisible is set to
                    // true to show the empty state, and null is returned so the blocks observer does
                    // nothing.
                    if ((sections == null || sections.isEmpty()) && data.getRestriction() == null) {
                        emptyStateVisible.postValue(true);
                        return null;
                    }

                    emptyStateVisible.postValue(false);
                    return response;
                }
            });
        }
    });

    private final LiveData<FavoriteResponse> favoriteResult = Transformations.switchMap(favoriteRequest, new Function<FavoriteParams, LiveData<FavoriteResponse>>() {
        @Override
        public LiveData<FavoriteResponse> apply(FavoriteParams params) {
            return LibraryRepository.toggleFavorite(params.academyId, params.id, params.isFavorite);
        }
    });

    public LibraryHomeViewModel(Application application) {
        super(application);
    }

    /**
     * silent skips switching the loading flag on, so favorite updates and the reload after
     * accepting the terms keep the current list on screen. The empty state is cleared before each
     * fetch and set again by the mapping if the reply is empty.
     */
    public void refresh(long academyId, boolean silent) {
        if (!silent) {
            loading.postValue(true);
        }
        emptyStateVisible.postValue(false);
        academyIdSource.postValue(academyId);
    }

    public MutableLiveData<Boolean> getEmptyStateVisible() {
        return emptyStateVisible;
    }

    public MutableLiveData<String> getError() {
        return error;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<HomeBlocksResponse> getBlocks() {
        return blocks;
    }

    public LiveData<FavoriteResponse> getFavoriteResult() {
        return favoriteResult;
    }

    /**
     * postValue delivers on the main thread, so two requests made before it runs are merged and
     * only the last one reaches the switchMap.
     */
    public void requestFavorite(long academyId, long id, boolean isFavorite) {
        favoriteRequest.postValue(new FavoriteParams(academyId, id, isFavorite));
    }

    class FavoriteParams {
        final long academyId;
        final long id;
        final boolean isFavorite;

        public FavoriteParams(long academyId, long id, boolean isFavorite) {
            this.academyId = academyId;
            this.id = id;
            this.isFavorite = isFavorite;
        }
    }
}
