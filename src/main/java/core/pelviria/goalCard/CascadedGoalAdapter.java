/*
 * Lists goals with a title, an org-node line and a progress bar whose drawable depends on how far
 * the goal has progressed. setGoals replaces the list by reference and redraws it. Tapping a row
 * passes its goal to the listener. Every row uses the same view type and layout.
 */
package core.pelviria.goalCard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.goalListing.GoalOwner;

import java.util.ArrayList;

public class CascadedGoalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    private OnGoalSelectedListener listener;
    private ArrayList<GoalOwner> goals = new ArrayList<>();


    /**
     * The listener must be non-null, because the row click calls it without checking.
     */
    CascadedGoalAdapter(OnGoalSelectedListener listener) {
        this.listener = listener;
    }


    public void setGoals(ArrayList<GoalOwner> goals) {
        this.goals = goals;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goals.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GoalOwner goal = goals.get(position);
        Context context = holder.itemView.getContext();
        GoalViewHolder goalHolder = (GoalViewHolder) holder;

        goalHolder.title.setText(goal.getTitle());
        // INVISIBLE keeps the area line's space in the layout. Only an exactly empty title
        // (ignoring case) hides it; a null title leaves it visible, because
        // "".equalsIgnoreCase(null) is false. The text is set in either case.
        goalHolder.area.setVisibility(!"".equalsIgnoreCase(goal.getOrgNodeTitle()) ? View.VISIBLE : View.INVISIBLE);
        goalHolder.area.setText(goal.getOrgNodeLabel() + " " + goal.getOrgNodeTitle());

        // Progress is multiplied by 10 and capped at 1000, with no lower bound applied. For
        // example, 45 becomes 450 and 150 becomes 1000.
        long progressVal = Math.min(goal.getProgress() * 10L, 1000L);
        Drawable progressBarDrawable;

        // Picks one of three bands: 333 or less uses the first drawable, 334 to 665 the second,
        // and 666 or more the third. For example, progress 33 gives 330 (first band), 45 gives 450
        // (second band) and 70 gives 700 (third band).
        if (progressVal <= 333)
            progressBarDrawable = ContextCompat.getDrawable(context, R.drawable.progress_bar_drawable_goal_1);

        else if (progressVal >= 333 && progressVal < 666)
            progressBarDrawable = ContextCompat.getDrawable(context, R.drawable.progress_bar_drawable_goal_2);

        else
            progressBarDrawable = ContextCompat.getDrawable(context, R.drawable.progress_bar_drawable_goal_3);

        // The drawable is set before the progress value, so the bar draws its new level with the
        // band's drawable.
        goalHolder.progressBar.setProgressDrawable(progressBarDrawable);
        goalHolder.progressBar.setProgress((int) progressVal);


        goalHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoalSelected(goal);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the row's XML layout params without
        // adding the row to the list yet.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cascaded_goal_list_item, viewGroup, false);
        return new GoalViewHolder(view);
    }


    public class GoalViewHolder extends RecyclerView.ViewHolder {



        private TextView title, area;
        private ProgressBar progressBar;

        /**
         * Creates a new ViewHolder.
         *
         * @param itemView The {@link View} being hold by this ViewHolder.
         */
        public GoalViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tx_goal_title);
            area = (TextView) itemView.findViewById(R.id.tx_goal_area);
            progressBar = (ProgressBar) itemView.findViewById(R.id.goal_progress);
        }
    }



    public interface OnGoalSelectedListener {
        void onGoalSelected(GoalOwner goal);
    }
}
