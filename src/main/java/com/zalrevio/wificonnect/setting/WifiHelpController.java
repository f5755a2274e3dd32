/*
 * Controller for the Wi-Fi help screen: onCreateFunc sets the layout, then initView finds
 * WifiHelpView and registers this controller as its delegate, so back taps finish the screen.
 */
package com.zalrevio.wificonnect.setting;

import android.os.Bundle;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.mobile.commonlibrary.common.mvp.base.BaseController;

/**
 * Wifi帮助界面
 */
public class WifiHelpController extends BaseController implements WifiSettingDeleget.ViewBase {
    private WifiHelpView mHelpViewWifi;
    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_help_controller);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView(){
        mHelpViewWifi = findViewById(R.id.wifi_help_view);
        // Registration must follow setContentView, because the view is looked up in that layout.
        mHelpViewWifi.setDeleget(this);

    }
    @Override
    public void onClickNext() {

    }

    @Override
    public void onClickBack() {
        finish();
    }
}
