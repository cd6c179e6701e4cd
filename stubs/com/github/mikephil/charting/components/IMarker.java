// Stand-in for com.github.mikephil.charting.components.IMarker (MPAndroidChart, not served): what
// a chart shows at a highlighted value.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * MPAndroidChart's IMarker also declares getOffset, getOffsetForDrawingAtPoint and draw, while
 * this stub declares only refreshContent.
 */
public interface IMarker {
    /** Called when a value is highlighted, to show that entry. */
    void refreshContent(Entry e, Highlight highlight);
}
