/*
 * Shows the comment list for one discussion topic, with an optional header and a box for posting
 * new comments, and forwards every user action to a host activity that must implement
 * DiscussionListener. The host gets a reference to the fragment through onListAttached. It then
 * pushes data back by calling showComments, followed by appendComments, addComment, removeComment,
 * updateComment and applyVote as results arrive. Until showComments runs, the spinner is visible,
 * the post button has no click handler, and the comment list and adapter are null, so the other
 * data methods must not be called before it. Topic text and the votes and read-only flags come
 * from the arguments set by newInstance.
 */
package core.pelviria.discussion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class DiscussionListFragment extends Fragment implements CommentAdapter.CommentActionListener, LoadMoreListView.OnLoadMoreListener {



    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private EditText commentInput;
    private Button postButton;
    /**
     * Set in onAttach and cleared in onDetach; callbacks that check it for null drop taps made
     * while the fragment is detached.
     */
    private DiscussionListener listener;

    /**
     * Assigned in showComments and edited in place by the add, remove, update and vote methods,
     * each followed by notifyDataSetChanged.
     */
    private ArrayList<Comment> comments;
    private CommentAdapter adapter;

    private String topicTitle;
    private String topicInfo;

    private boolean hasVotes;
    private boolean readOnly;





    private View.OnClickListener postClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignores empty input and taps while detached. After sending, the button stays
            // disabled until addComment clears the box and re-enables it, so a second tap cannot
            // send the same text again.
            if(commentInput.getText().toString().length() > 0 && listener != null) {
                listener.onNewComment(commentInput.getText().toString());
                ((Button)view).setEnabled(false);
            }
        }
    };

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

    }

    private void showProgress() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        adapter.setNoMoreItems();
    }

    /**
     * Callbacks the host activity must implement. Posting, deleting and voting only notify the
     * host; the list itself changes only when the host calls back addComment, removeComment or
     * applyVote.
     */
    public interface DiscussionListener {
        void onNewComment(String text);
        void onReplyFragmentAttached(ReplyListFragment fragment, int commentId);
        void onLoadMoreReplies(int commentId, int currentNumber);
        void onVoteTapped(int commentId);
        void onListAttached(DiscussionListFragment listFragment);
        void onDeleteComment(int commentId);
        void onReplyPosted(int commentId, String reply);
        void onCommentSelected(Comment comment);
        void onCommentUpdated(Comment comment);
        void onCommentCountChanged(int commentCount);
        void onOpenComment(int id);
    }

    /**
     * Keeps every setting in the arguments bundle so onCreate can read them again when the system
     * recreates the fragment.
     */
    public static DiscussionListFragment newInstance(String title, String info, boolean hasVotes, boolean readOnly) {
        DiscussionListFragment f = new DiscussionListFragment();
        Bundle args = new Bundle();

        args.putString("topicTitle", title);
        args.putString("topicInfo", info);
        args.putBoolean("hasVotes", hasVotes);
        args.putBoolean("readOnly", readOnly);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onVoteUp(int commentId) {
        if(listener == null) return;

        listener.onVoteTapped(commentId);
    }

    @Override
    public void onVoteDown(int commentId) {
        // A down-vote tap is reported as onOpenComment with the same id, not as a vote.
        if(listener == null) return;

        listener.onOpenComment(commentId);
    }

    @Override
    public void onReply(int commentId) {
        if(listener == null) return;

        // open reply
        for(Comment comment: comments) {
            // Looks the comment up by id in the loaded list; if no comment matches, nothing is
            // reported or stored.
            if(comment.getCommentId() == commentId) {
                listener.onCommentSelected(comment);
                // Keeps the selected comment in the arguments bundle so applyPendingUpdate can
                // hand it back to the host later, including after the fragment is recreated.
                getArguments().putSerializable("updateComment", comment);
                break;
            }
        }
    }

    @Override
    public void onDelete(int commentId) {
        listener.onDeleteComment(commentId);
    }

    @Override
    public void onLoadMore() {
        if(listener == null) return;

        // Reports how many comments are already loaded, e.g. 20 after one page of 20, through
        // onCommentCountChanged.
        listener.onCommentCountChanged(comments.size());
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The attaching Context itself is used as the listener; a host that does not implement
        // DiscussionListener makes attaching throw.
        if (activity instanceof DiscussionListener) {
            listener = (DiscussionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentListener");
        }
        // onAttach runs before onCreate and onCreateView, so the host receives the fragment
        // reference before any view exists.
        listener.onListAttached(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            topicTitle = getArguments().getString("topicTitle");
            topicInfo = getArguments().getString("topicInfo");
            hasVotes = getArguments().getBoolean("hasVotes");
            readOnly = getArguments().getBoolean("readOnly");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discussion_list, null);
        recyclerView = (RecyclerView)view.findViewById(ViewIds.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        progressBar = (ProgressBar)view.findViewById(ViewIds.loading_bar);

        commentInput = (EditText)view.findViewById(ViewIds.comment);
        commentInput.setTypeface(PelviriaUtils.typeface);
        commentInput.setHint(PelviriaUtils.translateText(getActivity(),"Write your comment"));
        postButton = (Button)view.findViewById(ViewIds.post_button);
        postButton.setTypeface(PelviriaUtils.typeface);
        postButton.setText(PelviriaUtils.translateText(getActivity(),"Post"));

        View containerBottom = view.findViewById(ViewIds.container_bottom_reply);
        // Read-only discussions hide the whole input area.
        containerBottom.setVisibility((readOnly ? View.GONE : View.VISIBLE ));

        View header = view.findViewById(ViewIds.header);
        TextView titleView = (TextView)header.findViewById(ViewIds.topic_title);
        PelviriaUtils.setLinkedHtml(titleView,topicTitle);

        TextView infoView = (TextView)header.findViewById(ViewIds.info);
        PelviriaUtils.setLinkedHtml(infoView,topicInfo);

        // The header shows only when both title and info are non-empty; e.g. title "Week 1" with
        // info "" hides it. Both values must be non-null here.
        header.setVisibility(topicTitle.equals("") || topicInfo.equals("")  ? View.GONE : View.VISIBLE);

        recyclerView.setNestedScrollingEnabled(false);

        // The fragment starts in the loading state; showComments switches to the list.
        showProgress();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Replaces the whole list and builds a new adapter on each call, passing this fragment as both
     * the action listener and the load-more listener.
     */
    protected void showComments(ArrayList<Comment> comments) {
        this.comments = comments;

        // hide spinner
        showList();

        adapter = new CommentAdapter(recyclerView, comments,  this, false, this, hasVotes, readOnly);
        recyclerView.setAdapter(adapter);

        // The post handler is attached only here, so taps made before the first load do nothing.
        postButton.setOnClickListener(postClickListener);

    }



    protected void addComment(Comment comment) {
        // New comments go to the top, and the view scrolls there so the new post is visible.
        comments.add(0,comment);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);

        // Clearing the box and re-enabling the button completes the post cycle started in
        // postClickListener.
        commentInput.setText("");
        postButton.setEnabled(true);
    }

    protected void removeComment(int commentId) {
        // Removes only the first comment with the id; the adapter is refreshed even when no
        // comment matched.
        for (int i = 0; i < comments.size(); i++) {
            if(comments.get(i).getCommentId() == commentId) {
                comments.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    protected void appendComments(ArrayList<Comment> commentsTmp) {
        // Called with each further page. An empty page tells the adapter through showEmpty that
        // the list has ended; adding zero items afterwards changes nothing.
        adapter.setLoaded();
        if(commentsTmp.size() == 0) {
            showEmpty();
        }
        comments.addAll(commentsTmp);
        adapter.notifyDataSetChanged();

    }

    /**
     * Sends the comment stored by onReply to the host through onCommentUpdated. With nothing
     * stored, or with no listener, it does nothing. The stored entry is kept, so later calls send
     * the same comment again.
     */
    public void applyPendingUpdate() {
        if(getArguments().getSerializable("updateComment") != null) {
            Comment pendingComment = (Comment)getArguments().getSerializable("updateComment");

            DiscussionListener listener = this.listener;
            if(listener == null) return;

            listener.onCommentUpdated(pendingComment);
        }
    }

    /**
     * A null argument only refreshes the view. Otherwise the comment with the same id is swapped
     * in at its old position. When no id matches, the list and the view stay untouched.
     */
    public void updateComment(Comment updatedComment) {
        if(updatedComment == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        for(int i = 0; i < comments.size(); i++) {
            if(comments.get(i).getCommentId() == updatedComment.getCommentId()) {
                comments.remove(i);
                comments.add(i, updatedComment);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * "up" stores user vote 1; "down" or any other string stores -1. The vote total comes from the
     * caller and replaces the stored one.
     */
    public void applyVote(int commentId, int votes, String action) {

        // The loop does not stop at the first match, so every comment with that id is updated and
        // refreshed.
        for (Comment comment : comments) {
            if (comment.getCommentId() == commentId) {
                comment.setVotes(votes);
                if (action.equals("up")) {
                    comment.setUserVote(1);
                } else {
                    comment.setUserVote(-1);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

}
