/*
 * Input filter that only lets an edit through if the whole field text afterwards parses as an int
 * inside the given bounds. It returns null to accept the edit unchanged and "" to drop the
 * inserted text.
 */
package core.pelviria.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberRangeFilter implements InputFilter
{
    private int minValue;
    private int maxValue;

    /**
     * Both bounds are parsed once here, so a non-numeric string throws NumberFormatException from
     * the constructor.
     */
    public NumberRangeFilter(String minValueString, String maxValueString) {
        this.minValue = Integer.parseInt(minValueString);
        this.maxValue = Integer.parseInt(maxValueString);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try
        {
            // Builds the text as it would read after the edit, replacing dest[dstart, dend)
            // with source[start, end); with range 1..100, "1" plus "5" checks 15.
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            // Every intermediate value must itself be in range; with bounds 10..100, typing 5 into
            // an empty field gives 5 and is dropped.
            int input = Integer.parseInt(result);
            if (isInRange(minValue, maxValue, input)) {
                return null;
            }
        }
        catch (NumberFormatException ignored)
        {
        }

        // An empty replacement drops typed text, but a deletion already has an empty source, so
        // deletions still go through.
        return "";
    }

    private boolean isInRange(int min, int max, int current) {
        // Bounds may be given in either order: isInRange(100, 1, 50) is true through the second
        // branch.
        return max > min ? current >= min && current <= max : current >= max && current <= min;
    }
}
