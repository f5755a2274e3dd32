/*
 * Screen listing an NVR host's channels for message notification settings, driven by the share
 * message presenter. The host arrives as a serializable intent extra; loadData asks the presenter
 * for fresh channel status, and the returned list replaces the adapter data. Each row greys out
 * offline channels and hides their settings button. Tapping an online row first checks push
 * permission for shared hosts, then asks the alarm enables manager whether the channel supports
 * only one alarm, and opens either that single alarm page or the combined alarm and message page.
 * onDetach detaches the presenter so late status callbacks leave the UI alone.
 */
package com.LorsaLix.nvrsharemessage.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMAlarmEnablesManager;
import com.LorsaLix.nvrsharemessage.contract.P2PV3DCMNVRShareMessageSettingContract;
import com.LorsaLix.nvrsharemessage.presenter.P2PV3DCMNVRShareMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMNVRShareMessageSettingActivity extends BaseActivity implements P2PV3DCMNVRShareMessageSettingContract.View,View.OnClickListener {

    private Host mHost;

    private RelativeLayout back;
    private TextView title;
    private RecyclerView rvChannelSetting;

    private BaseQuickAdapter<Channel, BaseViewHolder> mAdapter;

    private P2PV3DCMNVRShareMessageSettingContract.Presenter presenter;

    @Override
    protected void initVariables() {
        // If the extra is missing, the host is null; the presenter then returns without loading,
        // and the list stays on its empty view.
        mHost = (Host) getIntent().getSerializableExtra("host");
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The activity is passed as both the context and the view of the presenter.
        presenter = new P2PV3DCMNVRShareMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_nvr_share_message_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        back = findViewById(R.id.btn_tb_left);
        title = findViewById(R.id.tv_tb_title);
        rvChannelSetting = findViewById(R.id.rv_channel_setting);
        rvChannelSetting.setLayoutManager(new LinearLayoutManager(this));
        rvChannelSetting.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        // Each row is built from the channel item layout, and convert binds one Channel to it
        // every time the row is shown.
        mAdapter = new BaseQuickAdapter<Channel, BaseViewHolder>(R.layout.p2pv3_dcm_item_share_message_channel) {
            @Override
            protected void convert(final BaseViewHolder helper, final Channel channel) {
                if (helper == null || channel == null) {
                    BCLLog.e("helper == null || channel == null");
                    return;
                }
                helper.setText(R.id.tv_channel, channel.getStrCaption());
                // 1 表示通道在线
                if (channel.getStatus() != 1) {
                    // An offline row shows the offline label, hides the settings button and uses
                    // the hint colour for both texts; an online row reverses the visibility and
                    // uses normal colours.
                    helper.setGone(R.id.tv_ap_device_offline, true);
                    helper.setGone(R.id.ib_channel_setting, false);
                    helper.setTextColor(R.id.tv_channel, ColorUtils.getColor(R.color.colorTextHint));
                    helper.setTextColor(R.id.tv_ap_device_offline, ColorUtils.getColor(R.color.colorTextHint));
                } else {
                    helper.setGone(R.id.tv_ap_device_offline, false);
                    helper.setGone(R.id.ib_channel_setting, true);
                    helper.setTextColor(R.id.tv_channel, ColorUtils.getColor(R.color.p2pv3_dcm_color_common_text));
                    helper.setTextColor(R.id.tv_ap_device_offline, ColorUtils.getColor(R.color.colorTextContent));
                }

                // The listener is set again on every bind, so it always captures the channel
                // currently bound to this row.
                helper.setOnClickListener(R.id.rl_host_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Taps on offline channels are ignored, which matches their hidden
                        // settings button.
                        if (channel.getStatus() != 1) {
                            return;
                        }
                        /**共享设备需要判断推送消息权限*/
                        boolean isShareGBPushMessageAuth;
                        // Only shared hosts need the push permission check; owned hosts, and any
                        // tap while the presenter is null, are let through.
                        boolean isShareDevice = isShareDevice(mHost);
                        if(isShareDevice && null != presenter){
                            isShareGBPushMessageAuth = presenter.isHaveAlarmPermission(mHost,channel.getiNum());
                        }else{
                            isShareGBPushMessageAuth = true;
                        }
                        if(isShareGBPushMessageAuth){
                            if (mHost != null) {
                                // A new manager is created for each tap, with this activity as the
                                // screen it works from.
                                P2PV3DCMAlarmEnablesManager p2PV3DCMAlarmEnablesManager = new P2PV3DCMAlarmEnablesManager(context, P2PV3DCMNVRShareMessageSettingActivity.this);
                                // The manager reports asynchronously whether this channel supports
                                // a single alarm, together with the saveAlarm flag and the
                                // AlarmEnable that the single alarm page needs.
                                p2PV3DCMAlarmEnablesManager.isOnlySupportOneAlarm(mHost, channel.getiNum(), new IsOnlySupportOneAlarm() {
                                    @Override
                                    public void getIsOnlySupportOneAlarm(boolean isOnlySupportOneAlarm, boolean saveAlarm, AlarmEnable resultAlarmEnable) {
                                        if (mHost != null) {
                                            // True opens the single alarm page with the returned
                                            // AlarmEnable and saveAlarm flag; false routes to the
                                            // combined alarm and message page, passing the host,
                                            // the channel number and the caption as extras.
                                            if (isOnlySupportOneAlarm) {
                                                /**只支持一个预警设置时跳转页面*/
                                                p2PV3DCMAlarmEnablesManager.jumpToAlarmSettingPage(P2PV3DCMNVRShareMessageSettingActivity.this, mHost, channel.getiNum(), resultAlarmEnable, saveAlarm);
                                            } else {
                                                /**多个预警设置时跳转页面*/
                                                ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity")
                                                        .withSerializable("host", mHost)
                                                        .withSerializable("channelNum", channel.getiNum())
                                                        .withSerializable("titleName", channel.getStrCaption())
                                                        .navigation();
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Reached only when the host is null.
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_not_support));
                            }
                        }else{
                            // Shown for a shared host whose check for the channel came back
                            // without push message permission.
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_no_message_push_auth));
                        }
                    }
                });
            }
        };
        // Binding before setEmptyView lets the empty layout appear while the list has no data, for
        // example before the status result arrives.
        mAdapter.bindToRecyclerView(rvChannelSetting);
        mAdapter.setEmptyView(R.layout.common_no_data);
        rvChannelSetting.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_message_notification));
        if(null != presenter){
            // Title and status load both depend on the view and the presenter already being set up
            // by this point.
            presenter.getChannelStatus(mHost);
        }
    }

    /**判断设备是否为共享设备*/
    private boolean isShareDevice(Host mHost){
        if(null == mHost){
            return false;
        }
        // A host counts as shared when it is flagged as shared or when its owner id equals the
        // marker string used for hosts added through sharing.
        if(mHost.isShare() || "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(mHost.getStrOwnerId())){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void channelEnableGetConfigResult(List<Channel> channelList) {
        // A null list is ignored and the current rows stay; otherwise setNewData replaces the rows
        // with the presenter's channels.
        if (mAdapter != null && channelList != null) {
            mAdapter.setNewData(channelList);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so its id is the only one
        // handled.
        if (view.getId() == R.id.btn_tb_left) {
            finish();
        }
    }

    @Override
    protected void onDetach() {
        // Detaching the presenter clears its view reference, so a status result that arrives after
        // the screen closes does not update it.
        if (null != presenter) {
            presenter.onDetach();
        }
    }
}
