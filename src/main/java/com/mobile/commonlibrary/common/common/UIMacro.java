/*
 * Declares the app-wide integer and string codes that screens, push handling, device commands,
 * configuration keys, error handling and feature switches compare against. The class has no
 * methods and holds no logic: every meaning lives in the values, which are grouped by the comments
 * around them. Values inside one group are meant to be told apart, but the same numbers are reused
 * freely across groups, so a value only means something once you know which group it came from.
 * Most fields are static final compile-time constants, and Java copies those into every class that
 * reads them, so changing a value means recompiling every user. Several fields are plain static
 * and can be reassigned at run time: the touch flag, network state, fold states, login defaults,
 * port, camera state codes and talk mode. They act as process-wide shared state.
 */
package com.mobile.commonlibrary.common.common;

/**
 * 界面相关常量定义
 */
public class UIMacro {


    /**
     * 是否拦截触摸事件
     */
    public static boolean IS_INTERCEPT_TOUCH = true;
    /**
     * 解码缓冲时间 300S
     */
    public static final int decodeBufFullTime = 300 * 1000;
    // 手机网络情况码流优化
    public static int PHONE_NET_STATE;
    // 未知状态
    public static int FOLD_STATE_NOT_GET = 0;
    //展开
    public static int FOLD_STATE_FLAT = 1;
    //半折叠
    public static int FOLD_STATE_HALF_OPENED = 2;

    /**
     * 界面跳转请求
     */
    public final static int SWITCH_FROM_ADD_DEVIDE = 31;
    // 本地添加设备，跳转到播放界面
    public final static int SWITCH_FROM_ADD_DEVICE_TO_VIDEOPLAY = 1;
    //p2pPro第一次登陆跳转到播放界面
    public final static int SWITCH_FROM_PT_LOGIN_TO_VIDEOPLAY = 2;
    //p2pPro设备列表跳转到播放界面
    public final static int SWITCH_FROM_PT_DEVICE_TO_VIDEOPLAY = 4;
    //p2pPro告警跳转到播放界面
    public final static int SWITCH_FROM_ALARM_TO_VIDEOPLAY = 0;

    /**
     * These two form their own 0/1 pair and reuse numbers that the video-play switch codes above
     * already use, so a receiver must know it is reading this pair before it interprets the value.
     */
    public final static int SWITCH_FROM_ALARM_PLAN = 0;
    public final static int SWITCH_FROM_SOUND_UPDATE = 1;
    /**
     * 推送跳转
     */
    public final static int SWITCH_FROM_PUSH_ALARM = 32;
    /**
     * 智能引导页失败跳转到视频播放
     */
    public final static int SWITCH_FROM_SMART_GUIDE_FAIL_TO_VIDEOPLAY = 10;

    /**
     * Register, find-password and custom are 0, 1 and 3; nothing in this group takes 2.
     */
    public static final int TO_REGISTER = 0;
    public static final int TO_FIND_PASSWORD = 1;
    public static final int CUSTOM = 3;
    /**
     * The backup, restore and clear validation targets form a separate 0 to 2 set: clear is 0,
     * backup is 1 and restore is 2. They overlap with the register and find-password codes just
     * above.
     */
    public static final int TO_BACKUP_VALICATE = 1;
    //跳转到还原验证界面
    public static final int TO_REDUCT_VALICATE = 2;
    //跳转到清楚记录界面
    public static final int TO_CLEAR_VALICATE = 0;

    //网页类型
    public static final int TAG_NO_NETWORK = 0;
    /**
     * Web page tags split into a low band from 0 to 6 for the built-in statement and list pages,
     * and a band from 100 to 104 for the other pages. A new tag should stay inside one band and
     * avoid numbers already taken.
     */
    public static final int TAG_PRIVACY_STATEMENT = 1;
    public static final int TAG_USER_AGREEMENT = 2;
    public static final int TAG_PRIVACY_SDK = 3;
    public static final int TAG_PRIVACY_PERMISSIONS = 4;
    public static final int TAG_PERSONAL_INFO_LIST = 5;
    public static final int TAG_PRIVACY_LIST = 6;
    /**
     * Start of the upper band of web page tags; 100 to 104 are all assigned, in declaration order.
     */
    public static final int TAG_WEB_URL = 100;
    public static final int TAG_PERMISSION_HELP = 101;
    public static final int TAG_PRODUCT_MANUAL = 102;
    public static final int TAG_DEVICE_WEB = 103;
    public static final int TAG_MESSAGE_PROTECT_SET = 104;

    // Jpush透传消息处理
    public static final int JPUSH_MESSAGE_MODIFY_PWD = 10001;   //修改密码
    /**
     * Push message codes sit in the 10001 to 10017 band and are not declared in numeric order,
     * since 10009 appears further down. Within that band, 10004 and 10006 to 10008 are not push
     * codes here.
     */
    public static final int JPUSH_MESSAGE_UNREGISTER = 10002;   //注销登录
    public static final int JPUSH_MESSAGE_CANCEL_AUTHORIZATION = 10003; //取消授权
    public static final int JPUSH_MESSAGE_REQUEST_SHARE_DEVICE = 10005; //授权设备
    /**
     * The same number, 10010, is also used as the device-not-activated error code further down, so
     * it has to be read in its own context.
     */
    public static final int JPUSH_MESSAGE_ALI_UPDATETO_P2PPRO = 10010;     //升级阿里登陆
    /**
     * 阿里P2P版外呼登录
     */
    public static final int JPUSH_MESSAGE_BINDDEVICE = 10011;
    // 设备转移
    public static final int JPUSH_MESSAGE_TRANSFERDEVICE = 10012;
    // 刷新授权给好友的设备状态（升级tnp,owner,phoneId）
    public static final int JPUSH_MESSAGE_REFRESH_DEVICE_SHARE_STATUS = 10013;
    // 刷新好友给授权的手机的设备状态（升级tnp,owner）
    public static final int JPUSH_MESSAGE_REFRESH_DEVICE_UNSHARE_STATUS = 10014;
    //请求重置绑定设备消息
    public static final int JPUSH_MESSAGE_REQUEST_RESETBIND_INFO = 10009;
    //阿里被授权的设备角色变成外呼登录账号
    public static final int JPUSH_MESSAGE_ALI_TO_PRO_SHARE_STATUS = 10015;
    //dnk被授权的设备角色变成外呼登录账号
    public static final int JPUSH_MESSAGE_DNK_DEVICE_SHARE_STATUS = 10016;
    // 批量设备转移
    public static final int JPUSH_MESSAGE_TRANSFERDEVICE_BATCH = 10017;
    /**
     * Log upload uses 20001, outside the 10001 to 10017 band that the other push codes use.
     */
    public static final int JPUSH_MESSAGE_LOG_UPLOAD = 20001;   //从后台监听日志上传

    //jpush 下发字段属性
    public static final String JPUSH_MESSAGE_KEY_DATA_PHONEID = "phoneId";
    /**
     * Field names looked up in the push message data. They are exact, case-sensitive strings, so
     * each must match the sender's spelling character for character.
     */
    public static final String JPUSH_MESSAGE_KEY_DATA_USERID = "userId";
    public static final String JPUSH_MESSAGE_KEY_PROTOCOL_OPTION = "optionProtocol";

    // 无设备权限
    public static final int ERROR_NO_PERSSION = -16;
    // 检查端口配置是否有效
    public static final int PORT_CONNECTIVITY = 1;
    // 视频播放页
    public static final int MFRAMVIDEOPLAY = 0;
    // 文件管理页
    public static final int MFRAMFIEL_MANAGER = 1;

    /**
     * 公共参数
     */
    public static final int MAX_CHANNEL = 512;
    //阿里产品Key
    public static final String IPCGUNPK = "YOUR_IPC_PRODUCT_KEY";
    /**
     * Product key strings for NVR devices and NVR channels. Being static final literals, they are
     * inlined into every reader.
     */
    public static final String NVRPK = "YOUR_NVR_PRODUCT_KEY";
    public static final String NVR_CHANNEL_PK = "YOUR_NVR_CHANNEL_PRODUCT_KEY";
    /**
     * Two-character product type codes. The domestic pair puts IPC at 01 and NVR at 02, but the GJ
     * pair is reversed, with IPC at 04 and NVR at 03. Code must pick the constant by name rather
     * than assume IPC always gets the lower number.
     */
    public static final String ALI_PK_PRODUCT_TYPE_DOMESTIC_IPC = "01";
    public static final String ALI_PK_PRODUCT_TYPE_DOMESTIC_NVR = "02";
    public static final String ALI_PK_PRODUCT_TYPE_GJ_IPC = "04";
    public static final String ALI_PK_PRODUCT_TYPE_GJ_NVR = "03";

    // 单通道DNK设备类型
    public static final String DNK_DEVICE_TYPE_TUYA_LONG_BELL = "TUYA_LONG_BELL";

    //p2p 的密码登录
    public static String Username = "Admin"; //准登入信息设置
    /**
     * This password and the username on the line above are non-final statics. Any assignment
     * anywhere replaces the value for every later reader in the process, and the value resets to
     * this initializer only when the class is loaded again.
     */
    public static String Password = "1111"; //准登入信息设置

    /**
     * The server login pair is also mutable static state, shared the same way as the login
     * defaults above.
     */
    public static String ServerUsername = "QQ";
    public static String ServerPassword = "QQQQ";
    /**
     * The port is a mutable static int that starts at 3000. Whatever value was assigned last is
     * what every caller reads.
     */
    public static int Port = 3000;

    /**
     * A mutable default name string, shared process-wide like the login fields above.
     */
    public static String Defaultname = "Default"; //准登入信息设置

    /**
     * Password strength levels rise with strength, from 1001 (weak) through 1002 to 1003 (strong),
     * so a numeric comparison follows the strength order.
     */
    public final static int PASSWORD_LEVEL_WEEK = 1001;//弱密码
    public final static int PASSWORD_LEVEL_MEDIUM = 1002;//密码中等
    public final static int PASSWORD_LEVEL_STRONG = 1003;//密码强

    //默认密码
    public final static int PASSWORD_DEFAULT = 3001;
    /**
     * The default-password and not-allowed results use a 3000 band that is separate from the 1000
     * band of the strength levels, so neither set can be mistaken for the other.
     */
    public final static int PASSWORD_NOT_ALLOW = 3002;


    /**
     * 摄像机的状态
     */
    public static int StateNot = 0;
    /**
     * The camera state codes from 0 to 3 are non-final. They can be reassigned at run time, and a
     * reassignment changes what every comparison against them means.
     */
    public static int StateUsing = 1;
    public static int StateEXP = 2;
    public static int StateEXPMut = 3;

    /**
     * Split snap works as a 0/1 flag: 1 means split capture and 0 means normal capture.
     */
    public static final int SPLIT_SNAP = 1; // 分合抓拍
    public static final int NOT_SPLIT_SNAP = 0; // 非分合抓拍


    /**
     * 到期或授权的用户提示类型
     */
    //不提示
    public final static int TIPTYPE_NOFORCIBLY = 0;
    //强制弹出提示
    public final static int TIPTYPE_FORCIBLY = 1;
    /**
     * Tip types run from 0 to 2. No prompt is 0, forced prompt is 1, and the inactive-device
     * notice is 2.
     */
    public final static int TIPTYPE_INACTIVE_NOTICE = 2;//设备未激活提示


    // 手机网络状态
    public final static int NETWORK_NOCHECK = 1;
    /**
     * No-check, checking and finished run 1, 2 and 3 in the order of the check. Bandwidth and
     * delay jump to 4 and 8, which are single bits, and 4 | 8 = 12 matches no other value in this
     * group.
     */
    public final static int NETWORK_CHECKING = 2;
    public final static int NETWORK_CHECK_FINISH = 3;
    public final static int NETWORK_BANDWIDTH = 4;
    public final static int NETWORK_DELAY = 8;

    //设备上下线
    public final static int UN_CHANGER = 0;
    /**
     * Online-state change flag: 0 means unchanged and 1 means changed.
     */
    public final static int HAVE_CHANGED = 1;


    /**
     * Upper limit on device count. Like MAX_CHANNEL at 512 above, it is a fixed bound, and
     * collections sized from it hold at most that many entries.
     */
    public static final int MAX_DEVICE = 200;
    public static final int RECORD_FILE = 0;
    public static final int PICTURE_FILE = 1;
    /**
     * Limit of 8 for password playback by file.
     */
    public static final int MAX_PWD_PLAYBACK_BY_FILE = 8;
    /**
     * The screen limit of 16 equals VIDEO_SCREEN_SIXTEEN, the largest split count defined below.
     */
    public static final int MAX_VIDEO_SCREEN_NUM = 16;
    /**
     * The device type numbers for IPC and NVR are 4 and 12. They are not consecutive, so nothing
     * should iterate over a range between them.
     */
    public static final int DEVICETYPE_IPC = 4;
    public static final int DEVICETYPE_NVR = 12;
    /**
     * The unlock result modes run from 0 to 2: standard, lite (password entry) and minimalist.
     */
    public static final int MODEL_SELECT_TYPE_STANDARD = 0;//标准解锁成功
    public static final int MODEL_SELECT_TYPE_LITE = 1;//简易解锁成功（输入密码）
    public static final int MODEL_SELECT_TYPE_MINIMALIST = 2;//极简解锁成功
    /**
     * These screen entries run from 1 to 4 and reuse numbers that the unlock result modes above
     * also use, so the two groups must not be mixed in one variable.
     */
    public static final int MODEL_SELECT_FINGERPRINT = 1;//进入指纹界面
    public static final int MODEL_SELECT_GESTURE_PASSWORD = 2;//进入手势界面
    public static final int MODEL_SELECT_UAER_ACCOUNT = 3;//用户账户
    public static final int MODEL_SELECT_DEVICE_VERTIFY = 4;//设备校验

    //登陆界面转跳类型
    public static final int FROM_WELCOME_TO_LOGIN = 1;
    /**
     * The sources of a jump to the login screen run from 1 to 6, each source with its own value.
     */
    public static final int FROM_MENU_TO_LOGIN = 2;
    public static final int FROM_MINE_TO_LOGIN = 3;
    public static final int FROM_LOGINVERIFY_TO_LOGIN = 4;
    public static final int FROM_CHECK_GESTURE_TO_LOGIN = 5;
    public static final int FROM_MAIN_TO_LOGIN = 6;


    /**
     * 账户登陆模式
     */
    public final static int SWITCH_FROM_ONKEYDOWN = 22;
    /**
     * The account switch codes 21, 22 and 33 sit beside the earlier switch codes 31 and 32, so all
     * five values in that family stay distinct.
     */
    public final static int SWITCH_FROM_LOGIN_MENU = 33;
    public final static int SWITCH_FROM_ALARM_TO_PLAYBACK = 21;//从报警跳转到回放

    /**
     * 判断是否为指纹解锁进入还是手势密码进入
     */
    public final static int FROM_FINGERPRINT = 1;
    /**
     * Fingerprint entry is 1 and gesture-password entry is 2.
     */
    public final static int FROM_GESTURE_PASSWORD = 2;
    //手势账户 设备转跳
    public final static int FROM_DEVICE_LIST = 3;
    /**
     * FROM_DEVICE_LIST, this constant and the next one are all 3. A value of 3 equals each of
     * them, and Java rejects them as separate case labels in one switch because they are
     * duplicates.
     */
    public final static int FROM_CHECK_GESTURE_PASSWORD = 3;//验证手势密码的使用
    public final static int FROM_CHECK_GESTURE_PWD_TODEVICE = 3;

    /**
     * 用户账户的设置
     */
    public final static int FROM_APP_START = 1;
    /**
     * App start and returning from the background are 1 and 2, the same numbers as fingerprint and
     * gesture entry above, so a value must be read with its own group.
     */
    public final static int FROM_BACKGROUND = 2;

    //网盟广告固定值
    public final static int IS_SHOW_AD = 0;
    /**
     * The ad markers are 0 for show and negative for the other states (-1, -3 and -4). No marker
     * takes -2.
     */
    public final static int IS_NOT_SHOW_AD = -1;
    public final static int IS_PLAYBACK_HIDE_ROTE_CODE = -3;
    public final static int IS_SHOW_ZERO_RATE_CODE = -4;

    //指纹常量
    public final static int FINGERPRINT_WATING_DOWN = 1021;
    /**
     * The fingerprint event codes 1021, 1022 and 1023 follow the order of a touch: waiting, press
     * and release.
     */
    public final static int FINGERPRINT_DOWN = 1022;
    public final static int FINGERPRINT_UP = 1023;

    //存储摄像机对讲选择的麦克风参数
    public static int TALK_MODEL = 1;

    /**
     * Share target names used as exact strings. Comparisons must match their capitalization.
     */
    public static final String SHARE_WECHAT_MOMENTS = "Moments";
    public static final String SHARE_WECHAT_FRIENDS = "Friends";
    /**
     * Hardware decode marker, compared as an exact, case-sensitive string.
     */
    public static final String HW_DECODE_STR = "HW"; // 硬解 标识
    /**
     * 录像类型
     */
    public static final int PRE_RECORD = 0;
    /**
     * Record types run from 0 to 2: pre-record, external and download.
     */
    public static final int EXT_RECOTD = 1;
    public static final int DOWNLOAD_RECORD = 2;

    // 清晰度
    public static final int LOW_DEFINITION = 0;
    /**
     * Definition levels go up with quality, from 0 (low) through 1 to 2 (super), so a larger value
     * means a sharper stream.
     */
    public static final int MIDDLE_DEFINITION = 1;
    public static final int SUPER_DEFINITION = 2;

    // 画面分割数
    public static final int VIDEO_SCREEN_ONE = 1;
    /**
     * Each split value equals its pane count. Every count except 2 is a square grid: 1 is 1 by 1,
     * 4 is 2 by 2, 9 is 3 by 3 and 16 is 4 by 4.
     */
    public static final int VIDEO_SCREEN_TWO = 2;
    public static final int VIDEO_SCREEN_FOUR = 4;
    public static final int VIDEO_SCREEN_NINE = 9;
    public static final int VIDEO_SCREEN_SIXTEEN = 16;

    // 连接切换操作结果
    public static final int VIEW_DEV_STATUS_CONNECT = 0x00;
    /**
     * The device status results from 0x00 to 0x04 are simply 0 to 4, running from connect through
     * ready, disconnect and Wi-Fi AP to not active.
     */
    public static final int VIEW_DEV_STATUS_READY_TO_PLAY = 0x01;
    public static final int VIEW_DEV_STATUS_DISCONNECT = 0x02;
    public static final int VIEW_DEV_STATUS_WIFI_AP = 0x03;
    public static final int VIEW_DEV_STATUS_NO_ACTIVE = 0x04;

    // 设备排序方式
    public static final int VIEW_DEV_SORT_ADD_TIME = 0;
    /**
     * Device list sort modes: add time is 0, use count is 1 and name is 2.
     */
    public static final int VIEW_DEV_SORT_USE_COUNTS = 1;
    public static final int VIEW_DEV_SORT_DEV_NAME = 2;

    /**
     * The push-settings screen type is 0, just below the alarm type codes, which start at 1.
     */
    public static final int TYPE_ALARM_PUSH_ENABLE = 0; //推送报警界面类型
    // 报警类型
    public static final int TYPE_MOTION_ALARM = 1;
    /**
     * The alarm types from 1 to 11 are contiguous with no gaps, so 11, the water-out alarm, is the
     * highest type in this group.
     */
    public static final int TYPE_LOST_ALARM = 2;
    public static final int TYPE_COVER_ALARM = 3;
    public static final int TYPE_INTEL_ALARM = 4;
    public static final int TYPE_ALARMPORT_ALARM = 5;
    public static final int TYPE_HUMAN_BODY_INDUCTION_ALARM = 6;
    public static final int TYPE_TEMPERATURE_ANOMALY_ALARM = 7;
    public static final int TYPE_DOOR_ALARM = 8;
    public static final int TYPE_SMOKE_ALARM = 9;
    public static final int TYPE_HUMAN_INFRARED_SENSOR_ALARM = 10;
    public static final int TYPE_WATER_OUT_ALARM = 11;

    /**
     * Feature keys are exact strings. Each one has to match the stored or received key character
     * for character.
     */
    public static final String KEY_OLD_REALPLAY = "old_realplay"; // 旧的单设备实况
    public static final String KEY_AUTO_BLUETOOTH_SEARCH = "auto_bluetooth_search"; // 自动搜索蓝牙
    /**
     * The key is "entryType", and RN_ENTRY_TYPE_UNBIND gives one value it can carry. The key and
     * its value are two separate strings.
     */
    public static final String KEY_RN_ENTRY_TYPE = "entryType";
    public static final String KEY_WEB_URL = "WEB_URL";
    public static final String RN_ENTRY_TYPE_UNBIND = "unbind";
    public static final String KEY_DAY_FAST_PLAYBACK = "day_fast_playback"; // 按天快速回放
    public static final String KEY_WONDERFUL_MOMENTS = "wonderful_moments"; // 精彩时刻
    /**
     * The gray keys are lowercase snake-case strings. Each one is looked up by its exact text, not
     * by the constant's name.
     */
    public static final String KEY_GRAY_WIFI_SETTING = "wifi_setting";
    public static final String KEY_GRAY_TTS = "tts";//语音播报灰度
    public static final String KEY_GRAY_SYSTEM_MESSAGE = "system_message";//系统消息
    public static final String KEY_GRAY_SOLAR_PANEL_INSTALL = "solar_panel_install";//太阳能
    public static final String KEY_GRAY_POINTS_CENTER = "points_center";//积分商城
    public static final String KEY_GRAY_POINTS_CENTER_BADGE = "points_center_badge";//积分商城右上角红色标记
    public static final String KEY_GRAY_DUAL_CHANNEL_RENAME = "double_rename"; // 双路给通道改名
    /**
     * The AI cloud key is the short string "ai", so a lookup has to match exactly those two
     * lowercase letters.
     */
    public static final String KEY_GRAY_AI_CLOUD = "ai"; // AI云灰度开关
    public static final String KEY_GRAY_REMOVE_ALI_OPERATE = "remove_ali_operate"; // 删除阿里共享，解除绑定操作按钮
    public static final String KEY_GRAY_NEW_REALPLAY = "new_realplay"; // 新的实况播放器
    public static final String KEY_GRAY_NEW_PLAYBACK = "new_playback"; // 新的回放播放器
    public static final String KEY_GRAY_WAIGUA_ALI_TO_PRO = "waigua_ali_to_pro"; // 外挂阿里登录
    public static final String KEY_GRAY_DEVICE_UNBIND = "device_unbind"; // 设备转移解绑
    public static final String KEY_GRAY_DEVICELIST_PLAY_SHOWCLOUD = "devicelist_play_showcloud"; // 设备列表点击播放按钮灰度弹框云信息
    public static final String KEY_GRAY_VISION = "vision"; // 视频相关
    public static final String KEY_GRAY_TRANSFER_BATCH = "transfer_batch";


    /**
     * PTZ操作
     */
    public final static int PTZ_ZOOM_UP = 1;                            //!< 焦距变大(倍率变大)
    /**
     * PTZ operations run from 1 to 4 (zoom in, zoom out, focus forward, focus back). They are
     * separate from the pan-tilt command numbers starting at 105 below.
     */
    public final static int PTZ_ZOOM_DOWN = 2;                            //!< 焦距变小
    public final static int PTZ_FOCUS_UP = 3;                            //!< 焦点前调
    public final static int PTZ_FOCUS_DOWN = 4;                            //!< 焦点后调

    // 云台命令
    public final static int LARGEN = 105;
    /**
     * The pan-tilt commands come in pairs. 105 and 106 are larger and shorter, 107 and 108 are
     * focus near and far, 115 and 116 set and request a preset, and cruise starts at 124.
     */
    public final static int SHORTEN = 106;
    public final static int FOCUS_NEAR = 107;
    public final static int FOCUS_FAR = 108;
    public final static int PRESETTING = 115;
    public final static int REQUEST_PRESETTING = 116;
    public final static int STARTCRUISE = 124;

    // 手势面板类型
    public static final int PANEL_GESTURE_TYPE_ZOOM = 1;
    /**
     * The value 3 equals ZOOM | 3D (1 | 2), so a bit test such as (type & PANEL_GESTURE_TYPE_ZOOM)
     * != 0 is true for both 1 and 3.
     */
    public static final int PANEL_GESTURE_TYPE_3D = 2;
    public static final int PANEL_GESTURE_TYPE_ZOOM_3D = 3;

    /**
     * 跳转对应按钮
     */
    public final static int TO_LEFT = 1; //向左转移
    /**
     * The four straight directions are 1 to 4: left, up, right, down.
     */
    public final static int TO_UP = 2; //向上转移
    public final static int TO_RIGHT = 3; //向右转移
    public final static int TO_DOWN = 4; //向下转移

    /**
     * The diagonals continue from 5 to 8 after the straight directions, followed by click at 9 and
     * exit-all at 10.
     */
    public final static int TO_LEFTUP = 5; //左上
    public final static int TO_RIGHTUP = 6; //右上
    public final static int TO_RIGHTDOWN = 7; //右下
    public final static int TO_LEFTDOWN = 8; //左下
    public final static int TO_CLICK = 9; //点击
    public final static int TO_All = 10; //全退出



    //左右滑动
    public static final int LEFT_RIGHT_MOVE = 0;
    //点击屏幕切换工具显示状态
    public static final int LEFT_RIGHT_CLICK = 1;

    //不显示
    public static final int LOCALSETTING_NO_SHOW = 3;

    //设置分屏样式
    public static final int SCREEN_STYLE_LEFT_RIGHT = 0x01; //左右
    /**
     * Picture-in-picture takes 0x00, the default, while left-right is 0x01 and up-down is 0x02.
     */
    public static final int SCREEN_STYLE_UP_DOWN = 0x02; //上下
    public static final int SCREEN_STYLE_SMALL_WINDOW = 0x00; //按键默认为画中画

    // 工具条信息显示
    public static final int CHANNEL_STYLE_NUMBER = 0x00;    // 通道编号
    /**
     * The toolbar channel label styles are 0 for number, 1 for name and 2 for thumbnail.
     */
    public static final int CHANNEL_STYLE_NAME = 0x01;        // 通道名称
    public static final int CHANNEL_STYLE_THUMBNAIL = 0x02;   // 缩略图

    /**
     * The orientation-clear value is 0.
     */
    public static final int CLEAN_ORITATION = 0;

    // 广播 ACTION
    public static final String ACTION_DOWNLOAD_PIC = "dranonix.intent.action.DOWNLOAD_ALARM_PIC";
    /**
     * Android matches broadcast actions by exact string, so a sender and a receiver's intent
     * filter must use these same constants for the broadcast to arrive.
     */
    public static final String ACTION_UPDATE_ALARM_PIC = "dranonix.intent.action.UPDATE_ALARM_PIC";
    // AI搜索类型
    public static final String AISEARCH_TYPE_FACE = "Face";
    /**
     * AI search type strings are case-sensitive. The body type is lowercase "shape", while face
     * and vehicle are capitalized.
     */
    public static final String AISEARCH_TYPE_VEHICLE = "Vehicle";
    public static final String AISEARCH_TYPE_BODY = "shape";

    /**
     * 广告页面，请求是否展示图片
     */
    public static final int SHOW_BIG_PIC_BASE = 3;  //默认
    /**
     * The ad image choices count down: 3 is the default, 2 is big and 1 is small.
     */
    public static final int SHOW_BIG_PIC_BIG = 2; //大图
    public static final int SHOW_BIG_PIC_SMALL = 1; //小图
    /**
     * A device error returned as text rather than a number, so it is compared with string
     * equality.
     */
    public static final String ERROR_DNK_PASSWORD_WRONG = "USER_PASSWD_WRONG"; //dnk密码错误


    /*--------------------绑定的显示状态 start--------------------*/
    //绑定的状态
    public static final int BIND_STATUS_UNBOUND = 0;    //未绑定
    /**
     * Binding states: 0 is unbound, 1 is bound to this account and 2 is bound to another account.
     */
    public static final int BIND_STATUS_BOUND = 1;      //已绑定
    public static final int BIND_STATUS_OHTER_BOUND = 2;//已绑定其它账户
    /**
     * The init platform choices are 1 and 2.
     */
    public static final int WORN_INIT_ALI = 1;
    public static final int WORN_INIT_TUYA = 2;
    /*--------------------绑定的显示状态 end --------------------*/

    //版本更新，是否有新版本
    public final static int DEV_HAVE_NO_NEW_VERSION = 0;
    /**
     * Version check result: 0 means no new version and 1 means a new version is available.
     */
    public final static int DEV_HAVE_NEW_VERSION = 1;

    /************添加config***************/
    public static final String CONFIG_OSD = "osd";
    /**
     * Configuration ability keys are exact strings. Each must be spelled exactly as written here
     * for a lookup to match.
     */
    public static final String CONFIG_HOURLY_CHIME = "hourlyChimeEnable";//整点报时
    public static final String CONFIG_LIGHTCONFIGENABLE = "lightConfigEnable";//图像灯光配置能力
    public static final String CONFIG_CHANNELSNENABLE = "channelSNEnable";//获取通道（充电电池sn）
    public static final String CONFIG_VIDEO_BLOCK = "videoBlockEnable";//隐私遮挡
    public static final String CONFIG_ALARM_MOTION = "alarmMotion";//移动侦测
    public static final String CONFIG_ALARM_OUT = "alarmOutEnable";//告警输出
    public static final String CONFIG_ALARM_DYNAMICINSPECTION = "alarDynamicInspection";//视频动向检测
    public static final String CONFIG_VIDEOENCODEENABLE = "videoEncodeEnable";//图像编码配置
    public static final String CONFIG_VOLUMECTRENABLE = "volCtrSupportEnable";//设备音量配置能力
    public static final String CONFIG_AUDIO_ALERT = "audioAlertEnable";//报警音配置
    public static final String CONFIG_MAINTAIN_ABILITY = "maintainAbility";//升级维护配置
    public static final String CONFIG_VOICE_AUTO = "voiceAuto";//声音定时配置
    public static final String CONFIG_SUPPORT_BATTERY_LEVEL_ENABLE = "supportBatteryLevelEnable";//获取电池电量
    public static final String CONFIG_TIMEZONE_AND_SUMMERTIME_PARAM = "timeZoneAndSummerTimeAbility";//设备时区夏令时配置
    public static final String CONFIG_ALARM_COVER = "alarmCover";//图像遮挡
    public static final String CONFIG_ALARM_CRY_ALARM = "alarmCryDetection";//哭声告警
    public static final String CONFIG_ALARM_PET_ALARM = "alarmPetDetection";//宠物告警
    public static final String CONFIG_ALARM_FACE_RECOGNITION_ALARM = "alarmDetectionFaceRecognition";//人脸识别
    public static final String CONFIG_ALARM_FENCE_ALARM = "alarmDetectionFence";//越界检测
    public static final String CONFIG_DEVICE_CALL = "DeviceCall";//设备呼叫
    public static final String CONFIG_AUTOMAINTENANCE = "autoMaintenance";//自动维护
    public static final String CONFIG_DEVICE_VENDOR_WATER_MARK = "DeviceVendorWaterMark";//设备厂商水印
    public static final String CONFIG_CHECKUPDATE = "cloudUpgradeEnable";//云升级
    public static final String CONFIG_NVR_SUPPORT_CHANNEL_ENABLE = "nvrSupportChannelConfigEnable";//NVR接入IPC
    public static final String CONFIG_FACE = "faceConfigEnable";//人脸库相关
    public static final String CONFIG_RECORD = "recordConfigEnable";//录像配置
    public static final String CONFIG_SPEECH_LIST = "speechUploadEnable";  //语音上传
    public static final String CONFIG_TALK_PARAM = "talkParamAbility";

    /**
     * These alarm and alert keys follow the same exact-string rule as the configuration keys
     * above.
     */
    public static final String CONFIG_ALARM_CALLBY = "alarmCallBy";
    public static final String CONFIG_ALARM_LOST = "alarmLost";
    public static final String CONFIG_ALARM_INTEL = "alarmIntel";
    public static final String CONFIG_ALARM_PORT = "alarmPort";
    public static final String CONFIG_ALERT_SET = "alertSetEnable";//布防设置
    public static final String CONFIG_ALERT_PLAN = "alertPlanEnable";//布防计划
    public static final String CONFIG_ALERT_LINKAGE_DISARM = "linkageDisarmEnable";//联动预设
    public static final String CONFIG_ACTIVE_SIMMANAGER = "activeSIMManager";//设备激活
    public static final String CONFIG_ACTIVE_STRATEGY = "activeStrategy";//设备激活
    public static final String CONFIG_WIRELESS_NET_INFO = "wirelessNetInfo";
    public static final String CONFIG_WIFI_LIGHT = "wifiLightEnable";

    //=========公共参数命令===========
    public static final int GET_COMMON_PARA = 0x12; //!< 公共参数询问
    /**
     * Get is 0x12 (18) and set is 0x11 (17), so in this pair the get command is the set command
     * plus one.
     */
    public static final int SET_COMMON_PARA = 0x11; //!< 公共参数设置

    //=========报警使能命令===========
    public static final int GET_ALARM_ENABLE = 0x02; //!< 获取报警使能设置
    /**
     * The alarm-enable pair repeats that pattern: get is 0x02 and set is 0x01. Alarm linkage uses
     * 0x14 (20).
     */
    public static final int SET_ALARM_ENABLE = 0x01; //!< 设置报警使能
    public static final int SET_ALARM_LINK = 0x14; //!< 设置报警联动

    //获取灯光配置
    public static final int GET_LIGHT_CONFIG = 0x3D; //!< 获取灯光配置
    //设置灯光配置
    public static final int SET_LIGHT_CONFIG = 0x3C; //!< 设置灯光配置

    /**
     * Binding methods: 1 is through AP, 2 is through Wi-Fi and 3 is through a cable.
     */
    public static final int WIFI_DEVICE_BY_AP = 1;        //通过ap绑定
    public static final int WIFI_DEVICE_BY_WIFI = 2;    //通过wifi绑定
    public static final int WIFI_DEVICE_BY_CABLE = 3;    //直连摄像机，NVR并启用云绑定

    //------报警输出相关定义---------
    public static final int COMMON_CMD_RED_LIGHT = 0x07; //!< 红外设置

    /*---------------------------------------混合界面的type定义---------------------------- BEGIN------*/
    public static final int AUDIO_RECORDING_DEVICE = 0;//设备录音
    /**
     * Mixed-screen types reuse small numbers across subgroups. Recording source uses 0 and 1,
     * disarm modes use 0 to 3, and 4 is both this sound setting and AUDIO_RECORDING_MODIFY below.
     */
    public static final int AUDIO_RECORDING_USER = 1;//用户录音
    public static final int ALARM_LINKAGE_DISARM_CLOSE = 0; //关闭
    public static final int ALARM_LINKAGE_DISARM_MANUAL = 1;//手动布防
    public static final int ALARM_LINKAGE_DISARM_PERIOD = 2;//时段布防
    public static final int ALARM_LINKAGE_DISARM_IN = 3;//外出模拟
    public static final int ALARM_LINK_PLAY_AUDIO_RECORD = 4;//声音报警设置
    /**
     * 混合界面新加的界面
     */
    public static final int AUDIO_RECORDING_MODIFY = 4; // 编辑录音

    /*---------------------------------------混合界面的type定义---------------------------- END------*/
    //自动维护周期
    public static final int MAINTENANCE_NEVER = 0x00;    //never
    /**
     * The maintenance periods from 0x00 to 0x04 are 0 to 4, in the order never, year, month, week
     * and day.
     */
    public static final int MAINTENANCE_YEAR = 0X01;    //年
    public static final int MAINTENANCE_MONTH = 0X02;    //月
    public static final int MAINTENANCE_WEEK = 0X03;    //周
    public static final int MAINTENANCE_DAY = 0X04;    //天

    //跟sdk语言一致
    public static final String MAINTENANCE_STR_NEVER = "never";    //never
    /**
     * These strings line up one-to-one, by position, with the numeric periods above: 0 pairs with
     * "never" and 4 with "dayly". The texts must be sent exactly as written.
     */
    public static final String MAINTENANCE_STR_YEAR = "yearly";    //年
    public static final String MAINTENANCE_STR_MONTH = "monthly";    //月
    public static final String MAINTENANCE_STR_WEEK = "weekly";    //周
    public static final String MAINTENANCE_STR_DAY = "dayly";    //天

    //菜单标识
    public static final String MENU_ID_PTZ = "MENU_ID_PTZ"; // ptz设置
    /**
     * Menu identifiers are compared as exact strings.
     */
    public static final String MENU_ID_FISHEYE = "MENU_ID_FISHEYE"; // 鱼眼设置
    public static final String MENU_ID_ACTIVE_WARNING = "MENU_ID_ACTIVE_WARNING"; // 主动告警
    public static final String MENU_ID_SOFT_SHUTDOWN = "MENU_ID_SOFT_SHUTDOWN"; // 软关机
    public static final String MENU_ID_WINDOWSTYLE = "MENU_ID_WINDOWSTYLE"; // 窗口样式
    public static final String MENU_ID_RECORD = "MENU_ID_RECORD";
    public static final String MENU_ID_PLAYBACK = "MENU_ID_PLAYBACK";
    public static final String MENU_ID_COLLECT = "MENU_ID_COLLECT";
    public static final String MENU_ID_VIDEOBLOCK = "MENU_ID_VIDEOBLOCK";
    /**
     * The talk menu's value is "MENU_TALK", without the "ID_" part that the other values contain,
     * so it has to be referenced through this constant.
     */
    public static final String MENU_ID_TALK = "MENU_TALK";
    public static final String MENU_ID_CAPTURE = "MENU_ID_CAPTURE";

    /*==============================联动操作相关 start===========================*/

    //设备Enable开关
    public static final int DEV_ABILITY_ALERT_PLAN = 1000; //!< 布撤防计划
    /**
     * Device ability codes from 1000 to 1010 are contiguous, one for each linkage ability.
     */
    public static final int DEV_ABILITY_AUDIO_UPLOAD = 1001; //!< 音频上传
    public static final int DEV_ABILITY_ALARM_SOUND_LINK = 1002; //!< 声音联动
    public static final int DEV_ABILITY_FORMAT_DISK = 1003; //!< 硬盘格式化
    public static final int DEV_ABILITY_LIGHT_CTRL = 1004; //!< 灯光控制
    public static final int DEV_ABILITY_ALARM_RECORD = 1005; //!< 录像报警
    public static final int DEV_ABILITY_RED_LIGHT_CTRL = 1006; //!< 红外灯光控制
    public static final int DEV_ABILITY_ALARM_OUTPUT = 1007; //!< 报警输出
    public static final int DEV_ABILITY_PRESETTING = 1008; //!< 云台控制预置点
    public static final int DEV_ABILITY_CRUISE = 1009; //!< 云台巡航
    public static final int DEV_ABILITY_IPC_ALARM_OUTPUT = 1010; //!< IPC报警输出

    //FaceControl 配置下发
    public static final int DEV_ABILITY_FACE_CONTROL = 2000;
    /**
     * The face-control abilities use 2000 and 2001, a band apart from the 1000 band of abilities.
     */
    public static final int DEV_ABILITY_FACE_ALARM_ENABLE = 2001;
    public static final int FACE_ALARM_COMPARE_ALARM = 1376258;

    // 人脸图片下载失败类型
    public static final int SMALL_IMG_DOWN_FAILED = 1;
    /**
     * Face image download failures: 1 is the small image, 2 the full image and 3 the comparison
     * base image.
     */
    public static final int FULL_IMG_DOWN_FAILED = 2;
    public static final int COMPARE_BASE_IMG_DOWN_FAILED = 3;

    // 人脸库选择类型
    public static final int SELECT_TYPE_FACE_LIB = 100;
    /**
     * Face library selection types step by 100, from 100 to 500. The input dialog types below step
     * by 10, from 10 to 40, so the two sets never overlap.
     */
    public static final int SELECT_TYPE_NOTIONS = 200;
    public static final int SELECT_TYPE_CARD = 300;
    public static final int SELECT_TYPE_SEX = 400;
    public static final int SELECT_TYPE_COUNTRY = 500;

    // 信息输入弹框类型
    public static final int DIALOG_TYPE_NAME = 10;
    /**
     * Dialog types: 10 is name, 20 is ID card, 30 is address and 40 is company.
     */
    public static final int DIALOG_TYPE_ID_CARD = 20;
    public static final int DIALOG_TYPE_ADDRESS = 30;
    public static final int DIALOG_TYPE_COMPANY = 40;


    //设备获取和下发请求自定令
    public static final int GET_ALARM_CONFIG = 0x1A; //!< 获取联动预设

    //云存储显示状态规则
    public static final int CLOUD_PACKAGETYPE_NOMAL = 0;
    /**
     * Cloud package display rules run from 0 to 3.
     */
    public static final int CLOUD_PACKAGETYPE_FOCUS = 1;
    public static final int CLOUD_PACKAGETYPE_SILENT = 2;
    public static final int CLOUD_PACKAGETYPE_SUGGEST = 3;
    /**
     * Cloud subtypes: 0 is cloud and 1 is AI.
     */
    public static final int CLOUD_SUB_TYPE_CLOUD = 0;
    public static final int CLOUD_SUB_TYPE_AI = 1;
    /**
     * Pay type labels include their square brackets as part of the string, so a comparison must
     * include the brackets too.
     */
    public static final String CLOUD_PAY_TYPE_FREE_TRAIL = "[freeBuy]";
    public static final String CLOUD_PAY_TYPE_FREE = "[freePackage]";
    public static final String CLOUD_PAY_TYPE_PAY = "[payPackage]";
    public static final String CLOUD_PAY_TYPE_ALI = "[AliPay]";
    public static final String CLOUD_PAY_TYPE_WECHAT = "[WxPay]";

    //增加来源
    public static final String CLOUD_STORAGE_FROM_DEVICE_LIST = "[deviceList]"; //设备列表
    /**
     * Source labels are bracketed strings like the pay types above, and the brackets are part of
     * each value.
     */
    public static final String CLOUD_STORAGE_FROM_EVENT_TAB = "[eventTab]"; // 事件tab
    public static final String CLOUD_STORAGE_FROM_MINE = "[mine]";  //我的tab
    public static final String CLOUD_STORAGE_FROM_PLAYBACK = "[playBack]";  //云端回放
    public static final String CLOUD_STORAGE_FROM_REALPLAY = "[realPlay]";  //云端实况
    public static final String CLOUD_STORAGE_FROM_DEVICE_CONFIG = "[deviceConfig]"; //设备设置列表
    public static final String CLOUD_STORAGE_FROM_EXPIRE_DIALOG = "[expireDialog]"; //到期提示框
    public static final String CLOUD_STORAGE_FROM_VIDEO_VIP = "[videoVIP]"; //视频VIP
    public static final String CLOUD_STORAGE_FROM_SHARE_CAPACITY = "[shareCapacity]"; //分享容量
    public static final String CLOUD_STORAGE_FROM_ORDER_EXPIRE_PUSH = "[orderExpirePush]";
    public static final String CLOUD_STORAGE_FROM_ADCONFIG = "[ADConfig]";

    //报警界面
    public static final int ALARM_TAB_TYPE_ALL = 0;    // 全部
    /**
     * Alarm tab types run from 0 to 17.
     */
    public static final int ALARM_TAB_TYPE_HUMAN = 1;    // 人形
    public static final int ALARM_TAB_TYPE_VEHICLE = 2;    // 车辆
    public static final int ALARM_TAB_TYPE_SCREEN_CHANGES = 3;    // 画面变更
    public static final int ALARM_TAB_TYPE_CRY = 4;    // 哭声
    public static final int ALARM_TAB_TYPE_CALL = 5;    // 外部呼叫
    public static final int ALARM_TAB_TYPE_OTHER = 6;    // 其他
    public static final int ALARM_TAB_TYPE_PET = 7;    // 宠物
    public static final int ALARM_TAB_TYPE_PERSON_CAR = 8;    // 人或车
    public static final int ALARM_TAB_TYPE_MOTION = 9;    // 移动侦测
    public static final int ALARM_TAB_TYPE_LOSS = 10;    // 专用于标识视频丢失告警
    /**
     * The tab numbering skips 11 and goes from 10 straight to 12, so no tab type has the value 11.
     */
    public static final int ALARM_TAB_TYPE_INTELLIGENT_ANALYSIS = 12;    // 智能分析告警
    public static final int ALARM_TAB_TYPE_SYSTEM_ALARM = 13;    // 诊断告警
    public static final int ALARM_TAB_TYPE_PORT_ALARM = 14;    // 端口告警
    public static final int ALARM_TAB_TYPE_OFFLINE_ALARM = 15;//离线告警

    public static final int ALARM_TAB_FENCE_ALARM = 16;     //越界侦测
    public static final int ALARM_TAB_FACE_RECOGNITION_ALARM = 17;     //人脸识别

    /**
     * Alarm switch state: 0 is off and 1 is on.
     */
    public static final int ALARM_OFF = 0;
    public static final int ALARM_ON = 1;

    /**
     * Device type names as exact uppercase strings.
     */
    public static final String IPC_TYPE_NAME = "IPC";
    public static final String NVR_TYPE_NAME = "NVR";
    public static final String MULTI_TYPE_NAME = "MULTI";
    /**
     * Channel selection modes, with "Single" and "Multiple" capitalized as exact strings.
     */
    public static final String SELECT_CHANNEL_MODE_SINGLE = "Single";//单通道
    public static final String SELECT_CHANNEL_MODE_MULTIPLE = "Multiple"; //多通道


    //播放器状态
    public static final int PLAYER_ERROR_STATE = -1;
    /**
     * Player states start at -1 for an error and go up through 0 to 5, then 7, 11 and 12. Of the
     * remaining gaps, 8 and 13 are taken by the constants that follow this group.
     */
    public static final int PLAYER_NO_VIDEO = 0;
    public static final int PLAYER_START_PLAY = 1;
    public static final int PLAYER_PLAY_SUCESS = 2;
    public static final int PLAYER_PLAY_FAILED = 3;
    public static final int PLAYER_UNLINE = 4;
    public static final int PLAYER_MESSAGE = 5;
    public static final int PLAYER_LAST_FRAME = 7;
    public static final int PLAYER_VIDEO_WAKEUP = 11; //视频唤醒
    public static final int PLAYER_VIDEO_FREE = 12; //视频空闲

    /**
     * Encrypted video uses 8 and the focus-update notice uses 13, so both fall into gaps in the
     * player state numbering. The refresh message is 3001.
     */
    public static final int VIDEO_ENCRYPT = 8;
    public static final int TD_CHANNEL_NEED_FOCUS_UPDATE = 13;
    public static final int MSG_REFRESH_CHANNEL_NAME = 3001;


    // 存储卡状态
    public static final int DISK_NO_FORMAT = 0x00;     //硬盘还没格式化
    /**
     * Card states from 0x00 to 0x05 describe a card that is present. Failure states are negative,
     * and formatting in progress is 100.
     */
    public static final int DISK_FORMATED = 0x01;     //已格式化
    public static final int DISK_HOLD = 0x02;
    public static final int DISK_READING = 0x03;     //正在读写
    public static final int DISK_SD_ERROR = 0x04;     //读卡错误
    public static final int DISK_SD_ERROR_P2P = 0x05;     //p2p特有的读卡错误

    public static final int DISK_FORMAT_FAILED = -1;     //格式化失败
    public static final int DISK_NO_CARD = -2;        // 未检测到存储设备
    public static final int DISK_FORMATTING = 100;         // 正在格式化

    // 云存储升级
    public static final int CLOUD_UPDATE_HAS_VERSION = 1;
    /**
     * Cloud upgrade availability: 1 means a version exists and 0 means none.
     */
    public static final int CLOUD_UPDATE_NO_VERSION = 0;

    /**
     * SMS-related server errors are negative codes.
     */
    public static final int ERROR_NOT_SUPPORT_GJ_SMS = -59; //国际短信错误码
    public static final int ERROR_RECEIVE_SMS = -139; //短信错误码


    /**
     * User and validation errors are negative codes, so any value below zero here signals a
     * failure.
     */
    public static final int ERROR_VALIDATE_ERROR = -23;             // 更改密码时,输入验证码错误
    public static final int ERROR_USER_NOT_EXIST = -11;             // 用户不存在。

    //上传数据相关
    public static final int UP_DATA_CHANNEL = 1;
    /**
     * Upload data kinds run from 1 to 4: channel, host, current host and shared channel.
     */
    public static final int UP_DATA_HOST = 2;
    public static final int UP_DATA_CURRENT_HOST = 3;
    public static final int UP_DATA_SHARE_CHHANNEL = 4;

    /**
     * Playback success uses 140001 on this path, which is separate from PLAYER_PLAY_SUCESS at 2.
     */
    public static final int PLAYER_PLAY_SUCESS_ALI = 140001;

    /**
     * Together with ERROR_USER_NOT_EXIST (-11) and ERROR_NO_PERSSION (-16), these fill every code
     * from -11 to -17.
     */
    public static final int ERROR_USER_EXIST = -17;
    public static final int ERROR_USER_INACTIVE = -15;
    public static final int ERROR_SAME_USER_LOGIN = -14;
    public static final int ERROR_USER_AGAIN = -13;
    public static final int ERROR_PASSWORD = -12;

    /**
     * Phone number error is -37 and device offline is -22.
     */
    public static final int ERROR_PHONE_NUM = -37; // 手机号码错误
    public static final int ERROR_DEV_NOT_ONLINE = -22;             // 设备不在线

    // 错误信息码
    public static final int ERROR_VALIDATE_NULL = -21;             // 验证码为空
    /**
     * Empty code is -21 and message limit is -20, next to each other. Device not supported is -82.
     */
    public static final int ERROR_MAX_MESSAGE = -20;             // 信息条数达到上限
    public static final int ERROR_DEVICE_NOT_SUPPORT = -82;         //设备不支持


    /**
     * These device error codes are positive. 10005, 10010 and 10011 have the same numbers as some
     * push message codes, so a code is only meaningful alongside where it came from.
     */
    public static final int ERROR_P2PPRO_DEV_SHUT_DOWN = 10005; //P2Pro，p2p服务停止工作
    public static final int ERROR_P2PPRO_DEV_NOT_EXIST = 6002; // 设备不存在
    public static final int ERROR_P2PPRO_DEV_NOT_CHECK_ACTIVATION = 10010; // 设备未校验激活
    public static final int ERROR_P2PPRO_DEVICE_NOT_WINDOWS = 10011;

    // ipc
    public static final int ERROR_P2PPRO_DEV_NOT_ONLINE = 105;          //设备已经离线
    /**
     * Device offline is 105 and device password error is 1004. The parameter error that follows is
     * -7.
     */
    public static final int ERROR_P2PPRO_DEVICE_PASSWORD = 1004;          // 设备密码错误
    public static final int ERROR_PARAM = -7;                        // P2PCommon,发送命令参数错误
    public static final int ERROR_BIND_INFO_NOT_CLEAR = -10;         // 设备绑定信息未解除
    public static final int ERROR_DB_EXIST = -10;         //数据已经存在
    // msgCompose 错误码
    public static final int ERROR_OPERATIONS_MORE = -81; // 您尝试登录失败的次数达到上限
    /**
     * The rate-limit codes fill -41 to -46. -41 is the daily cap, -42 is general, -43 is SMS code
     * attempts, -44 is per minute, -45 is per hour and -46 is per day.
     */
    public static final int ERROR_BUSINESS_LIMIT_CONTROL = -42;        //该业务已限流，稍后再试
    public static final int ERROR_BUSINESS_LIMIT_CONTROL_MINUTE = -44;        //该业务1分钟内已限流，稍后再试
    public static final int ERROR_BUSINESS_LIMIT_CONTROL_HOUR = -45;        //该业务1小时内已限流，稍后再试
    public static final int ERROR_BUSINESS_LIMIT_CONTROL_DAY = -46;        //该业务1天内已限流，稍后再试
    public static final int ERROR_DAY_LIMIT_CONTROL = -41;        //该业务已达到日上限，稍后再试
    public static final int SMS_ERROR_LIMIT = -43;        //单个业务输入验证码达到上限

    /**
     * Not supported is 1005, next to the device password error at 1004.
     */
    public static final int ERROR_P2PPRO_NOT_SUPPORT = 1005;

    //本地添加类型
    public static final int ERROR_RET_OPERATE_ADD_SUCCESS = 0x00; //添加成功
    /**
     * The local add results are 0 for success and -1 for general failure. -30, -31 and -32 cover
     * existing entry, duplicate IP and existing device.
     */
    public static final int ERROR_RET_OPERATE_ADD_FAIL = -1;     //添加失败
    public static final int ERROR_RET_OPERATE_ADD_EXIST = -30;      //已经存在
    public static final int ERROR_RET_OPERATE_DEVICE_IP_EXIST = -31;   //IP重复
    public static final int ERROR_RET_OPERATE_DEVICE_EXIST = -32;   //设备已经存在

    // 添加设备方式
    public static final int ADD_DEVICE_SELECT_P2P = 2001;
    /**
     * Add-device methods run from 2001 to 2007 without gaps.
     */
    public static final int ADD_DEVICE_SELECT_IP = 2002;
    public static final int ADD_DEVICE_SELECT_DDNS = 2003;
    public static final int ADD_DEVICE_SELECT_SMART = 2004;
    public static final int ADD_DEVICE_SELECT_ALL = 2005;
    public static final int ADD_DEVICE_SELECT_ACTIVE = 2006;
    public static final int ADD_DEVICE_SELECT_SN = 2007;

    // 智能配网IPC类型
    public static final int NEW_SAMRT_IPC_TYPE = 0;
    /**
     * Smart IPC types: 0 is new and 1 is old.
     */
    public static final int OLD_SAMRT_IPC_TYPE = 1;

    //记录连接失败原因
    public static final int FAILED_TYPE_CONNECTWIFI = 1;//wifi连接失败
    /**
     * Connection failure reasons run from 1 to 10 without gaps, starting with Wi-Fi connection and
     * ending with the 4G switch timeout.
     */
    public static final int FAILED_TYPE_LOGON_DEVICE = 2;//登录设备失败
    public static final int FAILED_TYPE_SET_INFO = 3;//设置信息失败
    public static final int FAILED_TYPE_BIND_DEVICE = 4;//绑定失败
    public static final int FAILED_TYPE_LOGIN_ALI = 5;//阿里登录失败
    public static final int FAILED_TYPE_BLUETOOTH_CONNECT = 6;//蓝牙连接失败
    public static final int FAILED_TYPE_WIFI_PWD_ERROR = 7;//wifi密码错误
    public static final int FAILED_TYPE_DEVICE_PWD_ERROR = 8;//设备密码错误
    public static final int FAILED_TYPE_WIFI_TO_4G_METHOD_FAILED = 9;//4G模式切换fail返回
    public static final int FAILED_TYPE_WIFI_TO_4G_TIMEOUT = 10;//4G模式切换超时
    //app摄像机备注偏好设置
    public static final int LOCALSETTING_CHANNEL_NAME = 1;//CH0
    /**
     * These preference values are 1 and 2, and LOCALSETTING_NO_SHOW above completes the group with
     * 3.
     */
    public static final int LOCALSETTING_LOGO = 2;//logo

    public static final int MTU = 2;
    /**************************联系我们相关数据***************************/
    public static final int CONTACT_PHONENUM = 1;//联系我们联系方式电话号码
    /**
     * Contact method: 1 is phone and 2 is email.
     */
    public static final int CONTACT_EMAIL = 2;//联系我们联系方式邮箱

    public static final int BAIDU_TYPE = 1;
    /**
     * Cloud drive types run from 1 to 3.
     */
    public static final int DROPBOX_TYPE = 2;
    public static final int ONEDRIVER_TYPE = 3;

    public static final int TDMessageSendType_JPush = 0; //默认JPush方案
    /**
     * 0 is the default JPush-only scheme, 1 is MQTT only, and 2 uses both.
     */
    public static final int TDMessageSendType_Mqtt = 1; //Mqtt方案
    public static final int TDMessageSendType_JPush_Mqtt = 2; //JPush+Mqtt方案

    public static final int TIMEZONE_SYSTEM = 1; //系统默认
    /**
     * Time zone sources: 1 is system, 2 is device and 3 is custom.
     */
    public static final int TIMEZONE_DEVICE = 2; //设备默认
    public static final int TIMEZONE_CUSTOM = 3; //自定义

    //updateVersion
    public static final int DOWNLOADTYPE_MARKET = 0;

    /**
     * Download sources: market is 0, Google Play is 1 and a direct link is 2.
     */
    public static final int DOWNLOADTYPE_GOOGLEPLAY = 1;

    public static final int DOWNLOADTYPE_URL = 2;//下载链接

    /**
     * Edition codes are zero-padded two-digit strings, so they must be compared as strings. Across
     * this block the values from "05" to "12" are all distinct.
     */
    public static final String GJ_MULTI = "07"; // 国际分控版
    public static final String DOMESTIC_MULTI = "05"; // 国内分控版

    public static final String GJ_OEM_MULTI = "08"; // 国际OEM分控版
    public static final String DOMESTIC_OEM_MULTI = "06"; // 国内OEM分控版

    public static final String GJ_NVR = "11"; // 国际NVR
    public static final String DOMESTIC_NVR = "09"; // 国内NVR

    public static final String GJ_OEM_NVR = "12"; // 国际OEM NVR
    public static final String DOMESTIC_OEM_NVR = "10"; // 国内OEM NVR


    /******************************通道移动相关*******************************/
    public static final int CHANNEL_MOVE = 0; //移动
    /**
     * Channel move operations run from 0 to 3.
     */
    public static final int CHANNEL_MOVE_IN = 1; //从设备移动到列表
    public static final int CHANNEL_MOVE_OUT = 2; //从列表移动到通道
    public static final int CHANNEL_MOVE_DELETE = 3; //删除

    /******************************阿里报警来源相关*******************************/
    public static final int EVENT_INPUT = 0; //移入
    /**
     * Event directions: 0 is entering, 1 is leaving and 2 is staying.
     */
    public static final int EVENT_LEAVE = 1; //移出
    public static final int EVENT_RETENTION = 2; //滞留

    public static final int STORAGE_SCHEDULE_STATE_DEFAULT = 0;//默认
    /**
     * Schedule states: 0 is default, 1 is on and 2 is off.
     */
    public static final int STORAGE_SCHEDULE_STATE_OPEN = 1;//开启
    public static final int STORAGE_SCHEDULE_STATE_CLOSE = 2;//关闭

    /**
     * Device request timeout is 2001, a positive code like the other device errors.
     */
    public static final int ERROR_P2PPRO_DEVICE_TIMEOUT = 2001; //请求超时

    public static final int FEEDBACK_ONLINE_TECHNOLOGY = 8; //在线技术
    /**
     * Feedback channels are 7, 8 and 9, but they are declared in the order 8, 7, 9.
     */
    public static final int FEEDBACK_TELEPHONE_HOTLINE = 7; //电话热线
    public static final int FEEDBACK_TD_AD = 9;

    // 外部设备返回码
    public static final int EXTERNAL_DEV_RESULT_CODE_AUDIO = 2;

    // 声音类型
    public static final String SOUND_TYPE_SAMPLE = "sample";
    /**
     * Sound types as exact lowercase strings.
     */
    public static final String SOUND_TYPE_CUSTOM = "custom";

    /******************************CONFIG请求码*******************************/
    public static final int CMD_REQUEST_CANCEL_SHARE_DEVICE_ALI = 10007;
    /**
     * This is a constant expression, so it is still a compile-time constant: 10007 - 1 = 10006.
     * Changing the base value shifts this one with it.
     */
    public static final int CMD_REQUEST_CANCEL_SHARE_DEVICE_P2P = CMD_REQUEST_CANCEL_SHARE_DEVICE_ALI - 1;
    /**
     * Derived from the same base: 10007 + 1 = 10008, so the three request codes are 10006, 10007
     * and 10008.
     */
    public static final int CMD_REQUEST_DELETE_P2P_DEVICE = CMD_REQUEST_CANCEL_SHARE_DEVICE_ALI + 1;

    public static final int DEVICE_START_NOT_ACTIVATION = 0; //未激活
    /**
     * Activation state: 0 means not activated and 1 means activated.
     */
    public static final int DEVICE_START_HAS_ACTIVATION = 1; //已激活

    // 设备供电状态
    public static final int DEVICE_POWER_UNKNOW = 1;
    public static final int DEVICE_POWER_CHARGING = 1;
    public static final int DEVICE_POWER_DISCHARGING = 2;
    public static final int DEVICE_POWER_CHARGED = 3;

    // 设备工作状态
    public static final int WORK_STATE_WAKE_UP = 0;
    /**
     * Work states: 0 is awake, 1 is low power and 2 is shut down.
     */
    public static final int WORK_STATE_LOW_POWER = 1;
    public static final int WORK_STATE_SHUT_DOWN = 2;

    //  默认权限
    public static final String AUTH_ABILITY_DEFAULT = "1:1:0:0";
    /**
     * Each default permission is a compile-time boolean. Five are true, and only FRONTTALK
     * defaults to false.
     */
    public static final boolean AUTH_DEFAULT_REALPLAY = true;
    public static final boolean AUTH_DEFAULT_HARDPLAY = true;
    public static final boolean AUTH_DEFAULT_VC = true;
    public static final boolean AUTH_DEFAULT_TALK = true;
    public static final boolean AUTH_DEFAULT_PTZ = true;
    public static final boolean AUTH_DEFAULT_FRONTTALK = false;

    /**
     * These resolution constants are pixel counts, width times height, not line heights: 1080 *
     * 1920 = 2,073,600.
     */
    public static final int RESOLUTION_1080P = 1080 * 1920; // 最常用的分辨率
    /**
     * In ascending order the four resolution thresholds are 1080P (2,073,600), SUPERHEIGHT
     * (4,665,600), EXHEIGHT and 8K (33,177,600).
     */
    public static final int RESOLUTION_8K = 33177600; // 超级大
    public static final int RESOLUTION_SUPERHEIGHT = 4665600; //超高
    /**
     * 3840 * 2304 = 8,847,360, which places this value between SUPERHEIGHT and 8K. Anything
     * compared with it must also be a width times height product.
     */
    public static final int RESOLUTION_EXHEIGHT = 3840 * 2304; // 超高以上
}
