/*
 * Builds a paged badge request url once at construction, fetches it off the main thread through
 * ApiClient and posts the response string into the caller's live data.
 */
package core.pelviria.award_badges;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;

/**
 * Fetches one page of badges and posts the raw response (null on failure) into the result.
 */
class BadgeFetchTask extends AsyncTask<String, Void, String> {

    private final MutableLiveData<String> result;
    private final String url;

    BadgeFetchTask(MutableLiveData<String> result, String url, int start, int limit, long academyId) {
        this.result = result;
        // Example: url a?x=1, start 20, limit 10, academy 5 gives
        // a?x=1&start=20&limit=10&acadId=5.
        this.url = url + (url.contains("?") ? "&" : "?") + "start=" + start + "&limit=" + limit + "&acadId=" + academyId;
    }

    @Override
    protected String doInBackground(String... params) {
        return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
    }

    @Override
    protected void onPostExecute(String s) {
        result.postValue(s);
    }
}
