/*
 * Builds the rows of a side menu for a RecyclerView and binds each row to one of four view
 * holders. buildMenuItems turns the CurrentUser's feature flags and the list of open section ids
 * into an ordered list of MenuEntry objects. refreshItems rebuilds that list, marks the entry
 * whose id equals selectedId, and lets DiffUtil push only the changed rows to the view. Profile
 * and icon row clicks toggle a section id or report the item to the HomeMenuListener, then call
 * refreshItems, while button row clicks only report the item and update selectedId. Row colors
 * come from the user's color strings, parsed with Color.parseColor.
 */
package core.pelviria;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.BaseViewHolder> {

	/**
	 * The hosting screen implements this callback. onMenuItemSelected gets the untranslated title
	 * (rawTitle), and onChangeAcademy is called from the academy row's Change text.
	 */
	interface HomeMenuListener {
		public void onMenuItemSelected(int id, String title);

		public void onChangeAcademy();
	}
	
	/**
	 * getItemViewType returns these view types and onCreateViewHolder maps them to layouts;
	 * TYPE_TITLE is the fallback, and the profile header uses it.
	 */
	private static final int TYPE_TITLE = 0;
	private static final int TYPE_ICON = 1;
	private static final int TYPE_BUTTON = 2;
	private static final int TYPE_ACADEMY = 3;

	// Maps a menu item id to the id of the section that contains it
	private static final Map<Integer, Integer> SECTION_PARENTS = new HashMap<Integer, Integer>();

	static {
		// Only updateSelection reads this map: selecting an item opens the section listed here.
		// Example: selecting 12 adds 10, which buildMenuItems then reads as Training open. Id 34
		// maps to itself, so selecting the Goals header keeps Goals open.
		SECTION_PARENTS.put(2, 1);
		SECTION_PARENTS.put(33, 1);
		SECTION_PARENTS.put(3, 1);
		SECTION_PARENTS.put(4, 1);
		SECTION_PARENTS.put(5, 1);
		SECTION_PARENTS.put(6, 1);
		SECTION_PARENTS.put(7, 1);
		SECTION_PARENTS.put(32, 1);
		SECTION_PARENTS.put(8, 1);
		SECTION_PARENTS.put(39, 1);
		SECTION_PARENTS.put(40, 1);
		SECTION_PARENTS.put(11, 10);
		SECTION_PARENTS.put(12, 10);
		SECTION_PARENTS.put(13, 10);
		SECTION_PARENTS.put(14, 10);
		SECTION_PARENTS.put(15, 10);
		SECTION_PARENTS.put(16, 10);
		SECTION_PARENTS.put(25, 10);
		SECTION_PARENTS.put(34, 34);
		SECTION_PARENTS.put(35, 34);
		SECTION_PARENTS.put(36, 34);
		SECTION_PARENTS.put(37, 34);
	}

	/**
	 * Returns "" for null or empty input, so translated titles are never null; otherwise it looks
	 * the text up through PelviriaUtils.translateText with the application instance as context.
	 */
	private static String translate(String string) {
		if (TextUtils.isEmpty(string))
			return "";
		return PelviriaUtils.translateText(Application_Pelviria.getInstance(), string);
	}

	private final String userName;
	private final String userPhotoUrl;
	private final String userJobTitle;
	/**
	 * Its flags decide which entries buildMenuItems adds, and its color strings style every
	 * holder. Both are read unconditionally, so it must not be null.
	 */
	private final CurrentUser user;
	private final boolean offlineEnabled;
	private final HomeMenuListener listener;

	/**
	 * Holds the current selection and starts at 0 until the constructor calls updateSelection.
	 * refreshItems and ButtonViewHolder.bind compare it with entry ids; -1 makes updateSelection
	 * open no section.
	 */
	private int selectedId;
	/**
	 * Holds the rows last dispatched to the view; refreshItems replaces this list and never
	 * changes it in place.
	 */
	private List<MenuEntry> items = new ArrayList<>();
	/**
	 * Holds the ids of open menu sections: buildMenuItems shows a section's children only when its
	 * id is in this list. The constructor replaces it with the caller's collapsedIds, so clicks
	 * and updateSelection mutate the caller's own list.
	 */
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>();

	/**
	 * Order matters here: collapsedIds must be stored before updateSelection edits it, and
	 * updateSelection must run before refreshItems so the first build already opens and marks the
	 * selected item. The list is used as given, so it must not be null.
	 */
	public HomeMenuAdapter(String userName, String userPhotoUrl, String userJobTitle, CurrentUser user, boolean offlineEnabled, int selectedId, HomeMenuListener listener, ArrayList<Integer> collapsedIds) {
		this.userName = userName;
		this.userPhotoUrl = userPhotoUrl;
		this.userJobTitle = userJobTitle;
		this.user = user;
		this.offlineEnabled = offlineEnabled;
		this.listener = listener;
		this.selectedIds = collapsedIds;
		this.updateSelection(selectedId, true);
		this.refreshItems();
	}

	/**
	 * Returns the live open-section list, for example so the caller can keep it and pass it back
	 * as collapsedIds later.
	 */
	public ArrayList<Integer> getSelectedIds() {
		return selectedIds;
	}

	/**
	 * Tests the concrete entry class. ProfileItem has no branch of its own and falls through to
	 * TYPE_TITLE.
	 */
	@Override
	public int getItemViewType(int position) {
		MenuEntry item = items.get(position);
		if (item instanceof ButtonMenuItem)
			return TYPE_BUTTON;
		else if (item instanceof IconMenuItem)
			return TYPE_ICON;
		else if (item instanceof AcademyItem)
			return TYPE_ACADEMY;
		return TYPE_TITLE;
	}

	/**
	 * The raw holder type lets bind dispatch to the subclass override. getItemViewType and
	 * onCreateViewHolder together make the holder's type parameter match the entry's class.
	 */
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		MenuEntry item = items.get(position);
		holder.bind(item);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = null;
		if (viewType == TYPE_BUTTON) {
			view = inflater.inflate(R.layout.row_home_menu_row, parent, false);
			return new ButtonViewHolder(view);
		} else if (viewType == TYPE_ICON) {
			view = inflater.inflate(R.layout.row_home_menu_section, parent, false);
			return new IconViewHolder(view);
		} else if (viewType == TYPE_ACADEMY) {
			view = inflater.inflate(R.layout.row_home_menu_academy_section, parent, false);
			return new AcademyViewHolder(view);
		} else {
			// Any type other than the three above gets the profile header layout.
			view = inflater.inflate(R.layout.row_home_menu_user_section, parent, false);
			return new ProfileViewHolder(view);
		}
	}

	public void refreshItems() {
		// subList returns a view of the current list. The view stays valid for the diff because
		// items is then assigned a fresh list and the old one is left unchanged.
		final List<MenuEntry> oldItems = items.subList(0, items.size());
		final List<MenuEntry> newItems = buildMenuItems(selectedIds);
		for (MenuEntry entry : newItems) {
			// Selection is set here rather than in buildMenuItems, so each rebuild reflects the
			// latest selectedId. Because selected is part of every hashCode, a selection change
			// counts as changed content for both the old and the new selected row.
			entry.selected = entry.id == selectedId;
		}

		// The diff is computed before items is swapped and dispatched after, so getItemCount
		// already reports the new size while RecyclerView applies the changes.
		DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MenuDiffCallback(oldItems, newItems));
		items = newItems;
		result.dispatchUpdatesTo(this);
	}

	/**
	 * Sets the selection and, when withSections is true, opens the section that contains it; it
	 * does not call refreshItems. It also removes the previous selected id from the open-section
	 * list, which matters only when that id is itself a section id such as 34. Example: selectedId
	 * is 12, then updateSelection(5, true) removes 12 (not present), looks up 5 to get 1, and adds
	 * 1 if missing, which opens the profile section.
	 */
	public void updateSelection(int newSelectedId, boolean withSections) {
		int oldSelectedId = selectedId;
		selectedId = newSelectedId;
		// The Integer cast selects remove(Object), so the value is removed and not the element at
		// that index.
		selectedIds.remove((Integer) oldSelectedId);
		if (newSelectedId != -1 && withSections) {
			Integer parentId = SECTION_PARENTS.get(newSelectedId);
			if (parentId != null && !selectedIds.contains(parentId)) {
				selectedIds.add(parentId);
			}
		}
	}

	/**
	 * ColorStateList uses the first state set the view matches. Text that is pressed, checked,
	 * focused or selected gets the highlight text color, and any other enabled text gets the
	 * normal menu text color.
	 */
	private ColorStateList buildTextColors(CurrentUser user) {
		int[][] states = new int[][] {
			new int[] { android.R.attr.state_pressed },
			new int[] { android.R.attr.state_checked },
			new int[] { android.R.attr.state_focused },
			new int[] { android.R.attr.state_selected },
			new int[] { android.R.attr.state_enabled }
		};
		int[] colors = new int[] {
			Color.parseColor(user.getMenuHighlightTextColor()),
			Color.parseColor(user.getMenuHighlightTextColor()),
			Color.parseColor(user.getMenuHighlightTextColor()),
			Color.parseColor(user.getMenuHighlightTextColor()),
			Color.parseColor(user.getMenuTextColor())
		};
		return new ColorStateList(states, colors);
	}

	/**
	 * StateListDrawable also uses the first state set that matches. Example: an enabled, selected
	 * row that is not pressed fails the first two sets (both need pressed), matches the third and
	 * gets the highlight color. An idle enabled row falls to the fourth set and gets the
	 * background color.
	 */
	private StateListDrawable buildRowBackground(CurrentUser user) {
		int[][] states = new int[][] {
			new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
			new int[] { android.R.attr.state_pressed, android.R.attr.state_selected },
			new int[] { android.R.attr.state_selected },
			new int[] { -android.R.attr.state_pressed, android.R.attr.state_enabled },
			new int[] { -android.R.attr.state_enabled }
		};
		int[] colors = new int[] {
			Color.parseColor(user.getMenuHighlightColor()),
			Color.parseColor(user.getMenuHighlightColor()),
			Color.parseColor(user.getMenuHighlightColor()),
			Color.parseColor(user.getMenuBackgroundColor()),
			Color.parseColor(user.getMenuBackgroundColor())
		};
		StateListDrawable drawable = new StateListDrawable();
		for (int i = 0, count = states.length; i < count; i++) {
			drawable.addState(states[i], new ColorDrawable(colors[i]));
		}
		return drawable;
	}

	/**
	 * Uses the same state order as buildTextColors, but with the user's button text colors.
	 */
	private ColorStateList buildButtonTextColors(CurrentUser user) {
		int[][] states = new int[][] {
			new int[] { android.R.attr.state_pressed },
			new int[] { android.R.attr.state_checked },
			new int[] { android.R.attr.state_focused },
			new int[] { android.R.attr.state_selected },
			new int[] { android.R.attr.state_enabled }
		};
		int[] colors = new int[] {
			Color.parseColor(user.getButtonHighlightTextColor()),
			Color.parseColor(user.getButtonHighlightTextColor()),
			Color.parseColor(user.getButtonHighlightTextColor()),
			Color.parseColor(user.getButtonHighlightTextColor()),
			Color.parseColor(user.getButtonTextColor())
		};
		return new ColorStateList(states, colors);
	}

	/**
	 * Every color here is the menu highlight color, and the first two sets (enabled and not
	 * enabled) together match every state. Button backgrounds therefore always show the highlight
	 * color, and button rows show pressed or selected feedback only through their text colors.
	 */
	private StateListDrawable buildButtonBackground(CurrentUser user) {
		int[][] states = new int[][] {
			new int[] { android.R.attr.state_enabled },
			new int[] { -android.R.attr.state_enabled },
			new int[] { -android.R.attr.state_checked },
			new int[] { android.R.attr.state_pressed },
			new int[] { android.R.attr.state_single }
		};
		int[] colors = new int[] {
			Color.parseColor(user.getMenuHighlightColor()),
			Color.parseColor(user.getMenuHighlightColor()),
			Color.parseColor(user.getMenuHighlightColor()),
			Color.parseColor(user.getMenuHighlightColor()),
			Color.parseColor(user.getMenuHighlightColor())
		};
		StateListDrawable drawable = new StateListDrawable();
		for (int i = 0, count = states.length; i < count; i++) {
			drawable.addState(states[i], new ColorDrawable(colors[i]));
		}
		return drawable;
	}

	/**
	 * Rows come in this order: profile header and, if open, its buttons; academy; Home;
	 * Announcements; Training or the non-corporate row, with any open children; Content; Wall;
	 * Groups; Polls; Goals with any open children; Admin. Each row other than the header needs its
	 * user flag.
	 */
	private List<MenuEntry> buildMenuItems(List<Integer> collapsedIds) {
		List<MenuEntry> items = new ArrayList<MenuEntry>();
		// The section is open when id 1 is in the list.
		boolean profileExpanded = collapsedIds.contains(1);
		items.add(new ProfileItem(1, userName, userPhotoUrl, profileExpanded, userJobTitle));
		if (profileExpanded) {
			if (user.isProfileEnabled()) {
				items.add(new ButtonMenuItem(2, "My Profile", true, 0));
			}
			if (user.isCertificatesEnabled()) {
				items.add(new ButtonMenuItem(33, "My Certificates", false, 0));
			}
			if (user.isLeaderboardEnabled()) {
				items.add(new ButtonMenuItem(3, user.isRankingMode() ? "My Ranking" : "Leaderboard", false, 0));
			}
			if (user.isSelfAssessmentsEnabled()) {
				items.add(new ButtonMenuItem(4, "Self-Assessments", false, 0));
			}
			if (user.isDashboardEnabled()) {
				items.add(new ButtonMenuItem(39, "My Dashboard", false, 0));
			}
			if (user.isOnboardingEnabled()) {
				items.add(new ButtonMenuItem(40, "My Onboarding", false, 0));
			}
			if (user.isInboxEnabled()) {
				items.add(new ButtonMenuItem(5, "Inbox", false, user.hasUnreadMessages() ? 1 : 0));
			}
			if (user.isFriendRequestsEnabled()) {
				items.add(new ButtonMenuItem(6, "Friend Requests", false, user.hasFriendRequests() ? 1 : 0));
			}
			items.add(new ButtonMenuItem(7, "Select Language", false, 0));
			items.add(new ButtonMenuItem(32, "My Settings", false, 0));
			// Sign out is the only profile child built with a divider.
			items.add(new ButtonMenuItem(8, "Sign out", false, 0, true));
		}
		if (user.isAcademySectionEnabled()) {
			items.add(new AcademyItem(9, user.getAcademyName(), user.getAcademyImageUrl(), user.canChangeAcademy()));
		}
		if (user.isHomeEnabled()) {
			items.add(new IconMenuItem(27, "Home", R.drawable.home, false, false, 0));
		}
		// Stays 0 unless Announcements is added; then it holds the position just after
		// Announcements, which the Content placement below uses.
		int menuIndex = 0;
		if (user.isAnnouncementsEnabled()) {
			// These badge levels are read by IconViewHolder: 2 (important) wins over 1 (new), and
			// 0 shows no bubble.
			int state = 0;
			if (user.hasImportantAnnouncements()) {
				state = 2;
			} else if (user.hasNewAnnouncements()) {
				state = 1;
			}
			items.add(new IconMenuItem(26, "Announcements", R.drawable.menu_announcements, false, false, state));
			menuIndex = items.size();
		}
		boolean trainingExpanded = collapsedIds.contains(10);
		// Non-corporate users get a single non-expandable row with id 13 in place of the Training
		// section.
		if (user.isNonCorporate()) {
			items.add(new IconMenuItem(13, "Non Corporate Courses", R.drawable.menu_courses, false, false, 0));
		} else {
			items.add(new IconMenuItem(10, "Training", R.drawable.menu_courses, true, trainingExpanded, 0));
			if (trainingExpanded) {
				if (!TextUtils.isEmpty(user.getCustomTrainingTitle())) {
					items.add(new ButtonMenuItem(24, user.getCustomTrainingTitle(), true, 0));
				}
				if (user.isMyTrainingEnabled()) {
					items.add(new ButtonMenuItem(11, "My Training", true, 0));
				}
				if (user.isNonCorporate() || user.isMyTrainingEnabled()) {
					if (user.isCoursesEnabled()) {
						items.add(new ButtonMenuItem(12, "Courses", false, 0));
					}
					if (user.isCurriculaEnabled()) {
						items.add(new ButtonMenuItem(14, "Curricula", false, 0));
					}
					if (user.isEventsEnabled()) {
						items.add(new ButtonMenuItem(15, "Events", false, 0));
					}
					if (offlineEnabled) {
						items.add(new ButtonMenuItem(16, "Available Offline", false, 0));
					}
					if (user.isCareerPathsEnabled()) {
						items.add(new ButtonMenuItem(25, "Career Paths", false, 0));
					}
				}
			}
		}
		// The list always holds the profile header and a Training or non-corporate row by now, so
		// this is the last row so far. When Training is open with children, that row is a button,
		// and its divider separates the training block from the rows below.
		MenuEntry lastItem = items.get(items.size() - 1);
		if (lastItem instanceof ButtonMenuItem) {
			((ButtonMenuItem) lastItem).showDivider = true;
		}
		if (user.isContentEnabled()) {
			IconMenuItem contentItem = new IconMenuItem(17, "Content", R.drawable.menu_content, false, false, 0);
			// For brand index 6, Content goes directly after Announcements when Announcements
			// exists; otherwise it is appended. Example: rows [profile, Home, Announcements] give
			// menuIndex 3, so Content is inserted at 3, before Training.
			if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 6 && menuIndex > 0) {
				items.add(menuIndex, contentItem);
			} else {
				items.add(contentItem);
			}
		}
		if (user.isWallEnabled()) {
			items.add(new IconMenuItem(18, "Wall", R.drawable.menu_wall, false, false, 0));
		}
		if (user.isGroupsEnabled()) {
			items.add(new IconMenuItem(20, "Groups", R.drawable.menu_groups, false, false, 0));
		}
		if (user.isPollsEnabled()) {
			items.add(new IconMenuItem(22, "Polls", R.drawable.menu_polls, false, false, 0));
		}
		boolean goalsExpanded = collapsedIds.contains(34);
		if (user.isGoalsEnabled()) {
			// With brand index 5, no Goals rows are added even when goals are enabled.
			if(PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) != 5) {
				items.add(new IconMenuItem(34, "Goals", R.drawable.menu_goals, true, goalsExpanded, 0));
				if (goalsExpanded) {
					if (user.isMyGoalsEnabled()) {
						items.add(new ButtonMenuItem(35, "My Goals", true, 0));
					}
					if (user.isTeamGoalsEnabled()) {
						items.add(new ButtonMenuItem(36, "Teams Goals", true, 0));
					}
					if (user.isOrganizationalGoalsEnabled()) {
						items.add(new ButtonMenuItem(37, "Organizational Goals", true, 0));
					}
				}
			}
		}
		if (user.isAdminEnabled()) {
			items.add(new IconMenuItem(31, user.getAdminTitle(), R.drawable.menu_admin, false, false, 0));
		}

		return items;
	}

	/**
	 * Holds the data shared by every row: title is the translated display text and rawTitle the
	 * untranslated text sent to the listener. MenuDiffCallback compares hashCode values and equals
	 * is not overridden, so a field that changes a row's look must be in its class's hashCode for
	 * the row to be rebound.
	 */
	static class MenuEntry {

		final int id;
		String title;
		String rawTitle;

		boolean selected;
		int badge;

		public MenuEntry(int id, String title, int badge) {
			this.id = id;
			this.title = translate(title);
			this.rawTitle = title;
			this.badge = badge;
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(new Object[]{id, title, selected, badge});
		}

		/**
		 * Leaves title and rawTitle null; ProfileItem uses this constructor and sets both itself.
		 */
		public MenuEntry(int id, int badge) {
			this.id = id;
			this.badge = badge;
		}

	}

	/**
	 * Holds the data for a row with a tinted icon. showArrow marks a section header whose click
	 * toggles its id instead of selecting it, and arrowOpen picks the open or closed arrow.
	 */
	static class IconMenuItem extends MenuEntry {

		final int iconRes;
		final boolean showArrow;
		final boolean arrowOpen;

		public IconMenuItem(int id, String title, int iconRes, boolean showArrow, boolean arrowOpen, int badge) {
			super(id, title, badge);
			this.iconRes = iconRes;
			this.showArrow = showArrow;
			this.arrowOpen = arrowOpen;
			this.badge = badge;
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(new Object[]{id, title, selected, badge, iconRes, showArrow, arrowOpen});
		}
	}

	/**
	 * Holds the data for the header row: title is the user name as given, untranslated, and
	 * expanded mirrors whether id 1 is in the open list.
	 */
	static class ProfileItem extends MenuEntry {

		final String profileImageUrl;
		final boolean expanded;
		final String jobText;

		ProfileItem(int id, String name, String profileImageUrl, boolean expanded, String jobText) {
			super(id, 0);
			title = name;
			rawTitle = name;
			badge = 0;
			this.profileImageUrl = profileImageUrl;
			this.expanded = expanded;
			this.jobText = jobText;
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(new Object[]{id, title, selected, badge, profileImageUrl, expanded, jobText});
		}
	}

	/**
	 * showDivider is not final because buildMenuItems may set it after construction. It is left
	 * out of hashCode, so a divider change alone does not mark the row as changed.
	 */
	static class ButtonMenuItem extends MenuEntry {

		final boolean collapsible;
		boolean showDivider;

		public ButtonMenuItem(int id, String title, boolean collapsible, int badge) {
			super(id, title, badge);
			this.collapsible = collapsible;
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(new Object[]{id, title, selected, badge, collapsible});
		}

		public ButtonMenuItem(int id, String title, boolean collapsible, int badge, boolean showDivider) {
			super(id, title, badge);
			this.collapsible = collapsible;
			this.showDivider = showDivider;
		}

	}

	/**
	 * showChangeButton is not in hashCode, so a change to it alone does not mark the row as
	 * changed.
	 */
	static class AcademyItem extends MenuEntry {

		final String academyImageUrl;
		final boolean showChangeButton;

		public AcademyItem(int id, String title, String academyImageUrl, boolean showChangeButton) {
			super(id, title, 0);
			this.academyImageUrl = academyImageUrl;
			this.showChangeButton = showChangeButton;
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(new Object[]{id, title, selected, badge, academyImageUrl});
		}
	}

	/**
	 * bind does nothing here, and subclasses override it for their entry type. Holders are inner
	 * classes, so they read the adapter's user, listener, selectedId and open-section list
	 * directly.
	 */
	class BaseViewHolder<D extends MenuEntry> extends RecyclerView.ViewHolder {

		BaseViewHolder(View itemView) {
			super(itemView);
		}

		void bind(D data) {
		}
	}

	class AcademyViewHolder extends BaseViewHolder<AcademyItem> {

		ImageView academyImage;
		TextView academyName;
		TextView changeText;
		RelativeLayout rootView;

		/**
		 * Styling happens once per holder because it depends only on the user, not on the bound
		 * entry.
		 */
		AcademyViewHolder(View itemView) {
			super(itemView);
			academyImage = itemView.findViewById(ViewIds.academy_image_view);
			rootView = itemView.findViewById(ViewIds.root_view);
			academyName = itemView.findViewById(ViewIds.academy_name_text_view);
			changeText = itemView.findViewById(ViewIds.change_text_view);
			rootView.setBackground(buildRowBackground(user));
			academyName.setTextColor(Color.parseColor(user.getMenuTextColor()));
			changeText.setTextColor(Color.parseColor(user.getMenuTextColor()));
			changeText.setText(PelviriaUtils.translateText(itemView.getContext(), "Change"));
		}

		@Override
		void bind(AcademyItem data) {
			Context context = itemView.getContext();
			academyName.setText(data.title);
			changeText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onChangeAcademy();
				}

			});
			// INVISIBLE keeps the Change text's space, so the row layout does not shift.
			changeText.setVisibility(data.showChangeButton ? View.VISIBLE : View.INVISIBLE);
			// Loads the user's academy image URL and shows the default academy drawable while
			// loading and on error.
			RequestCreator picasso = Picasso.with(context).load(user.getAcademyImageUrl());
			picasso.placeholder(R.drawable.default_academy);
			picasso.error(R.drawable.default_academy);
			picasso.into(academyImage);
		}

	}

	class ButtonViewHolder extends BaseViewHolder<ButtonMenuItem> {

		Button menuButton;
		TextView newBadgeText;
		View divider;

		ButtonViewHolder(View itemView) {
			super(itemView);
			menuButton = itemView.findViewById(ViewIds.button);
			newBadgeText = itemView.findViewById(ViewIds.new_text_view);
			divider = itemView.findViewById(ViewIds.divider);
			// Colors are set once per holder; selection shows through setSelected in bind.
			menuButton.setBackground(buildButtonBackground(user));
			menuButton.setTextColor(buildButtonTextColors(user));
			newBadgeText.setText(translate("new"));
		}

		@Override
		void bind(ButtonMenuItem data) {
			menuButton.setText(data.title);
			// Compares with the adapter's current selectedId rather than data.selected.
			menuButton.setSelected(selectedId == data.id);
			menuButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener receives the untranslated title. selectedId changes without
					// refreshItems, so highlights move only when rows are next bound or refreshed.
					listener.onMenuItemSelected(data.id, data.rawTitle);
					selectedId = data.id;
				}

			});
			// Any nonzero badge shows the translated "new" label.
			newBadgeText.setVisibility(data.badge == 0 ? View.GONE : View.VISIBLE);
			divider.setVisibility(data.showDivider ? View.VISIBLE : View.GONE);
		}

	}

	class ProfileViewHolder extends BaseViewHolder<ProfileItem> {

		RelativeLayout rootView;
		RoundedImageView profileImage;
		TextView nameText;
		TextView jobText;
		ImageView coverImage;
		TextView timezoneText;
		ImageView timezoneIcon;

		ProfileViewHolder(View itemView) {
			super(itemView);
			rootView = itemView.findViewById(ViewIds.background);
			profileImage = itemView.findViewById(ViewIds.profile_image_view);
			nameText = itemView.findViewById(ViewIds.name_text_view);
			jobText = itemView.findViewById(ViewIds.job_text_view);
			coverImage = itemView.findViewById(ViewIds.cover_image_view);
			timezoneText = itemView.findViewById(ViewIds.tv_timezone);
			timezoneIcon = itemView.findViewById(ViewIds.tv_timezone_icon);
			rootView.setBackground(buildRowBackground(user));
			nameText.setTextColor(buildTextColors(user));
			jobText.setTextColor(buildTextColors(user));
			timezoneText.setTextColor(buildTextColors(user));
			timezoneIcon.setImageDrawable(PelviriaUtils.tintDrawableStates(itemView.getContext(), R.drawable.website_globe, buildTextColors(user)));
		}

		@Override
		void bind(ProfileItem data) {
			Context context = itemView.getContext();
			// Picks the open or closed arrow from data.expanded and tints it with the plain menu
			// text color.
			Drawable rightDrawable = PelviriaUtils.tintDrawable(context, data.expanded ? R.drawable.arrow_opened_phone : R.drawable.arrow_closed_phone, Color.parseColor(user.getMenuTextColor()));
			nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightDrawable, null);
			nameText.setText(data.title);
			jobText.setText(data.jobText);
			TimeZone timezone = TimeZone.getDefault();
			// Shows the short standard-time name of the default zone followed by its ID. Because
			// daylight is false, a New York default shows "EST, America/New_York" all year.
			timezoneText.setText(TimeZone.getTimeZone(timezone.getID()).getDisplayName(false, TimeZone.SHORT) + ", " + timezone.getID());

			RequestCreator picasso = Picasso.with(context).load(data.profileImageUrl);
			picasso.placeholder(R.drawable.no_user_image);
			picasso.error(R.drawable.no_user_image);
			// Once Picasso has set the image, the callback replaces it with a rounded copy.
			picasso.into(profileImage, new Callback() {

				@Override
				public void onSuccess() {
					BitmapDrawable drawable = (BitmapDrawable) profileImage.getDrawable();
					Bitmap bitmap = drawable.getBitmap();
					RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(itemView.getResources(), bitmap);
					round.setAntiAlias(true);
					// The radius is half the larger side: a 200x120 bitmap gets radius 100, and a
					// square image becomes a full circle.
					round.setCornerRadius((((float) Math.max(bitmap.getWidth(), bitmap.getHeight())) / 2));
					profileImage.setImageDrawable(round);
				}

				@Override
				public void onError() {
					profileImage.setImageResource(R.drawable.no_user_image);
				}

			});

			rootView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles id 1 in the open-section list. refreshItems then adds or removes the
					// profile children and updates this header's arrow.
					if (data.expanded) {
						selectedIds.remove((Integer) data.id);
					} else {
						selectedIds.add((Integer) data.id);
					}
					refreshItems();
				}

			});
			// The cover is changed only when ranking mode is off and cover images are enabled; an
			// empty URL uses the default cover as background.
			if (!user.isRankingMode() && user.isCoverImageEnabled()) {
				if (TextUtils.isEmpty(user.getCoverImageUrl())) {
					coverImage.setBackgroundResource(R.drawable.default_cover_image);
				} else {
					Picasso.with(context).load(user.getCoverImageUrl()).into(coverImage);
				}
			}
		}

	}

	class IconViewHolder extends BaseViewHolder<IconMenuItem> {

		Button iconButton;
		View bubble;

		IconViewHolder(View itemView) {
			super(itemView);
			iconButton = itemView.findViewById(ViewIds.button);
			bubble = itemView.findViewById(ViewIds.bubble);
			iconButton.setBackground(buildRowBackground(user));
			iconButton.setTextColor(buildTextColors(user));
		}

		@Override
		void bind(IconMenuItem data) {
			Context context = itemView.getContext();
			// The icon uses the same state list as the text, so it follows the pressed and
			// selected colors.
			Drawable leftDrawable = PelviriaUtils.tintDrawableStates(context, data.iconRes, buildTextColors(user));
			ContextCompat.getDrawable(context, data.iconRes);
			Drawable rightDrawable = data.showArrow ? PelviriaUtils.tintDrawable(context, data.arrowOpen ? R.drawable.arrow_opened_phone : R.drawable.arrow_closed_phone, Color.parseColor(user.getMenuTextColor())) : null;
			// Clears left/right compound drawables, so a recycled view keeps only the start/end
			// ones set next.
			iconButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			iconButton.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
			iconButton.setText(data.title);
			iconButton.setSelected(data.selected);
			iconButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Section headers toggle their id in the open-section list; other rows report
					// to the listener and become the selection. Both paths then call refreshItems,
					// so children and highlights update.
					if (data.showArrow) {
						if (selectedIds.contains(data.id)) {
							selectedIds.remove((Integer) data.id);
						} else {
							selectedIds.add((Integer) data.id);
						}
					} else {
						listener.onMenuItemSelected(data.id, data.rawTitle);
						selectedId = data.id;
					}
					refreshItems();
				}

			});
			// Badge 0 hides the bubble but keeps its space; 1 tints it green and any other value
			// red.
			if (data.badge == 0) {
				bubble.setVisibility(View.INVISIBLE);
			} else {
				bubble.setVisibility(View.VISIBLE);
				int colorResId = data.badge == 1 ? R.color.ribbon_green : R.color.red;
				bubble.setBackground(PelviriaUtils.tintDrawable(itemView.getContext(), R.drawable.green_solid_circle, ContextCompat.getColor(itemView.getContext(), colorResId)));
			}
		}

	}

	public class MenuDiffCallback extends DiffUtil.Callback {
		
		private final List<MenuEntry> oldItems;
		private final List<MenuEntry> newItems;
		
		MenuDiffCallback(List<MenuEntry> oldItems, List<MenuEntry> newItems) {
			this.oldItems = oldItems;
			this.newItems = newItems;
		}

		@Override
		public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
			MenuEntry oldItem = oldItems.get(oldItemPosition);
			MenuEntry newItem = newItems.get(newItemPosition);
			// Equal hash codes count as unchanged content, and such a row is not rebound.
			return oldItem.hashCode() == newItem.hashCode();
		}
		
		@Override
		public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
			MenuEntry oldItem = oldItems.get(oldItemPosition);
			MenuEntry newItem = newItems.get(newItemPosition);
			// Rows match by class only, not by id. DiffUtil can pair two different rows of the
			// same class, and areContentsTheSame then decides whether to rebind them.
			return oldItem.getClass() == newItem.getClass();
		}
		
		@Override
		public int getNewListSize() {
			return newItems.size();
		}
		
		@Override
		public int getOldListSize() {
			return oldItems.size();
		}
		
	}

}
