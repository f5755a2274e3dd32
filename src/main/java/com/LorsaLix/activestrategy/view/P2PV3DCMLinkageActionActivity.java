/*
 * Lets the user switch off notification methods in one strategy's linkage action on the device
 * found by product ID. loadData fetches the CGILinkageActionBean, and showMethods adds a checked
 * box for each method except "IO". methods and methodSwitches stay aligned index by index. save
 * rebuilds the method list from the boxes and sends the whole bean back. The linkage output row
 * passes the bean as it currently stands to P2PV3DCMLinkageOutputActivity.
 */
package com.LorsaLix.activestrategy.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.activestrategy.linkageoptput.P2PV3DCMLinkageOutputActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGILinkageActionBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What an active strategy does when it triggers, opened from the policy screen with "ChannelNum",
 * "StrProductId" and "strategyIndex". It lists the strategy's notification methods read from the
 * device, each with a switch; alarm outputs ("IO") are edited on the linkage output screen. Saving
 * keeps only the switched-on methods.
 */
public class P2PV3DCMLinkageActionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Alarm outputs use this method name. They get no switch here, and save always keeps them.
     */
    private static final String METHOD_IO = "IO";

    private RelativeLayout llBack;
    private TextView txtTitle;
    private LinearLayout llActions;
    private RelativeLayout rlLinkageOutput;
    private TextView tvSave;

    private int channelNum = 1;
    private String strProductId;
    private int strategyIndex = -1;
    private TDEasyDevice easyDevice;
    /**
     * This stays null until a fetch succeeds. Until then save refuses, and the linkage output
     * screen receives a null extra.
     */
    private CGILinkageActionBean linkageActionBean;
    /**
     * This is a parallel list: the switch at index i in methodSwitches belongs to entry i here,
     * and showMethods rebuilds both lists together.
     */
    private final List<CGILinkageActionBean.EventTriggerNotification> methods = new ArrayList<>();
    private final List<CheckBox> methodSwitches = new ArrayList<>();

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        channelNum = intent.getIntExtra("ChannelNum", 1);
        strProductId = intent.getStringExtra("StrProductId");
        strategyIndex = intent.getIntExtra("strategyIndex", -1);
        if (strProductId != null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        rlLinkageOutput.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_linkage_action;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        llActions = findViewById(R.id.ll_linkage_actions);
        rlLinkageOutput = findViewById(R.id.rl_linkage_output);
        tvSave = findViewById(R.id.tv_save);
    }

    @Override
    protected void loadData() {
        txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_strategy_config));
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        showMyProgressDialog();
        easyDevice.getLinkActionEnable(channelNum, strategyIndex, new TDSDKListener.TDGetActionEnableCallBack() {
            @Override
            public void onSuccess(CGILinkageActionBean bean) {
                hiddenProgressDialog();
                // A null answer is replaced by an empty bean, so showMethods and save always have
                // a bean to work with.
                linkageActionBean = bean == null ? new CGILinkageActionBean() : bean;
                showMethods();
            }

            @Override
            public void onError(int iErrorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
            }
        });
    }

    @Override
    protected void onDetach() {
        // Once the device is dropped, a later save shows the failure toast instead of sending
        // anything.
        easyDevice = null;
    }

    private void showMethods() {
        methods.clear();
        methodSwitches.clear();
        llActions.removeAllViews();
        if (linkageActionBean.getEventTriggerNotifications() == null) {
            return;
        }
        for (CGILinkageActionBean.EventTriggerNotification notification : linkageActionBean.getEventTriggerNotifications()) {
            // Null entries and "IO" entries get no switch.
            if (notification == null || METHOD_IO.equals(notification.getNotificationMethod())) {
                continue;
            }
            CheckBox method = new CheckBox(this);
            method.setText(notification.getNotificationMethod());
            // Every method starts switched on, so saving without changes keeps them all.
            method.setChecked(true);
            methods.add(notification);
            methodSwitches.add(method);
            llActions.addView(method);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_linkage_output) {
            Intent intent = new Intent(this, P2PV3DCMLinkageOutputActivity.class);
            intent.putExtra("StrProductId", strProductId);
            intent.putExtra("ChannelNum", channelNum);
            intent.putExtra("strategyIndex", strategyIndex);
            // Unchecked switches are not applied until save, so this screen receives the methods
            // as loaded.
            intent.putExtra("cgiLinkageActionBean", linkageActionBean);
            startActivity(intent);
        } else if (id == R.id.tv_save) {
            save();
        }
    }

    private void save() {
        if (easyDevice == null || linkageActionBean == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            return;
        }
        List<CGILinkageActionBean.EventTriggerNotification> kept = new ArrayList<>();
        List<CGILinkageActionBean.EventTriggerNotification> all = linkageActionBean.getEventTriggerNotifications();
        if (all != null) {
            for (CGILinkageActionBean.EventTriggerNotification notification : all) {
                if (notification == null) {
                    continue;
                }
                // indexOf matches by equals. Entries that have no switch, such as "IO", give -1
                // and are kept. For example, [A, IO, B] with B unchecked saves [A, IO]. Null
                // entries are dropped.
                int shown = methods.indexOf(notification);
                if (shown < 0 || methodSwitches.get(shown).isChecked()) {
                    kept.add(notification);
                }
            }
        }
        // The bean is changed before the request, so after a failed save it already holds only the
        // kept methods.
        linkageActionBean.setEventTriggerNotifications(kept);
        showMyProgressDialog();
        // This call takes the strategy index first and the channel second.
        easyDevice.setLinkageActionEnable(strategyIndex, channelNum, linkageActionBean, new TDSDKListener.TDSetStrategyCallBack() {
            @Override
            public void onSuccess() {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                finish();
            }

            @Override
            public void onError(int iErrorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }
}
