/*
 * Bottom sheet of actions for one library item. newInstance stores the item, listener and
 * visibility flags in fields. onCreateView inflates menu_dialog and calls bindViews, which finds
 * the rows and applies the save, share and move flags. onCreateView then labels each row with
 * translated text and applies the remaining flags in order, so a later step can override an
 * earlier one. Each wired row hands its option string and the item to the OptionSelectedListener,
 * and rows no flag touches keep the layout's visibility.
 */
package core.pelviria.content_library;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

/**
 * Clicking a row does not dismiss the sheet here; closing it after a choice is left to the
 * listener or the user.
 */
public class ContentOptionsSheet extends BottomSheetDialogFragment {
    
    /**
     * Flags from newInstance that decide which rows appear. Move and copy are combined with
     * canEdit in onCreateView rather than used alone.
     */
    private boolean showMoveCategory;
    private boolean showDownload;
    private boolean canEdit;
    private boolean showShare;
    private boolean showShareAdvanced;
    private boolean showSave;
    private boolean showCopyCategory;
    private boolean showExpirationDate;
    private boolean showRateComment;
    private boolean showFavorite;
    /**
     * Passed back with every selected option, and read for the comment count and the favorite
     * icon.
     */
    private LibraryItem item;
    /**
     * Read at click time by each row's handler, so a null listener turns every click into a logged
     * no-op.
     */
    private OptionSelectedListener listener;

    /**
     * Row views found by bindViews; usable only after onCreateView has inflated menu_dialog.
     */
    private TextView favoriteName;
    private ImageView favoriteIcon;
    private RelativeLayout favoriteLayout;
    private TextView rateName;
    private RelativeLayout rateLayout;
    private TextView commentName;
    private RelativeLayout commentLayout;
    private TextView descriptionName;
    private RelativeLayout descriptionLayout;
    private TextView editName;
    private RelativeLayout editLayout;
    private TextView expirationDateName;
    private RelativeLayout expirationDateLayout;
    private TextView deleteName;
    private RelativeLayout deleteLayout;
    private TextView shareName;
    private RelativeLayout shareLayout;
    private TextView moveCategoryName;
    private RelativeLayout moveCategoryLayout;
    private TextView copyCategoryName;
    private RelativeLayout copyCategoryLayout;
    private TextView permanentName;
    private RelativeLayout permanentLayout;
    private TextView historyName;
    private RelativeLayout historyLayout;
    private TextView downloadName;
    private RelativeLayout downloadLayout;
    private TextView saveName;
    private RelativeLayout saveLayout;

    /**
     * Receives the option picked in the sheet.
     */
    public interface OptionSelectedListener {
        /**
         * option is one of the strings wired in onCreateView, such as "edit", "share_advanced" or
         * "expiration_date". Most of them match the cases of ContentActions.handleAction.
         */
        void onOptionSelected(String option, LibraryItem item);
    }

    /**
     * Finds every row by its ViewIds id and sets visibility for save, share and move only;
     * onCreateView sets the rest and may hide move again. Must run after the flags are assigned.
     */
    private void bindViews(View view) {
        favoriteName = (TextView) view.findViewById(ViewIds.favorite_name);
        favoriteIcon = (ImageView) view.findViewById(ViewIds.favorite_icon);
        favoriteLayout = (RelativeLayout) view.findViewById(ViewIds.favorite);
        rateName = (TextView) view.findViewById(ViewIds.rate_name);
        rateLayout = (RelativeLayout) view.findViewById(ViewIds.rate);
        commentName = (TextView) view.findViewById(ViewIds.comment_name);
        commentLayout = (RelativeLayout) view.findViewById(ViewIds.comment);
        descriptionName = (TextView) view.findViewById(ViewIds.description_name);
        ImageView descriptionIcon = (ImageView) view.findViewById(ViewIds.description_icon);
        descriptionLayout = (RelativeLayout) view.findViewById(ViewIds.description);
        saveName = (TextView) view.findViewById(ViewIds.save_name);
        ImageView saveIcon = (ImageView) view.findViewById(ViewIds.save_icon);
        saveLayout = (RelativeLayout) view.findViewById(ViewIds.save);
        // Save is shown only when showSave is true; nothing later changes it.
        saveLayout.setVisibility(showSave? View.VISIBLE: View.GONE);
        permanentName = (TextView) view.findViewById(ViewIds.permanent_name);
        ImageView permanentIcon = (ImageView) view.findViewById(ViewIds.permanent_icon);
        permanentLayout = (RelativeLayout) view.findViewById(ViewIds.permanent);
        historyName = (TextView) view.findViewById(ViewIds.history_name);
        ImageView historyIcon = (ImageView) view.findViewById(ViewIds.history_icon);
        historyLayout = (RelativeLayout) view.findViewById(ViewIds.history);
        expirationDateName = (TextView) view.findViewById(ViewIds.expiration_date_name);
        expirationDateLayout = (RelativeLayout) view.findViewById(ViewIds.expiration_date);
        downloadName = (TextView) view.findViewById(ViewIds.download_name);
        ImageView downloadIcon = (ImageView) view.findViewById(ViewIds.download_icon);
        downloadLayout = (RelativeLayout) view.findViewById(ViewIds.download);
        editName = (TextView) view.findViewById(ViewIds.edit_name);
        ImageView editIcon = (ImageView) view.findViewById(ViewIds.edit_icon);
        editLayout = (RelativeLayout) view.findViewById(ViewIds.edit);
        deleteName = (TextView) view.findViewById(ViewIds.delete_name);
        ImageView deleteIcon = (ImageView) view.findViewById(ViewIds.delete_icon);
        deleteLayout = (RelativeLayout) view.findViewById(ViewIds.delete);
        shareName = (TextView) view.findViewById(ViewIds.share_name);
        ImageView shareIcon = (ImageView) view.findViewById(ViewIds.share_icon);
        shareLayout = (RelativeLayout) view.findViewById(ViewIds.share);
        // Overwritten by the next line, which shows the share row when either showShare or
        // showShareAdvanced is set.
        if (showShareAdvanced) {
            shareLayout.setVisibility(View.VISIBLE);
        }
        // Either share flag shows the row. Which option it reports is chosen in onCreateView.
        shareLayout.setVisibility(showShare || showShareAdvanced? View.VISIBLE: View.GONE);

        moveCategoryName = (TextView) view.findViewById(ViewIds.move_category_name);
        ImageView moveCategoryIcon = (ImageView) view.findViewById(ViewIds.move_category_icon);
        moveCategoryLayout = (RelativeLayout) view.findViewById(ViewIds.move_category);
        // Hidden again in onCreateView when canEdit is false, so move appears only when both
        // showMoveCategory and canEdit are true.
        if (showMoveCategory) {
            moveCategoryLayout.setVisibility(View.VISIBLE);
        } else {
            moveCategoryLayout.setVisibility(View.GONE);
        }
        copyCategoryName = (TextView) view.findViewById(ViewIds.copy_category_name);
        ImageView copyCategoryIcon = (ImageView) view.findViewById(ViewIds.copy_category_icon);
        copyCategoryLayout = (RelativeLayout) view.findViewById(ViewIds.copy_category);
    }

    /**
     * creates the onClick event listener for option layouts
     */
    private View.OnClickListener optionClickListener(final String option) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelviriaUtils.logMessage("click pressed");
                if (listener != null) {
                    listener.onOptionSelected(option, item);
                } else if (listener == null) {
                    PelviriaUtils.logMessage("null listener");
                } else if (!(listener instanceof OptionSelectedListener)) {
                    PelviriaUtils.logMessage("listener is not OnOptionSelectedListener");
                }
            }
        };
    }


    /**
     * Its state is held in fields rather than arguments, so if the system recreates the fragment,
     * the listener and item become null and every flag reverts to false; onCreate then closes it.
     */
    public static ContentOptionsSheet newInstance(final OptionSelectedListener listener,
                                                  final LibraryItem item,
                                                  final boolean showMoveCategory,
                                                  final boolean showDownload,
                                                  final boolean canEdit,
                                                  final boolean showShare,
                                                  final boolean showShareAdvanced,
                                                  final boolean showSave,
                                                  final boolean showCopyCategory,
                                                  final boolean showRateComment,
                                                  final boolean showFavorite,
                                                  final boolean showExpirationDate) {
        ContentOptionsSheet fragment = new ContentOptionsSheet();
        fragment.listener = listener;
        fragment.item = item;
        fragment.showMoveCategory = showMoveCategory;
        fragment.showDownload = showDownload;
        fragment.showSave = showSave;
        fragment.canEdit = canEdit;
        fragment.showShare = showShare;
        fragment.showShareAdvanced = showShareAdvanced;
        fragment.showCopyCategory = showCopyCategory;
        fragment.showRateComment = showRateComment;
        fragment.showFavorite = showFavorite;
        fragment.showExpirationDate = showExpirationDate;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system, the sheet has no listener to act on its rows; the item's options
        // open it again.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the sheet's dialog hosts the returned view.
        View view = inflater.inflate(R.layout.menu_dialog, container, false);

        bindViews(view);

        favoriteName.setTypeface(PelviriaUtils.typeface);
        favoriteName.setText(PelviriaUtils.translateSafe("Favorite"));
        rateName.setTypeface(PelviriaUtils.typeface);
        rateName.setText(PelviriaUtils.translateSafe("Rate"));
        commentName.setTypeface(PelviriaUtils.typeface);
        // Appends the child count when there is one, so 3 children give "Comment (3)". A null item
        // or a zero count gives plain "Comment".
        commentName.setText(PelviriaUtils.translateSafe("Comment") + (item == null || item.getChildCount() == 0 ? "" : " (" + item.getChildCount() + ")"));
        descriptionName.setTypeface(PelviriaUtils.typeface);
        descriptionName.setText(PelviriaUtils.translateSafe("Description"));
        permanentName.setTypeface(PelviriaUtils.typeface);
        permanentName.setText(PelviriaUtils.translateSafe("Private Share Link"));
        historyName.setTypeface(PelviriaUtils.typeface);
        historyName.setText(PelviriaUtils.translateSafe("History"));
        expirationDateName.setTypeface(PelviriaUtils.typeface);
        expirationDateName.setText(PelviriaUtils.translateSafe("Edit Expiration Date"));
        editName.setTypeface(PelviriaUtils.typeface);
        editName.setText(PelviriaUtils.translateSafe("Edit"));
        deleteName.setTypeface(PelviriaUtils.typeface);
        deleteName.setText(PelviriaUtils.translateSafe("Delete"));
        shareName.setTypeface(PelviriaUtils.typeface);
        shareName.setText(PelviriaUtils.translateSafe("Share"));
        moveCategoryName.setTypeface(PelviriaUtils.typeface);
        moveCategoryName.setText(PelviriaUtils.translateSafe("Move to category"));
        copyCategoryName.setTypeface(PelviriaUtils.typeface);
        copyCategoryName.setText(PelviriaUtils.translateSafe("Copy to category"));
        downloadName.setTypeface(PelviriaUtils.typeface);
        downloadName.setText(PelviriaUtils.translateSafe("Download"));
        saveName.setText(PelviriaUtils.translateSafe("Save in personal library"));
        saveName.setTypeface(PelviriaUtils.typeface);
        // Description and permanent-link rows are wired and never hidden here, so they show
        // whenever the layout shows them.
        downloadLayout.setOnClickListener(optionClickListener("download"));
        descriptionLayout.setOnClickListener(optionClickListener("description"));
        permanentLayout.setOnClickListener(optionClickListener("permanent"));
        historyLayout.setOnClickListener(optionClickListener("history"));
        editLayout.setOnClickListener(optionClickListener("edit"));
        deleteLayout.setOnClickListener(optionClickListener("delete"));
        saveLayout.setOnClickListener(optionClickListener("save"));
        // share_advanced wins when both share flags are set. With neither, the row gets no click
        // handler, but bindViews has already hidden it.
        if (showShareAdvanced) {
            shareLayout.setOnClickListener(optionClickListener("share_advanced"));
        } else if (showShare) {
            shareLayout.setOnClickListener(optionClickListener("share"));
        }
        moveCategoryLayout.setOnClickListener(optionClickListener("move_to_category"));
        copyCategoryLayout.setOnClickListener(optionClickListener("copy_to_category"));
        // Shown here first, then hidden below when canEdit or showCopyCategory is false, so copy
        // appears only when both are true.
        copyCategoryLayout.setVisibility(View.VISIBLE);

        // Hides the editing rows for users who cannot edit. The expiration row hidden here is set
        // again by the next step.
        if (!canEdit) {
            editLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            copyCategoryLayout.setVisibility(View.GONE);
            moveCategoryLayout.setVisibility(View.GONE);
            expirationDateLayout.setVisibility(View.GONE);
        }

        // Expiration follows showExpirationDate alone. Example: canEdit false with
        // showExpirationDate true leaves the expiration row visible and clickable.
        if (showExpirationDate) {
            expirationDateLayout.setVisibility(View.VISIBLE);
            expirationDateLayout.setOnClickListener(optionClickListener("expiration_date"));
        } else {
            expirationDateLayout.setVisibility(View.GONE);
        }

        if (!showCopyCategory) {
            copyCategoryLayout.setVisibility(View.GONE);
        }

        // Download depends only on its own flag, whatever canEdit is.
        downloadLayout.setVisibility(showDownload? View.VISIBLE: View.GONE);
        // Rate and comment share one flag and get click handlers only when shown.
        if (showRateComment) {
            rateLayout.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
            rateLayout.setOnClickListener(optionClickListener("rate"));
            commentLayout.setOnClickListener(optionClickListener("comment"));
        } else {
            rateLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }

        if (showFavorite) {
            favoriteLayout.setVisibility(View.VISIBLE);
            favoriteLayout.setOnClickListener(optionClickListener("favorite"));
            // Needs a non-null item whenever showFavorite is set: the heart is red when the item
            // is starred and gray otherwise.
            Drawable favoriteDrawable = ContextCompat.getDrawable(getContext(),
                    item.isStarred() ? R.drawable.heart_red_outline : R.drawable.heart_gray_outline);
            favoriteIcon.setImageDrawable(favoriteDrawable);
        } else {
            favoriteLayout.setVisibility(View.GONE);
        }

        return view;
    }
}
