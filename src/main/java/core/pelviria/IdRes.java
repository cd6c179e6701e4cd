package core.pelviria;

/**
 * View ids, each naming the ViewIds field of the same name.
 */
public final class IdRes {
    public static final int icon = ViewIds.icon;
    public static final int plate = ViewIds.plate;
    public static final int root = ViewIds.root;
    public static final int text = ViewIds.text;
}
