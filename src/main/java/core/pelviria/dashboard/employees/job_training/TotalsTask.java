/*
 * Fetches the trainings totals for an academy on a background thread and parses them there, so the
 * UI thread only receives a TrainingsResponse. The constructor fixes the academy, category,
 * compliance, sort code, lazy-loading start and search text, and doInBackground places them into
 * one GET URL. A null or unreadable body becomes a null result, and onPostExecute reports that to
 * onError. An exception thrown by onSuccess also ends in onError.
 */
package core.pelviria.dashboard.employees.job_training;

import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TotalsTask extends AsyncTask<String, String, TrainingsResponse> {

    private int academyId;
    private int categoryId;
    private int compliance;
    private int sortBy;
    private int startLazy;
    private String search;
    private final TotalsCallback<TrainingsResponse, Object> callback;

    public TotalsTask(int academyId, int categoryId, int sortBy, int compliance, int startLazy, String search, TotalsCallback<TrainingsResponse, Object> callback) {
        this.callback = callback;

        this.academyId = academyId;
        this.categoryId = categoryId;
        this.compliance = compliance;
        this.sortBy = sortBy;
        this.startLazy = startLazy;
        this.search = search;
    }

    @Override protected TrainingsResponse doInBackground(String... params) {

        // Stays empty if UTF-8 were unavailable, so the query then carries an empty search.
        // URLEncoder turns a space into '+', for example "first aid" becomes "first+aid".
        String encodedSearchTerm = "";
        try {
            encodedSearchTerm = URLEncoder.encode(search, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            PelviriaUtils.logException(ignored);
        }
        String url = PelviriaUtils.mobileBaseUrl + "course/training/actions.php?academy_id=" + Integer.toString(academyId) + "&action=totals&compliance=" + Integer.toString(compliance) + "&page=academy_dashboard&search=" + encodedSearchTerm + "&sortBy=" + Integer.toString(sortBy) + "&startLazy=" + Integer.toString(startLazy) + "&category_id=" + categoryId;


        String responseString = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);

        // Parsing happens here, off the UI thread. TrainingsResponse.parse returns null for a null
        // body or a body without a data object.
        return TrainingsResponse.parse(responseString);
    }

    @Override
    protected void onPostExecute(TrainingsResponse result) {
        super.onPostExecute(result);

        try {
            if (result != null) {
                callback.onSuccess(this, result);
            } else {
                callback.onError(this, null);
            }
        } catch (Exception ignored) {
            callback.onError(this, null);
        }


    }

    @Override
    protected void onCancelled() {
        callback.onCancelled(this);
        super.onCancelled();
    }


}
