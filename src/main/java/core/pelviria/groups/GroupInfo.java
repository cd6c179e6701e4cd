/*
 * Represents one group at two levels of detail. A listed group carries only its GroupDataParser
 * data, built by fromJson or by the id-and-name constructor, and its loaded flag stays false.
 * parse reads a full card reply, fills in details, permissions, members and the latest items, and
 * sets loaded to true. isLoaded therefore tells which of the two kinds an instance is. Each nested
 * class parses one sub-object of that reply.
 */
package core.pelviria.groups;

import core.pelviria.course_card.Poll;
import core.pelviria.utils.ApiResponseParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One group: its list data, and, once the group card is loaded, its details, permissions, members
 * and the latest feed, comment, content and poll.
 */
public class GroupInfo implements Serializable {

    private GroupDataParser data;
    /**
     * Set only by parse; instances made by the constructors or by fromJson keep false.
     */
    private boolean loaded;
    private Details details;
    private GroupPermissions permissions;
    /**
     * Starts as an empty list, so it is not null before parse and stays empty when the reply lacks
     * a members array.
     */
    private ArrayList<GroupMember> members = new ArrayList<>();
    private Feed latestFeed;
    private Comment latestComment;
    private Topic topic;
    private Content latestContent;
    private Poll latestPoll;

    /**
     * Leaves data null; fromJson and parse assign it right after calling this constructor.
     */
    public GroupInfo() {
    }

    /**
     * A group known only by id and name; the card loads the rest.
     */
    public GroupInfo(int id, String name) {
        // Only the id and name are set; every other field keeps its default, and isLoaded stays
        // false.
        data = new GroupDataParser();
        data.setId(id);
        data.setName(name);
    }

    /**
     * A group as listed: only its list data.
     */
    static GroupInfo fromJson(JSONObject json) {
        GroupInfo group = new GroupInfo();
        group.data = GroupDataParser.fromJson(json);
        return group;
    }

    /**
     * A loaded group card: list data under "group", plus "details", "permissions", "members" and
     * the optional latest items.
     */
    public static GroupInfo parse(JSONObject json, ApiResponseParser session) {
        GroupInfo group = new GroupInfo();
        // The group object may be absent; GroupDataParser.fromJson then returns a default
        // instance, so data is not null here.
        group.data = GroupDataParser.fromJson(json.optJSONObject("group"));
        // Details takes its group id from the data parsed just above, not from the details object,
        // so data must be parsed first; with no group object the id is 0.
        group.details = Details.fromJson(json.optJSONObject("details"), group.data.getId());
        group.permissions = GroupPermissions.fromJson(json.optJSONObject("permissions"));
        JSONArray members = json.optJSONArray("members");
        // Only an array that is present replaces the default empty list.
        if (members != null) {
            group.members = GroupJsonParser.parseMembers(members);
        }
        // Feed, Comment, Topic and Content come back null when their key is absent, so callers
        // must check them before use.
        group.latestFeed = Feed.fromJson(json.optJSONObject("latestFeed"));
        group.latestComment = Comment.fromJson(json.optJSONObject("latestComment"));
        group.topic = Topic.fromJson(json.optJSONObject("topic"));
        group.latestContent = Content.fromJson(json.optJSONObject("latestContent"));
        group.latestPoll = Poll.fromJson(json.optJSONObject("latestPoll"));
        // Marked loaded only after every part has been read, whether or not the optional parts
        // were present.
        group.loaded = true;
        return group;
    }

    public GroupDataParser getData() {
        return data;
    }

    public void setData(GroupDataParser data) {
        this.data = data;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public Details getDetails() {
        return details;
    }

    public GroupPermissions getPermissions() {
        return permissions;
    }

    public ArrayList<GroupMember> getMembers() {
        return members;
    }

    public Feed getLatestFeed() {
        return latestFeed;
    }

    public Comment getLatestComment() {
        return latestComment;
    }

    public Topic getTopic() {
        return topic;
    }

    public Content getLatestContent() {
        return latestContent;
    }

    public Poll getLatestPoll() {
        return latestPoll;
    }

    /**
     * Texts and counters of a loaded group, with empty or zero defaults for anything absent.
     */
    public static class Details implements Serializable {
        private int groupId;
        private String introduction;
        private String description;
        private boolean postsApproval;
        private int postsPendingApproval;
        private int scheduledPosts;
        private int membersCount;
        private int adminsCount;
        private int discussionsCount;
        private int contentCount;
        private int feedsCount;
        private int pollsCount;

        static Details fromJson(JSONObject json, int groupId) {
            Details d = new Details();
            d.groupId = groupId;
            // Unlike the other nested parsers, a missing object still produces a Details instance
            // with all defaults, so details is not null after parse.
            if (json == null) json = new JSONObject();
            d.introduction = json.optString("introduction", "");
            d.description = json.optString("description", "");
            d.postsApproval = json.optBoolean("postsShouldBeApproved", false);
            d.postsPendingApproval = json.optInt("postsPendingApproval", 0);
            d.scheduledPosts = json.optInt("scheduledPosts", 0);
            // The JSON keys are short names, e.g. members fills membersCount and admins fills
            // adminsCount.
            d.membersCount = json.optInt("members", 0);
            d.adminsCount = json.optInt("admins", 0);
            d.discussionsCount = json.optInt("discussions", 0);
            d.contentCount = json.optInt("content", 0);
            d.feedsCount = json.optInt("feeds", 0);
            d.pollsCount = json.optInt("polls", 0);
            return d;
        }

        public int getGroupId() { return groupId; }
        public String getIntroduction() { return introduction; }
        public String getDescription() { return description; }
        public boolean shouldPostsBeApproved() { return postsApproval; }
        public int getPostsPendingApproval() { return postsPendingApproval; }
        public int getScheduledPosts() { return scheduledPosts; }
        public int getMembersCount() { return membersCount; }
        public int getAdminsCount() { return adminsCount; }
        public int getDiscussionsCount() { return discussionsCount; }
        public int getContentCount() { return contentCount; }
        public int getFeedsCount() { return feedsCount; }
        public int getPollsCount() { return pollsCount; }
    }

    public static class Feed implements Serializable {
        private int streamId;
        private String userName;
        private String userImage;
        private String action;

        static Feed fromJson(JSONObject json) {
            // Returns null rather than an empty Feed when the key was absent.
            if (json == null) return null;
            Feed f = new Feed();
            f.streamId = json.optInt("streamId");
            f.userName = json.optString("userName", "");
            f.userImage = json.optString("userImage", "");
            f.action = json.optString("action", "");
            return f;
        }

        public int getStreamId() { return streamId; }
        public String getUserName() { return userName; }
        public String getUserImage() { return userImage; }
        public String getAction() { return action; }
    }

    public static class Comment implements Serializable {
        private int discussionId;
        private String authorName;
        private String authorImage;
        private String text;

        static Comment fromJson(JSONObject json) {
            if (json == null) return null;
            Comment c = new Comment();
            c.discussionId = json.optInt("discussionId");
            c.authorName = json.optString("authorName", "");
            c.authorImage = json.optString("authorImage", "");
            c.text = json.optString("text", "");
            return c;
        }

        public int getDiscussionId() { return discussionId; }
        public String getAuthorName() { return authorName; }
        public String getAuthorImage() { return authorImage; }
        public String getText() { return text; }
    }

    public static class Topic implements Serializable {
        private String topicTitle;
        private String topicInfo;

        static Topic fromJson(JSONObject json) {
            if (json == null) return null;
            Topic t = new Topic();
            // The JSON keys title and info map to topicTitle and topicInfo.
            t.topicTitle = json.optString("title", "");
            t.topicInfo = json.optString("info", "");
            return t;
        }

        public String getTopicTitle() { return topicTitle; }
        public String getTopicInfo() { return topicInfo; }
    }

    public static class Content implements Serializable {
        private String title;
        private String url;
        private String imageUrl;
        private String authorFirstName;
        private String authorLastName;
        private boolean viewable;

        static Content fromJson(JSONObject json) {
            if (json == null) return null;
            Content c = new Content();
            c.title = json.optString("title", "");
            c.url = json.optString("url", "");
            // The image URL is read from the key image; viewable defaults to false when absent.
            c.imageUrl = json.optString("image", "");
            c.authorFirstName = json.optString("firstname", "");
            c.authorLastName = json.optString("lastname", "");
            c.viewable = json.optBoolean("viewable", false);
            return c;
        }

        public String getTitle() { return title; }
        public String getUrl() { return url; }
        public String getImageUrl() { return imageUrl; }
        public String getAuthorFirstName() { return authorFirstName; }
        public String getAuthorLastName() { return authorLastName; }
        public boolean isViewable() { return viewable; }
    }
}
