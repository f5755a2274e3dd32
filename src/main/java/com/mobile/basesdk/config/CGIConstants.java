/*
 * Collects the request paths for the device's CGI endpoints, plus an enum of HTTP verbs used to
 * pick the request method. Most paths are String.format templates whose %d placeholders are filled
 * in order, usually channel first. Several get and set constants hold the same path string, so the
 * verb, not the path, tells the operations apart. A few constants repeat a template with a type
 * number already filled in. CONTENT_TYPE_XML is a complete header line rather than a bare media
 * type.
 */
package com.mobile.basesdk.config;

/**
 * cgi constance
 * 
 * 
 */
public class CGIConstants {


	/**
	 * Each verb carries its string and an int 0 to 3 in declaration order, so getValue() matches
	 * ordinal() until a setter changes it. An enum constant is a single shared instance, so
	 * setName or setValue changes that verb for every user in the process.
	 */
	public static enum RequestType {

		GET("GET", 0), PUT("PUT", 1), POST("POST", 2), DELETE("DELETE", 3);

		RequestType(String name, int value) {
			this.name = name;
			this.value = value;
		}

		private String name;
		private int value;

		/**
		 * Returns the stored string, which starts equal to name() but is a separate field and can
		 * differ after setName.
		 */
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}

	}

	/**
	 * Includes the "Content-Type: " header name, so it must be sent as a whole header line and not
	 * as a header value.
	 */
	public static final String CONTENT_TYPE_XML = "Content-Type: application/xml; charset=utf-8";

	/**
	 * String.format(CGI_URL_GET_PET_DETECTION_LINK_TYPE, 1) gives
	 * "/CGI/Event/triggers/PetDetection/channels/1/Model/"; the set constant below points at the
	 * same string.
	 */
	public static final String CGI_URL_GET_PET_DETECTION_LINK_TYPE = "/CGI/Event/triggers/PetDetection/channels/%d/Model/";
	public static final String CGI_URL_SET_PET_DETECTION_LINK_TYPE = CGI_URL_GET_PET_DETECTION_LINK_TYPE;
	public static final String CGI_URL_GET_FENCE_DETECTION_LINK_TYPE = "/CGI/Event/triggers/FenceDetection/channels/%d/Model/";
	public static final String CGI_URL_SET_FENCE_DETECTION_LINK_TYPE = CGI_URL_GET_FENCE_DETECTION_LINK_TYPE;

	/**
	 * @Description: MD报警区域绘制
	 *
	 */
	public static final String CGI_URL_MOTION_DETECTION = "/ISAPI/System/Video/inputs/channels/%d/motionDetection";

	/**
	 * motion alarm
	 */
	public static final String CGI_URL_MOTION_SCHEDULES_REGION = "/ISAPI/Event/schedules/motionDetections/%d/Model/";
	public static final String CGI_URL_MOTION_EVENTTRIGGER_REGION = "/ISAPI/Event/triggers/VMD/channels/%d/Model/";

	/**
	 * Path segments differ in case across constants ("Channels" here, "channels" elsewhere), so
	 * each must be copied exactly as written.
	 */
	public static final String CGI_URL_DETETION_CRY_START_ALARM = "/CGI/Event/CryDetetion/Channels/%d/Model/";
	public static final String CGI_URL_DETETION_PET_START_ALARM = "/CGI/Event/PetDetetion/Channels/%d/Model/";
	public static final String CGI_URL_DETETION_FENCE_START_ALARM = "/CGI/Event/FenceDetection/Channels/%d/Model/";
	public static final String CGI_URL_FENCE_DETECTION_SCHEDULES_REGION = "/CGI/Event/schedules/FenceDetection/channels/%d/Model/";
	public static final String CGI_URL_FACE_RECOGNITION_START_ALARM = "/CGI/Event/FaceRecognition/Channels/%d/Model/";
	public static final String CGI_URL_GET_DEVICE_FACEDISCERN_CAPABILITIES = "/CGI/Smart/FaceDiscern/channels/%d/capabilities";

	/**
	 * 设置周期性定时唤醒参数
	 */
	public static final String CGI_URL_SET_DEVICE_TIMED_WAKEUP_PARAM = "/CGI/System/TimedWakeupParam/channels/%d";
	/**
	 * Same template as the set constant above; the request verb decides whether the parameters are
	 * read or written.
	 */
	public static final String CGI_URL_GET_DEVICE_TIMED_WAKEUP_PARAM = "/CGI/System/TimedWakeupParam/channels/%d";

	public static final String CGI_URL_GET_DEVICE_PIR_PARAM = "/CGI/System/PirParam/channels/%d";
	public static final String CGI_URL_SET_DEVICE_PIR_PARAM = "/CGI/System/PirParam/channels/%d";
	/**
	 * Two placeholders, channel then type: format(..., 1, 5) gives
	 * "/CGI/System/CommonEnable/channels/1/Type/5". CGI_URL_SET_SIM_SLOT and
	 * CGI_URL_GET_DEVICE_CALL_STATUS hold the same template.
	 */
	public static final String CGI_URL_GET_COMMON_ENABLE = "/CGI/System/CommonEnable/channels/%d/Type/%d";

	public static final String CGI_URL_GET_DEVICE_WORK_MODE = "/CGI/System/DeviceWorkMode";
	public static final String CGI_URL_SET_DEVICE_WORK_MODE = "/CGI/System/DeviceWorkMode";
	/**
	 * Takes type then model; the NVR form below takes only the type.
	 */
	public static final String CGI_URL_GET_ONEKEYUNDEFEND_PARAM = "/CGI/System/OneKeyUndefend/type/%d/Model/%d";
	public static final String CGI_URL_GET_ONEKEYUNDEFEND_PARAM_NVR = "/CGI/System/OneKeyUndefend/type/%d";

	/**
	 * The first %d is the strategy input, the second the channel, and the scene is fixed at 0:
	 * format(..., 3, 1) gives "/CGI/Event/schedules/StrategyInput/3/channels/1/Scene/0".
	 */
	public static final String CGI_URL_GET_EFFECTIVE_TIME = "/CGI/Event/schedules/StrategyInput/%d/channels/%d/Scene/0";
	public static final String CGI_URL_SET_SIM_SLOT = "/CGI/System/CommonEnable/channels/%d/Type/%d";

	/**
	 * 算法详情 通过Model 可以判断出是什么算法
	 */
	public static final String CGI_URL_GET_STRATEGY_LIST = "/CGI/Smart/StrategyInput/channels/%d/Scene/0";

	/**
	 * 算法条件列表
	 */
	public static final String CGI_URL_GET_CODITIONLIST = "/CGI/Smart/StrategyCondition/channels/%d/Scene/0";

	/**
	 * 算法联结动作联动
	 */
	public static final String CGI_GET_LINKAGE_ACTION_ENABLE = "/CGI/Event/triggers/StrategyInput/%d/channels/%d/scenes/0";

	/**
	 * 启动某个算法
	 */
	public static final String CGI_RESUME_ALGORITHM = "/CGI/Smart/Command/channels/%d/Resume";

	/**
	 * 停用某个算法
	 */
	public static final String CGI_STOP_ALGORITHM = "/CGI/Smart/Command/channels/%d/Suspend";


	/**
	 * 设备全部能力
	 */
	public static final String CGI_URL_DEVICE_ABILITY = "/CGI/Device/AllCapabilities/AllCapabilities";


	/**
	 * The single placeholder is a type, not a channel.
	 */
	public static final String CGI_URL_SET_DEVICE_BIND_ACCOUNT_INFO = "/CGI/Security/ReserveMsg/type/%d";


	/**
	 * Differs from CGI_URL_SYSTEM_AUTOREBOOT further down, which formats to a channel capabilities
	 * path.
	 */
	public static final String CGI_SYSTEM_AUTOREBOOT_CHANNELS = "/CGI/System/AutoReboot/Channels/%d";
	public static final String CGI_URL_SYSTEM_MANAGEMENT = "/CGI/System/SystemManagement";


	public static final String CGI_URL_SYSTEM_TIME = "/ISAPI/System/time";

	public static final String CGI_URL_SET_PWD_TO_ACTIVE = "/ISAPI/Security/users/active";

	public static final String CGI_URL_GET_IMAGE_NAMES = "/ISAPI/ContentMgmt/search";

	/**
	 * Has no placeholder and ends with a slash.
	 */
	public static final String CGI_URL_GET_DISK_INFO = "/ISAPI/ContentMgmt/Storage/hdd/";

	public static final String CGI_URL_GET_CLOUD_UPDATE_INFO = "/CGI/CloudUpload/Report/channels/%d";
	public static final String CGI_URL_GET_NEW_CLOUD_INFO = "/CGI/CloudUpload/Version/channels/%d";

	public static final String CGI_URL_GET_ALARM_OUT = "/ISAPI/System/basic/capabilities";

	public static final String CGI_URL_GET_BARCH_VERSION_INFO = "/CGI/System/CloudUpload/Versions/Para";



	public static final String CGI_URL_SET_NETWORK_DEVICE_STATUS = "/CGI/System/Network/DeviceStatus";
	public static final String CGI_URL_SET_SERVER_INFO = "/CGI/System/ServerInfo";


	/**
	 * 设置wifi 密码
	 */
	public static final String CGI_URL_MODIFY_WIFI_PWD ="/ISAPI/Security/users";

	/**
	 * Same template as CGI_URL_GET_OR_SET_FILLLIGHT_CAPABILITIES.
	 */
	public static final String CGI_URL_SYSTEM_AUTOREBOOT = "/CGI/System/channels/%d/capabilities";

	/**
	 * 获取移动ap
	 */
	public static final String CGI_URL_MOTION_AP_CONFIG = "/language_config.txt";
	/**
	 * 获取移动ap 登录参数
	 */
	public static final String CGI_URL_MOTION_AP_LOGON = "/CGI/Security/Logon";

	/**
	 * 移动ap 校验sessionid
	 */
	public static final String CGI_URL_MOTION_AP_SESSIONCHECK = "/CGI/Security/SessionCheck";

	/**
	 * 移动ap 获取设备视频源通道的相关参数
	 */
	public static final String CGI_URL_MOTION_AP_OVERLAYS = "/CGI/System/Video/inputs/channels/%d/overlays/type/";

	/**
	 * 移动ap 获取ntp参数
	 */
	public static final String CGI_URL_SYSTEM_NETWORK_NTP = "/CGI/System/Network/NTP";
	/**
	 * Sits under /ISAPI, while the logon path above sits under /CGI.
	 */
	public static final String CGI_URL_MOTION_AP_OLD_LOGON = "/ISAPI/Security/userCheck";

	/**
	 * 移动ap 获取设备信息
	 */
	public static final String CGI_URL_GET_VERSION_DETAIL = "/CGI/System/deviceInfo";

	/**
	 * 移动ap 恢复出厂设置
	 */
	public static final String CGI_URL_SET_DEVICE_RESTORE_FACTORY = "/ISAPI/System/factoryReset/type/%d";


	/**
	 * The channel is the only placeholder; the path ends in "Model/".
	 */
	public static final String CGI_URL_MOTION_DETECTION_NEW = "/ISAPI/System/Video/inputs/channels/%d/motionDetection/Model/";
	public static final String CGI_URL_MOTION_DETECTION_REGION = "/CGI/SmartAlarmArea/channels/%d/Model/";
	/**
	 * 获取设备能力
	 */

	public static final String CGI_URL_Get_NVR_Channels_Ability = "/CGI/System/channels/capabilities";

	/**
	 * 支持splus2.0 的通道号
	 */
	public static final String CGI_URL_GET_NVR_SUPPORT_SPLUSV2_CHANNEL = "/CGI/System/Streaming/Splus/Para";
	/**
	 * Same path as the get constant above; the verb tells the two apart.
	 */
	public static final String CGI_URL_SET_NVR_SUPPORT_SPLUSV2_CHANNEL = "/CGI/System/Streaming/Splus/Para";
	/**
	 * Same template as CGI_URL_GET_OR_SET_STREAMING_PARAM: channel, then type.
	 */
	public static final String CGI_URL_GET_OR_SET_CHANNEL_SPLUS_STATUS = "/CGI/Streaming/channels/%d/type/%d";

	/**
	 * nvr 抓图查询
	 */
	public static final String CGI_URL_GET_NVR_SEARCH_QUERY = "/CGI/Smart/SnapPic/Query";

	/**
	 * 白光灯
	 */
	public static final String CGI_URL_GET_OR_SET_WHITELIGHT_STATE = "/ISAPI/Image/channels/%d/WhiteLight";

	/**
	 * Channel then type, with the scene fixed at 0: format(..., 2, 3) gives
	 * ".../channels/2/scenes/0/type/3".
	 */
	public static final String CGI_URL_GET_OR_SET_SmartWhiteLight_State = "/ISAPI/Event/triggers/ItemAlert/channels/%d/scenes/0/type/%d";

	/**
	 * 红外灯
	 */
	public static final String CGI_URL_GET_OR_SET_REDLIGHT_STATE = "/CGI/Image/channels/%d/irLight";

	/**
	 * 获取 设置分辨率
	 */
	public static final String CGI_URL_GET_OR_SET_STREAMING_PARAM = "/CGI/Streaming/channels/%d/type/%d";

	public static final String CGI_URL_GET_OR_SET_DEFINITION_PARA = "/CGI/Streaming/Definition/channels/%d/type/1";
	/**
	 * Equals CGI_URL_GET_OR_SET_STREAMING_PARAM formatted with type 1: channel 4 gives
	 * "/CGI/Streaming/channels/4/type/1".
	 */
	public static final String CGI_URL_GET_OR_SET_CHANNEL_RESOLUTION = "/CGI/Streaming/channels/%d/type/1";

	/*
	 * **get or set ultrawhiteLight
	 */
	public static final String CGI_URL_GET_OR_SET_FILLLIGHT_MODE = "/CGI/System/CommonEnable/channels/%d/Type/4120";


	public static final String CGI_URL_GET_OR_SET_FILLLIGHT_CAPABILITIES = "/CGI/System/channels/%d/capabilities";


	/**
	 * get or set the nvr super gesture zoom
	 */
	public static final String CGI_URL_GET_OR_SET_SUPER_GESTURE_ZOOM ="/CGI/System/CommonEnable/channels/%d/Type/12290";

	/**
	 * recover the image template
	 */
	public static final String CGI_URL_SET_IMAGE_TEMPLATE ="/CGI/Image/channels/%d/recover/template/%d";

	/**
	 * ptz presets
	 */
	public static final String CGI_URL_GET_DEVICE_PTZ_PRESETS = "/CGI/PTZCtrl/channels/%d/presets";
	/**
	 * Channel then preset: format(..., 1, 5) gives "/CGI/PTZCtrl/channels/1/presets/5", which
	 * extends the list path above.
	 */
	public static final String CGI_URL_DELETE_DEVICE_PTZ_PRESETS = "/CGI/PTZCtrl/channels/%d/presets/%d";

	/**
	 * get the device zoom info
	 */
	public static final String CGI_URL_GET_DEVICE_ZOOM_INFO = "/CGI/PTZCtrl/channels/%d/ZoomInfo";

	/**
	 * The single placeholder follows IPandPort, not a channels segment.
	 */
	public static final String CGI_URL_GET_SYSTEM_NETWORK_INTERFACES_IPANDPORT = "/ISAPI/System/Network/interfaces/IPandPort/%d";

	public static final String CGI_URL_GET_DEVICE_CALL_STATUS ="/CGI/System/CommonEnable/channels/%d/Type/%d";

	/*
	 * 获取设备运算能力
	 */
	public static final String CGI_URL_GET_DEVICE_COMPUTING_POWER_INFO = "/CGI/System/Common/ItemPara/Channel/%d/Type/8";
	/*
	 * 获取设备已使用运算能力
	 */
	public static final String CGI_URL_GET_DEVICE_USED_COMPUTING_POWER_INFO = "/CGI/System/Common/ItemPara/Channel/%d/Type/9";
}
