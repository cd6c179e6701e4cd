/*
 * Adapter for the language list. Each row is inflated from row_force_language, or reused, and
 * shows the language title with a radio button that reflects the item's selected flag. Selection
 * is changed elsewhere by updating the items and redrawing.
 */
package core.pelviria.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

/**
 * Rows of the language list, with a radio mark on the selected language. Taps are handled by the
 * list's item click listener.
 */
class LanguageAdapter extends ArrayAdapter<LanguageItem> {

    LanguageAdapter(Context context, List<LanguageItem> languages) {
        // Resource id 0 is passed because getView always inflates its own row layout and never
        // uses the parent's default one.
        super(context, 0, languages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so everything below must be set again on every call.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_force_language, parent, false);
        LanguageItem item = getItem(position);
        RadioButton radio = convertView.findViewById(ViewIds.radioButton);
        // The list row takes the tap, not the radio button.
        radio.setClickable(false);
        // Set on every bind, because a recycled row still shows the previous language's mark.
        radio.setChecked(item.isSelected());
        TextView label = convertView.findViewById(ViewIds.tv_label);
        // The shared app typeface is applied on every bind, including on recycled rows.
        label.setTypeface(PelviriaUtils.typeface);
        label.setText(item.getTitle());
        return convertView;
    }
}
