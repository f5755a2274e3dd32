/*
 * Activity that shows the Wi-Fi help screen. It sets its layout, tints the status bar when light
 * mode is available, and registers itself as the delegate of WifiHelpView, so the view's back tap
 * finishes this activity. It reads no intent data, and its Next and notify callbacks do nothing.
 */
package com.bravobex.commontools.setting;

import android.os.Bundle;

import com.bravobex.R;
import com.bravobex.album.video.BaseController;
import com.bravobex.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;

public class WifiHelpController extends BaseController implements WifiSettingDeleget.ViewBase {
    private WifiHelpView mHelpViewWifi;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_help_controller);
        if (StatusBarUtil.StatusBarLightMode(this) != 0){
            StatusBarUtil.initWindows(WifiHelpController.this,getResources().getColor(R.color.add_device_bg));
        }
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The lookup must follow setContentView, because the view is created when that layout is
        // inflated.
        mHelpViewWifi = (WifiHelpView) findViewById(R.id.wifi_help_view);
        mHelpViewWifi.setDeleget(this);
    }

    /**
     * 获取bundle传过来的值
     */
    @Override
    protected void getBundleData() {
    }

    @Override
    public void onClickNext() {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(long l, String s, int i, int i1) {

    }
}
