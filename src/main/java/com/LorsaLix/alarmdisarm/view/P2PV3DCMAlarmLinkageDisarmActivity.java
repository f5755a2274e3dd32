/*
 * Runs the screen for a host's alarm arm/disarm settings. It reads the host from the intent and
 * asks the presenter for the current enable state; the view callbacks then chain further requests.
 * When an enable state arrives, the screen derives a parameter type and fetches the one-key
 * undefend parameters, which fill the channel list, the IPC switch and the status row. Switch taps
 * edit the shared mCommonEnableBean and send it back. A successful set triggers a refetch with
 * isSet true, which writes the selected channels and the IPC flag into the response and sends it
 * to the device.
 */
package com.LorsaLix.alarmdisarm.view;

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

import com.LorsaLix.R;
import com.LorsaLix.alarmdisarm.contract.P2PV3DCMAlarmLinkageDisarmContract;
import com.LorsaLix.alarmdisarm.data.P2PV3DCMAlarmLinkageEntity;
import com.LorsaLix.alarmdisarm.presenter.P2PV3DCMAlarmLinkageDisarmPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyDefendBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.config.Enum.DevType;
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
 * 报警布撤防设置界面
 */
public class P2PV3DCMAlarmLinkageDisarmActivity extends BaseActivity implements P2PV3DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmView, View.OnClickListener {

    //region 变量
    private String hostId = "";
    /**
     * Channel number passed to every presenter request and to the time screen; nothing in this
     * code changes it from 1.
     */
    private int channelNum = 1;

    private P2PV3DCMAlarmLinkageDisarmPresenter mPresenter;
    /**
     * Read in initVariables; the code that reads its device type or channels checks it for null
     * first.
     */
    private Host mHost;

    /**
     * Latest parameter response, replaced on every successful fetch and edited in place before it
     * is sent back or handed to the time screen.
     */
    private CGIResponseOneKeyUndefend mCGIResponseOneKeyUndefend;

    /**
     * Replaced by each successful fetch and by the time screen's result; both it and the response
     * must be non-null before that screen can open.
     */
    private ArrayList<VideoBlockingParam> videoBlockingParams;

    //endregion

    //region 变量
    private AssAlertDialog assAlertDialog;
    //endregion

    //region View
    private RelativeLayout mBtnTbLeft;
    private TextView tvTitle;

    /**
     * Switch for enable value 1; this code never flips it from the tap itself, only
     * setAlarmDisarmVisibility sets it from the device's answer.
     */
    private AssSwitchButton stOpenState;
    private RelativeLayout rlOpenState;

    private RelativeLayout rlPeriodicDisarmButton;
    /**
     * Switch for enable value 2, set the same way from the device's answer.
     */
    private AssSwitchButton stPeriodicDisarm;
    private RelativeLayout rlAlarmLinkageDisarmSet;

    /**
     * Hidden only when the value is 1 and the open switch ends up off.
     */
    private LinearLayout llAlarmDisarm;

    // 支持通道
    private LinearLayout llChannelSetting;
    private RecyclerView rvChannelSetting;

    private RelativeLayout rlIpcEndeFendDisarmButton;
    /**
     * Its state is inverted into the linkage items when the IPC row is tapped, then reloaded from
     * the parameter response.
     */
    private AssSwitchButton stIpcEndeFendDisarm;

    private RelativeLayout rlAlarmInDisarmSet;
    private RelativeLayout rlAlarmInDisarmSetButton;
    /**
     * Switch for enable value 3; its row is shown or hidden by refreshAlarmInDisarm.
     */
    private AssSwitchButton stAlarmInDisarm;

    private RelativeLayout rlDisarmStatus;
    /**
     * Shows the text for undefend state 0 or 1; the row is hidden for -1.
     */
    private TextView tvDisarmStatusValue;

    private TextView tvHostName;
    //endregion

    //region Recyclerview
    private P2PV3DCMAlarmLinkageAdapter mAdapter;
    /**
     * Same list object the adapter was built with; updateChannels clears and refills it rather
     * than replacing it.
     */
    private ArrayList<P2PV3DCMAlarmLinkageEntity> mList;
    //endregion

    private CGICommonEnableBean mCommonEnableBean;

    private final int SMART_TO_ARMED_TIME = 3;
    //是否在操作的IPC布撤防通道联动
    private boolean isIpcEndeFendDisarm = false;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // When the extra is absent, hostId keeps its initial value and the lookup uses it as is.
        if (intent.hasExtra("hostId")) {
            hostId = intent.getStringExtra("hostId");
        }
        mHost = TDDataSDK.getInstance().getHostById(hostId);
    }

    @Override
    protected void initPresenter() {
        // The presenter reports its results through the callback methods further down.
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
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_disarm_setting));

        // 报警布撤防开关
        rlOpenState = (RelativeLayout) findViewById(R.id.rl_open_state);
        stOpenState = (AssSwitchButton) findViewById(R.id.st_open_state);

        // 布撤防设置
        rlAlarmLinkageDisarmSet = (RelativeLayout) findViewById(R.id.rl_alarm_linkage_disarm_set);

        // 定时布撤防开关
        rlPeriodicDisarmButton = (RelativeLayout) findViewById(R.id.rl_periodic_disarm_button);
        stPeriodicDisarm = (AssSwitchButton) findViewById(R.id.st_periodic_disarm);

        // 布撤防设置区域
        llAlarmDisarm = (LinearLayout) findViewById(R.id.ll_alarm_disarm);

        // 支持通道
        llChannelSetting = (LinearLayout) findViewById(R.id.ll_channel_setting);

        // IPC端布撤防
        rlIpcEndeFendDisarmButton = (RelativeLayout) findViewById(R.id.rl_ipcundefend_disarm_button);
        stIpcEndeFendDisarm = (AssSwitchButton) findViewById(R.id.st_ipcundefend_disarm);

        // 联动报警布撤防
        rlAlarmInDisarmSet = (RelativeLayout) findViewById(R.id.rl_alarm_in_disarm_set);
        rlAlarmInDisarmSetButton = (RelativeLayout) findViewById(R.id.rl_alarm_in_disarm_set_button);
        stAlarmInDisarm = (AssSwitchButton) findViewById(R.id.st_alarm_in_disarm);

        // 布撤防状态
        rlDisarmStatus = (RelativeLayout) findViewById(R.id.rl_disarm_status);
        tvDisarmStatusValue = (TextView) findViewById(R.id.tv_disarm_status_value);

        // 设备名称
        tvHostName = (TextView) findViewById(R.id.tv_host_name);

        // The channel section is always shown; the no-data layout covers hosts whose channels
        // never load.
        llChannelSetting.setVisibility(View.VISIBLE);

        rvChannelSetting = (RecyclerView) findViewById(R.id.rv_channel_setting);
        rvChannelSetting.setLayoutManager(new LinearLayoutManager(this));

        rvChannelSetting.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

        mList = new ArrayList<>();
        mAdapter = new P2PV3DCMAlarmLinkageAdapter(this, mList);

        mAdapter.bindToRecyclerView(rvChannelSetting);
        // The no-data layout is shown while mList has no entries.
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
        // Dispatches on the tapped view id. The rows for switches 1, 2 and 3 send a new enable
        // value, the settings row opens the time screen, and the IPC row starts a fetch-then-set
        // cycle.
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            finish();
        } else if (i == R.id.rl_open_state) {
            // Taps are ignored until the first enable state has arrived, because the bean is
            // edited in place below.
            if (mPresenter == null || mCommonEnableBean == null) {
                return;
            }

            // Switching off sends value 0 at once, with enable set to the negation of the current
            // checked state. Example: checked true gives value 0 with enable false.
            if (stOpenState.isChecked()) {
                mCommonEnableBean.setValue(0);
                mCommonEnableBean.setEnable(!stOpenState.isChecked());
                mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
            } else {
                // Only one confirmation dialog is kept; an old one is closed before the field is
                // replaced.
                if (assAlertDialog != null) {
                    assAlertDialog.dismiss();
                }

                assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        // While the switch is still unchecked, confirming sends value 1 with
                        // enable true; the switches change only when
                        // oneKeySetUndefendEnableSuccess runs.
                        mCommonEnableBean.setValue(1);
                        mCommonEnableBean.setEnable(!stOpenState.isChecked());
                        mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
                    }

                    @Override
                    public void onCancel() {
                        assAlertDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips), BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_link_setting_tip), BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel), BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));

                assAlertDialog.show();
            }
        } else if (i == R.id.rl_periodic_disarm_button) {
            // Same guard as the open-state row.
            if (mPresenter == null || mCommonEnableBean == null) {
                return;
            }

            // Turning periodic off also sends value 0, the same as the open switch.
            if (stPeriodicDisarm.isChecked()) {
                mCommonEnableBean.setValue(0);
                mCommonEnableBean.setEnable(!stPeriodicDisarm.isChecked());
                mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
            } else {
                if (assAlertDialog != null) {
                    assAlertDialog.dismiss();
                }

                assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        // Confirming sends value 2 with enable true.
                        mCommonEnableBean.setValue(2);
                        mCommonEnableBean.setEnable(!stPeriodicDisarm.isChecked());
                        mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
                    }

                    @Override
                    public void onCancel() {
                        assAlertDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips), BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_link_setting_tip), BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel), BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));

                assAlertDialog.show();
            }
        } else if (i == R.id.rl_alarm_in_disarm_set_button) {
            if (mPresenter == null || mCommonEnableBean == null) {
                return;
            }

            // Unlike the other two rows, switching this off keeps value 3 and sends it with enable
            // false.
            if (stAlarmInDisarm.isChecked()) {
                mCommonEnableBean.setValue(3);
                mCommonEnableBean.setEnable(!stAlarmInDisarm.isChecked());
                mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
            } else {
                if (assAlertDialog != null) {
                    assAlertDialog.dismiss();
                }

                assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        // Confirming sends value 3 with enable true.
                        mCommonEnableBean.setValue(3);
                        mCommonEnableBean.setEnable(!stAlarmInDisarm.isChecked());

                        if (mPresenter != null) {
                            mPresenter.setOneKeyUndefendEnable(mHost, mCommonEnableBean, channelNum);
                        }
                    }

                    @Override
                    public void onCancel() {
                        assAlertDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips), BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_link_setting_tip), BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel), BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));

                assAlertDialog.show();
            }
        } else if (i == R.id.rl_alarm_linkage_disarm_set) {
            // The time screen needs the response, the blocking params and the host id; if any is
            // missing, the load-failed toast shows instead.
            if (mCGIResponseOneKeyUndefend == null || videoBlockingParams == null || mHost == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_alarm_link_setting_failed));
                return;
            }

            // Copies the current channel selection into the response, so the time screen receives
            // it together with the rest of the parameters.
            setOneKeyUndefendParamChnList(mCGIResponseOneKeyUndefend);

            // Opens the time screen with request code 0; its answer is read in onActivityResult.
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/DCMLinkageDisarmTimeActivity")
                    .withInt("channelNum", channelNum)
                    .withSerializable("videoBlockingParams", videoBlockingParams)
                    .withSerializable("cgiResponseOneKeyUndefend", mCGIResponseOneKeyUndefend)
                    .withInt("currentWeek", 0)
                    .withString("hostId", mHost.getStrId())
                    .navigation(this, 0);
        } else if (i == R.id.rl_ipcundefend_disarm_button) {
            // The flag tells getOneKeyUndefendParamSuccess to invert the IPC switch into the
            // fetched response before sending it; setIpcUndefendEnable clears it again.
            isIpcEndeFendDisarm = true;
            getOneKeyUndefendParam();
        }
    }

    @Override
    protected void loadData() {
        if (mPresenter != null) {
            // First request of the chain; the presenter's answers arrive through the callbacks
            // below.
            mPresenter.getSupportOneKeyDefendChannels(mHost, channelNum);
        }
    }

    @Override
    protected void onDetach() {
        if (mPresenter != null) {
            // Releases the presenter when the activity detaches.
            mPresenter.onDetach();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without an intent carries nothing and is only logged.
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }

        // Only result code 3 carries updated blocking params, under the key videoBlockingParam;
        // other codes leave the current list in place.
        if (resultCode == 3) {
            Bundle bundle = data.getExtras();
            if (bundle.containsKey("videoBlockingParam")) {
                videoBlockingParams = (ArrayList<VideoBlockingParam>) bundle.getSerializable("videoBlockingParam");
            }
        }
    }

    /******************************** 回调 ********************************/
    @Override
    public void oneKeyGetUndefendEnableSuccess(CGICommonEnableBean enableBean) {
        // Stored first so that switch taps work from this point on.
        mCommonEnableBean = enableBean;
        setAlarmDisarmVisibility(enableBean);

        if (mPresenter != null && enableBean != null) {
            int type;
            // On a NetVideoServer host the enable value is used as the type, except value 0, which
            // maps to 4; other hosts always use type 2. Example: value 3 on NetVideoServer gives
            // 3, value 0 gives 4, and any value elsewhere gives 2.
            if (mHost != null && mHost.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                if (enableBean.getValue() == 0) {
                    type = 4;
                } else {
                    type = enableBean.getValue();
                }
            } else {
                type = 2;
            }
            // isSet false means the response only fills the screen and nothing is sent back.
            mPresenter.getOneKeyUndefendParam(mHost, channelNum, type, false);
            //获取联动报警布撤防开关
            mPresenter.getSupportInDisarm(mHost, channelNum);
        }
    }

    /**
     * Refetches the parameters with isSet true, so the success callback writes the channel
     * selection and IPC flag and sends them; it does nothing before the enable state is known.
     */
    private void getOneKeyUndefendParam() {
        if (mPresenter == null) {
            return;
        }
        if (mCommonEnableBean == null) {
            return;
        }

        int type;
        // Same type rule as oneKeyGetUndefendEnableSuccess; the two must stay in step or fetch and
        // set would use different types.
        if (mHost != null && mHost.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
            if (mCommonEnableBean.getValue() == 0) {
                type = 4;
            } else {
                type = mCommonEnableBean.getValue();
            }
        } else {
            type = 2;
        }
        mPresenter.getOneKeyUndefendParam(mHost, channelNum, type, true);
    }

    @Override
    public void oneKeyGetUndefendEnableError(int errorID) {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_alarm_link_setting_failed));
    }

    @Override
    public void oneKeySetUndefendEnableSuccess(CGICommonEnableBean commonEnableBean) {
        // The device's reply replaces the locally edited bean, so the switches reflect what was
        // actually set.
        mCommonEnableBean = commonEnableBean;
        setAlarmDisarmVisibility(mCommonEnableBean);

        if (mPresenter != null && commonEnableBean != null) {
            // A nonzero value that is enabled gets the success message; value 0 or enable false
            // gets the close message. Example: value 3 with enable false shows the close text.
            if (commonEnableBean.getValue() != 0 && commonEnableBean.isEnable()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_set_alarm_link_setting_success));
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_set_alarm_link_close_setting_success));
            }

            // Every successful enable change is followed by a parameter set carrying the current
            // channel selection.
            getOneKeyUndefendParam();
        }
    }

    @Override
    public void oneKeySetUndefendEnableError(int errorID) {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_set_alarm_link_setting_failed));
    }

    @Override
    public void getOneKeyUndefendParamSuccess(CGIResponseOneKeyUndefend response, int type, ArrayList<VideoBlockingParam> params, boolean isSet) {
        // Both are stored whatever isSet is, so the time screen always gets the latest fetch.
        mCGIResponseOneKeyUndefend = response;
        videoBlockingParams = params;

        if (isSet) {
            // Order matters here. The selection is copied from mList into the response before
            // updateChannels rebuilds mList from that same response, so the user's checks survive
            // the rebuild.
            setOneKeyUndefendParamChnList(response);

            // Only a tap on the IPC row inverts the IPC flag; other set cycles send the flag as
            // fetched.
            if (isIpcEndeFendDisarm) {
                setIpcUndefendEnable(response);
            }

            if (mPresenter != null) {
                // Sends the edited response back with the same type used to fetch it.
                mPresenter.setOneKeyUndefendParam(mHost, channelNum, type, response, isSet);
            }
        } else {
            // A plain load copies the device's IPC flag onto the switch.
            updateIpcUndefendEnable(response);
        }

        updateChannels(response);
        updateDisarmStatus(response);
    }

    @Override
    public void getOneKeyUndefendParamError(int errorID) {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_alarm_link_setting_failed));
    }

    @Override
    public void oneKeyUndefendParamSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, boolean isSet) {
        if (isSet) {
            // After a set, the IPC switch is refreshed from the response passed to this callback.
            updateIpcUndefendEnable(cgiResponseOneKeyUndefend);
        }
    }

    @Override
    public void oneKeyUndefendParamError(boolean isSet) {
        // Only a failed set shows a toast; a failure with isSet false is silent here.
        if (isSet) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_set_alarm_link_setting_failed));
        }
    }

    /**
     * 更新布撤防状态
     */
    private void updateDisarmStatus(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {
        if (cgiResponseOneKeyUndefend == null) {
            BCLLog.e("cgiResponseOneKeyUndefend == null");
            return;
        }

        CGIResponseOneKeyUndefend.Undefend undefend = cgiResponseOneKeyUndefend.getUndefend();
        if (undefend == null) {
            BCLLog.e("undefend == null");
            return;
        }

        // State -1 hides the row, and 0 or 1 show their texts; any other value leaves the row as
        // it was.
        if (undefend.getUndefendState() == -1) {
            rlDisarmStatus.setVisibility(View.GONE);
        } else if (undefend.getUndefendState() == 0) {
            rlDisarmStatus.setVisibility(View.VISIBLE);
            tvDisarmStatusValue.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_link_alarmin_armed));
        } else if (undefend.getUndefendState() == 1) {
            rlDisarmStatus.setVisibility(View.VISIBLE);
            tvDisarmStatusValue.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_link_alarmin_disarmed));
        }
    }

    /**
     * Writes the negation of the IPC switch onto the top-level linkage item. When there is none,
     * it writes onto every input port's item, skipping null ports and items. Example: a checked
     * switch writes false everywhere.
     */
    private void setIpcUndefendEnable(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {
        if (cgiResponseOneKeyUndefend == null) {
            return;
        }

        CGIResponseOneKeyUndefend.LinkageItem mLinkageItem = cgiResponseOneKeyUndefend.getLinkageItem();

        if (mLinkageItem != null) {
            mLinkageItem.setIpcUndefendEnable(!stIpcEndeFendDisarm.isChecked());
        } else {
            ArrayList<CGIResponseOneKeyUndefend.IOInputPort> ioInputPortArrayList = cgiResponseOneKeyUndefend.getiOInputPortList();
            if (ioInputPortArrayList != null && !ioInputPortArrayList.isEmpty()) {
                for (CGIResponseOneKeyUndefend.IOInputPort ioInputPort : ioInputPortArrayList) {
                    if (ioInputPort == null) {
                        continue;
                    }

                    CGIResponseOneKeyUndefend.LinkageItem linkageItem = ioInputPort.getLinkageItem();
                    if (linkageItem == null) {
                        continue;
                    }

                    linkageItem.setIpcUndefendEnable(!stIpcEndeFendDisarm.isChecked());
                }
            }
        }

        // The flag is cleared even when the response had nothing to write to.
        isIpcEndeFendDisarm = false;
    }

    /**
     * Reads the flag from the top-level item or, lacking it, from the first input port only; when
     * neither exists, the switch keeps its state.
     */
    private void updateIpcUndefendEnable(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {
        if (cgiResponseOneKeyUndefend == null) {
            return;
        }

        if (stIpcEndeFendDisarm == null) {
            return;
        }

        CGIResponseOneKeyUndefend.LinkageItem mLinkageItem = cgiResponseOneKeyUndefend.getLinkageItem();
        if (mLinkageItem == null) {
            ArrayList<CGIResponseOneKeyUndefend.IOInputPort> ioInputPortArrayList = cgiResponseOneKeyUndefend.getiOInputPortList();

            if (ioInputPortArrayList == null || ioInputPortArrayList.isEmpty()) {
                return;
            }

            CGIResponseOneKeyUndefend.IOInputPort ioInputPort = ioInputPortArrayList.get(0);
            if (ioInputPort == null || ioInputPort.getLinkageItem() == null) {
                return;
            }

            boolean isChecked = ioInputPort.getLinkageItem().isIpcUndefendEnable();
            stIpcEndeFendDisarm.setChecked(isChecked);
        } else {
            boolean isChecked = mLinkageItem.isIpcUndefendEnable();
            stIpcEndeFendDisarm.setChecked(isChecked);
        }
    }

    /**
     * Joins, with commas and in list order, the channel numbers of entities that are both enabled
     * and selected. Example: channels 1, 2 and 3, with 2 unsupported and 1 and 3 selected, give
     * "1,3"; nothing selected gives "". The string goes to the top-level item or to every port's
     * item.
     */
    private void setOneKeyUndefendParamChnList(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {
        if (cgiResponseOneKeyUndefend == null) {
            return;
        }

        if (mPresenter == null) {
            return;
        }

        if (mList == null) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();

        CGIResponseOneKeyUndefend.LinkageItem mLinkageItem = cgiResponseOneKeyUndefend.getLinkageItem();
        if (mLinkageItem == null) {
            ArrayList<CGIResponseOneKeyUndefend.IOInputPort> ioInputPortArrayList = cgiResponseOneKeyUndefend.getiOInputPortList();

            for (int i = 0; i < mList.size(); i++) {
                P2PV3DCMAlarmLinkageEntity mEntity = mList.get(i);
                if (mEntity == null) {
                    continue;
                }

                Channel mChannel = mEntity.getChannel();
                if (mChannel == null) {
                    continue;
                }

                if (mEntity.isEnabled() && mEntity.isSelect()) {
                    int channelNumber = mChannel.getiNum();
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(channelNumber);
                }
            }

            // With no input ports, the joined string is dropped and the response is left
            // unchanged.
            if (ioInputPortArrayList == null || ioInputPortArrayList.isEmpty()) {
                return;
            }

            // 将选中的通道写入每个报警输入的联动项
            for (CGIResponseOneKeyUndefend.IOInputPort ioInputPort : ioInputPortArrayList) {
                if (ioInputPort == null) {
                    continue;
                }

                CGIResponseOneKeyUndefend.LinkageItem linkageItem = ioInputPort.getLinkageItem();
                if (linkageItem == null) {
                    continue;
                }

                linkageItem.setChnList(stringBuilder.toString());
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                P2PV3DCMAlarmLinkageEntity mEntity = mList.get(i);
                if (mEntity == null) {
                    continue;
                }

                Channel mChannel = mEntity.getChannel();
                if (mChannel == null) {
                    continue;
                }

                if (mEntity.isEnabled() && mEntity.isSelect()) {
                    int channelNumber = mChannel.getiNum();
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(channelNumber);
                }
            }

            mLinkageItem.setChnList(stringBuilder.toString());
        }
    }

    /**
     * Rebuilds mList from the host's channels. Each entity is selected when its number appears in
     * the response's channel list, and enabled from the presenter's channel support states.
     */
    private void updateChannels(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {
        if (mHost == null) {
            return;
        }
        // With no host or no channels, the old list is kept, not cleared.
        List<Channel> mChannels = mHost.getChannels();
        if (mChannels == null || mChannels.isEmpty()) {
            return;
        }

        Set<String> uuidSet = new HashSet<>();
        // The top-level item takes precedence; otherwise only the first input port's list is read,
        // matching updateIpcUndefendEnable.
        if (cgiResponseOneKeyUndefend != null && cgiResponseOneKeyUndefend.getLinkageItem() != null) {
            String channels = cgiResponseOneKeyUndefend.getLinkageItem().getChnList();
            if (!TextUtils.isEmpty(channels)) {
                // Empty pieces are skipped, so "1,,3" gives {"1","3"}; entries are later matched
                // as text against String.valueOf of each channel number.
                String[] strings = channels.split(",");
                for (String string : strings) {
                    if (!TextUtils.isEmpty(string)) {
                        uuidSet.add(string);
                    }
                }
            }
        } else if (cgiResponseOneKeyUndefend != null && cgiResponseOneKeyUndefend.getiOInputPortList() != null && !cgiResponseOneKeyUndefend.getiOInputPortList().isEmpty()) {
            CGIResponseOneKeyUndefend.LinkageItem linkageItem = cgiResponseOneKeyUndefend.getiOInputPortList().get(0).getLinkageItem();
            if (linkageItem != null) {
                String channels = linkageItem.getChnList();
                if (!TextUtils.isEmpty(channels)) {
                    String[] strings = channels.split(",");
                    for (String string : strings) {
                        if (!TextUtils.isEmpty(string)) {
                            uuidSet.add(string);
                        }
                    }
                }
            }
        }

        if (mList != null) {
            mList.clear();
        }

        for (Channel channel : mChannels) {
            if (channel == null) {
                continue;
            }

            P2PV3DCMAlarmLinkageEntity mEntity = new P2PV3DCMAlarmLinkageEntity();
            mEntity.setChannel(channel);

            List<CGIResponseOneKeyDefendBean.ChanBasicCap> dcmChannelStates = null;
            if (mPresenter != null) {
                // Support states are requested from the presenter once per channel.
                dcmChannelStates = mPresenter.getChannelStatus();
            }

            // A channel missing from a non-null state list keeps the entity's default enabled
            // value; without any state list, every channel counts as enabled.
            if (dcmChannelStates != null) {
                for (CGIResponseOneKeyDefendBean.ChanBasicCap dcmChannelBean : dcmChannelStates) {
                    if (dcmChannelBean == null) {
                        continue;
                    }

                    if (dcmChannelBean.getChannel() == channel.getiNum()) {
                        mEntity.setEnabled(dcmChannelBean.isSupport());
                        break;
                    }
                }
            } else {
                mEntity.setEnabled(true);
            }

            // Example: channel number 3 is selected when the set holds "3".
            mEntity.setSelect(uuidSet.contains(String.valueOf(channel.getiNum())));

            if (mList != null) {
                mList.add(mEntity);
            }
        }

        if (mAdapter != null) {
            // Hands the refilled list back so the adapter redraws.
            mAdapter.setNewData(mList);
        }
    }

    /**
     * 设置界面的可见性
     */
    private void setAlarmDisarmVisibility(CGICommonEnableBean enableBean) {
        if (enableBean == null) {
            BCLLog.e("enableBean == null");
            return;
        }

        // Value 0 and any unknown value turn all three switches off and show the settings area.
        if (enableBean.getValue() == 0) {
            stOpenState.setChecked(false);
            stPeriodicDisarm.setChecked(false);
            stAlarmInDisarm.setChecked(false);
            llAlarmDisarm.setVisibility(View.VISIBLE);
        } else if (enableBean.getValue() == 1) {
            // Value 1 puts enable on the open switch; when that is off, the area hides and the
            // other two switches are cleared.
            stOpenState.setChecked(enableBean.isEnable());

            if (stOpenState.isChecked()) {
                llAlarmDisarm.setVisibility(View.VISIBLE);
            } else {
                llAlarmDisarm.setVisibility(View.GONE);
                stPeriodicDisarm.setChecked(false);
                stAlarmInDisarm.setChecked(false);
            }
        } else if (enableBean.getValue() == 2) {
            // Values 2 and 3 exclude each other: each sets its own switch from enable and clears
            // the other, leaving the open switch untouched.
            stPeriodicDisarm.setChecked(enableBean.isEnable());
            stAlarmInDisarm.setChecked(false);
            llAlarmDisarm.setVisibility(View.VISIBLE);
        } else if (enableBean.getValue() == 3) {
            stPeriodicDisarm.setChecked(false);
            stAlarmInDisarm.setChecked(enableBean.isEnable());
            llAlarmDisarm.setVisibility(View.VISIBLE);
        } else {
            stOpenState.setChecked(false);
            stPeriodicDisarm.setChecked(false);
            stAlarmInDisarm.setChecked(false);
            llAlarmDisarm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshAlarmInDisarm(boolean show) {
        // Only the alarm-in row's visibility changes here; its switch is set in
        // setAlarmDisarmVisibility.
        if (show) {
            rlAlarmInDisarmSet.setVisibility(View.VISIBLE);
        } else {
            rlAlarmInDisarmSet.setVisibility(View.GONE);
        }
    }
}
