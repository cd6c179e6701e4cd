/*
 * Bottom sheet that lists leaderboards in a single-column grid and hands the tapped one to a pick
 * listener, then closes itself. It registers itself as the adapter's click listener, so each row
 * tap goes through onItemClick.
 */
package core.pelviria.home_page.leaderboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.ArrayList;

public class LeaderboardBottomSheet extends BottomSheetDialogFragment implements LeaderboardAdapter.ItemClickListener {

    private ArrayList<LeaderboardItem> items = new ArrayList<>();
    private LeaderboardPickListener listener;
    private RecyclerView recyclerView;

    public static interface LeaderboardPickListener {
        void onLeaderboardPicked(LeaderboardItem leaderboard);
    }

    /**
     * Fragments are recreated through this no-argument constructor. An instance made this way
     * keeps an empty list and no listener.
     */
    public LeaderboardBottomSheet() {
    }

    LeaderboardBottomSheet(ArrayList<LeaderboardItem> items, LeaderboardPickListener listener) {
        // A null list leaves the empty default in place, so the adapter shows no rows instead of
        // failing on size().
        if (items != null)
            this.items = items;
        this.listener = listener;
    }

    @Override
    public void onItemClick(LeaderboardItem item) {
        listener.onLeaderboardPicked(item);
        // The listener runs first and the sheet closes afterwards, so the caller gets the pick
        // before the dialog goes away.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leaderboards_bottom_sheet, container, false);
        LeaderboardAdapter adapter=new LeaderboardAdapter(this);
        recyclerView=view.findViewById(ViewIds.leaderboard_items);
        recyclerView.setAdapter(adapter);
        // A span count of 1 lays the grid out as a plain vertical list.
        GridLayoutManager manager=new GridLayoutManager(getContext(),1);
        recyclerView.setLayoutManager(manager);
        adapter.setItems(items);
        return view;
    }
}
