package com.mobile.basesdk.businness;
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
import com.mobile.basesdk.bean.ConfigDevTime;
import com.mobile.basesdk.bean.DeploymentInfo;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.LightStatus;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.SetManualRecord;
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
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for every device type. Callers depend only on these members, so a new device type must
 * implement every abstract method here. The few methods with bodies are defaults that do nothing
 * or return -1. Because the class is Serializable, each field a subclass adds must also be
 * Serializable or marked transient, or serializing the device throws NotSerializableException. No
 * serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * removing members changes it.
 */
public abstract class TDDeviceBaseInfo implements Serializable {

    /**
     * isAdminAuth and isAdminAuthChange are separate values. The setter below pairs with
     * isAdminAuthChange, not with isAdminAuth.
     */
    public abstract boolean isAdminAuth();

    public abstract void setAdminAuthChange(boolean adminAuth);

    public abstract boolean isAdminAuthChange();

    /**
     * logonDevice, logoffDevice, reLogonDevice and refreshDeviceLogonStatus return void and take
     * no callback, so their outcome cannot be read from the call itself.
     */
    public abstract void logonDevice();

    public abstract void logoffDevice();

    public abstract String getStrAddress();

    public abstract void setStrAddress(String strAddress);

    public abstract int getPort();

    public abstract void setPort(int port);

    public abstract void reLogonDevice();

    public abstract void refreshDeviceLogonStatus();

    /**
     * Default for device types that do not override this. It ignores both arguments and returns
     * -1, so a caller must treat -1 as "not sent". The C-style parameter bySendBuf[] is the same
     * type as byte[].
     */
    public int sdkSendComData(byte bySendBuf[], int iUseSipSend) {
        return -1;
    }

    /**
     * status is a plain int, and its values are left to each implementation.
     */
    public abstract void notifyDeviceLogonStatus(int status);

    public abstract int getSipLoginState();

    /**
     * Like most methods here, this returns void. The outcome reaches the caller only through the
     * callback, so a null callback leaves no way to see the result.
     */
    public abstract void selfTestOrRestart(TDConstants.DeviceTestOrRestart testOrRestart, TDSDKListener.TDSelfTestOrRestartCallBack callBack);

    public abstract void setDeviceNTP(String ntpIpAddress,
                                      int port, int synP, TDSDKListener.TDSetNTPCallBack callback);

    public abstract void setDeviceDHCP(TDSDKListener.TDSetDHCPCallBack callBack);

    public abstract void getWifiIPCConfig(TDSDKListener.TDGetWifiIPConfigCallBack callBack);

    public abstract void setWifiIPCConfig(WLANInfo wlanInfo, TDSDKListener.TDWifiIPConfigCallBack callBack);

    public abstract void synchronizeDeviceTimeAndZone(TDConstants.SynchronizeTimeAndZone timeAndZone, String nowTime, String timeZone, TDSDKListener.TDSynchronizeTimeAndZoneCallBack callBack);

    public abstract void startP2PDeviceUpdate(DeviceVersion deviceVersion, TDSDKListener.TDStartP2PDeviceUpdateCallBack callBack);

    /**
     * Empty by default, so on a subclass that does not override it the parameters are dropped
     * without any error.
     */
    public void setApLoginParameter(TDAPLoginParamBean mCloudPramBean) {
    }

    /**
     * This overload does nothing by default and never calls callBack. A caller waiting on the
     * callback would wait forever unless the subclass overrides it. It is told apart from the
     * abstract overload below only by its extra port and byType arguments.
     */
    public void getRecordDaysWithChannelNo(int channelNo, int port, int byType, int year, int month, TDSDKListener.TDGetRecordDaysCallBack callBack) {
    }

    /**
     * Abstract overload that every subclass must implement. year and month are passed as plain
     * ints, with no range check at this level.
     */
    public abstract void getRecordDaysWithChannelNo(int channelNo, int year, int month, int recordPlayerType, TDSDKListener.TDGetRecordDaysCallBack callBack);

    /**
     * Returns a long handle, unlike startRecordAMR, which returns an int. Keep the value as a
     * long: narrowing it to int before stopAudioAMRPlay can change it.
     */
    public abstract long startAudioAMRPlay(String audioPath, TDSDKListener.TDStartAudioAMRPlayCallBack callBack);

    /**
     * Takes the long handle from startAudioAMRPlay and returns an int result.
     */
    public abstract int stopAudioAMRPlay(long createHandle);

    /**
     * The int returned here is the value stopRecordAMR takes. It is a different type from the
     * handle of startAudioAMRPlay.
     */
    public abstract int startRecordAMR(String amrUrl);

    public abstract int stopRecordAMR(int createHandle);

    public abstract void getTFCardInformation(TDSDKListener.TDGetTFCardInformationCallBack callBack);

    public abstract void getVideoParam(int channelNo, TDSDKListener.TDGetVideoParamCallBack callBack);

    public abstract void setVideoParam(int channelNo, VideoParam videoParam, TDSDKListener.TDSetVideoParamCallBack callBack);

    public abstract void getUsersManage(TDSDKListener.TDGetUserManegeCallBack callBack);

    /**
     * Takes a single user entry, a command, a whole user list and a password together. Each
     * implementation decides which of them a given UserManageCMD uses.
     */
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
     * Four-argument overload with an extra orginSet value. It returns an int, as the
     * three-argument form does.
     */
    public abstract int startRecorder(int channel, int orginSet, int type, String audPath);

    public abstract int startRecorder(int channel, int type, String audPath);

    /**
     * recorderHandle is an int, matching the return type of both startRecorder overloads.
     */
    public abstract int stopRecorder(int channal, int recorderHandle);

    public abstract int packageSpeech(int channel, int port, String fileName, String path, String time);

    public abstract void getSpeechList(int channel, TDSDKListener.TDGetSpeechListCallBack callBack);

    public abstract void playSpeech(int channel, String fileName, TDSDKListener.TDPlaySpeechCallBack callBack);

    public abstract void getSmartAudios(TDSDKListener.TDGetSmartAudiosCallBack callBack);

    public abstract void playSmartAudio(String fileName , TDSDKListener.TDPlaySmartAudioCallBack callBack);

    public abstract void getVideoModel(int channelNo, TDSDKListener.TDVideoModelCallback callback);

    public abstract void setVideoModel(int channelNo, int model, TDSDKListener.TDVideoModelCallback callback);

    public abstract void getVideoDelayTime(int channelNo , TDSDKListener.TDGetDelayTimeCallBack callback);

    /**
     * value and modle are passed as plain ints with no range check at this level.
     */
    public abstract void setVideoDelayTime(int channelNo, int value , int modle, TDSDKListener.TDSetDelayTimeCallBack callback);

    public abstract void getProgressNum(TDSDKListener.TDGetProgressNumCallBack callBack);

    public abstract void getWgVersion(TDSDKListener.TDGetDeviceWgVersionCallBack callback);

    public abstract void setAlarmOut(int channel, int alarmOant, int enable, TDSDKListener.TDSetAlarmOutCallback callback);

    /**
     * Returns an int, whereas startAliUploadFacePic below returns void and reports only through
     * its callback.
     */
    public abstract int startUploadFacePic(DeploymentInfo deploymentInfo, TDSDKListener.TDStartUploadFacePicCallBack callback);

    public abstract void startAliUploadFacePic(DeploymentInfo deploymentInfo, TDSDKListener.TDStartAliUploadFacePicCallBack callback);

    /**
     * Raw image bytes are passed together with an AlarmID. stopUploadFacePic takes an AlarmID of
     * the same type.
     */
    public abstract int uploadFacePicFile(int AlarmID, byte[] pBuf);

    public abstract int stopUploadFacePic(int AlarmID, TDSDKListener.TDStopUploadFacePicCallBack callback);

    public abstract void setCustomAlertRealName(int channelNo, int faceAlarmID, int faceID, String recogName, TDSDKListener.TDSetCustomAlertRealNameListener callback);

    public abstract void isSupportGetAllPTZAbility(int channelNo, TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack callBack);

    public abstract void getSupportTimeZoneAndSummerTime(TDSDKListener.TDGetAbilityObjectCallBack callBack);

    public abstract void getSummerTimeInfo(TDSDKListener.TDGetSummerTimeInfoCallBack callBack);

    public abstract void getSystemTime(TDSDKListener.TDGetSystemTimeCallBack callback);

    public abstract void setSummTimeInfo(CGITimeRequestBean cgiTimeRequestBean, TDSDKListener.TDSetSummerTimeInfoCallBack callBack);

    public abstract void setSystemTime(String time, TDSDKListener.TDSetSystemTimeCallBack callback);

    /**
     * The points are passed as an array. Its length and contents are not checked at this level.
     */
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

    /**
     * tsLinkageAlertArarmCMD is a plain int shared by this getter and the setter below. Both must
     * be given the same command value.
     */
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
     * Answers synchronously with a boolean. Most other capability queries here return void and
     * report through a callback.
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

	/**
	 * The parameter type is ArrayList rather than List, so callers must pass an ArrayList or a
	 * subclass of it.
	 */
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

    /**
     * The four queries in this group take no channel number. setVideoBlockState below does take
     * one.
     */
    public abstract void getVideoBlockState(TDSDKListener.TDGetVideoBlockCallBack callBack);
    public abstract void getVideoBlockEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack);
    public abstract void getVideoBlockByTimeEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack);
    public abstract void getSDDiskEnable(TDSDKListener.TDSDDiskEnableCallBack callBack);

    public abstract void setVideoBlockState(int channelNo, boolean enable, TDSDKListener.TDSetVideoBlockCallBack callBack);
    /**
     * checkSdSvri is passed straight to the implementation, and its effect is defined there.
     */
    public abstract void getSDDiskInfo(boolean checkSdSvri, TDSDKListener.TDGetSDDiskCallBack callBack);
    public abstract void setSDDiskFormat(int diskIndex, TDSDKListener.TDSetSDDiskFormatCallBack callBack);
    /**
     * Three separate flip entry points share the same callback type, so one callback instance can
     * serve all of them.
     */
    public abstract void setChannelFilp(int channelNo, TDSDKListener.TDSetChannelFilpCallBack callBack);

    public abstract void setChannelFilpUp(int channelNo, TDSDKListener.TDSetChannelFilpCallBack callBack);

    public abstract void setChannelFilpDown(int channelNo, TDSDKListener.TDSetChannelFilpCallBack callBack);

    public abstract void setInfraredLamStatus(ConfigCommonPara configCommonPara, TDSDKListener.TDSetInfraredLamStatusCallBack callBack);

	public abstract void modifyChannelName(int channelNo, String newChannelName, TDSDKListener.TDModifyChannelNameCallBack callBack);

    /**
     * deviceId and channelId are strings, while channelNo is an int. Both forms of the channel are
     * passed together.
     */
    public abstract void setDeviceNoticeEnabled(String deviceId, String channelId, boolean enableNotice, int channelNo, int cloudType, TDSDKListener.TDSetDeviceNoticeCallback callBack);

    public abstract void setShareAlarmEnabled(String shareId, String channelId, boolean enableShare, TDSDKListener.TDSetShareAlarmEnabledCallback callBack);

	public abstract void getP2PUpdateStatus(DeviceVersion deviceVersion, TDSDKListener.TDGetP2PUpdateStatusCallBack callBack);

	/**
	 * Returns void and takes no callback, so the caller gets no result.
	 */
	public abstract void sendMainMessage(int type, String time, int channel);

	public abstract void modifyAudioRecording(RecordingAudioEx audioList, TDSDKListener.TDModifyAudioRecordingCallBack callback);

	public abstract void notifyCameraUpdateAudio(RecordingAudioEx audioList, TDSDKListener.TDNotifyCameraUpdateAudioCallBack callback);

	public abstract void setAlertPlanState(int channel, AlertConfig alertConfig, TDSDKListener.TDSetAlertPlanStateCallBack callback);

	public abstract void setOldAlertPlanState(AlertConfig alertConfig, TDSDKListener.TDSetOldAlertPlanStateCallBack callback);

	/**
	 * Returns an int result directly and takes no callback.
	 */
	public abstract int rejectCall(int reason);

	/**
	 * Empty by default, so the list is ignored unless a subclass overrides this.
	 */
	public void setDeviceSimList(ArrayList<DeviceSIMCardInfo> simCardInfolist) {}

	public abstract void setDeviceMaintainSetting(int channel, TDCommonDataParam tdCommonDataParam, TDSDKListener.TDSetDeviceMaintainCallBack callBack);

	public abstract void setChannelsAlertPlanEnable(ChannelProtectEnable channelProtectEnable, TDSDKListener.TDSetChannelsAlertPlanEnableCallBack callBack);

}
