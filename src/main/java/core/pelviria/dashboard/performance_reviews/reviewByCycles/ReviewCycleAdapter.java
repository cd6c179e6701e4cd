/*
 * Binds a list of ReviewCycle objects to RecyclerView rows, with an optional trailing loader row
 * while another page is on its way. The host sets a mode string, a click listener and the list.
 * onCreateViewHolder picks the layout by view type, and onBindViewHolder fills only the fields the
 * mode uses. A row is clickable only when its cycle can be viewed or reviewed, and clicks go to
 * the listener. The hasMore flag both adds the loader row and tells the fragment that a page
 * request is pending.
 */
package core.pelviria.dashboard.performance_reviews.reviewByCycles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewCycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Holds the very list passed to setCycles, not a copy. When the fragment appends to its own
     * list, this adapter shows the new rows after the next notify.
     */
    private ArrayList<ReviewCycle> cycles = new ArrayList<>();
    /**
     * Either "reviewByCycles" or "reviewByEmployees"; it selects which detail fields
     * onBindViewHolder fills.
     */
    private String mode;

    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind, and used during
     * binding to look up colours.
     */
    private Context context;

    private OnCycleClickListener listener;
    private boolean hasMore;

    /**
     * Returns the loader flag. The fragment treats a visible loader row as a page request in
     * flight and will not start another until the flag is cleared.
     */
    public boolean isLoading() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the loader. For example, 10 cycles with hasMore true give 11 rows, and
        // position 10 is the loader (view type 1).
        return cycles.size() + (hasMore ? 1 : 0);
    }

    // While more items are loading, the last position is shown as the loader row
    @Override
    public int getItemViewType(int position) {
        // The loader is appended after the last real item, because getItemCount adds a row for it.
        return (this.hasMore && position == getItemCount() - 1) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loader rows have nothing to bind and are skipped. Only cycle rows index into cycles, and
        // they never go out of range because the loader position is the one past the list end.
        if(holder instanceof ReviewCycleViewHolder) {
            ReviewCycleViewHolder reviewCycleHolder = (ReviewCycleViewHolder) holder;
            ReviewCycle cycle = cycles.get(position);

            // setMode must be called before the first bind, since switching on a null String
            // throws a NullPointerException. Any other unmatched value leaves the detail fields
            // untouched.
            switch (mode) {
                case "reviewByCycles":

                    reviewCycleHolder.title.setText(cycle.getName());

                    // This mode shows review period, due date and status. Category, cycle and
                    // review date keep the visibility the layout gives them.
                    reviewCycleHolder.reviewPeriodContainer.setVisibility(View.VISIBLE);
                    reviewCycleHolder.reviewPeriodTitle.setText(PelviriaUtils.translateSafe("Review Period: "));
                    reviewCycleHolder.reviewPeriodValue.setText(cycle.getReviewPeriod());

                    reviewCycleHolder.dueDateContainer.setVisibility(View.VISIBLE);
                    reviewCycleHolder.dueDateTitle.setText(PelviriaUtils.translateSafe("Due date: "));
                    reviewCycleHolder.dueDateValue.setText(cycle.getDueTime());

                    reviewCycleHolder.statusContainer.setVisibility(View.VISIBLE);
                    reviewCycleHolder.statusTitle.setText(PelviriaUtils.translateSafe("Status:"));
                    reviewCycleHolder.statusValue.setText(PelviriaUtils.translateSafe(cycle.getReviewStatus()));

                    // A status of 2 is drawn in the error red and every other value in green; for
                    // example, status 1 is green.
                    if( cycle.getStatus() == 2) {
                        reviewCycleHolder.statusValue.setTextColor(context.getResources().getColor(R.color.red_error));
                    } else {
                        reviewCycleHolder.statusValue.setTextColor(context.getResources().getColor(R.color.ribbon_green));
                    }

                    break;
                case "reviewByEmployees":
                    reviewCycleHolder.title.setText(cycle.getName());

                    reviewCycleHolder.categoryContainer.setVisibility(View.VISIBLE);
                    reviewCycleHolder.categoryTitle.setText(PelviriaUtils.translateSafe("Category: "));
                    reviewCycleHolder.categoryValue.setText(cycle.getCategory());

                    reviewCycleHolder.cycleContainer.setVisibility(View.VISIBLE);
                    reviewCycleHolder.cycleTitle.setText(PelviriaUtils.translateSafe("Cycle: "));
                    reviewCycleHolder.cycleValue.setText(cycle.getCycle());

                    reviewCycleHolder.reviewPeriodContainer.setVisibility(View.VISIBLE);
                    reviewCycleHolder.reviewPeriodTitle.setText(PelviriaUtils.translateSafe("Review Period: "));
                    // Built from the nested period pair: start "A" and end "B" give "A - B". The
                    // other mode shows the single review period string instead.
                    reviewCycleHolder.reviewPeriodValue.setText(cycle.getPeriodStart() + " - " + cycle.getPeriodEnd());

                    reviewCycleHolder.reviewDateContainer.setVisibility(View.VISIBLE);
                    reviewCycleHolder.reviewDateTitle.setText(PelviriaUtils.translateSafe("Review Date: "));
                    reviewCycleHolder.reviewDateValue.setText(cycle.getReviewDate());
                    break;

            }

            // When both flags are true, the View label and icon are used.
            if(cycle.canView()) {
                reviewCycleHolder.buttonValue.setText(PelviriaUtils.translateSafe("View"));
                reviewCycleHolder.buttonIcon.setImageResource(R.drawable.view_blue);
            } else if(cycle.canReview()) {
                reviewCycleHolder.buttonValue.setText(PelviriaUtils.translateSafe("Review Now"));
                reviewCycleHolder.buttonIcon.setImageResource(R.drawable.perfomace_review_copy);
            }

            // Both branches set the overlay and the click listener because holders are reused.
            // Without the reset, a disabled row could keep the listener and open overlay of an
            // enabled row bound to that holder before.
            if(cycle.canReview() || cycle.canView()) {
                reviewCycleHolder.disabledOverlay.setVisibility(View.GONE);
                reviewCycleHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read at click time, so one set after binding still
                        // receives clicks, and a null listener makes the click do nothing.
                        if (listener != null)
                            listener.onCycleClick(cycle);
                    }
                });
            } else {
                reviewCycleHolder.disabledOverlay.setVisibility(View.VISIBLE);
                reviewCycleHolder.root.setOnClickListener(null);

            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();

        // View type 0 inflates the cycle item layout. Any other type inflates the loader layout,
        // which matches the 1 returned by getItemViewType.
        View v = LayoutInflater.from(context).inflate(viewType == 0 ? R.layout.performance_review_cycle_list_item: R.layout.goal_list_loader, parent, false);

        return viewType == 0? new ReviewCycleViewHolder(v): new LoaderViewHolder(v);
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Replaces the list reference and redraws every row. Passing the same list again after
     * changing it also refreshes the view.
     */
    public void setCycles(ArrayList<ReviewCycle> cycles) {
        this.cycles = cycles;
        notifyDataSetChanged();
    }

    public void setOnCycleClickListener(OnCycleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up every field view once per inflated row, so binding only sets text, icons and
     * visibility.
     */
    public class ReviewCycleViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout root;
        private TextView title;

        private LinearLayout categoryContainer;
        private TextView categoryTitle;
        private TextView categoryValue;

        private LinearLayout cycleContainer;
        private TextView cycleTitle;
        private TextView cycleValue;

        private LinearLayout reviewPeriodContainer;
        private TextView reviewPeriodTitle;
        private TextView reviewPeriodValue;

        private LinearLayout reviewDateContainer;
        private TextView reviewDateTitle;
        private TextView reviewDateValue;

        private LinearLayout dueDateContainer;
        private TextView dueDateTitle;
        private TextView dueDateValue;

        private LinearLayout statusContainer;
        private TextView statusTitle;
        private TextView statusValue;

        private View disabledOverlay;

        private ImageView buttonIcon;
        private TextView buttonValue;

        public ReviewCycleViewHolder(@NonNull View itemView) {
            super(itemView);

            root = itemView.findViewById(ViewIds.root);
            title = itemView.findViewById(ViewIds.review_profile_title);

            categoryContainer = itemView.findViewById(ViewIds.category_container);
            categoryTitle = itemView.findViewById(ViewIds.category_title);
            categoryValue = itemView.findViewById(ViewIds.category_value);

            cycleContainer = itemView.findViewById(ViewIds.cycle_container);
            cycleTitle = itemView.findViewById(ViewIds.cycle_title);
            cycleValue = itemView.findViewById(ViewIds.cycle_value);

            reviewPeriodContainer = itemView.findViewById(ViewIds.review_period_container);
            reviewPeriodTitle = itemView.findViewById(ViewIds.review_period_title);
            reviewPeriodValue = itemView.findViewById(ViewIds.review_period_value);

            reviewDateContainer = itemView.findViewById(ViewIds.review_date_container);
            reviewDateTitle = itemView.findViewById(ViewIds.review_date_title);
            reviewDateValue = itemView.findViewById(ViewIds.review_date_value);

            dueDateContainer = itemView.findViewById(ViewIds.due_date_container);
            dueDateTitle = itemView.findViewById(ViewIds.due_date_title);
            dueDateValue = itemView.findViewById(ViewIds.due_date_value);

            statusContainer = itemView.findViewById(ViewIds.status_container);
            statusTitle = itemView.findViewById(ViewIds.status_title);
            statusValue = itemView.findViewById(ViewIds.status_value);

            disabledOverlay = itemView.findViewById(ViewIds.disabled_overlay);

            buttonIcon = itemView.findViewById(ViewIds.button_icon);
            buttonValue = itemView.findViewById(ViewIds.button_value);
        }
    }

    /**
     * Holder for the loader row; it keeps no views because nothing on it is bound.
     */
    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        public LoaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Implemented by the fragment that hosts the list; it receives the ReviewCycle of a clicked,
     * enabled row.
     */
    public interface OnCycleClickListener extends Serializable {
        void onCycleClick(ReviewCycle cycle);
    }

}
