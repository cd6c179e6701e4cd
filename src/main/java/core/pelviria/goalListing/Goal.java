/*
 * Parses a goal response into a serializable value object. fromJson reads the scalar fields of the
 * "data" object with opt defaults, then the optional "settings" flags, the required "materials"
 * object through GoalMaterials.fromJson and the optional "user" object through GoalUser.fromJson.
 * The setters for metric, the dates and the values turn empty strings into null, while title,
 * description, type, pillar, area and image URL keep an empty string. The getters return the
 * stored fields unchanged, so a check for a missing value depends on which of those two rules the
 * field follows.
 */
package core.pelviria.goalListing;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Goal details parsed from a response wrapped in a "data" object.
 */
public class Goal implements Serializable {

    /**
     * All six flags stay false unless their key is present; canEditValue, canManage and
     * chatEnabled come from the nested "settings" object, and the other three come from "data"
     * itself.
     */
    private boolean numeric, verified, canEditValue, canVerify, chatEnabled, canManage;
    /**
     * Both default to 0 when the key is absent, so an id of 0 cannot be told apart from a missing
     * id.
     */
    private long id, progress;
    /**
     * After fromJson, metric, the two dates and the three values may be null, while the other
     * strings are at least empty.
     */
    private String title, type, pillar, area, metric, targetDate, startingDate,
            targetValue, currentValue, startingValue, description, imageUrl;
    private GoalMaterials materials;
    /**
     * Left null when the response has no usable "user" object.
     */
    private GoalUser user;

    /**
     * Returns null if the body is not JSON or lacks "data" or "materials". Missing scalar fields
     * get defaults. Dates, values and metric become null when empty, according to their setters.
     */
    public static Goal fromJson(String jsonString) {
        // Built before parsing so the setters can fill it step by step; any failure in the outer
        // try discards it and returns null instead of a half-filled object.
        Goal objectRepresentation = new Goal();
        try {
            // org.json throws here when the body is not valid JSON or when "data" is absent or not
            // an object, and the outer catch handles both cases.
            JSONObject dataObject = new JSONObject(jsonString).getJSONObject("data");

            objectRepresentation.setId(dataObject.optLong("id", 0L));
            objectRepresentation.setTitle(dataObject.optString("title", ""));
            objectRepresentation.setImageUrl(dataObject.optString("image", ""));
            objectRepresentation.setDescription(dataObject.optString("description", ""));
            objectRepresentation.setType(dataObject.optString("type", ""));
            objectRepresentation.setNumeric(dataObject.optBoolean("is_numeric", false));
            objectRepresentation.setPillar(dataObject.optString("pillar", ""));
            objectRepresentation.setArea(dataObject.optString("area", ""));
            // For example, a missing "target_date" gives "" from optString, which setTargetDate
            // stores as null.
            objectRepresentation.setTargetDate(dataObject.optString("target_date", ""));
            objectRepresentation.setStartingDate(dataObject.optString("starting_date", ""));
            objectRepresentation.setMetric(dataObject.optString("metric", ""));
            objectRepresentation.setCurrentValue(dataObject.optString("current_value", ""));
            objectRepresentation.setTargetValue(dataObject.optString("target_value", ""));
            objectRepresentation.setStartingValue(dataObject.optString("starting_value", ""));
            objectRepresentation.setProgress(dataObject.optLong("progress", 0L));
            objectRepresentation.setVerified(dataObject.optBoolean("verified", false));
            // This key is camel case, unlike underscored keys such as target_date, and it must
            // arrive exactly as canVerify to be read.
            objectRepresentation.setCanVerify(dataObject.optBoolean("canVerify", false));

            // Set settings
            try {
                // Nested try: a missing or non-object "settings" is logged and leaves the three
                // permission flags false without failing the parse.
                JSONObject settingsObject = dataObject.getJSONObject("settings");
                objectRepresentation.setCanEditValue(settingsObject.optBoolean("canEditValue", false));
                objectRepresentation.setCanManage(settingsObject.optBoolean("canManage", false));
                objectRepresentation.setChatEnabled(settingsObject.optBoolean("chatEnabled", false));
            } catch (Exception exception) {
                PelviriaUtils.logException(exception);
            }

            // Unlike settings and user, a missing "materials" object fails the whole parse.
            objectRepresentation.setMaterials(GoalMaterials.fromJson(
                    dataObject.getJSONObject("materials")));
            try {
                // A missing user is logged and leaves user null.
                objectRepresentation.setUser(GoalUser.fromJson(
                        dataObject.getJSONObject("user")));
            } catch (Exception exception) {
                PelviriaUtils.logException(exception);
            }
        } catch (Exception exception) {
            // Reached on invalid JSON, on a missing "data" or "materials", or on any exception
            // from GoalMaterials.fromJson; the whole result is dropped.
            PelviriaUtils.logException(exception);
            return null;
        }

        return objectRepresentation;
    }

    public boolean isNumeric() {
        return numeric;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCanEditValue(boolean canEditValue) {
        this.canEditValue = canEditValue;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public void setCanVerify(boolean canVerify) {
        this.canVerify = canVerify;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public void setCurrentValue(String currentValue) {
        // PelviriaUtils.nullIfEmpty is applied, so callers should check for null rather than for an
        // empty string.
        this.currentValue = PelviriaUtils.nullIfEmpty(currentValue);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNumeric(boolean numeric) {
        this.numeric = numeric;
    }

    public void setMaterials(GoalMaterials materials) {
        this.materials = materials;
    }

    /**
     * Like the date and value setters, this stores null for an empty string, so getMetric returns
     * null rather than "" when no metric is set.
     */
    public void setMetric(String metric) {
        this.metric = PelviriaUtils.nullIfEmpty(metric);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPillar(String pillar) {
        this.pillar = pillar;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setStartingDate(String startingDate) {
        this.startingDate = PelviriaUtils.nullIfEmpty(startingDate);
    }

    public void setStartingValue(String startingValue) {
        this.startingValue = PelviriaUtils.nullIfEmpty(startingValue);
    }

    public void setTargetDate(String targetDate) {
        this.targetDate = PelviriaUtils.nullIfEmpty(targetDate);
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = PelviriaUtils.nullIfEmpty(targetValue);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(GoalUser user) {
        this.user = user;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean canVerify() {
        return canVerify;
    }

    public String getArea() {
        return area;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public GoalMaterials getMaterials() {
        return materials;
    }

    public String getMetric() {
        return metric;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPillar() {
        return pillar;
    }

    public long getProgress() {
        return progress;
    }

    public String getStartingDate() {
        return startingDate;
    }

    public String getStartingValue() {
        return startingValue;
    }

    public String getTargetDate() {
        return targetDate;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public GoalUser getUser() {
        return user;
    }

    public boolean isCanEditValue() {
        return canEditValue;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }
}
