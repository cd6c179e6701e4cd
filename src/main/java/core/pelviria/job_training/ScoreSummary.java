/*
 * Immutable value holder: the constructor stores the three strings as given and the getters return
 * them unchanged, so any formatting or "-1" marking happens before construction.
 */
package core.pelviria.job_training;

import java.io.Serializable;

/**
 * A best ranking as the parser builds it: its title, the ranking value and the formatted average
 * score, both as text where "-1" means missing.
 */
public class ScoreSummary implements Serializable {
    private final String title;
    private final String ranking;
    private final String averageScore;

    /**
     * No argument is checked; null values are stored as they are.
     */
    public ScoreSummary(String title, String ranking, String averageScore) {
        this.title = title;
        this.ranking = ranking;
        this.averageScore = averageScore;
    }

    public String getTitle() {
        return title;
    }

    public String getRanking() {
        return ranking;
    }

    public String getAverageScore() {
        return averageScore;
    }
}
