/*
 * Shows the user's academies as a single-choice list and marks the one whose id matches the saved
 * "landing" preference. Tapping a row writes that academy's id to the preference at once. A
 * background task then posts the same id to the server. Row positions and academy positions match
 * because the names are built from the same list, in the same order.
 */
package core.pelviria.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import core.pelviria.Academy;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks the academy the app opens on after log-in. The choice is saved on the server and kept in
 * the "landing" preference that the log-in writes.
 */
public class Activity_LandingPage extends PelviriaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView listView = new ListView(this);
        setContentView(listView);
        setupActionBar(PelviriaUtils.translateSafe("Choose your default Academy"));

        // Row i of the list is academies.get(i), because names is filled from this list in order.
        final List<Academy> academies = Application_Pelviria.getInstance().getAcademies();
        List<String> names = new ArrayList<>();
        for (Academy academy : academies) names.add(academy.getName());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // Without a saved value this is 0, so no row is checked unless an academy has id 0.
        int landing = PelviriaUtils.getAuthPrefs(this).getInt("landing", 0);
        // Every row whose id matches is checked. In single-choice mode each check replaces the
        // previous one, so the last match stays checked.
        for (int i = 0; i < academies.size(); i++)
            if (academies.get(i).getId() == landing) listView.setItemChecked(i, true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes academies directly, because the adapter's names follow its
                // order.
                int academyId = academies.get(position).getId();
                // The preference is written locally before the server request and does not wait
                // for it, so the new choice holds on this device even if the post fails.
                PelviriaUtils.getAuthPrefs(Activity_LandingPage.this).edit().putInt("landing", academyId).apply();
                new SaveLandingTask().execute(String.valueOf(academyId));
            }
        });
    }

    /**
     * Static, so it holds no reference to the activity. There is no onPostExecute, so the server's
     * reply is ignored.
     */
    private static class SaveLandingTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("action", "set_landing_page");
            postParams.put("landingpage", params[0]);
            // Uses the application instance rather than the activity, because the task has no
            // reference to the activity.
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "mobile/settings.php?", 1, postParams, null, true);
        }
    }
}
