/*
 * Opens the comments screen of a discussion topic named by a link or extras, for either a course
 * or a group. readUri or readExtras fill four ids, and onUserReady starts TopicLoader without an
 * academy check. The loader's reply supplies the topic title and date range, and openTarget then
 * passes the ids and topic to the comments screen. A positive courseId always selects the course
 * form; otherwise groupId is used.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.discussion.Activity_Comments;
import core.pelviria.discussion.DiscussionJsonParser;
import core.pelviria.discussion.DiscussionItem;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

public class Activity_EmailDiscussion extends Activity_EmailBase {
    private int groupId;
    private int courseId;
    private int discussionId;
    private int lectureId;
    /**
     * Set by TopicLoader just before it calls openTarget, which reads the title and date range
     * from it.
     */
    private DiscussionItem topicInfo;

    @Override
    protected Bundle buildArgs() {
        Bundle b = super.buildArgs();
        b.putInt("group_id", groupId);
        b.putInt("course_id", courseId);
        b.putInt("discussion_id", discussionId);
        b.putInt("lecture_id", lectureId);
        return b;
    }

    @Override
    protected void saveState(Bundle b) {
        PelviriaUtils.setBundleP(b);
    }

    @Override
    protected void onUserReady() {
        new TopicLoader(groupId, courseId, discussionId, lectureId).execute();
    }

    @Override
    protected void openTarget() {
        super.openTarget();
        Intent intent = new Intent(Activity_EmailDiscussion.this, Activity_Comments.class);
        Bundle b = new Bundle();
        // Only one of the two ids is sent; groupId is dropped whenever courseId is positive.
        if (courseId > 0) {
            b.putInt("courseId", courseId);
        } else {
            b.putInt("groupId", groupId);
        }
        b.putString("topicTitle", topicInfo.getTitle());
        b.putString("topicInfo", topicInfo.getDateRange());
        b.putInt("discussionId", discussionId);
        // lectureId is sent even when it is zero.
        b.putInt("lectureId", lectureId);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    @Override
    protected void readExtras(Bundle b) {
        super.readExtras(b);
        groupId = b.getInt("group_id");
        courseId = b.getInt("course_id");
        discussionId = b.getInt("discussion_id");
        lectureId = b.getInt("lecture_id");
    }

    @Override
    protected void readUri(Uri data) {
        super.readUri(data);
        // Each id is read from a first parameter name and, when that yields 0, from a second one.
        // For example, ?cid=7&id=3 gives courseId 7 and discussionId 3.
        groupId = parseIntParam(data, "group_id", 0);
        courseId = parseIntParam(data, "courseId", 0);
        // An explicit courseId=0 also falls through to cid, because 0 is the fallback test.
        if (courseId == 0) courseId = parseIntParam(data, "cid", 0);
        discussionId = parseIntParam(data, "discussionId", 0);
        if (discussionId == 0) discussionId = parseIntParam(data, "id", 0);
        lectureId = parseIntParam(data, "sourceId", 0);
        if (lectureId == 0) lectureId = parseIntParam(data, "lid", 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("group_id", groupId);
        outState.putInt("course_id", courseId);
        outState.putInt("discussion_id", discussionId);
        outState.putInt("lecture_id", lectureId);
    }

    protected class TopicLoader extends AsyncTask<String, String, String> {

        private String url;

        TopicLoader(int groupId, int courseId, int discussionId, int lectureId) {
            // There are three URLs. A course topic is looked up by lecture when lectureId is
            // positive, and by discussion otherwise; a group topic is used when courseId is not
            // positive. With courseId 7, lectureId 0 and discussionId 3, the
            // discussionId=3&courseId=7 form is used.
            if (courseId > 0) {
                if (lectureId > 0) {
                    url = PelviriaUtils.mobileBaseUrl + "mobile/discussionBoard.php?action=get_topic_info&lectureId=" + lectureId + "&courseId=" + courseId;
                } else {
                    url = PelviriaUtils.mobileBaseUrl + "mobile/discussionBoard.php?action=get_topic_info&discussionId=" + discussionId + "&courseId=" + courseId;
                }
            } else {
                url = PelviriaUtils.mobileBaseUrl + "mobile/discussionBoard.php?action=get_topic_info_group&discussionId=" + discussionId + "&groupId=" + groupId;
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return ApiClient.INSTANCE.get(Activity_EmailDiscussion.this, url, true);
        }

        @Override
        protected void onPostExecute(String resp) {
            super.onPostExecute(resp);
            if (resp == null) {
                PelviriaUtils.showNetworkError(Activity_EmailDiscussion.this);
                return;
            }
            try {
                // The reply must hold an info object. A missing one, or text that does not parse,
                // throws; the error is logged and shown as a network error, and openTarget does
                // not run.
                JSONObject jo = new JSONObject(resp).getJSONObject("info");
                topicInfo = DiscussionJsonParser.parseItem(jo);
                openTarget();
            } catch (final Exception e) {
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(Activity_EmailDiscussion.this);
            }
        }
    }
}
