/*
 * Shows the proficiency levels of one skill as a plain list. It takes the skill and member ids
 * from the launching intent and fetches the levels in a background task. The academy id comes from
 * the application's current academy, not from the intent. When the response arrives, each level is
 * added as a two-line text; any parse failure shows the network error instead.
 */
package core.pelviria.skillsManualAssessment.proficiencyLevels;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The proficiency levels of one skill, each with what it means, for the member being assessed.
 */
public class Activity_ProficiencyLevels extends PelviriaActivity {

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        // Starts empty and is filled only after the response comes back.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        setContentView(listView);
        setupActionBar(PelviriaUtils.translateSafe("Proficiency Levels"));
        Bundle extras = getIntent().getExtras();
        // The intent must carry skillId as an int and userId as a long. getInt and getLong give 0
        // when a key is missing.
        addTask(new LoadLevelsTask(extras.getInt("skillId"), extras.getLong("userId")).execute());
    }

    private class LoadLevelsTask extends AsyncTask<Void, Void, String> {
        private final int skillId;
        private final long userId;

        LoadLevelsTask(int skillId, long userId) {
            this.skillId = skillId;
            this.userId = userId;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The academy is read on the background thread, so it is whatever is current when the
            // task runs.
            String url = PelviriaUtils.mobileBaseUrl + "talentManagement/ajax/manual.php?action=getProficiencyLevels&acadId="
                    + Application_Pelviria.getInstance().getCurrentAcademy().getId() + "&userId=" + userId + "&skillId=" + skillId;
            return ApiClient.INSTANCE.get(getApplication(), url, true);
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                // A response without a levels array, or one that isn't JSON, lands in the catch
                // and shows the network error. Levels already added before a failing entry stay in
                // the list.
                JSONArray levels = new JSONObject(response).getJSONArray("levels");
                for (int i = 0; i < levels.length(); i++) {
                    JSONObject level = levels.getJSONObject(i);
                    // optString gives an empty string for a missing title or description, so the
                    // line still appears.
                    adapter.add(level.optString("title") + "\n" + level.optString("description"));
                }
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(Activity_ProficiencyLevels.this);
            }
        }
    }
}
