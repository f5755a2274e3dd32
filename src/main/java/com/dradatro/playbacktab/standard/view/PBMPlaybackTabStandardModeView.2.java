package com.dradatro.playbacktab.standard.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.CloudAlarmHintPopup;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMNewHorBottomMenu;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.playbacktab.profession.view.PBMSeekBarMenu;
import com.dradatro.playbacktab.standard.contract.PlaybackStandardContract;
import com.dradatro.playbacktab.standard.presenter.PBMPlaybackTabPresenter;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import j$.util.DesugarTimeZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Standard-mode playback tab. It owns the video screen, time shaft, menus and seek bar, and acts
 * as the delegate for each of them and for the presenter contract.
 */
public class PBMPlaybackTabStandardModeView extends ConstraintLayout implements PlaybackStandardContract.PlaybackTabView,
        CWTimeShaft.TimeShaftViewDelegate, CalendarWindow.Delegate,
        PBMMidMenu.PBMMidMenuDelegate,
        PBMNewHorBottomMenu.PBMNewHorBottomMenuDelegate,
        View.OnClickListener,
        PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate,
        SeekBar.OnSeekBarChangeListener,
        PBMHorRightMenu.PBMHorRightMenuDelegate,
        PMFisheyeViewDelegate,
        PBMStreamTypeView.RPMStreamTypeDelegate,
        PBMPlayRateUIHost {

    private Channel channel;
    private CloudAlarmHintPopup cloudAlarmHintPopup;
    private Host host;
    private ImageView ivQuestionMarkTimeLine;
    private List<TimeLineFileBean> lineFileBeans;
    private String mHostId;
    private boolean mIsLANDSCAPE;
    private LinearLayout mLlChannelView;
    private PBMNewHorBottomMenu mPbmHorBottomMenu;
    private PBMHorRightMenu mPbmHorRightMenu;
    private PBMMidMenu mPbmMidMenu;
    private RelativeLayout mRlContentTime;
    private CWTimeShaft mTimeShaft;
    private VideoScreen mVideoScreen;
    private SeekBar playBackTimeSeekbar;
    private PBMPlaybackTabPresenter presenter;
    private RealPlayProvider realPlayProvider;
    private View realPlayView;
    private RelativeLayout rlCloudPlay;
    private RelativeLayout rlDevicePlay;
    private PBMSeekBarMenu seekBarMenu;
    private String mStrDate = "";
    /**
     * Captured once at construction. After midnight, an empty mStrDate still resolves to this
     * earlier day, so isSelectedDateToday returns false.
     */
    private String currentDayString = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");
    private Context mContext;

    /**
     * Routes to cloud storage purchase. NetVideoServer hosts and binocular hosts without
     * single-pay go to plan management by host id. Binocular single-pay hosts always use the first
     * channel from TDDataSDK. Other hosts use the host's first channel only when deviceId is empty
     * or channelNo is not positive. With no usable channel the method returns without feedback.
     */
    private void goToCloudStorageBuyByDeviceType(Host host, String deviceId, int channelNo,
                                                 String fromType, String frequentlyUseType) {
        if (host == null) {
            BCLLog.e("host == null, cannot goToCloudStorageBuyByDeviceType");
            return;
        }
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), fromType, 0, null, 0, frequentlyUseType);
            return;
        }

        boolean isBinocular = TDDataSDK.getInstance().isBinocularDevice(host);
        boolean isBecloudSingle = PayCloudUtils.isBinocularSinglePayDevice(host);

        if (isBinocular && !isBecloudSingle) {
            CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), fromType, 0, null, 0, frequentlyUseType);
            return;
        }

        String resolvedDeviceId = deviceId;
        int resolvedChannelNo = channelNo;
        if (isBinocular) {
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channels == null || channels.isEmpty()) {
                return;
            }
            Channel singleChannel = channels.get(0);
            if (singleChannel == null) {
                return;
            }
            resolvedDeviceId = singleChannel.getStrId();
            resolvedChannelNo = singleChannel.getiNum();
        } else if (TextUtils.isEmpty(resolvedDeviceId) || resolvedChannelNo <= 0) {
            List<Channel> channelList = host.getChannels();
            if (channelList == null || channelList.isEmpty()) {
                return;
            }
            Channel firstChannel = channelList.get(0);
            if (firstChannel == null) {
                return;
            }
            resolvedDeviceId = firstChannel.getStrId();
            resolvedChannelNo = firstChannel.getiNum();
        }

        openCloudStoragePackageOrRecharge(host, resolvedDeviceId, resolvedChannelNo, fromType, frequentlyUseType);
    }

    /**
     * Areas that accept only recharge cards open card activation. All others open the H5 storage
     * package page with device, user and display details in the query. It returns silently when
     * host, deviceId or the area config is missing.
     */
    private void openCloudStoragePackageOrRecharge(Host host, String deviceId, int channelNo,
                                                   String fromType, String frequentlyUseType) {
        if (host == null || TextUtils.isEmpty(deviceId)) {
            return;
        }

        if (isOnlyCloudStorageCard()) {
            String deviceType = (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) ? "ALI" : "TD";
            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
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
        String domain = PayCloudUtils.isBuildConfigSupportInternatCloud()
                ? AppUtils.getInternalH5DomainConfigData(mContext) + "index.html#/storagePackage"
                : AppUtils.getH5DomainConfigData(mContext) + "index.html";

        String area = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis();
        User user = LoginUtils.getUserInfo(mContext);
        String userId = user != null ? user.getStrId() : "";

        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        // getRawOffset excludes daylight saving and is in milliseconds, so a zone eight hours
        // ahead gives 28800000 / 1000 = 28800 seconds. A null bean sends 0.
        int timeZoneValue = timeZoneDayLightBean != null ? DesugarTimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()).getRawOffset() / 1000 : 0;

        String deviceTypeFinal = (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) ? "ALI" : "TD";
        int pageType = 0;
        // Masking with 0xFFFFFF drops the alpha byte so the colour is six hex digits, e.g.
        // 0xFF1E90FF becomes "#1E90FF". Encoding then turns the leading '#' into "%23" so it is
        // not read as the URL fragment.
        String themeColor = String.format("#%06X", (0xFFFFFF & ThemeUtils.getThemeColor(mContext, com.mobile.commonlibrary.R.attr.Style_Color)));
        themeColor = Uri.encode(themeColor);
        String lang = mContext.getResources().getConfiguration().locale.toLanguageTag();
        String barheight = String.valueOf(SizeUtils.px2dp(BarUtils.getStatusBarHeight()));

        List<Integer> payChannels = new ArrayList<>();
        // A blank area yields an empty list, so supportCard comes out 0.
        List<Integer> areaPayChannels = (!TextUtils.isEmpty(area)) ? PayCloudUtils.getPayChannelByCountryAbbreviation(area) : payChannels;
        int supportCard = getCloudSupportCardValue(host, areaPayChannels);

        String payTypeArray = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);

        String renewTypeArray = PayCloudUtils.getAutoRenewPayTypes(areaConfig);
        int supportAutoRenew = PayCloudUtils.getSupportCloudAIRenew();
        // Placeholders are positional: twenty values fill twenty slots, so adding or moving a
        // parameter means changing the format string and the argument list together.
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&" +
                        "channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&barheight=%s"
                        +"&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s"
                , domain, area, time,
                hostId, deviceId, host.getiChannelCount(), channelNo, deviceTypeFinal, host
                        .getProductType(), timeZoneValue, userId, fromType, pageType, supportCard, themeColor, lang
                ,barheight,payTypeArray,supportAutoRenew,renewTypeArray);
        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            url += "&aov=true";
        }
        // The funnel source is appended only when a frequently-used type is given.
        if (!TextUtils.isEmpty(frequentlyUseType)) {
            url = VSMFunnelTracker.appendFromQueryToURL(url, frequentlyUseType);
        }
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation(mContext);
    }

    /**
     * Returns 1 only when the pay channels include recharge card and the host is not an ALI
     * connection, otherwise 0. Null host or list also gives 0.
     */
    private int getCloudSupportCardValue(Host host, List<Integer> payChannels) {
        if (host == null) {
            return 0;
        }
        String deviceTypeFinal = (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) ? "ALI" : "TD";
        if (payChannels == null) {
            return 0;
        }
        if (payChannels.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
            return TextUtils.isEmpty(deviceTypeFinal) ? 0 : ("ALI".equals(deviceTypeFinal) ? 0 : 1);
        }
        return 0;
    }

    /**
     * True when the area only supports paying by recharge card.
     */
    private boolean isOnlyCloudStorageCard() {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        boolean onlyCard = false;
        if (areaConfig != null && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            List<Integer> payChannels = PayCloudUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
            // The area counts as card-only only when recharge card is its single pay channel. A
            // list with card plus another method is false.
            if (payChannels != null && payChannels.size() == 1
                    && payChannels.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
                onlyCard = true;
            }
        }
        return onlyCard;
    }

    private void showCloudAlarmHintPopup() {
        if (ivQuestionMarkTimeLine == null) {
            return;
        }
        // A second tap while the popup is showing only dismisses it. Each new popup is built with
        // the current orientation flag.
        if (cloudAlarmHintPopup != null && cloudAlarmHintPopup.isShowing()) {
            cloudAlarmHintPopup.dismiss();
            return;
        }
        cloudAlarmHintPopup = new CloudAlarmHintPopup(getContext(), mIsLANDSCAPE);
        cloudAlarmHintPopup.setOnCheckClickListener(this::navigateToAlarmSetting);
        cloudAlarmHintPopup.showAsDropDown(ivQuestionMarkTimeLine);
    }

    private boolean isSelectedDateToday() {
        String selectedDate = TextUtils.isEmpty(mStrDate) ? currentDayString : mStrDate;
        return TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd").equals(selectedDate);
    }

    private void navigateToAlarmSetting() {
        // The alarm provider APIs take an Activity, so a non-Activity context cannot navigate.
        if (!(mContext instanceof Activity)) {
            BCLLog.e("mContext is not Activity, cannot navigate to alarm setting");
            return;
        }
        Activity activity = (Activity) mContext;
        if (host == null) {
            BCLLog.e("host == null, cannot navigate to alarm setting");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice != null
                && easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            // Channel 1 is used when no channel is selected.
            final int channelNum = channel != null ? channel.getiNum() : 1;
            final OnlySupportOneAlarmProvider provider;
            // P2PPRO hosts resolve the p2pv3 alarm provider; every other connection type uses the
            // generic one.
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                provider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                        .build("/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl").navigation();
            } else {
                provider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                        .build("/torreza/ipcconfig/service/AlarmEnableProviderImpl").navigation();
            }
            if (provider == null) {
                BCLLog.e("OnlySupportOneAlarmProvider == null");
                return;
            }
            provider.isOnlySupportOneAlarm(activity, host, channelNum, new IsOnlySupportOneAlarm() {
                @Override
                public void getIsOnlySupportOneAlarm(boolean onlySupportOneAlarm, boolean enabled, AlarmEnable alarmEnable) {
                    // Devices with a single alarm switch open the provider's own alarm page.
                    // Others open the channel alarm-and-message settings screen.
                    if (onlySupportOneAlarm) {
                        provider.jumpToAlarmSettingPage(activity, host, channelNum, alarmEnable, enabled);
                    } else {
                        ARouter.getInstance()
                                .build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity")
                                .withSerializable("host", host)
                                .withSerializable("channelNum", channelNum).navigation();
                    }
                }
            });
            return;
        }
        // Reached when the device is unknown to TDEasySDK or not logged on online.
        ToastUtils.showShort(R.string.pbm_device_not_online);
    }

    private void initSeekBar() {
        seekBarMenu = new PBMSeekBarMenu(mContext);
        playBackTimeSeekbar = seekBarMenu.getSeekBarView();
        // This view receives the seek bar's progress callbacks.
        playBackTimeSeekbar.setOnSeekBarChangeListener(this);
    }

    private void addListener() {
        rlCloudPlay.setOnClickListener(this);
        rlDevicePlay.setOnClickListener(this);
    }

    public PBMNewHorBottomMenu getmPbmHorBottomMenu() {
        return mPbmHorBottomMenu;
    }

    public void reApplyBinocularSplitOnOrientationChanged() {
        // Orientation 0 is passed, and it is used only when the view is attached at call time.
        reApplyBinocularSplitOnOrientationChanged(0);
    }

    public void reApplyBinocularSplitOnOrientationChanged(int realOrientation) {
        if (presenter == null) {
            return;
        }
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(TDDataSDK.getInstance().getHostById(mHostId))) {
            return;
        }
        // Attachment is sampled now, at call time, not when the runnable runs. If the view was
        // detached here, the configuration orientation replaces realOrientation even if the view
        // is attached by then.
        boolean attachedAtPost = isAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                // Presenter is checked again because it may have been cleared between posting and
                // running.
                if (presenter == null) {
                    return;
                }
                // Not yet attached: fall back to the current configuration orientation
                int orientation = !attachedAtPost
                        ? getResources().getConfiguration().orientation : realOrientation;
                presenter.applyBinocularDefaultSplit(false, orientation);
            }
        });
    }

    /**
     * Landscape shows the horizontal menus and reapplies the binocular split with orientation 2.
     * Portrait restores the vertical menus and closes the alarm hint popup, whose placement was
     * set for landscape. Both paths close the calendar and refresh the fisheye view.
     */
    public void onClickFullScreen(boolean mIsLANDSCAPE, boolean changeDirection) {
        this.mIsLANDSCAPE = mIsLANDSCAPE;
        if (mIsLANDSCAPE) {
            if (changeDirection && mVideoScreen != null) {
                mVideoScreen.playBackfullScreenWithDrrection(0);
            }
            hideHorMenus(false);
            hideVerMenus(true);
            changeSeekBarOrientation(true);
            reApplyBinocularSplitOnOrientationChanged(2);
        } else {
            if (changeDirection && mVideoScreen != null) {
                mVideoScreen.playBackfullScreenWithDrrection(1);
            }
            hideHorMenus(true);
            hideVerMenus(false);
            changeSeekBarOrientation(false);
            if (cloudAlarmHintPopup != null && cloudAlarmHintPopup.isShowing()) {
                cloudAlarmHintPopup.dismiss();
            }
        }
        removeCalendarView();
        if (presenter != null && presenter.isPlayFishEey()) {
            FishEyePlayerManage.getInstance().notifyRefreshView(true);
        }
        // The time shaft value is read 200 ms after the switch, once the menus have changed
        // visibility.
        Observable.timer(200L, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mPbmHorBottomMenu.updatePlayTime(mTimeShaft.getCurTimeShaftTime());
                    }
                }).subscribe();
    }

    /**
     * Landscape hides the middle alarm seek bar (8 is View.GONE). Portrait shows it only when all
     * of these hold: not fisheye, playback active on the selected view, day fast play started, the
     * stream not encrypted, and at least one timeline file present. Otherwise it returns without
     * changing visibility.
     */
    private void changeSeekBarOrientation(boolean isLandscape) {
        // 1 when the selected view reports the encrypted-video play state, else 0.
        int isEncrypt = getPlayState(getCurSelectedImageView())
                == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue() ? 1 : 0;
        if (isLandscape) {
            if (realPlayProvider != null) {
                realPlayProvider.setAlarmSeekBarVisibility(realPlayView, 8);
            }
        } else {
            if (presenter != null) {
                if (presenter.isPlayFishEey()) {
                    return;
                }
                if (!presenter.getPlayBackState(getCurSelectedImageView())) {
                    return;
                }
                if (presenter.isStartDayFastPlay() && isEncrypt == 0) {
                    if (lineFileBeans != null && lineFileBeans.size() > 0) {
                        if (realPlayProvider != null) {
                            realPlayProvider.initMiddleSeekBar(realPlayView, seekBarMenu);
                            realPlayProvider.setAlarmSeekBarVisibility(realPlayView, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hiding removes the time area, middle menu and time shaft together, then applies the same
     * flag to the channel strip.
     */
    public void hideVerMenus(boolean hidden) {
        mRlContentTime.setVisibility(hidden ? 8 : 0);
        mPbmMidMenu.setVisibility(hidden ? 8 : 0);
        mTimeShaft.setVisibility(!hidden ? 0 : 8);
        setChannelVisibility(hidden);
    }

    public void setChannelVisibility(boolean hidden) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mLlChannelView == null) {
            BCLLog.e("mLlChannelView == null");
            return;
        }
        if (presenter.isPlayFishEey()) {
            mLlChannelView.setVisibility(8);
        } else {
            // The channel strip stays hidden during fisheye playback or a binocular up-down split,
            // whatever the flag.
            mLlChannelView.setVisibility(!hidden && !isBinocularUpDownSplitting() ? 0 : 8);
        }
    }

    /**
     * A view that already has a parent cannot be added to another ViewGroup, so it is detached
     * first. Params are replaced before adding.
     */
    private void addView(ViewGroup group, View view, ViewGroup.LayoutParams params) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        view.setLayoutParams(params);
        group.addView(view);
    }

    private void initHorBottomMenu() {
        mPbmHorBottomMenu = new PBMNewHorBottomMenu(mContext);
        mPbmHorBottomMenu.setPBMHorBottomMenuDelegate(this);
        mPbmHorBottomMenu.setTimeShaftDelegate(this);
    }

    private void initHorRightMenu() {
        mPbmHorRightMenu = new PBMHorRightMenu(mContext);
        mPbmHorRightMenu.setPlayBackView(false);
        mPbmHorRightMenu.setPBMHorRightMenuDelegate(this);
    }
}
