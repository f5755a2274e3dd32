/*
 * Shows the Wi-Fi or network settings of one device channel, chosen by a product id and a channel
 * number from the launch intent. loadData looks up the device record in TDDataSDK and wakes the
 * device through the presenter when the presenter asks for that. It then requests the address info
 * and the signal strength, and a failed wake still goes on to these requests. The presenter
 * answers through onGetWifiInfo and onDeviceWifiRssi, which fill the views found in initView.
 * initPresenter has to have run before loadData, otherwise loadData only logs and returns.
 */
package com.LorsaLix.wifiinfo.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.LorsaLix.R;
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.LorsaLix.wifiinfo.contract.P2PV3DCMDeviceWifiInfoContract;
import com.LorsaLix.wifiinfo.presenter.P2PV3DCMDeviceWifiInfoPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class P2PV3DCMDeviceWifiInfoActivity
        extends BaseActivity
        implements
        P2PV3DCMDeviceWifiInfoContract.View,
        View.OnClickListener {

    private String strProductId;
    /**
     * Set in loadData. It stays null when the SDK has no device for strProductId, and then no
     * address info is requested.
     */
    public Host host;

    private int channelNum;
    // 设备返回此名称且IP为默认IP时，显示为未连接
    private final String DEFAULT_WIFI_NAME     = "0";
    /**
     * Used only together with DEFAULT_WIFI_NAME in onGetWifiInfo; either value on its own is
     * displayed as it is.
     */
    private final String DEFAULT_WIFI_IP       = "192.168.4.2";

    /**
     * 控件
     */
    private TextView             tvWifiMask;
    private TextView             tvWifiGateway;
    private TextView             tvWifiDns;
    private LinearLayout         llBack;
    private TextView             tvTitle;
    private RelativeLayout       rlConnectWifi;
    private TextView             tvConnectWifi;
    private TextView             tvWifiIp;
    private TextView             tvWifiIpTitle;
    private RelativeLayout       rlWifiRssi;
    private ImageView            ivWifiRssi;

    /**
     * 变量
     */
    private P2PV3DCMDeviceWifiInfoContract.Presenter presenter;

    public P2PV3DCMDeviceWifiInfoActivity() {
    }

    @Override
    protected void initVariables() {
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("channelNum", -1);
        // A missing extra and an explicit -1 both end up as channel 1, so every request below gets
        // a channel of at least 1 unless the intent passes another value.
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
        presenter = new P2PV3DCMDeviceWifiInfoPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_device_wifi_info;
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
        rlWifiRssi = (RelativeLayout) findViewById(R.id.rl_wifi_rssi);
        ivWifiRssi = (ImageView) findViewById(R.id.iv_wifi_rssi);
    }

    @Override
    protected void loadData() {

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // 获取设备信息
        host = TDDataSDK.getInstance().getHostById(strProductId);

        if(presenter.isNeedCheckWake(strProductId)) {
            // Both callbacks load the info, so the screen asks for data whether or not the wake
            // succeeds.
            presenter.wakeDevice(strProductId, new P2PV3DCMWakeManager.WakeCallback() {
                @Override
                public void onSuccess() {
                    initDeviceWifiInfo();
                }

                @Override
                public void onError() {
                    initDeviceWifiInfo();
                }
            });
        } else {
            initDeviceWifiInfo();
        }
    }

    /**
     * The two requests do not depend on each other: getWifiInfoEnable may return early on a null
     * host while getDeviceWifiRssi still runs.
     */
    private void initDeviceWifiInfo() {
        getWifiInfoEnable();
        getDeviceWifiRssi();
    }

    /**
     * 获取设备的wifi信号强度能力
     */
    private void getDeviceWifiRssi(){
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;    
        }
        
        // The answer comes back through onDeviceWifiRssi.
        presenter.getDeviceWifiRssiAbility(strProductId,channelNum);
    }

    /**
     * 面板获取Wi-Fi信息
     */
    private void getWifiInfoEnable() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // NVRs get no SSID row and network titles instead of Wi-Fi titles. Their data comes from
        // getNvrWifiInfoEnable rather than getWifiInfo.
        if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) { //区分NVR与其他设备
            presenter.getNvrWifiInfoEnable(strProductId,channelNum);
            rlConnectWifi.setVisibility(View.GONE);
            tvWifiIpTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_networkInfo_IP));
            tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_networkInfo));
        } else {
            presenter.getWifiInfo(strProductId, channelNum);
            rlConnectWifi.setVisibility(View.VISIBLE);
            tvWifiIpTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_wifiInfo_IP));
            tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_wifiInfo));
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * 获取Wifi信息接口返回数据
     * @param ssid
     * @param ip
     * @param mask
     * @param gateway
     * @param dns
     */
    @Override
    public void onGetWifiInfo(String ssid,String ip,String mask,String gateway,String dns) {
        // Empty fields are skipped, so a view keeps its layout text or an earlier value instead of
        // being blanked.
        if (TextUtils.isEmpty(ssid) == false) {
            if ((ssid.equals(DEFAULT_WIFI_NAME) &&
                    (TextUtils.isEmpty(ip) == false &&
                    ip.equals(DEFAULT_WIFI_IP))) == true) {
                tvConnectWifi.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_audioRecordNoeTone));
            } else {
                tvConnectWifi.setText(ssid);
            }
        }
        
        if (TextUtils.isEmpty(ip) == false) {
            tvWifiIp.setText(ip);
        }
        
        if (TextUtils.isEmpty(mask) == false) {
            tvWifiMask.setText(mask);
        }
        
        if (TextUtils.isEmpty(gateway) == false) {
            tvWifiGateway.setText(gateway);
        }
        
        if (TextUtils.isEmpty(dns) == false) {
            tvWifiDns.setText(dns);
        }
    }

    /**
     * 获取设备的wifi rssi能力返回
     * @param strDeviceId
     * @param wifiSignalStrength
     */
    @Override
    public void onDeviceWifiRssi(String strDeviceId, String wifiSignalStrength) {
        try {
            if (TextUtils.isEmpty(wifiSignalStrength)){
                BCLLog.e("wifiSignalStrength = null");
                return;
            }
            // The row is shown before parsing. A non-numeric value throws, is caught below, and
            // leaves the row visible with its previous image.
            rlWifiRssi.setVisibility(View.VISIBLE);
            Integer wifiSignalStrengthTemp = Integer.valueOf(wifiSignalStrength);
            // Bands, upper bound exclusive: below -80 is level 1, -80 to -71 level 2, -70 to -46
            // level 3, and -45 to -1 level 4. Zero or higher gets the no-signal icon. For example,
            // "-75" fails the first test and passes the second, giving level 2.
            if (wifiSignalStrengthTemp < -80){
                ivWifiRssi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.p2pv3_dcm_wifi_rssi_1));
            }else if (wifiSignalStrengthTemp < -70 && wifiSignalStrengthTemp >= -80) {
                ivWifiRssi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.p2pv3_dcm_wifi_rssi_2));
            }else if (wifiSignalStrengthTemp < -45 && wifiSignalStrengthTemp >= -70) {
                ivWifiRssi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.p2pv3_dcm_wifi_rssi_3));
            }else if (wifiSignalStrengthTemp < 0 && wifiSignalStrengthTemp >= -45) {
                ivWifiRssi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.p2pv3_dcm_wifi_rssi_4));
            }else{
                ivWifiRssi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.p2pv3_dcm_wifi_norssi));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onClickBack() {
        // Has the same effect as tapping the back layout in onClick.
        finish();
    }

    @Override
    protected void onDetach() {
        // Forwards the detach only when initPresenter created a presenter.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back layout is the only view registered in addListener, so other ids are ignored.
        if (id == R.id.ll_back) {
            finish();
        }
    }
}
