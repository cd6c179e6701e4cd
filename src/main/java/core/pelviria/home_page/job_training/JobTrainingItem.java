/*
 * Holds one job training row, with its name, photo URL and training id, parsed from one element of
 * a section's "data" array.
 */
package core.pelviria.home_page.job_training;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class JobTrainingItem implements Serializable {

    private String name;
    private String photo;
    private String trainingId;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTrainingId() {
        return trainingId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTrainingId(String trainingId) {
        this.trainingId = trainingId;
    }

    /**
     * This setter and the course title, creation date, link and hide-progress setters discard
     * their value, so parsing keeps only name, photo and training id.
     */
    public void setId(String id) {
    }

    public void setCourseTitle(String courseTitle) {
    }

    public void setDateCreation(String dateCreation) {
    }

    public void setLink(String link) {

    }

    public void setHideProgress(boolean hideProgress) {
    }

    public static JobTrainingItem fromJson(JSONObject object) {
        JobTrainingItem item = new JobTrainingItem();
        // The optX calls fall back to defaults instead of throwing, so the catch fires mainly on a
        // null object, which then gives null.
        try {
            item.setId(object.optString("id", ""));
            item.setName(object.optString("name", ""));
            item.setCourseTitle(object.optString("course_title", ""));
            // A missing photo becomes "", which the adapter treats as no photo and shows the
            // bundled image.
            item.setPhoto(object.optString("photo", ""));
            item.setDateCreation(object.optString("date_creation", ""));
            item.setLink(object.optString("link", ""));
            item.setHideProgress(object.optBoolean("hideProgress", false));
            item.setTrainingId(object.optString("training_id", "0"));
            return item;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }
}
