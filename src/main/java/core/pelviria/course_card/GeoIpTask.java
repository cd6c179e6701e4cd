/*
 * Runs the get_ip action of the geocoding endpoint under the mobile base URL off the main thread.
 * onPreExecute first tells the callback to refresh. doInBackground parses the reply as a
 * JSONObject. onPostExecute passes that object to onCourseCardParsed, or null after any exception
 * was logged.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

class GeoIpTask extends AsyncTask<Void, Void, JSONObject> {

    private CourseCardCallback callback;

    public GeoIpTask(CourseCardCallback callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            String result = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "geocoding_mobile.php?action=get_ip", false);
            return new JSONObject(result);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        if (callback != null) {
            callback.onCourseCardParsed(json);
        }
    }

    @Override
    protected void onPreExecute() {
        if(callback != null){
            callback.onRefresh();
        }
    }








}
