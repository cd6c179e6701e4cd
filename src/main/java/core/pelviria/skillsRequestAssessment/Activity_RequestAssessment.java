/*
 * Sends one assessment request for the members passed in the intent, along with an optional
 * message. onCreate builds the whole layout in code and lists the members' names joined by commas.
 * The button disables itself and starts RequestTask, which posts the academy id, the message and
 * indexed user ids. A null response re-enables the button and shows the network error; anything
 * else ends the screen with RESULT_OK.
 */
package core.pelviria.skillsRequestAssessment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.pelviria.skillsRequestAssessment.selectMember.Employee;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Asks the picked members for an assessment, with an optional message. On success the screen
 * closes with RESULT_OK, so the member list reloads.
 */
public class Activity_RequestAssessment extends PelviriaActivity {

    private ArrayList<Employee> employees;
    private long academyId;
    private EditText messageText;
    private Button requestButton;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry an "employees" ArrayList; each entry provides a name for display
        // and an id for the request.
        employees = (ArrayList<Employee>) getIntent().getSerializableExtra("employees");
        // Falls back to 0 when no academyId was passed.
        academyId = getIntent().getLongExtra("academyId", 0L);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        StringBuilder names = new StringBuilder();
        for (Employee employee : employees)
            names.append(names.length() > 0 ? ", " : "").append(employee.name);
        TextView namesText = new TextView(this);
        namesText.setText(names);
        messageText = new EditText(this);
        messageText.setHint(PelviriaUtils.translateSafe("Message"));
        requestButton = new Button(this);
        requestButton.setText(PelviriaUtils.translateSafe("Request Assessment"));
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a second tap can't send a duplicate while the request is
                // pending. Only a failure turns it back on.
                requestButton.setEnabled(false);
                new RequestTask().execute();
            }
        });
        layout.addView(namesText);
        layout.addView(messageText);
        layout.addView(requestButton);
        setContentView(layout);
        setupActionBar(PelviriaUtils.translateSafe("Request Assessment"));
    }

    private class RequestTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String, String> params = new HashMap<>();
            params.put("acadId", String.valueOf(academyId));
            // The message is read when the task runs, so text typed after the tap is still sent.
            params.put("message", messageText.getText().toString());
            // Each id gets its own indexed key: two members give userIds[0] and userIds[1].
            for (int i = 0; i < employees.size(); i++)
                params.put("userIds[" + i + "]", String.valueOf(employees.get(i).id));
            return ApiClient.INSTANCE.post(getApplication(), PelviriaUtils.mobileBaseUrl + "talentManagement/ajax/manual.php?action=requestAssessment", 1, params, null, true);
        }

        @Override
        protected void onPostExecute(String response) {
            // Only null counts as failure. Any non-null response closes the screen as a success.
            if (response == null) {
                requestButton.setEnabled(true);
                PelviriaUtils.showNetworkError(Activity_RequestAssessment.this);
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
