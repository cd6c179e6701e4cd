/*
 * Binds trainees to rows showing a name, an avatar, and the trainee's and trainer's open task
 * counts. Each row's holder records the position it was last bound to, and both shared click
 * listeners read that position from the view tag to find the trainee. Tapping the row reports the
 * trainee to the MemberSelectionListener and refreshes the list. Tapping the avatar opens that
 * trainee's profile.
 */
package core.pelviria.dashboard.employees.job_training;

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
import core.pelviria.profile.ProfileLauncher;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class MemberListAdapter extends ArrayAdapter<Trainee> {


    /**
     * The holder most recently bound by getView; it is overwritten on every call.
     */
    MemberViewHolder currentHolder;
    /**
     * Shared by every row. The tag holds the MemberViewHolder, whose position was updated at bind
     * time, so a recycled row maps to the trainee it now shows.
     */
    private View.OnClickListener pressListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PelviriaUtils.logMessage("employee pressed");
            // The listener is detached while the selection callback and refresh run, then attached
            // again.
            view.setOnClickListener(null);
            // With a null listener a tap only refreshes the list.
            if (listener != null) {
                listener.onMemberSelected(members.get(((MemberViewHolder) view.getTag()).position));
            }
            self.notifyDataSetChanged();
            view.setOnClickListener(pressListener);
        }
    };

    private MemberListAdapter self;
    private LayoutInflater inflater;
    private Context context;
    private List<Trainee> members;
    private MemberSelectionListener listener;
    /**
     * Opens the profile of the avatar's trainee. The id string must parse as a long, or
     * Long.parseLong throws NumberFormatException.
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Trainee employee = members.get(((MemberViewHolder) view.getTag()).position);
            ProfileLauncher.startProfile(context, Long.parseLong(employee.getId()));

        }
    };

    public MemberListAdapter(Context context, List<Trainee> members, MemberSelectionListener listener) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0, members);
        this.context = context;
        this.members = members;
        this.listener = listener;
        this.self = this;
        this.inflater= LayoutInflater.from(context);
    }

    public interface MemberSelectionListener {
        public void onMemberSelected(Trainee member);
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The labels are translated and set once when a row is built, since they are the same for
        // every trainee.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.job_training_dashboard_member_row, null);
            MemberViewHolder holder = new MemberViewHolder();
            holder.row = convertView;
            holder.nameView = (TextView) convertView.findViewById(ViewIds.name);
            holder.nameView.setTypeface(PelviriaUtils.typeface);
            holder.avatar = (RoundedImageView12) convertView.findViewById(ViewIds.icon);
            holder.openTasksLabel = convertView.findViewById(ViewIds.tv_open_tasks_label);
            holder.openTasksLabel.setTypeface(PelviriaUtils.typeface);
            holder.openTasksLabel.setText(PelviriaUtils.translateText(context,"Trainee's open tasks"));
            holder.trainersOpenTasksLabel = convertView.findViewById(ViewIds.tv_trainers_open_tasks_label);
            holder.trainersOpenTasksLabel.setTypeface(PelviriaUtils.typeface);
            holder.trainersOpenTasksLabel.setText(PelviriaUtils.translateText(context,"Trainer's open tasks"));
            holder.openTasksValue = convertView.findViewById(ViewIds.tv_open_tasks_value);
            holder.openTasksValue.setTypeface(PelviriaUtils.typeface);
            holder.trainersOpenTasksValue = convertView.findViewById(ViewIds.tv_trainers_open_tasks_value);
            holder.trainersOpenTasksValue.setTypeface(PelviriaUtils.typeface);
            holder.traineesIcon = convertView.findViewById(ViewIds.icon_trainees);
            holder.trainersIcon = convertView.findViewById(ViewIds.icon_trainers);
            convertView.setTag(holder);
        }
        Trainee member = members.get(position);
        currentHolder = (MemberViewHolder) convertView.getTag();
        // Updated on every bind so the click listeners, which read the position from the tag,
        // resolve to this trainee.
        currentHolder.position = position;
        currentHolder.nameView.setText(member.getName());
        // With no open trainee tasks, an icon takes the place of the count. Otherwise the count is
        // shown as open over all, so 3 open of 10 gives "3/10".
        if(member.getTraineeOpenCount() == 0) {
            currentHolder.openTasksValue.setVisibility(View.GONE);
            currentHolder.traineesIcon.setVisibility(View.VISIBLE);
        } else {
            currentHolder.openTasksValue.setVisibility(View.VISIBLE);
            currentHolder.traineesIcon.setVisibility(View.GONE);
            String tasksTotal = member.getTraineeOpenCount() + "/" + member.getTraineeAllCount();
            currentHolder.openTasksValue.setText(tasksTotal);
        }
        // Trainer counts follow the same rule, for example 0 open shows the icon and 2 open of 5
        // shows "2/5".
        if(member.getTrainerOpenCount() == 0) {
            currentHolder.trainersOpenTasksValue.setVisibility(View.GONE);
            currentHolder.trainersIcon.setVisibility(View.VISIBLE);
        } else {
            currentHolder.trainersOpenTasksValue.setVisibility(View.VISIBLE);
            currentHolder.trainersIcon.setVisibility(View.GONE);
            String trainersTasksTotal = member.getTrainerOpenCount() + "/" + member.getTrainerAllCount();
            currentHolder.trainersOpenTasksValue.setText(trainersTasksTotal);
        }
        // The avatar is set to the default image before the load, so a recycled row does not keep
        // the previous trainee's photo while the new one loads.
        currentHolder.avatar.setImageResource(R.drawable.no_user_image);
        RequestCreator request = Picasso.with(context).load(member.getPhotoUrl());
        request.error(R.drawable.no_user_image);
        request.into(currentHolder.avatar);
        // The avatar carries the holder as its tag so iconClickListener can read the position.
        currentHolder.avatar.setTag(currentHolder);
        currentHolder.avatar.setOnClickListener(iconClickListener);

        // The row is the inflated view, whose tag is the holder, as pressListener needs.
        currentHolder.row.setOnClickListener(pressListener);
        convertView.setTag(currentHolder);
        return convertView;
    }

    public class MemberViewHolder {
        View row;
        RoundedImageView12 avatar;
        TextView nameView;
        TextView openTasksLabel;
        TextView trainersOpenTasksLabel;
        TextView openTasksValue;
        TextView trainersOpenTasksValue;
        ImageView traineesIcon;
        ImageView trainersIcon;
        int position;
    }
}
