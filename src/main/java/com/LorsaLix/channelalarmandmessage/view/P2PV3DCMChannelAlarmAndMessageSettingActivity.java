/*
 * Shows one channel's alarm types as a list where each row can be toggled or opened into a
 * per-type settings screen. Loading starts in loadData through the presenter.
 * channelEnableGetConfigResult fills the adapter with the matching channel's AlarmEnable rows and
 * asks the presenter for open states, and getAlarmOpenSateResult flags them as ready so rows show
 * their state text. Rows hold local type codes, which getAlarmType turns into the request codes
 * used for navigation, statistics and presenter calls, and which getLocalType turns back when a
 * settings screen returns. onActivityResult then either patches the matching row's enable value or
 * re-fetches the channel config, depending on type.
 */
package com.LorsaLix.channelalarmandmessage.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.channelalarmandmessage.contract.P2PV3DCMChannelAlarmAndMessageSettingContract;
import com.LorsaLix.channelalarmandmessage.presenter.P2PV3DCMChannelAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

/**
 * @类描述：通道报警设置
 */
public class P2PV3DCMChannelAlarmAndMessageSettingActivity extends BaseActivity
        implements P2PV3DCMChannelAlarmAndMessageSettingContract.View, View.OnClickListener {

    /**
     * Local type codes as held in AlarmEnable.getType(). getAlarmType maps them to request codes
     * (0→1, 1→2, 2→3, 3→4), and getLocalType maps them back. The extra type -3 has no constant and
     * is the same number in both code sets.
     */
    public static int TYPE_MOTION_ALARM = 0;             //移动侦测
    public static int TYPE_LOST_ALARM = 1;               //视频丢失
    public static int TYPE_COVER_ALARM = 2;              //视频遮挡
    public static int TYPE_INTEL_ALARM = 3;              //智能报警
    /**
     * 0x2716 is 10006 as a local code, but getAlarmType maps it to request code 10022, so this
     * type's local and request numbers differ.
     */
    public static int TYPE_DYNAMIC_INSPECTION_ALARM = 0x2716; //告警巡检
    /**
     * 0x10 to 0x13 are 16 to 19 in decimal, so for cry, pet, fence and face the local and request
     * codes are the same numbers.
     */
    public static int TYPE_DYNAMIC_CRY_ALARM = 0x10;     //哭声检测
    public static int TYPE_DYNAMIC_PET_ALARM = 0x11;     //宠物检测
    public static int TYPE_DYNAMIC_FENCE_ALARM = 0x12;   //电子围栏
    public static int TYPE_FACE_RECOGNITION_ALARM = 0x13; //人脸识别
    /**
     * Taken from the channel config in channelEnableGetConfigResult. When true, the motion row
     * shows the advanced-move label, and a motion click routes to the smart settings screen
     * instead of the motion one.
     */
    private boolean mEnableIntelAlarm;
    private Host mHost;
    /**
     * Compared with Channel.getiNum() to pick this channel out of config results, and passed
     * unchanged to every presenter call and settings screen.
     */
    private int mChannelNum;
    private String titleName;
    private RelativeLayout back;
    private TextView title;
    private RecyclerView rvApUniversal;
    private BaseQuickAdapter<AlarmEnable, BaseViewHolder> mAdapter;
    /**
     * Stays false until getAlarmOpenSateResult arrives, and while false ALI/P2PPRO rows show empty
     * state text. It is reset to false every time new config rows are set.
     */
    private boolean isGetOpenSate = false;
    private P2PV3DCMChannelAlarmAndMessageSettingContract.Presenter presenter;

    @Override
    protected void initVariables() {
        // The host extra may be missing. The adapter's convert and click handlers check mHost for
        // null before using it.
        mHost = (Host) getIntent().getSerializableExtra("host");
        mChannelNum = getIntent().getIntExtra("channelNum", -1);
        titleName = getIntent().getStringExtra("titleName");
        // A missing "channelNum" extra reads as -1 and falls back to channel 1.
        if (mChannelNum == -1) {
            mChannelNum = 1;
        }
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMChannelAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_channel_alarm_and_message_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        title = (TextView) findViewById(R.id.tv_tb_title);
        rvApUniversal = (RecyclerView) findViewById(R.id.rv_ap_universal);
        rvApUniversal.setLayoutManager(new LinearLayoutManager(this));
        rvApUniversal.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        // Binds each AlarmEnable to one row: a label, a push switch, an open-state text and two
        // click targets whose handlers close over that row's alarmEnable.
        mAdapter = new BaseQuickAdapter<AlarmEnable, BaseViewHolder>(R.layout.p2pv3_dcm_item_channel_alarm_setting) {
            @Override
            protected void convert(BaseViewHolder helper, AlarmEnable alarmEnable) {
                // Returning early leaves the row with whatever a reused view last showed.
                if (helper == null || alarmEnable == null || mHost == null) {
                    BCLLog.e("helper == null || alarmEnable == null || mHost == null");
                    return;
                }

                // Only the motion row is relabelled when intelligent alarm is on. Every other row
                // uses the text the AlarmEnable carries.
                if (mEnableIntelAlarm && alarmEnable.getType() == TYPE_MOTION_ALARM) {
                    helper.setText(R.id.tv_channel_alarm_setting, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_adv_move));
                } else {
                    helper.setText(R.id.tv_channel_alarm_setting, alarmEnable.getAlarmType());
                }
                AssSwitchButton assSwitchButton = helper.getView(R.id.asb_p2p_channel_push_enable);
                // Only enable value 1 checks the switch, so 0 and the part-open value 2 both show
                // it unchecked.
                assSwitchButton.setChecked(alarmEnable.getEnable() == 1);

                // The two branches give the state text, the arrow and the switch row opposite
                // setGone flags. ALI/P2PPRO hosts get the text and arrow, and other hosts get the
                // switch row. The row click handler below also acts only for ALI/P2PPRO hosts.
                if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                        || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    helper.setGone(R.id.tv_open_state, true);
                    // The state text depends on enable and share permission. 0 gives "not open"
                    // (own device) or "not received" (share without permission). 1 gives an open
                    // text. Any other value, such as the 2 that onActivityResult stores, gives
                    // "part open".
                    if (isGetOpenSate) {
                        if (alarmEnable.getEnable() == 0) {
                            // If presenter is null this test is false, so the share-style text is
                            // shown even for an own device.
                            if (presenter != null && !presenter.isShareNoPermissionDevice(mHost, mChannelNum)) {
                                helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_not_open));//未开启
                            } else {
                                helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_not_receive_notice));//未接收
                            }
                        } else if (alarmEnable.getEnable() == 1) {
                            if (presenter != null && !presenter.isShareNoPermissionDevice(mHost, mChannelNum)) {
                                // An enabled inspection row uses its own "open" string rather than
                                // the open-notify one used by the other types.
                                if (alarmEnable.getType() == TYPE_DYNAMIC_INSPECTION_ALARM) {
                                    helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_open));
                                } else {
                                    helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_open_notify));//已开启通知
                                }
                            } else {
                                helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_receive_notice));//已接收
                            }
                        } else {
                            helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_part_open));//部分开启
                        }
                    } else {
                        // Cleared explicitly so that a reused view does not keep a previous row's
                        // state until open states arrive.
                        helper.setText(R.id.tv_open_state, "");
                    }
                    helper.setGone(R.id.ib_channel_alarm_setting, true);
                    helper.setGone(R.id.rl_p2p_channel_push_enable, false);
                } else {
                    helper.setGone(R.id.tv_open_state, false);
                    helper.setGone(R.id.ib_channel_alarm_setting, false);
                    helper.setGone(R.id.rl_p2p_channel_push_enable, true);
                }

                // Logs a statistic, then routes to a settings screen by request type. Every route
                // uses request code 100, which onActivityResult checks. The cry, pet, fence and
                // face routes also pass the whole Host under "host" and set isMutex false.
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

                        // For other connection types the click does nothing, because those rows
                        // are changed through the switch instead.
                        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                                || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                            int type = getAlarmType(alarmEnable);
                            // The event parameter comes from getAlarmEventParam, so types without
                            // a label, such as -3, send an empty string.
                            StatisticManager.getInstance().onEvent(P2PV3DCMChannelAlarmAndMessageSettingActivity.this,
                                    "DCM_onClickAlarmSetting", getAlarmEventParam(type));

                            // A shared device without permission always goes to the share screen
                            // before any type-based routing, and the return keeps the later
                            // branches from also navigating.
                            if (presenter != null && presenter.isShareNoPermissionDevice(mHost, mChannelNum)) {
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMShareAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                                return;
                            }

                            // Motion (request 1) uses the motion screen only when intelligent
                            // alarm is off. With it on, type 1 matches none of the later tests and
                            // falls to the smart screen in the final else.
                            if (!mEnableIntelAlarm && type == 1) {
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMMotionAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else if (type == 2 || type == 4 || type == -3) {
                                // Lost (2), intelligent (4) and -3 share one screen. isAlter is
                                // true only for -3, which lets that screen tell it apart from the
                                // other two.
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMOtherAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("isAlter", type == -3)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else if (type == 10022) {
                                // 告警巡检
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else if (type == 16) {
                                // 哭声侦测
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMCryDetectionAlarmAndMessageSettingActivity")
                                        .withSerializable("host", mHost)
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withBoolean("isMutex", false)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else if (type == 17) {
                                // 宠物侦测
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMPetDetectionAlarmAndMessageSettingActivity")
                                        .withSerializable("host", mHost)
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withBoolean("isMutex", false)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else if (type == 18) {
                                // 电子围栏
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingActivity")
                                        .withSerializable("host", mHost)
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withBoolean("isMutex", false)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else if (type == 19) {
                                // 人脸识别
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMFaceRecognitionAlarmAndMessageSettingActivity")
                                        .withSerializable("host", mHost)
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withBoolean("isMutex", false)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else {
                                // Reached by cover (3), by motion when intelligent alarm is on,
                                // and by the unmapped code -1. Unlike the motion and lost routes,
                                // it passes isMutex false.
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMSmartAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("isMutex", false)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            }
                        }
                    }
                });

                // Handles the switch row, which the visibility branch above gives to hosts other
                // than ALI/P2PPRO. It logs a per-type statistic, then asks the presenter to flip
                // the value. Inspection, cry, pet, fence and face send no statistic here.
                helper.setOnClickListener(R.id.rl_p2p_channel_push_enable, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int type = getAlarmType(alarmEnable);
                        if (type == 1) {
                            StatisticManager.getInstance().onEvent(P2PV3DCMChannelAlarmAndMessageSettingActivity.this,
                                    "AM_remote_channel_alarm_enable_motion");

                        } else if (type == 2) {
                            StatisticManager.getInstance().onEvent(P2PV3DCMChannelAlarmAndMessageSettingActivity.this,
                                    "AM_remote_channel_alarm_enable_lost");
                        } else if (type == 3) {
                            StatisticManager.getInstance().onEvent(P2PV3DCMChannelAlarmAndMessageSettingActivity.this,
                                    "AM_remote_channel_alarm_enable_cover");
                        } else if (type == 4) {
                            // Intelligent (4) and -3 share one event name and differ only in the
                            // parameter, "intel" or "alter".
                            StatisticManager.getInstance().onEvent(P2PV3DCMChannelAlarmAndMessageSettingActivity.this,
                                    "AM_remote_channel_alarm_enable_intel", "intel");
                        } else if (type == -3) {
                            StatisticManager.getInstance().onEvent(P2PV3DCMChannelAlarmAndMessageSettingActivity.this,
                                    "AM_remote_channel_alarm_enable_intel", "alter");
                        }
                        // Flips the value: 1 becomes 0, and anything else (0 or part-open 2)
                        // becomes 1. This handler does not change alarmEnable itself, and
                        // setChannelEnableSuccess only redraws the list.
                        final int enable = (alarmEnable.getEnable() == 1 ? 0 : 1);
                        if (presenter != null) {
                            presenter.setChannelEnable(alarmEnable, type, enable, mChannelNum);
                        }
                    }
                });
            }
        };
        mAdapter.bindToRecyclerView(rvApUniversal);
        //设置Adapter
        rvApUniversal.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // The title falls back to the default channel-alarm string when the extra is missing or
        // empty.
        if (!TextUtils.isEmpty(titleName)) {
            title.setText(titleName);
        } else {
            title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_channel_alarm_setting));
        }
        if (presenter != null) {
            // Starts loading for this host and channel. mHost may still be null at this point if
            // the extra was absent.
            presenter.getActiveStrategyEnable(mHost, mChannelNum);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that finishes without result data leaves the rows untouched.
        if (data == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        List<AlarmEnable> alarmEnables = mAdapter.getData();
        if (alarmEnables == null) {
            return;
        }
        // Result extras carry request codes, not local ones. A missing "type" reads as 0, which
        // getLocalType maps to -1.
        int type = data.getIntExtra("type", 0);
        int enable = data.getIntExtra("enable", 0);
        int channelNo = data.getIntExtra("channelNo", 0);
        boolean isShareNotice = data.getBooleanExtra("noticeEnabled", false);//是否开启通知
        // For example, a returned type 2 becomes local 1 (lost), and 10022 becomes 0x2716
        // (inspection).
        int localType = getLocalType(type);
        // These types are reloaded rather than patched. The return happens before any requestCode
        // or resultCode test, so any non-null result for them triggers a re-fetch. Lost, cover,
        // inspection and unknown codes fall through to the in-place update.
        if (localType == -3
                || localType == TYPE_MOTION_ALARM || localType == TYPE_INTEL_ALARM
                || localType == TYPE_DYNAMIC_CRY_ALARM
                || localType == TYPE_DYNAMIC_PET_ALARM
                || localType == TYPE_DYNAMIC_FENCE_ALARM
                || localType == TYPE_FACE_RECOGNITION_ALARM) {
            if (presenter != null) {
                presenter.channelEnableGetConfig(mHost, channelNo);//重新获取一次通道配置
            }
            return;
        }
        // Takes the first row with that local type. If no row matches, nothing changes and the
        // list is not redrawn.
        AlarmEnable alarmEnable = getAlarmEnableByType(alarmEnables, localType);
        if (alarmEnable == null) {
            return;
        }
        //如果是发送开启通知，则改为设置开启
        if (enable == 2) {
            enable = 1;
        }
        // With result code 101 only noticeEnabled decides, giving 1 or 0, and the returned enable
        // is ignored. With result code -1 (RESULT_OK), returned enable 2 with noticeEnabled false
        // becomes 1 and then 2, which shows as part open, while enable 0 stays 0. Any other pair
        // changes nothing, but the list is still redrawn.
        if (requestCode == 100 && resultCode == 101) {
            if (isShareNotice) {
                alarmEnable.setEnable(1L);
            } else {
                alarmEnable.setEnable(0L);
            }
        } else if (requestCode == 100 && resultCode == -1) {//回传设置通道成功状态
            alarmEnable.setEnable(enable);
            if (enable == 1) {//已开启但未开启通知时显示为部分开启
                if (!isShareNotice) {
                    alarmEnable.setEnable(2L);
                }
            }
        }
        // Redraws every row, not just the changed one, so all state texts and switches are rebound
        // from the current data.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search that skips null entries and returns the first row whose local type matches. A
     * null list or no match gives null.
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
    protected void onDetach() {
        // Passes detachment on to the presenter so it can drop its work for this view.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener, and it closes the
        // screen.
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        }
    }

    @Override
    public void channelEnableGetConfigError() {
        // Shown when the presenter fails to fetch the channel config. The rows are left as they
        // were.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_fail));
    }

    /**
     * Picks the first non-null Channel whose number equals mChannelNum. A null host, a null list,
     * no match or a channel without alarm rows leaves the adapter unchanged.
     */
    @Override
    public void channelEnableGetConfigResult(List<Channel> channels) {
        if (mHost == null) {
            return;
        }
        if (channels == null) {
            BCLLog.e("channels == null");
            return;
        }
        Channel channel = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel item = channels.get(i);
            if (item == null) {
                continue;
            }
            if (mChannelNum == item.getiNum()) {
                channel = item;
                break;
            }
        }
        if (channel == null) {
            return;
        }
        // Stored before the rows are replaced, so convert labels and routes the new rows using
        // this channel's flag.
        mEnableIntelAlarm = channel.isEnableIntelAlarm();
        List<AlarmEnable> alarmEnables = channel.getLists();
        if (alarmEnables == null) {
            return;
        }
        // Reset before setNewData so the new rows show empty state text until
        // getAlarmOpenSateResult reports back.
        isGetOpenSate = false;
        if (mAdapter != null) {
            mAdapter.setNewData(alarmEnables);
        }
        if (presenter != null) {
            // Asks for the open states of the rows just set, together with the channel's
            // intelligent-alarm flag. The reply comes back through getAlarmOpenSateResult or
            // nothing happens.
            presenter.getAlarmOpenSate(mHost, mChannelNum, mEnableIntelAlarm, alarmEnables);
        }
    }

    @Override
    public void getAlarmOpenSateResult(List<AlarmEnable> alarmEnables) {
        if (alarmEnables == null) {
            BCLLog.e("alarmEnables == null");
            return;
        }
        isGetOpenSate = true;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setChannelEnableSuccess(boolean enable) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setChannelEnableFailure(int type, int errorCode) {
        // Only request types 1 to 4 have a message, with the code appended in parentheses, for
        // example "(5)". Other types fail without any toast.
        if (type == 1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setmovealarmfail) + "(" + errorCode + ")");
        } else if (type == 2) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setlosealarmfail) + "(" + errorCode + ")");
        } else if (type == 3) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + errorCode + ")");
        } else if (type == 4) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + errorCode + ")");
        }
    }

    /**
     * Maps a row's local type to its request code. -3 passes through unchanged, and an unmatched
     * type gives -1, which the click handler then routes to the smart screen.
     */
    private int getAlarmType(AlarmEnable alarmEnable) {
        int type = -1;
        if (alarmEnable.getType() == TYPE_MOTION_ALARM) {
            type = 1;
        } else if (alarmEnable.getType() == TYPE_LOST_ALARM) {
            type = 2;
        } else if (alarmEnable.getType() == TYPE_COVER_ALARM) {
            type = 3;
        } else if (alarmEnable.getType() == TYPE_INTEL_ALARM) {
            type = 4;
        } else if (alarmEnable.getType() == TYPE_DYNAMIC_INSPECTION_ALARM) {
            type = 10022;
        } else if (alarmEnable.getType() == -3) {
            type = -3;
        } else if (alarmEnable.getType() == TYPE_DYNAMIC_CRY_ALARM) {
            type = 16;
        } else if (alarmEnable.getType() == TYPE_DYNAMIC_PET_ALARM) {
            type = 17;
        } else if (alarmEnable.getType() == TYPE_DYNAMIC_FENCE_ALARM) {
            type = 18;
        } else if (alarmEnable.getType() == TYPE_FACE_RECOGNITION_ALARM) {
            type = 19;
        }
        return type;
    }

    /**
     * The reverse of getAlarmType. 16 to 19 map to themselves because the constants they are
     * compared with have the same values, 10022 maps to 0x2716, and anything unmatched, including
     * 0, gives -1.
     */
    private int getLocalType(int type) {
        int localType = -1;
        if (type == 1) {
            localType = TYPE_MOTION_ALARM;
        } else if (type == 2) {
            localType = TYPE_LOST_ALARM;
        } else if (type == 3) {
            localType = TYPE_COVER_ALARM;
        } else if (type == 4) {
            localType = TYPE_INTEL_ALARM;
        } else if (type == 10022) {
            localType = TYPE_DYNAMIC_INSPECTION_ALARM;
        } else if (type == -3) {
            localType = -3;
        } else if (type == TYPE_DYNAMIC_CRY_ALARM) {
            localType = 16;
        } else if (type == TYPE_DYNAMIC_PET_ALARM) {
            localType = 17;
        } else if (type == TYPE_DYNAMIC_FENCE_ALARM) {
            localType = 18;
        } else if (type == TYPE_FACE_RECOGNITION_ALARM) {
            localType = 19;
        }
        return localType;
    }

    /**
     * Statistic label for a request code. Codes with no label, including -3 and -1, give an empty
     * string rather than null.
     */
    public String getAlarmEventParam(int type) {
        String strParam = "";
        if (type == 1) {
            strParam = "AdvMoveAlarm";
        } else if (type == 2) {
            strParam = "MoveAlarm";
        } else if (type == 3) {
            strParam = "LoseAlarm";
        } else if (type == 4) {
            strParam = "IntelAlarm";
        } else if (type == 10022) {
            strParam = "DynamicInspection";
        } else if (type == 16) {
            strParam = "CryAlarm";
        } else if (type == 17) {
            strParam = "PetAlarm";
        } else if (type == 18) {
            strParam = "FenceAlarm";
        } else if (type == 19) {
            strParam = "FaceRecognitionAlarm";
        }
        return strParam;
    }
}
