package com.garsavia.realply.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.hormenu.RPMHorRouteView;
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
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * description ：Real-time preview interface
 */

public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate,
        CWChannelManagerDelegate,
        RPMVerMenuDelegate,
        RPMRealPlayViewContract,
        RPMPTZView.PTZRockerViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate,
        RPMTalkView.RPMTalkViewDelegate,
        Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate,
        RPMSplitView.RPMSplitDelegate, RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate,
        RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AnimationUtil.AnimationListener {
    private boolean isFullScreen = false;
    private RelativeLayout rpmRealplyBottom;
    private CWChannelManager rpmRealplyChannel;
    private VideoScreen rpmRealplyScreen;
    private RPMVerMenu rpmRealplyScreenmenu;
    private RPMHorMenu rpmRealplyHromenu;
    public RPMRealPlayPresenter presenter;
    private BCWEditableMenuView bcwEditableMenuView;
    private RPMSplitView mRpmSplitView;
    private RPMStreamTypeView mRpmStreamTypeView;
    private RPMStreamTypeView mRpmHorStreamTypeView;

    private boolean isGetCloudInfo = false;
    private List<ChannelBean> channelBeanList;
    private List<ChannelBean> mChannelBeanList;
    private JSONArray channelIds = null;
    private Context mContext;
    private RPMSmartTalkView mRpmSmartVerTalkView;
    private RPMSplitView mRpmHorSplitView;
    private RPMHorRouteView mPbmHorRouteView;
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;
    private String deviceId;
    private String groupId;
    private boolean isPlayFishEey;
    //Screen style recorded before switching to landscape, used to restore the UI afterwards
    private int mPortraitStyleBeforeLandscape = -1;

    @Override
    public void st_onClickStreamTypeBtn(int streamType, int streamIndex, CGIDefinition.DefinitionPara definitionPara, boolean isPlay) {
        mob("realplay_onClickStreamTypeBtn", BCLStringUtils.format("Switch to %d", streamType));
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        //If the host supports two groups of SD streams, every selected view is switched separately
        if (host != null && presenter.isSupportTwoSDStream(host)) {
            List<VideoSufaceView> imageViewList = getCurSelectedImageViews();
            for (int i = 0; i < imageViewList.size(); i++) {
                VideoSufaceView videoSufaceView = imageViewList.get(i);
                if (videoSufaceView != null) {
                    presenter.setStreamType(videoSufaceView, streamType, streamIndex, definitionPara, isPlay);
                    presenter.setCurrentDefinitionPara(videoSufaceView, definitionPara);
                }
            }
        } else {
            presenter.setStreamType(rpmRealplyScreen.getCurSurfaceView(), streamType, streamIndex, definitionPara, isPlay);
            // On this single-view path the definition is stored only when isPlay is true. The
            // two-stream path above stores it for every selected view regardless.
            if (isPlay) {
                presenter.setCurrentDefinitionPara(rpmRealplyScreen.getCurSurfaceView(), definitionPara);
            }
        }
        if (mRpmHorStreamTypeView != null) {
            mRpmHorStreamTypeView.dismiss();
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setStreamTypeBtnState(streamType, streamIndex, definitionPara);
        }

        setLastShowPtz(false);

        if (mRpmStreamTypeView != null) {
            mRpmStreamTypeView.dismiss();
        }
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnState(streamType, streamIndex, definitionPara);
        }
    }

    @Override
    public void vm_onClickFullScreenBtn(boolean isFullScreen) {
        mob("realplay_vm_onClickFullScreenBtn");
        if (this.rpmRealplyScreen != null) {
            // Must be read before any setScreenStyle call below. checkAndFormSmallWindowToUpDown
            // later uses it to decide whether to go back to up-down (2) or stay left-right.
            mPortraitStyleBeforeLandscape = this.rpmRealplyScreen.getCurScreenStyle();
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            if (rpmRealplyScreen != null) {
                rpmRealplyScreen.setSmallWindowFullIndex(getSelectedPanelIndex());
                rpmRealplyScreen.setScreenStyle(1);
            }
        } else {
            // The portrait up-down layout (2) goes to left-right (1) in landscape when a group is
            // open, and to style 0 otherwise. Any other portrait style is kept.
            if (mPortraitStyleBeforeLandscape == 2) {
                rpmRealplyScreen.setSmallWindowFullIndex(getSelectedPanelIndex());
                if (!TextUtils.isEmpty(groupId)) {
                    rpmRealplyScreen.setScreenStyle(1);
                } else {
                    rpmRealplyScreen.setScreenStyle(0);
                }
            }
        }
        // Runs after the style change above so it sees the landscape style.
        checkAndFormUpDownToSmallWindow();
        this.isFullScreen = true;
        rpmRealplyBottom.setVisibility(GONE);
        resetChannelPtzAbility(false);
        //If the current video is a fisheye lens, the screen should be kept sliding after full screen
        if (presenter != null && presenter.isCurrentChannelFishEye()) {
            setNoScroll(isPlayFishEey());
        }
        int orientation;
        if (rpmRealPlayViewDelegate != null) {
            orientation = rpmRealPlayViewDelegate.getPendingLandscapeOrientation();
        } else {
            // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, used when no delegate can supply a
            // pending orientation.
            orientation = 0;
        }
        ((Activity) mContext).setRequestedOrientation(orientation);
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AnimationUtil.getIntence().starThread();
        AnimationUtil.getIntence().setAnimationListener(this);
        AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
        setVerPTZViewGone();
        dismissAddFavoriteDialog();
        dismissSelectFavoriteDialog();
        closeHorPtzRelatedPopup();
        if (mRpmSmartVerTalkView != null && mRpmSmartVerTalkView.isShowing()) {
            mRpmSmartVerTalkView.dismiss();
            // Talk is stopped together with closing the vertical talk panel, so it does not keep
            // running with no control on screen.
            presenter.startOrStopTalk(getCurSelectedImageView(), false);
        }
        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.closeMoreOrSortView();
        }
        rpmRealPlayViewDelegate.onClickFullScreen(isFullScreen);
        realplyAnimation(VISIBLE);
        if (isPlayFishEey()) {
            // Reads the field just set to true, not the isFullScreen parameter.
            FishEyePlayerManage.getInstance().notifyRefreshView(this.isFullScreen);
        }
        setHomeTitleVisible(false);
        hideFishEyeView();
    }

    public void checkAndFormUpDownToSmallWindow() {
        if (rpmRealplyScreen == null) {
            return;
        }
        int screenCount = rpmRealplyScreen.getScreenNum();
        // Outside the two-window up-down layout only the style and background are refreshed, and
        // playback is not restarted.
        if (!ScreenUtils.isShowTwoUpDownScreen(screenCount, rpmRealplyScreen.getCurScreenStyle())) {
            changeScreenWindowStyle(screenCount);
            setScreenBg();
            return;
        }
        changeScreenWindowStyle(screenCount);
        rpmRealplyScreen.setScreeNum(screenCount);
        if (presenter != null) {
            // Deferred with post so the new window style and count are applied before playback
            // restarts from group index 0 with the stream type for that screen count.
            rpmRealplyScreen.post(() -> {
                setScreenBg();
                presenter.startPlayChannelsWithGroupIndex(0, screenCount, presenter.getStreamType(screenCount));
                refreshSplitMenuBtnState();
            });
        }
    }

    /**
     * For an IP camera or AP-connected device with at least two channels,
     * switches the screen to the two-window left-right layout.
     *
     * @param host device to check
     */
    public void checkAndFormBinocularToLeftRight(Host host) {
        if (rpmRealplyScreen == null) {
            return;
        }
        if (host == null) {
            return;
        }
        // Passes an IP camera, or any device connected through the AP sub-connection type.
        // Everything else returns.
        if (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue() &&
                host.getiSubConnType() != SubConnType.AP.getValue()) {
            return;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            return;
        }
        // Needs at least two channels, one for each half of the left-right layout.
        if (channels.size() < 2) {
            return;
        }
        // The style is set before the window style and split so both use the left-right layout.
        rpmRealplyScreen.setScreenStyle(1);
        changeScreenWindowStyle(2);
        onClickSplitBtn(2);
    }

    public void switchToLeftRightScreen() {
        if (rpmRealplyScreen == null) {
            return;
        }
        // Already left-right (1): nothing to do. Unlike checkAndFormBinocularToLeftRight,
        // onClickSplitBtn is not called here.
        if (rpmRealplyScreen.getCurScreenStyle() == 1) {
            return;
        }
        rpmRealplyScreen.setScreenStyle(1);
        changeScreenWindowStyle(2);
    }

    public void checkAndFormSmallWindowToUpDown() {
        if (rpmRealplyScreen == null || rpmRealPlayViewDelegate == null) {
            // Without a screen or delegate there is no full panel index, so 0 is passed to keep
            // the default heights. The overload still returns early if the screen is null.
            checkAndFormSmallWindowToUpDown(0, false);
            return;
        }
        changeScreenWindowStyle(rpmRealplyScreen.getScreenNum());
        // The value returned for direction 1 is used as the full panel index when sizing the
        // windows below.
        int fullPanelIndex = rpmRealplyScreen.fullScreenWithDrrection(1, rpmRealPlayViewDelegate.getCurrentActivity());
        checkAndFormSmallWindowToUpDown(fullPanelIndex, false);
    }

    /**
     * Restores the two-window layout after leaving full screen
     *
     * @param fullPanelIndex value from fullScreenWithDrrection, 0 keeps the default height
     * @param onlyUseLocalStream passed to the presenter's up-down screen check
     */
    public void checkAndFormSmallWindowToUpDown(int fullPanelIndex, boolean onlyUseLocalStream) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        int curScreenNum = rpmRealplyScreen.getScreenNum();
        int curScreenStyle = rpmRealplyScreen.getCurScreenStyle();
        //Small-window layout goes back to the up-down layout
        if (ScreenUtils.isShowSmallWindowScreen(curScreenNum, curScreenStyle)) {
            //Determine whether the currently operable player is up and down the screen
            if (!presenter.isMoreLocalUpDownScreen(onlyUseLocalStream)) {
                return;
            }
            if (rpmRealplyScreen != null) {
                rpmRealplyScreen.setScreenStyle(2);
            }
            // 0 keeps the default window heights. Any other index sizes the two up-down windows
            // from that panel.
            if (fullPanelIndex == 0) {
                changeScreenWindowStyle(curScreenNum);
            } else {
                changeScreenWindowStyle(curScreenNum, getTwoUpDownScreenHigh(fullPanelIndex, curScreenNum));
            }
            onClickSplitBtn(curScreenNum);
            // The split buttons are refreshed 300 ms later, after the split change has been
            // applied.
            rpmRealplyScreen.postDelayed(() -> refreshSplitMenuBtnState(), 300);
        }
        //A group shown left-right goes back to up-down only if it was up-down before landscape
        else if (!TextUtils.isEmpty(groupId) && ScreenUtils.isShowLeftRightScreen(curScreenNum, curScreenStyle)) {
            // Only a group that was up-down (2) before landscape goes back to up-down. Otherwise
            // it stays left-right and only the background is refreshed.
            if (mPortraitStyleBeforeLandscape == 2) {
                if (rpmRealplyScreen != null) {
                    rpmRealplyScreen.setScreenStyle(2);
                }
                if (fullPanelIndex == 0) {
                    changeScreenWindowStyle(2);
                } else {
                    changeScreenWindowStyle(2, getTwoUpDownScreenHigh(fullPanelIndex, 2));
                }
                onClickSplitBtn(2);
            } else {
                setScreenBg();
            }
            rpmRealplyScreen.postDelayed(() -> refreshSplitMenuBtnState(), 300);
        }
        //Binocular device that defaults to the up-down layout
        else if (AppUtils.isBinocularDeviceDefaultDownUp(TDDataSDK.getInstance().getHostById(deviceId)) &&
                !ScreenUtils.isShowTwoUpDownScreen(curScreenNum, curScreenStyle)) {
            if (rpmRealplyScreen != null) {
                rpmRealplyScreen.setScreenStyle(2);
            }
            if (fullPanelIndex == 0) {
                changeScreenWindowStyle(2);
            } else {
                changeScreenWindowStyle(2, getTwoUpDownScreenHigh(fullPanelIndex, 2));
            }
            onClickSplitBtn(2);
            rpmRealplyScreen.postDelayed(() -> refreshSplitMenuBtnState(), 300);
        } else if (AppUtils.isBinocularDeviceDefaultLeftRight(TDDataSDK.getInstance().getHostById(deviceId)) &&
                !ScreenUtils.isShowTwoUpDownScreen(curScreenNum, curScreenStyle)) {
            // Portrait style 2 or 0 goes back to up-down. Any other value, including -1 when full
            // screen was never entered, keeps left-right with one-screen heights.
            if (mPortraitStyleBeforeLandscape == 2 ||
                    mPortraitStyleBeforeLandscape == 0) {
                if (rpmRealplyScreen != null) {
                    rpmRealplyScreen.setScreenStyle(2);
                }
                if (fullPanelIndex == 0) {
                    changeScreenWindowStyle(2);
                } else {
                    changeScreenWindowStyle(2, getTwoUpDownScreenHigh(fullPanelIndex, 2));
                }
                onClickSplitBtn(2);
                rpmRealplyScreen.postDelayed(() -> refreshSplitMenuBtnState(), 300);
            } else {
                if (rpmRealplyScreen != null) {
                    rpmRealplyScreen.setScreenStyle(1);
                }
                if (fullPanelIndex == 0) {
                    changeScreenWindowStyle(2);
                } else {
                    changeScreenWindowStyle(2, getOneScreenHigh(fullPanelIndex));
                }
                onClickSplitBtn(2);
                setScreenBg();
                rpmRealplyScreen.postDelayed(() -> refreshSplitMenuBtnState(), 300);
            }
        }
    }

    private void setHomeTitleVisible(boolean visible) {
        EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(visible));
    }

    @Override
    public void setScreenNum(int screenNum) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setScreeNum(screenNum);
        }
        int screenStyle = getScreenStyle();
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setSplitBtnState(screenNum, screenStyle);
        }
        if (mRpmSplitView != null) {
            mRpmSplitView.setScreenBtnState(screenNum, screenStyle);
        }
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setSplitBtnState(screenNum, screenStyle);
            int ori = getResources().getConfiguration().orientation;
            boolean isLandscape = ori == Configuration.ORIENTATION_LANDSCAPE;
            // The split button is hidden only in portrait, with no group, for a binocular device
            // that defaults to up-down. refreshSplitMenuBtnState uses the same rule, so keep the
            // two in sync.
            boolean visibility = isLandscape || !TextUtils.isEmpty(groupId) || !AppUtils.isBinocularDeviceDefaultDownUp(TDDataSDK.getInstance().getHostById(deviceId));
            rpmRealplyScreenmenu.setSplitBtnVisibility(visibility);
        }
        if (mRpmHorSplitView != null) {
            mRpmHorSplitView.setScreenBtnState(screenNum, screenStyle);
        }
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.onScreenStyleChanged(deviceId, screenNum, screenStyle);
        }
    }

    public void refreshSplitMenuBtnState() {
        int screenNum = getScreenCount();
        int screenStyle = getCurScreenStyle();
        int ori = getResources().getConfiguration().orientation;
        boolean isLandscape = ori == Configuration.ORIENTATION_LANDSCAPE;
        boolean visibility = isLandscape || !TextUtils.isEmpty(groupId) || !AppUtils.isBinocularDeviceDefaultDownUp(TDDataSDK.getInstance().getHostById(deviceId));
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setSplitBtnState(screenNum, screenStyle);
            // Visibility is applied in a posted call, after the split state set on the line above.
            rpmRealplyScreenmenu.post(() -> rpmRealplyScreenmenu.setSplitBtnVisibility(visibility));
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setSplitBtnState(screenNum, screenStyle);
        }
    }

    @Override
    public void updateChannelManager(List<Channel> channelArray, int iConnType, int iDevType) {
        // channelArray must not be null here: its size is read before the conversion, which is the
        // part that tolerates null.
        rpmRealplyScreen.setChannelNumber(channelArray.size());
        // Clears the list handed out by the previous update before a new list replaces it.
        if (mChannelBeanList != null) {
            mChannelBeanList.clear();
        }
        BCLLog.printActionLog("[updateChannelManager]-Update channel list page channelArray.size:" + channelArray.size()+" connectionType:"+iConnType + " deviceType:"+iDevType );
        mChannelBeanList = convertChannel2ChannelBean(channelArray,iConnType,iDevType);
        rpmRealplyChannel.updateData(mChannelBeanList);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateData(mChannelBeanList);
        }
    }

    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> channelArray,
        int connectionType, int deviceType) {
        if (channelArray == null) {
            // A null or empty input returns an immutable empty list. It leaves channelBeanList and
            // channelIds as they were and skips the cloud order request.
            return Collections.emptyList();
        }
        if (channelArray.size() == 0) {
            return Collections.emptyList();
        }
        channelBeanList = new ArrayList<>();
        // channelIds is rebuilt on every non-empty conversion and holds the ids of the non-null
        // channels only.
        channelIds = new JSONArray();
        for (int i = 0; i < channelArray.size(); i++) {
            Channel channel = channelArray.get(i);
            if (channel == null) {
                // Null entries are skipped, so the result can be shorter than channelArray. For
                // example, 4 channels with one null give 3 beans, while setChannelNumber received
                // 4.
                continue;
            }
            channelIds.put(channel.getStrId());
            boolean isPlay = false;
            TDPlayer player;
            // A channel with no player in the presenter counts as not playing. The state is also
            // written back to the Channel object.
            if (presenter != null && (player = presenter.getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum())) != null) {
                isPlay = player.getPlayStatus();
            }
            channel.setPlay(isPlay);
            ChannelBean channelBean;
            channelBean = new ChannelBean(channel.getStrId(),
                channel.getStrCaption(),
                channel.getiNum(),
                channel.getStrThumbnailPath(),
                channel.getIndex(),
                channel.getStatus(),
                channel.getSubStatus(),
                channel.isSelect(),
                channel.isPlay(), channel.isNeedUpGrade(), connectionType,deviceType,channel.getHostId(),channel.getStreamConnectType());
            channelBeanList.add(channelBean);
        }
        // The cloud order info is requested on every non-empty update when the app supports cloud.
        if (PayCloudUtils.isAppSupportCloud()) {
            isGetCloudInfo = true;
            if (presenter != null) {
                presenter.getCloudOrderInfo();
            }
        }
        BCLLog.printActionLog("[convertChannel2ChannelBean]-Update channel list channelBeanList.size:" + channelBeanList.size());
        return channelBeanList;
    }

    public boolean isALiConnType(int iConnType) {
        boolean isALiChannel = false;
        // True only for ConnType.ALI. Every other connection type gives false.
        if (iConnType == ConnType.ALI.getValue()) {
            isALiChannel = true;
        }
        return isALiChannel;
    }

}
