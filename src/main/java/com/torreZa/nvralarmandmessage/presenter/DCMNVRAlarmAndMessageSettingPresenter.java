/*
 * Serves the alarm and message settings screen by turning each request into a device SDK call and
 * pushing the result to the view. Every device call first resolves mEasyDevice from TDEasySDK by
 * host.getStrId(), overwriting the shared field, and stops when the host or device is missing.
 * Async callbacks check that the view is still attached before touching it, because onDetach nulls
 * mView and context. setP2PAlarmPush and getChannelStatus show the progress dialog before the SDK
 * call, and each of their later paths hides it. isHaveAlarmPermission answers synchronously
 * through an auth service found via ARouter.
 */
package com.torreZa.nvralarmandmessage.presenter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torreZa.R;
import com.torreZa.nvralarmandmessage.contract.DCMNVRAlarmAndMessageSettingContract;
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

public class DCMNVRAlarmAndMessageSettingPresenter implements DCMNVRAlarmAndMessageSettingContract.Presenter {
    private DCMNVRAlarmAndMessageSettingContract.View mView;
    private TDEasyDevice mEasyDevice;
    private Context context;

    public DCMNVRAlarmAndMessageSettingPresenter(Context context, DCMNVRAlarmAndMessageSettingContract.View mView) {
        this.context = context;
        this.mView = mView;
    }


    @Override
    public void getP2PAlarmPushEnable(Host host) {
        if (host == null) {
            return;
        }

        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            return;
        }

        mEasyDevice.getP2PAlarmPushEnable(0, 0, new TDSDKListener.TDGetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess(boolean enable) {
                if (!isViewAttach()) {
                    return;
                }
                mView.setPushEnableState(enable);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.dcm_acquire_alarm_push_fail));
            }
        });
    }


    @Override
    public void setP2PAlarmPush(int enable, Host host) {
        if (mView == null) {
            return;
        }

        if (host == null) {
            return;
        }
        // The dialog is shown before the device lookup, so the missing-device, success and error
        // paths all hide it.
        mView.showMyProgressDialog();
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_alarm_push_failed));
            return;
        }

        mEasyDevice.setP2PAlarmPushEnable(0, 0, enable, new TDSDKListener.TDSetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // Only enable == 1 reads as on; for example 0, or any other int, shows the switch
                // off.
                mView.setPushEnableState(enable == 1);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                BCLLog.e("errorCode=" + errorCode);
                mView.hiddenProgressDialog();
                // The error code is appended to the message, e.g. code 12 gives "...(12)".
                mView.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_alarm_push_failed) + "(" + errorCode + ")");
            }
        });
    }


    @Override
    public void getChannelStatus(Host host) {
        if (host == null) {
            BCLLog.e("mHost == null");
            return;
        }
        // These Channel objects are updated in place by the callback, and the same list is what
        // the view receives.
        List<Channel> channels = host.getChannels();

        if (channels == null) {
            BCLLog.e("channels == null");
            return;
        }

        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_alarm_push_failed));
            return;
        }
        mView.showMyProgressDialog();
        mEasyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
            @Override
            public void onSuccess(List<TDChannelStatus> channelStatusList) {
                // A null status list returns the channels with their statuses unchanged.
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

                        // NVR通道需要显示通道状态，IPC设备则只显示设备是否在线
                        if (mEasyDevice.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                            for (int j = 0; j < channelStatusList.size(); j++) {
                                TDChannelStatus tDChannelStatus = channelStatusList.get(j);
                                if (tDChannelStatus == null) {
                                    continue;
                                }

                                if (channel.getiNum() == tDChannelStatus.getChannelNo()) {
                                    channel.setStatus(tDChannelStatus.getStatus());
                                }
                            }
                        } else {
                            channel.setStatus(mEasyDevice.getDeviceLogonStatus());
                        }
                    }

                    if (mView != null) {
                        mView.channelEnableGetConfigResult(channels);
                        mView.hiddenProgressDialog();
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                // On error the view still gets the channels with their previous statuses, and the
                // dialog is hidden.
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
        // The result stays false unless a provider is found and it returns a result with isCan
        // true; a null host, missing provider or null result all give false.
        boolean isCan = false;
        CheckResult mCheckRes;
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        // 报警权限类型
        param.setAuMAuthType(7);
        param.setiChannelNo(channelNo);
        param.setStrHostId(host.getStrId());

        // The provider is looked up by router path and cast; navigation yields null when nothing
        // is registered there.
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (authProvider != null) {
            mCheckRes = authProvider.checkAuthWithParam(param, context);
        } else {
            mCheckRes = null;
        }

        if (mCheckRes != null && mCheckRes.isCan()) {
            isCan = true;
        }
        return isCan;
    }

    @Override
    public void getDeviceAlarmLinkSetEnable(Host host,int channelNo) {
        if (mView == null) {
            return;
        }

        if (host == null) {
            return;
        }

        //ipc设备不显示报警联动和布撤防栏
        if(host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()){
            mView.setAlertLinkageDisarmView(false);
            return;
        }

        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            // With no device handle the view is not called, so the row keeps its current
            // visibility.
            return;
        }
        mEasyDevice.getDeviceAlarmLinkSetEnable(channelNo, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int value) {
                if (mView == null) {
                    return;
                }
                // The row shows only for value 1; any other value, or an error below, hides it.
                mView.setAlertLinkageDisarmView(value == 1);
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    return;
                }
                mView.setAlertLinkageDisarmView(false);
            }
        });
    }

    @Override
    public void onDetach() {
        // Clearing the view makes isViewAttach false, so pending SDK callbacks drop their results.
        mView = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
