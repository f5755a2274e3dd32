package com.garsavia.realplay.view;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.pellarel.zoom.CWZoomScalePickView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.hormenu.RPMNewHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realplay.contract.RPMRealPlayTabContract;
import com.garsavia.realplay.presenter.RPMRealPlayTabPresenter;
import com.garsavia.realplay.view.menu.RPMNewStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.view.Device3DView;
import com.garsavia.realply.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;
import java.util.List;

/**
 * A LinearLayout that implements the real-play tab contract and the delegates of its menus and
 * popups. It forwards their events to RPMRealPlayTabPresenter and manages the PTZ, preset and
 * zoom-picker UI.
 */
public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract, VideoScreenDelegate,
        RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate, RPMNewHorMenu.RPMHorMenuDelegate,
        RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate,
        Device3DView.Device3DViewDelegate, RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate,
        SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener, RPMSplitView.RPMSplitDelegate,
        AnimationUtil.AnimationListener {

    Context mContext;

    RPMRealPlayTabPresenter presenter;
    //底部操作view  (垂直全屏)
    ViewGroup rpmRealplyBottom;
    private boolean isFullScreen;
    private RPMNewHorMenu rpmRealplyHromenu;
    private RPMPTZPresetView mRpmHorPresetView;
    private RPMPTZPresetView mRpmPTZPresetView;
    private String deviceId;
    private String groupId;

    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    private BCWEditableMenuView bcwEditableMenuView;
    private VideoScreen rpmRealplyScreen;
    private CustomTabView.ViewTransferDelegate viewTransferDelegate;

    @Override
    public void showVerPtzBtn(boolean show) {
        // The PTZ entry is created only when it is missing. If an entry already exists, show is
        // not applied to it, so show only sets the enable state the first time.
        BCWEditableMenuBean menuBean = getMenuBeanByID("MENU_ID_PTZ");
        if (menuBean == null) {
            menuBean = new BCWEditableMenuBean();
            menuBean.setStrId("MENU_ID_PTZ");
            menuBean.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
            menuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
            menuBean.setNormalImgRes(R.drawable.rm_cloud_platform);
            menuBean.setEnable(show);
            bcwEditableMenuBeans.add(menuBean);
            // The new bean is always kept in the list. It is sorted and pushed to the menu view
            // only once that view exists.
            if (bcwEditableMenuView != null) {
                sortAndSetEditableMenuData(bcwEditableMenuBeans);
            }
        }
    }

    @Override
    public void setHorPTZBtnVisibility(boolean show) {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setPTZBtnVisibility(show);
        }
    }

    /**
     * 设置超级缩放控件是否可见
     *
     * @param isVisibility true:可见 other:不可见
     */
    @Override
    public void setSuperZoomScalePickViewVisibility(boolean isVisibility) {
        BCLLog.e("GGG", "FROM  [setSuperZoomScalePickViewVisibility] isVisibility == " + isVisibility);
        checkSuperZoomScalePickViewVisibility(isVisibility);
    }

    /**
     * 检查超级缩放点击控件是否需要展示
     * <p>
     * 依赖 云台展示的方法
     *
     * @param isShow 是否可以展示
     */
    @Override
    public void checkSuperZoomScalePickViewVisibility(boolean isShow) {
        if (getZoomScalePickView() == null) {
            BCLLog.e("GGG", "CWZoomScalePickView == null");
            return;
        }
        if (rpmRealplyScreen == null) {
            BCLLog.e("GGG", "rpmRealplyScreen == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("GGG", "presenter == null");
            return;
        }

        // Split-screen styles where ScreenUtils reports a left/right layout always hide the zoom
        // picker, whatever isShow says. They return before refreshAllPanelsSuperResolutionControl,
        // so panels are not refreshed in that layout.
        int curScreenStyle = rpmRealplyScreen.getScreenStyle();
        boolean isScreenLeftOrRightStyle = ScreenUtils.isShowLeftRightScreen(rpmRealplyScreen.getScreenNum(), curScreenStyle);
        if (isScreenLeftOrRightStyle) {
            setZoomScalePickViewGone();
            BCLLog.e("GGG", "screenStyle == UIMacro.SCREEN_STYLE_LEFT_RIGHT");
            return;
        }
        // This refresh runs for both show and hide requests, before isShow is examined.
        presenter.refreshAllPanelsSuperResolutionControl();
        if (isShow) {
            VideoPanel selectVideoPanel = rpmRealplyScreen.getSelectVideoPanel();
            Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());

            // The ability lookup runs only when a channel is selected. A null channel leaves the
            // ability null, which hides the picker below.
            TDPtzAbilityInfo tdPtzAbilityInfo = channel != null ? presenter.getTDPtzAbilityInfo(deviceId, channel.getiNum()) : null;
            if (selectVideoPanel == null || tdPtzAbilityInfo == null || channel == null || TextUtils.isEmpty(deviceId)) {
                setZoomScalePickViewGone();

            } else {

                Host host = TDDataSDK.getInstance().getHostById(deviceId);
                // An unknown host returns without hiding or showing, so the picker keeps whatever
                // visibility it already had.
                if (host == null) {
                    return;
                }
                boolean isSupportShowZoomScale = isSupportShowZoomScale(host, channel);
                boolean isSupportSuperGestureZoom = host.isSupportSuperGestureZoom();
                BCLLog.e("GGG", "[checkSuperZoomScalePickViewVisibility]  channel.getiNum() = " + channel.getiNum() + "&&&&  isSupportSuperGestureZoom " + isSupportSuperGestureZoom);
                // The picker becomes visible only when all three hold: the channel has some PTZ
                // ability, the host supports super gesture zoom, and isSupportShowZoomScale
                // passes. Any failure hides it.
                if (isPTZAbilityAllNotSupport(tdPtzAbilityInfo) || !isSupportSuperGestureZoom || !isSupportShowZoomScale) {
                    setZoomScalePickViewGone();
                } else {
                    setZoomScalePickViewVisible();
                }
            }
        } else {
            setZoomScalePickViewGone();
        }
    }

    @Override
    public void setSuperResolutionControlSupported(VideoSufaceView videoPanel, boolean isSupported) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setSuperResolutionControlSupported(videoPanel, isSupported);
        }
    }

    private boolean isSupportShowZoomScale(Host host, Channel channel) {
        if (channel == null || host == null) {
            return false;
        }
        // In full screen the picker is offered only while the horizontal menu is visible. This
        // reads rpmRealplyHromenu without a null check, so it must exist whenever isFullScreen is
        // true.
        if (isFullScreen && rpmRealplyHromenu.getVisibility() != VISIBLE) {
            return false;
        }
        TDPlayer tdPlayer = getPlayerFromParent(channel);
        // With no player, or an encrypted stream, the answer is false. Otherwise it is true only
        // while the host's video block is off.
        if (tdPlayer != null && !tdPlayer.isVideoEncrypt()) {
            return !host.isOpenVideoBlock();
        }
        return false;
    }

    @Override
    public void updateSuperZoomScalePickViewCurrentZoom(float curZoom) {
        CWZoomScalePickView zoomScalePickView = getZoomScalePickView();
        // While the user is in slider mode, zoom values pushed in here are ignored, so the
        // slider's own value is what stays on screen.
        if (zoomScalePickView == null || zoomScalePickView.isCurrentSliderMode()) {
            return;
        }
        zoomScalePickView.updateCurrentZoom(curZoom);
    }

    @Override
    public void setQuickZoomLevelAndSliderLevel(VideoSufaceView videoPanel, float[] zoonLevel, float[] sliderLevel,
                                                float minQuickZoomLevel, float maxQuickZoomLevel, int quickZoomLevelStep, int sliderLevelStep) {

        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setQuickZoomLevelAndSliderLevel(videoPanel, zoonLevel, sliderLevel, minQuickZoomLevel, maxQuickZoomLevel, quickZoomLevelStep, sliderLevelStep);
        }
    }

    /**
     * 展示预置点控件
     */
    public void showPresetView(boolean isVer) {
        // Each guard just returns, so no preset popup opens without a user, a presenter, a screen
        // and a selected channel.
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.e("user == null");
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
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null) {
            return;
        }

        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        // These callbacks read presenter, deviceId and rpmRealplyScreen when they fire, not when
        // the popup is built. Changes to those fields after opening therefore reach the popup.
        RPMPTZPresetView.RPMPTZPresetViewDelegate presetViewDelegate = new RPMPTZPresetView.RPMPTZPresetViewDelegate() {
            @Override
            public void getDevicePTZPresetList() {
                if (presenter != null) {
                    // The preset list is requested only for a non-empty deviceId. Otherwise the
                    // request is silently skipped.
                    if (!TextUtils.isEmpty(deviceId)) {
                        presenter.getPTZPresetListWithDeviceId(deviceId);
                    }
                }
            }

            @Override
            public void setPreset(int presetPath, int presetIndex) {
                if (presenter != null) {
                    presenter.capturePresetPicture(rpmRealplyScreen.getCurSurfaceView(), presetPath, presetIndex);
                }
            }

            @Override
            public void callPreset(int presetPath, int presetIndex) {
                if (presenter != null) {
                    presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), presetPath, presetIndex, false, null, null);
                }
            }

            @Override
            public void onMoveRockerEventPTZ(int action) {
                if (presenter != null) {
                    mob("realplay_startPTZ");
                    presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), action);
                }
            }

            @Override
            public void onFinishMovePTZ() {
                if (presenter != null) {
                    presenter.hideDevicePosition();
                }
            }

            @Override
            public void onPtzZoomUp(int speed) {
                onClickZoomUp(speed);
            }

            @Override
            public void onPtzZoomDown(int speed) {
                onClickZoomDown(speed);
            }

            @Override
            public void onPtzFocusUp(int speed) {
                onClickFocusUp(speed);
            }

            @Override
            public void onPtzFocusDown(int speed) {
                onClickFocusDown(speed);
            }

            @Override
            public boolean isCheckPlaying() {
                return ptzCheckPlaying();
            }

            @Override
            public void onDeletePreset(int presetPath) {
                if (presenter != null) {
                    presenter.deletePreset(presetPath);
                }
            }
        };

        // The vertical popup is capped at the bottom area's height plus 50dp. For example, with a
        // 600 px bottom area at a density of 3, 50dp is 150 px, so the cap is 750 px.
        if (isVer) {
            boolean showTwoUpDownScreen = ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle());
            mRpmPTZPresetView = (RPMPTZPresetView) new XPopup.Builder(mContext)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .moveUpToKeyboard(false)
                    .isDestroyOnDismiss(true)
                    .maxWidth(ScreenUtils.getScreenWidth(mContext))
                    .maxHeight(rpmRealplyBottom.getHeight() + DensityUtil.dip2px(mContext, 50))
                    .asCustom(new RPMPTZPresetView(mContext)
                            .setUserInfoData(user.getStrId(), deviceId, "" + channel.getStrId())
                            .setDelegate(presetViewDelegate, false, showTwoUpDownScreen, tdPtzAbilityInfo)
                    ).show();
        } else {
            // The 3D view is closed before the landscape preset panel opens. That panel slides in
            // from the right, is sized to the screen, and ignores outside touches.
            close3DView();
            mRpmHorPresetView = (RPMPTZPresetView) new XPopup.Builder(mContext)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(false)
                    .moveUpToKeyboard(false)
                    .maxWidth(com.blankj.utilcode.util.ScreenUtils.getScreenWidth())
                    .maxHeight(ScreenUtils.getScreenHeight(mContext))
                    .popupAnimation(PopupAnimation.TranslateFromRight)
                    .asCustom(new RPMPTZPresetView(mContext)
                            .setUserInfoData(user.getStrId(), deviceId, "" + channel.getStrId())
                            .setDelegate(presetViewDelegate, true, false, tdPtzAbilityInfo)
                    ).show();
        }

    }

    @Override
    public void onClickZoomUp(int speed) {
        mob("realplay_startZoomLarge");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (presenter.hasPlayVideo()) {
            // controlZoom takes a command code. In this class, 1 is zoom in, 2 zoom out, 3 focus
            // far and 4 focus near. The analytics event is logged before the presenter check, so
            // it is recorded even when no command is sent.
            presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 1);
        } else {
            showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
        }
    }

    @Override
    public void onClickZoomDown(int speed) {
        mob("realplay_startZoomSmall");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (presenter.hasPlayVideo()) {
            presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 2);
        } else {
            showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
        }
    }

    @Override
    public void onClickFocusUp(int speed) {
        mob("realplay_startFocusFar");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (presenter.hasPlayVideo()) {
            presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 3);
        } else {
            showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
        }
    }

    @Override
    public void onClickFocusDown(int speed) {
        mob("realplay_startFocusNear");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (presenter.hasPlayVideo()) {
            presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 4);
        } else {
            showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
        }
    }

    /**
     * Closing PTZ resets zoom and super resolution first, then clears the pop mark and hides the
     * vertical and horizontal PTZ UI, and restores split screen last.
     */
    @Override
    public void onClickClose() {
        closeZoom();
        if (presenter != null) {
            presenter.setSuperResolutionNormal();
        }
        setClosePtzPopMark(false);
        setVerPTZViewGone();
        closeHorPtzRelatedPopup();
        restoreSplitScreenOnPtzClose();

    }

    /**
     * The close mark is forwarded only when groupId is non-empty. Without a group the presenter is
     * never told.
     */
    private void setClosePtzPopMark(boolean isClose) {
        if(TextUtils.isEmpty(groupId)){
            return;
        }
        if (presenter != null) {
            presenter.setClosePtzPopMark(isClose);
        }
    }

    /**
     * Unlike the other handlers, this one does not null-check presenter or rpmRealplyScreen. Both
     * must be set before rocker events arrive.
     */
    @Override
    public void onMoveRockerEventPTZ(int action) {
        mob("realplay_startPTZ");
        presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), action);
    }

    /**
     * This returns null whenever viewTransferDelegate is unset, even though the lookup goes
     * through presenter. When the delegate is set, presenter and param must be non-null.
     */
    @Override
    public TDPlayer getPlayerFromParent(Channel param) {
        if (viewTransferDelegate == null) {
            return null;
        }
        return presenter.getPlayerWithHostIdAndChannelNo(deviceId, param.getiNum());
    }

    public TDPlayer getCurrentPlayer(String deviceId, int channelNo) {
        if (presenter == null) {
            return null;
        }
        return presenter.getPlayerWithHostIdAndChannelNo(deviceId, channelNo);
    }

    @Override
    public List<TDPlayer> getPlayers() {
        if (presenter == null) {
            return null;
        }
        // This hands back the presenter's own playerArr list, not a copy, so callers see and share
        // later changes.
        return presenter.playerArr;
    }

    @Override
    public VideoSufaceView getCurSelectedSurfaceView() {
        if (rpmRealplyScreen == null) {
            return null;
        }
        return rpmRealplyScreen.getCurSurfaceView();
    }

    /**
     * 设置预置点
     */
    @Override
    public void setPresetting(boolean isVer) {
        // If presenter is null, the playing check is skipped and showPresetView runs. That method
        // then logs and returns on the same null presenter.
        mob("realplay_onClickPreset");
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        showPresetView(isVer);
    }

    /**
     * 设置巡航点
     */
    @Override
    public void setCruise(boolean isVer) {
        // Without a presenter, the not-playing check is skipped and the cruise view opens
        // directly.
        mob("realplay_onClickCruise");
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        showCrusieView(isVer);
    }

    @Override
    public void onClick3DPositional() {
        // Without a presenter, the not-playing check is skipped and the 3D drawing view opens
        // directly.
        mob("realplay_onClick3DLocation");
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        showDrawView();
    }

    @Override
    public void onStop(int ptzCmd) {
        // presenter is used without a null check here. The stop command goes to the view from
        // getCurSelectedImageView, not to getCurSurfaceView.
        BCLLog.d("onStop");
        presenter.controlPTZ(getCurSelectedImageView(), ptzCmd);
    }

    @Override
    public void getPTZPathReset() {
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                return;
            }
            presenter.getPTZPathReset();
        }
    }

    /**
     * Starting the wiper requires video to be playing. Stopping it below has no such check, so a
     * stop always reaches the presenter when one exists.
     */
    @Override
    public void onClickStartWiper() {
        if (presenter != null) {
            BCLLog.e("#####start");
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                return;
            }
            presenter.onClickStartWiper();
        }

    }

    @Override
    public void onClickStopWiper() {
        if (presenter != null) {
            BCLLog.e("#####end");
            presenter.onClickStopWiper();
        }
    }

    @Override
    public void onFinish() {
        if (presenter != null) {
            presenter.hideDevicePosition();
        }
    }

    /**
     * A toast is shown only when a channel is found but its player is missing or not playing. A
     * missing presenter, screen or channel returns false with no message. The player is looked up
     * by the channel's own host id, not by deviceId.
     */
    private boolean ptzCheckPlaying() {
        boolean isPlaying = false;
        if (presenter != null && rpmRealplyScreen != null) {
            Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
            if (channel != null) {
                TDPlayer player = presenter.getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                if (player != null) {
                    if (player.getPlayStatus()) {
                        isPlaying = true;
                    } else {
                        showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                    }
                } else {
                    showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                }
            }
        }
        return isPlaying;
    }

}
