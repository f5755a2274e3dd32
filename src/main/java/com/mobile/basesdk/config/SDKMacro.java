/*
 * Gathers the numeric and string codes shared by the SDK's device, player and alarm code:
 * parameter ids for get and set requests, client event and error codes, PTZ and ability ids, audio
 * formats, and buffer sizes and limits. Almost every member is static final with a constant
 * initializer, so javac copies its value into each class that uses it. A changed value therefore
 * takes effect only once those classes are recompiled. Several groups number related ideas in
 * separate ways, so a value only has meaning inside its own group. Two nested enums name channel
 * states and sub-states, and each constant returns its fixed integer through getType.
 */
package com.mobile.basesdk.config;

public class SDKMacro {

	public static final int RULE_ZOOM_FAACTOR = 10000;
	/**
	 * Percentages are carried as integers scaled by this factor, so 12.5% becomes 12.5 × 10000 =
	 * 125000, and a caller divides by 10000 to get the percent back.
	 */
	public static final int EXTREMELY_RATIO = 10000;//百分比*10000
	/**
	 * Twelve product-key strings follow, one for each mix of device kind (NVR, Multi, IPC), with
	 * or without GJ and with or without OEM: 3 × 2 × 2 = 12. Being Strings, they must be compared
	 * with equals rather than ==.
	 */
	public static final String NVR_PK = "YOUR_NVR_PRODUCT_KEY";			//普通nvr
	public static final String Multi_PK = "YOUR_MULTI_PRODUCT_KEY";		//普通多镜头
	public static final String IPC_PK = "YOUR_IPC_PRODUCT_KEY";			//普通单镜头
	public static final String NVR_OEM_PK = "YOUR_NVR_OEM_PRODUCT_KEY";
	public static final String Multi_OEM_PK = "YOUR_MULTI_OEM_PRODUCT_KEY";
	public static final String IPC_OEM_PK = "YOUR_IPC_OEM_PRODUCT_KEY";
	public static final String NVR_GJ_PK = "YOUR_NVR_GJ_PRODUCT_KEY";
	public static final String Multi_GJ_PK = "YOUR_MULTI_GJ_PRODUCT_KEY";
	public static final String IPC_GJ_PK = "YOUR_IPC_GJ_PRODUCT_KEY";
	public static final String NVR_GJ_OEM_PK = "YOUR_NVR_GJ_OEM_PRODUCT_KEY";
	public static final String Multi_GJ_OEM_PK = "YOUR_MULTI_GJ_OEM_PRODUCT_KEY";
	public static final String IPC_GJ_OEM_PK = "YOUR_IPC_GJ_OEM_PRODUCT_KEY";
	/**成功**/
	public static final int LOCAL_SETTING_SUCCESS = 0;


	/**
	 * Recorded-audio format codes run from 0x01 to 0x05. They are numbered apart from the
	 * TALK_AUDIO_TYPE codes below, where G711A is 1 rather than 3, so a value from one set must
	 * not be passed where the other is expected.
	 */
	public static final int AUDIO_RECORD_TYPE_AAC = 0x01;
	public static final int AUDIO_RECORD_TYPE_AMR = 0x02;
	public static final int AUDIO_RECORD_TYPE_G711A = 0x03;
	public static final int AUDIO_RECORD_TYPE_G711U = 0x04;
	public static final int AUDIO_RECORD_TYPE_ADPCM = 0x05;

	/**
	 * Talk codec codes are not contiguous: 1 to 3, then 22 for AAC. Code that sizes a table or
	 * loops over these values cannot assume a dense range.
	 */
	public static final int TALK_AUDIO_TYPE_G711A = 1;
	public static final int TALK_AUDIO_TYPE_G711U = 2;
	public static final int TALK_AUDIO_TYPE_ADPCM = 3;
	public static final int TALK_AUDIO_TYPE_AAC = 22;

	/************** Key Type ************************/
	/*
	 * SDK Extend API
	 */
	public static final int SET_NETWORK_BLACKWHITE = 38;
	/**
	 * The set and get codes for the network black/white list are adjacent at 38 and 39. They share
	 * the number space of the parameter codes further down, where 37 is SET_DEV_REBOOT_OR_SHUTDOWN
	 * and 40 is GET_ALL_ALARM_ENABLE, so a new code must avoid all of these.
	 */
	public static final int GET_NETWORK_BLACKWHITE_LIST = 39;


	/************** Packet Send Type ************************/
	public static final int CONNECT_TYPE_MS = 2;				//TPACKET_CMD_SESSION_CONNECT_MS

	public static final int AUDIO_CHANNEL = 0x02;				//2通道立体声
	public static final int AUDIO_RECORDING_MODIFY = 0x04;		//录音音量修改

	/**
	 * The talk target is 1 for an NVR and 2 for an IPC. TALK_MODEL further down starts at 1, the
	 * same value as TALK_TYPE_NVR.
	 */
	public static final int TALK_TYPE_NVR = 1;					// 和NVR通话
	public static final int TALK_TYPE_IPC = 2;					// 和IPC通话
	public static final int AUDIO_TYPE_FIXED	= 0;			//固定音频: G711A
	public static final int AUDIO_TYPE_CUSTOM	= 1;			//自定义音频

	/**
	 * The high buffer count is ten times the default: 50 against 5.
	 */
	public static final int BUFFER_COUNT_DEFAULT = 5;			//Buffer Count
	public static final int BUFFER_COUNT_HIGH = 50;				//Buffer Count

	/**
	 * The low jitter-buffer setting is half the default, 500 ms against 1000 ms. Both are in
	 * milliseconds, so a caller working in seconds must divide by 1000.
	 */
	public static final int JITTER_BUFFER_DEFAULT = 1000;		//JitterBuffer(ms): 默认值 1000
	public static final int JITTER_BUFFER_LOW = 500;			//JitterBuffer(ms): 最低值 500


	public static final int FLIP_VERTICAL = 3;

	/**
	 * The Ali-specific face alarm (7) and the general face alarm (15) are distinct codes and are
	 * not interchangeable.
	 */
	public static final int ALI_FACE_ALARM_TYPE = 7;//阿里私有告警类型
	public static final int FACE_ALARM_TYPE = 15;//人脸告警类型
	//报警语音播报强度等级：0-最高，1-次高，2-次低，3-最低
	public static final int HIGH_ALARM_LEVEl = 0;
	public static final int PRE_HIGH_ALARM_LEVEl = 1;
	public static final int PRE_LOW_ALARM_LEVEl = 2;
	public static final int LOW_ALARM_LEVEl = 3;
	/**
	 * This is one past the lowest level. Valid levels are 0 to 3, with 0 the strongest, so 4 works
	 * as an exclusive upper bound or as the count of levels, never as a level itself.
	 */
	public static final int MAX_ALARM_LEVEl = 4;
	/**
	 * Also 4: the level count for devices that are not Ali devices, as its comment says.
	 */
	public static final int MAX_LEVEL_TYPE = 4;//非阿里设备
	/**
	 * Nine supported sample rates in hertz, sorted ascending from 8000 to 48000. Valid indexes are
	 * 0 to 8, and because the rates are sorted, a binary search over them works.
	 */
	public static final int[] ALI_AUDIO_SAMPLE_ARR = {8000,11025,12000,16000,22050,24000,32000,44100,48000};

	/**
	 * Stream selector: 0 picks the main stream and 1 the sub stream.
	 */
	public static final int MAIN_STREAM = 0;
	public static final int SUB_STREAM = 1;

	public static final int CHANNEL_ALERT_TYPE = 1;//通道报警类型

	public static final int MANAGE_ADD_RECORDING = 0;	//手动添加录像

	/**
	 * This field is not final, so it is shared mutable state: any code may reassign the talk mode
	 * at runtime and every reader sees the new value. It also cannot be a switch case label, which
	 * needs a constant expression.
	 */
	public static int TALK_MODEL = 1;					// 对讲模式
	//画人脸框宽
	public static final int DRAW_FACE_RECT_WIDTH = 176;
	//画人脸框高
	public static final int DRAW_FACE_RECT_HEIGH = 144;
	//画红外线比例
	public static final int DRAW_IRRI_SIZE_RATE = 35;
	public static final int ATTR_UD_NUM = 16;

	/**
	 * These strings are the text forms of REASON_DISCONNECT_BUSY_HERE (486) and
	 * REASON_DISCONNECT_NOT_ACCEPTABLE (406) below. Nothing ties them together, so if either
	 * integer changes, the matching string must be changed by hand.
	 */
	public static final String MAX_CONNECT_NVR = "486";
	public static final String MAX_CONNECT_IPC = "406";

	/**
	 * Decoder choice: 0 selects hardware decoding and 1 software. The
	 * CLIENT_EVENT_HW_*_DECODER_ERROR events below report a switch from the first to the second.
	 */
	public static final int HARD_DECODER = 0;									// 硬解
	public static final int SOFT_DECODER = 1;									// 软解
	/**
	 * Cloud playback modes run from 0 to 2: alarm clips, whole-day video and Aov alarm clips.
	 */
	public static final int CLOUD_PLAY_MODE_ALARM = 0;							// 告警云视频回看
	public static final int CLOUD_PLAY_MODE_ALL_DAY = 1;						// 全天云视频回看
	public static final int CLOUD_PLAY_MODE_AOV_ALARM = 2;						// Aov告警回看
	public static final int MAX_GET_CHANNEL_INFO_CHANNEL_NUM = 32;

	public static final int MAX_FACE_PICTURE_COUNT = 32;

	public static final int MAX_RELE_LINE_NUM = 64;								// 最大告警/复位联动数目
	public static final int MAX_ILLEGAL_AREA_NUM = 12;
	public static final int MAX_ILLEGAL_PARKING_POINTNUM = 16;
	/**
	 * Two numberings describe the same pair of device kinds. The client type uses 1 for a normal
	 * NVR and 2 for a gateway, while the record-file location below uses 0 and 1, so a value must
	 * not be copied from one field into the other unchanged.
	 */
	public static final int DEV_CLIENT_TYPE_NORMAL = 1;							// 普通NVR
	public static final int DEV_CLIENT_TYPE_GATEWAY = 2;						// 网关设备

	public static final int REC_FILE_LOCATION_NORMAL = 0;						// 普通NVR
	public static final int REC_FILE_LOCATION_GATEWAY = 1;						// 云视频网关

	/**
	 * Alarm channel action: 0 removes the channel and 1 disarms it.
	 */
	public static final int ALERT_CHANNEL_REMOVAL = 0;							// 告警通道拆除
	public static final int ALERT_CHANNEL_PROTECT = 1;							// 告警通道撤防

	public static final int ALERT_PLAN = 1;										// 告警布防模板

	/**
	 * This code is negative, unlike the positive CLIENT_EVENT codes further down, so it cannot
	 * clash with them.
	 */
	public static final int CLIENT_EVENT_FILE_DOWNLOND_ING = -10000;			// 正在视频下载

	/**
	 * 1 means newer firmware exists and 0 means none, so the value can be tested like a boolean
	 * flag.
	 */
	public static final int DEV_HAVE_NEW_VERSION = 1;							// 有新版本
	public static final int DEV_HAVE_NO_NEW_VERSION = 0;						// 没有新版本

	public static final int REASON_DISCONNECT_BUSY_HERE = 486;					// 并发已达最大
	public static final int REASON_DISCONNECT_NOT_ACCEPTABLE = 406;				// 会话未建立
	/**************************** ERROR_CODE *****************************/

	public static final int ERROR_NOT_SHARE_SELF = -25;							//不能把设备分享给自己
	/**
	 * Error codes are negative: -25 for sharing a device with oneself and -11 for sharing with an
	 * unknown user. ADD_DATA_IS_EXISTED further down is -30.
	 */
	public static final int ERROR_USER_NOT_EXIST = -11;							//不能把设备分享给不存在用户

	/**
	 * The RET codes -204 to -206 are consecutive. The two light-logon codes tell a network failure
	 * (-205) apart from a call timeout (-206).
	 */
	public static final int RET_NOSUPPORT_PARATYPE = -204;								// 不支持对应的参数
	public static final int RET_LIGHTLOGON_NETERROR = -205;							// 轻量登录 网络错误

	public static final int RET_LIGHTLOGON_GET_TIME_OUT = -206;						//轻量登录 接口超时

	/**************************** PARAM TYPE *****************************/
	public static final int PLAYER_PLAY = 1;
	/**
	 * Player control codes are sparse: 1, 2, 7, 8 and 23 to 28, with no constant for 27. They act
	 * only as command ids, not as a range to iterate.
	 */
	public static final int PLAYER_PAUSE = 2;
	public static final int PLAYER_OPEN_AUDIO = 7;
	public static final int PLAYER_CLOSE_AUDIO = 8;
	public static final int PLAYER_FAST = 23;
	public static final int PLAYER_BACKWARD = 24;
	public static final int PLAYER_STEP = 25;
	public static final int PLAYER_STOP_DOWNLOAD = 26;
	public static final int PLAYER_GET_PLAY_TIME_UTC = 28;

	public static final int COMMON_CMD_RED_LIGHT = 7;

	public static final int LIGHT_ENABLE = 1;

	/**
	 * 告警联动类型
	 */
	public static final int CMD_ALERT_TYPE_WHITE_LIGHT = 1;
	/**
	 * Alarm-linkage command types run from 1 to 6 with no gaps.
	 */
	public static final int CMD_ALERT_TYPE_LASTER = 2;
	public static final int CMD_ALERT_TYPE_PAUSE_STATE = 3;
	public static final int CMD_ALERT_TYPE_ALERT_ENABLE = 4;
	public static final int CMD_ALERT_TYPE_ADV_MOTION_ALARM = 5;
	public static final int CMD_ALERT_TYPE_FACE_ALARM = 6;

	/**
	 * 告警类型
	 */
	public static final int TYPE_ALARM_PUSH_ENABLE = 0;
	/**
	 * Alarm types 0 to 5 are contiguous, and 0 toggles push rather than naming an alarm. Values 16
	 * to 19 cover the dynamic detections, and the inspection type jumps to 10022.
	 */
	public static final int TYPE_MOTION_ALARM = 1;
	public static final int TYPE_LOST_ALARM = 2;
	public static final int TYPE_COVER_ALARM = 3;
	public static final int TYPE_INTEL_ALARM = 4;
	public static final int TYPE_ALARMPORT_ALARM = 5;
	public static final int TYPE_DYNAMIC_CRY_ALARM = 16;
	public static final int TYPE_DYNAMIC_PET_ALARM = 17;
	public static final int TYPE_DYNAMIC_FENCE_ALARM = 18;
	public static final int TYPE_FACE_RECOGNITION_ALARM = 19;
	public static final int TYPE_DYNAMIC_INSPECTION_ALARM = 10022;

	/**************************** SET PARAM TYPE *****************************/
	public static final int SET_ALARM_ENABLE = 1;
	/**
	 * Parameter codes for get and set requests are written partly in decimal and partly in hex,
	 * but they share one number space. For example, 0x63 is 99 and 0x64 (GET_ALI_SN) is 100, so a
	 * new code must be checked against both forms.
	 */
	public static final int GET_ALARM_ENABLE = 2;
	public static final int SET_VIDEO_FLIP = 4;									//设置音视频反转
	public static final int SET_DEV_TIME = 6;
	public static final int GET_CHANNEL_CAPTION = 9;							// 获取通道名称
	public static final int GET_DEV_TIME = 7;
	public static final int GET_CHANNEL_NUM = 15;
	public static final int GET_DEVICE_VERSION = 12;							// 获取设备固件版本
	public static final int SET_DEVICE_UPDATE = 13;								//设置设备升级
	public static final int GET_DEVICE_UPDATE_STATUS = 14;						// 获取更新状态
	public static final int GET_ALARAM_RULE = 31;
	public static final int SET_ALARAM_RULE = 32;
	public static final int SET_DEV_REBOOT_OR_SHUTDOWN = 37;					//重启设备
	public static final int SET_DEVICE_DHCP = 98;
	/**
	 * 0x63 equals 99, right after SET_DEVICE_DHCP at 98.
	 */
	public static final int SET_CHANGE_SVRIP = 0x63;							//更改服务器
	public static final int SET_TIME_SYNCHRONIZATION = 41;						//设置时间同步
	public static final int GET_TIME_SYNCHRONIZATION = 42;
	public static final int SET_STORAGE_SCHEDULE = 34;
	public static final int GET_STORAGE_SCHEDULE = 33;
	public static final int GET_USER_LIST = 36;
	public static final int SET_USER_MANGE = 35;
	public static final int GET_AUTH_INFO = 50;									// 获取认证信息
	public static final int SET_MANUAL_RECORD = 78;								// 手动录像
	public static final int GET_MANUAL_RECORD = 79;								// 获取手动录像
	/**
	 * 0x4D is 77, just below SET_MANUAL_RECORD at 78.
	 */
	public static final int SET_RECORD_RULE = 0x4D;								//设置录像规则
	public static final int SET_MANUAL_RECORD_ENABLE = 43;						// 设置手动录像设置
	public static final int GET_MANUAL_RECORD_ENABLE = 44;
	/**
	 * 0x58 is 88, and GET_ABILITY_ASSEMBLE further down is 0x59, or 89.
	 */
	public static final int SET_USER_RESERVEPHONE = 0x58;						//设置用户预留手机号
	public static final int SET_ALARM_RECORD_ENABLE = 45;						// 设置告警录像设置
	public static final int GET_ALARM_RECORD_ENABLE = 46;
	/**
	 * 0x44 to 0x48 are 68 to 72. SET_3D_LOCATION further down takes 0x47, or 71, the one value
	 * between GET_COMMON_SWITCH and GET_VIDEO_ALERT_TYPE_LIST.
	 */
	public static final int GET_DEVICE_ABILITY = 0x44;
	public static final int SET_COMMON_SWITCH = 0x45;
	public static final int GET_COMMON_SWITCH = 0x46;
	public static final int GET_VIDEO_ALERT_TYPE_LIST = 0x48;					//获取视频告警类型列表
	public static final int GET_VIDEO_ALERT_LINE_TYPE = 73;						// 获取视频告警线条信息
	public static final int SET_VIDEO_ALERT_LINE_TYPE = 74;						// 设置视频告警线条信息
	public static final int GET_VIDEO_RECORD_FILE = 75;							// 获取视频录像文件列表信息
	/**
	 * Set and get codes do not follow one pattern. Here set is 17 and get 18, but GET_ALARAM_RULE
	 * (31) comes before SET_ALARAM_RULE (32), SET_LIGHT_CONFIG (60) before GET_LIGHT_CONFIG (61),
	 * and GET_VIDEO_PARA (48) is far from SET_VIDEO_PARA (29). The partner code can never be found
	 * by adding or subtracting one.
	 */
	public static final int GET_COMMON_PARA = 18;
	public static final int SET_COMMON_PARA = 17;
	/**
	 * 0x69 and 0x6A are 105 and 106. They are codes separate from SET_VIDEO_FLIP (4).
	 */
	public static final int SET_VIDEO_FLIP_UP = 0x69;		//反转上
	public static final int SET_VIDEO_FLIP_DOWN = 0x6A;		//反转下
	public static final int SET_CHANNEL_CAPTION = 8;
	public static final int GET_ALL_ALARM_ENABLE = 40;
	public static final int GET_ALARM_CONFIG = 26;
	public static final int SET_VIDEO_PARA = 29;
	public static final int GET_VIDEO_PARA = 48;
	public static final int GET_CHANNEL_STATUS = 30;
	public static final int SET_ALARM_LINK = 20;								//分域布控链接
	public static final int GET_LIGHT_CONFIG = 61;
	public static final int SET_LIGHT_CONFIG = 60;
	public static final int SET_FORMAT_DISK_CONFIG = 57;
	public static final int GET_DISK_INFO = 58;
	public static final int GET_LOGIN_FAILED_REASON = 59;
	public static final int GET_ALERT_CHANNEL_LIST = 51;
	public static final int GET_CHANNEL_ALERT_CONFIG = 52;
	public static final int SET_CHANNEL_ALERT_CONFIG = 53;
	public static final int SET_CHANNEL_PROTECT_ENABLE = 62;
	public static final int GET_ALERT_PLAN_CHANNELS_STATUS = 63;
	public static final int GET_ADEC_CONFIG = 64;
	public static final int GET_ALARM_OUT_PORT = 65;
	public static final int SET_ALARM_OUT_PORT = 66;
	public static final int SET_PRESET_CONFIG = 67;
	/**
	 * Queries 90 and 91 ask whether the device is activated and whether it is a domestic device.
	 * GET_DEVICE_WIFI_RESET_ABILITY at 102 comes after GET_ALI_SN (0x64 = 100).
	 */
	public static final int GET_DEVICE_ACTIVATION = 90;//判断是否是激活设备
	public static final int GET_DEVICE_IS_CN = 91;//判断是否是国内设备
	public static final int GET_ALI_SN = 0x64;//阿里的SN
	public static final int GET_DEVICE_WIFI_RESET_ABILITY = 102;

	/**
	 * VCA type values for standing water (15) and sediment (35) are numbered apart from the alarm
	 * types above.
	 */
	public static final int VCA_TYPE_ALERT_WATER = 15;//积水告警
	public static final int VCA_TYPE_SEDIMENT = 35;//雨废积沉量

	/**
	 * Like TALK_MODEL, these three playback codes are not final: they can be reassigned at runtime
	 * and cannot label switch cases. They sit in the 1000s, away from the PLAYER_* codes.
	 */
	public static int HARD_PLAYER_BY_TIME_PLAY_TIME_EX = 1005;					// 按时间播放EX
	public static int HARD_PLAYER_GET_PLAT_TIME = 1007;							// 获取当前播放时间
	public static int HARD_PLAYER_GET_PLAY_TIME_EX = 1008;						// 当前播放时间EX
	/**
	 * Local PTZ codes run from 1 to 40, with no constant for 16, 23, 24, 26, 27 or 31 to 37.
	 * Directions 1 to 8 end with stop code 9, and zoom, focus and back focus each end with their
	 * own stop code.
	 */
	public static final int GUI_PTZ_LOCAL_CODE_UP = 1;							// 升
	public static final int GUI_PTZ_LOCAL_CODE_DOWN = 2;						// 降
	public static final int GUI_PTZ_LOCAL_CODE_LEFT = 3;						// 左
	public static final int GUI_PTZ_LOCAL_CODE_RIGHT = 4;						// 右
	public static final int GUI_PTZ_LOCAL_CODE_RIGHTUP = 5;						// 右上
	public static final int GUI_PTZ_LOCAL_CODE_LEFTUP = 6;						// 左上
	public static final int GUI_PTZ_LOCAL_CODE_RIGHTDOWN = 7;					// 右下
	public static final int GUI_PTZ_LOCAL_CODE_LEFTDOWN = 8;					// 左下
	public static final int GUI_PTZ_LOCAL_CODE_STOP = 9;						// 停止方向转动
	public static final int GUI_PTZ_LOCAL_CODE_ZOOM_ASC = 10;					// 变倍+
	public static final int GUI_PTZ_LOCAL_CODE_ZOOM_DEC = 11;					// 变倍-
	public static final int GUI_PTZ_LOCAL_CODE_ZOOM_STOP = 12;					// 变倍停止
	public static final int GUI_PTZ_LOCAL_CODE_FOCUS_ASC = 13;					// 调焦+
	public static final int GUI_PTZ_LOCAL_CODE_FOCUS_DEC = 14;					// 调焦-
	public static final int GUI_PTZ_LOCAL_CODE_FOCUS_STOP = 15;					// 调焦停止
	public static final int GUI_PTZ_LOCAL_CODE_IRIS_ASC = 17;					// 亮度+
	public static final int GUI_PTZ_LOCAL_CODE_IRIS_DEC = 18;					// 亮度-
	public static final int GUI_PTZ_LOCAL_CODE_WIPE_START = 19;					// 雨刷开
	public static final int GUI_PTZ_LOCAL_CODE_WIPE_STOP = 20;					// 雨刷关
	public static final int GUI_PTZ_LOCAL_CODE_LIGHT_ON = 21;					// 灯光开
	public static final int GUI_PTZ_LOCAL_CODE_LIGHT_OFF = 22;					// 灯光关
	public static final int GUI_PTZ_LOCAL_CODE_GO_PRESET = 25;					// 转到预置
	public static final int GUI_PTZ_LOCAL_CODE_SET_PRESET = 28;					// 设置预置
	public static final int GUI_PTZ_LOCAL_CODE_ASS_ON = 29;						// 辅助开
	public static final int GUI_PTZ_LOCAL_CODE_ASS_OFF = 30;					// 辅助关

	public static final int GUI_PTZ_LOCAL_CODE_BACKFOCUS_ASC = 38;				// 后焦+
	public static final int GUI_PTZ_LOCAL_CODE_BACKFOCUS_DEC = 39;				// 后焦-
	public static final int GUI_PTZ_LOCAL_CODE_BACKFOCUS_STOP = 40;				// 后焦停止

	public static final int USERDATA_FLAG_VIRTUAL_RULE_DATA = 0x0000fee8;		// 虚拟尺相关数据

	/**
	 * The 3D move command (109) falls inside the PTZ_CMD range below, between MOVE_DOWNRIGHT (108)
	 * and FOCUS_OUT (111).
	 */
	public static final int PTZ_CMD_MOVE_3D = 109;

	public static final int EVENT_GET_UPLOAD_ID = 80;//获取实体卡sn
	public static final int EVENT_GET_SUB_DEVICE_FINISH = 81;//获取所有子设备列表成功

	public static final int UPDATE_LOADING_STAGE_STATE_BUFFERING = 84;

	/**
	 * The 64-line total equals eight groups of T_LINE_DEL_SIZE: 8 × 8 = 64.
	 */
	public static final int T_LINE_SIZE = 64;										// 虚拟直线最多个数
	public static final int T_LINE_DEL_SIZE = 8;									//每种类型的虚拟直线个数

	/**
	 * SIP and login events count up from 0 to 5. The real-play start and stop events below resume
	 * at 0x0D and 0x0E, that is 13 and 14.
	 */
	public static final int EVENT_SIP_REG_SUCCESS			= 0x00000000;			//sip注册成功
	public static final int EVENT_SIP_REG_TIMEOUT			= 0x00000001;			//sip注册超时
	public static final int EVENT_SIP_REG_FAILED			= 0x00000002;			//sip注册失败
	public static final int EVENT_LOGIN_SUCCESS			= 0x00000003;			//登陆成功
	public static final int EVENT_LOGIN_FAILED				= 0x00000004;			//登陆失败
	public static final int EVENT_LOGIN_DISCONNECT			= 0x00000005;			//登陆断开

	public static final int EVENT_REALPLAY_START			= 0x0000000D;			//开始实况
	public static final int EVENT_REALPLAY_STOP				= 0x0000000E;			//停止实况

	public static final int EVENT_SQLITE_CORRUPT			= -11;					// 数据库错误

	public static final int SEARCH_MODE_BRODCAST			= 0x00000001;			//广播方式

	public static final int ATTR_TYPE_ALARM_COUNT = 8;								// 报警计数

	/**
	 * 告警属性的类型
	 */
	public static final int ATTR_TYPE_HIDE_TARGET					= 9;		// 隐藏目标类型
	/**
	 * Attribute type ids use 0 to 10, with the alarm count at 8 and the hidden-target type at 9,
	 * plus the water-gauge pair at 17 and 18. All of them are below ATTR_PARAM_TYPE_NUM (256).
	 */
	public static final int ATTR_TYPE_FACE_AGE					= 0;			// 年龄
	public static final int ATTR_TYPE_FACE_GENDER				= 1;			// 性别
	public static final int ATTR_TYPE_FACE_NATION				= 2;			// 人种
	public static final int ATTR_TYPE_FACE_QUALITY				= 3;			// 人脸质量
	public static final int ATTR_TYPE_OBJECT					= 4;			// 目标类型
	public static final int ATTR_TYPE_ALARM_STATUS				= 5;			// 操作状态
	public static final int ATTR_TYPE_SCENE_NO					= 6;			// 场景编号
	public static final int ATTR_TYPE_RULE_NO					= 7;			// 规则编号
	public static final int ATTR_TYPE_GAUGE_DATA					= 17;			// 水位数据
	public static final int ATTR_TYPE_GAUGE_POSITIVE				= 18;			// 水位正负
	public static final int ATTR_TYPE_VCA_TYPE				= 10;			//VCA类型
	/**
	 * There are 16 parameter slots; ATTR_UD_NUM above is also 16.
	 */
	public static final int ATTR_PARAM_NUM						= 16;		// 参数个数
	/**
	 * 256 parameter types means every attribute type id fits in one unsigned byte, 0 to 255.
	 */
	public static final int ATTR_PARAM_TYPE_NUM			= 256;		// 参数类型个数
	public static final int MODULE_CONFIG = 135;
	/**
	 * Client event codes mostly fall between 17 and 119 and are listed out of numeric order here.
	 * Before a new event takes a number, that number must be checked against the whole list,
	 * including the block further down that starts at CLIENT_EVENT_SELECT_CHANGE (25).
	 */
	public static final int CLIENT_EVENT_ABSTIME_INVALID					= 119;		// 播放设备时间不合法
	public static final int CLIENT_EVENT_REAL_STREAM_HOLE					= 89;		// 设备端已开启打洞功能
	public static final int CLIENT_EVENT_REAL_STREAM_RELAY					= 88;		// 设备端已开启转发功能
	public static final int CLIENT_EVENT_REAL_STREAM_RELAY_2_HOLE	= 87;		// 设备端已从转发切换为打洞模式
	public static final int CLIENT_EVENT_SHOW_DEVICE_POSITION			= 85;		// SRTC播放时切换P2P时需显示界面上的开启预览按钮
	public static final int CLIENT_EVENT_STUN_FAIL										= 86;		// p2p预览失败需要显示切换转发按钮
	public static final int CLIENT_EVENT_STUN_SUCCESS									= 85;		// p2p预览成功
	public static final int CLIENT_EVENT_STUN_LOCAL_MSG				= 84;		// 点对点通信提前通知给前端的事件
	public static final int CLIENT_EVENT_HIDE_DEVICE_POSITION										= 86;		// 隐藏控制条
	public static final int CLIENT_EVENT_DOWNLOAD_LONG_NOFRAME									= 95;		// 下载长时间无帧
	public static final int CLIENT_EVENT_HARDPLAY_LONG_NOFRAME									= 94;		// 回放长时间无帧
	public static final int CLIENT_EVENT_REALPLAY_LONG_NOFRAME									= 93;		// 实况长时间无帧
	public static final int CLIENT_EVENT_DOWNLOAD_ERROR									= 92;		// 下载错误
	public static final int CLIENT_EVENT_DOWNLOAD_OVER									= 91;		// 下载结束
	public static final int CLIENT_EVENT_DOWNLOAD_FIRST_FRAME									= 90;		// 下载开始有视频帧
	public static final int CLIENT_EVENT_DEV_UPGRADE_SUCCESS			= 98;		// NVR升级成功
	public static final int CLIENT_EVENT_DEV_UPGRADE_FAILED				= 99;		// NVR升级失败
	public static final int CLIENT_EVENT_CLOUDPLAY_START								= 100;		// 云视频回看即将开始
	public static final int CLIENT_EVENT_CLOUDPLAY_STOP										= 104;		// 云视频回看停止
	public static final int CLIENT_EVENT_CLOUDPLAY_FAILED										= 105;		// 云视频回看失败
	public static final int CLIENT_EVENT_CLOUDPLAY_ENCRYPT								= 106;		// 云视频回看加密
	public static final int CLIENT_EVENT_CLOUDPLAY_FRIST_FRAME						= 101;		// 云视频回看收到第一帧
	public static final int CLIENT_EVENT_CLOUDPLAY_PLAY_OVER							= 102;		// 云视频回看结束
	public static final int CLIENT_EVENT_CLOUDPLAY_NOFILE									= 103;		// 云视频回看无视频录像数据
	public static final int CLIENT_EVENT_CLOUDPLAY_SEEK_TIME							= 112;		// 云视频回看跳转时间
	public static final int CLIENT_EVENT_CLOUDPLAY_DECRYPT_FAILED					= 107;		// 云视频回看解密失败
	public static final int CLIENT_EVENT_VITAL_SINGS								= 80;		// 视频音视频统计信息回调
	public static final int CLIENT_EVENT_HARDPLAY_DECRYPT_FAILED					= 82;		// 硬解码解密失败
	public static final int CLIENT_EVENT_HARDPLAY_ENCRYPT									= 81;		// 硬解码加密
	public static final int CLIENT_EVENT_RECORD_EVENT_FAILED							= 83;		// 录像事件失败
	public static final int CLIENT_EVENT_DOWNLOAD_CLOUDPLAY_NOFILE					= 110;		// 下载结束，没有视频录像数据
	public static final int CLIENT_EVENT_DOWNLOAD_CLOUDPLAY_FAILED					= 111;		// 下载错误
	public static final int CLIENT_EVENT_DOWNLOAD_CLOUDPLAY_OVER						= 109;		// 下载结束，有视频录像数据
	public static final int CLIENT_EVENT_HARDPLAY_SIZE_NO_SUPPORT=110;                                       //硬解预览不支持循环轮播的分辨率
	public static final int CLIENT_EVENT_DOWNLOAD_CLOUDPLAY_FRIST_FRAME				= 108;		// 云视频下载收到第一帧
	/**
	 * 113 and 114 separate a preview refused for hitting the session limit from one refused for
	 * exceeding bandwidth. The talk session limit has its own code, 116.
	 */
	public static final int CLIENT_EVENT_VIDEO_HARDPLAY_VIDEO_FULL_SESSIONFULL 	= 113;		// 音视频预览达到最大会话数
	public static final int CLIENT_EVENT_VIDEO_HARDPLAY_VIDEO_FULL_BANDWIDTH   	= 114;		// 超过设计的视频带宽
	public static final int CLIENT_EVENT_START_TALK_CONNECT_SUCCESS  						= 117; 		// 双向语音链接成功
	public static final int CLIENT_EVENT_START_TALK_FULL_SESSIONFULL   					= 116; 		// 双向语音达到该设备支持的最大会话数
	public static final int CLIENT_EVENT_LOST_VIDEO_FRAME_EX										= 118;

	/**
	 * 0 turns off retransmission for local playback. REMOTE_PLAY_BACK also has the value 0 but is
	 * a different setting, the playback source, where 1 means cloud.
	 */
	public static final int PLAYBACK_RETRANSMIT_OFF = 0;	//本地录像回放关闭重传
	public static final int REMOTE_PLAY_BACK = 0;								//远程回放
	public static final int CLOUD_PLAY_BACK = 1;								//云视频回看

	public static final int CLIENT_EVENT_SELECT_CHANGE = 25;										// 控件选中状态改变

	public static final int CLIENT_EVENT_FRONT_NO_VIDEO = 21;										// 前端无视频
	public static final int CLIENT_REMOTEPLAY_INTERRUPT = 23;										// 回放中断
	public static final int CLIENT_EVENT_HARDPLAY_MAX_COUNT = 30;
	public static final int CLIENT_EVENT_REALPLAY_MAX_COUNT = 32;
	public static final int CLIENT_EVENT_MAX_CONNECT_COUNT = 22;

	public static final int CLIENT_EVENT_DOWNLOAD_NOFILE = 97;
	public static final int CLIENT_EVENT_HARDPLAY_NOFILE = 96;
	public static final int CLIENT_EVENT_REALPLAY_DECODE_BUFFER_FULL = 59;			// 解码库buffer不足
	public static final int CLIENT_EVENT_FILE_NOT_EXIST = 57;								// 文件不存在
	public static final int CLIENT_EVENT_DOWNLOAD_PICTURE_ERROR = 56;								// 图片下载失败
	public static final int CLIENT_EVENT_LOST_VIDEO_FRAME = 58;										// 丢帧
	public static final int CLIENT_EVENT_HARDPLAY_PLAY_OVER = 63;									// 硬解码一个文件播放结束
	/**
	 * 160016, like CLIENT_EVENT_HARDPLAY_SEEK_READY (160009), lies far outside the 17 to 119 range
	 * of the other client events.
	 */
	public static final int CLIENT_EVENT_REALPLAY_SIZE_NO_SUPPORT = 160016;						//大数据不支持大小分辨率硬解,预览中硬件解码与软件解码切换
	public static final int CLIENT_EVENT_FILE_PLAY_END = 28;										// 回放结束通知
	public static final int CLIENT_EVENT_REALPLAY_CODEC_NOT_SUPPORT = 29;							// 实时预览编码格式不支持
	public static final int CLIENT_EVENT_VIDEO_ENCRYPT = 26;										// 实时预览视频加密
	public static final int CLIENT_EVENT_START_TALK_NO_SUPPORT = 75;								// 不支持对讲
	public static final int CLIENT_EVENT_TALK_FAILED = 18;									// 开启对讲失败
	public static final int CLIENT_EVENT_TALK_SUCCESS = 17;									// 开启对讲成功
	public static final int CLIENT_EVENT_STOP_TALK = 68;											// 关闭对讲成功
	public static final int CLIENT_EVENT_REALPLAY_FIRST_FRAME = 40;								// 收到第一帧图像
	public static final int CLIENT_EVENT_HARDPLAY_FIRST_FRAME = 41;								// 硬解码得到第一帧图像
	public static final int CLIENT_EVENT_PTZ_FAILED = 42;											// 云台控制失败
	public static final int CLIENT_EVENT_PTZ_LOCK = 43;												// 云台被锁定
	public static final int CLIENT_EVENT_PTZ_LOWER = 44;											// 云台控制权限不足
	public static final int CLIENT_EVENT_DECRYPT_FAILED = 27;										// 加密视频解密失败
	/**
	 * Codes 53 to 55 report that hardware decoding failed and playback moves to software decoding:
	 * for live preview, remote playback and local playback, in that order.
	 */
	public static final int CLIENT_EVENT_HW_REAL_DECODER_ERROR = 53;								// 硬件实时预览解码错误，将切换为软件预览
	public static final int CLIENT_EVENT_HW_HARD_DECODER_ERROR = 54;								// 硬件回放解码错误，将切换为软件回放
	public static final int CLIENT_EVENT_HW_LOCAL_DECODER_ERROR = 55;								// 硬件本地回放解码错误，将切换为软件本地回放
	public static final int CLIENT_EVENT_FORMAT_DISK_PROCESS = 49;									// 格式化硬盘进度
	public static final int CLIENT_EVENT_FORMAT_DISK_SUCCESS = 50;									// 格式化硬盘成功
	public static final int CLIENT_EVENT_LOGIN_USERNAMEORPASSWORD_ERROR = 47;						// 用户名或密码错误
	public static final int CLIENT_EVENT_LOGIN_DEVICE_LOCKED = 48;									// 设备锁定
	public static final int CLIENT_EVENT_SIP_REG_CHANGE = 64;										// SIP注册状态改变
	public static final int CLIENT_EVENT_INIT_SUCCESS = 65;											// SDK初始化成功
	public static final int CLIENT_EVENT_SIP_REREG_USER = 66;										// 服务器重新分配账号
	public static final int CLIENT_EVENT_PLAYER_PLAY_ERROR = 67;									// 播放器播放错误
	public static final int CLIENT_EVENT_UPLOAD_FACE_PIC_START = 67;								// 推送人脸小图片开始
	public static final int CLIENT_EVENT_UPLOAD_FACE_PIC_STOP = 68;									// 推送人脸小图片结束
	public static final int CLIENT_EVENT_START_UPLOAD_FACE_PIC_SUCCESS = 69;						// 启动推送人脸小图片成功
	public static final int CLIENT_EVENT_START_UPLOAD_FACE_PIC_FAILED = 70;							// 启动人脸推送失败
	public static final int CLIENT_EVENT_STOP_UPLOAD_FACE_PIC_SUCCESS = 71;							// 停止推送人脸成功
	public static final int CLIENT_EVENT_STOP_UPLOAD_FACE_PIC_FAILED = 72;							// 停止推送人脸失败
	public static final int CLIENT_EVENT_HARDPLAY_REALPLAY_SIZE_NO_SUPPORT = 60;						// 硬解预览不支持循环轮播的分辨率
	public static final int CLIENT_EVENT_LOGIN_TALK_STOP_FROM_DEV = 79;								// 对讲从设备停止
	public static final int CLIENT_EVENT_TALK_STOP_FROM_DEV = 78;									// 对讲从设备停止
	public static final int CLIENT_EVENT_HARDPLAY_SEEK_READY = 160009;									// 视频播放SEEK

	/**
	 * 0x59 is 89. The ability ids that follow are numbered apart from the parameter codes.
	 */
	public static final int GET_ABILITY_ASSEMBLE = 0x59;									//全局能力集
	/**
	 * Ability ids run from 0x01 to 0x14 (1 to 20) in order, except that PRESETTING (0x10) is
	 * listed after CRUISE (0x11). The live-push ability jumps to 0x72, or 114.
	 */
	public static final int ENABLE_ABILITY_SD_RECORD	= 0x01;								//硬盘录像功能能力
	public static final int ENABLE_ABILITY_VC_CHANNEL = 0x02;									//VC频道功能
	public static final int ENABLE_ABILITY_LOCAL_TALK = 0x03;									//本地对讲
	public static final int ENABLE_ABILITY_IPC_TALK = 0x04;									//IPC对讲
	public static final int ENABLE_ABILITY_TALK_SAMPLING = 0x05;									//RPC对讲编码采样率
	public static final int ENABLE_ABILITY_AUTHOR = 0x06;									//设备是否需要认证
	public static final int ENABLE_ABILITY_SINGEL_REMOTEPLAY = 0x07;
	public static final int ENABLE_ABILITY_MD5 = 0x08;
	public static final int ENABLE_ABILITY_PTZ = 0x09;
	public static final int ENABLE_ABILITY_IPC_ALARM_ABILITY= 0x0a;
	public static final int ENABLE_ABILITY_SINGEL_HOLE= 0x0b;								//是否是单路打洞
	public static final int ENABLE_ABILITY_SPECIAL_WARNING= 0x0c;
	public static final int ENABLE_ABILITY_FLASH= 0x0d;										//是否快速Flash


	public static final int ENABLE_ABILITY_LASER= 0x0e;									//激光的能力集
	public static final int ENABLE_ABILITY_3D_POINT= 0x0f;								//是否支持3D
	public static final int ENABLE_ABILITY_CRUISE= 0x11;									//支持巡航
	public static final int ENABLE_ABILITY_PRESETTING= 0x10;								//支持预设位
	public static final int ENABLE_ABILITY_VIGILANCE= 0x12;
	public static final int ENABLE_ABILITY_ADV_MOTION_ALARM= 0x13;								// 高级移动侦测功能
	public static final int ENABLE_ABILITY_CLOUD_UPDATE= 0x14;								// 云端升级功能
	public static final int ENABLE_ABILITY_TRC = 0x72;							            // 直播推流能力

	public static final int ADD_DATA_IS_EXISTED = -30;

	/**
	 * 0x47 is 71, between GET_COMMON_SWITCH (70) and GET_VIDEO_ALERT_TYPE_LIST (72) in the
	 * parameter-code space.
	 */
	public final static int SET_3D_LOCATION		= 0x47;	//定位变倍

	/**
	 * PTZ commands: 100 stops, 101 to 108 move in eight directions, 109 is PTZ_CMD_MOVE_3D above,
	 * and 111 to 114 control focus and zoom.
	 */
	public static final int PTZ_CMD_STOP = 100;
	public static final int PTZ_CMD_MOVE_UP = 101;
	public static final int PTZ_CMD_MOVE_DOWN = 102;
	public static final int PTZ_CMD_MOVE_LEFT = 103;
	public static final int PTZ_CMD_MOVE_RIGHT = 104;
	public static final int PTZ_CMD_MOVE_UPLEFT = 105;
	public static final int PTZ_CMD_MOVE_DOWNLEFT = 106;
	public static final int PTZ_CMD_MOVE_UPRIGHT = 107;
	public static final int PTZ_CMD_MOVE_DOWNRIGHT = 108;

	public static final int PTZ_CMD_FOCUS_OUT = 111;
	public static final int PTZ_CMD_FOCUS_ON = 112;
	public static final int PTZ_CMD_ZOOM_IN = 113;
	public static final int PTZ_CMD_ZOOM_OUT = 114;

	/**
	 * 115 comes right after PTZ_CMD_ZOOM_OUT (114), but it is a web-service result code, not a PTZ
	 * command.
	 */
	public static final int WEBSERVICE_TOKEN_EXPIRED = 115;//token过期

	/**
	 * 0x74 and 0x75 are 116 and 117.
	 */
	public static final int GET_ONCE_CFG_WIFI_ABILITY = 0x74;					//一键配网配置
	public static final int GET_DEV_QRCODE = 0x75;										//设备二维码

	/**
	 * Gauge colour mode: 1 for multi-colour and 0 for single-colour.
	 */
	public static final int MUTIL_COLOR_GAUGE = 1;
	public static final int SINGLE_COLOR_GAUGE = 0;

	// 通道子状态
	public enum TDChannelSubStatusType {
		/**
		 * The sub-status constants carry values 0 to 14 in declaration order, so ordinal() and
		 * getType() currently agree. getType() is the value to store, because reordering the
		 * constants would change ordinal().
		 */
		TDChanneSubOffLine(0),
		TDChanneSubOnLine(1),
		TDChanneSubFree(2),
		TDChanneSubNameOrPasswordErr(3),
		TDChanneSubIPBlocked(4),
		TDChanneSubAccountLocked(5),
		TDChanneSubMaxConnection(6),
		TDChanneSubNetErr(7),
		TDChanneSubBandwidthUpperLimit(8),
		TDChanneSubEncodingFormatError(9),
		TDChanneSubVideoEncryption(10),
		TDChanneSubNVRPerformanceCap(11),
		TDChanneSubAnalogSignalErr(12),
		TDChanneSubAnalogChannelFree(13),
		TDChanneSubNotSupportCamera(14);

		/**
		 * Set once by the constructor and only read after that. It is not final, but nothing in
		 * this enum assigns it again.
		 */
		private int type;

		/**
		 * Returns the number given to the constant in its declaration, for example 7 for
		 * TDChanneSubNetErr.
		 */
		public int getType() {
			return type;
		}

		/**
		 * Enum constructors are implicitly private, so only the constants listed above can exist.
		 */
		TDChannelSubStatusType(int type) {
			this.type = type;
		}
	}

	// 通道状态
	public enum TDChannelStatusType {
		/**
		 * The three top-level states use 0, 1 and 2, the same numbers as the first three
		 * sub-statuses: offline, online and free.
		 */
		TDChanneOffLine(0),
		TDChanneOnLine(1),
		TDChanneFree(2);

		private int type;

		/**
		 * Returns the declared number, for example 2 for TDChanneFree.
		 */
		public int getType() {
			return type;
		}

		TDChannelStatusType(int type) {
			this.type = type;
		}
	}

}
