/*
 * Runs the career-path server calls off the main thread and hands each result back through a new
 * LiveData. Each public method starts one AsyncTask and returns its LiveData at once. The task
 * builds a GET URL from the ids, parses the JSON reply in doInBackground and posts the result from
 * onPostExecute. A null reply and a reply that fails to parse both end up posted as null, so
 * callers cannot tell them apart.
 */
package core.pelviria.academy;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CareerPathRepository {
    /**
     * The returned LiveData is empty at first and gets one value, possibly null, when the task
     * finishes.
     */
    public static LiveData<CareerPathData> loadCareerPaths(long userId, long academyId){
        MutableLiveData<CareerPathData> m = new MutableLiveData<>();
        new LoadPathsTask(userId,academyId,m).execute();
        return m;
    }
    /**
     * Posts the job parsed from the reply to the setJob action.
     */
    public static LiveData<CareerJob> setJob(long userId, long academyId, long jobId){
        MutableLiveData<CareerJob> m = new MutableLiveData<>();
        new SetJobTask(userId,academyId,jobId,m).execute();
        return m;
    }
    /**
     * Posts true only when the reply's "result" equals "success", ignoring case. Any other parsed
     * reply gives false, and a missing or unparseable reply gives null.
     */
    public static  LiveData<Boolean> unfollowPath(long userId, long academyId, long jobId){
       MutableLiveData<Boolean> m = new MutableLiveData<>();
        new UnfollowPathTask(userId,academyId,jobId,m).execute();
        return m;
    }

    private  static class LoadPathsTask extends AsyncTask<String,Void,CareerPathData>{
        /**
         * The ids are appended after the action parameter. For example, academy 3 and user 7 give
         * "...action=getCareerPaths&acadId=3&userId=7".
         */
        String url = PelviriaUtils.mobileBaseUrl + "academies/career/actions.php?action=getCareerPaths";
        private long userId;
        private long acadId;
        private MutableLiveData<CareerPathData> callback;
        LoadPathsTask(long userId, long acadId,MutableLiveData<CareerPathData> callback){
            this.userId=userId;
            this.acadId=acadId;
            this.callback=callback;
        }
        @Override
        protected CareerPathData doInBackground(String... strings) {
            // The varargs strings are ignored, because execute is called without arguments and
            // every input comes from the constructor fields.
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url + "&acadId=" + acadId + "&userId=" + userId ,true);
            if (response!=null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    return CareerPathData.fromJson(jsonObject);

                } catch (JSONException ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute( CareerPathData result) {
            // onPostExecute runs on the main thread, and postValue then hands the value to
            // observers.
            callback.postValue(result);
        }
    }

    private  static class SetJobTask extends AsyncTask<String,Void,CareerJob>{
        String url = PelviriaUtils.mobileBaseUrl + "academies/career/actions.php?action=setJob";
        private long userId;
        private long acadId;
        private long jobId;
        private MutableLiveData<CareerJob> callback;
        SetJobTask(long userId, long acadId, long jobId,MutableLiveData<CareerJob> callback){
            this.userId=userId;
            this.acadId=acadId;
            this.callback=callback;
            this.jobId=jobId;
        }
        @Override
        protected CareerJob doInBackground(String... strings) {
            // Same URL shape as the load task, with "&jobId=" added last.
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url + "&acadId=" + acadId + "&userId=" + userId + "&jobId=" + jobId,true);
            if (response!=null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    return CareerJob.fromJson(jsonObject);

                } catch (JSONException ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute( CareerJob result) {
            callback.postValue(result);
        }
    }
    private  static class UnfollowPathTask extends AsyncTask<String,Void,Boolean>{
        String url = PelviriaUtils.mobileBaseUrl + "academies/career/actions.php?action=unfollowPath";
        private long userId;
        private long acadId;
        private long jobId;
        private MutableLiveData<Boolean> callback;
        UnfollowPathTask(long userId, long acadId, long jobId,MutableLiveData<Boolean> callback){
            this.userId=userId;
            this.acadId=acadId;
            this.callback=callback;
            this.jobId=jobId;
        }
        @Override
        protected Boolean doInBackground(String... strings) {
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url + "&acadId=" + acadId + "&userId=" + userId + "&jobId=" + jobId,true);
            if (response!=null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without "result" yields the empty default and therefore false.
                    return "success".equalsIgnoreCase(jsonObject.optString("result",""));

                } catch (JSONException ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute( Boolean result) {
            callback.postValue(result);
        }
    }
}
