package com.garsavia.realplay.view;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.sdk.TDPlayer;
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
import com.dranonix.bcweditablemenu.BCWEditableMenuView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;

import razerdp.basepopup.BasePopupWindow;

public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract, VideoScreenDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate, RPMNewHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate, Device3DView.Device3DViewDelegate, RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, SplashView.SplashViewDelegate,  VipCardLayout.OnVipCardClickListener, RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener {
    RPMRealPlayTabPresenter presenter;

    Context mContext;
    ViewGroup rpmRealplyBottom;//底部视图
    private VideoScreen rpmRealplyScreen;      //播放控件
    private RPMNewVerMenu rpmRealplyScreenmenu;  //视频播放工具菜单
    private RPMSplitView mRpmSplitView; //视频播放切换屏幕方式view
    private CustomTabView.ViewTransferDelegate viewTransferDelegate;//回放时的事件传递

    private String deviceId;
    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;
    private BCWEditableMenuView bcwEditableMenuView;
    private int verSplitViewHigh;
    private RPMPTZView mRpmHorptzView;
    //更多
    private RPMMoreView mRpmHorMoreView;
    private boolean mBl3D;

    private boolean isGetCloudInfo;
    /**
     * 是否打开屏蔽
     */
    private boolean isOpenVideoBlock;

    private Host host;
    private List<ChannelBean> channelBeanList;
    private RPMPTZPresetView mRpmHorPresetView;
    private RPMPresetView mRpmHorCrusieView;
    private JSONArray channelIds;
    private boolean isPlayFishEey;//是否播放鱼眼

    /**
     * 显示回放分屏选择弹窗
     */
    private void showSplitViewForPlaybackTab() {
        // The delegate reports 0 before the bottom area is laid out. In that case the container's
        // own height is used, and it stays 0 if the container is absent.
        int realHigh = rpmRealPlayViewDelegate.getRpmRealPlyBottomHeight();
        if (realHigh == 0) {
            if (null != rpmRealplyBottom) {
                realHigh = rpmRealplyBottom.getHeight();
            }
        }

        if (mRpmSplitView == null) {
            mRpmSplitView = new RPMSplitView(getContext(), false);
            mRpmSplitView.setRPMTalkViewDelegate(this);
        }
        configSplitViewForPlaybackTab(mRpmSplitView);
        // The popup content is measured unconstrained to get its natural height before it is
        // shown. The popup is then made tall enough to cover the bottom area plus its own buttons,
        // e.g. 600 + 120 = 720 px.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mRpmSplitView.getPopupWindow().getContentView().measure(w, h);
        verSplitViewHigh = mRpmSplitView.getPopupWindow().getContentView().getMeasuredHeight();
        mRpmSplitView.setHeight(realHigh + verSplitViewHigh);
        // The buttons are set from the current screen count and style each time, because the popup
        // instance is reused between shows.
        mRpmSplitView.setScreenBtnState(getScreenCount(), getCurScreenStyle());
        mRpmSplitView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 1);
        mRpmSplitView.showPopupWindow(rpmRealplyScreenmenu.getIvScreens());
    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel videoPanel) {
        mob("realplay_DoubleClickPanel");
        // On the binocular playback split tab a double tap is handed to the playback delegate, and
        // the presenter never sees it.
        if (isBinocularPlaybackSplitTab() && (viewTransferDelegate != null)) {
            viewTransferDelegate.onPlaybackDoubleTapPanel();
            return;
        }
        presenter.doubleClickPanel(videoPanel);
    }

    @Override
    public void vs_onDoubleTap() {
        // Double taps drive the fisheye player only while fisheye playback is active.
        if (isPlayFishEey()) {
            FishEyePlayerManage.getInstance().onPanelDoubleTap();
        }
    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView) {
        // Each unshield tap flips the current block state.
        onClickVideoBlock(!isOpenVideoBlock);
    }

    @Override
    public void vs_3DSquareLocation(int action, LocationPoint[] points, int rect) {
        if (presenter != null) {
            TDPtzAbilityInfo ptzAbilityInfo = presenter.getTDPtzAbilityInfo();
            // 3D positioning is allowed when the device reports D3 ability or mBl3D is set.
            // Otherwise a pinch (action 2) only shows a toast, and the method returns before any
            // landscape menu handling.
            if ((ptzAbilityInfo != null && ptzAbilityInfo.isD3()) || mBl3D) {
                presenter.onClickSet3DPoint(getCurSelectedImageView(), action, points);
                // Only action 1 schedules the delayed 3D point message, using the given rect.
                if (action == 1) {
                    presenter.send3DPointDelayMessage(getCurrentSufaceView(), rect);
                }
            } else {
                if (action == 2) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_gesture_pinch_not_support));
                }
                return;
            }
        }
        // In landscape the PTZ, preset and cruise popups are closed and the horizontal menu is
        // hidden before the "more" popup is considered.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mRpmHorptzView != null) {
                mRpmHorptzView.dismiss();
            }

            if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
                mRpmHorPresetView.dismiss();
            }

            if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
                mRpmHorCrusieView.dismiss();
            }

            realplyAnimation(GONE);
            // The "more" popup is created once and reused. It ignores outside touches and draws no
            // shadow.
            if (mRpmHorMoreView == null) {
                mRpmHorMoreView = (RPMMoreView) new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(false).hasShadowBg(false)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {

                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {

                            }
                        }).asCustom(new RPMMoreView(mContext));
                mRpmHorMoreView.setMoreViewDelegate(this);
            }
            if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                if (!mRpmHorMoreView.isShow()) {
                    mRpmHorMoreView.show();
                }
            }
        }
    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView videoSufaceViewOld, VideoSufaceView videoSufaceViewNew) {
        mob("realplay_SelectedPanelChanged");
        // While a preset or cruise popup is open, a panel change only closes that popup. The
        // presenter is not told about the new selection.
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
            return;
        }
        if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
            return;
        }
        if (presenter != null) {
            if (videoSufaceViewOld != null && videoSufaceViewNew != null) {
                // Re-selecting the same panel on a device without 3D or direction control, and
                // with mBl3D off, only closes the PTZ popup and the editable menu's extra views.
                if (videoSufaceViewOld.getId() == videoSufaceViewNew.getId()) {
                    TDPtzAbilityInfo ptzAbilityInfo = presenter.getTDPtzAbilityInfo();
                    if ((ptzAbilityInfo == null || (!ptzAbilityInfo.isD3() && !ptzAbilityInfo.isDirection())) && !mBl3D) {
                        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                            mRpmHorptzView.dismiss();
                        }
                        if (null != bcwEditableMenuView) {
                            bcwEditableMenuView.closeMoreOrSortView();
                        }
                        return;
                    }
                }
            }
            presenter.selectedPanelChanged(videoSufaceViewOld, videoSufaceViewNew);
        }

    }


    @Override
    public void resetPanelToViewFront(VideoSufaceView videoSufaceView) {
        if (null != presenter) {
            presenter.resetPanelToViewFront(videoSufaceView);
        }
    }

    @Override
    public void vs_changeSmallWindowScreen() {
        // Switching to the small window closes the current view and hides the horizontal menu as
        // well.
        onClickClose();
        hideHorMenuView();
    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView videoSufaceView) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.vp_onClickSwitchSD(videoSufaceView);
    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView videoSufaceView) {
        dismissSwitchSDView(videoSufaceView);
    }

    @Override
    public void rm_onClickCloseMore() {//取消更多按钮
        // For binocular devices that default to left-right, leaving the "more" menu stores screen
        // style 1, so the next session starts single-screen. Nothing is saved when no earlier play
        // state exists.
        if(AppUtils.isBinocularDeviceDefaultLeftRight(host)){
            //双目设备记录当前为单屏
            PlayState playState = SavePlayStatusUtils.getLastPlayStatusInfo(getContext(), host.getStrId());
            if (playState != null) {
                playState.setScreenStyle(1);
                SavePlayStatusUtils.saveLastPlayStatusInfo(getContext(), playState);
            }
        }
        showHorPTZView();
    }

    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView videoSufaceView, String deviceId) {
        // -1 tells the caller no status is available when there is no presenter.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return -1;
        }
        return presenter.getWaterMarkOrChannelCaptionStatus(videoSufaceView, deviceId);
    }

    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView videoSufaceView, String deviceId) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return -1;
        }
        return presenter.getDeviceSupportWaterMark(videoSufaceView, deviceId);
    }

    @Override
    public boolean getChannelNameVisible(VideoSufaceView videoSufaceView, String deviceId) {
        // With no presenter the channel name is reported as hidden.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return false;
        }
        return presenter.getChannelNameVisible(videoSufaceView, deviceId);
    }


    @Override
    public void OnZoomScalePickChanged(VideoSufaceView videoSufaceView, float scale, boolean isFirst) {
        if (presenter != null) {
            // The zoom is applied to the channel bound to the current surface view. The same scale
            // is then passed to the playback delegate when one is set.
            Channel bindChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
            presenter.SetDevSuperGestureZoomInfo(scale, deviceId, bindChannel);
        }
        if (viewTransferDelegate != null) {
            viewTransferDelegate.onZoomScalePickChanged(scale, isFirst);
        }
    }

    @Override
    public void onZoomEnd() {
        if (viewTransferDelegate != null) {
            viewTransferDelegate.onZoomEnd();
        }
    }

    /**
     * Rebuilds channelBeanList and channelIds on every call. A null or empty input returns an
     * immutable empty list and leaves both fields holding their previous contents, so later
     * lookups in onCloudStorageClick still see the old channels.
     */
    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> allChannels, int hostIndex, int hostCount) {
        if (allChannels == null || allChannels.size() == 0) {
            return Collections.emptyList();
        }

        channelBeanList = new ArrayList<>();
        channelIds = new JSONArray();
        for (int i = 0; i < allChannels.size(); i++) {
            Channel channel = allChannels.get(i);
            // Null entries are skipped, so channelBeanList can be shorter than allChannels and
            // positions may shift after a null.
            if (channel != null) {
                // Collects every non-null channel id for VSM tracking, including channels that are
                // not playing.
                channelIds.put(channel.getStrId());//VSM
                // The play flag is false unless a presenter exists and a player is found for this
                // host and channel number. The result is also written back into the Channel
                // itself.
                boolean isPlay = false;
                if (presenter != null) {
                    TDPlayer player = presenter.getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                    if (player != null) {
                        isPlay = player.getPlayStatus();
                    }
                }
                channel.setPlay(isPlay);
                ChannelBean bean = new ChannelBean(channel.getStrId(), channel.getStrCaption(), channel.getiNum(),
                        channel.getStrThumbnailPath(), channel.getIndex(), channel.getStatus(), channel.getSubStatus(),
                        channel.isSelect(), channel.isPlay(), channel.isNeedUpGrade(), hostIndex, hostCount,
                        channel.getHostId(), channel.getStreamConnectType());
                channelBeanList.add(bean);
            }
        }


        // Every conversion asks for cloud order info again while the app supports cloud or AI
        // events, and marks isGetCloudInfo.
        if (PayCloudUtils.isAppSupportCloud() || PayCloudUtils.isAppSupportAIEvent()) {  //视界云
            isGetCloudInfo = true;
            if (null != presenter) {
                presenter.getCloudOrderInfo();
            }
        }
        BCLLog.a("[convertChannel2ChannelBean]-Update channel list channelBeanList.size:" + channelBeanList.size());

        return channelBeanList;
    }

    @Override
    public void onCloudStorageClick(boolean isSupported) {

        if (channelBeanList == null) {
            BCLLog.e("bean == null");
            return;
        }
        // The selected channel number is 1-based, so it is turned into a list index here. An
        // out-of-range index returns before manualPause, and playback keeps running.
        int selChannelNum = getCurSelectedChannelNum() - 1;
        if (selChannelNum < 0 || selChannelNum >= channelBeanList.size()) {
            return;
        }
        manualPause();
        ChannelBean bean = channelBeanList.get(selChannelNum);
        if (bean == null) {
            return;
        }
        String strId = bean.getStrId();
        int iNum = bean.getiNum();
        Host host = TDDataSDK.getInstance().getHostById(bean.getHostId());
        // A single-pay binocular host is billed as one unit, so its first channel's id and number
        // replace the selected one. The check below returns when the selected number is beyond the
        // host's channel count.
        if (PayCloudUtils.isBinocularSinglePayDevice(host)) {  //智能双目单个 一个host包含多个通道
            List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(bean.getHostId());
            if (null == channelList) {
                return;
            }
            int pos = bean.getiNum() - 1;
            if (pos >= channelList.size()) {
                return;
            }
            iNum = channelList.get(0).getiNum();
            strId = channelList.get(0).getStrId();
        }
        StatisticManager.getInstance().onEvent(mContext, "VSM_realPlay_pay_now");
        String funnelId = VSMFunnelTracker.fromWithPage("realplay", "cloud", null);
        VSMFunnelTracker.trackExposeOnce(mContext, funnelId);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", funnelId, "@", "@", "@");
        host = TDDataSDK.getInstance().getHostById(bean.getHostId());
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        List<Integer> payMethodList = null;
        // Payment methods come from the area's domain abbreviation. With no area config the list
        // is empty, so getSupportCardValue yields 0.
        if (null != areaConfig && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            payMethodList = PayCloudUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
        } else {
            payMethodList = new ArrayList<>();
        }

        int supportCard = getSupportCardValue(host, payMethodList);

        // Net video servers always go to plan management. Binocular hosts go there too unless they
        // are single-pay. Every other case opens the AI view with type 0 and the computed card
        // flag.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), "[realPlay]", 0, strId, iNum, funnelId);
        } else {
            boolean isBinocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
            if (isBinocularDevice) {
                if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
                    startAIView(0, supportCard, iNum, strId);
                } else {
                    CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), "[realPlay]", 0, strId, iNum, funnelId);
                }
            } else {
                startAIView(0, supportCard, iNum, strId);
            }
        }
    }


    /**
     * Returns 1 only when the region's pay methods include recharge cards and the host's
     * connection type is not ALI. Example: methods containing RECH_CARD on a TD-connected host
     * give 1, and the same methods on an ALI host give 0.
     */
    private int getSupportCardValue(Host host, List<Integer> payMethodList) {
        int connType = host.getiConnType();
        String localConnType = "TD";
        if (connType == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            localConnType = "ALI";
        }
        boolean isSupportCardServer = payMethodList != null && payMethodList.contains(Integer.valueOf(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value))
                && !TextUtils.isEmpty(localConnType) && !"ALI".equals(localConnType);
        return isSupportCardServer ? 1 : 0;
    }

    @Override
    public void onSimCardClick() {
        StatisticManager.getInstance().onEvent(getContext(), "realplay", ViewMap.param("key_realplay_vm_onclick", "value_new_realplay_onClickSimManage"));

        manualPause();
        int channelNo = getCurSelectedChannelNum();
        // The SIM page receives the selected channel number as is (1-based), not as a list index.
        ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/P2PV3DCMDeviceSIMManageActivity")
                .withSerializable("strProductId", deviceId).withSerializable("channelNo", channelNo)
                .navigation();
    }

    @Override
    public void onVideoVipClick() {
        List payMethodList = null;
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (null != areaConfig && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            payMethodList = VideoVipUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
        } else {
            payMethodList = new ArrayList<>();
        }
        // The VIP page URL carries the cloud host, pay token, pay methods as a JSON array (e.g.
        // [1,2]), the current time in milliseconds and the locale's BCP 47 language tag.
        String url = PayConstant.getCloudHost() + "/videovip/app/vipIndex.html";
        String mCloudHost = PayConstant.getCloudHost();
        String mToken = PayParamUtils.getPayToken(mContext);
        String payTypeArray = new Gson().toJson(payMethodList);
        String p2pWebDomain = PayParamUtils.getP2pWebDomain();
        String p2pWebArea = PayParamUtils.getP2pWebArea();
        long time = System.currentTimeMillis();
        String lang = mContext.getResources().getConfiguration().locale.toLanguageTag();
        url = BCLStringUtils.format("%s?url=%s&token=%s&payTypeArray=%s&platform=0&p2pWebDomain=%s&area=%s&time=%d&lang=%s", url, mCloudHost, mToken, payTypeArray, p2pWebDomain, p2pWebArea, time, lang);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", url).navigation();
    }

    @Override
    public void onAIEventClick(boolean isSupported) {


        if (channelBeanList == null) {
            BCLLog.e("bean == null");
            return;
        }
        int selChannelNum = getCurSelectedChannelNum() - 1;
        if (selChannelNum < 0 || selChannelNum >= channelBeanList.size()) {
            return;
        }
        manualPause();
        ChannelBean bean = channelBeanList.get(selChannelNum);
        if (bean == null) {
            return;
        }
        String strId = bean.getStrId();
        int iNum = bean.getiNum();
        Host host = TDDataSDK.getInstance().getHostById(bean.getHostId());
        // Same channel resolution as onCloudStorageClick, so a single-pay binocular host is always
        // charged through its first channel.
        if (PayCloudUtils.isBinocularSinglePayDevice(host)) {  //智能双目单个 一个host包含多个通道
            List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(bean.getHostId());
            if (null == channelList) {
                return;
            }
            int pos = bean.getiNum() - 1;
            if (pos >= channelList.size()) {
                return;
            }
            iNum = channelList.get(0).getiNum();
            strId = channelList.get(0).getStrId();
        }
        StatisticManager.getInstance().onEvent(mContext, "VSM_ai_realPlay_pay_now");
        String funnelId = VSMFunnelTracker.fromWithPage("realplay", "ai", null);
        VSMFunnelTracker.trackExposeOnce(mContext, funnelId);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", funnelId, "@", "@", "@");
        // The AI purchase opens with type 1 and always passes 0 as the card flag, unlike the cloud
        // path, which computes it.
        startAIView(1, 0, iNum, strId);
    }

}
