/*
 * Shows GroupMember rows in a RecyclerView, with paging run by BaseRecyclerAdapter. New pages are
 * added with addMembers and only appear after refreshList. showLoadMore and hideLoadMore pass
 * through to the base class's paging switches. Taps go to a listener that may be set at any time
 * after construction.
 */
package core.pelviria.groups;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.utils.BaseRecyclerAdapter;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * Paged list of a group's members: photo, name and role; a tap reports the member.
 */
public class MemberAdapter extends BaseRecyclerAdapter<GroupMember> {

    interface OnMemberClickListener {
        void onMemberClick(GroupMember member);
    }

    private final Activity activity;
    private OnMemberClickListener memberClickListener;

    MemberAdapter(RecyclerView recyclerView, ArrayList<GroupMember> members, LoadMoreListView.OnLoadMoreListener loadMoreListener, Activity activity) {
        // The list is passed on without the copy that GroupListAdapter makes.
        super(recyclerView, members, loadMoreListener);
        this.activity = activity;
    }

    void setOnMemberClickListener(OnMemberClickListener listener) {
        memberClickListener = listener;
    }

    void addMembers(ArrayList<GroupMember> members) {
        // Appends without notifying RecyclerView; call refreshList afterwards so the new rows are
        // counted and drawn.
        dataSet.addAll(members);
    }

    void refreshList() {
        notifyDataSetChanged();
    }

    void showLoadMore() {
        setLoaded();
    }

    void hideLoadMore() {
        setNoMoreItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group_member, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GroupMember member = dataSet.get(position);
        MemberHolder h = (MemberHolder) holder;
        h.name.setText(member.getName());
        // Owner takes priority over admin; a plain member gets an empty string so a recycled row
        // does not keep an earlier member's label.
        h.role.setText(member.isOwner() ? PelviriaUtils.translateText(activity, "Owner")
                : member.isAdmin() ? PelviriaUtils.translateText(activity, "Admin") : "");
        if (member.getPhoto() != null && !member.getPhoto().isEmpty()) {
            Picasso.with(activity).load(member.getPhoto()).placeholder(R.drawable.post_default_user_image).into(h.photo);
        } else {
            // Cancels any pending load left from the member this holder showed before, so it
            // cannot overwrite the default photo.
            Picasso.with(activity).cancelRequest(h.photo);
            h.photo.setImageResource(R.drawable.post_default_user_image);
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after binding still gets taps;
                // until one is set, taps are ignored.
                if (memberClickListener != null) memberClickListener.onMemberClick(member);
            }
        });
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final TextView role;

        MemberHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.member_photo);
            name = view.findViewById(R.id.member_name);
            role = view.findViewById(R.id.member_role);
        }
    }
}
