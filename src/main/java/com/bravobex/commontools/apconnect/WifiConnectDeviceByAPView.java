/*
 * Shows the screen for joining a device's access-point network. initViews looks up the views and
 * picks one of two layouts: an automatic-progress panel with a centred animation, or a manual step
 * panel with a Next button. initData then fills in the network name and password. Callers drive
 * the progress panel through updateProgress, finishProgress and updateState, and
 * showConnectViewAndroid10 can later move from one layout to the other. Back and Next clicks are
 * forwarded to the delegate given to setDeleget, and they are ignored while no delegate is set.
 */
package com.bravobex.commontools.apconnect;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bravobex.R;
import com.bravobex.album.video.BaseView;
import com.bravobex.commontools.setting.constract.WifiSettingDeleget;
import com.bravobex.commontools.util.GifView;
import com.bravobex.commontools.util.WIFICircularProgressView;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;

public class WifiConnectDeviceByAPView extends BaseView implements View.OnClickListener {

    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi;
    private TextView mConnectNameWifi; //WiFi名称
    private TextView mConnectPwdWifi; //密码
    private TextView mConnectTitle; //正在自动连接...
    private TextView toastTxt;
    private GifView mMiddleImgWifi;
    /**
     * Receives back and next clicks; stays null until setDeleget is called.
     */
    private WifiSettingDeleget.WifiConnectDeleget deleget;
    private LinearLayout mWifiSettingNextLin;

    /**
     * Panel holding the circular progress; visible in the automatic layout and gone in the manual
     * step layout.
     */
    private LinearLayout llAutoConnectWifiProgress;
    private RelativeLayout llWifiProgress;
    /**
     * Panel for the manual step layout; it is shown exactly when llAutoConnectWifiProgress is
     * gone.
     */
    private RelativeLayout rlConnectMiddle;
    private TextView txtProgress;
    private TextView txtProgressState;
    private WIFICircularProgressView wifiCircularProgressView;

    public void setDeleget(WifiSettingDeleget.WifiConnectDeleget deleget) {
        this.deleget = deleget;
    }

    public WifiConnectDeviceByAPView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.ap_connect_device, this);
    }

    @Override
    public void initData(Object... objs) {
        // Expects the name at index 0 and the password at index 1. With fewer than two values both
        // labels stay as they were, and an empty value keeps the label's current text. initViews
        // must have run first, because this writes to views found there.
        if (objs == null || objs.length < 2) {
            return;
        }
        // A non-String value at either index throws ClassCastException here.
        String strAPSSID = (String) objs[0];
        String strAPPwd = (String) objs[1];
        if (!TextUtils.isEmpty(strAPSSID))
            mConnectNameWifi.setText(strAPSSID);
        if (!TextUtils.isEmpty(strAPPwd))
            mConnectPwdWifi.setText(strAPPwd);
    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mConnectNameWifi = (TextView) findViewById(R.id.wifi_connect_name);
        mConnectPwdWifi = (TextView) findViewById(R.id.wifi_connect_pwd);
        mConnectTitle = (TextView) findViewById(R.id.wifi_connect_title);
        toastTxt = (TextView) findViewById(R.id.wifi_connect_toast);
        mMiddleImgWifi = (GifView) findViewById(R.id.wifi_middle_img);
        llAutoConnectWifiProgress = (LinearLayout) findViewById(R.id.ll_conntent_wifi_progress);
        rlConnectMiddle = (RelativeLayout) findViewById(R.id.rl_connect_middle);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        toastTxt.setText("");
        mTitleTxtWifi.setText(R.string.mm_wifi_cama_seting);
        // Domestic builds, and other builds below Android 10, get the automatic layout. The
        // progress panel is shown, the step panel is gone, the configuration animation is sized to
        // 250 by 298 dp and centred, and Next is set to INVISIBLE, so it keeps its space but can't
        // be seen. Only non-domestic builds on Android 10 or later reach the manual step layout.
        if (AppMacro.isDomesticApk()) {
            llAutoConnectWifiProgress.setVisibility(View.VISIBLE);
            rlConnectMiddle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 250), DensityUtil.dip2px(context, 298));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMiddleImgWifi.setLayoutParams(layoutParams);
            mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);
            mWifiSettingNextLin.setVisibility(View.INVISIBLE);
            mConnectTitle.setText(R.string.mm_wifi_seting_plase_wait);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                llAutoConnectWifiProgress.setVisibility(View.GONE);
                rlConnectMiddle.setVisibility(View.VISIBLE);
                // A getCurAppLuaType() result of 1 picks wifi_step_gf; any other value picks
                // wifi_step_gf_en.
                if (AreaUtil.getCurAppLuaType() == 1) {
                    mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf);
                } else {
                    mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf_en);
                }
                mWifiSettingNextLin.setVisibility(View.VISIBLE);
                // Lets the password text be selected and copied on the manual layout.
                mConnectPwdWifi.setTextIsSelectable(true);
            } else {
                llAutoConnectWifiProgress.setVisibility(View.VISIBLE);
                rlConnectMiddle.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 250), DensityUtil.dip2px(context, 298));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mMiddleImgWifi.setLayoutParams(layoutParams);
                mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);
                mWifiSettingNextLin.setVisibility(View.INVISIBLE);
                mConnectTitle.setText(R.string.mm_wifi_seting_plase_wait);
            }
        }

        // These progress views are looked up after the layout choice, so they exist in either
        // layout. The ring starts at 0 and the label shows the progress prefix followed by "0%".
        txtProgressState = (TextView) findViewById(R.id.txt_progress_state);
        txtProgress = (TextView) findViewById(R.id.txt_wifi_progress);
        llWifiProgress = (RelativeLayout) findViewById(R.id.ll_wifi_progress);
        wifiCircularProgressView = (WIFICircularProgressView) findViewById(R.id.wifi_progress_circular);
        wifiCircularProgressView.setProgress(0);
        txtProgress.setText(StringUtils.getString(R.string.mm_wifi_progress) + "0%");
    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    @Override
    public void onClickListener(View view) {
        // Without a delegate, clicks on both Back and Next do nothing.
        if (deleget == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.rl_wifi_back) {
            deleget.onClickBack();
        } else if (id == R.id.lin_wifi_setting_next) {
            deleget.onClickNext();
        }
    }

    /**
     * 更新进度
     */
    public void updateProgress(int progress) {
        // Caps the shown value at 99, so 100 is reached only through finishProgress; 120 shows as
        // 99% and 42 as 42%. The ring gets the same capped value, with 1500 as the second
        // argument. There is no lower bound, so a negative value passes through unchanged.
        txtProgress.setText(StringUtils.getString(R.string.mm_wifi_progress) + (progress > 99 ? 99 : progress) + "%");
        wifiCircularProgressView.setProgress(progress > 99 ? 99 : progress, 1500);
    }

    public void finishProgress() {
        // Fills the ring and then hides it; the percentage label keeps whatever updateProgress
        // last wrote.
        wifiCircularProgressView.setProgress(100);
        wifiCircularProgressView.setVisibility(View.GONE);
    }


    public void updateState(String state) {
        // Replaces the status line under the progress with the given text as is.
        txtProgressState.setText(state);
    }

    /**
     * android 10 手机切换wifi成功后的ui
     */
    public void showConnectViewAndroid10(boolean switchSuc) {
        // true switches to the automatic layout, with the same animation, size, hidden Next and
        // waiting title that initViews uses for it. false only swaps in the step animation chosen
        // by getCurAppLuaType() and shows Next, leaving the visibility of both panels as it was.
        if (switchSuc) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 250), DensityUtil.dip2px(context, 298));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMiddleImgWifi.setLayoutParams(layoutParams);
            mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);
            mWifiSettingNextLin.setVisibility(View.INVISIBLE);
            mConnectTitle.setText(R.string.mm_wifi_seting_plase_wait);
            rlConnectMiddle.setVisibility(View.GONE);
            llAutoConnectWifiProgress.setVisibility(View.VISIBLE);
        } else {
            if (AreaUtil.getCurAppLuaType() == 1) {
                mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf);
            } else {
                mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf_en);
            }
            mWifiSettingNextLin.setVisibility(View.VISIBLE);
        }
    }
}
