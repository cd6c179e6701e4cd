/*
 * Single-choice list of users, each row showing an avatar, a name and a radio button. The adapter
 * keeps the chosen user and checks a row's radio button when its id matches that user's id.
 * setSelectedUser must be given a non-null user before the first bind. Tapping a row makes its
 * user the selection, tells the optional listener, and redraws every row so that only one radio
 * button stays checked.
 */
package core.pelviria.goalCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.goalListing.GoalUser;
import core.pelviria.utils.RoundedImageView;

import java.util.ArrayList;

public class ChatUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    private OnUserSelectedListener listener;
    private ArrayList<GoalUser> users = new ArrayList<>();
    /**
     * Matched against rows by getId(), not by object identity, so an equal-id copy still selects
     * the row.
     */
    private GoalUser selectedUser;


    ChatUserAdapter(OnUserSelectedListener listener) {
        this.listener = listener;
    }
    

    public void setUsers(ArrayList<GoalUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }


    /**
     * Does not redraw by itself; rows already on screen keep their old radio state until the
     * adapter is notified.
     */
    public void setSelectedUser(GoalUser selectedUser) {
        this.selectedUser = selectedUser;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GoalUser user = users.get(position);
        Context context = holder.itemView.getContext();
        UserViewHolder userHolder = (UserViewHolder) holder;

        // A row at position 0 whose user id is 0 gets a plain circle drawable instead of a photo;
        // id 0 at any other position is drawn like a normal user.
        if (position == 0 && user.getId() == 0) {
            Picasso.with(context).cancelRequest(userHolder.image);
            userHolder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_circle_goal_user_background));
        } else {
            userHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Null, empty, or the literal text "null" in any case count as no image. The pending
            // load is cancelled so that a late result for a recycled view cannot replace the
            // placeholder.
            if (user.getImage() == null || "".equalsIgnoreCase(user.getImage()) || "null".equalsIgnoreCase(user.getImage())) {
                Picasso.with(context).cancelRequest(userHolder.image);
                userHolder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_user_image));
            } else {
                RequestCreator request = Picasso.with(context).load(user.getImage());
                request.error(R.drawable.no_user_image);
                request.into(userHolder.image);
            }
        }

        userHolder.nameText.setText(user.getName());
        // Reads selectedUser.getId() on every bind, so a null selection at this point throws.
        userHolder.radioButton.setChecked(user.getId() == selectedUser.getId());

        userHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener runs, so the listener sees the
                // adapter already pointing at this user. notifyDataSetChanged then redraws every
                // row, which clears the previously checked radio button.
                setSelectedUser(user);
                if (listener != null)
                    listener.onUserSelected(user);
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false keeps the row layout's XML params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_message_user, viewGroup, false);
        return new UserViewHolder(view);
    }


    public class UserViewHolder extends RecyclerView.ViewHolder {


        RadioButton radioButton;
        TextView nameText;
        RoundedImageView image;
        RelativeLayout root;

        /**
         * Creates a new ViewHolder.
         *
         * @param itemView The {@link View} being hold by this ViewHolder.
         */
        public UserViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.radio_button);
            nameText = (TextView) itemView.findViewById(R.id.tx_user_name);
            image = (RoundedImageView) itemView.findViewById(R.id.user_image);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
        }
    }


    public interface OnUserSelectedListener {
        void onUserSelected(GoalUser user);
    }
}
