/*
 * getBundleData reads the host, product id, channel list and fromFlag, then looks up the device.
 * onCreateFunc gives the mode, title and channels to the view, which calls back through the
 * delegate methods here. In speech mode a tapped channel opens the speech list with the whole list
 * and the tap position. onClickAKeyToDefense does not check fromFlag: it gathers channel numbers
 * into one ChannelProtectEnable request and reports the result with a toast.
 */
package com.LorsaLix.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.LorsaLix.R;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.ChannelProtectEnable;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Channel list of a device, opened from the advanced settings. With fromFlag 0 (arming
 * management) it arms or disarms the whole device or the ticked channels; with fromFlag 1 a tapped
 * channel opens that channel's speech list.
 */
public class P2PV3DCMAlertPlanChannelController extends BaseController
        implements P2PV3DCMAlertPlanChannelView.MfrmChanneitListWithAlarmViewDelegate {

    /**
     * Values of the fromFlag extra; with any other value, taps on channels are ignored.
     */
    private static final int FROM_PLAN_MANAGEMENT = 0;
    private static final int FROM_SPEECH_CHANNEL = 1;
    /**
     * Alert plan type sent with the arming switch, as on the recorder settings screen.
     */
    private static final int ALERT_TYPE_PLAN = 1;

    private P2PV3DCMAlertPlanChannelView alertPlanChannelView;
    /**
     * May be null after getBundleData; onCreateFunc replaces a null or empty list with a new empty
     * one, so the loops below never see null.
     */
    private List<Channel> channels;
    private Host host;
    private String strProductId;
    private int fromFlag = FROM_PLAN_MANAGEMENT;
    private TDEasyDevice easyDevice;

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        // Unchecked cast of the "channel" extra; a value of another type fails here with
        // ClassCastException.
        channels = (List<Channel>) bundle.getSerializable("channel");
        // A missing extra defaults to arming management.
        fromFlag = bundle.getInt("fromFlag", FROM_PLAN_MANAGEMENT);
        if (strProductId != null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.p2pv3_dcm_activity_alert_plan_channel_controller);
        alertPlanChannelView = findViewById(R.id.rs_alert_plan_channel_view);
        alertPlanChannelView.setDelegate(this);
        alertPlanChannelView.initData(fromFlag);
        alertPlanChannelView.setTitle(host);
        // Shows the no-channel text but still hands the view an empty list.
        if (channels == null || channels.isEmpty()) {
            alertPlanChannelView.showNoChannelTxt();
            channels = new ArrayList<>();
        }
        alertPlanChannelView.showUpdatelist(channels);
    }

    @Override
    public void onClickChannel(Channel channel, int position) {
        if (fromFlag != FROM_SPEECH_CHANNEL || channel == null) {
            return;
        }
        Intent intent = new Intent(this, P2PV3DCMSpeechListController.class);
        Bundle bundle = new Bundle();
        bundle.putString("StrProductId", strProductId);
        bundle.putSerializable("Host", host);
        // Passes the whole list under "channels", a different key from the "channel" read here,
        // along with the tapped position and channel number.
        bundle.putSerializable("channels", (Serializable) channels);
        bundle.putInt("channelPosition", position);
        bundle.putInt("ChannelNum", channel.getiNum());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * setType 1 arms and 0 disarms; isAKeyToDefense acts on every channel, else on the ticked ones.
     */
    @Override
    public void onClickAKeyToDefense(boolean isAKeyToDefense, final int setType) {
        // Without a device it shows the failure toast before gathering anything.
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            return;
        }
        List<Channel> targets = new ArrayList<>();
        for (Channel channel : channels) {
            // A one-key request takes every non-null channel whatever its tick; otherwise only
            // ticked channels count.
            if (channel != null && (isAKeyToDefense || channel.isSelect())) {
                targets.add(channel);
            }
        }
        // With nothing to act on, no request is sent and no toast is shown.
        if (targets.isEmpty()) {
            return;
        }
        // For example, ticked channels numbered 1 and 3 give chn {1, 3} and count 2.
        int[] channelNums = new int[targets.size()];
        for (int i = 0; i < targets.size(); i++) {
            channelNums[i] = targets.get(i).getiNum();
        }
        ChannelProtectEnable channelProtectEnable = new ChannelProtectEnable();
        channelProtectEnable.setAlertType(ALERT_TYPE_PLAN);
        // setType is sent unchanged as the enable flag.
        channelProtectEnable.setEnable(setType);
        channelProtectEnable.setChn(channelNums);
        channelProtectEnable.setCount(channelNums.length);
        showMyProgressDialog();
        easyDevice.setChannelsAlertPlanEnable(channelProtectEnable, new TDSDKListener.TDSetChannelsAlertPlanEnableCallBack() {
            @Override
            public void onSuccess(int errorcode) {
                hiddenProgressDialog();
                // Any setType other than 1 reports the disarm messages.
                ToastUtils.showShort(BCLStringUtils.getString(setType == 1
                        ? R.string.p2pv3_dcm_alert_channel_protect_success : R.string.p2pv3_dcm_alert_channel_removal_success));
                // The selection view is hidden only on success; on failure it stays as it is.
                alertPlanChannelView.isShowChannelSelectView(false);
            }

            @Override
            public void onError(int iErrorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(setType == 1
                        ? R.string.p2pv3_dcm_alert_channel_protect_failed : R.string.p2pv3_dcm_alert_channel_removal_failed));
            }
        });
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through onClickBack, so both exits finish the same way.
        onClickBack();
    }
}
