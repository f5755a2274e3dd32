/*
 * Presenter for the NVR share message screen that refreshes each channel's online status from the
 * device and checks per-channel alarm permission through a routed auth service. getChannelStatus
 * updates the host's own Channel objects in place, then hands that same list to the attached view
 * whether status arrived, arrived as null or failed, so the screen can always fall back to the
 * states already stored on the channels. isHaveAlarmPermission runs synchronously and returns
 * false whenever the host, the auth service or the check result is missing.
 */
package com.LorsaLix.nvrsharemessage.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.nvrsharemessage.contract.P2PV3DCMNVRShareMessageSettingContract;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.TDChannelStatus;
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

public class P2PV3DCMNVRShareMessageSettingPresenter implements P2PV3DCMNVRShareMessageSettingContract.Presenter {

    private Context context;

    private P2PV3DCMNVRShareMessageSettingContract.View view;

    /**
     * Replaced on every getChannelStatus call with the device found for that host's id.
     */
    private TDEasyDevice mEasyDevice;

    public P2PV3DCMNVRShareMessageSettingPresenter(Context context, P2PV3DCMNVRShareMessageSettingContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getChannelStatus(final Host mHost) {
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        // These Channel instances are the ones later changed and sent to the view, so the view
        // always displays the host's own objects.
        final List<Channel> channels = mHost.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            return;
        }

        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (mEasyDevice == null) {
            // When no device exists for the host, a failure toast is shown and no progress dialog
            // is opened.
            view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_alarm_push_failed));
            return;
        }

        view.showMyProgressDialog();
        mEasyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
            @Override
            public void onSuccess(List<TDChannelStatus> allChannelStatus) {
                if (null == allChannelStatus) {
                    if (null != view) {
                        /**获取通道状态失败时,按原有状态显示通道*/
                        view.channelEnableGetConfigResult(channels);
                        view.hiddenProgressDialog();
                    }
                }else {
                    // Each channel's index picks its entry in the status list; for example, a
                    // channel with index 2 takes allChannelStatus.get(2), while a channel whose
                    // index is negative or not below the list size keeps its old status.
                    for (int i = 0; i < channels.size(); i++) {
                        Channel channel = channels.get(i);
                        if (channel != null) {
                            int channelNum = channel.getIndex();
                            if(channelNum < allChannelStatus.size() && channelNum >= 0){
                                if(channel.getStatus() != allChannelStatus.get(channelNum).getStatus()){
                                    channel.setStatus(allChannelStatus.get(channelNum).getStatus());
                                }
                            }
                        }
                    }
                    // The view may have been detached during the request; then the channels are
                    // still updated but nothing is shown.
                    if (null != view) {
                        view.channelEnableGetConfigResult(channels);
                        view.hiddenProgressDialog();
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                if (null != view) {
                    /**获取通道状态失败时,按原有状态显示通道*/
                    view.channelEnableGetConfigResult(channels);
                    view.hiddenProgressDialog();
                }
            }
        });
    }

    @Override
    public boolean isHaveAlarmPermission(Host mHost,int channelNum) {
        if (mHost == null) {
            return false;
        }
        AuMAuthProvider mAuthProvider;
        // The request combines a fixed auth type with the channel number and host id, and the
        // provider checks that combination.
        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(7);
        auMCheckAuthParam.setiChannelNo(channelNum);
        auMCheckAuthParam.setStrHostId(mHost.getStrId());

        // The auth service is looked up by route path on each call; if the route gives nothing,
        // the provider is null and the check is skipped.
        mAuthProvider = (AuMAuthProvider)ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();

        CheckResult checkResult;
        if (null != mAuthProvider) {
            checkResult = mAuthProvider.checkAuthWithParam(auMCheckAuthParam, context);
        } else {
            checkResult = null;
        }
        boolean isHaveAlarmPermission;
        // Permission is granted only when a result exists and its isCan is true; a missing
        // provider or a missing result counts as denied.
        if(null != checkResult && checkResult.isCan()){
            isHaveAlarmPermission = true;
        }else{
            isHaveAlarmPermission = false;
        }
        return isHaveAlarmPermission;
    }

    @Override
    public void onDetach() {
        // Clearing the view lets status callbacks that finish later skip the UI.
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        return null != view;
    }
}
