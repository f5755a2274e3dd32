/*
 * Shows whether alarm push notifications for a shared device are received or not, and lets the
 * user switch between the two options. Values read from the launching intent fill the fields, and
 * the presenter is then asked for the title and the current notification state. The presenter
 * reports that state back through setPushEnableState, which stores it and marks one of the two
 * option images as selected. A tap on either option row asks the presenter to apply that choice.
 * Leaving through the title-bar button or the back key returns type, channel and the last known
 * push state to the caller.
 */
package com.LorsaLix.alarmsetting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMShareAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMShareAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

/**
 * describe: Share device alarm message setting, message notification settings
 * Main page
 */
public class P2PV3DCMShareAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMShareAlarmAndMessageSettingContract.ShareAlarmView, View.OnClickListener {

    /**
     * Device Serial Number
     */
    private String hostId;

    /**
     * Channel number
     */
    private int channelNo;

    /**
     * Push switch status
     */
    private int enable;

    /**
     * Alarm type
     */
    private int type;

    /**
     * Whether to open alarm strategy
     */
    private boolean enableIntel;

    /**
     * Alarm parameter switch collection
     */
    private AlarmEnable alarmEnable;

    /**
     * Presenter
     */
    private P2PV3DCMShareAlarmAndMessageSettingPresenter presenter;

    /**
     * Return button
     */
    private RelativeLayout llBack;

    /**
     * Click on the pop-up (accept push)
     */
    private LinearLayout llMessageReceivePush;

    /**
     * Click the pop-up (not receiving)
     */
    private LinearLayout llMessageReceive;

    /**
     * Reception does not prompt
     */
    private TextView tvNoReceiveReminder;

    /**
     * Selection image (not receiving)
     */
    private ImageView ivMessageReceive;

    /**
     * Selection image (accept push)
     */
    private ImageView ivMessageReceivePush;

    /**
     * Is the push on?
     */
    private boolean noticeEnabled;

    /**
     * title
     */
    private TextView txtTitle;

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_share_alarm_msg_setting;
    }

    /**
     * Initialize components
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        // The casts must match the view types in the layout, or a ClassCastException is thrown
        // here.
        llBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        txtTitle = (TextView) findViewById(R.id.tv_tb_title);
        llMessageReceivePush = (LinearLayout) findViewById(R.id.ll_alarm_message_receive_push);
        llMessageReceive = (LinearLayout) findViewById(R.id.ll_alarm_message_receive);
        ivMessageReceive = (ImageView) findViewById(R.id.img_alarm_message_receive);
        ivMessageReceivePush = (ImageView) findViewById(R.id.img_alarm_message_receive_push);
        tvNoReceiveReminder = (TextView) findViewById(R.id.tv_no_receive_reminder);
        // The reminder link is styled only where AreaUtil allows permission help; otherwise it is
        // hidden, so the click listener set on it in addListener never fires.
        if (AreaUtil.isSupportPermissionHelp()) {
            //Show the reminder text underlined in the theme color
            String unRemiderText = BCLStringUtils.getString(R.string.p2pv3_dcm_unable_receive_reminder);
            // Styles the whole reminder string: translucent background, the theme's agreement
            // colour as text colour, and an underline over the full text.
            RichEditorUtil.getInstance(unRemiderText).builder()
                    .setBackgroundColor(this.getResources().getColor(R.color.p2pv3_dcm_translucent))
                    .setForegroundColor(ThemeUtils.getThemeColor(this,R.attr.Color_agreement))
                    .setUnderscore(unRemiderText).setText(this.tvNoReceiveReminder);
        } else {
            tvNoReceiveReminder.setVisibility(View.GONE);
        }
    }

    /**
     * Initialization data
     */
    @Override
    protected void loadData() {
        // Nothing loads if the presenter has not been created; the title depends on the type and
        // enableIntel values read from the intent.
        if (presenter != null) {
            txtTitle.setText(presenter.getTitleString(type, enableIntel));
            // Asks the presenter for the notification state of this device and channel, using the
            // alarm switch set taken from the extras.
            presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo);
        }

    }

    /**
     * Getting incoming parameters
     */
    @Override
    protected void initVariables() {
        // Each extra is read only when its key is present, so a missing key leaves the field's
        // default: null for hostId and alarmEnable, 0 for the ints and false for enableIntel.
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
                    // The stored Serializable must be an AlarmEnable, or this cast throws a
                    // ClassCastException.
                    alarmEnable = (AlarmEnable) bundle.getSerializable("alarmEnable");
                }
            }
        }
        // The device lookup runs only if the presenter already exists when this method is called.
        if (presenter != null) {
            presenter.getEasyDevice(hostId);
        }
    }

    @Override
    protected void addListener() {
        // All four views share this activity as their listener, and onClick tells them apart by
        // view id.
        llBack.setOnClickListener(this);
        llMessageReceivePush.setOnClickListener(this);
        llMessageReceive.setOnClickListener(this);
        tvNoReceiveReminder.setOnClickListener(this);
    }

    /**
     * Initialize Presenter
     */
    @Override
    protected void initPresenter() {
        // The activity is passed in twice, once for each constructor parameter.
        presenter = new P2PV3DCMShareAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setPushEnableState(final boolean noticeEnabled) {
        // The field is stored before the UI update is posted, so gotoBack returns the newest state
        // even if the images have not been redrawn yet.
        this.noticeEnabled = noticeEnabled;
        //Set the interface according to the results of the interface and set the state of the selected radio.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exactly one option shows the selected drawable; for example, true selects the
                // receive-push row and resets the not-receiving row to normal.
                if (noticeEnabled) {
                    ivMessageReceivePush.setImageResource(R.drawable.p2pv3_dcm_push_select);
                    ivMessageReceive.setImageResource(R.drawable.p2pv3_dcm_push_normal);
                } else {
                    ivMessageReceive.setImageResource(R.drawable.p2pv3_dcm_push_select);
                    ivMessageReceivePush.setImageResource(R.drawable.p2pv3_dcm_push_normal);
                }
            }
        });
    }

    /**
     * Page Return
     */
    @Override
    public void gotoBack() {
        // If setPushEnableState was never called, noticeEnabled is still false and the caller gets
        // false.
        Intent result = new Intent();
        result.putExtra("type", type);
        result.putExtra("channelNo", channelNo);
        result.putExtra("noticeEnabled", noticeEnabled);
        // The caller gets result code 101 with this intent in place of the usual RESULT_OK.
        setResult(101, result);
        finish();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            gotoBack();

        } else if (i == R.id.ll_alarm_message_receive_push) {//Click the pop-up (accept push)
            // Both option rows log the same event name; only the label tells receive and
            // do-not-receive apart.
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Receive notifications");
            if (presenter != null) {
                // The images are not changed here; they change only when the presenter calls
                // setPushEnableState.
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, true);
            }

        } else if (i == R.id.ll_alarm_message_receive) {//Click the pop-up (not receiving)
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Do not receive notifications");
            if (presenter != null) {
                // Same request as the receive row, but with false to turn push off.
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, false);
            }

        } else if (i == R.id.tv_no_receive_reminder) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmNoReceiveReminder");
            // Opens the message protection settings screen by its router path, with no extras and
            // no result expected.
            ARouter.getInstance()
                    .build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity")
                    .navigation();
        }
    }

    /**
     * Back key response
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to gotoBack so the result intent is set before finishing; returning
        // true stops the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            gotoBack();
            return true;
        }
        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
