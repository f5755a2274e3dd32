/*
 * Shows and changes one channel's alarm-linkage disarm mode on a host: off (0), mode 1, or
 * time-period disarm (2), with the periods themselves edited on a separate screen. loadData asks
 * the presenter for the current enable state. Its success callback updates the two switches and
 * then requests the disarm parameters, which are stored for the period editor. Tapping a switch
 * row changes the shared enable bean and sends it, and a successful set refreshes the parameters.
 * For network video servers the refreshed parameters are then written back with the channel list
 * set to this channel.
 */
package com.torreZa.alarmdisarm.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.alarmdisarm.contract.DCMAlarmLinkageDisarmContract;
import com.torreZa.alarmdisarm.presenter.DCMAlarmLinkageDisarmPresenter;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class DCMChannelAlarmLinkageDisarmActivity extends BaseActivity implements DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmView, View.OnClickListener {
    private DCMAlarmLinkageDisarmPresenter mPresenter;
    private Host mHost;
    /**
     * Last enable state reported by the device. onClick changes this same object before sending
     * it, and it stays null until the first fetch succeeds, which keeps both switch rows inactive.
     */
    private CGICommonEnableBean mCommonEnableBean;
    /**
     * Parameters and period list from the last successful parameter fetch; both must be present
     * before the period editor can open.
     */
    private CGIResponseOneKeyUndefend mCGIResponseOneKeyUndefend;
    /**
     * Only one confirmation dialog is kept; a new tap dismisses the previous one before creating
     * another.
     */
    private AssAlertDialog assAlertDialog;
    /**
     * Channel number from the intent. It is sent with every presenter call and becomes the channel
     * list written back for network video servers.
     */
    private int channelNum;
    private String hostId;
    private final int SMART_TO_ARMED_TIME = 3;
    private ArrayList<VideoBlockingParam> videoBlockingParams;
    private RelativeLayout mBtnTbLeft;
    private TextView tvTitle;
    private RelativeLayout rlOpenState;
    private AssSwitchButton stOpenState;
    private RelativeLayout rlPeriodicDisarm;
    private AssSwitchButton stPeriodicDisarm;
    private LinearLayout llAlarmDisarm;
    private RelativeLayout rlAlarmLinkageDisarmParam;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("hostId")) {
                hostId = intent.getStringExtra("hostId");
            }

            if (intent.hasExtra("channelNum")) {
                // When the extra is absent, channelNum keeps its default of 0; the 1 is returned
                // only if the key exists but holds no int.
                channelNum = intent.getIntExtra("channelNum", 1);
            }
        }
        // The host is looked up once. A null result makes the mode selection fall back to 2 and
        // keeps the period editor from opening.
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
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        tvTitle = findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_channel_disarm_setting));

        rlOpenState = findViewById(R.id.rl_open_state);
        stOpenState = findViewById(R.id.st_open_state);
        rlPeriodicDisarm = findViewById(R.id.rl_periodic_disarm);
        stPeriodicDisarm = findViewById(R.id.st_periodic_disarm);
        llAlarmDisarm = findViewById(R.id.ll_alarm_disarm);
        rlAlarmLinkageDisarmParam = findViewById(R.id.rl_alarm_linkage_disarm_set);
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
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            finish();
        } else if (i == R.id.rl_open_state) {
            // Ignored until the enable state has loaded, since the bean to change comes from that
            // response.
            if (mPresenter == null || mCommonEnableBean == null) {
                return;
            }
            // Turning the switch off sends mode 0 at once with enable false, while turning it on
            // asks for confirmation first. No switch is toggled here; the switches change only
            // from the device's reply, through setAlarmDisarmVisibility.
            if (stOpenState.isChecked()) {
                mCommonEnableBean.setValue(0);
                mCommonEnableBean.setEnable(!stOpenState.isChecked());
                mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
            } else {
                if (assAlertDialog != null) {
                    assAlertDialog.dismiss();
                }
                assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        // The switch is still unchecked when OK is pressed, so mode 1 is sent with
                        // enable true.
                        mCommonEnableBean.setValue(1);
                        mCommonEnableBean.setEnable(!stOpenState.isChecked());
                        mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
                    }

                    @Override
                    public void onCancel() {
                        assAlertDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.dcm_default_operation_tips), BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_link_setting_tip),
                        BCLStringUtils.getString(R.string.dcm_local_setting_cancel), BCLStringUtils.getString(R.string.dcm_local_setting_confirm));
                assAlertDialog.show();
            }
        } else if (i == R.id.rl_periodic_disarm) {
            if (mPresenter == null || mCommonEnableBean == null) {
                return;
            }
            if (stPeriodicDisarm.isChecked()) {
                mCommonEnableBean.setValue(0);
                mCommonEnableBean.setEnable(!stPeriodicDisarm.isChecked());
                mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
            } else {
                if (assAlertDialog != null) {
                    assAlertDialog.dismiss();
                }
                assAlertDialog = new AssAlertDialog(this,
                        new AssAlertDialog.DialogListener() {
                            @Override
                            public void onOk() {
                                // As with the open switch, OK sends mode 2 with enable true
                                // because the periodic switch is still unchecked.
                                mCommonEnableBean.setValue(2);
                                mCommonEnableBean.setEnable(!stPeriodicDisarm.isChecked());
                                mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
                            }

                            @Override
                            public void onCancel() {
                                assAlertDialog.dismiss();
                            }
                        }, BCLStringUtils.getString(R.string.dcm_default_operation_tips), BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_link_setting_tip),
                        BCLStringUtils.getString(R.string.dcm_local_setting_cancel), BCLStringUtils.getString(R.string.dcm_local_setting_confirm));
                assAlertDialog.show();
            }
        } else if (i == R.id.rl_alarm_linkage_disarm_set) {
            // The editor works on the loaded parameters, so it opens only after a parameter fetch
            // has succeeded; otherwise the load-failure toast is shown.
            if (mCGIResponseOneKeyUndefend == null || videoBlockingParams == null || mHost == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_get_alarm_link_setting_failed));
                return;
            }

            // Opened for a result with request code 0, starting at week index 0; onActivityResult
            // picks up the edited list.
            ARouter.getInstance().build("/torreza/DCMLinkageDisarmTimeActivity")
                    .withInt("channelNum", channelNum)
                    .withSerializable("videoBlockingParams", videoBlockingParams)
                    .withSerializable("cgiResponseOneKeyUndefend", mCGIResponseOneKeyUndefend)
                    .withInt("currentWeek", 0)
                    .withString("hostId", mHost.getStrId())
                    .navigation(this, 0); // 用于回调视频遮挡时间段列表，保存数据
        }
    }

    @Override
    protected void loadData() {
        if (mPresenter != null) {
            // Starts the load chain: the enable state first, then the parameters from its success
            // callback.
            mPresenter.getOneKeyUndefendEnable(mHost, channelNum);
        }
    }

    @Override
    protected void onDetach() {
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    @Override
    public void oneKeyGetUndefendEnableSuccess(CGICommonEnableBean commonEnableBean) {
        mCommonEnableBean = commonEnableBean;

        setAlarmDisarmVisibility(commonEnableBean);

        if (mPresenter != null && commonEnableBean != null) {
            // Chooses the mode whose parameters are fetched. It is 2 by default; on a network
            // video server it is the current mode value, with 0 mapped to 4. For example, mode 1
            // on such a host fetches 1, and a host with the feature off fetches 4.
            int odi = 2;
            if (mHost != null && mHost.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                if (mCommonEnableBean.getValue() == 0) {
                    odi = 4;
                } else {
                    odi = mCommonEnableBean.getValue();
                }
            }
            // false marks this as a plain load, so the parameter callback stores the result
            // without writing anything back.
            mPresenter.getOneKeyUndefendParam(mHost, channelNum, odi, false);
        }
    }

    @Override
    public void oneKeyGetUndefendEnableError(int error) {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_get_alarm_link_setting_failed));
    }

    @Override
    public void oneKeySetUndefendEnableSuccess(CGICommonEnableBean commonEnableBean) {
        mCommonEnableBean = commonEnableBean;

        setAlarmDisarmVisibility(commonEnableBean);

        if (mPresenter != null && commonEnableBean != null) {
            // The toast tells switching a mode on apart from switching it off (value 0).
            if (commonEnableBean.getValue() != 0) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_set_alarm_link_setting_success));
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_set_alarm_link_close_setting_success));
            }
        }
        // Uses the same mode choice as after a load, then fetches with the set flag so network
        // video servers get their parameters written back.
        int odi = 2;
        if (mHost != null && mHost.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
            if (mCommonEnableBean.getValue() == 0) {
                odi = 4;
            } else {
                odi = mCommonEnableBean.getValue();
            }
        }

        if (mPresenter != null) {
            mPresenter.getOneKeyUndefendParam(mHost, channelNum, odi, true);
        }
    }

    /**
     * Maps the device's mode value onto the two switches. Values 0 and unknown values clear both.
     * Mode 1 mirrors enable onto the open switch and hides the disarm section when that switch is
     * off. Mode 2 mirrors enable onto the periodic switch and clears the open one. Only mode 1
     * with enable false hides the section.
     */
    private void setAlarmDisarmVisibility(final CGICommonEnableBean commonEnableBean) {

        if (commonEnableBean == null) {
            BCLLog.e("enableBean == null");
            return;
        }

        if (commonEnableBean.getValue() == 0) {// 未开启
            stOpenState.setChecked(false);
            stPeriodicDisarm.setChecked(false);
            llAlarmDisarm.setVisibility(View.VISIBLE);
        } else if (commonEnableBean.getValue() == 1) {// 智能布转防模式
            stOpenState.setChecked(commonEnableBean.isEnable());
            stPeriodicDisarm.setChecked(false);

            if (stOpenState.isChecked()) {
                llAlarmDisarm.setVisibility(View.VISIBLE);
            } else {
                llAlarmDisarm.setVisibility(View.GONE);
                stPeriodicDisarm.setChecked(false);
            }
        } else if (commonEnableBean.getValue() == 2) {// 按时间段撤防
            stPeriodicDisarm.setChecked(commonEnableBean.isEnable());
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

        // Only result code 3 carries an edited period list, read from the "videoBlockingParam"
        // key. Other results keep the stored list, and only this local copy is replaced here.
        if (resultCode == 3) {
            Bundle bundle = data.getExtras();
            if (bundle.containsKey("videoBlockingParam")) {
                videoBlockingParams = (ArrayList<VideoBlockingParam>) bundle.getSerializable("videoBlockingParam");
            }
        }
    }

    @Override
    public void oneKeySetUndefendEnableError(int error) {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_set_alarm_link_setting_failed));
    }

    @Override
    public void refreshAlarmInDisarm(final boolean autoRefreshing) {
    }

    @Override
    public void getOneKeyUndefendParamSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, int undefendMode, ArrayList<VideoBlockingParam> videoBlockingParams, boolean isSet) {
        // Both values are stored even when no write-back follows, so the period editor always gets
        // the latest fetch.
        mCGIResponseOneKeyUndefend = cgiResponseOneKeyUndefend;
        this.videoBlockingParams = videoBlockingParams;

        // Write-back happens only after an enable change (isSet) on a network video server. The
        // linkage item's channel list is set to this channel alone, for example "3" for channel 3,
        // and the fetched parameters are sent back under the same mode.
        if (mPresenter != null && mHost != null && mHost.getiDevTypeId() == DevType.NetVideoServer.getValue() && isSet) {
            CGIResponseOneKeyUndefend.LinkageItem linkageItem = cgiResponseOneKeyUndefend.getLinkageItem();
            if (linkageItem != null) {
                linkageItem.setChnList(String.valueOf(channelNum));
            }
            mPresenter.setOneKeyUndefendParam(mHost, channelNum, undefendMode, cgiResponseOneKeyUndefend, isSet);
        }
    }

    @Override
    public void getOneKeyUndefendParamError(int error) {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_get_alarm_link_setting_failed));
    }

    @Override
    public void oneKeyUndefendParamSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, boolean isSet) {

    }

    @Override
    public void oneKeyUndefendParamError(boolean isSet) {
    }
}
