/*
 * Discovers hosts on the local network through the NetAdminController singleton, acting as its
 * delegate, and feeds a list without duplicates to the search view. loadData resets the list,
 * registers the delegate, starts auto-search and schedules a stop 10 seconds later. Each discovery
 * notification is filtered, turned into a Host and posted through timerHandler before it touches
 * the list. onDetach tears down the search, the delegate and the handler.
 */
package com.zalrevio.activation.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalrevio.activation.contract.ADMDeviceActivationSearchContract;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.wiget.bean.NetAdminHost;
import com.mobile.wiget.callback.NetAdminController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主机搜索页
 *
 */
public class ADMDeviceActivationSearchPresenter implements ADMDeviceActivationSearchContract.Presenter, NetAdminController.NetAdminControllerDelegate {
    private ADMDeviceActivationSearchContract.View mView;

    private Context mContext;
    private WeakHandler timerHandler;
    final int MSG_TYPE_STOP_SEARCH = 0xb;
    private static final int STOP_TIMER_TIME = 10 * 1000;
    private List<Host> hostList;
    /**
     * True while auto-search is running; startSearch and stopSearch check it so the controller's
     * start and stop calls happen once each.
     */
    private boolean starDeviceSelfDiscoveryService = false;

    public ADMDeviceActivationSearchPresenter(ADMDeviceActivationSearchContract.View mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;

        // On the stop message the search ends and the view's animator stops. The empty state is
        // shown if no host was found during the 10 seconds.
        timerHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == MSG_TYPE_STOP_SEARCH) {
                    stopSearch();
                    if (ADMDeviceActivationSearchPresenter.this.mView != null) {
                        ADMDeviceActivationSearchPresenter.this.mView.stopAnimator();
                        if (hostList.isEmpty()) {
                            ADMDeviceActivationSearchPresenter.this.mView.showNoData(true);
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void loadData() {
        hostList = new ArrayList<>();
        mView.updateSearchList(hostList, 2002);

        NetAdminController.GetInstance().setDelegate(this);
        startSearch();
        delayedStopSearch();
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        // Auto-search is stopped only if it is still running. The handler is then nulled, so
        // notifications that arrive after detach return before posting.
        if (starDeviceSelfDiscoveryService) {
            stopSearch();
        }
        NetAdminController.GetInstance().setDelegate(null);
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public ArrayList<Host> getSelectedHostList() {
        ArrayList<Host> selectHostList = new ArrayList<>();
        if (hostList != null){
            for (Host host : hostList){
                if (host.isSelect()){
                    selectHostList.add(host);
                }
            }
        }
        return selectHostList;
    }

    @Override
    public void onItemClick(int position) {
        // 界面跳转
        if (hostList == null || position >= hostList.size()) {
            BCLLog.e("hosts == null || poistion >= this.hosts.size()");
            return;
        }
        Host host = hostList.get(position);
        // Hosts reporting activation value 1 are logged as already activated and do not open the
        // activation view.
        if (host.getActivation() == 1){
            BCLLog.e("has activated");
            return;
        }
        mView.gotoActivationView(host);
    }

    /**
     * Clears the current results; auto-search is started on the controller only if the flag shows
     * it is not already running.
     */
    public void startSearch() {
        if (hostList != null) {
            hostList.clear();
        }
        if (!starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = true;
            NetAdminController.GetInstance().startAutoSearch();
        }
    }

    @Override
    public void stopSearch() {
        if (starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = false;
            NetAdminController.GetInstance().stopAutoSearch();
        }
        // Removing pending messages here also cancels the scheduled timeout. A stop issued before
        // the 10 seconds are up therefore skips the timer's animator and empty-state handling.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void FindServerNotifyFun(NetAdminHost nah) {
        if (nah == null){
            BCLLog.e("netAdminHost == null");
            return;
        }
        // A notification is dropped in any of these cases: its factory ID is empty, removing "ID"
        // leaves nothing, its device type is neither 4 nor 12, or it does not report UDP
        // activation support value 1.
        Host host = new Host();
        host.setStrMac(nah.getMac());
        host.setActivation(nah.getActivation());
        if (TextUtils.isEmpty(nah.getFactoryID())){
            BCLLog.e("netAdminHost.getFactoryID() == null");
            return;
        }
        // The stripped factory ID becomes both the product ID and the caption; for example, a
        // factory ID of "ID123" yields "123".
        String productId = nah.getFactoryID().replace("ID", "");
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        if (nah.getDeviceType() != 4 && nah.getDeviceType() != 12) {
            return;
        }
        host.setStrId("");
        host.setAddress(nah.getIp());
        host.setiPort(nah.getServerPort());
        host.setStrCaption(productId);
        host.setStrProductId(productId);
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiConnType(ConnType.P2P.getValue());
        host.setStrDevTypeCaption(ConnType.P2P.getName());
        host.setiIsSupportUdpActive(nah.getIsSupportUdpActive());

        if (host.getiIsSupportUdpActive() != 1) {
            return;
        }
        // Copied into a local so the null check and the post use the same reference, even if
        // onDetach nulls the field in between.
        WeakHandler handler = timerHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mView == null || hostList == null) {
                    return;
                }
                mView.showNoData(false);
                // Hosts whose product ID is already listed are skipped, so repeated notifications
                // from one device add it only once.
                if (hostList.size() > 0) {
                    for (Host tempHost : hostList) {
                        if (tempHost.getStrProductId().equals(host.getStrProductId())) {
                            return;
                        }
                    }
                }
                hostList.add(host);
                mView.updateSearchList(hostList, 2002);
            }
        });
    }

    /**
     * Replaces any pending stop message, so at most one stop message stays queued.
     */
    public void delayedStopSearch() {
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_TYPE_STOP_SEARCH);
            timerHandler.sendEmptyMessageDelayed(MSG_TYPE_STOP_SEARCH, STOP_TIMER_TIME);
        }
    }


    @Override
    public void activeDevice(String macAddr, int msg) {
    }
}
