package core.pelviria;

/**
 * Holds int identifiers for views, one field per name. Each value must stay distinct from every
 * other, since a lookup by one id must never match a second field. The assigned values rise in
 * declaration order, and some names differ only by letter case or spelling, so pick the field by
 * its exact name.
 */
public final class ViewIds {

    /**
     * Initialized fields here are compile-time constants. Java copies their values into every
     * class that reads them, so changing a value means recompiling all of its users, or they keep
     * the old number.
     */
    public static final int skills_progress_bar;

    public static final int skills_progress_text_view;

    public static final int skills_table;

    public static final int skills_table_title;

    public static final int skills_text_view;

    public static final int skills_titles_container;

    /**
     * This name differs from the next field only by the capital V. Java identifiers are
     * case-sensitive, so both exist side by side. Code that picks the wrong one compiles without
     * complaint.
     */
    public static final int skills_value_text_View = 2131233553;

    public static final int skills_value_text_view;

    public static final int skip_questions;

    public static final int skip_questions_set;

    public static final int skipped_questions;

    public static final int skipped_text;

    /**
     * The values jump from 2131233553 at line 18 to 2131233559 here. Ids between them are not
     * declared with values in this class, so a new value must not be chosen by filling the gap.
     */
    public static final int small = 2131233559;

    public static final int smallLabel = 2131233560;

    public static final int smooth_progress_bar;

    public static final int snackbar_action = 2131233562;

    public static final int snackbar_text = 2131233563;

    public static final int social_bar = 2131233566;

    public static final int social_login_image = 2131233567;

    public static final int social_login_relative = 2131233568;

    public static final int social_login_text = 2131233569;

    public static final int sorting_alphabetical;

    public static final int sorting_arrow_image_view;

    public static final int sorting_course_group = 2131233572;

    public static final int sorting_course_language = 2131233573;

    public static final int sorting_course_status;

    public static final int sorting_course_status_parent;

    public static final int sorting_field_container = 2131233576;

    public static final int sorting_field_text_view;

    public static final int sorting_fields;

    public static final int sorting_filtering_button;

    public static final int sorting_recycler_view;

    public static final int sorting_required;

    public static final int sorting_time;

    public static final int sorting_toggle;

    public static final int sp_add_academy_course_category;

    public static final int sp_add_allow_modifications;

    public static final int sp_add_language;

    public static final int sp_add_level;

    public static final int sp_add_licence;

    public static final int sp_performance;

    /**
     * space1 through space6 are consecutive, 2131233590 to 2131233595, one apart. Nothing here
     * lets code compute one from another. Refer to each field by name rather than by adding an
     * offset.
     */
    public static final int space1 = 2131233590;

    public static final int space2 = 2131233591;

    public static final int space3 = 2131233592;

    public static final int space4 = 2131233593;

    public static final int space5 = 2131233594;

    public static final int space6 = 2131233595;

    public static final int spacer = 2131233596;

    /**
     * These four interpolator ids run 2131233597 to 2131233600, one apart. Their names read like
     * choices within one setting, so the ids should stay distinct from each other as well as from
     * the rest.
     */
    public static final int spb_interpolator_accelerate = 2131233597;

    public static final int spb_interpolator_acceleratedecelerate = 2131233598;

    public static final int spb_interpolator_decelerate = 2131233599;

    public static final int spb_interpolator_linear = 2131233600;

    public static final int speedView;

    public static final int spinner;

    public static final int spinner1;

    public static final int spinner_arrow;

    public static final int spinner_background = 2131233605;

    public static final int spinner_country;

    public static final int spinner_dropdown_text;

    public static final int spinner_level;

    public static final int spinner_uni;

    public static final int split_action_bar = 2131233610;

    public static final int spread = 2131233611;

    public static final int spread_inside = 2131233612;

    public static final int square_color;

    /**
     * src_atop, src_in and src_over hold 2131233614, 2131233615 and 2131233616. Each value must
     * stay unique for a check on one mode to leave the others alone.
     */
    public static final int src_atop = 2131233614;

    public static final int src_in = 2131233615;

    public static final int src_over = 2131233616;

    public static final int standard = 2131233617;

    /**
     * The star ids come in pairs, a plain field and a _review field for each of 1 to 5. Code that
     * walks them in order has to use each pair's own names, since none of the ten has a value here
     * that would allow arithmetic.
     */
    public static final int star1;

    public static final int star1_review;

    public static final int star2;

    public static final int star2_review;

    public static final int star3;

    public static final int star3_review;

    public static final int star4;

    public static final int star4_review;

    public static final int star5;

    public static final int star5_review;

    public static final int star_icon;

    public static final int stars_relative;

    public static final int stars_value_edit_text;

    public static final int stars_value_edit_text_container = 2131233631;

    public static final int start = 2131233632;

    public static final int start_button;

    public static final int start_join_relative;

    public static final int starting_date_edit_text_view;

    public static final int starting_date_text_view;

    public static final int statistics;

    public static final int statistics_container_frame_layout;

    public static final int statistics_header_text_view = 2131233639;

    public static final int statistics_icon_image_view;

    public static final int statistics_title_text_view;

    public static final int stats_career_linear_layout;

    public static final int stats_relative_layout;

    public static final int status;

    public static final int status_bar_latest_event_content = 2131233645;

    public static final int status_change;

    public static final int status_container;

    public static final int status_content;

    public static final int status_filtering_recycler_view = 2131233649;

    public static final int status_icon;

    public static final int status_img_image_view = 2131233651;

    public static final int status_layout = 2131233652;

    public static final int status_lin;

    public static final int status_text_view;

    public static final int status_title;

    public static final int status_value;

    public static final int step_num_text_view;

    public static final int steps_configurator;

    public static final int steps_configurator_icon = 2131233659;

    public static final int steps_configurator_name;

    public static final int steps_text_view;

    public static final int stop;

    public static final int story_container_linear_layout = 2131233663;

    public static final int story_message_text_view = 2131233664;

    public static final int story_separator_view = 2131233665;

    public static final int story_title_text_view = 2131233666;

    public static final int stretch = 2131233667;

    public static final int subject;

    public static final int subject_relative = 2131233669;

    public static final int submenuarrow = 2131233670;

    public static final int submit;

    public static final int submit_area = 2131233672;

    public static final int submit_button;

    public static final int submit_exam_button;

    public static final int submit_page_relative = 2131233675;

    public static final int subpost_root = 2131233676;

    public static final int subs;

    public static final int subtitle;

    public static final int subtitle_text_view;

    public static final int subway = 2131233680;

    public static final int subway_icon = 2131233681;

    public static final int suggestions_recycler_view;

    public static final int suggestions_recycler_view_container;

    public static final int summary_title_text_view;

    public static final int sunday = 2131233685;

    public static final int supplemental_materials_image;

    public static final int support_code_is;

    public static final int support_instructions;

    public static final int surface;

    public static final int surface_view = 2131233690;

    public static final int sw_add_activity_discussion_board;

    public static final int sw_add_allow_commercial;

    public static final int sw_add_allow_downloading;

    public static final int sw_add_compliance_course;

    public static final int sw_add_user_can_review_rate;

    public static final int sw_auto_generated = 2131233696;

    public static final int sw_change_scheduler;

    public static final int sw_change_sequence;

    public static final int sw_completed_course;

    public static final int sw_ff_video_course_steps;

    public static final int sw_high_priority;

    public static final int sw_include;

    public static final int sw_layout;

    public static final int sw_not_in_list;

    public static final int sw_only_admins;

    public static final int sw_preferred;

    public static final int sw_prerequisites;

    public static final int sw_present;

    public static final int sw_send_to_inbox;

    public static final int sw_specific_date;

    public static final int sw_unassign;

    public static final int switch1;

    public static final int switch_completed_course_container;

    public static final int switch_date_container = 2131233714;

    public static final int switch_high_priority_container = 2131233715;

    public static final int switch_include_container;

    public static final int switch_prerequisites_container;

    public static final int switch_save_personal;

    public static final int switch_send_to_inbox_container;

    public static final int switch_unassign_container;

    public static final int sync;

    public static final int system_badge_icon;

    public static final int tab = 2131233723;

    public static final int tabMode = 2131233724;

    public static final int tab_container = 2131233725;

    public static final int tab_layout;

    public static final int tab_line;

    public static final int tab_strip;

    public static final int tablet_container_frame_layout;

    public static final int tablet_mode;

    /**
     * The tag_ fields run from 2131233731 to 2131233738 with no gaps. Like every id here, each
     * must differ from the rest so two entries can never collide.
     */
    public static final int tag_accessibility_actions = 2131233731;

    public static final int tag_accessibility_clickable_spans = 2131233732;

    public static final int tag_accessibility_heading = 2131233733;

    public static final int tag_accessibility_pane_title = 2131233734;

    public static final int tag_screen_reader_focusable = 2131233735;

    public static final int tag_transition_group = 2131233736;

    public static final int tag_unhandled_key_event_manager = 2131233737;

    public static final int tag_unhandled_key_listeners = 2131233738;

    public static final int tags_chip_group;

    public static final int take_photo_button;

    public static final int taken;

    public static final int task_container;

    public static final int task_description;

    public static final int task_description_title = 2131233744;

    public static final int task_due_date;

    public static final int task_due_date_title = 2131233746;

    public static final int task_name;

    public static final int task_name_title = 2131233748;

    public static final int task_time_spent_title;

    public static final int task_time_spent_title_required;

    public static final int terms_accept;

    public static final int terms_click = 2131233752;

    public static final int terms_link;

    public static final int terms_message;

    public static final int terms_relative;

    public static final int terms_text;

    public static final int text;

    public static final int text2 = 2131233758;

    public static final int textSpacerNoButtons = 2131233759;

    public static final int textSpacerNoTitle = 2131233760;

    public static final int textView = 2131233762;

    public static final int textView1;

    public static final int textView2 = 2131233764;

    public static final int textWatcher = 2131233765;

    public static final int text_agree = 2131233766;

    public static final int text_input_password_toggle = 2131233767;

    public static final int text_relative = 2131233768;

    public static final int text_view;

    public static final int text_view_change_due_date;

    public static final int text_view_completion_date;

    public static final int text_view_completion_id;

    public static final int text_view_completion_oblige;

    public static final int text_view_completion_time;

    public static final int text_view_future_assignment_date;

    public static final int text_view_pass_score;

    public static final int text_view_points_all;

    public static final int text_view_score_value;

    public static final int text_view_status;

    public static final int text_view_task_time;

    public static final int textfield;

    public static final int textfield_relative;

    public static final int textinput_counter = 2131233783;

    public static final int textinput_error = 2131233784;

    public static final int textinput_helper_text = 2131233785;

    public static final int textview_assessment_type;

    public static final int thanks_text;

    public static final int third_answer;

    public static final int third_party_image = 2131233789;

    public static final int third_party_relative = 2131233790;

    public static final int third_party_text = 2131233791;

    public static final int third_question_dropdown;

    public static final int third_question_label;

    public static final int third_question_title;

    public static final int third_row_linear_layout;

    public static final int this_month_button;

    public static final int this_month_title_text_view;

    public static final int thumb;

    public static final int thursday = 2131233799;

    public static final int tick;

    public static final int tile_container;

    public static final int time;

    public static final int time_asc;

    /**
     * time_assined and time_assinged are separate fields with different spellings. Replacing one
     * with the other changes which id is used, so keep each reference as written.
     */
    public static final int time_assined;

    public static final int time_assinged;

    public static final int time_desc;

    public static final int time_header;

    public static final int time_icon;

    public static final int time_limit;

    public static final int time_limit_set;

    public static final int time_lin = 2131233811;

    public static final int time_publish;

    public static final int time_unit_recycler_view;

    public static final int time_unit_selected_text_view = 2131233814;

    public static final int time_unit_text_view;

    public static final int timer_frame;

    public static final int times_completed_image_view;

    public static final int times_completed_text_view;

    public static final int timezone;

    public static final int title;

    public static final int titleDividerNoCustom = 2131233821;

    public static final int title_average_job_score;

    public static final int title_average_skill_score;

    public static final int title_certification_type;

    public static final int title_completed_by;

    public static final int title_completion_date;

    public static final int title_container;

    public static final int title_date;

    public static final int title_due_date;

    public static final int title_edit_text;

    public static final int title_end_poll;

    public static final int title_enrolled_users = 2131233832;

    public static final int title_enrollment_date;

    public static final int title_et;

    public static final int title_expiration_date;

    public static final int title_label_text_view;

    public static final int title_last_retake_date;

    public static final int title_message;

    public static final int title_optional;

    public static final int title_past_completions;

    public static final int title_past_progress;

    public static final int title_past_time_spent;

    public static final int title_posts;

    public static final int title_rating = 2131233844;

    public static final int title_reassignment;

    public static final int title_role;

    public static final int title_taken_exams_users = 2131233847;

    public static final int title_template = 2131233848;

    public static final int title_text;

    public static final int title_textView;

    public static final int title_text_view;

    public static final int title_time_spent;

    public static final int title_total_completions;

    public static final int title_tv;

    public static final int title_views;

    public static final int title_votes;

    public static final int title_wrapper = 2131233857;

    public static final int titles_container = 2131233858;

    public static final int tool_tip_text_view;

    public static final int toolbar;

    public static final int toolbar_container;

    public static final int toolbar_relative = 2131233862;

    public static final int toolbar_title;

    public static final int tools;

    public static final int tools_text;

    public static final int top = 2131233866;

    public static final int topPanel = 2131233867;

    public static final int top_black;

    public static final int top_blue;

    public static final int top_container;

    public static final int top_container_linear_layout;

    public static final int top_container_relative_layout = 2131233872;

    public static final int top_event = 2131233873;

    public static final int top_exams = 2131233874;

    public static final int top_footer = 2131233875;

    public static final int top_jt = 2131233876;

    public static final int top_lecture = 2131233877;

    public static final int top_line = 2131233878;

    public static final int top_poll = 2131233879;

    public static final int top_ranked_name_text_view;

    public static final int top_ranked_text_view;

    public static final int top_ranked_user_image;

    public static final int top_ranked_value_text_view;

    public static final int top_vignette = 2131233884;

    public static final int topic_title;

    public static final int total_completions_view_more;

    public static final int total_courses;

    public static final int total_courses_text_view;

    public static final int total_hours;

    public static final int total_members_container = 2131233890;

    public static final int total_members_row = 2131233891;

    public static final int total_time_text_view;

    public static final int touch_outside = 2131233893;

    public static final int trainee_central;

    public static final int trainee_check;

    public static final int trainee_name;

    public static final int trainee_relative = 2131233897;

    public static final int trainee_signed_off_date;

    public static final int trainee_signed_off_icon;

    public static final int trainee_signed_off_title;

    public static final int trainee_title;

    public static final int trainer_central;

    public static final int trainer_check;

    public static final int trainer_date;

    public static final int trainer_name;

    public static final int trainer_relative = 2131233906;

    public static final int trainer_signed_off_date;

    public static final int trainer_signed_off_icon;

    public static final int trainer_signed_off_title;

    public static final int trainer_title;

    public static final int training_completion_bg_progress_bar;

    public static final int training_completion_body_relative_layout;

    public static final int training_completion_label_text_view;

    public static final int training_completion_on_time_percentage;

    public static final int training_completion_on_time_text_view;

    public static final int training_completion_parent_relative_layout;

    public static final int training_completion_progress_bar;

    /**
     * Like line 18, this differs from the field at line 744 only in the capital V. The two are
     * distinct constants, and the compiler will not catch a mix-up.
     */
    public static final int training_completion_value_text_View = 2131233918;

    public static final int training_completion_value_text_view;

    public static final int training_delayed_text_view;

    public static final int training_details_relative_layout = 2131233921;

    public static final int training_due_image_view;

    public static final int training_due_text_view;

    public static final int training_hours_title;

    public static final int training_hours_value;

    public static final int training_img_image_view = 2131233926;

    public static final int training_progress_bar;

    public static final int training_progress_text_view;

    public static final int training_title = 2131233929;

    public static final int trainings_list = 2131233930;

    /**
     * The transition_ fields hold five consecutive values, 2131233931 to 2131233935. Each must
     * remain unique in this class.
     */
    public static final int transition_current_scene = 2131233931;

    public static final int transition_layout_save = 2131233932;

    public static final int transition_position = 2131233933;

    public static final int transition_scene_layoutid_cache = 2131233934;

    public static final int transition_transform = 2131233935;

    public static final int true_button;

    public static final int tuesday = 2131233937;

    public static final int tvContent;

    public static final int tv_ab = 2131233939;

    public static final int tv_above_unit;

    public static final int tv_academy_friends_title;

    public static final int tv_academy_members_title;

    public static final int tv_accept;

    public static final int tv_action_feeds;

    public static final int tv_activity;

    public static final int tv_add_academy_course_category;

    public static final int tv_add_activity_discussion_board;

    public static final int tv_add_allow_commercial;

    public static final int tv_add_allow_modifications;

    public static final int tv_add_attachments;

    public static final int tv_add_change_licence_link;

    public static final int tv_add_comment;

    public static final int tv_add_compliance_course;

    public static final int tv_add_description;

    public static final int tv_add_description_opt;

    public static final int tv_add_friend;

    public static final int tv_add_language;

    public static final int tv_add_level;

    public static final int tv_add_licence;

    public static final int tv_add_months_expire_certification;

    public static final int tv_add_months_expire_certification_opt;

    public static final int tv_add_title;

    public static final int tv_add_url;

    public static final int tv_add_user_can_review_rate;

    public static final int tv_admins;

    public static final int tv_all;

    public static final int tv_all_events;

    public static final int tv_all_posts;

    public static final int tv_allow_downloading;

    public static final int tv_announcement_body;

    public static final int tv_announcement_label;

    public static final int tv_announcement_title;

    public static final int tv_answer;

    public static final int tv_answer_title;

    public static final int tv_answers;

    public static final int tv_answers_title;

    public static final int tv_archived;

    public static final int tv_arrow;

    public static final int tv_assesment;

    public static final int tv_assignment_date;

    public static final int tv_assignment_date_label;

    public static final int tv_assignment_file_subtitle;

    public static final int tv_assignment_file_title;

    public static final int tv_assignment_title;

    public static final int tv_assined_enrolled;

    public static final int tv_attachments;

    public static final int tv_attachments_title;

    public static final int tv_attendance;

    public static final int tv_attendance_content = 2131233989;

    public static final int tv_attendance_title = 2131233990;

    public static final int tv_attendees;

    public static final int tv_avg_compliance_rate_no;

    public static final int tv_avg_compliance_rate_title;

    public static final int tv_award;

    public static final int tv_awarded;

    public static final int tv_badge_desc;

    public static final int tv_badges;

    public static final int tv_best_attempt_label;

    public static final int tv_best_attempt_value;

    public static final int tv_best_score_label;

    public static final int tv_best_score_title;

    public static final int tv_best_score_value;

    public static final int tv_by_admin_label;

    public static final int tv_by_content;

    public static final int tv_by_label;

    public static final int tv_careers_header;

    public static final int tv_category;

    public static final int tv_category_content;

    public static final int tv_category_label;

    public static final int tv_category_title;

    public static final int tv_cert;

    public static final int tv_certificate;

    public static final int tv_change_sequence;

    public static final int tv_choose_brand;

    public static final int tv_choose_supplemental;

    public static final int tv_class_attendance_no;

    public static final int tv_class_attendance_title;

    public static final int tv_clock;

    public static final int tv_close_button;

    public static final int tv_comment;

    public static final int tv_comment_label;

    public static final int tv_community;

    public static final int tv_company;

    public static final int tv_company_title;

    public static final int tv_company_value;

    public static final int tv_compatibility_content;

    public static final int tv_compatibility_label;

    public static final int tv_complete_status;

    public static final int tv_completed_course;

    public static final int tv_completed_course_title;

    public static final int tv_completed_date;

    public static final int tv_completed_label;

    public static final int tv_completed_subtitle_1;

    public static final int tv_completed_subtitle_2;

    public static final int tv_completed_title;

    public static final int tv_completed_value_1;

    public static final int tv_completed_value_2;

    public static final int tv_completion;

    public static final int tv_completion_date;

    public static final int tv_completion_no;

    public static final int tv_completion_title;

    public static final int tv_completion_value;

    public static final int tv_compliance_courses_header;

    public static final int tv_compliance_courses_no;

    public static final int tv_compliance_courses_title;

    public static final int tv_compliance_member_header;

    public static final int tv_compliance_percentage_no;

    public static final int tv_compliance_percentage_title;

    public static final int tv_compliant_no;

    public static final int tv_compliant_title;

    public static final int tv_contact_instructor;

    public static final int tv_content;

    public static final int tv_content_create;

    public static final int tv_content_title;

    public static final int tv_correct;

    public static final int tv_correct_answer_title;

    public static final int tv_country;

    public static final int tv_course_count;

    public static final int tv_course_review;

    public static final int tv_course_status_active;

    public static final int tv_course_status_all;

    public static final int tv_course_status_archived;

    public static final int tv_course_status_canceled;

    public static final int tv_course_status_completed;

    public static final int tv_course_status_compliance;

    public static final int tv_course_status_dropout;

    public static final int tv_course_status_external_courses;

    public static final int tv_course_status_not_completed;

    public static final int tv_course_status_required;

    public static final int tv_course_status_retired_external;

    public static final int tv_courses;

    public static final int tv_courses_header;

    public static final int tv_courses_private_no;

    public static final int tv_courses_private_title;

    public static final int tv_courses_total_no;

    public static final int tv_courses_total_title;

    public static final int tv_create_course_footer_message;

    public static final int tv_credits;

    public static final int tv_credits_title;

    /**
     * tv_cur_cert holds 2131234080. That is well past the value at line 884 (2131233990), so many
     * tv_ fields between them are declared without a value in this class.
     */
    public static final int tv_cur_cert = 2131234080;

    public static final int tv_current_date;

    public static final int tv_current_date_label;

    public static final int tv_current_poll;

    public static final int tv_curricula_courses_total_no;

    public static final int tv_curricula_courses_total_title;

    public static final int tv_curricula_header;

    public static final int tv_curricula_private_no;

    public static final int tv_curricula_private_title;

    public static final int tv_curricula_total_no;

    public static final int tv_curricula_total_title;

    public static final int tv_date;

    /**
     * tv_date_created is 2131234092 and tv_date_mod, two lines down, is 2131234094. The one value
     * between them belongs to tv_date_label, which has no value here, so nothing can be worked out
     * from the gap.
     */
    public static final int tv_date_created = 2131234092;

    public static final int tv_date_label;

    public static final int tv_date_mod = 2131234094;

    public static final int tv_date_title;

    public static final int tv_date_value;

    public static final int tv_day;

    public static final int tv_day1;

    public static final int tv_day_label;

    public static final int tv_day_label1;

    public static final int tv_decline;

    public static final int tv_degree;

    public static final int tv_desc;

    public static final int tv_desc_title;

    public static final int tv_desc_value;

    public static final int tv_description;

    public static final int tv_description_content;

    public static final int tv_details;

    public static final int tv_discussion;

    public static final int tv_discussions;

    public static final int tv_discussions_create;

    public static final int tv_download_evaluation_title;

    public static final int tv_download_title;

    public static final int tv_due_courses_no;

    public static final int tv_due_courses_title;

    public static final int tv_due_date;

    public static final int tv_due_date_title;

    public static final int tv_due_date_value;
}
