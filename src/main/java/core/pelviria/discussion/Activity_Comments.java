/*
 * Runs one discussion topic's comment screen, where a comment list fragment and, on demand, a
 * reply list fragment share one container and report user actions back through DiscussionListener.
 * Every server call is built by request(), which picks the course or group form of the action and
 * ids, and is then run by send() as a BoardTask. The task posts off the main thread and hands the
 * parsed JSON to a ResponseHandler on the main thread, which updates whichever fragment is
 * attached. The fields listFragment, replyFragment and comments are set by the attach callbacks
 * and the first load, and the later callbacks rely on them having been set.
 */
package core.pelviria.discussion;

import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.R;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The comments of one discussion topic of a course or group (DiscussionListFragment) and the
 * replies of a picked comment (ReplyListFragment), read and written through
 * mobile/discussionBoard.php in the same JSON form as NewTopicDialog. Group discussions have no
 * votes.
 */
public class Activity_Comments extends PelviriaActivity implements DiscussionListFragment.DiscussionListener {
    private int courseId;
    private int groupId;
    private int lectureId;
    /**
     * The ids come from the intent extras; a groupId above 0 marks a group discussion and decides
     * which of the other ids request() sends.
     */
    private int discussionId;
    private boolean readOnly;
    private DiscussionListFragment listFragment;
    private ReplyListFragment replyFragment;
    /**
     * Holds only the page loaded at offset 0 in onListAttached; pages fetched later go to the
     * fragment alone, so onOpenComment and onReplyPosted search just this first page. It stays
     * null until that first response arrives.
     */
    private ArrayList<Comment> comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_comments);
        Bundle extras = getIntent().getExtras();
        courseId = extras.getInt("courseId");
        groupId = extras.getInt("groupId");
        lectureId = extras.getInt("lectureId");
        discussionId = extras.getInt("discussionId");
        readOnly = extras.getBoolean("readOnly");
        setupActionBar(PelviriaUtils.translateSafe("Discussion"));
        // A recreated activity keeps the fragment that the fragment manager restores, so a second
        // list is not stacked on top of it.
        if (savedInstanceState == null) {
            // The fourth argument, groupId <= 0, is true only for course discussions, which are
            // the ones that show votes.
            replaceFragment(R.id.fragment_container, DiscussionListFragment.newInstance(extras.getString("topicTitle", ""), extras.getString("topicInfo", ""), groupId <= 0, readOnly));
        }
    }

    /**
     * Builds the request body: the action and the topic's course or group, plus name/value pairs.
     */
    private JSONObject request(String action, Object... pairs) {
        JSONObject params = new JSONObject();
        try {
            // For example, "get_comments" with groupId 7 becomes "get_comments_group" and sends
            // groupId only; with groupId 0 the action stays "get_comments" and courseId and
            // lectureId are sent instead.
            params.put("action", groupId > 0 ? action + "_group" : action);
            params.put("discussionId", discussionId);
            if (groupId > 0) {
                params.put("groupId", groupId);
            } else {
                params.put("courseId", courseId);
                params.put("lectureId", lectureId);
            }
            // The pairs alternate key and value: request("get_replies", "commentId", 12, "offset",
            // 0) adds commentId=12 and offset=0. An odd count or a key that is not a String
            // throws, and the catch below logs the error.
            for (int i = 0; i < pairs.length; i += 2) {
                params.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (Exception e) {
            // On failure the object built so far is still returned and sent.
            PelviriaUtils.logException(e);
        }
        return params;
    }

    /**
     * Runs on the main thread; any exception it throws, such as a missing "comment" or "votes"
     * key, ends up in the same network error as a failed request.
     */
    private interface ResponseHandler {
        void onResponse(JSONObject response) throws Exception;
    }

    private class BoardTask extends AsyncTask<Void, Void, String> {
        private final JSONObject params;
        private final ResponseHandler handler;

        BoardTask(JSONObject params, ResponseHandler handler) {
            this.params = params;
            this.handler = handler;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the main thread and sends the JSON text of params as the request body.
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "mobile/discussionBoard.php", 0, null, params.toString(), true);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A result that is not a JSON object throws here, so the handler is skipped and
                // the user sees a network error.
                handler.onResponse(new JSONObject(result));
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(Activity_Comments.this);
            }
        }
    }

    private void send(JSONObject params, ResponseHandler handler) {
        addTask(new BoardTask(params, handler).execute());
    }

    @Override
    public void onListAttached(DiscussionListFragment fragment) {
        listFragment = fragment;
        // Loads the first page and keeps it in comments, so the lookup callbacks below can search
        // it.
        send(request("get_comments", "offset", 0), new ResponseHandler() {
            @Override
            public void onResponse(JSONObject response) {
                comments = DiscussionJsonParser.parseComments(response.toString());
                listFragment.showComments(comments);
            }
        });
    }

    @Override
    public void onCommentCountChanged(int commentCount) {
        // The count already shown serves as the offset: with 20 comments listed, the request asks
        // from offset 20 and the answer is appended.
        send(request("get_comments", "offset", commentCount), new ResponseHandler() {
            @Override
            public void onResponse(JSONObject response) {
                listFragment.appendComments(DiscussionJsonParser.parseComments(response.toString()));
            }
        });
    }

    @Override
    public void onNewComment(String text) {
        send(request("post_comment", "comment", text), new ResponseHandler() {
            @Override
            public void onResponse(JSONObject response) throws Exception {
                // The server returns the saved comment under "comment"; it goes to the fragment
                // only and is not added to comments.
                listFragment.addComment(DiscussionJsonParser.parseComment(response.getJSONObject("comment")));
            }
        });
    }

    @Override
    public void onCommentSelected(Comment comment) {
        // The reply screen replaces the list and goes on the back stack, so Back returns to the
        // list; it gets the same votes and read-only flags as the list.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                ReplyListFragment.newInstance(comment.getCommentId(), comment.getVotes(), comment.getPictureUrl(), comment.getUserName(), comment.getText(),
                        comment.getDateAdded(), comment.getUserId(), comment.getUserVote(), comment.isMine(), groupId <= 0, readOnly))
                .addToBackStack(null).commit();
    }

    @Override
    public void onOpenComment(int id) {
        // Searches by id; if no comment matches, nothing opens.
        for (Comment comment : comments) {
            if (comment.getCommentId() == id) {
                onCommentSelected(comment);
                return;
            }
        }
    }

    @Override
    public void onReplyFragmentAttached(ReplyListFragment fragment, int commentId) {
        // Kept after the reply screen is closed, so vote and delete results are also passed to the
        // last reply fragment shown.
        replyFragment = fragment;
        send(request("get_replies", "commentId", commentId, "offset", 0), new ResponseHandler() {
            @Override
            public void onResponse(JSONObject response) {
                replyFragment.setReplies(DiscussionJsonParser.parseComments(response.toString()));
            }
        });
    }

    @Override
    public void onLoadMoreReplies(int commentId, int currentNumber) {
        // currentNumber is the number of replies already shown and serves as the offset of the
        // next page.
        send(request("get_replies", "commentId", commentId, "offset", currentNumber), new ResponseHandler() {
            @Override
            public void onResponse(JSONObject response) {
                replyFragment.appendReplies(DiscussionJsonParser.parseComments(response.toString()));
            }
        });
    }

    @Override
    public void onReplyPosted(final int commentId, String reply) {
        // A reply is posted with the same action as a comment; parentId is what marks it as a
        // reply to commentId.
        send(request("post_comment", "comment", reply, "parentId", commentId), new ResponseHandler() {
            @Override
            public void onResponse(JSONObject response) throws Exception {
                replyFragment.addReply(DiscussionJsonParser.parseComment(response.getJSONObject("comment")));
                // The parent's reply count on the comment list follows the new reply.
                for (Comment comment : comments) {
                    if (comment.getCommentId() == commentId) {
                        comment.setReplyCount(comment.getReplyCount() + 1);
                    }
                }
            }
        });
    }

    @Override
    public void onVoteTapped(final int commentId) {
        // Always sends an up vote. The new total from "votes" is passed to the list and, when one
        // has been opened, to the reply fragment, so whichever one holds commentId shows the same
        // number.
        send(request("vote", "commentId", commentId, "vote", "up"), new ResponseHandler() {
            @Override
            public void onResponse(JSONObject response) throws Exception {
                listFragment.applyVote(commentId, response.getInt("votes"), "up");
                if (replyFragment != null) {
                    replyFragment.applyVote(commentId, response.getInt("votes"), "up");
                }
            }
        });
    }

    @Override
    public void onDeleteComment(final int commentId) {
        send(request("delete_comment", "commentId", commentId), new ResponseHandler() {
            @Override
            public void onResponse(JSONObject response) {
                // The row is removed only after the server answers, from both the list and any
                // reply fragment.
                listFragment.removeComment(commentId);
                if (replyFragment != null) {
                    replyFragment.removeReply(commentId);
                }
            }
        });
    }

    @Override
    public void onCommentUpdated(Comment comment) {
        // Only the list fragment receives the change; the reply fragment is not told.
        listFragment.updateComment(comment);
    }
}
