/*
 * Lists goal tasks as cards in a RecyclerView, each with title, description, due and completion
 * dates, and edit, delete and sign-off controls whose taps go to a GoalActionListener. When the
 * adapter is editable it adds one extra row after the goals. That row uses a separate loader
 * layout and is never bound. setGoals replaces the list and refreshes, while setEditable only
 * changes the flag.
 */
package core.pelviria.goalCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class GoalCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GoalTask> goals;
    private GoalActionListener listener;
    /**
     * Adds the trailing loader row; false by default.
     */
    private boolean editable;



    GoalCardAdapter(GoalActionListener listener){
        goals = new ArrayList<>();
        this.listener = listener;

    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Stores the caller's list, not a copy; it must not be null because getItemCount reads its
     * size.
     */
    public void setGoals(ArrayList<GoalTask> goals) {
        this.goals = goals;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView, so the extra row appears or goes away only on the next
     * refresh, such as a later setGoals.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        // With 5 goals and editable set this gives 6 rows, positions 0 to 5.
        return goals.size() + (editable ? 1 : 0);
    }


    @Override
    public int getItemViewType(int position) {
        // Only the last position is the loader when editable; e.g. 5 goals make position 5 type 1
        // and positions 0 to 4 type 0.
        if (editable && position == getItemCount() - 1){
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loader rows hold no views to fill, so only goal rows are bound; goals.get(position)
        // stays in range since the loader sits after the last goal.
        if (holder instanceof GoalViewHolder){
            GoalTask goal = goals.get(position);
            // Description and due date treat an empty value or the text null, in any case, as
            // absent: description then shows nothing and due date a dash. Edit and delete buttons
            // and the grey line are shown only for goals that can be edited.
            Context context = holder.itemView.getContext();
            ((GoalViewHolder) holder).title.setText(goal.getTitle());
            ((GoalViewHolder) holder).description.setText(!"".equalsIgnoreCase(goal.getDescription()) && !"null".equalsIgnoreCase(goal.getDescription())? goal.getDescription() : "");
            ((GoalViewHolder) holder).dueDate.setText(!"".equalsIgnoreCase(goal.getDueDate()) && !"null".equalsIgnoreCase(goal.getDueDate()) ? goal.getDueDate() : "-");

            ((GoalViewHolder) holder).dueDateTitle.setText(PelviriaUtils.translateSafe("Due:"));
            ((GoalViewHolder) holder).editText.setText(PelviriaUtils.translateSafe("Edit"));
            ((GoalViewHolder) holder).deleteText.setText(PelviriaUtils.translateSafe("Delete"));

            ((GoalViewHolder) holder).buttonContainer.setVisibility(goal.isCanEdit() ? View.VISIBLE : View.GONE);
            ((GoalViewHolder) holder).greyLine.setVisibility(goal.isCanEdit() ? View.VISIBLE : View.GONE);

            // A completion value other than empty or null marks the goal done: checked icon, green
            // Completed: label and the date. Otherwise the icon is unchecked, the label reads
            // Pending in red, and the date is cleared and made INVISIBLE so the row keeps its
            // height.
            if (!"".equalsIgnoreCase(goal.getCompleted()) && !"null".equalsIgnoreCase(goal.getCompleted())){
                ((GoalViewHolder) holder).checkedImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_checked_goal_task));
                ((GoalViewHolder) holder).completedDateTitle.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
                ((GoalViewHolder) holder).completedDateTitle.setText(PelviriaUtils.translateSafe("Completed:"));
                ((GoalViewHolder) holder).completedDate.setText(goal.getCompleted());
                ((GoalViewHolder) holder).completedDateTitle.setVisibility(View.VISIBLE);
                ((GoalViewHolder) holder).completedDate.setVisibility(View.VISIBLE);

            }else{
                ((GoalViewHolder) holder).checkedImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_not_checked_goal_task));
                ((GoalViewHolder) holder).completedDate.setText("");
                ((GoalViewHolder) holder).completedDateTitle.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
                ((GoalViewHolder) holder).completedDateTitle.setText(PelviriaUtils.translateSafe("Pending"));
                ((GoalViewHolder) holder).completedDateTitle.setVisibility(View.VISIBLE);
                ((GoalViewHolder) holder).completedDate.setVisibility(View.INVISIBLE);
            }
            ((GoalViewHolder) holder).editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGoalEdit(goal);
                }
            });
            ((GoalViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position this row was bound at along with the goal.
                    listener.onGoalDelete(goal, position);
                }
            });
            // Only goals that can be signed off show the check icon and take taps on it; others
            // hide it with GONE, though its image was already chosen above.
            if (goal.isCanSignOff()){
                ((GoalViewHolder) holder).checkedImage.setVisibility(View.VISIBLE);
                ((GoalViewHolder) holder).checkedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGoalCheckedClick(goal);
                    }
                });
            }else{
                ((GoalViewHolder) holder).checkedImage.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 gets the goal card layout and any other type the loader layout; inflating
        // with a null parent drops the layout root's parameters.
        View view = inflater.inflate(viewType == 0 ? R.layout.task_goal_list_item : R.layout.goal_list_loader, null);
        return viewType == 0 ? new GoalViewHolder(view) : new LoaderViewHolder(view);
    }

    /**
     * Holds the card's views, looked up once per holder.
     */
    public class GoalViewHolder extends RecyclerView.ViewHolder {

        private TextView title, description, dueDateTitle, dueDate, completedDateTitle, completedDate, editText, deleteText;
        private ImageView checkedImage;

        private RelativeLayout editButton, deleteButton;

        private LinearLayout buttonContainer, greyLine;


        public GoalViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(ViewIds.tx_task_title);
            description = (TextView) itemView.findViewById(ViewIds.tx_task_description);
            dueDateTitle = (TextView) itemView.findViewById(ViewIds.tx_due_date_title);
            dueDate = (TextView) itemView.findViewById(ViewIds.tx_due_date);
            completedDateTitle = (TextView) itemView.findViewById(ViewIds.tx_completed_date_title);
            completedDate = (TextView) itemView.findViewById(ViewIds.tx_completed_date);
            editText = (TextView) itemView.findViewById(ViewIds.tx_edit_button);
            deleteText = (TextView) itemView.findViewById(ViewIds.tx_delete_button);
            checkedImage = (ImageView) itemView.findViewById(ViewIds.checked_image);

            editButton = (RelativeLayout) itemView.findViewById(ViewIds.edit_button);
            deleteButton = (RelativeLayout) itemView.findViewById(ViewIds.delete_button);

            buttonContainer = (LinearLayout) itemView.findViewById(ViewIds.button_container);
            greyLine = (LinearLayout) itemView.findViewById(ViewIds.grey_line2);

        }
    }

    /**
     * Keeps no view references because the loader row is never bound.
     */
    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    //listener
    public interface GoalActionListener{
        /**
         * Called from the Edit button.
         */
        void onGoalEdit(GoalTask goal);
        /**
         * Called from Delete with the bound position.
         */
        void onGoalDelete(GoalTask goal, int position);
        /**
         * Called from the check icon, only for goals that can be signed off.
         */
        void onGoalCheckedClick(GoalTask task);
    }
}
