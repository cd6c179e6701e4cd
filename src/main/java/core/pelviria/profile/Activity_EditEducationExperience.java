/*
 * Edits one entry of the education or experience list, or appends a new one, and sends its three
 * texts to the server. onCreate copies the list from the intent and sets position to the entry
 * being edited; a new entry is appended first. It then fills the inputs from that entry. SaveTask
 * posts the texts together with the position. Only after a success reply are the texts written
 * into the entry, and the whole list is broadcast under the action equal to type.
 */
package core.pelviria.profile;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
 * Adds an education (type 24) or experience (type 25) entry, or edits the one at "position": its
 * three texts (school, degree, description, or company, title, notes); the saved list is broadcast
 * to the profile under the type's action.
 */
public class Activity_EditEducationExperience extends PelviriaActivity {

    /**
     * 24 means education and 25 experience; type picks the hints, the save action, the class each
     * element is cast to and the broadcast action.
     */
    private int type;
    /**
     * Index into list of the entry being edited; after onCreate it always points at an existing
     * element, because a new entry is appended and position is set to the last index.
     */
    private int position;
    private List<Object> list;
    private EditText nameInput, titleInput, notesInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        Intent in = getIntent();
        type = in.getIntExtra("type", 24);
        setupActionBar(PelviriaUtils.translateSafe(type == 24 ? "Education" : "Experience"));
        // The intent must carry list; if it is missing, the copy constructor throws.
        list = new ArrayList<>((List<Object>) in.getSerializableExtra("list"));
        // An add request ignores any position extra; an edit without a position also takes the add
        // path.
        position = in.getBooleanExtra("add", false) ? -1 : in.getIntExtra("position", -1);
        if (position == -1) {
            // The appended element is the intent's object extra. For example, a list of 3 entries
            // becomes 4 and position becomes 3, which is also the position sent to the server.
            list.add(in.getSerializableExtra("object"));
            position = list.size() - 1;
        }
        nameInput = findViewById(R.id.edit_first);
        titleInput = findViewById(R.id.edit_second);
        notesInput = findViewById(R.id.edit_third);
        nameInput.setVisibility(View.VISIBLE);
        titleInput.setVisibility(View.VISIBLE);
        notesInput.setVisibility(View.VISIBLE);
        nameInput.setHint(PelviriaUtils.translateSafe(type == 24 ? "School" : "Company"));
        titleInput.setHint(PelviriaUtils.translateSafe(type == 24 ? "Degree" : "Title"));
        notesInput.setHint(PelviriaUtils.translateSafe(type == 24 ? "Description" : "Notes"));
        // The record fields that the parser fills and the adapter shows: education keeps the school
        // in label, the degree in title and the description in type; experience keeps the company
        // in name, the title in email and the notes in title.
        Object item = list.get(position);
        if (type == 24) {
            // The casts need ProfileRecord elements for type 24 and ProfileSummary2 otherwise; any
            // other element makes onCreate throw ClassCastException.
            ProfileRecord record = (ProfileRecord) item;
            nameInput.setText(record.getLabel());
            titleInput.setText(record.getTitle());
            notesInput.setText(record.getType());
        } else {
            ProfileSummary2 summary = (ProfileSummary2) item;
            nameInput.setText(summary.getName());
            titleInput.setText(summary.getEmail());
            notesInput.setText(summary.getTitle());
        }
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
            body.put("action", type == 24 ? "save_education" : "save_experience");
            // Sent as a decimal string; for a new entry it equals the list size before the append.
            body.put("position", String.valueOf(position));
            body.put("name", nameInput.getText().toString());
            body.put("title", titleInput.getText().toString());
            body.put("notes", notesInput.getText().toString());
            return ApiClient.INSTANCE.post(Activity_EditEducationExperience.this, PelviriaUtils.mobileBaseUrl + "mobile/profile.php", 1, body, null, true);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (!"success".equals(new JSONObject(s).optString("result"))) throw new Exception();
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(Activity_EditEducationExperience.this);
                return;
            }
            // The entry changes only after success, so a failed save leaves the list as it came
            // in.
            Object item = list.get(position);
            if (type == 24) {
                ProfileRecord record = (ProfileRecord) item;
                record.setLabel(nameInput.getText().toString());
                record.setTitle(titleInput.getText().toString());
                record.setType(notesInput.getText().toString());
            } else {
                ProfileSummary2 summary = (ProfileSummary2) item;
                summary.setName(nameInput.getText().toString());
                summary.setEmail(titleInput.getText().toString());
                summary.setTitle(notesInput.getText().toString());
            }
            // The action string is the type itself, "24" or "25", and the extra carries the full
            // list, including any appended entry.
            LocalBroadcastManager.getInstance(Activity_EditEducationExperience.this).sendBroadcast(new Intent(String.valueOf(type))
                    .putExtra("list", (Serializable) list));
            finish();
        }
    }
}
