/*
 * Binds event cards to list rows, with a view holder cached in each row's tag. Selection is stored
 * as the parsed flag on each EventItem: setSelectedPosition clears every flag, sets one and
 * refreshes, and getView paints the selected header grey. getView also fills in the title, a photo
 * with a placeholder chosen by type, the attendee count and attendance percentage, and a date
 * range built one way for bundles and another way for single events. A positive slaves count shows
 * the retake count and a translated subtitle.
 */
package core.pelviria.dashboard.employees.event;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventsDashboardAdapter extends ArrayAdapter<EventItem> {

    static class ViewHolder {
        ImageView picture;
        TextView name;
        TextView subtitle;
        TextView retakeCount;
        TextView registeredCount;
        TextView progress;
        TextView dateRange;
        LinearLayout retakeLayout;
        LinearLayout header;
    }

    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Same list handed to the superclass, so insertItems changes what the adapter shows.
     */
    private List<EventItem> items;

    EventsDashboardAdapter(Context context, List<EventItem> items) {
        super(context, R.layout.row_event_dashboard, items);
        this.items = items;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The parsed flag doubles as the selection marker, and clearing it on every item keeps at most
     * one row highlighted.
     */
    private void clearSelection() {
        for (EventItem object : items) {
            object.setParsed(false);
        }
    }

    private void selectItem(int adapterPosition) {
        items.get(adapterPosition).setParsed(true);
    }

    /**
     * The index must be between 0 and the list size; for example, 0 puts the new items in front. A
     * null index fails when it is unboxed.
     */
    public void insertItems(List<EventItem> objects, Integer index) {
        items.addAll(index, objects);
        notifyDataSetChanged();
    }

    public EventItem itemAt(int index) {
        return items.get(index);
    }

    public int itemCount() {
        return items.size();
    }

    /**
     * For example, selecting position 2 after position 0 clears 0 first, so only row 2 turns grey.
     */
    public void setSelectedPosition(int newSelected) {
        clearSelection();
        selectItem(newSelected);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final EventItem item = items.get(position);

        // The inflater is fetched again from the activity on every call, replacing the one made in
        // the constructor.
        inflater = activity.getLayoutInflater();
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.row_event_dashboard, null);
            holder.name = (TextView) convertView.findViewById(ViewIds.name);
            holder.name.setTypeface(PelviriaUtils.typeface);
            holder.subtitle = (TextView) convertView.findViewById(ViewIds.subtitle);
            holder.subtitle.setTypeface(PelviriaUtils.typeface);
            holder.dateRange = (TextView) convertView.findViewById(ViewIds.from_to);
            holder.dateRange.setTypeface(PelviriaUtils.typeface);
            holder.registeredCount = (TextView) convertView.findViewById(ViewIds.registered);
            holder.registeredCount.setTypeface(PelviriaUtils.typeface);
            holder.progress = (TextView) convertView.findViewById(ViewIds.progress);
            holder.progress.setTypeface(PelviriaUtils.typeface);
            holder.picture = (ImageView) convertView.findViewById(ViewIds.exams_picture);
            holder.retakeCount = (TextView) convertView.findViewById(ViewIds.retake);
            holder.retakeCount.setTypeface(PelviriaUtils.typeface);
            holder.progress = (TextView) convertView.findViewById(ViewIds.progress);
            holder.progress.setTypeface(PelviriaUtils.typeface);
            LinearLayout footer = (LinearLayout) convertView.findViewById(ViewIds.footer);
            holder.retakeLayout = (LinearLayout) convertView.findViewById(ViewIds.retake_lin);
            holder.header = (LinearLayout) convertView.findViewById(ViewIds.header_parent);

            holder.picture.setTag(items.get(position));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(item.getTitle());
        // The subtitle starts as the title and is replaced below when the event has retakes.
        holder.subtitle.setText(item.getTitle());
        RequestCreator creator = Picasso.with(activity).load(item.getPhoto());
        // Type 1 uses one drawable and every other type uses the second, both while the photo
        // loads and when it fails.
        creator.placeholder(item.getType() == 1 ? R.drawable.event_pic_2 : R.drawable.events_pic_2);
        creator.error(item.getType() == 1 ? R.drawable.event_pic_2 : R.drawable.events_pic_2);
        creator.into(holder.picture);

        holder.registeredCount.setText(String.format("%s", Integer.toString(item.getAttendees())));
        // The doubled percent sign gives a literal percent sign, so an attendance of 75 shows as
        // "75%".
        holder.progress.setText(String.format("%s%%", Integer.toString(item.getAttendance())));
        // A fixed US locale keeps the English month abbreviations that the bundle dates are parsed
        // with.
        DateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        if (item.isBundle()) {
            // Bundles show the span of the whole bundle
            Date dateFrom, dateTo;
            String fromDate = "";
            String toDate = "";
            try {
                // Bundle dates must already match "MMM d, yyyy"; on a parse failure the unparsed
                // side stays empty, so the row can show only a dash or a half range.
                dateFrom = sdf.parse(item.getBundleStart());
                fromDate = sdf.format(dateFrom);
                dateTo = sdf.parse(item.getBundleEnd());
                toDate = sdf.format(dateTo);
            } catch (ParseException e) {
                PelviriaUtils.logException(e);
            }
            String dateRange = fromDate + "-" + toDate;
            holder.dateRange.setText(dateRange);
        } else {
            holder.dateRange.setText(PelviriaUtils.formatDateRange(item.getStartTime(), item.getEndTime(), item.isShowHour(), item.isSameDate()));
        }
        // The count arrives as a string; a non-numeric value throws NumberFormatException here.
        if (item.getSlavesNr() != null && Integer.parseInt(item.getSlavesNr()) > 0) {
            holder.retakeLayout.setVisibility(View.VISIBLE);
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.retakeCount.setText(String.format("%s", item.getSlavesNr()));
            holder.subtitle.setText(PelviriaUtils.translateText(getContext(), "Multiple Offer Seminar"));
        } else {
            // INVISIBLE hides the subtitle but keeps its space in the layout; the retake count is
            // reset to 0 for recycled rows.
            holder.subtitle.setVisibility(View.INVISIBLE);
            holder.retakeCount.setText(String.format("%s", 0));
        }

        // Both branches set a colour so that a recycled row never keeps the previous item's
        // highlight.
        if (item.isParsed()) {
            holder.header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dashboard_selected_gray));
        } else {
            holder.header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }


        return convertView;

    }

}
