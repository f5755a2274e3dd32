package com.dradatro.playback.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.R;
import com.dradatro.aisearch.searchlist.view.PMSearchSliderPopupView;
import com.dradatro.guide.PBMPlayBackGuidePopupView;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorBottomMenu;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.presenter.PBMPlaybackPresenter;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Playback screen that implements the view side of PlaybackContract and receives callbacks from
 * the menus, time shaft, channel manager, video screen, calendar and capture popups. Many of these
 * callbacks are left empty.
 */
public class PBMPlaybackActivity extends BaseActivity implements PlaybackContract.PlaybackView, CalendarWindow.Delegate, PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMHorBottomMenu.PBMHorBottomMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate, SplashView.SplashViewDelegate, CWTimeShaft.TimeShaftViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {
    private GroupInfo groupInfo;
    private boolean mCurrentChannelCloudPurchased;
    private PBMHorTopMenu mPbmHorTopMenu;
    private VideoScreen mVideoScreen;
    private AssSwitchButton syncPlaySwipeView;
    private View syncGroupView;

    private CWTimeShaft mTimeShaft;
    private PBMPlaybackPresenter presenter;
    private SeekBar playBackAISearchSeekbar;
    private PMSearchSliderPopupView pmSearchSliderPopupView;
    private boolean isSeekBarTouch;
    private CWChannelManager mChannelView;
    private boolean mIsLANDSCAPE;
    private PBMHorRouteView mPbmHorRouteView;
    private ImageView ivNoRecordIcon;
    private CalendarWindow mCalendarWindow;
    private CalendarWindow mCalendarHorWindow;
    private boolean isAiSearchPlayBackComplete;
    private OrientationEventListener mOrientationEventListener;
    private PBMPlayBackGuidePopupView modeGuidePopupView;
    private  LifecyclerBroadcastReceiver lifecyclerReceiver;
    private void unRegisterLifecycler() {
        // Calling this before the receiver exists only logs and returns.
        if(lifecyclerReceiver == null) {
            BCLLog.e("lifecyclerReceiver == null");
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lifecyclerReceiver);
    }

    @Override
    public void setPanelInterceptTouch(boolean isIntercept) {
        if(mVideoScreen == null){
            BCLLog.e("mVideoScreen == null");
            return;
        }
        // The page scroll lock and the video screen touch interception are always set to the same
        // value.
        setNoScroll(isIntercept);
        mVideoScreen.setPanelInterceptTouch(isIntercept);
    }

    /**
     * Sticky, so a stop message posted before this activity registered is still delivered when it
     * registers. It is handled on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage event) {
        if(presenter != null) {
            presenter.stopPlayback();
        }
    }

    public void setOrientationListenerEnable(boolean enable) {
        if(mOrientationEventListener == null) {
            return;
        }
        // The listener is enabled only when the device can report orientation. Otherwise it is
        // disabled even if enabling was requested. With no listener, this does nothing.
        if (mOrientationEventListener.canDetectOrientation() && enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    private void checkSystemDetectOrientation() {
        // A missing setting counts as auto-rotate off. Only the value 1 turns the listener on.
        int isAutoRotateOn = 0;
        try {
            isAutoRotateOn = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        boolean autoRotateOn = (isAutoRotateOn == 1);
        setOrientationListenerEnable(autoRotateOn);

    }
    private void showModeGuide() {
        boolean isSupportPlayBackNewStyle = AppConfigUtil.getInstance().isSupportNewPlayBackStyle();
        // The guide is shown once. The flag is stored when the popup appears, not when it is
        // dismissed, so closing it early still counts as seen. It also needs the new playback
        // style to be enabled.
        if(!AppUtils.getPlayBackModeGuide(this) && isSupportPlayBackNewStyle){

            modeGuidePopupView = (PBMPlayBackGuidePopupView)new XPopup.Builder(this).hasShadowBg(false).setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            AppUtils.setPlayBackModeGuide(context, true);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {

                        }
                    }).asCustom(new PBMPlayBackGuidePopupView(this)).show();
        }
    }



    @Override
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }
    @Override
    public void setVideoSufaceViewRecordState(VideoSufaceView sufaceView, boolean isRecord) {
        // A null surface is ignored. The record state is forwarded only for a real view.
        if(sufaceView != null){
            mVideoScreen.setRecordState(sufaceView, isRecord);
        }
    }
    @Override
    public void setSyncPlaySwipeVisible(boolean visible) {
        syncGroupView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mPbmHorTopMenu.setSyncPlaySwipeVisible(visible);
    }
    @Override
    public void setSyncPlayStatus(boolean status) {
        syncPlaySwipeView.setChecked(status);
        mPbmHorTopMenu.setSyncPlaySwipeStatus(status);
    }
    /**
     * 根据状态更新界面
     * @param state :-1通道离线;0：该天没有录像文件；1:没有插存储卡
     */
    @Override
    public void reloadUiStatus(int storageType, int state) {
        if(presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if(mTimeShaft == null) {
            return;
        }
        Channel channel = presenter.getCurSelectedChannel();
        if(channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        // Results for a storage type other than the one the selected channel currently uses are
        // dropped, so a late device-storage reply cannot overwrite the cloud view, and the other
        // way round.
        if(storageType != channel.getStorageType()) {
            return;
        }
        VideoSufaceView videoSufaceView = getCurSelectedImageView();
        List<TDHardPlayFile> listSource = mTimeShaft.getData();
        Host curHost = presenter != null ? presenter.getCurSelectedHost() : null;
        // Reset before the lookup so a purchase state from an earlier channel never survives when
        // the host is null or the provider cannot be resolved.
        mCurrentChannelCloudPurchased = false;
        if (curHost != null && channel != null) {
            CloudBuyStateProvider provider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            if (provider != null) {
                mCurrentChannelCloudPurchased = provider.isHostBuyCloudAndUsingByChannel(curHost, channel.getiNum());
            }
        }

        /**
         * 云回放窗口显示购买云存储时，不应该屏蔽设备没有SD卡的提示。
         * 但能查到录像时，显示查询结果
         */
        if(curHost != null){
            if(mChannelView != null){
                mChannelView.setNoSDCard(false);
            }
            // The no-SD-card message wins only for device-storage playback on a host that is not
            // shared and has no cloud purchase in use by this channel. With a cloud purchase the
            // cloud hint handles the channel instead.
            boolean shouldShowSDCardStatus = (storageType == StorageType.PLAY_BACK.getValue() && !mCurrentChannelCloudPurchased && !curHost.isShare() && state == 1);
            if(shouldShowSDCardStatus) {
                if (mChannelView != null) {
                    mChannelView.setNoSDCard(true);
                }
                hideNoRecordHint();
                showDeviceLevelPlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_no_SD_card));
                return;
            }
            // While the cloud purchase button is shown, no state message is drawn over it. This
            // check runs after the SD card check, so a missing card is still reported first.
            if(mChannelView != null && mChannelView.isShowingCloudBuyButton()) {
                hideNoRecordHint();
                return;
            }
        }

        if(state == -1) {
            showNoRecordHint(BCLStringUtils.getString(R.string.pbm_device_not_online), false);
            if(this.ivNoRecordIcon != null){
                this.ivNoRecordIcon.setImageResource(R.mipmap.img_no_online);
            }
        } else if(state == 0 && (listSource == null || listSource.isEmpty())) {
            // The buy-cloud hint is offered only for cloud playback of today's date on a host that
            // is not shared.
            boolean shouldShowBuyCloudHint = storageType == StorageType.CLOUD_PLAY.getValue() && isSelectedDateToday() && curHost != null && !curHost.isShare();
            showNoRecordHint(BCLStringUtils.getString(R.string.cw_no_play_back_video_notice), shouldShowBuyCloudHint);
        } else if(state == 1) {  //未插存储卡
            showNoSDCardHint();
        } else if(state == 6) { //设备不支持SD卡
            hideNoRecordHint();
            showDeviceLevelPlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
        } else if(state == 2) { //SD卡未格式化
            hideNoRecordHint();
            showDeviceLevelPlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_SD_card_not_format));
        } else if(state == 3) {
            // States 3 and 4 both show the cloud storage hint and differ only in the flag passed.
            showCloudStorageHint(false);
        } else if(state == 4) {
            showCloudStorageHint(true);
        } else if(state == 5) { //当前日期查询录像时，当前日期为已过期的会员时间
            showCloudStorageExpireHint();
        } else {
            hideNoRecordHint();
            showDeviceLevelPlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
        }
    }

    @Override
    public Calendar getCurTimeShaftTime() {
        if(mTimeShaft != null){
            return mTimeShaft.getCurTimeShaftTime();
        }
        return null;
    }

    @Override
    public void onSupportPersonSearch(boolean isSupport) {
        if (mCalendarWindow != null) {
            mCalendarWindow.onSupportPersonSearch(isSupport);
        }
        if(mCalendarHorWindow != null) {
            mCalendarHorWindow.onSupportPersonSearch(isSupport);
        }
    }

    @Override
    public void searchFilePlayOver() {
        // Set before stopping, so code run by the stop can already see that the search playback
        // ended on its own.
        isAiSearchPlayBackComplete = true;
        if(presenter != null) {
            presenter.stopAISearchPlayBack();
        }
    }

    @Override
    public void showAISearchPlaySeekBar() {
        // Same portrait-only rule as showPlaySeekBar, but without the playing or encryption
        // checks.
        if(!mIsLANDSCAPE){
            playBackAISearchSeekbar.setVisibility(View.VISIBLE);
        }else{
            playBackAISearchSeekbar.setVisibility(View.GONE);
        }
    }
    @Override
    public void showPlaySeekBar() {
        // When the presenter reports the current view as not playing, the bar stays as it is. With
        // no presenter, the check is skipped.
        if(presenter != null && !presenter.getPlayBackState(getCurSelectedImageView())){
            return;
        }
        // Encrypted files get no seek bar.
        boolean isEncodeFile = getPlayState(getCurSelectedImageView()) == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        if(isEncodeFile){
            return;
        }
        // The seek bar is a portrait-only control. Landscape always hides it.
        if(!mIsLANDSCAPE){
            playBackAISearchSeekbar.setVisibility(View.VISIBLE);
        }else{
            playBackAISearchSeekbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissPlaySeekBar() {
        if(playBackAISearchSeekbar == null) {
            return;
        }
        playBackAISearchSeekbar.setVisibility(View.GONE);
    }
    @Override
    public void updatePlayComplete(VideoSufaceView videoSufaceView) {
        if(videoSufaceView != null){
            // The bar is dismissed even when no view is given.
            setPlayState(videoSufaceView, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ALL_COMPLET.getValue(), BCLStringUtils.getString(R.string.pbm_play_over));
        }
        dismissPlaySeekBar();
    }
    @Override
    public void setFastDaySeekBarTotalLength(long startTime, long endTime, long duration) {
        int maxProgress = (int) duration / 1000;
        if(playBackAISearchSeekbar != null){
            playBackAISearchSeekbar.setMax(maxProgress);
        }
    }
    @Override
    public void setSeekBarTotalLength(long startTime, long endTime) {
        // Each timestamp is cut to whole seconds before subtracting. For example, start 1500 ms
        // and end 4200 ms give 4 - 1 = 3 seconds of range.
        int maxProgress = (int) (endTime / 1000 - startTime / 1000);
        if(playBackAISearchSeekbar != null){
            playBackAISearchSeekbar.setMax(maxProgress);
        }
    }
    @Override
    public void setCurSeekBarValue(int progress) {
        // Progress from playback is ignored while the user is dragging, so the thumb does not jump
        // back under the finger.
        if(isSeekBarTouch) {
            return;
        }
        if(playBackAISearchSeekbar != null){
            playBackAISearchSeekbar.setProgress(progress);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK carries a query condition. A result without the
        // "smartPicQueryCondition" extra is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            SmartPicQueryCondition condition = (SmartPicQueryCondition) data.getSerializableExtra("smartPicQueryCondition");
            if(condition == null) {
                return;
            }
            if(pmSearchSliderPopupView != null) {
                pmSearchSliderPopupView.aiSearchQueryListWithPageNo(condition);
            }
        }
    }

    // Converts record files into time line entries, newest end time first
    private List<TimeLineFileBean> hardFileToTimeLineFile(List<TDHardPlayFile> hardPlayFiles) {
        List<TimeLineFileBean> timeLineFiles = new ArrayList<>();
        if(hardPlayFiles != null && hardPlayFiles.size() != 0) {
            for (TDHardPlayFile hardPlayFile : hardPlayFiles) {
                long startTime = hardPlayFile.getCalendarStartTime().getTimeInMillis();
                long endTime = hardPlayFile.getCalendarStopTime().getTimeInMillis();
                TimeLineFileBean timeLineFile = new TimeLineFileBean();
                timeLineFile.setStartTime(startTime);
                timeLineFile.setStartFormat(hardPlayFile.getStrStartTime());
                timeLineFile.setEndTime(endTime);
                timeLineFile.setEndFormat(hardPlayFile.getStrStopTime());
                timeLineFile.setRecordType(hardPlayFile.getRecordType());
                // The snapshot path is built from the file start string and the day currently on
                // the time shaft, not from the file's own date.
                timeLineFile.setSnapshotUrl(presenter.getImageNamePath(hardPlayFile.getStrStartTime(), mTimeShaft.getCurTimeShaftTime()));
                timeLineFiles.add(timeLineFile);
            }
            Collections.sort(timeLineFiles, new Comparator<TimeLineFileBean>() {
                @Override
                public int compare(TimeLineFileBean first, TimeLineFileBean second) {
                    return Long.compare(second.getEndTime(), first.getEndTime());
                }
            });
        }
        return timeLineFiles;
    }

    @Override
    public void OnZoomScalePickChanged(VideoSufaceView sufaceView, float zoomScalePick, boolean isSrcMode) {
    }

    @Override
    public boolean isSupportUpDownSplit() {
        return true;
    }

    @Override
    public void hrm_onClickPlayBackBtn() {
    }

    @Override
    public void mm_onClickChannelListBtn() {
    }

    @Override
    public void cm_cellUpdateBtnClicked(int splitIndex) {}

    @Override
    public void cm_updateHorChannel(List<ChannelBean> channels) {}

    @Override
    public void cm_cellPlayBackClicked(String Host, int iNum) {

    }

    @Override
    public void cm_cellAddFavoriteClicked(String gpId, int cameraType, String deviceId) {
    }

    @Override
    public void cm_onClickCloseRoute() {
    }

    @Override
    public void cm_cellMoveSelected(int currentPiosition) {
    }

    @Override
    public void cm_cellConfigBtnClicked(int index, String position) {
    }

    @Override
    public void vs_screenDidSelected(int index, List<VideoSufaceView> lastSelectedSufaceView, List<VideoSufaceView> currentSelectedSufaceView) {
    }

    @Override
    public Context getContext() {
        return this;
    }
    @Override
    public void vs_changeSmallWindowScreen() {
    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView videoSufaceView) {}

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView videoSufaceView) {}

    @Override
    public void vs_siginPanelChanged(VideoSufaceView oldssView, VideoSufaceView newsView) {
    }

    @Override
    public void vs_3DSquareLocation(int splitIndex, LocationPoint[] points, int pointSize) {
    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView) {

    }

    @Override
    public void onWeekClick(final int direction, final String title) {
    }

    @Override
    public void onTitleClick(String dateStr, Date curCalendarTime) {
    }

    private boolean isLockScreen;
    /**
     * Watches the system auto-rotate setting, so turning it on or off while this screen is open
     * re-checks the orientation listener.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            checkSystemDetectOrientation();
        }

        public void startObserver() {
            // notifyForDescendants is false, so only this exact setting URI triggers onChange.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // isLockScreen turns true at screen off and false only once the user unlocks. Turning
            // the screen back on alone does not clear it.
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                isLockScreen = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                isLockScreen = true;
            } else if("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if(mOrientationEventListener != null){
                    mOrientationEventListener.disable();
                }
            }
        }
    }
    @Override
    public void onSetAnimationEnd(int showTimes) {
    }

    @Override
    protected void initVariables() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {
        private String action = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // On app leave, playback of the current surface is paused and the landscape route view
            // is closed.
            if("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if(presenter != null) {
                    presenter.onPause(mVideoScreen.getCurSurfaceView());
                }
                if(mPbmHorRouteView != null) {
                    mPbmHorRouteView.dismiss();
                }
            }
        }
    }

    @Override
    public void onZoomEnd() {
    }

    @Override
    public void showVerMenuForPlaybackPlaying() {

    }
}
