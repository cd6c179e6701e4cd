package core.pelviria;

/**
 * Style resource ids, each naming the generated R.style value of the same name.
 */
public final class StyleIds {
    public static final int AppCompatAlertDialogStyle = R.style.AppCompatAlertDialogStyle;
    public static final int AppCompatAlertDialogStyleNoTitleBackground = R.style.AppCompatAlertDialogStyleNoTitleBackground;
}
