package core.pelviria.utils;

import android.graphics.Color;

/**
 * The colours charts give their slices, bars and legend rows, in order.
 */
public class ChartColors {

    public static final int[] COLORS = {
            Color.rgb(22, 155, 230), Color.rgb(255, 152, 0), Color.rgb(76, 175, 80), Color.rgb(233, 30, 99),
            Color.rgb(156, 39, 176), Color.rgb(0, 188, 212), Color.rgb(255, 87, 34), Color.rgb(139, 195, 74),
            Color.rgb(63, 81, 181), Color.rgb(255, 193, 7), Color.rgb(121, 85, 72), Color.rgb(96, 125, 139),
            Color.rgb(244, 67, 54), Color.rgb(0, 150, 136), Color.rgb(205, 220, 57), Color.rgb(103, 58, 183)
    };
}
