/*
 * Names the three reviewer roles and maps each one to its lowercase server key.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.preview;

/**
 * The reviewer roles of a review card, by the key the server lists them under.
 */
public enum ReviewRoleType {
    MANAGER("manager"),
    COPLANNER("co_planner"),
    EMPLOYEE("employee");

    /**
     * The server key, for example "co_planner" for COPLANNER.
     */
    private final String value;

    ReviewRoleType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
