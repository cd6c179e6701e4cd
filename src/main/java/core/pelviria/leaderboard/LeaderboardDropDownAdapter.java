/*
 * Adapter for a drop-down list of leaderboards: each row shows an item's title, and a tap hands
 * the item's id, parsed to a long, and its title to the listener given to the constructor. The
 * list is stored as passed, not copied, so the caller's later changes to it show only after the
 * adapter is notified.
 */
package core.pelviria.leaderboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;

import java.util.List;

public class LeaderboardDropDownAdapter extends RecyclerView.Adapter<LeaderboardDropDownAdapter.DropDownViewHolder> {

    private final List<MainLeaderboard.LeaderboardItem> items;
    private final OnDropDownSelectedListener listener;

    /**
     * Receives the choice with the id already converted from the item's string form.
     */
    interface OnDropDownSelectedListener {
        void onSelected(long id, String title);
    }
    public LeaderboardDropDownAdapter(List<MainLeaderboard.LeaderboardItem> items, OnDropDownSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull DropDownViewHolder holder, int position) {
        MainLeaderboard.LeaderboardItem item = items.get(position);
        // Obtains the view model scoped to the hosting activity
        LeaderboardDashboardViewModel vm = ViewModelProviders.of((PelviriaActivity) holder.itemView.getContext()).get(LeaderboardDashboardViewModel.class);

        holder.titleText.setText(item.title);
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item.id must hold a decimal long, for example "42" gives 42; any other
                        // text makes Long.parseLong throw NumberFormatException when the row is
                        // tapped.
                        listener.onSelected(Long.parseLong(item.id), item.title);
                    }
                }
        );
    }

    @NonNull
    @Override
    public DropDownViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DropDownViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leaderboard_drop_down, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    public static class DropDownViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public DropDownViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(ViewIds.title_text_view);
        }
    }
}
