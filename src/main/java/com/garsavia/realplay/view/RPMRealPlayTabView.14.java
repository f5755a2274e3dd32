package com.garsavia.realplay.view;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.garsavia.menu.hormenu.RPMNewHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.vermenu.RPMNewVerMenu;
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

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Real-play tab view that routes screen, menu, PTZ, talk and split-popup callbacks to the
 * presenter. Portrait and landscape each keep their own split and talk popup.
 */
public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract,
        VideoScreenDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate,
        RPMNewHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate, Device3DView.Device3DViewDelegate, RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener, RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener {
    private boolean isFullScreen;
    ViewGroup rpmRealplyBottom;
    private RPMNewHorMenu rpmRealplyHromenu;
    private RPMNewVerMenu rpmRealplyScreenmenu;

    private RPMSplitView mRpmSplitView;
    private RPMSplitView mRpmHorSplitView;
    private RPMTalkView mRpmTalkView;
    private RPMTalkView mRpmHorTalkView;

    RPMRealPlayTabPresenter presenter;

    boolean isLeave2OtherPage ;
    private VideoScreen rpmRealplyScreen;
    private CustomTabView.ViewTransferDelegate viewTransferDelegate;
    private String deviceId;
    private String groupId;

    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;

    private View vipCardBarView;
    private VipCardLayout vipCardLayout;

    public void setRPMRealPlayViewDelegate(RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate){
        this.rpmRealPlayViewDelegate = rpmRealPlayViewDelegate;
    }


    private int verSplitViewHigh;

    public void dismissSplitView(){
        if(mRpmSplitView != null){
            mRpmSplitView.dismiss();
        }
    }

    /**
     * Both split popups are dismissed before the change, so neither can show stale state.
     * Splitting to more than one pane drops the PTZ view. Going back to one pane asks the
     * presenter for PTZ auto-open, unless the user has left for another page.
     */
    private void onClickSplitBtn(int number){
        // A split change clears the remembered PTZ state, so closing talk afterwards will not
        // reopen PTZ.
        setLastShowPtz(false);

        if (mRpmHorSplitView != null){
            mRpmHorSplitView.dismiss();
        }

        if (mRpmSplitView != null){
            mRpmSplitView.dismiss();
        }

        int screenStyle = getScreenStyle();
        // Only the two-pane case logs the screen style, because two panes can be laid out in more
        // than one style.
        if(number == 2){
            mob("realplay_onClickSplitBtn", BCLStringUtils.format("Switch to %d split screen,ScreenStyle %d",number,screenStyle));
        }else {
            mob("realplay_onClickSplitBtn", BCLStringUtils.format("Switch to %d split screen", number));
        }

        if(rpmRealplyHromenu != null){
            rpmRealplyHromenu.setSplitBtnState(number,screenStyle);
        }

        refreshSplitMenuBtnState();
        if(number >1){
            removePTZView();
        }

        if(presenter != null) {
            presenter.onClickSplitBtn(number);
            if (number == 1){
                if(!isLeave2OtherPage) {
                    presenter.getPTZAutoOpenAbility();
                }
            }else{
                resetChannelPtzAbility(false);
            }
        }
    }

    private boolean lastShowPtz;

    /**
     * Picks the two-pane layout after rotation or a device change. The branch order sets priority:
     * small window, then group left-right, then default down-up binocular, then default left-right
     * binocular. A fullHeight of 0 uses the height-less overload of changeScreenWindowStyle.
     * Otherwise the pane height is derived from fullHeight.
     */
    public void checkAndFormSmallWindowToUpDown(int fullHeight,boolean isLocalUpDown){

        if(presenter == null){
            BCLLog.e("presenter == null");
            return;
        }

        if(rpmRealplyScreen == null){
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        int screenNum = rpmRealplyScreen.getScreenNum();
        int screenStyle = rpmRealplyScreen.getCurScreenStyle();

        if(ScreenUtils.isShowSmallWindowScreen(screenNum, screenStyle)){
            if(presenter.isMoreLocalUpDownScreen(isLocalUpDown)){
                if (rpmRealplyScreen != null){
                    rpmRealplyScreen.setScreenStyle(2);
                }

                if(fullHeight == 0){
                    changeScreenWindowStyle(screenNum);
                }else {
                    changeScreenWindowStyle(screenNum, getTwoUpDownScreenHigh(fullHeight, screenNum));
                }
                onClickSplitBtn(screenNum);

                // onClickSplitBtn already refreshed the menu. This second refresh runs 300 ms
                // later so it reads the layout after the style change has been applied.
                rpmRealplyScreen.postDelayed(() -> {
                    refreshSplitMenuBtnState();
                },300);
            }
        }else if(!TextUtils.isEmpty(groupId) && ScreenUtils.isShowLeftRightScreen(screenNum, screenStyle) && !isLeave2OtherPage) {

            // Restores the up-down style only if style 2 was in use before landscape. Otherwise
            // the current layout stays and only the background is refreshed.
            if(mPortraitStyleBeforeLandscape == 2){
                if(rpmRealplyScreen != null) {
                    rpmRealplyScreen.setScreenStyle(2);
                }
                if(fullHeight == 0){
                    changeScreenWindowStyle(2);
                }else {
                    changeScreenWindowStyle(2, getTwoUpDownScreenHigh(fullHeight, 2));
                }
                onClickSplitBtn(2);
            }else {
                setScreenBg();
            }

            rpmRealplyScreen.postDelayed(() -> {
                refreshSplitMenuBtnState();
            },300);

        }else if(AppUtils.isBinocularDeviceDefaultDownUp(host) && !ScreenUtils.isShowTwoUpDownScreen(screenNum, screenStyle) && !isLeave2OtherPage){

            if (rpmRealplyScreen != null){
                rpmRealplyScreen.setScreenStyle(2);
            }

            if(fullHeight == 0){
                changeScreenWindowStyle(2);
            }else {
                changeScreenWindowStyle(2, getTwoUpDownScreenHigh(fullHeight, 2));
            }
            onClickSplitBtn(2);

            rpmRealplyScreen.postDelayed(() -> {
                refreshSplitMenuBtnState();
            },300);

        }else if(AppUtils.isBinocularDeviceDefaultLeftRight(host) && !ScreenUtils.isShowTwoUpDownScreen(screenNum, screenStyle) && getPlayingWhat() == 0){

            if(mPortraitStyleBeforeLandscape == 2){
                if (rpmRealplyScreen != null){
                    rpmRealplyScreen.setScreenStyle(2);
                }

                if(fullHeight == 0){
                    changeScreenWindowStyle(2);
                }else {
                    changeScreenWindowStyle(2, getTwoUpDownScreenHigh(fullHeight, 2));
                }
                onClickSplitBtn(2);

                rpmRealplyScreen.postDelayed(() -> {
                    refreshSplitMenuBtnState();
                },300);

            }else {

                if (rpmRealplyScreen != null){
                    rpmRealplyScreen.setScreenStyle(1);
                }

                if(fullHeight == 0){
                    changeScreenWindowStyle(2);
                }else {
                    changeScreenWindowStyle(2, getOneScreenHigh(fullHeight));
                }
                onClickSplitBtn(2);
                setScreenBg();

                rpmRealplyScreen.postDelayed(() -> {
                    refreshSplitMenuBtnState();
                },300);
            }

        }
    }



    /**
     * The bar and the card layout are mutually exclusive: opening shows the card and hides the
     * bar.
     */
    private void openOrCloseVipCardViews(boolean isOpen) {
        if(vipCardBarView != null){
            vipCardBarView.setVisibility(isOpen ? GONE:VISIBLE);
        }
        if(vipCardLayout != null){
            vipCardLayout.setVisibility(isOpen ? VISIBLE:GONE);
        }
    }

    @Override
    public void onClickToShowRecord(RecodeFile curPic) {
        ArrayList<RecodeFile> list = new ArrayList<>();
        list.add(curPic);
        // Playback is paused before leaving for the image detail page. The page receives a
        // one-item list with index 0.
        manualPause();
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch",true)
                .withSerializable("RecordFiles", list)
                .withInt("index",0)
                .withInt("tag",0).navigation();
    }

    private Host host;
    private List<ChannelBean> mChannelBeanList;


    /**
     * Expects presenter to be set. It is dereferenced without a check.
     */
    public TDPtzAbilityInfo getTDPtzAbilityInfo(){
        return presenter.getTDPtzAbilityInfo();
    }



    private DecrpyAlertDialog decrpyAlertDialog;
    /**
     * Screen style recorded before going landscape. checkAndFormSmallWindowToUpDown compares it
     * against 2.
     */
    private int mPortraitStyleBeforeLandscape;

    public RPMNewHorMenu getRpmRealplyHromenu(){
        return rpmRealplyHromenu;
    }

    @Override
    public void tv_onClickTalkToDevice(int channelType) {
        // channelType 1 is logged as IPC and passed as true to the permission dialog. Every other
        // value is treated as NVR.
        mob("realplay_tv_onClickTalkBtn", channelType == 1 ? "talk_ipc_click":"talk_nvr_click" );
        // Any open talk popup in either orientation is closed first, so only one talk flow is
        // visible.
        if(mRpmTalkView != null && mRpmTalkView.isShowing()){
            mRpmTalkView.dismiss();
        }

        if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()){
            mRpmHorTalkView.dismiss();
        }

        if(presenter != null && rpmRealplyScreen != null){
            showGetAudioPermissionDialog(rpmRealplyScreen.getCurSurfaceView(), channelType == 1,false);
        }
    }

    @Override
    public void tv_onClickCloseTalk() {
        closeAllChildHorFunctionPopView();

        // PTZ is reopened only in full screen and only if it was showing when talk started.
        if(isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }


    @Override
    public void vs_selectedPanlChanged(VideoSufaceView preVideoSufaceView, VideoSufaceView newVideoSufaceView) {

        mob("realplay_SelectedPanelChanged");
        // Selecting the pane that is already selected acts as a centre tap, but only while
        // getRlayingWhat() is not 0.
        if (preVideoSufaceView != null && newVideoSufaceView != null
                && preVideoSufaceView.getId() == newVideoSufaceView.getId()){
            if (viewTransferDelegate != null && viewTransferDelegate.getRlayingWhat() != 0) {
                viewTransferDelegate.singleClickCenterScreen();
            }
        }

        if (viewTransferDelegate != null) {
            viewTransferDelegate.selectedPanlChanged(preVideoSufaceView, newVideoSufaceView);
        }
    }

    @Override
    public void vs_screenDidSelected(int index, List<VideoSufaceView> allSVList, List<VideoSufaceView> runningSVList) {
        if (viewTransferDelegate != null) {
            viewTransferDelegate.screenDidSelected(index,allSVList,runningSVList);
        }
    }

    @Override
    public void vs_screenDidSlip(int slipIndex,List<VideoSufaceView> allSVList, List<VideoSufaceView> runningSVList) {
        mob("realplay_slip");
        if (viewTransferDelegate != null) {
            viewTransferDelegate.screenDidSlip(slipIndex, allSVList, runningSVList);
        }
    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView videoSufaceView) {
        mob("realplay_retry");
        if (viewTransferDelegate != null) {
            viewTransferDelegate.retryStartPlay(videoSufaceView);
        }
    }

    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView videoSufaceView) {
        mob("realplay_decrypt");
        // Expects decrpyAlertDialog to have been created before any decrypt button can be tapped.
        decrpyAlertDialog.show();
    }


    public void onClickSoundBtn(){
        mob("realplay_vm_onClickSoundBtn");
        // Expects presenter and rpmRealplyScreen to be set.
        presenter.openOrCloseSound(rpmRealplyScreen.getCurSurfaceView());
    }

    /**
     * True only on the playback tab with getRlayingWhat() equal to 1 and a host that defaults to
     * down-up or left-right binocular.
     */
    private boolean isBinocularPlaybackSplitTab() {
        if (viewTransferDelegate == null || !viewTransferDelegate.isPlayBackTab()) {
            return false;
        }
        if (viewTransferDelegate.getRlayingWhat() != 1) {
            return false;
        }
        return AppUtils.isBinocularDeviceDefaultDownUp(host)
                || AppUtils.isBinocularDeviceDefaultLeftRight(host);
    }

    /**
     * Up-down devices allow the small window only in landscape. Left-right devices never allow it.
     * The up-down layout is allowed only in portrait, and only when the screen supports it.
     */
    private void configSplitViewForPlaybackTab(RPMSplitView splitView) {
        if (splitView == null) {
            return;
        }
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isUpDown = AppUtils.isBinocularDeviceDefaultDownUp(host);
        boolean isSupportTDUpDown = !isLandscape && AppUtils.isScreenSupportUpDownScreen();

        // At least two panes are always allowed. A null list gives 2, one channel gives 2, and
        // four channels give 4.
        int playbackMaxShow = mChannelBeanList != null ? Math.max(mChannelBeanList.size(), 2) : 2;
        splitView.setLimitSplitChannelSize(playbackMaxShow);
        splitView.setSupportOneScreen(true);
        if (isUpDown) {
            splitView.setSupportLeftRight(false);
            splitView.setSupportSmallWindow(isLandscape);
            splitView.setSupportScreenUpDown(isSupportTDUpDown);
        } else {
            splitView.setSupportLeftRight(true);
            splitView.setSupportSmallWindow(false);
            splitView.setSupportScreenUpDown(isSupportTDUpDown);
        }
    }

    /**
     * Shows the split popup above the bottom bar. On playback tabs of binocular devices, a
     * dedicated configuration is used instead.
     */
    public void vm_onClickSplitBtn(int currentScreenCount) {
        mob("realplay_vm_onClickSplitBtn");
        if(null == rpmRealPlayViewDelegate){
            return;
        }
        if (isBinocularPlaybackSplitTab()) {
            showSplitViewForPlaybackTab();
            return;
        }
        int rpmRealPlyBottomHeight = rpmRealPlayViewDelegate.getRpmRealPlyBottomHeight();
        // A delegate height of 0 falls back to the bottom view's own height, which is itself 0
        // before layout.
        if(rpmRealPlyBottomHeight == 0){
            if(rpmRealplyBottom != null){
                rpmRealPlyBottomHeight = rpmRealplyBottom.getHeight();
            }
        }
        if(mRpmSplitView == null){
            mRpmSplitView = new RPMSplitView(getContext(),false);
            mRpmSplitView.setRPMTalkViewDelegate(this);

            if(presenter != null){
                if(TextUtils.isEmpty(groupId)) {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
                }else{
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
                }
                // Down-up binocular devices outside a group offer a split popup only in landscape.
                // In portrait the method returns without showing anything.
                if(TextUtils.isEmpty(groupId) && AppUtils.isBinocularDeviceDefaultDownUp(host)){
                    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mRpmSplitView.setSupportLeftRight(false);
                        mRpmSplitView.setSupportSmallWindow(true);
                        mRpmSplitView.setSupportScreenUpDown(false);
                    }else{
                        // This return happens after the popup was constructed but before
                        // verSplitViewHigh is measured. Later calls reuse the popup through the
                        // else branch, which does not measure.
                        return;
                    }
                }else if(AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (TextUtils.isEmpty(groupId) && !isOnClickMore()) {
                            mRpmSplitView.setSupportOneScreen(true);
                            mRpmSplitView.setSupportLeftRight(true);
                            mRpmSplitView.setSupportSmallWindow(false);
                            mRpmSplitView.setSupportScreenUpDown(false);
                        }else{
                            mRpmSplitView.setSupportOneScreen(true);
                            mRpmSplitView.setSupportLeftRight(true);
                            mRpmSplitView.setSupportSmallWindow(false);
                            mRpmSplitView.setSupportScreenUpDown(false);
                        }
                    } else {
                        if (TextUtils.isEmpty(groupId) && !isOnClickMore()) {
                            return;
                        }else{
                            mRpmSplitView.setSupportOneScreen(false);
                            mRpmSplitView.setSupportLeftRight(true);
                            mRpmSplitView.setSupportSmallWindow(false);
                            mRpmSplitView.setSupportScreenUpDown(true);
                        }
                    }
                }else{
                    // Non-binocular hosts take small-window support from the presenter. Up-down is
                    // allowed for a single device when small screen is supported, and for a group
                    // when at least two channels fit.
                    mRpmSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
                    if (TextUtils.isEmpty(groupId)) {
                        mRpmSplitView.setSupportScreenUpDown(presenter.isSupportSmallScreenUpDown());
                    } else {
                        mRpmSplitView.setSupportScreenUpDown(presenter.getLimitSplitChannelSize(groupId, true) >= 2);
                    }
                }

            }

            // The content view is measured with unspecified specs so its natural height is known
            // before it is first shown. The result is cached in verSplitViewHigh for later calls.
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRpmSplitView.getPopupWindow().getContentView().measure(makeMeasureSpec, makeMeasureSpec2);
            verSplitViewHigh = mRpmSplitView.getPopupWindow().getContentView().getMeasuredHeight();
            // Popup height is the bottom bar height plus the popup content, so the content sits
            // above the bar.
            mRpmSplitView.setHeight(rpmRealPlyBottomHeight + verSplitViewHigh);
        }else{

            // Flags and channel limits are recomputed on every open, because orientation, group
            // and host may have changed since the popup was built.
            if(presenter != null){
                if(TextUtils.isEmpty(groupId)) {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
                }else{
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
                }

                if(TextUtils.isEmpty(groupId) && AppUtils.isBinocularDeviceDefaultDownUp(host)){
                    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mRpmSplitView.setSupportLeftRight(false);
                        mRpmSplitView.setSupportSmallWindow(true);
                        mRpmSplitView.setSupportScreenUpDown(false);
                    }else{
                        return;
                    }
                }else if(AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (TextUtils.isEmpty(groupId) && !isOnClickMore()) {
                            mRpmSplitView.setSupportOneScreen(true);
                            mRpmSplitView.setSupportLeftRight(true);
                            mRpmSplitView.setSupportSmallWindow(false);
                            mRpmSplitView.setSupportScreenUpDown(false);
                        }else{
                            mRpmSplitView.setSupportOneScreen(true);
                            mRpmSplitView.setSupportLeftRight(true);
                            mRpmSplitView.setSupportSmallWindow(false);
                            mRpmSplitView.setSupportScreenUpDown(false);
                        }
                    } else {
                        if (TextUtils.isEmpty(groupId) && !isOnClickMore()) {
                            return;
                        }else{
                            mRpmSplitView.setSupportOneScreen(false);
                            mRpmSplitView.setSupportLeftRight(true);
                            mRpmSplitView.setSupportSmallWindow(false);
                            mRpmSplitView.setSupportScreenUpDown(true);
                        }
                    }
                }else{
                    mRpmSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
                    if (TextUtils.isEmpty(groupId)) {
                        mRpmSplitView.setSupportScreenUpDown(presenter.isSupportSmallScreenUpDown());
                    } else {
                        mRpmSplitView.setSupportScreenUpDown(presenter.getLimitSplitChannelSize(groupId, true) >= 2);
                    }
                }
            }

            mRpmSplitView.setHeight(rpmRealPlyBottomHeight + verSplitViewHigh);
        }
        int curScreenCount = getScreenCount();
        int curScreenStyle = getScreenStyle();
        // The popup buttons reflect the current screen count and style each time it opens.
        mRpmSplitView.setScreenBtnState(curScreenCount,curScreenStyle);
        mRpmSplitView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 1);
        // Anchored to the vertical menu's screens button. rpmRealplyScreenmenu must be set.
        mRpmSplitView.showPopupWindow(rpmRealplyScreenmenu.getIvScreens());
    }

}
