package core.pelviria;

// This file is an excerpt of one class, showing a section of its resource id fields (tv_ and tx_ through vignettes and zxing ids). Other parts of the class assign the fields that have no value here.
public final class ViewIds {

    /**
     * Numbers rise with the alphabetical order of the names. For example, uofs_announcements,
     * _bubble and _relative take 2131234516, 2131234517 and 2131234518. No two ids in this section
     * share a number, so a lookup by id maps back to one name.
     */
    public static final int uofs_announcements = 2131234516;

    public static final int uofs_announcements_bubble = 2131234517;

    public static final int uofs_announcements_relative = 2131234518;

    /**
     * up is 2131234519 and update_goal_status_button is 2131234521. Only up_arrow sorts between
     * them, but its number is set elsewhere and should not be inferred from its neighbours.
     */
    public static final int up = 2131234519;

    /**
     * A blank final is not a constant expression. It cannot be used as a switch case label, and
     * reads of it go through the field at run time instead of being inlined.
     */
    public static final int up_arrow;

    public static final int update_goal_status_button = 2131234521;

    public static final int upload_bar;

    public static final int upload_button;

    public static final int upload_container;

    public static final int upload_evaluation_progressbar;

    public static final int upload_header_load_more_list_view;

    public static final int upload_image_text_view;

    public static final int upload_info_text_view = 2131234528;

    public static final int upload_progressbar;

    public static final int upload_status_section;

    public static final int uploaded_file_date;

    public static final int uploaded_file_download_button_container;

    public static final int uploaded_file_download_button_title;

    public static final int uploaded_file_name;

    public static final int uploaded_file_title;

    public static final int upper_container;

    public static final int upper_container_relative_layout;

    public static final int user_bio;

    public static final int user_container;

    /**
     * user_details_linear_layout and user_frame hold adjacent numbers, 2131234541 and 2131234542.
     */
    public static final int user_details_linear_layout = 2131234541;

    public static final int user_frame = 2131234542;

    public static final int user_image;

    public static final int user_image_discussions;

    public static final int user_image_feeds;

    public static final int user_image_view;

    public static final int user_img_image_view;

    public static final int user_info_container = 2131234548;

    public static final int user_name;

    public static final int user_name_text_view;

    public static final int user_photo_image_view;

    public static final int user_points_value_text_view;

    public static final int user_rank_post_value_text_view;

    public static final int user_rank_value_text_view;

    public static final int user_ranked_value_text_view;

    public static final int user_score_text_view = 2131234556;

    public static final int users_title = 2131234557;

    public static final int users_title2 = 2131234558;

    public static final int value_avg_score;

    public static final int value_completed_by;

    public static final int value_completion_date;

    public static final int value_due_date;

    public static final int value_enrollment_date;

    public static final int value_expiration_date;

    public static final int value_last_retake_date;

    public static final int value_past_time_spent;

    public static final int value_review_status;

    public static final int value_role;

    /**
     * value_textView and value_text_view are separate fields and each may hold its own id. Merging
     * or renaming one changes which view a caller finds.
     */
    public static final int value_textView;

    public static final int value_text_view;

    public static final int value_time;

    public static final int value_time_spent;

    public static final int value_total_completions;

    public static final int values_average_completion_bg_progress_bar;

    public static final int values_average_completion_progress_bar;

    public static final int values_on_time_bg_progress_bar;

    public static final int values_on_time_progress_bar;

    public static final int values_relative_layout;

    /**
     * vc and velaki hold 2131234579 and 2131234580, following the same name-order numbering.
     */
    public static final int vc = 2131234579;

    public static final int velaki = 2131234580;

    public static final int verify_progress_button;

    public static final int version;

    public static final int vertical = 2131234583;

    public static final int vertical_line;

    public static final int via_grouping_relative = 2131234585;

    public static final int videoLayout = 2131234586;

    public static final int videoLoading = 2131234587;

    public static final int video_container;

    public static final int video_description;

    public static final int video_frame = 2131234590;

    public static final int video_icon;

    public static final int video_title;

    public static final int view;

    public static final int view_certificate_container;

    public static final int view_certificate_icon = 2131234595;

    public static final int view_certificate_text;

    public static final int view_count_text_view;

    /**
     * The view_divider_ ids run without a break from 2131234598 to 2131234604, seven numbers for
     * seven names.
     */
    public static final int view_divider_1 = 2131234598;

    public static final int view_divider_2 = 2131234599;

    public static final int view_divider_3 = 2131234600;

    public static final int view_divider_academy_friends_more = 2131234601;

    public static final int view_divider_academy_members_more = 2131234602;

    public static final int view_divider_credits_more = 2131234603;

    public static final int view_divider_system_badges_more = 2131234604;

    public static final int view_image;

    public static final int view_image_trans;

    public static final int view_in;

    public static final int view_more;

    public static final int view_more_button;

    public static final int view_more_job_training;

    public static final int view_more_polls;

    public static final int view_more_relative_layout;

    public static final int view_more_text_view;

    public static final int view_offset_helper = 2131234614;

    public static final int view_pager;

    public static final int view_path_button;

    public static final int view_profile_button;

    public static final int view_results;

    public static final int view_root;

    public static final int view_root_left = 2131234620;

    public static final int view_root_right = 2131234621;

    public static final int view_story_button = 2131234622;

    public static final int view_video;

    public static final int views;

    public static final int views_icon;

    public static final int vignette_header = 2131234626;

    public static final int vignette_main;

    public static final int vignette_recycler;

    public static final int vignettes;

    public static final int vignettes_checklist_container = 2131234630;

    public static final int vignettes_first_row = 2131234631;

    public static final int vignettes_header = 2131234632;

    public static final int vignettes_main = 2131234633;

    public static final int vignettes_root;

    public static final int vingette_picture;

    public static final int visibility;

    public static final int visibility_icon;

    public static final int visibility_name;

    public static final int visible = 2131234639;

    public static final int visible_title = 2131234640;

    public static final int vote_linear = 2131234641;

    public static final int votes_title;

    public static final int waiting_time;

    public static final int waiting_time_set;

    public static final int wall_root_relative = 2131234645;

    public static final int warning_details_text_view;

    public static final int warning_title_text_view;

    public static final int web;

    /**
     * webView (2131234649) and web_view are distinct fields, like the value_textView pair.
     */
    public static final int webView = 2131234649;

    public static final int web_view;

    public static final int website_description;

    public static final int website_frame = 2131234652;

    public static final int website_title;

    public static final int wednesday = 2131234654;

    public static final int week = 2131234655;

    public static final int what_is_company_name = 2131234656;

    /**
     * wide is 2131234657 and wrap is 2131234659. No field in this section holds 2131234658, so
     * code must not compute one id by adding an offset to another.
     */
    public static final int wide = 2131234657;

    public static final int wrap = 2131234659;

    public static final int wrap_content = 2131234660;

    public static final int x_icon;

    public static final int yes_button;

    public static final int yes_no_maybe;

    public static final int you_can;

    public static final int your_answer = 2131234665;

    public static final int your_course_skill_strength_name_text_view;

    public static final int your_course_title = 2131234667;

    public static final int your_percent;

    public static final int your_points;

    public static final int your_score;

    public static final int youtube_title = 2131234671;

    public static final int youtube_view = 2131234672;

    public static final int zero_text_view = 2131234673;

    /**
     * The zxing_ ids form an unbroken run from 2131234674 to 2131234686, apart from
     * zxing_barcode_scanner, whose value is assigned elsewhere.
     */
    public static final int zxing_back_button = 2131234674;

    public static final int zxing_barcode_scanner;

    public static final int zxing_barcode_surface = 2131234676;

    public static final int zxing_camera_closed = 2131234677;

    public static final int zxing_camera_error = 2131234678;

    public static final int zxing_decode = 2131234679;

    public static final int zxing_decode_failed = 2131234680;

    public static final int zxing_decode_succeeded = 2131234681;

    public static final int zxing_possible_result_points = 2131234682;

    public static final int zxing_preview_failed = 2131234683;

    public static final int zxing_prewiew_size_ready = 2131234684;

    public static final int zxing_status_view = 2131234685;

    public static final int zxing_viewfinder_view = 2131234686;

    /**
     * The tv_ block follows the zxing_ fields in the file, but its numbers are lower. For example,
     * tv_event_cert is 2131234136 while zxing_viewfinder_view is 2131234686. The order of
     * declaration in the file does not follow the numeric order.
     */
    public static final int tv_duration;

    public static final int tv_duration_content;

    public static final int tv_duration_label;

    public static final int tv_edit_loader;

    public static final int tv_edu;

    public static final int tv_edu_title;

    public static final int tv_email;

    public static final int tv_email_title;

    public static final int tv_employees_numb;

    public static final int tv_empty_answers;

    public static final int tv_end_date;

    public static final int tv_enroll_date;

    public static final int tv_evaluation_change_file;

    public static final int tv_evaluation_file_subtitle;

    public static final int tv_evaluation_file_title;

    public static final int tv_evaluation_title;

    public static final int tv_evaluation_upload_file;

    /**
     * tv_event_cert (2131234136), tv_external_cert (2131234149) and tv_external_course_cert
     * (2131234150) show the name-order numbering within this block.
     */
    public static final int tv_event_cert = 2131234136;

    public static final int tv_event_header;

    public static final int tv_events_all;

    public static final int tv_events_header;

    public static final int tv_events_no;

    public static final int tv_events_title;

    public static final int tv_exams;

    public static final int tv_exams_checklist_no;

    public static final int tv_exams_checklist_title;

    public static final int tv_exams_header;

    public static final int tv_exp_title;

    public static final int tv_experience_period;

    public static final int tv_expiration_date;

    public static final int tv_external_cert = 2131234149;

    public static final int tv_external_course_cert = 2131234150;

    public static final int tv_feedback;

    public static final int tv_feeds;

    public static final int tv_feeds_create;

    public static final int tv_ff_video_course_steps;

    public static final int tv_file_name;

    public static final int tv_filter_type;

    public static final int tv_friends;

    public static final int tv_future_assignment;

    public static final int tv_future_assignment_title;

    public static final int tv_future_assignment_title_container = 2131234160;

    public static final int tv_future_assignment_title_optional;

    public static final int tv_guests;

    public static final int tv_header;

    public static final int tv_header_subtitle;

    public static final int tv_header_title;

    public static final int tv_high_priority;

    public static final int tv_high_priority_title;

    public static final int tv_home_subtitle;

    public static final int tv_home_title;

    public static final int tv_hour;

    public static final int tv_how_to;

    public static final int tv_in_class;

    public static final int tv_in_time;

    public static final int tv_include;

    public static final int tv_index;

    public static final int tv_info;

    public static final int tv_instruction_title;

    public static final int tv_instructor;

    public static final int tv_instructor_content;

    public static final int tv_instructor_header_label;

    public static final int tv_instructor_label;

    public static final int tv_instructor_name;

    public static final int tv_instructor_value;

    public static final int tv_introduction;

    public static final int tv_is_admin;

    public static final int tv_job;

    public static final int tv_job_title;

    public static final int tv_job_training_checklist_no;

    public static final int tv_job_training_checklist_title;

    public static final int tv_job_training_header;

    public static final int tv_job_training_total_task_no;

    public static final int tv_job_training_total_task_title;

    public static final int tv_job_value;

    public static final int tv_jt_header;

    public static final int tv_knowledge;

    public static final int tv_label;

    public static final int tv_lang;

    public static final int tv_language_content;

    public static final int tv_language_label;

    public static final int tv_language_name;

    public static final int tv_language_title;

    public static final int tv_languages;

    public static final int tv_latest_badge;

    public static final int tv_latest_content;

    public static final int tv_latest_discussions;

    public static final int tv_latest_feeds;

    public static final int tv_latest_poll;

    public static final int tv_leaderboard_select;

    public static final int tv_leave;

    public static final int tv_lecture;

    public static final int tv_lecture_title;

    public static final int tv_lectures_header;

    public static final int tv_level_first;

    public static final int tv_level_label_first;

    public static final int tv_level_label_next;

    public static final int tv_level_name_first;

    public static final int tv_level_name_next;

    public static final int tv_level_next;

    public static final int tv_level_select;

    public static final int tv_licence_description;

    public static final int tv_license_content;

    public static final int tv_license_header_label;

    public static final int tv_live;

    public static final int tv_live_attendance_no;

    public static final int tv_live_attendance_title;

    public static final int tv_loading_video = 2131234226;

    public static final int tv_materials;

    public static final int tv_matrix;

    public static final int tv_member_avg_course_title;

    public static final int tv_member_avg_courses_half_rate = 2131234230;

    public static final int tv_member_avg_courses_no;

    public static final int tv_member_email;

    public static final int tv_member_name;

    public static final int tv_member_no_compliant_half_rate = 2131234234;

    public static final int tv_member_total_hours_no;

    public static final int tv_member_total_hours_title;

    public static final int tv_members;

    public static final int tv_members_avg_complete_no;

    public static final int tv_members_avg_complete_title;

    public static final int tv_members_avg_courses_no;

    public static final int tv_members_avg_courses_title;

    public static final int tv_members_header;

    public static final int tv_members_no;

    public static final int tv_members_title;

    public static final int tv_members_total_hours_no;

    public static final int tv_members_total_hours_title;

    public static final int tv_meridian;

    public static final int tv_message;

    public static final int tv_message_title;

    public static final int tv_more_credits;

    public static final int tv_multi;

    public static final int tv_my_events;

    public static final int tv_name;

    public static final int tv_name_next;

    public static final int tv_name_one;

    public static final int tv_name_reply;

    public static final int tv_needs_text;

    public static final int tv_new_message_body;

    public static final int tv_new_message_title;

    /**
     * tv_no_course_cert, tv_no_course_external_cert and tv_no_course_external_course_cert take
     * 2131234261 to 2131234263 in turn.
     */
    public static final int tv_no_content;

    public static final int tv_no_course_cert = 2131234261;

    public static final int tv_no_course_external_cert = 2131234262;

    public static final int tv_no_course_external_course_cert = 2131234263;

    public static final int tv_no_credits;

    public static final int tv_no_curr_cert = 2131234265;

    public static final int tv_no_discussions;

    public static final int tv_no_discussions_separator;

    public static final int tv_no_edit_fields;

    public static final int tv_no_edu;

    public static final int tv_no_event_cert = 2131234270;

    public static final int tv_no_exp;

    public static final int tv_no_feeds;

    public static final int tv_no_likes;

    public static final int tv_no_of_lecture;

    public static final int tv_no_polls;

    public static final int tv_no_rank;

    public static final int tv_no_social_badges;

    public static final int tv_no_system_badges;

    public static final int tv_no_units;

    public static final int tv_non_autogenerated_posts;

    public static final int tv_non_compliant_no;

    public static final int tv_non_compliant_title;

    public static final int tv_not_show_popup;

    public static final int tv_notes;

    public static final int tv_number;

    public static final int tv_on_topic;

    public static final int tv_open_question;

    public static final int tv_open_question_content;

    public static final int tv_open_question_title;

    public static final int tv_open_tasks_label;

    public static final int tv_open_tasks_value;

    public static final int tv_optional_attachments;

    public static final int tv_optional_date;

    public static final int tv_optional_description;

    public static final int tv_optional_high_priority;

    public static final int tv_optional_message;

    public static final int tv_out_of;

    /**
     * tv_overdue_rate_no and tv_overdue_rate_title are consecutive, 2131234298 and 2131234299.
     */
    public static final int tv_overdue_rate_no = 2131234298;

    public static final int tv_overdue_rate_title = 2131234299;

    public static final int tv_overdued;

    public static final int tv_participants;

    public static final int tv_participants_no;

    public static final int tv_participants_poll_title;

    public static final int tv_participants_poll_value;

    public static final int tv_participants_title;

    public static final int tv_pass_fail_label;

    public static final int tv_pending_credits_requests;

    public static final int tv_percent;

    public static final int tv_percentage;

    public static final int tv_performance;

    public static final int tv_performance_score;

    public static final int tv_performance_score_value;

    public static final int tv_performance_value;

    public static final int tv_period_cycle;

    public static final int tv_period_name;

    public static final int tv_points;

    public static final int tv_points_category;

    public static final int tv_points_next;

    public static final int tv_points_one;

    public static final int tv_points_title;

    public static final int tv_points_value;

    public static final int tv_poll;

    public static final int tv_poll_header;

    public static final int tv_poll_questions;

    public static final int tv_poll_title;

    public static final int tv_polls;

    public static final int tv_polls_header;

    public static final int tv_posts_pending_approval;

    public static final int tv_prereq_subtitle;

    public static final int tv_prereq_title;

    public static final int tv_prerequisites;

    public static final int tv_prerequisites_title;

    public static final int tv_priority = 2131234333;

    public static final int tv_progress;

    public static final int tv_progress_value;

    public static final int tv_purchased_courses_no;

    public static final int tv_purchased_courses_title;

    public static final int tv_question;

    public static final int tv_question_title;

    public static final int tv_quick_training_header;

    public static final int tv_rank;

    public static final int tv_rank_first;

    public static final int tv_rank_label_first;

    public static final int tv_rank_label_next;

    public static final int tv_rank_more;

    public static final int tv_rank_next;

    public static final int tv_rank_number;

    public static final int tv_rank_post_fix;

    public static final int tv_rank_title;

    public static final int tv_ranking_subtitle;

    public static final int tv_ranking_title;

    public static final int tv_rating_reviews_summary;

    public static final int tv_registered;

    public static final int tv_remaining_images;

    public static final int tv_reply;

    public static final int tv_reply_btn;

    public static final int tv_required;

    public static final int tv_review;

    public static final int tv_review_header_label;

    public static final int tv_revised_change_file;

    public static final int tv_revised_file_subtitle;

    public static final int tv_revised_file_title;

    public static final int tv_revised_title;

    public static final int tv_revised_upload_file;

    public static final int tv_rltv_by_admin;

    public static final int tv_role;

    public static final int tv_role_caption;

    public static final int tv_save_button;

    public static final int tv_scheduled_posts;

    public static final int tv_scheduler_subtitle;

    public static final int tv_scheduler_title;

    public static final int tv_score_performance_label;

    public static final int tv_seats;

    public static final int tv_section;

    public static final int tv_see_all_content;

    public static final int tv_see_all_discussions;

    public static final int tv_see_all_feeds;

    public static final int tv_see_all_poll;

    public static final int tv_send_to_inbox;

    public static final int tv_send_to_inbox_title;

    public static final int tv_settings_descr = 2131234381;

    public static final int tv_share_it;

    public static final int tv_short_bio;

    public static final int tv_short_bio_title;

    public static final int tv_sign;

    public static final int tv_sign_icon;

    public static final int tv_specific_date;

    public static final int tv_start_date;

    public static final int tv_status;

    public static final int tv_status_title;

    public static final int tv_status_value;

    public static final int tv_subject_title;

    public static final int tv_subtitle;

    public static final int tv_supp_counter;

    public static final int tv_supp_title;

    public static final int tv_surname;

    public static final int tv_sys_badges;

    public static final int tv_task_description;

    public static final int tv_time;

    public static final int tv_time_all;

    public static final int tv_timezone;

    public static final int tv_timezone_icon;

    public static final int tv_title;

    public static final int tv_title_instruction;

    public static final int tv_topic;

    public static final int tv_total_courses_no;

    public static final int tv_total_courses_title;

    public static final int tv_total_hours_no;

    public static final int tv_total_hours_title;

    public static final int tv_total_members_no;

    public static final int tv_total_members_title;

    public static final int tv_total_questions;

    public static final int tv_total_score;

    public static final int tv_total_score_title;

    public static final int tv_trainers_open_tasks_label;

    public static final int tv_trainers_open_tasks_value;

    public static final int tv_type;

    public static final int tv_type_of_lecture;

    public static final int tv_unassign;

    public static final int tv_uni;

    public static final int tv_uni_not_listed;

    public static final int tv_units;

    public static final int tv_upload_image;

    public static final int tv_user_name;

    public static final int tv_user_name_discussions;

    public static final int tv_user_name_feeds;

    public static final int tv_value;

    public static final int tv_value_measurement;

    public static final int tv_verified;

    public static final int tv_video;

    public static final int tv_view_more;

    public static final int tv_view_results;

    public static final int tv_vignette_header;

    public static final int tv_vignettes;

    public static final int tv_vignettes_checklist_no;

    public static final int tv_vignettes_checklist_title;

    public static final int tv_vignettes_header;

    /**
     * The tx_ ids continue the tv_ numbering. For example, tx_cascaded_goals is 2131234439, above
     * tv_settings_descr at 2131234381.
     */
    public static final int tx_badge_title;

    public static final int tx_cascaded_goals = 2131234439;

    public static final int tx_completed_date;

    public static final int tx_completed_date_title;

    public static final int tx_course_item;

    public static final int tx_course_title;

    public static final int tx_courses_view_more = 2131234444;

    public static final int tx_current_title = 2131234445;

    public static final int tx_current_value;

    public static final int tx_date;

    public static final int tx_delete_button;

    public static final int tx_description_title = 2131234449;

    public static final int tx_due_date;

    public static final int tx_due_date_title;

    public static final int tx_edit_button;

    public static final int tx_file_item;

    public static final int tx_file_title;

    public static final int tx_file_view_more = 2131234455;

    public static final int tx_files_title = 2131234456;

    public static final int tx_goal_area;

    public static final int tx_goal_progress;

    public static final int tx_goal_title;

    public static final int tx_goal_type;

    public static final int tx_leaderboard_title;

    public static final int tx_link_item;

    public static final int tx_link_title;

    public static final int tx_link_view_more = 2131234464;

    public static final int tx_links_title = 2131234465;

    public static final int tx_message;

    public static final int tx_metric_title = 2131234467;

    public static final int tx_metric_value;

    public static final int tx_no_assigned_goals;

    public static final int tx_notify_registered;

    public static final int tx_registered;

    public static final int tx_starting_date;

    public static final int tx_starting_date_title = 2131234473;

    public static final int tx_starting_title = 2131234474;

    public static final int tx_starting_value;

    public static final int tx_target_title = 2131234476;

    public static final int tx_target_value;

    public static final int tx_task_description;

    public static final int tx_task_title;

    public static final int tx_title;

    public static final int tx_to;

    public static final int tx_user_name;

    public static final int type;

    public static final int type_buttons_group;

    public static final int type_icon;

    public static final int type_icon_image_view;

    public static final int type_image_view;

    public static final int type_leaderboard_container;

    public static final int type_name;

    public static final int type_ranks_recycler_view;

    public static final int type_recycler;

    public static final int type_relative_layout;

    public static final int type_text_view;

    public static final int type_unit_title_text_view;

    public static final int unassign_container;

    public static final int unassign_icon;

    public static final int unassign_text;

    /**
     * unchecked (2131234498) through unlabeled (2131234515) lead straight into uofs_announcements
     * (2131234516) at the top of the class. The numbering wraps across the file boundary of this
     * listing and is not a separate range.
     */
    public static final int unchecked = 2131234498;

    public static final int underline = 2131234499;

    public static final int underline_license;

    public static final int underline_review = 2131234501;

    public static final int underline_review_post;

    public static final int unfollow_button;

    public static final int unfollow_path_button;

    /**
     * uniform is 2131234505 and unit_container is 2131234506.
     */
    public static final int uniform = 2131234505;

    public static final int unit_container = 2131234506;

    public static final int unit_info_container;

    public static final int unit_name_rank_text_view;

    public static final int unit_rank_text_view;

    public static final int unit_recycler_view;

    public static final int unit_recycler_view_container;

    public static final int unit_title_text_view;

    public static final int units_recycler_view;

    public static final int unknown = 2131234514;

    /**
     * unlabeled is exactly one below uofs_announcements. Adding a name between them in sort order
     * would leave no free number without shifting later ids.
     */
    public static final int unlabeled = 2131234515;
}
