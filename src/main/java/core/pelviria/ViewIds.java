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

    /*
     * Holds the view ids as int constants, one per field, in alphabetical order by name. Where a value
     * is given, it is exactly one more than the field declared before it. For example,
     * expand_activities_button is 2131231843, and expanded_menu, four fields later, is 2131231847.
     * Inserting, removing or reordering a field shifts the numbering for every field after it. Each
     * value must also stay unique within the class, or two views would share one id.
     */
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

    // Resource identifiers for views. Fields declared without an initializer are assigned elsewhere in this class.
    /**
     * The explicit values go up by one per declaration in order here: later_button is 2131232394
     * and latest_poll, five lines later, is 2131232399. Inserting or reordering fields breaks that
     * correspondence with neighbouring values.
     */
    public static final int later_button = 2131232394;
    public static final int latest_content = 2131232395;
    public static final int latest_discussions = 2131232396;
    public static final int latest_feeds = 2131232397;
    public static final int latest_feeds_content = 2131232398;
    public static final int latest_poll = 2131232399;
    /**
     * This is uninitialized but sits between latest_poll (2131232399) and
     * leaderboard_data_container (2131232404). By the one-per-line spacing it falls in that range,
     * but this declaration alone does not fix its value.
     */
    public static final int layout;
    public static final int leaderboard_badge_image;
    public static final int leaderboard_badge_title;
    public static final int leaderboard_container;
    /**
     * This is ten declarations after later_button and exactly 10 above it (2131232394 + 10), so
     * the sequence holds through the uninitialized fields in between.
     */
    public static final int leaderboard_data_container = 2131232404;
    public static final int leaderboard_image_view;
    public static final int leaderboard_items;
    public static final int leaderboard_recycler;
    public static final int leaderboardt_button;
    public static final int learners_toggle_button;
    public static final int leave_button = 2131232410;
    public static final int leave_group;
    public static final int leave_group_icon = 2131232412;
    public static final int leave_group_name;
    public static final int lecture_description_text_view;
    public static final int lecture_duration_text_view;
    public static final int lecture_error_text_view;
    public static final int lecture_header = 2131232417;
    public static final int lecture_image_view;
    public static final int lecture_info_root;
    public static final int lecture_main;
    public static final int lecture_progress_bar;
    public static final int lecture_recycler;
    public static final int lecture_title;
    public static final int lecture_title_text_view;
    public static final int lectures_text_view;
    public static final int left = 2131232426;
    public static final int left_arrow;
    public static final int left_line = 2131232428;
    public static final int left_relative = 2131232429;
    public static final int left_side;
    public static final int legend_title;
    public static final int level_data_container = 2131232432;
    public static final int level_description;
    public static final int level_name;
    public static final int level_title_text_view = 2131232435;
    public static final int levels_container = 2131232436;
    public static final int library_categories_empty_state;
    public static final int licence_details;
    public static final int license_body_row = 2131232439;
    public static final int license_extra_info_linear;
    public static final int license_header_row = 2131232441;
    public static final int license_image;
    public static final int light = 2131232443;
    public static final int like;
    /**
     * like2 to like4 are consecutive values (2131232446 to 2131232448). Code that steps from one
     * to the next by adding 1 depends on keeping that contiguity.
     */
    public static final int like1;
    public static final int like2 = 2131232446;
    public static final int like3 = 2131232447;
    public static final int like4 = 2131232448;
    public static final int like_and_header;
    public static final int like_button = 2131232450;
    public static final int like_icon;
    public static final int like_relative;
    public static final int like_text;
    public static final int likes;
    public static final int likes_container = 2131232455;
    public static final int likes_linear;
    public static final int likes_title;
    public static final int linUnit = 2131232458;
    public static final int lin_actions;
    public static final int lin_all = 2131232460;
    public static final int lin_all_posts = 2131232461;
    public static final int lin_alphabetical = 2131232462;
    public static final int lin_completion_date;
    public static final int lin_country;
    public static final int lin_course_status_active;
    public static final int lin_course_status_all = 2131232466;
    public static final int lin_course_status_archived;
    public static final int lin_course_status_canceled = 2131232468;
    public static final int lin_course_status_completed;
    public static final int lin_course_status_compliance;
    public static final int lin_course_status_dropout;
    public static final int lin_course_status_external_courses;
    public static final int lin_course_status_not_completed;
    public static final int lin_course_status_required;
    public static final int lin_course_status_retired_external;
    public static final int lin_date = 2131232476;
    public static final int lin_date_created = 2131232477;
    public static final int lin_date_mod = 2131232478;
    public static final int lin_details = 2131232479;
    public static final int lin_due_date;
    public static final int lin_end_date;
    public static final int lin_enroll_date;
    public static final int lin_events_all = 2131232483;
    public static final int lin_expiration_date;
    public static final int lin_flags;
    public static final int lin_flags_score = 2131232486;
    public static final int lin_in_time = 2131232487;
    public static final int lin_name = 2131232488;
    public static final int lin_non_autogenerated_posts;
    public static final int lin_overdued = 2131232490;
    public static final int lin_posts_pending_approval;
    public static final int lin_priority = 2131232492;
    public static final int lin_progress;
    public static final int lin_registered = 2131232494;
    public static final int lin_required = 2131232495;
    public static final int lin_scheduled_posts;
    public static final int lin_sys_badges_container;
    public static final int lin_time;
    public static final int lin_time_all = 2131232499;
    public static final int lin_titles = 2131232500;
    public static final int lin_uni;
    public static final int lin_values = 2131232502;
    public static final int line;
    /**
     * line1 is 2131232504 and line4 is 2131232507. That leaves 2131232505 and 2131232506 in the
     * positions of line2 and line3, which carry no initializer here.
     */
    public static final int line1 = 2131232504;
    public static final int line2;
    public static final int line3;
    public static final int line4 = 2131232507;
    public static final int line5 = 2131232508;
    public static final int line6 = 2131232509;
    public static final int line_chart;
    public static final int line_reply = 2131232511;
    public static final int line_separator = 2131232512;
    public static final int line_vertical = 2131232513;
    public static final int linear;
    public static final int linear1 = 2131232515;
    public static final int linear2 = 2131232516;
    public static final int linear3 = 2131232517;
    public static final int linearLayout = 2131232518;
    public static final int linearLayout1 = 2131232519;
    public static final int linear_attendance = 2131232520;
    public static final int linear_basic;
    public static final int linear_button;
    public static final int linear_buttons = 2131232523;
    public static final int linear_community;
    public static final int linear_employees_text = 2131232525;
    public static final int linear_empty_state;
    public static final int linear_guest;
    public static final int linear_layout;
    public static final int linear_members;
    public static final int linear_pass = 2131232530;
    public static final int linear_root;
    public static final int linear_your = 2131232532;
    public static final int links_container;
    public static final int list;
    public static final int listMode = 2131232535;
    public static final int list_item = 2131232536;
    public static final int list_line;
    public static final int list_relative = 2131232538;
    public static final int lnr_change_evaluation;
    public static final int lnr_change_revised;
    public static final int lnr_download_evaluation;
    public static final int lnr_download_revised;
    public static final int lnr_evaluation_controls;
    public static final int lnr_file_info_evaluation;
    public static final int lnr_file_info_revised;
    public static final int lnr_parent_training_hours;
    public static final int lnr_revised_controls;
    public static final int lnr_task_time_spent;
    public static final int lnrv_date;
    public static final int lnrv_registered;
    public static final int load_more_footer = 2131232551;
    public static final int load_more_progressBar;
    public static final int loader;
    public static final int loading;
    public static final int loading_bar;
    public static final int loading_bar_audio_player;
    public static final int loading_buttons;
    public static final int loading_container;
    public static final int loading_container_Progress_bar;
    public static final int loading_container_frame_layout = 2131232560;
    public static final int loading_container_linear_layout = 2131232561;
    public static final int loading_layout;
    public static final int loading_logo = 2131232563;
    public static final int loading_progress_bar;
    public static final int loading_text_view;
    public static final int loading_view_dashboard_tools;
    public static final int local_icon = 2131232567;
    public static final int local_leaderboard_container;
    public static final int local_leaderboard_title_text_view;
    public static final int local_time;
    public static final int location;
    public static final int location_icon;
    public static final int location_text_view;
    public static final int locked;
    public static final int login = 2131232575;
    public static final int login_circle_frame = 2131232576;
    public static final int login_text = 2131232577;
    public static final int logo;
    public static final int logo_icon = 2131232579;
    public static final int logo_image_view;
    public static final int logo_progress_bar;
    public static final int logo_text = 2131232582;
    public static final int lrtv_divider = 2131232583;
    public static final int lrtv_main = 2131232584;
    public static final int lv_language;
    public static final int lv_upload_evaluation;
    public static final int lv_upload_revised;
    public static final int main = 2131232588;
    public static final int main_container;
    public static final int main_content = 2131232590;
    public static final int main_layout;
    public static final int main_rel = 2131232592;
    public static final int main_relative = 2131232593;
    public static final int main_selector;
    public static final int main_view;
    public static final int manual_assessment_percent_title_text_view;
    public static final int manual_assessment_skills_recycler_view;
    public static final int manual_assessment_title_text_view;
    public static final int manual_text_view;
    public static final int map_button;
    public static final int map_button_title;
    public static final int mark_all;
    public static final int mark_all_as_read;
    public static final int mark_all_layout;
    public static final int mark_complete = 2131232605;
    public static final int mark_complete_course = 2131232606;
    public static final int mark_complete_course_icon = 2131232607;
    public static final int mark_complete_course_layout = 2131232608;
    public static final int mark_complete_layout = 2131232609;
    public static final int mark_read;
    public static final int mark_required;
    public static final int mark_required_layout;
    public static final int mask = 2131232613;
    public static final int masked = 2131232614;
    public static final int match_parent = 2131232615;
    public static final int matched_letter;
    public static final int matched_text;
    public static final int matched_with;
    public static final int matching_relative = 2131232619;
    public static final int maybe_button;
    public static final int mcv_pager = 2131232621;
    public static final int media_actions = 2131232622;
    public static final int mega_separator;
    public static final int member_row;
    public static final int member_status_day_selected_relative_layout;
    public static final int members_first_row;
    public static final int members_fourth_row = 2131232627;
    public static final int members_header = 2131232628;
    public static final int members_main = 2131232629;
    public static final int members_root;
    public static final int members_third_row = 2131232631;
    public static final int menu;
    public static final int menu_a;
    public static final int menu_a_title;
    public static final int menu_arrow;
    public static final int menu_b;
    public static final int menu_b_title;
    public static final int menu_c;
    public static final int menu_c_title;
    public static final int menu_d;
    public static final int menu_d_title;
    public static final int menu_dummy;
    public static final int menu_item_image = 2131232643;
    public static final int menu_item_text = 2131232644;
    public static final int menu_list = 2131232645;
    public static final int menu_recycler_view;
    public static final int message;
    public static final int message_container;
    public static final int message_edit_text;
    public static final int message_relative;
    public static final int message_text_view;
    public static final int message_title;
    public static final int message_title_container = 2131232653;
    public static final int messenger_send_button = 2131232654;
    public static final int middle = 2131232655;
    public static final int mini = 2131232656;
    public static final int minus10;
    /**
     * mode1 to mode3 take three consecutive values, 2131232658 to 2131232660.
     */
    public static final int mode1 = 2131232658;
    public static final int mode2 = 2131232659;
    public static final int mode3 = 2131232660;
    public static final int mode_icon = 2131232661;
    public static final int mode_title = 2131232662;
    public static final int monday = 2131232663;
    public static final int month = 2131232664;
    public static final int month_name = 2131232665;
    public static final int more_credits;
    public static final int more_lecture;
    public static final int more_target;
    public static final int move_category;
    public static final int move_category_icon;
    public static final int move_category_name;
    public static final int move_icon = 2131232672;
    public static final int move_relative;
    public static final int move_text;
    public static final int mtrl_child_content_container = 2131232675;
    public static final int mtrl_internal_children_alpha_tag = 2131232676;
    public static final int multiple = 2131232677;
    public static final int multiple_selection_relative = 2131232678;
    public static final int multiply = 2131232679;
    public static final int my_training_menu;
    public static final int my_training_menu_my_courses;
    public static final int my_training_menu_my_curricula;
    public static final int my_training_menu_my_events;
    public static final int my_training_menu_my_external_courses;
    public static final int name;
    public static final int name_asc;
    public static final int name_desc;
    public static final int name_textView;
    public static final int name_text_view;
    public static final int name_title_text_view;
    public static final int name_type_title_text_view;
    public static final int nav_camera = 2131232692;
    public static final int nav_gallery = 2131232693;
    public static final int nav_manage = 2131232694;
    public static final int nav_send = 2131232695;
    public static final int nav_share = 2131232696;
    public static final int nav_slideshow = 2131232697;
    public static final int nav_view = 2131232698;
    public static final int navigation = 2131232699;
    public static final int navigation_bar;
    public static final int navigation_header_container = 2131232701;
    public static final int navigation_right = 2131232702;
    public static final int navigation_section = 2131232703;
    public static final int nested;
    public static final int never_display = 2131232706;
    public static final int new_message_container = 2131232707;
    public static final int new_reply;
    public static final int new_text_view;
    public static final int next = 2131232710;
    public static final int next_arrow;
    public static final int next_button;
    public static final int next_level_container;
    public static final int next_level_image;
    public static final int next_profile_image;
    public static final int next_profile_leaderboard_image;
    public static final int next_question_text_view;
    public static final int next_rank_container;
    public static final int next_step_container;
    public static final int next_step_label;
    public static final int next_step_play = 2131232721;
    public static final int no_academies;
    public static final int no_announcements_button;
    public static final int no_answer;
    public static final int no_attemps;
    public static final int no_attemps_lin;
    public static final int no_button;
    public static final int no_content;
    public static final int no_course_image;
    public static final int no_data_available_container;
    public static final int no_data_available_text;
    public static final int no_details;
    public static final int no_edit_fields_image = 2131232733;
    public static final int no_edit_fields_layout;
    public static final int no_elements;
    public static final int no_event = 2131232736;
    public static final int no_exams = 2131232737;
    public static final int no_external_certificates;
    public static final int no_feeds_image;
    public static final int no_file_text_view = 2131232740;
    public static final int no_groups;
    public static final int no_history;
    public static final int no_instructor_button = 2131232743;
    public static final int no_instructor_relative_layout = 2131232744;
    public static final int no_job_empty_state;
    public static final int no_job_image_view = 2131232746;
    public static final int no_job_text_view;
    public static final int no_jobs;
    public static final int no_jt_image;
    public static final int no_lecture;
    public static final int no_lectures;
    public static final int no_like = 2131232752;
    public static final int no_likes_linear;
    public static final int no_members;
    public static final int no_notification_image;
    public static final int no_of_questions;
    public static final int no_posts;
    public static final int no_requests;
    public static final int no_reviews;
    public static final int no_timer;
    public static final int no_topics;
    public static final int no_units;
    public static final int no_views;
    public static final int no_votes;
    public static final int nonVideoLayout = 2131232765;
    public static final int none = 2131232766;
    public static final int normal = 2131232767;
    public static final int normal_academy = 2131232768;
    public static final int not_enrolled_text_view;
    public static final int notification_background = 2131232770;
    public static final int notification_bubble = 2131232771;
    public static final int notification_main_column = 2131232772;
    public static final int notification_main_column_container = 2131232773;
    public static final int notifications;
    public static final int notifications_bubble;
    public static final int notifications_relative;
    public static final int notifications_text_view;
    public static final int now_and;
    public static final int number;
    public static final int number_academies;
    public static final int number_linear = 2131232781;
    public static final int number_of_credits_edit_text = 2131232782;
    /**
     * The obligate_retake fields run contiguously from 2131232783 to 2131232790, one value per
     * declaration.
     */
    public static final int obligate_retake = 2131232783;
    public static final int obligate_retake_course = 2131232784;
    public static final int obligate_retake_date_ = 2131232785;
    public static final int obligate_retake_date_course = 2131232786;
    public static final int obligate_retake_date_icon = 2131232787;
    public static final int obligate_retake_date_layout = 2131232788;
    public static final int obligate_retake_icon = 2131232789;
    public static final int obligate_retake_layout = 2131232790;
    public static final int off = 2131232791;
    public static final int offline;
    public static final int ok;
    public static final int on = 2131232794;
    public static final int onAttachStateChangeListener = 2131232795;
    public static final int onDateChanged = 2131232796;
    public static final int on_boarding_card_view;
    public static final int on_boarding_profiles_card_view;
    public static final int on_boarding_profiles_image_view;
    public static final int on_boarding_profiles_label_text_view;
    public static final int on_boarding_profiles_parent_relative_layout;
    public static final int on_boarding_profiles_value_text_view;
    public static final int onboarding_dashboard_header;
    public static final int one_text_view = 2131232804;
    public static final int open_graph = 2131232805;
    public static final int other_likes;
    /**
     * The one-per-line spacing breaks here. open_graph is 2131232805 and outer_linear is
     * 2131232809, only two declarations later, so values cannot be inferred from position across
     * this point.
     */
    public static final int outer_linear = 2131232809;
    public static final int outer_stars = 2131232810;
    public static final int outline = 2131232811;
    public static final int oval_foreground = 2131232812;
    public static final int overlay;
    public static final int packed = 2131232814;
    public static final int page = 2131232815;
    public static final int page_number;
    public static final int pager;
    public static final int paging_button_relative;
    public static final int parallax = 2131232819;
    public static final int parent = 2131232820;
    public static final int parentPanel = 2131232821;
    public static final int parent_answer_text;
    public static final int parent_layout = 2131232823;
    /**
     * The spacing resumes after the break: parent_layout 2131232823 plus 4 declarations gives
     * parent_matrix 2131232827.
     */
    public static final int parent_letter;
    public static final int parent_letter_copy;
    public static final int parent_linear_layout;
    public static final int parent_matrix = 2131232827;
    public static final int parent_recycler_view;
    public static final int parent_scrollview;
    public static final int pass_fail;
    public static final int pass_percent;
    public static final int pass_points;
    public static final int pass_score;
    public static final int password = 2131232834;
    public static final int password_field;
    public static final int password_label;
    public static final int password_layout;
    public static final int password_message;
    public static final int password_value;
    public static final int password_visibility_icon;
    public static final int past_completion = 2131232841;
    public static final int past_completion_container = 2131232842;
    public static final int past_completion_layout = 2131232843;
    public static final int past_completions;
    public static final int past_completions_recycler_view;
    public static final int past_progress_bar;
    public static final int paste;
    public static final int pause;
    public static final int pause_image_view;
    public static final int pdfView;
    public static final int pending_approval_container;
    public static final int pending_approval_icon = 2131232852;
    public static final int pending_approval_text;
    public static final int pending_icon = 2131232854;
    public static final int pending_post_approve_icon = 2131232855;
    public static final int pending_post_approve_relative;
    public static final int pending_post_approve_text = 2131232857;
    public static final int pending_post_footer;
    public static final int pending_post_reject_icon = 2131232859;
    public static final int pending_post_reject_relative;
    public static final int pending_post_reject_text = 2131232861;
    public static final int pending_rel;
    public static final int pending_requests_container_frame_layout;
    public static final int pending_requests_progress_bar;
    public static final int pending_requests_recycler_view;
    public static final int pending_requests_text_view;
    public static final int pending_text_view;
    public static final int pending_title;
    public static final int percent = 2131232869;
    public static final int percent_textView;
    public static final int percent_text_view;
    public static final int percent_value_text;
    public static final int percentage;
    public static final int percentage_stats_container = 2131232874;
    public static final int performance;
    public static final int performance_info_list;
    public static final int performance_relative;
    public static final int performance_review_preview_card = 2131232878;
    public static final int performance_title;
    public static final int performance_value;
    public static final int period_container_linear_layout;
    public static final int period_title_text_view = 2131232882;
    public static final int period_type_title_text_view;
    public static final int permanent;
    public static final int permanent_icon;
    public static final int permanent_name;
    public static final int personal_message;
    public static final int personal_message_click_here;
    public static final int personal_message_image;
    public static final int personal_relative;
    public static final int pg_class_attendance;
    public static final int pg_compliance_percentage;
    public static final int pg_live_attendance;
    public static final int pg_members;
    public static final int pg_members_avg_complete;
    public static final int pg_overdue_rate = 2131232896;
    public static final int pg_prereq_complete;
    public static final int pg_progress;
    public static final int pg_review;
    public static final int picture;
    public static final int picture_frame = 2131232901;
    public static final int pie_chart;
    public static final int pin = 2131232903;
    public static final int pin_icon = 2131232904;
    public static final int pin_relative;
    public static final int plate;
    public static final int play_button_frame = 2131232907;
    public static final int play_controls_linear;
    public static final int play_overlay = 2131232909;
    public static final int playbutton;
    public static final int plus10;
    public static final int points_content;
    public static final int points_label;
    public static final int points_layout = 2131232914;
    public static final int points_lin;
    public static final int points_text_view = 2131232916;
    public static final int points_title_text_view;
    public static final int points_type_title_text_view;
    public static final int poll_description;
    public static final int poll_details = 2131232920;
    public static final int poll_frame = 2131232921;
    public static final int poll_header = 2131232922;
    public static final int poll_image;
    public static final int poll_main;
    public static final int poll_recycler;
    public static final int poll_title;
    public static final int polls;
    public static final int polls_container;
    public static final int polls_header = 2131232929;
    public static final int polls_num;
    public static final int polls_recycler;
    public static final int polls_section = 2131232932;
    public static final int polls_section_layout;
    public static final int post_button;
    public static final int post_loading_bar;
    public static final int posts_linear;
    public static final int presentation_title;
    public static final int previous = 2131232938;
    public static final int previous_button;
    public static final int previous_question_text_view = 2131232940;
    public static final int previous_replies;
    public static final int prior_request;
    public static final int priority_asc = 2131232943;
    public static final int priority_desc = 2131232944;
    public static final int priority_label;
    public static final int priority_master_layout;
    public static final int priority_switch;
    public static final int privacy_click = 2131232948;
    public static final int private_frame;
    public static final int process;
    public static final int profile;
    public static final int profile_image;
    public static final int profile_image_2;
    public static final int profile_image_view;
    public static final int profile_progress_bar;
    public static final int profile_relative = 2131232956;
    public static final int progres_lin;
    public static final int progress;
    public static final int progressBarLabel;
    public static final int progress_asc;
    public static final int progress_bar;
    public static final int progress_bar_exam_info = 2131232962;
    public static final int progress_bar_new;
    public static final int progress_circular = 2131232964;
    public static final int progress_container;
    public static final int progress_desc;
    public static final int progress_horizontal = 2131232967;
    public static final int progress_indicator = 2131232968;
    public static final int progress_level;
    public static final int progress_progress_bar;
    public static final int progress_relative;
    public static final int progress_text_view;

    public static final int progressbar;
    public static final int prompt_message;
    /**
     * Values that are shown here mostly go up by one per declared field. For example, publish_date
     * is 2131232975, and pull_to_refresh_header, eight fields further on, is 2131232983. Inserting
     * or reordering fields in such a run breaks that step.
     */
    public static final int publish_date = 2131232975;
    public static final int publish_date_container;
    public static final int publish_date_prompt;
    public static final int publish_date_text_view;
    public static final int publish_date_title;
    public static final int publish_linear;
    public static final int publishing_date_title;
    public static final int publishing_date_value;
    public static final int pull_to_refresh_header = 2131232983;
    public static final int pull_to_refresh_image;
    public static final int pull_to_refresh_progress;
    public static final int pull_to_refresh_text;
    public static final int pull_to_refresh_updated_at;
    public static final int qr_button;
    public static final int qr_button_title;
    public static final int qr_code_image_view;
    public static final int question_image;
    public static final int question_image_relative;
    public static final int question_no;
    public static final int question_relative = 2131232994;
    public static final int question_text;
    public static final int questions;
    public static final int questions_num;
    /**
     * quick_root through quote form an unbroken run from 2131232998 to 2131233003, one per line.
     * radio at 2131233005 continues it after radar_chart.
     */
    public static final int quick_root = 2131232998;
    public static final int quick_training_first_row = 2131232999;
    public static final int quick_training_header = 2131233000;
    public static final int quick_training_main = 2131233001;
    public static final int quick_training_second_row = 2131233002;
    public static final int quote = 2131233003;
    public static final int radar_chart;
    public static final int radio = 2131233005;
    /**
     * radioButton, radio_button and radioButton_frame are separate constants. Java names are
     * case-sensitive and underscores count, so these must not be merged or swapped.
     */
    public static final int radioButton;
    public static final int radioButton_all;
    public static final int radioButton_all_posts;
    public static final int radioButton_all_posts_frame;
    public static final int radioButton_course_status_active;
    public static final int radioButton_course_status_active_frame;
    public static final int radioButton_course_status_all;
    public static final int radioButton_course_status_all_frame;
    public static final int radioButton_course_status_archived;
    public static final int radioButton_course_status_archived_frame;
    public static final int radioButton_course_status_canceled;
    public static final int radioButton_course_status_canceled_frame;
    public static final int radioButton_course_status_completed;
    public static final int radioButton_course_status_completed_frame;
    public static final int radioButton_course_status_compliance;
    public static final int radioButton_course_status_compliance_frame;
    public static final int radioButton_course_status_dropout;
    public static final int radioButton_course_status_dropout_frame;
    public static final int radioButton_course_status_external_courses;
    public static final int radioButton_course_status_external_courses_frame;
    public static final int radioButton_course_status_not_completed;
    public static final int radioButton_course_status_not_completed_frame;
    public static final int radioButton_course_status_required;
    public static final int radioButton_course_status_required_frame;
    public static final int radioButton_course_status_retired_external;
    public static final int radioButton_course_status_retired_external_frame;
    public static final int radioButton_events_all;
    public static final int radioButton_events_all_frame;
    public static final int radioButton_frame;
    public static final int radioButton_in_time;
    public static final int radioButton_in_time_frame;
    public static final int radioButton_non_autogenerated_posts;
    public static final int radioButton_non_autogenerated_posts_frame;
    public static final int radioButton_overdued;
    public static final int radioButton_overdued_frame;
    public static final int radioButton_posts_pending_approval;
    public static final int radioButton_posts_pending_approval_frame;
    public static final int radioButton_registered;
    public static final int radioButton_registered_frame;
    public static final int radioButton_required;
    public static final int radioButton_required_frame;
    public static final int radioButton_scheduled_posts;
    public static final int radioButton_scheduled_posts_frame;
    public static final int radioButton_time_all;
    public static final int radioButton_time_all_frame;
    public static final int radio_btn_answer;
    public static final int radio_button;
    public static final int radio_button_curriculum_and_courses;
    public static final int radio_button_frame;
    public static final int radio_button_only_curriculum;
    /**
     * range is 2131233056. That is 51 above radio's 2131233005, matching the 51 fields declared
     * from radio up to range.
     */
    public static final int range = 2131233056;
    public static final int rank_info_container;
    public static final int rank_title_text_view;
    public static final int rank_type_title_text_view;
    public static final int ranking;
    public static final int ranking_container;
    public static final int ranking_recycler_view;
    public static final int ranking_value;
    public static final int ranks_recycler_view;
    public static final int rate;
    public static final int rate_icon = 2131233066;
    public static final int rate_name;
    public static final int rate_relative;
    public static final int rate_text;
    public static final int rating;
    public static final int rating_custom;
    public static final int rating_custom_title;
    public static final int rating_label;
    public static final int rating_percentage;
    public static final int rating_percentage_title;
    public static final int rating_progress_bar;
    public static final int rating_stars;
    public static final int rating_stars_title;
    public static final int rating_title;
    public static final int read_more;
    public static final int real_time;
    public static final int real_time_set;
    public static final int recent_search_text_view;
    public static final int recurring_button_down;
    public static final int recurring_button_up;
    public static final int recurring_container = 2131233086;
    public static final int recurring_edit_text_view;
    public static final int recurring_master_container;
    /**
     * recycler, recyclerView, recycler_view and recyclerview are four distinct names that differ
     * only in case and underscores. A lookup has to use the exact spelling it was declared with.
     */
    public static final int recycler;
    public static final int recyclerCert;
    public static final int recyclerInner;
    public static final int recyclerView;
    public static final int recyclerView_group;
    public static final int recyclerView_lang;
    public static final int recycler_answers;
    public static final int recycler_categories;
    public static final int recycler_charts;
    public static final int recycler_courses;
    public static final int recycler_emails;
    public static final int recycler_events;
    public static final int recycler_general_comment;
    public static final int recycler_goals;
    public static final int recycler_knowledge;
    public static final int recycler_legends;
    public static final int recycler_members;
    public static final int recycler_performance_areas;
    public static final int recycler_polls;
    public static final int recycler_relative;
    public static final int recycler_reviews;
    public static final int recycler_skills;
    public static final int recycler_supplemental;
    public static final int recycler_view;
    public static final int recyclerview;
    public static final int register_button;
    public static final int register_linear;
    public static final int register_relative;
    public static final int registered;
    public static final int reject;
    public static final int reject_button;
    public static final int reject_icon = 2131233120;
    public static final int reject_relative;
    public static final int reject_text;
    /**
     * rel, relBasic and relBasicInfo run 2131233123 to 2131233125, one per line, and continue the
     * run from reject_icon at 2131233120.
     */
    public static final int rel = 2131233123;
    public static final int relBasic = 2131233124;
    public static final int relBasicInfo = 2131233125;
    public static final int relSeeAll_content;
    public static final int relSeeAll_discussions;
    public static final int relSeeAll_feeds;
    public static final int relSeeAll_poll;
    /**
     * relSysTitle, relTitle and relTitleAbout are consecutive, at 2131233130 to 2131233132.
     * relTitleRank is 2131233140, eight fields later.
     */
    public static final int relSysTitle = 2131233130;
    public static final int relTitle = 2131233131;
    public static final int relTitleAbout = 2131233132;
    public static final int relTitleCert;
    public static final int relTitleCurCert;
    public static final int relTitleEdu;
    public static final int relTitleEventCert;
    public static final int relTitleExp;
    public static final int relTitleExternalCert;
    public static final int relTitleExternalCourseCert;
    public static final int relTitleRank = 2131233140;
    public static final int relTitleUnits = 2131233141;
    /**
     * rel_ab_asc and rel_ab_desc are adjacent values, 2131233142 and 2131233143.
     * rel_date_created_asc and rel_date_created_desc are likewise adjacent, 2131233159 and
     * 2131233160.
     */
    public static final int rel_ab_asc = 2131233142;
    public static final int rel_ab_desc = 2131233143;
    public static final int rel_academy = 2131233144;
    public static final int rel_academy_friends;
    public static final int rel_academy_members;
    public static final int rel_add = 2131233147;
    public static final int rel_add_friend;
    public static final int rel_admins;
    public static final int rel_award;
    public static final int rel_badges;
    public static final int rel_camera_preview = 2131233152;
    public static final int rel_cert;
    public static final int rel_content;
    public static final int rel_courses;
    public static final int rel_credits;
    public static final int rel_cur_cert;
    public static final int rel_cust_attr;
    public static final int rel_date_created_asc = 2131233159;
    public static final int rel_date_created_desc = 2131233160;
    public static final int rel_delete;
    public static final int rel_details_header;
    public static final int rel_discussions;
    public static final int rel_download = 2131233164;
    public static final int rel_edu;
    public static final int rel_event_cert;
    public static final int rel_exp;
    public static final int rel_external_cert;
    public static final int rel_external_course_cert;
    public static final int rel_feeds;
    public static final int rel_first_row = 2131233171;
    public static final int rel_in_class;
    public static final int rel_knowledge;
    public static final int rel_knowledge_title = 2131233174;
    public static final int rel_lang = 2131233175;
    public static final int rel_live;
    public static final int rel_main;
    public static final int rel_material;
    public static final int rel_members;
    public static final int rel_message;
    public static final int rel_multi;
    public static final int rel_no_content;
    public static final int rel_no_discussions;
    public static final int rel_no_feeds;
    public static final int rel_overlay;
    public static final int rel_polls;
    public static final int rel_progress = 2131233187;
    public static final int rel_rank;
    public static final int rel_root;
    public static final int rel_search;
    public static final int rel_second = 2131233191;
    public static final int rel_short_bio;
    public static final int rel_sys_badges;
    public static final int rel_title_academy_friends = 2131233194;
    public static final int rel_title_academy_members = 2131233195;
    public static final int rel_title_credits = 2131233196;
    public static final int rel_units;
    public static final int rel_upload = 2131233198;
    public static final int rel_url_preview;
    public static final int rel_values = 2131233200;
    public static final int relative;
    public static final int relativeContainer;
    /**
     * From relativeLayout1 at 2131233203 to relative_views at 2131233228, the shown values keep to
     * exactly one per declared line. That holds even across the unassigned fields in between.
     */
    public static final int relativeLayout1 = 2131233203;
    public static final int relative_answer_title = 2131233204;
    public static final int relative_cell = 2131233205;
    public static final int relative_child = 2131233206;
    public static final int relative_child_unchecked = 2131233207;
    public static final int relative_content;
    public static final int relative_correct_answer;
    public static final int relative_correct_answer_title = 2131233210;
    public static final int relative_first;
    public static final int relative_footer;
    public static final int relative_form = 2131233213;
    public static final int relative_header;
    public static final int relative_info = 2131233215;
    public static final int relative_lectures = 2131233216;
    public static final int relative_like_image = 2131233217;
    public static final int relative_main = 2131233218;
    public static final int relative_more_lecture;
    public static final int relative_posts = 2131233220;
    public static final int relative_result_title = 2131233221;
    public static final int relative_results = 2131233222;
    public static final int relative_root;
    public static final int relative_stars = 2131233224;
    public static final int relative_textview = 2131233225;
    public static final int relative_thanks_text = 2131233226;
    public static final int relative_title = 2131233227;
    public static final int relative_views = 2131233228;
    public static final int relative_votes;
    public static final int remaining;
    public static final int remove;
    public static final int remove_admin_button;
    public static final int remove_days;
    public static final int remove_days_label = 2131233234;
    public static final int remove_member_button;
    public static final int repeat_request_every_text_view;
    public static final int repeat_request_months_text_view;
    public static final int repeat_request_switch;
    public static final int reply;
    public static final int reply_btn;
    public static final int reply_container;
    public static final int reply_icon = 2131233242;
    public static final int reply_icon_image_view;
    public static final int reply_relative;
    public static final int reply_text;
    public static final int reply_title;
    public static final int reply_user_image;
    public static final int reply_user_name;
    public static final int request_header_container;
    public static final int request_header_title_text;
    public static final int requests_container;
    public static final int requests_list;
    public static final int required;
    public static final int required_image_view;
    public static final int required_label;
    public static final int required_linear;
    public static final int required_separator_image_view;
    public static final int required_value;
    public static final int reserve_button;
    public static final int reserve_relative;
    public static final int reset_to_default;
    public static final int restart_button = 2131233262;
    public static final int restore_button;
    public static final int restore_button_title;
    public static final int result_image_view;
    public static final int result_relative_layout = 2131233266;
    public static final int result_text_view = 2131233267;
    public static final int results_text_linear_layout;
    public static final int resume_button;
    public static final int retake;
    public static final int retake_button = 2131233271;
    public static final int retake_exam;
    public static final int retake_exam_set;
    public static final int retake_lin;
    /**
     * retype_password is 2131233275, which is four fields after retake_button at 2131233271, so
     * the step of one per field still holds here.
     */
    public static final int retype_password = 2131233275;
    public static final int review_body_row;
    public static final int review_bottom_section = 2131233277;
    public static final int review_container;
    public static final int review_date_container;
    public static final int review_date_title;
    public static final int review_date_value;
    public static final int review_header_row;
    public static final int review_label;
    public static final int review_period_container;
    public static final int review_period_title;
    public static final int review_period_value;
    public static final int review_profile_container = 2131233287;
    public static final int review_profile_title;
    public static final int review_profile_title_description = 2131233289;
    public static final int review_profiles_filtering_recycler_view = 2131233290;
    public static final int review_stars_relative;
    public static final int reviewee_user_image;
    public static final int reviewee_user_name;
    public static final int reviewee_user_type = 2131233294;
    public static final int reviewer_user_image;
    public static final int reviewer_user_name;
    public static final int reviewer_user_type;
    public static final int revised_file_date;
    public static final int revised_file_download_button_container;
    public static final int revised_file_download_button_title;
    public static final int revised_file_name;
    public static final int revised_file_title;
    public static final int revoke_button;
    public static final int ribbon_fail;
    public static final int ribbon_pass;
    public static final int ribbon_text_view;
    public static final int ribbon_true_false;
    /**
     * right and right_icon are 2131233308 and 2131233310, two fields apart. rlContainer is
     * 2131233316, six fields after right_icon.
     */
    public static final int right = 2131233308;
    public static final int right_arrow;
    public static final int right_icon = 2131233310;
    public static final int right_line = 2131233311;
    public static final int right_menu;
    public static final int right_rel;
    public static final int right_relative;
    public static final int right_side;
    public static final int rlContainer = 2131233316;
    public static final int rltv_answers;
    public static final int rltv_attendance;
    public static final int rltv_avg_completion_rate = 2131233319;
    public static final int rltv_btn_answer = 2131233320;
    public static final int rltv_btn_correct_answer = 2131233321;
    public static final int rltv_by_admin;
    public static final int rltv_completed;
    public static final int rltv_compliance_percentage;
    public static final int rltv_contact_instructor;
    public static final int rltv_date;
    public static final int rltv_hour = 2131233327;
    public static final int rltv_info = 2131233328;
    public static final int rltv_overdue_rate = 2131233329;
    public static final int rltv_parent = 2131233330;
    public static final int rltv_prereq_title = 2131233331;
    public static final int rltv_prerequirisites;
    public static final int rltv_sign;
    public static final int rltv_video;
    /**
     * rlv_assignment and rlv_assignment_title are 2131233335 and 2131233337, with
     * rlv_assignment_parent declared between them.
     */
    public static final int rlv_assignment = 2131233335;
    public static final int rlv_assignment_parent;
    public static final int rlv_assignment_title = 2131233337;
    public static final int rlv_assignment_title_container;
    public static final int rlv_comment;
    public static final int rlv_description_parent;
    public static final int rlv_evaluation;
    public static final int rlv_evaluation_parent = 2131233342;
    public static final int rlv_evaluation_title;
    public static final int rlv_instruction;
    public static final int rlv_instruction_title = 2131233345;
    public static final int rlv_open_question;
    public static final int rlv_parent_performance;
    public static final int rlv_parent_performance_score;
    public static final int rlv_performance;
    public static final int rlv_performance_score = 2131233350;
    public static final int rlv_revised;
    public static final int rlv_revised_title;
    public static final int rlv_sign;
    public static final int rlv_sign_buttons;
    public static final int root;
    /**
     * root_coordinator_layout and root_layout are adjacent, at 2131233356 and 2131233357. root,
     * root_view and root_relative_layout are still separate constants.
     */
    public static final int root_coordinator_layout = 2131233356;
    public static final int root_layout = 2131233357;
    public static final int root_linear;
    public static final int root_lists;
    public static final int root_recycleview;
    public static final int root_relative_layout;
    public static final int root_scroll_view;
    public static final int root_settings;
    public static final int root_view;
    public static final int row_bottom_divider = 2131233365;
    public static final int row_divider;
    /**
     * row_divider1 is 2131233367, two fields after row_bottom_divider at 2131233365.
     */
    public static final int row_divider1 = 2131233367;
    public static final int row_divider_bottom;
    public static final int row_root;
    public static final int rule_users_layout = 2131233370;
    public static final int rules_container_frame_layout;
    public static final int rules_empty_state_text_view = 2131233372;
    public static final int rules_recycler_view;
    public static final int rv_academy_friends;
    public static final int rv_academy_members;
    public static final int rv_credits;
    /**
     * saturday is 2131233377. That is seven fields after rules_empty_state_text_view at
     * 2131233372, so the one-per-field step continues.
     */
    public static final int saturday = 2131233377;
    public static final int save;
    public static final int save_button;
    public static final int save_button_container;
    public static final int save_header;
    public static final int save_icon;
    /**
     * save_image_matrix, save_non_transition_alpha and save_scale_type are 2131233383, 2131233385
     * and 2131233386. save_name sits in the gap at the expected slot.
     */
    public static final int save_image_matrix = 2131233383;
    public static final int save_name;
    public static final int save_non_transition_alpha = 2131233385;
    public static final int save_scale_type = 2131233386;
    public static final int scheduler;
    public static final int scheduler_controls = 2131233388;
    public static final int scheduler_label;
    public static final int score;
    public static final int score_bar;
    public static final int score_button;
    public static final int score_linear_layout = 2131233393;
    public static final int score_relative;
    public static final int score_section;
    public static final int score_summary = 2131233396;
    public static final int score_text;
    public static final int score_title;
    public static final int score_value;
    public static final int score_value_text_view;
    public static final int scorm_exam_relative;
    public static final int scorm_icon;
    public static final int scorm_status;
    /**
     * screen through scroll_relative run from 2131233404 to 2131233411 in declaration order.
     * scrollIndicatorDown comes before scrollIndicatorUp.
     */
    public static final int screen = 2131233404;
    public static final int scroll = 2131233405;
    public static final int scrollIndicatorDown = 2131233406;
    public static final int scrollIndicatorUp = 2131233407;
    /**
     * scrollView, scroll_view and scrollview are three distinct constants that differ only in case
     * and underscores.
     */
    public static final int scrollView;
    public static final int scroll_child = 2131233409;
    public static final int scroll_info = 2131233410;
    public static final int scroll_relative = 2131233411;
    public static final int scroll_root;
    public static final int scroll_terms;
    public static final int scroll_view;
    public static final int scrollable = 2131233415;
    public static final int scrollview;
    public static final int search;
    /**
     * The search fields from search_badge to search_voice_btn take values from 2131233418 to
     * 2131233432, one per line. The only fields without an initializer here are search_button,
     * search_categories and search_toggle.
     */
    public static final int search_badge = 2131233418;
    public static final int search_bar = 2131233419;
    public static final int search_button;
    public static final int search_categories;
    public static final int search_close_btn = 2131233422;
    public static final int search_container = 2131233423;
    public static final int search_edit_frame = 2131233424;
    public static final int search_go_btn = 2131233425;
    public static final int search_icon = 2131233426;
    public static final int search_mag_icon = 2131233427;
    public static final int search_plate = 2131233428;
    public static final int search_relative = 2131233429;
    public static final int search_src_text = 2131233430;
    public static final int search_toggle;
    public static final int search_voice_btn = 2131233432;
    public static final int seat_icon;
    public static final int seats;
    public static final int seats_available_text_view;
    public static final int second = 2131233436;
    /**
     * second is 2131233436 and second_row is 2131233442, six fields apart, matching the five
     * fields declared between them.
     */
    public static final int second_action;
    public static final int second_answer;
    public static final int second_question_dropdown;
    public static final int second_question_label;
    public static final int second_question_title;
    public static final int second_row = 2131233442;
    public static final int second_row_linear_layout;
    public static final int secondary_frame;
    public static final int section_actions;
    /**
     * section_attempt_date, section_attempt_score and section_change_due_date are consecutive, at
     * 2131233446 to 2131233448. section_recycler_view at 2131233463 is fifteen fields after
     * section_change_due_date.
     */
    public static final int section_attempt_date = 2131233446;
    public static final int section_attempt_score = 2131233447;
    public static final int section_change_due_date = 2131233448;
    public static final int section_comment;
    public static final int section_completed;
    public static final int section_completion_info;
    public static final int section_download_revised_file;
    public static final int section_download_uploaded_file;
    public static final int section_force_unassign;
    public static final int section_general_comment;
    public static final int section_general_comment_empty_state;
    public static final int section_goals;
    public static final int section_goals_empty_state;
    public static final int section_header;
    public static final int section_info;
    public static final int section_performance_areas;
    public static final int section_performance_areas_empty_state;
    public static final int section_recycler_view = 2131233463;
    public static final int section_retake_course;
    public static final int section_retake_curriculum;
    public static final int section_skills;
    public static final int section_skills_empty_state;
    public static final int section_text_view = 2131233468;
    public static final int section_title_attempt_date;
    public static final int section_title_attempt_score;
    public static final int section_unlock_course;
    public static final int seekBar;
    public static final int seekBar_audio_player;
    public static final int seekbar_layout;
    public static final int select_date_container;
    /**
     * select_dialog_listview is 2131233476. selected is 2131233479, three fields later, after
     * select_job__container and select_job_view.
     */
    public static final int select_dialog_listview = 2131233476;
    /**
     * select_job__container has a double underscore in its name. Any lookup must use the name
     * exactly as declared here.
     */
    public static final int select_job__container;
    public static final int select_job_view;
    public static final int selected = 2131233479;
    public static final int selection_linear = 2131233480;
    public static final int send;
    public static final int send_announcement_container;
    public static final int send_announcement_icon = 2131233483;
    public static final int send_announcement_text;
    public static final int send_button;
    public static final int separator;
    public static final int separator1;
    public static final int separator2;
    public static final int separator3 = 2131233489;
    public static final int setting_title;
    public static final int settings;
    /**
     * settings1 through settings6 are 2131233492 to 2131233497, one per line. settings on its own
     * is a separate field with no initializer.
     */
    public static final int settings1 = 2131233492;
    public static final int settings2 = 2131233493;
    public static final int settings3 = 2131233494;
    public static final int settings4 = 2131233495;
    public static final int settings5 = 2131233496;
    public static final int settings6 = 2131233497;
    public static final int settings_bubble;
    public static final int settings_icon;
    /**
     * settings_mandatory is 2131233500. That follows settings6 at 2131233497, with settings_bubble
     * and settings_icon in between.
     */
    public static final int settings_mandatory = 2131233500;
    public static final int settings_recycle_view;
    public static final int settings_relative;
    public static final int settings_scheduler = 2131233503;
    public static final int settings_summary = 2131233504;
    public static final int settings_text_view;
    public static final int shadow;
    public static final int shadow2;
    public static final int shadow_image_view;
    public static final int share;
    public static final int share_icon;
    public static final int share_info_text_view;
    public static final int share_it;
    public static final int share_name;
    public static final int shirt_click_here;
    public static final int shirt_image;
    public static final int shirt_message;
    /**
     * shortcut is 2131233517, but the next field, sign_in_layout, is 2131233522. The one-per-field
     * step does not hold across this pair, so ids cannot be inferred from position alone here.
     */
    public static final int shortcut = 2131233517;
    public static final int side_content_frame;
    /**
     * sign_in_layout through single run from 2131233522 to 2131233528, one per line with no gaps.
     */
    public static final int sign_in_layout = 2131233522;
    public static final int sign_in_title = 2131233523;
    public static final int signup_button = 2131233524;
    public static final int signup_circle_frame = 2131233525;
    public static final int signup_relative = 2131233526;
    public static final int signup_text = 2131233527;
    public static final int single = 2131233528;
    public static final int size;
    public static final int skill_assessment_history_text;
    public static final int skill_assessment_on_time_percentage;
    public static final int skill_delayed_text_view;
    /**
     * skill_details_relative_layout and skill_due_image_view are adjacent, at 2131233533 and
     * 2131233534. skill_img_image_view is 2131233536, two fields later.
     */
    public static final int skill_details_relative_layout = 2131233533;
    public static final int skill_due_image_view = 2131233534;
    public static final int skill_due_text_view;
    public static final int skill_img_image_view = 2131233536;
    public static final int skill_name_text_view;
    public static final int skill_progress_bar;
    public static final int skill_progress_text_view;
    /**
     * skills__bg_progress_bar has a double underscore in its name. Any lookup must use the name
     * exactly as declared here.
     */
    public static final int skills__bg_progress_bar;
    public static final int skills_body_relative_layout;
    /**
     * skills_container is 2131233542 and skills_percent_container is 2131233545. The two fields
     * declared between them fill the gap.
     */
    public static final int skills_container = 2131233542;
    public static final int skills_label_text_view;
    public static final int skills_on_time_text_view;
    public static final int skills_percent_container = 2131233545;
    public static final int skills_progress;

    /*
     * Holds int identifiers for views, one field per name. Each value must stay distinct from every
     * other, since a lookup by one id must never match a second field. The assigned values rise in
     * declaration order, and some names differ only by letter case or spelling, so pick the field by
     * its exact name.
     */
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

    // This section holds the tv_ and tx_ through vignettes and zxing ids. The static block at the end of the class
    // assigns the fields that have no value here.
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

    /**
     * These fields are blank finals set in the static block below rather than at the declaration.
     * That makes them not compile-time constants. Other classes read the values when this class
     * initializes instead of copying them in, and they cannot be used as switch case labels or
     * annotation values.
     */
    static {
        // Each field must be assigned exactly once here. A missing assignment or a second one
        // stops compilation. Assignments run in source order, but no value depends on another, so
        // the order only keeps the listing readable.
        above_play = 2131230762;
        // The values rise in the same order as the names but are not consecutive. For example,
        // above_play is 2131230762 and academies is 2131230764, so no code should compute one id
        // from another by adding an offset.
        academies = 2131230764;
        academy_image = 2131230767;
        academy_image_view = 2131230768;
        academy_info_container = 2131230769;
        academy_name = 2131230770;
        academy_name_rank_text_view = 2131230771;
        academy_name_text_view = 2131230772;
        academy_rank_text_view = 2131230773;
        // Ids are looked up by exact value. Two fields that map to the same layout element must
        // keep identical numbers, and distinct elements must never share one.
        accept = 2131230775;
        accept_frame_layout = 2131230776;
        accepted_requests_container_frame_layout = 2131230777;
        accepted_requests_recycler_view = 2131230778;
        accepted_requests_text_view = 2131230779;
        action = 2131230813;
        action_button_mark_as_completed = 2131230822;
        action_button_oblige_to_retake = 2131230823;
        action_button_save = 2131230824;
        action_button_save_comment = 2131230825;
        action_button_save_due_date = 2131230826;
        action_button_unassign = 2131230827;
        action_button_unlock_course = 2131230828;
        action_container = 2131230829;
        action_text = 2131230839;
        action_text_view = 2131230840;
        action_title_unassign_and_exclude = 2131230841;
        action_title_unlock_course_message = 2131230842;
        actions_container = 2131230844;
        actions_dummy = 2131230845;
        actions_image_view = 2131230846;
        actions_section_title_change_completion_info = 2131230847;
        actions_section_title_change_due_date = 2131230848;
        actions_section_title_comment = 2131230849;
        actions_section_title_complete_course = 2131230850;
        actions_section_title_complete_curriculum = 2131230851;
        actions_section_title_retake_course = 2131230852;
        actions_section_title_retake_curriculum = 2131230853;
        actions_section_title_unassign = 2131230854;
        actions_section_title_unlock_course = 2131230855;
        actions_title_completion_date = 2131230856;
        actions_title_completion_id = 2131230857;
        actions_title_completion_time = 2131230858;
        actions_title_curriculum_and_courses = 2131230859;
        actions_title_new_due_date = 2131230860;
        actions_title_only_curriculum = 2131230861;
        activities_container_frame_layout = 2131230862;
        activities_container_icon_image_view = 2131230863;
        activities_container_title_text_view = 2131230864;
        activities_recycler = 2131230866;
        activities_recycler_view = 2131230867;
        activities_scroll_view = 2131230868;
        activity_discussion_board_container = 2131230871;
        activity_main_swipe_refresh_layout = 2131230873;
        activity_parts_recycler_view = 2131230875;
        activity_title_text_view = 2131230877;
        add_admin_button = 2131230879;
        add_attachments = 2131230881;
        add_attachments_button = 2131230882;
        add_button = 2131230883;
        add_category_image_view = 2131230884;
        add_credits_button = 2131230885;
        add_days = 2131230886;
        add_language = 2131230890;
        address = 2131230892;
        address_layout = 2131230893;
        address_title = 2131230894;
        admin_container = 2131230897;
        agenda_title = 2131230899;
        album_title = 2131230900;
        all = 2131230902;
        all_profiles_parent_linear_layout = 2131230904;
        all_time_button = 2131230906;
        all_time_title_text_view = 2131230907;
        announcement_controls = 2131230910;
        answer = 2131230915;
        answer_radio_button = 2131230916;
        answer_text = 2131230918;
        answer_title = 2131230919;
        answers_relative_layout = 2131230920;
        apply_button = 2131230921;
        approve_button = 2131230922;
        approve_relative = 2131230924;
        approve_text = 2131230925;
        archive = 2131230926;
        archived_layout = 2131230927;
        arrow = 2131230928;
        arrow_certificates_next = 2131230929;
        arrow_container = 2131230931;
        arrow_down = 2131230932;
        arrow_down1 = 2131230933;
        arrow_image_view = 2131230935;
        arrow_up = 2131230936;
        arrow_up1 = 2131230937;
        ascending_button = 2131230938;
        assesment_value = 2131230939;
        assess_container = 2131230940;
        assess_type_container = 2131230941;
        assess_type_spinner = 2131230942;
        assess_via_text = 2131230943;
        assessment_date_text = 2131230944;
        assessment_delay_label_text_view = 2131230945;
        assessment_delay_value_text_view = 2131230946;
        assessment_list = 2131230947;
        assessment_progress_label_text_view = 2131230948;
        assessment_progress_value_text_view = 2131230949;
        assign_container = 2131230951;
        assign_icon = 2131230952;
        assign_text = 2131230953;
        atendance_value = 2131230955;
        attachments_button = 2131230956;
        attachments_container = 2131230957;
        attachments_recycler = 2131230958;
        attachments_recycler_view = 2131230959;
        attemps = 2131230961;
        attempt_arrow_icon = 2131230965;
        attempt_date = 2131230967;
        attempt_points_title = 2131230969;
        attempt_points_value = 2131230970;
        attempt_score_value = 2131230972;
        attempt_status_title = 2131230974;
        attempt_status_value = 2131230975;
        attendees_text_view = 2131230977;
        audio_icon = 2131230978;
        audio_title = 2131230979;
        automated_assessment_percent_title_text_view = 2131230982;
        automated_assessment_skills_recycler_view = 2131230983;
        automated_assessment_title_text_view = 2131230984;
        automated_text_view = 2131230985;
        average_job_score_value = 2131230987;
        average_score_name_text_view = 2131230988;
        average_score_percent_text_view = 2131230989;
        average_skill_assessment_container = 2131230990;
        average_skill_assessment_percentage = 2131230991;
        average_skill_score_value = 2131230992;
        average_text_view = 2131230993;
        average_training_completion_percentage = 2131230995;
        avg_completion_rate = 2131230996;
        avg_completion_relative_layout = 2131230997;
        // All values stay below the int maximum of 2147483647. The largest here, 2131234675,
        // leaves plenty of room, so no value wraps negative.
        avg_members_card_view = 2131231001;
        avg_members_image_view = 2131231002;
        avg_members_parent_relative_layout = 2131231004;
        avg_on_boarding_time_card_view = 2131231006;
        avg_on_boarding_time_image_view = 2131231007;
        avg_on_boarding_time_label_text_view = 2131231008;
        avg_on_boarding_time_parent_relative_layout = 2131231009;
        avg_on_boarding_time_values_day_text_view = 2131231010;
        avg_on_boarding_time_values_parent_relative_layout = 2131231011;
        avg_on_boarding_time_values_week_text_view = 2131231012;
        avg_score_label_text_view = 2131231013;
        avg_score_value_text_view = 2131231015;
        award_budge_button = 2131231018;
        award_counter_text_view = 2131231020;
        back30 = 2131231023;
        back_button = 2131231024;
        background = 2131231026;
        backward = 2131231027;
        badge_description = 2131231028;
        badge_image = 2131231029;
        badge_image_label_text_view = 2131231030;
        badge_image_notes_text_view = 2131231031;
        badge_image_view = 2131231032;
        badge_list = 2131231033;
        badge_title = 2131231034;
        badge_upload_button_container = 2131231035;
        badges_category_recycler = 2131231037;
        badges_container = 2131231038;
        badges_name = 2131231039;
        badges_recycler = 2131231040;
        best_attempt_column = 2131231048;
        best_attempt_date = 2131231049;
        best_attempt_label = 2131231050;
        best_attempt_title = 2131231052;
        best_job_name = 2131231053;
        best_job_title = 2131231054;
        best_leaderboard_container = 2131231055;
        best_leaderboard_title_text_view = 2131231056;
        best_no_score = 2131231057;
        best_passed_icon = 2131231058;
        best_percent_score = 2131231059;
        best_points_label_text_view = 2131231060;
        best_points_label_to_leaderboard_text_view = 2131231061;
        best_points_value_text_view = 2131231062;
        best_points_value_to_leaderboard_text_view = 2131231063;
        best_rank_label_text_view = 2131231064;
        best_rank_post_value_text_view = 2131231065;
        best_rank_value_text_view = 2131231066;
        best_score_title = 2131231068;
        best_skill_name = 2131231069;
        best_skill_title = 2131231070;
        block_title = 2131231071;
        blocker = 2131231072;
        blocks_recycler = 2131231074;
        blue_line_view = 2131231080;
        body = 2131231082;
        body_linear_layout = 2131231084;
        body_settings = 2131231085;
        bottom_bar = 2131231089;
        bottom_black = 2131231090;
        bottom_button_linear = 2131231092;
        bottom_container = 2131231096;
        bottom_container_linear_layout = 2131231097;
        bottom_container_relative_layout = 2131231098;
        bottom_green = 2131231105;
        bottom_grey = 2131231106;
        bottom_relative = 2131231114;
        bottom_save_container = 2131231115;
        bottom_view = 2131231116;
        bt_follow_path = 2131231125;
        bt_play = 2131231126;
        bt_preview_path = 2131231127;
        btnView1 = 2131231129;
        btnView2 = 2131231130;
        btnView3 = 2131231131;
        btnView5 = 2131231132;
        btnView6 = 2131231133;
        btnView7 = 2131231134;
        btnView8 = 2131231135;
        btnViewEvent = 2131231136;
        btnViewUnits = 2131231137;
        btn_add = 2131231138;
        btn_add_task = 2131231139;
        btn_answer = 2131231140;
        btn_answer_label = 2131231141;
        btn_correct_answer = 2131231142;
        btn_correct_answer_label = 2131231143;
        btn_delete = 2131231144;
        btn_done = 2131231145;
        btn_download = 2131231146;
        btn_download_ins = 2131231147;
        btn_edit = 2131231148;
        btn_invite = 2131231149;
        btn_join = 2131231150;
        btn_more_friends = 2131231151;
        btn_more_members = 2131231152;
        btn_more_system_badges = 2131231153;
        btn_new_annoucement = 2131231154;
        btn_new_course = 2131231155;
        btn_new_lecture = 2131231156;
        btn_new_message = 2131231157;
        btn_new_post = 2131231158;
        btn_post = 2131231159;
        btn_save = 2131231160;
        btn_save_course = 2131231161;
        btn_save_external = 2131231162;
        btn_save_lectures = 2131231163;
        btn_start = 2131231164;
        btn_submit = 2131231165;
        btn_view_more_bio = 2131231167;
        btn_view_more_edu = 2131231170;
        btn_view_more_exp = 2131231172;
        btn_view_more_units = 2131231175;
        bubble = 2131231176;
        bundle_title = 2131231179;
        button = 2131231180;
        button_audio_player = 2131231182;
        button_award_badge = 2131231183;
        button_container = 2131231184;
        button_delete_date = 2131231186;
        button_delete_due_date = 2131231187;
        button_delete_expiration_date = 2131231188;
        button_delete_publish_date = 2131231189;
        button_down = 2131231190;
        button_icon = 2131231192;
        button_next_question = 2131231193;
        button_play_pause_audio_player = 2131231194;
        button_previous_question = 2131231195;
        button_release = 2131231196;
        button_revoke_badge = 2131231197;
        button_save = 2131231198;
        button_up = 2131231199;
        button_value = 2131231200;
        buttons_container = 2131231202;
        buttons_deleted = 2131231203;
        buttons_layout = 2131231204;
        buttons_linear = 2131231205;
        buttons_pending = 2131231206;
        buttons_separator1 = 2131231208;
        buttons_separator2 = 2131231209;
        calendarView1 = 2131231210;
        calendar_button = 2131231211;
        calendar_button_title = 2131231212;
        calendar_icon = 2131231213;
        cancel = 2131231215;
        cancel_button = 2131231217;
        captions_selector = 2131231219;
        card_main_container = 2131231220;
        card_score = 2131231222;
        card_title_user_name = 2131231224;
        card_title_user_type = 2131231225;
        card_view = 2131231226;
        career_name = 2131231227;
        career_progress_progress_bar = 2131231228;
        career_progress_text_view = 2131231229;
        careers_root = 2131231232;
        categories_container = 2131231233;
        categories_empty_state = 2131231234;
        categories_filter = 2131231235;
        categories_spinner = 2131231238;
        categories_title = 2131231239;
        category = 2131231240;
        category_arrow = 2131231241;
        category_container = 2131231242;
        category_icon = 2131231243;
        category_name = 2131231244;
        category_title = 2131231246;
        category_tv = 2131231247;
        category_value = 2131231248;
        centre_title_container = 2131231255;
        centre_title_down_text_view = 2131231256;
        centre_title_up_text_view = 2131231257;
        cert_recycler_view = 2131231258;
        certification_image = 2131231262;
        certs_large_icon = 2131231263;
        change_above_unit = 2131231265;
        change_evaluation_progressbar = 2131231266;
        change_job = 2131231267;
        change_progressbar = 2131231268;
        change_text_view = 2131231269;
        change_unit = 2131231270;
        chart = 2131231271;
        check = 2131231272;
        check_box = 2131231273;
        check_box_exclude = 2131231274;
        check_image_view = 2131231275;
        check_personal = 2131231277;
        check_relative = 2131231278;
        checkbox_delete_files = 2131231280;
        checked_image = 2131231282;
        child_answer_text_checked = 2131231283;
        child_answer_text_unchecked = 2131231284;
        child_letter = 2131231285;
        child_letter_unchecked = 2131231286;
        child_recycler_view = 2131231287;
        choose_above_unit_title = 2131231289;
        choose_image_title = 2131231290;
        choose_job_title = 2131231291;
        choose_photo_button = 2131231292;
        choose_supplemental_layout = 2131231293;
        choose_type_title = 2131231294;
        choose_unit_title = 2131231295;
        chronometer = 2131231296;
        clear_button = 2131231298;
        clear_history_text_view = 2131231299;
        clock_image = 2131231303;
        clock_image_view = 2131231304;
        close = 2131231305;
        close_button = 2131231306;
        close_image_view = 2131231307;
        code = 2131231308;
        color_indicator = 2131231310;
        color_line = 2131231311;
        comment = 2131231319;
        comment_button = 2131231320;
        comment_date = 2131231321;
        comment_frame_layout = 2131231323;
        comment_icon = 2131231324;
        comment_label = 2131231325;
        comment_layout = 2131231326;
        comment_name = 2131231327;
        comment_relative = 2131231328;
        comment_section = 2131231329;
        comment_text = 2131231330;
        comment_value = 2131231331;
        comments = 2131231332;
        comments_line1 = 2131231334;
        comments_list = 2131231335;
        comments_title = 2131231337;
        company_logo = 2131231338;
        complete_radio_buttons_group = 2131231341;
        complete_text_view = 2131231342;
        completed = 2131231343;
        completed_icon = 2131231344;
        completion = 2131231347;
        completion_date_asc = 2131231348;
        completion_date_desc = 2131231349;
        completion_rate = 2131231350;
        completion_time = 2131231351;
        completion_time_layout = 2131231352;
        completions = 2131231353;
        compliance_basic_root = 2131231355;
        compliance_courses_root = 2131231358;
        compliance_member_root = 2131231362;
        compliance_parent = 2131231363;
        congrats_image = 2131231364;
        contact = 2131231365;
        contact_instructor = 2131231366;
        container = 2131231367;
        container_actions = 2131231368;
        container_approve_reject_review = 2131231369;
        container_bottom_reply = 2131231370;
        container_btn_submit = 2131231371;
        container_certification_type = 2131231372;
        container_completed_by = 2131231373;
        container_completion_date = 2131231374;
        container_description = 2131231375;
        container_due_date = 2131231376;
        container_enrollment_date = 2131231377;
        container_expiration_actions = 2131231378;
        container_expiration_date = 2131231379;
        container_feedback = 2131231380;
        container_feedback_scroll = 2131231381;
        container_info = 2131231382;
        container_last_retake_date = 2131231383;
        container_past_progress = 2131231384;
        container_past_time_spent = 2131231385;
        container_reassignment = 2131231386;
        container_release_review = 2131231387;
        container_stars = 2131231389;
        container_time_spent = 2131231391;
        container_total_completions = 2131231392;
        content_container = 2131231395;
        content_content = 2131231396;
        content_frame = 2131231397;
        content_frame_categories = 2131231398;
        content_frame_second = 2131231399;
        contributors_toggle_button = 2131231403;
        coordinator = 2131231405;
        copy_address = 2131231407;
        copy_category = 2131231408;
        copy_category_icon = 2131231409;
        copy_category_name = 2131231410;
        corners = 2131231411;
        correct_answer = 2131231412;
        count_green = 2131231413;
        counter_text_view = 2131231414;
        course = 2131231416;
        course_compliance_label = 2131231418;
        course_container = 2131231419;
        course_description = 2131231420;
        course_description_text_view = 2131231421;
        course_id = 2131231426;
        course_image = 2131231427;
        course_image_view = 2131231428;
        course_instructor = 2131231429;
        course_item_layout = 2131231430;
        course_lock_icon = 2131231431;
        course_name = 2131231432;
        course_pic = 2131231433;
        course_picture = 2131231435;
        course_progress = 2131231437;
        course_progress_bar = 2131231438;
        course_section_layout = 2131231440;
        course_title = 2131231441;
        course_title_text_view = 2131231442;
        courses = 2131231443;
        courses_container = 2131231444;
        courses_root = 2131231448;
        cover_image_view = 2131231450;
        cover_progress_bar = 2131231451;
        create_group = 2131231452;
        create_post = 2131231453;
        created_by_admin = 2131231454;
        created_text = 2131231455;
        creator = 2131231456;
        creator_text = 2131231457;
        credits_layout = 2131231462;
        cur_cert_recycler_view = 2131231463;
        current_job_container = 2131231464;
        current_job_container_frame_layout = 2131231465;
        current_job_subtitle_text_view = 2131231466;
        current_job_title_text_view = 2131231467;
        current_period_button = 2131231468;
        current_status = 2131231469;
        current_unit_container = 2131231470;
        current_unit_subtitle_text_view = 2131231471;
        current_unit_title_text_view = 2131231472;
        current_user_container = 2131231473;
        curricula = 2131231474;
        curricula_root = 2131231478;
        curriculum = 2131231479;
        curriculum_image = 2131231482;
        curriculum_name = 2131231483;
        curriculum_picture = 2131231484;
        curriculum_section_layout = 2131231487;
        custom_field_title = 2131231491;
        custom_field_value = 2131231492;
        custom_fields_row = 2131231493;
        custom_message_container = 2131231494;
        custom_rating_value = 2131231495;
        cycle_container = 2131231496;
        cycle_text_view_title = 2131231497;
        cycle_text_view_value = 2131231498;
        cycle_title = 2131231499;
        cycle_value = 2131231500;
        date = 2131231503;
        date_container = 2131231505;
        date_label = 2131231510;
        date_text = 2131231513;
        date_text_view = 2131231514;
        date_value = 2131231515;
        days = 2131231516;
        days_input = 2131231517;
        decline_frame_layout = 2131231518;
        decor = 2131231519;
        delete = 2131231525;
        delete_button = 2131231526;
        delete_button_title = 2131231527;
        delete_comment = 2131231528;
        delete_course_button = 2131231529;
        delete_file_button = 2131231530;
        delete_files_label = 2131231531;
        delete_frame_layout = 2131231532;
        delete_goal = 2131231533;
        delete_goal_name = 2131231535;
        delete_group = 2131231536;
        delete_group_name = 2131231538;
        delete_icon = 2131231539;
        delete_link_button = 2131231540;
        delete_name = 2131231541;
        delete_photo_button = 2131231542;
        delete_rating = 2131231543;
        delete_relative = 2131231544;
        delete_reply = 2131231545;
        delete_review = 2131231546;
        delete_text = 2131231547;
        delete_upload_button = 2131231548;
        descending_button = 2131231549;
        description = 2131231550;
        description_container = 2131231551;
        description_edit_text = 2131231552;
        description_et = 2131231553;
        description_icon = 2131231554;
        description_label_text_view = 2131231555;
        description_name = 2131231557;
        description_row = 2131231558;
        description_text_view = 2131231559;
        description_title = 2131231560;
        description_tv = 2131231561;
        details = 2131231568;
        details_arrow = 2131231569;
        details_container = 2131231570;
        details_item_usage = 2131231572;
        details_item_usage_separator = 2131231573;
        details_linear = 2131231574;
        details_list = 2131231575;
        details_relative = 2131231576;
        details_text_view = 2131231577;
        detais_linear_layout = 2131231578;
        disable_archived_layout = 2131231583;
        disabled_message = 2131231584;
        disabled_overlay = 2131231585;
        discussions = 2131231586;
        discussions_container = 2131231587;
        discussions_content = 2131231588;
        discussions_visible = 2131231589;
        divider = 2131231591;
        divider_corrent = 2131231597;
        divider_event = 2131231602;
        divider_exams = 2131231605;
        divider_jt = 2131231610;
        divider_lectures = 2131231613;
        divider_middle = 2131231615;
        divider_poll = 2131231616;
        divider_start = 2131231618;
        divider_view = 2131231619;
        divider_vignette = 2131231620;
        double_tap_backward = 2131231624;
        double_tap_forward = 2131231625;
        down_arrow = 2131231627;
        download = 2131231628;
        download_button = 2131231629;
        download_document_lectures = 2131231630;
        download_document_lectures_text = 2131231632;
        download_ical = 2131231633;
        download_icon = 2131231634;
        download_image_view = 2131231635;
        download_name = 2131231636;
        download_percent_text_view = 2131231637;
        downloading = 2131231639;
        drag_button = 2131231640;
        drawer_layout = 2131231642;
        drop_downs_recycler_view = 2131231643;
        drop_out_container = 2131231645;
        drop_out_text = 2131231647;
        dropdown = 2131231648;
        dropdown_frame = 2131231649;
        dropdown_job_title = 2131231651;
        dropdown_layout = 2131231652;
        dropdown_title = 2131231653;
        due_date = 2131231654;
        due_date_asc = 2131231655;
        due_date_container = 2131231656;
        due_date_desc = 2131231657;
        due_date_image = 2131231658;
        due_date_image_view = 2131231659;
        due_date_parent = 2131231660;
        due_date_text_view = 2131231661;
        due_date_title = 2131231662;
        due_date_value = 2131231664;
        due_text_view = 2131231667;
        duration = 2131231668;
        duration_audio_player = 2131231669;
        duration_lecture = 2131231670;
        duration_row = 2131231671;
        duration_title = 2131231672;
        edit = 2131231677;
        edit_badge = 2131231678;
        edit_badge_name = 2131231680;
        edit_basic_info = 2131231681;
        edit_button = 2131231682;
        edit_button_title = 2131231683;
        edit_country_layout = 2131231687;
        edit_course = 2131231688;
        edit_course_name = 2131231690;
        edit_cover = 2131231691;
        edit_cover_name = 2131231693;
        edit_custom_attributs = 2131231694;
        edit_description = 2131231699;
        edit_expiration_date = 2131231700;
        edit_expiration_date_error = 2131231701;
        edit_group = 2131231702;
        edit_group_name = 2131231704;
        edit_icon = 2131231705;
        edit_image = 2131231706;
        edit_image_button = 2131231707;
        edit_languages = 2131231708;
        edit_lecture = 2131231709;
        edit_lecture_name = 2131231711;
        edit_loader_layout = 2131231713;
        edit_logo = 2131231714;
        edit_logo_name = 2131231716;
        edit_name = 2131231717;
        edit_name_layout = 2131231718;
        edit_photo = 2131231719;
        edit_photo_name = 2131231721;
        edit_profile = 2131231722;
        edit_publish_date = 2131231723;
        edit_publish_date_footer = 2131231724;
        edit_reply = 2131231726;
        edit_short_bio = 2131231727;
        edit_surname_layout = 2131231728;
        edit_text = 2131231729;
        edit_text_comment = 2131231730;
        edit_text_number = 2131231731;
        edit_text_points_get = 2131231732;
        edit_text_task_time = 2131231733;
        edit_title = 2131231737;
        edu_recycler_view = 2131231738;
        elapsed_time = 2131231739;
        elapsed_time_audio_player = 2131231740;
        email = 2131231742;
        email_visible_switch = 2131231744;
        employee_container = 2131231745;
        employee_image_view = 2131231746;
        employee_name_text_view = 2131231747;
        employees = 2131231748;
        employees_numb_container = 2131231749;
        employees_type_recycler_view = 2131231751;
        empty = 2131231753;
        empty_state = 2131231754;
        empty_state_button = 2131231755;
        empty_state_container = 2131231757;
        empty_state_cycle_text_view = 2131231758;
        empty_state_image_view = 2131231759;
        empty_state_text = 2131231760;
        empty_state_text_view = 2131231761;
        empty_suggestions_text_view = 2131231762;
        end_frame = 2131231765;
        enroll_bar = 2131231769;
        enroll_btn = 2131231770;
        enroll_button = 2131231771;
        enroll_date_asc = 2131231772;
        enroll_date_desc = 2131231773;
        equivalents_text_view = 2131231782;
        et_add_change_licence_link = 2131231785;
        et_add_comment = 2131231786;
        et_add_description = 2131231787;
        et_add_external_id = 2131231788;
        et_add_months_expire_certification = 2131231789;
        et_add_title = 2131231790;
        et_add_tv_open_question = 2131231791;
        et_add_url = 2131231792;
        et_answer = 2131231793;
        et_company = 2131231794;
        et_days = 2131231795;
        et_desc = 2131231796;
        et_input = 2131231797;
        et_job_title = 2131231798;
        et_message = 2131231799;
        et_name = 2131231800;
        et_name_edu = 2131231801;
        et_score_performance = 2131231802;
        et_short_bio = 2131231803;
        et_subject = 2131231804;
        et_surname = 2131231805;
        et_type_of_degree = 2131231806;
        event_cert_recycler_view = 2131231807;
        event_description = 2131231808;
        event_image = 2131231812;
        event_main = 2131231813;
        event_pager = 2131231814;
        event_pic = 2131231815;
        event_picture = 2131231816;
        event_recycler = 2131231817;
        event_title = 2131231818;
        events = 2131231819;
        events_picture = 2131231823;
        events_root = 2131231825;
        exam_attempt_container = 2131231826;
        exam_content_frame = 2131231827;
        exam_description = 2131231828;
        exam_icon = 2131231829;
        exam_status = 2131231830;
        exams = 2131231831;
        exams_main = 2131231835;
        exams_picture = 2131231836;
        exams_recycler = 2131231838;
        exams_root = 2131231839;
        excel = 2131231840;
        exp_recycler_view = 2131231842;
        expand_container = 2131231844;
        expand_image_view = 2131231845;
        expandable_list = 2131231846;
        expiration_date = 2131231848;
        expiration_date_asc = 2131231849;
        expiration_date_desc = 2131231851;
        expiration_date_name = 2131231853;
        expired = 2131231854;
        expired_text_view = 2131231855;
        extension = 2131231856;
        external_cert_recycler_view = 2131231857;
        external_course_cert_recycler_view = 2131231858;
        external_members = 2131231859;
        fab = 2131231860;
        failed_image_view = 2131231866;
        false_button = 2131231867;
        favorite = 2131231868;
        favorite_icon = 2131231869;
        favorite_name = 2131231870;
        favorite_relative = 2131231871;
        feedback = 2131231872;
        feedback_icon = 2131231873;
        feeds_container = 2131231875;
        feeds_content = 2131231876;
        fetch = 2131231877;
        file_description = 2131231878;
        file_name_text_view = 2131231880;
        file_title = 2131231881;
        file_type_image_view = 2131231882;
        files_container = 2131231883;
        filter_container = 2131231889;
        filter_sort_container = 2131231890;
        filter_text_view = 2131231891;
        filter_toggle = 2131231892;
        filtering_recycler_view = 2131231893;
        filters_recycler = 2131231894;
        final_score = 2131231895;
        final_score_set = 2131231896;
        finish_button = 2131231897;
        first_action = 2131231899;
        first_answer = 2131231900;
        first_level_container = 2131231901;
        first_level_image = 2131231902;
        first_profile_image = 2131231904;
        first_profile_leaderboard_image = 2131231905;
        first_question_dropdown = 2131231906;
        first_question_label = 2131231907;
        first_question_title = 2131231908;
        first_rank_container = 2131231909;
        first_row = 2131231910;
        flags_recycler = 2131231916;
        fm_close = 2131231918;
        fm_expand_collapse = 2131231919;
        fm_media = 2131231921;
        fm_settings = 2131231923;
        fm_settings_ph = 2131231925;
        fm_settings_tb = 2131231926;
        fm_spinner_performace = 2131231927;
        fm_status = 2131231928;
        fm_task_status = 2131231929;
        fm_view_results = 2131231930;
        follow_button = 2131231931;
        footer = 2131231932;
        footer_exam = 2131231933;
        forward = 2131231937;
        fragment_container = 2131231939;
        frame = 2131231940;
        frame1 = 2131231941;
        frame_all = 2131231942;
        frame_ilt = 2131231945;
        frame_image2 = 2131231947;
        frame_search = 2131231950;
        frame_vc = 2131231953;
        free_course_title = 2131231954;
        friend_image = 2131231956;
        friend_name = 2131231957;
        from_to = 2131231958;
        fullscreen = 2131231959;
        future_assignments_container = 2131231961;
        general_leaderboard_container = 2131231963;
        general_leaderboard_title_text_view = 2131231964;
        general_points_label_text_view = 2131231965;
        general_points_label_to_leaderboard_text_view = 2131231966;
        general_points_value_text_view = 2131231967;
        general_points_value_to_leaderboard_text_view = 2131231968;
        general_rank_label_text_view = 2131231969;
        general_rank_post_value_text_view = 2131231970;
        general_rank_value_text_view = 2131231971;
        give_answers = 2131231975;
        global_leaderboard_container = 2131231977;
        global_leaderboard_title_text_view = 2131231978;
        global_ranked_name_text_view = 2131231979;
        global_ranked_text_view = 2131231980;
        global_ranked_user_image = 2131231981;
        global_ranked_value_text_view = 2131231982;
        go_back = 2131231983;
        go_to_certificates_button = 2131231984;
        go_to_course = 2131231985;
        go_to_curriculum = 2131231987;
        go_to_curriculum_text_view = 2131231988;
        goal_creator_text = 2131231990;
        goal_description = 2131231991;
        goal_description_title = 2131231992;
        goal_details_container = 2131231993;
        goal_instructor = 2131231994;
        goal_pic = 2131231995;
        goal_pic_progress_bar = 2131231996;
        goal_picture = 2131231997;
        goal_progress = 2131231998;
        goal_progress_value = 2131232000;
        goal_target_date_text = 2131232001;
        goal_target_text = 2131232002;
        goal_target_value = 2131232003;
        goal_target_value_title = 2131232004;
        goal_title = 2131232005;
        goal_title_text = 2131232006;
        goal_type = 2131232007;
        goal_type_text = 2131232008;
        goal_user = 2131232009;
        grey_line = 2131232015;
        grey_line2 = 2131232017;
        grey_line3 = 2131232018;
        grid_images = 2131232023;
        group_description = 2131232024;
        group_image = 2131232027;
        group_owner = 2131232028;
        group_pic = 2131232029;
        group_picture = 2131232030;
        group_title = 2131232032;
        header = 2131232034;
        header_activities_recycler_view = 2131232035;
        header_close = 2131232036;
        header_fill = 2131232038;
        header_general_comment_title = 2131232040;
        header_goals_title = 2131232042;
        header_instructor_card_view = 2131232045;
        header_instructor_relative_layout = 2131232046;
        header_parent = 2131232049;
        header_performance_areas_title = 2131232051;
        header_relative_layout = 2131232052;
        header_settings = 2131232053;
        header_skills_title = 2131232055;
        header_textView = 2131232057;
        header_text_view = 2131232058;
        heart_dummy = 2131232061;
        help = 2131232062;
        help_bubble = 2131232063;
        help_button_text_view = 2131232064;
        help_relative = 2131232065;
        high_priority_container = 2131232066;
        high_priority_date_container = 2131232067;
        hint = 2131232069;
        history = 2131232071;
        history_icon = 2131232072;
        history_name = 2131232073;
        home_button = 2131232076;
        horizontal = 2131232077;
        horizontal_list_view = 2131232079;
        horizontal_recycler_view = 2131232080;
        hours = 2131232085;
        how_to = 2131232086;
        ic_attendees = 2131232092;
        ic_seats = 2131232099;
        ic_type_of_lecture = 2131232101;
        icon = 2131232102;
        icon_certification_type = 2131232103;
        icon_clock = 2131232104;
        icon_completion_rate = 2131232107;
        icon_course = 2131232109;
        icon_due_date = 2131232111;
        icon_image_view = 2131232118;
        icon_retake = 2131232130;
        icon_star = 2131232131;
        icon_star_job = 2131232132;
        icon_star_skill = 2131232133;
        icon_status = 2131232134;
        icon_trainees = 2131232139;
        icon_trainers = 2131232140;
        image = 2131232147;
        image1 = 2131232148;
        image2 = 2131232149;
        imageView1 = 2131232151;
        imageView4 = 2131232152;
        image_badge = 2131232153;
        image_close_button = 2131232154;
        image_content = 2131232155;
        image_frame = 2131232156;
        image_frame_overlay = 2131232157;
        image_view = 2131232159;
        images_layout = 2131232160;
        img_add_new_edu = 2131232165;
        img_add_new_exp = 2131232166;
        img_admin = 2131232167;
        img_album = 2131232169;
        img_course_cert = 2131232175;
        img_course_external_cert = 2131232176;
        img_course_external_course_cert = 2131232177;
        img_cover = 2131232179;
        img_curr_cert = 2131232181;
        img_delete = 2131232182;
        img_event_cert = 2131232186;
        img_icon = 2131232190;
        img_member = 2131232194;
        img_profile_picture = 2131232200;
        img_rank = 2131232201;
        img_selected = 2131232202;
        img_system_badge = 2131232204;
        impact_factor_name_text_view = 2131232206;
        impact_factor_value_text_view = 2131232207;
        improve_skills_name_text_view = 2131232208;
        index = 2131232212;
        index_text_view = 2131232213;
        info = 2131232214;
        info_completed_by_admin = 2131232215;
        info_content_frame = 2131232217;
        info_icon = 2131232218;
        info_message = 2131232221;
        info_text_view = 2131232222;
        initialization_container = 2131232224;
        instructions = 2131232228;
        instructions_text = 2131232229;
        instructor_body_row = 2131232231;
        instructor_header_row = 2131232232;
        instructor_selected_frame_layout = 2131232234;
        instructor_text_view = 2131232236;
        instructor_title = 2131232237;
        instructor_title_layout = 2131232238;
        instructors = 2131232239;
        instructors_toggle_button = 2131232240;
        instructrions_title = 2131232241;
        introduction_container = 2131232242;
        is_public = 2131232244;
        item_expire_container = 2131232246;
        item_expire_switch = 2131232247;
        item_expire_title = 2131232248;
        item_usage = 2131232251;
        item_usage_icon = 2131232252;
        items = 2131232253;
        iv_answer_status = 2131232254;
        iv_assignment_file_icon = 2131232255;
        iv_calendar = 2131232258;
        iv_certificate = 2131232260;
        iv_change_evaluation_file = 2131232261;
        iv_change_file = 2131232262;
        iv_community = 2131232266;
        iv_complete_status = 2131232267;
        iv_completed = 2131232268;
        iv_course_count = 2131232277;
        iv_download_evaluation_icon = 2131232282;
        iv_download_icon = 2131232283;
        iv_evaluation_icon = 2131232285;
        iv_exams = 2131232289;
        iv_expand_collapse = 2131232293;
        iv_favorite = 2131232294;
        iv_guests = 2131232295;
        iv_header = 2131232296;
        iv_home = 2131232297;
        iv_index = 2131232298;
        iv_lecture = 2131232304;
        iv_licence_badge = 2131232306;
        iv_materials = 2131232308;
        iv_media = 2131232309;
        iv_members = 2131232311;
        iv_poll = 2131232315;
        iv_polls_header = 2131232317;
        iv_prereq = 2131232318;
        iv_prereq_arrow = 2131232319;
        iv_prereq_img = 2131232320;
        iv_profile_icon = 2131232321;
        iv_quick_training_header = 2131232322;
        iv_revised_icon = 2131232325;
        iv_section = 2131232326;
        iv_settings_expand_collapse = 2131232328;
        iv_status = 2131232331;
        iv_task_status = 2131232332;
        iv_upload_evaluation_file = 2131232338;
        iv_upload_file = 2131232339;
        iv_user_img = 2131232340;
        iv_vignettes = 2131232342;
        job_recycler_view = 2131232345;
        job_recycler_view_container = 2131232346;
        job_text_view = 2131232347;
        job_title = 2131232348;
        job_training = 2131232349;
        job_training_image = 2131232353;
        job_training_name = 2131232356;
        job_training_root = 2131232357;
        join = 2131232360;
        join_bar = 2131232361;
        join_button = 2131232362;
        jt_main = 2131232364;
        jt_recycler = 2131232365;
        label = 2131232366;
        label_avg_score = 2131232367;
        label_avg_skill_assessment = 2131232368;
        label_avg_training_completion = 2131232369;
        label_invalid_due_date = 2131232371;
        label_skill_assessment_on_time = 2131232372;
        label_text_view = 2131232373;
        label_training_completion_on_time = 2131232374;
        labels_average_completion_delayed_text_view = 2131232376;
        labels_average_completion_on_time_text_view = 2131232377;
        labels_average_completion_relative_layout = 2131232378;
        labels_average_completion_text_view = 2131232379;
        labels_average_completion_view = 2131232380;
        labels_avg_skills_delayed_text_view = 2131232381;
        labels_avg_skills_on_time_text_view = 2131232382;
        labels_avg_skills_relative_layout = 2131232383;
        labels_avg_skills_text_view = 2131232384;
        labels_avg_skills_view = 2131232385;
        labels_relative_layout = 2131232386;
        last_attempt_date = 2131232390;
        last_attempt_label = 2131232391;
        last_attempt_title = 2131232392;
        layout = 2131232400;
        leaderboard_badge_image = 2131232401;
        leaderboard_badge_title = 2131232402;
        leaderboard_container = 2131232403;
        leaderboard_image_view = 2131232405;
        leaderboard_items = 2131232406;
        leaderboard_recycler = 2131232407;
        leaderboardt_button = 2131232408;
        learners_toggle_button = 2131232409;
        leave_group = 2131232411;
        leave_group_name = 2131232413;
        lecture_description_text_view = 2131232414;
        lecture_duration_text_view = 2131232415;
        lecture_error_text_view = 2131232416;
        lecture_image_view = 2131232418;
        lecture_info_root = 2131232419;
        lecture_main = 2131232420;
        lecture_progress_bar = 2131232421;
        lecture_recycler = 2131232422;
        lecture_title = 2131232423;
        lecture_title_text_view = 2131232424;
        lectures_text_view = 2131232425;
        left_arrow = 2131232427;
        left_side = 2131232430;
        legend_title = 2131232431;
        level_description = 2131232433;
        level_name = 2131232434;
        library_categories_empty_state = 2131232437;
        licence_details = 2131232438;
        license_extra_info_linear = 2131232440;
        license_image = 2131232442;
        like = 2131232444;
        like1 = 2131232445;
        like_and_header = 2131232449;
        like_icon = 2131232451;
        like_relative = 2131232452;
        like_text = 2131232453;
        likes = 2131232454;
        likes_linear = 2131232456;
        likes_title = 2131232457;
        lin_actions = 2131232459;
        lin_completion_date = 2131232463;
        lin_country = 2131232464;
        lin_course_status_active = 2131232465;
        lin_course_status_archived = 2131232467;
        lin_course_status_completed = 2131232469;
        lin_course_status_compliance = 2131232470;
        lin_course_status_dropout = 2131232471;
        lin_course_status_external_courses = 2131232472;
        lin_course_status_not_completed = 2131232473;
        lin_course_status_required = 2131232474;
        lin_course_status_retired_external = 2131232475;
        lin_due_date = 2131232480;
        lin_end_date = 2131232481;
        lin_enroll_date = 2131232482;
        lin_expiration_date = 2131232484;
        lin_flags = 2131232485;
        lin_non_autogenerated_posts = 2131232489;
        lin_posts_pending_approval = 2131232491;
        lin_progress = 2131232493;
        lin_scheduled_posts = 2131232496;
        lin_sys_badges_container = 2131232497;
        lin_time = 2131232498;
        lin_uni = 2131232501;
        line = 2131232503;
        line2 = 2131232505;
        line3 = 2131232506;
        line_chart = 2131232510;
        linear = 2131232514;
        linear_basic = 2131232521;
        linear_button = 2131232522;
        linear_community = 2131232524;
        linear_empty_state = 2131232526;
        linear_guest = 2131232527;
        linear_layout = 2131232528;
        linear_members = 2131232529;
        linear_root = 2131232531;
        links_container = 2131232533;
        list = 2131232534;
        list_line = 2131232537;
        lnr_change_evaluation = 2131232539;
        lnr_change_revised = 2131232540;
        lnr_download_evaluation = 2131232541;
        lnr_download_revised = 2131232542;
        lnr_evaluation_controls = 2131232543;
        lnr_file_info_evaluation = 2131232544;
        lnr_file_info_revised = 2131232545;
        lnr_parent_training_hours = 2131232546;
        lnr_revised_controls = 2131232547;
        lnr_task_time_spent = 2131232548;
        lnrv_date = 2131232549;
        lnrv_registered = 2131232550;
        load_more_progressBar = 2131232552;
        loader = 2131232553;
        loading = 2131232554;
        loading_bar = 2131232555;
        loading_bar_audio_player = 2131232556;
        loading_buttons = 2131232557;
        loading_container = 2131232558;
        loading_container_Progress_bar = 2131232559;
        loading_layout = 2131232562;
        loading_progress_bar = 2131232564;
        loading_text_view = 2131232565;
        loading_view_dashboard_tools = 2131232566;
        local_leaderboard_container = 2131232568;
        local_leaderboard_title_text_view = 2131232569;
        local_time = 2131232570;
        location = 2131232571;
        location_icon = 2131232572;
        location_text_view = 2131232573;
        locked = 2131232574;
        logo = 2131232578;
        logo_image_view = 2131232580;
        logo_progress_bar = 2131232581;
        lv_language = 2131232585;
        lv_upload_evaluation = 2131232586;
        lv_upload_revised = 2131232587;
        main_container = 2131232589;
        main_layout = 2131232591;
        main_selector = 2131232594;
        main_view = 2131232595;
        manual_assessment_percent_title_text_view = 2131232596;
        manual_assessment_skills_recycler_view = 2131232597;
        manual_assessment_title_text_view = 2131232598;
        manual_text_view = 2131232599;
        map_button = 2131232600;
        map_button_title = 2131232601;
        mark_all = 2131232602;
        mark_all_as_read = 2131232603;
        mark_all_layout = 2131232604;
        mark_read = 2131232610;
        mark_required = 2131232611;
        mark_required_layout = 2131232612;
        matched_letter = 2131232616;
        matched_text = 2131232617;
        matched_with = 2131232618;
        maybe_button = 2131232620;
        mega_separator = 2131232623;
        member_row = 2131232624;
        member_status_day_selected_relative_layout = 2131232625;
        members_first_row = 2131232626;
        members_root = 2131232630;
        menu = 2131232632;
        menu_a = 2131232633;
        menu_a_title = 2131232634;
        menu_arrow = 2131232635;
        menu_b = 2131232636;
        menu_b_title = 2131232637;
        menu_c = 2131232638;
        menu_c_title = 2131232639;
        menu_d = 2131232640;
        menu_d_title = 2131232641;
        menu_dummy = 2131232642;
        menu_recycler_view = 2131232646;
        message = 2131232647;
        message_container = 2131232648;
        message_edit_text = 2131232649;
        message_relative = 2131232650;
        message_text_view = 2131232651;
        message_title = 2131232652;
        minus10 = 2131232657;
        more_credits = 2131232666;
        more_lecture = 2131232667;
        more_target = 2131232668;
        move_category = 2131232669;
        move_category_icon = 2131232670;
        move_category_name = 2131232671;
        move_relative = 2131232673;
        move_text = 2131232674;
        my_training_menu = 2131232680;
        my_training_menu_my_courses = 2131232681;
        my_training_menu_my_curricula = 2131232682;
        my_training_menu_my_events = 2131232683;
        my_training_menu_my_external_courses = 2131232684;
        name = 2131232685;
        name_asc = 2131232686;
        name_desc = 2131232687;
        name_textView = 2131232688;
        name_text_view = 2131232689;
        name_title_text_view = 2131232690;
        name_type_title_text_view = 2131232691;
        navigation_bar = 2131232700;
        nested = 2131232704;
        new_reply = 2131232708;
        new_text_view = 2131232709;
        next_arrow = 2131232711;
        next_button = 2131232712;
        next_level_container = 2131232713;
        next_level_image = 2131232714;
        next_profile_image = 2131232715;
        next_profile_leaderboard_image = 2131232716;
        next_question_text_view = 2131232717;
        next_rank_container = 2131232718;
        next_step_container = 2131232719;
        next_step_label = 2131232720;
        no_academies = 2131232722;
        no_announcements_button = 2131232723;
        no_answer = 2131232724;
        no_attemps = 2131232725;
        no_attemps_lin = 2131232726;
        no_button = 2131232727;
        no_content = 2131232728;
        no_course_image = 2131232729;
        no_data_available_container = 2131232730;
        no_data_available_text = 2131232731;
        no_details = 2131232732;
        no_edit_fields_layout = 2131232734;
        no_elements = 2131232735;
        no_external_certificates = 2131232738;
        no_feeds_image = 2131232739;
        no_groups = 2131232741;
        no_history = 2131232742;
        no_job_empty_state = 2131232745;
        no_job_text_view = 2131232747;
        no_jobs = 2131232748;
        no_jt_image = 2131232749;
        no_lecture = 2131232750;
        no_lectures = 2131232751;
        no_likes_linear = 2131232753;
        no_members = 2131232754;
        no_notification_image = 2131232755;
        no_of_questions = 2131232756;
        no_posts = 2131232757;
        no_requests = 2131232758;
        no_reviews = 2131232759;
        no_timer = 2131232760;
        no_topics = 2131232761;
        no_units = 2131232762;
        no_views = 2131232763;
        no_votes = 2131232764;
        not_enrolled_text_view = 2131232769;
        notifications = 2131232774;
        notifications_bubble = 2131232775;
        notifications_relative = 2131232776;
        notifications_text_view = 2131232777;
        now_and = 2131232778;
        number = 2131232779;
        number_academies = 2131232780;
        offline = 2131232792;
        ok = 2131232793;
        on_boarding_card_view = 2131232797;
        on_boarding_profiles_card_view = 2131232798;
        on_boarding_profiles_image_view = 2131232799;
        on_boarding_profiles_label_text_view = 2131232800;
        on_boarding_profiles_parent_relative_layout = 2131232801;
        on_boarding_profiles_value_text_view = 2131232802;
        onboarding_dashboard_header = 2131232803;
        other_likes = 2131232806;
        overlay = 2131232813;
        page_number = 2131232816;
        pager = 2131232817;
        paging_button_relative = 2131232818;
        parent_answer_text = 2131232822;
        parent_letter = 2131232824;
        parent_letter_copy = 2131232825;
        parent_linear_layout = 2131232826;
        parent_recycler_view = 2131232828;
        parent_scrollview = 2131232829;
        pass_fail = 2131232830;
        pass_percent = 2131232831;
        pass_points = 2131232832;
        pass_score = 2131232833;
        password_field = 2131232835;
        password_label = 2131232836;
        password_layout = 2131232837;
        password_message = 2131232838;
        password_value = 2131232839;
        password_visibility_icon = 2131232840;
        past_completions = 2131232844;
        past_completions_recycler_view = 2131232845;
        past_progress_bar = 2131232846;
        paste = 2131232847;
        pause = 2131232848;
        pause_image_view = 2131232849;
        pdfView = 2131232850;
        pending_approval_container = 2131232851;
        pending_approval_text = 2131232853;
        pending_post_approve_relative = 2131232856;
        pending_post_footer = 2131232858;
        pending_post_reject_relative = 2131232860;
        pending_rel = 2131232862;
        pending_requests_container_frame_layout = 2131232863;
        pending_requests_progress_bar = 2131232864;
        pending_requests_recycler_view = 2131232865;
        pending_requests_text_view = 2131232866;
        pending_text_view = 2131232867;
        pending_title = 2131232868;
        percent_textView = 2131232870;
        percent_text_view = 2131232871;
        percent_value_text = 2131232872;
        percentage = 2131232873;
        performance = 2131232875;
        performance_info_list = 2131232876;
        performance_relative = 2131232877;
        performance_title = 2131232879;
        performance_value = 2131232880;
        period_container_linear_layout = 2131232881;
        period_type_title_text_view = 2131232883;
        permanent = 2131232884;
        permanent_icon = 2131232885;
        permanent_name = 2131232886;
        personal_message = 2131232887;
        personal_message_click_here = 2131232888;
        personal_message_image = 2131232889;
        personal_relative = 2131232890;
        pg_class_attendance = 2131232891;
        pg_compliance_percentage = 2131232892;
        pg_live_attendance = 2131232893;
        pg_members = 2131232894;
        pg_members_avg_complete = 2131232895;
        pg_prereq_complete = 2131232897;
        pg_progress = 2131232898;
        pg_review = 2131232899;
        picture = 2131232900;
        pie_chart = 2131232902;
        pin_relative = 2131232905;
        plate = 2131232906;
        play_controls_linear = 2131232908;
        playbutton = 2131232910;
        plus10 = 2131232911;
        points_content = 2131232912;
        points_label = 2131232913;
        points_lin = 2131232915;
        points_title_text_view = 2131232917;
        points_type_title_text_view = 2131232918;
        poll_description = 2131232919;
        poll_image = 2131232923;
        poll_main = 2131232924;
        poll_recycler = 2131232925;
        poll_title = 2131232926;
        polls = 2131232927;
        polls_container = 2131232928;
        polls_num = 2131232930;
        polls_recycler = 2131232931;
        polls_section_layout = 2131232933;
        post_button = 2131232934;
        post_loading_bar = 2131232935;
        posts_linear = 2131232936;
        presentation_title = 2131232937;
        previous_button = 2131232939;
        previous_replies = 2131232941;
        prior_request = 2131232942;
        priority_label = 2131232945;
        priority_master_layout = 2131232946;
        priority_switch = 2131232947;
        private_frame = 2131232949;
        process = 2131232950;
        profile = 2131232951;
        profile_image = 2131232952;
        profile_image_2 = 2131232953;
        profile_image_view = 2131232954;
        profile_progress_bar = 2131232955;
        progres_lin = 2131232957;
        progress = 2131232958;
        progressBarLabel = 2131232959;
        progress_asc = 2131232960;
        progress_bar = 2131232961;
        progress_bar_new = 2131232963;
        progress_container = 2131232965;
        progress_desc = 2131232966;
        progress_level = 2131232969;
        progress_progress_bar = 2131232970;
        progress_relative = 2131232971;
        progress_text_view = 2131232972;
        progressbar = 2131232973;
        prompt_message = 2131232974;
        publish_date_container = 2131232976;
        publish_date_prompt = 2131232977;
        publish_date_text_view = 2131232978;
        publish_date_title = 2131232979;
        publish_linear = 2131232980;
        publishing_date_title = 2131232981;
        publishing_date_value = 2131232982;
        pull_to_refresh_image = 2131232984;
        pull_to_refresh_progress = 2131232985;
        pull_to_refresh_text = 2131232986;
        pull_to_refresh_updated_at = 2131232987;
        qr_button = 2131232988;
        qr_button_title = 2131232989;
        qr_code_image_view = 2131232990;
        question_image = 2131232991;
        question_image_relative = 2131232992;
        question_no = 2131232993;
        question_text = 2131232995;
        questions = 2131232996;
        questions_num = 2131232997;
        radar_chart = 2131233004;
        radioButton = 2131233006;
        radioButton_all = 2131233007;
        radioButton_all_posts = 2131233008;
        radioButton_all_posts_frame = 2131233009;
        radioButton_course_status_active = 2131233010;
        radioButton_course_status_active_frame = 2131233011;
        radioButton_course_status_all = 2131233012;
        radioButton_course_status_all_frame = 2131233013;
        radioButton_course_status_archived = 2131233014;
        radioButton_course_status_archived_frame = 2131233015;
        radioButton_course_status_canceled = 2131233016;
        radioButton_course_status_canceled_frame = 2131233017;
        radioButton_course_status_completed = 2131233018;
        radioButton_course_status_completed_frame = 2131233019;
        radioButton_course_status_compliance = 2131233020;
        radioButton_course_status_compliance_frame = 2131233021;
        radioButton_course_status_dropout = 2131233022;
        radioButton_course_status_dropout_frame = 2131233023;
        radioButton_course_status_external_courses = 2131233024;
        radioButton_course_status_external_courses_frame = 2131233025;
        radioButton_course_status_not_completed = 2131233026;
        radioButton_course_status_not_completed_frame = 2131233027;
        radioButton_course_status_required = 2131233028;
        radioButton_course_status_required_frame = 2131233029;
        radioButton_course_status_retired_external = 2131233030;
        radioButton_course_status_retired_external_frame = 2131233031;
        radioButton_events_all = 2131233032;
        radioButton_events_all_frame = 2131233033;
        radioButton_frame = 2131233034;
        radioButton_in_time = 2131233035;
        radioButton_in_time_frame = 2131233036;
        radioButton_non_autogenerated_posts = 2131233037;
        radioButton_non_autogenerated_posts_frame = 2131233038;
        radioButton_overdued = 2131233039;
        radioButton_overdued_frame = 2131233040;
        radioButton_posts_pending_approval = 2131233041;
        radioButton_posts_pending_approval_frame = 2131233042;
        radioButton_registered = 2131233043;
        radioButton_registered_frame = 2131233044;
        radioButton_required = 2131233045;
        radioButton_required_frame = 2131233046;
        radioButton_scheduled_posts = 2131233047;
        radioButton_scheduled_posts_frame = 2131233048;
        radioButton_time_all = 2131233049;
        radioButton_time_all_frame = 2131233050;
        radio_btn_answer = 2131233051;
        radio_button = 2131233052;
        radio_button_curriculum_and_courses = 2131233053;
        radio_button_frame = 2131233054;
        radio_button_only_curriculum = 2131233055;
        rank_info_container = 2131233057;
        rank_title_text_view = 2131233058;
        rank_type_title_text_view = 2131233059;
        ranking = 2131233060;
        ranking_container = 2131233061;
        ranking_recycler_view = 2131233062;
        ranking_value = 2131233063;
        ranks_recycler_view = 2131233064;
        rate = 2131233065;
        rate_name = 2131233067;
        rate_relative = 2131233068;
        rate_text = 2131233069;
        rating = 2131233070;
        rating_custom = 2131233071;
        rating_custom_title = 2131233072;
        rating_label = 2131233073;
        rating_percentage = 2131233074;
        rating_percentage_title = 2131233075;
        rating_progress_bar = 2131233076;
        rating_stars = 2131233077;
        rating_stars_title = 2131233078;
        rating_title = 2131233079;
        read_more = 2131233080;
        real_time = 2131233081;
        real_time_set = 2131233082;
        recent_search_text_view = 2131233083;
        recurring_button_down = 2131233084;
        recurring_button_up = 2131233085;
        recurring_edit_text_view = 2131233087;
        recurring_master_container = 2131233088;
        recycler = 2131233089;
        recyclerCert = 2131233090;
        recyclerInner = 2131233091;
        recyclerView = 2131233092;
        recyclerView_group = 2131233093;
        recyclerView_lang = 2131233094;
        recycler_answers = 2131233095;
        recycler_categories = 2131233096;
        recycler_charts = 2131233097;
        recycler_courses = 2131233098;
        recycler_emails = 2131233099;
        recycler_events = 2131233100;
        recycler_general_comment = 2131233101;
        recycler_goals = 2131233102;
        recycler_knowledge = 2131233103;
        recycler_legends = 2131233104;
        recycler_members = 2131233105;
        recycler_performance_areas = 2131233106;
        recycler_polls = 2131233107;
        recycler_relative = 2131233108;
        recycler_reviews = 2131233109;
        recycler_skills = 2131233110;
        recycler_supplemental = 2131233111;
        recycler_view = 2131233112;
        recyclerview = 2131233113;
        register_button = 2131233114;
        register_linear = 2131233115;
        register_relative = 2131233116;
        registered = 2131233117;
        reject = 2131233118;
        reject_button = 2131233119;
        reject_relative = 2131233121;
        reject_text = 2131233122;
        relSeeAll_content = 2131233126;
        relSeeAll_discussions = 2131233127;
        relSeeAll_feeds = 2131233128;
        relSeeAll_poll = 2131233129;
        relTitleCert = 2131233133;
        relTitleCurCert = 2131233134;
        relTitleEdu = 2131233135;
        relTitleEventCert = 2131233136;
        relTitleExp = 2131233137;
        relTitleExternalCert = 2131233138;
        relTitleExternalCourseCert = 2131233139;
        rel_academy_friends = 2131233145;
        rel_academy_members = 2131233146;
        rel_add_friend = 2131233148;
        rel_admins = 2131233149;
        rel_award = 2131233150;
        rel_badges = 2131233151;
        rel_cert = 2131233153;
        rel_content = 2131233154;
        rel_courses = 2131233155;
        rel_credits = 2131233156;
        rel_cur_cert = 2131233157;
        rel_cust_attr = 2131233158;
        rel_delete = 2131233161;
        rel_details_header = 2131233162;
        rel_discussions = 2131233163;
        rel_edu = 2131233165;
        rel_event_cert = 2131233166;
        rel_exp = 2131233167;
        rel_external_cert = 2131233168;
        rel_external_course_cert = 2131233169;
        rel_feeds = 2131233170;
        rel_in_class = 2131233172;
        rel_knowledge = 2131233173;
        rel_live = 2131233176;
        rel_main = 2131233177;
        rel_material = 2131233178;
        rel_members = 2131233179;
        rel_message = 2131233180;
        rel_multi = 2131233181;
        rel_no_content = 2131233182;
        rel_no_discussions = 2131233183;
        rel_no_feeds = 2131233184;
        rel_overlay = 2131233185;
        rel_polls = 2131233186;
        rel_rank = 2131233188;
        rel_root = 2131233189;
        rel_search = 2131233190;
        rel_short_bio = 2131233192;
        rel_sys_badges = 2131233193;
        rel_units = 2131233197;
        rel_url_preview = 2131233199;
        relative = 2131233201;
        relativeContainer = 2131233202;
        relative_content = 2131233208;
        relative_correct_answer = 2131233209;
        relative_first = 2131233211;
        relative_footer = 2131233212;
        relative_header = 2131233214;
        relative_more_lecture = 2131233219;
        relative_root = 2131233223;
        relative_votes = 2131233229;
        remaining = 2131233230;
        remove = 2131233231;
        remove_admin_button = 2131233232;
        remove_days = 2131233233;
        remove_member_button = 2131233235;
        repeat_request_every_text_view = 2131233236;
        repeat_request_months_text_view = 2131233237;
        repeat_request_switch = 2131233238;
        reply = 2131233239;
        reply_btn = 2131233240;
        reply_container = 2131233241;
        reply_icon_image_view = 2131233243;
        reply_relative = 2131233244;
        reply_text = 2131233245;
        reply_title = 2131233246;
        reply_user_image = 2131233247;
        reply_user_name = 2131233248;
        request_header_container = 2131233249;
        request_header_title_text = 2131233250;
        requests_container = 2131233251;
        requests_list = 2131233252;
        required = 2131233253;
        required_image_view = 2131233254;
        required_label = 2131233255;
        required_linear = 2131233256;
        required_separator_image_view = 2131233257;
        required_value = 2131233258;
        reserve_button = 2131233259;
        reserve_relative = 2131233260;
        reset_to_default = 2131233261;
        restore_button = 2131233263;
        restore_button_title = 2131233264;
        result_image_view = 2131233265;
        results_text_linear_layout = 2131233268;
        resume_button = 2131233269;
        retake = 2131233270;
        retake_exam = 2131233272;
        retake_exam_set = 2131233273;
        retake_lin = 2131233274;
        review_body_row = 2131233276;
        review_container = 2131233278;
        review_date_container = 2131233279;
        review_date_title = 2131233280;
        review_date_value = 2131233281;
        review_header_row = 2131233282;
        review_label = 2131233283;
        review_period_container = 2131233284;
        review_period_title = 2131233285;
        review_period_value = 2131233286;
        review_profile_title = 2131233288;
        review_stars_relative = 2131233291;
        reviewee_user_image = 2131233292;
        reviewee_user_name = 2131233293;
        reviewer_user_image = 2131233295;
        reviewer_user_name = 2131233296;
        reviewer_user_type = 2131233297;
        revised_file_date = 2131233298;
        revised_file_download_button_container = 2131233299;
        revised_file_download_button_title = 2131233300;
        revised_file_name = 2131233301;
        revised_file_title = 2131233302;
        revoke_button = 2131233303;
        ribbon_fail = 2131233304;
        ribbon_pass = 2131233305;
        ribbon_text_view = 2131233306;
        ribbon_true_false = 2131233307;
        right_arrow = 2131233309;
        right_menu = 2131233312;
        right_rel = 2131233313;
        right_relative = 2131233314;
        right_side = 2131233315;
        rltv_answers = 2131233317;
        rltv_attendance = 2131233318;
        rltv_by_admin = 2131233322;
        rltv_completed = 2131233323;
        rltv_compliance_percentage = 2131233324;
        rltv_contact_instructor = 2131233325;
        rltv_date = 2131233326;
        rltv_prerequirisites = 2131233332;
        rltv_sign = 2131233333;
        rltv_video = 2131233334;
        rlv_assignment_parent = 2131233336;
        rlv_assignment_title_container = 2131233338;
        rlv_comment = 2131233339;
        rlv_description_parent = 2131233340;
        rlv_evaluation = 2131233341;
        rlv_evaluation_title = 2131233343;
        rlv_instruction = 2131233344;
        rlv_open_question = 2131233346;
        rlv_parent_performance = 2131233347;
        rlv_parent_performance_score = 2131233348;
        rlv_performance = 2131233349;
        rlv_revised = 2131233351;
        rlv_revised_title = 2131233352;
        rlv_sign = 2131233353;
        rlv_sign_buttons = 2131233354;
        root = 2131233355;
        root_linear = 2131233358;
        root_lists = 2131233359;
        root_recycleview = 2131233360;
        root_relative_layout = 2131233361;
        root_scroll_view = 2131233362;
        root_settings = 2131233363;
        root_view = 2131233364;
        row_divider = 2131233366;
        row_divider_bottom = 2131233368;
        row_root = 2131233369;
        rules_container_frame_layout = 2131233371;
        rules_recycler_view = 2131233373;
        rv_academy_friends = 2131233374;
        rv_academy_members = 2131233375;
        rv_credits = 2131233376;
        save = 2131233378;
        save_button = 2131233379;
        save_button_container = 2131233380;
        save_header = 2131233381;
        save_icon = 2131233382;
        save_name = 2131233384;
        scheduler = 2131233387;
        scheduler_label = 2131233389;
        score = 2131233390;
        score_bar = 2131233391;
        score_button = 2131233392;
        score_relative = 2131233394;
        score_section = 2131233395;
        score_text = 2131233397;
        score_title = 2131233398;
        score_value = 2131233399;
        score_value_text_view = 2131233400;
        scorm_exam_relative = 2131233401;
        scorm_icon = 2131233402;
        scorm_status = 2131233403;
        scrollView = 2131233408;
        scroll_root = 2131233412;
        scroll_terms = 2131233413;
        scroll_view = 2131233414;
        scrollview = 2131233416;
        search = 2131233417;
        search_button = 2131233420;
        search_categories = 2131233421;
        search_toggle = 2131233431;
        seat_icon = 2131233433;
        seats = 2131233434;
        seats_available_text_view = 2131233435;
        second_action = 2131233437;
        second_answer = 2131233438;
        second_question_dropdown = 2131233439;
        second_question_label = 2131233440;
        second_question_title = 2131233441;
        second_row_linear_layout = 2131233443;
        secondary_frame = 2131233444;
        section_actions = 2131233445;
        section_comment = 2131233449;
        section_completed = 2131233450;
        section_completion_info = 2131233451;
        section_download_revised_file = 2131233452;
        section_download_uploaded_file = 2131233453;
        section_force_unassign = 2131233454;
        section_general_comment = 2131233455;
        section_general_comment_empty_state = 2131233456;
        section_goals = 2131233457;
        section_goals_empty_state = 2131233458;
        section_header = 2131233459;
        section_info = 2131233460;
        section_performance_areas = 2131233461;
        section_performance_areas_empty_state = 2131233462;
        section_retake_course = 2131233464;
        section_retake_curriculum = 2131233465;
        section_skills = 2131233466;
        section_skills_empty_state = 2131233467;
        section_title_attempt_date = 2131233469;
        section_title_attempt_score = 2131233470;
        section_unlock_course = 2131233471;
        seekBar = 2131233472;
        seekBar_audio_player = 2131233473;
        seekbar_layout = 2131233474;
        select_date_container = 2131233475;
        select_job__container = 2131233477;
        select_job_view = 2131233478;
        send = 2131233481;
        send_announcement_container = 2131233482;
        send_announcement_text = 2131233484;
        send_button = 2131233485;
        separator = 2131233486;
        separator1 = 2131233487;
        separator2 = 2131233488;
        setting_title = 2131233490;
        settings = 2131233491;
        settings_bubble = 2131233498;
        settings_icon = 2131233499;
        settings_recycle_view = 2131233501;
        settings_relative = 2131233502;
        settings_text_view = 2131233505;
        shadow = 2131233506;
        shadow2 = 2131233507;
        shadow_image_view = 2131233508;
        share = 2131233509;
        share_icon = 2131233510;
        share_info_text_view = 2131233511;
        share_it = 2131233512;
        share_name = 2131233513;
        shirt_click_here = 2131233514;
        shirt_image = 2131233515;
        shirt_message = 2131233516;
        side_content_frame = 2131233521;
        size = 2131233529;
        skill_assessment_history_text = 2131233530;
        skill_assessment_on_time_percentage = 2131233531;
        skill_delayed_text_view = 2131233532;
        skill_due_text_view = 2131233535;
        skill_name_text_view = 2131233537;
        skill_progress_bar = 2131233538;
        skill_progress_text_view = 2131233539;
        skills__bg_progress_bar = 2131233540;
        skills_body_relative_layout = 2131233541;
        skills_label_text_view = 2131233543;
        skills_on_time_text_view = 2131233544;
        skills_progress = 2131233546;
        skills_progress_bar = 2131233547;
        skills_progress_text_view = 2131233548;
        skills_table = 2131233549;
        skills_table_title = 2131233550;
        skills_text_view = 2131233551;
        skills_titles_container = 2131233552;
        skills_value_text_view = 2131233554;
        skip_questions = 2131233555;
        skip_questions_set = 2131233556;
        skipped_questions = 2131233557;
        skipped_text = 2131233558;
        smooth_progress_bar = 2131233561;
        sorting_alphabetical = 2131233570;
        sorting_arrow_image_view = 2131233571;
        sorting_course_status = 2131233574;
        sorting_course_status_parent = 2131233575;
        sorting_field_text_view = 2131233577;
        sorting_fields = 2131233578;
        sorting_filtering_button = 2131233579;
        sorting_recycler_view = 2131233580;
        sorting_required = 2131233581;
        sorting_time = 2131233582;
        sorting_toggle = 2131233583;
        sp_add_academy_course_category = 2131233584;
        sp_add_allow_modifications = 2131233585;
        sp_add_language = 2131233586;
        sp_add_level = 2131233587;
        sp_add_licence = 2131233588;
        sp_performance = 2131233589;
        speedView = 2131233601;
        spinner = 2131233602;
        spinner1 = 2131233603;
        spinner_arrow = 2131233604;
        spinner_country = 2131233606;
        spinner_dropdown_text = 2131233607;
        spinner_level = 2131233608;
        spinner_uni = 2131233609;
        square_color = 2131233613;
        star1 = 2131233618;
        star1_review = 2131233619;
        star2 = 2131233620;
        star2_review = 2131233621;
        star3 = 2131233622;
        star3_review = 2131233623;
        star4 = 2131233624;
        star4_review = 2131233625;
        star5 = 2131233626;
        star5_review = 2131233627;
        star_icon = 2131233628;
        stars_relative = 2131233629;
        stars_value_edit_text = 2131233630;
        start_button = 2131233633;
        start_join_relative = 2131233634;
        starting_date_edit_text_view = 2131233635;
        starting_date_text_view = 2131233636;
        statistics = 2131233637;
        statistics_container_frame_layout = 2131233638;
        statistics_icon_image_view = 2131233640;
        statistics_title_text_view = 2131233641;
        stats_career_linear_layout = 2131233642;
        stats_relative_layout = 2131233643;
        status = 2131233644;
        status_change = 2131233646;
        status_container = 2131233647;
        status_content = 2131233648;
        status_icon = 2131233650;
        status_lin = 2131233653;
        status_text_view = 2131233654;
        status_title = 2131233655;
        status_value = 2131233656;
        step_num_text_view = 2131233657;
        steps_configurator = 2131233658;
        steps_configurator_name = 2131233660;
        steps_text_view = 2131233661;
        stop = 2131233662;
        subject = 2131233668;
        submit = 2131233671;
        submit_button = 2131233673;
        submit_exam_button = 2131233674;
        subs = 2131233677;
        subtitle = 2131233678;
        subtitle_text_view = 2131233679;
        suggestions_recycler_view = 2131233682;
        suggestions_recycler_view_container = 2131233683;
        summary_title_text_view = 2131233684;
        supplemental_materials_image = 2131233686;
        support_code_is = 2131233687;
        support_instructions = 2131233688;
        surface = 2131233689;
        sw_add_activity_discussion_board = 2131233691;
        sw_add_allow_commercial = 2131233692;
        sw_add_allow_downloading = 2131233693;
        sw_add_compliance_course = 2131233694;
        sw_add_user_can_review_rate = 2131233695;
        sw_change_scheduler = 2131233697;
        sw_change_sequence = 2131233698;
        sw_completed_course = 2131233699;
        sw_ff_video_course_steps = 2131233700;
        sw_high_priority = 2131233701;
        sw_include = 2131233702;
        sw_layout = 2131233703;
        sw_not_in_list = 2131233704;
        sw_only_admins = 2131233705;
        sw_preferred = 2131233706;
        sw_prerequisites = 2131233707;
        sw_present = 2131233708;
        sw_send_to_inbox = 2131233709;
        sw_specific_date = 2131233710;
        sw_unassign = 2131233711;
        switch1 = 2131233712;
        switch_completed_course_container = 2131233713;
        switch_include_container = 2131233716;
        switch_prerequisites_container = 2131233717;
        switch_save_personal = 2131233718;
        switch_send_to_inbox_container = 2131233719;
        switch_unassign_container = 2131233720;
        sync = 2131233721;
        system_badge_icon = 2131233722;
        tab_layout = 2131233726;
        tab_line = 2131233727;
        tab_strip = 2131233728;
        tablet_container_frame_layout = 2131233729;
        tablet_mode = 2131233730;
        tags_chip_group = 2131233739;
        take_photo_button = 2131233740;
        taken = 2131233741;
        task_container = 2131233742;
        task_description = 2131233743;
        task_due_date = 2131233745;
        task_name = 2131233747;
        task_time_spent_title = 2131233749;
        task_time_spent_title_required = 2131233750;
        terms_accept = 2131233751;
        terms_link = 2131233753;
        terms_message = 2131233754;
        terms_relative = 2131233755;
        terms_text = 2131233756;
        text = 2131233757;
        textView1 = 2131233763;
        text_view = 2131233769;
        text_view_change_due_date = 2131233770;
        text_view_completion_date = 2131233771;
        text_view_completion_id = 2131233772;
        text_view_completion_oblige = 2131233773;
        text_view_completion_time = 2131233774;
        text_view_future_assignment_date = 2131233775;
        text_view_pass_score = 2131233776;
        text_view_points_all = 2131233777;
        text_view_score_value = 2131233778;
        text_view_status = 2131233779;
        text_view_task_time = 2131233780;
        textfield = 2131233781;
        textfield_relative = 2131233782;
        textview_assessment_type = 2131233786;
        thanks_text = 2131233787;
        third_answer = 2131233788;
        third_question_dropdown = 2131233792;
        third_question_label = 2131233793;
        third_question_title = 2131233794;
        third_row_linear_layout = 2131233795;
        this_month_button = 2131233796;
        this_month_title_text_view = 2131233797;
        thumb = 2131233798;
        tick = 2131233800;
        tile_container = 2131233801;
        time = 2131233802;
        time_asc = 2131233803;
        time_assined = 2131233804;
        time_assinged = 2131233805;
        time_desc = 2131233806;
        time_header = 2131233807;
        time_icon = 2131233808;
        time_limit = 2131233809;
        time_limit_set = 2131233810;
        time_publish = 2131233812;
        time_unit_recycler_view = 2131233813;
        time_unit_text_view = 2131233815;
        timer_frame = 2131233816;
        times_completed_image_view = 2131233817;
        times_completed_text_view = 2131233818;
        timezone = 2131233819;
        title = 2131233820;
        title_average_job_score = 2131233822;
        title_average_skill_score = 2131233823;
        title_certification_type = 2131233824;
        title_completed_by = 2131233825;
        title_completion_date = 2131233826;
        title_container = 2131233827;
        title_date = 2131233828;
        title_due_date = 2131233829;
        title_edit_text = 2131233830;
        title_end_poll = 2131233831;
        title_enrollment_date = 2131233833;
        title_et = 2131233834;
        title_expiration_date = 2131233835;
        title_label_text_view = 2131233836;
        title_last_retake_date = 2131233837;
        title_message = 2131233838;
        title_optional = 2131233839;
        title_past_completions = 2131233840;
        title_past_progress = 2131233841;
        title_past_time_spent = 2131233842;
        title_posts = 2131233843;
        title_reassignment = 2131233845;
        title_role = 2131233846;
        title_text = 2131233849;
        title_textView = 2131233850;
        title_text_view = 2131233851;
        title_time_spent = 2131233852;
        title_total_completions = 2131233853;
        title_tv = 2131233854;
        title_views = 2131233855;
        title_votes = 2131233856;
        tool_tip_text_view = 2131233859;
        toolbar = 2131233860;
        toolbar_container = 2131233861;
        toolbar_title = 2131233863;
        tools = 2131233864;
        tools_text = 2131233865;
        top_black = 2131233868;
        top_blue = 2131233869;
        top_container = 2131233870;
        top_container_linear_layout = 2131233871;
        top_ranked_name_text_view = 2131233880;
        top_ranked_text_view = 2131233881;
        top_ranked_user_image = 2131233882;
        top_ranked_value_text_view = 2131233883;
        topic_title = 2131233885;
        total_completions_view_more = 2131233886;
        total_courses = 2131233887;
        total_courses_text_view = 2131233888;
        total_hours = 2131233889;
        total_time_text_view = 2131233892;
        trainee_central = 2131233894;
        trainee_check = 2131233895;
        trainee_name = 2131233896;
        trainee_signed_off_date = 2131233898;
        trainee_signed_off_icon = 2131233899;
        trainee_signed_off_title = 2131233900;
        trainee_title = 2131233901;
        trainer_central = 2131233902;
        trainer_check = 2131233903;
        trainer_date = 2131233904;
        trainer_name = 2131233905;
        trainer_signed_off_date = 2131233907;
        trainer_signed_off_icon = 2131233908;
        trainer_signed_off_title = 2131233909;
        trainer_title = 2131233910;
        training_completion_bg_progress_bar = 2131233911;
        training_completion_body_relative_layout = 2131233912;
        training_completion_label_text_view = 2131233913;
        training_completion_on_time_percentage = 2131233914;
        training_completion_on_time_text_view = 2131233915;
        training_completion_parent_relative_layout = 2131233916;
        training_completion_progress_bar = 2131233917;
        training_completion_value_text_view = 2131233919;
        training_delayed_text_view = 2131233920;
        training_due_image_view = 2131233922;
        training_due_text_view = 2131233923;
        training_hours_title = 2131233924;
        training_hours_value = 2131233925;
        training_progress_bar = 2131233927;
        training_progress_text_view = 2131233928;
        true_button = 2131233936;
        tvContent = 2131233938;
        tv_above_unit = 2131233940;
        tv_academy_friends_title = 2131233941;
        tv_academy_members_title = 2131233942;
        tv_accept = 2131233943;
        tv_action_feeds = 2131233944;
        tv_activity = 2131233945;
        tv_add_academy_course_category = 2131233946;
        tv_add_activity_discussion_board = 2131233947;
        tv_add_allow_commercial = 2131233948;
        tv_add_allow_modifications = 2131233949;
        tv_add_attachments = 2131233950;
        tv_add_change_licence_link = 2131233951;
        tv_add_comment = 2131233952;
        tv_add_compliance_course = 2131233953;
        tv_add_description = 2131233954;
        tv_add_description_opt = 2131233955;
        tv_add_friend = 2131233956;
        tv_add_language = 2131233957;
        tv_add_level = 2131233958;
        tv_add_licence = 2131233959;
        tv_add_months_expire_certification = 2131233960;
        tv_add_months_expire_certification_opt = 2131233961;
        tv_add_title = 2131233962;
        tv_add_url = 2131233963;
        tv_add_user_can_review_rate = 2131233964;
        tv_admins = 2131233965;
        tv_all = 2131233966;
        tv_all_events = 2131233967;
        tv_all_posts = 2131233968;
        tv_allow_downloading = 2131233969;
        tv_announcement_body = 2131233970;
        tv_announcement_label = 2131233971;
        tv_announcement_title = 2131233972;
        tv_answer = 2131233973;
        tv_answer_title = 2131233974;
        tv_answers = 2131233975;
        tv_answers_title = 2131233976;
        tv_archived = 2131233977;
        tv_arrow = 2131233978;
        tv_assesment = 2131233979;
        tv_assignment_date = 2131233980;
        tv_assignment_date_label = 2131233981;
        tv_assignment_file_subtitle = 2131233982;
        tv_assignment_file_title = 2131233983;
        tv_assignment_title = 2131233984;
        tv_assined_enrolled = 2131233985;
        tv_attachments = 2131233986;
        tv_attachments_title = 2131233987;
        tv_attendance = 2131233988;
        tv_attendees = 2131233991;
        tv_avg_compliance_rate_no = 2131233992;
        tv_avg_compliance_rate_title = 2131233993;
        tv_award = 2131233994;
        tv_awarded = 2131233995;
        tv_badge_desc = 2131233996;
        tv_badges = 2131233997;
        tv_best_attempt_label = 2131233998;
        tv_best_attempt_value = 2131233999;
        tv_best_score_label = 2131234000;
        tv_best_score_title = 2131234001;
        tv_best_score_value = 2131234002;
        tv_by_admin_label = 2131234003;
        tv_by_content = 2131234004;
        tv_by_label = 2131234005;
        tv_careers_header = 2131234006;
        tv_category = 2131234007;
        tv_category_content = 2131234008;
        tv_category_label = 2131234009;
        tv_category_title = 2131234010;
        tv_cert = 2131234011;
        tv_certificate = 2131234012;
        tv_change_sequence = 2131234013;
        tv_choose_brand = 2131234014;
        tv_choose_supplemental = 2131234015;
        tv_class_attendance_no = 2131234016;
        tv_class_attendance_title = 2131234017;
        tv_clock = 2131234018;
        tv_close_button = 2131234019;
        tv_comment = 2131234020;
        tv_comment_label = 2131234021;
        tv_community = 2131234022;
        tv_company = 2131234023;
        tv_company_title = 2131234024;
        tv_company_value = 2131234025;
        tv_compatibility_content = 2131234026;
        tv_compatibility_label = 2131234027;
        tv_complete_status = 2131234028;
        tv_completed_course = 2131234029;
        tv_completed_course_title = 2131234030;
        tv_completed_date = 2131234031;
        tv_completed_label = 2131234032;
        tv_completed_subtitle_1 = 2131234033;
        tv_completed_subtitle_2 = 2131234034;
        tv_completed_title = 2131234035;
        tv_completed_value_1 = 2131234036;
        tv_completed_value_2 = 2131234037;
        tv_completion = 2131234038;
        tv_completion_date = 2131234039;
        tv_completion_no = 2131234040;
        tv_completion_title = 2131234041;
        tv_completion_value = 2131234042;
        tv_compliance_courses_header = 2131234043;
        tv_compliance_courses_no = 2131234044;
        tv_compliance_courses_title = 2131234045;
        tv_compliance_member_header = 2131234046;
        tv_compliance_percentage_no = 2131234047;
        tv_compliance_percentage_title = 2131234048;
        tv_compliant_no = 2131234049;
        tv_compliant_title = 2131234050;
        tv_contact_instructor = 2131234051;
        tv_content = 2131234052;
        tv_content_create = 2131234053;
        tv_content_title = 2131234054;
        tv_correct = 2131234055;
        tv_correct_answer_title = 2131234056;
        tv_country = 2131234057;
        tv_course_count = 2131234058;
        tv_course_review = 2131234059;
        tv_course_status_active = 2131234060;
        tv_course_status_all = 2131234061;
        tv_course_status_archived = 2131234062;
        tv_course_status_canceled = 2131234063;
        tv_course_status_completed = 2131234064;
        tv_course_status_compliance = 2131234065;
        tv_course_status_dropout = 2131234066;
        tv_course_status_external_courses = 2131234067;
        tv_course_status_not_completed = 2131234068;
        tv_course_status_required = 2131234069;
        tv_course_status_retired_external = 2131234070;
        tv_courses = 2131234071;
        tv_courses_header = 2131234072;
        tv_courses_private_no = 2131234073;
        tv_courses_private_title = 2131234074;
        tv_courses_total_no = 2131234075;
        tv_courses_total_title = 2131234076;
        tv_create_course_footer_message = 2131234077;
        tv_credits = 2131234078;
        tv_credits_title = 2131234079;
        tv_current_date = 2131234081;
        tv_current_date_label = 2131234082;
        tv_current_poll = 2131234083;
        tv_curricula_courses_total_no = 2131234084;
        tv_curricula_courses_total_title = 2131234085;
        tv_curricula_header = 2131234086;
        tv_curricula_private_no = 2131234087;
        tv_curricula_private_title = 2131234088;
        tv_curricula_total_no = 2131234089;
        tv_curricula_total_title = 2131234090;
        tv_date = 2131234091;
        tv_date_label = 2131234093;
        tv_date_title = 2131234095;
        tv_date_value = 2131234096;
        tv_day = 2131234097;
        tv_day1 = 2131234098;
        tv_day_label = 2131234099;
        tv_day_label1 = 2131234100;
        tv_decline = 2131234101;
        tv_degree = 2131234102;
        tv_desc = 2131234103;
        tv_desc_title = 2131234104;
        tv_desc_value = 2131234105;
        tv_description = 2131234106;
        tv_description_content = 2131234107;
        tv_details = 2131234108;
        tv_discussion = 2131234109;
        tv_discussions = 2131234110;
        tv_discussions_create = 2131234111;
        tv_download_evaluation_title = 2131234112;
        tv_download_title = 2131234113;
        tv_due_courses_no = 2131234114;
        tv_due_courses_title = 2131234115;
        tv_due_date = 2131234116;
        tv_due_date_title = 2131234117;
        tv_due_date_value = 2131234118;
        tv_duration = 2131234119;
        tv_duration_content = 2131234120;
        tv_duration_label = 2131234121;
        tv_edit_loader = 2131234122;
        tv_edu = 2131234123;
        tv_edu_title = 2131234124;
        tv_email = 2131234125;
        tv_email_title = 2131234126;
        tv_employees_numb = 2131234127;
        tv_empty_answers = 2131234128;
        tv_end_date = 2131234129;
        tv_enroll_date = 2131234130;
        tv_evaluation_change_file = 2131234131;
        tv_evaluation_file_subtitle = 2131234132;
        tv_evaluation_file_title = 2131234133;
        tv_evaluation_title = 2131234134;
        tv_evaluation_upload_file = 2131234135;
        tv_event_header = 2131234137;
        tv_events_all = 2131234138;
        tv_events_header = 2131234139;
        tv_events_no = 2131234140;
        tv_events_title = 2131234141;
        tv_exams = 2131234142;
        tv_exams_checklist_no = 2131234143;
        tv_exams_checklist_title = 2131234144;
        tv_exams_header = 2131234145;
        tv_exp_title = 2131234146;
        tv_experience_period = 2131234147;
        tv_expiration_date = 2131234148;
        tv_feedback = 2131234151;
        tv_feeds = 2131234152;
        tv_feeds_create = 2131234153;
        tv_ff_video_course_steps = 2131234154;
        tv_file_name = 2131234155;
        tv_filter_type = 2131234156;
        tv_friends = 2131234157;
        tv_future_assignment = 2131234158;
        tv_future_assignment_title = 2131234159;
        tv_future_assignment_title_optional = 2131234161;
        tv_guests = 2131234162;
        tv_header = 2131234163;
        tv_header_subtitle = 2131234164;
        tv_header_title = 2131234165;
        tv_high_priority = 2131234166;
        tv_high_priority_title = 2131234167;
        tv_home_subtitle = 2131234168;
        tv_home_title = 2131234169;
        tv_hour = 2131234170;
        tv_how_to = 2131234171;
        tv_in_class = 2131234172;
        tv_in_time = 2131234173;
        tv_include = 2131234174;
        tv_index = 2131234175;
        tv_info = 2131234176;
        tv_instruction_title = 2131234177;
        tv_instructor = 2131234178;
        tv_instructor_content = 2131234179;
        tv_instructor_header_label = 2131234180;
        tv_instructor_label = 2131234181;
        tv_instructor_name = 2131234182;
        tv_instructor_value = 2131234183;
        tv_introduction = 2131234184;
        tv_is_admin = 2131234185;
        tv_job = 2131234186;
        tv_job_title = 2131234187;
        tv_job_training_checklist_no = 2131234188;
        tv_job_training_checklist_title = 2131234189;
        tv_job_training_header = 2131234190;
        tv_job_training_total_task_no = 2131234191;
        tv_job_training_total_task_title = 2131234192;
        tv_job_value = 2131234193;
        tv_jt_header = 2131234194;
        tv_knowledge = 2131234195;
        tv_label = 2131234196;
        tv_lang = 2131234197;
        tv_language_content = 2131234198;
        tv_language_label = 2131234199;
        tv_language_name = 2131234200;
        tv_language_title = 2131234201;
        tv_languages = 2131234202;
        tv_latest_badge = 2131234203;
        tv_latest_content = 2131234204;
        tv_latest_discussions = 2131234205;
        tv_latest_feeds = 2131234206;
        tv_latest_poll = 2131234207;
        tv_leaderboard_select = 2131234208;
        tv_leave = 2131234209;
        tv_lecture = 2131234210;
        tv_lecture_title = 2131234211;
        tv_lectures_header = 2131234212;
        tv_level_first = 2131234213;
        tv_level_label_first = 2131234214;
        tv_level_label_next = 2131234215;
        tv_level_name_first = 2131234216;
        tv_level_name_next = 2131234217;
        tv_level_next = 2131234218;
        tv_level_select = 2131234219;
        tv_licence_description = 2131234220;
        tv_license_content = 2131234221;
        tv_license_header_label = 2131234222;
        tv_live = 2131234223;
        tv_live_attendance_no = 2131234224;
        tv_live_attendance_title = 2131234225;
        tv_materials = 2131234227;
        tv_matrix = 2131234228;
        tv_member_avg_course_title = 2131234229;
        tv_member_avg_courses_no = 2131234231;
        tv_member_email = 2131234232;
        tv_member_name = 2131234233;
        tv_member_total_hours_no = 2131234235;
        tv_member_total_hours_title = 2131234236;
        tv_members = 2131234237;
        tv_members_avg_complete_no = 2131234238;
        tv_members_avg_complete_title = 2131234239;
        tv_members_avg_courses_no = 2131234240;
        tv_members_avg_courses_title = 2131234241;
        tv_members_header = 2131234242;
        tv_members_no = 2131234243;
        tv_members_title = 2131234244;
        tv_members_total_hours_no = 2131234245;
        tv_members_total_hours_title = 2131234246;
        tv_meridian = 2131234247;
        tv_message = 2131234248;
        tv_message_title = 2131234249;
        tv_more_credits = 2131234250;
        tv_multi = 2131234251;
        tv_my_events = 2131234252;
        tv_name = 2131234253;
        tv_name_next = 2131234254;
        tv_name_one = 2131234255;
        tv_name_reply = 2131234256;
        tv_needs_text = 2131234257;
        tv_new_message_body = 2131234258;
        tv_new_message_title = 2131234259;
        tv_no_content = 2131234260;
        tv_no_credits = 2131234264;
        tv_no_discussions = 2131234266;
        tv_no_discussions_separator = 2131234267;
        tv_no_edit_fields = 2131234268;
        tv_no_edu = 2131234269;
        tv_no_exp = 2131234271;
        tv_no_feeds = 2131234272;
        tv_no_likes = 2131234273;
        tv_no_of_lecture = 2131234274;
        tv_no_polls = 2131234275;
        tv_no_rank = 2131234276;
        tv_no_social_badges = 2131234277;
        tv_no_system_badges = 2131234278;
        tv_no_units = 2131234279;
        tv_non_autogenerated_posts = 2131234280;
        tv_non_compliant_no = 2131234281;
        tv_non_compliant_title = 2131234282;
        tv_not_show_popup = 2131234283;
        tv_notes = 2131234284;
        tv_number = 2131234285;
        tv_on_topic = 2131234286;
        tv_open_question = 2131234287;
        tv_open_question_content = 2131234288;
        tv_open_question_title = 2131234289;
        tv_open_tasks_label = 2131234290;
        tv_open_tasks_value = 2131234291;
        tv_optional_attachments = 2131234292;
        tv_optional_date = 2131234293;
        tv_optional_description = 2131234294;
        tv_optional_high_priority = 2131234295;
        tv_optional_message = 2131234296;
        tv_out_of = 2131234297;
        tv_overdued = 2131234300;
        tv_participants = 2131234301;
        tv_participants_no = 2131234302;
        tv_participants_poll_title = 2131234303;
        tv_participants_poll_value = 2131234304;
        tv_participants_title = 2131234305;
        tv_pass_fail_label = 2131234306;
        tv_pending_credits_requests = 2131234307;
        tv_percent = 2131234308;
        tv_percentage = 2131234309;
        tv_performance = 2131234310;
        tv_performance_score = 2131234311;
        tv_performance_score_value = 2131234312;
        tv_performance_value = 2131234313;
        tv_period_cycle = 2131234314;
        tv_period_name = 2131234315;
        tv_points = 2131234316;
        tv_points_category = 2131234317;
        tv_points_next = 2131234318;
        tv_points_one = 2131234319;
        tv_points_title = 2131234320;
        tv_points_value = 2131234321;
        tv_poll = 2131234322;
        tv_poll_header = 2131234323;
        tv_poll_questions = 2131234324;
        tv_poll_title = 2131234325;
        tv_polls = 2131234326;
        tv_polls_header = 2131234327;
        tv_posts_pending_approval = 2131234328;
        tv_prereq_subtitle = 2131234329;
        tv_prereq_title = 2131234330;
        tv_prerequisites = 2131234331;
        tv_prerequisites_title = 2131234332;
        tv_progress = 2131234334;
        tv_progress_value = 2131234335;
        tv_purchased_courses_no = 2131234336;
        tv_purchased_courses_title = 2131234337;
        tv_question = 2131234338;
        tv_question_title = 2131234339;
        tv_quick_training_header = 2131234340;
        tv_rank = 2131234341;
        tv_rank_first = 2131234342;
        tv_rank_label_first = 2131234343;
        tv_rank_label_next = 2131234344;
        tv_rank_more = 2131234345;
        tv_rank_next = 2131234346;
        tv_rank_number = 2131234347;
        tv_rank_post_fix = 2131234348;
        tv_rank_title = 2131234349;
        tv_ranking_subtitle = 2131234350;
        tv_ranking_title = 2131234351;
        tv_rating_reviews_summary = 2131234352;
        tv_registered = 2131234353;
        tv_remaining_images = 2131234354;
        tv_reply = 2131234355;
        tv_reply_btn = 2131234356;
        tv_required = 2131234357;
        tv_review = 2131234358;
        tv_review_header_label = 2131234359;
        tv_revised_change_file = 2131234360;
        tv_revised_file_subtitle = 2131234361;
        tv_revised_file_title = 2131234362;
        tv_revised_title = 2131234363;
        tv_revised_upload_file = 2131234364;
        tv_rltv_by_admin = 2131234365;
        tv_role = 2131234366;
        tv_role_caption = 2131234367;
        tv_save_button = 2131234368;
        tv_scheduled_posts = 2131234369;
        tv_scheduler_subtitle = 2131234370;
        tv_scheduler_title = 2131234371;
        tv_score_performance_label = 2131234372;
        tv_seats = 2131234373;
        tv_section = 2131234374;
        tv_see_all_content = 2131234375;
        tv_see_all_discussions = 2131234376;
        tv_see_all_feeds = 2131234377;
        tv_see_all_poll = 2131234378;
        tv_send_to_inbox = 2131234379;
        tv_send_to_inbox_title = 2131234380;
        tv_share_it = 2131234382;
        tv_short_bio = 2131234383;
        tv_short_bio_title = 2131234384;
        tv_sign = 2131234385;
        tv_sign_icon = 2131234386;
        tv_specific_date = 2131234387;
        tv_start_date = 2131234388;
        tv_status = 2131234389;
        tv_status_title = 2131234390;
        tv_status_value = 2131234391;
        tv_subject_title = 2131234392;
        tv_subtitle = 2131234393;
        tv_supp_counter = 2131234394;
        tv_supp_title = 2131234395;
        tv_surname = 2131234396;
        tv_sys_badges = 2131234397;
        tv_task_description = 2131234398;
        tv_time = 2131234399;
        tv_time_all = 2131234400;
        tv_timezone = 2131234401;
        tv_timezone_icon = 2131234402;
        tv_title = 2131234403;
        tv_title_instruction = 2131234404;
        tv_topic = 2131234405;
        tv_total_courses_no = 2131234406;
        tv_total_courses_title = 2131234407;
        tv_total_hours_no = 2131234408;
        tv_total_hours_title = 2131234409;
        tv_total_members_no = 2131234410;
        tv_total_members_title = 2131234411;
        tv_total_questions = 2131234412;
        tv_total_score = 2131234413;
        tv_total_score_title = 2131234414;
        tv_trainers_open_tasks_label = 2131234415;
        tv_trainers_open_tasks_value = 2131234416;
        tv_type = 2131234417;
        tv_type_of_lecture = 2131234418;
        tv_unassign = 2131234419;
        tv_uni = 2131234420;
        tv_uni_not_listed = 2131234421;
        tv_units = 2131234422;
        tv_upload_image = 2131234423;
        tv_user_name = 2131234424;
        tv_user_name_discussions = 2131234425;
        tv_user_name_feeds = 2131234426;
        tv_value = 2131234427;
        tv_value_measurement = 2131234428;
        tv_verified = 2131234429;
        tv_video = 2131234430;
        tv_view_more = 2131234431;
        tv_view_results = 2131234432;
        tv_vignette_header = 2131234433;
        tv_vignettes = 2131234434;
        tv_vignettes_checklist_no = 2131234435;
        tv_vignettes_checklist_title = 2131234436;
        tv_vignettes_header = 2131234437;
        tx_badge_title = 2131234438;
        tx_completed_date = 2131234440;
        tx_completed_date_title = 2131234441;
        tx_course_item = 2131234442;
        tx_course_title = 2131234443;
        tx_current_value = 2131234446;
        tx_date = 2131234447;
        tx_delete_button = 2131234448;
        tx_due_date = 2131234450;
        tx_due_date_title = 2131234451;
        tx_edit_button = 2131234452;
        tx_file_item = 2131234453;
        tx_file_title = 2131234454;
        tx_goal_area = 2131234457;
        tx_goal_progress = 2131234458;
        tx_goal_title = 2131234459;
        tx_goal_type = 2131234460;
        tx_leaderboard_title = 2131234461;
        tx_link_item = 2131234462;
        tx_link_title = 2131234463;
        tx_message = 2131234466;
        tx_metric_value = 2131234468;
        tx_no_assigned_goals = 2131234469;
        tx_notify_registered = 2131234470;
        tx_registered = 2131234471;
        tx_starting_date = 2131234472;
        tx_starting_value = 2131234475;
        tx_target_value = 2131234477;
        tx_task_description = 2131234478;
        tx_task_title = 2131234479;
        tx_title = 2131234480;
        tx_to = 2131234481;
        tx_user_name = 2131234482;
        type = 2131234483;
        type_buttons_group = 2131234484;
        type_icon = 2131234485;
        type_icon_image_view = 2131234486;
        type_image_view = 2131234487;
        type_leaderboard_container = 2131234488;
        type_name = 2131234489;
        type_ranks_recycler_view = 2131234490;
        type_recycler = 2131234491;
        type_relative_layout = 2131234492;
        type_text_view = 2131234493;
        type_unit_title_text_view = 2131234494;
        unassign_container = 2131234495;
        unassign_icon = 2131234496;
        unassign_text = 2131234497;
        underline_license = 2131234500;
        underline_review_post = 2131234502;
        unfollow_button = 2131234503;
        unfollow_path_button = 2131234504;
        unit_info_container = 2131234507;
        unit_name_rank_text_view = 2131234508;
        unit_rank_text_view = 2131234509;
        unit_recycler_view = 2131234510;
        unit_recycler_view_container = 2131234511;
        unit_title_text_view = 2131234512;
        units_recycler_view = 2131234513;
        up_arrow = 2131234520;
        upload_bar = 2131234522;
        upload_button = 2131234523;
        upload_container = 2131234524;
        upload_evaluation_progressbar = 2131234525;
        upload_header_load_more_list_view = 2131234526;
        upload_image_text_view = 2131234527;
        upload_progressbar = 2131234529;
        upload_status_section = 2131234530;
        uploaded_file_date = 2131234531;
        uploaded_file_download_button_container = 2131234532;
        uploaded_file_download_button_title = 2131234533;
        uploaded_file_name = 2131234534;
        uploaded_file_title = 2131234535;
        upper_container = 2131234536;
        upper_container_relative_layout = 2131234537;
        user_bio = 2131234539;
        user_container = 2131234540;
        user_image = 2131234543;
        user_image_discussions = 2131234544;
        user_image_feeds = 2131234545;
        user_image_view = 2131234546;
        user_img_image_view = 2131234547;
        user_name = 2131234549;
        user_name_text_view = 2131234550;
        user_photo_image_view = 2131234551;
        user_points_value_text_view = 2131234552;
        user_rank_post_value_text_view = 2131234553;
        user_rank_value_text_view = 2131234554;
        user_ranked_value_text_view = 2131234555;
        value_avg_score = 2131234559;
        value_completed_by = 2131234560;
        value_completion_date = 2131234561;
        value_due_date = 2131234562;
        value_enrollment_date = 2131234563;
        value_expiration_date = 2131234564;
        value_last_retake_date = 2131234565;
        value_past_time_spent = 2131234566;
        value_review_status = 2131234567;
        value_role = 2131234568;
        value_textView = 2131234569;
        value_text_view = 2131234570;
        value_time = 2131234571;
        value_time_spent = 2131234572;
        value_total_completions = 2131234573;
        values_average_completion_bg_progress_bar = 2131234574;
        values_average_completion_progress_bar = 2131234575;
        values_on_time_bg_progress_bar = 2131234576;
        values_on_time_progress_bar = 2131234577;
        values_relative_layout = 2131234578;
        verify_progress_button = 2131234581;
        version = 2131234582;
        vertical_line = 2131234584;
        video_container = 2131234588;
        video_description = 2131234589;
        video_icon = 2131234591;
        video_title = 2131234592;
        view = 2131234593;
        view_certificate_container = 2131234594;
        view_certificate_text = 2131234596;
        view_count_text_view = 2131234597;
        view_image = 2131234605;
        view_image_trans = 2131234606;
        view_in = 2131234607;
        view_more = 2131234608;
        view_more_button = 2131234609;
        view_more_job_training = 2131234610;
        view_more_polls = 2131234611;
        view_more_relative_layout = 2131234612;
        view_more_text_view = 2131234613;
        view_pager = 2131234615;
        view_path_button = 2131234616;
        view_profile_button = 2131234617;
        view_results = 2131234618;
        view_root = 2131234619;
        view_video = 2131234623;
        views = 2131234624;
        views_icon = 2131234625;
        vignette_main = 2131234627;
        vignette_recycler = 2131234628;
        vignettes = 2131234629;
        vignettes_root = 2131234634;
        vingette_picture = 2131234635;
        visibility = 2131234636;
        visibility_icon = 2131234637;
        visibility_name = 2131234638;
        votes_title = 2131234642;
        waiting_time = 2131234643;
        waiting_time_set = 2131234644;
        warning_details_text_view = 2131234646;
        warning_title_text_view = 2131234647;
        web = 2131234648;
        web_view = 2131234650;
        website_description = 2131234651;
        website_title = 2131234653;
        x_icon = 2131234661;
        yes_button = 2131234662;
        yes_no_maybe = 2131234663;
        you_can = 2131234664;
        your_course_skill_strength_name_text_view = 2131234666;
        your_percent = 2131234668;
        your_points = 2131234669;
        your_score = 2131234670;
        // This is the last and highest value in the block. Any new id appended in name order is
        // expected to be larger than this one.
        zxing_barcode_scanner = 2131234675;
    }
}
