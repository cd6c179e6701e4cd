/*
 * Binds inbox messages to list rows and reuses each row's view holder. It loads an image with
 * Picasso into a rounded view, renders the title and recipient as HTML with links, formats the
 * creation time, and shows an attachments button. A tap on that button hands the message's
 * attachments to the AttachmentListener given at construction.
 */
package core.pelviria.inbox;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.announcements.Attachment;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class InboxMessageAdapter extends ArrayAdapter<InboxMessage> {
    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    private final Context context;
    /**
     * The same list handed to ArrayAdapter, and getView reads rows from it directly.
     */
    private final List<InboxMessage> messages;

    interface AttachmentListener
    {
        void onAttachmentsClick(ArrayList<Attachment> attachments);
    }
    private final AttachmentListener listener;
    public InboxMessageAdapter(final Context context, int layoutResourceId, final List<InboxMessage> data, AttachmentListener listener) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.messages = data;
        this.listener = listener;
    }



        @Override
        public View getView(final int position, View row, ViewGroup parent) {
            final MessageViewHolder holder;
            // A row is inflated only when none is recycled. Its holder is stored as the tag so
            // reuse skips the view lookups.
            if (row == null) {
                row = ((Activity)context).getLayoutInflater().inflate(R.layout.message_row, null);
                holder = new MessageViewHolder();
                holder.userImage = (RoundedImageView)row.findViewById(ViewIds.user_image);
                holder.userName = (TextView)row.findViewById(ViewIds.user_name);
                holder.comment = (TextView)row.findViewById(ViewIds.comment);
                holder.timeHeader = (TextView) row.findViewById(ViewIds.time_header);
                holder.attachmentsButton = (LinearLayout)row.findViewById(ViewIds.attachments_button);
                holder.attachmentsLabel = (TextView)row.findViewById(ViewIds.tv_attachments);
                row.setTag(holder);
            } else {
                holder = (MessageViewHolder)row.getTag();
            }
            final InboxMessage thread = this.messages.get(position);



            // nullIfEmpty turns an empty value into null, and the placeholder image is then shown
            // in its place.
            RequestCreator creator = Picasso.with(row.getContext()).load(PelviriaUtils.nullIfEmpty(thread.getBody()));
            creator.placeholder(R.drawable.no_user_image);
            creator.into(holder.userImage);

            PelviriaUtils.setHtmlTextWithLinks(holder.userName, thread.getTitle(), false);


            PelviriaUtils.setHtmlTextWithLinks(holder.comment, thread.getRecipient(), false);


        Calendar createdCal = Calendar.getInstance();
        // The created time is in seconds and is turned into milliseconds here.
        createdCal.setTimeInMillis(thread.getCreatedTime() * 1000);
            // c is one day after creation. For example, a message created at 23:10 and viewed at
            // 08:00 the next morning still shows 23:10; older ones show the short month name, day
            // and year in the default locale.
            Calendar c = (Calendar)createdCal.clone();
            c.add(Calendar.DAY_OF_YEAR, 1);
            String updateDate = "";
            Calendar currentTime = Calendar.getInstance();


            // within a day: show the time only, otherwise month, day and year
            if (currentTime.compareTo(c) < 0) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                updateDate = format.format(createdCal.getTime());
            }else{
                updateDate += createdCal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())+" "+createdCal.get(Calendar.DATE);
                updateDate += " "+createdCal.get(Calendar.YEAR);
            }
            holder.timeHeader.setText(updateDate);

            holder.attachmentsLabel.setText(PelviriaUtils.translateSafe("Attachments"));
            // Hidden when the attachment list is null or empty.
            holder.attachmentsButton.setVisibility((thread.getAttachments()==null || thread.getAttachments().isEmpty()) ? View.GONE : View.VISIBLE);
            // The listener is set on every bind, so a recycled row hands over the attachments of
            // the message it now shows.
            holder.attachmentsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAttachmentsClick(thread.getAttachments());

                }
            });


            return row;
        }

        /**
         * Holds a row's child views and is attached as that row's tag.
         */
        class MessageViewHolder
        {
            RoundedImageView userImage;
            TextView userName;
            TextView timeHeader;
            TextView comment;
            LinearLayout attachmentsButton;
            TextView attachmentsLabel;
        }
    }
