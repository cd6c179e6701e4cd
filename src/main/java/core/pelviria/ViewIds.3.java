package core.pelviria;

/**
 * Holds the view ids as int constants, one per field, in alphabetical order by name. Where a value
 * is given, it is exactly one more than the field declared before it. For example,
 * expand_activities_button is 2131231843, and expanded_menu, four fields later, is 2131231847.
 * Inserting, removing or reordering a field shifts the numbering for every field after it. Each
 * value must also stay unique within the class, or two views would share one id.
 */
public final class ViewIds {
    /**
     * Every field with a constant initializer is a compile-time constant. Java inlines it into the
     * code that reads it, so if you change the number, recompile all callers or they keep the old
     * value. Being constant also lets these fields serve as switch case labels.
     */
    public static final int expand_activities_button = 2131231843;
    public static final int expand_container;
    public static final int expand_image_view;
    public static final int expandable_list;
    /**
     * 2131231847 is 2131231843 plus 4, matching the four declarations from
     * expand_activities_button to expanded_menu.
     */
    public static final int expanded_menu = 2131231847;
    public static final int expiration_date;
    public static final int expiration_date_asc;
    /**
     * 2131231850 sits three fields after expanded_menu's 2131231847, so it confirms the step of
     * one per field.
     */
    public static final int expiration_date_container = 2131231850;
    public static final int expiration_date_desc;
    public static final int expiration_date_icon = 2131231852;
    public static final int expiration_date_name;
    public static final int expired;
    public static final int expired_text_view;
    public static final int extension;
    public static final int external_cert_recycler_view;
    public static final int external_course_cert_recycler_view;
    public static final int external_members;
    public static final int fab;
    /**
     * The facebook_* ids from 2131231861 to 2131231864 are four consecutive values, one per
     * consecutive field.
     */
    public static final int facebook_circle_frame = 2131231861;
    public static final int facebook_image = 2131231862;
    public static final int facebook_relative = 2131231863;
    public static final int facebook_text = 2131231864;
    public static final int failed_icon = 2131231865;
    public static final int failed_image_view;
    public static final int false_button;
    public static final int favorite;
    public static final int favorite_icon;
    public static final int favorite_name;
    public static final int favorite_relative;
    public static final int feedback;
    public static final int feedback_icon;
    public static final int feeds = 2131231874;
    public static final int feeds_container;
    public static final int feeds_content;
    public static final int fetch;
    public static final int file_description;
    public static final int file_frame = 2131231879;
    public static final int file_name_text_view;
    public static final int file_title;
    public static final int file_type_image_view;
    public static final int files_container;
    /**
     * fill through filled take 2131231884 to 2131231888 in order. Adding a field among them would
     * push filled to 2131231889 and push every later id up by one as well.
     */
    public static final int fill = 2131231884;
    public static final int fill_gap_scroll = 2131231885;
    public static final int fill_horizontal = 2131231886;
    public static final int fill_vertical = 2131231887;
    public static final int filled = 2131231888;
    public static final int filter_container;
    public static final int filter_sort_container;
    public static final int filter_text_view;
    public static final int filter_toggle;
    public static final int filtering_recycler_view;
    public static final int filters_recycler;
    public static final int final_score;
    public static final int final_score_set;
    public static final int finish_button;
    /**
     * first is 2131231898, ten fields after filled (2131231888).
     */
    public static final int first = 2131231898;
    public static final int first_action;
    public static final int first_answer;
    public static final int first_level_container;
    public static final int first_level_image;
    public static final int first_name = 2131231903;
    public static final int first_profile_image;
    public static final int first_profile_leaderboard_image;
    public static final int first_question_dropdown;
    public static final int first_question_label;
    public static final int first_question_title;
    public static final int first_rank_container;
    public static final int first_row;
    public static final int first_row_divider = 2131231911;
    /**
     * fitCenter and fitXY keep their mixed-case names. Code refers to the id by this exact field
     * name, so renaming a field breaks every reference to it.
     */
    public static final int fitCenter = 2131231912;
    public static final int fitXY = 2131231913;
    public static final int fixed = 2131231914;
    public static final int fl_container = 2131231915;
    public static final int flags_recycler;
    public static final int floating_relative = 2131231917;
    public static final int fm_close;
    public static final int fm_expand_collapse;
    public static final int fm_index = 2131231920;
    public static final int fm_media;
    public static final int fm_no_lecture = 2131231922;
    public static final int fm_settings;
    public static final int fm_settings_expand_collapse = 2131231924;
    public static final int fm_settings_ph;
    public static final int fm_settings_tb;
    public static final int fm_spinner_performace;
    public static final int fm_status;
    public static final int fm_task_status;
    public static final int fm_view_results;
    public static final int follow_button;
    public static final int footer;
    public static final int footer_exam;
    /**
     * forever through form_linear take 2131231934 to 2131231936 consecutively.
     */
    public static final int forever = 2131231934;
    public static final int forgot = 2131231935;
    public static final int form_linear = 2131231936;
    public static final int forward;
    /**
     * forward2 is 2131231938, the value right after the slot of forward above it.
     */
    public static final int forward2 = 2131231938;
    public static final int fragment_container;
    public static final int frame;
    public static final int frame1;
    public static final int frame_all;
    public static final int frame_facebook = 2131231943;
    public static final int frame_hs = 2131231944;
    public static final int frame_ilt;
    public static final int frame_image = 2131231946;
    public static final int frame_image2;
    public static final int frame_login = 2131231948;
    public static final int frame_picture = 2131231949;
    public static final int frame_search;
    public static final int frame_signup = 2131231951;
    public static final int frame_spinner = 2131231952;
    public static final int frame_vc;
    public static final int free_course_title;
    public static final int friday = 2131231955;
    public static final int friend_image;
    public static final int friend_name;
    public static final int from_to;
    public static final int fullscreen;
    public static final int fullscreen_custom_content = 2131231960;
    public static final int future_assignments_container;
    public static final int gadget_main_container = 2131231962;
    public static final int general_leaderboard_container;
    public static final int general_leaderboard_title_text_view;
    public static final int general_points_label_text_view;
    public static final int general_points_label_to_leaderboard_text_view;
    public static final int general_points_value_text_view;
    public static final int general_points_value_to_leaderboard_text_view;
    public static final int general_rank_label_text_view;
    public static final int general_rank_post_value_text_view;
    public static final int general_rank_value_text_view;
    public static final int general_review = 2131231972;
    public static final int general_target = 2131231973;
    public static final int ghost_view = 2131231974;
    public static final int give_answers;
    public static final int global_icon = 2131231976;
    public static final int global_leaderboard_container;
    public static final int global_leaderboard_title_text_view;
    public static final int global_ranked_name_text_view;
    public static final int global_ranked_text_view;
    public static final int global_ranked_user_image;
    public static final int global_ranked_value_text_view;
    public static final int go_back;
    public static final int go_to_certificates_button;
    public static final int go_to_course;
    public static final int go_to_course_icon = 2131231986;
    public static final int go_to_curriculum;
    public static final int go_to_curriculum_text_view;
    public static final int goal_container = 2131231989;
    public static final int goal_creator_text;
    public static final int goal_description;
    public static final int goal_description_title;
    public static final int goal_details_container;
    public static final int goal_instructor;
    public static final int goal_pic;
    public static final int goal_pic_progress_bar;
    public static final int goal_picture;
    public static final int goal_progress;
    public static final int goal_progress_container = 2131231999;
    public static final int goal_progress_value;
    public static final int goal_target_date_text;
    public static final int goal_target_text;
    public static final int goal_target_value;
    public static final int goal_target_value_title;
    public static final int goal_title;
    public static final int goal_title_text;
    public static final int goal_type;
    public static final int goal_type_text;
    public static final int goal_user;
    /**
     * gone is 2131232010, sixty fields after gone's neighbour goal_container (2131231989 + 21),
     * which is consistent with one per field.
     */
    public static final int gone = 2131232010;
    public static final int google_image = 2131232011;
    public static final int google_relative = 2131232012;
    public static final int google_text = 2131232013;
    public static final int green = 2131232014;
    public static final int grey_line;
    /**
     * Between grey_line1 (2131232016) and grey_line4 (2131232019), the two fields grey_line2 and
     * grey_line3 take the two values in between.
     */
    public static final int grey_line1 = 2131232016;
    public static final int grey_line2;
    public static final int grey_line3;
    public static final int grey_line4 = 2131232019;
    /**
     * grey_line6 is 2131232020, just after grey_line4's 2131232019, because no grey_line5 field is
     * declared. The number follows the field's position, not the digit in its name.
     */
    public static final int grey_line6 = 2131232020;
    public static final int grey_view = 2131232021;
    public static final int grid = 2131232022;
    public static final int grid_images;
    public static final int group_description;
    public static final int group_divider = 2131232025;
    public static final int group_frame = 2131232026;
    public static final int group_image;
    public static final int group_owner;
    public static final int group_pic;
    public static final int group_picture;
    public static final int group_picture_frame = 2131232031;
    public static final int group_title;
    public static final int header;
    public static final int header_activities_recycler_view;
    public static final int header_close;
    public static final int header_container = 2131232037;
    public static final int header_fill;
    public static final int header_general_comment_image_view = 2131232039;
    public static final int header_general_comment_title;
    public static final int header_goals_image_view = 2131232041;
    public static final int header_goals_title;
    public static final int header_icon = 2131232043;
    public static final int header_image_view = 2131232044;
    public static final int header_instructor_card_view;
    public static final int header_instructor_relative_layout;
    public static final int header_instructor_value_text_view = 2131232047;
    public static final int header_linear = 2131232048;
    public static final int header_parent;
    public static final int header_performance_areas_image_view = 2131232050;
    public static final int header_performance_areas_title;
    public static final int header_relative_layout;
    public static final int header_settings;
    public static final int header_skills_image_view = 2131232054;
    public static final int header_skills_title;
    public static final int header_subtitle = 2131232056;
    public static final int header_textView;
    public static final int header_text_view;
    public static final int header_title = 2131232059;
    public static final int headline = 2131232060;
    public static final int heart_dummy;
    public static final int help;
    public static final int help_bubble;
    public static final int help_button_text_view;
    public static final int help_relative;
    public static final int high_priority_container;
    public static final int high_priority_date_container;
    public static final int high_priority_title_container = 2131232068;
    public static final int hint;
    public static final int hint_text_view = 2131232070;
    public static final int history;
    public static final int history_icon;
    public static final int history_name;
    public static final int home = 2131232074;
    public static final int home_button;
    public static final int horizontal;
    public static final int horizontal_line = 2131232078;
    public static final int horizontal_list_view;
    public static final int horizontal_recycler_view;
    public static final int horizontal_scroll = 2131232081;
    public static final int hot_schedules_image = 2131232082;
    public static final int hot_schedules_relative = 2131232083;
    public static final int hot_schedules_text = 2131232084;
    public static final int hours;
    public static final int how_to;
    public static final int hs_circle_frame = 2131232087;
    public static final int hs_text = 2131232088;
    public static final int ic_address = 2131232089;
    public static final int ic_agenda = 2131232090;
    public static final int ic_arrow = 2131232091;
    public static final int ic_attendees;
    public static final int ic_course = 2131232093;
    public static final int ic_curriculum = 2131232094;
    public static final int ic_description = 2131232095;
    public static final int ic_instructor = 2131232096;
    public static final int ic_polls = 2131232097;
    public static final int ic_required = 2131232098;
    public static final int ic_seats;
    public static final int ic_supp = 2131232100;
    public static final int ic_type_of_lecture;
    public static final int icon;
    public static final int icon_certification_type;
    public static final int icon_clock;
    public static final int icon_completed_by = 2131232105;
    public static final int icon_completion_date = 2131232106;
    public static final int icon_completion_rate;
    public static final int icon_completions = 2131232108;
    public static final int icon_course;
    public static final int icon_curriculum = 2131232110;
    public static final int icon_due_date;
    public static final int icon_enrollment_date = 2131232112;
    public static final int icon_events = 2131232113;
    public static final int icon_exams = 2131232114;
    public static final int icon_expiration_date = 2131232115;
    public static final int icon_frame = 2131232116;
    public static final int icon_group = 2131232117;
    public static final int icon_image_view;
    public static final int icon_job_training = 2131232119;
    public static final int icon_last_retake_date = 2131232120;
    public static final int icon_members_overdued = 2131232121;
    public static final int icon_only = 2131232122;
    public static final int icon_past_progress = 2131232123;
    public static final int icon_past_time_spent = 2131232124;
    public static final int icon_posts = 2131232125;
    public static final int icon_progress = 2131232126;
    public static final int icon_publish = 2131232127;
    public static final int icon_reassignment = 2131232128;
    public static final int icon_registered = 2131232129;
    public static final int icon_retake;
    public static final int icon_star;
    public static final int icon_star_job;
    public static final int icon_star_skill;
    public static final int icon_status;
    public static final int icon_time = 2131232135;
    public static final int icon_time_spent = 2131232136;
    public static final int icon_title = 2131232137;
    public static final int icon_total_completions = 2131232138;
    public static final int icon_trainees;
    public static final int icon_trainers;
    public static final int icon_views = 2131232141;
    public static final int icon_vignettes = 2131232142;
    public static final int icon_votes = 2131232143;
    public static final int icons = 2131232144;
    /**
     * The field is named id and holds 2131232145. It is an ordinary view id like its neighbours
     * and has no special role in this class.
     */
    public static final int id = 2131232145;
    public static final int image;
    public static final int image1;
    public static final int image2;
    public static final int imageView = 2131232150;
    public static final int imageView1;
    public static final int imageView4;
    public static final int image_badge;
    public static final int image_close_button;
    public static final int image_content;
    public static final int image_frame;
    public static final int image_frame_overlay;
    public static final int image_relative = 2131232158;
    public static final int image_view;
    public static final int images_layout;
    public static final int img_about = 2131232161;
    public static final int img_academy_friends = 2131232162;
    public static final int img_academy_members = 2131232163;
    public static final int img_add_friend = 2131232164;
    public static final int img_add_new_edu;
    public static final int img_add_new_exp;
    public static final int img_admin;
    public static final int img_admins = 2131232168;
    public static final int img_album;
    public static final int img_arrow = 2131232170;
    public static final int img_award = 2131232171;
    public static final int img_badge = 2131232172;
    public static final int img_content = 2131232173;
    public static final int img_content_details = 2131232174;
    public static final int img_course_cert;
    public static final int img_course_external_cert;
    public static final int img_course_external_course_cert;
    public static final int img_courses = 2131232178;
    public static final int img_cover;
    public static final int img_credits = 2131232180;
    public static final int img_curr_cert;
    public static final int img_delete;
    public static final int img_discussions = 2131232183;
    public static final int img_discussions_details = 2131232184;
    public static final int img_edu = 2131232185;
    public static final int img_event_cert;
    public static final int img_exp = 2131232187;
    public static final int img_feeds = 2131232188;
    public static final int img_feeds_details = 2131232189;
    public static final int img_icon;
    public static final int img_in_class = 2131232191;
    public static final int img_knowledge = 2131232192;
    public static final int img_live = 2131232193;
    public static final int img_member;
    public static final int img_members = 2131232195;
    public static final int img_message = 2131232196;
    public static final int img_multi = 2131232197;
    public static final int img_poll = 2131232198;
    public static final int img_polls = 2131232199;
    public static final int img_profile_picture;
    public static final int img_rank;
    public static final int img_selected;
    public static final int img_sys_badge = 2131232203;
    public static final int img_system_badge;
    public static final int img_units = 2131232205;
    public static final int impact_factor_name_text_view;
    public static final int impact_factor_value_text_view;
    public static final int improve_skills_name_text_view;
    public static final int in_class = 2131232209;
    public static final int inbox = 2131232210;
    public static final int inbox_bubble = 2131232211;
    public static final int index;
    public static final int index_text_view;
    public static final int info;
    public static final int info_completed_by_admin;
    public static final int info_container = 2131232216;
    public static final int info_content_frame;
    public static final int info_icon;
    public static final int info_image_view = 2131232219;
    public static final int info_linear = 2131232220;
    public static final int info_message;
    public static final int info_text_view;
    public static final int infographic = 2131232223;
    public static final int initialization_container;
    public static final int inline = 2131232225;
    public static final int inner_layout = 2131232226;
    public static final int inner_layout2 = 2131232227;
    public static final int instructions;
    public static final int instructions_text;
    public static final int instructor = 2131232230;
    public static final int instructor_body_row;
    public static final int instructor_header_row;
    public static final int instructor_name_text_view = 2131232233;
    public static final int instructor_selected_frame_layout;
    public static final int instructor_selected_image_view = 2131232235;
    public static final int instructor_text_view;
    public static final int instructor_title;
    public static final int instructor_title_layout;
    public static final int instructors;
    public static final int instructors_toggle_button;
    public static final int instructrions_title;
    public static final int introduction_container;
    public static final int invisible = 2131232243;
    public static final int is_public;
    public static final int italic = 2131232245;
    public static final int item_expire_container;
    public static final int item_expire_switch;
    public static final int item_expire_title;
    public static final int item_layout = 2131232249;
    /**
     * item_touch_helper_previous_elevation is 2131232250, one more than item_layout (2131232249),
     * so it follows the same ordering.
     */
    public static final int item_touch_helper_previous_elevation = 2131232250;
    public static final int item_usage;
    public static final int item_usage_icon;
    public static final int items;
    public static final int iv_answer_status;
    public static final int iv_assignment_file_icon;
    public static final int iv_assined_enrolled = 2131232256;
    public static final int iv_avg_compliance_rate_half = 2131232257;
    public static final int iv_calendar;
    public static final int iv_careers_header = 2131232259;
    public static final int iv_certificate;
    public static final int iv_change_evaluation_file;
    public static final int iv_change_file;
    public static final int iv_class_attendance = 2131232263;
    public static final int iv_clock = 2131232264;
    public static final int iv_close = 2131232265;
    public static final int iv_community;
    public static final int iv_complete_status;
    public static final int iv_completed;
    public static final int iv_completed_date = 2131232269;
    /**
     * The iv_*_half_rate ids are spread through the alphabetical run rather than grouped together.
     * Their values therefore follow where each name sorts, not what the name means.
     */
    public static final int iv_completion_half_rate = 2131232270;
    public static final int iv_compliance_courses_half_rate = 2131232271;
    public static final int iv_compliance_courses_header = 2131232272;
    public static final int iv_compliance_member_header = 2131232273;
    public static final int iv_compliance_percentage_half_rate = 2131232274;
    public static final int iv_contact_instructor = 2131232275;
    public static final int iv_correct_title = 2131232276;
    public static final int iv_course_count;
    public static final int iv_courses_half_rate = 2131232278;
    public static final int iv_courses_header = 2131232279;
    /**
     * iv_curricula_hald keeps its name exactly as written. Any reference to it must use that same
     * spelling.
     */
    public static final int iv_curricula_hald = 2131232280;
    public static final int iv_curricula_header = 2131232281;
    public static final int iv_download_evaluation_icon;
    public static final int iv_download_icon;
    public static final int iv_due_courses_half_rate = 2131232284;
    public static final int iv_evaluation_icon;
    public static final int iv_event = 2131232286;
    public static final int iv_event_header = 2131232287;
    public static final int iv_events_header = 2131232288;
    public static final int iv_exams;
    public static final int iv_exams_checklist_half = 2131232290;
    public static final int iv_exams_header = 2131232291;
    public static final int iv_exams_vignettes_half = 2131232292;
    public static final int iv_expand_collapse;
    public static final int iv_favorite;
    public static final int iv_guests;
    public static final int iv_header;
    public static final int iv_home;
    public static final int iv_index;
    public static final int iv_info = 2131232299;
    public static final int iv_job_training_checklist_half = 2131232300;
    public static final int iv_job_training_header = 2131232301;
    public static final int iv_job_training_total_task_half = 2131232302;
    public static final int iv_jt_header = 2131232303;
    public static final int iv_lecture;
    public static final int iv_lecture_header = 2131232305;
    public static final int iv_licence_badge;
    public static final int iv_live_attendance = 2131232307;
    public static final int iv_materials;
    public static final int iv_media;
    public static final int iv_member_compliants_half_rate = 2131232310;
    public static final int iv_members;
    public static final int iv_members_half_rate = 2131232312;
    public static final int iv_members_header = 2131232313;
    public static final int iv_overdue_rate_half_rate = 2131232314;
    public static final int iv_poll;
    public static final int iv_poll_header = 2131232316;
    public static final int iv_polls_header;
    public static final int iv_prereq;
    public static final int iv_prereq_arrow;
    public static final int iv_prereq_img;
    public static final int iv_profile_icon;
    public static final int iv_quick_training_header;
    public static final int iv_ranking = 2131232323;
    public static final int iv_reply = 2131232324;
    public static final int iv_revised_icon;
    public static final int iv_section;
    public static final int iv_settings = 2131232327;
    public static final int iv_settings_expand_collapse;
    public static final int iv_settings_ph = 2131232329;
    public static final int iv_sign_icon = 2131232330;
    public static final int iv_status;
    public static final int iv_task_status;
    public static final int iv_title = 2131232333;
    public static final int iv_total_courses_half_rate = 2131232334;
    public static final int iv_total_hours_half_rate = 2131232335;
    public static final int iv_total_members_half_rate = 2131232336;
    /**
     * iv_tv_member_total_hours_half_rate is 2131232337, one above iv_total_members_half_rate
     * (2131232336), because it sorts right after it.
     */
    public static final int iv_tv_member_total_hours_half_rate = 2131232337;
    public static final int iv_upload_evaluation_file;
    public static final int iv_upload_file;
    public static final int iv_user_img;
    public static final int iv_vignette_header = 2131232341;
    public static final int iv_vignettes;
    public static final int iv_vignettes_header = 2131232343;
    public static final int job_container = 2131232344;
    public static final int job_recycler_view;
    public static final int job_recycler_view_container;
    public static final int job_text_view;
    public static final int job_title;
    public static final int job_training;
    public static final int job_training_checklist_container = 2131232350;
    public static final int job_training_first_row = 2131232351;
    public static final int job_training_header = 2131232352;
    public static final int job_training_image;
    public static final int job_training_image_frame = 2131232354;
    public static final int job_training_main = 2131232355;
    public static final int job_training_name;
    public static final int job_training_root;
    public static final int job_training_second_row = 2131232358;
    public static final int job_training_total_task_container = 2131232359;
    public static final int join;
    public static final int join_bar;
    public static final int join_button;
    public static final int jt_header = 2131232363;
    public static final int jt_main;
    public static final int jt_recycler;
    public static final int label;
    public static final int label_avg_score;
    public static final int label_avg_skill_assessment;
    public static final int label_avg_training_completion;
    public static final int label_container = 2131232370;
    public static final int label_invalid_due_date;
    public static final int label_skill_assessment_on_time;
    public static final int label_text_view;
    public static final int label_training_completion_on_time;
    public static final int labeled = 2131232375;
    public static final int labels_average_completion_delayed_text_view;
    public static final int labels_average_completion_on_time_text_view;
    public static final int labels_average_completion_relative_layout;
    public static final int labels_average_completion_text_view;
    public static final int labels_average_completion_view;
    public static final int labels_avg_skills_delayed_text_view;
    public static final int labels_avg_skills_on_time_text_view;
    public static final int labels_avg_skills_relative_layout;
    public static final int labels_avg_skills_text_view;
    public static final int labels_avg_skills_view;
    public static final int labels_relative_layout;
    /**
     * language_row is 2131232387, eleven fields after labeled (2131232375 + 12), counting the
     * labels_* block in between.
     */
    public static final int language_row = 2131232387;
    public static final int large = 2131232388;
    public static final int largeLabel = 2131232389;
    public static final int last_attempt_date;
    public static final int last_attempt_label;
    public static final int last_attempt_title;
    /**
     * last_name is 2131232393, the last value. A new field added after it would take 2131232394.
     */
    public static final int last_name = 2131232393;
}
