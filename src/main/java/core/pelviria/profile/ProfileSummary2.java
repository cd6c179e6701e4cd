/*
 * Holds a user's profile summary (rank, total, points, email, name, title, badge count, level,
 * active flag and score) as a Serializable bean filled through setters and read through getters.
 * No getter computes anything; each returns its stored field unchanged.
 */
package core.pelviria.profile;

import java.io.Serializable;

public class ProfileSummary2 implements Serializable {

    private int rank;
    private int total;
    private int points;
    private String email;
    private String name;
    private String title;
    private int badgeCount;
    private int level;
    private boolean active;
    private int score;

    /**
     * Leaves numbers at 0, strings null and active false until the setters run.
     */
    public ProfileSummary2(){};

    // The following setters accept a value but ignore it.
    public void setUnusedCount(int ignored){};
    public void setUnusedValue(int ignored){};
    public void setUnusedIndex(int ignored){};

    public void setScore(int score) {
        this.score = score;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public int getRank() {
        return rank;
    }

    public String getTitle() {
        return title;
    }

    public int getPoints() {
        return points;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public String getEmail() {
        return email;
    }

    public boolean isActive() {
        return active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
