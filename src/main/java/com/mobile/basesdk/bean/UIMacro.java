/*
 * Gathers constants shared across the SDK: boolean permission defaults, String names of device
 * abilities, config items and local settings, and int codes for pan/tilt and lens commands, time
 * zone source, push channel, bind status and device work state. Nothing here runs; every field is
 * public static final and set from a constant expression. As a result javac copies each value into
 * every class that reads it, and a changed value only reaches those classes once they are
 * recompiled. Two of the String values match only when the text is identical, case included, so
 * the value text, not the constant's name, is what has to agree.
 */
package com.mobile.basesdk.bean;

/**
 * No constructor is declared, so Java supplies a public no-argument one, yet there is no instance
 * state and every value is reached statically.
 */
public class UIMacro {
    /**
     * Default for the real-time play permission. All three AUTH_DEFAULT_* flags are true, and
     * their names line up with the RMT_REALPLAY_AUTH, RMT_HARDPLAY_AUTH and RMT_PTZCONTROL_AUTH
     * keys below.
     */
    public static final boolean AUTH_DEFAULT_REALPLAY = true;
    /**
     * Hard-play counterpart of the default above, also true.
     */
    public static final boolean AUTH_DEFAULT_HARDPLAY = true;

    /**
     * PTZ counterpart of the two defaults above, also true; each flag is an independent constant,
     * so changing one leaves the others as they are.
     */
    public static final boolean AUTH_DEFAULT_PTZ = true;
    // 默认权限能力
    public static final String AUTH_ABILITY_DEFAULT = "1:1:0:0";
    /**
     * 实时权限
     */
    public static final String RMT_REALPLAY_AUTH = "rmtRealplayAuth";
    /**
     * Key for the PTZ control permission, paired by name with AUTH_DEFAULT_PTZ.
     */
    public static final String RMT_PTZCONTROL_AUTH = "rmtPtzcontrolAuth";
    /**
     * Key for the hard-play permission, paired by name with AUTH_DEFAULT_HARDPLAY.
     */
    public static final String RMT_HARDPLAY_AUTH = "rmtHardplayAuth";

    // 设备是否支持WIFI
    public static final String CONFIG_SUPPORT_WIFI = "netWifiEnable";
    // 设备wifi信号强度读取
    public static final String CONFIG_WIFIRSSI_ENABLE = "wifiRssiEnable";
    // 重启时间设置
    public static final String CONFIG_AUTO_REBOOT = "autoReboot";
    // 软开机
    public static final String CONFIG_SOFT_POWERON = "softPowerOnEnable";
    // 软关机
    public static final String CONFIG_SOFT_SHUTDOWN = "softShutdownEnable";
    // wifi信号配置
    public static final String CONFIG_WIFI_LIGHT = "wifiLightEnable";
    // ptz用于获取device的值
    public static final String CONFIG_PTZ_REAL_POS_ENABLE = "ptzRealPosEnable";
    // ptz复位
    public static final String CONFIG_PTZ_RESET_ENABLE = "ptzResetEnable";
    // ptz预置点
    public static final String CONFIG_PRESET_ENABLE = "presetEnable";
    // 光圈
    public static final String CONFIG_APERTURE_ENABLE = "apertureEnable";
    // 巡航
    public static final String CONFIG_CRUISE_ENABLE = "cruiseEnable";
    // 雨刷
    public static final String CONFIG_WIPER_ENABLE = "wiperEnable";
    // ptz电动镜头带有3D定位功能
    public static final String CONFIG_3D_ENABLE = "3DEnable";
    // 是否使用新轮询进度条参数
    public static final String CONFIG_SWITCH_DELAY = "switchingDelay";
    // 工作模式
    public static final String CONFIG_FISHEYE_MODE = "FishEyeMode";
    // 支持led灯设置
    public static final String CONFIG_LIGHT_CONFIG = "lightConfig";
    /**
     * Ability key for CGI support; its text is "suportCGI", so any comparison must use that exact
     * spelling rather than the wording of the constant's name.
     */
    public static final String CONFIG_SUPPORT_CGI = "suportCGI";
    // NVR新增通道配置
    public static final String CONFIG_NVR_SUPPORT_CHANNEL_ENABLE = "nvrSupportChannelConfigEnable";
    // NVR升级配置
    public static final String CONFIG_CHECKUPDATE = "cloudUpgradeEnable";
    // wifi一键配置
    public static final String CONFIG_WIFI_ONCE_CONFIG_ENABLE = "WifiOnceConfig";
    //低电量保护设置
    public static final String CONFIG_LOW_POWER_PROTECT_ABILITY_ENABLE = "getLowPowerProtectAbility";
    //定时唤醒侦测
    public static final String CONFIG_TIMED_WAKEUP_DETECTION_ABILITY_ENABLE = "geTimedWakeupDetectionAbility";
    //唤醒报警录像时长
    public static final String CONFIG_WAKEUP_ALARM_RECTIME_ABILITY_ENABLE = "wakeupAlarmRecTimeAbility";
    //智能静音
    public static final String CONFIG_SMART_MUTE_ENABLE = "smartMuteEnable";
    //人脸报警阈值
    public static final String CONFIG_FACE_ALARM_ENABLE = "faceAlarmEnable";
    /**
     * Companion of CONFIG_FACE_ALARM_ENABLE under the face alarm threshold heading; this text ends
     * in Value rather than Enable, so it names a separate entry.
     */
    public static final String CONFIG_FACE_ALARM_ABILITY_VALUE = "faceAlarmAbilityValue";
    //个人车辆报警
    public static final String CONFIG_PERSON_ENABLE = "personPlayEnable";
    /**
     * Car counterpart of CONFIG_PERSON_ENABLE; the two are separate keys, one per target type.
     */
    public static final String CONFIG_CAR_ENABLE = "carPlayEnable";
    //人、车、全部识别
    public static final String CONFIG_IDENTITY_ALL_ENABLE = "identifyAllEnable";
    /**
     * Car-only recognition key, one of three siblings with CONFIG_IDENTITY_ALL_ENABLE and
     * CONFIG_IDENTITY_PERSON_ENABLE.
     */
    public static final String CONFIG_IDENTITY_CAR_ENABLE = "identifyCarEnable";
    /**
     * Person-only recognition key; the three identify texts differ only in the word between
     * "identify" and "Enable".
     */
    public static final String CONFIG_IDENTITY_PERSON_ENABLE = "identifyPersonEnable";
    //智能休眠能力
    public static final String CONFIG_SMART_SLEEP_ABILITY_ENABLE = "smartSleepAbility";
    //智能节电能力
    public static final String CONFIG_SMART_POWER_SAVING_ABILITY_ENABLE = "smartPowerSavingAbility";
    //超级手势能力
    public static final String CONFIG_SUPER_GESTURE_ZOOM_ABILITY_ENABLE = "getdeviceSupportSuperGestureZoomAbility";
    //定时延时摄影能力
    public static final String CONFIG_TIMER_LAPSE_PHOTO_ABILITY_ENABLE = "timerLapsePhotoAbility";
    //sim拔插检测能力
    public static final String CONFIG_SIM_DETECTION_ABILITY_ENABLE = "getSIMDetectionAbility";
    //PIR报警检测能力
    public static final String CONFIG_PIR_DETECTION_ABILITY_ENABLE = "getPirDetectionAbility";
    //人车筛选报警
    public static final String CONFIG_PERSON_CAR_SEARCH_ENABLE = "getPersonCarSearchAbility";
    //SIM卡双卡槽切换配置
    public static final String CONFIG_SIM_SLOT_SWITCH_ENABLE = "getSimSlotSwitchAbility";
    //智能AOV能力
    public static final String CONFIG_SMART_AOV_ABILITY_ENABLE = "getSmartAovAbility";

    /**
     * AOV cloud storage ability key; its text is just "aov", far shorter than its neighbours, so
     * it matches only that exact three-letter value.
     */
    public static final String CONFIG_AOV_CLOUD_STORAGE_ENABLE = "aov";
    //AOV报警回放
    public static final String CONFIG_AOV_ALARM_PLAYBACK = "aovAlarmPlayback";

    // 通道插件控制
    public static final String CONFIG_CHANNEL_MAINTANIN_ENABLE = "channelMaintainEnable";
    /**
     * Yearly variant of the channel maintenance key above.
     */
    public static final String CONFIG_CHANNEL_MAINTANIN_YEAR_ENABLE = "channelMaintainYearEnable";
    /**
     * Weekly variant; together with the two keys above it forms the channel plugin control group.
     */
    public static final String CONFIG_CHANNEL_MAINTANIN_WEEK_ENABLE = "channelMaintainWeekEnable";
    // 自动微调/变倍/变焦
    public static final String CONFIG_QUICKFOCUS_ENABLE = "quickFocusEnable";
    /**
     * Zoom ability key, the middle one of the quick focus, zoom and focus trio under the heading
     * above.
     */
    public static final String CONFIG_ZOOM_ENABLE = "zoomEnable";
    /**
     * Focus ability key; the stored text is "focusingEnable", not "focusEnable", so the value
     * differs from the constant's name.
     */
    public static final String CONFIG_FOCUS_ENABLE = "focusingEnable";
    //最大变倍信息
    public static final String CONFIG_ZOOM_MAX_INFO = "zoomMaxInfo";
    //多行是否支持配置
    public static final String CONFIG_MULTILINE_ENABLE = "areaMultilineEnable";
    // 是否支持4G配置
    public static final String CONFIG_NET4G_ENABLE = "supportnet4g";
    // 是否支持抓拍
    public static final String CONFIG_SNAP_ENABLE = "snapEnable";
    /**
     * Resolution support key; its text begins with "support" instead of ending in "Enable", unlike
     * CONFIG_SNAP_ENABLE just above.
     */
    public static final String CONFIG_RESOLUTION_ENABLE = "supportResolution";
    // 是否支持红光灯
    public static final String CONFIG_RED_LIGHT_ENABLE = "redLightEnable";
    // 是否支持远红外灯
    public static final String CONFIG_FARRED_LIGHT_ENABLE = "farRedLightEnable";
    // 红外模式
    public static final String CONFIG_INFRAREDMODE_ENABLE = "infraredModeEnable";
    //新告警设置能力查询
    public static final String CONFIG_NEW_ALERT_SET_ENABLE = "newAlertEnable";

    //旧告警设置能力查询
    public static final String CONFIG_OLD_ALERT_SET_ENABLE = "oldAlertEnable";
    //是否支持自定义提示音
    public static final String CONFIG_CUSTOM_ALERT_ENABLE = "customAlertToneEnable";
    // 是否有SD卡
    public static final String CONFIG_SD_DISK_ENABLE = "sdDiskEnable";
    // 白光灯 -- 支持的事件：移动侦测、越线侦测、区域入侵、区域被踢
    public static final String CONFIG_WHITE_LIGHT_ENABLE = "whiteLightEnable";
    // 白光灯自动程序
    public static final String CONFIG_REDLIGHT_AUTOMATIC_ENABLE = "lightAutomaticEnable";
    // 智能白光灯
    public static final String CONFIG_SMART_LIGHT = "smartWhiteLight";
    /**
     * Differs from CONFIG_SMART_LIGHT only by the trailing "Enable" in its text, so the two are
     * distinct keys despite sharing the smart white light heading.
     */
    public static final String CONFIG_SMART_WHITELIGHT_ENABLE = "smartWhiteLightEnable";
    // 智能移动
    public static final String CONFIG_SMART_MOVE = "smartMove";
    // 是否支持获取wirelesNetInfo
    public static final String CONFIG_WIRELESS_NET_INFO = "wirelessNetInfo";
    // 是否支持PWM可任意设置
    public static final String CONFIG_PWM_ARBITRARILY = "pwmArbitrarily";

    // 保养定时重启闪防老化等
    public static final String CONFIG_MAINTAIN_ABILITY = "maintainAbility";
    // 录像返回时间
    public static final String CONFIG_RECORD_TIME_ABILITY = "recordTimeAbility";
    // 录像查询是否支持打印当前的录像类型
    public static final String CONFIG_PLAY_RECORDTYPE = "playByRecordType";
    /**
     * Key for the report limit item, listed after the record-type query key and with no heading of
     * its own.
     */
    public static final String CONFIG_LIMIT_REPORT = "limitReport";
    // 对讲参数能力
    public static final String CONFIG_TALK_PARAM = "talkParamAbility";
    /**
     * Talk parameter key without the CONFIG_ prefix; its text "talkParam" is distinct from
     * "talkParamAbility" in CONFIG_TALK_PARAM, so the two never match each other.
     */
    public static final String TALK_PARAM = "talkParam";
    // 广角模式
    public static final String CONFIG_DIRECTION_ENABLE = "directionEnable";
    // 不支持告警声音的设备，不需要告警音乐、联动告警声
    public static final String CONFIG_ALERT_SOUND_ENABLE = "alertSoundAbility";
    /**
     * UTC day key, placed right after the alert sound ability key and without a heading of its
     * own.
     */
    public static final String CONFIG_UTC_DAY_ENABLE = "utcDayEnable";
    // 支持告警5s，都是5s或者都是0s
    public static final String CONFIG_ALARM_TIME_CONFIG = "alertTimeConfig";
    //人脸识别能力集
    public static final String CONFIG_FACE_DISCERN_ABILITY = "faceDiscernAbility";

    //PIR静默模式
    public static final String CONFIG_PIR_SILENT_ABILITY_ENABLE = "pirSilentAbility";
    //摄像机5w能力
    public static final String CONFIG_CONSTANT_AOV_ABILITY_ENABLE = "constantAovAbility";
    //1080-5w能力
    public static final String CONFIG_CONSTANT_POWER_ABILITY_ENABLE = "constantPowerAbility";
    //NVR组合模式智能回放功能
    public static final String CONFIG_NVR_AI_SEARCH_ENABLE = "nvrAISearchEnable";
    //《NVR标清设备》标准版+
    public static final String CONFIG_NVR_STANDARD_PLUS_ENABLE = "nvrSPlusV2Enable";
    //云存支持列表，服务列表信息切换
    public static final String CONFIG_NEW_CLOUD_UPDATE_ENABLE = "newCloudUpdateEnable";
    //回放下载H264与HTTP切换
    public static final String CONFIG_PLAYBACK_DOWNLOAD = "playBackDownload";
    //设备录像回放走新流程不调用4070
    public static final String CONFIG_DEVICE_PLAYBACK4FULL = "aliplayback4full";
    //sPlusV2Enable
    public static final String CONFIG_SPLUS_V2_ENABLE = "sPlusV2Enable";
    //可视门铃3代需进行滑动切换
    public static final String CONFIG_PLAYBACK_FILE = "playBackFile";
    //提示音音量控制
    public static final String CONFIG_VOLUME_CTR = "volumeCtr";
    // 通道是否支持AI能力
    public static final String CONFIG_CHANNEL_ENABLE_INTEL = "enableIntel";
    // 上传日志-摄像机
    public static final String CONFIG_DEVICE_UPLOADLOG = "deviceUploadLog";
    //新的预录列表
    public static final String CONFIG_NEW_PRE_RECORD_LIST_ENABLE = "newPreRecordListEnable";
    //抽帧playback配置
    public static final String CONFIG_FRAME_EXTRACT_ENABLE = "frameExtractEnable";
    //语音自动能力
    public static final String CONFIG_VOICE_AUTO_ABILITY = "voiceAutoAbility";
    //小时播报能力
    public static final String CONFIG_HOURLY_CHIME_ABILITY = "hourlyChimeAbility";
    //自动红光填充亮度调节能力
    public static final String CONFIG_AUTO_RED_FILL_BRIGHTNESS_ABILITY = "autoRedFillBrightnessAbility";
    //填充灯模式：红光填充、红蓝双闪等
    public static final String CONFIG_FILL_LIGHT_MODE_ABILITY = "fillLightModeAbility";
    //视频遮蔽时间段
    public static final String CONFIG_VIDEO_BLOCK_TIME_ENABLE = "videoBlockTimeEnable";
    //录像总时长能力
    public static final String CONFIG_RECORD_TOTAL_TIME_ENABLE = "recordTotalTimeEnable";
    //是否支持远程自动升级配置
    public static final String CONFIG_CLOUD_UPDATE_ENABLE = "cloudUpdateEnable";
    //视频编码配置
    public static final String CONFIG_VIDEOENCODEENABLE = "videoEncodeEnable";
    //视频模式
    public static final String CONFIG_VIDEO_MODEL_ENABLE = "videoModelEnable";
    /**
     * NP variant of the video mode key above; the texts differ by "NP", so they are separate
     * entries.
     */
    public static final String CONFIG_VIDEO_NP_MODEL_ENABLE = "videoNPModelEnable";
    //音频采样率
    public static final String CONFIG_AUDIO_SAMPLERATE_ENABLE = "audioSampleRateEnable";
    //视频遮蔽
    public static final String CONFIG_VIDEOO_BLOCK_ENABLE = "videoBlockEnable";
    //报警输入端口能力
    public static final String CONFIG_PORT_ALARM_ABILITY = "portAlarmAbility";
    //激活策略
    public static final String CONFIG_ACTIVE_STRATEGY = "activeStrategy";
    //智能联动
    public static final String CONFIG_INTELLEC_LINK = "intellecLink";

    /**
     * 车辆侦测回放开关
     */
    public static final String CONFIG_CAR_SEARCH_ENABLE = "isSupportCarSearchEnable";
    /**
     * 人脸侦测回放开关
     */
    public static final String CONFIG_FACE_SEARCH_ENABLE = "isSupportFaceSearchEnable";
    /**
     * 人形侦测回放开关
     */
    public static final String CONFIG_HUMAN_BODY_SEARCH_ENABLE = "isSupportHumanBodySearchEnable";
    /**
     * AI回放开关
     */
    public static final String CONFIG_AI_SEARCH_ENABLE = "isSupportAISearchEnable";
    /**
     * 超分回放开关
     */
    public static final String CONFIG_SUPER_RESOLUTION_ENABLE = "isSuperResolutionEnable";
    /**
     * 人车追踪联动跟踪
     */
    public static final String CONFIG_PERSET_ENABLE = "presetEnable";
    /**
     * 动检检测
     */
    public static final String CONFIG_DYNAMIC_INSPECTION_ENABLE = "dynamicInspection";
    /**
     * 动检联动跟踪
     */
    public static final String CONFIG_DYNAMIC_INSPECTION_LINKTRACK_ENABLE = "dynamicInspectionLinkTrack";
    /**
     * 动检联动报警音
     */
    public static final String CONFIG_DYNAMIC_INSPECTION_LINKGUARDSOUND_ENABLE = "dynamicInspectionLinkguardSound";
    /**
     * 动检联动照明灯 -- 白光灯
     */
    public static final String CONFIG_DYNAMIC_INSPECTION_WHITELIGHT_ENABLE = "dynamicInspectionWhiteLightEnable";
    /**
     * 动检联动照明灯 -- 红蓝灯
     */
    public static final String CONFIG_DYNAMIC_INSPECTION_REDANDBLUELIGHT_ENABLE = "dynamicInspectionRedAndBlueLightEnable";
    /**
     * 动检联动抓图:移动侦测、越线侦测、区域入侵
     **/
    public static final String CONFIG_DYNAMIC_INSPECTION_SNAP_ENABLE = "dynamicInspectionSnapEnable";
    /**
     * 移动侦测检索
     */
    public static final String CONFIG_MOTION_RETRIEVAL_ENABLE = "motionRetrieval";
    /**
     * NVR智能分析能力
     */
    public static final String CONFIG_NVR_INTELLIGENT_ANALYSE_ENABLE = "nvrIntelligentAnalyseEnable";

    /**
     * Time zone source codes: system is 1, device is 2 and custom is 3. Declaration order
     * therefore does not follow numeric order, and code that switches on these must use the names,
     * not the order they appear in.
     */
    public static final int TIMEZONE_DEVICE = 2;
    /**
     * Lowest of the three time zone codes.
     */
    public static final int TIMEZONE_SYSTEM = 1;
    /**
     * Highest of the three time zone codes.
     */
    public static final int TIMEZONE_CUSTOM = 3;

    /**
     * Direction codes are written in hex and run from 0x65 (101) for up through 0x6c (108) for
     * down-right, one apart, in the order up, down, left, right, left-up, left-down, right-up,
     * right-down.
     */
    public static final int TO_UP = 0x65;// 上
    /**
     * 0x66 is 102.
     */
    public static final int TO_DOWN = 0x66;// 下
    public static final int TO_LEFT = 0x67;// 左
    /**
     * 0x68 is 104, the last of the four straight directions.
     */
    public static final int TO_RIGHT = 0x68;// 右
    /**
     * The diagonal codes start here at 0x69, which is 105.
     */
    public static final int TO_LEFTUP = 0x69;// 左上
    public static final int TO_LEFTDOWN = 0x6a;// 左下
    public static final int TO_RIGHTUP = 0x6b;// 右上
    /**
     * 0x6c is 108, the last direction code.
     */
    public static final int TO_RIGHTDOWN = 0x6c;// 右下

    /**
     * 0x6f is 111; LARGEN, SHORTEN, FOCUS_NEAR and FOCUS_FAR take 111 to 114 in that order.
     */
    public static final int LARGEN = 0x6f;

    /**
     * 0x70 is 112, one above LARGEN.
     */
    public static final int SHORTEN = 0x70;
    /**
     * 0x71 is 113.
     */
    public static final int FOCUS_NEAR = 0x71;
    /**
     * 0x72 is 114; PRESETTING follows at 0x73.
     */
    public static final int FOCUS_FAR = 0x72;

    /**
     * Written in decimal: 100 is one below TO_UP (0x65, which is 101), so it does not overlap any
     * direction code here.
     */
    public static final int CLEAN_ORITATION = 100;

    /**
     * Decimal 1010, far above the 100 to 116 span that the other PTZ codes in this class occupy.
     */
    public static final int PTZ_CMD_3D = 1010;

    /**
     * 0x73 is 115, directly after FOCUS_FAR.
     */
    public static final int PRESETTING = 0x73;

    /**
     * 0x74 is 116, one above PRESETTING and the highest of the hex-written codes in this class.
     */
    public static final int REQUEST_PRESETTING = 0x74;

    /**
     * 设备播报
     */
    public static final String CONFIG_DEVICE_SPEECH_ENABLE = "deviceSpeechEnable";

    // 哭声侦测与智能侦测可同时开启
    public static final String CONFIG_DYNAMIC_CRYANDSMART_OPEN_TOGETHER = "crySmartOpenTogether";
    // 宠物侦测与智能侦测不可同时触发
    public static final String CONFIG_PET_AND_SMART_EXCLUDE = "petDetectionandSmartAlarm";
    // 宠物侦测与声音侦测侦测不可同时触发
    public static final String CONFIG_PET_AND_CRY_EXCLUDE = "petDetectionandcryDetection";

    /**
     * 支持宠物侦测功能
     **/
    public static final String CONFIG_DYNAMIC_PET_ENABLE = "detectionPet";
    /**
     * Pet linkage for recording; with the two lines below, the pet feature has three linkage keys:
     * record, snapshot and follow.
     */
    public static final String CONFIG_PET_LINK_TYPE_RECORD = "petDetectionLinkTypeRecord";
    /**
     * Snapshot linkage, following the petDetectionLinkType plus action pattern.
     */
    public static final String CONFIG_PET_LINK_TYPE_SNAPSHOT = "petDetectionLinkTypeSnapshot";
    /**
     * Follow linkage, the last of the three pet keys.
     */
    public static final String CONFIG_PET_LINK_TYPE_FOLLOW = "petDetectionLinkTypeFollow";

    /**
     * 支持围栏侦测功能
     **/
    public static final String CONFIG_DYNAMIC_FENCE_ENABLE = "detectionFence";
    /**
     * Fence linkage keys follow the same pattern, fenceDetectionLinkType plus an action, but add a
     * fourth action.
     */
    public static final String CONFIG_FENCE_LINK_TYPE_RECORD = "fenceDetectionLinkTypeRecord";
    public static final String CONFIG_FENCE_LINK_TYPE_SNAPSHOT = "fenceDetectionLinkTypeSnapshot";
    public static final String CONFIG_FENCE_LINK_TYPE_FOLLOW = "fenceDetectionLinkTypeFollow";
    /**
     * Guard sound linkage exists for fences only; the pet group above has no matching key.
     */
    public static final String CONFIG_FENCE_LINK_TYPE_GUARD_SOUND = "fenceDetectionLinkTypeGuardSound";

    /**
     * 支持人脸侦测功能
     **/
    public static final String CONFIG_FACE_RECOGNITION_ENABLE = "detectionFaceRecognition";

    /**
     * 支持哭声侦测功能
     **/
    public static final String CONFIG_DYNAMIC_CRY_ENABLE = "detectionCry";

    /**
     * 联动动作
     */
    public static final String CONFIG_LINK_ACTION_ENABLE = "linkActionEnable";

    /**
     * 联动声音
     */
    public static final String CONFIG_LINK_SOUND_ENABLE = "linkSoundEnable";

    // 对讲结果
    public static final String CONFIG_SUPPORT_TALKRESULE = "talkResultEnable";

    /**
     * 电池供电
     **/
    public static final String CONFIG_SUPPORT_BATTERY = "supportBattery";
    /**
     * 电池电量等级
     **/
    public static final String CONFIG_SUPPORT_BATTERY_LEVEL = "supportBatteryLevel";

    /**
     * 设备厂商水印
     **/
    public static final String CONFIG_DEVICE_VENDOR_WATER_MARK_ENABLE = "deviceVendorWaterMark";

    // 红蓝灯
    public static final String CONFIG_LINK_RED_BLUE_LIGHT = "redAndBlueLightEnable";
    // 光感双工
    public static final String CONFIG_SUPPORT_POWER_LDP = "powerLdpEnable";

    // 设备呼叫
    public static final String CONFIG_DEVICE_CALL_ENABLE = "deviceCall";

    // 是否为wifi设备
    public static final String CONFIG_IS_WIFI_DEVICE = "wifiDevice";

    // 联动智能白光灯
    public static final String CONFIG_LINK_SMART_WHITE_LIGHT = "linkSmartWihteLight";

    // 彩色模式
    public static final String CONFIG_COLORFUL_MODEL_ENABLE = "colorfulModelEnable";

    // 推流分辨率配置能力集
    public static final String CONFIG_HD_TEMPLATE_ENABLE = "hdTemplateEnable";

    /**
     * 定时录像
     **/
    public static final String CONFIG_DAY_RECORD = "dayRecord";
    /**
     * 前置对讲
     */
    public static final String CONFIG_FRONT_TALK = "talkFrontTalk";
    /**
     * Alert linkage disarm key, with no heading of its own.
     */
    public static final String CONFIG_ALERT_LINKAGE_DISARM = "linkageDisarmEnable";
    //获取云套餐信息调用新接口标志位
    public static final int CLOUD_PACKAGE_INFO_STATE = 1;
    public static final String CONFIG_ALL_PTZ_ABILITY_ENABLE = "getAllPTZAbility"; //警情所有事件支持云台能力集
    /**
     * Distinct from CONFIG_NEW_PRE_RECORD_LIST_ENABLE, whose text begins with "new"; both keys
     * exist side by side.
     */
    public static final String CONFIG_PRE_RECORD_LIST_ENABLE = "preRecordListEnable"; //预录列表支持事件
    /**
     * 绑定状态
     */
    public static final int BIND_STATUS_BOUND = 1;

    //切换对应的云服务 start
    public static final int PUSH_TYPE_TAG = 0;
    /**
     * Equals 1 because it is written as PUSH_TYPE_TAG + 1, a constant expression folded at compile
     * time. With RID at 2 and FCM at 3, the four push types run 0 to 3 without gaps.
     */
    public static final int PUSH_TYPE_ALIS = PUSH_TYPE_TAG + 1;
    public static final int PUSH_TYPE_RID = 2;
    /**
     * FCM is 3, the highest push type.
     */
    public static final int PUSH_TYPE_FCM = 3;
    //切换对应的云服务 end

    // 本地配置项
    public static final String LOCAL_CONFIG_HOURREPORTING = "hourrePorting";
    /**
     * Local config items carry a LOCAL_CONFIG_ prefix to set them apart from the CONFIG_ ability
     * keys. None of their texts repeats a CONFIG_ text in this class, for example
     * "lightConfigEnable" here versus "lightConfig".
     */
    public static final String LOCAL_CONFIG_INVOLUMECTRENABLE = "involCtrSupportEnable";
    public static final String LOCAL_CONFIG_LIGHTCONFIGENABLE = "lightConfigEnable";
    public static final String LOCAL_CONFIG_OUTVOLUMECTRENABLE = "outvolCtrSupportEnable";
    public static final String LOCAL_CONFIG_RECORD = "recordConfigEnable";
    /**
     * Differs from CONFIG_VOICE_AUTO_ABILITY, whose text adds "Ability".
     */
    public static final String LOCAL_CONFIG_VOICE_AUTO = "voiceAuto";

    // 设备工作状态
    public static final int WORK_STATE_WAKE_UP = 0;
    /**
     * Work states run 0 awake, 1 low power and 2 shut down. Since 0 is also the default of an int
     * field that was never set, an unset state reads as awake.
     */
    public static final int WORK_STATE_LOW_POWER = 1;
    public static final int WORK_STATE_SHUT_DOWN = 2;
}
