/*
 * Downloads a lecture's content in the background and hands the parsed CourseContent to the
 * callback on the main thread.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

class FetchLectureTask extends AsyncTask<String, Void, CourseContent> {
    String url;

    private ActivityCallback listener;

    public FetchLectureTask(ActivityCallback listener) {
        this.listener = listener;
    }

    @Override
    protected CourseContent doInBackground(String... params) {
        CourseContent course = null;
        try {
            // The URL is the first two parameters joined with no separator, so callers pass the
            // base and then the path. A NullPointerException here or during parsing yields null,
            // and that null still reaches the listener.
            url = params[0] + params[1];
            String string = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
            course = CourseContent.parse(string);
        } catch (NullPointerException e) {
            PelviriaUtils.logException(e);
            return null;
        }
        return course;
    }


    protected void onPostExecute(CourseContent result) {
        if (listener != null)
            listener.onItemSelected(result);
    }
}
