/*
 * Sends course edit data, given as params[0], to the edit-course-info endpoint in the background.
 * It parses the wrapped reply into a CourseInfo and passes that to onItemUpdated. onDataReset is
 * called on the UI thread before the request starts.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

class CourseInfoTask extends AsyncTask <String, Void, CourseInfo> {

    private CourseCardCallback callback;
    /**
     * Set in doInBackground, not in the constructor.
     */
    String url;

    public CourseInfoTask(CourseCardCallback callback) {
       this.callback = callback;
    }

    @Override
    protected CourseInfo doInBackground(String... params) {
        url = PelviriaUtils.mobileBaseUrl + "mobile/course_edit.php?action=edit_course_info";
        String postData = params[0];
        // params[0] is sent as the body of a POST.
        String content = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, postData, true);
        return CourseInfo.parseWrapped(content);
    }

    @Override
    protected void onPostExecute(CourseInfo info) {
        if(callback != null){
            callback.onItemUpdated(info);
        }
    }

    @Override
    protected void onPreExecute(){
        if(callback != null){
            callback.onDataReset();
        }
    }
}
