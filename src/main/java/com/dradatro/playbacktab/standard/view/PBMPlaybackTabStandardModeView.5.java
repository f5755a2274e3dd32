package com.dradatro.playbacktab.standard.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.hormenu.PBMNewHorBottomMenu;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.playbacktab.profession.view.PBMSeekBarMenu;
import com.dradatro.playbacktab.standard.contract.PlaybackStandardContract;
import com.dradatro.playbacktab.standard.presenter.PBMPlaybackTabPresenter;
import com.dradatro.utils.LanguageUtil;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import j$.util.DesugarTimeZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Standard-mode playback tab. It implements the delegates of its own menus, time shaft, calendar
 * and channel picker, and hands playback work to the presenter. Realplay-module calls go through
 * RealPlayProvider, and each call is skipped when the provider cannot be resolved.
 */
public class PBMPlaybackTabStandardModeView extends ConstraintLayout implements
        PlaybackStandardContract.PlaybackTabView, CWTimeShaft.TimeShaftViewDelegate, CalendarWindow.Delegate,
        PBMMidMenu.PBMMidMenuDelegate, PBMNewHorBottomMenu.PBMNewHorBottomMenuDelegate, View.OnClickListener,
        PBMHorTopMenu.PBMHorTopMenuDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate,
        PMFisheyeViewDelegate, CWChannelManagerDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    /**
     * 回放页面Presenter
     */
    private PBMPlaybackTabPresenter presenter;

    /**
     * 回放右侧菜单
     */
    private PBMHorRightMenu mPbmHorRightMenu;


    /**
     * 正在回放通道视图组件
     */
    private PBMHorRouteView mPbmHorRouteView;
    /**
     * 底部时间轴
     */
    private CWTimeShaft mTimeShaft;

    private VideoScreen mVideoScreen;

    private ConstraintLayout clNoPlaybackPermission;
    private ConstraintLayout clPlaybackContent;

    private View realPlayView;
    private RealPlayProvider realPlayProvider;
    private Channel channel;

    private PBMSeekBarMenu seekBarMenu;

    /**
     * 底部菜单 也叫 Middle 层
     */
    private PBMMidMenu mPbmMidMenu;

    /**
     * 横屏底部菜单
     */
    private PBMNewHorBottomMenu mPbmHorBottomMenu;

    /**
     * 切换通道弹窗
     */
    private CWChannelManager mChannelView;

    private RelativeLayout rlChangePlayType;

    private List<TimeLineFileBean> lineFileBeans;

    private boolean mIsLANDSCAPE;

    private CalendarWindow mCalendarWindow;

    private SeekBar playBackTimeSeekbar;

    /***
     * 横屏的seekbar
     */
    private SeekBar horPlayBackTimeSeekbar;
    /***
     * 按通道号保存已获取的录像
     */
    private Map<Integer, List<TDHardPlayFile>> lastHardPlayFilesMap = new HashMap<>();

    /**
     * Id of the zone last pushed to the time shaft during a drag. It is used only to detect
     * changes.
     */
    private String currentTimeZone;


    private CalendarWindow mCalendarHorWindow;

    private TextView mTvSeconds;

    private Context mContext;

    /**
     * 横屏的菜单栏
     */
    RelativeLayout horMenusLayout;

    private String mHostId;
    private int channelNumber;
    private boolean isStartPlayBack;

    /**
     * When set, setCurSeekBarValue ignores progress updates.
     */
    private boolean isSeekBarTouch;

    private boolean mHorMenuIsHidden;

    /**
     * If no auth result comes back (host or channel null, or no auth provider), playback is
     * treated as permitted.
     */
    public void updateTimeLineData(Host host, Channel channel, boolean isRePlayBack) {
        CheckResult checkResult = null;
        if (channel != null && host != null) {
            AuMCheckAuthParam authParam = new AuMCheckAuthParam();
            authParam.setAuMAuthType(2);
            authParam.setiChannelNo(channel.getiNum());
            authParam.setStrHostId(host.getStrId());
            AuMAuthProvider authProviderImpl = ((AuMAuthProvider) ARouter.getInstance()
                    .build("/authmodule/service/AuMAuthServiceImpl")
                    .navigation());
            if (authProviderImpl != null) {
                checkResult = authProviderImpl.checkAuthWithParam(authParam, mContext);
            }
        }
        //无回放权限
        if (checkResult != null && !checkResult.isCan()) {
            clNoPlaybackPermission.setVisibility(View.VISIBLE);
            clPlaybackContent.setVisibility(View.GONE);
        } else {//有回放权限
            clNoPlaybackPermission.setVisibility(View.GONE);
            clPlaybackContent.setVisibility(View.VISIBLE);
            // Cached files are keyed only by channel number, so they are reused only when the
            // incoming channel's string id matches the current one. Empty or missing cache entries
            // always trigger a fresh query. When the cache is hit and getPlayWate() is 1, nothing
            // is refreshed.
            if (this.channel != null && channel != null) {
                List<TDHardPlayFile> lastPlayFileList = lastHardPlayFilesMap.get(channel.getiNum());
                if (channel.getStrId().equals(this.channel.getStrId()) && lastPlayFileList != null && !lastPlayFileList.isEmpty()) {
                    if (getPlayWate() != 1) {
                        updateTimeShaft(lastPlayFileList, getDefaultStartTime(), true);
                    }
                } else {
                    getPlayBackFileList(host, channel, isStartPlayBack, isRePlayBack);
                }
            } else {
                getPlayBackFileList(host, channel, isStartPlayBack, isRePlayBack);
            }
        }
    }

    @Override
    public void showTimeLineDefault() {
        if (mTimeShaft != null) {
            mTimeShaft.resetTimeShaft();
        }
        if (mPbmHorBottomMenu != null) {
            mPbmHorBottomMenu.resetTimeShaft();
        }
        controlOneDayFastShow(false);
        controlWonderfulMomentsShow(false);
    }

    @Override
    public void updateTimeShaft(List<TDHardPlayFile> list, Calendar calendar, boolean isRePlayBack) {
        // Runs before the early returns, so the hint is cleared even when the shaft is not
        // refreshed.
        hideNoRecordHint();

        if (presenter == null) {
            BCLLog.e("【updateTimeShaft】 presenter is null");
            return;
        }
        if (channel == null) {
            BCLLog.e("【updateTimeShaft】channel is null");
            return;
        }
        if (presenter != null) {
            // Converted to the playback time zone before either time shaft sees it, so portrait
            // and landscape show the same time.
            calendar = presenter.getPlayBackTimeZone(calendar);
        }
        if (channel != null) {
            // An empty or null list is cached too. updateTimeLineData then ignores it and queries
            // again.
            lastHardPlayFilesMap.put(channel.getiNum(), list);
        }
        if (mTimeShaft != null) {
            mTimeShaft.refreshTimeShaft(list, calendar);
        }
        if (mPbmHorBottomMenu != null) {
            mPbmHorBottomMenu.refreshTimeShaft(list, calendar);
        }

        lineFileBeans = hardFileToTimeLineFile(list);
        //显示日快进和精彩时刻按钮
        if (presenter.getPlayBackType(this.channel.getiNum())
                == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
            controlOneDayFastShow(true);
            controlWonderfulMomentsShow(true);
        } else {
            controlOneDayFastShow(false);
            controlWonderfulMomentsShow(false);
        }
        // Runs after the cloud check, so an empty replay result hides the day-fast and highlight
        // buttons even for cloud playback.
        if (isRePlayBack && (list == null || list.isEmpty())) {
            if (presenter != null && calendar != null) {
                presenter.updateUiEmptyStatus();
            }
            controlOneDayFastShow(false);
            controlWonderfulMomentsShow(false);
        }
    }


    @Override
    public int getPlayState(VideoSufaceView selectedImageView) {
        if (selectedImageView == null) {
            // -1 stands for no selected view, so callers can tell it apart from real play states.
            return -1;
        } else {
            return mVideoScreen.getPlayStatus(selectedImageView);
        }
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public void showPlayBtn() {
        mPbmMidMenu.setPlayPauseBtnState(false);
        mPbmHorRightMenu.setPlayPauseBtnState(false);
    }

    @Override
    public void showPlayPausBtn() {
        mPbmMidMenu.setPlayPauseBtnState(true);
        mPbmHorRightMenu.setPlayPauseBtnState(true);
    }


    @Override
    public void updatePlayTime(Calendar calendar) {
        mTimeShaft.updatePlayTime(calendar);
        // The landscape menu is updated only in landscape. The portrait shaft is always updated.
        if (mIsLANDSCAPE) {
            mPbmHorBottomMenu.updatePlayTime(calendar);
        }
    }

    @Override
    public void showCatchPictureView(String fileName, String StrName, String power,
                                     String channel) {
        RealPlayProvider realPlayProvider = ((RealPlayProvider) ARouter.getInstance().build
                ("/garsavia/service/RealPlayServiceImpl").navigation());
        if (realPlayProvider != null) {
            realPlayProvider.showCatchPictureView(realPlayView, fileName, StrName, power, channel);
        }
    }

    @Override
    public void showRecordPictureView(String fileName, RecodeFile recodeFile) {
        RealPlayProvider realPlayProvider = ((RealPlayProvider) ARouter.getInstance().build
                ("/garsavia/service/RealPlayServiceImpl").navigation());
        if (realPlayProvider != null) {
            realPlayProvider.showRecordPictureView(realPlayView, fileName, recodeFile);
        }
    }

    @Override
    public void catchEffectOnView() {
        RealPlayProvider realPlayProvider = ((RealPlayProvider) ARouter.getInstance().build
                ("/garsavia/service/RealPlayServiceImpl").navigation());
        if (realPlayProvider != null) {
            realPlayProvider.catchEffectOnView(realPlayView);
        }
    }

    @Override
    public void setVideoPlayState(boolean isChecked) {
        mPbmMidMenu.setPlayPauseBtnState(isChecked);
        mPbmHorRightMenu.setPlayPauseBtnState(isChecked);
        //同步回放不支持倍速
        if (null != presenter && presenter.isSyncPlayIng()) {
            isChecked = false;
        }
        if (realPlayProvider != null) {
            realPlayProvider.setPlayRateBtnEnable(realPlayView, isChecked);
        }
    }

    @Override
    public boolean isBtnIsPlaying() {
        return mPbmMidMenu.isPlaying();
    }


    @Override
    public Activity getActivity() {
        return ActivityUtils.getTopActivity();
    }

    @Override
    public void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo) {
        List<Integer> days = new ArrayList<Integer>();
        //有录像的日期点取高亮
        if (recordDaysInfo == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:recordDaysInfo == null");
            return;
        }

        int[] dayList = recordDaysInfo.dayList;
        if (dayList == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:dayList:null");
            return;
        }
        for (int i = 0; i < dayList.length; i++) {
            if (dayList[i] == 1) {
                days.add(i);
            }
        }
        if (mCalendarWindow != null) {
            mCalendarWindow.setSelectedDayByRecord(days, false);
        }
        if (mCalendarHorWindow != null) {
            mCalendarHorWindow.setSelectedDayByRecord(days, false);
        }
    }


    @Override
    public String getSeconds() {
        // Trimmed so surrounding whitespace in the label does not reach the presenter.
        return mTvSeconds.getText().toString().trim();
    }

    @Override
    public int getScreenCount() {
        // 0 screens when the screen view is not created yet.
        if (mVideoScreen == null) {
            return 0;
        }
        return mVideoScreen.getScreenNum();
    }

    @Override
    public void onMoveTimeShaftChangeUp(Calendar calendar, boolean needDayFast) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // A copy, so the presenter may change it without moving the time shaft's own calendar. The
        // source zone is kept when it has one.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(calendar.getTimeInMillis());
        if (calendar.getTimeZone() != null) {
            cal.setTimeZone(calendar.getTimeZone());
        }

        mob("playback_ts_onMoveChange");
        // Day-fast seeking bypasses the binocular split restore.
        if (needDayFast) {
            //日快进
            presenter.dayFastPlayBackSeek(mVideoScreen.getCurSurfaceView(), cal, false);
        } else {
            //双目设备：拖动时间轴回放时先尝试恢复分屏
            if (!restoreBinocularSplitOnTimeShaftPlay(cal)) {
                presenter.timeShaftMoved(mVideoScreen.getCurSurfaceView(), cal);
            }
        }
        if (mIsLANDSCAPE) {
            RealPlayProvider realPlayProvider = ((RealPlayProvider) ARouter.getInstance().build
                    ("/garsavia/service/RealPlayServiceImpl").navigation());
            if (realPlayProvider != null) {
                realPlayProvider.showPlayBackHorMenus(realPlayView);
            }
        }

    }

    /**
     * Returns true only for a binocular split device when getPlayWate() is 2 and the inherited
     * split count is 2. In that case playback is started here, from a posted task, so the caller
     * must not also call timeShaftMoved. Any other case returns false and leaves the screen
     * untouched.
     */
    private boolean restoreBinocularSplitOnTimeShaftPlay(Calendar targetTime) {
        if (mVideoScreen == null || presenter == null) {
            return false;
        }
        Host currentHost = TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(currentHost)) {
            return false;
        }
        if (getPlayWate() != 2) {
            return false;
        }
        // splitState[0]：分屏数，splitState[1]：分屏样式
        int[] splitState = PBMBinocularSplitHelper.getInheritSplitState(currentHost, mContext,
                mVideoScreen.getScreenNum(),
                mVideoScreen.getCurScreenStyle(),
                isSupportUpDownSplit());
        if (splitState == null || splitState[0] != 2) {
            return false;
        }

        // Order matters: stop playback first, then apply style, window layout and screen count,
        // and only then refresh buttons and the sync-play swipe that depend on them.
        stopRealPlayAndAlarm();

        mVideoScreen.setScreenStyle(splitState[1]);
        changeScreenWindowStyle(splitState[0], splitState[1]);

        mVideoScreen.setScreeNum(splitState[0]);
        refreshSplitBtnState(splitState[0], splitState[1]);
        refreshSyncPlaySwipeVisible();

        presenter.resetBinocularDefaultSplitFlag();

        // Queued on the view's message queue so the group playback starts after the split changes
        // above have been handled, not while they are still being applied.
        post(new Runnable() {
            @Override
            public void run() {
                startBinocularGroupPlaybackIfSplit(targetTime);
            }
        });
        return true;
    }

    private void mob(String id) {
        StatisticManager.getInstance().onEvent(mContext, id);
    }

    private void mob(String id, String Tag) {
        StatisticManager.getInstance().onEvent(getContext(), id, Tag);
    }

    public VideoScreen getVideoScreen() {
        return mVideoScreen;
    }

    @Override
    public void onMoveTimeShaftChange(Calendar calendar) {
        if (calendar == null) {
            BCLLog.e("calendar == null");
            return;
        }
        // Copied before the daylight-saving lookup so the lookup cannot alter the caller's
        // calendar.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(calendar.getTimeInMillis());
        cal.setTimeZone(calendar.getTimeZone());

        //切换夏令时
        TimeZoneDayLightBean queryChangeTimeZone = TimeZomeUtil.getPlayBackTimeZone(mHostId, cal, true);
        if (null != queryChangeTimeZone) {
            String fixedTimeZoneId = queryChangeTimeZone.getTimeZone();
            // The time shaft is told only when the zone id changes, not on every drag step.
            // currentTimeZone is updated even if there is no time shaft.
            if (!fixedTimeZoneId.equals(currentTimeZone)) {
                TimeZone timeZone = DesugarTimeZone.getTimeZone(fixedTimeZoneId);
                currentTimeZone = fixedTimeZoneId;
                if (mTimeShaft != null)
                    mTimeShaft.updateTimeZone(timeZone, false);
            }
        }
        // Date and seconds text use the original calendar's zone, not the looked-up one.
        setDateShow(LanguageUtil.date2DateStr(calendar.getTime()));
        mTvSeconds.setText(LanguageUtil.date2timeStr(calendar.getTime(), calendar.getTimeZone()));
        mPbmHorBottomMenu.setSecondsText(LanguageUtil.date2timeStr(calendar.getTime(), calendar.getTimeZone()));
    }

    @Override
    public TDPlayer getCurrentPlayer() {
        RealPlayProvider realPlayProvider = ((RealPlayProvider) ARouter.getInstance().build
                ("/garsavia/service/RealPlayServiceImpl").navigation());
        if (realPlayProvider != null) {
            return realPlayProvider.getCurrentPlayer(realPlayView,mHostId,channelNumber);
        }
        return null;
    }

    @Override
    public int getPlayWate() {
        RealPlayProvider realPlayProvider = ((RealPlayProvider) ARouter.getInstance().build
                ("/garsavia/service/RealPlayServiceImpl").navigation());
        if (realPlayProvider != null) {
            // Returns 0 when the provider is missing. Checks for 1 or 2 then fail, so no cache
            // reuse skip and no binocular restore happen.
            return realPlayProvider.getPlayingWhat(realPlayView);
        }
        return 0;
    }

    @Override
    public void rePlayBack(VideoSufaceView videoSurfaceView) {
        if (presenter != null) {
            presenter.rePlayBack(videoSurfaceView);
        }
    }

    @Override
    public void destoryCalendar() {
        // Only drops the references. Whether the windows are dismissed is left to whoever opened
        // them.
        if (mCalendarWindow != null) {
            mCalendarWindow = null;
        }
        if (mCalendarHorWindow != null) {
            mCalendarHorWindow = null;
        }
    }

    @Override
    public void hideHorMenus(boolean isHidden) {
        // The flag and visibility are applied before the presenter check, so the layout still
        // changes without a presenter. Showing schedules a delayed hide, and hiding cancels the
        // pending message.
        mHorMenuIsHidden = isHidden;
        if (horMenusLayout != null) {
            horMenusLayout.setVisibility(mHorMenuIsHidden ? View.GONE : View.VISIBLE);
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!mHorMenuIsHidden) {
            presenter.hideHorMenusDelay();
        } else {
            presenter.removeMessage();
        }
    }

    @Override
    public void manualPause() {
        EventBus.getDefault().post(new CLStopPlayMessage());
    }

    @Override
    public Calendar getCurTimeShaftTime() {
        if (mTimeShaft != null) {
            return mTimeShaft.getCurTimeShaftTime();
        }
        return null;
    }

    @Override
    public void onSupportPersonSearch(boolean isSupport) {
        if (mCalendarWindow != null) {
            mCalendarWindow.onSupportPersonSearch(isSupport);
        }
        if (mCalendarHorWindow != null) {
            mCalendarHorWindow.onSupportPersonSearch(isSupport);
        }

    }

    @Override
    public void showPlaySeekBar() {
        // Without a presenter the play-state check is skipped and the bar may still be shown.
        if (presenter != null) {
            boolean playBackState = presenter.getPlayBackState(getCurSelectedImageView());
            if (!playBackState) {
                return;
            }
        }
        // Encrypted video gets no seek bar.
        boolean dataNoShow = getPlayState(getCurSelectedImageView()) == TDConstants.TDMessageCode
                .TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        if (dataNoShow) {
            return;
        }
        // Only portrait uses the middle seek bar.
        if (!mIsLANDSCAPE) {
            if (realPlayProvider != null) {
                realPlayProvider.initMiddleSeekBar(realPlayView, seekBarMenu);
                realPlayProvider.setAlarmSeekBarVisibility(realPlayView, View.VISIBLE);
            }
        }
    }

    @Override
    public void dismissPlaySeekBar() {
        if (!mIsLANDSCAPE) {
            if (realPlayProvider != null) {
                realPlayProvider.setAlarmSeekBarVisibility(realPlayView, View.GONE);
            }
        }
    }

    @Override
    public void setFastDaySeekBarTotalLength(long startTime, long endTime, long fastDayTotalTime) {
        // The total is in seconds. For example, 86,400,000 ms gives a max of 86400 on both bars.
        final int total = (int) fastDayTotalTime / 1000;
        if (playBackTimeSeekbar != null) {
            playBackTimeSeekbar.setMax(total);
        }
        if (horPlayBackTimeSeekbar != null) {
            horPlayBackTimeSeekbar.setMax(total);
        }
    }

    @Override
    public void setCurSeekBarValue(int value) {
        // While the user drags, playback progress must not overwrite the thumb. Only the portrait
        // bar is updated here.
        if (isSeekBarTouch) {
            return;
        }
        if (playBackTimeSeekbar != null) {
            playBackTimeSeekbar.setProgress(value);
        }
    }

    @Override
    public int getCurOration() {
        return mVideoScreen.getCurPage();
    }

    @Override
    public void updateChannelPlayState(int currentChannel, boolean isPlay) {

        mChannelView.updatePlayState(currentChannel, isPlay, -1, mHostId);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayState(currentChannel, isPlay);
        }
    }

    /**
     * 显示实时与录像类型
     */
    @Override
    public void showCloudPlayBackView(boolean isOpen, int type) {
        rlChangePlayType.setVisibility(isOpen ? VISIBLE : GONE);
        setChannelPlayType(type);
    }

    @Override
    public void updatePlayComplete(VideoSufaceView selectedImageView) {
        if (selectedImageView != null) {
            // Marks the view as finished with the play-over text. The seek bar is hidden even when
            // no view is given.
            setPlayState(selectedImageView, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ALL_COMPLET.getValue(), BCLStringUtils
                    .getString(R.string.pbm_play_over));
        }
        dismissPlaySeekBar();
    }
}
