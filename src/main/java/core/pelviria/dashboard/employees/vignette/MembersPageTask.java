/*
 * Loads one page of a vignette course list for an academy's members. The constructor stores the
 * filters, and onPreExecute copies them into the shared parameter map. doInBackground then posts
 * that map to the dashboards endpoint and parses the reply with
 * VignetteCourseList.parseCourseList. Finally, onPostExecute or onCancelled reports the outcome to
 * the TaskCallback. The map must be filled before doInBackground reads it, and AsyncTask's call
 * order ensures this.
 */
package core.pelviria.dashboard.employees.vignette;

import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

public class MembersPageTask extends AsyncTask<String,String,VignetteCourseList>{
    public final TaskCallback<VignetteCourseList, Object> callback;
    private HashMap<String, String> params = new HashMap<>();
    /**
     * These values are only stored for sending: onPreExecute converts each with Integer.toString,
     * so an offset of 0 is sent as "0".
     */
    private int academyId, membersType, sortBy, courseType, offset, firstCall;
    private String key, action;
    public MembersPageTask( int academyId, int membersType, int sortBy, int courseType, int offset, String key, String action, int firstCall,TaskCallback<VignetteCourseList, Object> callback){

        this.callback = callback;
        this.academyId = academyId;
        this.membersType = membersType;
        this.sortBy = sortBy;
        this.courseType = courseType;
        this.offset = offset;
        this.key = key;
        this.action = action;
        this.firstCall = firstCall;



    }
    @Override
    protected VignetteCourseList doInBackground(String... arg0) {
        String url = PelviriaUtils.mobileBaseUrl + "academies/vignette/actions/dashboards.php";
        // This runs off the UI thread. A null reply goes straight to parseCourseList, which
        // returns null for it, so the listener gets onError.
        String result = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(),  url, 1, params, null, true);
        return VignetteCourseList.parseCourseList(result);
    }

    @Override
    protected void onPostExecute(VignetteCourseList result) {
        super.onPostExecute(result);


        // A null list, from no reply or an unparsable one, goes to onError with no details. An
        // exception thrown inside the listener's onSuccess is also caught and becomes an onError
        // call.
        try {

            if (result != null )
                callback.onSuccess(this,
                        result);
            else {
                callback.onError(this, null);
            }
        } catch (Exception e) {
            callback.onError(this, null);
        }
    }

    @Override
    protected void onCancelled() {
        callback.onCancelled(this);
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        params.put("academyId", Integer.toString(this.academyId));
        params.put("membersType", Integer.toString(this.membersType));
        params.put("offset", Integer.toString(this.offset));
        params.put("action", action);
        params.put("first_call", Integer.toString(this.firstCall));
        params.put("sort_by", Integer.toString(this.sortBy));
        params.put("course_type", Integer.toString(this.courseType));
        params.put("key", key);

    }

}
