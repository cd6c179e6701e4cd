/*
 * Binds comment rows in a ListView for Activity_Comments. It works in one of two modes, fixed by
 * which constructor is used: plain wall comments with a like toggle, or content-library posts with
 * a formatted timestamp and a delete action. getView inflates comment_row only when no recycled
 * view is given and caches its child views in a holder, then fills them from whichever list the
 * mode selects. In comment mode, a like tap updates the model at once and starts a background
 * request whose JSON reply sets the button text and like count. In library mode, binding the first
 * row can ask the activity for older comments, and delete taps go to the DeleteListener.
 */
package core.pelviria.wall;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.ContentPost;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ImageLoader;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class CommentAdapter extends ArrayAdapter {
    private Activity_Comments activity;
    private ArrayList<WallComment> comments;
    private ArrayList<ContentPost> libraryItems;
    private ImageLoader imageLoader;
    private boolean useLibraryItems;
    private DeleteListener listener;

    /**
     * Comment-mode constructor. useLibraryItems stays false and listener stays null, so getView
     * reads only the comments list and hides the delete button.
     */
    CommentAdapter(Activity_Comments context, int textViewResourceId,
                   ArrayList<WallComment> objects, ListView commentsListView) {
        super(context, textViewResourceId, objects);
        activity = context;
        comments = objects;
        imageLoader = new ImageLoader(context, true);
    }

    /**
     * Library-mode constructor. The comments list stays null, so this constructor must be paired
     * with useLibraryItems set to true, because getView reads comments whenever the flag is false.
     */
    CommentAdapter(Activity_Comments context, int textViewResourceId,
                   ArrayList<ContentPost> objects, ListView commentsListView,
                   boolean useLibraryItems, DeleteListener listener) {
        super(context, textViewResourceId, objects);
        activity = context;
        libraryItems = objects;
        imageLoader = new ImageLoader(context, true);
        this.useLibraryItems = useLibraryItems;
        this.listener = listener;
    }

    /**
     * Forwards a delete tap to the owner; if no listener is registered, the tap is dropped.
     */
    private void dispatchDelete(int postId) {
        if (listener != null) listener.onDeleteComment(postId);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Only fresh views get a holder. Recycled views already carry one in their tag, and the
        // getTag call below relies on that.
        if (convertView == null) {
            v = inflater.inflate(R.layout.comment_row, null);
            CommentViewHolder holder = new CommentViewHolder();
            holder.userName = v.findViewById(ViewIds.user_name);
            holder.commentText = v.findViewById(ViewIds.comment);
            holder.timeHeader = v.findViewById(ViewIds.time_header);
            holder.likeButton = v.findViewById(ViewIds.like_and_header);
            holder.userImage = v.findViewById(ViewIds.user_image);
            holder.deleteButton = v.findViewById(ViewIds.delete);
            v.setTag(holder);
        }
        WallComment c;
        CommentViewHolder viewHolder = (CommentViewHolder) v.getTag();

        // ContentPost rows are read through the same WallComment accessors as plain comments, and
        // are cast back only to read isFlagged.
        if (useLibraryItems)
            c = libraryItems.get(position);
        else
            c = comments.get(position);

        viewHolder.userName.setTypeface(PelviriaUtils.typeface);
        viewHolder.userName.setText(c.getName());
        viewHolder.commentText.setTypeface(PelviriaUtils.typeface);
        viewHolder.commentText.setText(c.getCommentText());
        viewHolder.timeHeader.setTypeface(PelviriaUtils.typeface);
        viewHolder.timeHeader.setText(c.getDateAdd());
        viewHolder.likeButton.setTypeface(PelviriaUtils.typeface);

        if (useLibraryItems) {
            // Expects a date, a literal T, a time and a numeric zone offset such as +0000. No
            // locale is given, so the device default is used for parsing.
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            Date parsed = null;
            try {
                parsed = sourceFormat.parse(c.getDateAdd());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Month names are always English because of Locale.US, whatever the device language
            // is.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy, HH:mm:ss aa", Locale.US);
            // When parsing failed, parsed is null and the original date text is shown instead.
            String formattedDate = parsed != null ? dateFormat.format(parsed) : c.getDateAdd();
            viewHolder.likeButton.setText(formattedDate);

            // Library rows put the date in the like button, so any drawables on it are cleared.
            viewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Reaching the first row triggers loading of older comments
            if (position == 0 && activity.hasMoreComments) activity.loadMoreComments();
            // Delete is offered only for flagged posts. The post id travels in the button's tag,
            // so the click handler reads which post to delete from the view it receives.
            viewHolder.deleteButton.setVisibility(((ContentPost) c).isFlagged() ? View.VISIBLE : View.GONE);
            viewHolder.deleteButton.setTag(c.getId());
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchDelete((int) v.getTag());
                }
            });
        } else {
            // Comment rows never offer delete.
            viewHolder.deleteButton.setVisibility(View.GONE);
            // The label joins the server-supplied header and the count, so a header of Like with 4
            // likes reads Like! (4).
            viewHolder.likeButton.setText(c.getLikesHeader() + "! (" + c.getLikes() + ")");

            // The position is stored in the tag, not captured, so the listener reads the position
            // the button was last bound to after the row is recycled.
            CommentTag tag = new CommentTag();
            tag.position = position;
            viewHolder.likeButton.setTag(tag);
            viewHolder.likeButton.setSelected(c.isLiked());
            viewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Button targetButton = (Button) v;
                    int targetPosition = ((CommentTag) v.getTag()).position;
                    SharedPreferences prefs = activity.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
                    // The request sends the state before the tap: 1 if the comment is currently
                    // liked, 0 if not.
                    int like = comments.get(targetPosition).isLiked() ? 1 : 0;
                    String url = PelviriaUtils.mobileBaseUrl + "stream/wall.php?commentId="
                            + comments.get(targetPosition).getId() + "&likeStatus=" + like
                            + "&type=likeComment&user=" + prefs.getString("userid", "") + "&wall=all";
                    // This is an optimistic update: the liked flag, the button's selected state
                    // and the count flip before the reply arrives. For example, 5 likes and not
                    // liked becomes 6 and selected, while the label text waits for the server.
                    if (like != 0) {
                        comments.get(targetPosition).setLiked(false);
                        ((Button) v).setSelected(false);
                        comments.get(targetPosition).setLikes(comments.get(targetPosition).getLikes() - 1);
                        new CommentLikeTask(targetButton, comments.get(targetPosition)).execute(url);
                    } else {
                        comments.get(targetPosition).setLiked(true);
                        ((Button) v).setSelected(true);
                        comments.get(targetPosition).setLikes(comments.get(targetPosition).getLikes() + 1);
                        new CommentLikeTask(targetButton, comments.get(targetPosition)).execute(url);
                    }
                }
            });
        }
        // Runs in both modes, so the avatar is reloaded for every bound row.
        imageLoader.loadImage(c.getPhoto(), viewHolder.userImage);
        return v;
    }

    /**
     * Implemented by the owner to perform the deletion; it receives the post id taken from the
     * delete button's tag.
     */
    interface DeleteListener {
        void onDeleteComment(int postId);
    }

    private class CommentViewHolder {
        protected Button likeButton;
        protected TextView timeHeader;
        private TextView userName;
        private TextView commentText;
        protected RoundedImageView userImage;
        protected ImageView deleteButton;
    }

    /**
     * One task is created per tap. It keeps the button and comment it was made for, and the reply
     * updates exactly those.
     */
    private class CommentLikeTask extends AsyncTask<String, Void, String> {
        Button likeButton;
        WallComment comment;
        String url;

        CommentLikeTask(Button likeButton, WallComment comment) {
            this.likeButton = likeButton;
            this.comment = comment;
        }

        protected String doInBackground(String... urls) {
            url = urls[0];
            ApiClient api = ApiClient.INSTANCE;
            // A blocking GET on the worker thread. A null result makes onPostExecute skip every UI
            // and model update.
            String results = api.get(activity, url, true);
            return results;
        }

        protected void onPostExecute(String results) {
            if (results != null) {
                try {
                    JSONObject o = new JSONObject(results);
                    String text = "";
                    // The server's likeStatus after the change picks the label: 1 gives the
                    // translated Unlike, any other value gives Like. Both are followed by the
                    // server's count.
                    if (o.getInt("likeStatus") == 1)
                        text = PelviriaUtils.translateText(activity, "Unlike") + "! (" + o.getString("likes") + ")";
                    else
                        text = PelviriaUtils.translateText(activity, "Like") + "! (" + o.getString("likes") + ")";
                    likeButton.setText(text);
                    // Replaces the optimistic count with the server's value and stores likesHeader
                    // for the next time the row is bound.
                    comment.setLikes(Integer.parseInt(o.getString("likes")));
                    comment.setLikesHeader(o.getString("likesHeader"));
                } catch (JSONException e) {
                    PelviriaUtils.logException(e);
                }
            }
        }
    }

    /**
     * A mutable holder for the row position; a new one is made on every bind.
     */
    private class CommentTag {
        int position;
    }


}
