package com.mobile.tdddnssdk;
import com.mobile.basesdk.bean.AlertConfig;
import com.mobile.basesdk.bean.AutoRebootParaBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIIrLightRequestBean;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.CGIWhiteLightRequestBean;
import com.mobile.basesdk.bean.ChannelProtectEnable;
import com.mobile.basesdk.bean.CloudAccount;
import com.mobile.basesdk.bean.ConfigAlarmLink;
import com.mobile.basesdk.bean.ConfigBlackwhite;
import com.mobile.basesdk.bean.ConfigCommonPara;
import com.mobile.basesdk.bean.ConfigDevTime;
import com.mobile.basesdk.bean.DeploymentInfo;
import com.mobile.basesdk.bean.LightStatus;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.SmartMute;
import com.mobile.basesdk.bean.SmtAlarmArea;
import com.mobile.basesdk.bean.TDCommonDataParam;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.wiget.callback.MessageCallBackController;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every override in this class has an empty body or returns a fixed value. Void methods return
 * without calling the callback they are given, so a caller that waits only on that callback never
 * gets an answer. Methods that return a value always return 0, false or null, whatever the
 * arguments. The class declares no fields, so anything serialized through Serializable comes from
 * TDDeviceBaseInfo.
 */
public class TDDDNSDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {
    @Override
    public boolean isAdminAuthChange() {
        // Always false, even after setAdminAuthChange(true), because the setter stores nothing.
        return false;
    }

    /**
     * The value is dropped, so a later isAdminAuthChange() does not reflect it.
     */
    @Override
    public void setAdminAuthChange(boolean adminAuthChange) {

    }

    @Override
    public void getVideoModel(int channel, TDSDKListener.TDVideoModelCallback back) {

    }

    @Override
    public void setVideoModel(int channel, final int model, TDSDKListener.TDVideoModelCallback back) {

    }

    @Override
    public void getLightStatus(final TDSDKListener.TDGetLightStatusCallBack callBack) {

    }

    @Override
    public void setLightStatus(LightStatus status, TDSDKListener.TDSetLightStatusCallBack back) {

    }

    @Override
    public void getLightSupportAbilityWithChannelNo(int channel, TDSDKListener.TDGetLightSupportAbilityWithChannelNoCallBack callBack) {

    }

    @Override
    public void getSmartAudios(final TDSDKListener.TDGetSmartAudiosCallBack callBack) {

    }

    @Override
    public void playSmartAudio(String audioId, final TDSDKListener.TDPlaySmartAudioCallBack callBack) {

    }

    @Override
    public void startDevCloudupdateBeginUpdate(int channel, final TDSDKListener.TDStartDevCloudupdateBeginUpdateCallBack callBack) {

    }

    @Override
    public void getIsShowAutomaticRedFillLightBrightness(TDSDKListener.AutomaticRedFillLightBrightnessShowCallback callback) {

    }

    @Override
    public void getIsSupportVideoModel(int channel, TDSDKListener.TDSupportVideoModelCallback back) {

    }

    @Override
    public void getIsSupportVideoNPMode(int channel, TDSDKListener.TDSupportVideoNPModelCallback back) {

    }

    /**
     * flagSet is not read, so the get and set paths both return without calling the callback, and
     * commonEnableBean may be null.
     */
    @Override
    public void getOrSetFillLightMode(int channel, int flagSet, CGICommonEnableBean commonEnableBean, TDSDKListener.FillLightModeCallback callBack) {

    }

    /**
     * Neither the get path nor the set path is taken, whatever flagSet and type hold.
     */
    @Override
    public void getOrSetImageStyle(int channel, int flagSet, int type, TDSDKListener.TDGetOrSetImageStyleListener callBack) {

    }

    @Override
    public void getFrameExtractSupportAbiliityWithChannelNo(int channel, TDSDKListener.TDGetFrameExtractSupportCallBack callBack) {

    }

    @Override
    public void getGuiVcaSmartAreaMultiLineEnable(int channel, TDSDKListener.TDGuiVcaSmartAreaMultiLineVisibleListener listener) {

    }

    /**
     * Value-returning overrides in this class never report failure through their result, so the
     * result cannot tell a caller whether the device was touched.
     */
    @Override
    public int getSipLoginState() {
        // Always 0, whatever the connection state.
        return 0;
    }

    @Override
    public void setInVolCtr(int value, int alarm_seq, int channelNo, TDSDKListener.TDSetVolumeCtrCallBack setVolumeCtrCallBack) {

    }

    @Override
    public void getInVolCtr(int channelNo, TDSDKListener.TDGetVolumeCtrCallBack getVolumeCtrCallBack) {

    }

    @Override
    public void setOutVolCtr(int value, int alarm_seq, int channelNo, TDSDKListener.TDSetVolumeCtrCallBack setVolumeCtrCallBack) {

    }

    @Override
    public void getOutVolCtr(int channelNo, TDSDKListener.TDGetVolumeCtrCallBack getVolumeCtrCallBack) {

    }

    /**
     * nAlarmTypesArray is never read, so null or an empty list behaves the same as a full one.
     */
    @Override
    public void getP2PChannelEnableConfig(final int module, ArrayList<Integer> nAlarmTypesArray, final TDSDKListener.TDGetP2PChannelEnableConfigCallBack getP2PChannelEnableConfigCallBack) {

    }


    @Override
    public void modifyAudioRecording(RecordingAudioEx modifyAudio, final TDSDKListener.TDModifyAudioRecordingCallBack modifyAudioRecordingCallBack) {

    }

    @Override
    public void notifyCameraUpdateAudio(RecordingAudioEx audioRecording, final TDSDKListener.TDNotifyCameraUpdateAudioCallBack notifyCameraUpdateAudioCallBack) {

    }

    /**
     * Always returns 0 as the play id, and the file is never opened. Passing that 0 to
     * stopAudioAMRPlay is accepted and also yields 0.
     */
    @Override
    public long startAudioAMRPlay(String file, final TDSDKListener.TDStartAudioAMRPlayCallBack startAudioAMRPlayCallBack) {
        return 0;
    }

    /**
     * Returns 0 for any nPlayID, including ids that no start call ever produced.
     */
    @Override
    public int stopAudioAMRPlay(long nPlayID) {
        return 0;
    }

    /**
     * Returns 0 and never calls the callback, so the upload sequence start, uploadFacePicFile,
     * stop does nothing at any step.
     */
    @Override
    public int startUploadFacePic(DeploymentInfo deploymentInfo, final TDSDKListener.TDStartUploadFacePicCallBack startUploadFacePicCallBack) {
        return 0;
    }

    /**
     * fileData is never read, so a null or empty array gives the same 0 as real data.
     */
    @Override
    public int uploadFacePicFile(int channel, byte[] fileData) {
        return 0;
    }

    @Override
    public int stopUploadFacePic(int channel, final TDSDKListener.TDStopUploadFacePicCallBack stopUploadFacePicCallBack) {
        return 0;
    }

    /**
     * Returns 0 and writes nothing to path. Both startRecorder overloads behave the same whatever
     * streamType or audioStreamType is passed.
     */
    @Override
    public int startRecorder(int channelNo, int streamType, String path) {
        return 0;
    }

    @Override
    public int startRecorder(int channelNo, int streamType, int audioStreamType, String path) {
        return 0;
    }

    /**
     * Returns 0 even when no recording was started for this channel and stream.
     */
    @Override
    public int stopRecorder(int channelNo, int streamType) {
        return 0;
    }

    /**
     * listPoints is not read, and startFlag has no effect.
     */
    @Override
    public void set3DPoint(int channel, int startFlag, LocationPoint[] listPoints, final TDSDKListener.TDSet3DPointCallBack set3DPointCallBack) {

    }

    /**
     * Returns 0 and creates nothing at szPath. stopRecordAMR takes any id back and also returns 0.
     */
    @Override
    public int startRecordAMR(String szPath) {
        return 0;
    }

    @Override
    public int stopRecordAMR(int nPlayID) {
        return 0;
    }

    @Override
    public void getRedLightIsSupportAutomatic(int channel, final TDSDKListener.TDRedLightIsSupportAutomaticCallback callback) {

    }

    @Override
    public void getRedLightManualOrAutomatic(int channel, final TDSDKListener.TDGetRedLightManualOrAutomaticCallback callback) {

    }

    @Override
    public void setRedLightManualOrAutomatic(int channel, boolean type, final TDSDKListener.TDSetRedLightManualOrAutomaticCallback callback) {

    }

    /**
     * No status is refreshed, and nothing observable changes.
     */
    @Override
    public void refreshDeviceLogonStatus() {

    }

    /**
     * IsSetFlag and body are not read, so a set request changes nothing and a later get reports
     * nothing.
     */
    @Override
    public void getOrSetWhitelightInfoChannelNo(int channel, int IsSetFlag, CGIWhiteLightRequestBean body, final TDSDKListener.WhiteLightInfoCallback callback) {

    }

    @Override
    public void getOrSetDayNightLightValueWithChannelNo(int channel, int type, int flag, int brightness, final TDSDKListener.TDGetOrSetDayNightLightValueWithChannelNoCallBack tdGetOrSetDayNightLightValueWithChannelNoCallBack) {

    }

    @Override
    public void getOrSetWhiteLightWithChannelNo(int channel, int flag, int brightness, final TDSDKListener.TDGetOrSetWhiteLightWithChannelNoCallBack tdGetOrSetWhiteLightWithChannelNoCallBack) {

    }

    @Override
    public void getWifiInfo(int channelNo, TDSDKListener.TDGetWifiInfoCallback callback) {

    }

    @Override
    public void getWifiLightStatus(int channelNo, TDSDKListener.TDWifiLightEnableCallBack callBack) {

    }

    /**
     * enable is not stored, so getWifiLightStatus cannot reflect it.
     */
    @Override
    public void setWifiLightEnable(int channelNo, boolean enable, TDSDKListener.TDWifiLightEnableCallBack callBack) {

    }

    @Override
    public void getRedLightInfoWithChannelNo(int channel, int flag, CGIIrLightRequestBean body, final TDSDKListener.RedLightInfoCallback callback) {

    }

    @Override
    public void getHourlyChimeEnable(int channelNo, final TDSDKListener.TDHourlyChimeEnableCallBack tdHourlyChimeEnableCallBack) {

    }

    /**
     * The chime flag is not stored, and the callback is not invoked for either get or set.
     */
    @Override
    public void setHourlyChimeEnable(int channelNo, boolean enable, final TDSDKListener.TDHourlyChimeEnableCallBack tdHourlyChimeEnableCallBack) {

    }

    @Override
    public void getNvrWifiInfoEnable(int Channel, TDSDKListener.TDGetWifiInfoCallback callback) {

    }

    @Override
    public void getVideoEncodeStateWithChannelNo(int channel, TDSDKListener.TDGetVideoEncodeStateCallBack callBack) {

    }

    @Override
    public void setVideoEncodeStateWithChannelNo(int channel, boolean state, TDSDKListener.TDSetVideoEncodeStateCallBack callBack) {

    }

    /**
     * pwd is not read or stored.
     */
    @Override
    public void setVideoEncodePwdWithChannelNo(int channel, String pwd, TDSDKListener.TDSetVideoEncodePwdCallBack callBack) {

    }

    @Override
    public void setVideoParamDefaultWithChannelNo(int channel, TDSDKListener.TDSetVideoParamDefaultWithChannelNo callBack) {

    }

    @Override
    public void getVideoBlockingTimeInfoWithChannelNo(int channel, TDSDKListener.TDGetVideoBlockingTimeCallback back) {

    }

    /**
     * The list is not read, so a later getVideoBlockingTimeInfoWithChannelNo cannot return it.
     */
    @Override
    public void setVideoBlockingTimeInfoWithChannelNo(int channel, ArrayList<VideoBlockingParam> videoRlinkConfig, TDSDKListener.TDSetVideoBlockingTimeCallback callBack) {

    }

    @Override
    public void getHDTemplateAbilityWithChannelNo(final int channel, final TDSDKListener.TDGetHDTemplateAbilityWithChannelNo callback) {

    }

    /**
     * IsSetFlag, action and num are ignored. No template is read or written.
     */
    @Override
    public void getOrSetHDTemplatesWithChannelNo(int channel, final int IsSetFlag, int action, int num, TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo callback) {

    }

    @Override
    public void getOrSetRedLightWithChannelNo(int channel, int flag, int irlModelVal, final TDSDKListener.TDGetOrSetRedLightWithChannelNoCallBack callBack) {

    }

    @Override
    public void getOrSetFillLightModelWithChannelNo(int channel, int flag, int flModelVal, final TDSDKListener.TDGetOrSetFillLightModelWithChannelNoCallBack callBack) {

    }

    @Override
    public void getP2PFaceAlarmEnable(final TDSDKListener.TDGetP2PFaceAlarmEnableCallBack getP2PFaceAlarmEnableCallBack) {

    }

    /**
     * nEnable is not kept, so getP2PFaceAlarmEnable cannot report it.
     */
    @Override
    public void setP2PFaceAlarmEnable(int nEnable, final TDSDKListener.TDSetP2PFaceAlarmEnableCallBack setP2PFaceAlarmEnableCallBack) {

    }

    @Override
    public void getP2PFaceAlarmEnableIsShow(int channel, final TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack getP2PFaceAlarmEnableIsShowCallBack) {

    }

    @Override
    public void getP2POffLineAlarmEnable(final TDSDKListener.TDGetP2POffLineAlarmEnableCallBack getP2POffLineAlarmEnableCallBack) {

    }

    @Override
    public void setP2POffLineAlarmEnable(int nEnable, final TDSDKListener.TDSetP2POffLineAlarmEnableCallBack setP2POffLineAlarmEnableCallBack) {

    }

    @Override
    public void getP2PAlarmPushEnable(final int module, int alarm_type, final TDSDKListener.TDGetP2PAlarmPushEnableCallBack getP2PAlarmPushEnableCallBack) {

    }

    /**
     * The push flag for this module and alarm type is not kept, and the getter receives nothing
     * back.
     */
    @Override
    public void setP2PAlarmPushEnable(int module, int nAlarmType, final int nEnable, final TDSDKListener.TDSetP2PAlarmPushEnableCallBack setP2PAlarmPushEnableCallBack) {

    }

    @Override
    public void setP2PAlarmEnable(int module, int nAlarmType, final int nEnable, final TDSDKListener.TDSetP2PAlarmEnableCallBack setP2PAlarmEnableCallBack) {

    }

    @Override
    public void setSmartAlarmLink(ConfigAlarmLink alarmLink, final TDSDKListener.TDSetSmartAlarmLinkCallBack setSmartAlarmLinkCallBack) {

    }

    /**
     * The area is not stored, so getSmtAlarmArea cannot return it.
     */
    @Override
    public void setSmtAlarmArea(final int module, SmtAlarmArea smtAlarmArea, final TDSDKListener.TDSetSmtAlarmAreaCallBack setSmtAlarmAreaCallBack) {

    }

    @Override
    public void getSmtAlarmArea(final int module, final TDSDKListener.TDGetSmtAlarmAreaCallBack getSmtAlarmAreaCallBack) {

    }

    /**
     * smartAlarmEnable is not read, and getSmartAlarmEnable reports nothing for the same module
     * and type.
     */
    @Override
    public void setSmartAlarmEnable(final int module, final int nAlarmType, SmartAlarmEnable smartAlarmEnable, final TDSDKListener.TDSetSmartAlarmEnableCallBack setSmartAlarmEnableCallBack) {

    }

    @Override
    public void getSmartAlarmEnable(final int module, int nAlarmType, final TDSDKListener.TDGetSmartAlarmEnableCallBack getSmartAlarmEnableCallBack) {

    }


    @Override
    public void setP2PCruise(final int module, int nEnable, boolean bWakeController, final TDSDKListener.TDSetCruiseCallBack setCruiseCallBack) {

    }


    @Override
    public void getP2PAlarmInCount(TDSDKListener.TDGetP2PAlarmInCountCallback callback) {

    }

    @Override
    public void getSDDiskEnable(final TDSDKListener.TDSDDiskEnableCallBack getSDDiskEnableCallBack) {

    }

    @Override
    public void getProgressNum(final TDSDKListener.TDGetProgressNumCallBack getProgressNumCallBack) {

    }

    @Override
    public void getSDDiskInfo(boolean encrypt, final TDSDKListener.TDGetSDDiskCallBack getSDDiskCallBack) {

    }

    /**
     * No format runs for any nType, and the callback is never invoked. A caller that waits for
     * completion waits forever.
     */
    @Override
    public void setSDDiskFormat(final int nType, final TDSDKListener.TDSetSDDiskFormatCallBack setSDDiskFormatCallBack) {

    }

    @Override
    public void getSPlusState(int channel, final TDSDKListener.TDGetSPlusBlockCallBack tdGetSPlusBlockCallBack) {

    }

    @Override
    public void setSPlusState(int channel, boolean state, final TDSDKListener.TDSetSPlusBlockCallBack tdSetSPlusBlockCallBack) {

    }

    @Override
    public void getWifiInfoAbility(final int channelNo, final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getRecordTotalTimeEnable(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getRecordConfigEnable(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getPTZPathResetEnable(final int channelNo, final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getPTZPathReset(int channel, final TDSDKListener.TDGetPTZPathResetCallback tdGetPTZPathResetCallback) {

    }

    @Override
    public void setPTZPathReset(int channel, final TDSDKListener.TDSetPTZPathResetCallback tdSetPTZPathResetCallback) {

    }

    @Override
    public void getPreRecordListAbility(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getPreRecordList(final int module, final int alarmtype, final TDSDKListener.TDGetPreRecordListCallBack getPreRecordListCallBack) {

    }

    /**
     * None of the credentials are read or sent, and the callback is never called.
     */
    @Override
    public void getOwnerIdsByDeviceId(final String userName, final String ownerId, final String password, final String deviceId, final TDSDKListener.TDGetOwnerIdsByDeviceIdCallBack getOwnerIdsByDeviceIdCallBack) {

    }

    @Override
    public CloudAccount getHostCloudInfo(String strDeviceId) {
        // Always returns null for any strDeviceId, including null. Callers must check for null
        // before reading the account.
        return null;
    }

    @Override
    public void getHostEnableAbility(final TDSDKListener.TDGetP2PHostEnableAbilityCallBack tdGetP2PHostEnableAbilityCallBack) {

    }

    @Override
    public void getHostNewVigilanceEnable(final TDSDKListener.TDGetHostNewVigilanceEnableCallBack tdGetHostNewVigilanceEnableCallBack) {

    }

    @Override
    public void setDevTimeEnable(ConfigDevTime devTimeSet, final TDSDKListener.TDGetDevTimeEnable tdGetDevTimeEnable) {

    }

    @Override
    public void getTakeFrameState(int module, final TDSDKListener.TDGetTakeFrameCallBack tdGetTakeFrameCallBack) {

    }

    @Override
    public void setTakeFrameState(final int module, final boolean state, final TDSDKListener.TDSetTakeFrameCallBack tdSetTakeFrameCallBack) {

    }

    /**
     * type, token and bEnable are ignored, so notice settings stay as they were.
     */
    @Override
    public void setDeviceNoticeEnabled(String type, String token, boolean bEnable, int i, int channel, final TDSDKListener.TDSetDeviceNoticeCallback tdSetDeviceNoticeCallback) {

    }

    /**
     * The share flag is not stored.
     */
    @Override
    public void setShareAlarmEnabled(String userName, String ownerId, boolean enable, final TDSDKListener.TDSetShareAlarmEnabledCallback setShareAlarmEnabledCallback) {

    }

    @Override
    public void setCustomAlertRealName(int oldChannel, int newChannel, int type, String alias, final TDSDKListener.TDSetCustomAlertRealNameListener tdSetCustomAlertRealNameListener) {

    }

    @Override
    public void getInfraredLamStatus(final TDSDKListener.TDGetInfraredLamStatusCallBack getInfraredLamStatusCallBack) {

    }

    @Override
    public void setInfraredLamStatus(ConfigCommonPara configCommonPara, final TDSDKListener.TDSetInfraredLamStatusCallBack setInfraredLamStatusCallBack) {

    }

    @Override
    public void getVideoDelayTime(int nChannelNo, final TDSDKListener.TDGetDelayTimeCallBack getDelayTimeCallBack) {

    }

    /**
     * nPrerecord and nTail are not stored, so getVideoDelayTime cannot return them.
     */
    @Override
    public void setVideoDelayTime(int nChannelNo, int nPrerecord, int nTail, final TDSDKListener.TDSetDelayTimeCallBack setDelayTimeCallBack) {

    }

    @Override
    public void setDeviceMaintainSetting(int channel, TDCommonDataParam commonDataParam, final TDSDKListener.TDSetDeviceMaintainCallBack tdSetDeviceMaintainCallBack) {

    }

    @Override
    public void setAlertPlanState(final int module, AlertConfig alertConfig, final TDSDKListener.TDSetAlertPlanStateCallBack setAlertPlanStateCallBack) {

    }

    @Override
    public void setChannelsAlertPlanEnable(ChannelProtectEnable channelableInfo, final TDSDKListener.TDSetChannelsAlertPlanEnableCallBack setChannelsAlertPlanEnableCallBack) {

    }

    @Override
    public void getMuteInfo(final TDSDKListener.TDGetMuteObjectCallBack getMuteObjectCallBack) {

    }

    @Override
    public void setMuteInfo(SmartMute smartMute, final TDSDKListener.TDSetMuteObjectCallBack setMuteObjectCallBack) {

    }

    @Override
    public void getSmartMuteEnable(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getVideoBlockEnable(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void setVideoBlockState(int channel, boolean state, final TDSDKListener.TDSetVideoBlockCallBack setVideoBlockCallBack) {

    }

    @Override
    public void setVoiceAutoEnable(int channel, boolean enable, final TDSDKListener.TDCommonCallBack setCommonCallBack) {

    }

    @Override
    public void getVideoBlockState(final TDSDKListener.TDGetVideoBlockCallBack getVideoBlockCallBack) {

    }

    /**
     * Returns 0 for any session id, whether or not a call exists.
     */
    @Override
    public int rejectCall(int nSesionId) {
        return 0;
    }

    /**
     * Returns 0 and reads none of the speech arguments, so null strings or a length that does not
     * match the text cause no error here.
     */
    @Override
    public int packageSpeech(int nSessionId, int nSpeechLen, String strSpeechId, String strSpeech, String strFileName) {
        return 0;
    }

    @Override
    public void startAliUploadFacePic(DeploymentInfo deploymentInfo, final TDSDKListener.TDStartAliUploadFacePicCallBack startAliUploadFacePicCallBack) {

    }

    @Override
    public void getNetworkWhiteBlackList(final TDSDKListener.TDGetNetworkWhiteBlackList getNetworkWhiteBlackList) {

    }

    /**
     * configBlackwhite is not read, and the list that the getter would report stays unchanged.
     */
    @Override
    public void setNetworkWhiteBlackList(ConfigBlackwhite configBlackwhite, final TDSDKListener.TDSetNetworkWhiteBlackList setNetworkWhiteBlackList) {

    }

    /**
     * The maintenance plan is not applied to any channel.
     */
    @Override
    public void setChannelSystemAutoMaintain(AutoRebootParaBean autoRebootParaBean, int channel, final TDSDKListener.TDGetChannelMaintainCallBack tdGetChannelMaintainCallBack) {

    }

    @Override
    public boolean isSupportIntellectLink(int channelNo, int index) {
        // Always false for every channelNo and index pair.
        return false;
    }

    /**
     * The gain, noise and echo values are not applied to the device.
     */
    @Override
    public void setTalkParam(final int dwTalkGain, final int dwNoiseSuppression, final int diEchoCanceller, final TDSDKListener.TDSetTalkParamCallBack setTalkParamCallBack) {

    }

    /**
     * The summer-time body is not read, and device time is not changed.
     */
    @Override
    public void setSummTimeInfo(CGITimeRequestBean body, final TDSDKListener.TDSetSummerTimeInfoCallBack setSummerTimeInfoCallBack) {

    }

    @Override
    public void getSupportTimeZoneAndSummerTime(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getTFCardInfo(final int channelNo, final TDSDKListener.TDGetTFCardInfoCallBack getTFCardInfoCallBack) {

    }
}
