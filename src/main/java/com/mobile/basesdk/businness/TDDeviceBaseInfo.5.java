package com.mobile.basesdk.businness;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder of one device's identity, counts, live status and ability flags. Most
 * ability ints use -1 for not yet queried, 1 for supported and 0 for not supported. Setters that
 * change an ability write it through TDDeviceManage keyed by deviceId, so deviceId must be set
 * before those setters are used.
 */
public abstract class TDDeviceBaseInfo implements Serializable {

	private String strKernelVersion;

	/** 设备id */
	private String deviceId;

	/**流量卡信息*/
	private ArrayList<DeviceSIMCardInfo> simCardInfos;

	/** iDevTypeId 设备类型id */
	private int iDevTypeId;
	/** iChannelCount 通道数 */
	private int iChannelCount;
	/** iAlarmInCount 报警输入数 */
	private int iAlarmInCount;

	/** isNeedActive 是否需要激活 */
	private boolean isNeedActive;
	/** activationState 激活状态,为1时视为未激活 */
	private int activationState;
	/**
	 * isOnline设备在线状态
	 */
	private int isOnline;
	/**
	 * 设备工作状态
	 */
	private int workState;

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

	/**
	 * 设备支持的功能列表
	 */
	private String netLicense;

	/**
	 * 设备呼叫能力
	 */
	private int deviceCallEnable = -1;

	/**
	 * 动检能力
	 */
	private int dynamicInspectionEnable = -1;

	/**
	 * nvr语音对讲结果
	 */
	private int talkResult;

	/**
	 * NVR是否支持智能分析
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int nvrIntelligentAnalyseEnable = -1;

	/**
	 * Starts at -1, like the ability flags, until setSmartIpcType stores a value.
	 */
	private int smartIpcType = -1;

	/**
	 * 检测设备是否支持回放下载 1 支持 0 不支持
	 */
	private int playbackDownloadEnable = -1;

	/**
	 * 实际通道数
	 */
	private int realChannelCount;

	/**
	 * 智能联动
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int intellectLink = -1;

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
	 * 人车侦测
	 */
	private int personCarSearchEnable = -1;

	/**
	 * -1表示查询就结果 1表示支持 0表示不支持
	 */
	private int powerLdpEnable;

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
	 * 哭声检测
	 */
	private int detectionCryEnable = -1;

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
	 * Persisted under the key "deviceVendorWaterMark" when it changes. -1 until set.
	 */
	private int deviceVendorWaterMarkEnable = -1;

	/**
	 * wifi名称
	 */
	private String wifiSSID = "";

	public void setSmartIpcType(int smartIpcType) {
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
		// When the device still needs activation, or activationState is 1, this reports the
		// not-activated logon status no matter what isOnline holds. So setIsOnline alone cannot
		// make such a device read as online; clear both activation fields first.
		if (isNeedActive
				|| activationState == 1) {
			return TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue();
		}
		return isOnline;
	}

	
	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	
	public int getWorkState() {
		return workState;
	}

	
	public void setWorkState(int workState) {
		this.workState = workState;
	}

	
	public boolean isNeedActive() {
		return isNeedActive;
	}

	
	public void setNeedActive(boolean isNeedActive) {
		this.isNeedActive = isNeedActive;
	}

	
	public int getActivationState() {
		return activationState;
	}

	
	public void setActivationState(int activationState) {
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

	/**
	 * Returns the same list the setter stored, not a copy, so changes made by a caller show up
	 * here. It is null until setSimCardInfo is called.
	 */
	public ArrayList<DeviceSIMCardInfo> getSimCardInfos() {
		return simCardInfos;
	}

	/**
	 * 流量卡信息
	 */
	public void setSimCardInfo(ArrayList<DeviceSIMCardInfo> simCardInfos) {
		this.simCardInfos = simCardInfos;
	}

	public int getDeviceCallEnable() {
		return deviceCallEnable;
	}

	/**
	 * The new value is persisted under deviceId only when it differs from the cached one. The
	 * check must run before the assignment, because afterwards the old value is gone and nothing
	 * would be persisted. The field starts at -1, so the first call with any other value always
	 * persists.
	 */
	public void setDeviceCallEnable(int deviceCallEnable) {
		if (this.deviceCallEnable != deviceCallEnable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "deviceCall", deviceCallEnable);
		}
		this.deviceCallEnable = deviceCallEnable;
	}

	/**
	 * This version never reports success. A non-null callback always receives the default error
	 * code, and a null callback is ignored.
	 */
	public void getNewCloudUpdateEnable(TDSDKListener.TDGetCloudUpdateEnableCallBack callBack) {
		if (callBack != null) {
			callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * The arguments are not used. A non-null listener is told success at once with a null result.
	 */
	public void noticeDevDownloadFile(int iChannelNo, int fileType, String fileName, TDSDKListener.TDNoticeDevDownloadFileListener listener) {
		if (listener != null) {
			listener.onSuccess(null);
		}
	}

	public int getRealChannelCount() {
		return realChannelCount;
	}

	public void setRealChannelCount(int realChannelCount) {
		this.realChannelCount = realChannelCount;
	}

	/**
	 * Lazy read: -1 means not yet known, so the first call loads the value stored locally under
	 * deviceId and keeps it in the field. Only 1 reads as true. If the loaded value is still -1,
	 * the next call loads again. The other is/get methods that check for -1 follow the same
	 * pattern, each with its own key.
	 */
	public boolean isPlaybackDownloadEnable() {
		// The local key is "playBackDownload", which differs from the field name.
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
		// The local key is spelled "intellecLink" and must match that spelling exactly.
		if (intellectLink == -1) {
			intellectLink = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "intellecLink");
			return intellectLink == 1;
		}
		return intellectLink == 1;
	}

	public void setIntellectLink(int intellectLink) {
		this.intellectLink = intellectLink;
	}

	public void setSoftPowerOnEnable(int softPowerOnEnable) {
		this.softPowerOnEnable = softPowerOnEnable;
	}

	public boolean getSoftPowerOnEnable() {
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
		if (softShutDownEnable == -1) {
			// The local key uses a lowercase "d": "softShutdownEnable".
			softShutDownEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "softShutdownEnable");
			return softShutDownEnable == 1;
		}
		return softShutDownEnable == 1;
	}

	public void setSupportBattery(int supportBatteryEnable) {
		this.supportBatteryEnable = supportBatteryEnable;
	}

	public boolean isSupportBattery() {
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
		if (supportBatteryLevelEnable == -1) {
			supportBatteryLevelEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "supportBatteryLevel");
			return supportBatteryLevelEnable == 1;
		}
		return supportBatteryLevelEnable == 1;
	}

	public boolean getNetWifiEnable() {
		if (netWifiEnable == -1) {
			netWifiEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "netWifiEnable");
			return netWifiEnable == 1;
		}
		return netWifiEnable == 1;
	}

	public void setNetWifiEnable(int NetWifiEnable) {
		this.netWifiEnable = NetWifiEnable;
	}

	/**
	 * talkResult starts at 0, not -1. So the local load only runs after setTalkResultEnable(-1),
	 * and until then this returns false.
	 */
	public boolean getTalkResultEnable() {
		if (talkResult == -1) {
			talkResult = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "talkResultEnable");
			return talkResult == 1;
		}
		return talkResult == 1;
	}

	public void setTalkResultEnable(int talkResult) {
		this.talkResult = talkResult;
	}


	/**
	 * powerLdpEnable has no initializer and starts at 0, so, as with talkResult, the local load
	 * only runs after the setter stores -1.
	 */
	public boolean getPowerLdpEnable() {
		if (powerLdpEnable == -1) {
			powerLdpEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "powerLdpEnable");
			return powerLdpEnable == 1;
		}
		return powerLdpEnable == 1;
	}

	public void setPowerLdpEnable(int PowerLdpEnable) {
		this.powerLdpEnable = PowerLdpEnable;
	}

	/**
	 * Persisted under "dynamicInspection" when the value changes. The getter returns the cached
	 * int as is and never loads from local storage.
	 */
	public void setSupportDynamicInspectionEnable(int enable) {
		if (this.dynamicInspectionEnable != enable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "dynamicInspection", enable);
		}
		this.dynamicInspectionEnable = enable;
	}

	public int getSupportDynamicInspectionEnable() {
		return dynamicInspectionEnable;
	}

	/**
	 * Persisted under "nvrIntelligentAnalyseEnable" on change. The getter returns -1 until this is
	 * called.
	 */
	public void setSupportNvrIntelligentAnalyseEnableEnable(int enable) {
		if (this.nvrIntelligentAnalyseEnable != enable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "nvrIntelligentAnalyseEnable", enable);
		}
		this.nvrIntelligentAnalyseEnable = enable;
	}

	public int getSupportNvrIntelligentAnalyseEnableEnable() {
		return nvrIntelligentAnalyseEnable;
	}

	/**
	 * The persisted key is "motionRetrieval", not the field name retrievalEnable.
	 */
	public void setSupportSeparateMotionRetrievalEnable(int enable) {
		if (this.retrievalEnable != enable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "motionRetrieval", enable);
		}
		this.retrievalEnable = enable;
	}

	public int getSupportSeparateMotionRetrievalEnable() {
		return retrievalEnable;
	}

	public void setNVRSupportSPlusV2Enable(int enable) {
		if (this.nvrSPlusV2Enable != enable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "nvrSPlusV2Enable", enable);
		}
		this.nvrSPlusV2Enable = enable;
	}

	public int getNVRSupportSPlusV2Enable() {
		return nvrSPlusV2Enable;
	}

	public void setNVRSupportChannelConfigEnable(int enable) {
		if (this.nvrChannelConfigEnable != enable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "nvrSupportChannelConfigEnable", enable);
		}
		this.nvrChannelConfigEnable = enable;
	}

	public int getNVRSupportChannelConfigEnable() {
		return nvrChannelConfigEnable;
	}

	/**
	 * The field is always updated, but the value is persisted only when it changed and
	 * isMonitorClient is true. With false, the change lives only in this object. The other setters
	 * taking isMonitorClient work the same way.
	 */
	public void setSupportDetectionCryEnable(int detectionCryEnable, boolean isMonitorClient) {
		if (this.detectionCryEnable != detectionCryEnable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "detectionCry", detectionCryEnable);
		}
		this.detectionCryEnable = detectionCryEnable;
	}

	public int getSupportDetectionCryEnable() {
		return detectionCryEnable;
	}

	public void setSupportDetectionPetEnable(int detectionPetEnable, boolean isMonitorClient) {
		if (this.detectionPetEnable != detectionPetEnable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "detectionPet", detectionPetEnable);
		}
		this.detectionPetEnable = detectionPetEnable;
	}

	public int getSupportDetectionPetEnable() {
		return detectionPetEnable;
	}

	public void setSupportFenceDetectionEnable(int fenceDetectionEnable) {
		if (this.detectionFenceEnable != fenceDetectionEnable) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "detectionFence", fenceDetectionEnable);
		}
		this.detectionFenceEnable = fenceDetectionEnable;
	}

	public int getSupportFenceDetectionEnable() {
		return detectionFenceEnable;
	}

	public void setSupportFaceRecognitionEnable(int faceDetectionEnable, boolean isMonitorClient) {
		if (this.detectionFaceRecognitionEnable != faceDetectionEnable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "detectionFaceRecognition", faceDetectionEnable);
		}
		this.detectionFaceRecognitionEnable = faceDetectionEnable;
	}

	public int getSupportFaceRecognitionEnable() {
		return detectionFaceRecognitionEnable;
	}

	public void setCrySmartOpenTogetherEnable(int crySmartOpenTogetherEnable, boolean isMonitorClient) {
		if (this.crySmartOpenTogether != crySmartOpenTogetherEnable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "crySmartOpenTogether", crySmartOpenTogetherEnable);
		}
		this.crySmartOpenTogether = crySmartOpenTogetherEnable;
	}

	public int getCrySmartOpenTogetherEnable() {
		return crySmartOpenTogether;
	}

	public void setPetAndSmartExcludeEnable(int PetAndSmartExcludeEnable, boolean isMonitorClient) {
		if (this.petAndSmartExcludeEnable != PetAndSmartExcludeEnable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "petDetectionandSmartAlarm", PetAndSmartExcludeEnable);
		}
		this.petAndSmartExcludeEnable = PetAndSmartExcludeEnable;
	}

	public int getPetAndSmartExcludeEnable() {
		return petAndSmartExcludeEnable;
	}

	public void setPetAndCryExcludeEnable(int PetAndCryExcludeEnable, boolean isMonitorClient) {
		if (this.petAndCryExcludeEnable != PetAndCryExcludeEnable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "petDetectionandcryDetection", PetAndCryExcludeEnable);
		}
		this.petAndCryExcludeEnable = PetAndCryExcludeEnable;
	}

	public int getPetAndCryExcludeEnable() {
		return petAndCryExcludeEnable;
	}

	/**
	 * Each pet and fence link-type setter persists under a key equal to its field name, and only
	 * when the value changes.
	 */
	public void setPetDetectionLinkTypeSnapshot(int linkSnapshot) {
		if (this.petDetectionLinkTypeSnapshot != linkSnapshot) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "petDetectionLinkTypeSnapshot", linkSnapshot);
		}
		this.petDetectionLinkTypeSnapshot = linkSnapshot;
	}

	public int getPetDetectionLinkTypeSnapshot() {
		return petDetectionLinkTypeSnapshot;
	}

	public void setPetDetectionLinkTypeRecord(int linkTypeRecord) {
		if (this.petDetectionLinkTypeRecord != linkTypeRecord) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "petDetectionLinkTypeRecord", linkTypeRecord);
		}
		this.petDetectionLinkTypeRecord = linkTypeRecord;
	}

	public int getPetDetectionLinkTypeRecord() {
		return petDetectionLinkTypeRecord;
	}

	public void setPetDetectionLinkTypeFollow(int linkTypeFollow) {
		if (this.petDetectionLinkTypeFollow != linkTypeFollow) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "petDetectionLinkTypeFollow", linkTypeFollow);
		}
		this.petDetectionLinkTypeFollow = linkTypeFollow;
	}

	public int getPetDetectionLinkTypeFollow() {
		return petDetectionLinkTypeFollow;
	}

	public void setFenceDetectionLinkTypeSnapshot(int linkSnapshot) {
		if (this.fenceDetectionLinkTypeSnapshot != linkSnapshot) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "fenceDetectionLinkTypeSnapshot", linkSnapshot);
		}
		this.fenceDetectionLinkTypeSnapshot = linkSnapshot;
	}

	public int getFenceDetectionLinkTypeSnapshot() {
		return fenceDetectionLinkTypeSnapshot;
	}

	public void setFenceDetectionLinkTypeRecord(int linkTypeRecord) {
		if (this.fenceDetectionLinkTypeRecord != linkTypeRecord) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "fenceDetectionLinkTypeRecord", linkTypeRecord);
		}
		this.fenceDetectionLinkTypeRecord = linkTypeRecord;
	}

	public int getFenceDetectionLinkTypeRecord() {
		return fenceDetectionLinkTypeRecord;
	}

	public void setFenceDetectionLinkTypeFollow(int linkTypeFollow) {
		if (this.fenceDetectionLinkTypeFollow != linkTypeFollow) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "fenceDetectionLinkTypeFollow", linkTypeFollow);
		}
		this.fenceDetectionLinkTypeFollow = linkTypeFollow;
	}

	public int getFenceDetectionLinkTypeFollow() {
		return fenceDetectionLinkTypeFollow;
	}

	public void setFenceDetectionLinkTypeGuardSound(int linkTypeGuardSound) {
		if (this.fenceDetectionLinkTypeGuardSound != linkTypeGuardSound) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "fenceDetectionLinkTypeGuardSound", linkTypeGuardSound);
		}
		this.fenceDetectionLinkTypeGuardSound = linkTypeGuardSound;
	}

	public int getFenceDetectionLinkTypeGuardSound() {
		return fenceDetectionLinkTypeGuardSound;
	}

	public void setDeviceVendorWaterMarkEnable(int deviceVendorWaterMarkEnable) {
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

	/**
	 * The persisted key for this ability is "getPersonCarSearchAbility", which differs from the
	 * field name. Lookups must use this exact string.
	 */
	public void setPersonCarSearchEnable(int enable, boolean isMonitorClient) {
		if (this.personCarSearchEnable != enable && isMonitorClient) {
			TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "getPersonCarSearchAbility", enable);
		}
		this.personCarSearchEnable = enable;
	}
}
