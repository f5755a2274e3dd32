/*
 * Shows the step after a device reset. It inflates its layout, binds its text and image views,
 * fills in the title and a success line, loads a device icon, and passes back and next taps to a
 * delegate that the host sets through setDeleget. The host can replace the top line later with
 * updateTxt.
 */
package com.zalrevio.wificonnect.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.smartadd.newsmart.base.BaseView;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.dranonix.bclstring.BCLStringUtils;

public class WifiResetNextView extends BaseView {
    /**
     * Receives the back and next taps; while it is null, every tap is ignored.
     */
    private WifiSettingDeleget.ViewBase deleget;

    public void setDeleget(WifiSettingDeleget.ViewBase deleget) {
        this.deleget = deleget;
    }

    public WifiResetNextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RelativeLayout mWifiBackRl;
    private LinearLayout mWifiSettingNextLin;
    private TextView mSettingTopTxtWifi,mMiddleTxtWifi,mSettingBottomTxtWifi,title;
    private ImageView mMiddleImgWifi;

    @Override
    protected void setInflate() {
        // Inflates into this view itself, so findViewById in initViews searches the inflated
        // layout.
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_rest_next, this);
    }

    @Override
    public void initData(Object... data) {
        // Runs from initViews after the fields are bound, because calling it earlier would hit
        // null text views. The data arguments are not read.
        mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_new_smart_reset_success));
        title.setText(BCLStringUtils.getString(R.string.adm_new_smart_reset_device));
    }

    @Override
    protected void initViews() {
        mWifiBackRl = findViewById(R.id.rl_wifi_back);
        mWifiSettingNextLin = findViewById(R.id.lin_wifi_setting_next) ;
        mSettingTopTxtWifi = findViewById(R.id.wifi_setting_top_txt);
        mMiddleImgWifi = findViewById(R.id.wifi_middle_img);
        mMiddleTxtWifi = findViewById(R.id.wifi_middle_txt);
        mSettingBottomTxtWifi = findViewById(R.id.wifi_setting_bottom_txt);
        title = findViewById(R.id.wifi_title_txt);
        // Loads the image before the texts are set; both need the fields assigned above.
        setWifiRestIcon();
        initData();

    }

    public void setWifiRestIcon(){
        int wifiChineseId = R.mipmap.wifi_rest;
        // Asks the icon manager for the path stored under key 9 and hands it to Glide with the
        // bundled wifi_rest drawable and the target image view.
        String path = ADModelIconManager.getInstance().getDeviceIconPath(9);
        GlideUtils.loadImage(context, path, wifiChineseId, mMiddleImgWifi);
    }


    @Override
    protected void addListener() {
        // Needs initViews to have assigned both fields first. This view handles the clicks itself
        // and forwards them in onClickListener.
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        if (deleget == null) {
            return;
        }
        int i = v.getId();
        if (i == R.id.rl_wifi_back) {
            deleget.onClickBack();
        } else if (i == R.id.lin_wifi_setting_next) {
            deleget.onClickNext();
        }
    }



    public void updateTxt(String tip) {
        // TextUtils.isEmpty is true for both null and "", so either one leaves the current top
        // text in place.
        if (TextUtils.isEmpty(tip)) return;

        mSettingTopTxtWifi.setText(tip);

    }
}
