/*
 * Holds one goal of a performance review as parsed from a JSON object, and keeps the values the
 * review screen reads through its getters. fromJson builds it from the top-level keys plus a
 * nested "user" object, and GoalsResponse calls it once per entry of the goals list. GoalsAdapter
 * reads the title, type, user name, progress, target value, description, review text and rating
 * when it binds a row, and its star input can also change the rating after parsing.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.review.goals;

import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

public class Goal {

    private int id;
    private String title;
    private String description;
    /**
     * A whole-number percent: GoalsAdapter.bindProgress multiplies it by 10 for the progress bar
     * and shows it with a % sign, so 45 becomes 450 and "45%".
     */
    private long progress;
    private String review;
    /**
     * -1 means unrated: fromJson uses it as the default, and GoalsAdapter turns it into an empty
     * label or the first custom label.
     */
    private int rating;
    private String targetValue;
    private String type;
    private String userName;

    /**
     * Missing keys take defaults: 0 for id and progress, an empty string for text values and -1
     * for rating. A missing or non-object "user" makes getJSONObject throw, as does a null json
     * argument; the exception is logged and null is returned, so callers must handle null.
     */
    public static Goal fromJson(JSONObject json) {
        Goal goal = new Goal();
        try {
            goal.setId(json.optInt("id"));
            goal.setTitle(json.optString("title", ""));
            goal.setPhoto(json.optString("photo", ""));
            goal.setDescription(json.optString("description", ""));
            goal.setProgress(json.optLong("progress"));
            goal.setNumeric(json.optBoolean("is_numeric", false));
            goal.setReview(json.optString("review", ""));
            goal.setRating(json.optInt("rating", -1));
            goal.setType(json.optString("type", ""));
            goal.setTargetDate(json.optString("target_date", ""));
            goal.setCreatedAt(json.optString("created_at", ""));
            goal.setCurrentValue(json.optString("current_value", ""));
            goal.setTargetValue(json.optString("target_value", ""));
            goal.setStartingValue(json.optString("starting_value", ""));
            JSONObject userJson = json.getJSONObject("user");
            goal.setUserId(userJson.optInt("id"));
            goal.setUserName(userJson.optString("name", ""));
            return goal;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getProgress() {
        return progress;
    }

    public String getReview() {
        return review;
    }

    public int getRating() {
        return rating;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhoto(String photo) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setNumeric(boolean numeric) {
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTargetDate(String targetDate) {
    }

    public void setCreatedAt(String createdAt) {
    }

    public void setCurrentValue(String currentValue) {
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    public void setStartingValue(String startingValue) {
    }

    public void setUserId(int userId) {

    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
