/*
 * Shows and changes one channel's linkage disarm settings on a host. loadData asks the presenter
 * for the enable state. On success the switches and panel are updated, then the one-key undefend
 * parameters are fetched, and the result is stored for the time-setting screen. Tapping a switch
 * row sends a new enable value: 0 to turn it off at once, or 1 or 2 after a confirmation dialog.
 * After a successful change the parameters are fetched again with isRefresh true. For
 * NetVideoServer hosts the linkage channel list is then set to this channel and written back.
 * Coming back from the time screen with result code 3 replaces the stored blocking params.
 */
package com.LorsaLix.alarmdisarm.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.alarmdisarm.contract.P2PV3DCMAlarmLinkageDisarmContract;
import com.LorsaLix.alarmdisarm.presenter.P2PV3DCMAlarmLinkageDisarmPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * 联动布防
 */

public class P2PV3DCMChannelAlarmLinkageDisarmActivity extends BaseActivity implements P2PV3DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmView, View.OnClickListener {
    private RelativeLayout mBtnTbLeft;
    private TextView tvTitle;
    private RelativeLayout rlOpenState;//开关标题
    private AssSwitchButton stOpenState;//开关按钮
    private RelativeLayout rlPeriodicDisarm;
    private AssSwitchButton stPeriodicDisarm;
    private LinearLayout llAlarmDisarm;//联动布防
    private RelativeLayout rlAlarmLinkageDisarmParam;
    private P2PV3DCMAlarmLinkageDisarmPresenter mPresenter;
    private Host mHost;
    /**
     * Latest parameter response, null until the first fetch succeeds. Opening the time screen
     * needs it.
     */
    private CGIResponseOneKeyUndefend mCGIResponseOneKeyUndefend;
    /**
     * Latest enable state. Its value (0, 1, 2 or other) decides which switch shows as on.
     */
    private CGICommonEnableBean mCommonEnableBean;
    private String hostId;
    private int channelNum;//所点击的所对应的通道号
    private final int SMART_TO_ARMED_TIME = 3;
    private AssAlertDialog assAlertDialog;
    /**
     * Per-weekday blocking params from the last fetch, or as edited on the time screen and
     * returned through onActivityResult.
     */
    private ArrayList<VideoBlockingParam> videoBlockingParams;

    @Override
    protected void initVariables() {
        // If an extra is missing, its field keeps its default: null for hostId and 0 for
        // channelNum. mHost may then be null.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("hostId")) {
                hostId = intent.getStringExtra("hostId");
            }
            if (intent.hasExtra("channelNum")) {
                channelNum = intent.getIntExtra("channelNum", 1);
            }
        }
        mHost = TDDataSDK.getInstance().getHostById(hostId);
    }

    @Override
    protected void initPresenter() {
        // This activity serves as both the context and the view for the presenter.
        mPresenter = new P2PV3DCMAlarmLinkageDisarmPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_alarm_linkage_disarm;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_channel_disarm_setting));
        rlOpenState = (RelativeLayout) findViewById(R.id.rl_open_state);
        stOpenState = (AssSwitchButton) findViewById(R.id.st_open_state);
        rlPeriodicDisarm = (RelativeLayout) findViewById(R.id.rl_periodic_disarm);
        stPeriodicDisarm = (AssSwitchButton) findViewById(R.id.st_periodic_disarm);
        llAlarmDisarm = (LinearLayout) findViewById(R.id.ll_alarm_disarm);
        rlAlarmLinkageDisarmParam = (RelativeLayout) findViewById(R.id.rl_alarm_linkage_disarm_set);
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        rlOpenState.setOnClickListener(this);
        rlPeriodicDisarm.setOnClickListener(this);
        rlAlarmLinkageDisarmParam.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_open_state) {
            // Taps on either switch row are ignored until the enable state has loaded.
            if (mPresenter == null || mCommonEnableBean == null) {
                return;
            }

            // 开启布防，切换时，同时设置
            if (stOpenState.isChecked()) {
                // The switch is on, so it is turned off with value 0, and enable works out to
                // false. The switch is not flipped here. It changes only when
                // oneKeySetUndefendEnableSuccess calls setAlarmDisarmVisibility.
                mCommonEnableBean.setValue(0);
                mCommonEnableBean.setEnable(stOpenState.isChecked() ? false : true);
                mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
            } else {
                // Turning the switch on needs confirmation. onOk sends value 1 with enable true,
                // because the switch is still unchecked at that point.
                assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        mCommonEnableBean.setValue(1);
                        mCommonEnableBean.setEnable(stOpenState.isChecked() ? false : true);
                        mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only closes the dialog and sends nothing.
                        assAlertDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips)
                        , BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_link_setting_tip),
                        BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel),
                        BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
                assAlertDialog.show();
            }
        } else if (id == R.id.rl_periodic_disarm) {
            // 开启定时撤销布防，切换时，同时设置
            if (mPresenter == null || mCommonEnableBean == null) {
                return;
            }
            // Same pattern for the periodic switch, using value 2. Values 1 and 2 exclude each
            // other, so turning one on shows the other as off after the update.
            if (stPeriodicDisarm.isChecked()) {
                mCommonEnableBean.setValue(0);
                mCommonEnableBean.setEnable(stPeriodicDisarm.isChecked() ? false : true);
                mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
            } else {
                assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        mCommonEnableBean.setValue(2);
                        mCommonEnableBean.setEnable(stPeriodicDisarm.isChecked() ? false : true);
                        mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
                    }

                    @Override
                    public void onCancel() {
                        assAlertDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips)
                        , BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_link_setting_tip),
                        BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel),
                        BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
                assAlertDialog.show();
            }
        } else if (id == R.id.rl_alarm_linkage_disarm_set) {
            // 联动布防设置
            if (mCGIResponseOneKeyUndefend == null || videoBlockingParams == null || mHost == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_alarm_link_setting_failed));
                return;
            }
            // Started for a result with request code 0, so edited params come back through
            // onActivityResult. The week shown first is 0.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/DCMLinkageDisarmTimeActivity")
                    .withInt("channelNum", channelNum)
                    .withSerializable("videoBlockingParams", videoBlockingParams)
                    .withSerializable("cgiResponseOneKeyUndefend", mCGIResponseOneKeyUndefend)
                    .withInt("currentWeek", 0)
                    .withString("hostId", mHost.getStrId())
                    .navigation(this, 0);
        }
    }

    @Override
    protected void loadData() {
        if (mPresenter != null) {
            // Starts the load chain: enable state first, then parameters in
            // oneKeyGetUndefendEnableSuccess.
            mPresenter.getOneKeyUndefendEnable(mHost, channelNum);
        }
    }

    @Override
    protected void onDetach() {
        // Lets the presenter drop its references when this screen detaches.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    @Override
    public void refreshAlarmInDisarm(boolean refresh) {
    }

    @Override
    public void oneKeyGetUndefendEnableSuccess(CGICommonEnableBean mCommonEnableBean) {
        this.mCommonEnableBean = mCommonEnableBean;
        setAlarmDisarmVisibility(mCommonEnableBean);
        if (mPresenter == null || mCommonEnableBean == null) {
            return;
        }
        // For example, value 1 gives type 1 and value 0 gives type 4 on a NetVideoServer host,
        // while any other host always uses 2.
        int type = 2;
        if (mHost != null && mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
            // NetVideoServer 设备使用开关值作为类型，值为 0 时使用 4
            type = mCommonEnableBean.getValue() == 0 ? 4 : mCommonEnableBean.getValue();
        }
        mPresenter.getOneKeyUndefendParam(mHost, channelNum, type, false);
    }

    @Override
    public void oneKeyGetUndefendEnableError(int errorCode) {
        // 获取联动布防和时间段的失败
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_alarm_link_setting_failed));
    }

    @Override
    public void oneKeySetUndefendEnableSuccess(CGICommonEnableBean mCommonEnableBean) {
        this.mCommonEnableBean = mCommonEnableBean;
        setAlarmDisarmVisibility(mCommonEnableBean);
        if (mPresenter == null || mCommonEnableBean == null) {
            return;
        }
        if (mCommonEnableBean.getValue() != 0) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_set_alarm_link_setting_success));
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_set_alarm_link_close_setting_success));
        }
        int type = 2;
        if (mHost != null && mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
            // NetVideoServer 设备使用开关值作为类型，值为 0 时使用 4
            type = mCommonEnableBean.getValue() == 0 ? 4 : mCommonEnableBean.getValue();
        }
        if (mPresenter != null) {
            mPresenter.getOneKeyUndefendParam(mHost, channelNum, type, true);
        }
    }

    @Override
    public void oneKeySetUndefendEnableError(int errorCode) {
        //  联动布防设置失败
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_set_alarm_link_setting_failed));
    }

    @Override
    public void getOneKeyUndefendParamSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, int type, ArrayList<VideoBlockingParam> videoBlockingParams, boolean isRefresh) {
        this.mCGIResponseOneKeyUndefend = cgiResponseOneKeyUndefend;
        this.videoBlockingParams = videoBlockingParams;
        if (mPresenter == null || mHost == null) {
            return;
        }
        if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() && isRefresh) {
            // 联动通道设置为当前通道
            CGIResponseOneKeyUndefend.LinkageItem linkageItem = cgiResponseOneKeyUndefend.getLinkageItem();
            if (linkageItem != null) {
                // The channel number is written as text, so channel 3 becomes "3", and this
                // channel replaces any earlier list.
                linkageItem.setChnList(String.valueOf(channelNum));
            }
            // The same type and refresh flag are passed on. Its result arrives in the two empty
            // callbacks below and is not shown to the user.
            mPresenter.setOneKeyUndefendParam(mHost, channelNum, type, cgiResponseOneKeyUndefend, isRefresh);
        }
    }

    @Override
    public void getOneKeyUndefendParamError(int errorCode) {
        // 获取联动布防需要联动的通道数等参数的相关的信息失败
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_alarm_link_setting_failed));
    }

    @Override
    public void oneKeyUndefendParamSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, boolean isRefresh) {
    }

    @Override
    public void oneKeyUndefendParamError(boolean isRefresh) {
    }

    /**
     * 根据开关状态刷新界面
     */
    private void setAlarmDisarmVisibility(CGICommonEnableBean enableBean) {
        // Value 0 turns both switches off and shows the panel. Value 1 sets the open switch from
        // isEnable and hides the panel when that switch is off. Value 2 sets the periodic switch
        // from isEnable and shows the panel. Any other value turns both switches off and shows the
        // panel.
        if (enableBean == null) {
            BCLLog.e("enableBean == null");
            return;
        }
        if (enableBean.getValue() == 0) {//开关，定时布防都关闭
            stOpenState.setChecked(false);
            stPeriodicDisarm.setChecked(false);
            llAlarmDisarm.setVisibility(View.VISIBLE);
        } else if (enableBean.getValue() == 1) {//只开关开
            stOpenState.setChecked(enableBean.isEnable());
            stPeriodicDisarm.setChecked(false);
            if (stOpenState.isChecked()) {
                llAlarmDisarm.setVisibility(View.VISIBLE);
            } else {
                llAlarmDisarm.setVisibility(View.GONE);
                stPeriodicDisarm.setChecked(false);
            }
        } else if (enableBean.getValue() == 2) {//只定时布防开
            stPeriodicDisarm.setChecked(enableBean.isEnable());
            stOpenState.setChecked(false);
            llAlarmDisarm.setVisibility(View.VISIBLE);
        } else {
            stOpenState.setChecked(false);
            stPeriodicDisarm.setChecked(false);
            llAlarmDisarm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        //  更新联动布防参数
        if (resultCode == 3) {
            Bundle bundle = data.getExtras();
            if (bundle.containsKey("videoBlockingParam")) {
                videoBlockingParams = (ArrayList<VideoBlockingParam>) bundle.getSerializable("videoBlockingParam");
            }
        }
    }
}
