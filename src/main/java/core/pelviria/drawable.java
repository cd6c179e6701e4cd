package core.pelviria;

/**
 * Drawable resource ids, each naming the generated R.drawable value of the same name.
 */
public final class drawable {
    public static final int exam_failed = R.drawable.exam_failed;
    public static final int ic_passed = R.drawable.ic_passed;
}
