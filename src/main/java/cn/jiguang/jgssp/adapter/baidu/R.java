package cn.jiguang.jgssp.adapter.baidu;

public final class R {
    private R() {}

    public static final class anim {
        public static int adsuyi_baidu_alpha_enter = 2130771994;
        public static int adsuyi_baidu_alpha_exit = 2130771995;
        private anim() {}
    }

    public static final class color {
        public static int bd_oauth_sdk_background_color = 2131099842;
        public static int bd_oauth_sdk_btn_text_color = 2131099843;
        public static int bd_oauth_sdk_edit_text_color = 2131099844;
        public static int bd_oauth_sdk_image_recommend_background_white = 2131099845;
        public static int bd_oauth_sdk_sdk_edit_neting_color = 2131099846;
        public static int bd_oauth_sdk_title_division_line_color = 2131099847;
        public static int bd_oauth_sdk_transparent = 2131099848;
        private color() {}
    }

    public static final class dimen {
        public static int bd_oauth_sdk_title_division_line_height = 2131165298;
        public static int bd_oauth_sdk_title_padding_left = 2131165299;
        public static int bd_oauth_sdk_title_padding_right = 2131165300;
        public static int sapi_sdk_text_size = 2131166531;
        public static int sapi_sdk_title_left_btn_text_size = 2131166532;
        public static int sapi_sdk_title_right_btn_text_size = 2131166533;
        public static int sapi_sdk_title_text_size = 2131166534;
        private dimen() {}
    }

    public static final class drawable {
        public static int adsuyi_baidu_platform_icon = 2131231118;
        public static int adsuyi_baidu_platform_icon2 = 2131231119;
        public static int adsuyi_baidu_round_icon_close = 2131231120;
        public static int adsuyi_baidu_shape_27292d_radius8 = 2131231121;
        public static int adsuyi_baidu_shape_action_button_border_radius6 = 2131231122;
        public static int adsuyi_baidu_shape_action_button_border_radius6_dark = 2131231123;
        public static int adsuyi_baidu_shape_fafbfc_radius8 = 2131231124;
        public static int bd_bg_app_icon = 2131231369;
        public static int bd_bg_black_round_rectangle = 2131231370;
        public static int bd_bg_blur_white = 2131231371;
        public static int bd_bg_hot_recommendation = 2131231372;
        public static int bd_bg_magnetic_sticker_middle = 2131231373;
        public static int bd_bg_magnetic_sticker_right = 2131231374;
        public static int bd_bg_red_circle = 2131231375;
        public static int bd_bg_red_rect = 2131231376;
        public static int bd_bg_red_ribbon_circle = 2131231377;
        public static int bd_bg_red_ribbon_rect = 2131231378;
        public static int bd_bg_round_corner_blue = 2131231379;
        public static int bd_bg_splash_noti_bg = 2131231380;
        public static int bd_bg_square_round_corner_blue = 2131231381;
        public static int bd_ic_arrow_up = 2131231382;
        public static int bd_ic_black_arrow_left = 2131231383;
        public static int bd_ic_black_cross = 2131231384;
        public static int bd_ic_black_three_points = 2131231385;
        public static int bd_ic_blue_no_ad = 2131231386;
        public static int bd_ic_fallback = 2131231387;
        public static int bd_ic_fallback_gray = 2131231388;
        public static int bd_ic_gift_box = 2131231389;
        public static int bd_ic_gift_ribbon = 2131231390;
        public static int bd_ic_gold_star = 2131231391;
        public static int bd_ic_gray_ad = 2131231392;
        public static int bd_ic_gray_ad_logo = 2131231393;
        public static int bd_ic_gray_bqt_logo = 2131231394;
        public static int bd_ic_gray_complaints = 2131231395;
        public static int bd_ic_gray_cross = 2131231396;
        public static int bd_ic_gray_cross_black_round = 2131231397;
        public static int bd_ic_gray_cross_white_oval = 2131231398;
        public static int bd_ic_gray_left_quot = 2131231399;
        public static int bd_ic_gray_logo = 2131231400;
        public static int bd_ic_gray_low_quality = 2131231401;
        public static int bd_ic_gray_repeat = 2131231402;
        public static int bd_ic_gray_right_quot = 2131231403;
        public static int bd_ic_gray_star = 2131231404;
        public static int bd_ic_gray_unlike = 2131231405;
        public static int bd_ic_guide_circle = 2131231406;
        public static int bd_ic_guide_finger = 2131231407;
        public static int bd_ic_half_gold_star = 2131231408;
        public static int bd_ic_light_gray_cross = 2131231409;
        public static int bd_ic_live = 2131231410;
        public static int bd_ic_orange_cross = 2131231411;
        public static int bd_ic_slide_arrow_duplicate = 2131231412;
        public static int bd_ic_slide_arrow_point = 2131231413;
        public static int bd_ic_splash_guide_arrow = 2131231414;
        public static int bd_ic_splash_guide_default_icon = 2131231415;
        public static int bd_ic_stars = 2131231416;
        public static int bd_ic_twist_phone = 2131231417;
        public static int bd_ic_video_play = 2131231418;
        public static int bd_ic_white_ad_gray_bg = 2131231419;
        public static int bd_ic_white_ad_logo = 2131231420;
        public static int bd_ic_white_ad_logo_gray_bg = 2131231421;
        public static int bd_ic_white_answer_error = 2131231422;
        public static int bd_ic_white_answer_right = 2131231423;
        public static int bd_ic_white_apo = 2131231424;
        public static int bd_ic_white_arrow_left = 2131231425;
        public static int bd_ic_white_arrow_right = 2131231426;
        public static int bd_ic_white_bqt_gray_bg = 2131231427;
        public static int bd_ic_white_bqt_logo = 2131231428;
        public static int bd_ic_white_bqt_logo_gray_bg = 2131231429;
        public static int bd_ic_white_comments = 2131231430;
        public static int bd_ic_white_cross = 2131231431;
        public static int bd_ic_white_cross_circle_shadow = 2131231432;
        public static int bd_ic_white_cross_dark_round = 2131231433;
        public static int bd_ic_white_cross_in_circle = 2131231434;
        public static int bd_ic_white_dl = 2131231435;
        public static int bd_ic_white_finger_shadow = 2131231436;
        public static int bd_ic_white_fullscreen_shrink = 2131231437;
        public static int bd_ic_white_fullscreen_stretch = 2131231438;
        public static int bd_ic_white_link = 2131231439;
        public static int bd_ic_white_logo = 2131231440;
        public static int bd_ic_white_logo_gray_bg = 2131231441;
        public static int bd_ic_white_pause = 2131231442;
        public static int bd_ic_white_pause_gray_round = 2131231443;
        public static int bd_ic_white_play = 2131231444;
        public static int bd_ic_white_replay = 2131231445;
        public static int bd_ic_white_replay_gray_round = 2131231446;
        public static int bd_ic_white_shake_gesture = 2131231447;
        public static int bd_ic_white_speed075 = 2131231448;
        public static int bd_ic_white_speed100 = 2131231449;
        public static int bd_ic_white_speed125 = 2131231450;
        public static int bd_ic_white_speed150 = 2131231451;
        public static int bd_ic_white_speed175 = 2131231452;
        public static int bd_ic_white_speed200 = 2131231453;
        public static int bd_ic_white_three_points = 2131231454;
        public static int bd_ic_white_voice = 2131231455;
        public static int bd_ic_white_voice_mute = 2131231456;
        public static int bd_ic_yellow_dl_black_bg = 2131231457;
        public static int bd_ic_yellow_lp_black_bg = 2131231458;
        public static int bd_mob_ad_bookmark_line = 2131231459;
        public static int bd_mob_tpl_discount_bg = 2131231460;
        public static int bd_oauth_sdk_btn_back = 2131231461;
        public static int bd_oauth_sdk_btn_blue = 2131231462;
        public static int bd_oauth_sdk_icon_connection_failed = 2131231463;
        public static int bd_oauth_sdk_icon_network_unavailable = 2131231464;
        public static int bd_progress_bar_horizontal_blue = 2131231465;
        public static int bd_rsp_big_red_heart = 2131231466;
        public static int bd_rsp_small_red_heart = 2131231467;
        public static int fb_img = 2131232176;
        public static int highest = 2131232205;
        public static int ic_stat_bd_notif_download = 2131232243;
        public static int rmb = 2131233610;
        private drawable() {}
    }

    public static final class id {
        public static int adsuyi_baidu_banner_iv_close = 2131362271;
        public static int adsuyi_baidu_banner_iv_pic = 2131362272;
        public static int adsuyi_baidu_banner_rl_container = 2131362273;
        public static int adsuyi_baidu_banner_tv_ad_target = 2131362274;
        public static int adsuyi_baidu_banner_tv_desc = 2131362275;
        public static int bd_oauth_title_layout = 2131362444;
        public static int btn_action = 2131362622;
        public static int btn_network_settings = 2131362640;
        public static int btn_retry = 2131362648;
        public static int button1 = 2131362675;
        public static int button2 = 2131362676;
        public static int content_layout = 2131362987;
        public static int content_status = 2131362988;
        public static int content_text = 2131362989;
        public static int desc = 2131363092;
        public static int icon = 2131363578;
        public static int left_icon = 2131365338;
        public static int notification_container = 2131366269;
        public static int notification_title = 2131366276;
        public static int oauth_title = 2131366298;
        public static int oauth_title_back = 2131366299;
        public static int oauth_webview_container = 2131366300;
        public static int progress = 2131366431;
        public static int progress_bar = 2131366432;
        public static int root_view = 2131367184;
        public static int title = 2131368044;
        private id() {}
    }

    public static final class layout {
        public static int adsuyi_baidu_banner_template_style_left_pic = 2131558729;
        public static int baidu_mobads_notification_layout = 2131558826;
        public static int layout_bd_oauth_sdk_loading_timeout = 2131559491;
        public static int layout_bd_oauth_sdk_network_unavailable = 2131559492;
        public static int layout_bd_oauth_sdk_title_bar = 2131559493;
        public static int layout_bd_oauth_sdk_webview_with_title = 2131559494;
        public static int main = 2131559540;
        public static int mobads_cutom_notification_layout = 2131559580;
        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131953917;
        public static int bd_oauth_sdk_common_loading_timeout = 2131954001;
        public static int bd_oauth_sdk_common_network_unavailable = 2131954002;
        public static int bd_oauth_sdk_common_retry_btn_text = 2131954003;
        public static int bd_oauth_sdk_common_setting_btn_text = 2131954004;
        private string() {}
    }

    public static final class style {
        public static int adsuyi_baidu_alpha_enter_exit = 2132018489;
        public static int adsuyi_baidu_notice_dialog = 2132018490;
        public static int bd_activity_dialog_theme = 2132018499;
        public static int bd_custom_notification_text = 2132018500;
        public static int bd_custom_notification_title = 2132018501;
        public static int bd_custom_progress_bar = 2132018502;
        private style() {}
    }

    public static final class xml {
        public static int adsuyi_baidu_provider_paths = 2132148225;
        public static int bd_file_paths = 2132148228;
        private xml() {}
    }
}
