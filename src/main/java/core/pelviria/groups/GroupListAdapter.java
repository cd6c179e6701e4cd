/*
 * Shows groups as rows in a RecyclerView, with paging run by BaseRecyclerAdapter through the
 * load-more listener passed in. The adapter keeps its own copy of the group list, because both the
 * constructor and setGroups copy it. Later changes to the caller's list show only after another
 * setGroups call. updateGroupPrivacy changes one group's count in place, and taps go to the
 * OnGroupClickListener with the bound GroupInfo.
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
 * Paged list of groups: image, name and members count; a tap opens the group.
 */
public class GroupListAdapter extends BaseRecyclerAdapter<GroupInfo> {

    interface OnGroupClickListener {
        void onGroupClick(GroupInfo group);
    }

    private final OnGroupClickListener listener;
    private final Activity activity;

    GroupListAdapter(RecyclerView recyclerView, ArrayList<GroupInfo> groups, OnGroupClickListener listener,
                     Activity activity, LoadMoreListView.OnLoadMoreListener loadMoreListener) {
        super(recyclerView, new ArrayList<>(groups), loadMoreListener);
        this.listener = listener;
        this.activity = activity;
    }

    void setGroups(ArrayList<GroupInfo> groups) {
        // Replaces rather than appends: the whole list is swapped for a fresh copy and every row
        // is bound again.
        dataSet = new ArrayList<>(groups);
        notifyDataSetChanged();
    }

    void resetLoadMore() {
        setLoaded();
    }

    void disableLoadMore() {
        setNoMoreItems();
    }

    /**
     * Shows the new members count of one group.
     */
    void updateGroupPrivacy(int groupId, int size) {
        // Scans every item instead of stopping at the first match, so duplicate entries of the
        // same group all get the new count and only those rows are bound again; an unknown id
        // changes nothing.
        for (int i = 0; i < dataSet.size(); i++) {
            if (dataSet.get(i).getData().getId() == groupId) {
                dataSet.get(i).getData().setMembersCount(size);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GroupInfo group = dataSet.get(position);
        GroupHolder h = (GroupHolder) holder;
        h.name.setText(group.getData().getName());
        // The count, a space, then the translated word; for example 12 gives "12 " followed by the
        // translation of "Members".
        h.members.setText(group.getData().getMembersCount() + " " + PelviriaUtils.translateText(activity, "Members"));
        if (group.getData().getImage() != null && !group.getData().getImage().isEmpty()) {
            Picasso.with(activity).load(group.getData().getImage()).placeholder(R.drawable.library_default_image).into(h.image);
        } else {
            // A recycled holder may still have a Picasso load pending for an earlier group;
            // cancelling it stops that picture from replacing the default image later.
            Picasso.with(activity).cancelRequest(h.image);
            h.image.setImageResource(R.drawable.library_default_image);
        }
        // Set again on every bind so the tap reports the group now shown in this reused row.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGroupClick(group);
            }
        });
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView members;

        GroupHolder(View view) {
            super(view);
            image = view.findViewById(R.id.group_image);
            name = view.findViewById(R.id.group_name);
            members = view.findViewById(R.id.group_members);
        }
    }
}
