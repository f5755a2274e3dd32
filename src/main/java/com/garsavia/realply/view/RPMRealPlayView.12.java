package com.garsavia.realply.view;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.guide.LocationGestureGuidePopupView;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.hormenu.RPMHorRouteView;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Landscape-and-portrait real-play screen. It is the delegate for the channel list, the video
 * grid, the menus and the popups, and passes each user action to the presenter. Popups are created
 * on first use and then reused, so state set on them in one call is still there on the next.
 */
public class RPMRealPlayView
        extends LinearLayout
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
        RPMMoreView.MoreViewDelegate,
        RPFisheyeViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        AnimationUtil.AnimationListener {

    private RPMHorMenu rpmRealplyHromenu;//横屏菜单栏
    private RPMVerPTZView mRpmptzView;//竖屏竖屏控制器
    private CWChannelManager rpmRealplyChannel;
    private VideoScreen rpmRealplyScreen;

    /**
     * 横屏弹窗view
     **/
    private RPMPTZView mRpmHorptzView;
    private RPMPTZPresetView mRpmHorPresetView;
    private RPMSplitView mRpmHorSplitView;
    private RPMStreamTypeView mRpmHorStreamTypeView;
    private RPMSmartTalkView mRpmSmartHorTalkView;
    private RPMSmartTalkView mRpmSmartVerTalkView;
    public RPMRealPlayPresenter presenter;

    private RPMHorRouteView mPbmHorRouteView;

    private Context mContext;

    private String deviceId;
    private String groupId;


    private boolean isFullScreen = false;
    private LocationGestureGuidePopupView oenLocationGestureGuidePopupView;

    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;

    private List<ChannelBean> channelBeanList;
    private RPMPTZPresetView mRpmPTZPresetView;
    private List<ChannelBean> mChannelBeanList;

    private boolean isSupportStreamChild;
    private boolean isOpenVideoBlock;
    private PermissionGetDialog talkAlertDialog;

    @Override
    public void onClickSet3DPoint(int index, LocationPoint[] points) {
        if (presenter == null) {
            return;
        }
        presenter.onClickSet3DPoint(getCurSelectedImageView(), index, points);
    }

    @Override
    public void hm_onClickChanelListBtn() {
        mob("realplay_hm_onClickChanelListBtn");
        // The route popup is built once and reused. Later calls only show it again with the
        // channel list it was first given.
        if (mPbmHorRouteView == null) {
            mPbmHorRouteView = new RPMHorRouteView(mContext,
                    SizeUtils.dp2px(230),
                    com.blankj.utilcode.util.ScreenUtils.getScreenHeight(),
                    mChannelBeanList);
            mPbmHorRouteView = new RPMHorRouteView(mContext,
                    SizeUtils.dp2px(250),
                    ScreenUtils.getScreenHeight(mContext),
                    mChannelBeanList);
            mPbmHorRouteView.setBaseCWChannelManagerDelegate(this);
            mPbmHorRouteView.setOutSideDismiss(true);
            mPbmHorRouteView.setOutSideTouchable(true);
            mPbmHorRouteView.setTouchable(true);
            // A non-empty groupId means a favourite group is on screen, not a single device.
            mPbmHorRouteView.setFromFavouriteGroup(!TextUtils.isEmpty(groupId));
            mPbmHorRouteView.setPopupGravity(Gravity.END);
        }
        mPbmHorRouteView.showPopupWindow();
        // The landscape menu is hidden once the channel popup is showing.
        hideHorMenuView();
    }


    @Override
    public void hm_onClickCatchPicBtn() {
        mob("realplay_hm_onClickCatchPicBtn");
        presenter.catchPicture(rpmRealplyScreen.getCurSurfaceView());
    }

    @Override
    public void hm_onClickRecordBtn(boolean changeSelectStatus) {
        mob("realplay_hm_onClickRecordBtn");
        presenter.startOrStopRecord(rpmRealplyScreen.getCurSurfaceView());
    }

    @Override
    public void hm_onClickSoundBtn(boolean changeSelectStatus) {
        mob("realplay_hm_onClickSoundBtn");
        presenter.openOrCloseSound(rpmRealplyScreen.getCurSurfaceView());
    }

    @Override
    public void hm_onClickSplitBtn(int currentCount) {
        mob("realplay_hm_onClickSplitBtn");
        // The menu is hidden before the split popup is set up and shown.
        hideHorMenuView();
        if (mRpmHorSplitView == null) {
            mRpmHorSplitView = new RPMSplitView(mContext
                    , SizeUtils.dp2px(100)
                    , com.blankj.utilcode.util.ScreenUtils.getScreenHeight()
                    , true);
            mRpmHorSplitView.setRPMTalkViewDelegate(this);
        }

        // A favourite group limits the split count by its group id. A single device uses its
        // device id. The boolean tells the presenter which kind of id it received.
        if (TextUtils.isEmpty(groupId)) {
            mRpmHorSplitView.setLimitSplitChannelSize(
                    presenter.getLimitSplitChannelSize(deviceId, false));
        } else {
            mRpmHorSplitView.setLimitSplitChannelSize(
                    presenter.getLimitSplitChannelSize(groupId, true));
        }
        // Layout options for binocular devices. The default up-down case is only checked when not
        // viewing a favourite group. The default left-right check uses the device id even when a
        // group is shown.
        if (TextUtils.isEmpty(groupId)
                && AppUtils.isBinocularDeviceDefaultDownUp(
                TDDataSDK.getInstance().getHostById(deviceId))) {
            mRpmHorSplitView.setSupportLeftRight(false);
            mRpmHorSplitView.setSupportSmallWindow(true);
            mRpmHorSplitView.setSupportScreenUpDown(false);
        } else if (AppUtils.isBinocularDeviceDefaultLeftRight(
                TDDataSDK.getInstance().getHostById(deviceId))) {
            mRpmHorSplitView.setSupportLeftRight(true);
            mRpmHorSplitView.setSupportSmallWindow(false);
            mRpmHorSplitView.setSupportScreenUpDown(false);
        } else {
            mRpmHorSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
            mRpmHorSplitView.setSupportScreenUpDown(false);
        }

        // The current count and style are passed in so the popup marks the active layout each time
        // it opens.
        int dcount = getScreenCount();
        int dstyle = getScreenStyle();
        mRpmHorSplitView.setScreenBtnState(dcount, dstyle);
        mRpmHorSplitView.setPopupGravity(Gravity.END);
        mRpmHorSplitView.setOutSideDismiss(true);
        mRpmHorSplitView.setOutSideTouchable(true);
        mRpmHorSplitView.showPopupWindow();

    }

    @Override
    public void hm_onClickStreamTypeBtn(boolean changeSelectStatus) {
        mob("realplay_hm_onClickStreamTypeBtn");
        hideHorMenuView();
        if (mRpmHorStreamTypeView == null) {
            mRpmHorStreamTypeView = new RPMStreamTypeView(mContext
                    , SizeUtils.dp2px(100)
                    , com.blankj.utilcode.util.ScreenUtils.getScreenHeight()
                    , true
                    , isSupportStreamChild);
            mRpmHorStreamTypeView.setRPMStreamTypeDelegate(this);
        }

        // Both stay null when there is no presenter. The popup then gets a null list and falls
        // back to the menu button text below.
        List<CGIDefinition.DefinitionPara> defList = null;
        CGIDefinition.DefinitionPara curDef = null;
        if (presenter != null) {
            defList = presenter.getDefinitionParaList(getCurrentSufaceView());
            curDef = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }
        mRpmHorStreamTypeView.setDefinitionParaList(defList);

        // When the presenter has no current definition, the stream button's text on the landscape
        // menu marks the selection instead.
        if (curDef != null) {
            mRpmHorStreamTypeView.setSelectLevel(curDef);
        } else {
            mRpmHorStreamTypeView.setColorText(rpmRealplyHromenu.getStreamBtnText());
        }
        mRpmHorStreamTypeView.setPopupGravity(Gravity.END);
        mRpmHorStreamTypeView.setSupportStreamChild(isSupportStreamChild);
        mRpmHorStreamTypeView.setOutSideDismiss(true);
        mRpmHorStreamTypeView.setOutSideTouchable(true);
        mRpmHorStreamTypeView.showPopupWindow();
    }

    @Override
    public void hm_onClickPTZBtn() {
        mob("realplay_hm_onClickPTZBtn");
        presenter.onClickPTZBtn(false);
    }

    @Override
    public void hm_onClickFishEyeBtn() {
        mob("realplay_onClickFishEyeBtn");
        // The menu is hidden even when the presenter is missing and the call returns early.
        hideHorMenuView();
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onClickFishEyeBtn(false);
    }

    @Override
    public void hm_onClickWindowStyle() {
        onClickWindowStyle();
    }

    @Override
    public void hm_onClickVideoBlock() {
        // Passes the opposite of the stored flag, so each tap toggles video block.
        onClickVideoBlock(!isOpenVideoBlock);
    }

    @Override
    public void hm_onClickTurnOff() {
        onClickSoftShutdown();
    }

    @Override
    public void hm_onClickAudioAlert() {
        onClickAudioAlert(true);
    }

    @Override
    public void hm_onClickPlayback() {
        onClickPlayback(true);
    }

    @Override
    public void hm_onClickToPort() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.gotoPortView();
        }
    }

    public void setRPMRealPlayViewDelegate(RPMRealPlayViewDelegate rpmRealPlayViewDelegate) {
        this.rpmRealPlayViewDelegate = rpmRealPlayViewDelegate;
    }

    @Override
    public void onClickToShowImageView(String strImage, String strFileName, String startData, String startTime) {
        mob("realplay_onClickPreviewPic");
        // The image screen expects a list, so the single capture is wrapped and opened at index 0.
        ArrayList<RecodeFile> recodeFiles = new ArrayList<>();
        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(strImage);
        recodeFile.setiFileType(1);
        recodeFile.setStrFileName(strFileName);
        recodeFile.setStrStartDate(startData);
        recodeFile.setStrStartTime(startTime);
        recodeFiles.add(recodeFile);
        // Playback is paused before routing to another screen.
        manualPause();
        ARouter.getInstance()
                .build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", recodeFiles)
                .withInt("index", 0)
                .withInt("tag", 0).navigation();
    }


    @Override
    public void onClickToShowRecord(RecodeFile recordFile) {
        // Same route and extras as the picture preview, carrying the given recording file.
        ArrayList<RecodeFile> arrayList = new ArrayList<>();
        arrayList.add(recordFile);
        manualPause();
        ARouter.getInstance()
                .build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", arrayList)
                .withInt("index", 0)
                .withInt("tag", 0).navigation();
    }

    /**
     * Keeps the portrait channel list and the landscape route popup in step. The popup is updated
     * only once it has been created.
     */
    @Override
    public void updateChannelSelectedStateWithGroupIndex(
            int groupIndex, int index, boolean selected) {
        rpmRealplyChannel.updateSelectedStateWithGroupIndex(groupIndex, index, selected);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(groupIndex, index, selected);
        }
    }

    /**
     * Same pairing as the selection update, for the play marker.
     */
    @Override
    public void updateChannelPlayStateWithGroupIndex(int groupIndex, int index, boolean palyed) {
        rpmRealplyChannel.updatePlayStateWithGroupIndex(groupIndex, index, palyed);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayStateWithGroupIndex(groupIndex, index, palyed);
        }
    }

    @Override
    public void st_onTalkBtnPressed(View view) {
        mob("realplay_startTalkToSmart");
        presenter.startTalkToSmart(getCurSelectedImageView());
    }

    @Override
    public void st_onTalkBtnUp() {
        presenter.endTalkToSmart(getCurSelectedImageView());
    }

    /**
     * Only the portrait popup is dismissed here. The talk is stopped with the portrait flag.
     */
    @Override
    public void st_onCloseTalkView() {
        if (mRpmSmartVerTalkView != null) {
            mRpmSmartVerTalkView.dismiss();
        }
        presenter.startOrStopTalk(getCurSelectedImageView(), false);
    }


    /**
     * Closing a talk popup by touching outside also stops the talk. The last argument is true for
     * the landscape popup and false for the portrait one.
     */
    @Override
    public void st_onOutSideDismiss() {
        if (mRpmSmartVerTalkView != null && mRpmSmartVerTalkView.isShowing()) {
            presenter.startOrStopTalk(getCurSelectedImageView(), false);
        }
        if (mRpmSmartHorTalkView != null && mRpmSmartHorTalkView.isShowing()) {
            presenter.startOrStopTalk(getCurSelectedImageView(), true);
        }
    }

    public void noNetWork() {
        presenter.noNetwork();
    }

    /**
     * Hides every PTZ-related view: the portrait control, the landscape PTZ and preset popups, and
     * the gesture guide if it is showing.
     */
    public void hidePTZView() {
        //隐藏竖屏控制 横屏控制 预置位设置 预置位调用view
        setVerPTZViewGone();

        closeHorPtzRelatedPopup();

        // 隐藏手势view
        if (oenLocationGestureGuidePopupView != null
                && oenLocationGestureGuidePopupView.isShow()) {
            oenLocationGestureGuidePopupView.dismiss();
        }
    }

    @Override
    public void hidChannelManager() {
        //隐藏横屏通道列表
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.dismiss();
        }
    }

    /**
     * Does nothing while the video screen is missing.
     */
    public void OpenZoom(boolean isOpen) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.vp_setOpenZoom(isOpen);
        }
    }

    /**
     * Reports false when there is no video screen.
     */
    public boolean getZoomState() {
        return rpmRealplyScreen != null ? rpmRealplyScreen.isZoomState() : false;
    }

    @Override
    public void setHardCode(VideoSufaceView surfaceView, int hardcode) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.vp_setHardCode(surfaceView, hardcode);
        }
    }

    @Override
    public void removePTZView() {
        onClickClose();
    }

    @Override
    public void updateCloudInfoList(List<HostPayState.ChannelPayState> channelPayStateList) {
        if (rpmRealplyChannel != null) {
            rpmRealplyChannel.updateCloudInfo(channelPayStateList);
        }
    }

    @Override
    public void updateChannelManager(List<ChannelBean> channelBeanList) {
        if (rpmRealplyChannel != null) {
            rpmRealplyChannel.updateData(channelBeanList);
        }
    }

    /**
     * Runs only when the presenter reports an admin-right change for this host. Clearing that
     * state at the end makes repeat calls do nothing until the rights change again.
     */
    @Override
    public void updateChannelManager(Host fordward) {
        if (presenter.isAdminAuthChange(fordward)) {
            // Without a stored channel list there is nothing to refresh, and the change flag is
            // left set.
            if (channelBeanList == null) {
                return;
            }
            if (presenter == null) {
                return;
            }
            if (fordward != null) {
                boolean ifShareDevice = presenter.isShareDevice(fordward.getStrId());
                boolean ifAdminDevice = presenter.isAdminDevice(fordward.getStrId());
                setDeviceisShare(ifShareDevice);
                setAdminDevice(ifAdminDevice);
            }
            if (rpmRealplyChannel != null) {
                rpmRealplyChannel.updateData(channelBeanList);
            }
            presenter.setAdminAuthChangeState(fordward, false);
        }
    }

    @Override
    public List<ChannelBean> getChannelBeanList() {
        return channelBeanList;
    }

    /**
     * The PTZ view for the current orientation is built first so it receives the flag even if it
     * was never opened. Views for the other orientation are updated only if they already exist.
     */
    @Override
    public void setFocusEnable(boolean canFocus) {
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }
        if (mRpmptzView != null) {
            mRpmptzView.setFocusBtnEnable(canFocus);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setFocusBtnEnable(canFocus);
        }

        if (mRpmPTZPresetView != null) {
            mRpmPTZPresetView.setFocusBtnEnable(canFocus);
        }
        if (mRpmHorPresetView != null) {
            mRpmHorPresetView.setFocusBtnEnable(canFocus);
        }
    }

    /**
     * Same order as setFocusEnable. Only the two PTZ views have a wiper button; the preset views
     * are not touched.
     */
    @Override
    public void setWiperEnable(boolean canWiper) {
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }
        if (mRpmptzView != null) {
            mRpmptzView.setWiperBtnEnable(canWiper);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setWiperBtnEnable(canWiper);
        }
    }

    @Override
    public void setVideoPlaySurfaceBg(VideoSufaceView surfaceView, ArrayList<String> args) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setVideoPlaySurfaceBg(surfaceView, args);
        }
    }

    /**
     * Records a statistics event under the given id for this view's context.
     */
    private void mob(String eventId) {
        StatisticManager.getInstance().onEvent(getContext(), eventId);
    }

    private void mob(String eventId, String eventName) {
        StatisticManager.getInstance().onEvent(getContext(), eventId, eventName);
    }

    public void connectAPWIFI() {
        presenter.connectWifi();
    }

    /**
     * If microphone access is already granted, talk starts at once and no dialog is shown.
     */
    @Override
    public void showGetAudioPermissionDialog(
            VideoSufaceView surfaceView, boolean isChannelTalk, boolean isHor) {
        if (PermissionUtils.isGranted("MICROPHONE")) {
            if (presenter != null) {
                presenter.startTalkWithType(surfaceView, isChannelTalk, false);
            }
            return;
        }
        // The text is the audio-permission tip, with the project name filled in, followed by the
        // agreement and privacy wording on a new line.
        String contentMsg = AppMacro.replaceProjectName(
                BCLStringUtils.getString(R.string.cl_tip_audio_permission_content)) + "\n" +
                BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) +
                BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                BCLStringUtils.getString(R.string.cl_tips_content_five) +
                BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        // The dialog and its listener are created on the first call and reused after that. Only
        // show() runs on later calls.
        if (talkAlertDialog == null) {
            talkAlertDialog = new PermissionGetDialog(mContext,
                    new PermissionGetDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            requestAudioPermission(surfaceView, isChannelTalk, isHor);
                        }

                        @Override
                        public void onClickPrivate() {
                            // Playback is paused before the protocol page opens. The two links
                            // differ only in the tag extra passed.
                            BCLLog.a(
                                    "[showGetAudioPremissionDialog]" +
                                            "-onClickPrivate");
                            manualPause();
                            ARouter.getInstance()
                                    .build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 1).navigation();
                        }

                        @Override
                        public void onClickUserArgment() {
                            BCLLog.a(
                                    "[showGetAudioPremissionDialog]-onClickUserArgment");
                            manualPause();
                            ARouter.getInstance()
                                    .build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 2).navigation();
                        }
                    }, contentMsg);
        }
        talkAlertDialog.show();
    }
}
