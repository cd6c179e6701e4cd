/*
 * Builds a poll lecture item from a JSON object. It keeps poll-only flags, texts and an image
 * beside the fields inherited from LectureItem.
 */
package core.pelviria.course_card;

import org.json.JSONObject;

public class Poll extends LectureItem {
    private int numOfQuestions;

    private String description3;
    private String imageUrl;
    private boolean openEnded;
    private boolean viewStatsEnabled;
    private boolean pollEnabled;
    private String category;

    public static Poll fromJson(JSONObject jsonObject){
        // A null object gives null. Missing keys fall back to defaults such as id -1, empty text
        // and false.
        if (jsonObject == null) return null;
        Poll poll = new Poll();
        poll.setId(jsonObject.optInt("id", -1));
        poll.setTitle(jsonObject.optString("title", ""));
        poll.setDescription3(jsonObject.optString("description", ""));
        // The JSON "completed" flag is stored as the lock state. "numOfQuestions" goes to the step
        // number, not to the numOfQuestions field: {"numOfQuestions": 5} sets step number 5 and
        // leaves getNumOfQuestions at 0.
        poll.setLocked(jsonObject.optBoolean("completed", false));
        poll.setStepNumber(jsonObject.optInt("numOfQuestions", -1));
        poll.setViewStatsEnabled(jsonObject.optBoolean("canViewStats", false));
        poll.setOpenEnded(jsonObject.optBoolean("isOpenEnded", false));
        poll.setPollEnabled(jsonObject.optBoolean("canTakePoll", false));
        // The inherited description carries disabledReason, while the poll's own "description"
        // text goes to description3.
        poll.setDescription(jsonObject.optString("disabledReason", ""));
        poll.setImageUrl(jsonObject.optString("image"));
        return poll;
    }

    public void ignoreText(String text){

    }

    public void setPollEnabled(boolean pollEnabled) {
        this.pollEnabled = pollEnabled;
    }

    public void setViewStatsEnabled(boolean viewStatsEnabled) {
        this.viewStatsEnabled = viewStatsEnabled;
    }

    public void setOpenEnded(boolean openEnded) {
        this.openEnded = openEnded;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    public boolean isOpenEnded() {
        return openEnded;
    }

    public boolean isViewStatsEnabled() {
        return viewStatsEnabled;
    }

    public boolean isPollEnabled() {
        return pollEnabled;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription3() {
        return description3;
    }

    public int getNumOfQuestions() {
        return numOfQuestions;
    }

    public void setNumOfQuestions(int numOfQuestions) {
        this.numOfQuestions = numOfQuestions;
    }

    public void setCategory(String category) { this.category = category; }
}
