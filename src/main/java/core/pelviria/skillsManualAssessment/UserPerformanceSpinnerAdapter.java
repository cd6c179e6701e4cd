/*
 * Feeds a Spinner with keyed text items. The closed spinner and its dropdown use different
 * layouts, but both are filled by one bind method. Items are identified by key alone, which lets
 * positionOf find an entry from its key. Disabled items are greyed out and reported as not
 * enabled, so the dropdown will not let them be picked.
 */
package core.pelviria.skillsManualAssessment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Spinner of keyed text items; bold items are headers or top entries, disabled ones can't be
 * picked.
 */
public class UserPerformanceSpinnerAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Replaced wholesale by setItems, which keeps the caller's list itself.
     */
    private List<SpinnerItem> items = new ArrayList<>();

    public UserPerformanceSpinnerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SpinnerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The position of the item with the given key, or -1.
     */
    public int positionOf(String key) {
        // Builds a probe item and lets indexOf compare by key alone, so the probe's label and
        // flags don't matter. The first item with that key is returned.
        return items.indexOf(new SpinnerItem(key, null, false));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false here is what keeps disabled entries from being picked in the dropdown.
        return !items.get(position).disabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_header_languages, parent, false);
            // The line view is hidden once, at inflation. Recycled views keep it hidden because
            // bind never touches it.
            convertView.findViewById(ViewIds.line).setVisibility(View.GONE);
        }
        bind(convertView, position);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Both layouts must contain the spinner_dropdown_text view that bind looks up.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown, parent, false);
        bind(convertView, position);
        return convertView;
    }

    private void bind(View view, int position) {
        SpinnerItem item = items.get(position);
        TextView text = view.findViewById(ViewIds.spinner_dropdown_text);
        text.setTypeface(PelviriaUtils.typeface, item.bold ? Typeface.BOLD : Typeface.NORMAL);
        // Greys the text only; picking is blocked by isEnabled.
        text.setEnabled(!item.disabled);
        text.setText(item.label);
    }

    public static class SpinnerItem implements Serializable {
        public String key;
        public String label;
        public boolean bold;
        public boolean disabled;

        public SpinnerItem(String key, String label, boolean bold) {
            this.key = key;
            this.label = label;
            this.bold = bold;
        }

        public SpinnerItem(String key, String label, boolean bold, boolean disabled) {
            this(key, label, bold);
            this.disabled = disabled;
        }

        /**
         * equals and hashCode both use only the key, so they agree, and items with equal keys
         * count as the same item.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof SpinnerItem && key.equals(((SpinnerItem) o).key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }
}
