/*
 * Maps string keys to feature constants. Each constant stores its key at construction, and
 * fromValue turns an incoming key back into a constant by scanning all constants in declaration
 * order.
 */
package core.pelviria;

public enum FeatureType {

    TRAINING_COURSES("training_courses"),
    TRAINING_CURRICULA("training_curricula"),
    COURSES("courses"),
    CURRICULA("curricula"),
    EVENTS("events"),
    CONTENT("content"),
    NON_CORP("nonCorp"),
    SETTINGS("settings"),
    FEEDS("feeds"),
    HOME_PAGE("homepage"),
    EMPLOYEES_DASHBOARD("employees_dashboard"),
    VIEW_SKILLS_PERFORMANCE("view_skills_performance"),
    USER_PERFORMANCE("user_performance"),
    MANUAL_ASSESSMENT("manual_assessment"),
    REQUEST_ASSESSMENT("request_assessment"),
    GROUPS("Groups"),
    ANNOUNCEMENTS("announcements"),
    POLLS("polls"),

    MY_EVENTS("myEvents"),
    MY_PROFILE("myProfile"),
    LEADERBOARD("leaderboard"),
    CERTIFICATES("certificates"),
    SELF_ASSESSMENTS("selfAssessments"),
    INBOX("inbox"),
    NOTIFICATIONS("notifications"),
    COMPLIANCE_DASHBOARD("complianceDashboard"),
    CAREER_PATHS("careerPaths"),
    ON_BOARDING_DASHBOARD("onBoardingDashboad"),
    PENDING_CREDITS("pendingCredits"),
    ADMIN("admin"),

    MY_DASHBOARD("myDashboard"),
    MY_ONBOARDING("myOnboarding"),

    ME_IN_PELVIRIA_CONTENT("meInPelviriaContent"),
    ME_IN_PELVIRIA_FEEDS("meInPelviriaFeeds"),
    ME_IN_PELVIRIA_GROUPS("meInPelviriaGroups"),


    MY_GOALS("myGoals"),
    TEAMS_GOALS("teamsGoals"),
    ORGANIZATIONAL_GOALS("organizationalGoals"),
    REVIEW_BY_CYCLES("reviewByCycles"),
    REVIEW_BY_EMPLOYEES("reviewByEmployees");



    /**
     * Key used by fromValue. The keys mix snake_case, camelCase and one capitalised word, which
     * only matters to exact comparisons elsewhere, since fromValue ignores case.
     */
    public final String value;

    FeatureType(String value) {
        this.value = value;
    }

    // Falls back to HOME_PAGE when no value matches
    public static FeatureType fromValue(String value) {

        // Linear scan where the first match wins; for example, fromValue("groups") and
        // fromValue("GROUPS") both return GROUPS. equalsIgnoreCase returns false for a null
        // argument, so fromValue(null) ends at the fallback like any unknown key.
        for (FeatureType type : FeatureType.values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }

        return HOME_PAGE;
    }
}
