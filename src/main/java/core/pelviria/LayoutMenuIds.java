/*
 * Named int constants in the same two styles as AnimationIds: eight blank finals set in the static
 * initializer, and three with literal initializers that are compile-time constants.
 */
package core.pelviria;

public final class LayoutMenuIds
{
    public static final int menu_save;

    public static final int menu_excel;

    public static final int menu_course_card;

    public static final int menu_offline_course_card;

    public static final int menu_add;

    public static final int menu_badge;

    public static final int activity_request_assessment;

    public static final int fragment_notifications_menu;

    static
    {
        menu_save = 2131492873;
        menu_excel = 2131492871;
        menu_course_card = 2131492870;
        menu_offline_course_card = 2131492872;
        menu_add = 2131492868;
        menu_badge = 2131492869;
        activity_request_assessment = 2131492865;
        fragment_notifications_menu = 2131492867;
    }

    public static final int activity_activity_home_drawer_drawer = 2131492864;

    public static final int activity_test_drawer = 2131492866;

    public static final int test = 2131492874;
}
