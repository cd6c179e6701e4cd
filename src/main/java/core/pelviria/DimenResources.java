package core.pelviria;

/**
 * Dimension resource ids, each naming the generated R.dimen value of the same name.
 */
public final class DimenResources {
    public static final int fab_margin = R.dimen.fab_margin;
    public static final int toolbar_elevation = R.dimen.toolbar_elevation;
}
