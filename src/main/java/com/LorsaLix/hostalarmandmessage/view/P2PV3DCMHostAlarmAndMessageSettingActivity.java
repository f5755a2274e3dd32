/*
 * Settings screen for a host's alarm options. It reads the host and a binocular flag from the
 * launching intent, wires clicks for the back button, the offline-alarm row and two entry rows,
 * and asks the presenter for the current alarm state only when the device is not binocular. The
 * presenter answers through setOffLineState, setFaceView and setPortView, which set the switch and
 * show or hide the entry rows. The face and port rows open other screens through ARouter using
 * info beans held by the presenter, and do nothing while those beans are null.
 */
package com.LorsaLix.hostalarmandmessage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.hostalarmandmessage.bean.P2PV3AMAPInfoBean;
import com.LorsaLix.hostalarmandmessage.contract.P2PV3DCMHostAlarmAndMessageSettingContract;
import com.LorsaLix.hostalarmandmessage.presenter.P2PV3DCMHostAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class P2PV3DCMHostAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMHostAlarmAndMessageSettingContract.View, View.OnClickListener {

    /**
     * Host read from the "host" extra and passed unchanged to the presenter calls; it is null if
     * the extra is missing.
     */
    private Host mHost;

    private RelativeLayout back;

    private TextView title;
    private RelativeLayout rlOfflineAlarm;
    private AssSwitchButton asbOfflineAlarm;
    private LinearLayout llApFace;
    private LinearLayout llApPort;
    /**
     * False when the extra is absent; when true, loadData skips the fetch, so the switch and rows
     * keep their layout defaults.
     */
    private boolean isBinocularDevice;

    private P2PV3DCMHostAlarmAndMessageSettingContract.Presenter presenter;

    @Override
    protected void initVariables() {
        mHost = (Host) getIntent().getSerializableExtra("host");
        isBinocularDevice = getIntent().getBooleanExtra("isBinocularDevice",false);
    }

    @Override
    protected void addListener() {
        // Relies on initView having filled these fields; a null view here would throw.
        back.setOnClickListener(this);
        rlOfflineAlarm.setOnClickListener(this);
        llApFace.setOnClickListener(this);
        llApPort.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMHostAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_host_alarm_and_message_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        title = (TextView) findViewById(R.id.tv_tb_title);
        rlOfflineAlarm = (RelativeLayout) findViewById(R.id.rl_offline_alarm);
        asbOfflineAlarm = (AssSwitchButton) findViewById(R.id.asb_offline_alarm);
        llApFace = (LinearLayout) findViewById(R.id.ll_ap_face);
        llApPort = (LinearLayout) findViewById(R.id.ll_ap_port);
    }

    @Override
    protected void loadData() {
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_host_alarm_setting));
        // Binocular devices get no state fetch, so no presenter callback updates the switch or row
        // visibility.
        if(!isBinocularDevice) {
            if (presenter != null) {
                presenter.getAlarmSetEnable(mHost);
            }
        }
    }

    @Override
    public void setOffLineState(boolean isEnable) {
        asbOfflineAlarm.setChecked(isEnable);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void setPortView(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden row also gives up its space in the layout.
        llApPort.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFaceView(boolean isShow) {
        llApFace.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDetach() {
        // Lets the presenter release its link to this view when the screen goes away.
        if (presenter != null) presenter.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();

        } else if (v.getId() == R.id.rl_offline_alarm) {
            if (presenter != null) {
                // The label comes from the switch state read at click time: checked gives the
                // close label, unchecked gives the open label. The same reading is then passed to
                // the presenter.
                StatisticManager.getInstance().onEvent(this,"DCM_onClickAlarmDeviceOffline",asbOfflineAlarm.isChecked() ? "NVR Device Offline close" : "NVR Device Offline open");
                presenter.setP2POffLineAlarmEnable(mHost, asbOfflineAlarm.isChecked());
            }

        }else if (v.getId() == R.id.ll_ap_face) {
            if (presenter == null) return;
            P2PV3AMAPInfoBean faceInfoBean = presenter.getFaceInfoBean();
            // The presenter has no face info yet, so the tap is ignored.
            if(faceInfoBean == null) return;
            // Passes the host's strId and each face capability flag from the bean as separate
            // extras.
            ARouter.getInstance()
                    .build("/ixmedex/push/AMAPPostFaceAlarmActivity")
                    .withSerializable("strId", faceInfoBean.getPushEnableInfo().getHost().getStrId())
                    .withBoolean("isSupportNewFaceAlarmEnable", faceInfoBean.isSupportNewFaceAlarmEnable())
                    .withBoolean("isSupportCheckAlarm", faceInfoBean.isSupportCheckAlarm())
                    .withBoolean("isSupportContrastAlarm", faceInfoBean.isSupportContrastAlarm())
                    .withBoolean("isSupportStrangerAlarm", faceInfoBean.isSupportStrangerAlarm())
                    .withBoolean("isSupportFrequencyAlarm", faceInfoBean.isSupportFrequencyAlarm())
                    .withBoolean("isSupportRetentionAlarm", faceInfoBean.isSupportRetentionAlarm())
                    .navigation();

        }
        else if (v.getId() == R.id.ll_ap_port) {
            if (presenter == null) return;
            P2PV3AMAPInfoBean portInfoBean = presenter.getPortInfoBean();
            if(portInfoBean == null) return;
            // Sends the Host taken from the port bean, not mHost.
            ARouter.getInstance()
                    .build("/ixmedex/push/AMAPPortAlarmActivity")
                    .withSerializable("host", portInfoBean.getPushEnableInfo().getHost())
                    .navigation();
        }
    }


}
