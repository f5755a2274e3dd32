package com.garsavia.realply.view;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.zoom.CWZoomScalePickView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.hormenu.RPMHorRouteView;
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.utils.FishEyePlaceInfoUtil;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live-view screen: owns the video area, the landscape menu bar and its popup panels, and forwards
 * every child view's callback to the presenter. Most landscape panel handling runs only while
 * isFullScreen is set.
 */
public class RPMRealPlayView extends LinearLayout implements
        VideoScreenDelegate,
        CWChannelManagerDelegate,
        RPMVerMenuDelegate,
        RPMRealPlayViewContract,
        RPMPTZView.PTZRockerViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate,
        RPMTalkView.RPMTalkViewDelegate,
        Device3DView.Device3DViewDelegate,
        SplashView.SplashViewDelegate,
        RPMSplitView.RPMSplitDelegate,
        RPMHorMenu.RPMHorMenuDelegate,
        RPMStreamTypeView.RPMStreamTypeDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate,
        RPMSmartTalkView.RPMSmartTalkDelegate,
        RPMVerPTZView.PTZRockerViewDelegate,
        RPMMoreView.MoreViewDelegate,
        RPFisheyeViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        AnimationUtil.AnimationListener {

    private Context mContext;
    private VideoScreen rpmRealplyScreen;//视频播放控件
    private RPMHorMenu rpmRealplyHromenu;//横屏菜单
    private boolean isFullScreen = false;//当前状态，以标志切换全屏/退出全屏时视频图像的状态
    private AlphaAnimation alphaAnimation;//动画
    private RPMPTZPresetView mRpmHorPresetView;//预置点视图
    private RPMPresetView mRpmHorCrusieView;//巡航配置视图
    private RPMTalkView mRpmHorTalkView;//横屏对讲视图
    private boolean mBl3D = false;//是否支持3D功能。

    private RPMHorRouteView mPbmHorRouteView;//横屏航路视图
    private RPMSplitView mRpmHorSplitView;//分屏
    private RPMStreamTypeView mRpmHorStreamTypeView;//码流切换
    private boolean lastShowPtz;
    public RPMFishEyeHorView mRpmHorFishEyeView;//横屏鱼眼
    private RPMPTZView mRpmHorptzView;///横屏PTZ
    private RPMMoreView mRpmHorMoreView;//更多视图
    private RPMVerPTZView mRpmptzView;//竖屏PTZ
    private BCWEditableMenuView bcwEditableMenuView;//横屏菜单右的快捷操作
    public RPMRealPlayPresenter presenter;
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;
    private String deviceId;

    public void onDestroy() {
        clearPlaceInfo();
        EventBus.getDefault().unregister(this);
        CheckUpdateProvider checkUpdate = (CheckUpdateProvider) ARouter.getInstance()
                .build("/branevio/checkupdate/provider/CheckUpdateProviderImpl")
                .navigation();
        if (checkUpdate != null) {
            checkUpdate.destroyFocusDialog();
        }
    }

    @Override
    public void clearPlaceInfo() {
        FishEyePlaceInfoUtil.getInstance().clearPlaceInfo();
    }

    @Override
    public void unregisterDevicceReceiver() {
        if (presenter != null) {
            presenter.unregisterDevicceReceiver();
        }
    }

    /**
     * Sticky subscription, so an event posted before this view registered is still delivered. Only
     * an event for this view's deviceId is handled. It is removed from the sticky store first so
     * it is not replayed. If removeStickyEvent returns null, another subscriber already took it
     * and the ability rechecks are skipped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent event) {
        if (deviceId != null && deviceId.equals(event.deviceId) && presenter != null) {
            GetSystemCapabilityEvent stickyEvent = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);
            if (stickyEvent != null) {
                BCLLog.d("onGetSubDeviceFinishEvent");
                presenter.reCheckIpcPTZAbility();
                presenter.checkIsSupportRealTimePosAbility();//实时定位
            }
        }
    }

    @Override
    public void vs_3DSquareLocation(int gestureState, LocationPoint[] downPoint, int touchID) {
        // 手势回调，3D/平移/缩放
        if (presenter != null) {
            //判断是否支持3D，如果设备本身支持就不需要判断了
            TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
            // Gestures reach the presenter only if the ability info reports 3D or mBl3D is set.
            // Otherwise state 2 gets the pinch-unsupported toast, and every state returns before
            // the landscape panel handling below.
            if ((tdPtzAbilityInfo == null || !tdPtzAbilityInfo.isD3()) && !mBl3D) {
                //缩放手势提示不支持
                if (gestureState == 2) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_gesture_pinch_not_support));
                }
                return;
            }
            //支持，就进入3D功能
            presenter.onClickSet3DPoint(getCurSelectedImageView(), gestureState, downPoint);
            // State 1 also queues a delayed 3D point message for this touchID on the current
            // surface.
            if (gestureState == 1) {
                presenter.send3DPointDelayMessage(getCurrentSufaceView(), touchID);
            }
        }
        // A gesture in landscape closes the PTZ, preset and cruise panels and fades the menu bar
        // out. With no presenter this part still runs.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mRpmHorptzView != null) {
                mRpmHorptzView.dismiss();
            }
            if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
                mRpmHorPresetView.dismiss();
            }
            if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
                mRpmHorCrusieView.dismiss();
            }
            realplyAnimation(View.GONE);
            if (mRpmHorMoreView == null) {
                // Built once and reused. A touch outside does not dismiss it, so it stays up while
                // gestures land on the video.
                mRpmHorMoreView = (RPMMoreView) new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(false)
                        .hasShadowBg(false)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {

                            }
                        })
                        .asCustom(new RPMMoreView(mContext));
                mRpmHorMoreView.setMoreViewDelegate(this);
            }
            //在横屏下支持设备手势。
            if (mRpmHorptzView != null && mRpmHorptzView.isShowing() && !mRpmHorMoreView.isShow()) {
                mRpmHorMoreView.show();
            }
        }

    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView oldview, VideoSufaceView newview) {
        mob("realplay_SelectedPanelChanged");
        // An open preset or cruise panel absorbs the selection change: the panel closes and
        // nothing else in this method runs.
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
            return;
        }

        //关闭巡航配置
        if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
            return;
        }

        if (presenter != null) {
            //双击时间，如果在同一个画面的话需要拦截命令。
            if (oldview != null && newview != null && oldview.getId() == newview.getId()) {
                TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
                if ((tdPtzAbilityInfo == null ||
                        !tdPtzAbilityInfo.isD3() && !tdPtzAbilityInfo.isDirection())
                        && !mBl3D) {
                    if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                        mRpmHorptzView.dismiss();
                    }
                    if (bcwEditableMenuView != null) {
                        bcwEditableMenuView.closeMoreOrSortView();
                    }
                    return;
                }
            }
            presenter.selectedPanelChanged(oldview, newview);
        }


        boolean show = false;
        //云台或更多界面是否显示
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            show = true;
        } else if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            show = true;
        }

        // In full screen with PTZ or More open, the two swap. If the menu bar is visible, More is
        // shown and the bar and PTZ panel go away. Otherwise More closes and the bar, PTZ panel
        // and zoom picker come back.
        if (isFullScreen && show) {
            //空处理
            if (mRpmHorMoreView == null) {
                mRpmHorMoreView = (RPMMoreView) new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(false)
                        .hasShadowBg(false)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {

                            }
                        })
                        .asCustom(new RPMMoreView(mContext));
                mRpmHorMoreView.setMoreViewDelegate(this);
            }

            if (alphaAnimation != null) {
                alphaAnimation.cancel();
            }
            if (mRpmHorptzView != null && rpmRealplyHromenu.getVisibility() == View.VISIBLE) {
                mRpmHorMoreView.show();
                realplyAnimation(View.GONE);
                if (mRpmHorptzView != null) {
                    mRpmHorptzView.dismiss();
                }
            } else {
                //关闭更多界面
                mRpmHorMoreView.dismiss();
                // The AnimationUtil thread is stopped before the bar is faded in and again before
                // it is set visible.
                AnimationUtil.getIntence().stopThread();
                realplyAnimation(View.VISIBLE);
                if (rpmRealplyHromenu != null) {
                    rpmRealplyHromenu.setPTZBtnState(true);
                }
                if (mRpmHorptzView != null && !mRpmHorptzView.isShowing()) {
                    mRpmHorptzView.showPopupWindow();
                    resetChannelPtzAbility(true);
                    controlHorCWZoomScalePickView(true);

                }

                if (rpmRealplyHromenu != null) {
                    AnimationUtil.getIntence().stopThread();
                    rpmRealplyHromenu.setVisibility(View.VISIBLE);
                }
            }

        } else if (!isFullScreen) {
            //处理超级变倍显示/隐藏
            if (rpmRealPlayViewDelegate == null) {
                return;
            }
            boolean isOnClickMore = rpmRealPlayViewDelegate.isOnClickMore();
            if (isOnClickMore) {
                CWZoomScalePickView cwZoomScalePickView = getZoomScalePickView();
                if (cwZoomScalePickView != null && cwZoomScalePickView.getVisibility() == View.GONE) {
                    checkSuperZoomScalePickViewVisibility(true);
                } else {
                    setSuperZoomScalePickViewVisibility(false);
                }
            }
        }
    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView videoSufaceView) {
        if (presenter != null) {
            presenter.resetPanelToViewFront(videoSufaceView);
        }

    }

    @Override
    public void vs_changeSmallWindowScreen() {
        //隐藏掉所有的设置界面。
        onClickClose();
        hideHorMenuView();
    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView videoSufaceView) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.vp_onClickSwitchSD(videoSufaceView);
    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView videoSufaceView) {
        dismissSwitchSDView(videoSufaceView);
    }

    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView videoSufaceView, String deviceType) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return -1;
        }
        return presenter.getWaterMarkOrChannelCaptionStatus(videoSufaceView, deviceType);
    }

    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView videoSufaceView, String deviceType) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return -1;
        }
        return presenter.getDeviceSupportWaterMark(videoSufaceView, deviceType);
    }

    @Override
    public boolean getChannelNameVisible(VideoSufaceView videoSufaceView, String deviceType) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return false;
        }
        return presenter.getChannelNameVisible(videoSufaceView, deviceType);
    }

    /**
     * Every value reported is sent, whether or not pickEnd is set. It goes to the channel of the
     * currently selected surface, looked up from rpmRealplyScreen rather than the videoSufaceView
     * argument.
     */
    @Override // 超级变倍
    public void OnZoomScalePickChanged(VideoSufaceView videoSufaceView, float superZoomValue, boolean pickEnd) {
        if (presenter != null) {
            Channel curSelectedChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
            presenter.SetDevSuperGestureZoomInfo(superZoomValue, deviceId, curSelectedChannel);
        }
    }

    @Override
    public void cm_onClickCloseRoute() {
        // The child-panel close callbacks all do this: close the panels, restart the menu
        // auto-hide, then in full screen reopen PTZ if lastShowPtz is set.
        closeAllChildHorFunctionPopView();
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    @Override
    public void cm_onClickCloudStorage(ChannelBean channelBean) {
        if (channelBean == null) {
            BCLLog.e("bean == null");
            return;
        }
        // Playback is paused before leaving for plan management.
        manualPause();
        Host device = TDDataSDK.getInstance().getHostById(channelBean.getHostId());
        //漏斗埋点
        StatisticManager.getInstance().onEvent(mContext, "VSM_realPlay_pay_now");
        // One funnel id is created here and passed to the exposure, the click event and the
        // navigation, so all three share it.
        String funnelId = VSMFunnelTracker.fromWithPage("realplay", "cloud", null);
        VSMFunnelTracker.trackExposeOnce(mContext, funnelId);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", funnelId, "@", "@", "@");
        CloudStorageNavigator.goToPlanManage(mContext, device.getStrId(), "[realPlay]", 0, null, -1, funnelId);
    }

    @Override
    public void tv_onClickCloseTalk() {
        closeAllChildHorFunctionPopView();
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    @Override
    public void st_onClickCloseStreamType() {
        closeAllChildHorFunctionPopView();
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    @Override
    public void fe_onClickCloseFishEye() {
        closeAllChildHorFunctionPopView();
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    @Override
    public void sw_onClickCloseSplit() {
        closeAllChildHorFunctionPopView();
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    /**
     * After PTZ closes, picks the panel gesture type. More open: reset from ability info, or 2
     * with mBl3D and 1 without when there is none. Landscape: 1. Portrait with the vertical PTZ
     * visible: 2 needs both 3D and zoom, 3 covers 3D or direction without that pair, and neither
     * leaves it unchanged. Anything else: 1.
     */
    @Override
    public void onDismissPTZ() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            if (tdPtzAbilityInfo != null) {
                resetChannelPtzAbility(true);
            } else {
                setPanelGestureType(mBl3D ? 2 : 1);
            }
        } else {
            boolean isLandScape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

            if (isLandScape) {
                //更多没有打开，但是处于横屏状态
                setPanelGestureType(1);
            } else {
                //更多没有打开
                if (tdPtzAbilityInfo != null) {
                    if (mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE) {
                        if (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()) {
                            if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                                setPanelGestureType(2);
                            } else {
                                setPanelGestureType(3);
                            }
                        }
                    } else {
                        setPanelGestureType(1);
                    }

                } else {
                    setPanelGestureType(1);
                }
            }
        }


        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setPTZBtnState(false);
        }
        //其他弹框的关闭
        closeAllChildHorFunctionPopView();
    }


    @Override
    public void rm_onClickCloseMore() {
        // For a binocular device with the default left-right layout, the saved play status gets
        // screen style 1 before PTZ is shown again. Nothing is saved when no status exists yet.
        Host device = TDDataSDK.getInstance().getHostById(deviceId);
        if (AppUtils.isBinocularDeviceDefaultLeftRight(device)) {
            PlayState lastPlayStatusInfo = SavePlayStatusUtils.getLastPlayStatusInfo(getContext(), device.getStrId());
            if (lastPlayStatusInfo != null) {
                lastPlayStatusInfo.setScreenStyle(1);
                SavePlayStatusUtils.saveLastPlayStatusInfo(getContext(), lastPlayStatusInfo);
            }
        }
        showHorPTZView();
    }

    /**
     * Does nothing outside full screen. The menu bar fades back in only when no function panel is
     * still open. Either way the auto-hide countdown restarts with this view as its listener, and
     * the bar is handed to hideBottom.
     */
    private void closeAllChildHorFunctionPopView() {
        if (isFullScreen) {
            //关闭云台
            if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                mRpmHorptzView.dismiss();
            }
            if (!getFunctionDialogShow()) {
                realplyAnimation(View.VISIBLE);
            }
            AnimationUtil.getIntence().starThread();
            AnimationUtil.getIntence().setAnimationListener(this);
            AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);

        }
    }

    /**
     * True when any landscape function panel, PTZ or More is open. The order of checks does not
     * change the result.
     */
    private boolean getFunctionDialogShow() {
        boolean isShow = false;
        if (mPbmHorRouteView != null && mPbmHorRouteView.isShowing()) {
            isShow = true;
        } else if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()) {
            isShow = true;
        } else if (mRpmHorSplitView != null && mRpmHorSplitView.isShowing()) {
            isShow = true;
        }else if (mRpmHorFishEyeView != null && mRpmHorFishEyeView.isShowing()){
            isShow = true;
        } else if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            isShow = true;
        } else if (mRpmHorStreamTypeView != null && mRpmHorStreamTypeView.isShowing()) {
            isShow = true;
        }
        else if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            isShow = true;
        }
        return isShow;
    }

    /**
     * isGone is the target visibility, View.GONE or View.VISIBLE. It is a no-op when the bar
     * already has it. The superzoom picker is hidden or rechecked at once. The bar's own
     * visibility changes only when the fade ends, and the end callback sets it only if it still
     * differs.
     */
    private void realplyAnimation(final int isGone) {
        if (rpmRealplyHromenu != null) {
            if (rpmRealplyHromenu.getVisibility() != isGone) {
                if (isGone == View.GONE) {
                    setSuperZoomScalePickViewVisibility(false);
                } else {
                    checkSuperZoomScalePickViewVisibility(true);
                }
                if (isGone == View.GONE) {
                    alphaAnimation = new AlphaAnimation(1f, 0f);
                } else {
                    alphaAnimation = new AlphaAnimation(0f, 1f);
                }
                // 100 ms fade. A new call replaces alphaAnimation, so a later cancel() only
                // reaches the latest fade.
                alphaAnimation.setDuration(100);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (rpmRealplyHromenu.getVisibility() != isGone) {
                            rpmRealplyHromenu.setVisibility(isGone);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rpmRealplyHromenu.startAnimation(alphaAnimation);
            }
        }
    }

}
