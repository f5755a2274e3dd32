/*
 * Gathers several hundred string constants and nothing else: each field is a public static final
 * String whose name starts with KEY_ or SP_. There are no methods, no mutable state and no
 * required call order. Each field is a compile-time constant, so javac copies its literal into
 * every class that reads it, and an edit here reaches those classes only after they are
 * recompiled. Many KEY_ and SP_ fields with the same suffix hold identical text, while some
 * similar-looking pairs differ, so a field's name alone does not show whether two constants are
 * equal.
 */
package com.mobile.basesdk.businness.sandbox;

/**
 * Only static fields are declared, so an instance made with new would carry no data. Every use
 * goes through the class name, e.g. TDLocalSandboxConstant.KEY_ID evaluates to "id".
 */
public class TDLocalSandboxConstant {
    public static final String KEY_ID = "id";
    /**
     * Holds the same literal as SP_VERSION_NAME further down. Because equal string constants are
     * interned, the two are equal by both equals and ==.
     */
    public static final String KEY_VERSION_NAME = "VersionName";
    /**
     * Same text as SP_SYS_CONFIG_INFO. Changing one without the other makes them stop matching.
     */
    public static final String KEY_SYS_CONFIG_INFO = "SYS_CONFIG_INFO";
    public static final String KEY_UPLOAD_LOG_STATE_INFO = "UPLOAD_LOG_STATE_INFO";
    /**
     * "SELECT_AREA" is not equal to SP_SELECT_AREA's "select_area", because String.equals compares
     * case exactly.
     */
    public static final String KEY_SELECT_AREA = "SELECT_AREA";

    /**
     * Holds the same literal as KEY_CHANNEL_NAME_VISIBLE on the next line. A switch over a String
     * that used both as case labels would fail to compile with a duplicate label.
     */
    public static final String SP_CHANNEL_NAME_VISIBLE = "ChannelNameVisible"; // 通道名称是否显示
    public static final String KEY_CHANNEL_NAME_VISIBLE = "ChannelNameVisible";
    public static final String KEY_CHANNEL_NAME_VISIBLE_UPDATE_STATE = "ChannelNameVisibleUpdateState";
    /**
     * Same literal as SP_MARK_CHANNEL_CAPTION_STATE. The matching UPDATE_STATE key below has no
     * SP_ twin.
     */
    public static final String KEY_MARK_CHANNEL_CAPTION_STATE = "mark_channel_caption_state";
    public static final String KEY_MARK_CHANNEL_CAPTION_UPDATE_STATE = "mark_channel_caption_update_state";

    public static final String SP_SELECT_AREA = "select_area";
    //服务域名
    public static final String KEY_GET_DOMAIN_IP = "get_domain_ip";
    /**
     * A plain snake_case literal, distinct from KEY_IS_LOGIN's "isLogin" and KEY_LOGIN_TYPE's
     * "loginType".
     */
    public static final String KEY_LAST_LOGIN_IS_WECHAT = "last_login_is_wechat";
    public static final String KEY_IS_FIRST_SHOW = "isFirstShow";
    //id码
    public static final String KEY_DEVICE_UUID = "deviceUUID";
    /**
     * "deviceSecret" differs from SP_DEVICE_SECRET's "DEVICE_SECRET", and KEY_DEVICE_UUID's
     * "deviceUUID" differs from SP_DEVICE_UUID's "DEVICE_UUID". Each KEY_/SP_ pair here is two
     * distinct strings.
     */
    public static final String KEY_DEVICE_SECRET = "deviceSecret";
    /**
     * This and the following five fields form three version/data pairs whose literals differ only
     * in the trailing _version or _data. For example, KEY_H5_CONFIG_VERSION is "h5_config_version"
     * and KEY_H5_CONFIG_DATA is "h5_config_data".
     */
    public static final String KEY_SCHEME_DOMAIN_PORT_CONFIG_VERSION = "scheme_domain_port_config_version";
    public static final String KEY_SCHEME_DOMAIN_PORT_CONFIG_DATA = "scheme_domain_port_config_data";
    /**
     * The "internal_" prefix keeps these two apart from the plain h5 pair below, which would
     * otherwise share its text.
     */
    public static final String KEY_INTERNAL_H5_CONFIG_VERSION = "internal_h5_config_version";
    public static final String KEY_INTERNAL_H5_CONFIG_DATA = "internal_h5_config_data";
    public static final String KEY_H5_CONFIG_VERSION = "h5_config_version";
    public static final String KEY_H5_CONFIG_DATA = "h5_config_data";


    public static final String KEY_IS_FIRST_BIND_AFTER_INSTALL = "is_first_bind_after_install";
    /**
     * This and the next three keys are camelCase literals ending in a time word. They have no SP_
     * twins.
     */
    public static final String KEY_SELF_SPLASH_NEXT_SHOW_TIME = "selfSplashNextShowTime";
    public static final String KEY_OTHER_SPLASH_NEXT_SHOW_TIME = "otherSplashNextShowTime";
    public static final String KEY_CHANGE_SPLASH_NEXT_SHOW_TIME = "changeSplashNextShowTime";
    public static final String KEY_USER_AD_NOT_SHOW_TIME = "userAdNotShowTime";
    /**
     * This and the next three keys each equal an SP_ field: SP_SELF_AD_VERSION,
     * SP_CURR_SELF_AD_VERSION, SP_CURR_COMMERCE_AD_VERSION and SP_E_COMMERCE_AD_VERSION.
     */
    public static final String KEY_SELF_AD_VERSION = "self_ad_version";
    public static final String KEY_CURR_SELF_AD_VERSION = "curr_self_ad_version";
    public static final String KEY_CURR_COMMERCE_AD_VERSION = "curr_commerce_ad_version";
    public static final String KEY_E_COMMERCE_AD_VERSION = "e_commerce_ad_version";

    /**
     * The list and version literals differ only in their last word, as in the other version/data
     * pairs.
     */
    public static final String KEY_AD_FORCE_OPEN_LIST = "ad_force_open_list";
    public static final String KEY_AD_FORCE_OPEN_VERSION = "ad_force_open_version";
    public static final String KEY_AD_PICTURE_INFO = "ad_picture_info";
    public static final String KEY_AD_APP_VERSION_CODE = "ad_app_version_code";

    /**
     * The literal does not follow the field name, so searching the code for "activation_state"
     * will not find it. Search for the exact text "P2PProDeviceActivationStateCacheKey".
     */
    public static final String KEY_DEVICE_ACTIVATION_STATE = "P2PProDeviceActivationStateCacheKey";

    public static final String KEY_DOWNPATH = "downpath";
    public static final String KEY_TV_INSTALL_GUIDE = "tvInstallGuide";
    /**
     * Despite the SP_ prefix and KEY in the value, this literal has no KEY_ counterpart in this
     * class.
     */
    public static final String SP_MANUAL_TIME_KEY = "MANUAL_TIME_KEY";
    public static final String KEY_POINTS_BANNER_NEXT_SHOW_TIME = "pointsBannerNextShowTime";//积分界面的banner广告下次显示时间
    public static final String KEY_MINE_BANNER_NEXT_SHOW_TIME = "mineBannerNextShowTime";//我的界面的banner广告下次显示时间
    /**
     * Unlike its neighbours, "mineBannerConfig" names a config rather than a next show time. It is
     * distinct from KEY_DEVICE_BANNER_CONFIG's "deviceBannerConfig".
     */
    public static final String KEY_MINE_BANNER_CONFIG = "mineBannerConfig";
    public static final String KEY_PRODUCT_WEB_INFO_VERSION = "product_web_info_version";
    public static final String KEY_PRODUCT_WEB_INFO = "product_web_info";
    public static final String KEY_MSG_REMINDER_PLAN = "msg_reminder_plan";
    /**
     * This line and the next three equal SP_IRAN_TIME_SWITCH, SP_GESTURE_LOCK,
     * SP_FINGER_PRINT_ENABLE and SP_PATTERN letter for letter.
     */
    public static final String KEY_IRAN_TIME_SWITCH = "IranTimeSwitch";
    public static final String KEY_GESTURE_LOCK = "GestureLock";
    public static final String KEY_FINGER_PRINT_ENABLE = "fingerPrintEnable";
    public static final String KEY_PATTERN = "pattern";

    /**
     * "MoveGesture" has no SP_ twin. The two keys after it match SP_SHOW_SECURITY and
     * SP_NOTICE_PERMISSION.
     */
    public static final String KEY_MOVE_GESTURE = "MoveGesture";
    public static final String KEY_SHOW_SECURITY = "showSecurity";
    public static final String KEY_NOTICE_PERMISSION = "NoticePermission";
    public static final String KEY_TV_APP_VERSION = "tvAppVersion";
    /**
     * Starts with "key_", whereas SP_HINT_NOTICE_CONFIG_VERSION starts with "sp_". The KEY_ and
     * SP_ hint-notice constants are therefore four different strings.
     */
    public static final String KEY_HINT_NOTICE_CONFIG_VERSION = "key_hint_notice_config_version";
    public static final String KEY_HINT_NOTICE_CONFIG = "key_hint_notice_config";
    /**
     * "tvAppHistoryVersion" is close to KEY_DEVICE_OFFLINE_HINT_HISTORY_VERSION's
     * "tvAppHistoryHistoryVersion" but not equal to it. A lookup with one never matches the other.
     */
    public static final String KEY_TV_APP_HISTORY_VERSION = "tvAppHistoryVersion";

    /**
     * "VERSION" is distinct from SP_APP_VERSION's "app_version" and KEY_TV_APP_VERSION's
     * "tvAppVersion".
     */
    public static final String KEY_VERSION = "VERSION";

    //绑定账号 数据
    public static final String KEY_BIND_STATUS = "bindStatus";
    //视频清晰度
    public static final String KEY_VIDEO_DEFINITION = "VIDEO_DEFINITION";

    public static final String KEY_DEVICE_ABILITY = "device_ability";
    public static final String KEY_VIDEO_COVER_TYPE = "VideoCoverType";
    public static final String KEY_LOCATION_GESTURE = "LocationGesture";
    public static final String KEY_PLAY_BACK_STYLE_MODE = "PlayBackStyleMode";
    public static final String KEY_NEW_PLAYBACK = "newPlayBack";
    /**
     * "isLogin" does not equal SP_USER_LOGIN's "user_login".
     */
    public static final String KEY_IS_LOGIN = "isLogin";
    public static final String KEY_SORT_TYPE = "sortType";
    public static final String KEY_NEED_REFRESH_FAVORITE_GROUP = "needRefreshFavoriteGroup";
    /**
     * The visitor key adds a "visitor_" prefix, so the two never collide.
     */
    public static final String KEY_USER_INFO = "user_info";
    public static final String KEY_VISITOR_USER_INFO = "visitor_user_info";
    public static final String KEY_CONFIGVER = "configVer";
    public static final String KEY_VIDEO_NEW_PLAY_VISIBLE = "VideoNewPlayVisible";
    public static final String KEY_VIDEO_NEW_PLAY_SERVER_SWITCH = "VideoNewPlayServerSwitch";
    public static final String KEY_VIDEO_OLD_PLAY_SERVER_SWITCH = "old_play_server_switch";
    /**
     * Equal to SP_VIDEO_THUMBNAIL_TYPE. KEY_VIDEO_STREAM_FLAG on the next line likewise equals
     * SP_VIDEO_STREAM_FLAG.
     */
    public static final String KEY_VIDEO_THUMBNAIL_TYPE = "VideoThumbnailType";
    public static final String KEY_VIDEO_STREAM_FLAG = "video_streamflag";
    public static final String KEY_QR_ERR_BAR_CODE_VERSION = "qrerrBarCodeVersion";
    public static final String KEY_BAR_CODE_VERSION = "barCodeVersion";
    /**
     * The "_loc" suffix on the next line is all that separates the two version literals. The same
     * suffix scheme appears for the FAQ and pay-channel versions.
     */
    public static final String KEY_P2PV3_VERSION = "p2pV3Version";
    public static final String KEY_P2PV3_VERSION_LOC = "p2pV3Version_loc";
    public static final String KEY_P2PV3_LIMIT = "p2pV3Limit";
    /**
     * "userTDAdNotShowTime" differs from KEY_USER_AD_NOT_SHOW_TIME's "userAdNotShowTime" only by
     * the inserted "TD".
     */
    public static final String KEY_USER_TDAD_NOT_SHOW_TIME = "userTDAdNotShowTime";

    /**
     * Adds "_state" to SP_APP_INNER_NET's "appInnerNet", so the two are separate strings.
     */
    public static final String KEY_APP_INNER_NET_STATE = "appInnerNet_state";
    public static final String KEY_P2PV3_STATE = "p2pV3State";
    public static final String KEY_VIDEO_VIP_SERVICE_VISIBLE = "VideoVipServiceVisible";
    public static final String KEY_VIDEO_SOUND_PLAY = "videoSoundPlay";
    public static final String KEY_AUTO_PLAY = "autoplay";
    public static final String KEY_REPLACE_BARCODE = "replaceBarcode";
    public static final String KEY_REPLACE_QR_ERR_BARCODE = "replaceQrerrBarcode";
    /**
     * "bindUserIdAndRid" and KEY_BIND_USERID_RID's "bind_userid_rid" name similar things with
     * different text. They are not interchangeable.
     */
    public static final String KEY_USERID_AND_RID = "bindUserIdAndRid";
    /**
     * This and the next two keys equal SP_ALARM_NOTICE_PROMPT, SP_ALARM_TYPE_VERSION and
     * SP_ALARM_TYPE_VERSION_IS_UPDATE.
     */
    public static final String KEY_ALARM_NOTICE_PROMPT = "AlarmNoticePrompt";
    public static final String KEY_ALARM_TYPE_VERSION = "alarm_type_version";
    public static final String KEY_ALARM_TYPE_VERSION_IS_UPDATE = "alarm_type_version_is_update";
    public static final String KEY_GROMORE_SPLASH_CONFIG = "GroMoreSplashConfig";
    public static final String KEY_GROMORE_POINTS_CONFIG = "GroMorePointsConfig";
    public static final String KEY_TIMES = "TIMES";
    public static final String KEY_LOGOUT = "LOGOUT";
    /**
     * Equal to SP_LOGIN_ACCOUNT. TIMES and LOGOUT above it have no SP_ twins.
     */
    public static final String KEY_LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    public static final String SP_ADVERTISEMENT = "advertisement";
    /**
     * "isShowChannelName" is a different string from the "ChannelNameVisible" keys near the top.
     */
    public static final String KEY_IS_SHOW_CHANNEL_NAME = "isShowChannelName";
    /**
     * These three literals are identical to SP_NAME_MIGRATE_STATUS, SP_NAME_MIGRATE_DEVICES and
     * SP_NAME_MIGRATE_USER.
     */
    public static final String KEY_MIGRATE_STATUS = "migrateStatus";
    public static final String KEY_MIGRATE_DEVICES = "migrateDevices";
    public static final String KEY_MIGRATE_USER = "migrateUser";
    public static final String KEY_TEST_DEVICE_PARAM_ENABLE = "testDeviceParamEnable";
    public static final String KEY_AUTH_HOME_TAG = "auth_home_tag";  // 是否需要去授权主页
    public static final String KEY_AUTH_TAG = "auth_tag";  // 表示用户进入授权的标识
    public static final String KEY_BIND_USERID_RID = "bind_userid_rid";  // 表示用户绑定时的UserID和RID
    /**
     * The field name says cancel-auth interval, but the literal is "user_verify_interval". Code
     * searching by literal must use the latter.
     */
    public static final String KEY_CANCEL_AUTH_INTERVAL = "user_verify_interval";  // 用户校验间隔
    /**
     * The literal has an underscore at both ends. When joined to other text, for example "abc" +
     * KEY_ALERT_AUDIO_NAME, the result is "abc_AlertAudioName_".
     */
    public static final String KEY_ALERT_AUDIO_NAME = "_AlertAudioName_";
    /**
     * The value is "SELECT_COUNTRY", not "COUNTRY_KEY". It is distinct from SP_COUNTRY_BEAN's
     * "COUNTRY_BEAN".
     */
    public static final String KEY_COUNTRY_KEY = "SELECT_COUNTRY";
    public static final String KEY_DOUBLE_CLICK_TYPE = "doubleClickType";
    public static final String KEY_ALI_ALARM_PAGE_LIMIT = "ali_alarm_page_limit";
    public static final String KEY_TD_ALARM_PAGE_LIMIT = "td_alarm_page_limit";
    /**
     * This and the next two keys equal SP_TD_SERVER_ADDRESS, SP_TD_WEB_DOMAIN and SP_TD_CUR_UUID
     * exactly.
     */
    public static final String KEY_TD_SERVER_ADDRESS = "TD_SERVER_ADDRESS";//存储的是TD Server服务器地址
    public static final String KEY_TD_WEB_DOMAIN = "TD_WEB_DOMAIN";//存储的web服务器地址
    public static final String KEY_TD_CUR_UUID = "TD_CUR_UUID";//存储的当前TD uuid
    /**
     * The trailing underscore means the literal is "isNTPNoReminder_". Appending "x" gives
     * "isNTPNoReminder_x".
     */
    public static final String KEY_IS_NTP_NO_REMINDER = "isNTPNoReminder_";
    public static final String KEY_IS_SUPPORT_IMAGE_CODE = "isSupportImageCode";
    public static final String KEY_IS_SUPPORT_POINTS_CENTER_BADGE = "isSupportPointsCenterBadge";
    public static final String KEY_IS_SUPPORT_POINTS_CENTER = "isSupportPointsCenter";
    /**
     * The four image-code keys from here down equal the four SP_IMAGE_CODE_CONFIG* fields.
     */
    public static final String KEY_IMAGE_CODE_CONFIG = "image_code_config";//图形验证码配置
    public static final String KEY_IMAGE_CODE_CONFIG_VERSION = "image_code_config_version";//图形验证码版本
    public static final String KEY_IMAGE_CODE_CONFIG_TIMES = "image_code_config_times"; //图形验证码使用次数
    public static final String KEY_IMAGE_CODE_CONFIG_DURATION = "image_code_config_duration";//图形验证码时长
    public static final String KEY_IS_SUPPORT_TTS = "isSupportTTS";
    public static final String KEY_TTS_APP_KEY = "tts_app_key";
    public static final String KEY_TTS_APP_SECRET = "tts_app_secret";
    /**
     * The literal is "tts_config_version", not a name built from PHRASE_FILE.
     */
    public static final String KEY_TTS_PHRASE_FILE_VERSION = "tts_config_version";//tts语句文件
    public static final String KEY_DUAL_CHANNEL_RENAME = "key_dual_channel_rename";
    public static final String KEY_IS_SUPPORT_SYSTEM_MESSAGE = "support_system_message";
    public static final String KEY_TIME_LINE_SHOW_TYPE = "timeLineShowType";
    /**
     * The free-remind pair has count and time only. The expire and expired groups below add a days
     * key, giving three each.
     */
    public static final String KEY_FREE_REMIND_COUNT = "free_remind_count";
    public static final String KEY_FREE_REMIND_TIME = "free_remind_time";
    /**
     * "expire_" and "expired_" differ by one letter. KEY_EXPIRE_REMIND_COUNT
     * ("expire_remind_count") and KEY_EXPIRED_REMIND_COUNT ("expired_remind_count") are separate
     * strings.
     */
    public static final String KEY_EXPIRE_REMIND_COUNT = "expire_remind_count";
    public static final String KEY_EXPIRE_REMIND_DAYS = "expire_remind_days";
    public static final String KEY_EXPIRE_REMIND_TIME = "expire_remind_time";
    public static final String KEY_EXPIRED_REMIND_COUNT = "expired_remind_count";
    public static final String KEY_EXPIRED_REMIND_DAYS = "expired_remind_days";
    public static final String KEY_EXPIRED_REMIND_TIME = "expired_remind_time";
    /**
     * The base version, its "_loc" twin and the data key below are three distinct strings. The
     * data key is snake_case while both version keys are camelCase.
     */
    public static final String KEY_INTERNAT_FAQ_VERSION = "internatFaqVersion";
    public static final String KEY_INTERNAT_FAQ_DATA = "internat_faq_data";
    public static final String KEY_INTERNAT_FAQ_VERSION_LOC = "internatFaqVersion_loc";
    /**
     * Same literal as SP_DECODER_TYPE.
     */
    public static final String KEY_DECODER_TYPE = "decoderType";
    public static final String KEY_COMMON_PHRASES_LIST = "commonPhrasesList";
    public static final String KEY_AI_CLOUD_SUPPORT_TYPE = "ai_cloud_support_type";
    public static final String KEY_IS_SUPPORT_WONDERFUL_MOMENTS = "isSupportWonderfulMoments";
    /**
     * Each data key in these three pairs is snake_case and each version key is camelCase, e.g.
     * "ai_tags_data" with "aiTagsVersion".
     */
    public static final String KEY_AI_TAGS_DATA = "ai_tags_data";
    public static final String KEY_AI_TAGS_VERSION = "aiTagsVersion";
    public static final String KEY_CLOUD_DIALOG_DATA = "cloud_dialog_data";
    public static final String KEY_CLOUD_DIALOG_VERSION = "cloudDialogVersion";
    public static final String KEY_AI_DIALOG_DATA = "ai_dialog_data";
    public static final String KEY_AI_DIALOG_VERSION = "aiDialogVersion";
    /**
     * Equal to SP_AI_CATEGORY_STATUS.
     */
    public static final String KEY_AI_CATEGORY_STATUS = "ai_category_status";
    /**
     * The literal is "vision_world", not a spelling of VISION_ENABLE.
     */
    public static final String KEY_VISION_ENABLE = "vision_world";
    public static final String KEY_PUSH_TOKEN = "pushToken";
    /**
     * Begins with an underscore, so prefixing it with other text leaves the underscore as the
     * separator.
     */
    public static final String KEY_IS_NEED_CHECK_DEVICE_SHARE_STATUS = "_isNeedCheckDeviceShareStatus";
    /**
     * "ModeGuide" is distinct from KEY_MODE_GUIDE_CONFIG's "keyModeGuide" further down.
     */
    public static final String KEY_MODE_GUIDE = "ModeGuide";

    /**
     * The "ai_" prefix keeps every key in this block apart from its unprefixed counterpart. For
     * example, "ai_ignore_upgrade" is not equal to KEY_IGNORE_UPGRADE's "ignore_upgrade".
     */
    public static final String KEY_AI_FREE_REMIND_COUNT = "ai_free_remind_count";
    public static final String KEY_AI_FREE_REMIND_TIME = "ai_free_remind_time";
    public static final String KEY_AI_EXPIRE_REMIND_COUNT = "ai_expire_remind_count";
    public static final String KEY_AI_EXPIRE_REMIND_DAYS = "ai_expire_remind_days";
    public static final String KEY_AI_EXPIRE_REMIND_TIME = "ai_expire_remind_time";
    public static final String KEY_AI_IGNORE_UPGRADE = "ai_ignore_upgrade";
    public static final String KEY_AI_IGNORE_EXPIRE_TIME_NEW = "ai_ignore_expire_time_new";
    public static final String KEY_AI_EXPIRED_REMIND_COUNT = "ai_expired_remind_count";
    public static final String KEY_AI_EXPIRED_REMIND_DAYS = "ai_expired_remind_days";
    public static final String KEY_AI_EXPIRED_REMIND_TIME = "ai_expired_remind_time";
    public static final String KEY_AI_IGNORE_EXPIRED_TIME_NEW = "ai_ignore_expired_time_new";
    //添加设备支持的网络配网能力
    public static final String KEY_ADD_DEVICE_SUPPORT_TYPE = "add_device_support_type";

    /**
     * The literal ends in "_error", although the field name ends in ENABLE.
     */
    public static final String KEY_DEVICE_ALARM_PUSH_ENABLE = "alarm_push_enable_error";
    public static final String KEY_DEVICE_PIR_INTERVAL_ERROR = "device_pir_interval_error";
    public static final String KEY_DEVICE_MAINTAIN_PARAM_ERROR = "device_maintain_param_error";

    // 设置界面各事件开关
    public static final String KEY_SYSTEM_SETTING = "system_setting";

    /**
     * Same text as SP_COLLECT_LOG_ENABLE. KEY_COLLECT_LOG_ENABLE_TIME adds "Time" and is a
     * separate string.
     */
    public static final String KEY_COLLECT_LOG_ENABLE = "collectLogEnable";

    // 设备批量转让
    public static final String KEY_IS_SUPPORT_DEVICE_BATCH_TRANSFER = "isSupportDeviceBatchTransfer";

    public static final String KEY_FISH_EYE_PLACE = "Fish_Eye_Place";
    /**
     * Differs from the key above only by the "_back" suffix.
     */
    public static final String KEY_FISH_EYE_PLACE_BACK = "Fish_Eye_Place_back";
    public static final String KEY_TD_P2PPRO_ALARM_TYPE_LIST = "tdP2PProAlarmTypeList";
    public static final String KEY_STORAGE_TAG = "storage_tag";
    /**
     * The leading underscore and the spelling "presetn" are part of the literal. Any other
     * spelling is a different string.
     */
    public static final String KEY_PRESETN_INFO_LIST = "_presetnInfoList";
    //阿里绑定共享设备
    public static final String KEY_ALI_SHARE_INFO_LIST = "_deviceShareInfo";

    /**
     * Equal to SP_MODEL_TYPE.
     */
    public static final String KEY_MODEL_TYPE = "modelType";

    // 对讲类型
    public static final String KEY_INTERCOM_TYPE = "intercomType";
    public static final String KEY_IS_SUPPORT_DAY_FAST_PLAYBACK = "isSupportDayFastPlayBack";
    // 是否支持设备解绑
    public static final String KEY_IS_SUPPORT_DEVICE_UNBIND = "isSupportDeviceUnbind";

    /**
     * "themeColorId" does not equal SP_THEME_COLOR's "themeColor".
     */
    public static final String KEY_THEME_COLOR_ID = "themeColorId";
    //存储push类型
    public static final String KEY_APP_PUSH_TYPE = "appPushType";
    //存储fcm的token
    public static final String KEY_FCM_TOKEN = "fcmToken";
    public static final String KEY_SIM_LIMIT = "simLimit";

    public static final String KEY_MIGRATE_SERVER_NODES_LIST = "migrate_server_nodes_list";
    /**
     * The VER key and the two hold_params keys below equal SP_MIGRATE_SERVER_NODES_VER,
     * SP_HOLD_PARAMS and SP_HOLD_PARAMS_VER. The list and enable keys have no SP_ twins.
     */
    public static final String KEY_MIGRATE_SERVER_NODES_VER = "migrate_server_nodes_ver";
    public static final String KEY_MIGRATE_SERVER_NODES_ENABLE = "migrate_server_nodes_enable";
    public static final String KEY_HOLD_PARAMS = "hold_params";
    public static final String KEY_HOLD_PARAMS_VER = "hold_params_ver";

    /**
     * "is_ipc_sync_playback" is distinct from KEY_IS_SYNC_PLAYBACK and SP_IS_SYNC_PLAYBACK, both
     * of which are "is_sync_playback".
     */
    public static final String KEY_IPC_IS_SYNC_PLAYBACK = "is_ipc_sync_playback";

    /**
     * Equal to SP_RN_SEARCH_TOOL. The panel key below uses its own spelling, "pannelTool".
     */
    public static final String KEY_RN_SEARCH_TOOL = "rn_search_tool";
    public static final String KEY_PANNEL_TOOL = "pannelTool";

    /**
     * Same literal as SP_VISITOR_UPGRADE.
     */
    public static final String KEY_VISITOR_UPGRADE = "VisitorUpgrade";

    /**
     * Both guide keys extend SP_CHANGE_SCREEN_GUIDE's "change_screen_guide" with a direction
     * suffix, so neither equals it.
     */
    public static final String KEY_CHANGE_SCREEN_GUIDE_UP_DOWN = "change_screen_guide_up_down";
    public static final String KEY_CHANGE_SCREEN_GUIDE_LEFT_RIGHT = "change_screen_guide_left_right";
    //蓝牙配网后台开关
    public static final String KEY_BLUETOOTH_NEARBY_ENABLED = "nearby_bluetooth_discovery_enabled";
    /**
     * The next key and this one are camelCase and have no SP_ twins.
     */
    public static final String KEY_LOGIN_TYPE = "loginType";
    public static final String KEY_SUPPORT_AUTO_RENEW = "supportAutoRenew";

    // 确认配网是否显示WiFi设置入口开关
    public static final String KEY_WIFI_SETTING = "isSupportWifiSetting";
    public static final String KEY_ALI_CLOUD_STATE = "aliCloudState";//阿里云

    //云存挑选售卖主机支持的存储类型
    public static final String KEY_CLOUD_STORAGE_BUY_HOST_PACKAGE_TYPE = "cloud_storage_buy_host_package_type";
    /**
     * Equal to SP_CLOUD_STORAGE_BUY_HOST_PACKAGE_TYPE_VERSION.
     */
    public static final String KEY_CLOUD_STORAGE_BUY_HOST_PACKAGE_TYPE_VERSION = "cloud_storage_buy_host_package_type_version";

    /**
     * The literal keeps the exact spelling "getIdtntifyEncrypt". Lookups must use it unchanged.
     */
    public static final String KEY_GET_IDTNTIFY_ENCRYPT = "getIdtntifyEncrypt";

    /**
     * As with the other country pairs below, data keys are snake_case and version keys are
     * camelCase.
     */
    public static final String KEY_SUPPORT_VIP_COUNTRY_DATA = "support_vip_country_data";
    public static final String KEY_SUPPORT_VIP_COUNTRY_VERSION = "supportVIPCountryVersion";
    //<!--客户服务国家数据-->
    public static final String KEY_SUPPORT_CSCOUNTRY_DATA = "support_cscountry_data";
    public static final String KEY_SUPPORT_CSCOUNTRY_VERSION = "supportCSCountryVersion";
    /**
     * The SE pair follows the same data/version split as the CS pair above it.
     */
    public static final String KEY_SUPPORT_SECOUNTRY_DATA = "support_secountry_data";
    public static final String KEY_SUPPORT_SECOUNTRY_VERSION = "supportSECountryVersion";

    public static final String KEY_ALI_SUPPORT_JPUSH = "ALI_SUPPORT_JPUSH";
    public static final String KEY_SYNS_ALI_DEVICE = "SynsAliDevice";
    public static final String KEY_SUPPORT_ALI_TO_PRO_VER = "support_ali_to_pro_ver";
    public static final String KEY_PAY_ENABLE_SHARE = "pay_enable_share";
    public static final String KEY_PAY_ENABLE_CLOUD = "pay_enable_cloud";
    public static final String KEY_PAY_ENVIRONMENT = "pay_environment";
    public static final String KEY_PAY_H5VER = "pay_h5ver";
    public static final String KEY_PAY_TOKEN = "pay_token";
    public static final String KEY_PAY_CLIENT_ID = "pay_client_id";
    /**
     * Like the p2pV3 and FAQ versions, the pay-channel version has a "_loc" twin on the next line.
     */
    public static final String KEY_PAY_CHANNEL_VERSION = "payChannelVersion";
    public static final String KEY_PAY_CHANNEL_VERSION_LOC = "payChannelVersion_loc";
    public static final String KEY_PAY_CHANNEL_DATA = "pay_channel_data";
    /**
     * Equal to SP_PAY_WHITE_LIST. The other pay keys here have no SP_ twins.
     */
    public static final String KEY_PAY_WHITE_LIST = "payWhiteList";
    public static final String KEY_PAY_APP_VERSION = "payAppVersion";
    /**
     * "SUPPORT_GJPHONE_AREA" is longer than SP_SUPPORT_GJPHONE's "SUPPORT_GJPHONE", so the two
     * differ.
     */
    public static final String KEY_SUPPORT_GJPHONE_AREA = "SUPPORT_GJPHONE_AREA";
    public static final String KEY_SUPPORT_VISITOR_AREA = "SUPPORT_VISITOR_AREA";
    public static final String KEY_SUPPORT_LADDER_RELEASE_VER = "support_ladder_release_ver";
    public static final String KEY_SERVER_ALI_NEW_PK = "serverAliNewPK";

    public static final String KEY_DEVICE_PRODUCT_ID = "device_product_id";
    /**
     * Same literal as SP_DEVICE_NOTICE_PROMPT.
     */
    public static final String KEY_DEVICE_NOTICE_PROMPT = "DeviceNoticePrompt";
    public static final String KEY_APP_SUPPORT_VISION_INFO = "supportVisionInfo";
    public static final String KEY_DEFAULT_TIME_ZONE_FROM_PHONE_TO_DEVICE = "defaultTimeZoneFromPhoneToDevice"; //从手机上获取的默认时区
    /**
     * Both time-zone literals begin with a hyphen. For example, "abc" + KEY_CUSTOM_TIME_ZONE gives
     * "abc-CustomTimeZone".
     */
    public static final String KEY_CUSTOM_TIME_ZONE = "-CustomTimeZone";
    public static final String KEY_CURRENT_TIME_ZONE = "-CurrentTimeZone";
    /**
     * The literal starts with a digit, which a Java identifier cannot, so the field name carries
     * the KEY_ prefix before "7DAY".
     */
    public static final String KEY_7DAY_QUERY_SUPPORTED = "7day_query_supported";
    /**
     * Equal to SP_ACCOUNT_IS_SUPPORTLOG.
     */
    public static final String KEY_ACCOUNT_IS_SUPPORTLOG = "account_is_supportLog";
    /**
     * These four ad-config keys sit apart from the next-show-time keys. For instance,
     * "deviceBannerConfig" differs from KEY_DEVICE_BANNER_NEXT_SHOW_TIME's
     * "deviceBannerNextShowTime".
     */
    public static final String KEY_DEVICE_LIST_AD_CONFIG = "deviceListADConfig";
    public static final String KEY_DEVICE_BANNER_CONFIG = "deviceBannerConfig";
    public static final String KEY_SPLASH_CONFIG = "splashConfig";
    public static final String KEY_DEVICE_NATIVE_CONFIG = "deviceNativeConfig";
    public static final String KEY_PUBLIC_VISION_LIMIT = "publicVisionLimit";

    //版本更新
    public static final String KEY_LAST_RUN_GRAY_APP_VERSION = "LastRunGrayAppVersion";
    /**
     * Same text as SP_LAST_RUN_APP_VERSION. The gray variant above equals
     * SP_LAST_RUN_GRAY_APP_VERSION.
     */
    public static final String KEY_LAST_RUN_APP_VERSION = "LastRunAppVersion";
    /**
     * This key and the next equal SP_USER_GET_VERIFICATION_CODE and SP_IS_SHOW_NOVICE_GUIDANCE.
     */
    public static final String KEY_USER_GET_VERIFICATION_CODE = "user_get_verification_code";//是否获取验证码
    public static final String KEY_IS_SHOW_NOVICE_GUIDANCE = "isShowNoviceGuidance";

    public static final String KEY_CLOUD_DISCOUNT_ICON = "cloud_service_discount_icon";//云存续费展示不同icon
    public static final String SP_SIP_ID = "sipId";
    public static final String KEY_SERVICE_AGREEMENT_VERSION = "service_agreement_version"; //服务协议版本号

    //app分享地址是否打开微信
    public static final String KEY_SHARE_WECHAT_ENABLE = "shareWechatEnable";
    /**
     * The literal is just "liveLimit", with no wechat or share text.
     */
    public static final String KEY_SHARE_WECHAT_LIVELIMIT = "liveLimit";

    public static final String KEY_P2P_TIME = "p2pTime";
    public static final String KEY_ALI_TIME = "aliTime";

    //分享次数限制
    public static final String KEY_P2PV3_SHARE_LIMIT_NUM = "p2pv3_share_limit_num";
    /**
     * These four mode-guide keys differ from the SP_MODE_GUIDE_* fields. For example,
     * "keyModeGuide" is not equal to "mode_guide_config".
     */
    public static final String KEY_MODE_GUIDE_CONFIG_VERSION = "keyModeGuideVersion";
    public static final String KEY_MODE_GUIDE_CONFIG = "keyModeGuide";
    public static final String KEY_MODE_GUIDE_NEVER_SHOW = "keyModeGuideNeverShow";
    /**
     * "KEY_ModeGuideIgnoreTime" and SP_MODE_GUIDE_IGNORE_TIME's "SP_ModeGuideIgnoreTime" differ
     * only in their prefix.
     */
    public static final String KEY_MODE_GUIDE_IGNORE_TIME = "KEY_ModeGuideIgnoreTime";

    /**
     * These four SP_ video keys have no KEY_ twins. "RealPlayVideoBufferFrameCount" is distinct
     * from SP_VIDEO_STREAM's "RealPlayVideoStream".
     */
    public static final String SP_VIDEO_BUFFER_FRAME_COUNT = "RealPlayVideoBufferFrameCount";
    public static final String SP_VIDEO_SELECT_STREAM_LEVEL = "VideoSelectStreamLevel";
    public static final String SP_VIDEO_SELECT_STREAM_DEFINITION = "VideoSelectDefinition";
    public static final String SP_VIDEO_SUPPORT_AUTO_DEFINITION = "VideoSupportAutoDefinition";

    public static final String KEY_RELAPLAY_VMS_BG = "realplay_vms_bg";
    public static final String KEY_RELAPLAY_VMS_BG_VERSION = "realplay_vms_bg_version";

    //sp
    public static final String SP_AREA_LOGOUT = "AREA_LOGOUT";
    /**
     * Equal to KEY_AREA_TLS_ENABLE.
     */
    public static final String SP_AREA_TLS_ENABLE = "AREA_TLS_ENABLE";
    /**
     * The three Ali SDK literals here are identical to KEY_INIT_ALI_SDK_CONFIG and its two
     * neighbours. In contrast, the push and Tuya SP_ literals below start with "sp_" while their
     * KEY_ twins start with "key_", so those pairs never match.
     */
    public static final String SP_INIT_ALI_SDK_CONFIG = "init_ali_sdk_config";
    public static final String SP_INIT_ALI_SDK_CONFIG_VERSION = "init_ali_sdk_version";
    public static final String SP_SELF_CONTROL_INIT_ALI_SDK_STATE = "self_control_init_ali_sdk_state";
    /**
     * "sp_init_push_config" does not equal KEY_INIT_PUSH_CONFIG's "key_init_push_config".
     */
    public static final String SP_INIT_PUSH_CONFIG = "sp_init_push_config";
    public static final String SP_INIT_PUSH_SDK_CONFIG_VERSION = "sp_init_push_sdk_config_version";
    public static final String SP_SELF_CONTROL_INIT_PUSH_SDK_STATE = "sp_self_control_init_push_sdk_state";
    public static final String SP_INIT_TUYA_SDK_CONFIG = "sp_init_tuya_sdk_config";
    public static final String SP_INIT_TUYA_SDK_CONFIG_VERSION = "sp_init_tuya_sdk_config_version";
    public static final String SP_SELF_CONTROL_INIT_TUYA_SDK_STATE = "sp_self_control_init_tuya_sdk_state";
    /**
     * The Tuya app-config pair also differs from its KEY_ pair by the "sp_" versus "key_" prefix.
     */
    public static final String SP_SUPPORT_TUYA_APP_CONFIG = "sp_support_tuya_app_config";
    public static final String SP_SUPPORT_TUYA_APP_CONFIG_VERSION = "sp_support_tuya_app_config_version";

    /**
     * From here to the last SP_ field, the constants are laid out in alphabetical order of field
     * name. Many of them repeat a KEY_ literal declared above.
     */
    public static final String SP_ACCOUNT_IS_SUPPORTLOG = "account_is_supportLog";
    public static final String SP_ADD_DEVICE_SUPPORT_TYPE = "add_device_support_type";
    public static final String SP_AI_CATEGORY_STATUS = "ai_category_status";
    public static final String SP_ALARM_NOTICE_PROMPT = "AlarmNoticePrompt";
    public static final String SP_ALARM_TYPE_VERSION = "alarm_type_version";
    public static final String SP_ALARM_TYPE_VERSION_IS_UPDATE = "alarm_type_version_is_update";
    public static final String SP_ALI_SUPPORT_JPUSH = "ALI_SUPPORT_JPUSH";
    public static final String SP_APP_CLOUD_CONFIG = "appCloudConfig";
    public static final String SP_APP_INNER_NET = "appInnerNet";
    public static final String SP_APP_VERSION = "app_version";
    public static final String SP_AREA = "AREA";
    public static final String SP_AUTH_DATA = "auth_data";
    public static final String SP_AUTO_PLAY = "autoplay";
    public static final String SP_BAR_CODE_VERSION = "barCodeVersion";
    public static final String SP_BATTERY_LEVEL_PROMPT = "BatteryLevelPrompt";
    /**
     * "BIND_STATUS" differs from KEY_BIND_STATUS's "bindStatus".
     */
    public static final String SP_BIND_STATUS = "BIND_STATUS";
    public static final String SP_BLUETOOTH_NEARBY_NAME = "nearby_bluetooth_discovery";
    public static final String SP_CATON_LOG_ENABLE = "catonLogEnable";
    public static final String SP_CHANGE_SCREEN_GUIDE = "change_screen_guide";
    public static final String SP_CHANNEL_STATE = "ChannelState";
    public static final String SP_CLEAR_BINOCULAR_PLAY_STATUS = "clear_binocular_play_status";
    public static final String SP_CLOUD_STORAGE_BUY_HOST_PACKAGE_TYPE_VERSION = "cloud_storage_buy_host_package_type_version";
    public static final String SP_COLLECT_LOG_ENABLE = "collectLogEnable";
    /**
     * No KEY_ field holds "COUNTRY_BEAN".
     */
    public static final String SP_COUNTRY_BEAN = "COUNTRY_BEAN";
    public static final String SP_CURR_COMMERCE_AD_VERSION = "curr_commerce_ad_version";
    public static final String SP_CURR_SELF_AD_VERSION = "curr_self_ad_version";
    public static final String SP_DECODER_TYPE = "decoderType";
    public static final String SP_DEVICE_CALL_ABILITY_STATE = "device_call_ability_state";
    public static final String SP_DEVICE_FRAGMENT_SELECTED_TAB = "device_fragment_selected_tab";
    public static final String SP_DEVICE_INFO = "device_info";
    /**
     * The literal is "device_list_have_ali", while KEY_DEVICE_LIST_HAVE_ALI holds
     * "not_init_ali_sdk_version". The same suffix maps to two different strings.
     */
    public static final String SP_DEVICE_LIST_HAVE_ALI = "device_list_have_ali";
    public static final String SP_DEVICE_NOTICE_PROMPT = "DeviceNoticePrompt";
    public static final String SP_DEVICE_SECRET = "DEVICE_SECRET";
    public static final String SP_DEVICE_UUID = "DEVICE_UUID";
    public static final String SP_DEVICE_VERSION_SUPPORT_DUAL_CHANNEL_OPERATION = "device_version_support_dual_channel_operation";
    public static final String SP_DEV_AREA = "DEV_AREA";
    public static final String SP_DOUBLE_CLICK_TYPE = "doubleClickType";
    public static final String SP_DOWNLOAD_COMPLETE = "downloadcomplete";
    public static final String SP_ENTRY_VERSION = "entryVersion";
    public static final String SP_E_COMMERCE_AD_VERSION = "e_commerce_ad_version";
    public static final String SP_FINGER_PRINT_ENABLE = "fingerPrintEnable";
    public static final String SP_GESTURE_LOCK = "GestureLock";
    public static final String SP_GET_DOMAIN_IP = "get_domain_ip";
    public static final String SP_H5_DEBUG_URL = "h5DebugUrl";
    /**
     * Starts with "sp_", unlike KEY_HINT_NOTICE_CONFIG.
     */
    public static final String SP_HINT_NOTICE_CONFIG = "sp_hint_notice_config";
    public static final String SP_HINT_NOTICE_CONFIG_VERSION = "sp_hint_notice_config_version";
    public static final String SP_HOLD_PARAMS = "hold_params";
    public static final String SP_HOLD_PARAMS_VER = "hold_params_ver";
    public static final String SP_IMAGE_CODE_CONFIG = "image_code_config";
    public static final String SP_IMAGE_CODE_CONFIG_DURATION = "image_code_config_duration";
    public static final String SP_IMAGE_CODE_CONFIG_TIMES = "image_code_config_times";
    public static final String SP_IMAGE_CODE_CONFIG_VERSION = "image_code_config_version";
    public static final String SP_INTERCOM_TYPE = "intercomType";
    public static final String SP_IRAN_TIME_SWITCH = "IranTimeSwitch";
    public static final String SP_IS_CHECK_EMULATOR = "is_check_emulator";
    public static final String SP_IS_DEFAULT_VIDEO_STREAM_SD = "is_default_video_stream_sd";
    public static final String SP_IS_SHOW_NOVICE_GUIDANCE = "isShowNoviceGuidance";
    public static final String SP_IS_SUPPORT_IMAGE_CODE = "isSupportImageCode";
    public static final String SP_IS_SYNC_PLAYBACK = "is_sync_playback";
    public static final String SP_LAST_RUN_APP_VERSION = "LastRunAppVersion";
    public static final String SP_LAST_RUN_GRAY_APP_VERSION = "LastRunGrayAppVersion";
    public static final String SP_LOCAL_SETTING_CHANNEL_STYLE = "local_setting_channel_style";
    public static final String SP_LOCATION_GESTURE = "LocationGesture";
    public static final String SP_LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    public static final String SP_MARK_CHANNEL_CAPTION_STATE = "mark_channel_caption_state";
    public static final String SP_MIGRATE_SERVER_NODES_VER = "migrate_server_nodes_ver";
    public static final String SP_MODEL_TYPE = "modelType";
    /**
     * "mode_guide_config" and the version key below differ from the KEY_MODE_GUIDE_CONFIG pair.
     */
    public static final String SP_MODE_GUIDE_CONFIG = "mode_guide_config";
    public static final String SP_MODE_GUIDE_CONFIG_VERSION = "mode_guide_config_version";
    public static final String SP_MODE_GUIDE_IGNORE_TIME = "SP_ModeGuideIgnoreTime";
    /**
     * "mqtt_connect_info" is distinct from KEY_MQTT_INFO's "mqtt_info". The web-server key below
     * does equal KEY_MQTT_WEB_SERVER_INFO.
     */
    public static final String SP_MQTT_CONNECT_INFO = "mqtt_connect_info";
    public static final String SP_MQTT_WEB_SERVER_INFO = "mqtt_web_server_info";
    public static final String SP_MSG_REMINDER_PLAN = "msg_reminder_plan";
    /**
     * This key begins the SP_NAME_ group. Its literal "active_mode" differs from
     * KEY_ACTIVE_MODE_PARAM's "active_mode_param".
     */
    public static final String SP_NAME_ACTIVE_MODE = "active_mode";
    public static final String SP_NAME_AD_STATUS_KEY = "AD_STATUS_KEY";
    public static final String SP_NAME_BIND_ALI_FAIL_INFOS = "BIND_ALI_FAIL_INFOS";
    public static final String SP_NAME_BIND_ALI_INFOS = "BIND_ALI_INFOS";
    /**
     * The literal is "spUtils". No KEY_ constant holds it.
     */
    public static final String SP_NAME_DEFAULT = "spUtils";
    public static final String SP_NAME_MIGRATE_DEVICES = "migrateDevices";
    public static final String SP_NAME_MIGRATE_STATUS = "migrateStatus";
    public static final String SP_NAME_MIGRATE_USER = "migrateUser";
    public static final String SP_NAME_USER_VERIFY = "user_verify";
    public static final String SP_NEED_GET_TUYA_DEVICE_LIST = "sp_need_get_tuya_device_list";
    public static final String SP_NEED_REFRESH_FAVORITE_GROUP = "needRefreshFavoriteGroup";
    public static final String SP_NOTICE_PERMISSION = "NoticePermission";
    public static final String SP_P2PV3_SHARE_LIMIT_NUM = "p2pv3_share_limit_num";
    public static final String SP_PATTERN = "pattern";
    public static final String SP_PAY_LOGIN = "pay_login";
    public static final String SP_PAY_WHITE_LIST = "payWhiteList";
    public static final String SP_PK_FILE_VERSION = "pkfileversion";
    public static final String SP_PLAY_BACK_MODE_GUIDE = "PlayBackModeGuide";
    public static final String SP_PLAY_BACK_STYLE_MODE = "PlayBackStyleMode";
    public static final String SP_PLAY_BACK_TYPE = "playbackType";
    public static final String SP_POLICY_VERSION = "policy_version";
    public static final String SP_PRODUCT_SUPPORT = "product_support";
    public static final String SP_PRODUCT_SYS_CONFIG = "product_sys_config";
    public static final String SP_PRODUCT_WEB_INFO = "product_web_info";
    public static final String SP_PRODUCT_WEB_INFO_VERSION = "product_web_info_version";
    public static final String SP_QR_ERR_BAR_CODE_VERSION = "qrerrBarCodeVersion";
    /**
     * "realplay_stream_config" differs from KEY_REALPLAY_STREAM_CONFIG's
     * "keyRealPlayStreamConfig", and the same holds for the two version keys.
     */
    public static final String SP_REALPLAY_STREAM_CONFIG = "realplay_stream_config";
    public static final String SP_REALPLAY_STREAM_CONFIG_VERSION = "realplay_stream_config_version";
    public static final String SP_REFRESH_STATE = "refresh_state";
    public static final String SP_RELAY_WEB_SERVER_INFO = "relay_web_server_info";
    public static final String SP_REPLACE_BARCODE = "replaceBarcode";
    public static final String SP_REPLACE_QR_ERR_BARCODE = "replaceQrerrBarcode";
    public static final String SP_RESET_PASSWORD_URL = "reset_password_url";
    public static final String SP_RN_SEARCH_TOOL = "rn_search_tool";
    public static final String SP_SAVE_PLAY_STATUS_INFO = "save_play_status_info";
    public static final String SP_SEARCH_HISTORY = "search_history";
    public static final String SP_SELF_AD_VERSION = "self_ad_version";
    public static final String SP_SERVER_ALI_NEW_PK = "serverAliNewPK";
    /**
     * The RAW_JSON variant below appends "_RAW_JSON", so the two config literals stay distinct.
     * Both equal their KEY_ counterparts.
     */
    public static final String SP_SERVER_SYS_CONFIG = "SERVER_SYS_CONFIG";
    public static final String SP_SERVER_SYS_CONFIG_RAW_JSON = "SERVER_SYS_CONFIG_RAW_JSON";
    public static final String SP_SHARE_EXTENSION_PRODUCT_SUPPORT = "share_extension_product_support";
    public static final String SP_SHARE_EXTENSION_PRODUCT_SYS_CONFIG = "share_extension_product_sys_config";
    public static final String SP_SHARE_NAME_DEVICE_SORT = "SHARE_NAME_DEVICE_SORT";
    public static final String SP_SHOW_SECURITY = "showSecurity";
    public static final String SP_SORT_TYPE = "sortType";
    public static final String SP_START_PICTURE = "START_PICTURE";
    public static final String SP_START_UP_COLLECT_LOG_ENABLE = "startUpCollectLogEnable";
    public static final String SP_STORAGE_PERMISSION = "storage_permission";
    public static final String SP_SUPPORT_CHANNEL_LOGO = "support_channel_logo";
    public static final String SP_SUPPORT_GJPHONE = "SUPPORT_GJPHONE";
    public static final String SP_SUPPORT_LADDER_RELEASE_VER = "support_ladder_release_ver";
    public static final String SP_SUPPORT_VISITOR_AREA = "SUPPORT_VISITOR_AREA";
    public static final String SP_SYNS_ALI_DEVICE = "SynsAliDevice";
    /**
     * The literal ends "permissionn" with two n's, exactly as the field name does.
     */
    public static final String SP_SYSTEM_SETTING_PERMISSIONN = "system_setting_permissionn";
    public static final String SP_SYS_CONFIG_INFO = "SYS_CONFIG_INFO";
    public static final String SP_TD_CUR_UUID = "TD_CUR_UUID";
    public static final String SP_TD_SERVER_ADDRESS = "TD_SERVER_ADDRESS";
    public static final String SP_TD_SIP_SERVER_LIST = "TD_SIP_SERVER_LIST";
    public static final String SP_TD_WEB_DOMAIN = "TD_WEB_DOMAIN";
    public static final String SP_TEST_DEVICE_PARAM_ENABLE = "testDeviceParamEnable";
    /**
     * "themeColor" is not equal to KEY_THEME_COLOR_ID's "themeColorId".
     */
    public static final String SP_THEME_COLOR = "themeColor";
    public static final String SP_TIME_LINE_CHANNEL = "TimeLineChannel";
    public static final String SP_TIME_LINE_SHOW_TYPE = "timeLineShowType";
    public static final String SP_TIME_ZONE = "TimeZone";
    public static final String SP_UPLOAD_LOG_STATE_INFO = "UPLOAD_LOG_STATE_INFO";
    public static final String SP_USER_GET_VERIFICATION_CODE = "user_get_verification_code";
    public static final String SP_USER_LOGIN = "user_login";
    /**
     * Equal to KEY_UUID, but not to SP_DEVICE_UUID's "DEVICE_UUID" or SP_TD_CUR_UUID's
     * "TD_CUR_UUID".
     */
    public static final String SP_UUID = "UUID";
    public static final String SP_VERSION_NAME = "VersionName";
    public static final String SP_VIDEO_COVER_TYPE = "VideoCoverType";
    public static final String SP_VIDEO_DEFINITION = "VIDEO_DEFINITION";
    public static final String SP_VIDEO_NEW_PLAY_VISIBLE = "VideoNewPlayVisible";
    public static final String SP_VIDEO_SOUND_PLAY = "videoSoundPlay";
    /**
     * "RealPlayVideoStream" differs from SP_VIDEO_STREAM_FLAG's "video_streamflag".
     */
    public static final String SP_VIDEO_STREAM = "RealPlayVideoStream";
    public static final String SP_VIDEO_STREAM_FLAG = "video_streamflag";
    public static final String SP_VIDEO_THUMBNAIL_TYPE = "VideoThumbnailType";
    public static final String SP_VIDEO_VIP_SERVICE_PRODUCT_SUPPORT = "video_vip_service_product_support";
    public static final String SP_VIDEO_VIP_SERVICE_PRODUCT_SYS_CONFIG = "video_vip_service_product_sys_config";
    public static final String SP_VIDEO_VIP_SERVICE_VISIBLE = "VideoVipServiceVisible";
    public static final String SP_VISITOR_UPGRADE = "VisitorUpgrade";
    public static final String SP_WIFI_ADD_UPDATE_CONFIG_INFO = "wifi_add_update_config_info";
    public static final String SP_WIFI_ADD_UPDATE_VERSION = "wifi_add_update_version";
    //key
    public static final String KEY_INIT_ALI_SDK_CONFIG = "init_ali_sdk_config";
    public static final String KEY_INIT_ALI_SDK_CONFIG_VERSION = "init_ali_sdk_version";
    public static final String KEY_SELF_CONTROL_INIT_ALI_SDK_STATE = "self_control_init_ali_sdk_state";
    public static final String KEY_INIT_PUSH_CONFIG = "key_init_push_config";
    public static final String KEY_INIT_PUSH_SDK_CONFIG_VERSION = "key_init_push_sdk_config_version";
    public static final String KEY_SELF_CONTROL_INIT_PUSH_SDK_STATE = "key_self_control_init_push_sdk_state";
    public static final String KEY_INIT_TUYA_SDK_CONFIG = "key_init_tuya_sdk_config";
    public static final String KEY_INIT_TUYA_SDK_CONFIG_VERSION = "key_init_tuya_sdk_config_version";
    public static final String KEY_SELF_CONTROL_INIT_TUYA_SDK_STATE = "key_self_control_init_tuya_sdk_state";
    public static final String KEY_SUPPORT_TUYA_APP_CONFIG = "key_support_tuya_app_config";
    public static final String KEY_SUPPORT_TUYA_APP_CONFIG_VERSION = "key_support_tuya_app_config_version";
    /**
     * Differs from SP_NEED_GET_TUYA_DEVICE_LIST only by its "key_" prefix.
     */
    public static final String KEY_NEED_GET_TUYA_DEVICE_LIST = "key_need_get_tuya_device_list";

    /**
     * From here to the end of the class, the constants follow alphabetical order of field name.
     */
    public static final String KEY_ACTIVE_MODE_PARAM = "active_mode_param";
    public static final String KEY_AI_P2PV3_VERSION = "aiP2pV3Version";
    public static final String KEY_AI_PROMOTIONAL_AD_DATA = "ai_promotional_ad_data";
    public static final String KEY_AI_PROMOTIONAL_AD_VERSION = "aiPromotionalAdVersion";
    public static final String KEY_APP_TOKEN = "appToken";
    public static final String KEY_APP_VERSION_INFO = "app_version_info";
    public static final String KEY_AREA_LIST = "AREA_LIST";
    public static final String KEY_AREA_TLS_ENABLE = "AREA_TLS_ENABLE";
    public static final String KEY_AUTO_BLUETOOTH_SEARCH = "isSupportBluetoothSearch";
    public static final String KEY_CATON_LOG_ENABLE = "catonLogEnable";
    public static final String KEY_CHECK_NVR_CHANNEL_STANDARD_PLUS = "CheckNVRChannelStandardPlus";
    public static final String KEY_CLEAR_BINOCULAR_PLAY_STATUS = "clear_binocular_play_status";
    public static final String KEY_CLOUD_PROMOTIONAL_AD_DATA = "cloud_promotional_ad_data";
    public static final String KEY_CLOUD_PROMOTIONAL_AD_VERSION = "cloudPromotionalAdVersion";
    public static final String KEY_CLOUD_TEST_HOST = "cloudTestHost";
    public static final String KEY_CLOUD_TEST_STATE = "cloudTestState";
    public static final String KEY_COLLECT_LOG_ENABLE_TIME = "collectLogEnableTime";
    public static final String KEY_DEVICE_AREA_DOMAIN_LIST = "device_area_domain_list";
    public static final String KEY_DEVICE_BANNER_NEXT_SHOW_TIME = "deviceBannerNextShowTime";
    public static final String KEY_DEVICE_CALL_ABILITY_STATE = "device_call_ability_state";
    public static final String KEY_DEVICE_FRAGMENT_SELECTED_TAB = "device_fragment_selected_tab";
    /**
     * The literal is "not_init_ali_sdk_version", which does not equal SP_DEVICE_LIST_HAVE_ALI's
     * "device_list_have_ali".
     */
    public static final String KEY_DEVICE_LIST_HAVE_ALI = "not_init_ali_sdk_version";
    public static final String KEY_DEVICE_NEXT_SHOW_TIME = "deviceNextShowTime";
    public static final String KEY_DEVICE_OFFLINE_HINT_COUNTRY = "device_offline_hint_country";
    /**
     * "tvAppHistoryHistoryVersion" repeats "History" and is distinct from
     * KEY_TV_APP_HISTORY_VERSION.
     */
    public static final String KEY_DEVICE_OFFLINE_HINT_HISTORY_VERSION = "tvAppHistoryHistoryVersion";
    public static final String KEY_DEVICE_OFFLINE_HINT_VERSION = "device_offline_hint_version";
    public static final String KEY_DEVICE_TYPE_SUPPORT_DUAL_CHANNEL_OPERATION = "device_type_support_dual_channel_operation";
    public static final String KEY_DEVICE_VERSION_SUPPORT_DUAL_CHANNEL_OPERATION = "device_version_support_dual_channel_operation";
    public static final String KEY_ENTRY_VERSION = "entryVersion";
    public static final String KEY_EXPAND = "expand";
    public static final String KEY_H5_DEBUG_URL = "h5DebugUrl";
    /**
     * "ignore_expired_time_new" and "ignore_expire_time_new" differ by one letter.
     * "ignore_expire_time" differs from the latter only by the missing "_new".
     */
    public static final String KEY_IGNORE_EXPIRED_TIME_NEW = "ignore_expired_time_new";
    public static final String KEY_IGNORE_EXPIRE_TIME = "ignore_expire_time";
    public static final String KEY_IGNORE_EXPIRE_TIME_NEW = "ignore_expire_time_new";
    public static final String KEY_IGNORE_UPGRADE = "ignore_upgrade";
    public static final String KEY_INIT_ALI_AFTER_PRIVACY = "init_ali_after_privacy";
    public static final String KEY_IS_CHANNEL_FIRST_SHOW = "is_channel_first_show";
    public static final String KEY_IS_CHECK_EMULATOR = "is_check_emulator";
    public static final String KEY_IS_CLICK_NOT_PROMPT_AGAIN = "isClickNotPromptAgain";
    public static final String KEY_IS_DEFAULT_VIDEO_STREAM_SD = "is_default_video_stream_sd";
    public static final String KEY_IS_REMOVE_ALI_RUN = "isRemoveAliRun";
    public static final String KEY_IS_SELECT_AREA = "is_select_area";
    public static final String KEY_IS_SUPPORT_AI_CLOUD = "isSupportAICloud";
    public static final String KEY_IS_SUPPORT_DEVICELIST_PLAY_SHOWCLOUD = "isSupportDevListShowCloud";
    public static final String KEY_IS_SYNC_PLAYBACK = "is_sync_playback";
    public static final String KEY_MENU_BEANS = "menuBeans";
    /**
     * "mqtt_info" does not equal SP_MQTT_CONNECT_INFO's "mqtt_connect_info".
     */
    public static final String KEY_MQTT_INFO = "mqtt_info";
    public static final String KEY_MQTT_WEB_SERVER_INFO = "mqtt_web_server_info";
    public static final String KEY_P2PPRO_VIDEO_PARAMS = "P2PPROVideoParams";
    public static final String KEY_P2PPRO_VIDEO_PARAMS_VERSION = "P2PPROVideoParamsVersion";
    public static final String KEY_P2PV3_DOWN = "p2pV3Down";
    public static final String KEY_PAY_CDN = "pay_cdn";
    public static final String KEY_PK_FILE_VERSION = "pkfileversion";
    public static final String KEY_POLICY_SDK_VERSION = "policy_sdk_version";
    public static final String KEY_POLICY_VERSION = "policy_version";
    /**
     * Uses camelCase "keyRealPlayStreamConfig" rather than SP_REALPLAY_STREAM_CONFIG's snake_case
     * text.
     */
    public static final String KEY_REALPLAY_STREAM_CONFIG = "keyRealPlayStreamConfig";
    public static final String KEY_REALPLAY_STREAM_CONFIG_VERSION = "keyRealPlayStreamConfigVersion";
    /**
     * Field and literal share the spelling "refernece". A lookup must use exactly that text.
     */
    public static final String KEY_REFERNECE = "refernece";
    public static final String KEY_REFRESH_STATE = "refresh_state";
    public static final String KEY_REGISTRATIONID = "registrationId";
    public static final String KEY_RELAY_WEB_SERVER_INFO = "relay_web_server_info";
    public static final String KEY_RENEW_CHANNEL_VERSION = "key_renew_channel_ver";
    public static final String KEY_RENEW_PAY_DATA = "renew_pay_data";
    public static final String KEY_RESET_PASSWORD_URL = "reset_password_url";
    /**
     * The two SD-format keys differ only in their endings, "_cur_version" and "_today".
     */
    public static final String KEY_SD_FORMAT_REMINDER_NO_MORE_CUR_VERSION = "sd_format_dialog_no_more_reminders_cur_version";
    public static final String KEY_SD_FORMAT_REMINDER_NO_MORE_TODAY = "sd_format_dialog_no_more_reminders_today";
    public static final String KEY_SERVER_SYS_CONFIG = "SERVER_SYS_CONFIG";
    public static final String KEY_SERVER_SYS_CONFIG_RAW_JSON = "SERVER_SYS_CONFIG_RAW_JSON";
    /**
     * The literal itself begins with "SP_KEY_", even though the field name starts with KEY_.
     */
    public static final String KEY_SP_KEY_SAVE_WAITING_UPGRADE_TASK = "SP_KEY_SAVE_WAITING_UPGRADE_TASK";
    public static final String KEY_START_UP_COLLECT_LOG_ENABLE = "startUpCollectLogEnable";
    public static final String KEY_SUPPORT_CHANNEL_LOGO = "support_channel_logo";
    public static final String KEY_SUPPORT_CLOUD_APPS = "support_cloud_apps";
    public static final String KEY_SUPPORT_PUSH_TYPE_VERSION = "support_push_type_version";
    public static final String KEY_SUPPORT_SIM_FACTORY_INFO = "support_sim_factory_type_info";
    public static final String KEY_SUPPORT_SIM_FACTORY_TYPE_VER = "support_sim_factory_type_ver";
    public static final String KEY_SUPPORT_TYPE = "support_type";
    public static final String KEY_SUPPORT_WAIGUA_ALITOPRO = "support_waigua_alitopro";
    public static final String KEY_TD_SIP_SERVER_LIST = "TD_SIP_SERVER_LIST";
    public static final String KEY_TOKEN_CREATE_TIME = "tokenCreateTime";
    public static final String KEY_TOKEN_EXPIRE_TIME = "tokenExpireTime";
    /**
     * "UUID" equals SP_UUID, but not KEY_DEVICE_UUID's "deviceUUID" or KEY_TD_CUR_UUID's
     * "TD_CUR_UUID".
     */
    public static final String KEY_UUID = "UUID";
    public static final String KEY_VISION_SYSTEMTYPE = "vision_systemType";
    public static final String KEY_WIFI_ADD_UPDATE_CONFIG_INFO = "wifi_add_update_config_info";
    public static final String KEY_WIFI_ADD_UPDATE_VERSION = "wifi_add_update_version";
    /**
     * "windowStyle" has no SP_ twin in this class.
     */
    public static final String KEY_WINDOW_STYLE = "windowStyle";
}
