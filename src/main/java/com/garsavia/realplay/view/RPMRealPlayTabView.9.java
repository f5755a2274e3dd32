package com.garsavia.realplay.view;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.pellarel.zoom.CWZoomScalePickView;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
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
import com.garsavia.menu.vermenu.RPMNewVerMenu;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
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
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract, VideoScreenDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate, RPMNewHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate, Device3DView.Device3DViewDelegate, RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener, RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener {

    Context mContext;
    private Device3DView device3DView;
    private boolean isShow3DView;

    private FrameLayout rpmItemRlContent;

    RPMRealPlayTabPresenter presenter;

    private CustomTabView.ViewTransferDelegate viewTransferDelegate;

    private RPMPTZView mRpmHorptzView;
    private RPMPTZPresetView mRpmHorPresetView;
    private RPMPresetView mRpmHorCrusieView;
    private RPMMoreView mRpmHorMoreView;
    private RPMVerPTZView mRpmptzView;
    private RPMVerPTZListView mRpmptzViewIpc;
    private RPMPresetView mRpmCruiseView;
    private RPMPTZPresetView mRpmPTZPresetView;


    private ViewStub mViewStub_ver_ptz_ipc;
    private ViewStub mViewStub_ver_ptz;

    private VipCardLayout vipCardLayout;

    private RPMNewHorMenu rpmRealplyHromenu;

    private RPMNewVerMenu rpmRealplyScreenmenu;

    private VideoScreen rpmRealplyScreen;

    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;

    private boolean isFullScreen = false;
    private String groupId;
    private List<ChannelBean> channelBeanList;
    private Host host;
    private List<ChannelBean> mChannelBeanList;
    private boolean mBl3D;
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;

    /**
     * Toggles the 3D positioning overlay. Calling this while the overlay is shown closes it
     * instead.
     */
    public void showDrawView() {

        if (isShow3DView) {
            close3DView();
        } else {

            if (null == rpmRealplyScreen || rpmRealplyScreen.getCurSurfaceView() == null) {
                BCLLog.e("rpmRealplyScreen == null || rpmRealplyScreen.getCurSurfaceView() == null");
                return;
            }

            if (null == rpmItemRlContent) {
                BCLLog.e("rpmItemRlContent == null");
                return;
            }

            // The flag is set only after both guards pass, so a failed open leaves the overlay
            // state closed.
            isShow3DView = true;

            //需要考虑
            int screenNum = rpmRealplyScreen.getScreenNum();
            int curScreenStyle = rpmRealplyScreen.getCurScreenStyle();
            int curIndex = rpmRealplyScreen.getCurSurfaceView().getCurIndex();
            boolean flag = ScreenUtils.isShowTwoUpDownScreen(screenNum, curScreenStyle);

            int topMaring;
            if (flag) {
                //计算子布局16v9的高度.
                int child_height = rpmItemRlContent.getWidth() / 16 * 9;

                // This is the cell offset in the two-screen up/down layout. Index 0 gives 0, and
                // index 1 with the 603 height above gives 603.
                topMaring = curIndex * child_height;

                // A non-zero offset uses the screen's own bottom edge. The first cell (offset 0)
                // uses child_height as its bottom.
                device3DView = new Device3DView(getContext(), rpmRealplyScreen.getLeft(), rpmRealplyScreen.getTop() + topMaring, rpmRealplyScreen.getRight(),
                        topMaring != 0 ? rpmRealplyScreen.getBottom() : child_height);
            } else {

                device3DView = new Device3DView(getContext(), rpmRealplyScreen.getLeft(), rpmRealplyScreen.getTop(), rpmRealplyScreen.getRight(),
                        rpmRealplyScreen.getBottom());
            }

            // ViewGroup.addView throws if the child already has a parent, so any existing parent
            // is detached first.
            ViewGroup parent = (ViewGroup) device3DView.getParent();
            if (parent != null) {
                parent.removeView(device3DView);
            }

            rpmRealplyScreen.addView(device3DView);
            device3DView.setDelegate(this);

            // Layout params are read only after addView, which assigns default params to a child
            // that has none. Reading them before that point could return null.
            ViewGroup.LayoutParams layoutParams = device3DView.getLayoutParams();//获取当前控件的布局对象
            layoutParams.width = rpmRealplyScreen.getWidth();//设置当前控件布局的宽度
            layoutParams.height = rpmRealplyScreen.getHeight();//设置当前控件布局的高度
            device3DView.setLayoutParams(layoutParams);

            device3DView.setVisibility(VISIBLE);
        }

        // Every PTZ view that exists gets the same 3D button state as isShow3DView after the
        // toggle.
        if (null != mRpmptzViewIpc) {
            mRpmptzViewIpc.active3DBtn(isShow3DView);
        }

        if (null != mRpmptzView) {
            mRpmptzView.active3DBtn(isShow3DView);
        }

        if (null != mRpmHorptzView) {
            mRpmHorptzView.active3DBtn(isShow3DView);
        }
    }

    @Override
    public void onClickSet3DPoint(int type, LocationPoint[] locationPoints) {
        if (null == presenter) return;
        presenter.onClickSet3DPoint(getCurSelectedImageView(), type, locationPoints);
    }

    @Override
    public void updateChannelManager(List<Channel> channelArray, int deviceType, int hostType) {
        // channelArray and rpmRealplyScreen are dereferenced here without a null check.
        rpmRealplyScreen.setChannelNumber(channelArray.size());

        // Clearing empties the previous list object before the field is reassigned, so any other
        // holder of that reference also sees it empty.
        if (null != mChannelBeanList) {
            mChannelBeanList.clear();
        }

        BCLLog.printActionLog("[updateChannelManager]-Update channel list page channelArray.size:" + channelArray.size() + " connectionType:" + deviceType + " deviceType:" + hostType);
        mChannelBeanList = convertChannel2ChannelBean(channelArray, deviceType, hostType);

        // The split decision reads channelBeanList, not the freshly converted mChannelBeanList.
        // When it is null, the split buttons keep their state.
        if (channelBeanList != null) {
            boolean showSplit = false;
            // Split is offered only on the real-play tab with more than one channel, and never for
            // either binocular default layout.
            if (channelBeanList.size() > 1 && null != viewTransferDelegate && viewTransferDelegate.isRealPlayTab() && !AppUtils.isBinocularDeviceDefaultDownUp(host) && !AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
                showSplit = true;
            }

            // A binocular playback split tab also shows split, and it first calls
            // filterDoubleClick(false) on the screen.
            if (channelBeanList.size() > 1 && isBinocularPlaybackSplitTab()) {
                if (null != rpmRealplyScreen) rpmRealplyScreen.filterDoubleClick(false);
                showSplit = true;
            }
            // Both the vertical and the horizontal menus get the same split visibility.
            rpmRealplyScreenmenu.setSplitBtnVisibility(showSplit);
            rpmRealplyHromenu.setSplitBtnVisibility(showSplit);
        }
    }

    @Override
    public void closeZoom() {
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        rpmRealplyScreen.closeZoom();
    }

    @Override
    public void close3DView() {
        // The flag is cleared even when no overlay exists, so a repeated call only resets state.
        isShow3DView = false;
        if (null != device3DView) {
            if (null != mRpmptzView) {
                mRpmptzView.active3DBtn(false);
            }

            if (null != mRpmptzViewIpc) {
                mRpmptzViewIpc.active3DBtn(false);
            }

            if (null != mRpmHorptzView) {
                mRpmHorptzView.active3DBtn(false);
            }

            // The overlay was added to rpmRealplyScreen in showDrawView, so removal goes through
            // the same parent.
            rpmRealplyScreen.removeView(device3DView);
            device3DView.destroyDrawingCache();
            device3DView = null;
        }
    }

    /**
     * 预置点和巡航view
     * isVerticalMenu 是否竖屏
     */
    public void showCrusieView(boolean isVerticalMenu) {
        if (isVerticalMenu) {
            //竖屏
            if (mRpmCruiseView == null) {
                mRpmCruiseView = new RPMPresetView(getContext(), false, false);
                mRpmCruiseView.setVideoPresettingSettingViewDelegate(this);
                mRpmCruiseView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
            }

            // The vertical popup is anchored to the PTZ view and matches its height. Without that
            // view nothing is shown, though the popup is still created.
            if (null != mRpmptzView) {
                mRpmCruiseView.setHeight(mRpmptzView.getHeight());
                mRpmCruiseView.showPopupWindow(mRpmptzView);
            }
        } else {
            if (mRpmHorCrusieView == null) {
                // Like the horizontal PTZ panel, this is 130dp wide, full screen height and docked
                // to the end side, and outside touches do not dismiss it.
                mRpmHorCrusieView = new RPMPresetView(getContext(), SizeUtils.dp2px(130f), ScreenUtils.getScreenHeight(mContext), false, true);
                mRpmHorCrusieView.setVideoPresettingSettingViewDelegate(this);

                mRpmHorCrusieView.setOutSideDismiss(false);
                mRpmHorCrusieView.setOutSideTouchable(true);

                mRpmHorCrusieView.setPopupGravity(Gravity.END);
            }

            mRpmHorCrusieView.showPopupWindow();

            // Opening the horizontal preset panel always closes the 3D overlay.
            close3DView();
        }
    }

    private boolean isPtzOpen() {
        boolean isOpen = false;
        if (mRpmptzView != null) {
            isOpen = mRpmptzView.getVisibility() == VISIBLE;
        }
        return isOpen;
    }

    private void hideControlText(boolean hide) {
        if (null != mRpmptzView) {
            mRpmptzView.hideControlText(hide);
        }
    }


    /**
     * 初始化横屏方向的云台view
     */
    public void initHorPtzView() {
        if (null == presenter) return;

        if (mRpmHorptzView == null) {

            // The panel is 130dp wide and as tall as the screen, docked to the end side. Outside
            // touches pass through without dismissing it.
            mRpmHorptzView = new RPMPTZView(mContext, SizeUtils.dp2px(130f), ScreenUtils.getScreenHeight(mContext), true);
            mRpmHorptzView.setPTZRockerViewDelegate(this);

            mRpmHorptzView.setPopupGravity(Gravity.END);
            mRpmHorptzView.setOutSideDismiss(false);
            mRpmHorptzView.setOutSideTouchable(true);
        }

        TDPtzAbilityInfo info = presenter.getTDPtzAbilityInfo();
        // Button visibility is left unconfigured when there is no ability info or nothing is
        // supported.
        if (null == info || isPTZAbilityAllNotSupport(info)) return;
        setHorPtzSupportSuperGestureZoom();
        mRpmHorptzView.setBtnsVisible(info);
    }

    /**
     * This expects a non-null presenter; setPresetBtnEnable checks it before calling. With ability
     * info the list-style view is used, otherwise the rocker view.
     */
    private void initVerPtzView() {
        TDPtzAbilityInfo info = presenter.getTDPtzAbilityInfo();
        if (null != info) {
            if (mRpmptzViewIpc == null) {

                // A ViewStub can be inflated only once, because it leaves its parent afterwards.
                // The null check keeps this call from running twice.
                mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
                mRpmptzViewIpc.setBackgroundColor(getResources().getColor(R.color.translucent));
                mRpmptzViewIpc.setVisibility(GONE);
            }
        } else {

            if (mRpmptzView == null) {
                mRpmptzView = (RPMVerPTZView) mViewStub_ver_ptz.inflate();
                mRpmptzView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setPresetBtnEnable(boolean is3DNavEnable, boolean isPresetEnable, boolean isCruiseEnable) {

        if (null == presenter) return;

        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }

        if (null != mRpmptzView) {
            mRpmptzView.set3DBtnEnable(is3DNavEnable);
            mRpmptzView.setPresetBtnEnable(isPresetEnable);
            mRpmptzView.setCruiseBtnEnable(isCruiseEnable);
        }

        if (null != mRpmHorptzView) {
            mRpmHorptzView.set3DBtnEnable(is3DNavEnable);
            mRpmHorptzView.setPresetBtnEnable(isPresetEnable);
            mRpmHorptzView.setCruiseBtnEnable(isCruiseEnable);
        }

        // This must be stored before the gesture choice below, which reads mBl3D when there is no
        // ability info.
        mBl3D = is3DNavEnable;

        TDPtzAbilityInfo info = presenter.getTDPtzAbilityInfo();

        //是否有云台控制权限
        boolean videoPTZAuthority = presenter.getVideoPTZAuthority();
        // Gesture type rules: without PTZ authority, 1. With info, D3 plus zoom gives 2, D3 or
        // direction alone gives 3, and neither leaves the type unchanged. Without info, 2 if 3D
        // navigation is enabled, else 1.
        if (videoPTZAuthority) {
            if (null != info) {
                if (info.isD3() || info.isDirection()) {
                    //同时支持3D和变倍时使用3D手势
                    if (info.isD3() && info.isZoom()) {
                        setPanelGestureType(2);
                    } else {
                        setPanelGestureType(3);
                    }
                }
            } else {
                setPanelGestureType(mBl3D ? 2 : 1);
            }

            resetChannelPtzAbility(true);
        } else {
            setPanelGestureType(1);
        }

        // The horizontal PTZ panel opens automatically only in landscape, and only when it is not
        // already showing.
        if (is3DNavEnable || (null != info && (info.isD3() || info.isDirection()))) {
            boolean isLandscape = (null != mContext && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            if (isLandscape) {
                if (null != mRpmHorptzView && !mRpmHorptzView.isShowing()) {
                    showHorPTZView();
                }
            }
        }
    }

    @Override
    public int getLastOration() {
        return rpmRealplyScreen.getLastpage();
    }

    @Override
    public void showHorStreamTypeJView(boolean isShow) {
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setStreamTypeBtnEnable(isShow);
        }
    }

    @Override
    public void setTalkBtnEnable(boolean enable) {
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID("MENU_TALK");
        if (null != menuBeanByID) {
            menuBeanByID.setEnable(enable);
            // The whole menu list is re-sorted and re-set so the changed enable flag takes effect.
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
        rpmRealplyHromenu.setTalkBtnEnable(enable);
    }

    @Override
    public void onDeletePresetSuccess(boolean isSuccess, int index) {
        if (isSuccess) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_delete_success));
            if (null != mRpmPTZPresetView) {
                // Both preset views drop the same index so they stay in step.
                mRpmPTZPresetView.onDeletePresetSuccess(index);
            }
            if (null != mRpmHorPresetView) {
                mRpmHorPresetView.onDeletePresetSuccess(index);
            }
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_delete_failed));
        }
    }

    @Override
    public void hideProgressBar() {
        if (null != rpmRealPlayViewDelegate) rpmRealPlayViewDelegate.hideProgressBar();
    }

    @Override
    public double getPage() {
        return rpmRealplyScreen.getPage();
    }

    @Override
    public void setHardCode(VideoSufaceView videoView, int hardType) {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.vp_setHardCode(videoView, hardType);
        }
    }

    @Override
    public void removePTZView() {
        onClickClose();
    }

    @Override
    public void updateCloudInfoList(List<HostPayState.ChannelPayState> list) {
        //云存储
        vipCardLayout.updateCloudStorage(CloudOrderUtils.getCloudRecordMapBySubType(list, 0));
        //ai事件
        vipCardLayout.updateAIEvent(CloudOrderUtils.getCloudRecordMapBySubType(list, 1));
    }

    @Override
    public void updateFreeCloudState(boolean freeStatus, boolean aiFreeStatus) {
        //设置免费状态
        if (vipCardLayout != null) {
            vipCardLayout.updateFreeCloudStorage(freeStatus);
            vipCardLayout.updateFreeAIEvent(aiFreeStatus);
        }
    }

    @Override
    public void updateChannelManager(Host host) {

        if (this.presenter.isAdminAuthChange(host)) {
            // If there is no channel list, the change flag is not reset, so the change is handled
            // again on a later call.
            if (channelBeanList == null) return;
            if (presenter == null) return;

            if (host != null) {
                boolean shareDevice = presenter.isShareDevice(host.getStrId());
                boolean adminDevice = presenter.isAdminDevice(host.getStrId());
                setDeviceisShare(shareDevice);
                setAdminDevice(adminDevice);
            }

            // Clearing the flag makes each admin change apply only once.
            presenter.setAdminAuthChangeState(host, false);
        }
    }

    @Override
    public List<ChannelBean> getChannelBeanList() {
        return channelBeanList;
    }


    /**
     * 打开横屏的云台设置
     */
    @Override
    public void showHorPTZView() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        // This needs the panel already created by initHorPtzView; otherwise nothing is shown.
        if (null == mRpmHorptzView) {
            BCLLog.e("mRpmHorptzView == null");
            return;
        }

        initHorPtzView();

        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (null != channel) {
            presenter.getFishEyeModeEnable(channel.getHostId(), channel, true, true);
        }

        setLastShowPtz(false);

        if (!TextUtils.isEmpty(groupId)) {
            TDPtzAbilityInfo info = presenter.getTDPtzAbilityInfo();
            setHorPtzSupportSuperGestureZoom();
            mRpmHorptzView.setBtnsVisible(info);
        }

        if (null != mRpmHorMoreView && mRpmHorMoreView.isShow()) {
            mRpmHorMoreView.dismiss();
        }

        presenter.getWiperEnable();

        presenter.isSupportRealTimePosAbility();
        // The panel is shown only if not already showing, so it is not shown twice.
        if (!mRpmHorptzView.isShowing()) {
            mRpmHorptzView.showPopupWindow();
        }

        resetChannelPtzAbility(true);

        AnimationUtil.getIntence().stopThread();

        if (!(rpmRealplyHromenu == null)) {
            realplyAnimation(VISIBLE);
            rpmRealplyHromenu.setPTZBtnState(true);
        }

        if (null != mRpmHorptzView) {
            // The listener is replaced on every call. Dismissal undoes both the 3D overlay and the
            // extra zoom-picker padding.
            mRpmHorptzView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //关闭3d模式
                    close3DView();
                    //隐藏CWZoomScalePickView
                    controlHorCWZoomScalePickView(false);
                }
            });
        }

        // The 140dp right padding is the 130dp panel width plus a 10dp gap, so the picker stays
        // clear of the open panel.
        controlHorCWZoomScalePickView(true);
    }

    /**
     * 设置横屏云台是否支持超级手势缩放
     */
    private void setHorPtzSupportSuperGestureZoom() {
        if (null == presenter) return;
        if (null == rpmRealplyScreen) return;
        if (null == mRpmHorptzView) return;

        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (null != channel) {
            Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
            // When no channel or host is found, the previous super-gesture-zoom setting stays in
            // place.
            if (null != host) {
                boolean isSupport = host.isSupportSuperGestureZoom(); // 判断是否支持超级手势缩放
                mRpmHorptzView.setSupportSuperGestureZoom(isSupport);
            }
        }
    }

    /**
     * 横屏模式下控制CWZoomScalePickView
     *
     * @param hideOrShow true = 展示  false = 隐藏
     */
    private void controlHorCWZoomScalePickView(boolean hideOrShow) {
        CWZoomScalePickView cwZoomScalePickView = getZoomScalePickView();
        if (null == cwZoomScalePickView) return;

        if (hideOrShow) {
            cwZoomScalePickView.setPadding(0, 0, SizeUtils.dp2px(140f), 0);
        } else {
            // 20dp is the padding used when the horizontal PTZ panel is closed.
            cwZoomScalePickView.setPadding(0, 0, SizeUtils.dp2px(20f), 0);
        }
    }

}
