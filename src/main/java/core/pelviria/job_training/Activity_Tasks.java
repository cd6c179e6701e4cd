/*
 * Shows the tasks of one job training, either for the signed-in user or for a viewed member, and
 * lets the user upload, download and clear task files. onCreate reads its state from intent extras
 * or saved state, fills the member header and starts LoadTasksTask, whose result feeds a
 * JobTrainingTaskAdapter. An upload goes from the file picker through onActivityResult to
 * UploadManager; onCompleted then starts UploadFileTask, which registers the file with the server
 * and calls checkTask, and CheckTaskTask reloads the list. pendingTasks links each running
 * transfer to its TrainingTask, while pendingTask and pendingFile carry a task across the picker
 * and the permission prompt.
 */
package core.pelviria.job_training;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.LibraryItem2;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.FileUtils;
import core.pelviria.utils.ImageLoader;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.ScaledImageView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.UploadManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class Activity_Tasks extends PelviriaActivity implements AlertDialogFragment.OnAlertButtonListener, JobTrainingTaskAdapter.TaskActionListener, UploadManager.TransferCallback {
	
	// Data
	private SharedPreferences authPrefs;
	/**
	 * Last list loaded from the server; allTasksCompleted and onProgress read it.
	 */
	private ArrayList<TrainingTask> tasks;
	private ExpandableListView expandableList;
	private JobTrainingTaskAdapter adapter;
	private int trainingId;
	private String trainingTitle;
	private long courseId;
	/**
	 * Trainee whose tasks are shown, or null when the list belongs to the signed-in user.
	 */
	public TrainingRecord member;
	/**
	 * Passed to the adapter only when it is built in the trainee form.
	 */
	private boolean canSeeEvaluation;
	/**
	 * Task chosen in onUploadTask, held until the picker returns a file.
	 */
	TrainingTask pendingTask;
	private ApiResponseParser taskParser;
	
	// Layout
	private ProgressBar progressBar;
	private RelativeLayout memberRow;
	private ImageLoader imageLoader;
	private ScaledImageView profileImage;
	private TextView nameView;
	private TextView dateView;
	private TextView statusView;
	private boolean traineeRole;
	private String actionBarTitle;
	
	/**
	 * Task whose download waits for the storage permission answer.
	 */
	private TrainingTask pendingFile;
	/**
	 * Maps the getTotal value of each upload item to the task it uploads for; filled in
	 * onActivityResult, read in onProgress, cleared in onCompleted and walked in onBackPressed.
	 */
	SparseArray<TrainingTask> pendingTasks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		imageLoader =  new ImageLoader(this, true);
		authPrefs = getSharedPreferences("pelviriaAuth", MODE_PRIVATE);
		
		pendingTasks = new SparseArray<TrainingTask>();
		
		if (savedInstanceState != null) {
			traineeRole = savedInstanceState.getBoolean("traineeRole");
			trainingId = savedInstanceState.getInt("trainingId");
			trainingTitle = savedInstanceState.getString("trainingTitle");
			member = (TrainingRecord)savedInstanceState.getSerializable("member");
			
			// Viewing one's own record counts as the trainee role whatever the saved flag said;
			// this needs a numeric user id stored under userid in the auth preferences.
			if (member != null && member.getId() == Long.parseLong(authPrefs.getString("userid", "")))
				traineeRole = true;
			
			// The evaluation flag is only read for trainees and stays false otherwise. It is
			// saved with the instance state and read back after recreation.
			if (traineeRole) {
				canSeeEvaluation = savedInstanceState.getBoolean("canseeevaluation");
			}
			
			actionBarTitle = savedInstanceState.getString("action_bar_title");
			courseId = savedInstanceState.getLong("courseId");
		} else {
			traineeRole = getIntent().getExtras().getBoolean("traineeRole");
			trainingId = getIntent().getExtras().getInt("trainingId");
			trainingTitle = getIntent().getExtras().getString("trainingTitle");
			
			// An unreadable member extra is treated as no member, which lists the signed-in user's
			// own tasks.
			try {
				member = (TrainingRecord)getIntent().getExtras().getSerializable("member");
			} catch (Exception e) {
				member = null;
			}
			
			if (member != null && member.getId() == Long.parseLong(authPrefs.getString("userid", "")))
				traineeRole = true;
			
			if (traineeRole) {
				canSeeEvaluation = getIntent().getExtras().getBoolean("canseeevaluation");
			}
			
			actionBarTitle = getIntent().getExtras().getString("action_bar_title");
			courseId = getIntent().getExtras().getLong("courseId");
		}
		
		setContentView(R.layout.jt_task_list);
		
		setupActionBar(actionBarTitle);
	    
		expandableList = (ExpandableListView) findViewById(ViewIds.expandable_list);
		// Lets views inside the rows take focus before the list itself, so controls in task rows
		// can still respond.
		expandableList.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		
		ArrayList<TrainingTask> tasks = new ArrayList<TrainingTask>();
		taskParser = new ApiResponseParser(this);    	
		this.tasks = new ArrayList<TrainingTask>();
		
		memberRow = (RelativeLayout)findViewById(ViewIds.member_row);
		if (member != null) {
			memberRow.setVisibility(View.VISIBLE);
			
			profileImage = (ScaledImageView)memberRow.findViewById(ViewIds.profile_image);
			nameView = (TextView)memberRow.findViewById(ViewIds.name);
			statusView = (TextView)memberRow.findViewById(ViewIds.status);
			dateView = (TextView)memberRow.findViewById(ViewIds.date);
			
			imageLoader.loadImage(member.getComment(), profileImage);
			
			nameView.setTypeface(PelviriaUtils.typeface);
			nameView.setText(member.getName());
			
			// A non-zero score is a completion time in seconds; times 1000 gives milliseconds for
			// Calendar, so 90 becomes 90000. The date shows as short month name, day of month and
			// year, separated by spaces.
			if (member.getScore() != 0) {
				statusView.setVisibility(View.VISIBLE);
		        String completed = PelviriaUtils.translateText(this, "Completed");
		        statusView.setText(completed);
		        
		        dateView.setVisibility(View.VISIBLE);
		        Calendar cal = Calendar.getInstance();
		        cal.setTimeInMillis((long) (member.getScore() * 1000));

		        String dt = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + cal.get(Calendar.DAY_OF_MONTH);
		        dt += " " + cal.get(Calendar.YEAR);
		        dateView.setText(dt);
			} else {
				statusView.setVisibility(View.GONE);
	        	dateView.setVisibility(View.GONE);
			}
		} else {
			memberRow.setVisibility(View.GONE);
		}
		
		progressBar = (ProgressBar) findViewById(ViewIds.progress_bar_new);

		// Hide member row for trainees
		if (traineeRole) {
			memberRow.setVisibility(View.GONE);
		} else {
			// This overrides the visibility set in the member branch above, so the role alone
			// decides whether the row shows.
			memberRow.setVisibility(View.VISIBLE);
		}
		
		// The list stays hidden until LoadTasksTask returns a non-null result.
		showLoading(true);
		
		loadTasks(member);
	}
	
	/**
	 * Builds the list_tasks request with the signed-in user's id when no member is given, else
	 * with the member's id; each call starts a fresh LoadTasksTask, and CheckTaskTask calls it
	 * again after every successful check.
	 */
	public void loadTasks(TrainingRecord member) {
		// Check if the loading is from my own profile or another trainees'
		if (member == null) {
			new LoadTasksTask().execute(PelviriaUtils.mobileBaseUrl + "course/training/actions.php?action=list_tasks&page=course_card&training_id=" + trainingId + "&user_id=" + authPrefs.getString("userid", ""));
		} else {
			new LoadTasksTask().execute(PelviriaUtils.mobileBaseUrl + "course/training/actions.php?action=list_tasks&page=course_card&training_id=" + trainingId + "&user_id=" + member.getId());
		}
	}
	
	public void showLoading(boolean show) {
		// Show the loading indicator and hide the content
		if (show) {
			progressBar.setVisibility(View.VISIBLE);
			expandableList.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			expandableList.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows today's date rather than a stored completion time. With no member it changes nothing,
	 * since the header views are only bound when a member exists.
	 */
	public void updateCompletionStatus(boolean completed) {
		if (member != null) {
			if (completed) {
				statusView.setVisibility(View.VISIBLE);
		        String completedText = PelviriaUtils.translateText(this, "Completed");
		        statusView.setText(completedText);
		        
		        dateView.setVisibility(View.VISIBLE);
		        Calendar cal = Calendar.getInstance();
		        String dt = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + cal.get(Calendar.DAY_OF_MONTH);
		        dt += " " + cal.get(Calendar.YEAR);
		        dateView.setText(dt);
			} else {
				statusView.setVisibility(View.GONE);
	        	dateView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Counts up for confirmed tasks and down for the rest, so the total equals the size only when
	 * every task is confirmed: with three tasks and one unconfirmed it ends at 1, not 3. An empty
	 * list yields true.
	 */
	private boolean allTasksCompleted() {
		int completed = 0;
		
		for (TrainingTask task : tasks) {
			if (task.isTraineeConfirmed()) {
				completed++;
			} else {
				completed--;
			}
		}
		
		return completed == tasks.size() ? true : false;
	}
	
	/**
	 * Fetches and parses the task list off the main thread; any failure in the request or the
	 * parsing returns null.
	 */
	private class LoadTasksTask extends AsyncTask<String, Void, ArrayList<TrainingTask>> {

		@Override
		protected ArrayList<TrainingTask> doInBackground(
				String... params) {
			
			ArrayList<TrainingTask> tasks = null;
			
			try {
				ApiClient apiClient = ApiClient.INSTANCE;
				JSONObject request = new JSONObject(apiClient.get(Activity_Tasks.this, params[0], true));
				tasks = taskParser.parseTrainingTasks(request);
			} catch (Exception e) {
				PelviriaUtils.logException(e);				
			}
			
			return tasks;
		}
		
		@Override
		protected void onPostExecute(ArrayList<TrainingTask> result) {

			try {
				// A null result leaves the loading state as it is and shows a network or a generic
				// message, depending on connectivity.
				if (result == null) {				
					if (!PelviriaUtils.isNetworkAvailable(Activity_Tasks.this)) {
						PelviriaUtils.showMessageRes(Activity_Tasks.this, R.string.message_network_error);
					} else {
						PelviriaUtils.showMessageRes(Activity_Tasks.this, R.string.message_something_unexpected);
					}
				} else {
					showLoading(false);
					tasks = result;
					// The adapter is built once, in trainee or trainer form by role; later loads
					// only hand it the new list.
					if (adapter == null) {
						if (traineeRole) {
							adapter = new JobTrainingTaskAdapter(Activity_Tasks.this, result, member, canSeeEvaluation, expandableList, false);
						} else {
				    		adapter = new JobTrainingTaskAdapter(Activity_Tasks.this, result, member, expandableList, true);
						}
						    		
						expandableList.setAdapter(adapter);
					} else {
						adapter.updateTasks(tasks);
					}
					
					updateCompletionStatus(allTasksCompleted());
				}
			} catch (Exception e) {
				PelviriaUtils.logException(e);
			}
		}
	}
	
	/**
	 * Reports a task as done with the check_task action. check is 1 only when both file names are
	 * non-empty, and 0 otherwise, as when markTaskDone passes no file. Null names are appended as
	 * the text null by string concatenation.
	 */
	private class CheckTaskTask extends AsyncTask<String, Void, String> {
		
		private String baseUrl;
		private final String checkUrl;
		
		public CheckTaskTask(long userId, long courseId, int taskId, String filename, String filenameS3) {
		
			baseUrl = PelviriaUtils.mobileBaseUrl + "/course/training/actions.php";
			
			checkUrl = baseUrl + "?action=check_task"
					+ "&page=course_card"
					+ "&user_id=" + userId
					+ "&course_id=" + courseId
					+ "&task_id=" + taskId
					+ "&filename=" + filename
					+ "&filenameS3=" + filenameS3
					+ "&type=1"
					+ "&check=" + (TextUtils.isEmpty(filename) || TextUtils.isEmpty(filenameS3) ? 0 : 1);
		}

		protected String doInBackground(String... params) {
			
			ApiClient apiClient = ApiClient.INSTANCE;
			
			return apiClient.get(Activity_Tasks.this, checkUrl, true);
		}
		
		protected void onPostExecute(String result) {

			try {
				// An empty body, the literal "null" or any text containing "error" counts as
				// failure. On success the list is reloaded for the viewed member, or for the
				// signed-in user when no member is viewed.
				if (TextUtils.isEmpty(result) || result.contains("error") || result.equals("null")) {
					throw new RuntimeException();
				} else {
					loadTasks(member);
				}
			} catch (Exception e) {
				PelviriaUtils.logException(e);
				hideLoadError();
			}
		}
	}
	
	/**
	 * Registers a file that UploadManager has already sent, with savefiles.php, as the only entry
	 * of a files array for the task and training; sourceId keeps the task id for the follow-up
	 * check.
	 */
	private class UploadFileTask extends AsyncTask<String, Void, String> {
		
		private String uploadUrl;
		private final HashMap<String, String> uploadParams;
		private final int sourceId;
		
		public UploadFileTask(int taskId, int trainingId, String filename, String key, int size) {
			
			sourceId = taskId;
			uploadUrl = PelviriaUtils.mobileBaseUrl + "common/upload/savefiles.php";
			
			uploadParams = new HashMap<String, String>();
			uploadParams.put("sourceId", String.valueOf(taskId));
			uploadParams.put("sourceId2", String.valueOf(trainingId));
			uploadParams.put("source", "homeassignments");
			uploadParams.put("files[0][key]", key);
			uploadParams.put("files[0][filename]", filename);
			uploadParams.put("files[0][size]", String.valueOf(size));
		}
		
		protected String doInBackground(String... params) {
			
			ApiClient apiClient = ApiClient.INSTANCE;
			
			return apiClient.post(Activity_Tasks.this, uploadUrl, 1,
					uploadParams, null, true);
		}
		
		protected void onPostExecute(String result) {
			
			try {
				if (TextUtils.isEmpty(result) || result.contains("error") || result.equals("null")) {
					throw new RuntimeException();
				} else {
					JSONObject response = new JSONObject(result);
					// The first entry of src gives the stored name and the original name;
					// checkTask turns them into a check_task call with check set to 1.
					JSONObject file = response.getJSONArray("src").getJSONObject(0);
					checkTask(sourceId, file.getString("filename"), file.getString("original"));
				}
			} catch (Exception e) {
				PelviriaUtils.logException(e);
				hideLoadError();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 2 is started in this class, by onUploadTask. With no intent or no URI
		// there is nothing to upload.
		if (requestCode == 4 || requestCode == 3 || requestCode == 2) {
			
			if (data == null) {
				return;
			}
			
			if (data.getData() == null) {
				return;
			}
			
			PelviriaUtils.logMessage(data.getStringExtra("TEST"));
			// The handler runs on the main looper, so the type check, messages and the
			// pendingTasks change happen on the main thread whatever thread onFileLoaded is called
			// on.
			final Handler uiHandler = new Handler(getMainLooper());
			FileUtils.FileLoadCallback callback = new FileUtils.FileLoadCallback() {
				
				@Override
				public void onFileLoaded(final File file) {				
					Runnable runner = new Runnable() {
						
						@Override
						public void run() {
							String fileName = StringUtils.sanitizeFileName(file.getName());
							
							// Checks the MIME type of the picked URI together with the extension
							// of the sanitized name; an unsupported file stops here with a message
							// and no upload starts.
							if (!FileUtils.isSupportedType(FileUtils.getMimeType(Activity_Tasks.this, data.getData()), org.apache.commons.io.FilenameUtils.getExtension(fileName))) {
								PelviriaUtils.showMessage(Activity_Tasks.this, PelviriaUtils.translateText(Activity_Tasks.this, "File type not supported"));
								return;
							}
							
					        LibraryItem2 task = UploadManager.getInstance().uploadFile(file, fileName, 4, false, false, Activity_Tasks.this);
					        // pendingTask is read when the runnable runs, so the entry gets the
					        // task picked last; the upload item's getTotal value is the key that
					        // onProgress and onCompleted look up.
					        pendingTasks.put(task.getTotal(), pendingTask);
						}
					};
					
					uiHandler.post(runner);
				}
			};
			
			new FileUtils.FileLoadTask(this, data.getData(), callback).execute();
		}
	}
	
	@Override
	public void onCancelled(LibraryItem2 task) {}

	@Override
	public void onTransferStateChanged(LibraryItem2 task,
			TransferState state) {
	}

	@Override
	public void onCompleted(LibraryItem2 task) {
        // Removing the entry means onBackPressed no longer cancels this transfer. The upload
        // item's label, title and rating become the file name, key and size sent to the server.
        TrainingTask  trainingTask = pendingTasks.get(task.getTotal());
        pendingTasks.remove(task.getTotal());
        new UploadFileTask(trainingTask.getId(), trainingTask.getTrainingId(), task.getLabel(), task.getTitle(), task.getRating().intValue()).execute();
	}
	
	/* (non-Javadoc)
	 * @see JobTrainingTaskAdapter.TaskActionListener#onUploadTask(TrainingTask)
	 */
	@Override
	public void onUploadTask(TrainingTask task) {

		// Saved so onActivityResult can tie the picked file to this task. The second setAction
		// replaces the first, so the picker opens with ACTION_GET_CONTENT for any MIME type.
		pendingTask = task;
		Intent intent = new Intent();
		intent.setType("*/*");
		intent.setAction(Intent.ACTION_PICK);
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.putExtra("TEST", "TEST");
        startActivityForResult(intent, 2);
	}

	/* (non-Javadoc)
	 * @see JobTrainingTaskAdapter.TaskActionListener#onDownloadTask(TrainingTask)
	 */
	@Override
	public void onDownloadTask(TrainingTask task) {

		requestDownload(task);
	}
	
	private void requestDownload(TrainingTask fileToDownload) {
		
		// Kept so onRequestPermissionsResult can start the same download after a prompt.
		pendingFile = fileToDownload;
		
		// When requestPermission returns true the download starts now; otherwise it waits for the
		// answer under request code 1.
		if (PermissionHelper.requestPermission(Activity_Tasks.this, 1)) {	
			downloadFile(fileToDownload);
		}
	}
	
	private void downloadFile(TrainingTask task) {

		// The local file name and extension come from the last path segment of the file URL,
		// through commons-io FilenameUtils.
		PelviriaUtils.downloadFile(this, task.getFileName(), org.apache.commons.io.FilenameUtils.getName(task.getFileUrl()), org.apache.commons.io.FilenameUtils.getExtension(task.getFileUrl()), true);
		pendingFile = null;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1: {
	            // An empty result or a denial starts nothing and leaves pendingFile set.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	downloadFile(pendingFile);
				}
				break;
			}
		}
	}
	
	@Override
	public void onDeleteTask(TrainingTask task) {

		AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
		// The task rides in the dialog's data and comes back in onAlertButtonClicked under the
		// same id.
		builder.setData(task);
		builder.setId("deleteDialogTag");
		builder.setMessage(PelviriaUtils.translateText(Activity_Tasks.this, "Are you sure you want to delete the file?"));
		builder.setOkText(PelviriaUtils.translateText(Activity_Tasks.this, "Yes"));
		builder.setCancelText(PelviriaUtils.translateText(Activity_Tasks.this, "Cancel"));
		builder.build().show(getSupportFragmentManager(), "deleteDialogTag");
	}
	
	private void checkTask(int perfId, String s3Name, String fileName) {
		new CheckTaskTask(Long.parseLong(authPrefs.getString("userid", "")), courseId, perfId, fileName, s3Name).execute();
	}
	
	/**
	 * Sends check_task with no file names, so check is 0; onAlertButtonClicked uses it when a
	 * delete is confirmed.
	 */
	private void markTaskDone(int perfId) {
		new CheckTaskTask(Long.parseLong(authPrefs.getString("userid", "")), courseId, perfId, null, null).execute();
	}
	
	private void hideLoadError() {
		progressBar.setVisibility(View.GONE);
		PelviriaUtils.showNetworkError(Activity_Tasks.this);
	}
	
	@Override
	public void onAlertButtonClicked(String id, boolean action, Serializable data) {
		// Only the delete dialog is handled here; every other dialog id is passed on to the
		// adapter.
		if ("deleteDialogTag".equals(id)) {
			if (action) {
				markTaskDone(((TrainingTask) data).getId());
			}
		} else {
			adapter.onAlertButtonClicked(id, action, data);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Cancels every transfer still listed in pendingTasks, by its key, before leaving.
		for (int i = 0; i < pendingTasks.size(); i++) {
			UploadManager.getInstance().cancelTransfer(pendingTasks.keyAt(i));
		}
		super.onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putBoolean("traineeRole", traineeRole);
		savedInstanceState.putInt("trainingId", trainingId);
		savedInstanceState.putString("trainingTitle", trainingTitle);
		savedInstanceState.putSerializable("member", member);
		savedInstanceState.putString("action_bar_title", actionBarTitle);
		savedInstanceState.putLong("courseId", courseId);
		// Saved for every role, but read back in onCreate only for trainees.
		savedInstanceState.putBoolean("canseeevaluation", canSeeEvaluation);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	        case android.R.id.home:
	            onBackPressed();
	            return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onProgress(LibraryItem2 uploadTask) {
		// Finds the task the transfer belongs to, then prefers the matching object in the current
		// list, which a reload may have replaced; the adapter gets that task's id and getDepth as
		// the progress.
		TrainingTask pendingTask = pendingTasks.get(uploadTask.getTotal());
		
		TrainingTask task = pendingTask;
		
		for (TrainingTask t : tasks) {
			if (t.getId() == pendingTask.getId()) {
				task = t;
				break;
			}
		}
		
		adapter.setUploadProgress(task.getId(), uploadTask.getDepth());
	}
}
