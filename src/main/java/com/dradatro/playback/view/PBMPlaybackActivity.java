package com.dradatro.playback.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.CloudAlarmHintPopup;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ScreenFoldManager;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.dradatro.R;
import com.dradatro.aisearch.searchlist.view.PMSearchSliderPopupView;
import com.dradatro.guide.PBMPlayBackGuidePopupView;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorBottomMenu;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.hormenu.PMHorFishEyeView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.utils.PMFishEyePlaceUtil;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.presenter.PBMPlaybackPresenter;
import com.dradatro.utils.PBMWakeManager;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.StringTextView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PBMPlaybackActivity extends BaseActivity implements PlaybackContract.PlaybackView, CalendarWindow.Delegate,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate,
        PBMHorBottomMenu.PBMHorBottomMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate,
        SplashView.SplashViewDelegate, CWTimeShaft.TimeShaftViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate, VideoScreenDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, PMSplitView.PMSplitDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {
    private GroupChannel groupChannel;
    private GroupInfo groupInfo;
    private String mHostId;
    private PBMPlaybackPresenter presenter;

    private CalendarWindow mCalendarWindow, mCalendarHorWindow;

    private int channelNumber;

    private PBMVerMenu mPbmVerMenu;
    private String mStrDate = "";
    private PBMMidMenu mPbmMidMenu;
    public PMHorFishEyeView mRpmHorFishEyeView;
    public PMHorFishEyeView mRpmVarFishEyeView;
    private LinearLayout mLlChannelView;
    private CWChannelManager mChannelView;
    private VideoScreen mVideoScreen;
    private CWTimeShaft mTimeShaft;
    private String currentTimeZone;
    private List<ChannelBean> mChannelBeanList;
    private PBMHorBottomMenu mPbmHorBottomMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    private PBMHorRightMenu mPbmHorRightMenu;
    private PBMHorRouteView mPbmHorRouteView;
    private PermissionGetDialog pictureAlertDialog, recordAlertDialog;
    private ShowCapturePopupWindow captureView;
    private ShowRecordCapturePopupWindow recordCaptureView;
    private boolean isRunPermission;
    private TextView mTvDate;
    private TextView mTvRecordType;
    private TextView mTvSeconds;
    private RelativeLayout mRlContentTime;
    private ImageView mIvVerBack;

    private String curPicName;
    private StringTextView tvSeekPlayTime;
    private ConstraintLayout videoGroup;
    private FrameLayout mConstraintLayout;
    private SeekBar playBackAISearchSeekbar;
    private ConstraintLayout clDayFastPlayback;
    private ConstraintLayout clWonderfulMoments;
    private ImageView ivDayFastPic;

    private ImageView imgDevicePlay, imgCloudPlay;
    private PBMStreamTypeView mPBMStreamTypeView;
    private PBMStreamTypeView mPBMHorStreamTypeView;
    private PBMPlayRateHelper mPlayRateHelper;

    private View syncGroupView;
    private AssSwitchButton syncPlaySwipeView;
    private FrameLayout flItemRlContent;

    private OrientationEventListener mOrientationEventListener;


    private int mOrientation;
    private boolean mIsLANDSCAPE;
    private boolean mHorMenuIsHidden;
    private boolean isRatioChanged;
    private boolean isToDetail;

    private ConstraintLayout llAiSearch;

    private static final int GET_WIFI_PERMISSION = 10;
    private ScreenFoldManager screenFoldManager;


    private boolean isSeekBarTouch;
    private LinearLayout clDayFastContainer;
    /**
     * Formatted once, as year-month-day, when the activity is constructed. It does not roll over
     * at midnight while the screen stays open.
     */
    private String currentDayString = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");



    private PMSearchSliderPopupView pmSearchSliderPopupView;
    private RelativeLayout rlChangePlayType, rlCloudPlay, rlDevicePlay;

    private boolean hasReportedCloudExpose = false;

    private TextView tvBuyCloudStorage, tvCloudStorageDes;
    private ImageView ivNoRecordIcon;

    private DecrpyAlertDialog decrpyAlertDialog;

    private AssAlertDialog dialog;

    private AssAlertDialog changeModeDialog;

    private AssAlertDialog turnOffDialog;

    private RelativeLayout mRlSelectAlarmType;

    private final int AI_SEARCH_FILTER = 100;

    private boolean isAiSearchPlayBackComplete;
    private int moveSelectIndex;
    private Calendar currentCalendar = Calendar.getInstance();
    private boolean isSupportAISearch;
    private boolean isSupportFaceSearch;
    private boolean isSupportHumanBodySearch;
    private boolean isSupportCarSearch;

    private PBMPlayBackGuidePopupView modeGuidePopupView;

    private ImageView ivDayFastPlayingAnim;
    private LinearLayout llDayFastPlaying;

    private CloudAlarmHintPopup cloudAlarmHintPopup;
    private List<TimeLineFileBean> lineFileBeans;
    private ImageView ivQuestionMarkTimeLine;

    private ArrayList<Integer> alarmTypes;

    private boolean isLockScreen = false;

    private Handler imageHandler;
    private Runnable imageRunnable;
    private List<String> dayFastImageUrls = new ArrayList<>();
    private int currentImageIndex = 0;
    private boolean isImageLoopRunning = false;

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // USER_PRESENT is sent after the keyguard is dismissed, not when the screen turns on,
            // so isLockScreen stays true while the lock screen is showing.
            if (Intent.ACTION_USER_PRESENT.equals(action)){
                // 手机开屏
                isLockScreen = false;
            }else  if (Intent.ACTION_SCREEN_OFF.equals(action)){
                // 手机锁屏
                isLockScreen = true;
            }else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)){
                // 禁用方向控制 orientationListener
                if (mOrientationEventListener != null) {
                    // Leaving the app turns orientation tracking off; it stays off until enable()
                    // is called on the listener again.
                    mOrientationEventListener.disable();
                }
            }
        }
    }

    // 应用离开前台时暂停回放并关闭路线弹窗
    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // When the app leaves the foreground, playback on the current surface is paused and
            // the route view is closed.
            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (presenter != null) {
                    presenter.onPause(mVideoScreen.getCurSurfaceView());
                }
                if (mPbmHorRouteView != null) {
                    mPbmHorRouteView.dismiss();
                }
            }
        }
    }

    private ScreenBroadcastReceiver screenReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with the clearFlags call in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        //初始化之前注册广播

        registerScreenChange();
    }

    private void registerScreenChange() {
        // The same instance is reused, so onDestroy unregisters exactly the object that was
        // registered.
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        // Android 13 added the exported flag argument. Apps targeting Android 14 must pass it when
        // the filter contains a non-system action such as the app leave action, or registration
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }
    }

    private LifecyclerBroadcastReceiver lifecyclerReceiver;

    @Override
    protected void addListener() {
        rlCloudPlay.setOnClickListener(this);
        rlDevicePlay.setOnClickListener(this);
        llAiSearch.setOnClickListener(this);

        mPbmHorTopMenu.setOnTouchListener(menuTouchListener);
        mPbmHorBottomMenu.setOnTouchListener(menuTouchListener);
        mPbmHorRightMenu.setOnTouchListener(menuTouchListener);

        EventBus.getDefault().register(this);

        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                //如果Activity已结束，则不执行具体的操作
                if (PBMPlaybackActivity.this.isFinishing()) {
                    return;
                }

                //记录变化之前的方向角度
                int newState;
                // This is the previous snapped angle. It is compared below to decide whether a
                // rotation request is needed at all.
                newState = mOrientation;

                //如果手机的方向未识别，那么直接返回，等待下一次的识别的判断。
                if (orientation == -1) {
                    // After -1, the next recognised angle always differs from the stored one and
                    // triggers a request.
                    mOrientation = -1;
                    return;
                }

                //如果为锁屏状态，则直接返回
                if (isLockScreen) {
                    // While the screen is off the stored angle is left untouched, so a rotation
                    // made while locked is seen as a change at the first event after unlock.
                    return;
                }

                // Angles from 10 to 350 only change mOrientation inside the windows around 90, 180
                // and 270. In the gaps between those windows the previous value is kept, so a
                // phone held near 45 does not flip back and forth. Anything below 10 or above 350
                // counts as upright: 355 or 5 give 0, 95 gives 90, and 45 leaves the last value.
                if (orientation <= 350 && orientation >= 10) {
                    //新方向与90度、180度、270度左右重合位数
                    if (orientation > 80 && orientation < 100) {
                        mOrientation = 90;
                    } else if (orientation > 170 && orientation < 190) {
                        mOrientation = 180;
                    } else if (orientation > 260 && orientation < 280) {
                        mOrientation = 270;
                    }
                } else {
                    //新方向与0度左右重合位数
                    mOrientation = 0;
                }
                // The snapped angle is stored even when auto-rotate is off; only the orientation
                // request is skipped. If the setting cannot be read, the exception is printed and
                // rotation goes ahead as if auto-rotate were on.
                try {
                    //判断当前是否开启系统自动旋转
                    if (Settings.System.getInt(getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                if (newState != mOrientation) {
                    // Either landscape angle hands the choice back to the system by clearing the
                    // requested orientation.
                    if (mOrientation == 90 || mOrientation == 270) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    } else {
                        // Upright always requests portrait. Reaching 180 only requests sensor
                        // landscape when the previous angle was 90 or 270; coming from 0 or -1,
                        // nothing is requested.
                        if (mOrientation == 0) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else if (newState == 90 || newState == 270) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                    }
                }
            }
        };
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }
    private View.OnTouchListener menuTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            BCLLog.d("onTouch");
            hideHorMenus(false);
            // Returning false leaves the event unconsumed, so the menu buttons still get their
            // clicks. hideHorMenus runs on every touch event, including moves.
            return false;
        }
    };
    private boolean mCurrentChannelCloudPurchased;


    @Override
    protected void onDestroy() {
        // Playback is paused on the current surface before the base class is torn down.
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        super.onDestroy();
        if (null != mOrientationEventListener){
            mOrientationEventListener.disable();
        }
        if (null != screenReceiver) {
            // Cleared after unregistering, so a second pass cannot unregister the same receiver
            // twice.
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        //  当前如果有模式引导弹窗的话，关闭弹窗
        if (modeGuidePopupView != null && modeGuidePopupView.isShow()){
            modeGuidePopupView.dismiss();
            modeGuidePopupView = null;
        }
        if (cloudAlarmHintPopup != null && cloudAlarmHintPopup.isShowing()) {
            cloudAlarmHintPopup.dismiss();
        }
        // Dropped even when it is not showing, so no popup reference outlives the activity.
        cloudAlarmHintPopup = null;
        dismissModeChangeDialog();
        unRegisterLifecycler();
        //取消保持屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pairs with the register call in addListener.
        EventBus.getDefault().unregister(this);
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
        if (screenFoldManager != null) {
            screenFoldManager.unRegisterWindowChange();
        }
        // The pending wake and cloud record callbacks from initView check presenter for null, so
        // clearing it here turns late results into no-ops.
        presenter = null;
        stopImageLoop();
    }


    @Override
    protected void initPresenter() {
        presenter = new PBMPlaybackPresenter(this);
        presenter.setContext(this);
        mHostId = getIntent().getStringExtra("hostId");
        // -1 marks a missing extra.
        channelNumber = getIntent().getIntExtra("channelNumber", -1);
        groupChannel = (GroupChannel) getIntent().getSerializableExtra("groupChannel");
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        // A groupChannel extra overrides the hostId and channelNumber passed separately.
        if (groupChannel != null) {
            mHostId = groupChannel.getHost_id();
            channelNumber = groupChannel.getChannel_no();
        }
        // A missing or zero channel falls back to channel 1. For example, no extra gives -1, which
        // then becomes 1.
        if (channelNumber == 0 || channelNumber == -1) {
            channelNumber = 1;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_playback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        videoGroup = findViewById(R.id.ConstraintLayout);

        initVideoScreen();
        initSeekBar();
        initVerMenu();
        initChannelManager();
        initOneDayFastPlay();
        initTimeShaft();
        initMidMenu();
        initHorBottomMenu();
        initHorRightMenu();
        initHorTopMenu();
        // Runs once here, so the starting orientation gets the same layout handling as a later
        // configuration change.
        onConfigurationChanged(getResources().getConfiguration());
        setMenuBtnState(false);
        //判断是否需要唤醒设备
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (presenter.isNeedCheckWake(mHostId)) {
            //获取云录像信息，根据结果决定是否需要唤醒
            presenter.getCloudRecordInfo(mHostId, channelNumber, new TDSDKListener.TDGetCloudRecordInfoCallBack() {
                @Override
                public void onSuccess(boolean isExpire) {
                    // The result can arrive after onDestroy has cleared the presenter.
                    if (presenter == null) {
                        return;
                    }
                    if (isExpire) {
                        //需要先唤醒设备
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
                public void onError(int i) {
                    if (presenter == null) {
                        return;
                    }
                    //如果获取失败，则无论如何都进行唤醒操作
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
            //do not need to wake up，just play back
            presenter.checkIsSupportTimeZone(mHostId, true);
        }
        //折叠屏的适配
        screenFoldManager = new ScreenFoldManager();

        // A default fold state is set before window changes start being observed.
        screenFoldManager.setDefaultScreenFoldState();
        screenFoldManager.registerWindowChange(this);
        initNoRecordHintViews();
    }

    private LinearLayout llNoRecordHint;
    private TextView tvNoRecordMsg;

    private void initNoRecordHintViews() {
        llNoRecordHint = findViewById(R.id.ll_no_record_hint);
        tvNoRecordMsg = findViewById(R.id.tv_no_record_msg);
        ivQuestionMarkTimeLine = findViewById(R.id.iv_question_mark_timeline);
        ivNoRecordIcon = findViewById(R.id.iv_no_record_icon);
        tvCloudStorageDes = findViewById(R.id.tv_cloud_storage_des);
        tvBuyCloudStorage = findViewById(R.id.tv_buy_cloud_storage);

        // findViewById returns null when the layout has no such id, so listeners are only attached
        // to views that exist.
        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setOnClickListener(v -> { showCloudAlarmHintPopup(); });
        }

        if (tvBuyCloudStorage != null) {
            tvBuyCloudStorage.setOnClickListener(v -> { buyCloudStorage(); });
        }
    }


}
