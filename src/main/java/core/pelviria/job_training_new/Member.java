/*
 * Parses one member entry of a job training's user list. JobTrainingUsersResult calls parse for
 * each element, and the getters expose the fields read.
 */
package core.pelviria.job_training_new;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A member of a job training with the counts of open and total tasks, on the trainee's side and
 * on the trainers' side.
 */
public class Member implements Serializable {
    private String id;
    private String name;
    private String photo;
    private int openTasks;
    private int totalTasks;
    private int trainersOpenTasks;
    private int trainersTotalTasks;

    static Member parse(JSONObject json) {
        Member member = new Member();
        // No key is required: strings fall back to "" and counts to 0, and a numeric id comes back
        // as text, e.g. 42 gives "42".
        member.id = json.optString("id");
        member.name = json.optString("name");
        member.photo = json.optString("photo");
        // Each side keeps an open count beside a total, e.g. openTasks 2 and totalTasks 5 mean 2
        // of the trainee's 5 tasks are open.
        member.openTasks = json.optInt("openTasks");
        member.totalTasks = json.optInt("totalTasks");
        member.trainersOpenTasks = json.optInt("trainersOpenTasks");
        member.trainersTotalTasks = json.optInt("trainersTotalTasks");
        return member;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getOpenTasks() {
        return openTasks;
    }

    public int getTotalTasks() {
        return totalTasks;
    }

    public int getTrainersOpenTasks() {
        return trainersOpenTasks;
    }

    public int getTrainersTotalTasks() {
        return trainersTotalTasks;
    }
}
