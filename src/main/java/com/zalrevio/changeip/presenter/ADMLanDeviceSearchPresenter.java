/*
 * Runs a timed LAN discovery and keeps the found devices with their selection state. initData
 * creates the list and a Handler and registers this presenter as the NetAdminController delegate.
 * delayedStartAndStopSearch then posts message 0 to start after one second and message 2 to stop
 * after eleven. Each FindServerNotifyFun result that passes the filters and has a new MAC is
 * appended and triggers message 1, which refreshes the view on the UI thread. Selection calls
 * change flags on the same list, and onClickChangeIp passes the selected entries to the change-IP
 * screen.
 */
package com.zalrevio.changeip.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalrevio.changeip.contract.ADMLanDeviceSearchContract;
import com.zalrevio.common.bean.DeviceNetConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.wiget.bean.NetAdminHost;
import com.mobile.wiget.callback.NetAdminController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

public class ADMLanDeviceSearchPresenter implements ADMLanDeviceSearchContract.Presenter, NetAdminController.NetAdminControllerDelegate {
    private ADMLanDeviceSearchContract.Model model;
    private ADMLanDeviceSearchContract.View mView;
    private Context mContext;
    /**
     * Shared by the discovery callback, the selection methods and the handler; initData replaces
     * it and each startSearch clears it.
     */
    private ArrayList<DeviceNetConfig> deviceNetConfigList = new ArrayList<>();
    private boolean isSelectAll = false;
    /**
     * Prevents starting or stopping the NetAdmin auto search twice in a row.
     */
    private boolean starDeviceSelfDiscoveryService = false;/*是否搜索设备*/
    /**
     * Device type codes accepted by FindServerNotifyFun; hosts of any other type are dropped.
     */
    private static int DEVICE_IPC = 4;
    private static int DEVICE_NVR = 12;

    /**
     * Created in initData and cleared in onDetach; while it is null, delayedStartAndStopSearch and
     * FindServerNotifyFun post nothing.
     */
    private Handler handler;


    public ADMLanDeviceSearchPresenter(Activity mContext, ADMLanDeviceSearchContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onDetach() {
        if (mView != null) mView = null;
        stopSearch();
        // Removing every pending message keeps a scheduled start, stop or hide step from running
        // after detach.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mContext != null) mContext = null;
        if (model != null) model = null;
    }

    @Override
    public void startSearch() {
        // The list is cleared on every call, even when a search is already running, so the results
        // found so far are discarded.
        if (deviceNetConfigList != null) {
            deviceNetConfigList.clear();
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
            // The delegate is cleared too, so no results arrive until initData registers this
            // presenter again.
            NetAdminController.GetInstance().setDelegate(null);
        }
    }

    @Override
    public void onClickDevice(int poistion) {
        // Positions at or beyond the list size are logged and ignored.
        if (deviceNetConfigList == null || poistion >= deviceNetConfigList.size()) {
            BCLLog.e("hosts == null || poistion >= this.hosts.size()");
            return;
        }
        if (deviceNetConfigList.get(poistion).isSelect()) {
            deviceNetConfigList.get(poistion).setSelect(false);
        } else {
            deviceNetConfigList.get(poistion).setSelect(true);
        }
        mView.updateSearchList(deviceNetConfigList, isSelectAll);
    }

    @Override
    public void selectAll() {
        // Flips the select-all flag and copies it onto every entry, so a second call clears all
        // selections.
        isSelectAll = !isSelectAll;
        for (int i = 0; i < deviceNetConfigList.size(); i++) {
            deviceNetConfigList.get(i).setSelect(isSelectAll);
        }
        mView.updateSearchList(deviceNetConfigList, isSelectAll);

    }

    @Override
    public void onClickChangeIp() {
        // Only selected entries are forwarded, so the list is empty when none are selected.
        ArrayList<DeviceNetConfig> hosts = new ArrayList<>();
        for (DeviceNetConfig config : deviceNetConfigList) {
            if (config.isSelect()) {
                hosts.add(config);
            }
        }
        // The selected configs travel as a parcelable list under the key deviceConfigList, which
        // the change-IP screen must read by that name; this screen then finishes.
        ARouter.getInstance()
                .build("/zalrevio/changeip/DMChangeDeviceIPInfoActivity")
                .withParcelableArrayList("deviceConfigList", hosts)
                .navigation(mContext);
        if (mView != null) mView.finishSelf();
    }

    @Override
    public void isHasSelected(boolean hasSelect) {
        // Clearing all selections also clears the select-all flag, so the next selectAll selects
        // everything.
        if (!hasSelect) {
            isSelectAll = false;
        }
        mView.updateSelectStatus(hasSelect);
    }

    @Override
    public void isSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        mView.updateAllSelectStatus(isSelectAll);
    }

    @Override
    public void delayedStartAndStopSearch() {
        // The search runs from about one second to eleven seconds after this call, roughly ten
        // seconds in all; nothing is scheduled before initData has created the handler.
        if (handler != null) {
            Message msgSearch = new Message();
            msgSearch.what = 0;
            handler.sendMessageDelayed(msgSearch, 1*1000);

            Message msgStopSearch = new Message();
            msgStopSearch.what = 2;
            handler.sendMessageDelayed(msgStopSearch, 11*1000);
        }
    }

    @Override
    public void initData() {
        deviceNetConfigList = new ArrayList<>();
        // The no-argument Handler constructor binds to the calling thread's Looper, so initData
        // must run on a thread that has one.
        handler = new MyHandler();
        NetAdminController.GetInstance().setDelegate(this);
    }

    @Override
    public void FindServerNotifyFun(NetAdminHost netAdminHost) {
        if (netAdminHost == null) {
            BCLLog.e("netAdminHost == null");
            return;
        }
        if (TextUtils.isEmpty(netAdminHost.getFactoryID())) {
            BCLLog.e("netAdminHost.getFactoryID() == null");
            return;
        }
        DeviceNetConfig deviceNetConfig = new DeviceNetConfig();
        // A factory ID made only of the text ID is rejected, as are device types other than the
        // two codes and an IP that is blank after trimming.
        if (TextUtils.isEmpty(netAdminHost.getFactoryID().replace("ID", ""))) return;

        if (netAdminHost.getDeviceType() != DEVICE_IPC && netAdminHost.getDeviceType() != DEVICE_NVR)return;
        if (TextUtils.isEmpty(netAdminHost.getIp().trim())) return;
        deviceNetConfig.setStrDNS(netAdminHost.getDns());
        deviceNetConfig.setStrGateway(netAdminHost.getGateway());
        deviceNetConfig.setStrMac(netAdminHost.getMac());
        deviceNetConfig.setStrMask(netAdminHost.getMask());
        deviceNetConfig.setStrIp(netAdminHost.getIp());

        if (this.deviceNetConfigList == null) return;

        // Duplicates are found by MAC: if any stored entry has the same non-empty MAC, the new
        // host is dropped, so a device that answers twice appears once.
        if (this.deviceNetConfigList.size() > 0) {
            for (DeviceNetConfig config : this.deviceNetConfigList) {
                if (config == null) continue;
                if (TextUtils.isEmpty(config.getStrMac())) continue;
                if (!config.getStrMac().equals(deviceNetConfig.getStrMac())) continue;
                return;
            }

        }
        this.deviceNetConfigList.add(deviceNetConfig);

        if (handler != null) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void activeDevice(String deviceName, int valueId) {

    }

    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 starts searching before the view check, so it runs even with no view
            // attached.
            if (msg.what == 0) {
                startSearch();
            }
            if (mView == null) return;
            if (msg.what == 1) {
                // The refresh is posted to the UI thread and checks the view again, since the view
                // may detach before the runnable runs.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.setNoData(false);
                            mView.updateSearchList(deviceNetConfigList, isSelectAll);

                        }
                    }
                });
            }

            // Message 2 ends the search and stops the animation. It schedules message 3 to hide
            // the status view one second later and shows the empty state if nothing was found.
            if (msg.what == 2) {
                stopSearch();
                mView.stopAnimator();
                Message hideMsg = new Message();
                hideMsg.what = 3;
                handler.sendMessageDelayed(hideMsg, 1*1000);
                if(deviceNetConfigList.size()==0){
                    mView.setNoData(true);
                }
            }
            if (msg.what == 3) {
                mView.hideSearchStatusView();
            }
        }
    }
}
