/*
 * Binds wall posts to rows of an Android list and turns taps on those rows into new screens or
 * server requests. getView fills a cached PostViewHolder for each row. It then builds one sub-view
 * per post item, picking a layout by the item's runtime class and its type string, and hooks up a
 * shared click listener whose data travels in the view's tag. Like, pin and approve/decline taps
 * build a wall.php query from the groupQuery and theIdQuery fragments fixed in the constructor and
 * send it through an AsyncTask. Results either update the post and call notifyDataSetChanged, or
 * ask the WallFragment callback to reload every post.
 */
package core.pelviria.wall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.Course;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.course_card.image_viewer.Activity_ImageViewer;
import core.pelviria.course_card.image_viewer.ImageItem;
import core.pelviria.emails.Activity_EmailGroupCard;
import core.pelviria.emails.Activity_EmailPoll;
import core.pelviria.events.Activity_EventBundles;
import core.pelviria.events.Activity_EventCard;
import core.pelviria.leaderboard.Activity_LeaderboardDashboard;
import core.pelviria.players.Player;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.profile.Activity_SystemBadges;
import core.pelviria.profile.Badge;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.ImageLoader;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.ScaledImageView;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each listener below is a single shared instance. Per-row data reaches it only through the tapped
 * view's tag (for images, also its id), so getView must set a tag of the exact type the listener
 * casts to before attaching that listener, or onClick throws ClassCastException.
 */
public class PostListAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * The same list object the caller passed in, not a copy; getView and the comment and edit-date
	 * listeners index into it by row position.
	 */
	private ArrayList<WallPost> posts;
	/**
	 * Holds this same instance so the anonymous listeners and inner tasks can call
	 * notifyDataSetChanged on it.
	 */
	private PostListAdapter adapter;
	/**
	 * A query fragment of the form "&theId=<id>", set once in the constructor and appended, along
	 * with groupQuery, to every wall.php request built here.
	 */
	private String theIdQuery;
	private String groupQuery;
	/**
	 * The "pelviriaAuth" preferences, read for the "userid" value sent as the user parameter on
	 * like and pin requests.
	 */
	private SharedPreferences prefs;
	/**
	 * Asked to showLoading and loadPosts when a pin or approve/decline response carries the
	 * expected status type, so the whole list is refetched.
	 */
	private WallFragment callback;
	public Application_Pelviria app;
	private int groupId;
	/**
	 * May be null: the delete and comment taps check for null before calling it.
	 */
	private PostActionListener listener;
	private LayoutInflater inflater;

	/**
	 * Two view types let the list keep the first row's recycled views apart from all the others;
	 * both types still inflate the same layout in getView.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is type 0, so a view built for the first row is never handed back as
		// convertView for any other position, and the reverse.
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}
	/**
	 * Written by each approve or decline tap and read only when OK is pressed in the confirmation
	 * dialog, so the request sent is always the one built by the latest tap.
	 */
	private String pendingStreamUrl;
/**
 * The tag is the post id as an Integer, set in getView; the delete itself is left to the listener.
 */
private OnClickListener deleteClickListener = new OnClickListener() {

	public void onClick(View v) {
		if (listener != null) {
			listener.onDeleteStream((Integer) v.getTag());
		}
	}

};
	/**
	 * The tag is the status's whole WallImage list, and the view id is the index of the tapped
	 * image as set by bindImages. Every URL is passed along with that index, so the viewer opens
	 * at the tapped image; the "+N" overlay carries the index of the slot it covers.
	 */
	private OnClickListener imageClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			PelviriaUtils.logEventParts(app, "social", "wall", "images");
			ArrayList<WallImage> images = (ArrayList<WallImage>) v.getTag();

			// View ids here are plain list indexes, not layout ids; bindImages overwrites them
			// with setId.
			int position = v.getId();
			List<ImageItem> items = new ArrayList<ImageItem>();
			for (WallImage image : images) {
				items.add(new ImageItem(image.getUrl()));
			}

			Intent intent = new Intent(activity, Activity_ImageViewer.class);
			Bundle b = new Bundle();
			b.putSerializable("state", new Activity_ImageViewer.ImageViewerState(items, position));
			intent.putExtras(b);
			activity.startActivity(intent);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	};
	/**
	 * The tag is the PollElement set by bindCard. Its academy id is stored as a string and parsed
	 * here, so a non-numeric value throws NumberFormatException.
	 */
	private OnClickListener pollClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "social", "wall", "poll");
			PollElement poll = (PollElement) v.getTag();
			Intent intent = new Intent(activity, Activity_EmailPoll.class);
			Bundle extras = new Bundle();
			extras.putInt("pollId", poll.getId());
			extras.putInt("acadId", Integer.parseInt(poll.getAcademyId()));
			extras.putBoolean("showProgress", false);
			intent.putExtras(extras);
			// Started for a result with RESULT_FIRST_USER as the request code, so the host
			// activity sees the poll screen's reply.
			activity.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
		}
	};
	/**
	 * The tag is a Long user id set only for non-leaderboardPost entries with a non-zero user; the
	 * games flag opens that user's game badges.
	 */
	private OnClickListener badgeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			long gameID = (Long) v.getTag();
			Bundle bundle = new Bundle();
			bundle.putLong("userId", gameID);
			bundle.putBoolean("games", true);
			Intent gamesBadges = new Intent(app, Activity_SystemBadges.class);
			gamesBadges.putExtras(bundle);
			activity.startActivity(gamesBadges);
		}
	};
	/**
	 * The tag is a Long leaderboard id, set only when it is non-zero. The dashboard state is fixed
	 * to the current academy, the current user and the "learner" filter, whatever post was tapped.
	 */
	private OnClickListener leaderboardClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			long lboardId = (Long) v.getTag();
			Bundle bundle = new Bundle();
			bundle.putLong("leaderboardId", lboardId);
			Activity_LeaderboardDashboard.DashboardState state = new Activity_LeaderboardDashboard.DashboardState();
			state.filterId = app.getCurrentAcademy().getId();
			state.groupId = app.getUserId();
			state.filterName = "learner";
			Intent intent = new Intent(activity, Activity_LeaderboardDashboard.class);
			intent.putExtra(Activity_LeaderboardDashboard.STATE_KEY, state);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	};
	/**
	 * The tag is the EventItem set by bindCard; its id and academy id open the group card.
	 */
	private OnClickListener groupClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "social", "wall", "group");
			EventItem group = (EventItem) v.getTag();

			Intent intent = new Intent(activity, Activity_EmailGroupCard.class);
			intent.putExtra("group_id", group.getId());
			intent.putExtra("acadId", group.getAcademyId());
			activity.startActivity(intent);
		}
	};
	/**
	 * The tag is the EventElement set by bindCard. isBundle decides both the extra names and the
	 * target screen: bundles go to the bundle list with master_id and bundle_title, single events
	 * to the event card with event_id and event_title.
	 */
	private OnClickListener eventClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "social", "wall", "event");
			EventElement event = (EventElement) v.getTag();
			Bundle extras = new Bundle();
			extras.putInt(event.isBundle() ? "master_id" : "event_id", event.getId());
			extras.putString(event.isBundle() ? "bundle_title" : "event_title", event.getTitle());
			extras.putInt("sequencialIndex", 0);
			// Only the type "ilt_event" maps to 0; every other type, including an unknown one,
			// maps to 1. A null type throws here.
			extras.putInt("type", event.getType().equals("ilt_event") ? 0 : 1);

			Intent intent = new Intent(activity, event.isBundle() ? Activity_EventBundles.class : Activity_EventCard.class);
			intent.putExtras(extras);
			activity.startActivity(intent);
		}
	};
	/**
	 * The tag is the LikeHolder whose post field is set in getView; its likesView is left unset
	 * and never read here.
	 */
	private OnClickListener pinClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			RelativeLayout v = (RelativeLayout) view;
			LikeHolder likeHolder = (LikeHolder) v.getTag();

			LikeHolder holder = likeHolder;

			WallPost post = holder.post;

			String responseUrl;
			// The pinned state is read before it changes, and it decides whether the request pins
			// or unpins.
			boolean isPinned = post.isPinned();
			// For a post with id 7 on an academy wall with id 5, this gives
			// "...stream/wall.php?streamId=7&theId=5&wall=academy&user=<userid>", with the type
			// parameter appended below.
			responseUrl = PelviriaUtils.mobileBaseUrl + "stream/wall.php?" + "streamId=" + post.getId() + theIdQuery
					+ groupQuery + "&user=" + prefs.getString("userid", "");

			String pinStatus = "";
			// Pinning flips the row selection and the model right away; the server result then
			// decides, through PinStatusTask, whether the list reloads.
			if (!isPinned) {
				PelviriaUtils.logEventParts(app, "social", "wall", "pin");
				pinStatus = "&type=pinPost";
				v.setSelected(!isPinned);
				post.setPinned(!isPinned);
				v.setTag(holder);

			} else {
				PelviriaUtils.logEventParts(app, "social", "wall", "unpin");
				pinStatus = "&type=unPinPost";
				v.setSelected(isPinned);
				post.setPinned(isPinned);
				v.setTag(holder);

				v.setTag(holder);

			}

			responseUrl += pinStatus;
			// The request runs off the UI thread; the response is handled in
			// PinStatusTask.onPostExecute.
			new PinStatusTask().execute(responseUrl);
		}

	};

	/**
	 * Ids are the plain row positions, so they change whenever the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The tag is the LikeHolder set in getView only when the post allows interaction. Its
	 * likesView is the count label the LikeCountTask rewrites when the reply arrives.
	 */
	private OnClickListener likeClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			RelativeLayout v = (RelativeLayout) view;
			LikeHolder likeHolder = (LikeHolder) v.getTag();
			WallPost post = likeHolder.post;

			// likeStatus is the state before the tap: 1 means the post is liked now and this tap
			// unlikes it, 0 means this tap likes it.
			int likeStatus = 0;
			likeStatus = post.isLiked() ? 1 : 0;

			// For an unliked post with id 7 on a group wall (group 12, academy 5), this gives
			// "...wall.php?likeStatus=0&postId=7&wall=group&groupAcadId=5&theId=12&type=likePost&user=<userid>".
			String responseUrl = PelviriaUtils.mobileBaseUrl + "stream/wall.php?" + "likeStatus=" + likeStatus + "&postId="
					+ post.getId() + groupQuery + theIdQuery + "&type=likePost&user="
					+ prefs.getString("userid", "");
			if (likeStatus == 0) {
				PelviriaUtils.logEventParts(app, "social", "wall", "like");
				// The selection and label change at once; the server's like count comes back later
				// through LikeCountTask.
				v.setSelected(true);
				// The row's tag becomes the post itself. The notifyDataSetChanged at the end of
				// this method makes the list rebind its visible rows, and getView then puts a
				// fresh LikeHolder back on the like row.
				v.setTag(post);
				new LikeCountTask(likeHolder.likesView, likeHolder.post).execute(responseUrl);
				((TextView) v.findViewById(ViewIds.like_text)).setText(activity.getResources()
						.getString(R.string.unlike_));
			} else {
				PelviriaUtils.logEventParts(app, "social", "wall", "unlike");
				v.setSelected(false);
				v.setTag(post);
				new LikeCountTask(likeHolder.likesView, likeHolder.post).execute(responseUrl);
				((TextView) v.findViewById(ViewIds.like_text)).setText(activity.getResources()
						.getString(R.string.like_));
			}

			// Flipped only after the URL is built, so the request carries the state from before
			// the tap.
			post.setLiked(!post.isLiked());

			adapter.notifyDataSetChanged();
		}

	};

	/**
	 * Implemented by the host. Each call carries the post id, and onEditPublishDate also carries
	 * this adapter's groupId and the post's raw publish-date string.
	 */
	interface PostActionListener {
		void onCommentOpened(int postId);

		void onEditPublishDate(int postId, int groupId, String publishDate);

		void onDeleteStream(int postId);
	}

	/**
	 * The tag is the row position. The post at that position is put whole into the bundle as a
	 * Serializable for the comments screen, and the screen is started for a result with request
	 * code 0.
	 */
	private OnClickListener commentClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// here start comments
			PelviriaUtils.logEventParts(app, "social", "wall", "comment");
			Intent intent = new Intent(activity, Activity_Comments.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("stream", (Serializable) posts.get((Integer) v.getTag()));
			bundle.putInt("groupId", groupId);
			if (listener != null) {
				listener.onCommentOpened(posts.get((Integer) v.getTag()).getId());
			}

			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
		}
	};
	/**
	 * The tag is the row position, set only in the scheduled-post footer; the date picking itself
	 * is left to the listener.
	 */
	private OnClickListener editDateClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			WallPost post = posts.get((Integer) v.getTag());
			listener.onEditPublishDate(post.getId(), groupId, post.getPublishDate());
		}
	};
	private OnClickListener websiteClickListener = new OnClickListener() {

		public void onClick(View v) {
			String url = (String) v.getTag();
			PelviriaUtils.logMessage(url);

			if (url.contains("www.pelviria.com") && PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 6) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(browserIntent);
			} else {
				Bundle bundle = new Bundle();
				bundle.putBoolean("wall", true);
				bundle.putString("nolecture", PelviriaUtils.translateSafe("Feeds"));
				// An https embed.ted.com talk link is rewritten to http before it is handed to the
				// in-app web view.
				bundle.putString("url", url.replace("https://embed.ted.com/talks/", "http://embed.ted.com/talks/"));
				Intent showWebsite = new Intent(activity, WebsiteViewLollipop.class);
				showWebsite.putExtras(bundle);
				activity.startActivity(showWebsite);
			}
		}
	};
	/**
	 * Takes the same in-app web view path as websiteClickListener without its brand check. It is
	 * used for files, external videos, non-playable platform videos and plain link cards.
	 */
	private OnClickListener fileClickListener = new OnClickListener() {

		public void onClick(View v) {
			String url = (String) v.getTag();
			PelviriaUtils.logMessage(url);

			Bundle bundle = new Bundle();
			bundle.putBoolean("wall", true);
			bundle.putString("nolecture", PelviriaUtils.translateSafe("Feeds"));
			bundle.putString("url", url.replace("https://embed.ted.com/talks/", "http://embed.ted.com/talks/"));
			Intent showWebsite = new Intent(activity, WebsiteViewLollipop.class);
			showWebsite.putExtras(bundle);
			activity.startActivity(showWebsite);
		}
	};
	/**
	 * The tag is the video URL; only platform videos marked playable get this listener.
	 */
	private OnClickListener videoClickListener = new OnClickListener() {

		public void onClick(View v) {
			String url = (String) v.getTag();

			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			Intent showVideo = new Intent(activity, Player.class);
			showVideo.putExtras(bundle);
			activity.startActivity(showVideo);
		}
	};
	/**
	 * Both arrow buttons carry the via strip's HorizontalScrollView as their tag; arrowScroll
	 * moves focus one step in that direction.
	 */
	private OnClickListener scrollLeftClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			HorizontalScrollView sv = (HorizontalScrollView) v.getTag();
			sv.arrowScroll(HorizontalScrollView.FOCUS_LEFT);
		}
	};
	private OnClickListener scrollRightClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			HorizontalScrollView sv = (HorizontalScrollView) v.getTag();
			sv.arrowScroll(HorizontalScrollView.FOCUS_RIGHT);
		}
	};
	/**
	 * The tag is the minimal Course built in getView. Only its id is read, and mode 1 plus a
	 * translated "loading" title are passed as extras.
	 */
	private OnClickListener courseClickListener = new OnClickListener() {

		public void onClick(View v) {
			Course course = (Course) v.getTag();
			Intent courseIntent = new Intent(activity, Activity_CourseCard.class);
			Bundle bundle = new Bundle();
			bundle.putInt("courseId", course.getId());
			bundle.putInt("mode", 1);
			bundle.putString("courseTitle", PelviriaUtils.translateSafe("Course is loading"));
			courseIntent.putExtras(bundle);
			activity.startActivity(courseIntent);
		}
	};
	/**
	 * Shared by the approve and reject rows. The PinRequest in the tag picks approveStream or
	 * declineStream, and the user id comes from the application rather than from the preferences.
	 */
	private OnClickListener approveClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			PinRequest pinRequest = (PinRequest) v.getTag();
			WallPost currentPost = pinRequest.post;
			boolean pinStatus = pinRequest.approve;

			pendingStreamUrl = PelviriaUtils.mobileBaseUrl + "stream/wall.php?postId=" + currentPost.getId()
					+ theIdQuery + "&type=" + (pinStatus ? "approveStream" : "declineStream")
					+ "&user=" + app.getUserId() + groupQuery;

			// The dialog cannot be dismissed by back or outside taps; only OK, which sends the
			// request, or Cancel, which drops it, closes it.
			AlertDialog alert = new AlertDialog.Builder(activity).setMessage(PelviriaUtils.translateSafe("Are you sure?"))
					.setPositiveButton(PelviriaUtils.translateSafe("OK"), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							new StreamActionTask().execute(pendingStreamUrl);

						}
					}).setNegativeButton(PelviriaUtils.translateSafe("Cancel"), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setCancelable(false).show();
		}
	};

	/**
	 * Package-private: builds the query fragments once, so the academy current at creation stays
	 * fixed for this adapter's lifetime.
	 */
	PostListAdapter(Activity activity, ArrayList<WallPost> posts, WallFragment callback, PostActionListener listener,
			int groupId) {
		super();
		this.activity = activity;
		this.posts = posts;
		this.adapter = this;
		prefs = activity.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
		app = (Application_Pelviria) activity.getApplication();
		this.callback = callback;
		// The ImageLoader is created and not kept; every image in this adapter loads through
		// Picasso.
		new ImageLoader(activity, false);
		inflater = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.listener = listener;
		// The application must have a current academy, or this call fails before any query is
		// built.
		int acadId = app.getCurrentAcademy().getId();
		this.groupId = groupId;

		// Group walls always send the group's id as theId. For group 12 in academy 5 the fragments
		// are "&wall=group&groupAcadId=5" and "&theId=12"; with academy 0 the two branches give
		// the same form, with 0.
		if (groupId > 0) {
			if (acadId == 0) {
				groupQuery = "&wall=group&groupAcadId=0";
				theIdQuery = "&theId=" + groupId;
			} else {
				groupQuery = "&wall=group&groupAcadId=" + acadId;
				theIdQuery = "&theId=" + groupId;
			}
		} else {

			// Without a group, academy 0 means the user's own wall, keyed by the stored user id,
			// or "0" if there is none. Any other academy id gives "&wall=academy&theId=<acadId>".
			if (acadId == 0) {
				groupQuery = "&wall=myWall";
				theIdQuery = "&theId=" + PelviriaUtils.getAuthPrefs(activity).getString("userid", "0");
			} else {
				groupQuery = "&wall=academy";
				theIdQuery = "&theId=" + acadId;
			}
		}
	}

	/**
	 * Fills a card for an event, group or poll item and tags the card with the item so the
	 * matching listener can cast it back. A null title or description is shown as empty text. An
	 * item of any other type leaves the card with only its tag set.
	 */
	private void bindCard(WallItemBase item, TextView titleView, TextView subtitleView,
			ImageView imageView, View parent) {

		parent.setTag(item);

		if (item instanceof EventElement) {
			imageView.setImageResource(R.drawable.event_default_image_phone);
			EventElement event = (EventElement) item;
			PelviriaUtils.setLinkedHtml(titleView, event.getTitle() == null ? "" : event.getTitle());
			PelviriaUtils.setLinkedHtml(subtitleView, event.getDescription() == null ? "" : event.getDescription());
			// Only events get a Picasso placeholder; groups and polls rely on the default image
			// set just before the load.
			RequestCreator loader = Picasso.with(activity).load(event.getImageUrl());
			loader.placeholder(R.drawable.event_default_image_phone);
			loader.into(imageView);
			parent.setOnClickListener(eventClickListener);
		} else if (item instanceof EventItem) {
			imageView.setImageResource(R.drawable.group_default_image_phone);
			EventItem group = (EventItem) item;
			PelviriaUtils.setLinkedHtml(titleView, group.getTitle() == null ? "" : group.getTitle());
			PelviriaUtils.setLinkedHtml(subtitleView, group.getDescription() == null ? "" : group.getDescription());
			Picasso.with(activity).load(group.getImageUrl()).into(imageView);
			parent.setOnClickListener(groupClickListener);
		} else if (item instanceof PollElement) {
			imageView.setImageResource(R.drawable.polls_default_image_phone);
			PollElement poll = (PollElement) item;
			PelviriaUtils.setLinkedHtml(titleView, poll.getTitle() == null ? "" : poll.getTitle());
			PelviriaUtils.setLinkedHtml(subtitleView, poll.getDescription() == null ? "" : poll.getDescription());
			Picasso.with(activity).load(poll.getImageUrl()).into(imageView);
			parent.setOnClickListener(pollClickListener);
		}
	}

	/**
	 * Lays the status's images out in rows of two, and stops with a "+N" overlay once the post's
	 * image limit is reached. A null list hides the container; an empty list leaves it visible
	 * with no rows.
	 */
	private void bindImages(StatusElement status, View view, WallPost post) {
		LinearLayout imagesLayout = (LinearLayout) view.findViewById(ViewIds.images_layout);
		// Starts from an empty container on every call.
		imagesLayout.removeAllViews();
		imagesLayout.invalidate();
		imagesLayout.requestLayout();
		if (status.getImages() != null) {
			imagesLayout.setVisibility(View.VISIBLE);
			// With 3 images, the first pass fills slots 0 and 1, and the second pass shows image 2
			// alone at full width.
			for (int i = 0; i < status.getImages().size(); i += 2) {
				View imageItem = inflater.inflate(R.layout.subpost_image, null);

				ImageView image1 = (ImageView) imageItem.findViewById(ViewIds.image1);
				FrameLayout frame1 = (FrameLayout) imageItem.findViewById(ViewIds.frame1);
				ImageView image2 = (ImageView) imageItem.findViewById(ViewIds.image2);
				TextView remaining = (TextView) imageItem.findViewById(ViewIds.tv_remaining_images);

				image1.setTag(status.getImages());
				image2.setTag(status.getImages());
				remaining.setTag(status.getImages());

				image1.setImageResource(R.drawable.post_website_default_image);
				Picasso.with(activity).load(status.getImages().get(i).getThumbUrl()).into(image1);
				// The index stored here is what imageClickListener reads as the start position for
				// the viewer.
				image1.setId(i);
				image1.setOnClickListener(imageClickListener);
				// The last odd image hides the second slot and takes the whole row: weight 2.0 at
				// 140dp high.
				if (i + 1 == status.getImages().size()) {
					image2.setVisibility(View.GONE);
					frame1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							PelviriaUtils.dpToPixels(140), 2.0f));
				} else {
					// The overlay goes in the second slot of the row that reaches the limit. With
					// maxImages 4 and 5 images, the pass at index 2 meets 2 + 2 == 4: slot 3 turns
					// into "+1 images", and image 3 is never drawn.
					if ((i + 1 == post.getMaxImages() || i + 2 == post.getMaxImages())
							&& status.getImages().size() > post.getMaxImages()) {
						image2.setVisibility(View.INVISIBLE);
						remaining.setVisibility(View.VISIBLE);
						remaining.setText("+" + (status.getImages().size() - post.getMaxImages()) + "\nimages");
						remaining.setId(i + 1);
						remaining.setOnClickListener(imageClickListener);
						imagesLayout.addView(imageItem);
						// Returns right after adding the overflow row, so no later images get
						// rows.
						return;
					}
					remaining.setVisibility(View.GONE);
					image2.setVisibility(View.VISIBLE);
					image2.setImageResource(R.drawable.post_website_default_image);
					Picasso.with(activity).load(status.getImages().get(i + 1).getThumbUrl()).into(image2);
					image2.setId(i + 1);
					image2.setOnClickListener(imageClickListener);
				}
				imagesLayout.addView(imageItem);
			}
		} else {
			imagesLayout.setVisibility(View.GONE);
		}
	}

	public int getCount() {
		return posts.size() ;
	}

	/**
	 * Returns the position as an Integer, not the post.
	 */
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Rebinds every part of the row for the post at this position, since a recycled convertView
	 * still carries the previous post's state. The fixed label setup happens only when a new view
	 * is inflated.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		PostViewHolder holder;
		if (convertView == null) {
			holder = new PostViewHolder();
			convertView = inflater.inflate(R.layout.post_general_template, null);
			RelativeLayout header = (RelativeLayout) convertView.findViewById(ViewIds.header);
			holder.avatar = (RoundedImageView) convertView.findViewById(ViewIds.user_image);
			holder.userName = (TextView) convertView.findViewById(ViewIds.user_name);
			holder.actionText = (TextView) convertView.findViewById(ViewIds.action_text);
			holder.timeText = (TextView) convertView.findViewById(ViewIds.time);
			holder.likesText = (TextView) convertView.findViewById(ViewIds.likes);
			holder.commentsText = (TextView) convertView.findViewById(ViewIds.comments);
			holder.commentRow = (RelativeLayout) convertView.findViewById(ViewIds.comment_relative);
			holder.likeRow = (RelativeLayout) convertView.findViewById(ViewIds.like_relative);
			holder.pinRow = (RelativeLayout) convertView.findViewById(ViewIds.pin_relative);
			// Hidden on first inflation; it is set again below from canPin for each post.
			holder.pinRow.setVisibility(View.GONE);

			holder.commentLabel = (TextView) convertView.findViewById(ViewIds.comment_text);
			holder.commentLabel.setTypeface(PelviriaUtils.typeface);
			holder.commentLabel.setText(PelviriaUtils.translateSafe("Comment"));

			holder.likeLabel = (TextView) convertView.findViewById(ViewIds.like_text);
			holder.likeLabel.setTypeface(PelviriaUtils.typeface);
			holder.likeLabel.setText(PelviriaUtils.translateSafe("Like!"));

			holder.deleteIcon = (ImageView) convertView.findViewById(ViewIds.delete);

			holder.pendingFooter = (LinearLayout) convertView.findViewById(ViewIds.pending_post_footer);
			holder.approveRow = (RelativeLayout) convertView.findViewById(ViewIds.pending_post_approve_relative);
			holder.rejectRow = (RelativeLayout) convertView.findViewById(ViewIds.pending_post_reject_relative);
			holder.footerRow = (RelativeLayout) convertView.findViewById(ViewIds.relative_footer);
			holder.publishDateFooter = (LinearLayout) convertView.findViewById(ViewIds.edit_publish_date_footer);
			holder.publishDateText = (TextView) convertView.findViewById(ViewIds.edit_publish_date);
			holder.commentIcon = (ImageView) convertView.findViewById(ViewIds.comment_icon);
			holder.likeIcon = (ImageView) convertView.findViewById(ViewIds.like_icon);
			holder.publishDateLabel = (TextView) convertView.findViewById(ViewIds.publish_date_text_view);
			convertView.setTag(holder);
		} else {
			holder = (PostViewHolder) convertView.getTag();
		}

		WallPost post = posts.get(position);

		// The delete icon appears only for posts that are both deletable and approved, and its tag
		// is the post id the delete listener forwards.
		holder.deleteIcon.setVisibility((post.canDelete() && post.isApproved()) ? View.VISIBLE : View.GONE);
		holder.deleteIcon.setTag(post.getId());
		holder.deleteIcon.setOnClickListener(deleteClickListener);

		holder.pinRow.setVisibility(!post.canPin() ? View.GONE : View.VISIBLE);
		// The default avatar is set first so a recycled row does not show the previous user while
		// Picasso loads.
		holder.avatar.setImageResource(R.drawable.no_user_image);
		Picasso.with(activity).load(post.getUserImage()).into(holder.avatar);

		holder.userName.setText(post.getUserName());
		holder.userName.setTypeface(PelviriaUtils.typeface);

		// A target name stored as the literal string "null" counts as missing. Otherwise its HTML
		// is stripped to plain text and then bolded after the action text.
		if (post.getTargetName() != null && !post.getTargetName().equalsIgnoreCase("null")) {
			PelviriaUtils.setLinkedHtml(holder.actionText,
					post.getActionText() + " <b>" + Html.fromHtml(post.getTargetName()).toString() + "</b>");
		} else {
			PelviriaUtils.setLinkedHtml(holder.actionText, post.getActionText());
		}
		holder.actionText.setTypeface(PelviriaUtils.typeface);
		holder.timeText.setText(post.getTime());
		holder.timeText.setTypeface(PelviriaUtils.typeface);

		// Any count other than 1 takes the plural, so 0 reads "0 Likes", but a zero count is made
		// invisible below while keeping its space.
		if (post.getLikes() != 1) {
			holder.likesText.setText(post.getLikes() + " " + PelviriaUtils.translateSafe("Likes"));
		} else {
			holder.likesText.setText(post.getLikes() + " " + PelviriaUtils.translateSafe("Like"));
		}
		holder.likesText.setTypeface(PelviriaUtils.typeface);
		holder.likesText.setTag(position);
		holder.likesText.setVisibility((post.getLikes() == 0) ? View.INVISIBLE : View.VISIBLE);

		if (post.getCommentsCount() != 1) {
			holder.commentsText.setText((int) post.getCommentsCount() + " " + PelviriaUtils.translateSafe("Comments"));
		} else {
			holder.commentsText.setText((int) post.getCommentsCount() + " " + PelviriaUtils.translateSafe("Comment"));
		}
		holder.commentsText.setTypeface(PelviriaUtils.typeface);
		holder.commentsText.setTag(position);
		holder.commentsText.setVisibility((post.getCommentsCount() == 0) ? View.INVISIBLE : View.VISIBLE);

		// Sub-posts are rebuilt from scratch for each bind, so everything left from a recycled row
		// is removed first.
		LinearLayout postsLayout = (LinearLayout) convertView.findViewById(ViewIds.posts_linear);
		postsLayout.removeAllViews();

		if (post.getVias() != null && post.getVias().size() > 0) {
			View via = inflater.inflate(R.layout.post_via_grouping, null);
			HorizontalScrollView horizontal = (HorizontalScrollView) via.findViewById(ViewIds.horizontal);
			LinearLayout linear = (LinearLayout) via.findViewById(ViewIds.linear);
			ImageButton leftArrow = (ImageButton) via.findViewById(ViewIds.left_arrow);
			leftArrow.setTag(horizontal);
			ImageButton rightArrow = (ImageButton) via.findViewById(ViewIds.right_arrow);
			rightArrow.setTag(horizontal);
			leftArrow.setOnClickListener(scrollLeftClickListener);
			rightArrow.setOnClickListener(scrollRightClickListener);
			// With two or fewer vias the arrows are made invisible but still take space.
			if (post.getVias().size() <= 2) {
				leftArrow.setVisibility(View.INVISIBLE);
				rightArrow.setVisibility(View.INVISIBLE);
			} else {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			}
			for (int y = 0; y < post.getVias().size(); y++) {
				WallGrouping item = post.getVias().get(y);
				View group = inflater.inflate(R.layout.via_list_row, null);
				ImageView groupImage = (ImageView) group.findViewById(ViewIds.academy_image);
				Picasso.with(activity).load(item.getAcademyPhoto()).into(groupImage);

				TextView groupName = (TextView) group.findViewById(ViewIds.academy_name);
				groupName.setTypeface(PelviriaUtils.typeface);
				// If reading the name throws, the row falls back to the fixed label "Academy".
				try {
					groupName.setText(item.getName());
				}catch(Exception e){
				groupName.setText("Academy");
				}
				linear.addView(group, y);
			}
			postsLayout.addView(via, 0);
		}

		// Each item becomes one sub-view chosen by its runtime class, checked in this order, so an
		// item matching more than one type gets the first matching layout.
		for (int k = 0; k < post.getItems().size(); k++) {
			WallItemBase item = post.getItems().get(k);
			View subPost = null;
			// Badge attachments show the label and detail as "label: detail"; a failure in either
			// getter leaves the title empty.
			if (item instanceof WallAttachment) {
				subPost = inflater.inflate(R.layout.subpost_badge, null);
				ImageView badgeImage = (ImageView) subPost.findViewById(ViewIds.badge_image);
				Picasso.with(activity).load(((WallAttachment)item).getImageUrl()).into(badgeImage);

				TextView badgeTitle = (TextView) subPost.findViewById(ViewIds.badge_title);
				badgeTitle.setTypeface(PelviriaUtils.typeface);
				try {
					badgeTitle.setText(((WallAttachment)item).getLabel() + ": " + ((WallAttachment)item).getDetail());
				}catch(Exception e){
					badgeTitle.setText("");
				}

				TextView badgeDescription = (TextView) subPost.findViewById(ViewIds.badge_description);
				badgeDescription.setTypeface(PelviriaUtils.typeface);
				try {
					PelviriaUtils.setLinkedHtml(badgeDescription, ((WallAttachment)item).getDescription());
				}catch(Exception e){
					badgeDescription.setText("");
				}
			} else if (item instanceof WallItemDetails) {
				WallItemDetails details = (WallItemDetails) item;
				// A null or blank type skips the type switch and shows a plain link card.
				if (details.getType() != null && !details.getType().trim().equals("")) {
					if (details.getType().equalsIgnoreCase("file")) {
						subPost = inflater.inflate(R.layout.subpost_file, null);

						subPost.setTag(details.getUrl());
						subPost.setOnClickListener(fileClickListener);

						ImageView icon = (ImageView) subPost.findViewById(ViewIds.icon);
						ImageView thumb = (ImageView) subPost.findViewById(ViewIds.thumb);

						// The file icon is picked by the icon string's prefix, ppt, pdf or doc;
						// any other prefix hides the icon and keeps the layout's default thumbnail
						// until Picasso loads.
						if (details.getIcon().startsWith("ppt")) {
							icon.setBackgroundResource(R.drawable.ic_post_ppt);
							thumb.setImageResource(R.drawable.post_default_ppt_image);
						} else if (details.getIcon().startsWith("pdf")) {
							icon.setBackgroundResource(R.drawable.ic_post_pdf);
							thumb.setImageResource(R.drawable.post_default_pdf_image);
						} else if (details.getIcon().startsWith("doc")) {
							icon.setBackgroundResource(R.drawable.ic_post_word);
							thumb.setImageResource(R.drawable.post_default_word_image);
						} else {
							icon.setVisibility(View.GONE);
						}
						Picasso.with(activity).load(details.getThumbUrl()).into(thumb);

						TextView file_title = (TextView) subPost.findViewById(ViewIds.file_title);
						file_title.setTypeface(PelviriaUtils.typeface);
						try {
							PelviriaUtils.setLinkedHtml(file_title, ((WallItemDetails)item).getTitle());
						}catch(Exception e){
							file_title.setText("");
						}

						TextView file_description = (TextView) subPost.findViewById(ViewIds.file_description);
						file_description.setTypeface(PelviriaUtils.typeface);
						try {
							PelviriaUtils.setLinkedHtml(file_description, ((WallItemDetails)item).getDescription());
						}catch(Exception e){
							file_description.setText("");
						}

					} else if (details.getType().equalsIgnoreCase("pelviriaVideo")) {
						subPost = inflater.inflate(R.layout.subpost_video, null);

						subPost.setTag(details.getUrl());
						if (details.isPlayable()) {
							subPost.setOnClickListener(videoClickListener);
						} else {
							subPost.setOnClickListener(fileClickListener);
						}
						TextView status = (TextView) subPost.findViewById(ViewIds.status);
						status.setVisibility(View.GONE);

						ImageView thumb = (ImageView) subPost.findViewById(ViewIds.thumb);

						Picasso.with(activity).load(details.getThumbUrl()).into(thumb);

						ImageView icon = (ImageView) subPost.findViewById(ViewIds.icon);
						icon.setVisibility(View.GONE);

						TextView video_title = (TextView) subPost.findViewById(ViewIds.video_title);
						video_title.setTypeface(PelviriaUtils.typeface);
						try {
							PelviriaUtils.setLinkedHtml(video_title, ((WallItemDetails)item).getTitle());
						}catch(Exception e){
							video_title.setText("");
						}

						TextView video_description = (TextView) subPost.findViewById(ViewIds.video_description);
						video_description.setTypeface(PelviriaUtils.typeface);
						try {
							PelviriaUtils.setLinkedHtml(video_description, ((WallItemDetails)item).getDescription());
						}catch(Exception e){
							video_description.setText("");
						}

					} else if (details.getType().equalsIgnoreCase("youtube") || details.getType().equalsIgnoreCase("vimeo")
							|| details.getType().equalsIgnoreCase("ted") || details.getType().equalsIgnoreCase("slideshare")) {

						subPost = inflater.inflate(R.layout.subpost_video, null);

						subPost.setTag(details.getUrl());
						subPost.setOnClickListener(fileClickListener);

						TextView status = (TextView) subPost.findViewById(ViewIds.status);
						status.setVisibility(View.GONE);

						ImageView icon = (ImageView) subPost.findViewById(ViewIds.icon);
						if (details.getType().equalsIgnoreCase("youtube")) {
							icon.setPadding(0, 0, 0, 0);
							icon.setBackgroundResource(R.drawable.ic_post_youtube);
						} else if (details.getType().equalsIgnoreCase("vimeo")) {
							icon.setPadding(0, 0, 0, 0);
							icon.setBackgroundResource(R.drawable.ic_post_vimeo);
						} else {
							// Other providers in this branch load their icon from the icon URL,
							// inset by 2dp on each side.
							icon.setPadding(PelviriaUtils.convertDpToPixels(activity, 2), PelviriaUtils.convertDpToPixels(activity, 2),
									PelviriaUtils.convertDpToPixels(activity, 2), PelviriaUtils.convertDpToPixels(activity, 2));
							Picasso.with(activity).load(details.getIcon()).into(icon);
						}

						TextView video_title = (TextView) subPost.findViewById(ViewIds.video_title);
						video_title.setTypeface(PelviriaUtils.typeface);
						try {
							PelviriaUtils.setLinkedHtml(video_title, ((WallItemDetails)item).getTitle());
						}catch(Exception e){
							video_title.setText("");
						}

						TextView video_description = (TextView) subPost.findViewById(ViewIds.video_description);
						video_description.setTypeface(PelviriaUtils.typeface);
						try {
							PelviriaUtils.setLinkedHtml(video_description, ((WallItemDetails)item).getDescription());
						}catch(Exception e){
							video_description.setText("");
						}

						ScaledImageView thumb = (ScaledImageView) subPost.findViewById(ViewIds.thumb);
						Picasso.with(activity).load(details.getThumbUrl()).into(thumb);

					} else {

						subPost = inflater.inflate(R.layout.subpost_website, null);

						subPost.setTag(details.getUrl());
						subPost.setOnClickListener(fileClickListener);

						TextView status = (TextView) subPost.findViewById(ViewIds.status);
						status.setVisibility(View.GONE);

						TextView website_title = (TextView) subPost.findViewById(ViewIds.website_title);
						website_title.setTypeface(PelviriaUtils.typeface);
						try {
							PelviriaUtils.setLinkedHtml(website_title, ((WallItemDetails)item).getTitle());
						}catch(Exception e){
							website_title.setText("");
						}

						TextView website_description = (TextView) subPost.findViewById(ViewIds.website_description);
						website_description.setTypeface(PelviriaUtils.typeface);
						try {
							PelviriaUtils.setLinkedHtml(website_description, ((WallItemDetails)item).getDescription());
						}catch(Exception e){
							website_description.setText("");
						}

						ScaledImageView thumb = (ScaledImageView) subPost.findViewById(ViewIds.thumb);

						Picasso.with(activity).load(details.getThumbUrl()).into(thumb);

					}
				} else {
					subPost = inflater.inflate(R.layout.subpost_website, null);

					subPost.setTag(details.getUrl());
					subPost.setOnClickListener(fileClickListener);

					TextView status = (TextView) subPost.findViewById(ViewIds.status);
					status.setVisibility(View.GONE);

					TextView website_title = (TextView) subPost.findViewById(ViewIds.website_title);
					website_title.setTypeface(PelviriaUtils.typeface);
					try {
						PelviriaUtils.setLinkedHtml(website_title, ((WallItemDetails)item).getTitle());
					}catch(Exception e){
						website_title.setText("");
					}

					TextView website_description = (TextView) subPost.findViewById(ViewIds.website_description);
					website_description.setTypeface(PelviriaUtils.typeface);
					try {
						PelviriaUtils.setLinkedHtml(website_description, ((WallItemDetails)item).getDescription());
					}catch(Exception e){
						website_description.setText("");
					}

					ImageView thumb = (ImageView) subPost.findViewById(ViewIds.thumb);

					Picasso.with(activity).load(details.getThumbUrl()).into(thumb);
				}
			} else if (item instanceof WallItemExtras) {
				subPost = inflater.inflate(R.layout.subpost_course, null);

				// A stand-alone Course carries only what courseClickListener needs. The id
				// becomes the "courseId" extra.
				Course c = new Course();
				c.setId(item.getId());
				WallItemExtras itemExtras = (WallItemExtras) item;
				c.setImageUrl(itemExtras.getIconUrl());
				c.setLevel(itemExtras.getCount());

				subPost.setTag(c);
				subPost.setOnClickListener(courseClickListener);

				TextView course_title = (TextView) subPost.findViewById(ViewIds.course_title);
				course_title.setTypeface(PelviriaUtils.typeface);
				try {
					PelviriaUtils.setLinkedHtml(course_title, ((WallItemExtras) item).getMessage());
				}catch(Exception e){
					course_title.setText("");
				}
				TextView course_description = (TextView) subPost.findViewById(ViewIds.course_description);
				course_description.setTypeface(PelviriaUtils.typeface);
				try {
					PelviriaUtils.setLinkedHtml(course_description, ((WallItemExtras) item).getDate());
				}catch(Exception e){
					course_description.setText("");
				}

				ImageView course_image = (ImageView) subPost.findViewById(ViewIds.course_image);
				course_image.setImageResource(R.drawable.course_default_image_phone);
				Picasso.with(activity).load(itemExtras.getIconUrl()).into(course_image);

			} else if (item instanceof FriendSubpost) {
				subPost = inflater.inflate(R.layout.subpost_friendship, null);
				TextView friendName = (TextView) subPost.findViewById(ViewIds.friend_name);
				friendName.setTypeface(PelviriaUtils.typeface);
				try {
					PelviriaUtils.setLinkedHtml(friendName, ((FriendSubpost) item).getName());
				}catch(Exception e){
					friendName.setText("");
				}

				TextView userBio = (TextView) subPost.findViewById(ViewIds.user_bio);
				userBio.setVisibility(View.GONE);

				ImageView friendImage = (ImageView) subPost.findViewById(ViewIds.friend_image);
				friendImage.setImageResource(R.drawable.no_user_image);
				Picasso.with(activity).load(((FriendSubpost) item).getImageUrl()).into(friendImage);

			} else if (item instanceof EventItem || item instanceof EventElement || item instanceof PollElement) {
				subPost = inflater.inflate(R.layout.subpost_group, null);
				TextView title = (TextView) subPost.findViewById(ViewIds.group_title);
				title.setTypeface(PelviriaUtils.typeface);
				TextView description = (TextView) subPost.findViewById(ViewIds.group_description);
				description.setTypeface(PelviriaUtils.typeface);
				ImageView image = (ImageView) subPost.findViewById(ViewIds.group_image);
				bindCard(item, title, description, image, subPost);

			} else if (item instanceof StatusElement) {
				StatusElement status = ((StatusElement) item);
				// YouTube and Vimeo statuses show a video card whose tap goes through
				// websiteClickListener, so the brand check applies to them.
				if (status.getType().equalsIgnoreCase("youtube") || status.getType().equalsIgnoreCase("vimeo")) {
					subPost = inflater.inflate(R.layout.subpost_video, null);

					subPost.setTag(status.getUrl());
					subPost.setOnClickListener(websiteClickListener);

					TextView statusTV = (TextView) subPost.findViewById(ViewIds.status);
					statusTV.setVisibility(View.VISIBLE);
					statusTV.setTypeface(PelviriaUtils.typeface);
					if (status.getStatus() != null && !status.getStatus().trim().equalsIgnoreCase("")) {
						PelviriaUtils.setLinkedHtml(statusTV, status.getStatus());
					} else {
						statusTV.setText("");
					}

					ImageView icon = (ImageView) subPost.findViewById(ViewIds.icon);
					if (status.getType().equalsIgnoreCase("youtube")) {
						icon.setBackgroundResource(R.drawable.ic_post_youtube);
					} else {
						icon.setBackgroundResource(R.drawable.ic_post_vimeo);
					}

					ImageView thumb = (ImageView) subPost.findViewById(ViewIds.thumb);
					Picasso.with(activity).load(status.getImageUrl()).into(thumb);

					TextView video_title = (TextView) subPost.findViewById(ViewIds.video_title);
					video_title.setTypeface(PelviriaUtils.typeface);
					try {
						PelviriaUtils.setLinkedHtml(video_title, ((StatusElement)item).getTitle());
					}catch(Exception e){
						video_title.setText("");
					}

					TextView video_description = (TextView) subPost.findViewById(ViewIds.video_description);
					video_description.setTypeface(PelviriaUtils.typeface);
					try {
						PelviriaUtils.setLinkedHtml(video_description, ((StatusElement)item).getDescription());
					}catch(Exception e){
						video_description.setText("");
					}
				} else {
					PelviriaUtils.logMessage("URL: " + ("".equals(status.getUrl())));
					PelviriaUtils.logMessage(String.valueOf(status.getUrl()));
					// A null URL, the string "null" or a blank URL counts as no link, and the
					// status is then shown as plain text with its images.
					if (status.getUrl() != null && !status.getUrl().trim().equalsIgnoreCase("null") && !status.getUrl().trim().equalsIgnoreCase("")) {
						subPost = inflater.inflate(R.layout.subpost_website, null);

						subPost.setTag(status.getUrl());
						subPost.setOnClickListener(websiteClickListener);

						TextView statusTV = (TextView) subPost.findViewById(ViewIds.status);
						if (status.getStatus() == null || status.getStatus().trim().equals("")) {
							statusTV.setVisibility(View.GONE);
						} else {
							statusTV.setVisibility(View.VISIBLE);
							statusTV.setTypeface(PelviriaUtils.typeface);
							PelviriaUtils.setLinkedHtml(statusTV, status.getStatus());
						}

						TextView website_title = (TextView) subPost.findViewById(ViewIds.website_title);
						website_title.setTypeface(PelviriaUtils.typeface);
						try {
							// XML entities in the title are unescaped before the text is rendered
							// as linked HTML.
							PelviriaUtils.setLinkedHtml(website_title,
									org.apache.commons.lang3.StringEscapeUtils.unescapeXml(((StatusElement) item).getTitle()));
						}catch(Exception e){
							website_title.setText("");
						}

						TextView website_description = (TextView) subPost.findViewById(ViewIds.website_description);
						website_description.setTypeface(PelviriaUtils.typeface);
						try {
							PelviriaUtils.setLinkedHtml(website_description,
									((StatusElement) item).getDescription());
						}catch(Exception e){
							website_description.setText("");
						}

						ImageView website_image = (ImageView) subPost.findViewById(ViewIds.thumb);
						// A hidden image or an empty image URL removes the thumbnail from the
						// layout.
						if (status.isImageHidden() || status.getImageUrl().length() <= 0) {
							website_image.setVisibility(View.GONE);
						} else {
							website_image.setVisibility(View.VISIBLE);
							Picasso.with(activity).load(status.getImageUrl()).into(website_image);
						}

						// Attached images are laid out under the link card too, using the post's
						// image limit.
						bindImages(status, subPost, post);
					} else {

						subPost = inflater.inflate(R.layout.subpost_just_status, null);
						TextView statusTV = (TextView) subPost.findViewById(ViewIds.status);

						statusTV.setVisibility(View.VISIBLE);
						statusTV.setTypeface(PelviriaUtils.typeface);

						if (status.getStatus() != null && !status.getStatus().trim().equalsIgnoreCase("")) {
							PelviriaUtils.setLinkedHtml(statusTV, status.getStatus());
						} else {
							statusTV.setText("");
						}
						bindImages(status, subPost, post);
					}

				}
			} else if (item instanceof LeaderboardSubpost) {
				LeaderboardSubpost lboard = (LeaderboardSubpost) item;
				subPost = inflater.inflate(R.layout.subpost_leaderboard, null);
				TextView badgeTitle = (TextView) subPost.findViewById(ViewIds.leaderboard_badge_title);
				try {
					badgeTitle.setText(lboard.getTitle());
				}catch(Exception e){
					badgeTitle.setText("");
				}
				ImageView badgeImage = (ImageView) subPost.findViewById(ViewIds.leaderboard_badge_image);

				// Leaderboard posts use a bundled icon for their badge level and are tappable only
				// with a non-zero leaderboard id. Other entries load a remote image and are
				// tappable only with a non-zero user id.
				if (lboard.getType().equalsIgnoreCase("leaderboardPost")) {

					badgeImage.setImageResource(Badge.resolveIcon(lboard.getBadgeLevel(), false));
					if (lboard.getLeaderboardId() != 0) {
						subPost.setTag(lboard.getLeaderboardId());
						subPost.setOnClickListener(leaderboardClickListener);
					}

				} else {

					RequestCreator loader = Picasso.with(activity).load(lboard.getImageUrl());
					loader.placeholder(R.drawable.post_default_badge_image);
					loader.into(badgeImage);

					if (lboard.getUserId() != 0) {
						subPost.setTag(lboard.getUserId());
						subPost.setOnClickListener(badgeClickListener);
					}

				}
			}
			// An item of a type not matched above leaves subPost null; the exception from adding
			// it is swallowed so the rest of the row still renders.
			try {
				postsLayout.addView(subPost);
			}catch (Exception e){

			}
		}

		// Pairs the post with this row's like-count label, so a like tap can update that label
		// when the reply arrives.
		LikeHolder likeHolder = new LikeHolder();
		likeHolder.post = post;
		likeHolder.likesView =holder.likesText;
		holder.likeRow.setSelected(post.isLiked());
		// Interactive posts get the like toggle. Its label reflects the current like state, and
		// the tag is the LikeHolder that likeClickListener expects.
		if (post.canInteract()) {
			if (post.isLiked()) {
				holder.likeLabel.setText(PelviriaUtils.translateSafe("Unlike!"));
			} else {

				holder.likeLabel.setText(PelviriaUtils.translateSafe("Like!"));
			}
			holder.commentLabel.setText(PelviriaUtils.translateSafe("Comment"));
			holder.likeRow.setTag(likeHolder);
			holder.likeRow.setOnClickListener(likeClickListener);

		} else {

			// Non-interactive posts turn the like row into a second way into comments: it is
			// tagged with the position and uses the comment listener.
			holder.likeLabel.setText(PelviriaUtils.translateSafe("View Likes"));
			holder.commentLabel.setText(PelviriaUtils.translateSafe("View Comments"));
			holder.likeRow.setTag(position);
			holder.likeRow.setOnClickListener(commentClickListener);

		}
		holder.commentRow.setTag(position);
		holder.commentRow.setOnClickListener(commentClickListener);

		holder.likeLabel.setTypeface(PelviriaUtils.typeface);
		holder.commentLabel.setTypeface(PelviriaUtils.typeface);

		// INVISIBLE rather than GONE keeps the footer layout the same for every post.
		holder.commentIcon.setVisibility(post.canInteract() ? View.VISIBLE : View.INVISIBLE);
		holder.likeIcon.setVisibility(post.canInteract() ? View.VISIBLE : View.INVISIBLE);

		// The pin holder has no likes view; pinClickListener reads only the post.
		LikeHolder pinHolder = new LikeHolder();
		pinHolder.post = post;

		holder.pinRow.setSelected(post.isPinned());
		holder.pinRow.setTag(pinHolder);
		holder.pinRow.setOnClickListener(pinClickListener);


		// A non-null publish date marks a scheduled post. It replaces both the normal and the
		// pending footers with the publish-date footer.
		if (post.getPublishDate() != null) {
			holder.footerRow.setVisibility(View.GONE);
			holder.pendingFooter.setVisibility(View.GONE);
			holder.publishDateFooter.setVisibility(View.VISIBLE);
			String publishDate = "";
			// The stored date is parsed as yyyy-MM-dd and shown as "MMM d, yyyy" in the user's
			// time zone; if parsing fails, the label is left empty.
			SimpleDateFormat mDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			try {
				Date date = mDate.parse(post.getPublishDate());
				SimpleDateFormat publishFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
				publishFormat.setTimeZone(PelviriaUtils.getUserTimeZone());
				publishDate = publishFormat.format(date);
			} catch (ParseException e) {
				PelviriaUtils.logException(e);
			}

			holder.publishDateLabel.setText(publishDate);
			holder.publishDateLabel.setVisibility(View.VISIBLE);


			holder.publishDateText.setText(PelviriaUtils.translateSafe("Edit Publishing Date"));

			holder.publishDateText.setTag(position);
			holder.publishDateText.setOnClickListener(editDateClickListener);
		} else {
			// Posts without a publish date show the normal footer when approved and the
			// approve/reject footer otherwise.
			holder.footerRow.setVisibility(post.isApproved() ? View.VISIBLE : View.GONE);
			holder.pendingFooter.setVisibility(post.isApproved() ? View.GONE : View.VISIBLE);
			holder.publishDateLabel.setVisibility(View.GONE);
			holder.publishDateFooter.setVisibility(View.GONE);
		}

		// Both rows share approveClickListener; only the approve flag in each PinRequest tells
		// them apart.
		PinRequest approveRequest = new PinRequest(post, true);
		holder.approveRow.setTag(approveRequest);
		holder.approveRow.setOnClickListener(approveClickListener);

		PinRequest rejectRequest = new PinRequest(post, false);
		holder.rejectRow.setTag(rejectRequest);
		holder.rejectRow.setOnClickListener(approveClickListener);

		return convertView;
	}

	/**
	 * Sends a like or unlike request, then writes the returned count into both the post and the
	 * label captured when the task was created.
	 */
	private class LikeCountTask extends AsyncTask<String, Void, String> {
		String responseUrl;
		TextView likesView;
		WallPost post;

		LikeCountTask(TextView textView, WallPost post) {
			likesView = textView;
			this.post = post;
		}

		@Override
		protected String doInBackground(String... url) {
			responseUrl = url[0];
			// Runs off the UI thread; a null response is reported as a network error and passed on
			// as null.
			String response = ApiClient.INSTANCE.get(activity, responseUrl, true);
			if (response != null) {
				return response;
			} else {
				PelviriaUtils.showNetworkError(activity);
				return null;
			}
		}

		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject response = new JSONObject(result);
					int likes;
					// A reply without "likes" leaves the count as it was. The label set here uses
					// the plain likes string, but the list refresh that follows reruns getView,
					// which writes the label again with its singular or plural form.
					if (response.has("likes")) {
						likes = response.getInt("likes");
						post.setLikes(likes);
						likesView.setText(likes + " " + activity.getResources().getString(R.string.likes));

					}

					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// Internet problem error
					PelviriaUtils.showNetworkError(activity);
					// The task is marked cancelled only after a reply that is not valid JSON.
					cancel(true);
				}
			} else {
				PelviriaUtils.showNetworkError(activity);
			}
		}
	}

	/**
	 * Sends a pin or unpin request. The list reloads only when the reply's status is a JSON
	 * boolean, whether true or false.
	 */
	private class PinStatusTask extends AsyncTask<String, Void, String> {
		String url;

		@Override
		protected String doInBackground(String... newUrl) {
			url = newUrl[0];
			String response = ApiClient.INSTANCE.get(activity, url, true);
			return response;
		}

		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject response = new JSONObject(result);
					if (response.has("status")) {
						// org.json returns a Boolean only for a literal true or false, so a status
						// sent as a number or string does not trigger a reload.
						if (response.get("status") instanceof Boolean) {
							callback.showLoading();
							callback.loadPosts();
						}
					}

					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					PelviriaUtils.showMessageRes(activity, R.string.message_something_unexpected);
				}
			} else {
				PelviriaUtils.showNetworkError(activity);
			}
		}
	}

	/**
	 * Sends an approve or decline request. The list reloads only when the reply's status is a JSON
	 * integer.
	 */
	private class StreamActionTask extends AsyncTask<String, Void, String> {
		String postUrl;

		@Override
		protected String doInBackground(String... newUrl) {
			postUrl = newUrl[0];

			String response = ApiClient.INSTANCE.get(activity, postUrl, true);

			return response;
		}

		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject response = new JSONObject(result);
					if (response.has("status")) {
						// A whole-number status such as 1 is read back as an Integer, but a status
						// sent as text or a boolean does not trigger a reload.
						if (response.get("status") instanceof Integer) {
							callback.showLoading();
							callback.loadPosts();
						}
					}

					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					PelviriaUtils.showMessageRes(activity, R.string.message_something_unexpected);
				}
			} else {
				PelviriaUtils.showNetworkError(activity);
			}
		}
	}

	/**
	 * Tag for the like and pin rows. likesView is filled only for the like row.
	 */
	private class LikeHolder {
		WallPost post;
		TextView likesView;

	}

	/**
	 * Looked up once per inflated row and kept in the row's tag, so a recycled row skips the
	 * findViewById calls.
	 */
	private class PostViewHolder {

		RoundedImageView avatar;
		TextView userName;
		TextView actionText;
		TextView timeText;
		TextView likesText;
		TextView commentsText;
		RelativeLayout footerRow;
		RelativeLayout commentRow;
		RelativeLayout likeRow;
		RelativeLayout pinRow;
		ImageView likeIcon;
		ImageView commentIcon;
		ImageView deleteIcon;
		TextView commentLabel;
		TextView publishDateLabel;
		TextView likeLabel;
		LinearLayout pendingFooter;
		LinearLayout publishDateFooter;
		RelativeLayout rejectRow;
		RelativeLayout approveRow;
		TextView publishDateText;

	}

	/**
	 * Tag for the approve and reject rows: the post plus true to approve or false to decline.
	 */
	private class PinRequest {
		WallPost post;
		boolean approve;

		PinRequest(WallPost post, boolean approve) {
			super();
			this.post = post;
			this.approve = approve;
		}

	}

}
