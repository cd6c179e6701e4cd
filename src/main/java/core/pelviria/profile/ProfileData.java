/*
 * Collects everything the profile screen needs for one user into one serializable object; setters
 * fill it and getters read it. Permissions arrive as booleans such as canEditProfile and
 * canAwardBadge. The basic text fields start non-null, and each section is either a nested object
 * or a list. Getters return the stored objects themselves, so changing a returned list or object
 * changes this profile. Java serialization needs every field's runtime type to be serializable
 * too, or writing the object throws NotSerializableException.
 */
package core.pelviria.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile as the profile screen shows it: basic info and what the viewer may do, the
 * tabs shown, languages, badges, rankings, custom fields, knowledge, friends, members, education,
 * experience, units and credits.
 */
public class ProfileData implements Serializable {

    private long userId;
    private long academyId;
    private boolean me;
    /**
     * Permission flags default to false, so a profile whose setters were never called allows
     * nothing.
     */
    private boolean canEditProfile;
    private boolean canAddCredits;
    private boolean canSendMessage;
    private boolean canAddFriend;
    private boolean requestSent;
    private boolean friendRequestReceived;
    private boolean canAwardBadge;
    /**
     * The text fields start non-null, so their getters return a String until a setter stores null.
     */
    private String firstName = "";
    private String surname = "";
    private String imageUrl = "";
    private String email = "";
    private String bio = "";
    /**
     * academyLogo, flags, languageInfo and country start as new objects, so their getters return
     * an object even before any parsing.
     */
    private ProfileImageSettings academyLogo = new ProfileImageSettings();
    /**
     * report, score, systemBadge, gameBadge and knowledge have no default and stay null until set,
     * so readers must check them.
     */
    private ProfileReport report;
    private ProfileFlags flags = new ProfileFlags();
    private BadgeLevels languageInfo = new BadgeLevels();
    private Country country = new Country();
    private ScoreInfo score;
    /**
     * Every list field except knowledge starts as an empty ArrayList, so a profile without those
     * sections loops over nothing.
     */
    private List<ProfileFieldDefinition> badges = new ArrayList<>();
    private ProfileRole systemBadge;
    private Badge gameBadge;
    private List<RankGroup> rankGroups = new ArrayList<>();
    private List<ProfileSummary> customAttributes = new ArrayList<>();
    private List<KnowledgeCategory> knowledge;
    private List<UserSummary> academyMembers = new ArrayList<>();
    /**
     * Stored separately from friends; nothing in this class ties it to friends.size().
     */
    private int friendCount;
    private List<UserSummary> friends = new ArrayList<>();
    /**
     * Education entries are ProfileRecord and experience entries ProfileSummary2, the same classes
     * Activity_EditEducationExperience casts to for types 24 and 25.
     */
    private List<ProfileRecord> educations = new ArrayList<>();
    private List<ProfileSummary2> experiences = new ArrayList<>();
    private List<ProfileAttribute> units = new ArrayList<>();

    /**
     * The accessors copy nothing: setters keep the caller's object and getters hand that object
     * back.
     */
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public long getAcademyId() { return academyId; }
    public void setAcademyId(long academyId) { this.academyId = academyId; }
    public void setMe(boolean me) { this.me = me; }
    public boolean canEditProfile() { return canEditProfile; }
    public void setCanEditProfile(boolean canEditProfile) { this.canEditProfile = canEditProfile; }
    public boolean canAddCredits() { return canAddCredits; }
    public void setCanAddCredits(boolean canAddCredits) { this.canAddCredits = canAddCredits; }
    public boolean canSendMessage() { return canSendMessage; }
    public void setCanSendMessage(boolean canSendMessage) { this.canSendMessage = canSendMessage; }
    public boolean canAddFriend() { return canAddFriend; }
    public void setCanAddFriend(boolean canAddFriend) { this.canAddFriend = canAddFriend; }
    public boolean isRequestSent() { return requestSent; }
    public void setRequestSent(boolean requestSent) { this.requestSent = requestSent; }
    public boolean isFriendRequestReceived() { return friendRequestReceived; }
    public void setFriendRequestReceived(boolean friendRequestReceived) { this.friendRequestReceived = friendRequestReceived; }
    public boolean canAwardBadge() { return canAwardBadge; }
    public void setCanAwardBadge(boolean canAwardBadge) { this.canAwardBadge = canAwardBadge; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getSurname() { return surname; }
    public void setSurname(String surname) { this.surname = surname; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getBio() { return bio; }
    public void setBio(String bio) { this.bio = bio; }
    public ProfileImageSettings getAcademyLogo() { return academyLogo; }
    public void setAcademyLogo(ProfileImageSettings academyLogo) { this.academyLogo = academyLogo; }
    public ProfileReport getReport() { return report; }
    public void setReport(ProfileReport report) { this.report = report; }
    public ProfileFlags getFlags() { return flags; }
    public void setFlags(ProfileFlags flags) { this.flags = flags; }
    public BadgeLevels getLanguageInfo() { return languageInfo; }
    public void setLanguageInfo(BadgeLevels languageInfo) { this.languageInfo = languageInfo; }
    public Country getCountry() { return country; }
    public void setCountry(Country country) { this.country = country; }
    public ScoreInfo getScore() { return score; }
    public void setScore(ScoreInfo score) { this.score = score; }
    public List<ProfileFieldDefinition> getBadges() { return badges; }
    public void setBadges(List<ProfileFieldDefinition> badges) { this.badges = badges; }
    public ProfileRole getSystemBadge() { return systemBadge; }
    public void setSystemBadge(ProfileRole systemBadge) { this.systemBadge = systemBadge; }
    public Badge getGameBadge() { return gameBadge; }
    public void setGameBadge(Badge gameBadge) { this.gameBadge = gameBadge; }
    public List<RankGroup> getRankGroups() { return rankGroups; }
    public void setRankGroups(List<RankGroup> rankGroups) { this.rankGroups = rankGroups; }
    public List<ProfileSummary> getCustomAttributes() { return customAttributes; }
    public void setCustomAttributes(List<ProfileSummary> customAttributes) { this.customAttributes = customAttributes; }
    public List<KnowledgeCategory> getKnowledge() { return knowledge; }
    public void setKnowledge(List<KnowledgeCategory> knowledge) { this.knowledge = knowledge; }
    public List<UserSummary> getAcademyMembers() { return academyMembers; }
    public void setAcademyMembers(List<UserSummary> academyMembers) { this.academyMembers = academyMembers; }
    public int getFriendCount() { return friendCount; }
    public void setFriendCount(int friendCount) { this.friendCount = friendCount; }
    public List<UserSummary> getFriends() { return friends; }
    public void setFriends(List<UserSummary> friends) { this.friends = friends; }
    public List<ProfileRecord> getEducations() { return educations; }
    public void setEducations(List<ProfileRecord> educations) { this.educations = educations; }
    public List<ProfileSummary2> getExperiences() { return experiences; }
    public void setExperiences(List<ProfileSummary2> experiences) { this.experiences = experiences; }
    public List<ProfileAttribute> getUnits() { return units; }
    public void setUnits(List<ProfileAttribute> units) { this.units = units; }
}
