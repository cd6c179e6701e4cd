/*
 * Spinner adapter over a caller-owned ContentRef list. getView shows the selected entry's name in
 * the header layout. getDropDownView makes each dropdown row, sets its indent and weight from
 * isTopLevel, and hides the separator under the last row. Both views keep their TextView in the
 * row's tag, so recycled rows skip the lookup.
 */
package core.pelviria.content_library;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * Spinner over ContentRefs; the collapsed view shows a title, the dropdown indents headers
 * less than entries.
 */
public class LibrarySpinnerAdapter implements SpinnerAdapter {

    /**
     * Overwritten whenever a new dropdown row is inflated, so it only ever refers to the most
     * recently created one.
     */
    TextView dropDownText;

    private final Context context;
    private final ArrayList<ContentRef> items;

    public LibrarySpinnerAdapter(Context context, ArrayList<ContentRef> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * The id is simply the position.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A recycled view already holds its TextView in its tag, so only new views inflate the
        // layout and look the view up.
        if (view == null) {
            view = View.inflate(context, R.layout.spinner_header_library, null);
            TextView headerText = (TextView) view.findViewById(ViewIds.spinner_dropdown_text);
            headerText.setTypeface(PelviriaUtils.typeface);

            view.setTag(headerText);
        }

        ((TextView)view.getTag()).setTypeface(PelviriaUtils.typeface);
        ((TextView)view.getTag()).setText(items.get(i).getName());

        return view;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Reports not empty even when items has no entries.
        return false;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewgroup) {

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.spinner_dropdown, viewgroup, false);
            dropDownText = (TextView) view.findViewById(ViewIds.spinner_dropdown_text);

            view.setTag(dropDownText);
        }

        // Top-level entries get four leading spaces in bold. Other entries get eight spaces in the
        // regular face, so they sit nested below their header.
        if(items.get(i).isTopLevel()){
            ((TextView)view.getTag()).setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            ((TextView)view.getTag()).setText("    " + items.get(i).getName());

        }else{
            ((TextView)view.getTag()).setTypeface(PelviriaUtils.typeface);
            ((TextView)view.getTag()).setText("        " + items.get(i).getName());
        }

        View v = view.findViewById(ViewIds.line);
        // Only the last row hides its separator. Every other row sets it back to visible, because
        // a recycled view may come from the last position.
        if(i == items.size() - 1) {
            v.setVisibility(View.GONE) ;
        }  else {
            v.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Registrations are ignored, so no observer is ever notified when items changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver datasetobserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver datasetobserver) {

    }
}
