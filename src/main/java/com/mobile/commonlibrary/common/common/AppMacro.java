/*
 * Holds process-wide constants and mutable settings: storage directories under one root, server
 * addresses, request and mode codes, and a few shared flags and maps. Most path and URL fields are
 * built by string concatenation in static initializers. These run once, when the class is first
 * used, and read the application context from InitApplication, so that context must be reachable
 * by then. Non-final fields can be reassigned at run time, but values already derived from them
 * keep the old text. The static methods turn region, user and locale state into display names,
 * verification rules and language codes.
 */
package com.mobile.commonlibrary.common.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppMacro {

    /**
     * Reads the soft type from the app configuration's function status, checking AppConfigInfo and
     * FunctionStatus for null in turn. A missing configuration or status therefore falls through
     * to the default below instead of throwing.
     */
    public static int getIdentifySoftType() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSoftType();
            }
        }
        // Fallback used when either the configuration or its function status is null.
        return 10;
    }

    // App storage root: external files dir when available, otherwise internal files dir
    public static final String APP_PATH = (InitApplication.getInstance().getContext().getExternalFilesDir(null) == null ?
            InitApplication.getInstance().getContext().getFilesDir().getAbsolutePath() :
            InitApplication.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath()) + "/";

    /**
     * app version type
     */
    public static int APP_VERSION_TYPE;

    /**
     * APP_NAME, LOG and the three crash paths for decode and business below start as null and get
     * no value in this class; replaceProjectName needs APP_NAME to have been set first.
     */
    public static String APP_NAME;
    public static String LOG;
    /**
     * Static initializers run in textual order, so this and every other APP_PATH-based field must
     * stay below the declaration of APP_PATH.
     */
    public static String CRASH_MESSAGE_PATH = APP_PATH + "CrashMeaasge/";
    public static String CRASH_MESSAGE_HWDECODE_PATH;
    public static String CRASH_MESSAGE_SWDECODE_PATH;
    public static String CRASH_MESSAGE_BUSSINESS_PATH;

    // Replaces the "{projectName}" placeholder with APP_NAME
    @Deprecated
    public static String replaceProjectName(String name) {
        // A null name is returned unchanged. APP_NAME is passed to String.replaceAll as the
        // replacement, so a null APP_NAME raises NullPointerException, and a '$' or backslash in
        // it is read as replacement syntax. For example, with APP_NAME "Cam", "{projectName} help"
        // becomes "Cam help".
        if (null != name) {
            // replaceAll takes a regular expression, so the braces are escaped
            return name.replaceAll(PROJECT_NAME_PLACEHOLDER, APP_NAME);
        } else {
            return name;
        }
    }

    /**
     * Uses the parent of the internal files dir only when Environment.getDataDirectory() returns
     * null. Otherwise it joins the data directory, "/data/" and the package name; a data directory
     * of /data and package com.example.app give /data/data/com.example.app/. Both branches end
     * with "/", so DATABASE_FILENAME can be appended directly.
     */
    public static String DATABASE_PATH = (Environment.getDataDirectory() == null ?
            (InitApplication.getInstance().getContext().getFilesDir().getParent()) :
            (Environment.getDataDirectory().getAbsolutePath() +
                    "/data/" + AppUtils.getPackageName(InitApplication.getInstance().getContext()))) + "/";
    public static final String DATABASE_FILENAME = "easycloud.db";
    /**
     * Each storage directory here is APP_PATH plus a folder name ending in "/", so appending a
     * file name forms a full path, e.g. PICTURE_PATH + "a.jpg". These fields only name the
     * folders; nothing in this class creates them.
     */
    public static String PICTURE_PATH = APP_PATH + "Picture/";
    public static String PRESET_PICTURE_PATH = APP_PATH + "PresetCapturePicture/";
    public static String RECORDFILE_PATH = APP_PATH + "RecordFile/";
    public static String DAY_FAST_PLAYBACK_PATH = APP_PATH + "DayFastPlayBack/";
    public static final String PLAYBACK_IMAGE_PATH = APP_PATH + "PlaybackImage/";
    public static final String IMAGE_PATH = APP_PATH + "Image/";
    public static final String IMAGE_ALARM_PATH = APP_PATH + "AlarmImage/";
    public static final String FACE_PATH = APP_PATH + "Face/";
    public static final String START_IMAGE_PATH = APP_PATH + "StartPicture/";
    public static final String AD_IMAGE_PATH = APP_PATH + "AdvertisementPicture/";
    public static final String CHANNEL_IMAGE_PATH = APP_PATH + "ChannelImage/";
    public static final String CHANNEL_VISION_IMAGE_PATH = APP_PATH + "ChannelVisionImage/";
    public static final String DEV_UPGRADE_PACKAGE = APP_PATH + "Upgrade/";
    public static String PAGERNAME = "com.dranonix.easylive";

    /**
     * NETWORK_PROTOCOL and NETWORK_PROTOCOL_PORT are non-final, but WEB_SERVICE_URL and
     * WEB_SERVICE_URL_P2P are concatenated from them once, at class initialization. Reassigning
     * either piece later leaves those two URLs with the old text until they are rebuilt.
     */
    public static String NETWORK_PROTOCOL = "https://";
    public static String NETWORK_PROTOCOL_PORT = AppMacro.NETWORK_HTTPS_PORT;
    public static String WEB_PRIVACY = "privacy.app.example";
    public static String WEB_SERVICE_URL = NETWORK_PROTOCOL + "p2p.app.example" + NETWORK_PROTOCOL_PORT;
    public static String WEB_DEFAULT_MAINTENANCE = "maintenance.app.example";
    public static String WEB_ALARM_CENTER_URL = "alarm.app.example";

    public static String WEN_HTTPD_URL = "http://p2p.app.example:7090";
    public static final String QRCODE_IMAGE_PATH = APP_PATH + "QRcodeImage/";
    public static final String QRCODE_IMAGE_FILE_NAME = "qrcode.bmp";
    public static final int ERROR_SHARE_TO_SELF = 10101;
    public static final String APP_CACAHE_DIRNAME = APP_PATH + "CacheDirPath/";
    public static final String APP_ENTRY_DIRNAME = APP_PATH + "EntryDirPath/";
    public static final String SHARE_IMAGE_PATH = APP_PATH + "ShareImage/";
    public static final int FROM_WELCOME_TO_LOGIN = 1;
    public static final int FROM_MENU_TO_LOGIN = 2;
    public static final int FROM_MINE_TO_LOGIN = 3;
    public static final int FROM_LOGINVERIFY_TO_LOGIN = 4;
    public static final int FROM_CHECK_GESTURE_TO_LOGIN = 5;
    public static final int FROM_MAIN_TO_LOGIN = 6;
    public static final String START_PICTURE_END_EN = "-en";
    public static final String START_PICTURE_END_CN = "-cn";
    public static final String START_PICTURE_FULL_EN = "ios-full-en";
    public static final String START_PICTURE_FULL_CN = "ios-full-cn";
    public static final String START_PICTURE_NORMAL_EN = "ios-normal-en";
    public static final String START_PICTURE_NORMAL_CN = "ios-normal-cn";
    public static final String START_PICTURE_END_JPG = ".jpg";
    public static final String START_PICTURE_END_GIF = ".gif";
    public static final String START_PICTURE = "startPicture-";
    public static final String AD_PICTURE = "adPicture-";
    public static final String VIDEO_SUFFIX = ".mp4";
    public static final String VIDEO_SUFFIX_SDV = ".sdv";
    public static final String VIDEO_CACHE = ".cache";
    public static final String GET_BAIDU_LOCATION = "http://api.map.baidu.com/reverse_geocoding/v3/";
    public static final String ALARM_CENTER = "_alarm_center";
    public static final String ACTION_LOG_TAG_WIFI_CAMERA = "Wifi camera add";
    public static final String ACTION_LOG_TAG_BLUETOOTH_CAMERA = "Bluetooth camera add";

    public static final String DEFAULT_SHART_HOST_OWNER_ID = "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED";
    public static final String VISITOR_EMAIL_SUFFIX = "@visitor.com";
    public static final String HTML_VISITOR_FAQ = "file:///android_asset/visitor/visitor_mode.html";
    public static final String HTML_VISITOR_FAQ_CN = "file:///android_asset/visitor/visitor_mode_cn.html";
    public static final int SHARE_WECHAT = 0;
    public static final int SHARE_WECHAT_FRIEND = 1;
    public static final int SHARE_WECHAT_QQ = 2;
    public static final String PACKAGE_WETCHAT = "com.tencent.mm";
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";
    public static final String ACTIVITY_NAME_WECHAT = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String ACTIVITY_NAME_WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    public static final String ACTIVITY_NAME_QQ = "com.tencent.mobileqq.activity.JumpActivity";
    public static final int AUDIO_RECORDING_USER = 1;

    public static final int MAX_LOGIN_ONE_TIME = 20;

    /**
     * Codes returned by getLanguageType, numbered 1 to 31 with no gaps. LANGUAGE_EN (2) is also
     * the fallback for any language the method does not match.
     */
    public static final int LANGUAGE_CN = 1;
    public static final int LANGUAGE_EN = 2;
    public static final int LANGUAGE_AR = 3;
    public static final int LANGUAGE_DE = 4;
    public static final int LANGUAGE_ES = 5;
    public static final int LANGUAGE_FA = 6;
    public static final int LANGUAGE_FR = 7;
    public static final int LANGUAGE_IT = 8;
    public static final int LANGUAGE_IW = 9;
    public static final int LANGUAGE_KO = 10;
    public static final int LANGUAGE_NL = 11;
    public static final int LANGUAGE_PL = 12;
    public static final int LANGUAGE_RU = 13;
    public static final int LANGUAGE_TH = 14;
    public static final int LANGUAGE_TR = 15;
    public static final int LANGUAGE_UK = 16;
    public static final int LANGUAGE_VI = 17;
    public static final int LANGUAGE_TW = 18;
    public static final int LANGUAGE_JA = 19;
    public static final int LANGUAGE_EL = 20;
    public static final int LANGUAGE_ID = 21;
    public static final int LANGUAGE_RO = 22;
    public static final int LANGUAGE_HU = 23;
    public static final int LANGUAGE_CZ = 24;
    public static final int LANGUAGE_SK = 25;
    public static final int LANGUAGE_AL = 26;
    public static final int LANGUAGE_PT = 27;
    public static final int LANGUAGE_HI = 28;
    public static final int LANGUAGE_KK = 29;
    public static final int LANGUAGE_UZ = 30;
    public static final int LANGUAGE_MS = 31;

    public static final String ACTION_DEVICE_CHANGE_MESSAGE = "dranonix.intent.action.DEVICE_CHANGE_MESSAGE";
    public static final String ACTION_GET_AUTH_COMPLETE_MESSAGE = "dranonix.intent.action.GET_AUTH_COMPLETE_MESSAGE";
    public static final String ACTION_APP_LEAVE = "dranonix.intent.action.ACTION_APP_LEAVE";
    public static final String ACTION_APP_FRONT = "dranonix.intent.action.ACTION_APP_FRONT";
    public static final String ACTION_PAY_LOGIN = "dranonix.intent.action.PAY_LOGIN_MESSAGE";

    public static final String SHARE_DEVICE_QRCODE_MARK = "ShareCode:";
    public static final String AUTH_QRCODE_MARK = "LoginAuthCode:";

    public static int MAINACTIVY_MESSAGE_UPLOAD_AD_PICTURE_SUC = 7;

    public static final String LOCATION_VN = "84";

    public static final String FILE_FORMAT_IMAGE = "image/*";
    public static final String FILE_FORMAT_FILE = "*/*";
    public static final String FILE_FORMAT_VIDEO = "video/*";
    public static final int GET_BACK_RECORD_REAL_PATH_TYPE = 0;// 获取回放录像文件真实存储地址
    public static final int GET_DOWNLOAD_RECORD_REAL_PATH_TYPE = 1;// 获取下载录像文件真实存储地址

    public static final String SHARE_CHANNEL_MODIFY_PASSWORD = "/wsp2p/rest/public/shareChannelModifyPassword";
    // WEB服务器URL
    public static String WEB_SERVICE_URL_P2P = NETWORK_PROTOCOL + "p2p.app.example" + NETWORK_PROTOCOL_PORT;
    public static final String NETWORK_PROTOCOL_HTTPS = "https://";
    public static final String NETWORK_PROTOCOL_HTTP = "http://";
    public static final String NETWORK_HTTPS_PORT = ":8000";
    public static final String NETWORK_HTTP_PORT = ":7000";
    public static final String NETWORK_HTTP_PORT_P2P_PRO = ":443";

    /**
     * Process-wide flag that defaults to false; this class only declares it and never updates it.
     */
    public static boolean isNetWorkAvailable;
    /**
     * Computed once, at class initialization. On API 26 (Android 8.0) and later it reads
     * Settings.Secure.ANDROID_ID through the application's content resolver; on older versions it
     * uses Build.SERIAL. The value then stays fixed for the life of the process.
     */
    public static final String APP_DEVICE_ID = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
            Settings.Secure.getString(InitApplication.getInstance().getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID) : Build.SERIAL;
    // 取消账户注册
    public static final String UN_REGISTER_TD_USER = "/wsp2p/rest/register/unRegisterTDUser";

    public static final int SERVER_INFO_MAINTAIN = 1;
    public static final int SERVER_INFO_UPGRADE = 2;
    public static boolean SERVER_INFO_MAINTENANCE = true;
    // 请求app升级或维护状态
    public static int REQUEST_APP_RESOURCE = 0;
    // 更换设备设为权限所有者身份前更换绑定账号（即:会解绑当前绑定的账号）
    public static int CHANGE_UNBIND_TYPE = 1;
    // 更换设备设为权限所有者身份前更换绑定账号（即:绑定到新账号）
    public static int CHANGE_BIND_TYPE = 2;
    // 更换设备设为权限所有者身份前更换绑定账号（即:会保持之前绑定的账号，只查看目前共享状态）
    public static int CHANGE_DIS_SHARE_TYPE = 3;
    // 更换设备设为权限所有者身份前更换绑定账号（即:会保持之前绑定的账号，关闭目前共享状态）
    public static int CHANGE_SHARE_TYPE = 4;
    public static String OPERATION_LOG_TITLE = "opera upload";
    public static final int TO_REGISTER = 0;
    public static final int TO_FIND_PASSWORD = 1;

    //1：邮箱注册，0：手机号注册
    public static final int USER_REGISTE_EMAIL = 1;
    public static final int USER_REGISTE_PHONE = 0;

    // 简单的获取验证码 0：手机注册 1：手机找回密码 2：手机同步密码
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_REGISTER = 0;
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_FIND_PASSWORD = 1;
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_SYNC = 2;
    // 获取验证码 0：邮箱同步密码 1：邮箱注册 2：邮箱找回密码
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_SYNC = 0;
    /**
     * Email mode values reuse 0 to 2 in a different order from the phone modes above: 0 is
     * register for phone but sync for email. A mode number therefore means something only together
     * with the channel it is sent for.
     */
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_REGISTER = 1;
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_FIND_PASSWORD = 2;
    public static final int GET_IDENTIFY_CODE_MODE_TYPE_CHECK_IDENTIFY = 3;
    // 解绑设备时获取验证码
    public static final int GET_IDENTIFY_CODE_MODE_TYPE_CANCEL_AUTH = 4;
    public static final int GET_IDENTIFY_CODE_MODE_TYPE_LOGOUT = 5;

    public static final int GET_IDENTIFY_CODE_MODE_TYPE_DEVICE_TRANSFERVER = 6;
    public static final int GET_IDENTIFY_CODE_MODE_TYPE_RESET_BIND_ACCOUNT = 9;

    // 添加设备流程账号类型
    // 未绑定账号
    public static final int ADD_DEVICE_ACTIVE_BIND_ACCOUNT_TYPE_UNKNOWN = -1;
    // 邮箱
    public static final int ADD_DEVICE_ACTIVE_BIND_ACCOUNT_TYPE_EMAIL = 0;
    // 电话
    public static final int ADD_DEVICE_ACTIVE_BIND_ACCOUNT_TYPE_PHONE = 1;

    // 下载云录像的类型
    public static final int DOWNLOAD_CLOUD_VIDEO_TYPE_ALI = 0;
    public static final int DOWNLOAD_CLOUD_VIDEO_TYPE_PRO = 1;

    public static final int SMART_DEV_SEARCH_COMMON = 0;// 普通搜索方式
    public static final int SMART_DEV_SEARCH_QRCODE = 1;// 二维码搜索方式

    public static String MTPUSH_SITE_NAME_SGP = "Singapore";
    public static String MTPUSH_SITE_NAME_DEU = "DEU_Frankfurt";

    public static final int PUSH_TYPE_TAG = 0;
    public static final int PUSH_TYPE_ALIS = 1;
    public static final int PUSH_TYPE_RID = 2;
    public static final int PUSH_TYPE_FCM = 3;

    /**
     * Starts at 0, the same value as PUSH_TYPE_TAG, until a caller assigns another PUSH_TYPE_*
     * code.
     */
    public static int supportPushType = 0;

    /**
     * Shared static string that getUpdatingDN and setUpdatingDN read and write. It starts as an
     * empty string, and setUpdatingDN stores whatever it is given, null included.
     */
    public static String updatingDN = "";

    public static String getUpdatingDN() {
        return updatingDN;
    }

    public static void setUpdatingDN(String updatingDN) {
        AppMacro.updatingDN = updatingDN;
    }

    /**
     * Process-wide mutable map keyed by String that starts with no entries. Entries stay until
     * removed or until the process ends, and get returns null for a missing key, not false.
     */
    public static Map<String, Boolean> isShowFreeCloudDialogMap = new HashMap<>();

    /**
     * 是否显示开通免费云服务的对话框提示
     */
    public static boolean isShowCloudExpreDialog = false;

    /**
     * 是否显示开通免费云服务的云到期对话框提示
     */
    public static boolean isShowCloudExpiredDialog = false;

    public static Map<String, Boolean> isShowFreeAIDialogMap = new HashMap<>();

    public static boolean blCleanDeviceList = false;

    public static String qrcode = "";

    public static final int INSTALL_PACKAGES_REQUESTCODE = 0x3;

    public static String getUserName(Context context, User user) {
        if (null == user) {
            return "";
        }
        if (AreaUtil.isCN(context) && !LoginUtils.isVisitor(user)) {
            return user.getPhoneNum();
        }

        if (AreaUtil.isSupportGjPhone(context)) {
            if (TextUtils.isEmpty(user.getPhoneNum())) {
                return user.getEmail();
            } else {
                return user.getPhoneNum();
            }
        } else {
            return user.getEmail();
        }
    }

    /**
     * Whether this build is the domestic (mainland China) app, i.e. not the international one of
     * the app configuration.
     */
    public static boolean isDomesticApk() {
        return !AppConfigUtil.getInstance().isInternationalApp();
    }

    /**
     * Decides whether phone-number checking applies to a verification-code mode. The CN area
     * returns true for every mode. An area with GjPhone support returns true only for
     * GET_IDENTIFY_CODE_PHONE_MODE_TYPE_FIND_PASSWORD (1) and false for others such as register
     * (0); any other area returns false. Every non-CN path overwrites the initial true before
     * returning.
     */
    public static boolean isCheckPhoneType(Context context, int getIdentifyCodePhoneModeType) {
        boolean isCheckPhone = true;
        if (AreaUtil.isCN(context)) {
            return true;
        }
        if (AreaUtil.isSupportGjPhone(context)) {
            switch (getIdentifyCodePhoneModeType) {
                case GET_IDENTIFY_CODE_PHONE_MODE_TYPE_FIND_PASSWORD:
                    isCheckPhone = true;
                    break;
                default:
                    isCheckPhone = false;
                    break;
            }
        } else {
            isCheckPhone = false;
        }
        return isCheckPhone;
    }

    /**
     * Maps the current UI language to a LANGUAGE_* code. The language comes from the top
     * activity's configuration when an activity exists, otherwise from the default locale, while
     * the country always comes from Locale.getDefault(). For example, language zh with country HK
     * gives LANGUAGE_TW (18), zh with CN gives LANGUAGE_CN (1), and an unmatched code such as sv
     * gives LANGUAGE_EN (2).
     */
    public static int getLanguageType() {
        int type = LANGUAGE_EN;
        String language;
        if (null != ActivityUtils.getTopActivity()) {
            language = ActivityUtils.getTopActivity().getResources().getConfiguration().locale.getLanguage();
        } else {
            language = Locale.getDefault().getLanguage();
        }
        String country = Locale.getDefault().getCountry();
        BCLLog.d("Get the current language of the system：language:" + language + " ,country:" + country);
        // Chinese is the only language split by country: TW, HK and MO map to LANGUAGE_TW, and any
        // other country, including an empty one, maps to LANGUAGE_CN.
        if (language.equals("zh")) {
            if (country.equals("TW") || country.equals("HK") || country.equals("MO")) {
                type = LANGUAGE_TW;
            } else {
                type = LANGUAGE_CN;
            }
        } else if (language.equals("ar")) {
            type = LANGUAGE_AR;
        } else if (language.equals("de")) {
            type = LANGUAGE_DE;
        } else if (language.equals("es")) {
            type = LANGUAGE_ES;
        } else if (language.equals("fa")) {
            type = LANGUAGE_FA;
        } else if (language.equals("fr")) {
            type = LANGUAGE_FR;
        } else if (language.equals("it")) {
            type = LANGUAGE_IT;
        } else if (language.equals("iw")) {
            // Locale reports Hebrew under the legacy code iw, and Indonesian likewise under in
            // (matched below for LANGUAGE_ID), so the legacy codes are compared here rather than
            // he or id.
            type = LANGUAGE_IW;
        } else if (language.equals("ko")) {
            type = LANGUAGE_KO;
        } else if (language.equals("nl")) {
            type = LANGUAGE_NL;
        } else if (language.equals("pl")) {
            type = LANGUAGE_PL;
        } else if (language.equals("ru")) {
            type = LANGUAGE_RU;
        } else if (language.equals("th")) {
            type = LANGUAGE_TH;
        } else if (language.equals("tr")) {
            type = LANGUAGE_TR;
        } else if (language.equals("uk")) {
            type = LANGUAGE_UK;
        } else if (language.equals("vi")) {
            type = LANGUAGE_VI;
        } else if (language.equals("ja")) {
            type = LANGUAGE_JA;
        } else if (language.equals("el")) {
            type = LANGUAGE_EL;
        } else if (language.equals("in")) {
            type = LANGUAGE_ID;
        } else if (language.equals("ro")) {
            type = LANGUAGE_RO;
        } else if (language.equals("hu")) {
            type = LANGUAGE_HU;
        } else if (language.equals("cs")) {
            type = LANGUAGE_CZ;
        } else if (language.equals("sk")) {
            type = LANGUAGE_SK;
        } else if (language.equals("sq")) {
            // sq is the ISO 639 code for Albanian, and cs above is Czech; the constants use their
            // own two-letter names.
            type = LANGUAGE_AL;
        } else if (language.equals("pt")) {
            type = LANGUAGE_PT;
        } else if (language.equals("hi")) {
            type = LANGUAGE_HI;
        } else if (language.equals("kk")) {
            type = LANGUAGE_KK;
        } else if (language.equals("uz")) {
            type = LANGUAGE_UZ;
        } else if (language.equals("ms")) {
            type = LANGUAGE_MS;
        } else {
            type = LANGUAGE_EN;
        }
        return type;
    }

    // 判断是否为越南区号并且手机号为0开头
    public static String replaceVNPhone(String countryNo, String phoneNum) {
        // Removes one leading zero only when countryNo equals LOCATION_VN ("84") exactly and the
        // number starts with 0. For example, ("84", "0912345678") gives "912345678" and ("84",
        // "00123") gives "0123". Empty or null inputs and other country codes return phoneNum
        // unchanged.
        if (TextUtils.isEmpty(countryNo) || TextUtils.isEmpty(phoneNum)) {
            return phoneNum;
        }
        if (!TextUtils.equals(countryNo, LOCATION_VN)) {
            return phoneNum;
        }

        if (phoneNum.startsWith("0")) {
            phoneNum = phoneNum.substring(1);
        }
        return phoneNum;
    }

    /**
     * Both getters return the private constants at the end of the class, 64 each.
     * DNK_DEVICE_NAME_MAX_SIZE (50) is a separate public limit that neither getter returns.
     */
    public static int getChannelNameMaxSize() {
        return CHANNEL_NAME_MAX_SIZE;
    }

    public static int getDeviceNameMaxSize() {
        return DEVICE_NAME_MAX_SIZE;
    }

    private static final int DEVICE_NAME_MAX_SIZE = 64;
    private static final int CHANNEL_NAME_MAX_SIZE = 64;
    public static final int DNK_DEVICE_NAME_MAX_SIZE = 50;
    /**
     * Compile-time constant, so replaceProjectName above can use it despite the later declaration.
     * It matches only the exact text {projectName}, case-sensitively.
     */
    private static final String PROJECT_NAME_PLACEHOLDER = "\\{projectName\\}";
}
