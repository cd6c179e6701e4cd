/*
 * Shows a row of PeriodSlot items whose selected flag lives on the items themselves. A click only
 * reports to the listener, onActivitySelected for an unselected item and onDeselected for a
 * selected one; the flags change only through clearSelection and selectById, which the listener
 * calls.
 */
package core.pelviria.dashboard.onboarding.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.binding.RowObdActivityHeaderBinding;
import core.pelviria.dashboard.onboarding.model.PeriodSlot;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivityAdapter extends RecyclerView.Adapter<ProfileActivityAdapter.ActivityViewHolder> {

    private List<PeriodSlot> items = new ArrayList<>();
    private ActivityClickListener listener;

    public void clearSelection() {
        for (PeriodSlot item : items)
            item.setSelected(false);
        // Rebinds every row, since any item's flag may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RowObdActivityHeaderBinding binding = DataBindingUtil.inflate(inflater, R.layout.row_obd_activity_header, parent, false);
        return new ActivityViewHolder(binding);
    }

    /**
     * Keeps the caller's list itself, so clearSelection and selectById change the caller's
     * PeriodSlot objects; a null list shows no rows.
     */
    public void setItems(List<PeriodSlot> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Marks every item with a matching number, so duplicate numbers are all selected; nothing is
     * unmarked here.
     */
    public void selectById(int id) {
        for (PeriodSlot unit : items) {
            if (unit.getNumber() == id)
                unit.setSelected(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
        PeriodSlot item = items.get(position);
        holder.binding.setItem(item);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder {
        private RowObdActivityHeaderBinding binding;

        ActivityViewHolder(RowObdActivityHeaderBinding itemBinding) {
            super(itemBinding.getRoot());
            itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reads the item bound at click time, so a recycled holder reports its
                        // current item.
                        if (Boolean.FALSE.equals(itemBinding.getItem().isSelected()))
                            listener.onActivitySelected(itemBinding.getItem());
                        else
                            listener.onDeselected();
                        PelviriaUtils.logMessage("click listener");
                    }
                }
            });
            binding = itemBinding;
        }
    }

    public interface ActivityClickListener {
        void onActivitySelected(PeriodSlot item);
        void onDeselected();
    }

    public void setListener(ActivityClickListener listener) {
        this.listener = listener;
    }
}
