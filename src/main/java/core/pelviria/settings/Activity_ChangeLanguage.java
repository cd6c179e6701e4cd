/*
 * Lets the user choose an interface language. On creation it fetches the current academy's
 * available languages in the background, fills a ListView with them, and reveals the Save button
 * only once the list arrives. Tapping a row makes it the only selected item and records its code,
 * and Save sends that code to the server. On success it clears the app's translations and restarts
 * through Activity_LoggingIn with the "light" flag, finishing this screen. On failure it shows the
 * reported error and re-enables Save.
 */
package core.pelviria.settings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.login.Activity_LoggingIn;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ChangeLanguage extends PelviriaActivity {
    private Activity_ChangeLanguage activity;
    private Application_Pelviria app;
    private ListView languageList;
    private Button saveButton;
    private ProgressBar loadingBar;
    /**
     * Replaced in onCreate by the app's current code, so pressing Save without tapping a row
     * resubmits that code.
     */
    private String selectedCode = "";
    private ArrayList<LanguageItem> languages;
    private LanguageAdapter languageAdapter;

    private ApiResponseParser languageParser;

    private void loadLanguages() {
        // Needs app to be set; onCreate assigns it before calling loadLanguages.
        String url = PelviriaUtils.mobileBaseUrl + "mobile/language.php?action=get_languages&acadId=" + app.getCurrentAcademy().getId();
        new LoadLanguagesTask().execute(url);
    }

    private class LoadLanguagesTask extends AsyncTask<String, Void, ArrayList<LanguageItem>> {

        @Override
        protected void onPreExecute() {
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<LanguageItem> doInBackground(String... params) {
            String json = "";
            // Cancellation is checked only before the request; a cancelled task gets onCancelled
            // instead of onPostExecute.
            if (!isCancelled()) {
                json = ApiClient.INSTANCE.get(activity, params[0], true);
            } else {
                return null;
            }

            // onPostExecute treats a null list as a network error.
            return languageParser.parseLanguageOptions(json);
        }

        @Override
        protected void onPostExecute(ArrayList<LanguageItem> result) {
            loadingBar.setVisibility(View.GONE);
            if (result == null) {
                PelviriaUtils.showNetworkError(activity);
            } else {
                languages = result;
                // Save stays invisible until this point. languages and languageAdapter, which the
                // item-click listener uses, are assigned here, and list rows exist only once this
                // adapter is set.
                saveButton.setVisibility(View.VISIBLE);
                languageAdapter = new LanguageAdapter(activity, languages);
                languageList.setAdapter(languageAdapter);

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    private void saveLanguage() {
        // Only the selected language code is sent with this request.
        String url = PelviriaUtils.mobileBaseUrl + "mobile/language.php?action=set_language&language_code=" + selectedCode;
        new SaveLanguageTask().execute(url);
    }

    private class SaveLanguageTask extends AsyncTask<String, Void, String> {
        String languageCode = null;
        String errorMessage = null;

        @Override
        protected void onPreExecute() {
            // Removing the listener blocks repeat submits while the request runs; only the failure
            // path restores it.
            saveButton.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(String... params) {
            String json = "";
            if (!isCancelled()) {
                json = ApiClient.INSTANCE.get(activity, params[0], true);
            } else {
                return null;
            }

            try {
                JSONObject jsonObject = new JSONObject(json);
                // A reply with an "error" key yields null and keeps its text for onPostExecute.
                // Malformed JSON or a missing "language_code" also yields null but leaves
                // errorMessage null.
                if (jsonObject.has("error")) {
                    errorMessage = jsonObject.getString("error");
                    return null;
                }
                languageCode = jsonObject.getString("language_code");
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
                return null;
            }
            return languageCode;
        }

        @Override
        protected void onPostExecute(String result) {
            loadingBar.setVisibility(View.GONE);
            if (result == null) {
                // Restoring the background and the listener lets the user retry after the message.
                PelviriaUtils.showMessage(activity, PelviriaUtils.translateText(Activity_ChangeLanguage.this, errorMessage));
                saveButton.setBackgroundResource(R.drawable.blue_selector_grey);
                saveButton.setOnClickListener(saveClickListener);
            } else {
                // Finishing after starting Activity_LoggingIn keeps back navigation from returning
                // to the old language screen.
                app.clearTranslations();
                Intent intent = new Intent(getApplicationContext(), Activity_LoggingIn.class);
                Bundle b = new Bundle();
                b.putBoolean("light", true);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Switches to the pressed-state background; a failed save restores blue_selector_grey.
            saveButton.setBackgroundResource(R.drawable.post_button_background_normal2);
            saveLanguage();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        setContentView(R.layout.change_language);

        setToolbarTitle(PelviriaUtils.translateSafe("Change Language"));

        languageList = (ListView) findViewById(ViewIds.lv_language);
        saveButton = (Button) findViewById(ViewIds.btn_save);
        saveButton.setTypeface(PelviriaUtils.typeface);
        saveButton.setText(PelviriaUtils.translateSafe("Save"));
        saveButton.setOnClickListener(saveClickListener);
        saveButton.setVisibility(View.INVISIBLE);

        loadingBar = (ProgressBar) findViewById(ViewIds.loading_bar);

        languageParser = new ApiResponseParser(activity);

        app = (Application_Pelviria) activity.getApplication();
        selectedCode = app.getLanguageCode(false);
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping position 2 of four rows selects item 2 and clears items 0, 1 and 3, so
                // at most one item is ever selected; the adapter is then told to redraw.
                for (int i = 0; i < languages.size(); i++) {
                    if (i == position) {
                        languages.get(i).setSelected(true);
                        selectedCode = languages.get(i).getCode();
                    } else {
                        languages.get(i).setSelected(false);
                    }
                }
                languageAdapter.notifyDataSetChanged();
            }
        });
        // Started last because the task uses app, languageParser, loadingBar and the list view set
        // up above.
        loadLanguages();
    }
}
