/*
 * Looks up a TDEasyDevice by the host's string id through the TDEasySDK singleton, then issues
 * asynchronous device queries whose callbacks update the attached view. Each query stores its
 * looked-up device in mEasyDevice, so that field holds whichever device was fetched last. The
 * channel-status callback reads that field rather than a local copy. Every callback checks that
 * the view is still set before using it, so results that arrive after onDetach are dropped. The
 * permission check is synchronous and goes through an auth service resolved by ARouter path.
 */
package com.LorsaLix.nvralarmandmessage.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.nvralarmandmessage.contract.P2PV3DCMNVRAlarmAndMessageSettingContract;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMNVRAlarmAndMessageSettingPresenter implements P2PV3DCMNVRAlarmAndMessageSettingContract.Presenter {

    /**
     * Set in the constructor and cleared by onDetach. Null means the view is detached.
     */
    private P2PV3DCMNVRAlarmAndMessageSettingContract.View mView;
    /**
     * Overwritten by every query method, including with null when the lookup finds no device.
     */
    private TDEasyDevice mEasyDevice;
    /**
     * Used only as the argument to the auth provider's permission check. Cleared on detach.
     */
    private Context context;

    public P2PV3DCMNVRAlarmAndMessageSettingPresenter(Context context, P2PV3DCMNVRAlarmAndMessageSettingContract.View view) {
        this.context = context;
        this.mView = view;
    }

    @Override
    public void getP2PAlarmPushEnable(final Host mCurrentHost) {
        // Without a host or a device, the method returns without informing the view.
        if (mCurrentHost == null) {
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mCurrentHost.getStrId());
        mEasyDevice = easyDevice;
        if (mEasyDevice == null) {
            return;
        }
        mEasyDevice.getP2PAlarmPushEnable(0, 0, new TDSDKListener.TDGetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess(boolean enable) {
                if (!isViewAttach()) {
                    return;
                }
                // The device's reported flag goes straight to the view, and there is no progress
                // dialog to hide on this path.
                mView.setPushEnableState(enable);
            }

            @Override
            public void onError(final int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_alarm_push_fail));
            }
        });
    }

    @Override
    public void setP2PAlarmPush(final int enable, Host host) {
        if (mView == null) {
            return;
        }
        if (host == null) {
            return;
        }
        // The dialog is shown before the lookup, so the null-device branch below must hide it
        // again.
        mView.showMyProgressDialog();
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        mEasyDevice = easyDevice;
        if (mEasyDevice == null) {
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_alarm_push_failed));
            return;
        }
        mEasyDevice.setP2PAlarmPushEnable(0, 0, enable, new TDSDKListener.TDSetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setPushEnableState(enable == 1);
            }

            @Override
            public void onError(final int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                BCLLog.e("errorCode=" + errorCode);
                mView.hiddenProgressDialog();
                // Appends the SDK error code to the failure text; for example, errorCode 5 shows
                // the message followed by "(5)".
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_alarm_push_failed) + "(" + errorCode + ")");
            }
        });
    }

    @Override
    public void getChannelStatus(Host mCurrentHost) {
        if (mCurrentHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        final List<Channel> channels = mCurrentHost.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mCurrentHost.getStrId());
        mEasyDevice = easyDevice;
        if (easyDevice == null) {
            // Only a toast is shown, because the progress dialog has not been shown yet.
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_alarm_push_failed));
            return;
        }
        mView.showMyProgressDialog();
        mEasyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
            @Override
            public void onSuccess(List<TDChannelStatus> channelStatusList) {
                if (channelStatusList == null) {
                    if (mView != null) {
                        mView.channelEnableGetConfigResult(channels);
                        mView.hiddenProgressDialog();
                    }
                } else {
                    for (int i = 0; i < channels.size(); i++) {
                        Channel channel = channels.get(i);
                        if (channel == null) {
                            continue;
                        }
                        int j = channel.getIndex();
                        // A channel's index must fall within the status list; with 4 statuses, a
                        // channel with index 4 or -1 is skipped and keeps its old status.
                        if (j < channelStatusList.size() && j >= 0) {

                            // For NetVideoServer devices, the status is matched by channel number
                            // against getChannelNo across the whole list, not by position. If no
                            // entry matches, the status stays unchanged.
                            if (mEasyDevice.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                                for (int i1 = 0; i1 < channelStatusList.size(); i1++) {
                                    TDChannelStatus channelStatus = channelStatusList.get(i1);
                                    if (channelStatus == null) {
                                        continue;
                                    }
                                    if (channel.getiNum() == channelStatus.getChannelNo()) {
                                        channel.setStatus(channelStatus.getStatus());
                                    }
                                }
                            } else {
                                // For any other device type, every in-range channel gets the
                                // device's single logon status.
                                channel.setStatus(mEasyDevice.getDeviceLogonStatus());
                            }
                        }
                    }
                    if (mView != null) {
                        mView.channelEnableGetConfigResult(channels);
                        mView.hiddenProgressDialog();
                    }
                }
            }

            @Override
            public void onError(final int errorCode) {
                if (mView != null) {
                    mView.channelEnableGetConfigResult(channels);
                    mView.hiddenProgressDialog();
                }
            }
        });
    }

    @Override
    public boolean isHaveAlarmPermission(Host host, int channelNo) {
        if (host == null) {
            return false;
        }
        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        // 7：告警推送权限
        checkAuthParam.setAuMAuthType(7);
        checkAuthParam.setiChannelNo(channelNo);
        checkAuthParam.setStrHostId(host.getStrId());

        CheckResult checkResult = null;
        // The provider is resolved by route path on each call. A null result from navigation
        // leaves checkResult null, so the method returns false.
        AuMAuthProvider imple = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (imple != null) {
            checkResult = imple.checkAuthWithParam(checkAuthParam, context);
        }

        return checkResult == null || !checkResult.isCan() ? false : true;
    }

    @Override
    public void getDeviceAlarmLinkSetEnable(Host mCurrentHost, int iREMOTE_ALARM_LINK_SET) {
        if (mView == null) {
            return;
        }
        if (mCurrentHost == null) {
            return;
        }
        if (mCurrentHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            mView.setAlertLinkageDisarmView(false);
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mCurrentHost.getStrId());
        mEasyDevice = easyDevice;
        if (mEasyDevice == null) {
            return;
        }
        mEasyDevice.getDeviceAlarmLinkSetEnable(iREMOTE_ALARM_LINK_SET, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int ability) {
                if (mView == null) {
                    return;
                }
                // Only an ability value of 1 counts as enabled; 0 or any other value disables the
                // linkage view.
                mView.setAlertLinkageDisarmView(ability == 1);

            }

            @Override
            public void onError(final int errorCode) {
                if (mView == null) {
                    return;
                }
                // Errors are treated the same as an unsupported ability.
                mView.setAlertLinkageDisarmView(false);

            }
        });
    }

    @Override
    public void onDetach() {
        mView = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        if (mView == null) {
            return false;
        } else {
            return true;
        }
    }

}
