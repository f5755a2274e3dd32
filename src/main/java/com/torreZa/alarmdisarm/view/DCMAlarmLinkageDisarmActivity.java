/*
 * Screen for one host's one-key arm/disarm settings: a mode value (off, 1 = manual, 2 = periodic,
 * 3 = alarm input) plus an enable flag, a per-channel selection list, an IPC switch and an
 * arm/disarm status line. loadData asks the presenter for channel support, and the presenter
 * answers through the view callbacks below. oneKeyGetUndefendEnableSuccess stores the shared
 * mCommonEnableBean, sets the switches and then reads the parameters with isSet false. Switch taps
 * send a new mode through setOneKeyUndefendEnable. A successful set reads the parameters again
 * with isSet true, so getOneKeyUndefendParamSuccess writes the selected channels and the IPC flag
 * back before sending them.
 */
package com.torreZa.alarmdisarm.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.alarmdisarm.contract.DCMAlarmLinkageDisarmContract;
import com.torreZa.alarmdisarm.data.DCMAlarmLinkageEntity;
import com.torreZa.alarmdisarm.presenter.DCMAlarmLinkageDisarmPresenter;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyDefendBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 功能:一键布撤防
 */
public class DCMAlarmLinkageDisarmActivity extends BaseActivity
        implements DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmView,View.OnClickListener {

    private RelativeLayout mBtnTbLeft;//顶部左侧系统返回按钮
    private TextView tvTitle;//标题名字

    /**
     * Tapping the row, not the switch, drives the change, and the switch state is then set from
     * the device's reply in setAlarmDisarmVisibility.
     */
    private RelativeLayout rlOpenState;//布撤防开关按钮
    private AssSwitchButton stOpenState;//布撤防开关
    private RelativeLayout rlAlarmLinkageDisarmSet;//进入联动单独设置布撤防时间段页面的按钮
    private RelativeLayout rlPeriodicDisarmButton;//周期布撤防按钮
    private AssSwitchButton stPeriodicDisarm;//周期布撤防开关
    /**
     * Panel hidden only when mode 1 is off.
     */
    private LinearLayout llAlarmDisarm;//布撤防的界面
    private LinearLayout llChannelSetting;//通道配置界面
    private RelativeLayout rlIpcEndeFendDisarmButton;//ipc主动布撤防按钮
    private AssSwitchButton stIpcEndeFendDisarm;//ipc主动布撤防开关
    private RelativeLayout rlAlarmInDisarmSet;//报警输入布撤防设置
    private RelativeLayout rlAlarmInDisarmSetButton;//报警输入的布防还是撤防
    private AssSwitchButton stAlarmInDisarm;//报警输入的布防还是撤防开关
    private RelativeLayout rlDisarmStatus;//布撤防状态显示界面
    private TextView tvDisarmStatusValue;//布撤防状态的值
    private TextView tvHostName;//显示host的名字

    private RecyclerView rvChannelSetting;//通道配置的列表界面
    private DCMAlarmLinkageAdapter mAdapter;//通道配置列表的适配器
    /**
     * Backing list shared with mAdapter and rebuilt in place by updateChannels, so the adapter and
     * this field always hold the same instance.
     */
    private ArrayList<DCMAlarmLinkageEntity> mList;

    /**
     * Filled from the "hostId" intent extra when present and used to look up mHost.
     */
    private String hostId = "";

    private Host mHost;//传入的host数据
    /**
     * Channel number passed to every presenter call on this screen; it is never changed here.
     */
    private int channelNum = 1;

    /**
     * Shared by all three mode switches: its value says which mode (0 off, 1 manual, 2 periodic, 3
     * alarm input) and its enable flag whether that mode is on. It stays null until the first
     * enable read succeeds, and every switch handler checks for that.
     */
    private CGICommonEnableBean mCommonEnableBean;//布撤防开关状态
    /**
     * Last parameters read from the device; they are changed in place with the channel list and
     * the IPC flag before being sent back.
     */
    private CGIResponseOneKeyUndefend mCGIResponseOneKeyUndefend;//布撤防参数
    /**
     * Blocking time table handed to the time-period screen and replaced by its result in
     * onActivityResult.
     */
    private ArrayList<VideoBlockingParam> videoBlockingParams;

    private AssAlertDialog assAlertDialog;
    private DCMAlarmLinkageDisarmPresenter mPresenter;

    private final int SMART_TO_ARMED_TIME = 3;
    /**
     * 点击了ipc主动布撤防按钮置为true，设置ipc主动布撤防开关后置为false
     */
    private boolean isIpcEndeFendDisarm = false;
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent.hasExtra("hostId")) {
            hostId = intent.getStringExtra("hostId");
        }

        // Done before initPresenter and loadData, so mHost is ready for the first presenter call;
        // it may be null if the id matches no host.
        mHost = TDDataSDK.getInstance().getHostById(hostId);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new DCMAlarmLinkageDisarmPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_alarm_linkage_disarm;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_disarm_setting));
        rlOpenState = (RelativeLayout) findViewById(R.id.rl_open_state);
        stOpenState = (AssSwitchButton) findViewById(R.id.st_open_state);
        rlAlarmLinkageDisarmSet = (RelativeLayout) findViewById(R.id.rl_alarm_linkage_disarm_set);
        rlPeriodicDisarmButton = (RelativeLayout) findViewById(R.id.rl_periodic_disarm_button);
        stPeriodicDisarm = (AssSwitchButton) findViewById(R.id.st_periodic_disarm);
        llAlarmDisarm = (LinearLayout) findViewById(R.id.ll_alarm_disarm);
        llChannelSetting = (LinearLayout) findViewById(R.id.ll_channel_setting);
        rlIpcEndeFendDisarmButton = findViewById(R.id.rl_ipcundefend_disarm_button);
        stIpcEndeFendDisarm = findViewById(R.id.st_ipcundefend_disarm);
        rlAlarmInDisarmSet = findViewById(R.id.rl_alarm_in_disarm_set);
        rlAlarmInDisarmSetButton = findViewById(R.id.rl_alarm_in_disarm_set_button);
        stAlarmInDisarm = findViewById(R.id.st_alarm_in_disarm);
        rlDisarmStatus = findViewById(R.id.rl_disarm_status);
        tvDisarmStatusValue = findViewById(R.id.tv_disarm_status_value);
        tvHostName = findViewById(R.id.tv_host_name);
        /**********通道设置的控件***********/
        llChannelSetting.setVisibility(View.VISIBLE);
        rvChannelSetting = (RecyclerView) findViewById(R.id.rv_channel_setting);
        rvChannelSetting.setLayoutManager(new LinearLayoutManager(this));
        // The decoration only calls the default, which leaves item offsets at zero.
        rvChannelSetting.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        mList = new ArrayList<>();
        mAdapter = new DCMAlarmLinkageAdapter(this, mList);
        // The adapter is bound and then set again on the RecyclerView; the empty layout shows
        // while mList has no entries.
        mAdapter.bindToRecyclerView(rvChannelSetting);
        mAdapter.setEmptyView(R.layout.common_no_data);
        rvChannelSetting.setAdapter(mAdapter);
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        rlOpenState.setOnClickListener(this);
        rlPeriodicDisarmButton.setOnClickListener(this);
        rlAlarmLinkageDisarmSet.setOnClickListener(this);
        rlIpcEndeFendDisarmButton.setOnClickListener(this);
        rlAlarmInDisarmSetButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.btn_tb_left) {
            finish();
        } else if (clickId == R.id.rl_open_state) {//布撤防开关点击监听事件
            // Taps are ignored until the first enable read has filled mCommonEnableBean.
            if (mPresenter != null && mCommonEnableBean != null) {
                // Checked means the user is turning manual mode off: it is sent at once as value 0
                // with enable false (the negation of a checked switch), and no confirmation is
                // asked.
                if (stOpenState.isChecked()) {
                    mCommonEnableBean.setValue(0);
                    mCommonEnableBean.setEnable(!stOpenState.isChecked());
                    mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
                } else {
                    // Any earlier dialog is dismissed before a new one replaces the field, so only
                    // one confirmation is on screen.
                    if (null != assAlertDialog) {
                        assAlertDialog.dismiss();
                    }
                    assAlertDialog = new AssAlertDialog(this
                            , new AssAlertDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            // Turning on asks for confirmation first; on OK, value 1 with enable
                            // true is sent, because the switch is still unchecked when OK is
                            // pressed.
                            mCommonEnableBean.setValue(1);
                            mCommonEnableBean.setEnable(!stOpenState.isChecked());
                            mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
                        }

                        @Override
                        public void onCancel() {
                            assAlertDialog.dismiss();
                        }
                    }
                            , BCLStringUtils.getString(R.string.dcm_default_operation_tips)
                            , BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_link_setting_tip)
                            , BCLStringUtils.getString(R.string.dcm_local_setting_cancel)
                            , BCLStringUtils.getString(R.string.dcm_local_setting_confirm));
                    assAlertDialog.show();
                }
            }
        } else if (clickId == R.id.rl_periodic_disarm_button) {//周期布撤防开关点击监听事件
            if (mPresenter != null && mCommonEnableBean != null) {
                // Same pattern as the manual switch: turning off sends value 0 at once, and
                // turning on confirms and then sends value 2 (periodic).
                if (stPeriodicDisarm.isChecked()) {
                    mCommonEnableBean.setValue(0);
                    mCommonEnableBean.setEnable(!stPeriodicDisarm.isChecked());
                    mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
                } else {
                    if (null != assAlertDialog) {
                        assAlertDialog.dismiss();
                    }
                    assAlertDialog = new AssAlertDialog(this
                            , new AssAlertDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            mCommonEnableBean.setValue(2);
                            mCommonEnableBean.setEnable(!stPeriodicDisarm.isChecked());
                            mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
                        }

                        @Override
                        public void onCancel() {
                            assAlertDialog.dismiss();
                        }
                    }
                            , BCLStringUtils.getString(R.string.dcm_default_operation_tips)
                            , BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_link_setting_tip)
                            , BCLStringUtils.getString(R.string.dcm_local_setting_cancel)
                            , BCLStringUtils.getString(R.string.dcm_local_setting_confirm));
                    assAlertDialog.show();
                }
            }
        }else if (clickId == R.id.rl_alarm_in_disarm_set_button) {//报警输入的布防和撤防开关点击监听事件
            if (mPresenter != null && mCommonEnableBean != null) {
                // Unlike the other two switches, turning off keeps value 3 and sends enable false,
                // so the alarm-input mode stays selected and is only disabled.
                if (stAlarmInDisarm.isChecked()) {
                    mCommonEnableBean.setValue(3);
                    mCommonEnableBean.setEnable(!stAlarmInDisarm.isChecked());
                    mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
                } else {
                    if (null != assAlertDialog) {
                        assAlertDialog.dismiss();
                    }
                    assAlertDialog = new AssAlertDialog(this
                            , new AssAlertDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            mCommonEnableBean.setValue(3);
                            mCommonEnableBean.setEnable(!stAlarmInDisarm.isChecked());
                            if (null != mPresenter) {
                                mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
                            }
                        }

                        @Override
                        public void onCancel() {
                            assAlertDialog.dismiss();
                        }
                    }
                            , BCLStringUtils.getString(R.string.dcm_default_operation_tips)
                            , BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_link_setting_tip)
                            , BCLStringUtils.getString(R.string.dcm_local_setting_cancel)
                            , BCLStringUtils.getString(R.string.dcm_local_setting_confirm));
                    assAlertDialog.show();
                }
            }
        } else if (clickId == R.id.rl_alarm_linkage_disarm_set) {
            // Navigation needs both a prior successful parameter read and a loaded host; otherwise
            // the read-failure toast is shown.
            if (null != mCGIResponseOneKeyUndefend && null != videoBlockingParams && mHost != null) {

                // 跳转前把选中的通道写入布撤防参数
                setOneKeyUndefendParamChnList(mCGIResponseOneKeyUndefend);

                // Request code 0; the target returns its edited table with result code 3, handled
                // in onActivityResult.
                ARouter.getInstance()
                        .build("/torreza/DCMLinkageDisarmTimeActivity")
                        .withInt("channelNum", channelNum)
                        .withSerializable("videoBlockingParams", videoBlockingParams)
                        .withSerializable("cgiResponseOneKeyUndefend", mCGIResponseOneKeyUndefend)
                        .withInt("currentWeek", 0)
                        .withString("hostId", mHost.getStrId())
                        .navigation(this, 0);
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_get_alarm_link_setting_failed));
            }


        } else if (clickId == R.id.rl_ipcundefend_disarm_button) {
            //点击了ipc主动布撤防按钮
            isIpcEndeFendDisarm = true;
            // The flag makes the next isSet=true parameter reply toggle the IPC setting before it
            // is sent. The call does nothing if no enable state has been read yet, and the flag
            // then stays set.
            getOneKeyUndefendParam();
        }
    }

    @Override
    protected void loadData() {
        if (null != mPresenter) {
            // Start of the load chain; the enable state and parameters arrive later through the
            // callbacks below.
            mPresenter.getSupportOneKeyDefendChannels(mHost, channelNum);
        }
    }

    @Override
    protected void onDetach() {
        if (null != mPresenter) {
            mPresenter.onDetach();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            BCLLog.e("data == null");
            return;
        }

        // Only result code 3 from the time-period screen carries data; other result codes, or a
        // bundle without the key, keep the current table.
        if (resultCode == 3) {
            Bundle mBundle = data.getExtras();
            if (mBundle.containsKey("videoBlockingParam")) {
                videoBlockingParams = (ArrayList<VideoBlockingParam>) mBundle.getSerializable("videoBlockingParam");
            }
        }
    }

    @Override
    public void oneKeyGetUndefendEnableSuccess(CGICommonEnableBean enableBean) {
        // Stored even when null; setAlarmDisarmVisibility then only logs, and the parameter read
        // below is skipped.
        mCommonEnableBean = enableBean;
        setAlarmDisarmVisibility(mCommonEnableBean);

        // 进页面默认查询一次布撤防参数
        if (null != mPresenter && null != enableBean) {
            // Mode for the parameter query: 2 for every non-NVS host; for an NVS host it is the
            // current enable value, with 0 mapped to 4. For example, an NVS host at value 3
            // queries mode 3, at value 0 queries mode 4, and any other host queries 2.
            int mode = 2;
            if (mHost != null) {
                if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {//NVS
                    mode = mCommonEnableBean.getValue();
                    if (mode == 0) {
                        mode = 4;
                    }
                }
            }

            // isSet false: the reply only refreshes the screen and is not sent back to the device.
            mPresenter.getOneKeyUndefendParam(mHost, channelNum, mode, false);
            // The reply arrives in refreshAlarmInDisarm, which shows or hides the alarm-input row.
            mPresenter.getSupportInDisarm(mHost,channelNum);
        }
    }

    @Override
    public void oneKeyGetUndefendEnableError(int errorCode) {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_get_alarm_link_setting_failed));
    }

    @Override
    public void oneKeySetUndefendEnableSuccess(CGICommonEnableBean enableBean) {
        mCommonEnableBean = enableBean;
        setAlarmDisarmVisibility(mCommonEnableBean);

        if (null != mPresenter && null != enableBean) {
            //  设置成功后 获取并下发布撤防参数

            if (enableBean.getValue() != 0 && enableBean.isEnable()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_set_alarm_link_setting_success));
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_set_alarm_link_close_setting_success));
            }
            // Re-reads the parameters with isSet true, so the current channel selection is written
            // into them and sent after each mode change.
            getOneKeyUndefendParam();
        }
    }

    /**
     * Same mode rule as in oneKeyGetUndefendEnableSuccess, but it requests with isSet true so the
     * reply is sent back. It does nothing without a presenter or before the first enable read.
     */
    private void getOneKeyUndefendParam(){
        if(null == mPresenter) {
            return;
        }

        if(null == mCommonEnableBean) {
            return;
        }

        int mode = 2;
        if (mHost != null) {
            if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {//NVS
                mode = mCommonEnableBean.getValue();
                if (mode == 0) {
                    mode = 4;
                }
            }
        }

        mPresenter.getOneKeyUndefendParam(mHost, channelNum, mode, true);
    }
    @Override
    public void oneKeySetUndefendEnableError(int errorCode) {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_set_alarm_link_setting_failed));
    }

    @Override
    public void getOneKeyUndefendParamSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, int mode
            , ArrayList<VideoBlockingParam> blockingParams, boolean isSet) {
        mCGIResponseOneKeyUndefend = cgiResponseOneKeyUndefend;
        videoBlockingParams = blockingParams;
        // On a set pass the selection is read from mList before updateChannels below clears and
        // rebuilds it. Without this order, the user's unsaved ticks would be replaced by the
        // device's list before they were sent.
        if (isSet) {//isSet为true时设置布撤防参数
            setOneKeyUndefendParamChnList(mCGIResponseOneKeyUndefend);
            if (isIpcEndeFendDisarm) {
                // The IPC toggle applies only to the pass started by the IPC row tap; the flag is
                // cleared inside setIpcUndefendEnable.
                setIpcUndefendEnable(mCGIResponseOneKeyUndefend);
            }
            if (null != mPresenter) {
                mPresenter.setOneKeyUndefendParam(mHost, channelNum, mode, mCGIResponseOneKeyUndefend, isSet);
            }

        }else {
            // On a plain read the IPC switch follows the device; on a set pass it is synced later
            // in oneKeyUndefendParamSuccess.
            updateIpcUndefendEnable(mCGIResponseOneKeyUndefend);
        }
        updateChannels(mCGIResponseOneKeyUndefend);
        updateDisarmStatus(mCGIResponseOneKeyUndefend);
    }

    private void updateDisarmStatus(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {
        if (null == cgiResponseOneKeyUndefend) {
            BCLLog.e("cgiResponseOneKeyUndefend == null");
            return;
        }
        CGIResponseOneKeyUndefend.Undefend undefend = cgiResponseOneKeyUndefend.getUndefend();
        if (null == undefend) {
            BCLLog.e("undefend == null");
            return;
        }

        // State -1 hides the status row, 0 shows "armed" and 1 shows "disarmed"; any other value
        // leaves the row as it was.
        if (undefend.getUndefendState() == -1) {
            rlDisarmStatus.setVisibility(View.GONE);
        } else if (undefend.getUndefendState() == 0) {
            rlDisarmStatus.setVisibility(View.VISIBLE);
            tvDisarmStatusValue.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_link_alarmin_armed));
        } else if (undefend.getUndefendState() == 1) {
            rlDisarmStatus.setVisibility(View.VISIBLE);
            tvDisarmStatusValue.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_link_alarmin_disarmed));
        }
    }

    /**
     * 设置ipc主动布撤防开关
     * @param cgiResponseOneKeyUndefend
     */
    private void setIpcUndefendEnable(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {
        if (null == cgiResponseOneKeyUndefend) {
            return;
        }
        // A top-level linkage item takes priority; only when it is absent is every IO input port's
        // item set to the same value.
        CGIResponseOneKeyUndefend.LinkageItem item = cgiResponseOneKeyUndefend.getLinkageItem();

        if (null != item) {
            // The new value is the negation of the switch, so a tap flips the current setting; the
            // switch itself changes only when the device replies.
            item.setIpcUndefendEnable(!stIpcEndeFendDisarm.isChecked());
        } else {
            ArrayList<CGIResponseOneKeyUndefend.IOInputPort> list = cgiResponseOneKeyUndefend.getiOInputPortList();
            if (null != list && !list.isEmpty()) {
                for (CGIResponseOneKeyUndefend.IOInputPort ioInputPort : list) {
                    if (null == ioInputPort) {
                        continue;
                    }
                    CGIResponseOneKeyUndefend.LinkageItem linkageItem = ioInputPort.getLinkageItem();

                    if (null == linkageItem) {
                        continue;
                    }

                    linkageItem.setIpcUndefendEnable(!stIpcEndeFendDisarm.isChecked());
                }
            }
        }
        // Reached only when the parameters are not null; a null reply leaves the flag set for the
        // next set pass.
        isIpcEndeFendDisarm = false;
    }


    /**
     *  根据布撤防参数更新ipc主动布撤防开关的状态
     * @param cgiResponseOneKeyUndefend
     */
    private void updateIpcUndefendEnable(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {
        if (null == cgiResponseOneKeyUndefend) {
            return;
        }
        if (null == stIpcEndeFendDisarm) {
            return;
        }
        // Reads the top-level item, or else only the first IO input port's item; the other ports
        // are assumed to match because setIpcUndefendEnable writes the same value to all of them.
        CGIResponseOneKeyUndefend.LinkageItem item = cgiResponseOneKeyUndefend.getLinkageItem();
        if (null == item) {
            ArrayList<CGIResponseOneKeyUndefend.IOInputPort> list = cgiResponseOneKeyUndefend.getiOInputPortList();
            if (null == list || list.isEmpty()) {
                return;
            }
            CGIResponseOneKeyUndefend.IOInputPort ioInputPort = list.get(0);
            if (null == ioInputPort) {
                return;
            }
            CGIResponseOneKeyUndefend.LinkageItem linkageItem = ioInputPort.getLinkageItem();
            if (null == linkageItem) {
                return;
            }
            boolean ipcUndefendEnable = linkageItem.isIpcUndefendEnable();
            stIpcEndeFendDisarm.setChecked(ipcUndefendEnable);
            return;
        }

        boolean ipcUndefendEnable = item.isIpcUndefendEnable();
        stIpcEndeFendDisarm.setChecked(ipcUndefendEnable);
    }

    /**
     * Builds a comma-separated list of channel numbers from the entries that are both enabled and
     * ticked. For example, ticked enabled channels 1 and 3, with channel 2 unticked, give "1,3";
     * no ticks give an empty string, which clears the list on the device.
     */
    private void setOneKeyUndefendParamChnList(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {

        if (null == cgiResponseOneKeyUndefend ) {
            return;
        }

        // Returns without writing anything when the presenter is gone, even though the presenter
        // is not used here.
        if(null == mPresenter) {
            return;
        }

        if(null == mList) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();

        CGIResponseOneKeyUndefend.LinkageItem item = cgiResponseOneKeyUndefend.getLinkageItem();
        // IO-port layout: the same channel string is copied into every port's linkage item.
        if (null == item) {
            ArrayList<CGIResponseOneKeyUndefend.IOInputPort> list = cgiResponseOneKeyUndefend.getiOInputPortList();

            for (int i = 0; i < mList.size(); i++) {
                DCMAlarmLinkageEntity entity = mList.get(i);

                if (null == entity) {
                    continue;
                }

                Channel channel = entity.getChannel();

                if (null == channel) {
                    continue;
                }

                if (!entity.isEnabled() || !entity.isSelect()) {
                    continue;
                }
                int iNum = channel.getiNum();

                if(0 < stringBuilder.length()){
                    stringBuilder.append(",");
                }
                stringBuilder.append(iNum);
            }

            // 请求发送前 刷新数据
            if (null == list || list.isEmpty()) {
                return;
            }
            for (CGIResponseOneKeyUndefend.IOInputPort ioInputPort : list) {
                if (null == ioInputPort) {
                    continue;
                }
                CGIResponseOneKeyUndefend.LinkageItem linkageItem = ioInputPort.getLinkageItem();

                if (null == linkageItem) {
                    continue;
                }

                linkageItem.setChnList(stringBuilder.toString());
            }
            return;
        }

        // Single-item layout: the string goes into the top-level linkage item.
        for (int i = 0; i < mList.size(); i++) {
            DCMAlarmLinkageEntity entity = mList.get(i);

            if (null == entity) {
                continue;
            }

            Channel channel = entity.getChannel();

            if (null == channel) {
                continue;
            }

            if (!entity.isEnabled() || !entity.isSelect()) {
                continue;
            }
            int iNum = channel.getiNum();

            if(0 < stringBuilder.length()){
                stringBuilder.append(",");
            }
            stringBuilder.append(iNum);
        }

        item.setChnList(stringBuilder.toString());
    }

    /**
     * 获取通道信息
     * @param cgiResponseOneKeyUndefend
     */
    private void updateChannels(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {
        // Rebuilds mList from the host's channel list, not from the device reply; the reply only
        // sets the ticks. Without a host or channels, the list and adapter keep their old
        // contents.
        if (null == mHost) {
            return;
        }
        List<Channel> channels = mHost.getChannels();
        if (channels == null || channels.isEmpty()) {
            return;
        }

        Set<String> set = new HashSet<>();

        // Ticked channels come from the top-level item, or else from the first IO port only. Empty
        // pieces are skipped, so "1,,3" yields {"1","3"}; pieces are kept as strings, so " 3"
        // would not match channel 3.
        if (null != cgiResponseOneKeyUndefend && null != cgiResponseOneKeyUndefend.getLinkageItem()) {//置位通道勾选状态
            String chnList = cgiResponseOneKeyUndefend.getLinkageItem().getChnList();
            if (!TextUtils.isEmpty(chnList)) {
                String[] chnArray = chnList.split(",");
                for (String chn : chnArray) {
                    if (TextUtils.isEmpty(chn)) {
                        continue;
                    }

                    set.add(chn);
                }
            }
        } else if (null != cgiResponseOneKeyUndefend && null != cgiResponseOneKeyUndefend.getiOInputPortList()
                && !cgiResponseOneKeyUndefend.getiOInputPortList().isEmpty()) {
            CGIResponseOneKeyUndefend.IOInputPort ioInputPort = cgiResponseOneKeyUndefend.getiOInputPortList().get(0);
            CGIResponseOneKeyUndefend.LinkageItem item = ioInputPort.getLinkageItem();
            if (null != item) {
                String chnList = item.getChnList();
                if (!TextUtils.isEmpty(chnList)) {
                    String[] chnArray = chnList.split(",");
                    for (String chn : chnArray) {
                        if (TextUtils.isEmpty(chn)) {
                            continue;
                        }

                        set.add(chn);
                    }
                }
            }
        }

        if(null != mList){
            mList.clear();
        }



        for (Channel channel : channels) {
            if (null == channel) {
                continue;
            }

            DCMAlarmLinkageEntity bean = new DCMAlarmLinkageEntity();
            bean.setChannel(channel);

            // The capability list is fetched again for each channel.
            List<CGIResponseOneKeyDefendBean.ChanBasicCap> chanBasicCaps = null;

            if (null != mPresenter) {
                chanBasicCaps = mPresenter.getChannelStatus();
            }

            // With no capability list every channel is enabled. With a list, the first entry whose
            // channel number matches decides; a channel with no matching entry keeps the entity's
            // default.
            if (null != chanBasicCaps) {
                for (CGIResponseOneKeyDefendBean.ChanBasicCap chanBasicCap : chanBasicCaps) {
                    if (chanBasicCap == null) {
                        continue;
                    }

                    if (chanBasicCap.getChannel() == channel.getiNum()) {
                        bean.setEnabled(chanBasicCap.isSupport());
                        break;
                    }
                }
            } else {
                bean.setEnabled(true);
            }

            // A channel is ticked even when it is disabled, but disabled entries are left out when
            // the list is written back.
            if (isSelect(channel, set)) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            if(null != mList){
                mList.add(bean);
            }
        }

        if(null != mAdapter){
            // The same mList instance is handed over after being refilled in place.
            mAdapter.setNewData(mList);
        }
    }

    /**
     * 判断是否选中该通道
     * @param channel
     * @return
     */
    private boolean isSelect(Channel channel,Set<String> set) {
        boolean isSelect = false;
        // Compares the channel number as text with the parsed strings.
        if (set.contains(String.valueOf(channel.getiNum()))) {//查看是否存在于原有分组中，确定是否勾选
            isSelect = true;
        }
        return isSelect;
    }


    @Override
    public void getOneKeyUndefendParamError(int errorCode) {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_get_alarm_link_setting_failed));
    }

    @Override
    public void oneKeyUndefendParamSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, boolean isSet) {
        // After a successful send, the IPC switch is re-read from the returned parameters, so it
        // shows the state the device accepted.
        if (isSet) {
            updateIpcUndefendEnable(cgiResponseOneKeyUndefend);
        }
    }

    @Override
    public void oneKeyUndefendParamError(boolean isSet) {
        // Only failures of a send are shown; a failed read here stays silent.
        if (isSet) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_set_alarm_link_setting_failed));
        }
    }

    @Override
    public void refreshAlarmInDisarm(boolean isVisible) {
        if (isVisible) {
            rlAlarmInDisarmSet.setVisibility(View.VISIBLE);
        } else {
            rlAlarmInDisarmSet.setVisibility(View.GONE);
        }
    }

    private void setAlarmDisarmVisibility(CGICommonEnableBean commonEnableBean) {
     if (null == commonEnableBean) {
            BCLLog.e("enableBean == null");
            return;
        }
        // Value 0 clears all three switches but keeps the panel visible.
        if (commonEnableBean.getValue() == 0) {
            stOpenState.setChecked(false);
            stPeriodicDisarm.setChecked(false);
            stAlarmInDisarm.setChecked(false);
            llAlarmDisarm.setVisibility(View.VISIBLE);
        } else if (commonEnableBean.getValue() == 1) {
            stOpenState.setChecked(commonEnableBean.isEnable());
            if(stOpenState.isChecked()){
                llAlarmDisarm.setVisibility(View.VISIBLE);
            }else{
                llAlarmDisarm.setVisibility(View.GONE);
                stPeriodicDisarm.setChecked(false);
                stAlarmInDisarm.setChecked(false);
            }
        } else if (commonEnableBean.getValue() == 2) {
            stPeriodicDisarm.setChecked(commonEnableBean.isEnable());
            stAlarmInDisarm.setChecked(false);
            llAlarmDisarm.setVisibility(View.VISIBLE);
        } else if (commonEnableBean.getValue() == 3) {
            stPeriodicDisarm.setChecked(false);
            stAlarmInDisarm.setChecked(commonEnableBean.isEnable());
            llAlarmDisarm.setVisibility(View.VISIBLE);
        } else {
            stOpenState.setChecked(false);
            stPeriodicDisarm.setChecked(false);
            stAlarmInDisarm.setChecked(false);
            llAlarmDisarm.setVisibility(View.VISIBLE);
        }
    }
}
