/*
 * Lists the pending join requests of one group and lets an admin accept or decline each one. Every
 * action goes through RequestsTask, including the first load. The task sends the action with the
 * group and request ids, then rebuilds the whole list from the requests array in the reply. The
 * activity is itself the listener for the adapter's buttons, so tapping a row starts a new task
 * that both performs the action and refreshes the list.
 */
package core.pelviria.groups;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The requests to join a group, each accepted or declined by an admin.
 */
public class Activity_PendingRequests extends PelviriaActivity implements FriendRequestAdapter.OnRequestActionListener {

    private int groupId;
    private RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        setupActionBar(PelviriaUtils.translateSafe("Pending Requests"));
        // Read with the literal key groupId rather than a shared constant; a missing extra gives
        // 0.
        groupId = getIntent().getIntExtra("groupId", 0);
        recycler = findViewById(R.id.list_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        ((TextView) findViewById(R.id.list_empty)).setText(PelviriaUtils.translateSafe("No Requests to show"));
        // The initial load passes request id 0, since no single request is involved.
        addTask(new RequestsTask("get_pending_requests", 0).execute());
    }

    @Override
    public void onAccept(RequestItem item) {
        addTask(new RequestsTask("accept_request", item.getRequestId()).execute());
    }

    @Override
    public void onReject(RequestItem item) {
        addTask(new RequestsTask("decline_request", item.getRequestId()).execute());
    }

    /**
     * Runs one action and shows the pending requests the server answers with.
     */
    private class RequestsTask extends AsyncTask<String, Void, String> {
        private final String action;
        private final long requestId;

        RequestsTask(String action, long requestId) {
            this.action = action;
            this.requestId = requestId;
        }

        @Override
        protected void onPreExecute() {
            // Shows the spinner before the request; onPostExecute hides it again whether parsing
            // succeeds or fails.
            findViewById(R.id.list_progress).setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Builds a query such as ?action=accept_request&groupId=7&requestId=42, appended to
            // the mobile base URL.
            return ApiClient.INSTANCE.get(Activity_PendingRequests.this, PelviriaUtils.mobileBaseUrl
                    + "mobile/groups.php?action=" + action + "&groupId=" + groupId + "&requestId=" + requestId, true);
        }

        @Override
        protected void onPostExecute(String s) {
            findViewById(R.id.list_progress).setVisibility(View.GONE);
            try {
                // The reply must hold a requests array; if it is missing or the text does not
                // parse, the catch shows a network error and the previous rows stay on screen.
                JSONArray array = new JSONObject(s).getJSONArray("requests");
                ArrayList<RequestItem> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    RequestItem item = new RequestItem();
                    item.setRequestId(json.optLong("requestId"));
                    item.setUserId(json.optLong("userId"));
                    item.setName(json.optString("name", ""));
                    item.setPhoto(json.optString("photo", ""));
                    // The row's description line shows the requester's e-mail address.
                    item.setDescription(json.optString("email", ""));
                    item.setTimestamp(json.optLong("timestamp"));
                    items.add(item);
                }
                // A new adapter replaces the old rows each time; incoming and showActions are both
                // true, so every row offers accept and decline.
                recycler.setAdapter(new FriendRequestAdapter(Activity_PendingRequests.this, items, true, true));
                // The empty message shows only when the parsed list has no entries.
                findViewById(R.id.list_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(Activity_PendingRequests.this);
            }
        }
    }
}
