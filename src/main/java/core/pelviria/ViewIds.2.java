package core.pelviria;

/** Generated view id constants. */
public final class ViewIds {

    /**
     * Each field is final, so it takes one value per class load and callers cannot reassign it. A
     * field declared without an initializer, like this one, is not a constant expression. It
     * cannot serve as a switch case label, and callers read it from this class at run time.
     */
    public static final int category_title;
    public static final int category_tv;
    public static final int category_value;
    /**
     * A field with an initializer here is a compile-time constant. The compiler copies its value
     * into every class that reads it, so changing a number takes effect only after those classes
     * are recompiled. Such constants can also be used as switch case labels.
     */
    public static final int cell = 2131231249;
    public static final int center = 2131231250;
    public static final int centerCrop = 2131231251;
    public static final int center_horizontal = 2131231252;
    public static final int center_line = 2131231253;
    public static final int center_vertical = 2131231254;
    public static final int centre_title_container;
    public static final int centre_title_down_text_view;
    public static final int centre_title_up_text_view;
    public static final int cert_recycler_view;
    /**
     * The numbering counts fields that have no initializer too. certificate_details = 2131231259
     * sits five fields after center_vertical = 2131231254, with four uninitialized fields in
     * between.
     */
    public static final int certificate_details = 2131231259;
    public static final int certificate_title_text_view = 2131231260;
    public static final int certificates_recycler_view = 2131231261;
    public static final int certification_image;
    public static final int certs_large_icon;
    public static final int change_above_unit;
    public static final int change_evaluation_progressbar;
    public static final int change_job;
    public static final int change_progressbar;
    public static final int change_text_view;
    public static final int change_unit;
    public static final int chart;
    public static final int check;
    public static final int check_box;
    public static final int check_box_exclude;
    public static final int check_image_view;
    /**
     * check_linear = 2131231276 and checkbox = 2131231279 are three fields apart and three numbers
     * apart. This is the same one-per-field step across two uninitialized fields.
     */
    public static final int check_linear = 2131231276;
    public static final int check_personal;
    public static final int check_relative;
    public static final int checkbox = 2131231279;
    public static final int checkbox_delete_files;
    public static final int checked = 2131231281;
    public static final int checked_image;
    public static final int child_answer_text_checked;
    public static final int child_answer_text_unchecked;
    public static final int child_letter;
    public static final int child_letter_unchecked;
    public static final int child_recycler_view;
    public static final int choice_text_view = 2131231288;
    public static final int choose_above_unit_title;
    public static final int choose_image_title;
    public static final int choose_job_title;
    public static final int choose_photo_button;
    public static final int choose_supplemental_layout;
    public static final int choose_type_title;
    public static final int choose_unit_title;
    public static final int chronometer;
    public static final int circles = 2131231297;
    public static final int clear_button;
    public static final int clear_history_text_view;
    public static final int clip_horizontal = 2131231300;
    public static final int clip_vertical = 2131231301;
    public static final int clock = 2131231302;
    public static final int clock_image;
    public static final int clock_image_view;
    public static final int close;
    public static final int close_button;
    public static final int close_image_view;
    public static final int code;
    public static final int color_indicator;
    public static final int color_line;
    /**
     * These seven ids with the com_facebook_ prefix are contiguous, from 2131231312 to 2131231318.
     * They all carry explicit values, so each one is a compile-time constant.
     */
    public static final int com_facebook_body_frame = 2131231312;
    public static final int com_facebook_button_xout = 2131231313;
    public static final int com_facebook_fragment_container = 2131231314;
    public static final int com_facebook_login_activity_progress_bar = 2131231315;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131231316;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131231317;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131231318;
    public static final int comment;
    public static final int comment_button;
    public static final int comment_date;
    public static final int comment_edit_text = 2131231322;
    public static final int comment_frame_layout;
    public static final int comment_icon;
    public static final int comment_label;
    public static final int comment_layout;
    public static final int comment_name;
    public static final int comment_relative;
    public static final int comment_section;
    public static final int comment_text;
    public static final int comment_value;
    public static final int comments;
    public static final int comments_line = 2131231333;
    public static final int comments_line1;
    public static final int comments_list;
    public static final int comments_root = 2131231336;
    public static final int comments_title;
    public static final int company_logo;
    public static final int company_name = 2131231339;
    public static final int compatibility_row = 2131231340;
    public static final int complete_radio_buttons_group;
    public static final int complete_text_view;
    public static final int completed;
    public static final int completed_icon;
    public static final int completed_title = 2131231345;
    public static final int completed_users_number = 2131231346;
    public static final int completion;
    public static final int completion_date_asc;
    public static final int completion_date_desc;
    public static final int completion_rate;
    public static final int completion_time;
    public static final int completion_time_layout;
    public static final int completions;
    public static final int compliance_basic_main = 2131231354;
    public static final int compliance_basic_root;
    public static final int compliance_courses_header = 2131231356;
    public static final int compliance_courses_main = 2131231357;
    public static final int compliance_courses_root;
    public static final int compliance_courses_row = 2131231359;
    public static final int compliance_member_header = 2131231360;
    public static final int compliance_member_main = 2131231361;
    public static final int compliance_member_root;
    public static final int compliance_parent;
    public static final int congrats_image;
    public static final int contact;
    public static final int contact_instructor;
    public static final int container;
    public static final int container_actions;
    public static final int container_approve_reject_review;
    public static final int container_bottom_reply;
    public static final int container_btn_submit;
    public static final int container_certification_type;
    public static final int container_completed_by;
    public static final int container_completion_date;
    public static final int container_description;
    public static final int container_due_date;
    public static final int container_enrollment_date;
    public static final int container_expiration_actions;
    public static final int container_expiration_date;
    public static final int container_feedback;
    public static final int container_feedback_scroll;
    public static final int container_info;
    public static final int container_last_retake_date;
    public static final int container_past_progress;
    public static final int container_past_time_spent;
    public static final int container_reassignment;
    public static final int container_release_review;
    public static final int container_skill_name = 2131231388;
    public static final int container_stars;
    public static final int container_start = 2131231390;
    public static final int container_time_spent;
    public static final int container_total_completions;
    /**
     * content = 2131231393 and contentPanel = 2131231394 differ only in spelling style. They are
     * distinct ids, and the exact name must be used to get the intended one.
     */
    public static final int content = 2131231393;
    public static final int contentPanel = 2131231394;
    public static final int content_container;
    public static final int content_content;
    public static final int content_frame;
    public static final int content_frame_categories;
    public static final int content_frame_second;
    public static final int content_relative = 2131231400;
    public static final int continue_btn = 2131231401;
    public static final int continue_button = 2131231402;
    public static final int contributors_toggle_button;
    public static final int controls = 2131231404;
    public static final int coordinator;
    public static final int coordinator_layout = 2131231406;
    public static final int copy_address;
    public static final int copy_category;
    public static final int copy_category_icon;
    public static final int copy_category_name;
    public static final int corners;
    public static final int correct_answer;
    public static final int count_green;
    public static final int counter_text_view;
    public static final int country = 2131231415;
    public static final int course;
    public static final int course_category = 2131231417;
    public static final int course_compliance_label;
    public static final int course_container;
    public static final int course_description;
    public static final int course_description_text_view;
    public static final int course_due_date = 2131231422;
    public static final int course_frame = 2131231423;
    public static final int course_icon = 2131231424;
    public static final int course_icon_title = 2131231425;
    public static final int course_id;
    public static final int course_image;
    public static final int course_image_view;
    public static final int course_instructor;
    public static final int course_item_layout;
    public static final int course_lock_icon;
    public static final int course_name;
    public static final int course_pic;
    public static final int course_pic_layout = 2131231434;
    public static final int course_picture;
    public static final int course_picture_frame = 2131231436;
    public static final int course_progress;
    public static final int course_progress_bar;
    public static final int course_section = 2131231439;
    public static final int course_section_layout;
    public static final int course_title;
    public static final int course_title_text_view;
    public static final int courses;
    public static final int courses_container;
    public static final int courses_first_row = 2131231445;
    public static final int courses_header = 2131231446;
    public static final int courses_main = 2131231447;
    public static final int courses_root;
    public static final int cover_container = 2131231449;
    public static final int cover_image_view;
    public static final int cover_progress_bar;
    public static final int create_group;
    public static final int create_post;
    public static final int created_by_admin;
    public static final int created_text;
    public static final int creator;
    public static final int creator_text;
    public static final int credit_requirement_rules_text_view = 2131231458;
    public static final int credit_type_text_view = 2131231459;
    public static final int credits_dashboard_layout = 2131231460;
    public static final int credits_detail_container = 2131231461;
    public static final int credits_layout;
    public static final int cur_cert_recycler_view;
    public static final int current_job_container;
    public static final int current_job_container_frame_layout;
    public static final int current_job_subtitle_text_view;
    public static final int current_job_title_text_view;
    public static final int current_period_button;
    public static final int current_status;
    public static final int current_unit_container;
    public static final int current_unit_subtitle_text_view;
    public static final int current_unit_title_text_view;
    public static final int current_user_container;
    public static final int curricula;
    public static final int curricula_first_row = 2131231475;
    public static final int curricula_header = 2131231476;
    public static final int curricula_main = 2131231477;
    public static final int curricula_root;
    public static final int curriculum;
    public static final int curriculum_icon = 2131231480;
    public static final int curriculum_icon_title = 2131231481;
    public static final int curriculum_image;
    public static final int curriculum_name;
    public static final int curriculum_picture;
    public static final int curriculum_picture_frame = 2131231485;
    public static final int curriculum_section = 2131231486;
    public static final int curriculum_section_layout;
    public static final int curriculum_title = 2131231488;
    /**
     * custom = 2131231489 and customPanel = 2131231490 are separate neighbouring ids. They follow
     * the same one-per-field step.
     */
    public static final int custom = 2131231489;
    public static final int customPanel = 2131231490;
    public static final int custom_field_title;
    public static final int custom_field_value;
    public static final int custom_fields_row;
    public static final int custom_message_container;
    public static final int custom_rating_value;
    public static final int cycle_container;
    public static final int cycle_text_view_title;
    public static final int cycle_text_view_value;
    public static final int cycle_title;
    public static final int cycle_value;
    public static final int dark = 2131231501;
    public static final int dataBinding = 2131231502;
    public static final int date;
    public static final int date_asc = 2131231504;
    public static final int date_container;
    public static final int date_created_asc = 2131231506;
    public static final int date_created_desc = 2131231507;
    public static final int date_desc = 2131231508;
    public static final int date_earned_text_view = 2131231509;
    public static final int date_label;
    public static final int date_mod_asc = 2131231511;
    public static final int date_mod_desc = 2131231512;
    public static final int date_text;
    public static final int date_text_view;
    public static final int date_value;
    public static final int days;
    public static final int days_input;
    public static final int decline_frame_layout;
    public static final int decor;
    public static final int decor_content_parent = 2131231520;
    public static final int decor_line = 2131231521;
    /**
     * The step breaks here: decor_line = 2131231521 is followed directly by
     * default_activity_button = 2131231523. The order of the fields alone therefore does not fix
     * every value. Only the numbers written here are reliable.
     */
    public static final int default_activity_button = 2131231523;
    public static final int delete;
    public static final int delete_button;
    public static final int delete_button_title;
    public static final int delete_comment;
    public static final int delete_course_button;
    public static final int delete_file_button;
    public static final int delete_files_label;
    public static final int delete_frame_layout;
    public static final int delete_goal;
    public static final int delete_goal_icon = 2131231534;
    public static final int delete_goal_name;
    public static final int delete_group;
    public static final int delete_group_icon = 2131231537;
    public static final int delete_group_name;
    public static final int delete_icon;
    public static final int delete_link_button;
    public static final int delete_name;
    public static final int delete_photo_button;
    public static final int delete_rating;
    public static final int delete_relative;
    public static final int delete_reply;
    public static final int delete_review;
    public static final int delete_text;
    public static final int delete_upload_button;
    public static final int descending_button;
    public static final int description;
    public static final int description_container;
    public static final int description_edit_text;
    public static final int description_et;
    public static final int description_icon;
    public static final int description_label_text_view;
    public static final int description_layout = 2131231556;
    public static final int description_name;
    public static final int description_row;
    public static final int description_text_view;
    public static final int description_title;
    public static final int description_tv;
    public static final int design = 2131231562;
    public static final int design_bottom_sheet = 2131231563;
    public static final int design_menu_item_action_area = 2131231564;
    public static final int design_menu_item_action_area_stub = 2131231565;
    public static final int design_menu_item_text = 2131231566;
    public static final int design_navigation_view = 2131231567;
    public static final int details;
    public static final int details_arrow;
    public static final int details_container;
    public static final int details_first_row = 2131231571;
    public static final int details_item_usage;
    public static final int details_item_usage_separator;
    public static final int details_linear;
    public static final int details_list;
    public static final int details_relative;
    public static final int details_text_view;
    /**
     * The name detais_linear_layout must be used exactly as spelled wherever it is referenced. A
     * lookup by the name details_linear_layout would not match it.
     */
    public static final int detais_linear_layout;
    public static final int dialog_button = 2131231579;
    public static final int disable_archived_layout;
    public static final int disabled_message;
    public static final int disabled_overlay;
    public static final int discussions;
    public static final int discussions_container;
    public static final int discussions_content;
    public static final int discussions_visible;
    public static final int display_always = 2131231590;
    public static final int divider;
    /**
     * divider1 = 2131231592 and divider_answer = 2131231593 follow the unsuffixed divider field.
     * Several fields in this class differ only by a trailing digit, such as drag_button and
     * drag_button1, or comments_line and comments_line1. Each one is a separate id.
     */
    public static final int divider1 = 2131231592;
    public static final int divider_answer = 2131231593;
    public static final int divider_careers_header = 2131231594;
    public static final int divider_compliance_courses_header = 2131231595;
    public static final int divider_compliance_member_header = 2131231596;
    /**
     * divider_corrent is likewise referenced by this exact spelling.
     */
    public static final int divider_corrent;
    public static final int divider_courses_header = 2131231598;
    public static final int divider_courses_main = 2131231599;
    public static final int divider_curricula_header = 2131231600;
    public static final int divider_curricula_main = 2131231601;
    public static final int divider_event;
    public static final int divider_event_header = 2131231603;
    public static final int divider_events_header = 2131231604;
    public static final int divider_exams;
    public static final int divider_exams_header = 2131231606;
    public static final int divider_footer = 2131231607;
    public static final int divider_header = 2131231608;
    public static final int divider_job_training_header = 2131231609;
    public static final int divider_jt;
    public static final int divider_jt_header = 2131231611;
    public static final int divider_lecture_header = 2131231612;
    public static final int divider_lectures;
    public static final int divider_members_header = 2131231614;
    public static final int divider_middle;
    public static final int divider_poll;
    public static final int divider_poll_header = 2131231617;
    public static final int divider_start;
    public static final int divider_view;
    public static final int divider_vignette;
    public static final int divider_vignette_header = 2131231621;
    public static final int divider_vignettes_header = 2131231622;
    public static final int dont_like_button = 2131231623;
    public static final int double_tap_backward;
    public static final int double_tap_forward;
    public static final int double_tap_layout = 2131231626;
    public static final int down_arrow;
    public static final int download;
    public static final int download_button;
    public static final int download_document_lectures;
    public static final int download_document_lectures_icon = 2131231631;
    public static final int download_document_lectures_text;
    public static final int download_ical;
    public static final int download_icon;
    public static final int download_image_view;
    public static final int download_name;
    public static final int download_percent_text_view;
    public static final int download_text_view = 2131231638;
    public static final int downloading;
    public static final int drag_button;
    public static final int drag_button1 = 2131231641;
    public static final int drawer_layout;
    public static final int drop_downs_recycler_view;
    public static final int drop_downs_spinner_container = 2131231644;
    public static final int drop_out_container;
    public static final int drop_out_icon = 2131231646;
    public static final int drop_out_text;
    public static final int dropdown;
    public static final int dropdown_frame;
    public static final int dropdown_image = 2131231650;
    public static final int dropdown_job_title;
    public static final int dropdown_layout;
    public static final int dropdown_title;
    public static final int due_date;
    public static final int due_date_asc;
    public static final int due_date_container;
    public static final int due_date_desc;
    public static final int due_date_image;
    public static final int due_date_image_view;
    public static final int due_date_parent;
    public static final int due_date_text_view;
    public static final int due_date_title;
    public static final int due_date_title_container = 2131231663;
    public static final int due_date_value;
    public static final int due_details_relative_layout = 2131231665;
    public static final int due_image_view = 2131231666;
    public static final int due_text_view;
    public static final int duration;
    public static final int duration_audio_player;
    public static final int duration_lecture;
    public static final int duration_row;
    public static final int duration_title;
    /**
     * The ed_edit_* ids, from 2131231673 to 2131231676, run contiguously, just like other
     * explicitly numbered groups in this class.
     */
    public static final int ed_edit_date = 2131231673;
    public static final int ed_edit_external_id = 2131231674;
    public static final int ed_edit_time = 2131231675;
    public static final int ed_post_review = 2131231676;
    public static final int edit;
    public static final int edit_badge;
    public static final int edit_badge_icon = 2131231679;
    public static final int edit_badge_name;
    public static final int edit_basic_info;
    public static final int edit_button;
    public static final int edit_button_title;
    public static final int edit_completion_external = 2131231684;
    public static final int edit_completion_external_icon = 2131231685;
    public static final int edit_completion_external_layout = 2131231686;
    public static final int edit_country_layout;
    public static final int edit_course;
    public static final int edit_course_icon = 2131231689;
    public static final int edit_course_name;
    public static final int edit_cover;
    public static final int edit_cover_icon = 2131231692;
    public static final int edit_cover_name;
    public static final int edit_custom_attributs;
    /**
     * edit_date = 2131231695 through edit_date_layout = 2131231698 are four consecutive values,
     * including the suffixed edit_date_icon1 = 2131231697.
     */
    public static final int edit_date = 2131231695;
    public static final int edit_date_icon = 2131231696;
    public static final int edit_date_icon1 = 2131231697;
    public static final int edit_date_layout = 2131231698;
    public static final int edit_description;
    public static final int edit_expiration_date;
    public static final int edit_expiration_date_error;
    public static final int edit_group;
    public static final int edit_group_icon = 2131231703;
    public static final int edit_group_name;
    public static final int edit_icon;
    public static final int edit_image;
    public static final int edit_image_button;
    public static final int edit_languages;
    public static final int edit_lecture;
    public static final int edit_lecture_icon = 2131231710;
    public static final int edit_lecture_name;
    public static final int edit_loader = 2131231712;
    public static final int edit_loader_layout;
    public static final int edit_logo;
    public static final int edit_logo_icon = 2131231715;
    public static final int edit_logo_name;
    public static final int edit_name;
    public static final int edit_name_layout;
    public static final int edit_photo;
    public static final int edit_photo_icon = 2131231720;
    public static final int edit_photo_name;
    public static final int edit_profile;
    public static final int edit_publish_date;
    public static final int edit_publish_date_footer;
    public static final int edit_query = 2131231725;
    public static final int edit_reply;
    public static final int edit_short_bio;
    public static final int edit_surname_layout;
    public static final int edit_text;
    public static final int edit_text_comment;
    public static final int edit_text_number;
    public static final int edit_text_points_get;
    public static final int edit_text_task_time;
    public static final int edit_time = 2131231734;
    public static final int edit_time_icon = 2131231735;
    public static final int edit_time_layout = 2131231736;
    public static final int edit_title;
    public static final int edu_recycler_view;
    public static final int elapsed_time;
    public static final int elapsed_time_audio_player;
    public static final int elapsed_time_text_view = 2131231741;
    public static final int email;
    public static final int email_edit_text = 2131231743;
    public static final int email_visible_switch;
    public static final int employee_container;
    public static final int employee_image_view;
    public static final int employee_name_text_view;
    public static final int employees;
    public static final int employees_numb_container;
    public static final int employees_type_container_frame_layout = 2131231750;
    public static final int employees_type_recycler_view;
    public static final int employees_type_text_view = 2131231752;
    public static final int empty;
    public static final int empty_state;
    public static final int empty_state_button;
    public static final int empty_state_c_image_view = 2131231756;
    public static final int empty_state_container;
    public static final int empty_state_cycle_text_view;
    public static final int empty_state_image_view;
    public static final int empty_state_text;
    public static final int empty_state_text_view;
    public static final int empty_suggestions_text_view;
    public static final int empty_view = 2131231763;
    /**
     * end = 2131231764 and end_padder = 2131231767 are three fields and three numbers apart, so
     * end_frame and end_line3 sit in the positions between them.
     */
    public static final int end = 2131231764;
    public static final int end_frame;
    public static final int end_line3 = 2131231766;
    public static final int end_padder = 2131231767;
    public static final int engage_switch = 2131231768;
    public static final int enroll_bar;
    public static final int enroll_btn;
    public static final int enroll_button;
    public static final int enroll_date_asc;
    public static final int enroll_date_desc;
    public static final int enroll_title = 2131231774;
    public static final int enroll_title_image = 2131231775;
    public static final int enrolled_icon = 2131231776;
    public static final int enrolled_title = 2131231777;
    public static final int enrolled_users_number = 2131231778;
    /**
     * A second break in the step: enrolled_users_number = 2131231778 is followed by
     * equivalent_parent = 2131231781, a jump of three. Code must not compute an id by adding an
     * offset to a neighbouring constant.
     */
    public static final int equivalent_parent = 2131231781;
    public static final int equivalents_text_view;
    /**
     * error = 2131231783 and error_console = 2131231784 resume the one-per-field step after the
     * jump above. Two fields after equivalent_parent = 2131231781 gives 2131231783.
     */
    public static final int error = 2131231783;
    public static final int error_console = 2131231784;
    public static final int et_add_change_licence_link;
    public static final int et_add_comment;
    public static final int et_add_description;
    public static final int et_add_external_id;
    public static final int et_add_months_expire_certification;
    public static final int et_add_title;
    public static final int et_add_tv_open_question;
    public static final int et_add_url;
    public static final int et_answer;
    public static final int et_company;
    public static final int et_days;
    public static final int et_desc;
    public static final int et_input;
    public static final int et_job_title;
    public static final int et_message;
    public static final int et_name;
    public static final int et_name_edu;
    public static final int et_score_performance;
    public static final int et_short_bio;
    public static final int et_subject;
    public static final int et_surname;
    public static final int et_type_of_degree;
    public static final int event_cert_recycler_view;
    public static final int event_description;
    public static final int event_frame = 2131231809;
    public static final int event_header = 2131231810;
    public static final int event_icon = 2131231811;
    public static final int event_image;
    public static final int event_main;
    public static final int event_pager;
    public static final int event_pic;
    public static final int event_picture;
    public static final int event_recycler;
    public static final int event_title;
    public static final int events;
    public static final int events_first_row = 2131231820;
    public static final int events_header = 2131231821;
    public static final int events_main = 2131231822;
    public static final int events_picture;
    public static final int events_picture_frame = 2131231824;
    public static final int events_root;
    public static final int exam_attempt_container;
    public static final int exam_content_frame;
    public static final int exam_description;
    public static final int exam_icon;
    public static final int exam_status;
    public static final int exams;
    /**
     * exams_checklist_container = 2131231832 through exams_header = 2131231834 are consecutive.
     * exams_picture_frame = 2131231837 comes three fields later, with exams_main and exams_picture
     * between them.
     */
    public static final int exams_checklist_container = 2131231832;
    public static final int exams_first_row = 2131231833;
    public static final int exams_header = 2131231834;
    public static final int exams_main;
    public static final int exams_picture;
    public static final int exams_picture_frame = 2131231837;
    public static final int exams_recycler;
    public static final int exams_root;
    public static final int excel;
    public static final int exp_recycler_view;
}
