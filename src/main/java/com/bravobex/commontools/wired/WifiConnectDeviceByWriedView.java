/*
 * Custom Android view for a Wi-Fi connection screen that shows a network name and password, a
 * progress panel or a step guide, and back and next controls. setInflate inflates the layout into
 * this view, initViews binds the widgets and picks which panel shows, and addListener wires the
 * clicks. Callers then fill in the name and password through initData and push progress through
 * updateProgress and updateState. showConnectViewAndroid10 can switch panels later. Back and next
 * clicks are forwarded to the deleget when one is set.
 */
package com.bravobex.commontools.wired;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

class WifiConnectDeviceByWriedView extends BaseView implements View.OnClickListener{

    /**
     * Receives back and next clicks. It stays null until setDeleget is called, and while it is
     * null clicks are ignored.
     */
    private WifiSettingDeleget.WifiConnectDeleget deleget;

    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi;
    private TextView mConnectNameWifi,mConnectPwdWifi;

    private TextView mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin;

    private WIFICircularProgressView wifiCircularProgressView;

    private TextView txtProgressState;
    private TextView txtProgress;

    private TextView mConnectTitle;

    private TextView toastTxt;

    private  LinearLayout llAutoConnectWifiProgress;

    private RelativeLayout llWifiProgress;

    private GifView mMiddleImgWifi;

    private ImageView imgWifi;

    private RelativeLayout rlConnectMiddle;

    public void setDeleget(WifiSettingDeleget.WifiConnectDeleget deleget) {
        this.deleget = deleget;
    }

    public WifiConnectDeviceByWriedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // calls in initViews search its children.
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_connect_device,this);
    }

    @Override
    public void initData(Object... data) {
        // data is null only when a caller passes null explicitly. Otherwise it needs at least two
        // String elements, or the casts and index reads below throw.
        if(data != null){
            String name = (String) data[0];
            String pwd = (String) data[1];
            // An empty or null value leaves the text already in the layout unchanged instead of
            // clearing it.
            if(!TextUtils.isEmpty(name)){
                mConnectNameWifi.setText(name);
            }
            if(!TextUtils.isEmpty(pwd)){
                mConnectPwdWifi.setText(pwd);
            }
        }
    }

    @Override
    protected void initViews() {
        mWifiBackRl = this.findViewById(R.id.rl_wifi_back);
        mTitleTxtWifi = this.findViewById(R.id.wifi_title_txt);

        mConnectNameWifi = this.findViewById(R.id.wifi_connect_name);
        mConnectPwdWifi = this.findViewById(R.id.wifi_connect_pwd);

        mConnectTitle = this.findViewById(R.id.wifi_connect_title);

        mSettingBottomTxtWifi = this.findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = this.findViewById(R.id.lin_wifi_setting_next);

        llAutoConnectWifiProgress = this.findViewById(R.id.ll_conntent_wifi_progress);
        rlConnectMiddle =  this.findViewById(R.id.rl_connect_middle);
        mMiddleImgWifi = this.findViewById(R.id.wifi_middle_img);
        toastTxt = findViewById(R.id.wifi_connect_toast);
        // Starts with no toast text, whatever text the layout holds.
        toastTxt.setText("");
        mTitleTxtWifi.setText(R.string.mm_wifi_cama_seting);
        // The domestic build and SDK levels below 29 get the same progress layout. Only a
        // non-domestic build on SDK 29 or higher gets the step guide with a visible next button.
        if(AppMacro.isDomesticApk()){
            //国内版，显示自动连接wifi的进度
            llAutoConnectWifiProgress.setVisibility(View.VISIBLE);
            rlConnectMiddle.setVisibility(View.GONE);
            // The image is sized to 250 by 298 dp, converted to pixels for the current screen
            // density, and centered in its parent.
            RelativeLayout.LayoutParams modeParam = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 250), DensityUtil.dip2px(context, 298));
            modeParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mMiddleImgWifi.setLayoutParams(modeParam);
            mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);
            // INVISIBLE rather than GONE keeps the next button's space in the layout while hiding
            // it.
            mWifiSettingNextLin.setVisibility(INVISIBLE);
            mConnectTitle.setText(R.string.mm_wifi_seting_plase_wait);
        } else {
            if(Build.VERSION.SDK_INT >= 29){
                //隐藏自动连接wifi的进度界面
                llAutoConnectWifiProgress.setVisibility(View.GONE);
                rlConnectMiddle.setVisibility(View.VISIBLE);

                // Language type 1 gets the wifi_step_gf animation, and every other value gets the
                // _en variant.
                if(AreaUtil.getCurAppLuaType() == 1) {
                    //根据语言切换背景
                    mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf);
                }else {
                    //根据语言切换背景
                    mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf_en);
                }
                mWifiSettingNextLin.setVisibility(VISIBLE);
                // Selectable text lets the user copy the password while following the step guide.
                mConnectPwdWifi.setTextIsSelectable(true);
            } else {
                //显示自动连接wifi的进度界面
                llAutoConnectWifiProgress.setVisibility(View.VISIBLE);
                rlConnectMiddle.setVisibility(View.GONE);
                RelativeLayout.LayoutParams modeParam = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 250), DensityUtil.dip2px(context, 298));
                modeParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mMiddleImgWifi.setLayoutParams(modeParam);
                mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);
                mWifiSettingNextLin.setVisibility(INVISIBLE);
                mConnectTitle.setText(R.string.mm_wifi_seting_plase_wait);
            }
        }

        txtProgressState = findViewById(R.id.txt_progress_state);
        txtProgress = findViewById(R.id.txt_wifi_progress);
        llWifiProgress = findViewById(R.id.ll_wifi_progress);

        wifiCircularProgressView = findViewById(R.id.wifi_progress_circular);
        // The ring and its label start at zero, so the label reads the mm_wifi_progress string
        // followed by 0%.
        wifiCircularProgressView.setProgress(0);
        txtProgress.setText(StringUtils.getString(R.string.mm_wifi_progress) + "0%");

        imgWifi = findViewById(R.id.img_wifi);
        imgWifi.setImageResource(R.mipmap.img_wifi_wried);
    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        // Only the back row and the next row get click handling.
        mWifiSettingNextLin.setOnClickListener(this);
    }

    /**
     * percent is shown as given, with no clamping. For example, 40 makes the label read the
     * progress string followed by 40%, and 40 is passed to the ring with 1500 as its second
     * argument.
     */
    public void updateProgress(int percent){
        txtProgress.setText(StringUtils.getString(R.string.mm_wifi_progress) + percent + "%");
        wifiCircularProgressView.setProgress(percent, 1500);
    }

    public void updateState(String state){
        txtProgressState.setText(state);
    }


    @Override
    public void onClickListener(View v) {
        // With no deleget set, a click does nothing.
        if(deleget == null) return;
        int id = v.getId();
        if (id == R.id.rl_wifi_back) {
            deleget.onClickBack();
        } else if (id == R.id.lin_wifi_setting_next) {
            deleget.onClickNext();
        }
    }

    /**
     * true switches to the progress layout, with the same sizing and title as in initViews. false
     * restores the language-specific step animation and shows the next button, but leaves the
     * image size and both panels' visibility unchanged.
     */
    public void showConnectViewAndroid10(boolean isOtherWifi) {
        if (isOtherWifi) {
            //显示自动连接wifi的进度界面
            RelativeLayout.LayoutParams modeParam = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 250), DensityUtil.dip2px(context, 298));
            modeParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mMiddleImgWifi.setLayoutParams(modeParam);
            mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);
            mWifiSettingNextLin.setVisibility(INVISIBLE);
            mConnectTitle.setText(R.string.mm_wifi_seting_plase_wait);

            rlConnectMiddle.setVisibility(View.GONE);
            llAutoConnectWifiProgress.setVisibility(View.VISIBLE);
        } else {
            if(AreaUtil.getCurAppLuaType() == 1) {
                //根据语言切换背景
                mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf);
            }else {
                //根据语言切换背景
                mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf_en);
            }
            mWifiSettingNextLin.setVisibility(VISIBLE);
        }
    }
}
