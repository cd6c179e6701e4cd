/*
 * Sends one credits action to the server on a background task and publishes the two request lists
 * it answers with as LiveData. run builds a GET query from the action name and the three ids.
 * onPostExecute then parses the pending and accepted arrays on the main thread, and only a fully
 * parsed answer sets contentVisible to true. Any failure sets pending to null, which observers can
 * take as the error signal.
 */
package core.pelviria.credits.accept_decline_pending_requests;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A member's pending and accepted credit requests, and the admin's accept and decline actions;
 * the lists show once loaded.
 */
public class PendingRequestsViewModel extends AndroidViewModel {

    /**
     * Starts false so the content stays hidden until the first good answer; nothing here sets it
     * back to false.
     */
    private final MutableLiveData<Boolean> contentVisible = new MutableLiveData<>(false);
    private final MutableLiveData<List<PendingRequest>> pending = new MutableLiveData<>();
    private final MutableLiveData<List<PendingRequest>> accepted = new MutableLiveData<>();

    public PendingRequestsViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getContentVisible() { return contentVisible; }
    public MutableLiveData<List<PendingRequest>> getPending() { return pending; }
    public MutableLiveData<List<PendingRequest>> getAccepted() { return accepted; }

    /**
     * Runs one action ("list", "accept" or "decline") and shows the lists the server answers with.
     */
    void run(final String sub, final long academyId, final long userId, final long requestId) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return ApiClient.INSTANCE.get(getApplication(), PelviriaUtils.mobileBaseUrl
                        + "gamification/actions/index.php?action=credits&sub=" + sub + "&acadId=" + academyId
                        + "&userId=" + userId + "&requestId=" + requestId, true);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    // A null or malformed answer makes this constructor throw, and the catch
                    // handles both the same way.
                    JSONObject json = new JSONObject(s);
                    // getJSONArray throws when a key is missing. If only accepted is absent,
                    // pending is set first and then replaced by null in the catch, while accepted
                    // keeps its old value.
                    pending.setValue(parse(json.getJSONArray("pending")));
                    accepted.setValue(parse(json.getJSONArray("accepted")));
                    contentVisible.setValue(true);
                } catch (Exception e) {
                    pending.setValue(null);
                }
            }
        }.execute();
    }

    private static List<PendingRequest> parse(JSONArray array) {
        List<PendingRequest> list = new ArrayList<>();
        // optJSONObject yields null for an element that is not an object, and fromJson then
        // throws, so one bad element fails the whole answer.
        for (int i = 0; i < array.length(); i++) list.add(PendingRequest.fromJson(array.optJSONObject(i)));
        return list;
    }
}
