/*
 * Shows the user's friend requests, with a spinner that switches between the received list and the
 * sent list of one ConnectionRequests object held in a field. onResume either redraws that cached
 * object or starts GetRequestsTask, which parses the server's JSON and passes the result to
 * showRequests. Accept and reject run AcceptDeclineTask, which removes the request from its list
 * before the call and puts it back at the same index if the reply has an "error" key or cannot be
 * parsed as JSON. The mode and the cached requests go into the instance state, so a recreated
 * screen can redraw without fetching again.
 */
package core.pelviria.profile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.groups.FriendRequestAdapter;
import core.pelviria.groups.RequestItem;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_FriendRequests extends PelviriaActivity implements FriendRequestAdapter.OnRequestActionListener {

	private RecyclerView recyclerView;
	private FriendRequestAdapter adapter;
	private Spinner modeSpinner;

	/**
	 * Cached server data, null until the first load finishes; removeRequest and insertRequest
	 * change its lists in place, and it is saved as a Serializable.
	 */
	private ConnectionRequests friendRequests;

	private ProgressBar progressBar;
	private Button noRequestsButton;

	/**
	 * Either "Incoming" or "Outcoming"; any value other than "Incoming" selects the sent list
	 * everywhere in this class.
	 */
	private String mode;

	/**
	 * Puts a request back at its old index in the list it was removed from, then rebuilds the view.
	 */
	private void insertRequest(int position, ConnectionRequests.Message2 request, boolean incoming) {
		// The incoming flag was captured when the request was removed, so it goes back into the
		// list it came from even if the user switched mode while the call ran.
		List<ConnectionRequests.Message2> list = incoming ? friendRequests.received : friendRequests.sent;
		list.add(position, request);
		showRequests(friendRequests);
	}

	/**
	 * Looks up the model object behind an adapter item by message id, searching only the list of
	 * the current mode; returns null when nothing matches.
	 */
	private ConnectionRequests.Message2 findRequest(long messageId) {
		List<ConnectionRequests.Message2> list =
				"Incoming".equals(mode) ? friendRequests.received : friendRequests.sent;
		for (ConnectionRequests.Message2 r : list) {
			if (r.messageId == messageId)
				return r;
		}
		return null;
	}

	/* ---------- Data ---------- */

	private ArrayList<RequestItem> toItems(List<ConnectionRequests.Message2> list) {
		ArrayList<RequestItem> out = new ArrayList<>();
		for (ConnectionRequests.Message2 r : list) {
			RequestItem item = new RequestItem();
			item.setName(r.user.fullName);
			item.setDescription("");
			item.setPhoto(r.user.photo);
			item.setUserId(r.user.id);
			item.setTimestamp(r.timestamp);
			item.setRequestId(r.messageId);
			out.add(item);
		}
		return out;
	}

	/* ---------- UI ---------- */

	private void setupModeSpinner() {
		modeSpinner.setAdapter(new PairSpinnerAdapter(this,
				Arrays.asList(
						new Pair<>("Incoming", "Incoming"),
						new Pair<>("Outcoming", "Outcoming")
				)));
		modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the first pair ("Incoming"); every other position selects the sent
				// list.
				selectMode(position == 0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void selectMode(boolean incoming) {
		// Before the first load finishes, a spinner change is dropped and mode keeps its old
		// value.
		if (friendRequests == null)
			return;
		mode = incoming ? "Incoming" : "Outcoming";
		showRequests(friendRequests);
	}

	private void restoreState(Bundle savedInstanceState) {
		// Falls back to "Incoming" when the saved state has no mode.
		mode = savedInstanceState.getString("mode", "Incoming");
		if (savedInstanceState.containsKey("friendRequests")) {
			friendRequests = (ConnectionRequests) savedInstanceState.getSerializable("friendRequests");
		}
	}

	/**
	 * Makes the given object the new cache and builds a fresh adapter on every call instead of
	 * updating the old one. A null object, or an empty list for the current mode, shows the "No
	 * Requests" button; for example, in "Outcoming" mode with 3 received and 0 sent requests the
	 * button shows and the list is hidden.
	 */
	private void showRequests(ConnectionRequests requests) {
		// Animates the visibility and content changes made below on the next frame.
		TransitionManager.beginDelayedTransition(recyclerView);

		this.friendRequests = requests;
		final boolean incoming = "Incoming".equals(mode);

		boolean emptyRequests =
				requests == null ||
						(incoming && requests.received.size() == 0) ||
						(!incoming && requests.sent.size() == 0);

		if (!emptyRequests) {
			List<ConnectionRequests.Message2> list = incoming ? requests.received : requests.sent;
			adapter = new FriendRequestAdapter(this, toItems(list), incoming, true);
			recyclerView.setAdapter(adapter);
			recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

			noRequestsButton.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		} else {
			noRequestsButton.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the index the request had before removal (-1 from indexOf if absent), which
	 * AcceptDeclineTask keeps so a failed call can restore the same order.
	 */
	private int removeRequest(ConnectionRequests.Message2 request) {
		List<ConnectionRequests.Message2> list =
				"Incoming".equals(mode) ? friendRequests.received : friendRequests.sent;
		int position = list.indexOf(request);
		list.remove(request);
		showRequests(friendRequests);
		return position;
	}

	private void setLoading(boolean loading) {
		// Both loading states hide the empty button and show the list; only the progress bar
		// toggles.
		noRequestsButton.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);

		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/* ---------- Callbacks ---------- */

	@Override
	public void onAccept(RequestItem item) {
		// These are only for incoming requests
		if ("Incoming".equals(mode)) {
			addTask(new AcceptDeclineTask(findRequest(item.getRequestId()), true).execute());
		}
	}

	@Override
	public void onReject(RequestItem item) {
		// Reject is not limited to one mode: in "Outcoming" mode the same decline_cancel_request
		// action cancels a request the user sent.
		addTask(new AcceptDeclineTask(findRequest(item.getRequestId()), false).execute());
	}

	/* ---------- Lifecycle ---------- */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_requests);

		modeSpinner = (Spinner) findViewById(ViewIds.spinner);
		recyclerView = (RecyclerView) findViewById(ViewIds.recycler);
		progressBar = (ProgressBar) findViewById(ViewIds.loader);

		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		} else {
			mode = "Incoming";
		}

		setToolbarTitle(PelviriaUtils.translateSafe("Friend Requests"));

		// Runs after mode is restored, so the mode is in place before any spinner callback.
		setupModeSpinner();

		noRequestsButton = (Button) findViewById(ViewIds.no_requests);
		noRequestsButton.setTypeface(PelviriaUtils.typeface);
		noRequestsButton.setText(core.pelviria.utils.PelviriaUtils.translateText(this, "No Requests to show"));

		setOptionEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data kept in memory or in the saved state is shown again; only a missing cache triggers
		// a network load.
		if (friendRequests != null)
			showRequests(friendRequests);
		else
			addTask(new GetRequestsTask().execute());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("mode", mode);
		// A null cache is stored under the key too, so restoreState reads it back as null and
		// onResume then fetches.
		outState.putSerializable("friendRequests", friendRequests);
		super.onSaveInstanceState(outState);
	}

	/* ---------- Tasks ---------- */

	private class AcceptDeclineTask extends AsyncTask<String, String, String> {

		final ConnectionRequests.Message2 request;
		final boolean accept;
		/**
		 * position and incoming are set in onPreExecute on the main thread and read again in
		 * onPostExecute.
		 */
		int position;
		boolean incoming;

		public AcceptDeclineTask(ConnectionRequests.Message2 request, boolean accept) {
			this.request = request;
			this.accept = accept;
		}

		@Override
		protected String doInBackground(String... urls) {
			// Sends the request id with accept_request or decline_cancel_request as the action.
			String res = ApiClient.INSTANCE.get(Activity_FriendRequests.this,
					PelviriaUtils.mobileBaseUrl + "mobile/friendships.php?requestId=" + request.messageId + "&action=" +
					(accept ? "accept_request" : "decline_cancel_request"), true);
			PelviriaUtils.logMessage(res);
			return res;
		}

		@Override
		protected void onPostExecute(String s) {
			// Any JSON object without an "error" key counts as success; the list was already
			// updated before the call, so nothing more is done.
			try {
				JSONObject jsonObject = new JSONObject(s);
				if (jsonObject.has("error")) {
					insertRequest(position, request, incoming);
					PelviriaUtils.showMessage(Activity_FriendRequests.this, jsonObject.getString("error"));
				}
			} catch (JSONException e) {
				// A reply that is not valid JSON is treated as a network failure and the removed
				// request is restored.
				insertRequest(position, request, incoming);
				PelviriaUtils.showNetworkError(Activity_FriendRequests.this);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			incoming = "Incoming".equals(mode);
			// The mode is read before removeRequest, which uses the same mode to choose the list.
			position = removeRequest(request);
		}
	}

	private class GetRequestsTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... urls) {
			String res = ApiClient.INSTANCE.get(Activity_FriendRequests.this,
					   PelviriaUtils.mobileBaseUrl + "mobile/friendships.php?action=get_requests", true);
			PelviriaUtils.logMessage(res);
			return res;
		}

		@Override
		protected void onPostExecute(String s) {
			// Hides the bar before parsing, so it disappears on both success and failure.
			setLoading(false);
			try {
				JSONObject json = new JSONObject(s);
				ConnectionRequests requests = ConnectionRequests.parse(json);
				showRequests(requests);
			} catch (JSONException e) {
				PelviriaUtils.showNetworkError(Activity_FriendRequests.this);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setLoading(true);
		}
	}

}
