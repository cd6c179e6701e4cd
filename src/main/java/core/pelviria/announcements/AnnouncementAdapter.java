/*
 * Binds a list of announcements into RecyclerView rows. Each row is styled by its important flag:
 * green background with white text, or white background with dark text. Each row also formats the
 * creation date and shows the delete, reply, attachments and recipient-count controls only when
 * the announcement allows or has them. Delete and attachment taps go to the
 * AnnouncementActionListener given to setListener. Reply taps open Activity_SingleThread for the
 * linked message directly. Colors are read in onCreateViewHolder, so they are set before any bind
 * uses them.
 */
package core.pelviria.announcements;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.inbox.Activity_SingleThread;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.AnnouncementViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setAnnouncements supplies a list.
     */
    private List<Announcement> announcements = new ArrayList<>();
    private int whiteColor;
    private int blackTextColor;
    private int greyTextColor;
    /**
     * Null until setListener is called. The delete and attachment click handlers call it without a
     * null check, so it must be set before those buttons can be tapped.
     */
    private AnnouncementActionListener listener;

    /**
     * One listener is shared by every row. It finds its announcement through the row position that
     * onBindViewHolder stores as the button's tag, so the tag must be rewritten on each bind.
     */
    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds an Integer, which is unboxed here; it is the position from the last
            // bind of this row.
            int pos = (int) v.getTag();
            Announcement announcement = announcements.get(pos);
            // Repeats the rule that hides the button, so a tap on a row with no thread does
            // nothing.
            if (announcement.messageId > 0) {
                Intent intent = new Intent(v.getContext(), Activity_SingleThread.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", PelviriaUtils.translateText(v.getContext(), "Announcements"));
                // Casting the application context requires the app's Application class to be
                // Application_Pelviria.
                bundle.putString("subject", ((Application_Pelviria) v.getContext().getApplicationContext()).getCurrentAcademy().getName());
                bundle.putBoolean("read", false);
                // The thread screen receives the message id under the "message" key.
                bundle.putInt("message", announcement.messageId);
                bundle.putBoolean("fromEmail", false);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        }
    };

    @Override
    public void onBindViewHolder(@NonNull AnnouncementViewHolder holder, int position) {
        Announcement announcement = announcements.get(position);

        Context context = holder.itemView.getContext();

        holder.itemView.getRootView().setBackgroundResource(announcement.important ? R.color.green : R.color.white);

        PelviriaUtils.setLinkedHtml(holder.messageText, announcement.message);
        holder.messageText.setTextColor(announcement.important ? whiteColor : blackTextColor);

        // Formats in the device's default time zone with US month names, e.g. 1600000000000 ms
        // becomes "September 13, 2020" in UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
        holder.dateText.setText(dateFormat.format(new Date(announcement.timeCreated)));
        holder.dateText.setTextColor(announcement.important ? whiteColor : greyTextColor);

        // INVISIBLE keeps the button's space in the row, while the reply button below uses GONE
        // and gives its space up.
        holder.deleteButton.setVisibility(announcement.deletable ? View.VISIBLE : View.INVISIBLE);
        // A new listener is built on each bind, so it captures this row's announcement instead of
        // relying on a position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteAnnouncement(announcement);
            }
        });

        holder.replyButton.setVisibility(announcement.messageId > 0 ? View.VISIBLE : View.GONE);
        // Refreshes the position that the shared reply listener reads back on click.
        holder.replyButton.setTag(position);
        holder.replyButton.setOnClickListener(replyClickListener);
        holder.replyButton.setTypeface(PelviriaUtils.typeface);
        holder.replyButton.setTextColor(announcement.important ? whiteColor : greyTextColor);
        holder.replyButton.setText(PelviriaUtils.translateSafe("Reply"));
        Drawable drawable = PelviriaUtils.tintDrawable(context, R.drawable.commenticon, whiteColor);
        // Important rows get the white-tinted icon to match the white text on green; other rows
        // use the icon untinted.
        holder.replyButton.setCompoundDrawablesRelativeWithIntrinsicBounds(!announcement.important ? ContextCompat.getDrawable(context, R.drawable.commenticon) : drawable, null, null, null);

        holder.attachmentsLabel.setText(PelviriaUtils.translateSafe("Attachments"));
        // The button shows only for a non-null, non-empty list.
        if (announcement.attachments != null && !announcement.attachments.isEmpty()) {
            holder.attachmentsButton.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentsButton.setVisibility(View.GONE);
        }
        holder.attachmentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showAttachments(announcement.attachments);
            }
        });

        // For example, a userCount of 12 shows the translated "Sent to" followed by " 12".
        holder.employeesText.setText(PelviriaUtils.translateSafe("Sent to") + " " + announcement.userCount);

        // A count of zero or below hides the whole container, label included.
        holder.employeesContainer.setVisibility(announcement.userCount > 0 ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public AnnouncementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Colors are re-read for every new holder and kept in fields that all binds share.
        whiteColor = parent.getContext().getResources().getColor(R.color.white);
        blackTextColor = parent.getContext().getResources().getColor(R.color.black_text);
        greyTextColor = parent.getContext().getResources().getColor(R.color.grey_text);
        return new AnnouncementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_announcement, parent, false));
    }

    /**
     * Returns the list the adapter displays, not a copy. Changes to it appear only after a notify
     * call.
     */
    public List<Announcement> getAnnouncements() {
        return announcements;
    }

    /**
     * Keeps the caller's list as given and redraws every row, so later changes made through that
     * reference alter what is shown.
     */
    public void setAnnouncements(List<Announcement> announcements) {
        this.announcements = announcements;
        notifyDataSetChanged();
    }

    public void setListener(AnnouncementActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return announcements.size();
    }

    /**
     * A non-static inner class; it only caches the row's views, looked up once per inflated row.
     */
    class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        private ImageButton deleteButton;
        private TextView messageText;
        private TextView dateText;
        private Button replyButton;
        private LinearLayout attachmentsButton;
        private TextView attachmentsLabel;
        private LinearLayout employeesContainer;
        private TextView employeesText;

        public AnnouncementViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(ViewIds.delete_button);
            messageText = itemView.findViewById(ViewIds.message_text_view);
            dateText = itemView.findViewById(ViewIds.date_text_view);
            replyButton = itemView.findViewById(ViewIds.reply);
            attachmentsButton = itemView.findViewById(ViewIds.attachments_button);
            attachmentsLabel = itemView.findViewById(ViewIds.tv_attachments);
            employeesContainer = itemView.findViewById(ViewIds.employees_numb_container);
            employeesText = itemView.findViewById(ViewIds.tv_employees_numb);
        }
    }

    /**
     * Implemented by the screen that shows the list, which handles deletion and attachment display
     * itself.
     */
    public interface AnnouncementActionListener {
        void showAttachments(ArrayList<Attachment> attachments);

        void deleteAnnouncement(Announcement announcement);
    }
}
