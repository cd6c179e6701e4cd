/*
 * Shows a list of members in a RecyclerView, with an optional load-more footer after the last
 * member. The list, the footer switch and the delete-icon switch are plain fields set from
 * outside, and none of the setters notifies the adapter, so changes show only after a notify call.
 * Item count and view type both come from the list size and loadMoreEnabled. Taps on a row or on
 * its delete icon go to the MemberActionListener with that row's member.
 */
package core.pelviria.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts empty so getItemCount works before setMembers runs. setMembers replaces this
     * reference without copying the list.
     */
    private List<Member> members = new ArrayList<>();
    private MemberActionListener memberActionListener;
    private boolean loadMoreEnabled;
    private boolean deleteVisible;

    MemberListAdapter(MemberActionListener memberActionListener) {
        this.memberActionListener = memberActionListener;
    }

    public List<Member> getMembers() {
        return members;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public int getItemCount() {
        // The footer is added only when there is at least one member, so 5 members with load-more
        // give 6 items, while an empty list gives 0 and no footer.
        int count = members.size();
        if (count > 0 && loadMoreEnabled) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        // Only the last position is the footer (type 1), and only when load-more is on. With 5
        // members, position 5 is type 1 and positions 0 to 4 are type 0.
        if (count <= 0 || !loadMoreEnabled || position != count - 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The footer has nothing to bind. The member branch indexes members by position, which
        // stays in range because the footer position never reaches it.
        if (type == 0) {
            MemberViewHolder viewHolder = (MemberViewHolder)holder;
            final Member member = members.get(position);

            RequestCreator requestCreator = Picasso
                    .with(viewHolder.itemView.getContext())
                    .load(member.getImage());
            requestCreator.placeholder(R.drawable.no_user_image);
            requestCreator.into(viewHolder.pictureView);
            viewHolder.nameView.setText(member.getName());
            viewHolder.emailView.setText(member.getEmail());

            // The flag applies to every row at once and is reapplied on each bind because holders
            // are recycled.
            if (deleteVisible) {
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteView.setVisibility(View.GONE);
            }

            // Listeners are set on every bind, so a recycled holder reports the member it now
            // shows rather than an earlier one.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    memberActionListener.onMemberClick(member);
                }
            });
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    memberActionListener.onDeleteClick(member);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 is a member row, and any other value gets the footer layout.
        if (viewType == 0) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.row_member, parent, false);
            return new MemberViewHolder(view);
        }
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.load_more_footer, parent, false);
        return new LoadMoreViewHolder(view);
    }

    interface MemberActionListener {
        void onMemberClick(Member member);
        void onDeleteClick(Member member);
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        LoadMoreViewHolder(View view) {
            super(view);
        }

    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView pictureView;
        private TextView nameView;
        private TextView emailView;
        private ImageView deleteView;

        MemberViewHolder(View view) {
            super(view);
            pictureView = view.findViewById(ViewIds.img_profile_picture);
            nameView = view.findViewById(ViewIds.tv_member_name);
            emailView = view.findViewById(ViewIds.tv_member_email);
            deleteView = view.findViewById(ViewIds.img_delete);
        }
    }
}
