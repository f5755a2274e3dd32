/*
 * Screen view for the device Wi-Fi connection step: it inflates wifi_setting_connect_device, shows
 * the chosen network name and password, and switches between an automatic-connect panel with a
 * circular progress ring and a manual panel with a step animation and a Next button. Callers drive
 * it through initData, updateProgress, updateState, the two icon loaders, the show methods and
 * showToast. Taps on back, Next and the three tip texts are passed to a WifiConnectDeleget. Both
 * toast overloads share one Handler and one hide task, so only the timer of the latest toast is
 * ever pending.
 */
package com.zalrevio.wificonnect.setting;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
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
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * Wifi连接设备界面
 */
public class WifiConnectDeviceView extends BaseView implements View.OnClickListener {

    private RelativeLayout mWifiBackRl;     //返回按钮
    /**
     * Receives every click routed through onClickListener; it stays null until setDeleget is
     * called, and while it is null all clicks are dropped.
     */
    private WifiSettingDeleget.WifiConnectDeleget deleget;

    private TextView mTitleTxtWifi;         //标题文本
    private TextView mConnectNameWifi;      //连接名称：参数为设置的Wifi名称
    private TextView mConnectPwdWifi;       //连接密码：参数为设置的Wifi密码

    private TextView mConnectTitle;   //连接Wifi文本标题
    private LinearLayout mWifiSettingNextLin;     //下一步布局
    private GifView mMiddleImgWifi;         //中间图片
    private TextView toastTxt;              //吐司文本

    private TextView txtProgressState;      //进度条状态文本
    private TextView txtProgress;           //进度条文本
    private RelativeLayout llWifiProgress; //进度条布局
    private ImageView ivWifiProgress;       //进度条图片

    private LinearLayout llAutoConnectWifiProgress; //专门处理开头的自动连接Wifi问题
    private RelativeLayout rlConnectMiddle;         //连接设备中间部分

    private LinearLayout llVoiceErrorTip; //语音提示的布局
    private TextView tvResetTip; //重置提示
    private TextView tvVoiceTipPwdError; //密码错误时语音提示
    private TextView tvVoiceTipTimeout; //超时错误语音提示

    private WIFICircularProgressView wifiCircularProgressView; //圆形进度条

    private final Handler toastHandler = new Handler();
    /**
     * A single shared hide task clears the text and sets the toast strip to GONE; because it is
     * one instance, showToast can cancel a pending hide with removeCallbacks before posting a new
     * one.
     */
    private final Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            toastTxt.setText("");
            toastTxt.setVisibility(GONE);
        }
    };

    public void setDeleget(WifiSettingDeleget.WifiConnectDeleget deleget) {
        this.deleget = deleget;
    }

    public WifiConnectDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_connect_device, this);
    }

    @Override
    public void initData(Object... dataList) {
        // Expects dataList[0] to be the Wi-Fi name and dataList[1] the password, both Strings; a
        // null array returns early, fewer than two elements would throw
        // ArrayIndexOutOfBoundsException, and a non-String would throw ClassCastException.
        if (dataList == null) return;
        String wifiName = (String) dataList[0];
        String wifiPwd = (String) dataList[1];

        // A null or empty value leaves the TextView's current text, so calling with ("Home", "")
        // updates only the name.
        if (!TextUtils.isEmpty(wifiName)) {
            mConnectNameWifi.setText(wifiName);
        }
        if (!TextUtils.isEmpty(wifiPwd)) {
            mConnectPwdWifi.setText(wifiPwd);
        }
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        mWifiBackRl = findViewById(R.id.rl_wifi_back);
        mTitleTxtWifi = findViewById(R.id.wifi_title_txt);
        mConnectNameWifi = findViewById(R.id.wifi_connect_name);
        mConnectPwdWifi = findViewById(R.id.wifi_connect_pwd);
        mConnectTitle = findViewById(R.id.wifi_connect_title);
        mWifiSettingNextLin = findViewById(R.id.lin_wifi_setting_next);
        mMiddleImgWifi = findViewById(R.id.wifi_middle_img);
        toastTxt = findViewById(R.id.wifi_connect_toast);
        llAutoConnectWifiProgress = findViewById(R.id.ll_conntent_wifi_progress);
        rlConnectMiddle = findViewById(R.id.rl_connect_middle);

        toastTxt.setText("");

        mTitleTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_config_wifi_connect));
        llVoiceErrorTip = findViewById(R.id.ll_voice_error_tip);
        tvResetTip = findViewById(R.id.tv_reset_tip);
        tvVoiceTipPwdError = findViewById(R.id.tv_voice_tip_pwd_error);
        tvVoiceTipTimeout = findViewById(R.id.tv_voice_tip_timeout);

        //连接设备文字显示
        //这里为连接设备界面刚开始的处理，专门为自动连接WiFi处理
        BCLLog.printActionLog("Automatically connect to Wifi in camera configuration");
        // The view starts on the automatic-connect panel; the manual middle section stays hidden
        // until showManualConnectWifiView is called.
        llAutoConnectWifiProgress.setVisibility(View.VISIBLE);
        rlConnectMiddle.setVisibility(View.GONE);
        // Fixes the animation at 250 x 298 dp, converted to pixels for the current density and
        // centred in its parent; showConnectViewAndroid10(true) applies the same size.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(context, 250f), DensityUtil.dip2px(context, 298f));
        mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMiddleImgWifi.setLayoutParams(mParams);

        mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);

        mWifiSettingNextLin.setVisibility(View.GONE);

        // The hotspot tip is used only when the app config disables automatic Wi-Fi connection and
        // the device runs Android 10 (API 29) or newer; every other combination shows the
        // click-Next text.
        if (!AppConfigUtil.getInstance().isSupportAutoConnectWifi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mConnectTitle.setText(BCLStringUtils.getString(R.string.adm_wifi_connect_hotspot_tip));
        } else {
            mConnectTitle.setText(BCLStringUtils.getString(R.string.adm_wifiipc_click_next_to_connect));
        }

        //连接进度显示
        txtProgressState = findViewById(R.id.txt_progress_state);
        txtProgress = findViewById(R.id.txt_wifi_progress);
        llWifiProgress = findViewById(R.id.ll_wifi_progress);
        ivWifiProgress = findViewById(R.id.img_wifi);
        wifiCircularProgressView = (WIFICircularProgressView) findViewById(R.id.wifi_progress_circular);

        // The ring starts at 0 and changes only through updateProgress.
        wifiCircularProgressView.setProgress(0);

        // Must run after the three tip TextViews are looked up above, since it writes styled text
        // into them.
        initRichEditor();

        // Must come after ivWifiProgress is looked up, because both icon loaders draw into it.
        setWifiConnectIcon();
    }

    /**
     * 连接云部分更新图片
     */
    public void updateImageConnectCloud() {
        // Works like setWifiConnectIcon but uses icon key 11 and a different bundled fallback,
        // replacing whatever ivWifiProgress currently shows.
        String iconPath = ADModelIconManager.getInstance().getDeviceIconPath(11);
        if (!TextUtils.isEmpty(iconPath)) {
            // The suffix test is case-sensitive: "icon.gif" goes to the GIF loader, while
            // "icon.GIF" goes to the still-image loader; both pass img_wifi as the placeholder.
            if (iconPath.endsWith(".gif")) {
                GlideUtils.loadImageAsGif(context, iconPath, R.mipmap.img_wifi, ivWifiProgress);
            } else {
                GlideUtils.loadImage(context, iconPath, R.mipmap.img_wifi, ivWifiProgress);
            }
        } else {
            // With no configured path, the bundled animation is decoded as a GIF with img_wifi as
            // its placeholder, and its source data is kept in Glide's disk cache.
            Glide.with(context).load(R.mipmap.adm_addwifi_connect_ali).asGif()
                    .placeholder(R.mipmap.img_wifi).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivWifiProgress);
        }
    }

    /**
     * 设置Wifi配网图片
     */
    public void setWifiConnectIcon() {
        // Uses icon key 10; the branch logic is the same as in updateImageConnectCloud.
        String iconPath = ADModelIconManager.getInstance().getDeviceIconPath(10);
        if (!TextUtils.isEmpty(iconPath)) {
            if (iconPath.endsWith(".gif")) {
                GlideUtils.loadImageAsGif(context, iconPath, R.mipmap.img_wifi, ivWifiProgress);
            } else {
                GlideUtils.loadImage(context, iconPath, R.mipmap.img_wifi, ivWifiProgress);
            }
        } else {
            Glide.with(context).load(R.mipmap.adm_addwifi_connect_dev).asGif()
                    .placeholder(R.mipmap.img_wifi).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivWifiProgress);
        }
    }

    private void initRichEditor() {
        String tipHotspotNotFound = BCLStringUtils.getString(R.string.adm_wifi_hotspot_not_found);
        // The same chain is applied to all three tips: a translucent background, the theme's
        // Style_Color as foreground, and the whole tip string passed to setUnderscore before the
        // result is written to its TextView.
        RichEditorUtil.getInstance(tipHotspotNotFound)
                .builder().setBackgroundColor(getResources().getColor(R.color.translucent))
                .setForegroundColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color))
                .setUnderscore(tipHotspotNotFound)
                .setText(tvResetTip);

        String tipErrPwd = BCLStringUtils.getString(R.string.adm_wifi_connect_error_tip_pwd_err);
        RichEditorUtil.getInstance(tipErrPwd)
                .builder().setBackgroundColor(getResources().getColor(R.color.translucent))
                .setForegroundColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color))
                .setUnderscore(tipErrPwd)
                .setText(tvVoiceTipPwdError);

        String tipErrPoor = BCLStringUtils.getString(R.string.adm_wifi_connect_error_tip_network_err);
        RichEditorUtil.getInstance(tipErrPoor)
                .builder().setBackgroundColor(getResources().getColor(R.color.translucent))
                .setForegroundColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color))
                .setUnderscore(tipErrPoor)
                .setText(tvVoiceTipTimeout);
    }

    /**
     * 事件监听
     */
    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
        findViewById(R.id.tv_voice_tip_pwd_error).setOnClickListener(this);
        findViewById(R.id.tv_voice_tip_timeout).setOnClickListener(this);
        tvResetTip.setOnClickListener(this);
    }

    /**
     * 更新进度
     */
    public void updateProgress(int progress) {
        // Builds the label by appending the number and a percent sign to the localized prefix, so
        // 45 gives prefix + "45%"; the value is not clamped, so 130 would show "130%".
        txtProgress.setText(BCLStringUtils.getString(R.string.adm_device_update_completed) + progress + "%");
        // The ring gets the same value, with 1500L as the second argument.
        wifiCircularProgressView.setProgress(progress, 1500L);
    }

    /**
     * 更新状态
     */
    public void updateState(String state) {
        txtProgressState.setText(state);
    }

    @Override
    public void onClickListener(View view) {
        // Without a delegate every click is ignored; otherwise the view id selects one delegate
        // callback, and ids not listed fall through with no action.
        if (deleget == null) return;
        int id = view.getId();
        if (id == R.id.rl_wifi_back) {
            deleget.onClickBack();
        } else if (id == R.id.lin_wifi_setting_next) {
            deleget.onClickNext();
        } else if (id == R.id.tv_voice_tip_pwd_error) {
            deleget.onClickWifiPwdErrorVoiceTip();
        } else if (id == R.id.tv_voice_tip_timeout) {
            deleget.onClickTimeoutErrorVoiceTip();
        } else if (id == R.id.tv_reset_tip) {
            deleget.onClickResetTip();
        }
    }

    public void showToast(int strId) {
        toastTxt.setText(strId);
        toastTxt.setVisibility(VISIBLE);
        // The hide handler is bound to the Looper of the thread that built this view, normally the
        // main thread. Each call cancels any pending hide, so every toast stays for a full second.
        toastHandler.removeCallbacks(hideToastRunnable);
        toastHandler.postDelayed(hideToastRunnable, 1000);
    }

    public void showToast(String str) {
        // Uses the same timing as the resource-id overload: the text shows at once and hides one
        // second after the most recent call.
        toastTxt.setText(str);
        toastTxt.setVisibility(VISIBLE);
        toastHandler.removeCallbacks(hideToastRunnable);
        toastHandler.postDelayed(hideToastRunnable, 1000);
    }

    public void showConnectViewAndroid10(boolean isShow) {
        // Restores the layout that initViews sets up (same size, animation, hidden Next and
        // automatic panel), but always uses the click-Next title whatever the Android version or
        // app config.
        if (isShow) { //跳转到连接Wifi界面
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(context, 250f), DensityUtil.dip2px(context, 298f));
            mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMiddleImgWifi.setLayoutParams(mParams);

            mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);

            mWifiSettingNextLin.setVisibility(GONE);
            mConnectTitle.setText(BCLStringUtils.getString(R.string.adm_wifiipc_click_next_to_connect));

            rlConnectMiddle.setVisibility(GONE);
            llAutoConnectWifiProgress.setVisibility(VISIBLE);
        } else {
            // This branch only swaps in the step animation and shows Next; unlike
            // showManualConnectWifiView, it leaves panel visibility and the title as they were.
            if (AreaUtil.getCurAppLuaType() == 1) {
                mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf);
            } else {
                mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf_en);
            }
            mWifiSettingNextLin.setVisibility(VISIBLE);
        }
    }

    /**
     * 展示语音错误提示
     */
    public void showVoiceErrorTipLayout(boolean isShow) {
        // Toggles the whole tip block at once; the reset tip inside it also has its own
        // visibility, set by showResetTipButton.
        llVoiceErrorTip.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 显示手动连接Wifi界面
     */
    public void showManualConnectWifiView() {
        // Switches from the automatic panel to the manual one; an area type of 1 selects
        // wifi_step_gf, and any other value selects the _en variant.
        llAutoConnectWifiProgress.setVisibility(View.GONE);
        rlConnectMiddle.setVisibility(View.VISIBLE);

        if (AreaUtil.getCurAppLuaType() == 1) {
            mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf);
        } else {
            mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf_en);
        }
        mWifiSettingNextLin.setVisibility(VISIBLE);
        // Making the password selectable lets the user select and copy the shown text.
        mConnectPwdWifi.setTextIsSelectable(true);
        mConnectTitle.setText(BCLStringUtils.getString(R.string.adm_wifiipc_click_next_to_connect));
    }

    /**
     * 显示重置提示按钮
     */
    public void showResetTipButton(){
        // No method in this class hides it again.
        tvResetTip.setVisibility(View.VISIBLE);
    }
}
