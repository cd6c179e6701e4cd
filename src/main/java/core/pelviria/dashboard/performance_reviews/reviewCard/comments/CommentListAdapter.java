/*
 * Displays a review's comments in a RecyclerView, one row per ReviewComment with a Picasso-loaded
 * avatar, name, date, HTML text with links and a delete control. The owner fills the list with
 * setComments or addComment and removes rows with removeComment. Each change calls
 * notifyDataSetChanged, so every visible row is rebound. A delete tap on a comment whose
 * canDelete() is true goes to the listener given to setDeleteListener, so that listener must be
 * set before such a row can be tapped.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setComments replaces this by reference. After that call the adapter and the caller share one
     * list, and addComment or removeComment change the caller's list too.
     */
    private ArrayList<ReviewComment> comments = new ArrayList<>();
    private CommentActionListener deleteListener;

    CommentListAdapter() {}

    /**
     * Implemented by the comments fragment; the adapter calls it with the comment whose delete
     * control was tapped.
     */
    public interface CommentActionListener extends Serializable{
        void onDeleteComment(ReviewComment comment);
    }

    public void addComment(ReviewComment comment){
        // Inserting at index getItemCount() appends: with three comments, the new one goes to
        // index 3, the last row.
        comments.add(getItemCount(), comment);
        notifyDataSetChanged();
    }

    public ReviewComment getComment(int position) {
        return comments.get(position);
    }

    /**
     * Returns the live list, not a copy, and changes made through it are not followed by a notify
     * call.
     */
    public ArrayList<ReviewComment> getComments() {
        return comments;
    }

    public void removeComment(int position){
        // Removes by index; a position outside 0..size-1 throws IndexOutOfBoundsException.
        comments.remove(position);
        notifyDataSetChanged();
    }

    public void setComments(ArrayList<ReviewComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setDeleteListener(CommentActionListener deleteListener){
        this.deleteListener = deleteListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CommentViewHolder){
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            View root = holder.itemView;
            final ReviewComment comment = comments.get(position);
            // imageCreator.error is given the no_user_image drawable before into(), so it must be set
            // up before the request runs.
            RequestCreator imageCreator = Picasso.with(root.getContext()).load(comment.getPhotoUrl());
            imageCreator.error(R.drawable.no_user_image);
            imageCreator.into(viewHolder.avatar);
            viewHolder.nameText.setText(comment.getName());
            viewHolder.dateText.setText(comment.getDate());
            PelviriaUtils.setLinkedHtml(viewHolder.commentText, comment.getText());
            // Both branches set the visibility and the click listener because holders are reused.
            // Otherwise a row that showed a deletable comment would keep its button and the old
            // comment's listener.
            if(comment.canDelete()){
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteListener.onDeleteComment(comment);
                    }
                });
            }else{
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.deleteButton.setOnClickListener(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row itself, while passing the
        // parent still lets the root's layout parameters apply.
        View root = inflater.inflate(R.layout.performance_reviews_comment_list_item, parent, false);
        return new CommentViewHolder(root);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder{
        private ImageView avatar;
        private TextView nameText;
        private TextView commentText;
        private TextView dateText;
        private RelativeLayout deleteButton;

        /**
         * Looks each child view up once, so binding does not search the view tree for every row.
         */
        public CommentViewHolder(View root) {
            super(root);
            avatar = (ImageView)root.findViewById(ViewIds.user_image);
            nameText = (TextView)root.findViewById(ViewIds.user_name);
            commentText = (TextView)root.findViewById(ViewIds.comment_value);
            dateText = (TextView)root.findViewById(ViewIds.comment_date);
            deleteButton = (RelativeLayout)root.findViewById(ViewIds.delete_comment);
        }
    }
}
