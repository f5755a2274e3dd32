/*
 * Declares the callback types through which asynchronous SDK requests hand back their outcomes.
 * The enclosing class has no fields or methods of its own and only groups the nested types. Most
 * nested interfaces pair one success method, which carries the typed result (a bean from the bean
 * package, a list, primitives, or org.json values), with one failure method that carries an int
 * error code. Some instead add a String message, progress updates, start or finish notices, or
 * their own method names. Nested interfaces are implicitly static, so implementers need no
 * TDSDKListener instance. The only state is the per-instance cmd field of TDPTZControlCallBack.
 */
package com.mobile.basesdk.callback;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.AlarmRule;
import com.mobile.basesdk.bean.AutoRebootParaBean;
import com.mobile.basesdk.bean.CGIAlarmExcludeConfigBean;
import com.mobile.basesdk.bean.CGIBasicCapBean;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGIChanBasicCapListBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.CGIDeviceAbilityBean;
import com.mobile.basesdk.bean.CGIDeviceComputingPowerInfoBean;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupValueBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.CGIDiskManageInfoBean;
import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.CGIFaceRecognitionCapBean;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.CGIFilllightCapabilitieBean;
import com.mobile.basesdk.bean.CGIGetImageNameResponseBean;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGILinkageActionBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGINTPBean;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.basesdk.bean.CGIResolutionInfoData;
import com.mobile.basesdk.bean.CGIResponseOneKeyDefendBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGISPlusStateInfoListBean;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
import com.mobile.basesdk.bean.CGISmartAlarmAreaBean;
import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.bean.CGIStreamingChannel;
import com.mobile.basesdk.bean.CGIStreamingChannelAllData;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.CGIVersionDetailBean;
import com.mobile.basesdk.bean.CGIVideoOverlayBean;
import com.mobile.basesdk.bean.CGIWIFIAPSessionCheck;
import com.mobile.basesdk.bean.CGIWIFIAPUserLogon;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.basesdk.bean.CloudAccount;
import com.mobile.basesdk.bean.CloudManualUpgradeVersionInfo;
import com.mobile.basesdk.bean.CloudUpdate;
import com.mobile.basesdk.bean.CloudUpdateStat;
import com.mobile.basesdk.bean.CloudVersionInfo;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.ConfigBlackwhite;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.ExtDevAlarmConfig;
import com.mobile.basesdk.bean.FaceConfigEnable;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.bean.FacePicInfo;
import com.mobile.basesdk.bean.HardPlayFile;
import com.mobile.basesdk.bean.LightStatus;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.basesdk.bean.MigrateProgressBean;
import com.mobile.basesdk.bean.NewCloudVersionInfo;
import com.mobile.basesdk.bean.NoticeDevDownloadFileBean;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.ReportParameter;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.bean.SDVRecordResult;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.ShareWechatBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.SmartMute;
import com.mobile.basesdk.bean.SmartPicQueryResult;
import com.mobile.basesdk.bean.SmtAlarmArea;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDAlarmOutStatus;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelCaption;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDCommonDataParam;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TFCardInfo;
import com.mobile.basesdk.bean.TalkEncoderInfo;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.config.TDConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求结果回调
 */
public class TDSDKListener {

    /**
     * Pairs a success with no result and a failure with an int code. Any value the request
     * produces therefore does not travel through this type; an implementer that needs request
     * context must keep it in its own fields or in the enclosing scope.
     */
    public interface TDCommonCallBack {

        void onSuccess();

        void onError(int iErrorCode);
    }

    /**
     * Delivers the channel list as a concrete ArrayList rather than a List. Implementers can
     * therefore call ArrayList methods such as ensureCapacity or clone without casting, and an
     * implementation must accept exactly ArrayList<TDChannel> to override this method.
     */
    public interface TDGetChannelListListener {

        void onSuccess(ArrayList<TDChannel> tdChannelArrayList);

        void onError(int iErrorCode);
    }

    /**
     * Delivers the capability bean parsed from a CGI reply. The failure parameter here is named
     * errorCode while many neighbours use iErrorCode. Parameter names are not part of a Java
     * method signature, so implementers may rename them freely.
     */
    public interface TDGetCGIAbilityCallBack {
        void onSuccess(CGIDeviceAbilityBean result);

        void onError(int errorCode);
    }

    /**
     * The setter and the getter for this setting take different result types,
     * CGIResponseStatusBean here and CGITimeRequestBean in the next type. One object can serve
     * both only by implementing both interfaces.
     */
    public interface TDSetSummerTimeInfoCallBack {
        void onSuccess(CGIResponseStatusBean responseStatusBean);

        void onError(int errorCode);
    }

    public interface TDGetSummerTimeInfoCallBack{
        void onSuccess(CGITimeRequestBean cgiTimeRequestBean);

        void onError(int errorCode);
    }

    /**
     * The time-zone information arrives as a single raw String. This type fixes no format, so any
     * split into fields is up to the implementer.
     */
    public interface TDGetDeviceTimeZoneInfoCallBack {
        void onSuccess(String timeZoneInfo);

        void onError(int errorCode);
    }

    /**
     * Carries the support result as a LowPowerDeviceSupportMode bean rather than as flags. The
     * fields of that bean, not this interface, decide what the implementer can read.
     */
    public interface TDGetLowPowerDeviceSupportCallBack {
        void onSuccess(LowPowerDeviceSupportMode supportMode);

        void onError(int errorCode);
    }

    /**
     * Four boolean flags arrive by position: isSupportPir, isSupportDayNightTime,
     * isSupportSensitive, isSupportTrigger. They all share one type, so swapping two arguments at
     * the call site or in an implementation still compiles and silently mixes up the features.
     */
    public interface TDGetSupportPirDetectionCallBack {

        void onSuccess(boolean isSupportPir, boolean isSupportDayNightTime, boolean isSupportSensitive, boolean isSupportTrigger);

        void onError(int errorCode);
    }

    /**
     * A set-style callback whose onSuccess still carries a boolean. Reaching onSuccess does not by
     * itself mean the flag is true; the implementer has to read the argument as well as handle
     * onError.
     */
    public interface TDSetDevWorkModeCallback {
        void onSuccess(boolean isSuccess);

        void onError(int errorCode);
    }

    /**
     * The read side of the work-mode pair above. Results come as a CGIDeviceWorkModeBean instead
     * of a boolean, so get and set cannot share one implementation method.
     */
    public interface TDGetDevWorkModeCallback {
        void onSuccess(CGIDeviceWorkModeBean workModeBean);

        void onError(int errorCode);
    }

    public interface TDSetDevPirParamCallback {
        void onSuccess(boolean isSuccess);

        void onError(int errorCode);
    }

    /**
     * Returns the PIR parameters as a CGIDevicePirParamBean, in matching shape to the work-mode
     * getter. The setter in the previous type reports only a boolean.
     */
    public interface TDGetDevPirParamCallback {
        void onSuccess(CGIDevicePirParamBean devicePirParamBean);

        void onError(int errorCode);
    }

    public interface TDSetDevTimedWakeupParamCallback {
        void onSuccess(boolean isSuccess);

        void onError(int errorCode);
    }

    /**
     * The timed-wakeup getter delivers a CGIDeviceTimedWakeupValueBean. Its setter above, like the
     * other setters in this group, reports a boolean.
     */
    public interface TDGetDevTimedWakeupParamCallback {
        void onSuccess(CGIDeviceTimedWakeupValueBean timedWakeupValueBean);

        void onError(int errorCode);
    }

    /**
     * The online state is a bare int. This type defines no mapping of its values, so comparisons
     * belong in code that knows the producer's constants.
     */
    public interface TDGetOnLineStateCallBack {

        void onSuccess(int iOnLineState);

        void onError(int iErrorCode);
    }

    public interface TDSetShutDownCallBack {

        void onSuccess(boolean isSuccess);

        void onError(int iErrorCode);
    }

    public interface TDGetSIMEnableCallBack {

        void onSuccess(boolean isSuccess);

        void onError(int iErrorCode);
    }

    /**
     * No argument on success, so an implementer learns only that the switch request completed, not
     * which slot is now in use.
     */
    public interface TDSwitchSimCallBack {

        void onSuccess();

        void onError(int iErrorCode);
    }

    public interface TDGetSimSlotSwitchCallBack {

        void onSuccess(boolean isSupport);

        void onError(int iErrorCode);
    }

    public interface TDSetServerAddCallBack {

        void onSuccess();

        void onError(int iErrorCode);
    }

    public interface TDGetSupportSetServerAddCallBack {

        void onSuccess(boolean isSupport);

        void onError(int iErrorCode);
    }

    /**
     * SIM details come as an ArrayList of DeviceSIMCardInfo. An implementer handling a device with
     * no card should expect the list to be empty or absent, depending on the producer, and check
     * before indexing.
     */
    public interface TDGetSIMInfoCallBack {

        void onSuccess(ArrayList<DeviceSIMCardInfo> deviceSIMCardInfos);

        void onError(int iErrorCode);
    }

    /**
     * Hands over the parsed CGIVersionDetailBean. This type is one of several version-related
     * callbacks in this file with differing shapes, so check which one a given request expects.
     */
    public interface TDGetDeviceVersionBack {

        void onSuccess(CGIVersionDetailBean versionDetailBean);

        void onError(int iErrorCode);
    }

    public interface TDSetWarningLightCallBack {

        void onSuccess(boolean isSuccess);

        void onError(int iErrorCode);
    }

    /**
     * The int result on the success path is separate from the error code on the failure path. This
     * type restricts neither value's range.
     */
    public interface TDDevUpdateCallBack {

        void onSuccess(int iResult);

        void onError(int iErrorCode);
    }

    /**
     * The QR code data arrives as a String named base64Info. Turning it into an image, for example
     * with android.util.Base64 and BitmapFactory, is left to the implementer.
     */
    public interface TDGetDevQrcodeCallback {
        void onSuccess(String base64Info);

        void onError(int iErrorCode);
    }

    public interface TDNoticeDevDownloadFileListener {
        void onSuccess(NoticeDevDownloadFileBean noticeDevDownloadFileBean);

        void onError(int iErrorCode);
    }

    /**
     * Success carries both an int message id and a ShareWechatBean body. The companion
     * TDShareWeChatRetCallBack below carries only the id.
     */
    public interface TDShareWeChatCallBack {
        void onSuccess(int msgId, ShareWechatBean body);

        void onError(int iErrorCode);
    }

    public interface TDShareWeChatRetCallBack {
        void onSuccess(int msgId);

        void onError(int iErrorCode);
    }

    public interface TDGetCommonEnableCallBack {

        void onSuccess(CGICommonEnableBean commonEnableBean);

        void onError(int iErrorCode);
    }

    public interface TDCurrentDevicePropertiesBack {

        void onSuccess();

        void onError(int iErrorCode);
    }

    /**
     * The failure method here is onFailed rather than onError. Code that adapts several callbacks
     * generically cannot rely on one shared failure method name.
     */
    public interface AlarmEventListener {
        void onSuccess(AlarmEventEntity alarmEventEntity);

        void onFailed(int errorCode);
    }

    public interface TDNormalRecordStateCallBack {

        void onSuccess(boolean isSuccess);

        void onError(int iErrorCode);
    }

    /**
     * Success arrives through a method named isSupport that takes an int, not through onSuccess.
     * An implementation that only overrides methods named onSuccess will not compile against this
     * type.
     */
    public interface TDMsgDataCallback {
        void isSupport(int isSupport);
        void onError(int iErrorCode);
    }

    public interface TDSetDevMTUParamCallback {

        void onSuccess(boolean isSuccess);

        void onError(int iErrorCode);
    }

    public interface TDGetDevMTUParamCallback {

        void onSuccess(CGICommonEnableBean result);

        void onError(int iErrorCode);
    }

    public interface TDGetDeviceAlarmTypeListCallback {
        void onSuccess(String info);

        void onError(int iErrorCode);
    }

    /**
     * Merges two record sources into one reply: the first list holds SDVRecordResult items and the
     * second TDHardPlayFile items. Because they are separate parameters, any ordering or
     * de-duplication across the two is the implementer's task.
     */
    public interface TDFindMergeRecordListCallback {
        void onSuccess(List<SDVRecordResult> sdvList, List<TDHardPlayFile> yxList);

        void onError(int iErrorCode);
    }

    /**
     * Declares only a success method, so no failure is delivered through this type. With one
     * abstract method it is a functional interface and can be given as a lambda.
     */
    public interface TDReleasePlaybackCallBack {
        void onSuccess();
    }

    /**
     * The playback session id here is an int. TDGetPlayBackSessonIdCallBack further down delivers
     * a long session id, so values from the two are not interchangeable without a narrowing cast.
     */
    public interface TDStartPlaybackCallback {
        void onSuccess(int iPlaybackSeesionId);
    }

    /**
     * Reports the record time as a single int; neither a unit nor a range is fixed by this type.
     */
    public interface TDGetRecordTimeCallBack {

        void onSuccess(int iRecordTime);

        void onError(int iErrorCode);
    }

    /**
     * Delivers cloud file paths as an ArrayList of Strings; an empty list and onError are distinct
     * outcomes to the implementer.
     */
    public interface TDProCloudFilePathCallback {
        void onSuccess(ArrayList<String> filepathlist);

        void onError(int iErrorCode);
    }

    /**
     * The zoom information and, in the next type, the zoom factor are each a bare int; the two
     * types are unrelated as far as Java is concerned, so an implementation of one is not accepted
     * where the other is expected.
     */
    public interface TDGetDeviceZoomInfoCallback {

        void onSuccess(int iZoomInfo);

        void onError(int iErrorCode);
    }

    public interface TDGetZoomFactorCallback {

        void onSuccess(int zoomFactor);

        void onError(int iErrorCode);
    }

    public interface TDDeviceStatusCallBack {

        void onSuccess(int iDeviceStatus);

        void onError(int iErrorCode);
    }

    public interface TDVisionListCallBack {

        void onSuccess(String visionInfo);

        void onError(int iErrorCode);
    }

    /**
     * Success carries two ints in order, iDeviceStatus then iVContType; both are plain ints, so
     * swapping them compiles without warning.
     */
    public interface TDVisionPlayContCallBack {
        void onSuccess(int iDeviceStatus, int iVContType);

        void onError(int iErrorCode);
    }

    public interface TDGetSuperResolutionCallBack {

        void onSuccess(boolean flag);

        void onError(int iErrorCode);
    }

    public interface TDGetSuperGestureZoomAbilityCallBack {

        void onSuccess(boolean supportSuperGestureZoom);

        void onError(int iErrorCode);
    }

    /**
     * This type and the next have identical method shapes and both carry
     * CGIDeviceComputingPowerInfoBean, yet they are distinct types, so an instance of one cannot
     * be passed where the other is required.
     */
    public interface TDGetDeviceUsedComputingPowerCallBack {

        void onSuccess(CGIDeviceComputingPowerInfoBean computingPowerInfoBean);

        void onError(int iErrorCode);
    }

    public interface TDGetDeviceComputingPowerInfoCallBack {

        void onSuccess(CGIDeviceComputingPowerInfoBean computingPowerInfoBean);

        void onError(int iErrorCode);
    }

    /**
     * Four boolean flags arrive by position (support_bodysex, support_backpack, support_bagwaist,
     * support_hair); the order is the only thing that tells them apart.
     */
    public interface AISearchCapabilitiesCallback {
        void onSuccess(boolean support_bodysex, boolean support_backpack, boolean support_bagwaist, boolean support_hair);

        void onError(int iErrorCode);
    }

    public interface AISerchQueryResultListener {

        void onSuccess(SmartPicQueryResult smartPicQueryResult);

        void onError(int iErrorCode);
    }

    /**
     * Query types come as a List of Strings; their allowed values are not fixed by this type.
     */
    public interface OnHumanBodyQueryTypeListener {

        void onSuccess(List<String> queryTypes);

        void onError(int iErrorCode);
    }

    public interface TDGetDiskManageBack {
        void onSuccess(CGIDiskManageInfoBean diskManageInfoBean);

        void onError(int iErrorCode);
    }

    /**
     * Reports progress through onProgress and ends through onFinished or onFailed. The interface
     * enforces no call order or count, so an implementer that must ignore progress after
     * completion has to track that itself.
     */
    public interface TDDownloadVideoCallback {

        void onFinished();

        void onProgress(int progress);

        void onFailed(int errorCode);
    }

    public interface TDSetWiperCallback {

        void onSuccess(boolean isSuccess);

        void onError(int iErrorCode);
    }

    /**
     * The PTZ path reset value is read as an int here and written back through the
     * boolean-reporting setter below. The read and write shapes differ.
     */
    public interface TDGetPTZPathResetCallback {

        void onSuccess(int pathReset);

        void onError(int iErrorCode);
    }

    public interface TDSetPTZPathResetCallback {

        void onSuccess(boolean isSuccess);

        void onError(int iErrorCode);
    }

    public interface TDGetOwnerIdsByDeviceIdCallBack {

        void onSuccess();

        void onError(int iErrorCode);
    }

    /**
     * Success carries an int index together with a boolean. An implementer handling several
     * sub-devices can match the reply to its slot by the index.
     */
    public interface TDGetSubDeviceListCallBack {

        void onSuccess(int index, boolean isSupportVCap);

        void onError(int iErrorCode);
    }

    public interface TDOpenTalkCallback {

        void onSuccess();

        void onError(int iErrorCode);
    }

    public interface TDSetAlarmOutCallback {

        void onSuccess();

        void onError(int iErrorCode);
    }

    /**
     * Alarm output states come as a List of TDAlarmOutStatus, one entry per output as reported.
     * The matching setter above reports no value.
     */
    public interface TDGetAlarmOutCallback {

        void onSuccess(List<TDAlarmOutStatus> tdAlarmOutStatusList);

        void onError(int iErrorCode);
    }

    /**
     * The strategy group below splits reads and writes: getters deliver beans
     * (CGIStrategyConditionBean, CGIStrategyRequestBean, CGIScheduleRequestBean), while the
     * setters report either nothing or a CGIResponseStatusBean.
     */
    public interface TDGetConditionListCallBack {

        void onSuccess(CGIStrategyConditionBean strategyConditionBean);

        void onError(int iErrorCode);
    }

    public interface TDGetStrategyListCallBack {

        void onSuccess(CGIStrategyRequestBean strategyRequestBean);

        void onError(int iErrorCode);
    }

    public interface TDGetEffectiveTimeCallBack {

        void onSuccess(CGIScheduleRequestBean scheduleBean);

        void onError(int iErrorCode);
    }

    public interface TDSetStrategyCallBack {

        void onSuccess();

        void onError(int iErrorCode);
    }

    /**
     * Unlike TDSetStrategyCallBack just above, this setter hands back a CGIResponseStatusBean, so
     * the implementer can inspect the device's reply instead of only learning completion.
     */
    public interface TDSetEffectiveTimeCallBack {

        void onSuccess(CGIResponseStatusBean scheduleBean);

        void onError(int iErrorCode);
    }

    public interface TDGetActionEnableCallBack {
        void onSuccess(CGILinkageActionBean linkageActionBean);

        void onError(int iErrorCode);
    }

    public interface TDSetDeviceLinkageDisarmParamCallBack {

        void onSuccess();

        void onError(int iErrorCode);
    }

    /**
     * The disarm parameters are read as a CGIResponseOneKeyUndefend, while the setter above
     * reports only completion.
     */
    public interface TDGetDeviceLinkageDisarmParamCallBack {

        void onSuccess(CGIResponseOneKeyUndefend responseOneKeyUndefend);

        void onError(int iErrorCode);
    }

    public interface TDDeviceLinkageDisarmCallBack {

        void onSuccess(CGICommonEnableBean boolean2Bean);

        void onError(int iErrorCode);
    }

    public interface TDOneKeyDefendChannelsCallback {

        void onSuccess(CGIResponseOneKeyDefendBean responseOneKeyDefendBean);

        void onError(int iErrorCode);
    }

    public interface TDPersonCarSearchCallback {

        void onSuccess(boolean supportPersonCarSearch);

        void onError(int iErrorCode);
    }

    /**
     * Combines a read and a write in one type: onSetResponseSuccess receives the
     * ResponseStatusBean of a write, and onSuccess receives the CGIIrLightBean of a read. A single
     * instance can therefore serve both directions, and which method fires tells them apart.
     */
    public interface RedLightInfoCallback {

        void onSetResponseSuccess(ResponseStatusBean responseStatusBean);

        void onSuccess(CGIIrLightBean cgiIrLight);

        void onError(int iErrorCode);
    }

    /**
     * Same three-method shape as RedLightInfoCallback, with CGIWhiteLightBean as the read result.
     * Being a separate interface, it is not interchangeable with it.
     */
    public interface WhiteLightInfoCallback {

        void onSetResponseSuccess(ResponseStatusBean responseStatusBean);

        void onSuccess(CGIWhiteLightBean cgiWhiteLightBean);

        void onError(int iErrorCode);
    }

    /**
     * Capabilities come as a List of CGIFilllightCapabilitieBean, one entry per reported light
     * capability.
     */
    public interface FilllightCapabilitiesCallback {
        void onSuccess(List<CGIFilllightCapabilitieBean> cgiFilllightCapabilitieBeans);

        void onError(int iErrorCode);
    }

    public interface BrightnessCapabilitiesCallback {
        void onSuccess(CGICommonEnableBean cgiCommonEnableBean);

        void onError(int iErrorCode);
    }

    /**
     * Reuses the read-plus-write shape: a ResponseStatusBean for writes and a CGICommonEnableBean
     * for reads.
     */
    public interface GetOrSetDevSuperGestureZoomInfoParseCallback {
        void onSetResponseSuccess(ResponseStatusBean responseStatusBean);

        void onSuccess(CGICommonEnableBean cgiCommonEnableBean);

        void onError(int iErrorCode);
    }

    /**
     * Four boolean flags arrive by position: manual light, light sensitivity, PIR, automatic mode.
     * A reordered call still compiles.
     */
    public interface AutomaticRedFillLightBrightnessShowCallback {
        void onSuccess(boolean supportManualLight, boolean supportLightSensitivity, boolean supportPir, boolean supportAutoMode);

        void onError(int iErrorCode);
    }

    /**
     * Fill-light mode uses the same read-and-write pairing as the light types above. Writes return
     * a ResponseStatusBean and reads return a CGICommonEnableBean.
     */
    public interface FillLightModeCallback {
        void onSetResponseSuccess(ResponseStatusBean responseStatusBean);

        void onSuccess(CGICommonEnableBean cgiCommonEnableBean);

        void onError(int iErrorCode);
    }

    /**
     * Four mode flags in fixed order, first through fourth. Their meaning per index is set by the
     * producer, not by this type.
     */
    public interface TDFillLightModeCallback {
        void onSuccess(boolean supportFirstMode, boolean supportSecondMode, boolean supportThirdMode, boolean supportFourthMode);

        void onError(int iErrorCode);
    }

    /**
     * Failure carries a String message alongside the int code, unlike the single-int failure most
     * neighbours use. The success path carries an AutoRebootParaBean.
     */
    public interface TDChannelSystemAutoMaintainCallBack {
        void onSuccess(AutoRebootParaBean autoRebootParaBean);

        void onError(int errorcode, String errorMessage);
    }

    public interface TDVideoModelCallback {

        void onSuccess(int model);

        void onError(int iErrorCode);
    }

    /**
     * This type and the next share the same two-boolean shape, yet remain separate types. The
     * first and second flags are positional, so keep them in order.
     */
    public interface TDSupportVideoNPModelCallback {

        void onSuccess(boolean isSupportFirst, boolean isSupportSecond);

        void onError(int iErrorCode);
    }

    public interface TDSupportVideoModelCallback {

        void onSuccess(boolean isSupportFirst, boolean isSupportSecond);

        void onError(int iErrorCode);
    }

    /**
     * Success carries an int support flag, an int tab state and a List of Strings. The flag is an
     * int rather than a boolean, so its allowed values come from the producer.
     */
    public interface TDGetPreRecordListCallBack {

        void onSuccess(int isSupport, int tabState, List<String> nList);

        void onError(int iErrorCode);
    }

    /**
     * Success carries three ints in order: isSupport, delayTime and minTime. This type fixes no
     * unit or range, so code that validates a new delay against minTime must do it itself.
     */
    public interface TDGetDelayTimeCallBack {

        void onSuccess(int isSupport, int delayTime, int minTime);

        void onError(int iErrorCode);
    }

    public interface TDSetDelayTimeCallBack {

        void onSuccess(int msgId);

        void onError(int iErrorCode);
    }

    public interface TDGetVolumeSupportCallBack {

        void onSuccess(int isSupport);

        void onError(int iErrorCode);
    }

    public interface TDGetFrameExtractSupportCallBack {

        void onSuccess(boolean isSupport);

        void onError(int iErrorCode);
    }

    /**
     * The getter reports an extracted frame count while the setter below reports an int named
     * time. The two ints are not the same quantity, so one handler should not serve both.
     */
    public interface TDGetTakeFrameCallBack {

        void onSuccess(int extractedFrameCount);

        void onError(int iErrorCode);
    }

    public interface TDSetTakeFrameCallBack {

        void onSuccess(int time);

        void onError(int iErrorCode);
    }

    /**
     * Failure carries the channel number along with the code. One implementation serving several
     * channels can therefore tell which request failed. Success carries the file list and an int
     * named tempTimeLimit.
     */
    public interface TDFindPlaybackFileListCallback {

        void onSuccess(List<TDHardPlayFile> tdPlayFileInfo, int tempTimeLimit);

        void onError(int iErrorCode, int channelNo);
    }

    public interface TDGetChannelAuthListCallBack {

        void onSuccess(List<TDChannelAuth> tdChannelAuthsList);

        void onError(int iErrorCode);
    }

    /**
     * Success carries is_support and value as two ints in that order. A volume value is only
     * meaningful to an implementer once the support flag has been checked.
     */
    public interface TDGetVolumeCtrCallBack {

        void onSuccess(int is_support, int value);

        void onError(int iErrorCode);
    }

    public interface TDSetVolumeCtrCallBack {

        void onSuccess(int msgId);

        void onError(int iErrorCode);
    }

    /**
     * Both success and failure carry the channel number, so replies for concurrent requests on
     * different channels can be matched without extra bookkeeping.
     */
    public interface TDGetAudioSampleRateWithChannelNoCallBack {

        void onSuccess(int channelNo, int sampleRate);

        void onError(int iErrorCode, int channelNo);
    }

    public interface TDSetP2PAlarmEnableCallBack {

        void onSuccess(int channel);

        void onError(int iErrorCode);
    }

    /**
     * Four ints in order: hasSdDisk, enable, isSupport, status. All have the same type, so
     * argument order is the only safeguard.
     */
    public interface TDSDDiskEnableCallBack {

        void onSuccess(int hasSdDisk, int enable, int isSupport, int status);

        void onError(int iErrorCode);
    }

    /**
     * Port numbers arrive boxed in a List<Integer>. Unboxing a null element throws
     * NullPointerException, so element checks matter if the producer can include nulls.
     */
    public interface TDGetP2PPortAlarmAbilityCallBack {

        void onSuccess(int isSupport, List<Integer> portList);

        void onError(int iErrorCode);
    }

    public interface TDUpgradePackageRecordCallBack {
        void onSuccess(int iUpgradePackageMsgId);

        void onError(int iErrorCode);
    }

    /**
     * Success carries a message id and the version information as a String. Parsing that String is
     * left to the implementer.
     */
    public interface TDGetDevUpgradeInfoCallback {
        void onSuccess(int iVersionMsgId, String strVersionInfo);

        void onError(int iErrorCode);
    }

    /**
     * Failure here is onFail with both a code and a String message. Generic handlers written
     * against onError do not fit this type.
     */
    public interface TDDevSupportCallback {

        void onSuccess(boolean isSupport);
        void onFail(int iErrorCode, String iErrorMsg);
    }

    public interface TDGetMotionDetectionCallBack {

        void onSuccess(CGIMotionDetectionBean cgiMotionDetectionBean);
        void onFail(int iErrorCode, String iErrorMsg);
    }

    /**
     * Only a success method taking a URL String. As a functional interface it can be a lambda, and
     * no failure path is declared.
     */
    public interface TDGetMotionDetectionUrlCallBack {

        void onSuccess(String url);
    }

    public interface TDGetMotionDynamicSmartAlarmCallBack {

        void onSuccess(CGISmartAlarmAreaBean cgiSmartAlarmArea);

        void onFail(int iErrorCode, String iErrorMsg);
    }

    public interface TDGetMotionDynamicEventTriggerAlarmCallBack {

        void onSuccess(CGIEventTriggerBean cgiEventTrigger);

        void onFail(int iErrorCode, String iErrorMsg);
    }

    public interface TDGetMotionDynamicScheduleAlarmCallBack {

        void onSuccess(CGIScheduleRequestBean cgiScheduleRequestBean);

        void onFail(int iErrorCode, String iErrorMsg);
    }

    /**
     * This group of channel callbacks reports failure with a code and a String message named imsg.
     * The success side is a single boolean each.
     */
    public interface TDGetChannelTrackCallBack {

        void onSuccess(boolean isMCU);

        void onError(int errorCode, String imsg);
    }

    public interface TDGetChannelActivateDualLightCallBack {

        void onSuccess(boolean isSuccess);

        void onError(int errorCode, String imsg);
    }

    public interface TDGetChannelWhiteLampCallBack {

        void onSuccess(boolean isSuccess);

        void onError(int errorCode, String imsg);
    }

    public interface TDGetChannelLinkguardSoundCallBack {

        void onSuccess(boolean isSuccess);

        void onError(int errorCode, String imsg);
    }

    /**
     * Unlike its boolean-reporting neighbours, this one delivers a CGIChanBasicCapListBean.
     * Implementers read whatever capability fields that bean exposes.
     */
    public interface TDGetChannelGuardSoundCallBack {

        void onSuccess(CGIChanBasicCapListBean BooleanBean);

        void onError(int errorCode, String imsg);
    }

    /**
     * The configuration arrives as an unparsed String, so the implementer decides how to interpret
     * it.
     */
    public interface TDGetConfig {
        void onSuccess(String result);

        void onError(int errorCode);
    }

    public interface TDGetChannelMaintainCallBack {

        void onSuccess(boolean isSuccess);

        void onError(int errorCode, String imsg);

    }

    public interface TDGetSupportRealTimePosCallBack {
        void onSuccess(boolean isSuccess);

        void onError(int errorCode, String imsg);

    }

    public interface TDGetChannelSnapModeCallBack {

        void onSuccess(boolean isHD270);

        void onError(int errorCode, String imsg);
    }

    public interface TDGetWifiRssiAbilityCallback {

        void onSuccess(boolean isTrue);

        void onError(int errorCode);
    }

    /**
     * Two Strings in order, essidName then quality. Quality is textual, so numeric comparison
     * needs parsing, and Integer.parseInt throws NumberFormatException on non-numeric input.
     */
    public interface TDGetWifiRssiInfoCallback {

        void onSuccess(String essidName, String quality);

        void onError(int errorCode);
    }

    public interface TDSetSPlusBlockCallBack {
        void onSuccess(boolean isSupport);
        void onError(int errorCode);
    }

    public interface TDGetSPlusBlockCallBack {
        void onSuccess(boolean Mute);
        void onError(int errorCode);
    }

    public interface TDGetVideoBlockCallBack {
        void onSuccess(boolean isSuccess);

        void onError(int errorCode);
    }

    public interface TDSetVideoBlockCallBack {
        void onSuccess(boolean isSupport);

        void onError(int errorCode);
    }

    public interface TDVideoBlockingAbilityCallback {

        void onSuccess(int sonsor);

        void onError(int iErrorCode);
    }

    /**
     * Blocking time entries arrive as an ArrayList of VideoBlockingParam. The setter below reports
     * an int result instead of echoing the list.
     */
    public interface TDGetVideoBlockingTimeCallback {

        void onSuccess(ArrayList<VideoBlockingParam> list);

        void onError(int iErrorCode);
    }

    public interface TDSetVideoBlockingTimeCallback {
        void onSuccess(int result);

        void onError(int iErrorCode);
    }

    /**
     * Five Strings arrive by position: ssid_encode, security_mode, rssi, link_state, priority. All
     * are Strings, so a swap at the call site compiles silently.
     */
    public interface TDGetWifiInfoCallback {

        void onSuccess(String ssid_encode, String security_mode, String rssi, String link_state, String priority);

        void onError(int iErrorCode);
    }

    public interface TDChannelSNCallback {

        void onSuccess(String snStr);

        void onError(int iErrorCode);
    }

    public interface TDGetTDWaterMarkEnableCallBack {
        void onSuccess(CGICommonEnableBean cgiCommonEnableBean);

        void onError(int iErrorCode);
    }

    public interface TDSetTDWaterMarkEnableCallBack {
        void onSuccess(boolean isSuccess);

        void onError(int iErrorCode);
    }

    public interface TDWifiLightEnableCallBack {
        void onSuccess(boolean isSuccess);

        void onError(int errorCode);
    }


    /**
     * The set-style callbacks from here on often report an int code on success. An implementer
     * distinguishes outcomes by which method fires, not by the value alone.
     */
    public interface TDSetChannelFilpCallBack {
        void onSuccess(int code);

        void onError(int errocode);
    }

    public interface TDModifyChannelNameCallBack {
        void onSuccess(int code);

        void onError(int errorCode);
    }

    public interface TDGetAudioChannelDetailsCallBack {
        void onSuccess(List<TDChannelAuth> authsList);

        void onError(int errorCode);
    }

    /**
     * Encoder details come as a List of TalkEncoderInfo. The talk-parameter setter below returns
     * only a message id.
     */
    public interface TDGetTalkEncoderCallBack {
        void onSuccess(List<TalkEncoderInfo> info);

        void onError(int errorCode);
    }

    public interface TDSetTalkParamCallBack {
        void onSuccess(int msgId);

        void onError(int errorCode);
    }

    public interface TDSetAlarmRecordEnableCallBack {
        void onSuccess(int code);
        void onError(int errorCode);
    }

    public interface TDGetAlarmRecordEnableCallBack {
        void onSuccess(int flag);
        void onError(int errorCode);
    }

    public interface TDGetRecordModeInfoCallBack {
        void onSuccess(ServerTimeRecordEnable info);
        void onError(int errorCode);
    }

    /**
     * Both methods take an int parameter. Success versus failure is therefore known only from
     * which method is invoked, not from the number.
     */
    public interface TDSaveRecordModeCallBack {
        void onSuccess(int errorCode);
        void onError(int errorCode);
    }

    public interface TDGetManualRecordCallBack {
        void onSuccess(int state);
        void onError(int errorCode);
    }

    public interface TDSetManualRecordCallBack {
        void onSuccess(int code);
        void onError(int errorCode);
    }

    /**
     * Two separate Speech lists arrive: the second is named preSetPhoneSpeech. Keeping them
     * separate lets the implementer show the two sources apart.
     */
    public interface TDGetSpeechListCallBack {
        void onSuccess(List<Speech> speech,List<Speech> preSetPhoneSpeech);
        void onError(int errorCode);
    }

    /**
     * A single DiskInfo here, whereas TDGetTFCardInformationCallBack below delivers an ArrayList
     * of DiskInfo. Pick the type that matches the request's expected count.
     */
    public interface TDGetSDDiskCallBack {

        void onSuccess(DiskInfo info);

        void onError(int errorCode);

    }

    public interface TDGetDeviceCallStatusCallBack {

        void onSuccess(CGICommonEnableBean cgiCommonEnableBean);

        void onError(int iErrorCode);
    }

    public interface TDSetDeviceCallStatusCallBack {

        void onSuccess(boolean isSuccess);

        void onError(int iErrorCode);
    }

    public interface TDCgiEnableStateCallBack {

        void onSuccess(boolean isSupportGuardCall);

        void onError(int iErrorCode);
    }

    public interface TDAddAudioRecordCallBack {
        void onSuccess(int code);
        void onError(int iErrorCode);
    }

    /**
     * A single no-argument method, so it can be a lambda. It neither carries data nor has a
     * failure method.
     */
    public interface TDStartAudioAMRPlayCallBack {
        void onMainCallBack();
    }

    public interface TDModifyAudioRecordingCallBack {
        void onSuccess(int code);
        void onError(int iErrorCode);

    }

    public interface TDSetSmartAlarmLinkCallBack {
        void onSuccess(int i);
        void onError(int iErrorCode);
    }

    public interface TDPlaySmartAudioCallBack {

        void onSuccess(int iPlayMsgId);
        void onError(int iErrorCode);
    }


    public interface TDGetSmartAudiosCallBack {
        void onSuccess(List<RecordingAudioEx> smartList);
        void onError(int errorCode);
    }

    public interface TDDeleteAudioRecordingCallBack {
        void onSuccess(int Code);
        void onError(int errorCode);
    }


    public interface TDGetTFCardInformationCallBack {
        void onSuccess(ArrayList<DiskInfo> diskInfoArrayList);

        void onError(int errorCode);
    }

    public interface TDGetTFCardInfoCallBack {
        void onSuccess(TFCardInfo tfCardInfo);

        void onError(int errorCode);
    }

    /**
     * Besides success with a message id and failure with a code, formatting reports through two
     * String methods. Progress arrives as text, so numeric use requires parsing. The type does not
     * fix the order in which these four methods fire.
     */
    public interface TDFormatDiskCallBack {
        void onSuccess(int iMsgId);

        void onError(int errorCode);

        void onMainCallBackFormating(String iFormatProgress);

        void onMainCallBackFormatSuccess(String strMain);
    }

    public interface TDSetInfraredLamStatusCallBack {
        void onSuccess(int errorCode);

        void onError(int errorCode);
    }

    public interface TDGetInfraredLamStatusCallBack {
        void onSuccess(int model);

        void onError(int errorCode);
    }

    /**
     * The light state is read as a LightStatus bean, while the setter below reports only an int.
     */
    public interface TDGetLightStatusCallBack {
        void onSuccess(LightStatus lightStatus);

        void onError(int errorCode);
    }

    public interface TDSetLightStatusCallBack {
        void onSuccess(int errorCode);

        void onError(int errorCode);
    }

    public interface TDGetAlertAlarmDetailCallBack{
        void onSuccess(ExtDevAlarmConfig extDevAlarmConfig);
        void onError(int errorCode);
    }

    public interface TDSetSettingAlarmParamCallBack{
        void onSuccess(int id);
        void onError(int errorCode);
    }

    /**
     * Alarm rules are read as an AlarmRule bean. The setter just above reports an int id rather
     * than the rule.
     */
    public interface TDGetSettingAlarmParamCallBack{
        void onSuccess(AlarmRule alarmRule);
        void onError(int errorCode);
    }

    /**
     * Record days come as a List of RecordDaysInfo. An empty list is a success outcome distinct
     * from onError.
     */
    public interface TDGetRecordDaysCallBack {
        void onSuccess(List<RecordDaysInfo> recordDaysInfoList);

        void onError(int errorCode);

    }

    /**
     * Success carries an int key and an int value, letting one instance interpret several keyed
     * settings by the key it receives.
     */
    public interface TDGetHostNewVigilanceEnableCallBack {

        void onSuccess(int key,int value);
        void onError(int errCode);
    }

    public interface TDNotifyCameraUpdateAudioCallBack {

        void onSuccess(int iMsgID);
        void onError(int iErrorCode);
    }

    public interface TDStartAudioRecordingPlayCallBack {
        void onMainCallBack();
    }

    public interface TDPlaySpeechCallBack {
        void onSuccess(int iMsgId);

        void onError(int iErrorCode);
    }

    /**
     * The explicit public modifiers have no effect; interface methods are implicitly public and
     * abstract, so implementers must still declare the overriding methods public.
     */
    public interface TDGetRealPlayEncryptCallBack{

        public void onSuccess(boolean isSupport);
        public void onError(int iErrorCode);
    }

    /**
     * Only a boolean result on success and no failure method. As a functional interface it can be
     * a lambda.
     */
    public interface TDRealPlayDecryptCallBack{
        public void onSuccess(boolean result);
    }

    public interface TDSetSDDiskFormatCallBack {

        void onSuccess(String message);
        void onError(int iErrorCode);
    }


    /**
     * The alert-related callbacks from here on mostly report an int message id on success, leaving
     * the request's detailed outcome to the producer.
     */
    public interface TDSaveAlertPointListCallBack {

        void onSuccess(int msgid);
        void onError(int iErrorCode);
    }

    public interface TDSetAlterEnableStateCallBack {

        void onSuccess(int msgid);
        void onError(int iErrorCode);
    }

    public interface TDGetAlterEnableStateCallBack {

        void onSuccess(int msgid);
        void onError(int iErrorCode);
    }


    public interface TDGetVideoAlertTypeCallBack {

        void onSuccess(int msgid);
        void onError(int iErrorCode);
    }


    public interface TDSetVideoAlertPauseCallBack {

        void onSuccess(int msgid);
        void onError(int iErrorCode);
    }


    public interface TDChangeLogonHostInfoCallBack {

        void onSuccess(int msgid);
        void onError(int iErrorCode);
    }

    public interface TDGetOldAlertChannelsCallBack {

        void onSuccess(int msgid);
        void onError(int iErrorCode);
    }

    public interface TDSetOldAlertPlanStateCallBack {

        void onSuccess(int msgid);
        void onError(int iErrorCode);
    }

    /**
     * Success hands over an org.json JSONObject. Fields are read with getX methods, which throw
     * JSONException for a missing key, or optX methods, which return a default instead.
     */
    public interface TDGetAlertPlanStateCallBack {

        void onSuccess(JSONObject msgid);
        void onError(int iErrorCode);
    }

    /**
     * Two ints arrive in order: preset ability first, plan ability second.
     */
    public interface TDGetAlertAndPresetAbilityCallBack {

        void onSuccess(int msgid_preset_ability, int msgid_plan_ability);
        void onError(int iErrorCode);
    }

    public interface TDSetAlertPlanStateCallBack {

        void onSuccess(int msgid);
        void onError(int iErrorCode);
    }

    /**
     * Success carries both an int id and a JSONObject. Both need handling, since the object is not
     * the id.
     */
    public interface TDGetAlertPlanListCallBack {

        void onSuccess(int msgid, JSONObject msg);
        void onError(int iErrorCode);
    }

    /**
     * Points arrive as a JSONArray. Index access with getJSONObject throws JSONException when an
     * element is not an object; the optJSONObject form returns null instead.
     */
    public interface TDGetVideoAlertLinePointCallBack {

        void onSuccess(JSONArray jarray);
        void onError(int iErrorCode);
    }

    public interface TDSetVideoParamCallBack {
        void onSuccess(int msgid);
        void onError(int iErrorCode);
    }

    public interface TDGetVideoParamCallBack {
        void onSuccess(VideoParam videoParam);
        void onError(int iErrorCode);
    }

    /**
     * Success carries two ints, cmd then msgid. Several types below use the same cmd-plus-value
     * pairing in get-or-set callbacks.
     */
    public interface TDGetOrSetHDTemplatesWithChannelNo {
        void onSuccess(int cmd,int msgid);
        void onError(int iErrorCode);
    }

    public interface TDGetHDTemplateAbilityWithChannelNo {
        void onSuccess(int msgid);
        void onError(int iErrorCode);
    }

    public interface TDSetVideoParamDefaultWithChannelNo {
        void onSuccess(int msgid);
        void onError(int iErrorCode);
    }

    public interface TDGetOrSetImageStyleListener {
        void onSuccess(int msgid);
        void onError(int iErrorCode);
    }


    public interface TDGetOrSetFillLightModelWithChannelNoCallBack {
        void onSuccess(int msgid, int model);
        void onError(int iErrorCode);
    }

    public interface TDGetOrSetRedLightWithChannelNoCallBack {
        void onSuccess( int cmd, int model);
        void onError(int iErrorCode);
    }

    public interface TDGetOrSetWhiteLightWithChannelNoCallBack {
        void onSuccess(int cmd, int model);
        void onError(int iErrorCode);
    }

    public interface TDGetPwmArbitrarilyCallBack {
        void onSuccess(int model);
        void onError(int iErrorCode);
    }

    /**
     * Three ints in order, msgid, cmd and mode. They share a type, so argument order is the only
     * safeguard.
     */
    public interface TDGetOrSetDayNightLightValueWithChannelNoCallBack {
        void onSuccess(int msgid, int cmd, int mode);
        void onError(int iErrorCode);
    }

    /**
     * Success carries a message id and three booleans named support, support1 and support2. Only
     * their position distinguishes them.
     */
    public interface TDGetLightSupportAbilityWithChannelNoCallBack {
        void onSuccess(int msgid, boolean support, boolean support1, boolean support2);
        void onError(int iErrorCode);
    }
    /**
     * Three ints in order, msgid, reqType and model. The reqType value lets one instance tell
     * which request it is answering.
     */
    public interface TDGetRedFullSupportAbilityWithChannelNoCallBack {
        void onSuccess(int msgid,int reqType, int model);
        void onError(int iErrorCode);
    }

    /**
     * Success carries two booleans, isSuccess then isManual. A false first argument still arrives
     * through onSuccess, not onError.
     */
    public interface TDSetRedLightManualOrAutomaticCallback {
        void onSuccess(boolean isSuccess, boolean isManual);
        void onError(int iErrorCode);
    }

    public interface TDGetRedLightManualOrAutomaticCallback {
        void onSuccess(boolean isManual);
        void onError(int iErrorCode);
    }

    public interface TDRedLightIsSupportAutomaticCallback {
        void onSuccess(boolean isSupportManual, boolean isSupportAutomatic);
        void onError(int iErrorCode);
    }

    /**
     * Matches come as a List of the nested CGIGetImageNameResponseBean.MatchElement type.
     * Implementers must import or qualify that nested class.
     */
    public interface TDGetImageNameCallback {
        void onSuccess(List<CGIGetImageNameResponseBean.MatchElement> matchList);
        void onError(int iErrorCode);

    }

    /**
     * The preset list arrives as one CGIDevicePTZPresetListBean. Deleting a preset through the
     * type below reports only completion.
     */
    public interface TDGetDevicePTZPresetListCallback {
        void onSuccess(CGIDevicePTZPresetListBean devicePTZPresetListBean);
        void onError(int iErrorCode);

    }

    public interface TDDeletePTZPresetCallback {
        void onSuccess();
        void onError(int iErrorCode);

    }

    public interface TDGetMuteObjectCallBack {

        void onSuccess(SmartMute smartMute);

        void onError(int iErrorCode);
    }

    public interface TDSetMuteObjectCallBack {

        void onSuccess(boolean isSuccess);

        void onError(int iErrorCode);
    }

    public interface TDGetSmartAlarmEnableCallBack {

        void onSuccess(SmartAlarmEnable smartAlarmEnable);

        void onError(int iErrorCode);

    }

    public interface TDGetSmtAlarmAreaCallBack {

        void onSuccess(SmtAlarmArea smtn);

        void onError(int iErrorCode);

    }


    /**
     * Success carries an int named isModify instead of a boolean, so its values come from the
     * producer.
     */
    public interface TDSetSmartAlarmEnableCallBack {

        void onSuccess(int isModify);

        void onError(int iErrorCode);

    }

    /**
     * Failure carries both a code and a String message, whereas the success side is a single
     * support flag.
     */
    public interface TDGetSupportGetAllPTZAbilityCallBack {

        void onSuccess(boolean isSupport);

        void onError(int iErrorCode, String iMessage);
    }

    /**
     * An abstract class rather than an interface: an implementer must extend it, so it cannot be a
     * lambda or take another superclass. Both methods are abstract, so an anonymous subclass must
     * override both.
     */
    public abstract static class TDGetAllPTZAbilityCallBack {

        public abstract void onSuccess(TDPtzAbilityInfo ptzAbilityInfo);

        public abstract void onError(int iErrorCode, String iMessage);

    }


    public interface TDSetSmtAlarmAreaCallBack {
        void onSuccess(int msgId);

        void onError(int iErrorCode);

    }

    /**
     * Five Strings arrive by position: contactName, contactHead, userId, userNick, userDomain. All
     * have the same type, so a reordered call compiles silently.
     */
    public interface TDGetUserInfoByContactCallBack {

        void onSuccess(String contactName, String contactHead, String userId, String userNick, String userDomain);

        void onError(int iErrorCode);
    }

    /**
     * A single method taking the user information as a String, so it can be a lambda. No failure
     * method is declared.
     */
    public interface TDUserInfoChangeListener {

        void onUserInfoChange(String userInfo);
    }

    /**
     * The system time arrives as a raw String named msgData. The setter below reports only
     * completion.
     */
    public interface TDGetSystemTimeCallBack {


        void onSuccess(String msgData);

        void onError(int iErrorCode);
    }

    public interface TDSetSystemTimeCallBack {

        void onSuccess();

        void onError(int iErrorCode);
    }

    public interface TDGetNTPCallBack {

        void onSuccess(CGINTPBean cgintpBean);

        void onError(int iErrorCode);
    }

    public interface TDSetNTPCallBack {

        void onSuccess();

        void onError(int iErrorCode);
    }

    public interface TDSynchronizeTimeAndZoneCallBack {

        void onSuccess(int msgId);

        void onError(int iErrorCode);
    }

    /**
     * Success carries an int named iErrorCode and two Strings. That int is separate from the one
     * passed to onError, and this type does not fix its range.
     */
    public interface TDDownloadCallBack {

        void onSuccess(int iErrorCode, String code, String msgData);


        void onError(int iErrorCode);
    }

    public interface TDRestoreFactoryCallBack {

        void onSuccess(boolean success);

        void onError(int iErrorCode);
    }

    public interface TDSelfTestOrRestartCallBack {

        void onSuccess(int code);

        void onError(int iErrorCode);
    }

    public interface TDSetCruiseCallBack {

        void onSuccess(int msgId);

        void onError(int iErrorCode);
    }

    public interface TDSet3DPointCallBack {

        void onSuccess(int msgId);

        void onError(int iErrorCode);
    }

    /**
     * Three methods: onStart, onSuccess and onError. The interface does not enforce that onStart
     * comes first, so an implementer relying on that order must check for it.
     */
    public interface TDSet3DCallBack {

        void onSuccess();

        void onStart();

        void onError(int iErrorCode);
    }

    public interface TDGetDeviceTypeCallBack {
        void onSuccess(int type);

        void onError(int iErrorCode);

    }


    public interface TDGetDeviceKernelVersionCallBack {
        void onSuccess(String version);

        void onError(int iErrorCode);
    }
    /**
     * The kernel version type above and this one share an identical shape, both delivering a
     * version String, yet they remain separate types.
     */
    public interface TDGetDeviceWgVersionCallBack {
        void onSuccess(String version);

        void onError(int iErrorCode);
    }

    public interface TDGetAlertSoundAbilityListener {
        void onSuccess(int ability);

        void onError(int iErrorCode);
    }

    public interface TDGetAbilityObjectCallBack {
        void onSuccess(int ability);

        void onError(int iErrorCode);
    }

    /**
     * Abilities come as a List of Strings rather than the single int the type above uses.
     */
    public interface TDGetAbilityArrayCallBack {
        void onSuccess(List<String> abilities);

        void onError(int iErrorCode);
    }

    public interface TDGetFacetAbilityAssembleCallBack {
        void onSuccess(int msgId, FaceConfigEnable faceConfigEnable);

        void onError(int iErrorCode);
    }

    public interface TDGetDeviceVersionInfoCallBack {
        void onSuccess(DeviceVersion deviceVersion);

        void onError(int iErrorCode);
    }

    /**
     * A single onFinish with no data and no failure method. It only signals that the work ended.
     */
    public interface TDGetP2PHostEnableAbilityCallBack {
        void onFinish();
    }

    /**
     * Success carries status then progress as two ints. The type fixes neither range.
     */
    public interface TDGetP2PUpdateStatusCallBack {
        void onSuccess(int status, int progress);

        void onError(int iErrorCode);
    }

    public interface TDModifyDeviceVersionCallBack {
        void onSuccess(int msgId);

        void onError(int iErrorCode);
    }

    public interface TDStartP2PDeviceUpdateCallBack {
        void onSuccess(int msgId);

        void onError(int iErrorCode);
    }

    public interface TDGetP2PDeviceUpdateVersionInfoCallBack {
        void onSuccess(DeviceVersion deviceVersion);

        void onError(int iErrorCode);
    }

    public interface TDGetP2PDeviceVersionInfoCallBack {
        void onSuccess(DeviceVersion deviceVersion);

        void onError(int iErrorCode);
    }

    public interface TDSetFlashOrLasterCallBack {
        void onSuccess(int msgId);

        void onError(int iErrorCode);
    }

    /**
     * Besides success and failure there is a getFlashOrLasterFinish method, so an implementer can
     * run cleanup once regardless of which outcome came first. The type itself does not guarantee
     * that it is called.
     */
    public interface TDGetFlashOrLasterCallBack {
        void onSuccess(int mode);

        void onError(int iErrorCode);

        void getFlashOrLasterFinish();
    }

    /**
     * Two JSONArrays arrive, abilityArray and enableArray, plus a separate finish method. The type
     * does not state that the arrays have matching lengths, so index pairing should check both.
     */
    public interface TDGetDevAbilityEnableCallBack {
        void onSuccess(JSONArray abilityArray, JSONArray enableArray);

        void onError(int iErrorCode);

        void getDevAbilityEnableFinish();
    }

    public interface TDGetVodFileNameCallBack {

        void onSuccess(List<CloudVod> vodList);

        void onError(int iErrorCode);
    }

    public interface TDGetDeviceMaintainCallBack {

        /**
         * Success carries a TDCommonDataParam and an int named range. The setter below reports
         * only an int id.
         */
        void onSuccess(TDCommonDataParam maintain, int range);

        void onError(int iErrorCode);
    }

    public interface TDSetDeviceMaintainCallBack {

        void onSuccess(int id);

        void onError(int iErrorCode);
    }

    /**
     * Success carries an int flag and an int array. This type fixes neither its length nor whether
     * it can be null, so index access should check params.length first.
     */
    public interface TDGetDeviceTalkAbilityListener {

        void onSuccess(int isSupport, int[] params);

        void onError(int iErrorCode);

    }

    /**
     * Same shape as the talk ability listener above but a separate type. The int array needs the
     * same length checks.
     */
    public interface TDGet3DPresetCruiseAuthorityListener {

        void onSuccess(int isSupport, int[] params);

        void onError(int iErrorCode);

    }


    public interface TDSetChangeSvrIPCallBack {

        void onSuccess(int msgId);

        void onError(int iErrorCode);

    }

    public interface TDSetDHCPCallBack {

        void onSuccess(int msgId);

        void onError(int iErrorCode);

    }

    /**
     * Success carries two Strings in order, productTypeKey then sn.
     */
    public interface TDAliSNCallBack {

        void onSuccess(String productTypeKey, String sn);

        void onError(int iErrorCode);
    }

    /**
     * A single no-argument notification, with no success or failure split, so it can be a lambda.
     */
    public interface TDAliTokenStatusListener {

        void onIoTTokenInvalid();
    }

    public interface TDGetVoiceAutoEnableCallBack {

        void onSuccess(boolean isVoiceEnable);

        void onError(int iErrorCode);
    }

    public interface TDHourlyChimeEnableCallBack {

        void onSuccess(boolean isEnable);

        void onError(int iErrorCode);
    }

    /**
     * Two booleans in order, isShow then isEnable.
     */
    public interface TDHourlyChimeFunctionCallBack {

        void onSuccess(boolean isShow, boolean isEnable);

        void onError(int iErrorCode);
    }

    public interface TDSetVideoEncodePwdCallBack {

        void onSuccess(boolean isSettingSucccess);

        void onError(int iErrorCode);
    }

    public interface TDSetVideoEncodeStateCallBack {

        void onSuccess(boolean isEnableVideoEncode);

        void onError(int iErrorCode);
    }


    /**
     * Success mixes a boolean support flag with an int enable state rather than two booleans. The
     * int's allowed values come from the producer.
     */
    public interface TDGetVideoEncodeStateCallBack {

        void onSuccess(boolean isSupportEnableVideoEncode, int isEnableVideoEncode);

        void onError(int iErrorCode);
    }

    /**
     * A single progress method with time and count ints, so it can be a lambda. No completion or
     * failure is declared.
     */
    public interface TDConnectProgressCallBack{
        void onProgressChange(int time, int count);
    }

    public interface TDGetAPLoginCallBack{
        void onSuccess(CGIWIFIAPUserLogon mCgiWifiApUserLogon);
        void onError(int iErrorCode);
    }

    public interface TDGetSessionCheckCallBack{
        void onSuccess(CGIWIFIAPSessionCheck aBoolean);
        void onError(int iErrorCode);
    }

    public interface TDGetAPOldLoginCallBack{
        void onSuccess();
        void onError(int iErrorCode);
    }



    public interface TDGetAPOverlaysCallBack{
        void onSuccess(CGIVideoOverlayBean msg);
        void onError(int iErrorCode);
    }
    public interface TDModifyWfiPwdCallBack{
        void onSuccess();
        void onError(int iErrorCode);
    }

    /**
     * Neither method takes arguments, so the failure case carries no error code.
     */
    public interface TDSetNetworkWhiteBlackList {
        void getNetworkWhiteBlackListSuccess();

        void getNetworkWhiteBlackListFailed();
    }

    public interface TDGetNetworkWhiteBlackList {
        void getNetworkWhiteBlackListSuccess(ConfigBlackwhite configBlackwhite);

        void getNetworkWhiteBlackListFailed(int errorCode);
    }

    public interface TDGetDevTimeEnable {
        void getGetDevTimeEnableSuccess(boolean isEnable);

        void getGetDevTimeEnableFailed(int errorCode);
    }

    public interface TDGetHostCloudInfo {
        void getHostCloudInfoSuccess(CloudAccount cloudAccount);

        void getHostCloudInfoFailed(int errorCode);
    }

    /**
     * The Wi-Fi types from here on use their own method names instead of onSuccess and onError,
     * and most failure methods take no arguments. Implementers of these types get no error code.
     */
    public interface TDWifiActivationCallBack {
        void ActivationSuccess();

        void ActivationFaild();
    }

    public interface TDWifiGetDevisCNCallBack {
        void GetDevisCNSuccess(int isCN);

        void GetDevisCNrror();
    }

    /**
     * Three outcomes: activated, not activated, and an error that does carry an int code, unlike
     * most of its Wi-Fi neighbours.
     */
    public interface TDWifiActivationStatusCallBack {
        void Activation();

        void NotActivation();

        void ActivationError(int errorCode);
    }

    public interface TDWifiModifyPwdCallBack {
        void ModifyPwdSuccess();

        void ModifyPwdError();
    }

    public interface TDWifiGetHostInfoByFactoryIdIDCallBack {
        void GetHostInfoSuccess();

        void GetHostInfoError();
    }

    public interface TDWifiGetDeviceFactoryIDCallBack {
        void GetDeviceFactoryIDSuccess(String factoryId);

        void GetDeviceFactoryIDError();
    }

    public interface TDWifiDeviceConfigCallBack {
        void setWifiDeviceConfigSuccess(int code);

        void setWifiDeviceConfigError();
    }

    public interface TDWifiSTACallBack {
        void setWifiSTASuccess(int code);

        void setWifiSTAError();
    }

    public interface TDGetDeviceWifiStateCallBack {
        void getWifiStateSuccess(String wifiState);

        void getWifiStateError();
    }

    public interface TDDeviceWifiStateCallBack {
        void setWifiStateSuccess(int code);

        void setWifiStateError();
    }

    public interface TDGetWifiIPConfigCallBack {
        void getWifiConfigSuccess(String wifiConfig);

        void getWifiConfigError();
    }

    public interface TDWifiIPConfigCallBack {
        void setWifiConfigSuccess(int code);

        void setWifiConfigError();
    }

    /**
     * The session id is a long here, unlike the int id of TDStartPlaybackCallback.
     */
    public interface TDGetPlayBackSessonIdCallBack{
        void onSuccess(long iPlaybackSesionId);
        void onError(int iErrorCode);
    }
    /**
     * Success carries two ints, iError then iProgress. An implementer should read iError even on
     * the success path, since it is passed there.
     */
    public interface TDGetDownLoadProgressCallBack{
        void onSuccess(int iError, int iProgress);
        void onError(int iErrorCode);
    }

    /**
     * Files arrive as a List of HardPlayFile, a different bean from the TDHardPlayFile used by the
     * playback file list callbacks above.
     */
    public interface TDGetPTSDKFileCallBack {
        void onSuccess(List<HardPlayFile> tdHardPlayFileList);
        void onError(int iErrorCode);

    }

    public interface TDGetAlertPlanChannelCallBack {
        void onSuccess(List<TDChannelAuth> bean);
        void onError(int iErrorCode);
    }

    /**
     * cmd is a public, mutable, per-instance field that starts at -1. It is neither final nor
     * volatile, so a write on one thread is not guaranteed visible to another without other
     * synchronization.
     */
    public abstract static class TDPTZControlCallBack {
        public int cmd = -1;

        public abstract void onSuccess(boolean isSuccess);

        public abstract void onError(int iErrorCode);
    }

    /**
     * 移动侦测回调
     */
    public interface TDSetMotionDetectionCallBack {
        /**
         * No result on success; failure uses onFail with a code and message, the same failure
         * shape as TDGetMotionDetectionCallBack.
         */
        void onSuccess();

        void onFail(int iErrorCode, String iErrorMsg);
    }

    /**
     * Success carries a message id and a CGIStreamingChannelAllData bean. The setter below returns
     * the same bean type without an id.
     */
    public interface TDGetVideoSPlusStatusCallBack {
        void onSuccess(int iMsgID, CGIStreamingChannelAllData bean);

        void onError(int iErrorCode);
    }

    public interface  TDSetVideoSPlusStatusCallBack{
        void onSuccess(CGIStreamingChannelAllData streamingChannel);

        void onError(int iErrorCode);
    }

    public interface TDSPlusStateInfoListCallBack {
        void onSuccess(CGISPlusStateInfoListBean result);

        void onError(int iErrorCode);
    }

    /**
     * The fence, face, pet and cry detection types below follow one pattern: an enable callback
     * reporting a boolean and a state callback delivering that feature's capability bean.
     */
    public interface TDFenceDetectionAlarmEnableCallBack {
        void onSuccess(boolean result);

        void onError(int errorCode);
    }
    public interface TDFenceDetectionAlarmStateCallBack {
        void onSuccess(CGIFenceDetectionCapBean result);

        void onError(int errorCode);
    }

    public interface TDFaceRecognitionAlarmEnableCallBack {
        void onSuccess(boolean result);

        void onError(int errorCode);
    }

    public interface TDFaceRecognitionAlarmStateCallBack {
        void onSuccess(CGIFaceRecognitionCapBean result);

        void onError(int errorCode);
    }

    public interface TDPetDetectionAlarmEnableCallBack {
        void onSuccess(boolean result);

        void onError(int errorCode);
    }

    public interface TDPetDetectionAlarmStateCallBack {
        void onSuccess(CGIPetDetectionCapBean result);

        void onError(int errorCode);
    }

    public interface TDSetPetDetectionLinkTypeActionEnableCallBack {
        void onSuccess(CGIEventTriggerBean result);

        void onError(int errorCode);
    }

    public interface TDGetPetDetectionLinkTypeActionEnableCallBack {
        void onSuccess(CGIEventTriggerBean result);

        void onError(int errorCode);
    }

    /**
     * Three booleans in order: buzzer, flash, record. The fence variant further down adds a fourth
     * flag for FTP.
     */
    public interface TDGetSupportPetDetectionLinkTypeCallBack {
        void onSuccess(boolean support_buzzer, boolean support_flash, boolean support_record);

        void onError(int errorCode);
    }

    public interface TDCryDetectionAlarmEnableCallBack {
        void onSuccess(boolean result);

        void onError(int errorCode);
    }

    public interface TDCryDetectionAlarmStateCallBack {
        void onSuccess(CGICarDetectionCapBean result);

        void onError(int errorCode);
    }

    public interface TDCrySmartOpenTogetherCallBack {
        void onSuccess(boolean result);

        void onError(int errorCode);
    }

    /**
     * Exclude configurations come as a List of CGIAlarmExcludeConfigBean.
     */
    public interface TDAlarmExcludeEnableCallBack {
        void onSuccess(List<CGIAlarmExcludeConfigBean> result);

        void onError(int errorCode);
    }

    /**
     * The smart white light setting is read as a raw String but written back with a
     * CGIResponseStatusBean result, so read and write use different shapes.
     */
    public interface TDGETSmartWhiteLightCallBack {
        void onSuccess(String result);

        void onError(int errorCode);
    }

    public interface TDSetSmartWhiteLightCallBack {
        void onSuccess(CGIResponseStatusBean statusBean);

        void onError(int errorCode);
    }


    public interface TDSetFenceDetectionLinkTypeActionEnableCallBack {
        void onSuccess(CGIEventTriggerBean result);

        void onError(int errorCode);
    }

    public interface TDGetFenceDetectionLinkTypeActionEnableCallBack {
        void onSuccess(CGIEventTriggerBean result);

        void onError(int errorCode);
    }

    /**
     * Failure uses onFail with a code and a String, while neighbouring fence types use onError
     * with an int only.
     */
    public interface TDFenceDetectionScheduleAlarmCallBack {
        void onSuccess(CGIScheduleRequestBean result);
        void onFail(int errorCode, String errorStr);
    }

    /**
     * Four booleans in order: buzzer, flash, smart track record, FTP. Keep this order in every
     * implementation.
     */
    public interface TDGetSupportFenceDetectionLinkTypeCallBack {
        void onSuccess(boolean support_buzzer, boolean support_flash, boolean support_smartTrack_record, boolean support_ftp);

        void onError(int errorCode);
    }

    /**
     * Success carries a message id with the parsed CGIDefinition. The stream type below pairs an
     * id with a CGIStreamingChannel in the same way.
     */
    public interface TDGetDefinitionParaCallBack {
        void onSuccess(int msgId, CGIDefinition definition);

        void onError(int errorCode);
    }

    public interface TDGetVideoStreamCallBack {
        void onSuccess(int msgId, CGIStreamingChannel response);

        void onError(int errorCode);
    }

    public interface TDSetVideoDefinitionCallBack {
        void onSuccess(int iMsgID);

        void onError(int iErrorCode);
    }

    public interface TDGetCloudManualUpgradeVersionInfoCallback {
        void onSuccess(CloudManualUpgradeVersionInfo cloudManualUpgradeVersionInfo);

        void onError(int iErrorCode);
    }

    /**
     * Two ints in order, exitGaugeMode then listStatus.
     */
    public interface TDGetCloudUpdateEnableCallBack {
        void onSuccess(int exitGaugeMode, int listStatus);

        void onError(int iErrorCode);

    }

    /**
     * A single method taking a TDCountry and a boolean, so it can be a lambda. The boolean tells
     * the implementer whether the country is selected.
     */
    public interface TDSelectCountryCallback {
        public void onCountrySelect(TDCountry country, boolean isSelected);
    }

    /**
     * Two ints in order, result then statusCode. Both are on the success path, separate from
     * onError's code.
     */
    public interface TDGetCloudUpdateDetectCallback {
        void onSuccess(int result, int statusCode);

        void onError(int iErrorCode);
    }

    /**
     * The cloud update types below each deliver a different bean (NewCloudVersionInfo,
     * CloudUpdate, VersionParas, ReportParameter, CloudUpdateStat, CloudVersionInfo), so each step
     * of that flow needs its own implementation.
     */
    public interface TDGetNewCloudupdatePackTypeCallBack {
        void onSuccess(NewCloudVersionInfo tdNewCloudVersionInfo);

        void onError(int iErrorCode);

    }

    public interface TDStartDevCloudupdateBeginUpdateCallBack {
        void onSuccess(CloudUpdate cloudUpdate);

        void onError(int iErrorCode);

    }

    public interface TDGetNewParaCloudVersionInfoCallBack {
        void onSuccess(VersionParas versionParas);

        void onError(int iErrorCode);

    }

    public interface TDGetNewCloudupdateInfoCallBack {
        void onSuccess(ReportParameter reportParameter);

        void onError(int iErrorCode);

    }

    public interface TDGetDevCloudupdateGetStatCallBack {
        void onSuccess(CloudUpdateStat cloudUpdateStat);

        void onError(int iErrorCode);

    }

    public interface TDGetDevCloudupdateGetVersionInfoCallBack {
        void onSuccess(CloudVersionInfo cloudVersionInfo);
        void onError(int iErrorCode);
    }

    /**
     * The stop and start face upload types share the same three-argument shape, channel, value and
     * msg, yet they are distinct types.
     */
    public interface TDStopUploadFacePicCallBack {

        void onMainCallBack(int channel, String value, String msg);

    }

    public interface TDStartUploadFacePicCallBack {

        void onMainCallBack(int channel, String value, String msg);

    }

    /**
     * A single method that takes a FacePicInfo, so it can be a lambda. No failure path is
     * declared.
     */
    public interface TDGetPicStreamCallBack {

        void onPicStreamCallBack(FacePicInfo facePicInfo);

    }

    public interface TDStartAliUploadFacePicCallBack {

        void onSuccess(int result);

        void onError(int iErrorCode);

    }

    public interface TDGetProgressNumCallBack {

        void onSuccess(int num);

        void onError(int iErrorCode);

    }

    public interface TDSetChannelsAlertPlanEnableCallBack {
        void onSuccess(int errorcode);

        void onError(int iErrorCode);
    }

    /**
     * Alert plan status arrives as a JSONArray. Element access needs the same JSONException care
     * as the other org.json callbacks.
     */
    public interface TDGetChanelAlertPlanStatusCallBack {
        void onSuccess(JSONArray jsonArray);

        void onError(int iErrorCode);


    }

    public interface TDGetIntelligentAnalyseAlarmCallBack {
        void onSuccess(boolean isSupport);

        void onError(int iErrorCode, String errorMessage);
    }

    public interface TDGetDynamicInspectionAlarmCallBack {
        void onSuccess(boolean isSupport);

        void onError(int iErrorCode, String errorMessage);
    }

    /**
     * Success carries only a String methodName. One instance shared across calls can tell them
     * apart by that String.
     */
    public interface TDCommonCGICallBack {
        void onSuccess(String methodName);

        void onError(int iErrorCode);
    }

    /**
     * Three booleans in order: face, person and car alarm. Failure also carries a String message.
     */
    public interface TDGetIdentifyAlarmCallBack {
        void onSuccess(boolean faceAlarm, boolean perAlarm, boolean carAlarm);

        void onError(int iErrorCode, String errorMessage);
    }

    public interface TDGetPersonCarCallBack {
        void onSuccess(boolean bodyAi, boolean faceAi);

        void onError(int iErrorCode);
    }

    public interface TDGetLinkAlarmOutCallBack {
        void onSuccess(CGIBasicCapBean basicCapBean);

        void onError(int iErrorCode);
    }

    public interface TDFaceDiscernCallBack {
        void onSuccess(boolean isSupport);

        void onError(int iErrorCode);
    }

    public interface TDGetCloudRecordInfoCallBack {
        void onSuccess(boolean isSupport);

        void onError(int iErrorCode);
    }

    /**
     * Three ints in order: type, support and time.
     */
    public interface TDGetNewPreRecordAbilityCallBack {
        void onSuccess(int type, int support, int time);

        void onError(int iErrorCode);
    }

    public interface TDSetDeviceNoticeCallback {
        void onSuccess();
        void onError(int errorCode);
    }

    public interface TDGetDeviceNoticeCallback {
        void onSuccess(List<TDAliDeviceNoticeInfo> noticeInfoList);

        void onError(int errorCode);
    }

    /**
     * The battery data arrives as a String named batteryAvgInfoBeanStr. Converting it into a bean
     * is left to the implementer.
     */
    public interface TDBatteryAvgInfoCallBack {

        void onSuccess(String batteryAvgInfoBeanStr);

        void onError(int iErrorCode);

    }

    public interface TDAlarmCountCallBack {

        void onSuccess(String alarmCountBeanStr);

        void onError(int iErrorCode);

    }

    /**
     * Success carries the address as a String named ip_addr. The migrate progress type below
     * delivers a MigrateProgressBean.
     */
    public interface TDServerNodeMigrateCallBack {

        void onSuccess(String ip_addr);

        void onError(int iErrorCode);

    }

    public interface TDMigrateProgressCallBack {

        void onSuccess(MigrateProgressBean progressBean);

        void onError(int iErrorCode);

    }

    public interface TDDeletePushIdCallback {

        void onSuccess();
        void onError(int iErrorCode);
    }

    public interface TDCannelChannelCallBack {

        void onSuccess();

        void onError(int iErrorCode);

    }

    /**
     * Users come as a JSONArray rather than a typed list, so field access goes through org.json
     * getters.
     */
    public interface TDGetShareChannelsUserCallBack {

        void onSuccess(JSONArray jarray);

        void onError(int iErrorCode);
    }

    public interface TDGetDeviceInfoCallBack {

        void onSuccess(String deviceName);

        void onError(int iErrorCode);

    }

    public interface TDShareChannelToUserCallBack {

        void onSuccess();

        void onError(int iErrorCode);

    }

    /**
     * Failure carries only a String message and no int code, unlike TDShareChannelToUserCallBack
     * just above.
     */
    public interface TDALIShareChannelToUserCallBack {

        void onSuccess();

        void onError(String strErrorMsg);

    }

    public interface TDSetP2PChannelEnableConfigCallBack {

        void onSuccess();

        void onError(int iErrorCode);
    }

    public interface TDGetP2PChannelEnableConfigCallBack {

        void onSuccess(JSONArray jarray);

        void onError(int iErrorCode);
    }

    public interface TDSetP2PFaceAlarmEnableCallBack {

        void onSuccess(int msgId);

        void onError(int iErrorCode);
    }

    /**
     * The face alarm getter delivers a JSONArray, while its setter above reports an int message
     * id.
     */
    public interface TDGetP2PFaceAlarmEnableCallBack {

        void onSuccess(JSONArray jarray);

        void onError(int iErrorCode);
    }

    public interface TDGetP2PFaceAlarmEnableIsShowCallBack {

        void onSuccess(boolean isShow);

        void onError(int iErrorCode);
    }

    public interface TDSetP2POffLineAlarmEnableCallBack {

        void onSuccess();

        void onError(int iErrorCode);
    }

    public interface TDGetP2POffLineAlarmEnableCallBack {

        void onSuccess(boolean isEnable);

        void onError(int iErrorCode);
    }

    public interface TDSetP2PAlarmPushEnableCallBack {

        void onSuccess();

        void onError(int iErrorCode);
    }

    public interface TDGetP2PAlarmPushEnableCallBack {

        void onSuccess(boolean isEnable);

        void onError(int iErrorCode);
    }

    public interface TDGetChannelIntelAlarmCallback {

        void onSuccess(boolean isEnable);

        void onError(int iErrorCode);
    }

    public interface TDGetP2PAlarmInCountCallback {

        void onSuccess(int count);

        void onError(int iErrorCode);
    }

    public interface TDAddFaceLibListCallBack {

        void onSuccess(int msgId);

        void onError(int iErrorCode);
    }

    public interface TDGetFaceLibListCallBack {

        void onSuccess(List<FaceLibraryInfo> faceLibraryInfoList);

        void onError(int iErrorCode);
    }

    /**
     * Both success and failure carry the TDConstants.UserManageCMD value, so one instance can tell
     * which user-management command finished or failed.
     */
    public interface TDSetUserManegeCallBack {

        void onSuccess(TDConstants.UserManageCMD cmd);

        void onError(TDConstants.UserManageCMD cmd, int iErrorCode);
    }

    /**
     * User entries come as a List of UserManagementParam. The setter above returns the command
     * rather than the list.
     */
    public interface TDGetUserManegeCallBack {

        void onSuccess(List<UserManagementParam> userManagementParamList);

        void onError(int iErrorCode);
    }

    public interface TDCustomAlertRealNameListener {
        public void onSuccess(String msg);
        public void onError(int errorCode);
    }

    public interface TDSetCustomAlertRealNameListener {
        public void onSuccess();
        public void onError(int errorCode);
    }

    public interface TDGuiVcaSmartAreaMultiLineVisibleListener {
        public void onSuccess(int arrayCount);
        public void onError(int errorCode);
    }

    public interface TDSetShareAlarmEnabledCallback {
        public void onSuccess();
        public void onError(int errorCode);
    }


    public interface TDGetChannelNumCallback {
        public void onSuccess(int num);
        public void onError(int errorCode);
    }

    public interface TDGetChannelsNameCallback {
        public void onSuccess(String name);
        public void onError(int errorCode);
    }

    /**
     * Names come as a List of TDChannelCaption, while the single-name type above delivers one
     * String.
     */
    public interface TDGetChannelsNamesCallback {
        public void onSuccess(List<TDChannelCaption> tdChannelCaptions);
        public void onError(int errorCode);
    }

    public interface TDGetChannelsStatusCallback {
        public void onSuccess(List<TDChannelStatus> tdChannelStatusList);
        public void onError(int errorCode);
    }

    /**
     * The explicit public modifiers here, as in the types above, change nothing, since interface
     * members are already public.
     */
    public interface TDSetAccessTokenCallback {
        public void onSuccess();
        public void onError(int errorCode);
    }

    /**
     * Success carries a CGIResolutionInfoData in a parameter named code. The setter below reports
     * an int message id instead.
     */
    public interface TDGetResolutionInfoCallBack {
        void onSuccess( CGIResolutionInfoData code);
        void onError(int iErrorCode);
    }

    public interface TDSetResolutionInfoCallBack {
        void onSuccess( int msgId);
        void onError(int iErrorCode);
    }


}
