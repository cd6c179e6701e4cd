/*
 * Shows goal chat messages, each styled either as private (red backgrounds, private-message icon,
 * red recipient text) or as group (green backgrounds, group icon, green text). An optional loader
 * row follows the last message; it has type 1 and is left unbound, as in the course adapter.
 * setMessages replaces the list and redraws it. setLoading only changes the flag, so the caller
 * must notify the adapter afterwards for the loader row to appear or disappear on screen.
 */
package core.pelviria.goalCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;

import java.util.ArrayList;

public class GoalChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Starts empty so getItemCount is 0 before the first setMessages, and is later replaced by
     * reference.
     */
    private ArrayList<GoalChatMessage> messages = new ArrayList<>();
    private boolean loading;


    GoalChatAdapter() {
    }

    public boolean isLoading() {
        return loading;
    }

    public void setMessages(ArrayList<GoalChatMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * getItemCount changes as soon as this runs, so a notify call has to follow before the
     * RecyclerView next lays out.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemCount() {
        // For example, 20 messages with loading set give 21 rows, the loader being at position 20.
        return messages.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row is type 1, and only while loading; every message row is type 0.
        return loading && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loader holder is skipped, which also keeps messages.get from reading one past the
        // end.
        if (holder instanceof MessageViewHolder) {
            GoalChatMessage msg = messages.get(position);
            Context context = holder.itemView.getContext();
            MessageViewHolder messageHolder = (MessageViewHolder) holder;

            // Both branches set both backgrounds, the recipient icon and the text colour, so a
            // recycled row never keeps the previous message's style.
            if (msg.isPrivate()) {
                messageHolder.titleContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.goal_chat_title_background_red));
                messageHolder.messageText.setBackground(ContextCompat.getDrawable(context, R.drawable.goal_chat_text_background_red));
                messageHolder.toText.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_private_message_goal), null, null, null);
                messageHolder.toText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
            } else {
                messageHolder.titleContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.goal_chat_title_background_green));
                messageHolder.messageText.setBackground(ContextCompat.getDrawable(context, R.drawable.goal_chat_text_background_green));
                messageHolder.toText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
                messageHolder.toText.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_group_members_message_goal), null, null, null);
            }
            // Recipient, date and body are shown exactly as parsed; the date is not formatted
            // here.
            messageHolder.toText.setText(msg.getTo());
            messageHolder.dateText.setText(msg.getDate());
            messageHolder.messageText.setText(msg.getText());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent means the root's layout_ attributes are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(i == 0 ? R.layout.chat_goal_list_item : R.layout.goal_list_loader, null);
        return i == 0 ? new MessageViewHolder(view) : new LoaderViewHolder(view);
    }


    public class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView toText, dateText, messageText;
        private LinearLayout titleContainer;

        /**
         * Creates a new ViewHolder.
         *
         * @param itemView The {@link View} being hold by this ViewHolder.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            toText = (TextView) itemView.findViewById(R.id.tx_to);
            dateText = (TextView) itemView.findViewById(R.id.tx_date);
            messageText = (TextView) itemView.findViewById(R.id.tx_message);
            titleContainer = (LinearLayout) itemView.findViewById(R.id.title_container);
        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Creates a new ViewHolder.
         *
         * @param itemView The {@link View} being hold by this ViewHolder.
         */
        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
