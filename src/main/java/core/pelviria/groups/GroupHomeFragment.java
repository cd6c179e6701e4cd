/*
 * Shows a group's home screen: a collapsible details block with member, admin and item counts,
 * followed by four sections for the latest wall post, discussion comment, content item and poll.
 * newInstance packs the group and academy id into the arguments, and onCreate reads them back.
 * onCreateView then looks up every view, applies the shared typeface and fixed labels, and calls
 * bindGroupData once the group reports it is loaded. bindGroupData first makes the sections
 * visible and then calls one binder per section; each binder may hide its own container again when
 * the group's permissions turn that section off. The click listeners kept as fields read the same
 * group object to build the intents for the full feed, topic, comment, content and poll screens.
 */
package core.pelviria.groups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.Activity_GroupContent;
import core.pelviria.course_card.Poll;
import core.pelviria.discussion.Activity_Comments;
import core.pelviria.discussion.Activity_Topics;
import core.pelviria.discussion.DiscussionItem;
import core.pelviria.discussion.NewTopicDialog;
import core.pelviria.emails.Activity_EmailWallPost;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.polls.Activity_Poll;
import core.pelviria.polls.PollSession;
import core.pelviria.standalone_polls.Activity_StandalonePolls;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.wall.Activity_Feeds;
import core.pelviria.wall.Activity_NewWallPost;

/**
 * Implements NewTopicDialog.TopicCreatedListener so that newTopicListener can pass this fragment
 * to the dialog it opens.
 */
public class GroupHomeFragment extends Fragment implements NewTopicDialog.TopicCreatedListener{
	private RelativeLayout mainLayout;
	private RelativeLayout detailsLayout;
	private RelativeLayout introductionContainer;
	private RelativeLayout feedsContainer;
	private RelativeLayout discussionsContainer;
	private RelativeLayout contentContainer;
	private RelativeLayout pollsContainer;
	private RelativeLayout detailsHeader;
	private RelativeLayout detailsBody;
	private ImageView detailsArrow;
	private TextView detailsLabel;
	private TextView membersCount;
	private TextView adminsCount;
	private TextView introductionText;
	private TextView discussionsCount;
	private TextView contentCount;
	private TextView feedsCount;
	private TextView pollsCount;
	private TextView descriptionLabel;
	private TextView descriptionValue;
	private RelativeLayout membersLayout;
	private RelativeLayout adminsLayout;
	private RelativeLayout discussionsCountLayout;
	private RelativeLayout contentCountLayout;
	private RelativeLayout feedsCountLayout;
	private RelativeLayout pollsCountLayout;
	private TextView latestFeedsLabel;
	private RelativeLayout feedsSeeAllLayout;
	private TextView feedsSeeAllText;
	private RelativeLayout noFeedsLayout;
	private RelativeLayout feedsContentLayout;
	private TextView noFeedsText;
	private TextView feedsCreateText;
	private ImageView feedsUserImage;
	private TextView feedsUserName;
	private TextView feedsActionText;
	private TextView latestDiscussionsLabel;
	private RelativeLayout discussionsSeeAllLayout;
	private TextView discussionsSeeAllText;
	private RelativeLayout noDiscussionsLayout;
	private RelativeLayout discussionsContentLayout;
	private TextView noDiscussionsText;
	private TextView noDiscussionsSeparator;
	private TextView discussionsCreateText;
	private ImageView discussionsUserImage;
	private TextView discussionsUserName;
	private TextView commentText;
	private TextView onTopicText;
	private TextView topicText;
	private TextView latestContentLabel;
	private RelativeLayout contentSeeAllLayout;
	private TextView contentSeeAllText;
	private RelativeLayout noContentLayout;
	private RelativeLayout contentContentLayout;
	private TextView noContentText;
	private TextView contentCreateText;
	private ImageView contentImage;
	private TextView contentTitleText;
	private TextView contentByText;
	private TextView latestPollLabel;
	private RelativeLayout pollsSeeAllLayout;
	private TextView pollsSeeAllText;
	private TextView noPollsText;
	private TextView pollTitleText;
	private ProgressBar progressBar;
	private Button noContentButton;
	/**
	 * Deserialized from the arguments in onCreate. Every binder and most click listeners read it
	 * without a null check, so they rely on it having been set.
	 */
	private GroupInfo group;
	/**
	 * Academy id taken from the arguments. newPostListener treats -1 as the user's own wall, and
	 * bindGroupData uses it to decide whether polls start visible.
	 */
	private int academyId;

	/**
	 * Opens the full feed list for this group. It copies the group id, the post approval flag, the
	 * pending and scheduled post counts and the create-post permission into the extras.
	 * bindFeedsSection attaches it to the see-all row.
	 */
	private View.OnClickListener feedsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), Activity_Feeds.class);
			Bundle bundle = new Bundle();
			bundle.putInt("groupId", group.getDetails().getGroupId());
			bundle.putBoolean("groupPostsShouldBeApproved", group.getDetails().shouldPostsBeApproved());
			bundle.putInt("groupPostsPendingApproval", group.getDetails().getPostsPendingApproval());
			bundle.putInt("groupScheduledPosts", group.getDetails().getScheduledPosts());
			bundle.putBoolean("groupCanCreate", group.getPermissions().canCreatePost());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	/**
	 * Reads the stream id from the clicked view's tag, so that view must carry an Integer tag.
	 * bindFeedsSection sets that tag on feedsContainer together with this listener, and only when
	 * a latest feed exists.
	 */
	private View.OnClickListener emailListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), Activity_EmailWallPost.class);
			Bundle bundle = new Bundle();
			bundle.putInt("stream", (Integer) v.getTag());
			bundle.putInt("acadId", academyId);
			bundle.putBoolean("isGroup", true);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	/**
	 * Opens the standalone poll list, filtered by the group id and the academy id. It is attached
	 * to the polls see-all row.
	 */
	private View.OnClickListener pollsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), Activity_StandalonePolls.class);
			Bundle bundle = new Bundle();
			bundle.putInt("groupId", group.getDetails().getGroupId());
			bundle.putInt("acadId", academyId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	/**
	 * Handles a tap on the latest poll. The Poll object comes from the tag that bindPollsSection
	 * stores on pollsContainer.
	 */
	private View.OnClickListener pollItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Poll poll = (Poll) v.getTag();
			// A poll that can neither be taken nor show its stats only produces a message. The
			// poll screen is opened when at least one of the two flags is set.
			if(!poll.isPollEnabled() && !poll.isViewStatsEnabled()){
				PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateSafe("You have already completed this poll"));
			}else{
				// Copies the poll into a PollSession. The view-stats flag feeds both canViewStats
				// and initialized, and the poll-enabled flag feeds locked.
				PollSession pollSession = new PollSession();
				pollSession.setName(poll.getTitle());
				pollSession.setPollId(poll.getId());
				pollSession.setDescription(poll.getDescription3());
				pollSession.setFilterType(poll.getStepNumber());
				pollSession.setCanViewStats(poll.isViewStatsEnabled());
				pollSession.setInitialized(poll.isViewStatsEnabled());
				pollSession.setLocked(poll.isPollEnabled());

				Intent intent = new Intent(getActivity(), Activity_Poll.class);
				intent.putExtra("poll", pollSession);
				intent.putExtra("isStandalone", true);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Opens the topic list with the group id and the create-discussion permission. onCreateView
	 * attaches it once, so the see-all row reacts whenever bindDiscussionsSection shows it.
	 */
	private View.OnClickListener discussionsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), Activity_Topics.class);
			Bundle bundle = new Bundle();
			bundle.putInt("groupId", group.getDetails().getGroupId());
			bundle.putBoolean("groupCanCreateDiscussion", group.getPermissions().canCreateDiscussion());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * Opens the comments of the latest discussion, using the latest comment's discussion id and
	 * the group's topic title and info. bindDiscussionsSection attaches it only when a latest
	 * comment exists, so both objects are read only in that case.
	 */
	private View.OnClickListener commentsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), Activity_Comments.class);
			Bundle bundle = new Bundle();
			bundle.putInt("discussionId", group.getLatestComment().getDiscussionId());
			bundle.putString("topicTitle", group.getTopic().getTopicTitle());
			bundle.putString("topicInfo", group.getTopic().getTopicInfo());
			bundle.putInt("groupId", group.getDetails().getGroupId());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener newTopicListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Passes this fragment to the dialog as its topic-created listener, together with the
			// group id, and shows the dialog under the tag "New Topic".
			NewTopicDialog.newInstance(getActivity(), GroupHomeFragment.this, 0, group.getDetails().getGroupId()).show(getFragmentManager(), "New Topic");
		}
	};
    
	/**
	 * Opens the new wall post screen for this group and passes on whether posts need approval.
	 */
	private View.OnClickListener newPostListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), Activity_NewWallPost.class);
			// isMyWall is true only when academyId is -1.
			intent.putExtra("isMyWall", academyId == -1);
			intent.putExtra("groupId", group.getDetails().getGroupId());
			intent.putExtra("groupPostsShouldBeApproved", group.getDetails().shouldPostsBeApproved());
			startActivity(intent);
		}
	};
	
	/**
	 * Opens the group content library for this group. It is attached to the content see-all row.
	 */
	private View.OnClickListener contentListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), Activity_GroupContent.class);
			intent.putExtra("groupId", group.getDetails().getGroupId());
			startActivity(intent);
		}
	};
	
	/**
	 * Opens the same content screen as contentListener, adding the openUpload flag. It is attached
	 * to the "Upload Now!" text.
	 */
	private View.OnClickListener uploadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), Activity_GroupContent.class);
			intent.putExtra("groupId", group.getDetails().getGroupId());
			intent.putExtra("openUpload", true);
			startActivity(intent);
		}
	};

	/**
	 * Opens the latest content item in the web player. contentContentLayout always carries this
	 * listener, even when there is no latest content.
	 */
	private View.OnClickListener videoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The null check covers a tap on the content row when no latest content exists. Items
			// that are not viewable get a message instead of the player.
			if(group.getLatestContent() != null && group.getLatestContent().isViewable()){
				String url = group.getLatestContent().getUrl();
				Bundle bundle = new Bundle();
				bundle.putBoolean("wall", true);
				bundle.putString("nolecture", PelviriaUtils.translateText(getActivity(), "Content"));
				bundle.putString("sendGA", "content");
				// Only a URL that starts with the https TED embed prefix is changed, to the same
				// path over http. Any other URL passes through unchanged.
				url = url.replace("https://embed.ted.com/talks/", "http://embed.ted.com/talks/");
				bundle.putString("url", url);
				Intent intent = new Intent(getActivity(), WebsiteViewLollipop.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateText(getActivity(), "Cannot view this item"));
			}
		}
	};

	interface GroupHomeHost {}

	/**
	 * Stores the group as a Serializable under "group" and the academy id under "acadId". These
	 * keys must match the ones onCreate reads back.
	 */
	public static GroupHomeFragment newInstance(GroupInfo group, int academyId) {
		GroupHomeFragment libraryFragment = new GroupHomeFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("group", group);
		bundle.putInt("acadId", academyId);
		libraryFragment.setArguments(bundle);
		return libraryFragment;
	}

	/**
	 * Fills the whole screen from the group. It is called only from onCreateView after
	 * group.isLoaded() returns true.
	 */
	private void bindGroupData() {
		// The progress bar is hidden before either branch, so it also disappears when nothing is
		// shown.
		progressBar.setVisibility(View.GONE);
		// When all four section permissions are off, as in hasNoVisibleSections, the screen gets a
		// white background and only the "No content to show" button, and the details and sections
		// are left untouched.
		if(group == null || hasNoVisibleSections()){
			mainLayout.setBackgroundColor(Application_Pelviria.getInstance().getResources().getColor(R.color.white));
			noContentButton.setText(PelviriaUtils.translateSafe("No content to show"));
			noContentButton.setVisibility(View.VISIBLE);
			return;
		}
        noContentButton.setVisibility(View.GONE);
		// All four section containers are made visible here first. Each binder called at the end
		// can then hide its own container, so the binders must run after these lines.
		detailsLayout.setVisibility(View.VISIBLE);
		introductionContainer.setVisibility(group.getDetails().getIntroduction().isEmpty() ? View.GONE : View.VISIBLE);
		feedsContainer.setVisibility(View.VISIBLE);
		discussionsContainer.setVisibility(View.VISIBLE);
		contentContainer.setVisibility(View.VISIBLE);
		Academy academy = new Academy();
		academy.setId(academyId);
		// An Academy carrying only academyId decides whether the polls container starts out
		// visible. bindPollsSection can still hide it afterwards.
		pollsContainer.setVisibility(academy.isRestricted() ? View.GONE : View.VISIBLE);
		// A count of zero hides its row. For example, with 0 admins and 12 members the admins row
		// is gone, while the members row shows "12". The text of every row is still set below.
		membersLayout.setVisibility(group.getDetails().getMembersCount() == 0 ? View.GONE : View.VISIBLE);
		adminsLayout.setVisibility(group.getDetails().getAdminsCount() == 0 ? View.GONE : View.VISIBLE);
		discussionsCountLayout.setVisibility(group.getDetails().getDiscussionsCount() == 0 ? View.GONE : View.VISIBLE);
		contentCountLayout.setVisibility(group.getDetails().getContentCount() == 0 ? View.GONE : View.VISIBLE);
		feedsCountLayout.setVisibility(group.getDetails().getFeedsCount() == 0 ? View.GONE : View.VISIBLE);
		pollsCountLayout.setVisibility(group.getDetails().getPollsCount() == 0 ? View.GONE : View.VISIBLE);
		membersCount.setText(String.valueOf(group.getDetails().getMembersCount()));
		adminsCount.setText(String.valueOf(group.getDetails().getAdminsCount()));
		discussionsCount.setText(String.valueOf(group.getDetails().getDiscussionsCount()));
		contentCount.setText(String.valueOf(group.getDetails().getContentCount()));
		feedsCount.setText(String.valueOf(group.getDetails().getFeedsCount()));
		pollsCount.setText(String.valueOf(group.getDetails().getPollsCount()));
		// The introduction and description go through setLinkedHtml. An empty introduction has
		// already hidden introductionContainer above.
		PelviriaUtils.setLinkedHtml(introductionText, group.getDetails().getIntroduction());
		PelviriaUtils.setLinkedHtml(descriptionValue, group.getDetails().getDescription());
		// The four binders run last, so a disabled permission overrides the visibility set earlier
		// in this method.
		bindFeedsSection();
		bindDiscussionsSection();
		bindContentSection();
		bindPollsSection();
	}

	/**
	 * Binds the wall section. When the wall is disabled it hides the container and returns before
	 * touching any of the section's views.
	 */
	private void bindFeedsSection() {
		if (!group.getPermissions().isWallEnabled()) {
			feedsContainer.setVisibility(View.GONE);
			return;
		}
		// The heading reads "Latest Feeds" when a latest feed exists and "Wall" otherwise.
		latestFeedsLabel.setText(PelviriaUtils.translateSafe(group.getLatestFeed() != null ? "Latest Feeds" : "Wall"));
		feedsSeeAllText.setText(PelviriaUtils.translateSafe("see all"));
		noFeedsText.setText(PelviriaUtils.translateSafe("No feeds to show"));
		// The click handler is cleared first, so "Create Now!" reacts only when the create-post
		// permission check below re-attaches it.
		feedsCreateText.setOnClickListener(null);
		if (group.getPermissions().canCreatePost()) {
			// With the create permission the empty text becomes, for example, "No feeds to show -
			// ", followed by "Create Now!" in the next view.
			noFeedsText.setText(noFeedsText.getText() + " - ");
			feedsCreateText.setText(PelviriaUtils.translateSafe("Create Now") + "!");
			feedsCreateText.setOnClickListener(newPostListener);
		}
		// With no latest feed, only the empty-state row is shown. With one, only the see-all row
		// and the feed preview are shown.
		noFeedsLayout.setVisibility(group.getLatestFeed() == null ? View.VISIBLE : View.GONE);
		feedsSeeAllLayout.setVisibility(group.getLatestFeed() == null ? View.GONE : View.VISIBLE);
		feedsSeeAllLayout.setOnClickListener(feedsListener);
		feedsContentLayout.setVisibility(group.getLatestFeed() == null ? View.GONE : View.VISIBLE);
		if (group.getLatestFeed() != null) {
			// Loads the poster's avatar with Picasso, using the default user image as a
			// placeholder until the image arrives.
			RequestCreator request = Picasso.with(getActivity()).load(group.getLatestFeed().getUserImage());
			request.placeholder(R.drawable.post_default_user_image);
			request.into(feedsUserImage);
			feedsUserName.setText(group.getLatestFeed().getUserName() + ":");
			feedsActionText.setText(group.getLatestFeed().getAction());
			// The stream id stored here is what emailListener unboxes when the container is
			// tapped.
			feedsContainer.setTag(group.getLatestFeed().getStreamId());
			feedsContainer.setOnClickListener(emailListener);
		}
	}

	/**
	 * Binds the discussions section, or hides its container and returns when discussions are
	 * disabled.
	 */
	private void bindDiscussionsSection() {
		if (!group.getPermissions().isDiscussionsEnabled()) {
			discussionsContainer.setVisibility(View.GONE);
			return;
		}
		latestDiscussionsLabel.setText(PelviriaUtils.translateSafe(group.getLatestComment() != null ? "Latest Discussions" : "Discussions"));
		discussionsSeeAllText.setText(PelviriaUtils.translateSafe("see all"));
		noDiscussionsText.setText(PelviriaUtils.translateSafe("No discussions to show"));
		discussionsCreateText.setText(PelviriaUtils.translateSafe("Create Now") + "!");
		// "Create Now!" is shown only to users who may create a discussion. Its listener is
		// attached either way, but a hidden view receives no taps.
		discussionsCreateText.setVisibility(group.getPermissions().canCreateDiscussion() ? View.VISIBLE : View.GONE);
		// The separator follows the visibility of the create text, so it appears only when
		// something follows it.
		noDiscussionsSeparator.setVisibility(discussionsCreateText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
		discussionsCreateText.setOnClickListener(newTopicListener);
		// The latest comment decides between the empty state and the preview, in the same way as
		// the feeds section.
		noDiscussionsLayout.setVisibility(group.getLatestComment() == null ? View.VISIBLE : View.GONE);
		discussionsSeeAllLayout.setVisibility(group.getLatestComment() == null ? View.GONE : View.VISIBLE);
		discussionsContentLayout.setVisibility(group.getLatestComment() == null ? View.GONE : View.VISIBLE);
		if (group.getLatestComment() != null) {
			RequestCreator request = Picasso.with(getActivity()).load(group.getLatestComment().getAuthorImage());
			request.placeholder(R.drawable.post_default_user_image);
			request.into(discussionsUserImage);
			// Builds a line such as "Ann commented:", with the translated verb placed after the
			// author's name.
			discussionsUserName.setText(group.getLatestComment().getAuthorName() + PelviriaUtils.translateSafe(" commented") + ":");
			onTopicText.setText(PelviriaUtils.translateSafe("on topic") + ":");
			PelviriaUtils.setLinkedHtml(commentText, group.getLatestComment().getText());
			// The topic title is read from the group, not from the comment.
			topicText.setText(group.getTopic().getTopicTitle());
			discussionsContentLayout.setOnClickListener(commentsListener);
		}
	}

	/**
	 * Binds the content section. It hides the container and returns when content is disabled, and
	 * otherwise shows it again explicitly.
	 */
	private void bindContentSection() {
		if (!group.getPermissions().isContentEnabled()) {
			contentContainer.setVisibility(View.GONE);
			return;
		}
		contentContainer.setVisibility(View.VISIBLE);
		latestContentLabel.setText(PelviriaUtils.translateSafe(group.getLatestContent() != null ? "Latest Content" : "Content"));
		contentSeeAllText.setText(PelviriaUtils.translateSafe("see all"));
		noContentText.setText(PelviriaUtils.translateSafe("No content to show") + " - ");
		contentCreateText.setText(PelviriaUtils.translateSafe("Upload Now") + "!");
		// These three listeners are attached before the null check, so they are in place whichever
		// branch below runs.
		contentSeeAllLayout.setOnClickListener(contentListener);
		contentCreateText.setOnClickListener(uploadListener);
		contentContentLayout.setOnClickListener(videoListener);
		// With no latest content, only the "No content to show - Upload Now!" row stays visible,
		// and the method returns before reading any content fields.
		if (group.getLatestContent() == null) {
			contentSeeAllLayout.setVisibility(View.GONE);
			noContentLayout.setVisibility(View.VISIBLE);
			contentContentLayout.setVisibility(View.GONE);
			return;
		}
		contentSeeAllLayout.setVisibility(View.VISIBLE);
		noContentLayout.setVisibility(View.GONE);
		contentContentLayout.setVisibility(View.VISIBLE);
		contentTitleText.setText(group.getLatestContent().getTitle());
		// Builds a line such as "by Ann Lee" from the translated "by" and the author's first and
		// last names, joined with single spaces.
		String author = PelviriaUtils.translateText(getActivity(), "by") + " " + group.getLatestContent().getAuthorFirstName() + " " + group.getLatestContent().getAuthorLastName();
		contentByText.setText(author);
		RequestCreator request = Picasso.with(getActivity()).load(group.getLatestContent().getImageUrl());
		request.placeholder(R.drawable.library_default_image);
		request.into(contentImage);
	}

	/**
	 * Binds the polls section, or hides its container and returns when polls are disabled.
	 */
	private void bindPollsSection() {
		if (!group.getPermissions().isPollsEnabled()) {
			pollsContainer.setVisibility(View.GONE);
			return;
		}
		latestPollLabel.setText(PelviriaUtils.translateSafe(group.getLatestPoll() != null ? "Latest Poll" : "Polls"));
		pollsSeeAllText.setText(PelviriaUtils.translateSafe("see all"));
		// noPolls is true only when there is no latest poll and the polls count is 0. With no
		// latest poll but a count of 3, the see-all row stays and the text reads "No pending polls
		// to show". With a count of 0 the row is hidden and the text reads "No polls to show".
		boolean noPolls = group.getLatestPoll() == null && group.getDetails().getPollsCount() == 0;
		pollsSeeAllLayout.setVisibility(noPolls ? View.GONE : View.VISIBLE);
		noPollsText.setText(PelviriaUtils.translateSafe(noPolls ? "No polls to show" : "No pending polls to show"));
		pollsSeeAllLayout.setOnClickListener(pollsListener);
		// Exactly one of the poll title and the empty text is visible, depending on whether a
		// latest poll exists.
		pollTitleText.setVisibility(group.getLatestPoll() == null ? View.GONE : View.VISIBLE);
		noPollsText.setVisibility(group.getLatestPoll() == null ? View.VISIBLE : View.GONE);
		if (group.getLatestPoll() != null) {
			PelviriaUtils.setLinkedHtml(pollTitleText, group.getLatestPoll().getTitle());
			// The Poll itself is stored as the tag, and pollItemListener reads it back when
			// pollsContainer is tapped.
			pollsContainer.setTag(group.getLatestPoll());
			pollsContainer.setOnClickListener(pollItemListener);
		}
	}

	/**
	 * Returns true only when all four permissions are off: wall, discussions, content and polls.
	 * In that case bindGroupData shows the empty-screen button.
	 */
	private boolean hasNoVisibleSections() {
		return !group.getPermissions().isWallEnabled() && !group.getPermissions().isDiscussionsEnabled() && !group.getPermissions().isContentEnabled() && !group.getPermissions().isPollsEnabled();
	}

	public GroupHomeFragment() {
		// Required empty public constructor
	}

	/**
	 * Called when a new topic has been created from the dialog. It opens the topic list with only
	 * the group id, so it does not pass the create-discussion flag that discussionsListener sends,
	 * and it ignores discussionItem.
	 */
	@Override
	public void onTopicCreated(DiscussionItem discussionItem) {
		Intent intent = new Intent(getActivity(), Activity_Topics.class);
		Bundle bundle = new Bundle();
		bundle.putInt("groupId", group.getDetails().getGroupId());
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof GroupHomeHost) {
			GroupHomeHost activity = (GroupHomeHost) context;
		} else {
			PelviriaUtils.showNetworkError(getActivity());
		}
	}

	/**
	 * Without arguments, group and academyId keep their defaults, null and 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			group = (GroupInfo) getArguments().getSerializable("group");
			academyId = getArguments().getInt("acadId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout is inflated with attachToRoot set to false, because the fragment manager adds
		// the returned view to the container itself.
		View view = inflater.inflate(R.layout.fragment_group_home, container, false);

		mainLayout = (RelativeLayout) view.findViewById(ViewIds.rel_main);
		detailsLayout = (RelativeLayout) view.findViewById(ViewIds.details_relative);
		introductionContainer = (RelativeLayout) view.findViewById(ViewIds.introduction_container);
		feedsContainer = (RelativeLayout) view.findViewById(ViewIds.feeds_container);
		discussionsContainer = (RelativeLayout) view.findViewById(ViewIds.discussions_container);
		contentContainer = (RelativeLayout) view.findViewById(ViewIds.content_container);
		pollsContainer = (RelativeLayout) view.findViewById(ViewIds.polls_container);
		detailsHeader = (RelativeLayout) view.findViewById(ViewIds.rel_details_header);
		detailsBody = (RelativeLayout) view.findViewById(ViewIds.details);
		detailsArrow = (ImageView) view.findViewById(ViewIds.details_arrow);
		detailsLabel = (TextView) view.findViewById(ViewIds.tv_details);
		detailsLabel.setTypeface(PelviriaUtils.typeface);
		detailsLabel.setText(PelviriaUtils.translateText(getActivity(), "Details") + ":");
		membersCount = (TextView) view.findViewById(ViewIds.tv_members);
		membersCount.setTypeface(PelviriaUtils.typeface);
		adminsCount = (TextView) view.findViewById(ViewIds.tv_admins);
		adminsCount.setTypeface(PelviriaUtils.typeface);
		introductionText = (TextView) view.findViewById(ViewIds.tv_introduction);
		discussionsCount = (TextView) view.findViewById(ViewIds.tv_discussions);
		discussionsCount.setTypeface(PelviriaUtils.typeface);
		contentCount = (TextView) view.findViewById(ViewIds.tv_content);
		contentCount.setTypeface(PelviriaUtils.typeface);
		feedsCount = (TextView) view.findViewById(ViewIds.tv_feeds);
		feedsCount.setTypeface(PelviriaUtils.typeface);
		pollsCount = (TextView) view.findViewById(ViewIds.tv_polls);
		pollsCount.setTypeface(PelviriaUtils.typeface);
		descriptionLabel = (TextView) view.findViewById(ViewIds.tv_description);
		descriptionLabel.setTypeface(PelviriaUtils.typeface);
		descriptionLabel.setText(PelviriaUtils.translateText(getActivity(), "Description") + ":");
		descriptionValue = (TextView) view.findViewById(ViewIds.tv_desc_value);
		descriptionValue.setTypeface(PelviriaUtils.typeface);
		membersLayout = (RelativeLayout) view.findViewById(ViewIds.rel_members);
		adminsLayout = (RelativeLayout) view.findViewById(ViewIds.rel_admins);
		discussionsCountLayout = (RelativeLayout) view.findViewById(ViewIds.rel_discussions);
		contentCountLayout = (RelativeLayout) view.findViewById(ViewIds.rel_content);
		feedsCountLayout = (RelativeLayout) view.findViewById(ViewIds.rel_feeds);
		pollsCountLayout = (RelativeLayout) view.findViewById(ViewIds.rel_polls);
		latestFeedsLabel = (TextView) view.findViewById(ViewIds.tv_latest_feeds);
		latestFeedsLabel.setTypeface(PelviriaUtils.typeface);
		feedsSeeAllLayout = (RelativeLayout) view.findViewById(ViewIds.relSeeAll_feeds);
		feedsSeeAllText = (TextView) view.findViewById(ViewIds.tv_see_all_feeds);
		feedsSeeAllText.setTypeface(PelviriaUtils.typeface);
		noFeedsLayout = (RelativeLayout) view.findViewById(ViewIds.rel_no_feeds);
		feedsContentLayout = (RelativeLayout) view.findViewById(ViewIds.feeds_content);
		noFeedsText = (TextView) view.findViewById(ViewIds.tv_no_feeds);
		noFeedsText.setTypeface(PelviriaUtils.typeface);
		feedsCreateText = (TextView) view.findViewById(ViewIds.tv_feeds_create);
		feedsCreateText.setTypeface(PelviriaUtils.typeface);
		feedsUserImage = (ImageView) view.findViewById(ViewIds.user_image_feeds);
		feedsUserName = (TextView) view.findViewById(ViewIds.tv_user_name_feeds);
		feedsUserName.setTypeface(PelviriaUtils.typeface);
		feedsActionText = (TextView) view.findViewById(ViewIds.tv_action_feeds);
		feedsActionText.setTypeface(PelviriaUtils.typeface);
		latestDiscussionsLabel = (TextView) view.findViewById(ViewIds.tv_latest_discussions);
		latestDiscussionsLabel.setTypeface(PelviriaUtils.typeface);
		discussionsSeeAllLayout = (RelativeLayout) view.findViewById(ViewIds.relSeeAll_discussions);
		// The discussions see-all listener is attached here rather than in bindDiscussionsSection,
		// so it is in place even before the group data is bound.
		discussionsSeeAllLayout.setOnClickListener(discussionsListener);
		discussionsSeeAllText = (TextView) view.findViewById(ViewIds.tv_see_all_discussions);
		discussionsSeeAllText.setTypeface(PelviriaUtils.typeface);
		noDiscussionsLayout = (RelativeLayout) view.findViewById(ViewIds.rel_no_discussions);
		discussionsContentLayout = (RelativeLayout) view.findViewById(ViewIds.discussions_content);
		noDiscussionsText = (TextView) view.findViewById(ViewIds.tv_no_discussions);
		noDiscussionsText.setTypeface(PelviriaUtils.typeface);
		noDiscussionsSeparator = (TextView) view.findViewById(ViewIds.tv_no_discussions_separator);
		discussionsCreateText = (TextView) view.findViewById(ViewIds.tv_discussions_create);
		discussionsCreateText.setTypeface(PelviriaUtils.typeface);
		discussionsUserImage = (ImageView) view.findViewById(ViewIds.user_image_discussions);
		discussionsUserName = (TextView) view.findViewById(ViewIds.tv_user_name_discussions);
		discussionsUserName.setTypeface(PelviriaUtils.typeface);
		commentText = (TextView) view.findViewById(ViewIds.tv_comment);
		commentText.setTypeface(PelviriaUtils.typeface);
		onTopicText = (TextView) view.findViewById(ViewIds.tv_on_topic);
		onTopicText.setTypeface(PelviriaUtils.typeface);
		topicText = (TextView) view.findViewById(ViewIds.tv_topic);
		topicText.setTypeface(PelviriaUtils.typeface);
		latestContentLabel = (TextView) view.findViewById(ViewIds.tv_latest_content);
		latestContentLabel.setTypeface(PelviriaUtils.typeface);
		contentSeeAllLayout = (RelativeLayout) view.findViewById(ViewIds.relSeeAll_content);
		contentSeeAllText = (TextView) view.findViewById(ViewIds.tv_see_all_content);
		contentSeeAllText.setTypeface(PelviriaUtils.typeface);
		noContentLayout = (RelativeLayout) view.findViewById(ViewIds.rel_no_content);
		contentContentLayout = (RelativeLayout) view.findViewById(ViewIds.content_content);
		noContentText = (TextView) view.findViewById(ViewIds.tv_no_content);
		noContentText.setTypeface(PelviriaUtils.typeface);
		contentCreateText = (TextView) view.findViewById(ViewIds.tv_content_create);
		contentCreateText.setTypeface(PelviriaUtils.typeface);
		contentImage = (ImageView) view.findViewById(ViewIds.image_content);
		contentTitleText = (TextView) view.findViewById(ViewIds.tv_content_title);
		contentTitleText.setTypeface(PelviriaUtils.typeface);
		contentByText = (TextView) view.findViewById(ViewIds.tv_by_content);
		contentByText.setTypeface(PelviriaUtils.typeface);
		latestPollLabel = (TextView) view.findViewById(ViewIds.tv_latest_poll);
		latestPollLabel.setTypeface(PelviriaUtils.typeface);
		pollsSeeAllLayout = (RelativeLayout) view.findViewById(ViewIds.relSeeAll_poll);
		pollsSeeAllText = (TextView) view.findViewById(ViewIds.tv_see_all_poll);
		pollsSeeAllText.setTypeface(PelviriaUtils.typeface);
		noPollsText = (TextView) view.findViewById(ViewIds.tv_no_polls);
		noPollsText.setTypeface(PelviriaUtils.typeface);
		pollTitleText = (TextView) view.findViewById(ViewIds.tv_poll_title);
		pollTitleText.setTypeface(PelviriaUtils.typeface);
		progressBar = (ProgressBar) view.findViewById(ViewIds.progress_bar);
        noContentButton = (Button) view.findViewById(ViewIds.no_content);
        noContentButton.setTypeface(PelviriaUtils.typeface);
		// The header toggles the details body and rotates the arrow about its own centre over 200
		// ms.
		detailsHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both angles are read before the visibility changes. A visible body rotates the
				// arrow from 180 to 360 while it collapses, and a hidden body rotates it from 0 to
				// 180 while it expands.
				final RotateAnimation rotate = new RotateAnimation(
						detailsBody.getVisibility() == View.VISIBLE ? 180 : 0,
						detailsBody.getVisibility() == View.VISIBLE ? 360 : 180,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(200);
				// setFillAfter keeps the arrow at its final angle once the animation ends, so it
				// stays pointing the new way.
				rotate.setFillAfter(true);
				detailsArrow.startAnimation(rotate);
				detailsBody.setVisibility(detailsBody.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		// Binding waits for a loaded group. Until then the layout stays as inflated, and the
		// progress bar is hidden only inside bindGroupData.
		if (group.isLoaded()) {
			bindGroupData();
		}
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
