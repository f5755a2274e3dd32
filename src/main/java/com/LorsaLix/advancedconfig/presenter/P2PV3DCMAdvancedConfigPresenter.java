/*
 * Drives a device's advanced configuration screen. loadData first paints toggles from cached
 * ability entries, then asks the ability manager to query abilities from the device for the host's
 * type. The answers arrive as broadcasts, which ConfigEnableBroadcast routes to the view, so
 * registConfigEnableBroadcast must run before replies come back. onDetach unregisters the receiver
 * and drops the view. enableCount is measured against ALL_COUNT, which loadData sets, to decide
 * when to hide the progress dialog. The other methods read or write single settings through the
 * TDEasyDevice stored by loadData, and the device call and watermark paths share
 * cgiCommonEnableBean.
 */
package com.LorsaLix.advancedconfig.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.LorsaLix.R;
import com.LorsaLix.advancedconfig.contract.P2PV3DCMAdvancedConfigContract;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.ConfigCommonPara;
import com.mobile.basesdk.bean.ExtDevAlarmConfig;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.bean.LightStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMAdvancedConfigPresenter implements P2PV3DCMAdvancedConfigContract.Presenter {

    /**
     * onDetach sets this to null, and callbacks that use it check it first, because device replies
     * can arrive after the screen has gone.
     */
    private P2PV3DCMAdvancedConfigContract.View view;
    /**
     * Created by registConfigEnableBroadcast and cleared by onDetach, which also unregisters it.
     */
    private ConfigEnableBroadcast configEnableBroadcast;
    /**
     * Kept from registration so onDetach can unregister the receiver from the same context.
     */
    private Context context;
    /**
     * Counts accepted ability broadcasts; onDetach is the only place that resets it to zero, so
     * counting spans every loadData call until then.
     */
    private int enableCount = 0;
    // Number of ability broadcasts expected before the progress dialog is hidden
    private static int ALL_COUNT = 0;
    /**
     * Holds the product id exactly as passed to loadData, even when loadData swaps in a channel id
     * for its own lookups.
     */
    private String strProductId;
    /**
     * Device handle used by every get and set method below; each of them does nothing when it is
     * null.
     */
    private TDEasyDevice configEasyDevice;
    /**
     * Channel number from loadData, reused by the follow-up reads the receiver triggers and by
     * setWifiLight.
     */
    private int channelNum;
    private final int LIGHT_ON = 100;
    private final int LIGHT_OFF = 0;
    private final int TURN_OFF_STATUS = 0;
    private final int TURN_ON_STATUS = 1;
    private int infraredLamStatus = 0;
    private LightStatus lightStatus = null;
    private ExtDevAlarmConfig alarmConfig = null;
    private boolean flag = false;
    private ConfigCommonPara para = null;
    private int lightState = 0;

    /**
     * Looked up in loadData; its device type picks which abilities are queried and gates the
     * voiceAuto and DeviceCall handling.
     */
    private Host host;

    /**
     * Filled by the device call and watermark reads, then reused by all three setters, which
     * overwrite its type (4130 or 8199), enable flag and value before sending it.
     */
    private CGICommonEnableBean cgiCommonEnableBean;

    public P2PV3DCMAdvancedConfigPresenter(P2PV3DCMAdvancedConfigContract.View view) {
        this.view = view;
    }

    @Override
    public boolean isViewAttach() {
        // The receiver ignores broadcasts while this is false.
        return view != null;
    }

    /**
     * Works in two stages. Cached RemoteConfigInfo entries are applied at once. Device queries for
     * the host's type are then launched, and their replies are handled by ConfigEnableBroadcast.
     * listConfigCount counts the cached entries that were applied and is compared with the number
     * of queries launched, so the dialog shows only when the cache covers fewer entries than that.
     */
    @Override
    public void loadData(String strProductId, TDEasyDevice configEasyDevice, int channelNum, boolean isFirst) {
        this.strProductId = strProductId;
        this.channelNum = channelNum;
        this.configEasyDevice = configEasyDevice;
        // The host is looked up with the caller's id before any channel substitution below.
        host = TDDataSDK.getInstance().getHostById(strProductId);
        // On a first load, the local strProductId parameter becomes the id of the channel whose
        // number equals channelNum, so the cache lookup and queries use that channel id. If no
        // channel matches, the product id stays.
        if (isFirst) {
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(strProductId);
            for (Channel channel : channels) {
                // Null list entries are skipped so getiNum cannot be called on null.
                if (channel ==null)continue;
                if (channel.getiNum() == channelNum) {
                    strProductId = channel.getStrId();
                    break;
                }
            }
        }

        // Without a view, nothing is painted and no query is started.
        if (view == null) return;

        // Uses the possibly substituted id, so on a first load the cache is read per channel.
        List<RemoteConfigInfo> remoteConfigInfoList = TDCommonAbilityManager.getInstance().getLocalConfigList(strProductId);
        int listConfigCount = 0;
        // An empty cache means no toggle is known yet, so the dialog shows until replies arrive.
        if (remoteConfigInfoList.size() == 0) {
            if (view != null) {
                view.showMyProgressDialog();
            }
        } else {
            // Each recognised name sets one view toggle, with state 1 meaning on. Unrecognised
            // names hit continue and are not counted. For example, cached osd=1, alarmOutEnable=0
            // and an unknown entry give OSD on, alarm out off and a count of 2.
            for (RemoteConfigInfo info : remoteConfigInfoList) {
                if (info.getConfigName().equals("faceConfigEnable")) {
                    view.setFaceControlView(info.getState() == 1);
                }
                else if (info.getConfigName().equals("alertSetEnable")) {
                    view.setAlertSettingView(info.getState() == 1);
                }
                else if (info.getConfigName().equals("alertPlanEnable")) {
                    view.setAlartPlanView(info.getState() == 1);
                }
                else if (info.getConfigName().equals("speechUploadEnable")) {
                    view.setAudioView(info.getState() == 1);
                }
                else if (info.getConfigName().equals("alarmOutEnable")) {
                    view.setAlarmOutView(info.getState() == 1);
                }
                else if (info.getConfigName().equals("hourlyChimeEnable")) {
                    view.setHourChimeView(info.getState() == 1 );
                }
                else if (info.getConfigName().equals("DeviceCall")) {
                    view.setDeviceCallView(info.getState() == 1 );
                }
                else if (info.getConfigName().equals("voiceAuto")) {
                    // The voiceAuto toggle is shown only for IP cameras, and it is never counted,
                    // whatever the type.
                    if (host!= null && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                        view.setVoiceAutoView(info.getState() == 1 );
                    }
                    // voiceAuto entries are not counted
                    continue;
                }
                else if (info.getConfigName().equals("wifiLightEnable")) {
                    view.setWifiLightView(info.getState() == 1);
                }
                else if (info.getConfigName().equals("videoBlockEnable")) {
                    view.setVideoBlockView(info.getState() == 1);
                }
                else if (info.getConfigName().equals("osd")) {
                    view.setOSDView(info.getState() == 1);
                }
                else if (info.getConfigName().equals("videoEncodeEnable")) {
                    // Applied and counted only when the host is known and is either an IP camera
                    // or this is a first load. Otherwise it is skipped.
                    if (host == null || (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue() && !isFirst)) {
                        continue;
                    }
                    view.setVideoEncryptionEnable(info.getState() == 1);
                }
                else if (info.getConfigName().equals("linkageDisarmEnable")) {
                    view.setAlertLinkageDisarmView(info.getState() == 1);
                }
                else if (info.getConfigName().equals("DeviceVendorWaterMark")) {
                    view.setDeviceVendorWaterMarkView(info.getState() == 1);
                }
                else {
                    continue;
                }
                listConfigCount++;
            }
        }
        // With no host, the cached toggles stay, no query is started and ALL_COUNT keeps its
        // previous value.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // For this type the query set depends on channelNum: three abilities for -1, five
        // otherwise.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (channelNum == -1) {
                // With 3 queries coming, the dialog shows if fewer than 3 cached entries were
                // applied. For example, 2 applied shows it and 3 does not.
                if (listConfigCount < 3) {
                    if (view != null) {
                        view.showMyProgressDialog();
                    }
                }
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("faceConfigEnable", configEasyDevice, channelNum
                        , strProductId, isFirst, host);
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("alarmOutEnable", configEasyDevice, channelNum
                        , strProductId, isFirst, host);
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("speechUploadEnable", configEasyDevice, channelNum
                        , strProductId, isFirst, host);
                // Tells the receiver how many replies to count before hiding the dialog.
                ALL_COUNT = 3;
            }
            else {
                // Five queries follow, four by name plus the video encode query, so five applied
                // cached entries suppress the dialog.
                if (listConfigCount < 5) {
                    view.showMyProgressDialog();
                }
                view.setParamSettingView(true);
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("speechUploadEnable", configEasyDevice, channelNum
                        , strProductId, isFirst, host);
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("alertSetEnable", configEasyDevice, channelNum
                        , strProductId, isFirst, host);
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("hourlyChimeEnable", configEasyDevice, channelNum
                        , strProductId, isFirst, host);
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("osd", configEasyDevice, channelNum
                        , strProductId, isFirst, host);
                // The video encode ability uses its own query method but is counted as the fifth
                // expected reply in ALL_COUNT.
                TDCommonAbilityManager.getInstance().getVideoEncodeEnable(configEasyDevice, strProductId, channelNum);
                ALL_COUNT = 5;
            }
        }
        else if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            // IP cameras always get the parameter setting entry, then eleven queries.
            view.setParamSettingView(true);
            // Eleven matches the queries below: ten named abilities plus the video encode query.
            if (listConfigCount < 11) {
                if (view != null) {
                    view.showMyProgressDialog();
                }
            }
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("alarmOutEnable", configEasyDevice, channelNum
                    , strProductId, isFirst, host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("alertSetEnable", configEasyDevice, channelNum
                    , strProductId, isFirst, host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("speechUploadEnable", configEasyDevice, channelNum
                    , strProductId, isFirst, host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("hourlyChimeEnable", configEasyDevice, channelNum
                    , strProductId, isFirst, host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("wifiLightEnable", configEasyDevice, channelNum
                    , strProductId, isFirst, host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("videoBlockEnable", configEasyDevice, channelNum
                    , strProductId, isFirst, host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("DeviceCall", configEasyDevice, channelNum
                    , strProductId, isFirst, host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("osd", configEasyDevice, channelNum
                    , strProductId, isFirst, host);
            TDCommonAbilityManager.getInstance().getVideoEncodeEnable(configEasyDevice, strProductId, channelNum);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("linkageDisarmEnable", configEasyDevice, channelNum
                    , strProductId, isFirst, host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("DeviceVendorWaterMark", configEasyDevice, channelNum
                    , strProductId, isFirst, host);
            // The count of the eleven calls above; the receiver hides the dialog on the eleventh
            // counted broadcast.
            ALL_COUNT = 11;
        }
    }

    /**
     * Sets the view's net check state. It is false when the app's inner-net state is off.
     * Otherwise the SDK's answer for the host's first channel id is used, and false on failure.
     * With no channels it returns after the inner-net check, without a query.
     */
    private void getDeviceNetCheckAbilityWithIotId(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (!AppTestInnerNetUtil.getAppInnerNetState(InitApplication.getInstance().getContext())) {
            if (view != null) {
                view.setNetCheckState(false);
            }
        }

        List<Channel> channelList  = host.getChannels();
        if (channelList == null || channelList.size() == 0) {
            return;
        }
        // The first channel's id is passed as the IoT id.
        String iotId = channelList.get(0).getStrId();
        TDDataSDK.getInstance().getDeviceNetCheckAbilityWithIotId(iotId, new TDDataSDKLisenter.GetNetCheckAbility() {
            @Override
            public void onSuccess(boolean enable) {
                if (view != null) {
                    view.setNetCheckState(enable);
                }
            }

            @Override
            public void onFailed(int code) {
                if (view != null) {
                    view.setNetCheckState(false);
                }
            }
        });
    }

    /**
     * A host counts as shared when flagged so, or when its owner id equals the marker string. A
     * null host is never shared.
     */
    private boolean isShareDevice(Host host) {
        if (host == null) return false;
        return host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");//添加过的分享设备
    }

    /**
     * Dropping the view turns pending callbacks into no-ops. Unregistering uses the context stored
     * at registration. The counter restarts at zero for the next load.
     */
    @Override
    public void onDetach() {
        if (view != null) {
            view = null;
        }
        if (configEnableBroadcast != null) {
            context.unregisterReceiver(configEnableBroadcast);
            configEnableBroadcast = null;
        }
        enableCount = 0;
    }

    /**
     * Must run before loadData's queries answer, or their broadcasts are missed and the dialog is
     * not hidden by count. A null context registers nothing.
     */
    @Override
    public void registConfigEnableBroadcast(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        this.context = context;
        configEnableBroadcast = new ConfigEnableBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.REMOTE_CONFIG_ABILITY");
        // From Android 13 (TIRAMISU) a receiver registered at runtime must state whether it is
        // exported, and RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this.configEnableBroadcast, filter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this.configEnableBroadcast, filter);
        }
    }

    /**
     * Each broadcast carries a config name and an enable flag, which is -1 when absent and so
     * reads as off. The name picks a view toggle, and some positive answers start a read of the
     * setting's actual state.
     */
    private class ConfigEnableBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (action.equals("dranonix.intent.action.REMOTE_CONFIG_ABILITY")) {
                String remte_setting = intent.getStringExtra("DEVICE_CONFIG_NAME");
                int remte_setting_enable = intent.getIntExtra("DEVICE_CONFIG_ENABLE",-1);
                // Broadcasts arriving after detach or without a name are dropped before counting,
                // so they never advance enableCount.
                if (!isViewAttach())return;
                if (P2PV3DCMTextUtil.isEmpty(remte_setting))return;

                // Counting happens before dispatch and for any non-empty name, even unrecognised
                // ones. For an IP camera, the eleventh counted broadcast hides the dialog, and the
                // count must equal ALL_COUNT exactly, so later broadcasts do not hide it again.
                enableCount = enableCount + 1;
                if (enableCount == ALL_COUNT) {
                    view.hiddenProgressDialog();
                }

                if (remte_setting.equals("faceConfigEnable")) {
                    view.setFaceControlView(remte_setting_enable == 1);
                }
                else if (remte_setting.equals("alertSetEnable")) {
                    view.setAlertSettingView(remte_setting_enable == 1);
                }
                else if (remte_setting.equals("alertPlanEnable")) {
                    view.setAlartPlanView(remte_setting_enable == 1);
                }
                else if (remte_setting.equals("speechUploadEnable")) {
                    view.setAudioView(remte_setting_enable == 1);
                }
                else if (remte_setting.equals("alarmOutEnable")) {
                    view.setAlarmOutView(remte_setting_enable == 1);
                }
                else if (remte_setting.equals("hourlyChimeEnable")) {
                    // The ability flag only says the feature exists; when it does, the actual
                    // chime state is read, and that read shows and hides its own dialog.
                    view.setHourChimeView(remte_setting_enable == 1 );
                    if (remte_setting_enable == 1) {
                        getHourlyChimeEnable(channelNum);
                    }
                }
                else if (remte_setting.equals("wifiLightEnable")) {
                    view.setWifiLightView(remte_setting_enable == 1 );
                    if (remte_setting_enable == 1) {
                        getWifiLightStatus(channelNum);
                    }
                }
                else if (remte_setting.equals("videoBlockEnable")) {
                    view.setVideoBlockView(remte_setting_enable == 1 );
                }
                else if (remte_setting.equals("voiceAuto")) {
                    // voiceAuto is acted on only when enabled on an IP camera; otherwise the
                    // toggle is left untouched, not switched off.
                    if (remte_setting_enable == 1 && host != null && host.getiDevTypeId()==com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                        view.setVoiceAutoView(remte_setting_enable == 1 );
                        getVoiceAutoStatus(channelNum);
                    }
                }
                else if (remte_setting.equals("DeviceCall")) {
                    // Same gate as voiceAuto: the toggle is only ever turned on here, followed by
                    // a read of the current call state.
                    if (remte_setting_enable == 1 && host!=null && host.getiDevTypeId()==com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                        view.setDeviceCallView(true);
                        getDeviceCallStatus(channelNum);
                    }
                }
                else if (remte_setting.equals("osd")) {
                    view.setOSDView(remte_setting_enable == 1 );
                }
                else if (remte_setting.equals("videoEncodeEnable")) {
                    view.setVideoEncryptionEnable(remte_setting_enable == 1 );
                }
                else if (remte_setting.equals("linkageDisarmEnable")) {
                    view.setAlertLinkageDisarmView(remte_setting_enable == 1 );
                }
                else if (remte_setting.equals("DeviceVendorWaterMark")) {
                    // Unlike the other follow-ups, the watermark state is read whatever the enable
                    // value is.
                    view.setDeviceVendorWaterMarkView(remte_setting_enable == 1);
                    getDeviceVendorWaterMarkStatus(channelNum);
                }
            }
        }
    }

    /**
     * Reads the light state without a progress dialog. A reply after detach is ignored, but a
     * failure still shows a long toast, since the toast does not use the view.
     */
    @Override
    public void getWifiLightStatus(int channel) {
        if (configEasyDevice == null) {
            BCLLog.e("configEasyDevice == null");
            return;
        }
        if (view == null) return;
        configEasyDevice.getWifiLightStatus(channel, new TDSDKListener.TDWifiLightEnableCallBack() {
            @Override
            public void onSuccess(boolean true_or_false) {
                if (view == null) return;
                // Reads pass true as the second argument and the setters pass false, the same
                // pattern as the other update methods.
                view.updateWifiLightState(true_or_false,true);
            }

            @Override
            public void onError(int error) {
                ToastUtils.showLong(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_get_wifi_light_state_fail));
            }
        });
    }

    /**
     * With no device nothing happens. Otherwise the dialog shows and is hidden on both outcomes,
     * unless the view has gone.
     */
    @Override
    public void getHourlyChimeEnable(int channelId) {
        if (configEasyDevice != null){
            if (view != null){
                view.showMyProgressDialog();
            }
            configEasyDevice.getHourlyChimeEnable(channelId, new TDSDKListener.TDHourlyChimeEnableCallBack() {
                @Override
                public void onSuccess(boolean true_or_false) {
                    if (view == null)return;
                    view.updateHourlyState(true_or_false,true);
                    view.hiddenProgressDialog();
                }

                @Override
                public void onError(int error) {
                    if (view != null) {
                        view.hiddenProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * The device's boolean says whether the write took: true updates the view, false or an error
     * shows the same failure toast.
     */
    @Override
    public void setHourlyChimeEnable(int channelId, boolean enable) {
        if (configEasyDevice != null){
            if (view != null){
                view.showMyProgressDialog();
            }
            configEasyDevice.setHourlyChimeEnable(channelId, enable, new TDSDKListener.TDHourlyChimeEnableCallBack() {
                @Override
                public void onSuccess(boolean true_or_false) {
                    if (view == null)return;
                    view.hiddenProgressDialog();
                    if (true_or_false) {
                        view.updateHourlyState(true,false);
                    }else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    }
                }

                @Override
                public void onError(int error) {
                    if (view == null)return;
                    view.hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                }
            });
        }
    }

    /**
     * Always targets the channel stored by loadData rather than taking a channel argument.
     */
    @Override
    public void setWifiLight(boolean enable) {
        if (configEasyDevice != null){
            if (view != null){
                view.showMyProgressDialog();
            }
            configEasyDevice.setWifiLightEnable(channelNum,enable, new TDSDKListener.TDWifiLightEnableCallBack() {
                @Override
                public void onSuccess(boolean true_or_false) {
                    if (view == null) return ;
                    view.hiddenProgressDialog();
                    if (true_or_false) {
                        view.updateWifiLightState(true, false);
                    } else {
                        ToastUtils.showLong(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    }
                }

                @Override
                public void onError(int error) {
                    if (view == null)return;
                    view.hiddenProgressDialog();
                    ToastUtils.showLong(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                }
            });
        }
    }

    /**
     * The callback returns no result, so any success counts as applied and an error shows the
     * failure toast.
     */
    @Override
    public void setVoiceAutoEnable(int channelId, boolean enable) {
        if (configEasyDevice != null) {
            if (view != null){
                view.showMyProgressDialog();
            }
            configEasyDevice.setVoiceAutoEnable(channelId, enable, new TDSDKListener.TDCommonCallBack() {
                @Override
                public void onSuccess() {
                    if (view == null) return;
                    view.hiddenProgressDialog();
                    view.updateVoiceAutoState(true,false);
                }

                @Override
                public void onError(int error) {
                    if (view == null) return;
                    view.hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));

                }
            });
        }
    }

    /**
     * Stores the returned bean in the shared field so a later setDeviceCallStatus reuses it. Value
     * 1 means on and any other value means off. A null bean leaves the view as is, but the dialog
     * is still hidden.
     */
    private void getDeviceCallStatus(int channelId) {
        if (configEasyDevice != null) {
            if (view != null){
                view.showMyProgressDialog();
            }
            configEasyDevice.getDeviceCallStatus(channelId, new TDSDKListener.TDGetDeviceCallStatusCallBack() {
                @Override
                public void onSuccess(CGICommonEnableBean enableBean) {
                    if (view == null) return;
                    cgiCommonEnableBean = enableBean;
                    if (cgiCommonEnableBean != null) {
                        if (cgiCommonEnableBean.getValue() == 1) {
                            view.updateDeviceCallStatus(true,true);
                        } else {
                            view.updateDeviceCallStatus(false,true);
                        }
                    }
                    view.hiddenProgressDialog();
                }

                @Override
                public void onError(int error) {
                    if (view != null) {
                        view.hiddenProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * Builds the request in the shared bean, creating one only if no read has filled it. Type 4130
     * is set and enable is always true, while the value carries the choice: for example,
     * enable=false sends value 2 and enable=true sends 1.
     */
    @Override
    public void setDeviceCallStatus(int channelId, boolean enable) {
        if (configEasyDevice != null) {
            if (view != null){
                view.showMyProgressDialog();
            }
            if (cgiCommonEnableBean == null) {
                cgiCommonEnableBean = new CGICommonEnableBean();
            }
            // The type is overwritten because the shared bean may have come from a watermark read
            // or write.
            cgiCommonEnableBean.setType(4130);
            cgiCommonEnableBean.setEnable(true);
            cgiCommonEnableBean.setValue(enable ? 1 : 2);
            configEasyDevice.setDeviceCallStatus(channelId, cgiCommonEnableBean, new TDSDKListener.TDSetDeviceCallStatusCallBack() {
                @Override
                public void onSuccess(boolean true_or_false) {
                    if (view == null) return;
                    view.hiddenProgressDialog();
                    if (true_or_false) {
                        view.updateDeviceCallStatus(true,false);
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    }
                }

                @Override
                public void onError(int error) {
                    if (view == null) return;
                    view.hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                }
            });
        }
    }

    /**
     * Type 8199 is set, and here the enable flag and value both follow the request: true sends
     * enable true and value 1, false sends enable false and value 2.
     */
    @Override
    public void setDeviceVendorWaterMarkStatus(int channelId, boolean enable) {
        if (configEasyDevice != null) {
            if (view != null){
                view.showMyProgressDialog();
            }
            if (cgiCommonEnableBean == null) {
                cgiCommonEnableBean = new CGICommonEnableBean();
            }
            cgiCommonEnableBean.setType(8199);
            cgiCommonEnableBean.setEnable(enable);
            cgiCommonEnableBean.setValue(enable ? 1 : 2);
            configEasyDevice.setTDWaterMarkEnable(channelId, cgiCommonEnableBean, new TDSDKListener.TDSetTDWaterMarkEnableCallBack() {
                @Override
                public void onSuccess(boolean true_or_false) {
                    if (view == null) return;
                    view.hiddenProgressDialog();
                    if (true_or_false) {
                        // On success the view shows the requested value, not a value read back
                        // from the device.
                        view.updateDeviceVendorWaterMarkStatus(enable);
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    }
                }

                @Override
                public void onError(int error) {
                    if (view == null) return;
                    view.hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                }
            });
        }
    }

    /**
     * Delegates to the ability manager's list; this presenter holds no channel state of its own
     * for it.
     */
    @Override
    public List<Channel> getAudioChannels() {
        return TDCommonAbilityManager.getInstance().getAudioChannels();
    }

    @Override
    public List<Channel> getPlanChannels() {
        return TDCommonAbilityManager.getInstance().getPlanChannels();
    }

    @Override
    public List<FaceLibraryInfo> getFaceInfoList() {
        return TDCommonAbilityManager.getInstance().getFaceInfoList();
    }

    @Override
    public ExtDevAlarmConfig getAlarmConfig() {
        return alarmConfig;
    }


    /**
     * Stores the bean in the shared field and, unlike the device call read, decides on/off from
     * isEnable rather than the value.
     */
    private void getDeviceVendorWaterMarkStatus(int channelId) {
        if (configEasyDevice != null){
            if (view != null){
                view.showMyProgressDialog();
            }
            configEasyDevice.getTDWaterMarkEnable(channelId, new TDSDKListener.TDGetTDWaterMarkEnableCallBack() {
                @Override
                public void onSuccess(CGICommonEnableBean enableBean) {
                    if (view == null)return;
                    cgiCommonEnableBean = enableBean;
                    if (cgiCommonEnableBean != null) {
                        if (cgiCommonEnableBean.isEnable()) {
                            view.updateDeviceVendorWaterMarkStatus(true);
                        }else {
                            view.updateDeviceVendorWaterMarkStatus(false);
                        }
                    }
                    view.hiddenProgressDialog();
                }

                @Override
                public void onError(int error) {
                    if (view != null){
                        view.hiddenProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * Sends the same bean to each listed channel, one request per channel, and the replies are
     * handled independently. Every success hides the dialog, but only the reply for the last list
     * index updates the view or shows the toast. Any error toasts. With three channels, the reply
     * for index 2 decides the outcome.
     */
    @Override
    public void setGunballProductDeviceVendorWaterMarkStatus(boolean enable, List<Channel> channelList) {
        if (configEasyDevice != null && channelList != null && !channelList.isEmpty()) {
            if (view != null){
                view.showMyProgressDialog();
            }
            if (cgiCommonEnableBean == null) {
                cgiCommonEnableBean = new CGICommonEnableBean();
            }
            cgiCommonEnableBean.setType(8199);
            cgiCommonEnableBean.setEnable(enable);
            cgiCommonEnableBean.setValue(enable ? 1 : 2);
            for (int i = 0; i < channelList.size(); i++) {
                int channelId = channelList.get(i).getiNum();
                // The anonymous callback can only capture an effectively final copy of the loop
                // index.
                int finalI = i;
                configEasyDevice.setTDWaterMarkEnable(channelId, cgiCommonEnableBean, new TDSDKListener.TDSetTDWaterMarkEnableCallBack() {
                    @Override
                    public void onSuccess(boolean true_or_false) {
                        if (view == null) return;
                        view.hiddenProgressDialog();
                        if (channelList != null && !channelList.isEmpty()) {
                            if (finalI == channelList.size() - 1) {
                                if (true_or_false) {
                                    view.updateDeviceVendorWaterMarkStatus(enable);
                                } else {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int error) {
                        if (view == null) return;
                        view.hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    }
                });
            }
        }
    }

    /**
     * Started only from the receiver for IP cameras; it passes the device's answer to the view
     * with true as the second argument, then hides the dialog.
     */
    private void getVoiceAutoStatus(int channelId) {
        if (configEasyDevice != null) {
            if (view != null){
                view.showMyProgressDialog();
            }
            configEasyDevice.getVoiceAutoEnable(channelId, new TDSDKListener.TDGetVoiceAutoEnableCallBack() {
                @Override
                public void onSuccess(boolean true_or_false) {
                    if (view == null) return;
                    view.updateVoiceAutoState(true_or_false,true);
                    view.hiddenProgressDialog();
                }

                @Override
                public void onError(int error) {
                    if (view != null) {
                        view.hiddenProgressDialog();
                    }
                }
            });
        }
    }
}
