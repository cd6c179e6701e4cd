package core.pelviria;

/**
 * Drawable resource ids, each naming the generated R.drawable value of the same name.
 */
public final class Drawables {
    public static final int arrow_green = R.drawable.arrow_green;
    public static final int arrow_red = R.drawable.arrow_red;
    public static final int assignn_curriculum = R.drawable.assignn_curriculum;
    public static final int attendance_big = R.drawable.attendance_big;
    public static final int career_dark = R.drawable.career_dark;
    public static final int clockbig = R.drawable.clockbig;
    public static final int completion_trainee_big = R.drawable.completion_trainee_big;
    public static final int course_check_big = R.drawable.course_check_big;
    public static final int courses_big = R.drawable.courses_big;
    public static final int curricula_rate_big = R.drawable.curricula_rate_big;
    public static final int curriculum_big = R.drawable.curriculum_big;
    public static final int curriculum_default_image = R.drawable.curriculum_default_image;
    public static final int due_date = R.drawable.due_date;
    public static final int due_date_expired_red = R.drawable.due_date_expired_red;
    public static final int events_big = R.drawable.events_big;
    public static final int events_dark = R.drawable.events_dark;
    public static final int exams_big = R.drawable.exams_big;
    public static final int exams_check_big = R.drawable.exams_check_big;
    public static final int exams_dark = R.drawable.exams_dark;
    public static final int icon_checked_big = R.drawable.icon_checked_big;
    public static final int main_menu_course_icon_phone = R.drawable.main_menu_course_icon_phone;
    public static final int main_menu_curriculum_icon_phone = R.drawable.main_menu_curriculum_icon_phone;
    public static final int on_the_job_big = R.drawable.on_the_job_big;
    public static final int on_the_job_dark = R.drawable.on_the_job_dark;
    public static final int required_icon = R.drawable.required_icon;
    public static final int unassign = R.drawable.unassign;
    public static final int vignette_big = R.drawable.vignette_big;
    public static final int vignette_check_big = R.drawable.vignette_check_big;
    public static final int vignette_dark = R.drawable.vignette_dark;
}
