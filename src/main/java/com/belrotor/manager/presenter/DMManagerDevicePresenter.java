package com.belrotor.manager.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.model.DMManagerDeviceModel;
import com.belrotor.syncdevice.DMDevicePayCloudUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.business.renvoRo.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.CloudRecordInfo;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.RemindLimitHelper;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Presenter of the device list (DMManagerDeviceFragment): it reads the account's hosts and their
 * channels from the data SDK in the chosen sort order, logs the devices in through the easy SDK and
 * follows their logon messages, loads the cloud/AI plan states behind the expiry dialogs, and turns
 * the item buttons (settings, update, share, power on, activation) into view calls.
 */
public class DMManagerDevicePresenter implements DMManagerDeviceContract.DMManagerDevicePresenter {
    private static final String DEVICE_MESSAGE_ACTION = "dranonix.intent.action.DEVICE_MESSAGE";
    private static final String GUIDE_SP_NAME = "dm_manager_device_guide";
    private static final String KEY_VIDEO_GUIDE_SHOWN = "video_guide_shown";
    /** connect status of a host: online, offline, not activated (as the list items read it) */
    private static final int CONNECT_ONLINE = 1;
    private static final int CONNECT_OFFLINE = 2;
    private static final int CONNECT_NOT_ACTIVE = 4;
    /** iDevType for the settings page of a device on an AP sub connection */
    private static final int DEV_TYPE_AP = 4;
    private static final int STOP_REFRESH_DELAY = 300;

    private DMManagerDeviceContract.DMManagerDeviceView mView;
    private Context mContext;
    private final DMManagerDeviceContract.DMManagerDeviceModel model;
    private final List<Host> hostList = new ArrayList<>();
    private int devSortType;
    /** set when the data SDK has no host store any more, so the page must start again */
    private boolean isRelease = false;
    private Host clickTurnHost;
    private boolean isClickTurnOn = false;
    /** the plan states have been read since the list was shown */
    private boolean cloudStateLoaded = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    private Runnable connectTimeout;

    public DMManagerDevicePresenter(DMManagerDeviceContract.DMManagerDeviceView view, Context context) {
        this.mView = view;
        this.mContext = context;
        this.model = new DMManagerDeviceModel();
        registerDeviceReceiver();
    }

    /**
     * Logon messages of the easy SDK: the host's connect status follows them, and a device that
     * comes online is handed to the firmware check, whose answer shows on its row.
     */
    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && AppMacro.ACTION_DEVICE_CHANGE_MESSAGE.equals(intent.getAction())) {
                onDeviceChange(intent.getStringExtra("isFrom"));
                return;
            }
            if (intent != null && TDConstants.ACTION_RESPONSE_UPLOAD_DEVICE_MESSAGE.equals(intent.getAction())) {
                // the firmware check has found out about a device: its row shows whether it has an update
                int checked = getHostPositionByid(intent.getStringExtra("DEVICE_UPLOAD_ID"));
                if (checked != -1 && mView != null) {
                    mView.updateHostListItem(checked);
                }
                return;
            }
            if (intent == null || !DEVICE_MESSAGE_ACTION.equals(intent.getAction())) {
                return;
            }
            String deviceId = intent.getStringExtra("deviceId");
            int event = intent.getIntExtra("event", -100);
            int position = getHostPositionByid(deviceId);
            if (position == -1) {
                return;
            }
            Host host = hostList.get(position);
            int status = connectStatusOfEvent(event);
            if (status == -1 || host.getConnectStatus() == status) {
                return;
            }
            host.setConnectStatus(status);
            if (status == CONNECT_ONLINE) {
                checkUpdateOf(deviceId);
            }
            if (mView != null) {
                mView.updateHostListItem(position);
            }
        }
    };

    private void registerDeviceReceiver() {
        if (mContext == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(DEVICE_MESSAGE_ACTION);
        intentFilter.addAction(TDConstants.ACTION_RESPONSE_UPLOAD_DEVICE_MESSAGE);
        intentFilter.addAction(AppMacro.ACTION_DEVICE_CHANGE_MESSAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(deviceReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(deviceReceiver, intentFilter);
        }
    }

    /**
     * A device change that another screen announces (isFrom names it): after a sign-out the list
     * drops the account's devices; after a device renamed (whose new name the clouds keep) the host
     * store is synchronised with the clouds first, as a pull-down does; after a log-in, a device
     * deleted or moved or a new order the list is read again (an add opens home, which reads it).
     */
    private void onDeviceChange(String isFrom) {
        if ("logout".equals(isFrom)) {
            hostList.clear();
            showList(false);
        } else if ("devModify".equals(isFrom) || "refreshHost".equals(isFrom)) {
            synchronize(this::showStoredList);
        } else if (!"addDevice".equals(isFrom)) {
            showStoredList();
        }
    }

    private void showStoredList() {
        if (mView != null && loadHostList()) {
            showList(false);
            checkLoginStatus();
        }
    }

    /**
     * Connect status for a logon event, or -1 when the event leaves the status as it is.
     */
    private static int connectStatusOfEvent(int event) {
        if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            return CONNECT_ONLINE;
        }
        if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonConnect.getValue()) {
            return -1;
        }
        if (event >= TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue()
                && event <= TDConstants.TDDeviceLogonStatus.TDDeviceAuthEnd.getValue()) {
            return CONNECT_OFFLINE;
        }
        return -1;
    }

    // ============================== list ==============================

    /**
     * Reads the hosts in the current sort order (time order follows the user's own order from the
     * self-sort page) with their channels. False when the data SDK has no host store.
     */
    private boolean loadHostList() {
        List<Host> hosts = model.getAllHost(devSortType);
        if (hosts == null) {
            BCLLog.e("getAllHost == null");
            isRelease = TDDataSDK.getInstance().getHosts() == null;
            return false;
        }
        isRelease = false;
        if (devSortType == 0) {
            hosts = DeviceManagerUtils.getInstance().syncHostSortToLocal(hosts);
        }
        List<Host> newList = new ArrayList<>();
        for (Host host : hosts) {
            if (host == null) {
                continue;
            }
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channels != null) {
                host.setChannels(channels);
            }
            // a host already listed keeps the status it has been given
            int old = indexOf(hostList, host.getStrId());
            if (old != -1 && host.getConnectStatus() == 0) {
                host.setConnectStatus(hostList.get(old).getConnectStatus());
            }
            newList.add(host);
        }
        hostList.clear();
        hostList.addAll(newList);
        return true;
    }

    private static int indexOf(List<Host> hosts, String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            return -1;
        }
        for (int i = 0; i < hosts.size(); i++) {
            Host host = hosts.get(i);
            if (host != null && hostId.equals(host.getStrId())) {
                return i;
            }
        }
        return -1;
    }

    private void showList(boolean resetAdapter) {
        if (mView == null) {
            return;
        }
        List<Host> show = new ArrayList<>(hostList);
        if (resetAdapter) {
            mView.resetAdapter(show);
        } else {
            mView.showHostList(show);
        }
        if (hostList.isEmpty()) {
            mView.showNormalEmptyView();
        }
    }

    @Override
    public void initData(boolean isLogin) {
        devSortType = AppUtils.getDevSortType(mContext);
        if (mView != null) {
            mView.initDevSortType(devSortType);
        }
        CheckUpdateProvider checkUpdateProvider = getCheckUpdateProvider();
        if (checkUpdateProvider != null) {
            checkUpdateProvider.startUp(mContext);
        }
        if (!loadHostList()) {
            if (mView != null) {
                mView.showRefreshFailedView(true);
            }
            return;
        }
        showList(false);
        checkLoginStatus();
        if (isLogin) {
            getCloudStorageState();
        }
    }

    /**
     * Pull to refresh: the list is synchronised with the clouds' lists (the data SDK's own sync: the
     * account's devices and its Ali cameras' bindings) and read again, the devices not online are
     * logged in again and the plan states are asked for again.
     */
    @Override
    public void onMoveDownRefresh(boolean show) {
        if (mView == null) {
            return;
        }
        synchronize(this::reloadHostList);
    }

    /** The data SDK's sync of the account's devices with the clouds' lists; then, on the main thread, what follows. */
    private void synchronize(Runnable then) {
        User user = LoginUtils.getUserInfo(mContext);
        TDDataSDK.getInstance().synchronizedAndBindDevice(user == null ? "" : user.getStrId(), user == null ? "" : user.getCountryCode(),
                TDEasySDK.getInstance().isInitAli(), InitAliSDKManager.getInstance().isSupportALi(mContext), new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        mainHandler.post(then);
                    }

                    @Override
                    public void onFailed(int error) {
                        mainHandler.post(then);
                    }
                });
    }

    private void reloadHostList() {
        if (mView == null) {
            return;
        }
        if (!loadHostList()) {
            mView.stopRefreshLayout(0);
            mView.showRefreshFailedView(true);
            return;
        }
        mView.hideRefreshFailedView();
        showList(false);
        checkLoginStatus();
        getCloudStorageState();
        mView.stopRefreshLayout(STOP_REFRESH_DELAY);
        mView.checkModeGuide();
    }

    public void refreshHostList() {
        if (mView == null || !loadHostList()) {
            return;
        }
        mView.showHostListWithPayload(new ArrayList<>(hostList));
    }

    @Override
    public void devSortByType(int type) {
        devSortType = type;
        if (!loadHostList()) {
            return;
        }
        showList(true);
    }

    @Override
    public int getDeviceNum() {
        return hostList.size();
    }

    public int getHostPositionByid(String hostId) {
        return indexOf(hostList, hostId);
    }

    public Host getHost(int position) {
        if (position < 0 || position >= hostList.size()) {
            return null;
        }
        return hostList.get(position);
    }

    public String getHostName(int position) {
        Host host = getHost(position);
        return host == null ? "" : host.getStrCaption();
    }

    /**
     * A host removed elsewhere (deleted, transferred) while the list was dragged leaves the list.
     */
    @Override
    public boolean checkDeviceExsitAtDragEndding(int destinationMove) {
        Host host = getHost(destinationMove);
        if (host == null) {
            return false;
        }
        if (TDDataSDK.getInstance().getHostById(host.getStrId()) != null) {
            return true;
        }
        hostList.remove(destinationMove);
        if (mView != null) {
            mView.deleteHost(destinationMove, new ArrayList<>(hostList));
        }
        return false;
    }

    // ============================== logon ==============================

    /**
     * Every host without an easy device gets one (which starts its logon); the others take the
     * logon status their easy device has.
     */
    public void checkLoginStatus() {
        for (int i = 0; i < hostList.size(); i++) {
            Host host = hostList.get(i);
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                createEasyDeviceByHost(host);
                continue;
            }
            int status = connectStatusOfEvent(easyDevice.getDeviceLogonStatus());
            if (status != -1 && status != host.getConnectStatus()) {
                host.setConnectStatus(status);
                if (status == CONNECT_ONLINE) {
                    // its logon message, still on its way, will find it online: its firmware check starts here
                    checkUpdateOf(host.getStrId());
                }
                if (mView != null) {
                    mView.updateHostListItem(i);
                }
            }
        }
    }

    /** The firmware check of a device that came online; its answer shows on its row. */
    private void checkUpdateOf(String deviceId) {
        CheckUpdateProvider checkUpdateProvider = getCheckUpdateProvider();
        if (checkUpdateProvider != null) {
            checkUpdateProvider.addCheckUpdateHost(deviceId);
            checkUpdateProvider.checkNextUpdateInfo();
        }
    }

    private void createEasyDeviceByHost(Host host) {
        if (host.getiConnType() == Enum.ConnType.P2P.getValue()) {
            TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.P2P.getValue(),
                    TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
        } else if (host.getiConnType() == Enum.ConnType.P2PPRO.getValue()) {
            TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.P2PPRO.getValue(),
                    TDDevConnInfo.getAliDeviceInfo());
        } else if (host.getiConnType() == Enum.ConnType.ALI.getValue()) {
            TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.ALI.getValue(),
                    TDDevConnInfo.getAliDeviceInfo());
        } else if (host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
            // Tuya devices are followed by the DNK module (getDNKDevicesStatus)
        } else if (host.getiSubConnType() != Enum.SubConnType.AP.getValue()) {
            TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.DDNS.getValue(),
                    TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(), host.getiPort(), host.getUsername(),
                            host.getPassword(), host.getiSubConnType()));
        }
    }

    private boolean isOnline(String hostId) {
        int position = getHostPositionByid(hostId);
        if (position != -1 && hostList.get(position).getConnectStatus() == CONNECT_ONLINE) {
            return true;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        return easyDevice != null
                && easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue();
    }

    @Override
    public boolean isNeedRestart(String hostId, int lastPlayType) {
        return !TextUtils.isEmpty(hostId) && isOnline(hostId);
    }

    @Override
    public boolean isNeedAutoPlay(String channelId, int measureWidth) {
        return CommonUtil.isAutoplay(mContext) && !TextUtils.isEmpty(channelId) && isOnline(channelId);
    }

    @Override
    public void getDNKDevicesStatus() {
        DNKDeviceProvider provider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
        if (provider == null || !provider.isSupportTuya() || !provider.isLogin()) {
            return;
        }
        for (Host host : hostList) {
            if (host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
                provider.registerDevListener(host.getStrId());
            }
        }
    }

    @Override
    public void onVideoPlayError(int code) {
        BCLLog.e("onVideoPlayError code = " + code);
        // a play error often means the device went away: ask the devices for their state again
        checkLoginStatus();
    }

    // ============================== item buttons ==============================

    /**
     * Settings page by the device's state: -1 offline, 4 AP, the DNK type for Tuya devices, else
     * the device type.
     */
    @Override
    public void onClickSetting(String hostId) {
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null || mView == null) {
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.dm_get_host_failed));
            }
            return;
        }
        int devType;
        if (host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
            devType = TDEnumeration.ConnType.DNK.getValue();
        } else if (host.getiSubConnType() == Enum.SubConnType.AP.getValue()) {
            devType = DEV_TYPE_AP;
        } else if (!isOnline(hostId)) {
            devType = -1;
        } else {
            devType = host.getiDevTypeId();
        }
        mView.jumpToDevSetting(devType, hostId, host.getStrCaption());
    }

    @Override
    public void onClickUpdate(String hostId, int position) {
        if (mView != null) {
            mView.jumpToDevUpdate(hostId, position);
        }
    }

    @Override
    public void jumpShare(String hostId) {
        if (mView == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            mView.showToast(BCLStringUtils.getString(R.string.dm_get_host_failed));
            return;
        }
        mView.jumpShareSuccess(host);
    }

    @Override
    public void updateShareHost() {
        if (mView == null) {
            return;
        }
        for (Host host : hostList) {
            if (host.isShare()) {
                mView.refreshDevShareState(host.getStrId());
            }
        }
    }

    @Override
    public void refershShareHost(String hostId, String shareId, int increase) {
        getDeviceShareState(hostId, increase > 0, false);
    }

    /**
     * Takes the host's share fields again from the data SDK and redraws its row.
     */
    public void getDeviceShareState(String hostId, boolean isShareIng, boolean showToast) {
        int position = getHostPositionByid(hostId);
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (position == -1 || host == null) {
            return;
        }
        host.setConnectStatus(hostList.get(position).getConnectStatus());
        host.setChannels(hostList.get(position).getChannels());
        hostList.set(position, host);
        if (mView != null) {
            mView.refreshDevShareState(hostId);
        }
    }

    @Override
    public void updateHostUseCount(String hostId) {
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return;
        }
        host.setiUserCount(host.getiUserCount() + 1);
        TDDataSDK.getInstance().updateHostInfo(host);
    }

    @Override
    public void hideDevMore(int devPosition) {
        if (mView != null && devPosition >= 0 && devPosition < hostList.size()) {
            mView.updateHostListItem(devPosition);
        }
    }

    /**
     * The easy device of a host reached through its own access point is dropped once its view
     * closes, so the phone leaves the device's Wi-Fi.
     */
    @Override
    public void destoryAPDevice(int devPosition) {
        Host host = getHost(devPosition);
        if (host == null || host.getiSubConnType() != Enum.SubConnType.AP.getValue()) {
            return;
        }
        TDEasySDK.getInstance().destroyEasyDevice(host.getStrId());
        stopConnectWifi();
    }

    /**
     * The first time a device's video opens, the gesture guide is laid over it.
     */
    @Override
    public void checkChannelAndOpenVideoGuide(int mLastClickPosition) {
        Host host = getHost(mLastClickPosition);
        if (host == null || mContext == null || mView == null) {
            return;
        }
        if (host.getChannels() == null || host.getChannels().isEmpty()) {
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences(GUIDE_SP_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_VIDEO_GUIDE_SHOWN, false)) {
            return;
        }
        sp.edit().putBoolean(KEY_VIDEO_GUIDE_SHOWN, true).apply();
        mView.showPlaceHolder(1);
    }

    @Override
    public void checkShowGuide(boolean isShowRightNow) {
        if (mView != null && isShowRightNow && !hostList.isEmpty()) {
            mView.checkModeGuide();
        }
    }

    // ============================== power, activation, password ==============================

    @Override
    public void setDevicePowerOn(String hostId) {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.dm_device_had_offline));
            }
            return;
        }
        clickTurnHost = TDDataSDK.getInstance().getHostById(hostId);
        isClickTurnOn = true;
        easyDevice.setDeviceSoftShutDown(false, new TDSDKListener.TDSetShutDownCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (mView != null) {
                    // the device answers when it is up; ask again later if it does not
                    mView.sendPowerOnMsg(hostId);
                }
            }

            @Override
            public void onError(int iErrorCode) {
                isClickTurnOn = false;
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.dm_device_had_offline));
                }
            }
        });
    }

    public void getSoftShutDownState(String hostId) {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            return;
        }
        easyDevice.getSoftShutDownState(new TDSDKListener.TDGetOnLineStateCallBack() {
            @Override
            public void onSuccess(int iOnLineState) {
                if (mView == null) {
                    return;
                }
                if (iOnLineState == 1) {
                    mView.turnOnSuccess(hostId);
                } else {
                    int position = getHostPositionByid(hostId);
                    if (position != -1) {
                        mView.updateHostListItem(position);
                    }
                }
            }

            @Override
            public void onError(int iErrorCode) {
                BCLLog.e("getSoftShutDownState error " + iErrorCode);
            }
        });
    }

    public Host getClickTurnHost() {
        return isClickTurnOn ? clickTurnHost : null;
    }

    public void setClickTurnOn(boolean clickTurnOn) {
        isClickTurnOn = clickTurnOn;
        if (!clickTurnOn) {
            clickTurnHost = null;
        }
    }

    /**
     * A device that needs an upgrade before use shows the forced-update mask, else the suggested one.
     */
    public void retryCheckUploadAndSDFormat(String hostId) {
        int position = getHostPositionByid(hostId);
        if (position == -1 || mView == null) {
            return;
        }
        CheckUpdateProvider checkUpdateProvider = getCheckUpdateProvider();
        int focusUpdate = checkUpdateProvider != null && checkUpdateProvider.deviceIsFocusUpdate(hostId) ? 1 : 0;
        mView.refreshDevUpload(hostId, position, isOnline(hostId), focusUpdate);
    }

    /**
     * Sets the password of a device that is not activated yet (an empty one when the user chose
     * none), then logs it in with it.
     */
    public void setDeviceActivePassword(Host host, boolean hasPassword, String password) {
        if (host == null) {
            return;
        }
        modifyDeviceUserPassword(host, host.getUsername(), hasPassword ? password : "");
    }

    @Override
    public void modifyDeviceUserPassword(Host mClickHost, String userName, String password) {
        if (mClickHost == null) {
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mClickHost.getStrId());
        if (easyDevice == null) {
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.dm_device_active_failure));
            }
            return;
        }
        if (mView != null) {
            mView.showMyProgressDialog();
        }
        easyDevice.modifyPwdToActiveDevice(password, new TDSDKListener.TDWifiModifyPwdCallBack() {
            @Override
            public void ModifyPwdSuccess() {
                if (!TextUtils.isEmpty(userName)) {
                    mClickHost.setUsername(userName);
                }
                mClickHost.setPassword(password);
                TDDataSDK.getInstance().updateHostInfo(mClickHost);
                TDEasySDK.getInstance().destroyEasyDevice(mClickHost.getStrId());
                createEasyDeviceByHost(mClickHost);
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    int position = getHostPositionByid(mClickHost.getStrId());
                    if (position != -1) {
                        mView.updateHostListItem(position);
                    }
                }
            }

            @Override
            public void ModifyPwdError() {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.dm_device_active_failure));
                }
            }
        });
    }

    /**
     * Alarm push is switched on for a device whose alarm-video plan was just bought.
     */
    @Override
    public void setP2PAlarmPushEnable(String hostIds) {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostIds);
        if (easyDevice == null) {
            BCLLog.e("setP2PAlarmPushEnable easyDevice == null");
            return;
        }
        easyDevice.setP2PAlarmPushEnable(0, 0, 1, new TDSDKListener.TDSetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess() {
                BCLLog.i("setP2PAlarmPushEnable success " + hostIds);
            }

            @Override
            public void onError(int iErrorCode) {
                BCLLog.e("setP2PAlarmPushEnable error " + iErrorCode);
            }
        });
    }

    // ============================== device access point ==============================

    /**
     * Joins the phone to the Wi-Fi the device opens itself (ssid from its QR code); the callback
     * hears of success, the connect-Wi-Fi dialog of failure after 20 s.
     */
    @Override
    public void startConnectWifi(Host mHost, String ssid, String devConnectPsw, DMManagerDeviceContract.ConnectApCallback callback) {
        if (mView == null || mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(devConnectPsw) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            mView.showConnectWifiDialog(mHost);
            return;
        }
        cancelConnectTimeout();
        stopConnectWifi();
        mView.showMyProgressDialog();
        connectTimeout = () -> connectWifiFail(mHost);
        mainHandler.postDelayed(connectTimeout, 20 * 1000L);

        WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(devConnectPsw)
                .build();
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build();
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                mainHandler.post(() -> {
                    cancelConnectTimeout();
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    if (callback != null) {
                        callback.autoConnectApSuccess();
                    }
                });
            }

            @Override
            public void onUnavailable() {
                mainHandler.post(() -> connectWifiFail(mHost));
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
    }

    private void connectWifiFail(Host host) {
        cancelConnectTimeout();
        stopConnectWifi();
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.showConnectWifiDialog(host);
        }
    }

    private void cancelConnectTimeout() {
        if (connectTimeout != null) {
            mainHandler.removeCallbacks(connectTimeout);
            connectTimeout = null;
        }
    }

    private void stopConnectWifi() {
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    // ============================== cloud / AI plans ==============================

    /**
     * Asks the value-added service for the cloud-storage and AI plans of every channel of the
     * account's own hosts; the states then mark the list items and feed the expiry dialogs.
     */
    @Override
    public void getCloudStorageState() {
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider == null) {
            BCLLog.e("getCloudStorageState: IVSMProvider == null");
            return;
        }
        JSONArray cloudIds = new JSONArray();
        JSONArray aiIds = new JSONArray();
        for (Host host : hostList) {
            if (host.isShare() || host.getChannels() == null) {
                continue;
            }
            for (Channel channel : host.getChannels()) {
                if (channel == null || TextUtils.isEmpty(channel.getStrId())) {
                    continue;
                }
                cloudIds.put(channel.getStrId());
                try {
                    JSONObject o = new JSONObject();
                    o.put("iotId", channel.getStrId());
                    o.put("ownerId", host.getStrOwnerId());
                    aiIds.put(o);
                } catch (JSONException e) {
                    BCLLog.e(e.getMessage());
                }
            }
        }
        if (cloudIds.length() == 0) {
            DMDevicePayCloudUtil.setHostPayState(new ArrayList<CloudRecordInfo>());
            cloudStateLoaded = true;
            return;
        }
        provider.getCloudOrderActiveSimpleNew("CLOUD_DISK", cloudIds.toString(), aiIds.toString(), false,
                new VSMCloudStorageContract.VSMCloudAndAIStorageListener() {
                    @Override
                    public void getActiveSimpleSuccess(List<CloudRecordInfo> cloudRecordInfoList) {
                        mainHandler.post(() -> {
                            DMDevicePayCloudUtil.setHostPayState(cloudRecordInfoList);
                            cloudStateLoaded = true;
                            if (mView != null) {
                                mView.updateAllHostListItem();
                            }
                            checkCloudExpireDialogOnShow();
                        });
                    }

                    @Override
                    public void getActiveFail(int errorCode) {
                        BCLLog.e("getCloudStorageState fail " + errorCode);
                    }
                }, mContext);
    }

    /**
     * While the list is on screen: once per run the dialog of plans that have ended, and after it
     * (or without it) the one of plans about to end, each for the devices whose remind limits allow.
     */
    public void checkCloudExpireDialogOnShow() {
        if (!cloudStateLoaded || mView == null || !mView.isCurrentViewShow()) {
            return;
        }
        if (!AppMacro.isShowCloudExpiredDialog) {
            List<HostPayState> expired = canRemind(DMDevicePayCloudUtil.getExpiredDevices(0), 0, RemindLimitHelper.TYPE_EXPIRED);
            List<HostPayState> expiredAI = canRemind(DMDevicePayCloudUtil.getExpiredDevices(1), 1, RemindLimitHelper.TYPE_EXPIRED);
            if (!expired.isEmpty() || !expiredAI.isEmpty()) {
                mView.showCloudExpiredDialog(expired, expiredAI, this::showExpiringDialog);
                return;
            }
        }
        showExpiringDialog();
    }

    private void showExpiringDialog() {
        if (mView == null) {
            return;
        }
        List<HostPayState> expiring = canRemind(DMDevicePayCloudUtil.getExpiringDevices(0), 0, RemindLimitHelper.TYPE_EXPIRING);
        List<HostPayState> expiringAI = canRemind(DMDevicePayCloudUtil.getExpiringDevices(1), 1, RemindLimitHelper.TYPE_EXPIRING);
        if (expiring.isEmpty() && expiringAI.isEmpty()) {
            return;
        }
        RemindLimitHelper.recordExpireRemindShown(mContext, expiring, 0, RemindLimitHelper.TYPE_EXPIRING);
        RemindLimitHelper.recordExpireRemindShown(mContext, expiringAI, 1, RemindLimitHelper.TYPE_EXPIRING);
        mView.showCloudExpreDialog(expiring, expiringAI);
    }

    private List<HostPayState> canRemind(List<HostPayState> states, int bizType, int dialogType) {
        List<HostPayState> result = new ArrayList<>();
        if (states == null) {
            return result;
        }
        for (Iterator<HostPayState> it = states.iterator(); it.hasNext(); ) {
            HostPayState state = it.next();
            if (state != null && RemindLimitHelper.canShowExpireRemind(mContext, state.hostId, bizType, dialogType,
                    RemindLimitHelper.minRemainDays(state, bizType))) {
                result.add(state);
            }
        }
        return result;
    }

    // ============================== life cycle ==============================

    @Override
    public void onResume() {
        // a device added, deleted or re-sorted elsewhere shows when the list comes back
        if (mView == null) {
            return;
        }
        List<String> before = new ArrayList<>();
        for (Host host : hostList) {
            before.add(host.getStrId());
        }
        if (!loadHostList()) {
            return;
        }
        List<String> after = new ArrayList<>();
        for (Host host : hostList) {
            after.add(host.getStrId());
        }
        if (!before.equals(after)) {
            showList(false);
            checkLoginStatus();
        } else {
            // the rows take the hosts just read, whose status the logon messages set from now on
            mView.showHostListWithPayload(new ArrayList<>(hostList));
        }
    }

    @Override
    public void onPause() {
        cancelConnectTimeout();
    }

    @Override
    public boolean isFragmentRelease() {
        return isRelease;
    }

    @Override
    public void onDetach() {
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(deviceReceiver);
            } catch (IllegalArgumentException e) {
                BCLLog.e("device receiver not registered");
            }
        }
        cancelConnectTimeout();
        stopConnectWifi();
        mainHandler.removeCallbacksAndMessages(null);
        mView = null;
        mContext = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    private CheckUpdateProvider getCheckUpdateProvider() {
        return (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
    }
}
