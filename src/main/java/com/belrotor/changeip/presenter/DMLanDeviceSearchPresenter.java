/*
 * Runs a timed LAN search for devices, keeps a list of them without duplicates along with their
 * selection state, and passes the selected ones to the change-IP screen. initData must run first:
 * it creates the list and the handler and registers this presenter as NetAdminController's
 * delegate. Search results reach the list only through handler message 1.
 * delayedStartAndStopSearch queues message 0 to start the search and message 2 to stop it, and
 * message 2 queues message 3 to hide the status view. onDetach stops the search, drops the
 * delegate and clears pending messages.
 */
package com.belrotor.changeip.presenter;

import android.app.Activity;
import com.mobile.wiget.bean.NetAdminHost;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.changeip.contract.DMLanDeviceSearchContract;
import com.zalrevio.common.bean.DeviceNetConfig;
import com.mobile.wiget.callback.NetAdminController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.Iterator;

public class DMLanDeviceSearchPresenter implements DMLanDeviceSearchContract.Presenter, NetAdminController.NetAdminControllerDelegate {

    /**
     * Device-type codes the result filter accepts; a result of any other type is dropped.
     */
    private static int DEVICE_IPC = 4;
    private static int DEVICE_NVR = 12;
    private ArrayList<DeviceNetConfig> deviceNetConfigList = new ArrayList<>();
    private DMLanDeviceSearchContract.View mView;
    private DMLanDeviceSearchContract.Model model;
    private Context mContext;
    /**
     * Select-all toggle state; the view corrects it through isHasSelected and isSelectAll so that
     * selectAll flips from the right value.
     */
    private boolean isSelectAll = false;
    /**
     * Tracks whether auto search is running, so startSearch and stopSearch call the controller
     * only when the state changes.
     */
    private boolean starDeviceSelfDiscoveryService = false;
    private Handler handler;
    public DMLanDeviceSearchPresenter(Activity mContext, DMLanDeviceSearchContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        stopSearch();
        NetAdminController.GetInstance().setDelegate(null);
        // Once handler is null, any late result reaching FindServerNotifyFun is discarded instead
        // of queued.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (mContext != null) {
            mContext = null;
        }
        if (model != null) {
            model = null;
        }

    }

    @Override
    public boolean isViewAttach() {
        return this.mView != null;
    }


    @Override
    public void startSearch() {
        // The list is emptied on every call, even when a search is already running, so only
        // results that arrive afterwards are shown.
        if(deviceNetConfigList != null){
            deviceNetConfigList.clear();
        }
        if (!starDeviceSelfDiscoveryService) {//开启搜索
            starDeviceSelfDiscoveryService = true;
            NetAdminController.GetInstance().startAutoSearch();//自动搜索
        }
    }

    @Override
    public void stopSearch() {
        if (starDeviceSelfDiscoveryService) {//关闭搜索
            starDeviceSelfDiscoveryService = false;
            NetAdminController.GetInstance().stopAutoSearch();//去掉自动搜索
        }
    }

    /**
     * Drops devices whose ID is empty once "ID" is removed, whose type is neither IPC nor NVR, or
     * whose IP is blank. Accepted devices go to the handler as message 1 and are added there;
     * before initData they are discarded.
     */
    // The LAN search reports each device as a NetAdminHost; its fields go to the form below, in that form's order.
    @Override
    public void FindServerNotifyFun(NetAdminHost h) {
        FindServerNotifyFun(h.getIp(), h.getMac(), h.getMask(), h.getGateway(), h.getDns(), h.getClientPort(), h.getServerPort(), h.getHttpPort(),
                h.getDeviceType(), h.getChanNum(), h.getProductModel(), h.getFactoryID(), h.getKernelVersion(), h.getOcxVersion(), h.getDeviceSN(),
                h.getAppCloudType(), h.getActivation(), h.getIsSupportUdpActive());
    }

    public void FindServerNotifyFun(String strIP, String strMac, String strMask, String strGateway, String strDNS, int nFirPort, int nSecPort, int nCmdPort, int nDevType, int nChnCnt,
                                    int nMedPort, String strDevId, String strSerVer, String strSerDate, String strDevName, int result, int nHttpPort, int nTalkPort) {

        DeviceNetConfig config = new DeviceNetConfig();
        // The ID test runs on the host's factory ID, which fills the strDevId slot.
        if (TextUtils.isEmpty(strDevId.replace("ID", ""))) {

            return;
        }
        if (nDevType != DEVICE_IPC && nDevType != DEVICE_NVR) {

            return;
        }
        if (TextUtils.isEmpty(strIP.trim())) {

            return;
        }
        // Only the five address fields are copied; the other reported values are not kept.
        config.setStrDNS(strDNS);
        config.setStrGateway(strGateway);
        config.setStrMac(strMac);
        config.setStrMask(strMask);
        config.setStrIp(strIP);
        if (handler != null) {
            Message message = new Message();
            message.obj = config;
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    @Override
    public void activeDevice(String strDevId, int nDevType) {

    }

    /**
     * 选中了某个设备
     */
    @Override
    public void onClickDevice(int poistion) {
        // Positions at or past the list end are logged and ignored.
        if(deviceNetConfigList == null || poistion >= deviceNetConfigList.size()){
            L.e("hosts == null || poistion >= this.hosts.size()");
            return;
        }
        if(deviceNetConfigList.get(poistion).isSelect()){
            deviceNetConfigList.get(poistion).setSelect(false);
        }else {
            deviceNetConfigList.get(poistion).setSelect(true);
        }
        mView.updateSearchList(deviceNetConfigList);
    }

    @Override
    public void selectAll() {
        // Flips from the current flag: with the flag false every device becomes selected, and with
        // it true every device becomes unselected.
        isSelectAll = !isSelectAll;
        for (int i = 0; i < this.deviceNetConfigList.size(); i++) {
            this.deviceNetConfigList.get(i).setSelect(this.isSelectAll);
        }
        mView.updateSearchList(this.deviceNetConfigList);
    }

    @Override
    public void onClickChangeIp() {

        // Only selected devices are passed on; if none are, the change screen gets an empty list
        // and its presenter returns without changing anything.
        ArrayList<DeviceNetConfig> data = new ArrayList<>();
        for(DeviceNetConfig bean : deviceNetConfigList){
            if(bean.isSelect()){
                data.add(bean);
            }
        }

        // The list travels as a parcelable extra under the key deviceConfigList, and this screen
        // finishes right after navigating.
        ARouter.getInstance().build("/devicemodule/changeip/DMChangeDeviceIPInfoActivity")
                .withParcelableArrayList("deviceConfigList", data).navigation(mContext);

        if(mView != null){
            mView.finishSelf();
        }
    }

    @Override
    public void isHasSelected(boolean isSelect) {
        // Example: after selectAll selects every device, unselecting one reports false here, so
        // the next selectAll selects all again instead of clearing them.
        if(!isSelect){//有一个未选中，就设置全选为false
            isSelectAll = false;
        }
        mView.updateSelectStatus(isSelect);
    }

    @Override
    public void isSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        mView.updateAllSelectStatus(this.isSelectAll);
    }

    @Override
    public void delayedStartAndStopSearch() {
        if (handler != null) {
            Message message = new Message();
            message.what = 0;
            // Both delays count from this call, so the search runs about ten seconds, from one
            // second to eleven.
            handler.sendMessageDelayed(message, 1000);

            Message message2 = new Message();
            message2.what = 2;
            handler.sendMessageDelayed(message2, 11000);
        }
    }

    @Override
    public void initData() {
        // A new list replaces any earlier one, and the handler binds to the looper of the calling
        // thread.
        deviceNetConfigList = new ArrayList<>();
        handler = new MyHandler();
        NetAdminController.GetInstance().setDelegate(this);//设置局域网搜索存储回调函数
    }


    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is handled before the view check, so the search still starts if the view
            // is already gone.
            if (msg.what == 0) {
                startSearch();
            }
            if(mView == null){
                return;
            }
            if (msg.what == 1) {
                mView.setNoData(false);
                DeviceNetConfig config = (DeviceNetConfig) msg.obj;
                if (deviceNetConfigList == null) {
                    return;
                }
                if(deviceNetConfigList.size() > 0){
                    Iterator<DeviceNetConfig> it = deviceNetConfigList.iterator();
                    while (it.hasNext()){
                        DeviceNetConfig device = it.next();
                        // A result is a duplicate when an existing entry has the same non-empty
                        // MAC; entries without a MAC never match, so such devices can appear more
                        // than once.
                        if (device != null && !TextUtils.isEmpty(device.getStrMac()) && device.getStrMac().equals(config.getStrMac()) ){
                           return;
                        }
                    }
                }
                deviceNetConfigList.add(config);
                mView.updateSearchList(deviceNetConfigList);

            }
            if (msg.what == 2) {
                stopSearch(); //执行delayedStartAndStopSearch 方法为此凑满10S
                mView.stopAnimator();
                Message message = new Message();
                message.what = 3;
                handler.sendMessageDelayed(message, 1000);

                // The no-data state is shown only when the search window ends with no devices
                // kept.
                if (deviceNetConfigList.size() == 0) {
                    mView.setNoData(true);
                }
            }
            if (msg.what == 3) {
                mView.hideSearchStatusView();
            }
        }
    }
}
