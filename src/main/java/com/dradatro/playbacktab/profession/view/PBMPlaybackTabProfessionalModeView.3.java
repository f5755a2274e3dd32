package com.dradatro.playbacktab.profession.view;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.utils.PMFishEyePlaceUtil;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.newplayback.view.PBMVerChannelListView;
import com.dradatro.playbacktab.PlaybackModeSwitchDelegate;
import com.dradatro.playbacktab.profession.contract.PlaybackProfessionContract;
import com.dradatro.playbacktab.profession.presenter.PBMNewPlaybackTabPresenter;
import com.dradatro.utils.AlarmTypeUtil;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PBMPlaybackTabProfessionalModeView extends ConstraintLayout implements PlaybackProfessionContract.PlaybackNewTabView, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate,
        PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener,
        PBMStreamTypeView.RPMStreamTypeDelegate, CWChannelManagerDelegate, PBMPlayRateUIHost {

    private boolean mIsLANDSCAPE;                    //是否横屏true：横屏，false：竖屏
    private Context mContext;
    private SeekBar playBackTimeSeekbar;            //进度条
    private PlayBackTimeLineView playBackTimeLineView;      //时间轴布局
    private Calendar lastCalendar;
    private SeekBar horPlayBackTimeSeekbar;         //横屏进度条
    private PlayBackTimeLineView playBackHorTimeLineView;   //横屏时间轴布局
    private TextView tvHorPlayBack;
    private PBMSeekBarMenu seekBarMenu;
    View timeLineleftEmptyView;

    private RelativeLayout rlHorBottom;
    private RelativeLayout rlHorSeekBar;
    private StringTextView tvHorSeekbarCurtime;
    private StringTextView tvHorSeekbarEndtime;


    private View realPlayView;
    private RealPlayProvider realPlayProvider;
    /**
     * true:当前播放完成，停留在最后一帧；
     * false: 初始值，或者播放的过程中
     */
    private boolean isPlayBackComplete;
    private ConstraintLayout clNoPlaybackPermission;
    private ConstraintLayout clPlaybackContent;

    private LinearLayout rootLayout;

    private PBMVerChannelListView mPbmVerChannelView;
    private PBMHorRouteView mPbmHorRouteView;
    private PBMHorTopMenu mPbmHorTopMenu;
    boolean soundBtnEnable = false;
    /**
     * -1 marks the stream type as unset.
     */
    int currRealStreamType = -1;

    /**
     * presenter层
     */
    private PBMNewPlaybackTabPresenter presenter;

    /**
     * Defaults to now until the presenter sets a calendar.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    private Channel channel;
    private Host host;
    private VideoScreen mVideoScreen;
    private String mHostId;
    private ArrayList<Integer> alarmTypes;
    /**
     * Last record files per channel number, reused when the landscape timeline is reopened.
     */
    private Map<Integer, List<TDHardPlayFile>> lastHardPlayFilesMap = new HashMap<>();

    /**
     * AOV cloud record types take priority and end the call. Otherwise the cached alarm types are
     * pushed to both timelines, and fresh ones are requested if the device supports playback by
     * record type.
     */
    PlayBackTimeLineView.RecordTypePopupDelegate recordTypePopupDelegate = new PlayBackTimeLineView.RecordTypePopupDelegate() {
        @Override
        public void showRecordTypePopup() {
            if (presenter == null || mVideoScreen == null) {
                return;
            }
            if (presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
                if (playBackTimeLineView != null) {
                    playBackTimeLineView.setCloudAovRecordTypes();
                }
                if (playBackHorTimeLineView != null) {
                    playBackHorTimeLineView.setCloudAovRecordTypes();
                }
                return;
            }
            // The cached list is applied only when non-empty, so an empty result never clears
            // types already shown.
            if (playBackTimeLineView != null && alarmTypes != null && !alarmTypes.isEmpty()) {
                playBackTimeLineView.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
            }
            if (playBackHorTimeLineView != null && alarmTypes != null && !alarmTypes.isEmpty()) {
                playBackHorTimeLineView.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
            }
            if (presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView())) {
                presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
            }
        }
    };

    private PlaybackModeSwitchDelegate modeSwitchDelegate;

    private void initSeekBar() {
        seekBarMenu = new PBMSeekBarMenu(mContext);
        playBackTimeSeekbar = seekBarMenu.getSeekBarView();
        playBackTimeSeekbar.setOnSeekBarChangeListener(this);
    }

    private void initHorBottom() {
        // Inflated without a parent. Callers attach this bar elsewhere, and it stays hidden until
        // the seek bar is shown in landscape.
        rlHorBottom = (RelativeLayout) inflate(mContext, R.layout.pb_professional_hor_bottom_menu, null);
        rlHorSeekBar = rlHorBottom.findViewById(R.id.rl_hor_bottom);

        horPlayBackTimeSeekbar = rlHorBottom.findViewById(R.id.sb_hor_playback_progress);
        horPlayBackTimeSeekbar.setOnSeekBarChangeListener(this);
        tvHorSeekbarCurtime = rlHorBottom.findViewById(R.id.tv_hor_seekbar_currenttime);
        tvHorSeekbarEndtime = rlHorBottom.findViewById(R.id.tv_hor_seekbar_end_time);

        TextView tvHorRealPlay = rlHorBottom.findViewById(R.id.tv_hor_real_play);
        tvHorPlayBack = rlHorBottom.findViewById(R.id.tv_hor_playback);
        TextView tvHorAlarm = rlHorBottom.findViewById(R.id.tv_hor_alarm);

        rlHorBottom.setVisibility(View.GONE);

        tvHorPlayBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Statistics
                StatisticManager.getInstance().onEvent(getContext(), "playback", ViewMap.param("key_playback_onclick", "value_playback_professionalMode_onClickTabHorPlaybackBtn"));
                // The provider may be unavailable; the timeline is still refilled below.
                RealPlayProvider start = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (start != null) {
                    start.showHorTimeline(realPlayView);
                }
                //更新时间轴上的数据
                if (channel != null) {
                    // Files are cached per channel number. If this channel has no entry, null is
                    // passed, and the timeline gets whatever updateTimeShaft does with null.
                    List<TDHardPlayFile> files = lastHardPlayFilesMap.get(channel.getiNum());
                    updateTimeShaft(files, lastCalendar);
                }
            }
        });
        tvHorRealPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online is checked before shutdown, so an offline device always gets the offline
                // message. The alarm button below checks only online state.
                if (!checkDeviceIsOnLine(host)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_had_offline));
                    return;
                }
                if (checkDeviceIsShutDown(host)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_has_shut_down));
                    return;
                }
                //Statistics
                StatisticManager.getInstance().onEvent(getContext(), "playback", ViewMap.param("key_playback_onclick", "value_playback_professionalMode_onClickTabHorRealplayBtn"));
                RealPlayProvider start = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (start != null) {
                    start.gotoRealPlayView(realPlayView);
                }
            }
        });
        tvHorAlarm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkDeviceIsOnLine(host)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_had_offline));
                    return;
                }
                //Statistics
                StatisticManager.getInstance().onEvent(getContext(), "playback", ViewMap.param("key_playback_onclick", "value_playback_professionalMode_onClickTabHorAlarmBtn"));
                RealPlayProvider start = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (start != null) {
                    start.gotoAlarmListView(realPlayView);
                }
            }
        });
    }

    public PBMPlaybackTabProfessionalModeView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public PBMPlaybackTabProfessionalModeView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public PBMPlaybackTabProfessionalModeView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void setModeSwitchDelegate(PlaybackModeSwitchDelegate delegate) {
        modeSwitchDelegate = delegate;
    }

    public void setTDPlayers(List<TDPlayer> tdPlayerList) {
        if (this.presenter != null) {
            // -1 means no stream type has been chosen yet, so 0 is passed instead.
            this.presenter.setTDPlayers(tdPlayerList, currRealStreamType == -1 ? 0 : currRealStreamType);
        }
    }

    public void clearPlayers() {
        if (this.presenter != null) {
            this.presenter.clearPlayers();
        }
    }

    //销毁时调用
    public void onDestroy(boolean onlyCloseLastScreen) {
        // Pause runs before detach, while the presenter is still attached. Nulling it afterwards
        // turns the other presenter-guarded calls into no-ops.
        if (this.presenter != null) {
            this.presenter.onPause(mVideoScreen.getCurSurfaceView(), onlyCloseLastScreen);
            this.presenter.onDetach();
            this.presenter = null;
        }
        dismissModeChangeDialog();
        // Pairs with the register call in initView; each view instance must be unregistered
        // exactly once.
        EventBus.getDefault().unregister(this);
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
    }

    private void initView() {
        // Registered before anything else so stop-play messages reach this view as soon as it
        // exists.
        EventBus.getDefault().register(this);
        LayoutInflater.from(mContext).inflate(R.layout.pm_playback_professionalmode_tab, this);

        this.presenter = new PBMNewPlaybackTabPresenter(this);
        this.presenter.setContext(mContext);
        // true marks this presenter as driving the playback tab, not a standalone playback page.
        this.presenter.setPlaybackTabMode(true);

        clNoPlaybackPermission = findViewById(R.id.cl_no_playback_permission);
        clPlaybackContent = findViewById(R.id.cl_playback_content);

        rootLayout = findViewById(R.id.cl_root);

        realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();

        initSeekBar();
        initHorBottom();
        initMidMenu();
        initTimeLineView();
        initHorRightMenu();
        initHorTopMenu();

        // Menu buttons start disabled until playback state enables them.
        setMenuBtnState(false);
    }

    @Override
    public void manualPause() {
        CLStopPlayMessage clStopPlayMessage = new CLStopPlayMessage();
        EventBus.getDefault().post(clStopPlayMessage);
    }

    @Override
    public void setCurrentCalendar(Calendar calendar) {
        currentCalendar = calendar;
    }

    @Override
    public void setSeekBarPlayTime(String time) {
        if (realPlayProvider != null) {
            realPlayProvider.setSeekPlayTimeTxt(realPlayView, time);
        }
    }

    @Override
    public void setOneDayFastSelectState(boolean b) {
        if (playBackTimeLineView != null) {
            playBackTimeLineView.setOneDayFastSelectState(b);
        }
    }

    public void onClickFullScreen(boolean mIsLANDSCAPE, boolean playBackDirection) {
        this.mIsLANDSCAPE = mIsLANDSCAPE;
        if (mIsLANDSCAPE) {
            hideHorMenus(false);
            hideVerMenus(true);
            changeSeekBarOrientation(true);
            setChannelViewGroupVisibility();

            // In landscape the vertical timeline is hidden. The horizontal one is not made visible
            // here.
            playBackTimeLineView.setVisibility(GONE);
            playBackTimeLineView.changeHorVerStyle(true);
            playBackHorTimeLineView.changeHorVerStyle(true);
            // The record type filter is copied across on each orientation switch so both timelines
            // show the same filter. Empty values are skipped so they never wipe the other
            // timeline's choice.
            String recordType = playBackTimeLineView.getRecordType();
            if (recordType != null && !recordType.isEmpty()) {
                playBackHorTimeLineView.setRecordType(recordType);
            }

            if (playBackDirection && mVideoScreen != null) {
                // 0 selects the landscape direction; portrait below uses 1.
                mVideoScreen.playBackfullScreenWithDrrection(0);
            }
            if (presenter != null && presenter.isPlayFishEey()) {
                FishEyePlayerManage.getInstance().notifyRefreshView(true);
            }
            reApplyBinocularSplitOnOrientationChanged(2);
        } else {
            hideHorMenus(true);
            hideVerMenus(false);
            changeSeekBarOrientation(false);
            setChannelViewGroupVisibility();

            playBackTimeLineView.setVisibility(VISIBLE);
            // Portrait hides the horizontal timeline and restores the vertical one.
            playBackHorTimeLineView.setVisibility(GONE);
            playBackTimeLineView.changeHorVerStyle(false);
            playBackHorTimeLineView.changeHorVerStyle(false);

            if (presenter != null) {
                // Sync play controls exist only in portrait, so their state is refreshed on
                // return.
                setSyncPlaySwipeVisible(presenter.isSyncPlaySupport());
                setSyncPlayStatus(presenter.isSyncPlayIng());
            }
            String recordType = playBackHorTimeLineView.getRecordType();
            if (recordType != null && !recordType.isEmpty()) {
                playBackTimeLineView.setRecordType(recordType);
            }
            // The left spacer of the timeline is only meant for landscape.
            if (timeLineleftEmptyView.getVisibility() == VISIBLE) {
                timeLineleftEmptyView.setVisibility(GONE);
            }
            if (mVideoScreen != null) {
                mVideoScreen.playBackfullScreenWithDrrection(1);
            }
            if (presenter != null && presenter.isPlayFishEey()) {
                FishEyePlayerManage.getInstance().notifyRefreshView(false);
            }
        }
        // Popups and overlays sized for the old orientation are closed on every switch.
        removeCalendarView();
        hideFishEyeView();

        // Channel and route lists are closed without animation (false) because the layout is
        // changing under them.
        if (mPbmVerChannelView != null && mPbmVerChannelView.isShowing()) {
            mPbmVerChannelView.dismiss(false);
        }

        if (mPbmHorRouteView != null && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss(false);
        }
    }

    @Override
    public void showPlaySeekBar() {
        // Nothing is shown before playback starts or while the stream reports video encryption.
        if (presenter != null && !presenter.getPlayBackState(getCurSelectedImageView())) {
            return;//播放未开始
        }

        boolean isRealEncrypt = getPlayState((getCurSelectedImageView())) == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        if (isRealEncrypt) {
            return;
        }
        // Clearing this flag makes dismissPlaySeekBar leave the landscape bar visible until
        // playback completes again.
        isPlayBackComplete = false;
        if (!mIsLANDSCAPE) {
            // In portrait, the middle seek bar is attached only in grid timeline mode or during
            // one-day fast play.
            if (isShowGridTimeLine() || presenter.isStartDayFastPlay()) {
                if (realPlayProvider != null) {
                    realPlayProvider.initMiddleSeekBar(realPlayView, seekBarMenu);
                    realPlayProvider.setAlarmSeekBarVisibility(realPlayView, VISIBLE);
                }
            }
        } else {
            // The landscape bottom bar follows the top menu. It appears only when there is no top
            // menu or the top menu is not GONE, so both bars show together.
            if (mPbmHorTopMenu == null || mPbmHorTopMenu.getVisibility() != View.GONE) {
                rlHorBottom.setVisibility(View.VISIBLE);
                rlHorSeekBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void dismissPlaySeekBar() {
        if (!mIsLANDSCAPE) {
            if (realPlayProvider != null) {
                realPlayProvider.setAlarmSeekBarVisibility(realPlayView, GONE);
            }
        } else {
            // In landscape the bar is hidden only after playback has completed; during playback it
            // stays.
            if (isPlayBackComplete) {
                rlHorSeekBar.setVisibility(View.GONE);
                rlHorBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both bars share one max. A new length also clears the completed flag, so a later landscape
     * dismiss keeps the bar visible.
     */
    @Override
    public void setSeekBarTotalLength(long startTime, long endTime) {
        isPlayBackComplete = false;
        // Each bound is truncated to whole seconds before subtracting, so the bar's max is a span
        // in seconds. For example, start 1,000,000 ms and end 1,060,500 ms give 1060 - 1000 = 60.
        int maxTime = (int) ((endTime / 1000) - startTime / 1000);
        if (playBackTimeSeekbar != null) {
            playBackTimeSeekbar.setMax(maxTime);
        }
        if (horPlayBackTimeSeekbar != null) {
            horPlayBackTimeSeekbar.setMax(maxTime);
            // If the horizontal bar is strictly between 0 and max, playback is mid-segment, so the
            // time labels are kept. They are reset only when progress is 0 or has reached max.
            if (horPlayBackTimeSeekbar.getProgress() > 0 && horPlayBackTimeSeekbar.getProgress() < maxTime) {
                return;
            }
            // Labels show clock time in HH:mm:ss for the segment end and start.
            tvHorSeekbarEndtime.setText(TimeUtils.millis2String(endTime, "HH:mm:ss"));
            tvHorSeekbarCurtime.setText(TimeUtils.millis2String(startTime, "HH:mm:ss"));
        }
    }

    @Override
    public void onSupportPersonSearch(boolean isPersonSearch) {
        if (playBackTimeLineView != null) {
            playBackTimeLineView.onSupportPersonSearch(isPersonSearch);
        }
    }

    @Override
    public boolean isShowGridTimeLine() {
        // The vertical timeline wins when both exist. False is returned only when neither timeline
        // exists.
        if (playBackTimeLineView != null) {
            return playBackTimeLineView.isShowGridTimeLine();
        } else if (playBackHorTimeLineView != null) {
            return playBackHorTimeLineView.isShowGridTimeLine();
        } else {
            return false;
        }
    }

    /**
     * Returns the horizontal timeline view, not a menu object.
     */
    public View getHorRightMenu() {
        return playBackHorTimeLineView;
    }
}
