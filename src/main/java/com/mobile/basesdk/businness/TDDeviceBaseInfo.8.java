package com.mobile.basesdk.businness;

import android.text.TextUtils;
import com.mobile.basesdk.bean.AlertPlanChannelsStatus;
import com.mobile.basesdk.bean.AliAbilityInfoBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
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
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.callback.TDSDKListener.*;
import com.mobile.basesdk.config.TDConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Base for per-device operations. Nearly every operation hands its result to a callback parameter
 * rather than returning it. The abstract methods must be provided by each subclass. The concrete
 * methods are defaults that a subclass overrides only where the device supports the feature.
 */
public abstract class TDDeviceBaseInfo implements Serializable {

	/**
	 * Starts as true and changes only through setInitAli. The field is not transient, so its value
	 * is kept when an instance is serialized.
	 */
	private boolean isInitAli = true;

	public abstract void destroy();

	/**
	 * From here on, results reach the caller only through the callback or listener argument, since
	 * these methods return void.
	 */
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
	 * Unlike most members here, this one and the next return their answer directly instead of
	 * through a callback.
	 */
	public abstract Map<Integer, TDChannel> getChannelInfos();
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
	 * Returns its result directly for the given host serial, with no callback involved.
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
	 * Takes no callback and returns void, so this method hands no result back to its caller.
	 */
	public abstract void getChannelAuth();
	/**
	 * Empty default that does nothing. Any subclass whose caller relies on it must override it.
	 */
	public void getIntelAlarmChannelAuth(){};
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
	 * Empty default. The callback is never invoked here, so a caller waiting on it gets no answer
	 * unless a subclass overrides this.
	 */
	public void getMotionDetectionUrl(int channelID,TDSDKListener.TDGetMotionDetectionUrlCallBack callBack) {
	}
	public abstract void downLoadPic(boolean isOssDir, String bucketName, String url, int foreginId, int downLoadType, Client_DVR_TIME startTime, TDDownloadCallBack tdDownloadCallBack);
	//IPC
	//通道相关配置
	public void getChannelsName(TDGetChannelsNamesCallback callback){};

	/**
	 * Plain setter for isInitAli. Nothing in this class reacts to the change.
	 */
	public void setInitAli(boolean initAli) {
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
		// Default for devices without this feature: it fails at once with TD_DEFAULT_ERROR. With a
		// null callback the call does nothing and gives no signal at all, so a caller cannot tell
		// failure from success. The other non-abstract callback methods below follow the same
		// pattern.
		if(callback!=null){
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
		// The data and channel arguments are ignored by default. Nothing is sent, and the callback
		// only ever gets TD_DEFAULT_ERROR.
		if(callback!=null){
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}
	/**
	 * 获取设备算力
	 * @param channelNo 通道号
	 * @param callback 算力信息的回调
	 */
	public void getCGIDeviceComputingPowerInfo(int channelNo, TDSDKListener.TDGetDeviceComputingPowerInfoCallBack callback){
		// Reports TD_DEFAULT_ERROR unless overridden. onSuccess-style paths are never reached from
		// this default.
		if(callback!=null){
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}
	/**
	 * 获取设备使用的算力资源
	 * @param channelNo 通道号
	 * @param callback 使用算力资源的回调
	 */
	public void getCGIDeviceUsedComputingPower(int channelNo, TDSDKListener.TDGetDeviceUsedComputingPowerCallBack callback){
		// Same default failure as the other computing-power query. The channel number is not read.
		if(callback!=null){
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
		// Whether type asks for a get or a set, the default fails the same way, and
		// gestureZoomBean is never read.
		if(callback!=null){
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}
	/**
	 * 获取算法策略
	 * @param callBack 获取结果回调
	 */
	public void getNvrSupportSplusv2Channel(TDSDKListener.TDSPlusStateInfoListCallBack callBack){
		// Default failure. No strategy list is produced unless a subclass overrides this.
		if(callBack!=null){
			callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}
	/**
	 * 设置算法策略
	 * @param switchInfoListBeanList
	 */
	public void setNvrSupportSplusv2Channel(CGISPlusStateInfoListNoVerBean switchInfoListBeanList,TDSDKListener.TDCommonCallBack callBack){
		// The list argument is ignored by default, so nothing is applied. The callback receives
		// TD_DEFAULT_ERROR when it is non-null.
		if(callBack!=null){
			callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}
	/**
	 * 获取云台支持算法策略
	 * @param index 创建数组使用
	 */
	public void getSPlusV2Ability(int index,TDSDKListener.TDGetAbilityObjectCallBack callback){
		// The index argument is not used by the default. The callback fails with TD_DEFAULT_ERROR.
		if(callback!=null){
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}
	/**
	 * 获取通道算法策略状态
	 * @param channelNum 主设备0 通道1-n
	 * @param callback 获取状态信息
	 */
	public void getVideoSPlusStatus(int channelNum,int streamType,TDSDKListener.TDGetVideoSPlusStatusCallBack callback){
		// Neither channelNum nor streamType is read here. The default only reports
		// TD_DEFAULT_ERROR.
		if(callback!=null){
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
		// The default does not apply data to any channel or stream type. It only reports
		// TD_DEFAULT_ERROR.
		if(callback!=null){
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}
	/**
	 * 获取NVR是否支持通过APP配置通道配置
	 * @param callback 获取回调
	 */
	public void getNVRChannelSupportConifgAbility(TDSDKListener.TDGetAbilityObjectCallBack callback){
		// Default failure for devices that do not override this ability query.
		if(callback!=null){
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}
	/**
	 * 通过Aliability配置获取摄像机是否配置可支持分辨率
	 * @param nChannelNum
	 * @param callback 获取回调
	 */
	public void getIsSupportResolutionCallBack(int nChannelNum,TDSDKListener.TDGetAbilityObjectCallBack callback){
		// Default failure. This callback query is separate from the locally stored
		// "supportResolution" value read by getChannelSupportResolutionEnable.
		if(callback!=null){
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}

	/**
	 * 获取设备是否支持分辨率
	 * @param deviceID
	 * @return -1：未获取，0 不支持，1 支持
	 */
	public int getChannelSupportResolutionEnable(String deviceID){
		// A null or empty deviceID gives -1 without consulting TDDeviceManage, so no lookup is
		// made under an empty key.
		if(TextUtils.isEmpty(deviceID)){
			return -1;
		}
		// Reads the locally stored ability under the key "supportResolution". The setter below
		// writes the same key, so the two strings must stay identical or reads will miss the
		// stored value.
		return TDDeviceManage.getInstance().getLocalDevieAbility(deviceID,"supportResolution");
	}
	/**
	 * 设置设备是否支持分辨率
	 * @param deviceID
	 * @param enable 0 不支持，1 支持
	 */
	public void setChannelSupportResolutionEnable(String deviceID,int enable){
		// Writes under the same "supportResolution" key the getter reads. Unlike the getter,
		// deviceID is passed through here without an emptiness check.
		TDDeviceManage.getInstance().updateDeviceAbility(deviceID,"supportResolution",enable);
	}

	/**
	 * 依据通道获取分辨率信息
	 * @param nChannelNum 通道号
	 * @param callback 回调
	 */
	public void getResolutionInfoByChannelNo(int nChannelNum,TDSDKListener.TDGetResolutionInfoCallBack callback){
		// Default failure. No resolution information is returned for any channel number.
		if(callback!=null){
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
		// resolutionInfoData is not applied by the default. The callback only receives
		// TD_DEFAULT_ERROR when it is non-null.
		if(callback!=null){
			callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
		}
	}
}
