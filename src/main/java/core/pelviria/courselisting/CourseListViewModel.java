/*
 * requestCourses turns each call into a CourseQuery and sets it on query; switchMap starts
 * fetchCourses for it. When the fetch finishes, the map step runs on the main thread: it clears
 * the loading flags, records errors and the end of the list, and passes the page on. Two plain
 * fields, hasMore and requesting, gate further page requests. enroll runs separately and reports
 * through enrolled.
 */
package core.pelviria.courselisting;

import android.app.Application;
import android.os.AsyncTask;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Pages of a course list. Each delivered page is one value of the course list; callers append
 * it. An empty page ends paging until a request for offset 0 starts over.
 */
public class CourseListViewModel extends AndroidViewModel {

    /**
     * Becomes false after an empty page; only a request at offset 0 sets it back.
     */
    private boolean hasMore = true;
    /**
     * True from requestCourses until the page's answer has passed the map step.
     */
    private boolean requesting = false;

    private final MutableLiveData<Boolean> initialLoading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> moreLoading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> noResults = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadError = new MutableLiveData<>();
    private final MutableLiveData<CourseItem> enrolled = new MutableLiveData<>();
    private final MutableLiveData<CourseQuery> query = new MutableLiveData<>();

    /**
     * switchMap drops the answer of an earlier query still in flight.
     */
    private final LiveData<List<CourseItem>> courseList = Transformations.switchMap(query, new Function<CourseQuery, LiveData<List<CourseItem>>>() {
        @Override
        public LiveData<List<CourseItem>> apply(final CourseQuery q) {
            // Transformations are lazy: the map function runs only while courseList has an active
            // observer. Without one, requesting stays true and the flags are not cleared.
            return Transformations.map(fetchCourses(q), new Function<List<CourseItem>, List<CourseItem>>() {
                @Override
                public List<CourseItem> apply(List<CourseItem> items) {
                    requesting = false;
                    initialLoading.setValue(false);
                    moreLoading.setValue(false);
                    // A failed fetch still delivers a page, an empty one, but leaves hasMore as it
                    // was, so a later scroll can retry the same offset.
                    if (items == null) {
                        loadError.setValue(true);
                        return new ArrayList<>();
                    }
                    // For example, a page of 20 keeps paging going, and the next empty page sets
                    // hasMore to false and stops it.
                    hasMore = !items.isEmpty();
                    // Only an empty first page means there are no courses.
                    if (q.offset == 0)
                        noResults.setValue(items.isEmpty());
                    return items;
                }
            });
        }
    });

    public CourseListViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getInitialLoading() {
        return initialLoading;
    }

    public LiveData<Boolean> getMoreLoading() {
        return moreLoading;
    }

    public LiveData<Boolean> getNoResults() {
        return noResults;
    }

    public LiveData<Boolean> getLoadError() {
        return loadError;
    }

    public LiveData<List<CourseItem>> getCourseList() {
        return courseList;
    }

    /**
     * Gets the course back once the enroll request has answered, enrolled or pending approval.
     */
    public LiveData<CourseItem> getEnrolled() {
        return enrolled;
    }

    /**
     * Clears only the display flags; hasMore, requesting and loadError keep their values.
     */
    public void resetLoading() {
        initialLoading.setValue(false);
        moreLoading.setValue(false);
        noResults.setValue(false);
    }

    public void requestCourses(long userId, boolean searchable, int offset, String searchText, String categoryId, int mode, int academyId, String mine, String type, HashMap<String, String> filters, String packageId) {
        // Resetting here lets paging resume after an earlier empty page ended it.
        if (offset == 0)
            hasMore = true;
        // Offset 0 always starts over; later pages wait until the previous one has arrived.
        if (offset == 0 || (!requesting && hasMore)) {
            // For example, while offset 20 is loading, another request for offset 20 or 40 is
            // dropped because requesting is still true.
            requesting = true;
            initialLoading.setValue(offset == 0);
            moreLoading.setValue(offset > 0);
            noResults.setValue(false);
            // Setting the query is what starts the fetch, through switchMap.
            query.setValue(new CourseQuery(userId, offset, searchText, categoryId, mode, academyId, mine, type, filters, packageId));
        }
    }

    /**
     * Sends the enroll action; a non-zero "result" in the answer means the enrollment waits for
     * approval.
     */
    public void enroll(final CourseItem item) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs as a GET on the background thread; the answer is parsed back on the main
                // thread.
                return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "course/ajax/actions.php?action=enroll&courseId=" + item.getId(), true);
            }

            @Override
            protected void onPostExecute(String response) {
                try {
                    boolean pending = new JSONObject(response).optInt("result") != 0;
                    item.setPending(pending);
                    item.setEnrolled(!pending);
                } catch (Exception e) {
                    // Any failure to read the answer clears pending, leaves enrolled unchanged and
                    // raises loadError.
                    item.setPending(false);
                    loadError.setValue(true);
                }
                // The item is posted in both cases, so the list always redraws the row.
                enrolled.setValue(item);
            }
        }.execute();
    }

    /**
     * Each query gets its own LiveData, which is given exactly one value on the main thread: the
     * page, or null on failure.
     */
    private static LiveData<List<CourseItem>> fetchCourses(final CourseQuery q) {
        final MutableLiveData<List<CourseItem>> result = new MutableLiveData<>();
        new AsyncTask<Void, Void, List<CourseItem>>() {
            @Override
            protected List<CourseItem> doInBackground(Void... voids) {
                HashMap<String, String> fields = new HashMap<>();
                fields.put("type", q.type);
                fields.put("start", String.valueOf(q.offset));
                fields.put("acad_id", String.valueOf(q.academyId));
                fields.put("category_id", q.categoryId);
                fields.put("mine", q.mine);
                fields.put("mode", String.valueOf(q.mode));
                fields.put("q", q.searchText);
                fields.put("package", q.packageId);
                fields.put("user_id", String.valueOf(q.userId));
                // putAll runs last, so a filter with the same key as a base field, such as "type",
                // replaces that field.
                if (q.filters != null)
                    fields.putAll(q.filters);
                String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "academies/panel/course/live/get_course_elements.php?", 1, fields, null, true);
                // A null or empty answer counts as a failure, not as an empty page.
                if (response == null || response.equals(""))
                    return null;
                try {
                    // A missing "items" array gives an empty list, which ends paging rather than
                    // reporting an error.
                    return CourseItem.parseList(new JSONObject(response).optJSONArray("items"));
                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<CourseItem> items) {
                result.setValue(items);
            }
        }.execute();
        return result;
    }

    /**
     * Immutable snapshot of one request's arguments; the filters map is kept by reference.
     */
    private static class CourseQuery {
        final long userId;
        final int offset;
        final String searchText;
        final String categoryId;
        final int mode;
        final int academyId;
        final String mine;
        final String type;
        final HashMap<String, String> filters;
        final String packageId;

        CourseQuery(long userId, int offset, String searchText, String categoryId, int mode, int academyId, String mine, String type, HashMap<String, String> filters, String packageId) {
            this.userId = userId;
            this.offset = offset;
            this.searchText = searchText;
            this.categoryId = categoryId;
            this.mode = mode;
            this.academyId = academyId;
            this.mine = mine;
            this.type = type;
            this.filters = filters;
            this.packageId = packageId;
        }
    }
}
