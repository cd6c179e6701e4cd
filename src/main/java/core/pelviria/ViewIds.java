package core.pelviria;

/**
 * Each initialized field here is a compile-time int constant. Java copies its value into every
 * class that reads it, so changing a number only takes effect in callers once they are recompiled.
 * Callers that compare or switch on these numbers rely on each one staying distinct.
 */
public final class ViewIds {

	/**
	 * Names are listed in plain character order, with upper-case names before lower-case ones.
	 * Among the fields that have a value, the values rise in the same order. For example, ALWAYS
	 * is 2131230721 and BOTTOM is 2131230722. A new entry placed out of order would break this
	 * pairing.
	 */
	public static final int ALWAYS = 2131230721;
	public static final int BOTTOM = 2131230722;
	public static final int BOTTOM_CENTER = 2131230723;
	public static final int BOTTOM_LEFT = 2131230724;
	public static final int BOTTOM_RIGHT = 2131230725;
	public static final int CENTER = 2131230726;
	/**
	 * Values can skip numbers. CENTER is 2131230726 and FLOAT is 2131230728, so nothing here uses
	 * 2131230727. Code should not assume that neighbouring names hold consecutive numbers.
	 */
	public static final int FLOAT = 2131230728;
	public static final int HORIZONTAL = 2131230730;
	public static final int HalfLineIndicator = 2131230731;
	public static final int INTEGER = 2131230732;
	public static final int KiteIndicator = 2131230733;
	public static final int LEFT = 2131230734;
	/**
	 * The L_ prefix and the mixed case are part of the names as written. Lookups by name must
	 * match them exactly.
	 */
	public static final int L_academy_name = 2131230735;
	public static final int L_course_category = 2131230736;
	public static final int L_course_instructor = 2131230737;
	public static final int L_course_title = 2131230738;
	public static final int LineIndicator = 2131230739;
	/**
	 * NEVER sits two above LEFT-adjacent entries: LineIndicator is 2131230739 and NEVER is
	 * 2131230741. This is another gap, so values cannot be worked out from a name's position.
	 */
	public static final int NEVER = 2131230741;
	public static final int NORMAL = 2131230742;
	public static final int NeedleIndicator = 2131230743;
	public static final int NoIndicator = 2131230744;
	public static final int NormalIndicator = 2131230745;
	public static final int NormalSmallIndicator = 2131230746;
	public static final int OVER = 2131230747;
	public static final int QuarterLineIndicator = 2131230748;
	public static final int RIGHT = 2131230749;
	public static final int SpindleIndicator = 2131230752;
	public static final int TOP = 2131230753;
	public static final int TOP_CENTER = 2131230754;
	public static final int TOP_LEFT = 2131230755;
	public static final int TOP_RIGHT = 2131230756;
	public static final int TriangleIndicator = 2131230757;
	public static final int UNDER = 2131230758;
	public static final int VERTICAL = 2131230759;
	public static final int ab_asc = 2131230760;
	public static final int ab_desc = 2131230761;
	public static final int above_play;
	public static final int above_unit_container = 2131230763;
	public static final int academies;
	public static final int academy_border = 2131230765;
	public static final int academy_header = 2131230766;
	public static final int academy_image;
	public static final int academy_image_view;
	public static final int academy_info_container;
	public static final int academy_name;
	public static final int academy_name_rank_text_view;
	public static final int academy_name_text_view;
	public static final int academy_rank_text_view;
	public static final int academy_title = 2131230774;
	public static final int accept;
	public static final int accept_frame_layout;
	public static final int accepted_requests_container_frame_layout;
	public static final int accepted_requests_recycler_view;
	public static final int accepted_requests_text_view;
	public static final int accessibility_action_clickable_span = 2131230780;
	/**
	 * The numbered entries sort as text, not by number, so accessibility_custom_action_10 comes
	 * before accessibility_custom_action_2. Their values follow that text order: _19 is 2131230792
	 * and _2 is 2131230793. Code should not compute one of these from its index by adding an
	 * offset.
	 */
	public static final int accessibility_custom_action_0 = 2131230781;
	public static final int accessibility_custom_action_1 = 2131230782;
	public static final int accessibility_custom_action_10 = 2131230783;
	public static final int accessibility_custom_action_11 = 2131230784;
	public static final int accessibility_custom_action_12 = 2131230785;
	public static final int accessibility_custom_action_13 = 2131230786;
	public static final int accessibility_custom_action_14 = 2131230787;
	public static final int accessibility_custom_action_15 = 2131230788;
	public static final int accessibility_custom_action_16 = 2131230789;
	public static final int accessibility_custom_action_17 = 2131230790;
	public static final int accessibility_custom_action_18 = 2131230791;
	public static final int accessibility_custom_action_19 = 2131230792;
	public static final int accessibility_custom_action_2 = 2131230793;
	public static final int accessibility_custom_action_20 = 2131230794;
	public static final int accessibility_custom_action_21 = 2131230795;
	public static final int accessibility_custom_action_22 = 2131230796;
	public static final int accessibility_custom_action_23 = 2131230797;
	public static final int accessibility_custom_action_24 = 2131230798;
	public static final int accessibility_custom_action_25 = 2131230799;
	public static final int accessibility_custom_action_26 = 2131230800;
	public static final int accessibility_custom_action_27 = 2131230801;
	public static final int accessibility_custom_action_28 = 2131230802;
	public static final int accessibility_custom_action_29 = 2131230803;
	public static final int accessibility_custom_action_3 = 2131230804;
	public static final int accessibility_custom_action_30 = 2131230805;
	public static final int accessibility_custom_action_31 = 2131230806;
	public static final int accessibility_custom_action_4 = 2131230807;
	public static final int accessibility_custom_action_5 = 2131230808;
	public static final int accessibility_custom_action_6 = 2131230809;
	public static final int accessibility_custom_action_7 = 2131230810;
	public static final int accessibility_custom_action_8 = 2131230811;
	public static final int accessibility_custom_action_9 = 2131230812;
	public static final int action;
	/**
	 * action0 (2131230814) is a different constant from the name just above it. Names that differ
	 * only by a trailing digit are separate entries.
	 */
	public static final int action0 = 2131230814;
	public static final int action_bar = 2131230815;
	public static final int action_bar_activity_content = 2131230816;
	public static final int action_bar_container = 2131230817;
	public static final int action_bar_root = 2131230818;
	public static final int action_bar_spinner = 2131230819;
	public static final int action_bar_subtitle = 2131230820;
	public static final int action_bar_title = 2131230821;
	public static final int action_button_mark_as_completed;
	public static final int action_button_oblige_to_retake;
	public static final int action_button_save;
	public static final int action_button_save_comment;
	public static final int action_button_save_due_date;
	public static final int action_button_unassign;
	public static final int action_button_unlock_course;
	public static final int action_container;
	public static final int action_context_bar = 2131230830;
	public static final int action_divider = 2131230831;
	public static final int action_image = 2131230832;
	public static final int action_menu_divider = 2131230833;
	public static final int action_menu_presenter = 2131230834;
	public static final int action_mode_bar = 2131230835;
	public static final int action_mode_bar_stub = 2131230836;
	public static final int action_mode_close_button = 2131230837;
	public static final int action_settings = 2131230838;
	public static final int action_text;
	public static final int action_text_view;
	public static final int action_title_unassign_and_exclude;
	public static final int action_title_unlock_course_message;
	public static final int actions = 2131230843;
	public static final int actions_container;
	public static final int actions_dummy;
	public static final int actions_image_view;
	public static final int actions_section_title_change_completion_info;
	public static final int actions_section_title_change_due_date;
	public static final int actions_section_title_comment;
	public static final int actions_section_title_complete_course;
	public static final int actions_section_title_complete_curriculum;
	public static final int actions_section_title_retake_course;
	public static final int actions_section_title_retake_curriculum;
	public static final int actions_section_title_unassign;
	public static final int actions_section_title_unlock_course;
	public static final int actions_title_completion_date;
	public static final int actions_title_completion_id;
	public static final int actions_title_completion_time;
	public static final int actions_title_curriculum_and_courses;
	public static final int actions_title_new_due_date;
	public static final int actions_title_only_curriculum;
	public static final int activities_container_frame_layout;
	public static final int activities_container_icon_image_view;
	public static final int activities_container_title_text_view;
	public static final int activities_header_text_view = 2131230865;
	public static final int activities_recycler;
	public static final int activities_recycler_view;
	public static final int activities_scroll_view;
	public static final int activity_chooser_view_content = 2131230869;
	public static final int activity_details_text_view = 2131230870;
	public static final int activity_discussion_board_container;
	public static final int activity_icon_image_view = 2131230872;
	public static final int activity_main_swipe_refresh_layout;
	public static final int activity_name_text_view = 2131230874;
	public static final int activity_parts_recycler_view;
	public static final int activity_selected_relative_layout = 2131230876;
	public static final int activity_title_text_view;
	public static final int add = 2131230878;
	public static final int add_admin_button;
	public static final int add_announcement_days_container = 2131230880;
	public static final int add_attachments;
	public static final int add_attachments_button;
	public static final int add_button;
	public static final int add_category_image_view;
	public static final int add_credits_button;
	public static final int add_days;
	public static final int add_days_container = 2131230887;
	public static final int add_days_label = 2131230888;
	public static final int add_external_certs_button = 2131230889;
	public static final int add_language;
	public static final int add_message_edit_text = 2131230891;
	public static final int address;
	public static final int address_layout;
	public static final int address_title;
	public static final int adjust_height = 2131230895;
	public static final int adjust_width = 2131230896;
	public static final int admin_container;
	public static final int agenda_relative = 2131230898;
	public static final int agenda_title;
	public static final int album_title;
	public static final int alertTitle = 2131230901;
	public static final int all;
	public static final int all_posts = 2131230903;
	public static final int all_profiles_parent_linear_layout;
	public static final int all_reviews_row = 2131230905;
	public static final int all_time_button;
	public static final int all_time_title_text_view;
	public static final int announcement_container = 2131230909;
	public static final int announcement_controls;
	public static final int announcements = 2131230911;
	public static final int announcements_bubble = 2131230912;
	public static final int announcements_relative = 2131230913;
	public static final int announcements_title = 2131230914;
	public static final int answer;
	public static final int answer_radio_button;
	public static final int answer_relative = 2131230917;
	public static final int answer_text;
	public static final int answer_title;
	public static final int answers_relative_layout;
	public static final int apply_button;
	public static final int approve_button;
	public static final int approve_icon = 2131230923;
	public static final int approve_relative;
	public static final int approve_text;
	public static final int archive;
	public static final int archived_layout;
	public static final int arrow;
	public static final int arrow_certificates_next;
	public static final int arrow_change = 2131230930;
	public static final int arrow_container;
	public static final int arrow_down;
	public static final int arrow_down1;
	public static final int arrow_icon = 2131230934;
	public static final int arrow_image_view;
	public static final int arrow_up;
	public static final int arrow_up1;
	public static final int ascending_button;
	public static final int assesment_value;
	public static final int assess_container;
	public static final int assess_type_container;
	public static final int assess_type_spinner;
	public static final int assess_via_text;
	public static final int assessment_date_text;
	public static final int assessment_delay_label_text_view;
	public static final int assessment_delay_value_text_view;
	public static final int assessment_list;
	public static final int assessment_progress_label_text_view;
	public static final int assessment_progress_value_text_view;
	public static final int assessment_relative_layout = 2131230950;
	public static final int assign_container;
	public static final int assign_icon;
	public static final int assign_text;
	public static final int async = 2131230954;
	public static final int atendance_value;
	public static final int attachments_button;
	public static final int attachments_container;
	public static final int attachments_recycler;
	public static final int attachments_recycler_view;
	public static final int attachments_title_container = 2131230960;
	public static final int attemps;
	public static final int attempt_1 = 2131230962;
	public static final int attempt_2 = 2131230963;
	public static final int attempt_3 = 2131230964;
	public static final int attempt_arrow_icon;
	public static final int attempt_column = 2131230966;
	public static final int attempt_date;
	public static final int attempt_points_layout = 2131230968;
	public static final int attempt_points_title;
	public static final int attempt_points_value;
	public static final int attempt_score_layout = 2131230971;
	public static final int attempt_score_value;
	public static final int attempt_status_layout = 2131230973;
	public static final int attempt_status_title;
	public static final int attempt_status_value;
	public static final int attendees = 2131230976;
	public static final int attendees_text_view;
	public static final int audio_icon;
	public static final int audio_title;
	public static final int authButton = 2131230980;
	public static final int auto = 2131230981;
	public static final int automated_assessment_percent_title_text_view;
	public static final int automated_assessment_skills_recycler_view;
	public static final int automated_assessment_title_text_view;
	public static final int automated_text_view;
	public static final int automatic = 2131230986;
	public static final int average_job_score_value;
	public static final int average_score_name_text_view;
	public static final int average_score_percent_text_view;
	public static final int average_skill_assessment_container;
	public static final int average_skill_assessment_percentage;
	public static final int average_skill_score_value;
	public static final int average_text_view;
	public static final int average_training_completion_container = 2131230994;
	public static final int average_training_completion_percentage;
	public static final int avg_completion_rate;
	public static final int avg_completion_relative_layout;
	public static final int avg_compliance_courses_container = 2131230998;
	public static final int avg_compliance_rate_container = 2131230999;
	public static final int avg_compliance_rate_row = 2131231000;
	public static final int avg_members_card_view;
	public static final int avg_members_image_view;
	public static final int avg_members_label_text_view = 2131231003;
	public static final int avg_members_parent_relative_layout;
	public static final int avg_members_value_text_view = 2131231005;
	public static final int avg_on_boarding_time_card_view;
	public static final int avg_on_boarding_time_image_view;
	public static final int avg_on_boarding_time_label_text_view;
	public static final int avg_on_boarding_time_parent_relative_layout;
	public static final int avg_on_boarding_time_values_day_text_view;
	public static final int avg_on_boarding_time_values_parent_relative_layout;
	public static final int avg_on_boarding_time_values_week_text_view;
	public static final int avg_score_label_text_view;
	public static final int avg_score_relative_layout = 2131231014;
	public static final int avg_score_value_text_view;
	public static final int avg_skill_assessment_container = 2131231016;
	public static final int avg_training_completion_container = 2131231017;
	public static final int award_budge_button;
	public static final int award_budge_layout = 2131231019;
	public static final int award_counter_text_view;
	public static final int back = 2131231021;
	/**
	 * back and back2 hold adjacent values, 2131231021 and 2131231022, but are unrelated constants.
	 * The suffix does not mean a second copy of the first.
	 */
	public static final int back2 = 2131231022;
	public static final int back30;
	public static final int back_button;
	public static final int back_to_section_button = 2131231025;
	public static final int background;
	public static final int backward;
	public static final int badge_description;
	public static final int badge_image;
	public static final int badge_image_label_text_view;
	public static final int badge_image_notes_text_view;
	public static final int badge_image_view;
	public static final int badge_list;
	public static final int badge_title;
	public static final int badge_upload_button_container;
	public static final int badge_upload_container = 2131231036;
	public static final int badges_category_recycler;
	public static final int badges_container;
	public static final int badges_name;
	public static final int badges_recycler;
	public static final int basic_first_row = 2131231042;
	public static final int below_image = 2131231044;
	/**
	 * best_attempt_1 to best_attempt_3 are 2131231045 to 2131231047 and sit next to attempt_1 to
	 * attempt_3 (2131230962 to 2131230964). Each set runs up by one within itself, but there is no
	 * fixed distance between the two sets.
	 */
	public static final int best_attempt_1 = 2131231045;
	public static final int best_attempt_2 = 2131231046;
	public static final int best_attempt_3 = 2131231047;
	public static final int best_attempt_column;
	public static final int best_attempt_date;
	public static final int best_attempt_label;
	public static final int best_attempt_lin = 2131231051;
	public static final int best_attempt_title;
	public static final int best_job_name;
	public static final int best_job_title;
	public static final int best_leaderboard_container;
	public static final int best_leaderboard_title_text_view;
	public static final int best_no_score;
	public static final int best_passed_icon;
	public static final int best_percent_score;
	public static final int best_points_label_text_view;
	public static final int best_points_label_to_leaderboard_text_view;
	public static final int best_points_value_text_view;
	public static final int best_points_value_to_leaderboard_text_view;
	public static final int best_rank_label_text_view;
	public static final int best_rank_post_value_text_view;
	public static final int best_rank_value_text_view;
	public static final int best_score_layout = 2131231067;
	public static final int best_score_title;
	public static final int best_skill_name;
	public static final int best_skill_title;
	public static final int block_title;
	public static final int blocker;
	public static final int blocking = 2131231073;
	public static final int blocks_recycler;
	public static final int blue_line = 2131231075;
	public static final int blue_line_content = 2131231076;
	public static final int blue_line_discussions = 2131231077;
	public static final int blue_line_feeds = 2131231078;
	public static final int blue_line_poll = 2131231079;
	public static final int blue_line_view;
	public static final int blurred = 2131231081;
	public static final int body;
	public static final int body_inner = 2131231083;
	public static final int body_linear_layout;
	public static final int body_settings;
	public static final int both = 2131231086;
	/**
	 * bottom (2131231087) and BOTTOM (2131230722) differ only in case, yet they are separate
	 * constants with different values. Choosing the wrong one compiles without error but refers to
	 * a different entry.
	 */
	public static final int bottom = 2131231087;
	/**
	 * The camel-case bottomRelative is ordered before the snake-case bottom_ names. In character
	 * order an upper-case letter comes before the underscore.
	 */
	public static final int bottomRelative = 2131231088;
	public static final int bottom_bar;
	public static final int bottom_black;
	public static final int bottom_bottom = 2131231091;
	public static final int bottom_button_linear;
	public static final int bottom_careers = 2131231093;
	public static final int bottom_compliance_courses = 2131231094;
	public static final int bottom_compliance_member = 2131231095;
	public static final int bottom_container;
	public static final int bottom_container_linear_layout;
	public static final int bottom_container_relative_layout;
	public static final int bottom_courses = 2131231099;
	public static final int bottom_curricula = 2131231100;
	public static final int bottom_empty = 2131231101;
	public static final int bottom_event = 2131231102;
	public static final int bottom_events = 2131231103;
	public static final int bottom_exams = 2131231104;
	public static final int bottom_green;
	public static final int bottom_grey;
	public static final int bottom_job_training = 2131231107;
	public static final int bottom_jt = 2131231108;
	public static final int bottom_layout = 2131231109;
	public static final int bottom_lectures = 2131231110;
	public static final int bottom_line = 2131231111;
	public static final int bottom_poll = 2131231112;
	public static final int bottom_recycleview_careers = 2131231113;
	public static final int bottom_relative;
	public static final int bottom_save_container;
	public static final int bottom_view;
	public static final int bottom_vignette = 2131231117;
	public static final int bottom_vignettes = 2131231118;
	public static final int box_count = 2131231119;
	public static final int browser_actions_header_text = 2131231120;
	public static final int browser_actions_menu_item_icon = 2131231121;
	public static final int browser_actions_menu_item_text = 2131231122;
	public static final int browser_actions_menu_items = 2131231123;
	public static final int browser_actions_menu_view = 2131231124;
	public static final int bt_follow_path;
	public static final int bt_play;
	public static final int bt_preview_path;
	public static final int btn = 2131231128;
	public static final int btnView1;
	public static final int btnView2;
	public static final int btnView3;
	public static final int btnView5;
	public static final int btnView6;
	public static final int btnView7;
	public static final int btnView8;
	public static final int btnViewEvent;
	public static final int btnViewUnits;
	public static final int btn_add;
	public static final int btn_add_task;
	public static final int btn_answer;
	public static final int btn_answer_label;
	public static final int btn_correct_answer;
	public static final int btn_correct_answer_label;
	public static final int btn_delete;
	public static final int btn_done;
	public static final int btn_download;
	public static final int btn_download_ins;
	public static final int btn_edit;
	public static final int btn_invite;
	public static final int btn_join;
	public static final int btn_more_friends;
	public static final int btn_more_members;
	public static final int btn_more_system_badges;
	public static final int btn_new_annoucement;
	public static final int btn_new_course;
	public static final int btn_new_lecture;
	public static final int btn_new_message;
	public static final int btn_new_post;
	public static final int btn_post;
	public static final int btn_save;
	public static final int btn_save_course;
	public static final int btn_save_external;
	public static final int btn_save_lectures;
	public static final int btn_start;
	public static final int btn_submit;
	public static final int btn_upload_image = 2131231166;
	public static final int btn_view_more_bio;
	public static final int btn_view_more_cert = 2131231168;
	public static final int btn_view_more_cur_cert = 2131231169;
	public static final int btn_view_more_edu;
	public static final int btn_view_more_event_cert = 2131231171;
	public static final int btn_view_more_exp;
	public static final int btn_view_more_external_cert = 2131231173;
	public static final int btn_view_more_external_course_cert = 2131231174;
	public static final int btn_view_more_units;
	public static final int bubble;
	public static final int bullet_light_black = 2131231177;
	public static final int bullet_light_blue = 2131231178;
	public static final int bundle_title;
	public static final int button;
	public static final int buttonPanel = 2131231181;
	public static final int button_audio_player;
	public static final int button_award_badge;
	public static final int button_container;
	/**
	 * button_container1 follows button_container in the listing. The appended digit makes it a
	 * separate name with its own value.
	 */
	public static final int button_container1 = 2131231185;
	public static final int button_delete_date;
	public static final int button_delete_due_date;
	public static final int button_delete_expiration_date;
	public static final int button_delete_publish_date;
	public static final int button_down;
	public static final int button_group = 2131231191;
	public static final int button_icon;
	public static final int button_next_question;
	public static final int button_play_pause_audio_player;
	public static final int button_previous_question;
	public static final int button_release;
	public static final int button_revoke_badge;
	public static final int button_save;
	public static final int button_up;
	public static final int button_value;
	public static final int buttons = 2131231201;
	public static final int buttons_container;
	public static final int buttons_deleted;
	public static final int buttons_layout;
	public static final int buttons_linear;
	public static final int buttons_pending;
	public static final int buttons_relative = 2131231207;
	public static final int buttons_separator1;
	public static final int buttons_separator2;
	public static final int calendarView1;
	public static final int calendar_button;
	public static final int calendar_button_title;
	public static final int calendar_icon;
	public static final int calendar_view_parent = 2131231214;
	public static final int cancel;
	public static final int cancel_action = 2131231216;
	public static final int cancel_button;
	public static final int cancel_upload_button = 2131231218;
	public static final int captions_selector;
	public static final int card_main_container;
	public static final int card_relative = 2131231221;
	/**
	 * The spelling of each name is part of the name, so callers must use it exactly as it stands.
	 */
	public static final int card_score;
	public static final int card_section_header = 2131231223;
	public static final int card_title_user_name;
	public static final int card_title_user_type;
	public static final int card_view;
	public static final int career_name;
	public static final int career_progress_progress_bar;
	public static final int career_progress_text_view;
	public static final int careers_header = 2131231230;
	public static final int careers_main = 2131231231;
	public static final int careers_root;
	public static final int categories_container;
	public static final int categories_empty_state;
	public static final int categories_filter;
	public static final int categories_linear = 2131231236;
	public static final int categories_root = 2131231237;
	public static final int categories_spinner;
	public static final int categories_title;
	public static final int category;
	public static final int category_arrow;
	public static final int category_container;
	public static final int category_icon;
	public static final int category_name;
	public static final int category_row = 2131231245;
}
