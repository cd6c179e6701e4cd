/*
 * Builds one career job from a JSON object and holds it for the screens that list and show jobs.
 * fromJson fills the id, name, primary-job flag, skill percent, skill list and score block, and
 * marks the job unselected; editable and choice are left to their setters. The class is
 * Serializable, so jobs can travel in bundles inside the lists that hold them.
 */
package core.pelviria.academy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import core.pelviria.career_path.choose.CareerPath;

import org.json.JSONArray;
import org.json.JSONObject;

public class CareerJob implements Serializable {
    private long id;
    private String name;
    private boolean selected;
    private boolean myJob;
    private boolean editable;
    /**
     * Not read from JSON; it stays null until setChoice is called.
     */
    private CareerPath choice;

    private int yourSkill;
    /**
     * Starts as an empty ScoreCounts, so a reply without a "scores" object still leaves getScores
     * with a value to return.
     */
    private ScoreCounts scores = new ScoreCounts();


    private List<CategoryLabels> skills = new ArrayList<>();

    public static CareerJob fromJson(JSONObject jsonObject){
        CareerJob careerJob = new CareerJob();
        // A missing or non-numeric id becomes 0.
        careerJob.id = jsonObject.optLong("id",0);
        careerJob.name = jsonObject.optString("name");
        careerJob.myJob = jsonObject.optBoolean("myJob");
        // "url" and "target" are read but not kept
        jsonObject.optString("url");
        careerJob.yourSkill= jsonObject.optInt("yourSkill");
        jsonObject.optInt("target");
        // Entries are parsed in array order. A missing "skills" array leaves the list empty rather
        // than null.
        JSONArray jobs = jsonObject.optJSONArray("skills");
        if(jobs != null){
            for(int i=0; i<jobs.length();i++){
                careerJob.skills.add(CategoryLabels.fromJson(jobs.optJSONObject(i)));
            }
        }
        JSONObject paths = jsonObject.optJSONObject("scores");
        if(paths != null){
            careerJob.scores = ScoreCounts.fromJson(paths);
        }
        careerJob.selected=false;

        return careerJob;
    }

    public CareerPath getChoice() {
        return choice;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ScoreCounts getScores() {
        return scores;
    }

    public List<CategoryLabels> getSkills() {
        return skills;
    }

    public int getYourSkill() {
        return yourSkill;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isMyJob() {
        return myJob;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setChoice(CareerPath choice) {
        this.choice = choice;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setMyJob(boolean myJob) {
        this.myJob = myJob;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
