package com.garsavia.realply.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPage;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.SmallWindowSnapPersistHelper;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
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
import com.garsavia.realply.common.util.WindowStyleUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Real-play screen that wires the video grid, channel manager, vertical and horizontal menus and
 * the editable menu to one presenter. It receives callbacks from all of them and routes state
 * changes back to the matching widgets.
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate, RPMVerMenuDelegate, RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate, RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AnimationUtil.AnimationListener {
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    private BCWEditableMenuView bcwEditableMenuView;
    private String deviceId;
    private String groupId;
    private GroupInfo groupInfo;
    private boolean isNeedReset = false;
    private boolean isPause;
    private int lastScreenCount = 4;
    private Context mContext;
    private RPMPTZPresetView mRpmHorPresetView;
    private RPMPTZPresetView mRpmPTZPresetView;
    private AssAlertDialog noWifiDialog;
    public RPMRealPlayPresenter presenter;
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;
    private ImageView rpmRealplyBg;
    private CWChannelManager rpmRealplyChannel;
    private RPMHorMenu rpmRealplyHromenu;
    private VideoScreen rpmRealplyScreen;
    private RPMVerMenu rpmRealplyScreenmenu;

    @Override // com.pellarel.videoscreen.contract.VideoScreenDelegate
    public void scrollVideoScreenToIndex(int index, boolean animated) {
        // The animated flag is not used; only the current index is set.
        this.rpmRealplyScreen.setmCurrentIndex(index);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void initWithDeviceId(String mDeviceId) {
        if (this.presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        String str = this.deviceId;
        // Same device, no reset pending and channels already loaded: only restart playback. The
        // presenter re-init, menu reload, screen-count restore and snap restore below are skipped.
        if (str != null && str.equals(mDeviceId) && !this.isNeedReset && !this.presenter.isChannelEmpty()) {
            this.presenter.prepareForStartRealPlay();
            return;
        }
        // Clear the reset flag first so the following call for the same device takes the short
        // path.
        this.isNeedReset = false;
        this.deviceId = mDeviceId;
        this.presenter.initWithDeviceId(mDeviceId);
        loadEditableBean();
        // Without a saved play state, lastScreenCount keeps its previous value, which starts at 4.
        PlayState playState = this.presenter.getLastPlayState(mDeviceId);
        if (playState != null) {
            this.lastScreenCount = playState.getLastCount();
        }
        // Runs after deviceId is assigned so the snap is loaded under the new device key.
        applyRestoredSmallWindowSnap();
    }

    public void initWithGroupId(GroupInfo groupInfo) {
        if (this.presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (groupInfo == null) {
            return;
        }
        // Stored before the same-group check, so it is refreshed even when playback only restarts.
        this.groupInfo = groupInfo;
        String groupId = groupInfo.getGroup_id();
        String str = this.groupId;
        // Unlike the device path, isNeedReset is not consulted here.
        if (str != null && str.equals(groupId) && !this.presenter.isChannelEmpty()) {
            this.presenter.prepareForStartRealPlay();
            return;
        }
        this.groupId = groupId;
        this.rpmRealplyChannel.setFromFavouriteGroup(true);
        loadEditableBean();
        RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
        if (rPMHorMenu != null) {
            // The argument is false whenever groupId is non-empty, which is always the case once a
            // group id was read.
            rPMHorMenu.isShowPlayBack(TextUtils.isEmpty(this.groupId));
        }
        this.presenter.initWithGroupId(groupId);
        applyRestoredSmallWindowSnap();
    }

    private void applyRestoredSmallWindowSnap() {
        if (this.rpmRealplyScreen == null) {
            return;
        }
        // The group flag and deviceId together form the key, matching the save in
        // vs_onSmallWindowSnapChanged so a stored snap reads back under the same key.
        boolean z = !TextUtils.isEmpty(this.groupId);
        SavePlayStatusUtils.SmallWindowSnap snap = SmallWindowSnapPersistHelper.load(getContext(), this.deviceId, z);
        // Relies on load returning a snap object, not null.
        this.rpmRealplyScreen.setSmallWindowSnap(snap.edge, snap.alongRatio);
    }

    @Override // com.pellarel.videoscreen.contract.VideoScreenDelegate
    public void vs_onSmallWindowSnapChanged(int edge, float alongRatio) {
        boolean z = !TextUtils.isEmpty(this.groupId);
        SmallWindowSnapPersistHelper.save(getContext(), this.deviceId, z, edge, alongRatio);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void reLoadEditableBean(String mDeviceId) {
        if (TextUtils.isEmpty(mDeviceId)) {
            return;
        }
        // Only the id and the editable menu change; the presenter is not re-initialised.
        this.deviceId = mDeviceId;
        loadEditableBean();
    }

    public void registDevStatusBroadcast() {
        RPMRealPlayPresenter rPMRealPlayPresenter = this.presenter;
        if (rPMRealPlayPresenter != null) {
            rPMRealPlayPresenter.registDevStatusBroadcast();
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void initWindowStyle(String deviceId, String channelStrId, boolean isSetRule) {
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Looked up before the list is created; a null list yields no bean, so a fresh one is
        // built.
        BCWEditableMenuBean windowStyleBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (this.bcwEditableMenuBeans == null) {
            this.bcwEditableMenuBeans = new ArrayList();
        }
        // Only ALI hosts get the window-style entry. Every other connection type hides the button
        // and drops the bean.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
            if (rPMHorMenu != null) {
                rPMHorMenu.setWindowStyleVisibility(true);
                this.rpmRealplyHromenu.setWindowStyleState(WindowStyleUtil.getWindowStyleByChannelId(channelStrId));
            }
            if (windowStyleBean == null) {
                BCWEditableMenuBean menuBean = new BCWEditableMenuBean();
                menuBean.setStrId("MENU_ID_WINDOWSTYLE");
                // The index comes from the configured menu order, so the sort below places the new
                // entry correctly.
                menuBean.setIndex(getEditableMenuIndexByType("MENU_ID_WINDOWSTYLE"));
                setWindowStyle(menuBean, WindowStyleUtil.getWindowStyleByChannelId(channelStrId));
                // The enabled flag is applied only when the bean is created; an existing bean
                // keeps its current flag.
                menuBean.setEnable(isSetRule);
                this.bcwEditableMenuBeans.add(menuBean);
            } else {
                setWindowStyle(windowStyleBean, WindowStyleUtil.getWindowStyleByChannelId(channelStrId));
            }
        } else {
            RPMHorMenu rPMHorMenu2 = this.rpmRealplyHromenu;
            if (rPMHorMenu2 != null) {
                rPMHorMenu2.setWindowStyleVisibility(false);
            }
            if (windowStyleBean != null) {
                this.bcwEditableMenuBeans.remove(windowStyleBean);
            }
        }
        BCLLog.printActionLog("[initWindowStyle]-Corridor mode status data source bcwEditableMenuBeans:" + this.bcwEditableMenuBeans);
        // The list is re-sorted and pushed to the view even when nothing was added or removed.
        sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void removeWindowStyle() {
        RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
        if (rPMHorMenu != null) {
            rPMHorMenu.setWindowStyleVisibility(false);
        }
        BCWEditableMenuBean windowStyleBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        // With no bean present, the editable menu is not refreshed.
        if (windowStyleBean != null && this.bcwEditableMenuBeans != null) {
            this.bcwEditableMenuBeans.remove(windowStyleBean);
            BCLLog.printActionLog("[removeWindowStyle]-Corridor mode status data source bcwEditableMenuBeans:" + this.bcwEditableMenuBeans);
            sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void changeWindowStyle(String deviceId, String channelId) {
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        BCWEditableMenuBean windowStyleBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        // Only updates an existing bean. P2PPRO passes the type check, but initWindowStyle removes
        // the bean for non-ALI hosts, so the update applies only where the bean still exists.
        if ((host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) && windowStyleBean != null) {
            RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
            if (rPMHorMenu != null) {
                rPMHorMenu.setWindowStyleState(WindowStyleUtil.getWindowStyleByChannelId(channelId));
            }
            setWindowStyle(windowStyleBean, WindowStyleUtil.getWindowStyleByChannelId(channelId));
            sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
        }
    }

    private void setWindowStyle(BCWEditableMenuBean windowStyleBean, int windowState) {
        if (windowStyleBean == null) {
            BCLLog.e("windowStyleBean == null");
            return;
        }
        // 0 means fill; any other value shows fit.
        if (windowState == 0) {
            windowStyleBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fill));
            windowStyleBean.setNormalImgRes(R.drawable.rm_mode_fill);
        } else {
            windowStyleBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fit));
            windowStyleBean.setNormalImgRes(R.drawable.rm_mode_fit);
        }
    }

    /**
     * 0 is VISIBLE and 8 is GONE. The background and the video grid are never shown together.
     */
    public void showBg() {
        this.rpmRealplyBg.setVisibility(0);
        this.rpmRealplyScreen.setVisibility(8);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void startRealPlay(boolean needNoWifiTips) {
        BCLLog.printActionLog("Device list - start playing");
        this.rpmRealplyScreen.setVisibility(0);
        this.rpmRealplyBg.setVisibility(8);
        this.presenter.startRealPlay(needNoWifiTips);
        // isPause is cleared only after the presenter start call returns.
        this.isPause = false;
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void createPlayerByAP() {
        this.rpmRealplyScreen.setVisibility(0);
        this.rpmRealplyBg.setVisibility(8);
        this.presenter.createAPPlay();
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public String getChannelStrId(String mDeviceId, boolean isSub) {
        return this.presenter.getChannelStrId(mDeviceId, isSub);
    }

    /**
     * Returns null when no presenter is attached.
     */
    public TDPlayer getCurrentPlayer(String deviceId, int channel) {
        RPMRealPlayPresenter rPMRealPlayPresenter = this.presenter;
        if (rPMRealPlayPresenter == null) {
            return null;
        }
        return rPMRealPlayPresenter.getPlayerWithHostIdAndChannelNo(deviceId, channel);
    }

    private void manualPause() {
        // Only broadcasts a stop message; isPause is not changed here.
        EventBus.getDefault().post(new CLStopPlayMessage());
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void stopRealPlay() {
        this.presenter.stopAllRealPlay();
        // Paired with startRealPlay: this is the only place in this class that sets isPause to
        // true.
        this.isPause = true;
    }

    public boolean isPause() {
        return this.isPause;
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setMenuBtnEnable(boolean isEnable, boolean isAllForbidden) {
        // Disabled with everything forbidden: only video-block is enabled and set. All other
        // buttons keep their state because of the early return.
        if (!isEnable && isAllForbidden) {
            this.rpmRealplyHromenu.setVideoBlockEnable(true);
            BCWEditableMenuBean bean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
            if (bean != null) {
                bean.setEnable(true);
                sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
            }
            setVideoBlockState(true, true);
            return;
        }
        RPMVerMenu rPMVerMenu = this.rpmRealplyScreenmenu;
        if (rPMVerMenu != null) {
            rPMVerMenu.setBtnEnable(isEnable);
        }
        RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
        if (rPMHorMenu != null) {
            rPMHorMenu.setBtnEnable(isEnable);
        }
        if (this.bcwEditableMenuView != null && this.bcwEditableMenuBeans != null) {
            for (BCWEditableMenuBean bean2 : this.bcwEditableMenuBeans) {
                if (bean2 != null) {
                    // Playback and soft shutdown stay enabled whatever isEnable is.
                    if (bean2.getStrId().equals("MENU_ID_PLAYBACK") || bean2.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                        bean2.setEnable(true);
                    } else {
                        // Talk is switched back to the not-talking look before its bean is
                        // disabled.
                        if (bean2.getStrId().equals("MENU_TALK") && !isEnable) {
                            setTalkBtnState(false);
                        }
                        bean2.setEnable(isEnable);
                    }
                }
            }
            sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
        }
        // Enabled but everything forbidden: video-block is turned off after the general enable.
        if (isEnable && isAllForbidden) {
            setVideoBlockBtnEnable(false);
        }
    }

    /**
     * Same enable pass as setMenuBtnEnable, but without the talk reset and the video-block
     * handling.
     */
    public void setVideoEncryptBtnEnable(boolean isEnable) {
        RPMVerMenu rPMVerMenu = this.rpmRealplyScreenmenu;
        if (rPMVerMenu != null) {
            rPMVerMenu.setBtnEnable(isEnable);
        }
        RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
        if (rPMHorMenu != null) {
            rPMHorMenu.setBtnEnable(isEnable);
        }
        if (this.bcwEditableMenuView != null && this.bcwEditableMenuBeans != null) {
            for (BCWEditableMenuBean bean : this.bcwEditableMenuBeans) {
                if (bean != null) {
                    if (bean.getStrId().equals("MENU_ID_PLAYBACK") || bean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                        bean.setEnable(true);
                    } else {
                        bean.setEnable(isEnable);
                    }
                }
            }
            sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setRecordState(VideoSufaceView videoSufaceView, boolean isRecord) {
        this.rpmRealplyScreen.setRecordState(videoSufaceView, isRecord);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setSoundBtnState(boolean isOpen) {
        // Both menus are dereferenced without a null check, so they must be set before this is
        // called.
        this.rpmRealplyScreenmenu.setSoundBtnState(isOpen);
        this.rpmRealplyHromenu.setSoundBtnState(isOpen);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setTalkBtnState(boolean isTalk) {
        BCWEditableMenuBean talkBean = getMenuBeanByID("MENU_TALK");
        if (talkBean != null) {
            if (isTalk) {
                talkBean.setTitle(BCLStringUtils.getString(R.string.rpm_videoplay_talking));
                // Selected icon uses the theme color. The selected background is red in the new
                // view style and the theme color otherwise.
                talkBean.setSelectedIconColor(ThemeUtils.getThemeColor(this.mContext, R.attr.Style_Color));
                if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                    talkBean.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                } else {
                    talkBean.setSelectedColor(ThemeUtils.getThemeColor(this.mContext, R.attr.Style_Color));
                }
                talkBean.setSelected(true);
            } else {
                talkBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
                talkBean.setSelected(false);
            }
            sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
        }
        // The horizontal menu is updated even when the editable menu has no talk bean.
        this.rpmRealplyHromenu.setTalkBtnState(isTalk);
        // Any talk state change ends the pending progress indicator.
        hideProgressBar();
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setSpliteBtnState(boolean isShow) {
        this.rpmRealplyScreenmenu.setSplitBtnBtnEnable(isShow);
        this.rpmRealplyHromenu.setSplitBtnBtnEnable(isShow);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setDeviceisShare(boolean deviceIsShare) {
        CWChannelManager cWChannelManager = this.rpmRealplyChannel;
        if (cWChannelManager != null) {
            cWChannelManager.setShareDevice(deviceIsShare);
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setAdminDevice(boolean adminDevice) {
        CWChannelManager cWChannelManager = this.rpmRealplyChannel;
        if (cWChannelManager != null) {
            cWChannelManager.setAdminDevice(adminDevice);
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public double getPage() {
        return this.rpmRealplyScreen.getPage();
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void hideProgressBar() {
        RPMRealPlayViewDelegate rPMRealPlayViewDelegate = this.rpmRealPlayViewDelegate;
        if (rPMRealPlayViewDelegate != null) {
            rPMRealPlayViewDelegate.hideProgressBar();
        }
    }

    public void addNotificationObserver() {
        this.rpmRealplyScreen.setScreenDelegate(this);
        this.rpmRealplyScreen.setDeviceListSceneChecker(new VideoPage.DeviceListSceneChecker() {
            @Override // com.pellarel.videoscreen.view.VideoPage.DeviceListSceneChecker
            public boolean isDeviceListScene() {
                // Counts as the device-list scene when no delegate is set or the delegate is not
                // in the "more" mode.
                return RPMRealPlayView.this.rpmRealPlayViewDelegate == null || !RPMRealPlayView.this.rpmRealPlayViewDelegate.isOnClickMore();
            }
        });
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void showVerStreamTypeView(boolean isEnable) {
        RPMVerMenu rPMVerMenu = this.rpmRealplyScreenmenu;
        if (rPMVerMenu != null) {
            rPMVerMenu.setStreamTypeBtnEnable(isEnable);
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void showHorStreamTypeJView(boolean isEnable) {
        RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
        if (rPMHorMenu != null) {
            rPMHorMenu.setStreamTypeBtnEnable(isEnable);
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void showNoWifiDialog() {
        // The dialog is built once and reused on later calls.
        if (this.noWifiDialog == null) {
            this.noWifiDialog = new AssAlertDialog(this.mContext, new AssAlertDialog.DialogListener() {
                @Override // com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog.DialogListener
                public void onOk() {
                    // onOk: dismiss, post the stop message, then open the system Wi-Fi settings,
                    // in that order.
                    RPMRealPlayView.this.noWifiDialog.dismiss();
                    RPMRealPlayView.this.manualPause();
                    RPMRealPlayView.this.mContext.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                }

                @Override // com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog.DialogListener
                public void onCancel() {
                    RPMRealPlayView.this.noWifiDialog.dismiss();
                    // onCancel does not stop playback; it only asks the delegate to hide its mode
                    // view.
                    if (RPMRealPlayView.this.rpmRealPlayViewDelegate != null) {
                        RPMRealPlayView.this.rpmRealPlayViewDelegate.noWifiHideModeView();
                    }
                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.rpm_wifi_whether_to_open_wifi), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure));
        }
        this.noWifiDialog.show();
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setTalkBtnEnable(boolean isClick) {
        BCWEditableMenuBean talkBean = getMenuBeanByID("MENU_TALK");
        if (talkBean != null) {
            talkBean.setEnable(isClick);
            sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
        }
        this.rpmRealplyHromenu.setTalkBtnEnable(isClick);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void onDeletePresetSuccess(boolean success, int position) {
        // The same position is forwarded to both preset views, so their lists must stay
        // index-aligned.
        if (success) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_delete_success));
            if (this.mRpmPTZPresetView != null) {
                this.mRpmPTZPresetView.onDeletePresetSuccess(position);
            }
            if (this.mRpmHorPresetView != null) {
                this.mRpmHorPresetView.onDeletePresetSuccess(position);
            }
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_delete_failed));
        }
    }
}
