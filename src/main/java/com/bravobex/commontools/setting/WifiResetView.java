/*
 * Shows the reset-information layout with a Glide-loaded image. Clicks on three targets are
 * forwarded to a `WifiSettingDeleget.WifiRestView` delegate: back, next, and the middle text,
 * which goes to `onClickRest`.
 */
package com.bravobex.commontools.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravobex.R;
import com.bravobex.album.video.BaseView;
import com.bravobex.commontools.setting.constract.WifiSettingDeleget;

/**
 * <pre>
 *     desc   : 重启信息页布局
 * </pre>
 */
class WifiResetView extends BaseView {
    /**
     * The delegate type adds `onClickRest` to back and next, matching the extra clickable middle
     * text.
     */
    public void setDeleget(WifiSettingDeleget.WifiRestView deleget) {
        this.deleget = deleget;
    }

    private WifiSettingDeleget.WifiRestView deleget;
    private RelativeLayout mWifiBackRl;
    private LinearLayout mWifiSettingNextLin;
    private TextView mSettingTopTxtWifi;
    private ImageView mMiddleImgWifi;
    private TextView mMiddleTxtWifi;
    private TextView mSettingBottomTxtWifi;
    private TextView title;


    public WifiResetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_rest, this);

    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mSettingTopTxtWifi = (TextView) findViewById(R.id.wifi_setting_top_txt);
        mMiddleImgWifi = (ImageView) findViewById(R.id.wifi_middle_img);
        mMiddleTxtWifi = (TextView) findViewById(R.id.wifi_middle_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        title = (TextView) findViewById(R.id.wifi_title_txt);


        // `DiskCacheStrategy.SOURCE` makes Glide keep the original source data of
        // `wifi_rest_qiang` in its disk cache.
        Glide.with(context).load(R.mipmap.wifi_rest_qiang).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mMiddleImgWifi);


        initData();
    }

    /**
     * Left empty, so every text on this page comes from the layout itself.
     */
    @Override
    public void initData(Object... args) {

    }


    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
        // The middle text is registered as a third click target, routed to `onClickRest` in
        // `onClickListener`.
        mMiddleTxtWifi.setOnClickListener(this);


    }

    @Override
    protected void onClickListener(View v) {
        // Clicks that arrive before `setDeleget` are ignored.
        if (deleget == null) return;
        int id = v.getId();
        if (id == R.id.wifi_middle_txt) {
            deleget.onClickRest();
        } else if (id == R.id.rl_wifi_back) {
            deleget.onClickBack();
        } else if (id == R.id.lin_wifi_setting_next) {
            deleget.onClickNext();
        }
    }


}
