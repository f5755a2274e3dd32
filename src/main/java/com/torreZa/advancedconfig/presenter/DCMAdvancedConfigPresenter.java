/*
 * Drives the advanced settings screen for one device. loadData first fills the view from cached
 * ability records, then asks the ability manager to query each ability again. The answers come
 * back as broadcasts to the inner receiver, which is set up by registConfigEnableBroadcast; that
 * call also stores the context the light, infrared and statistics code needs. The receiver counts
 * answers against ALL_COUNT to close the progress dialog, and for some abilities it then reads
 * their current state. Smart cameras take a separate path, where the gateway version decides which
 * alert, light and infrared controls appear. Setters send one change through the stored
 * TDEasyDevice and report the result to the view, which onDetach clears.
 */
package com.torreZa.advancedconfig.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.advancedconfig.contract.DCMAdvancedConfigContract;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.mobile.basesdk.bean.ConfigCommonPara;
import com.mobile.basesdk.bean.ExtDevAlarmConfig;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.bean.LightStatus;
import com.mobile.basesdk.bean.LinkInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

public class DCMAdvancedConfigPresenter implements DCMAdvancedConfigContract.Presenter {
    /**
     * Cleared by onDetach; asynchronous callbacks test it before touching the screen, so results
     * that arrive after detach are dropped.
     */
    private DCMAdvancedConfigContract.View view;
    /**
     * Non-null only between registConfigEnableBroadcast and onDetach, which unregisters it.
     */
    private ConfigEnableBroadcast configEnableBroadcast;
    /**
     * Raised by the receiver for each ability reply that has a name, and reset to zero only in
     * onDetach.
     */
    private int enableCount = 0; //广播能力的次数
    /**
     * Static, so one value is shared by every presenter instance. Each device-type branch of
     * loadData sets it to the number of ability requests it issues. The smart camera branch leaves
     * it unchanged.
     */
    private static int ALL_COUNT; //接收总广播次数
    /**
     * In the network video server branch, -1 selects the whole device rather than one channel. The
     * receiver passes this value on to the follow-up state reads.
     */
    private int channelNum;
    private String strProductId;
    /**
     * Comes only from registConfigEnableBroadcast, and is used later for network checks,
     * unregistering and statistics.
     */
    private Context context;
    private final int LIGHT_ON = 0x64; // 0x64为100,打开所有补光灯亮度均为100

    private final int LIGHT_OFF = 0x00; // 00为0, 关闭所有补光灯
    private final int TURN_OFF_STATUS = 0; // 红外灯关闭状态
    private final int TURN_ON_STATUS = 1; // 红外灯开启状态
    /**
     * Last known infrared lamp state, compared against TURN_OFF_STATUS when toggling. It is
     * written by the read path and by a successful set.
     */
    private int infraredLamStatus = 0;
    /**
     * Last light status read from the device; setLightStatus rewrites its LED array in place
     * before sending it.
     */
    private LightStatus lightStatus = null;
    /**
     * Holds the device's alert linkage settings. getAlarmConfig returns it, and it can be null.
     */
    private ExtDevAlarmConfig alarmConfig = null;
    /**
     * True while the light is considered on. The read path and a successful set both update it,
     * and setLightStatus uses it to choose the new target.
     */
    private boolean flag = false;
    /**
     * Target brightness of the pending set, read back by its success callback.
     */
    private int lightState;
    private TDEasyDevice configEasyDevice;
    /**
     * Kept in a field so the set callbacks can read the enable value that was actually sent.
     */
    private ConfigCommonPara para = null;
    /**
     * Looked up in loadData and later read by the receiver for its voiceAuto host check.
     */
    private Host host;

    public DCMAdvancedConfigPresenter(DCMAdvancedConfigContract.View view) {
        this.view = view;
    }

    /**
     * Queries the device's network check ability using the string id of its first channel as the
     * IoT id. The answer goes to view.setNetCheckState asynchronously, and a failure is reported
     * as false.
     */
    private void getDeviceNetCheckAbilityWithIotId(Host host) {
        //获取设备IOT能力
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // When the inner network state check returns false, the view is set to false at once, but
        // the query below still runs.
        if (!AppTestInnerNetUtil.getAppInnerNetState(InitApplication.getInstance().getContext())) {
            if (view != null)
                view.setNetCheckState(false);
        }
        List<Channel> channels = host.getChannels();
        // A host without channels has no id to query, so nothing more happens.
        if (channels == null || channels.size() == 0) {
            return;
        }
        String iotId = channels.get(0).getStrId();
        TDDataSDK.getInstance().getDeviceNetCheckAbilityWithIotId(iotId, new TDDataSDKLisenter.GetNetCheckAbility() {
            @Override
            public void onSuccess(boolean netCheck) {
                if (view != null)
                    view.setNetCheckState(netCheck);
            }

            @Override
            public void onFailed(int errorCode) {
                if (view != null)
                    view.setNetCheckState(false);
            }
        });

    }

    @Override
    public void getWifiLightStatus(int channel) {
        if (configEasyDevice == null){
            BCLLog.e("configEasyDevice == null");
            return;
        }
        if (view == null){
            return;
        }
        configEasyDevice.getWifiLightStatus(channel, new TDSDKListener.TDWifiLightEnableCallBack() {
            @Override
            public void onSuccess(boolean enable) {
                if (view == null)
                    return;
                view.updateWifiLightState(enable,true);
            }

            @Override
            public void onError(int errorCode) {
                // The error toast does not go through the view, so it is shown even when the view
                // is gone.
                ToastUtils.showLong(BCLStringUtils.getString(R.string.dcm_remote_get_wifi_light_state_fail));
            }
        });
    }

    @Override
    public List<Channel>  getAudioChannels(){
       return TDCommonAbilityManager.getInstance().getAudioChannels();
    }

    @Override
    public List<Channel>  getPlanChannels(){
        return TDCommonAbilityManager.getInstance().getPlanChannels();
    }

    @Override
    public List<FaceLibraryInfo>  getFaceInfoList(){
        return TDCommonAbilityManager.getInstance().getFaceInfoList();
    }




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

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    @Override
    public void loadData(String strProductId, TDEasyDevice tdEasyDevice, int channelNum, boolean isCannelDevice) {
        // The fields are set before any early return, because the receiver and setters later
        // depend on channelNum and configEasyDevice.
        this.strProductId = strProductId;
        this.channelNum = channelNum;
        this.configEasyDevice = tdEasyDevice;
        host = TDDataSDK.getInstance().getHostById(strProductId);
        // For a channel device, the channel whose number equals channelNum supplies the id for the
        // cache lookup and the ability requests. Only the parameter is reassigned; the field keeps
        // the product id. When no channel matches, the product id stays in use.
        if (isCannelDevice) {
            List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(strProductId);
            for (Channel channel : allChannels) {
                if (channel == null) {
                    continue;
                }
                if (channel.getiNum() == channelNum) {
                    strProductId = channel.getStrId();
                    break;
                }
            }
        } else {
            // A binocular IP camera reached over ALI or P2P returns here, before any view update
            // or ability request.
            if (host != null && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && TDDataSDK.getInstance().isBinocularDevice(host)) {
                if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                    return;
                }
            }
        }
        if (view == null)
            return;
        List<RemoteConfigInfo> localSettingList = TDCommonAbilityManager.getInstance().getLocalConfigList(strProductId);
        int afterAbilityCount = 0;
        // An empty cache means nothing can be shown yet, so the progress dialog is opened.
        if (localSettingList.size() == 0) {
            if (view != null)
                view.showMyProgressDialog();
        } else {

            // Each recognised name sets its view item from state 1 and adds one to
            // afterAbilityCount. Names that end in continue are not counted.
            for (RemoteConfigInfo config : localSettingList) {
                if (config.getConfigName().equals("faceConfigEnable")) {
                    view.setFaceControlView(config.getState() == 1);
                } else if (config.getConfigName().equals("alertSetEnable")) {
                    view.setAlertSettingView(config.getState() == 1);
                } else if (config.getConfigName().equals("alertPlanEnable")) {
                    view.setAlartPlanView(config.getState() == 1);
                } else if (config.getConfigName().equals("speechUploadEnable")) {
                    view.setAudioView(config.getState() == 1);
                } else if (config.getConfigName().equals("alarmOutEnable")) {
                    view.setAlarmOutView(config.getState() == 1);
                } else if (config.getConfigName().equals("hourlyChimeEnable")) {  //整点
                    view.setHourChimeView(config.getState() == 1);
                } else if (config.getConfigName().equals("voiceAuto")) {  //通话自动应答，不计入能力数
                    // voiceAuto is shown only for IP cameras on ALI or P2PPRO. It is never
                    // counted, because no branch below requests it.
                    if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ||
                            host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())
                            && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                        view.setVoiceAutoView(config.getState() == 1);
                    }
                    continue;
                } else if (config.getConfigName().equals("wifiLightEnable")) {  //设置 wifilight 能力
                    view.setWifiLightView(config.getState() == 1);
                } else if (config.getConfigName().equals("videoBlockEnable")) {
                    view.setVideoBlockView(config.getState() == 1);
                } else if (config.getConfigName().equals("osd")) {  //设置 OSD 能力
                    view.setOSDView(config.getState() == 1);
                } else if (config.getConfigName().equals("videoEncodeEnable")) {
                    // videoEncodeEnable is counted only for IP cameras or channel devices; on
                    // other hosts it is skipped entirely.
                    if (host != null && (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() || isCannelDevice)) {
                        view.setVideoEncryptionEnable(config.getState() == 1);
                    } else {
                        continue;
                    }
                } else if (config.getConfigName().equals("linkageDisarmEnable")) {
                    view.setAlertLinkageDisarmView(config.getState() == 1);
                } else {
                    continue;
                }
                afterAbilityCount++;
            }
        }

        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // Network video server: the whole device (channelNum -1) requests three abilities, and a
        // single channel requests four.
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (channelNum == -1) {
                // User management is offered except over ALI or P2PPRO, and is hidden for shared
                // devices.
                if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue() && host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue())
                    view.setUserManagerView(!isShareDevice(host));
                // Worked example: if two of the three abilities were cached, 2 < 3 opens the
                // dialog, and the receiver closes it on its third reply.
                if (afterAbilityCount < 3) {//此处共请求3种能力
                    if (view != null)
                        view.showMyProgressDialog();
                }
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("faceConfigEnable", tdEasyDevice, channelNum, strProductId, isCannelDevice,host);
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("alarmOutEnable", tdEasyDevice, channelNum, strProductId, isCannelDevice,host);
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("speechUploadEnable", tdEasyDevice, channelNum, strProductId, isCannelDevice,host);
                ALL_COUNT = 3;
            } else {
                if (afterAbilityCount < 4) {//此处共请求4种能力
                    view.showMyProgressDialog();
                }
                view.setParamSettingView(true);
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("speechUploadEnable", tdEasyDevice, channelNum, strProductId, isCannelDevice, host);
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("alertSetEnable", tdEasyDevice, channelNum, strProductId, isCannelDevice,host);
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("hourlyChimeEnable", tdEasyDevice, channelNum, strProductId, isCannelDevice,host);
                TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("osd", tdEasyDevice, channelNum, strProductId, isCannelDevice,host);
                ALL_COUNT = 4;
            }
        } else if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            // A binocular IP camera that is not a channel device does not get the parameter
            // setting entry; every other IP camera does.
            if (!isCannelDevice && TDDataSDK.getInstance().isBinocularDevice(host)) {

            } else {
                view.setParamSettingView(true);
            }
            if (!isCannelDevice && host.getiConnType() != TDEnumeration.ConnType.ALI.getValue() && host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue())
                view.setUserManagerView(!isShareDevice(host));
            // Worked example: five cached entries give 5 < 8, so the dialog opens. With all eight
            // cached, the view is already complete and no dialog is shown.
            if (afterAbilityCount < 8) {//此处共请求8种能力
                if (view != null)
                    view.showMyProgressDialog();
            }
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("alarmOutEnable", tdEasyDevice, channelNum, strProductId, isCannelDevice,host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("alertSetEnable", tdEasyDevice, channelNum, strProductId, isCannelDevice,host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("speechUploadEnable", tdEasyDevice, channelNum, strProductId, isCannelDevice, host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("hourlyChimeEnable", tdEasyDevice, channelNum, strProductId, isCannelDevice,host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("wifiLightEnable", tdEasyDevice, channelNum, strProductId, isCannelDevice,host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("videoBlockEnable", tdEasyDevice, channelNum, strProductId, isCannelDevice,host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("osd", tdEasyDevice, channelNum, strProductId, isCannelDevice,host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("linkageDisarmEnable", tdEasyDevice, channelNum, strProductId, isCannelDevice,host);
            ALL_COUNT = 8;
        } else if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            view.setParamSettingView(true);
            view.setUserManagerView(!isShareDevice(host));
            view.setAlertSettingView(true);
            //按网关版本判断告警、日光灯、红外灯能力
            configEasyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String s) {
                    if (view == null)
                        return;

                    view.hiddenProgressDialog();
                    // For each feature, isNewWgVersion checks the reported version string against
                    // the number passed with it. A feature that passes is shown and its current
                    // state read; each read opens the dialog again until it answers.
                    if (!CheckWgVersionUtil.isNewWgVersion(1002, s)) {//告警设置能力
                        view.setSmartIpcView(false);
                    } else {
                        view.setSmartIpcView(true);
                        // Set to an empty config before the fetch starts. getExtDevDetail then
                        // replaces it with the device's reply.
                        alarmConfig = new ExtDevAlarmConfig();
                        getExtDevDetail();
                    }

                    if (!CheckWgVersionUtil.isNewWgVersion(1004, s)) {//日光灯能力
                        view.setSmartLightView(false);
                    } else {
                        view.setSmartLightView(true);
                        getLightStatus();
                    }

                    if (!CheckWgVersionUtil.isNewWgVersion(1006, s)) {//红外灯能力
                        view.setSmartInfraredLamView(false);
                    } else {
                        view.setSmartInfraredLamView(true);
                        getInfraredLamStatus();
                    }
                }

                @Override
                public void onError(int i) {
                    if (view == null)
                        return;
                    view.hiddenProgressDialog();
                    view.setSmartIpcView(false);
                    view.setSmartLightView(false);
                    view.setSmartInfraredLamView(false);
                }
            });
        }
    }

    /**
     * A device counts as shared if its share flag is set or its owner id equals the marker string;
     * a null host counts as not shared.
     */
    private boolean isShareDevice(Host host) {
        if (host == null) {
            return false;
        }
        return host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
    }

    @Override
    public void registConfigEnableBroadcast(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        this.context = context;
        configEnableBroadcast = new ConfigEnableBroadcast();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("dranonix.intent.action.REMOTE_CONFIG_ABILITY");
        // On Android 13 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//Android 13 以上系统
            context.registerReceiver(configEnableBroadcast, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(configEnableBroadcast, mIntentFilter);
        }
    }

    @Override
    public void setHourlyChimeEnable(int channelNO, boolean enable) {
        if (configEasyDevice != null) {
            if (view != null)
                view.showMyProgressDialog();
            configEasyDevice.setHourlyChimeEnable(channelNO, enable, new TDSDKListener.TDHourlyChimeEnableCallBack() {
                @Override
                public void onSuccess(boolean isHourlyChimeEnable) {
                    if (view == null)
                        return;
                    view.hiddenProgressDialog();
                    if (isHourlyChimeEnable) {
                        view.updateHourlyState(true, false);
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                    }
                }

                @Override
                public void onError(int errorId) {
                    if (view == null)
                        return;
                    view.hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                }
            });
        }
    }

    @Override
    public void setWifiLight(boolean enable) {
        if (configEasyDevice != null) {
            if (view != null)
                view.showMyProgressDialog();
            configEasyDevice.setWifiLightEnable(channelNum, enable,  new TDSDKListener.TDWifiLightEnableCallBack() {
                @Override
                public void onSuccess(boolean isHourlyChimeEnable) {
                    if (view == null)
                        return;
                    view.hiddenProgressDialog();
                    if (isHourlyChimeEnable) {
                        view.updateWifiLightState(true, false);
                    } else {
                        ToastUtils.showLong(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                    }
                }

                @Override
                public void onError(int errorId) {
                    if (view == null)
                        return;
                    view.hiddenProgressDialog();
                    ToastUtils.showLong(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                }
            });
        }
    }

    /**
     * 获取红外灯开关状态
     */
    private void getInfraredLamStatus() {
        // The checks run in order: view, network through the stored context, then device. Each
        // failure shows its own toast and sends no request.
        if (view == null) {
            return;
        }
        if (!NetUtils.isConnected(context)) {
            view.showToast(BCLStringUtils.getString(R.string.dcm_net_fail));
            return;
        }

        if (configEasyDevice == null) {
            view.showToast(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }
        view.showMyProgressDialog();
        configEasyDevice.getInfraredLamStatus(new TDSDKListener.TDGetInfraredLamStatusCallBack() {
            @Override
            public void onSuccess(int status) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                // Stored so the next setInfraredLamStatus toggles from the state the device
                // reported.
                infraredLamStatus = status;
                view.updateRedLightEnable(infraredLamStatus == 1, true);
            }

            @Override
            public void onError(int code) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_get_infrared_lamp_status_failed) + "(" + code + ")");
            }
        });
    }

    /**
     * 获取日光灯开关状态
     */
    private void getLightStatus() {
        if (view == null) {
            return;
        }
        // The network is checked through the context stored at registration.
        if (!NetUtils.isConnected(context)) {
            view.showToast(BCLStringUtils.getString(R.string.dcm_net_fail));
            return;
        }

        if (configEasyDevice == null) {
            view.showToast(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }
        view.showMyProgressDialog();
        configEasyDevice.getLightStatus(new TDSDKListener.TDGetLightStatusCallBack() {
            @Override
            public void onSuccess(LightStatus status) {
                if (!isViewAttach()) {
                    return;
                }
                lightStatus = status;
                view.hiddenProgressDialog();

                //只要有一个LED灯亮度为100，就表示灯是开着的
                int index = 0;
                // Only LEDs at exactly LIGHT_ON count as lit. Worked example: [100, 50, 0] gives
                // index 1 and flag true, while [50, 50] gives index 0 and flag false.
                for (int j = 0; j < lightStatus.getLedvalue().length; j++) {
                    if (lightStatus.getLedvalue()[j] == LIGHT_ON) {
                        index++;
                    }
                }

                flag = index != 0;
                view.setLightSettingSwitchStatus(flag, true);
            }

            @Override
            public void onError(int result) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_get_light_status_failed) + "(" + result + ")");
            }
        });
    }

    /**
     * 获取设备告警设置
     */
    private void getExtDevDetail() {
        // Unlike the lamp reads, this fetch does not check the network first.
        if (view == null) {
            return;
        }
        if (configEasyDevice == null) {
            view.showToast(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }
        view.showMyProgressDialog();
        configEasyDevice.getAlertAlarmDetail(new TDSDKListener.TDGetAlertAlarmDetailCallBack() {
            @Override
            public void onSuccess(ExtDevAlarmConfig extDevAlarmConfig) {
                if (view == null) {
                    return;
                }
                view.hiddenProgressDialog();
                // The reply is assigned before the null check, so a null reply also sets
                // alarmConfig to null.
                alarmConfig = extDevAlarmConfig;
                if (alarmConfig == null) {
                    return;
                }
                initDevConfig(alarmConfig);
            }

            @Override
            public void onError(int errorCode) {
                if (view == null) {
                    return;
                }
                view.hiddenProgressDialog();
            }
        });
    }

    /**
     * 根据类型为4的联动项设置告警显示文字
     */
    public void initDevConfig(ExtDevAlarmConfig devConfig) {
        // Only entries of type 4 change the text, and a later entry overwrites an earlier one.
        // Enable 1 shows the linkage name, 0 shows a fixed string resource, and any other value
        // clears the text.
        for (int i = 0; i < devConfig.getInfo().size(); i++) {
            LinkInfo alarmInfo = devConfig.getInfo().get(i);
            if (alarmInfo.getType() == 4) {
                if (alarmInfo.getEnable() == 1) {
                    view.setExtDevDetailText(alarmInfo.getName());
                } else if (alarmInfo.getEnable() == 0) {
                    view.setExtDevDetailText(BCLStringUtils.getString(R.string.dcm_audioRecordNoeTone));
                } else {
                    view.setExtDevDetailText("");
                }
            }
        }
    }

    /**
     * 设置红外灯开关
     */
    @Override
    public void setInfraredLamStatus() {
        // Toggles the stored state: 0 sends 1, and any other value, not only 1, sends 0.
        int status = infraredLamStatus == TURN_OFF_STATUS ? TURN_ON_STATUS : TURN_OFF_STATUS;
        if (!NetUtils.isConnected(context)) {
            if (view != null)
                view.showToast(BCLStringUtils.getString(R.string.dcm_net_fail));
            return;
        }

        if (configEasyDevice == null) {
            if (view != null)
                view.showToast(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }
        if (view != null)
            view.showMyProgressDialog();
        para = new ConfigCommonPara();
        para.setPara_type(7);
        para.setEnable(status);
        configEasyDevice.setInfraredLamStatus(para, new TDSDKListener.TDSetInfraredLamStatusCallBack() {
            @Override
            public void onSuccess(int result) {
                if (view == null) {
                    return;
                }
                view.hiddenProgressDialog();
                // On success the requested value becomes the known state.
                infraredLamStatus = para.getEnable();
                view.updateRedLightEnable(infraredLamStatus == 1, false);
            }

            @Override
            public void onError(int result) {
                if (view == null) {
                    return;
                }
                view.hiddenProgressDialog();
                // On error the view gets the opposite of what was requested; for example, a failed
                // request for 1 shows the lamp as off.
                int tmpStatus = para.getEnable() == 1 ? 0 : 1;
                view.updateRedLightEnable(tmpStatus == 1, false);
                view.showToast(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail) + "(" + result + ")");
            }
        });
    }

    /**
     * 设置日光灯开关
     */
    @Override
    public void setLightStatus() {
        // Switches every LED fully on or fully off, the reverse of flag, by sending the whole LED
        // array.
        if (view == null) {
            return;
        }
        if (!NetUtils.isConnected(context)) {
            if (view != null) {
                view.showToast(BCLStringUtils.getString(R.string.dcm_net_fail));
            }
            return;
        }

        if (configEasyDevice == null) {
            if (view != null) {
                view.showToast(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            }
            return;
        }
        // With no earlier read, a new LightStatus is used. If its LED array is null, the method
        // reports failure and closes the dialog.
        if (lightStatus == null) {
            lightStatus = new LightStatus();
        }
        view.showMyProgressDialog();
        int[] ledvalue = lightStatus.getLedvalue();
        if (ledvalue == null) {
            view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_light_status_failed));
            view.hiddenProgressDialog();
            return;
        }
        lightState = flag ? LIGHT_OFF : LIGHT_ON;

        //维度统计
        StatisticManager.getInstance().onEvent(context, "DCM_onClickLightEnable", flag ? "Turn off the small day indicator" : "Turn on the small sky indicator");
        // Worked example: flag true with [100, 0, 0] sends [0, 0, 0], with ledcnt and ledvaluesize
        // both set to 3.
        for (int i = 0; i < ledvalue.length; i++) {
            ledvalue[i] = lightState;
        }
        lightStatus.setLedcnt(ledvalue.length);
        lightStatus.setLedvaluesize(ledvalue.length);
        configEasyDevice.setLightStatus(lightStatus, new TDSDKListener.TDSetLightStatusCallBack() {
            @Override
            public void onSuccess(int result) {
                if (view == null) {
                    return;
                }
                view.hiddenProgressDialog();
                // flag is true afterwards exactly when the target was LIGHT_ON.
                flag = lightState == LIGHT_ON;
                view.setLightSettingSwitchStatus(flag, false);
            }

            @Override
            public void onError(int result) {
                if (view == null) {
                    return;
                }
                view.hiddenProgressDialog();
                // The array was overwritten before sending, so it is rebuilt from the unchanged
                // flag. Partial values from the read are not restored: [100, 0, 0] with flag true
                // becomes [100, 100, 100].
                int[] ledvalue = lightStatus.getLedvalue();
                for (int i = 0; i < ledvalue.length; i++) {
                    if (flag) {
                        ledvalue[i] = LIGHT_ON;
                    } else {
                        ledvalue[i] = LIGHT_OFF;
                    }
                }
                lightStatus.setLedcnt(ledvalue.length);
                lightStatus.setLedvaluesize(ledvalue.length);
                view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_light_status_failed) + "(" + result + ")");
            }
        });
    }

    @Override
    public void setVoiceAutoEnable(int channelNO,boolean enable) {
        if (configEasyDevice != null) {
            if (view != null){
                view.showMyProgressDialog();
            }
            configEasyDevice.setVoiceAutoEnable(channelNO,enable, new TDSDKListener.TDCommonCallBack() {
                @Override
                public void onSuccess() {
                    if (view == null)
                        return;
                    view.hiddenProgressDialog();
                    view.updateVoiceAutoState(true, false);
                }

                @Override
                public void onError(int errorId) {
                    if (view == null)
                        return;
                    view.hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                }
            });
        }
    }

    @Override
    public ExtDevAlarmConfig getAlarmConfig() {
        return alarmConfig;
    }

    @Override
    public void getHourlyChimeEnable(int channelNO) {
        if (configEasyDevice != null) {
            if (view != null)
                view.showMyProgressDialog();
            configEasyDevice.getHourlyChimeEnable(channelNO, new TDSDKListener.TDHourlyChimeEnableCallBack() {
                @Override
                public void onSuccess(boolean isHourlyChimeEnable) {
                    if (view == null)
                        return;
                    view.updateHourlyState(isHourlyChimeEnable, true);
                    view.hiddenProgressDialog();
                }

                @Override
                public void onError(int errorId) {
                    if (view != null)
                        view.hiddenProgressDialog();
                }
            });
        }
    }

    /**
     * Reads the auto answer state; the receiver calls it only for hosts that pass its connection
     * and type check.
     */
    private void getVoiceAutoStatus(int channelNO){
        if (configEasyDevice != null) {
            if (view != null)
                view.showMyProgressDialog();
            configEasyDevice.getVoiceAutoEnable(channelNO,new TDSDKListener.TDGetVoiceAutoEnableCallBack() {
                @Override
                public void onSuccess(boolean isHourlyChimeEnable) {
                    if (view == null)
                        return;
                    view.updateVoiceAutoState(isHourlyChimeEnable, true);
                    view.hiddenProgressDialog();
                }

                @Override
                public void onError(int errorId) {
                    if (view != null)
                        view.hiddenProgressDialog();
                }
            });
        }
    }


    /**
     * Handles one ability reply per broadcast. The reply is counted toward ALL_COUNT, its view
     * item is updated, and for some abilities the current state is then read.
     */
    private class ConfigEnableBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("dranonix.intent.action.REMOTE_CONFIG_ABILITY")) {
                String configName = intent.getStringExtra("DEVICE_CONFIG_NAME");
                // A missing enable extra defaults to -1, so the ability is treated as absent.
                int enable = intent.getIntExtra("DEVICE_CONFIG_ENABLE", -1);
                // Replies that arrive while detached, or that have no name, are ignored and not
                // counted.
                if (!isViewAttach()) {
                    return;
                }
                if (P2PV3DCMTextUtil.isEmpty(configName)) {
                    return;
                }
                // The count goes up before the name is matched, so unrecognised names count too.
                // The dialog closes only on exact equality: with ALL_COUNT 8, it closes on the
                // eighth reply.
                enableCount++;
                if (enableCount == ALL_COUNT) {
                    view.hiddenProgressDialog();
                }
                if (configName.equals("faceConfigEnable")) {
                    view.setFaceControlView(enable == 1);
                } else if (configName.equals("alertSetEnable")) {
                    view.setAlertSettingView(enable == 1);
                } else if (configName.equals("alertPlanEnable")) {
                    view.setAlartPlanView(enable == 1);
                } else if (configName.equals("speechUploadEnable")) {
                    view.setAudioView(enable == 1);
                } else if (configName.equals("alarmOutEnable")) {
                    view.setAlarmOutView(enable == 1);
                } else if (configName.equals("hourlyChimeEnable")) { //整点
                    view.setHourChimeView(enable == 1);
                    // The current hourly chime state is read only when the ability is present.
                    if (enable == 1)
                        getHourlyChimeEnable(channelNum);
                } else if (configName.equals("wifiLightEnable")) {//WifiLight
                    view.setWifiLightView(enable == 1);
                    if (enable == 1)
                        getWifiLightStatus(channelNum);
                } else if (configName.equals("videoBlockEnable")) {
                    view.setVideoBlockView(enable == 1);
                } else if (configName.equals("voiceAuto")) { //语音自动应答
                    // voiceAuto changes the view only when it is enabled and the host is an IP
                    // camera on ALI or P2PPRO; otherwise the view is left as it was.
                    if (enable == 1) {
                        if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())
                                && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                            view.setVoiceAutoView(enable == 1);
                            getVoiceAutoStatus(channelNum);
                        }
                    }
                } else if (configName.equals("osd")) {
                    view.setOSDView(enable == 1);
                } else if (configName.equals("videoEncodeEnable")) {
                    view.setVideoEncryptionEnable(enable == 1);
                }  else if (configName.equals("linkageDisarmEnable")) {
                    view.setAlertLinkageDisarmView(enable == 1);
                }
            }
        }
    }

}
