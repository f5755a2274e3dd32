package com.dradatro.newplayback.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.SeekBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.aisearch.searchlist.view.PMSearchSliderPopupView;
import com.dradatro.guide.PBMPlayBackGuidePopupView;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.presenter.PBMNewPlaybackPresenter;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import j$.util.DesugarTimeZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Playback screen that ties the video screen, menus, seek bar and popups to
 * PBMNewPlaybackPresenter. It also opens the cloud storage purchase and recording configuration
 * pages for the selected device.
 */
public class PBMNewPlaybackActivity extends BaseActivity implements PlaybackNewContract.PlaybackNewView,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate,
        PBMStreamTypeView.RPMStreamTypeDelegate, SplashView.SplashViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate, VideoScreenDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, PMSplitView.PMSplitDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private boolean isSeekBarTouch;
    private VideoScreen mVideoScreen;
    private PBMHorRouteView mPbmHorRouteView;

    private PMSearchSliderPopupView pmSearchSliderPopupView;
    private PBMPlayBackGuidePopupView modeGuidePopupView;

    private PBMNewPlaybackPresenter presenter;

    private OrientationEventListener mOrientationEventListener;
    private Calendar currentCalendar = Calendar.getInstance();
    private StringTextView tvSeekPlayTime;
    private boolean isLockScreen = false;
    private GroupInfo groupInfo;
    /**
     * 生命周期 广播
     */
    private LifecyclerBroadcastReceiver lifecyclerReceiver;


    @Override
    public void OnZoomScalePickChanged(VideoSufaceView videoSufaceView, float fValue, boolean isShare) {

    }

    @Override
    public void vs_changeSmallWindowScreen() {

    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView beforeSurfaceView, VideoSufaceView currentSurfaceView) {

    }

    @Override
    public void onZoomEnd() {

    }

    @Override
    public void vs_3DSquareLocation(int iChannelNum, LocationPoint[] locationPoints, int frameNum) {

    }

    @Override
    public void vs_screenDidSelected(int selectedIndex, List<VideoSufaceView> lastSelectedSurfaceList, List<VideoSufaceView> currentSelectedChannelList) {

    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView vsv) {

    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView vsv) {

    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView vsv) {

    }

    @Override
    public void cm_cellAddFavoriteClicked(String channelId, int channelNum, String hostId) {

    }

    @Override
    public void cm_cellConfigBtnClicked(int position, String id) {

    }

    @Override
    public void cm_cellPlayBackClicked(String id, int channelNum) {

    }

    @Override
    public void cm_cellUpdateBtnClicked(int position) {

    }

    @Override
    public void cm_startDidModed(int mode) {

    }

    @Override
    public void cm_updateHorChannel(List<ChannelBean> channelBeans) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSetAnimationEnd(int type) {

    }

    @Override
    public void showVerMenuForPlaybackPlaying() {

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.getId();
        tvSeekPlayTime.setVisibility(View.VISIBLE);
        // Stays true from the first touch until release.
        isSeekBarTouch = true;

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBar.getId();
        tvSeekPlayTime.setVisibility(View.GONE);
        // The seek is made from currentCalendar only on release, after the time label is hidden.
        // isSeekBarTouch stays true until the seek has been requested.
        onMoveTimeShaftChangeUp(currentCalendar, false, presenter.isStartDayFastPlay());
        isSeekBarTouch = false;
    }

    /**
     * 生命周期广播
     */
    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // When the app leaves the foreground, playback on the current surface is paused and
            // the route view is closed.
            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (presenter != null) {
                    presenter.onPause(mVideoScreen.getCurSurfaceView());
                }

                if (mPbmHorRouteView != null) {
                    mPbmHorRouteView.dismiss();
                }
            }
        }
    }

    /**
     * Logs and returns when no receiver was ever created.
     */
    private void unRegisterLifecycler() {
        if (lifecyclerReceiver == null) {
            BCLLog.e("lifecyclerReceiver == null");
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lifecyclerReceiver);
    }

    @Override
    public void setPanelInterceptTouch(boolean b) {
        if (mVideoScreen == null) {
            BCLLog.e("mVideoScreen == null");
            return;
        }
        // No-scroll is set on the activity before the panel's own touch interception, so both
        // follow the same flag.
        setNoScroll(b);
        mVideoScreen.setPanelInterceptTouch(b);
    }

    /**
     * Sticky, so a stop message posted before this subscriber registered is still delivered.
     * Playback is stopped only once a presenter exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage msg) {
        if (presenter != null) {
            presenter.stopPlayback();
        }
    }

    /**
     * The listener is enabled only when the sensor can report orientation and enable is true. In
     * every other case it is disabled, even when true is asked for.
     */
    public void setOrientationListenerEnable(boolean enable) {
        if (mOrientationEventListener == null) {
            return;
        }
        if (mOrientationEventListener.canDetectOrientation() && enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    private void checkSystemDetectOrientation() {
        // Stays 0 when the system setting is missing, which leaves orientation listening off.
        int flag = 0;
        try {
            flag = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);//查看系统的自动旋转角度设置
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        //开启则启用横竖屏监听
        setOrientationListenerEnable(flag == 1);
    }

    /**
     * The guide shows at most once. It is skipped when already shown or when the new playback
     * style is not supported.
     */
    private void showModeGuide() {
        boolean isSupportNewPlayBackStyle = AppConfigUtil.getInstance().isSupportNewPlayBackStyle();
        if (AppUtils.getPlayBackModeGuide(this) || !isSupportNewPlayBackStyle) {
            return;
        }
        modeGuidePopupView = (PBMPlayBackGuidePopupView) new XPopup.Builder(this)
                .hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        // The flag is saved on show, not on dismiss, so leaving before closing the
                        // guide still keeps it from showing again.
                        AppUtils.setPlayBackModeGuide(context, true);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new PBMPlayBackGuidePopupView(this))
                .show();
    }

    /**
     * Stops with a log line when the presenter, selected host or selected channel is missing.
     * Otherwise it records the click events and opens the purchase flow for that channel.
     */
    private void buyCloudStorage() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        Host host = presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        Channel channel = presenter.getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        // The channel's id is passed on as hostId. The host's own id still reaches the page
        // through host.getStrId().
        String hostId = channel.getStrId();
        int channelNum = channel.getiNum();
        StatisticManager.getInstance().onEvent(this, "VSM_playBack_pay_now");
        String fromType = VSMFunnelTracker.fromWithPage("playback", "cloud", null);
        VSMFunnelTracker.trackEvent(this, "VSM2_click", fromType, "@", "@", "@");
        goToCloudStorageBuyByDeviceType(host, hostId, channelNum, "[playBack]"
                , fromType);
    }

    /**
     * 根据设备类型决定跳转
     *
     * @param host
     * @param hostId
     * @param channelNo
     * @param classType
     * @param funnelFromStr
     */
    private void goToCloudStorageBuyByDeviceType(Host host, String hostId, int channelNo, String classType, String funnelFromStr) {
        if (host == null) {
            BCLLog.e("host == null, cannot goToCloudStorageBuyByDeviceType");
            return;
        }

        // NVS devices always go straight to plan management, whatever their channel.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {//nvs
            CloudStorageNavigator.goToPlanManage(this, host.getStrId(), classType, 0, null, 0, funnelFromStr);
            return;
        }

        boolean isBinocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
        // 双目支持单次支付时，进入选包页
        boolean isBinocularSinglePayDevice = PayCloudUtils.isBinocularSinglePayDevice(host);
        // Binocular devices without single payment go to plan management. Binocular devices with
        // single payment fall through to the package page.
        if (isBinocularDevice && !isBinocularSinglePayDevice) {
            CloudStorageNavigator.goToPlanManage(this, host.getStrId(), classType, 0, null, 0, funnelFromStr);
            return;
        }
        Channel _channel = null;
        // For binocular devices the given channel is replaced by the first channel that TDDataSDK
        // reports for the host. If there is none, nothing opens.
        if (isBinocularDevice) {
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channels == null || channels.isEmpty()) return;
            _channel = channels.get(0);
            if (_channel == null) return;
            hostId = _channel.getStrId();
            channelNo = _channel.getiNum();
        } else {
            // A non-empty id with a channel number above 0 is kept as given. Otherwise the host's
            // first channel is used, and nothing opens if the host has none.
            if (!TextUtils.isEmpty(hostId) && channelNo > 0) {

            } else {
                List<Channel> channels = host.getChannels();
                if (channels == null || channels.isEmpty()) return;
                _channel = channels.get(0);
                if (_channel == null) return;
                hostId = _channel.getStrId();
                channelNo = _channel.getiNum();
            }

        }

        openCloudStoragePackageOrRecharge(host, hostId, channelNo, classType, funnelFromStr);
    }

    // 去到云存储套餐页或卡充值页
    private void openCloudStoragePackageOrRecharge(Host host, String hostId, int channelNo, String classType, String funnelFromStr) {
        // Without a device id the page would lack deviceId, so nothing is opened.
        if (host == null || TextUtils.isEmpty(hostId)) {
            return;
        }

        // 1.是否只支持卡充值
        boolean isOnlyCloudStorageCard = isOnlyCloudStorageCard();
        // Card-only areas skip the H5 page and open card activation. deviceType is "TD" for every
        // connection type except ALI.
        if (isOnlyCloudStorageCard) {
            String deviceType = host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "TD" : "ALI";
            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                    .withString("deviceId", hostId)
                    .withString("deviceType", deviceType)
                    .withString("hostId", host.getStrId())
                    .withString("pkuType", "CLOUD_DISK")
                    .withInt("productType", host.getProductType())
                    .withBoolean("isHaveUsing", true)
                    .withString("fromType", classType)
                    .navigation(this);
            return;
        }

        // 帐号所在地区
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            return;
        }

        String hostStrId = host.getStrId();
        // Overseas builds append the storagePackage route to the international H5 domain. Domestic
        // builds open the bare index.html on the domestic domain and drop that route.
        String cloudPageUrl = "index.html#/storagePackage";
        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {// 海外
            cloudPageUrl = AppUtils.getInternalH5DomainConfigData(this) + cloudPageUrl;
        } else {// 国内
            cloudPageUrl = AppUtils.getH5DomainConfigData(this) + "index.html";
        }

        String areaCode = areaConfig.getDomainAbbreviation();
        // Despite the name, this is the current epoch time in milliseconds, sent as the "time"
        // parameter.
        long timeZone = System.currentTimeMillis();
        User userInfo = LoginUtils.getUserInfo(this);
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getStrId();
        }

        Calendar calendar = Calendar.getInstance();
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(hostStrId, calendar, false);
        // 回放时区的原始偏移（秒）
        int cpOffset = timeZoneDayLightBean == null ? 0
                : DesugarTimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()).getRawOffset() / 1000;
        String deviceType = (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD");

        // 2.透传主题色、语言类型
        String formatColor = String.format("#%06X", (0xFFFFFF & ThemeUtils.getThemeColor(this,
                com.mobile.commonlibrary.R.attr.Style_Color)));
        String themeColor = Uri.encode(formatColor);
        String langType = getResources().getConfiguration().locale.toLanguageTag();
        String barheight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());

        // 3.透传对应国家能支持的支付方式
        List<Integer> payTypeArray = new ArrayList<>();
        // An empty area code passes an empty list, so card support is reported as 0.
        int supportCloudSupportCardValue = getCloudSupportCardValue(host, TextUtils.isEmpty(areaCode) ?
                payTypeArray : PayCloudUtils.getPayChannelByCountryAbbreviation(areaCode));
        String payTypeArrayStr = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        // 4.透传是否支持自动续费
        int supportAutoRenew = PayCloudUtils.getSupportCloudAIRenew();
        String renewTypeArrayStr = PayCloudUtils.getAutoRenewPayTypes(areaConfig);

        // The arguments must stay in the same order as the placeholders. platform and pageType are
        // always sent as 0.
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d" +
                        "&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&barheight=%s" +
                        "&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s",
                cloudPageUrl, areaCode, timeZone, hostStrId, hostId, host.getiChannelCount(), channelNo, deviceType,
                host.getProductType(), cpOffset, userId, classType, 0,
                supportCloudSupportCardValue, themeColor, langType, barheight, payTypeArrayStr, supportAutoRenew, renewTypeArrayStr);
        // aov
        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            // The aov flag is added after the formatted query and before the funnel "from"
            // parameter.
            url += "&aov=true";
        }

        // When funnelFromStr is empty, the URL is opened without the funnel parameter.
        String thirdPartUrl = url;
        if (!TextUtils.isEmpty(funnelFromStr)) {
            thirdPartUrl = VSMFunnelTracker.appendFromQueryToURL(url, funnelFromStr);
        }
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", thirdPartUrl)
                .navigation(this);
    }

    // 是否支持卡充值（返回 1 或 0）
    private int getCloudSupportCardValue(Host host, List<Integer> payType) {
        if (host == null) {
            return 0;
        }
        String deviceType = (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD");

        // 3.1 支持卡支付时，仅连接方式为“TD”的设备返回 1
        if (payType == null) {
            return 0;
        } else if (payType.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
            return TextUtils.isEmpty(deviceType) ? 0 : "ALI".equals(deviceType) ? 0 : 1;
        } else {
            return 0;
        }
    }

    // 是否只支持卡充值
    private boolean isOnlyCloudStorageCard() {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null || TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            return false;
        }

        List<Integer> payTypeArray = PayCloudUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
        return payTypeArray != null && payTypeArray.size() == 1 && payTypeArray.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value);
    }

    private void sdCardFormat() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        Host host = presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // P2PPRO hosts use the v3 recording configuration route. Both routes always pass channel
        // 1, not the selected channel.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // v3 p2p进入v3路由
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordConfigurationController")
                    .withString("StrProductId", host.getStrId())
                    .withInt("ChannelNum", 1)
                    .withSerializable("Host", host)
                    .navigation();
            return;
        }

        ARouter.getInstance().build("/torreza/remotesetting/RsMfrmRemoteSettingRecordConfigurationController")
                .withString("StrProductId", host.getStrId())
                .withInt("ChannelNum", 1)
                .withSerializable("Host", host)
                .navigation();
    }

    @Override
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public boolean isSupportUpDownSplit() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 报警搜索选择通道返回
         */
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                SmartPicQueryCondition smartPicQueryCondition = (SmartPicQueryCondition) data.getSerializableExtra("smartPicQueryCondition");
                if (smartPicQueryCondition == null) {
                    return;
                }
                if (pmSearchSliderPopupView != null) {
                    pmSearchSliderPopupView.aiSearchQueryListWithPageNo(smartPicQueryCondition);
                }

            }
        }
    }

    @Override
    protected void initVariables() {

    }


    /**
     * isLockScreen turns true on screen off and back to false only on ACTION_USER_PRESENT, so a
     * lit but still locked screen still counts as locked. App leave disables orientation listening
     * and this receiver does not enable it again.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                isLockScreen = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                isLockScreen = true;
            } else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (mOrientationEventListener != null) {
                    mOrientationEventListener.disable();
                }
            }
        }
    }

    /**
     * Re-reads the system auto-rotate setting on each change so orientation listening follows it.
     * stopObserver must be called to unregister.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        //系统屏幕自动旋转的设置项发生变化时会触发
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            checkSystemDetectOrientation();
        }

        public void startObserver() {
            // Watches only the auto-rotate setting itself, not URIs below it.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

}
