/*
 * Holds the admin menu's permission flags for one academy, as read from the server's adminMenuData
 * object by fromJson. AdminMenuAdapter.buildMenu reads the getters to decide which sections and
 * rows to add, and AdminMenuFragment reads isTrackRequestsAsAdmin when it opens the track-requests
 * screen. Each flag is a plain boolean that starts false, so an instance with no setters called
 * hides every entry.
 */
package core.pelviria.adminmenu;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Permission flags for the admin menu. Serializable because it is stored in
 * AdminMenuFragment.FragmentState.
 */
public class AdminMenuData implements Serializable {
    /**
     * Shows the Reporting section (id 7); its rows are further gated by the academy's compliance
     * setting and by hasCreditsDashboard.
     */
    private boolean hasReportingDashboard;
    /**
     * Shows the Onboarding section (id 10), which is built with no child rows and no arrow;
     * tapping it goes straight to the fragment's section click.
     */
    private boolean hasOnboardingDashboard;
    private boolean canRequestAssessment;
    /**
     * Not read by buildMenu; it is passed as the isADMIN extra when Track Requests is opened.
     */
    private boolean trackRequestsAsAdmin;
    private boolean canViewSkillsPerformance;
    /**
     * Gates the whole Metrics section (id 1), so when it is false canViewSkillsPerformance and
     * canRequestAssessment have no effect. When it is true and the section is expanded, the Track
     * Requests, by Users and Perform Assessment rows appear whatever the other flags say.
     */
    private boolean canManageSkills;
    private boolean hasPendingRequestsCredits;
    /**
     * The two by-flags are read only inside the Performance Reviews section, which buildMenu also
     * leaves out for brand index 5; with hasPerformanceReviews true and both by-flags false, the
     * section shows an arrow but no rows.
     */
    private boolean hasPerformanceReviews, hasPerformanceReviewsByCycles, hasPerformanceReviewsByEmployees;
    /**
     * A section flag without its child flag gives an empty header: hasCredits true and
     * hasPendingRequestsCredits false, for example, shows Credits with nothing under it.
     * hasGamification and canAwardBadge pair up the same way.
     */
    private boolean hasCredits;
    private boolean hasGamification;
    private boolean canAwardBadge;
    private boolean hasCreditsDashboard;


    /**
     * A key that is missing or cannot be read as a boolean gives false, which hides that entry.
     * org.json's optBoolean also accepts the strings "true" and "false". menuObject must be
     * non-null.
     */
    public static AdminMenuData fromJson(JSONObject menuObject) {
        // Fields start false and each one is set here from a JSON key spelled like the field, so a
        // flag added to the class needs its own line here or it always stays false.
        AdminMenuData adminMenuData = new AdminMenuData();
        adminMenuData.setReportingDashboard(menuObject.optBoolean("hasReportingDashboard", false));
        adminMenuData.setOnboardingDashboard(menuObject.optBoolean("hasOnboardingDashboard", false));
        adminMenuData.setCanRequestAssessment(menuObject.optBoolean("canRequestAssessment", false));
        adminMenuData.setTrackRequestsAsAdmin(menuObject.optBoolean("trackRequestsAsAdmin", false));
        adminMenuData.setCanViewSkillsPerformance(menuObject.optBoolean("canViewSkillsPerformance", false));
        adminMenuData.setCanManageSkills(menuObject.optBoolean("canManageSkills", false));
        adminMenuData.setPendingRequestsCredits(menuObject.optBoolean("hasPendingRequestsCredits", false));
        adminMenuData.setHasCredits(menuObject.optBoolean("hasCredits", false));
        adminMenuData.setHasGamification(menuObject.optBoolean("hasGamification", false));
        adminMenuData.setCanAwardBadge(menuObject.optBoolean("canAwardBadge", false));
        adminMenuData.setHasCreditsDashboard(menuObject.optBoolean("hasCreditsDashboard", false));
        adminMenuData.setPerformanceReviews(menuObject.optBoolean("hasPerformanceReviews", false));
        adminMenuData.setPerformanceReviewsByCycles(menuObject.optBoolean("hasPerformanceReviewsByCycles", false));
        adminMenuData.setPerformanceReviewsByEmployees(menuObject.optBoolean("hasPerformanceReviewsByEmployees", false));

        return adminMenuData;
    }

    public void setOnboardingDashboard(boolean hasOnboardingDashboard) {
        this.hasOnboardingDashboard = hasOnboardingDashboard;
    }

    public void setPendingRequestsCredits(boolean hasPendingRequestsCredits) {
        this.hasPendingRequestsCredits = hasPendingRequestsCredits;
    }

    public void setPerformanceReviews(boolean hasPerformanceReviews) {
        this.hasPerformanceReviews = hasPerformanceReviews;
    }

    public void setPerformanceReviewsByCycles(boolean hasPerformanceReviewsByCycles) {
        this.hasPerformanceReviewsByCycles = hasPerformanceReviewsByCycles;
    }

    public void setPerformanceReviewsByEmployees(boolean hasPerformanceReviewsByEmployees){
        this.hasPerformanceReviewsByEmployees = hasPerformanceReviewsByEmployees;
    }

    public void setReportingDashboard(boolean hasReportingDashboard) {
        this.hasReportingDashboard = hasReportingDashboard;
    }

    public void setTrackRequestsAsAdmin(boolean trackRequestsAsAdmin) {
        this.trackRequestsAsAdmin = trackRequestsAsAdmin;
    }

    public boolean isTrackRequestsAsAdmin() {
        return trackRequestsAsAdmin;
    }

    public boolean canAwardBadge() {
        return canAwardBadge;
    }

    public boolean canManageSkills() {
        return canManageSkills;
    }

    public boolean canRequestAssessment() {
        return canRequestAssessment;
    }

    public boolean canViewSkillsPerformance() {
        return canViewSkillsPerformance;
    }

    public boolean hasCredits() {
        return hasCredits;
    }

    public boolean hasCreditsDashboard() {
        return hasCreditsDashboard;
    }

    public boolean hasGamification() {
        return hasGamification;
    }

    public boolean hasOnboardingDashboard() {
        return hasOnboardingDashboard;
    }

    public boolean hasPendingRequestsCredits() {
        return hasPendingRequestsCredits;
    }

    public boolean hasPerformanceReviews() {
        return hasPerformanceReviews;
    }

    public boolean hasReportingDashboard() {
        return hasReportingDashboard;
    }

    public boolean hasPerformanceReviewsByCycles() {
        return hasPerformanceReviewsByCycles;
    }

    public boolean hasPerformanceReviewsByEmployees(){
        return hasPerformanceReviewsByEmployees;
    }

    public void setCanAwardBadge(boolean canAwardBadge) {
        this.canAwardBadge = canAwardBadge;
    }

    public void setCanManageSkills(boolean canManageSkills) {
        this.canManageSkills = canManageSkills;
    }

    public void setCanRequestAssessment(boolean canRequestAssessment) {
        this.canRequestAssessment = canRequestAssessment;
    }

    public void setCanViewSkillsPerformance(boolean canViewSkillsPerformance) {
        this.canViewSkillsPerformance = canViewSkillsPerformance;
    }

    public void setHasCredits(boolean hasCredits) {
        this.hasCredits = hasCredits;
    }

    public void setHasCreditsDashboard(boolean hasCreditsDashboard) {
        this.hasCreditsDashboard = hasCreditsDashboard;
    }

    public void setHasGamification(boolean hasGamification) {
        this.hasGamification = hasGamification;
    }
}
