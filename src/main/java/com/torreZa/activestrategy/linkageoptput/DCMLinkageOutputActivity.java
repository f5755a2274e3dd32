/*
 * Lets the user choose which alarm output ports a strategy's linkage action should drive, then
 * saves the choice to the device. The device is first asked how many outputs it has, and a list
 * with ports 1 to N is built. Ports already named by "IO" notifications in the linkage action bean
 * are switched on, and the list is bound to DCMAlarmOutListAdapter. On save the bean's "IO"
 * notifications are reconciled with the switches, the bean is sent with setLinkageActionEnable,
 * and on success it is returned to the caller under "cgiLinkageActionBean".
 */
package com.torreZa.activestrategy.linkageoptput;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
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

public class DCMLinkageOutputActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;

    private RelativeLayout rlBack;

    private TextView tvSave;
    /**
     * 报警输出列表
     */
    private RecyclerView recyclerView;
    /**
     * 链接报警输出的适配器
     */
    private DCMAlarmOutListAdapter dcmAlarmOutAdapter;
    /**
     * 监控设备唯一识别码
     */
    private String strProductId;
    /**
     * 当前通道号
     */
    private int channelNum = -1;
    /**
     * 策略配置索引
     */
    private int strategyIndex;
    /**
     * 该设备Easy设备类
     */
    private TDEasyDevice configEasyDevice;
    /**
     * 联动动作配置对象
     */
    private CGILinkageActionBean cgiLinkageActionBean;

    /**
     * Holds one AlarmOutMsg per device output port and is shared with the adapter, which writes
     * the user's switch changes into these objects.
     */
    private List<AlarmOutMsg> list;

    @Override
    protected void initVariables() {
        if (null == getIntent()) {
            BCLLog.e("getIntent() == null");
            return;
        }
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        cgiLinkageActionBean = (CGILinkageActionBean) getIntent().getSerializableExtra("cgiLinkageActionBean");
        strategyIndex = getIntent().getIntExtra("strategyIndex", -1);
        // A missing channel number falls back to channel 1.
        if (-1 == channelNum) {
            channelNum = 1;
        }
        // The device is always looked up by product id here; without one, loading and saving both
        // return early.
        configEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_linkage_output_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_linkage_output));
        rlBack = findViewById(R.id.btn_tb_left);
        tvSave = findViewById(R.id.tv_save);

        recyclerView = findViewById(R.id.rv_alarm_out);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void loadData() {
        getAlarmOutCount();
    }

    /**
     * For each "IO" notification, switches on the first port whose number equals its output port
     * id; ports named by no notification keep the stat they were built with. The list is bound in
     * every path, so the ports still appear when the bean or its notifications are missing.
     */
    private void showLinkageEnable(CGILinkageActionBean cgiLinkageActionBean) {
        if (null == cgiLinkageActionBean) {
            BCLLog.e("cgiLinkageActionBean == null");
            setAlarmOutList(list);
            return;
        }
        List<CGILinkageActionBean.EventTriggerNotification> eventTriggerNotifications = cgiLinkageActionBean.getEventTriggerNotifications();
        if (null == eventTriggerNotifications || eventTriggerNotifications.size() == 0) {
            setAlarmOutList(list);
            return;
        }

        for (CGILinkageActionBean.EventTriggerNotification eventTriggerNotification:eventTriggerNotifications){
            if (null == eventTriggerNotification) {
                continue;
            }
            if (!eventTriggerNotification.getNotificationMethod().equals("IO")){
                continue;
            }
            for (AlarmOutMsg alarmOutMsg : list) {
                // Notification ports beyond the device's count find no matching entry and are
                // ignored.
                if (alarmOutMsg.getAlarmPortChn() == eventTriggerNotification.getOutputIOPortID()){
                    alarmOutMsg.setStat(1);
                    break;
                }
            }
        }
        setAlarmOutList(list);
    }

    /**
     * 报警输出列表数据
     * @param alarmOutMsgs
     */
    private void setAlarmOutList(List<AlarmOutMsg> alarmOutMsgs) {
        // The adapter is created on the first call and only given the new list afterwards; both
        // paths end with a full refresh.
        if (null == dcmAlarmOutAdapter) {
            dcmAlarmOutAdapter = new DCMAlarmOutListAdapter(DCMLinkageOutputActivity.this, alarmOutMsgs);
            recyclerView.setAdapter(dcmAlarmOutAdapter);  // 绑定适配器
        } else {
            dcmAlarmOutAdapter.updateList(alarmOutMsgs);
        }
        dcmAlarmOutAdapter.notifyDataSetChanged();
    }

    /**
     * 获取该设备支持绑定的报警输出的数量
     */
    private void getAlarmOutCount() {
        if (configEasyDevice == null) {
            return;
        }
        configEasyDevice.getAlarmOutCount(new TDSDKListener.TDGetLinkAlarmOutCallBack() {
            @Override
            public void onSuccess(CGIBasicCapBean cgiBasicCapBean) {
                if (null == cgiBasicCapBean) {
                    return;
                }
                // Ports are numbered from 1; for example, a count of 3 adds ports 1, 2 and 3. Each
                // success adds its entries after any already in the list.
                int iNums = cgiBasicCapBean.getiAlarmOutNums();
                if (list == null) {
                    list = new ArrayList<AlarmOutMsg>();
                }
                AlarmOutMsg alarmOutMsg;
                for (int i = 0; i < iNums; i++) {
                    alarmOutMsg = new AlarmOutMsg();
                    alarmOutMsg.setAlarmPortChn(i + 1);
                    list.add(alarmOutMsg);
                }
                /*设置是否开启联动报警输出的状态*/
                showLinkageEnable(cgiLinkageActionBean);
            }
            @Override
            public void onError(int error) {
                // On failure no list is built, so the screen stays empty and save later returns
                // early.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_videoplay_alarmout_get_fail));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.tv_save) {
            saveLinkageAction();
        }
    }

    /**
     * 保存配置的报警输出
     */
    private void saveLinkageAction() {
        // Saving needs the device, the linkage bean and a non-empty port list; missing any of them
        // returns without a message.
        if (null == configEasyDevice) {
            return;
        }
        if (null == cgiLinkageActionBean) {
            BCLLog.e("cgiLinkageActionBean == null");
            return;
        }
        if (null == list || list.size() == 0) {
            BCLLog.e("list == null || list.size() == 0");
            return;
        }

        List<CGILinkageActionBean.EventTriggerNotification> eventTriggerNotifications = cgiLinkageActionBean.getEventTriggerNotifications();
        if (null == eventTriggerNotifications) {
            eventTriggerNotifications = new ArrayList<>();
        }
        // The iterator allows removal during the walk, which a for-each loop over the same list
        // would not. An "IO" notification is dropped when its port is switched off; other
        // notification methods are left untouched.
        Iterator<CGILinkageActionBean.EventTriggerNotification> iterator = eventTriggerNotifications.iterator();
        while (iterator.hasNext()) {
            CGILinkageActionBean.EventTriggerNotification eventTriggerNotification = iterator.next();
            if (!eventTriggerNotification.getNotificationMethod().equals("IO")){
                continue;
            }
            for (AlarmOutMsg alarmOutMsg :list){
                if (alarmOutMsg.getAlarmPortChn() == eventTriggerNotification.getOutputIOPortID()){
                    if (alarmOutMsg.getStat() == 0){
                        iterator.remove();
                    }
                    break;
                }
            }
        }

        // Adds an "IO" notification for each switched-on port that has none yet. For example, with
        // one "IO" notification for port 2, port 1 switched on and port 2 switched off, the first
        // loop removes the port 2 entry and this loop adds one for port 1.
        for (AlarmOutMsg alarmOutMsg:list){
            boolean isHave = false;
            for (CGILinkageActionBean.EventTriggerNotification eventTriggerNotification : eventTriggerNotifications){
                if (!eventTriggerNotification.getNotificationMethod().equals("IO")){
                    continue;
                }
                if (alarmOutMsg.getAlarmPortChn() == eventTriggerNotification.getOutputIOPortID()){
                    isHave = true;
                    break;
                }
            }
            if (!isHave && alarmOutMsg.getStat() == 1){
                CGILinkageActionBean.EventTriggerNotification newNotification = new CGILinkageActionBean.EventTriggerNotification();
                newNotification.setId("IO");
                newNotification.setNotificationMethod("IO");
                newNotification.setOutputIOPortID(alarmOutMsg.getAlarmPortChn());
                eventTriggerNotifications.add(newNotification);
            }
        }

        // The progress dialog is hidden in both callbacks, so it closes whether the device accepts
        // the change or not.
        showMyProgressDialog();
        configEasyDevice.setLinkageActionEnable(strategyIndex, channelNum, cgiLinkageActionBean, new TDSDKListener.TDSetStrategyCallBack() {
            @Override
            public void onSuccess() {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_success));
                Intent intent = new Intent();
                // The updated bean goes back to the caller so it can show the saved outputs
                // without reading them again from the device.
                intent.putExtra("cgiLinkageActionBean", cgiLinkageActionBean);
                setResult(RESULT_OK, intent);
                finish();
            }
            @Override
            public void onError(int error) {
                hiddenProgressDialog();
                // On failure the screen stays open with the user's switch choices, so save can be
                // tried again.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            }
        });
    }
    @Override
    protected void initPresenter() {
    }
    @Override
    protected void onDetach() {
    }

}
