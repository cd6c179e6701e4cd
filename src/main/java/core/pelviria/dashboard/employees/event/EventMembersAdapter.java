/*
 * Binds event members to list rows, reusing inflated rows through a view holder kept in each row's
 * tag. getView fills in the full name, attendance and assessment text, and a completed/found steps
 * counter, colours them by status, and loads the photo with Picasso. A row tap reports the member
 * at the holder's stored position to the listener; an avatar tap opens that member's profile. Both
 * listeners look the member up in the list held here.
 */
package core.pelviria.dashboard.employees.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.profile.ProfileLauncher;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class EventMembersAdapter extends ArrayAdapter<EventMember> {

    /**
     * Same list passed to the superclass; getCount and both click listeners read it directly.
     */
    private List<EventMember> items;
    private EventMembersAdapter adapter;
    private Context context;
    private LayoutInflater inflater;
    private OnEmployeePressedListener listener;
    /**
     * Holder of the row bound most recently; each getView call overwrites it.
     */
    MemberViewHolder currentHolder;


    public interface OnEmployeePressedListener {
        public void onEmployeeSelected(EventMember employee);
    }

    public class MemberViewHolder {
        RoundedImageView12 icon;
        TextView nameText;
        TextView assessmentValue;
        TextView attendanceValue;
        View itemView;
        TextView requiredLabel;
        TextView requiredValue;
        /**
         * Rewritten on every bind, so a tap on a recycled row resolves to the member it currently
         * shows.
         */
        int position;
    }

    public EventMembersAdapter(Context context, List<EventMember> objects, OnEmployeePressedListener listener) {
        super(context, 0, objects);
        this.context = context;
        items = objects;
        this.listener = listener;
        adapter = this;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Inflated without a parent; the holder is created only here and reused through the
            // view tag afterwards.
            view = inflater.inflate(R.layout.events_dashboard_member_row, null);
            MemberViewHolder holder = new MemberViewHolder();
            holder.itemView = view;
            holder.icon = (RoundedImageView12) view.findViewById(ViewIds.icon);
            holder.nameText = (TextView) view.findViewById(ViewIds.name);
            holder.nameText.setTypeface(PelviriaUtils.typeface);
            holder.assessmentValue = (TextView) view.findViewById(ViewIds.assesment_value);
            holder.assessmentValue.setTypeface(PelviriaUtils.typeface);
            holder.attendanceValue = (TextView) view.findViewById(ViewIds.atendance_value);
            holder.attendanceValue.setTypeface(PelviriaUtils.typeface);
            holder.requiredLabel = (TextView) view.findViewById(ViewIds.required_label);
            holder.requiredLabel.setTypeface(PelviriaUtils.typeface);
            holder.requiredValue = (TextView) view.findViewById(ViewIds.required_value);
            holder.requiredValue.setTypeface(PelviriaUtils.typeface);

            view.setTag(holder);
        } else {
            view = convertView;
        }

        EventMember currentEmployee = items.get(position);
        currentHolder = (MemberViewHolder) view.getTag();
        currentHolder.position = position;

        String fullName = currentEmployee.getName() + " " + currentEmployee.getSurname();
        currentHolder.nameText.setText(fullName);

        // Recycled rows have their status text cleared when this one is null or empty.
        if (currentEmployee.getAttendance() != null && !currentEmployee.getAttendance().equals("")) {
            currentHolder.attendanceValue.setText(currentEmployee.getAttendance());
        } else {
            currentHolder.attendanceValue.setText("");
        }

        if (currentEmployee.getAssessment() != null)
            currentHolder.assessmentValue.setText(currentEmployee.getAssessment());
        else
            currentHolder.assessmentValue.setText("");

        // Colour rule: attended is green; otherwise an attendance of "absent" in any case is red;
        // anything else, including null, is grey.
        if (currentEmployee.isAttended()) {
            currentHolder.attendanceValue.setTextColor(getContext().getResources().getColor(R.color.ribbon_green));
        } else {
            if (currentEmployee.getAttendance() != null && currentEmployee.getAttendance().equalsIgnoreCase("absent")) {
                currentHolder.attendanceValue.setTextColor(getContext().getResources().getColor(R.color.exam_red));
            } else {
                currentHolder.attendanceValue.setTextColor(getContext().getResources().getColor(R.color.grey_text));
            }
        }

        String reqLabel = PelviriaUtils.translateText(getContext(), "Required Steps") + ":";
        currentHolder.requiredLabel.setText(reqLabel);
        // For example, 3 completed of 5 found shows "3/5" in red and 5 of 5 shows green; 0/0 is
        // red because both counts must be above zero for green.
        String stepValue = currentEmployee.getStepsCompleted() + "/" + currentEmployee.getStepsFound();
        currentHolder.requiredValue.setText(stepValue);

        if (currentEmployee.getStepsCompleted() > 0 && currentEmployee.getStepsFound() > 0) {
            if (currentEmployee.getStepsFound() == currentEmployee.getStepsCompleted())
                currentHolder.requiredValue.setTextColor(getContext().getResources().getColor(R.color.ribbon_green));
            else
                currentHolder.requiredValue.setTextColor(getContext().getResources().getColor(R.color.exam_red));
        } else {
            currentHolder.requiredValue.setTextColor(getContext().getResources().getColor(R.color.exam_red));
        }


        // Loaded on every bind so a recycled icon is replaced with this member's photo; the
        // no-user image is shown if loading fails.
        RequestCreator creator = Picasso.with(context).load(currentEmployee.getPhoto());
        creator.error(R.drawable.no_user_image);
        creator.into(currentHolder.icon);


        // The icon's tag holds the position as an Integer and the row's tag holds the holder; each
        // click listener reads its own kind of tag.
        currentHolder.icon.setTag(position);
        currentHolder.itemView.setOnClickListener(employeeClickListener);
        currentHolder.icon.setOnClickListener(avatarClickListener);

        view.setTag(currentHolder);

        return view;
    }

    private View.OnClickListener employeeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PelviriaUtils.logMessage("employee pressed");
            // Detach while handling to ignore repeated taps
            v.setOnClickListener(null);
            if (listener != null)
                listener.onEmployeeSelected(items.get(((MemberViewHolder) v.getTag()).position));
            adapter.notifyDataSetChanged();
            v.setOnClickListener(employeeClickListener);

        }
    };

    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position tag set in getView selects the member.
            EventMember employee = items.get((Integer) v.getTag());
            // The id string is parsed as a long; a non-numeric id throws NumberFormatException.
            ProfileLauncher.startProfile(context, Long.parseLong(employee.getId()));
        }
    };

}
