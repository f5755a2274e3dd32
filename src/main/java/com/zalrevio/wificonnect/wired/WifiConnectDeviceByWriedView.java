/*
 * Custom view for the wired-hotspot step of device Wi-Fi setup, shown in two modes. In one mode it
 * shows a circular progress ring with a stage icon, percentage text and state text. In the other
 * it shows a step-by-step GIF guide with a Next button for joining the device hotspot by hand.
 * initViews starts in the progress mode. showConnectViewAndroid10 and showManualConnectWifiView
 * switch modes, and updateProgress, updateState and the two icon methods refresh the progress
 * panel. Back, Next and reset-tip clicks go to a WifiConnectDeleget set by the owner.
 */
package com.zalrevio.wificonnect.wired;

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

import com.zalrevio.R;
import com.zalrevio.smartadd.newsmart.base.BaseView;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.util.GifView;
import com.zalrevio.wificonnect.util.WIFICircularProgressView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * Descriptions：配网界面
 */
public class WifiConnectDeviceByWriedView extends BaseView implements View.OnClickListener {

    private TextView mTitleTxtWifi;
    private RelativeLayout mWifiBackRl;
    private TextView mConnectNameWifi;
    private TextView mConnectPwdWifi;
    private TextView mConnectTitle;
    private TextView mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin;
    private LinearLayout llAutoConnectWifiProgress;
    private RelativeLayout rlConnectMiddle;
    private TextView toastTxt;
    private TextView tvResetTip;//重置提示

    private GifView mMiddleImgWifi;

    /**
     * Receives click events; until setDeleget is called every click is dropped.
     */
    private WifiSettingDeleget.WifiConnectDeleget deleget;

    public void setDeleget(WifiSettingDeleget.WifiConnectDeleget deleget) {
        this.deleget = deleget;
    }

    public WifiConnectDeviceByWriedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_connect_device, this);
    }

    @Override
    public void initData(Object... args) {
        if (null == args) {
            return;
        }
        // Expects args to hold at least two String values, name at index 0 and password at index
        // 1; a shorter array fails on these reads. An empty or null entry leaves that label's
        // current text unchanged.
        String name = (String) args[0];
        String pwd = (String) args[1];
        if (!TextUtils.isEmpty(name)) {
            mConnectNameWifi.setText(name);
        }
        if (!TextUtils.isEmpty(pwd)) {
            mConnectPwdWifi.setText(pwd);
        }
    }

    private RelativeLayout llWifiProgress;
    private WIFICircularProgressView wifiCircularProgressView;
    private TextView txtProgressState;
    private TextView txtProgress;
    private ImageView ivWifiProgress;
    /**
     * Looked up by the same id as ivWifiProgress, so both fields point at the same ImageView.
     */
    private ImageView imgWifi;

    @Override
    protected void initViews() {
        mWifiBackRl = view.findViewById(R.id.rl_wifi_back);
        mTitleTxtWifi = view.findViewById(R.id.wifi_title_txt);

        mConnectNameWifi = view.findViewById(R.id.wifi_connect_name);
        mConnectPwdWifi = view.findViewById(R.id.wifi_connect_pwd);
        mConnectTitle = view.findViewById(R.id.wifi_connect_title);
        mSettingBottomTxtWifi = view.findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = view.findViewById(R.id.lin_wifi_setting_next);

        llAutoConnectWifiProgress = view.findViewById(R.id.ll_conntent_wifi_progress);
        rlConnectMiddle = view.findViewById(R.id.rl_connect_middle);

        mMiddleImgWifi = view.findViewById(R.id.wifi_middle_img);
        toastTxt = view.findViewById(R.id.wifi_connect_toast);
        tvResetTip = view.findViewById(R.id.tv_reset_tip);
        // Clears any text in the toast label so it starts out empty.
        toastTxt.setText("");

        mTitleTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_config_wifi_connect));

        // Progress panel visible and manual guide hidden is the starting state;
        // showManualConnectWifiView reverses this pair.
        llAutoConnectWifiProgress.setVisibility(View.VISIBLE);
        rlConnectMiddle.setVisibility(View.GONE);

        // 250 x 298 dp, converted to pixels for this screen, centered in the parent;
        // showConnectViewAndroid10(true) applies the same size again.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 250), DensityUtil.dip2px(context, 298));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMiddleImgWifi.setLayoutParams(layoutParams);
        mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);

        // INVISIBLE rather than GONE keeps the Next button's space in the layout while it is
        // hidden.
        mWifiSettingNextLin.setVisibility(View.INVISIBLE);
        // On Android 10 (Q) and above, when the app config does not allow automatic connection,
        // the title asks the user to join the hotspot instead of pressing Next.
        if (!AppConfigUtil.getInstance().isSupportAutoConnectWifi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mConnectTitle.setText(BCLStringUtils.getString(R.string.adm_wifi_connect_hotspot_tip));//提示连接有线热点
        } else {
            mConnectTitle.setText(BCLStringUtils.getString(R.string.adm_wifiipc_click_next_to_connect));
        }
        txtProgressState = view.findViewById(R.id.txt_progress_state);
        txtProgress = view.findViewById(R.id.txt_wifi_progress);
        llWifiProgress = view.findViewById(R.id.ll_wifi_progress);
        ivWifiProgress = view.findViewById(R.id.img_wifi);
        wifiCircularProgressView = view.findViewById(R.id.wifi_progress_circular);
        wifiCircularProgressView.setProgress(0);
        // Text starts as the completed-label string followed by "0%", matching the ring reset to 0
        // just above.
        txtProgress.setText(BCLStringUtils.getString(R.string.adm_device_update_completed) + "0%");

        imgWifi = (ImageView) view.findViewById(R.id.img_wifi);
        // Set before setWifiConnectIcon, whose Glide load into the same view then replaces this
        // image with its placeholder and, when loaded, the icon.
        imgWifi.setImageResource(R.mipmap.img_wifi_wried);//背景图片
        initRichEditor();

        setWifiConnectIcon();
    }

    /**
     * 更新连接云端阶段图标
     **/
    public void updateImageConnectCloud() {
        // Icon path is looked up under key 11, where setWifiConnectIcon uses 10. A path ending in
        // ".gif" is loaded as an animation and any other path as a static image, both with
        // img_wifi as placeholder. The check is case-sensitive, so "icon.GIF" loads as a static
        // image. An empty or null path falls back to the bundled connect GIF.
        String iconPath = ADModelIconManager.getInstance().getDeviceIconPath(11);
        if (!TextUtils.isEmpty(iconPath)) {
            if (iconPath.endsWith(".gif")) {
                GlideUtils.loadImageAsGif(context, iconPath, R.mipmap.img_wifi, ivWifiProgress);
            } else {
                GlideUtils.loadImage(context, iconPath, R.mipmap.img_wifi, ivWifiProgress);
            }
        } else {
            // Fallback GIF with its source data cached on disk, so later loads can read it from
            // the cache.
            Glide.with(context).load(R.mipmap.adm_addwifi_connect_ali).asGif().placeholder(R.mipmap.img_wifi).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivWifiProgress);
        }
    }

    /**
     * 设置连接设备阶段图标
     **/
    public void setWifiConnectIcon() {
        // Same selection as updateImageConnectCloud but with key 10 and a different bundled
        // fallback GIF; both methods target ivWifiProgress, so the later call wins.
        String iconPath = ADModelIconManager.getInstance().getDeviceIconPath(10);
        if (!TextUtils.isEmpty(iconPath)) {
            if (iconPath.endsWith(".gif")) {
                GlideUtils.loadImageAsGif(context, iconPath, R.mipmap.img_wifi, ivWifiProgress);
            } else {
                GlideUtils.loadImage(context, iconPath, R.mipmap.img_wifi, ivWifiProgress);
            }
        } else {
            Glide.with(context).load(R.mipmap.adm_addwifi_connect_dev).asGif().placeholder(R.mipmap.img_wifi).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivWifiProgress);
        }

    }

    /**
     * 富文本显示
     **/
    private void initRichEditor() {
        String string = BCLStringUtils.getString(R.string.adm_wifi_hotspot_not_found);
        // Underlines the entire hotspot-not-found message in the theme's Style_Color over a
        // translucent background, making the reset tip look like a link.
        RichEditorUtil.getInstance(string).builder()
                .setBackgroundColor(this.getResources().getColor(R.color.translucent))
                .setForegroundColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color))
                .setUnderscore(string)
                .setText(tvResetTip);
    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
        tvResetTip.setOnClickListener(this);
    }

    public void updateProgress(int progress) {
        // For progress 40 the label reads the completed string plus "40%"; the value is shown as
        // given, without clamping.
        txtProgress.setText(BCLStringUtils.getString(R.string.adm_device_update_completed) + progress + "%");
        // The ring moves to the new value with 1500 passed as its second argument to the progress
        // view.
        wifiCircularProgressView.setProgress(progress, 1500);
    }

    public void updateState(String state) {
        txtProgressState.setText(state);
    }

    @Override
    public void onClickListener(View v) {
        if (null == deleget) {
            return;
        }
        // Ids are compared in an if-chain; clicks on any other view are ignored.
        int id = v.getId();
        if (id == R.id.rl_wifi_back) {
            deleget.onClickBack();
        } else if (id == R.id.lin_wifi_setting_next) {
            deleget.onClickNext();
        } else if (id == R.id.tv_reset_tip) {
            deleget.onClickResetTip();
        }
    }

    /**
     * @param isAndroid10Less true：显示自动连接进度界面；false：显示手动连接设备热点的引导
     */
    public void showConnectViewAndroid10(boolean isAndroid10Less) {
        // True restores the layout that initViews builds (centered GIF, hidden Next, progress
        // panel shown); false shows the step GIF and Next but does not swap the panels, unlike
        // showManualConnectWifiView.
        if (isAndroid10Less) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 250), DensityUtil.dip2px(context, 298));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMiddleImgWifi.setLayoutParams(layoutParams);
            mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);
            mWifiSettingNextLin.setVisibility(View.INVISIBLE);
            mConnectTitle.setText(BCLStringUtils.getString(R.string.adm_wifiipc_click_next_to_connect));
            rlConnectMiddle.setVisibility(View.GONE);
            llAutoConnectWifiProgress.setVisibility(View.VISIBLE);
        } else {
            // Area type 1 selects wifi_step_gf, any other value selects the _en variant.
            if (AreaUtil.getCurAppLuaType() == 1) {
                mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf);
            } else {
                mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf_en);
            }
            mWifiSettingNextLin.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 显示手动配置热点界面
     */
    public void showManualConnectWifiView() {
        // Hides the progress panel and shows the guide panel, the reverse of the state set up in
        // initViews.
        llAutoConnectWifiProgress.setVisibility(View.GONE);
        rlConnectMiddle.setVisibility(View.VISIBLE);
        if (AreaUtil.getCurAppLuaType() == 1) {
            mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf);
        } else {
            mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf_en);
        }
        mWifiSettingNextLin.setVisibility(View.VISIBLE);
        // Makes the password label selectable so the user can copy it when joining the hotspot by
        // hand.
        mConnectPwdWifi.setTextIsSelectable(true);
    }

    /**
     * 显示重置提示
     */
    public void showResetTipButton() {
        // Only ever made visible here; nothing in this view hides it again.
        tvResetTip.setVisibility(View.VISIBLE);
    }
}
