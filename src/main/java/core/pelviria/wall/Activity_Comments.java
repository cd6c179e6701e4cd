/*
 * Shows the comment thread for one of two kinds of item, chosen by the launching intent. It
 * handles either a library content element, reached by its element id, or a wall post passed in
 * whole as a WallPost. onCreate reads the mode and ids from the intent or saved state, builds the
 * wall query parameters, then starts either loadComments or loadPost. Every network call runs in
 * an AsyncTask whose onPostExecute updates the shared comments list or stream on the UI thread and
 * rebuilds or notifies the CommentAdapter. In element mode the edited list is returned to the
 * caller on back.
 */
package core.pelviria.wall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.ContentPost;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.ImageLoader;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Comments extends PelviriaActivity implements CommentAdapter.DeleteListener {
    /**
     * Id of the content element whose comments are shown; it is only read from the intent or saved
     * state when fromElement is true.
     */
    public int elementId;
    /**
     * Comment list for element mode. It is replaced wholesale by the one in the intent or saved
     * state, so it may be null until AddCommentTask creates it.
     */
    public ArrayList<ContentPost> comments = new ArrayList<>();
    /**
     * Overwritten by LoadCommentsTask from each element-mode response; it decides where the list
     * scrolls after a load.
     */
    public boolean hasMoreComments = true;
    CommentAdapter adapter;
    Button postButton;
    private ApiResponseParser parser;
    private boolean myWall;
    private View line1;
    private boolean hasDeletedComment;
    private WallPost stream;
    private Activity_Comments theContext;
    private ImageLoader imageLoader;
    private SharedPreferences prefs;
    private ListView list;
    private LinearLayout likesLinear, noLikesLinear;
    private EditText comment;
    private Button noCourses;
    private ProgressBar loadingBar;
    private TextView likesTitle, commentsTitle;
    private int groupId = 0;
    private RelativeLayout footer;
    private View line2;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Value sent as the count query parameter for element comments. It is reset to 0 on create and
     * on pull-to-refresh, and grows by 5 per loadMoreComments call.
     */
    private int commentCount;
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Empty input sends nothing. The text is URL-encoded as UTF-8, and the encoding
            // exception is only logged, so no request goes out when it fires.
            if (comment.getText().length() > 0) {
                try {
                    String url;
                    // Element comments go to the library add_comment endpoint. Wall comments go to
                    // wall.php with type=insertComment plus the wall and id parameters built in
                    // onCreate and the stored user id.
                    if (fromElement == true) {
                        url = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/add_comment.php?id=" + elementId + "&comment=" + URLEncoder.encode(comment.getText().toString(), "UTF-8");
                    } else {
                        url = PelviriaUtils.mobileBaseUrl + "stream/wall.php?postId=" + stream.getId() + "&text=" + URLEncoder.encode(comment.getText().toString(), "UTF-8") + "&type=insertComment" + wallParam + theIdParam + "&user=" + prefs.getString("userid", "");
                    }

                    // The field is only cleared in AddCommentTask.onPostExecute on success, so a
                    // failed post leaves the typed text in place.
                    hideKeyboard();
                    new AddCommentTask().execute(url);
                    if (fromElement == false) {
                        PelviriaUtils.logEventParts(((Application_Pelviria) theContext.getApplication()), "social",
                                "wall", "comment");
                    }
                } catch (UnsupportedEncodingException e) {
                    PelviriaUtils.logException(e);
                }
            }
        }
    };
    private View.OnClickListener likeOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // pos is the likeStatus sent to the server: 0 when the post is not yet liked (a like),
            // 1 when it is already liked (an unlike).
            int pos = 0;
            ImageView likeImage = (ImageView) v;

            if (stream.isLiked() == true) {
                pos = 1;
            }

            // The first URL changes the like state; refreshUrl fetches the post again so
            // RefreshPostTask can redraw the avatars from server data.
            final String url = PelviriaUtils.mobileBaseUrl + "stream/wall.php?likeStatus="
                    + pos + "&postId=" + stream.getId() + wallParam + theIdParam + "&type=likePost&user=" + prefs.getString("userid", "");
                    final String refreshUrl = PelviriaUtils.mobileBaseUrl + "stream/wall.php?streamId=" + stream.getId() + wallParam +
                    theIdParam + "&type=getPost&user=" + prefs.getString("userid", "");
            // The button state is flipped at once, before the request completes, so the tap shows
            // without waiting on the network.
            if (pos == 0) {
                PelviriaUtils.logEventParts(((Application_Pelviria) theContext.getApplication()), "social",
                        "wall", "like");
                likeImage.setSelected(true);
                likeImage.setTag(stream);
                new RefreshPostTask().execute(url, refreshUrl);
            } else {
                PelviriaUtils.logEventParts(((Application_Pelviria) theContext.getApplication()), "social",
                        "wall", "unlike");
                likeImage.setSelected(false);
                likeImage.setTag(stream);
                new RefreshPostTask().execute(url, refreshUrl);
            }

            // The local flag is toggled after the task is started. The next tap therefore sends
            // the opposite status even before RefreshPostTask replaces stream.
            stream.setLiked(!stream.isLiked());
        }
    };
    /**
     * Query fragments such as "&theId=<group, user or academy id>" and
     * "&wall=group|myWall|academy". Both are set in onCreate and appended to every wall.php URL.
     */
    private String theIdParam;
    private String wallParam;
    /**
     * True when launched for a content element and false for a wall post. Almost every branch in
     * the tasks and listeners keys off it.
     */
    private boolean fromElement;
    /**
     * Scratch list used only inside LoadCommentsTask.onPostExecute to gather comments newer than
     * the current last one, so they can be appended in order.
     */
    private ArrayList<ContentPost> pendingComments = new ArrayList<ContentPost>();

    /**
     * Rebuilds the likes row from stream. The footer, divider and like button are hidden when the
     * post does not allow interaction.
     */
    private void updateLikes() {
        footer.setVisibility(stream.canInteract() ? View.VISIBLE : View.INVISIBLE);
        line2.setVisibility(stream.canInteract() ? View.VISIBLE : View.INVISIBLE);
        int numOfLikes = stream.getLikeImages().size();
        // maxLikeAvatars fits 56dp slots into the screen width minus 32dp of padding, and keeps
        // one slot back. For example, a 1080px screen at 3x density gives (1080 - 96) / 168 = 5
        // slots, minus 1, so at most 4 avatars.
        int numOfAvatars = Math.min(maxLikeAvatars(), numOfLikes);

        // The like button and the "others" counter are looked up before removeAllViews and then
        // re-added. This keeps them as the last two children, while avatars are inserted at index
        // 0 ahead of them.
        ImageView likeImage = likesLinear.findViewById(ViewIds.like);
        likeImage.setSelected(stream.isLiked());
        likeImage.setOnClickListener(likeOnClick);
        likeImage.setVisibility(stream.canInteract() ? View.VISIBLE : View.GONE);
        TextView otherLikes = likesLinear.findViewById(ViewIds.other_likes);
        otherLikes.setTypeface(PelviriaUtils.typeface);
        likesLinear.removeAllViews();
        likesLinear.addView(otherLikes);
        likesLinear.addView(likeImage);
        // With no avatars to draw, an interactive post shows a "0" counter next to the like
        // button. Otherwise the likes row is swapped for the "No likes to show" placeholder.
        if (numOfAvatars == 0) {
            if (stream.canInteract()) {
                otherLikes.setVisibility(View.VISIBLE);
                otherLikes.setText("0");
                likesLinear.setVisibility(View.VISIBLE);
                noLikesLinear.setVisibility(View.GONE);
            } else {
                likesLinear.setVisibility(View.GONE);
                noLikesLinear.setVisibility(View.VISIBLE);
                TextView noLikes = noLikesLinear.findViewById(ViewIds.tv_no_likes);
                noLikes.setTypeface(PelviriaUtils.typeface);
                noLikes.setText(PelviriaUtils.translateSafe("No likes to show"));
            }
        } else {
            // Inserting at index 0 while counting down leaves the avatars in list order: images 0,
            // 1, 2, 3 and then the counter and button.
            for (int i = numOfAvatars - 1; i >= 0; i--) {
                View image = theContext.getLayoutInflater().inflate(R.layout.like_image_row, null);
                RoundedImageView img = image.findViewById(ViewIds.like1);
                imageLoader.loadImage(stream.getLikeImages().get(i), img);
                likesLinear.addView(image, 0);
            }
            // If exactly one like is left over, its avatar is shown in front rather than a "+1"
            // counter. With 4 slots and 5 likes, all 5 avatars show; with 7 likes, 4 avatars and
            // "+3" show.
            if (numOfLikes - numOfAvatars == 1) {
                otherLikes.setVisibility(View.GONE);
                View image = theContext.getLayoutInflater().inflate(R.layout.like_image_row, null);
                RoundedImageView img = image.findViewById(ViewIds.like1);
                imageLoader.loadImage(stream.getLikeImages().get(numOfAvatars), img);
                likesLinear.addView(image, 0);
            } else if (numOfLikes - numOfAvatars > 0) {
                otherLikes.setText("+" + (numOfLikes - numOfAvatars));
                otherLikes.setVisibility(View.VISIBLE);
            } else {
                otherLikes.setVisibility(View.GONE);
            }
        }

        likesLinear.requestLayout();
    }

    /**
     * Element mode. It hides the likes section and enables pull-to-refresh, then fetches comments
     * with refreshing=true, so the list scrolls to its last entry when they arrive.
     */
    private void loadComments() {
        swipeLayout.setEnabled(true);
        likesTitle.setVisibility(View.GONE);
        likesLinear.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        commentsTitle.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        new LoadCommentsTask(true).execute(PelviriaUtils.mobileBaseUrl + "library/ajax/v2/get_comments.php?" + "count=" + commentCount + "&id=" + elementId);

    }

    /**
     * Wall mode. Pull-to-refresh is disabled, the likes section is drawn from the post already in
     * hand, and then the whole post is fetched again with type=getPost.
     */
    private void loadPost() {
        swipeLayout.setEnabled(false);
        likesTitle.setVisibility(View.VISIBLE);
        likesLinear.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        updateLikes();
        new LoadCommentsTask(false).execute(PelviriaUtils.mobileBaseUrl + "stream/wall.php?streamId=" + stream.getId() + wallParam + theIdParam + "&type=getPost&user=" + prefs.getString("userid", ""));
    }

    //use this method to calculate number of Avatars to display
    private int maxLikeAvatars() {
        //32 is the total padding
        return (PelviriaUtils.getScreenWidth(theContext) - PelviriaUtils.convertDpToPixels(theContext, 32)) / PelviriaUtils.convertDpToPixels(theContext, 56) - 1;
    }

    /**
     * i is a comment id, not a list position. DeleteCommentTask removes the entry with that id
     * only after the server answers with status 200.
     */
    @Override
    public void onDeleteComment(int i) {
        String url = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/delete_comment.php?comment_id=" + i + "&id=" + elementId;

        new DeleteCommentTask(i).execute(url);

    }

    /**
     * Linear scan by id, used to skip comments that are already in the list when a page is merged.
     */
    boolean containsComment(ArrayList<ContentPost> comments, int id) {
        for (ContentPost comment : comments) {
            if (comment.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests the next page by raising count by 5 each call (0, 5, 10, ...). It passes
     * refreshing=false, so onPostExecute scrolls to index 4, or to the top once hasMoreComments is
     * false.
     */
    public void loadMoreComments() {
        commentCount += 5;
        new LoadCommentsTask(false).execute(PelviriaUtils.mobileBaseUrl + "library/ajax/v2/get_comments.php?" + "count=" + commentCount + "&id=" + elementId);
    }

    @Override
    public void onBackPressed() {
        // Only element mode returns data to the caller: the element id, the edited list, its size
        // and whether any comment was deleted. Wall mode just closes.
        Intent intent = getIntent();
        if (fromElement == true && comments != null) {
            intent.putExtra("elementId", elementId);
            intent.putExtra("comments", comments);
            intent.putExtra("hasDeletedComment", hasDeletedComment);
            intent.putExtra("commentsNum", comments.size());
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theContext = this;
        setContentView(R.layout.post_comments);
        setToolbarTitle(PelviriaUtils.translateSafe("Comments"));
        // Starts element paging from zero; loadComments sends this value as the first count.
        commentCount = 0;
        parser = new ApiResponseParser(this);
        imageLoader = new ImageLoader(this, false);
        prefs = getSharedPreferences("pelviriaAuth",
                MODE_PRIVATE);
        list = (ListView) findViewById(ViewIds.comments_list);
        likesLinear = (LinearLayout) findViewById(ViewIds.likes_linear);
        noLikesLinear = (LinearLayout) findViewById(ViewIds.no_likes_linear);

        swipeLayout = (SwipeRefreshLayout) findViewById(ViewIds.sw_layout);
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.green));

        likesTitle = (TextView) findViewById(ViewIds.likes_title);
        likesTitle.setTypeface(PelviriaUtils.typeface);
        likesTitle.setText(PelviriaUtils.translateText(theContext, "Likes"));
        commentsTitle = (TextView) findViewById(ViewIds.comments_title);
        commentsTitle.setTypeface(PelviriaUtils.typeface);
        commentsTitle.setText(PelviriaUtils.translateText(theContext, "Comments"));

        loadingBar = (ProgressBar) findViewById(ViewIds.loading_bar);
        noCourses = (Button) findViewById(ViewIds.no_course_image);
        noCourses.setTypeface(PelviriaUtils.typeface);
        noCourses.setText(PelviriaUtils.translateText(theContext, "No comments to show"));
        footer = (RelativeLayout) findViewById(ViewIds.textfield_relative);
        line2 = findViewById(ViewIds.list_line);
        postButton = (Button) findViewById(ViewIds.post_button);
        postButton.setText(PelviriaUtils.translateText(theContext, "Post"));
        postButton.setTypeface(PelviriaUtils.typeface);
        comment = (EditText) findViewById(ViewIds.comment);
        comment.setHint(PelviriaUtils.translateText(theContext, "Write something"));
        comment.setTypeface(PelviriaUtils.typeface);
        line1 = findViewById(ViewIds.comments_line1);

        postButton.setOnClickListener(onClick);


        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops the loaded comments and restarts paging at count 0. Every
                // comment in the fresh response is then inserted as new.
                comments.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                commentCount = 0;
                new LoadCommentsTask(true).execute(PelviriaUtils.mobileBaseUrl + "library/ajax/v2/get_comments.php?" + "count=" + commentCount + "&id=" + elementId);
            }
        });


        // A fresh launch reads the mode from the intent, where the mere presence of the
        // fromElement extra selects element mode. A recreation instead reads the bundle written by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra("fromElement")) {
                fromElement = getIntent().getExtras().getBoolean("fromElement");
                elementId = getIntent().getExtras().getInt("elementId");
                comments = (ArrayList<ContentPost>) getIntent().getExtras().getSerializable("comments");
            } else {
                fromElement = false;
                stream = (WallPost) getIntent().getExtras().getSerializable("stream");
                myWall = getIntent().getExtras().getBoolean("myWall");
                groupId = getIntent().getExtras().getInt("groupId", 0);
            }
        } else {
            // The assignment inside the condition restores fromElement and branches on it in one
            // step.
            if ((fromElement = savedInstanceState.getBoolean("fromElement"))) {
                elementId = savedInstanceState.getInt("elementId");
                comments = (ArrayList<ContentPost>) savedInstanceState.getSerializable("comments");
            } else {
                stream = (WallPost) savedInstanceState.getSerializable("stream");
                myWall = savedInstanceState.getBoolean("myWall");
                groupId = savedInstanceState.getInt("groupId");
            }
        }
        // Wall scope: a positive groupId targets that group's wall. Otherwise an academy id of 0
        // targets the user's own wall, keyed by the stored user id, and any other value targets
        // that academy's wall.
        int academyId = ((Application_Pelviria) getApplication()).getCurrentAcademy().getId();
        if (groupId > 0) {
            wallParam = "&wall=group";
            theIdParam = "&theId=" + groupId;
        } else {
            if (academyId == 0) {
                wallParam = "&wall=myWall";
                theIdParam = "&theId=" + PelviriaUtils.getAuthPrefs(theContext).getString("userid", "0");
            } else {
                wallParam = "&wall=academy";
                theIdParam = "&theId=" + academyId;
            }
        }

        // Mode chosen above decides the first load; nothing is fetched before both URL fragments
        // are set.
        if (fromElement == true) {
            loadComments();
        } else {
            loadPost();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both modes' fields are saved together; onCreate reads back only the set that matches the
        // restored fromElement.
        super.onSaveInstanceState(outState);
        outState.putSerializable("stream", stream);
        outState.putBoolean("fromElement", fromElement);
        outState.putInt("elementId", elementId);
        outState.putSerializable("comments", comments);
        outState.putBoolean("myWall", myWall);
        outState.putInt("groupId", groupId);
    }

    /**
     * Sends the like or unlike request, whose response is ignored, then fetches the post again. It
     * expects params[0] to be the like URL and params[1] the getPost URL.
     */
    private class RefreshPostTask extends AsyncTask<String, Void, String> {
        String likeUrl;

        @Override
        protected String doInBackground(String... params) {
            likeUrl = params[0];
            ApiClient.INSTANCE.get(theContext, likeUrl, true);

            String postResponse;
            postResponse = ApiClient.INSTANCE.get(Activity_Comments.this, params[1], true);

            if (postResponse != null) {
                return postResponse;
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    // Only a response holding exactly one post replaces stream. Any other count or
                    // a parse failure cancels the task and leaves the current post in place.
                    ArrayList<WallPost> streams = parser.parseWallPosts(result);
                    if (streams != null && streams.size() == 1) {
                        stream = streams.get(0);
                        updateLikes();
                        // The adapter is rebuilt on the new post's comments only if one already
                        // exists, so a post with no comments keeps its placeholder.
                        if (adapter != null) {
                            adapter = new CommentAdapter(theContext, R.layout.comment_row, stream.getComments(), list);
                            list.setAdapter(adapter);
                        }
                    } else {
                        cancel(true);
                    }
                } catch (Exception e) {
                    cancel(true);
                }
            }
        }
    }

    /**
     * One loader for both modes. In wall mode the parsed post comes back as the result. In element
     * mode the page is left in loadedComments and null is returned.
     */
    private class LoadCommentsTask extends AsyncTask<String, Void, ArrayList<WallPost>> {
        /**
         * True for the first load and for pull-to-refresh. In element mode it stops the refresh
         * spinner and scrolls to the last comment.
         */
        private boolean refreshing;
        private List<ContentPost> loadedComments;

        private LoadCommentsTask(boolean refreshing) {
            this.refreshing = refreshing;
        }

        @Override
        protected ArrayList<WallPost> doInBackground(String... params) {
            try {
                if (isCancelled()) {
                    return null;
                }

                // A null response, or any exception while fetching or parsing, shows a network
                // error and yields null.
                String response = ApiClient.INSTANCE.get(theContext, params[0], true);

                if (response != null) {

                    if (fromElement == true) {
                        // The parsed page is merged into comments in onPostExecute, on the UI
                        // thread.
                        loadedComments = parser.parseContentComments(response);
                        hasMoreComments = parser.parseHasMore(response);
                        // For element comments the result is loadedComments, not a return
                        // value. onPostExecute sees null and falls through to the Content Post
                        // branch.
                        return null;
                    } else {
                        ArrayList<WallPost> streams = parser.parseWallPosts(response);
                        // A post list must be non-null and have a non-null first entry to count as
                        // a result.
                        if (streams != null && streams.get(0) != null) {
                            return streams;
                        }
                        return null;
                    }
                } else {
                    PelviriaUtils.showNetworkError(Activity_Comments.this);
                    return null;
                }
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(Activity_Comments.this);
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<WallPost> result) {
            // Element mode turns pull-to-refresh back on, since onPreExecute switched it off for
            // the whole load.
            if (fromElement == true) {
                swipeLayout.setEnabled(true);
            }

            try {
                // A non-null result is only produced in wall mode, so this branch covers wall
                // posts, and a null result drops to the content branch below.
                if (result != null && result.size() > 0) {
                    stream = result.get(0);
                }

                if ((result != null) && (result.size() > 0) && (result.get(0).getComments() != null)) {
                    //These are the comments of a Wall Post
                    if (result.get(0).getComments().size() == 0) {
                        //No comments to show
                        list.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.GONE);
                        noCourses.setVisibility(View.VISIBLE);

                    } else {
                        //display comments
                        stream = result.get(0);

                        adapter = new CommentAdapter(theContext, R.layout.comment_row, stream.getComments(), list);
                        list.setAdapter(adapter);

                        //Hide loading and show comments
                        list.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.GONE);
                        noCourses.setVisibility(View.GONE);
                    }

                } else {
                    //These are the comments of a Content Post
                    if (comments != null) {
                        // Merge rule: already present ids are skipped, and ids above the current
                        // last id are collected in pendingComments and appended. Every other id is
                        // put at the front. For example, [10, 11, 12] merged with the page [8, 9,
                        // 13, 14] gives [8, 9, 10, 11, 12, 13, 14].
                        if (loadedComments != null) {
                            pendingComments.clear();
                            // Walks the parsed page from last to first so that inserting each unseen
                            // comment at index 0 leaves the page in its original order at the head of
                            // the list.
                            for (int i = loadedComments.size() - 1; i >= 0; i--) {
                                if (!containsComment(comments, loadedComments.get(i).getId())) {
                                    // The comparison is always against the list's last entry,
                                    // which only the final addAll changes.
                                    if (comments.size() > 0 && loadedComments.get(i).getId() > comments.get(comments.size() - 1).getId()) {
                                        if (loadedComments.get(i).getId() - comments.get(comments.size() - 1).getId() > 0) {
                                            pendingComments.add(0, loadedComments.get(i));
                                        } else {
                                            comments.add(loadedComments.get(i));
                                        }
                                    } else {
                                        comments.add(0, loadedComments.get(i));
                                    }
                                }
                            }
                            // Newer comments go after the whole loop, in the order they were
                            // gathered.
                            if (pendingComments.size() > 0) {
                                comments.addAll(pendingComments);
                            }
                        }
                        if (comments.size() == 0) {
                            //no comments to show
                            list.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.GONE);
                            noCourses.setVisibility(View.VISIBLE);

                        } else {
                            //display comments
                            adapter = new CommentAdapter(theContext, R.layout.comment_row, comments, list, fromElement, theContext);
                            list.setAdapter(adapter);
                            // Scroll target: refresh or first load goes to the last comment, the
                            // final page goes to the top, and any other page goes to index 4.
                            if (refreshing == true) {
                                swipeLayout.setRefreshing(false);
                                list.setSelection(adapter.getCount() - 1);
                            } else if (!hasMoreComments) {
                                list.setSelection(0);
                            } else {
                                list.setSelection(4);
                            }
                            //hide loading and show comments
                            loadingBar.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                        }
                    } else {
                        PelviriaUtils.showNetworkError(theContext);
                        cancel(true);
                    }
                }
                // Wall mode redraws the likes row from the stream just fetched.
                if (fromElement == false) {
                    updateLikes();
                }
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(theContext);
                cancel(true);
            }
        }

        /**
         * When no list is showing, the loading bar is swapped back. The empty placeholder appears
         * only if the list has no adapter or no rows.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            try {
                //case of no comments
                if (list.getVisibility() == View.GONE) {
                    loadingBar.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
                        list.setVisibility(View.GONE);
                        noCourses.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Pull-to-refresh is locked while loading. The full-screen loading bar appears only when
         * the list is empty and the load is not a pull-to-refresh, which has its own spinner.
         */
        @Override
        protected void onPreExecute() {
            swipeLayout.setEnabled(false);

            if (list.getAdapter() == null || list.getAdapter().getCount() <= 0) {
                if (!swipeLayout.isRefreshing())
                    //show loading animation
                {
                    list.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    noCourses.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Posts a comment and parses the echoed result. The element endpoint answers with one JSON
     * object and wall.php with an array whose first entry is the comment; any failure yields null.
     */
    private class AddCommentTask extends AsyncTask<String, Void, WallComment> {

        @Override
        protected WallComment doInBackground(String... params) {
            try {
                if (isCancelled()) {
                    return null;
                }

                String response = ApiClient.INSTANCE.get(theContext, params[0], true);
                if (response != null) {

                    if (fromElement == true) {
                        JSONObject jObj = new JSONObject(response);
                        // parseContentComment returns a ContentPost, and it is returned here as a
                        // WallComment. onPostExecute casts it back when adding it to comments.
                        ContentPost comment = parser.parseContentComment(jObj);
                        return comment;
                    } else {
                        JSONArray jArray = new JSONArray(response);
                        JSONObject jObj = jArray.getJSONObject(0);
                        WallComment comment = parser.parseComment(jObj);
                        return comment;
                    }

                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(WallComment result) {
            try {
                if (result != null) {
                    // The input is cleared only when the server returned a parsable comment.
                    comment.setText("");

                    // The new comment is appended to whichever list the adapter shows. The adapter
                    // is created on first use, which covers a thread that started empty.
                    if (fromElement == true) {
                        if (comments == null) {
                            comments = new ArrayList<ContentPost>();
                        }
                        comments.add((ContentPost) result);
                        if (adapter == null) {
                            adapter = new CommentAdapter(theContext, R.layout.comment_row, comments, list, fromElement, theContext);
                            list.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        stream.addComment(result);
                        if (adapter == null) {
                            adapter = new CommentAdapter(theContext, R.layout.comment_row, stream.getComments(), list);
                            list.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();

                        }
                    }
                    //Hide loading and show new comments
                    loadingBar.setVisibility(View.GONE);
                    noCourses.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                } else {
                    PelviriaUtils.showNetworkError(theContext);
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(theContext);
            }


        }

    }

    /**
     * Deletes one element comment by id; the URL is built in onDeleteComment.
     */
    private class DeleteCommentTask extends AsyncTask<String, Void, String> {
        private int commentId;

        DeleteCommentTask(int i) {
            this.commentId = i;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String result = ApiClient.INSTANCE.get(theContext, params[0], true);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                JSONObject jObj;
                try {
                    jObj = new JSONObject(result);
                    // Success requires a status field equal to 200; any other reply, null or
                    // malformed JSON shows a network error and changes nothing.
                    if (jObj.has("status") && jObj.getInt("status") == 200) {
                        // Flagged so onBackPressed can tell the caller that the list shrank.
                        hasDeletedComment = true;
                        // Every entry whose id matches is removed, with the adapter notified after
                        // each removal.
                        for (int i = 0; i < comments.size(); i++) {
                            if (comments.get(i).getId() == commentId) {
                                comments.remove(i);
                                adapter.notifyDataSetChanged();

                            }
                        }

                        // The placeholder replaces the list once the last comment is gone.
                        if (comments.size() == 0) {
                            noCourses.setVisibility(View.VISIBLE);
                            loadingBar.setVisibility(View.GONE);
                            list.setVisibility(View.GONE);
                        } else {
                            noCourses.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                        }

                    } else {
                        PelviriaUtils.showNetworkError(theContext);
                    }
                } catch (JSONException e) {
                    PelviriaUtils.logException(e);
                    PelviriaUtils.showNetworkError(theContext);
                }

            } else {
                PelviriaUtils.showNetworkError(theContext);
            }
        }
    }
}
