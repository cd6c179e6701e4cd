/*
 * Binds track-request rows for a paging RecyclerView built on BaseRecyclerAdapter, which also
 * receives the load-more listener. Each row shows the user's photo, name, jobs, date, completion
 * status and due status. The edit button appears only for editable requests, and a tap on it goes
 * to the UserRowListener. Rows are bound from the list passed to the constructor until setUsers
 * replaces it.
 */
package core.pelviria.skillsTrackRequest;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.BaseRecyclerAdapter;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class UserTrackRequestAdapter extends BaseRecyclerAdapter<TrackRequest> {
    private List<TrackRequest> users;
    private UserRowListener listener;

    public UserTrackRequestAdapter(RecyclerView recyclerView, List<TrackRequest> items,
                            LoadMoreListView.OnLoadMoreListener loadMoreListener, UserRowListener listener) {
        super(recyclerView, items, loadMoreListener);
        // Both binding and getItemCount read this field, which starts as the list given to the
        // constructor.
        this.users = items;
        this.listener = listener;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        final TrackRequest user = users.get(position);
        Context context = holder.itemView.getContext();
        // TextUtils.isEmpty covers both null and "". Without a URL the placeholder is set
        // directly; with a URL Picasso loads the image and falls back to the same placeholder on
        // error.
        if (!TextUtils.isEmpty(user.getImageUrl())) {
            RequestCreator requestCreator = Picasso.with(context).load(user.getImageUrl());
            requestCreator.error(R.drawable.no_user_image);
            requestCreator.into(userViewHolder.userImageView);
        } else {
            userViewHolder.userImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_user_image));
        }
        userViewHolder.userNameView.setText(user.getFirstName() + " " + user.getLastName());
        // Jobs are joined with a comma and a space, so ["Nurse", "Porter"] shows "Nurse, Porter".
        userViewHolder.jobView.setText(TextUtils.join(", ", user.getJobs()));
        userViewHolder.dateView.setText(user.getDate());
        // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not
        // editing is allowed.
        userViewHolder.editButton.setVisibility(user.canEdit() ? View.VISIBLE : View.INVISIBLE);
        // Only status 1 counts as complete; every other value shows as incomplete in red.
        if (user.getStatus() == 1) {
            userViewHolder.completeView.setText(PelviriaUtils.translateText(context, "Complete"));
            userViewHolder.completeView.setTextColor(ContextCompat.getColor(context, R.color.green));
            userViewHolder.completeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.complete_circle_phone, 0, 0, 0);
        } else {
            userViewHolder.completeView.setText(PelviriaUtils.translateText(context, "Incomplete"));
            userViewHolder.completeView.setTextColor(ContextCompat.getColor(context, R.color.dark_red));
            userViewHolder.completeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.incomplete_circle_phone, 0, 0, 0);
        }
        // Only due status 0 shows "On time"; any other value shows "Pending" in red.
        if (user.getDueStatus() == 0) {
            userViewHolder.pendingView.setText(PelviriaUtils.translateText(context, "On time"));
            userViewHolder.pendingView.setTextColor(ContextCompat.getColor(context, R.color.green));
            userViewHolder.pendingView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.on_time_phone, 0, 0, 0);
        } else {
            userViewHolder.pendingView.setText(PelviriaUtils.translateText(context, "Pending"));
            userViewHolder.pendingView.setTextColor(ContextCompat.getColor(context, R.color.dark_red));
            userViewHolder.pendingView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.pending_phone, 0, 0, 0);
        }
        // The listener is set on every bind because holders are recycled. The captured user is the
        // one bound to this row.
        userViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserEditClicked(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public UserViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_skills_track_request_user, parent, false);
        return new UserViewHolder(v);
    }

    /**
     * Replaces only this adapter's own list, which changes what is bound and counted. The list
     * given to the base class is not touched here.
     */
    public void setUsers(List<TrackRequest> users) {
        this.users = users;
    }

    protected interface UserRowListener {
        void onUserEditClicked(TrackRequest user);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView userImageView;
        TextView userNameView;
        TextView jobView;
        TextView dateView;
        TextView pendingView;
        TextView completeView;
        ImageButton editButton;

        public UserViewHolder(View v) {
            super(v);
            userImageView = (ImageView) v.findViewById(ViewIds.user_image_view);
            editButton = (ImageButton) v.findViewById(ViewIds.edit_image_button);
            userNameView = (TextView) v.findViewById(ViewIds.user_name_text_view);
            jobView = (TextView) v.findViewById(ViewIds.job_text_view);
            dateView = (TextView) v.findViewById(ViewIds.date_text_view);
            pendingView = (TextView) v.findViewById(ViewIds.pending_text_view);
            completeView = (TextView) v.findViewById(ViewIds.complete_text_view);
        }
    }
}
