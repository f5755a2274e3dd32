package com.garsavia.realplay.view;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.pellarel.zoom.CWZoomScalePickView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.garsavia.R;
import com.garsavia.menu.hormenu.RPMNewHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realplay.contract.RPMRealPlayTabContract;
import com.garsavia.realplay.presenter.RPMRealPlayTabPresenter;
import com.garsavia.realplay.view.menu.RPMNewStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.view.Device3DView;
import com.garsavia.realply.view.SplashView;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import j$.util.DesugarTimeZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 实况首页直播页
 */
public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract, VideoScreenDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate, RPMNewHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate,
        Device3DView.Device3DViewDelegate, RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener, RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener {
    /**
     * The presenter may be null. Public entry points check it and fall back to null, false or 0
     * instead of failing.
     */
    RPMRealPlayTabPresenter presenter;
    Context mContext;
    private BCWEditableMenuView bcwEditableMenuView;
    private Channel currentChannel;
    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;
    private List<ChannelBean> channelBeanList;
    private Host host;
    private String deviceId;
    private RPMNewHorMenu rpmRealplyHromenu;
    private RPMMoreView mRpmHorMoreView;
    private RPMPTZView mRpmHorptzView;
    private AlphaAnimation alphaAnimation;
    private VideoScreen rpmRealplyScreen;
    private CustomTabView.ViewTransferDelegate viewTransferDelegate;

    /**
     * 是否进入全屏
     */
    private boolean isFullScreen;

    /**
     * 跳转到云存储/AI服务的H5页面，pageType为1时为AI，否则为云存储
     */
    private void startAIView(int pageType, int supportCard, int channelNo, String devId) {
        // Each missing prerequisite (host, channel, area config, user or user id) ends the call
        // silently, with no navigation.
        if (host == null) {
            return;
        }
        if (currentChannel == null) {
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            return;
        }
        String hostId = host.getStrId();
        int channelCount = host.getiChannelCount();
        int productType = host.getProductType();
        String baseUrl = AppUtils.getH5DomainConfigData(mContext) + "index.html";
        String domainAbbreviation = areaConfig.getDomainAbbreviation();
        long currentTimeMillis = System.currentTimeMillis();
        User userInfo = LoginUtils.getUserInfo(mContext);
        if (userInfo == null) {
            return;
        }
        String userId = userInfo.getStrId();
        if (userId == null) {
            return;
        }
        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        // Raw offset in seconds, ignoring daylight saving, e.g. UTC+8 gives 28800000 ms / 1000 =
        // 28800. It falls back to 0 when no play-back time zone is found for the host.
        int timeZoneValue = playBackTimeZone != null
                ? DesugarTimeZone.getTimeZone(playBackTimeZone.getTimeZone()).getRawOffset() / 1000 : 0;
        // Only the ALI connection type is reported as "ALI"; every other connection type is sent
        // as "TD".
        String deviceType = host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD";
        // The alpha byte is masked off and the colour is formatted as six hex digits. The '#' is
        // then encoded so it is not read as a URL fragment, e.g. 0xFF1E90FF becomes "#1E90FF",
        // then "%231E90FF".
        String themeColor = Uri.encode(String.format("#%06X",
                ThemeUtils.getThemeColor(mContext, R.attr.Style_Color) & 0xffffff));
        String language = getResources().getConfiguration().locale.toLanguageTag();
        String cloudAndAIPayTypes = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        String autoRenewPayTypes = PayCloudUtils.getAutoRenewPayTypes(areaConfig);
        // The device id comes from the devId argument, not the deviceId field. The placeholder
        // order must match the argument list exactly, because %d slots need integer arguments.
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s",
                baseUrl, domainAbbreviation, currentTimeMillis, hostId, devId, channelCount, channelNo, deviceType, productType, timeZoneValue, userId,
                "[realPlay]", pageType, supportCard, themeColor, language, cloudAndAIPayTypes, PayCloudUtils.getSupportCloudAIRenew(),
                autoRenewPayTypes);
        // "&aov=true" is appended before the funnel "from" query is added. The page tag is "ai"
        // only for pageType 1 and "cloud" otherwise.
        String finalUrl = VSMFunnelTracker.appendFromQueryToURL(PayCloudUtils.isDeviceSupportAOVCloud(host) ? url + "&aov=true"
                : url, VSMFunnelTracker.fromWithPage("realplay", pageType == 1 ? "ai" : "cloud", null));
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", finalUrl).navigation();
    }

    /**
     * Reports not playing when no presenter is attached.
     */
    public boolean isRealPlay() {
        if (presenter == null) return false;
        return presenter.hostIsPlaying();
    }

    public List<CGIDefinition.DefinitionPara> getDefinitionParaList() {
        if (presenter == null) {
            return null;
        }

        return presenter.getDefinitionParaList(getCurrentSufaceView());
    }

    public CGIDefinition.DefinitionPara getCurrentDefinitionPara() {
        if (presenter == null) {
            return null;
        }
        return presenter.getCurrentDefinitionPara(getCurrentSufaceView());
    }

    /**
     * Returns 0 when there is no presenter, the same value a real stream type of 0 would give.
     */
    public int getCurrentStream() {
        if (presenter == null) {
            return 0;
        }

        return presenter.getCuttentStreamType();

    }

    public void onClickFullScreenBtn(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        // Entering full screen starts the auto-hide thread and hides the bottom menu.
        // AnimationUtil reports back through this view as its listener.
        if (isFullScreen) {
            AnimationUtil intence = AnimationUtil.getIntence();
            intence.setAnimationListener(this);
            intence.starThread();
            intence.hideBottom(rpmRealplyHromenu);
        }


        // Full-screen transitions are handled only when there is no transfer delegate or its
        // getRlayingWhat() is 0. The isFullScreen flag above is stored in every case.
        if (viewTransferDelegate == null || viewTransferDelegate.getRlayingWhat() == 0) {
            if(isFullScreen) {
                vm_onClickFullScreenBtn();
            }
            else
            {
                if (channelBeanList != null && channelBeanList.size() == 1) {
                    realPlayHorBack();
                } else {
                    // Timer emits off the main thread; observeOn moves realPlayHorBack back to the
                    // UI thread after the 200 ms delay. With a single channel the return happens
                    // at once.
                    Observable
                            .timer(200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    realPlayHorBack();
                                }
                            }).subscribe();
                }
            }
        }


    }

    /**
     * The presenter's existing list object is kept and only its contents are replaced. playerArr
     * must be non-null, since addAll(null) throws.
     */
    public void setTDPlayers(List<TDPlayer> playerArr) {
        if (presenter != null) {
            presenter.playerArr.clear();
            presenter.playerArr.addAll(playerArr);
        }
    }


    public void videoDecrypt(String pwd) {
        if (presenter != null) {
            presenter.videoDecrypt(pwd);
        }
    }


    public void retryStartPlay(VideoSufaceView curSufaceView) {
        if (presenter != null) {
            presenter.retryStartPlay(curSufaceView);
        }
    }

    public void screenDidSlip(int curScreen, List<VideoSufaceView> outArray, List<VideoSufaceView> inArray) {
        if (presenter != null) {
            presenter.screenDidSlip(curScreen, outArray, inArray);
        }
    }

    public void screenDidSelected(int curScreen, List<VideoSufaceView> outArray, List<VideoSufaceView> inArray) {
        if (presenter != null) {
            presenter.screenDidSelected(curScreen, outArray, inArray);
        }
    }

    /**
     * The presenter learns of the change first, so currentChannel read below reflects the new
     * selection. Panels count as the same when their view ids are equal.
     */
    public void selectedPanlChanged(VideoSufaceView lastSelectedPanl, VideoSufaceView curSelectedPanl) {
        if (presenter == null) {
            return;
        }

        presenter.selectedPanelChanged(lastSelectedPanl, curSelectedPanl);

        boolean isHorMenuPop = (mRpmHorptzView != null && mRpmHorptzView.isShowing())
                || (mRpmHorMoreView != null && mRpmHorMoreView.isShow());

        // Full screen with no menu popup showing. Tapping the same panel toggles the centre
        // controls, and the zoom picker follows the menu's visibility. Tapping another panel shows
        // the menu, restarts its hide countdown and updates currentChannel, then returns.
        if (isFullScreen && rpmRealplyHromenu != null && !isHorMenuPop)//在全屏状态下，并且水平菜单spop界面都隐藏了的状态下
        {
            if (lastSelectedPanl != null && curSelectedPanl != null && lastSelectedPanl.getId() == curSelectedPanl.getId()) {
                if (viewTransferDelegate != null) {
                    viewTransferDelegate.singleClickCenterScreen();
                }

                if (rpmRealplyHromenu.getVisibility() == VISIBLE)
                    checkSuperZoomScalePickViewVisibility(true);
                else
                    setSuperZoomScalePickViewVisibility(false);
            } else {
                if (rpmRealplyHromenu.getVisibility() != VISIBLE) {
                    realplyAnimation(VISIBLE);
                    AnimationUtil.getIntence().hideBottom(getRpmRealplyHromenu());
                }else {
                    AnimationUtil.getIntence().hideBottom(getRpmRealplyHromenu());
                }

                currentChannel = presenter.getCurSelectedChannel(getCurSelectedSurfaceView());
            }
            return;
        } else if (isFullScreen && isHorMenuPop)//在全屏状态下，并且水平菜单有其中一个pop界面显示中
        {
            // The more-view popup is built lazily once. It is kept open on outside touches, has no
            // shadow, and its delegate is set only at creation.
            if (mRpmHorMoreView == null) {
                mRpmHorMoreView = (RPMMoreView) new XPopup.Builder(mContext).dismissOnTouchOutside(false).hasShadowBg(false)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {
                            }
                        }).asCustom(new RPMMoreView(mContext));
                mRpmHorMoreView.setMoreViewDelegate(this);
            }

            // A running fade is cancelled before popups switch, so it does not alter the menu
            // afterwards.
            if (null != alphaAnimation) {
                alphaAnimation.cancel();
            }
            // With the menu visible, the more popup replaces the PTZ popup. Otherwise the more
            // popup closes, auto-hide stops, and the PTZ popup opens with PTZ ability and zoom
            // picker refreshed.
            if (null != rpmRealplyHromenu && rpmRealplyHromenu.getVisibility() == View.VISIBLE) {
                mRpmHorMoreView.show();
                if (mRpmHorptzView != null) {
                    mRpmHorptzView.dismiss();
                }

            } else {
                mRpmHorMoreView.dismiss();
                AnimationUtil.getIntence().stopThread();
                if (rpmRealplyHromenu != null) {
                    rpmRealplyHromenu.setPTZBtnState(true);
                }

                if (mRpmHorptzView != null && !mRpmHorptzView.isShowing()) {
                    mRpmHorptzView.showPopupWindow();
                    resetChannelPtzAbility(true);
                    controlHorCWZoomScalePickView(true);
                }
            }
        }
        if (lastSelectedPanl != null && curSelectedPanl != null && lastSelectedPanl.getId() == curSelectedPanl.getId()) {
            if (viewTransferDelegate != null) {
                viewTransferDelegate.singleClickCenterScreen();
            }
            if (isFullScreen) {

                if (rpmRealplyHromenu.getVisibility() == VISIBLE) {
                    checkSuperZoomScalePickViewVisibility(true);
                } else {
                    setSuperZoomScalePickViewVisibility(false);
                }
            }
        } else if (lastSelectedPanl != null && curSelectedPanl != null && lastSelectedPanl.getId() != curSelectedPanl.getId()) {
            {
                currentChannel = presenter.getCurSelectedChannel(getCurSelectedSurfaceView());
            }

            // Outside full screen, after "more" was clicked, the zoom picker flips: it is checked
            // for display if it was GONE and hidden otherwise.
            if (!isFullScreen && rpmRealPlayViewDelegate != null && rpmRealPlayViewDelegate.isOnClickMore()) {

                CWZoomScalePickView zoomScalePickView = getZoomScalePickView();
                if (zoomScalePickView != null && zoomScalePickView.getVisibility() == View.GONE) {
                    checkSuperZoomScalePickViewVisibility(true);
                } else {

                    setSuperZoomScalePickViewVisibility(false);
                }
            }

            // In the two up-down screen layout, switching panels also triggers the centre
            // single-click handling.
            if (!isFullScreen && viewTransferDelegate != null && rpmRealplyScreen != null &&
                    ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(),rpmRealplyScreen.getCurScreenStyle())) {
                viewTransferDelegate.singleClickCenterScreen();
            }
        }
    }


    /**
     * 按索引排序后设置可编辑菜单数据
     *
     * @param presetArr
     */
    private void sortAndSetEditableMenuData(List<BCWEditableMenuBean> presetArr) {
        if (presetArr == null) {
            return;
        }
        // The caller's list is copied so it is never reordered. Collections.sort is stable, so
        // equal indexes keep their input order. Integer.compare avoids the overflow that
        // subtracting indexes could cause.
        List<BCWEditableMenuBean> sortBctherBeans = new ArrayList<>(presetArr);

        Collections.sort(sortBctherBeans, new Comparator<BCWEditableMenuBean>() {
            @Override
            public int compare(BCWEditableMenuBean o1, BCWEditableMenuBean o2) {
                return Integer.compare(o1.getIndex(), o2.getIndex());
            }
        });
        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.setSourceData(sortBctherBeans);
        }
    }

    /**
     * A missing presenter yields 0, which callers cannot tell apart from a real index of 0.
     */
    public int getEditableMenuIndexByType(String moreViewEditMenuNameType) {
        if (presenter != null) {
            return presenter.getEditableMenuIndexByType(moreViewEditMenuNameType);
        }

        return 0;
    }

    /**
     * Returns 0 frames when there is no presenter.
     */
    public int getCurrentBufferFrameCount() {
        if (presenter != null) {
            return presenter.getCurrentBufferFrameCount();
        }

        return 0;
    }

    /**
     * 是否在播放
     */
    public boolean getCurPlayStatus(String id) {
        // Returns false when there is no presenter, the id is empty, or no player matches the id
        // together with the currently selected channel number.
        if (presenter == null) {
            return false;
        }

        if (TextUtils.isEmpty(id)) {
            return false;
        }

        TDPlayer player = presenter.getPlayerWithHostIdAndChannelNo(id, getCurSelectedChannelNum());
        if (player != null) {
            return player.getPlayStatus();
        }

        return false;
    }

    /**
     * 开启超分
     */
    @Override
    public void setOpenSuperResolution(VideoSufaceView sufaceView, boolean isOpen, TDSuperResolutionBean tdSuperResolutionBean) {
        if (rpmRealplyScreen != null) rpmRealplyScreen.setOpenSuperResolution(sufaceView, isOpen, tdSuperResolutionBean);
    }

    @Override
    public void setScaleVisibility(VideoSufaceView sufaceView, boolean b) {
        if (rpmRealplyScreen != null) rpmRealplyScreen.setScaleVisibility(sufaceView, b);
    }

    @Override
    public void setScaleText(VideoSufaceView sufaceView, float scale) {
        if (rpmRealplyScreen != null) rpmRealplyScreen.setScaleText(sufaceView, scale);
    }

    /**
     * 设置设备超级手势缩放信息
     */
    public void SetDevSuperGestureZoomInfo(float scale) {
        if (presenter == null) {
            return;
        }

        // The channel is taken from the screen's current surface view, while the device comes from
        // the deviceId field.
        Channel curSelectedChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        presenter.SetDevSuperGestureZoomInfo(scale, deviceId, curSelectedChannel);

    }

    /**
     * Null when no transfer delegate is attached, so callers must null-check.
     */
    private CWZoomScalePickView getZoomScalePickView() {
        if (viewTransferDelegate == null) {
            return null;
        }
        return viewTransferDelegate.getCWZoomScalePickView();
    }

    /**
     * The contract callbacks from here on do nothing in this tab. Those that return values give
     * "", null or 0.
     */
    @Override
    public void jumpShareSuccess(String shareUrl, String strId, boolean isSuccess) {

    }

    @Override
    public String getPlayDesc(VideoSufaceView videoSufaceView) {
        return "";
    }

    @Override
    public View getRealPlayView() {
        return null;
    }

    @Override
    public void updateChannelSelectedState(int channelId, boolean isSelected, String strId) {

    }

    @Override
    public void setPlayState(String channelId, boolean isScreenPlay) {

    }

    @Override
    public void updateChannelSelectedStateWithGroupIndex(int group, int channelId, boolean isSelected) {

    }

    @Override
    public void updateChannelPlayState(int channelId, boolean isPlay, int currentOptItem, String des) {

    }

    @Override
    public void updateChannelPlayStateWithGroupIndex(int group, int channelId, boolean isPlay) {

    }

    @Override
    public void updateChannelManager(List<ChannelBean> channelList) {

    }

    @Override
    public void hidChannelManager() {

    }

    @Override
    public void updateChannelName(int index, String strTitle, String devId) {

    }

    @Override
    public void updateChannelImage(int returnImgType, String devId, boolean isShowImg, String imgUrl) {

    }

    @Override
    public void updateChannelOnLineStatus(List<TDChannelStatus> sourceArr) {

    }

    @Override
    public void getChannelNum(int channelNum) {

    }

    @Override
    public void setDeviceisShare(boolean idDeviceShared) {

    }

    @Override
    public String getChannelStrId(String devId, boolean isMain) {
        return "";
    }

    @Override
    public void setAdminDevice(boolean adminDevice) {

    }

    @Override
    public void setAlarmState(boolean isAlarm) {

    }

    @Override
    public void createPlayerByAP() {

    }

    @Override
    public int getPlayState(VideoSufaceView currentSufaceView) {
        return 0;
    }

    @Override
    public void onSetAnimationEnd(int hideAndShowView) {

    }

    @Override
    public void showNoWifiDialog() {

    }

    @Override
    public void showLocationDialog() {

    }

    @Override
    public void showVerStreamTypeView(boolean show) {

    }

    @Override
    public void hideFishEyeView() {

    }

    @Override
    public void showHorFishEyeView() {

    }

    @Override
    public void jumpToDevSetting(int viewId, String devId, String strId) {

    }

    /**
     * Once the menu's hide animation finishes, the zoom picker is removed as well, keeping the two
     * hidden together.
     */
    @Override
    public void onHideComplete() {
        setZoomScalePickViewGone();
    }

    @Override
    public void setSpliteBtnState(boolean b) {

    }

    @Override
    public void catchEffectOnView() {

    }

    @Override
    public void onClickClosePtzChangeView() {

    }
}
