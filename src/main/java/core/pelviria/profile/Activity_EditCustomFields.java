/*
 * Lists the profile's custom fields in an editable RecyclerView and saves them all at once. The
 * fields arrive as a serialized list in the intent and are copied into fields; that same list is
 * handed to EditCustomFieldsAdapter. SaveTask posts every field's title and value. On success it
 * broadcasts that list back and closes the screen.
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
 * Edits the profile's custom fields; the saved fields are broadcast to the profile (action 28).
 */
public class Activity_EditCustomFields extends PelviriaActivity implements EditCustomFieldsAdapter.OnFieldChangedListener {

    /**
     * One list object is given to the adapter, used to build the save body and put into the
     * broadcast.
     */
    private List<ProfileSummary> fields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        setupActionBar(PelviriaUtils.translateSafe("Edit Profile"));
        // The intent must carry customAttributes; if the extra is missing, the ArrayList copy
        // constructor throws.
        fields = new ArrayList<>((List<ProfileSummary>) getIntent().getSerializableExtra("customAttributes"));
        RecyclerView recycler = findViewById(R.id.edit_recycler);
        recycler.setVisibility(View.VISIBLE);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        EditCustomFieldsAdapter adapter = new EditCustomFieldsAdapter(getSupportFragmentManager(), this);
        adapter.setFields(fields);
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

    @Override
    public void onFieldChanged(ProfileSummary field) {
    }

    private class SaveTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> body = new HashMap<>();
            body.put("action", "save_custom_fields");
            for (int i = 0; i < fields.size(); i++) {
                // Keys are indexed by list position, e.g. the second field becomes
                // fields[1][title] and fields[1][value]; a null description is sent as an empty
                // value.
                body.put("fields[" + i + "][title]", fields.get(i).getTitle());
                body.put("fields[" + i + "][value]", fields.get(i).getDescription() == null ? "" : fields.get(i).getDescription());
            }
            return ApiClient.INSTANCE.post(Activity_EditCustomFields.this, PelviriaUtils.mobileBaseUrl + "mobile/profile.php", 1, body, null, true);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Only a result of "success" counts; anything else, or a reply that cannot be
                // parsed, shows the network error and leaves the screen open.
                if (!"success".equals(new JSONObject(s).optString("result"))) throw new Exception();
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(Activity_EditCustomFields.this);
                return;
            }
            // Action "28" returns the whole field list, cast to Serializable so it can go into the
            // extra.
            LocalBroadcastManager.getInstance(Activity_EditCustomFields.this).sendBroadcast(new Intent(String.valueOf(28))
                    .putExtra("customAttributes", (Serializable) fields));
            finish();
        }
    }
}
