/*
 * Compound view that inflates the device-status layout into itself and routes clicks on back, next
 * and add to a WifiChoseDeleget. addListener uses the views that initViews looks up, so initViews
 * must run first. Clicks that arrive before setDeleget are ignored.
 */
package com.zalrevio.wificonnect.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.smartadd.newsmart.base.BaseView;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;

public class ChoseDeviceStatusView extends BaseView implements View.OnClickListener {

    /*wifi*/
    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi,mConnectNameWifi, mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin, mWifiSettingAddLin;

    private WifiSettingDeleget.WifiChoseDeleget deleget;

    public void setDeleget(WifiSettingDeleget.WifiChoseDeleget deleget) {
        this.deleget = deleget;
    }

    public ChoseDeviceStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the layout to this view, which is why findViewById on
        // this view finds its children.
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_chose_device_status_view, this);
    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mConnectNameWifi = (TextView) findViewById(R.id.wifi_connect_name);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        mWifiSettingAddLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_add);
    }

    @Override
    public void initData(Object... paramArgs) {
        initView();
    }

    private void initView() {

    }



    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingAddLin.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Without a delegate a click is dropped, not queued.
        if (null == deleget) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_wifi_back) {//返回
            deleget.onClickBack();
        }else if (id == R.id.lin_wifi_setting_next) {//下一步
            deleget.onClickNext();
        } else if (id == R.id.lin_wifi_setting_add) {//添加
            deleget.onClickAdd();
        }
    }


}
