/*
 * Binds a list of course events to rows that show the title, an attendance status, a date range
 * and attendance text. onCreateViewHolder inflates each row and caches its views in
 * EventViewHolder, and onBindViewHolder fills them from the CourseEvent at that position. The list
 * passed to the constructor is used as given, so later changes to it show only after the adapter
 * is told to refresh.
 */
package core.pelviria.dashboard.employees.course_steps;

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

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CourseStepEventsAdapter extends RecyclerView.Adapter<CourseStepEventsAdapter.EventViewHolder> {

    private Context context;
    private List<CourseEvent> events;

    public CourseStepEventsAdapter(Context context, List<CourseEvent> events){
        this.context = context;
        this.events = events;
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        final CourseEvent event = events.get(position);

        // The footer acts as a divider between rows, so it is hidden on the last row only. For
        // example, with 3 events, positions 0 and 1 show it and position 2 does not.
        if(position == events.size()-1)holder.footer.setVisibility(View.GONE);
        else holder.footer.setVisibility(View.VISIBLE);

        holder.position = position;
        holder.nameText.setTypeface(PelviriaUtils.typeface);
        holder.nameText.setText(event.getTitle());

        holder.statusText.setTypeface(PelviriaUtils.typeface);

        // The checks run in order, so a status containing both "Registered" and "Absent" is
        // treated as registered. Only the registered case shows the icon and uses translated text.
        // The other cases show the server's status text as it is.
        if(event.getStatus().contains("Registered")){
            holder.registeredLayout.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(PelviriaUtils.translateText(context, "Registered"));
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
        }else if(event.getStatus().contains("Absent")){
            holder.statusText.setText(event.getStatus());
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
            holder.statusIcon.setVisibility(View.GONE);
            holder.registeredLayout.setVisibility(View.VISIBLE);
        }else if(event.getStatus().isEmpty() && !event.getStatus().contains("Attended") && !event.getStatus().contains("As Equivalent")){
            holder.registeredLayout.setVisibility(View.GONE);
        }else{
            holder.statusText.setText(event.getStatus());
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
            holder.statusIcon.setVisibility(View.GONE);
            holder.registeredLayout.setVisibility(View.VISIBLE);
        }

        holder.dateLabel.setTypeface(PelviriaUtils.typeface);
        holder.dateLabel.setText(PelviriaUtils.translateText(context, "Date")+":");

        // The times are multiplied from seconds to milliseconds for Date. The long literal keeps
        // the multiplication in long arithmetic.
        Date startDate = new Date(event.getStartTime() * 1000L);
        Date endDate = new Date(event.getEndTime() * 1000L);

        // Locale.US keeps English month names and AM/PM markers whatever the device language is.
        // Formatting uses the device's default time zone.
        DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        DateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);


        // The AM/PM marker is lowercased, so a time renders like "09:30 am".
        String dateTxt = dateFormat.format(startDate) + ", " + timeFormat.format(startDate).toLowerCase() + " - ";
        String time  = timeFormat.format(endDate).toLowerCase();
        String finalTxt = "";
        // Events on one day show the date once, as "date, start - end". Otherwise the end date is
        // added before the end time.
        if(event.isSameDate()){
            finalTxt = dateTxt + time;
        }else{
            finalTxt = dateTxt + dateFormat.format(endDate) + ", " + time;
        }
        holder.dateValue.setText(finalTxt);


        holder.attendanceText.setText(event.getText());

    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_step_events, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public class EventViewHolder extends RecyclerView.ViewHolder{
        int position;
        TextView nameText,dateLabel,dateValue, statusText, attendanceText;
        ImageView statusIcon;
        LinearLayout registeredLayout;
        LinearLayout footer;


        public EventViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(ViewIds.name);
            LinearLayout dateLayout = (LinearLayout) itemView.findViewById(ViewIds.lnrv_date);
            dateLabel = (TextView) itemView.findViewById(ViewIds.tv_date_label);
            dateValue = (TextView) itemView.findViewById(ViewIds.tv_date_value);
            registeredLayout = (LinearLayout) itemView.findViewById(ViewIds.lnrv_registered);
            statusIcon = (ImageView) itemView.findViewById(ViewIds.icon_status);
            statusText = (TextView) itemView.findViewById(ViewIds.status);
            RelativeLayout rltvAttendance = (RelativeLayout) itemView.findViewById(ViewIds.rltv_attendance);
            attendanceText = (TextView) itemView.findViewById(ViewIds.tv_attendance);

            LinearLayout firstRow = (LinearLayout) itemView.findViewById(ViewIds.first_row);
            footer  = (LinearLayout) itemView.findViewById(ViewIds.footer);

        }

    }
}
