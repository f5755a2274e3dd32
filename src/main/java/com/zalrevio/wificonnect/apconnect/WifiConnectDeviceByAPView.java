package com.zalrevio.wificonnect.apconnect;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.smartadd.newsmart.base.BaseView;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.util.GifView;
import com.zalrevio.wificonnect.util.WIFICircularProgressView;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * View of WifiConnectDeviceByAPController (adding a camera through its own hotspot): the hotspot
 * name and password, the progress ring while the phone joins the hotspot and logs on to the
 * device, and the manual steps (join the hotspot by hand, then Next) once automatic joining has
 * failed. The reset tip appears when the phone joined another network than the device's.
 */
public class WifiConnectDeviceByAPView extends BaseView implements View.OnClickListener {

    private WifiSettingDeleget.WifiConnectDeleget deleget;

    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi;
    private TextView mConnectNameWifi;      // hotspot name
    private TextView mConnectPwdWifi;       // hotspot password
    private TextView mConnectTitle;
    private TextView toastTxt;
    private GifView mMiddleImgWifi;
    private LinearLayout mWifiSettingNextLin;

    private LinearLayout llAutoConnectWifiProgress;
    private RelativeLayout rlConnectMiddle;
    private TextView txtProgress;
    private TextView txtProgressState;
    private TextView tvResetTip;
    private WIFICircularProgressView wifiCircularProgressView;

    public WifiConnectDeviceByAPView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDeleget(WifiSettingDeleget.WifiConnectDeleget deleget) {
        this.deleget = deleget;
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.ap_connect_device, this);
    }

    /**
     * objs[0] is the hotspot SSID and objs[1] its password; further values (the Wi-Fi the device
     * is to join) are not shown here. An empty value keeps the layout's text.
     */
    @Override
    public void initData(Object... objs) {
        if (objs == null || objs.length < 2) {
            return;
        }
        String strAPSSID = (String) objs[0];
        String strAPPwd = (String) objs[1];
        if (!TextUtils.isEmpty(strAPSSID)) {
            mConnectNameWifi.setText(strAPSSID);
        }
        if (!TextUtils.isEmpty(strAPPwd)) {
            mConnectPwdWifi.setText(strAPPwd);
        }
    }

    @Override
    protected void initViews() {
        mWifiBackRl = findViewById(R.id.rl_wifi_back);
        mTitleTxtWifi = findViewById(R.id.wifi_title_txt);
        mConnectNameWifi = findViewById(R.id.wifi_connect_name);
        mConnectPwdWifi = findViewById(R.id.wifi_connect_pwd);
        mConnectTitle = findViewById(R.id.wifi_connect_title);
        toastTxt = findViewById(R.id.wifi_connect_toast);
        mMiddleImgWifi = findViewById(R.id.wifi_middle_img);
        llAutoConnectWifiProgress = findViewById(R.id.ll_conntent_wifi_progress);
        rlConnectMiddle = findViewById(R.id.rl_connect_middle);
        mWifiSettingNextLin = findViewById(R.id.lin_wifi_setting_next);
        tvResetTip = findViewById(R.id.tv_reset_tip);
        txtProgressState = findViewById(R.id.txt_progress_state);
        txtProgress = findViewById(R.id.txt_wifi_progress);
        wifiCircularProgressView = findViewById(R.id.wifi_progress_circular);

        toastTxt.setText("");
        tvResetTip.setVisibility(View.GONE);
        mTitleTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_config_wifi_connect));

        // The screen opens in the automatic state: progress shown, manual steps hidden.
        showAutoConnectView();
        // Without automatic joining on Android 10 and later the user joins the hotspot by hand.
        if (!AppConfigUtil.getInstance().isSupportAutoConnectWifi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mConnectTitle.setText(BCLStringUtils.getString(R.string.adm_wifi_connect_hotspot_tip));
        }

        wifiCircularProgressView.setProgress(0);
        txtProgress.setText(BCLStringUtils.getString(R.string.adm_device_update_completed) + "0%");
    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
        tvResetTip.setOnClickListener(this);
    }

    @Override
    public void onClickListener(View view) {
        if (deleget == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.rl_wifi_back) {
            deleget.onClickBack();
        } else if (id == R.id.lin_wifi_setting_next) {
            deleget.onClickNext();
        } else if (id == R.id.tv_reset_tip) {
            deleget.onClickResetTip();
        }
    }

    /**
     * Progress of joining the hotspot and logging on; the ring stops at 99 until finishProgress.
     */
    public void updateProgress(int progress) {
        int shown = progress > 99 ? 99 : progress;
        txtProgress.setText(BCLStringUtils.getString(R.string.adm_device_update_completed) + shown + "%");
        wifiCircularProgressView.setProgress(shown, 1500L);
    }

    /**
     * Fills the ring and hides it.
     */
    public void finishProgress() {
        wifiCircularProgressView.setProgress(100);
        wifiCircularProgressView.setVisibility(View.GONE);
    }

    public void updateState(String state) {
        txtProgressState.setText(state);
    }

    /**
     * true: the phone is on the device's hotspot, the waiting progress shows again. false: the
     * manual steps and Next stay.
     */
    public void showConnectViewAndroid10(boolean switchSuc) {
        if (switchSuc) {
            showAutoConnectView();
        } else {
            setStepGif();
            mWifiSettingNextLin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After three failed automatic rounds: the steps to join the hotspot by hand, with a
     * selectable password and Next.
     */
    public void showManualConnectWifiView() {
        llAutoConnectWifiProgress.setVisibility(View.GONE);
        rlConnectMiddle.setVisibility(View.VISIBLE);
        setStepGif();
        mWifiSettingNextLin.setVisibility(View.VISIBLE);
        mConnectPwdWifi.setTextIsSelectable(true);
        mConnectTitle.setText(BCLStringUtils.getString(R.string.adm_wifiipc_click_next_to_connect));
    }

    /**
     * The phone joined another network than the hotspot: offers to reset the device.
     */
    public void showResetTipButton() {
        tvResetTip.setVisibility(View.VISIBLE);
    }

    private void showAutoConnectView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(context, 250f), DensityUtil.dip2px(context, 298f));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMiddleImgWifi.setLayoutParams(layoutParams);
        mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);
        mWifiSettingNextLin.setVisibility(View.INVISIBLE);
        mConnectTitle.setText(BCLStringUtils.getString(R.string.adm_wifiipc_click_next_to_connect));
        rlConnectMiddle.setVisibility(View.GONE);
        llAutoConnectWifiProgress.setVisibility(View.VISIBLE);
    }

    private void setStepGif() {
        if (AreaUtil.getCurAppLuaType() == 1) {
            mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf);
        } else {
            mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf_en);
        }
    }
}
