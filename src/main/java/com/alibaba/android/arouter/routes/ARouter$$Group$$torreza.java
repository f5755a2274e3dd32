/*
 * Registers the torreza route group for ARouter. The first time any path whose first segment is
 * torreza is requested, the router hands its shared route map to loadInto, which adds all entries
 * in one pass. Three entries are PROVIDER routes that resolve to service objects, and the rest are
 * ACTIVITY routes that start a screen. Several keys name one class but point to another, so the
 * target of a path must be read from its RouteMeta, not from the key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torreZa.activestrategy.conditionlist.view.DCMTriggerConditionListActivity;
import com.torreZa.activestrategy.strategylist.view.DCMActiveStrategyActivity;
import com.torreZa.advancedconfig.view.DCMAdvancedConfigActivity;
import com.torreZa.alarmdisarm.view.DCMAlarmLinkageDisarmActivity;
import com.torreZa.alarmdisarm.view.DCMChannelAlarmLinkageDisarmActivity;
import com.torreZa.alarmdisarm.view.DCMLinkageDisarmTimeActivity;
import com.LorsaLix.alarmdisarm.view.P2PV3DCMLinkageDisarmTimeSettingActivity;
import com.torreZa.alarmsetting.service.AlarmEnableProviderImpl;
import com.torreZa.alarmsetting.view.DCMMotionAlarmAndMessageSettingActivity;
import com.torreZa.alarmsetting.view.DCMOtherAlarmAndMessageSettingActivity;
import com.torreZa.alarmsetting.view.DCMShareAlarmAndMessageSettingActivity;
import com.torreZa.alarmsetting.view.DCMSmartAlarmAndMessageSettingActivity;
import com.torreZa.checksd.service.CheckSDFormatProviderImpl;
import com.torreZa.devicenetcheck.DCMDeviceNetCheckController;
import com.torreZa.filllight.view.DCMFillLightExpertConfigActivity;
import com.torreZa.ipcconfig.DCMConfigDeviceInfo;
import com.LorsaLix.ipcconfig.P2PV3DCMIPCConfig;
import com.torreZa.ipcconfig.DCMVideoEncryptionSettingActivity;
import com.LorsaLix.ipcconfig.service.OneAlarmProviderImpl;
import com.torreZa.messagelnterval.view.DCMMessageIntervalSettingActivity;
import com.torreZa.messagereminder.view.DCMMessageReminderPlanActivity;
import com.torreZa.messagereminder.view.DCMMessageReminderPlanSelectTimeActivity;
import com.torreZa.nvrconfig.DCMNVRConfig;
import com.LorsaLix.offlineConfig.P2PV3DCMOfflineConfig;
import com.torreZa.remotesetting.MfrmRemoteSettingRecordModeConfigrationCopyToSelect;
import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect;
import com.torreZa.remotesetting.RsMfrmRemoteSettingRecordConfigurationController;
import com.torreZa.schedulevideo.view.DCMScheduleVideoActivity;
import com.LorsaLix.schedulevideo.view.P2PV3DCMScheduleVideoSettingActivity;
import com.torreZa.smartcameraconfig.DCMSmartCameraConfig;
import com.torreZa.speechedit.view.DCMEditSpeechNameActivity;
import com.torreZa.speechlist.view.DCMSpeechListActivity;
import com.torreZa.speechsetting.view.DCMAlarmSettingSpeechListActivity;
import com.torreZa.timezone.view.DCMPlayBackTimeZoneActivity;
import com.torreZa.transfer.account.view.DCMDeviceTransferAccountActivity;
import com.torreZa.transfer.verification.view.DCMDeviceTransferVerificationActivity;
import com.LorsaLix.videoblock.view.P2PV3DCMVideoTimeActivity;
import com.LorsaLix.videoblock.view.P2PV3DCMVideoTimeSettingActivity;
import com.torreZa.wifiapconfig.DCMWIFIAPConfig;
import com.torreZa.wifiinfo.view.DCMDeviceWifiInfoActivity;

import java.util.Map;

/**
 * Route table for the torreza group. ARouter picks the group from the first path
 * segment, so every key below must start with /torreza/ and pass "torreza"
 * as the group. A path placed here under another first segment would not be found when callers
 * navigate to it.
 */
public class ARouter$$Group$$torreza implements IRouteGroup {
  /**
   * Load route meta data into input
   *
   * @param atlas input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key is the exact path that callers navigate to. The path stored inside RouteMeta is the
    // same text lower-cased, for example "/torreza/DCMIPCConfig" is stored as
    // "/torreza/dcmipcconfig". The trailing null, -1 and Integer.MIN_VALUE are
    // identical on every entry. Keys must stay unique, because Map.put keeps only the last entry
    // for a repeated path. This first key does not follow its class: it ends in
    // AMAlarmTimeSettingActivity but opens P2PV3DCMVideoTimeActivity (the twin of the classic DCMVideoTimeActivity), so a lookup by class name will
    // not find it.
    atlas.put("/torreza/AMAlarmTimeSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMVideoTimeActivity.class, "/torreza/amalarmtimesettingactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // Entries run in ASCII order of the key, so capitalised names such as
    // DCMActiveStrategyActivity come before the lower-case subpackage paths like
    // /torreza/alarmsetting/. Map order does not affect lookups, but keeping this order puts a
    // repeated key next to its twin.
    atlas.put("/torreza/DCMActiveStrategyActivity", RouteMeta.build(RouteType.ACTIVITY, DCMActiveStrategyActivity.class, "/torreza/dcmactivestrategyactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // This is a plain entry: the key's last segment, the class name and the lower-cased stored
    // path all agree, which is the pattern the mismatched entries below break.
    atlas.put("/torreza/DCMAdvancedConfigActivity", RouteMeta.build(RouteType.ACTIVITY, DCMAdvancedConfigActivity.class, "/torreza/dcmadvancedconfigactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // This route and the channel variant two lines down are separate routes to two classes in the
    // same alarmdisarm.view package, so a caller must pick the key for the screen it needs.
    atlas.put("/torreza/DCMAlarmLinkageDisarmActivity", RouteMeta.build(RouteType.ACTIVITY, DCMAlarmLinkageDisarmActivity.class, "/torreza/dcmalarmlinkagedisarmactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // This class lives in the speechsetting package, apart from DCMSpeechListActivity and
    // DCMEditSpeechNameActivity, yet all three share the flat /torreza/ key form with no
    // subpackage.
    atlas.put("/torreza/DCMAlarmSettingSpeechListActivity", RouteMeta.build(RouteType.ACTIVITY, DCMAlarmSettingSpeechListActivity.class, "/torreza/dcmalarmsettingspeechlistactivity", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMChannelAlarmLinkageDisarmActivity", RouteMeta.build(RouteType.ACTIVITY, DCMChannelAlarmLinkageDisarmActivity.class, "/torreza/dcmchannelalarmlinkagedisarmactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // RouteType.ACTIVITY makes ARouter start the destination with an Intent, so
    // DCMConfigDeviceInfo and the next entry's DCMDeviceNetCheckController must be Activity
    // classes declared in the manifest, whatever their names suggest.
    atlas.put("/torreza/DCMConfigDeviceInfo", RouteMeta.build(RouteType.ACTIVITY, DCMConfigDeviceInfo.class, "/torreza/dcmconfigdeviceinfo", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMDeviceNetCheckController", RouteMeta.build(RouteType.ACTIVITY, DCMDeviceNetCheckController.class, "/torreza/dcmdevicenetcheckcontroller", "torreza", null, -1, Integer.MIN_VALUE));
    // The account and verification screens come from two packages, transfer.account and
    // transfer.verification, but both keys drop those segments and sit directly under /torreza/.
    atlas.put("/torreza/DCMDeviceTransferAccountActivity", RouteMeta.build(RouteType.ACTIVITY, DCMDeviceTransferAccountActivity.class, "/torreza/dcmdevicetransferaccountactivity", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMDeviceTransferVerificationActivity", RouteMeta.build(RouteType.ACTIVITY, DCMDeviceTransferVerificationActivity.class, "/torreza/dcmdevicetransferverificationactivity", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMEditSpeechNameActivity", RouteMeta.build(RouteType.ACTIVITY, DCMEditSpeechNameActivity.class, "/torreza/dcmeditspeechnameactivity", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMFillLightExpertConfigActivity", RouteMeta.build(RouteType.ACTIVITY, DCMFillLightExpertConfigActivity.class, "/torreza/dcmfilllightexpertconfigactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // The key names DCMIPCConfig, yet the class opened is P2PV3DCMIPCConfig from another package.
    // Changing which class handles this path means editing only the class argument here.
    atlas.put("/torreza/DCMIPCConfig", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMIPCConfig.class, "/torreza/dcmipcconfig", "torreza", null, -1, Integer.MIN_VALUE));
    // This route opens a class whose name matches the key, while the Setting route on the next
    // line opens a P2PV3-prefixed class from a different package.
    atlas.put("/torreza/DCMLinkageDisarmTimeActivity", RouteMeta.build(RouteType.ACTIVITY, DCMLinkageDisarmTimeActivity.class, "/torreza/dcmlinkagedisarmtimeactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // The key says DCMLinkageDisarmTimeSettingActivity, but the destination is
    // P2PV3DCMLinkageDisarmTimeSettingActivity. The stored path follows the key, not the class.
    atlas.put("/torreza/DCMLinkageDisarmTimeSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMLinkageDisarmTimeSettingActivity.class, "/torreza/dcmlinkagedisarmtimesettingactivity", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMMessageIntervalSettingActivity", RouteMeta.build(RouteType.ACTIVITY, DCMMessageIntervalSettingActivity.class, "/torreza/dcmmessageintervalsettingactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // The plan screen and the select-time screen on the next line are two routes, and each is
    // reached only by its own key.
    atlas.put("/torreza/DCMMessageReminderPlanActivity", RouteMeta.build(RouteType.ACTIVITY, DCMMessageReminderPlanActivity.class, "/torreza/dcmmessagereminderplanactivity", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMMessageReminderPlanSelectTimeActivity", RouteMeta.build(RouteType.ACTIVITY, DCMMessageReminderPlanSelectTimeActivity.class, "/torreza/dcmmessagereminderplanselecttimeactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // This screen and the other, share and smart variants below all come from the same
    // alarmsetting.view package. Each needs its own key because a key maps to exactly one class.
    atlas.put("/torreza/DCMMotionAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, DCMMotionAlarmAndMessageSettingActivity.class, "/torreza/dcmmotionalarmandmessagesettingactivity", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMNVRConfig", RouteMeta.build(RouteType.ACTIVITY, DCMNVRConfig.class, "/torreza/dcmnvrconfig", "torreza", null, -1, Integer.MIN_VALUE));
    // This is another key whose class differs: /torreza/DCMOfflineConfig opens
    // P2PV3DCMOfflineConfig, so searching for a class named DCMOfflineConfig finds nothing here.
    atlas.put("/torreza/DCMOfflineConfig", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMOfflineConfig.class, "/torreza/dcmofflineconfig", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMOtherAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, DCMOtherAlarmAndMessageSettingActivity.class, "/torreza/dcmotheralarmandmessagesettingactivity", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMPlayBackTimeZoneActivity", RouteMeta.build(RouteType.ACTIVITY, DCMPlayBackTimeZoneActivity.class, "/torreza/dcmplaybacktimezoneactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // DCMScheduleVideoActivity opens the class of that name, while the Setting key on the next
    // line points to a P2PV3-prefixed class instead.
    atlas.put("/torreza/DCMScheduleVideoActivity", RouteMeta.build(RouteType.ACTIVITY, DCMScheduleVideoActivity.class, "/torreza/dcmschedulevideoactivity", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMScheduleVideoSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMScheduleVideoSettingActivity.class, "/torreza/dcmschedulevideosettingactivity", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMShareAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, DCMShareAlarmAndMessageSettingActivity.class, "/torreza/dcmsharealarmandmessagesettingactivity", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMSmartAlarmAndMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, DCMSmartAlarmAndMessageSettingActivity.class, "/torreza/dcmsmartalarmandmessagesettingactivity", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMSmartCameraConfig", RouteMeta.build(RouteType.ACTIVITY, DCMSmartCameraConfig.class, "/torreza/dcmsmartcameraconfig", "torreza", null, -1, Integer.MIN_VALUE));
    atlas.put("/torreza/DCMSpeechListActivity", RouteMeta.build(RouteType.ACTIVITY, DCMSpeechListActivity.class, "/torreza/dcmspeechlistactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // This class and DCMActiveStrategyActivity both come from activestrategy subpackages, yet
    // their keys carry no subpackage segment.
    atlas.put("/torreza/DCMTriggerConditionListActivity", RouteMeta.build(RouteType.ACTIVITY, DCMTriggerConditionListActivity.class, "/torreza/dcmtriggerconditionlistactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // DCMVideoTimeSettingActivity resolves to P2PV3DCMVideoTimeSettingActivity, so, together with
    // the first entry, both video time routes in this group open P2PV3 classes.
    atlas.put("/torreza/DCMVideoTimeSettingActivity", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMVideoTimeSettingActivity.class, "/torreza/dcmvideotimesettingactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // This is the last of the flat keys. After it, keys gain subpackage segments and sort below
    // all capitalised names.
    atlas.put("/torreza/DCMWIFIAPConfig", RouteMeta.build(RouteType.ACTIVITY, DCMWIFIAPConfig.class, "/torreza/dcmwifiapconfig", "torreza", null, -1, Integer.MIN_VALUE));
    // PROVIDER routes do not start a screen: ARouter creates one instance of the class, calls its
    // init, and hands that cached instance back on later lookups. This key and the ipcconfig one
    // further down both end in AlarmEnableProviderImpl but resolve to different classes, so
    // callers must give the full path.
    atlas.put("/torreza/alarmsetting/service/AlarmEnableProviderImpl", RouteMeta.build(RouteType.PROVIDER, AlarmEnableProviderImpl.class, "/torreza/alarmsetting/service/alarmenableproviderimpl", "torreza", null, -1, Integer.MIN_VALUE));
    // The key's middle segment is provider while the class sits in the checksd.service package, so
    // the key, not the package, is what a caller must pass.
    atlas.put("/torreza/checksd/provider/CheckSDFormatProviderImpl", RouteMeta.build(RouteType.PROVIDER, CheckSDFormatProviderImpl.class, "/torreza/checksd/provider/checksdformatproviderimpl", "torreza", null, -1, Integer.MIN_VALUE));
    // From here on, keys have extra segments after the group name. The group is still
    // torreza, because only the first segment decides it.
    atlas.put("/torreza/ipcconfig/DCMVideoEncryptionSettingActivity", RouteMeta.build(RouteType.ACTIVITY, DCMVideoEncryptionSettingActivity.class, "/torreza/ipcconfig/dcmvideoencryptionsettingactivity", "torreza", null, -1, Integer.MIN_VALUE));
    // This key ends in AlarmEnableProviderImpl like the alarmsetting key above, but its
    // destination is OneAlarmProviderImpl. Replacing the ipcconfig segment with alarmsetting would
    // return the other provider.
    atlas.put("/torreza/ipcconfig/service/AlarmEnableProviderImpl", RouteMeta.build(RouteType.PROVIDER, OneAlarmProviderImpl.class, "/torreza/ipcconfig/service/alarmenableproviderimpl", "torreza", null, -1, Integer.MIN_VALUE));
    // The key segment remotesetting matches the class's package, and the class name matches the
    // key's last segment, unlike the week-select entry that follows.
    atlas.put("/torreza/remotesetting/MfrmRemoteSettingRecordModeConfigrationCopyToSelect", RouteMeta.build(RouteType.ACTIVITY, MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class, "/torreza/remotesetting/mfrmremotesettingrecordmodeconfigrationcopytoselect", "torreza", null, -1, Integer.MIN_VALUE));
    // The key ends in MfrmRemoteSettingRecordModeConfigrationWeekSelect, but the class started is
    // P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect, from a different package than its
    // copy-to-select sibling.
    atlas.put("/torreza/remotesetting/MfrmRemoteSettingRecordModeConfigrationWeekSelect", RouteMeta.build(RouteType.ACTIVITY, P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect.class, "/torreza/remotesetting/mfrmremotesettingrecordmodeconfigrationweekselect", "torreza", null, -1, Integer.MIN_VALUE));
    // For the record configuration screen, class and key agree, including the Rs prefix, and the
    // stored path is the key lower-cased.
    atlas.put("/torreza/remotesetting/RsMfrmRemoteSettingRecordConfigurationController", RouteMeta.build(RouteType.ACTIVITY, RsMfrmRemoteSettingRecordConfigurationController.class, "/torreza/remotesetting/rsmfrmremotesettingrecordconfigurationcontroller", "torreza", null, -1, Integer.MIN_VALUE));
    // The key segment wifiinfo mirrors the class package wifiinfo.view without its view part, and
    // only the final segment's letters change when the stored path is lower-cased.
    atlas.put("/torreza/wifiinfo/DCMDeviceWifiInfoActivity", RouteMeta.build(RouteType.ACTIVITY, DCMDeviceWifiInfoActivity.class, "/torreza/wifiinfo/dcmdevicewifiinfoactivity", "torreza", null, -1, Integer.MIN_VALUE));
  }
}
