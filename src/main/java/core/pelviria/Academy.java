/*
 * Holds one academy from a server JSON object in two forms. A few typed fields (id, name, photo
 * and the parsed localData theme) are read once in fromJson. The whole object is kept as text and
 * as a parsed JSONObject, and every other getter reads from it on demand. json() rebuilds the
 * parsed object from jsonText whenever it is null, as after deserialization, since only the text
 * is serialized. The flag setters write through put, which updates both forms; setId, setName,
 * setPhoto and setLocalData change only the fields, so the JSON keeps the server's values for
 * those keys.
 */
package core.pelviria;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * An academy as the server describes it in get_academy ("academy" and "academiesList"): its id,
 * name and photo, its colors and links, and the user's features and rights in it. A flag reads the
 * JSON key of the method's name (false when missing); a text reads the name without "get"
 * ("themeColor"; null when missing). Serializable through the JSON text.
 */
public class Academy implements Serializable {

    /**
     * -1 until fromJson or setId sets it; fromJson also keeps -1 when the key is missing.
     */
    private int id = -1;
    private String name;
    private String photo;
    /**
     * The serialized copy of the JSON; "{}" lets json() parse an empty object for an Academy built
     * with new.
     */
    private String jsonText = "{}";
    /**
     * Transient, so after deserialization it is null and json() parses it again from jsonText.
     */
    private transient JSONObject json;
    /**
     * Null when the JSON has no localData array and an empty list when the array is empty;
     * hasTheme treats both the same.
     */
    private ArrayList<LocalData> localData;
    private boolean changed;

    public static Academy fromJson(JSONObject object) {
        Academy academy = new Academy();
        // The object is kept, not copied, so put on this academy also changes the caller's
        // JSONObject. Later changes made by the caller show in the getters but not in jsonText.
        academy.jsonText = object.toString();
        academy.json = object;
        academy.id = object.optInt("id", -1);
        // The null fallback keeps a missing name or photo as null rather than "".
        academy.name = object.optString("name", null);
        academy.photo = object.optString("photo", null);
        JSONArray theme = object.optJSONArray("localData");
        if (theme != null) {
            academy.localData = new ArrayList<>();
            for (int i = 0; i < theme.length(); i++) {
                JSONObject entry = theme.optJSONObject(i);
                LocalData data = new LocalData();
                // Unlike name above, a missing entry name becomes "".
                data.setName(entry.optString("name"));
                HashMap<String, String> values = new HashMap<>();
                JSONObject variations = entry.optJSONObject("values");
                if (variations != null) {
                    // Every key of values is copied, and optString turns numbers and booleans into
                    // text, so {"dark": 1} gives the value "1".
                    for (Iterator<String> keys = variations.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, variations.optString(key));
                    }
                }
                data.setValues(values);
                academy.localData.add(data);
            }
        }
        return academy;
    }

    /**
     * A malformed jsonText falls back to an empty object, so every flag then reads false and every
     * text null instead of throwing.
     */
    private JSONObject json() {
        if (json == null) {
            try {
                json = new JSONObject(jsonText);
            } catch (JSONException e) {
                json = new JSONObject();
            }
        }
        return json;
    }

    /**
     * optBoolean gives false for a missing key. Package-private, so other code in core.pelviria
     * can read keys that have no getter.
     */
    boolean flag(String key) {
        return json().optBoolean(key);
    }

    /**
     * Null when the key is missing, never "" for it; the text getters below return this as is.
     */
    String text(String key) {
        return json().optString(key, null);
    }

    /**
     * Writes into the parsed object and then re-serializes it, so the change survives
     * serialization. The JSONException is ignored, which leaves both forms unchanged.
     */
    private void put(String key, boolean value) {
        try {
            json().put(key, value);
            // json is non-null here because the json() call above has just set it.
            jsonText = json.toString();
        } catch (JSONException ignored) {
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Read as a long; 0 when userId is missing.
     */
    public long getUserId() {
        return json().optLong("userId");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * 0 when ratingsSetting is missing.
     */
    public int getRatingsSetting() {
        return json().optInt("ratingsSetting");
    }

    /**
     * False both when there is no localData key and when the array is empty.
     */
    public boolean hasTheme() {
        return localData != null && !localData.isEmpty();
    }

    public ArrayList<LocalData> getLocalData() {
        return localData;
    }

    public void setLocalData(ArrayList<LocalData> localData) {
        this.localData = localData;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean shouldShowCustomMessage() {
        return flag("showCustomMessage");
    }

    /**
     * Each of these setters writes its key through put, so the new value is in jsonText and
     * survives serialization and a fresh parse in json().
     */
    public void setShowCustomIntroVideo(boolean show) {
        put("showCustomIntroVideo", show);
    }

    public void setHasUnreadInbox(boolean unread) {
        put("hasUnreadInbox", unread);
    }

    public void setHasUnreadMessages(boolean unread) {
        put("hasUnreadMessages", unread);
    }

    /**
     * A server that drops or misspells one of these keys turns that right or feature off without
     * any error, as optBoolean never throws.
     */
    public boolean canAnnounce() { return flag("canAnnounce"); }
    public boolean canApprovePosts() { return flag("canApprovePosts"); }
    public boolean canAssign() { return flag("canAssign"); }
    public boolean canManageCourses() { return flag("canManageCourses"); }
    public boolean canManageCurricula() { return flag("canManageCurricula"); }
    public boolean canSchedulePosts() { return flag("canSchedulePosts"); }
    public boolean canSendMessages() { return flag("canSendMessages"); }
    public boolean canShare() { return flag("canShare"); }
    public boolean canUpload() { return flag("canUpload"); }
    public boolean canViewCourses() { return flag("canViewCourses"); }
    public boolean canViewCurricula() { return flag("canViewCurricula"); }
    public boolean canViewFeeds() { return flag("canViewFeeds"); }
    public boolean canViewGroups() { return flag("canViewGroups"); }
    public boolean canViewHomePage() { return flag("canViewHomePage"); }
    public boolean canViewLeaderboard() { return flag("canViewLeaderboard"); }
    public boolean canViewProfile() { return flag("canViewProfile"); }
    public boolean hasCourseCatalog() { return flag("hasCourseCatalog"); }
    public boolean hasCourses() { return flag("hasCourses"); }
    public boolean hasCurricula() { return flag("hasCurricula"); }
    public boolean hasCustomCover() { return flag("hasCustomCover"); }
    public boolean hasEnrolledCourses() { return flag("hasEnrolledCourses"); }
    public boolean hasEnrolledCurricula() { return flag("hasEnrolledCurricula"); }
    public boolean hasEnrolledEvents() { return flag("hasEnrolledEvents"); }
    public boolean hasEvents() { return flag("hasEvents"); }
    public boolean hasEventsAccess() { return flag("hasEventsAccess"); }
    public boolean hasExternalCourses() { return flag("hasExternalCourses"); }
    public boolean hasGoals() { return flag("hasGoals"); }
    public boolean hasLibrary() { return flag("hasLibrary"); }
    public boolean hasPersonalLibrary() { return flag("hasPersonalLibrary"); }
    public boolean hasPostingPermission() { return flag("hasPostingPermission"); }
    public boolean hasSessionsAccess() { return flag("hasSessionsAccess"); }
    public boolean hasSharedCatalog() { return flag("hasSharedCatalog"); }
    public boolean hasStartingPage() { return flag("hasStartingPage"); }
    public boolean hideMenuTitles() { return flag("hideMenuTitles"); }
    public boolean isAllAcademies() { return flag("isAllAcademies"); }
    public boolean isCategoriesEnabled() { return flag("isCategoriesEnabled"); }
    public boolean isCommunityLeaderboardEnabled() { return flag("isCommunityLeaderboardEnabled"); }
    public boolean isComplianceEnabled() { return flag("isComplianceEnabled"); }
    public boolean isContentLibraryVisible() { return flag("isContentLibraryVisible"); }
    public boolean isCoverEnabled() { return flag("isCoverEnabled"); }
    public boolean isDefault() { return flag("isDefault"); }
    public boolean isEventsFilterEnabled() { return flag("isEventsFilterEnabled"); }
    public boolean isExpertsMode() { return flag("isExpertsMode"); }
    public boolean isExtendedShareEnabled() { return flag("isExtendedShareEnabled"); }
    public boolean isInClassAttendanceEnabled() { return flag("isInClassAttendanceEnabled"); }
    public boolean isLibraryEnabled() { return flag("isLibraryEnabled"); }
    public boolean isLinkEnabled() { return flag("isLinkEnabled"); }
    public boolean isLiveAttendanceEnabled() { return flag("isLiveAttendanceEnabled"); }
    public boolean isManagementRestricted() { return flag("isManagementRestricted"); }
    public boolean isMessagingEnabled() { return flag("isMessagingEnabled"); }
    public boolean isMyCoursesEnabled() { return flag("isMyCoursesEnabled"); }
    public boolean isMyCurriculaEnabled() { return flag("isMyCurriculaEnabled"); }
    public boolean isMyDashboardEnabled() { return flag("isMyDashboardEnabled"); }
    public boolean isMyEventsEnabled() { return flag("isMyEventsEnabled"); }
    public boolean isMyExternalCoursesEnabled() { return flag("isMyExternalCoursesEnabled"); }
    public boolean isNonAutogeneratedPostsEnabled() { return flag("isNonAutogeneratedPostsEnabled"); }
    public boolean isPendingApprovalEnabled() { return flag("isPendingApprovalEnabled"); }
    public boolean isPersonal() { return flag("isPersonal"); }
    public boolean isPremium() { return flag("isPremium"); }
    public boolean isRankingEnabled() { return flag("isRankingEnabled"); }
    public boolean isRestricted() { return flag("isRestricted"); }
    public boolean isShowRetiredExternal() { return flag("isShowRetiredExternal"); }
    public boolean isSocialEventsEnabled() { return flag("isSocialEventsEnabled"); }
    public boolean isSubscribed() { return flag("isSubscribed"); }
    public boolean requiresPostApproval() { return flag("requiresPostApproval"); }
    public boolean showsPrivateLabels() { return flag("showsPrivateLabels"); }
    public boolean showsStats() { return flag("showsStats"); }

    /**
     * Color and URL texts are returned exactly as the server sent them; nothing here parses or
     * checks them, so callers must handle null and any format.
     */
    public String getAccentColor() { return text("accentColor"); }
    public String getBackgroundColor() { return text("backgroundColor"); }
    public String getColor() { return text("color"); }
    public String getCoverUrl() { return text("coverUrl"); }
    public String getCustomIntroVideoUrl() { return text("customIntroVideoUrl"); }
    public String getExternalUrl() { return text("externalUrl"); }
    public String getHomeScreen() { return text("homeScreen"); }
    public String getImageUrl() { return text("imageUrl"); }
    public String getIntroVideoUrl() { return text("introVideoUrl"); }
    public String getLogoUrl() { return text("logoUrl"); }
    public String getTabsColor() { return text("tabsColor"); }
    public String getTextColor() { return text("textColor"); }
    public String getThemeColor() { return text("themeColor"); }
    public String getTintColor() { return text("tintColor"); }
    public String getToolbarColor() { return text("toolbarColor"); }
    public String getTrainingTab() { return text("trainingTab"); }
    /**
     * These eight flags follow the same rule as the block above: the key equals the method name,
     * and a missing key reads false.
     */
    public boolean isProfileEnabled() { return flag("isProfileEnabled"); }
    public boolean isCoursesEnabled() { return flag("isCoursesEnabled"); }
    public boolean isCurriculaEnabled() { return flag("isCurriculaEnabled"); }
    public boolean isEventsEnabled() { return flag("isEventsEnabled"); }
    public boolean isGoalsEnabled() { return flag("isGoalsEnabled"); }
    public boolean isTeamGoalsEnabled() { return flag("isTeamGoalsEnabled"); }
    public boolean isSaveEnabled() { return flag("isSaveEnabled"); }
    public boolean isOrganizationalGoalsEnabled() { return flag("isOrganizationalGoalsEnabled"); }
    public String getCoverImageUrl() { return text("coverImageUrl"); }
}
