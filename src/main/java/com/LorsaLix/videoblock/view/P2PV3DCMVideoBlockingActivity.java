/*
 * Shows and changes a channel's video blocking. loadData takes the manager's default week and then
 * asks the presenter for the device's switch state and the channel's periods. The device's answers
 * come back through setVideoBlockState and onGetVideoBlockTimeInfoSuccess. The period row opens
 * the time setting screen with the current week. An edited week returned from there replaces the
 * local list and is passed to the presenter, and showTimeState prints the weekly total.
 */
package com.LorsaLix.videoblock.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.videoblock.contract.P2PV3DCMVideoBlockingContract;
import com.LorsaLix.videoblock.manager.P2PV3DCMVideoBlockManager;
import com.LorsaLix.videoblock.presenter.P2PV3DCMVideoBlockingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Video blocking of a device channel, opened from the advanced settings with "Host" and
 * "channelNum": the on/off switch, and the weekly blocking periods with their total length. The
 * periods are edited on the blocking time screen, which saves them to the device.
 */
public class P2PV3DCMVideoBlockingActivity extends BaseActivity
        implements P2PV3DCMVideoBlockingContract.View, View.OnClickListener {

    /**
     * Request code handed to navigation. onActivityResult reads neither it nor the result code,
     * only the extras.
     */
    private static final int REQUEST_TIME = 0;

    private RelativeLayout llBack;
    private TextView txtTitle;
    private CheckBox cbVideoBlock;
    private RelativeLayout rlBlockTime;
    private TextView tvBlockTimeState;

    private P2PV3DCMVideoBlockingPresenter presenter;
    private Host host;
    private int channelNum;
    /**
     * Begins as the manager's defaults and is replaced by the device's periods or by an edited
     * week. The time setting screen is always opened with this list.
     */
    private ArrayList<VideoBlockingParam> videoBlockingParams;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // With no extras, host stays null and channelNum stays 0.
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        channelNum = bundle.getInt("channelNum", 0);
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        cbVideoBlock.setOnClickListener(this);
        rlBlockTime.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMVideoBlockingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_video_blocking;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        cbVideoBlock = findViewById(R.id.cb_video_block);
        rlBlockTime = findViewById(R.id.rl_video_block_time);
        tvBlockTimeState = findViewById(R.id.tv_video_block_time_state);
    }

    @Override
    protected void loadData() {
        txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_vodeo_shield_time));
        videoBlockingParams = P2PV3DCMVideoBlockManager.getInstance().getDefaultVideoBlockingParams();
        if (presenter == null) {
            return;
        }
        // The host must be given to the presenter before either request uses it.
        presenter.initHost(host);
        presenter.getVideoBlockState();
        presenter.getVideoBlockTimeInfo(channelNum, videoBlockingParams);
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.cb_video_block) {
            if (presenter != null) {
                // The box has already toggled, so checked is the state the user asked for, and it
                // goes to the presenter as is.
                boolean checked = cbVideoBlock.isChecked();
                // The switch shows the device's state again once the device answers.
                cbVideoBlock.setChecked(!checked);
                presenter.onClickVideoBlock(checked);
            }
        } else if (id == R.id.rl_video_block_time) {
            // Opens the week at day 0. hostId is null when no host was passed.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMAlarmTimeSettingActivity")
                    .withSerializable("videoBlockingParams", videoBlockingParams)
                    .withInt("currentWeek", 0)
                    .withInt("channelNum", channelNum)
                    .withString("hostId", host == null ? null : host.getStrId())
                    .navigation(this, REQUEST_TIME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returning intent whose extras hold "videoBlockingParam" is used; backing out
        // without one changes nothing.
        if (data == null || data.getExtras() == null || !data.getExtras().containsKey("videoBlockingParam")) {
            return;
        }
        ArrayList<VideoBlockingParam> edited = (ArrayList<VideoBlockingParam>) data.getExtras().getSerializable("videoBlockingParam");
        if (edited != null) {
            // The edited week replaces the local list, so reopening the time screen starts from
            // it.
            videoBlockingParams = edited;
            if (presenter != null) {
                presenter.alertTimeState(videoBlockingParams);
            }
        }
    }

    @Override
    public void setVideoBlockState(boolean isEnable) {
        cbVideoBlock.setChecked(isEnable);
        // The blocking time row shows only while blocking is on.
        rlBlockTime.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String toastMessage) {
        ToastUtils.showShort(toastMessage);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onGetVideoBlockTimeInfoSuccess(ArrayList<VideoBlockingParam> params) {
        // A null answer keeps the list as it was, such as the defaults.
        if (params == null) {
            return;
        }
        videoBlockingParams = params;
        if (presenter != null) {
            presenter.alertTimeState(videoBlockingParams);
        }
    }

    /**
     * state is the blocked time of the week in seconds, shown as hours and minutes.
     */
    @Override
    public void showTimeState(int state) {
        // There is no day part. For example, 45000 s shows "12h 30min" and 90000 s shows "25h
        // 00min". Leftover seconds under a minute are dropped.
        int hours = state / 3600;
        int minutes = state % 3600 / 60;
        // Locale.US keeps the digits in ASCII whatever the phone's language.
        tvBlockTimeState.setText(String.format(Locale.US, "%dh %02dmin", hours, minutes));
    }
}
