/*
 * Fetches pages of curricula on a background task and reports each page, plus the loading, paging,
 * empty and error states, through LiveData for a screen to observe. The caller passes the offset
 * it wants, and load decides whether to request it using hasMore, requesting and a generation
 * counter as shared state. All LiveData writes use setValue, so load and startEnroll must be
 * called on the main thread; results come back in onPostExecute on that thread. startEnroll is
 * separate from paging and only reports its outcome.
 */
package core.pelviria.curricula2;

import android.app.Application;
import android.os.AsyncTask;

import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Pages of a curriculum list. Each delivered page is one value of the curricula list; callers
 * append it. An empty page ends paging until a request for offset 0 starts over.
 */
public class CurriculumSearchViewModel extends AndroidViewModel {

    /**
     * These three fields are read and written only in load and onPostExecute, both on the main
     * thread, so they need no locking.
     */
    private boolean hasMore = true;
    private boolean requesting = false;
    /**
     * Each load takes the next number, and a response whose number is no longer the latest is
     * dropped, so a newer first-page request wins over any page still in flight.
     */
    private int requestGeneration = 0;

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadMore = new MutableLiveData<>();
    private final MutableLiveData<Boolean> emptyState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> error = new MutableLiveData<>();
    private final MutableLiveData<List<CurriculumItem>> curricula = new MutableLiveData<>();
    private final MutableLiveData<Pair<Long, Boolean>> enrollResult = new MutableLiveData<>();

    public CurriculumSearchViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loading;
    }

    public MutableLiveData<Boolean> getLoadMoreLiveData() {
        return loadMore;
    }

    public MutableLiveData<Boolean> getEmptyStateLiveData() {
        return emptyState;
    }

    public MutableLiveData<Boolean> getErrorLiveData() {
        return error;
    }

    public MutableLiveData<List<CurriculumItem>> getCurriculaLiveData() {
        return curricula;
    }

    /**
     * Gets the curriculum's id and whether the enroll request succeeded.
     */
    public MutableLiveData<Pair<Long, Boolean>> getEnrollResultLiveData() {
        return enrollResult;
    }

    public void initialize() {
        loading.setValue(false);
        loadMore.setValue(false);
        emptyState.setValue(false);
    }

    public void load(final long userId, final boolean searchable, final int offset, final String query, final int filterId, final int academyId, final int categoryId, final String mine, final HashMap<String, String> filters) {
        if (offset == 0)
            hasMore = true;
        // Offset 0 always starts over; later pages wait until the previous one has arrived.
        if (offset != 0 && (requesting || !hasMore))
            return;
        requesting = true;
        final int generation = ++requestGeneration;
        // Exactly one of loading and loadMore is true: loading for the first page, loadMore for
        // later ones. For example, offset 20 sets only loadMore.
        loading.setValue(offset == 0);
        loadMore.setValue(offset > 0);
        emptyState.setValue(false);
        new AsyncTask<Void, Void, List<CurriculumItem>>() {
            @Override
            protected List<CurriculumItem> doInBackground(Void... voids) {
                HashMap<String, String> fields = new HashMap<>();
                fields.put("user_id", String.valueOf(userId));
                fields.put("searchable", searchable ? "1" : "0");
                fields.put("start", String.valueOf(offset));
                fields.put("q", query);
                fields.put("filter", String.valueOf(filterId));
                fields.put("acad_id", String.valueOf(academyId));
                fields.put("category_id", String.valueOf(categoryId));
                fields.put("mine", mine);
                // Extra filters are added last, so a filter that uses the same key, for example
                // "q", overrides the value set above.
                if (filters != null)
                    fields.putAll(filters);
                String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "mobile/tp.php?action=get_curricula", 1, fields, null, true);
                // No answer and an empty answer both become null, which onPostExecute turns into
                // an error.
                if (response == null || response.equals(""))
                    return null;
                try {
                    return CurriculumItem.parseList(new JSONObject(response).optJSONArray("curricula"));
                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<CurriculumItem> items) {
                // Example: a page at offset 20 gets generation 3, then a new search at offset 0
                // gets 4. When page 3 arrives it is ignored here, and requesting stays true until
                // 4 arrives.
                if (generation != requestGeneration)
                    return;
                requesting = false;
                loading.setValue(false);
                loadMore.setValue(false);
                if (items == null) {
                    // Paging state is left as it was, with requesting now false, so the same
                    // offset can be asked for again.
                    error.setValue(true);
                    return;
                }
                // A non-empty page allows the next one. hasMore is never guessed from page size,
                // so it takes one extra empty request to end paging.
                hasMore = !items.isEmpty();
                // Only an empty first page means there are no curricula.
                if (offset == 0)
                    emptyState.setValue(items.isEmpty());
                curricula.setValue(items);
            }
        }.execute();
    }

    /**
     * Sends the enroll action; a "status" other than 0 in the answer, or no answer, is a failure.
     */
    public void startEnroll(final CurriculumItem item) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "academies/tp/ajax/actions.php?action=enroll&tpId=" + item.getId(), true);
                try {
                    // A missing "status" key reads as -1, which also counts as failure.
                    return new JSONObject(response).optInt("status", -1) == 0;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean enrolled) {
                // Pairs the outcome with the item's id. This method never calls setEnrolled, so
                // updating the item is left to the observer.
                enrollResult.setValue(new Pair<>(item.getId(), enrolled));
            }
        }.execute();
    }
}
