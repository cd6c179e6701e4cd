/*
 * Binds a list of Member objects to list rows, each showing a name, a photo loaded by Picasso, and
 * the trainee's and trainer's open-task counts. Rows are inflated once and then recycled. getView
 * keeps the child views in a MemberRowHolder stored as the row's tag, and records the bound
 * position there. A tap on any row reads that position back from the tag, passes the matching
 * Member to the MemberSelectListener, and makes the adapter rebind all rows.
 */
package core.pelviria.job_training_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class MemberListAdapter extends ArrayAdapter<Member> {
    /**
     * Gives the anonymous click listener below a handle on the enclosing adapter, because inside
     * that listener "this" refers to the listener itself.
     */
    private MemberListAdapter adapter;
    /**
     * Reassigned on every getView call to the holder of the row bound last.
     */
    MemberRowHolder selectedHolder;
    /**
     * The same list passed to the ArrayAdapter superclass; getCount and the click handler index
     * into it directly.
     */
    private List<Member> members;
    private MemberSelectListener memberSelectListener;
    private LayoutInflater inflater;
    private Context context;

    /**
     * One listener is shared by every row. It finds the member through the MemberRowHolder tag, so
     * getView must set the tag and position before a row can be tapped. The listener is removed
     * from the tapped view while it runs and attached again afterwards. With no
     * MemberSelectListener, a tap only triggers a rebind.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PelviriaUtils.logMessage("employee pressed");
            v.setOnClickListener(null);
            if (memberSelectListener != null) {
                memberSelectListener.onMemberSelected(members.get(((MemberRowHolder) v.getTag()).position));
                PelviriaUtils.logMessage("position" + ((MemberRowHolder) v.getTag()).position);
            }

            adapter.notifyDataSetChanged();
            v.setOnClickListener(rowClickListener);
        }
    };


    public MemberListAdapter(Context context, List<Member> memberList, MemberSelectListener listener) {
        super(context, 0, memberList);
        this.context = context;
        this.members = memberList;
        this.memberSelectListener = listener;
        this.adapter = this;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Every row uses the same layout, so one view type (type 0 of a count of 1) lets the list
     * recycle any row for any position.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return members.size();
    }


    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Inflation and findViewById run only for a new row. A recycled row already carries its
        // holder, along with the fixed labels and typefaces set here.
        if (row == null) {

            row = inflater.inflate(R.layout.job_training_dashboard_member_row, null);
            MemberRowHolder holder = new MemberRowHolder();
            holder.root = row;
            holder.nameLabel = (TextView) row.findViewById(ViewIds.name);
            holder.nameLabel.setTypeface(PelviriaUtils.typeface);

            holder.icon = row.findViewById(ViewIds.icon);

            holder.openTasksLabel = (TextView) row.findViewById(ViewIds.tv_open_tasks_label);
            holder.openTasksLabel.setTypeface(PelviriaUtils.typeface);
            holder.openTasksLabel.setText(PelviriaUtils.translateText(context, "Trainee's open tasks"));

            holder.trainersOpenTasksLabel = (TextView) row.findViewById(ViewIds.tv_trainers_open_tasks_label);
            holder.trainersOpenTasksLabel.setTypeface(PelviriaUtils.typeface);
            holder.trainersOpenTasksLabel.setText(PelviriaUtils.translateText(context, "Trainer's open tasks"));

            holder.openTasksValue = (TextView) row.findViewById(ViewIds.tv_open_tasks_value);
            holder.openTasksValue.setTypeface(PelviriaUtils.typeface);

            holder.trainersOpenTasksValue = (TextView) row.findViewById(ViewIds.tv_trainers_open_tasks_value);
            holder.trainersOpenTasksValue.setTypeface(PelviriaUtils.typeface);


            holder.traineeIcon = (ImageView) row.findViewById(ViewIds.icon_trainees);
            holder.trainerIcon = (ImageView) row.findViewById(ViewIds.icon_trainers);
            row.setTag(holder);
        }

        // From here on, every value that differs per member is set on each call, because a
        // recycled row still shows the member it last held.
        final Member m = members.get(position);
        selectedHolder = (MemberRowHolder) row.getTag();
        selectedHolder.position = position;
        selectedHolder.nameLabel.setText(m.getName());

        // With zero open tasks the count is hidden and the trainee icon is shown; otherwise the
        // count reads open/total, so 3 open of 10 gives "3/10". Both branches set the visibility
        // of both views, so a recycled row cannot keep the other state.
        if (m.getOpenTasks() == 0) {
            selectedHolder.openTasksValue.setVisibility(View.GONE);
            selectedHolder.traineeIcon.setVisibility(View.VISIBLE);
        } else {
            selectedHolder.openTasksValue.setVisibility(View.VISIBLE);
            selectedHolder.traineeIcon.setVisibility(View.GONE);
            String taskText = m.getOpenTasks() + "/" + m.getTotalTasks();
            selectedHolder.openTasksValue.setText(taskText);
        }
        if (m.getTrainersOpenTasks() == 0) {
            selectedHolder.trainersOpenTasksValue.setVisibility(View.GONE);
            selectedHolder.trainerIcon.setVisibility(View.VISIBLE);
        } else {
            selectedHolder.trainersOpenTasksValue.setVisibility(View.VISIBLE);
            selectedHolder.trainerIcon.setVisibility(View.GONE);
            String taskText = m.getTrainersOpenTasks() + "/" + m.getTrainersTotalTasks();
            selectedHolder.trainersOpenTasksValue.setText(taskText);
        }


        // The placeholder is set before Picasso starts, so a recycled row does not show the
        // previous member's photo while the new one loads. The same image is used if the load
        // fails.
        selectedHolder.icon.setImageResource(R.drawable.no_user_image);
        RequestCreator requestCreator = Picasso.with(context).load(m.getPhoto());

        requestCreator.error(R.drawable.no_user_image);
        requestCreator.into(selectedHolder.icon);
        selectedHolder.root.setOnClickListener(rowClickListener);
        row.setTag(selectedHolder);
        return row;

    }

    public interface MemberSelectListener {
        void onMemberSelected(Member member);
    }

    public class MemberRowHolder {
        View root;
        int position;
        TextView openTasksValue;
        TextView trainersOpenTasksValue;
        TextView nameLabel;
        TextView openTasksLabel;
        TextView trainersOpenTasksLabel;
        ImageView traineeIcon, trainerIcon;
        RoundedImageView12 icon;

    }
}
