package com.garsavia.realplay.view;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.SmallWindowSnapPersistHelper;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.guide.LocationGestureGuidePopupView;
import com.garsavia.menu.hormenu.RPMNewHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.menu.widget.BatteryAlarmDialog;
import com.garsavia.realplay.contract.RPMRealPlayTabContract;
import com.garsavia.realplay.presenter.RPMRealPlayTabPresenter;
import com.garsavia.realplay.view.menu.RPMNewStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.view.Device3DView;
import com.garsavia.realply.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Real-play tab that forwards user actions to RPMRealPlayTabPresenter and applies its results to
 * the video screen, the PTZ, preset and more panels, and the guide popups.
 */
public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract, VideoScreenDelegate,
        RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate, RPMNewHorMenu.RPMHorMenuDelegate,
        RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate, Device3DView.Device3DViewDelegate,
        RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate, SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener,
        RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener {

    private boolean mBl3D;

    private String deviceId;
    /**
     * 判断是通道还是设备
     */
    private String groupId;
    private GroupInfo groupInfo;
    private Host host;
    private int lastScreenCount;
    private boolean lastShowPtz;
    RPMRealPlayTabPresenter presenter;
    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;
    private VideoScreen rpmRealplyScreen;
    private RPMVerPTZView mRpmptzView;
    private RPMPTZView mRpmHorptzView;

    private FrameLayout rpmItemRlContent;
    ViewGroup rpmRealplyBottom;

    /**
     * When true, the next initWithDeviceId re-initialises even for the same device.
     */
    private boolean isNeedReset;
    private boolean isFullScreen;
    private boolean isPlayFishEey;
    Context mContext;

    /**
     * Loads the persisted small-window snap edge and position for this device.
     */
    private void applyRestoredSmallWindowSnap() {
        if (rpmRealplyScreen == null) {return;}
        // A non-empty groupId selects the group key. save() in vs_onSmallWindowSnapChanged uses
        // the same rule, so load and save meet on one entry.
        boolean isGroup = !TextUtils.isEmpty(groupId);
        SavePlayStatusUtils.SmallWindowSnap snap =
                SmallWindowSnapPersistHelper.load(getContext(), deviceId, isGroup);
        rpmRealplyScreen.setSmallWindowSnap(snap.edge, snap.alongRatio);
    }

    @Override
    public void vs_onSmallWindowSnapChanged(int snapEdge, float alongRatio) {
        boolean isGroup = !TextUtils.isEmpty(groupId);
        SmallWindowSnapPersistHelper.save(getContext(), deviceId, isGroup, snapEdge, alongRatio);
    }

    /**
     * 电量预警(低电量)
     */
    @Override
    public void showBatteryLevelPromptDialog(String mDeviceSN, int mChannelNum) {
        // Cancel pauses playback, then opens the power and mode page with the host id and channel
        // number. OK does nothing beyond closing.
        new BatteryAlarmDialog(mContext, new BatteryAlarmDialog.DialogListener() {
            @Override
            public void onCancel() {
                mob("P2PV3DCM_onClickPowerManager", "RealPlay");
                manualPause();
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/DCMPowerAndModeManagerViewActivity")
                        .withString("hostId", mDeviceSN)
                        .withInt("channelNum", mChannelNum)
                        .navigation(getContext());
            }

            @Override
            public void onOk() {

            }
        }).show();
    }

    private AssAlertDialog turnOffDialog;

    public void shutDownSuccess(String hostId) {
        if (presenter == null) {
            return;
        }
        stopRealPlay();
        // Playback is stopped first in both branches. A shutdown the user triggered goes straight
        // to the list; any other shutdown asks through the dialog.
        if (presenter.isClickShutDown()) {
            shutDownSuccessToList(hostId);
        } else {
            // The dialog is created once and reused, and its text is set again before each show.
            if (turnOffDialog == null) {
                turnOffDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        shutDownSuccessToList(hostId);
                    }

                    @Override
                    public void onCancel() {
                        turnOffDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
            }
            turnOffDialog.setContextText(BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
            turnOffDialog.show();
        }
        // Cleared on both paths, so the next shutdown is treated as not user-initiated unless the
        // flag is set again.
        presenter.setClickShutDown(false);
    }

    @Override
    public void shutDownSuccessToList(final String devId) {
        showToastMsg(BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
        hideProgressBar();
        // Leaves landscape first when full screen, then resets the bottom PTZ state.
        if (isFullScreen()) {
            onClickHorBack();
            showRealPlayBottomView();
        }
        // Closing the more view and reporting device state run 300 ms later on the main thread,
        // after the return to portrait has been requested.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        closeMoreView();
                        notifyDeviceState(devId);
                    }
                }).subscribe();


    }

    public void showRealPlayBottomView() {
        if (rpmRealplyBottom != null) {
            // Device playback (empty groupId) resets PTZ ability with true and group playback with
            // false.
            if (!TextUtils.isEmpty(groupId)) {
                resetChannelPtzAbility(false);
            } else {
                resetChannelPtzAbility(true);
            }
            // Scrolling is locked only for a fisheye channel, and then follows the fisheye play
            // flag.
            if (null != presenter && presenter.isCurrentChannelFishEye()) {
                setNoScroll(isPlayFishEey());
            }
        }
    }

    @Override
    public void onClickHorBack() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.gotoPortView();
        }
    }

    @Override
    public void setProgressContent(String content) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setProgressContent(content);
        }


    }

    @Override
    public boolean isHor() {
        // Without a context this reports portrait.
        if (mContext == null) {return false;}
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isNeedResetUpDownHeight() {
        if (rpmItemRlContent == null) {
            return true;
        }
        int contentWidth = rpmItemRlContent.getWidth();
        // Returns true when the content is missing, not laid out yet (width 0), or wider than
        // tall. For example, 1080x608 gives true and 1080x1920 gives false.
        return contentWidth == 0 || contentWidth > rpmItemRlContent.getHeight();
    }

    @Override
    public void refreshRPMPresetView(String presetName, String type, int supportFocusLen, int supportMaxFocus) {
        // A preset request is ignored unless both name and type are non-empty.
        if (TextUtils.isEmpty(presetName) || TextUtils.isEmpty(type)) {return;}
        if (null != presenter) {
            presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), supportFocusLen, supportMaxFocus, true, presetName, type);
        }
    }

    @Override
    public void setDevicePTZPresets(CGIDevicePTZPresetListBean result) {
        if (mRpmPTZPresetView != null) {
            mRpmPTZPresetView.setDevicePTZPresets(result);
        }
        if (null != mRpmHorPresetView) {
            mRpmHorPresetView.setDevicePTZPresets(result);
        }
    }

    @Override
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public void setVideoScreenBgBack(boolean isFullScreen) {
        if (rpmRealplyScreen == null) {return;}
        // Black behind the video in full screen, transparent otherwise.
        if (isFullScreen) {
            rpmRealplyScreen.setBackgroundColor(Color.BLACK);
        } else {
            rpmRealplyScreen.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    @Override
    public void refrePresetUI(String presetName, String type, int supportFocusLen) {
        // Both preset views get the same update, and either may be absent.
        if (TextUtils.isEmpty(presetName) || TextUtils.isEmpty(type)) {return;}
        if (mRpmPTZPresetView != null) {
            mRpmPTZPresetView.refreshUI(presetName, type, supportFocusLen);
        }

        if (mRpmHorPresetView != null) {
            mRpmHorPresetView.refreshUI(presetName, type, supportFocusLen);
        }
    }

    @Override
    public int getPlayingWhat() {
        // Reports 0 when no delegate is attached.
        return rpmRealPlayViewDelegate != null ? rpmRealPlayViewDelegate.getPlayingWhat() : 0;
    }

    @Override
    public void setScreenBg() {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setScreenBg();
        }
    }

    private LocationGestureGuidePopupView oenLocationGestureGuidePopupView;

    @Override
    public void openLocationGestureGuide() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasGestureGuide()) {return;}
        TDPtzAbilityInfo info = presenter.getTDPtzAbilityInfo();
        if (info != null && !info.isZoom()) {
            // For a PTZ without zoom, the guide continues only while the stored "MoveGesture"
            // value is -1.
            if (TDLocalSandboxManage.getInstance("spUtils").getInt("MoveGesture") != -1) {
                return;
            }
        }

        // Any earlier guide is dismissed and dropped, so only one instance is ever held and the
        // callbacks below refer to the new one.
        if (oenLocationGestureGuidePopupView != null) {
            oenLocationGestureGuidePopupView.dismiss();
            oenLocationGestureGuidePopupView = null;
        }

        // The guide needs either 3D ability from the PTZ info or mBl3D. A missing ability info
        // counts as no 3D.
        if ((info == null || !info.isD3()) && !mBl3D) {return;}
        if (AppUtils.getGuideLocationGesture(mContext) == 3) {return;}
        // Without ability info, the guide is initialised as if zoom were supported.
        oenLocationGestureGuidePopupView = (LocationGestureGuidePopupView) new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {

                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (rpmRealplyScreen != null && rpmRealplyScreen.getCurSurfaceView() != null) {
                            int count = rpmRealplyScreen.getScreenNum();
                            int type = rpmRealplyScreen.getCurScreenStyle();
                            int index = rpmRealplyScreen.getCurSurfaceView().getCurIndex();
                            if (ScreenUtils.isShowTwoUpDownScreen(count, type)) {
                                // Offsets the guide into the pane being used when two panes are
                                // stacked vertically, with each pane taken as 16:9 of the content
                                // width. Integer division truncates before scaling: a width of
                                // 1080 gives 1080/16 = 67, then 67*9 = 603, so index 1 gets a
                                // margin of 603 rather than 607.
                                oenLocationGestureGuidePopupView.setPtzGuideMarginTop(rpmItemRlContent.getWidth() /16*9 *index);
                            }
                        }
                        if (info != null) {
                            oenLocationGestureGuidePopupView.initGestureInfo(info.isZoom());
                        } else {
                            oenLocationGestureGuidePopupView.initGestureInfo(true);
                        }
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new LocationGestureGuidePopupView(mContext));
        // The popup is built every time but shown only while the delegate reports the more menu as
        // clicked. The 3D delegate below is attached either way.
        if (!oenLocationGestureGuidePopupView.isShow() && rpmRealPlayViewDelegate != null && rpmRealPlayViewDelegate.isOnClickMore()) {
            oenLocationGestureGuidePopupView.show();
        }

        oenLocationGestureGuidePopupView.setLocationGestureDelegate(new LocationGestureGuidePopupView.LocationGestureDelegate() {
            @Override
            public void set3DSquareLocation(int type, LocationPoint[] mLocations) {
                if (presenter != null) {
                    presenter.onClickSet3DPoint(getCurSelectedImageView(), type, mLocations);
                }
            }
        });
    }


    private RPMMoreView mRpmHorMoreView;


    private RPMPTZPresetView mRpmPTZPresetView;
    private RPMPTZPresetView mRpmHorPresetView;



    private void setVerPTZViewGone() {
        // Gesture type 1 is set only when the vertical panel was actually visible. The 3D view is
        // closed in every case.
        if (mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE) {
            mRpmptzView.setVisibility(View.GONE);
            setPanelGestureType(1);
        }
        close3DView();
    }

    @Override
    public void setFocusEnable(boolean isEnable) {
        // Only the PTZ view for the current orientation is created here. Views for the other
        // orientation and the preset views are updated only if they already exist.
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }
        if (mRpmptzView != null) {
            mRpmptzView.setFocusBtnEnable(isEnable);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setFocusBtnEnable(isEnable);
        }
        if (mRpmPTZPresetView != null) {
            mRpmPTZPresetView.setFocusBtnEnable(isEnable);
        }
        if (mRpmHorPresetView != null) {
            mRpmHorPresetView.setFocusBtnEnable(isEnable);
        }
    }

    @Override
    public void setWiperEnable(boolean isEnable) {
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }
        if (mRpmptzView != null) {
            mRpmptzView.setWiperBtnEnable(isEnable);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setWiperBtnEnable(isEnable);
        }
    }


    @Override
    public void setVideoPlaySurfaceBg(VideoSufaceView rpmVideoSufaceView, ArrayList<String> arrayList) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setVideoPlaySurfaceBg(rpmVideoSufaceView, arrayList);
        }
    }

    @Override
    public int getCurOration() {
        return rpmRealplyScreen.getCurPage();
    }

    @Override
    public void scrollVideoScreenToIndex(int index, boolean isAnimator) {
        rpmRealplyScreen.setmCurrentIndex(index);
    }

    public boolean isNeedReset() {
        return isNeedReset;
    }

    public void setNeedReset(boolean needReset) {
        isNeedReset = needReset;
    }

    @Override
    public void initWithDeviceId(String deviceId) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Same device, no pending reset and a non-empty channel list means only playback is
        // prepared again. The presenter is not re-initialised and the saved state is not reloaded.
        if (this.deviceId != null && this.deviceId.equals(deviceId)
                && !isNeedReset && !presenter.isChannelEmpty()) {
            presenter.prepareForStartRealPlay();
            return;
        }
        // Clearing the reset flag here makes a forced reset apply to one call only. The device id
        // is stored before anything below, because the restored snap is keyed by it.
        isNeedReset = false;
        this.deviceId = deviceId;
        presenter.initWithDeviceId(deviceId);
        loadEditableBean();
        PlayState lastPlayState = presenter.getLastPlayState(deviceId);
        // Without a saved play state, lastScreenCount keeps whatever value the previous device
        // left.
        if (lastPlayState != null) {
            lastScreenCount = lastPlayState.getLastCount();
        }
        applyRestoredSmallWindowSnap();
        presenter.setScreenState();
    }

    @Override
    public void startRealPlay(boolean smooth) {
        BCLLog.a("Device list - start playing");
        //开始视频预览,更新数据库上下线状态
        if (null != host) {
            // The connection status is set on the held host and on the stored copy fetched by id,
            // before playback starts.
            host.setConnectStatus(1);
            Host realm_host = TDDataSDK.getInstance()
                    .getHostById(host.getStrId());
            if (realm_host != null) {
                realm_host.setConnectStatus(1);
            }
        }

        presenter.startRealPlay(smooth);
    }

    @Override
    public void stopRealPlay() {
        presenter.stopAllRealPlay();
    }

    @Override
    public void setPlayStatusWithImageView(VideoSufaceView rpmVideoSufaceView, int state, String grayStr) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("setPlayStatusWithImageView_presenter == null");
            return;
        }
        // State 1 with a non-empty grayStr is dropped entirely, and the screen status is not
        // updated.
        if (state == 1 && !TextUtils.isEmpty(grayStr)) {return;}
        // An encrypted stream hides the progress. A loading-stage update leaves progress running.
        // Every other state stops it.
        if (state == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
            presenter.hideRealPlayProgress(rpmVideoSufaceView);
        } else if (state != TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue()) {
            presenter.stopRealPlayProgress(rpmVideoSufaceView);
        }
        rpmRealplyScreen.setPlayStatus(rpmVideoSufaceView, state, grayStr);
    }


    @Override
    public void showVideoBlockView(VideoSufaceView videoSufaceView, String text) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.showVideoBlockView(videoSufaceView, text);
        }
        // Records that PTZ is no longer shown, hides it, and closes the landscape more menu while
        // the block view is up.
        lastShowPtz = false;
        hidePTZView();

        if (null != mRpmHorMoreView) {
            mRpmHorMoreView.dismiss();
        }

    }


    @Override
    public void dismissVideoBlockView(VideoSufaceView videoSufaceView) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.dismissVideoBlockView(videoSufaceView);
        }
    }

    @Override
    public void showSwitchSDView(VideoSufaceView videoSufaceView, String text) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.showSwitchSDView(videoSufaceView, text);
        }
    }


    @Override
    public void dismissSwitchSDView(VideoSufaceView videoSufaceView) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.dismissSwitchSDView(videoSufaceView);
        }
    }

    @Override
    public void setCodeRate(VideoSufaceView rpmVideoSufaceView, int rate) {
        rpmRealplyScreen.setCodeRate(rpmVideoSufaceView, rate);
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView rpmVideoSufaceView, String hostChannelName, String qValue) {
        rpmRealplyScreen.setHostChannelCaption(rpmVideoSufaceView, hostChannelName, qValue);
    }

    @Override
    public void setVideoVipSignVisible(VideoSufaceView videoSufaceView, boolean isVisible) {
        rpmRealplyScreen.setVideoVipSignVisible(videoSufaceView, isVisible);
    }

}
