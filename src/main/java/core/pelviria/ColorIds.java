package core.pelviria;

/**
 * Colour resource ids, each naming the generated R.color value of the same name.
 */
public final class ColorIds {
    public static final int divider_color = R.color.divider_color;
    public static final int red = R.color.red;
    public static final int ribbon_green = R.color.ribbon_green;
    public static final int ribbon_purple = R.color.ribbon_purple;
}
