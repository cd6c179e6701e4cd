/*
 * Wraps one Academy and one user id and answers the home menu's questions by delegating to the
 * academy. Most switches call academy.flag with a key spelled exactly like the getter's name, and
 * the menu titles and colors call academy.text the same way; a few switches and the cover image
 * use dedicated Academy methods instead. Nothing is cached here, so each call reads the academy as
 * it is at that moment. The time zone is the one value that comes from neither the academy nor the
 * stored id.
 */
package core.pelviria;

import java.util.TimeZone;

import core.pelviria.utils.PelviriaUtils;

/**
 * The signed-in user in the current academy: the user's id and time zone, the academy, and what the
 * home menu shows of it (sections and features that are on, badges, the menu colors), read from the
 * academy's JSON.
 */
public class CurrentUser {

    /**
     * Fixed at construction; every getter below reads through this one reference, so switching
     * academies needs a new CurrentUser.
     */
    private final Academy academy;
    private final long userId;
    private boolean refreshNeeded;

    /**
     * Both values are stored as given with no null check, so a null academy only fails at the
     * first getter that delegates to it.
     */
    public CurrentUser(Academy academy, long userId) {
        this.academy = academy;
        this.userId = userId;
    }

    public int getId() {
        return (int) userId;
    }

    public int getAcademyId() {
        return academy.getId();
    }

    public Academy getCurrentAcademy() {
        return academy;
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
    }

    /**
     * Comes from PelviriaUtils rather than from this user or academy, so every CurrentUser reports
     * the zone PelviriaUtils gives at the time of the call.
     */
    public TimeZone getTimeZone() {
        return PelviriaUtils.getUserTimeZone();
    }

    public String getAcademyName() {
        return academy.getName();
    }

    public String getAcademyImageUrl() {
        return academy.getPhoto();
    }

    /**
     * Each key string must match the academy JSON's key exactly; renaming a getter leaves its key
     * alone, while editing a key here changes what the menu reads.
     */
    public boolean canChangeAcademy() { return academy.flag("canChangeAcademy"); }
    public boolean hasFriendRequests() { return academy.flag("hasFriendRequests"); }
    public boolean hasImportantAnnouncements() { return academy.flag("hasImportantAnnouncements"); }
    public boolean hasNewAnnouncements() { return academy.flag("hasNewAnnouncements"); }
    public boolean hasUnreadMessages() { return academy.flag("hasUnreadMessages"); }
    public boolean isAcademySectionEnabled() { return academy.flag("isAcademySectionEnabled"); }
    public boolean isAdminEnabled() { return academy.flag("isAdminEnabled"); }
    public boolean isManager() { return academy.flag("isManager"); }
    public boolean isAnnouncementsEnabled() { return academy.flag("isAnnouncementsEnabled"); }
    public boolean isCareerPathsEnabled() { return academy.flag("isCareerPathsEnabled"); }
    public boolean isCertificatesEnabled() { return academy.flag("isCertificatesEnabled"); }
    public boolean isContentEnabled() { return academy.flag("isContentEnabled"); }
    public boolean isCoverImageEnabled() { return academy.flag("isCoverImageEnabled"); }
    public boolean isDashboardEnabled() { return academy.flag("isDashboardEnabled"); }
    public boolean isFriendRequestsEnabled() { return academy.flag("isFriendRequestsEnabled"); }
    public boolean isGroupsEnabled() { return academy.flag("isGroupsEnabled"); }
    public boolean isHomeEnabled() { return academy.flag("isHomeEnabled"); }
    public boolean isInboxEnabled() { return academy.flag("isInboxEnabled"); }
    public boolean isLeaderboardEnabled() { return academy.flag("isLeaderboardEnabled"); }
    public boolean isMyGoalsEnabled() { return academy.flag("isMyGoalsEnabled"); }
    public boolean isMyTrainingEnabled() { return academy.flag("isMyTrainingEnabled"); }
    public boolean isNonCorporate() { return academy.flag("isNonCorporate"); }
    public boolean isOnboardingEnabled() { return academy.flag("isOnboardingEnabled"); }
    /**
     * This switch, like isProfileEnabled, isCoursesEnabled, isCurriculaEnabled, isEventsEnabled,
     * isGoalsEnabled and isTeamGoalsEnabled below, skips flag() and uses Academy's own method, so
     * its key or rule lives in Academy.
     */
    public boolean isOrganizationalGoalsEnabled() { return academy.isOrganizationalGoalsEnabled(); }
    public boolean isPollsEnabled() { return academy.flag("isPollsEnabled"); }
    public boolean isRankingMode() { return academy.flag("isRankingMode"); }
    public boolean isSelfAssessmentsEnabled() { return academy.flag("isSelfAssessmentsEnabled"); }
    public boolean isWallEnabled() { return academy.flag("isWallEnabled"); }
    public boolean isProfileEnabled() { return academy.isProfileEnabled(); }
    public boolean isCoursesEnabled() { return academy.isCoursesEnabled(); }
    public boolean isCurriculaEnabled() { return academy.isCurriculaEnabled(); }
    public boolean isEventsEnabled() { return academy.isEventsEnabled(); }
    public boolean isGoalsEnabled() { return academy.isGoalsEnabled(); }
    public boolean isTeamGoalsEnabled() { return academy.isTeamGoalsEnabled(); }

    /**
     * Titles and colors come back as academy.text returns them; any parsing of the color strings
     * happens in the caller.
     */
    public String getAdminTitle() { return academy.text("adminTitle"); }
    public String getButtonHighlightTextColor() { return academy.text("buttonHighlightTextColor"); }
    public String getButtonTextColor() { return academy.text("buttonTextColor"); }
    public String getCustomTrainingTitle() { return academy.text("customTrainingTitle"); }
    public String getMenuBackgroundColor() { return academy.text("menuBackgroundColor"); }
    public String getMenuHighlightColor() { return academy.text("menuHighlightColor"); }
    public String getMenuHighlightTextColor() { return academy.text("menuHighlightTextColor"); }
    public String getMenuTextColor() { return academy.text("menuTextColor"); }
    /**
     * The URL goes through its own Academy method rather than text(); isCoverImageEnabled above is
     * the separate switch for showing it.
     */
    public String getCoverImageUrl() { return academy.getCoverImageUrl(); }
}
