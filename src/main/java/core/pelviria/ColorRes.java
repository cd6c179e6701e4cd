package core.pelviria;

/**
 * Colour resource ids, each naming the generated R.color value of the same name.
 */
public final class ColorRes {
    public static final int black = R.color.black;
    public static final int black_text = R.color.black_text;
    public static final int black_transparent = R.color.black_transparent;
    public static final int blue_france = R.color.blue_france;
    public static final int blue_tabs = R.color.blue_tabs;
    public static final int blue_text = R.color.blue_text;
    public static final int courses_background = R.color.courses_background;
    public static final int dark_blue_fonts = R.color.dark_blue_fonts;
    public static final int dark_grey = R.color.dark_grey;
    public static final int dark_red = R.color.dark_red;
    public static final int dark_yellow = R.color.dark_yellow;
    public static final int dashboard_selected_gray = R.color.dashboard_selected_gray;
    public static final int divider_color = R.color.divider_color;
    public static final int exam_red = R.color.exam_red;
    public static final int exam_result = R.color.exam_result;
    public static final int exams_grey = R.color.exams_grey;
    public static final int frame_grey = R.color.frame_grey;
    public static final int goal_text_personal = R.color.goal_text_personal;
    public static final int goal_text_team = R.color.goal_text_team;
    public static final int goals_text_light_grey = R.color.goals_text_light_grey;
    public static final int green = R.color.green;
    public static final int green_standard = R.color.green_standard;
    public static final int grey_CC = R.color.grey_CC;
    public static final int grey_text = R.color.grey_text;
    public static final int light_grey_background = R.color.light_grey_background;
    public static final int obd_activity_completed = R.color.obd_activity_completed;
    public static final int obd_activity_delayed = R.color.obd_activity_delayed;
    public static final int obd_activity_pink = R.color.obd_activity_pink;
    public static final int obd_employee_orange = R.color.obd_employee_orange;
    public static final int pathwayRed = R.color.pathwayRed;
    public static final int prerequisite_green = R.color.prerequisite_green;
    public static final int prerequisite_red = R.color.prerequisite_red;
    public static final int red_error = R.color.red_error;
    public static final int ribbon_blue = R.color.ribbon_blue;
    public static final int ribbon_green = R.color.ribbon_green;
    public static final int ribbon_purple = R.color.ribbon_purple;
    public static final int standard_green = R.color.standard_green;
    public static final int toolbar_color = R.color.toolbar_color;
    public static final int white = R.color.white;
}
