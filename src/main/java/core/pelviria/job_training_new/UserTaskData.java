/*
 * Holds one user's training-task state built from a server JSON response: role flags, the task
 * list, performance records, completion sign-offs and a message. parse reads the top-level
 * "message" and the nested "data" object. It passes the task and performance arrays to
 * TrainingTask.parseList and PerformanceRecord.parseList as JSON text. The constructor starts both
 * lists empty, so a response without them leaves empty lists rather than null.
 */
package core.pelviria.job_training_new;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserTaskData {

    private boolean isTrainer;
    private boolean trainerSignIsRequired;
    private boolean previewMode;
    private List<TrainingTask> tasks;
    private List<PerformanceRecord> performances;
    private String completedStudent;
    private String completedTrainer;
    private String message;
    private long completedTrainerTime;


    public UserTaskData() {
        tasks = new ArrayList<>();
        performances = new ArrayList<>();
    }

    /**
     * Returns null for a null string, or when any step throws, including the two list parsers. If
     * the "data" object is missing, the result holds only the message, with its flags false and
     * its lists empty.
     */
    public static UserTaskData parse(String jsonObject) {

        UserTaskData data = null;
        if (jsonObject == null)
            return null;

        data = new UserTaskData();
        try {
            JSONObject jsObj = new JSONObject(jsonObject);
            // A missing message, or the literal text "null" in any letter case, is stored as an
            // empty string, so message is never left null after a successful parse.
            if (jsObj.has("message") && jsObj.optString("message") != null && !jsObj.optString("message").equalsIgnoreCase("null")) {
                data.setMessage(jsObj.optString("message"));
            } else {
                data.setMessage("");
            }
            if (jsObj.has("data")) {
                if (jsObj.optJSONObject("data") != null) {
                    JSONObject jObj = jsObj.getJSONObject("data");
                    if (jObj.has("isTrainer")) {
                        data.setTrainer(jObj.optBoolean("isTrainer", false));
                    }
                    if (jObj.has("previewMode")) {
                        data.setPreviewMode(jObj.optBoolean("previewMode", false));
                    }

                    // Unlike the other flags, trainer sign-off defaults to required (true) when
                    // the key is absent.
                    data.setTrainerSignIsRequired(jObj.optBoolean("trainerSignIsRequired", true));
                    if (jObj.has("tasks")) {
                        // If "tasks" is present but is not an array, optJSONArray yields null and
                        // toString throws; the catch then turns the whole parse into a null
                        // result.
                        data.setTasks(TrainingTask.parseList(jObj.optJSONArray("tasks").toString()));
                    }

                    if (jObj.has("performances")) {
                        if (jObj.optJSONObject("performances") != null) {
                            // Performance records sit one level deeper, under performances.data. A
                            // missing inner "data" array makes the whole parse return null in the
                            // same way.
                            data.setPerformances(PerformanceRecord.parseList(jObj.optJSONObject("performances").optJSONArray("data").toString()));
                        }

                    }

                    if (jObj.has("completed")) {
                        if (jObj.optJSONObject("completed") != null) {
                            // jObj is repointed at the "completed" object; nothing more is read
                            // from "data" after this.
                            jObj = jObj.getJSONObject("completed");
                            if (jObj.has("student") && jObj.optString("student") != null) {
                                data.setCompletedStudent(jObj.optString("student"));
                            }
                            if (jObj.has("trainer") && jObj.optString("trainer") != null) {
                                data.setCompletedTrainer(jObj.optString("trainer"));
                            }
                            if (jObj.has("trainerTimestamp")) {
                                data.setCompletedTrainerTime(jObj.optLong("trainerTimestamp"));
                            }
                            if (jObj.has("studentTimestamp")) {
                                data.setCompletedStudentTime(jObj.optLong("studentTimestamp"));
                            }
                        }

                    }
                }

            }


        } catch (Exception e) {
            return null;
        }
        return data;
    }


    public long getCompletedTrainerTime() {
        return completedTrainerTime;
    }

    public List<PerformanceRecord> getPerformances() {
        return performances;
    }

    public List<TrainingTask> getTasks() {
        return tasks;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public boolean isTrainerSignRequired() {
        return trainerSignIsRequired;
    }

    public boolean isTrainer() {
        return isTrainer;
    }

    public void setCompletedStudent(String completedStudent) {
        this.completedStudent = completedStudent;
    }

    public void setCompletedStudentTime(long completedStudentTime) {
        // The student's completion time is not kept.
    }

    public void setCompletedTrainer(String completedTrainer) {
        this.completedTrainer = completedTrainer;
    }

    public void setCompletedTrainerTime(long completedTrainerTime) {
        this.completedTrainerTime = completedTrainerTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPerformances(List<PerformanceRecord> performances) {
        this.performances = performances;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public void setTrainerSignIsRequired(boolean trainerSignIsRequired) {
        this.trainerSignIsRequired = trainerSignIsRequired;
    }

    public void setTasks(List<TrainingTask> tasks) {
        this.tasks = tasks;
    }

    public void setTrainer(boolean trainer) {
        isTrainer = trainer;
    }

    /**
     * Includes the role flag, tasks, sign-off names and message. previewMode, the sign-off
     * requirement, performances and timestamps are left out.
     */
    @Override
    public String toString() {
        return "S_UserTask{" +
                "isTrainer=" + isTrainer +
                ", tasks=" + tasks +
                ", completedStudent='" + completedStudent + '\'' +
                ", completedTrainer='" + completedTrainer + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
