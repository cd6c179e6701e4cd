/*
 * Binds a list of event items to a RecyclerView. Each event is drawn as a row with its name,
 * formatted start and end times, assessment text, and a picture loaded by Picasso. When showLoader
 * is set, the last position is drawn with a loader layout instead. The first event row shows an
 * extra top section and the last shows a footer.
 */
package core.pelviria.dashboard.employees.member.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private boolean showLoader;
    /**
     * Must be set through setItems before the list is laid out, because getItemCount reads its
     * size without a null check.
     */
    private List<EventItem> items;

    public EventsAdapter(Context context, EventsListener listener) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 inflates an event row; any other type inflates the loader layout.
        View view = inflater.inflate(viewType==0?R.layout.members_dashboard_events_main_row:R.layout.goal_list_loader, parent, false);

        return (viewType == 0)? new EventViewHolder(view): new LoaderViewHolder(view);
    }

    public boolean isShowLoader() {
        return showLoader;
    }

    /**
     * Replaces the list reference and redraws all rows. The list is not copied, so later changes
     * to it appear only after another notify.
     */
    public void setItems(List<EventItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the change takes effect the next time rows are rebound or
     * the data set is notified.
     */
    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Example: with showLoader set and five items, position 4 returns 1 and positions 0 to 3
     * return 0. The count stays five, so the loader is drawn in place of the fifth item.
     */
    @Override
    public int getItemViewType(int position) {
        if (showLoader && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loader holders need no binding.
        if (holder instanceof EventViewHolder) {
            EventViewHolder h = (EventViewHolder) holder;
            
            h.name.setText(items.get(position).getName());
            h.name.setTypeface(PelviriaUtils.typeface);

            // times are given in seconds
            Date startSpecificDate = new Date(items.get(position).getStartTime() * 1000L);
            Date endSpecificDate = new Date(items.get(position).getEndTime() * 1000L);
            // Both formats use the device's default time zone. Locale.US fixes English month names
            // and the am/pm markers, which are lowercased below, giving for example 09:30 am.
            DateFormat df = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            DateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

            String duration = df.format(startSpecificDate) + ", " + timeFormat.format(startSpecificDate).toLowerCase();
            // Same-day events show only the end time after the dash. Otherwise the end date and
            // end time both follow, so the text reads start date, start time - end date, end time.
            if (items.get(position).isSameDay()) {
                duration += " - " + timeFormat.format(endSpecificDate).toLowerCase();
            } else {
                duration += " - " + df.format(endSpecificDate) + ", " + timeFormat.format(endSpecificDate).toLowerCase();
            }
            PelviriaUtils.logMessage(duration);
            h.duration.setText(duration);
            h.duration.setTypeface(PelviriaUtils.typeface);


            h.assessment.setText(items.get(position).getAssessment());
            h.assessment.setTypeface(PelviriaUtils.typeface);

            // The same drawable is shown while the image loads and when loading fails.
            RequestCreator requestCreator = Picasso.with(context).load(items.get(position).getImageUrl());
            requestCreator.placeholder(R.drawable.events_pic);
            requestCreator.error(R.drawable.events_pic);
            requestCreator.into(h.picture);

            // Both branches set visibility because holders are reused; without the GONE branch, a
            // recycled last row would keep its footer.
            if (position == items.size() - 1) {
                h.footer.setVisibility(View.VISIBLE);
            } else {
                h.footer.setVisibility(View.GONE);
            }

            // Only the first position shows the top row; it is reset to GONE for reused holders
            // for the same reason.
            if (position == 0) {
                h.firstRow.setVisibility(View.VISIBLE);
            } else {
                h.firstRow.setVisibility(View.GONE);
            }
        }
    }

    public interface EventsListener {
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {

        ImageView picture;
        TextView name;
        TextView duration;
        TextView assessment;
        LinearLayout firstRow;
        LinearLayout footer;

        public EventViewHolder(View view) {
            super(view);
            picture = (ImageView) view.findViewById(ViewIds.events_picture);
            name = (TextView) view.findViewById(ViewIds.name);
            duration = (TextView) view.findViewById(ViewIds.tv_duration);
            assessment = (TextView) view.findViewById(ViewIds.tv_assesment);
            firstRow = (LinearLayout) view.findViewById(ViewIds.first_row);
            footer = (LinearLayout) view.findViewById(ViewIds.footer);
        }
    }
    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        public LoaderViewHolder(View view) {
            super(view);
        }
    }

}
