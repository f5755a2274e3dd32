/*
 * Shows the alarm and message push settings of one NVR host: the host and a binocular flag come
 * from the launching intent, then loadData asks the presenter for channel status, push state and
 * alarm linkage disarm support. The contract view methods further down update the screen: they
 * fill the channel list, set the push switch and show or hide rows. Tapping the push row asks the
 * presenter to flip push, sometimes after a confirm dialog. The host, channel and linkage rows
 * open other settings screens through ARouter routes. loadData and the click handlers read mHost
 * set in initVariables and the views bound in initView.
 */
package com.LorsaLix.nvralarmandmessage.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMAlarmEnablesManager;
import com.LorsaLix.nvralarmandmessage.contract.P2PV3DCMNVRAlarmAndMessageSettingContract;
import com.LorsaLix.nvralarmandmessage.presenter.P2PV3DCMNVRAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

/**
 * 告警和消息推送界面
 */
public class P2PV3DCMNVRAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMNVRAlarmAndMessageSettingContract.View, View.OnClickListener {
    /**
     * Bound in initView; addListener and the view callbacks dereference these without null checks,
     * so they rely on initView having run first.
     */
    private RelativeLayout back;
    private TextView title;
    private TextView tvHostName;
    private RelativeLayout rlDeviceMessagePush;
    private AssSwitchButton asbDeviceMessagePush;
    private RelativeLayout rlHostSetting;
    private RecyclerView rvChannelSetting;
    private ImageButton ibHostSetting;
    private RelativeLayout rlAlarmLinkageDisarm;


    /**
     * Each row is a Channel; the list is replaced wholesale in channelEnableGetConfigResult.
     */
    private BaseQuickAdapter<Channel, BaseViewHolder> mAdapter;
    /**
     * Null when the intent carries no "host" extra; most click paths then show the "device not
     * support" toast instead of navigating.
     */
    private Host mHost;
    /**
     * Defaults to false when the extra is missing; when true the host settings arrow is hidden and
     * taps on the host row do nothing.
     */
    private boolean isBinocularDevice;

    private P2PV3DCMNVRAlarmAndMessageSettingContract.Presenter presenter;

    @Override
    protected void initVariables() {
        mHost = (Host) getIntent().getSerializableExtra("host");
        isBinocularDevice = getIntent().getBooleanExtra("isBinocularDevice",false);
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
        rlDeviceMessagePush.setOnClickListener(this);
        rlHostSetting.setOnClickListener(this);
        rlAlarmLinkageDisarm.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The activity is passed for both constructor arguments.
        presenter = new P2PV3DCMNVRAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_nvr_alarm_and_message_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        back = findViewById(R.id.btn_tb_left);
        title = findViewById(R.id.tv_tb_title);
        tvHostName = findViewById(R.id.tv_host_name);
        rlDeviceMessagePush = findViewById(R.id.rl_device_message_push);
        asbDeviceMessagePush = findViewById(R.id.asb_device_message_push);
        rlHostSetting = findViewById(R.id.rl_host_setting);
        rvChannelSetting = findViewById(R.id.rv_channel_setting);
        ibHostSetting = findViewById(R.id.ib_host_setting);
        rlAlarmLinkageDisarm = findViewById(R.id.rl_alarm_linkage_disarm);

        rvChannelSetting.setLayoutManager(new LinearLayoutManager(this));

        rvChannelSetting.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        // Rows bind each Channel's caption and online state, and attach a click handler that
        // checks status and permission before choosing a settings screen.
        mAdapter = new BaseQuickAdapter<Channel, BaseViewHolder>(R.layout.p2pv3_dcm_item_alarm_and_message_channel) {
            @Override
            protected void convert(BaseViewHolder helper, Channel channel) {
                // A null holder or channel is logged and the row is left unbound rather than
                // throwing.
                if (helper == null || channel == null) {
                    BCLLog.e("helper == null || channel == null");
                    return;
                }

                helper.setText(R.id.tv_channel, channel.getStrCaption());
                // Only status 1 counts as online: the offline label is hidden, the settings arrow
                // shown and normal colours used; any other status greys the row and shows the
                // offline label.
                if (channel.getStatus() != 1) {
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
                // The id is looked up inside the row layout, so each row's click is separate from
                // the activity's host settings row.
                helper.setOnClickListener(R.id.rl_host_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status is checked again at click time, so taps on offline channels are
                        // silently ignored.
                        if (channel.getStatus() != 1) {
                            return;
                        }
                        // With a null presenter the permission check is skipped and the flow
                        // continues.
                        if (presenter != null && !presenter.isHaveAlarmPermission(mHost, channel.getiNum()) ) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_no_message_push_auth));
                            return;
                        }
                        if (mHost != null) {
                            final P2PV3DCMAlarmEnablesManager p2PAlarmEnablesManager = new P2PV3DCMAlarmEnablesManager(context, P2PV3DCMNVRAlarmAndMessageSettingActivity.this);
                            // The choice of screen is made in this callback, so nothing happens
                            // until the manager reports back.
                            p2PAlarmEnablesManager.isOnlySupportOneAlarm(mHost, channel.getiNum(), new IsOnlySupportOneAlarm() {
                                @Override
                                public void getIsOnlySupportOneAlarm(boolean isOnlySupportOneAlarm, boolean isNvrChannel, AlarmEnable alarmEnable) {
                                    if (mHost != null) {

                                        // One-alarm devices go straight to the manager's page with
                                        // the returned AlarmEnable; otherwise the multi-alarm page
                                        // gets the host, channel number and caption as title.
                                        if (isOnlySupportOneAlarm) {
                                            //告警与消息推送设置(单个张告警功能)
                                            p2PAlarmEnablesManager.jumpToAlarmSettingPage(P2PV3DCMNVRAlarmAndMessageSettingActivity.this, mHost, channel.getiNum(), alarmEnable, isNvrChannel);
                                        } else {
                                            //告警与消息推送设置(多张告警功能)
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
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_not_support));
                        }
                    }
                });
            }
        };
        // Binding before setEmptyView lets the adapter show the "no data" layout while the channel
        // list is empty.
        mAdapter.bindToRecyclerView(rvChannelSetting);
        mAdapter.setEmptyView(R.layout.common_no_data);
        rvChannelSetting.setAdapter(mAdapter);

        // For binocular devices only the arrow is hidden; the host row stays visible and its click
        // is blocked in onClick.
        if(isBinocularDevice == true){
            //双目设备直接隐藏NVR上的双目设备配置入口
            ibHostSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the host is set, the auth service resolves through ARouter and its
     * CheckResult allows access; any missing piece gives false.
     */
    private boolean checkAlarmAuth(int iChannelNo) {
        if (mHost == null) {
            return false;
        }
        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(7);
        auMCheckAuthParam.setiChannelNo(iChannelNo);
        auMCheckAuthParam.setStrHostId(mHost.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = auMAuthProvider != null ? auMAuthProvider.checkAuthWithParam(auMCheckAuthParam, this) : null;
        return checkResult != null && checkResult.isCan();
    }

    @Override
    protected void loadData() {
        // Title and host name are set locally; the three presenter calls below only start
        // requests.
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_and_message));

        if (mHost != null) {
            tvHostName.setText(mHost.getStrCaption());
        }

        if (presenter != null) {
            // mHost is passed even when null; the presenter receives it as is.
            presenter.getChannelStatus(mHost);
        }

        if (presenter != null) {
            presenter.getP2PAlarmPushEnable(mHost);
            // -1 is passed as the second argument as it stands.
            presenter.getDeviceAlarmLinkSetEnable(mHost, -1);
        }

    }

    @Override
    public void channelEnableGetConfigResult(List<Channel> channelList) {
        // A null list leaves the current rows untouched, while an empty list clears them and
        // brings up the empty view.
        if (mAdapter == null || channelList == null) {
            return;
        }

        mAdapter.setNewData(channelList);
    }

    @Override
    public void setAlertLinkageDisarmView(boolean isHaveAlertLinkageDisarm) {
        // Shows the alarm linkage disarm row only when the presenter reports support.
        if (isHaveAlertLinkageDisarm) {
            rlAlarmLinkageDisarm.setVisibility(View.VISIBLE);
        } else {
            rlAlarmLinkageDisarm.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetach() {
        // Forwards detach so the presenter can drop its reference to this view.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Confirms turning push off; only onOk sends the change, so cancelling leaves the switch and
     * device as they were.
     */
    public void showAlarmCloudDialog(final int enable, final Host host) {
        String notice = BCLStringUtils.getString(R.string.p2pv3_dcm_turn_off_alarm_push_notice);
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (P2PV3DCMNVRAlarmAndMessageSettingActivity.this.presenter != null) {
                    P2PV3DCMNVRAlarmAndMessageSettingActivity.this.presenter.setP2PAlarmPush(enable, host);
                }
            }

            @Override
            public void onCancel() {

            }
        }, notice).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.rl_device_message_push) {
            // The event label is taken from the switch state before the toggle, e.g. a checked
            // switch logs "close".
            StatisticManager.getInstance().onEvent(this,"DCM_onClickDeviceMessagePush",  asbDeviceMessagePush.isChecked()?"NVR Device alarm push close":"NVR Device alarm push open");
            // Without a network connection nothing is sent and the switch keeps its state.
            if (!NetUtils.isConnected(this)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_net_fail));
                return;
            }
            // The requested value is the inverse of the switch: checked gives 0 (turn off),
            // unchecked gives 1 (turn on).
            final int enable = asbDeviceMessagePush.isChecked() ? 0 : 1;

            // Only turning push off on a cloud-capable host asks first; turning it on, or any host
            // without cloud support, goes straight to the presenter.
            if (enable == 0 && PayCloudUtils.isDeviceSupportCloud(mHost, false)) {
                showAlarmCloudDialog(enable, mHost);
            } else {
                if (presenter != null) {
                    presenter.setP2PAlarmPush(enable, mHost);
                }
            }

        } else if (v.getId() == R.id.rl_host_setting) {
            if (mHost != null) {

                // Binocular devices fall through here with no feedback, matching the hidden arrow.
                if(isBinocularDevice == false) {
                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/hostalarmandmessage/P2PV3DCMHostAlarmAndMessageSettingActivity")
                            .withSerializable("host", mHost)
                            .withSerializable("isBinocularDevice",isBinocularDevice)
                            .navigation();
                }
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_not_support));
            }
        } else if (v.getId() == R.id.rl_alarm_linkage_disarm) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmLinkageDisarm");
            if (mHost != null) {
                // Passing the activity to navigation uses it as the launch context for the disarm
                // screen.
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMAlarmLinkageDisarmActivity")
                        .withString("hostId", mHost.getStrId())
                        .withInt("deviceType", mHost.getiDevTypeId())
                        .navigation(this);
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_not_support));
            }
        }
    }

    @Override
    public void setPushEnableState(boolean enable) {
        // The switch mirrors the device state, and the channel list and host row are shown only
        // while push is enabled.
        asbDeviceMessagePush.setChecked(enable);
        if (enable) {
            rvChannelSetting.setVisibility(View.VISIBLE);
            rlHostSetting.setVisibility(View.VISIBLE);
        } else {
            rvChannelSetting.setVisibility(View.GONE);
            rlHostSetting.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String message) {
        // Lets the presenter surface messages as short toasts.
        ToastUtils.showShort(message);
    }
}
