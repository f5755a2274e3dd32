package com.garsavia.realply.view;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMVerMenu;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.common.util.LanguageUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Real-play container. It hosts the video screen with its portrait and landscape menus and PTZ,
 * preset and talk panels. Menu and popup callbacks are forwarded to presenter.
 */
public class RPMRealPlayView extends LinearLayout
        implements VideoScreenDelegate,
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
        RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AnimationUtil.AnimationListener {

    private Context mContext;

    //videoscreen内核播放view
    private VideoScreen rpmRealplyScreen;
    //videoscreen竖屏的下菜单
    private RPMVerMenu rpmRealplyScreenmenu;
    //videoscreen横屏下菜单
    private RPMHorMenu rpmRealplyHromenu;

    //竖屏ptz视图
    private RPMVerPTZView mRpmptzView;
    //preset view
    private RPMPTZPresetView mRpmPTZPresetView;
    //横屏preset view
    private RPMPTZPresetView mRpmHorPresetView;
    //对讲view
    private RPMTalkView mRpmTalkView;
    //横屏对讲
    private RPMTalkView mRpmHorTalkView;

    private ShowCapturePopupWindow captureView;  //截图、截屏 显示windowmanager
    private ShowRecordCapturePopupWindow recordCaptureView;  //录制  显示windowmanager

    //预览视图代理
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;

    private String groupId;

    /**
     * Many callbacks below call presenter without a null check, so it must be set before the menus
     * and panels can send events.
     */
    public RPMRealPlayPresenter presenter;

    @Override
    public void showCatchPictureView(String picPath, String deviceId, String channelID, String createTime) {
        // Width < height means portrait. The popup is width/3 by width/4 + 10dp, so 1080 px gives
        // 360 by 270 px plus 10dp. The popup is placed 50dp from the right edge and 50dp +
        // bottomMargin + status bar from the top.
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            int bottomMargin = ScreenUtils.getScreenWidth(getContext()) * 3 / 16;
            // bottomMargin is 1080 * 3 / 16 = 202 by integer division. When the bottom pane of a
            // two-pane up/down split is selected, it becomes 1080 * 12 / 16 = 810, which moves the
            // popup below the top pane.
            if (rpmRealplyScreen != null && rpmRealplyScreen.isSelectBottomScreen()
                    && ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle()))
                bottomMargin = ScreenUtils.getScreenWidth(getContext()) * 12 / 16; //选中上下分屏的下方窗口时下移显示位置
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(mContext) / 3, ScreenUtils.getScreenWidth(mContext) / 4 + SizeUtils.dp2px(10), picPath,deviceId, channelID, createTime);
            captureView.showCaptureView(picPath, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50),
                    DensityUtil.dip2px(getContext(), 50) + bottomMargin + ScreenUtils.getStatusHeight(getContext()));
        } else {
            // In landscape, popup size and vertical position come from the screen height instead
            // of the width. y is height/4 plus twice the status bar height.
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(mContext) / 3, ScreenUtils.getScreenHeight(mContext) / 4 + SizeUtils.dp2px(10), picPath,deviceId, channelID, createTime);
            int viewX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            // 适配阿语
            if (LanguageUtil.isNeedTurn(getContext())) {
                // For right-to-left languages the two screen-width terms cancel, leaving x =
                // -(70dp + height/3). On a landscape screen 1080 px tall that is -(70dp + 360).
                viewX = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            captureView.showCaptureView(picPath, viewX, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        captureView.setDelegate(this);
        //延时3秒消失
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long l) throws Exception {
                        // The field is read when the timer fires, so this closes whichever capture
                        // popup the field holds 3 seconds after this call, which can be a newer
                        // one shown in the meantime. Each call starts its own timer and none is
                        // cancelled.
                        if (captureView != null)
                            captureView.dismiss();
                    }
                });
    }

    @Override
    public void showRecordPictureView(String picPath, RecodeFile recodeFile) {
        // Without a recording file, the error is logged and no popup is shown.
        if (recodeFile == null) {
            BCLLog.e("recodeFile == null");
            return;
        }
        // Closes the earlier record popup before the field is overwritten, so it does not stay on
        // screen with no reference to it.
        if (recordCaptureView != null)
            recordCaptureView.dismiss();
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            int bottomMargin = ScreenUtils.getScreenWidth(getContext()) * 3 / 16;
            if (rpmRealplyScreen != null && rpmRealplyScreen.isSelectBottomScreen()
                    && ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle()))
                bottomMargin = ScreenUtils.getScreenWidth(getContext()) * 12 / 16; //选中上下分屏的下方窗口时下移显示位置
            // Uses the same geometry as showCatchPictureView, so a layout change there needs the
            // same change here.
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(mContext) / 3, ScreenUtils.getScreenWidth(mContext) / 4 + SizeUtils.dp2px(10), recodeFile);
            recordCaptureView.showCaptureView(picPath, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50),
                    DensityUtil.dip2px(getContext(), 50) + bottomMargin + ScreenUtils.getStatusHeight(getContext()));
        } else {
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(mContext) / 3, ScreenUtils.getScreenHeight(mContext) / 4 + SizeUtils.dp2px(10), recodeFile);
            int viewX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            // 适配阿语
            if (LanguageUtil.isNeedTurn(getContext())) {
                viewX = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            recordCaptureView.showCaptureView(picPath, viewX, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        recordCaptureView.setDelegate(this);
        //延时3秒消失
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long l) throws Exception {
                        // Reads the field when the timer fires, so a record popup shown less than
                        // 3 seconds after an earlier one is closed by the earlier call's timer.
                        if (recordCaptureView != null)
                            recordCaptureView.dismiss();
                    }
                });
    }

    @Override
    public void dismissRecordPictureView() {
        // Closes both the screenshot popup and the record popup, whichever are open.
        if (captureView != null)
            captureView.dismiss();
        if (recordCaptureView != null)
            recordCaptureView.dismiss();
    }

    /**
     * 保存临时播放器及状态描述
     */
    public void saveTempPlayers(Host host) {
        // The state and description are saved even when there is no presenter.
        if (presenter != null)
            presenter.saveTempPlayers(host);
        saveTempStateAndDesc(host);
    }

    @Override
    public void setSoundBtnEnable(int audioFormat) {
        // 0 disables the sound button, 1 and 2 enable it, and any other value leaves it unchanged.
        if (audioFormat == 0) {
            rpmRealplyScreenmenu.setSoundBtnEnable(false);
        } else if (audioFormat == 1) {
            rpmRealplyScreenmenu.setSoundBtnEnable(true);
        } else if (audioFormat == 2) {
            rpmRealplyScreenmenu.setSoundBtnEnable(true);
        }
    }

    @Override
    public void showProgressBar() {
        if (rpmRealPlayViewDelegate != null)
            rpmRealPlayViewDelegate.showProgressBar(false);
    }

    @Override
    public void setRecordBtnState(boolean isStarted) {
        // If no MENU_ID_RECORD entry is in the editable menu, only the landscape menu below is
        // updated.
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_RECORD");
        if (bcwEditableMenuBean != null) {
            if (isStarted) {
                bcwEditableMenuBean.setSelected(true);
                bcwEditableMenuBean.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                bcwEditableMenuBean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_recording));
            } else {
                // When recording stops, only the selected flag and title are reset. The red
                // selected color stays on the bean.
                bcwEditableMenuBean.setSelected(false);
                bcwEditableMenuBean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
            }
            // Re-sorting and setting the list again is what pushes the changed bean to the menu.
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
        // The landscape menu is updated whether or not the editable-menu entry was found.
        rpmRealplyHromenu.setRecordBtnState(isStarted);
    }

    @Override
    public void closeVideoPresettingView() {
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }

        if (mRpmPTZPresetView != null && mRpmPTZPresetView.isShow()) {
            mRpmPTZPresetView.dismiss();
        }
    }

    /**
     * 点击变倍加
     *
     * @param speed 速度
     */
    @Override
    public void onClickZoomUp(int speed) {
        // The statistic is recorded before the checks, so rejected clicks are counted too.
        mob("realplay_startZoomLarge");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // The last argument picks the lens action: 1 zoom in, 2 zoom out, 3 focus far, 4 focus
        // near.
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 1);
    }

    /**
     * 点击 变倍减
     *
     * @param speed 速度
     */
    @Override
    public void onClickZoomDown(int speed) {
        mob("realplay_startZoomSmall");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 2);
    }

    /**
     * 聚焦拉远
     *
     * @param speed 速度
     */
    @Override
    public void onClickFocusUp(int speed) {
        mob("realplay_startFocusFar");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 3);
    }

    /**
     * 聚焦拉近
     *
     * @param speed 速度
     */
    @Override
    public void onClickFocusDown(int speed) {
        mob("realplay_startFocusNear");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 4);
    }

    /**
     * ptz关闭后处理
     */
    private void setClosePtzPopMark(boolean isClosePtzPop) {
        // Does nothing when groupId is null or empty.
        if (TextUtils.isEmpty(groupId))
            return;
        if (presenter != null)
            presenter.setClosePtzPopMark(isClosePtzPop);
    }

    /**
     * 关闭 zoom
     */
    @Override
    public void onClickClose() {
        // Closing PTZ resets zoom, super-resolution, the PTZ close mark, the portrait PTZ panel,
        // the landscape PTZ popups and the split-screen layout, in that order.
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
     * 关闭 竖屏ptz
     */
    private void setVerPTZViewGone() {
        if (mRpmptzView != null) {
            if (mRpmptzView.getVisibility() == VISIBLE) {
                mRpmptzView.setVisibility(GONE);
                // Gesture type 1 is restored only if the portrait PTZ panel was visible.
                setPanelGestureType(1);
            }
        }
        // The 3D view is closed even when the PTZ panel was already hidden.
        close3DView();
    }

    /**
     * ptz摇杆方向控制
     */
    @Override
    public void onMoveRockerEventPTZ(int orientationPTZ) {
        mob("realplay_startPTZ");
        presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), orientationPTZ);
    }

    /**
     * start 预设位置
     */
    @Override
    public void setPresetting(boolean isShow) {
        mob("realplay_onClickPreset");
        // With a null presenter the playing check is skipped and the preset view still opens.
        if (presenter != null)
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        showPresetView(isShow);
    }

    @Override
    public void setDevicePTZPresets(CGIDevicePTZPresetListBean pZTPresetListBean) {
        if (mRpmPTZPresetView != null)
            mRpmPTZPresetView.setDevicePTZPresets(pZTPresetListBean);
        if (mRpmHorPresetView != null)
            mRpmHorPresetView.setDevicePTZPresets(pZTPresetListBean);
    }

    /**
     * start 巡航
     */
    @Override
    public void setCruise(boolean isShow) {
        mob("realplay_onClickCruise");
        // With a null presenter the cruise view still opens without the playing check.
        if (presenter != null)
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        showCrusieView(isShow);
    }

    /**
     * 3d
     */
    @Override
    public void onClick3DPositional() {
        mob("realplay_onClick3DLocation");
        // With a null presenter the draw view still opens without the playing check.
        if (presenter != null)
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        showDrawView();
    }

    @Override
    public void onClickVideoBlock(boolean isBlock) {
        if (presenter != null) {
            mob("realplay_onClickVideoBlock");
            presenter.onClickVideoBlock(isBlock);
        }
    }

    private void onClickWindowStyle() {
        if (presenter != null && rpmRealplyScreen != null) {
            mob("realplay_onClickWindowStyle");
            presenter.onClickWindowStyle(rpmRealplyScreen.getCurSurfaceView());
        }
    }

    // 关机对话框
    private AssAlertDialog turnOffSelfDialog;

    private void onClickSoftShutdown() {
        // The dialog is created once and reused, and its text is set again before every show.
        if (turnOffSelfDialog == null) {
            turnOffSelfDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter != null && rpmRealplyScreen != null) {
                        mob("realplay_onClickSoftShutdown");
                        presenter.setDeviceSoftShutSown(true);
                    }
                }

                @Override
                public void onCancel() {
                    // Only cancel dismisses here. onOk leaves closing to AssAlertDialog.
                    turnOffSelfDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.rpm_is_turnoff_device));
        }
        turnOffSelfDialog.setContextText(BCLStringUtils.getString(R.string.rpm_is_turnoff_device));
        turnOffSelfDialog.show();
    }

    // 声音告警对话框
    private void onClickAudioAlert(boolean isLandscape) {
        // The dialog and its listener are built once, so isLandscape stays fixed from the first
        // call and later calls report that orientation to StatisticManager.
        if (audioAlertDialog == null) {
            audioAlertDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter != null && rpmRealplyScreen != null) {
                        if (isLandscape) {
                            StatisticManager.getInstance().onEvent(RPMRealPlayView.this.getContext(), "realplay",
                                    ViewMap.param("key_realplay_hm_onclick", "value_realplay_hm_audio_alert"));
                        } else {
                            StatisticManager.getInstance().onEvent(RPMRealPlayView.this.getContext(), "realplay",
                                    ViewMap.param("key_realplay_vm_onclick", "value_realplay_vm_audio_alert"));
                        }
                        presenter.playAlertAudio();
                    }
                }

                @Override
                public void onCancel() {
                    audioAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.rpm_device_active_warning_notice));
        }
        audioAlertDialog.setContextText(BCLStringUtils.getString(R.string.rpm_device_active_warning_notice));
        audioAlertDialog.show();
    }

    //停止云台动作
    @Override
    public void onStop(int orientation) {
        BCLLog.d("onStop");
        presenter.controlPTZ(getCurSelectedImageView(), orientation);
    }

    @Override
    public void getPTZPathReset() {
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
            presenter.getPTZPathReset();
        }
    }

    @Override
    public void onClickStartWiper() {
        if (presenter != null) {
            BCLLog.e("#####start");
            // Starting the wiper needs a playing video, but stopping it below does not, so a
            // running wiper can always be stopped.
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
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

    @Override
    public void preSetting(int type, int position) {
        // The same call as requestPresetting except that the fourth argument is true.
        presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), type, position, true, null, null);
    }

    @Override
    public void requestPresetting(int type, int position) {
        presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), type, position, false, null, null);
    }

    @Override
    public void startCruise(int type, int position) {
        // The same call as stopCruise except that the last argument is true.
        presenter.controlCruise(rpmRealplyScreen.getCurSurfaceView(), type, position, true);
    }

    @Override
    public void stopCruise(int type, int position) {
        presenter.controlCruise(rpmRealplyScreen.getCurSurfaceView(), type, position, false);
    }

    // 对讲
    @Override
    public void tv_onClickTalkToDevice(int type) {
        // Type 1 is IPC talk and any other value is NVR talk, for both the statistic and the
        // permission dialog.
        mob("realplay_tv_onClickTalkBtn", type == 1 ? "talk_ipc_click" : "talk_nvr_click");
        // Both talk panels are closed before the audio permission dialog opens, so neither stays
        // on top of it.
        if (mRpmTalkView != null && mRpmTalkView.isShowing()) {
            mRpmTalkView.dismiss();
        }

        if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()) {
            mRpmHorTalkView.dismiss();
        }

        // Nothing beyond closing the panels happens while presenter or the screen is null.
        if (presenter != null) {
            if (rpmRealplyScreen != null) {
                boolean isIpcTalk = type == 1;
                showGetAudioPermissionDialog(rpmRealplyScreen.getCurSurfaceView(), isIpcTalk, false);
            }
        }
    }

    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    private AssAlertDialog audioAlertDialog;

}
