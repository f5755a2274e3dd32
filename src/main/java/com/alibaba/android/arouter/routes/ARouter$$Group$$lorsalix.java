/*
 * Registers one ARouter route group by filling a map, owned by the caller, from path string to
 * RouteMeta. The routing framework calls loadInto through the IRouteGroup interface. Each put
 * pairs a lookup key with the class to open, its route type, a stored path and the group name
 * lorsalix. All but two entries are ACTIVITY routes that start a screen, and the other two are
 * PROVIDER routes that resolve to service classes. The class keeps no state, so every call adds
 * the same 60 entries and replaces any values already under those keys.
 */
package com.alibaba.android.arouter.routes;

import com.LorsaLix.activestrategy.conditionlist.view.P2PV3DCMTriggerConditionListActivity;
import com.LorsaLix.activestrategy.strategylist.view.P2PV3DCMActiveStrategyActivity;
import com.LorsaLix.advancedconfig.view.P2PV3DCMAdvancedConfigActivity;
import com.LorsaLix.alarmdisarm.view.P2PV3DCMAlarmLinkageDisarmActivity;
import com.LorsaLix.alarmdisarm.view.P2PV3DCMChannelAlarmLinkageDisarmActivity;
import com.torreZa.alarmdisarm.view.DCMLinkageDisarmTimeActivity;
import com.LorsaLix.alarmdisarm.view.P2PV3DCMLinkageDisarmTimeSettingActivity;
import com.LorsaLix.alarmsetting.view.P2PV3DCMCryDetectionAlarmAndMessageSettingActivity;
import com.LorsaLix.alarmsetting.view.P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity;
import com.LorsaLix.alarmsetting.view.P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingActivity;
import com.LorsaLix.alarmsetting.view.P2PV3DCMFaceRecognitionAlarmAndMessageSettingActivity;
import com.LorsaLix.alarmsetting.view.P2PV3DCMMotionAlarmAndMessageSettingActivity;
import com.LorsaLix.alarmsetting.view.P2PV3DCMOtherAlarmAndMessageSettingActivity;
import com.LorsaLix.alarmsetting.view.P2PV3DCMPetDetectionAlarmAndMessageSettingActivity;
import com.LorsaLix.alarmsetting.view.P2PV3DCMShareAlarmAndMessageSettingActivity;
import com.LorsaLix.alarmsetting.view.P2PV3DCMSmartAlarmAndMessageSettingActivity;
import com.LorsaLix.channelalarmandmessage.view.P2PV3DCMChannelAlarmAndMessageSettingActivity;
import com.LorsaLix.channelname.view.P2PV3DCMDeviceChannelNameActivity;
import com.LorsaLix.devicedetection.view.P2PV3DCMDeviceNetWorkDetectionActivity;
import com.LorsaLix.devicenetcheck.P2PV3DCMDeviceNetCheckController;
import com.LorsaLix.devicenetcheckdetail.view.P2PV3DCMDeviceNetCheckDetailActivity;
import com.LorsaLix.filllight.view.P2PV3DCMFillLightExpertConfigActivity;
import com.LorsaLix.filllight.view.P2PV3DCMGunballFillLightExpertConfigActivity;
import com.LorsaLix.hostalarmandmessage.view.P2PV3DCMHostAlarmAndMessageSettingActivity;
import com.LorsaLix.ipcalarmandmessage.view.P2PV3DCMIPCAlarmAndMessageSettingActivity;
import com.LorsaLix.ipcconfig.P2PV3DCMConfigDeviceInfo;
import com.LorsaLix.ipcconfig.P2PV3DCMIPCConfig;
import com.LorsaLix.ipcconfig.P2PV3DCMVideoEncryptionSettingActivity;
import com.LorsaLix.ipcconfig.service.OneAlarmProviderImpl;
import com.LorsaLix.ipcconfig.view.P2PV3DCMHistoricalPowerActivity;
import com.LorsaLix.ipcconfig.view.P2PV3DCMPowerAndModeManagerViewActivity;
import com.LorsaLix.ipcconfig.view.P2PV3DCMSilentTimeSettingActivity;
import com.LorsaLix.messagelnterval.view.P2PV3DCMMessageIntervalSettingActivity;
import com.LorsaLix.messagereminder.view.P2PV3DCMMessageReminderPlanActivity;
import com.LorsaLix.messagereminder.view.P2PV3DCMMessageReminderPlanSelectTimeActivity;
import com.LorsaLix.networkdetection.view.P2PV3DCMNetWorkDetectionActivity;
import com.LorsaLix.networkdetection.view.P2PV3DCMNetWorkMTUModifyActivity;
import com.LorsaLix.nvralarmandmessage.view.P2PV3DCMNVRAlarmAndMessageSettingActivity;
import com.LorsaLix.nvrconfig.P2PV3DCMNVRConfig;
import com.LorsaLix.nvrconfig.P2PV3DCMNVRStandardPlusConfigActivity;
import com.LorsaLix.nvrsharemessage.view.P2PV3DCMNVRShareMessageSettingActivity;
import com.LorsaLix.offlineConfig.P2PV3DCMOfflineConfig;
import com.LorsaLix.provider.P2PV3ComputingPowerProviderImpl;
import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingRecordConfigurationController;
import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingRecordModeConfigrationCopyToSelect;
import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect;
import com.LorsaLix.schedulevideo.view.P2PV3DCMScheduleVideoActivity;
import com.LorsaLix.schedulevideo.view.P2PV3DCMScheduleVideoSettingActivity;
import com.LorsaLix.simmanage.view.P2PV3DCMDeviceSIMManageActivity;
import com.LorsaLix.speechedit.view.P2PV3DCMEditSpeechNameActivity;
import com.LorsaLix.speechlist.view.P2PV3DCMSpeechListActivity;
import com.LorsaLix.speechsetting.view.P2PV3DCMAlarmSettingSpeechListActivity;
import com.LorsaLix.summertime.view.P2PV3DCMSummerTimeViewActivity;
import com.LorsaLix.timezone.view.P2PV3DCMPlayBackTimeZoneActivity;
import com.LorsaLix.transfer.account.view.P2PV3DCMDeviceTransferAccountActivity;
import com.LorsaLix.transfer.verification.view.P2PV3DCMDeviceTransferVerificationActivity;
import com.LorsaLix.videoblock.view.P2PV3DCMVideoTimeActivity;
import com.LorsaLix.videoblock.view.P2PV3DCMVideoTimeSettingActivity;
import com.LorsaLix.wifiapconfig.P2PV3DCMWIFIAPConfig;
import com.LorsaLix.wifiinfo.view.P2PV3DCMDeviceWifiInfoActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table for the group "lorsalix". ARouter files routes by the first segment
 * of the path and loads a group's table the first time a path in that group is requested. So every
 * key here must start with "/lorsalix/", and every entry must carry that same group
 * string. A key that began with another segment would be filed here, but a lookup for it would
 * load a different group.
 */
public class ARouter$$Group$$lorsalix implements IRouteGroup {
  /**
   * Writes into atlas, which must not be null, because a null map makes the first put throw
   * NullPointerException. Every key written here starts with /p2pv3deviceconfigmodule/, while
   * every stored path starts with /lorsalix/ and every group argument is lorsalix. So the string a
   * caller looks up and the path recorded inside the RouteMeta differ in their first segment and
   * in letter case. Entries are written in key order, and with a hash map that order has no effect
   * on lookup.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The arguments to RouteMeta.build are the route type, the class to open, the stored path, the
    // group name, the map of injectable parameter types, the priority and the extra flags. Null
    // means this route declares no typed parameters. The values -1 and Integer.MIN_VALUE are the
    // same in every entry here. The key keeps the mixed case that callers pass, while the stored
    // path is all lower case. String keys compare case-sensitively, so a caller must use
    // "/lorsalix/DCMLinkageDisarmTimeActivity" exactly, not the lower-case form.
    // This key starts with DCM: the disarm period screen is the classic module's
    // DCMLinkageDisarmTimeActivity, shared by both device kinds. Only the key string decides which
    // route a caller reaches.
    atlas.put("/p2pv3deviceconfigmodule/DCMLinkageDisarmTimeActivity", RouteMeta.build(RouteType.ACTIVITY, DCMLinkageDisarmTimeActivity.class, "/lorsalix/dcmlinkagedisarmtimeactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // The key and the class differ in prefix. The key segment is
    // DCMLinkageDisarmTimeSettingActivity, while the class opened is
    // P2PV3DCMLinkageDisarmTimeSettingActivity from the LorsaLix alarmdisarm package. Callers pass
    // the key without the P2PV3 prefix, and the class name plays no part in the lookup.
    atlas.put("/p2pv3deviceconfigmodule/DCMLinkageDisarmTimeSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMLinkageDisarmTimeSettingActivity.class, "/lorsalix/dcmlinkagedisarmtimesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // A typical entry: the key is the module segment plus the class's simple name in its original
    // case. The stored path is /lorsalix/ plus that name fully lower-cased, so
    // P2PV3DCMActiveStrategyActivity becomes p2pv3dcmactivestrategyactivity. A get on this map
    // matches only the exact key string.
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMActiveStrategyActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMActiveStrategyActivity.class, "/lorsalix/p2pv3dcmactivestrategyactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMAdvancedConfigActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMAdvancedConfigActivity.class, "/lorsalix/p2pv3dcmadvancedconfigactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMAlarmLinkageDisarmActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMAlarmLinkageDisarmActivity.class, "/lorsalix/p2pv3dcmalarmlinkagedisarmactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMAlarmSettingSpeechListActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMAlarmSettingSpeechListActivity.class, "/lorsalix/p2pv3dcmalarmsettingspeechlistactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // The key names an alarm time setting screen, but the class started is
    // P2PV3DCMVideoTimeActivity from the videoblock package. The stored path follows the key
    // rather than the class, so a caller navigating to this key opens that video time screen.
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMAlarmTimeSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMVideoTimeActivity.class, "/lorsalix/p2pv3dcmalarmtimesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMChannelAlarmLinkageDisarmActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMChannelAlarmLinkageDisarmActivity.class, "/lorsalix/p2pv3dcmchannelalarmlinkagedisarmactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // Registered as ACTIVITY although the class name has no Activity suffix. For an ACTIVITY route
    // ARouter builds an Intent for the destination class and starts it, so the class has to be an
    // Activity subclass for navigation to work.
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMConfigDeviceInfo", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMConfigDeviceInfo.class, "/lorsalix/p2pv3dcmconfigdeviceinfo", "lorsalix", null, -1, Integer.MIN_VALUE));
    // This is the first of nine detection alarm-and-message setting screens: cry, dynamic
    // inspection, electronic fence, face recognition, motion, other, pet, share and smart. All
    // come from the alarmsetting package and each has its own key and class. They are spread
    // through the table in key order rather than grouped together.
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMCryDetectionAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMCryDetectionAlarmAndMessageSettingActivity.class, "/lorsalix/p2pv3dcmcrydetectionalarmandmessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMDeviceChannelNameActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMDeviceChannelNameActivity.class, "/lorsalix/p2pv3dcmdevicechannelnameactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // As with P2PV3DCMConfigDeviceInfo, a class named Controller is started as an ACTIVITY route,
    // so the same Activity requirement applies to it.
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMDeviceNetCheckController", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMDeviceNetCheckController.class, "/lorsalix/p2pv3dcmdevicenetcheckcontroller", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMDeviceSIMManageActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMDeviceSIMManageActivity.class, "/lorsalix/p2pv3dcmdevicesimmanageactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // The transfer account and transfer verification screens come from sibling packages under
    // transfer. This table registers them as two independent routes, and each is reached only by
    // its own key.
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMDeviceTransferAccountActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMDeviceTransferAccountActivity.class, "/lorsalix/p2pv3dcmdevicetransferaccountactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMDeviceTransferVerificationActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMDeviceTransferVerificationActivity.class, "/lorsalix/p2pv3dcmdevicetransferverificationactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.class, "/lorsalix/p2pv3dcmdynamicinspectionalarmandmessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // P2PV3DCMEditSpeechNameActivity, P2PV3DCMSpeechListActivity and
    // P2PV3DCMAlarmSettingSpeechListActivity make three speech-related screens. Each comes from
    // its own package and is reached by its own key.
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMEditSpeechNameActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMEditSpeechNameActivity.class, "/lorsalix/p2pv3dcmeditspeechnameactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingActivity.class, "/lorsalix/p2pv3dcmelectronicfencedetectionalarmandmessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMFaceRecognitionAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMFaceRecognitionAlarmAndMessageSettingActivity.class, "/lorsalix/p2pv3dcmfacerecognitionalarmandmessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // Two fill light expert config screens share the filllight package. The Gunball variant has a
    // separate key, so the caller picks the screen by which key it navigates to.
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMFillLightExpertConfigActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMFillLightExpertConfigActivity.class, "/lorsalix/p2pv3dcmfilllightexpertconfigactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMGunballFillLightExpertConfigActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMGunballFillLightExpertConfigActivity.class, "/lorsalix/p2pv3dcmgunballfilllightexpertconfigactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // The IPC, NVR, NVR standard plus, offline and WIFI AP config classes are keyed directly under
    // the module segment, without the extra directory segment that later keys use. This holds even
    // for ipcconfig, whose other classes do get an ipcconfig directory in their keys further down.
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMIPCConfig.class, "/lorsalix/p2pv3dcmipcconfig", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMMessageIntervalSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMMessageIntervalSettingActivity.class, "/lorsalix/p2pv3dcmmessageintervalsettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // The reminder plan screen and its time selection screen are separate routes, and both keys
    // sit directly under the module segment.
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMMessageReminderPlanActivity.class, "/lorsalix/p2pv3dcmmessagereminderplanactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanSelectTimeActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMMessageReminderPlanSelectTimeActivity.class, "/lorsalix/p2pv3dcmmessagereminderplanselecttimeactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMMotionAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMMotionAlarmAndMessageSettingActivity.class, "/lorsalix/p2pv3dcmmotionalarmandmessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMNVRConfig", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMNVRConfig.class, "/lorsalix/p2pv3dcmnvrconfig", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMNVRStandardPlusConfigActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMNVRStandardPlusConfigActivity.class, "/lorsalix/p2pv3dcmnvrstandardplusconfigactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMOfflineConfig", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMOfflineConfig.class, "/lorsalix/p2pv3dcmofflineconfig", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMOtherAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMOtherAlarmAndMessageSettingActivity.class, "/lorsalix/p2pv3dcmotheralarmandmessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMPetDetectionAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMPetDetectionAlarmAndMessageSettingActivity.class, "/lorsalix/p2pv3dcmpetdetectionalarmandmessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMPlayBackTimeZoneActivity.class, "/lorsalix/p2pv3dcmplaybacktimezoneactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // These are the schedule video screen and its setting screen. Their stored paths are the keys
    // lower-cased, with the first segment replaced by lorsalix.
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMScheduleVideoActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMScheduleVideoActivity.class, "/lorsalix/p2pv3dcmschedulevideoactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMScheduleVideoSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMScheduleVideoSettingActivity.class, "/lorsalix/p2pv3dcmschedulevideosettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMShareAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMShareAlarmAndMessageSettingActivity.class, "/lorsalix/p2pv3dcmsharealarmandmessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMSmartAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMSmartAlarmAndMessageSettingActivity.class, "/lorsalix/p2pv3dcmsmartalarmandmessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMSpeechListActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMSpeechListActivity.class, "/lorsalix/p2pv3dcmspeechlistactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMTriggerConditionListActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMTriggerConditionListActivity.class, "/lorsalix/p2pv3dcmtriggerconditionlistactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // P2PV3DCMVideoTimeSettingActivity is the second videoblock class in this table. The first,
    // P2PV3DCMVideoTimeActivity, is reachable only through the AlarmTimeSetting key, so the two
    // videoblock screens have keys that share no stem.
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMVideoTimeSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMVideoTimeSettingActivity.class, "/lorsalix/p2pv3dcmvideotimesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMWIFIAPConfig.class, "/lorsalix/p2pv3dcmwifiapconfig", "lorsalix", null, -1, Integer.MIN_VALUE));
    // From here on the keys carry an extra directory segment between the module segment and the
    // class name, and the stored path copies that segment in lower case. For example,
    // /p2pv3deviceconfigmodule/channelalarmandmessage/X is stored as
    // /lorsalix/channelalarmandmessage/x. Callers must include the middle segment exactly as
    // written.
    atlas.put("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMChannelAlarmAndMessageSettingActivity.class, "/lorsalix/channelalarmandmessage/p2pv3dcmchannelalarmandmessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/devicedetection/P2PV3DCMDeviceNetWorkDetectionActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMDeviceNetWorkDetectionActivity.class, "/lorsalix/devicedetection/p2pv3dcmdevicenetworkdetectionactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/devicenetcheckdetail/P2PV3DCMDeviceNetCheckDetailActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMDeviceNetCheckDetailActivity.class, "/lorsalix/devicenetcheckdetail/p2pv3dcmdevicenetcheckdetailactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/hostalarmandmessage/P2PV3DCMHostAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMHostAlarmAndMessageSettingActivity.class, "/lorsalix/hostalarmandmessage/p2pv3dcmhostalarmandmessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/ipcalarmandmessage/P2PV3DCMIPCAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMIPCAlarmAndMessageSettingActivity.class, "/lorsalix/ipcalarmandmessage/p2pv3dcmipcalarmandmessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // The key drops the P2PV3 prefix and ends in DCMPowerAndModeManagerViewActivity, but the class
    // opened is P2PV3DCMPowerAndModeManagerViewActivity. The stored path follows the key.
    atlas.put("/p2pv3deviceconfigmodule/ipcconfig/DCMPowerAndModeManagerViewActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMPowerAndModeManagerViewActivity.class, "/lorsalix/ipcconfig/dcmpowerandmodemanagerviewactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMHistoricalPowerActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMHistoricalPowerActivity.class, "/lorsalix/ipcconfig/p2pv3dcmhistoricalpoweractivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMSilentTimeSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMSilentTimeSettingActivity.class, "/lorsalix/ipcconfig/p2pv3dcmsilenttimesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMVideoEncryptionSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMVideoEncryptionSettingActivity.class, "/lorsalix/ipcconfig/p2pv3dcmvideoencryptionsettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // This is a PROVIDER route, so ARouter treats the destination as a service implementation that
    // is created and cached on lookup rather than started as a screen. The key's last segment is
    // AlarmEnableProviderImpl while the class built is OneAlarmProviderImpl, so the service is
    // found only by this key string and not by the class name.
    atlas.put("/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl", RouteMeta.build(RouteType.PROVIDER, OneAlarmProviderImpl.class, "/lorsalix/ipcconfig/service/alarmenableproviderimpl", "lorsalix", null, -1, Integer.MIN_VALUE));
    // This is the second PROVIDER route. Its key places it under manager/provider, while the class
    // lives in the com.LorsaLix.provider package. The stored path copies the key's segments, not
    // the package.
    atlas.put("/p2pv3deviceconfigmodule/manager/provider/P2PV3ComputingPowerProviderImpl", RouteMeta.build(RouteType.PROVIDER, P2PV3ComputingPowerProviderImpl.class, "/lorsalix/manager/provider/p2pv3computingpowerproviderimpl", "lorsalix", null, -1, Integer.MIN_VALUE));
    // This network detection route is separate from the devicedetection route above, with a
    // different package, class and key, even though both class names contain NetWorkDetection.
    atlas.put("/p2pv3deviceconfigmodule/networkdetection/P2PV3DCMNetWorkDetectionActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMNetWorkDetectionActivity.class, "/lorsalix/networkdetection/p2pv3dcmnetworkdetectionactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/networkdetection/P2PV3DCMNetWorkMTUModifyActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMNetWorkMTUModifyActivity.class, "/lorsalix/networkdetection/p2pv3dcmnetworkmtumodifyactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMNVRAlarmAndMessageSettingActivity.class, "/lorsalix/nvralarmandmessage/p2pv3dcmnvralarmandmessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/nvrsharemessage/P2PV3DCMNVRShareMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMNVRShareMessageSettingActivity.class, "/lorsalix/nvrsharemessage/p2pv3dcmnvrsharemessagesettingactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // The three remotesetting entries register the record configuration controller and its copy-to
    // and week selection pages, all as ACTIVITY routes keyed by their exact class names.
    atlas.put("/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordConfigurationController", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMRemoteSettingRecordConfigurationController.class, "/lorsalix/remotesetting/p2pv3dcmremotesettingrecordconfigurationcontroller", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordModeConfigrationCopyToSelect", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMRemoteSettingRecordModeConfigrationCopyToSelect.class, "/lorsalix/remotesetting/p2pv3dcmremotesettingrecordmodeconfigrationcopytoselect", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect.class, "/lorsalix/remotesetting/p2pv3dcmremotesettingrecordmodeconfigrationweekselect", "lorsalix", null, -1, Integer.MIN_VALUE));
    atlas.put("/p2pv3deviceconfigmodule/summertime/P2PV3DCMSummerTimeViewActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMSummerTimeViewActivity.class, "/lorsalix/summertime/p2pv3dcmsummertimeviewactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
    // This is the last entry. The key ends in DCMDeviceWifiInfoActivity, while the class is
    // P2PV3DCMDeviceWifiInfoActivity. After this put the map holds these 60 routes together with
    // anything the caller had already stored under other keys.
    atlas.put("/p2pv3deviceconfigmodule/wifiinfo/DCMDeviceWifiInfoActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMDeviceWifiInfoActivity.class, "/lorsalix/wifiinfo/dcmdevicewifiinfoactivity", "lorsalix", null, -1, Integer.MIN_VALUE));
  }
}
