/*
 * Drives the live-view screen: it fills the split-screen pages with one device's or one favourite
 * group's channels, starts, reattaches and stops one player per window, and sends the user to
 * playback, device settings, sharing or device info after online, permission and ownership checks.
 * State is shared through base-presenter fields (channelList, playerArr, host, deviceId, groupId,
 * realPlayView) plus the timers, flags and receivers declared here. Receivers for device login
 * events, channel name or order changes and cloud upgrade notices turn into calls to
 * startRealPlay, startRealPlayOnHostOnline, noNetwork or onUpdateShareChannelChange. For hotspot
 * (AP) hosts a Wi-Fi loop runs through registWifiBroad, WifiBroadcastReceiver, startAutoTimer,
 * autoConnectWifi and loginDDNSHost, and unregisterReceiver tears it down. onDetach unregisters
 * receivers, stops timers and sets realPlayView to null, so later callbacks mostly return early.
 */
package com.garsavia.realply.prenster;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realplay.presenter.RPMRealPlayBasePresenterImpl;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Most public methods implement the view contract and are called by the live-view screen. Nearly
 * every entry point checks realPlayView first, because onDetach clears it while SDK callbacks,
 * timers and broadcasts can still arrive afterwards.
 */
public class RPMRealPlayPresenter extends RPMRealPlayBasePresenterImpl {
    //设备状态广播
    private DeviceStatueBroadcast deviceStatueBroadcast;
    /**
     * Receiver for channel name and order changes (UpdateChannelListBroadCast). Non-null means it
     * is registered; onDetach unregisters it and sets it back to null.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Current Wi-Fi receiver. registWifiBroad replaces it on each call, and unregisterReceiver
     * drops it for hotspot hosts.
     */
    private WifiBroadcastReceiver wifiBroadcastReceiver;
    /**
     * Latch set by autoConnectWifi once a connect request has been issued, so later ticks of the
     * same loop do not issue another. startAutoTimer and unregisterReceiver clear it.
     */
    private boolean isConnectWifi = false;
    /**
     * Timer and task of the hotspot auto-connect loop. stopAutoTimer cancels and nulls both
     * together, because a cancelled TimerTask cannot be scheduled again.
     */
    private Timer autoTimer;
    private TimerTask autoTask;
    /**
     * Number of auto-connect ticks in the current loop; startAutoTimer resets it to 0.
     */
    private int autoNum = 0;
    /**
     * Set once the phone is on the target hotspot and loginDDNSHost has been called. While it is
     * true, Wi-Fi-enabled broadcasts do not restart the loop and repeated CONNECTED broadcasts do
     * not log in again.
     */
    private boolean isDealWifiChange = false;
    private AudioManager audioManager;
    private HashMap<String, RPMRealPlayBaseUtil.StateHolder> mHolderSparseArray;
    private int defaultSpeed = 3;
    private int aliSpeed = 90;
    public CloudDeviceUpdateBroadcast cloudDeviceUpdateBroadcast; //云端返回的在线升级信息.
    /**
     * Failed connect callbacks counted by callBackWifi; reaching 20 ends the loop.
     */
    private int wifiCount = 0;
    public boolean isPlayFishEye = false;
    /**
     * Pending one-second delay started by openChannelAndVideoGuide; onDetach disposes it.
     */
    public Disposable mSubscribe;
    // 连接热点结果回调：连续 20 次未连上目标热点则放弃
    private WifiSupportUtil.CallBack callBackWifi = new WifiSupportUtil.CallBack() {
        @Override
        public void connnectResult(boolean isConnected) {
            String wifiName = WifiSupportUtil.getWIFIName(mContext);
            if (isConnected) {
                BCLLog.e("tag", "connnectResult:Connection wifi time" + System.currentTimeMillis());
                return;
            }
            // A failure is counted only when the phone is not already on strSSID. A null name, or
            // the platform placeholder "<unknown ssid>", counts as not connected. Example:
            // nineteen earlier counted failures plus this one make wifiCount 20, which stops the
            // timer, shows the failure toast and closes the more-view.
            if (wifiName == null || !wifiName.equals(strSSID) || wifiName.equals("<unknown ssid>")) {
                wifiCount++;
                if (wifiCount >= 20) {
                    stopAutoTimer();
                    if (realPlayView == null) {
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_rm_connect_wifi_ap_failed));
                    realPlayView.closeMoreView();
                }
            }
        }
    };

    /**
     * The logged hash matches the one saveTempPlayers logs, so log lines can tie stored players to
     * this presenter instance.
     */
    public RPMRealPlayPresenter(RPMRealPlayViewContract realPlayViewContract) {
        super(realPlayViewContract);
        BCLLog.d("lsijgel", "new RPMRealPlayPresenter():" + this.hashCode());
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    /**
     * Searches this presenter's own playerArr through the base helper, matching host id and
     * channel number. saveTempStateAndDesc passes playerArrTemp to the same helper.
     */
    @Override
    public TDPlayer getPlayerWithHostIdAndChannelNo(String hostId, int channelNo) {
        return getPlayerWithHostIdAndChannelNo(playerArr, hostId, channelNo);
    }

    /**
     * Registers the two receivers that live as long as the presenter, and onDetach unregisters
     * both. The device-status and Wi-Fi receivers are registered separately, through
     * registDevStatusBroadcast and registWifiBroad.
     */
    @Override
    protected void initBroadcastReceiver() {
        //注册修改通道名的回调
        registUpdateChannelBroadcastReceiver();
        //注册云端返回的设备升级广播
        registDevCloudUpdateBroadcast();
    }

    /**
     * 注册修改通道名的回调
     */
    @Override
    protected void registUpdateChannelBroadcastReceiver() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        // The null check means a repeated call keeps the first receiver instead of registering a
        // second one for the same action.
        if (broadcastReceiver == null) {
            broadcastReceiver = new UpdateChannelListBroadCast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.belrotor.manager");
            // From Android 13 a receiver registered at runtime takes an export flag.
            // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app; older versions use the
            // two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(broadcastReceiver, intentFilter);
            }
        }
    }


    /**
     * 点击回放
     *
     * @param hostId
     * @param channelNo
     */
    @Override
    public void cm_cellPlayBackClicked(String hostId, int channelNo) {
        BCLLog.i("【BCLI-GarsaVia】", "cm_cellPlayBackClicked start params: hostId=" + hostId + ", channelNo=" + channelNo);
        BCLLog.printActionLog("Playback==================Playback start==================");
        BCLLog.printActionLog("[onClicPlayBack]-Click the playback button");
        if (mContext == null) {
            BCLLog.i("【BCLI-GarsaVia】", "cm_cellPlayBackClicked end mContext is null");
            return;
        }
        // Without loaded group channels there is no group channel to hand to the playback page, so
        // the click is ignored.
        if (groupChannels == null || groupChannels.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】", "cm_cellPlayBackClicked end groupChannels is null");
            return;
        }
        GroupChannel groupChannel = null;
        // Linear search for the cell's group channel. The first entry matching both host id and
        // channel number wins, and no match ends the click silently.
        for (GroupChannel g : groupChannels) {
            if (TextUtils.equals(hostId, g.getHost_id()) && channelNo == g.getChannel_no()) {
                groupChannel = g;
                break;
            }
        }
        if (groupChannel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "cm_cellPlayBackClicked end groupChannel is null");
            return;
        }
        GroupInfo groupInfo = null;
        // groupInfo stays null when the view has been detached, and it is still passed on to the
        // playback page.
        if (realPlayView != null) {
            groupInfo = realPlayView.getGroupInfo();
        }

        //统计
        StatisticManager.getInstance().onEvent(mContext, "DM_onClickDevicePlaybackBtn");

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "cm_cellPlayBackClicked end host is null");
            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_get_host_failed));
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "cm_cellPlayBackClicked end easyDevice is null");
            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_notonline));
            return;
        }
        // Logon status 1 is what the log calls online. An offline device still passes when
        // PayCloudUtils.isAppSupportCloud() is true.
        if (easyDevice.getDeviceLogonStatus() != 1 && !PayCloudUtils.isAppSupportCloud()) {
            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_notonline));
            BCLLog.i("【BCLI-GarsaVia】", "cm_cellPlayBackClicked end DeviceLogonStatus() != DEVICE_IS_ONLINE&&!PayCloudUtils.isAppSupportCloud()");
            return;
        }
        AuMCheckAuthParam param = new AuMCheckAuthParam();

        // Channel-level auth check. onClickPlayback builds the same parameters for its own check.
        param.setAuMAuthType(2);
        param.setiChannelNo(channelNo);
        param.setStrHostId(hostId);

        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;

        // When the auth provider cannot be routed, checkResult stays null and the check is
        // skipped, so the jump goes ahead.
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(param, mContext);
        }
        if (checkResult != null && !checkResult.isCan()) {
            BCLLog.i("【BCLI-GarsaVia】", "cm_cellPlayBackClicked end !checkResult.isCan()");
            ToastUtils.showShort(checkResult.getMessage());
            BCLLog.printActionLog("[onClicPlayBack]-No permission:" + checkResult.getMessage());
            return;
        }

        //关停所有播放器
        EventBus.getDefault().post(new CLStopPlayMessage());

        // Route choice: standard playback by default; professional only when the app supports it
        // and the user's local playback style is set. The binocular check runs last and overrides
        // both. Example: a binocular host with the professional style saved still opens the
        // standard page, and the statistic records "current is standard(binocular force)".
        String activityPath = "/dradatro/playback/view/PlaybackActivity";
        String currentMode;

        if (AppUtils.isSupportNewProfessionPlayback() && CWLocalConfigUtil.getPlayBackStyle(mContext)) {//支持新版专业回放
            activityPath = "/dradatro/newplayback/view/PBMNewPlaybackActivity";
            currentMode = "current is professional";
        } else {//旧版回放
            currentMode = "current is standard";
        }

        //双目设备只支持原来播放
        if (AppUtils.isBinocularForceStandardPlayback(host)) {
            activityPath = "/dradatro/playback/view/PlaybackActivity";
            currentMode = "current is standard(binocular force)";
        }
        StatisticManager.getInstance().onEvent(mContext, "playback_currentMode", currentMode);     //统计

        // Host id, group channel, channel number and group info travel as extras; groupChannel and
        // groupInfo are passed as Serializable.
        ARouter.getInstance().build(activityPath)
                .withString("hostId", hostId)
                .withSerializable("groupChannel", groupChannel)
                .withInt("channelNumber", channelNo)
                .withSerializable("groupInfo", groupInfo)
                .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .navigation(mContext);
        BCLLog.printActionLog("[onClicPlayBack]-Jump to playback page and enter parameters hostId:" + hostId);
        BCLLog.i("【BCLI-GarsaVia】", "cm_cellPlayBackClicked end");
    }

    /**
     * Registers the device login-status receiver once per presenter. An exception from
     * registration is logged and not rethrown. unregisterDevicceReceiver undoes it.
     */
    @Override
    public void registDevStatusBroadcast() {
        if (mContext == null) {
            return;
        }
        if (deviceStatueBroadcast == null) {
            deviceStatueBroadcast = new DeviceStatueBroadcast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mContext.registerReceiver(deviceStatueBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(deviceStatueBroadcast, intentFilter);
                }
            } catch (Exception e) {
                BCLLog.e("registDevStatusBroadcast:" + e.getMessage());
            }
        }
    }

    /**
     * Destroys every temporary device in newDeviceList and empties it, whatever the host.
     * Hotspot-related state is torn down only further on.
     */
    @Override
    public void unregisterReceiver() {
        BCLLog.i("【BCLI-GarsaVia】", "unregisterReceiver start");
        //解绑接收服务器的推送
        if (newDeviceList != null) {
            for (TDEasyDevice d : newDeviceList) {
                TDEasySDK.getInstance().destroyEasyDevice(d);
            }
            newDeviceList.clear();
        }
        // For a host whose sub-connection type is not AP the method ends here. The Wi-Fi loop,
        // receivers, channel list and device object below are released only for AP hosts or when
        // host is null.
        if (host != null && host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            return;
        }
        // Clearing both flags lets a later Wi-Fi-enabled broadcast start a fresh auto-connect
        // loop.
        isDealWifiChange = false;
        isConnectWifi = false;
        stopAutoTimer();
        unregisterDevicceReceiver();
        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // catch lets the rest of the teardown run.
        try {
            if (wifiBroadcastReceiver != null) {
                mContext.unregisterReceiver(wifiBroadcastReceiver);
                wifiBroadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channelList != null && channelList.size() > 0) {
            channelList.clear();
        }

        // The device object is destroyed and the field cleared, so the speech-list helpers, which
        // check tdDevice, return early afterwards.
        if (tdDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(tdDevice);
            tdDevice = null;
        }
        BCLLog.i("【BCLI-GarsaVia】", "unregisterReceiver end");
    }

    /**
     * The receiver is registered first, so Wi-Fi state broadcasts can start the auto-connect loop.
     * When Wi-Fi is off the view shows its dialog, and the loop starts only when a Wi-Fi-enabled
     * broadcast arrives.
     */
    @Override
    public void connectWifi() {
        registWifiBroad();
        if (!WifiSupportUtil.isOpenWifi(mContext)) {
            if (realPlayView != null) {
                realPlayView.showNoWifiDialog();
            }
        }
    }

    /**
     * Builds the snapshot image path for the first channel of the last viewed page of
     * currentDeviceId. Returns an empty string when there is no saved play state, no channels, a
     * page past the end or an empty channel string id.
     */
    @Override
    public String getChannelStrId(String currentDeviceId, boolean isPlay) {
        BCLLog.i("【BCLI-GarsaVia】", "getChannelStrId start params: currentDeviceId=" + currentDeviceId + ", isPlay=" + isPlay);
        List<Channel> list;
        PlayState lastPlayState = getLastPlayState(currentDeviceId);
        if (lastPlayState == null) {
            BCLLog.e("lastPlayState == null");
            BCLLog.i("【BCLI-GarsaVia】", "getChannelStrId end lastPlayState is null");
            return "";
        }
        list = new ArrayList<>();
        // The live channelList is used only when it belongs to the shown device and is not empty;
        // otherwise the host's stored channels are read.
        if (deviceId != null && deviceId.equals(currentDeviceId) && channelList.size() != 0) {
            list = channelList;
        } else {
            Host host = TDDataSDK.getInstance().getHostById(currentDeviceId);
            if (host != null) {
                list = host.getChannels();
            }
        }
        int selectGroupIndex = lastPlayState.getGroupIndex();
        int num = lastPlayState.getGroupCount();
        List<Channel> listZc = new ArrayList<>();
        int selectGroupStartIndex = selectGroupIndex * num;
        if (list == null || list.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelStrId end channels is null");
            return "";
        }
        // Page bounds: start is page index times page size, and end is capped at the list size.
        // Example: groupIndex 2, groupCount 4 and 10 channels give start 8 and end min(12, 10) =
        // 10, so channels 8 and 9 are taken and channel 8 names the image. A start at or past the
        // end leaves listZc empty, which returns an empty string.
        int selectGroupEndIndex = list.size() > (selectGroupStartIndex + num) ? (selectGroupStartIndex + num) : list.size();
        for (int i = selectGroupStartIndex; i < selectGroupEndIndex; i++) {
            listZc.add(list.get(i));
        }
        if (listZc.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelStrId end list is null");
            return "";
        }
        Channel channel = listZc.get(0);
        if (channel == null || channel.getStrId().isEmpty()) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelStrId end channel.getStrId() is null");
            return "";
        }

        // The image name joins the device id, the channel string id and the "-v.jpg" suffix under
        // AppMacro.CHANNEL_IMAGE_PATH.
        String imagePath = AppMacro.CHANNEL_IMAGE_PATH + currentDeviceId + "-" + channel.getStrId() + "-v.jpg";
        BCLLog.i("【BCLI-GarsaVia】", "getChannelStrId end result:" + imagePath);
        return imagePath;
    }

    /**
     * Returns a new list of the channelList entries whose host id equals deviceId, skipping null
     * entries; null when channelList is null. The local list shadows the field, so the loop reads
     * the field through this.
     */
    private List<Channel> filterChannelListByDeviceId(String deviceId) {
        if (channelList == null) {
            return null;
        }
        List<Channel> channelList = new ArrayList<>();
        for (Channel c : this.channelList) {
            if (c != null && TextUtils.equals(deviceId, c.getHostId())) {
                channelList.add(c);
            }
        }
        return channelList;
    }

    /**
     * Re-plays the current page when a visible shared channel is still waiting for its share
     * permission.
     */
    @Override
    public void adjustShareAuth() {
        BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth start");
        // A known host that is not shared ends the check. A null host goes on, and each visible
        // channel's own host is checked instead.
        if (host != null && !isShareDevice(host.getStrId())) {
            BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth end not share device");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        List<Channel> selectedChannelMaps = getChannelNosWithGroupIndex(realPlayView.getCurOration(), realPlayView.getScreenCount());
        if (selectedChannelMaps == null || selectedChannelMaps.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth end channels is empty");
            return;
        }
        // Each matching channel restarts the whole current page, with the stream type chosen for
        // the current split count.
        for (int i = 0; i < selectedChannelMaps.size(); i++) {
            Channel c = selectedChannelMaps.get(i);
            if (c != null && isShareDevice(c.getHostId()) && c.isGettingShareAuth()) {
                int screenCount = realPlayView.getScreenCount();
                startPlayChannelsWithGroupIndex(realPlayView.getCurOration(), screenCount, getStreamType(screenCount));
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth end");
    }

    /**
     * 云台路径重置
     */
    private void setPTZPahtReset() {
        // Works on the player of the current window. It must be playing, then the path reset is
        // sent for that player's channel to its device, and the callback toasts success or
        // failure. With no device object nothing is sent and nothing is shown.
        BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView videoSufaceView = realPlayView.getCurrentSufaceView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(videoSufaceView);
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice != null) {
            BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset->tdDevice.setPTZPathReset start params:channelNo=" + tdPlayer.getChannelNum());
            tdDevice.setPTZPathReset(tdPlayer.getChannelNum(), new TDSDKListener.TDSetPTZPathResetCallback() {
                @Override
                public void onSuccess(boolean isSuccess) {
                    BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset->tdDevice.setPTZPathReset onSuccess result:" + isSuccess);
                    if (realPlayView != null) {
                        realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_set_suc));
                    }
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset->tdDevice.setPTZPathReset onError result:" + errorCode);
                    if (realPlayView != null) {
                        realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_set_fail));
                    }
                }
            });
        }
    }

    /**
     * 启动定时器获取需要连接的wifi的信息
     */
    private void startAutoTimer() {
        // Clears the loop's latches and tick counter before scheduling, so each loop gets a full
        // set of attempts.
        isConnectWifi = false;
        isDealWifiChange = false;
        autoNum = 0;
        // A TimerTask can be scheduled only once. stopAutoTimer nulls both objects, and
        // WifiBroadcastReceiver calls it before every call here, so new objects are created each
        // time.
        if (autoTask == null) {
            autoTask = new TimerTask() {
                @Override
                public void run() {
                    autoConnectWifi();
                }
            };
        }
        if (autoTimer == null) {
            autoTimer = new Timer();
        }
        // The first tick runs at once on the Timer's background thread, then every 2000 ms.
        autoTimer.schedule(autoTask, 0, 2000);
    }

    /**
     * 自动连接wifi
     */
    private void autoConnectWifi() {
        // A connect request is issued when WifiSupportUtil reports the target SSID as effective or
        // finds it, and only once per loop because of isConnectWifi. Its result comes back through
        // callBackWifi.
        if ((WifiSupportUtil.isEffective(strSSID, mContext) || WifiSupportUtil.isExsits(strSSID, mContext) != null) && !isConnectWifi) {
            isConnectWifi = true;
            WifiSupportUtil.connectWifiApByNameAndPwd(mContext, strSSID, strAPPwd, callBackWifi);
        }

        // The counter rises on every tick, whether or not a request was made. With ticks at 0, 2,
        // 4 … seconds, the eleventh tick (about 20 s) makes autoNum 11, which stops the loop and
        // reports the hotspot connection as failed.
        autoNum++;
        BCLLog.e("tag", "autoConnectWifi:Automatic connection wifi mode ");
        if (autoNum > 10) {
            stopAutoTimer();

            if (realPlayView == null) {
                BCLLog.e("realPlayView == null");
                return;
            }
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_rm_connect_wifi_ap_failed));
            realPlayView.closeMoreView();
        }
    }

    /**
     * 连接wifi热点成功后登录
     */
    private void loginDDNSHost() {
        // Runs once the phone is on the target hotspot. It binds Wi-Fi to the network, marks the
        // current window as connecting to the hotspot, then creates the device object as a DDNS
        // connection from the host's stored address, port and credentials, with IPDOMAIN as the
        // sub-type. Nothing happens without a host, and without a view the device is not created.
        BCLLog.i("【BCLI-GarsaVia】", "loginDDNSHost start");
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "loginDDNSHost end host is null");
            return;
        }
        WifiSupportUtil.bindWIFIToNetwork(mContext);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "loginDDNSHost end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        realPlayView.setPlayStatusWithImageView(realPlayView.getCurrentSufaceView(), 0, getEntry(com.garsavia.R.string.rpm_wifi_state_connect_hot_spot));
        TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.DDNS.getValue(), TDDevConnInfo.getDDNSDeviceInfo((host.getStrAddress()), host.getiPort(), host.getUsername(), host.getPassword(), com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue()));
        BCLLog.i("【BCLI-GarsaVia】", "loginDDNSHost end");
    }


    /**
     * 停止定时器
     */
    private void stopAutoTimer() {
        // Both objects are cancelled and cleared, and calling this with nothing running does
        // nothing.
        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
    }

    /**
     * 云端在线升级信息回调的广播注册
     */
    public void registDevCloudUpdateBroadcast() {
        // Called from initBroadcastReceiver; onDetach unregisters the receiver and clears the
        // field.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        cloudDeviceUpdateBroadcast = new CloudDeviceUpdateBroadcast();
        IntentFilter inten = new IntentFilter();
        inten.addAction("dranonix.intent.action.UPLOAD_RESPONSE_DEVICE_MESSAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(cloudDeviceUpdateBroadcast, inten, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(cloudDeviceUpdateBroadcast, inten);
        }
    }

    @Override
    public boolean getTalkStatus(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "getTalkStatus start params: surfaceView=" + surfaceView);
        // No player for the surface reads as not talking.
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getTalkStatus end tdPlayer is null result:false");
            return false;
        }
        BCLLog.i("【BCLI-GarsaVia】", "getTalkStatus end result:" + tdPlayer.getTalkStatus());
        return tdPlayer.getTalkStatus();
    }

    /**
     * Stops every current player, then hands the list to RPMRealPlayBaseUtil.storePlayers.
     * startRealPlay(true) later takes the list back through restorePlayers and reattaches it to
     * surfaces.
     */
    public void saveTempPlayers(Host host) {
        BCLLog.e("lsijgel", "saveTempPlayers: presenter.hash:" + this.hashCode());
        if (playerArr != null && !playerArr.isEmpty()) {
            for (TDPlayer tdPlayer : playerArr) {
                stopRealPlay(tdPlayer, false, false);
            }
        }
        RPMRealPlayBaseUtil.storePlayers(host, playerArr);
    }

    /**
     * Handles two Wi-Fi actions for the hotspot loop. Wi-Fi being switched on (re)starts the loop,
     * and a CONNECTED network event on the target SSID stops the loop and logs in.
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {//wifi连接上与否
                int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                // Wi-Fi on restarts the loop unless the hotspot has already been handled. The stop
                // comes first so the timer objects are rebuilt.
                if (wifistate == WifiManager.WIFI_STATE_ENABLED) {//WIFI开启
                    // 只有wifi开启了 才开始自动连接 否则不连接
                    if (!isDealWifiChange) {
                        stopAutoTimer();
                        startAutoTimer();
                    }
                }
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                //获取联网状态的NetworkInfo对象
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    //获取联网状态
                    NetworkInfo.State state = ((NetworkInfo) parcelableExtra).getState();

                    // WifiManager reports the SSID wrapped in double quotes, so strSSID is quoted
                    // before the comparison.
                    WifiManager wifiManage = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManage == null) {
                        return;
                    }
                    WifiInfo wifiInfo = wifiManage.getConnectionInfo();
                    if (state == NetworkInfo.State.CONNECTED && wifiInfo.getSSID().equals("\"" + strSSID + "\"") && !isDealWifiChange) {
                        // The flag is set before logging in, so repeated CONNECTED broadcasts for
                        // the same network log in only once.
                        isDealWifiChange = true;
                        stopAutoTimer();
                        loginDDNSHost();
                    }

                }
            }
        }
    }

    /**
     * Two paths. With needCheckUpdate false it starts the last saved page fresh. With true and a
     * view attached, it applies the saved layout, takes back players stored by saveTempPlayers and
     * pairs them with the page's surfaces instead of creating new ones. Channel online status is
     * refreshed first on both paths, and missing saved state ends the method.
     */
    @Override
    public void startRealPlay(boolean needCheckUpdate) {
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlay start params: isRelay=" + needCheckUpdate);
        BCLLog.i("startRealPlay");
        getChannelStatus();
        PlayState lastPlayState = getLastPlayState(deviceId);
        if (lastPlayState == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end lastPlayState is null");
            BCLLog.e("lastPlayState == null");
            return;
        }
        if (needCheckUpdate && realPlayView != null) {
            int selectGroupIndex = lastPlayState.getGroupIndex();
            int num = lastPlayState.getGroupCount();
            int screenStyle = lastPlayState.getScreenStyle(mContext, isMoreForceUpDown(), isSupportScreenStyle(), TDDataSDK.getInstance().getHostById(lastPlayState.getId()));
            setSurfaceScreenStyle(selectGroupIndex, num, screenStyle);
            List<VideoSufaceView> surfaceViews = realPlayView.getImageViewsWithIndex(selectGroupIndex);

            //需要判断下当前的播放器的通道是否选中了
            playerArr = RPMRealPlayBaseUtil.restorePlayers();
            List<Channel> list = getChannelNosWithGroupIndex(selectGroupIndex, num);

            needStopCurPlayer(list);
            if (playerArr == null || playerArr.isEmpty()) {
                return;
            }

            // With no surfaces for the page, only the first restored player is attached, to the
            // current window.
            if (surfaceViews == null || surfaceViews.isEmpty()) {
                BCLLog.d("lsijgel", "startRealPlayOnHostOnline end views is empty");
                VideoSufaceView videoSufaceView = realPlayView.getCurrentSufaceView();
                if (videoSufaceView == null) {
                    BCLLog.e("lsijgel", "surfaceView == null");
                    return;
                }
                Channel channel = getCurSelectedChannel(videoSufaceView);
                changeWindowPlay(channel, playerArr.get(0), videoSufaceView);
                return;
            }
            // Players are paired with surfaces by position, so the counts must match or nothing is
            // reattached. Example: 4 surfaces and 4 players give surface i player i; 4 surfaces
            // and 3 players return here.
            if (surfaceViews.size() != playerArr.size()) {
                return;
            }
            //详情中会有大小屏切换
            if (realPlayView.getSmallWindowFullIndex() == 0) {
                for (int i = 0; i < surfaceViews.size(); i++) {
                    VideoSufaceView surfaceView = surfaceViews.get(i);
                    if (surfaceView == null) {
                        BCLLog.e("surfaceView == null");
                        continue;
                    }
                    Channel channel = getCurSelectedChannel(surfaceView);
                    changeWindowPlay(channel, playerArr.get(i), surfaceView);
                }
            } else {
                for (int i = surfaceViews.size() - 1; i >= 0; i--) {
                    VideoSufaceView surfaceView = surfaceViews.get(i);
                    if (surfaceView == null) {
                        BCLLog.e("surfaceView == null");
                        continue;
                    }
                    Channel channel = getCurSelectedChannel(surfaceView);
                    changeWindowPlay(channel, playerArr.get(i), surfaceView);
                }
            }
        } else {
            // Fresh start: the saved page index, split count and screen style go straight to
            // startPlayVideo.
            startPlayVideo(lastPlayState.getGroupIndex(), lastPlayState.getGroupCount(), lastPlayState.getScreenStyle(mContext, isMoreForceUpDown(), isSupportScreenStyle(), TDDataSDK.getInstance().getHostById(lastPlayState.getId())));
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end");
        }

    }

    /**
     * Applies the layout of a page without starting players. It sets screen style and split count,
     * shows the video panel after 200 ms on the main thread, scrolls to the page, then refreshes
     * window backgrounds and channel names. startRealPlay's restore path uses it before pairing
     * players.
     */
    public void setSurfaceScreenStyle(int selectGroupIndex, int num, int screenStyle) {
        BCLLog.e("【BCLI-GarsaVia】", "startPlayVideo");
        BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo start params: selectGroupIndex=" + selectGroupIndex + ", num=" + num + ", screenStyle=" + screenStyle);
        BCLLog.printActionLog("[startPlayVideo]-Preview Playback selectGroupIndex:" + selectGroupIndex + " num:" + num);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end realPlayView is null");
            return;
        }
        if (selectGroupIndex < 0) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end selectGroupIndex<0");
            BCLLog.e("selectGroupIndex < 0");
            return;
        }
        // Only split counts 1 to 16 are accepted; anything else is logged and ignored.
        if (num > 0 && num <= 16) {
            Math.ceil((double) channelList.size() / realPlayView.getScreenCount());
            realPlayView.setScreenStyle(screenStyle);
            realPlayView.changeScreenWindowStyle(num);
            realPlayView.setScreenNum(num);
            //动画结束后展示视频画面
            Observable.timer(200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    updateGroupVideoPanelStart();
                }
            }).subscribe();
            if (num > 1) {
                realPlayView.setLastScreenCount();
            }
            // Page index is clamped to the last page, ceil(channels / num) - 1. Example: 10
            // channels at num 4 give last page 2, so a saved page 3 falls back to 0. An empty
            // channelList gives -1, so every page falls back to 0.
            int totalIndex = (int) Math.ceil((double) channelList.size() / num) - 1;
            if (selectGroupIndex > totalIndex) {
                selectGroupIndex = 0;
            }

            // Scrolls only when the page differs from the one shown, and without animation.
            if (selectGroupIndex != realPlayView.getCurOration()) {
                realPlayView.scrollVideoScreenToIndex(selectGroupIndex, false);
            }

            realPlayView.setScreenBg();
            setPlaysSurfaceBgAndChannelName(false, selectGroupIndex, num);
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end num <= 0 || num > 16");
        BCLLog.e("num < =0 || num > 16");
    }

    /**
     * Device mode (no groupId) loads the device's channels and tells the view whether it is shared
     * or admin. Group mode builds channelList from groupChannels. Both end by passing channelList
     * to updateChannelManager.
     */
    @Override
    public void prepareForStartRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay end realPlayView is null");
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            getChannelListWithDeviceId(deviceId);
            if (host != null) {
                boolean isShare = isShareDevice(host.getStrId());
                boolean isAdmin = isAdminDevice(host.getStrId());
                realPlayView.setDeviceisShare(isShare);
                realPlayView.setAdminDevice(isAdmin);
            }
        } else {
            channelList = TDDataSDK.getInstance().getAllChannelsByGroupChannels(groupChannels);
        }
        updateChannelManager(channelList);
        BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay end");
    }

    /**
     * Empty id or unknown host reads as not shared.
     */
    @Override
    public boolean isShareDevice(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "isShareDevice start params: hostId=" + hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end host is null");
            return false;
        }
        // A host counts as shared when it carries the shared-owner marker, has its share flag set,
        // or has bind status 2.
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end device is share");
            return true;
        }
        BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end result:" + host.getBindStatus());
        return host.getBindStatus() == 2;
    }

    /**
     * Admin means the device object exists and reports admin authority; empty id or no device
     * reads as false.
     */
    @Override
    public boolean isAdminDevice(String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        return easyDevice != null && easyDevice.isAdminAuth();
    }

    /**
     * Stops fisheye playback first when the view plays fisheye, then every player with its surface
     * removed, then all status timers and disposables.
     */
    @Override
    public void stopAllRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay start");
        if (realPlayView != null && realPlayView.isPlayFishEey()) {
            stopFishEyeRealPlay();
        }
        stopVideoPlay(true);
        stopTimer();
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay end");
    }

    /**
     * Deselects the channels of the last saved page, stops each player from the end of the list,
     * resets the selected window's buttons and empties playerArr.
     */
    private void stopVideoPlay(boolean removeSuface) {
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay start params: isRemoveSurface=" + removeSuface);
        PlayState lastPlayState = getLastPlayState(deviceId);
        if (lastPlayState != null) {
            int groupIndex = lastPlayState.getGroupIndex();
            setChanleSelect(groupIndex, false);
        }
        for (int i = playerArr.size() - 1; i >= 0; i--) {
            TDPlayer tdPlayer = playerArr.get(i);
            BCLLog.i("RPMRealPlayPresenter", "[stopVideoPlay]__stopRealPlay___player.getPlayerId()==" + (tdPlayer == null ? "" : (tdPlayer.getPlayerId() + "isRemoveSurface == " + removeSuface)));
            stopRealPlay(tdPlayer, true, removeSuface);
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // After the stops, the selected window's buttons are reset when it has no playing player:
        // recording off, stream type for the current split, menus disabled, talk button following
        // isTalking.
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null || !tdPlayer.getPlayStatus()) {
            realPlayView.setRecordBtnState(false);
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            realPlayView.setTalkBtnEnable(isTalking);
        }
        playerArr.clear();
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end");
    }

    /**
     * Stops players for a layout change but keeps the one still usable by the selected window.
     * Kept players have their state pushed to the view, and the sound and buttons of the selected
     * window are then updated.
     */
    private void stopVideoPlay(int groupIndex, int num) {
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay start params: groupIndex=" + groupIndex + ", groupCount=" + num);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end realPlayView is null");
            return;
        }
        PlayState lastPlayState = getLastPlayState(deviceId);
        int selectGroupIndex = lastPlayState.getGroupIndex();
        setChanleSelect(selectGroupIndex, false);
        List<Channel> list = getChannelNosWithGroupIndex(groupIndex, num);
        int channelNo = -1;
        String deviceID = "";
        // Looks for the selected window's channel among page groupIndex's channels. When it is not
        // there, channelNo stays -1 and deviceID stays empty, which makes the loop below stop
        // every player.
        if (list != null && list.size() != 0 && realPlayView.getCurSelectedImageView() != null) {
            Channel selectChannel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
            if (selectChannel == null) {
                BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end channel is null");
                return;
            }
            int num2 = selectChannel.getiNum();
            for (int i = 0; i < list.size(); i++) {
                Channel channel = list.get(i);
                if (channel == null) {
                    continue;
                }
                if (num2 == channel.getiNum() && TextUtils.equals(selectChannel.getHostId(), channel.getHostId())) {
                    channelNo = selectChannel.getiNum();
                    deviceID = selectChannel.getHostId();
                    break;
                }
            }
        }
        // 保留当前选中通道且码流、解码方式一致的播放器，其余全部停止
        for (int i = playerArr.size() - 1; i >= 0; i--) {
            // Walking backwards keeps the indices not yet visited valid while players are removed
            // from playerArr.
            TDPlayer tdPlayer = playerArr.get(i);
            // A player survives only if it plays the selected channel of the selected device, uses
            // the stream type for split count num and has decoder type 1.
            if (channelNo == -1 || channelNo != tdPlayer.getChannelNum() || TextUtils.isEmpty(deviceID) || !TextUtils.equals(deviceID, tdPlayer.getDeviceId())
                    || tdPlayer.getStreamType() != getStreamType(num) || tdPlayer.getDecoderType() != 1) {
                BCLLog.i("RPMRealPlayPresenter", "[stopVideoPlay]__stopRealPlay___player.getPlayerId()==" + (tdPlayer == null ? "" : (tdPlayer.getPlayerId() + "isRemoveSurface =false ")));
                stopRealPlay(tdPlayer, true, false);
                playerArr.remove(tdPlayer);
            } else {
                Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
                // An unknown host for a kept player ends the method before the button reset below.
                if (host == null) {
                    BCLLog.e("host == null");
                    BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end host is null");
                    return;
                }
                // P2P, ALI and P2PPRO hosts report the player's stream connect type; other hosts
                // pass -1.
                if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    realPlayView.updateChannelPlayState(tdPlayer.getChannelNum(), tdPlayer.getPlayStatus(), tdPlayer.getStreamConnectType(mContext), tdPlayer.getDeviceId());
                } else {
                    realPlayView.updateChannelPlayState(tdPlayer.getChannelNum(), tdPlayer.getPlayStatus(), -1, tdPlayer.getDeviceId());
                }
            }
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null || !tdPlayer.getPlayStatus()) {
            // The selected window's sound follows the global OPEN_SOUND setting, even when it has
            // no player.
            if (OPEN_SOUND) {
                openSound(tdPlayer, false);
            } else {
                closeSound(tdPlayer);
            }
            realPlayView.setRecordBtnState(false);
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            realPlayView.setTalkBtnEnable(isTalking);
        }
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end");
    }

    @Override
    public void cellDidSelected(int index) {
        // Selecting a cell goes through changeSelectedChannel with false.
        changeSelectedChannel(index, false);
    }

    /**
     * Moves one channel in channelList, writes each channel's new position to the data SDK, then
     * stops everything and restarts the current page.
     */
    @Override
    public void cellDidMovedFromIndex(int fromIndex, int toIndex) {
        BCLLog.i("【BCLI-GarsaVia】", "cellDidMovedFromIndex start params: fromIndex=" + fromIndex + ", toIndex=" + toIndex);
        if (realPlayView == null) {
            return;
        }
        // Remove then insert shifts the others. Example: [A, B, C, D] moving 0 to 2 gives [B, C,
        // D] then [B, C, A, D], and positions 0 to 3 are written for B, C, A, D.
        Channel channel = channelList.remove(fromIndex);
        channelList.add(toIndex, channel);
        for (int i = 0; i < channelList.size(); i++) {
            Channel cl = channelList.get(i);
            // When the stored update returns 0, the channel's window is marked as not playing and
            // not selected.
            if (TDDataSDK.getInstance().updateChannelWithDeviceId(deviceId, cl.getiNum(), i) == 0) {
                realPlayView.updateChannelPlayState(cl.getiNum(), false, -1, cl.getHostId());
                realPlayView.updateChannelSelectedState(cl.getiNum(), false, cl.getHostId());
            }
        }
        // The page is restarted from the view's current page, split count and screen style, so the
        // windows follow the new order.
        stopAllRealPlay();
        startPlayVideo(realPlayView.getCurOration(), realPlayView.getScreenCount(), realPlayView.getCurScreenStyle());
        changeWindowStyleAndVideoBlockState(getCurrentSelectScreenChannel());
        BCLLog.i("【BCLI-GarsaVia】", "cellDidMovedFromIndex end");
    }

    @Override
    public boolean isSupportTwoSDStream(Host host) {
        if (host == null) {
            return false;
        }
        // True only in device mode (no groupId), for a binocular host not connected through DDNS.
        return (TextUtils.isEmpty(groupId)
                && TDDataSDK.getInstance().isBinocularDevice(host)
                && (host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue()));
    }

    @Override
    public void createAPPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "createAPPlay start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "createAPPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // Forces a single window, then stops every player except one still usable by the selected
        // window on the saved page.
        realPlayView.setScreenNum(1);
        PlayState playState = getLastPlayState(deviceId);
        int num = playState.getGroupCount();
        if (num <= 0 || num > 16) {
            BCLLog.i("【BCLI-GarsaVia】", "createAPPlay end num < =0 || num > 16");
            BCLLog.e("num < =0 || num > 16");
            return;
        }
        stopVideoPlay(playState.getGroupIndex(), num);
        BCLLog.i("【BCLI-GarsaVia】", "createAPPlay end");
    }

    /**
     * Merges fixed and custom speeches, numbers them from 1, then stores the device's current
     * alert sound name under "_AlertAudioName_<host>_<channel>" in local storage. The stored name
     * is "custom0" when the list is empty, the intelligent alarm is off, the device reports sound
     * 0 or the query fails.
     */
    private void refreshSpeechListAndSaveAudioInfoToLocal(Channel channel, List<Speech> customList) {
        if (tdDevice == null) {
            return;
        }
        if (channel == null) {
            return;
        }
        List<Speech> totalList = new ArrayList<>();
        if (fixedList != null) {
            totalList.addAll(fixedList);
        }
        if (customList != null) {
            totalList.addAll(customList);
        }
        // Ids follow merge order. Example: 2 fixed and 1 custom speech get ids 1, 2, 3, and a
        // device sound number 3 picks the custom one.
        for (int i = 0; i < totalList.size(); i++) {
            Speech speech = totalList.get(i);
            if (speech != null) {
                speech.setId(i + 1);
            }
        }
        String hostId = tdDevice.getDeviceId();
        if (totalList.size() == 0) {
            alertAudioName = "custom0";
            TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + hostId + "_" + channel.getiNum(), alertAudioName);
        } else {
            boolean isEnableIntell = tdDevice.isEnableIntelAlarm(channel.getStrId(), channel.getiNum());
            if (isEnableIntell) {
                tdDevice.getSmartAlarmEnable(channel.getiNum(), 1, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(SmartAlarmEnable smartAlarmEnable) {
                        if (smartAlarmEnable == null || smartAlarmEnable.getSound_number() == 0) {
                            if (channel != null) {
                                alertAudioName = "custom0";
                                TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + hostId + "_" + channel.getiNum(), alertAudioName);
                            }
                            return;
                        }
                        // A sound number matching no id leaves alertAudioName at its previous
                        // value, and that value is still stored.
                        if (totalList != null && totalList.size() > 0) {
                            int alertToneType = smartAlarmEnable.getSound_number();
                            Speech speechCurrent;
                            for (Speech speech : totalList) {
                                if (speech != null && speech.getId() == alertToneType) {
                                    speechCurrent = speech;
                                    alertAudioName = speechCurrent.getName();
                                    break;
                                }
                            }
                        }

                        if (channel != null) {
                            TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + hostId + "_" + channel.getiNum(), alertAudioName);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (channel != null) {
                            alertAudioName = "custom0";
                            TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + hostId + "_" + channel.getiNum(), alertAudioName);
                        }
                    }
                });
            } else {
                if (channel != null) {
                    alertAudioName = "custom0";
                    TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + hostId + "_" + channel.getiNum(), alertAudioName);
                }
            }
        }
    }

    private void getSpeechList(Channel channel) {
        if (channel == null) {
            return;
        }
        if (tdDevice == null) {
            return;
        }
        // Asks the device for the channel's speech lists. A non-empty custom list starts the merge
        // and store.
        tdDevice.getSpeechList(channel.getiNum(), new TDSDKListener.TDGetSpeechListCallBack() {
            @Override
            public void onSuccess(List<Speech> speechList, List<Speech> fixedList) {
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                // The fixed list is kept in the field before the merge, because
                // refreshSpeechListAndSaveAudioInfoToLocal reads it from there.
                RPMRealPlayPresenter.this.fixedList = fixedList;
                if (channel != null && speechList != null && !speechList.isEmpty()) {
                    refreshSpeechListAndSaveAudioInfoToLocal(channel, speechList);
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("getSpeechList onError, errorCode = " + errorCode);
            }
        });
    }

    private void getCustomAlertToneEnable(Channel channel, TDEasyDevice tdDevice, List<Speech> speechList) {
        if (channel == null) {
            return;
        }
        if (tdDevice == null) {
            refreshSpeechListAndSaveAudioInfoToLocal(channel, speechList);
            return;
        }
        // A count of 1 means names are fetched one by one first. Any other count, an error or a
        // missing device stores the list as it is.
        tdDevice.getCustomAlertToneEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int count) {
                if (count == 1) {
                    getCustomAlertRealNameByList(channel, tdDevice, speechList);
                } else {
                    refreshSpeechListAndSaveAudioInfoToLocal(channel, speechList);
                }
            }

            @Override
            public void onError(int errorCode) {
                refreshSpeechListAndSaveAudioInfoToLocal(channel, speechList);
            }
        });
    }

    private void getCustomAlertRealNameByList(Channel channel, TDEasyDevice tdDevice, List<Speech> speechList) {
        if (channel == null) {
            return;
        }
        if (speechList == null) {
            BCLLog.e("list == null");
            return;
        }
        if (tdDevice == null) {
            refreshSpeechListAndSaveAudioInfoToLocal(channel, speechList);
            return;
        }
        // Restarts the name chain at the first speech.
        getCustomNameCount = 0;
        getCustomAlertRealName(channel, tdDevice, speechList);
    }

    /**
     * Asynchronous chain over speechList: each call asks the device for the real name of the entry
     * at getCustomNameCount, and each success stores it and starts the next call. Example: for 3
     * entries it asks positions 1, 2 and 3, and the third success makes the count equal 3 and
     * stores the list. Any error stores the list with the names gathered so far.
     */
    private void getCustomAlertRealName(Channel channel, TDEasyDevice tdDevice, List<Speech> speechList) {
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (speechList == null) {
            BCLLog.e("list == null");
            refreshSpeechListAndSaveAudioInfoToLocal(channel, null);
            return;
        }
        if (tdDevice == null) {
            BCLLog.e("easyDevice == null");
            refreshSpeechListAndSaveAudioInfoToLocal(channel, speechList);
            return;
        }
        // The target is reset to the list size on every step of the chain.
        customNameNeedDealCount = speechList.size();
        if (speechList.size() <= getCustomNameCount) {
            BCLLog.e("list.size() <= getCustomNameCount");
            return;
        }
        Speech speech = speechList.get(getCustomNameCount);
        if (speech == null) {
            BCLLog.e("speech == null");
            refreshSpeechListAndSaveAudioInfoToLocal(channel, speechList);
            return;
        }
        // The device is asked with a 1-based position, getCustomNameCount + 1.
        tdDevice.getCustomAlertRealName(speech.getChannelNum(), getCustomNameCount + 1, 1, new TDSDKListener.TDCustomAlertRealNameListener() {
            @Override
            public void onSuccess(String name) {
                if (speechList == null || speechList.size() <= getCustomNameCount) {
                    BCLLog.e("list == null || list.size() <= getCustomNameCount");
                    refreshSpeechListAndSaveAudioInfoToLocal(channel, speechList);
                    return;
                }
                Speech speech = speechList.get(getCustomNameCount);
                if (speech == null) {
                    BCLLog.e("speech == null");
                    refreshSpeechListAndSaveAudioInfoToLocal(channel, speechList);
                    return;
                }
                speech.setSupportCustom(true);
                speech.setCustomName(name);
                getCustomNameCount++;

                // The last name ends the chain with the store; otherwise the next entry is
                // requested.
                if (getCustomNameCount == customNameNeedDealCount) {
                    refreshSpeechListAndSaveAudioInfoToLocal(channel, speechList);
                } else {
                    getCustomAlertRealName(channel, tdDevice, speechList);
                }
            }

            @Override
            public void onError(int errorCode) {
                refreshSpeechListAndSaveAudioInfoToLocal(channel, speechList);
            }
        });
    }

    /**
     * A video server host not in AP mode, and group mode without a host, start the periodic
     * channel status timers. Any other host gets one status from getIPCChannelStatus, tagged with
     * its id, pushed at once. No host and no group does nothing.
     */
    public void getChannelStatus() {
        BCLLog.i("【BCLI-GarsaVia】", "getChannelStatus start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelStatus end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if (host != null) {
            if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() && host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                channelStatusTimers();
            } else {
                List<TDChannelStatus> tdChannelStatuses = new ArrayList<>();
                TDChannelStatus tdChannelStatus = getIPCChannelStatus();
                tdChannelStatus.setHostId(host.getStrId());
                tdChannelStatuses.add(tdChannelStatus);
                realPlayView.updateChannelOnLineStatus(tdChannelStatuses);
            }
        } else {
            if (!TextUtils.isEmpty(groupId)) {
                channelStatusTimers();
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "getChannelStatus end");
    }

    @Override
    public void onDetach() {
        BCLLog.i("【BCLI-GarsaVia】", "onDetach start");
        // The base teardown runs first, then this class's receivers, timers, view, handler and
        // pending guide.
        super.onDetach();
        if (realPlayView != null) {
            realPlayView.clearPlaceInfo();
        }
        // Unregistering a receiver that is not registered throws; the try keeps the rest of the
        // teardown running.
        try {
            if (broadcastReceiver != null && mContext != null) {
                mContext.unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cloudDeviceUpdateBroadcast != null) {
            try {
                if (mContext != null) {
                    mContext.unregisterReceiver(cloudDeviceUpdateBroadcast);
                    cloudDeviceUpdateBroadcast = null;
                }
            } catch (Exception e) {
                BCLLog.e(e.getMessage());
            }
        }
        // Timers stop before realPlayView is cleared, and callbacks still arriving later see null
        // and return.
        stopTimer();
        realPlayView = null;

        // Pending handler messages and callbacks are dropped so none run after detach.
        if (updateViewHandler != null) {
            updateViewHandler.removeCallbacksAndMessages(null);
            updateViewHandler = null;
        }

        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
        BCLLog.i("【BCLI-GarsaVia】", "onDetach end");
    }

    @Override
    public void stopTimer() {
        // Cancels the channel status timer, stops the long connection check, then disposes and
        // clears each per-channel disposable in both maps.
        if (channeltimer != null) {
            channeltimer.cancel();
            channeltimer = null;
        }
        stopCheckConnectLong();

        if (checkSubToMainStreamDisMap != null) {
            for (Map.Entry<Integer, Disposable> entry : checkSubToMainStreamDisMap.entrySet()) {
                Disposable disposable = entry.getValue();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            checkSubToMainStreamDisMap.clear();
        }
        if (checUpDisposableMap != null) {
            for (Map.Entry<Integer, Disposable> entry : checUpDisposableMap.entrySet()) {
                Disposable disposable = entry.getValue();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            checUpDisposableMap.clear();
        }
    }

    @Override
    public boolean isChannelEmpty() {
        return channelList == null || channelList.size() == 0;
    }

    /**
     * Changes the split count while keeping the selected channel in view.
     */
    @Override
    public void onClickSplitBtn(int num) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn start params: num=" + num);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end realPlayView is null");
            return;
        }
        // One channel cannot be split, and the same count with the same style changes nothing.
        if (channelList.size() == 1) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end channelList.size()=1");
            return;
        }
        if (num == realPlayView.getScreenCount() && realPlayView.getScreenStyle() == realPlayView.getCurScreenStyle()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end getScreenStyle() == getCurScreenStyle()");
            return;
        }
        VideoSufaceView surfaceView = realPlayView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end surface is null");
            return;
        }
        realPlayView.dismissSwitchSDView(surfaceView);
        if (num == 1 && realPlayView.isPlayFishEey()) {
            TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
            if (tdPlayer != null) {
                FishEyePlayerManage.getInstance().stopRealPlay(tdPlayer.getPlayerId());
            }
        }
        // Absolute position of the selected window, clamped to the last channel, then the page
        // that holds it at the new split. Example: 4-split, page 1, window 2 gives 1 × 4 + 2 = 6;
        // switching to 9 windows shows page 6 / 9 = 0, switching to 1 shows page 6. With 5
        // channels, 6 is clamped to 4.
        int selectIndex = realPlayView.getCurOration() * realPlayView.getScreenCount() + surfaceView.getCurIndex();
        if (selectIndex > channelList.size() - 1) {
            selectIndex = channelList.size() - 1;
        }
        changeWindowStyleAndVideoBlockState(getChannelWithIndex(selectIndex));
        int selectShowIndex = selectIndex / num;
        // Non-DDNS hosts in a small-window layout stop all players before the new page starts.
        if (host != null && (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue())
                && ScreenUtils.isShowSmallWindowScreen(num, realPlayView.getScreenStyle())) {
            stopAllRealPlay();
        }
        if (host != null) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // Work state 2, which the log names shut down, keeps the new page from starting.
            if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                BCLLog.i("【BCLI-GarsaVia】", "easyDevice.getDeviceWorkState() == UIMacro.WORK_STATE_SHUT_DOWN");
                return;
            }
        }
        startPlayVideo(selectShowIndex, num, realPlayView.getScreenStyle());
        BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end");
    }

    @Override
    public void startTalkToSmart(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart start params: surfaceView=" + surfaceView);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end tdPlayer is null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        tdPlayer.setVoiceTalkStatus(true, false);
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end host is null");
            return;
        }
        if (host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()) {
            closeSound(tdPlayer);
        }
        BCLLog.i("【BCLI-GarsaVia】", "startTalkToSmart end");
    }

    @Override
    public void endTalkToSmart(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart start params: surfaceView=" + surfaceView);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end tdPlayer is null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        tdPlayer.setVoiceTalkStatus(false, true);
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end host is null");
            return;
        }
        if (host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue() && OPEN_SOUND) {
            openSound(tdPlayer, false);
        }
        BCLLog.i("【BCLI-GarsaVia】", "endTalkToSmart end");
    }

    @Override
    public void onSmartTalkViewDismiss() {
        BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss end realPlayView is null");
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss end channel is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host != null && realPlayView != null) {
            if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue() && host.getSmartIpcType() == 1) {
                BCLLog.i("RPMRealPlayPresenter", "[onSmartTalkViewDismiss]__setTalkBtnState(false)==");
                realPlayView.setTalkBtnState(false);
            }
            BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss end");
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "onSmartTalkViewDismiss end host is null");
        }
    }

    /**
     * Snapshots, per player id, the view's play state and description for each channel of host,
     * using the players in playerArrTemp. Both maps are emptied first, so they hold only this host
     * afterwards.
     */
    public void saveTempStateAndDesc(Host host) {
        BCLLog.i("【BCLI-GarsaVia】", "savePlayerStatusToMap start");
        if (realPlayView == null) {
            return;
        }
        // 清空原有的状态信息
        playerPlayStateMap.clear();
        // playerPlayDescMap is read through the base class name, so it is static and shared by
        // every presenter of that class.
        RPMRealPlayBasePresenterImpl.playerPlayDescMap.clear();
        if (host != null) {
            List<Channel> channels = host.getChannels();
            if (channels != null && playerArrTemp != null) {
                for (Channel channel : channels) {
                    if (channel == null) {
                        continue;
                    }
                    // Players are looked up in playerArrTemp, not playerArr. Channels without a
                    // player are logged and skipped.
                    TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(playerArrTemp, host.getStrId(), channel.getiNum());
                    if (tdPlayer != null) {
                        String playerKey = tdPlayer.getPlayerId();
                        int playState = realPlayView.getPlayState((VideoSufaceView) tdPlayer.getSurfaceView());
                        String playDesc = realPlayView.getPlayDesc((VideoSufaceView) tdPlayer.getSurfaceView());

                        // 确保playerKey不为null
                        if (playerKey != null) {
                            playerPlayStateMap.put(playerKey, playState);
                            RPMRealPlayBasePresenterImpl.playerPlayDescMap.put(playerKey, playDesc != null ? playDesc : ""); // 放置默认描述
                        } else {
                            BCLLog.e("【BCLI-GarsaVia】", "playerKey is null for channel: " + channel.getiNum());
                        }
                    } else {
                        BCLLog.e("lsijgel", "storePlayers: tdPlayer is null");
                    }
                }
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "savePlayerStatusToMap end");
    }

    /**
     * Copies the new caption onto every channel of host with the same number.
     */
    private void updateHostChannels(Host host, Channel newChannel) {
        BCLLog.i("【BCLI-GarsaVia】", "updateHostChannels start params: host=" + host + ", newChannel=" + newChannel);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateHostChannels end host is null");
            BCLLog.e("host == null");
            return;
        }
        if (newChannel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateHostChannels end newChannel is null");
            BCLLog.e("newChannel == null");
            return;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateHostChannels end channels is null");
            BCLLog.e("channels == null");
            return;
        }

        // 遍历host_channels，更新匹配的channel_no对应的channel_caption
        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            if (channel.getiNum() == newChannel.getiNum()) {
                // 更新channel_caption
                channel.setStrCaption(newChannel.getStrCaption());
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "updateHostChannels end");
    }

    /**
     * Rebuilds the page after the channel set changed: stop all, empty channelList, reload it,
     * pick one window for one channel or keep the current split, start fresh, then refresh the
     * split menu.
     */
    private void onUpdateShareChannelChange() {
        BCLLog.i("【BCLI-GarsaVia】", "onUpdateShareChannelChange start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onUpdateShareChannelChange end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        stopAllRealPlay();

        channelList.clear();

        prepareForStartRealPlay();
        if (channelList.size() == 1) {
            realPlayView.setScreenNum(1);
        } else {
            realPlayView.setScreenNum(realPlayView.getScreenCount());
        }
        startRealPlay(false);

        setSpliteMenuState();
        BCLLog.i("【BCLI-GarsaVia】", "onUpdateShareChannelChange end");
    }

    /**
     * Reloads the user's favourite groups with refresh on. Success rebuilds the page and posts a
     * group-list refresh marked as not from web; failure is only logged.
     */
    private void refreshGroupList() {
        BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList end realPlayView is null");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList end user is null");
            BCLLog.e("user == null");
            return;
        }
        int sortType = AppUtils.getDevSortType(mContext);
        BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList->getGroupList start params: userId=" + user.getStrId() + ", loginId=" + user.getLoginId() + ", sortType=" + sortType + ", needRefresh=" + true);
        TDDataSDK.getInstance().getGroupList(user.getStrId(), user.getLoginId(), sortType, true, new TDDataSDKLisenter.GetFavoriteGroupListListener() {
            @Override
            public void onSuccess(List<?> list) {
                BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList->getGroupList onSuccess result:" + list);
                onUpdateShareChannelChange();
                //通知更新组列表
                RefreshFavouriteGroupList refreshFavouriteGroupList = new RefreshFavouriteGroupList();
                refreshFavouriteGroupList.setFromWeb(false);
                EventBus.getDefault().post(refreshFavouriteGroupList);
            }

            @Override
            public void onFailed(List<?> list, int errorId) {
                BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList->getGroupList onFailed result:" + "groupList=" + list + ",ret=" + errorId);
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList end");
    }

    /**
     * 启动视频流
     *
     * @param hostId
     */
    private void startRealPlayOnHostOnline(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlayOnHostOnline start params: hostId=" + hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlayOnHostOnline end hostId is empty");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlayOnHostOnline end realPlayView is null");
            return;
        }
        getChannelStatus();
        PlayState playState = getLastPlayState(deviceId);
        int groupIndex = 0;
        if (playState != null) {
            groupIndex = playState.getGroupIndex();
        }

        List<VideoSufaceView> surfaceViews = realPlayView.getImageViewsWithIndex(groupIndex);
        if (surfaceViews == null || surfaceViews.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlayOnHostOnline end views is empty");
            return;
        }
        for (VideoSufaceView videoSufaceView : surfaceViews) {
            Channel channel = getCurSelectedChannel(videoSufaceView);
            if (channel != null && TextUtils.equals(channel.getHostId(), hostId)) {
                retryStartPlay(videoSufaceView);
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlayOnHostOnline end");
    }

    /**
     * Marks every channel on the current page offline and tears down its player.
     */
    @Override
    public void noNetwork() {
        BCLLog.i("【BCLI-GarsaVia】", "noNetwork start");

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "noNetwork end realPlayView is null");
            return;
        }
        if (realPlayView.isPlayFishEey()) {
            stopFishEyeRealPlay();
        }
        // Channels are captured before the asynchronous check, so the result applies to the page
        // shown when the call was made.
        final List<Channel> channels = getChannelNosWithGroupIndex(realPlayView.getCurOration(), realPlayView.getScreenCount());

        TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
            @Override
            public void isAvailable(boolean isValid) {
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "noNetwork end realPlayView is null");
                    return;
                }
                if (channels == null || channels.size() == 0) {
                    BCLLog.i("【BCLI-GarsaVia】", "noNetwork end channels is empty");
                    return;
                }
                ArrayList<TDChannelStatus> list = new ArrayList<>();

                // Each channel gets status 0 and sub-status 0 and is marked not playing in the
                // view.
                for (int i = 0; i < channels.size(); i++) {
                    Channel channel = channels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    TDChannelStatus tdChannelStatus = new TDChannelStatus();
                    tdChannelStatus.setChannelNo(channel.getiNum());
                    tdChannelStatus.setStatus(0);
                    tdChannelStatus.setSubStatus(0);
                    tdChannelStatus.setHostId(channel.getHostId());
                    list.add(tdChannelStatus);
                    realPlayView.updateChannelPlayState(channel.getiNum(), false, -1, channel.getHostId());

                    TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                    if (tdPlayer != null) {
                        BCLLog.i("【BCLI-GarsaVia】", "noNetwork->isNetWorkOnLineAsync start");
                        BCLLog.i("【BCLI-GarsaVia】", "noNetwork->isNetWorkOnLineAsync isAvailable result:" + isValid);
                        if (!isValid) {
                            // Overlay choice for a window with a player: no network gives state 4
                            // with a network-anomaly text. A device object that is not online
                            // gives state 4 with an offline text. Otherwise the state is 12 for a
                            // free channel and 4 for any other status, with a text built from the
                            // channel's status and sub-status.
                            realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), 4, getEntry(com.garsavia.R.string.rpm_network_anomaly));
                        } else {
                            TDEasyDevice easyDevice = null;
                            if (channel != null) {
                                easyDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
                            }
                            if (easyDevice != null && (easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())) {
                                realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), 4, getEntry(com.garsavia.R.string.rpm_device_videoplay_player_unline));
                            } else {
                                realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), channel.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ? 12 : 4, getChannelOffLineSubStartDescribe(channel.getStatus(), channel.getSubStatus()));
                            }
                        }
                        //视频消耗请求空间流量
                        stopTalk((VideoSufaceView) tdPlayer.getFrameLayout());
                        // Talk is stopped before the player, and the player is then destroyed and
                        // removed from playerArr.
                        tdPlayer.stopRealPlay();
                        TDEasySDK.getInstance().destroyPlayer(tdPlayer);
                        if (playerArr != null) {
                            playerArr.remove(tdPlayer);
                        }
                    }
                }
                // The selected window's buttons are reset once for the page, and the offline
                // statuses are pushed together.
                realPlayView.setRecordBtnState(false);
                realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
                realPlayView.setMenuBtnEnable(false, false);
                realPlayView.updateChannelOnLineStatus(list);
                BCLLog.i("【BCLI-GarsaVia】", "noNetwork end");
            }
        });
    }

    /**
     * 注册Wifi广播
     */
    @Override
    protected void registWifiBroad() {
        // The previous receiver is dropped first. Registering again still delivers the sticky
        // Wi-Fi state, which restarts the auto-connect on a second connectWifi.
        if (wifiBroadcastReceiver != null) {
            mContext.unregisterReceiver(wifiBroadcastReceiver);
        }
        wifiBroadcastReceiver = new WifiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Scan results are part of the filter, but onReceive has no branch for them.
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(wifiBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(wifiBroadcastReceiver, intentFilter);
        }
    }


    private void showNoPermissionDialog(String content) {
        // One-button tip dialog with the given content; its OK handler is empty.
        new AssOneBtnDialog(mContext, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

            }
        }, BCLStringUtils.getString(com.garsavia.R.string.cl_tips), content).show();
    }

    /**
     * Picks the settings page type for a host. AP gives 4, and a host not ready to play gives -1.
     * A shared host gets IPC or video-server type only with remote permission, else -1. A
     * non-admin or bound-by-other host gets -1. Otherwise: smart camera, IPC or video-server type.
     */
    @Override
    public void onClickSetting(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickSetting start params: hostId=" + hostId);
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end host is null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end getiSubConnType=AP");
            realPlayView.jumpToDevSetting(4, hostId, host.getStrProductId());
            return;
        }
        if (host.getConnectStatus() != 1) {
            realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
            BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end host.getConnectStatus() != UIMacro.VIEW_DEV_STATUS_READY_TO_PLAY");
            return;

        }
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
            boolean isPermissionSuccess = true;
            AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            // Without the auth provider, permission counts as granted.
            if (auMAuthProvider != null) {
                isPermissionSuccess = auMAuthProvider.checkHostHaveRemotePermission(mContext, host);
            }

            if (isPermissionSuccess) {
                if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    realPlayView.jumpToDevSetting(TDEnumeration.DevType.IpCamera.getValue(), hostId, host.getStrProductId());
                } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                    realPlayView.jumpToDevSetting(TDEnumeration.DevType.NetVideoServer.getValue(), hostId, host.getStrProductId());
                } else {
                    realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
                }

            } else {
                realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
            }
            BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end host is share");
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null || !easyDevice.isAdminAuth()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end !isAdminAuth()");
            realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
            return;
        }
        if (host.getBindStatus() == 2) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end host.getBindStatus() == UIMacro.BIND_STATUS_OHTER_BOUND");
            realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
            return;
        }
        // 4 stays only for an IPC in AP mode, and AP hosts already returned at the top.
        int devType = 4;
        if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            devType = TDEnumeration.DevType.SmartCamera.getValue();
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            if (host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                devType = TDEnumeration.DevType.IpCamera.getValue();
            }
        } else {
            devType = TDEnumeration.DevType.NetVideoServer.getValue();
        }
        realPlayView.jumpToDevSetting(devType, hostId, host.getStrProductId());
        BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end");
    }

    /**
     * Opens device sharing after checks. ACTIVE mode, a non-admin user or a host not bound to this
     * user (main login) gets a toast. A shared host opens its device info instead, and a user not
     * logged in opens the unlogged share page.
     */
    @Override
    public void jumpShare(String strId) {
        BCLLog.i("【BCLI-GarsaVia】", "jumpShare start params: strId=" + strId);
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "jumpShare end host is null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "jumpShare end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.ACTIVE.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "jumpShare end host.getiSubConnType()=ACTIVE");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_active_mode_cannot_share));
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null || !easyDevice.isAdminAuth()) {
            BCLLog.i("【BCLI-GarsaVia】", "jumpShare end !isAdminAuth()");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_current_user_is_not_admin));
            return;
        }
        if ("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId()) || host.isShare()) {
            BCLLog.i("【BCLI-GarsaVia】", "jumpShare end host isShare");
            jumpDeviceInfoCheckShareSource(host);
            return;
        }

        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            realPlayView.jumpShareSuccess("/sharewechat/share/SMShareDeviceUnLoginedActivity", host.getStrId(), false);
        } else {
            // The bind check applies only with the main login; an account logged in only through
            // isALiLogin skips it.
            if (host.getBindStatus() != 1 && TDDataSDK.getInstance().isLogin()) {
                BCLLog.i("【BCLI-GarsaVia】", "jumpShare end host.getBindStatus() != UIMacro.BIND_STATUS_BOUND");
                realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_share_device_not_mine_message));
                return;
            }
            // A null channel list passes this check; only an empty one is refused.
            if (host.getChannels() != null && host.getChannels().size() <= 0) {
                BCLLog.i("【BCLI-GarsaVia】", "jumpShare end host.getChannels().size()<=0");
                realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_share_device_no_channel_message));
                return;
            }

            //关停所有播放器
            EventBus.getDefault().post(new CLStopPlayMessage());

            ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                    .withSerializable("host", host)
                    .navigation();
        }

        BCLLog.i("【BCLI-GarsaVia】", "jumpShare end");
    }


    /**
     * 检查设备信息，共享来源
     *
     * @param host
     */
    public void jumpDeviceInfoCheckShareSource(Host host) {
        if (host == null) {
            BCLLog.e("jumpDeviceInfoCheckShareSource:host == null");
            return;
        }
        if (mContext == null) {
            BCLLog.e("jumpDeviceInfoCheckShareSource:context == null");
            return;
        }
        //关停所有播放器
        EventBus.getDefault().post(new CLStopPlayMessage());
        // ALI hosts use the torreza route with the product id. Others use the strId, and IPC or
        // P2PPRO hosts take the p2pv3 route. IPC gets channel "-1", all other types "0".
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                ARouter.getInstance().build("/torreza/DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrProductId())
                        .withString("channelNum", "-1")
                        .withBoolean("loginStart", true)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrProductId())
                        .withString("channelNum", "0")
                        .withBoolean("loginStart", true)
                        .navigation(mContext);
            }
        } else {
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrId())
                        .withString("channelNum", "-1")
                        .withBoolean("loginStart", true)
                        .navigation(mContext);
            } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrId())
                        .withString("channelNum", "0")
                        .withBoolean("loginStart", true)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrId())
                        .withString("channelNum", "0")
                        .withBoolean("loginStart", true)
                        .navigation(mContext);
            }
        }
    }

    @Override
    public boolean isAdminAuthChange(Host host) {
        if (host == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return false;
        }
        return easyDevice.isAdminAuthChange();
    }

    @Override
    public void setAdminAuthChangeState(Host host, boolean change) {
        if (host == null) {
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return;
        }
        easyDevice.setAdminAuthChange(change);
    }

    /**
     * 是否支持实时播放进度条
     *
     * @return
     */
    @Override
    public boolean isShowRealPlayLoading() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null && functionStatus.getSupportRealPlayLoading() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏加载进度条
     */
    @Override
    public void hideRealPlayProgress(VideoSufaceView videoSufaceView) {
        // Hides the player's loading progress when the surface has a player, and closes the 3D
        // view either way.
        TDPlayer tdPlayer = getPlayerWithSufaceView(videoSufaceView);
        if (tdPlayer != null) {
            tdPlayer.hideRealPlayProgress();
        }
        if (realPlayView != null) {
            realPlayView.close3DView();
        }
    }

    /**
     * 点击回放
     */
    @Override
    public void onClickPlayback() {
        BCLLog.i("【BCLI-GarsaVia】", "onClickPlayback start");
        StatisticManager.getInstance().onEvent(mContext, "realplay_onClickPlaybackBtn");

        if (mContext == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickPlayback end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickPlayback end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickPlayback end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return;
        }
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickPlayback end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        String hostId = channel.getHostId();
        if (hostId == null || TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickPlayback end hostId is null");
            BCLLog.e("hostId == null || TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickPlayback end host is null");
            BCLLog.e("host == null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickPlayback end easyDevice is null");
            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_notonline));
            return;
        }
        // Logon status 1 counts as online; offline passes only when
        // PayCloudUtils.isAppSupportCloud() is true.
        if (easyDevice.getDeviceLogonStatus() != 1 && !PayCloudUtils.isAppSupportCloud()) {
            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_notonline));
            BCLLog.i("【BCLI-GarsaVia】", "onClickPlayback end Device is offline");
            return;
        }
        //校验是否有权限
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(2);
        param.setiChannelNo(channel.getiNum());
        param.setStrHostId(hostId);

        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;

        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(param, mContext);
        }

        // A missing provider leaves checkResult null and skips the refusal.
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            BCLLog.i("【BCLI-GarsaVia】", "onClickPlayback end !checkResult.isCan()");
            BCLLog.printActionLog("[onClicPlayBack]-No permission:" + checkResult.getMessage());
            return;
        }
        //关闭超低功耗的断开连接防止app进入运行状态.
        if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            unregisterReceiver();
        }
        //通道聚焦升级确认
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider != null && checkUpdateProvider.channelIsFocusUpdate(host.getStrId(), channel.getiNum())) {
            checkUpdateProvider.showNewChannelUpdateView(channel.getHostId(), channel.getiNum(), channel.getStrCaption());
            return;
        }

        //关停所有播放器
        EventBus.getDefault().post(new CLStopPlayMessage());
        // Needs at least one channel; current players are stored through RealPlayProvider before
        // leaving.
        if (AppUtils.isSupportNewPlayMode(host)) {//新的实时预览回访模块
            List<Channel> list = host.getChannels();
            if (list == null || list.size() <= 0) {
                return;
            }

            //实时预览主页存储设备信息
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            realPlayProvider.saveTempPlayers(realPlayView.getRealPlayView(), host);
            StatisticManager.getInstance().onEvent(mContext, "DM",
                    ViewMap.param("key_dm_onclick", "value_dm_goto_new_realplay_playback_tab"));

            // Lite mode is any model select type other than 0.
            boolean isLiteMode = AppUtils.getModelSelectType(mContext) != 0;
            // The new activity is started for a result with request code 5789, so mContext must be
            // an Activity here.
            ARouter.getInstance().build("/garsavia/RPMNewRealPlayActivity").withSerializable("host", host)
                    .withBoolean("isPlaying", false)
                    .withSerializable("channel", channel)
                    .withInt("page", 1)
                    .withBoolean("isLiteMode", isLiteMode)
                    .withTransition(0, 0)
                    .navigation((Activity) mContext, 5789);
        } else {
            boolean isSupportNewProfessionPlayback = AppUtils.isSupportNewProfessionPlayback();
            String activityPath = "/dradatro/playback/view/PlaybackActivity";
            String currentMode;
            // Professional needs both the app capability and the user's local playback style; the
            // binocular check below overrides it.
            boolean isProfessional = isSupportNewProfessionPlayback && CWLocalConfigUtil.getPlayBackStyle(mContext);

            if (isProfessional) {
                activityPath = "/dradatro/newplayback/view/PBMNewPlaybackActivity";
                currentMode = "current is professional";
            } else {
                currentMode = "current is standard";
            }

            //双目设备只支持原来播放
            if (AppUtils.isBinocularForceStandardPlayback(host)) {
                activityPath = "/dradatro/playback/view/PlaybackActivity";
                currentMode = "current is standard(binocular force)";
            }
            StatisticManager.getInstance().onEvent(mContext, "playback_currentMode", currentMode);     //统计
            ARouter.getInstance().build(activityPath)
                    .withString("hostId", hostId)
                    .withInt("channelNumber", channel.getiNum())
                    .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                    .navigation(mContext);
        }

        BCLLog.i("【BCLI-GarsaVia】", "onClickPlayback end");
    }


    @Override
    public void openChannelAndVideoGuide() {
        // Waits one second on the computation scheduler, then checks on the main thread whether to
        // show the channel guide.
        mSubscribe = Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                emitter.onSuccess(1);
            }
        }).delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (realPlayView == null) {
                    BCLLog.e("realPlayView == null");
                    return;
                }
                Channel channel = getCurrentSelectScreenChannel();
                if (channel == null) {
                    BCLLog.e("channel == null");
                    return;
                }
                String hostId = channel.getHostId();
                if (TextUtils.isEmpty(hostId)) {
                    BCLLog.e("TextUtils.isEmpty(hostId)");
                    return;
                }
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                // The guide shows only when deviceId is set and the selected channel's host has
                // more than one channel.
                if (deviceId != null && TDDataSDK.getInstance().getAllChannels(host.getStrId()) != null && TDDataSDK.getInstance().getAllChannels(host.getStrId()).size() > 1) {
                    if (realPlayView != null) {
                        realPlayView.channelGuide();
                    }
                }
            }
        });
    }

    @Override
    public void reCheckIpcPTZAbility() {
        // Reloads the IPC's PTZ and super-resolution abilities through the base presenter.
        initIPCVerPTZAndSuperResolution();
    }

    @Override
    public void unregisterDevicceReceiver() {
        // Unregistering a receiver that is not registered throws, so the call is wrapped and the
        // field cleared only on success.
        try {
            if (deviceStatueBroadcast != null && mContext != null) {
                mContext.unregisterReceiver(deviceStatueBroadcast);
                deviceStatueBroadcast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前播放通道的PTZ能力
     *
     * @return
     */
    @Override
    public TDPtzAbilityInfo getGroupRealPlayPtzAbility(String deviceId, int channelNo) {
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return null;
        }
        if (this.ptzAbilityMap == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end ptzAbilityMap is null");
            BCLLog.e("ptzAbilityMap == null");
            return null;
        }
        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }
        if (ptzAbilityMap.containsKey(deviceId + channelNo)) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end result:" + ptzAbilityMap.get(deviceId + channelNo));
            return ptzAbilityMap.get(deviceId + channelNo);
        }
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end " + " result:null");
        return null;
    }

    @Override
    public TDPtzAbilityInfo getCurrentGroupRealPlayPtzAbility() {
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return null;
        }
        if (this.ptzAbilityMap == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end ptzAbilityMap is null");
            BCLLog.e("ptzAbilityMap == null");
            return null;
        }
        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }
        // Same cache, keyed by the selected window's channel host id plus channel number.
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end channel is null");
            BCLLog.e("channel == null");
            return null;
        }
        String hostId = channel.getHostId();
        if (ptzAbilityMap.containsKey(hostId + channel.getiNum())) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end result:" + ptzAbilityMap.get(hostId + channel.getiNum()));
            return ptzAbilityMap.get(hostId + channel.getiNum());
        }
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupRealPlayPtzAbility end " + " result:null");
        return null;
    }

    /**
     * 获取通道的超分辨率信息
     *
     * @return
     */
    @Override
    public TDSuperResolutionBean getCurrentGroupSuperResolution(String deviceId, int channelNo) {
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupSuperResolutionAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupSuperResolutionAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return null;
        }

        if (this.superResolutionMap == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupSuperResolutionAbility end superResolutionMap is null");
            BCLLog.e("superResolutionMap == null");
            return null;
        }

        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return null;
        }
        if (superResolutionMap.containsKey(deviceId + channelNo)) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupSuperResolutionAbility end result:" + superResolutionMap.get(deviceId + channelNo));
            TDSuperResolutionBean tdSuperResolutionBean = superResolutionMap.get(deviceId + channelNo);
            if (tdSuperResolutionBean != null) {
                return tdSuperResolutionBean;
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupSuperResolutionAbility end " + " result:null");
        return null;
    }

    @Override
    public TDSuperResolutionBean getGroupSuperResolution(String deviceId, int channelNo) {

        // Same lookup without the view and device-id checks.
        if (this.superResolutionMap == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentGroupSuperResolutionAbility end superResolutionMap is null");
            BCLLog.e("superResolutionMap == null");
            return null;
        }
        if (superResolutionMap.containsKey(deviceId + channelNo)) {
            TDSuperResolutionBean tdSuperResolutionBean = superResolutionMap.get(deviceId + channelNo);
            return tdSuperResolutionBean;
        }
        return null;
    }

    @Override
    public boolean isCurrentChannelFishEye() {
        // True only for a selected channel that supports fisheye when the app supports fisheye
        // mode.
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        Channel channel = getCurrentSelectScreenChannel();
        return channel != null && realPlayView.isAppSupportFishEyeMode() && channel.isSupportFishEye();
    }

    @Override
    public boolean isSupportSmallScreenUpDown() {
        // True for a binocular host not connected through DDNS; isBinocularDevice below uses the
        // same test.
        if (host == null) {
            return false;
        }
        return host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()
                && TDDataSDK.getInstance().isBinocularDevice(host);
    }

    @Override
    public boolean isBinocularDevice() {
        if (host == null) {
            return false;
        }
        return host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()
                && TDDataSDK.getInstance().isBinocularDevice(host);
    }

    @Override
    public void removeShutDownMsg() {
        // Removes every pending message with what = 6 from the update handler.
        if (updateViewHandler != null) {
            updateViewHandler.removeMessages(6, null);
        }
    }

    /**
     * Stores whether style 2 was picked in the device's saved play state, together with the
     * current landscape or portrait orientation.
     */
    @Override
    public void onClickScreenStyleBtn(int screenStyle) {
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        PlayState lastPlayState = getLastPlayState(deviceId);
        if (screenStyle == 2) {
            lastPlayState.setClickDownUp(true);
        } else {
            lastPlayState.setClickDownUp(false);
        }
        boolean isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        SavePlayStatusUtils.saveLastPlayStatusInfoWithOrientation(mContext, lastPlayState,
                TDDataSDK.getInstance().getHostById(deviceId), isLandscape);
    }

    /**
     * Gesture guide applies only to a window with a player on a known, non-DDNS host whose video
     * is neither encrypted nor blocked.
     */
    @Override
    public boolean hasGestureGuide() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return false;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            return false;
        }
        boolean isVideoEncrypt = getCurrentPlayVideoEncrypt(surfaceView);
        boolean isVideoBlockOpen = getVideoBlockOpenStateFromHost(host);
        return !isVideoEncrypt && !isVideoBlockOpen
                && host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue();
    }

    /**
     * Asks the view to switch the window's stream to definition level 0 and then hides the switch
     * prompt; nothing happens without a player for the surface.
     */
    @Override
    public void vp_onClickSwitchSD(VideoSufaceView surfaceView) {
        StatisticManager.getInstance().onEvent(mContext, "realplay_WeakNetChangeSD");
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        if (getPlayerWithSufaceView(surfaceView) == null) {
            return;
        }
        CGIDefinition.DefinitionPara definitionPara = new CGIDefinition.DefinitionPara();
        definitionPara.setLevelId(0);
        realPlayView.st_onClickStreamTypeBtn(1, 5, definitionPara, false);
        realPlayView.dismissSwitchSDView(surfaceView);
    }

    /**
     * Reads the watermark or caption setting for this user, host and channel; -1 when view, user,
     * host, channels or player is missing.
     */
    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView surfaceView, String channelId) {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return -1;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return -1;
        }
        // A null host field is filled from deviceId as a side effect, so later methods see it.
        if (host == null && !TextUtils.isEmpty(deviceId)) {
            host = TDDataSDK.getInstance().getHostById(deviceId);
        }
        if (host == null) {
            return -1;
        }
        // Without a channel id, a video server or binocular host uses the channel whose number
        // matches the window's player, and other hosts use their first channel. No match leaves
        // channelId empty.
        if (TextUtils.isEmpty(channelId)) {
            List<Channel> channels = host.getChannels();
            if (channels == null || channels.isEmpty()) {
                BCLLog.e("getWaterMarkOrChannelCaptionStatus", "channels == null");
                return -1;
            }
            TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
            if (tdPlayer == null) {
                BCLLog.e("getWaterMarkOrChannelCaptionStatus", "player == null");
                return -1;
            }
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                    || TDDataSDK.getInstance().isBinocularDevice(host)) {
                for (int i = 0; i < channels.size(); i++) {
                    if (tdPlayer.getChannelNum() == channels.get(i).getiNum()) {
                        channelId = channels.get(i).getStrId();
                        break;
                    }
                }
            } else {
                channelId = channels.get(0).getStrId();
            }
        }
        return CommonUtil.getWaterMarkOrChannelCaptionStatusFromChannel(mContext, user.getStrId(), host.getStrId(), channelId);
    }

    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView surfaceView, String channelId) {
        // Fills a null host field from deviceId, then returns the device object's watermark value,
        // or -1 when host or device is missing.
        if (host == null && !TextUtils.isEmpty(deviceId)) {
            host = TDDataSDK.getInstance().getHostById(deviceId);
        }
        if (host == null) {
            return -1;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return -1;
        }
        return easyDevice.getWaterMark();
    }

    /**
     * Same channel resolution as getWaterMarkOrChannelCaptionStatus, returning whether the caption
     * is shown; false on any missing piece.
     */
    @Override
    public boolean getChannelNameVisible(VideoSufaceView surfaceView, String channelId) {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return false;
        }
        if (host == null && !TextUtils.isEmpty(deviceId)) {
            host = TDDataSDK.getInstance().getHostById(deviceId);
        }
        if (host == null) {
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            List<Channel> channels = host.getChannels();
            if (channels == null || channels.isEmpty()) {
                BCLLog.e("getChannelNameVisible", "channels == null");
                return false;
            }
            TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
            if (tdPlayer == null) {
                return false;
            }
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                    || TDDataSDK.getInstance().isBinocularDevice(host)) {
                for (int i = 0; i < channels.size(); i++) {
                    if (tdPlayer.getChannelNum() == channels.get(i).getiNum()) {
                        channelId = channels.get(i).getStrId();
                        break;
                    }
                }
            } else {
                channelId = channels.get(0).getStrId();
            }
        }
        return CommonUtil.getChannelCaptionIsShowFromChannel(mContext, user.getStrId(), host.getStrId(), channelId);
    }

    public int getEditableMenuIndexByType(String type) {
        // Exposes the base menu index lookup.
        return getMenuIndexByType(type);
    }

    /**
     * Reacts to channel changes for the current device or a group host. Type 3 (names) updates
     * captions in channelList, the host and the view. Type 4 (order, add, delete) rebuilds the
     * page. Other types are ignored.
     */
    private class UpdateChannelListBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("【BCLI-GarsaVia】", "UpdateChannelListBroadCast onReceive start params: context=" + context + ", intent=" + intent);
            int type = intent.getIntExtra("Type", -1);
            String hostId = intent.getStringExtra("HostId");
            if (hostId == null) {
                return;
            }
            // Broadcasts for another device not in deviceMap are ignored. Those for the
            // current device, or for hosts in deviceMap, are handled.
            if (!TextUtils.equals(hostId, deviceId) && deviceMap != null && !deviceMap.containsKey(hostId)) {
                return;
            }
            if (realPlayView == null) {
                BCLLog.i("【BCLI-GarsaVia】", "UpdateChannelListBroadCast onReceive realPlayView is null");
                return;
            }
            // P2P and P2PPRO hosts sync their channel names from the device before captions are
            // copied.
            if (type == 3) {
                if (!TextUtils.isEmpty(hostId)) {
                    Host host = TDDataSDK.getInstance().getHostById(hostId);
                    List<Channel> channels = TDDataSDK.getInstance().getAllChannels(hostId);
                    if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
                        TDDataSDK.getInstance().syncChannelName(hostId, channels);
                    }
                    //实时更新主动注册推送的通道修改的名称，并刷新界面
                    for (int i = channels.size() - 1; i >= 0; i--) {
                        Channel channel = channels.get(i);
                        for (int j = channelList.size() - 1; j >= 0; j--) {
                            Channel chl = channelList.get(j);
                            // Each device channel updates the first channelList entry with the
                            // same number and host.
                            if ((channel.getiNum() == chl.getiNum()) && TextUtils.equals(chl.getHostId(), hostId)) {
                                if (groupChannels != null) {
                                    Host host1 = TDDataSDK.getInstance().getHostById(chl.getHostId());
                                    // In group mode an IPC window takes the host's caption.
                                    if (host1.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                                        chl.setStrCaption(host1.getStrCaption());
                                        continue;
                                    } else {
                                        String daHostName = host1.getStrCaption();
                                        String xiaoChannelName = channel.getStrCaption();
                                        // Other group hosts show "host-channel" unless the channel
                                        // name already starts with "host-". Example: host "Lobby"
                                        // with channel "Cam1" gives "Lobby-Cam1", while
                                        // "Lobby-Cam1" stays as it is.
                                        if (TextUtils.isEmpty(daHostName) || TextUtils.isEmpty(xiaoChannelName) || !xiaoChannelName.startsWith(daHostName + "-")) {
                                            String newName = daHostName + "-" + xiaoChannelName;
                                            chl.setStrCaption(newName);
                                        } else {
                                            chl.setStrCaption(xiaoChannelName);
                                        }
                                    }
                                } else {
                                    // Device mode copies the new caption and mirrors it into the
                                    // host's stored channels.
                                    chl.setStrCaption(channel.getStrCaption());
                                    updateHostChannels(host, chl);
                                }
                                // Both the channel list row and the playing window's caption
                                // overlay are refreshed.
                                realPlayView.updateChannelName(chl.getiNum(), chl.getStrCaption(), chl.getHostId());
                                TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(chl.getHostId(), chl.getiNum());
                                if (tdPlayer != null) {
                                    realPlayView.setHostChannelCaption((VideoSufaceView) tdPlayer.getFrameLayout(), chl.getStrCaption(), chl.getStrId());
                                }
                                break;
                            }
                        }
                    }
                }
            } else if (type == 4) {//通道顺序更改、添加、删除
                // Group mode reloads the group list, which rebuilds the page once it succeeds.
                // Device mode rebuilds at once after posting a refresh marked as from web.
                if (!TextUtils.isEmpty(groupId)) {
                    refreshGroupList();
                } else if (!TextUtils.isEmpty(hostId) && hostId.equals(deviceId)) {//设备即可
                    RefreshFavouriteGroupList refreshFavouriteGroupList = new RefreshFavouriteGroupList();
                    refreshFavouriteGroupList.setFromWeb(true);
                    EventBus.getDefault().post(refreshFavouriteGroupList);

                    onUpdateShareChannelChange();
                }
            }
            BCLLog.i("【BCLI-GarsaVia】", "UpdateChannelListBroadCast onReceive end intent=" + intent);
        }
    }

    // 自定义 BroadcastReceiver
    private class DeviceStatueBroadcast extends BroadcastReceiver {
        /**
         * Turns device login events into play actions. Online restarts play; offline (device mode
         * only) marks the page offline; any other status rebinds Wi-Fi when the current network is
         * unavailable.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("【BCLI-GarsaVia】", "DeviceStatueBroadcast onReceive start params: context=" + context + ", intent=" + intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (realPlayView == null) {
                BCLLog.i("【BCLI-GarsaVia】", "DeviceStatueBroadcast onReceive end realPlayView is null");
                BCLLog.e("realPlayView == null");
                return;
            }
            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                String hostId = intent.getStringExtra("deviceId");
                // -100 is the fallback for a missing event extra; missing event or id ends
                // handling.
                int loginStatus = intent.getIntExtra("event", -100);
                if (loginStatus == -100 || hostId == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "DeviceStatueBroadcast onReceive end loginStatus == -100 || hostId == null");
                    return;
                }
                // With deviceId null, hosts absent from deviceMap are ignored, and every host
                // passes when deviceMap is null. Otherwise only deviceId passes.
                if (deviceId == null) {
                    if (deviceMap != null && !deviceMap.containsKey(hostId)) {
                        BCLLog.i("【BCLI-GarsaVia】", "DeviceStatueBroadcast onReceive end deviceId=null && deviceMap != null && !deviceMap.containsKey(hostId)");
                        return;
                    }
                } else {
                    if (!TextUtils.equals(hostId, deviceId)) {
                        BCLLog.i("【BCLI-GarsaVia】", "DeviceStatueBroadcast onReceive end !TextUtils.equals(hostId, deviceId)");
                        return;
                    }
                }
                BCLLog.i(BCLStringUtils.format("loginStatus:%d,hostId:%s", loginStatus, hostId));
                // 刷新对应的页面内容
                if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    // With a host the device object is refreshed and the whole page restarts
                    // fresh. Without one the device is stored in deviceMap and only its windows
                    // are retried.
                    if (host != null) {
                        tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                        startRealPlay(false);
                    } else {
                        if (deviceMap != null) {
                            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                            deviceMap.put(hostId, easyDevice);
                            startRealPlayOnHostOnline(hostId);
                        }
                    }
                } else if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue()) {
                    // Offline is acted on only when a host is set.
                    if (host != null) {
                        noNetwork();
                    }
                } else {
                    if (!WifiSupportUtil.isCurrentNetworkAvailable(mContext)) {
                        WifiSupportUtil.bindWIFIToNetwork(mContext);
                    }
                }
            }
            BCLLog.i("【BCLI-GarsaVia】", "DeviceStatueBroadcast onReceive end");
        }
    }

    /**
     * Runs the channel upgrade check on channelList when a cloud upgrade notice names the current
     * device.
     */
    private class CloudDeviceUpdateBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("【BCLI-GarsaVia】", "CloudDeviceUpdateBroadcast onReceive start params: context=" + context + ", intent=" + intent);
            String action = intent.getAction();
            if (action == null) {
                BCLLog.e("action= null");
                return;
            }
            if (action.equals("dranonix.intent.action.UPLOAD_RESPONSE_DEVICE_MESSAGE")) {
                intent.getIntArrayExtra("DEVICE_UPLOAD_CHN");
                String upDeviceId = intent.getStringExtra("DEVICE_UPLOAD_ID");
                // Notices for any other device, or arriving when deviceId is null, are ignored.
                if (deviceId == null || !deviceId.equals(upDeviceId)) {
                    BCLLog.e("deviceId == null || !deviceId.equals(upDeviceId)");
                    return;
                }
                //检查当前设备有无需要升级的
                checkChannelUpdateInfo(channelList, deviceId);
            }
            BCLLog.i("【BCLI-GarsaVia】", "CloudDeviceUpdateBroadcast onReceive end intent=" + intent);
        }
    }
}
