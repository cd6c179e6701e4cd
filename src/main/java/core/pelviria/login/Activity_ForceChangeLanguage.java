/*
 * Makes the user pick a primary language before going on. On first creation, the "languages" array
 * in the intent's "response" JSON fills a LanguageAdapter. Tapping a row calls onLanguageSelected,
 * which stores the choice and enables Save. Save runs a ChangeLanguageTask, which calls back
 * goToLogin on success or goToHome otherwise. The list and the choice survive recreation through
 * the saved-instance bundle, and leaving for home by either path clears the user session first.
 */
package core.pelviria.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.HomeNavigator;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ForceChangeLanguage extends PelviriaActivity implements LanguageAdapter.LanguageSelectListener, LanguageChangeListener {
    private ArrayList<Language> languages;
    /**
     * Null until a row is tapped or a saved choice is restored; it is handed to ChangeLanguageTask
     * when Save is pressed.
     */
    private Language selectedLanguage;

    private TextView infoText;
    private RecyclerView recyclerView;
    private LanguageAdapter adapter;
    private Button saveButton;

    @Override
    public void onLanguageSelected(Language language) {
        saveButton.setEnabled(true);
        selectedLanguage = language;
    }

    @Override
    public void goToHome() {
        // The session is cleared before the home screen opens, the same as when the toolbar home
        // arrow is used.
        PelviriaUtils.clearUserSession(this);

        Intent intent = HomeNavigator.factory.createActivityIntent(this);
        startActivity(intent);
        finish();
    }

    @Override
    public void goToLogin() {
        Intent intent = new Intent(this, Activity_LoggingIn.class);
        // Sent with true to Activity_LoggingIn, and only after the server reported a successful
        // language change.
        intent.putExtra("light", true);

        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force_change_language);
        super.setToolbarTitle(PelviriaUtils.translateText(Application_Pelviria.getInstance(), "Change Language"));
        super.setupActionBar();

        // JSON is parsed only on first creation; after recreation the list and choice come from
        // the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            String jsonStr = getIntent().getStringExtra("response");
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray jsonArr = jsonObj.optJSONArray("languages");
                languages = Language.parseList(jsonArr);
            } catch (JSONException e) {
                PelviriaUtils.clearUserSession(this);
            }
        } else {
            languages = (ArrayList<Language>) savedInstanceState.getSerializable("languages");
            selectedLanguage = (Language) savedInstanceState.getSerializable("selectedLanguage");
        }

        infoText = findViewById(ViewIds.tv_info);
        infoText.setTypeface(PelviriaUtils.typeface);
        infoText.setText(PelviriaUtils.translateText(Application_Pelviria.getInstance(), "Please Select Your Primary Language"));

        recyclerView = findViewById(ViewIds.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LanguageAdapter(this, languages, selectedLanguage, this);
        recyclerView.setAdapter(adapter);

        saveButton = findViewById(ViewIds.btn_save);
        // Save starts disabled on every creation, even when a choice was restored; only a new tap
        // in the list enables it.
        saveButton.setEnabled(false);
        saveButton.setText(PelviriaUtils.translateText(Application_Pelviria.getInstance(), "Save"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current selectedLanguage; this activity is the LanguageChangeListener
                // that receives the result.
                new ChangeLanguageTask(Activity_ForceChangeLanguage.this, selectedLanguage).execute();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The toolbar home arrow clears the session and opens the home screen, just as
            // goToHome does.
            PelviriaUtils.clearUserSession(this);
            Intent startpage = HomeNavigator.factory.createActivityIntent(this);
            startActivity(startpage);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Language is Serializable, so both the list and the choice can be stored here and read
        // back in onCreate.
        bundle.putSerializable("languages", languages);
        bundle.putSerializable("selectedLanguage", selectedLanguage);
    }
}
