/*
 * Shows the reset-next page layout, loads its image, and sets the bottom and title texts. Back and
 * next clicks are forwarded to a `WifiSettingDeleget.ViewBase` delegate. `updateTxt` swaps the
 * header text on request.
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

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bravobex.R;
import com.bravobex.album.video.BaseView;
import com.bravobex.commontools.setting.constract.WifiSettingDeleget;

/**
 * <pre>
 *     desc   : 重启信息页布局
 * </pre>
 */
class WifiResetNextView extends BaseView {
    /**
     * `WifiResetNextController` sets this right after it finds the view, and clicks do nothing
     * until then.
     */
    public void setDeleget(WifiSettingDeleget.ViewBase deleget) {
        this.deleget = deleget;
    }

    private WifiSettingDeleget.ViewBase deleget;
    private RelativeLayout mWifiBackRl;
    private LinearLayout mWifiSettingNextLin;
    private TextView mSettingTopTxtWifi;
    private ImageView mMiddleImgWifi;
    private TextView mMiddleTxtWifi;
    private TextView mSettingBottomTxtWifi;
    private TextView title;


    public WifiResetNextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating into `this` makes the layout's children part of this view, so the later
        // `findViewById` calls find them.
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_rest_next, this);

    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        mSettingTopTxtWifi = (TextView) findViewById(R.id.wifi_setting_top_txt);
        mMiddleImgWifi = (ImageView) findViewById(R.id.wifi_middle_img);
        mMiddleTxtWifi = (TextView) findViewById(R.id.wifi_middle_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        title = (TextView) findViewById(R.id.wifi_title_txt);

        // The middle image is always the `wifi_rest` mipmap, loaded through Glide.
        Glide.with(context).load(R.mipmap.wifi_rest).into(mMiddleImgWifi);


        // Called at the end of `initViews` so the bottom and title texts are set only after their
        // `TextView`s are bound.
        initData();
    }

    @Override
    public void initData(Object... args) {
        // `args` is ignored; the texts come from fixed string resources.
        mSettingBottomTxtWifi.setText(R.string.mm_wifi_setting_nest_light);
        title.setText(R.string.mm_wifi_set_rest);
    }


    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);


    }

    @Override
    protected void onClickListener(View v) {
        // A click before a delegate is set is dropped here instead of being dispatched.
        if (deleget == null) return;
        int id = v.getId();
        if (id == R.id.rl_wifi_back) {
            deleget.onClickBack();
        } else if (id == R.id.lin_wifi_setting_next) {
            deleget.onClickNext();
        }
    }

    /**
     * Replaces the header text with `mm_wifi_reset_title`. It must run after `initViews` has bound
     * `mSettingTopTxtWifi`; the controller calls it only when `addType` is 3.
     */
    public void updateTxt() {
        mSettingTopTxtWifi.setText(StringUtils.getString(R.string.mm_wifi_reset_title));
    }
}
