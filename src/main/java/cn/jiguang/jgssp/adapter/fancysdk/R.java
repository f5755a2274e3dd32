package cn.jiguang.jgssp.adapter.fancysdk;

public final class R {
    private R() {}

    public static final class attr {
        public static int ptg_clip_background = 2130970244;
        public static int ptg_clip_padding = 2130970245;
        public static int ptg_cornerRadius = 2130970246;
        public static int ptg_placeholderBackgroundColor = 2130970247;
        public static int ptg_placeholderText = 2130970248;
        public static int ptg_placeholderTextColor = 2130970249;
        public static int ptg_placeholderTextSize = 2130970250;
        public static int ptg_round_as_circle = 2130970251;
        public static int ptg_round_corner = 2130970252;
        public static int ptg_round_corner_bottom_left = 2130970253;
        public static int ptg_round_corner_bottom_right = 2130970254;
        public static int ptg_round_corner_top_left = 2130970255;
        public static int ptg_round_corner_top_right = 2130970256;
        public static int ptg_round_stroke_color = 2130970257;
        public static int ptg_round_stroke_width = 2130970258;

        private attr() {}
    }

    /** 颜色资源 */
    public static final class color {
        public static int ptg_native_bg = 2131100989;
        public static int ptg_native_source = 2131100990;
        public static int ptg_native_space = 2131100991;
        public static int ptg_native_title = 2131100992;
        public static int ptg_transparent = 2131100993;
        public static int ptg_white = 2131100994;

        private color() {}
    }

    public static final class drawable {
        public static int ptg_api_logo = 2131233368;
        public static int ptg_ic_download = 2131233369;
        public static int ptg_ic_player_center_start = 2131233370;
        public static int ptg_ic_player_mute = 2131233371;
        public static int ptg_ic_player_unmute = 2131233372;
        public static int ptg_icon_close_home = 2131233373;
        public static int ptg_icon_reward = 2131233374;
        public static int ptg_icon_rotating = 2131233375;
        public static int ptg_icon_shark = 2131233376;
        public static int ptg_img_back_arrow = 2131233377;
        public static int ptg_img_loading = 2131233378;
        public static int ptg_img_video_close = 2131233379;
        public static int ptg_img_web_close = 2131233380;
        public static int ptg_progress_bar = 2131233381;

        private drawable() {}
    }

    public static final class id {
        public static int adTemplateWebView = 2131361920;
        public static int advertBtn = 2131362286;
        public static int advertIv = 2131362287;
        public static int advertMaxLayout = 2131362288;
        public static int advertRootLayout = 2131362289;
        public static int bar_logo_layout = 2131362425;
        public static int closeAdvertLayout = 2131362933;
        public static int contentLayout = 2131362984;
        public static int end_logo_layout = 2131363294;
        public static int iconTextLayout = 2131363579;
        public static int imageLayout = 2131363591;
        public static int myvideo = 2131366215;
        public static int playButton = 2131366394;
        public static int ptgAdvertLayout = 2131366438;
        public static int ptgCoverLayout = 2131366439;
        public static int ptgCoverLayout1 = 2131366440;
        public static int ptgCoverLayout2 = 2131366441;
        public static int ptgCoverLayout3 = 2131366442;
        public static int ptgImgBack = 2131366443;
        public static int ptgImgClose = 2131366444;
        public static int ptgImgCover = 2131366445;
        public static int ptgImgCover1 = 2131366446;
        public static int ptgImgCover2 = 2131366447;
        public static int ptgImgCover3 = 2131366448;
        public static int ptgImgSource = 2131366449;
        public static int ptgNotifyTextContent = 2131366450;
        public static int ptgProgressBar = 2131366451;
        public static int ptgRootAdvertLayout = 2131366452;
        public static int ptgRootView = 2131366453;
        public static int ptgShakeIv = 2131366454;
        public static int ptgShakeLayout = 2131366455;
        public static int ptgSkipLayout = 2131366456;
        public static int ptgSplashHotArea = 2131366457;
        public static int ptgSplashIv = 2131366458;
        public static int ptgSplashSec = 2131366459;
        public static int ptgSplashShakeIv = 2131366460;
        public static int ptgSplashShakeLayout = 2131366461;
        public static int ptgSplashSkipFl = 2131366462;
        public static int ptgTitleBar = 2131366463;
        public static int ptgTvSource = 2131366464;
        public static int ptgTvTitle = 2131366465;
        public static int ptgVideoCenterStart = 2131366466;
        public static int ptgVideoChangePositionProgress = 2131366467;
        public static int ptgVideoError = 2131366468;
        public static int ptgVideoImage = 2131366469;
        public static int ptgVideoLoadText = 2131366470;
        public static int ptgVideoLoading = 2131366471;
        public static int ptgVideoNiceVideoPlayer = 2131366472;
        public static int ptgVideoRetry = 2131366473;
        public static int ptgVideoView = 2131366474;
        public static int ptgWebRightImg = 2131366475;
        public static int ptgWebRightTitle = 2131366476;
        public static int ptg_ad_logo = 2131366477;
        public static int ptg_app_authority_tv = 2131366478;
        public static int ptg_app_company_tv = 2131366479;
        public static int ptg_app_function_tv = 2131366480;
        public static int ptg_app_layout = 2131366481;
        public static int ptg_app_privacy_tv = 2131366482;
        public static int ptg_app_version_tv = 2131366483;
        public static int ptg_bottom_bar = 2131366484;
        public static int ptg_bottom_bar_icon = 2131366485;
        public static int ptg_bottom_bar_subtitle = 2131366486;
        public static int ptg_bottom_bar_title = 2131366487;
        public static int ptg_cancel_btn = 2131366488;
        public static int ptg_close_iv = 2131366489;
        public static int ptg_close_layout = 2131366490;
        public static int ptg_continue_btn = 2131366491;
        public static int ptg_controller_btn = 2131366492;
        public static int ptg_cover = 2131366493;
        public static int ptg_doodle_view_tag = 2131366494;
        public static int ptg_finished_ad_icon = 2131366495;
        public static int ptg_finished_app_authority_tv = 2131366496;
        public static int ptg_finished_app_company_tv = 2131366497;
        public static int ptg_finished_app_function_tv = 2131366498;
        public static int ptg_finished_app_layout = 2131366499;
        public static int ptg_finished_app_privacy_tv = 2131366500;
        public static int ptg_finished_app_version_tv = 2131366501;
        public static int ptg_finished_download = 2131366502;
        public static int ptg_finished_layout = 2131366503;
        public static int ptg_finished_shake_layout = 2131366504;
        public static int ptg_finished_subtitle = 2131366505;
        public static int ptg_finished_title = 2131366506;
        public static int ptg_img_close = 2131366507;
        public static int ptg_native_view_tag = 2131366508;
        public static int ptg_progress = 2131366509;
        public static int ptg_progress_ll = 2131366510;
        public static int ptg_reward_ad_download = 2131366511;
        public static int ptg_reward_icon = 2131366512;
        public static int ptg_reward_playable_loading = 2131366513;
        public static int ptg_reward_root = 2131366514;
        public static int ptg_rl_bot1 = 2131366515;
        public static int ptg_sdk_ad_logo_iv = 2131366516;
        public static int ptg_sdk_ad_logo_tv = 2131366517;
        public static int ptg_shake_layout = 2131366518;
        public static int ptg_source = 2131366519;
        public static int ptg_splash_express_container = 2131366520;
        public static int ptg_text_title = 2131366521;
        public static int ptg_title_tv = 2131366522;
        public static int ptg_top_countdown = 2131366523;
        public static int ptg_top_mute = 2131366524;
        public static int ptg_tv_2 = 2131366525;
        public static int ptg_tv_3 = 2131366526;
        public static int ptg_video_reward_container = 2131366527;
        public static int soundButton = 2131367512;
        public static int sourceIv = 2131367513;
        public static int subtitleTv = 2131367629;
        public static int titleTv = 2131368047;
        public static int webContainer = 2131369593;

        private id() {}
    }

    public static final class layout {
        public static int ptg_activity_interaction = 2131559853;
        public static int ptg_activity_reward_video_bar_landscape = 2131559854;
        public static int ptg_activity_reward_video_bar_portrait = 2131559855;
        public static int ptg_activity_reward_video_landscape = 2131559856;
        public static int ptg_activity_reward_video_portrait = 2131559857;
        public static int ptg_activity_web = 2131559858;
        public static int ptg_advert_logo = 2131559859;
        public static int ptg_banner_view_image = 2131559860;
        public static int ptg_banner_view_left_image = 2131559861;
        public static int ptg_banner_view_text_float = 2131559862;
        public static int ptg_banner_view_three_image = 2131559863;
        public static int ptg_banner_view_top_image = 2131559864;
        public static int ptg_dialog_close_video = 2131559865;
        public static int ptg_dialog_download = 2131559866;
        public static int ptg_download_progress = 2131559867;
        public static int ptg_feed_view = 2131559868;
        public static int ptg_layout_interaction = 2131559869;
        public static int ptg_layout_web_view_left = 2131559870;
        public static int ptg_layout_web_view_right = 2131559871;
        public static int ptg_native_view_control = 2131559872;
        public static int ptg_native_view_left_image = 2131559873;
        public static int ptg_native_view_left_text = 2131559874;
        public static int ptg_native_view_text_float = 2131559875;
        public static int ptg_native_view_three_image = 2131559876;
        public static int ptg_native_view_top_image = 2131559877;
        public static int ptg_native_view_top_text = 2131559878;
        public static int ptg_native_view_video = 2131559879;
        public static int ptg_reward_shake = 2131559880;
        public static int ptg_reward_top_view = 2131559881;
        public static int ptg_splash_image_layout = 2131559882;
        public static int ptg_splash_video_view = 2131559883;
        public static int ptg_splash_view = 2131559884;
        public static int ptg_splash_webview_layout = 2131559885;
        public static int ptg_video_palyer_controller = 2131559886;

        private layout() {}
    }

    /** 样式资源 */
    public static final class style {
        public static int ptg_style_activity_dialog = 2132018606;
        public static int ptg_style_alert_dialog = 2132018607;
        public static int ptg_style_progress_bar = 2132018608;

        private style() {}
    }

    public static final class styleable {

        public static int PtgPlaceholderImageView_ptg_cornerRadius;
        public static int PtgPlaceholderImageView_ptg_placeholderBackgroundColor = 1;
        public static int PtgPlaceholderImageView_ptg_placeholderText = 2;
        public static int PtgPlaceholderImageView_ptg_placeholderTextColor = 3;
        public static int PtgPlaceholderImageView_ptg_placeholderTextSize = 4;
        public static int PtgRoundFrameLayoutStyle_ptg_clip_background;
        public static int PtgRoundFrameLayoutStyle_ptg_clip_padding = 1;
        public static int PtgRoundFrameLayoutStyle_ptg_round_as_circle = 2;
        public static int PtgRoundFrameLayoutStyle_ptg_round_corner = 3;
        public static int PtgRoundFrameLayoutStyle_ptg_round_corner_bottom_left = 4;
        public static int PtgRoundFrameLayoutStyle_ptg_round_corner_bottom_right = 5;
        public static int PtgRoundFrameLayoutStyle_ptg_round_corner_top_left = 6;
        public static int PtgRoundFrameLayoutStyle_ptg_round_corner_top_right = 7;
        public static int PtgRoundFrameLayoutStyle_ptg_round_stroke_color = 8;
        public static int PtgRoundFrameLayoutStyle_ptg_round_stroke_width = 9;

        public static int[] PtgPlaceholderImageView = {
                R.attr.ptg_cornerRadius, R.attr.ptg_placeholderBackgroundColor,
                R.attr.ptg_placeholderText, R.attr.ptg_placeholderTextColor, R.attr.ptg_placeholderTextSize
        };
        public static int[] PtgRoundFrameLayoutStyle = {
                R.attr.ptg_clip_background, R.attr.ptg_clip_padding, R.attr.ptg_round_as_circle,
                R.attr.ptg_round_corner, R.attr.ptg_round_corner_bottom_left, R.attr.ptg_round_corner_bottom_right,
                R.attr.ptg_round_corner_top_left, R.attr.ptg_round_corner_top_right, R.attr.ptg_round_stroke_color,
                R.attr.ptg_round_stroke_width
        };

        private styleable() {}
    }

    public static final class xml {
        public static int ptg_core_file_path = 2132148238;

        private xml() {}
    }
}
