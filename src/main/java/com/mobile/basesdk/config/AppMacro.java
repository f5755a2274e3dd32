/*
 * Holds app-wide integer and string codes that callers compare against or pass as operation
 * selectors: get/set selectors, device connection states, logon thread actions, hex command codes
 * and error codes. The class has no methods, so each value only has meaning where other code reads
 * it. Some fields are not final, such as APP_WEB_VERSION, NET_WORK_IS_ONLINE and the error codes,
 * so any assignment elsewhere changes them for every reader in the process.
 */
package com.mobile.basesdk.config;

public class AppMacro {

    public static final String SHARED_ERROR_CODE = "2087";
	// app version
	public static String APP_WEB_VERSION = "1.0.1";

	/**
	 * ALI_SET is 1 and ALI_GET is 2, but the gesture zoom and fill light pairs below use the
	 * reverse (SET 2, GET 1), so each pair must be used with its own constants and never swapped.
	 */
	public static final int ALI_SET = 1;
	public static final int ALI_GET = 2;
	// 是否是红光补光
	public static final int DEV_ALI_FILL_LIGTH_RED = 1;
	// 是否是白光补光
	public static final int DEV_ALI_FILL_LIGTH_WHITE = 0;

	/**
	 * nvr 超级手势缩放
	 */
	public static final int DEV_SUPER_GESTURE_ZOOM_SET = 2;
	public static final int DEV_SUPER_GESTURE_ZOOM_GET = 1;
	public static final int DEV_ALI_FILL_LIGTH_SET = 2;
	public static final int DEV_ALI_FILL_LIGTH_GET = 1;
	// ali log error code;
	public static int ERROR_ALI_PASSWORD = 4027;
	public static int ERROR_ALI_LOCK = 4037;
	public static int ERROR_ALI_SYSTEM_TIME = 40399;
	public static String ERROR_ALI_SYSTEM_TIME_MSG = "Chain validation failed";

	public static final int TokenExpiredCode = 103;

	public static final String ALI_NICK_NAME = "tdNickName";
	public static int DEV_IPCAMERA = 1;

	/**
	 * device system config
	 */
	public static int GET_DEVICE_SYS_CONFIG = 0x5E;
	public static int SET_DEVICE_SYS_CONFIG = 0x5F;

	/**
	 * connect type for the device: 0 for the p2p
	 */
	public static final int CONNECT_TYPE_P2P = 0;
	/**
	 * Only the values 0 and 7 are defined here, and this one is non-final while CONNECT_TYPE_P2P
	 * is final.
	 */
	public static int CONNECT_TYPE_DDNS_SUPERUSER = 7;
	// get and set wifi state
	public static int GET_WIFI_STATE = 0x68;
	public static int SET_WIFI_STATE = 0x65;
	public static int GET_DEVICE_FACTORYID = 0x60;
	/**
	 * Starts as true; being a plain static, it holds one shared process-wide flag that any code
	 * can overwrite.
	 */
	public static boolean NET_WORK_IS_ONLINE = true;
	/**
	 * WIFIIPC
	 */
	public static int SET_WIFIIPC_WIFI_PARAM = 0x5C;// 设置WIFI参数
	public static int GET_WIFIIPC_WIFI_PARAM = 0x67;// 获取WIFI参数
	public static int SET_WIFIIPC_WIFIWORKMODE = 0x5D;

	/**
	 * WIF_GUID press the SET_WIF_CAMA_FROM_ADD_DEVICE;
	 * "1" for the Common tools;
	 * "2" for the device config;
	 */
	public static int SET_WIF_CAMA_FROM_ADD_DEVICE = 0;
	public static int SET_WIF_CAMA_FROM_COMMON_TOOLS = 1;
	public static int SET_WIF_CAMA_FROM_DEVICECONFIG = 2;

	public static final int SHARE_DEVICE_SHARE_QRCODE = 201;

	public static final int SHARE_DEVICE_ACCOUNT_QRCODE = 202;

	/**
	 * The actions run 0 to 4 in sequence, and 0 is the no-action default.
	 */
	public final static int LOGON_THREAD_NO_OPT = 0;// 无动作
	public final static int LOGON_THREAD_UPDATE_HOST = 1;// 更新DeviceHost，没有执行动作
	public final static int LOGON_THREAD_LOGON_HOST = 2;// 更新DeviceHost，并执行登录动作
	public final static int LOGON_THREAD_LOGOFF_HOST = 3;// 注销主机，退出
	public final static int LOGON_THREAD_CHECK_LOGON_STATUS = 4;


	/**
	 * 文件回放结束事件
	 */
	public final static int CLIENT_EVENT_FILE_PLAY_END = 28;


	/**
	 * video file type
	 */
	public final static int VIDEO_FILE_TYPE_H264 = 0x15;
	public final static int VIDEO_FILE_TYPE_H265 = 0x17;

	/**device status for the connect*/
	public final  static  int DEVICE_IS_CONNECT = 0;
	public final  static  int DEVICE_IS_ONLINE = 1;
	public final  static  int DEVICE_IS_OFFLINE = 2;
	public final  static  int DEVICE_IS_BUSY = 3;
	public final  static  int DEVICE_IS_PWD_ERROR = 4;
	public final  static  int DEVICE_IS_LOCKED = 5;
	
	/**
	 * 播放模式：场景模式、专家模式
	 */
	public static final int PLAY_VIDEO_MODE_SCENE = 1;
	public static final int PLAY_VIDEO_MODE_EXPERT = 2;

	/**
	 * 预览、回播的时候选择播放的源
	 */
	public static final int PLAY_BACK_DEVICE = 0;
	public static final int PLAY_BACK_CLOUD = 1;

	public static int SET_ONCE_CFG_WIFI_PARAM = 0x73;

}
