/*
 * Lets the user choose which alarm output ports fire when a strategy triggers, then saves that
 * choice to the device. loadData asks the device for its number of alarm outputs and builds one
 * AlarmOutMsg per port, numbered from 1. It marks ports already linked by "IO" notifications in
 * the CGILinkageActionBean passed in, then shows the list through the adapter, which flips stat in
 * place. Save reconciles the bean's notification list with those stats and sends the bean with
 * strategyIndex and channelNum to the device. On success it returns the updated bean to the
 * caller.
 */
package com.LorsaLix.activestrategy.linkageoptput;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIBasicCapBean;
import com.mobile.basesdk.bean.CGILinkageActionBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 联动输出，报警启动/停止输出
 */
public class P2PV3DCMLinkageOutputActivity extends BaseActivity implements View.OnClickListener {

    private String strProductId;
    /**
     * -1 means the channel was not supplied; initVariables replaces it with 1.
     */
    private int channelNum=-1;
    private TextView tvTitle;
    private TDEasyDevice configEasyDevice;
    private RelativeLayout rlBack;
    private TextView tvSave;
    private RecyclerView recyclerView;
    private int strategyIndex;
    private CGILinkageActionBean cgiLinkageActionBean;
    /**
     * Shared with the adapter as the same instance, so the switch toggles the user makes land
     * directly in these objects.
     */
    private List<AlarmOutMsg> list;
    private P2PV3DCMAlarmOutListAdapter dcmAlarmOutAdapter;

    @Override
    protected void initVariables() {
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        cgiLinkageActionBean = (CGILinkageActionBean) getIntent().getSerializableExtra("cgiLinkageActionBean");
        // A missing strategyIndex stays -1 and is sent to the device unchanged when saving.
        strategyIndex = getIntent().getIntExtra("strategyIndex",-1);
        if (channelNum==-1){
            channelNum=1;
        }
        // If no device is found, loading and saving both return early without any message.
        configEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
    }


    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_linkage_output_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_linkage_output));
        rlBack = findViewById(R.id.btn_tb_left);
        tvSave = findViewById(R.id.tv_save);
        recyclerView = findViewById(R.id.rv_alarm_out);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

    }

    @Override
    protected void loadData() {
        getAlarmOutCount();
    }

    @Override
    protected void onDetach() {

    }

    /**
     * Marks a port open when an "IO" notification has the same OutputIOPortID; other ports keep
     * the AlarmOutMsg default stat. When the bean or its notification list is null or empty,
     * the list is handed to the adapter without changes.
     */
    private void showLinkageEnable(CGILinkageActionBean cgiLinkageActionBean) {
        if (cgiLinkageActionBean == null) {
            BCLLog.e("cgiLinkageActionBean == null");
            setAlarmOutList(list);
            return;
        }
        List<CGILinkageActionBean.EventTriggerNotification> eventTriggerNotifications = cgiLinkageActionBean.getEventTriggerNotifications();
        if (eventTriggerNotifications == null || eventTriggerNotifications.size() == 0) {
            setAlarmOutList(list);
            return;
        }


        // Only notifications whose method is "IO" link to output ports; other kinds are left
        // alone.
        for (CGILinkageActionBean.EventTriggerNotification eventTriggerNotification : eventTriggerNotifications) {
            if (eventTriggerNotification == null || !eventTriggerNotification.getNotificationMethod().equals("IO")) {
                continue;
            }
            // Ports are matched by number, and the first match is set open; ports are never reset
            // to closed here.
            for (AlarmOutMsg alarmOutMsg : list) {
                if (alarmOutMsg.getAlarmPortChn() == eventTriggerNotification.getOutputIOPortID()) {
                    alarmOutMsg.setStat(1);
                    break;
                }
            }

        }
        setAlarmOutList(list);
    }

    /**
     * The adapter receives the list by reference, which is what lets saveLinkageAction see the
     * user's toggles.
     */
    private void setAlarmOutList(List<AlarmOutMsg> list) {
        if (dcmAlarmOutAdapter == null) {
            dcmAlarmOutAdapter = new P2PV3DCMAlarmOutListAdapter(this, list);
            recyclerView.setAdapter(dcmAlarmOutAdapter);
        } else {
            dcmAlarmOutAdapter.updateList(list);
        }
        dcmAlarmOutAdapter.notifyDataSetChanged();
    }

    /**
     * 获取报警输出数量
     */
    private void getAlarmOutCount() {
        if (configEasyDevice == null) {
            return;
        }
        // The port count comes from the device's capability data, and the list is built only after
        // it arrives.
        configEasyDevice.getAlarmOutCount(new TDSDKListener.TDGetLinkAlarmOutCallBack() {
            @Override
            public void onSuccess(CGIBasicCapBean cgiBasicCapBean) {
                if (cgiBasicCapBean == null) {
                    return;
                }
                // For example, a count of 4 yields ports 1, 2, 3 and 4, each with the AlarmOutMsg
                // default stat.
                int iAlarmOutNums = cgiBasicCapBean.getiAlarmOutNums();

                // The list is created on first use and then appended to, not cleared.
                if (list == null) {
                    list = new ArrayList<>();
                }
                for (int i = 0; i < iAlarmOutNums; i++) {
                    AlarmOutMsg alarmOutMsg = new AlarmOutMsg();
                    alarmOutMsg.setAlarmPortChn(i + 1);
                    list.add(alarmOutMsg);
                }
                // Marking the linked ports and showing the list happen only after the ports exist.
                showLinkageEnable(cgiLinkageActionBean);
            }

            @Override
            public void onError(int errorCode) {
                // On failure the list stays empty, so a later save stops at the empty-list check.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_videoplay_alarmout_get_fail));
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_tb_left) {
            finish();
        } else if (view.getId() == R.id.tv_save) {
            saveLinkageAction();
        }
    }

    private void saveLinkageAction() {
        if (configEasyDevice == null) {
            return;
        }
        if (cgiLinkageActionBean == null) {
            BCLLog.e("cgiLinkageActionBean == null");
            return;
        }
        // Without the device, the bean or any ports there is nothing to reconcile, so the save is
        // skipped and the dialog never opens.
        if (list == null || list.size() == 0) {
            BCLLog.e("list == null || list.size() == 0");
            return;
        }
        List<CGILinkageActionBean.EventTriggerNotification> eventTriggerNotifications = cgiLinkageActionBean.getEventTriggerNotifications();
        if (eventTriggerNotifications == null) {
            eventTriggerNotifications = new ArrayList<>();
        }
        // The explicit iterator allows entries to be removed while the loop walks the list.
        Iterator<CGILinkageActionBean.EventTriggerNotification> iterator = eventTriggerNotifications.iterator();
        while (iterator.hasNext()) {
            CGILinkageActionBean.EventTriggerNotification eventTriggerNotification = iterator.next();
            if (!eventTriggerNotification.getNotificationMethod().equals("IO")) {
                continue;
            }

            for (AlarmOutMsg alarmOutMsg : list) {
                if (alarmOutMsg.getAlarmPortChn() == eventTriggerNotification.getOutputIOPortID()) {
                    // An existing IO entry is removed only when its port is now closed. For
                    // example, if port 2 was linked and switched off, its entry is removed;
                    // entries for ports not in the list stay.
                    if (alarmOutMsg.getStat() == 0) {
                        iterator.remove();
                    }
                    break;
                }
            }
        }

        // The second pass adds an entry for each open port that has no IO entry yet. For example,
        // port 3 switched on with no entry gets one with id "IO", method "IO" and port 3; ports
        // that already have an entry are not duplicated.
        for (AlarmOutMsg alarmOutMsg : list) {
            boolean hasAdd = false;
            Iterator<CGILinkageActionBean.EventTriggerNotification> iteratorTest = eventTriggerNotifications.iterator();
            while (iteratorTest.hasNext()) {
                CGILinkageActionBean.EventTriggerNotification eventTriggerNotification = iteratorTest.next();
                if (!eventTriggerNotification.getNotificationMethod().equals("IO")) {
                    continue;
                }
                if (alarmOutMsg.getAlarmPortChn() == eventTriggerNotification.getOutputIOPortID()) {
                    hasAdd = true;
                }
            }
            if (!hasAdd && alarmOutMsg.getStat() == 1) {
                CGILinkageActionBean.EventTriggerNotification eventTriggerNotification = new CGILinkageActionBean.EventTriggerNotification();
                eventTriggerNotification.setId("IO");
                eventTriggerNotification.setNotificationMethod("IO");
                eventTriggerNotification.setOutputIOPortID(alarmOutMsg.getAlarmPortChn());
                eventTriggerNotifications.add(eventTriggerNotification);
            }
        }
        // The progress dialog is hidden in both callbacks.
        showMyProgressDialog();
        configEasyDevice.setLinkageActionEnable(strategyIndex, channelNum, cgiLinkageActionBean, new TDSDKListener.TDSetStrategyCallBack() {
            @Override
            public void onSuccess() {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                Intent intent = new Intent();
                // The caller receives the same bean object that was changed above and sent to the
                // device.
                intent.putExtra("cgiLinkageActionBean", cgiLinkageActionBean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                // On failure the screen stays open, but the bean in memory already holds the
                // reconciled notifications.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

}
