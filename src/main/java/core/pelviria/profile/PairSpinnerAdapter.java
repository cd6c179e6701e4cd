/*
 * A spinner adapter over a fixed list of string pairs that shows each pair's second element, both
 * in the closed spinner and in its dropdown, in the app typeface. Inflated views keep their
 * TextView in the tag so recycled rows skip the lookup. Observer calls are ignored, so the spinner
 * is not told when the list changes.
 */
package core.pelviria.profile;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.util.Pair;
import java.util.List;

public class PairSpinnerAdapter implements SpinnerAdapter {
    private final Context context;
    private final List<Pair<String, String>> items;
    /**
     * Holds the text view of the most recently inflated dropdown row; binding itself goes through
     * the tag.
     */
    TextView dropDownText;

    PairSpinnerAdapter(Context context, List<Pair<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole Pair, though only second is displayed.
        return items.get(position);
    }

    /**
     * The position doubles as the id, which hasStableIds reports as fixed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the header layout's root layout parameters are not
            // applied.
            convertView = View.inflate(context,
                    core.pelviria.R.layout.spinner_header_library, null);
            TextView spinnerDropDown =
                    convertView.findViewById(
                            core.pelviria.ViewIds.spinner_dropdown_text);
            spinnerDropDown.setTypeface(core.pelviria.utils.PelviriaUtils.typeface);
            convertView.setTag(spinnerDropDown);
        }
        ((TextView) convertView.getTag()).setTypeface(core.pelviria.utils.PelviriaUtils.typeface);
        ((TextView) convertView.getTag()).setText(items.get(position).second);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even for an empty list.
        return false;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView =
                    ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(core.pelviria.R.layout.spinner_dropdown, parent, false);
            // The parent is passed with attachToRoot false so the dropdown row keeps its layout
            // parameters.
            dropDownText = convertView.findViewById(core.pelviria.ViewIds.spinner_dropdown_text);
            convertView.setTag(dropDownText);
        }

        ((TextView) convertView.getTag()).setTypeface(core.pelviria.utils.PelviriaUtils.typeface);
        ((TextView) convertView.getTag()).setText(items.get(position).second);

        return convertView;
    }
}
