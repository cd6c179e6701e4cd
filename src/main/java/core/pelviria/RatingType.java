/*
 * Turns the academy's numeric rating setting into a display mode; only 1 gives PERCENTAGE, so 0, 2
 * or -1 all give STARS.
 */
package core.pelviria;

/**
 * How the academy shows skill scores: as stars or as percentages.
 */
public enum RatingType {
    STARS, PERCENTAGE;

    /**
     * 1 means percentages, as in SkillJobRatings; any other value stars.
     */
    public static RatingType fromValue(int value) {
        return value == 1 ? PERCENTAGE : STARS;
    }
}
