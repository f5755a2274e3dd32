package com.dradatro.playback.view;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.widget.CloudAlarmHintPopup;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorBottomMenu;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.presenter.PBMPlaybackPresenter;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import j$.util.DesugarTimeZone;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PBMPlaybackActivity extends BaseActivity implements PlaybackContract.PlaybackView, CalendarWindow.Delegate,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMHorBottomMenu.PBMHorBottomMenuDelegate,
        PBMStreamTypeView.RPMStreamTypeDelegate, SplashView.SplashViewDelegate, CWTimeShaft.TimeShaftViewDelegate,
        PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate,
        VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, PMSplitView.PMSplitDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private ImageView ivNoRecordIcon;
    private TextView tvNoRecordMsg;
    private ImageView ivQuestionMarkTimeLine;
    private LinearLayout llNoRecordHint;
    private CloudAlarmHintPopup cloudAlarmHintPopup;

    private boolean mCurrentChannelCloudPurchased;
    private CWChannelManager mChannelView;
    private List<ChannelBean> mChannelBeanList;
    private VideoScreen mVideoScreen;
    private PBMPlaybackPresenter presenter;
    private TextView tvBuyCloudStorage;
    private TextView tvCloudStorageDes;
    private boolean hasReportedCloudExpose = false;

    /**
     * Shows a no-record message. Hosts of type NetVideoServer never get this hint, and the early
     * return leaves any earlier hint state as it was.
     */
    private void showNoRecordHint(String msg, boolean showQuestionMark) {
        if (llNoRecordHint == null) {
            return;
        }
        
        Host host = presenter == null ? null : presenter.getCurSelectedHost();
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            return;
        }
        
        llNoRecordHint.setVisibility(View.VISIBLE);

        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.cl_no_play_back_video);
        }

        if (tvNoRecordMsg != null) {
            tvNoRecordMsg.setText(msg);
        }

        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setVisibility(showQuestionMark ? View.VISIBLE : View.GONE);
        }

        if (mChannelView != null) {
            // The channel selector is hidden when the list is null or empty, so an empty bar is
            // not shown beside the hint.
            boolean mChannelBeanListIsEmpty = (mChannelBeanList == null || mChannelBeanList.isEmpty());
            mChannelView.setVisibility(mChannelBeanListIsEmpty ? View.GONE : View.VISIBLE);
        }

        // Every hint variant dismisses the cloud alarm popup, so it never overlaps the hint.
        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
    }
    
    /**
     * Unlike the show methods, this always makes the channel selector visible, even when its list
     * is empty. It also clears both cloud-purchase views.
     */
    @Override
    public void hideNoRecordHint() {
        if (null != llNoRecordHint) {
            llNoRecordHint.setVisibility(View.GONE);
        }
        
        if (mChannelView != null) {
            mChannelView.setVisibility(View.VISIBLE);
        }

        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }

        if (tvCloudStorageDes != null) {
            tvCloudStorageDes.setVisibility(View.GONE);
        }

        if (tvBuyCloudStorage != null) {
            tvBuyCloudStorage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the no-cloud-storage state. When hideBuy is true, the description and buy button are
     * both hidden. Otherwise both are shown and the exposure is reported.
     */
    private void showCloudStorageHint(boolean hideBuy) {
        if (llNoRecordHint == null) {
            return;
        }

        Host host = presenter == null ? null : presenter.getCurSelectedHost();
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            return;
        }

        llNoRecordHint.setVisibility(View.VISIBLE);

        if (mChannelView != null) {
            boolean mChannelBeanListIsEmpty = (mChannelBeanList == null || mChannelBeanList.isEmpty());
            mChannelView.setVisibility(mChannelBeanListIsEmpty ? View.GONE : View.VISIBLE);
        }

        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.img_cloud_storage);
        }

        if (tvNoRecordMsg != null) {
            tvNoRecordMsg.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage));
        }

        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setVisibility(View.GONE);
        }

        if (tvBuyCloudStorage != null) {
            if (hideBuy) {
                tvBuyCloudStorage.setVisibility(View.GONE);
                tvCloudStorageDes.setVisibility(View.GONE);
            } else {
                tvBuyCloudStorage.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));
                tvCloudStorageDes.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage_des));
                tvCloudStorageDes.setVisibility(View.VISIBLE);
                tvBuyCloudStorage.setVisibility(View.VISIBLE);
                reportCloudBuyExposeIfNeeded();
            }
        }

        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
    }

    /**
     * Reports the buy-button exposure at most once per activity instance, however many hint
     * methods show the button. The flag is set before tracking, so a failed track is not retried.
     */
    private void reportCloudBuyExposeIfNeeded() {
        if (hasReportedCloudExpose) {
            return;
        }
        hasReportedCloudExpose = true;
        String fromType = VSMFunnelTracker.fromWithPage("playback", "cloud", null);
        VSMFunnelTracker.trackExposeOnce(this, fromType);
    }

    /**
     * Unlike the other hints, this one has no NetVideoServer check, so it shows for every device
     * type. The description is always hidden and only the extension button is offered.
     */
    private void showCloudStorageExpireHint() {
        if (llNoRecordHint == null) {
            return;
        }

        llNoRecordHint.setVisibility(View.VISIBLE);

        if (mChannelView != null) {
            boolean mChannelBeanListIsEmpty = (mChannelBeanList == null || mChannelBeanList.isEmpty());
            mChannelView.setVisibility(mChannelBeanListIsEmpty ? View.GONE : View.VISIBLE);
        }

        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.img_cloud_storage_expire);
        }

        if (tvNoRecordMsg != null) {
            tvNoRecordMsg.setText(BCLStringUtils.getString(R.string.cw_cloud_storage_expire));
        }

        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setVisibility(View.GONE);
        }

        if (tvCloudStorageDes != null) {
            tvCloudStorageDes.setVisibility(View.GONE);
        }

        if (tvBuyCloudStorage != null) {
            tvBuyCloudStorage.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage_extension));
            tvBuyCloudStorage.setVisibility(View.VISIBLE);
            reportCloudBuyExposeIfNeeded();
        }

        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
    }

    /**
     * Shows the no-SD-card state, with an optional offer to buy cloud storage instead.
     */
    private void showNoSDCardHint() {
        if (llNoRecordHint == null) {
            return;
        }

        Host host = presenter == null ? null : presenter.getCurSelectedHost();
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            return;
        }

        llNoRecordHint.setVisibility(View.VISIBLE);

        if (mChannelView != null) {
            boolean mChannelBeanListIsEmpty = (mChannelBeanList == null || mChannelBeanList.isEmpty());
            mChannelView.setVisibility(mChannelBeanListIsEmpty ? View.GONE : View.VISIBLE);
        }

        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.img_no_sdcard);
        }

        if (tvNoRecordMsg != null) {
            tvNoRecordMsg.setText(BCLStringUtils.getString(R.string.cw_no_SD_card));
        }

        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setVisibility(View.GONE);
        }

        // Shared hosts never see the buy offer.
        if (host != null && host.isShare()) {
            if (tvCloudStorageDes != null) {
                tvCloudStorageDes.setVisibility(View.GONE);
            }

            if (tvBuyCloudStorage != null) {
                tvBuyCloudStorage.setVisibility(View.GONE);
            }
        } else if (PayCloudUtils.isAppSupportCloudBuy() && PayCloudUtils.isDeviceSupportCloud(host) && !mCurrentChannelCloudPurchased) {
            if (tvCloudStorageDes != null) {
                tvCloudStorageDes.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage_des));
                tvCloudStorageDes.setVisibility(View.VISIBLE);
            }

            if (tvBuyCloudStorage != null) {
                tvBuyCloudStorage.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));
                tvBuyCloudStorage.setVisibility(View.VISIBLE);
                reportCloudBuyExposeIfNeeded();
            }
        } else {
            if (tvCloudStorageDes != null) {
                tvCloudStorageDes.setVisibility(View.GONE);
            }

            if (tvBuyCloudStorage != null) {
                tvBuyCloudStorage.setVisibility(View.GONE);
            }
        }
        
        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
    }

    /**
     * 云存包购买
     */
    private void buyCloudStorage() {
        // Host and channel must both be selected; if either is missing, the purchase is abandoned
        // with a log line.
        Host host = presenter == null ? null : presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        Channel channel = presenter == null ? null : presenter.getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        // Playback is paused before leaving for a purchase page.
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        String channelId = channel.getStrId();
        int iChannelNo = channel.getiNum();
        StatisticManager.getInstance().onEvent(this, "VSM_playBack_pay_now");
        String fromType = VSMFunnelTracker.fromWithPage("playback", "cloud", null);
        VSMFunnelTracker.trackEvent(this, "VSM2_click", fromType, "@", "@", "@");
        // The "fromType" parameter receives the fixed "[playBack]" tag, while the funnel string
        // built above goes in as fromParam.
        goToCloudStorageBuyByDeviceType(host, channelId, iChannelNo, "[playBack]", fromType);
    }

    private void goToCloudStorageBuyByDeviceType(Host host, String channelId, int iChannelNo, String fromType, String fromParam) {
        if (host == null) {
            BCLLog.e("host == null, cannot goToCloudStorageBuyByDeviceType");
            return;
        }

        // NetVideoServer hosts go to plan management keyed by host id, so no channel is needed.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            CloudStorageNavigator.goToPlanManage(this, host.getStrId(), fromType, 0, null, 0, fromParam);
            return;
        }

        boolean binocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
        boolean binocularSinglePayDevice = PayCloudUtils.isBinocularSinglePayDevice(host);
        // Binocular devices that are not single-pay also go to plan management for the whole host.
        if (binocularDevice && !binocularSinglePayDevice) {
            CloudStorageNavigator.goToPlanManage(this, host.getStrId(), fromType, 0, null, 0, fromParam);
            return;
        }

        // Binocular single-pay devices always buy for the first SDK channel, replacing the current
        // channel.
        if (binocularDevice) {
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channels == null || channels.isEmpty()) {
                return;
            }
            Channel channel = channels.get(0);
            if (channel == null) {
                return;
            }
            channelId = channel.getStrId();
            iChannelNo = channel.getiNum();
        } else if (TextUtils.isEmpty(channelId) || iChannelNo <= 0) {
            // 兜底：当前通道无效时，取第一路通道进入购买页
            List<Channel> channels = host.getChannels();
            if (channels == null || channels.isEmpty()) {
                return;
            }
            Channel channel = channels.get(0);
            if (channel == null) {
                return;
            }
            channelId = channel.getStrId();
            iChannelNo = channel.getiNum();
        }

        openCloudStoragePackageOrRecharge(host, channelId, iChannelNo, fromType, fromParam);
    }

    private void openCloudStoragePackageOrRecharge(Host host, String channelId, int iChannelNo, String fromType, String fromParam) {
        // Both buy pages below are keyed by channel id, so an empty id stops here.
        if (host == null || TextUtils.isEmpty(channelId)) {
            return;
        }

        // The recharge-card page gets the channel id as deviceId. The package page is not opened
        // in this case.
        if (isOnlyCloudStorageCard()) {
            int iConnType = host.getiConnType();
            // Only ALI connections are tagged "ALI"; every other connection type is "TD".
            String deviceType = iConnType == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD";
            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                    .withString("deviceId", channelId)
                    .withString("deviceType", deviceType)
                    .withString("hostId", host.getStrId())
                    .withString("pkuType", "CLOUD_DISK")
                    .withInt("productType", host.getProductType())
                    .withBoolean("isHaveUsing", true)
                    .withString("fromType", fromType)
                    .navigation(this);
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            return;
        }

        String strId = host.getStrId();
        String url;
        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
            // International builds open the storagePackage route; other builds open the bare index
            // page.
            url = AppUtils.getInternalH5DomainConfigData(this) + "index.html#/storagePackage";
        } else {
            url = AppUtils.getH5DomainConfigData(this) + "index.html";
        }

        String area = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis();
        User userInfo = LoginUtils.getUserInfo(this);
        // When no user is logged in, userId is sent empty.
        String userId = userInfo != null ? userInfo.getStrId() : "";

        TimeZoneDayLightBean timeZonePayBack = TimeZomeUtil.getPlayBackTimeZone(strId, Calendar.getInstance(), false);
        int iTimeZone = 0;
        if (timeZonePayBack != null) {
            // getRawOffset is in milliseconds and ignores daylight saving. Dividing by 1000 gives
            // seconds, e.g. UTC+8 is 28800000 ms, sent as 28800. Without a time zone bean the
            // value stays 0.
            int offset = DesugarTimeZone.getTimeZone(timeZonePayBack.getTimeZone()).getRawOffset();
            iTimeZone = offset / 1000;
        }

        String pkuType;
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            pkuType = "ALI";
        } else {
            pkuType = "TD";
        }

        // Masking with 0xFFFFFF drops the alpha byte so "%06X" always yields six hex digits, e.g.
        // 0xFF1E88E5 becomes "#1E88E5". Uri.encode then turns '#' into "%23" so the colour is not
        // read as a URL fragment.
        String theme = Uri.encode(String.format("#%06X", ThemeUtils.getThemeColor(this, com.mobile.commonlibrary.R.attr.Style_Color) & 0xFFFFFF));
        String lang = this.getResources().getConfiguration().locale.toLanguageTag();
        String barheight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());

        List<Integer> payCardList = new ArrayList<>();
        // With no area abbreviation, the pay card list stays empty.
        if (!TextUtils.isEmpty(area)) {
            payCardList = PayCloudUtils.getPayChannelByCountryAbbreviation(area);
        }
        int supportCard = getCloudSupportCardValue(host, payCardList);
        String payTypeArray = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        String renewTypeArray = PayCloudUtils.getAutoRenewPayTypes(areaConfig);

        // The arguments must stay in placeholder order. platform and pageType are always sent as
        // 0.
        url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&barheight=%s&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s", url, area, time, strId, channelId,
                host.getiChannelCount(), iChannelNo, pkuType, host.getProductType(), iTimeZone, userId, fromType,
                0, supportCard, theme, lang, barheight,
                payTypeArray, PayCloudUtils.getSupportCloudAIRenew(), renewTypeArray);
        // Added after formatting, so "&aov=true" always follows renewTypeArray.
        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            url = url + "&aov=true";
        }
        // The funnel source is appended last, and only when one was given.
        if (!TextUtils.isEmpty(fromParam)) {
            url = VSMFunnelTracker.appendFromQueryToURL(url, fromParam);
        }
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url).navigation(this);
    }
}
