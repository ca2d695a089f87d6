package com.xj.inxfit;

public final class R {

    public static final class string {

        public static final int abc_action_bar_home_description = 2131820544;

        public static final int abc_action_bar_up_description = 2131820545;

        public static final int abc_action_menu_overflow_description = 2131820546;

        public static final int abc_action_mode_done = 2131820547;

        public static final int abc_activity_chooser_view_see_all = 2131820548;

        public static final int abc_activitychooserview_choose_application = 2131820549;

        public static final int abc_capital_off = 2131820550;

        public static final int abc_capital_on = 2131820551;

        public static final int abc_menu_alt_shortcut_label = 2131820552;

        public static final int abc_menu_ctrl_shortcut_label = 2131820553;

        public static final int abc_menu_delete_shortcut_label = 2131820554;

        public static final int abc_menu_enter_shortcut_label = 2131820555;

        public static final int abc_menu_function_shortcut_label = 2131820556;

        public static final int abc_menu_meta_shortcut_label = 2131820557;

        public static final int abc_menu_shift_shortcut_label = 2131820558;

        public static final int abc_menu_space_shortcut_label = 2131820559;

        public static final int abc_menu_sym_shortcut_label = 2131820560;

        public static final int abc_prepend_shortcut_label = 2131820561;

        public static final int abc_search_hint = 2131820562;

        public static final int abc_searchview_description_clear = 2131820563;

        public static final int abc_searchview_description_query = 2131820564;

        public static final int abc_searchview_description_search = 2131820565;

        public static final int abc_searchview_description_submit = 2131820566;

        public static final int abc_searchview_description_voice = 2131820567;

        public static final int abc_shareactionprovider_share_with = 2131820568;

        public static final int abc_shareactionprovider_share_with_application = 2131820569;

        public static final int abc_toolbar_collapse_description = 2131820570;

        public static final int about = 2131820571;

        public static final int account_is_exsits = 2131820572;

        public static final int account_not_exsits = 2131820573;

        public static final int account_safe = 2131820574;

        public static final int active_email_content = 2131820575;

        public static final int active_email_title = 2131820576;

        public static final int add_device = 2131820577;

        public static final int age = 2131820578;

        public static final int all_sport = 2131820579;

        public static final int and = 2131820580;

        public static final int app_is_newest = 2131820581;

        public static final int app_is_running = 2131820582;

        public static final int app_name = 2131820583;

        public static final int app_version_update = 2131820584;

        public static final int appbar_scrolling_view_behavior = 2131820585;

        public static final int apply_del_account = 2131820586;

        public static final int authorization_notice = 2131820587;

        public static final int avatar = 2131820588;

        public static final int blood = 2131820589;

        public static final int bottom_sheet_behavior = 2131820590;

        public static final int bottomsheet_action_expand_halfway = 2131820591;

        public static final int bpm = 2131820592;

        public static final int brvah_load_complete = 2131820593;

        public static final int brvah_load_end = 2131820594;

        public static final int brvah_load_failed = 2131820595;

        public static final int brvah_loading = 2131820596;

        public static final int burn_calories = 2131820597;

        public static final int cancel = 2131820598;

        public static final int cancel_author = 2131820599;

        public static final int change_account = 2131820600;

        public static final int change_account_hint = 2131820601;

        public static final int change_pwd = 2131820602;

        public static final int character_counter_content_description = 2131820603;

        public static final int character_counter_overflowed_content_description = 2131820604;

        public static final int character_counter_pattern = 2131820605;

        public static final int chip_text = 2131820606;

        public static final int clear_cache = 2131820607;

        public static final int clear_server_data = 2131820608;

        public static final int clear_text_end_icon_content_description = 2131820609;

        public static final int cm = 2131820610;

        public static final int commit = 2131820611;

        public static final int commit_feedback = 2131820612;

        public static final int common_google_play_services_enable_button = 2131820613;

        public static final int common_google_play_services_enable_text = 2131820614;

        public static final int common_google_play_services_enable_title = 2131820615;

        public static final int common_google_play_services_install_button = 2131820616;

        public static final int common_google_play_services_install_text = 2131820617;

        public static final int common_google_play_services_install_title = 2131820618;

        public static final int common_google_play_services_notification_channel_name = 2131820619;

        public static final int common_google_play_services_notification_ticker = 2131820620;

        public static final int common_google_play_services_unknown_issue = 2131820621;

        public static final int common_google_play_services_unsupported_text = 2131820622;

        public static final int common_google_play_services_update_button = 2131820623;

        public static final int common_google_play_services_update_text = 2131820624;

        public static final int common_google_play_services_update_title = 2131820625;

        public static final int common_google_play_services_updating_text = 2131820626;

        public static final int common_google_play_services_wear_update_text = 2131820627;

        public static final int common_open_on_phone = 2131820628;

        public static final int common_signin_button_text = 2131820629;

        public static final int common_signin_button_text_long = 2131820630;

        public static final int confirm = 2131820631;

        public static final int confirm_clear_cache = 2131820632;

        public static final int confirm_logout = 2131820633;

        public static final int confirm_new_account = 2131820634;

        public static final int contact_phone = 2131820635;

        public static final int current_account = 2131820636;

        public static final int current_dial = 2131820637;

        public static final int cv_app_name = 2131820638;

        public static final int data_authorization_notice = 2131820639;

        public static final int default_filedownloader_notification_content = 2131820640;

        public static final int default_filedownloader_notification_title = 2131820641;

        public static final int define_roundedimageview = 2131820642;

        public static final int del_account = 2131820643;

        public static final int del_account_desc = 2131820644;

        public static final int del_account_hint = 2131820645;

        public static final int del_account_warn = 2131820646;

        public static final int del_dial_fiail = 2131820647;

        public static final int del_user_success = 2131820648;

        public static final int delete_serve_user_data_fail = 2131820649;

        public static final int delete_serve_user_data_success = 2131820650;

        public static final int determine = 2131820651;

        public static final int devices = 2131820652;

        public static final int email_code_error = 2131820653;

        public static final int email_invalid = 2131820654;

        public static final int email_is_empty = 2131820655;

        public static final int email_is_registered = 2131820656;

        public static final int email_not_same = 2131820657;

        public static final int english = 2131820658;

        public static final int error_icon_content_description = 2131820659;

        public static final int exo_controls_cc_disabled_description = 2131820660;

        public static final int exo_controls_cc_enabled_description = 2131820661;

        public static final int exo_controls_custom_playback_speed = 2131820662;

        public static final int exo_controls_fastforward_description = 2131820663;

        public static final int exo_controls_fullscreen_enter_description = 2131820664;

        public static final int exo_controls_fullscreen_exit_description = 2131820665;

        public static final int exo_controls_hide = 2131820666;

        public static final int exo_controls_next_description = 2131820667;

        public static final int exo_controls_overflow_hide_description = 2131820668;

        public static final int exo_controls_overflow_show_description = 2131820669;

        public static final int exo_controls_pause_description = 2131820670;

        public static final int exo_controls_play_description = 2131820671;

        public static final int exo_controls_playback_speed = 2131820672;

        public static final int exo_controls_playback_speed_normal = 2131820673;

        public static final int exo_controls_previous_description = 2131820674;

        public static final int exo_controls_repeat_all_description = 2131820675;

        public static final int exo_controls_repeat_off_description = 2131820676;

        public static final int exo_controls_repeat_one_description = 2131820677;

        public static final int exo_controls_rewind_description = 2131820678;

        public static final int exo_controls_seek_bar_description = 2131820679;

        public static final int exo_controls_settings_description = 2131820680;

        public static final int exo_controls_show = 2131820681;

        public static final int exo_controls_shuffle_off_description = 2131820682;

        public static final int exo_controls_shuffle_on_description = 2131820683;

        public static final int exo_controls_stop_description = 2131820684;

        public static final int exo_controls_time_placeholder = 2131820685;

        public static final int exo_controls_vr_description = 2131820686;

        public static final int exo_download_completed = 2131820687;

        public static final int exo_download_description = 2131820688;

        public static final int exo_download_downloading = 2131820689;

        public static final int exo_download_failed = 2131820690;

        public static final int exo_download_notification_channel_name = 2131820691;

        public static final int exo_download_removing = 2131820692;

        public static final int exo_item_list = 2131820693;

        public static final int exo_track_bitrate = 2131820694;

        public static final int exo_track_mono = 2131820695;

        public static final int exo_track_resolution = 2131820696;

        public static final int exo_track_role_alternate = 2131820697;

        public static final int exo_track_role_closed_captions = 2131820698;

        public static final int exo_track_role_commentary = 2131820699;

        public static final int exo_track_role_supplementary = 2131820700;

        public static final int exo_track_selection_auto = 2131820701;

        public static final int exo_track_selection_none = 2131820702;

        public static final int exo_track_selection_title_audio = 2131820703;

        public static final int exo_track_selection_title_text = 2131820704;

        public static final int exo_track_selection_title_video = 2131820705;

        public static final int exo_track_stereo = 2131820706;

        public static final int exo_track_surround = 2131820707;

        public static final int exo_track_surround_5_point_1 = 2131820708;

        public static final int exo_track_surround_7_point_1 = 2131820709;

        public static final int exo_track_unknown = 2131820710;

        public static final int exposed_dropdown_menu_content_description = 2131820711;

        public static final int fab_transformation_scrim_behavior = 2131820712;

        public static final int fab_transformation_sheet_behavior = 2131820713;

        public static final int feedback_detail = 2131820714;

        public static final int feedback_fail = 2131820715;

        public static final int follow_system = 2131820716;

        public static final int french = 2131820717;

        public static final int fri = 2131820718;

        public static final int german = 2131820719;

        public static final int get_verify_fail = 2131820720;

        public static final int get_verify_success = 2131820721;

        public static final int heart_rate = 2131820722;

        public static final int height = 2131820723;

        public static final int hide_bottom_view_on_scroll_behavior = 2131820724;

        public static final int history_feedback = 2131820725;

        public static final int home = 2131820726;

        public static final int hour = 2131820727;

        public static final int icon_content_description = 2131820728;

        public static final int inch = 2131820729;

        public static final int input_account_new_pwd = 2131820730;

        public static final int input_account_new_pwd_again = 2131820731;

        public static final int input_account_old_pwd = 2131820732;

        public static final int input_current_account = 2131820733;

        public static final int input_new_account = 2131820734;

        public static final int italian = 2131820735;

        public static final int item_view_role_description = 2131820736;

        public static final int japanese = 2131820737;

        public static final int kcal = 2131820738;

        public static final int kg = 2131820739;

        public static final int km = 2131820740;

        public static final int language_setting = 2131820741;

        public static final int library_android_database_sqlcipher_author = 2131820742;

        public static final int library_android_database_sqlcipher_authorWebsite = 2131820743;

        public static final int library_android_database_sqlcipher_isOpenSource = 2131820744;

        public static final int library_android_database_sqlcipher_libraryDescription = 2131820745;

        public static final int library_android_database_sqlcipher_libraryName = 2131820746;

        public static final int library_android_database_sqlcipher_libraryVersion = 2131820747;

        public static final int library_android_database_sqlcipher_libraryWebsite = 2131820748;

        public static final int library_android_database_sqlcipher_licenseLink = 2131820749;

        public static final int library_android_database_sqlcipher_repositoryLink = 2131820750;

        public static final int library_roundedimageview_author = 2131820751;

        public static final int library_roundedimageview_authorWebsite = 2131820752;

        public static final int library_roundedimageview_isOpenSource = 2131820753;

        public static final int library_roundedimageview_libraryDescription = 2131820754;

        public static final int library_roundedimageview_libraryName = 2131820755;

        public static final int library_roundedimageview_libraryVersion = 2131820756;

        public static final int library_roundedimageview_libraryWebsite = 2131820757;

        public static final int library_roundedimageview_licenseId = 2131820758;

        public static final int library_roundedimageview_repositoryLink = 2131820759;

        public static final int login_or_register = 2131820760;

        public static final int login_out = 2131820761;

        public static final int login_with_amzon = 2131820762;

        public static final int logout_fail = 2131820763;

        public static final int m = 2131820764;

        public static final int material_clock_display_divider = 2131820765;

        public static final int material_clock_toggle_content_description = 2131820766;

        public static final int material_hour_selection = 2131820767;

        public static final int material_hour_suffix = 2131820768;

        public static final int material_minute_selection = 2131820769;

        public static final int material_minute_suffix = 2131820770;

        public static final int material_slider_range_end = 2131820771;

        public static final int material_slider_range_start = 2131820772;

        public static final int material_timepicker_am = 2131820773;

        public static final int material_timepicker_clock_mode_description = 2131820774;

        public static final int material_timepicker_hour = 2131820775;

        public static final int material_timepicker_minute = 2131820776;

        public static final int material_timepicker_pm = 2131820777;

        public static final int material_timepicker_select_time = 2131820778;

        public static final int material_timepicker_text_input_mode_description = 2131820779;

        public static final int metric = 2131820780;

        public static final int min = 2131820781;

        public static final int mine = 2131820782;

        public static final int modify_account_success = 2131820783;

        public static final int modify_pwd_success = 2131820784;

        public static final int mon = 2131820785;

        public static final int mtrl_badge_numberless_content_description = 2131820786;

        public static final int mtrl_chip_close_icon_content_description = 2131820787;

        public static final int mtrl_exceed_max_badge_number_content_description = 2131820788;

        public static final int mtrl_exceed_max_badge_number_suffix = 2131820789;

        public static final int mtrl_picker_a11y_next_month = 2131820790;

        public static final int mtrl_picker_a11y_prev_month = 2131820791;

        public static final int mtrl_picker_announce_current_selection = 2131820792;

        public static final int mtrl_picker_cancel = 2131820793;

        public static final int mtrl_picker_confirm = 2131820794;

        public static final int mtrl_picker_date_header_selected = 2131820795;

        public static final int mtrl_picker_date_header_title = 2131820796;

        public static final int mtrl_picker_date_header_unselected = 2131820797;

        public static final int mtrl_picker_day_of_week_column_header = 2131820798;

        public static final int mtrl_picker_invalid_format = 2131820799;

        public static final int mtrl_picker_invalid_format_example = 2131820800;

        public static final int mtrl_picker_invalid_format_use = 2131820801;

        public static final int mtrl_picker_invalid_range = 2131820802;

        public static final int mtrl_picker_navigate_to_year_description = 2131820803;

        public static final int mtrl_picker_out_of_range = 2131820804;

        public static final int mtrl_picker_range_header_only_end_selected = 2131820805;

        public static final int mtrl_picker_range_header_only_start_selected = 2131820806;

        public static final int mtrl_picker_range_header_selected = 2131820807;

        public static final int mtrl_picker_range_header_title = 2131820808;

        public static final int mtrl_picker_range_header_unselected = 2131820809;

        public static final int mtrl_picker_save = 2131820810;

        public static final int mtrl_picker_text_input_date_hint = 2131820811;

        public static final int mtrl_picker_text_input_date_range_end_hint = 2131820812;

        public static final int mtrl_picker_text_input_date_range_start_hint = 2131820813;

        public static final int mtrl_picker_text_input_day_abbr = 2131820814;

        public static final int mtrl_picker_text_input_month_abbr = 2131820815;

        public static final int mtrl_picker_text_input_year_abbr = 2131820816;

        public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820817;

        public static final int mtrl_picker_toggle_to_day_selection = 2131820818;

        public static final int mtrl_picker_toggle_to_text_input_mode = 2131820819;

        public static final int mtrl_picker_toggle_to_year_selection = 2131820820;

        public static final int my_information = 2131820821;

        public static final int network_err = 2131820822;

        public static final int network_not_connected = 2131820823;

        public static final int nickname = 2131820824;

        public static final int notice = 2131820825;

        public static final int notice_del_server_data = 2131820826;

        public static final int notice_hint = 2131820827;

        public static final int notice_hint_detail = 2131820828;

        public static final int password_toggle_content_description = 2131820829;

        public static final int path_password_eye = 2131820830;

        public static final int path_password_eye_mask_strike_through = 2131820831;

        public static final int path_password_eye_mask_visible = 2131820832;

        public static final int path_password_strike_through = 2131820833;

        public static final int phone_or_email = 2131820834;

        public static final int pickerview_cancel = 2131820835;

        public static final int pickerview_day = 2131820836;

        public static final int pickerview_hours = 2131820837;

        public static final int pickerview_minutes = 2131820838;

        public static final int pickerview_month = 2131820839;

        public static final int pickerview_seconds = 2131820840;

        public static final int pickerview_submit = 2131820841;

        public static final int pickerview_year = 2131820842;

        public static final int please_input_verify_code = 2131820843;

        public static final int please_login = 2131820844;

        public static final int please_login_agin = 2131820845;

        public static final int please_select_avatar = 2131820846;

        public static final int privacy = 2131820847;

        public static final int privacy_protocol = 2131820848;

        public static final int privacy_safe = 2131820849;

        public static final int problem_and_suggest = 2131820850;

        public static final int problem_and_suggest_type = 2131820851;

        public static final int pull_to_refresh = 2131820852;

        public static final int pull_to_refresh_device = 2131820853;

        public static final int pwd_confirm_is_empty = 2131820854;

        public static final int pwd_error = 2131820855;

        public static final int pwd_invalid = 2131820856;

        public static final int pwd_is_empty = 2131820857;

        public static final int pwd_is_error = 2131820858;

        public static final int pwd_not_same = 2131820859;

        public static final int resend_active_email_code = 2131820860;

        public static final int reset_pwd_fail = 2131820861;

        public static final int russian = 2131820862;

        public static final int sat = 2131820863;

        public static final int save = 2131820864;

        public static final int scan = 2131820865;

        public static final int search_menu_title = 2131820866;

        public static final int select_from_album = 2131820867;

        public static final int set_to_current_dial = 2131820868;

        public static final int set_user_goal_fail = 2131820869;

        public static final int sex = 2131820870;

        public static final int share_device_log_message = 2131820871;

        public static final int share_log_message = 2131820872;

        public static final int shut = 2131820873;

        public static final int simple_chinese = 2131820874;

        public static final int sleep = 2131820875;

        public static final int spanish = 2131820876;

        public static final int sport = 2131820877;

        public static final int sportDistance = 2131820878;

        public static final int sport_detai = 2131820879;

        public static final int sport_elliptical_machine = 2131820880;

        public static final int sport_indoor_run = 2131820881;

        public static final int sport_indoor_walk = 2131820882;

        public static final int sport_other = 2131820883;

        public static final int sport_outdoor_ride = 2131820884;

        public static final int sport_outdoor_run = 2131820885;

        public static final int sport_outdoor_walk = 2131820886;

        public static final int sport_rowing_machine = 2131820887;

        public static final int sport_spinning_bike = 2131820888;

        public static final int sport_yoga = 2131820889;

        public static final int srl_component_falsify = 2131820890;

        public static final int srl_content_empty = 2131820891;

        public static final int status_bar_notification_info_overflow = 2131820892;

        public static final int steps = 2131820893;

        public static final int str_Chinese = 2131820894;

        public static final int str_Deutsch = 2131820895;

        public static final int str_ablum = 2131820896;

        public static final int str_account_login = 2131820897;

        public static final int str_account_notice = 2131820898;

        public static final int str_active_hint = 2131820899;

        public static final int str_active_message = 2131820900;

        public static final int str_add_clock = 2131820901;

        public static final int str_add_clock_simple = 2131820902;

        public static final int str_agree = 2131820903;

        public static final int str_agreement = 2131820904;

        public static final int str_agreement_request = 2131820905;

        public static final int str_alarm_count_tips = 2131820906;

        public static final int str_alexa_content1 = 2131820907;

        public static final int str_alexa_content2 = 2131820908;

        public static final int str_alexa_content3 = 2131820909;

        public static final int str_alexa_content4 = 2131820910;

        public static final int str_alexa_title1 = 2131820911;

        public static final int str_alexa_title2 = 2131820912;

        public static final int str_alexa_title3 = 2131820913;

        public static final int str_alexa_title4 = 2131820914;

        public static final int str_allow = 2131820915;

        public static final int str_already_warning = 2131820916;

        public static final int str_amazon = 2131820917;

        public static final int str_amazon_alexa = 2131820918;

        public static final int str_and = 2131820919;

        public static final int str_app_update_content = 2131820920;

        public static final int str_apple_health = 2131820921;

        public static final int str_apple_health_tips = 2131820922;

        public static final int str_approve = 2131820923;

        public static final int str_approve_not = 2131820924;

        public static final int str_authorize_agreement = 2131820925;

        public static final int str_auto_watch = 2131820926;

        public static final int str_back_desktop_tips = 2131820927;

        public static final int str_background_running_tips = 2131820928;

        public static final int str_balanced = 2131820929;

        public static final int str_bind = 2131820930;

        public static final int str_bind_account = 2131820931;

        public static final int str_bind_device = 2131820932;

        public static final int str_bind_fail = 2131820933;

        public static final int str_bind_fail_platform = 2131820934;

        public static final int str_bind_fail_tips = 2131820935;

        public static final int str_bind_failed_tips = 2131820936;

        public static final int str_bind_had_account = 2131820937;

        public static final int str_bind_later = 2131820938;

        public static final int str_bind_new_device = 2131820939;

        public static final int str_bind_new_device_tips = 2131820940;

        public static final int str_bind_status_tips = 2131820941;

        public static final int str_bind_success = 2131820942;

        public static final int str_binding = 2131820943;

        public static final int str_birth_date = 2131820944;

        public static final int str_birth_tips = 2131820945;

        public static final int str_birth_warn_tips = 2131820946;

        public static final int str_ble_connect_permission_not_enabled = 2131820947;

        public static final int str_ble_connect_permission_set_guide = 2131820948;

        public static final int str_ble_permission_not_enabled = 2131820949;

        public static final int str_ble_permission_set_guide = 2131820950;

        public static final int str_bottom = 2131820951;

        public static final int str_cal = 2131820952;

        public static final int str_cal_target = 2131820953;

        public static final int str_cal_target_tips = 2131820954;

        public static final int str_calendar = 2131820955;

        public static final int str_callback = 2131820956;

        public static final int str_camera_permission_not_enabled = 2131820957;

        public static final int str_camera_permission_set_guide = 2131820958;

        public static final int str_camera_tips = 2131820959;

        public static final int str_cancel = 2131820960;

        public static final int str_cancel_bind = 2131820961;

        public static final int str_centigrade = 2131820962;

        public static final int str_change_account_failed = 2131820963;

        public static final int str_change_app_lang_tips = 2131820964;

        public static final int str_change_dial_wall_paper = 2131820965;

        public static final int str_change_wallpager = 2131820966;

        public static final int str_check_ota_new = 2131820967;

        public static final int str_chose_you_device = 2131820968;

        public static final int str_city = 2131820969;

        public static final int str_clear_cache_none = 2131820970;

        public static final int str_clear_cache_success = 2131820971;

        public static final int str_clock = 2131820972;

        public static final int str_clock_tips = 2131820973;

        public static final int str_clock_warning = 2131820974;

        public static final int str_close_health_data_tip = 2131820975;

        public static final int str_close_sport_data_tip = 2131820976;

        public static final int str_close_user_info_tip = 2131820977;

        public static final int str_com_message = 2131820978;

        public static final int str_confirm_1 = 2131820979;

        public static final int str_connect_error_tips = 2131820980;

        public static final int str_connect_failed = 2131820981;

        public static final int str_connect_log = 2131820982;

        public static final int str_connect_time_out_tips = 2131820983;

        public static final int str_connect_tips = 2131820984;

        public static final int str_connect_tips1 = 2131820985;

        public static final int str_connected = 2131820986;

        public static final int str_consume = 2131820987;

        public static final int str_contace_details = 2131820988;

        public static final int str_count = 2131820989;

        public static final int str_count_single = 2131820990;

        public static final int str_create_account = 2131820991;

        public static final int str_custom_hr = 2131820992;

        public static final int str_cycler = 2131820993;

        public static final int str_data_share = 2131820994;

        public static final int str_data_share_tips = 2131820995;

        public static final int str_data_share_tips_close = 2131820996;

        public static final int str_day = 2131820997;

        public static final int str_day1 = 2131820998;

        public static final int str_day_count = 2131820999;

        public static final int str_day_count_before = 2131821000;

        public static final int str_day_single = 2131821001;

        public static final int str_day_tips = 2131821002;

        public static final int str_day_warning_times = 2131821003;

        public static final int str_def_dial = 2131821004;

        public static final int str_del = 2131821005;

        public static final int str_del_clock_tips = 2131821006;

        public static final int str_delete_dial_tips = 2131821007;

        public static final int str_device_auto_unbind_tips = 2131821008;

        public static final int str_device_binding = 2131821009;

        public static final int str_device_bound_to_other_tips = 2131821010;

        public static final int str_device_lang = 2131821011;

        public static final int str_device_list = 2131821012;

        public static final int str_device_not_connect = 2131821013;

        public static final int str_device_restart = 2131821014;

        public static final int str_device_restart_tips = 2131821015;

        public static final int str_devide = 2131821016;

        public static final int str_dial_market = 2131821017;

        public static final int str_dingding = 2131821018;

        public static final int str_dis_agree_tips = 2131821019;

        public static final int str_disconnect = 2131821020;

        public static final int str_disconnect_tips = 2131821021;

        public static final int str_distance_target = 2131821022;

        public static final int str_distance_target_tips = 2131821023;

        public static final int str_download_failed = 2131821024;

        public static final int str_download_success = 2131821025;

        public static final int str_downloading = 2131821026;

        public static final int str_drink_warn = 2131821027;

        public static final int str_drink_warn_tips = 2131821028;

        public static final int str_early = 2131821029;

        public static final int str_email = 2131821030;

        public static final int str_email_code_hint = 2131821031;

        public static final int str_email_hint = 2131821032;

        public static final int str_en = 2131821033;

        public static final int str_end_time = 2131821034;

        public static final int str_every_day = 2131821035;

        public static final int str_facebook = 2131821036;

        public static final int str_fahrenheit_degree = 2131821037;

        public static final int str_feedback = 2131821038;

        public static final int str_feedback_hint = 2131821039;

        public static final int str_feedback_reply = 2131821040;

        public static final int str_finish = 2131821041;

        public static final int str_for_help = 2131821042;

        public static final int str_forget_pw = 2131821043;

        public static final int str_get_failed = 2131821044;

        public static final int str_glob_question = 2131821045;

        public static final int str_gmail = 2131821046;

        public static final int str_go_setting = 2131821047;

        public static final int str_google = 2131821048;

        public static final int str_google_fit = 2131821049;

        public static final int str_grease_burning = 2131821050;

        public static final int str_guid_des = 2131821051;

        public static final int str_hand_sync = 2131821052;

        public static final int str_hand_sync_data = 2131821053;

        public static final int str_have_dial_resouce_tip = 2131821054;

        public static final int str_height_tips = 2131821055;

        public static final int str_height_unit_in = 2131821056;

        public static final int str_height_warn_tips = 2131821057;

        public static final int str_help = 2131821058;

        public static final int str_help_blue_tips = 2131821059;

        public static final int str_history_fail = 2131821060;

        public static final int str_history_progress = 2131821061;

        public static final int str_history_success = 2131821062;

        public static final int str_history_sync_progress = 2131821063;

        public static final int str_history_sync_success = 2131821064;

        public static final int str_hour_tips = 2131821065;

        public static final int str_hr = 2131821066;

        public static final int str_hr_max = 2131821067;

        public static final int str_hr_min = 2131821068;

        public static final int str_hr_range = 2131821069;

        public static final int str_hr_range_tips = 2131821070;

        public static final int str_hr_range_tips_content = 2131821071;

        public static final int str_hr_range_tips_detail = 2131821072;

        public static final int str_hr_warning = 2131821073;

        public static final int str_hr_warning_tips = 2131821074;

        public static final int str_hr_watch = 2131821075;

        public static final int str_ikown = 2131821076;

        public static final int str_image_update_failed = 2131821077;

        public static final int str_instagram = 2131821078;

        public static final int str_install = 2131821079;

        public static final int str_installation_failed = 2131821080;

        public static final int str_installation_success = 2131821081;

        public static final int str_installed = 2131821082;

        public static final int str_installing = 2131821083;

        public static final int str_installing_now = 2131821084;

        public static final int str_ite = 2131821085;

        public static final int str_jap = 2131821086;

        public static final int str_kakaotalk = 2131821087;

        public static final int str_lang_setting = 2131821088;

        public static final int str_last_sync = 2131821089;

        public static final int str_light_model = 2131821090;

        public static final int str_light_screen = 2131821091;

        public static final int str_light_tips = 2131821092;

        public static final int str_limit = 2131821093;

        public static final int str_line = 2131821094;

        public static final int str_linkedin = 2131821095;

        public static final int str_local_dial = 2131821096;

        public static final int str_location_explain = 2131821097;

        public static final int str_location_message_tip = 2131821098;

        public static final int str_location_per_tips = 2131821099;

        public static final int str_location_switch_not_open = 2131821100;

        public static final int str_location_title_tip = 2131821101;

        public static final int str_log_update_failed = 2131821102;

        public static final int str_login = 2131821103;

        public static final int str_login_again = 2131821104;

        public static final int str_login_failed = 2131821105;

        public static final int str_login_now = 2131821106;

        public static final int str_login_out_hint = 2131821107;

        public static final int str_logout_failed = 2131821108;

        public static final int str_longsit = 2131821109;

        public static final int str_longsit_tips = 2131821110;

        public static final int str_lowbattery_log = 2131821111;

        public static final int str_man = 2131821112;

        public static final int str_menstrual = 2131821113;

        public static final int str_menstrual_last = 2131821114;

        public static final int str_menstrual_len = 2131821115;

        public static final int str_menstrual_ovula = 2131821116;

        public static final int str_menstrual_range = 2131821117;

        public static final int str_menstrual_tips_time = 2131821118;

        public static final int str_menstrual_waring = 2131821119;

        public static final int str_message = 2131821120;

        public static final int str_messenger = 2131821121;

        public static final int str_middle = 2131821122;

        public static final int str_min = 2131821123;

        public static final int str_mine = 2131821124;

        public static final int str_mine_target = 2131821125;

        public static final int str_mins_tips = 2131821126;

        public static final int str_mon = 2131821127;

        public static final int str_month_apr = 2131821128;

        public static final int str_month_aug = 2131821129;

        public static final int str_month_dec = 2131821130;

        public static final int str_month_feb = 2131821131;

        public static final int str_month_jan = 2131821132;

        public static final int str_month_jul = 2131821133;

        public static final int str_month_jun = 2131821134;

        public static final int str_month_mar = 2131821135;

        public static final int str_month_may = 2131821136;

        public static final int str_month_nov = 2131821137;

        public static final int str_month_oct = 2131821138;

        public static final int str_month_sep = 2131821139;

        public static final int str_more = 2131821140;

        public static final int str_more_color = 2131821141;

        public static final int str_music = 2131821142;

        public static final int str_network_error_retry = 2131821143;

        public static final int str_never = 2131821144;

        public static final int str_new_dial = 2131821145;

        public static final int str_new_pw_again_hint = 2131821146;

        public static final int str_new_pw_hint = 2131821147;

        public static final int str_next_step = 2131821148;

        public static final int str_nickname_tips = 2131821149;

        public static final int str_nightlight_alert = 2131821150;

        public static final int str_no_ask_again = 2131821151;

        public static final int str_no_connect_unbind_tips = 2131821152;

        public static final int str_no_network = 2131821153;

        public static final int str_no_relevant_device = 2131821154;

        public static final int str_no_sport_data_hint = 2131821155;

        public static final int str_noallow = 2131821156;

        public static final int str_notication_content = 2131821157;

        public static final int str_notice = 2131821158;

        public static final int str_notice_tips = 2131821159;

        public static final int str_notice_tips_ios = 2131821160;

        public static final int str_notice_use = 2131821161;

        public static final int str_ok = 2131821162;

        public static final int str_open_blue_tips = 2131821163;

        public static final int str_ota_fail_tips = 2131821164;

        public static final int str_ota_force_back = 2131821165;

        public static final int str_ota_force_tips = 2131821166;

        public static final int str_ota_new = 2131821167;

        public static final int str_ota_notic = 2131821168;

        public static final int str_ota_power_tips = 2131821169;

        public static final int str_ota_power_tips_tips = 2131821170;

        public static final int str_ota_tips = 2131821171;

        public static final int str_ota_update = 2131821172;

        public static final int str_ota_updating = 2131821173;

        public static final int str_ota_version = 2131821174;

        public static final int str_otaing_not_back = 2131821175;

        public static final int str_other = 2131821176;

        public static final int str_other_login = 2131821177;

        public static final int str_pass = 2131821178;

        public static final int str_phone_permission = 2131821179;

        public static final int str_phone_warning = 2131821180;

        public static final int str_photo_dial = 2131821181;

        public static final int str_pinterest = 2131821182;

        public static final int str_ple_login_account = 2131821183;

        public static final int str_pls_bind_device = 2131821184;

        public static final int str_progress = 2131821185;

        public static final int str_pull_sync = 2131821186;

        public static final int str_pw_hint = 2131821187;

        public static final int str_pw_result_success = 2131821188;

        public static final int str_pw_success_tips = 2131821189;

        public static final int str_qq = 2131821190;

        public static final int str_qrcode_error = 2131821191;

        public static final int str_re_login = 2131821192;

        public static final int str_read = 2131821193;

        public static final int str_read_tips = 2131821194;

        public static final int str_rec_code = 2131821195;

        public static final int str_rec_code_again = 2131821196;

        public static final int str_rec_setting_fail = 2131821197;

        public static final int str_recommend = 2131821198;

        public static final int str_reconnect = 2131821199;

        public static final int str_reconnecting = 2131821200;

        public static final int str_refreshing = 2131821201;

        public static final int str_refuse = 2131821202;

        public static final int str_reg_and_agreeing = 2131821203;

        public static final int str_register = 2131821204;

        public static final int str_register_failed = 2131821205;

        public static final int str_register_soon = 2131821206;

        public static final int str_release_search = 2131821207;

        public static final int str_release_sync = 2131821208;

        public static final int str_repeat = 2131821209;

        public static final int str_reset_pw = 2131821210;

        public static final int str_retry = 2131821211;

        public static final int str_rev_fail = 2131821212;

        public static final int str_runing = 2131821213;

        public static final int str_rus = 2131821214;

        public static final int str_scan_bind = 2131821215;

        public static final int str_scan_premission_tips = 2131821216;

        public static final int str_scan_tips = 2131821217;

        public static final int str_search_again = 2131821218;

        public static final int str_search_fail = 2131821219;

        public static final int str_search_fail_tips = 2131821220;

        public static final int str_search_phone = 2131821221;

        public static final int str_search_tips = 2131821222;

        public static final int str_searching = 2131821223;

        public static final int str_select_back_pic = 2131821224;

        public static final int str_set_invalid = 2131821225;

        public static final int str_setting = 2131821226;

        public static final int str_setting_fail = 2131821227;

        public static final int str_setting_success = 2131821228;

        public static final int str_sex_tips = 2131821229;

        public static final int str_share_connect_tips = 2131821230;

        public static final int str_share_tips = 2131821231;

        public static final int str_share_title = 2131821232;

        public static final int str_shock_model = 2131821233;

        public static final int str_sign_out_alexa_content = 2131821234;

        public static final int str_sign_out_alexa_title = 2131821235;

        public static final int str_skype = 2131821236;

        public static final int str_slowly = 2131821237;

        public static final int str_snapchat = 2131821238;

        public static final int str_sp = 2131821239;

        public static final int str_sport = 2131821240;

        public static final int str_sport_del_tips = 2131821241;

        public static final int str_sport_discern = 2131821242;

        public static final int str_sport_discern_tips = 2131821243;

        public static final int str_sport_time_target = 2131821244;

        public static final int str_sport_time_target_tips = 2131821245;

        public static final int str_start_download_ota = 2131821246;

        public static final int str_start_time = 2131821247;

        public static final int str_step_target = 2131821248;

        public static final int str_step_target_tips = 2131821249;

        public static final int str_stop_service_notice = 2131821250;

        public static final int str_strava = 2131821251;

        public static final int str_sure = 2131821252;

        public static final int str_sure_continue = 2131821253;

        public static final int str_sycn_tips = 2131821254;

        public static final int str_sync_data = 2131821255;

        public static final int str_sync_failed = 2131821256;

        public static final int str_sync_success = 2131821257;

        public static final int str_sync_timeout = 2131821258;

        public static final int str_syncing = 2131821259;

        public static final int str_tag = 2131821260;

        public static final int str_target_setting = 2131821261;

        public static final int str_temp_unit = 2131821262;

        public static final int str_text_color = 2131821263;

        public static final int str_time_font = 2131821264;

        public static final int str_time_font_12 = 2131821265;

        public static final int str_time_font_24 = 2131821266;

        public static final int str_time_invalid = 2131821267;

        public static final int str_time_position = 2131821268;

        public static final int str_time_rang = 2131821269;

        public static final int str_times = 2131821270;

        public static final int str_tips = 2131821271;

        public static final int str_tips_setting = 2131821272;

        public static final int str_tips_splash = 2131821273;

        public static final int str_top = 2131821274;

        public static final int str_total = 2131821275;

        public static final int str_total_time = 2131821276;

        public static final int str_tt = 2131821277;

        public static final int str_tumblr = 2131821278;

        public static final int str_twitter = 2131821279;

        public static final int str_unbind = 2131821280;

        public static final int str_unbind_failed = 2131821281;

        public static final int str_unbind_tips1 = 2131821282;

        public static final int str_unbind_tips2 = 2131821283;

        public static final int str_unbind_tips3 = 2131821284;

        public static final int str_unbind_tips4 = 2131821285;

        public static final int str_unconnect = 2131821286;

        public static final int str_uninstalled = 2131821287;

        public static final int str_unknown = 2131821288;

        public static final int str_update = 2131821289;

        public static final int str_update_failed = 2131821290;

        public static final int str_update_ota_resource = 2131821291;

        public static final int str_update_soon = 2131821292;

        public static final int str_update_success = 2131821293;

        public static final int str_upload_data_tips = 2131821294;

        public static final int str_upload_log = 2131821295;

        public static final int str_version_title = 2131821296;

        public static final int str_viber = 2131821297;

        public static final int str_visitor = 2131821298;

        public static final int str_visitor_tips = 2131821299;

        public static final int str_walk = 2131821300;

        public static final int str_warm_up = 2131821301;

        public static final int str_warn_range_time = 2131821302;

        public static final int str_warning_time_long = 2131821303;

        public static final int str_watch_model = 2131821304;

        public static final int str_watch_model_tips = 2131821305;

        public static final int str_weather = 2131821306;

        public static final int str_weather_from = 2131821307;

        public static final int str_weather_tips = 2131821308;

        public static final int str_wechat = 2131821309;

        public static final int str_week_fri = 2131821310;

        public static final int str_week_friday = 2131821311;

        public static final int str_week_mon = 2131821312;

        public static final int str_week_monday = 2131821313;

        public static final int str_week_sat = 2131821314;

        public static final int str_week_saturday = 2131821315;

        public static final int str_week_sun = 2131821316;

        public static final int str_week_sunday = 2131821317;

        public static final int str_week_thu = 2131821318;

        public static final int str_week_thursday = 2131821319;

        public static final int str_week_tue = 2131821320;

        public static final int str_week_tuesday = 2131821321;

        public static final int str_week_wed = 2131821322;

        public static final int str_week_wednesday = 2131821323;

        public static final int str_weight_target = 2131821324;

        public static final int str_weight_tips = 2131821325;

        public static final int str_weight_unit_in = 2131821326;

        public static final int str_weight_warn_tips = 2131821327;

        public static final int str_welcome_tips_title = 2131821328;

        public static final int str_what_your_gender = 2131821329;

        public static final int str_whatsapp = 2131821330;

        public static final int str_with_ox = 2131821331;

        public static final int str_without_ox = 2131821332;

        public static final int str_woman = 2131821333;

        public static final int str_women_hearth = 2131821334;

        public static final int str_women_hearth_tips = 2131821335;

        public static final int str_wurao = 2131821336;

        public static final int str_wurao_tips = 2131821337;

        public static final int str_year = 2131821338;

        public static final int str_you_max_hr = 2131821339;

        public static final int str_youtube = 2131821340;

        public static final int sun = 2131821341;

        public static final int sycn_health_data_network = 2131821342;

        public static final int sycn_weight_auto = 2131821343;

        public static final int sync_sport_data_to_network = 2131821344;

        public static final int sync_user_info_to_network = 2131821345;

        public static final int syncing = 2131821346;

        public static final int thu = 2131821347;

        public static final int tue = 2131821348;

        public static final int unit_setting = 2131821349;

        public static final int update_user_fail = 2131821350;

        public static final int update_user_success = 2131821351;

        public static final int user_protocol = 2131821352;

        public static final int user_protocol_info = 2131821353;

        public static final int wed = 2131821354;

        public static final int weight = 2131821355;

        public static final int x_recycler_click_load_more = 2131821356;

        public static final int x_recycler_data_empty = 2131821357;

        public static final int x_recycler_load_error = 2131821358;

        public static final int x_recycler_load_more_message = 2131821359;

        public static final int x_recycler_more_not = 2131821360;
    }
}
