package com.garsavia.realply.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.zoom.CWZoomScalePickView;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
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
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 * Real-play screen: a LinearLayout holding the video screen, channel list and horizontal menu,
 * plus the PTZ, preset, talk and more panels, and acting as the presenter's view and as delegate
 * for each of them.
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate,
        RPMVerMenuDelegate, RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate, RPMTalkView.RPMTalkViewDelegate,
        Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate
        , RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate,
        RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AnimationUtil.AnimationListener {

    private RPMHorMenu rpmRealplyHromenu;
    private CWChannelManager rpmRealplyChannel;
    private VideoScreen rpmRealplyScreen;

    private Context mContext;
    private List<ChannelBean> channelBeanList;

    public RPMRealPlayPresenter presenter;
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;

    private RPMMoreView mRpmHorMoreView;

    private RPMVerPTZListView mRpmptzViewIpc;
    private ViewStub mViewStub_ver_ptz_ipc;

    private boolean lastShowPtz;

    private RPMPTZView mRpmHorptzView;

    private RPMHorRouteView mPbmHorRouteView;


    private RPMVerPTZView mRpmptzView;
    private ViewStub mViewStub_ver_ptz;


    private String groupId;


    private boolean mBl3D;

    private boolean isFullScreen = false;
    private boolean isGetCloudInfo = false;
    private JSONArray channelIds = null;

    /**
     * Does nothing until cloud info has been requested and both the channel list and channelIds
     * are set. The request body looks like {"deviceIds":[...],"requestSubType":[0,1]}.
     */
    public void refreshCloudState() {
        if (!isGetCloudInfo) {
            return;
        }
        if (channelBeanList == null) {
            return;
        }
        if (channelIds == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(0);
        jsonArray.put(1);
        JSONObject ret = new JSONObject();
        // With string keys and JSONArray values put does not throw, so the empty catch only covers
        // the checked exception.
        try {
            ret.put("deviceIds", channelIds);
            ret.put("requestSubType", jsonArray);
        } catch (JSONException e) {
        }

        presenter.getCloudRecordOrderInfo(ret.toString(), "CLOUD_DISK", channelBeanList);
    }

    @Override
    public void updateChannelOnLineStatus(List<TDChannelStatus> channelStatusList) {

        // A null or empty status list returns early, so neither the channel manager nor the route
        // view is updated.
        if (channelStatusList == null || channelStatusList.size() == 0) {
            return;
        }

        rpmRealplyChannel.updateOnlineStatus(channelStatusList);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateOnlineStatus(channelStatusList);
        }
    }


    @Override
    public void updateChannelImage(int channelId, String imagePath, boolean isNetImg, String imageId) {
        rpmRealplyChannel.updateChannelImg(channelId, imagePath, isNetImg, imageId);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateChannelImg(channelId, imagePath, isNetImg, imageId);
        }

    }


    @Override
    public void setPlayStatusWithImageView(VideoSufaceView tdVideoSurfaceView, int status, String str) {

        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        if (presenter == null) {
            BCLLog.e("setPlayStatusWithImageView_presenter == null");
            return;
        }

        // Status 1 with non-empty text returns here, before progress or screen state is touched,
        // so such a message leaves both as they were.
        boolean isR = status == 1 && !TextUtils.isEmpty(str);
        if (isR) {
            return;
        }

        // Encrypted-stream status only hides the progress. Loading-stage updates keep it running.
        // Every other status stops it. The screen status itself is set in all these cases.
        if (status == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
            presenter.hideRealPlayProgress(tdVideoSurfaceView);
        } else {
            if (status != TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue()) {
                presenter.stopRealPlayProgress(tdVideoSurfaceView);
            }
        }
        rpmRealplyScreen.setPlayStatus(tdVideoSurfaceView, status, str);

    }

    @Override
    public void showVideoBlockView(VideoSufaceView tdVideoSurfaceView, String mesg) {
        // Blocking the video also clears lastShowPtz, hides PTZ and dismisses the more menu, even
        // when the screen is null.
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.showVideoBlockView(tdVideoSurfaceView, mesg);
        }
        lastShowPtz = false;
        hidePTZView();
        if (mRpmHorMoreView != null) {
            mRpmHorMoreView.dismiss();
        }

    }

    @Override
    public void dismissVideoBlockView(VideoSufaceView tdVideoSurfaceView) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.dismissVideoBlockView(tdVideoSurfaceView);
        }
    }

    @Override
    public void showSwitchSDView(VideoSufaceView tdVideoSurfaceView, String mesg) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.showSwitchSDView(tdVideoSurfaceView, mesg);
        }
    }

    @Override
    public void dismissSwitchSDView(VideoSufaceView tdVideoSurfaceView) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.dismissSwitchSDView(tdVideoSurfaceView);
        }
    }

    @Override
    public void setCodeRate(VideoSufaceView tdVideoSurfaceView, int codeRate) {
        // Requires rpmRealplyScreen to be set; unlike the methods above there is no null check.
        rpmRealplyScreen.setCodeRate(tdVideoSurfaceView, codeRate);
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView tdVideoSurfaceView, String deviceName, String channelName) {
        rpmRealplyScreen.setHostChannelCaption(tdVideoSurfaceView, deviceName, channelName);
    }

    @Override
    public void setVideoVipSignVisible(VideoSufaceView tdVideoSurfaceView, boolean isShow) {
        rpmRealplyScreen.setVideoVipSignVisible(tdVideoSurfaceView, isShow);
    }


    @Override
    public void updateChannelPlayState(int channelId, boolean isPlay, int errorCode, String lable) {
        rpmRealplyChannel.updatePlayState(channelId, isPlay, errorCode, lable);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayState(channelId, isPlay, lable);
        }
    }


    @Override
    public void closeZoom() {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        rpmRealplyScreen.closeZoom();
    }

    /**
     * 显示横屏云台界面
     */
    @Override
    public void showHorPTZView() {
        // Order matters: abilities are applied to the popup before it is shown, the more menu is
        // closed so the two do not overlap, and the dismiss listener undoes the zoom padding set
        // at the end.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // Returns when the horizontal popup was never created. Creation happens in initHorPtzView,
        // reached from setPresetBtnEnable when isFullScreen is true.
        if (mRpmHorptzView == null) {
            BCLLog.e("mRpmHorptzView == null");
            return;
        }

        initHorPtzView();

        // Assumes rpmRealplyScreen is non-null.
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel != null) {
            presenter.getFishEyeModeEnable(channel.getHostId(), channel, true, true);
        }


        setLastShowPtz(false);

        // Buttons are reapplied only inside a group. Even a null ability info is passed through
        // here.
        if (!TextUtils.isEmpty(groupId)) {
            TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
            setHorPtzSupportSuperGestureZoom();
            mRpmHorptzView.setBtnsVisible(tdPtzAbilityInfo);
        }

        if (mRpmHorMoreView != null) {
            if (mRpmHorMoreView.isShow()) {
                mRpmHorMoreView.dismiss();
            }
        }

        presenter.getWiperEnable();
        presenter.isSupportRealTimePosAbility();

        if (!mRpmHorptzView.isShowing()) {
            mRpmHorptzView.showPopupWindow();
        }
        resetChannelPtzAbility(true);
        AnimationUtil.getIntence().stopThread();
        if (rpmRealplyHromenu != null) {
            realplyAnimation(0);
            rpmRealplyHromenu.setPTZBtnState(true);
        }
        if (mRpmHorptzView != null) {
            // The listener is replaced on every show. On dismiss it closes the 3D view and moves
            // the zoom picker back to its 20dp padding.
            mRpmHorptzView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    close3DView();
                    controlHorCWZoomScalePickView(false);
                }
            });
        }
        // 140dp right padding keeps the zoom picker beside the 130dp-wide popup, with a 10dp gap.
        controlHorCWZoomScalePickView(true);
    }

    /**
     * 横屏界面，设置缩放悬浮时，是否支持超级缩放
     */
    private void setHorPtzSupportSuperGestureZoom() {

        if (presenter == null) {
            return;
        }

        if (rpmRealplyScreen == null) {
            return;
        }

        if (mRpmHorptzView == null) {
            return;
        }

        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel != null) {
            Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
            if (host != null) {
                mRpmHorptzView.setSupportSuperGestureZoom(host.isSupportSuperGestureZoom());
            }
        }
    }

    /**
     * Right padding is 140dp while the PTZ popup is up and 20dp otherwise. There is no-op when no
     * picker exists.
     */
    private void controlHorCWZoomScalePickView(boolean isShowPtz) {
        CWZoomScalePickView cwZoomScalePickView = getZoomScalePickView();
        if (cwZoomScalePickView == null) {
            return;
        }

        if (isShowPtz) {
            cwZoomScalePickView.setPadding(0, 0, SizeUtils.dp2px(140), 0);
        } else {
            cwZoomScalePickView.setPadding(0, 0, SizeUtils.dp2px(20), 0);
        }

    }

    /**
     * Creates the popup once: 130dp wide, full screen height, anchored right. Outside touches pass
     * through and do not dismiss it.
     */
    private void initHorPtzView() {
        if (presenter == null) {
            return;
        }

        if (mRpmHorptzView == null) {
            mRpmHorptzView = new RPMPTZView(mContext, SizeUtils.dp2px(130),
                    ScreenUtils.getScreenHeight(mContext), true);
            mRpmHorptzView.setPTZRockerViewDelegate(this);
            mRpmHorptzView.setPopupGravity(Gravity.RIGHT | Gravity.END);
            mRpmHorptzView.setOutSideDismiss(false);
            mRpmHorptzView.setOutSideTouchable(true);
        }

        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        // Buttons are configured only when ability info exists and at least one ability is
        // supported.
        if (tdPtzAbilityInfo != null && !isPTZAbilityAllNotSupport(tdPtzAbilityInfo)) {

            setHorPtzSupportSuperGestureZoom();

            mRpmHorptzView.setBtnsVisible(tdPtzAbilityInfo);
        }
    }

    /**
     * Precondition: presenter is non-null. Ability info present selects the list-style stub,
     * otherwise the plain one. Each stub is inflated at most once, since ViewStub.inflate throws
     * on a second call, and the result starts GONE.
     */
    private void initVerPtzView() {
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        if (tdPtzAbilityInfo != null) {
            if (mRpmptzViewIpc == null) {
                mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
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
    public int getCurOration() {
        return rpmRealplyScreen.getCurPage();
    }

    @Override
    public int getLastOration() {
        return rpmRealplyScreen.getLastpage();
    }


    @Override
    public void updateChannelName(int channelId, String channelname, String lable) {
        rpmRealplyChannel.updateChannelName(channelId, channelname, lable);
    }

    @Override
    public void setPresetBtnEnable(boolean enable3d, boolean enablePresetBtn, boolean enableCruiseBtn) {
        if (presenter == null) {
            return;
        }

        // isFullScreen decides which PTZ view gets created. The enable flags below still go to
        // every view that already exists.
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();

        }

        if (mRpmptzView != null) {
            mRpmptzView.set3DBtnEnable(enable3d);
            mRpmptzView.setPresetBtnEnable(enablePresetBtn);
            mRpmptzView.setCruiseBtnEnable(enableCruiseBtn);
        }


        if (mRpmHorptzView != null) {
            mRpmHorptzView.set3DBtnEnable(enable3d);
            mRpmHorptzView.setPresetBtnEnable(enablePresetBtn);
            mRpmHorptzView.setCruiseBtnEnable(enableCruiseBtn);
        }


        mBl3D = enable3d;
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();

        //设备用户权限
        boolean videoPtz = presenter.getVideoPTZAuthority();
        // Gesture type mapping with PTZ authority. With ability info: D3 plus zoom gives 2, D3 or
        // direction without that gives 3, neither leaves it unchanged. Without ability info: 2 if
        // 3D is enabled, else 1. Without authority it is always 1.
        if (videoPtz) {

            if (tdPtzAbilityInfo != null) {
                if (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()) {
                    if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                        setPanelGestureType(2);
                    } else {
                        setPanelGestureType(3);
                    }
                }
            } else {
                if (mBl3D) {
                    setPanelGestureType(2);
                } else {
                    setPanelGestureType(1);
                }
            }
            resetChannelPtzAbility(true);
        } else {
            setPanelGestureType(1);
        }

        // In landscape, any usable PTZ control opens the horizontal popup automatically, but only
        // if it already exists and is not showing.
        if (mBl3D || (tdPtzAbilityInfo != null && (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()))) {
            boolean isLandscape = mContext != null
                    && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape && null != mRpmHorptzView) {
                if (!mRpmHorptzView.isShowing()) {
                    showHorPTZView();
                }
            }
        }
    }

    @Override
    public void resetChannelPtzAbility(boolean isEnable) {

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        // Nothing changes unless the delegate reports isOnClickMore. The delegate is queried
        // directly, so unlike this class's isOnClickMore no zoom is closed.
        if (rpmRealPlayViewDelegate == null || !rpmRealPlayViewDelegate.isOnClickMore()) {
            return;
        }

        boolean videoPtz = presenter.getVideoPTZAuthority();
        if (!videoPtz) {
            setPanelGestureType(1);
            return;
        }

        int orientation = mContext.getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (isEnable) {

            TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
            if (tdPtzAbilityInfo != null) {

                boolean isUneable = false;
                // In portrait with neither vertical PTZ view visible, the gesture type is left as
                // it was. Landscape skips the visibility check.
                if (!isLandscape) {
                    if ((mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE) ||
                            (mRpmptzViewIpc != null && mRpmptzViewIpc.getVisibility() == View.VISIBLE)) {
                    } else {
                        isUneable = true;
                    }
                }

                if (isUneable) {

                } else {
                    if (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()) {
                        if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                            setPanelGestureType(2);
                        } else {
                            setPanelGestureType(3);
                        }
                    }
                }

            } else {
                // Without ability info, portrait falls back to 1 unless a vertical PTZ view is
                // visible.
                if (!isLandscape) {
                    if ((mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE) ||
                            (mRpmptzViewIpc != null && mRpmptzViewIpc.getVisibility() == View.VISIBLE)) {
                        setPanelGestureType(mBl3D ? 2 : 1);
                    } else {
                        setPanelGestureType(1);
                    }
                } else {
                    setPanelGestureType(mBl3D ? 2 : 1);
                }

            }

            boolean isStepSet = mBl3D;

            if (tdPtzAbilityInfo != null && (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection())) {
                isStepSet = true;
            }

            if (isStepSet) {
                if (!isLandscape) {
                    if (mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE) {
                    } else {
                        if (mRpmptzViewIpc != null && mRpmptzViewIpc.getVisibility() == View.VISIBLE) {
                        }
                    }
                }
            }
        } else {
            setPanelGestureType(1);
        }
    }

    @Override
    public void notifyDeviceState(String state) {
        if (null != rpmRealPlayViewDelegate) {
            rpmRealPlayViewDelegate.notifyDeviceState(state);
        }
    }

    @Override
    public boolean isOnClickMore() {
        // Querying has a side effect: zoom is closed first. Returns false when there is no
        // delegate.
        closeZoom();
        if (null != rpmRealPlayViewDelegate) {
            return rpmRealPlayViewDelegate.isOnClickMore();
        }
        return false;
    }

    @Override
    public void updateChannelSelectedState(int channelId, boolean isselected, String lable) {
        rpmRealplyChannel.updateSelectedState(channelId, isselected, lable);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedState(channelId, isselected, lable);
        }
    }

    @Override
    public void showToastMsg(String str) {
        ToastUtils.showShort(str);
    }


    @Override
    public int getScreenCount() {
        // Fallbacks when no screen exists: count 1, style 1, indexes 0.
        return rpmRealplyScreen == null ? 1 : rpmRealplyScreen.getScreenNum();
    }

    @Override
    public void setScreenStyle(int style) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.setScreenStyle(style);
    }

    @Override
    public int getScreenStyle() {
        if (rpmRealplyScreen == null) {
            return 1;
        }

        // Inside a group only styles 2 and 1 are reported. Any other style, e.g. 4, comes back as
        // 1.
        if (!TextUtils.isEmpty(groupId)) {
            return rpmRealplyScreen.getScreenStyle() == 2 ? 2 : 1;
        }

        return rpmRealplyScreen.getScreenStyle();
    }


    @Override
    public int getCurScreenStyle() {
        if (rpmRealplyScreen == null) {
            return 1;
        }
        return rpmRealplyScreen.getCurScreenStyle();
    }

    @Override
    public int getSmallWindowFullIndex() {
        return rpmRealplyScreen == null ? 0 : rpmRealplyScreen.getSmallWindowFullIndex();
    }

    public int getSelectedPanelIndex() {
        return rpmRealplyScreen == null ? 0 : rpmRealplyScreen.getSelectedPanelIndex();
    }

    @Override
    public void catchEffectOnView(int rid) {
        // Each call adds a new SplashView child to this layout, with this view as its delegate.
        SplashView splashView = new SplashView(getContext());
        splashView.setDelegate(this);
        addView(splashView);
        splashView.showAnimation(rid);
    }
}
