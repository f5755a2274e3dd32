/*
 * Custom view for the device-status screen that inflates its layout into itself and forwards back,
 * next and add taps to a WifiChoseDeleget. The overrides fill BaseView's inflate, view-lookup and
 * listener hooks. The hosting activity supplies the delegate after it finds this view.
 */
package com.bravobex.commontools.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravobex.R;
import com.bravobex.album.video.BaseView;
import com.bravobex.commontools.setting.constract.WifiSettingDeleget;

class ChoseDeviceStatusView extends BaseView implements View.OnClickListener {

    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi;
    private TextView mConnectNameWifi;
    private TextView mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingAddLin;
    private LinearLayout mWifiSettingNextLin;

    /**
     * Set by the hosting activity through setDeleget; the view only calls it and never clears it.
     */
    private WifiSettingDeleget.WifiChoseDeleget deleget;

    public void setDeleget(WifiSettingDeleget.WifiChoseDeleget deleget) {
        this.deleget = deleget;
    }

    @Override
    public void initData(Object... args) {

    }

    public ChoseDeviceStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    // 设置Layout文件
    protected void setInflate() {
        // Attaching to this makes the layout's children part of this view, so the findViewById
        // calls in initViews can reach them.
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_chose_device_status_view, this);
    }

    @Override
    // 初始化控件
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mConnectNameWifi = (TextView)findViewById(R.id.wifi_connect_name);
        mSettingBottomTxtWifi = (TextView)findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        mWifiSettingAddLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_add);
    }

    private void initView(){
    }

    @Override
    protected void addListener() {
        // These calls rely on initViews having found the views first; a missing id would leave a
        // field null here.
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingAddLin.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    // 点击监听
    @Override
    protected void onClickListener(View view) {
        // Taps that arrive before setDeleget is called are ignored.
        if(deleget == null){
            return;
        }
        int viewId = view.getId();
        // Dispatch is by view id, and any other id does nothing.
        if (viewId == R.id.rl_wifi_back) {
            deleget.onClickBack();
        } else if (viewId == R.id.lin_wifi_setting_next) {
            deleget.onClickNext();
        }else if (viewId == R.id.lin_wifi_setting_add) {
            deleget.onClickAdd();
        }
    }
}
