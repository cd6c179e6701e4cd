/*
 * Fetches a user's credit rules and requests in one background GET, for either the current period
 * or all time, and publishes them as LiveData. loading is true from the call until the answer
 * arrives, whatever the outcome. Both arrays are parsed before either list is published, so a good
 * answer sets both lists. A bad answer sets neither list and only sets requests to null.
 */
package core.pelviria.credits.pending_requests;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.profile.ProfileEvent;
import core.pelviria.profile.ProfileReport;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A user's credit requirement rules and pending credit requests, for the current period or all
 * time; null lists mean the load failed.
 */
public class PendingRequestsViewModel extends AndroidViewModel {

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<List<ProfileEvent>> requests = new MutableLiveData<>();
    private final MutableLiveData<List<ProfileReport.Requirement>> rules = new MutableLiveData<>();

    public PendingRequestsViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getLoading() { return loading; }
    public MutableLiveData<List<ProfileEvent>> getRequests() { return requests; }
    public MutableLiveData<List<ProfileReport.Requirement>> getRules() { return rules; }

    void load(final long academyId, final long userId, final boolean allTime) {
        // Set on the calling thread before the task starts, so load must be called from the main
        // thread, where setValue is allowed.
        loading.setValue(true);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // allTime maps to period=all, and false maps to period=current.
                return ApiClient.INSTANCE.get(getApplication(), PelviriaUtils.mobileBaseUrl
                        + "gamification/actions/index.php?action=credits&sub=pending&acadId=" + academyId
                        + "&userId=" + userId + "&period=" + (allTime ? "all" : "current"), true);
            }

            @Override
            protected void onPostExecute(String s) {
                loading.setValue(false);
                try {
                    JSONObject json = new JSONObject(s);
                    JSONArray jsonRules = json.getJSONArray("rules");
                    List<ProfileReport.Requirement> ruleList = new ArrayList<>();
                    for (int i = 0; i < jsonRules.length(); i++) ruleList.add(ProfileReport.Requirement.fromJson(jsonRules.getJSONObject(i)));
                    JSONArray jsonRequests = json.getJSONArray("requests");
                    List<ProfileEvent> requestList = new ArrayList<>();
                    for (int i = 0; i < jsonRequests.length(); i++) requestList.add(ProfileEvent.fromJson(jsonRequests.getJSONObject(i)));
                    // Published only after both loops finish, so observers never get a partly
                    // parsed list.
                    rules.setValue(ruleList);
                    requests.setValue(requestList);
                } catch (Exception e) {
                    // Only requests is nulled and rules keeps its last list; the activity treats
                    // this null as a network error.
                    requests.setValue(null);
                }
            }
        }.execute();
    }
}
