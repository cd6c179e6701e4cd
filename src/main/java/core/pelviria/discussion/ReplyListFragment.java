/*
 * Shows one comment and its replies in a list that fills from the bottom, with the parent comment
 * kept as the first row, plus a box for posting a reply. It reports actions to the same
 * DiscussionListener host as the topic list. The host receives the fragment and the comment id
 * through onReplyFragmentAttached. It then supplies replies with setReplies or appendReplies, and
 * confirms posts, deletions and votes with addReply, removeReply and applyVote. The parent comment
 * is rebuilt from the arguments set by newInstance, so the list always starts with that row.
 */
package core.pelviria.discussion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class ReplyListFragment extends Fragment implements CommentAdapter.CommentActionListener, LoadMoreListView.OnLoadMoreListener {



    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private EditText replyInput;
    private Button postButton;
    private DiscussionListFragment.DiscussionListener listener;

    /**
     * Index 0 holds the parent comment built in onCreateView, and setReplies relies on finding it
     * there.
     */
    private ArrayList<Comment> replies;
    private CommentAdapter adapter;

    /**
     * Id of the parent comment; sent with every posted reply and every load-more request.
     */
    private int commentId;
    private String commentImage;
    private String commentName;
    private String commentText;
    private String commentTime;
    private int commentVotes;
    private int commentUserId;
    private int commentUserVote;

    private boolean hasVotes;
    private boolean readOnly;
    private LinearLayout bottomBar;


    private View.OnClickListener postClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Empty text or a detached host is ignored. After sending, the button stays disabled
            // until addReply enables it again.
            if (replyInput.getText().toString().length() > 0 && listener != null) {
                listener.onReplyPosted(commentId, replyInput.getText().toString());
                ((Button)view).setEnabled(false);
            }
        }
    };
    /**
     * Read from the "commentIsMe" argument in onCreate and copied onto the parent row.
     */
    private boolean commentIsMine = false;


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
     * Every parent comment field is stored in the arguments so onCreate can rebuild the parent row
     * after the fragment is recreated.
     */
    public static ReplyListFragment newInstance(int commentId, int votes, String commentImage, String commentName, String commentText, String commentTime, int commentUserId, int userVote, boolean myComment, boolean hasVotes, boolean readOnly) {
        ReplyListFragment f = new ReplyListFragment();
        Bundle args = new Bundle();

        args.putInt("commentId", commentId);
        args.putString("commentImage", commentImage);
        args.putString("commentName", commentName);
        args.putString("commentText", commentText);
        args.putInt("commentUserId", commentUserId);
        args.putString("commentTime", commentTime);
        args.putInt("commentVotes", votes);
        args.putInt("commentUserVote", userVote);
        args.putBoolean("commentIsMe", myComment);
        args.putBoolean("hasVotes",hasVotes);
        args.putBoolean("readOnly",readOnly);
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
        if(listener == null) return;

        // Down-vote taps are reported as onOpenComment, as in the topic list.
        listener.onOpenComment(commentId);
    }

    /**
     * Reply taps on rows in this list are ignored.
     */
    @Override
    public void onReply(int id) {
    }

    @Override
    public void onDelete(int commentId) {
        listener.onDeleteComment(commentId);
    }

    @Override
    public void onLoadMore() {
        if(listener == null) return;

        // The count includes the parent row, so a parent with 10 loaded replies reports 11.
        listener.onLoadMoreReplies(commentId, replies.size());
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof DiscussionListFragment.DiscussionListener) {
            listener = (DiscussionListFragment.DiscussionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentListener");
        }
        // Reads commentId straight from the arguments because onAttach runs before onCreate has
        // set the field.
        listener.onReplyFragmentAttached(this, getArguments().getInt("commentId"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            commentId = getArguments().getInt("commentId");
            commentImage = getArguments().getString("commentImage");
            commentName = getArguments().getString("commentName");
            commentText = getArguments().getString("commentText");
            commentTime = getArguments().getString("commentTime");
            commentVotes = getArguments().getInt("commentVotes");
            commentUserId = getArguments().getInt("commentUserId");
            commentUserVote = getArguments().getInt("commentUserVote");
            commentIsMine = getArguments().getBoolean("commentIsMe");
            hasVotes = getArguments().getBoolean("hasVotes");
            readOnly = getArguments().getBoolean("readOnly");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reply_list, null);
        recyclerView = (RecyclerView)view.findViewById(ViewIds.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Rows are laid out from the bottom, so a short thread sits next to the input box.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        // The list is rebuilt with each new view, so replies loaded into an earlier view are gone
        // until the host supplies them again.
        replies = new ArrayList<>();

        // first reply holds the parent comment
        Comment parentComment = new Comment();
        parentComment.setVotes(commentVotes);
        parentComment.setUserVote(commentUserVote);
        parentComment.setText(commentText);
        parentComment.setPictureUrl(commentImage);
        parentComment.setUserName(commentName);
        parentComment.setUserId(commentUserId);
        parentComment.setCommentId(commentId);
        parentComment.setDateAdded(commentTime);
        parentComment.setMine(commentIsMine);
        replies.add(parentComment);

        adapter = new CommentAdapter(recyclerView, replies, this, true,  this, hasVotes, readOnly);
        recyclerView.setAdapter(adapter);

        progressBar = (ProgressBar)view.findViewById(ViewIds.loading_bar);
        // The spinner stays up and the list stays hidden until setReplies calls showList.
        progressBar.setVisibility(View.VISIBLE);


        replyInput = (EditText)view.findViewById(ViewIds.new_reply);
        replyInput.setTypeface(PelviriaUtils.typeface);
        replyInput.setHint(PelviriaUtils.translateText(getActivity(),"Write your reply"));
        // Focus goes to the reply box as soon as the view is created.
        replyInput.requestFocus();

        bottomBar = (LinearLayout)view.findViewById(ViewIds.container_bottom_reply);
        bottomBar.setVisibility((readOnly ? View.GONE : View.VISIBLE ));

        postButton = (Button)view.findViewById(ViewIds.post_button);
        postButton.setTypeface(PelviriaUtils.typeface);
        postButton.setText(PelviriaUtils.translateText(getActivity(),"Post"));


        // Posting is wired here, before any reply has loaded.
        postButton.setOnClickListener(postClickListener);

        showProgress();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * Appends each further page at the end in the order received; setReplies instead reverses its
     * input. An empty page marks the end of the list through showEmpty.
     */
    protected void appendReplies(ArrayList<Comment> repliesTmp) {
        adapter.setLoaded();
        if(repliesTmp.size() == 0) {
            showEmpty();
        }
        this.replies.addAll(repliesTmp);
        adapter.notifyDataSetChanged();

    }

    protected void setReplies(ArrayList<Comment> repliesTmp) {
        // keep parent comment
        Comment parentComment = replies.get(0);

        replies.clear();
        // add replies in reverse order
        for(Comment reply: repliesTmp) {
            // Inserting each reply at 0 reverses the order. For example, parent P with replies [A,
            // B, C] becomes [C, B, A] here, then [P, C, B, A] after the parent is put back.
            replies.add(0, reply);
        }
        showList();

        // show parent before replies
        replies.add(0, parentComment);

        adapter.notifyDataSetChanged();
        // The adapter is told that no more items follow this full set.
        adapter.setNoMoreItems();
        // Scrolls to the last row, which is the first reply in the received list.
        recyclerView.smoothScrollToPosition(replies.size()-1);
    }

    protected void addReply(Comment reply) {

        // A posted reply goes to the end, below the existing replies, whereas the topic list
        // inserts new comments at the top.
        replies.add(reply);
        adapter.notifyDataSetChanged();

        replyInput.setText("");
        postButton.setEnabled(true);

        recyclerView.smoothScrollToPosition(replies.size()-1);
    }

    protected void removeReply(int replyId) {
        // Removes the first row with the id, which is the parent row if the id matches it; the
        // adapter refreshes in every case.
        for (int i = 0; i < replies.size(); i++) {
            if(replies.get(i).getCommentId() == replyId) {
                replies.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the same rules as the topic list: "up" stores user vote 1, any other action stores -1,
     * and every row with the id, including the parent, is updated.
     */
    public void applyVote(int commentId, int votes, String action) {

        for (Comment comment : replies) {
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
