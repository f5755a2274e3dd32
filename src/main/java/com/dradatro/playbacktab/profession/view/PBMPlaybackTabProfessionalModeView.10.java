package com.dradatro.playbacktab.profession.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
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
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.playbacktab.profession.contract.PlaybackProfessionContract;
import com.dradatro.playbacktab.profession.presenter.PBMNewPlaybackTabPresenter;
import com.dradatro.utils.PBMWakeManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 专业模式
 */
public class PBMPlaybackTabProfessionalModeView extends ConstraintLayout implements PlaybackProfessionContract.PlaybackNewTabView, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMStreamTypeView.RPMStreamTypeDelegate, CWChannelManagerDelegate, PBMPlayRateUIHost {

    private View alarmTabView;
    private Channel channel;
    private int channelNumber;
    private Host host;
    private boolean isStartPlayBack;
    private String mHostId;
    private PBMHorTopMenu mPbmHorTopMenu;
    private VideoScreen mVideoScreen;
    private PBMNewPlaybackTabPresenter presenter;
    private RealPlayProvider realPlayProvider;
    private View realPlayView;
    private PBMSeekBarMenu seekBarMenu;
    private Context mContext;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekBar.getId();
        if (presenter == null) {
            return;
        }
        if (fromUser) {
            // During day fast play the raw progress goes straight to the presenter.
            // currentCalendar is not updated and no time label is drawn.
            if (presenter.isStartDayFastPlay()) {//快速播放中 不计算时间显示
                presenter.onProgressChange(progress, mVideoScreen.getCurSurfaceView());
                return;
            }
            TDHardPlayFile tdHardPlayFile = presenter.getCurPlayFile();//当前播放文件
            if (tdHardPlayFile == null) {
                return;
            }

            String stopTime = TimeUtils.date2String(tdHardPlayFile.getCalendarStopTime().getTime(), "HH:mm:ss");
            // Seek bar progress counts seconds from the current file's start. For example,
            // progress 90 on a file starting at 10:00:00 gives 10:01:30. The label then shows that
            // time against the file's stop time.
            long needPlayTime = progress * 1000L + tdHardPlayFile.getCalendarStartTime().getTimeInMillis();//当前时间
            // This is the only place that sets the seek target. onStopTrackingTouch seeks to
            // whatever is stored here, so a release without a user drag reuses the last stored
            // time.
            currentCalendar.setTimeInMillis(needPlayTime);
            String startTime = TimeUtils.millis2String(needPlayTime, "HH:mm:ss");
            BCLLog.d("onProgressChanged-startTime:" + tdHardPlayFile.getStrStartTime() + " ,endTime,:" + tdHardPlayFile.getStrStopTime() + ". curTime:" + startTime);
            if (realPlayProvider != null) {
                realPlayProvider.setSeekPlayTimeTxt(realPlayView, startTime + "/" + stopTime);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.getId();
        if (realPlayProvider != null) {
            realPlayProvider.setSeekPlayTimeIsShow(realPlayView, true);
        }
        // Set after the time overlay is shown and cleared in onStopTrackingTouch once the seek has
        // been issued.
        isSeekBarTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBar.getId();
        if (realPlayProvider != null) {
            realPlayProvider.setSeekPlayTimeIsShow(realPlayView, false);
        }
        // Seeks to the time stored during the drag and passes the current fast-play state. Unlike
        // onProgressChanged, this does not return early when presenter is null.
        onMoveTimeShaftChangeUp(currentCalendar, false, presenter.isStartDayFastPlay());
        isSeekBarTouch = false;
    }


    //显示大的菊花
    @Override
    public void showMyProgressDialog() {
        // The provider is looked up through the router on every call rather than read from
        // realPlayProvider. If routing fails, nothing is shown.
        RealPlayProvider locationService = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (locationService != null) {
            locationService.showMyProgressDialog(realPlayView);
        }
    }

    @Override
    public void setProgressDialogContent(String content) {
        RealPlayProvider locationService = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (locationService != null) {
            locationService.setProgressDialogContent(realPlayView, content);
        }
    }

    @Override
    public void hiddenProgressDialog() {
        RealPlayProvider locationService = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (locationService != null) {
            locationService.hiddenProgress(realPlayView);
        }
    }

    public void getPlayBackFileList(Host host, Channel channel, boolean isStartPlayBack, boolean isDayFast) {
        if (realPlayProvider != null) {
            mVideoScreen = (VideoScreen) realPlayProvider.getRpmRealplyScreen(realPlayView);
            // Only when getPlayWate() returns 1 is the middle seek bar attached and the alarm seek
            // bar hidden.
            if (getPlayWate() == 1) {
                realPlayProvider.initMiddleSeekBar(realPlayView, seekBarMenu);
                realPlayProvider.setAlarmSeekBarVisibility(realPlayView, GONE);
            }
        }
        // The screen and seek bar setup above runs even when host is null.
        if (host == null) {
            return;
        }

        // Route switching is hidden when the host has at most one channel. A null channel list
        // leaves the menu unchanged.
        if (host.getChannels() != null && host.getChannels().size() <= 1) {
            if (mPbmHorTopMenu != null) {
                mPbmHorTopMenu.setRoutesVisibility(false);
            }
        }
        this.host = host;
        this.channel = channel;
        mHostId = host.getStrId();
        this.isStartPlayBack = isStartPlayBack;
        // Without a channel, channel number 1 is used for the cloud record lookup and the purchase
        // check.
        channelNumber = channel != null ? channel.getiNum() : 1;
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        this.presenter.setIsDirectPlayBack(isStartPlayBack);//设置是否直接回放
        if (presenter.isNeedCheckWake(mHostId)) {
            presenter.getCloudRecordInfo(mHostId, channelNumber, new TDSDKListener.TDGetCloudRecordInfoCallBack() {
                @Override
                public void onSuccess(boolean result) {
                    if (presenter == null)
                        return;
                    if (result) {
                        // isWakeing lets only one wake run at a time. A callback arriving while a
                        // wake is pending returns without calling checkIsSupportTimeZone.
                        if (isWakeing) {
                            return;
                        }
                        isWakeing = true;
                        presenter.wakeDevice(mHostId, new PBMWakeManager.WakeCallback() {
                            @Override
                            public void onSuccess() {
                                isWakeing = false;
                                // Wake success and wake failure both go on to the time zone check,
                                // so a failed wake does not block loading the file list.
                                if (presenter != null) {
                                    presenter.checkIsSupportTimeZone(mHostId, result);
                                }
                            }

                            @Override
                            public void onError() {
                                isWakeing = false;
                                if (presenter != null) {
                                    presenter.checkIsSupportTimeZone(mHostId, result);
                                }
                            }
                        });
                    } else {
                        // A false result skips the wake and goes straight to the time zone check.
                        presenter.checkIsSupportTimeZone(mHostId, false);
                    }
                }

                // A failed cloud record lookup is treated like a true result: the device is woken
                // and true is passed on.
                @Override
                public void onError(int errorCode) {
                    if (presenter == null)
                        return;
                    if (isWakeing) {
                        return;
                    }
                    isWakeing = true;
                    presenter.wakeDevice(mHostId, new PBMWakeManager.WakeCallback() {
                        @Override
                        public void onSuccess() {
                            isWakeing = false;
                            if (presenter != null) {
                                presenter.checkIsSupportTimeZone(mHostId, true);
                            }
                        }

                        @Override
                        public void onError() {
                            isWakeing = false;
                            if (presenter != null) {
                                presenter.checkIsSupportTimeZone(mHostId, true);
                            }
                        }
                    });
                }
            });
        } else {
            boolean isBuy = false;
            CloudBuyStateProvider service = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            if (service != null) {
                isBuy = service.isHostBuyCloudAndUsingByChannel(host, channelNumber);
            }
            // The inverse of the cloud purchase state is passed. When the provider cannot be
            // resolved, isBuy stays false and true is passed. Only this branch forwards isDayFast.
            this.presenter.checkIsSupportTimeZone(mHostId, !isBuy, isDayFast);
        }
    }

    public void stopPlayback() {
        if (presenter != null && mVideoScreen != null) {
            presenter.stopTabPlayback(mVideoScreen.getCurSurfaceView());
        }
    }

    public void setRealPlayAndAlarmView(View realPlayView, View alarmTabView) {
        this.realPlayView = realPlayView;
        this.alarmTabView = alarmTabView;
    }


    @Override
    public void setPanelInterceptTouch(boolean isInterceptTouch) {
        // Returning here also skips setNoScroll, so scroll state and panel interception stay in
        // step.
        if (mVideoScreen == null) {
            BCLLog.e("mVideoScreen == null");
            return;
        }
        setNoScroll(isInterceptTouch);
        mVideoScreen.setPanelInterceptTouch(isInterceptTouch);
    }

    /**
     * A sticky subscription also receives the last posted stop message when it registers, so
     * playback can be stopped right after registration. It is delivered on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage event) {
        if (presenter != null) {
            presenter.stopPlayback();
        }
    }

    private boolean isSeekBarTouch;
    private boolean isWakeing = false;
    private Calendar currentCalendar = Calendar.getInstance();

    private void buyCloudStorage() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Uses the presenter's current selection, not the host and channel fields stored by
        // getPlayBackFileList.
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
        String deviceId = channel.getStrId();
        int deviceIndex = channel.getiNum();
        StatisticManager.getInstance().onEvent(mContext, "VSM_playBack_pay_now");
        String fromType = VSMFunnelTracker.fromWithPage("playback", "cloud", null);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", fromType, "@", "@", "@");
        goToCloudStorageBuyByDeviceType(host, deviceId, deviceIndex, "[playBack]",fromType);
    }


    private void goToCloudStorageBuyByDeviceType(Host host, String deviceId, int channelIndex, String fromType,String funnelFrom) {
        if (host == null) {
            BCLLog.e("host == null, cannot goToCloudStorageBuyByDeviceType");
            return;
        }

        // Network video servers go to plan management by host id, without resolving a channel.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), fromType, 0, null, 0, funnelFrom);
            return;
        }

        boolean isBinocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
        boolean isBinocularSingleDevice = PayCloudUtils.isBinocularSinglePayDevice(host);
        // Binocular devices that are not paid per single channel also go to plan management.
        if (isBinocularDevice && !isBinocularSingleDevice) {
            CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), fromType, 0, null, 0, funnelFrom);
            return;
        }

        // Single-pay binocular devices always buy for the SDK's first channel, replacing the
        // channel passed in.
        if (isBinocularDevice) {
            List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channelList == null || channelList.isEmpty()) {
                return;
            }

            Channel firstChannel = channelList.get(0);
            if (firstChannel == null) {
                return;
            }

            deviceId = firstChannel.getStrId();
            channelIndex = firstChannel.getiNum();
        } else if (TextUtils.isEmpty(deviceId) || channelIndex <= 0) {
            List<Channel> channelList = host.getChannels();
            if (channelList == null || channelList.isEmpty()) {
                return;
            }

            Channel firstChannel = channelList.get(0);
            if (firstChannel == null) {
                return;
            }

            deviceId = firstChannel.getStrId();
            channelIndex = firstChannel.getiNum();
        }

        openCloudStoragePackageOrRecharge(host, deviceId, channelIndex, fromType,funnelFrom);
    }

    private void openCloudStoragePackageOrRecharge(Host host, String deviceId, int channelIndex, String fromType, String funnelFrom) {
        if (host == null || TextUtils.isEmpty(deviceId)) {
            return;
        }

        // Where a recharge card is the only payment method, the card activation page opens instead
        // of the web purchase page.
        boolean onlyCloudStorageCard = isOnlyCloudStorageCard();
        if (onlyCloudStorageCard) {
            String deviceType = host.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";
            ARouter.getInstance()
                    .build("/renvoro/buy/VSMCloudRechargeCardActivation")
                    .withString("deviceId", deviceId)
                    .withString("deviceType", deviceType)
                    .withString("hostId", host.getStrId())
                    .withString("pkuType", "CLOUD_DISK")
                    .withInt("productType", host.getProductType())
                    .withBoolean("isHaveUsing", true)
                    .withString("fromType", fromType)
                    .navigation(mContext);
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            return;
        }

        String hostId = host.getStrId();
        // In the international build the page path already ends in "#/storagePackage". The query
        // string is then appended after the hash route.
        String domain = PayCloudUtils.isBuildConfigSupportInternatCloud() ?
                (AppUtils.getInternalH5DomainConfigData(mContext) + "index.html#/storagePackage") :
                AppUtils.getH5DomainConfigData(mContext) + "index.html";
        String area = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis();
        String userId = "";
        User user = LoginUtils.getUserInfo(mContext);
        if (user != null) {
            userId = user.getStrId();
        }

        TimeZoneDayLightBean mTimeZoneSmartBean = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        int timeZoneValue = 0;
        if (mTimeZoneSmartBean != null) {
            TimeZone timeZone = TimeZone.getTimeZone(mTimeZoneSmartBean.getTimeZone());
            // Raw offset in seconds, ignoring daylight saving. For example, UTC+8 gives 28800. If
            // no zone bean is found, 0 is sent.
            timeZoneValue = timeZone.getRawOffset() / 1000;
        }

        String deviceType = host.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";
        int pageType = 0;
        int theme = ThemeUtils.getThemeColor(mContext, com.mobile.commonlibrary.R.attr.Style_Color);
        // Drops the alpha byte so the colour is always six hex digits, e.g. 0xFF3366CC becomes
        // "#3366CC". Uri.encode turns '#' into "%23" so it is not read as a URL fragment.
        String hexColor = String.format("#%06X", theme & 0x00FFFFFF);
        String themeColor = Uri.encode(hexColor);

        Locale locale = mContext.getResources().getConfiguration().locale;
        String lang = locale.toLanguageTag();
        // Status bar height is sent in dp, as a string.
        String barHeight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        List<Integer> payTypes = new ArrayList<>();
        // With no area abbreviation the list stays empty, so supportCard is 0.
        if (!TextUtils.isEmpty(area)) {
            payTypes = PayCloudUtils.getPayChannelByCountryAbbreviation(area);
        }

        int supportCard = getCloudSupportCardValue(host, payTypes);
        String payTypeArray = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        String renewTypeArray = PayCloudUtils.getAutoRenewPayTypes(areaConfig);
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0" +
                        "&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&barheight=%s&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s",
                domain,
                area,
                time,
                hostId,
                deviceId,
                host.getiChannelCount(),
                channelIndex,
                deviceType,
                host.getProductType(),
                timeZoneValue,
                userId,
                fromType,
                pageType,
                supportCard,
                themeColor,
                lang,
                barHeight,
                payTypeArray,
                PayCloudUtils.getSupportCloudAIRenew(),
                renewTypeArray);
        // Appended after formatting so the flag is present only for devices that support it.
        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            url += "&aov=true";
        }
        // The funnel source is appended last, after all other query parameters.
        if (!TextUtils.isEmpty(funnelFrom)) {
            url = VSMFunnelTracker.appendFromQueryToURL(url, funnelFrom);
        }

        ARouter.getInstance()
                .build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation(mContext);
    }

    /**
     * Returns 1 only when the area's payment methods include a recharge card and the device is not
     * an ALI connection. Otherwise it returns 0, including when payTypes is null.
     */
    private int getCloudSupportCardValue(Host host, List<Integer> payTypes) {
        if (host == null) {
            return 0;
        }
        String deviceType = null;
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            deviceType = "ALI";
        } else {
            deviceType = "TD";
        }
        if (payTypes == null) {
            return 0;
        } else if (payTypes.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
            if (TextUtils.isEmpty(deviceType)) {
                return 0;
            } else {
                return !"ALI".equals(deviceType) ? 1 : 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * True only when the area offers exactly one payment method and that method is the recharge
     * card. A missing area config or abbreviation gives false.
     */
    private boolean isOnlyCloudStorageCard() {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null || TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            return false;
        }

        List<Integer> payTypes = PayCloudUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
        return payTypes != null
                && payTypes.size() == 1
                && payTypes.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value);
    }
}
