/*
 * Shows a list of Goal2 items in a RecyclerView, with an optional extra loader row at the end
 * while another page is being fetched. The owner supplies data through setGoals, switches the
 * loader on or off with setLoadingMore and receives taps through an OnGoalClickListener.
 * getItemCount and getItemViewType both read loadingMore, so when it is set the loader is the last
 * position with view type 1, and every goal row has type 0. onCreateViewHolder picks the layout
 * and holder class from that type, and onBindViewHolder fills only goal rows.
 */
package core.pelviria.goalListing;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.CircleImageView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class GoalsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Looks up each child view once per inflated row and applies the shared typeface, so each bind
     * only sets text, colours, images and progress.
     */
    public class GoalViewHolder extends RecyclerView.ViewHolder {


        private CircleImageView picture;
        private ProgressBar progressBar;
        private TextView target, target_date;
        private TextView dateText, creator;
        private TextView title;
        private TextView typeText;

        public GoalViewHolder(View itemView) {
            super(itemView);
            picture = (CircleImageView) itemView.findViewById(ViewIds.goal_picture);

            title = (TextView) itemView.findViewById(ViewIds.goal_title_text);
            // The title gets the shared typeface in bold, while the other text views use its
            // regular style.
            title.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

            creator = (TextView) itemView.findViewById(ViewIds.goal_creator_text);
            creator.setTypeface(PelviriaUtils.typeface);
            target = (TextView) itemView.findViewById(ViewIds.goal_target_text);
            target.setTypeface(PelviriaUtils.typeface);

            target_date = itemView.findViewById(ViewIds.goal_target_date_text);
            target_date.setTypeface(PelviriaUtils.typeface);

            typeText = (TextView) itemView.findViewById(ViewIds.goal_type_text);
            typeText.setTypeface(PelviriaUtils.typeface);

            progressBar = (ProgressBar) itemView.findViewById(ViewIds.goal_progress);
            dateText = (TextView) itemView.findViewById(ViewIds.date_text_view);
            dateText.setTypeface(PelviriaUtils.typeface);

            itemView.findViewById(ViewIds.disabled_overlay);


        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {


        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * setGoals stores the caller's list reference without copying it, so later changes the caller
     * makes to that list show up after a notify.
     */
    private ArrayList<Goal2> goals = new ArrayList<>();
    /**
     * When true, one loader row is appended after the goals.
     */
    private boolean loadingMore;
    private OnGoalClickListener listener;

    public static interface OnGoalClickListener{
        public void onGoalClick(Goal2 goal);
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setGoals(ArrayList<Goal2> goals){
        this.goals = goals;
        notifyDataSetChanged();
    }

    public void setOnGoalClickListener(OnGoalClickListener listener){
        this.listener = listener;
    }

    /**
     * Only stores the flag; the caller must notify the adapter so the loader row appears or
     * disappears.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public int getItemCount() {
        // For example, 10 goals with loadingMore set gives 11 rows, and the 11th is the loader.
        return goals.size() + (loadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 goals and loadingMore set, position 10 is type 1 (the loader) and positions 0 to
        // 9 are type 0.
        return loadingMore && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loader holders have nothing to bind. A goal holder's position always indexes goals,
        // because the loader only ever sits after the last goal.
        if(holder instanceof GoalViewHolder){
            final Goal2 goal = goals.get(position);
            Context context = holder.itemView.getContext();
            ((GoalViewHolder)holder).title.setText(goal.getTitle());
            ((GoalViewHolder)holder).dateText.setText(goal.getDate());
            // The target date is hidden when it is empty or the text "null" in any letter case.
            // Both branches set visibility so a recycled row does not keep the previous goal's
            // state.
            if(!"".equalsIgnoreCase(goal.getTargetDate()) && !"null".equalsIgnoreCase(goal.getTargetDate())) {
                ((GoalViewHolder) holder).target_date.setVisibility(View.VISIBLE);
                ((GoalViewHolder) holder).target_date.setText(goal.getTargetDate());
            }
            else
                ((GoalViewHolder) holder).target_date.setVisibility(View.GONE);
            ((GoalViewHolder) holder).creator.setText(PelviriaUtils.translateSafe("by") + " " + goal.getOwner().getOrgNodeTitle());
            ((GoalViewHolder) holder).typeText.setText(goal.getType());
            // The type text picks the colour scheme and the placeholder image, compared without
            // regard to case. Any type other than the two matched ones falls through to the red
            // personal style. The supervisor case also replaces the raw type text with a
            // translated label.
            int picPlaceholder;
            if (goal.getType().equalsIgnoreCase("Organizational")) {
                ((GoalViewHolder) holder).typeText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
                ((GoalViewHolder) holder).typeText.setBackground(ContextCompat.getDrawable(context, R.drawable.goals_type_background_green));
                picPlaceholder = R.drawable.goal_organisational_placeholder;
            } else if (goal.getType().equalsIgnoreCase("Assigned by Supervisor")) {
                ((GoalViewHolder) holder).typeText.setTextColor(ContextCompat.getColor(context, R.color.goal_text_team));
                ((GoalViewHolder) holder).typeText.setBackground(ContextCompat.getDrawable(context, R.drawable.goals_type_background_blue));
                ((GoalViewHolder) holder).typeText.setText(PelviriaUtils.translateSafe("by Supervisor"));
                picPlaceholder = R.drawable.goal_team_placeholder;
            } else {
                ((GoalViewHolder) holder).typeText.setTextColor(ContextCompat.getColor(context, R.color.goal_text_personal));
                ((GoalViewHolder) holder).typeText.setBackground(ContextCompat.getDrawable(context, R.drawable.goals_type_background_red));
                picPlaceholder = R.drawable.goal_personal_placeholder;
            }
            // Loads the goal photo into the circular view and shows the type-specific placeholder
            // until the image arrives.
            RequestCreator request = Picasso.with(context).load(goal.getPhoto());
            request.placeholder(picPlaceholder);
            request.into(((GoalViewHolder)holder).picture);
            // Both branches set the start drawable, so a recycled row does not keep a management
            // icon from an earlier goal.
            if(goal.isManagement()) {
                ((GoalViewHolder) holder).target.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.goal_management_icon), null, null, null);
            }
            else {
                ((GoalViewHolder) holder).target.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
            ((GoalViewHolder)holder).target.setText(goal.getTarget());
            // Progress is multiplied by ten and capped at 1000. Then 33 gives 330 (first
            // drawable), 34 gives 340 (second), 66 gives 660 (second), 67 gives 670 (third), and
            // 150 is capped at 1000 (third).
            long newProgress = Math.min(goal.getProgress() * 10L, 1000L);
            Drawable progressDrawable;
            if (newProgress <= 333l) {
                progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_bar_drawable_goal_1);
            } else if (newProgress < 666l) {
                progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_bar_drawable_goal_2);
            } else {
                progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_bar_drawable_goal_3);
            }
            ((GoalViewHolder)holder).progressBar.setProgressDrawable(progressDrawable);
            ((GoalViewHolder)holder).progressBar.setProgress((int) newProgress);
            // A new listener on each bind captures this row's goal, so a recycled view reports the
            // goal it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onGoalClick(goal);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        // Type 0 inflates the goal row and any other type the loader layout. The holder class
        // created here is what the instanceof check in onBindViewHolder uses to tell the two
        // apart.
        int layout = itemViewType == 0 ? R.layout.my_goals_list_item : R.layout.goal_list_loader;
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, null);
        return itemViewType == 0 ? new GoalViewHolder(v) : new LoaderViewHolder(v);
    }
}
