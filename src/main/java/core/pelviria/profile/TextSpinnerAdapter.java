/*
 * A spinner adapter that shows a text label for items of several model types, in the closed
 * spinner and in the dropdown rows. getView and getDropDownView inflate or reuse a row, keep its
 * TextView in the tag, and both hand it to bindTextView, which picks the text by the item's
 * runtime type. Dropdown rows also show a divider line except under the last item, and observer
 * calls are ignored.
 */
package core.pelviria.profile;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import core.pelviria.job_training_new.PerformanceRecord;

public class TextSpinnerAdapter<T> implements SpinnerAdapter {
    private Context context;
    private List<T> items;

    public TextSpinnerAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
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
        return items.get(position);
    }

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
        // The header row hides its divider line once, at inflation, and reused views keep it
        // hidden.
        if (convertView == null) {
            convertView = View.inflate(context,
                    core.pelviria.R.layout.spinner_header_languages, null);
            TextView spinnerDropDown =
                    convertView.findViewById(
                            core.pelviria.ViewIds.spinner_dropdown_text);
            convertView.findViewById(core.pelviria.ViewIds.line).setVisibility(View.GONE);
            convertView.setTag(spinnerDropDown);
        }

        bindTextView(((TextView) convertView.getTag()), position);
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
            TextView tv = convertView.findViewById(core.pelviria.ViewIds.spinner_dropdown_text);
            convertView.setTag(tv);
        }

        bindTextView(((TextView) convertView.getTag()), position);
        // The line is looked up on every bind, not cached in the tag, and is hidden only at the
        // last position: with three items, positions 0 and 1 show it and 2 does not.
        View view = convertView.findViewById(core.pelviria.ViewIds.line);
        view.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * The colour is reset to black first so a recycled view that last showed a LanguageLevel in
     * grey does not keep that colour. An item of any type not listed leaves the view's previous
     * text in place.
     */
    private void bindTextView(TextView textView, int position) {
        textView.setTypeface(core.pelviria.utils.PelviriaUtils.typeface);
        textView.setTextColor(ContextCompat.getColor(context, core.pelviria.R.color.black_text));
        if (items.get(position) instanceof LanguageLevel) {
            textView.setTextColor(ContextCompat.getColor(context, core.pelviria.R.color.grey_text));
            // Only the LanguageLevel at position 0 has its name parsed as HTML; every other
            // position shows the raw name string.
            textView.setText(position == 0 ? (Html.fromHtml(((LanguageLevel) items.get(position)).getName())) : (((LanguageLevel) items.get(position)).getName()));
        } else if (items.get(position) instanceof ProfileEntry) {
            textView.setText(((ProfileEntry) items.get(position)).getLabel());
        } else if (items.get(position) instanceof Country) {
            textView.setText(((Country) items.get(position)).getName());
        } else if (items.get(position) instanceof String) {
            textView.setText(((String) items.get(position)));
        } else if (items.get(position) instanceof PerformanceRecord) {
            textView.setText(((PerformanceRecord) items.get(position)).getName());
        } else if (items.get(position) instanceof CustomFieldValue) {
            textView.setText(((CustomFieldValue) items.get(position)).getValue());
        }
    }
}
