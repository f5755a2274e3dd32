/*
 * Custom view for the step where the phone joins the camera's network. It shows the Wi-Fi name and
 * password, an animated guide and a circular progress for automatic connection. While finding its
 * views it picks one of two setups: the automatic-progress layout for domestic builds and for
 * Android below 10, or a manual step guide with a Next button on Android 10 and newer. The host
 * then feeds it credentials through initData, progress and state text through updateProgress and
 * updateState, and short messages through showToast, and it can switch layouts with
 * showConnectViewAndroid10. Back and Next taps go to a WifiConnectDeleget.
 */
package com.bravobex.commontools.setting;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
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

public class WifiConnectDeviceView extends BaseView implements View.OnClickListener{

    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi;
    private TextView mConnectNameWifi;
    private TextView mConnectPwdWifi;
    private LinearLayout mWifiSettingNextLin;

    private GifView mMiddleImgWifi;
    private TextView toastTxt,txtProgress,txtProgressState;
    private LinearLayout llAutoConnectWifiProgress;//进度条

    private RelativeLayout llWifiProgress,rlConnectMiddle;
    private WIFICircularProgressView wifiCircularProgressView;
    private TextView mConnectTitle;

    /**
     * Receives back and next taps; while it is null, taps are ignored.
     */
    private WifiSettingDeleget.WifiConnectDeleget deleget;

    public void setDeleget(WifiSettingDeleget.WifiConnectDeleget deleget) {
        this.deleget = deleget;
    }

    @Override
    public void initData(Object... args) {
        // Expects at least two String arguments, name then password. Fewer arguments throw
        // ArrayIndexOutOfBoundsException, and a non-String argument throws ClassCastException. A
        // null or empty value keeps whatever text the layout already shows.
        if(args!=null){
            String name = (String) args[0];
            String pwd=(String) args[1];
            if(!TextUtils.isEmpty(name)){
                mConnectNameWifi.setText(name);
            }
            if(!TextUtils.isEmpty(pwd)){
                mConnectPwdWifi.setText(pwd);
            }
        }
    }

    public WifiConnectDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    // 设置Layout文件
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_connect_device, this);
    }

    @Override
    // 初始化控件
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mConnectNameWifi = (TextView)findViewById(R.id.wifi_connect_name);
        mConnectPwdWifi = (TextView)findViewById(R.id.wifi_connect_pwd);
        mConnectTitle=(TextView) findViewById(R.id.wifi_connect_title);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);

        mMiddleImgWifi = (GifView) findViewById(R.id.wifi_middle_img);
        toastTxt = (TextView) findViewById(R.id.wifi_connect_toast);
        llAutoConnectWifiProgress=(LinearLayout) findViewById(R.id.ll_conntent_wifi_progress);

        rlConnectMiddle=(RelativeLayout) findViewById(R.id.rl_connect_middle);

        // The toast area starts empty, and showToast fills it later.
        toastTxt.setText("");
        mTitleTxtWifi.setText(R.string.mm_wifi_cama_seting);
        // Domestic builds always use the automatic layout: the progress block is shown, the guide
        // block is hidden and the GIF is set to 250 x 298 dp and centred. Next is INVISIBLE rather
        // than GONE, so it still takes its space.
        if (AppMacro.isDomesticApk()){
            //国内显示 自动连接
            llAutoConnectWifiProgress.setVisibility(VISIBLE);
            rlConnectMiddle.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context,250),DensityUtil.dip2px(context,298));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMiddleImgWifi.setLayoutParams(layoutParams);
            mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);
            mWifiSettingNextLin.setVisibility(INVISIBLE);
            mConnectTitle.setText(R.string.mm_wifi_seting_plase_wait);
        }else {
            // Other builds on Android 10 (Q) or newer get the manual guide. The step GIF is chosen
            // by app language, Next is visible and the password text can be selected and copied.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                llAutoConnectWifiProgress.setVisibility(GONE);
                rlConnectMiddle.setVisibility(VISIBLE);
                // Language type 1 selects the first step GIF, and any other value selects the _en
                // one.
                if (AreaUtil.getCurAppLuaType()==1){
                    mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf);
                }else {
                    mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf_en);
                }
                mWifiSettingNextLin.setVisibility(VISIBLE);
                mConnectPwdWifi.setTextIsSelectable(true);
            }else {
                llAutoConnectWifiProgress.setVisibility(VISIBLE);
                rlConnectMiddle.setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context,250),DensityUtil.dip2px(context,298));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mMiddleImgWifi.setLayoutParams(layoutParams);
                mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);
                mWifiSettingNextLin.setVisibility(INVISIBLE);
                mConnectTitle.setText(R.string.mm_wifi_seting_plase_wait);
            }
        }
        //自动连接进度
        txtProgressState=(TextView) findViewById(R.id.txt_progress_state);
        txtProgress=(TextView) findViewById(R.id.txt_wifi_progress);
        llWifiProgress=(RelativeLayout) findViewById(R.id.ll_wifi_progress);
        wifiCircularProgressView=(WIFICircularProgressView) findViewById(R.id.wifi_progress_circular);
        wifiCircularProgressView.setProgress(0);
    }
    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    public void updateProgress(int progress){
        // The label is the localized prefix followed by the number and a percent sign, so 40 gives
        // the prefix plus "40%". The ring receives the same value through its two-argument
        // setProgress.
        txtProgress.setText(StringUtils.getString(R.string.mm_wifi_progress)+progress+"%");
        wifiCircularProgressView.setProgress(progress,1500);
    }

    public void updateState(String s){
        txtProgressState.setText(s);
    }
    // 点击监听
    @Override
    public void onClickListener(View view) {
        if(deleget == null){
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.rl_wifi_back) {
            deleget.onClickBack();
        } else if (viewId == R.id.lin_wifi_setting_next) {
            deleget.onClickNext();
        }
    }

    /**
     * Shows the message, then clears and hides it 1000 ms later. new Handler() binds to the
     * calling thread's Looper, so this must be called from a thread that has one, normally the UI
     * thread.
     */
    public void showToast(int resId){
        toastTxt.setText(resId);
        toastTxt.setVisibility(VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toastTxt.setText("");
                toastTxt.setVisibility(GONE);
            }
        },1000);
    }
    /**
     * String variant of the same one-second message; the same Looper rule applies.
     */
    public void showToast(String s){
        toastTxt.setText(s);
        toastTxt.setVisibility(VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toastTxt.setVisibility(GONE);
                toastTxt.setText("");
            }
        },1000);
    }

    /**
     * true switches to the automatic-progress layout, matching the domestic setup in initViews.
     * false restores the step-guide GIF and the Next button, but leaves the progress and guide
     * blocks as they were.
     */
    public void showConnectViewAndroid10(boolean b) {
        if(b){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context,250),DensityUtil.dip2px(context,298));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMiddleImgWifi.setLayoutParams(layoutParams);
            mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);
            mWifiSettingNextLin.setVisibility(INVISIBLE);
            mConnectTitle.setText(R.string.mm_wifi_seting_plase_wait);
            rlConnectMiddle.setVisibility(View.GONE);
            llAutoConnectWifiProgress.setVisibility(VISIBLE);
        }else{
            if (AreaUtil.getCurAppLuaType()==1){
                mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf);
            }else {
                mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf_en);
            }
            mWifiSettingNextLin.setVisibility(VISIBLE);
        }
    }
}
