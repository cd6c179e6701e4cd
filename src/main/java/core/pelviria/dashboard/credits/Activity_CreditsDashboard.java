/*
 * Shows a list of academy members built in code, loads them once from the credits dashboard
 * endpoint on a background task, and opens a member's requests on click. The member list is shared
 * with the adapter, so rows appear by filling that list and calling notifyDataSetChanged.
 */
package core.pelviria.dashboard.credits;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import core.pelviria.credits.accept_decline_pending_requests.Activity_AcceptDeclinePendingRequests;
import core.pelviria.credits.admin_user_list_requests.MemberRequestAdapter;
import core.pelviria.credits.admin_user_list_requests.UserRequestSummary;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Admin menu's credits dashboard for the current academy: its members with their pending and
 * accepted credit counts; a member opens their credit requests.
 */
public class Activity_CreditsDashboard extends PelviriaActivity implements MemberRequestAdapter.RequestActionListener {

    /**
     * Read once in onCreate from the current academy, then reused both for the request and for the
     * click intent.
     */
    private long academyId;
    private final ArrayList<UserRequestSummary> members = new ArrayList<>();
    private MemberRequestAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new MemberRequestAdapter(this, members, this);
        listView.setAdapter(adapter);
        setContentView(listView);
        setupActionBar(PelviriaUtils.translateSafe("Credits Dashboard"));
        // Must be set before the task starts, because the background request builds its URL from
        // it.
        academyId = getApp().getCurrentAcademy().getId();
        addTask(new LoadTask().execute());
    }

    @Override
    public void onRequestClick(UserRequestSummary user) {
        Intent intent = new Intent(this, Activity_AcceptDeclinePendingRequests.class);
        intent.putExtra("user", user);
        intent.putExtra("acadId", academyId);
        startActivity(intent);
    }

    private class LoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return ApiClient.INSTANCE.get(Activity_CreditsDashboard.this, PelviriaUtils.mobileBaseUrl
                    + "gamification/actions/index.php?action=credits&sub=dashboard&acadId=" + academyId, true);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Rows are appended, not replaced; the task runs only once, from onCreate. Any
                // exception here, from a missing answer to a missing "members" array, shows the
                // network error instead.
                members.addAll(UserRequestSummary.listFromJson(new JSONObject(s).getJSONArray("members")));
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(Activity_CreditsDashboard.this);
            }
        }
    }
}
