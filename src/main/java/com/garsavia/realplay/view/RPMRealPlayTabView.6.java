package com.garsavia.realplay.view;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.pellarel.zoom.CWZoomScalePickView;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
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
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract, VideoScreenDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate, RPMNewHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate, Device3DView.Device3DViewDelegate, RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener, RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener {

    RPMRealPlayTabPresenter presenter;
    Context mContext;
    private VideoScreen rpmRealplyScreen;
    private FrameLayout rpmItemRlContent;
    private CustomTabView.ViewTransferDelegate viewTransferDelegate;
    private RPMNewVerMenu rpmRealplyScreenmenu;
    private RPMNewHorMenu rpmRealplyHromenu;
    private RPMSplitView mRpmHorSplitView;
    private RPMSplitView mRpmSplitView;
    private TextView videoStreamTip;
    private boolean isPlayFishEey;
    private boolean lastShowPtz;

    private String deviceId;
    private String groupId;
    private Host host;
    private Channel currentChannel;
    private List<ChannelBean> channelBeanList;
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;

    @Override
    public void refreshMenuBean() {

        // The menu updates touch views, so they run on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A null or empty menu list leaves every menu state unchanged, including the
                // horizontal menu buttons.
                if (bcwEditableMenuBeans != null && bcwEditableMenuBeans.size() != 0) {

                    for (BCWEditableMenuBean bcwEditableMenuBean : bcwEditableMenuBeans) {
                        if (bcwEditableMenuBean == null) continue;
                        // Only playback, soft shutdown and collect stay enabled. Everything else
                        // is disabled, and talk also resets the talk button.
                        if (bcwEditableMenuBean.getStrId().equals("MENU_ID_PLAYBACK")
                                || bcwEditableMenuBean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")
                                || bcwEditableMenuBean.getStrId().equals("MENU_ID_COLLECT")) {
                            bcwEditableMenuBean.setEnable(true);
                        } else {
                            if (bcwEditableMenuBean.getStrId().equals("MENU_TALK")) {
                                setTalkBtnState(false);
                            }
                            bcwEditableMenuBean.setEnable(false);
                        }
                    }
                    sortAndSetEditableMenuData(bcwEditableMenuBeans);
                    if (rpmRealplyHromenu != null) {
                        rpmRealplyHromenu.setBtnEnable(false);
                    }

                }

            }
        });

    }

    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        return rpmRealplyScreen.getCurSurfaceViews();
    }

    public VideoScreen getRpmRealplyScreen() {
        return rpmRealplyScreen;
    }

    @Override
    public void setCurrentChannelIndexChangeWindow(int CurrentChannelIndex, boolean isGunBall) {

        VideoScreen rpmRealplyScreen = getRpmRealplyScreen();

        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        if (!isGunBall) {
            rpmRealplyScreen.setCurrentChannelVideoPanel(CurrentChannelIndex);
        } else {
            rpmRealplyScreen.setCurrentChannelVideoPanelGunBall(CurrentChannelIndex);
        }
    }

    @Override
    public boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo ptzAbilityInfo) {

        // Null ability info is treated as supporting nothing.
        if (ptzAbilityInfo == null) {
            return true;
        }
        return !(ptzAbilityInfo.isDirection() //方向控制
                || ptzAbilityInfo.isZoom()  //缩放
                || ptzAbilityInfo.isD3() //3D定位
                || ptzAbilityInfo.isCruise() //循迹
                || ptzAbilityInfo.isPathReset() //复位
                || ptzAbilityInfo.isWiper());
    }

    //******************************************************事件处理逻辑开始*************************************************************************************//

    private boolean isFullScreen;
    private int mPortraitStyleBeforeLandscape;//全屏布局之前的窗口样式

    public void vm_onClickFullScreenBtn() {
        mob("realplay_vm_onClickFullScreenBtn");
        // The style before landscape is read first; it is 0 when there is no screen. Style 2 then
        // decides which fullscreen style is applied.
        mPortraitStyleBeforeLandscape = rpmRealplyScreen != null ? rpmRealplyScreen.getCurScreenStyle() : 0;
        // 双目设备进入全屏时记录当前选中的小窗位置
        if (AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            // Binocular left-right devices always go fullscreen in style 1 and keep the selected
            // panel.
            rpmRealplyScreen.setSmallWindowFullIndex(getSelectedPanelIndex());
            rpmRealplyScreen.setScreenStyle(1);
        } else if (mPortraitStyleBeforeLandscape == 2) {
            // Style 2 switches to style 1 when a group id is present, otherwise to style 0.
            rpmRealplyScreen.setSmallWindowFullIndex(getSelectedPanelIndex());
            if (!TextUtils.isEmpty(groupId)) {
                rpmRealplyScreen.setScreenStyle(1);
            } else {
                rpmRealplyScreen.setScreenStyle(0);
            }
        }
        //把上下分屏切换为小窗口
        checkAndFormUpDownToSmallWindow();
        // This is set only after checkAndFormUpDownToSmallWindow(), because
        // changeScreenWindowStyle(int) returns early while isFullScreen is true. Setting it first
        // would skip the height change for the split being left.
        isFullScreen = true;

        resetChannelPtzAbility(false);

        if (presenter != null && presenter.isCurrentChannelFishEye()) {
            setNoScroll(isPlayFishEey());
        }

        // The listener is set before the thread starts, so animation callbacks reach this view.
        AnimationUtil amUtil = AnimationUtil.getIntence();
        amUtil.setAnimationListener(this);//设置监听
        amUtil.starThread();
        amUtil.hideBottom(getRpmRealplyHromenu());


        setVerPTZViewGone();
        dismissAddFavoriteDialog();
        dismissSelectFavoriteDialog();
        closeHorPtzRelatedPopup();
        closeMoreOrSortView();
        if (isPlayFishEey()) {
            if (presenter != null) {
                presenter.stopFishEyeRealPlay();
            }
            // isFullScreen is already true here, so the fish-eye manager is told fullscreen is
            // active.
            FishEyePlayerManage.getInstance().notifyRefreshView(isFullScreen);
        }
        setHomeTitleVisible(false);
        hideFishEyeView();

        checkSuperZoomScalePickViewVisibility(true);

        // The split button state is refreshed again 300 ms later on the screen's handler, after
        // the calls above have run.
        rpmRealplyScreen.postDelayed(() -> {
            refreshSplitMenuBtnState();
        }, 300);
    }

    private void setHomeTitleVisible(boolean isVisible) {
        EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(isVisible));
    }

    /**
     * 把多个分屏的上下布局，切换到默认的窗口布局
     */
    public void checkAndFormUpDownToSmallWindow() {
        if (rpmRealplyScreen == null) return;

        int curScreenNum = rpmRealplyScreen.getScreenNum();
        //判断当前是否是上下分屏
        if (!ScreenUtils.isShowTwoUpDownScreen(curScreenNum, rpmRealplyScreen.getCurScreenStyle())) {
            //非上下分屏，直接切换到default的默认分屏样式
            changeScreenWindowStyle(curScreenNum);
            setScreenBg();
        } else {
            //上下分屏，则切换分屏窗口，然后打开视频
            changeScreenWindowStyle(curScreenNum);
            rpmRealplyScreen.setScreeNum(curScreenNum);
            if (presenter != null) {
                // Posted so the new height and screen number are applied before the background is
                // set and playback restarts. Playback restarts from group 0 with curScreenNum
                // channels.
                rpmRealplyScreen.post(() -> {
                    setScreenBg();
                    presenter.startPlayChannelsWithGroupIndex(0, curScreenNum, presenter.getStreamType(curScreenNum));
                    refreshSplitMenuBtnState();
                });

            }
        }


    }

    /**
     * 上一次为两路分屏且当前样式为2时，重新设置该屏幕样式
     */
    public void clickToListToSmallWindow() {
        if (rpmRealplyScreen == null) return;

        int curScreenStyle = rpmRealplyScreen.getCurScreenStyle();
        // Style 2 is reapplied only when the recorded split count is 2 and the current style is
        // already 2.
        if (lastScreenNum == 2
                && curScreenStyle == 2) {
            rpmRealplyScreen.setScreenStyle(2);
        }
    }

    /**
     * 切换当前屏幕，改变视频预览样式
     *
     * @param screenNum
     */
    @Override
    public void changeScreenWindowStyle(int screenNum) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        //全屏不进行处理
        if (isFullScreen) return;

        // 动态设置高度
        int highValue = getVerVideoContentHigh(screenNum, rpmRealplyScreen.getScreenStyle());
        changeScreenWindowStyle(screenNum, highValue);
    }

    /**
     * 强制切换到单分屏的窗口高度
     */
    public void changeToOneScreenStyle() {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        // The count is forced to one, while the current screen style is kept for the height.
        int screenNum = 1;
        int highValue = getVerVideoContentHigh(screenNum, rpmRealplyScreen.getScreenStyle());
        changeScreenWindowStyle(screenNum, highValue);
    }

    /**
     * 强制切换到单分屏
     */
    public void forceToOneScreenForPageSwitch() {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        // 全屏状态下不调整窗口高度，直接切换分屏
        if (isFullScreen) {
            // In fullscreen changeScreenWindowStyle(int) would return early anyway, so only the
            // split changes.
            onClickSplitBtn(1);
        } else {
            changeScreenWindowStyle(1);
            onClickSplitBtn(1);
        }
    }

    /**
     * 改变多路视角样式
     *
     * @param height
     */
    public void changeScreenWindowStyle(int screenNum, int height) {

        //视频切换布局
        ViewGroup.LayoutParams layoutParams = rpmItemRlContent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        rpmItemRlContent.setLayoutParams(layoutParams);
        rpmItemRlContent.requestLayout();

        //surface外层布局
        ViewGroup parent = (ViewGroup) rpmRealplyScreen.getParent();
        if (parent != null) {
            ViewGroup.LayoutParams surParams = parent.getLayoutParams();
            surParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            surParams.height = height;

            // The ratio is cleared so the explicit height set above is the only size rule for the
            // parent.
            if (surParams instanceof ConstraintLayout.LayoutParams) {
                //重置宽高比
                ((ConstraintLayout.LayoutParams) surParams).dimensionRatio = null;
            }


            parent.setLayoutParams(surParams);
            parent.requestLayout();
        }
        // The host is looked up again by deviceId here. This local value shadows the field.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host != null && host.isSupportSuperGestureZoom()) {

            // In fullscreen with the horizontal menu hidden, the zoom slider is hidden too.
            // Otherwise its visibility is rechecked.
            if (isFullScreen && rpmRealplyHromenu.getVisibility() != VISIBLE) {
                //全屏模式横屏菜单不显示时，隐藏slider
                setZoomScalePickViewGone();
            } else {
                checkSuperZoomScalePickViewVisibility(true);
            }
        }
    }

    /**
     * 显示ZoomScalePickView，并同步当前倍率
     */
    private void setZoomScalePickViewVisible() {
        CWZoomScalePickView zoomScalePickView = getZoomScalePickView();
        if (zoomScalePickView != null) {
            zoomScalePickView.setVisibility(VISIBLE);
            // The zoom value is synced only when the view is not in slider mode.
            if (presenter != null && !zoomScalePickView.isCurrentSliderMode()) {
                updateSuperZoomScalePickViewCurrentZoom(presenter.getCurrentSuperResolutionValue());
            }
        }
    }

    /**
     * 隐藏ZoomScalePickView
     */
    private void setZoomScalePickViewGone() {
        CWZoomScalePickView zoomScalePickView = getZoomScalePickView();
        if (zoomScalePickView != null) {
            // The view switches back to buttons before hiding, so it reappears in button mode.
            zoomScalePickView.switchToButtons();
            zoomScalePickView.setVisibility(GONE);
        }
    }


    private int getVerVideoContentHigh(int screenNum, int screenStyle) {
        if (rpmItemRlContent == null) {
            return 0;
        }

        int width = rpmItemRlContent.getWidth();
        int maxWidth = ScreenUtils.getCacheVerScreenWidth();
        // Before the first layout pass the width is 0. A measured width can also exceed the cached
        // portrait width. In both cases the cached portrait width is used, so the height always
        // follows portrait proportions.
        if (width == 0 || width > maxWidth) {
            width = maxWidth;
        }

        boolean curIsTwoScreen = ScreenUtils.isShowTwoUpDownScreen(screenNum, screenStyle);
        int high;
        if (curIsTwoScreen) {
            high = getTwoUpDownScreenHigh(width, screenNum);
        } else {
            high = getOneScreenHigh(width);
        }

        return high;
    }

    private int getTwoUpDownScreenHigh(int width, int screenNum) {
        //每路按16:9计算，上下叠加
        int high = width / 16 * 9 * screenNum;
        return high;
    }

    private int getOneScreenHigh(int width) {
        // Single-split height is 16:9 of the width, rounded down in the same way. A width of 1080
        // gives 603.
        return width / 16 * 9;
    }


    /**
     * 以屏幕布局样式和分屏之数量，判断是上下分屏布局，还是多格子九宫格布局等，来改变播放器高度
     * 回放里面使用
     *
     * @param screenNum
     * @param screenStyle 原始样式
     */
    public void changeScreenWindowStyleByPlayback(int screenNum, int screenStyle) {
        //全屏不进行处理
        if (isFullScreen) return;

        if (rpmItemRlContent == null) {
            BCLLog.e("changeScreenWindowStyleByPlayback rpmItemRlContent == null");
            return;
        }

        int width = rpmItemRlContent.getWidth();
        int maxWidth = ScreenUtils.getCacheVerScreenWidth();
        if (width == 0 || width > maxWidth) {
            width = maxWidth;
        }

        // Unlike getVerVideoContentHigh(), this uses the style passed in, not the screen's current
        // style.
        boolean curIsTwoScreen = ScreenUtils.isShowTwoUpDownScreen(screenNum, screenStyle);
        int high;
        if (curIsTwoScreen) {
            high = getTwoUpDownScreenHigh(width, screenNum);
        } else {
            high = getOneScreenHigh(width);
        }

        changeScreenWindowStyle(screenNum, high);
    }

    /**
     * 获取当前选中的通道
     */
    public Channel getCurrentChannel() {
        if (presenter != null) {
            // The presenter's selected channel takes precedence over the cached currentChannel.
            return presenter.getCurSelectedChannel(getCurSelectedSurfaceView());
        }

        return currentChannel;
    }

    boolean isLeave2OtherPage;
    private int lastScreenNum;

    /**
     * 切换出去到其他页面时
     *
     * @param isRecord 为true时，双目设备不切换到单分屏
     */
    public void leave2OtherPage(boolean isRecord) {
        // Repeated calls return here until recover2ThisPage() clears the flag. A second call would
        // otherwise record lastScreenNum again after the screen was already cut to one split.
        if (isLeave2OtherPage) {
            return;
        }
        isLeave2OtherPage = true;
        hideAllPopView();
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setSplitBtnVisibility(false);
        }

        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.closeZoom();
            rpmRealplyScreen.filterDoubleClick(true);
        }
        boolean isBinocular = AppUtils.isBinocularDeviceDefaultDownUp(host) || AppUtils.isBinocularDeviceDefaultLeftRight(host);
        // For a binocular device with isRecord set, the current split and lastScreenNum are both
        // kept unchanged.
        if (isBinocular && isRecord) {
            return;
        }

        if (channelBeanList != null && channelBeanList.size() > 1) {
            //非双目设备记录切换前的分屏数
            if (!isBinocular) {
                // Binocular devices keep the previously recorded count, so resetRealPlayScreen()
                // restores that count instead of the current one.
                lastScreenNum = getScreenCount();
            }
            sv_onClickSplitBtn(1);
        }
    }

    /**
     * 双目回放分屏时，激活分屏选择器并同步分屏按钮状态。
     *
     * @param splitType  当前分屏类型
     * @param screenDir  当前窗口方向
     */
    public void activatePlaybackBinocularSplit(int splitType, int screenDir) {
        if (!isBinocularPlaybackSplitTab()) {
            return;
        }
        if (rpmRealplyScreen != null) {
            // This re-enables double click, which leave2OtherPage() turned off.
            rpmRealplyScreen.filterDoubleClick(false);
        }
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setSplitBtnState(splitType, screenDir);
            rpmRealplyScreenmenu.setSplitBtnVisibility(true);
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setSplitBtnState(splitType, screenDir);
        }
    }

    /**
     * 是否需要重置实时预览的分屏状态
     *
     * @return 需要重置返回 true，否则返回 false
     */
    public boolean isNeedResetRealPlayScreen() {
        // A reset is needed only for devices with more than one channel whose recorded split count
        // is not 1.
        return channelBeanList != null && channelBeanList.size() > 1 && lastScreenNum != 1;
    }

    /**
     * 为实时预览重置分屏：先更新UI的状态，再保存分屏状态数据。
     */
    public void resetRealPlayScreen() {
        // This only runs in portrait. In landscape, neither the split nor the saved state is
        // touched.
        if (!isHor()) {
            sv_onClickSplitBtn(lastScreenNum);
            persistResetRealPlayScreenState();
        }
    }

    /**
     * 将当前分屏状态写入bean并保存。
     */
    private void persistResetRealPlayScreenState() {
        if (presenter != null && rpmRealplyScreen != null && !TextUtils.isEmpty(deviceId)) {
            PlayState bean = presenter.getLastPlayState(deviceId);
            if (bean == null) {
                return;
            }
            int screenStyle = rpmRealplyScreen.getScreenStyle();
            bean.setGroupCount(lastScreenNum);
            // A two-split layout is always saved starting from group 0.
            if (lastScreenNum == 2) {
                bean.setGroupIndex(0);
            }

            bean.setScreenStyle(screenStyle);
            // The state is saved under the current orientation, taken from the resource
            // configuration at save time.
            SavePlayStatusUtils.saveLastPlayStatusInfoWithOrientation(mContext, bean, host, mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    public void recover2ThisPage() {
        // This only runs after leave2OtherPage(); the two calls pair through isLeave2OtherPage.
        if (!isLeave2OtherPage) {
            return;
        }
        isLeave2OtherPage = false;
        setSplitBtnVisible();
        if (channelBeanList != null && channelBeanList.size() > 1) {

            if (rpmRealplyScreen != null) {
                // Scrolling and double click are restored only for devices with more than one
                // channel.
                rpmRealplyScreen.setNoScroll(false, false);
                rpmRealplyScreen.filterDoubleClick(false);
            }
        }
        //恢复码流类型
        if (presenter != null) {
            presenter.recoverStreamType();
        }
    }

    /**
     * 同步分屏配置按钮的显示状态
     */
    public void setSplitBtnVisible() {
        boolean splitBtnDisVisible = channelBeanList != null && channelBeanList.size() > 1;
        boolean isHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        splitBtnDisVisible = !isHor && AppUtils.isBinocularDeviceDefaultDownUp(host) ? false : splitBtnDisVisible;
        // For both binocular modes this overrides the result above. The button shows only in the
        // binocular playback split tab.
        if (AppUtils.isBinocularDeviceDefaultDownUp(host) || AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            splitBtnDisVisible = isBinocularPlaybackSplitTab();
        }
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setSplitBtnVisibility(splitBtnDisVisible);

        }

    }

    private boolean isSplitBtnFromPopup;
    private int pendingPlaybackScreenStyle; //待设置的屏幕样式值

    /**
     * @param style 点击分屏样式按钮时
     */
    @Override
    public void vm_onClickScreenStyleBtn(int style) {
        if (isBinocularPlaybackSplitTab()) {
            // In the binocular playback split tab the style is only stored here. It is consumed by
            // the next sv_onClickSplitBtn() call.
            pendingPlaybackScreenStyle = style;
            return;
        }
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setScreenStyle(style);
        }
        if (presenter != null) {
            presenter.onClickScreenStyleBtn(style);
        }
    }

    @Override
    public void sv_onClickSplitSaveScreen(int curScreenNum) {
        if (isBinocularPlaybackSplitTab()) {
            // In the binocular playback split tab only this flag changes; lastScreenNum is left as
            // is.
            isSplitBtnFromPopup = true;
            return;
        }
        // This count is what resetRealPlayScreen() and isNeedResetRealPlayScreen() later use.
        lastScreenNum = curScreenNum;
    }

    @Override
    public void sv_onClickSplitBtn(int screenNum) {
        if (isBinocularPlaybackSplitTab()) {
            isSplitBtnFromPopup = false;
            //单路使用样式1，多路使用待设置的样式
            int targetStyle;
            // A single split always uses style 1. Multi-splits use the style stored by
            // vm_onClickScreenStyleBtn().
            if (screenNum == 1) {
                targetStyle = 1;
            } else {
                targetStyle = pendingPlaybackScreenStyle;
            }
            //重置待设置的样式
            pendingPlaybackScreenStyle = 1;
            if (mRpmHorSplitView != null) {
                mRpmHorSplitView.dismiss();
            }
            if (mRpmSplitView != null) {
                mRpmSplitView.dismiss();
            }
            //交给外部处理分屏选择
            if (viewTransferDelegate != null) {
                // In this tab the view does not change its own layout. The split count and style
                // are handed to the delegate.
                viewTransferDelegate.onPlaybackSplitSelected(screenNum, targetStyle);
            }
        } else {
            changeScreenWindowStyle(screenNum);
            onClickSplitBtn(screenNum);
        }
    }

    @Override
    public void sw_onClickCloseSplit() {
        closeAllChildHorFunctionPopView();
        //横屏收起分屏后按记录恢复PTZ
        if (isFullScreen && lastShowPtz) {
            showHorPTZView();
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

        // The stream tip is shown only in the in-app inner-net test state. Otherwise it is hidden
        // and the message is dropped.
        if (!AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
            videoStreamTip.setVisibility(GONE);
            return;
        }

        videoStreamTip.setVisibility(VISIBLE);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoStreamTip.setText(message);
            }
        });
    }

}
