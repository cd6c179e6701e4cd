package core.pelviria;

/**
 * Drawable resource ids, each naming the generated R.drawable value of the same name.
 */
public final class AppResources {
    public static final int academy_icon = R.drawable.academy_icon;
    public static final int arrow_closed_phone = R.drawable.arrow_closed_phone;
    public static final int arrow_down = R.drawable.arrow_down;
    public static final int arrow_opened_phone = R.drawable.arrow_opened_phone;
    public static final int arrow_up = R.drawable.arrow_up;
    public static final int course_listing_divider = R.drawable.course_listing_divider;
    public static final int course_listing_ribbon = R.drawable.course_listing_ribbon;
    public static final int course_pic = R.drawable.course_pic;
    public static final int default_academy = R.drawable.default_academy;
    public static final int default_cover_image = R.drawable.default_cover_image;
    public static final int due_date = R.drawable.due_date;
    public static final int due_date_expired_red = R.drawable.due_date_expired_red;
    public static final int green_solid_circle = R.drawable.green_solid_circle;
    public static final int home = R.drawable.home;
    public static final int horizontal_divider = R.drawable.horizontal_divider;
    public static final int job_indicator_phone = R.drawable.job_indicator_phone;
    public static final int menu_admin = R.drawable.menu_admin;
    public static final int menu_announcements = R.drawable.menu_announcements;
    public static final int menu_content = R.drawable.menu_content;
    public static final int menu_courses = R.drawable.menu_courses;
    public static final int menu_goals = R.drawable.menu_goals;
    public static final int menu_groups = R.drawable.menu_groups;
    public static final int menu_polls = R.drawable.menu_polls;
    public static final int menu_wall = R.drawable.menu_wall;
    public static final int no_course_image = R.drawable.no_course_image;
    public static final int no_curriculum_image_phone = R.drawable.no_curriculum_image_phone;
    public static final int no_events_phone = R.drawable.no_events_phone;
    public static final int no_user_image = R.drawable.no_user_image;
    public static final int required_icon = R.drawable.required_icon;
    public static final int unit_indicator_phone = R.drawable.unit_indicator_phone;
    public static final int website_globe = R.drawable.website_globe;
}
