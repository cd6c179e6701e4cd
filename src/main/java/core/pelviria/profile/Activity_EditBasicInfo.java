/*
 * Shows one edit form for the basic profile fields, fills it from the intent extras, and saves it
 * in two network steps. onCreate fills the inputs, hides the ones the intent does not allow, and
 * starts CountriesTask. CountriesTask fetches the country list, fills the spinner and selects the
 * user's current country. The Save button runs SaveTask, which posts all four values; on a success
 * reply it broadcasts them and closes the screen. The countries list is shared state: it must be
 * loaded before a save, and selectedCountry reads it by spinner position.
 */
package core.pelviria.profile;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.R;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Edits the user's name, surname, country and short bio, each only where allowed; the saved values
 * are broadcast to the profile (actions 21 and 22).
 */
public class Activity_EditBasicInfo extends PelviriaActivity {

    /**
     * These inputs are read twice: when SaveTask builds the request and again when onPostExecute
     * broadcasts the result.
     */
    private EditText nameInput, surnameInput, bioInput;
    private Spinner countrySpinner;
    /**
     * Starts empty and CountriesTask replaces it whole; its order matches the spinner's rows, and
     * selectedCountry depends on that.
     */
    private ArrayList<Country> countries = new ArrayList<>();
    /**
     * The user's current country id from the intent, or -1 when the extra is absent; it is used
     * only to pick the first spinner row.
     */
    private int countryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        setupActionBar(PelviriaUtils.translateSafe("Edit Profile"));
        Intent in = getIntent();
        countryId = in.getIntExtra("country_id", -1);
        nameInput = findViewById(R.id.edit_first);
        surnameInput = findViewById(R.id.edit_second);
        bioInput = findViewById(R.id.edit_third);
        countrySpinner = findViewById(R.id.edit_spinner);
        nameInput.setText(in.getStringExtra("name"));
        nameInput.setHint(PelviriaUtils.translateSafe("Name"));
        surnameInput.setText(in.getStringExtra("surname"));
        surnameInput.setHint(PelviriaUtils.translateSafe("Surname"));
        bioInput.setText(in.getStringExtra("bio"));
        bioInput.setHint(PelviriaUtils.translateSafe("Short Bio"));
        // Name and surname share one permission; hidden inputs still hold the intent's text, so
        // SaveTask sends that text unchanged.
        boolean canEditName = in.getBooleanExtra("canEditName", false);
        nameInput.setVisibility(canEditName ? View.VISIBLE : View.GONE);
        surnameInput.setVisibility(canEditName ? View.VISIBLE : View.GONE);
        bioInput.setVisibility(in.getBooleanExtra("canEditBio", false) ? View.VISIBLE : View.GONE);
        // The spinner always shows, but it can be changed only when canEditCountry is true; a
        // disabled spinner still saves the country selected at load.
        countrySpinner.setVisibility(View.VISIBLE);
        countrySpinner.setEnabled(in.getBooleanExtra("canEditCountry", false));
        Button save = findViewById(R.id.edit_save);
        save.setText(PelviriaUtils.translateSafe("Save"));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the countries have loaded, a save would send the fallback id -1, so a
                // click reloads them instead and the user must press Save again.
                if (countries.isEmpty()) {
                    addTask(new CountriesTask().execute());
                    return;
                }
                addTask(new SaveTask().execute());
            }
        });
        // First load of the countries; if it fails, the user sees the network error and the
        // spinner stays empty.
        addTask(new CountriesTask().execute());
    }

    /**
     * Maps the spinner position to the loaded country; with no selection (position -1) or a
     * position past the list, it returns a new Country whose id is -1.
     */
    private Country selectedCountry() {
        int position = countrySpinner.getSelectedItemPosition();
        return position >= 0 && position < countries.size() ? countries.get(position) : new Country();
    }

    private class CountriesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return ApiClient.INSTANCE.get(Activity_EditBasicInfo.this, PelviriaUtils.mobileBaseUrl + "mobile/profile.php?action=get_countries", true);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // If anything fails here (no reply, invalid JSON or no countries array), the
                // assignment never happens, so the old list and spinner stay as they were.
                countries = getSession().parseCountries(new JSONObject(s).getJSONArray("countries"));
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(Activity_EditBasicInfo.this);
                return;
            }
            ArrayList<String> names = new ArrayList<>();
            // Defaults to the first row; the loop keeps the last index whose id equals countryId.
            // For example, countryId 7 found at index 3 selects row 3, and no match leaves row 0.
            int selected = 0;
            for (int i = 0; i < countries.size(); i++) {
                names.add(countries.get(i).getName());
                if (countries.get(i).getId() == countryId) selected = i;
            }
            countrySpinner.setAdapter(new ArrayAdapter<>(Activity_EditBasicInfo.this, android.R.layout.simple_spinner_dropdown_item, names));
            countrySpinner.setSelection(selected);
        }
    }

    private class SaveTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> body = new HashMap<>();
            body.put("action", "save_basic_info");
            body.put("name", nameInput.getText().toString());
            body.put("surname", surnameInput.getText().toString());
            // Sends the id of the selected row as a decimal string, e.g. a row whose country id is
            // 7 sends "7".
            body.put("country_id", String.valueOf(selectedCountry().getId()));
            body.put("bio", bioInput.getText().toString());
            return ApiClient.INSTANCE.post(Activity_EditBasicInfo.this, PelviriaUtils.mobileBaseUrl + "mobile/profile.php", 1, body, null, true);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // A reply counts only when its result field is exactly "success"; any other value,
                // or a parse exception, shows the network error and keeps the screen open for
                // another try.
                if (!"success".equals(new JSONObject(s).optString("result"))) throw new Exception();
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(Activity_EditBasicInfo.this);
                return;
            }
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(Activity_EditBasicInfo.this);
            // Action "21" carries name, surname and country; selectedCountry is read again here,
            // so it reflects the spinner when the result arrives, not when the request was sent.
            manager.sendBroadcast(new Intent(String.valueOf(21))
                    .putExtra("name", nameInput.getText().toString())
                    .putExtra("surname", surnameInput.getText().toString())
                    .putExtra("country_name", selectedCountry().getName())
                    .putExtra("country_id", selectedCountry().getId()));
            // The bio goes out in its own broadcast under action "22", even when the bio input is
            // hidden.
            manager.sendBroadcast(new Intent(String.valueOf(22)).putExtra("bio", bioInput.getText().toString()));
            // Closes only after both broadcasts have been sent.
            finish();
        }
    }
}
