package com.dradatro.playbacktab.profession.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.newplayback.view.PBMVerChannelListView;
import com.dradatro.playbacktab.PlaybackModeSwitchDelegate;
import com.dradatro.playbacktab.profession.contract.PlaybackProfessionContract;
import com.dradatro.playbacktab.profession.presenter.PBMNewPlaybackTabPresenter;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import j$.util.DesugarTimeZone;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Professional-mode playback tab. Menu, timeline and screen events go to the presenter. When
 * switching to standard mode, the current channel, timeline time and players are handed to
 * modeSwitchDelegate before this view tears itself down.
 */
public class PBMPlaybackTabProfessionalModeView extends ConstraintLayout implements View.OnClickListener,
        PlaybackProfessionContract.PlaybackNewTabView,
        SeekBar.OnSeekBarChangeListener,
        PBMMidMenu.PBMMidMenuDelegate,
        PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate,
        PMFisheyeViewDelegate,
        PBMStreamTypeView.RPMStreamTypeDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        CWChannelManagerDelegate, PBMPlayRateUIHost {

    private Context mContext;

    private PBMNewPlaybackTabPresenter presenter;
    private PBMMidMenu mPbmMidMenu;

    private PBMVerChannelListView mPbmVerChannelView;

    private VideoScreen mVideoScreen;

    private PlayBackTimeLineView playBackTimeLineView;
    private PlayBackTimeLineView playBackHorTimeLineView;

    private CalendarWindow mCalendarHorWindow;

    private List<ChannelBean> mChannelBeanList;

    //播放模式切换对话框
    private AssAlertDialog changeModeDialog;
    private AssAlertDialog upDownSplitModeDialog;

    /**
     * 设备ID
     */
    private String mHostId;

    /**
     * 时区
     */
    private String currentTimeZone;


    /**
     * 默认显示的通道
     */
    private int channelNumber;

    private boolean mIsLANDSCAPE;
    boolean horTimeLineIsShowing = false;

    private PlaybackModeSwitchDelegate modeSwitchDelegate;
    private RealPlayProvider realPlayProvider;
    private View realPlayView;

    @Override
    public int getPlayWate() {
        // The provider is looked up through ARouter on every call. 0 is returned when the service
        // cannot be resolved.
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        return realPlayProvider == null ? 0 : realPlayProvider.getPlayingWhat(realPlayView);
    }

    @Override
    public boolean isHorTimeLineShowing() {
        return horTimeLineIsShowing;
    }

    @Override
    public void updateSelectChannel(int status) {
        if (playBackTimeLineView != null) {
            playBackTimeLineView.updateSelectChannel(status);
        }

        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.updateSelectChannel(status);
        }
    }

    @Override
    public void rePlayBack(VideoSufaceView surfaceView) {
        if (presenter != null) {
            presenter.rePlayBack(surfaceView);
        }
    }

    /**
     * 开启或关闭声音
     *
     * @param open
     */
    public void vm_onClickSoundBtn(boolean open) {
        // Sound needs both the presenter and the screen. The other mm_ handlers check only the
        // presenter.
        if (presenter == null || mVideoScreen == null) {
            BCLLog.e("presenter == null");
            return;
        }

        mob("playback_vm_onClickSoundBtn");
        presenter.openOrCloseSound(mVideoScreen.getCurSurfaceView(), open);
    }

    /**
     * 主动获取屏幕数量
     */
    @Override
    public int getScreenCount() {
        return mVideoScreen == null ? 0 : mVideoScreen.getScreenNum();
    }

    /**
     * 截屏
     */
    @Override
    public void mm_onClickCatchPictureBtn() {
        mob("playback_mm_onClickCatchPicBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.catchPicture(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickRecordBtn() {
        mob("playback_mm_onClickRecordBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.startOrStopRecord(mVideoScreen.getCurSurfaceView());
    }


    @Override
    public void mm_onClickPlayPauseBtn() {
        mob("playback_mm_onClickPlayPauseBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.playOrPause(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickVideoFrontBtn() {
        mob("playback_mm_onClickVideoFrontBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.videoFront(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickStepBtn() {
        mob("playback_mm_onClickStepBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.videoStep(mVideoScreen.getCurSurfaceView());
    }


    @Override
    public void mm_onClickTimeZoneBtn() {
        mob("playback_mm_onClickTimeZoneBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        Host host = presenter.getCurSelectedHost();

        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // P2PPRO hosts open the v3 time zone page; all other connection types use the generic one.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {//P2P 回放设置时区(v3)
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity")
                    .withString("hostId", mHostId)
                    .navigation();
        } else {
            ARouter.getInstance()
                    .build("/torreza/DCMPlayBackTimeZoneActivity")
                    .withString("hostId", mHostId)
                    .navigation();
        }

        // Playback of the current window is paused while the time zone page is open.
        if (mVideoScreen != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());//暂停播放
        }
    }


    @Override
    public void mm_onClickFishEyeBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.onClickFishEyeBtn(false);
    }


    @Override
    public void mm_onClickChannelListBtn() {

        if (mContext == null) {
            return;
        }

        // Created once and reused. Later calls keep the channel list captured at creation.
        if (mPbmVerChannelView == null) {
            mPbmVerChannelView = new PBMVerChannelListView(mContext, mChannelBeanList);
            mPbmVerChannelView.setBaseCWChannelManagerDelegate(this);
            mPbmVerChannelView.setPopupGravity(Gravity.BOTTOM);
        }

        // The default height is the full app screen. With a screen and provider present, it
        // becomes timeline + middle menu + bottom tab height.
        int popH = com.blankj.utilcode.util.ScreenUtils.getAppScreenHeight();
        if ((mVideoScreen != null) && (realPlayProvider != null)) {
            popH = playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight()
                    + realPlayProvider.getBottomTabHeight(realPlayView);
        }

        mPbmVerChannelView.setHeight(popH);
        mPbmVerChannelView.showPopupWindow();
    }


    @Override
    public void mm_onClickDownloadBtn() {
        mob("playback_onClickDownloadBtn");
        if (presenter != null) {
            presenter.onClickDownCloud(mVideoScreen.getCurSurfaceView());
        }
    }

    @Override
    public void mm_onClickModeChangeBtn() {
        showModeChangeDialog();
    }

    /**
     * 回看切换普通模式
     */
    private void showModeChangeDialog() {
        // 对话框、弹窗等处理
        dismissModeChangeDialog();

        // Always null here because dismissModeChangeDialog clears the field, so a new dialog is
        // built on every click.
        if (changeModeDialog == null) {
            changeModeDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    mob("playback_switchMode", "change to standard");
                    //保存普通回看类型
                    CWLocalConfigUtil.setPlayBackStyle(mContext, false);
                    Calendar calendar = Calendar.getInstance();
                    if (playBackTimeLineView != null) {
                        calendar = playBackTimeLineView.getCurrentData();
                    }
                    clearTimeLineView();
                    if (presenter != null) {
                        List<TDPlayer> players = presenter.getTdPlayers();
                        Channel channel = presenter.getCurSelectedChannel();
                        dismissPlaySeekBar();
                        if (modeSwitchDelegate != null) {//切换普通回看模式
                            modeSwitchDelegate.onSwitchToStandardMode(channel, calendar, players);
                        }
                    }
                    //关闭当前的视频

                    onDestroy(false);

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

    /**
     * 双目宫格：精简横向栏按钮点击
     */
    private boolean onClickBinocularSplitBtnIfNeeded() {
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return false;
        }
        int[] nextState = PBMBinocularSplitHelper.getNextSplitState(host, mContext,
                getScreenCount(), getCurScreenStyle());
        if (nextState == null) {
            return true;
        }
        // An up/down split switches straight to standard mode here. onClickBinocularSplitBtn asks
        // through a dialog first.
        if (PBMBinocularSplitHelper.isUpDownSplitting(nextState[0], nextState[1])) {
            switchToStandardModeForUpDownSplit();
            return true;
        }
        if (presenter != null) {
            presenter.onClickBinocularSplitBtn();
        }
        return true;
    }

    /**
     * Receives the next screen count and style. An up/down split is confirmed by the user before
     * switching; any other state is applied directly.
     */
    public void onClickBinocularSplitBtn(int nextScreenNum, int nextWindowStyle) {
        if (PBMBinocularSplitHelper.isUpDownSplitting(nextScreenNum, nextWindowStyle)) {
            showUpDownSplitChangeModeDialog();
            return;
        }
        if (presenter != null) {
            presenter.applyBinocularSplitState(nextScreenNum, nextWindowStyle);
        }
    }

    public void onPlaybackDoubleTapPanel() {
        if (presenter != null) {
            presenter.doubleClickPanel(null);
        }
    }

    /**
     * 双目分屏时起一路双目回放（分屏组拉流）
     */
    public boolean startBinocularGroupPlaybackIfSplit(Calendar cal) {
        if (presenter == null) {
            return false;
        }
        return presenter.startBinocularGroupPlaybackAt(cal);
    }

    /**
     * Picks the binocular split layout to inherit. With one screen, a split state saved for this
     * host wins over the computed one. With several screens the computed state is always used.
     * Nothing changes when getPlayWate() is 2 and one screen is shown.
     */
    private void applyInheritBinocularSplitState(Host host) {
        if (getPlayWate() == 2
                && mVideoScreen.getScreenNum() == 1) {
            return;
        }
        int[] inherit;
        if (mVideoScreen.getScreenNum() == 1) {
            inherit = PBMBinocularSplitHelper.getSavedSplitState(host.getStrId(), mContext);
            if (inherit == null) {
                inherit = PBMBinocularSplitHelper.getInheritSplitState(host, mContext,
                        mVideoScreen.getScreenNum(), mVideoScreen.getCurScreenStyle(),
                        isSupportUpDownSplit());
            }
        } else {
            inherit = PBMBinocularSplitHelper.getInheritSplitState(host, mContext,
                    mVideoScreen.getScreenNum(), mVideoScreen.getCurScreenStyle(),
                    isSupportUpDownSplit());
        }
        if (inherit == null) {
            return;
        }
        // The layout already matches, so the windows are not rebuilt. Only the split button and
        // sync-swipe state are refreshed.
        if (mVideoScreen.getScreenNum() == inherit[0]
                && mVideoScreen.getCurScreenStyle() == inherit[1]) {
            refreshSplitBtnState(inherit[0], inherit[1]);
            refreshSyncPlaySwipeVisible();
            return;
        }
        mVideoScreen.setScreenStyle(inherit[1]);
        changeScreenWindowStyle(inherit[0], inherit[1]);
        mVideoScreen.setScreeNum(inherit[0]);
        refreshSplitBtnState(inherit[0], inherit[1]);
        refreshSyncPlaySwipeVisible();
        if (presenter != null) {
            presenter.resetBinocularDefaultSplitFlag();
        }
    }

    private void refreshSyncPlaySwipeVisible() {
        if (presenter != null) {
            setSyncPlaySwipeVisible(presenter.isSyncPlaySupport());
        }
    }

    /**
     * 上下分屏需普通回看：弹窗提示切换普通回看模式
     */
    private void showUpDownSplitChangeModeDialog() {
        dismissUpDownSplitDialog();
        // The previous dialog is dismissed first, so at most one up/down split prompt is showing.
        upDownSplitModeDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                mob("playback_switchMode", "change to standard for up-down split");
                switchToStandardModeForUpDownSplit();
            }

            @Override
            public void onCancel() {
                dismissUpDownSplitDialog();
            }
        }, BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.pbm_up_down_split_need_standard_mode));
        upDownSplitModeDialog.show();
    }

    private void dismissUpDownSplitDialog() {
        if (upDownSplitModeDialog != null) {
            upDownSplitModeDialog.dismiss();
            upDownSplitModeDialog = null;
        }
    }

    private void switchToStandardModeForUpDownSplit() {
        // Saved per host as two screens with style 2. applyInheritBinocularSplitState reads it
        // back through getSavedSplitState when a single screen is shown.
        PBMBinocularSplitHelper.saveSplitState(mHostId, mContext, 2, 2);
        CWLocalConfigUtil.setPlayBackStyle(mContext, false);
        // The timeline time is read before clearTimeLineView, so standard mode resumes at the same
        // point. Without a timeline it falls back to the current time.
        Calendar calendar = Calendar.getInstance();
        if (playBackTimeLineView != null) {
            calendar = playBackTimeLineView.getCurrentData();
        }
        clearTimeLineView();
        if (presenter != null) {
            List<TDPlayer> players = presenter.getTdPlayers();
            Channel channel = presenter.getCurSelectedChannel();
            dismissPlaySeekBar();
            if (modeSwitchDelegate != null) {
                modeSwitchDelegate.onSwitchToStandardMode(channel, calendar, players);
            }
        }
        // Runs last, after the channel, time and players were handed to the delegate.
        onDestroy(false);
    }

    /**
     * 关闭对话框
     */
    private void dismissModeChangeDialog() {
        if (changeModeDialog != null) {
            changeModeDialog.dismiss();
            changeModeDialog = null;
        }
    }

    /**
     * 时间轴移动松手
     *
     * @param calendar
     */
    public void onMoveTimeShaftChangeUp(Calendar calendar, boolean fastBack, boolean isDayFastPlayBack) {

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // The presenter gets an independent copy, so the timeline's calendar is not shared. The
        // source time zone is kept when set; otherwise the default zone from
        // Calendar.getInstance() stays.
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTimeInMillis(calendar.getTimeInMillis());
        if (calendar.getTimeZone() != null) {
            newCalendar.setTimeZone(calendar.getTimeZone());
        }
        mob("playback_ts_onMoveChange");

        BCLLog.d("tyd---onMoveTimeShaftChangeUp:" + TimeUtils.millis2String(newCalendar.getTimeInMillis()));

        if (isDayFastPlayBack) {//天模式快速回放
            presenter.dayFastPlayBackSeek(mVideoScreen.getCurSurfaceView(), newCalendar, fastBack);
        } else {
            // Day fast playback never tries the binocular restore. For other drags the restore,
            // when it applies, replaces the seek.
            if (!restoreBinocularSplitOnTimeShaftPlay(newCalendar)) {
                presenter.timeShaftMoved(mVideoScreen.getCurSurfaceView(), newCalendar, fastBack);
            }
        }
        // In landscape the horizontal playback menus are shown again after every drag release.
        if (mIsLANDSCAPE) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                realPlayProvider.showPlayBackHorMenus(realPlayView);
            }
        }
    }

    /**
     * 拖动时间轴播放时，先按继承的双目分屏布局再起流
     */
    private boolean restoreBinocularSplitOnTimeShaftPlay(Calendar newCalendar) {
        if (mVideoScreen == null || presenter == null) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return false;
        }
        // The restore applies only when getPlayWate() returns 2. Any other value, including 0 when
        // the provider is missing, uses the ordinary seek.
        if (getPlayWate() != 2) {
            return false;
        }
        int[] inherit = PBMBinocularSplitHelper.getInheritSplitState(host, mContext,
                mVideoScreen.getScreenNum(), mVideoScreen.getCurScreenStyle(),
                isSupportUpDownSplit());
        // Only an inherited layout of two screens (inherit[0] is the screen count) takes this
        // path. A null or other result falls back to the ordinary seek.
        if (inherit == null || inherit[0] != 2) {
            return false;
        }
        stopRealPlayAndAlarm();
        // Same order as in applyInheritBinocularSplitState: style first, then the window change,
        // then the screen count. Keep both paths in step.
        mVideoScreen.setScreenStyle(inherit[1]);
        changeScreenWindowStyle(inherit[0], inherit[1]);
        mVideoScreen.setScreeNum(inherit[0]);
        refreshSplitBtnState(inherit[0], inherit[1]);
        refreshSyncPlaySwipeVisible();
        presenter.resetBinocularDefaultSplitFlag();
        // The group playback start is posted to the UI message queue so it runs after the screen
        // style and count set above. Returning true tells onMoveTimeShaftChangeUp to skip the
        // ordinary timeShaftMoved seek for this release.
        post(new Runnable() {
            @Override
            public void run() {
                startBinocularGroupPlaybackIfSplit(newCalendar);
            }
        });
        return true;
    }

    @Override
    public void onMoveTimeShaftChange(Calendar calendar) {
        if (calendar == null) {
            BCLLog.e("calendar == null");
            return;
        }
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTimeInMillis(calendar.getTimeInMillis());
        newCalendar.setTimeZone(calendar.getTimeZone());
        // The zone is looked up for the dragged time. Only when its id differs from the cached
        // currentTimeZone does the caller's own calendar get the new zone and the play time
        // refresh. Repeated drag events inside one zone therefore cause no update.
        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(mHostId, newCalendar, true);
        if (playBackTimeZone != null) {//根据时间进行跳转时区
            String timeZoneId = playBackTimeZone.getTimeZone();
            // currentTimeZone starts null, so the first non-null lookup always applies.
            if (!timeZoneId.equals(currentTimeZone)) {
                TimeZone tz = DesugarTimeZone.getTimeZone(timeZoneId);
                currentTimeZone = timeZoneId;
                calendar.setTimeZone(tz);
                updatePlayTime(calendar);
            }
        }
    }

    /**
     * 销毁日历控件
     */
    @Override
    public void destoryCalendar() {
        if (mCalendarHorWindow != null) {
            mCalendarHorWindow = null;
        }
    }
}
