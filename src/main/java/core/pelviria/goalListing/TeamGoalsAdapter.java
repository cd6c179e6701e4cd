/*
 * Shows team members with their overall goal progress in a RecyclerView, with an optional loader
 * row at the end, in the same way as the personal goal list. setTeamGoals replaces the list and
 * notifies the view. setLoadingMore only changes the flag, so the caller must notify. View type 1
 * is the loader at the last position and type 0 is each member row. onBindViewHolder fills only
 * member rows and passes taps on a row's root to the listener when one is set.
 */
package core.pelviria.goalListing;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class TeamGoalsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Looks up the row's child views once, so each bind only sets their values.
     */
    public class TeamGoalViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout root, progressContainer;
        private RoundedImageView userImage;
        private TextView userName, noAssignedGoals, progressText;
        private ProgressBar progressBar;

        public TeamGoalViewHolder(View itemView) {
            super(itemView);

            userImage = (RoundedImageView) itemView.findViewById(ViewIds.user_image);
            userName = (TextView) itemView.findViewById(ViewIds.tx_user_name);
            noAssignedGoals = (TextView) itemView.findViewById(ViewIds.tx_no_assigned_goals);
            progressContainer = (RelativeLayout) itemView.findViewById(ViewIds.progress_container);
            progressBar = (ProgressBar) itemView.findViewById(ViewIds.goal_progress);
            progressText = (TextView) itemView.findViewById(ViewIds.tx_goal_progress);
            root = (RelativeLayout) itemView.findViewById(ViewIds.root);
        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {


        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Stored by reference and not copied, so later changes the caller makes to the list appear
     * after a notify.
     */
    private ArrayList<TeamGoal> teamGoals = new ArrayList<>();
    private boolean loadingMore;
    private OnTeamGoalClickListener listener;

    public static interface OnTeamGoalClickListener {
        public void onTeamGoalClick(TeamGoal teamGoal);
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setTeamGoals(ArrayList<TeamGoal> teamGoals) {
        this.teamGoals = teamGoals;
        notifyDataSetChanged();
    }

    public void setOnTeamGoalClickListener(OnTeamGoalClickListener listener) {
        this.listener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public int getItemCount() {
        // For example, 8 members with loadingMore set gives 9 rows, and the last is the loader.
        return teamGoals.size() + (loadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 8 members and loadingMore set, position 8 is type 1 (the loader) and positions 0 to
        // 7 are type 0.
        return loadingMore && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TeamGoalViewHolder) {
            final TeamGoal teamGoal = teamGoals.get(position);
            Context context = holder.itemView.getContext();
            ((TeamGoalViewHolder) holder).noAssignedGoals.setText(PelviriaUtils.translateText(context, "No assigned Goals"));
            // A null or negative progress means the member has no assigned goals: the label is
            // shown and the progress block is made invisible, which keeps its space. Otherwise the
            // bar gets the scaled value and the text gets the raw value, so 72 gives a bar value
            // of 720 with the green drawable and the text "72%".
            if (teamGoal.getProgress() != null && teamGoal.getProgress() >= 0l) {
                ((TeamGoalViewHolder) holder).noAssignedGoals.setVisibility(View.GONE);
                ((TeamGoalViewHolder) holder).progressContainer.setVisibility(View.VISIBLE);
                // Multiplied by ten and capped at 1000: 30 gives 300 (red), 50 gives 500 (yellow)
                // and 70 gives 700 (green).
                long newProgress = Math.min(teamGoal.getProgress() * 10L, 1000L);
                Drawable progressDrawable;
                if (newProgress <= 333l) {
                    progressDrawable = ContextCompat.getDrawable(context, R.drawable.circular_progress_red);
                } else if (newProgress < 666l) {
                    progressDrawable = ContextCompat.getDrawable(context, R.drawable.circular_progress_yellow);
                } else {
                    progressDrawable = ContextCompat.getDrawable(context, R.drawable.circular_progress_green);
                }
                ((TeamGoalViewHolder) holder).progressBar.setProgressDrawable(progressDrawable);
                ((TeamGoalViewHolder) holder).progressBar.setProgress((int) newProgress);
                ((TeamGoalViewHolder) holder).progressText.setText(teamGoal.getProgress() + "%");
            } else {
                ((TeamGoalViewHolder) holder).noAssignedGoals.setVisibility(View.VISIBLE);
                ((TeamGoalViewHolder) holder).progressContainer.setVisibility(View.INVISIBLE);
            }
            ((TeamGoalViewHolder) holder).userName.setText(teamGoal.getName());
            // Loads the member image and falls back to a default user image if loading fails. No
            // placeholder is set while the image loads.
            RequestCreator request = Picasso.with(context).load(teamGoal.getImage());
            request.error(R.drawable.no_user_image);
            request.into(((TeamGoalViewHolder) holder).userImage);
            ((TeamGoalViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap does nothing until a listener has been registered.
                    if (TeamGoalsAdapter.this.listener != null) {
                        TeamGoalsAdapter.this.listener.onTeamGoalClick(teamGoal);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        int layout = itemViewType == 0 ? R.layout.teams_goals_list_item : R.layout.goal_list_loader;
        // Inflates with the parent but without attaching, so the row's layout params come from the
        // RecyclerView. The loader gets its own holder class, so binding skips it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        return itemViewType == 0 ? new TeamGoalViewHolder(v) : new LoaderViewHolder(v);
    }
}
