package com.garsavia.realply.view;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.zoom.CWZoomScalePickView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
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
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Live-view screen that hosts the video screen, the vertical and horizontal menus and their
 * popups, and answers callbacks from all of them. It forwards user actions to the presenter.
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
        RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        AnimationUtil.AnimationListener {
    /**
     * While this is true, portrait resizing of the video area is skipped.
     */
    private boolean isFullScreen = false;
    private boolean isSupportStreamChild;
    private Context mContext;
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;
    private VideoScreen rpmRealplyScreen;
    private RPMVerMenu rpmRealplyScreenmenu;
    private RPMSplitView mRpmSplitView, mRpmHorSplitView;
    private RPMStreamTypeView mRpmStreamTypeView;
    private RelativeLayout rpmRealplyBottom;
    private TextView videoStreamTip;
    public RPMRealPlayPresenter presenter;
    private RPMHorMenu rpmRealplyHromenu;
    /**
     * Natural height of the vertical split popup content, measured once when that popup is first
     * created.
     */
    private int verSplitViewHigh;
    private FrameLayout rpmItemRlContent;
    private String groupId;
    private String deviceId;

    /**
     * 垂直与实时预览底部view
     * @param splitCount   多少画面
     */
    @Override
    public void vm_onClickSplitBtn(int splitCount) {
        mob("realplay_vm_onClickSplitBtn");
        if (mRpmSplitView == null) {
            mRpmSplitView = new RPMSplitView(getContext(), false);
            mRpmSplitView.setRPMTalkViewDelegate(this);
            if (presenter != null) {
                // An empty groupId means the view was opened for a single device, so the split
                // limit comes from the device. Otherwise it comes from the group.
                if (TextUtils.isEmpty(groupId)) {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
                } else {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
                }
                //通道列表界面带通道上去的
                if (TextUtils.isEmpty(groupId)
                        && AppUtils.isBinocularDeviceDefaultDownUp(TDDataSDK.getInstance().getHostById(deviceId))) {
                    boolean screenHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    if (!screenHor) {
                        // In portrait, a binocular up-down device gets no split popup. Returning
                        // here leaves the popup created but unmeasured. Later calls take the else
                        // branch and reuse verSplitViewHigh as it stands.
                        return;
                    }
                    //分屏布局样式设置
                    mRpmSplitView.setSupportLeftRight(false);
                    mRpmSplitView.setSupportSmallWindow(true);
                    mRpmSplitView.setSupportScreenUpDown(false);
                } else {
                    // Left-right binocular device opened on its own, not through the more button.
                    // This layout is offered only in landscape.
                    if (TextUtils.isEmpty(groupId) && !isOnClickMore() &&
                            AppUtils.isBinocularDeviceDefaultLeftRight(TDDataSDK.getInstance().getHostById(deviceId))) {
                        boolean screenHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        if (!screenHor) {
                            return;
                        }
                        //分屏布局样式设置
                        mRpmSplitView.setSupportLeftRight(true);
                        mRpmSplitView.setSupportSmallWindow(false);
                        mRpmSplitView.setSupportScreenUpDown(false);

                    } else {
                        // Group view or more button with a left-right binocular device. Portrait
                        // offers the up-down layout. Landscape offers a single screen instead.
                        if ((!TextUtils.isEmpty(groupId) || isOnClickMore()) &&
                                AppUtils.isBinocularDeviceDefaultLeftRight(TDDataSDK.getInstance().getHostById(deviceId))) {
                            //此处代码为：多屏预览点击更多按钮时，分屏是双目摄像机的时候进这里 设置样式
                            boolean screenHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                            if (!screenHor) {
                                mRpmSplitView.setSupportOneScreen(false);
                                mRpmSplitView.setSupportLeftRight(true);
                                mRpmSplitView.setSupportSmallWindow(false);
                                mRpmSplitView.setSupportScreenUpDown(true);
                            } else {
                                mRpmSplitView.setSupportOneScreen(true);
                                mRpmSplitView.setSupportLeftRight(true);
                                mRpmSplitView.setSupportSmallWindow(false);
                                mRpmSplitView.setSupportScreenUpDown(false);
                            }
                        } else {
                            // The presenter's small-screen capability decides the small-window
                            // option for every other case.
                            mRpmSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
                            //分屏布局样式设置
                            if (TextUtils.isEmpty(groupId)) {
                                mRpmSplitView.setSupportScreenUpDown(presenter.isSupportSmallScreenUpDown());
                            } else {
                                //此处判断为：多屏预览通道大于等于2 分屏样式设置
                                mRpmSplitView.setSupportScreenUpDown(presenter.getLimitSplitChannelSize(groupId, true) >= 2);
                            }
                        }
                    }
                }
            }
            // UNSPECIFIED lets the popup content report its natural height before it has ever been
            // shown.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int measureSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            //注意 getPopupWindow()是方法,不是VIEW
            mRpmSplitView.getPopupWindow().getContentView().measure(measureSpec, measureSpec2);
            // This measured height is kept in the field and reused on every later call. The else
            // branch does not measure again.
            verSplitViewHigh = mRpmSplitView.getPopupWindow().getContentView().getMeasuredHeight();
            int realplyMenuHigh = rpmRealplyBottom.getHeight();
            // The popup is made as tall as its content plus the bottom menu. The bottom menu
            // height is 0 if it has not been laid out yet.
            int popHigh = verSplitViewHigh + realplyMenuHigh;
            mRpmSplitView.setHeight(popHigh);
        } else {
            // This must stay in step with the branch above. The same device and orientation rules
            // apply every time the popup opens.
            if (presenter != null) {
                if (TextUtils.isEmpty(groupId)) {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
                } else {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
                }
                //通道列表界面带通道上去的
                if (TextUtils.isEmpty(groupId)
                        && AppUtils.isBinocularDeviceDefaultDownUp(TDDataSDK.getInstance().getHostById(deviceId))) {
                    boolean screenHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    if (!screenHor) {
                        return;
                    }
                    //分屏布局样式设置
                    mRpmSplitView.setSupportLeftRight(false);
                    mRpmSplitView.setSupportSmallWindow(true);
                    mRpmSplitView.setSupportScreenUpDown(false);
                } else {
                    if (TextUtils.isEmpty(groupId) && !isOnClickMore() &&
                            AppUtils.isBinocularDeviceDefaultLeftRight(TDDataSDK.getInstance().getHostById(deviceId))) {
                        boolean screenHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        if (!screenHor) {
                            return;
                        }
                        //分屏布局样式设置
                        mRpmSplitView.setSupportLeftRight(true);
                        mRpmSplitView.setSupportSmallWindow(false);
                        mRpmSplitView.setSupportScreenUpDown(false);
                    } else {
                        if ((!TextUtils.isEmpty(groupId) || isOnClickMore()) &&
                                AppUtils.isBinocularDeviceDefaultLeftRight(TDDataSDK.getInstance().getHostById(deviceId))) {
                            boolean screenHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                            if (!screenHor) {
                                mRpmSplitView.setSupportOneScreen(false);
                                mRpmSplitView.setSupportLeftRight(true);
                                mRpmSplitView.setSupportSmallWindow(false);
                                mRpmSplitView.setSupportScreenUpDown(true);
                            } else {
                                mRpmSplitView.setSupportOneScreen(true);
                                mRpmSplitView.setSupportLeftRight(true);
                                mRpmSplitView.setSupportSmallWindow(false);
                                mRpmSplitView.setSupportScreenUpDown(false);
                            }
                        } else {
                            mRpmSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
                            //分屏布局样式设置
                            if (TextUtils.isEmpty(groupId)) {
                                mRpmSplitView.setSupportScreenUpDown(presenter.isSupportSmallScreenUpDown());
                            } else {
                                mRpmSplitView.setSupportScreenUpDown(
                                        presenter.getLimitSplitChannelSize(groupId, true)
                                                >= 2 ? true : false);
                            }
                        }
                    }
                }
            }
            int realplyMenuHigh = rpmRealplyBottom.getHeight();
            int popHigh = verSplitViewHigh + realplyMenuHigh;
            mRpmSplitView.setHeight(popHigh);

        }
        // The buttons are marked from the live screen count and style, so the popup always shows
        // the current state.
        int screenNum = getScreenCount();
        int screenStyle = getScreenStyle();
        mRpmSplitView.setScreenBtnState(screenNum, screenStyle);
        mRpmSplitView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER_HORIZONTAL);
        mRpmSplitView.showPopupWindow(rpmRealplyScreenmenu.getIvScreens());
    }

    @Override
    public void sv_onClickSplitBtn(int split) {
        // The portrait container is resized before the split itself, so the new screens lay out at
        // the final height.
        changeScreenWindowStyle(split); //根据当前的画面模式,设置竖屏时候的大小
        onClickSplitBtn(split);
    }

    private void onClickSplitBtn(int spliteCount) {
        // Both split popups are closed whichever one sent the click.
        setLastShowPtz(false);
        if (mRpmHorSplitView != null)
            mRpmHorSplitView.dismiss();
        if (mRpmSplitView != null)
            mRpmSplitView.dismiss();
        int screenStyle = getScreenStyle();
        if (spliteCount == 2) {
            mob("realplay_onClickSplitBtn", BCLStringUtils.format("Switch to %d split screen,ScreenStyle %d", spliteCount, screenStyle));
        } else {
            mob("realplay_onClickSplitBtn", BCLStringUtils.format("Switch to %d split screen", spliteCount));
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setSplitBtnState(spliteCount, screenStyle);
        }
        refreshSplitMenuBtnState(); //刷新 竖向 的分屏按钮状态
        // The PTZ panel is meant for a single screen, so it is removed as soon as more than one is
        // shown.
        if (spliteCount > 1) {
            removePTZView();
        }
        if (presenter != null) {
            presenter.onClickSplitBtn(spliteCount); //调用分屏逻辑
            // With one screen the PTZ auto-open ability is fetched. With several screens the
            // channel PTZ state is reset and checked again.
            if (spliteCount == 1) {
                //获取云台自动打开能力
                presenter.getPTZAutoOpenAbility();
            } else {
                resetChannelPtzAbility(false);
                if (rpmRealplyScreen != null) {
                    // The recheck runs 300 ms later on the screen view's queue. The presenter is
                    // null-checked again because it may be gone by then.
                    rpmRealplyScreen.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (presenter != null) {
                                //重新检查一下IPC云台能力
                                presenter.reCheckIpcPTZAbility();
                            }
                        }
                    }, 300);
                } else {
                    presenter.reCheckIpcPTZAbility();
                }
            }
        }

    }

    @Override
    public void refreshSmallWindow() {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.refreshSmallWindow();
        }
    }

    @Override
    public void setrVideoStream(final String message) {
        // The tip is shown only when the inner-network state is on. Otherwise the text is left
        // untouched.
        if (!AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
            videoStreamTip.setVisibility(GONE);
            return;
        } else {
            videoStreamTip.setVisibility(VISIBLE);
        }
        // The message may arrive off the main thread, so the text is set on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoStreamTip.setText(message);
            }
        });

    }

    @Override
    public void changeScreenWindowStyle(int spliteCount) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        // Full screen keeps its own size. The portrait height is applied only outside full screen.
        if (isFullScreen) {
            return;
        }
        int height = getVerVideoContentHigh(spliteCount,
                rpmRealplyScreen.getScreenStyle());
        changeScreenWindowStyle(spliteCount, height);

    }


    /**
     * @param splitCount 分屏数
     * @param height     高
     */
    public void changeScreenWindowStyle(int splitCount, int height) {

        //处理rpmItemRlContent布局
        ViewGroup.LayoutParams rpmItemRlContentLayoutParams = rpmItemRlContent.getLayoutParams();
        rpmItemRlContentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The content frame and the video screen's parent get the same explicit height.
        rpmItemRlContentLayoutParams.height = height;
        rpmItemRlContent.setLayoutParams(rpmItemRlContentLayoutParams);
        rpmItemRlContent.requestLayout();

        ViewGroup viewGroup = (ViewGroup) rpmRealplyScreen.getParent();
        if (viewGroup != null) {
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) layoutParams;
                // The ratio is cleared so a ratio from the layout cannot decide the height instead
                // of the value set here.
                cl.dimensionRatio = null;
            }
            viewGroup.setLayoutParams(layoutParams);
            viewGroup.requestLayout();
        }

        Host deviceById = TDDataSDK.getInstance().getHostById(deviceId);
        // Only hosts with super gesture zoom need the zoom picker checked again after a resize.
        if (deviceById != null && deviceById.isSupportSuperGestureZoom()) {
            checkSuperZoomScalePickViewVisibility(true);
        }
    }

    private boolean isSupportShowZoomScale(Host machine,
                                           Channel channel) {
        if (channel == null || machine == null || presenter == null) {
            return false;
        }
        TDPlayer player = presenter.getPlayerWithHostIdAndChannelNo(deviceId, channel.getiNum());

        // Zoom scale is allowed only when a player exists for the channel, its video is not
        // encrypted and the host has no video block on.
        return player != null &&
                !player.isVideoEncrypt() &&
                !machine.isOpenVideoBlock();
    }

    /**
     * 显示超分滑条
     */
    private void setZoomScalePickViewVisible() {
        // The slider is shown only in the more-button view or in landscape.
        if ((rpmRealPlayViewDelegate != null && rpmRealPlayViewDelegate.isOnClickMore()) || isHor()) {
            CWZoomScalePickView scalePickView = getZoomScalePickView();
            if (scalePickView != null) {
                scalePickView.setVisibility(VISIBLE);

                // The value is refreshed only in button mode, so a slider the user is dragging is
                // not overwritten.
                if (presenter != null && !scalePickView.isCurrentSliderMode()) {
                    updateSuperZoomScalePickViewCurrentZoom(presenter.getCurrentSuperResolutionValue());
                }
            }
        }
    }

    /**
     * 隐藏超分滑条
     */
    private void setZoomScalePickViewGone() {
        CWZoomScalePickView scalePickView = getZoomScalePickView();

        if (scalePickView != null) {
            // The picker is switched back to buttons before hiding, so the next show starts in
            // button mode.
            scalePickView.switchToButtons();
            scalePickView.setVisibility(GONE);
        }
    }

    private int getVerVideoContentHigh(int spliteCount, int screenStyle) {
        if (rpmItemRlContent == null) {
            return 0;
        }
        int width = rpmItemRlContent.getWidth();
        int displayWidth = ScreenUtils.getCacheVerScreenWidth();

        // The width is 0 before the first layout pass. It can be larger than the cached portrait
        // width if it was read in landscape. In both cases the cached portrait width is used so
        // the portrait height stays correct.
        if (width == 0 || width > displayWidth) {
            width = displayWidth;
        }
        return ScreenUtils.isShowTwoUpDownScreen(spliteCount,screenStyle)?getTwoUpDownScreenHigh(width,spliteCount):getOneScreenHigh(width);
    }

    /**
     * 获取上下二分屏的高度
     * @param width
     * @param spliteCount
     * @return
     */
    private int getTwoUpDownScreenHigh(int width,int spliteCount){
        // Integer division runs first, so the remainder is dropped. A width of 1080 gives 1080 /
        // 16 = 67, then 67 * 9 = 603 per screen, and 1206 for two stacked screens.
        return width / 16 * 9 *spliteCount;
    }

    /**
     * 获取单屏的高度
     * @param width
     * @return
     */
    private int getOneScreenHigh(int width){
        // Uses the same 16:9 rounding as the stacked case. A width of 1080 gives 603.
        return width / 16 * 9;
    }
    /**
     * 主要是给回放用的
     */
    public void changeScreenWindowStyleByPlayback(int spliteCount, int screenStyle) {

        if (rpmItemRlContent == null) {
            BCLLog.e("changeScreenWindowStyleByPlayback rpmItemRlContent == null");
            return;
        }
        int width = rpmItemRlContent.getWidth();
        int displayWidth = ScreenUtils.getCacheVerScreenWidth();
        if (width == 0 || width > displayWidth) {
            width = displayWidth;
        }
        int height = ScreenUtils.isShowTwoUpDownScreen(spliteCount,screenStyle)?getTwoUpDownScreenHigh(width,spliteCount):getOneScreenHigh(width);
        changeScreenWindowStyle(spliteCount, height);

    }

    @Override
    public boolean isNeedResetUpDownHeight() {
        if (rpmItemRlContent == null) {
            return true;
        }
        int width = rpmItemRlContent.getWidth();
        BCLLog.e("tyd---isNeedResetUpDownHeight:"+rpmItemRlContent.getHeight());
        // Returns true when the content has not been laid out (width 0) or is wider than tall. For
        // example, 1080 wide by 607 high gives true.
        if (width == 0 || width > rpmItemRlContent.getHeight()) {
            return true;
        }
        return false;
    }

    @Override
    public void vm_onClickStreamTypeBtn(int streamType, int videQuality) {//码流切换
        mob("realplay_vm_onClickStreamTypeBtn");
        if (mRpmStreamTypeView == null) {
            BCLLog.e("rpmRealPlayView---" + "" + isSupportStreamChild);
            mRpmStreamTypeView = new RPMStreamTypeView(getContext(), false, isSupportStreamChild);
            mRpmStreamTypeView.setRPMStreamTypeDelegate(this);
        }
        List<CGIDefinition.DefinitionPara> definitionParaList = null;
        CGIDefinition.DefinitionPara currentDefinitionPara = null;
        if (presenter != null) {
            definitionParaList = presenter.getDefinitionParaList(getCurrentSufaceView());
            currentDefinitionPara = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }
        String msg = BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd);
        // The fallback label is SD. Main stream at quality 5 shows HD, main stream at quality 50
        // shows the low-latency label, and auxiliary stream at 5 shows SD. Any other pair keeps
        // SD.
        if (streamType == 0 && videQuality == 5) {
            //主码流
            msg = BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd);
        } else if (streamType == 0 && videQuality == 50) {
            //主码流低时延
            msg = BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd_high_fluent);
        } else if (streamType == 1 && videQuality == 5) {
            //辅码流
            msg = BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd);
        }

        mRpmStreamTypeView.setDefinitionParaList(definitionParaList);
        // A known current definition takes priority. The text label is used only when the
        // presenter has none.
        if (currentDefinitionPara != null) {
            mRpmStreamTypeView.setSelectLevel(currentDefinitionPara);
        } else {
            mRpmStreamTypeView.setColorText(msg);
        }
        mRpmStreamTypeView.setSupportStreamChild(isSupportStreamChild);
        resetRpmStreamTypeViewHeight();
        mRpmStreamTypeView.showPopupWindow(rpmRealplyScreenmenu.getTvStream());
        BCLLog.e("rpmRealPlayView---show" + "" + mRpmStreamTypeView.isSupportStreamChild());
    }

    /**
     * 重新设置码流弹窗的高度和位置
     */
    private void resetRpmStreamTypeViewHeight() {
        if (mRpmStreamTypeView == null) {
            return;
        }
        if (rpmRealplyBottom != null) {
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int measureSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            //注意 getPopupWindow()是方法,不是VIEW
            mRpmStreamTypeView.getPopupWindow().getContentView().measure(measureSpec, measureSpec2);
            // This local shadows the field of the same name. Unlike the split popup, the stream
            // popup is measured again each time it opens.
            int verSplitViewHigh = mRpmStreamTypeView.getPopupWindow().getContentView().getMeasuredHeight();
            int realplyMenuHigh = rpmRealplyBottom.getHeight();
            int popHigh = verSplitViewHigh + realplyMenuHigh;
            mRpmStreamTypeView.setHeight(popHigh);
        }
        mRpmStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER_HORIZONTAL);
    }
}
