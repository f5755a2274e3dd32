package com.dradatro.newplayback.view;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.presenter.PBMNewPlaybackPresenter;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import razerdp.basepopup.BasePopupWindow;

/**
 * Timeline-style playback screen. It is the delegate for its menus, popups, channel lists and
 * video screen, and forwards their actions to PBMNewPlaybackPresenter. Most handlers log and
 * return early when the presenter is null.
 */
public class PBMNewPlaybackActivity extends BaseActivity implements PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate
        , PMFisheyeViewDelegate, PBMStreamTypeView.RPMStreamTypeDelegate,
        SplashView.SplashViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener, PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        SeekBar.OnSeekBarChangeListener, VideoScreenDelegate, PlaybackNewContract.PlaybackNewView, PBMPlayRateUIHost {

    private GroupInfo groupInfo;
    private PlayBackTimeLineView playBackTimeLineView;
    View timeLineleftEmptyView;

    private ConstraintLayout  videoGroup;
    private RelativeLayout rlHorBottom;



    private PBMVerMenu mPbmVerMenu;
    private PBMMidMenu mPbmMidMenu;
    private PBMHorTopMenu mPbmHorTopMenu;

    private String mHostId;
    private List<ChannelBean> mChannelBeanList;

    private int  channelNumber;

    private PBMHorRightMenu mPbmHorRightMenu;
    
    private VideoScreen  mVideoScreen;
    private PBMNewPlaybackPresenter presenter;
    private boolean mHorMenuIsHidden;
    private String currentTimeZone;



    private CalendarWindow mCalendarHorWindow;

    private PBMStreamTypeView mPBMHorStreamTypeView;
    private PBMHorRouteView mPbmHorRouteView;
    private PBMPlayRateHelper mPlayRateHelper;
    private PBMVerChannelListView mPbmVerChannelView;
    private boolean mIsLANDSCAPE;

    private GroupChannel groupChannel;

    @Override
    public void mm_onClickChannelListBtn() {
        // Created once and reused. The height below is recomputed on every show.
        if (mPbmVerChannelView == null) {
            mPbmVerChannelView = new PBMVerChannelListView(PBMNewPlaybackActivity.this,mChannelBeanList);
            mPbmVerChannelView.setBaseCWChannelManagerDelegate(this);
            mPbmVerChannelView.setPopupGravity(Gravity.BOTTOM);

        }
        // With a timeline, the popup covers the timeline plus the mid menu. Without one, it fills
        // what is left below the video and the vertical menu. For example, a 2000 px screen minus
        // a 700 px video group and a 150 px menu gives 1150 px.
        if (null != playBackTimeLineView) {
            mPbmVerChannelView.setHeight(playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight());
        } else {
            mPbmVerChannelView.setHeight(com.blankj.utilcode.util.ScreenUtils.getScreenHeight() - videoGroup.getHeight() - mPbmVerMenu.getHeight());
        }
        mPbmVerChannelView.showPopupWindow();
    }

    @Override
    public void mm_onClickDownloadBtn() {
        mob("playback_onClickDownloadBtn");
        if (presenter != null) {
            // Fisheye playback is stopped before the cloud download starts.
            if (presenter.isPlayFishEey()){
                presenter.stopFishEyeRealPlay(true);
            }
            presenter.onClickDownCloud(mVideoScreen.getCurSurfaceView());
        }
    }

    @Override
    public void mm_onClickModeChangeBtn() {
        showModeChangeDialog();
    }

    private AssAlertDialog changeModeDialog;

    private void showModeChangeDialog() {
        // Any earlier dialog is dismissed and dropped first. The null check below therefore always
        // builds a new dialog with a new listener.
        dismissModeChangeDialog();

        if (null == changeModeDialog) {
            changeModeDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    mob("playback_switchMode", "change to standard");

                    // Store the standard style (false) before leaving, then clear the timeline and
                    // run the presenter's back handling.
                    CWLocalConfigUtil.setPlayBackStyle(PBMNewPlaybackActivity.this, false);
                    clearTimeLineView();
                    presenter.onClickBack();
                    // Default to the channel number this page was opened with. Use the selected
                    // channel's number instead when one is selected, so the standard page opens on
                    // the channel being viewed.
                    int cNumber = channelNumber;

                    if (null != presenter){
                        Channel  channel = presenter.getCurSelectedChannel();
                        if (null != channel ){
                            cNumber = channel.getiNum();
                        }
                    }

                    ARouter.getInstance().build("/dradatro/playback/view/PlaybackActivity")
                            .withString("hostId", mHostId)
                            .withInt("channelNumber", cNumber)
                            .withSerializable("groupChannel",groupChannel)
                            .withSerializable("groupInfo",groupInfo)
                            .navigation(context);
                    // Swap pages with no transition. finish() keeps this page out of the back
                    // stack.
                    overridePendingTransition(AnimConfig.SLIDE_NO_ANIM, AnimConfig.SLIDE_NO_ANIM);
                    finish();

                    BCLLog.printActionLog("[onClicPlayBack]-Jump to playback page and enter parameters hostId:" + mHostId + " channelNumber:" + channelNumber);
                }

                @Override
                public void onCancel() {
                    changeModeDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.pbm_change_standard_worn));
        }
        changeModeDialog.show();
    }

    private void dismissModeChangeDialog() {
        if (null != changeModeDialog) {
            changeModeDialog.dismiss();
            changeModeDialog = null;
        }
    }

    @Override
    public void st_onClickStreamTypeBtn(int type) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_st_onClickStreamTypeBtn", BCLStringUtils.format("Cut code stream：%d", type));
        presenter.setStreamType(mVideoScreen.getCurSurfaceView(), type);
        // Close the stream list once the new type is sent.
        removeStreamTypeView();
    }

    /**
     * Handles the end of a timeline move. isDragFastPlayback sends the seek down the day
     * fast-playback path instead of the plain time-shaft seek.
     */
    public void onMoveTimeShaftChangeUp(Calendar calendar, boolean isTouch, boolean isDragFastPlayback) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Work on a fresh Calendar holding the same instant, so the timeline and the presenter do
        // not share the caller's instance. The zone is copied only when one is present.
        Calendar seekCalendar = Calendar.getInstance();
        seekCalendar.setTimeInMillis(calendar.getTimeInMillis());
        if (calendar.getTimeZone() != null) {
            seekCalendar.setTimeZone(calendar.getTimeZone());
        }
        if(playBackTimeLineView!=null) {
            // Move the timeline to the target time before the presenter seeks.
            playBackTimeLineView.updateTime(seekCalendar);
        }
        mob("playback_ts_onMoveChange");
        BCLLog.d("tyd---onMoveTimeShaftChangeUp:" + TimeUtils.millis2String(seekCalendar.getTimeInMillis()));
        presenter.timeShaftMoved(mVideoScreen.getCurSurfaceView(), seekCalendar, isTouch);
        if(isDragFastPlayback) {
            presenter.dayFastPlayBackSeek(mVideoScreen.getCurSurfaceView(), seekCalendar, isTouch);
        } else{
            presenter.timeShaftMoved(mVideoScreen.getCurSurfaceView(), seekCalendar, isTouch);
        }

    }


    @Override
    public void onMoveTimeShaftChange(Calendar calendar) {
        if (calendar == null) {
            BCLLog.e("calendar == null");
            return;
        }
        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTimeInMillis(calendar.getTimeInMillis());
        currCalendar.setTimeZone(calendar.getTimeZone());
        // Resolve the host's playback time zone for the instant under the cursor. A copy is
        // passed, so the lookup never receives the caller's calendar.
        TimeZoneDayLightBean timeZoneDL = TimeZomeUtil.getPlayBackTimeZone(mHostId, currCalendar, true);
        if (timeZoneDL != null) {
            String timeZoneId = timeZoneDL.getTimeZone();
            // Only react when the resolved zone id differs from the last one applied, so drags
            // that stay inside one zone do not reset the zone or redraw the play time. While
            // currentTimeZone is null, any resolved zone counts as a change.
            if (!timeZoneId.equals(currentTimeZone)) {
                TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
                currentTimeZone = timeZoneId;
                // This changes the caller's calendar. The zone is set before updatePlayTime so the
                // shown time is in the newly resolved zone.
                calendar.setTimeZone(timeZone);
                updatePlayTime(calendar);
            }
        }
    }




    @Override
    public void destoryCalendar() {
        // Only drops the reference; the window is not dismissed here.
        if (null != mCalendarHorWindow) {
            mCalendarHorWindow = null;
        }
    }




    @Override
    public void hrm_onClickCatchPictureBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickCatchPicBtn");
        presenter.catchPicture(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void hrm_onClickPlayPauseBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickPlayPauseBtn");
        presenter.playOrPause(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void hrm_onClickRecordBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickRecordBtn");
        presenter.startOrStopRecord(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void hrm_onClickPlayBackBtn() {
        rlHorBottom.setVisibility(View.GONE);
        mPbmHorRightMenu.setVisibility(View.GONE);
        mPbmHorTopMenu.setVisibility(View.GONE);
        // Record that the horizontal menus are hidden. vs_selectedPanlChanged uses this flag to
        // toggle them back.
        mHorMenuIsHidden = true;
        timeLineleftEmptyView.setVisibility(View.VISIBLE);
        // The timeline stays INVISIBLE while the slide-in runs and is set VISIBLE in
        // onAnimationEnd.
        playBackTimeLineView.setVisibility(View.INVISIBLE);
        playBackTimeLineView.setBackgroundColor(ColorUtils.getColor(R.color.pbm_hor_time_line_bg));
        playBackTimeLineView.bringToFront();
        playBackTimeLineView.setDayFastView(false);
        Animation rightEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.pm_right_enter_anim);
        rightEnterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playBackTimeLineView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        playBackTimeLineView.startAnimation(rightEnterAnimation);

        // The delegate is installed again on every call. Showing the popup re-enters this method,
        // and dismissing it hides the horizontal timeline.
        playBackTimeLineView.setPopupDelegate(new PlayBackTimeLineView.PlayBackPopupDelegate() {
            @Override
            public void showTimeLinePopup() {
                hrm_onClickPlayBackBtn();
            }

            @Override
            public void dismissTimeLinePopup() {
                hideHorTimeLineView(false);
            }
        });
    }

    @Override
    public void htm_onClickChannelListBtn() {
        mob("playback_htm_onClickChanelListBtn");
        showHorChannelListView();
    }

    private void showHorChannelListView() {
        if (mPbmHorRouteView == null) {
            // Channel list popup, 230 dp wide and full screen height, anchored at the end edge. A
            // touch outside it dismisses it.
            mPbmHorRouteView = new PBMHorRouteView(PBMNewPlaybackActivity.this, SizeUtils.dp2px(230), ScreenUtils.getScreenHeight(PBMNewPlaybackActivity.this),mChannelBeanList);
            mPbmHorRouteView.setBaseCWChannelManagerDelegate(this);
            mPbmHorRouteView.setOutSideDismiss(true);
            mPbmHorRouteView.setOutSideTouchable(true);
            mPbmHorRouteView.setTouchable(true);
            mPbmHorRouteView.setPopupGravity(Gravity.END);
        }
        // Shown through runOnUiThread. When already on the main thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPbmHorRouteView.showPopupWindow();
            }
        });
    }

    @Override
    public void htm_onClickStreamTypeBtn() {
        mob("playback_htm_onClickStreamTypeBtn");
        // The horizontal menus stay hidden while the stream list is open. The dismiss listener
        // brings them back.
        hideHorMenus(true);
        showHorStreamView();
    }

    private void showHorStreamView() {
        if (mPBMHorStreamTypeView == null) {
            int streamTypeWidth = SizeUtils.dp2px(100);
            mPBMHorStreamTypeView = new PBMStreamTypeView(this, streamTypeWidth, ScreenUtils.getScreenHeight(this), true);
            mPBMHorStreamTypeView = new PBMStreamTypeView(this, streamTypeWidth, ScreenUtils.getScreenHeight(this), true);
            mPBMHorStreamTypeView.setRPMStreamTypeDelegate(this);
            mPBMHorStreamTypeView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideHorMenus(false);
                }
            });
        }
        // Highlight the current stream each time the list is shown.
        mPBMHorStreamTypeView.setColorText(mPbmHorTopMenu.getStreamBtnText());
        mPBMHorStreamTypeView.setPopupGravity(Gravity.END);
        mPBMHorStreamTypeView.showPopupWindow();
    }

    @Override
    public void htm_onClickSoundBtn(boolean isOpen) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickSoundBtn");
        presenter.openOrCloseSound(mVideoScreen.getCurSurfaceView(), isOpen);
    }

    @Override
    public void htm_onClickPlayRateBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // 关闭码流
        removeStreamTypeView();
        if (mPlayRateHelper != null) {
            mPlayRateHelper.togglePlayRateView();
        }
    }

    @Override
    public void htm_onClickVideoFrontBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickVideoFrontBtn");
        presenter.videoFront(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void htm_onClickVideoBackBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickVideoBackBtn");
        presenter.videoBack(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void htm_onClickStepBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickStepBtn");
        presenter.videoStep(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void htm_onClickBack() {
        // Lock to portrait and have the video screen lay out for portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVideoScreen.fullScreenWithDrrection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,this);
    }

    @Override
    public void hm_onClickSplitBtn(int position) {
        mob("playback_hrm_vsChangeScreens");
        if (presenter == null) {
            return;
        }
        // The binocular split is handled there and ends the call. Otherwise the presenter's
        // double-click handling runs with no panel.
        if (onClickBinocularSplitBtnIfNeeded()) {
            return;
        }
        presenter.doubleClickPanel(null);
    }


    @Override
    public void htm_onClickFishEyeBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.onClickFishEyeBtn(true);
    }


    @Override
    public void syncPlaySwipeStatus(boolean isPlaySwipe) {
        if (presenter != null) {
            presenter.setSyncPlayStatus(isPlaySwipe);
        }
    }

    @Override
    public void cm_cellDidSelected(int index) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_cm_cellDidSelected");
        presenter.cellDidSelected(index);
    }

    @Override
    public void cm_cellMoveSelected(int index) {
        if (null != presenter){
            presenter.cm_cellMoveSelected(index);
        }
    }

    @Override
    public void cm_cellDidModed(int oldIndex, int newIndex) {
        mob("realplay_cm_cellDidMoved");
        if (presenter != null) {
            presenter.cellDidMovedFromIndex(oldIndex, newIndex);
        }
    }

    @Override
    public void cm_updateVerChannel(List<ChannelBean> verChannelList) {
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.setChannelList(verChannelList);
        }
    }

    @Override
    public void cm_onClickCloseRoute() {
        if (mPbmVerChannelView != null && mPbmVerChannelView.isShowing()) {
            mPbmVerChannelView.dismiss();
        }
    }

    @Override
    public void cm_onClickCloudStorage(ChannelBean bean) {
        if (bean == null) {
            BCLLog.e("bean == null");
            return;
        }
        // Pause playback before going to cloud storage. The tracking events are sent before the
        // host lookup, so they fire even when the host is missing and nothing opens.
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        StatisticManager.getInstance().onEvent(this, "VSM_playBack_pay_now");
        String from = VSMFunnelTracker.fromWithPage("playback", "cloud", null);
        VSMFunnelTracker.trackEvent(this, "VSM2_click", from, "@", "@", "@");
        Host host = TDDataSDK.getInstance().getHostById(bean.getHostId());
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        goToCloudStorageBuyByDeviceType(host, bean.getStrId(), bean.getiNum(), "[playBack]", from);
    }



    @Override
    public void vs_selectedPanlChanged(VideoSufaceView curView, VideoSufaceView selectView) {
        // In landscape, a panel selection toggles the horizontal menus and closes an open calendar
        // popup.
        if(mIsLANDSCAPE) {
            hideHorMenus(!mHorMenuIsHidden);
            if (null != mCalendarHorWindow && mCalendarHorWindow.isShowing()) {
                mCalendarHorWindow.dismiss();
            }
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.selectedPanelChanged(curView, selectView);
        int channelIndex = presenter.getCurSelectedIndex();
        // A negative index means no channel is selected, and the timeline is left unchanged.
        if (!(channelIndex < 0)) {
            playBackTimeLineView.updateSelectChannel(channelIndex);
        }

    }

    @Override
    public void vs_screenDidSlip(int lastLayoutType, List<VideoSufaceView> newSmallerViews, List<VideoSufaceView> largerViews) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_vsScreenDidSlip");
        presenter.screenDidSlip(lastLayoutType, newSmallerViews, largerViews);
    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView surfaceView) {
        mob("playback_vsOnClickRetryBtn");
        rePlayBack(surfaceView);
    }
}
