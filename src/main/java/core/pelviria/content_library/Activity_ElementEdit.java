/*
 * Prefills two text fields from the starting intent. On save it posts the element id, title and
 * description to the library endpoint with ElementPostTask. The response comes back through
 * onResult, which either shows a network error and keeps the screen open, or returns the edited
 * text and finishes.
 */
package core.pelviria.content_library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import core.pelviria.R;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

/**
 * Edits the title and description of a library element; on save the new values go back as the
 * result ("id", "title", "description").
 */
public class Activity_ElementEdit extends PelviriaActivity implements ResultListener {
    private int elementId;
    private EditText titleField;
    private EditText descriptionField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_element_edit);
        setupActionBar(PelviriaUtils.translateSafe("Edit"));
        Bundle extras = getIntent().getExtras();
        // Read under "element_id" but returned under "id", so the caller must read the result with
        // the other key.
        elementId = extras.getInt("element_id");
        titleField = (EditText) findViewById(R.id.title_edit_text);
        descriptionField = (EditText) findViewById(R.id.description_edit_text);
        // A missing title or description sets null, which leaves the field empty.
        titleField.setText(extras.getString("title"));
        descriptionField.setText(extras.getString("description"));
        Button saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setText(PelviriaUtils.translateSafe("Save"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("elementId", String.valueOf(elementId));
                params.put("title", titleField.getText().toString());
                params.put("description", descriptionField.getText().toString());
                addTask(new ElementPostTask("mobile/library.php?action=editElement", params, Activity_ElementEdit.this).execute());
            }
        });
    }

    @Override
    public void onResult(String result) {
        // Any response containing "error" is treated like no response at all.
        if (result == null || result.contains("error")) {
            PelviriaUtils.showNetworkError(this);
            return;
        }
        Intent data = new Intent();
        data.putExtra("id", elementId);
        // Values are taken from the fields at response time.
        data.putExtra("title", titleField.getText().toString());
        data.putExtra("description", descriptionField.getText().toString());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
