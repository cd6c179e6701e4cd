/*
 * ListView adapter for inbox messages with two row types: a message whose updated time is 0 gets
 * bold text. getView reuses rows through MessageRowHolder and fills the text from the message.
 * Timestamps under a day old show as a clock time, older ones as a date. The avatar is loaded
 * through ImageLoader. Clicks on a row or its menu arrow find the message from the position tag
 * and pass it to MessageActionListener.
 */
package core.pelviria.inbox;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.ImageLoader;
import core.pelviria.utils.PelviriaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends ArrayAdapter<InboxMessage> {
	private final Activity activity;
	ArrayList<InboxMessage> items;
	private final ImageLoader avatarLoader;
	private final MessageActionListener actionListener;

	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			actionListener.onMenuClicked(items.get(position), position);
		}
	};

	private View.OnClickListener rowClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			actionListener.onRowClicked(items.get(position));
		}
	};

	public MessageAdapter(Activity activity, int textViewResourceId,
  List<InboxMessage> items, MessageActionListener actionListener) {
		super(activity, textViewResourceId, items);
		this.items = (ArrayList<InboxMessage>) items;
		this.activity = activity;
		avatarLoader = new ImageLoader(activity, false);
		this.actionListener = actionListener;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0, updated time of 0, is drawn bold, and every other value is type 1. Because
		// getViewTypeCount returns 2, ListView recycles rows only within the same type, so the
		// typeface set when a row is inflated stays right.
		if (items.get(position).getUpdatedTime() == 0){
			return 0;
		}
		return 1;
	}

	@Override
	public View getView(int position, View convertView,
			android.view.ViewGroup parent) {
		MessageRowHolder holder = null;

		if (convertView == null) {
			LayoutInflater li = activity.getLayoutInflater();
			convertView = li.inflate(R.layout.inbox_row, null);
			holder = new MessageRowHolder();

			holder.userImage = (ImageView) convertView
					.findViewById(ViewIds.user_image);
			holder.userName = (TextView) convertView
					.findViewById(ViewIds.user_name);
			holder.titleText = (TextView) convertView
					.findViewById(ViewIds.message_title);
			holder.messageText = (TextView) convertView
					.findViewById(ViewIds.message);
			holder.timeText = (TextView) convertView
					.findViewById(ViewIds.time);
			holder.menuArrow = (ImageView) convertView
					.findViewById(ViewIds.menu_arrow);
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(ViewIds.message_relative);

			// The typeface is set only when a row is first inflated, and reused rows keep it. This
			// works because recycling keeps to one row type.
			int type = getItemViewType(position);
			if (type == 0){
				holder.titleText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
				holder.messageText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
				holder.userName.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
				holder.timeText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
			}
			else{
				holder.titleText.setTypeface(PelviriaUtils.typeface);
				holder.messageText.setTypeface(PelviriaUtils.typeface);
				holder.userName.setTypeface(PelviriaUtils.typeface);
				holder.timeText.setTypeface(PelviriaUtils.typeface);
			}
			convertView.setTag(holder);

		}

		holder = (MessageRowHolder) convertView.getTag();
		InboxMessage inboxMessage = items.get(position);
		// The message text view shows getRecipient, the title view shows getSender and the user
		// name view shows getTitle.
		PelviriaUtils.setHtmlTextWithLinks(holder.messageText, inboxMessage.getRecipient(), false);
		PelviriaUtils.setHtmlTextWithLinks(holder.titleText, inboxMessage.getSender(), false);
		PelviriaUtils.setHtmlTextWithLinks(holder.userName, inboxMessage.getTitle(), false);

		Calendar cal = Calendar.getInstance();
		// The created time is stored in seconds, so it is multiplied by 1000 to get the
		// milliseconds Calendar expects.
		cal.setTimeInMillis(inboxMessage.getCreatedTime() * 1000L);

		Calendar dayAwayFromMessage = (Calendar)cal.clone();
		dayAwayFromMessage.add(Calendar.DAY_OF_YEAR, 1);
		Calendar today = Calendar.getInstance();

		String time;
		// Checks whether now is earlier than one day after creation. Example: a message from 10
		// hours ago gives creation plus one day 14 hours from now, so the clock time is shown.
		if (today.compareTo(dayAwayFromMessage) == -1)
		{
			// HH:mm is a 24-hour clock time. Older messages instead show the short month name, the
			// day of the month and the year.
			time = new SimpleDateFormat("HH:mm").format(cal.getTime());
		}
		else
		{
			time = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT,
					Locale.getDefault());
			time+=" "+cal.get(Calendar.DAY_OF_MONTH);
			time+=" "+cal.get(Calendar.YEAR);
		}
		holder.timeText.setText(time);
		// Tags are set again on every bind because a reused row still carries the position it had
		// before.
		holder.menuArrow.setTag(position);
		holder.menuArrow.setOnClickListener(menuClickListener);
		holder.rowLayout.setTag(position);
		holder.rowLayout.setOnClickListener(rowClickListener);
		// The avatar is loaded from the message's getBody value.
		avatarLoader.loadImage(inboxMessage.getBody(), holder.userImage);
		return convertView;

	}

	public class MessageRowHolder {
		ImageView userImage;
		TextView userName;
		TextView titleText;
		TextView messageText;
		TextView timeText;
		RelativeLayout rowLayout;
		ImageView menuArrow;
	}

	interface MessageActionListener{
		void onRowClicked(InboxMessage message);
		void onMenuClicked(InboxMessage message, int position);
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}
}
