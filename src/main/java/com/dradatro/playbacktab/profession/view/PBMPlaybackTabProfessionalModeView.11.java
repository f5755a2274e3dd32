package com.dradatro.playbacktab.profession.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.utils.PMFishEyePlaceUtil;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.newplayback.view.PBMVerChannelListView;
import com.dradatro.playbacktab.profession.contract.PlaybackProfessionContract;
import com.dradatro.playbacktab.profession.presenter.PBMNewPlaybackTabPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PBMPlaybackTabProfessionalModeView extends ConstraintLayout implements PlaybackProfessionContract.PlaybackNewTabView,
        PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        SeekBar.OnSeekBarChangeListener, PBMStreamTypeView.RPMStreamTypeDelegate, CWChannelManagerDelegate,
        PBMPlayRateUIHost
{


    private Context mContext;
    /*
     * presenter层业务类
     */
    private PBMNewPlaybackTabPresenter presenter;


    private PBMVerChannelListView mPbmVerChannelView;


    private PBMPlayRateHelper mPlayRateHelper;




    /*
     * 横排menu以及subMenu
     */
    private PBMHorTopMenu mPbmHorTopMenu;

    private PBMHorRightMenu mPbmHorRightMenu;

    //底部
    private RelativeLayout rlHorBottom;


    /*
     * 码流切换弹框
     */
    //横屏
    private PBMStreamTypeView mPBMHorStreamTypeView;

    private PBMStreamTypeView mPBMStreamTypeView;




    private CalendarWindow mCalendarHorWindow;

    //是否直接进入回放
    private boolean isStartPlayBack;


    //是否横屏
    private boolean mIsLANDSCAPE;

    private boolean isPlayBackComplete;

    private VideoScreen mVideoScreen;

    private PlayBackTimeLineView playBackTimeLineView, playBackHorTimeLineView;

    private RealPlayProvider realPlayProvider;

    private View realPlayView;



    /*
     * 是否隐藏全屏横播的menu
     */
    private boolean mHorMenuIsHidden;

    public RelativeLayout horMenusLayout;

    /**
     * Set by showFirstMenu and cleared by toggleHorMenus.
     */
    boolean horTimeLineIsShowing = false;

    /**
     * Stays -1 until a stream type is known, and that -1 is what onClickStreamTypeBtn passes to
     * showStreamTypeView.
     */
    int currRealStreamType = -1;

    private void sdCardFormat() {

        // Logs and exits without navigating when there is no presenter or no selected host.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        Host host = presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // P2PPRO hosts open the P2P v3 record-configuration route and every other connection type
        // opens the generic one. Both always pass ChannelNum 1.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordConfigurationController")
                    .withString("StrProductId",host.getStrId())
                    .withInt("ChannelNum", 1)
                    .withSerializable("Host",host)
                    .navigation();
        }else{
            ARouter.getInstance().build("/torreza/remotesetting/RsMfrmRemoteSettingRecordConfigurationController")
                    .withString("StrProductId",host.getStrId())
                    .withInt("ChannelNum", 1)
                    .withSerializable("Host",host)
                    .navigation();
        }
    }


    /**
     * When the timeline panel is up, a tap only closes it and brings the menus back. It does not
     * toggle the menus, so one tap never leaves both hidden.
     */
    public void toggleHorMenus() {
        if(horMenusLayout != null) {
            //如果时间轴显示中，就只影藏timeline
            if(horTimeLineIsShowing) {
                playBackHorTimeLineView.setVisibility(GONE);
                horMenusLayout.setVisibility(VISIBLE);
                horTimeLineIsShowing = false;
            }else {
                //如果时间轴没显示中，直接切换hormenu的显示
                if (horMenusLayout.getVisibility() == GONE) {
                    horMenusLayout.setVisibility(VISIBLE);
                } else {
                    horMenusLayout.setVisibility(GONE);
                }

            }
        }


    }


    @Override
    public void st_onClickStreamTypeBtn(int streamType) {



        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_st_onClickStreamTypeBtn", BCLStringUtils.format("Cut code stream：%d", Integer.valueOf(streamType)));

        // The new stream type is applied to the currently selected window only.
        presenter.setStreamType(mVideoScreen.getCurSurfaceView(), streamType);

        removeStreamTypeView();
    }

    /**
     * Also closes the play-rate popup, so opening or picking a stream type never leaves both
     * popups up. Only the landscape stream-type popup is dismissed here.
     */
    private void removeStreamTypeView() {
        dismissPlayRateView();
        if (mPBMHorStreamTypeView != null && mPBMHorStreamTypeView.isShowing()) {
            mPBMHorStreamTypeView.dismiss();
        }
    }

    /**
     * Detaches secondMenu and attaches firstMenu in the same container in its place. If secondMenu
     * has no parent, nothing changes and firstMenu stays where it was. Afterwards the view counts
     * as landscape with the timeline panel showing.
     */
    public void showFirstMenu(View firstMenu, View secondMenu) {

        ViewGroup parent = (ViewGroup) secondMenu.getParent();
        if (parent == null) return;
        parent.removeView(secondMenu);

        // firstMenu must leave its current parent first, because ViewGroup.addView throws
        // IllegalStateException for a child that already has a parent.
        ViewGroup firstMen  = ( ViewGroup) firstMenu.getParent();

        if (firstMen != null)
            firstMen.removeView(firstMenu);

        // The longer screen side is used so the width is the landscape width whatever the current
        // orientation. For example, on 1080x2400 the panel is 0.45 * 2400 = 1080 px wide and fills
        // the parent's height.
        int screenWidth = Math.max(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenWidth * 0.45), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        firstMenu.setLayoutParams(params);

        BCLLog.d("parentha", "showFirstMenu parent=" + parent.hashCode());
        BCLLog.d("parentha", "firstMen firstMenuu=" + firstMenu.hashCode());


        parent.addView(firstMenu);

        firstMenu.setVisibility(VISIBLE);

        mIsLANDSCAPE = true;
        // toggleHorMenus reads this flag to decide whether the next tap closes the timeline or
        // toggles the menus.
        horTimeLineIsShowing = true;

    }

    /*
     * **************************************视频页面对外接口**********************************************
     */


    public void onClickSoundBtn(boolean isSound) {
        vm_onClickSoundBtn(isSound);
    }


    public void onClickStreamTypeBtn() {
        showStreamTypeView(currRealStreamType);

    }


    public void onClickPlayRateBtn() {
        // Clears both the play-rate and stream-type popups before the helper toggles the play-rate
        // view.
        dismissPlayRateView();
        removeStreamTypeView();
        if (mPlayRateHelper != null) {
            mPlayRateHelper.togglePlayRateView();
        }
    }


    public boolean isPlayRateViewShowing() {
        return mPlayRateHelper != null && mPlayRateHelper.isPlayRateViewShowing();
    }


    public boolean isStreamTypeViewShowing() {
        return mPBMStreamTypeView != null && mPBMStreamTypeView.isShowing();
    }


    @Override
    public void syncPlayRateUI() {
        if (mPlayRateHelper != null) {
            mPlayRateHelper.syncPlayRateUI();
        }
    }

    public void dismissPlayRateView() {
        if (mPlayRateHelper != null) {
            mPlayRateHelper.dismissPlayRateView();
        }
    }

    public void hidePlayBackView() {
    }

    /**
     * Teardown order: stop the current playback while the presenter and surface still exist, then
     * detach the presenter. Clearing presenter last turns every presenter-guarded method in this
     * view into a no-op afterwards.
     */
    public void onDestroyPlayBackTab()
    {
        if (presenter != null)
        {
            // Back and pause are sent only when a current surface exists, but onDetach below runs
            // either way.
            if (this.mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null)
            {
                presenter.onClickBack();
                presenter.onPause(mVideoScreen.getCurSurfaceView());
            }
        }
        // Reset so a later reopen of the tab does not start out marked as complete.
        isPlayBackComplete = false;

        if (presenter != null)
        {
            presenter.onDetach();
        }

        dismissModeChangeDialog();
        EventBus.getDefault().unregister(this);
        // Fisheye placement info is cleared on destroy so it does not carry over to the next
        // session.
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
        presenter = null;
    }

    public void onPause() {

        if (presenter == null) {
            return;
        }

        if (mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            // Only the current surface is paused, and nothing happens after onDestroyPlayBackTab
            // has cleared the presenter.
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }
    /*
     * **************************************横排menu对外接口**********************************************
     */
    public View[] getHorMenus() {
        return new View[]{mPbmHorTopMenu, mPbmHorRightMenu, rlHorBottom};
    }


    public View getPlayBackTimeLineView() {
        return playBackTimeLineView;
    }


    /**
     * Reset the one-shot exposure guard of the cloud-buy for both
     * playback timelines (vertical + horizontal).
     */
    public void resetCloudBuyExposeGuard() {
        if (playBackTimeLineView != null) {
            playBackTimeLineView.resetCloudExposeGuard();
        }
        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.resetCloudExposeGuard();
        }
    }


    public void setPlaybackTabShow(boolean playbackTabShow) {
        if (presenter != null)
        presenter.setCurrentTabShow(playbackTabShow);
    }

    /**
     * Returns an empty immutable list once the presenter is gone, so callers get no null but must
     * not add to the result.
     */
    public List<TDPlayer> getPlayers() {

        if (presenter == null)
            return Collections.emptyList();


     return  presenter.getTdPlayers();
    }




    public void setLastPlayTime(Calendar time) {
        if (presenter != null) {
            presenter.setLastPlayTime(time);
        }
    }


    @Override
    public boolean isSupportUpDownSplit() {

        return false;
    }

    @Override
    public void setSplitBtnBtnEnable(boolean enable) {

    }

    @Override
    public GroupInfo getGroupInfo() {
        return null;
    }

    public void screenDidSelected(int oldIndex, List<VideoSufaceView> surfaceViews, List<VideoSufaceView> allSurfaceViews) {

    }


    @Override
    public void searchFilePlayOver() {

    }

    @Override
    public boolean getAISearchPlayBackComplete() {

        return false;
    }

    @Override
    public void showAISearchPlaySeekBar() {

    }

    public int getCurrentBufferFrameCount() {
        return 0;
    }

    @Override
    public void hrm_onClickPlayBackBtn() {

    }

    public void videoDecrypt(String password) {

        // Decryption goes only to the currently selected window. Without a presenter or surface
        // the password is dropped.
        if (presenter != null && mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.videoDecrypt(password, mVideoScreen.getCurSurfaceView());
        }

    }

    /**
     * True only when the device is known to TDEasySDK and its logon status equals 1. A null host
     * or an unknown device gives false.
     */
    private boolean checkDeviceIsOnLine(Host host) {

        if (host == null) return false;

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());

        if (easyDevice != null && easyDevice.getDeviceLogonStatus() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the device is known and its work state equals 2. A null host or an unknown
     * device gives false.
     */
    private boolean checkDeviceIsShutDown(Host host) {

        if (host == null) return false;

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());

        if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
            return true;
        } else {
            return false;
        }
    }

    public void retryStartPlay() {
        if (presenter != null) {
            if (this.mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
                presenter.retryStartPlay(mVideoScreen.getCurSurfaceView());
            }
        }
    }


    public void setVideoScreen(VideoScreen videoScreen) {
        this.mVideoScreen = videoScreen;
    }







    public void setIsDirectPlayBack(boolean isDirectPlayBack) {
        this.isStartPlayBack = isDirectPlayBack;
    }


    @Override
    public void cm_cellDidSelected(int pressButtId) {

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_cm_cellDidSelected");
        presenter.cellDidSelected(pressButtId);


    }

    @Override
    public void cm_cellMoveSelected(int pressButtId) {
        if (presenter != null)
        presenter.cm_cellMoveSelected(pressButtId);
    }


    @Override
    public void cm_startDidModed(int pressButtId) {

    }

    @Override
    public void cm_cellDidModed(int startPos, int endPos) {
        mob("realplay_cm_cellDidMoved");
        if (presenter != null) {
            presenter.cellDidMovedFromIndex(startPos, endPos);
        }
    }

    @Override
    public void cm_updateVerChannel(List<ChannelBean> channelList) {
        // Only the vertical channel list is refreshed, because horizontal channel updates are
        // ignored in this view.
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.setChannelList(channelList);
        }
    }

    @Override
    public void cm_updateHorChannel(List<ChannelBean> channelList) {

    }

    @Override
    public void cm_cellPlayBackClicked(String id, int index) {

    }

    @Override
    public void cm_cellUpdateBtnClicked(int index) {

    }

    @Override
    public void cm_cellConfigBtnClicked(int index, String hostId) {

    }

    @Override
    public void cm_cellAddFavoriteClicked(String hostId, int num, String hostName) {

    }

    @Override
    public void cm_onClickCloseRoute() {
        if (mPbmVerChannelView != null && mPbmVerChannelView.isShowing()) {
            mPbmVerChannelView.dismiss();
        }
    }

    /**
     * 跳购买云存储界面（对外转接方法）
     */
    @Override
    public void cm_onClickCloudStorage(ChannelBean bean) {
        if (bean == null) {
            BCLLog.e("channelBean == null");
            return;
        }

        // Without a context neither tracking nor navigation can happen, so the tap is ignored.
        if (mContext == null) return;

        // 暂停播放
        if (presenter != null && mVideoScreen != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }

        //埋点
        StatisticManager.getInstance().onEvent(mContext, "VSM_realPlay_pay_now");

        String tag = "[realPlay]";
        String from = VSMFunnelTracker.fromWithPage("playback", "cloud", null);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", from,
                "@", "@", "@");

        // 获取host
        Host host = TDDataSDK.getInstance().getHostById(bean.getHostId());
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        //按设备类型跳转云存储购买
        goToCloudStorageBuyByDeviceType(host, bean.getStrId(), bean.getiNum(), tag, from);
    }


    /*
     * ************************************ 多屏回放相关接口*************************************************
     */
    /**
     * 多屏回放滑动屏幕
     */
    public void screenDidSlip(int oldIndex, List<VideoSufaceView> activeViews, List<VideoSufaceView> allViews) {

        mob("playback_vsScreenDidSlip");

        if (presenter != null) {

            // The slip is forwarded only while the presenter exists, but it is tracked either way.
            presenter.screenDidSlip(oldIndex, activeViews, allViews);
        }
    }

    /**
     * 多屏回放选中播放窗口的回调
     */
    public void selectedPanlChanged(VideoSufaceView selectedView, VideoSufaceView oldSelectedView) {

        // The landscape and portrait menu handling runs before the presenter check, so it still
        // happens after the tab is destroyed.
        if (mIsLANDSCAPE) {
            hideHorMenus(!mHorMenuIsHidden);

            if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
                mCalendarHorWindow.dismiss();
            }
        } else {
            // In portrait the hide-menu timer is resynced only when a different window (by view
            // id) is selected, not when the same one is tapped again.
            if (selectedView != null && oldSelectedView != null
                    && selectedView.getId() != oldSelectedView.getId()) {
                if (realPlayProvider != null && realPlayView != null) {
                    realPlayProvider.syncHideMenuTimerWithOverlayPopup(realPlayView);
                }
            }
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.selectedPanelChanged(selectedView, oldSelectedView);


        // The channel is read after selectedPanelChanged so the timeline highlights the newly
        // selected channel's index.
        Channel channel = presenter.getCurSelectedChannel();

        if (channel != null){
            int index = channel.getIndex();

            playBackTimeLineView.updateSelectChannel(index);
        }

    }




    public int getCurrentStreamType() {
        return currRealStreamType;
    }

    private void addView(ViewGroup parent, View firstMenu, ViewGroup.LayoutParams firstMenuParams) {


    }
}
