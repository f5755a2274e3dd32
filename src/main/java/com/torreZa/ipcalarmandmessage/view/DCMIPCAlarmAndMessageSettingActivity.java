/*
 * Drives the alarm-and-message settings screen for one camera host, which the Activity receives as
 * the "host" intent extra. It asks the presenter for the master push switch, the alarm strategy
 * state and the alarm-port count, and the presenter answers through the View callbacks. Alarm
 * types are listed in a RecyclerView whose rows either open a per-type settings screen or toggle
 * the type directly, depending on the host's connection type. Results coming back from those
 * screens, or from presenter set calls, update the shared AlarmEnable list in place, redraw it,
 * and may switch the master push on when any type is enabled.
 */
package com.torreZa.ipcalarmandmessage.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torreZa.R;
import com.LorsaLix.ipcalarmandmessage.contract.P2PV3DCMIPCAlarmAndMessageSettingContract;
import com.LorsaLix.ipcalarmandmessage.presenter.P2PV3DCMIPCAlarmAndMessageSettingPresenter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.basesdk.bean.CGIAlarmExcludeConfigBean;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

public class DCMIPCAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMIPCAlarmAndMessageSettingContract.View, View.OnClickListener {
    private final String TAG = DCMIPCAlarmAndMessageSettingActivity.class.getSimpleName();

    private RelativeLayout back;
    private TextView title;

    /**
     * Offline-alarm section; setPushEnableState sets it to GONE in every branch, and clicks on its
     * row send the switch's current checked state to the presenter.
     */
    private LinearLayout llOfflineAlarm;
    private RelativeLayout rlOfflineAlarm;
    private AssSwitchButton asbOfflineAlarm;

    /**
     * Container of the master alarm-push switch, shown or hidden by setPushEnableState;
     * setPortView reads its visibility to decide whether the push switch gates the alarm-port row.
     */
    private RelativeLayout rlDeviceMessagePushEnable;
    private RelativeLayout rlDeviceMessagePush;
    private AssSwitchButton asbDeviceMessagePush;
    private ImageView ivDeviceMessagePushDivider;

    /**
     * Alarm-port entry row, visible only when isSupportAlarmPort is true and the push switch is
     * either hidden or checked.
     */
    private RelativeLayout rlAlarmPortSet;
    private RecyclerView rvAlarmSetting;

    /**
     * Adapter whose data list is the single AlarmEnable list that onActivityResult,
     * setChannelEnableSuccess and autoSetP2PAlarmPush read and modify in place.
     */
    private BaseQuickAdapter<AlarmEnable, BaseViewHolder> mAdapter;

    /**
     * Deserialized from the intent in initVariables; many methods dereference it without a null
     * check, so the screen must be started with a "host" extra.
     */
    private Host mHost;
    private P2PV3DCMIPCAlarmAndMessageSettingContract.Presenter presenter;

    /**
     * Device-side alarm type codes as they appear in AlarmEnable.getType(); getAlarmType turns
     * them into the 1-based codes used for routing, statistics and presenter calls, e.g.
     * TYPE_COVER_ALARM 2 becomes 3, while -3 passes through unchanged.
     */
    private int TYPE_MOTION_ALARM = 0x00000000;
    private int TYPE_LOST_ALARM = 0x00000001;
    private int TYPE_COVER_ALARM = 0x00000002;
    private int TYPE_INTEL_ALARM = 0x00000003;
    /**
     * Taken from the fetched channel; when true, the motion row is labelled as advanced motion and
     * motion clicks go to the smart settings screen instead of the motion one.
     */
    private boolean mEnableIntelAlarm;

    /**
     * Set by setPortView from the port count (any count above zero), and read whenever the port
     * row's visibility is recomputed.
     */
    private boolean isSupportAlarmPort = false;
    /**
     * False until open states are known for the current list; while false, connection types that
     * show a state text show it empty rather than a possibly stale value.
     */
    private boolean isGetOpenSate = false;
    /**
     * Written only in autoSetP2PAlarmPush, where it becomes true when any listed type has a
     * non-zero enable; it is read there for the decision and the log line.
     */
    private boolean isHaveOpenAlarmType = false;

    @Override
    protected void initVariables() {
        mHost = (Host) getIntent().getSerializableExtra("host");
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
        rlOfflineAlarm.setOnClickListener(this);
        rlDeviceMessagePush.setOnClickListener(this);
        rlAlarmPortSet.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMIPCAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_ipc_alarm_and_message_setting;
    }

    /**
     * Binds views and builds the adapter; the row callbacks capture the host, presenter and intel
     * flag fields, so they see later changes to them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        title = (TextView) findViewById(R.id.tv_tb_title);

        llOfflineAlarm = (LinearLayout) findViewById(R.id.ll_offline_alarm);
        rlOfflineAlarm = (RelativeLayout) findViewById(R.id.rl_offline_alarm);
        asbOfflineAlarm = (AssSwitchButton) findViewById(R.id.asb_offline_alarm);

        rlDeviceMessagePushEnable = (RelativeLayout) findViewById(R.id.rl_device_message_push_enable);

        rlDeviceMessagePush = (RelativeLayout) findViewById(R.id.rl_device_message_push);
        asbDeviceMessagePush = (AssSwitchButton) findViewById(R.id.asb_device_message_push);
        ivDeviceMessagePushDivider = (ImageView) findViewById(R.id.iv_device_message_push_divider);

        rvAlarmSetting = (RecyclerView) findViewById(R.id.rv_alarm_setting);
        rlAlarmPortSet = (RelativeLayout) findViewById(R.id.rl_port_alarm_set);

        //列表初始化
        rvAlarmSetting.setLayoutManager(new LinearLayoutManager(this));
        rvAlarmSetting.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

        // Each row either shows a read-only open state with a chevron (ALI or P2PPRO hosts) or an
        // inline push switch (every other host); only the first form reacts to row clicks, only
        // the second to switch clicks.
        mAdapter = new BaseQuickAdapter<AlarmEnable, BaseViewHolder>(R.layout.item_ipc_alarm_setting) {
            @Override
            protected void convert(BaseViewHolder helper, AlarmEnable alarmEnable) {
                // Rows are skipped entirely when the host is missing, leaving whatever the
                // recycled view last displayed.
                if (helper == null || alarmEnable == null || mHost == null) {
                    BCLLog.e("helper == null || alarmEnable == null || mHost == null");
                    return;
                } else {
                    // With intel alarms enabled, a device type 0 row uses the advanced-motion
                    // label instead of the device-supplied name.
                    if (mEnableIntelAlarm && alarmEnable.getType() == TYPE_MOTION_ALARM){
                        helper.setText(R.id.tv_channel_alarm_setting, BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_enable_type_adv_move));
                    } else {
                        helper.setText(R.id.tv_channel_alarm_setting, alarmEnable.getAlarmType());
                    }
                    // The switch is checked only for enable 1; value 2 (notification off but alarm
                    // on, as set in onActivityResult) shows unchecked.
                    AssSwitchButton asbP2PChannelPushEnable = helper.getView(R.id.asb_p2p_channel_push_enable);
                    asbP2PChannelPushEnable.setChecked(alarmEnable.getEnable() == 1);
                    //只有阿里和P2PPRO设备才展示开启状态 其他设备隐藏掉
                    if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        // setGone(id, true) makes the view visible here, so ALI and P2PPRO rows
                        // show the state text and chevron and hide the inline switch container.
                        helper.setGone(R.id.tv_open_state, true);
                        // Enable 0 reads as not open, 1 as open, and any other value, e.g. 2, as
                        // partly open.
                        if (isGetOpenSate) {
                            if (alarmEnable.getEnable() == 0) {
                                helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.dcm_not_open));
                            } else if (alarmEnable.getEnable() == 1) {
                                helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.dcm_open_notify));
                            } else {
                                helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.dcm_part_open));
                            }
                        } else {
                            helper.setText(R.id.tv_open_state, "");
                        }
                        helper.setGone(R.id.ib_channel_alarm_setting, true);
                        helper.setGone(R.id.rl_p2p_channel_push_enable, false);
                    } else {
                        helper.setGone(R.id.tv_open_state, false);
                        helper.setGone(R.id.ib_channel_alarm_setting, false);
                        helper.setGone(R.id.rl_p2p_channel_push_enable, true);
                    }
                    // Row click routing is evaluated in order: shared-without-permission first,
                    // then plain motion, then lost, intel and -3 types, and everything else goes
                    // to the smart screen; all use request code 100 so onActivityResult can
                    // recognise the answer.
                    helper.setOnClickListener(R.id.rl_channel_alarm_setting, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mHost == null) {
                                BCLLog.e("mHost == null");
                                return;
                            }
                            if (alarmEnable == null) {
                                BCLLog.e("alarmEnable == null");
                                return;
                            }
                            // Hosts of other connection types ignore row clicks; they change state
                            // through the inline switch instead.
                            if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                                //点击进入每个告警的设置界面
                                int type = getAlarmType(alarmEnable);
                                StatisticManager.getInstance().onEvent(DCMIPCAlarmAndMessageSettingActivity.this, "DCM_onClickAlarmSetting", getAlarmEventParam(type));

                                // A shared device the user has no permission for always gets the
                                // share screen, whatever the alarm type.
                                if (presenter != null && presenter.isShareNoPermissionDevice(mHost)) {
                                    ARouter.getInstance().build("/torreza/DCMShareAlarmAndMessageSettingActivity")
                                            .withSerializable("hostId", mHost.getStrId())
                                            .withInt("channelNo", 1)
                                            .withInt("enable", (int) alarmEnable.getEnable())
                                            .withInt("type", type)
                                            .withBoolean("enableIntel", mEnableIntelAlarm)
                                            .withSerializable("alarmEnable", alarmEnable)
                                            .navigation(DCMIPCAlarmAndMessageSettingActivity.this, 100);
                                } else if (!mEnableIntelAlarm && type == 1) {
                                    // Motion (code 1) gets its own screen only when intel alarms
                                    // are off; with them on it falls through to the smart screen.
                                    ARouter.getInstance().build("/torreza/DCMMotionAlarmAndMessageSettingActivity")
                                            .withSerializable("hostId", mHost.getStrId())
                                            .withInt("connectType", mHost.getiConnType())
                                            .withInt("channelNo", 1)
                                            .withInt("enable", (int) alarmEnable.getEnable())
                                            .withInt("type", type)
                                            .withBoolean("enableIntel", mEnableIntelAlarm)
                                            .withSerializable("alarmEnable", alarmEnable)
                                            .navigation(DCMIPCAlarmAndMessageSettingActivity.this, 100);
                                } else if (type == 2 || type == 4 || type == -3) {
                                    // A copy of the whole list is passed so the target screen gets
                                    // every alarm type's state, not only the clicked one.
                                    ArrayList<AlarmEnable> list = new ArrayList<>(mAdapter.getData());
                                    ARouter.getInstance().build("/torreza/DCMOtherAlarmAndMessageSettingActivity")
                                            .withSerializable("hostId", mHost.getStrId())
                                            .withInt("connectType", mHost.getiConnType())
                                            .withInt("channelNo", 1)
                                            .withInt("enable", (int) alarmEnable.getEnable())
                                            .withInt("type", type)
                                            .withBoolean("isAlter", type == -3)
                                            .withBoolean("enableIntel", mEnableIntelAlarm)
                                            .withSerializable("alarmEnable", alarmEnable)
                                            .withSerializable("alarmEnables", list)
                                            .navigation(DCMIPCAlarmAndMessageSettingActivity.this, 100);
                                } else {
                                    // Reached for cover alarms (3), unmapped types (-1) and motion
                                    // when intel alarms are on.
                                    ARouter.getInstance().build("/torreza/DCMSmartAlarmAndMessageSettingActivity")
                                            .withSerializable("hostId", mHost.getStrId())
                                            .withInt("connectType", mHost.getiConnType())
                                            .withInt("channelNo", 1)
                                            .withInt("enable", (int) alarmEnable.getEnable())
                                            .withInt("type", type)
                                            .withBoolean("enableIntel", mEnableIntelAlarm)
                                            .withSerializable("alarmEnable", alarmEnable)
                                            .navigation(DCMIPCAlarmAndMessageSettingActivity.this, 100);
                                }
                            }
                        }
                    });
                    // Toggles one alarm type for hosts that show the inline switch; the list is
                    // refreshed later through setChannelEnableSuccess or a failure toast.
                    helper.setOnClickListener(R.id.rl_p2p_channel_push_enable, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //统计
                            int type = getAlarmType(alarmEnable);
                            // Only the five known codes are counted; an unmapped type (-1) still
                            // sends the toggle but records no event.
                            if (type == 1) {
                                StatisticManager.getInstance().onEvent(DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_motion");
                            } else if (type == 2) {
                                StatisticManager.getInstance().onEvent(DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_lost");
                            } else if (type == 3) {
                                StatisticManager.getInstance().onEvent(DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_cover");
                            } else if (type == 4) {
                                StatisticManager.getInstance().onEvent(DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_intel", "intel");
                            } else if (type == -3) {
                                StatisticManager.getInstance().onEvent(DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_intel", "alter");
                            }
                            // Anything other than 1 becomes 1, so a stored 2 (partly open) flips
                            // to fully on rather than off.
                            int enable = alarmEnable.getEnable() == 1 ? 0 : 1;
                            if (presenter != null) {
                                presenter.setChannelEnable(alarmEnable, type, enable, 1);
                            }
                        }
                    });
                }
            }
        };
        // Attaching the adapter this way lets BaseQuickAdapter reach the RecyclerView; setAdapter
        // below sets the same adapter again.
        mAdapter.bindToRecyclerView(rvAlarmSetting);
        rvAlarmSetting.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        title.setText(BCLStringUtils.getString(R.string.dcm_alarm_and_message));

        // The three requests are independent; their answers arrive through setPushEnableState,
        // setPortView and the channel-config callbacks in whatever order the presenter delivers
        // them.
        if (presenter != null) {
            presenter.getP2PAlarmPushEnable(mHost);
        }

        if (presenter != null) {
            presenter.getActiveStrategyEnable(mHost, 1);
        }
        if (presenter != null) {
            presenter.p2PPortAlarmEnableIsShow(mHost);
        }
    }

    /**
     * Handles answers from the per-type screens; the "type" extra uses the 1-based codes, so it is
     * mapped back to the device code before the list lookup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without result data leaves the list untouched.
        if (data == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        List<AlarmEnable> datas = mAdapter.getData();
        if (datas == null) {
            return;
        }
        int setAlarmType = data.getIntExtra("type", 0);
        int setAlarmEnable = data.getIntExtra("enable", 0);
        boolean setAlarmEnableNotice = data.getBooleanExtra("noticeEnabled", false);
        // Example: a returned type 3 maps to TYPE_COVER_ALARM 2, which getAlarmEnableByType then
        // matches against getType().
        int alarmType = getLocalType(setAlarmType);
        // Intel and -3 changes are not patched locally; the whole config is fetched again, which
        // ends in channelEnableGetConfigResult rebuilding the list.
        if (alarmType == -3 || alarmType == TYPE_INTEL_ALARM) {
            if (presenter != null) {
                presenter.channelEnableGetConfig(mHost, 1);
            }
        } else {
            AlarmEnable alarmEnable = getAlarmEnableByType(datas, alarmType);
            if (alarmEnable == null) {
                return;
            }
            // A returned 2 is treated as on, so it can be combined with the notice flag below.
            if (setAlarmEnable == 2) setAlarmEnable = 1;
            // Result code 101 means only the notification flag is trusted: the row becomes 1 or 0
            // from noticeEnabled alone.
            if (requestCode == 100 && resultCode == 101) {
                if (setAlarmEnableNotice) {
                    alarmEnable.setEnable(1);
                } else {
                    alarmEnable.setEnable(0);
                }
            } else if (requestCode == 100 && resultCode == RESULT_OK) {
                // Example: enable 1 with noticeEnabled false is stored as 2, which the row shows
                // as partly open; enable 0 stays 0 whatever the notice flag.
                alarmEnable.setEnable(setAlarmEnable);
                if (setAlarmEnable == 1 && !setAlarmEnableNotice) {
                    alarmEnable.setEnable(2);
                }
            }
            // Runs after the in-place change so that enabling any type can turn the master push
            // switch on; other request or result codes reach here with the item unchanged.
            autoSetP2PAlarmPush(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps device codes 0..3 to 1..4, keeps -3, and turns anything else into -1; getLocalType is
     * its inverse for those values.
     */
    private int getAlarmType(AlarmEnable alarmEnable) {
        return alarmEnable.getType() == TYPE_MOTION_ALARM ? 1 : (alarmEnable.getType() == (TYPE_LOST_ALARM) ? 2 : (alarmEnable.getType() == TYPE_COVER_ALARM ? 3 : (alarmEnable.getType() == TYPE_INTEL_ALARM ? 4 : (alarmEnable.getType() == -3 ? -3 : -1))));
    }

    /**
     * Converts a 1-based code from a result Intent back to the device code; unknown values become
     * -1, which matches no row unless a row has type -1.
     */
    private int getLocalType(int type) {
        return type == 1 ? TYPE_MOTION_ALARM : (type == 2 ? TYPE_LOST_ALARM : (type == 3 ? TYPE_COVER_ALARM : (type == 4 ? TYPE_INTEL_ALARM : (type == -3 ? -3 : -1))));
    }

    /**
     * Returns the first non-null item whose device type matches, or null when the list is null or
     * nothing matches; null items are skipped, not treated as a match.
     */
    private AlarmEnable getAlarmEnableByType(List<AlarmEnable> alarmEnables, int type) {
        if (alarmEnables == null) {
            return null;
        }
        for (int i = 0; i < alarmEnables.size(); i++) {
            AlarmEnable alarmEnable = alarmEnables.get(i);
            if (alarmEnable == null) {
                continue;
            }
            if (alarmEnable.getType() == type) {
                return alarmEnable;
            }
        }
        return null;
    }

    @Override
    public void setOffLineState(boolean isChecked) {
        asbOfflineAlarm.setChecked(isChecked);
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.showShort(toast);
    }

    /**
     * Confirms turning push off on cloud-capable devices; on OK the disable is sent, and on cancel
     * nothing is sent so the switch keeps its state. The host passed in is not read; the field is
     * used.
     */
    public void showAlarmCloudDialog(int enable, Host host) {
        AssAlertDialog dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (presenter != null) {
                    presenter.setP2PAlarmPush(enable, mHost, true);
                }
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.dcm_turn_off_alarm_push_notice));
        dialog.show();
    }

    /**
     * Pushes both the switch state and whether it is shown; the alarm list is hidden only when the
     * switch is shown and off, and the port row additionally needs isSupportAlarmPort.
     */
    @Override
    public void setPushEnableState(boolean isChecked, boolean isShowPush) {
        asbDeviceMessagePush.setChecked(isChecked);
        if (isShowPush) {
            //展示警报推送开关
            rlDeviceMessagePushEnable.setVisibility(View.VISIBLE);
            ivDeviceMessagePushDivider.setVisibility(View.VISIBLE);
            // With push on, the per-type list and, if ports exist, the port row become reachable.
            if (isChecked) {
                //警报推送开关状态为开的时候
                rvAlarmSetting.setVisibility(View.VISIBLE);
                rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
                llOfflineAlarm.setVisibility(View.GONE);
            } else {
                //警报推送开关状态为关的时候
                rvAlarmSetting.setVisibility(View.GONE);
                rlAlarmPortSet.setVisibility(View.GONE);
                llOfflineAlarm.setVisibility(View.GONE);
            }
        } else {
            //隐藏警报推送开关
            rlDeviceMessagePushEnable.setVisibility(View.GONE);
            // Without a visible push switch nothing gates the list, so it is always shown.
            ivDeviceMessagePushDivider.setVisibility(View.GONE);
            rvAlarmSetting.setVisibility(View.VISIBLE);
            rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
            llOfflineAlarm.setVisibility(View.GONE);
        }
    }

    /**
     * The boolean is not read; the adapter's current list is re-checked for the master push and
     * redrawn.
     */
    @Override
    public void setChannelEnableSuccess(boolean isEnable) {
        if (mAdapter != null) {
            autoSetP2PAlarmPush(mAdapter.getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a type-specific message with the returned state code appended, e.g. code 2 with state
     * -1 gives the lost-alarm text followed by "(-1)"; types -3 and -1 produce no toast.
     */
    @Override
    public void setChannelEnableFailure(int type, int state) {
        //设置失败
        if (type == 1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setmovealarmfail) + "(" + state + ")");
        } else if (type == 2) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setlosealarmfail) + "(" + state + ")");
        } else if (type == 3) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + state + ")");
        } else if (type == 4) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + state + ")");
        }
    }

    @Override
    public void channelEnableGetConfigError() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_fail));
    }

    /**
     * Only the first channel is used, matching the channel number 1 passed to every presenter call
     * on this screen.
     */
    @Override
    public void channelEnableGetConfigResult(List<Channel> channels) {
        if (channels == null || channels.isEmpty()) {
            BCLLog.e("channels == null");
            return;
        }
        Channel channel = channels.get(0);
        if (channel == null) {
            return;
        }
        List<AlarmEnable> alarmEnables = channel.getLists();
        // The intel flag is set before the list is shown so labels and routing use the new value.
        mEnableIntelAlarm = channel.isEnableIntelAlarm();
        // Cleared before setNewData so that, while ALI states are being fetched, the rows show an
        // empty state text instead of the previous one.
        isGetOpenSate = false;
        if (mAdapter != null) {
            mAdapter.setNewData(alarmEnables);
        }
        //获取开启状态
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            // ALI hosts need a separate open-state request; its answer returns through
            // getAlarmOpenSateResult.
            if (presenter != null) {
                presenter.getAlarmOpenSate(mHost, 1, mEnableIntelAlarm, alarmEnables);
            }
        } else {
            // Other hosts treat the enable values already in the config as the open state and
            // finish immediately.
            getAlarmOpenSateResult(alarmEnables);
        }
    }

    /**
     * Any port count above zero enables the port row; zero or negative hides it. The count is also
     * written back into the host object.
     */
    @Override
    public void setPortView(int portNum) {
        if (portNum > 0) {
            isSupportAlarmPort = true;
        } else {
            isSupportAlarmPort = false;
        }
        // When the push switch is visible and off, the port row stays hidden even if ports exist,
        // matching setPushEnableState.
        if (rlDeviceMessagePushEnable.getVisibility() == View.VISIBLE) {
            if (asbDeviceMessagePush.isChecked()) {
                rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
            } else {
                rlAlarmPortSet.setVisibility(View.GONE);
            }
        } else {
            rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
        }
        mHost.setiAlarmInCount(portNum);
    }

    /**
     * Marks open states as known and replaces the adapter data; the push check runs on the new
     * list before it is displayed.
     */
    @Override
    public void getAlarmOpenSateResult(List<AlarmEnable> alarmEnables) {
        if (alarmEnables == null) {
            BCLLog.e("alarmEnables == null");
            return;
        }
        isGetOpenSate = true;
        if (mAdapter != null) {
            autoSetP2PAlarmPush(alarmEnables);
            mAdapter.setNewData(alarmEnables);
        }
    }

    /**
     * Only ever turns the master push on, never off; it does nothing when the presenter is missing
     * or the list is empty.
     */
    private void autoSetP2PAlarmPush(List<AlarmEnable> alarmEnableList) {
        if (presenter == null) {
            return;
        }
        if (alarmEnableList.isEmpty()) {
            return;
        }
        // Reset first so a list with every enable at 0 clears the flag left by an earlier call.
        isHaveOpenAlarmType = false;
        for (AlarmEnable alarmEnable : alarmEnableList) {
            if (alarmEnable.getEnable() != 0) {
                isHaveOpenAlarmType = true;
            }
        }
        BCLLog.e(TAG, "The_current_alarm_type_is" + isHaveOpenAlarmType);
        // Pushes on only when the switch currently reads off, so repeated refreshes do not resend
        // the request; the false argument differs from the true used for user-initiated changes.
        if (isHaveOpenAlarmType && !asbDeviceMessagePush.isChecked()) {
            presenter.setP2PAlarmPush(1, mHost, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.rl_offline_alarm) {
            // The statistic label and presenter argument both use the switch state before the
            // change, e.g. a checked switch logs "close".
            if (presenter != null) {
                StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmDeviceOffline", asbOfflineAlarm.isChecked() ? "IPC Device Offline close" : "IPC Device Offline open");
                presenter.setP2POffLineAlarmEnable(mHost, asbOfflineAlarm.isChecked());
            }
        } else if (v.getId() == R.id.rl_device_message_push) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickDeviceMessagePush", asbDeviceMessagePush.isChecked() ? "IPC Device alarm push close" : "IPC Device alarm push open");
            // Without a network connection nothing is sent and the switch keeps its state.
            if (!NetUtils.isConnected(this)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_net_fail));
                return;
            }
            // The new value is the inverse of the current switch, so 0 means the user is turning
            // push off.
            int enable = asbDeviceMessagePush.isChecked() ? 0 : 1;
            // Turning off push on a cloud-capable device goes through the confirmation dialog;
            // turning it on never does.
            if (enable == 0 && PayCloudUtils.isDeviceSupportCloud(mHost, false)) {
                showAlarmCloudDialog(enable, mHost);
                return;
            }
            if (presenter != null) {
                presenter.setP2PAlarmPush(enable, mHost, true);
            }
        } else if (v.getId() == R.id.rl_port_alarm_set) {
            // Opens the port alarm screen with the whole host and no request code, so its result
            // does not come back through onActivityResult.
            ARouter.getInstance().build("/ixmedex/push/AMAPPortAlarmActivity")
                    .withSerializable("host", mHost)
                    .navigation();
        }
    }

    /**
     * Releases the presenter when the base class detaches the screen.
     */
    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Returns the statistics label for a 1-based alarm code; 10022 has its own label and any other
     * code gives an empty string.
     */
    public String getAlarmEventParam(int alarmTypeInt) {
        if (alarmTypeInt == 1) {
            return "AdvMoveAlarm";
        } else if (alarmTypeInt == 2) {
            return "MoveAlarm";
        } else if (alarmTypeInt == 3) {
            return "LoseAlarm";
        } else if (alarmTypeInt == 4) {
            return "IntelAlarm";
        } else if (alarmTypeInt == 10022) {
            return "DynamicInspection";
        }
        return "";
    }

    /*
     * Alarm-exclusion answers of the shared presenter (P2PV3DCMIPCAlarmAndMessageSettingPresenter).
     * This screen has no mutually exclusive alarms: it keeps no exclusion list, and none of the
     * presenter calls it makes answers through these three.
     */
    @Override
    public void setCarDetectionMutex(Boolean isCarDetectionMutex) {
    }

    @Override
    public void setAlarmExcludeConfig(List<CGIAlarmExcludeConfigBean> cgiAlarmExcludeConfigBeanList) {
    }

    @Override
    public void updateAlarmExcludeConfig(List<CGIAlarmExcludeConfigBean> cgiAlarmExcludeConfigBeanList, int alarmOpenState, int channelId) {
    }
}
