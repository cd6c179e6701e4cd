/*
 * Fetches an exam's attempt history for the dashboard and turns the response into an ExamState.
 * The request body comes from buildRequestJson. The raw response is parsed by ExamState.fromJson
 * inside doInBackground, so parsing also runs off the UI thread. A non-null ExamState goes to
 * onSuccess. A null result, or an exception thrown in onSuccess, becomes onFailure with a null
 * argument, and cancellation goes to onCancel.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;

import org.json.JSONException;
import org.json.JSONObject;

import static core.pelviria.utils.PelviriaUtils.logException;
import static core.pelviria.utils.PelviriaUtils.mobileBaseUrl;

public class ExamHistoryTask extends AsyncTask<String, String, ExamState> {
	/**
	 * The two type arguments fix what onSuccess receives (ExamState) and what onFailure is typed
	 * to take.
	 */
	private AttemptsLoadCallback<ExamState, Object> callback;
	private int academyId;
	private int examId;
	private boolean myDashboard;
	private long userId;

	ExamHistoryTask(AttemptsLoadCallback callback,  int academyId, int examId, boolean myDashboard, long userId) {
		super();
		this.callback = callback;		
		this.academyId = academyId;
		this.examId = examId;
		this.myDashboard = myDashboard;
		this.userId = userId;		
	}
	
	private JSONObject buildRequestJson(){
    	JSONObject jo = new JSONObject();
    	try {
			jo.put("academyId", academyId);
			jo.put("examId", examId);
			// holisticDashboard is always sent as false from this task.
			jo.put("holisticDashboard", false);
			jo.put("membersType", 3);
			jo.put("myDashboard", myDashboard);
			// The user id is sent only when viewing another user's dashboard. With myDashboard
			// true the key is left out.
			if(myDashboard == false){
				jo.put("userId", userId);
			}
		} catch (JSONException e) {
			// A failed put is only logged, and whatever was filled so far is still sent.
			logException(e);
		}
    	return jo;
    }

	@Override
	protected ExamState doInBackground(String... params) {
		String jsonUrlExamAttempts = mobileBaseUrl+"academies/panel/organize/actions.php?action=getExamHistory&page=dashboard";
		
		String resp = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), jsonUrlExamAttempts, 0, null, buildRequestJson().toString(), true);
		
		// The raw response, whatever it holds, goes straight to ExamState.fromJson. A null return
		// from that call ends in onFailure.
		return ExamState.fromJson(resp);
	}

	@Override
	protected void onPostExecute(ExamState result) {
		super.onPostExecute(result);
		try{
			if (result != null) 
				callback.onSuccess(this, result);
			else
				callback.onFailure(this, null);
		}catch(Exception e){
			// This also catches exceptions thrown from inside onSuccess, so the callback can
			// receive onFailure after onSuccess has started.
			callback.onFailure(this, null);
		}
	}

	@Override
	protected void onCancelled() {
		callback.onCancel(this);
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}	

}
