/*
 * Lists request groups one title per row in a RecyclerView and reports a tapped row's group to a
 * GroupRowListener. The owner supplies the data through setGroups and must then notify the adapter
 * itself.
 */
package core.pelviria.skillsTrackRequest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class GroupTrackRequestAdapter extends RecyclerView.Adapter<GroupTrackRequestAdapter.GroupViewHolder> {
    /**
     * Starts as an empty list, so getItemCount returns 0 before any groups are set.
     */
    private List<TrackRequestGroup> groups = new ArrayList<>();
    private GroupRowListener listener;

    public GroupTrackRequestAdapter(GroupRowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        final TrackRequestGroup group = groups.get(position);
        holder.titleView.setText(group.title);
        // The click listener is set on every bind because row views are recycled. The final group
        // captured here makes a tap report the group currently bound to that row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGroupClicked(group);
            }
        });
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_skills_track_request_group, parent, false);
        return new GroupViewHolder(v);
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter afterwards, as refreshList
     * does.
     */
    public void setGroups(List<TrackRequestGroup> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    protected interface GroupRowListener {
        void onGroupClicked(TrackRequestGroup group);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public GroupViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(ViewIds.title_text_view);
        }
    }
}
