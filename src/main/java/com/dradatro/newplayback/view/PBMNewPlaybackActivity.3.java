package com.dradatro.newplayback.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ScreenFoldManager;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.dradatro.R;
import com.dradatro.guide.PBMPlayBackGuidePopupView;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.utils.PMFishEyePlaceUtil;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.presenter.PBMNewPlaybackPresenter;
import com.dradatro.utils.PBMWakeManager;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Playback screen that implements the presenter's view contract and the delegates of its menus,
 * timeline and video screen. Screen orientation follows the sensor unless the screen is locked or
 * system auto-rotate is off.
 */
public class PBMNewPlaybackActivity extends BaseActivity implements PlaybackNewContract.PlaybackNewView,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate,
        PBMStreamTypeView.RPMStreamTypeDelegate, SplashView.SplashViewDelegate,
        PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate,
        CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener, PMSplitView.PMSplitDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {
    private static String TIME_FORMAT = "HH:mm:ss";

    private int channelNumber;
    private GroupChannel groupChannel;
    private GroupInfo groupInfo;
    private PBMNewPlaybackPresenter presenter;
    private ScreenFoldManager screenFoldManager;
    private PBMPlayBackGuidePopupView modeGuidePopupView;
    private SeekBar playBackTimeSeekbar;
    private StringTextView tvSeekPlayTime;
    private Calendar currentCalendar = Calendar.getInstance();
    private PlayBackTimeLineView playBackTimeLineView;
    private List<TimeLineFileBean> lineFileBeans;
    private boolean isSeekBarTouch;
    private StringTextView tvHorSeekbarCurtime, tvHorSeekbarEndtime;
    private SeekBar horPlayBackTimeSeekbar;
    private TextView tvHorPlayBack;
    /**
     * Holds 0, 90, 180, 270 or ORIENTATION_UNKNOWN, and is compared with the previous reading to
     * detect a turn.
     */
    private int mOrientation;
    private RelativeLayout rlHorBottom;
    private boolean isPlayBackComplete;
    private PBMMidMenu mPbmMidMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    private boolean isLockScreen = false;
    private RelativeLayout rlHorSeekBar;
    private ConstraintLayout videoGroup;
    private ConstraintLayout rootLayout;
    private boolean mIsLANDSCAPE; //是否横屏
    private VideoScreen mVideoScreen; // 视频画面
    private String mHostId; // 设备号
    private OrientationEventListener mOrientationEventListener; //监听旋转状态


    /**
     * Screen off marks the screen as locked and unlocking clears it. The custom app-leave action
     * disables the orientation listener, and nothing in this class enables it again.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                isLockScreen = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                isLockScreen = true;
            } else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (mOrientationEventListener != null) {
                    mOrientationEventListener.disable();
                }
            }
        }
    }

    private ScreenBroadcastReceiver screenReceiver;

    /**
     * 注册系统屏幕点亮,监听熄屏等待解锁
     */
    private void registerScreenChange() {
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        // From API 33 a receiver whose filter has a non-system action, like the app-leave one,
        // must be registered with an export flag. Exported lets that action arrive from outside
        // this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(screenReceiver, screenFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, screenFilter);
        }
    }

    @Override
    protected void addListener() {
        EventBus.getDefault().register(this);

        //增加对屏幕方向的监听
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (isFinishing()) {
                    return;
                }
                final int previousOrientation = mOrientation;

                // A flat device reports unknown. Storing it makes the next valid reading count as
                // a change, even if it matches the reading before the device went flat.
                if (rotation == ORIENTATION_UNKNOWN) {
                    mOrientation = ORIENTATION_UNKNOWN;
                    return;
                }

                //如果锁屏就不再继续往下
                if (isLockScreen) {
                    return;
                }
                // Within 10 degrees of 0/360 the reading counts as portrait. Between 10 and 350
                // only readings within 10 degrees of 90, 180 or 270 change the state, so a reading
                // of 45 keeps the previous value and triggers nothing.
                if (rotation <= 350 && rotation >= 10) {
                    if (rotation > 80 && rotation < 100) {
                        mOrientation = 90;
                    } else if (rotation > 170 && rotation < 190) {
                        mOrientation = 180;
                    } else if (rotation > 260 && rotation < 280) {
                        mOrientation = 270;
                    }
                } else {
                    mOrientation = 0;
                }

                // mOrientation is already updated at this point, so with auto-rotate off it still
                // tracks the device and only the rotation request is skipped. A missing setting is
                // treated as auto-rotate on.
                try {
                    //判断系统方向是否开启
                    if (Settings.System.getInt(getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Landscape readings release the lock, 0 forces portrait, and 180 reached from
                // landscape pins sensor landscape. 180 reached from portrait or from unknown
                // requests nothing.
                if (previousOrientation != mOrientation) {
                    if (mOrientation == 90 || mOrientation == 270) {   //横屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    } else if (mOrientation == 0) {      //竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (previousOrientation == 90 || previousOrientation == 270) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }
            }
        };

        // Without a usable sensor the listener stays disabled, and the orientation only changes
        // through the configuration.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Playback is paused before super.onDestroy while the surface still exists. This relies on
     * mVideoScreen being set whenever presenter is.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        super.onDestroy();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        // The guide popup is dismissed and dropped only while it is showing.
        if (modeGuidePopupView != null && modeGuidePopupView.isShow()) {
            modeGuidePopupView.dismiss();
            modeGuidePopupView = null;
        }
        dismissModeChangeDialog();
        unRegisterLifecycler();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        // Fish-eye placement is held in a shared instance and is cleared so the next playback
        // screen starts without it.
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
        if (screenFoldManager != null) {
            screenFoldManager.unRegisterWindowChange();
        }

        // Nulling the presenter last makes late SDK and wake callbacks, which all check for null,
        // stop here.
        presenter = null;
    }

    @Override
    protected void initPresenter() {
        presenter = new PBMNewPlaybackPresenter(this);
        presenter.setContext(this);
        mHostId = getIntent().getStringExtra("hostId");
        // A channel in groupChannel overrides the host id and channel number passed in the intent.
        // 0 or a missing value (-1) falls back to channel 1.
        channelNumber = getIntent().getIntExtra("channelNumber", -1);
        groupChannel = (GroupChannel) getIntent().getSerializableExtra("groupChannel");
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        if (groupChannel != null) {
            mHostId = groupChannel.getHost_id();
            channelNumber = groupChannel.getChannel_no();
        }
        if (channelNumber == 0 || channelNumber == -1) {
            channelNumber = 1;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_new_playback;
    }


    @Override
    protected void initView(Bundle arg0) {
        videoGroup = (ConstraintLayout) findViewById(R.id.ConstraintLayout);
        rootLayout = findViewById(R.id.cl_root);

        initVideoScreen();
        initSeekBar();
        initVerMenu();
        inithOrBottom();
        initMidMenu();
        initTimeLineView();
        initHorRightMenu();
        initHorTopMenu();

        // Applies the starting configuration once, so the layout matches the current orientation
        // before any sensor event.
        onConfigurationChanged(getResources().getConfiguration());
        setMenuBtnState(false);

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // If the cloud record is expired, the device is woken first and the time-zone check runs
        // with true whether or not the wake succeeds. If it is not expired, the check runs with
        // false. If the query fails, the device is woken and the check runs with true. Without a
        // wake check it runs with true.
        if (presenter.isNeedCheckWake(mHostId)) {
            presenter.getCloudRecordInfo(mHostId, channelNumber, new TDSDKListener.TDGetCloudRecordInfoCallBack() {
                @Override
                public void onSuccess(boolean isExpire) {
                    if (presenter == null) {
                        return;
                    }
                    if (isExpire) {
                        //录像过期需要先唤醒设备
                        presenter.wakeDevice(mHostId, new PBMWakeManager.WakeCallback() {
                            @Override
                            public void onSuccess() {
                                if (presenter != null) {
                                    presenter.checkIsSupportTimeZone(mHostId, isExpire);
                                }
                            }

                            @Override
                            public void onError() {
                                if (presenter != null) {
                                    presenter.checkIsSupportTimeZone(mHostId, isExpire);
                                }
                            }
                        });
                    } else {
                        presenter.checkIsSupportTimeZone(mHostId, false);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (presenter == null) {
                        return;
                    }
                    presenter.wakeDevice(mHostId, new PBMWakeManager.WakeCallback() {
                        @Override
                        public void onSuccess() {
                            if (presenter != null) {
                                presenter.checkIsSupportTimeZone(mHostId, true);
                            }
                        }

                        @Override
                        public void onError() {
                            if (presenter != null) {
                                presenter.checkIsSupportTimeZone(mHostId, true);
                            }
                        }
                    });
                }
            });

        } else {
            presenter.checkIsSupportTimeZone(mHostId, true);
        }
        // The fold listener is registered only after playback setup has started, and is
        // unregistered in onDestroy.
        screenFoldManager = new ScreenFoldManager();
        screenFoldManager.setDefaultScreenFoldState();
        screenFoldManager.registerWindowChange(this);

    }

    private void inithOrBottom() {
        rlHorSeekBar = (RelativeLayout) findViewById(R.id.ll_hor_seekbar);
        rlHorBottom = (RelativeLayout) findViewById(R.id.rl_hor_bottom);
        tvHorSeekbarCurtime = (StringTextView) findViewById(R.id.tv_hor_seekbar_currenttime);
        tvHorSeekbarEndtime = (StringTextView) findViewById(R.id.tv_hor_seekbar_end_time);
        tvHorPlayBack = (TextView) findViewById(R.id.tv_hor_playback);
        tvHorPlayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hrm_onClickPlayBackBtn();
            }
        });

    }


    private void initSeekBar() {
        playBackTimeSeekbar = (SeekBar) findViewById(R.id.sb_playback_progress);
        horPlayBackTimeSeekbar = (SeekBar) findViewById(R.id.sb_hor_playback_progress);
        horPlayBackTimeSeekbar.setOnSeekBarChangeListener(this);
        playBackTimeSeekbar.setOnSeekBarChangeListener(this);
    }

    public boolean isShowGridTimeLine() {
        if (playBackTimeLineView != null) {
            return playBackTimeLineView.isShowGridTimeLine();
        }

        return false;
    }

    @Override
    public void showPlaySeekBar() {
        // Nothing is shown while the selected window is not in playback or its stream is
        // encrypted.
        if (presenter != null && !presenter.getPlayBackState(getCurSelectedImageView())) {
            return;
        }

        boolean streamEncode = getPlayState(getCurSelectedImageView()) == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        if (streamEncode) {
            return;
        }
        isPlayBackComplete = false;
        // In portrait the bar appears only with the grid timeline or one-day fast play. In
        // landscape the horizontal bar always appears.
        if (!mIsLANDSCAPE) {
            if (isShowGridTimeLine() || presenter.isStartDayFastPlay()) {
                playBackTimeSeekbar.setVisibility(View.VISIBLE);
            }
        } else {
            rlHorSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In landscape the portrait bar is hidden and the horizontal bar is left as it is.
     */
    @Override
    public void showAISearchPlaySeekBar() {
        if (!mIsLANDSCAPE) {
            playBackTimeSeekbar.setVisibility(View.VISIBLE);
            return;
        } else {
            playBackTimeSeekbar.setVisibility(View.GONE);
        }
    }

    public void setCurrentCalendar(Calendar currentCalendar) {
        this.currentCalendar = currentCalendar;
    }

    @Override
    public void setSeekBarPlayTime(String time) {
        if (tvSeekPlayTime == null) {
            return;
        }
        tvSeekPlayTime.setText(time);
    }

    public void setOneDayFastSelectState(boolean isSelect) {
        if (playBackTimeLineView != null) {
            playBackTimeLineView.setOneDayFastSelectState(isSelect);
        }
    }

    @Override
    public void dismissPlaySeekBar() {
        if (!mIsLANDSCAPE) {
            playBackTimeSeekbar.setVisibility(View.GONE);
        } else {
            // In landscape the horizontal bar stays visible until playback has completed.
            if (isPlayBackComplete) {
                rlHorSeekBar.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void setSeekBarTotalLength(long from, long to) {
        isPlayBackComplete = false;
        // The maximum is in whole seconds, and each bound is truncated on its own. From 1 000 500
        // ms to 1 003 700 ms gives 1003 - 1000 = 3.
        int length = (int) (to / 1000 - from / 1000);
        if (playBackTimeSeekbar != null) {
            playBackTimeSeekbar.setMax(length);
        }
        if (horPlayBackTimeSeekbar != null) {
            horPlayBackTimeSeekbar.setMax(length);
            // While progress lies inside the new range the labels are kept. Only at 0 or at or
            // past the end are they reset to the range bounds.
            if ((horPlayBackTimeSeekbar.getProgress() > 0 && horPlayBackTimeSeekbar.getProgress() < length)) {

            } else {
                tvHorSeekbarEndtime.setText(TimeUtils.millis2String(to, "HH:mm:ss"));
                tvHorSeekbarCurtime.setText(TimeUtils.millis2String(from, "HH:mm:ss"));
            }
        }
    }


    @Override
    public void setFastDaySeekBarTotalLength(long from, long to, long duration) {
        isPlayBackComplete = false;
        // The cast applies before the division, so duration is taken as int milliseconds first. 90
        // 000 ms gives a maximum of 90.
        int length = (int) duration / 1000;
        if (playBackTimeSeekbar != null) {
            playBackTimeSeekbar.setMax(length);
        }
        if (horPlayBackTimeSeekbar != null) {
            horPlayBackTimeSeekbar.setMax(length);
            if ((horPlayBackTimeSeekbar.getProgress() > 0 && horPlayBackTimeSeekbar.getProgress() < length)) {

            } else {
                tvHorSeekbarEndtime.setText(TimeUtils.millis2String(to, "HH:mm:ss"));
                tvHorSeekbarCurtime.setText(TimeUtils.millis2String(from, "HH:mm:ss"));
            }
        }
    }

    @Override
    public void setCurSeekBarValue(int playPosition) {
        // Player progress is ignored while isSeekBarTouch is set, so updates do not move the thumb
        // under the user's finger.
        if (isSeekBarTouch) {
            return;
        }

        if (playBackTimeSeekbar != null) {
            playBackTimeSeekbar.setProgress(playPosition);
        }
        if (horPlayBackTimeSeekbar != null) {
            horPlayBackTimeSeekbar.setProgress(playPosition);
        }
    }

    @Override
    public void setSelectdGridFile(String startTime, String endTime) {
        // The selection is applied only when the grid timeline is shown. Empty strings clear it.
        if (playBackTimeLineView == null || !isShowGridTimeLine()) {
            return;
        }
        playBackTimeLineView.setSelectdGridFile(startTime, endTime);
    }

    @Override
    public List<TimeLineGridSectionBean> getPlayFileListInTimeGrid() {
        if (playBackTimeLineView != null) {
            return playBackTimeLineView.getPlayFileListInTimeGrid();
        }
        // Callers get null, not an empty list, when there is no timeline view.
        return null;
    }

    @Override
    public List<TimeLineFileBean> getTimeLineFileList() {
        return lineFileBeans;
    }


    @Override
    public void updatePlayComplete(VideoSufaceView surfaceView) {
        //普通播放下，如果是有分开选中时，文案改成组播放结束
        if (playBackTimeLineView != null && playBackTimeLineView.isTimeLineShowCardView()) {
            setPlayState(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_GROUP_COMPLET.getValue(), BCLStringUtils.getString(R.string.pbm_current_group_play_over));
        } else {
            setPlayState(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ALL_COMPLET.getValue(), BCLStringUtils.getString(R.string.pbm_play_over));
        }

        if (surfaceView == null || getCurSelectedImageView() == null) {
            return;
        }
        if (getCurSelectedImageView().getId() == surfaceView.getId()) {
            // Set before dismissing, because in landscape the bar hides only once playback is
            // complete.
            isPlayBackComplete = true;
            dismissPlaySeekBar();
            setSelectdGridFile("", "");
        }
    }

    @Override
    public void setPlayBackComplete(boolean isPlayBackComplete) {
        this.isPlayBackComplete = isPlayBackComplete;
    }


    @Override
    public void updateHorCurPlayTime(Calendar cal) {
        // While the user drags, the time label is left to the drag.
        if (isSeekBarTouch) {
            return;
        }
        tvHorSeekbarCurtime.setText(TimeUtils.millis2String(cal.getTimeInMillis(), TIME_FORMAT));
    }

    @Override
    public boolean isBtnIsPlaying() {
        return mPbmMidMenu.isPlaying();
    }

    @Override
    public void setSyncPlaySwipeVisible(boolean visible) {
        playBackTimeLineView.setSyncPlaySwipeVisible(visible);
        mPbmHorTopMenu.setSyncPlaySwipeVisible(visible);
    }

    @Override
    public void setSyncPlayStatus(boolean syncPlayStatus) {
        playBackTimeLineView.setSyncPlaySwipeStatus(syncPlayStatus);
        mPbmHorTopMenu.setSyncPlaySwipeStatus(syncPlayStatus);
    }


    /**
     * 获取通道index位置的播放面板
     */
    @Override
    public VideoPanel getVideoPanel(int switchChannelNumber, int switchChannelIndex) {
        return mVideoScreen.getVideoPanel(switchChannelNumber, switchChannelIndex);
    }

    /**
     * 手动暂停播放
     */
    @Override
    public void manualPause() {
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }

}
