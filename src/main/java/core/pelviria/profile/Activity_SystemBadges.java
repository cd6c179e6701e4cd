/*
 * Shows a user's badges, either system badges or game badges for an academy, chosen by the "games"
 * extra. onResume starts a LoadBadgesTask once unless a list was restored. The task picks one of
 * two profile.php requests and returns the raw text, and onPostExecute parses a top-level JSON
 * array into GameBadge items using the same mode. A "how to" click opens Activity_HowToEarnCredits
 * with the game id.
 */
package core.pelviria.profile;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class Activity_SystemBadges extends PelviriaActivity implements BadgeLevelAdapter.OnHowToClickListener {

    /**
     * Null means not yet loaded; it is restored from the "level" key.
     */
    private ArrayList<GameBadge> badges;
    private long userId;
    /**
     * -1 when the key is absent, which makes the games request use the current academy at load
     * time.
     */
    private long acadId;
    private RecyclerView recyclerView;
    private BadgeLevelAdapter adapter;
    private boolean gamesMode;
    private ProgressBar loader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_badges);


        restoreState(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);

        if (gamesMode)
            setupToolbar(PelviriaUtils.translateSafe("Game Badges"));
        else
            setupToolbar(PelviriaUtils.translateSafe("System Badges"));

        loader = (ProgressBar) findViewById(ViewIds.loader);

        recyclerView = (RecyclerView) findViewById(ViewIds.recycler);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BadgeLevelAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A restored list is shown without a network request.
        if (badges != null) {
            adapter.setItems(badges);
            adapter.notifyDataSetChanged();
        } else {
            badges = new ArrayList<>();
            // An empty list is set before the load so a second resume does not start another task.
            showLoading(true);
            AsyncTask loader = new Activity_SystemBadges.LoadBadgesTask(userId, acadId);
            addTask(loader.execute(new String[0]));
        }
    }

    private void showLoading(boolean loading) {
        loader.setVisibility(loading ? View.VISIBLE : View.GONE);
    }


    @SuppressWarnings("unchecked")
    private void restoreState(Bundle bundle) {
        // Missing keys give a null list, user id 0, academy -1 and system-badge mode.
        badges = (ArrayList<GameBadge>) bundle.getSerializable("level");
        userId = bundle.getLong("userId");
        acadId = bundle.getLong("acadId", -1);
        gamesMode = bundle.getBoolean("games", false);
    }

    private void showBadges(ArrayList<GameBadge> values) {
        this.badges = values;
        adapter.setItems(values);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // An empty list is also what onResume sets while the load runs, so it is not kept and a
        // recreation loads again.
        if (badges != null && !badges.isEmpty()) outState.putSerializable("level", badges);
        outState.putLong("userId", userId);
        outState.putLong("acadId", acadId);
        outState.putBoolean("games", gamesMode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        // Unlike the one-argument version, this writes the list even when it is empty or null.
        outState.putSerializable("level", badges);
        outState.putLong("userId", userId);
        outState.putLong("acadId", acadId);
        outState.putBoolean("games", gamesMode);
    }

    @Override
    public void onHowToClick(long gameId) {
        Intent intent = new Intent(Activity_SystemBadges.this, Activity_HowToEarnCredits.class);
        intent.putExtra("gameId", gameId);
        startActivity(intent);
    }

    private class LoadBadgesTask extends AsyncTask<String, Void, String> {
        private final long userId;
        private final long acadId;

        public LoadBadgesTask(long userId, long acadId) {
            this.userId = userId;
            this.acadId = acadId;
        }

        @Override
        protected String doInBackground(String... p) {

            String s;
            String service;
            if (gamesMode) {
                // For example, acadId -1 with current academy 12 sends
                // "...action=get_badges_games&userId=...&acadId=12".
                long acadId = this.acadId == -1 ? Application_Pelviria.getInstance().getCurrentAcademy().getId() : this.acadId;
                service = PelviriaUtils.mobileBaseUrl + "mobile/profile.php?action=get_badges_games&userId=" + userId + "&acadId=" + acadId;
            } else {
                service = PelviriaUtils.mobileBaseUrl + "mobile/profile.php?action=get_badges_system&userId=" + userId;
            }
            s = ApiClient.INSTANCE.get(Activity_SystemBadges.this, service, true);
            PelviriaUtils.logMessage(s);
            return s;
        }

        @Override
        protected void onPostExecute(String data) {
            Activity_SystemBadges activity = Activity_SystemBadges.this;
            try {
                ArrayList<GameBadge> list = new ArrayList<>();
                // The response must be a bare JSON array; any parse failure falls through to the
                // catch, which logs it and shows a network error.
                JSONArray ja = new JSONArray(data);
                for (int i = 0; i < ja.length(); i++) {
                    list.add(GameBadge.parse(ja.getJSONObject(i), gamesMode));
                }
                // showBadges replaces the list rather than appending, so the saved list always
                // matches what is shown.
                showBadges(list);
                showLoading(false);
                if (data == null) {
                    PelviriaUtils.showNetworkError(activity);
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(activity);
            }
        }

        @Override
        protected void onCancelled() {
            // Hides the spinner so a cancelled load does not leave it spinning.
            showLoading(false);
            super.onCancelled();
        }
    }

}
