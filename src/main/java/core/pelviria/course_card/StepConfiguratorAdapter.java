/*
 * Lists course steps in a RecyclerView; rows are reordered by dragging a handle, and in mode 2
 * each step's day count can be stepped between 0 and 99. The adapter edits the list it was given
 * in place. StepDragCallback reports moves and drag end through the StepMoveListener methods.
 * After every count change, mode change or drag end, updateFlags recomputes which steps are marked
 * and tells the listener when at least one is.
 */
package core.pelviria.course_card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class StepConfiguratorAdapter extends RecyclerView.Adapter<StepConfiguratorAdapter.StepViewHolderBase> implements StepDragCallback.StepMoveListener {

    private Context context;
    /**
     * Shared with the caller and changed in place by moves and count edits; getSteps returns this
     * same list.
     */
    private List<CourseStep> steps;
    private CompletionListener listener;
    /**
     * Set through setItemTouchHelper; the drag handle calls startDrag on it.
     */
    private androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper;
    private int mode; // mode 2 shows the days scheduler

    public class StepViewHolderBase extends RecyclerView.ViewHolder {

        public StepViewHolderBase (View view){
            super (view);
        }
    }

    class StepViewHolder extends StepViewHolderBase{
        ImageView dragHandle;
        TextView stepNumber;
        TextView typeLabel;
        TextView titleView;
        RoundedImageView12 icon;
        LinearLayout header;
        LinearLayout scheduler;
        FrameLayout removeDays;
        FrameLayout addDays;
        EditText daysInput;
        TextView schedulerLabel;
        int position;

        public StepViewHolder(View view) {
            super(view);
            dragHandle = view.findViewById(core.pelviria.R.id.drag_button);
            stepNumber = view.findViewById(core.pelviria.R.id.no_lecture);
            typeLabel = view.findViewById(core.pelviria.R.id.type);
            titleView = view.findViewById(core.pelviria.R.id.lecture_title);
            icon = view.findViewById(core.pelviria.R.id.icon);
            header = view.findViewById(core.pelviria.R.id.header);
            scheduler = view.findViewById(core.pelviria.R.id.scheduler);
            removeDays = view.findViewById(core.pelviria.R.id.remove_days);
            addDays = view.findViewById(core.pelviria.R.id.add_days);
            daysInput = view.findViewById(core.pelviria.R.id.et_days);
            schedulerLabel = view.findViewById(core.pelviria.R.id.scheduler_label);
        }
    }

    public StepConfiguratorAdapter(Context context, List<CourseStep> steps, int mode, CompletionListener listener) {
        this.context = context;
        this.steps = steps;
        this.mode = mode;
        this.listener = listener;
        // Flags are computed once the listener is stored, so a list that already holds an
        // out-of-order count notifies the listener right away.
        updateFlags();
    }

    // Notifies the listener once if any step is flagged
    private void notifyCompletionIfDone() {
        // Stops at the first marked step, so the listener is called at most once per pass however
        // many steps are marked.
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).isHighlighted() == true && listener != null) {
                listener.onAllStepsDone();
                break;
            }
        }
    }

    private void updateFlags() {
        // For each step i, scans steps 0 through i. It is set true and the scan stops on the first
        // higher count; otherwise it is reset to false. Comparing a step with itself never marks
        // it, so step 0 is never marked. Example: counts 5, 3, 7 mark only step 1, since 5 > 3
        // while nothing before step 2 exceeds 7.
        for (int i = steps.size() - 1; i >= 0; i--) {
            core.pelviria.utils.PelviriaUtils.logMessage(String.valueOf(i));
            // A step is flagged when an earlier step has a higher count
            for (int j = 0; j <= i; j++) {
                if (steps.get(j).getCount() > steps.get(i).getCount()) {
                    steps.get(i).setHighlighted(true);
                    break;
                } else {
                    steps.get(i).setHighlighted(false);
                }
            }
        }
        notifyCompletionIfDone();
    }

    /**
     * Its one method is called whenever an updateFlags pass finds at least one marked step.
     */
    public interface CompletionListener {
        void onAllStepsDone();
    }

    public List<CourseStep> getSteps() {
        return steps;
    }

    /**
     * The tag is the row's step, whose position was set at bind time. Lowers that step's count by
     * one, or logs and leaves it unchanged at 0, then recomputes flags and rebinds every row.
     * Example: a count of 0 stays 0 and rows still refresh.
     */
    private View.OnClickListener decrementListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CourseStep step = (CourseStep) v.getTag();
            if (step != null) {
                int count = steps.get(step.getPosition()).getCount();
                if (count > 0) {
                    steps.get(step.getPosition()).setCount(count - 1);
                } else {
                    core.pelviria.utils.PelviriaUtils.logMessage("error");
                }
                updateFlags();
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Works like the decrement handler but raises the count by one, capped at 99: a count of 99 is
     * logged and left as is.
     */
    private View.OnClickListener incrementListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CourseStep step = (CourseStep) v.getTag();
            if (step != null) {
                int count = steps.get(step.getPosition()).getCount();
                if (count < 99) {
                    steps.get(step.getPosition()).setCount(count + 1);
                } else {
                    core.pelviria.utils.PelviriaUtils.logMessage("error");
                }
                updateFlags();
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onBindViewHolder(StepViewHolderBase holder, int position) {
        StepViewHolder vh = (StepViewHolder) holder;
        CourseStep item = steps.get(position);
        vh.position = position;
        vh.stepNumber.setTypeface(PelviriaUtils.typeface);
        String step = PelviriaUtils.translateText(context,"Step");
        // Step numbers are 1-based and follow list order, so they change after a move once the
        // rows are rebound.
        vh.stepNumber.setText(step+" "+(position+1));
        vh.titleView.setText(item.getTitle());
        vh.typeLabel.setText(item.getSubtitle());
        String url;
        // Image paths starting with "http" are used as they are; any other path is appended to the
        // mobile base URL.
        if(item.getImageUrl().startsWith("http")){
            url = item.getImageUrl();
        }
        else{
            url = PelviriaUtils.mobileBaseUrl + item.getImageUrl();
        }
        // Types 1 to 6 each load the image with their own placeholder and error drawable; no image
        // is requested for any other type.
        if(item.getType()==1){
            com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.with(context).load(url);
            creator.fit();
            creator.centerCrop();
            creator.placeholder(core.pelviria.R.drawable.ic_lecture_big);
            creator.error(core.pelviria.R.drawable.ic_lecture_big);
            creator.into(vh.icon);
        }
        else if (item.getType()==2){
            com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.with(context).load(url);
            creator.fit();
            creator.centerCrop();
            creator.placeholder(core.pelviria.R.drawable.ic_exam_big);
            creator.error(core.pelviria.R.drawable.ic_exam_big);
            creator.into(vh.icon);
        }
        else if (item.getType()==3){
            com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.with(context).load(url);
            creator.fit();
            creator.centerCrop();
            creator.placeholder(core.pelviria.R.drawable.ic_jt_big);
            creator.error(core.pelviria.R.drawable.ic_jt_big);
            creator.into(vh.icon);
        }
        else if (item.getType()==4){
            com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.with(context).load(url);
            creator.fit();
            creator.centerCrop();
            creator.placeholder(core.pelviria.R.drawable.in_class_training_icon_phone);
            creator.error(core.pelviria.R.drawable.in_class_training_icon_phone);
            creator.into(vh.icon);
        }
        else if (item.getType()==5){
            com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.with(context).load(url);
            creator.fit();
            creator.centerCrop();
            creator.placeholder(core.pelviria.R.drawable.live_session_icon_phone);
            creator.error(core.pelviria.R.drawable.live_session_icon_phone);
            creator.into(vh.icon);
        }

        else if (item.getType()==6){
            com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.with(context).load(url);
            creator.fit();
            creator.centerCrop();
            creator.placeholder(core.pelviria.R.drawable.polls_icon_phone_light);
            creator.error(core.pelviria.R.drawable.polls_icon_phone_light);
            creator.into(vh.icon);
        }
        vh.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Pressing the handle starts the drag, and StepDragCallback disables
                    // long-press drags, so this is the only way to begin one. itemTouchHelper must
                    // already be set by this point.
                    itemTouchHelper.startDrag(holder);
                }
                return false;
            }
        });
        if(position == 0){
            vh.header.setVisibility(View.VISIBLE);
        }
        else{
            vh.header.setVisibility(View.GONE);
        }
        if(mode==2) {
            vh.scheduler.setVisibility(View.VISIBLE);
            vh.daysInput.setText(String.valueOf(item.getCount()));
            vh.schedulerLabel.setTypeface(PelviriaUtils.typeface);
            String scheduler = PelviriaUtils.translateText(context,"Available after") + " " + item.getCount() + " " + PelviriaUtils.translateText(context,"days of enrollment");
            vh.schedulerLabel.setText(scheduler);
            vh.removeDays.setOnClickListener(decrementListener);
            // Set only here, in mode 2, and read back by the count buttons through the tag.
            item.setPosition(position);
            vh.removeDays.setTag(item);
            vh.addDays.setOnClickListener(incrementListener);
            vh.addDays.setTag(item);
            // A marked step gets a red border on its day input; the others get a grey one.
            if(item.isHighlighted()){
                vh.daysInput.setBackground(ContextCompat.getDrawable(context, core.pelviria.R.drawable.red_border_radius_thin_no_corner));
            }
            else{
                vh.daysInput.setBackground(ContextCompat.getDrawable(context, core.pelviria.R.drawable.grey_border_radius_thin_no_corner));
            }
        }
        else{
            vh.scheduler.setVisibility(View.GONE);
        }
    }

    @Override
    public StepViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(core.pelviria.R.layout.row_step_configurator, null, false);
        return new StepViewHolder(view);
    }

    /**
     * Call this with the helper attached to the list before the user can press a drag handle.
     */
    public void setItemTouchHelper(androidx.recyclerview.widget.ItemTouchHelper touchHelper) {
        this.itemTouchHelper = touchHelper;
    }

    public void setMode(int modeParameter){
        this.mode = modeParameter;
        // Flags are recomputed and every row is rebound so the scheduler appears or disappears at
        // once.
        updateFlags();
        notifyDataSetChanged();
    }

    @Override
    public void onDragFinished() {
        // Flags, step numbers and stored positions are refreshed only when a drag ends, not on
        // each move.
        updateFlags();
        notifyDataSetChanged();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Keeps list order matching the screen and runs for each move reported during a drag.
        // Example: moving from 0 to 2 in A, B, C removes A to give B, C, then inserts it at 2 to
        // give B, C, A.
        CourseStep step = steps.get(fromPosition);
        steps.remove(fromPosition);
        steps.add(toPosition, step);

        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

}
