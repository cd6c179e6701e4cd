/*
 * Turns a JSON array of training records into Training objects. Each object holds an id, a name, a
 * thumbnail URL, a course name and id, a task count, an enrolled count and a selection flag.
 * parseList feeds each element as JSON text to the private parse and keeps the non-null results.
 * selected starts false after parsing and changes only through setSelected.
 */
package core.pelviria.dashboard.employees.job_training;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Training {

    private int trainingId;

    private String trainingName;
    private String thumbUrl;
    private String courseName;
    private int courseId;
    private int tasksCount;
    private int enrolledCount;
    private boolean selected;

    /**
     * Returns null for null input or when reading throws, and parseList then skips that element.
     * Fields whose keys are absent keep their defaults: null for strings and 0 for numbers.
     */
    private static Training parse(String trainingJson) {
        Training newTraining = new Training();

        if (trainingJson == null) {
            return null;
        }
        try {
            JSONObject trainingObj = new JSONObject(trainingJson);

            if (trainingObj.has("id")) {
                newTraining.setTrainingId(trainingObj.optInt("id"));
            }

            if (trainingObj.has("name") && trainingObj.optString("name") != null) {
                newTraining.setTrainingName(trainingObj.optString("name"));
            }

            if (trainingObj.has("thumb") && trainingObj.optString("thumb") != null) {
                newTraining.setThumbUrl(trainingObj.optString("thumb"));
            }

            if (trainingObj.has("course") && trainingObj.optString("course") != null) {
                newTraining.setCourseName(trainingObj.optString("course"));
            }

            if (trainingObj.has("course_id")) {
                newTraining.setCourseId(trainingObj.optInt("course_id"));
            }

            // tasks_count and enrolled sit in a nested general object. If general is absent or not
            // an object, both counts stay 0. For example, {"id":4,"general":{"tasks_count":3}}
            // gives 3 tasks and 0 enrolled.
            if (trainingObj.has("general") && trainingObj.optJSONObject("general") != null) {
                JSONObject tasksObj = trainingObj.optJSONObject("general");


                if (tasksObj.has("tasks_count")) {
                    newTraining.setTasksCount(tasksObj.optInt("tasks_count"));
                }

                if (tasksObj.has("enrolled")) {
                    newTraining.setEnrolledCount(tasksObj.optInt("enrolled"));
                }


            }
            // Each parsed training starts unselected, whatever the JSON holds.
            newTraining.setSelected(false);
        } catch (Exception ignored) {
            return null;
        }

        return newTraining;
    }

    /**
     * Null input and a body that is not a JSON array both yield an empty list. Otherwise each
     * element is parsed on its own, so an element that is not an object, such as 5 in
     * [{"id":1},5], is left out and the rest are kept.
     */
    public static List<Training> parseList(String trainingsJson) {
        if (trainingsJson == null) {
            return new ArrayList<>();
        }
        List<Training> trainingsList = new ArrayList<>();
        try {
            JSONArray trainingsArr = new JSONArray(trainingsJson);
            for (int i = 0; i < trainingsArr.length(); i++) {
                // Each element is turned back into text so that parse can build its own
                // JSONObject.
                Training item = Training.parse(trainingsArr.get(i).toString());

                if (item != null) {

                    trainingsList.add(item);
                }
            }
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
            return new ArrayList<>();
        }
        return trainingsList;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getEnrolledCount() {
        return enrolledCount;
    }

    public int getTrainingId() {
        return trainingId;
    }

    public String getTrainingName() {
        return trainingName;
    }

    public int getTasksCount() {
        return tasksCount;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCourseName(String course) {
        this.courseName = course;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setEnrolledCount(int enrolledCount) {
        this.enrolledCount = enrolledCount;
    }

    public void setTrainingId(int trainingId) {
        this.trainingId = trainingId;
    }

    public void setTrainingName(String trainingName) {
        this.trainingName = trainingName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTasksCount(int tasksCount) {
        this.tasksCount = tasksCount;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
