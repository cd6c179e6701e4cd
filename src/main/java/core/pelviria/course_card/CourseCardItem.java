/*
 * Builds a course card entry from one JSON object, keeping completion, score visibility, progress,
 * vignette type, image and best attempt date. The lock details go to the inherited LectureItem
 * setters. The completed flag also serves as the locked state through isLocked and setLocked.
 */
package core.pelviria.course_card;

import org.json.JSONObject;

public class CourseCardItem extends LectureItem {


    private boolean completed;
    private boolean seeScore;
    private String progress;
    private String vignetteType;
    private String image;
    private long bestAttemptDate;

    public CourseCardItem() {}

    public boolean getSeeScore(){
        return seeScore;
    }

    public long getBestAttemptDate(){
        return bestAttemptDate;
    }

    public String getImage(){
        return image;
    }

    public String getProgress() {
        return progress;
    }

    public String getVignetteType() {
        return vignetteType;
    }

    public void setBestAttemptDate(long attemptDate){
        this.bestAttemptDate = attemptDate;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * Every missing key falls back to a default, so an empty object yields false flags, empty
     * strings and zeros rather than throwing.
     */
    public static CourseCardItem fromJson(JSONObject o) {
        CourseCardItem v = new CourseCardItem();
        v.completed = o.optBoolean("completed", false);
        v.image = o.optString("image", "");
        o.optString("description", "");
        v.seeScore = o.optBoolean("seeScore", false);
        o.optBoolean("pass", false);
        o.optBoolean("finished", false);
        v.progress = o.optString("progress", "");
        v.vignetteType = o.optString("vignetteType", "");
        o.optInt("typeAA", 0);
        boolean disabled = o.optBoolean("disabled", false);
        int daysLocked = o.optInt("daysLocked", 0);
        String disabledReason = o.optString("disabledReason", "");
        long attemptDate = o.optLong("bestAttemptDate", 0L);
        // The disabled flag, days locked and disabled reason are passed to the inherited setters
        // as read. The subtitle is the fixed text "vignette" for every item.
        v.setAvailable(disabled);
        v.onPositionChanged(daysLocked);
        v.setDescription(disabledReason);
        v.setBestAttemptDate(attemptDate);
        v.setSubtitle("vignette");
        return v;
    }

    @Override
    public boolean isLocked() {
        return completed;
    }

    @Override
    public void setLocked(boolean locked) {
        this.completed = locked;
    }
}
