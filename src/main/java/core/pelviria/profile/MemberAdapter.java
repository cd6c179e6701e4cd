/*
 * Shows UserSummary rows with an avatar and a name, and reports a tapped row to the listener
 * together with the canEdit flag. The adapter keeps the caller's list object rather than a copy,
 * so changes to that list appear after a notify call.
 */
package core.pelviria.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.RoundedImageView;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {
    List<UserSummary> members;
    private OnMemberSelectedListener listener;
    private boolean canEdit;

    interface OnMemberSelectedListener {
        void onMemberSelected(UserSummary memberId, boolean canEdit);
    }


    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_profile_member, parent, false);
        return new MemberViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        final UserSummary user = members.get(position);
        // Picasso loads the image URL asynchronously and shows the default no-user image until it
        // arrives.
        RequestCreator p = Picasso.with(holder.itemView.getContext()).load(user.getImage());
        p.placeholder(R.drawable.no_user_image);
        p.into(holder.avatar);


        holder.nameView.setText(user.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user captured at bind time is passed on, so a recycled view reports the row
                // it was last bound to.
                listener.onMemberSelected(user, canEdit);
            }
        });


    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    MemberAdapter(OnMemberSelectedListener listener, List<UserSummary> members, boolean canEdit) {
        this.listener = listener;
        this.members = members;
        this.canEdit = canEdit;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView avatar;
        private TextView nameView;


        MemberViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundedImageView) itemView.findViewById(ViewIds.img_profile_picture);
            nameView = (TextView) itemView.findViewById(ViewIds.tv_member_name);

        }
    }
}
