package com.dradatro.playback.view;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.tddatasdk.bean.Channel;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorBottomMenu;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.presenter.PBMPlaybackPresenter;
import com.dradatro.utils.AlarmTypeUtil;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.StringTextView;
import java.util.ArrayList;
import java.util.List;

public class PBMPlaybackActivity extends BaseActivity implements PlaybackContract.PlaybackView, CalendarWindow.Delegate, PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMHorBottomMenu.PBMHorBottomMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate, SplashView.SplashViewDelegate, CWTimeShaft.TimeShaftViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private ImageView imgCloudPlay;
    private ImageView imgDevicePlay;
    private CalendarWindow mCalendarWindow;
    private CalendarWindow mCalendarHorWindow;
    private TextView mTvDate;
    private TextView mTvRecordType;
    private TextView mTvSeconds;

    private RelativeLayout rlCloudPlay;
    private RelativeLayout rlDevicePlay;

    private CWTimeShaft mTimeShaft;

    private LinearLayout mLlChannelView;
    private CWChannelManager mChannelView;

    private AssSwitchButton syncPlaySwipeView;
    private View syncGroupView;
    private ConstraintLayout llAiSearch;
    private SeekBar playBackAISearchSeekbar;
    private StringTextView tvSeekPlayTime;

    /*----------vertical to horizontal and horizontal to vertical----------*/
    private PBMVerMenu mPbmVerMenu;
    private PBMMidMenu mPbmMidMenu;
    private com.dradatro.menu.hormenu.PBMHorBottomMenu mPbmHorBottomMenu;
    private PBMHorRightMenu mPbmHorRightMenu;
    private PBMHorTopMenu mPbmHorTopMenu;

    private FrameLayout mConstraintLayout;

    private ImageView mIvVerBack;

    private RelativeLayout mRlSelectAlarmType;

    private FrameLayout flItemRlContent;
    private boolean isRatioChanged;

    private boolean mHorMenuIsHidden;

    /**
     * Landscape lets the video container fill its parent. Portrait goes back to a 16:9 box
     * constrained inside videoGroup.
     */
    private void ratioReset(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 更改比例
            ViewGroup.LayoutParams para = flItemRlContent.getLayoutParams();
            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
            para.height = ViewGroup.LayoutParams.MATCH_PARENT;
            flItemRlContent.setLayoutParams(para);
            isRatioChanged = true;
        } else {
            // The 16:9 restore runs only after a landscape pass has set isRatioChanged. A portrait
            // change that never went through landscape keeps the layout as it is.
            if (isRatioChanged) {
                ViewGroup.LayoutParams para = flItemRlContent.getLayoutParams();
                para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // A height of 0 leaves the height to the constraint, so the 16:9 ratio set below
                // decides it. Width is kept at match parent.
                para.height = 0;
                ConstraintSet set = new ConstraintSet();
                set.clone(videoGroup);
                set.setDimensionRatio(R.id.rpm_item_rl_content, "16:9");
                set.applyTo(videoGroup);
                isRatioChanged = false;
            }
        }
    }

    /**
     * Watches the system auto-rotate setting. Each change re-runs checkSystemDetectOrientation, so
     * turning auto-rotate on or off takes effect without reopening the screen.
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
            // With notifyForDescendants set to false, only this exact settings URI triggers
            // onChange.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    private List<String> dayFastImageUrls;

    private boolean mIsLANDSCAPE;

    private String mHostId;

    private int channelNumber;

    private GroupChannel groupChannel;

    private PBMPlaybackPresenter presenter;

    private ArrayList<Integer> alarmTypes;

    private PBMPlayRateHelper mPlayRateHelper;

    @Override
    public void supportTimeZone(boolean isSupport, boolean cloudIsExpire, boolean z2) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (isSupport) {
            // Device init waits until the summer-time info has come back. The presenter is checked
            // again inside the callback because the activity may have detached while the request
            // ran.
            TimeZomeUtil.getSummerTimeInfo(this, mHostId, new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                @Override
                public void onComplete() {
                    if (presenter == null) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, cloudIsExpire);
                    presenter.setSpliteMenuState();
                    initRecordTypeVisible();
                    initModeChangeVisible();
                }
            });
        } else {
            // Without time-zone support, the default zone info is set before init so the presenter
            // starts with some zone for this host. Both branches then run the same four steps in
            // the same order.
            TimeZomeUtil.setDefaultSystemZoomInfo(this, mHostId);
            presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, cloudIsExpire);
            presenter.setSpliteMenuState();
            initRecordTypeVisible();
            initModeChangeVisible();
        }
    }

    /**
     * Sets the visibility of the record-type selector in both the portrait row and the landscape
     * bottom menu. Nothing changes if the presenter or the video screen is missing.
     */
    private void initRecordTypeVisible() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mVideoScreen == null) {
            BCLLog.e("mVideoScreen == null");
            return;
        }
        boolean supportPlaybackByRecordType = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
        mRlSelectAlarmType.setVisibility(supportPlaybackByRecordType ? View.VISIBLE : View.GONE);
        mPbmHorBottomMenu.setRecordTypeVisible(supportPlaybackByRecordType);
        // Alarm types are requested only when playback by record type is supported and the stream
        // is not AOV cloud. The result comes back through onRefreshAlarmTypes.
        if (supportPlaybackByRecordType && !presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
            presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
        }
    }

    private void initModeChangeVisible() {
        boolean supportNewProfessionPlayback = AppUtils.isSupportNewProfessionPlayback();
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateModeChangeView(supportNewProfessionPlayback);
            // After each device init, the mode button starts unselected.
            mPbmMidMenu.setModeBtnState(false);
        }
    }

    @Override
    public void hideHorMenus(boolean mHorMenuIsHidden) {
        this.mHorMenuIsHidden = mHorMenuIsHidden;
        mPbmHorBottomMenu.setVisibility(mHorMenuIsHidden ? View.GONE : View.VISIBLE);
        mPbmHorRightMenu.setVisibility(mHorMenuIsHidden ? View.GONE : View.VISIBLE);
        mPbmHorTopMenu.setVisibility(mHorMenuIsHidden ? View.GONE : View.VISIBLE);
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Showing the menus starts the presenter's delayed auto-hide. Hiding them removes the
        // pending message so it cannot fire later. The menus change visibility even when there is
        // no presenter.
        if (!mHorMenuIsHidden) {
            presenter.hideHorMenusDelay();
        } else {
            presenter.removeMessage();
        }
    }

    @Override
    public void manualPause() {
        // Pausing does nothing until a presenter exists.
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }

    @Override
    public int getCurOration() {
        return mVideoScreen.getCurPage();
    }

    @Override
    public boolean getSoundStatus() {
        return mPbmVerMenu.getPlaySound();
    }

    @Override
    public void goBack() {
        // onClickBack is always run on the UI thread, so this can be called from a non-UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onClickBack();
            }
        });
    }

    /**
     * All portrait controls share one hidden state. The channel list follows it through
     * setChannelVisibility.
     */
    private void hideVerMenus(boolean isHidden) {
        mPbmVerMenu.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        mRlContentTime.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        mPbmMidMenu.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        mTimeShaft.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        setChannelVisibility(isHidden);
    }

    @Override
    protected void loadData() {
        // The current orientation setting is applied once first, because the observer reports only
        // later changes.
        checkSystemDetectOrientation();
        new RotationObserver(new Handler()).startObserver();
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    private void initMidMenu() {

        mPbmMidMenu = findViewById(R.id.pbm_mid_menu);
        mPbmMidMenu.setPBMMidMenuDelegate(this);


    }

    private VideoScreen mVideoScreen;

    private void initVideoScreen() {

        mConstraintLayout = findViewById(R.id.container);
        flItemRlContent = findViewById(R.id.rpm_item_rl_content);
        mVideoScreen = findViewById(R.id.video_screen);

        // Playback mode with one screen. The current surface is the one the presenter acts on in
        // later calls.
        mVideoScreen.setPlayBack(true);
        mVideoScreen.setScreeNum(1);
        mIvVerBack = findViewById(R.id.iv_ver_back);//竖屏返回按钮
        mVideoScreen.setScreenDelegate(this);
        mVideoScreen.setCodeRate(mVideoScreen.getCurSurfaceView(), -3);
        mIvVerBack.setVisibility(View.VISIBLE);
        mIvVerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });

        rlChangePlayType = findViewById(R.id.rl_change_play_type);
        rlCloudPlay = findViewById(R.id.rl_cloud_play);
        rlDevicePlay = findViewById(R.id.rl_device_play);
        imgCloudPlay = findViewById(R.id.img_cloud_play);
        imgDevicePlay = findViewById(R.id.img_device_play);
    }

    @Override
    public void onClickBack() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        hiddenProgressDialog();
        // In fisheye playback, back only leaves fisheye and resumes normal play. The activity
        // finishes only from normal play, after the presenter has handled back. Without a
        // presenter nothing happens and the screen stays open.
        if (presenter.isPlayFishEey()) {
            presenter.stopPlayFishEyeAndResume();
        } else {
            presenter.onClickBack();
            finish();
        }
    }

    @Override
    public void onRefreshAlarmTypes(ArrayList<Integer> alarmTypes) {
        this.alarmTypes = alarmTypes;
        // The list is stored even for AOV cloud recording. In that case the calendars get fixed
        // AOV record types and the list is not passed to them. Either calendar window may still be
        // null, and a null one is skipped.
        boolean isAovCloudRecordType = presenter != null && mVideoScreen != null
                && presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
        if (isAovCloudRecordType) {
            if (mCalendarWindow != null) {
                mCalendarWindow.setCloudAovRecordTypes();
            }
            if (mCalendarHorWindow != null) {
                mCalendarHorWindow.setCloudAovRecordTypes();
            }
            return;
        }
        if (mCalendarWindow != null) {
            mCalendarWindow.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
        }
        if (mCalendarHorWindow != null) {
            mCalendarHorWindow.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
        }
    }

    @Override
    public void updatePlayFileImage(String path) {
        // keep up to five distinct existing images; start the loop with the first one
        if (dayFastImageUrls != null && dayFastImageUrls.size() < 5 && !TextUtils.isEmpty(path)
                && FileUtils.isFileExists(path) && !dayFastImageUrls.contains(path)) {
            dayFastImageUrls.add(path);
            // The loop starts only on the first image. Later images join the running loop. A null
            // list means nothing is collected, and paths beyond five are dropped.
            if (dayFastImageUrls.size() == 1) {
                startImageLoop();
            }
        }
    }

    private void initSeekBar() {
        playBackAISearchSeekbar = findViewById(R.id.sb_playback_progress);
        playBackAISearchSeekbar.setOnSeekBarChangeListener(this);
        tvSeekPlayTime = findViewById(R.id.tv_seekbar_progress);
    }

    private void initHorBottomMenu() {
        mPbmHorBottomMenu = findViewById(R.id.pbm_hor_bottom_menu);
        mPbmHorBottomMenu.setPBMHorBottomMenuDelegate(this);
        mPbmHorBottomMenu.setTimeShaftDelegate(this);
    }

    private void initHorRightMenu() {
        mPbmHorRightMenu = findViewById(R.id.pbm_hor_right_menu);
        mPbmHorRightMenu.setPlayBackView(false);
        mPbmHorRightMenu.setPBMHorRightMenuDelegate(this);
    }

    private void initHorTopMenu() {
        mPbmHorTopMenu = findViewById(R.id.pbm_hor_top_menu);
        mPbmHorTopMenu.setPBMHorTopMenuDelegate(this);
        mPbmHorTopMenu.setSplitBtnState(1);
        mPbmHorTopMenu.setBackShow(true);
    }

    private RelativeLayout mRlContentTime;

    private ConstraintLayout videoGroup;

    private void initTimeShaft() {
        llAiSearch = findViewById(R.id.cl_search);
        mRlContentTime = findViewById(R.id.rl_content_time);
        mTimeShaft = findViewById(R.id.time_shaft);
        mTimeShaft.setScaleUnit(600, 5);
        mTvDate = findViewById(R.id.tv_date);
        mRlSelectAlarmType = findViewById(R.id.rl_select_alarm_type);
        mTvRecordType = findViewById(R.id.tv_record_type_v);
        mTvSeconds = findViewById(R.id.tv_seconds);
        syncGroupView = findViewById(R.id.ll_play_sync);
        // Rapid repeated taps are ignored. toggle(true) fires the checked-change listener set
        // below, which forwards the new state to syncPlaySwipeStatus. The field is read when the
        // tap happens, so it is already assigned by then.
        syncGroupView.findViewById(com.pellarel.R.id.st_play_sync).setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            syncPlaySwipeView.toggle(true);
        });
        syncPlaySwipeView = syncGroupView.findViewById(R.id.cb_play_sys);
        syncPlaySwipeView.setOnCheckedChangeListener((buttonView, isChecked) -> syncPlaySwipeStatus(isChecked));
        mTimeShaft.setDelegate(this);
        // The date text and the alarm-type row open the same calendar and log the same event.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("playback_ts_onClickCalendarBtn");
                showCalendarView();
            }
        };
        View.OnClickListener alarmTypeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("playback_ts_onClickCalendarBtn");
                showCalendarView();
            }
        };
        mTvDate.setOnClickListener(listener);
        mRlSelectAlarmType.setOnClickListener(alarmTypeListener);
    }

    private void initChannelManager() {
        mLlChannelView = findViewById(R.id.ll_channel_view);
        mChannelView = findViewById(R.id.channel_view);
        mChannelView.setDelegate(this);
        mChannelView.setIsplayBack(true);
    }

    private RelativeLayout rlChangePlayType;

    private void initVerMenu() {
        mPbmVerMenu = findViewById(R.id.pbm_ver_menu);
        mPbmVerMenu.setRPMVerMenuDelegate(this);
        mPbmVerMenu.setSplitBtnState(1);
        // The play-rate helper reads views and presenter state through this host on each call.
        // Every lookup copes with a missing presenter: the rate is not applied, the option is 0,
        // and day-fast and cloud checks give false.
        mPlayRateHelper = new PBMPlayRateHelper(new PBMPlayRateHelper.Host() {
            @Override
            public Context getContext() {
                return PBMPlaybackActivity.this;
            }

            @Override
            public boolean isLandscape() {
                return mIsLANDSCAPE;
            }

            @Override
            public TextView getPortraitPlayRateAnchor() {
                return mPbmVerMenu != null ? mPbmVerMenu.getTvPlayRate() : null;
            }

            @Override
            public PBMVerMenu getVerMenu() {
                return mPbmVerMenu;
            }

            @Override
            public PBMHorTopMenu getHorTopMenu() {
                return mPbmHorTopMenu;
            }

            @Override
            public boolean applyPlayRate(int index) {
                return presenter != null && presenter.setPlayRate(index);
            }

            @Override
            public int getCurrentPlayRateOptionFromPresenter() {
                return presenter != null ? presenter.currentPlayRateOption() : 0;
            }

            @Override
            public boolean isDayFastPlaying() {
                return presenter != null && presenter.isStartDayFastPlay();
            }

            @Override
            public boolean isCloudPlayback() {
                if (presenter == null) {
                    return false;
                }
                Channel channel = presenter.getCurSelectedChannel();
                // Cloud playback means the selected channel's storage type equals CLOUD_PLAY. No
                // selected channel counts as not cloud.
                return channel != null && presenter.getPlayBackType(channel.getiNum()) == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue();
            }

            @Override
            public void onHorPlayRatePopupShow() {
                // The landscape menus are hidden while the rate popup is open. On dismiss they are
                // shown again, which also restarts their auto-hide delay.
                hideHorMenus(true);
            }

            @Override
            public void onHorPlayRatePopupDismiss() {
                hideHorMenus(false);
            }

            @Override
            public RealPlayProvider getRealPlayProvider() {
                // No live-play provider or view is supplied on this playback screen, so the helper
                // gets null for both.
                return null;
            }

            @Override
            public View getRealPlayView() {
                return null;
            }
        });
    }

}
