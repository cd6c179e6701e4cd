/*
 * Fetches one course model off the main thread. doInBackground joins its first two string
 * arguments into a URL, fetches it through ApiClient and parses it with CourseModel.fromJson.
 * onPostExecute then hands the result to the callback on the main thread; the result is null when
 * a NullPointerException was caught and logged.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

class ApiRequestTask extends AsyncTask<String, Void, CourseModel> {


    private CourseCardCallback callback;
    String url;

    public ApiRequestTask(CourseCardCallback callback) {
        this.callback = callback;
    }


    @Override
    protected CourseModel doInBackground(String... value) {
        try {
            url = value[0] + value[1];
            String result = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
            return CourseModel.fromJson(result);
        } catch (NullPointerException e){
            PelviriaUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(CourseModel info) {
        if (callback != null) {
            callback.onStepSelected(info);
        }
    }







}
