/*
 * Reloads a course card from the URL in params[0] and merges it with the course cached in the
 * object file "newCourse" plus the course id. The merged course is written back to that file. On
 * the UI thread the callback then receives either the course or the server's error text. Any
 * exception in the background is logged and yields a null course.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.Course;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

class CourseReloadTask extends AsyncTask <String, Void, Course> {

    private final int courseId;
    private CourseCardCallback callback;
    /**
     * Written on the background thread and read in onPostExecute. AsyncTask runs onPostExecute
     * after doInBackground has finished.
     */
    String errorMessage;
    /**
     * Not used in the background work. It is only passed through to onStatusChanged.
     */
    private final boolean forceReload;

    public CourseReloadTask(int courseId, CourseCardCallback callback, boolean forceReload) {
        this.courseId = courseId;
        this.callback = callback;
        this.forceReload = forceReload;
    }

    @Override
    protected Course doInBackground(String... params) {
        try {
            String url = params[0];

            // Any failure from here on, including content that is not JSON, is caught below and
            // returns null.
            String content = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), params[0], true);
            PelviriaUtils.logMessage(content);
            JSONObject json = new JSONObject(content);



            // An "error" key is recorded, but parsing and caching still go ahead. onPostExecute
            // then reports the error instead of the course.
            if(json.has("error")){
                errorMessage = json.getString("error");
            }

            Course parsedCourse = PelviriaUtils.getRatingHelper(Application_Pelviria.getInstance()).parseCourseCard(content);

            // If no cached object comes back, the merge branch below throws. The exception is
            // caught and the task returns null.
            Course course = (Course) PelviriaUtils.readObjectFile(Application_Pelviria.getInstance(), "newCourse" + courseId);

            // An id of 0 copies the elements and a few fields into the cached course,
            // keeping the rest of it. Any other id replaces the cached course entirely.
            if(parsedCourse.getId() == 0){
                course.getElements().clear();
                course.getElements().addAll(parsedCourse.getElements());
                course.setHasCertifications(parsedCourse.isHasCertifications());
                course.setProgress(parsedCourse.getProgress());
                course.setLanguage(parsedCourse.getLanguage());
                course.setWaitingEnrollApproval(parsedCourse.isWaitingEnrollApproval());
            }else{
                course = parsedCourse;
            }


            // Saving the result means the next reload with id 0 merges into this newest copy.
            PelviriaUtils.writeObjectFile(Application_Pelviria.getInstance(), "newCourse" + courseId, course);

            return course;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Course course) {
        if(callback != null){
            // With no error text, onStatusChanged gets the course, which is null if the background
            // work threw.
            if(errorMessage == null) {
                callback.onStatusChanged(course, forceReload);
            }else{
                callback.onTitleChanged(errorMessage);
            }
        }
    }
}
