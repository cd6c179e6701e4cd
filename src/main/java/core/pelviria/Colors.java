package core.pelviria;

/**
 * Colour resource ids, each naming the generated R.color value of the same name.
 */
public final class Colors {
    public static final int exam_red = R.color.exam_red;
    public static final int prerequisite_green = R.color.prerequisite_green;
    public static final int prerequisite_red = R.color.prerequisite_red;
    public static final int ribbon_green = R.color.ribbon_green;
}
