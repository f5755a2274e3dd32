/*
 * Lists the user's P2P hosts and sends a tap on one of them to the matching alarm settings screen.
 * loadData asks the presenter for hosts, which come back through getAllP2PHostsResult into the
 * adapter; it also registers a receiver for device message broadcasts. A row tap looks up the SDK
 * device: an existing device that is not online is refused with a toast, and an online one goes
 * straight to onClickToAlamSet. When no device exists yet, one is created, and the host waits in
 * currentHost until the receiver reports its logon result. onClickToAlamSet picks the target page
 * from share permission, channel count, device type, binocular flag and connection type, sometimes
 * after an asynchronous provider check; onDetach unregisters the receiver.
 */
package com.ixmedex.alarmsetting.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.alarmsetting.contract.AMAlarmSettingContract;
import com.ixmedex.alarmsetting.presenter.AMAlarmSettingPresenter;
import com.ixmedex.common.bean.AMAPInfoBean;
import com.ixmedex.common.bean.PushEnableInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * 通用告警配置 Activity
 */
public class AMAlarmSettingActivity extends BaseActivity implements AMAlarmSettingContract.View, View.OnClickListener {
    /**
     * Created in initPresenter; the click handlers and loadData check it for null before use, so
     * nothing runs against it before it exists.
     */
    private AMAlarmSettingContract.Presenter presenter;
    private RelativeLayout back;
    private TextView title;
    private TextView tvMsgProtect;
    private RecyclerView rvHostSetting;
    /**
     * Holds one AMAPInfoBean per host row; its data is replaced wholesale by getAllP2PHostsResult.
     */
    private BaseQuickAdapter<AMAPInfoBean, BaseViewHolder> mAdapter;
    /**
     * Registered in loadData and unregistered in onDetach only when it is non-null, so a detach
     * before loadData does not call unregisterReceiver.
     */
    private DeviceStatueBroadcast deviceStatusBroadcast;
    /**
     * Host whose SDK device is being created from a row tap; the receiver reads it to resume
     * navigation. It is cleared only after an online result, so after a failed logon it stays set,
     * and a later online broadcast for the same id still opens its settings.
     */
    private Host currentHost;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
        tvMsgProtect.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new AMAlarmSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.am_activity_alarm_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        back = findViewById(R.id.btn_tb_left);
        title = findViewById(R.id.tv_tb_title);
        tvMsgProtect = findViewById(R.id.tv_msg_protect);
        //若支持消息保护设置，显示消息保护入口
        if (AppConfigUtil.getInstance().isSupportMsgProtectSetting()) {
            tvMsgProtect.setVisibility(View.VISIBLE);
            String entryTxt = BCLStringUtils.getString(R.string.am_msg_pro_set_entry);
            RichEditorUtil.getInstance(entryTxt).builder()
                    .setBackgroundColor(getResources().getColor(R.color.bg_transparent))
                    .setForegroundColor(ThemeUtils.getThemeColor(this, R.attr.Color_agreement))
                    .setUnderscore(entryTxt)
                    .setText(tvMsgProtect);
        } else {
            tvMsgProtect.setVisibility(View.GONE);
        }
        rvHostSetting = findViewById(R.id.rv_host_setting);
        rvHostSetting.setLayoutManager(new LinearLayoutManager(this));
        // The decoration only calls super, so rows get no extra offsets.
        rvHostSetting.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

        });
        mAdapter = new BaseQuickAdapter<AMAPInfoBean, BaseViewHolder>(R.layout.item_alarm_setting) {
            @Override
            protected void convert(final BaseViewHolder helper, AMAPInfoBean amapInfoBean) {
                // Rows with a null holder or bean are logged and skipped; rows whose bean lacks
                // push info or a host return silently, leaving that row's views as they were.
                if (helper == null || amapInfoBean == null) {
                    BCLLog.e("helper == null || amapInfoBean == null");
                    return;
                }
                PushEnableInfo pushEnableInfo = amapInfoBean.getPushEnableInfo();
                if (pushEnableInfo == null) {
                    return;
                }
                final Host host = pushEnableInfo.getHost();
                if (host == null) {
                    return;
                }

                // NetVideoServer hosts get the NVR icon; every other device type gets the IPC
                // icon.
                if (host.getiDevTypeId() == (TDEnumeration.DevType.NetVideoServer.getValue())) {
                    helper.setImageResource(R.id.iv_host, R.mipmap.am_device_nvr);
                } else {
                    helper.setImageResource(R.id.iv_host, R.mipmap.am_device_ipc);
                }

                helper.setText(R.id.tv_host, host.getStrCaption());
                // Visibility of the offline label and the settings button is set the same way for
                // every row; no per-host online status is read while binding.
                helper.setGone(R.id.tv_device_offline, false);
                helper.setGone(R.id.ib_host_setting, true);
                helper.setTextColor(R.id.tv_host, ColorUtils.getColor(R.color.am_color_common_text));
                helper.setTextColor(R.id.tv_device_offline, ColorUtils.getColor(R.color.colorTextContent));

                helper.setOnClickListener(R.id.rl_host_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter == null) {
                            return;
                        }
                        //通过设备的动态在线状态判断可否配置告警
                        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                        if (easyDevice != null && easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
                            return;
                        }

                        //设备尚未创建时先创建，登录结果由广播通知
                        if (easyDevice == null) {
                            // The dialog is hidden by the receiver when a broadcast arrives that
                            // carries both a device id and an event.
                            showMyProgressDialog();
                            currentHost = host;
                            if (currentHost == null) {
                                return;
                            }
                            // P2P devices are created with the host's id and credentials, while
                            // ALI and P2PPRO devices both use getAliDeviceInfo. A host with any
                            // other connection type gets no device created, even though the dialog
                            // is already showing.
                            if (currentHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                                TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.P2P.getValue(),
                                        TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
                            } else if (currentHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                                TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.ALI.getValue(),
                                        TDDevConnInfo.getAliDeviceInfo());
                            } else if (currentHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                                TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.P2PPRO.getValue(),
                                        TDDevConnInfo.getAliDeviceInfo());
                            }
                            return;
                        }
                        // This is reached only when the SDK already holds a device for this host
                        // and its logon status is online.
                        onClickToAlamSet(host);
                    }
                });
            }
        };
        // Binding first gives the adapter the RecyclerView that setEmptyView(int) inflates the
        // no-data layout into, so this order must stay.
        mAdapter.bindToRecyclerView(rvHostSetting);
        mAdapter.setEmptyView(R.layout.common_no_data);
        rvHostSetting.setAdapter(mAdapter);
    }

    /**
     * Called both from a row tap and from the receiver after logon. It runs guard checks, then
     * routes through ARouter, often choosing between a P2PPRO page and a default page by the
     * host's connection type.
     */
    private void onClickToAlamSet(Host host) {
        if (host == null) {
            return;
        }

        if (presenter == null) {
            return;
        }
        if (TextUtils.isEmpty(host.getStrId())) {
            return;
        }

        //设备关机时，判断设备是否可操作
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice != null) {
            if ((easyDevice.getSoftShutdownEnable() || easyDevice.getSoftPowerOnEnable()) && easyDevice.getDeviceWorkState() == 2) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_has_shut_down));
                return;
            }
        }

        // Only shared IPC hosts are checked: a non-binocular one must pass
        // presenter.isHaveAlarmPermission with argument 1, while binocular shared IPCs skip the
        // permission check.
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && isShareDevice(host)) {//分享的IPC设备判断是否有告警权限
            if (!TDDataSDK.getInstance().isBinocularDevice(host)
                    && !presenter.isHaveAlarmPermission(host, 1)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_no_alarm_permision));
                return;
            }
        }
        // The alarm-enable provider comes from a P2PPRO path or a default path. It may be null,
        // and each branch below that uses it falls back to a direct page when it is.
        OnlySupportOneAlarmProvider provider;
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            provider = (OnlySupportOneAlarmProvider) ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl").navigation();
        } else {
            provider = (OnlySupportOneAlarmProvider) ARouter.getInstance().build("/torreza/ipcconfig/service/AlarmEnableProviderImpl").navigation();
        }
        // Shared hosts without permission to read the regular alarm switch stop here. Hosts with
        // at most one channel get the channel alarm page with channelNum -1, directly or after the
        // provider check; hosts with more channels get the NVR share message page.
        if (presenter.isShareNoPermissionDevice(host)) { //没有权限获取设备常规告警开关的分享设备
            if (host.getChannels().size() <= 1) {
                if (provider == null) { //无告警配置服务时直接进入通道告警配置界面
                    if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity").withSerializable("host", host)
                                .withSerializable("channelNum", -1).withString("titleName", BCLStringUtils.getString(R.string.am_general_alarm_in_messagenotif)).navigation();
                    } else {
                        ARouter.getInstance().build("/channelalarmandmessage/DCMChannelAlarmAndMessageSettingActivity").withSerializable("host", host)
                                .withSerializable("channelNum", -1).withString("titleName", BCLStringUtils.getString(R.string.am_general_alarm_in_messagenotif)).navigation();
                    }
                    return;
                }
                final OnlySupportOneAlarmProvider onlySupportOneAlarmProvider = provider;
                // The answer arrives asynchronously: when the device supports only one alarm, the
                // provider opens its own page with the returned AlarmEnable, otherwise the channel
                // alarm page opens.
                provider.isOnlySupportOneAlarm(this, host, 1
                        , new IsOnlySupportOneAlarm() {
                            @Override
                            public void getIsOnlySupportOneAlarm(boolean isOnlySupportOneAlarm, boolean isBinocularDevice, AlarmEnable alarmEnable) {
                                if (isOnlySupportOneAlarm) {
                                    onlySupportOneAlarmProvider.jumpToAlarmSettingPage(AMAlarmSettingActivity.this, host, 1
                                            , alarmEnable, isBinocularDevice);
                                    return;
                                }
                                if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity").withSerializable("host", host)
                                            .withSerializable("channelNum", -1).withString("titleName", BCLStringUtils.getString(R.string.am_general_alarm_in_messagenotif)).navigation();
                                } else {
                                    ARouter.getInstance().build("/channelalarmandmessage/DCMChannelAlarmAndMessageSettingActivity").withSerializable("host", host)
                                            .withSerializable("channelNum", -1).withString("titleName", BCLStringUtils.getString(R.string.am_general_alarm_in_messagenotif)).navigation();
                                }
                            }
                        });

            } else {
                if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/nvrsharemessage/P2PV3DCMNVRShareMessageSettingActivity")
                            .withSerializable("host", host).navigation();
                } else {
                    ARouter.getInstance().build("/nvrsharemessage/DCMNVRShareMessageSettingActivity")
                            .withSerializable("host", host).navigation();
                }
            }
            return;
        }
        // Every remaining host is routed by device type; a type other than IpCamera,
        // NetVideoServer or SmartCamera opens nothing.
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            //如果是双目，直接进入设备告警配置界面
            boolean isBinocular = TDDataSDK.getInstance().isBinocularDevice(host);
            if (isBinocular) {
                if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity")
                            .withSerializable("isBinocularDevice", isBinocular)
                            .withSerializable("host", host).navigation();
                } else {
                    ARouter.getInstance().build("/nvralarmandmessage/DCMNVRAlarmAndMessageSettingActivity").withSerializable("isBinocularDevice", isBinocular)
                            .withSerializable("host", host).navigation();
                }
            } else {
                // Single-lens IPCs go straight to the IPC alarm page when no provider is
                // registered, otherwise after the same one-alarm check as above.
                if (provider == null) { //无告警配置服务时直接进入设备详细告警配置界面
                    if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcalarmandmessage/P2PV3DCMIPCAlarmAndMessageSettingActivity")
                                .withSerializable("host", host).navigation();
                    } else {
                        ARouter.getInstance().build("/ipcalarmandmessage/DCMIPCAlarmAndMessageSettingActivity")
                                .withSerializable("host", host).navigation();
                    }
                    return;
                }
                final OnlySupportOneAlarmProvider onlySupportOneAlarmProvider = provider;
                provider.isOnlySupportOneAlarm(AMAlarmSettingActivity.this, host, 1
                        , new IsOnlySupportOneAlarm() {
                            @Override
                            public void getIsOnlySupportOneAlarm(boolean isOnlySupportOneAlarm, boolean isBinocularDevice, AlarmEnable alarmEnable) {
                                if (isOnlySupportOneAlarm) {
                                    onlySupportOneAlarmProvider.jumpToAlarmSettingPage(AMAlarmSettingActivity.this, host, 1
                                            , alarmEnable, isBinocularDevice);
                                    return;
                                }
                                //如果是单目设备，进入设备详细告警配置界面
                                if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcalarmandmessage/P2PV3DCMIPCAlarmAndMessageSettingActivity")
                                            .withSerializable("host", host).navigation();
                                } else {
                                    ARouter.getInstance().build("/ipcalarmandmessage/DCMIPCAlarmAndMessageSettingActivity")
                                            .withSerializable("host", host).navigation();
                                }
                            }
                        });
            }
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity")
                        .withSerializable("isBinocularDevice", false).withSerializable("host", host).navigation();
            } else {
                ARouter.getInstance().build("/nvralarmandmessage/DCMNVRAlarmAndMessageSettingActivity")
                        .withSerializable("isBinocularDevice", false).withSerializable("host", host).navigation();
            }

        } else if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcalarmandmessage/P2PV3DCMIPCAlarmAndMessageSettingActivity")
                        .withSerializable("host", host).navigation();
            } else {
                ARouter.getInstance().build("/ipcalarmandmessage/DCMIPCAlarmAndMessageSettingActivity")
                        .withSerializable("host", host).navigation();
            }
        }
    }

    /**
     * The host request and the receiver registration both start here, so a logon broadcast can
     * only be handled once loadData has run.
     */
    @Override
    protected void loadData() {
        title.setText(BCLStringUtils.getString(R.string.am_general_alarm_in_setting));
        if (presenter != null) {
            presenter.getAllP2PHosts();
        }
        registDevStatusBroadcast();
    }

    private void registDevStatusBroadcast() {
        deviceStatusBroadcast = new DeviceStatueBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        // The overload that takes an export flag is used from API 33 onward, and the receiver is
        // registered as exported; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(deviceStatusBroadcast, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(deviceStatusBroadcast, intentFilter);
        }
    }

    /**
     * A host counts as shared when its share flag is set or its owner id equals the fixed marker
     * string.
     */
    private boolean isShareDevice(Host host) {
        if (host == null) {
            return false;
        }
        return host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears the rows, so the
     * no-data view set in initView appears.
     */
    @Override
    public void getAllP2PHostsResult(List<AMAPInfoBean> p2pHostList) {
        if (mAdapter != null && p2pHostList != null) {
            mAdapter.setNewData(p2pHostList);
        }
    }

    /**
     * The presenter is detached, and the receiver registered in loadData is removed so it stops
     * calling into this activity.
     */
    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }

        if (deviceStatusBroadcast != null) {
            unregisterReceiver(deviceStatusBroadcast);
        }

    }

    /**
     * The toolbar back button closes the screen, and the message protection entry opens its
     * settings page.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.tv_msg_protect) {
            ARouter.getInstance().build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity").navigation();
        }
    }

    /**
     * Resumes a tap that had to wait for device creation: it matches the event's device id against
     * currentHost and routes once the device reports online.
     */
    private class DeviceStatueBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent filter admits only the device message action, so this check only rejects
            // a null action.
            if (intent.getAction() == null) {
                return;
            }

            String deviceId = intent.getStringExtra("deviceId");
            // -100 marks a missing event extra, and such broadcasts are ignored along with those
            // lacking a device id.
            int status = intent.getIntExtra("event", -100);
            if (status != -100 && deviceId != null) {
                // The dialog is hidden for any device's event, before the id is compared. For
                // example, with host A pending, an event for device B hides the dialog while A
                // stays in currentHost.
                hiddenProgressDialog();
                if (currentHost == null) {
                    return;
                }
                if (currentHost.getStrId().equals(deviceId)) {
                    // An online event routes the pending host and clears it. Any other event shows
                    // the not-online toast and keeps the host pending.
                    if (status == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        onClickToAlamSet(currentHost);
                        currentHost = null;
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
                    }
                }
            }
        }
    }
}
