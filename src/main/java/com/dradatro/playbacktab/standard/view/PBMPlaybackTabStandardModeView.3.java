package com.dradatro.playbacktab.standard.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMNewHorBottomMenu;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.playbacktab.standard.contract.PlaybackStandardContract;
import com.dradatro.playbacktab.standard.presenter.PBMPlaybackTabPresenter;
import com.dradatro.utils.PBMWakeManager;
import com.dradatro.utils.WonderfulMomentsH5Util;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.Calendar;
import java.util.List;

/**
 * Standard-mode playback tab view. It binds the time shaft, calendar, day fast and wonderful
 * moments cards, and the horizontal menus to PBMPlaybackTabPresenter.
 */
public class PBMPlaybackTabStandardModeView extends ConstraintLayout implements PlaybackStandardContract.PlaybackTabView, CWTimeShaft.TimeShaftViewDelegate, CalendarWindow.Delegate,
        PBMMidMenu.PBMMidMenuDelegate , PBMNewHorBottomMenu.PBMNewHorBottomMenuDelegate , View.OnClickListener
        ,PBMHorTopMenu.PBMHorTopMenuDelegate,PBMHorRightMenu.PBMHorRightMenuDelegate,PBMStreamTypeView.RPMStreamTypeDelegate
        ,PMFisheyeViewDelegate,CWChannelManagerDelegate, SeekBar.OnSeekBarChangeListener
        ,PBMPlayRateUIHost{
    private Channel channel;
    private int channelNumber;
    private LinearLayout clDayFastContainer;
    private ConstraintLayout clDayFastPlayback;
    private ConstraintLayout clWonderfulMoments;
    private Host host;
    private boolean isStartPlayBack;
    private ImageView ivDayFastPic;
    private ImageView ivDayFastPlayingAnim;
    private List<TimeLineFileBean> lineFileBeans;
    private LinearLayout llDayFastPlaying;
    private String mHostId;
    private boolean mIsLANDSCAPE;
    private PBMHorTopMenu mPbmHorTopMenu;
    private PBMPlayRateHelper mPlayRateHelper;
    private VideoScreen mVideoScreen;
    private PBMPlaybackTabPresenter presenter;
    private RealPlayProvider realPlayProvider;
    private View realPlayView;
    // Guards against starting a second wake request while one is in progress
    private boolean isWakeing = false;
    private Context mContext;

    private void initHorTopMenu() {
        mPbmHorTopMenu = new PBMHorTopMenu(mContext);
        mPbmHorTopMenu.setPBMHorTopMenuDelegate(this);
        mPbmHorTopMenu.setSplitBtnState(1);
        mPbmHorTopMenu.setBackShow(false);
        mPbmHorTopMenu.setFishEyeVisibility(false);
        initPlayRateHelper();
    }

    private void initPlayRateHelper() {
        mPlayRateHelper = new PBMPlayRateHelper(new PBMPlayRateHelper.Host() {
            @Override
            public Context getContext() {
                return mContext;
            }

            @Override
            public boolean isLandscape() {
                return mIsLANDSCAPE;
            }

            @Override
            public View getPortraitPlayRateAnchor() {
                // No anchor is available until both the provider and the real play view are set.
                if (realPlayProvider != null && realPlayView != null) {
                    return realPlayProvider.getPlayRateBtnAnchor(realPlayView);
                }
                return null;
            }

            @Override
            public PBMHorTopMenu getHorTopMenu() {
                return mPbmHorTopMenu;
            }

            @Override
            public View getRealPlayView() {
                return realPlayView;
            }

            @Override
            public RealPlayProvider getRealPlayProvider() {
                return realPlayProvider;
            }

            @Override
            public boolean applyPlayRate(int rateOption) {
                // Reports failure when there is no presenter, so the helper can tell that the rate
                // was not applied.
                return presenter != null && presenter.setPlayRate(rateOption);
            }

            @Override
            public int getCurrentPlayRateOptionFromPresenter() {
                // Falls back to option 0 when there is no presenter.
                return presenter != null ? presenter.currentPlayRateOption() : 0;
            }

            @Override
            public boolean isDayFastPlaying() {
                return presenter != null && presenter.isStartDayFastPlay();
            }

            // Cloud playback means the selected channel's playback type equals the cloud storage
            // type. With no presenter or no selected channel, this returns false.
            @Override
            public boolean isCloudPlayback() {
                if (presenter == null) {
                    return false;
                }
                Channel curSelectedChannel = presenter.getCurSelectedChannel();
                return curSelectedChannel != null
                        && presenter.getPlayBackType(curSelectedChannel.getiNum())
                        == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue();
            }

            // The horizontal menus are hidden while the rate popup shows and restored when it is
            // dismissed.
            @Override
            public void onHorPlayRatePopupDismiss() {
                hideHorMenus(false);
            }

            @Override
            public void onHorPlayRatePopupShow() {
                hideHorMenus(true);
            }

            @Override
            public PBMVerMenu getVerMenu() {
                // This view supplies no vertical menu, so the helper receives null.
                return null;
            }
        });
    }

    private void initOneDayFastPlay() {
        clDayFastContainer = findViewById(R.id.cl_day_fast_container);
        clDayFastPlayback = findViewById(R.id.cl_day_fast_playback);
        ivDayFastPic = findViewById(R.id.iv_day_fast_pic);
        llDayFastPlaying = findViewById(R.id.ll_day_fast_playing);
        ivDayFastPlayingAnim = findViewById(R.id.iv_day_fast_playing_anim);
        clWonderfulMoments = findViewById(R.id.cl_wonderful_moments);
        initImageLoop();
        // Real play and alarm are stopped and the card is marked selected before day fast playback
        // starts on the selected screen. Nothing happens until both presenter and mVideoScreen
        // exist.
        clDayFastPlayback.setOnClickListener((v) -> {
            if (presenter != null) {
                if(mVideoScreen != null){
                    stopRealPlayAndAlarm();
                    setOneDayFastSelectState(true);
                    presenter.startDayFastPlayBack(getCurSelectedImageView());
                }
            }
        });
        if (clWonderfulMoments != null) {
            clWonderfulMoments.setOnClickListener((v) -> {
                if (presenter != null && !TextUtils.isEmpty(mHostId)) {
                    int curSelectedNum = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
                    // A selected channel number of zero or less falls back to the number stored
                    // from the last file list request.
                    int channelNum = curSelectedNum > 0 ? curSelectedNum : channelNumber;
                    // The start time is in whole seconds, from the chosen day or from now if none
                    // is set; for example 90500 ms becomes 90 s.
                    long startSeconds = currentCalendar != null ? (currentCalendar.getTimeInMillis() / 1000) : (System.currentTimeMillis() / 1000);
                    if (WonderfulMomentsH5Util.openWonderfulMoments(mContext, mHostId, channelNum, startSeconds)) {
                        // Playback is paused only when the page actually opened.
                        manualPause();
                    }
                }
            });
        }
    }

    private TextView mTvDate;
    private RelativeLayout mRlSelectAlarmType;
    private TextView mTvRecordType, mTvSeconds;
    private CWTimeShaft mTimeShaft;
    private RelativeLayout mRlContentTime;
    private View syncGroupView;
    private AssSwitchButton syncPlaySwipeView;

    private RelativeLayout rlChangePlayType;
    private RelativeLayout rlCloudPlay;
    private RelativeLayout rlDevicePlay;
    private ImageView imgCloudPlay;
    private ImageView imgDevicePlay;

    private void initTimeShaft() {
        mRlContentTime = findViewById(R.id.rl_content_time);
        mTimeShaft = findViewById(R.id.time_shaft);
        mTimeShaft.setScaleUnit(600, 5);
        mTvDate = findViewById(R.id.tv_date);
        mRlSelectAlarmType = findViewById(R.id.rl_select_alarm_type);
        mTvRecordType = findViewById(R.id.tv_record_type_v);
        mTvSeconds = findViewById(R.id.tv_seconds);
        syncGroupView = findViewById(R.id.ll_play_sync);
        if (syncGroupView != null) {
            View syncBtn = syncGroupView.findViewById(R.id.st_play_sync);

            // Repeated quick taps are dropped; a tap on the row toggles the switch, and the switch
            // listener below passes the new state to the presenter.
            syncBtn.setOnClickListener((v) -> {
                if (AppUtils.isContinuousClick()) {
                    return;
                }
                if (syncPlaySwipeView != null) {
                    syncPlaySwipeView.toggle(true);
                }
            });

            syncPlaySwipeView = syncGroupView.findViewById(R.id.cb_play_sys);
            syncPlaySwipeView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (presenter != null) {
                    presenter.setSyncPlayStatus(isChecked);
                }

            });
        }
        mTimeShaft.setDelegate(this);
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("playback_ts_onClickCalendarBtn");
                showCalendarView();
            }
        };
        OnClickListener onClickListenerAlarm = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("playback_ts_onClickCalendarBtn");
                showCalendarView();
            }
        };
        mTvDate.setOnClickListener(onClickListener);
        mRlSelectAlarmType.setOnClickListener(onClickListenerAlarm);
        rlChangePlayType = findViewById(R.id.rl_change_play_type);
        rlCloudPlay = findViewById(R.id.rl_cloud_play);
        rlDevicePlay = findViewById(R.id.rl_device_play);
        imgCloudPlay = findViewById(R.id.img_cloud_play);
        imgDevicePlay = findViewById(R.id.img_device_play);
    }

    public void getPlayBackFileList(Host host, Channel channel, boolean isStartPlayBack,boolean isStartDayFastPlayBack) {
        // The screen is looked up before the host null check, so mVideoScreen is refreshed even
        // when the method returns early for a null host.
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null) {
            mVideoScreen = (VideoScreen) provider.getRpmRealplyScreen(realPlayView);
        }

        if (host == null) {
            return;
        }
        // Routes are hidden only for a known list of zero or one channel. A null channel list
        // leaves the routes button as it was.
        if (host.getChannels() != null && host.getChannels().size() <= 1) {
            if (mPbmHorTopMenu != null) {
                mPbmHorTopMenu.setRoutesVisibility(false);
            }
        }

        // Host, channel and id are stored before the presenter check, so a later call sees the new
        // host even if this call stops at a null presenter.
        this.host = host;
        this.channel = channel;
        mHostId = host.getStrId();
        refreshBinocularUiRestriction();
        this.isStartPlayBack = isStartPlayBack;
        // A null channel falls back to channel number 1.
        if (channel!= null){
            channelNumber = channel.getiNum();
        }else {
            channelNumber = 1;
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.setIsDirectPlayBack(isStartPlayBack);

        // When a wake check is needed, the cloud record info decides whether the device is woken
        // before the time zone check runs.
        if (presenter.isNeedCheckWake(mHostId)) {
            presenter.getCloudRecordInfo(mHostId, channelNumber, new TDSDKListener.TDGetCloudRecordInfoCallBack() {
                @Override
                public void onSuccess(boolean isExpire) {
                    if (presenter == null) {
                        return;
                    }
                    // Not expired: no wake is attempted, and the time zone check runs with false.
                    if (!isExpire) {
                        presenter.checkIsSupportTimeZone(mHostId, false);
                    } else {
                        // While a wake is already in progress, this callback returns without
                        // running the time zone check; the running wake's callback will run it.
                        if (isWakeing) {
                            return;
                        }
                        isWakeing = true;
                        // Both wake outcomes clear the flag and continue with the same time zone
                        // check, so a failed wake does not stop loading.
                        presenter.wakeDevice(mHostId, new PBMWakeManager.WakeCallback() {
                            @Override
                            public void onSuccess() {
                                isWakeing = false;
                                if (presenter != null) {
                                    presenter.checkIsSupportTimeZone(mHostId, isExpire);
                                }
                            }

                            @Override
                            public void onError() {
                                isWakeing = false;
                                if (presenter != null) {
                                    presenter.checkIsSupportTimeZone(mHostId, isExpire);
                                }
                            }
                        });
                    }
                }

                // A failed cloud record query is handled like an expired one: wake the device,
                // then run the time zone check with true.
                @Override
                public void onError(int errorId) {
                    if (presenter == null) {
                        return;
                    }
                    if (isWakeing) {
                        return;
                    }
                    isWakeing = true;
                    presenter.wakeDevice(mHostId, new PBMWakeManager.WakeCallback() {
                        @Override
                        public void onSuccess() {
                            isWakeing = false;
                            if (presenter != null) {
                                presenter.checkIsSupportTimeZone(mHostId, true);
                            }
                        }

                        @Override
                        public void onError() {
                            isWakeing = false;
                            if (presenter != null) {
                                presenter.checkIsSupportTimeZone(mHostId, true);
                            }
                        }
                    });
                }
            });
        } else {
            // Only this path passes isStartDayFastPlayBack; the wake paths above do not forward
            // it.
            presenter.checkIsSupportTimeZone(mHostId, true, isStartDayFastPlayBack);
        }
    }

    /**
     * Starts as the current time. setCurrentCalendar may replace it with null, which the wonderful
     * moments click handles by using the current time.
     */
    private Calendar currentCalendar = Calendar.getInstance();

    @Override
    public void setCurrentCalendar(Calendar calendar) {
        currentCalendar = calendar;
    }

    /**
     * Swaps the card background and shows or hides the playing indicator. The animation is started
     * only if it is not already running, so repeated calls do not restart it.
     */
    @Override
    public void setOneDayFastSelectState(boolean isSelect) {
        if (isSelect) {
            clDayFastPlayback.setBackground(ContextCompat.getDrawable(getContext(), com.pellarel.R.drawable.cw_bg_one_day_playback_select));
        } else {
            clDayFastPlayback.setBackground(ContextCompat.getDrawable(getContext(), com.pellarel.R.drawable.cw_bg_one_day_playback_nomal));
        }
        if (llDayFastPlaying != null) {
            llDayFastPlaying.setVisibility(isSelect ? VISIBLE : GONE);
            if (ivDayFastPlayingAnim != null && ivDayFastPlayingAnim.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) ivDayFastPlayingAnim.getDrawable();
                if (isSelect) {
                    if (!anim.isRunning()) {
                        anim.start();
                    }
                } else {
                    anim.stop();
                }
            }
        }
    }

    @Override
    public void setSeekBarPlayTime(String time) {
        if (realPlayProvider != null) {
            realPlayProvider.setSeekPlayTimeTxt(realPlayView, time);
        }
    }

    /**
     * Shows the day fast card only for P2PPRO hosts with a presenter and a host id, and only if
     * the app supports the feature. With the cloud record service bought and in use on the
     * selected channel, the card shows even with no files. Otherwise it needs a non-empty file
     * list. Every path ends by recomputing the container visibility.
     */
    public void controlOneDayFastShow(boolean isShow) {
        if(!AppUtils.isAppSupportDayFastPlayBack()){
            isShow = false;
        }
        if (presenter == null) {
            clDayFastPlayback.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
            return;
        }
        if (TextUtils.isEmpty(mHostId)) {
            clDayFastPlayback.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
            return;
        }
        Host hostById = TDDataSDK.getInstance().getHostById(mHostId);
        if (hostById == null || hostById.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()) {
            clDayFastPlayback.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
            return;
        }

        CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance()
                .build("/devicemodule/service/CloudBuyStateServiceImpl")
                .navigation();
        boolean isBuyHostRecordCloudService = false;
        if (cloudBuyStateProvider != null) {
            int channelNum = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
            isBuyHostRecordCloudService = cloudBuyStateProvider.isHostBuyCloudAndUsingByChannel(hostById, channelNum);
        }
        if (isShow) {
            if (isBuyHostRecordCloudService) {
                clDayFastPlayback.setVisibility(View.VISIBLE);
            } else {
                if (lineFileBeans == null || lineFileBeans.isEmpty()) {
                    clDayFastPlayback.setVisibility(View.GONE);
                } else {
                    clDayFastPlayback.setVisibility(View.VISIBLE);
                }
            }
        } else {
            clDayFastPlayback.setVisibility(View.GONE);
        }
        // Image URLs are refreshed only when the card is meant to show and files exist. This holds
        // even when the cloud service alone made the card visible.
        if (isShow && lineFileBeans != null && !lineFileBeans.isEmpty()) {
            updateDayFastImageUrls(lineFileBeans);
        }
        updateDayFastContainerVisibility();
    }

    /**
     * Same gates as the day fast card, but the card shows only when all three hold: isShow, the AI
     * event service bought and in use on the selected channel, and a non-empty file list.
     */
    public void controlWonderfulMomentsShow(boolean isShow) {
        if(!AppUtils.isAppSupportWonderfulMoments()){
            isShow = false;
        }
        // A missing card returns before the container is recomputed.
        if (clWonderfulMoments == null) {
            return;
        }
        if (presenter == null) {
            clWonderfulMoments.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
            return;
        }
        if (TextUtils.isEmpty(mHostId)) {
            clWonderfulMoments.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
            return;
        }
        Host hostById = TDDataSDK.getInstance().getHostById(mHostId);
        if (hostById == null || hostById.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()) {
            clWonderfulMoments.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
            return;
        }

        CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance()
                .build("/devicemodule/service/CloudBuyStateServiceImpl")
                .navigation();
        boolean isBuyHostAIEventService = false;
        if (cloudBuyStateProvider != null) {
            int channelNum = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
            isBuyHostAIEventService = cloudBuyStateProvider.isHostBuyAIEventAndUsingByChannel(hostById, channelNum);
        }
        if (isShow && isBuyHostAIEventService && lineFileBeans != null && !lineFileBeans.isEmpty()) {
            clWonderfulMoments.setVisibility(View.VISIBLE);
        } else {
            clWonderfulMoments.setVisibility(View.GONE);
        }
        updateDayFastContainerVisibility();
    }

    /**
     * The container is shown when at least one card is visible. Card margins are set from the same
     * two flags before the container's visibility changes.
     */
    private void updateDayFastContainerVisibility() {
        if (clDayFastContainer == null) {
            return;
        }
        boolean isDayFastVisible = clDayFastPlayback != null && clDayFastPlayback.getVisibility() == VISIBLE;
        boolean isWonderfulVisible = clWonderfulMoments != null && clWonderfulMoments.getVisibility() == VISIBLE;
        updateDayFastCardMargin(isDayFastVisible, isWonderfulVisible);
        clDayFastContainer.setVisibility((isDayFastVisible || isWonderfulVisible) ? VISIBLE : GONE);
    }

}
