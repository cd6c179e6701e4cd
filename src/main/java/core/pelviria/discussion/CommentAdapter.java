/*
 * Binds comment rows for a RecyclerView on top of BaseRecyclerAdapter, which holds the list in
 * dataSet and handles the load-more callback. Each bind fills one recycled holder from a Comment
 * and sets every view state and click listener again, so nothing is left over from the comment the
 * holder showed before. Clicks are passed on to a CommentActionListener with the comment id only,
 * and the caller decides what to do with them.
 */
package core.pelviria.discussion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.utils.BaseRecyclerAdapter;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

/**
 * Rows of a discussion's comments, or of one comment's replies (isReply: no reply button). Votes
 * show when the discussion has votes; voting, replying and deleting are offered
 * unless the discussion is read-only; delete shows where the server allows it ("delete", read
 * through isDeleted, as in TopicListAdapter).
 */
public class CommentAdapter extends BaseRecyclerAdapter<Comment> {

    /**
     * Every callback carries only the comment's id; looking up the comment and calling the server
     * are left to the implementer.
     */
    public interface CommentActionListener {
        void onVoteUp(int commentId);

        void onVoteDown(int commentId);

        void onReply(int commentId);

        void onDelete(int commentId);
    }

    private final CommentActionListener listener;
    /**
     * True for reply rows, which hide the reply button.
     */
    private final boolean isReply;
    private final boolean hasVotes;
    /**
     * Disables voting and hides delete; the reply button stays, labeled to view replies.
     */
    private final boolean readOnly;

    public CommentAdapter(RecyclerView recyclerView, List<Comment> comments, CommentActionListener listener, boolean isReply, LoadMoreListView.OnLoadMoreListener onLoadMoreListener, boolean hasVotes, boolean readOnly) {
        super(recyclerView, comments, onLoadMoreListener);
        this.listener = listener;
        this.isReply = isReply;
        this.hasVotes = hasVotes;
        this.readOnly = readOnly;
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        ImageView userImage;
        TextView userName;
        TextView text;
        TextView time;
        View votesLayout;
        Button voteUp;
        TextView votes;
        Button voteDown;
        Button reply;
        Button delete;

        CommentHolder(View itemView) {
            super(itemView);
            userImage = (ImageView) itemView.findViewById(R.id.user_image);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            text = (TextView) itemView.findViewById(R.id.comment_text);
            time = (TextView) itemView.findViewById(R.id.comment_time);
            votesLayout = itemView.findViewById(R.id.votes_layout);
            voteUp = (Button) itemView.findViewById(R.id.vote_up_button);
            votes = (TextView) itemView.findViewById(R.id.votes_text);
            voteDown = (Button) itemView.findViewById(R.id.vote_down_button);
            reply = (Button) itemView.findViewById(R.id.reply_button);
            delete = (Button) itemView.findViewById(R.id.delete_button);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.discussion_comment_row, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CommentHolder holder = (CommentHolder) viewHolder;
        final Comment comment = dataSet.get(position);
        // Holders are recycled, so a row without a picture cancels any pending load and clears the
        // image; otherwise a previous comment's image could appear in this row.
        if (comment.getPictureUrl() != null && comment.getPictureUrl().length() > 0) {
            Picasso.with(holder.itemView.getContext()).load(comment.getPictureUrl()).into(holder.userImage);
        } else {
            Picasso.with(holder.itemView.getContext()).cancelRequest(holder.userImage);
            holder.userImage.setImageDrawable(null);
        }
        holder.userName.setText(comment.getUserName());
        PelviriaUtils.setLinkedHtml(holder.text, comment.getText());
        holder.time.setText(comment.getDateAdded());

        // The layout is hidden when there are no votes, but its listeners below are still set.
        holder.votesLayout.setVisibility(hasVotes ? View.VISIBLE : View.GONE);
        holder.votes.setText(String.valueOf(comment.getVotes()));
        holder.voteUp.setText("+");
        holder.voteDown.setText("-");
        // A user vote of 1 disables "+" and a vote of -1 disables "-", so a user who voted up can
        // only vote down next; 0 enables both, and read-only disables both.
        holder.voteUp.setEnabled(!readOnly && comment.getUserVote() != 1);
        holder.voteDown.setEnabled(!readOnly && comment.getUserVote() != -1);
        // The final comment is captured per bind, so a recycled holder's listener always refers to
        // the comment it now shows.
        holder.voteUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVoteUp(comment.getCommentId());
            }
        });
        holder.voteDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVoteDown(comment.getCommentId());
            }
        });

        holder.reply.setVisibility(isReply ? View.GONE : View.VISIBLE);
        // For example, a comment with 3 replies shows "Reply (3)", or "Replies (3)" when
        // read-only, with the word translated.
        holder.reply.setText(PelviriaUtils.translateSafe(readOnly ? "Replies" : "Reply") + " (" + comment.getReplyCount() + ")");
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReply(comment.getCommentId());
            }
        });

        // Shown only when isDeleted() is true and the discussion is not read-only.
        holder.delete.setVisibility(comment.isDeleted() && !readOnly ? View.VISIBLE : View.GONE);
        holder.delete.setText(PelviriaUtils.translateSafe("Delete"));
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(comment.getCommentId());
            }
        });
    }
}
