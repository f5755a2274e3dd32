/*
 * Holds the string paths that modules pass to ARouter to open screens and other targets in other
 * modules, so a caller needs only this shared class and not the target's class. Every member is a
 * public static final String set from a literal, so each is a compile-time constant that javac
 * copies into the calling class; after changing a value, every module that reads it must be
 * rebuilt, or it keeps sending the old string. ARouter takes the group from the first path
 * segment, so the prefix of each string decides where it is looked up, not the constant's name. A
 * path resolves only if some target registered that exact string.
 */
package com.mobile.commonlibrary.common.arouter;

/**
 * ARouter 路由路径定义
 */
public final class ARouterInterface {

    //登录模块
    public static final String UM_USERVERIFY = "/usermodule/userdevicemanager/UMUserVerifyActivity";       //主动添加设备 账号验证界面

    /**
     * These routes share the usermodule group with UM_USERVERIFY. The middle segments (login,
     * auth, html, visitorupgrade) form no separate groups; they are just part of the exact string
     * that must match the target's registered path.
     */
    public static final String UM_LOGIN_ACTIVITY = "/usermodule/login/UMUserLoginActivity";           //登陆页面
    public static final String UM_USER_BIND_WECHAT_ACTIVITY = "/usermodule/login/UMUserBindWeChatActivity";    //绑定微信
    public static final String UM_AUTH = "/usermodule/auth/AuthActivity";           //登录
    public static final String UM_VISITOR_ACTIVITY = "/usermodule/html/VisitorDetailActivity";    //游客登录
    public static final String UM_VISITOR_UPGRADE = "/usermodule/visitorupgrade/VisitorUpgradeActivity";    //游客升级


    //设备模块
    public static final String RPM_REALPLAY_NEW_MODEL = "/garsavia/RPMNewRealPlayActivity";          //新预览
    /**
     * Both preview routes sit in the garsavia group with RPM_REALPLAY_NEW_MODEL and differ only in
     * the last segment, so a small edit to either string can point callers at the other preview or
     * at no registered route.
     */
    public static final String RPM_REALPLAY_OTHER_MODEL = "/garsavia/RPMRealPlayActivity";          //其他设备预览
    /**
     * The fish-eye preview is a third route in the same garsavia group; a caller chooses it over
     * the other two only by passing this constant.
     */
    public static final String RPM_FISHEYE_REALPLAY_MODEL = "/garsavia/RPMFishEyeRealPlayActivity";    //鱼眼设备预览

    //DNK设备
    public static final String DNK_ACTIVITY_REALPLAY = "/dnkdevicemodule/DNKRealPlayActivity";
    /**
     * DNK routes are in the dnkdevicemodule group, apart from the garsavia preview routes above,
     * so a caller opens the DNK preview or the RPM preview only by which constant it passes.
     */
    public static final String DNK_DEVICE_CONFIG = "/dnkdevicemodule/DNKDeviceConfigActivity";

    //回放模块
    public static final String PM_ACTIVITY_PLAYBACK = "/dradatro/playback/view/PlaybackActivity";
    /**
     * The old and new playback routes are both in the dradatro group but under different middle
     * segments (playback/view and newplayback/view), so both stay registered side by side and
     * callers pick one by constant.
     */
    public static final String PM_ACTIVITY_NEW_PLAYBACK = "/dradatro/newplayback/view/PBMNewPlaybackActivity";
    /**
     * The AI search detail route is also in dradatro, so the first navigation to any of these
     * three paths makes ARouter load the same group table.
     */
    public static final String PM_ACTIVITY_SEARCH_FILTER_DETAIL = "/dradatro/aisearch/PlayBackAISearchDetailViewActivity";


    //告警模块
    public static final String AM_FRAGMENT_ALARM_LIST = "/ixmedex/alarmlist/view/AMAlarmManagerFragment";
    /**
     * The alarm list and alarm detail routes use different middle segments (alarmlist/view and
     * alarmdetail/view) inside the one ixmedex group.
     */
    public static final String AM_ALARMDETAIL_LIST = "/ixmedex/alarmdetail/view/AMAlarmDetailListActivity";
    /**
     * The last segment names a controller rather than an Activity; ARouter does not read the name,
     * so what opens depends only on what its target registered under this exact path.
     */
    public static final String AM_ACTIVITY_REMOTE_PLAY = "/ixmedex/alarmdetail/view/MfrmAlarmRemotePlayController";
    /**
     * The group here is amarmmodule, not the ixmedex used by the other AM_ routes, so this
     * route is looked up in its own group. Its last segment matches PM_ACTIVITY_PLAYBACK's, but
     * the full paths differ, so ARouter keeps them as two separate routes.
     */
    public static final String AM_ACTIVITY_VIDEO_PLAY = "/amarmmodule/videoplay/PlaybackActivity";
    /**
     * Face alarm detail sits under facealarmdetail/view, while the push face and port alarm routes
     * below use a push segment; all of them stay in the ixmedex group.
     */
    public static final String AM_ACTIVITY_PUSH_FACEALARM = "/ixmedex/facealarmdetail/view/AMFaceAlarmDetailActivity";
    public static final String AM_ACTIVITY_ALARMPUSH_FACEALARM = "/ixmedex/push/AMAPPostFaceAlarmActivity";
    public static final String AM_ACTIVITY_ALARMPUSH_PORTALARM = "/ixmedex/push/AMAPPortAlarmActivity";
    /**
     * The port alarm set route differs from the port alarm route above only by its trailing Set,
     * so a typo in either string can send callers to the other screen.
     */
    public static final String AM_ACTIVITY_ALARMPUSH_PORTALARMSET = "/ixmedex/push/AMAPPortAlarmSetActivity";
    public static final String AM_ACTIVITY_SETTING = "/ixmedex/alarmsetting/AMAlarmSettingActivity";
    public static final String AM_MSG_PROTECT_SETTING = "/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity";
    /**
     * From here down to the pet detect area route, each path has only a group segment and a target
     * name, the shortest form from which ARouter can take a group.
     */
    public static final String AM_ACTIVITY_ALARM_ARMED_TIME = "/ixmedex/AMAlarmArmedTimeActivity";
    public static final String AM_ACTIVITY_ALARM_TIME_SETTING = "/ixmedex/AMAlarmTimeSettingActivity";
    public static final String AM_ACTIVITY_ALARM_SMART_MUTE = "/ixmedex/AMAlarmSmartMuteViewActivity";
    public static final String AM_ACTIVITY_ALARM_DEFENSE_AREA = "/ixmedex/AMAlarmDefenseAreaController";
    /**
     * The Old route ends in ControllerOld and so is its own path, apart from
     * AM_ACTIVITY_ALARM_DEFENSE_AREA. Both can stay registered, and callers choose the old or the
     * current defense area screen by constant.
     */
    public static final String AM_ACTIVITY_ALARM_DEFENSE_AREA_OLD = "/ixmedex/AMAlarmDefenseAreaControllerOld";
    /**
     * Motion, fence and pet detect area routes follow the same two-segment ixmedex form as the
     * defense area routes above them.
     */
    public static final String AM_ACTIVITY_ALARM_MOTION_DEFENSE_AREA = "/ixmedex/AMAlarmMotionDefenseAreaController";
    public static final String AM_ACTIVITY_FENCE_ALARM_DETECT_AREA = "/ixmedex/AMFenceAlarmDetectAreaController";
    public static final String AM_ACTIVITY_PET_ALARM_DETECT_AREA = "/ixmedex/AMPetAlarmDetectAreaController";


    //设备配置-版本信息
    public static final String DCM_CONFIG_DEVICE_INFO = "/torreza/DCMConfigDeviceInfo";
    /**
     * This is the P2PV3 counterpart of the path above, and it lives in the lorsalix
     * group. Each pair in this file is two independent routes, so callers choose one by constant,
     * and retargeting one side leaves the other as it was.
     */
    public static final String P2PV3_DCM_CONFIG_DEVICE_INFO = "/p2pv3deviceconfigmodule/P2PV3DCMConfigDeviceInfo";


    //设备配置
    public static final String DCMSYSTEMCONFIGURATION = "/torreza/DCMSystemConfiguration";       //系统配置-设备通用
    /**
     * The P2PV3 system configuration path is in the p2pv3deviceconfigmodule group, while
     * DCMSYSTEMCONFIGURATION is in torreza. Both lines carry the same trailing comment, so only
     * the constant name tells a reader which one a caller opens.
     */
    public static final String P2PV3DCMSYSTEMCONFIGURATION = "/p2pv3deviceconfigmodule/P2PV3DCMSystemConfiguration";       //系统配置-设备通用


    //IPC设备配置
    public static final String DCMIPCCONFIG = "/torreza/DCMIPCConfig";
    /**
     * The P2PV3 IPC config route pairs with DCMIPCCONFIG in torreza. The channel name route just
     * below has only a P2PV3 path, so no torreza constant exists for it here.
     */
    public static final String P2PV3DCMIPCCONFIG = "/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig";
    //IPC设备配置（通道名称）
    public static final String P2PV3DCM_ACTIVITY_CHANNELNAME = "/p2pv3deviceconfigmodule/P2PV3DCMDeviceChannelNameActivity";
    //IPC设备配置（离线设备告警）
    public static final String DCMOFFLINECONFIG = "/torreza/DCMOfflineConfig";
    /**
     * The offline alarm pair follows the same split: the torreza path for DCM callers, the
     * p2pv3deviceconfigmodule path for P2PV3 callers.
     */
    public static final String P2PV3DCMOFFLINECONFIG = "/p2pv3deviceconfigmodule/P2PV3DCMOfflineConfig";
    //AP设备配置
    public static final String DCMWIFIAPCONFIG = "/torreza/DCMWIFIAPConfig";
    /**
     * The AP config pair again differs in its group segment and in the P2PV3 prefix on the target
     * name.
     */
    public static final String P2PV3DCMWIFIAPCONFIG = "/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig";//AP配置界面


    /**
     * The select-time and plan routes come as torreza and p2pv3deviceconfigmodule pairs. The four
     * paths are all distinct, and nothing in this class ties a plan route to its select-time
     * route; each caller passes the constant it needs.
     */
    public static final String DCM_ACTIVITY_MESSAGEREMINDERPLAN_SELECTTIME = "/torreza/DCMMessageReminderPlanSelectTimeActivity";    //消息提醒计划 选择时间段
    public static final String P2PV3DCM_ACTIVITY_MESSAGEREMINDERPLAN_SELECTTIME = "/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanSelectTimeActivity";    //消息提醒计划 选择时间段
    public static final String DCM_ACTIVITY_MESSAGEREMINDERPLAN = "/torreza/DCMMessageReminderPlanActivity";                  //消息提醒计划
    public static final String P2PV3DCM_ACTIVITY_MESSAGEREMINDERPLAN = "/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanActivity";                  //消息提醒计划

    //NVR设备配置
    public static final String DCMNVRCONFIG = "/torreza/DCMNVRConfig";
    /**
     * The NVR config pair splits like the others; the NVR Standard Plus and MTU routes below it
     * exist only as P2PV3 paths, the MTU one with an extra networkdetection segment.
     */
    public static final String P2PV3DCMNVRCONFIG = "/p2pv3deviceconfigmodule/P2PV3DCMNVRConfig";
    //NVR智联配置
    public static final String P2PV3DCM_NVR_STANDARD_PLUS_CONFIG = "/p2pv3deviceconfigmodule/P2PV3DCMNVRStandardPlusConfigActivity";
    //MTU修改
    public static final String P2PV3DCM_NETWORK_MTU_MODIFY = "/p2pv3deviceconfigmodule/networkdetection/P2PV3DCMNetWorkMTUModifyActivity";
    //智能摄像机配置
    public static final String DCMSMARTCAMERACONFIG = "/torreza/DCMSmartCameraConfig";
    /**
     * The smart camera pair is followed by DCMPROIPCCONFIG, which has a torreza path and no P2PV3
     * counterpart in this class.
     */
    public static final String P2PV3DCMSMARTCAMERACONFIG = "/p2pv3deviceconfigmodule/P2PV3DCMSmartCameraConfig";
    //ProIPC配置
    public static final String DCMPROIPCCONFIG = "/torreza/DCMProIPCConfig";


    //应用公共WebViewActivity
    public static final String CW_ACTIVITY_H5 = "/commonwiget/webview/CommonH5Activity";



    //IPC设备配置（录像定时布撤防）
    public static final String DCM_ACTIVITY_VIDEO_SHIELD_TIME = "/torreza/AMAlarmTimeSettingActivity";
    /**
     * The DCM side of this pair ends in AMAlarmTimeSettingActivity, like
     * AM_ACTIVITY_ALARM_TIME_SETTING, but its group is torreza. It resolves to a
     * different route from the ixmedex one.
     */
    public static final String P2PV3DCM_ACTIVITY_VIDEO_SHIELD_TIME = "/p2pv3deviceconfigmodule/P2PV3DCMAlarmTimeSettingActivity";
    //IPC设备配置-视频加密设置
    public static final String DCM_ACTIVITY_VIDEO_ENCRYPTION_SETTING = "/torreza/ipcconfig/DCMVideoEncryptionSettingActivity";
    /**
     * Both encryption routes add an ipcconfig segment after their group. That segment is part of
     * the exact string ARouter matches, so it must appear in both the caller's constant and the
     * target's registration.
     */
    public static final String P2PV3DCM_ACTIVITY_VIDEO_ENCRYPTION_SETTING = "/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMVideoEncryptionSettingActivity";


    //IPC设备配置-高级配置
    public static final String DCMDEVICE_ADVANCED_CONFIG = "/torreza/DCMAdvancedConfigActivity";
    /**
     * The advanced config pair uses the DCMDEVICE_ prefix on the torreza side and P2PV3DCMDEVICE_
     * on the other.
     */
    public static final String P2PV3DCMDEVICE_ADVANCED_CONFIG = "/p2pv3deviceconfigmodule/P2PV3DCMAdvancedConfigActivity";
    /**
     * The name starts with AM_, but the path puts the route in the torreza group, next
     * to the DCM_ routes. The group follows the path, not the constant name.
     */
    public static final String AM_ACTIVITY_VIDEO_SHIELD_SETTING = "/torreza/DCMVideoTimeSettingActivity";
    /**
     * This is the P2PV3 counterpart of AM_ACTIVITY_VIDEO_SHIELD_SETTING, in the
     * p2pv3deviceconfigmodule group, with a target name ending in VideoTimeSettingActivity.
     */
    public static final String P2PV3DCM_ACTIVITY_VIDEO_SHIELD_SETTING = "/p2pv3deviceconfigmodule/P2PV3DCMVideoTimeSettingActivity";




    //告警语音设置
    public static final String DCM_ACTIVITY_SPEECH_SETTING = "/torreza/DCMAlarmSettingSpeechListActivity";
    /**
     * The speech setting pair splits between torreza and p2pv3deviceconfigmodule, like the linkage
     * disarm pairs that follow.
     */
    public static final String P2PV3DCM_ACTIVITY_SPEECH_SETTING = "/p2pv3deviceconfigmodule/P2PV3DCMAlarmSettingSpeechListActivity";


    //联动撤防配置
    public static final String DCM_ALARM_LINKAGE_DISARM = "/torreza/DCMAlarmLinkageDisarmActivity";
    /**
     * The device-level linkage disarm pair; the channel-level pair on the next lines adds Channel
     * to both the constant and the target name.
     */
    public static final String P2PV3DCMDEVICE_ALARM_LINKAGE_DISARM = "/p2pv3deviceconfigmodule/P2PV3DCMAlarmLinkageDisarmActivity";

    public static final String DCM_CHANNEL_ALARM_LINKAGE_DISARM = "/torreza/DCMChannelAlarmLinkageDisarmActivity";
    /**
     * The channel-level linkage disarm route for P2PV3 callers; its torreza partner is on the line
     * above.
     */
    public static final String P2PV3DCMDEVICE_CHANNEL_ALARM_LINKAGE_DISARM = "/p2pv3deviceconfigmodule/P2PV3DCMChannelAlarmLinkageDisarmActivity";

    public static final String DCM_ACTIVITY_LINKAGE_DISARM_TIME = "/torreza/DCMLinkageDisarmTimeActivity";
    /**
     * The P2PV3 disarm time path ends in DCMLinkageDisarmTimeActivity, the same last segment as
     * the torreza route above it, with no P2PV3 prefix there; only the group segment makes the two
     * paths differ.
     */
    public static final String P2PV3DCMDEVICE_ACTIVITY_LINKAGE_DISARM_TIME = "/p2pv3deviceconfigmodule/DCMLinkageDisarmTimeActivity";

    public static final String DCM_ACTIVITY_LINKAGE_DISARM_TIME_SETTING = "/torreza/DCMLinkageDisarmTimeSettingActivity";
    /**
     * The disarm time setting pair repeats this: both paths end in
     * DCMLinkageDisarmTimeSettingActivity and are told apart only by their first segment.
     */
    public static final String P2PV3DCMDEVICE_ACTIVITY_LINKAGE_DISARM_TIME_SETTING = "/p2pv3deviceconfigmodule/DCMLinkageDisarmTimeSettingActivity";

    //触发条件列表
    public static final String DCMDEVICE_CONDITION_LIST = "/torreza/DCMTriggerConditionListActivity";
    /**
     * The trigger condition list pair follows the usual split, with P2PV3 added to the target
     * name.
     */
    public static final String P2PV3DCMDEVICE_CONDITION_LIST = "/p2pv3deviceconfigmodule/P2PV3DCMTriggerConditionListActivity";

    //选择语音列表
    public static final String DCMDEVICE_SPEECH_LIST = "/torreza/DCMSpeechListActivity";
    /**
     * The speech list pair follows the same split; the edit speech name pair follows on the next
     * lines.
     */
    public static final String P2PV3DCMDEVICE_SPEECH_LIST = "/p2pv3deviceconfigmodule/P2PV3DCMSpeechListActivity";

    //编辑语音名称
    public static final String DCMDEVICE_Edit_Speech_Name = "/torreza/DCMEditSpeechNameActivity";
    /**
     * The P2PV3 edit name constant is all upper case while its torreza partner is mixed case. Java
     * names never reach ARouter; only the path strings do.
     */
    public static final String P2PV3DCMDEVICE_EDIT_SPEECH_NAME = "/p2pv3deviceconfigmodule/P2PV3DCMEditSpeechNameActivity";

    //无线续航
    public static final String P2PV3DCM_POWER_MODE_MANAGER = "/p2pv3deviceconfigmodule/ipcconfig/DCMPowerAndModeManagerViewActivity";
    //省电模式
    public static final String P2PV3DCM_SILENT_TIME_SETTING = "/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMSilentTimeSettingActivity";

    //历史功耗
    public static final String P2PV3DCM_ACTIVITY_HISTORICAL_POWER = "/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMHistoricalPowerActivity";


    //转让设备详情
    public static final String DCMDEVICE_TRANSFER_ACCOUNT = "/torreza/DCMDeviceTransferAccountActivity";
    /**
     * The transfer account pair below is separate from MM_DEVICE_TRANSFER_ACCOUNT in minemodule;
     * the three paths are distinct routes.
     */
    public static final String P2PV3DCMDEVICE_TRANSFER_ACCOUNT = "/p2pv3deviceconfigmodule/P2PV3DCMDeviceTransferAccountActivity";

    //转让验证
    public static final String DCMDEVICE_TRANSFER_VERIFICATION = "/torreza/DCMDeviceTransferVerificationActivity";
    /**
     * The transfer verification pair also differs from MM_DEVICE_TRANSFER_VERIFY, which lives in
     * the minemodule group.
     */
    public static final String P2PV3DCMDEVICE_TRANSFER_VERIFICATION = "/p2pv3deviceconfigmodule/P2PV3DCMDeviceTransferVerificationActivity";

    //SIM卡管理
    public static final String P2PV3DCM_ACTIVITY_SIMMANAGE = "/p2pv3deviceconfigmodule/P2PV3DCMDeviceSIMManageActivity";


    //播放回看时区修改
    public static final String DCMDEVICE_PLAYBACK_TIMEZONE = "/torreza/DCMPlayBackTimeZoneActivity";
    /**
     * The playback time zone pair follows the usual torreza and p2pv3deviceconfigmodule split.
     */
    public static final String P2PV3DCMDEVICE_PLAYBACK_TIMEZONE = "/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity";

    //录像配置-复制计划
    public static final String DEVICE_CONFIG_COPPY = "/torreza/remotesetting/MfrmRemoteSettingRecordModeConfigrationCopyToSelect";
    /**
     * The copy and week-select routes add a remotesetting segment. Their torreza constants start
     * with DEVICE_CONFIG_ rather than DCMDEVICE_, so a search by one prefix misses the other.
     */
    public static final String P2PV3DCMDEVICE_CONFIG_COPPY = "/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordModeConfigrationCopyToSelect";

    //录像配置-编辑一周
    public static final String DCMDEVICE_CONFIG_RECORD_CONFIG = "/torreza/remotesetting/RsMfrmRemoteSettingRecordConfigurationController";
    /**
     * The record configuration pair also uses the remotesetting segment; its last segment names a
     * controller.
     */
    public static final String P2PV3DCMDEVICE_CONFIG_RECORD_CONFIG = "/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordConfigurationController";

    //录像配置-周选择界面
    public static final String DEVICE_CONFIG_WEEK_SELECT = "/torreza/remotesetting/MfrmRemoteSettingRecordModeConfigrationWeekSelect";
    /**
     * The week-select P2PV3 path mirrors the torreza one above it, with P2PV3DCM put in front of
     * the target name.
     */
    public static final String P2PV3DCMDEVICE_CONFIG_WEEK_SELECT = "/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect";

    //主动策略
    public static final String DCMDEVICE_ACTIVE_STRATEGY = "/torreza/DCMActiveStrategyActivity";
    /**
     * The active strategy pair and the message interval pair below split the same way between the
     * two groups.
     */
    public static final String P2PV3DCMDEVICE_ACTIVE_STRATEGY = "/p2pv3deviceconfigmodule/P2PV3DCMActiveStrategyActivity";

    //消息间隔
    public static final String DCM_ACTIVITY_MESSAGEINTERVALSETTING = "/torreza/DCMMessageIntervalSettingActivity";
    /**
     * The message interval routes are a torreza and p2pv3deviceconfigmodule pair; callers choose
     * one by constant.
     */
    public static final String P2PV3DCM_ACTIVITY_MESSAGEINTERVALSETTING = "/p2pv3deviceconfigmodule/P2PV3DCMMessageIntervalSettingActivity";


    //补光灯专家配置
    public static final String P2PV3DCMDEVICE_ACTIVITY_FILLLIGHT = "/p2pv3deviceconfigmodule/P2PV3DCMFillLightExpertConfigActivity";
    /**
     * The gunball fill light route exists only as a P2PV3 path; the plain fill light screen has
     * both forms, with its torreza path on the next line.
     */
    public static final String P2PV3DCMDEVICE_ACTIVITY_GUNBALL_FILLLIGHT = "/p2pv3deviceconfigmodule/P2PV3DCMGunballFillLightExpertConfigActivity";
    /**
     * The torreza fill light route is declared after its P2PV3 partner, the reverse of most pairs
     * in this class.
     */
    public static final String DCMDEVICE_ACTIVITY_FILLLIGHT = "/torreza/DCMFillLightExpertConfigActivity";



    //消息提醒
    public static final String P2PV3DCM_ACTIVITY_SHAREALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMShareAlarmAndMessageSettingActivity";   //分享告警和消息提醒设置页面
    /**
     * The alarm and message setting routes here are all in p2pv3deviceconfigmodule. Their torreza
     * partners for the share, smart, motion and other screens are declared further down.
     */
    public static final String P2PV3DCM_ACTIVITY_SMARTALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMSmartAlarmAndMessageSettingActivity";   //智能告警和消息提醒设置页面
    public static final String P2PV3DCM_ACTIVITY_MOTIONALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMMotionAlarmAndMessageSettingActivity";   //移动侦测和消息提醒设置页面
    public static final String P2PV3DCM_ACTIVITY_OTHERALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMOtherAlarmAndMessageSettingActivity";   //其他告警和消息提醒设置页面
    public static final String P2PV3DCM_ACTIVITY_CRYDETECTIONALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMCryDetectionAlarmAndMessageSettingActivity";   //哭声检测告警和消息提醒设置页面
    /**
     * The fence, dynamic inspection, pet and face recognition routes here have only P2PV3 paths in
     * this class.
     */
    public static final String P2PV3DCM_ACTIVITY_ELECTRONIC_FENCE_DETECTION_ALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingActivity";   //电子围栏告警和消息提醒设置页面
    public static final String P2PV3DCM_ACTIVITY_DYNAMICINSPECTIONTALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity";   //动态巡航告警和消息提醒设置页面
    public static final String P2PV3DCM_ACTIVITY_PET_DETECTIONALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMPetDetectionAlarmAndMessageSettingActivity";   //宠物提醒告警和消息提醒设置页面
    public static final String P2PV3DCM_ACTIVITY_FACE_RECOGNITION_ALARM_AND_MESSAGESETTING = "/p2pv3deviceconfigmodule/P2PV3DCMFaceRecognitionAlarmAndMessageSettingActivity";   //人脸识别告警和消息提醒设置页面
    /**
     * Unlike its neighbours, the AP OSD route is in the osd group, not p2pv3deviceconfigmodule,
     * though its constant and target name carry the P2PV3DCM prefix.
     */
    public static final String P2PV3DCM_ACTIVITY_AP_OSD_OPERATE = "/osd/P2PV3DCMAPOSDOperateActivity";   //AP OSD设置页面

    //录像计划
    public static final String DCM_ACTIVITY_SCHEDULEVIDEO = "/torreza/DCMScheduleVideoActivity";        //录像计划
    /**
     * The schedule video and schedule video setting routes come in torreza and
     * p2pv3deviceconfigmodule pairs, four distinct paths.
     */
    public static final String DCM_ACTIVITY_SCHEDULEVIDEO_SETTING = "/torreza/DCMScheduleVideoSettingActivity";        //录像计划设置
    public static final String P2PV3DCM_ACTIVITY_SCHEDULEVIDEO = "/p2pv3deviceconfigmodule/P2PV3DCMScheduleVideoActivity";        //录像计划
    public static final String P2PV3DCM_ACTIVITY_SCHEDULEVIDEO_SETTING = "/p2pv3deviceconfigmodule/P2PV3DCMScheduleVideoSettingActivity";        //录像计划设置

    //系统配置
    public static final String DCM_NETWORK_DETECTION = "/networkdetection/DCMNetWorkDetectionActivity";        //网络检测页面
    /**
     * The group here is torreza, while DCM_NETWORK_DETECTION above uses
     * networkdetection. Each route belongs to whichever group its own first segment names.
     */
    public static final String DCM_WIFI_INFO = "/torreza/wifiinfo/DCMDeviceWifiInfoActivity";        //WIFI信息页面
    /**
     * Its group is summertime, while P2PV3DCM_SUMMER_TIME below keeps the lorsalix
     * group.
     */
    public static final String DCM_SUMMER_TIME = "/summertime/DCMSummerTimeViewActivity";        //夏令时
    /**
     * The P2PV3 device and network detection routes both live in p2pv3deviceconfigmodule, with
     * devicedetection and networkdetection as middle segments.
     */
    public static final String P2PV3DCM_DEVICE_NETWORK_DETECTION = "/p2pv3deviceconfigmodule/devicedetection/P2PV3DCMDeviceNetWorkDetectionActivity";        //设备网络检测页面
    public static final String P2PV3DCM_NETWORK_DETECTION = "/p2pv3deviceconfigmodule/networkdetection/P2PV3DCMNetWorkDetectionActivity";        //网络检测页面
    /**
     * The P2PV3 WiFi info path ends in DCMDeviceWifiInfoActivity, the same last segment as
     * DCM_WIFI_INFO; only the group and the wifiinfo segment layout tell the two apart.
     */
    public static final String P2PV3DCM_WIFI_INFO = "/p2pv3deviceconfigmodule/wifiinfo/DCMDeviceWifiInfoActivity";        //WIFI信息页面
    /**
     * The P2PV3 summer time path is in the p2pv3deviceconfigmodule group with summertime as a
     * middle segment, while in DCM_SUMMER_TIME the same word is the group itself.
     */
    public static final String P2PV3DCM_SUMMER_TIME = "/p2pv3deviceconfigmodule/summertime/P2PV3DCMSummerTimeViewActivity";        //夏令时

    /**
     * Each of these DCM_ routes has its own one-route group named by its first segment. Their
     * P2PV3 counterparts further down all share the lorsalix group.
     */
    public static final String DCM_CHANNEL_ALARM_AND_MESSAGE_SET = "/channelalarmandmessage/DCMChannelAlarmAndMessageSettingActivity";    //通道消息提醒与告警设置界面
    public static final String DCM_IPC_ALARM_AND_MESSAGE_SET = "/ipcalarmandmessage/DCMIPCAlarmAndMessageSettingActivity";      //IPC设备->消息设置界面
    public static final String DCM_NVR_ALARM_AND_MESSAGE_SET = "/nvralarmandmessage/DCMNVRAlarmAndMessageSettingActivity";      //NVR设备->消息设置界面
    public static final String DCM_HOST_ALARM_AND_MESSAGE_SET = "/hostalarmandmessage/DCMHostAlarmAndMessageSettingActivity";          //主机设备->消息设置界面
    public static final String DCM_NVR_SHARE_ALARM_AND_MESSAGE_SET = "/nvrsharemessage/DCMNVRShareMessageSettingActivity";       //NVR分享设备信息设置

    /**
     * These P2PV3 paths reuse the DCM group names as middle segments under
     * p2pv3deviceconfigmodule, so all five share one group, while the five DCM routes above use
     * five different groups.
     */
    public static final String P2PV3DCM_CHANNEL_ALARM_AND_MESSAGE_SET = "/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity";    //通道消息提醒与告警设置界面
    public static final String P2PV3DCM_IPC_ALARM_AND_MESSAGE_SET = "/p2pv3deviceconfigmodule/ipcalarmandmessage/P2PV3DCMIPCAlarmAndMessageSettingActivity";      //IPC设备->消息设置界面
    public static final String P2PV3DCM_NVR_ALARM_AND_MESSAGE_SET = "/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity";      //NVR设备->消息设置界面
    public static final String P2PV3DCM_HOST_ALARM_AND_MESSAGE_SET = "/p2pv3deviceconfigmodule/hostalarmandmessage/P2PV3DCMHostAlarmAndMessageSettingActivity";          //主机设备->消息设置界面

    /**
     * The P2PV3 NVR share path keeps nvrsharemessage as a middle segment, matching the group of
     * DCM_NVR_SHARE_ALARM_AND_MESSAGE_SET.
     */
    public static final String P2PV3DCM_NVR_SHARE_ALARM_AND_MESSAGE_SET = "/p2pv3deviceconfigmodule/nvrsharemessage/P2PV3DCMNVRShareMessageSettingActivity";       //NVR分享设备信息设置
    //设备网络检测
    public static final String DCMDEVICE_NETWORK_CHECK_DETAIL = "/devicenetcheckdetail/DCMDeviceNetCheckDetailActivity";        //设备网络检测详情页面
    /**
     * This one is in the torreza group, while the detail route above it uses
     * devicenetcheckdetail.
     */
    public static final String DCMDEVICE_NETWORK_CHECK = "/torreza/DCMDeviceNetCheckController";        //设备网络检测页面
    /**
     * Both P2PV3 net check routes sit in p2pv3deviceconfigmodule; the detail one keeps
     * devicenetcheckdetail as a middle segment.
     */
    public static final String P2PV3DCMDEVICE_NETWORK_CHECK_DETAIL = "/p2pv3deviceconfigmodule/devicenetcheckdetail/P2PV3DCMDeviceNetCheckDetailActivity";        //设备网络检测详情页面
    public static final String P2PV3DCMDEVICE_NETWORK_CHECK = "/p2pv3deviceconfigmodule/P2PV3DCMDeviceNetCheckController";        //设备网络检测页面




    //应用公共插件Activity
    public static final String PIM_ACTIVITY_COMMON_CORDOVA_ACTIVITY = "/pluginmodule/PIMCommonCordovaActivity";

    //广告H5页面
    public static final String AD_ACTIVITY_H5 = "/admodule/webview/AdH5DetailActivity";


    //软件启动界面
    public static final String LM_ACTIVITY_WELCOME = "/lunchmodule/welcome/LMWelcomeActivity";      //欢迎页界面
    /**
     * The launch screens from the welcome route to the gesture route all use the lunchmodule
     * group.
     */
    public static final String LM_ACTIVITY_GUIDE = "/lunchmodule/guide/LMGuideActivity";        //功能引导页
    public static final String LM_ACTIVITY_PROTOCOL = "/lunchmodule/protocol/LoadHtmlActivity";    //隐私协议页
    public static final String LM_ACTIVITY_AD = "/lunchmodule/ad/LMAdvertisementActivity";        //广告页
    /**
     * The gesture login route here is in lunchmodule, while FPM_GESTURE_LOGIN below is in
     * fingerprintmodule; they are two different routes.
     */
    public static final String LM_ACTIVITY_GESTURE = "/lunchmodule/gesture/LMGestureActivity";      //手势登陆Activity


    //指纹模块
    public static final String FPM_FINGERPRINT_LOGIN = "/fingerprintmodule/FPMFingerprintLoginActivity";    //指纹登陆页面

    //手势密码
    public static final String FPM_GESTURE_SETTING = "/fingerprintmodule/FPMGestureSettingActivity";    //设置手势密码
    /**
     * The gesture setting, login and reset routes share the fingerprintmodule group with the
     * fingerprint login route.
     */
    public static final String FPM_GESTURE_LOGIN = "/fingerprintmodule/FPMGestureLoginActivity";    //手势登陆
    public static final String FPM_GESTURE_RESET = "/fingerprintmodule/FPMGestureResetActivity";    //手势重置

    //个人中心模块
    public static final String MM_FRAGMENT_MINE = "/minemodule/mine/MMMineFragment";         //我的中心主界面
    /**
     * The device transfer routes sit under a devicetransfer segment in the minemodule group and
     * are distinct from the DCM and P2PV3 transfer routes.
     */
    public static final String MM_DEVICE_TRANSFER_LIST = "/minemodule/devicetransfer/MMDeviceTransferListActivity";         //转让设备记录
    public static final String MM_DEVICE_TRANSFER_ACCOUNT = "/minemodule/devicetransfer/MMDeviceTransferAccountActivity";         //转让设备页面
    public static final String MM_DEVICE_TRANSFER_VERIFY = "/minemodule/devicetransfer/MMDeviceTransferVerifyActivity";           //转让设备输入账号安全密码校验页面
    public static final String MM_DEVICE_TRANSFER_RESULT = "/minemodule/devicetransfer/MMDeviceTransferResultActivity";         //转让成功/失败界面


    //账号退出注销
    public static final String MM_ACTIVITY_UN_REGISTER_SUCCESS = "/usermodule/mine/UMAccountLogoutSuccessActivity";

    public static final String MM_ACTIVITY_WEB = "/minemodule/web/MMWebActivity";           //我的中心WebView
    public static final String MM_ACTIVITY_CONTACT_SERVICE = "/minemodule/contactservice/MMContactServiceActivity";         //联系客服
    public static final String MM_ACTIVITY_COMMONTOOLS = "/minemodule/commontools/MfrmCommonToolsActivity";
    public static final String MM_ACTIVITY_LOCALCONFIG = "/minemodule/localconfig/MMLocalConfigActivity";         //本地设置
    /**
     * The channel and logo, theme colour and panel install routes each use their own group
     * (localchannellogo, localthemecolor, pannelinstall), not minemodule, despite their MM_ names.
     */
    public static final String MM_ACTIVITY_LOCAL_CHANNEL_LOGO_SET = "/localchannellogo/MMChannelAndLogoActivity";         //本地设置 通道与Logo
    public static final String MM_ACTIVITY_LOCAL_THEME_COLOR_SET = "/localthemecolor/MMThemeColorSetActivity";         //本地设置 主题颜色
    public static final String MM_ACTIVITY_PANEL_INSTALL_GUIDE = "/pannelinstall/PannelInstallGuideActivity";         //面板安装引导
    public static final String MM_ACTIVITY_SAME_WIFI = "/minemodule/changeip/MMSameWifiActivity";


    /**
     * 本地设置手势
     */
    // 手势设置页面
    public static final String MM_ACTIVITY_LOCALCONFIG_GESTURE_SETTING = "/minemodule/localconfig/MMGestureSettingActivity";
    // 手势重置页面
    public static final String MM_ACTIVITY_LOCALCONFIG_GESTURE_RESET = "/minemodule/localconfig/MMGestureResetActivity";

    /**
     * Description:本地设置 更换地区
     */
    public static final String MM_ACTIVITY_LOCALCONFIG_AREA_SELECT = "/minemodule/areaselection/MMAreaSelectionActivity";

    /**
     * Help, about and feedback share the helpabout segment in minemodule.
     */
    public static final String MM_ACTIVITY_HELP_ABOUT = "/minemodule/helpabout/MMHelpAboutActivity";            //帮助与关于
    public static final String MM_ACTIVITY_HELP_ABOUT_FEEDBACK = "/minemodule/helpabout/MMHAFeedbackActivity";           //问题反馈


    public static final String MM_ACTIVITY_RESET_PWD = "/minemodule/resetpwd/MMResetPwdActivity";        //重置密码
    public static final String MM_ACTIVITY_DEVICE_FIND_PWD = "/minemodule/devicefindpwd/MMDeviceFindPwdActivity";        //设备找回密码
    /**
     * Both find-password routes end in MMDeviceFindPwdActivity; only the middle segment
     * (devicefindpwd or devicefindpwdsuccess) sets them apart, so they are two routes and may be
     * registered to different targets.
     */
    public static final String MM_ACTIVITY_DEVICE_FIND_PWD_SUCCESS = "/minemodule/devicefindpwdsuccess/MMDeviceFindPwdActivity";        //设备找回密码 成功
    public static final String MM_ACTIVITY_FIND_PWD_TYPE_SELECT = "/minemodule/findpwdtype/MMFindPwdTypeSelectActivity";
    public static final String MM_ACTIVITY_ADVERTISE_MANAGE = "/minemodule/advertise/MMAdControlActivity";         //广告管理
    public static final String MM_ACTIVITY_ALBUM = "/minemodule/album/MMAlbumActivity";                //相册

    /**
     * The country code selection route sits in minemodule under a codeselection segment.
     */
    public static final String MM_ACTIVITY_COUNTRY_CODE_SELECT = "/minemodule/codeselection/MMCountryCodeSelectionActivity";


    /**
     * Description:个人中心--相册
     */
    public static final String MM_ACTIVITY_IMAGE_DETAIL = "/minemodule/album/img/MMImageDetailsActivity";           //图片详情页
    /**
     * The album search routes add a search segment under album in minemodule; the image detail
     * route uses album/img.
     */
    public static final String MM_ACTIVITY_ALBUM_SEARCH = "/minemodule/album/search/MMSearchActivity";
    public static final String MM_ACTIVITY_ALBUM_ADV_SEARCH = "/minemodule/album/search/MMAdvSearchActivity";

    /**
     * 个人中心 - 我分享的设备
     */
    public static final String MM_ACTIVITY_MY_SHARE_DEVICE = "/minemodule/mysharedevice/MMMyShareDeviceActivity";          //个人中心-我分享的设备列表页面


    //SDK初始化控制
    public static final String MM_ACTIVITY_SELF_INIT_PUSH = "/minemodule/initalisdk/MMSelfControlInitPushActivity";
    /**
     * The push, Ali and TuYa init routes share the initalisdk segment in minemodule.
     */
    public static final String MM_ACTIVITY_SELF_INIT_ALI = "/minemodule/initalisdk/MMSelfControlInitAliActivity";
    public static final String MM_ACTIVITY_SELF_INIT_TUYA = "/minemodule/initalisdk/MMSelfControlInitTuYaActivity";

    /**
     * The model select route shares the devicemodule/manager prefix with DM_ACTIVITY_SELF_SORT and
     * the system message route further down.
     */
    public static final String DM_ACTIVITY_MODEL_SELECT = "/devicemodule/manager/DMModelSelectViewController";//通用管理界面


    /**
     * Description:设备收藏管理页面
     */
    public static final String DM_ACTIVITY_SELF_SORT = "/devicemodule/manager/DMDeviceManagerViewActivity";//设备管理界面


    /**
     * Description:设备搜索和收藏
     */
    public static final String DM_ACTIVITY_SEARCH_DEVICE_FAVORITES = "/devicemodule/search/DMDeviceSearchViewController";//设备搜索收藏页面

    //收藏分组
    public static final String FGM_ADD_FAVORITE_GROUP = "/favoritegroupmodel/view/FGMAddFavoriteGroupActivity";
    /**
     * The group list constant is mixed case, unlike its neighbours; its path uses the
     * favoritegroupmodel group with a view segment.
     */
    public static final String FGM_Fragment_GroupList = "/favoritegroupmodel/view/FGMGroupListViewFragment";


    /**
     * The quick call route is alone in the sytatix group in this class.
     */
    public static final String QCM_DEVICE_CALL_MODEL = "/sytatix/QCMDeviceCallActivity";//快捷呼叫页面
    //添加设备主页
    public static final String ADM_ADD_DEVICE = "/zalrevio/ADMAddDeviceActivity";
    /**
     * The DM_ prefix of the name doesn't set anything. ARouter takes the group from the path,
     * which here is zalrevio.
     */
    public static final String DM_UNBIND_DEVICE = "/zalrevio/ADMUNBindDeviceActivity";                      //双向认证 更换移动端
    //二维码帮助
    public static final String ADM_ACTIVITY_QRCODE_HELP = "/zalrevio/ADMQRCodeHelpActivity";             //二维码帮助
    //蓝牙添加设备
    public static final String ADM_BLUETOOTH_ADD_SELECT_TYPE = "/zalrevio/bluetooth/ADMBluetoothAddTypeSelectActivity"; //主动添加设备 设置WIFI蓝牙添加
    /**
     * Both Bluetooth routes use a bluetooth segment under zalrevio.
     */
    public static final String ADM_BLUETOOTH_CONNECT_ACTIVITY = "/zalrevio/bluetooth/ADMBluetoothConnectActivity";      //主动添加设备 设置WIFI蓝牙连接
    /**
     * This DM_ constant also points into zalrevio, next to the ADM routes; the prefix of the name
     * plays no part in lookup.
     */
    public static final String DM_ACTIVITY_NEW_QR_CODE = "/zalrevio/ADMScanQRCodeActivity";                     //二维码

    //设备激活与修改IP
    public static final String DM_ACTIVITY_ACTIVATION_SEARCH = "/zalrevio/activation/DMDeviceActivationSearchActivity";
    /**
     * The LAN search and change IP routes add a changeip segment under zalrevio, while the
     * activation search above uses activation.
     */
    public static final String DM_ACTIVITY_CHANGEIP_LAN_SEARCH = "/zalrevio/changeip/DMLanDeviceSearchActivity";
    public static final String DM_ACTIVITY_CHANGE_DEVICEIP_INFO = "/zalrevio/changeip/DMChangeDeviceIPInfoActivity";

    //设备wifi配置页面
    public static final String ADM_WIFI_SETTING = "/zalrevio/wificonnect/WifiStartSettingController";

    //WIFI设备添加首页
    public static final String ADD_NEW_WIFI_DEVICE_GUIDE = "/zalrevio/add/DMNewWifiIPCAddTypeSelectController";

    /**
     * DESCRIPTION:通过WIFI添加设备
     */
    //有线连接设备
    public static final String WIFI_DEVICE_WIRED_CONNECT = "/zalrevio/wificonnect/WifiConnectDeviceByWiredController";
    //AP模式连接设备
    public static final String WIFI_DEVICE_AP_CONNECT = "/zalrevio/wificonnect/WifiConnectDeviceByAPController";
    //WIFI设备重置引导页面
    public static final String WIFI_DEVICE_RESERT = "/zalrevio/wificonnect/WifiResetNextController";
    //WIFI二维码配网
    public static final String WIFI_QRCODE_RESET = "/zalrevio/wificonnect/setting/WifiResetController";
    //序列号添加设备
    public static final String ADD_DEVICE_SERIALNUMCODE = "/add/DMSerialnumberAddDevice";
    //EasyDDNS添加设备
    public static final String ADD_EASY_DDNS_DEVICE = "/zalrevio/add/DMAddEasyDDNSDeviceActivity";
    /**
     * Description:用户管理
     */
    public static final String UM_USERMANAGER = "/usermodule/mine/UMUserManagerActivity";//用户管理界面


    /**
     * Description:设备通讯测试
     */
    public static final String DCM_DEVICE_NETWORK_DETECTION = "/devicedetection/DCMDeviceNetWorkDetectionActivity";//设备检测结果列表页面


    /**
     * These torreza alarm and message setting routes are the DCM partners of the P2PV3 ones
     * declared earlier, matched by the same screen names.
     */
    public static final String DCM_ACTIVITY_OTHERALARM_AND_MESSAGESETTING = "/torreza/DCMOtherAlarmAndMessageSettingActivity";   //其他告警和消息提醒设置页面

    /**
     * Description:移动侦测设置活动页面
     */
    public static final String DCM_ACTIVITY_MOTIONALARM_AND_MESSAGESETTING = "/torreza/DCMMotionAlarmAndMessageSettingActivity";

    /**
     * Description:智能侦测设置活动页面
     */
    public static final String DCM_ACTIVITY_SMARTALARM_AND_MESSAGESETTING = "/torreza/DCMSmartAlarmAndMessageSettingActivity";

    /**
     * Description:分享设备侦测设置活动页面
     */
    public static final String DCM_ACTIVITY_SHAREALARM_AND_MESSAGESETTING = "/torreza/DCMShareAlarmAndMessageSettingActivity";

    //切换服务器页面
    public static final String MM_ACTIVITY_MIGRATE_SERVER = "/minemodule/migrateserver/MMSelectMigrateServerNodesActivity";
    /**
     * The WiFi config and reset password QR scan routes are two-segment paths in minemodule.
     */
    public static final String MM_ACTIVITY_WIFICONFIG_QRCODE = "/minemodule/MMWifiConfigScanQRCodeActivity";
    public static final String MM_ACTIVITY_RESTPWD_QRCODE = "/minemodule/MMRestPwdScanQRCodeActivity";

    /**
     * Description:主页
     */
    public static final String HM_HOMEACTIVITY = "/homemodule/homemodule/main/HMHomeActivity";

    /**
     * Description:FragmentProvider
     */
    public static final String HOME_PAGE_INSTANCE_PROVIDER = "/homemodule/HomeClassProvider";
    /**
     * The welcome provider path uses the launchmodule group, while the LM_ routes use lunchmodule;
     * ARouter treats these as two groups, so each string must match the spelling its target
     * registered.
     */
    public static final String WELCOME_PAGE_INSTANCE_PROVIDER = "/launchmodule/WelcomeClassProvider";  //欢迎页


    /**
     * Description:指纹
     */
    public static final String LM_ACTIVITY_FINGERPRINT = "/lunchmodule/fingerprint/LMFingerprintActivity";

    /**
     * Description:消息和通知
     */
    public static final String DM_SYSTEM_MESSAGE_WEB_VIEW_CONTROLLER = "/devicemodule/manager/DMSystemMessageWebViewController";


    /**
     * 设备升级模块
     */
    public static final String DUM_DEVICE_UPADATE_DIALOG = "/branevio/MfrmDeviceUpdateDialogController";
    /**
     * The device update routes share the branevio group with the update dialog controller route
     * above.
     */
    public static final String DUM_DEVICEUPDATE = "/branevio/DUMDeviceUpdate"; //设备更新

    /**
     * The batch update route differs from DUM_DEVICEUPDATE by Devices and an Activity suffix; the
     * two are separate paths.
     */
    public static final String DUM_DEVICES_UPDATE = "/branevio/DUMDevicesUpdateActivity"; //更多云设备批量升级界面

    /**
     * Description:我的中心-消息与通知-服务器消息
     */
    public static final String HM_SERVER_NOTIFY = "/homemodule/MfrmServerNotifyController";


    /**
     * 显示账号二维码
     */
    public static final String MM_ACTIVITY_SHOW_ACCOUNT_QRCODE = "/minemodule/mine/DMShowAccountQRCodeController";


    /**
     * 分享设备与接受设备
     */
    //分享设备
    public static final String SM_ACTIVITY_SHARE_DEVICE = "/sharemodule/sharedevice/SMShareDeviceController";
    //移动端生成设备分享二维码
    public static final String SM_ACTIVITY_SHOW_SHARE_DEVICE_QRCODE = "/sharemodule/sharedevice/SMShowShareDeviceQRCodeController";
    //分享设备 重新配置页面
    public static final String SM_ACTIVITY_SHARE_DEVICE_SET_AUTH_TEMPLATE = "/sharemodule/sharedevice/SMAuthSetTemplateController";
    //扫描二维码页面
    public static final String SM_ACTIVITY_SCAN_QRCODE = "/sharemodule/SMScanQRCodeActivity";
    //处理设备分享请求
    public static final String SM_ACTIVITY_DEAL_SHARE_DEVICE_REQUEST = "/sharemodule/sharedevice/SMDealShareRequestController";
    //请求进行设备分享
    public static final String SM_ACTIVITY_REQUEST_SHARE_DEVICE = "/sharemodule/sharedevice/SMRequestShareDeviceController";
    //用户分享界面
    public static final String SM_ACTIVITY_SHARE_USER = "/sharemodule/share/SMSharedUserViewController";
    //设备权限设置
    public static final String SM_ACTIVITY_SHARE_AUTH_SET = "/sharemodule/share/SMShareAuthSetViewActivity";
    //设备共享限时设置
    public static final String SM_ACTIVITY_SHARE_TIME_SET = "/sharemodule/share/SMShareTimeSetViewActivity";



    //TIM模块
    public static final String TIM_ACTIVITY_DOWNLOAD_DISK_VIDEO = "/ixrovex/downloadvideo/view/TIMDownloadDiskVideoActivity";
    /**
     * The download routes sit in the ixrovex group, each under its own middle segment followed by
     * view.
     */
    public static final String TIM_ACTIVITY_DOWNLOAD_SELECT = "/ixrovex/downselect/view/TIMDownloadSelectActivity";
    public static final String TIM_ACTIVITY_DOWNLOAD_LIST = "/ixrovex/downloadinfo/view/TIMDownloadListActivity";
    ////////////////////云服务/////////////////////
    public static final String VSM_INVOICE_SELECT = "/renvoro/invoice/VSMInvoiceActivity";
    /**
     * The invoice routes share the renvoro group with the cloud storage, payment and order routes
     * below.
     */
    public static final String VSM_INVOICE_REQUEST = "/renvoro/invoice/VSMRequestInvoiceActivity";

    //云存储
    public static final String VSM_ACTIVITY_SCAN_QR_CODE = "/renvoro/VSMScanQRCodeActivity";
    /**
     * The buy routes share a buy segment under renvoro.
     */
    public static final String VSM_BUY_SELECT_PACKAGE = "/renvoro/buy/VSMSelectPackageActivity";       //选择套餐
    public static final String VSM_BUY_PAY_RESULT = "/renvoro/buy/VSMPayResultActivity";       //支付结果
    public static final String VSM_CLOUD_RECHARGE_CARD_ACTIVATION = "/renvoro/buy/VSMCloudRechargeCardActivation";       //充值卡激活
    public static final String VSM_CLOUD_STORAGE_SUCCESS = "/renvoro/buy/VSMFreeTrialCloudStorageSuccessActivity";       //免费试用成功
    public static final String VSM_CLOUD_SET = "/renvoro/cloud/VSMCloudSetActivity";
    /**
     * The cloud storage manager route ends in CloudStorageActivity without the VSM prefix of its
     * neighbours.
     */
    public static final String VSM_MANAGER_CLOUD_STORAGE = "/renvoro/manager/CloudStorageActivity";

    //支付
    public static final String MM_ACTIVITY_PAYMENT = "/renvoro/payment/PaymentActivity";

    /**
     * The card, Antom card and PayPal payment routes all share the renvoro/payment prefix with
     * MM_ACTIVITY_PAYMENT, despite their MM_ names.
     */
    public static final String MM_ACTIVITY_CARD_PAYMENT = "/renvoro/payment/CardPaymentActivity";

    public static final String MM_ACTIVITY_ANTOM_CARD_PAYMENT = "/renvoro/payment/AntomCardPaymentActivity";

    public static final String MM_ACTIVITY_PAYPAL_PAYMENT = "/renvoro/payment/PayPalPaymentActivity";

    //订单详情
    public static final String MM_ACTIVITY_ORDERDETAIL = "/renvoro/order/VSMOrderDetailActivity";
    /**
     * This path is in the same renvoro/order prefix as the order pages. Its target is
     * reached with the same ARouter build(path) call as the activities.
     */
    public static final String MM_ACTIVITY_ORDERDETAIL_SERVICE = "/renvoro/order/OrderDetailService";


    /**
     * The order list route shares the renvoro/order prefix with the order detail routes above.
     */
    public static final String MM_ACTIVITY_ORDERLIST = "/renvoro/order/VSMOrderListActivity";

    //积分中心
    public static final String VAM_FRAGMENT_POINTS_CENTER = "/renvoro/points/VSMPointsCenterFragment";

    //云存储迁入迁出
    public static final String VSM_TRANSFER = "/renvoro/transfer/view/VSMTransferActivity";


    /**
     * The transfer list route uses a transferrecord segment, not the transfer/view prefix of
     * VSM_TRANSFER.
     */
    public static final String VSM_TRANSFER_CLOUD_LIST = "/renvoro/transferrecord/VSMCloudStorageTransferListActivity";
    /////////////////////////////////////////


    //视界世界
    public static final String VFW_FRAGMENT_VISION_LIST = "/elsazo/view/VFWVisionForWorldFragment";


    /**
     * 分享微信好友的设备信息
     */
    public static final String SM_ACTIVITY_SHARE_DEVICE_ALI_AND_PRO = "/sharemodule/share/SMsharedeviceAliAndProActivity";
    /**
     * The Ali, TD and phone share routes use the share segment in the sharemodule group.
     */
    public static final String SM_ACTIVITY_SHARE_DEVICE_ALI_LOGINED = "/sharemodule/share/SMShareDeviceAliLoginedActivity";
    public static final String SM_ACTIVITY_SHARE_DEVICE_TD_LOGINED = "/sharemodule/share/SMShareDeviceTdLoginedActivity";
    public static final String SM_ACTIVITY_SHARE_DEVICE_PHONE = "/sharemodule/share/SMShareDevicePhoneActivity";
    /**
     * The not-logged-in share route is in the sharewechat group, not sharemodule like the share
     * routes around it.
     */
    public static final String SM_ACTIVITY_SHARE_DEVICE_UNLOGINED = "/sharewechat/share/SMShareDeviceUnLoginedActivity";

    /**
     * The WeChat share and my share routes stay in sharemodule, under share and myshare segments.
     */
    public static final String SM_ACTIVITY_SHARE_WECHAT = "/sharemodule/share/SMShareWeChatActivity";      //好友分享设备(DM)
    public static final String SM_ACTIVITY_MY_SHARE = "/sharemodule/myshare/SMMyShareActivity";                //我的分享(DM)


    /**
     * The share capacity route also uses the share segment in sharemodule.
     */
    public static final String SM_ACTIVITY_SHARE_CAPACITY = "/sharemodule/share/SMShareCapacityActivity";

    /**
     * RN界面入口
     */
    public static final String RNM_SEARCH_TOOL = "/rnmodule/tool/SearchToolActivity";


}
