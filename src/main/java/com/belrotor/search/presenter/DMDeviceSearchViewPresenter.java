/*
 * Drives the device search screen's play flow and Wi-Fi setup for the view given in the
 * constructor. Starting play, for a group or for one host, marks hosts that already have an
 * easy-device session and starts login for the rest, which are kept as pending in
 * searchPlayDevice. The device-message receiver removes each pending host as its message arrives
 * and opens single or group live play once none are left; a 30-second handler timeout decides from
 * whatever sessions exist. Wi-Fi setup requests the device's access point network and races it
 * against a 20-second timer, and isConnectWifiComplete keeps only the first outcome. onDetach
 * removes the receiver, the network request and any pending login.
 */
package com.belrotor.search.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.search.bean.DMSearchPlayDevice;
import com.belrotor.search.contract.DMDeviceSearchViewContract;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DMDeviceSearchViewPresenter implements DMDeviceSearchViewContract.Presenter {
    private DMDeviceSearchViewContract.View mView;
    private Context mContext;

    /**
     * Posts the login timeout. It is created on demand and dropped by cancelHandler, so each login
     * round gets a fresh one.
     */
    private WeakHandler handler;
    /**
     * State of the current login round: the group being played (null for a single device) and the
     * hosts still waiting for a login message. Null when no round is active, which makes the
     * receiver ignore messages.
     */
    private DMSearchPlayDevice searchPlayDevice;

    private ConnectivityManager connectivityManager;
    /**
     * Kept so that the network request can be released later; only the latest callback is held.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public DMDeviceSearchViewPresenter(DMDeviceSearchViewContract.View mView, Context context) {
        this.mView = mView;
        this.mContext = context;
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    /**
     * The receiver is unregistered before mContext is cleared because the call needs it.
     * Afterwards, calls into the view become no-ops, the Wi-Fi request is released and any pending
     * login timeout is cancelled.
     */
    @Override
    public void onDetach() {
        if (mBroadcastReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        mView = null;
        mContext = null;
        stopConnectWifi();
        cleanLogonDeviceCache();
    }

    /**
     * Every pending host whose id matches deviceId is removed. In single-device mode that host is
     * also remembered and marked connected (status 1) when the event equals the online value; in
     * group mode any event counts. Example: a group round pending [A, B]; a message for A leaves
     * [B], then a message for B empties the list, hides progress, starts group play and clears the
     * round.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("dranonix.intent.action.DEVICE_MESSAGE".equals(action)) {
                String deviceId = intent.getStringExtra("deviceId");
                int event = intent.getIntExtra("event", -100);
                if (searchPlayDevice == null) {
                    return;
                }
                GroupInfo groupInfo = searchPlayDevice.getGroupInfo();
                ArrayList<Host> hosts = searchPlayDevice.getHosts();
                Host loginHost = null;
                if (hosts == null || hosts.isEmpty()) {
                    return;
                }

                Iterator<Host> iterator = hosts.iterator();
                while (iterator.hasNext()) {
                    Host host = iterator.next();
                    if (host == null)
                        continue;
                    if (!TextUtils.equals(host.getStrId(), deviceId))
                        continue;

                    if (groupInfo == null) {
                        if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                            host.setConnectStatus(1);
                        }
                        loginHost = host;
                    }

                    // Removing through the iterator lets the loop keep going over the same list.
                    iterator.remove();
                }

                // Only the message that empties the list finishes the round; later messages find
                // searchPlayDevice null and return early.
                if (hosts.isEmpty()) {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }

                    if (groupInfo == null) {
                        deviceConnectStatus(loginHost);
                    } else {
                        if (mView != null)
                            mView.startLiteGroupModel(groupInfo);
                    }
                    // Also cancels the 30-second timeout so it cannot act after play has started.
                    cleanLogonDeviceCache();
                }

                BCLLog.d("DMDeviceSearchViewController", "ACTION_DEVICE_MESSAGE--"+deviceId);
            }
        }
    };

    /**
     * Prefers the SDK's already loaded hosts. Only when that list is null or empty does it load
     * all hosts in the sort order saved in app settings. Either list goes through
     * syncHostSortToLocal. Returns null after onDetach because mContext is gone.
     */
    @Override
    public List<Host> getAllHostList() {
        if (mContext == null)
            return null;

        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts != null && hosts.size() > 0) {
            return DeviceManagerUtils.getInstance().syncHostSortToLocal(hosts);
        }

        hosts = TDDataSDK.getInstance().getAllHostsBySortType(AppUtils.getDevSortType(mContext));
        hosts = DeviceManagerUtils.getInstance().syncHostSortToLocal(hosts);
        return hosts;
    }

    /**
     * Fills the returned list from the SDK listener. A non-empty result is appended, even one
     * delivered to onFailed, and an empty or null one clears the list. onFailed touches the list,
     * and hides progress, only while a view is attached. Returns null when detached or when no
     * user info is stored.
     */
    @Override
    public List<GroupInfo> getAllGroupList() {
        if (mContext == null)
            return null;

        List<GroupInfo> listGroupInfo = new ArrayList<>();
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.e("user == null");
            return null;
        }
        int sortMode = AppUtils.getDevSortType(mContext);
        TDDataSDK.getInstance().getGroupList(user.getStrId(), user.getLoginId(), sortMode, false, new TDDataSDKLisenter.GetFavoriteGroupListListener() {
            @Override
            public void onSuccess(List<?> list) {
                if (list != null && !list.isEmpty()) {
                    listGroupInfo.addAll((List<? extends GroupInfo>) list);
                } else {
                    listGroupInfo.clear();
                }
            }

            @Override
            public void onFailed(List<?> list, int i) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    if (list != null && !list.isEmpty()) {
                        listGroupInfo.addAll((List<? extends GroupInfo>) list);
                    } else {
                        listGroupInfo.clear();
                    }
                }
            }
        });
        return listGroupInfo;
    }

    /**
     * When the host's easy device reports work state 2, shows the dm_device_has_shut_down string
     * and stops. A host with no easy device goes straight to the view.
     */
    @Override
    public void startLiteModelPlay(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
            return;
        }
        if (mView != null) {
            mView.startLiteModel(host);
        }
    }

    /**
     * The flag is cleared and the 20-second timer started before any network request. So a missing
     * SSID or password, or Android below Q, where no request is made, still ends in
     * connectWifiFail when the timer fires.
     */
    @Override
    public void startConnectWifi(Host host, String strQrcode, String wifiPwd, DMDeviceSearchViewContract.ConnectApCallback callback) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        isConnectWifiComplete = false;
        mView.showMyProgressDialog();
        startConnectTimeoutCheck(host);
        startScanConnectWifi(host, strQrcode, wifiPwd, callback);
    }

    private Disposable connectTimeoutSubscribe;
    /**
     * Set by whichever of success or failure comes first. The timer checks it, so a success within
     * 20 seconds is not followed by the manual-connect dialog.
     */
    boolean isConnectWifiComplete = false;

    /**
     * 开启wifi连接超时检测
     *
     * @param host
     */
    private void startConnectTimeoutCheck(Host host) {
        // The timer completes once after 20 seconds, and the check runs on the main thread because
        // it touches the view. Disposing the subscription in stopConnectTimeoutCheck prevents the
        // completion.
        connectTimeoutSubscribe = Observable.timer(20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (!isConnectWifiComplete) {
                            connectWifiFail(host);
                        }
                    }
                })
                .subscribe();
    }

    /**
     * 停止wifi连接超时检测
     */
    private void stopConnectTimeoutCheck() {
        if (connectTimeoutSubscribe != null) {
            connectTimeoutSubscribe.dispose();
        }
    }

    /**
     * 扫描wifi配置信息
     *  @param host
     * @param strQrcode
     * @param wifiPwd
     * @param callback
     */
    private void startScanConnectWifi(Host host, String strQrcode, String wifiPwd, DMDeviceSearchViewContract.ConnectApCallback callback) {
        if (TextUtils.isEmpty(strQrcode) || TextUtils.isEmpty(wifiPwd)) {
            BCLLog.e("TextUtils.isEmpty(strQrcode) || TextUtils.isEmpty(wifiPwd)");
            return;
        }
        // Releases any earlier network request first so that only one callback stays registered.
        stopConnectWifi();
        connectWifiAndroidQ(host, strQrcode, wifiPwd, callback);
    }

    private void stopConnectWifi() {
        disConnectWifiAndroidQ();
    }

    /**
     * wifi连接成功的回调
     */
    private void onChooseDeviceWifiSuccess(DMDeviceSearchViewContract.ConnectApCallback callback) {
        isConnectWifiComplete = true;
        stopConnectTimeoutCheck();
        if (mView != null) {
            mView.hiddenProgressDialog();
        }
        if (callback != null) {
            callback.autoConnectApSuccess();
        }
    }

    /**
     * wifi连接失败的回调
     *
     * @param host
     */
    private void connectWifiFail(Host host) {
        isConnectWifiComplete = true;
        stopConnectTimeoutCheck();
        stopConnectWifi();
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.showConnectWifiDialog(host);
        }
    }

    /**
     * WifiNetworkSpecifier needs Android Q. The QR code string is used as the SSID and the
     * password as the WPA2 passphrase.
     */
    private void connectWifiAndroidQ(Host host, String strQrcode, String wifiPwd, DMDeviceSearchViewContract.ConnectApCallback connectApCallback) {
        if (TextUtils.isEmpty(strQrcode) || TextUtils.isEmpty(wifiPwd) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return;

        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
        builder.setSsid(strQrcode);
        builder.setWpa2Passphrase(wifiPwd);
        WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();
        NetworkRequest.Builder builder1 = new NetworkRequest.Builder();
        builder1.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // A default request requires internet capability. Removing it lets a device access point
        // with no internet route satisfy the request.
        builder1.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder1.setNetworkSpecifier(wifiNetworkSpecifier);
        NetworkRequest request = builder1.build();

        if (connectivityManager == null && mContext != null)
            connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The system delivers these on its own thread, so both outcomes are posted to the UI
        // thread before they touch the view and the flags.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                ThreadTools.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onChooseDeviceWifiSuccess(connectApCallback);
                    }
                });
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                ThreadTools.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectWifiFail(host);
                    }
                });
            }
        };

        connectivityManager.requestNetwork(request, networkCallback);
    }

    /**
     * Unregistering the callback also releases the network requested with it.
     */
    private void disConnectWifiAndroidQ() {
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    /**
     * Resolves the group's channels to their distinct hosts and starts a group login round. A null
     * group, a group with no channels, or channels the SDK cannot resolve all show
     * dm_group_not_have_device. Example: channels c1 and c2 on host H1 and c3 on H2 give hosts
     * [H1, H2].
     */
    @Override
    public void initWithGroup(GroupInfo groupInfo) {
        if (mView == null)
            return;
        if (groupInfo == null) {
            mView.showToast(BCLStringUtils.getString(R.string.dm_group_not_have_device));
            return;
        }

        ArrayList<GroupChannel> groupChannels = groupInfo.getGroup_channels();
        if (groupChannels == null || groupChannels.size() == 0) {
            mView.showToast(BCLStringUtils.getString(R.string.dm_group_not_have_device));
            return;
        }

        List<Channel> channelList = TDDataSDK.getInstance().getAllChannelsByGroupChannels(groupChannels);
        if (channelList == null || channelList.size() == 0) {
            mView.showToast(BCLStringUtils.getString(R.string.dm_group_not_have_device));
            return;
        }

        ArrayList<Host> hosts = new ArrayList<>();
        for (int j = 0; j < channelList.size(); j++) {
            Channel channel = channelList.get(j);
            if (channel == null)
                continue;
            Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
            // contains uses Host equality, so a host with several channels is added once.
            if (hosts.contains(host))
                continue;
            hosts.add(host);
        }

        // Reuses an existing round object; setting the group puts the receiver and the timeout in
        // group mode.
        if (searchPlayDevice == null) {
            searchPlayDevice = new DMSearchPlayDevice();
        }
        searchPlayDevice.setGroupInfo(groupInfo);
        initEasyDevice(hosts);

        // The use count is raised by one per call, both on the object and through
        // BusinessController, after the login round has started.
        StatisticManager.getInstance().onEvent(mContext, "fgm_play_favorite_group");
        groupInfo.setUse_count(groupInfo.getUse_count() + 1);
        BusinessController.getInstance().updateUseCount(groupInfo.getGroup_id(), groupInfo.getUse_count());
    }

    @Override
    public void initWithDevice(Host host, int position) {
        ArrayList<Host> hosts = new ArrayList<>();
        hosts.add(host);
        // A fresh round object has no group, which puts the receiver and the timeout in
        // single-device mode.
        searchPlayDevice = new DMSearchPlayDevice();
        initEasyDevice(hosts);
    }

    /**
     * Splits hosts by whether an easy device already exists. Existing ones count as logged in and
     * get status 1 if their logon status is online. The rest get a new easy device and become the
     * pending list. Example: for [A, B] where only A has a device, pending is [B], a progress
     * dialog appears and a 30-second timeout is posted. With nothing pending, play starts at once.
     */
    private void initEasyDevice(ArrayList<Host> hosts) {
        if (mView == null)
            return;
        if (searchPlayDevice == null)
            return;
        if (hosts == null || hosts.isEmpty()) {
            return;
        }

        ArrayList<Host> offLineHost = new ArrayList<>();
        Host host;
        for (int i = 0; i < hosts.size(); i++) {
            host = hosts.get(i);
            if (host == null) {
                continue;
            }

            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // easyDevice为空则重新登录
            if (easyDevice != null) {
                if (easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    host.setConnectStatus(1);
                }
            } else {
                offLineHost.add(host);
                createEasyDeviceByHost(host);
            }
        }
        // The receiver removes entries from this same list as login messages arrive.
        searchPlayDevice.setHosts(offLineHost);

        if (offLineHost.isEmpty()) {
            cancelHandler();
            GroupInfo groupInfo = searchPlayDevice.getGroupInfo();
            if (groupInfo == null) {
                // In single-device mode the list comes from initWithDevice and holds one host, so
                // index 0 is that host.
                deviceConnectStatus(hosts.get(0));
            } else {
                mView.startLiteGroupModel(groupInfo);
            }
        } else {
            mView.showMyProgressDialog();
            mView.setDeviceLogin(true);

            // Cancelling first drops a timeout left by an earlier round, so at most one is
            // pending.
            cancelHandler();
            if (handler == null) {
                handler = new WeakHandler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The timeout receives the full host list, not only the pending hosts.
                    timeOutEasyDeviceLogin(hosts);
                }
            }, 30000L);

        }
    }

    /**
     * Ends a login round the receiver did not finish within 30 seconds. In single-device mode it
     * goes to deviceConnectStatus only if the host now has an easy device, and shows
     * dm_device_had_offline otherwise. In group mode, one host with an easy device is enough to
     * start group play. After the view check, each branch clears the round so late broadcasts are
     * ignored.
     */
    private void timeOutEasyDeviceLogin(ArrayList<Host> hosts) {
        if (mView == null) {
            return;
        }
        mView.hiddenProgressDialog();

        Host host;
        if (hosts == null || hosts.isEmpty()) {
            BCLLog.e("hosts == null || hosts.isEmpty()");
            cleanLogonDeviceCache();
            return;
        }

        if (searchPlayDevice == null) {
            BCLLog.e("searchPlayDevice == null");
            cleanLogonDeviceCache();
            return;
        }

        GroupInfo groupInfo = searchPlayDevice.getGroupInfo();
        if (groupInfo == null) {
            cleanLogonDeviceCache();
            host = hosts.get(0);
            if (host == null)
                return;

            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                mView.showToast(BCLStringUtils.getString(R.string.dm_device_had_offline));
                return;
            }

            if (easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                host.setConnectStatus(1);
            }
            deviceConnectStatus(host);
        } else {
            boolean isHasDeviceLogin = false;
            for (int i = 0; i < hosts.size(); i++) {
                host = hosts.get(i);
                if (host == null)
                    continue;

                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                if (easyDevice != null) {
                    isHasDeviceLogin = true;
                    break;
                }

            }

            if (isHasDeviceLogin) {
                cleanLogonDeviceCache();
                mView.startLiteGroupModel(groupInfo);
            } else {
                cleanLogonDeviceCache();
                mView.showToast(BCLStringUtils.getString(R.string.dm_device_had_offline));
            }
        }
    }

    /**
     * Plays when the host has status 1, or when its sub-type is AP whatever its status. Otherwise
     * status 4 shows dm_device_not_activated and any other status shows dm_device_had_offline.
     * Example: status 0 with a non-AP sub-type shows the offline message.
     */
    private void deviceConnectStatus(Host host) {
        if (mView == null) {
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (host.getConnectStatus() == 1 || host.getiSubConnType() == Enum.SubConnType.AP.getValue()) {
            startLiteModelPlay(host);
        } else {
            if (host.getConnectStatus() == 4) {
                mView.showToast(BCLStringUtils.getString(R.string.dm_device_not_activated));
            } else {
                mView.showToast(BCLStringUtils.getString(R.string.dm_device_had_offline));
            }
        }
    }

    /**
     * Picks the session kind from the host's connection type. P2P uses the host id and
     * credentials; P2PPRO and ALI use getAliDeviceInfo. Any other type uses DDNS with address,
     * port, credentials and sub-type, unless the sub-type is AP, in which case nothing is created.
     */
    private void createEasyDeviceByHost(Host host) {
        if (host == null) {
            BCLLog.e("createEasyDeviceByHost:host == null");
            return;
        }

        if (host.getiConnType() == ConnType.P2P.getValue()) {
            TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                    TDEnumeration.ConnType.P2P.getValue(),
                    TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
        } else if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
            TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                    TDEnumeration.ConnType.P2PPRO.getValue(),
                    TDDevConnInfo.getAliDeviceInfo());
        } else if (host.getiConnType() == ConnType.ALI.getValue()) {
            TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                    TDEnumeration.ConnType.ALI.getValue(),
                    TDDevConnInfo.getAliDeviceInfo());
        } else if (isNeedDDNSLogin(host.getiConnType(), host.getiSubConnType())) {
            TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                    TDEnumeration.ConnType.DDNS.getValue(),
                    TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(),
                            host.getiPort(),
                            host.getUsername(),
                            host.getPassword(),
                            host.getiSubConnType()));
        }
    }

    /**
     * Decides by sub-type alone; iConnType does not affect the result.
     */
    private boolean isNeedDDNSLogin(int iConnType, int iSubConnType) {
        return iSubConnType != Enum.SubConnType.AP.getValue();
    }

    /**
     * From Android 13, passes RECEIVER_NOT_EXPORTED so that broadcasts sent by other apps are not
     * delivered to this receiver.
     */
    @Override
    public void registerDeviceReceiver() {
        if (mContext != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mBroadcastReceiver, intentFilter);
            }
        }
    }


    /**
     * Ends the current login round. With searchPlayDevice null the receiver ignores further
     * messages, and the pending timeout is cancelled.
     */
    private void cleanLogonDeviceCache() {
        searchPlayDevice = null;
        cancelHandler();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable. The handler is then
     * discarded, and initEasyDevice creates a new one for the next round.
     */
    private void cancelHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
