package com.dradatro.playbacktab.standard.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.hormenu.PBMNewHorBottomMenu;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.utils.PMFishEyePlaceUtil;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.playbacktab.standard.contract.PlaybackStandardContract;
import com.dradatro.playbacktab.standard.presenter.PBMPlaybackTabPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PBMPlaybackTabStandardModeView extends ConstraintLayout implements PlaybackStandardContract.PlaybackTabView,
        CWTimeShaft.TimeShaftViewDelegate, CalendarWindow.Delegate, PBMMidMenu.PBMMidMenuDelegate,
        PBMNewHorBottomMenu.PBMNewHorBottomMenuDelegate, View.OnClickListener,
        PBMHorTopMenu.PBMHorTopMenuDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate, PMFisheyeViewDelegate, CWChannelManagerDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private Context mContext;
    private PBMPlaybackTabPresenter presenter;
    private PBMHorRouteView mPbmHorRouteView;
    private PBMHorTopMenu mPbmHorTopMenu;
    private PBMHorRightMenu mPbmHorRightMenu;
    private PBMStreamTypeView mPBMStreamTypeView;
    private PBMPlayRateHelper mPlayRateHelper;
    private CalendarWindow mCalendarHorWindow;
    private boolean mHorMenuIsHidden;
    private CWTimeShaft mTimeShaft;

    private String mHostId;
    private boolean isStartPlayBack;
    private int channelNumber;

    private boolean mIsLANDSCAPE;
    private AssAlertDialog turnOffDialog;
    private RealPlayProvider realPlayProvider;
    private View realPlayView;
    private CWChannelManager mChannelView;
    private boolean isSeekBarTouch;

    private Calendar currentCalendar = Calendar.getInstance();
    /**
     * -1 until a stream type is set. It is passed unchanged to the stream type view.
     */
    int currRealStreamType = -1;

    private int moveSelectIndex;

    /**
     * Moves barView into the parent of menuView after taking menuView out of it. If menuView is
     * not attached, nothing changes and the landscape flag stays as it was.
     */
    public void showFirstMenu(final View barView, final View menuView) {
        ViewParent viewParent = menuView.getParent();
        if (viewParent == null) {
            return;
        }

        ((ViewGroup) viewParent).removeView(menuView);

        ViewParent barViewParent = barView.getParent();
        if (barViewParent != null) {
            ((ViewGroup) barViewParent).removeView(barView);
        }

        // ALIGN_PARENT_BOTTOM only takes effect if that parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        barView.setLayoutParams(layoutParams);
        ((ViewGroup) viewParent).addView(barView, layoutParams);

        // Set only after the bar is in place. selectedPanlChanged uses this flag to choose its
        // landscape handling.
        mIsLANDSCAPE = true;
    }


    public void onClickSoundBtn(final boolean enableOpenSound) {
        // Both the presenter and the video screen are needed because sound is toggled on the
        // current surface.
        if (presenter == null || mVideoScreen == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_vm_onClickSoundBtn");
        presenter.openOrCloseSound(mVideoScreen.getCurSurfaceView(), enableOpenSound);
    }

    public void onClickStreamTypeBtn() {
        showStreamTypeView(currRealStreamType);
    }

    public void onClickPlayRateBtn() {
        // Any open rate popup and the stream type popup are closed before the rate popup is
        // toggled.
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

    /**
     * Order matters: playback is backed out and paused while the presenter still exists, then
     * detached. Clearing the presenter last makes every later callback or event handler return
     * early.
     */
    public void onDestroyPlayBackTab() {
        if (presenter != null && mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.onClickBack();
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        if (presenter != null) {
            presenter.onDetach();
        }
        dismissModeChangeDialog();
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
        // Unregistered before the presenter is cleared, so no further events arrive for this view.
        EventBus.getDefault().unregister(this);
        presenter = null;
        stopImageLoop();
    }

    /**
     * 针对网络设备获取子设备的数量获取后显示调整UI画面
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent systemCapabilityEvent) {
        // Only an event for the host shown here is consumed. The sticky copy is removed first, and
        // the menu refresh runs only if this call got it back. If another subscriber already
        // removed it, the refresh is skipped, so one sticky event triggers the refresh at most
        // once.
        if (mHostId != null && mHostId.equals(systemCapabilityEvent.deviceId) && presenter != null) {
            // removeStickyEvent returns null when no sticky event of this type remains.
            GetSystemCapabilityEvent removeEvent = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);
            if (removeEvent != null) {
                BCLLog.d("onGetSubDeviceFinishEvent");
                presenter.setSpliteMenuState();
                presenter.refreshDownloadBtnVisible();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage testTDAliPlayerPlayErrorMessage) {
        if (presenter != null) {
            presenter.onVideoPlayError(testTDAliPlayerPlayErrorMessage);
        }
    }

    /**
     * 停止播放的EventBus事件
     *
     * @param notice
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage notice) {
        if (presenter != null) {
            presenter.stopPlayback();
        }
    }

    /**
     * 设备状态的EventBus事件
     *
     * @param workStateMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage workStateMessage) {
        if (workStateMessage == null) {
            return;
        }
        String deviceSn = workStateMessage.getDeviceSn();
        int state = workStateMessage.getState();
        // TextUtils.equals treats two nulls as equal, so a message without a serial matches while
        // mHostId is still null.
        if (!android.text.TextUtils.equals(deviceSn, mHostId)) {
            return;
        }

        // Device state changes are handled only when getPlayWate() returns 1.
        if (getPlayWate() != 1) {
            return;
        }

        // State 2 shows the shutdown dialog and state 0 asks the presenter to fetch the device
        // ability again. Any other state is ignored.
        if (state == 2) {
            // The dialog is built once and reused, so repeated state 2 messages show the same
            // instance.
            if (turnOffDialog == null) {
                turnOffDialog = new AssAlertDialog(mContext,
                        new AssAlertDialog.DialogListener() {
                            @Override
                            public void onOk() {
                                // Confirming leaves the tab through onClickBack. Cancelling only
                                // closes the dialog.
                                onClickBack();
                            }

                            @Override
                            public void onCancel() {
                                turnOffDialog.dismiss();
                            }
                        },
                        BCLStringUtils.getString(R.string.cl_tips),
                        BCLStringUtils.getString(R.string.pbm_device_has_shut_down));
            }
            turnOffDialog.show();
        } else if (state == 0) {
            if (presenter != null) {
                presenter.deviceWakeupReGetAbility(deviceSn);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCloudMessage(RefreshCloudMessage message) {
        // Requires a non-empty host id. The refresh uses the channelNumber field, not data from
        // the message.
        if (presenter != null && !TextUtils.isEmpty(mHostId)) {
            presenter.refreshCloudStorageAfterPurchase(channelNumber);
        }
    }

    public void onResume() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // Without a current surface there is nothing to resume, so the call is skipped.
        if (mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.onResume(mVideoScreen.getCurSurfaceView());
        }
    }

    public void onPause() {
        if (presenter == null) {
            return;
        }

        if (mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }

    public View[] getHorMenus() {
        View[] horMenus = new View[]{mPbmHorTopMenu, mPbmHorRightMenu};
        return horMenus;
    }


    public List<TDPlayer> getPlayers() {
        if (presenter == null) {
            // Returns an immutable empty list once the tab is destroyed or before a presenter
            // exists.
            return Collections.emptyList();
        }
        return presenter.getTdPlayers();
    }

    @Override
    public boolean isSupportUpDownSplit() {
        return true;
    }

    public void setLastPlayTime(Calendar calendar) {
        if (presenter != null) {
            presenter.setLastPlayTime(calendar);
        }
    }

    public void videoDecrypt(String pwd) {
        if (presenter != null && mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.videoDecrypt(pwd, mVideoScreen.getCurSurfaceView());
        }
    }

    private boolean checkDeviceIsOnLine(Host mHost) {
        if (mHost == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        // A device counts as online only if the SDK knows it and its logon status is exactly 1.
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            return false;
        }
        return true;
    }

    private boolean checkDeviceIsShutDown(Host mHost) {
        return false;
    }

    public void retryStartPlay() {
        mob("playback_vsOnClickRetryBtn");

        if (presenter != null && mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.retryStartPlay(mVideoScreen.getCurSurfaceView());
        }
    }

    @Override
    public void hrm_onClickPlayBackBtn() {

    }

    @Override
    public int getNetworkSpeed() {
        return 0;
    }

    private VideoScreen mVideoScreen;


    public void setVideoScreen(VideoScreen videoScreen) {
        mVideoScreen = videoScreen;
    }

    public void hidePlayBackView() {
        if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
            mCalendarHorWindow.dismiss();
        }
    }

    public void setIsDirectPlayBack(boolean isStartPlayBack) {
        this.isStartPlayBack = isStartPlayBack;
    }

    @Override
    public void cm_cellDidSelected(int channelNumber) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_cm_cellDidSelected");
        presenter.cellDidSelected(channelNumber);

        if (mTimeShaft != null) {
            // Every channel switch resets the time shaft scale to (10 * 60 = 600, 5).
            mTimeShaft.setScaleUnit(10 * 60, 5);
        }
        if (mPbmHorRouteView != null && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss();
        }
    }

    @Override
    public void cm_cellAddFavoriteClicked(String strid, int bStatus, String strName) {

    }

    @Override
    public void cm_cellMoveSelected(int channelNumber) {

    }

    @Override
    public void cm_cellDidModed(int inChannelNumber, int outChannelNumber) {
        mob("realplay_cm_cellDidMoved");
        if (presenter != null) {
            presenter.cellDidMovedFromIndex(inChannelNumber, outChannelNumber);
            // Reselects the channel recorded when the move started in cm_startDidModed. If no move
            // was started, this is 0.
            presenter.cellDidSelected(moveSelectIndex);
        }
    }

    @Override
    public void cm_cellConfigBtnClicked(int channelNumber, String strId) {

    }

    @Override
    public void cm_startDidModed(int inChannelNumber) {
        // Remembered so cm_cellDidModed can restore the selection after the move.
        moveSelectIndex = inChannelNumber;
    }

    @Override
    public void cm_updateVerChannel(List<ChannelBean> mList) {
        if (mChannelView != null) {
            mChannelView.updateData(mList);
        }
    }

    @Override
    public void cm_updateHorChannel(List<ChannelBean> mList) {
    }

    @Override
    public void cm_cellUpdateBtnClicked(int channelNumber) {

    }

    @Override
    public void cm_onClickCloseRoute() {

    }

    @Override
    public void cm_cellPlayBackClicked(String strid, int bStatus) {

    }


    @Override
    public void cm_onClickCloudStorage(ChannelBean mBean) {
        if (mBean == null) {
            BCLLog.e("bean == null");
            return;
        }

        if (mContext == null) {
            return;
        }

        if (presenter != null) {
            // Playback is paused before leaving for the cloud storage purchase flow.
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }

        StatisticManager.getInstance().onEvent(mContext, "VSM_realPlay_pay_now");
        String from = VSMFunnelTracker.fromWithPage("playback", "cloud", null);
        // "@" is passed for each of the three trailing tracking fields.
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", from, "@", "@", "@");

        Host mHost = TDDataSDK.getInstance().getHostById(mBean.getHostId());
        if (mHost == null) {
            BCLLog.e("host == null");
            return;
        }
        // The purchase flow is tagged "[realPlay]", even though it is opened from playback.
        goToCloudStorageBuyByDeviceType(mHost, mBean.getStrId(), mBean.getiNum(), "[realPlay]", from);
    }

    @Override
    public void mm_onClickChannelListBtn() {

    }

    @Override
    public void searchFilePlayOver() {

    }

    public void screenDidSelected(int selectedIndex, List<VideoSufaceView> oldList, List<VideoSufaceView> newList) {

    }

    public void screenDidSlip(int selectedIndex, List<VideoSufaceView> oldList, List<VideoSufaceView> newList) {
        if (presenter != null) {
            presenter.screenDidSlip(selectedIndex, oldList, newList);
        }
    }


    public void selectedPanlChanged(VideoSufaceView oldView, VideoSufaceView newView) {
        // In landscape, a panel change toggles the horizontal menus and closes the calendar.
        if (mIsLANDSCAPE) {
            hideHorMenus(!mHorMenuIsHidden);
            if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
                mCalendarHorWindow.dismiss();
            }
        } else {
            // In portrait, the real play menu timer is resynced only when the selected panel
            // really changes id.
            if (null != oldView && null != newView && oldView.getId() != newView.getId()) {
                if (null != realPlayProvider && null != realPlayView) {
                    realPlayProvider.syncHideMenuTimerWithOverlayPopup(realPlayView);
                }
            }
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.selectedPanelChanged(oldView, newView);
    }

    @Override
    public GroupInfo getGroupInfo() {
        return null;
    }

    @Override
    public void setCodeRate(VideoSufaceView mVideoSufaceView, int codeRate) {

    }

    /**
     * 当前码流类型
     */
    public int getCurrentStreamType() {
        return currRealStreamType;
    }

    /**
     * Builds time shaft beans from device record files, newest end time first. Null or empty input
     * gives a new empty list. Otherwise presenter and mTimeShaft are dereferenced for every file,
     * so both must be set.
     */
    private List<TimeLineFileBean> hardFileToTimeLineFile(List<TDHardPlayFile> mHardPlayFiles) {
        List<TimeLineFileBean> mTimeList = new ArrayList<>();
        if (mHardPlayFiles == null || mHardPlayFiles.size() == 0) {
            return mTimeList;
        }

        for (int i = 0; i < mHardPlayFiles.size(); i++) {
            TDHardPlayFile mHardFile = mHardPlayFiles.get(i);
            long mStartTime = mHardFile.getCalendarStartTime().getTimeInMillis();
            long mEndTime = mHardFile.getCalendarStopTime().getTimeInMillis();
            TimeLineFileBean mBean = new TimeLineFileBean();
            mBean.setStartTime(mStartTime);
            mBean.setStartFormat(mHardFile.getStrStartTime());
            mBean.setEndTime(mEndTime);
            mBean.setEndFormat(mHardFile.getStrStopTime());
            mBean.setRecordType(mHardFile.getRecordType());
            // Snapshot path comes from the file start string and the time shaft's current time.
            mBean.setSnapshotUrl(presenter.getImageNamePath(mHardFile.getStrStartTime(), mTimeShaft.getCurTimeShaftTime()));
            mTimeList.add(mBean);
        }
        Collections.sort(mTimeList, new Comparator<TimeLineFileBean>() {
            @Override
            public int compare(TimeLineFileBean o1, TimeLineFileBean o2) {
                // Arguments are reversed for descending order: a file ending at 10:00 sorts before
                // one ending at 09:00. Long.compare avoids the overflow a subtraction cast to int
                // could cause.
                return Long.compare(o2.getEndTime(), o1.getEndTime());
            }
        });

        return mTimeList;
    }

    @Override
    public void onTitleClick(String title, Date time) {

    }

    @Override
    public void onWeekClick(int direction, String time) {

    }

    @Override
    public void showAISearchPlaySeekBar() {
    }

    @Override
    public void setSeekBarTotalLength(long max, long complete) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int resId = seekBar.getId();
        // Seeking while dragging happens only for user drags during day fast play. Programmatic
        // progress updates do not seek.
        if (presenter != null && fromUser && presenter.isStartDayFastPlay()) {
            //播放视频
            presenter.onProgressChange(progress, mVideoScreen.getCurSurfaceView());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        int resId = seekBar.getId();
        if (null != realPlayProvider) {
            realPlayProvider.setSeekPlayTimeIsShow(realPlayView, true);
        }
        // Marks a drag in progress until onStopTrackingTouch clears it.
        isSeekBarTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int resId = seekBar.getId();
        if (null != realPlayProvider) {
            realPlayProvider.setSeekPlayTimeIsShow(realPlayView, false);
        }
        // On release, the time held in currentCalendar is applied to the time shaft. The touch
        // flag is cleared only after that call.
        onMoveTimeShaftChangeUp(currentCalendar, presenter.isStartDayFastPlay());
        isSeekBarTouch = false;
    }

}
