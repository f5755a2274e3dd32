/*
 * Shows and edits the alarm and message-push settings of a single-channel IP camera, using the
 * Host passed in the launch intent. The activity is the view half of a presenter contract:
 * loadData starts the presenter requests, and the contract callbacks fill in the push switch, the
 * alarm-port row and a list of per-type alarm entries. Each list row either toggles its alarm
 * directly through the presenter or, for ALI and P2PPRO connections, opens a detail page with
 * request code 100, whose result is merged back into the same adapter data in onActivityResult.
 * The adapter rows, isMutex, onActivityResult and the open-state labels all share mHost,
 * mEnableIntelAlarm, isMutex and isGetOpenSate.
 */
package com.LorsaLix.ipcalarmandmessage.view;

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

import com.LorsaLix.R;
import com.LorsaLix.ipcalarmandmessage.contract.P2PV3DCMIPCAlarmAndMessageSettingContract;
import com.LorsaLix.ipcalarmandmessage.presenter.P2PV3DCMIPCAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.CGIAlarmExcludeConfigBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.AlarmExcludeType;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state is the Host being edited, the adapter's AlarmEnable list and several flags set by
 * presenter callbacks. Two numbering schemes meet here: AlarmEnable.getType() uses the local
 * TYPE_* values, where motion is 0, while detail pages, statistics and the presenter use request
 * types, where motion is 1. getAlarmType and getLocalType translate between them.
 */
public class P2PV3DCMIPCAlarmAndMessageSettingActivity
        extends BaseActivity
        implements P2PV3DCMIPCAlarmAndMessageSettingContract.View, View.OnClickListener
{
    /**
     * Device being configured; read from the "host" intent extra, updated by setPortView and
     * passed to every presenter call and detail page.
     */
    private Host mHost;
    private RelativeLayout rlOfflineAlarm;
    private RelativeLayout rlDeviceMessagePush;
    private RelativeLayout rlDeviceMessagePushEnable;
    private AssSwitchButton asbOfflineAlarm;
    private LinearLayout llOfflineAlarm;
    private ImageView ivDeviceMessagePushDivider;
    private AssSwitchButton asbDeviceMessagePush;
    private RecyclerView rvAlarmSetting;
    /**
     * Holds the last exclusion config list received from the presenter; both setter callbacks
     * replace its contents.
     */
    private List<CGIAlarmExcludeConfigBean> mAlarmExcludeConfigBeanList = new ArrayList<>();
    private BaseQuickAdapter<AlarmEnable, BaseViewHolder> mAdapter;
    private P2PV3DCMIPCAlarmAndMessageSettingContract.Presenter presenter;
    private RelativeLayout rlAlarmPortSet;
    private RelativeLayout back;
    private TextView title;
    /**
     * Local alarm type codes as returned by AlarmEnable.getType(); 0 to 3 map to request types 1
     * to 4 in getAlarmType, while 16 to 19 keep the same value in both schemes.
     */
    private int TYPE_MOTION_ALARM = 0;
    private int TYPE_LOST_ALARM = 1;
    private int TYPE_COVER_ALARM = 2;
    private int TYPE_INTEL_ALARM = 3;
    public static int TYPE_DYNAMIC_CRY_ALARM = 16;
    public static int TYPE_DYNAMIC_PET_ALARM = 17;
    public static int TYPE_DYNAMIC_FENCE_ALARM = 18;
    public static int TYPE_FACE_RECOGNITION_ALARM = 19;
    /**
     * Set by setCarDetectionMutex; when true, enabling motion, cry or pet detection in
     * onActivityResult clears the conflicting entries in the list.
     */
    private boolean isMutex;

    /**
     * True when setPortView received a count above zero; decides whether the alarm-port row can be
     * shown.
     */
    private boolean isSupportAlarmPort = false;

    /**
     * Taken from the first channel in channelEnableGetConfigResult; changes the motion row label,
     * which detail page a motion row opens, and whether isMutex(int) can return true.
     */
    private boolean mEnableIntelAlarm;

    /**
     * Only true after getAlarmOpenSateResult and reset on every config reload, so rows show an
     * empty state label until the open-state query has answered.
     */
    private boolean isGetOpenSate = false;
    private final String TAG = "DCMIPCAlarmAndMessageSettingActivity";
    private boolean isHaveOpenAlarmType = false;

    @Override
    protected void initVariables()
    {
        // Every later step reads mHost; if the extra is missing, the adapter rows log and return
        // early, while other paths use it without a check.
        mHost = (Host) getIntent().getSerializableExtra("host");
    }

    @Override
    protected void addListener()
    {
        // Each of these rows routes to the single onClick below, which switches on the view id.
        back.setOnClickListener(this);
        rlOfflineAlarm.setOnClickListener(this);
        rlDeviceMessagePush.setOnClickListener(this);
        rlAlarmPortSet.setOnClickListener(this);
    }

    @Override
    protected void initPresenter()
    {
        presenter = new P2PV3DCMIPCAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout()
    {
        return R.layout.p2pv3_dcm_activity_ipc_alarm_and_message_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // Binds the toolbar and the setting rows; all must exist in the layout returned by
        // getLayout before addListener runs.
        back = findViewById(R.id.btn_tb_left);
        title = findViewById(R.id.tv_tb_title);
        llOfflineAlarm = findViewById(R.id.ll_offline_alarm);
        rlOfflineAlarm = findViewById(R.id.rl_offline_alarm);
        asbOfflineAlarm = findViewById(R.id.asb_offline_alarm);
        rlDeviceMessagePushEnable = findViewById(R.id.rl_device_message_push_enable);
        rlDeviceMessagePush = findViewById(R.id.rl_device_message_push);
        asbDeviceMessagePush = findViewById(R.id.asb_device_message_push);
        ivDeviceMessagePushDivider = findViewById(R.id.iv_device_message_push_divider);
        rvAlarmSetting = findViewById(R.id.rv_alarm_setting);
        rlAlarmPortSet = findViewById(R.id.rl_port_alarm_set);

        rvAlarmSetting.setLayoutManager(new LinearLayoutManager(this));
        // The decoration calls only the default implementation, so rows get no extra spacing.
        rvAlarmSetting.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

        // Each list row renders one AlarmEnable. Enable 1 means fully on, 0 off, and any other
        // value (2 in onActivityResult) is shown as partly open.
        mAdapter = new BaseQuickAdapter<AlarmEnable, BaseViewHolder>(R.layout.p2pv3_dcm_item_ipc_alarm_setting)
        {
            @Override
            protected void convert(BaseViewHolder helper, AlarmEnable alarmEnable)
            {
                // The adapter can be bound before mHost is known, so rows are skipped with a log
                // instead of failing on the connection type checks.
                if (helper == null || alarmEnable == null || mHost == null)
                {
                    BCLLog.e("helper == null || alarmEnable == null || mHost == null");
                    return;
                }

                // With intelligent alarm on, the motion entry is labelled as advanced motion
                // detection instead of the type name supplied by the bean.
                if (mEnableIntelAlarm && alarmEnable.getType() == TYPE_MOTION_ALARM)
                {
                    helper.setText(R.id.tv_channel_alarm_setting, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_adv_move));
                }
                else
                {
                    helper.setText(R.id.tv_channel_alarm_setting, alarmEnable.getAlarmType());
                }
                // Only a value of exactly 1 checks the switch; the partial value 2 shows it
                // unchecked.
                helper.<AssSwitchButton>getView(R.id.asb_p2p_channel_push_enable).setChecked(alarmEnable.getEnable() == 1);

                // ALI and P2PPRO devices configure each alarm on a detail page, so the row shows a
                // state label and an arrow and hides the inline switch; other connection types use
                // the inline switch and hide the label and arrow.
                boolean isAliOrP2PPro = mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() ;
                if (isAliOrP2PPro)
                {
                    helper.setGone(R.id.tv_open_state, true);
                    // Labels are only filled once the open-state query has answered; for example
                    // enable 0 gives "not open", 1 gives "open notify" and 2 gives "part open".
                    if (isGetOpenSate)
                    {
                        if (alarmEnable.getEnable() == 0)
                        {
                            helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_not_open));
                        }
                        else if (alarmEnable.getEnable() == 1)
                        {
                            helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_open_notify));
                        }
                        else
                        {
                            helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_part_open));
                        }
                    }
                    else
                    {
                        helper.setText(R.id.tv_open_state, "");
                    }
                    helper.setGone(R.id.ib_channel_alarm_setting, true);
                    helper.setGone(R.id.rl_p2p_channel_push_enable, false);
                }
                else
                {
                    helper.setGone(R.id.tv_open_state, false);
                    helper.setGone(R.id.ib_channel_alarm_setting, false);
                    helper.setGone(R.id.rl_p2p_channel_push_enable, true);
                }
                // Row click opens a detail page chosen by alarm type; it does nothing for
                // connection types other than ALI and P2PPRO. All pages are opened with request
                // code 100, which onActivityResult checks.
                helper.setOnClickListener(R.id.rl_channel_alarm_setting, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (mHost == null)
                        {
                            BCLLog.e("mHost == null");
                            return;
                        }
                        if (alarmEnable == null)
                        {
                            BCLLog.e("alarmEnable == null");
                            return;
                        }

                        // The branches are tested in order, so a device that is shared without
                        // permission always gets the share page, whatever its type.
                        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())
                        {
                            int alarmType = getAlarmType(alarmEnable);
                            StatisticManager.getInstance().onEvent(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, "DCM_onClickAlarmSetting", getAlarmEventParam(alarmType));
                            // Sends the current enable value, type and intel flag so the share
                            // page can show the state read-only from the same bean.
                            if (null != presenter && presenter.isShareNoPermissionDevice(mHost))
                            {
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMShareAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", alarmType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            }
                            else if (!mEnableIntelAlarm && alarmType == 1)
                            {
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMMotionAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", alarmType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            }
                            else if (alarmType == 2 ||
                                    alarmType == 4 ||
                                    alarmType == -3)
                            {
                                ArrayList<AlarmEnable> alarmEnables = new ArrayList<>(mAdapter.getData());
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMOtherAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", alarmType)
                                        .withBoolean("isAlter", alarmType == -3)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .withSerializable("alarmEnables", alarmEnables)
                                        .navigation(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            }
                            else if (alarmType == 16)
                            {
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMCryDetectionAlarmAndMessageSettingActivity")
                                        .withSerializable("host", mHost)
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", alarmType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withBoolean("isMutex", isMutex(alarmType))
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            }
                            else if (alarmType == 17)
                            {
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMPetDetectionAlarmAndMessageSettingActivity")
                                        .withSerializable("host", mHost)
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", alarmType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withBoolean("isMutex", isMutex(alarmType))
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            }
                            else if (alarmType == 18)
                            {
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingActivity")
                                        .withSerializable("host", mHost)
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", alarmType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withBoolean("isMutex", isMutex(alarmType))
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            }
                            else if (alarmType == 19)
                            {
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMFaceRecognitionAlarmAndMessageSettingActivity")
                                        .withSerializable("host", mHost)
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", alarmType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withBoolean("isMutex", isMutex(alarmType))
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            }
                            else
                            {
                                ARouter.getInstance()
                                        .build("/p2pv3deviceconfigmodule/P2PV3DCMSmartAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", (int) alarmEnable.getEnable())
                                        .withInt("type", alarmType)
                                        .withBoolean("isMutex", isMutex(alarmType))
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            }
                        }

                    }
                });

                // Inline switch path for non-ALI devices: logs a statistics event for the known
                // types, then asks the presenter to flip the entry on channel 1. The list is
                // redrawn only when setChannelEnableSuccess is called.
                helper.setOnClickListener(R.id.rl_p2p_channel_push_enable, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int alarmType = getAlarmType(alarmEnable);

                        if (alarmType == 1)
                        {
                            StatisticManager.getInstance().onEvent(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_motion");
                        }
                        else if (alarmType == 2)
                        {
                            StatisticManager.getInstance().onEvent(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_lost");
                        }
                        else if (alarmType == 3)
                        {
                            StatisticManager.getInstance().onEvent(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_cover");
                        }
                        else if (alarmType == 4)
                        {
                            StatisticManager.getInstance().onEvent(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_intel", "intel");
                        }
                        else if (alarmType == -3)
                        {
                            StatisticManager.getInstance().onEvent(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_intel", "alter");
                        }

                        // Toggling treats anything other than 1 as off, so a partly open entry (2)
                        // is switched to 1, not to 0.
                        int enableNo = alarmEnable.getEnable() == 1 ? 0 : 1;
                        if (presenter != null)
                        {
                            presenter.setChannelEnable(alarmEnable, alarmType, enableNo, 1);
                        }
                    }
                });
            }
        };
        // The adapter is bound and then set on the RecyclerView, so the rows appear once data
        // arrives from channelEnableGetConfigResult.
        mAdapter.bindToRecyclerView(rvAlarmSetting);
        rvAlarmSetting.setAdapter(mAdapter);

    }

    /**
     * Reports whether a detection type is blocked by another one already enabled on channel 0 of
     * the Host. The argument uses request numbering (1 = motion, 16 = cry, 17 = pet) while the
     * list is compared by local type. Rules: cry conflicts with motion or pet, pet with motion or
     * cry, motion with cry or pet; any other type, or intel alarm off, gives false.
     */
    private boolean isMutex(int type)
    {
        if (mHost == null)
            return false;
        List<Channel> channels = mHost.getChannels();
        if (channels == null || channels.isEmpty())
            return false;
        Channel channel = channels.get(0);
        if (channel == null)
            return false;
        List<AlarmEnable> lists = channel.getLists();
        if (lists == null)
            return false;

        // Without intelligent alarm the detection types are never treated as exclusive, so nothing
        // is checked.
        if (!mEnableIntelAlarm)
            return false;
        boolean isMxute = false;
        for (int i = 0; i < lists.size(); i++)
        {
            AlarmEnable alarmEnable = lists.get(i);
            if (alarmEnable == null)
                continue;
            if (type == 16)
            {
                if (alarmEnable.getType() == TYPE_MOTION_ALARM || alarmEnable.getType() == TYPE_DYNAMIC_PET_ALARM)
                {
                    // Any non-zero enable counts, so a partly open entry (2) also blocks; for
                    // example asking for 17 while the motion entry (local 0) has enable 2 returns
                    // true.
                    if (alarmEnable.getEnable() != 0)
                        isMxute = true;
                }
            }
            else if (type == 17)
            {
                if (alarmEnable.getType() == TYPE_MOTION_ALARM || alarmEnable.getType() == TYPE_DYNAMIC_CRY_ALARM)
                {
                    if (alarmEnable.getEnable() != 0)
                        isMxute = true;
                }
            }
            else if (type == 1)
            {
                if (alarmEnable.getType() == TYPE_DYNAMIC_CRY_ALARM || alarmEnable.getType() == TYPE_DYNAMIC_PET_ALARM)
                {
                    if (alarmEnable.getEnable() != 0)
                        isMxute = true;
                }
            }

        }
        return isMxute;
    }

    /**
     * Starts three independent presenter requests for push enable, channel alarm config on channel
     * 1 and alarm-port support; their answers arrive through the contract callbacks in whatever
     * order the presenter delivers them.
     */
    @Override
    protected void loadData()
    {
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_and_message));

        if (presenter != null)
        {
            presenter.getP2PAlarmPushEnable(mHost);
        }
        if (presenter != null)
        {
            presenter.getActiveStrategyEnable(mHost, 1);
        }

        if (presenter != null)
        {
            presenter.p2PPortAlarmEnableIsShow(mHost);
        }
    }

    /**
     * Merges the result of a detail page back into the local list without refetching, except for
     * the intelligent and -3 types, which have their whole config reloaded. The page returns its
     * request type, enable value and "noticeEnabled"; the type is converted to local numbering
     * before the lookup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Pages closed without data return a null intent and leave the list unchanged.
        if (intent == null)
        {
            return;
        }

        if (mAdapter == null)
            return;
        List<AlarmEnable> lists = mAdapter.getData();
        if (lists == null)
            return;
        int type = intent.getIntExtra("type", 0);
        int enable = intent.getIntExtra("enable", 0);
        boolean isSmartAlarm = intent.getBooleanExtra("noticeEnabled", false);
        type = getLocalType(type);
        // Intel and -3 settings can affect other entries, so the full config for channel 1 is
        // fetched again and the adapter is rebuilt by channelEnableGetConfigResult.
        if (type == -3 || type == TYPE_INTEL_ALARM)
        {
            if (presenter != null)
            {
                presenter.channelEnableGetConfig(mHost, 1);
            }
            autoSetP2PAlarmPush();
        }
        else
        {
            AlarmEnable alarmEnable = getAlarmEnableByType(lists, type);
            // A type missing from the current list (including an unmapped -1) is ignored.
            if (alarmEnable == null)
                return;


            // A partial value is normalized to 1 here so that the mutex check below also runs for
            // partly enabled results.
            if (enable == 2)
            {
                enable = 1;
            }

            // Result code 101 means only the notice flag changed: the entry becomes 1 if notices
            // are enabled and 0 otherwise, ignoring the enable extra.
            if (requestCode == 100 && resultCode == 101)
            {
                if (isSmartAlarm)
                {
                    alarmEnable.setEnable(1);
                }
                else
                {
                    alarmEnable.setEnable(0);
                }
            }
            else if (requestCode == 100 && resultCode == RESULT_OK)
            {
                alarmEnable.setEnable(enable);
                if (enable == 1)
                {
                    if (!isSmartAlarm)
                    {
                        alarmEnable.setEnable(2);
                    }
                }
            }

            // Turning one detection type on switches the others off locally. Example: cry (16)
            // returned with enable 2 becomes 1, so motion (0) and pet (17) are set to 0.
            if (isMutex && enable == 1)
            {
                if (type == 16)
                {
                    for (int i = 0; i < lists.size(); i++)
                    {
                        AlarmEnable alarmEnable1 = lists.get(i);
                        if (alarmEnable1 == null)
                            continue;
                        if (alarmEnable1.getType() == TYPE_MOTION_ALARM)
                        {
                            alarmEnable1.setEnable(0);
                        }
                        if (alarmEnable1.getType() == TYPE_DYNAMIC_PET_ALARM)
                        {
                            alarmEnable1.setEnable(0);
                        }
                    }
                }
                // This test is a separate if, not an else-if after the cry block; cry (16) matches
                // neither this nor the motion branch, so only one block runs per result.
                if (type == 17)
                {
                    for (int i = 0; i < lists.size(); i++)
                    {
                        AlarmEnable alarmEnable1 = lists.get(i);
                        if (alarmEnable1 == null)
                            continue;
                        if (alarmEnable1.getType() == TYPE_MOTION_ALARM)
                        {
                            alarmEnable1.setEnable(0);
                        }
                        if (alarmEnable1.getType() == TYPE_DYNAMIC_CRY_ALARM)
                        {
                            alarmEnable1.setEnable(0);
                        }
                    }
                }
                else if (type == TYPE_MOTION_ALARM)
                {
                    for (int i = 0; i < lists.size(); i++)
                    {
                        AlarmEnable alarmEnable1 = lists.get(i);
                        if (alarmEnable1 == null)
                            continue;
                        if (alarmEnable1.getType() == TYPE_DYNAMIC_CRY_ALARM)
                        {
                            alarmEnable1.setEnable(0);
                        }
                        if (alarmEnable1.getType() == TYPE_DYNAMIC_PET_ALARM)
                        {
                            alarmEnable1.setEnable(0);
                        }
                    }
                }

            }
            // After a local change, device push is switched on if it is off, and the rows are
            // redrawn from the mutated beans.
            autoSetP2PAlarmPush();
            mAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Converts a local alarm type to request numbering: 0 to 1, 1 to 2, 2 to 3, 3 to 4; -3 and 16
     * to 19 stay the same. Any other type gives -1, which sends a row click to the smart-alarm
     * page and skips every statistics branch.
     */
    private int getAlarmType(AlarmEnable alarmEnable)
    {
        int alarmType = -1;
        if (alarmEnable.getType() == TYPE_MOTION_ALARM)
        {
            alarmType = 1;
        }
        else if (alarmEnable.getType() == TYPE_LOST_ALARM)
        {
            alarmType = 2;
        }
        else if (alarmEnable.getType() == TYPE_COVER_ALARM)
        {
            alarmType = 3;
        }
        else if (alarmEnable.getType() == TYPE_INTEL_ALARM)
        {
            alarmType = 4;
        }
        else if (alarmEnable.getType() == -3)
        {
            alarmType = -3;
        }
        // cry
        else if (alarmEnable.getType() == TYPE_DYNAMIC_CRY_ALARM)
        {
            alarmType = 16;
        }
        // pet
        else if (alarmEnable.getType() == TYPE_DYNAMIC_PET_ALARM)
        {
            alarmType = 17;
        }
        else if (alarmEnable.getType() == TYPE_DYNAMIC_FENCE_ALARM)
        {
            alarmType = 18;
        }
        else if (alarmEnable.getType() == TYPE_FACE_RECOGNITION_ALARM)
        {
            alarmType = 19;
        }

        return alarmType;
    }

    /**
     * Inverse of getAlarmType for values returned by detail pages: 1 to 4 become local 0 to 3,
     * while -3 and 16 to 19 stay the same. Anything else becomes -1, which getAlarmEnableByType
     * will not find.
     */
    private int getLocalType(int type)
    {
        int alarmType = -1;
        if (type == 1)
        {
            alarmType = TYPE_MOTION_ALARM;
        }
        else if (type == 2)
        {
            alarmType = TYPE_LOST_ALARM;
        }
        else if (type == 3)
        {
            alarmType = TYPE_COVER_ALARM;
        }
        else if (type == 4)
        {
            alarmType = TYPE_INTEL_ALARM;
        }
        else if (type == -3)
        {
            alarmType = -3;
        }
        else if (type == 16)
        {
            alarmType = TYPE_DYNAMIC_CRY_ALARM;
        }
        else if (type == 17)
        {
            alarmType = TYPE_DYNAMIC_PET_ALARM;
        }
        else if (type == TYPE_DYNAMIC_FENCE_ALARM)
        {
            alarmType = 18;
        }
        else if (type == TYPE_FACE_RECOGNITION_ALARM)
        {
            alarmType = 19;
        }
        return alarmType;
    }

    /**
     * Returns the first non-null entry with the given local type, or null when the list is null or
     * has no match; later duplicates are never returned.
     */
    private AlarmEnable getAlarmEnableByType(List<AlarmEnable> lists, int type)
    {
        if (lists == null)
        {
            return null;
        }
        AlarmEnable alarmEnable = null;
        for (int i = 0; i < lists.size(); i++)
        {
            AlarmEnable alarmEnable1 = lists.get(i);
            if (alarmEnable1 != null && alarmEnable1.getType() == type)
            {
                alarmEnable = alarmEnable1;
                break;
            }
        }
        return alarmEnable;
    }

    @Override
    public void setOffLineState(boolean isOffline)
    {
        // Shows the offline-alarm state reported by the presenter; onClick only reads this switch
        // and never flips it itself.
        asbOfflineAlarm.setChecked(isOffline);
    }

    @Override
    public void showToast(String text)
    {
        ToastUtils.showShort(text);
    }

    /**
     * Asks for confirmation before turning device push off; only OK sends the change with the flag
     * true, as the direct path in onClick does. Cancel leaves the switch as it was.
     */
    public void showAlarmCloudDialog(final int enable, Host host)
    {
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener()
        {
            @Override
            public void onOk()
            {
                if (presenter != null)
                    presenter.setP2PAlarmPush(enable, mHost, true);
            }

            @Override
            public void onCancel()
            {
            }
        }, BCLStringUtils.getString(R.string.p2pv3_dcm_turn_off_alarm_push_notice));
        assAlertDialog.show();
    }

    /**
     * Applies the device push state. When the push row is shown, the alarm list and port row
     * appear only while push is on; when it is hidden, the list is always shown. The offline-alarm
     * block is hidden in every case, and the port row also needs isSupportAlarmPort.
     */
    @Override
    public void setPushEnableState(boolean isEnable, boolean showEnableView)
    {
        asbDeviceMessagePush.setChecked(isEnable);
        if (showEnableView == true)
        {
            rlDeviceMessagePushEnable.setVisibility(View.VISIBLE);
            ivDeviceMessagePushDivider.setVisibility(View.VISIBLE);
            if (isEnable)
            {
                rvAlarmSetting.setVisibility(View.VISIBLE);
                rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
                llOfflineAlarm.setVisibility(View.GONE);
            }
            else
            {
                rvAlarmSetting.setVisibility(View.GONE);
                rlAlarmPortSet.setVisibility(View.GONE);
                llOfflineAlarm.setVisibility(View.GONE);
            }
        }
        else
        {
            rlDeviceMessagePushEnable.setVisibility(View.GONE);
            ivDeviceMessagePushDivider.setVisibility(View.GONE);
            rvAlarmSetting.setVisibility(View.VISIBLE);
            rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
            llOfflineAlarm.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter has already changed the bean, so the list is redrawn and device push is turned
     * on if it was off. The flag is not checked, so this runs the same for either value.
     */
    @Override
    public void setChannelEnableSuccess(boolean isSuccess)
    {
        if (mAdapter != null)
        {
            autoSetP2PAlarmPush();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a failure toast with the error code appended, for example "(-1)", but only for request
     * types 1 to 4; other types fail silently.
     */
    @Override
    public void setChannelEnableFailure(int type, int code)
    {
        if (type == 1)
        {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setmovealarmfail) + "(" + code + ")");
        }
        else if (type == 2)
        {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setlosealarmfail) + "(" + code + ")");
        }
        else if (type == 3)
        {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + code + ")");
        }
        else if (type == 4)
        {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + code + ")");
        }
    }

    @Override
    public void channelEnableGetConfigError()
    {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_fail));
    }

    /**
     * Replaces the list with channel 0's alarm entries and reads its intelligent-alarm flag. For
     * ALI and P2PPRO devices it then asks for the per-type open state, which comes back through
     * getAlarmOpenSateResult.
     */
    @Override
    public void channelEnableGetConfigResult(List<Channel> channels)
    {
        if (channels == null || channels.isEmpty())
        {
            BCLLog.e("channels == null");
            return;
        }
        Channel channel = channels.get(0);
        if (channel == null)
            return;
        List<AlarmEnable> alarmEnables = channel.getLists();
        mEnableIntelAlarm = channel.isEnableIntelAlarm();

        // Cleared before new data is shown so rows show an empty label, not a stale open state,
        // until the open-state query answers.
        isGetOpenSate = false;
        if (mAdapter != null)
        {
            mAdapter.setNewData(alarmEnables);
        }

        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())
        {
            if (presenter != null)
            {
                presenter.getAlarmOpenSate(mHost, 1, mEnableIntelAlarm, alarmEnables);
            }
        }
    }

    /**
     * A count above zero marks the device as having alarm inputs. While the push row is visible,
     * the port row still follows the push switch, as in setPushEnableState. The count is also
     * written onto the Host, which the port page receives when opened.
     */
    @Override
    public void setPortView(int recordSupport)
    {
        if (recordSupport > 0)
        {
            isSupportAlarmPort = true;
        }
        else
        {
            isSupportAlarmPort = false;
        }

        if (rlDeviceMessagePushEnable.getVisibility()==View.VISIBLE)
        {
            if (asbDeviceMessagePush.isChecked())
            {
                rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
            }
            else
            {
                rlAlarmPortSet.setVisibility(View.GONE);
            }
        }
        else
        {
            rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
        }

        mHost.setiAlarmInCount(recordSupport);
    }

    /**
     * Replaces the rows with entries that carry open state; a null list is ignored and keeps the
     * rows from the config fetch.
     */
    @Override
    public void getAlarmOpenSateResult(List<AlarmEnable> alarmEnables)
    {
        if (alarmEnables == null)
        {
            BCLLog.e("alarmEnables == null");
            return;
        }
        // Set before setNewData so the rebind created by the new data already shows the state
        // labels.
        isGetOpenSate = true;

        if (mAdapter != null)
        {
            mAdapter.setNewData(alarmEnables);
        }
    }

    /**
     * Makes sure device push is on after an alarm change: if the switch is off it asks the
     * presenter to enable push (flag false, unlike the user-initiated calls); if it is on, nothing
     * happens.
     */
    private void autoSetP2PAlarmPush()
    {
        if (presenter == null)
        {
            BCLLog.e("presenter == null");
            return;
        }

        if (asbDeviceMessagePush.isChecked())
        {
            return;
        }
        else
        {
            int enable = 1;
            presenter.setP2PAlarmPush(enable, mHost, false);
        }
    }

    /**
     * Handles the toolbar back button, the offline-alarm row, the device push row and the
     * alarm-port row.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_tb_left)
        {
            finish();
        }
        else if (v.getId() == R.id.rl_offline_alarm)
        {
            if (presenter != null)
            {
                StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmDeviceOffline", (asbOfflineAlarm.isChecked() ? "IPC Device Offline close" : "IPC Device Offline open"));
                // The current checked state is passed unchanged; the presenter decides the new
                // value and reports back through setOffLineState.
                presenter.setP2POffLineAlarmEnable(mHost, asbOfflineAlarm.isChecked());
            }
        }
        else if (v.getId() == R.id.rl_device_message_push)
        {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickDeviceMessagePush", (asbDeviceMessagePush.isChecked()) ? "IPC Device alarm push close" : "IPC Device alarm push open");
            // The statistics event is logged before the network check, so it is recorded even when
            // the toggle is refused for lack of connection.
            if (!NetUtils.isConnected(this))
            {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_net_fail));
                return;
            }
            // The new value is the inverse of the switch: checked gives 0 (turn off), unchecked
            // gives 1.
            int enable = !asbDeviceMessagePush.isChecked() ? 1 : 0;
            if (enable == 0 && PayCloudUtils.isDeviceSupportCloud(mHost, false))
            {
                showAlarmCloudDialog(enable, mHost);
            }
            else
            {
                if (presenter != null)
                    presenter.setP2PAlarmPush(enable, mHost, true);
            }
        }
        else if (v.getId() == R.id.rl_port_alarm_set)
        {
            // Opens the alarm-port page with the Host, whose alarm input count setPortView has
            // already stored; no result is expected back.
            ARouter.getInstance().build("/ixmedex/push/AMAPPortAlarmActivity")
                    .withSerializable("host", mHost).navigation();
        }
    }



    /**
     * Stores the mutex flag for onActivityResult; a null Boolean would fail when unboxed into the
     * primitive field.
     */
    @Override
    public void setCarDetectionMutex(Boolean isMutex)
    {
        this.isMutex = isMutex;
    }

    /**
     * Replaces the stored exclusion list; a null or empty list is ignored, so an earlier config is
     * kept.
     */
    @Override
    public void setAlarmExcludeConfig(List<CGIAlarmExcludeConfigBean> list)
    {
        if (list == null || list.isEmpty())
            return;

        if (mAlarmExcludeConfigBeanList != null)
        {
            mAlarmExcludeConfigBeanList.clear();
        }
        mAlarmExcludeConfigBeanList.addAll(list);

    }

    /**
     * Replaces the stored exclusion list the same way as setAlarmExcludeConfig; the type and
     * channel arguments are not used.
     */
    @Override
    public void updateAlarmExcludeConfig(List<CGIAlarmExcludeConfigBean> list, int alarmType, int channleNo)
    {
        if (list == null || list.isEmpty())
            return;

        if (mAlarmExcludeConfigBeanList != null)
        {
            mAlarmExcludeConfigBeanList.clear();
        }
        mAlarmExcludeConfigBeanList.addAll(list);

        for (CGIAlarmExcludeConfigBean item : list)
        {
            if (item == null)
                continue;
            if (item.getExcludeType() == AlarmExcludeType.CRY_DETECTION_AND_SMART_ALARM)
            {
                boolean isExclude = item.isiSExclude();

            }
            if (item.getExcludeType() == AlarmExcludeType.PET_DETECTION_AND_SMART_ALARM)
            {
                boolean isExclude = item.isiSExclude();

            }
            if (item.getExcludeType() == AlarmExcludeType.PET_DETECTION_AND_CRY_DETECTION)
            {
                boolean isExclude = item.isiSExclude();

            }
        }
    }

    /**
     * Forwards detach to the presenter so it can release its reference to this view.
     */
    @Override
    protected void onDetach()
    {
        if (presenter != null)
        {
            presenter.onDetach();
        }
    }
    /**
     * Maps a request alarm type to the label sent with the "DCM_onClickAlarmSetting" statistics
     * event; code 10022 also has a label, and any other type gets an empty string.
     */
    public String getAlarmEventParam(int type)
    {
        if (type == 1)
            return "AdvMoveAlarm";
        else if (type == 2)
            return "MoveAlarm";
        else if (type == 3)
            return "LoseAlarm";
        else if (type == 4)
            return "IntelAlarm";
        else if (type == 10022)
            return "DynamicInspection";
        else if (type == 16)
            return "CryAlarm";
        else if (type == 17)
            return "PetAlarm";
        else if (type == 18)
            return "FenceAlarm";
        else if (type == 19)
            return "A6FaceRecognitionAlarm";
        return "";
    }

}
