/*
 * Serializable standing of one learner on a leaderboard: name, photo URL, rank and rank label,
 * total and needs text. fromJson fills it from JSON, and LeaderboardSection and
 * LeaderboardFragment read it through the getters. The id, direction, direction text and needs
 * flag are read from JSON, but their setters have empty bodies.
 */
package core.pelviria.home_page.leaderboard;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LeaderboardStanding implements Serializable {

    /**
     * Returns null for null input. Any exception while reading is logged and also gives null.
     */
    public static LeaderboardStanding fromJson(JSONObject jsonObject) {

        if (jsonObject == null) return null;

        LeaderboardStanding standing = new LeaderboardStanding();

        try {
            // Missing string keys default to "", so the getters for fields set here return ""
            // rather than null for absent values. LeaderboardFragment tests for "" and "-".
            standing.setId(jsonObject.optLong("id", 0));
            standing.setPhotoUrl(jsonObject.optString("photo", ""));
            standing.setFirstName(jsonObject.optString("firstname", ""));
            standing.setLastName(jsonObject.optString("lastname", ""));
            standing.setRank(jsonObject.optString("rank", ""));
            standing.setRankLabel(jsonObject.optString("rankLabel", ""));
            standing.setDirection(jsonObject.optString("direction", ""));
            standing.setDirectionText(jsonObject.optString("directionText", ""));
            standing.setTotal(jsonObject.optString("total", ""));
            // The needs flag is read, but setNeeds keeps nothing. Visibility of the needs line is
            // decided from needsText alone.
            standing.setNeeds(jsonObject.optBoolean("needs", false));
            standing.setNeedsText(jsonObject.optString("needsText", ""));
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            standing = null;
        }

        return standing;
    }

    /**
     * These seven strings are the only values a standing keeps.
     */
    private String firstName;
    private String lastName;
    private String needsText;
    private String photoUrl;
    private String rank;
    private String rankLabel;
    /**
     * Kept as text rather than a number, so "-" and "" can stand for no total. LeaderboardFragment
     * shows both as "0 pt".
     */
    private String total;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNeedsText() {
        return needsText;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRank() {
        return rank;
    }

    public String getRankLabel() {
        return rankLabel;
    }

    public String getTotal() {
        return total;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNeedsText(String needsText) {
        this.needsText = needsText;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRankLabel(String rankLabel) {
        this.rankLabel = rankLabel;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setDirection(String string) {
    }

    public void setDirectionText(String string) {
    }

    public void setId(long id) {
    }

    public void setNeeds(boolean needs) {
    }
}
