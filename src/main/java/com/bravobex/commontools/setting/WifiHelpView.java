/*
 * Custom view for the Wi-Fi help page. It inflates its layout into itself, sets the help title,
 * and forwards a tap on the back area to a ViewBase delegate. Taps are ignored while no delegate
 * is set.
 */
package com.bravobex.commontools.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravobex.R;
import com.bravobex.album.video.BaseView;
import com.bravobex.commontools.setting.constract.WifiSettingDeleget;

class WifiHelpView extends BaseView implements View.OnClickListener {

    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi;

    private WifiSettingDeleget.ViewBase deleget;

    public void setDeleget(WifiSettingDeleget.ViewBase deleget) {
        this.deleget = deleget;
    }

    @Override
    public void initData(Object... args) {
        mTitleTxtWifi.setText(R.string.mm_wifi_help);

    }

    public WifiHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    // 设置Layout文件
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_help, this);
    }

    @Override
    // 初始化控件
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        // Called only after the title view is found, because initData writes the title into it; it
        // passes no arguments and initData uses none.
        initData();
    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
    }


    // 点击监听
    @Override
    public void onClickListener(View view) {
        // The host activity sets the delegate after it finds this view, so taps before that are
        // dropped.
        if(deleget == null){
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.rl_wifi_back) {
            deleget.onClickBack();
        }
    }
}
