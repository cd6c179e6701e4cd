/*
 * Shows a list of SettingsItem rows in a RecyclerView, with one data-bound layout per item type.
 * getItemViewType returns the item's type, onCreateViewHolder turns that type into the matching
 * holder and binding, and onBindViewHolder hands the item to that holder, which stores it in its
 * binding variable. setItems swaps the whole list and redraws every row.
 */
package core.pelviria.settings;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.binding.RowSettingsSectionBinding;
import core.pelviria.binding.SettingsChoiceRowBinding;
import core.pelviria.binding.SettingsInfoRowBinding;
import core.pelviria.binding.SettingsRowBinding;
import core.pelviria.binding.SettingsSwitchBinding;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.BaseItemHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private List<SettingsItem> items = new ArrayList<>();

    /**
     * Keeps the caller's list by reference. Later edits to that list show only after another
     * notify call.
     */
    public void setItems(List<SettingsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SettingsAdapter.BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // view types are the type values passed by the SettingsItem subclasses
        switch (viewType) {
            // Example: a SettingsSwitchItem carries type 4, so it gets a SwitchItemHolder with
            // SettingsSwitchBinding. Arrow items (2) use ImageItemHolder and link items (5) use
            // DropdownItemHolder.
            case 1:
                return new HeaderItemHolder(RowSettingsSectionBinding.inflate(inflater, parent, false));
            case 2:
                return new ImageItemHolder(SettingsRowBinding.inflate(inflater, parent, false));
            case 3:
                return new TextItemHolder(SettingsInfoRowBinding.inflate(inflater, parent, false));
            case 4:
                return new SwitchItemHolder(SettingsSwitchBinding.inflate(inflater, parent, false));
            case 5:
                return new DropdownItemHolder(SettingsChoiceRowBinding.inflate(inflater, parent, false));
            // Types outside 1 to 5 get no holder.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(SettingsAdapter.BaseItemHolder holder, int position) {
        // Each holder's bind takes its own item subclass, so the cast succeeds only when the
        // item's type value came from that subclass's constructor. For example, a plain
        // SettingsItem built with type 4 fails the cast to SettingsSwitchItem.
        SettingsItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    class HeaderItemHolder extends BaseItemHolder<SettingsHeaderItem, RowSettingsSectionBinding> {
        HeaderItemHolder(RowSettingsSectionBinding binding) {
            super(binding);
        }

        @Override
        public void bind(SettingsHeaderItem item) {
            super.bind(item);
            binding.setSettings(item);
        }
    }

    class TextItemHolder extends BaseItemHolder<SettingsTextItem, SettingsInfoRowBinding> {
        TextItemHolder(SettingsInfoRowBinding binding) {
            super(binding);
        }

        @Override
        public void bind(SettingsTextItem item) {
            super.bind(item);
            binding.setSettingsInfo(item);
        }
    }

    class ImageItemHolder extends BaseItemHolder<SettingsArrowItem, SettingsRowBinding> {
        ImageItemHolder(SettingsRowBinding binding) {
            super(binding);
        }

        @Override
        public void bind(SettingsArrowItem item) {
            super.bind(item);
            // The right arrow is tinted in code on every bind, using the fixed grey parsed from
            // its hex string.
            binding.arrowImageView.setImageDrawable(PelviriaUtils.tintDrawable(itemView.getContext(), R.drawable.ic_post_right_arrow, Color.parseColor("#6d7276")));
            binding.setItem(item);
        }
    }

    class SwitchItemHolder extends BaseItemHolder<SettingsSwitchItem, SettingsSwitchBinding> {
        SwitchItemHolder(SettingsSwitchBinding binding) {
            super(binding);
        }

        @Override
        public void bind(SettingsSwitchItem item) {
            super.bind(item);
            binding.setItem(item);
        }
    }

    class DropdownItemHolder extends BaseItemHolder<SettingsLinkItem, SettingsChoiceRowBinding> {
        DropdownItemHolder(SettingsChoiceRowBinding binding) {
            super(binding);
        }

        @Override
        public void bind(SettingsLinkItem item) {
            super.bind(item);
            // Puts the tinted down arrow on the end side of the label. Because the call is
            // relative, the arrow moves to the left in right-to-left layouts.
            binding.labelText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, PelviriaUtils.tintDrawable(itemView.getContext(), R.drawable.arrow_down, Color.parseColor("#6d7276")), null);
            binding.setSettingsChoice(item);
        }
    }

    /**
     * T is the item subclass and B is the generated binding, whose root view becomes itemView.
     * bind is empty here, and each subclass overrides it to set its own binding variable.
     */
    class BaseItemHolder<T extends SettingsItem, B extends ViewDataBinding> extends RecyclerView.ViewHolder {
        B binding;

        BaseItemHolder(B binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(T item) {

        }
    }
}
