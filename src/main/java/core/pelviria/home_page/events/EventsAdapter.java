/*
 * Binds EventItem rows for the day list in EventsDialogFragment, showing a colored divider, the
 * start hour or an all-day label, the title, a type label and a date line, all formatted in the
 * user's time zone. Row taps go to the EventClickListener, except for social events.
 */
package core.pelviria.home_page.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventViewHolder> {
    public interface EventClickListener {
        void onEventClicked(EventItem event);
    }

    private Context context;
    private List<EventItem> events;
    private EventClickListener listener;
    /**
     * hh is the 12-hour clock and AM or PM is shown in a separate view, so 14:05 appears as 02:05
     * with PM.
     */
    private SimpleDateFormat hourFormat = new SimpleDateFormat("hh:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aa");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");


    public EventsAdapter(Context context, List<EventItem> events, EventClickListener listener) {
        this.context = context;
        // The list is held as passed in, so getItemCount and every bind read the caller's list.
        this.events = events;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int i) {
        final EventItem event = events.get(i);
        Calendar calstart = Calendar.getInstance(PelviriaUtils.getUserTimeZone());
        calstart.setTimeInMillis(event.getStartTime() * 1000L);
        Calendar calend = Calendar.getInstance(PelviriaUtils.getUserTimeZone());
        calend.setTimeInMillis(event.getEndTime() * 1000L);

        // The formatters are set to the user zone on every bind so their text agrees with the
        // Calendar fields read in the same zone.
        hourFormat.setTimeZone(PelviriaUtils.getUserTimeZone());
        dateFormat.setTimeZone(PelviriaUtils.getUserTimeZone());
        timeFormat.setTimeZone(PelviriaUtils.getUserTimeZone());

        holder.dividerStart.setBackgroundColor(Color.parseColor(event.getColor()));

        holder.hourText.setTextColor(Color.parseColor(event.getTextColor()));
        holder.hourText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

        holder.hourText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        String time = hourFormat.format(calstart.getTime());
        holder.hourText.setText(time);


        // Rows are recycled, so each branch sets every visibility again; allDayText is hidden in
        // both.
        if (event.isAllDay()) {
            holder.hourText.setVisibility(View.VISIBLE);
            holder.allDayText.setVisibility(View.GONE);
            holder.meridianText.setVisibility(View.GONE);

            // All-day event: "All\nday"
            holder.hourText.setText(PelviriaUtils.translateSafe("All") + "\n" + PelviriaUtils.translateSafe("day"));

        } else {
            holder.hourText.setVisibility(View.VISIBLE);
            holder.meridianText.setVisibility(View.VISIBLE);
            holder.allDayText.setVisibility(View.GONE);

            // The meridian comes from the start Calendar, so it matches the 12-hour value
            // hourFormat printed.
            holder.meridianText.setText(
                    calstart.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM"
            );
        }

        holder.meridianText.setTypeface(PelviriaUtils.typeface);
        holder.meridianText.setTextColor(Color.parseColor(event.getTextColor()));

        holder.titleText.setText(event.getTitle());
        holder.titleText.setTextColor(Color.parseColor(event.getTextColor()));
        holder.titleText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

        holder.typeText.setTypeface(PelviriaUtils.typeface);
        holder.typeText.setText(event.getTypeLabel());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Social events are not clickable
                    if (!event.getEventType().equals("socialEvent"))
                        listener.onEventClicked(event);
                }
            }
        });


        holder.expirationText.setTypeface(PelviriaUtils.typeface);
        holder.expirationText.setVisibility(View.VISIBLE);
        // Only an all-day event that starts and ends on the same day shows a single date; every
        // other event, including a timed event within one day, shows start - end.
        boolean sameDay = event.isAllDay() && (calend.get(Calendar.DAY_OF_MONTH) == calstart.get(Calendar.DAY_OF_MONTH) &&
                calend.get(Calendar.MONTH) == calstart.get(Calendar.MONTH) && calend.get(Calendar.YEAR) == calstart.get(Calendar.YEAR));
        String dateString = sameDay ? PelviriaUtils.translateSafe("Date: ") + dateFormat.format(calstart.getTime()) : PelviriaUtils.translateSafe("Date: ") + dateFormat.format(calstart.getTime()) + " - " + dateFormat.format(calend.getTime());
        holder.expirationText.setText(dateString);
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.row_hp_event, viewGroup, false);
        return new EventViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {
        TextView hourText, typeText, meridianText, allDayText, expirationText, titleText;
        View dividerStart;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public EventViewHolder(View itemView) {
            super(itemView);
            this.dividerStart = itemView.findViewById(ViewIds.divider_start);
            this.hourText = (TextView) itemView.findViewById(ViewIds.tv_hour);
            this.meridianText = (TextView) itemView.findViewById(ViewIds.tv_meridian);
            itemView.findViewById(ViewIds.divider_middle);
            this.expirationText = (TextView) itemView.findViewById(ViewIds.tv_expiration_date);
            this.titleText = (TextView) itemView.findViewById(ViewIds.tv_title);
            this.typeText = (TextView) itemView.findViewById(ViewIds.tv_type);
            this.allDayText = (TextView) itemView.findViewById(ViewIds.all);

        }
    }


}
