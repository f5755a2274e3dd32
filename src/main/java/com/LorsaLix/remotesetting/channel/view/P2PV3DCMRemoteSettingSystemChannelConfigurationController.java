package com.LorsaLix.remotesetting.channel.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.channel.contract.P2PV3DCMRemoteSettingSystemChannelConfigurationContract;
import com.LorsaLix.remotesetting.channel.presenter.P2PV3DCMRemoteSettingSystemChannelConfigurationPresenter;
import com.mobile.basesdk.bean.AutoRebootParaBean;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * System settings of one channel, opened from the channel's settings home with "StrProductId",
 * "Host" and "ChannelNum": the channel's automatic maintenance. It shows which maintenance the
 * channel supports (every day or on a weekday), reads the channel's maintenance setting and saves
 * it back to the channel.
 */
public class P2PV3DCMRemoteSettingSystemChannelConfigurationController extends BaseController
        implements P2PV3DCMRemoteSettingSystemChannelConfigurationContract.MfrmRemoteSettingSystemChannelConfigurationView, View.OnClickListener {

    private RelativeLayout llBack;
    private TextView txtTitle;
    private TextView tvMaintainSupport;
    private LinearLayout llSave;

    private P2PV3DCMRemoteSettingSystemChannelConfigurationPresenter presenter;
    private String strProductId;
    private Host host;
    private int channelNum = -1;
    private TDEasyDevice easyDevice;
    private AutoRebootParaBean maintainData;

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        strProductId = bundle.getString("StrProductId");
        host = (Host) bundle.getSerializable("Host");
        channelNum = bundle.getInt("ChannelNum", -1);
        if (strProductId != null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.p2pv3_dcm_activity_remotesetting_system_channel_configuration);
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        tvMaintainSupport = findViewById(R.id.tv_channel_maintain_support);
        llSave = findViewById(R.id.ll_channel_maintain_save);
        llBack.setOnClickListener(this);
        llSave.setOnClickListener(this);
        txtTitle.setText(host == null ? "" : host.getStrCaption());
        llSave.setVisibility(View.GONE);

        presenter = new P2PV3DCMRemoteSettingSystemChannelConfigurationPresenter(this);
        presenter.getChannelAutoMaintainAbility(easyDevice, channelNum);
        presenter.getChannelSystemAutoMaintain(channelNum, easyDevice);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.ll_channel_maintain_save) {
            if (presenter != null && maintainData != null) {
                presenter.setChannelSystemAutoMaintain(easyDevice, maintainData, channelNum);
            }
        }
    }

    @Override
    public void setMaintainData(AutoRebootParaBean autoMaintainParam) {
        maintainData = autoMaintainParam;
        llSave.setVisibility(maintainData == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setChannelAutoMaintainWeek() {
        hiddenProgressDialog();
        tvMaintainSupport.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_weekday));
    }

    @Override
    public void setChannelAutoMaintainAll() {
        hiddenProgressDialog();
        tvMaintainSupport.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_maintaininfo_day));
    }
}
