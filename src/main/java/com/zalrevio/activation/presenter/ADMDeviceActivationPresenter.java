/*
 * Activates a batch of hosts through the NetAdminController singleton and reports how many
 * succeeded and failed. setHostList must run before loadData or activation.
 * onClickActivationDevice registers a delegate that counts per-device replies, sends one request
 * per host, then starts a 10-second timer. The result is shown either when every host has replied
 * or when the timer fires, and both paths clear the delegate so later replies are ignored.
 */
package com.zalrevio.activation.presenter;

import android.content.Context;

import com.zalrevio.activation.contract.ADMDeviceActivationContract;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.wiget.bean.NetAdminHost;
import com.mobile.wiget.callback.NetAdminController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class ADMDeviceActivationPresenter implements ADMDeviceActivationContract.Presenter {
    private static final String DEFAULT_USER_NAME = "admin";
    private static final String DEFAULT_PASSWORD = "1111";
    private static final int RESERVE_TYPE_PHONE = 1;
    private static final int RESERVE_TYPE_EMAIL = 2;
    private Context mContext;
    private ADMDeviceActivationContract.View mView;
    private List<Host> hostList;
    final int MSG_TYPE_STOP_ACTIVATION = 0xb;
    private static final int STOP_TIMER_TIME = 10 * 1000;

    /**
     * Runs at the 10-second deadline; any host that has not replied by then is counted as failed.
     */
    private WeakHandler timerHandler = new WeakHandler(msg -> {
        if (msg.what == MSG_TYPE_STOP_ACTIVATION) {
            stopAndShowActivationResult();
        }
        return false;
    });
    private int successCount;
    private int failedCount;

    public ADMDeviceActivationPresenter(ADMDeviceActivationContract.View mView, Context mContext){
        this.mView = mView;
        this.mContext = mContext;
    }

    /**
     * Clears any pending deadline before scheduling a new one, so repeated activation clicks leave
     * only one timeout queued.
     */
    private void startTimer(){
        if (timerHandler != null){
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler.sendEmptyMessageDelayed(MSG_TYPE_STOP_ACTIVATION, STOP_TIMER_TIME);
        }
    }

    private void stopTimer(){
        if (timerHandler != null){
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * On the timeout path failures are derived rather than counted: with 5 hosts, 3 success
     * replies and 1 failure reply, failedCount becomes 5 - 3 = 2.
     */
    private void stopAndShowActivationResult(){
        if (hostList == null || mView == null){
            BCLLog.e("hostList == null || mView == null");
            return;
        }
        NetAdminController.GetInstance().setDelegate(null);
        failedCount = hostList.size() - successCount;// 计算失败数量
        mView.hideProgressBar();// 隐藏进度条
        mView.showActivationResultAlert(successCount, failedCount);// 显示激活结果

    }

    @Override
    public void onClickActivationDevice(String reserveInfo, String deviceName, String devicePassword) {
        if (mContext == null){
            BCLLog.e("mContext == null");
            return;
        }
        if (mView == null){
            BCLLog.e("mView is null");
            return;
        }
        mView.showProgressBar();// 显示进度条
        if (hostList == null || hostList.isEmpty()){
            BCLLog.e("hostList is empty");
            mView.hideProgressBar();
            return;
        }
        // The counts are reset on each click because the delegate below adds to them for every
        // reply.
        successCount = 0;
        failedCount = 0;
        NetAdminController.GetInstance().NetAdminStartup();
        NetAdminController.GetInstance().netAdminSetMainNotify();
        NetAdminController.GetInstance().setDelegate(new NetAdminController.NetAdminControllerDelegate() {
            @Override
            public void FindServerNotifyFun(NetAdminHost nah) {

            }

            // A msg of 0 counts as success and any other value as failure. Once the two counts add
            // up to the host count, the timeout is cancelled and the result is shown at once.
            @Override
            public void activeDevice(String macAddr, int msg) {
                if (mView == null){
                    BCLLog.e("mView is null");
                    return;
                }
                if (msg == 0){// 激活成功
                    successCount ++;
                }else{// 激活失败
                    failedCount++;
                }
                if (successCount + failedCount == hostList.size()){
                    stopTimer();
                    NetAdminController.GetInstance().setDelegate(null);
                    mView.hideProgressBar();
                    mView.showActivationResultAlert(successCount, failedCount);
                }
            }
        });
        // The reserve type follows the signed-in user name: the phone type if it passes the phone
        // number check, otherwise the email type.
        User user = LoginUtils.getUserInfo(mContext);
        String userName = AppMacro.getUserName(mContext,user);
        boolean isPhone = CheckInput.checkPhoneNum(userName);
        int reserveType = isPhone? RESERVE_TYPE_PHONE : RESERVE_TYPE_EMAIL;
        for (Host host : hostList){
            if (host == null){
                continue;
            }
            // Each host is addressed by its MAC address with the fixed default user name and
            // password constants; replies arrive asynchronously through the delegate above.
            NetAdminController.GetInstance().batchActiveDeviceWithMac(host.getStrMac(), DEFAULT_USER_NAME, reserveType, reserveInfo, DEFAULT_PASSWORD,  deviceName);
        }
        // The timer starts only after all requests are sent, so the wait is bounded at 10 seconds
        // after the last request.
        startTimer();
    }

    @Override
    public void loadData() {
        loadIpList();
    }

    /**
     * Builds one IP string per host, in list order, for the view; it reads hostList directly, so
     * setHostList must have been called.
     */
    private void loadIpList() {
        ArrayList<String> ipList = new ArrayList<>();
        for (Host host : hostList){
            String ip = host.getStrAddress();
            ipList.add(ip);
        }
        if (mView != null){
            mView.showIpList(ipList);
        }
    }

    @Override
    public void setHostList(List<Host> hostList) {
        this.hostList = hostList;
    }

    /**
     * Drops the view and context and cancels the deadline. The delegate stays set, so a reply
     * arriving after detach returns early at its null view check.
     */
    @Override
    public void onDetach() {
        if (mView != null){
            mView = null;
        }
        if (mContext != null){
            mContext = null;
        }
        stopTimer();
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

}
