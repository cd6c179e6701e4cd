package core.pelviria;

/**
 * View ids, each naming the ViewIds field of the same name.
 */
public final class Ids {
    public static final int assign_container = ViewIds.assign_container;
    public static final int assign_icon = ViewIds.assign_icon;
    public static final int assign_text = ViewIds.assign_text;
    public static final int category = ViewIds.category;
    public static final int curriculum_image = ViewIds.curriculum_image;
    public static final int details = ViewIds.details;
    public static final int details_arrow = ViewIds.details_arrow;
    public static final int drop_out_container = ViewIds.drop_out_container;
    public static final int due_date_text_view = ViewIds.due_date_text_view;
    public static final int edit_course = ViewIds.edit_course;
    public static final int edit_lecture = ViewIds.edit_lecture;
    public static final int enroll_bar = ViewIds.enroll_bar;
    public static final int enroll_button = ViewIds.enroll_button;
    public static final int iv_prereq = ViewIds.iv_prereq;
    public static final int iv_prereq_arrow = ViewIds.iv_prereq_arrow;
    public static final int loading_bar = ViewIds.loading_bar;
    public static final int menu_arrow = ViewIds.menu_arrow;
    public static final int menu_dummy = ViewIds.menu_dummy;
    public static final int no_course_image = ViewIds.no_course_image;
    public static final int recycler_relative = ViewIds.recycler_relative;
    public static final int recycler_view = ViewIds.recycler_view;
    public static final int rel_courses = ViewIds.rel_courses;
    public static final int rel_details_header = ViewIds.rel_details_header;
    public static final int rel_in_class = ViewIds.rel_in_class;
    public static final int rel_live = ViewIds.rel_live;
    public static final int rel_multi = ViewIds.rel_multi;
    public static final int required_image_view = ViewIds.required_image_view;
    public static final int rltv_prerequirisites = ViewIds.rltv_prerequirisites;
    public static final int send_announcement_container = ViewIds.send_announcement_container;
    public static final int send_announcement_text = ViewIds.send_announcement_text;
    public static final int steps_configurator = ViewIds.steps_configurator;
    public static final int time = ViewIds.time;
    public static final int time_icon = ViewIds.time_icon;
    public static final int title = ViewIds.title;
    public static final int tv_courses = ViewIds.tv_courses;
    public static final int tv_desc_value = ViewIds.tv_desc_value;
    public static final int tv_description = ViewIds.tv_description;
    public static final int tv_details = ViewIds.tv_details;
    public static final int tv_in_class = ViewIds.tv_in_class;
    public static final int tv_instructor_name = ViewIds.tv_instructor_name;
    public static final int tv_live = ViewIds.tv_live;
    public static final int tv_multi = ViewIds.tv_multi;
    public static final int tv_prereq_subtitle = ViewIds.tv_prereq_subtitle;
    public static final int tv_prereq_title = ViewIds.tv_prereq_title;
    public static final int unassign_container = ViewIds.unassign_container;
    public static final int unassign_icon = ViewIds.unassign_icon;
    public static final int unassign_text = ViewIds.unassign_text;
    public static final int view_certificate_container = ViewIds.view_certificate_container;
}
