/*
 * Shows a device's Wi-Fi details, or its network details for a NVR, and a signal-strength icon,
 * for the product id and channel passed in the launching intent. The activity creates a presenter
 * with itself as the view, looks up the Host from TDDataSDK, then issues two requests: one for
 * network info and one for signal strength. The presenter's results come back through
 * onGetWifiInfo and onDeviceWifiRssi, which only fill the text and icon views. loadData touches
 * views, so it depends on initView having bound them first.
 */
package com.torreZa.wifiinfo.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.wifiinfo.contract.DCMDeviceWifiInfoContract;
import com.torreZa.wifiinfo.presenter.DCMDeviceWifiInfoPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 文件描述：Wifi信息、NVR网络信息
 */
public class DCMDeviceWifiInfoActivity extends BaseActivity implements DCMDeviceWifiInfoContract.View, View.OnClickListener{

    // SSID/IP pair reported when the device has no Wi-Fi connection
    private final String DEFAULT_WIFI_NAME = "0";
    private final String DEFAULT_WIFI_IP = "192.168.4.2";


    /**
     * Created in initPresenter with this activity as its view. Every request method checks it for
     * null and logs instead of calling.
     */
    private DCMDeviceWifiInfoContract.Presenter presenter;

    private String strProductId;
    private int channelNum;
    /**
     * Set in loadData and null when the SDK has no host for strProductId. getWifiInfoEnable then
     * stops and sends no network-info request.
     */
    public Host host;

    private LinearLayout llBack;
    private TextView tvTitle;

    private RelativeLayout rlConnectWifi;
    private TextView tvConnectWifi;
    private TextView tvWifiIp;
    private TextView tvWifiIpTitle;

    private TextView tvWifiMask;
    private TextView tvWifiGateway;
    private TextView tvWifiDns;

    private RelativeLayout rlWifiRssi;
    private ImageView ivWifiRssi;

    @Override
    protected void initVariables() {
        strProductId = getIntent().getStringExtra("StrProductId");
        // Both a missing extra and an explicit -1 become channel 1.
        channelNum = getIntent().getIntExtra("channelNum", -1);
        if (channelNum == -1) {
            channelNum = 1;
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new DCMDeviceWifiInfoPresenter(this,this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_device_wifi_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);

        tvTitle = (TextView) findViewById(R.id.text_title);

        rlConnectWifi = (RelativeLayout) findViewById(R.id.rl_connect_wifi);
        tvConnectWifi = (TextView) findViewById(R.id.tv_connect_wifi);
        tvWifiIp = (TextView) findViewById(R.id.tv_wifi_ip);
        tvWifiIpTitle = (TextView) findViewById(R.id.tv_wifi_ip_title);

        tvWifiMask = (TextView) findViewById(R.id.tv_wifi_mask);
        tvWifiGateway = (TextView) findViewById(R.id.tv_wifi_gateway);
        tvWifiDns = (TextView) findViewById(R.id.tv_wifi_dns);

        rlWifiRssi = (RelativeLayout)findViewById(R.id.rl_wifi_rssi);
        ivWifiRssi = (ImageView)findViewById(R.id.iv_wifi_rssi);
    }

    @Override
    protected void loadData() {
        // The device type read from this host picks which network-info request is sent.
        host = TDDataSDK.getInstance().getHostById(strProductId);
        getWifiInfoEnable();
        getDeviceWifiRssi();
    }

    // wifi signal strength
    private void getDeviceWifiRssi()
    {
        if (presenter == null)
        {
            BCLLog.e("presenter == null");
            return;
        }

        // The presenter holds this activity as its view, and onDeviceWifiRssi is the view method
        // that takes the signal result.
        presenter.getDeviceWifiRssiAbility(strProductId,channelNum);
    }

    private void getWifiInfoEnable() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // NVRs show network info without the connected Wi-Fi row
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
            presenter.getNvrWifiInfoEnable(strProductId, channelNum);
            rlConnectWifi.setVisibility(View.GONE);
            tvWifiIpTitle.setText(BCLStringUtils.getString(R.string.dcm_device_networkInfo_IP));
            tvTitle.setText(BCLStringUtils.getString(R.string.dcm_device_networkInfo));

        } else {
            presenter.getWifiInfo(strProductId, channelNum);
            rlConnectWifi.setVisibility(View.VISIBLE);
            tvWifiIpTitle.setText(BCLStringUtils.getString(R.string.dcm_device_wifiInfo_IP));
            tvTitle.setText(BCLStringUtils.getString(R.string.dcm_device_wifiInfo));
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onGetWifiInfo(String wifiSsid, String wifiIp, String wifiMask, String wifiGateway, String wifiDns) {
        if (!TextUtils.isEmpty(wifiSsid)) {
            // The placeholder string replaces the SSID only when the SSID is "0" and the IP is the
            // default too. An SSID of "0" with any other IP is shown as is.
            if(wifiSsid.equals(DEFAULT_WIFI_NAME) && !TextUtils.isEmpty(wifiIp) && wifiIp.equals(DEFAULT_WIFI_IP))
            {
                tvConnectWifi.setText(BCLStringUtils.getString(R.string.dcm_audioRecordNoeTone));
            }
            else
            {
                tvConnectWifi.setText(wifiSsid);
            }
        }
        // Each empty or null field is skipped, so its view keeps whatever text it already had.
        if (!TextUtils.isEmpty(wifiIp)) {
            tvWifiIp.setText(wifiIp);
        }
        if (!TextUtils.isEmpty(wifiMask)) {
            tvWifiMask.setText(wifiMask);
        }
        if (!TextUtils.isEmpty(wifiGateway)) {
            tvWifiGateway.setText(wifiGateway);
        }
        if (!TextUtils.isEmpty(wifiDns)) {
            tvWifiDns.setText(wifiDns);
        }
    }

    // maps the signal strength (dBm) to a level icon
    @Override
    public void onDeviceWifiRssi(String wifiSsid, String wifiSignalStrength)
    {
        try
        {
            if(TextUtils.isEmpty(wifiSignalStrength))
            {
                BCLLog.e("wifiSignalStrength = null");
                return;
            }

            // The row becomes visible before parsing. If the value is not a number, it stays
            // visible with its previous image.
            rlWifiRssi.setVisibility(View.VISIBLE);

            // A non-numeric string throws NumberFormatException here, which the catch below
            // absorbs.
            Integer iSignalStrength = Integer.valueOf(wifiSignalStrength);
            // The bands run, for example: -85 gives level 1, -75 gives level 2, -46 gives level 3,
            // and -45 gives level 4. Zero or any positive value gets the no-signal icon.
            if(iSignalStrength < -80)
            {
                ivWifiRssi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dcm_wifi_rssi_1));
            }
            else if(iSignalStrength < -70 && iSignalStrength >= -80)
            {
                ivWifiRssi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dcm_wifi_rssi_2));
            }
            else if(iSignalStrength < -45 && iSignalStrength >= -70)
            {
                ivWifiRssi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dcm_wifi_rssi_3));
            }
            else if(iSignalStrength < 0 && iSignalStrength >= -45)
            {
                ivWifiRssi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dcm_wifi_rssi_4));
            }
            else
            {
                ivWifiRssi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dcm_wifi_norssi));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetach() {
        // The null check covers a detach that happens before initPresenter has run.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back control has this listener, so any other id does nothing.
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        }
    }
}
