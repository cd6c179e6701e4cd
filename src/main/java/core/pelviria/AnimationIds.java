/*
 * Holds named int constants and nothing else: no methods and no instance state. Five fields get
 * their values in the static initializer. The rest take literal initializers, and the Java
 * compiler treats the two kinds differently.
 */
package core.pelviria;

public final class AnimationIds
{
    /**
     * This field and the four below it are blank finals with no initializer. They are therefore
     * not compile-time constants: readers fetch them at run time rather than having them inlined,
     * and none of them can serve as a switch case label.
     */
    public static final int bounce;

    public static final int slide_in;

    public static final int down;

    public static final int slide_out;

    public static final int up;

    static
    {
        bounce = 2130771980;
        slide_in = 2130772009;
        down = 2130771997;
        slide_out = 2130772011;
        up = 2130772013;
    }

    /**
     * Fields with a literal initializer are compile-time constants: javac copies the value into
     * every class that uses it, so a changed value only reaches callers that are recompiled.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;

    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771983;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;
    public static final int design_bottom_sheet_slide_in = 2130771993;
    public static final int design_bottom_sheet_slide_out = 2130771994;
    public static final int design_snackbar_in = 2130771995;
    public static final int design_snackbar_out = 2130771996;

    /**
     * Across the whole class the values run without gaps from the first abc_ field to zoom_in, and
     * each value is used by exactly one name, so an equality test on a value identifies one field.
     */
    public static final int down_search = 2130771998;
    public static final int down_search_container = 2130771999;
    public static final int infinite_rotate = 2130772000;
    public static final int login_down = 2130772001;
    public static final int login_logo_in = 2130772002;
    public static final int login_up = 2130772003;
    public static final int rotate = 2130772004;
    public static final int rotate_back = 2130772005;
    public static final int rotate_text = 2130772006;
    public static final int slide_back_in_pathway = 2130772007;
    public static final int slide_back_out_pathway = 2130772008;

    public static final int slide_in_pathway = 2130772010;

    public static final int slide_out_pathway = 2130772012;

    public static final int up_search = 2130772014;
    public static final int up_search_container = 2130772015;
    public static final int zoom_back = 2130772016;
    public static final int zoom_in = 2130772017;
}
