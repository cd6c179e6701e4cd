/*
 * Chart marker that shows the label and value of the KnowledgeItem attached to the selected radar
 * chart entry.
 */
package core.pelviria.profile;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import core.pelviria.R;

/**
 * Marker of the knowledge radar chart: the selected item's label and points.
 */
class RadarMarkerView extends MarkerView {

    private final TextView content;

    RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout passed in must contain a view with id marker_text.
        content = findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // This assumes every entry of the chart was created with a KnowledgeItem as its data.
        KnowledgeItem item = (KnowledgeItem) e.getData();
        content.setText(item.getLabel() + ": " + item.getValue());
        // The parent call comes after setText so the marker is measured and laid out with the new
        // text.
        super.refreshContent(e, highlight);
    }
}
