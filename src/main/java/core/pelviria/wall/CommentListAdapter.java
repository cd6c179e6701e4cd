/*
 * Binds the comments of one WallPost into a ListView and shows a single translated empty-state row
 * when there are none. getCount decides between the two cases and records the choice in
 * showEmptyState, which getItemViewType then reads, so the list must ask for the count before it
 * asks for view types. Comment rows carry their WallComment in the like button's tag. A like tap
 * adjusts the model locally, starts a background request and refreshes the list. The JSON reply
 * later writes the server's count and header back into the model and refreshes again.
 */
package core.pelviria.wall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class CommentListAdapter extends ArrayAdapter<WallComment> {
    private Activity activity;
    private ArrayList<WallComment> comments;
    /**
     * A reference to this adapter, so the inner listeners and tasks can call notifyDataSetChanged
     * on it.
     */
    private CommentListAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Set as a side effect of getCount and read by getItemViewType.
     */
    private boolean showEmptyState = false;

    CommentListAdapter(Activity context, int textViewResourceId, WallPost response) {
        super(context, textViewResourceId, response.getComments());
        activity = context;
        comments = response.getComments();
        adapter = this;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // An empty list still shows one row with the empty-state message
        if (comments.size() == 0) {
            showEmptyState = true;
            return 1;
        } else {
            showEmptyState = false;
            return comments.size();
        }
    }

    /**
     * Two view types let the ListView recycle empty-state rows and comment rows separately, so a
     * convertView handed to getView matches the type of its position.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 applies only to row 0 of an empty list; every real comment row is type 1.
        if ((position == 0) && showEmptyState)
            return 0;
        else
            return 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Inflation and holder setup happen only for fresh views, and the view type decides which
        // layout and holder are built.
        if (v == null) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    v = inflater.inflate(R.layout.view_no_comment, null);
                    EmptyStateViewHolder emptyStateHolder = new EmptyStateViewHolder();
                    emptyStateHolder.container = v.findViewById(ViewIds.empty_state_container);
                    emptyStateHolder.text = v.findViewById(ViewIds.empty_state_text_view);
                    v.setTag(emptyStateHolder);
                    break;
                case 1:
                    v = inflater.inflate(R.layout.comment_row, null);
                    // Comment rows get 8dp of left and right padding, converted to pixels for the
                    // current screen density.
                    v.setPadding(PelviriaUtils.convertDpToPixels(activity, 8), 0, PelviriaUtils.convertDpToPixels(activity, 8), 0);
                    CommentListViewHolder commentHolder = new CommentListViewHolder();
                    commentHolder.userName = v.findViewById(ViewIds.user_name);
                    commentHolder.commentText = v.findViewById(ViewIds.comment);
                    commentHolder.deleteIcon = v.findViewById(ViewIds.delete);
                    commentHolder.timeHeader = v.findViewById(ViewIds.time_header);
                    commentHolder.likeButton = v.findViewById(ViewIds.like_and_header);
                    commentHolder.userImage = v.findViewById(ViewIds.user_image);
                    commentHolder.deleteIcon = v.findViewById(ViewIds.delete);
                    v.setTag(commentHolder);
                    break;
            }
        }

        int type = getItemViewType(position);
        switch (type) {
            case 0:
                EmptyStateViewHolder emptyStateHolder = (EmptyStateViewHolder) v.getTag();
                // The message is translated again on every bind.
                emptyStateHolder.text.setText(PelviriaUtils.translateSafe("No comments to show"));
                break;

            case 1:
                final WallComment comment = comments.get(position);
                final CommentListViewHolder holder = (CommentListViewHolder) v.getTag();
                holder.userName.setTypeface(PelviriaUtils.typeface);
                holder.userName.setText(comment.getName());
                holder.commentText.setTypeface(PelviriaUtils.typeface);
                holder.commentText.setText(comment.getCommentText());
                holder.timeHeader.setTypeface(PelviriaUtils.typeface);
                holder.timeHeader.setText(comment.getDateAdd());
                holder.likeButton.setTypeface(PelviriaUtils.typeface);
                // For example, a header of Like with 3 likes reads Like! (3).
                holder.likeButton.setText(comment.getLikesHeader() + "! (" + comment.getLikes() + ")");

                // The tag holds the comment itself, so the listener acts on whatever comment the
                // button was last bound to, even after the row is recycled.
                CommentListTag tag = new CommentListTag();
                tag.comment = comment;
                holder.likeButton.setTag(tag);
                holder.likeButton.setSelected(comment.isLiked());
                holder.likeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CommentListTag ctag = (CommentListTag) v.getTag();
                        SharedPreferences prefs = activity.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
                        // The request sends the state before the tap: 1 if the comment is
                        // currently liked, 0 otherwise.
                        int like = ctag.comment.isLiked() ? 1 : 0;
                        String url = PelviriaUtils.mobileBaseUrl + "stream/wall.php?commentId=" + ctag.comment.getId()
                                + "&likeStatus=" + like + "&type=likeComment&user=" + prefs.getString("userid", "") + "&wall=all";
                        // The count moves by one before the reply arrives. For example, 3 likes
                        // and not liked sends likeStatus=0 and the model holds 4 at once.
                        if (like != 0) {
                            ctag.comment.setLikes(ctag.comment.getLikes() - 1);
                            new CommentListLikeTask((Button) v, ctag.comment).execute(url);
                        } else {
                            ctag.comment.setLikes(ctag.comment.getLikes() + 1);
                            new CommentListLikeTask((Button) v, ctag.comment).execute(url);
                        }
                        // The liked flag flips only after the request is started, because the URL
                        // already holds the old value. The refresh that follows rebinds the row
                        // with the new selected state and count.
                        ctag.comment.setLiked(!ctag.comment.isLiked());
                        v.setTag(ctag);
                        adapter.notifyDataSetChanged();
                    }
                });
                holder.deleteIcon.setVisibility(View.GONE);
                Picasso.with(activity).load(comment.getPhoto()).into(holder.userImage);
                break;
        }

        return v;
    }

    private class CommentListViewHolder {
        protected Button likeButton;
        protected TextView timeHeader;
        protected ImageView deleteIcon;
        private TextView userName;
        private TextView commentText;
        protected RoundedImageView userImage;
    }

    /**
     * Sends one like request and writes the reply into the comment it was created for.
     */
    private class CommentListLikeTask extends AsyncTask<String, Void, String> {
        String url;
        Button b;
        WallComment comment;

        CommentListLikeTask(Button b, WallComment comment) {
            this.b = b;
            this.comment = comment;
        }

        protected String doInBackground(String... urls) {
            url = urls[0];
            ApiClient api = ApiClient.INSTANCE;
            String results = api.get(activity, url, true);
            return results != null ? results : null;
        }

        protected void onPostExecute(String results) {
            if (results != null) {
                try {
                    JSONObject o = new JSONObject(results);
                    String text = "";
                    // A server likeStatus of 1 selects the translated Unlike! label; any other
                    // value selects Like!.
                    if (o.getInt("likeStatus") == 1)
                        text = PelviriaUtils.translateSafe("Unlike!") + " (" + o.getString("likes") + ")";
                    else
                        text = PelviriaUtils.translateSafe("Like!") + " (" + o.getString("likes") + ")";
                    b.setText(text);
                    // The server's count and header overwrite the local guess. The refresh then
                    // rebinds rows from the model, so the label shown comes from likesHeader and
                    // likes.
                    comment.setLikes(Integer.parseInt(o.getString("likes")));
                    comment.setLikesHeader(o.getString("likesHeader"));
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    PelviriaUtils.logException(e);
                    // On a malformed reply, the model keeps the values set locally at tap time.
                    cancel(true);
                }
            }
        }
    }

    /**
     * Carries the bound comment on the like button.
     */
    private class CommentListTag {
        WallComment comment;
    }

    /**
     * Holds the empty-state views; only the text view is set when binding.
     */
    private class EmptyStateViewHolder {
        private LinearLayout container;
        private TextView text;
    }
}
