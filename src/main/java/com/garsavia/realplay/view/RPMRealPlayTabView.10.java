package com.garsavia.realplay.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.torreZa.provider.CheckSDFormatProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CheckNVRSupportSplus2Provider;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.popup.ChannelGuidePopupView;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMNewHorMenu;
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMNewVerMenu;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realplay.contract.RPMRealPlayTabContract;
import com.garsavia.realplay.presenter.RPMRealPlayTabPresenter;
import com.garsavia.realplay.view.menu.RPMNewStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.manager.ManualTimeManager;
import com.garsavia.realply.view.Device3DView;
import com.garsavia.realply.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract, VideoScreenDelegate,
        RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate, RPMNewHorMenu.RPMHorMenuDelegate,
        RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate,
        Device3DView.Device3DViewDelegate, RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate,
        SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener, RPMSplitView.RPMSplitDelegate,
        AnimationUtil.AnimationListener {
    /**
     * Ids used as the strId to find and place menu items in the editable menu list.
     */
    private static final String MENU_ID_PTZ = "MENU_ID_PTZ";   //云台
    private static final String MENU_ID_FISHEYE = "MENU_ID_FISHEYE"; //鱼眼

    private boolean isFullScreen;

    Context mContext;
    ViewGroup rpmRealplyBottom;
    RPMRealPlayTabPresenter presenter;
    private RPMNewHorMenu rpmRealplyHromenu;
    private VideoScreen rpmRealplyScreen;
    private RPMNewVerMenu rpmRealplyScreenmenu;

    private String deviceId = "";

    /**
     * Whether the horizontal PTZ panel was open, so it can be reopened after the fisheye panel
     * closes.
     */
    private boolean lastShowPtz;

    private RPMPTZView mRpmHorptzView;

    private RPMVerPTZView mRpmptzView;
    private RPMVerPTZListView mRpmptzViewIpc;
    private RPMPTZPresetView mRpmHorPresetView;
    private RPMPresetView mRpmHorCrusieView;
    public RPMFishEyeHorView mRPMVerFishEyeView;
    private boolean isPlayFishEey;
    boolean isClickPlayback;

    /**
     * Split count remembered before the PTZ panel forced a single screen; used to restore it.
     */
    private int lastScreenCount;

    /**
     * Fades the horizontal menu in or out over 100 ms, and does nothing when it already has the
     * requested visibility. Visibility is applied only when the fade ends, so a fade-out stays
     * visible while it plays.
     */
    public void realplyAnimation(final int visibility){
        if (rpmRealplyHromenu != null && rpmRealplyHromenu.getVisibility() != visibility) {
            if (visibility == View.GONE) {
                setSuperZoomScalePickViewVisibility(false);
            } else {
                checkSuperZoomScalePickViewVisibility(true);
            }
            if (visibility == View.GONE) {
                alphaAnimation = new AlphaAnimation(1f, 0f);
            } else {
                // Showing the menu again clears the playback-click flag.
                isClickPlayback = false;
                alphaAnimation = new AlphaAnimation(0f, 1f);
            }
            alphaAnimation.setDuration(100);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Checked again because another call may have changed the menu's visibility
                    // while this fade was running.
                    if (visibility != rpmRealplyHromenu.getVisibility()) {
                        rpmRealplyHromenu.setVisibility(visibility);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rpmRealplyHromenu.startAnimation(alphaAnimation);
        }
    }

    private boolean mBl3D;

    @Override
    public void setLastShowPtz(boolean lastShowPtz) {
        this.lastShowPtz = lastShowPtz;
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public boolean closeShowingHorPtz() {
        // Returns whether the horizontal PTZ panel was showing. Its preset and cruise child panels
        // are closed with it, and the split layout is restored.
        if (mRpmHorptzView == null) {
            return false;
        }
        boolean isShowing = mRpmHorptzView.isShowing();
        if (mRpmHorptzView != null && isShowing) {
            mRpmHorptzView.dismiss();
            if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
                mRpmHorPresetView.dismiss();
            }
            if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
                mRpmHorCrusieView.dismiss();
            }
            restoreSplitScreenOnPtzClose();
        }
        return isShowing;
    }

    /**
     * 云台面板关闭时，恢复分屏到云台打开前的状态
     */
    private void restoreSplitScreenOnPtzClose() {
        // Nothing to restore when the user already left single-screen mode while the panel was
        // open.
        if (getScreenCount() != 1) {
            return;
        }
        // Restores the split only when the PTZ panel collapsed the view to a single screen from a
        // multi-screen layout. For example, with lastScreenCount 4 and one screen showing, this
        // asks the presenter to split into 4 again.
        if (lastScreenCount > 1) {
            if (presenter.isMoreLocalUpDownScreen(false, lastScreenCount)) {
                setScreenStyle(2);
            }
            setLastScreenSplit();
        }
    }

    @Override
    public void setPanelGestureType(int type) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Only type 1 lets the screen scroll between pages. Every other gesture type locks
        // scrolling so drags go to the panel. Type 1 also hides the device position.
        setNoScroll(type != 1);
        rpmRealplyScreen.setPanelGestureType(type);
        if (type == 1) {
            presenter.hideDevicePosition();
        }
    }

    @Override
    public void setNoScroll(boolean noScroll) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setNoScroll(noScroll, noScroll);
        }
    }

    @Override
    public void showVerFishEyeView() {
        // Other popups are closed first so the fisheye popup is not stacked over them.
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

        if(rpmRealplyBottom == null || rpmRealplyScreenmenu == null){
            BCLLog.e("view == null");
            return;
        }

        // The popup is built once and reused. Its height is the bottom tab height plus 50 dp. For
        // example, a 120 px tab at density 3 gives 120 + 150 = 270 px.
        if (mRPMVerFishEyeView == null) {
            int bottomTab = rpmRealplyBottom.getHeight() + DensityUtil.dip2px(mContext, 50.0f);
            mRPMVerFishEyeView = new RPMFishEyeHorView(mContext, com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), bottomTab, false);
            mRPMVerFishEyeView.setViewDelegate(new RPFisheyeViewDelegate() {
                @Override
                public void hideFishEyeView() {
                    if (mRPMVerFishEyeView != null && mRPMVerFishEyeView.isShowing()) {
                        mRPMVerFishEyeView.dismiss();
                    }
                }

                @Override
                public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {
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
                public void fe_onClickCloseFishEye() {
                    closeAllChildHorFunctionPopView();
                    // In full screen, the horizontal PTZ panel comes back if it was open before
                    // the fisheye panel.
                    if(isFullScreen && lastShowPtz) {
                        showHorPTZView();
                    }
                }
            });
            mRPMVerFishEyeView.setPopupGravity(Gravity.BOTTOM);
            mRPMVerFishEyeView.setOutSideDismiss(false);
            mRPMVerFishEyeView.setOutSideTouchable(true);
        }
        // Device and channel info is refreshed on every show, because the selected surface may
        // have changed since the popup was built.
        Host info = TDDataSDK.getInstance().getHostById(deviceId);
        Channel curSelectedChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        mRPMVerFishEyeView.setCurSelectedInfo(info, curSelectedChannel);
        mRPMVerFishEyeView.setPlaceInfo();
        mRPMVerFishEyeView.showPopupWindow();

        // The vertical PTZ view is hidden 200 ms later on the main thread, after the popup has
        // started showing.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        setVerPTZViewGone();
                    }
                })
                .subscribe();
    }

    @Override
    public boolean isPlayFishEey() {
        return isPlayFishEey;
    }

    private List<BCWEditableMenuBean> bcwEditableMenuBeans;

    @Override
    public void setIsSupportFishEye(boolean supportFishEye, boolean isTwoWayStream) {
        // The menu list must already be loaded; until then, fisheye support changes are ignored.
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("fishEyeChannelMessage == null");
            return;
        }
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID(MENU_ID_FISHEYE);
        if (supportFishEye) {
            // Device support counts only when the app build also allows fisheye mode.
            if (!isAppSupportFishEyeMode()) {
                supportFishEye = false;
            }
        }
        if (supportFishEye) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setFishEyeVisibility(true);
                rpmRealplyHromenu.setFishEyeStyleState(isPlayFishEey());
            }
            // The item is added only once; later calls with support on only refresh the horizontal
            // menu.
            if (menuBeanByID == null) {
                BCWEditableMenuBean fisheyeMenuBean = new BCWEditableMenuBean();
                fisheyeMenuBean.setStrId(MENU_ID_FISHEYE);
                fisheyeMenuBean.setIndex(getEditableMenuIndexByType(MENU_ID_FISHEYE));
                fisheyeMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_fisheye));
                fisheyeMenuBean.setNormalImgRes(R.drawable.rm_fisheye_fisheyelinear);
                fisheyeMenuBean.setSelectedImgRes(R.drawable.rm_fisheye_fisheyelinearing);
                // The fisheye item is enabled only for two-way streams.
                fisheyeMenuBean.setEnable(isTwoWayStream);
                // 将鱼眼菜单项添加到对应位置（优先自身序号，其次在ptz之前，再次第5项，否则放最后）
                int index = getMenuIndex(MENU_ID_FISHEYE);
                // Insert positions are tried in order: the item's own index, then the PTZ item's
                // index, then slot 5, then the end. For example, with no fisheye index and PTZ at
                // 3, fisheye takes 3 and PTZ moves to 4. With neither index and 7 items, it goes
                // to 5; with 5 or fewer items, it is appended.
                if (index >= 0 && index < bcwEditableMenuBeans.size()) {
                    bcwEditableMenuBeans.add(index, fisheyeMenuBean);
                } else {
                    index = getMenuIndex(MENU_ID_PTZ);
                    if (index >= 0 && index < bcwEditableMenuBeans.size()) {
                        bcwEditableMenuBeans.add(index, fisheyeMenuBean);
                    } else {
                        if (bcwEditableMenuBeans.size() > 5) {
                            bcwEditableMenuBeans.add(5, fisheyeMenuBean);
                        } else {
                            bcwEditableMenuBeans.add(fisheyeMenuBean);
                        }
                    }
                }
                setFishEyeState(isPlayFishEey());
            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setFishEyeVisibility(false);
            }
            if (menuBeanByID != null) {
                bcwEditableMenuBeans.remove(menuBeanByID);
            }
        }
        // The list is re-sorted and pushed to the menu on both paths, so an add or a removal shows
        // at once.
        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    @Override
    public void setFishEyeState(boolean isFishEye) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setFishEyeStyleState(isFishEye);
        }
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID(MENU_ID_FISHEYE);
        // The selected colour depends on whether the new view style is on. Deselecting resets the
        // colour to black.
        if (menuBeanByID != null) {
            if (isFishEye) {
                menuBeanByID.setSelected(true);
                if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                    menuBeanByID.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                } else {
                    menuBeanByID.setSelectedColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
                }
                menuBeanByID.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                menuBeanByID.setSelected(false);
                menuBeanByID.setSelectedColor(Color.BLACK);
            }
            // The menu is refreshed only when the fisheye item exists.
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
    }

    /**
     * 引导页
     */
    @Override
    public void channelGuide() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        // The guide is shown only while the stored guide flag is set. The flag is cleared once the
        // popup shows, so it appears only once.
        if (AppUtils.getGuideChannelState(mContext)) {
            channelPopupView = (ChannelGuidePopupView) new XPopup.Builder(mContext)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            if (mContext == null) {
                                BCLLog.e("mContext == null");
                                return;
                            }
                            AppUtils.setGuideChannelState(mContext, false);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                        }
                    }).asCustom(new ChannelGuidePopupView(mContext))
                    .show();
            // Other prompts are dismissed so they do not cover the guide. The NVR dialog needs the
            // top activity and is skipped when there is none.
            ManualTimeManager.getInstance().dismissManualTimeDialog();
            CheckSDFormatProvider sdFormatProvider = (CheckSDFormatProvider) ARouter.getInstance().build("/torreza/checksd/provider/CheckSDFormatProviderImpl").navigation();
            if (sdFormatProvider != null) {
                sdFormatProvider.dismissSDFormatDialog();
            }
            CheckNVRSupportSplus2Provider checkNVRSupportSplus2Provider = (CheckNVRSupportSplus2Provider) ARouter.getInstance().build("/devicemodule/checknvr/service/CheckNVRSupportSplus2ProviderImpl").navigation();
            if (checkNVRSupportSplus2Provider != null) {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    checkNVRSupportSplus2Provider.dismissCheckNVRDialog(activity);
                }
            }
        }
    }

    @Override
    public void resetDevicePosition(VideoSufaceView videoSufaceView, int left, int top, int currentShowOrdinal) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.resetDevicePosition(videoSufaceView, left, top, currentShowOrdinal);
        }
    }

    private ChannelGuidePopupView channelPopupView;

    @Override
    public void resetChannelPtzAbility(boolean isSupportPtz) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealPlayViewDelegate != null) {
            // Gesture types are only adjusted after the more-menu has been clicked. Without PTZ
            // authority, plain type 1 is forced.
            if (rpmRealPlayViewDelegate.isOnClickMore()) {
                boolean videoPTZAuthority = presenter.getVideoPTZAuthority();
                if (!videoPTZAuthority) {
                    setPanelGestureType(1);
                    return;
                }
                boolean isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (isSupportPtz) {
                    TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
                    if (tdPtzAbilityInfo != null) {
                        boolean isShowPtz = false;
                        // In portrait, PTZ gestures apply only while one of the vertical PTZ
                        // panels is visible. In landscape they always apply.
                        if (!isLandscape) {
                            isShowPtz = (mRpmptzView != null
                                    && mRpmptzView.getVisibility() == View.VISIBLE)
                                    || (mRpmptzViewIpc != null
                                    && mRpmptzViewIpc.getVisibility() == View.VISIBLE);
                        }
                        // 竖屏时仅在云台面板可见时才切换手势
                        if ((isLandscape || isShowPtz) && (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection())) {
                            // A 3D device with zoom gets type 2. A direction-only or 3D device
                            // without zoom gets type 3. Without either ability, the current type
                            // is kept.
                            if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                                setPanelGestureType(2);
                            } else {
                                setPanelGestureType(3);
                            }
                        }
                    } else {
                        // With no ability info, the mBl3D flag decides between types 2 and 1.
                        // Portrait still requires a visible PTZ panel.
                        if (isLandscape) {
                            setPanelGestureType(mBl3D ? 2 : 1);
                        } else {
                            boolean isShowPtz = (mRpmptzView != null
                                    && mRpmptzView.getVisibility() == View.VISIBLE)
                                    || (mRpmptzViewIpc != null
                                    && mRpmptzViewIpc.getVisibility() == View.VISIBLE);
                            if (isShowPtz) {
                                setPanelGestureType(mBl3D ? 2 : 1);
                            } else {
                                setPanelGestureType(1);
                            }
                        }
                    }
                    if (mBl3D || tdPtzAbilityInfo != null && (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection())) {
                        if (!isLandscape) {
                            if (mRpmptzView != null
                                    && mRpmptzView.getVisibility() == View.VISIBLE) {
                            } else if (mRpmptzViewIpc != null
                                    && mRpmptzViewIpc.getVisibility() == View.VISIBLE) {
                            }
                        }

                    }
                } else {
                    setPanelGestureType(1);
                }

            }
        }
    }

    @Override
    public void setPanelInterceptTouch(boolean isIntercept) {
        // Intercepting panel touches also stops page scrolling, so the two cannot both react to
        // one drag.
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        setNoScroll(isIntercept);
        rpmRealplyScreen.setPanelInterceptTouch(isIntercept);
    }

    @Override
    public void setLastScreenSplit() {
        if (presenter != null) {
            presenter.onClickSplitBtn(lastScreenCount);
        }
    }

    /**
     * Sticky delivery means a stop notice posted before this view registered still stops playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage message) {
            stopRealPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryStateChange(BatteryLevelChangeEvent event){
        // Battery events that arrive before the presenter exists are dropped.
        if(presenter == null){
            return;
        }
        presenter.showBatteryLevelPromptHint(event);
    }

    @Override
    public void notifyDeviceState(String deviceState) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.notifyDeviceState(deviceState);
        }
    }

    @Override
    public boolean isOnClickMore() {
        // Every query also closes zoom.
        closeZoom();
        if (rpmRealPlayViewDelegate != null) {
            return rpmRealPlayViewDelegate.isOnClickMore();
        }
        return false;
    }

    private AlphaAnimation alphaAnimation;
    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;

}
