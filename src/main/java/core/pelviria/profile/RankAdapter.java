/*
 * Displays rank groups as one flat RecyclerView list, where each group's header row is followed by
 * its rank rows. setGroups rebuilds the rows from the groups, getItemViewType maps section rows to
 * 0 and rank rows to 1, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder passes the row to the holder's generic bind, which works only while the view
 * type and the row type stay matched. Headers show the group label and its grey badge icon, and
 * rank rows show an arrow, title, ordinal rank, points and an optional category.
 */
package core.pelviria.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

class RankAdapter extends RecyclerView.Adapter<RankAdapter.BaseRankViewHolder> {

    /**
     * Flat list of section and rank rows rebuilt by setGroups; adapter positions index straight
     * into it.
     */
    private List<RankItem> rows = new ArrayList<>();


    @Override
    public void onBindViewHolder(BaseRankViewHolder baseRankViewHolder, int position) {
        baseRankViewHolder.bind(rows.get(position));
    }

    @Override
    public BaseRankViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Type 1 is a rank row. Type 0, or any other value, gives a section header.
        boolean row = type == 1;
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(row ? R.layout.row_rank : R.layout.section_rank, viewGroup, false);
        return row ? new RankViewHolder(view) : new SectionViewHolder(view);
    }

    /**
     * Clears and refills the rows, then refreshes the whole list. A group with 3 ranks gives a
     * section row and 3 rank rows with separators on the first two only, and a group with no ranks
     * gives just its section row.
     */
    public void setGroups(List<RankGroup> groups) {
        rows.clear();
        for (RankGroup group : groups) {
            rows.add(new SectionRow(group));
            List<ProficiencyInfo> ranks = group.getRanks();
            int count = ranks.size();
            for (int i = 0; i < count; i++) {
                rows.add(new RankRow(ranks.get(i), i < count - 1));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        RankItem item = rows.get(position);
        return item.isSection() ? 0 : 1;
    }

    class SectionViewHolder extends BaseRankViewHolder<SectionRow> {

        TextView title;
        TextView rankLabel;
        TextView pointsLabel;
        ImageView icon;

        SectionViewHolder(View view) {
            super(view);
            Context context = view.getContext();
            title = view.findViewById(ViewIds.tv_title);
            rankLabel = view.findViewById(ViewIds.tv_rank);
            pointsLabel = view.findViewById(ViewIds.tv_points);
            icon = view.findViewById(ViewIds.img_icon);
            // Header labels are fixed text, so they are translated once per holder here rather
            // than on each bind.
            rankLabel.setText(PelviriaUtils.translateText(context, "Rank"));
            pointsLabel.setText(PelviriaUtils.translateText(context, "Points"));
        }

        @Override
        void bind(SectionRow item) {
            super.bind(item);
            title.setText(item.group.getLabel());
            // Uses the grey icon table, so an unknown image name falls back to the default badge
            // icon.
            icon.setImageResource(Badge.resolveIcon(item.group.getImage(), false));
        }

    }

    class RankViewHolder extends BaseRankViewHolder<RankRow> {

        TextView title;
        TextView rankNumber;
        TextView rankPostfix;
        TextView points;
        TextView pointsCategory;
        ImageView rankImage;
        View separator;

        RankViewHolder(View view) {
            super(view);
            title = view.findViewById(ViewIds.tv_title);
            rankNumber = view.findViewById(ViewIds.tv_rank_number);
            rankPostfix = view.findViewById(ViewIds.tv_rank_post_fix);
            points = view.findViewById(ViewIds.tv_points);
            pointsCategory = view.findViewById(ViewIds.tv_points_category);
            rankImage = view.findViewById(ViewIds.img_rank);
            separator = view.findViewById(ViewIds.separator);
        }

        /**
         * 11, 12 and 13 take "th", and other numbers go by their last digit: 1 gives "st", 22
         * gives "nd", 3 gives "rd" and 4 gives "th".
         */
        String ordinalSuffix(int number) {
            if (number < 11 || number > 13) {
                int lastDigit = number % 10;
                switch (lastDigit) {
                    case 1:
                        return "st";
                    case 2:
                        return "nd";
                    case 3:
                        return "rd";
                    default:
                        return "th";
                }
            }
            return "th";
        }

        @Override
        void bind(RankRow item) {
            super.bind(item);
            Context context = itemView.getContext();
            Drawable rankDrawable;
            // A maxValue of 1 picks the ascending arrow tinted green. Any other value shows the
            // descending arrow without a tint.
            if (item.rank.getMaxValue() == 1) {
                rankDrawable = ContextCompat.getDrawable(context, R.drawable.ascending_arrow_phone);
                DrawableCompat.setTint(rankDrawable, ContextCompat.getColor(context, R.color.green));
            } else {
                rankDrawable = ContextCompat.getDrawable(context, R.drawable.descending_arrow_phone);
            }
            rankImage.setBackground(rankDrawable);
            title.setText(item.rank.getTitle());
            // The level becomes the rank number plus its ordinal suffix, so 2 shows as "2" and
            // "nd". The points column shows the order value.
            rankNumber.setText(String.valueOf(item.rank.getLevel()));
            rankPostfix.setText(ordinalSuffix(item.rank.getLevel()));
            points.setText(String.valueOf(item.rank.getOrder()));
            // An empty key clears the category, so a recycled row does not keep the previous text.
            if (!TextUtils.isEmpty(item.rank.getKey())) {
                pointsCategory.setText("(" + item.rank.getKey() + ")");
            } else {
                pointsCategory.setText("");
            }
            separator.setVisibility(item.showSeparator ? View.VISIBLE : View.GONE);
        }

    }

    private static class RankRow implements RankItem {

        final ProficiencyInfo rank;
        final boolean showSeparator;

        RankRow(ProficiencyInfo rank, boolean showSeparator) {
            this.rank = rank;
            this.showSeparator = showSeparator;
        }

        @Override
        public boolean isSection() {
            return false;
        }

    }

    private static class SectionRow implements RankItem {

        final RankGroup group;

        SectionRow(RankGroup group) {
            this.group = group;
        }

        @Override
        public boolean isSection() {
            return true;
        }

    }

    class BaseRankViewHolder <T extends RankItem> extends RecyclerView.ViewHolder {

        BaseRankViewHolder(View view) {
            super(view);
        }

        /**
         * Does nothing. The subclasses call it first and then do all the binding themselves.
         */
        void bind(T item) {

        }

    }

    /**
     * isSection is the only thing getItemViewType checks when choosing between a header and a rank
     * row.
     */
    private interface RankItem {

        boolean isSection();

    }

}
