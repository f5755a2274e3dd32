package com.garsavia.realply.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.commonlibrary.common.widget.popup.ChannelGuidePopupView;
import com.mobile.commonlibrary.common.widget.popup.OenVideoGuidePopupView;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.guide.LocationGestureGuidePopupView;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate, RPMVerMenuDelegate, RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate, RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AnimationUtil.AnimationListener {

    private String deviceId;

    private FrameLayout rpmItemRlContent;

    public RPMRealPlayPresenter presenter;

    private VideoScreen rpmRealplyScreen;

    private BCWEditableMenuView bcwEditableMenuView;

    private RPMVerPTZListView mRpmptzViewIpc;

    private RPMVerPTZView mRpmptzView;

    private RPMHorMenu rpmRealplyHromenu;

    private RPMPTZView mRpmHorptzView;

    private RPMPresetView mRpmCruiseView;//巡航预置位

    private RPMPresetView mRpmHorCrusieView;//巡航预置位  横屏

    private RPMMoreView mRpmHorMoreView;//更多

    private RPMPTZPresetView mRpmPTZPresetView;//预置位

    private RPMPTZPresetView mRpmHorPresetView;//预置位 横屏

    private RPMSplitView mRpmSplitView;//画面分割

    private RPMSplitView mRpmHorSplitView;//画面分割 横屏

    private RPMStreamTypeView mRpmStreamTypeView;

    private RPMStreamTypeView mRpmHorStreamTypeView;

    private RPMSmartTalkView mRpmSmartVerTalkView;//智能会话

    private RPMSmartTalkView mRpmSmartHorTalkView;//智能会话 横屏

    private RPMTalkView mRpmTalkView;//对讲

    private RPMTalkView mRpmHorTalkView;//对讲

    private boolean isShow3DView;//3D 视图是否显示，同步 PTZView 的 3D 图标状态
    private Device3DView device3DView;

    private ChannelGuidePopupView channelPopupView;

    private PermissionGetDialog talkAlertDialog;

    private DecrpyAlertDialog decrpyAlertDialog;

    private OenVideoGuidePopupView oenVideoGuidePopupView;

    private boolean isFullScreen = false;

    private LocationGestureGuidePopupView oenLocationGestureGuidePopupView;

    private Context mContext;

    public void showDrawView() {

        // This toggles the 3D view. A second call closes it through close3DView(), and the PTZ
        // buttons below are then synced to false.
        if (isShow3DView) {
            close3DView();
        } else {
            // Both guards return before isShow3DView is set, so a failed open leaves the flag and
            // the 3D buttons unchanged.
            if (rpmRealplyScreen == null || rpmRealplyScreen.getCurSurfaceView() == null) {
                BCLLog.e("rpmRealplyScreen == null || rpmRealplyScreen.getCurSurfaceView() == null");
                return;
            }

            if (rpmItemRlContent == null) {
                BCLLog.e("rpmItemRlContent == null");
                return;
            }

            // The flag is set before the view is built, so the button sync at the end always sees
            // the new state.
            isShow3DView = true;

            int style = rpmRealplyScreen.getScreenNum();
            int showType = rpmRealplyScreen.getCurScreenStyle();
            int index = rpmRealplyScreen.getCurSurfaceView().getCurIndex();

            if (ScreenUtils.isShowTwoUpDownScreen(style, showType)) {
                // Integer division runs before the multiply, so a 1080 px wide content gives 1080
                // / 16 = 67, then 67 * 9 = 603 px: a 16:9 pane height, rounded down.
                int maxHeight = (rpmItemRlContent.getWidth() / 16 * 9);
                int curTop;
                int curBottom;

                // Index 0 starts at the top. Index 1 starts one pane height (603 px in the
                // example) lower.
                curTop = index * maxHeight;

                // The top pane ends at one pane height. Any lower pane stretches to the screen's
                // bottom edge.
                if (curTop == 0) {
                    curBottom = maxHeight;
                } else {
                    curBottom = rpmRealplyScreen.getBottom();
                }
                device3DView = new Device3DView(getContext(), rpmRealplyScreen.getLeft(), (curTop + rpmRealplyScreen.getTop()), rpmRealplyScreen.getRight(), curBottom);
            } else {
                device3DView = new Device3DView(getContext(), rpmRealplyScreen.getLeft(), rpmRealplyScreen.getTop(), rpmRealplyScreen.getRight(), rpmRealplyScreen.getBottom());
            }


            // addView throws if the view already has a parent, so it is detached from any old
            // parent first.
            ViewGroup viewGroup = (ViewGroup) device3DView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(device3DView);
            }
            rpmRealplyScreen.addView(device3DView);
            device3DView.setDelegate(this);
            // addView has just given the view layout params, so this is not null here. They are
            // then forced to the full size of the video screen.
            ViewGroup.LayoutParams layoutParams = device3DView.getLayoutParams();
            layoutParams.width = rpmRealplyScreen.getWidth();
            layoutParams.height = rpmRealplyScreen.getHeight();
            device3DView.setLayoutParams(layoutParams);
            device3DView.setVisibility(VISIBLE);
        }


        // All three PTZ views, vertical IPC, vertical and horizontal, show the same 3D state. Any
        // of them may not have been created yet.
        if (mRpmptzViewIpc != null) {
            mRpmptzViewIpc.active3DBtn(isShow3DView);
        }
        if (mRpmptzView != null) {
            mRpmptzView.active3DBtn(isShow3DView);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.active3DBtn(isShow3DView);
        }


    }

    @Override
    public void close3DView() {
        // The flag is cleared even when no 3D view exists. The buttons are reset only when one was
        // actually shown.
        isShow3DView = false;
        if (device3DView != null) {
            if (mRpmptzView != null) {
                mRpmptzView.active3DBtn(false);
            }

            if (mRpmptzViewIpc != null) {
                mRpmptzViewIpc.active3DBtn(false);
            }

            if (mRpmHorptzView != null) {
                mRpmHorptzView.active3DBtn(false);
            }

            rpmRealplyScreen.removeView(device3DView);
            device3DView.destroyDrawingCache();
            // Dropping the reference makes the next showDrawView() build a fresh Device3DView
            // instead of reusing this one.
            device3DView = null;
        }
    }

    /**
     * 显示巡航
     */
    public void showCrusieView(boolean isVer) {
        if (isVer) {
            // The vertical popup is created once and reused. Only its height is refreshed on each
            // show.
            if (mRpmCruiseView == null) {
                mRpmCruiseView = new RPMPresetView(getContext(), false, false);
                mRpmCruiseView.setVideoPresettingSettingViewDelegate(this);
                mRpmCruiseView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
            }
            // Matches the popup height to the vertical PTZ panel so it covers the same area.
            if (mRpmptzView != null) {
                mRpmCruiseView.setHeight(mRpmptzView.getHeight());
            }
            mRpmCruiseView.showPopupWindow(bcwEditableMenuView);
        } else {
            if (mRpmHorCrusieView == null) {
                // The landscape popup is 130 dp wide and as tall as the screen, placed at the end
                // edge.
                mRpmHorCrusieView = new RPMPresetView(getContext(), SizeUtils.dp2px(130), ScreenUtils.getScreenHeight(mContext), false, true);
                mRpmHorCrusieView.setVideoPresettingSettingViewDelegate(this);
                // Touches outside pass through to the video without closing the popup.
                mRpmHorCrusieView.setOutSideDismiss(false);
                mRpmHorCrusieView.setOutSideTouchable(true);
                mRpmHorCrusieView.setPopupGravity(Gravity.END);

            }
            mRpmHorCrusieView.showPopupWindow();
            // The landscape cruise panel and the 3D view are not kept open together.
            close3DView();
        }
    }

    public void unregisterReceiver() {
        if (presenter != null) {
            presenter.unregisterReceiver();
        }
    }

    public void hideAllPopView() {
        if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()) {
            mRpmHorTalkView.dismiss();
        }

        if (mRpmTalkView != null && mRpmTalkView.isShowing()) {
            mRpmTalkView.dismiss();
        }

        // Preset views report visibility through isShow() rather than isShowing().
        if (mRpmPTZPresetView != null && mRpmPTZPresetView.isShow()) {
            mRpmPTZPresetView.dismiss();
        }
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }

        if (mRpmCruiseView != null && mRpmCruiseView.isShowing()) {
            mRpmCruiseView.dismiss();
        }

        if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
        }

        if (mRpmSplitView != null && mRpmSplitView.isShowing()) {
            mRpmSplitView.dismiss();
        }
        if (mRpmHorSplitView != null && mRpmHorSplitView.isShowing()) {
            mRpmHorSplitView.dismiss();
        }

        if (mRpmStreamTypeView != null && mRpmStreamTypeView.isShowing()) {
            mRpmStreamTypeView.dismiss();
        }
        if (mRpmHorStreamTypeView != null && mRpmHorStreamTypeView.isShowing()) {
            mRpmHorStreamTypeView.dismiss();
        }

        if (mRpmSmartVerTalkView != null && mRpmSmartVerTalkView.isShowing()) {
            mRpmSmartVerTalkView.dismiss();
        }

        if (mRpmSmartHorTalkView != null && mRpmSmartHorTalkView.isShowing()) {
            mRpmSmartHorTalkView.dismiss();
        }

        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.closeMoreOrSortView();
        }

        if (channelPopupView != null) {
            channelPopupView.dismiss();
        }

        if (talkAlertDialog != null) {
            talkAlertDialog.dismiss();
        }

        if (decrpyAlertDialog != null) {
            decrpyAlertDialog.dismiss();
        }

        if (oenVideoGuidePopupView != null) {
            oenVideoGuidePopupView.dismiss();
        }

        if (oenLocationGestureGuidePopupView != null) {
            oenLocationGestureGuidePopupView.dismiss();
        }

        // Closes every popup, dialog and guide this view owns. Each is skipped if it was never
        // created.
        hidePTZView();
        hideFishEyeView();
        dismissAddFavoriteDialog();
        dismissSelectFavoriteDialog();
    }

    @Override
    public void vs_selectedPanlChanged(VideoSufaceView oldVideoSufaceView, VideoSufaceView currentVideoSufaceView) {

        //屏幕切换上报
        mob("realplay_SelectedPanelChanged");

        // Unlike the other callbacks, this one has no null check, so presenter must be set before
        // panels can be selected.
        presenter.selectedPanelChanged(oldVideoSufaceView, currentVideoSufaceView);

        // While the landscape PTZ or More menu is open, panel taps leave the bottom menu alone.
        boolean isShowMenu = false;
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            isShowMenu = true;
        }
        if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            isShowMenu = true;
        }

        if (isFullScreen && rpmRealplyHromenu != null && !isShowMenu) {
            // Tapping the panel that is already selected toggles the landscape menu. Tapping a
            // different panel always leaves it visible.
            if (oldVideoSufaceView.getId() == currentVideoSufaceView.getId()) {
                if (rpmRealplyHromenu.getVisibility() == GONE) {
                    realplyAnimation(VISIBLE);
                    AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
                } else {
                    realplyAnimation(GONE);
                }
            } else {
                if (rpmRealplyHromenu.getVisibility() != VISIBLE) {
                    realplyAnimation(VISIBLE);
                    AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
                } else {
                    AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
                }
            }
        }
    }

    @Override
    public void vs_screenDidSelected(int panelIndex, List<VideoSufaceView> videoSufaceViewsShow, List<VideoSufaceView> videoSufaceViewsHidden) {
        if (presenter != null) {
            presenter.screenDidSelected(panelIndex, videoSufaceViewsShow, videoSufaceViewsHidden);
        }
    }

    @Override
    public void vs_screenDidSlip(int slipDistanceX, List<VideoSufaceView> videoSufaceViewsShow, List<VideoSufaceView> videoSufaceViewsHidden) {
        //实时预览划屏操作上报
        mob("realplay_slip");

        if (presenter != null) {
            presenter.screenDidSlip(slipDistanceX, videoSufaceViewsShow, videoSufaceViewsHidden);
        }
    }


    @Override
    public void vs_onClickRetryBtn(VideoSufaceView videoSufaceView) {
        //重试上报
        mob("realplay_retry");

        presenter.retryStartPlay(videoSufaceView);
    }

    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView video) {

        //解密上报
        mob("realplay_decrypt");

        // decrpyAlertDialog must exist before a decrypt button can be clicked.
        decrpyAlertDialog.show();
    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel videoPanel) {
        //实时预览双击画面上报
        mob("realplay_DoubleClickPanel");

        presenter.doubleClickPanel(videoPanel);
    }


    @Override
    public void cm_cellDidSelected(int chlNo) {
        //实时预览选择通道
        mob("realplay_cm_cellDidSelected");

        presenter.cellDidSelected(chlNo);
    }

    @Override
    public void cm_cellConfigBtnClicked(int chlNo, String strTips) {
        //跳转到通道配置

        mob("realplay_cm_cellConfigBtnClicked");

        // Without a device id or a known host the tap is ignored silently.
        if (deviceId == null) return;
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) return;

        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();

        // A channel that needs a forced upgrade shows the upgrade prompt instead of opening
        // configuration, and playback keeps running.
        if (checkUpdateProvider != null && checkUpdateProvider.channelIsFocusUpdate(host.getStrId(), chlNo)) {
            //通道需强制升级，显示升级提示
            checkUpdateProvider.showNewChannelUpdateView(host.getStrId(), chlNo, strTips);
            return;
        }

        // Playback is paused only when the app is actually leaving for a configuration page.
        manualPause();

        //智能摄像机
        if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            ARouter.getInstance().build("/torreza/DCMSmartCameraConfig")
                    .withString("StrProductId", deviceId).withInt("ChannelNum", chlNo).withString("from", "realplay")
                    .navigation();
        } else if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            //AP配置
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig")
                    .withString("StrProductId", deviceId)
                    .withTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom)
                    .navigation();
            // Only the AP route unregisters the presenter's receiver. That route also opens the
            // device page without a channel number.
            unregisterReceiver();

        } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            //P2P_Pro

            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                    .withString("StrProductId", deviceId).withInt("ChannelNum", chlNo).withString("from", "realplay")
                    .navigation();

        } else {

            ARouter.getInstance().build("/torreza/DCMIPCConfig")
                    .withString("StrProductId", deviceId).withInt("ChannelNum", chlNo).withString("from", "realplay")
                    .navigation();


        }

    }

}
