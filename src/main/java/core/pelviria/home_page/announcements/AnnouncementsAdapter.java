/*
 * Binds announcement items to horizontally scrolling cards, one row layout per item.
 * onCreateViewHolder inflates the row and caches its views in the holder, and onBindViewHolder
 * fills them from the item at that position. Two shared click listeners read the item back from
 * the clicked view's tag and forward it to the AnnouncementActions callback, which the fragment
 * implements to open the announcements screen or an attachments dialog.
 */
package core.pelviria.home_page.announcements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.announcements.Attachment;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementsAdapter extends RecyclerView.Adapter<AnnouncementsAdapter.AnnouncementViewHolder> {
    private Context context;
    private List<AnnouncementItem> items;
    private AnnouncementActions listener;
    /**
     * Shared by every row; it relies on onBindViewHolder having stored that row's item as the root
     * view's tag.
     */
    View.OnClickListener openClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnnouncementItem item = (AnnouncementItem) v.getTag();
            if (item != null)
                listener.onAnnouncementClick(item);
        }
    };

    private View.OnClickListener attachmentsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnnouncementItem item = (AnnouncementItem) v.getTag();
            if (item != null)
                listener.onAttachmentsClick(item.getAttachments());
        }
    };

    public AnnouncementsAdapter(Context context, List<AnnouncementItem> items, AnnouncementActions listener) {
        this.context = context;
        // The list is held by reference, not copied, so getItemCount always reads its current
        // size.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AnnouncementViewHolder holder, int position) {
        AnnouncementItem item = items.get(position);
        PelviriaUtils.setLinkedHtml(holder.body,item.getMessage());

        // Read more appears only for messages over 140 characters: a 141-character message shows
        // it, while a 140-character or null message does not. INVISIBLE keeps its layout space
        // rather than collapsing it.
        if (item.getMessage() != null && item.getMessage().length() > 140)
            holder.readMore.setVisibility(View.VISIBLE);
        else
            holder.readMore.setVisibility(View.INVISIBLE);

        // The tag and listener are set only when there is at least one attachment; otherwise the
        // button is made invisible, so it cannot be tapped for an item with nothing to show.
        if (item.getAttachments() != null && !item.getAttachments().isEmpty()) {
            holder.attachmentsLabel.setText(PelviriaUtils.translateSafe("Attachments"));
            holder.attachmentsButton.setVisibility(View.VISIBLE);
            holder.attachmentsButton.setTag(item);
            holder.attachmentsButton.setOnClickListener(attachmentsClickListener);
        } else
            holder.attachmentsButton.setVisibility(View.INVISIBLE);

        holder.replyButton.setText(PelviriaUtils.translateSafe("Reply"));
        holder.replyButton.setTypeface(PelviriaUtils.typeface);
        holder.date.setTypeface(PelviriaUtils.typeface);

        // A null date, as parse leaves it for a missing or "null" value, collapses the date view
        // with GONE instead of leaving an empty gap.
        if (item.getDate() != null) {
            holder.date.setText(item.getDate());
            holder.date.setVisibility(View.VISIBLE);
        } else
            holder.date.setVisibility(View.GONE);

        // Both branches set every color because holders are recycled: without the else, a card
        // reused from an important item would stay green with white text.
        if (item.isImportant()) {
            holder.card.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
            holder.date.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.body.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.card.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.date.setTextColor(ContextCompat.getColor(context, R.color.grey_text));
            holder.body.setTextColor(ContextCompat.getColor(context, R.color.black_text));
        }

        holder.root.setOnClickListener(openClickListener);
        holder.root.setTag(item);
        // The controls area is hidden on every bind, whatever the item.
        holder.controls.setVisibility(View.INVISIBLE);
    }

    @Override
    public AnnouncementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_hp_announcement, parent, false);
        return new AnnouncementViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each row view once at creation so binding does not search the view tree again on
     * every scroll.
     */
    public class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        TextView body;
        TextView readMore;
        TextView attachmentsLabel;
        LinearLayout attachmentsButton;
        TextView replyButton;
        RelativeLayout controls;
        TextView date;
        FrameLayout root;
        CardView card;

        public AnnouncementViewHolder(View v) {
            super(v);
            TextView title = (TextView) v.findViewById(ViewIds.tv_announcement_title);
            body = (TextView) v.findViewById(ViewIds.tv_announcement_body);
            attachmentsLabel = (TextView) v.findViewById(ViewIds.tv_attachments);
            attachmentsButton = (LinearLayout) v.findViewById(ViewIds.attachments_button);
            replyButton = (TextView) v.findViewById(ViewIds.tv_reply);
            controls = (RelativeLayout) v.findViewById(ViewIds.announcement_controls);
            date = (TextView) v.findViewById(ViewIds.tv_date);
            root = (FrameLayout) v.findViewById(ViewIds.root);
            card = (CardView) v.findViewById(ViewIds.card_view);
            readMore = (TextView) v.findViewById(ViewIds.read_more);
        }
    }

    /**
     * Implemented by the hosting fragment; the adapter only reports clicks and does no navigation
     * itself.
     */
    interface AnnouncementActions {
        void onAttachmentsClick(ArrayList<Attachment> attachments);

        void onAnnouncementClick(AnnouncementItem item);
    }
}
