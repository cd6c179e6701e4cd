/*
 * Turns a list of NotificationItem into list rows of a single layout type, recycling rows through
 * a ViewHolder. Each row shows the message and a time label: a clock time for notifications less
 * than a day old, otherwise month, day and year. Unread rows get bold text and a green dot, and
 * each row gets an icon chosen from the notification's numeric type. updateItems swaps the backing
 * list and refreshes the view.
 */
package core.pelviria.push_notifications;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class NotificationAdapter extends ArrayAdapter<NotificationItem> {

    private final Context context;
    /**
     * The list that getCount and getView read from. updateItems replaces it without touching the
     * list given to the ArrayAdapter constructor.
     */
    private ArrayList<NotificationItem> items;

    /**
     * The list is cast to ArrayList, so callers have to pass an ArrayList or construction fails
     * with a ClassCastException.
     */
    NotificationAdapter(Context context, int resourceId, List<NotificationItem> objects) {
        super(context, resourceId, objects);
        this.items = (ArrayList<NotificationItem>) objects;
        this.context = context;
    }

    /**
     * Replaces the reference rather than the contents, then notifies the view so it calls getCount
     * and getView again.
     */
    void updateItems(ArrayList<NotificationItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public @NonNull
    View getView(int position, View convertView, ViewGroup parent) {
        //new view
        if (convertView == null) {
            //reference convertView to the new inflated view
            convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.notification_row, null);
            //store the values of the xml elements in the view holder
            ViewHolder v = new ViewHolder();
            v.icon = convertView.findViewById(ViewIds.icon);
            v.text = convertView.findViewById(ViewIds.text);
            v.time = convertView.findViewById(ViewIds.time);
            v.frame = convertView.findViewById(ViewIds.frame);
            convertView.setTag(v);
        }

        // New and recycled rows both arrive here with a holder in their tag, so the code below
        // always reaches its views through it.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        NotificationItem notification = this.items.get(position);
        viewHolder.text.setText(notification.getMessage());

        Calendar now = Calendar.getInstance();
        Calendar timestamp = Calendar.getInstance();
        // createdAt is in seconds and is scaled to milliseconds; the 1000L keeps the product a
        // long.
        timestamp.setTimeInMillis(notification.getCreatedAt() * 1000L);

        // Marks one day after the notification; while now is still before this point, the row
        // shows only the clock time. For example, a notification created at 10:00 yesterday shows
        // "10:00" until 10:00 today, and one 30 hours old shows month, day and year.
        Calendar otherDay = (Calendar) timestamp.clone();
        otherDay.add(Calendar.DAY_OF_YEAR, 1);

        String time;

        if (now.compareTo(otherDay) == -1) {
            // HH gives a 24-hour clock.
            DateFormat f = new SimpleDateFormat("HH:mm");
            time = f.format(timestamp.getTime());
        } else {
            String 	monthStr 	= timestamp.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()),
                    day 		= String.valueOf(timestamp.get(Calendar.DAY_OF_MONTH)),
                    year 		= String.valueOf(timestamp.get(Calendar.YEAR));

            time = monthStr + " " + day;
            time = time + " " + year;
        }

        viewHolder.time.setText(time);

        // Each branch sets the typeface, colour and dot, because a recycled row may still carry
        // the styling of an earlier read or unread notification.
        if (!notification.isRead()) {
            viewHolder.text.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            viewHolder.text.setTextColor(Application_Pelviria.getInstance().getResources().getColor(R.color.black_text));
            viewHolder.time.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            viewHolder.frame.setBackgroundResource(R.drawable.green_solid_circle);
        } else {
            viewHolder.text.setTypeface(PelviriaUtils.typeface, Typeface.NORMAL);
            viewHolder.text.setTextColor(Application_Pelviria.getInstance().getResources().getColor(R.color.black_text));
            viewHolder.time.setTypeface(PelviriaUtils.typeface, Typeface.NORMAL);
            viewHolder.frame.setBackgroundResource(R.drawable.grey_solid_circle);
        }

        int icon = 0;
        final int type = notification.getType();
        // Padding is reset on every bind because leaderboard rows add 16dp, and a recycled row
        // would otherwise keep it.
        viewHolder.icon.setPadding(0,0,0,0);

        // Types are checked in this order. A type that matches none leaves icon at 0, so no image
        // is shown for it.
        if (type == 6 || type == 29 || type == 44)
            icon = R.drawable.ic_notification_assign_course_phone;

        else if (type == 2 || type == 27)
            icon = R.drawable.ic_notification_enroll_courses_phone;

        else if (type == 25)
            icon = R.drawable.ic_notification_like_phone;

        else if (type == 3 || type == 12 || type == 13 || type == 17 || type == 18 || type == 19 || (type == 114) || (type == 113) || (type == 115))
            icon = R.drawable.ic_notification_comment_phone;

        else if (type == 7)
            icon = R.drawable.ic_notification_invite_to_join_academy_phone;

        else if (type == 8 || type == 9 || type == 15)
            icon = R.drawable.ic_notification_share_content_phone;

        else if (type == 31 || type == 32 || type == 33 || type == 35 || type == 36 || type == 37 ||  type == 38 || type == 40 || type == 45 || type == 46 || type == 48 || type == 56 || type == 57 || type == 58 || type == 59 || type == 41 || type == 47 || type == 117 || type == 122 || type == 49)
            icon = R.drawable.ic_notification_assign_course_phone;

        else if (type == 4 || type == 21)
            icon = R.drawable.ic_notification_invite_to_join_group_phone;

        //message
        else if (type == 20)
            icon = R.drawable.ic_notification_message_phone;

        else if (type == 66)
            icon = R.drawable.ic_notification_assign_course_phone;
        else if (type == 28 || type == 96)
            icon = R.drawable.curiccula;
        else if (type == 102 || type == 103 || type == 104 || type == 105 || type == 106 || type == 107 || type == 108 || type == 109 || type == 110 || type == 112) {
            // Only the leaderboard icon gets 16dp of padding on each side, converted to pixels.
            icon = R.drawable.ic_notification_leaderboard;
            viewHolder.icon.setPadding(PelviriaUtils.dpToPixels(16), PelviriaUtils.dpToPixels(16), PelviriaUtils.dpToPixels(16), PelviriaUtils.dpToPixels(16));
        }
        viewHolder.text.setText(viewHolder.text.getText());
        viewHolder.icon.setImageResource(icon);

        return convertView;
    }

    /**
     * Caches the row's views in its tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView text, time;
        ImageView icon;
        FrameLayout frame;
    }
}
