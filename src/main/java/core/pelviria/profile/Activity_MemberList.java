/*
 * Shows a paged, searchable list of either a user's friends or an academy's members; a mode of 1
 * selects friends and any other value selects members. onResume starts the first load.
 * LoadMembersTask builds a GET URL from the offset and the search text, parses its "data" array
 * into Member objects and sets hasMore, and its onPostExecute appends them to the shared members
 * list and the adapter. The scroll listener requests the next page near the end of the list, and
 * typing starts again from offset 0 after a one-second pause. Deleting a friend removes the row at
 * once and sends the delete only when the snackbar closes without undo, then broadcasts the
 * removed id.
 */
package core.pelviria.profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MemberList extends PelviriaActivity implements MemberListAdapter.MemberActionListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    MemberListAdapter adapter;
    private ArrayList<Member> members;
    private EditText searchField;
    /**
     * 1 means the friends list and any other value means academy members; it picks the title, the
     * empty text, the endpoint and whether delete buttons show.
     */
    private int mode;
    /**
     * Already trimmed and URL-encoded by the search watcher, so it goes into the request URL as
     * is; restoreState defaults it to "".
     */
    private String query;
    private ProgressBar loader;
    long userId;
    private TextView emptyStateView;
    /**
     * Written by LoadMembersTask on its background thread and read by the scroll listener on the
     * UI thread; false stops scroll-triggered paging.
     */
    private boolean hasMore = false;
    /**
     * The title treats any value other than -1 as an academy, while the request URLs and the
     * delete use the academy endpoints only when it is above 0.
     */
    long academyId;
    /**
     * Used only to debounce search input; each keystroke clears every pending message on it.
     */
    private Handler handler;
    /**
     * The most recent load; a new first-page load cancels it, and onCancelled compares against it
     * so an outdated task leaves the loading state alone.
     */
    private AsyncTask currentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_list);
        int myFriends = 1;

        // On first launch the intent extras are read, and on recreation the saved bundle is read,
        // both with the same keys.
        restoreState(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        handler = new Handler();

        // For example, mode 1 with academyId 5 gives "Academy Friends", mode 1 with -1 gives "My
        // Friends", and mode 0 gives "Academy Members".
        setupToolbar(PelviriaUtils.translateSafe(mode == myFriends ? (academyId != -1 ? "Academy Friends" : "My Friends") : "Academy Members"));

        setupSearch();

        emptyStateView = findViewById(ViewIds.empty_state_text_view);
        loader = findViewById(ViewIds.loader);

        recyclerView = findViewById(ViewIds.recycler);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        Drawable horizontalDivider = ContextCompat.getDrawable(this, R.drawable.horizontal_divider);
        DrawableCompat.setTint(horizontalDivider, ContextCompat.getColor(this, R.color.divider_color));
        dividerItemDecoration.setDrawable(horizontalDivider);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MemberListAdapter(this);
        // Delete buttons appear only in friends mode when the list belongs to the logged-in user.
        adapter.setDeleteVisible(mode == myFriends && userId == PelviriaUtils.getUserId());
        recyclerView.setAdapter(adapter);

        emptyStateView.setVisibility(View.INVISIBLE);
        emptyStateView.setText(PelviriaUtils.translateSafe(mode == myFriends ? "No friends found" : "No members found"));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page when the last visible row is close to the end of the list
                int totalItemCount = layoutManager.getItemCount();
                // With 20 rows loaded and last visible position 15, 20 <= 15 + 5 holds, so the
                // next page is requested with offset 20.
                if (totalItemCount <= layoutManager.findLastVisibleItemPosition() + 5) {
                    if (hasMore) {
                        // showLoading(true) turns load-more on until the page arrives, so this
                        // check stops repeated scroll events from starting duplicate requests for
                        // the same offset.
                        if (!adapter.isLoadMoreEnabled()) {
                            loadMembers(query, totalItemCount);
                        }

                    }
                }


            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is non-null here after a restore that carried "members" or on a later resume
        // with data already loaded, and it is rebound without a network call.
        if (members != null) {
            adapter.setMembers(members);
            adapter.notifyDataSetChanged();
        } else {
            members = new ArrayList<Member>();
            loadMembers(query, 0);
        }
    }

    @Override
    public void onMemberClick(Member member) {
        ProfileLauncher.startProfile(this, member.getId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Member is not Serializable, so the list is not saved here; onResume loads it again.
        outState.putInt("mode", mode);
        outState.putString("query", query);
        outState.putLong("userId", userId);
        outState.putLong("academyId", academyId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Writes the same keys as the one-argument version, plus the members list.
        outState.putInt("mode", mode);
        outState.putString("query", query);
        outState.putSerializable("members", members);
        outState.putLong("userId", userId);
        outState.putLong("academyId", academyId);

        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void setupSearch() {
        searchField = (EditText) findViewById(ViewIds.search);
        searchField.setHint(PelviriaUtils.translateSafe("Search"));
        searchField.setTypeface(PelviriaUtils.typeface);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is trimmed and URL-encoded, so "a b" is sent as "a+b". If encoding
                // fails, the plain trimmed text is used.
                query = s.toString().trim();
                try {
                    query = java.net.URLEncoder.encode(query, "UTF-8");
                } catch (Exception ignored) {
                }
                // Each keystroke removes the pending load and posts a new one, so only the last
                // change within a second loads; typing "a" and then "b" 300 ms later runs one load
                // about a second after "b".
                int delay = 1000;
                final long requestTime = System.currentTimeMillis() + delay;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // loadMembers reads the query field when the runnable fires, so it always
                        // uses the latest text.
                        if (System.currentTimeMillis() > requestTime)
                            loadMembers(query, 0);
                    }
                }, delay);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //empty
            }
        });
    }

    /**
     * current_size is the offset sent to the server, equal to the number of rows already shown; 0
     * means a new search from the top.
     */
    private void loadMembers(String query, int current_size) {
        // Called first so load-more is already on and the scroll listener cannot start another
        // request while this one is set up.
        showLoading(true);
        AsyncTask loader;
        int myFriends = 1;
        if (current_size == 0) {
            // cancel(false) does not interrupt a running request, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so an old search cannot append its results to
            // the new one.
            if (currentTask != null) currentTask.cancel(false);
            // showLoading ran while old rows were still counted and so hid the spinner; it is
            // shown here explicitly now that the list is being emptied.
            this.loader.setVisibility(View.VISIBLE);
            members.clear();
            adapter.getMembers().clear();
            adapter.notifyDataSetChanged();
        }

        loader = new Activity_MemberList.LoadMembersTask(query, current_size, academyId, userId, mode == myFriends);
        currentTask = loader.execute(new String[0]);
        addTask(currentTask);
    }

    @SuppressWarnings("unchecked")
    private void restoreState(Bundle savedInstanceState) {
        // Missing keys fall back to mode 0 (members), an empty query, a null list (which makes
        // onResume load), and ids of 0.
        mode = savedInstanceState.getInt("mode", 0);
        query = savedInstanceState.getString("query", "");
        members = (ArrayList<Member>) savedInstanceState.getSerializable("members");
        userId = savedInstanceState.getLong("userId");
        academyId = savedInstanceState.getLong("academyId");
    }

    /**
     * Pages are appended, so the list grows by one page per successful request.
     */
    private void showMembers(ArrayList<Member> result) {
        members.addAll(result);
        adapter.setMembers(members);
        adapter.notifyDataSetChanged();
    }

    private void showLoading(boolean loading) {
        // Empty text only when idle with no rows, spinner only when loading with no rows; for
        // example, loading with 10 rows hides both and relies on the load-more flag.
        emptyStateView.setVisibility(!loading && adapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
        loader.setVisibility(loading && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        adapter.setLoadMoreEnabled(loading);
        adapter.notifyDataSetChanged();
    }

    private class LoadMembersTask extends AsyncTask<String, Void, ArrayList<Member>> {
        private String url;

        public LoadMembersTask(String phrase, int currentSize, long acadId, long userId, boolean myFriends) {
            // An academy id above 0 picks the academy friends or members endpoint; otherwise the
            // personal friends endpoint is used even in members mode. For example, friends mode,
            // academy 7, offset 20 and search "a+b" gives
            // "...friends.php?action=getAcadFriends&userId=...&offset=20&search=a+b&acadId=7".
            if (acadId > 0)
                url = PelviriaUtils.mobileBaseUrl + (myFriends
                        ? "academies/ajax/friends.php?action=getAcadFriends"
                        : "academies/ajax/members.php?action=getAcadMembers")
                        + "&userId=" + userId + "&offset=" + currentSize + "&search=" + phrase + (acadId > 0 ? "&acadId=" + acadId : "");
            else
                url = PelviriaUtils.mobileBaseUrl + "friends/ajax/actions.php?action=5&userId=" + userId + "&offset=" + currentSize + "&search=" + phrase;
        }

        @Override
        protected ArrayList<Member> doInBackground(String... params) {

            boolean advanced = true;
            String s = ApiClient.INSTANCE.get(Activity_MemberList.this, url, advanced);
            PelviriaUtils.logMessage(s);
            JSONArray ja;
            try {
                // The response must be an object with a "data" array; a JSONException returns
                // null, which onPostExecute reports as a network error.
                ja = new JSONObject(s).getJSONArray("data");
                ArrayList<Member> members = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    Member member = Member.fromJson(jo);
                    members.add(member);

                }
                // If the raw text contains "more", the boolean "more" decides (default false);
                // otherwise any non-empty page counts as having more, so only an empty page stops
                // paging.
                if (s.contains("more"))
                    hasMore = new JSONObject(s).optBoolean("more", false);
                else
                    hasMore = !members.isEmpty();
                return members;
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Member> result) {
            try {
                // A null result means the request or parsing failed; loading is turned off so the
                // empty text can appear.
                if (result == null) {
                    showLoading(false);
                    PelviriaUtils.showNetworkError(Activity_MemberList.this);
                } else {
                    // Rows are added before loading is turned off so showLoading counts them and
                    // keeps the empty text hidden.
                    showMembers(result);
                    showLoading(false);
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(Activity_MemberList.this);
            }
        }

        @Override
        protected void onCancelled() {
            // A task replaced by a new search is no longer currentTask by the time this runs, so
            // it does not hide the newer load's spinner.
            if (currentTask == this) showLoading(false);
            super.onCancelled();
        }
    }

    @Override
    public void onDeleteClick(final Member member) {
        // The position is saved so undo can reinsert the member at the same index; indexOf matches
        // by Member.equals, which Member does not override.
        final int position = adapter.getMembers().indexOf(member);
        adapter.getMembers().remove(position);
        adapter.notifyDataSetChanged();

        Snackbar snackbar = Snackbar
                .make(findViewById(ViewIds.coordinator), "Friend removed!", Snackbar.LENGTH_LONG);
        // The callback decides on dismissal whether the removal becomes a server delete or is
        // undone.
        snackbar.addCallback(new MemberRemovalCallback(this, position, member));


        // The listener is empty because a click on the action dismisses the snackbar with
        // DISMISS_EVENT_ACTION, and MemberRemovalCallback handles that event.
        snackbar.setAction("UNDO", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        snackbar.show();

    }

    // Undo puts the row back; the friend is only deleted on the server once the snackbar times out.
    class MemberRemovalCallback extends Snackbar.Callback {
        final Activity_MemberList activity;
        final int position;
        final Member member;

        MemberRemovalCallback(Activity_MemberList activity, int position, Member member) {
            this.activity = activity;
            this.position = position;
            this.member = member;
        }

        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            // A replacement by a newer snackbar deletes the friend like a timeout. Other dismiss
            // events, such as a swipe, neither delete the friend nor restore the row.
            if (event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_CONSECUTIVE) {
                // Uses the activity's academyId and list owner userId together with the removed
                // member's id.
                addTask(new DeleteFriendTask(academyId, userId, member.getId()).execute());
            } else if (event == DISMISS_EVENT_ACTION) {
                runOnUiThread(new UndoRemovalRunnable(this));
            }
        }

        class UndoRemovalRunnable implements Runnable {
            final MemberRemovalCallback callback;

            UndoRemovalRunnable(MemberRemovalCallback callback) {
                this.callback = callback;
            }

            public void run() {
                // Puts the member back at its old index; for example, a row removed from position
                // 3 returns to position 3.
                callback.activity.adapter.getMembers().add(position, member);
                callback.activity.adapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Sends the friend deletion as a POST and, on success, tells other screens through a local
     * broadcast.
     */
    class DeleteFriendTask extends AsyncTask<String, Void, String> {

        private final long academyId;
        private final long deleteId;
        private final long userId;
        private String friendsUrl = PelviriaUtils.mobileBaseUrl + "academies/ajax/friends.php";
        private String actionUrl = PelviriaUtils.mobileBaseUrl + "friends/ajax/actions.php";

        public DeleteFriendTask(long academyId, long userId, long deleteId) {
            this.academyId = academyId;
            this.userId = userId;
            this.deleteId = deleteId;
        }

        @Override
        protected String doInBackground(String... p) {
            String url;
            HashMap<String, String> params = new HashMap<>();
            // An academy id above 0 sends action "deleteFriend" with that acadId to the academy
            // endpoint; otherwise action "6" with acadId "undefined" goes to the personal friends
            // endpoint.
            if (academyId > 0) {
                url = friendsUrl;
                params.put("acadId", String.valueOf(academyId));
                params.put("action", "deleteFriend");
            } else {
                url = actionUrl;
                params.put("acadId", "undefined");
                params.put("action", "6");
            }
            params.put("userId", String.valueOf(userId));
            params.put("deleteId", String.valueOf(deleteId));

            String s = ApiClient.INSTANCE.post(Activity_MemberList.this, url, 1, params, null, true);
            PelviriaUtils.logMessage(s);
            return s;

        }

        @Override
        protected void onPostExecute(String data) {
            Activity_MemberList activity = Activity_MemberList.this;
            try {

                JSONObject json = new JSONObject(data);
                showLoading(false);
                if (data == null) {
                    PelviriaUtils.showNetworkError(activity);
                    return;

                } else if (json.has("error")) {
                    PelviriaUtils.showMessage(activity, json.getString("error"));

                } else {
                    // On success, a local broadcast with action "26" carries the removed id under
                    // "removedFriendId".
                    Intent intent = new Intent(String.valueOf(26));
                    intent.putExtra("removedFriendId", deleteId);
                    LocalBroadcastManager.getInstance(Activity_MemberList.this).sendBroadcast(intent);
                }

            } catch (Exception e) {
                // Any failure while handling the reply, including a reply that is not JSON, is
                // logged and its exception message is shown.
                PelviriaUtils.logException(e);
                PelviriaUtils.showMessage(activity, e.getMessage());
            }

        }

    }
}
