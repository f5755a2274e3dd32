/*
 * Looks up a host, then reads the device's user list and searches it for a user named "normal"
 * plus the last four characters of the host id. If that user is missing, it creates one with a
 * generated password and auth level 1. Either path ends in checkNormalUserSuccess with that user,
 * or in a failure callback carrying the SDK error code. mEasyDevice is shared: checkNormalUser
 * sets it and addNormalUser reads it, so addNormalUser must run after checkNormalUser. Each SDK
 * callback first checks isViewAttach, so results that arrive after onDetach are dropped.
 */
package com.braleria.sharedeviceunlogined.presenter;

import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.belrotor.common.RandomUtil;
import com.braleria.sharedeviceunlogined.contract.SMShareDeviceUnLoginedContract;
import com.braleria.sharedeviceunlogined.model.SMShareDeviceUnLoginedModel;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class SMShareDeviceUnLoginedPresenter implements SMShareDeviceUnLoginedContract.SMShareDeviceUnLoginedPresenter {

    private SMShareDeviceUnLoginedContract.SMShareDeviceUnLoginedView mView;
    private SMShareDeviceUnLoginedContract.SMShareDeviceUnLoginedModel model;
    /**
     * Set by checkNormalUser and reused by addNormalUser, which does nothing while it is null.
     */
    private TDEasyDevice mEasyDevice;

    public SMShareDeviceUnLoginedPresenter(SMShareDeviceUnLoginedContract.SMShareDeviceUnLoginedView view) {
        this.mView = view;
        this.model = new SMShareDeviceUnLoginedModel();
    }
    @Override
    public boolean isViewAttach() {
        return this.mView != null;
    }

    @Override
    public void onDetach() {
        // Clearing the view makes isViewAttach false, so SDK callbacks that arrive later return
        // without touching the view.
        if (this.mView != null) this.mView = null;
        if (this.model != null) this.model = null;
    }

    @Override
    public void getHost(String hostid) {
        Host host = TDDataSDK.getInstance().getHostById(hostid);
        // Passes the lookup result on unchanged; getHostSuccess ignores a null host.
        mView.getHostSuccess(host);
    }

    @Override
    public void checkNormalUser(final Host host) {
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // With no device handle for this host id, it returns before the progress dialog is shown,
        // and the view gets no callback.
        if (mEasyDevice == null) return;

        mView.showMyProgressDialog();
        mEasyDevice.getUsersManage(new TDSDKListener.TDGetUserManegeCallBack() {
            @Override
            public void onSuccess(List<UserManagementParam> list) {
                if (!isViewAttach()) return;

                // Expected name is "normal" plus the last four characters of the host id, e.g. id
                // "A1B2C3D4" gives "normalC3D4".
                String selectUserName = "normal" + host.getStrId().substring(host.getStrId().length() - 4);

                UserManagementParam selectInfo = null;

                // Linear search that stops at the first exact, case-sensitive name match.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUsername().equals(selectUserName)) {
                        selectInfo = list.get(i);
                        break;
                    }
                }

                // The progress dialog stays up here, because addNormalUser's callbacks are the
                // ones that hide it.
                if (selectInfo == null) {
                    //不存在，去添加一个普通用户
                    addNormalUser(host);
                } else {
                    //存在，直接展示二维码
                    mView.hiddenProgressDialog();
                    mView.checkNormalUserSuccess(selectInfo);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                BCLLog.d(" errorCode = " + errorCode);
                //失败,直接退出界面
                mView.checkNormalUserFailure(errorCode);
            }
        });
    }

    @Override
    public void addNormalUser(final Host host) {
        // Depends on mEasyDevice from an earlier checkNormalUser; if called before that, it
        // returns without any view callback.
        if (mEasyDevice == null) return;

        final UserManagementParam userManagementParam = new UserManagementParam();
        // Same naming rule as in checkNormalUser, so a later check finds this user.
        userManagementParam.setUsername("normal" + host.getStrId().substring(host.getStrId().length() - 4));
        userManagementParam.setPassword(RandomUtil.random(6, true, true));
        userManagementParam.setAuth(1);

        TDConstants.UserManageCMD cmd = TDConstants.UserManageCMD.USER_ADD;
        mEasyDevice.savUusersManage(userManagementParam, cmd, null, null, new TDSDKListener.TDSetUserManegeCallBack() {
            @Override
            public void onSuccess(TDConstants.UserManageCMD cmd) {
                if (!isViewAttach()) return;

                // Reports the locally built param, not data read back from the device, so the view
                // shows the password generated above.
                mView.hiddenProgressDialog();
                //添加普通成功，直接展示二维码
                mView.checkNormalUserSuccess(userManagementParam);

            }

            @Override
            public void onError(TDConstants.UserManageCMD cmd, int errorCode) {
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                //失败,直接退出界面
                mView.addNormalUserFailure(errorCode);
            }
        });
    }
}
