/*
 * Lets the user pick a new date for a post and sends it to the wall endpoint. The text view holds
 * the date, first from the "publishingDate" extra and then from the picker. The save button sends
 * whatever the view shows at that moment. The background task posts it and, on a reply without an
 * error, sets RESULT_OK and closes; otherwise the screen stays open and shows a network error.
 */
package core.pelviria.wall;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import core.pelviria.R;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Changes the publishing date of a scheduled post ("postId", "groupId", "publishingDate");
 * RESULT_OK makes the wall reload.
 */
public class Activity_EditPublishingDate extends PelviriaActivity {
    private TextView dateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_publishing_date);
        setupActionBar(PelviriaUtils.translateSafe("Publishing date"));
        final Bundle extras = getIntent().getExtras();
        dateView = (TextView) findViewById(R.id.publishing_date_text);
        // A missing extra shows an empty date, which is sent as is if the user saves without
        // picking one.
        dateView.setText(extras.getString("publishingDate", ""));
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts at today's date from the device calendar, not at the shown
                // date.
                Calendar now = Calendar.getInstance();
                new DatePickerDialog(Activity_EditPublishingDate.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, so a picked month 11, day 3 is written
                        // as "-12-03". Locale.US keeps the digits ASCII and zero-padded.
                        dateView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        Button saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setText(PelviriaUtils.translateSafe("Save"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // getInt gives 0 when the extra is absent.
                params.put("postId", String.valueOf(extras.getInt("postId")));
                params.put("groupId", String.valueOf(extras.getInt("groupId")));
                params.put("date", dateView.getText().toString());
                // The task is handed to addTask from PelviriaActivity once it has started.
                addTask(new SaveTask().execute(params));
            }
        });
    }

    private class SaveTask extends AsyncTask<HashMap<String, String>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            // Runs off the main thread; params[0] is the map built in onClick.
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "stream/wall.php?type=editPublishDate", 1, params[0], null, true);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null reply, or any reply whose text contains "error" anywhere, counts as a
            // failure. The screen stays open so the user can try again.
            if (result == null || result.contains("error")) {
                PelviriaUtils.showNetworkError(Activity_EditPublishingDate.this);
                return;
            }
            // The result is set before finish so the caller receives it.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
