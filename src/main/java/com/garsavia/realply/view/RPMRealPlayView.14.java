package com.garsavia.realply.view;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.zoom.CWZoomScalePickView;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.vermenu.RPMVerMenu;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Real-play screen container. It hosts the video screen, channel manager, vertical and horizontal
 * menus and the editable menu. It implements their delegate interfaces and forwards most actions
 * to the presenter.
 */
public class RPMRealPlayView extends LinearLayout implements
        VideoScreenDelegate, CWChannelManagerDelegate, RPMVerMenuDelegate,
        RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate,
        RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate,
        SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate,
        RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate,
        RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AnimationUtil.AnimationListener {

    public RPMRealPlayPresenter presenter;
    private String deviceId;
    private Context mContext;

    private VideoScreen rpmRealplyScreen;
    private CWChannelManager rpmRealplyChannel;
    private RPMVerMenu rpmRealplyScreenmenu;
    private RPMHorMenu rpmRealplyHromenu;
    private RelativeLayout rpmRealplyBottom;
    private BCWEditableMenuView bcwEditableMenuView;

    private boolean isOpenVideoBlock = false;

    private List<BCWEditableMenuBean> bcwEditableMenuBeans;

    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;
    private boolean isPlayFishEey = false;
    public RPMFishEyeHorView mRPMVerFishEyeView;
    public RPMFishEyeHorView mRpmHorFishEyeView;

    /**
     * 检查变倍滚轮的显示隐藏
     * 需要满足以下条件才能显示
     * 1.非左右分屏且窗口数小于4
     * 2.播放
     * 3.设备支持超级手势变倍且支持显示变倍滚轮
     * 4.支持云台
     *
     * @param isPlay 是否是播放
     */
    @Override
    public void checkSuperZoomScalePickViewVisibility(boolean isPlay) {
        CWZoomScalePickView zoomScalePickView = getZoomScalePickView();
        if (zoomScalePickView == null || rpmRealplyScreen == null) {
            return;
        }
        if (presenter == null) {
            return;
        }

        int screenStyle = rpmRealplyScreen.getScreenStyle();
        int screenNum = rpmRealplyScreen.getScreenNum();
        // The wheel is hidden with left/right split windows or four or more windows, before any
        // channel or ability lookup.
        if (ScreenUtils.isShowLeftRightScreen(screenNum, screenStyle) || screenNum >= 4) {
            setZoomScalePickViewGone();
            return;
        }
        //刷新界面窗口是否支持超分
        presenter.refreshAllPanelsSuperResolutionControl();

        if (isPlay) {
            VideoPanel videoPanel = rpmRealplyScreen.getSelectVideoPanel();
            Channel selectedChannel = null;
            selectedChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());

            TDPtzAbilityInfo info = null;
            if (selectedChannel != null) {
                info = presenter.getTDPtzAbilityInfo(deviceId, selectedChannel.getiNum());
            }

            // A missing panel, channel, PTZ ability info or device id always hides the wheel.
            if (videoPanel != null && info != null && selectedChannel != null && !TextUtils.isEmpty(deviceId)) {
                Host host = TDDataSDK.getInstance().getHostById(deviceId);
                // When the host lookup returns null, visibility is left as it was before this
                // call.
                if (host != null) {
                    boolean superZoomScaleVisible = isSupportShowZoomScale(host, selectedChannel);
                    boolean isSupportSuperGestureZoom = host.isSupportSuperGestureZoom();
                    BCLLog.e("GGG", "[checkSuperZoomScalePickViewVisibility]  channel.getiNum() = " +
                            selectedChannel.getiNum() + "&&&&  isSupportSuperGestureZoom " + isSupportSuperGestureZoom);

                    // Shown only when the channel has at least one PTZ ability, the host supports
                    // super gesture zoom and zoom-scale display is allowed.
                    if (!isPTZAbilityAllNotSupport(info) && isSupportSuperGestureZoom && superZoomScaleVisible) {
                        setZoomScalePickViewVisible();
                    } else {
                        setZoomScalePickViewGone();
                    }
                }
            } else {
                setZoomScalePickViewGone();
            }
        } else {
            setZoomScalePickViewGone();
        }
    }

    /**
     * 设置超分是否支持
     */
    @Override
    public void setSuperResolutionControlSupported(VideoSufaceView videoSufaceView, boolean isOpen) {
        if (rpmRealplyScreen != null) {
            // && binds before ||, so this reads (delegate present and more-menu clicked) or
            // landscape. Any other case forces super-resolution off for the surface.
            if (rpmRealPlayViewDelegate != null && rpmRealPlayViewDelegate.isOnClickMore() || isHor()) {
                rpmRealplyScreen.setSuperResolutionControlSupported(videoSufaceView, isOpen);
            } else {
                rpmRealplyScreen.setSuperResolutionControlSupported(videoSufaceView, false);
            }
        }
    }

    /**
     * 更新变倍滚轮当前倍数
     */
    @Override
    public void updateSuperZoomScalePickViewCurrentZoom(float currentZoom) {
        CWZoomScalePickView zoomScalePickView = getZoomScalePickView();
        // While the wheel is in slider mode, incoming zoom values do not move it.
        if (zoomScalePickView != null && !zoomScalePickView.isCurrentSliderMode()) {
            zoomScalePickView.updateCurrentZoom(currentZoom);
        }
    }

    @Override
    public void setQuickZoomLevelAndSliderLevel(VideoSufaceView videoSufaceView, float[] zoomScales, float[] sliderZoomScales, float maxZoom, float sliderMaxZoom, int scrollModeCurrentIndex, int scrollModeQuickValue) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setQuickZoomLevelAndSliderLevel(videoSufaceView, zoomScales, sliderZoomScales, maxZoom, sliderMaxZoom, scrollModeCurrentIndex, scrollModeQuickValue);
        }
    }

    @Override
    public boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo info) {
        // A null info counts as no PTZ support. The result is true only when all six abilities are
        // false.
        return info == null
                || (!info.isDirection()
                && !info.isZoom()
                && !info.isD3()
                && !info.isCruise()
                && !info.isPathReset()
                && !info.isWiper());
    }


    public void scrollMenuView(boolean isLeft) {
        if (bcwEditableMenuView != null) {
            // The mapping is inverted: isLeft scrolls to the right end, otherwise to the left end.
            if (isLeft) {
                bcwEditableMenuView.scrollToPosition(BCWEditableMenuView.ScrollPosition.ScrollPositionRight, false);
            } else {
                bcwEditableMenuView.scrollToPosition(BCWEditableMenuView.ScrollPosition.ScrollPositionLeft, false);
            }
        }
    }

    /**
     * Returns 0 both for a missing list or entry and for an entry at position 0, so callers cannot
     * tell these apart.
     */
    public int getVideoBlockIndex() {
        if (bcwEditableMenuBeans == null) {
            return 0;
        } else {
            for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {
                BCWEditableMenuBean bean = bcwEditableMenuBeans.get(i);
                if (bean != null && TextUtils.equals(bean.getStrId(), "MENU_ID_VIDEOBLOCK")) {
                    return i;
                }
            }
        }
        return 0;
    }

    public boolean isOpenVideoStateGuide() {
        return getMenuBeanByID("MENU_ID_VIDEOBLOCK") != null;
    }


    public boolean isOpenVideoBlock() {
        return isOpenVideoBlock;
    }

    @Override
    public void setCurrentChannelIndexChangeWindow(int panelIndex,boolean isChangeScreen) {
        VideoScreen rpmRealplyScreen = getRpmRealplyScreen();
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        // isChangeScreen selects the gun-ball variant of panel selection.
        if(!isChangeScreen){
            rpmRealplyScreen.setCurrentChannelVideoPanel(panelIndex);
        }else {
            rpmRealplyScreen.setCurrentChannelVideoPanelGunBall(panelIndex);
        }
    }

    private void onClickPlayback(boolean isBackPort) {
        if (presenter == null) {
            return;
        }
        // Switches back to portrait before playback starts. The receiver is unregistered only
        // after the presenter has handled the click.
        if (isBackPort && rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.gotoPortView();
        }
        presenter.onClickPlayback();
        unregisterReceiver();
    }

    @Override
    public void setNoScroll(boolean isNoScroll) {
        if (rpmRealplyScreen != null) {
            // The same flag is passed for both scroll arguments.
            rpmRealplyScreen.setNoScroll(isNoScroll, isNoScroll);
        }
    }

    @Override
    public void showVerFishEyeView() {
        // Popups close before the null checks, so they are hidden even when this method returns
        // early.
        hideAllPopView();

        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        if (rpmRealplyBottom != null && rpmRealplyScreenmenu != null) {
            // Created once. Its height is fixed at first creation, e.g. bottom 900px minus menu
            // 200px gives 700px, and later layout changes do not resize it.
            if (mRPMVerFishEyeView == null) {
                int height = rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight();
                mRPMVerFishEyeView = new RPMFishEyeHorView(mContext, com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), height, false);
                mRPMVerFishEyeView.setViewDelegate(this);
                mRPMVerFishEyeView.setPopupGravity(Gravity.BOTTOM);
                mRPMVerFishEyeView.setOutSideDismiss(false);
                mRPMVerFishEyeView.setOutSideTouchable(true);
            }

            Host host = TDDataSDK.getInstance().getHostById(deviceId);
            VideoSufaceView curSurfaceView = rpmRealplyScreen.getCurSurfaceView();
            Channel curSelectedChannel = presenter.getCurSelectedChannel(curSurfaceView);
            mRPMVerFishEyeView.setCurSelectedInfo(host, curSelectedChannel);
            mRPMVerFishEyeView.setPlaceInfo();
            mRPMVerFishEyeView.showPopupWindow();
            // The vertical PTZ view is hidden 200 ms after the popup shows, on the main thread.
            // The subscription is not kept, so it cannot be cancelled.
            Observable.timer(200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            setVerPTZViewGone();
                        }
                    }).subscribe();

        } else {
            BCLLog.e("view == null");
        }
    }

    @Override
    public void showHorFishEyeView() {
        hideAllPopView();

        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mRpmHorFishEyeView == null) {
            // Created once, 250dp wide and full screen height, anchored to the bottom end.
            mRpmHorFishEyeView = new RPMFishEyeHorView(mContext, SizeUtils.dp2px(250), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            // Unlike the vertical popup, this one dismisses on an outside touch.
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);


        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        VideoSufaceView curSurfaceView = rpmRealplyScreen.getCurSurfaceView();
        Channel curSelectedChannel = presenter.getCurSelectedChannel(curSurfaceView);
        mRpmHorFishEyeView.setCurSelectedInfo(host, curSelectedChannel);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();
    }

    @Override
    public void hideFishEyeView() {
        if (mRpmHorFishEyeView != null && mRpmHorFishEyeView.isShowing()) {
            mRpmHorFishEyeView.dismiss();
        }
        if (mRPMVerFishEyeView != null && mRPMVerFishEyeView.isShowing()) {
            mRPMVerFishEyeView.dismiss();
        }
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {
        // Only showType is checked; placeType is dereferenced in the log message.
        if (showType == null) {
            BCLLog.e("showType == null");
            return;
        }
        mob("realplay_changeFishEyePlaceType", BCLStringUtils.format("change placeType= %d , showType= %d ", placeType.getType(), showType.getType()));
        if (presenter != null) {
            presenter.changePlaceType(placeType, showType);
        }
    }

    @Override
    public boolean isPlayFishEey() {
        return isPlayFishEey;
    }


    @Override
    public void setPlayFishEey(boolean playFishEey) {
        // The flag is stored first, then the menu state, window style, touch interception and
        // panel styles follow it in that order.
        isPlayFishEey = playFishEey;
        setFishEyeState(isPlayFishEey);
        setFishEyeWindowStyle(isPlayFishEey);
        setPanelInterceptTouch(isPlayFishEey);
        setFishEyePanelStyles(isPlayFishEey);
    }

    public void setFishEyeWindowStyle(boolean isPlayFishEey) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setFishEyeWindowStyle(isPlayFishEey);
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setRoutesStyleVisibility(!isPlayFishEey);
        }
        if (rpmRealplyChannel != null) {
            if (isPlayFishEey) {
                // The channel manager is hidden for the whole time fisheye plays.
                rpmRealplyChannel.setVisibility(GONE);
            } else {
                rpmRealplyChannel.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setFishEyeState(boolean isPlayFishEey) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setFishEyeStyleState(isPlayFishEey);
        }


        // Does nothing to the editable menu when no fisheye entry exists.
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID("MENU_ID_FISHEYE");
        if (menuBeanByID != null) {
            if (isPlayFishEey) {
                menuBeanByID.setSelected(true);
                // The selected background color depends on the new view style, but the icon color
                // always uses the theme color.
                if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                    menuBeanByID.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                } else {
                    menuBeanByID.setSelectedColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
                }
                menuBeanByID.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                menuBeanByID.setSelected(false);
                // Deselecting resets only the background color; the icon color keeps its last
                // value.
                menuBeanByID.setSelectedColor(Color.BLACK);
            }

            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }

    }

    /**
     * The flag is cleared before the presenter stops playback. Nothing happens when there is no
     * presenter.
     */
    public void stopFishEyeRealPlay() {
        if (presenter != null) {
            setPlayFishEey(false);
            presenter.stopFishEyeRealPlay();
        }
    }

    @Override
    public void setIsSupportFishEye(boolean isSupportFishEye, boolean fishEyeEnable) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("fishEyeChannelMessage == null");
            return;
        }

        BCWEditableMenuBean fishEyeMenuBean = getMenuBeanByID("MENU_ID_FISHEYE");
        //设备支持鱼眼时还需应用配置支持鱼眼模式
        isSupportFishEye = isSupportFishEye ? isAppSupportFishEyeMode() : isSupportFishEye;
        if (isSupportFishEye) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setFishEyeVisibility(true);
                rpmRealplyHromenu.setFishEyeStyleState(isPlayFishEey());
            }

            // The entry is added only once, so repeated calls do not duplicate it.
            if (fishEyeMenuBean == null) {
                fishEyeMenuBean = new BCWEditableMenuBean();
                fishEyeMenuBean.setStrId("MENU_ID_FISHEYE");
                fishEyeMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_FISHEYE"));
                fishEyeMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_fisheye));
                fishEyeMenuBean.setNormalImgRes(R.drawable.rm_fisheye_fisheyelinear);
                fishEyeMenuBean.setSelectedImgRes(R.drawable.rm_fisheye_fisheyelinearing);
                fishEyeMenuBean.setEnable(fishEyeEnable);

                int menuIndex = getMenuIndex("MENU_ID_FISHEYE");
                // A stored index equal to the list size fails this test and uses the fallback.
                // With a size of 3 and index -1, the entry is appended at position 3.
                if (menuIndex >= 0 && menuIndex < bcwEditableMenuBeans.size()) {
                    bcwEditableMenuBeans.add(menuIndex, fishEyeMenuBean);
                } else {
                    // Fallback inserts at position 5 only when more than five entries exist,
                    // otherwise it appends.
                    if (bcwEditableMenuBeans.size() > 5) {
                        bcwEditableMenuBeans.add(5, fishEyeMenuBean);
                    } else {
                        bcwEditableMenuBeans.add(fishEyeMenuBean);
                    }
                }

                setFishEyeState(isPlayFishEey());
            }
            // Fisheye support hides the PTZ button in both the vertical and horizontal menus.
            hideVerPTZBtn();
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setPTZBtnVisibility(false);
            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setFishEyeVisibility(false);
            }

            if (fishEyeMenuBean != null) {
                bcwEditableMenuBeans.remove(fishEyeMenuBean);
            }
        }

        // Runs in both branches, so the menu is re-sorted and re-set even when nothing changed.
        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    /**
     * 应用配置是否支持鱼眼模式
     */
    @Override
    public boolean isAppSupportFishEyeMode() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            // Only the value 1 enables fisheye mode; null config or status means unsupported.
            if (functionStatus != null && functionStatus.getSupportFishEyeMode() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDeviceEncrypt(DeviceIsEncryptMessage message) {
        if (presenter != null) {
            presenter.onDeviceEncrypt(message);
        }
    }

    /**
     * 窗口双击事件
     */
    @Override
    public void vs_onDoubleTap() {
        // Double taps reach the fisheye player only while fisheye is playing.
        if (isPlayFishEey()) {
            FishEyePlayerManage.getInstance().onPanelDoubleTap();
        }
    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView) {
        // Toggles the video-block state from its current value.
        boolean isShow = !isOpenVideoBlock;
        onClickVideoBlock(isShow);

    }

    public void openChannelAndVideoGuide() {
        if (presenter != null) {
            presenter.openChannelAndVideoGuide();
        }
    }

    /**
     * 设置窗口的鱼眼样式
     */
    public void setFishEyePanelStyles(boolean isPlayFishEey) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        rpmRealplyScreen.setFishEyePanelStyles(isPlayFishEey);
    }

    @Override
    public void setPanelInterceptTouch(boolean panelInterceptO) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        // Intercepting panel touches also disables screen scrolling, using the same flag.
        setNoScroll(panelInterceptO);
        rpmRealplyScreen.setPanelInterceptTouch(panelInterceptO);
    }

    /**
     * @param panelGestureType 手势类型，为1时不禁止滑动并隐藏设备位置
     */
    @Override
    public void setPanelGestureType(int panelGestureType) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Type 1 keeps scrolling enabled and hides the device position; every other type disables
        // scrolling.
        setNoScroll(panelGestureType != 1);
        rpmRealplyScreen.setPanelGestureType(panelGestureType);

        if (panelGestureType == 1) {
            presenter.hideDevicePosition();
        }
    }
}
