/*
 * Shows one wall post, with a header for its author, action line, "via" groupings, attached
 * subposts and like avatars, above a list of its comments, and lets the user like the post and add
 * comments. The WallPost comes from the launching intent or from saved state. refreshHeader builds
 * the header into headerView, and a CommentListAdapter over the same post fills the list. A like
 * runs WallRefreshTask, which sends the like request, fetches the post again, swaps the post field
 * and rebuilds header and adapter. A comment runs PostCommentTask, which appends the returned
 * comment to the post. Subpost views carry their target in their view tag, and shared click
 * listeners read it to open the matching screen. Leaving by back or toolbar "up" broadcasts a
 * local refresh to the home wall, except for the from-email "up" path.
 */
package core.pelviria.wall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.Activity_Home;
import core.pelviria.Course;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.emails.Activity_EmailGroupCard;
import core.pelviria.emails.Activity_EmailPoll;
import core.pelviria.events.Activity_EventBundles;
import core.pelviria.events.Activity_EventCard;
import core.pelviria.home_page.HomePageFragment;
import core.pelviria.leaderboard.Activity_LeaderboardDashboard;
import core.pelviria.players.Player;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.profile.Activity_ImageViewing;
import core.pelviria.profile.Activity_SystemBadges;
import core.pelviria.profile.Badge;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.ImageLoader;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.ScaledImageView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity keeps one mutable WallPost in the post field, which every listener and builder
 * reads. WallRefreshTask may replace that object, so code must read the field each time and not
 * hold an older reference.
 */
public class Activity_SingleWallPost extends PelviriaActivity {
    /**
     * Built in onCreate, and rebuilt whenever WallRefreshTask swaps the post, so it always wraps
     * the post object that is currently shown.
     */
    private CommentListAdapter commentAdapter;
    private ImageLoader imageLoader;
    /**
     * The "pelviriaAuth" store; its "userid" entry is appended as the user parameter to every wall
     * request, and an empty string is sent if it is missing.
     */
    private SharedPreferences preferences;
    Button postButton;
    private RelativeLayout textFieldLayout;
    private EditText commentInput;
    private ListView commentsList;
    /**
     * Inflated once on the first refreshHeader call and reused after that; onWindowFocusChanged
     * also reads it, so it must be set before the window first gains focus, which onCreate
     * ensures.
     */
    private View headerView;
    private LayoutInflater inflater;
    private ProgressBar loadingBar;
    private Button emptyCommentsButton;
    /**
     * Self reference so the anonymous listeners and AsyncTasks can use the activity as a Context
     * without writing the qualified this.
     */
    private Activity_SingleWallPost activity;
    private WallPost post;
    private ApiResponseParser wallParser;
    /**
     * True when the screen was opened with the "fromEmail" extra; it decides whether toolbar "up"
     * restarts the home screen or just finishes. It is saved and restored with the post.
     */
    private boolean fromEmail;
    /**
     * Starts true so the first refreshHeader adds headerView to the list; later calls set it
     * false, because the same view is reused and adding it again would put it in the list twice.
     */
    private boolean showHeader = true;

    /**
     * Sends one new comment and, when the server returns it, appends it to the current post and
     * refreshes the list. On any failure the typed text is restored and a network error is shown.
     */
    private class PostCommentTask extends AsyncTask<String, Void, WallComment> {
        private String typedText;

        private PostCommentTask() {
        }

        /**
         * The input is cleared as soon as the request starts. The typed text is kept so it can be
         * put back if the request then fails.
         */
        protected void onPreExecute() {
            typedText = Activity_SingleWallPost.this.commentInput.getText().toString();
            Activity_SingleWallPost.this.commentInput.setText("");
        }

        @Override
        protected WallComment doInBackground(String... params) {
            try {
                String response = ApiClient.INSTANCE.get(activity, params[0], true);
                if (response != null) {
                    // The response is a JSON array; only its first object is read as the new
                    // comment. An empty array or bad JSON throws, is logged, and yields null,
                    // which onPostExecute treats as failure.
                    JSONObject posts = new JSONArray(response).getJSONObject(0);
                    return wallParser.parseComment(posts);
                }
                return null;
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                return null;
            }
        }

        protected void onPostExecute(WallComment result) {
            if (result != null) {
                try {
                    // The comment is added to the shared post, so it survives onSaveInstanceState
                    // and a later adapter rebuild as well as showing now.
                    post.addComment(result);
                    // The adapter is normally set in onCreate; this branch only builds one if it
                    // is still missing, and otherwise tells the existing adapter its list has
                    // grown.
                    if (commentAdapter == null) {
                        commentAdapter = new CommentListAdapter(activity, R.layout.comment_row, post);
                        commentsList.setAdapter(commentAdapter);
                    } else {
                        commentAdapter.notifyDataSetChanged();
                    }
                    // A successful comment means the list is no longer empty, so the list is shown
                    // and both the loading bar and the "No comments to show" button are hidden.
                    commentsList.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                    emptyCommentsButton.setVisibility(View.GONE);
                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                    PelviriaUtils.showNetworkError(activity);
                }
            } else {
                // Puts back the text onPreExecute removed, so a failed send does not lose what the
                // user typed.
                commentInput.setText(typedText);
                PelviriaUtils.showNetworkError(activity);
            }
        }
    }

    /**
     * Opens the badge screen for the user whose id a leaderboard subpost stored as a Long tag;
     * "games" is always passed as true.
     */
    private View.OnClickListener badgeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            long userId = ((Long) v.getTag()).longValue();
            Bundle extras = new Bundle();
            extras.putLong("userId", userId);
            extras.putBoolean("games", true);
            Intent intent = new Intent(activity, Activity_SystemBadges.class);
            intent.putExtras(extras);
            activity.startActivity(intent);
        }
    };
    /**
     * The tag is a Course built in addSubposts; only its id is passed on, with mode 1 and a
     * translated "Course is loading" text as the title to show until the course loads.
     */
    private View.OnClickListener courseClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Course course = (Course) v.getTag();
            Intent activityCourse = new Intent(activity, Activity_CourseCard.class);
            Bundle coursesExtras = new Bundle();
            coursesExtras.putInt("courseId", course.getId());
            coursesExtras.putInt("mode", 1);
            coursesExtras.putString("courseTitle", PelviriaUtils.translateText(activity, "Course is loading"));
            activityCourse.putExtras(coursesExtras);
            activity.startActivity(activityCourse);
        }
    };
    /**
     * The tag is an EventElement set by bindSharedItem. A bundle opens the bundle screen with
     * "master_id" and "bundle_title"; a single event opens the event card with "event_id" and
     * "event_title". The type extra is 0 when the item type is exactly "ilt_event" and 1 for any
     * other type.
     */
    private View.OnClickListener eventClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "social", "wall", "event");
            EventElement item = (EventElement) v.getTag();
            Bundle mExtras = new Bundle();
            mExtras.putInt(item.isBundle() ? "master_id" : "event_id", item.getId());
            mExtras.putString(item.isBundle() ? "bundle_title" : "event_title", item.getTitle());
            mExtras.putInt("sequencialIndex", 0);
            mExtras.putInt("type", item.getType().equals("ilt_event") ? 0 : 1);
            Intent intent = new Intent(activity, item.isBundle() ? Activity_EventBundles.class : Activity_EventCard.class);
            intent.putExtras(mExtras);
            activity.startActivity(intent);
        }
    };
    /**
     * The tag is the EventItem set by bindSharedItem; its id and academy id open the group card.
     */
    private View.OnClickListener groupClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "social", "wall", "group");
            EventItem item = (EventItem) v.getTag();
            Intent intent = new Intent(activity, Activity_EmailGroupCard.class);
            intent.putExtra("group_id", item.getId());
            intent.putExtra("acadId", item.getAcademyId());
            activity.startActivity(intent);
        }
    };
    /**
     * The tag is the whole image list of a status and the view id is the index that addPostImages
     * gave that tile, so the viewer opens on the tapped image. The "+N images" tile carries the
     * index of the first image not shown, so it opens there.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            ArrayList<WallImage> arrayList_wallImage = (ArrayList) v.getTag();
            int resourceId = v.getId();
            Intent intent = new Intent(activity, Activity_ImageViewing.class);
            Bundle extras = new Bundle();
            extras.putSerializable("images", arrayList_wallImage);
            extras.putInt("position", resourceId);
            intent.putExtras(extras);
            startActivity(intent);
            // Replaces the default open animation with a fade between the two screens.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    };
    /**
     * The tag is a Long leaderboard id set only for "leaderboardPost" subposts with a non-zero id.
     * The dashboard state is filled from the current academy and user, with filter name "learner",
     * and goes in next to the id extra.
     */
    private View.OnClickListener leaderboardClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            long leaderboardId = ((Long) v.getTag()).longValue();
            Bundle leaderboardExtras = new Bundle();
            leaderboardExtras.putLong("leaderboardId", leaderboardId);
            Activity_LeaderboardDashboard.DashboardState state = new Activity_LeaderboardDashboard.DashboardState();
            state.filterId = ((Application_Pelviria) activity.getApplication()).getCurrentAcademy().getId();
            state.groupId = ((Application_Pelviria) activity.getApplication()).getUserId();
            state.filterName = "learner";
            Intent activityLeaderboard = new Intent(activity, Activity_LeaderboardDashboard.class);
            activityLeaderboard.putExtra(Activity_LeaderboardDashboard.STATE_KEY, state);
            activityLeaderboard.putExtras(leaderboardExtras);
            activity.startActivity(activityLeaderboard);
        }
    };
    /**
     * Toggles the like. Both URLs go to one WallRefreshTask: the first sends the like change and
     * the second fetches the post again, whose fresh copy then replaces the shown one.
     */
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int streamId;
            ImageView likeImage = (ImageView) v;
            // likeStatus carries the state before the tap, 1 if the post is liked now and 0 if
            // not; the post id is sent as both postId and wall.
            streamId = post.isLiked() ? 1 : 0;
            String prepareLikeURL = PelviriaUtils.mobileBaseUrl + "stream/wall.php?likeStatus=" + streamId + "&postId=" + post.getId() + "&wall=" + post.getId() + "&type=likePost&user=" + preferences.getString("userid", "");
            String updateWallURL = PelviriaUtils.mobileBaseUrl + "stream/wall.php?streamId=" + post.getId() + "&wall=" + post.getId() + "&type=getPost&user=" + preferences.getString("userid", "");
            // The button's selected state changes at once, before any reply, so the tap shows up
            // right away; only the analytics label differs between the two branches.
            if (streamId == 0) {
                PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "social", "wall", "like");
                likeImage.setSelected(true);
                likeImage.setTag(post);
                new WallRefreshTask().execute(new String[] {prepareLikeURL, updateWallURL});
            } else {
                PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "social", "wall", "unlike");
                likeImage.setSelected(false);
                likeImage.setTag(post);
                new WallRefreshTask().execute(new String[] {prepareLikeURL, updateWallURL});
            }
            // The local flag is flipped after the task starts. If the refresh succeeds, the post
            // is replaced by the server copy anyway, and its like state then wins.
            post.setLiked(!post.isLiked());
        }
    };
    /**
     * Opens a link or embedded player in the in-app web view. The tag is a URL string set on
     * website, file, external video and status subposts.
     */
    View.OnClickListener linkClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            String playerUrl = (String) v.getTag();
            System.out.println("player  url:" + playerUrl);
            Bundle playerExtras = new Bundle();
            playerExtras.putBoolean("wall", true);
            playerExtras.putString("nolecture", PelviriaUtils.translateText(activity, "Wall"));
            playerExtras.putString("url", playerUrl.replace("https://embed.ted.com/talks/", "http://embed.ted.com/talks/"));
            Intent intent = new Intent(activity, WebsiteViewLollipop.class);
            intent.putExtras(playerExtras);
            activity.startActivity(intent);
        }
    };
    /**
     * The tag is the PollElement set by bindSharedItem. Its academy id is a String and is parsed
     * here, so a value that is not a decimal integer makes Integer.parseInt throw.
     */
    private View.OnClickListener pollClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            PollElement poll = (PollElement) v.getTag();
            Intent intent = new Intent(activity, Activity_EmailPoll.class);
            Bundle extras = new Bundle();
            extras.putInt("pollId", poll.getId());
            extras.putInt("acadId", Integer.parseInt(poll.getAcademyId()));
            intent.putExtras(extras);
            activity.startActivity(intent);
        }
    };
    /**
     * Sends the typed comment, or does nothing when the field is empty. Whitespace-only text is
     * still sent because the length is not trimmed first.
     */
    private View.OnClickListener postCommentListener = new View.OnClickListener() {
        public void onClick(View v) {
            PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "social", "wall", "comment");
            if (commentInput.getText().length() > 0) {
                try {
                    // The text is URL-encoded as UTF-8 so it can sit in a query string; for
                    // example "hi there & bye" becomes "hi+there+%26+bye". UTF-8 is always
                    // supported, so the catch only logs.
                    String encodedComment = URLEncoder.encode(commentInput.getText().toString(), "UTF-8");
                    String prepareCommentURL = PelviriaUtils.mobileBaseUrl + "stream/wall.php?postId=" + post.getId() + "&text=" + encodedComment + "&type=insertComment&wall=all&user=" + preferences.getString("userid", "");
                    new PostCommentTask().execute(new String[] {prepareCommentURL});
                } catch (UnsupportedEncodingException e) {
                    PelviriaUtils.logException(e);
                }
            }
        }
    };
    private View.OnClickListener scrollLeftListener = new View.OnClickListener() {
        // Scrolls the via strip one step left; the tag holds the HorizontalScrollView that
        // addViaGroupings attached to this arrow.
        public void onClick(View v) {
            ((HorizontalScrollView) v.getTag()).arrowScroll(17);
        }
    };
    private View.OnClickListener scrollRightListener = new View.OnClickListener() {
        // Scrolls the via strip one step right, using the same tag as the left arrow.
        public void onClick(View v) {
            ((HorizontalScrollView) v.getTag()).arrowScroll(66);
        }
    };
    /**
     * Opens the in-app Player with the URL from the tag; only "pelviriaVideo" subposts use this
     * listener, while external video hosts go through linkClickListener.
     */
    View.OnClickListener videoClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            String videoUrl = (String) v.getTag();
            Bundle playerExtras = new Bundle();
            playerExtras.putString("url", videoUrl);
            Intent activityPlayer = new Intent(activity, Player.class);
            activityPlayer.putExtras(playerExtras);
            activity.startActivity(activityPlayer);
        }
    };

    /**
     * Runs a fire-and-forget request, then fetches the post again and rebuilds the screen from it.
     * params[0] is sent and its reply ignored; params[1] must return the post.
     */
    private class WallRefreshTask extends AsyncTask<String, Void, String> {
        String requestUrl;

        private WallRefreshTask() {
        }

        protected String doInBackground(String... params) {
            requestUrl = params[0];
            ApiClient.INSTANCE.get(Activity_SingleWallPost.this, requestUrl, true);
            // The reload runs after the first request returns, so the fetched post already
            // reflects the like change if the server applied it.
            String response = ApiClient.INSTANCE.get(Activity_SingleWallPost.this, params[1], true);
            return response != null ? response : null;
        }

        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    ArrayList<WallPost> posts = wallParser.parseWallPosts(result);
                    // The reply must parse to exactly one post; zero, several or null leave the
                    // current post and views untouched.
                    if (posts == null || posts.size() != 1) {
                        cancel(true);
                    } else {
                        WallPost post = posts.get(0);
                        // Swaps the shared post field, so later likes, comments and saved state
                        // use the server copy and any unsaved local change is dropped.
                        Activity_SingleWallPost.this.post = post;
                        // refreshHeader reuses headerView and sets showHeader false, so the header
                        // is rebuilt in place and not added to the list a second time.
                        refreshHeader();
                        // A new adapter is needed because the old one wraps the replaced post
                        // object.
                        commentAdapter = new CommentListAdapter(activity, R.layout.comment_row, post);
                        commentsList.setAdapter(commentAdapter);
                    }
                } catch (Exception e) {
                    // A parse or view error also leaves the screen as it was.
                    cancel(true);
                }
            }
        }
    }

    /**
     * Adds a horizontal strip of academy logos and names at the very top of the header, and only
     * when the post has at least one via grouping.
     */
    private void addViaGroupings(LinearLayout header) {
        if (post.getVias() != null && post.getVias().size() > 0) {
            View scrollHorizontalView = inflater.inflate(R.layout.post_via_grouping, null);
            HorizontalScrollView postScroll = (HorizontalScrollView) scrollHorizontalView.findViewById(ViewIds.horizontal);
            LinearLayout postLayout = (LinearLayout) scrollHorizontalView.findViewById(ViewIds.linear);
            ImageButton leftArrow = (ImageButton) scrollHorizontalView.findViewById(ViewIds.left_arrow);
            // Each arrow gets the scroll view as its tag, so the two shared scroll listeners know
            // which strip to move.
            leftArrow.setTag(postScroll);
            ImageButton rightArrow = (ImageButton) scrollHorizontalView.findViewById(ViewIds.right_arrow);
            rightArrow.setTag(postScroll);
            leftArrow.setOnClickListener(scrollLeftListener);
            rightArrow.setOnClickListener(scrollRightListener);
            // With two or fewer groupings everything fits, so the arrows are hidden; INVISIBLE
            // keeps their space so the row height does not change.
            if (post.getVias().size() <= 2) {
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < post.getVias().size(); i++) {
                WallGrouping vias = post.getVias().get(i);
                View viaGrouping = inflater.inflate(R.layout.via_list_row, null);
                ImageView academyLogo = (ImageView) viaGrouping.findViewById(ViewIds.academy_image);
                imageLoader.loadImage(vias.getAcademyPhoto(), academyLogo);
                TextView gAcademyName = (TextView) viaGrouping.findViewById(ViewIds.academy_name);
                gAcademyName.setTypeface(PelviriaUtils.typeface);
                try {
                    // If reading or setting the name throws, the row falls back to the text
                    // "Academy" and is not dropped.
                    gAcademyName.setText(vias.getName());
                } catch (Exception e) {
                    gAcademyName.setText("Academy");
                }
                postLayout.addView(viaGrouping, i);
            }
            // Index 0 puts the strip above any subposts, even ones already in the header.
            header.addView(scrollHorizontalView, 0);
        }
    }

    /**
     * Builds one view per attached item, in list order, choosing a layout and click target by the
     * item's runtime class and, for link items, by its link text or type.
     */
    private void addSubposts(LinearLayout header) {
        for (int i = 0; i < post.getItems().size(); i++) {
            WallItemBase wallItem = post.getItems().get(i);
            View subPostView = null;
            // Badge attachment: image, "label:detail" title and linked HTML description; it gets
            // no click listener.
            if (wallItem instanceof WallAttachment) {
                subPostView = inflater.inflate(R.layout.subpost_badge, null);
                ImageView badgeImage = (ImageView) subPostView.findViewById(ViewIds.badge_image);
                imageLoader.loadImage(((WallAttachment) wallItem).getImageUrl(), badgeImage);
                TextView badgeTitle = (TextView) subPostView.findViewById(ViewIds.badge_title);
                badgeTitle.setTypeface(PelviriaUtils.typeface);
                try {
                    // If building the title throws, it is left empty and the rest of the badge is
                    // still shown.
                    badgeTitle.setText(((WallAttachment) wallItem).getLabel() + ":" + ((WallAttachment) wallItem).getDetail());
                } catch (Exception e) {
                    badgeTitle.setText("");
                }
                TextView badgeText = (TextView) subPostView.findViewById(ViewIds.badge_description);
                badgeText.setTypeface(PelviriaUtils.typeface);
                PelviriaUtils.setLinkedHtml(badgeText, ((WallAttachment) wallItem).getDescription());
            } else if (wallItem instanceof WallItemDetails) {
                // This local shadows the post field inside this branch only; here getFooter is the
                // URL to open and getTitle is passed to the image loader as the thumbnail URL.
                WallItemDetails post = (WallItemDetails) wallItem;
                // An empty or blank link text gets the website layout, which is the same as the
                // final fallback branch below.
                if (post.getLinkText() == null || post.getLinkText().trim().equals("")) {
                    subPostView = inflater.inflate(R.layout.subpost_website, null);
                    subPostView.setTag(post.getFooter());
                    subPostView.setOnClickListener(linkClickListener);
                    ((TextView) subPostView.findViewById(ViewIds.status)).setVisibility(View.GONE);
                    TextView wTitle = (TextView) subPostView.findViewById(ViewIds.website_title);
                    wTitle.setTypeface(PelviriaUtils.typeface);
                    PelviriaUtils.setLinkedHtml(wTitle, post.getBody());
                    TextView wDesc = (TextView) subPostView.findViewById(ViewIds.website_description);
                    wDesc.setTypeface(PelviriaUtils.typeface);
                    PelviriaUtils.setLinkedHtml(wDesc, post.getSubtitle());
                    ImageView websiteImage = (ImageView) subPostView.findViewById(ViewIds.thumb);
                    imageLoader.loadImage(post.getTitle(), websiteImage);
                } else if (post.getLinkText().equalsIgnoreCase("file")) {
                    subPostView = inflater.inflate(R.layout.subpost_file, null);
                    subPostView.setTag(post.getFooter());
                    subPostView.setOnClickListener(linkClickListener);
                    ImageView fileIcon = (ImageView) subPostView.findViewById(ViewIds.icon);
                    ImageView fileImage = (ImageView) subPostView.findViewById(ViewIds.thumb);
                    if (post.getLink().startsWith("ppt")) {
                        fileIcon.setBackgroundResource(R.drawable.ic_post_ppt);
                        fileImage.setImageResource(R.drawable.post_default_ppt_image);
                        imageLoader.loadImage(post.getTitle(), fileImage);
                    } else if (post.getLink().startsWith("pdf")) {
                        fileIcon.setBackgroundResource(R.drawable.ic_post_pdf);
                        fileImage.setImageResource(R.drawable.post_default_pdf_image);
                        imageLoader.loadImage(post.getTitle(), fileImage);
                    } else if (post.getLink().startsWith("doc")) {
                        fileIcon.setBackgroundResource(R.drawable.ic_post_word);
                        fileImage.setImageResource(R.drawable.post_default_word_image);
                        imageLoader.loadImage(post.getTitle(), fileImage);
                    } else {
                        fileIcon.setVisibility(View.GONE);
                        imageLoader.loadImage(post.getTitle(), fileImage);
                    }
                    TextView fileTitle = (TextView) subPostView.findViewById(ViewIds.file_title);
                    fileTitle.setTypeface(PelviriaUtils.typeface);
                    PelviriaUtils.setLinkedHtml(fileTitle, post.getBody());
                    TextView fileDesc = (TextView) subPostView.findViewById(ViewIds.file_description);
                    fileDesc.setTypeface(PelviriaUtils.typeface);
                    PelviriaUtils.setLinkedHtml(fileDesc, post.getSubtitle());
                } else if (post.getLinkText().equalsIgnoreCase("pelviriaVideo")) {
                    subPostView = inflater.inflate(R.layout.subpost_video, null);
                    subPostView.setTag(post.getFooter());
                    subPostView.setOnClickListener(videoClickListener);
                    ((TextView) subPostView.findViewById(ViewIds.status)).setVisibility(View.GONE);
                    ImageView videoImage = (ImageView) subPostView.findViewById(ViewIds.thumb);
                    imageLoader.loadImage(post.getTitle(), videoImage);
                    ImageView videoIcon = (ImageView) subPostView.findViewById(ViewIds.icon);
                    videoIcon.setVisibility(View.GONE);
                    TextView videoTitle = (TextView) subPostView.findViewById(ViewIds.video_title);
                    videoTitle.setTypeface(PelviriaUtils.typeface);
                    PelviriaUtils.setLinkedHtml(videoTitle, post.getBody());
                    TextView videoDesc = (TextView) subPostView.findViewById(ViewIds.video_description);
                    videoDesc.setTypeface(PelviriaUtils.typeface);
                    PelviriaUtils.setLinkedHtml(videoDesc, post.getSubtitle());
                } else if (post.getLinkText().equalsIgnoreCase("youtube") || post.getLinkText().equalsIgnoreCase("vimeo") || post.getLinkText().equalsIgnoreCase("ted") || post.getLinkText().equalsIgnoreCase("slideshare")) {
                    subPostView = inflater.inflate(R.layout.subpost_video, null);
                    subPostView.setTag(post.getFooter());
                    subPostView.setOnClickListener(linkClickListener);
                    ((TextView) subPostView.findViewById(ViewIds.status)).setVisibility(View.GONE);
                    ImageView fileIcon = (ImageView) subPostView.findViewById(ViewIds.icon);
                    if (post.getLinkText().equalsIgnoreCase("youtube")) {
                        fileIcon.setPadding(0, 0, 0, 0);
                        fileIcon.setBackgroundResource(R.drawable.ic_post_youtube);
                    } else if (post.getLinkText().equalsIgnoreCase("vimeo")) {
                        fileIcon.setPadding(0, 0, 0, 0);
                        fileIcon.setBackgroundResource(R.drawable.ic_post_vimeo);
                    } else {
                        // Inside this listener-free method this is still the activity, so the dp
                        // conversion uses the activity context.
                        fileIcon.setPadding(PelviriaUtils.convertDpToPixels(this, 2), PelviriaUtils.convertDpToPixels(this, 2), PelviriaUtils.convertDpToPixels(this, 2), PelviriaUtils.convertDpToPixels(this, 2));
                        imageLoader.loadImage(post.getLink(), fileIcon);
                    }
                    TextView videoTitle = (TextView) subPostView.findViewById(ViewIds.video_title);
                    videoTitle.setTypeface(PelviriaUtils.typeface);
                    PelviriaUtils.setLinkedHtml(videoTitle, post.getBody());
                    TextView videoDesc = (TextView) subPostView.findViewById(ViewIds.video_description);
                    videoDesc.setTypeface(PelviriaUtils.typeface);
                    PelviriaUtils.setLinkedHtml(videoDesc, post.getSubtitle());
                    ScaledImageView videoImage = (ScaledImageView) subPostView.findViewById(ViewIds.thumb);
                    imageLoader.loadImage(post.getTitle(), videoImage);
                } else {
                    subPostView = inflater.inflate(R.layout.subpost_website, null);
                    subPostView.setTag(post.getFooter());
                    subPostView.setOnClickListener(linkClickListener);
                    ((TextView) subPostView.findViewById(ViewIds.status)).setVisibility(View.GONE);
                    TextView wTitle = (TextView) subPostView.findViewById(ViewIds.website_title);
                    wTitle.setTypeface(PelviriaUtils.typeface);
                    PelviriaUtils.setLinkedHtml(wTitle, post.getBody());
                    TextView wDesc = (TextView) subPostView.findViewById(ViewIds.website_description);
                    wDesc.setTypeface(PelviriaUtils.typeface);
                    PelviriaUtils.setLinkedHtml(wDesc, post.getSubtitle());
                    ImageView websiteImage = (ImageView) subPostView.findViewById(ViewIds.thumb);
                    imageLoader.loadImage(post.getTitle(), websiteImage);
                }
            } else if (wallItem instanceof WallItemExtras) {
                // Course item: a Course object is built here as the click tag from the item id,
                // icon URL and count as level, so courseClickListener can open it.
                subPostView = inflater.inflate(R.layout.subpost_course, null);
                Course course = new Course();
                course.setId(wallItem.getId());
                course.setImageUrl(((WallItemExtras) wallItem).getIconUrl());
                course.setLevel(((WallItemExtras) wallItem).getCount());
                subPostView.setTag(course);
                subPostView.setOnClickListener(courseClickListener);
                TextView cTitle = (TextView) subPostView.findViewById(ViewIds.course_title);
                cTitle.setTypeface(PelviriaUtils.typeface);
                PelviriaUtils.setLinkedHtml(cTitle, ((WallItemExtras) wallItem).getMessage());
                TextView cDesc = (TextView) subPostView.findViewById(ViewIds.course_description);
                cDesc.setTypeface(PelviriaUtils.typeface);
                PelviriaUtils.setLinkedHtml(cDesc, ((WallItemExtras) wallItem).getDate());
                ImageView courseImage = (ImageView) subPostView.findViewById(ViewIds.course_image);
                courseImage.setBackgroundResource(R.drawable.post_default_course_image);
                imageLoader.loadImage(((WallItemExtras) wallItem).getIconUrl(), courseImage);
            } else if (wallItem instanceof FriendSubpost) {
                // Friendship item: name and avatar only; the bio line is hidden and no click
                // listener is set.
                subPostView = inflater.inflate(R.layout.subpost_friendship, null);
                TextView friendName = (TextView) subPostView.findViewById(ViewIds.friend_name);
                friendName.setTypeface(PelviriaUtils.typeface);
                PelviriaUtils.setLinkedHtml(friendName, ((FriendSubpost) wallItem).getName());
                TextView friendBio = (TextView) subPostView.findViewById(ViewIds.user_bio);
                friendBio.setVisibility(View.GONE);
                ImageView friendImage = (ImageView) subPostView.findViewById(ViewIds.friend_image);
                friendImage.setImageResource(R.drawable.no_user_image);
                imageLoader.loadImage(((FriendSubpost) wallItem).getImageUrl(), friendImage);
            } else if ((wallItem instanceof EventItem) || (wallItem instanceof EventElement) || (wallItem instanceof PollElement)) {
                subPostView = inflater.inflate(R.layout.subpost_group, null);
                TextView eTitle = (TextView) subPostView.findViewById(ViewIds.group_title);
                eTitle.setTypeface(PelviriaUtils.typeface);
                TextView eDesc = (TextView) subPostView.findViewById(ViewIds.group_description);
                eDesc.setTypeface(PelviriaUtils.typeface);
                ImageView groupImage = (ImageView) subPostView.findViewById(ViewIds.group_image);
                bindSharedItem(wallItem, eTitle, eDesc, groupImage, subPostView);
            } else {
                // Status posts branch on type and URL: YouTube or Vimeo become a video card, a
                // missing or blank URL a plain text status with images, and anything else a
                // website preview with images.
                if (wallItem instanceof StatusElement) {
                    StatusElement status = (StatusElement) wallItem;
                    if (status.getType().equalsIgnoreCase("youtube") || status.getType().equalsIgnoreCase("vimeo")) {
                        subPostView = inflater.inflate(R.layout.subpost_video, null);
                        subPostView.setTag(status.getUrl());
                        subPostView.setOnClickListener(linkClickListener);
                        TextView statusMes = (TextView) subPostView.findViewById(ViewIds.status);
                        statusMes.setVisibility(View.VISIBLE);
                        statusMes.setTypeface(PelviriaUtils.typeface);
                        // A blank status clears the text and keeps the line visible, unlike the
                        // website case below, which hides the line.
                        if (status.getStatus() == null || status.getStatus().trim().equalsIgnoreCase("")) {
                            statusMes.setText("");
                        } else {
                            PelviriaUtils.setLinkedHtml(statusMes, status.getStatus());
                        }
                        ImageView videoImage = (ImageView) subPostView.findViewById(ViewIds.icon);
                        if (status.getType().equalsIgnoreCase("youtube")) {
                            videoImage.setBackgroundResource(R.drawable.ic_post_youtube);
                        } else {
                            videoImage.setBackgroundResource(R.drawable.ic_post_vimeo);
                        }
                        ImageView videoT = (ImageView) subPostView.findViewById(ViewIds.thumb);
                        imageLoader.loadImage(status.getImageUrl(), videoT);
                        TextView videoTitle = (TextView) subPostView.findViewById(ViewIds.video_title);
                        videoTitle.setTypeface(PelviriaUtils.typeface);
                        PelviriaUtils.setLinkedHtml(videoTitle, status.getTitle());
                        TextView videoDesc = (TextView) subPostView.findViewById(ViewIds.video_description);
                        videoDesc.setTypeface(PelviriaUtils.typeface);
                        PelviriaUtils.setLinkedHtml(videoDesc, status.getDescription());
                    } else if (status.getUrl() == null || status.getUrl().trim().equalsIgnoreCase("")) {
                        subPostView = inflater.inflate(R.layout.subpost_just_status, null);
                        TextView statusMes = (TextView) subPostView.findViewById(ViewIds.status);
                        statusMes.setVisibility(View.VISIBLE);
                        statusMes.setTypeface(PelviriaUtils.typeface);
                        if (status.getStatus() == null || status.getStatus().trim().equalsIgnoreCase("")) {
                            statusMes.setText("");
                        } else {
                            PelviriaUtils.setLinkedHtml(statusMes, status.getStatus());
                        }
                        // post here is the activity's WallPost field, since no local shadows it in
                        // this branch; addPostImages reads its image limit.
                        addPostImages(status, subPostView, post, inflater);
                    } else {
                        subPostView = inflater.inflate(R.layout.subpost_website, null);
                        subPostView.setTag(status.getUrl());
                        subPostView.setOnClickListener(linkClickListener);
                        TextView statusMes = (TextView) subPostView.findViewById(ViewIds.status);
                        if (status.getStatus() == null || status.getStatus().trim().equals("")) {
                            statusMes.setVisibility(View.GONE);
                        } else {
                            statusMes.setVisibility(View.VISIBLE);
                            statusMes.setTypeface(PelviriaUtils.typeface);
                            PelviriaUtils.setLinkedHtml(statusMes, status.getStatus());
                        }
                        TextView wTitle = (TextView) subPostView.findViewById(ViewIds.website_title);
                        wTitle.setTypeface(PelviriaUtils.typeface);
                        PelviriaUtils.setLinkedHtml(wTitle, status.getTitle());
                        TextView wDesc = (TextView) subPostView.findViewById(ViewIds.website_description);
                        wDesc.setTypeface(PelviriaUtils.typeface);
                        PelviriaUtils.setLinkedHtml(wDesc, status.getDescription());
                        ImageView websiteImage = (ImageView) subPostView.findViewById(ViewIds.thumb);
                        // The preview thumbnail is loaded only when the status does not ask to
                        // hide it.
                        if (!status.isImageHidden()) {
                            imageLoader.loadImage(status.getImageUrl(), websiteImage);
                        }
                        addPostImages(status, subPostView, post, inflater);
                    }
                } else if (wallItem instanceof EventElement) {
                    subPostView = inflater.inflate(R.layout.subpost_event, null);
                    TextView eventTitle = (TextView) subPostView.findViewById(ViewIds.event_title);
                    eventTitle.setTypeface(PelviriaUtils.typeface);
                    EventElement event = (EventElement) wallItem;
                    PelviriaUtils.setLinkedHtml(eventTitle, event.getTitle());
                    TextView eventDesc = (TextView) subPostView.findViewById(ViewIds.event_description);
                    eventDesc.setTypeface(PelviriaUtils.typeface);
                    PelviriaUtils.setLinkedHtml(eventDesc, event.getDescription());
                    ImageView eventImage = (ImageView) subPostView.findViewById(ViewIds.event_image);
                    eventImage.setBackgroundResource(R.drawable.event_default_image_phone);
                    imageLoader.loadImage(event.getImageUrl(), eventImage);
                } else if (wallItem instanceof PollElement) {
                    subPostView = inflater.inflate(R.layout.subpost_poll, null);
                    PollElement pollTag = new PollElement();
                    pollTag.setId(wallItem.getId());
                    PollElement poll = (PollElement) wallItem;
                    pollTag.setAcademyId(poll.getAcademyId());
                    subPostView.setTag(pollTag);
                    subPostView.setOnClickListener(pollClickListener);
                    TextView pollTitle = (TextView) subPostView.findViewById(ViewIds.poll_title);
                    pollTitle.setTypeface(PelviriaUtils.typeface);
                    PelviriaUtils.setLinkedHtml(pollTitle, poll.getTitle());
                    TextView pollDesc = (TextView) subPostView.findViewById(ViewIds.poll_description);
                    pollDesc.setTypeface(PelviriaUtils.typeface);
                    PelviriaUtils.setLinkedHtml(pollDesc, poll.getDescription());
                    ImageView pollImage = (ImageView) subPostView.findViewById(ViewIds.poll_image);
                    pollImage.setBackgroundResource(R.drawable.polls_default_image_phone);
                    imageLoader.loadImage(poll.getImageUrl(), pollImage);
                } else if (wallItem instanceof LeaderboardSubpost) {
                    // Leaderboard post: "leaderboardPost" types show a bundled badge icon for
                    // their level and open the leaderboard. Other types load a remote image and
                    // open the user's badges. In both cases the click is wired only when the id is
                    // non-zero.
                    LeaderboardSubpost post = (LeaderboardSubpost) wallItem;
                    subPostView = inflater.inflate(R.layout.subpost_leaderboard, null);
                    TextView leaderboardName = (TextView) subPostView.findViewById(ViewIds.leaderboard_badge_title);
                    PelviriaUtils.setLinkedHtml(leaderboardName, post.getTitle());
                    ImageView leaderboard_badge_image = (ImageView) subPostView.findViewById(ViewIds.leaderboard_badge_image);
                    if (post.getType().equalsIgnoreCase("leaderboardPost")) {
                        leaderboard_badge_image.setImageResource(Badge.resolveIcon(post.getBadgeLevel(), false));
                        if (post.getLeaderboardId() != 0) {
                            subPostView.setTag(Long.valueOf(post.getLeaderboardId()));
                            subPostView.setOnClickListener(leaderboardClickListener);
                        }
                    } else {
                        // Picasso shows the default badge image until the remote image arrives.
                        RequestCreator gLeaderImage = Picasso.with(activity).load(post.getImageUrl());
                        gLeaderImage.placeholder(R.drawable.post_default_badge_image);
                        gLeaderImage.into(leaderboard_badge_image);
                        if (post.getUserId() != 0) {
                            subPostView.setTag(Long.valueOf(post.getUserId()));
                            subPostView.setOnClickListener(badgeClickListener);
                        }
                    }
                }
            }
            // Each view is appended after the via strip, so the subposts keep the order of
            // post.getItems().
            header.addView(subPostView);
        }
    }

    /**
     * Rebuilds the likes row: up to maxLikeAvatars avatars, then a "+N" count, then the like
     * button. When there are no likes, it shows either the bare button or a "No likes to show"
     * panel.
     */
    private void refreshLikes() {
        LinearLayout postLayout = (LinearLayout) headerView.findViewById(ViewIds.likes_linear);
        // numberOfLikes is min(max, likes) and showMore is likes minus max. With room for 6 and 8
        // likes this gives 6 avatars and "+2"; with 7 likes, showMore is 1 and a seventh avatar is
        // shown in place of "+1".
        int numberOfLikes = maxLikeAvatars() < post.getLikeImages().size() ? maxLikeAvatars() : post.getLikeImages().size();
        int showMore = post.getLikeImages().size() - maxLikeAvatars();
        // The count text and like button are looked up before removeAllViews, so they can be added
        // back after the old avatars are cleared.
        ImageView likeImage = (ImageView) postLayout.findViewById(ViewIds.like);
        likeImage.setSelected(post.isLiked());
        likeImage.setOnClickListener(likeClickListener);
        // The like button is only visible when the user may interact with the post.
        likeImage.setVisibility(post.canInteract() ? View.VISIBLE : View.GONE);
        TextView oLikesText = (TextView) postLayout.findViewById(ViewIds.other_likes);
        oLikesText.setTypeface(PelviriaUtils.typeface);
        postLayout.removeAllViews();
        postLayout.addView(oLikesText);
        postLayout.addView(likeImage);
        // With no likes, a user who can interact sees just the like button; otherwise the row is
        // hidden and the "No likes to show" panel takes its place.
        if (numberOfLikes == 0) {
            LinearLayout post_likes_bg = (LinearLayout) headerView.findViewById(ViewIds.no_likes_linear);
            if (post.canInteract()) {
                oLikesText.setVisibility(View.GONE);
                oLikesText.setText("0");
                postLayout.setVisibility(View.VISIBLE);
                post_likes_bg.setVisibility(View.GONE);
            } else {
                postLayout.setVisibility(View.GONE);
                post_likes_bg.setVisibility(View.VISIBLE);
                TextView tv_no_likes = (TextView) post_likes_bg.findViewById(ViewIds.tv_no_likes);
                tv_no_likes.setTypeface(PelviriaUtils.typeface);
                tv_no_likes.setText(PelviriaUtils.translateSafe("No likes to show"));
            }
        } else {
            // Walking backwards and inserting each avatar at index 0 leaves them in list order,
            // ahead of the count text and the button.
            for (int i = numberOfLikes - 1; i >= 0; i--) {
                View likeRow = activity.getLayoutInflater().inflate(R.layout.like_image_row, null);
                RoundedImageView likeImage1 = (RoundedImageView) likeRow.findViewById(ViewIds.like1);
                imageLoader.loadImage(post.getLikeImages().get(i), likeImage1);
                postLayout.addView(likeRow, 0);
            }
            // Exactly one extra like shows that avatar, at index numberOfLikes, in front of the
            // others; that index exists because the list is one longer than max.
            if (showMore == 1) {
                oLikesText.setVisibility(View.GONE);
                LayoutInflater inflater = activity.getLayoutInflater();
                View likeRow = inflater.inflate(R.layout.like_image_row, null);
                RoundedImageView likeImage1 = (RoundedImageView) likeRow.findViewById(ViewIds.like1);
                imageLoader.loadImage(post.getLikeImages().get(numberOfLikes), likeImage1);
                postLayout.addView(likeRow, 0);
            } else if (showMore > 0) {
                oLikesText.setText("+" + showMore);
                oLikesText.setVisibility(View.VISIBLE);
            } else {
                oLikesText.setVisibility(View.GONE);
            }
        }
        postLayout.requestLayout();
    }

    /**
     * Fills headerView from the current post: name, action line, via strip, subposts and likes.
     * Called from onCreate and again after each WallRefreshTask.
     */
    private void refreshHeader() {
        // The inflater is also stored in the field that addViaGroupings and addSubposts use, so
        // this call must come before them.
        LayoutInflater inflater = this.inflater = LayoutInflater.from(this);
        if (headerView == null) {
            headerView = inflater.inflate(R.layout.comment_header_view, null);
        } else {
            // A second call reuses the view already in the list, so it must not be added as a
            // header again.
            showHeader = false;
        }
        TextView user_name = (TextView) headerView.findViewById(ViewIds.user_name);
        TextView action = (TextView) headerView.findViewById(ViewIds.action_text);
        LinearLayout postLayout = (LinearLayout) headerView.findViewById(ViewIds.posts_linear);
        user_name.setText(post.getUserName());
        user_name.setTypeface(PelviriaUtils.typeface);
        // The literal text "null" counts as having no target, the same as a Java null.
        if (post.getTargetName() == null || post.getTargetName().equalsIgnoreCase("null")) {
            action.setText(Html.fromHtml(post.getActionText()));
        } else {
            // The target's markup is stripped by parsing it once, then wrapped in bold. For
            // example action "shared with" and target "Team A" display as "shared with **Team
            // A**".
            Spanned actionInfo = Html.fromHtml(post.getTargetName());
            action.setText(Html.fromHtml(post.getActionText() + " <b>" + actionInfo.toString() + "</b>"));
        }
        action.setTypeface(PelviriaUtils.typeface);
        // Clears the previous via strip and subposts first, so a refresh does not stack new views
        // on top of the old ones.
        postLayout.removeAllViews();
        addViaGroupings(postLayout);
        addSubposts(postLayout);
        refreshLikes();
        if (showHeader) {
            // On the first call this runs in onCreate before setAdapter, which older ListView
            // versions need for adding header views.
            commentsList.addHeaderView(headerView);
        }
        commentsList.setVisibility(View.VISIBLE);
    }

    // How many like avatars fit across the screen width
    private int maxLikeAvatars() {
        // For example, on a 1080px-wide screen where 20dp is 60px and 46dp is 138px, (1080 - 60) /
        // 138 = 7 by integer division, and minus one leaves 6 avatars.
        return ((PelviriaUtils.getScreenWidth(activity) - PelviriaUtils.convertDpToPixels(activity, 20)) / PelviriaUtils.convertDpToPixels(activity, 46)) - 1;
    }

    /**
     * Binds the shared group layout for an event, group or poll: title and body as linked HTML,
     * with null shown as empty, an image, and the listener for that type. The row tag is the item
     * itself, which each listener casts back.
     */
    private void bindSharedItem(WallItemBase item, TextView title, TextView body, ImageView image, View row) {
        RequestCreator creator;
        row.setTag(item);
        if (item instanceof EventElement) {
            image.setImageResource(R.drawable.event_default_image_phone);
            EventElement eventItem = (EventElement) item;
            PelviriaUtils.setLinkedHtml(title, eventItem.getTitle() == null ? "" : eventItem.getTitle());
            PelviriaUtils.setLinkedHtml(body, eventItem.getDescription() == null ? "" : eventItem.getDescription());
            // Events use Picasso with the default event image as placeholder while the remote
            // image loads.
            creator = Picasso.with(activity).load(eventItem.getImageUrl());
            creator.placeholder(R.drawable.event_default_image_phone);
            creator.into(image);
            row.setOnClickListener(eventClickListener);
        } else if (item instanceof EventItem) {
            image.setImageResource(R.drawable.group_default_image_phone);
            EventItem groupItem = (EventItem) item;
            PelviriaUtils.setLinkedHtml(title, groupItem.getTitle() == null ? "" : groupItem.getTitle());
            PelviriaUtils.setLinkedHtml(body, groupItem.getDescription() == null ? "" : groupItem.getDescription());
            Picasso.with(activity).load(groupItem.getImageUrl()).into(image);
            row.setOnClickListener(groupClickListener);
        } else if (item instanceof PollElement) {
            image.setImageResource(R.drawable.polls_default_image_phone);
            PollElement pollItem = (PollElement) item;
            PelviriaUtils.setLinkedHtml(title, pollItem.getTitle() == null ? "" : pollItem.getTitle());
            PelviriaUtils.setLinkedHtml(body, pollItem.getDescription() == null ? "" : pollItem.getDescription());
            Picasso.with(activity).load(pollItem.getImageUrl()).into(image);
            row.setOnClickListener(pollClickListener);
        }
    }

    /**
     * Lays out a status's images two per row up to the post's image limit. Past the limit, the
     * last row shows a "+N images" tile in place of the second image and stops there. A null image
     * list hides the area.
     */
    private void addPostImages(StatusElement pos, View gridView, WallPost post, LayoutInflater inflater) {
        LinearLayout imagesLayout = (LinearLayout) gridView.findViewById(ViewIds.images_layout);
        // Clears earlier rows, so building the same status view again does not repeat its images.
        imagesLayout.removeAllViews();
        imagesLayout.invalidate();
        imagesLayout.requestLayout();
        if (pos.getImages() != null) {
            imagesLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < pos.getImages().size(); i += 2) {
                View frameView = inflater.inflate(R.layout.subpost_image, null);
                ImageView firstImage = (ImageView) frameView.findViewById(ViewIds.image1);
                ImageView secondImage = (ImageView) frameView.findViewById(ViewIds.image2);
                TextView remainingImagesText = (TextView) frameView.findViewById(ViewIds.tv_remaining_images);
                FrameLayout frameLayout1 = (FrameLayout) frameView.findViewById(ViewIds.frame1);
                firstImage.setTag(pos.getImages());
                secondImage.setTag(pos.getImages());
                remainingImagesText.setTag(pos.getImages());
                firstImage.setImageResource(R.drawable.post_website_default_image);
                imageLoader.loadImage(pos.getImages().get(i).getUrl(), firstImage);
                // The view id is reused as the image index, which imageClickListener reads as the
                // start position for the viewer.
                firstImage.setId(i);
                firstImage.setOnClickListener(imageClickListener);
                int nextIndex = i + 1;
                // An odd last image gets the row to itself: the second slot is hidden and the
                // first frame gets weight 2 with 2dp margins on all sides.
                if (nextIndex == pos.getImages().size()) {
                    secondImage.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
                    int margin = PelviriaUtils.convertDpToPixels(this.activity, 2);
                    params1.setMargins(margin, margin, margin, margin);
                    frameLayout1.setLayoutParams(params1);
                } else if ((nextIndex == post.getMaxImages() || nextIndex + 1 == post.getMaxImages())
                        && pos.getImages().size() > post.getMaxImages()) {
                    secondImage.setVisibility(View.INVISIBLE);
                    remainingImagesText.setVisibility(View.VISIBLE);
                    remainingImagesText.setText("+" + (pos.getImages().size() - post.getMaxImages()) + "\nimages");
                    remainingImagesText.setId(nextIndex);
                    remainingImagesText.setOnClickListener(imageClickListener);
                    imagesLayout.addView(frameView);
                    // Returning here stops the loop, so no images past the limit get rows.
                    return;
                } else {
                    remainingImagesText.setVisibility(View.GONE);
                    secondImage.setVisibility(View.VISIBLE);
                    secondImage.setImageResource(R.drawable.post_website_default_image);
                    imageLoader.loadImage(pos.getImages().get(nextIndex).getUrl(), secondImage);
                    secondImage.setId(nextIndex);
                    secondImage.setOnClickListener(imageClickListener);
                }
                imagesLayout.addView(frameView);
            }
            // Skips the GONE below, since the image area was made visible above.
            return;
        }
        imagesLayout.setVisibility(View.GONE);
    }

    /**
     * Tells the home wall, through an in-process local broadcast, to reload, so likes and comments
     * made here show up there.
     */
    private void notifyWallRefresh() {
        Intent refreshWallIntent = new Intent(HomePageFragment.updateHomePageAction);
        refreshWallIntent.putExtra("refresh", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(refreshWallIntent);
    }

    /**
     * Back always asks the home wall to refresh, including when the screen was opened from an
     * email.
     */
    public void onBackPressed() {
        notifyWallRefresh();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_single_wall_post);
        setToolbarTitle(PelviriaUtils.translateSafe("Wall"));
        imageLoader = new ImageLoader(this, false);
        wallParser = new ApiResponseParser(this);
        preferences = getSharedPreferences("pelviriaAuth", MODE_PRIVATE);
        commentsList = (ListView) findViewById(ViewIds.comments_list);
        textFieldLayout = (RelativeLayout) findViewById(ViewIds.textfield_relative);
        postButton = (Button) findViewById(ViewIds.post_button);
        postButton.setOnClickListener(postCommentListener);
        postButton.setText(PelviriaUtils.translateSafe("Post"));
        postButton.setTypeface(PelviriaUtils.typeface);
        commentInput = (EditText) findViewById(ViewIds.comment);
        commentInput.setTypeface(PelviriaUtils.typeface);
        commentInput.setHint(PelviriaUtils.translateSafe("Write something"));
        loadingBar = (ProgressBar) findViewById(ViewIds.loading_bar);
        emptyCommentsButton = (Button) findViewById(ViewIds.no_course_image);
        emptyCommentsButton.setText(PelviriaUtils.translateSafe("No comments to show"));
        emptyCommentsButton.setTypeface(PelviriaUtils.typeface);
        if (savedInstanceState == null) {
            // The post comes from the "stream" extra on first launch and from saved state after
            // recreation; it must be present, since the code after this reads it without a null
            // check.
            post = (WallPost) getIntent().getExtras().getSerializable("stream");
            fromEmail = getIntent().getExtras().getBoolean("fromEmail", false);
        } else {
            post = (WallPost) savedInstanceState.getSerializable("stream");
            fromEmail = savedInstanceState.getBoolean("fromEmail");
        }
        // A post with no comment list gets an empty one, so the adapter and later added comments
        // have a list to work with.
        if (post.getComments() == null) {
            post.setComments(new ArrayList());
        }
        // The header is built before the adapter is set, so it is added to the list first.
        refreshHeader();
        commentAdapter = new CommentListAdapter(activity, R.layout.comment_row, post);
        commentsList.setAdapter(commentAdapter);
        // Users who cannot interact lose the comment field; INVISIBLE keeps its space in the
        // layout.
        textFieldLayout.setVisibility(post.canInteract() ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Opened from an email, "up" starts the home screen with CLEAR_TOP and NEW_TASK and
            // finishes, without the wall refresh broadcast; otherwise it broadcasts and just
            // finishes.
            if (fromEmail) {
                Intent home = new Intent(this, Activity_Home.class);
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(home);
                activity.finish();
            } else {
                notifyWallRefresh();
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current post, including comments and like changes made here, is saved so that
        // onCreate can restore it in place of the original extra.
        outState.putSerializable("stream", post);
        outState.putBoolean("fromEmail", fromEmail);
    }

    /**
     * Each focus change, gained or lost, reloads the author image at the view's measured size. For
     * example ".../content/adaptive_resize-200-200/a.jpg" with an 80x80 view becomes
     * ".../content/adaptive_resize-80-80/a.jpg".
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        RoundedImageView userImage = (RoundedImageView) headerView.findViewById(ViewIds.user_image);
        String newUrl = post.getUserImage().replaceAll("content/adaptive_resize-[0-9]*-[0-9]*/", "content/adaptive_resize-" + userImage.getWidth() + "-" + userImage.getHeight() + "/");
        // The default avatar is shown first, so the old or empty image is not left on screen while
        // the resized one loads.
        userImage.setImageResource(R.drawable.no_user_image);
        imageLoader.loadImage(newUrl, userImage);
    }
}
