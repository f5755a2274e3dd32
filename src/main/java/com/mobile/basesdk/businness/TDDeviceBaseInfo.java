/*
 * Keeps one device's identity, login details, counts, request handles and ability flags, and
 * declares the request methods that every device type answers through callbacks. Ability ints move
 * in two directions. Lazy boolean getters pull a value from TDDeviceManage's local ability store
 * the first time they find -1. Many setters push a new value to that store, but only when it
 * differs from the field, and they compare before they assign. Per-channel abilities sit in a
 * concurrent map from channel number to an ability-name map, and isEnableIntelAlarm falls back to
 * the device-level entry. The default request bodies answer a callback, when one is given, with an
 * error code, or in a few cases with success or nothing, so working behaviour lives in subclasses.
 */
package com.mobile.basesdk.businness;

import android.content.Context;
import com.mobile.basesdk.bean.CGIDeviceAbilityBean;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.concurrent.ConcurrentHashMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.text.TextUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIActiveBindAccountBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.basesdk.bean.CGIDevicePirParamNoRangeBean;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupParamBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.CGILinkageActionBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
import com.mobile.basesdk.bean.CGISetStrategyConditionBean;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.bean.OnceCfgWifi;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGIDefinitionRequest;
import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.CGISmartAlarmAreaBean;
import com.mobile.basesdk.bean.CGIVideoOverlayBean;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.bean.AlertPlanChannelsStatus;
import com.mobile.basesdk.bean.AliAbilityInfoBean;
import com.mobile.basesdk.bean.CGIFaceRecognitionCapBean;
import com.mobile.basesdk.bean.CGIResolutionInfoData;
import com.mobile.basesdk.bean.CGISPlusStateInfoListNoVerBean;
import com.mobile.basesdk.bean.CGIStreamingChannelAllData;
import com.mobile.basesdk.bean.CGIWhiteLightRequestBean;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.CloudAccount;
import com.mobile.basesdk.bean.ConfigDevTime;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.FormatDiskConfig;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.SetManualRecord;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.callback.TDSDKListener.*;
import com.mobile.basesdk.bean.AlarmRule;
import com.mobile.basesdk.bean.AlertConfig;
import com.mobile.basesdk.bean.AutoRebootParaBean;
import com.mobile.basesdk.bean.CGIIrLightRequestBean;
import com.mobile.basesdk.bean.CGIModifyPwdActiveBean;
import com.mobile.basesdk.bean.CGIModifyPwdBean;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.ChannelProtectEnable;
import com.mobile.basesdk.bean.ConfigAlarmLink;
import com.mobile.basesdk.bean.ConfigBlackwhite;
import com.mobile.basesdk.bean.ConfigCommonPara;
import com.mobile.basesdk.bean.DeploymentInfo;
import com.mobile.basesdk.bean.LightStatus;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.SmartMute;
import com.mobile.basesdk.bean.SmtAlarmArea;
import com.mobile.basesdk.bean.TDAPLoginParamBean;
import com.mobile.basesdk.bean.TDCommonDataParam;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.basesdk.bean.VideoAlertLineConfig;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.bean.WifiState;

/*
 * Getters and setters for the device ability and feature flags. Some flags are read from the local
 * device ability cache while still unset (-1), and changed values of others are pushed to
 * TDDeviceManage when they differ from the stored value.
 *
 * Per-device state shared by the device classes: cached ability flags, pending request handles (fd
 * fields) and the callbacks that go with them. Ability ints use -1 to mean "not known yet".
 *
 * Serializable per-device state. It holds identity, login credentials and handle, and for each
 * device request a long handle field paired with a callback field. Handle fields start at -1,
 * except setP2PFaceAlarmEnableFd, which has no initializer.
 *
 * Serializable holder of one device's identity, counts, live status and ability flags. Most
 * ability ints use -1 for not yet queried, 1 for supported and 0 for not supported. Setters that
 * change an ability write it through TDDeviceManage keyed by deviceId, so deviceId must be set
 * before those setters are used.
 *
 * Base for device objects; every feature method here only reports failure through its callback, so
 * a subclass must override a method for that feature to work. A null callback is always ignored
 * rather than dereferenced.
 *
 * Base for device types: every request method here reports failure by default. A subclass
 * overrides only what its device supports. A null callback makes each default a silent no-op, with
 * no exception thrown.
 *
 * Base for per-device operations. Nearly every operation hands its result to a callback parameter
 * rather than returning it. The abstract methods must be provided by each subclass. The concrete
 * methods are defaults that a subclass overrides only where the device supports the feature.
 *
 * Base for every device type. Callers depend only on these members, so a new device type must
 * implement every abstract method here. The few methods with bodies are defaults that do nothing
 * or return -1. Because the class is Serializable, each field a subclass adds must also be
 * Serializable or marked transient, or serializing the device throws NotSerializableException. No
 * serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * removing members changes it.
 */
public abstract class TDDeviceBaseInfo implements Serializable {
    /**
     * Sentinel for a value not known yet. It initialises faceAlarmAbilityValue,
     * portAlarmAbilityValue, autoRedFillBrightnessAbilityValue, pwmArbitrarilyAbilityValue and
     * snapEnable. The other ability fields use a literal -1 with the same meaning, so the two
     * spellings must stay equal for the lazy getters to treat them alike.
     */
    private static final int INT_NULL = -1;
    /**
     * Limits encodePortAlarmList and decodePortAlarmList to ports 0 to 30. The shifted bit
     * therefore never reaches bit 31, the sign bit of an int, so a mask built by
     * encodePortAlarmList is never negative.
     */
    private static final int MAX_FACE_ALARM_PORT_COUNT = 31;
    /**
     * Store key that setFaceAlarmAbilityValue uses when it pushes a changed value to
     * TDDeviceManage; renaming it changes which store entry receives that value.
     */
    private static final String ABILITY_FACE_ALARM_VALUE = "faceAlarmAbilityValue";
    /**
     * Store key that setPortAlarmAbilityValue uses when it pushes a changed value; nothing in this
     * class reads the store under it.
     */
    private static final String ABILITY_PORT_ALARM_VALUE = "portAlarmAbility";

    /**
     * Held only for its getter and setter. This class never invokes it, and it stays null until
     * setGetFaceLibListCallBack runs.
     */
    private TDSDKListener.TDGetFaceLibListCallBack getFaceLibListCallBack;//人脸信息列表

    /**
     * Same pattern for adding a face library: it is null until its setter runs and is never called
     * from here.
     */
    private TDSDKListener.TDAddFaceLibListCallBack addFaceLibListCallBack;

    /**
     * Set through setContext and returned by getContext; nothing in this class reads it.
     */
    private Context context;
    /**
	 * isOnline设备在线状态
	 */
	private int isOnline;
    /**
     * Every lookup and push below passes deviceId as it stands at the moment of the call, so the
     * cache entry read or updated is the one for that id.
     *
     * 设备ID
     *
     * deviceId and productId stay null until set. No equality or hashing here depends on them.
     *
     * 设备id
     */
    private String deviceId;
    /**
     * Plain storage. Unlike deviceId, productId is never passed to TDDeviceManage in this class.
     */
    private String productId;
    /** iDevTypeId 设备类型id */
	private int iDevTypeId;
    /**
     * Filled through setStrKernelVersion and kept apart from wgVersion, which has its own
     * accessors and its own handle field getWgVersionFd.
     */
    private String strKernelVersion;
    /**版本信息*/
    private String wgVersion ;
    /** iChannelCount 通道数 */
	private int iChannelCount;
    /**
	 * 实际通道数
	 */
	private int realChannelCount;
    /** iAlarmInCount 报警输入数 */
	private int iAlarmInCount;
    /** 警报输出数量*/
    private int iAlarmOutCount;
    /**
	 * 设备支持的功能列表
	 */
	private String netLicense;
    /**
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int powerLdpEnable;
    /** activationState 激活状态,为1时视为未激活 */
	private int activationState;
    /**
     * Null until setCgiDeviceAbilityBean runs. Unlike the int ability flags, it has no lazy fill
     * from the local store.
     */
    private CGIDeviceAbilityBean cgiDeviceAbilityBean;
    /**
     * 设备授权数据
     */
    private TDDeviceAuth deviceAuth = new TDDeviceAuth();
    /**
     * The request handle fields in this block start at -1, the value they hold while no handle has
     * been stored. Each has a getter and setter, and no method in this class reads them.
     */
    private long getWgVersionFd = -1;// 获取固件版本信息的锁fd
    //获取内核版本编号
    private long getKernelVersionFd = -1; // 获取内核版本信息的锁fd
    /**
     * Kept apart from getAlarmOutEnableFd and setAlarmOutFd; each has its own accessor pair, so
     * storing one handle never overwrites another.
     */
    private long getAlarmOutFd = -1;//获取警报输出索引
    private long getAlarmOutEnableFd = -1;//获取警报输出能力
    private long setAlarmOutFd = -1;//设置警报输出索引
    /**
     * Stored independently of getChannelNumCallback; setting one leaves the other as it was.
     */
    private long getChannelNumFd = -1;//获取通道信息
    private long getDeviceInfoFd = -1;//获取设备信息
    private long set3DPointFd = -1;
    private long setCruiseFd = -1;
    /**
     * Handle for image downloads, next to downloadCallBack, which has its own accessors.
     */
    private long imageDownloadFd = -1 ;//下载图片
    /**
     * Handle for the self test, read and written through getSelfTestFd and setSelfTestFd; the
     * matching callback field is selfTestOrRestartCallBack.
     */
    private long selfTestFd = -1;//自检
    /**
     * Handle for network time synchronisation; its callback field is timeAndZoneCallBack.
     */
    private long synchronizeFd = -1;//同步网络时间

    /**
     * getUserMangeFd and setUserMangeFd keep separate handles for the read and write sides of user
     * management, matching getUserManegeCallBack and setUserManegeCallBack.
     */
    private long getUserMangeFd = -1;//获取用户管理列表
    private long setUserMangeFd = -1;//设置用户管理
    /**
     * Handle for the face library list query. It sits next to faceLibraryInfoList and
     * getFaceLibListCallBack, which are stored separately.
     */
    private long getFaceLibAndEnableFd = -1;//获取人脸信息列表
    /**
     * Handle that goes with addFaceLibListCallBack; each has its own accessor pair.
     */
    private long addFaceLibFd = -1;

    /**
     * The callback fields in this block start null and are stored through plain accessors; none is
     * called from this class.
     */
    private TDSDKListener.TDSetCruiseCallBack setCruiseCallBack;//设备通道巡航设置接口
    private TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack;
    private TDSDKListener.TDDownloadCallBack  downloadCallBack;//下载
    private TDSDKListener.TDFormatDiskCallBack formatDiskCallBack;
    /**
     * The read side of user management; the write side uses setUserManegeCallBack, and
     * userManageCMD records whether the write adds, deletes or edits.
     */
    private TDSDKListener.TDGetUserManegeCallBack getUserManegeCallBack; //获取用户管理
    private TDSDKListener.TDSetUserManegeCallBack setUserManegeCallBack;//设置用户管理

    /**
     * Start and stop callbacks for face picture upload are two separate fields; setting one leaves
     * the other unchanged.
     */
    private TDSDKListener.TDStartUploadFacePicCallBack startUploadFacePicCallBack;
    private TDSDKListener.TDStopUploadFacePicCallBack stopUploadFacePicCallBack;
    /**
     * Starts as an empty list, so getFaceLibraryInfoList returns non-null until
     * setFaceLibraryInfoList replaces it. The getter hands back the field itself, so callers that
     * add to it change this object's list.
     */
    private List<FaceLibraryInfo> faceLibraryInfoList = new ArrayList<>();//人脸信息列表
    /** 通道权限*/
    private List<TDChannelAuth> channelAuthList;
    /**
     * Stored for the abstract getChannelAuthList(callback) overload; this class only keeps it.
     */
    private TDSDKListener.TDGetChannelAuthListCallBack getChannelAuthListCallBack;
    //设置哪个结构体
    private int faceLibIndex = 0;//人脸库索引,选择传入哪个人脸库

    /**
     * Starts at -1. No setter exists in this class, and the field is private.
     *
     * isNeedActive 是否需要激活
     */
    private boolean isNeedActive = false;
    /**
     * Starts true; only setNeedTiming changes it.
     */
    private boolean isNeedTiming = true;//是否需要校时

    /**
	 * 设备工作状态
	 */
	private int workState;
    /**
     * Starts at -1 until setSmartIpcType runs; there is no lazy fill for it.
     */
    private int smartIpcType = -1; //Ipc 设备 类型
    /** 服务器Id*/
    private String serverId;
    /* 账号*/
    private String username = "Admin";
    /* 密码*/
    private String password = "1111";
    /**账号名称*/
    private String accountUsername = "QQ";
    /** 账号密码*/
    private String accountPassword = "QQQQ";
    /**
	 * nvr语音对讲结果
	 */
	private int talkResult;
    /**
	 * 电池信息是否充电
	 */
	private int batteryState;
    /**
	 * 电池剩余电量
	 */
	private int batteryLevel;
    /**
	 * 网络信号强度
	 */
	private int signalLevel;
    /**登陆句柄*/
    private int logonFd = -1;
    /**
     * Starts at 1, while most ability flags start at -1.
     */
    private int recordEnable = 1;

    /** 失败的原因*/
    private  int logonFailedReason = -1;
    /**
     * False until setStunSuccess(true) is called.
     */
    private boolean isStunSuccess;

    /**
     * The four audio fields start at 0 and are plain storage; nothing here derives one from
     * another.
     */
    private int audioCoder ;//音频编码格式
    private int bit_per_sample ;//每个样本的位数
    private int samples_per_sec ;//每秒的样本数,(频率)
    private int channelAudioSample ;//音频通道采样
    /**
     * 是否使用云通知功能
     */
    private boolean blNotifyEnable;
    /**
     * lifetime, simFactoryType and simPackageType start at 0 and have plain accessors with no
     * checks.
     */
    private int lifetime;
    private int simFactoryType;
    private int simPackageType;
    /**
     * 设备SIM卡信息
     *
     * 流量卡信息
     */
    private ArrayList<DeviceSIMCardInfo> simCardInfos;

    public boolean isStunSuccess() {
        return isStunSuccess;
    }

    public void setStunSuccess(boolean stunSuccess) {
        isStunSuccess = stunSuccess;
    }

    public int getRecordEnable() {
        return recordEnable;
    }

    public void setRecordEnable(int recordEnable) {
        this.recordEnable = recordEnable;
    }

    /**
     * Package-private, unlike its neighbours, so other classes in com.mobile.basesdk.businness can
     * read or assign it without the accessors.
     */
    TDSDKListener.TDStartAudioRecordingPlayCallBack startAudioRecordingPlayCallBack;
    private TDSDKListener.TDStartAudioAMRPlayCallBack startAudioAMRPlayCallBack;
    /**
     * Callback type shared by the abstract getKernelVersion and getChannelVersion; this field is
     * stored next to getKernelVersionFd.
     */
    private TDSDKListener.TDGetDeviceKernelVersionCallBack getDeviceKernelVersionCallBack;//内核版本号

    /**
     * Plain int, 0 until setiSubConnType runs.
     */
    private int iSubConnType;

    // 是否支持布防时间配置
    private int alertTimeConfigEnable = -1;
    /**
     * Filled lazily by isGetLightConfigEnable under the key "lightConfig". setGetLightConfigEnable
     * writes it without pushing to the store.
     */
    private int lightConfigEnable = -1;
    /**
     * Filled lazily by isPlayBackByFileEnable under "playBackFile".
     */
    private int playBackByFileEnable = -1;
    /**
     * Filled lazily by isLimitReportEnable under "limitReport". Its setter is
     * setLimitReportEnable, with a capital R.
     */
    private int limitreportEnable = -1;

    /**
     * Starts at 0 rather than -1. isVideoEncodeEnable therefore returns 0 without any store lookup
     * until setVideoEncodeEnable(-1) is called.
     */
    private int videoEncodeEnable = 0;
    /**
     * Starts at 0 like videoEncodeEnable, so getManualCloudUpgradeEnable consults the store only
     * after the field has been set to -1.
     */
    private int manualCloudUpgradeEnable = 0;

    //报警音效
    private int voiceAutoEnable = -1;

    //人脸识别和接入IPC告警通道掩码
    private int faceAlarmAbilityValue = INT_NULL;
    /**
     * INT_NULL until setPortAlarmAbilityValue runs. getPortAlarmAbilityValue returns it with no
     * lazy lookup.
     */
    private int portAlarmAbilityValue = INT_NULL;

    //摄像头通道自动补偿光线
    private int autoRedFillBrightnessAbilityValue = INT_NULL;

    // 双光系列 通道级别下发 多个补偿光
    private ConcurrentHashMap<Integer, List<?>> cgiBrightnessCapChannelCache = new ConcurrentHashMap<Integer, List<?>>();

    //摄像头通道多颜色补光
    private int pwmArbitrarilyAbilityValue = INT_NULL;
    /**
     * Per-channel fill light capability lists. As a ConcurrentHashMap, get on an unknown channel
     * returns null and put rejects a null list.
     */
    private ConcurrentHashMap<Integer, List<?>> cgiFillLightCapChannelCache = new ConcurrentHashMap<Integer, List<?>>();

    /**
     * Returns the stored value directly: -1 until setAlertSetEnable runs, with no store lookup and
     * no push.
     */
    public int getAlertSetEnable() {
        return alertSetEnable;
    }

    private int alertSetEnable = -1;

    //预警计划开关
    private int alertPlanEnable = -1;
    //整点报时开关
    private int hourlyChimeEnable = -1;

    /**
     * speechUploadEnable, alarmOutEnable and supportSDEnable have setters that only assign, while
     * the setter for wifiLightEnable pushes changes to the store.
     */
    private int speechUploadEnable = -1;
    private int alarmOutEnable = -1;
    /**
     * Pushed under "wifiLightEnable" when its setter sees a different value.
     */
    private int wifiLightEnable = -1;

    private int supportSDEnable = -1;

    /**
     * Pushed under "talkParamAbility" when it changes.
     */
    private int talkParamEnable = -1;

    /**
     * Pushed under "smartMuteEnable" when it changes. autoMaintenance on the next line only
     * assigns.
     */
    private int smartMuteEnable = -1;
    private int autoMaintenance = -1;

    /**
     * The outer map is concurrent and keyed by channel number. Each inner map is a plain HashMap
     * from ability name to value, created on the first write for that channel by
     * setLocalChannelEnable or setCashChannelEnable.
     */
    private ConcurrentHashMap<Integer, Map<String, Integer>> channelAbility = new ConcurrentHashMap<Integer, Map<String, Integer>>();

    /**
	 * 检测设备是否支持回放下载 1 支持 0 不支持
	 */
	private int playbackDownloadEnable = -1;
    /**
	 * 智能联动
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int intellectLink = -1;

    /**
     * Filled lazily by isSupportCGI under the key "suportCGI", spelled as written. getSupportCGI
     * returns the raw field and can still show -1 if isSupportCGI has never run.
     */
    private int supportCGI = -1;
    /**
     * Filled lazily by isSupportFilterPlaybackByRecordType under "playByRecordType".
     */
    private int supportFilterPlaybackByRecordType = -1;
    /**
     * Filled lazily by isSupportSmartWhiteLight under "smartWhiteLight".
     */
    private int supportSmartWhiteLight = -1;
    /**
     * Filled lazily by isSupportAovAlarmPlayback under "aovAlarmPlayback".
     */
    private int aovAlarmPlaybackEnable = -1;
    /**
     * Filled lazily by isSupportDeviceUploadlog under "deviceUploadLog".
     */
    private int supportDeviceUploadLog = -1;
    /**
     * Filled lazily by isSupportAliPlayback4Full under "aliplayback4full".
     */
    private int supportAliPlayback4Full = -1;
    /**
     * From here down to customAlertToneEnable, most fields are written through setters that push a
     * changed value to TDDeviceManage, and are read through getters that return the raw int with
     * no lazy lookup.
     */
    private int focusingEnable = -1;
    private int wiperEnable = -1;
    private int videoBlockEnable = -1;
    private int getAllPTZAbilityEnable = -1;
    private int getLowPowerProtectAbilityEnable = -1;
    private int smartAovAbilityEnable = -1;
    /**
     * The exception in this block: setTimerLapsePhotoEnable only assigns and never pushes.
     */
    private int timerLapsePhotoEnable = -1;
    private int constantAovAbilityEnable = -1;
    private int smartSleepAbilityEnable = -1;
    private int smartPowerSavingAbilityEnable = -1;
    private int constantPowerAbilityEnable = -1;
    private int getPirDetectionAbilityEnable = -1;
    private int simAbilityEnable = -1;
    /**
     * The store key for this field is spelled "geTimedWakeupDetectionAbility", like the field
     * name, so anything that reads the store must use that spelling.
     */
    private int geTimedWakeupDetectionAbilityEnable = -1;
    private int pirSilentAbilityEnable = -1;
    private int wakeupAlarmRecTimeAbilityEnable = -1;
    private int faceAlarmEnable = -1;
    private int recordTotalTimeEnable = -1;
    private int customAlertToneEnable = -1;

    /**
     * videoBlockTimeEnable, wifiInfoEnable and deviceSpeechEnable push under
     * "videoBlockTimeEnable", "wirelessNetInfo" and "deviceSpeechEnable" respectively.
     */
    private int videoBlockTimeEnable = -1;
    private int wifiInfoEnable = -1;
    private int deviceSpeechEnable = -1;

    /**
     * The fields from sdDiskEnable through newPreRecordListEnable each push under a key named
     * after the field, except deviceMaintainEnable, which uses "maintainAbility".
     */
    private int sdDiskEnable = -1;
    private int deviceMaintainEnable = -1;
    /**
     * cloudUpdateEnable and newCloudUpdateEnable are independent fields with separate store keys.
     * The callback overload getNewCloudUpdateEnable(callback) reads neither.
     */
    private int cloudUpdateEnable = -1;
    private int newCloudUpdateEnable = -1;
    private int preRecordListEnable = -1;
    private int newPreRecordListEnable = -1;
    /**
     * 网络设备首次配网能力
     */
    private int wifiOnceCfgEnable = -1;
    private int supportNet4g = -1;
    /**
	 * 支持远程开机
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int softPowerOnEnable = -1;
    /**
	 * 支持远程关机
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int softShutDownEnable = -1;
    /**
	 * 是否支持电池
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int supportBatteryEnable = -1;
    /**
	 * 是否支持电池电量信息
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int supportBatteryLevelEnable = -1;
    /**
	 * 设备是否打开无线网卡
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int netWifiEnable = -1;
    /**
	 * wifi名称
	 */
	private String wifiSSID = "";

    /**
	 * 设备呼叫能力
	 */
	private int deviceCallEnable = -1;
    /**
	 * 动检能力
	 */
	private int dynamicInspectionEnable = -1;

    /**
	 * NVR是否支持智能分析
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int nvrIntelligentAnalyseEnable = -1;
    /**
	 * 哭声检测
	 */
	private int detectionCryEnable = -1;
    /**
	 * 宠物侦测
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int detectionPetEnable = -1;

    /**
	 * 周界侦测
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int detectionFenceEnable = -1;

    /**
	 * 人脸检测
	 */
	private int detectionFaceRecognitionEnable = -1;

    /**
	 * 哭声与智能接口统一
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int crySmartOpenTogether = -1;
    /**
	 * 宠物侦测和人车侦测互斥
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int petAndSmartExcludeEnable = -1;

    /**
	 * 宠物侦测和哭声侦测互斥
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int petAndCryExcludeEnable = -1;
    /**
	 * 宠物侦测联动截图
	 */
	private int petDetectionLinkTypeSnapshot = -1;
    /**
	 * 宠物侦测联动录像
	 */
	private int petDetectionLinkTypeRecord = -1;
    /**
	 * 宠物侦测联动追踪
	 */
	private int petDetectionLinkTypeFollow = -1;
    /**
	 * 运动物体检索
	 * -1表示查询就结果 1表示支持 0表示不支持
	 *
	 * Starts at -1. Only a value of exactly 1 counts as enabled.
	 */
	private int retrievalEnable = -1;
    /**
	 * NVRV2
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int nvrSPlusV2Enable = -1;

    /**
	 * NVR 单通道报警配置
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int nvrChannelConfigEnable = -1;
    /**
     * The four search flags push under "isSupportAISearchEnable", "isSupportCarSearchEnable",
     * "isSupportFaceSearchEnable" and "isSupportHumanBodySearchEnable", and none has a lazy
     * getter.
     */
    private int aiSearchEnable = -1;
    private int carSearchEnable = -1;
    private int faceSearchEnable = -1;
    private int humanBodySearchEnable = -1;
    /**
	 * 人车侦测
	 */
	private int personCarSearchEnable = -1;

    /**
	 * 周界侦测联动截图
	 */
	private int fenceDetectionLinkTypeSnapshot = -1;
    /**
	 * 周界侦测联动录像
	 */
	private int fenceDetectionLinkTypeRecord = -1;
    /**
	 * 周界侦测联动跟随
	 */
	private int fenceDetectionLinkTypeFollow = -1;
    /**
	 * 周界侦测联动警笛音
	 */
	private int fenceDetectionLinkTypeGuardSound = -1;
    /**
     * Pushed under "deviceVendorWaterMark" when it changes; the getter returns the raw value.
     */
    private int deviceVendorWaterMarkEnable = -1; // 设备厂商数字水印能力（-1：无能力，1：有能力）
    private int simSlotSwitchEnable = -1;
    /**
     * Like snapEnable, it has both a lazy getter and a pushing setter, and both use the key
     * "zoomMaxInfo", so they read and write one store entry.
     */
    private int zoomMaxInfo = -1;//是否支持电子变倍最大值大于3倍,0不支持，1，支持3倍以上

    /**
     * True until setInitAli(false) is called.
     */
    private boolean isInitAli = true;//默认初始化阿里sdk

    /**
     * ptz是否支持各种功能
     */
    private Map<Integer, TDPtzAbilityInfo> tdPtzAbilityMap = new HashMap<>();


    /**
     * Starts at -1. isGetAutoRebootEnable fills it from the key "autoReboot".
     */
    private int autoRebootEnable = -1;
    public boolean isGetAutoRebootEnable() {
        // Only a field still at -1 triggers the lookup. If the store also yields -1, the field
        // stays -1 and the next call asks again. Any other value is kept and never refreshed until
        // setGetAutoRebootEnable replaces it.
        if (autoRebootEnable == -1) {
            autoRebootEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "autoReboot");
            // This branch and the final return make the same comparison, so the first read and
            // later reads agree.
            return autoRebootEnable == 1;
        }
        return autoRebootEnable == 1;
    }

    /**
     * Assigns without pushing, so the store keeps whatever value it had.
     */
    public void setGetAutoRebootEnable(int autoRebootEnable) {
        this.autoRebootEnable = autoRebootEnable;
    }
    /**
     * Same lazy pattern as autoRebootEnable, under the key "volumeCtr".
     */
    private int volumeCtrEnable = -1;
    public boolean isVolumeCtrEnable() {
        if (volumeCtrEnable == -1) {
            volumeCtrEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "volumeCtr");
            return volumeCtrEnable == 1;
        }
        return volumeCtrEnable == 1;
    }

    public void setVolumeCtrEnable(int volumeCtrEnable) {
        this.volumeCtrEnable = volumeCtrEnable;
    }

    /**
     * Returns the raw int despite the "is" prefix, so callers see -1, 0, 1 or any other stored
     * value rather than a boolean.
     */
    public int isVideoEncodeEnable() {
        if (videoEncodeEnable == -1) {
            videoEncodeEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "videoEncodeEnable");
        }
        return videoEncodeEnable;
    }

    public int getSimPackageType() {
        return simPackageType;
    }

    public void setSimPackageType(int simPackageType) {
        this.simPackageType = simPackageType;
    }

    public int getSimFactoryType() {
        return simFactoryType;
    }

    public void setSimFactoryType(int simFactoryType) {
        this.simFactoryType = simFactoryType;
    }

    public int getLifetime() {
        return lifetime;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    /**
     * Plain assignment with no push, so the store is not told about the change.
     */
    public void setVideoEncodeEnable(int videoEncodeEnable) {
        this.videoEncodeEnable = videoEncodeEnable;
    }

    /**
     * Returns the live concurrent map, typed as Map. Changes a caller makes through it affect the
     * cache that getLocalChannelEnable reads.
     */
    public Map<Integer, Map<String, Integer>> getChannelAbility() {
        return channelAbility;
    }

    /**
     * Replaces the whole cache and drops every channel entry written earlier. With null,
     * setLocalChannelEnable and setCashChannelEnable log and return, but getLocalChannelEnable and
     * isEnableIntelAlarm read the field without a guard, so it must stay non-null while those may
     * run.
     */
    public void setChannelAbility(ConcurrentHashMap<Integer, Map<String, Integer>> channelAbility) {
        this.channelAbility = channelAbility;
    }

    // 更新通道能力缓存，值变化时同步到本地设备能力
    public void setLocalChannelEnable(String devId, String abilityKey, int channel, int enable) {
        // Guards against a cache replaced with null through setChannelAbility. It logs and returns
        // before the store is touched, so no push happens either.
        if (channelAbility == null) {
            BCLLog.e("channelAbility == null");
            return;
        }
        // Read before the comparison so that a channel with no entry can be given a fresh inner
        // map below.
        Map<String, Integer> abilities = channelAbility.get(channel);
        // The comparison must come before the put, because afterwards the cached value would
        // always equal enable and nothing would be pushed. Example: channel 1 has no "zoomEnable"
        // entry, so getLocalChannelEnable returns -1, enable 1 differs, and the store gets (devId,
        // "zoomEnable", 1). Calling again with 1 finds 1 and pushes nothing. The push carries no
        // channel, so every channel writes the same device-level key.
        if (enable != getLocalChannelEnable(abilityKey, channel)) {
            TDDeviceManage.getInstance().updateDeviceAbility(devId, abilityKey, enable);
        }
        // A channel seen for the first time gets its own map; without this, the put on the next
        // line would throw on null.
        if (abilities == null) {
            abilities = new HashMap<>();
        }
        abilities.put(abilityKey, enable);
        // Needed when the map is new, because it is not yet in the cache; for an existing map it
        // stores the same reference again.
        channelAbility.put(channel, abilities);
    }

    // 只更新通道能力缓存
    public void setCashChannelEnable(String devId, String abilityKey, int channel, int enable) {
        // Same null guard as setLocalChannelEnable.
        if (channelAbility == null) {
            BCLLog.e("channelAbility == null");
            return;
        }
        // Differs from setLocalChannelEnable only in never calling updateDeviceAbility, so the
        // store keeps its old value while the cache changes.
        Map<String, Integer> abilities = channelAbility.get(channel);
        if (abilities == null) {
            abilities = new HashMap<>();
        }
        abilities.put(abilityKey, enable);
        channelAbility.put(channel, abilities);
    }

    /**
     * A cached per-channel value takes priority. Example: if channel 2 holds "enableIntel" = 0,
     * the result is false even when the device-level store holds 1. If channel 2 has no entry,
     * getLocalChannelEnable gives -1 and the device-level "enableIntel" decides, returning true
     * only when it is exactly 1.
     */
    public boolean isEnableIntelAlarm(String devId, int channel) {
        int enable = getLocalChannelEnable("enableIntel", channel);
        if (enable == -1) {
            // devId is the parameter, not the deviceId field, so the fallback reads whichever
            // device the caller names.
            return TDDeviceManage.getInstance().getLocalDevieAbility(devId, "enableIntel") == 1;
        }
        return enable == 1;
    }

    public int getLocalChannelEnable(String abilityKey, int channel) {
        // channelAbility is read here without a null check, so it must be non-null when this runs.
        Map<String, Integer> abilities = channelAbility.get(channel);
        // Returns -1 for an unknown channel, a missing key or a null value, so a stored -1 cannot
        // be told apart from no entry.
        if (abilities != null && abilities.containsKey(abilityKey)) {
            Integer value = abilities.get(abilityKey);
            if (value != null) {
                // Unboxes the Integer; the null check above keeps this from throwing.
                return value;
            }
        }
        return -1;
    }

    /**
     * Assigns without pushing to the store.
     */
    public void setManualCloudUpgradeEnable(int manualCloudUpgradeEnable) {
        this.manualCloudUpgradeEnable = manualCloudUpgradeEnable;
    }

    public int getManualCloudUpgradeEnable() {
        // Same lazy pattern as the "is" getters, but it returns the raw int, so a stored 2 comes
        // back as 2 rather than being reduced to true or false.
        if (manualCloudUpgradeEnable == -1) {
            manualCloudUpgradeEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "cloudUpgradeEnable");
        }
        return manualCloudUpgradeEnable;
    }

    /**
     * No lazy lookup: returns -1 until setVoiceAutoEnable runs.
     */
    public int getVoiceAutoEnable() {
        return voiceAutoEnable;
    }

    public void setVoiceAutoEnable(int voiceAutoEnable) {
        // The comparison runs before the assignment, so only a real change reaches the store:
        // setting 1 twice in a row pushes once.
        if (this.voiceAutoEnable != voiceAutoEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "voiceAutoAbility", voiceAutoEnable);
        }
        this.voiceAutoEnable = voiceAutoEnable;
    }

    public int getHourlyChimeEnable() {
        return hourlyChimeEnable;
    }

    public int getFaceAlarmAbilityValue() {
        // Raw value with no lookup; INT_NULL until a setter runs.
        return faceAlarmAbilityValue;
    }

    public void setFaceAlarmAbilityValue(int faceAlarmAbilityValue) {
        // Pushes under ABILITY_FACE_ALARM_VALUE only when the value changes; the field is assigned
        // either way.
        if (this.faceAlarmAbilityValue != faceAlarmAbilityValue) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, ABILITY_FACE_ALARM_VALUE, faceAlarmAbilityValue);
        }
        this.faceAlarmAbilityValue = faceAlarmAbilityValue;
    }

    public int getPortAlarmAbilityValue() {
        return portAlarmAbilityValue;
    }

    public void setPortAlarmAbilityValue(int portAlarmAbilityValue) {
        // Same compare, push, assign order as the face alarm setter, under
        // ABILITY_PORT_ALARM_VALUE.
        if (this.portAlarmAbilityValue != portAlarmAbilityValue) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, ABILITY_PORT_ALARM_VALUE, portAlarmAbilityValue);
        }
        this.portAlarmAbilityValue = portAlarmAbilityValue;
    }

    public int getAutoRedFillBrightnessAbilityValue() {
        return autoRedFillBrightnessAbilityValue;
    }

    public void setAutoRedFillBrightnessAbilityValue(int autoRedFillBrightnessAbilityValue) {
        // Pushes under "autoRedFillBrightnessAbility" only on a change.
        if (this.autoRedFillBrightnessAbilityValue != autoRedFillBrightnessAbilityValue) {
            TDDeviceManage.getInstance()
                    .updateDeviceAbility(deviceId, "autoRedFillBrightnessAbility", autoRedFillBrightnessAbilityValue);
        }
        this.autoRedFillBrightnessAbilityValue = autoRedFillBrightnessAbilityValue;
    }

    public List<?> getChannelCgiBrightnessCap(int channel) {
        // Null when no list was stored for that channel; otherwise it returns the stored list
        // object.
        return cgiBrightnessCapChannelCache.get(channel);
    }

    public void setChannelCgiBrightnessCap(int channel, List<?> list) {
        // ConcurrentHashMap refuses null values, so passing a null list throws
        // NullPointerException. A later put for the same channel replaces the earlier list.
        cgiBrightnessCapChannelCache.put(channel, list);
    }

    public int getPwmArbitrarilyAbilityValue() {
        return pwmArbitrarilyAbilityValue;
    }

    public void setPwmArbitrarilyAbilityValue(int pwmArbitrarilyAbilityValue) {
        // Pushes under "pwmArbitrarily" only on a change.
        if (this.pwmArbitrarilyAbilityValue != pwmArbitrarilyAbilityValue) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "pwmArbitrarily", pwmArbitrarilyAbilityValue);
        }
        this.pwmArbitrarilyAbilityValue = pwmArbitrarilyAbilityValue;
    }

    public List<?> getChannelCgiFillLightCap(int channel) {
        // Null for channels with no stored list.
        return cgiFillLightCapChannelCache.get(channel);
    }

    public void setChannelCgiFillLightCap(int channel, List<?> list) {
        // Same null rule as setChannelCgiBrightnessCap: a null list throws.
        cgiFillLightCapChannelCache.put(channel, list);
    }

    /**
     * Filled lazily by isSwitchingDelayEnable under "switchingDelay".
     */
    private int switchingDelayEnable = -1;



    /**
     * 获取网络黑白名单
     */
    private long tdGetNetworkWhiteBlackList;
    /**
     * 设置网络黑白名单
     */
    private long tdSetNetworkWhiteBlackList;
    /**
     * getDvrTimeEnabledfd and setDvrTimeEnabledfd have no initializer and start at 0, unlike the
     * handle fields that start at -1.
     */
    private long getDvrTimeEnabledfd;
    private long setDvrTimeEnabledfd;
    /**
     * The callbacks in this block are only stored and returned by their accessors.
     */
    private TDSDKListener.TDGetChannelNumCallback getChannelNumCallback;//获取通道信息
    private TDSDKListener.TDSet3DPointCallBack  set3DPointCallBack;//设置3D功能
    private TDSDKListener.TDSynchronizeTimeAndZoneCallBack timeAndZoneCallBack;//同步时间和时区
    private TDSDKListener.TDSelfTestOrRestartCallBack selfTestOrRestartCallBack;//自检
    private TDSDKListener.TDSetAlarmOutCallback setAlarmOutCallback;//设置警报输出类型

    /** 控件回调*/
    private TDSDKListener.TDGetAlarmOutCallback  getAlarmOutCallback ;
    // 获取EasyDevice设备信息
    private TDSDKListener.TDGetDeviceInfoCallBack getDeviceInfoCallBack;
    /**
     * Starts null until setUserManageCMD runs.
     */
    private TDConstants.UserManageCMD userManageCMD;//用户管理 添加，删除，编辑

    /**
     * 0 until setiAddType runs.
     */
    private int iAddType;//设备添加方式

    /**
     * Starts at -1 like the other handles.
     */
    private long getAudioSampleRatefd = -1;
    /**
     * Both counters start at 0 and change only through their setters; nothing in this class
     * compares or increments them.
     */
    private int getAudioSampleRateCounts = 0;//音频编码次数
    private int getAudioSampleRateCurCounts = 0;//当前编码次数
    private TDSDKListener.TDGetDeviceWgVersionCallBack getDeviceWgVersionCallBack ;//固件版本号
    /**
     * No initializer, so it starts at 0.
     */
    private long aliSNFd;
    /**
     * Stored next to getAlarmInCountFd, each with its own accessors.
     */
    private TDSDKListener.TDGetP2PAlarmInCountCallback getP2PAlarmInCountCallback;
    // 获取报警输入数量的 fd
    private long getAlarmInCountFd = -1;
    /**
     * The get side of alarm push; the set side uses setP2PAlarmPushEnableCallBack and
     * setAlarmPushEnableFd.
     */
    private TDSDKListener.TDGetP2PAlarmPushEnableCallBack getP2PAlarmPushEnableCallBack;//获取推送状态
    // 获取报警推送开关
    private long getAlarmPushEnableFd = -1;
    private TDSDKListener.TDSetP2PAlarmPushEnableCallBack setP2PAlarmPushEnableCallBack;
    // 设置报警推送
    private long setAlarmPushEnableFd = -1;
    /**
     * The get and set sides of the offline alarm switch each have their own callback and handle.
     */
    private TDSDKListener.TDGetP2POffLineAlarmEnableCallBack getP2POffLineAlarmEnableCallBack;
    // 获取离线安防开关fd
    private long getOfflineAlarmEnableFd = -1;//离线报警开关
    private TDSDKListener.TDSetP2POffLineAlarmEnableCallBack setP2POffLineAlarmEnableCallBack;
    // 设置离线安防开关fd
    private long setOfflineAlarmEnableFd = -1;//离线报警开关
    /**
     * Stored next to setP2PAlarmEnableFd, which starts at -1.
     */
    private TDSDKListener.TDSetP2PAlarmEnableCallBack setP2PAlarmEnableCallBack;
    private long setP2PAlarmEnableFd = -1;//报警总开关
    /**
     * Stored next to getfaceAlarmEnableIsShowFd.
     */
    private TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack getP2PFaceAlarmEnableIsShowCallBack;
    // 获取人脸报警开关是否显示的 fd
    private long getfaceAlarmEnableIsShowFd = -1;//人脸报警显示开关是否打开
    // 获取人脸报警信息
    private TDSDKListener.TDGetP2PFaceAlarmEnableCallBack getP2PFaceAlarmEnableCallBack;
    // 获取人脸报警开关的 fd
    private long getfaceAlarmEnableFd = -1;//人脸报警开关
    /**
     * Its handle accessors setSetP2PFaceAlarmEnableFd and getSetP2PFaceAlarmEnableFd use
     * setP2PFaceAlarmEnableFd, while setSetfaceAlarmEnableFd and getSetfaceAlarmEnableFd use
     * setfaceAlarmEnableFd. The two handles are separate fields.
     */
    private TDSDKListener.TDSetP2PFaceAlarmEnableCallBack setP2PFaceAlarmEnableCallBack;
    private long setP2PFaceAlarmEnableFd;//人脸报警开关
    // 设置人脸报警开关的 fd
    private long setfaceAlarmEnableFd = -1;
    /**
     * Stored next to getChannelEnableConfigFd.
     */
    private TDSDKListener.TDGetP2PChannelEnableConfigCallBack getP2PChannelEnableConfigCallBack;
    /**
     * 获取通道使能配置的 fd
     */
    private long getChannelEnableConfigFd = -1;
    /**
     * Its setter takes a differently named parameter but writes this field.
     */
    private TDSDKListener.TDGetP2PHostEnableAbilityCallBack getP2PHostEnableAbilityCallBack;

    /**
     * Separate from getP2PDevAbilityEnableCallBaclkFd; each handle has its own accessors.
     */
    private long getDevAbilityEnableFd = -1;

    /**
     * Handle with accessors only. The default getWifiDeviceResetAbility never sets it.
     */
    private long getWifiDeviceResetAbilityFd = -1;
    /**获取平台的设备的能力的句柄*/
    private long getP2PDevAbilityEnableCallBaclkFd = -1;

    /**
     * Handle with accessors only.
     */
    private long getChannelIntelAlarmFd= -1;


    /**
     * Handle with accessors only; getDeviceInfoFd is a different field.
     */
    private long getEasyDeviceInfoFd = -1;

    /**
     * INT_NULL until isSnapEnable loads it or setSnapEnable assigns it.
     */
    private int snapEnable = INT_NULL;


    /**
     * Builds an int mask with bit n set for each port n. Example: [0, 3, 5] gives 1 + 8 + 32 = 41.
     * [3, 3] gives 8 because OR ignores repeats. [31, -2] gives 0 because both ports are out of
     * range.
     */
    public static int encodePortAlarmList(List<Integer> ports) {
        int mask = 0;
        // Null and empty lists give 0, the same mask as a list whose ports are all out of range,
        // so the result cannot tell these cases apart.
        if (ports == null || ports.isEmpty()) {
            return mask;
        }
        for (Integer port : ports) {
            // Unboxing a null Integer in the comparison below would throw, so null entries are
            // skipped.
            if (port == null) {
                continue;
            }
            // Java uses only the low five bits of an int shift count, so 1 << 32 equals 1. Without
            // this check, port 32 would set bit 0 and port 31 would make the mask negative.
            if (port >= 0 && port < MAX_FACE_ALARM_PORT_COUNT) {
                mask |= (1 << port);
            }
        }
        return mask;
    }

    /**
     * Reverses encodePortAlarmList for the masks it produces: 41 decodes to [0, 3, 5], in
     * ascending order. Bit 31 is never read, so -1 (all bits set) decodes to the 31 ports 0 to 30,
     * and 0 gives an empty, non-null list.
     */
    public static List<Integer> decodePortAlarmList(int mask) {
        List<Integer> list = new ArrayList<Integer>();
        for (int port = 0; port < MAX_FACE_ALARM_PORT_COUNT; port++) {
            if ((mask & (1 << port)) != 0) {
                list.add(port);
            }
        }
        return list;
    }

    /**
     * Plain assignment with no push.
     */
    public void setAlertSetEnable(int alertSetEnable) {
        this.alertSetEnable = alertSetEnable;
    }

    public int getAlertPlanEnable() {
        return alertPlanEnable;
    }

    public void setAlertPlanEnable(int alertPlanEnable) {
        this.alertPlanEnable = alertPlanEnable;
    }

    public int getSpeechUploadEnable() {
        return speechUploadEnable;
    }

    public void setSpeechUploadEnable(int speechUploadEnable) {
        this.speechUploadEnable = speechUploadEnable;
    }

    public int getAlarmOutEnable() {
        return alarmOutEnable;
    }

    public void setAlarmOutEnable(int alarmOutEnable) {
        this.alarmOutEnable = alarmOutEnable;
    }

    public int getWifiLightEnable() {
        return wifiLightEnable;
    }

    public void setWifiLightEnable(int wifiLightEnable) {
        // Pushes under "wifiLightEnable" only on a change, before assigning.
        if (this.wifiLightEnable != wifiLightEnable){
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"wifiLightEnable",wifiLightEnable);
        }
        this.wifiLightEnable = wifiLightEnable;
    }

    public int getSupportSDEnable() {
        return supportSDEnable;
    }

    public void setSupportSDEnable(int supportSDEnable) {
        this.supportSDEnable = supportSDEnable;
    }

    public boolean isPlayBackByFileEnable() {
        // Lazy fill under "playBackFile". A store answer of -1 leaves the field unset, so the next
        // call asks again.
        if (playBackByFileEnable == -1) {
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "playBackFile");
            playBackByFileEnable = localDevieAbility;
            return playBackByFileEnable == 1;
        }
        return playBackByFileEnable == 1;
    }

    public void setPlayBackByFileEnable(int playBackByFileEnable) {
        this.playBackByFileEnable = playBackByFileEnable;
    }

    /**
     * The setter name differs in case from the field limitreportEnable; it only assigns.
     */
    public void setLimitReportEnable(int limitreportEnable) {
        this.limitreportEnable = limitreportEnable;
    }

    public boolean isLimitReportEnable() {
        // Same lazy pattern under "limitReport".
        if (limitreportEnable == -1) {
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "limitReport");
            limitreportEnable = localDevieAbility;
            return limitreportEnable == 1;
        }
        return limitreportEnable == 1;
    }

    public int getTalkParamEnable() {
        return talkParamEnable;
    }

    public void setTalkParamEnable(int talkParamEnable) {
        // Pushes under "talkParamAbility" when the value changes.
        if (this.talkParamEnable != talkParamEnable){
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"talkParamAbility",talkParamEnable);
        }
        this.talkParamEnable = talkParamEnable;
    }

    public int getSmartMuteEnable() {
        return smartMuteEnable;
    }

    public void setSmartMuteEnable(int smartMuteEnable) {
        // Pushes under "smartMuteEnable" when the value changes.
        if (this.smartMuteEnable != smartMuteEnable){
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"smartMuteEnable",smartMuteEnable);
        }
        this.smartMuteEnable = smartMuteEnable;
    }

    public int getAutoMaintenance() {
        return autoMaintenance;
    }

    /**
     * Plain assignment with no lazy counterpart; getAutoMaintenance returns -1 until this runs.
     */
    public void setAutoMaintenance(int autoMaintenance) {
        this.autoMaintenance = autoMaintenance;
    }

    public boolean isNeedTiming() {
        return isNeedTiming;
    }

    public void setNeedTiming(boolean needTiming) {
        isNeedTiming = needTiming;
    }

    public boolean isSupportCGI() {
        // Lazy under "suportCGI". Once a value other than -1 is cached, it is not refreshed.
        if (supportCGI == -1) {
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "suportCGI");
            supportCGI = localDevieAbility;
            return supportCGI == 1;
        }
        return supportCGI == 1;
    }

    /**
     * Raw field with no lookup, unlike isSupportCGI, which fills the field first.
     */
    public int getSupportCGI() {
        return supportCGI;
    }

    /**
     * Assigns only; the store is not updated.
     */
    public void setSupportCGI(int supportCGI) {
        this.supportCGI = supportCGI;
    }

    public void setSupportFilterPlaybackByRecordType(int supportFilterPlaybackByRecordType) {
        this.supportFilterPlaybackByRecordType = supportFilterPlaybackByRecordType;
    }

    /**
     * 按类型回放能力
     */
    public boolean isSupportFilterPlaybackByRecordType() {
        // Lazy under "playByRecordType".
        if (supportFilterPlaybackByRecordType == -1) {
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "playByRecordType");
            supportFilterPlaybackByRecordType = localDevieAbility;
            return supportFilterPlaybackByRecordType == 1;
        }
        return supportFilterPlaybackByRecordType == 1;
    }

    public boolean isSupportAovAlarmPlayback() {
        // Lazy under "aovAlarmPlayback".
        if (aovAlarmPlaybackEnable == -1) {
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "aovAlarmPlayback");
            aovAlarmPlaybackEnable = localDevieAbility;
            return aovAlarmPlaybackEnable == 1;
        }
        return aovAlarmPlaybackEnable == 1;
    }

    public void setAovAlarmPlaybackEnable(int aovAlarmPlaybackEnable) {
        this.aovAlarmPlaybackEnable = aovAlarmPlaybackEnable;
    }

    public boolean isSupportSmartWhiteLight() {
        // Lazy under "smartWhiteLight".
        if (supportSmartWhiteLight == -1){
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "smartWhiteLight");
            supportSmartWhiteLight = localDevieAbility;
            return supportSmartWhiteLight == 1;
        }
        return supportSmartWhiteLight == 1;
    }

    public void setSupportSmartWhiteLight(int supportSmartWhiteLight) {
        this.supportSmartWhiteLight = supportSmartWhiteLight;
    }

    /**
     * The parameter is spelled differently, but the field written is supportDeviceUploadLog.
     */
    public void setSupportDeviceUploadlog(int supportDeviceUploadlog) {
        this.supportDeviceUploadLog = supportDeviceUploadlog;
    }

    public boolean isSupportDeviceUploadlog() {
        // Lazy under "deviceUploadLog".
        if (supportDeviceUploadLog == -1) {
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "deviceUploadLog");
            supportDeviceUploadLog = localDevieAbility;
            return supportDeviceUploadLog == 1;
        }
        return supportDeviceUploadLog == 1;
    }

    public void setSupportAliPlayback4Full(int supportAliPlayback4Full) {
        this.supportAliPlayback4Full = supportAliPlayback4Full;
    }

    public boolean isSupportAliPlayback4Full() {
        // Lazy under "aliplayback4full".
        if (supportAliPlayback4Full == -1) {
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "aliplayback4full");
            supportAliPlayback4Full = localDevieAbility;
            return supportAliPlayback4Full == 1;
        }
        return supportAliPlayback4Full == 1;
    }

    /**
     * Raw value. The abstract overload getFocusingEnable(callback) is a separate method that
     * subclasses implement.
     */
    public int getFocusingEnable() {
        return focusingEnable;
    }

    public void setFocusingEnable(int focusingEnable) {
        // Pushes under "focusingEnable" on a change. saveLocalPtzAbility also pushes to that same
        // device-level key through setLocalChannelEnable, so either path can overwrite the value
        // stored by the other.
        if (this.focusingEnable != focusingEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"focusingEnable",focusingEnable);
        }
        this.focusingEnable = focusingEnable;
    }

    public int getWiperEnable() {
        return wiperEnable;
    }

    public void setWiperEnable(int wiperEnable) {
        // Pushes under "wiperEnable". As with focusingEnable, saveLocalPtzAbility can push to the
        // same key through setLocalChannelEnable.
        if (this.wiperEnable != wiperEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"wiperEnable",wiperEnable);
        }
        this.wiperEnable = wiperEnable;
    }

    public int getVideoBlockEnable() {
        return videoBlockEnable;
    }

    public void setVideoBlockEnable(int videoBlockEnable) {
        // Pushes under "videoBlockEnable" on a change.
        if (this.videoBlockEnable != videoBlockEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "videoBlockEnable", videoBlockEnable);
        }
        this.videoBlockEnable = videoBlockEnable;
    }

    public int getGetAllPTZAbilityEnable() {
        return getAllPTZAbilityEnable;
    }

    public void setGetAllPTZAbilityEnable(int getAllPTZAbilityEnable) {
        // Pushes under "getAllPTZAbility" on a change.
        if (this.getAllPTZAbilityEnable != getAllPTZAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "getAllPTZAbility", getAllPTZAbilityEnable);
        }
        this.getAllPTZAbilityEnable = getAllPTZAbilityEnable;
    }

    /**
     * The method and the field share the name getLowPowerProtectAbilityEnable; this returns the
     * field.
     */
    public int getLowPowerProtectAbilityEnable() {
        return getLowPowerProtectAbilityEnable;
    }

    public void setLowPowerProtectAbilityEnable(int getLowPowerProtectAbilityEnable) {
        // Pushes under "getLowPowerProtectAbility" on a change.
        if (this.getLowPowerProtectAbilityEnable != getLowPowerProtectAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "getLowPowerProtectAbility", getLowPowerProtectAbilityEnable);
        }
        this.getLowPowerProtectAbilityEnable = getLowPowerProtectAbilityEnable;
    }

    public int getSmartAovAbilityEnable() {
        return smartAovAbilityEnable;
    }

    public void setSmartAovAbilityEnable(int smartAovAbilityEnable) {
        // Pushes under "getSmartAovAbility" on a change.
        if (this.smartAovAbilityEnable != smartAovAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "getSmartAovAbility", smartAovAbilityEnable);
        }
        this.smartAovAbilityEnable = smartAovAbilityEnable;
    }

    public int getTimerLapsePhotoEnable() {
        return timerLapsePhotoEnable;
    }

    public void setTimerLapsePhotoEnable(int timerLapsePhotoEnable) {
        // Only assigns. Unlike the neighbouring ability setters it never pushes, so the store is
        // not updated.
        this.timerLapsePhotoEnable = timerLapsePhotoEnable;
    }

    public int getConstantAovAbilityEnable() {
        return constantAovAbilityEnable;
    }

    public void setConstantAovAbilityEnable(int constantAovAbilityEnable) {
        // Pushes under "constantAovAbility" on a change.
        if (this.constantAovAbilityEnable != constantAovAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "constantAovAbility", constantAovAbilityEnable);
        }
        this.constantAovAbilityEnable = constantAovAbilityEnable;
    }

    public void setSmartSleepAbilityEnable(int smartSleepAbilityEnable) {
        // Pushes under "smartSleepAbility" on a change.
        if (this.smartSleepAbilityEnable != smartSleepAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "smartSleepAbility", smartSleepAbilityEnable);
        }
        this.smartSleepAbilityEnable = smartSleepAbilityEnable;
    }

    public int getSmartSleepAbilityEnable() {
        return smartSleepAbilityEnable;
    }

    public void setSmartPowerSavingAbilityEnable(int smartPowerSavingAbilityEnable) {
        // Pushes under "smartPowerSavingAbility" on a change.
        if (this.smartPowerSavingAbilityEnable != smartPowerSavingAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "smartPowerSavingAbility", smartPowerSavingAbilityEnable);
        }
        this.smartPowerSavingAbilityEnable = smartPowerSavingAbilityEnable;
    }

    public int getSmartPowerSavingAbilityEnable() {
        return smartPowerSavingAbilityEnable;
    }

    public void setConstantPowerAbilityEnable(int constantPowerAbilityEnable) {
        // Pushes under "constantPowerAbility" on a change.
        if (this.constantPowerAbilityEnable != constantPowerAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "constantPowerAbility", constantPowerAbilityEnable);
        }
        this.constantPowerAbilityEnable = constantPowerAbilityEnable;
    }

    public int getConstantPowerAbilityEnable() {
        return constantPowerAbilityEnable;
    }

    /**
     * Returns the field getPirDetectionAbilityEnable; the doubled "Enable" is part of the public
     * method name.
     */
    public int getPirDetectionAbilityEnableEnable() {
        return getPirDetectionAbilityEnable;
    }

    public void setPirDetectionAbilityEnable(int getPirDetectionAbilityEnable) {
        // Pushes under "getPirDetectionAbility" on a change.
        if (this.getPirDetectionAbilityEnable != getPirDetectionAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "getPirDetectionAbility", getPirDetectionAbilityEnable);
        }
        this.getPirDetectionAbilityEnable = getPirDetectionAbilityEnable;
    }

    public int getSIMAbilityEnable() {
        return simAbilityEnable;
    }

    public void setSIMAbilityEnable(int simAbilityEnable) {
        // Pushes under "getSIMDetectionAbility" on a change.
        if (this.simAbilityEnable != simAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "getSIMDetectionAbility", simAbilityEnable);
        }
        this.simAbilityEnable = simAbilityEnable;
    }

    public int getTimedWakeupDetectionAbilityEnable() {
        return geTimedWakeupDetectionAbilityEnable;
    }

    public void setTimedWakeupDetectionAbilityEnable(int geTimedWakeupDetectionAbilityEnable) {
        // Pushes under "geTimedWakeupDetectionAbility" on a change.
        if (this.geTimedWakeupDetectionAbilityEnable != geTimedWakeupDetectionAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "geTimedWakeupDetectionAbility", geTimedWakeupDetectionAbilityEnable);
        }
        this.geTimedWakeupDetectionAbilityEnable = geTimedWakeupDetectionAbilityEnable;
    }

    public void setPirSilentAbilityEnable(int pirSilentAbilityEnable) {
        // Pushes under "pirSilentAbility" on a change.
        if (this.pirSilentAbilityEnable != pirSilentAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "pirSilentAbility", pirSilentAbilityEnable);
        }
        this.pirSilentAbilityEnable = pirSilentAbilityEnable;
    }

    public int getPirSilentAbilityEnable() {
        return pirSilentAbilityEnable;
    }

    public void setWakeupAlarmRecTimeAbilityEnable(int wakeupAlarmRecTimeAbilityEnable) {
        // Pushes under "wakeupAlarmRecTimeAbility" on a change.
        if (this.wakeupAlarmRecTimeAbilityEnable != wakeupAlarmRecTimeAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "wakeupAlarmRecTimeAbility", wakeupAlarmRecTimeAbilityEnable);
        }
        this.wakeupAlarmRecTimeAbilityEnable = wakeupAlarmRecTimeAbilityEnable;
    }

    public int getWakeupAlarmRecTimeAbilityEnable() {
        return wakeupAlarmRecTimeAbilityEnable;
    }

    public int getFaceAlarmEnable() {
        return faceAlarmEnable;
    }

    public void setFaceAlarmEnable(int faceAlarmEnable) {
        // Pushes under "faceAlarmEnable". This is separate from faceAlarmAbilityValue, which uses
        // its own key.
        if (this.faceAlarmEnable != faceAlarmEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "faceAlarmEnable", faceAlarmEnable);
        }
        this.faceAlarmEnable = faceAlarmEnable;
    }

    public int getRecordTotalTimeEnable() {
        return recordTotalTimeEnable;
    }

    public void setRecordTotalTimeEnable(int recordTotalTimeEnable) {
        // Pushes under "recordTotalTimeEnable" on a change.
        if (this.recordTotalTimeEnable != recordTotalTimeEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "recordTotalTimeEnable", recordTotalTimeEnable);
        }
        this.recordTotalTimeEnable = recordTotalTimeEnable;
    }

    public int getCustomAlertToneEnable() {
        return customAlertToneEnable;
    }

    public void setCustomAlertToneEnable(int customAlertToneEnable) {
        // Pushes under "customAlertToneEnable" on a change.
        if (this.customAlertToneEnable != customAlertToneEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "customAlertToneEnable", customAlertToneEnable);
        }
        this.customAlertToneEnable = customAlertToneEnable;
    }

    public int getVideoBlockTimeEnable() {
        return videoBlockTimeEnable;
    }

    public void setVideoBlockTimeEnable(int videoBlockTimeEnable) {
        // Pushes under "videoBlockTimeEnable" on a change.
        if (this.videoBlockTimeEnable != videoBlockTimeEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "videoBlockTimeEnable", videoBlockTimeEnable);
        }
        this.videoBlockTimeEnable = videoBlockTimeEnable;
    }

    public int getWifiInfoEnable() {
        return wifiInfoEnable;
    }

    public void setWifiInfoEnable(int wifiInfoEnable) {
        // The key "wirelessNetInfo" differs from the field name, so store lookups for this ability
        // must use that key.
        if (this.wifiInfoEnable != wifiInfoEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "wirelessNetInfo", wifiInfoEnable);
        }
        this.wifiInfoEnable = wifiInfoEnable;
    }

    public int getDeviceSpeechEnable() {
        return deviceSpeechEnable;
    }

    public void setDeviceSpeechEnable(int deviceSpeechEnable) {
        // Pushes under "deviceSpeechEnable" on a change.
        if (this.deviceSpeechEnable != deviceSpeechEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "deviceSpeechEnable", deviceSpeechEnable);
        }
        this.deviceSpeechEnable = deviceSpeechEnable;
    }

    public int getSdDiskEnable() {
        return sdDiskEnable;
    }

    public void setSdDiskEnable(int sdDiskEnable) {
        // Pushes under "sdDiskEnable" on a change.
        if (this.sdDiskEnable != sdDiskEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "sdDiskEnable", sdDiskEnable);
        }
        this.sdDiskEnable = sdDiskEnable;
    }

    public int getDeviceMaintainEnable() {
        return deviceMaintainEnable;
    }

    public void setDeviceMaintainEnable(int deviceMaintainEnable) {
        // Pushes under "maintainAbility", which is not the field name.
        if (this.deviceMaintainEnable != deviceMaintainEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "maintainAbility", deviceMaintainEnable);
        }
        this.deviceMaintainEnable = deviceMaintainEnable;
    }

    public int getCloudUpdateEnable() {
        return cloudUpdateEnable;
    }

    public void setCloudUpdateEnable(int cloudUpdateEnable) {
        // Pushes under "cloudUpdateEnable", a key separate from the one newCloudUpdateEnable uses.
        if (this.cloudUpdateEnable != cloudUpdateEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "cloudUpdateEnable", cloudUpdateEnable);
        }
        this.cloudUpdateEnable = cloudUpdateEnable;
    }

    public int getNewCloudUpdateEnable() {
        return newCloudUpdateEnable;
    }

    public void setNewCloudUpdateEnable(int newCloudUpdateEnable) {
        // Pushes under "newCloudUpdateEnable" on a change.
        if (this.newCloudUpdateEnable != newCloudUpdateEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "newCloudUpdateEnable", newCloudUpdateEnable);
        }
        this.newCloudUpdateEnable = newCloudUpdateEnable;
    }

    public int getPreRecordListEnable() {
        return preRecordListEnable;
    }

    public void setPreRecordListEnable(int preRecordListEnable) {
        // Pushes under "preRecordListEnable" on a change.
        if (this.preRecordListEnable != preRecordListEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "preRecordListEnable", preRecordListEnable);
        }
        this.preRecordListEnable = preRecordListEnable;
    }

    public int getNewPreRecordListEnable() {
        return newPreRecordListEnable;
    }

    public void setNewPreRecordListEnable(int newPreRecordListEnable) {
        // Pushes under "newPreRecordListEnable" on a change.
        if (this.newPreRecordListEnable != newPreRecordListEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "newPreRecordListEnable", newPreRecordListEnable);
        }
        this.newPreRecordListEnable = newPreRecordListEnable;
    }

    public int getWifiOnceCfgEnable() {
        return wifiOnceCfgEnable;
    }

    public void setWifiOnceCfgEnable(int wifiOnceCfgEnable) {
        // The key "WifiOnceConfig" starts with a capital W and differs from the field name.
        if (this.wifiOnceCfgEnable != wifiOnceCfgEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "WifiOnceConfig", wifiOnceCfgEnable);
        }
        this.wifiOnceCfgEnable = wifiOnceCfgEnable;
    }

    public TDPtzAbilityInfo getTdPtzAbilityInfo(int channel) {
        // Null when nothing was stored for that channel. The backing map is a plain HashMap,
        // unlike the concurrent channelAbility.
        return tdPtzAbilityMap.get(channel);
    }

    public void setTdPtzAbilityInfo(int channel, TDPtzAbilityInfo tdPtzAbilityInfo) {
        // Fills only tdPtzAbilityMap; it touches neither channelAbility nor the store.
        // saveLocalPtzAbility is the path that writes PTZ flags into the channel cache and the
        // store.
        this.tdPtzAbilityMap.put(channel, tdPtzAbilityInfo);
    }

    public void saveLocalPtzAbility(TDPtzAbilityInfo ptzAbilityInfo, String deviceId, int channelId) {
        // A null info is ignored without logging, while an empty id below is logged.
        if (ptzAbilityInfo == null) {
            return;
        }
        // deviceId here is the parameter, which shadows the field. The channel cache is still this
        // object's, but pushes go to the id passed in.
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(devId)");
            return;
        }

        // Each of the ten calls turns a boolean into 1 or 0 and goes through
        // setLocalChannelEnable, so each key is pushed only when it differs from the cached
        // channel value. Example: the first save for channel 1 with only zoom true pushes
        // "zoomEnable" as 1 and the other nine keys as 0, because every cached value starts out as
        // -1.
        setLocalChannelEnable(deviceId, "3DEnable", channelId, ptzAbilityInfo.isD3() ? 1 : 0);
        setLocalChannelEnable(deviceId, "presetEnable", channelId, ptzAbilityInfo.isPreset() ? 1 : 0);
        setLocalChannelEnable(deviceId, "cruiseEnable", channelId, ptzAbilityInfo.isCruise() ? 1 : 0);
        setLocalChannelEnable(deviceId, "focusingEnable", channelId, ptzAbilityInfo.isFocus() ? 1 : 0);
        setLocalChannelEnable(deviceId, "wiperEnable", channelId, ptzAbilityInfo.isWiper() ? 1 : 0);
        setLocalChannelEnable(deviceId, "ptzResetEnable", channelId, ptzAbilityInfo.isPathReset() ? 1 : 0);
        setLocalChannelEnable(deviceId, "zoomEnable", channelId, ptzAbilityInfo.isZoom() ? 1 : 0);
        setLocalChannelEnable(deviceId, "directionEnable", channelId, ptzAbilityInfo.isDirection() ? 1 : 0);
        setLocalChannelEnable(deviceId, "quickFocusEnable", channelId, ptzAbilityInfo.isQuickFocus() ? 1 : 0);
        setLocalChannelEnable(deviceId, "apertureEnable", channelId, ptzAbilityInfo.isAperture() ? 1 : 0);
    }

    public void setSupportNet4g(int supportNet4g) {
        this.supportNet4g = supportNet4g;
    }

    public boolean isSupportNet4g() {
        // A null or empty list means no SIM card, so the answer is false.
        if (simCardInfos == null || simCardInfos.size() == 0) {
            return false;
        }
        // Returns true as soon as one entry is non-null with an id other than 0. Example: [null,
        // id 0, id 2] returns true at the third entry, while [id 0] returns false.
        for (int i = 0; i < simCardInfos.size(); i++) {
            DeviceSIMCardInfo deviceSIMCardInfo = simCardInfos.get(i);
            if (deviceSIMCardInfo == null || deviceSIMCardInfo.getId() == 0) {
                continue;
            } else {
                return true;
            }
        }
        return false;
    }

    public long getGetWifiDeviceResetAbilityFd() {
        return getWifiDeviceResetAbilityFd;
    }

    public void setGetWifiDeviceResetAbilityFd(long getWifiDeviceResetAbilityFd) {
        this.getWifiDeviceResetAbilityFd = getWifiDeviceResetAbilityFd;
    }

    public boolean isBlNotifyEnable() {
        return blNotifyEnable;
    }

    /**
     * Plain boolean, false by default.
     */
    public void setBlNotifyEnable(boolean enable) {
        this.blNotifyEnable = enable;
    }

    public TDSDKListener.TDGetP2PHostEnableAbilityCallBack getGetP2PHostEnableAbilityCallBack() {
        return getP2PHostEnableAbilityCallBack;
    }

    /**
     * Both network white/black list handles start at 0 because they have no initializer.
     */
    public long getTdGetNetworkWhiteBlackList() {
        return tdGetNetworkWhiteBlackList;
    }

    public long getTdSetNetworkWhiteBlackList() {
        return tdSetNetworkWhiteBlackList;
    }

    public void setTdSetNetworkWhiteBlackList(long tdSetNetworkWhiteBlackList) {
        this.tdSetNetworkWhiteBlackList = tdSetNetworkWhiteBlackList;
    }

    public void setTdGetNetworkWhiteBlackList(long tdGetNetworkWhiteBlackList) {
        this.tdGetNetworkWhiteBlackList = tdGetNetworkWhiteBlackList;
    }

    /**
     * Same field as getGetP2PDevAbilityEnableCallBackFd further down; both spellings of the
     * accessor pair read and write one handle.
     */
    public long getGetP2PDevAbilityEnableCallBaclkFd() {
        return getP2PDevAbilityEnableCallBaclkFd;
    }

    public void setGetP2PDevAbilityEnableCallBaclkFd(long getP2PDevAbilityEnableCallBaclkFd) {
        this.getP2PDevAbilityEnableCallBaclkFd = getP2PDevAbilityEnableCallBaclkFd;
    }

    /**
     * The parameter name differs, but it writes getP2PHostEnableAbilityCallBack.
     */
    public void setGetP2PHostEnableAbilityCallBack(TDSDKListener.TDGetP2PHostEnableAbilityCallBack getHostEnableAbilityCallBack) {
        this.getP2PHostEnableAbilityCallBack = getHostEnableAbilityCallBack;
    }

    public long getGetDvrTimeEnabledfd() {
        return getDvrTimeEnabledfd;
    }

    public void setGetDvrTimeEnabledfd(long getDvrTimeEnabledfd) {
        this.getDvrTimeEnabledfd = getDvrTimeEnabledfd;
    }

    /**
     * Null until set; there is no lazy lookup.
     */
    public CGIDeviceAbilityBean getCgiDeviceAbilityBean() {
        return cgiDeviceAbilityBean;
    }

    public void setCgiDeviceAbilityBean(CGIDeviceAbilityBean cgiDeviceAbilityBean) {
        this.cgiDeviceAbilityBean = cgiDeviceAbilityBean;
    }

    public long getSetDvrTimeEnabledfd() {
        return setDvrTimeEnabledfd;
    }

    public void setSetDvrTimeEnabledfd(long setDvrTimeEnabledfd) {
        this.setDvrTimeEnabledfd = setDvrTimeEnabledfd;
    }

    public TDSDKListener.TDStopUploadFacePicCallBack getStopUploadFacePicCallBack() {
        return stopUploadFacePicCallBack;
    }

    public void setStopUploadFacePicCallBack(TDSDKListener.TDStopUploadFacePicCallBack stopUploadFacePicCallBack) {
        this.stopUploadFacePicCallBack = stopUploadFacePicCallBack;
    }

    public TDSDKListener.TDStartUploadFacePicCallBack getStartUploadFacePicCallBack() {
        return startUploadFacePicCallBack;
    }

    public long getAliSNFd() {
        return aliSNFd;
    }

    public void setAliSNFd(long aliSNFd) {
        this.aliSNFd = aliSNFd;
    }

    public void setStartUploadFacePicCallBack(TDSDKListener.TDStartUploadFacePicCallBack startUploadFacePicCallBack) {
        this.startUploadFacePicCallBack = startUploadFacePicCallBack;
    }

    public TDSDKListener.TDStartAudioAMRPlayCallBack getStartAudioAMRPlayCallBack() {
        return startAudioAMRPlayCallBack;
    }

    public void setStartAudioAMRPlayCallBack(TDSDKListener.TDStartAudioAMRPlayCallBack startAudioAMRPlayCallBack) {
        this.startAudioAMRPlayCallBack = startAudioAMRPlayCallBack;
    }

    public TDSDKListener.TDFormatDiskCallBack getFormatDiskCallBack() {
        return formatDiskCallBack;
    }

    public void setFormatDiskCallBack(TDSDKListener.TDFormatDiskCallBack formatDiskCallBack) {
        this.formatDiskCallBack = formatDiskCallBack;
    }

    public long getAddFaceLibFd() {
        return addFaceLibFd;
    }

    public void setAddFaceLibFd(long addFaceLibFd) {
        this.addFaceLibFd = addFaceLibFd;
    }

    public TDSDKListener.TDAddFaceLibListCallBack getAddFaceLibListCallBack() {
        return addFaceLibListCallBack;
    }

    public void setAddFaceLibListCallBack(TDSDKListener.TDAddFaceLibListCallBack addFaceLibListCallBack) {
        this.addFaceLibListCallBack = addFaceLibListCallBack;
    }

    public TDSDKListener.TDStartAudioRecordingPlayCallBack getStartAudioRecordingPlayCallBack() {
        return startAudioRecordingPlayCallBack;
    }

    public void setStartAudioRecordingPlayCallBack(TDSDKListener.TDStartAudioRecordingPlayCallBack startAudioRecordingPlayCallBack) {
        this.startAudioRecordingPlayCallBack = startAudioRecordingPlayCallBack;
    }

    /**
     * Starts as a new TDDeviceAuth, so it is non-null unless setDeviceAuth(null) is called. The
     * channel auth lookups call isAdminAuth on it directly.
     */
    public TDDeviceAuth getDeviceAuth() {
        return deviceAuth;
    }

    /**
     * A null here makes getChannelAuthList and getChannelAuth throw at their admin check once the
     * channel list is non-empty.
     */
    public void setDeviceAuth(TDDeviceAuth deviceAuth) {
        this.deviceAuth = deviceAuth;
    }

    public boolean isSnapEnable() {
        // Lazy under "snapEnable".
        if (snapEnable == -1) {
            snapEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "snapEnable");
            // Two raw values count as enabled, 1 and 3. Example: a stored 3 gives true, while 2 or
            // -1 gives false.
            return (snapEnable == 1 || snapEnable == 3);
        }
        return (snapEnable == 1 || snapEnable == 3);
    }

    public void setSnapEnable(int snapEnable) {
        // Pushes under the same "snapEnable" key that isSnapEnable reads, so the lazy getter and
        // this setter share one store entry.
        if (this.snapEnable != snapEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "snapEnable", snapEnable);
        }
        this.snapEnable = snapEnable;
    }

    public TDSDKListener.TDGetChannelAuthListCallBack getGetChannelAuthListCallBack() {
        return getChannelAuthListCallBack;
    }

    public void setGetChannelAuthListCallBack(TDSDKListener.TDGetChannelAuthListCallBack getChannelAuthListCallBack) {
        this.getChannelAuthListCallBack = getChannelAuthListCallBack;
    }

    public long getSetfaceAlarmEnableFd() {
        return setfaceAlarmEnableFd;
    }

    public void setSetfaceAlarmEnableFd(long setfaceAlarmEnableFd) {
        this.setfaceAlarmEnableFd = setfaceAlarmEnableFd;
    }

    public long getGetChannelEnableConfigFd() {
        return getChannelEnableConfigFd;
    }

    public void setGetChannelEnableConfigFd(long getChannelEnableConfigFd) {
        this.getChannelEnableConfigFd = getChannelEnableConfigFd;
    }

    public TDSDKListener.TDGetP2PChannelEnableConfigCallBack getGetP2PChannelEnableConfigCallBack() {
        return getP2PChannelEnableConfigCallBack;
    }

    public void setGetP2PChannelEnableConfigCallBack(TDSDKListener.TDGetP2PChannelEnableConfigCallBack getChannelEnableConfigCallBack) {
        this.getP2PChannelEnableConfigCallBack = getChannelEnableConfigCallBack;
    }

    public long getGetfaceAlarmEnableFd() {
        return getfaceAlarmEnableFd;
    }

    public void setGetfaceAlarmEnableFd(long getfaceAlarmEnableFd) {
        this.getfaceAlarmEnableFd = getfaceAlarmEnableFd;
    }

    public TDSDKListener.TDGetP2PFaceAlarmEnableCallBack getGetP2PFaceAlarmEnableCallBack() {
        return getP2PFaceAlarmEnableCallBack;
    }

    public void setGetP2PFaceAlarmEnableCallBack(TDSDKListener.TDGetP2PFaceAlarmEnableCallBack getP2PFaceAlarmEnableCallBack) {
        this.getP2PFaceAlarmEnableCallBack = getP2PFaceAlarmEnableCallBack;
    }

    public long getGetEasyDeviceInfoFd() {
        return getEasyDeviceInfoFd;
    }

    public void setGetEasyDeviceInfoFd(long getEasyDeviceInfoFd) {
        this.getEasyDeviceInfoFd = getEasyDeviceInfoFd;
    }

    public TDSDKListener.TDGetDeviceInfoCallBack getGetDeviceInfoCallBack() {
        return getDeviceInfoCallBack;
    }

    public void setGetDeviceInfoCallBack(TDSDKListener.TDGetDeviceInfoCallBack getDeviceInfoCallBack) {
        this.getDeviceInfoCallBack = getDeviceInfoCallBack;
    }

    public long getGetAlarmPushEnableFd() {
        return getAlarmPushEnableFd;
    }

    public void setGetAlarmPushEnableFd(long getAlarmPushEnableFd) {
        this.getAlarmPushEnableFd = getAlarmPushEnableFd;
    }

    public boolean isGetAlertTimeConfigEnable() {
        // Lazy under "alertTimeConfig".
        if (alertTimeConfigEnable == -1) {
            alertTimeConfigEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "alertTimeConfig");
            return (alertTimeConfigEnable == 1);
        }
        return (alertTimeConfigEnable == 1);
    }

    public void setGetAlertTimeConfigEnable(int getAlertTimeConfigEnable) {
        // Assigns only. The parameter carries a "get" prefix, but the target is
        // alertTimeConfigEnable.
        this.alertTimeConfigEnable = getAlertTimeConfigEnable;
    }

    public boolean isGetLightConfigEnable() {
        // Lazy under "lightConfig".
        if (lightConfigEnable == -1) {
            lightConfigEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "lightConfig");
            return (lightConfigEnable == 1);
        }
        return (lightConfigEnable == 1);
    }

    public void setGetLightConfigEnable(int getAlertTimeConfigEnable) {
        // Writes lightConfigEnable, although the parameter name is the one used by the alert time
        // setter.
        this.lightConfigEnable = getAlertTimeConfigEnable;
    }

    public long getSetAlarmPushEnableFd() {
        return setAlarmPushEnableFd;
    }

    public void setSetAlarmPushEnableFd(long setAlarmPushEnableFd) {
        this.setAlarmPushEnableFd = setAlarmPushEnableFd;
    }

    public TDSDKListener.TDSetP2PAlarmPushEnableCallBack getSetP2PAlarmPushEnableCallBack() {
        return setP2PAlarmPushEnableCallBack;
    }

    public boolean isSwitchingDelayEnable() {
        // Lazy under "switchingDelay".
        if (switchingDelayEnable == -1) {
            switchingDelayEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "switchingDelay");
            return (switchingDelayEnable == 1);
        }
        return (switchingDelayEnable == 1);
    }

    public void setSwitchingDelayEnable(int enable) {
        // Assigns only; the store is not updated.
        this.switchingDelayEnable = enable;
    }

    public long getGetOfflineAlarmEnableFd() {
        return getOfflineAlarmEnableFd;
    }

    public void setGetOfflineAlarmEnableFd(long getOfflineAlarmEnableFd) {
        this.getOfflineAlarmEnableFd = getOfflineAlarmEnableFd;
    }

    public long getSetOfflineAlarmEnableFd() {
        return setOfflineAlarmEnableFd;
    }

    public void setSetOfflineAlarmEnableFd(long setOfflineAlarmEnableFd) {
        this.setOfflineAlarmEnableFd = setOfflineAlarmEnableFd;
    }

    public long getGetfaceAlarmEnableIsShowFd() {
        return getfaceAlarmEnableIsShowFd;
    }

    public void setGetfaceAlarmEnableIsShowFd(long getfaceAlarmEnableIsShowFd) {
        this.getfaceAlarmEnableIsShowFd = getfaceAlarmEnableIsShowFd;
    }

    public long getGetAlarmInCountFd() {
        return getAlarmInCountFd;
    }

    public void setGetAlarmInCountFd(long getAlarmInCountFd) {
        this.getAlarmInCountFd = getAlarmInCountFd;
    }

    public TDSDKListener.TDGetP2PAlarmInCountCallback getGetP2PAlarmInCountCallback() {
        return getP2PAlarmInCountCallback;
    }

    public void setGetP2PAlarmInCountCallback(TDSDKListener.TDGetP2PAlarmInCountCallback getP2PAlarmInCountCallback) {
        this.getP2PAlarmInCountCallback = getP2PAlarmInCountCallback;
    }

    public TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack getGetP2PFaceAlarmEnableIsShowCallBack() {
        return getP2PFaceAlarmEnableIsShowCallBack;
    }

    public void setGetP2PFaceAlarmEnableIsShowCallBack(TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack getP2PFaceAlarmEnableIsShowCallBack) {
        this.getP2PFaceAlarmEnableIsShowCallBack = getP2PFaceAlarmEnableIsShowCallBack;
    }

    public TDSDKListener.TDGetP2POffLineAlarmEnableCallBack getGetP2POffLineAlarmEnableCallBack() {
        return getP2POffLineAlarmEnableCallBack;
    }

    public void setGetP2POffLineAlarmEnableCallBack(TDSDKListener.TDGetP2POffLineAlarmEnableCallBack getP2POffLineAlarmEnableCallBack) {
        this.getP2POffLineAlarmEnableCallBack = getP2POffLineAlarmEnableCallBack;
    }

    public void setSetP2PAlarmPushEnableCallBack(TDSDKListener.TDSetP2PAlarmPushEnableCallBack setP2PAlarmPushEnableCallBack) {
        this.setP2PAlarmPushEnableCallBack = setP2PAlarmPushEnableCallBack;
    }

    public TDSDKListener.TDGetP2PAlarmPushEnableCallBack getGetP2PAlarmPushEnableCallBack() {
        return getP2PAlarmPushEnableCallBack;
    }

    public void setGetP2PAlarmPushEnableCallBack(TDSDKListener.TDGetP2PAlarmPushEnableCallBack getP2PAlarmPushEnableCallBack) {
        this.getP2PAlarmPushEnableCallBack = getP2PAlarmPushEnableCallBack;
    }

    public TDSDKListener.TDSetP2POffLineAlarmEnableCallBack getSetP2POffLineAlarmEnableCallBack() {
        return setP2POffLineAlarmEnableCallBack;
    }

    public void setSetP2POffLineAlarmEnableCallBack(TDSDKListener.TDSetP2POffLineAlarmEnableCallBack setP2POffLineAlarmEnableCallBack) {
        this.setP2POffLineAlarmEnableCallBack = setP2POffLineAlarmEnableCallBack;
    }

    public long getSetP2PFaceAlarmEnableFd() {
        // Reads setP2PFaceAlarmEnableFd, not setfaceAlarmEnableFd.
        return setP2PFaceAlarmEnableFd;
    }

    public void setSetP2PFaceAlarmEnableFd(long setP2PFaceAlarmEnableFd) {
        this.setP2PFaceAlarmEnableFd = setP2PFaceAlarmEnableFd;
    }

    public TDSDKListener.TDSetP2PFaceAlarmEnableCallBack getSetP2PFaceAlarmEnableCallBack() {
        return setP2PFaceAlarmEnableCallBack;
    }

    public void setSetP2PFaceAlarmEnableCallBack(TDSDKListener.TDSetP2PFaceAlarmEnableCallBack setP2PFaceAlarmEnableCallBack) {
        this.setP2PFaceAlarmEnableCallBack = setP2PFaceAlarmEnableCallBack;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getFaceLibIndex() {
        // 0 until setFaceLibIndex runs.
        return faceLibIndex;
    }

    public void setFaceLibIndex(int faceLibIndex) {
        // No range check: any int is stored as given.
        this.faceLibIndex = faceLibIndex;
    }

    public long getGetFaceLibAndEnableFd() {
        return getFaceLibAndEnableFd;
    }

    public void setGetFaceLibAndEnableFd(long getFaceLibAndEnableFd) {
        this.getFaceLibAndEnableFd = getFaceLibAndEnableFd;
    }

    public List<FaceLibraryInfo> getFaceLibraryInfoList() {
        // Returns the stored list itself rather than a copy.
        return faceLibraryInfoList;
    }

    public void setFaceLibraryInfoList(List<FaceLibraryInfo> faceLibraryInfoList) {
        this.faceLibraryInfoList = faceLibraryInfoList;
    }

    public TDSDKListener.TDGetFaceLibListCallBack getGetFaceLibListCallBack() {
        return getFaceLibListCallBack;
    }

    public void setGetFaceLibListCallBack(TDSDKListener.TDGetFaceLibListCallBack getFaceLibListCallBack) {
        this.getFaceLibListCallBack = getFaceLibListCallBack;
    }

    public TDConstants.UserManageCMD getUserManageCMD() {
        return userManageCMD;
    }

    public void setUserManageCMD(TDConstants.UserManageCMD userManageCMD) {
        this.userManageCMD = userManageCMD;
    }

    public long getSetUserMangeFd() {
        return setUserMangeFd;
    }

    public void setSetUserMangeFd(long setUserMangeFd) {
        this.setUserMangeFd = setUserMangeFd;
    }

    public TDSDKListener.TDSetUserManegeCallBack getSetUserManegeCallBack() {
        return setUserManegeCallBack;
    }

    public void setSetUserManegeCallBack(TDSDKListener.TDSetUserManegeCallBack setUserManegeCallBack) {
        this.setUserManegeCallBack = setUserManegeCallBack;
    }

    public long getGetUserMangeFd() {
        return getUserMangeFd;
    }

    public void setGetUserMangeFd(long getUserMangeFd) {
        this.getUserMangeFd = getUserMangeFd;
    }

    public TDSDKListener.TDGetUserManegeCallBack getGetUserManegeCallBack() {
        return getUserManegeCallBack;
    }

    public void setGetUserManegeCallBack(TDSDKListener.TDGetUserManegeCallBack getUserManegeCallBack) {
        this.getUserManegeCallBack = getUserManegeCallBack;
    }

    public long getSynchronizeFd() {
        return synchronizeFd;
    }

    public void setSynchronizeFd(long synchronizeFd) {
        this.synchronizeFd = synchronizeFd;
    }

    public TDSDKListener.TDSynchronizeTimeAndZoneCallBack getTimeAndZoneCallBack() {
        return timeAndZoneCallBack;
    }

    public void setTimeAndZoneCallBack(TDSDKListener.TDSynchronizeTimeAndZoneCallBack timeAndZoneCallBack) {
        this.timeAndZoneCallBack = timeAndZoneCallBack;
    }

    public TDSDKListener.TDSelfTestOrRestartCallBack getSelfTestOrRestartCallBack() {
        return selfTestOrRestartCallBack;
    }

    public void setSelfTestOrRestartCallBack(TDSDKListener.TDSelfTestOrRestartCallBack selfTestOrRestartCallBack) {
        this.selfTestOrRestartCallBack = selfTestOrRestartCallBack;
    }

    public long getSelfTestFd() {
        return selfTestFd;
    }

    public void setSelfTestFd(long selfTestFd) {
        this.selfTestFd = selfTestFd;
    }

    public int getSmartIpcType() {
        // The setter for this field, setSmartIpcType, is further down among the identity
        // accessors.
        return smartIpcType;
    }

    public long getGetChannelNumFd() {
        return getChannelNumFd;
    }

    public void setGetChannelNumFd(long getChannelNumFd) {
        this.getChannelNumFd = getChannelNumFd;
    }

    public long getGetDeviceInfoFd() {
        return getDeviceInfoFd;
    }

    public void setGetDeviceInfoFd(long getDeviceInfoFd) {
        this.getDeviceInfoFd = getDeviceInfoFd;
    }

    public long getSet3DPointFd() {
        return set3DPointFd;
    }

    public void setSet3DPointFd(long set3DPointFd) {
        this.set3DPointFd = set3DPointFd;
    }

    public long getSetCruiseFd() {
        return setCruiseFd;
    }

    public void setSetCruiseFd(long setCruiseFd) {
        this.setCruiseFd = setCruiseFd;
    }

    public long getImageDownloadFd() {
        return imageDownloadFd;
    }

    public void setImageDownloadFd(long imageDownloadFd) {
        this.imageDownloadFd = imageDownloadFd;
    }

    public int getChannelAudioSample() {
        return channelAudioSample;
    }

    public void setChannelAudioSample(int channelAudioSample) {
        this.channelAudioSample = channelAudioSample;
    }

    public int getBit_per_sample() {
        return bit_per_sample;
    }

    public void setBit_per_sample(int bit_per_sample) {
        this.bit_per_sample = bit_per_sample;
    }

    public int getSamples_per_sec() {
        return samples_per_sec;
    }

    public void setSamples_per_sec(int samples_per_sec) {
        this.samples_per_sec = samples_per_sec;
    }

    public int getAudioCoder() {
        return audioCoder;
    }

    public void setAudioCoder(int audioCoder) {
        this.audioCoder = audioCoder;
    }

    public long getGetAudioSampleRatefd() {
        return getAudioSampleRatefd;
    }

    public void setGetAudioSampleRatefd(long getAudioSampleRatefd) {
        this.getAudioSampleRatefd = getAudioSampleRatefd;
    }

    public int getGetAudioSampleRateCounts() {
        return getAudioSampleRateCounts;
    }

    public void setGetAudioSampleRateCounts(int getAudioSampleRateCounts) {
        this.getAudioSampleRateCounts = getAudioSampleRateCounts;
    }

    public int getGetAudioSampleRateCurCounts() {
        return getAudioSampleRateCurCounts;
    }

    public void setGetAudioSampleRateCurCounts(int getAudioSampleRateCurCounts) {
        this.getAudioSampleRateCurCounts = getAudioSampleRateCurCounts;
    }

    public long getGetDevAbilityEnableFd() {
        return getDevAbilityEnableFd;
    }

    public void setGetDevAbilityEnableFd(long getDevAbilityEnableFd) {
        this.getDevAbilityEnableFd = getDevAbilityEnableFd;
    }

    public long getGetP2PDevAbilityEnableCallBackFd() {
        // Another getter for getP2PDevAbilityEnableCallBaclkFd, the field that
        // getGetP2PDevAbilityEnableCallBaclkFd also returns.
        return getP2PDevAbilityEnableCallBaclkFd;
    }

    public void setGetP2PDevAbilityEnableCallBackFd(long getP2PDevAbilityEnableCallBaclkFd) {
        // Writes the same field as setGetP2PDevAbilityEnableCallBaclkFd, so a write through either
        // setter is seen by both getters.
        this.getP2PDevAbilityEnableCallBaclkFd = getP2PDevAbilityEnableCallBaclkFd;
    }

    public long getGetChannelIntelAlarmFd() {
        return getChannelIntelAlarmFd;
    }

    public void setGetChannelIntelAlarmFd(long getChannelIntelAlarmFd) {
        this.getChannelIntelAlarmFd = getChannelIntelAlarmFd;
    }

    public List<TDChannelAuth> getChannelAuthList() {
        // Null and empty lists both return null with a log line, so callers never get an empty
        // list back.
        if (channelAuthList == null||channelAuthList.size() == 0) {
            BCLLog.e("channelAuthList = null");
            return null;
        } else {
            // The admin check uses deviceAuth, not this class's abstract isAdminAuth.
            if (getDeviceAuth().isAdminAuth()) {

                // Changes the stored entries in place, so after one admin read the three remote
                // rights stay at 1 in this list even if the admin flag later turns off.
                for (TDChannelAuth tdChannelAuth : this.channelAuthList) {
                    tdChannelAuth.setRmtRealplayAuth(1 );
                    tdChannelAuth.setRmtHardplayAuth(1);
                    tdChannelAuth.setRmtPtzcontrolAuth(1);
                }
            }
            // Returns the field itself, so edits by the caller change the stored list.
            return channelAuthList;
        }

    }

    public void setChannelAuthList(List<TDChannelAuth> channelAuthList) {
        this.channelAuthList = channelAuthList;
    }

    /**
     * 获取这个通道的权限
     */
    public TDChannelAuth getChannelAuth(int iChannelNumber) {
        // Same null and empty handling as getChannelAuthList.
        if (channelAuthList == null||channelAuthList.size() == 0) {
            BCLLog.e("getChannelAuth channelAuthList == null");
            return null;
        } else {
            // Linear scan that returns the first entry whose getiNum equals iChannelNumber and
            // skips null entries. Example: with entries numbered 1, 2, 2, the first entry numbered
            // 2 is returned.
            for (int i = 0; i < channelAuthList.size(); i++) {
                TDChannelAuth tdChannelAuth = channelAuthList.get(i);
                if (tdChannelAuth != null) {
                    if (tdChannelAuth.getiNum() == iChannelNumber) {

                        // The admin override applies only to the matched entry, again by changing
                        // it in place.
                        if (getDeviceAuth().isAdminAuth()) {
                            tdChannelAuth.setRmtRealplayAuth(1);
                            tdChannelAuth.setRmtHardplayAuth(1);
                            tdChannelAuth.setRmtPtzcontrolAuth(1);
                        }
                        return tdChannelAuth;
                    }
                }
            }
        }
        // Reached when no non-null entry carries that number.
        return null;
    }

    public TDSDKListener.TDSetAlarmOutCallback getSetAlarmOutCallback() {
        return setAlarmOutCallback;
    }

    public void setSetAlarmOutCallback(TDSDKListener.TDSetAlarmOutCallback setAlarmOutCallback) {
        this.setAlarmOutCallback = setAlarmOutCallback;
    }

    public TDSDKListener.TDSet3DPointCallBack getSet3DPointCallBack() {
        return set3DPointCallBack;
    }

    public void setSet3DPointCallBack(TDSDKListener.TDSet3DPointCallBack set3DPointCallBack) {
        this.set3DPointCallBack = set3DPointCallBack;
    }

    public TDSDKListener.TDSetCruiseCallBack getSetCruiseCallBack() {
        return setCruiseCallBack;
    }

    public void setSetCruiseCallBack(TDSDKListener.TDSetCruiseCallBack setCruiseCallBack) {
        this.setCruiseCallBack = setCruiseCallBack;
    }

    public TDSDKListener.TDGetAlarmOutCallback getGetAlarmOutCallback() {
        return getAlarmOutCallback;
    }

    public void setGetAlarmOutCallback(TDSDKListener.TDGetAlarmOutCallback getAlarmOutCallback) {
        this.getAlarmOutCallback = getAlarmOutCallback;
    }

    public TDSDKListener.TDGetDeviceKernelVersionCallBack getGetDeviceKernelVersionCallBack() {
        return getDeviceKernelVersionCallBack;
    }

    public void setGetDeviceKernelVersionCallBack(TDSDKListener.TDGetDeviceKernelVersionCallBack getDeviceKernelVersionCallBack) {
        this.getDeviceKernelVersionCallBack = getDeviceKernelVersionCallBack;
    }

    public TDSDKListener.TDGetChannelNumCallback getGetChannelNumCallback() {
        return getChannelNumCallback;
    }

    public void setGetChannelNumCallback(TDSDKListener.TDGetChannelNumCallback getChannelNumCallback) {
        this.getChannelNumCallback = getChannelNumCallback;
    }

    public TDSDKListener.TDGetDeviceWgVersionCallBack getGetDeviceWgVersionCallBack() {
        return getDeviceWgVersionCallBack;
    }

    public void setGetDeviceWgVersionCallBack(TDSDKListener.TDGetDeviceWgVersionCallBack getDeviceWgVersionCallBack) {
        this.getDeviceWgVersionCallBack = getDeviceWgVersionCallBack;
    }

    public TDSDKListener.TDDownloadCallBack getDownloadCallBack() {
        return downloadCallBack;
    }

    public void setDownloadCallBack(TDSDKListener.TDDownloadCallBack downloadCallBack) {
        this.downloadCallBack = downloadCallBack;
    }

    public long getSetP2PAlarmEnableFd() {
        return setP2PAlarmEnableFd;
    }

    public void setSetP2PAlarmEnableFd(long setP2PAlarmEnableFd) {
        this.setP2PAlarmEnableFd = setP2PAlarmEnableFd;
    }

    public TDSDKListener.TDSetP2PAlarmEnableCallBack getSetP2PAlarmEnableCallBack() {
        return setP2PAlarmEnableCallBack;
    }

    public void setSetP2PAlarmEnableCallBack(TDSDKListener.TDSetP2PAlarmEnableCallBack setP2PAlarmEnableCallBack) {
        this.setP2PAlarmEnableCallBack = setP2PAlarmEnableCallBack;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getiAlarmOutCount() {
        return iAlarmOutCount;
    }

    public long getGetWgVersionFd() {
        return getWgVersionFd;
    }

    public void setGetWgVersionFd(long getWgVersionFd) {
        this.getWgVersionFd = getWgVersionFd;
    }

    public long getGetKernelVersionFd() {
        return getKernelVersionFd;
    }

    public void setGetKernelVersionFd(long getKernelVersionFd) {
        this.getKernelVersionFd = getKernelVersionFd;
    }

    public long getGetAlarmOutFd() {
        return getAlarmOutFd;
    }

    public void setGetAlarmOutFd(long getAlarmOutFd) {
        this.getAlarmOutFd = getAlarmOutFd;
    }

    public long getSetAlarmOutFd() {
        return setAlarmOutFd;
    }

    public void setSetAlarmOutFd(long setAlarmOutFd) {
        this.setAlarmOutFd = setAlarmOutFd;
    }

    public long getGetAlarmOutEnableFd() {
        return getAlarmOutEnableFd;
    }

    public void setGetAlarmOutEnableFd(long getAlarmOutEnableFd) {
        this.getAlarmOutEnableFd = getAlarmOutEnableFd;
    }

    public TDSDKListener.TDGetAbilityObjectCallBack getTdGetAbilityObjectCallBack() {
        return tdGetAbilityObjectCallBack;
    }

    public void setTdGetAbilityObjectCallBack(TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        this.tdGetAbilityObjectCallBack = tdGetAbilityObjectCallBack;
    }

    public int getLogonFailedReason() {
        // -1 until setLogonFailedReason runs.
        return logonFailedReason;
    }

    public void setLogonFailedReason(int logonFailedReason) {
        this.logonFailedReason = logonFailedReason;
    }

    public void setiAlarmOutCount(int iAlarmOutCount) {
        this.iAlarmOutCount = iAlarmOutCount;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getiSubConnType() {
        return iSubConnType;
    }

    public void setiSubConnType(int iSubConnType) {
        this.iSubConnType = iSubConnType;
    }

    public String getAccountUsername() {
        // accountUsername and accountPassword start as non-null strings and are separate from
        // username and password, which also start non-null.
        return accountUsername;
    }

    public void setAccountUsername(String accountUsername) {
        this.accountUsername = accountUsername;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public String getWgVersion() {
        return wgVersion;
    }

    public void setWgVersion(String wgVersion) {
        this.wgVersion = wgVersion;
    }

    public int getLogonFd() {
        // The login handle is an int while request handles are long; it is -1 until setLogonFd
        // runs.
        return logonFd;
    }

    public void setLogonFd(int logonFd) {
        this.logonFd = logonFd;
    }

    public int getiAddType() {
        return iAddType;
    }

    public void setiAddType(int iAddType) {
        this.iAddType = iAddType;
    }

    public String getUsername() {
        // Starts with the non-null default given in the field declaration.
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceId() {
        // Null until setDeviceId runs. The lazy getters and pushing setters pass this value as the
        // store key.
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        // Changing the id does not reset cached ability fields, so values read under the old id
        // stay in the fields until each setter replaces them.
        this.deviceId = deviceId;
    }

	public void setSmartIpcType(int smartIpcType) {
		// Plain assignment; smartIpcType starts at -1.
		this.smartIpcType = smartIpcType;
	}

	public int getiDevTypeId() {
		return iDevTypeId;
	}

	public void setiDevTypeId(int iDevTypeId) {
		this.iDevTypeId = iDevTypeId;
	}

	public int getiChannelCount() {
		return iChannelCount;
	}

	public void setiChannelCount(int iChannelCount) {
		this.iChannelCount = iChannelCount;
	}

	public int getiAlarmInCount() {
		return iAlarmInCount;
	}

	public void setiAlarmInCount(int iAlarmInCount) {
		this.iAlarmInCount = iAlarmInCount;
	}

	public int getIsOnline() {
		// Either flag forces the not-activated status. Example: isOnline 1 with activationState 1
		// returns the value of TDDeviceNotActivation, while with isNeedActive false and
		// activationState 0 it returns 1.
		if (isNeedActive
				|| activationState == 1) {
			return TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue();
		}
		// Raw status as last set; 0 before setIsOnline runs.
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		// The stored value is still hidden by getIsOnline while either activation flag is set.
		this.isOnline = isOnline;
	}

	public int getWorkState() {
		return workState;
	}

	public void setWorkState(int workState) {
		this.workState = workState;
	}

	public boolean isNeedActive() {
		// One of the two inputs to the not-activated override in getIsOnline.
		return isNeedActive;
	}

	public void setNeedActive(boolean isNeedActive) {
		this.isNeedActive = isNeedActive;
	}

	public int getActivationState() {
		return activationState;
	}

	public void setActivationState(int activationState) {
		// Only the value 1 affects getIsOnline; any other value leaves the online status as
		// stored.
		this.activationState = activationState;
	}

	public String getStrKernelVersion() {
		return strKernelVersion;
	}

	public void setStrKernelVersion(String strKernelVersion) {
		this.strKernelVersion = strKernelVersion;
	}

	public int getBatteryState() {
		return batteryState;
	}

	public void setBatteryState(int batteryState) {
		this.batteryState = batteryState;
	}

	public int getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public int getSignalLevel() {
		return signalLevel;
	}

	public void setSignalLevel(int signalLevel) {
		this.signalLevel = signalLevel;
	}

	public String getNetLicense() {
		return netLicense;
	}

	public void setNetLicense(String netLicense) {
		this.netLicense = netLicense;
	}

	public String getWifiSSID() {
		return wifiSSID;
	}

	public void setWifiSSID(String wifiSSID) {
		this.wifiSSID = wifiSSID;
	}

	public ArrayList<DeviceSIMCardInfo> getSimCardInfos() {
		// Returns the field itself, possibly null; getDeviceSimList returns the same reference.
		return simCardInfos;
	}

	/**
	 * 流量卡信息
	 */
	public void setSimCardInfo(ArrayList<DeviceSIMCardInfo> simCardInfos) {
		// Stores the list reference; isSupportNet4g reads it on every call.
		this.simCardInfos = simCardInfos;
	}

	public int getDeviceCallEnable() {
		return deviceCallEnable;
	}

	public void setDeviceCallEnable(int deviceCallEnable) {
		// Pushes under "deviceCall"; getDeviceCallEnable returns the raw value.
		if (this.deviceCallEnable != deviceCallEnable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "deviceCall", deviceCallEnable);
		}
		this.deviceCallEnable = deviceCallEnable;
	}

	public void getNewCloudUpdateEnable(TDSDKListener.TDGetCloudUpdateEnableCallBack callBack) {
		// Callback overload of the int getter above. It never reads newCloudUpdateEnable and
		// reports TD_DEFAULT_ERROR until a subclass overrides it.
		if (callBack != null) {
			callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	public void noticeDevDownloadFile(int iChannelNo, int fileType, String fileName, TDSDKListener.TDNoticeDevDownloadFileListener listener) {
		if (listener != null) {
			// Unlike most defaults, this reports success, with a null payload, so listeners must
			// accept null.
			listener.onSuccess(null);
		}
	}

	public int getRealChannelCount() {
		return realChannelCount;
	}

	public void setRealChannelCount(int realChannelCount) {
		this.realChannelCount = realChannelCount;
	}

	public boolean isPlaybackDownloadEnable() {
		// Lazy under "playBackDownload".
		if (playbackDownloadEnable == -1) {
			playbackDownloadEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "playBackDownload");
			return playbackDownloadEnable == 1;
		}
		return playbackDownloadEnable == 1;
	}

	public void setPlaybackDownloadEnable(int playbackDownloadEnable) {
		this.playbackDownloadEnable = playbackDownloadEnable;
	}

	public boolean isIntellectLink() {
		if (intellectLink == -1) {
			// Lazy under "intellecLink", spelled as written.
			intellectLink = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "intellecLink");
			return intellectLink == 1;
		}
		return intellectLink == 1;
	}

	public void setIntellectLink(int intellectLink) {
		this.intellectLink = intellectLink;
	}

	public void setSoftPowerOnEnable(int softPowerOnEnable) {
		// Assigns only. getSoftPowerOnEnable fills the field from "softPowerOnEnable" while it is
		// still -1.
		this.softPowerOnEnable = softPowerOnEnable;
	}

	public boolean getSoftPowerOnEnable() {
		// Returns a boolean even though the name starts with "get".
		if (softPowerOnEnable == -1) {
			softPowerOnEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "softPowerOnEnable");
			return softPowerOnEnable == 1;
		}
		return softPowerOnEnable == 1;
	}

	public void setSoftShutDownEnable(int softShutDownEnable) {
		this.softShutDownEnable = softShutDownEnable;
	}

	public boolean getSoftShutDownEnable() {
		// Lazy under "softShutdownEnable", with a lower-case d.
		if (softShutDownEnable == -1) {
			softShutDownEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "softShutdownEnable");
			return softShutDownEnable == 1;
		}
		return softShutDownEnable == 1;
	}

	public void setSupportBattery(int supportBatteryEnable) {
		this.supportBatteryEnable = supportBatteryEnable;
	}

	public boolean isSupportBattery() {
		// Lazy under "supportBattery".
		if (supportBatteryEnable == -1) {
			supportBatteryEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "supportBattery");
			return supportBatteryEnable == 1;
		}
		return supportBatteryEnable == 1;
	}

	public void setSupportBatteryLevel(int supportBatteryLevelEnable) {
		this.supportBatteryLevelEnable = supportBatteryLevelEnable;
	}

	public boolean isSupportBatteryLevel() {
		// Lazy under "supportBatteryLevel".
		if (supportBatteryLevelEnable == -1) {
			supportBatteryLevelEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "supportBatteryLevel");
			return supportBatteryLevelEnable == 1;
		}
		return supportBatteryLevelEnable == 1;
	}

	public boolean getNetWifiEnable() {
		// Lazy under "netWifiEnable".
		if (netWifiEnable == -1) {
			netWifiEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "netWifiEnable");
			return netWifiEnable == 1;
		}
		return netWifiEnable == 1;
	}

	public void setNetWifiEnable(int NetWifiEnable) {
		this.netWifiEnable = NetWifiEnable;
	}

	public boolean getTalkResultEnable() {
		// talkResult has no initializer and starts at 0, so this returns false without a lookup
		// until setTalkResultEnable(-1) is called.
		if (talkResult == -1) {
			talkResult = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "talkResultEnable");
			return talkResult == 1;
		}
		return talkResult == 1;
	}

	public void setTalkResultEnable(int talkResult) {
		this.talkResult = talkResult;
	}

	public boolean getPowerLdpEnable() {
		// powerLdpEnable also starts at 0, so the lookup under "powerLdpEnable" runs only after
		// the field is set to -1.
		if (powerLdpEnable == -1) {
			powerLdpEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "powerLdpEnable");
			return powerLdpEnable == 1;
		}
		return powerLdpEnable == 1;
	}

	public void setPowerLdpEnable(int PowerLdpEnable) {
		this.powerLdpEnable = PowerLdpEnable;
	}

	public void setSupportDynamicInspectionEnable(int enable) {
		// Pushes under "dynamicInspection" on a change.
		if (this.dynamicInspectionEnable != enable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "dynamicInspection", enable);
		}
		this.dynamicInspectionEnable = enable;
	}

	public int getSupportDynamicInspectionEnable() {
		return dynamicInspectionEnable;
	}

	public void setSupportNvrIntelligentAnalyseEnableEnable(int enable) {
		// Pushes under "nvrIntelligentAnalyseEnable" on a change.
		if (this.nvrIntelligentAnalyseEnable != enable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "nvrIntelligentAnalyseEnable", enable);
		}
		this.nvrIntelligentAnalyseEnable = enable;
	}

	public int getSupportNvrIntelligentAnalyseEnableEnable() {
		return nvrIntelligentAnalyseEnable;
	}

	public void setSupportSeparateMotionRetrievalEnable(int enable) {
		// Pushes under "motionRetrieval". The same field backs getRetrievalEnable.
		if (this.retrievalEnable != enable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "motionRetrieval", enable);
		}
		this.retrievalEnable = enable;
	}

	public int getSupportSeparateMotionRetrievalEnable() {
		return retrievalEnable;
	}

	public void setNVRSupportSPlusV2Enable(int enable) {
		// Pushes under "nvrSPlusV2Enable" on a change.
		if (this.nvrSPlusV2Enable != enable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "nvrSPlusV2Enable", enable);
		}
		this.nvrSPlusV2Enable = enable;
	}

	public int getNVRSupportSPlusV2Enable() {
		return nvrSPlusV2Enable;
	}

	public void setNVRSupportChannelConfigEnable(int enable) {
		// Pushes under "nvrSupportChannelConfigEnable" on a change.
		if (this.nvrChannelConfigEnable != enable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "nvrSupportChannelConfigEnable", enable);
		}
		this.nvrChannelConfigEnable = enable;
	}

	public int getNVRSupportChannelConfigEnable() {
		return nvrChannelConfigEnable;
	}

	public void setSupportDetectionCryEnable(int detectionCryEnable, boolean isMonitorClient) {
		// Pushes only when the value changes and isMonitorClient is true, but the field is
		// assigned in every case. So a call with isMonitorClient false, followed by the same value
		// with true, pushes nothing, because the field already matches.
		if (this.detectionCryEnable != detectionCryEnable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "detectionCry", detectionCryEnable);
		}
		this.detectionCryEnable = detectionCryEnable;
	}

	public int getSupportDetectionCryEnable() {
		return detectionCryEnable;
	}

	public void setSupportDetectionPetEnable(int detectionPetEnable, boolean isMonitorClient) {
		// Same two-condition push as the cry setter, under "detectionPet".
		if (this.detectionPetEnable != detectionPetEnable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "detectionPet", detectionPetEnable);
		}
		this.detectionPetEnable = detectionPetEnable;
	}

	public int getSupportDetectionPetEnable() {
		return detectionPetEnable;
	}

	public void setSupportFenceDetectionEnable(int fenceDetectionEnable) {
		// There is no isMonitorClient flag here, so any change is pushed under "detectionFence".
		if (this.detectionFenceEnable != fenceDetectionEnable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "detectionFence", fenceDetectionEnable);
		}
		this.detectionFenceEnable = fenceDetectionEnable;
	}

	public int getSupportFenceDetectionEnable() {
		return detectionFenceEnable;
	}

	public void setSupportFaceRecognitionEnable(int faceDetectionEnable, boolean isMonitorClient) {
		// Two-condition push under "detectionFaceRecognition".
		if (this.detectionFaceRecognitionEnable != faceDetectionEnable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "detectionFaceRecognition", faceDetectionEnable);
		}
		this.detectionFaceRecognitionEnable = faceDetectionEnable;
	}

	public int getSupportFaceRecognitionEnable() {
		return detectionFaceRecognitionEnable;
	}

	public void setCrySmartOpenTogetherEnable(int crySmartOpenTogetherEnable, boolean isMonitorClient) {
		// Two-condition push under "crySmartOpenTogether".
		if (this.crySmartOpenTogether != crySmartOpenTogetherEnable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "crySmartOpenTogether", crySmartOpenTogetherEnable);
		}
		this.crySmartOpenTogether = crySmartOpenTogetherEnable;
	}

	public int getCrySmartOpenTogetherEnable() {
		return crySmartOpenTogether;
	}

	public void setPetAndSmartExcludeEnable(int PetAndSmartExcludeEnable, boolean isMonitorClient) {
		// Two-condition push under "petDetectionandSmartAlarm".
		if (this.petAndSmartExcludeEnable != PetAndSmartExcludeEnable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "petDetectionandSmartAlarm", PetAndSmartExcludeEnable);
		}
		this.petAndSmartExcludeEnable = PetAndSmartExcludeEnable;
	}

	public int getPetAndSmartExcludeEnable() {
		return petAndSmartExcludeEnable;
	}

	public void setPetAndCryExcludeEnable(int PetAndCryExcludeEnable, boolean isMonitorClient) {
		// Two-condition push under "petDetectionandcryDetection".
		if (this.petAndCryExcludeEnable != PetAndCryExcludeEnable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "petDetectionandcryDetection", PetAndCryExcludeEnable);
		}
		this.petAndCryExcludeEnable = PetAndCryExcludeEnable;
	}

	public int getPetAndCryExcludeEnable() {
		return petAndCryExcludeEnable;
	}

	public void setPetDetectionLinkTypeSnapshot(int linkSnapshot) {
		// Pushes under "petDetectionLinkTypeSnapshot" on any change, with no client flag.
		if (this.petDetectionLinkTypeSnapshot != linkSnapshot) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "petDetectionLinkTypeSnapshot", linkSnapshot);
		}
		this.petDetectionLinkTypeSnapshot = linkSnapshot;
	}

	public int getPetDetectionLinkTypeSnapshot() {
		return petDetectionLinkTypeSnapshot;
	}

	public void setPetDetectionLinkTypeRecord(int linkTypeRecord) {
		// Pushes under "petDetectionLinkTypeRecord" on any change.
		if (this.petDetectionLinkTypeRecord != linkTypeRecord) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "petDetectionLinkTypeRecord", linkTypeRecord);
		}
		this.petDetectionLinkTypeRecord = linkTypeRecord;
	}

	public int getPetDetectionLinkTypeRecord() {
		return petDetectionLinkTypeRecord;
	}

	public void setPetDetectionLinkTypeFollow(int linkTypeFollow) {
		// Pushes under "petDetectionLinkTypeFollow" on any change.
		if (this.petDetectionLinkTypeFollow != linkTypeFollow) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "petDetectionLinkTypeFollow", linkTypeFollow);
		}
		this.petDetectionLinkTypeFollow = linkTypeFollow;
	}

	public int getPetDetectionLinkTypeFollow() {
		return petDetectionLinkTypeFollow;
	}

	public void setFenceDetectionLinkTypeSnapshot(int linkSnapshot) {
		// Pushes under "fenceDetectionLinkTypeSnapshot" on any change.
		if (this.fenceDetectionLinkTypeSnapshot != linkSnapshot) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "fenceDetectionLinkTypeSnapshot", linkSnapshot);
		}
		this.fenceDetectionLinkTypeSnapshot = linkSnapshot;
	}

	public int getFenceDetectionLinkTypeSnapshot() {
		return fenceDetectionLinkTypeSnapshot;
	}

	public void setFenceDetectionLinkTypeRecord(int linkTypeRecord) {
		// Pushes under "fenceDetectionLinkTypeRecord" on any change.
		if (this.fenceDetectionLinkTypeRecord != linkTypeRecord) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "fenceDetectionLinkTypeRecord", linkTypeRecord);
		}
		this.fenceDetectionLinkTypeRecord = linkTypeRecord;
	}

	public int getFenceDetectionLinkTypeRecord() {
		return fenceDetectionLinkTypeRecord;
	}

	public void setFenceDetectionLinkTypeFollow(int linkTypeFollow) {
		// Pushes under "fenceDetectionLinkTypeFollow" on any change.
		if (this.fenceDetectionLinkTypeFollow != linkTypeFollow) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "fenceDetectionLinkTypeFollow", linkTypeFollow);
		}
		this.fenceDetectionLinkTypeFollow = linkTypeFollow;
	}

	public int getFenceDetectionLinkTypeFollow() {
		return fenceDetectionLinkTypeFollow;
	}

	public void setFenceDetectionLinkTypeGuardSound(int linkTypeGuardSound) {
		// Pushes under "fenceDetectionLinkTypeGuardSound" on any change.
		if (this.fenceDetectionLinkTypeGuardSound != linkTypeGuardSound) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "fenceDetectionLinkTypeGuardSound", linkTypeGuardSound);
		}
		this.fenceDetectionLinkTypeGuardSound = linkTypeGuardSound;
	}

	public int getFenceDetectionLinkTypeGuardSound() {
		return fenceDetectionLinkTypeGuardSound;
	}

	public void setDeviceVendorWaterMarkEnable(int deviceVendorWaterMarkEnable) {
		// Pushes under "deviceVendorWaterMark" on any change.
		if (this.deviceVendorWaterMarkEnable != deviceVendorWaterMarkEnable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "deviceVendorWaterMark", deviceVendorWaterMarkEnable);
		}
		this.deviceVendorWaterMarkEnable = deviceVendorWaterMarkEnable;
	}

	public int getDeviceVendorWaterMarkEnable() {
		return deviceVendorWaterMarkEnable;
	}

	public int getPersonCarSearchEnable() {
		return personCarSearchEnable;
	}

	public void setPersonCarSearchEnable(int enable, boolean isMonitorClient) {
		// Two-condition push under "getPersonCarSearchAbility".
		if (this.personCarSearchEnable != enable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "getPersonCarSearchAbility", enable);
		}
		this.personCarSearchEnable = enable;
	}

    public void setAiSearchEnable(int aiSearchEnable) {
        // Pushes under "isSupportAISearchEnable" on any change.
        if (this.aiSearchEnable != aiSearchEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "isSupportAISearchEnable", aiSearchEnable);
        }
        this.aiSearchEnable = aiSearchEnable;
    }

    public int getAiSearchEnable() {
        return aiSearchEnable;
    }

    public void setFaceSearchEnable(int faceSearchEnable) {
        // Pushes under "isSupportFaceSearchEnable" on any change.
        if (this.faceSearchEnable != faceSearchEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"isSupportFaceSearchEnable", faceSearchEnable);
        }
        this.faceSearchEnable = faceSearchEnable;
    }

    public int getFaceSearchEnable() {
        return faceSearchEnable;
    }

    public void setHumanBodySearchEnable(int humanBodySearchEnable) {
        // Pushes under "isSupportHumanBodySearchEnable" on any change.
        if (this.humanBodySearchEnable != humanBodySearchEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"isSupportHumanBodySearchEnable", humanBodySearchEnable);
        }
        this.humanBodySearchEnable = humanBodySearchEnable;
    }

    public int getHumanBodySearchEnable() {
        return humanBodySearchEnable;
    }

    public void setCarSearchEnable(int carSearchEnable) {
        // Pushes under "isSupportCarSearchEnable" on any change.
        if (this.carSearchEnable != carSearchEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility( deviceId,"isSupportCarSearchEnable", carSearchEnable);
        }
        this.carSearchEnable = carSearchEnable;
    }

    public int getCarSearchEnable() {
        return carSearchEnable;
    }

    public int getDeviceSuperGestureZoomEnable(String deviceId) {
        // Reads the store directly for the id passed in, with no field cache. An empty or null id
        // returns -1 without a lookup.
        int enable = -1;
        if (!TextUtils.isEmpty(deviceId)){
            enable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "getdeviceSupportSuperGestureZoomAbility");
        }
        return enable;
    }

    public int getZoomMaxInfo() {
        // Lazy under "zoomMaxInfo"; returns the raw int rather than a boolean.
        if (zoomMaxInfo == -1) {
            zoomMaxInfo = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "zoomMaxInfo");
        }
        return zoomMaxInfo;
    }

    public void setZoomMaxInfo(int zoomMaxInfo) {
        // Pushes under the same key the getter reads.
        if (this.zoomMaxInfo != zoomMaxInfo) {
            TDDeviceManage.getInstance().updateDeviceAbility( deviceId,"zoomMaxInfo", zoomMaxInfo);
        }
        this.zoomMaxInfo = zoomMaxInfo;
    }

    /**
     * 设置设备信息
     *
     * @param deviceId 当前设备Id
     * @param deviceAbilityInfo 设备能力集
     */
    public void multiAddOrUpdateDeviceAbility(String deviceId, String deviceAbilityInfo) {
        // Hands the whole ability string to TDDeviceManage unchanged. No field here is refreshed,
        // so cached ability fields keep their values until each is reset.
        TDDeviceManage.getInstance().multiAddOrUpdateDeviceAbility(deviceId, deviceAbilityInfo);
    }

    /**
     * 设置通道能力集
     *
     * @param channels 通道信息
     */
    public void multiAddOrUpdateChannelsAbility(String channels) {
        // Passes the channel string through unchanged; channelAbility is not updated by this call.
        TDDeviceManage.getInstance().multiAddOrUpdateChannelsAbility(channels);
    }

    public void getMotionDetection(int channelNo, TDSDKListener.TDGetMotionDetectionCallBack callback) {
        // Reports -1 with an empty message; a subclass overrides this to run the real query.
        if (callback != null) {
            callback.onFail(-1, "");
        }
    }

    public void setMotionDetection(int levelProgress, CGIMotionDetectionBean cgiMotionDetectionBean, TDSDKListener.TDSetMotionDetectionCallBack callback) {
        // Default failure; the level and the bean are ignored.
        if (callback != null) {
            callback.onFail(-1, "");
        }
    }

    /**
     * 获取是否支持补光灯
     *
     * @param channelNum 摄像头序号
     * @param callback   回调接口
     */

    public void getIsSupportSmartWhiteLightWithChannelNo(int channelNum, int type, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        // Reports -1 through onError; channelNum and type are ignored.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    /**
     * 获取智能白光灯状态
     *
     * @param channelIndex 摄像头序号
     * @param callback     回调接口
     */
    public void getSmartWhiteLightState(int channelIndex, int type, TDSDKListener.TDGETSmartWhiteLightCallBack callback) {
        // Same default failure; nothing is queried.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    /**
     * 设置智能白光灯状态
     *
     * @param channelIndex 摄像头序号
     * @param lightEnable  白光灯状态
     * @param callback     回调接口
     */
    public void setSmartWhiteLightStateChannelNo(int channelIndex, int type, String lightEnable, TDSDKListener.TDSetSmartWhiteLightCallBack callback) {
        // lightEnable is ignored and -1 is reported.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getWifiDeviceResetAbility(TDSDKListener.TDMsgDataCallback callback) {
        // Reports -1 and does not touch getWifiDeviceResetAbilityFd.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    /**
     * 获取主动防御是否开启
     */
    public void getActiveStrategyEnable(int changeNum, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        // Reports -1; changeNum is ignored.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    /**
     * 主动防御失败，获取设备主动防御能力
     */

    public void getActiveStrategyFailed(String deviceId, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        // Returns without calling anything when callback is null, so the empty-id branch runs only
        // when a listener is present.
        if (callback == null) return;
        // A null or empty id reports TD_HTTPS_REQUEST_ERROR without reading the store.
        if (TextUtils.isEmpty(deviceId)) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // Reads the store directly. Any value other than -1 is handed to onSuccess unchanged; for
        // example, a stored 0 is a success with 0, not an error.
        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId,"activeStrategy");
        if (enable != -1) {
            callback.onSuccess(enable);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    public void getEnableIsEditable(int changeNo, int actionType, TDSDKListener.TDGetCommonEnableCallBack callback) {
        // Reports -1; changeNo and actionType are ignored.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getConditionList(int changeNum, TDSDKListener.TDGetConditionListCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getStrategyList(int changeNum, TDSDKListener.TDGetStrategyListCallBack callback) {
        // Reports -1; no strategy list is read.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getEffectiveTime(int changeNum, int itemId, TDSDKListener.TDGetEffectiveTimeCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getIsSupportVideoModelFailed(String deviceId, TDSDKListener.TDSupportVideoModelCallback callback) {
        // Reads "videoModelEnable" for the id passed in, with no empty-id check. Bits 1 and 2 of
        // the stored int become the two flags, and bit 0 is ignored. Example: 6 (binary 110) gives
        // true and true, 2 gives true and false, 1 gives false and false.
        if (callback == null) return;
        int enable = TDDeviceManage.getInstance().getLocalDevieAbility( deviceId,"videoModelEnable");

        if (enable != -1) {
            // Shifting and then masking with 1 isolates a single bit, so higher bits do not leak
            // in: 14 still yields bit 1 set.
            boolean isVideoENum = ((enable >> 1) & 1)== 1;
            boolean isVideoDefaultENum = ((enable >> 2) & 1)== 1;
            callback.onSuccess(isVideoENum, isVideoDefaultENum);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    public void getIsSupportVideoNPModelFailed(String deviceId, TDSDKListener.TDSupportVideoNPModelCallback callback) {
        // Same decoding under "videoNPModelEnable": bit 1 is passed as isPAL and bit 2 as isNTS.
        // Example: 4 gives false and true.
        if (callback == null) return;
        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId,"videoNPModelEnable");

        // Only -1 counts as no stored value; every other int, even 0, counts as found and is
        // decoded into flags.
        if (enable != -1) {
            boolean isPAL = ((enable >> 1) & 1)== 1;
            boolean isNTS = ((enable >> 2) & 1)== 1;
            callback.onSuccess(isPAL, isNTS);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    public void saveEffectiveTime(int defaultCamera, int id, CGIScheduleRequestBean cgiScheduleRequestBean, TDSDKListener.TDSetEffectiveTimeCallBack callback) {
        // Reports -1; the schedule bean is not sent anywhere.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setStrategyInfo(int defaultCamera, CGIStrategyRequestBean cgiStrategyRequestBean, TDSDKListener.TDSetStrategyCallBack callBack) {
        // Reports -1; the strategy bean is ignored.
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    public void setConditionInfo(int defaultCamera, CGISetStrategyConditionBean cgiSetStrategyConditionBean, TDSDKListener.TDSetStrategyCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    public void getLinkActionAbility(int defaultCamera, TDSDKListener.TDGetChannelMaintainCallBack callBack) {
        // This callback type takes a code and a message; the default passes -1 and an empty
        // string.
        if (callBack != null) {
            callBack.onError(-1, "");
        }
    }

    public void getLinkSoundAbility(int defaultCamera, TDSDKListener.TDGetChannelMaintainCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1, "");
        }
    }

    public void getLinkActionEnable(int defaultCamera, int itemId, TDSDKListener.TDGetActionEnableCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setLinkageActionEnable(int defaultCamera, int deleteIndex, CGILinkageActionBean md,TDSDKListener.TDSetStrategyCallBack callBack) {
        // Reports -1; deleteIndex and the bean are ignored.
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    public void stopAlgorithm(int defaultCamera, TDSDKListener.TDSetStrategyCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    public void resumeAlgorithm(int defaultCamera, TDSDKListener.TDSetStrategyCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    public void setDeviceBindAccountInfo(CGIActiveBindAccountBean mCGIActiveBindAccountBean,int channelNum, TDSDKListener.TDCommonCallBack mTDCommonCallBack) {
        // Reports -1; the bind bean and channel are ignored.
        if (mTDCommonCallBack != null) {
            mTDCommonCallBack.onError(-1);
        }
    }

    public void getLinkSmartWihteLightEnable(int defaultCamera, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getTalkEnable(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getAlarmOutCount(TDSDKListener.TDGetLinkAlarmOutCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getIdentifyAlarmTypeAbility(int defaultCamera, TDSDKListener.TDGetIdentifyAlarmCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1, "");
        }
    }

    public void getIsSupportRecordTime(int defaultCamera, TDSDKListener.TDGetRecordTimeCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setNormalRecordState(int defaultCamera, boolean isRecord, TDSDKListener.TDNormalRecordStateCallBack callback) {
        // Reports -1; isRecord is ignored.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setImageStyleWithChannelNo(int channelId, int itemId, TDSDKListener.TDGetOrSetImageStyleListener listener) {
        if (listener != null) {
            listener.onError(-1);
        }
    }

    public void getPersonCarEnable(int channelId, TDSDKListener.TDGetPersonCarCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void wifiDeviceUpgrade(String devId, TDSDKListener.TDDevUpdateCallBack callBack) {
        // Reports -1; devId is ignored and no upgrade starts.
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    public void setWifiIPCConfigAndChangeModeOnce(OnceCfgWifi onceCfgWifi, TDSDKListener.TDWifiIPConfigCallBack callBack) {
        // This callback has no code argument, so the default signals failure through
        // setWifiConfigError.
        if (callBack != null) {
            callBack.setWifiConfigError();
        }
    }

    public void getWifiOnceCfgAbility(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        // Reports the value of TD_DEFAULT_ERROR, whereas the defaults higher up pass a literal -1.
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDevQrcode(TDSDKListener.TDGetDevQrcodeCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getRedAndBlueLightAbility(int channelNum, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDeviceVersionDetail(TDSDKListener.TDGetDeviceVersionBack callBack) {
        // Default failure with TD_DEFAULT_ERROR; no version detail is fetched.
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDiskManageInfoDetail(TDSDKListener.TDGetDiskManageBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDeviceTimeToActiveDevice(TDSDKListener.TDGetDeviceVersionBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDeviceSimInfo(int channelNo, TDSDKListener.TDGetSIMInfoCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getSIMManageEnable(int defaultCamera, TDSDKListener.TDGetSIMEnableCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setDeviceSoftShutDown(boolean isChecked, TDSDKListener.TDSetShutDownCallBack callBack) {
        // isChecked is ignored; nothing is sent to the device.
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getSoftShutDownState( TDSDKListener.TDGetOnLineStateCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCGIDeviceTimedWakeupParam(int defaultCamera, TDSDKListener.TDGetDevTimedWakeupParamCallback callback) {
        // Default failure for the timed wake-up query.
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setCGIDeviceTimedWakeupParam(int defaultCamera, CGIDeviceTimedWakeupParamBean cgiPhoneParamBean, TDSDKListener.TDSetDevTimedWakeupParamCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCGIDevicePirParam(int defaultCamera, TDSDKListener.TDGetDevPirParamCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setCGIDevicePirParam(int defaultCamera, CGIDevicePirParamBean cgiPhoneParamBean, TDSDKListener.TDSetDevPirParamCallback callback) {
        // The PIR bean is ignored; the default reports TD_DEFAULT_ERROR.
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setCGIDeviceWakeupAlarmWorkTimeParam(int defaultCamera, CGIDevicePirParamNoRangeBean cgiPhoneParamBean, TDSDKListener.TDSetDevPirParamCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void deviceRestoreFactory(TDSDKListener.TDRestoreFactoryCallBack callBack) {
        // Default failure; no restore request is sent.
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCGIDeviceCurrentWorkMode(TDSDKListener.TDGetDevWorkModeCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCGIDevicePTZPresets(int mChannelIndex, TDSDKListener.TDGetDevicePTZPresetListCallback callback) {
        // Default failure; no preset list is read.
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setCGIDeviceCurrentWorkMode(CGIDeviceWorkModeBean cgiDeviceWorkModeBean, TDSDKListener.TDSetDevWorkModeCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void isSupportPirAndTimedWakeDetectionAbility(int defaultCamera, TDSDKListener.TDGetSupportPirDetectionCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void isSupportLowPowerProtectAbility(int defaultCamera, TDSDKListener.TDGetLowPowerDeviceSupportCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void isSupportSuperGestureZoomAbility(int channelNum, TDSDKListener.TDGetSuperGestureZoomAbilityCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDeviceMTUParam(int type,int channelNo, TDSDKListener.TDGetDevMTUParamCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setDeviceMTUParam(int type, int channelNo, CGICommonEnableBean cgiCommonEnableBean, TDSDKListener.TDSetDevMTUParamCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getAlarmEventConfig(int type, int channelNo, int alarmType, TDSDKListener.AlarmEventListener callback) {
        // This listener uses onFailed rather than onError; the default passes TD_DEFAULT_ERROR.
        if (callback != null) {
            callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setAlarmEventConfig(AlarmEventEntity cgiCommonEnableBean, TDSDKListener.AlarmEventListener callback) {
        if (callback != null) {
            callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getProDeviceNoticeList(int type, int channelNo,TDSDKListener.TDGetDeviceNoticeCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public ArrayList<DeviceSIMCardInfo> getDeviceSimList() {
        // Returns the same reference as getSimCardInfos, possibly null. setDeviceSimList does not
        // change what this returns.
        return getSimCardInfos();
    }

    public void getDeviceCallByEnable(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDeviceCallStatus(int channelId, TDSDKListener.TDGetDeviceCallStatusCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setDeviceCallStatus(int channelId, CGICommonEnableBean cgiCommonEnableBean, TDSDKListener.TDSetDeviceCallStatusCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getImageNames(String timeType,String queryTime,int camera_num,String image_type,int deviceImageNum,TDSDKListener.TDGetImageNameCallback callback){
        // All query arguments are ignored; the default reports TD_DEFAULT_ERROR.
        if (callback != null){
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getChannelList( TDSDKListener.TDGetChannelListListener callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDiagnosticsPortWithChannelNo( int channelIndex, String deviceId,int type, TDDataSDKLisenter.listener listener) {
        // Listener from TDDataSDKLisenter; the default reports failure through onFailed.
        if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 获取网络mtu
     */
    public void getDiagnosticsMtuWithChannelNo( int channelIndex, String host, int size,TDDataSDKLisenter.listener listener) {
        if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 获取网络带宽
     */
    public void getDiagnosticsBandwidthWithChannelNo( int channelIndex, String host, String size,TDDataSDKLisenter.listener listener) {
        if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 获取网络延迟
     */
    public void getDiagnosticsDelayWithChannelNo( int channelIndex, String host, int size,TDDataSDKLisenter.listener listener) {
        if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getPwmArbitrarilyEnableWithChannelNo(int mChannel, TDSDKListener.TDGetPwmArbitrarilyCallBack callback){
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getNewPreRecordListAbility(TDSDKListener.TDGetNewPreRecordAbilityCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void deviceFaceDiscernAbility(int mChannel, TDSDKListener.TDFaceDiscernCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void commonCGIRequest(int mChannel, int requestId, Map<String, Object> map, TDSDKListener.TDCommonCGICallBack callback) {
        // The request map is ignored and -1 is reported.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getNewCloudUpdateInfo(int mChannel, TDSDKListener.TDGetNewCloudupdatePackTypeCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getNewCloudPackageInfo(String packType, int mChannel,TDSDKListener.TDGetNewCloudupdateInfoCallBack callback){
        // packType is ignored and -1 is reported.
        if(callback !=null){
          callback.onError(-1);
        }
    }

    public void getNewChanCloudUpdateInfo(TDSDKListener.TDGetNewParaCloudVersionInfoCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getP2PChannelDynamicInspectionEnableConfig(TDSDKListener.TDGetDynamicInspectionAlarmCallBack callback){
        if(callback !=null){
            // The numeric code comes from TD_DEFAULT_ERROR, while the message text is the name of
            // TD_HTTPS_REQUEST_ERROR.
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(),TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    public void getP2PNVRIntelligentAnalyseEnableConfig(TDSDKListener.TDGetIntelligentAnalyseAlarmCallBack callback){
        if(callback !=null){
            // Same code and message pairing as the dynamic inspection default above.
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(),TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    public void getMotionDynamicInspectionInfo(int mChannel, TDSDKListener.TDGetMotionDetectionCallBack callback) {
        if (callback != null) {
            callback.onFail(-1,"");
        }
    }

    public void setMotionDynamicInspectionInfo(int mChannel, CGIMotionDetectionBean requestBean, TDSDKListener.TDGetMotionDetectionCallBack callback) {
        if (callback != null) {
            callback.onFail(-1,"");
        }
    }

    public void getMotionDynamicSmartAlarm(int mChannel, TDSDKListener.TDGetMotionDynamicSmartAlarmCallBack callback) {
        if (callback != null) {
            // The message is the name of TD_SDK_DEVICE_NOT_ONLINE, whatever the device's real
            // state.
            callback.onFail(-1, TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
        }
    }

    public void setMotionDynamicSmartAlarm(int mChannel, CGISmartAlarmAreaBean requestBean, TDSDKListener.TDGetMotionDynamicSmartAlarmCallBack callback) {
        if (callback != null) {
            callback.onFail(-1, TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
        }
    }

    public void getMotionDynamicEventTriggerAlarm(int mChannel, TDSDKListener.TDGetMotionDynamicEventTriggerAlarmCallBack callback) {
        if (callback != null) {
            // The get and set sides of event trigger alarms both use the TD_HTTPS_REQUEST_ERROR
            // name as the message.
            callback.onFail(-1, TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    public void setMotionDynamicEventTriggerAlarm(int mChannel, CGIEventTriggerBean eventRequestBean, TDSDKListener.TDGetMotionDynamicEventTriggerAlarmCallBack callback) {
        if (callback != null) {
            callback.onFail(-1, TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    public void getMotionDynamicScheduleSoundAlarm(int mChannel, TDSDKListener.TDGetMotionDynamicScheduleAlarmCallBack callback) {
        if (callback != null) {
            callback.onFail(-1, TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    public void setMotionDynamicScheduleSoundAlarm(int mChannel, CGIScheduleRequestBean requestBean, TDSDKListener.TDGetMotionDynamicScheduleAlarmCallBack callback) {
        if (callback != null) {
            // The set side of the schedule sound alarm uses the not-online name, while the get
            // side uses the HTTPS name.
            callback.onFail(-1, TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
        }
    }

    public void getLinkCaptureAbility(int mChannel, TDSDKListener.TDGetChannelSnapModeCallBack callback) {
        if (callback != null) {
            // Passes -1 with the TD_HTTPS_REQUEST_ERROR name.
            callback.onError(-1, TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    public void getSupportAlarmLinkTrackAbility(int mChannel, TDSDKListener.TDGetChannelTrackCallBack callback) {
        if (callback != null) {
            // Passes the TD_DEFAULT_ERROR value with the TD_HTTPS_REQUEST_ERROR name.
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }

    }

    public void getWhiteLampForBodyAbility(int mChannel, TDSDKListener.TDGetChannelWhiteLampCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }

    }

    public void getActivateDualLightAbility(int mChannel, TDSDKListener.TDGetChannelActivateDualLightCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    public void getLinkguardSoundAbility(int mChannel, TDSDKListener.TDGetChannelGuardSoundCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    public void getAPConfig(String oldAPDeviceEsn, TDSDKListener.TDGetConfig callback) {
        // oldAPDeviceEsn is ignored; the default reports TD_DEFAULT_ERROR.
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getAPSessionCheck(String oldAPDeviceEsn, TDSDKListener.TDGetSessionCheckCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void startAPDeviceLogon(String oldAPDeviceEsn, String pwd, String devDomain, String devPort, TDSDKListener.TDGetAPLoginCallBack callback) {
        // Password, domain and port are ignored, and no login is attempted.
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void startOldAPDeviceLogon(String esn, String userCode,String pwd, String autoStr, TDSDKListener.TDGetAPOldLoginCallBack callback) {
        // No login is attempted; the default reports TD_DEFAULT_ERROR.
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getOsdOverlayChannelStart(int mChannel, TDSDKListener.TDGetAPOverlaysCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setOsdOverlayChannelStart(int mChannel, CGIVideoOverlayBean requestBean, TDSDKListener.TDGetAPOverlaysCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getAPDeviceTime(TDSDKListener.TDGetSummerTimeInfoCallBack callback) {
        if(callback !=null){
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDeviceStatus(boolean p2pWifiAlarm, String devID, TDSDKListener.TDDeviceStatusCallBack callback) {
        if (callback != null) {
            // Reports the value of TDDeviceNotSupport, the only default in this class that uses
            // that code.
            callback.onError(TDConstants.TDMessageCode.TDDeviceNotSupport.getValue());
        }
    }

    public void deletePreset(int channel, int presetId, TDSDKListener.TDDeletePTZPresetCallback callback){
        if(callback != null){
            // presetId is ignored; nothing is deleted.
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCryDetectionAlarmEnable(TDSDKListener.TDCryDetectionAlarmEnableCallBack callback) {
        // Default failure for the cry detection enable query.
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getPetDetectionAlarmEnable(TDSDKListener.TDPetDetectionAlarmEnableCallBack tdPetDetectionAlarmEnableCallBack) {
        if (tdPetDetectionAlarmEnableCallBack != null) {
            tdPetDetectionAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCryAndSmartOpenTogetherEnable(TDSDKListener.TDCrySmartOpenTogetherCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getAlarmExcludeEnable(TDSDKListener.TDAlarmExcludeEnableCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCryDetectionAlarmState(int mChannel, TDSDKListener.TDCryDetectionAlarmStateCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setCryDetectionAlarmState(CGICarDetectionCapBean carDetectionCapBean, int mChannel, TDSDKListener.TDCryDetectionAlarmStateCallBack callback) {
        // Takes a CGICarDetectionCapBean for the cry state; the default ignores it and reports
        // TD_DEFAULT_ERROR.
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getPetDetectionAlarmState(int channel, TDSDKListener.TDPetDetectionAlarmStateCallBack tdPetDetectionAlarmStateCallBack) {
        if (tdPetDetectionAlarmStateCallBack != null) {
            tdPetDetectionAlarmStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setPetDetectionAlarmState(CGIPetDetectionCapBean cgiPetDetectionCapBean, int channel, TDSDKListener.TDPetDetectionAlarmStateCallBack tdPetDetectionAlarmStateCallBack) {
        // The pet detection bean is ignored and the default reports failure.
        if (tdPetDetectionAlarmStateCallBack != null) {
            tdPetDetectionAlarmStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getPetDetectionLinkType(int channel, TDSDKListener.TDGetSupportPetDetectionLinkTypeCallBack tdGetSupportPetDetectionLinkTypeCallback) {
        if (tdGetSupportPetDetectionLinkTypeCallback != null) {
            tdGetSupportPetDetectionLinkTypeCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getPetDetectionLinkTypeActionEnable(int channel, TDSDKListener.TDGetPetDetectionLinkTypeActionEnableCallBack tdGetPetDetectionLinkTypeActionEnableCallback) {
        if (tdGetPetDetectionLinkTypeActionEnableCallback != null) {
            tdGetPetDetectionLinkTypeActionEnableCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setPetDetectionLinkTypeActionEnable(int channel, CGIEventTriggerBean cgiEventTriggerBean, TDSDKListener.TDSetPetDetectionLinkTypeActionEnableCallBack tdSetPetDetectionLinkTypeActionEnableCallBack) {
        if (tdSetPetDetectionLinkTypeActionEnableCallBack != null) {
            tdSetPetDetectionLinkTypeActionEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDefinitionParaList(int channel, TDSDKListener.TDGetDefinitionParaCallBack tdGetDefinitionParaCallBack) {
        // Default failure; no definition list is read.
        if (tdGetDefinitionParaCallBack != null) {
            tdGetDefinitionParaCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getVideoStream(int channel, int chanType, TDSDKListener.TDGetVideoStreamCallBack callback) {
        if(callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setVideoDefinitionPara(int channel, CGIDefinitionRequest request, TDSDKListener.TDSetVideoDefinitionCallBack callback) {
        if(callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getIsSupportTalkEnableWithChannelNo(int channel, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDeviceAlarmLinkSetEnable(int channel, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getOneKeyUndefendEnable(int channel, TDSDKListener.TDDeviceLinkageDisarmCallBack callback) {
        // Reports -1 for the get side of one-key disarm.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setOneKeyUndefendEnable(int channel, CGICommonEnableBean requestBean, TDSDKListener.TDDeviceLinkageDisarmCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getOneKeyUndefendParam(int alarmMsgType, int channel,TDSDKListener.TDGetDeviceLinkageDisarmParamCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setOneKeyUndefendParam(int alarmMsgType, int channel, CGIResponseOneKeyUndefend request, TDSDKListener.TDSetDeviceLinkageDisarmParamCallBack callback) {
        // Request bean and alarmMsgType are ignored; -1 is reported.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getSupportOneKeyDefendChannels(TDSDKListener.TDOneKeyDefendChannelsCallback callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getSupportSetServerAdd(int channel, TDSDKListener.TDGetSupportSetServerAddCallBack callback) {
        // Default failure with TD_DEFAULT_ERROR.
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setServerInfo(String request, TDSDKListener.TDSetServerAddCallBack callback) {
        // The request string is ignored and nothing is sent.
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getSupportPersonCarSearch(TDSDKListener.TDPersonCarSearchCallback callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getSupportSimSlotSwitch(int channel, TDSDKListener.TDGetSimSlotSwitchCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void switchSim(int channel, CGICommonEnableBean requestBean, TDSDKListener.TDSwitchSimCallBack callback) {
        // No SIM switch happens; -1 is reported.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getNVRAISearchAndSearchTypeEnable(int channel,TDSDKListener.AISearchCapabilitiesCallback callback){
        // Default failure for the AI search capability query.
        if(callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getHumanBodyQueryType(TDSDKListener.OnHumanBodyQueryTypeListener listener) {
        if (listener != null) {
            listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCarQueryType(TDSDKListener.OnHumanBodyQueryTypeListener listener) {
        if (listener != null) {
            listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getAISearchQueryListWithPageNo(SmartPicQueryCondition queryCondition, TDSDKListener.AISerchQueryResultListener listener) {
        // The query condition is ignored and the default reports failure.
        if (listener != null) {
            listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getIsSupportSuperResolution(int channel, TDSDKListener.TDGetSuperResolutionCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCGIDeviceZoomInfo(int channel,TDSDKListener.TDGetDeviceZoomInfoCallback callback){
        if(callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public boolean getRetrievalEnable(){
        // Boolean view of retrievalEnable with no lazy lookup: true only for exactly 1.
        return retrievalEnable == 1;
    }

    public void getIsSupportTDWaterMark(int channel, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        // Reports -1; the channel is ignored.
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getTDWaterMarkEnable(int channel, TDSDKListener.TDGetTDWaterMarkEnableCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setTDWaterMarkEnable(int channel, CGICommonEnableBean requestBean, TDSDKListener.TDSetTDWaterMarkEnableCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getFenceDetectionAlarmEnable(TDSDKListener.TDFenceDetectionAlarmEnableCallBack callback) {
        // Default failure for the fence detection enable query.
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getFenceDetectionAlarmState(int mChannel, TDSDKListener.TDFenceDetectionAlarmStateCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setFenceDetectionAlarmState(CGIFenceDetectionCapBean carDetectionCapBean, int mChannel, TDSDKListener.TDFenceDetectionAlarmStateCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getFenceDetectionLinkType(int channel, TDSDKListener.TDGetSupportFenceDetectionLinkTypeCallBack tdGetSupportFenceDetectionLinkTypeCallback) {
        if (tdGetSupportFenceDetectionLinkTypeCallback != null) {
            tdGetSupportFenceDetectionLinkTypeCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getFenceDetectionLinkTypeActionEnable(int channel, TDSDKListener.TDGetFenceDetectionLinkTypeActionEnableCallBack tdGetFenceDetectionLinkTypeActionEnableCallback) {
        if (tdGetFenceDetectionLinkTypeActionEnableCallback != null) {
            tdGetFenceDetectionLinkTypeActionEnableCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setFenceDetectionLinkTypeActionEnable(int channel, CGIEventTriggerBean cgiEventTriggerBean, TDSDKListener.TDSetFenceDetectionLinkTypeActionEnableCallBack tdSetFenceDetectionLinkTypeActionEnableCallBack) {
        if (tdSetFenceDetectionLinkTypeActionEnableCallBack != null) {
            tdSetFenceDetectionLinkTypeActionEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getFenceDetectionScheduleAlarmPlan(int channel, TDSDKListener.TDFenceDetectionScheduleAlarmCallBack callback) {
        // The get side uses the TD_HTTPS_REQUEST_ERROR name as the message, and the set side below
        // uses the not-online name.
        if (callback != null) {
            callback.onFail(-1, TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    public void setFenceDetectionScheduleAlarmPlan(int channel, CGIScheduleRequestBean requestBean, TDSDKListener.TDFenceDetectionScheduleAlarmCallBack callback) {
        if (callback != null) {
            callback.onFail(-1, TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
        }
    }

    public void getFaceRecognitionAlarmEnable(TDSDKListener.TDFaceRecognitionAlarmEnableCallBack callback) {
        // Default failure for the face recognition enable query.
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

	/**
	 * Abstract with no default, so each device type must supply it.
	 */
	public abstract void destroy();

	public abstract void getAbilityArray(TDGetAbilityArrayCallBack tdGetAbilityArrayCallBack);

	public abstract void getAbilityObject(AliAbilityInfoBean aliAbilityInfoBean, TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack);

	public abstract void getAlertAndPresetAbility(int channelNum, TDGetAlertAndPresetAbilityCallBack tdGetAlertAndPresetAbilityCallBack);

	public abstract void getAlertPlanChannel(int channelNum, TDGetAlertPlanChannelCallBack tdGetAlertPlanChannelCallBack);

	public abstract void getAlertPlanList(int channelNum, int planId, TDGetAlertPlanListCallBack tdGetAlertPlanListCallBack);

	public abstract void getAlertPlanState(int channelNum, TDGetAlertPlanStateCallBack tdGetAlertPlanStateCallBack);

	public abstract void getAudioChannelDetails(int channel, TDGetAudioChannelDetailsCallBack tdGetAudioChannelDetailsCallBack);

	public abstract void getAudioSampleRateWithChannelNo(int channel, TDGetAudioSampleRateWithChannelNoCallBack getAudioSampleRateWithChannelNoCallBack);

	public abstract void getCGICapabilitiesWithFilllightChannelNo(int nChannelNo, FilllightCapabilitiesCallback filllightCapabilitiesCallback);

	public abstract void getCGICapabilitiesWithBrightnessChannelNo(int nChannelNo, FilllightCapabilitiesCallback brightnessCapabilitiesCallback);

	public abstract void getCGIDeviceAbility(TDGetCGIAbilityCallBack tdGetCGIAbilityCallBack);

	/**
	 * Synchronous: unlike most methods here, it returns its result rather than passing it to a
	 * callback.
	 */
	public abstract Map<Integer, TDChannel> getChannelInfos();

	/**
	 * Synchronous lookup by channel number.
	 */
	public abstract String getChannelIotIdByNum(int channelNum);

	public abstract void getChannelName(int nChannelNum, TDGetChannelsNameCallback tdGetChannelsNameCallback);

	public abstract void getChannelNum(TDGetChannelNumCallback tdGetChannelNumCallback);

	public abstract void getChannelSN(int nChannelNum, TDChannelSNCallback tdChannelSNCallback);

	public abstract void getChannelsStatus(TDGetChannelsStatusCallback tdGetChannelsStatusCallback);

	public abstract void getCloudUpdateEnable(final TDGetCloudUpdateEnableCallBack tdGetCloudUpdateEnableCallBack);

	public abstract void getColorModelEnableWithChannelNo(int channelNo, TDGetRedFullSupportAbilityWithChannelNoCallBack nRedFullSupportAbilityWithChannelNoCallBack);

	public abstract void getCurrentDeviceProperties(TDCurrentDevicePropertiesBack tdCurrentDevicePropertiesBack);

	public abstract void getCustomAlertRealName(int index, int level, int id, TDCustomAlertRealNameListener tdCustomAlertRealNameListener);

	public abstract void getCustomAlertToneEnable(TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack);

	public abstract void getDayRecordEnable(TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack);

	public abstract void getDevAbilityEnable(int channelNo, TDGetDevAbilityEnableCallBack tdGetDevAbilityEnableCallBack);

	public abstract void getDeviceMaintainAbility(TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack);

	public abstract void getDeviceSpeechAbility(TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack);

	public abstract void getDeviceTalkAbility(int channel, TDGetDeviceTalkAbilityListener tdGetDeviceTalkAbilityListener);

	public abstract void getDeviceType(TDGetDeviceTypeCallBack tdGetDeviceTypeCallBack);

	public abstract void getFileDayMapUTCEnable(TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack);

	public abstract void getFillLigthConfigEnable(final int channel, TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack);

	public abstract void getFocusingEnable(TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack);

	public abstract void getHDTemplateAbilityWithChannelNo(int channelNo, TDGetHDTemplateAbilityWithChannelNo tdGetHDTemplateAbilityWithChannelNo);

	/**
	 * Returns its result directly rather than through a callback.
	 */
	public abstract CloudAccount getHostCloudInfo(String hostSerial);

	public abstract void getHostEnableAbility(TDGetP2PHostEnableAbilityCallBack tdGetP2PHostEnableAbilityCallBack);

	public abstract void getHostNewVigilanceEnable(TDGetHostNewVigilanceEnableCallBack tdGetHostNewVigilanceEnableCallBack);

	public abstract void getHourlyChimeEnable(int channelNum, TDHourlyChimeEnableCallBack tdHourlyChimeEnableCallBack);

	public abstract void getHourlyChimeFunction(int channelNum, TDHourlyChimeFunctionCallBack tdHourlyChimeFunctionCallBack);

	public abstract void getIsSupportSettingTalkParam(int channel, TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack);

	public abstract void getIsSupportVideoModel(int channelNo, TDSupportVideoModelCallback tdSupportVideoModelCallback);

	public abstract void getIsSupportVideoNPMode(int logId, TDSupportVideoNPModelCallback tdSupportVideoNPModelCallback);

	public abstract void getLightSupportAbilityWithChannelNo(int channelNo, TDGetLightSupportAbilityWithChannelNoCallBack nLightSupportAbilityWithChannelNoCallBack);

	public abstract void getNetworkWhiteBlackList(TDSDKListener.TDGetNetworkWhiteBlackList tdGetNetworkWhiteBlackList);

	public abstract void getOldAlertChannels(int channelNo, TDGetOldAlertChannelsCallBack tdGetOldAlertChannelsCallBack);

	public abstract void getOrSetFillLightModelWithChannelNo(int channelNumber, final int isGet, int model, TDGetOrSetFillLightModelWithChannelNoCallBack nOrSetFillLightModelWithChannelNoCallBack);

	public abstract void getOrSetHDTemplatesWithChannelNo(int channelNo, int streamtype, int getOrSetTemplate, int hdGet, TDGetOrSetHDTemplatesWithChannelNo tdGetOrSetHDTemplatesWithChannelNo);

	public abstract void getP2PAlarmInCount(final TDSDKListener.TDGetP2PAlarmInCountCallback tdGetP2PAlarmInCountCallback);

	public abstract void getP2PChannelEnableConfig(final int channelNo, final ArrayList<Integer> configOptions, TDSDKListener.TDGetP2PChannelEnableConfigCallBack tdGetP2PChannelEnableConfigCallBack);

	public abstract void getOrSetRedLightWithChannelNo(int channelNumber, final int isGet, int value, TDSDKListener.TDGetOrSetRedLightWithChannelNoCallBack nOrSetRedLightWithChannelNoCallBack);

	public abstract void getOrSetWhiteLightWithChannelNo(int channelNumber, final int isGet, int value, TDSDKListener.TDGetOrSetWhiteLightWithChannelNoCallBack nOrSetWhiteLightWithChannelNoCallBack);

	public abstract void getOrSetDayNightLightValueWithChannelNo(int channelNumber, final int isGet, int nIndirLightLevel, int nSchedInfraredStart, TDSDKListener.TDGetOrSetDayNightLightValueWithChannelNoCallBack nOrSetDayNightLightValueWithChannelNoCallBack);

	public abstract void getFrameExtractSupportAbiliityWithChannelNo(int channelNo, TDSDKListener.TDGetFrameExtractSupportCallBack tdGetFrameExtractSupportCallBack);

	public abstract void getInVolCtrSupportAbiliity(int channel, TDSDKListener.TDGetVolumeSupportCallBack tdGetInVolSupportAbiliityCallBack);

	public abstract void getInVolCtr(int channel, TDSDKListener.TDGetVolumeCtrCallBack tdGetInVolCtrCallBack);

	public abstract void getOutVolCtrSupportAbiliity(int channel, TDSDKListener.TDGetVolumeSupportCallBack tdGetOutVolSupportAbiliityCallBack);

	public abstract void getOutVolCtr(int channel, TDSDKListener.TDGetVolumeCtrCallBack tdGetOutVolCtrCallBack);

	public abstract void getIsSupportFillLightMode(final int nRedLightModel, TDSDKListener.TDFillLightModeCallback callback);

	public abstract void getGuiVcaSmartAreaMultiLineEnable(int nChannelNum, TDSDKListener.TDGuiVcaSmartAreaMultiLineVisibleListener tdGuiVcaSmartAreaMultiLineVisibleListener);

	public abstract void getDevTimeEnable(final ConfigDevTime configDevTime, TDSDKListener.TDGetDevTimeEnable tdGetDevTimeEnable);

	public abstract void getAllChannelsName(int mType, final TDGetChannelsNamesCallback callback);

	public abstract void getNvrWifiInfoEnable(int channelNum, TDGetWifiInfoCallback tdGetWifiInfoCallback);

	public abstract void getDeviceWifiRssiAbility(int channelNum, TDGetWifiRssiAbilityCallback tdGetWifiRssiAbilityCallback);

	public abstract void getDeviceWifiRssiInfoCallBack(int channelNum, TDGetWifiRssiInfoCallback tdGetWifiRssiInfoCallback);

	public abstract void getAlertSoundAbility(int logId, final int module, TDSDKListener.TDGetAlertSoundAbilityListener tdGetAlertSoundAbilityListener);

	/**
	 * Callback overload; the no-argument getChannelAuthList returns the stored list instead.
	 */
	public abstract void getChannelAuthList(TDGetChannelAuthListCallBack tdGetChannelAuthListCallBack);

	public abstract void getKernelVersion(final TDGetDeviceKernelVersionCallBack tdGetDeviceKernelVersionCallBack);

	// IPC
	public abstract void getAliAlarmPicNameWithChannelNo(int nChannelNo, long beginTimeSec, long endTimeSec, int type, TDDownloadCallBack callback);

	public abstract void getAliSn(TDSDKListener.TDAliSNCallBack callBack);

	public abstract void getDeviceNoticeList(String host_serial, int type, TDGetDeviceNoticeCallback tdGetDeviceNoticeCallback);

	public abstract void getIsShowAutomaticRedFillLightBrightness(AutomaticRedFillLightBrightnessShowCallback callback);

	public abstract void getFlashState(int logId, TDGetFlashOrLasterCallBack tdGetFlashOrLasterCallBack); //获取闪光灯状态

	public abstract void getLasterState(int logId, TDGetFlashOrLasterCallBack tdGetFlashOrLasterCallBack); //获取激光状态

	public abstract void getDeviceInfo(TDGetDeviceInfoCallBack tdGetDeviceInfoCallBack);  // 获取设备信息

	public abstract void getOrSetFillLightMode(int mChannelNumber, final int isGet, CGICommonEnableBean cgiEnableBean, FillLightModeCallback tdSdkListenerFillLightModeCallback);

	public abstract void getOrSetImageStyle(int logId, final int isGet, int style, TDSDKListener.TDGetOrSetImageStyleListener tdGetOrSetImageStyleListener);

	public abstract void getAliWifiLightEnable(int nChannelNum, TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack);

	public abstract void getP2PDeviceUpdateVersionInfo(final DeviceVersion deviceVersion, final TDSDKListener.TDGetP2PDeviceUpdateVersionInfoCallBack tdGetP2PDeviceUpdateVersionInfoCallBack);

	public abstract void getCloudUpdateDetect(int logId, TDSDKListener.TDGetCloudUpdateDetectCallback tdGetCloudUpdateDetectCallback);

	public abstract void getCloudManualUpgradeVersionInfo(int nChannelNum, TDSDKListener.TDGetCloudManualUpgradeVersionInfoCallback tdGetCloudManualUpgradeVersionInfoCallback);

	public abstract void getDeviceMaintainCallBack(TDSDKListener.TDGetDeviceMaintainCallBack tdGetDeviceMaintainCallBack);

	public abstract void getChannelSystemAutoMaintain(int channelNo, TDSDKListener.TDChannelSystemAutoMaintainCallBack tdChannelSystemAutoMaintainCallBack);

	public abstract void getCgiEnableState(TDCgiEnableStateCallBack tdCgiEnableStateCallBack);

	public abstract void getChannelVersion(int logId, final TDGetDeviceKernelVersionCallBack tdGetDeviceKernelVersionCallBack);

	public abstract void getAlertAlarmDetail(TDGetAlertAlarmDetailCallBack tdGetAlertAlarmDetailCallBack);

	public abstract void getOwnerIdsByDeviceId(String deviceSN, String deviceName, String secretToken, String secretKey, TDGetOwnerIdsByDeviceIdCallBack tdGetOwnerIdsByDeviceIdCallBack);

	public abstract void getAbilityAssembleForFaceAlarmConfig(final TDGetFacetAbilityAssembleCallBack callBack);

	public abstract void formatDisk(FormatDiskConfig config, TDFormatDiskCallBack formatDiskCallBack);

	public abstract void getAlarmRecordEnable(int nChannelNum, TDGetAlarmRecordEnableCallBack tdGetAlarmRecordEnableCallBack);

	public abstract void getP2PAlarmPushEnable(final int logId, final int searchAlarmType, final TDSDKListener.TDGetP2PAlarmPushEnableCallBack tdGetP2PAlarmPushEnableCallBack);

	public abstract void get3DPresetCruiseEnable(int nChannelNum, TDGet3DPresetCruiseAuthorityListener tdGet3DPresetCruiseAuthorityListener);

	public abstract void getAlarmOutEx(int nChannel, TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack);

	public abstract void getAlarmOut(int nChannel, TDGetAlarmOutCallback tdGetAlarmOutCallback);

	public abstract void getInfraredLamStatus(TDGetInfraredLamStatusCallBack tdGetInfraredLamStatusCallBack);

	public abstract void getFishEyeModeEnable(int nChannel, TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack);

	public abstract void getDevCloudupdateGetVersionInfo(int logId, int[] index, int channelNo, TDGetDevCloudupdateGetVersionInfoCallBack tdGetDevCloudupdateGetVersionInfoCallBack);

	public abstract void getDevCloudupdateGetStat(int logId, int channelNo, TDGetDevCloudupdateGetStatCallBack tdGetDevCloudupdateGetStatCallBack);

	/**
	 * Takes no arguments and no callback; it is distinct from getChannelAuth(int), which reads
	 * channelAuthList.
	 */
	public abstract void getChannelAuth();

	/**
	 * Empty default; a subclass overrides it to do anything.
	 */
	public void getIntelAlarmChannelAuth(){}

	public abstract void getAllPTZAbility(int logId, TDGetAllPTZAbilityCallBack allPTZAbilityCallBack);

	public abstract void getChannelAutoMaintainAbility(int nChannelNum, TDSDKListener.TDGetChannelMaintainCallBack tdGetChannelMaintainCallBack);

	public abstract void getChannelAutoWeekMaintainAbility(int nChannelNum, TDSDKListener.TDGetChannelMaintainCallBack tdGetChannelMaintainCallBack);

	public abstract void getDownLoadProgress(int logId, int index, TDSDKListener.TDGetDownLoadProgressCallBack tdGetDownLoadProgressCallBack);

	public abstract void getAlterEnableState(int nChannelNum, TDSDKListener.TDGetAlterEnableStateCallBack tdGetAlterEnableStateCallBack);

	public abstract void getMuteInfo(TDSDKListener.TDGetMuteObjectCallBack tdGetMuteObjectCallBack);

	public abstract void getChanelAlertPlanStatus(AlertPlanChannelsStatus alertPlanChannelsStatus, TDSDKListener.TDGetChanelAlertPlanStatusCallBack tdGetChanelAlertPlanStatusCallBack);

	public abstract void getManualRecord(int nChannel, SetManualRecord setManualRecord, TDSDKListener.TDGetManualRecordCallBack tdGetManualRecordCallBack);

	public abstract void getFaceLibList(TDSDKListener.TDGetFaceLibListCallBack tdAddFaceLibListCallBack);

	public abstract void deleteAudioRecording(String speechGuid, TDSDKListener.TDDeleteAudioRecordingCallBack tdDeleteAudioRecordingCallBack);

	public abstract void addAudioRecord(RecordingAudioEx recordingAudioEx, TDSDKListener.TDAddAudioRecordCallBack tdAddAudioRecordCallBack);

	public abstract void addFaceLib(String faceLibName, String fetrecord, TDSDKListener.TDAddFaceLibListCallBack tdAddFaceLibListCallBack);

	public abstract void checkDevNetDetectSupport(String iotId, TDSDKListener.TDDevSupportCallback tdDevSupportCallback);

	public abstract void getLightStatus(TDSDKListener.TDGetLightStatusCallBack lightStatusCallBack);

	public abstract void getOrSetWhitelightInfoChannelNo(int nChannelNum, final int isGet, CGIWhiteLightRequestBean cgiWhiteLightRequestBean, TDSDKListener.WhiteLightInfoCallback tdWhiteLightInfoCallback);

	public abstract void getDeviceNTP(TDSDKListener.TDGetNTPCallBack NTPCallBack);

	public abstract void activateDeviceP2PConfig(TDSDKListener.TDWifiDeviceConfigCallBack callBack);

	public abstract void activationDevice(String url, String devisCN, TDSDKListener.TDWifiActivationCallBack callBack);

	public abstract void changeDeviceWifiWorkMode(TDSDKListener.TDWifiSTACallBack callBack);

	/**
	 * 改变用户所属Host
	 * @param userID 用户ID
	 * @param userToken 令牌
	 * @param callBack
	 */
	public abstract void changeLogonHostInfo(String userID, String userToken, TDSDKListener.TDChangeLogonHostInfoCallBack callBack);

	public abstract void getDevctivationStatus(TDSDKListener.TDWifiActivationStatusCallBack callBack);

	public abstract void getDeviceFactoryID(TDSDKListener.TDWifiGetDeviceFactoryIDCallBack callBack);

	public abstract void getDeviceVersionInfo(TDSDKListener.TDGetDeviceVersionInfoCallBack callBack);

	public abstract void getDeviceWifiState(TDSDKListener.TDGetDeviceWifiStateCallBack callBack);

	public abstract void getDevisCN(TDSDKListener.TDWifiGetDevisCNCallBack callBack);

	public abstract void getHostInfoByFactoryId(String deviceId, TDSDKListener.TDWifiGetHostInfoByFactoryIdIDCallBack callBack);

	/**
	 * Empty body: the callback is never called, so a caller waiting for it gets no answer until a
	 * subclass overrides this method.
	 */
	public void getMotionDetectionUrl(int channelID,TDSDKListener.TDGetMotionDetectionUrlCallBack callBack) {
	}

	public abstract void downLoadPic(boolean isOssDir, String bucketName, String url, int foreginId, int downLoadType, Client_DVR_TIME startTime, TDDownloadCallBack tdDownloadCallBack);

	//通道相关配置
	public void getChannelsName(TDGetChannelsNamesCallback callback){}

	public void setInitAli(boolean initAli) {
		// Changes only the flag that isInitAli returns.
		isInitAli = initAli;
	}

	public boolean isInitAli() {
		return isInitAli;
	}

	/**
	 * 获取该设备是否参与活体检测
	 * @param channelNo 通道号
	 * @param callback 查询结果的回调
	 */
	public void getFaceRecognitionAlarmState(int channelNo, TDSDKListener.TDFaceRecognitionAlarmStateCallBack callback){
		if(callback!=null){
			// Default failure; no state is read.
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 设置该设备是否参与活体检测
	 * @param data
	 * @param channelNo
	 * @param callback
	 */
	public void setFaceRecognitionAlarmState(CGIFaceRecognitionCapBean data, int channelNo,final TDSDKListener.TDFaceRecognitionAlarmStateCallBack callback){
		if(callback!=null){
			// The data bean is ignored and the default reports failure.
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 获取设备算力
	 * @param channelNo 通道号
	 * @param callback 算力信息的回调
	 */
	public void getCGIDeviceComputingPowerInfo(int channelNo, TDSDKListener.TDGetDeviceComputingPowerInfoCallBack callback){
		if(callback!=null){
			// Default failure for the computing power query.
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 获取设备使用的算力资源
	 * @param channelNo 通道号
	 * @param callback 使用算力资源的回调
	 */
	public void getCGIDeviceUsedComputingPower(int channelNo, TDSDKListener.TDGetDeviceUsedComputingPowerCallBack callback){
		if(callback!=null){
			// Default failure for the used computing power query.
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 获取或设置手势控制人脸追踪的变焦使能状态
	 * @param channelNum
	 * @param type  0 获取， 1设置
	 * @param gestureZoomBean 仅设置时有效
	 * @param callback
	 */
	public void getOrSetDevSuperGestureZoomInfo(int channelNum,int type, CGICommonEnableBean gestureZoomBean,TDSDKListener.GetOrSetDevSuperGestureZoomInfoParseCallback callback){
		if(callback!=null){
			// type and the bean are ignored, so neither a get nor a set happens.
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 获取算法策略
	 * @param callBack 获取结果回调
	 */
	public void getNvrSupportSplusv2Channel(TDSDKListener.TDSPlusStateInfoListCallBack callBack){
		if(callBack!=null){
			// Default failure for the algorithm strategy query.
			callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 设置算法策略
	 * @param switchInfoListBeanList
	 */
	public void setNvrSupportSplusv2Channel(CGISPlusStateInfoListNoVerBean switchInfoListBeanList,TDSDKListener.TDCommonCallBack callBack){
		if(callBack!=null){
			// The bean is ignored and the default reports failure.
			callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 获取云台支持算法策略
	 * @param index 创建数组使用
	 */
	public void getSPlusV2Ability(int index,TDSDKListener.TDGetAbilityObjectCallBack callback){
		if(callback!=null){
			// index is ignored and the default reports failure.
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 获取通道算法策略状态
	 * @param channelNum 主设备0 通道1-n
	 * @param callback 获取状态信息
	 */
	public void getVideoSPlusStatus(int channelNum,int streamType,TDSDKListener.TDGetVideoSPlusStatusCallBack callback){
		if(callback!=null){
			// channelNum and streamType are ignored.
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 设置通道算法策略状态
	 * @param channelNum 主设备0 通道1-n
	 * @param data 状态信息
	 * @param callback 设置结果回调
	 */
	public void setVideoSPlusStatus(CGIStreamingChannelAllData data,int channelNum,int streamType,TDSDKListener.TDSetVideoSPlusStatusCallBack callback){
		if(callback!=null){
			// The data is not sent; the default reports failure.
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 获取NVR是否支持通过APP配置通道配置
	 * @param callback 获取回调
	 */
	public void getNVRChannelSupportConifgAbility(TDSDKListener.TDGetAbilityObjectCallBack callback){
		if(callback!=null){
			// Default failure for the channel configuration ability query.
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 通过Aliability配置获取摄像机是否配置可支持分辨率
	 * @param nChannelNum
	 * @param callback 获取回调
	 */
	public void getIsSupportResolutionCallBack(int nChannelNum,TDSDKListener.TDGetAbilityObjectCallBack callback){
		if(callback!=null){
			// Default failure; no resolution ability is read.
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 获取设备是否支持分辨率
	 * @param deviceID
	 * @return -1：未获取，0 不支持，1 支持
	 */
	public int getChannelSupportResolutionEnable(String deviceID){
		// There is no field cache, so each call asks the store, except for an empty id, which
		// returns -1 directly.
		if(TextUtils.isEmpty(deviceID)){
			return -1;
		}
		return TDDeviceManage.getInstance().getLocalDevieAbility(deviceID,"supportResolution");
	}

	/**
	 * 设置设备是否支持分辨率
	 * @param deviceID
	 * @param enable 0 不支持，1 支持
	 */
	public void setChannelSupportResolutionEnable(String deviceID,int enable){
		// Pushes every time, even when the value is unchanged, and has no empty-id check, unlike
		// its getter.
		TDDeviceManage.getInstance().updateDeviceAbility(deviceID,"supportResolution",enable);
	}

	/**
	 * 依据通道获取分辨率信息
	 * @param nChannelNum 通道号
	 * @param callback 回调
	 */
	public void getResolutionInfoByChannelNo(int nChannelNum,TDSDKListener.TDGetResolutionInfoCallBack callback){
		if(callback!=null){
			// Default failure; no resolution info is read.
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 设置通道分辨率
	 * @param nChannelNum 通道号
	 * @param resolutionInfoData 分辨率信息
	 * @param callback 回调
	 */
	public void setResolutionInfoByChannelNo(int nChannelNum, CGIResolutionInfoData resolutionInfoData, TDSDKListener.TDSetResolutionInfoCallBack callback){
		if(callback!=null){
			// The resolution data is ignored and the default reports failure.
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

    /**
     * Separate from deviceAuth.isAdminAuth(), which the channel auth methods here use.
     */
    public abstract boolean isAdminAuth();

    public abstract void setAdminAuthChange(boolean adminAuth);

    public abstract boolean isAdminAuthChange();

    public abstract void logonDevice();

    public abstract void logoffDevice();

    public abstract String getStrAddress();

    public abstract void setStrAddress(String strAddress);

    public abstract int getPort();

    public abstract void setPort(int port);

    public abstract void reLogonDevice();

    public abstract void refreshDeviceLogonStatus();

    public int sdkSendComData(byte bySendBuf[], int iUseSipSend) {
        // The default returns -1 and ignores bySendBuf and iUseSipSend.
        return -1;
    }

    public abstract void notifyDeviceLogonStatus(int status);

    public abstract int getSipLoginState();

    public abstract void selfTestOrRestart(TDConstants.DeviceTestOrRestart testOrRestart, TDSDKListener.TDSelfTestOrRestartCallBack callBack);

    public abstract void setDeviceNTP(String ntpIpAddress,
                                      int port, int synP, TDSDKListener.TDSetNTPCallBack callback);

    public abstract void setDeviceDHCP(TDSDKListener.TDSetDHCPCallBack callBack);

    public abstract void getWifiIPCConfig(TDSDKListener.TDGetWifiIPConfigCallBack callBack);

    public abstract void setWifiIPCConfig(WLANInfo wlanInfo, TDSDKListener.TDWifiIPConfigCallBack callBack);

    public abstract void synchronizeDeviceTimeAndZone(TDConstants.SynchronizeTimeAndZone timeAndZone, String nowTime, String timeZone, TDSDKListener.TDSynchronizeTimeAndZoneCallBack callBack);

    public abstract void startP2PDeviceUpdate(DeviceVersion deviceVersion, TDSDKListener.TDStartP2PDeviceUpdateCallBack callBack);

    /**
     * Empty default; the bean is ignored.
     */
    public void setApLoginParameter(TDAPLoginParamBean mCloudPramBean) {
    }

    /**
     * Empty overload with extra port and byType arguments; its callback is never called. The
     * abstract overload below is the one every subclass must implement.
     */
    public void getRecordDaysWithChannelNo(int channelNo, int port, int byType, int year, int month, TDSDKListener.TDGetRecordDaysCallBack callBack) {
    }

    public abstract void getRecordDaysWithChannelNo(int channelNo, int year, int month, int recordPlayerType, TDSDKListener.TDGetRecordDaysCallBack callBack);

    /**
     * Returns a long handle, and stopAudioAMRPlay takes a long, while the AMR recording pair below
     * uses int handles.
     */
    public abstract long startAudioAMRPlay(String audioPath, TDSDKListener.TDStartAudioAMRPlayCallBack callBack);

    public abstract int stopAudioAMRPlay(long createHandle);

    /**
     * Returns an int; stopRecordAMR takes an int createHandle.
     */
    public abstract int startRecordAMR(String amrUrl);

    public abstract int stopRecordAMR(int createHandle);

    public abstract void getTFCardInformation(TDSDKListener.TDGetTFCardInformationCallBack callBack);

    public abstract void getVideoParam(int channelNo, TDSDKListener.TDGetVideoParamCallBack callBack);

    public abstract void setVideoParam(int channelNo, VideoParam videoParam, TDSDKListener.TDSetVideoParamCallBack callBack);

    public abstract void getUsersManage(TDSDKListener.TDGetUserManegeCallBack callBack);

    public abstract void savUusersManage(UserManagementParam userManagementParam, TDConstants.UserManageCMD userManageCMD, List<UserManagementParam> users, String password, TDSDKListener.TDSetUserManegeCallBack callBack);

    public abstract void modifyDeviceVersion(DeviceVersion deviceVersion, TDSDKListener.TDModifyDeviceVersionCallBack callBack);

    public abstract void getP2PDeviceVersionInfo(TDSDKListener.TDGetP2PDeviceVersionInfoCallBack callBack);

    public abstract void getPreRecordList(int channelNo, int type, TDSDKListener.TDGetPreRecordListCallBack callBack);

    public abstract void getPreRecordListAbility(TDSDKListener.TDGetAbilityObjectCallBack callback);

    public abstract void getRecordModeInfo(int channelNo, TDSDKListener.TDGetRecordModeInfoCallBack callBack);

    public abstract void setManualRecord(int channelNo, SetManualRecord setManualRecord, TDSDKListener.TDSetManualRecordCallBack callBack);

    public abstract void saveRecordMode(int channelNo, ServerTimeRecordEnable serverTimer, TDSDKListener.TDSaveRecordModeCallBack callBack);

    public abstract void setAlarmRecordEnable(int channelNo, int enable, TDSDKListener.TDSetAlarmRecordEnableCallBack callBack);

    public abstract void modifyPwdToActiveDevice(String newPwd, TDSDKListener.TDWifiModifyPwdCallBack callBack);

    public abstract void setDevicePasswordToActive(CGIModifyPwdActiveBean activeBean, TDSDKListener.TDModifyWfiPwdCallBack callBack);

    public abstract void setChangeSvrIP(TDSDKListener.TDSetChangeSvrIPCallBack callBack);

    public abstract void getWifiInfo(int channelNo, TDSDKListener.TDGetWifiInfoCallback callback);

    public abstract void modifyWifiPwd(boolean toSub, CGIModifyPwdBean modifyWifiPwdMsg, TDSDKListener.TDModifyWfiPwdCallBack callBack);

    public abstract void getTFCardInfo(int videoPort, TDSDKListener.TDGetTFCardInfoCallBack callback);

    public abstract void setInVolCtr(int channel, int volume, int mode, TDSDKListener.TDSetVolumeCtrCallBack callBack);

    public abstract void setOutVolCtr(int channel, int volume, int mode, TDSDKListener.TDSetVolumeCtrCallBack callBack);

    public abstract void setTalkParam(int channelNo, int type, int value, TDSDKListener.TDSetTalkParamCallBack callBack);

    /**
     * The two overloads differ by the orginSet argument. Both return an int, and stopRecorder
     * takes an int recorderHandle.
     */
    public abstract int startRecorder(int channel, int orginSet, int type, String audPath);

    public abstract int startRecorder(int channel, int type, String audPath);

    public abstract int stopRecorder(int channal, int recorderHandle);

    public abstract int packageSpeech(int channel, int port, String fileName, String path, String time);

    public abstract void getSpeechList(int channel, TDSDKListener.TDGetSpeechListCallBack callBack);

    public abstract void playSpeech(int channel, String fileName, TDSDKListener.TDPlaySpeechCallBack callBack);

    public abstract void getSmartAudios(TDSDKListener.TDGetSmartAudiosCallBack callBack);

    public abstract void playSmartAudio(String fileName , TDSDKListener.TDPlaySmartAudioCallBack callBack);

    public abstract void getVideoModel(int channelNo, TDSDKListener.TDVideoModelCallback callback);

    public abstract void setVideoModel(int channelNo, int model, TDSDKListener.TDVideoModelCallback callback);

    public abstract void getVideoDelayTime(int channelNo , TDSDKListener.TDGetDelayTimeCallBack callback);

    public abstract void setVideoDelayTime(int channelNo, int value , int modle, TDSDKListener.TDSetDelayTimeCallBack callback);

    public abstract void getProgressNum(TDSDKListener.TDGetProgressNumCallBack callBack);

    public abstract void getWgVersion(TDSDKListener.TDGetDeviceWgVersionCallBack callback);

    public abstract void setAlarmOut(int channel, int alarmOant, int enable, TDSDKListener.TDSetAlarmOutCallback callback);

    public abstract int startUploadFacePic(DeploymentInfo deploymentInfo, TDSDKListener.TDStartUploadFacePicCallBack callback);

    public abstract void startAliUploadFacePic(DeploymentInfo deploymentInfo, TDSDKListener.TDStartAliUploadFacePicCallBack callback);

    public abstract int uploadFacePicFile(int AlarmID, byte[] pBuf);

    public abstract int stopUploadFacePic(int AlarmID, TDSDKListener.TDStopUploadFacePicCallBack callback);

    public abstract void setCustomAlertRealName(int channelNo, int faceAlarmID, int faceID, String recogName, TDSDKListener.TDSetCustomAlertRealNameListener callback);

    public abstract void isSupportGetAllPTZAbility(int channelNo, TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack callBack);

    public abstract void getSupportTimeZoneAndSummerTime(TDSDKListener.TDGetAbilityObjectCallBack callBack);

    public abstract void getSummerTimeInfo(TDSDKListener.TDGetSummerTimeInfoCallBack callBack);

    public abstract void getSystemTime(TDSDKListener.TDGetSystemTimeCallBack callback);

    public abstract void setSummTimeInfo(CGITimeRequestBean cgiTimeRequestBean, TDSDKListener.TDSetSummerTimeInfoCallBack callBack);

    public abstract void setSystemTime(String time, TDSDKListener.TDSetSystemTimeCallBack callback);

    public abstract void set3DPoint(int channelNo, int type, LocationPoint[] locationPoint, TDSDKListener.TDSet3DPointCallBack callBack);

    public abstract void setP2PAlarmEnable(int channelNo, int msgId, int enable, TDSDKListener.TDSetP2PAlarmEnableCallBack callBack);

    public abstract void setP2PAlarmPushEnable(int channelNo, int msgId, int enable, TDSDKListener.TDSetP2PAlarmPushEnableCallBack callBack);

    public abstract void setP2PCruise(int channelNo, int cruiseNo, boolean enable, TDSDKListener.TDSetCruiseCallBack callBack);

    public abstract void getP2PPortAlarmAbility(TDSDKListener.TDGetP2PPortAlarmAbilityCallBack callBack);

    public abstract void getP2PFaceAlarmEnableIsShow(int channelNo, TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack callback);

    public abstract void getP2PFaceAlarmEnable(TDSDKListener.TDGetP2PFaceAlarmEnableCallBack callBack);

    public abstract void setP2PFaceAlarmEnable(int channelNo, TDSDKListener.TDSetP2PFaceAlarmEnableCallBack callBack);

    public abstract void getP2POffLineAlarmEnable(TDSDKListener.TDGetP2POffLineAlarmEnableCallBack callBack);

    public abstract void setP2POffLineAlarmEnable(int enable, TDSDKListener.TDSetP2POffLineAlarmEnableCallBack callBack);

    public abstract void getRecordConfigEnable(TDSDKListener.TDGetAbilityObjectCallBack callback);

    public abstract void getSPlusAbility(int channelNo, TDSDKListener.TDGetAbilityObjectCallBack callback);

    public abstract void getSPlusState(int channelNo, TDSDKListener.TDGetSPlusBlockCallBack callback);

    public abstract void setSPlusState(int channelNo, boolean hasSPlus, TDSDKListener.TDSetSPlusBlockCallBack callBack);

    public abstract void getPTZPathResetEnable(int channelNo, TDSDKListener.TDGetAbilityObjectCallBack callback);

    public abstract void getPTZPathReset(int channelNo, TDSDKListener.TDGetPTZPathResetCallback callback);

    public abstract void setPTZPathReset(int channelNo, TDSDKListener.TDSetPTZPathResetCallback callback);

    public abstract void getRecordTotalTimeEnable(TDSDKListener.TDGetAbilityObjectCallBack callback);

    public abstract void getSettingAlarmParam(int tsLinkageAlertArarmCMD, TDSDKListener.TDGetSettingAlarmParamCallBack callBack);

    public abstract void setSettingAlarmParam(int tsLinkageAlertArarmCMD, AlarmRule alarmRule, TDSDKListener.TDSetSettingAlarmParamCallBack callBack);

    public abstract void getSmartMuteEnable(TDSDKListener.TDGetAbilityObjectCallBack callback);

    public abstract void setMuteInfo(SmartMute mute, TDSDKListener.TDSetMuteObjectCallBack callBack);

    public abstract void getWiperEnable(TDSDKListener.TDGetAbilityObjectCallBack callback);

    public abstract void setLightStatus(LightStatus mLightStatus, TDSDKListener.TDSetLightStatusCallBack callBack);

    public abstract void getVoiceAutoEnable(int channelNo, TDSDKListener.TDGetVoiceAutoEnableCallBack callback);

    public abstract void setVoiceAutoEnable(int channelNo, boolean voiceAutoEnable, TDSDKListener.TDCommonCallBack callBack);

    public abstract void setFlashOrLasterState(int inChannelNo, boolean state, int type, TDSDKListener.TDSetFlashOrLasterCallBack callBack);

    public abstract void getTakeFrameState(int channelNo, TDSDKListener.TDGetTakeFrameCallBack callBack);

    public abstract void setTakeFrameState(int channelNo, boolean takeFrameEnable, TDSDKListener.TDSetTakeFrameCallBack callBack);

    public abstract void isSupportRealTimePosAbility(int Channel, TDSDKListener.TDGetSupportRealTimePosCallBack callBack);

    public abstract void startDevCloudupdateBeginUpdate(int channelNo, TDSDKListener.TDStartDevCloudupdateBeginUpdateCallBack callBack);

    public abstract void isNvrSupportIpcMaintainAbility(int channelNo, TDSDKListener.TDGetChannelMaintainCallBack callBack);

    public abstract void setChannelSystemAutoMaintain(AutoRebootParaBean autoRebootPara, int channelNo, TDSDKListener.TDGetChannelMaintainCallBack callBack);

    public abstract void getSmartAlarmEnable(int customID, int channelNo, TDSDKListener.TDGetSmartAlarmEnableCallBack callback);

    public abstract void setSmartAlarmEnable(int customID, int channelNo, SmartAlarmEnable enable, TDSDKListener.TDSetSmartAlarmEnableCallBack callBack);

    public abstract void setSmartAlarmLink(ConfigAlarmLink alarmLink, TDSDKListener.TDSetSmartAlarmLinkCallBack callBack);

    /**
     * Gives a synchronous boolean answer, unlike the callback-based ability queries.
     */
    public abstract boolean isSupportIntellectLink(int channelNo, int simpCus);

    public abstract void getSmtAlarmArea(int channelNo, TDSDKListener.TDGetSmtAlarmAreaCallBack callBack);

    public abstract void setSmtAlarmArea(int channelNo, SmtAlarmArea smtAlarmArea, TDSDKListener.TDSetSmtAlarmAreaCallBack callBack);

    public abstract void getVideoEncodeStateWithChannelNo(int channelNo, TDSDKListener.TDGetVideoEncodeStateCallBack callBack);

    public abstract void setVideoParamDefaultWithChannelNo(int channelNo, TDSDKListener.TDSetVideoParamDefaultWithChannelNo callBack);

    public abstract void setVideoEncodeStateWithChannelNo(int channelNo, boolean encodeState, TDSDKListener.TDSetVideoEncodeStateCallBack callBack);

    public abstract void setVideoEncodePwdWithChannelNo(int channelNo, String newPwd, TDSDKListener.TDSetVideoEncodePwdCallBack callBack);

    public abstract void setRedLightManualOrAutomatic(int channelNo, boolean manualOrAutomatic, TDSDKListener.TDSetRedLightManualOrAutomaticCallback callBack);

    public abstract void getRedLightManualOrAutomatic(int channelNo, TDSDKListener.TDGetRedLightManualOrAutomaticCallback callBack);

    public abstract void getRedLightIsSupportAutomatic(int channelNo, TDSDKListener.TDRedLightIsSupportAutomaticCallback callBack);

    public abstract void getRedLightInfoWithChannelNo(int channelNo, int type, CGIIrLightRequestBean cgiIrLightRequestBean, TDSDKListener.RedLightInfoCallback callBack);

	public abstract void getVideoBlockingTimeInfoWithChannelNo(int channelNo, TDSDKListener.TDGetVideoBlockingTimeCallback callBack);

	public abstract void setVideoBlockingTimeInfoWithChannelNo(int channelNo, ArrayList<VideoBlockingParam> videoBLockingList, TDSDKListener.TDSetVideoBlockingTimeCallback callBack);

	public abstract void setNetworkWhiteBlackList(ConfigBlackwhite configBlackList, TDSDKListener.TDSetNetworkWhiteBlackList callBack);

	public abstract void setDeviceWifiState(WifiState deviceWifiState, TDSDKListener.TDDeviceWifiStateCallBack callBack);

	public abstract void getWifiInfoAbility(int channel,TDSDKListener.TDGetAbilityObjectCallBack callBack);

    public abstract void setWifiLightEnable(int channelNo, boolean wifiLightState, TDSDKListener.TDWifiLightEnableCallBack callBack);

    public abstract void getWifiLightStatus(int channelNo,TDSDKListener.TDWifiLightEnableCallBack callBack);

	public abstract void setDevTimeEnable(ConfigDevTime devTimeEnable, TDSDKListener.TDGetDevTimeEnable callBack);

    public abstract void setHourlyChimeEnable(int channelNo, boolean enable, TDSDKListener.TDHourlyChimeEnableCallBack callBack);

    public abstract void setAlterEnableState (int channelNo, boolean enableState, TDSDKListener.TDSetAlterEnableStateCallBack callBack);

    public abstract void getVideoAlertType(int channelNo, TDSDKListener.TDGetVideoAlertTypeCallBack callBack);

    public abstract void getVideoAlertLinePoint(int channelNo, int alertType, TDSDKListener.TDGetVideoAlertLinePointCallBack callBack);

    public abstract void saveAlertPointList(int channelNo, VideoAlertLineConfig config, TDSDKListener.TDSaveAlertPointListCallBack callBack);

    public abstract void setVideoAlertPause(int channelNo, int pauseTime, TDSDKListener.TDSetVideoAlertPauseCallBack callBack);

    public abstract void getVideoBlockState(TDSDKListener.TDGetVideoBlockCallBack callBack);

    public abstract void getVideoBlockEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack);

    public abstract void getVideoBlockByTimeEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack);

    public abstract void getSDDiskEnable(TDSDKListener.TDSDDiskEnableCallBack callBack);

    public abstract void setVideoBlockState(int channelNo, boolean enable, TDSDKListener.TDSetVideoBlockCallBack callBack);

    public abstract void getSDDiskInfo(boolean checkSdSvri, TDSDKListener.TDGetSDDiskCallBack callBack);

    public abstract void setSDDiskFormat(int diskIndex, TDSDKListener.TDSetSDDiskFormatCallBack callBack);

    public abstract void setChannelFilp(int channelNo, TDSDKListener.TDSetChannelFilpCallBack callBack);

    public abstract void setChannelFilpUp(int channelNo, TDSDKListener.TDSetChannelFilpCallBack callBack);

    public abstract void setChannelFilpDown(int channelNo, TDSDKListener.TDSetChannelFilpCallBack callBack);

    public abstract void setInfraredLamStatus(ConfigCommonPara configCommonPara, TDSDKListener.TDSetInfraredLamStatusCallBack callBack);

	public abstract void modifyChannelName(int channelNo, String newChannelName, TDSDKListener.TDModifyChannelNameCallBack callBack);

    public abstract void setDeviceNoticeEnabled(String deviceId, String channelId, boolean enableNotice, int channelNo, int cloudType, TDSDKListener.TDSetDeviceNoticeCallback callBack);

    public abstract void setShareAlarmEnabled(String shareId, String channelId, boolean enableShare, TDSDKListener.TDSetShareAlarmEnabledCallback callBack);

	public abstract void getP2PUpdateStatus(DeviceVersion deviceVersion, TDSDKListener.TDGetP2PUpdateStatusCallBack callBack);

	public abstract void sendMainMessage(int type, String time, int channel);

	public abstract void modifyAudioRecording(RecordingAudioEx audioList, TDSDKListener.TDModifyAudioRecordingCallBack callback);

	public abstract void notifyCameraUpdateAudio(RecordingAudioEx audioList, TDSDKListener.TDNotifyCameraUpdateAudioCallBack callback);

	public abstract void setAlertPlanState(int channel, AlertConfig alertConfig, TDSDKListener.TDSetAlertPlanStateCallBack callback);

	public abstract void setOldAlertPlanState(AlertConfig alertConfig, TDSDKListener.TDSetOldAlertPlanStateCallBack callback);

	public abstract int rejectCall(int reason);

	/**
	 * Empty default. It does not assign simCardInfos, so getDeviceSimList keeps returning the list
	 * given to setSimCardInfo.
	 */
	public void setDeviceSimList(ArrayList<DeviceSIMCardInfo> simCardInfolist) {}

	public abstract void setDeviceMaintainSetting(int channel, TDCommonDataParam tdCommonDataParam, TDSDKListener.TDSetDeviceMaintainCallBack callBack);

	public abstract void setChannelsAlertPlanEnable(ChannelProtectEnable channelProtectEnable, TDSDKListener.TDSetChannelsAlertPlanEnableCallBack callBack);
}
