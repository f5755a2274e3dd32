package com.garsavia.realply.view;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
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
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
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
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import java.util.List;

/**
 * Real-play screen that serves as the delegate for its menus, popups and player widgets. Menu
 * state is kept in two places, the landscape menu and the editable menu list, and the setters
 * below update both.
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate,
        CWChannelManagerDelegate, RPMVerMenuDelegate, RPMRealPlayViewContract,
        RPMPTZView.PTZRockerViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate,
        RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate,
        RPMSplitView.RPMSplitDelegate, RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate,
        RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        AnimationUtil.AnimationListener {

    private String deviceId;
    /**
     * ptz
     */
    private RPMVerPTZView mRpmptzView;
    private RPMPTZView mRpmHorptzView;//横屏控制

    /**
     * ptz预置点
     */
    private RPMPTZPresetView mRpmPTZPresetView;
    //预置点popup
    private RPMPTZPresetView mRpmHorPresetView;//横屏状态

    public RPMRealPlayPresenter presenter;

    private List<BCWEditableMenuBean> bcwEditableMenuBeans;

    private boolean isFullScreen = false;
    private VideoScreen rpmRealplyScreen;
    /**
     * 第三层，竖屏下垂直排列菜单的view
     */
    private RPMVerMenu rpmRealplyScreenmenu;
    private RPMHorMenu rpmRealplyHromenu;

    private Context mContext;
    private RelativeLayout rpmRealplyBottom;
    private boolean isOpenVideoBlock;

    @Override
    public void removeVideoBlock() {

        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setVideoBlockVisibility(false);
        }
        // Hides the video-block entry in the landscape menu and drops it from the editable list.
        // The list is re-sorted and re-applied only when an entry was actually removed.
        BCWEditableMenuBean beanByID = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (null != beanByID && bcwEditableMenuBeans != null) {
            bcwEditableMenuBeans.remove(beanByID);
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
    }

    /*** **************************** RPMRealPlayViewContract ***************************** **/
    @Override
    public void setVideoBlockState(boolean open, boolean needResetCounts) {
        // Stored before any early return below, so the flag always matches the last requested
        // state.
        isOpenVideoBlock = open;
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setVideoBlockState(open);
        }
        BCWEditableMenuBean beanByID = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (null != beanByID) {
            if (open) {
                beanByID.setSelected(true);
                beanByID.setSelectedColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                beanByID.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                beanByID.setSelected(false);
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setVideoBlockState(open);
        }
        // If the counts are being reset while closing, stop after updating the menu state.
        // Encryption checks, button enabling and the PTZ ability fetch are all skipped.
        if (needResetCounts && !open) {
            return;
        }
        // With no presenter, the stream counts as not encrypted.
        boolean curPlayEncrypt = presenter != null ? presenter.getCurrentPlayVideoEncrypt(getCurrentSufaceView()) : false;
        //处理只要处于加密的状态并且是关闭镜头，加密按钮不让按，
        if (!open && curPlayEncrypt) {
            // This return also skips setVideoBlockBtnEnable and the PTZ ability fetch. While the
            // stream is encrypted, the other menu items keep their current enabled state.
            setVideoEncryptBtnEnable((false));
            return;
        }
        //处理封面按钮可点击与否
        setVideoBlockBtnEnable(!open);
        // 关闭遮挡后，若PTZ处于打开状态，获取PTZ能力集
        if (!open && isHor()) {
            // Only asked for in landscape, and only when the presenter reports that PTZ was open
            // before the block.
            if (null != presenter && presenter.offVideoBlockIsOpenPTZ()) {
                presenter.getPTZAutoOpenAbility();
            }
        }
    }

    @Override
    public void setWindowStyleState(int windowStyleState) {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setWindowStyleState(windowStyleState);
        }
        BCWEditableMenuBean beanByID = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (null != beanByID) {
            // Only 0 selects fill. Any other value shows the fit title and icon.
            if (windowStyleState == 0) {
                beanByID.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fill));
                beanByID.setNormalImgRes(R.drawable.rm_mode_fill);
            } else {
                beanByID.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fit));
                beanByID.setNormalImgRes(R.drawable.rm_mode_fit);
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
    }

    /**
     * "open" means enable here. Block and playback items are never changed. This method does not
     * re-apply the list, so callers that need the menu redrawn must call
     * sortAndSetEditableMenuData.
     */
    private void setVideoBlockBtnEnable(boolean open) {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setVideoBlockBtnEnable(open);
        }
        // 除遮挡和回放外的菜单项随之启用或置灰
        if (bcwEditableMenuBeans != null && bcwEditableMenuBeans.size() > 0) {
            for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
                if (null == bean) {
                    continue;
                }
                // Every non-null bean must have a non-null string id, or equals throws here.
                if (!bean.getStrId().equals("MENU_ID_VIDEOBLOCK") && !bean.getStrId().equals("MENU_ID_PLAYBACK")) {
                    bean.setEnable(open);
                }
            }
        }
    }


    /**
     * Returns the first bean with a matching id, skipping null entries. Returns null for a null or
     * empty list, or when there is no match.
     */
    private BCWEditableMenuBean getMenuBeanByID(String menuID) {
        if (bcwEditableMenuBeans == null || bcwEditableMenuBeans.size() == 0) {
            return null;
        }
        for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
            if (null == bean) {
                continue;
            }
            if (bean.getStrId().equals(menuID)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void setPZTPathResetEnable(boolean enable) {
        // Creates the PTZ view for the current orientation first, so at least that one exists
        // before the reset button state is applied. Both views are updated when present, so
        // neither keeps a stale enable state.
        if (isFullScreen) {
            //横屏ptz
            initHorPtzView();
        } else {
            initVerPtzView();
        }
        if (mRpmptzView != null) {
            mRpmptzView.setResetBtnEnable(enable);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setResetBtnEnable(enable);
        }
    }

    @Override
    public void getShareAuthComplete() {
        if (presenter != null) {
            presenter.adjustShareAuth();
        }
    }

    /**
     * RPMVerMenuDelegate - RPMRealPlayViewContract
     * 跳转至设备配置页面
     */
    @Override
    public void jumpToDevSetting(int devType, String productId, String deviceId) {
        // An empty product id or an unknown host returns before manualPause, so playback keeps
        // running.
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(productId);
        if (host == null) {
            return;
        }
        // The route depends on the device type and on whether the host uses the P2PPRO connection
        // type. A devType that matches no branch navigates nowhere but still pauses.
        if (devType == TDEnumeration.DevType.IpCamera.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) { //ipc p2pv3
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                        .withString("StrProductId", productId)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMIPCConfig")
                        .withString("StrProductId", productId)
                        .navigation(mContext);
            }
        } else if (devType == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) { //NVR p2pv3
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMNVRConfig")
                        .withString("StrProductId", productId)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMNVRConfig")
                        .withString("StrProductId", productId)
                        .navigation(mContext);
            }

        } else if (devType == TDEnumeration.DevType.SmartCamera.getValue()) {
            ARouter.getInstance().build("/torreza/DCMSmartCameraConfig")
                    .withString("StrProductId", productId)
                    .navigation(mContext);

        } else if (devType == -1) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) { //离线p2pv3
                // The offline pages get two flags taken from the connect status: 1 sets isOnLine
                // and 4 sets isNotActive.
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMOfflineConfig")
                        .withBoolean("isOnLine", host.getConnectStatus() == 1)
                        .withBoolean("isNotActive", host.getConnectStatus() == 4)
                        .withString("StrProductId", productId)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMOfflineConfig")
                        .withBoolean("isOnLine", host.getConnectStatus() == 1)
                        .withBoolean("isNotActive", host.getConnectStatus() == 4)
                        .withString("StrProductId", productId)
                        .navigation(mContext);
            }

        } else if (devType == 4) { //单设备wifi
            // The receiver is unregistered only on the Wi-Fi AP path, before navigating.
            this.unregisterReceiver();
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig")
                    .withString("StrProductId", productId)
                    .navigation(mContext);
        }
        // Pauses playback for every device type that got past the host check.
        manualPause();
    }

    @Override
    public void jumpShareSuccess(String path, String deviceId, boolean isShareJump) {
        // deviceId is looked up as a host id. A missing host only shows a toast, with no pause and
        // no navigation.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_get_host_failed));
            return;
        }
        manualPause();
        ARouter.getInstance().build(path)
                .withSerializable("hostId", deviceId)
                .withBoolean("flag", isShareJump)
                .navigation(mContext);
    }

    /*** **************************** RPMRealPlayViewContract ***************************** **/

    public int getCurSelectedChannelNum() {
        // Returns -1 when the presenter, screen or selected channel is missing.
        if (presenter == null) {
            return -1;
        }
        if (rpmRealplyScreen == null) {
            return -1;
        }
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null) {
            return -1;
        }
        return channel.getiNum();
    }

    public String getCurSelectedChannelCaption() {
        // Returns an empty string when the presenter, screen or selected channel is missing.
        if (presenter == null) {
            return "";
        }
        if (rpmRealplyScreen == null) {
            return "";
        }
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null) {
            return "";
        }
        return channel.getStrCaption();
    }

    /**
     * 显示预览预置点
     * vertical 是否是竖屏
     */
    public void showPresetView(boolean vertical) {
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
        final Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null) {
            return;
        }
        // Ability info is read once here and handed to the popup. Later changes do not reach an
        // open popup.
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();

        // The callbacks read deviceId and the current surface view when they are invoked, not when
        // the popup is built. They therefore act on whichever window is selected at that moment.
        RPMPTZPresetView.RPMPTZPresetViewDelegate myDelegate = new RPMPTZPresetView.RPMPTZPresetViewDelegate() {
            @Override
            public void getDevicePTZPresetList() {
                // No request is sent while deviceId is empty.
                if (presenter != null && !TextUtils.isEmpty(deviceId)) {
                    presenter.getPTZPresetListWithDeviceId(deviceId);
                }
            }

            @Override
            public void setPreset(int number, int index) {
                if (presenter != null) {
                    presenter.capturePresetPicture(rpmRealplyScreen.getCurSurfaceView(), number, index);
                }
            }

            @Override
            public void callPreset(int number, int index) {
                if (presenter != null) {
                    presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), number, index, false, null, null);
                }
            }

            @Override
            public void onMoveRockerEventPTZ(int cmd) {
                if (presenter != null) {
                    // An event is logged on every rocker move, before the PTZ command is sent.
                    mob("realplay_startPTZ");
                    presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), cmd);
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
            public void onDeletePreset(int presetID) {
                if (null != presenter) {
                    presenter.deletePreset(presetID);
                }
            }
        };
        if (vertical) {
            // The popup is told to adjust its layout when the screen shows two windows stacked
            // vertically.
            boolean needResetUI = ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle());
            // Height is capped at the PTZ panel's height when that panel exists. Otherwise it is
            // the bottom area minus the vertical menu, for example 800 - 200 = 600 px.
            mRpmPTZPresetView = (RPMPTZPresetView) new XPopup.Builder(mContext)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .moveUpToKeyboard(false)
                    .isDestroyOnDismiss(true)
                    .maxWidth(ScreenUtils.getScreenWidth(mContext))
                    .maxHeight(mRpmptzView != null ? mRpmptzView.getHeight() : rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight())
                    .asCustom(new RPMPTZPresetView(mContext)
                            .setUserInfoData(user.getStrId(), deviceId, channel.getStrId() + "")
                            .setDelegate(myDelegate, false, needResetUI, tdPtzAbilityInfo))
                    .show();
        } else {
            // The 3D view is closed before the landscape preset popup opens. That popup stays open
            // on outside touches and slides in from the right.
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
                            .setUserInfoData(user.getStrId(), deviceId, channel.getStrId() + "")
                            .setDelegate(myDelegate,true, false, tdPtzAbilityInfo))
                    .show();
        }
    }

    /**
     * Returns true only when the selected channel's player exists and is playing. A missing or
     * stopped player shows a toast. A missing presenter, screen or channel returns false silently.
     */
    private boolean ptzCheckPlaying() {
        if (presenter != null && rpmRealplyScreen != null) {
            Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
            if (channel != null) {
                TDPlayer tdPlayer = presenter.getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                if (tdPlayer != null) {
                    if (tdPlayer.getPlayStatus()) {
                        return true;
                    } else {
                        showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                    }
                } else {
                    showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                }
            }
        }
        return false;
    }

    @Override
    public void refreshRPMPresetView(String hostId, String chanStrId, int operType, int presetIndex) {
        // Empty ids are ignored. The ids and the true flag are passed to controlPreset, unlike the
        // popup's callPreset, which passes false and nulls.
        if (TextUtils.isEmpty(hostId) || TextUtils.isEmpty(chanStrId)) {
            return;
        }
        if (presenter != null) {
            presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), operType, presetIndex, true, hostId, chanStrId);
        }
    }
}
