/*
 * Renders one RecyclerView row per GameBadge, showing the current badge level, the next one, or
 * both, with points and a line on what is still needed. onBindViewHolder picks one of three
 * layouts from the item's flags and loads badge images with Picasso. It formats point amounts
 * through styleAmountText and the progress line through buildNeedsText. Rows come from the list
 * handed to setItems, and a tap on a row's how-to area reports that row's game id to the listener
 * given at construction.
 */
package core.pelviria.profile;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BadgeLevelAdapter extends RecyclerView.Adapter<BadgeLevelAdapter.BadgeViewHolder> {
    /**
     * Callback for the how-to area; it receives the gameId of the row that was tapped.
     */
    interface OnHowToClickListener {
        void onHowToClick(long gameId);
    }
    private List<GameBadge> items = new ArrayList<>();
    private OnHowToClickListener listener;


    public BadgeLevelAdapter(OnHowToClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                core.pelviria.R.layout.row_system_badge, parent, false);
        return new BadgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {
        // currentBadge is read only in the max-level and two-column branches, and nextBadge only
        // in the no-level and two-column branches.
        GameBadge item = items.get(position);
        Context context = holder.itemView.getContext();

        holder.title.setText(item.icon);

        GameBadge.BadgeLevel currentBadge = item.currentBadge;
        GameBadge.BadgeLevel nextBadge = item.nextBadge;

        // With no level yet, only the next-badge column is shown, with muted points, and the arrow
        // between the columns is hidden.
        if (item.hasNoLevel) {
            holder.nextLevelContainer.setVisibility(View.VISIBLE);
            holder.firstLevelContainer.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);

            holder.pointsNext.setText(styleAmountText(String.valueOf(nextBadge.points),
                    core.pelviria.utils.PelviriaUtils.translateSafe("pt"), true, context));
            // The badge's name is used as the image source. The view's current drawable serves as
            // the placeholder while loading, so a recycled row keeps its old image until the new
            // one arrives, and badge_phone is shown if loading fails.
            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(nextBadge.name);
            requestCreator.placeholder(holder.nextLevelImage.getDrawable());
            requestCreator.error(core.pelviria.R.drawable.badge_phone);
            requestCreator.into(holder.nextLevelImage);
            holder.needsText.setText(buildNeedsText(item.pointsNeeded,nextBadge.level,item.hasNoLevel));

        } else if (item.isMaxLevel) {
            holder.firstLevelContainer.setVisibility(View.VISIBLE);
            holder.nextLevelContainer.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);

            holder.pointsOne.setText(styleAmountText(String.valueOf(currentBadge.points),
                    core.pelviria.utils.PelviriaUtils.translateSafe("pt"), false, context));
            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(currentBadge.name);
            requestCreator.placeholder(holder.firstLevelImage.getDrawable());
            requestCreator.error(core.pelviria.R.drawable.badge_phone);
            requestCreator.into(holder.firstLevelImage);
            holder.needsText.setText(core.pelviria.utils.PelviriaUtils.translateSafe("Maximum level reached!"));

        } else {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.firstLevelContainer.setVisibility(View.VISIBLE);
            holder.nextLevelContainer.setVisibility(View.VISIBLE);

            holder.pointsOne.setText(styleAmountText(String.valueOf(currentBadge.points),
                    core.pelviria.utils.PelviriaUtils.translateSafe("pt"), false, context));
            com.squareup.picasso.RequestCreator firstRequest = com.squareup.picasso.Picasso.with(context).load(currentBadge.name);
            firstRequest.placeholder(holder.firstLevelImage.getDrawable());
            firstRequest.error(core.pelviria.R.drawable.badge_phone);
            firstRequest.into(holder.firstLevelImage);

            holder.pointsNext.setText(styleAmountText(String.valueOf(nextBadge.points),
                    core.pelviria.utils.PelviriaUtils.translateSafe("pt"), true, context));
            com.squareup.picasso.RequestCreator nextRequest = com.squareup.picasso.Picasso.with(context).load(nextBadge.name);
            nextRequest.placeholder(holder.nextLevelImage.getDrawable());
            nextRequest.error(core.pelviria.R.drawable.badge_phone);
            nextRequest.into(holder.nextLevelImage);

            // hasNoLevel is false in this branch, so the wording here depends on nextBadge.level
            // alone.
            holder.needsText.setText(buildNeedsText(item.pointsNeeded,nextBadge.level,item.hasNoLevel));
        }

        holder.howToText.setText(core.pelviria.utils.PelviriaUtils.translateSafe(
                "How to earn credits"));

        // The game id rides on the view's tag and the listener reads it back at click time, so a
        // recycled view reports the id from its latest bind; the cast to long unboxes the stored
        // Long.
        holder.howTo.setTag(item.gameId);
        holder.howTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHowToClick((long) v.getTag());
            }
        });
    }
    /**
     * Picks the first-badge wording when the next level is 1 or there is no level yet, and the
     * next-badge wording otherwise, then fills its %s with pointsNeeded. Example: pointsNeeded 50,
     * level 3 and hasNoLevel false give "You need 50 pt to earn your next badge" when the
     * translation keeps the text. A translated template with a second %s would make String.format
     * throw.
     */
    private CharSequence buildNeedsText(int pointsNeeded, int level, boolean hasNoLevel) {
        String template;
        if (level == 1 || hasNoLevel) {
            template = core.pelviria.utils.PelviriaUtils.translateSafe("You need %s pt to earn your first badge");
        } else {
            template = core.pelviria.utils.PelviriaUtils.translateSafe("You need %s pt to earn your next badge");
        }
        return String.format(template, String.valueOf(pointsNeeded));
    }
    /**
     * Builds "amount label" with separate colour and size spans for each part. Example: amount
     * "120" and label "pt" give "120 pt", with the amount spanning 0 to 3 and the label 4 to 6.
     * Muted text is light grey throughout; otherwise the amount is green and the label exams_grey.
     */
    private Spannable styleAmountText(String amount, String label, boolean isMuted, Context context) {
        Spannable span = new SpannableString(amount + " " + label);
        int amountEnd = amount.length();
        if (isMuted) {
            span.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, core.pelviria.R.color.goals_text_light_grey)),
                    0, amountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, core.pelviria.R.color.green)),
                    0, amountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A scale of 1 leaves the amount at the view's text size, while the label is shrunk to 60
        // percent below.
        span.setSpan(new RelativeSizeSpan(1f), 0, amountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Plus one skips the single space between amount and label.
        int labelStart = amountEnd + 1;
        int labelEnd = labelStart + label.length();
        if (isMuted) {
            span.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, core.pelviria.R.color.goals_text_light_grey)),
                    labelStart, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, core.pelviria.R.color.exams_grey)),
                    labelStart, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        span.setSpan(new RelativeSizeSpan(0.6f), labelStart, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the given list by reference and does not notify the RecyclerView itself, so the caller
     * triggers the redraw.
     */
    public void setItems(List<GameBadge> items) {
        this.items = items;
    }

    /**
     * Looks up each row's views once, when the row is created, so binds only set content and
     * visibility.
     */
    public class BadgeViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private FrameLayout howTo;
        private TextView needsText;
        private TextView howToText;
        private ImageView arrow;
        private LinearLayout firstLevelContainer, nextLevelContainer;
        private ImageView firstLevelImage, nextLevelImage;
        private TextView pointsOne, pointsNext;
        BadgeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(core.pelviria.ViewIds.tv_title);
            howTo = itemView.findViewById(core.pelviria.ViewIds.how_to);
            howToText = itemView.findViewById(core.pelviria.ViewIds.tv_how_to);
            needsText = itemView.findViewById(core.pelviria.ViewIds.tv_needs_text);
            arrow = itemView.findViewById(core.pelviria.ViewIds.arrow);
            firstLevelContainer = itemView.findViewById(core.pelviria.ViewIds.first_level_container);
            firstLevelImage = itemView.findViewById(core.pelviria.ViewIds.first_level_image);
            pointsOne = itemView.findViewById(core.pelviria.ViewIds.tv_points_one);
            nextLevelContainer = itemView.findViewById(core.pelviria.ViewIds.next_level_container);
            nextLevelImage = itemView.findViewById(core.pelviria.ViewIds.next_level_image);
            pointsNext = itemView.findViewById(core.pelviria.ViewIds.tv_points_next);

        }
    }
}
