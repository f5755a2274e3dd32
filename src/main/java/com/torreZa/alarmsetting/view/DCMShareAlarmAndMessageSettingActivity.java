/*
 * Screen for choosing whether alarm messages from a shared device's channel are pushed to this
 * user. The device, channel, title type and AlarmEnable settings come in as intent extras, and the
 * presenter uses them to set the title and load the current notice state. That state comes back
 * through setPushEnableState, which stores the flag and swaps the selection icons on the two rows.
 * Tapping either row sends true (receive) or false (do not receive) to the presenter. Leaving by
 * the toolbar button or the back key returns type, channelNo and the last known notice flag with
 * result code 101.
 */
package com.torreZa.alarmsetting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.alarmsetting.contract.DCMShareAlarmAndMessageSettingContract;
import com.torreZa.alarmsetting.presenter.DCMShareAlarmAndMessageSettingPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

/**
 * description：分享设备的报警消息接收通知设置页面
 */
public class DCMShareAlarmAndMessageSettingActivity extends BaseActivity implements DCMShareAlarmAndMessageSettingContract.ShareAlarmView, View.OnClickListener {

    private RelativeLayout llBack;
    private TextView txtTitle;

    /**
     * Filled from intent extras in initVariables; a key that is absent leaves the Java default (0,
     * null or false).
     */
    private int type;
    private int enable;
    private int channelNo;
    private String hostId;
    private boolean enableIntel;

    private LinearLayout llMessageReceivePush;
    private LinearLayout llMessageReceive;
    private ImageView ivMessageReceive;
    private ImageView ivMessageReceivePush;
    private AlarmEnable alarmEnable;
    /**
     * Last value passed to setPushEnableState; stays false until the presenter reports a state,
     * and is the value gotoBack hands back to the caller.
     */
    private boolean noticeEnabled;
    private DCMShareAlarmAndMessageSettingPresenter presenter;
    private TextView tvNoReceiveReminder;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("hostId")) {
                    hostId = bundle.getString("hostId");
                }
                if (bundle.containsKey("channelNo")) {
                    channelNo = bundle.getInt("channelNo");
                }
                if (bundle.containsKey("enable")) {
                    enable = bundle.getInt("enable");
                }
                if (bundle.containsKey("type")) {
                    type = bundle.getInt("type");
                }
                if (bundle.containsKey("enableIntel")) {
                    enableIntel = bundle.getBoolean("enableIntel");
                }
                if (bundle.containsKey("alarmEnable")) {
                    // Casts the Serializable extra; a stored value of any other type would throw
                    // ClassCastException here.
                    alarmEnable = (AlarmEnable) bundle.getSerializable("alarmEnable");
                }
            }
        }
        // Runs only if the presenter already exists when the extras are read; otherwise the device
        // lookup for hostId is skipped at this point.
        if (presenter != null) {
            presenter.getEasyDevice(hostId);
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        llMessageReceivePush.setOnClickListener(this);
        llMessageReceive.setOnClickListener(this);
        tvNoReceiveReminder.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new DCMShareAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_alarm_msg_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        llMessageReceivePush = findViewById(R.id.ll_alarm_message_receive_push);
        llMessageReceive = findViewById(R.id.ll_alarm_message_receive);
        ivMessageReceive = findViewById(R.id.img_alarm_message_receive);
        ivMessageReceivePush = findViewById(R.id.img_alarm_message_receive_push);
        tvNoReceiveReminder = findViewById(R.id.tv_no_receive_reminder);

        // Where permission help is supported, the whole reminder text is underlined in the theme's
        // agreement colour on a translucent background, marking it as tappable. Otherwise the view
        // is hidden, so its click branch in onClick cannot be reached.
        if (AreaUtil.isSupportPermissionHelp()) {
            String reminder = BCLStringUtils.getString(R.string.dcm_unable_receive_reminder);
            RichEditorUtil.getInstance(reminder).builder()
                    .setBackgroundColor(getResources().getColor(R.color.translucent))
                    .setForegroundColor(ThemeUtils.getThemeColor(this, R.attr.Color_agreement))
                    .setUnderscore(reminder)
                    .setText(tvNoReceiveReminder);
        } else {
            tvNoReceiveReminder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            // The title depends on both the incoming type and enableIntel, so the same screen
            // shows different headings for different entry points.
            txtTitle.setText(presenter.getTitleString(type, enableIntel));
            // Loads the notice settings for this host and channel, starting from the AlarmEnable
            // passed in by the caller.
            presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_tb_left) {
            gotoBack();
        } else if (viewId == R.id.ll_alarm_message_receive_push) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Receive notifications");
            if (presenter != null) {
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, true, alarmEnable);
            }
        } else if (viewId == R.id.ll_alarm_message_receive) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Do not receive notifications");
            if (presenter != null) {
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, false, alarmEnable);
            }
        } else if (viewId == R.id.tv_no_receive_reminder) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmNoReceiveReminder");
            // Opens the message protection settings screen by its router path, without passing any
            // extras.
            ARouter.getInstance().build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity").navigation();
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void setPushEnableState(boolean enable) {
        // Stored before posting to the UI thread, so gotoBack returns the new value even if the
        // icons have not been redrawn yet.
        this.noticeEnabled = enable;
        // Posted with runOnUiThread so this callback can be called from any thread while still
        // touching views safely.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exactly one row shows dcm_push_select. For example, enable = true selects the
                // push row and resets the other row to dcm_push_normal.
                if (enable) {
                    ivMessageReceivePush.setImageResource(R.drawable.dcm_push_select);
                    ivMessageReceive.setImageResource(R.drawable.dcm_push_normal);
                } else {
                    ivMessageReceive.setImageResource(R.drawable.dcm_push_select);
                    ivMessageReceivePush.setImageResource(R.drawable.dcm_push_normal);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through gotoBack so the caller still gets the result intent, and
        // returning true stops the default back handling from finishing a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void gotoBack() {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("channelNo", channelNo);
        intent.putExtra("noticeEnabled", noticeEnabled);
        // Result code 101 is fixed. The caller reads type, channelNo and noticeEnabled from the
        // returned intent.
        setResult(101, intent);
        finish();
    }
}
