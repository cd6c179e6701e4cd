/*
 * Shows the current expiration date and the delete-files choice from the starting intent, and lets
 * the user pick a new date. On save it posts both to the library endpoint through ElementPostTask,
 * whose response arrives in onResult. On failure a network error is shown and the screen stays
 * open. Otherwise the element id, date text and checkbox state are returned with RESULT_OK and the
 * activity finishes.
 */
package core.pelviria.content_library;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import core.pelviria.R;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Sets or clears the expiration date of a library element and whether its files are deleted when
 * it expires; the saved values go back as the result under the same extras.
 */
public class Activity_EditExpirationDate extends PelviriaActivity implements ResultListener {
    public static final int REQUEST_CODE = 2048;
    /**
     * The same keys are read from the starting intent and written to the result.
     */
    public static final String EXTRA_EXPIRATION_DATE = "expiration_date";
    public static final String EXTRA_DELETE_FILES = "delete_files";
    public static final String EXTRA_ELEMENT_ID = "element_id";

    private int elementId;
    private TextView dateView;
    private CheckBox deleteFilesBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_expiration_date);
        setupActionBar(PelviriaUtils.translateSafe("Expiration date"));
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt gives 0 if the id was not passed.
        elementId = extras.getInt(EXTRA_ELEMENT_ID);
        dateView = (TextView) findViewById(R.id.expiration_date_text);
        // An absent date becomes empty text, which shows the hint set below.
        dateView.setText(extras.getString(EXTRA_EXPIRATION_DATE, ""));
        dateView.setHint(PelviriaUtils.translateSafe("No expiration date"));
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the date already shown.
                Calendar now = Calendar.getInstance();
                new DatePickerDialog(Activity_EditExpirationDate.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months start at 0, so month 0 with day 7 is written as
                        // -01-07; the zero padding keeps every date the same width.
                        dateView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        deleteFilesBox = (CheckBox) findViewById(R.id.delete_files_checkbox);
        deleteFilesBox.setText(PelviriaUtils.translateSafe("Delete files when expired"));
        deleteFilesBox.setChecked(extras.getBoolean(EXTRA_DELETE_FILES));
        Button saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setText(PelviriaUtils.translateSafe("Save"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("elementId", String.valueOf(elementId));
                params.put("expirationDate", dateView.getText().toString());
                // Sent as the text "true" or "false".
                params.put("deleteFiles", String.valueOf(deleteFilesBox.isChecked()));
                addTask(new ElementPostTask("mobile/library.php?action=setExpirationDate", params, Activity_EditExpirationDate.this).execute());
            }
        });
    }

    @Override
    public void onResult(String result) {
        // Any response containing "error" counts as failure; the activity stays open so Save can
        // be pressed again.
        if (result == null || result.contains("error")) {
            PelviriaUtils.showNetworkError(this);
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_ELEMENT_ID, elementId);
        // The date and checkbox are read from the views again when the response arrives.
        data.putExtra(EXTRA_EXPIRATION_DATE, dateView.getText().toString());
        data.putExtra(EXTRA_DELETE_FILES, deleteFilesBox.isChecked());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
