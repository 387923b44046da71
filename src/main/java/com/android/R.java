package com.android;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2131099681;

    public static int black1 = 2131099682;

    public static int ic_launcher_background = 2131099804;

    public static int purple_200 = 2131100494;

    public static int purple_500 = 2131100495;

    public static int purple_700 = 2131100496;

    public static int teal_200 = 2131100513;

    public static int teal_700 = 2131100514;

    public static int white = 2131100602;
  }

  public static final class dimen {
    private dimen() {}

    public static int featured_divider_width = 2131166184;

    public static int featured_indicator_radius = 2131166185;

    public static int font_0sp = 2131166186;

    public static int font_10sp = 2131166187;

    public static int font_11sp = 2131166188;

    public static int font_12sp = 2131166189;

    public static int font_13sp = 2131166190;

    public static int font_14sp = 2131166191;

    public static int font_15sp = 2131166192;

    public static int font_16sp = 2131166193;

    public static int font_17sp = 2131166194;

    public static int font_18sp = 2131166195;

    public static int font_19sp = 2131166196;

    public static int font_1sp = 2131166197;

    public static int font_20sp = 2131166198;

    public static int font_21sp = 2131166199;

    public static int font_22sp = 2131166200;

    public static int font_23sp = 2131166201;

    public static int font_24sp = 2131166202;

    public static int font_25sp = 2131166203;

    public static int font_26sp = 2131166204;

    public static int font_27sp = 2131166205;

    public static int font_28sp = 2131166206;

    public static int font_29sp = 2131166207;

    public static int font_2sp = 2131166208;

    public static int font_30sp = 2131166209;

    public static int font_31sp = 2131166210;

    public static int font_32sp = 2131166211;

    public static int font_33sp = 2131166212;

    public static int font_34sp = 2131166213;

    public static int font_35sp = 2131166214;

    public static int font_36sp = 2131166215;

    public static int font_37sp = 2131166216;

    public static int font_38sp = 2131166217;

    public static int font_39sp = 2131166218;

    public static int font_3sp = 2131166219;

    public static int font_40sp = 2131166220;

    public static int font_41sp = 2131166221;

    public static int font_42sp = 2131166222;

    public static int font_43sp = 2131166223;

    public static int font_44sp = 2131166224;

    public static int font_45sp = 2131166225;

    public static int font_46sp = 2131166226;

    public static int font_47sp = 2131166227;

    public static int font_48sp = 2131166228;

    public static int font_49sp = 2131166229;

    public static int font_4sp = 2131166230;

    public static int font_50sp = 2131166231;

    public static int font_5sp = 2131166232;

    public static int font_6sp = 2131166233;

    public static int font_7sp = 2131166234;

    public static int font_8sp = 2131166235;

    public static int font_9sp = 2131166236;

    public static int size_0dp = 2131166923;

    public static int size_10dp = 2131166924;

    public static int size_11dp = 2131166925;

    public static int size_12dp = 2131166926;

    public static int size_13dp = 2131166927;

    public static int size_14dp = 2131166928;

    public static int size_15dp = 2131166929;

    public static int size_16dp = 2131166930;

    public static int size_17dp = 2131166931;

    public static int size_18dp = 2131166932;

    public static int size_19dp = 2131166933;

    public static int size_1dp = 2131166934;

    public static int size_20dp = 2131166935;

    public static int size_21dp = 2131166936;

    public static int size_22dp = 2131166937;

    public static int size_23dp = 2131166938;

    public static int size_24dp = 2131166939;

    public static int size_25dp = 2131166940;

    public static int size_26dp = 2131166941;

    public static int size_27dp = 2131166942;

    public static int size_28dp = 2131166943;

    public static int size_29dp = 2131166944;

    public static int size_2dp = 2131166945;

    public static int size_30dp = 2131166946;

    public static int size_31dp = 2131166947;

    public static int size_32dp = 2131166948;

    public static int size_33dp = 2131166949;

    public static int size_34dp = 2131166950;

    public static int size_35dp = 2131166951;

    public static int size_36dp = 2131166952;

    public static int size_37dp = 2131166953;

    public static int size_38dp = 2131166954;

    public static int size_39dp = 2131166955;

    public static int size_3dp = 2131166956;

    public static int size_40dp = 2131166957;

    public static int size_41dp = 2131166958;

    public static int size_42dp = 2131166959;

    public static int size_43dp = 2131166960;

    public static int size_44dp = 2131166961;

    public static int size_45dp = 2131166962;

    public static int size_46dp = 2131166963;

    public static int size_47dp = 2131166964;

    public static int size_48dp = 2131166965;

    public static int size_49dp = 2131166966;

    public static int size_4dp = 2131166967;

    public static int size_50dp = 2131166968;

    public static int size_5dp = 2131166969;

    public static int size_6dp = 2131166970;

    public static int size_7dp = 2131166971;

    public static int size_8dp = 2131166972;

    public static int size_9dp = 2131166973;

    public static int toolbar_height = 2131166981;
  }

  public static final class drawable {
    private drawable() {}

    public static int open_eye = 2131231559;

    public static int logo_name_white = 2131231558;

    public static int ic_play_arrow = 2131231557;

    public static int ic_edit_icon = 2131231556;

    public static int ic_default_image = 2131231555;

    public static int ic_cast_skip = 2131231554;

    public static int ic_cast_previous = 2131231553;

    public static int ic_cast_forword = 2131231552;

    public static int ic_bookmark_solid = 2131231551;

    public static int ic_bookmark_outline = 2131231550;

    public static int ic_back_arrow = 2131231549;

    public static int ic_back = 2131231548;

    public static int close_eyes = 2131231547;

    public static int back_arrow = 2131231546;

    public static int account_balance_wallet = 2131230853;

    public static int add_alert = 2131230854;

    public static int getpay_icon = 2131231056;

    public static int ic_about = 2131231059;

    public static int ic_about_logo = 2131231060;

    public static int ic_add = 2131231061;

    public static int ic_add_profile = 2131231062;

    public static int ic_arrow_back = 2131231063;

    public static int ic_arrow_down = 2131231065;

    public static int ic_arrow_forward = 2131231067;

    public static int ic_arrow_up = 2131231068;

    public static int ic_attachment = 2131231069;

    public static int ic_backward_30 = 2131231072;

    public static int ic_brightness = 2131231076;

    public static int ic_captcha = 2131231084;

    public static int ic_cast_icon = 2131231085;

    public static int ic_cast_pause = 2131231086;

    public static int ic_cast_play = 2131231087;

    public static int ic_cc = 2131231088;

    public static int ic_close = 2131231093;

    public static int ic_comment = 2131231094;

    public static int ic_delete = 2131231095;

    public static int ic_dislike_icon = 2131231098;

    public static int ic_dot = 2131231099;

    public static int ic_download = 2131231100;

    public static int ic_download_icon = 2131231101;

    public static int ic_edit = 2131231102;

    public static int ic_empty = 2131231103;

    public static int ic_empty_list = 2131231104;

    public static int ic_epg_icon = 2131231105;

    public static int ic_esewa = 2131231106;

    public static int ic_facebook = 2131231107;

    public static int ic_facebook_gray = 2131231108;

    public static int ic_fitscreen = 2131231109;

    public static int ic_forward = 2131231110;

    public static int ic_forward_30 = 2131231111;

    public static int ic_fullscreen = 2131231112;

    public static int ic_google = 2131231113;

    public static int ic_help = 2131231146;

    public static int ic_home = 2131231147;

    public static int ic_home_selected = 2131231148;

    public static int ic_home_unselected = 2131231149;

    public static int ic_instagram = 2131231150;

    public static int ic_khalti = 2131231152;

    public static int ic_language = 2131231153;

    public static int ic_launcher_background = 2131231154;

    public static int ic_launcher_foreground = 2131231155;

    public static int ic_like_icon = 2131231156;

    public static int ic_live = 2131231157;

    public static int ic_lock = 2131231158;

    public static int ic_logo = 2131231159;

    public static int ic_logout = 2131231160;

    public static int ic_mail = 2131231164;

    public static int ic_menu_home = 2131231171;

    public static int ic_minus = 2131231172;

    public static int ic_more = 2131231173;

    public static int ic_more_selected = 2131231175;

    public static int ic_more_unselected = 2131231176;

    public static int ic_music = 2131231310;

    public static int ic_mylist = 2131231311;

    public static int ic_mylist_selected = 2131231312;

    public static int ic_mylist_unselected = 2131231313;

    public static int ic_myplan = 2131231314;

    public static int ic_notification = 2131231315;

    public static int ic_pair_device = 2131231317;

    public static int ic_parental_control_icon = 2131231318;

    public static int ic_pause = 2131231321;

    public static int ic_phone = 2131231322;

    public static int ic_pinpairing = 2131231323;

    public static int ic_play = 2131231324;

    public static int ic_play_circle = 2131231325;

    public static int ic_play_icon = 2131231326;

    public static int ic_player_no_internet = 2131231327;

    public static int ic_player_settings = 2131231328;

    public static int ic_playlist_next = 2131231329;

    public static int ic_playlist_previous = 2131231330;

    public static int ic_premium_selected = 2131231331;

    public static int ic_premium_unselected = 2131231332;

    public static int ic_profile_icon = 2131231333;

    public static int ic_reload = 2131231335;

    public static int ic_rewind = 2131231336;

    public static int ic_search = 2131231337;

    public static int ic_search_selected = 2131231339;

    public static int ic_search_unselected = 2131231340;

    public static int ic_settings = 2131231341;

    public static int ic_setup = 2131231342;

    public static int ic_share_icon = 2131231343;

    public static int ic_skip_next = 2131231344;

    public static int ic_support_tickets = 2131231345;

    public static int ic_title_logo = 2131231346;

    public static int ic_titlebar_icon = 2131231347;

    public static int ic_tv = 2131231348;

    public static int ic_unlock = 2131231350;

    public static int ic_volume = 2131231359;

    public static int ic_watchlist_icon = 2131231360;

    public static int ic_watchlist_remove = 2131231361;

    public static int ic_youtube = 2131231362;

    public static int icon_1 = 2131231363;

    public static int icon_10 = 2131231364;

    public static int icon_2 = 2131231365;

    public static int icon_3 = 2131231366;

    public static int icon_4 = 2131231367;

    public static int icon_5 = 2131231368;

    public static int icon_6 = 2131231369;

    public static int icon_7 = 2131231370;

    public static int icon_8 = 2131231371;

    public static int icon_9 = 2131231372;

    public static int linkedin_icon = 2131231376;

    public static int onboarding_img1 = 2131231481;

    public static int onboarding_img2 = 2131231482;

    public static int tiktok_icon = 2131231528;

    public static int x_icon = 2131231545;
  }

  public static final class font {
    private font() {}

    public static int roboto_bold = 2131296261;

    public static int roboto_light = 2131296262;

    public static int roboto_medium = 2131296263;

    public static int roboto_regular = 2131296265;

    public static int roboto_semibold = 2131296266;
  }

  public static final class id {
    private id() {}

    public static int gifView = 2131362159;

    public static int splash_root = 2131362497;
  }

  public static final class integer {
    private integer() {}

    public static int password_min_length = 2131427405;
  }

  public static final class layout {
    private layout() {}

    public static int activity_splash = 2131558431;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131755008;

    public static int ic_launcher_foreground = 2131755009;

    public static int ic_launcher_round = 2131755010;
  }

  public static final class raw {
    private raw() {}

    public static int splash_video = 2131886082;
  }

  public static final class string {
    private string() {}

    public static int recaptcha_site_key = 2131952428;

    public static int session_is_expired_please_login_to_continue = 2131952427;

    public static int android = 2131952426;

    public static int category = 2131952425;

    public static int my_devices = 2131952424;

    public static int more = 2131952423;

    public static int go_back_button = 2131952422;

    public static int done = 2131952421;

    public static int delete = 2131952420;

    public static int clear_all = 2131952419;

    public static int ADS_APP_ID = 2131951616;

    public static int BRANCH_SDK_LIVE_HOST = 2131951617;

    public static int BRANCH_SDK_LIVE_KEY = 2131951618;

    public static int BRANCH_SDK_TEST_HOST = 2131951619;

    public static int BRANCH_SDK_TEST_KEY = 2131951620;

    public static int CLEVERTAP_ACCOUNT_ID = 2131951621;

    public static int CLEVERTAP_TOKEN = 2131951622;

    public static int about = 2131951650;

    public static int account_deleted_successfully = 2131951651;

    public static int active_now = 2131951652;

    public static int add = 2131951653;

    public static int add_profile = 2131951654;

    public static int add_something_you_wish_to = 2131951655;

    public static int admin = 2131951656;

    public static int adult_not_allowed_payment = 2131951657;

    public static int alert = 2131951658;

    public static int all = 2131951659;

    public static int already_a_dishhome_customer = 2131951660;

    public static int already_subscribed = 2131951661;

    public static int an_error_occurred = 2131951662;

    public static int and = 2131951663;

    public static int app_name = 2131951668;

    public static int app_settings = 2131951669;

    public static int app_share_message = 2131951670;

    public static int apply = 2131951672;

    public static int apply_coupon_code = 2131951673;

    public static int are_ou_sure_you_want_to_delete_profile = 2131951674;

    public static int are_you_sure_want_to_delete_all_the_downloads = 2131951675;

    public static int are_you_sure_want_to_logout = 2131951676;

    public static int are_you_sure_you_want_to_delete_your_account_this_will_permanently_erase_your_account_this_action_cannot_be_undone = 2131951677;

    public static int are_you_sure_you_want_to_exit = 2131951678;

    public static int are_you_sure_you_want_to_remove = 2131951679;

    public static int audio = 2131951680;

    public static int audio_language = 2131951681;

    public static int back_content_description = 2131951684;

    public static int by_signing_up_you_agree_to = 2131951691;

    public static int camera = 2131951699;

    public static int cancel = 2131951700;

    public static int cast = 2131951702;

    public static int change = 2131951752;

    public static int change_display_language = 2131951753;

    public static int change_password = 2131951754;

    public static int channel_id = 2131951755;

    public static int channels = 2131951756;

    public static int choose_a_plan_that_s_right_for_you = 2131951760;

    public static int choose_a_profile = 2131951761;

    public static int choose_image = 2131951762;

    public static int choose_plan = 2131951763;

    public static int choose_profile = 2131951764;

    public static int close = 2131951766;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131951769;

    public static int confirm = 2131951811;

    public static int confirm_pin = 2131951812;

    public static int contact_us = 2131951813;

    public static int content_request = 2131951814;

    public static int create_ticket = 2131951817;

    public static int crew = 2131951818;

    public static int current_plans = 2131951819;

    public static int default_web_client_id = 2131951822;

    public static int delete_account = 2131951823;

    public static int delete_forever = 2131951824;

    public static int description = 2131951825;

    public static int didn_t_receive_otp = 2131951826;

    public static int discount = 2131951827;

    public static int dishhome_customer_id = 2131951828;

    public static int dislike = 2131951829;

    public static int do_you_want_to_remove_all_from_my_list = 2131951830;

    public static int dob = 2131951831;

    public static int document = 2131951832;

    public static int download = 2131951833;

    public static int download_channel_description = 2131951834;

    public static int download_channel_name = 2131951835;

    public static int download_completed = 2131951836;

    public static int download_is_not_completed = 2131951837;

    public static int download_over_wifi_only = 2131951838;

    public static int download_quality = 2131951839;

    public static int download_video_quality = 2131951840;

    public static int downloaded = 2131951841;

    public static int downloading = 2131951842;

    public static int downloads = 2131951843;

    public static int edit = 2131951845;

    public static int edit_maturity_rating_for_profiles = 2131951846;

    public static int edit_profile = 2131951847;

    public static int email_id = 2131951848;

    public static int empty_notification_message = 2131951849;

    public static int enable_parental_control = 2131951850;

    public static int enable_parental_control_to_restrict_content_for_your_profiles = 2131951851;

    public static int enter_new_password = 2131951852;

    public static int enter_old_password = 2131951853;

    public static int enter_password = 2131951854;

    public static int enter_pin = 2131951855;

    public static int enter_pin_to_switch_profile = 2131951856;

    public static int enter_reset_pin_otp = 2131951857;

    public static int enter_the_otp_sent_to = 2131951858;

    public static int enter_the_pin_generated_on_your_tv = 2131951859;

    public static int enter_user_name = 2131951860;

    public static int epgprogramme = 2131951861;

    public static int episodes = 2131951862;

    public static int error = 2131951863;

    public static int error_invalid_new_password = 2131951866;

    public static int error_invalid_password = 2131951867;

    public static int error_password_length = 2131951870;

    public static int exit = 2131951909;

    public static int expired_on = 2131951963;

    public static int expires_on = 2131951964;

    public static int facebook_app_id = 2131951968;

    public static int facebook_client_token = 2131951969;

    public static int fb_login_protocol_scheme = 2131951974;

    public static int feedback_or_other = 2131951976;

    public static int female = 2131951977;

    public static int fill_screen = 2131951978;

    public static int fit_screen = 2131951979;

    public static int for_any_assistance_please_drop_a_mail_to_support_dishhome_com = 2131951980;

    public static int forgot_password = 2131951981;

    public static int forgot_pin = 2131951982;

    public static int free_space = 2131951983;

    public static int gallery = 2131951984;

    public static int gcm_defaultSenderId = 2131951985;

    public static int gender = 2131951986;

    public static int go_live = 2131951987;

    public static int go_to_downloads = 2131951988;

    public static int google_api_key = 2131951989;

    public static int google_app_id = 2131951990;

    public static int google_crash_reporting_api_key = 2131951991;

    public static int google_storage_bucket = 2131951992;

    public static int help = 2131951993;

    public static int high = 2131951995;

    public static int hour_ago = 2131951996;

    public static int hours_ago = 2131951997;

    public static int i_am_new_to_dishhome = 2131951998;

    public static int image_clicked = 2131952000;

    public static int image_content_description = 2131952001;

    public static int incorrect_pin = 2131952003;

    public static int interval_daily = 2131952005;

    public static int interval_half_yearly = 2131952006;

    public static int interval_monthly = 2131952007;

    public static int interval_quaterly = 2131952008;

    public static int interval_weekly = 2131952009;

    public static int interval_yearly = 2131952010;

    public static int invalid_category = 2131952011;

    public static int invalid_description = 2131952012;

    public static int invalid_profile_pin = 2131952013;

    public static int invalid_title = 2131952014;

    public static int kid = 2131952016;

    public static int kids_not_allowed_payment = 2131952017;

    public static int like = 2131952018;

    public static int live = 2131952019;

    public static int lock = 2131952020;

    public static int login = 2131952021;

    public static int login_signup = 2131952022;

    public static int login_to_watch = 2131952023;

    public static int logout = 2131952024;

    public static int low = 2131952025;

    public static int male = 2131952099;

    public static int manage_viewing_restrictions = 2131952100;

    public static int maximum_device_limit_is_reached = 2131952123;

    public static int medium = 2131952125;

    public static int minute_ago = 2131952126;

    public static int minutes_ago = 2131952127;

    public static int mobile_number = 2131952128;

    public static int most_popular = 2131952131;

    public static int movies = 2131952132;

    public static int my_device = 2131952222;

    public static int mylist = 2131952223;

    public static int name = 2131952224;

    public static int next = 2131952229;

    public static int no = 2131952230;

    public static int no_programs_found = 2131952231;

    public static int no_result_found = 2131952232;

    public static int no_tickets_available = 2131952233;

    public static int no_view_restrictions = 2131952234;

    public static int notifications = 2131952237;

    public static int now_playing = 2131952241;

    public static int offline_playback_unavailable = 2131952250;

    public static int ok = 2131952251;

    public static int open = 2131952252;

    public static int or = 2131952253;

    public static int or_connect_with = 2131952254;

    public static int paid = 2131952255;

    public static int pair_code = 2131952256;

    public static int parental_control = 2131952257;

    public static int password_changed_successfully = 2131952258;

    public static int payment = 2131952264;

    public static int pin_changed_successfully = 2131952265;

    public static int platform = 2131952266;

    public static int playback_speed = 2131952267;

    public static int please_check_your_internet_connection_and_try_again = 2131952268;

    public static int please_connect_to_internet_and_try_again = 2131952269;

    public static int please_enter_4_digit_pin = 2131952270;

    public static int please_enter_6_digit_otp_sent_to_your_email = 2131952271;

    public static int please_enter_6_digit_otp_sent_to_your_mobile = 2131952272;

    public static int please_enter_customer_id_or_mobile_number_to_proceed = 2131952273;

    public static int please_enter_name = 2131952274;

    public static int please_enter_otp = 2131952275;

    public static int please_enter_pin = 2131952276;

    public static int please_enter_valid_emailid = 2131952277;

    public static int please_enter_valid_mobile_number = 2131952278;

    public static int please_enter_valid_otp = 2131952279;

    public static int please_enter_valid_otp_and_password = 2131952280;

    public static int please_enter_valid_password = 2131952281;

    public static int please_enter_valid_pin = 2131952282;

    public static int please_login_and_add_something_you_wish_to = 2131952283;

    public static int please_login_to_see_your_downloads = 2131952284;

    public static int please_select_dob = 2131952285;

    public static int please_select_gender = 2131952286;

    public static int please_subscribe_to_view = 2131952287;

    public static int please_verify_captcha = 2131952288;

    public static int please_verify_it = 2131952289;

    public static int popular_searches = 2131952290;

    public static int price = 2131952292;

    public static int privacy_policy = 2131952293;

    public static int profile_locked_please_try_after_some_time = 2131952294;

    public static int profiles = 2131952295;

    public static int program_guide = 2131952296;

    public static int project_id = 2131952297;

    public static int quality = 2131952298;

    public static int rate_us_in_store = 2131952301;

    public static int related = 2131952304;

    public static int remove = 2131952305;

    public static int remove_from_downloads = 2131952306;

    public static int resend = 2131952307;

    public static int resend_in_s = 2131952308;

    public static int reset = 2131952309;

    public static int resume = 2131952310;

    public static int save = 2131952318;

    public static int save_and_watch_later = 2131952319;

    public static int save_mobile_data = 2131952320;

    public static int search = 2131952321;

    public static int season = 2131952326;

    public static int seasons = 2131952327;

    public static int second_ago = 2131952328;

    public static int seconds_ago = 2131952329;

    public static int section_title = 2131952330;

    public static int see_less = 2131952331;

    public static int see_more = 2131952332;

    public static int select_a_payment_method = 2131952333;

    public static int select_date_of_birth = 2131952334;

    public static int series = 2131952336;

    public static int set_master_profile_pin = 2131952338;

    public static int set_new_password = 2131952339;

    public static int set_new_pin = 2131952340;

    public static int set_password = 2131952341;

    public static int set_pin = 2131952342;

    public static int set_viewing_restriction = 2131952343;

    public static int settings = 2131952344;

    public static int share = 2131952345;

    public static int share_app = 2131952346;

    public static int share_message = 2131952347;

    public static int show_content_rated = 2131952348;

    public static int show_content_rated_u = 2131952349;

    public static int skip = 2131952352;

    public static int skip_credits = 2131952353;

    public static int skip_intro = 2131952354;

    public static int social_media_complaints = 2131952356;

    public static int something_went_wrong = 2131952357;

    public static int sorry_we_can_t_delete_your_account_because_you_have_an_active_subscription_please_cancel_that_and_try_to_delete = 2131952358;

    public static int start_over = 2131952359;

    public static int starts_at = 2131952360;

    public static int stream_file_empty = 2131952365;

    public static int submit = 2131952366;

    public static int subscribe_now = 2131952367;

    public static int subscribe_to_premium = 2131952368;

    public static int subscription = 2131952369;

    public static int subtitles = 2131952370;

    public static int success = 2131952371;

    public static int switch_profile = 2131952373;

    public static int tap_to_unlock = 2131952376;

    public static int terms_of_use = 2131952378;

    public static int tickets = 2131952379;

    public static int title = 2131952380;

    public static int today = 2131952382;

    public static int toolbar_title = 2131952383;

    public static int top_about_txt = 2131952386;

    public static int total = 2131952387;

    public static int trailer = 2131952388;

    public static int try_again = 2131952389;

    public static int txt_btn_subscribe_now = 2131952390;

    public static int txt_continue = 2131952391;

    public static int unable_to_connect = 2131952392;

    public static int unknown_error = 2131952393;

    public static int update = 2131952394;

    public static int update_pin = 2131952395;

    public static int update_profile = 2131952396;

    public static int updated_on = 2131952397;

    public static int user_cancelled = 2131952398;

    public static int verify = 2131952401;

    public static int verify_email = 2131952402;

    public static int verify_mobile_number = 2131952403;

    public static int video_playing_issue = 2131952404;

    public static int view_ticket = 2131952405;

    public static int viewers_choice = 2131952406;

    public static int watch_now = 2131952407;

    public static int we_couldn_t_connect_to_our_servers_please_check_your_internet_connection_and_try_again = 2131952409;

    public static int welcome_to_dishhome_go = 2131952410;

    public static int yes = 2131952411;

    public static int yesterday = 2131952412;

    public static int you_do_not_have_an_active_plan = 2131952413;

    public static int you_have_logged_in_successfully_now_you_will_be_logged_in_on_the_tv_automatically = 2131952414;

    public static int you_have_set_the_pin = 2131952415;

    public static int you_seem_to_be_offline = 2131952416;

    public static int your_downloads_are_empty = 2131952417;

    public static int your_watchlist_is_empty = 2131952418;
  }

  public static final class style {
    private style() {}

    public static int CustomMediaRouteButtonStyle = 2132017455;

    public static int CustomMediaRouterTheme = 2132017456;

    public static int ThemeOverlay_MediaRouterDark = 2132018114;

    public static int Theme_MyCompose = 2132017993;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132148225;

    public static int data_extraction_rules = 2132148226;

    public static int file_paths = 2132148227;

    public static int network_security_config = 2132148230;
  }
}
