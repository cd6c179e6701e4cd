/*
 * Shows leaderboard titles as a row of buttons with one marked selected, each with an icon that
 * Badge.resolveIcon picks from the icon name and the selection state. The selection is tracked in
 * three places: each title's selected flag, selectedPosition and selectedId. Binding a selected
 * row copies its position and id into the last two. A click moves the flag from the title at
 * selectedPosition to the tapped title, tells the listener and redraws all rows. setItems replaces
 * the list, while setSelectedId marks a matching title without redrawing.
 */
package core.pelviria.leaderboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.profile.Badge;

import java.util.ArrayList;

public class LeaderboardTitleAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<LeaderboardData.LeaderboardTitle> items = new ArrayList<>();
    private OnTitleSelectedListener listener;
    private long selectedId = 0 ;
    private int selectedPosition ;

    public LeaderboardTitleAdapter(OnTitleSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the flag on each title whose id matches and leaves selectedPosition at the last match;
     * flags set earlier are not cleared, and if nothing matches, selectedPosition keeps its old
     * value.
     */
    private void selectById(long id) {
        for (int i = 0; i < items.size(); i++) {
            if (id == items.get(i).id) {
                items.get(i).selected = true;
                selectedPosition = i;
            }
        }
    }

    public long getSelectedId() {
        return selectedId;
    }

    public void setItems(ArrayList<LeaderboardData.LeaderboardTitle> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    /**
     * Call after setItems, because the search runs over the current list; for example, with ids 5
     * and 9, setSelectedId(9) flags the second title and sets selectedPosition to 1.
     */
    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
        selectById(selectedId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof TitleViewHolder) {
            final LeaderboardData.LeaderboardTitle title = items.get(position);
            Context context = holder.itemView.getContext();

            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.button.setText(title.title);
            viewHolder.button.setSelected(title.selected);
            // Binding brings the trackers in line with the flags, so the selected row bound most
            // recently becomes the one a later click unflags.
            if (title.selected) {
                selectedPosition = position;
                selectedId = title.id;
            }

            Drawable drawable = ContextCompat.getDrawable(context, Badge.resolveIcon(title.iconName, title.selected));
            viewHolder.button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the title that is already selected does nothing, and without a
                    // listener every tap is ignored.
                    if (listener != null && !title.selected) {
                        // Skipped if selectedPosition is beyond the current list.
                        if (selectedPosition < items.size()) {
                            items.get(selectedPosition).selected = false;
                        }
                        title.selected = true;
                        selectedId = title.id;
                        listener.onTitleSelected(title);
                        // A full refresh, so the old row and the new row both rebind with their
                        // new flags and icons.
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard_title, parent, false));
    }

    public interface OnTitleSelectedListener {
        void onTitleSelected(LeaderboardData.LeaderboardTitle title);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private Button button;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(ViewIds.tx_leaderboard_title);
        }
    }
}
