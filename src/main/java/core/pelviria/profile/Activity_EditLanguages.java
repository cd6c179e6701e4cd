/*
 * Shows the user's languages with their levels in a RecyclerView and saves the adapter's current
 * list. onCreate gives SelectedLanguagesAdapter a copy of the languages and the level choices.
 * SaveTask reads adapter.getLanguages and posts each language's id and level. On success it
 * broadcasts a copy of that list and closes the screen.
 */
package core.pelviria.profile;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Edits the levels of the user's languages and removes languages; the saved list is broadcast to
 * the profile (action 20).
 */
public class Activity_EditLanguages extends PelviriaActivity {

    private SelectedLanguagesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        setupActionBar(PelviriaUtils.translateSafe("Languages"));
        // Copied from the intent's list; if the languages extra is missing, the copy constructor
        // throws here.
        List<Language> languages = new ArrayList<>((List<Language>) getIntent().getSerializableExtra("languages"));
        // The levels are passed as they come, without a copy.
        List<LanguageLevel> levels = (List<LanguageLevel>) getIntent().getSerializableExtra("levels");
        RecyclerView recycler = findViewById(R.id.edit_recycler);
        recycler.setVisibility(View.VISIBLE);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectedLanguagesAdapter(languages, levels, this, recycler);
        recycler.setAdapter(adapter);
        Button save = findViewById(R.id.edit_save);
        save.setText(PelviriaUtils.translateSafe("Save"));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTask(new SaveTask().execute());
            }
        });
    }

    private class SaveTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> body = new HashMap<>();
            body.put("action", "save_languages");
            // The languages are read from the adapter at save time, not from the list given to it
            // in onCreate.
            List<Language> list = adapter.getLanguages();
            for (int i = 0; i < list.size(); i++) {
                body.put("languages[" + i + "][id]", String.valueOf(list.get(i).getId()));
                // The level sent is each language's getCount value, e.g. the first entry fills
                // languages[0][id] and languages[0][level].
                body.put("languages[" + i + "][level]", String.valueOf(list.get(i).getCount()));
            }
            return ApiClient.INSTANCE.post(Activity_EditLanguages.this, PelviriaUtils.mobileBaseUrl + "mobile/profile.php", 1, body, null, true);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (!"success".equals(new JSONObject(s).optString("result"))) throw new Exception();
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(Activity_EditLanguages.this);
                return;
            }
            // Action "20" carries a new ArrayList copy, so later changes to the adapter's list do
            // not change what was broadcast.
            LocalBroadcastManager.getInstance(Activity_EditLanguages.this).sendBroadcast(new Intent(String.valueOf(20))
                    .putExtra("selectedLanguages", (Serializable) new ArrayList<>(adapter.getLanguages())));
            finish();
        }
    }
}
