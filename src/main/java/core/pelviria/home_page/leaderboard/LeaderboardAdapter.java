/*
 * Shows leaderboard items as rows, each with an icon and a title, and reports a tapped row's item
 * to the listener given to the constructor. setItems swaps in a new list and redraws every row.
 * onCreateViewHolder inflates a row whose holder looks up its views, and onBindViewHolder fills
 * those views from the item at the bound position.
 */
package core.pelviria.home_page.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class LeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setItems runs. setItems stores the caller's list
     * itself, so later edits to that list appear only after another notify call.
     */
    private ArrayList<LeaderboardItem> items = new ArrayList<>();
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(LeaderboardItem item);
    }

    LeaderboardAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<LeaderboardItem> items) {
        this.items = items;
        // The whole list may differ, so every visible row is rebound rather than tracking single
        // changes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LeaderboardViewHolder) {
            // The item is also stored as the root's tag, and the click handler reads it back from
            // the tag, so a tap reports the item the row holds when it is clicked.
            final LeaderboardItem item = items.get(position);

            Context context = holder.itemView.getContext();

            ((LeaderboardViewHolder) holder).icon.setImageDrawable(ContextCompat.getDrawable(context, item.getIconResource(false)));
            ((LeaderboardViewHolder) holder).name.setText(item.getTitle());
            ((LeaderboardViewHolder) holder).root.setTag(item);
            ((LeaderboardViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick((LeaderboardItem) view.getTag());
                }
            });
        }
    }

    public class LeaderboardViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout root;
        private ImageView icon;
        private TextView name;

        public LeaderboardViewHolder(View view) {
            super(view);
            root = view.findViewById(ViewIds.root);
            icon = view.findViewById(ViewIds.icon);
            name = view.findViewById(ViewIds.name);
            // The typeface is set once per holder, so rebinding a recycled row keeps it.
            name.setTypeface(PelviriaUtils.typeface);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout and holder class.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard, null);
        return new LeaderboardViewHolder(view);
    }
}
