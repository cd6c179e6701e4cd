/*
 * Turns a JSON array of trainee records into Trainee objects. Each object holds an id, a name, a
 * photo URL, open and total task counts for trainee and trainer, and a past home assignments
 * count. parseList hands each array element as JSON text to the private parse and keeps only the
 * non-null results. The getters then expose the stored values to callers.
 */
package core.pelviria.dashboard.employees.job_training;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trainee implements Serializable {
    private String traineeName;

    private String traineeId;
    private String photoUrl;

    private int traineeOpenCount;
    private int traineeAllCount;
    private int trainerOpenCount;
    private int trainerAllCount;

    private int pastHomeAssignmentsCount;

    /**
     * Returns null for null input or for any exception while reading, and parseList then skips
     * that element. Keys guarded by has() leave the field null when absent, so a missing name
     * yields a null getName().
     */
    private static Trainee parse(String trainingJson, int contextId) {
        if (trainingJson == null) {
            return null;
        }

        Trainee newTrainee = new Trainee();

        try {
            JSONObject trainingObj = new JSONObject(trainingJson);

            if (trainingObj.has("id")) {
                newTrainee.setId(trainingObj.optString("id"));
            }

            if (trainingObj.has("name")) {
                newTrainee.setName(trainingObj.optString("name"));
            }

            if (trainingObj.has("photo")) {
                newTrainee.setPhotoUrl(trainingObj.optString("photo"));
            }

            newTrainee.setCompleted(trainingObj.optBoolean("completion"));
            newTrainee.setDate(trainingObj.optLong("date"));
            newTrainee.setLastActivityDate(trainingObj.optLong("date"));
            if (trainingObj.has("completedByTrainee")) {
                // If completedByTrainee is present but is not an object, completionObj is null.
                // The next call then throws, and the catch drops the whole trainee.
                JSONObject completionObj = trainingObj.optJSONObject("completedByTrainee");
                // A missing all, open or done key reads as 0 through optInt.
                newTrainee.setTraineeAllCount(completionObj.optInt("all"));
                newTrainee.setTraineeOpenCount(completionObj.optInt("open"));
                newTrainee.setTraineeDoneCount(completionObj.optInt("done"));
            }
            if (trainingObj.has("completedByTrainer")) {

                JSONObject completionObj = trainingObj.optJSONObject("completedByTrainer");
                newTrainee.setTrainerAllCount(completionObj.optInt("all"));
                newTrainee.setTrainerOpenCount(completionObj.optInt("open"));
                newTrainee.setTrainerDoneCount(completionObj.optInt("done"));


            }

            newTrainee.setOpenTasks(trainingObj.optBoolean("openTasks"));
            // An absent count reads as 0. For example, {"id":"7"} gives a
            // getPastHomeAssignmentsCount() of 0 and all four task counts 0.
            newTrainee.setPastHomeAssignmentsCount(trainingObj.optInt("pastHomeAssignmentsCount"));
            newTrainee.setContextId(contextId);


        } catch (Exception ignored) {
            return null;
        }

        return newTrainee;
    }

    /**
     * Elements are turned back into text and parsed one by one, so a bad element drops only
     * itself, while a malformed array drops everything. For example, [{"id":"1"},5] yields one
     * trainee, because 5 is not an object and its parse returns null.
     */
    public static List<Trainee> parseList(String trainingsJson, int contextId) {

        List<Trainee> trainees = new ArrayList<>();
        try {
            JSONArray trainingsArr = new JSONArray(trainingsJson);
            for (int i = 0; i < trainingsArr.length(); i++) {
                Trainee item = Trainee.parse(trainingsArr.get(i).toString(), contextId);
                if (item != null) {
                    trainees.add(item);
                }
            }
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
            // A body that is not a JSON array lands here and yields an empty list rather than
            // null, so callers can iterate over the result.
            return new ArrayList<>();
        }

        return trainees;
    }

    public void setPastHomeAssignmentsCount(int pastHomeAssignmentsCount) {
        this.pastHomeAssignmentsCount = pastHomeAssignmentsCount;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getTraineeAllCount() {
        return traineeAllCount;
    }

    public int getTraineeOpenCount() {
        return traineeOpenCount;
    }

    public int getTrainerAllCount() {
        return trainerAllCount;
    }

    public int getTrainerOpenCount() {
        return trainerOpenCount;
    }

    public String getId() {
        return traineeId;
    }

    public String getName() {
        return traineeName;
    }

    public int getPastHomeAssignmentsCount() {
        return pastHomeAssignmentsCount;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setTraineeAllCount(int traineeAllCount) {
        this.traineeAllCount = traineeAllCount;
    }

    public void setTraineeDoneCount(int traineeDoneCount) {
    }

    public void setTraineeOpenCount(int traineeOpenCount) {
        this.traineeOpenCount = traineeOpenCount;
    }

    public void setTrainerAllCount(int trainerAllCount) {
        this.trainerAllCount = trainerAllCount;
    }

    public void setTrainerDoneCount(int trainerDoneCount) {
    }

    public void setTrainerOpenCount(int trainerOpenCount) {
        this.trainerOpenCount = trainerOpenCount;
    }

    public void setCompleted(boolean completed) {
    }

    public void setDate(long date) {
    }

    public void setId(String id) {
        this.traineeId = id;
    }

    public void setContextId(int contextId) {
    }

    public void setName(String name) {
        this.traineeName = name;
    }

    public void setOpenTasks(boolean openTasks) {
    }

    public void setLastActivityDate(long lastActivityDate) {
    }
}
