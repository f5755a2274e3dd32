/*
 * Drives the share screen. getHost reads a host from the local data SDK and hands it straight to
 * the view. checkNormalUser asks the device for its user list and looks for a user named "normal"
 * plus the last four characters of the host id. If that user is missing, addNormalUser creates it
 * with a random password, so on success the view gets a usable user through checkNormalUserSuccess
 * either way. mEasyDevice is set in checkNormalUser and reused by addNormalUser, so the add must
 * follow the check. Every SDK callback first checks isViewAttach, because onDetach clears the
 * view.
 */
package com.belrotor.sharedeviceunlogined.presenter;

import com.belrotor.common.RandomUtil;
import com.belrotor.sharedeviceunlogined.contract.DMShareDeviceUnLoginedContract;
import com.belrotor.sharedeviceunlogined.model.DMShareDeviceUnLoginedModel;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.util.L;

import java.util.List;

public class DMShareDeviceUnLoginedPresenter implements DMShareDeviceUnLoginedContract.DMShareDeviceUnLoginedPresenter {

    private DMShareDeviceUnLoginedContract.DMShareDeviceUnLoginedView mView;
    private DMShareDeviceUnLoginedContract.DMShareDeviceUnLoginedModel model;

    private TDEasyDevice mEasyDevice;

    public DMShareDeviceUnLoginedPresenter(DMShareDeviceUnLoginedContract.DMShareDeviceUnLoginedView view) {
        this.mView = view;
        model = new DMShareDeviceUnLoginedModel();
    }

    @Override
    public void getHost(String hostId) {
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        mView.getHostSuccess(host);
    }

    @Override
    public void checkNormalUser(final Host host) {
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // If the SDK has no device for this id, return without showing progress or calling the
        // view back, so the screen keeps its current content.
        if (mEasyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        mEasyDevice.getUsersManage(new TDSDKListener.TDGetUserManegeCallBack() {
            @Override
            public void onSuccess(List<UserManagementParam> list) {
                if (!isViewAttach()) return;
                // Example: the id "ABCDEF123456" gives "normal3456"; this must match the name that
                // addNormalUser creates.
                String userName = "normal" + host.getStrId().substring(host.getStrId().length() - 4);
                UserManagementParam userParam = null;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUsername().equals(userName)) {
                        userParam = list.get(i);
                        break;
                    }
                }
                // When falling through to addNormalUser, the progress dialog stays up; the add
                // callbacks hide it.
                if (userParam == null) {
                    addNormalUser(host);
                } else {
                    mView.hiddenProgressDialog();
                    mView.checkNormalUserSuccess(userParam);
                }
            }

            @Override
            public void onError(int i) {
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                L.d(" errorCode = " + i);
                mView.checkNormalUserFailure(i);
            }
        });
    }

    @Override
    public void addNormalUser(final Host host) {
        if (mEasyDevice == null) {
            return;
        }
        final UserManagementParam userManagementParam = new UserManagementParam();
        // Same name rule as checkNormalUser, so a later check finds this user instead of adding
        // another.
        userManagementParam.setUsername("normal" + host.getStrId().substring(host.getStrId().length() - 4));
        userManagementParam.setPassword(RandomUtil.random(6, true, true));
        userManagementParam.setAuth(1);
        TDConstants.UserManageCMD commander = TDConstants.UserManageCMD.USER_ADD;
        mEasyDevice.savUusersManage(userManagementParam, commander, null,
                null, new TDSDKListener.TDSetUserManegeCallBack() {

                    @Override
                    public void onSuccess(TDConstants.UserManageCMD userManageCMD) {
                        if (!isViewAttach()) return;
                        mView.hiddenProgressDialog();
                        // Reports the locally built param, including the generated password,
                        // because the add callback returns only the command.
                        mView.checkNormalUserSuccess(userManagementParam);
                    }

                    @Override
                    public void onError(TDConstants.UserManageCMD userManageCMD, int i) {
                        if (!isViewAttach()) return;
                        mView.hiddenProgressDialog();
                        mView.addNormalUserFailure(i);
                    }
                });
    }

    /**
     * view是否绑定
     */
    @Override
    public boolean isViewAttach() {
        // Callbacks check this because onDetach nulls mView while a device request may still be
        // pending.
        return mView != null;
    }

    /**
     * 释放
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }

        if (model != null) {
            model = null;
        }
    }
}
