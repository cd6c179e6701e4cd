/*
 * Binds a list of library items to list rows and adds an upload-status row when the listener
 * reports new or processing files. When that row is present it takes position 0, so getCount,
 * getItemViewType and getView shift item indices by one, and all three must read the same listener
 * counts. Each item row keeps a ViewHolder in its tag, and the holder's fields are reset on every
 * bind because rows are recycled. Row taps, tags, favorites, approval, move, delete and menu
 * actions go to ContentActionListener. Ratings come back through onRated once RatingDialog has
 * been set up with this adapter.
 */
package core.pelviria.content_library;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.wall.Activity_Comments;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the RatingDialog callback, so a rating chosen in the dialog updates the matching
 * item in the shared list.
 */
public class ContentLibraryAdapter extends ArrayAdapter<LibraryItem> implements RatingDialog.RatingListener {

    /**
     * Together with clickDone, drives a one-shot programmatic tap on the first item row bound
     * after setClickFlags(true, false).
     */
    private boolean pendingClick = false;
    private boolean clickDone = false;
    /**
     * Checked with String.contains against each tag, so matching is by substring: a selection of
     * "smart" also marks the chip "art" as checked.
     */
    private String selectedTags;
    /**
     * The same list instance handed to ArrayAdapter, so onRated and getView see the same items the
     * superclass counts.
     */
    private List<LibraryItem> items;
    private LayoutInflater inflater;
    private Application_Pelviria app;
    private Activity activity;
    /**
     * Self reference used inside anonymous listeners, where "this" would mean the listener rather
     * than the adapter.
     */
    private ContentLibraryAdapter adapter;
    private ContentActionListener listener;
    /**
     * When true, the row hides tags, rating and comment buttons, favorites and the more menu.
     */
    private boolean readOnly;
    /**
     * Read once in the constructor from the current academy and passed to onMoreClicked, so a
     * later change to that setting does not reach an existing adapter.
     */
    private boolean canManage;

    public ContentLibraryAdapter(Activity activity, int resource, List<LibraryItem> items, boolean readOnly,
            ContentActionListener listener) {
        super(activity, resource, items);

        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.app = (Application_Pelviria) activity.getApplication();
        this.listener = listener;
        this.adapter = this;
        this.canManage = !app.getCurrentAcademy().isManagementRestricted();
        this.readOnly = readOnly;
    }

    /**
     * Looks up every child view once per inflated row. The root click handler reads the holder
     * back from the root's tag, which getView sets on each bind, so after recycling the tap
     * reports the position currently bound, not the position at inflation.
     */
    private ViewHolder createViewHolder(View row) {
        ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) row.findViewById(ViewIds.image);
        holder.title = (TextView) row.findViewById(ViewIds.title);
        holder.root = row.findViewById(ViewIds.relative_root);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelviriaUtils.logMessage("first target pressed");
                if (listener != null) {
                    // Reports the items index: getView has already removed the status-row offset
                    // before storing holder.position.
                    listener.onItemClicked(((ViewHolder) v.getTag()).position);
                }
            }
        });

        holder.menuArrow = (ImageView) row.findViewById(ViewIds.menu_arrow);
        // Initial visibility only; getView overrides it on every bind when the adapter is not
        // read-only.
        holder.menuArrow.setVisibility(listener == null || readOnly ? View.INVISIBLE : View.VISIBLE);
        holder.moreTarget = row.findViewById(ViewIds.more_target);
        holder.line = row.findViewById(ViewIds.line);
        holder.creator = (TextView) row.findViewById(ViewIds.creator);
        holder.description = (TextView) row.findViewById(ViewIds.description);
        holder.categoryContainer = (RelativeLayout) row.findViewById(ViewIds.category_container);
        ImageView calendarIcon = (ImageView) row.findViewById(ViewIds.calendar_icon);
        holder.details = (LinearLayout) row.findViewById(ViewIds.details_linear);
        holder.categoryName = (TextView) row.findViewById(ViewIds.category_name);
        holder.typeIcon = (ImageView) row.findViewById(ViewIds.type_icon);
        holder.typeName = (TextView) row.findViewById(ViewIds.type_name);
        holder.timeIcon = (ImageView) row.findViewById(ViewIds.time_icon);
        holder.time = (TextView) row.findViewById(ViewIds.time);
        holder.size = (TextView) row.findViewById(ViewIds.size);
        holder.views = (TextView) row.findViewById(ViewIds.views);
        holder.viewsIcon = (ImageView) row.findViewById(ViewIds.views_icon);
        holder.progress = (ProgressBar) row.findViewById(ViewIds.progress);
        holder.rateLayout = (RelativeLayout) row.findViewById(ViewIds.rate_relative);
        holder.commentLayout = (RelativeLayout) row.findViewById(ViewIds.comment_relative);
        holder.rateText = (TextView) row.findViewById(ViewIds.rate_text);
        // The rate label never changes per item, so it is set once here instead of on every bind.
        holder.rateText.setTypeface(PelviriaUtils.typeface);
        holder.rateText.setText(PelviriaUtils.translateSafe("Rate"));
        holder.commentText = (TextView) row.findViewById(ViewIds.comment_text);
        holder.commentText.setTypeface(PelviriaUtils.typeface);
        holder.buttons = (LinearLayout) row.findViewById(ViewIds.buttons_linear);
        holder.starsLayout = (RelativeLayout) row.findViewById(ViewIds.stars_relative);
        holder.favoriteIcon = (ImageView) row.findViewById(ViewIds.favorite_icon);
        holder.favoriteLayout = (RelativeLayout) row.findViewById(ViewIds.favorite_relative);
        holder.pendingButtons = (LinearLayout) row.findViewById(ViewIds.buttons_pending);
        holder.approveLayout = (RelativeLayout) row.findViewById(ViewIds.approve_relative);
        holder.approveText = (TextView) row.findViewById(ViewIds.approve_text);
        holder.rejectLayout = (RelativeLayout) row.findViewById(ViewIds.reject_relative);
        holder.rejectText = (TextView) row.findViewById(ViewIds.reject_text);
        holder.deletedButtons = (LinearLayout) row.findViewById(ViewIds.buttons_deleted);
        holder.moveLayout = (RelativeLayout) row.findViewById(ViewIds.move_relative);
        holder.moveText = (TextView) row.findViewById(ViewIds.move_text);
        holder.deleteLayout = (RelativeLayout) row.findViewById(ViewIds.delete_relative);
        holder.deleteText = (TextView) row.findViewById(ViewIds.delete_text);
        holder.secondLine = row.findViewById(ViewIds.line2);
        holder.itemUsageLayout = (LinearLayout) row.findViewById(ViewIds.details_item_usage);
        holder.itemUsage = (TextView) row.findViewById(ViewIds.item_usage);
        holder.itemUsageIcon = (ImageView) row.findViewById(ViewIds.item_usage_icon);
        holder.itemUsageSeparator = row.findViewById(ViewIds.details_item_usage_separator);
        holder.tagsChips = (ChipGroup) row.findViewById(ViewIds.tags_chip_group);

        return holder;
    }

    /**
     * Splits seconds into hours, minutes and seconds and pads only the seconds part. For example,
     * 3725 gives hours 1, rest 125, minutes 2, seconds 5, and the result "1:2:05". The value 65
     * gives "1:05".
     */
    private String formatDuration(int seconds) {
        int hours = seconds / 60 / 60;
        int rest = seconds - hours * 60 * 60;
        int minutes = rest / 60;
        seconds = rest - minutes * 60;
        String result = "";

        if (hours > 0) {
            result += hours + ":";
        }

        if (seconds < 10) {
            result += minutes + ":0" + seconds;
        } else {
            result += minutes + ":" + seconds;
        }

        return result;
    }

    @Override
    public void onRated(int id, double rating) {
        for (LibraryItem item : items) {
            if (item.getId() == id) {
                item.setRating(rating);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Arms or clears the one-shot auto-click that getView performs on the next item row it binds.
     */
    public void setClickFlags(boolean pendingClick, boolean clickDone) {
        this.pendingClick = pendingClick;
        this.clickDone = clickDone;
    }

    @Override
    public int getCount() {
        if (listener == null) {
            return items == null ? 0 : items.size();
        } else {
            if (items.size() == 0) {
                if (listener.getNewFileCount() > 0 || listener.getProcessingCount() > 0) {
                    return 1;
                }
            } else if (listener.getNewFileCount() > 0 || listener.getProcessingCount() > 0) {
                return items.size() + 1;
            }
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (listener == null) {
            return 0;
        }
        if (position == 0) {
            if (listener.getNewFileCount() > 0 || listener.getProcessingCount() > 0) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // The counts are read once here. They must still match what getCount and getItemViewType
        // saw, otherwise the position shift below would be out of step.
        final int newFiles = listener == null ? 0 : listener.getNewFileCount(), processing =
                listener == null ? 0 : listener.getProcessingCount();
        View fileStatsView = null;
        switch (getItemViewType(position)) {
        // The status row ignores the recycled view and is inflated fresh on each call.
        case 1:
            // One of three layouts is chosen by which counts are positive. For example, newFiles 2
            // and processing 0 selects library_upload_status_2 with "2" in the process field.
            if (newFiles > 0 && processing > 0) {
                fileStatsView = inflater.inflate(R.layout.library_upload_status, null);

                ((TextView) fileStatsView.findViewById(ViewIds.process)).setText(Integer.toString(processing));
                ((TextView) fileStatsView.findViewById(ViewIds.save)).setText(Integer.toString(newFiles));

                TextView dateRemainTv = (TextView) fileStatsView.findViewById(ViewIds.bottom_black);
                dateRemainTv.setTypeface(PelviriaUtils.typeface);
                dateRemainTv.setText(PelviriaUtils.translateSafe("new file(s) are"));

                TextView remainTv = (TextView) fileStatsView.findViewById(ViewIds.top_black);
                remainTv.setTypeface(PelviriaUtils.typeface);
                remainTv.setText(PelviriaUtils.translateSafe("file(s) are in"));

                TextView proffessionalTv = (TextView) fileStatsView.findViewById(ViewIds.top_blue);
                proffessionalTv.setTypeface(PelviriaUtils.typeface);
                proffessionalTv.setText(PelviriaUtils.translateSafe("process mode"));

                TextView loadTv = (TextView) fileStatsView.findViewById(ViewIds.bottom_green);
                loadTv.setTypeface(PelviriaUtils.typeface);
                loadTv.setText(PelviriaUtils.translateSafe("ready"));
            } else if (newFiles > 0) {
                fileStatsView = inflater.inflate(R.layout.library_upload_status_2, null);
                ((TextView) fileStatsView.findViewById(ViewIds.process)).setText(Integer.toString(newFiles));

                TextView loadTv = (TextView) fileStatsView.findViewById(ViewIds.bottom_black);
                loadTv.setTypeface(PelviriaUtils.typeface);
                loadTv.setText(PelviriaUtils.translateSafe("new file(s) are"));

                TextView dateRemainTv = (TextView) fileStatsView.findViewById(ViewIds.bottom_green);
                dateRemainTv.setTypeface(PelviriaUtils.typeface);
                dateRemainTv.setText(PelviriaUtils.translateSafe("ready"));
            } else if (processing > 0) {
                fileStatsView = inflater.inflate(R.layout.library_upload_status_3, null);
                ((TextView) fileStatsView.findViewById(ViewIds.process)).setText(Integer.toString(processing));

                TextView loadTv = (TextView) fileStatsView.findViewById(ViewIds.bottom_black);
                loadTv.setTypeface(PelviriaUtils.typeface);
                loadTv.setText(PelviriaUtils.translateSafe("new file(s) are in"));

                TextView dateRemainTv = (TextView) fileStatsView.findViewById(ViewIds.bottom_green);
                dateRemainTv.setTypeface(PelviriaUtils.typeface);
                dateRemainTv.setText(PelviriaUtils.translateSafe("process mode"));
            }
            // Type 1 is returned only when one count is positive, so with unchanged counts one of
            // the three branches above has set fileStatsView.
            fileStatsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUploadStatusClick();
                    }
                }
            });
            return fileStatsView;

        default:
            // Removes the status-row offset so that position indexes items. For example, with
            // pending uploads, list position 1 maps to items.get(0).
            if (newFiles > 0 || processing > 0) {
                position--;
            }

            // Inflates and builds a holder only when there is no row to recycle. The holder stays
            // in the row's tag for later binds.
            if (row == null) {
                row=inflater.inflate(R.layout.content_cell,null);
                row.setTag(createViewHolder(row));
            }

            ViewHolder holder = (ViewHolder) row.getTag();
            // Refreshed on every bind so that the root click handler reports the index of the item
            // now shown.
            holder.position = position;

            final LibraryItem item = items.get(position);
            // The placeholder is shown until Picasso delivers the item image.
            com.squareup.picasso.RequestCreator pc = com.squareup.picasso.Picasso.with(activity).load(item.getImage());
            pc.placeholder(R.drawable.library_default_image);
            pc.into(holder.image);

            holder.title.setText(item.getTitle());

            // An empty or null description hides the field instead of leaving an empty block in
            // the row.
            if (TextUtils.isEmpty(item.getDescription())) {
                holder.description.setVisibility(View.GONE);
            } else {           
                holder.description.setVisibility(View.VISIBLE);
                PelviriaUtils.setLinkedHtml(holder.description, item.getDescription());
            }

            // The creator is shown only for a positive user id. The else branch clears text that a
            // recycled row may still hold.
            if (item.getUserId() > 0) {
                String name = item.getUserFirstname() + " " + item.getUserLastname();
                name = PelviriaUtils.translateSafe("by") + " " + name;
                holder.creator.setText(name);
            } else {
                holder.creator.setText("");
            }

            // Falls back to "(Uncategorized)" when the built label is blank even though categories
            // exist.
            if (item.getCategories() != null && item.getCategories().size() > 0) {
                holder.categoryContainer.setVisibility(View.VISIBLE);
                holder.categoryName.setText(item.buildCategoryLabel(getContext()));
                if (item.buildCategoryLabel(getContext()).trim().equals("")) {
                    holder.categoryName.setText("(" + PelviriaUtils.translateSafe("Uncategorized") + ")");
                }
            } else {
                holder.categoryContainer.setVisibility(View.GONE);
            }

            PelviriaUtils.logMessage(
                    "provider:" + item.getThumbnail() + ",viewClass:" + item.getViewClass() + ",providerCode:" + item
                            .getProviderCode() + ",viewTarget:" + item.getDisplayType() 
                            + ",sprites:" + item.getTypeLabel() + ",fileExtension:" + item.getFileExtension());

            if (item.getFileSize() != null) {
                holder.size.setVisibility(View.VISIBLE);
                holder.size.setText(item.getFileSize());
            } else {
                holder.size.setVisibility(View.GONE);
            }

            // For pinned items the views field shows the item's position number, not a view count.
            if (item.isPinned()) {
                holder.viewsIcon.setVisibility(View.VISIBLE);
                holder.views.setVisibility(View.VISIBLE);
                holder.views.setText(String.valueOf(item.getPosition()));
            } else {
                holder.viewsIcon.setVisibility(View.GONE);
                holder.views.setVisibility(View.GONE);
            }

            // The details block is chosen in priority order: icon URL, then file extension, then
            // locked state, otherwise hidden. A zip extension shows the type name without an icon.
            if (item.getIconUrl() != null) {
                holder.details.setVisibility(View.VISIBLE);
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeName.setVisibility(View.VISIBLE);
                com.squareup.picasso.Picasso.with(activity).load(item.getIconUrl()).into(holder.typeIcon);
                holder.typeName.setText(item.getThumbnail());
            } else if (item.getFileExtension() != null) {
                holder.details.setVisibility(View.VISIBLE);
                holder.typeName.setVisibility(View.VISIBLE);
                if (item.getFileExtension().equalsIgnoreCase("zip")) {
                    holder.typeIcon.setVisibility(View.GONE);
                } else {
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(item.getIconResource());
                }
                holder.typeName.setText(item.getFileExtension().toUpperCase());
            } else if(item.isLocked()){
                holder.details.setVisibility(View.VISIBLE);
                holder.typeIcon.setVisibility(View.GONE);
                holder.typeName.setVisibility(View.GONE);
                holder.size.setVisibility(View.GONE);
                holder.timeIcon.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
            } else {
                holder.details.setVisibility(View.GONE);
            }

            // Chips are rebuilt on every bind, and removeAllViews drops the chips a recycled row
            // still holds.
            ArrayList<String> existingTags = item.getTags();
            if(!readOnly && !existingTags.isEmpty()) {
                holder.tagsChips.removeAllViews();
                holder.tagsChips.setVisibility(View.VISIBLE);
                for (String tag : existingTags) {
                    Chip newChip = (Chip) inflater.inflate(R.layout.single_chip_layout, holder.tagsChips, false);
                    newChip.setChipIcon(null);
                    newChip.setCheckedIcon(null);
                    newChip.setCheckable(true);
                    newChip.setText(tag);

                    // Maintain selections if tags are loaded again
                    if (selectedTags.contains(tag)) {
                        newChip.setChecked(true);
                        newChip.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white));
                    }

                    newChip.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                        // Checking a chip sends its text, and unchecking sends an empty string,
                        // which the listener receives as a cleared selection.
                        listener.onTagToggled(isChecked ? compoundButton.getText().toString() : "");
                    });

                    holder.tagsChips.addView(newChip);
                }
            } else {
                holder.tagsChips.setVisibility(View.GONE);
            }

            // Stars appear only for locked items when the academy ratings setting is positive. The
            // rating is scaled by 20, so a rating of 4.5 sets progress 90.
            if (item.isLocked() && app.getCurrentAcademy().getRatingsSetting() > 0) {
                holder.starsLayout.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setProgress((int) (item.getRating() * 20.0));
            } else {
                holder.starsLayout.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);
            }

            // The comment and rate buttons need the same condition as the stars, and they also
            // require the adapter not to be read-only.
            if (!readOnly && (item.isLocked() && app.getCurrentAcademy().getRatingsSetting() > 0)) {
                holder.buttons.setVisibility(View.VISIBLE);
                holder.secondLine.setVisibility(View.VISIBLE);
                // Appends the child count only when it is non-zero. For example, 3 children give
                // "Comment (3)".
                holder.commentText.setText(
                        PelviriaUtils.translateSafe("Comment")
                                + (item.getChildCount() == 0 ? "" : " (" + item.getChildCount() + ")"));

                // The item goes into the tag so the click handler reads whatever item is bound
                // when the tap happens.
                holder.commentLayout.setTag(item);
                holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LibraryItem libItem = (LibraryItem) v.getTag();
                        Intent comments = new Intent(getContext(), Activity_Comments.class);
                        comments.putExtra("fromElement", true);
                        comments.putExtra("comments", libItem.getChildren());
                        comments.putExtra("elementId", libItem.getId());
                        // Opens the comments screen for a result with request code 5, which
                        // returns to the hosting activity.
                        activity.startActivityForResult(comments, 5);
                    }
                });

                // The item id goes into the tag. The dialog is given this adapter, so its result
                // arrives in onRated, which looks the item up by that id.
                holder.rateLayout.setTag(item.getId());
                holder.rateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RatingDialog dialog = new RatingDialog(getContext());
                        dialog.setup(adapter, (Integer) v.getTag());
                        dialog.show();
                    }
                });
            } else {
                holder.buttons.setVisibility(View.GONE);
                holder.secondLine.setVisibility(View.GONE);
            }

            // A positive duration shows the formatted time, otherwise the time views are hidden.
            // This runs after the details branch and can override it.
            if (item.getDuration() > 0) {
                holder.timeIcon.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(formatDuration(item.getDuration()));
            } else {
                holder.timeIcon.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
            }

            // Stores the shifted items index, which the more-button handler passes to items.get.
            holder.moreTarget.setTag(position);
            // Lets the root click handler from createViewHolder find this holder and its current
            // position.
            holder.root.setTag(holder);

            // Only shared items show the heart, red outline when starred and gray otherwise.
            // INVISIBLE keeps the layout space so rows stay aligned.
            if (!readOnly && item.isShared()) {
                holder.favoriteLayout.setVisibility(View.VISIBLE);
                holder.favoriteIcon.setBackground(
                        androidx.core.content.ContextCompat.getDrawable(activity, item.isStarred() ? R.drawable.heart_red_outline
                                : R.drawable.heart_gray_outline));
            } else {            	
                holder.favoriteLayout.setVisibility(View.INVISIBLE);
            }
            // The handler is bound even while the heart is invisible. It captures the item bound
            // in this call.
            holder.favoriteLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onFavoriteToggled(item);
                }
            });

            // First pass at visibility. When not read-only, the block below replaces it based only
            // on the read and draft flags.
            holder.moreTarget.setVisibility(listener == null || readOnly || item.isRead() || item.isDraft() ? View.INVISIBLE :
                    View.VISIBLE);
            holder.moreTarget.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the management permission computed in the constructor together
                        // with the item at the stored index.
                        listener.onMoreClicked(canManage, items.get((Integer) v.getTag()));
                    }
                }
            });

            // Read and draft items hide the menu because they show their own action buttons
            // further down.
            if (!readOnly) {
                if (item.isRead() || item.isDraft()) {
                    holder.moreTarget.setVisibility(View.INVISIBLE);
                    holder.menuArrow.setVisibility(View.INVISIBLE);
                } else {
                    holder.moreTarget.setVisibility(View.VISIBLE);
                    holder.menuArrow.setVisibility(View.VISIBLE);
                }
            }
            
            // Picks the usage icon and text from the two course flags: supplemental only, lecture
            // only, or both combined.
            if (item.isCourseLecture() || item.isCourseSupplemental()) {
                holder.itemUsageLayout.setVisibility(View.VISIBLE);
                holder.itemUsageSeparator.setVisibility(View.VISIBLE);
    
                if (item.isCourseSupplemental() && !item.isCourseLecture()) {
                    holder.itemUsageIcon.setImageDrawable(
                            androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.folder_icon_copy_3));
                    holder.itemUsage.setText(PelviriaUtils.translateSafe("Part of course as supplemental material"));
                } else if (item.isCourseLecture() && !item.isCourseSupplemental()) {
                    holder.itemUsageIcon.setImageDrawable(androidx.core.content.ContextCompat
                            .getDrawable(activity, R.drawable.lecture_curriculum_icon_phone));
                    holder.itemUsage.setText(PelviriaUtils.translateSafe("Part of course as lecture"));
                } else {
                    holder.itemUsageIcon.setImageDrawable(
                            androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.folder_icon_copy_3));
                    holder.itemUsage.setText(PelviriaUtils.translateSafe("Part of course as lecture") + " & " + PelviriaUtils
                            .translateSafe("supplemental material"));
                }
    
            } else {
                holder.itemUsageLayout.setVisibility(View.GONE);
                holder.itemUsageSeparator.setVisibility(View.GONE);
            }

            // For brand index 6 the category, details and first divider are hidden regardless of
            // the choices made above.
            if (PelviriaUtils.getBrandIndex(app) == 6) {
                holder.categoryContainer.setVisibility(View.GONE);
                holder.details.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }

            // Reset to GONE before the check so that a recycled row from a read item does not keep
            // its approval buttons.
            holder.pendingButtons.setVisibility(View.GONE);
            if(item.isRead()) {
                holder.pendingButtons.setVisibility(View.VISIBLE);
                holder.approveText.setText(PelviriaUtils.translateSafe("Approve"));
                holder.rejectText.setText(PelviriaUtils.translateSafe("Reject & Delete"));
            }

            // Same reset-then-show pattern for the draft-only move and delete buttons.
            holder.deletedButtons.setVisibility(View.GONE);
            if(item.isDraft()) {
                holder.deletedButtons.setVisibility(View.VISIBLE);
                holder.moveText.setText(PelviriaUtils.translateSafe("Move to Category"));
                holder.deleteText.setText(PelviriaUtils.translateSafe("Delete Permanently"));
            }

            // These four handlers are rebound on every call so that they capture the item now
            // shown, not the one a recycled row held before.
            holder.approveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onApprovalChanged(item, true);
                }
            });

            holder.rejectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onApprovalChanged(item, false);
                }
            });

            holder.moveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoveRequested(item);
                }
            });

            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteRequested(item);
                }
            });

            // Fires at most once after setClickFlags(true, false). It hits the first item row
            // bound afterwards and goes through the root handler to onItemClicked.
            if(pendingClick && !clickDone) {
                clickDone = true;
                holder.root.performClick();
            }
            return row;
        }
    }

    /**
     * Sets the string that chips are checked against with contains when tags are rebuilt.
     */
    public void setSelectedTag(String s) {
        this.selectedTags = s;
    }

    /**
     * Caches a row's child views and its current items index, so a bind does no view lookups.
     */
    protected class ViewHolder {
        int position;
        ImageView image, menuArrow, typeIcon, timeIcon, viewsIcon, itemUsageIcon, favoriteIcon;
        TextView title, creator, description, categoryName, typeName, time, size, views, itemUsage, rateText,
                commentText, approveText, rejectText, moveText, deleteText;
        ProgressBar progress;
        RelativeLayout commentLayout, approveLayout, categoryContainer, rejectLayout, starsLayout, rateLayout,
                moveLayout, deleteLayout, favoriteLayout;
        LinearLayout itemUsageLayout, details, buttons, pendingButtons, deletedButtons;
        View root, moreTarget, line, itemUsageSeparator, secondLine;
        ChipGroup tagsChips;        
    }

    /**
     * Receives row actions and supplies the upload counts that decide whether the status row
     * exists.
     */
    public interface ContentActionListener {

        /**
         * Counts from this method and the next are read in getCount, getItemViewType and getView.
         * A positive value from either adds the status row at position 0.
         */
        int getNewFileCount();

        int getProcessingCount();

        void onUploadStatusClick();

        /**
         * managePass receives the adapter's canManage value.
         */
        void onMoreClicked(boolean managePass, LibraryItem item);

        /**
         * The position is an items index, already adjusted for the status row.
         */
        void onItemClicked(int position);

        /**
         * Receives the chip text when a chip is checked, or an empty string when it is unchecked.
         */
        void onTagToggled(String tag);

        void onFavoriteToggled(LibraryItem item);

        void onApprovalChanged(LibraryItem item, boolean approved);

        void onMoveRequested(LibraryItem item);

        void onDeleteRequested(LibraryItem item);
    }
}
