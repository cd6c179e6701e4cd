/*
 * Renders a list of Event objects as RecyclerView rows and passes row taps to a registered
 * listener. The backing list is replaced as a whole through setEvents, and getItemCount and
 * onBindViewHolder read that same list by position. Each row is inflated from one layout.
 * EventViewHolder looks up the row's child views once, and its bind method fills them, hiding
 * optional fields when they are empty. Taps go to the OnEventClickListener given through
 * setOnEventClickListener.
 */
package core.pelviria.eventlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before any data arrives. setEvents keeps the caller's
     * list itself, so later changes the caller makes to it show up after the next notify.
     */
    private List<Event> events = new ArrayList<>();
    private OnEventClickListener listener;

    /**
     * Returns the live backing list, not a copy; the fragment checks its size to decide whether
     * the empty state is shown.
     */
    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
        // Full refresh: every row is rebound, because no per-item change information is kept.
        notifyDataSetChanged();
    }

    public void setOnEventClickListener(OnEventClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured as final so the click handler reports the event bound at this position.
        final Event event = events.get(position);
        EventViewHolder eventHolder = (EventViewHolder) holder;
        eventHolder.bind(event);
        // A new listener is set on every bind so a recycled row never reports the event it showed
        // before.
        eventHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEventClicked(event);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout; viewType is not read.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event_list_item, null);
        return new EventViewHolder(view);
    }

    class EventViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, instructorView, attendeesView, seatsView, locationView, dateView, typeView;
        ImageView pictureView;

        /**
         * Looks up each child view once per row so bind only has to set values.
         */
        public EventViewHolder(View view) {
            super(view);
            titleView = view.findViewById(ViewIds.event_title);
            pictureView = view.findViewById(ViewIds.event_picture);
            instructorView = view.findViewById(ViewIds.instructor_text_view);
            attendeesView = view.findViewById(ViewIds.attendees_text_view);
            seatsView = view.findViewById(ViewIds.seats_available_text_view);
            locationView = view.findViewById(ViewIds.location_text_view);
            dateView = view.findViewById(ViewIds.date_text_view);
            typeView = view.findViewById(ViewIds.type_text_view);
        }

        /**
         * Sets every field and its visibility in both directions on each call, because a recycled
         * row still carries the state of the last event it showed.
         */
        void bind(Event event) {
            Context ctx = itemView.getContext();

            // A one-day event shows a single date; otherwise start and end are each formatted as
            // MMM d, yyyy and joined by " - ". Times are multiplied by 1000, treating the stored
            // values as seconds.
            if (event.isSameDate()) {
                dateView.setText(PelviriaUtils.formatLocalTime(event.getStartTime() * 1000L, "MMM d, yyyy"));
            } else {
                dateView.setText(PelviriaUtils.formatLocalTime(event.getStartTime() * 1000L, "MMM d, yyyy") + " - " + PelviriaUtils.formatLocalTime(event.getEndTime() * 1000L, "MMM d, yyyy"));
            }
            titleView.setText(event.getTitle());

            if (TextUtils.isEmpty(event.getLocation())) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(event.getLocation());
            }

            if (TextUtils.isEmpty(event.getUserName())) {
                instructorView.setVisibility(View.GONE);
            } else {
                instructorView.setVisibility(View.VISIBLE);
                instructorView.setText(PelviriaUtils.translateSafe("By ") + event.getUserName());
            }

            // A zero or negative count hides the attendee field instead of showing 0.
            if (event.getAttendees() <= 0) {
                attendeesView.setVisibility(View.GONE);
            } else {
                attendeesView.setVisibility(View.VISIBLE);
                attendeesView.setText(String.valueOf(event.getAttendees()));
            }

            // Seat visibility follows the event's own flag, not the count, so 0 seats can still be
            // shown.
            if (event.isShowSeats()) {
                seatsView.setVisibility(View.VISIBLE);
                seatsView.setText(String.valueOf(event.getSeatsAvailable()));
            } else {
                seatsView.setVisibility(View.GONE);
            }

            // Type 0 gets the in-class placeholder, icon and labels; any other type value is shown
            // as a live session. A bundle id above 0 switches the label to its Bundle variant.
            if (event.getType() == 0) {
                // An empty image string becomes a null load, so Picasso makes no request and shows
                // the placeholder.
                RequestCreator requestCreator = Picasso.with(ctx).load(TextUtils.isEmpty(event.getImage()) ? null : event.getImage());
                requestCreator.placeholder(R.drawable.in_class_training);
                requestCreator.into(pictureView);
                typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.curriculum_in_classes_training_icon_phone, 0, 0,0);
                if (event.getBundleId() > 0) {
                    typeView.setText(PelviriaUtils.translateSafe("In-Class Training Bundle"));
                } else {
                    typeView.setText(PelviriaUtils.translateSafe("In-Class Training"));
                }

            } else {
                RequestCreator requestCreator = Picasso.with(ctx).load(TextUtils.isEmpty(event.getImage()) ? null : event.getImage());
                requestCreator.placeholder(R.drawable.live_session_thumbnail_phone);
                requestCreator.into(pictureView);
                typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.curriculum_live_session_icon_phone, 0, 0,0);
                if (event.getBundleId() > 0) {
                    typeView.setText(PelviriaUtils.translateSafe("Live Session Bundle"));
                } else {
                    typeView.setText(PelviriaUtils.translateSafe("Live Session"));
                }
            }

        }
    }

    /**
     * Implemented by the fragment to open details for the tapped event; the whole Event is passed,
     * not an id.
     */
    interface OnEventClickListener {
        void onEventClicked(Event returnId);
    }

    // Intentionally empty.
    public void setStableIdHint(long stableId) {
    }
}
