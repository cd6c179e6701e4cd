/*
 * Builds the attempt form in code, prefilled from the intent's pointsAll, pointsGet and comment
 * extras. On Save it parses the points and starts EditExamAttemptPointsTask or NewAttemptTask with
 * the current academy, exam, user and dashboard flag. The extras bundle is read in onCreate and
 * again inside the click listener, so it must be present when the activity starts. Success ends
 * the screen through done. A network error only shows a message and keeps the form open for
 * another try, and cancellation does nothing.
 */
package core.pelviria.exams;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * An admin's form for an attempt (extra "action": "edit" an attempt's points and comment, or add a
 * "new" attempt with them). Saving sends the request and returns RESULT_OK.
 */
public class Activity_CreateEditAttempt extends PelviriaActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle extras = getIntent().getExtras();
		// Only the exact action "edit" selects editing; any other value, or a missing action,
		// makes a new attempt.
		final boolean edit = "edit".equals(extras.getString("action"));
		final int academyId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
		setTitle(PelviriaUtils.translateSafe(edit ? "Edit attempt" : "New attempt"));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = PelviriaUtils.dpToPixels(16);
		root.setPadding(padding, padding, padding, padding);
		TextView pointsLabel = new TextView(this);
		// Without pointsAll the maximum in the label is left blank.
		pointsLabel.setText(PelviriaUtils.translateSafe("Points") + " (" + PelviriaUtils.translateSafe("out of") + " " + extras.getString("pointsAll", "") + ")");
		root.addView(pointsLabel);
		final EditText points = new EditText(this);
		// The number keyboard limits typing to digits, but an empty field still reaches parseInt
		// below.
		points.setInputType(InputType.TYPE_CLASS_NUMBER);
		points.setText(extras.getString("pointsGet", ""));
		root.addView(points);
		final EditText comment = new EditText(this);
		comment.setHint(PelviriaUtils.translateSafe("Comment"));
		comment.setText(extras.getString("comment", ""));
		root.addView(comment);
		Button save = new Button(this);
		save.setText(PelviriaUtils.translateSafe("Save"));
		root.addView(save);
		setContentView(root);

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int newPoints;
				try {
					// Empty text, or a value past the int range such as 3000000000, throws here;
					// the user gets a prompt and no request is sent.
					newPoints = Integer.parseInt(points.getText().toString());
				} catch (NumberFormatException e) {
					PelviriaUtils.showMessage(Activity_CreateEditAttempt.this, PelviriaUtils.translateSafe("Enter the points"));
					return;
				}
				int examId = extras.getInt("examId");
				boolean myDashboard = extras.getBoolean("myDashboard");
				long userId = extras.getLong("userId");
				if (edit) {
					new EditExamAttemptPointsTask(new EditAttemptCallback<String, Object>() {
						@Override
						public void onSuccess(AsyncTask task, String data) {
							done();
						}

						@Override
						public void onError(AsyncTask task, Object error) {
							PelviriaUtils.showNetworkError(Activity_CreateEditAttempt.this);
						}

						@Override
						public void onCancel(AsyncTask task) {
						}
					}, academyId, extras.getLong("attemptId"), comment.getText().toString(), examId, myDashboard, newPoints, userId).execute();
				} else {
					new NewAttemptTask(new CreateAttemptCallback<String, Object>() {
						@Override
						public void onSuccess(AsyncTask task, String data) {
							done();
						}

						@Override
						public void onFailure(AsyncTask task, Object error) {
							PelviriaUtils.showNetworkError(Activity_CreateEditAttempt.this);
						}

						@Override
						public void onCancel(AsyncTask task) {
						}
					}, academyId, examId, comment.getText().toString(), myDashboard, newPoints, userId).execute();
				}
			}
		});
	}

	/**
	 * Activity_ExamAttempts checks for RESULT_OK, under request code 102, before it reloads its
	 * list.
	 */
	private void done() {
		setResult(RESULT_OK);
		finish();
	}
}
