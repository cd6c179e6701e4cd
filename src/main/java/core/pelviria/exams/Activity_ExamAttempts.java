/*
 * Loads a user's attempts through ExamHistoryTask and shows them in ExamAttemptsAdapter, which
 * calls back into openDetails, onRestore and onDelete. Every change ends in load: a restore, a
 * delete, or a saved form from Activity_CreateEditAttempt. So the list and settings always come
 * fresh from the server rather than being patched locally. The ids and the dashboard flag are read
 * once in onCreate and sent with every task. Details are fetched on demand, parsed by
 * ExamJsonParser and opened in Activity_QuestionResults.
 */
package core.pelviria.exams;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A member's attempts at an exam (extras "examId", "userId", "myDashboard"), for an admin: open an
 * attempt's details, restore or delete it, edit its points, or add a new attempt.
 */
public class Activity_ExamAttempts extends PelviriaActivity implements ExamAttemptsAdapter.AttemptListener {

	private int academyId, examId;
	private long userId;
	private boolean myDashboard;
	private final ExamAttemptsAdapter adapter = new ExamAttemptsAdapter();
	/**
	 * Null until the first load succeeds; each reload replaces it.
	 */
	private ExamSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		academyId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
		examId = extras.getInt("examId");
		userId = extras.getLong("userId");
		myDashboard = extras.getBoolean("myDashboard");
		setTitle(PelviriaUtils.translateSafe("Attempts"));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// The add button exists only outside the member's own dashboard.
		if (!myDashboard) {
			Button add = new Button(this);
			add.setText(PelviriaUtils.translateSafe("New attempt"));
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Activity_ExamAttempts.this, Activity_CreateEditAttempt.class);
					i.putExtra("action", "new");
					i.putExtra("examId", examId);
					i.putExtra("myDashboard", myDashboard);
					i.putExtra("userId", userId);
					// String.valueOf turns the extra into text whatever its type, since the form
					// reads pointsAll with getString.
					i.putExtra("pointsAll", String.valueOf(extras.get("pointsAll")));
					// If the button is tapped before the first load finishes, this extra is null.
					i.putExtra("settings", settings);
					// onActivityResult matches request code 102 to reload after a save.
					startActivityForResult(i, 102);
				}
			});
			root.addView(add);
		}
		RecyclerView list = new RecyclerView(this);
		list.setLayoutManager(new LinearLayoutManager(this));
		adapter.setup(this, examId, userId, myDashboard);
		adapter.setListener(this);
		// An empty list lets the adapter draw before the first response arrives.
		adapter.setAttempts(new ArrayList<ExamAttempt>());
		root.addView(list);
		setContentView(root);
		list.setAdapter(adapter);
		load();
	}

	private void load() {
		new ExamHistoryTask(new AttemptsLoadCallback<ExamState, Object>() {
			@Override
			public void onSuccess(AsyncTask task, ExamState state) {
				settings = state.getSettings();
				adapter.setSettings(settings);
				adapter.setAttempts(state.getAttempts());
				// The adapter now holds the list from the new ExamState, so a full redraw follows.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(AsyncTask task, Object error) {
				PelviriaUtils.showNetworkError(Activity_ExamAttempts.this);
			}

			@Override
			public void onCancel(AsyncTask task) {
			}
		}, academyId, examId, myDashboard, userId).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 102 && resultCode == RESULT_OK) load();
	}

	@Override
	public void openDetails(ExamAttempt attempt) {
		new AttemptDetailsTask(new AttemptDetailsCallback<String, Object>() {
			@Override
			public void onSuccess(AsyncTask task, String response) {
				try {
					JSONObject results = new JSONObject(response);
					// A response with a "message" key carries no questions, and the user is told
					// details are unavailable.
					if (results.has("message")) {
						PelviriaUtils.showMessage(Activity_ExamAttempts.this, PelviriaUtils.translateSafe("Details are not available"));
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("exam", ExamJsonParser.parseQuestions(results.getJSONArray("questions")));
					bundle.putString("title", PelviriaUtils.translateSafe("Results"));
					startActivity(new Intent(Activity_ExamAttempts.this, Activity_QuestionResults.class).putExtras(bundle));
				} catch (Exception e) {
					PelviriaUtils.logException(e);
				}
			}

			@Override
			public void onFailure(AsyncTask task, Object error) {
				PelviriaUtils.showNetworkError(Activity_ExamAttempts.this);
			}

			@Override
			public void onCancel(AsyncTask task) {
			}
		}, examId, userId, attempt.getAttemptId()).execute();
	}

	@Override
	public void onRestore(ExamAttempt attempt) {
		new RestoreExamAttemptTask(new CategoriesResponse<String, Object>() {
			@Override
			public void onSuccess(AsyncTask task, String data, long attemptId) {
				// The list is reloaded rather than patched, so the restored attempt shows the
				// server's values.
				load();
			}

			@Override
			public void onFailure(AsyncTask task, Object error) {
				PelviriaUtils.showNetworkError(Activity_ExamAttempts.this);
			}

			@Override
			public void onCancel(AsyncTask task) {
			}
		}, academyId, attempt.getAttemptId(), examId, myDashboard, userId).execute();
	}

	@Override
	public void onDelete(ExamAttempt attempt) {
		new DeleteExamAttemptTask(new AttemptDeleteListener<String, Object>() {
			@Override
			public void onSuccess(AsyncTask task, String data, long attemptId) {
				load();
			}

			@Override
			public void onError(AsyncTask task, Object error) {
				PelviriaUtils.showNetworkError(Activity_ExamAttempts.this);
			}

			@Override
			public void onCancel(AsyncTask task) {
			}
		}, academyId, attempt.getAttemptId(), examId, myDashboard, userId).execute();
	}
}
