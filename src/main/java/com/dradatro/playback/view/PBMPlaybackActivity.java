/*
 * Runs a video playback screen for one device. initView builds the video grid, time shaft, channel
 * bar, one-day-fast cards and both menu sets, and every user action is handed to a single
 * PBMPlaybackPresenter, which calls back through the PlaybackContract view methods to redraw those
 * widgets. Startup follows a fixed chain: initPresenter reads the host and channel from the
 * intent, initView may wake the device, the presenter reports time zone support, and
 * supportTimeZone then starts the presenter on that device. Rotation comes from a sensor listener
 * gated by the system auto-rotate setting, and onConfigurationChanged switches between the
 * portrait and landscape widgets and resizes the video area. reloadUiStatus picks one of several
 * hint panels (no record, no SD card, cloud storage missing or expired), and their buttons open
 * cloud purchase pages through ARouter. presenter is set to null in onDestroy, and most handlers
 * check for that, so late asynchronous callbacks do nothing.
 */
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
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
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
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.garsavia.realply.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.StringTextView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import android.net.Uri;
import android.text.TextUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.util.TimeZone;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.dradatro.utils.WonderfulMomentsH5Util;
import android.content.ContentResolver;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintSet;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.dradatro.utils.AlarmTypeUtil;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import com.pellarel.calendar.PBRecodeSubTypeAdapter;
import com.pellarel.calendar.PBRecodeTypeAdapter;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.dradatro.utils.PBMBinocularSplitHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import razerdp.basepopup.BasePopupWindow;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.dradatro.utils.LanguageUtil;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.mobile.commonlibrary.common.common.AnimConfig;
import java.text.SimpleDateFormat;
import android.Manifest;
import android.app.Dialog;
import androidx.core.app.ActivityCompat;
import com.pellarel.videoscreen.view.VideoPanel;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.bean.SmartPicQueryResult;
import com.mobile.commonlibrary.common.eventbus.APChannelChangeMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.dradatro.aisearch.filter.view.PlayBackAISearchFilterViewActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import android.app.Activity;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import java.util.Collections;
import java.util.Comparator;

/**
 * Playback screen that swaps between a portrait menu set and a landscape menu set on rotation. It
 * also acts as the delegate for the calendar, time shaft, popups and menus it hosts.
 *
 * Playback screen. It implements the view side of PlaybackContract and relays UI events from the
 * portrait, landscape and middle menus, the time shaft, the calendars and the channel manager to
 * the presenter.
 *
 * Playback screen that wires the video grid, time shaft, channel bar and the vertical and
 * landscape menus to one presenter. Most callbacks forward to the presenter and skip the call when
 * it is null.
 *
 * Playback screen. It relays menu, time shaft, fisheye, capture and seek bar events to the
 * presenter. Most handlers do nothing or return a default when presenter is null.
 *
 * Playback screen that implements the view side of PlaybackContract and receives callbacks from
 * the menus, time shaft, channel manager, video screen, calendar and capture popups. Many of these
 * callbacks are left empty.
 */
public class PBMPlaybackActivity extends BaseActivity implements PlaybackContract.PlaybackView, CalendarWindow.Delegate,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate,
        PBMHorBottomMenu.PBMHorBottomMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate,
        SplashView.SplashViewDelegate, CWTimeShaft.TimeShaftViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate, VideoScreenDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, PMSplitView.PMSplitDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {
    /**
     * Optional group channel from the intent. When it is present, initPresenter takes the host id
     * and channel number from it instead of the plain extras, and vs_DoubleClickPanel ignores
     * double taps because a group shows one picture.
     */
    private GroupChannel groupChannel;
    /**
     * Group information from the intent. It is returned by getGroupInfo and forwarded unchanged
     * when the screen switches to the professional playback mode.
     */
    private GroupInfo groupInfo;
    /**
     * Id of the device being played back. It is read from the intent, may be replaced by the group
     * channel's host id, and is used to look up the Host through TDDataSDK in most of the methods
     * below.
     */
    private String mHostId;
    /**
     * Created in initPresenter and set to null at the end of onDestroy. The many presenter null
     * checks make callbacks that arrive after destruction, such as wake, permission or timer
     * results, return without touching the UI.
     */
    private PBMPlaybackPresenter presenter;

    /**
     * 日历弹框
     */
    private CalendarWindow mCalendarWindow, mCalendarHorWindow;

    /**
     * Channel number to open first. initPresenter turns the missing-extra default of -1, and also
     * 0, into 1, so later code receives a number of at least 1 unless the intent carries a
     * negative value other than -1.
     */
    private int channelNumber;

    /*
     * ----------vertical to horizontal and horizontal to vertical----------
     *
     * 竖屏菜单
     */
    private PBMVerMenu mPbmVerMenu;
    /**
     * Raw date string last passed to setDateShow, parsed again to preselect the day when the
     * calendar opens.
     */
    //类型为yyyy-MM-dd
    private String mStrDate = "";

    /**
     * 中间按钮
     */
    private PBMMidMenu mPbmMidMenu;
    /**
     * Landscape fisheye popup. It is built on first use, 250dp wide and the full screen height,
     * and then reused.
     */
    public RPMFishEyeHorView mRpmHorFishEyeView;
    /**
     * Portrait fisheye popup. It is built on first use with a height computed from the widgets
     * below the video, and that first size is kept for later shows.
     */
    public RPMFishEyeHorView mRpmVarFishEyeView;
    private LinearLayout mLlChannelView;                //转通道根布局
    /**
     * 通道管理器：用于管理通道的选择,播放回放状态刷新
     */
    private CWChannelManager mChannelView;
    /**
     * 横竖屏视频播放窗口
     */
    private VideoScreen mVideoScreen;
    /**
     * 时间轴
     */
    private CWTimeShaft mTimeShaft;
    /**
     * Time zone id last pushed to the time shaft. onMoveTimeShaftChange compares it with the
     * device's playback zone for the dragged time and calls updateTimeZone only when the id
     * differs, so dragging within one zone does not redraw the shaft.
     */
    private String currentTimeZone;
    /**
     * 通道数据集合
     */
    private List<ChannelBean> mChannelBeanList;
    /**
     * 横屏的底部menu
     */
    private PBMHorBottomMenu mPbmHorBottomMenu;
    /**
     * 横屏的上menu布局
     */
    private PBMHorTopMenu mPbmHorTopMenu;
    /**
     * Right-hand landscape menu holding the capture, record and play/pause buttons. It is shown
     * and hidden together with the top and bottom landscape menus in hideHorMenus.
     */
    private PBMHorRightMenu mPbmHorRightMenu;
    /**
     * Landscape channel list popup. It is created lazily in showHorChannelListView and kept in
     * step with the portrait channel bar by the update methods below.
     */
    private PBMHorRouteView mPbmHorRouteView;
    /**
     * Permission explanation dialogs for capture and recording. Each is built on first need and
     * reused, with the target surface kept in the matching field below.
     */
    private PermissionGetDialog pictureAlertDialog, recordAlertDialog;
    /**
     * Surfaces remembered when the permission dialogs open, because the dialog listeners are
     * created once and must act on the surface from the latest request, not the first one.
     */
    private VideoSufaceView pictureDialogSurfaceView, recordDialogSurfaceView;
    /**
     * 抓拍图片
     */
    private ShowCapturePopupWindow captureView;
    /**
     * Popup shown after a recording finishes. It is created anew for each recording and closed by
     * a three-second timer.
     */
    private ShowRecordCapturePopupWindow recordCaptureView;
    /**
     * True while a storage permission request is pending. onPause checks it so that the system
     * permission prompt, which pauses this activity, does not also close the landscape route
     * popup.
     */
    private boolean isRunPermission;
    private TextView mTvDate;
    private TextView mTvRecordType;
    /**
     * Shows the time-of-day part of the time shaft position. getSeconds reads its text back for
     * the presenter.
     */
    private TextView mTvSeconds;
    private RelativeLayout mRlContentTime;
    private ImageView mIvVerBack;

    /**
     * Read in onResume after a return from the AI search detail page, so the slider list can
     * refresh the one item that was opened.
     */
    private String curPicName;                              // 当前图片名字
    /**
     * Text shown above the seek bar while it is dragged, as "current/end" in HH:mm:ss. It is
     * visible only between onStartTrackingTouch and onStopTrackingTouch.
     */
    private StringTextView tvSeekPlayTime;
    /**
     * Root ConstraintLayout of the video area. ratioReset clones its constraints to put the 16:9
     * ratio back on the video container when the screen returns to portrait.
     */
    private ConstraintLayout videoGroup;
    /**
     * 抓拍动画的父容器
     */
    private FrameLayout mConstraintLayout;
    /**
     * One seek bar shared by AI search playback and one-day fast playback. Its progress is counted
     * in seconds from the start of the clip, as set by setSeekBarTotalLength and
     * setFastDaySeekBarTotalLength.
     */
    private SeekBar playBackAISearchSeekbar;
    /**
     * Card that starts one-day fast playback. Its visibility also feeds the fisheye and AI search
     * popup heights and the container margins in updateDayFastCardMargin.
     */
    private ConstraintLayout clDayFastPlayback;
    /**
     * Card that opens the highlight moments page. It may be missing from the layout, so every use
     * checks it for null.
     */
    private ConstraintLayout clWonderfulMoments;
    private ImageView ivDayFastPic;

    /**
     * Icons inside the cloud and device playback tabs. setChannelPlayType and onClick swap their
     * selected and normal images.
     */
    private ImageView imgDevicePlay, imgCloudPlay;
    /**
     * Portrait stream type popup. It is built on first use, with a height fixed then from the
     * heights of the widgets below the video.
     */
    private PBMStreamTypeView mPBMStreamTypeView;
    /***************************************hor stream view********************************/
    private PBMStreamTypeView mPBMHorStreamTypeView;

    /*************
     * chan list
     *****/
    private PBMPlayRateHelper mPlayRateHelper;

    /**
     * Row holding the synchronous playback switch. setSyncPlaySwipeVisible shows or hides it, and
     * AI search mode hides it.
     */
    private View syncGroupView;
    private AssSwitchButton syncPlaySwipeView;
    /**
     * Container for the video screen. ratioReset and changeScreenWindowStyle resize it, and the
     * binocular split code measures it.
     */
    private FrameLayout flItemRlContent;

    /**
     * Sensor listener created in addListener. It is enabled only while auto-rotate is on, through
     * setOrientationListenerEnable, and disabled on destroy and on the app-leave broadcast.
     */
    private OrientationEventListener mOrientationEventListener;


    /**
     * Last snapped device angle: 0, 90, 180 or 270, or -1 when the sensor cannot tell. Angles
     * between the snap bands leave it unchanged.
     */
    private int mOrientation;
    //true 横屏  false 竖屏
    private boolean mIsLANDSCAPE;
    /**
     * Current state of the landscape menus. vs_selectedPanlChanged flips it so that a tap on the
     * video toggles the menus.
     */
    private boolean mHorMenuIsHidden;
    private boolean isRatioChanged; // 标志当前是否是按比例调整的窗口
    private boolean isToDetail = false;                     //是否正在跳转到详情,主要用于从详情界面回来时,这里就能知道是从哪里回来的

    private ConstraintLayout llAiSearch;

    /**
     * Request code for the location and camera permission request made in showLocationDialog.
     */
    private static final int GET_WIFI_PERMISSION = 10;
    /**
     * Tracks foldable-screen window changes. It is registered at the end of initView and
     * unregistered in onDestroy.
     */
    private ScreenFoldManager screenFoldManager;


    /**
     * True while the user drags the seek bar. setCurSeekBarValue ignores presenter updates during
     * that time, so the thumb does not jump away from the finger.
     */
    private boolean isSeekBarTouch;
    // 一天快放控件
    private LinearLayout clDayFastContainer;
    // 当前日期的字符串
    /**
     * Formatted once, as year-month-day, when the activity is constructed. It does not roll over
     * at midnight while the screen stays open.
     *
     * Starts as today's date in yyyy-MM-dd. onSubmit hands it to the presenter as the previous day
     * before replacing it with the newly chosen day.
     */
    private String currentDayString = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");



    private PMSearchSliderPopupView pmSearchSliderPopupView;//侧滑列表
    /**
     * Play type switcher and its two tabs. A tab counts as selected when it has a background, and
     * updateAISearchVisibility relies on that.
     */
    private RelativeLayout rlChangePlayType, rlCloudPlay, rlDevicePlay;

    // 标记是否已经上报过云存储曝光，避免重复上报
    private boolean hasReportedCloudExpose = false;

    /**
     * Purchase button and its description line in the no-record panel. The show*Hint methods set
     * their texts and visibility for each state.
     */
    private TextView tvBuyCloudStorage, tvCloudStorageDes;
    private ImageView ivNoRecordIcon;

    private DecrpyAlertDialog decrpyAlertDialog;    //视频解密弹窗
    private VideoSufaceView decrpyDialogSurfaceView;

    /**
     * Dialog that offers to open Wi-Fi settings. It is built once and reused.
     */
    private AssAlertDialog dialog;

    /**
     * Dialog that confirms the switch to the professional playback screen. dismissModeChangeDialog
     * clears the field, so a new dialog is built on each request.
     */
    private AssAlertDialog changeModeDialog;

    /**
     * Dialog shown when the device reports it has shut down. It is built once and shown again on
     * each shutdown event.
     */
    private AssAlertDialog turnOffDialog;

    /**
     * Row that opens the calendar with the record type filter. It is shown only when the selected
     * channel supports playback by record type.
     */
    private RelativeLayout mRlSelectAlarmType;

    /**
     * Request code for the AI search filter page; jumpToSearchActivity and onActivityResult use
     * the literal 100, which has the same value.
     */
    private final int AI_SEARCH_FILTER = 100;

    /**
     * Set by searchFilePlayOver and cleared when a new AI search file starts. The presenter reads
     * it through getAISearchPlayBackComplete.
     */
    private boolean isAiSearchPlayBackComplete;
    /**
     * Start index of a channel drag, stored by cm_startDidModed and reselected in cm_cellDidModed
     * after the move.
     */
    private int moveSelectIndex;
    // 一天快放相关变量
    private Calendar currentCalendar = Calendar.getInstance();
    private boolean isSupportAISearch = false;              //是否支持AI检索 true代表支持 false代表不支持
    private boolean isSupportFaceSearch = false;            //是否支持人脸检索 true代表支持 false代表不支持
    private boolean isSupportHumanBodySearch = false;       //是否支持人体检索 true代表支持 false代表不支持
    private boolean isSupportCarSearch = false;             //是否支持车辆检索 true代表支持 false代表不支持

    /**
     * Guide popup for playback modes. onDestroy and onConfigurationChanged dismiss it if it is
     * showing.
     */
    private PBMPlayBackGuidePopupView modeGuidePopupView;

    /**
     * Animated marker shown while one-day fast playback is selected. Its drawable is started and
     * stopped only when it is an AnimationDrawable.
     */
    private ImageView ivDayFastPlayingAnim;
    private LinearLayout llDayFastPlaying;

    /**
     * Popup explaining missing AI alarm records. It is recreated on each open so it matches the
     * current orientation, and every hint change dismisses it.
     */
    private CloudAlarmHintPopup cloudAlarmHintPopup;
    //时间轴文件
    private List<TimeLineFileBean> lineFileBeans;
    // AI报警提示
    private ImageView ivQuestionMarkTimeLine;

    /**
     * Supported alarm types last reported by the presenter. They are applied again whenever a
     * calendar popup opens, because a new popup has not seen them.
     */
    private ArrayList<Integer> alarmTypes;

    /**
     * Set from the screen on/off broadcasts. The orientation listener ignores the sensor while the
     * phone is locked.
     */
    private boolean isLockScreen = false;

    /**
     * Main-thread handler and runnable for the snapshot slideshow on the one-day fast card. They
     * are created once in initImageLoop.
     */
    private Handler imageHandler;
    private Runnable imageRunnable;
    // 图片轮播相关变量
    private List<String> dayFastImageUrls = new ArrayList<>();
    private int currentImageIndex = 0;
    /**
     * Keeps the slideshow runnable re-posting itself. stopImageLoop clears it, which ends the
     * chain after the current frame.
     */
    private boolean isImageLoopRunning = false;

    /**
     * Tracks screen lock state for the orientation listener and turns the listener off when the
     * app-leave broadcast arrives on this system receiver.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // User-present is used instead of screen-on, so rotation stays ignored while the
            // keyguard is still up.
            if (Intent.ACTION_USER_PRESENT.equals(action)){
                // 手机开屏
                isLockScreen = false;
            }else  if (Intent.ACTION_SCREEN_OFF.equals(action)){
                // 手机锁屏
                isLockScreen = true;
            }else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)){
                // 禁用方向控制 orientationListener
                if (mOrientationEventListener != null) {
                    mOrientationEventListener.disable();
                }
            }
        }
    }

    /**
     * SplashView callback after the capture flash animation. Nothing needs to happen here.
     */
    @Override
    public void onSetAnimationEnd(int showTimes) {
    }

    /**
     * Required by BaseActivity. The startup values are read in initPresenter instead.
     */
    @Override
    protected void initVariables() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Receives the app-leave broadcast. It pauses the current surface and closes the route popup
     * so playback does not continue while the app is not visible.
     */
    // 应用离开前台时暂停回放并关闭路线弹窗
    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the last action received. It is kept as a field but only used within onReceive.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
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

    /**
     * VideoScreen callback at the end of a zoom gesture; playback does not react to it.
     */
    @Override
    public void onZoomEnd() {
    }

    /**
     * Contract method the presenter may call; this screen needs no extra menu change for it.
     */
    @Override
    public void showVerMenuForPlaybackPlaying() {

    }

    /**
     * Opens the portrait fisheye popup over the area below the video. On the first call it sums
     * the mid menu, time shaft, channel row and alarm type row heights plus the two top margins,
     * and adds the one-day fast card when that card is visible. Example: 120 + 200 + 90 + 40 + 10
     * + 12 = 472 px, or 580 px with a 100 px card and an 8 px margin. The popup is created with
     * that height only once, so later calls reuse the first size.
     */
    @Override
    public void showVarFishEyeView() {

        mob("playback_onClickFishEye");

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // These views are measured by height; without them the popup size would be meaningless, so
        // the call only logs.
        if (mTimeShaft != null && mLlChannelView != null && mPbmMidMenu != null) {


            // The casts assume the layout gives these rows margin-aware layout params, which is
            // true of the ConstraintLayout and LinearLayout parents in use.
            int rlAlarmTypeTopMargin = ((ViewGroup.MarginLayoutParams) mRlSelectAlarmType.getLayoutParams()).topMargin;
            int llChannelTopMargin = ((ViewGroup.MarginLayoutParams) mLlChannelView.getLayoutParams()).topMargin;


            int height = mPbmMidMenu.getHeight() + mTimeShaft.getHeight() + mLlChannelView.getHeight() + mRlSelectAlarmType.getHeight() + rlAlarmTypeTopMargin+llChannelTopMargin;

            if (clDayFastPlayback != null && clDayFastPlayback.getVisibility() == View.VISIBLE) {
                int clDayControlHeight = clDayFastPlayback.getHeight();
                int dayFastPlaybackTopMargin = ((ViewGroup.MarginLayoutParams) clDayFastPlayback.getLayoutParams()).topMargin;
                height = height + clDayControlHeight + dayFastPlaybackTopMargin;
            }

            if (mRpmVarFishEyeView == null) {
                mRpmVarFishEyeView = new RPMFishEyeHorView(PBMPlaybackActivity.this, com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), height, false);
                mRpmVarFishEyeView.setViewDelegate(this);
                mRpmVarFishEyeView.setPopupGravity(Gravity.BOTTOM);
                mRpmVarFishEyeView.setOutSideDismiss(false);
                mRpmVarFishEyeView.setOutSideTouchable(true);
            }
            // Host and channel are passed on every show, because the selected channel may have
            // changed since the popup was built.
            Host selectedHost = presenter.getCurSelectedHost();
            Channel selectedChannel = presenter.getCurSelectedChannel();
            mRpmVarFishEyeView.setCurSelectedInfo(selectedHost, selectedChannel);
            mRpmVarFishEyeView.setPlaceInfo();
            mRpmVarFishEyeView.showPopupWindow();
        } else {
            BCLLog.e("view == null");
        }
    }

    @Override
    public void showHorFishEyeView() {

        mob("playback_onClickFishEye");

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // Built once at a fixed 250dp width and the full screen height, anchored to the
        // bottom-right end, and dismissed by an outside touch, unlike the portrait popup.
        if (mRpmHorFishEyeView == null) {
            mRpmHorFishEyeView = new RPMFishEyeHorView(PBMPlaybackActivity.this, SizeUtils.dp2px(250), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);

        }
        Host selectedHost = presenter.getCurSelectedHost();
        Channel selectedChannel = presenter.getCurSelectedChannel();
        mRpmHorFishEyeView.setCurSelectedInfo(selectedHost, selectedChannel);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();
    }

    /**
     * 更新AISearchVisibility
     */
    private void updateAISearchVisibility() {

        // The cloud tab counts as selected when its background is set; setChannelPlayType and
        // onClick give it a drawable on cloud selection and null otherwise.
        boolean isShowCloudPlay = false;

        if (rlCloudPlay != null) {
            isShowCloudPlay = rlCloudPlay.getBackground() != null;
        }

        boolean isShowAiSearch = false;

        // AI search needs overall support plus at least one of face, body or car search.
        if (isSupportAISearch) {
            if (isSupportFaceSearch || isSupportHumanBodySearch || isSupportCarSearch) {
                isShowAiSearch = true;
            }
        }

        // Hidden during cloud playback or when no search type is supported. Example: device
        // playback with only face search gives VISIBLE; cloud playback with all types still gives
        // GONE.
        llAiSearch.setVisibility((isShowCloudPlay || !isShowAiSearch) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideFishEyeView() {
        // Both popups are checked, because the orientation may have changed since either was
        // opened.
        if (mRpmHorFishEyeView != null && mRpmHorFishEyeView.isShowing()) {
            mRpmHorFishEyeView.dismiss();
        }

        if (mRpmVarFishEyeView != null && mRpmVarFishEyeView.isShowing()) {
            mRpmVarFishEyeView.dismiss();
        }
    }

    @Override
    public void setFishEyeWindowStyle(boolean isFisheyeWindowStyle) {

        // The mid menu also needs to know whether the selected view is in play state 1.
        if (mPbmMidMenu != null) {
            int playState = getPlayState(getCurSelectedImageView());
            mPbmMidMenu.setFishEyeStyleState(isFisheyeWindowStyle, playState == 1);
        }

        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setFishEyeStyleState(isFisheyeWindowStyle);
            mPbmHorTopMenu.setRoutesVisibility(!isFisheyeWindowStyle);
        }

        // Full-panorama style hides the channel row; the same method handles the fisheye playback
        // case.
        setChannelVisibility(isFisheyeWindowStyle);
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType type, FishEyeSDKMacro.FishEyeShowType showType) {
        mob("playback_changeFishEyePlaceType", BCLStringUtils.format("change placeType= %d , showType= %d ", type.getType(), showType.getType()));
        if (presenter != null) {
            presenter.changePlaceType(type, showType);
        }
    }

    /**
     * The same flag is passed for both directions, so the grid either scrolls freely or is locked
     * both ways.
     */
    @Override
    public void setNoScroll(boolean isNoScroll) {
        if (mVideoScreen != null) {
            mVideoScreen.setNoScroll(isNoScroll, isNoScroll);
        }
    }

    @Override
    public void setSplitBtnBtnEnable(boolean isEnable) {
        // Both menus must exist so that portrait and landscape stay in step; if either is missing
        // nothing changes.
        if (mPbmVerMenu == null || mPbmHorTopMenu == null) {
            return;
        }

        mPbmVerMenu.setSplitBtnBtnEnable(isEnable);
        mPbmHorTopMenu.setSplitBtnBtnEnable(isEnable);
    }

    /**
     * 设置通道区域显示(全景显示需要隐藏)
     */
    public void setChannelVisibility(boolean isFisheyeWindowStyle) {

        // Reports whether the channel row is shown. During fisheye playback it is hidden whatever
        // the argument; otherwise the row is hidden when the argument is true. hideVerMenus also
        // passes its own hidden flag here.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mLlChannelView == null) {
            BCLLog.e("mLlChannelView == null");
            return;
        }

        boolean isFishEye = presenter.isPlayFishEey();
        if (isFishEye) {
            mLlChannelView.setVisibility(View.GONE);
            return;
        }

        mLlChannelView.setVisibility(isFisheyeWindowStyle ? View.GONE : View.VISIBLE);
    }

    @Override
    public void vs_onDoubleTap() {
        // Double taps go to the fisheye player only during fisheye playback; other double taps
        // arrive through vs_DoubleClickPanel.
        boolean isPlayFishEey = presenter != null && presenter.isPlayFishEey();

        if (isPlayFishEey) {
            FishEyePlayerManage.getInstance().onPanelDoubleTap();
        }
    }

    @Override
    public void onClickToShowRecord(RecodeFile recordfile) {
        // The image detail page takes a list, so the single file is wrapped at index 0.
        ArrayList<RecodeFile> recordFiles = new ArrayList<>();
        recordFiles.add(recordfile);
        // Playback is paused before leaving, so it does not keep running behind the detail page.
        if (presenter!=null){
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch",true)
                .withSerializable("RecordFiles",recordFiles)
                .withInt("index",0)
                .withInt("tag",0)
                .navigation();
    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView selectedSurfaceView) {

        if (presenter != null) {
            presenter.resetPanelToViewFront(selectedSurfaceView);
        }
    }

    /**
     * Returns -1 when there is no presenter; otherwise the presenter's answer for the given
     * surface and popup module.
     */
    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView pbmVideoSurfaceView, String typePopHelperModulePlayback) {

        if (presenter == null) {
            BCLLog.e("presenter == null");

            return -1;
        }
        return presenter.getWaterMarkOrChannelCaptionStatus(pbmVideoSurfaceView, typePopHelperModulePlayback);
    }

    /**
     * Same -1 fallback as the watermark status query above.
     */
    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView pbmVideoSurfaceView, String typePopHelperModulePlayback) {
        if (presenter == null) {
            BCLLog.e("presenter == null");

            return -1;
        }
        return presenter.getDeviceSupportWaterMark(pbmVideoSurfaceView, typePopHelperModulePlayback);
    }

    /**
     * Returns false without a presenter, so the channel name is treated as hidden.
     */
    @Override
    public boolean getChannelNameVisible(VideoSufaceView pbmVideoSurfaceView, String typePopHelperModulePlayback) {

        if (presenter == null) {
            BCLLog.e("presenter == null");

            return false;
        }

        return presenter.getChannelNameVisible(pbmVideoSurfaceView, typePopHelperModulePlayback);
    }

    /**
     * Starts a capture once saving is possible. On Android 13 and later, when the app also targets
     * 13 or later, no storage permission is asked and only free space is checked. Earlier, a
     * granted storage permission leads to the same checks. Otherwise an explanation dialog opens,
     * and accepting it requests the permission.
     */
    @Override
    public void showGetPicturePermissionDialog(VideoSufaceView surfaceView) {

        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // A full phone storage stops the capture with a toast before the presenter is called.
            boolean isCanSaveFile = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!isCanSaveFile) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startCaptureWithType(surfaceView);
            }
            return;
        }

        // Below Android 13, or for apps targeting an older level, storage access depends on the
        // runtime permission.
        boolean isGranted = PermissionUtils.isGranted("STORAGE");
        if (isGranted) {
            boolean isCanSaveFile = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!isCanSaveFile) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startCaptureWithType(surfaceView);
            }
            return;
        }

        //授权
        String dialogTips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content)) + "\n"
                + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        // The dialog is built only once. Accepting it requests permission for the surface passed
        // on the latest call.
        if (pictureAlertDialog == null) {

            pictureAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(PBMPlaybackActivity.this, true);
                    requestPicturePermission(pictureDialogSurfaceView);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetPicturePermissionDialog]-onClickPrivate");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetPicturePermissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();

                }
            }, dialogTips);
        }

        pictureDialogSurfaceView = surfaceView;
        pictureAlertDialog.show();
    }

    /**
     * 请求图片权限
     */
    private void requestPicturePermission(VideoSufaceView pbmVideoSurfaceView) {

        String[] permissions = new String[]{"STORAGE"};
        // Marks the request as pending until a callback clears it, so onPause keeps the route
        // popup open while the system prompt covers the activity.
        isRunPermission = true;
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {

                // The capture is started in both the granted and denied callbacks, so the
                // presenter decides what happens without storage access.
                if (presenter != null) {
                    presenter.startCaptureWithType(pbmVideoSurfaceView);
                }
                isRunPermission = false;
            }

            @Override
            public void onDenied() {

                if (presenter != null) {
                    presenter.startCaptureWithType(pbmVideoSurfaceView);
                }
                isRunPermission = false;
            }
        }).request();
    }

    /**
     * Works like showGetPicturePermissionDialog but starts a recording: free-space check, version
     * and permission branches, then the explanation dialog.
     */
    @Override
    public void showGetRecordPermissionDialog(VideoSufaceView surfaceView) {

        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // A full phone storage stops recording before it starts and shows the same toast as
            // for captures.
            boolean isCanSaveFile = TDDataSDK.getInstance().checkRecordSizeCanSave();

            if (!isCanSaveFile) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startRecordWithType(surfaceView);
            }
            return;
        }

        boolean isGranted = PermissionUtils.isGranted("STORAGE");
        if (isGranted) {
            boolean isCanSaveFile = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!isCanSaveFile) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startRecordWithType(surfaceView);
            }
            return;
        }

        //授权
        String dialogTips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content)) + "\n"
                + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        // Built once like the picture dialog; onOk records on the surfaceView passed on the latest
        // call.
        if (recordAlertDialog == null) {
            recordAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(PBMPlaybackActivity.this, true);
                    requestRecordPermission(recordDialogSurfaceView);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetRecordPermissionDialog]-onClickPrivate");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetRecordPermissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            }, dialogTips);
        }

        // Stored before show so the once-built dialog's onOk records on the surface from this
        // request.
        recordDialogSurfaceView = surfaceView;
        recordAlertDialog.show();
    }

    /**
     * 请求录像权限
     */
    private void requestRecordPermission(VideoSufaceView pbmVideoSurfaceView) {

        String[] permissions = new String[]{"STORAGE"};
        // Set before the request; here the flag is cleared only inside the presenter-present
        // branches.
        isRunPermission = true;
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (presenter != null) {
                    presenter.startRecordWithType(pbmVideoSurfaceView);
                    isRunPermission = false;
                }
            }

            @Override
            public void onDenied() {
                if (presenter != null) {
                    presenter.startRecordWithType(pbmVideoSurfaceView);
                    isRunPermission = false;
                }
            }
        }).request();
    }

    /**
     * 注册生命周期广播
     */
    private void registerLifecycler() {
        // Registers the app-leave receiver on the local broadcast manager. onResume calls it each
        // time, so the receiver is removed first, and registering again does not add a second
        // copy.
        if (lifecyclerReceiver == null) {
            lifecyclerReceiver = new LifecyclerBroadcastReceiver();
        }

        IntentFilter timeChangeFilter = new IntentFilter();
        timeChangeFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");

        LocalBroadcastManager.getInstance(this).unregisterReceiver(lifecyclerReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(lifecyclerReceiver, timeChangeFilter);
    }

    /**
     * Only user drags are handled. In one-day fast mode the progress goes to the presenter. In AI
     * search mode the drag only updates the time label and currentCalendar; the seek happens when
     * the finger lifts.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        seekBar.getId();
        if (presenter != null && fromUser) {

            if (presenter.isStartDayFastPlay()) {//智能快放

                presenter.onProgressChange(progress, mVideoScreen.getCurSurfaceView());
            } else if (presenter.isShowAiSearchPop) {

                // End label built from the presenter's search end time; both times are formatted
                // in the device default zone by TimeUtils.
                String endTimeString = TimeUtils.millis2String(presenter.searchEndTime, "HH:mm:ss");

                // Progress counts seconds from the search start. Example: a start of 10:00:00 and
                // progress 90 give 10:01:30, shown as "10:01:30/10:05:00" for a five-minute clip.
                long currentTime = presenter.searchStartTime + (progress * 1000L);
                // Stored so that onStopTrackingTouch can seek to the last dragged position.
                currentCalendar.setTimeInMillis(currentTime);
                String currentTimeString = TimeUtils.millis2String(currentTime, "HH:mm:ss");

                BCLLog.d("ai search play onProgressChanged-startTime:" + presenter.searchStartTime);
                tvSeekPlayTime.setText(currentTimeString + "/" + endTimeString);
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        seekBar.getId();
        // The time label is visible only while the finger is down.
        tvSeekPlayTime.setVisibility(View.VISIBLE);
        // Stops presenter progress updates from moving the thumb during the drag.
        isSeekBarTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Hides the label and seeks to currentCalendar: the position set by the AI search branch
        // of onProgressChanged, or in one-day fast mode whatever setCurrentCalendar last stored.
        seekBar.getId();
        tvSeekPlayTime.setVisibility(View.GONE);
        onMoveTimeShaftChangeUp(currentCalendar, presenter.isStartDayFastPlay());
        isSeekBarTouch = false;
    }

    /**
     * System receiver for screen on/off and app-leave. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private ScreenBroadcastReceiver screenReceiver;
    /**
     * Watches the auto-rotate setting. It is created in loadData and stopped in onDestroy.
     */
    private RotationObserver rotationObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is set before super.onCreate so it holds from the first frame; onDestroy
        // clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        //初始化之前注册广播

        registerScreenChange();
    }

    /**
     * Registers the screen receiver once per activity. onCreate is its only caller, so no
     * unregister is needed first.
     */
    private void registerScreenChange() {
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        // From API 33 the overload with an export flag is used, and the receiver is registered as
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }
    }

    private LifecyclerBroadcastReceiver lifecyclerReceiver;

    @Override
    protected void addListener() {
        // The three tabs share this activity's onClick, which tells them apart by view id.
        rlCloudPlay.setOnClickListener(this);
        rlDevicePlay.setOnClickListener(this);
        llAiSearch.setOnClickListener(this);

        // Touching any landscape menu keeps the menus up and restarts the presenter's hide timer.
        mPbmHorTopMenu.setOnTouchListener(menuTouchListener);
        mPbmHorBottomMenu.setOnTouchListener(menuTouchListener);
        mPbmHorRightMenu.setOnTouchListener(menuTouchListener);

        // Subscribes to the stop, channel change, error, capability and work state events below;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Turns sensor angles into requested orientations. This lets the screen follow the phone
        // into landscape after the user has rotated by button, while still respecting the system
        // auto-rotate switch.
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                //如果Activity已结束，则不执行具体的操作
                if (PBMPlaybackActivity.this.isFinishing()) {
                    return;
                }

                //记录变化之前的方向角度
                int newState;
                // Keeps the angle from before this reading, so the change test below compares old
                // and new snapped values.
                newState = mOrientation;

                //如果手机的方向未识别，那么直接返回，等待下一次的识别的判断。
                if (orientation == -1) {
                    mOrientation = -1;
                    return;
                }

                //如果为锁屏状态，则直接返回
                if (isLockScreen) {
                    return;
                }

                // Readings from 10 to 350 snap only inside the bands 81–99, 171–189 and 261–279;
                // other readings in that range keep the old value. Readings below 10 or above 350
                // snap to 0. Example: 45 leaves mOrientation unchanged, 355 gives 0.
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
                // Auto-rotate is checked after snapping, so mOrientation stays current even while
                // rotation is off; a missing setting is logged and treated as on.
                try {
                    //判断当前是否开启系统自动旋转
                    if (Settings.System.getInt(getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // On a change to 90 or 270 the system chooses the orientation. A change to 0
                // forces portrait. A change to 180 coming from 90 or 270 gives sensor landscape.
                // Example: 90 to 180 gives sensor landscape, while 0 to 180 requests nothing.
                if (newState != mOrientation) {
                    if (mOrientation == 90 || mOrientation == 270) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    } else {
                        if (mOrientation == 0) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else if (newState == 90 || newState == 270) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                    }
                }
            }
        };
        // Devices without a usable sensor keep the listener off; checkSystemDetectOrientation may
        // also switch it later.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }
    /**
     * Shared by the three landscape menus. It re-shows them, which restarts the presenter's hide
     * timer, and returns false so the touched button still gets the event.
     */
    private View.OnTouchListener menuTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            BCLLog.d("onTouch");
            hideHorMenus(false);
            return false;
        }
    };
    /**
     * Whether the selected channel has bought and active cloud storage. reloadUiStatus
     * recalculates it on each status update, and showNoSDCardHint reads it to decide whether to
     * offer a purchase.
     */
    private boolean mCurrentChannelCloudPurchased;


    /**
     * Pauses playback while the video screen still exists, then releases receivers, popups,
     * listeners and the slideshow. The presenter is cleared near the end so that pending callbacks
     * see null.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        super.onDestroy();
        if (null != mOrientationEventListener){
            mOrientationEventListener.disable();
        }
        // The system screen receiver is unregistered and cleared; the local app-leave receiver is
        // handled in unRegisterLifecycler.
        if (null != screenReceiver) {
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
        // Cleared even when not showing, so a later hint change cannot dismiss a popup that
        // belongs to a dead window.
        cloudAlarmHintPopup = null;
        dismissModeChangeDialog();
        unRegisterLifecycler();
        //取消保持屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        // Drops the fisheye placement data kept in the shared helper, so the next screen starts
        // clean.
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
        if (screenFoldManager != null) {
            screenFoldManager.unRegisterWindowChange();
        }
        presenter = null;
        // Removes pending slideshow posts, so the runnable does not load images into a destroyed
        // view.
        stopImageLoop();
        if (rotationObserver != null) {
            rotationObserver.stopObserver();
            rotationObserver = null;
        }
    }


    @Override
    protected void initPresenter() {
        // The presenter also gets this activity as its Context; the view methods it calls back are
        // those of this class.
        presenter = new PBMPlaybackPresenter(this);
        presenter.setContext(this);
        mHostId = getIntent().getStringExtra("hostId");
        channelNumber = getIntent().getIntExtra("channelNumber", -1);
        groupChannel = (GroupChannel) getIntent().getSerializableExtra("groupChannel");
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        // A group channel, when given, wins over the plain extras for both the host and the
        // channel number.
        if (groupChannel != null) {
            mHostId = groupChannel.getHost_id();
            channelNumber = groupChannel.getChannel_no();
        }
        // Example: an intent without a channel gives -1, which becomes 1, so playback opens the
        // first channel.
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

        // Widgets are looked up before the menus and callbacks that refer to them;
        // onConfigurationChanged then applies the portrait or landscape layout matching the
        // starting orientation.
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
        onConfigurationChanged(getResources().getConfiguration());
        // Menu buttons start disabled; setPlayState turns them on once the selected surface
        // reports status 2.
        setMenuBtnState(false);
        //判断是否需要唤醒设备
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Some devices sleep and must be woken before playback. Cloud record information decides
        // whether waking is needed: an expired cloud record means the device is woken first.
        if (presenter.isNeedCheckWake(mHostId)) {
            //获取云录像信息，根据结果决定是否需要唤醒
            presenter.getCloudRecordInfo(mHostId, channelNumber, new TDSDKListener.TDGetCloudRecordInfoCallBack() {
                @Override
                public void onSuccess(boolean isExpire) {
                    if (presenter == null) {
                        return;
                    }
                    // Whether or not waking succeeds, the time zone check goes on with the same
                    // expiry flag, so playback is attempted either way.
                    if (isExpire) {
                        //需要先唤醒设备
                        presenter.wakeDevice(mHostId, new P2PV3DCMWakeManager.WakeCallback() {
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
                        // A valid cloud record skips waking; false is passed as the expiry flag.
                        presenter.checkIsSupportTimeZone(mHostId, false);
                    }
                }

                @Override
                public void onError(int i) {
                    // On failure the expiry is unknown, so the device is woken and true is passed
                    // as the expiry flag in both wake outcomes.
                    if (presenter == null) {
                        return;
                    }
                    //如果获取失败，则无论如何都进行唤醒操作
                    presenter.wakeDevice(mHostId, new P2PV3DCMWakeManager.WakeCallback() {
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

        // Records the starting fold state before registering, so the first window change can be
        // compared with it.
        screenFoldManager.setDefaultScreenFoldState();
        screenFoldManager.registerWindowChange(this);
        // The hint views are looked up last; the show*Hint methods check each for null, so a
        // layout without them is tolerated.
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

        if (ivQuestionMarkTimeLine != null) {
            // The question mark opens the AI alarm hint popup, and tapping again closes it.
            ivQuestionMarkTimeLine.setOnClickListener(v -> { showCloudAlarmHintPopup(); });
        }

        if (tvBuyCloudStorage != null) {
            // The purchase button runs the same flow for the no-cloud, expired and no-SD-card
            // hints; only its text differs.
            tvBuyCloudStorage.setOnClickListener(v -> { buyCloudStorage(); });
        }
    }

    /**
     * Shows the no-record panel with the given message and the plain no-video icon. NetVideoServer
     * hosts are skipped, so they never get this panel. The question mark is shown only when asked
     * for.
     */
    private void showNoRecordHint(String msg, boolean showQuestionMark) {
        if (llNoRecordHint == null) {
            return;
        }
        
        Host host = presenter == null ? null : presenter.getCurSelectedHost();
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            return;
        }
        
        llNoRecordHint.setVisibility(View.VISIBLE);

        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.cl_no_play_back_video);
        }

        if (tvNoRecordMsg != null) {
            tvNoRecordMsg.setText(msg);
        }

        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setVisibility(showQuestionMark ? View.VISIBLE : View.GONE);
        }

        // The channel row stays visible beside the hint unless there are no channels at all.
        if (mChannelView != null) {
            boolean mChannelBeanListIsEmpty = (mChannelBeanList == null || mChannelBeanList.isEmpty());
            mChannelView.setVisibility(mChannelBeanListIsEmpty ? View.GONE : View.VISIBLE);
        }

        // An open alarm hint popup would point at a panel whose content has just changed, so it is
        // closed.
        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
    }

    /**
     * Hides the hint panel and restores the channel row and purchase texts; reloadUiStatus and
     * updateTimeShaft call it before showing new content.
     */
    @Override
    public void hideNoRecordHint() {
        if (null != llNoRecordHint) {
            llNoRecordHint.setVisibility(View.GONE);
        }
        
        if (mChannelView != null) {
            mChannelView.setVisibility(View.VISIBLE);
        }

        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }

        if (tvCloudStorageDes != null) {
            tvCloudStorageDes.setVisibility(View.GONE);
        }

        if (tvBuyCloudStorage != null) {
            tvBuyCloudStorage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the no-cloud-storage panel. reloadUiStatus passes false for state 3, which offers a
     * purchase, and true for state 4, which hides the button and its description.
     */
    private void showCloudStorageHint(boolean hideBuy) {
        if (llNoRecordHint == null) {
            return;
        }

        Host host = presenter == null ? null : presenter.getCurSelectedHost();
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            return;
        }

        llNoRecordHint.setVisibility(View.VISIBLE);

        if (mChannelView != null) {
            boolean mChannelBeanListIsEmpty = (mChannelBeanList == null || mChannelBeanList.isEmpty());
            mChannelView.setVisibility(mChannelBeanListIsEmpty ? View.GONE : View.VISIBLE);
        }

        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.img_cloud_storage);
        }

        if (tvNoRecordMsg != null) {
            tvNoRecordMsg.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage));
        }

        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setVisibility(View.GONE);
        }

        if (tvBuyCloudStorage != null) {
            if (hideBuy) {
                tvBuyCloudStorage.setVisibility(View.GONE);
                tvCloudStorageDes.setVisibility(View.GONE);
            } else {
                tvBuyCloudStorage.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));
                tvCloudStorageDes.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage_des));
                tvCloudStorageDes.setVisibility(View.VISIBLE);
                tvBuyCloudStorage.setVisibility(View.VISIBLE);
                // Counted once per resume, through reportCloudBuyExposeIfNeeded.
                reportCloudBuyExposeIfNeeded();
            }
        }

        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
    }

    /**
     * Reports the purchase button as shown at most once between resumes. onResume resets the flag
     * and the tracker's own record, so coming back to the screen counts again.
     */
    private void reportCloudBuyExposeIfNeeded() {
        if (hasReportedCloudExpose) {
            return;
        }
        hasReportedCloudExpose = true;
        String fromType = VSMFunnelTracker.fromWithPage("playback", "cloud", null);
        VSMFunnelTracker.trackExposeOnce(this, fromType);
    }

    /**
     * Shows the expired-cloud-storage panel with a renewal button. Unlike the other hint variants,
     * it does not skip NetVideoServer hosts.
     */
    private void showCloudStorageExpireHint() {
        if (llNoRecordHint == null) {
            return;
        }

        llNoRecordHint.setVisibility(View.VISIBLE);

        if (mChannelView != null) {
            boolean mChannelBeanListIsEmpty = (mChannelBeanList == null || mChannelBeanList.isEmpty());
            mChannelView.setVisibility(mChannelBeanListIsEmpty ? View.GONE : View.VISIBLE);
        }

        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.img_cloud_storage_expire);
        }

        if (tvNoRecordMsg != null) {
            tvNoRecordMsg.setText(BCLStringUtils.getString(R.string.cw_cloud_storage_expire));
        }

        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setVisibility(View.GONE);
        }

        if (tvCloudStorageDes != null) {
            tvCloudStorageDes.setVisibility(View.GONE);
        }

        if (tvBuyCloudStorage != null) {
            tvBuyCloudStorage.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage_extension));
            tvBuyCloudStorage.setVisibility(View.VISIBLE);
            reportCloudBuyExposeIfNeeded();
        }

        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
    }

    /**
     * Shows the no-SD-card panel. Shared devices get no purchase offer. Otherwise a purchase is
     * offered when the app and device support cloud buying and the channel has no active cloud
     * plan, as found in reloadUiStatus.
     */
    private void showNoSDCardHint() {
        if (llNoRecordHint == null) {
            return;
        }

        Host host = presenter == null ? null : presenter.getCurSelectedHost();
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            return;
        }

        llNoRecordHint.setVisibility(View.VISIBLE);

        if (mChannelView != null) {
            boolean mChannelBeanListIsEmpty = (mChannelBeanList == null || mChannelBeanList.isEmpty());
            mChannelView.setVisibility(mChannelBeanListIsEmpty ? View.GONE : View.VISIBLE);
        }

        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.img_no_sdcard);
        }

        if (tvNoRecordMsg != null) {
            tvNoRecordMsg.setText(BCLStringUtils.getString(R.string.cw_no_SD_card));
        }

        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setVisibility(View.GONE);
        }

        // Checked first, so a shared device hides the purchase even when cloud buying would
        // otherwise apply.
        if (host != null && host.isShare()) {
            if (tvCloudStorageDes != null) {
                tvCloudStorageDes.setVisibility(View.GONE);
            }

            if (tvBuyCloudStorage != null) {
                tvBuyCloudStorage.setVisibility(View.GONE);
            }
        } else if (PayCloudUtils.isAppSupportCloudBuy() && PayCloudUtils.isDeviceSupportCloud(host) && !mCurrentChannelCloudPurchased) {
            if (tvCloudStorageDes != null) {
                tvCloudStorageDes.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage_des));
                tvCloudStorageDes.setVisibility(View.VISIBLE);
            }

            if (tvBuyCloudStorage != null) {
                tvBuyCloudStorage.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));
                tvBuyCloudStorage.setVisibility(View.VISIBLE);
                reportCloudBuyExposeIfNeeded();
            }
        } else {
            if (tvCloudStorageDes != null) {
                tvCloudStorageDes.setVisibility(View.GONE);
            }

            if (tvBuyCloudStorage != null) {
                tvBuyCloudStorage.setVisibility(View.GONE);
            }
        }
        
        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
    }

    /**
     * 云存包购买
     */
    private void buyCloudStorage() {
        // Starts a purchase for the selected channel: it pauses playback, records two statistics
        // events, then routes through goToCloudStorageBuyByDeviceType with the playBack source
        // tag.
        Host host = presenter == null ? null : presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        Channel channel = presenter == null ? null : presenter.getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        String channelId = channel.getStrId();
        int iChannelNo = channel.getiNum();
        StatisticManager.getInstance().onEvent(this, "VSM_playBack_pay_now");
        String fromType = VSMFunnelTracker.fromWithPage("playback", "cloud", null);
        VSMFunnelTracker.trackEvent(this, "VSM2_click", fromType, "@", "@", "@");
        goToCloudStorageBuyByDeviceType(host, channelId, iChannelNo, "[playBack]", fromType);
    }

    /**
     * Picks the purchase page for a host. NetVideoServer hosts, and binocular devices without
     * single-channel pay, go to plan management for the whole device. Binocular single-pay devices
     * buy for their first channel. Other devices keep the given channel, or fall back to the
     * host's first channel when the id is empty or the number is not positive.
     */
    private void goToCloudStorageBuyByDeviceType(Host host, String channelId, int iChannelNo, String fromType, String fromParam) {
        if (host == null) {
            BCLLog.e("host == null, cannot goToCloudStorageBuyByDeviceType");
            return;
        }

        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            CloudStorageNavigator.goToPlanManage(this, host.getStrId(), fromType, 0, null, 0, fromParam);
            return;
        }

        boolean binocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
        boolean binocularSinglePayDevice = PayCloudUtils.isBinocularSinglePayDevice(host);
        if (binocularDevice && !binocularSinglePayDevice) {
            CloudStorageNavigator.goToPlanManage(this, host.getStrId(), fromType, 0, null, 0, fromParam);
            return;
        }

        // A binocular single-pay device buys for channel one of the pair, whichever lens is
        // selected.
        if (binocularDevice) {
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channels == null || channels.isEmpty()) {
                return;
            }
            Channel channel = channels.get(0);
            if (channel == null) {
                return;
            }
            channelId = channel.getStrId();
            iChannelNo = channel.getiNum();
        } else if (TextUtils.isEmpty(channelId) || iChannelNo <= 0) {
            // 兜底：当前通道无效时，取第一路通道进入购买页
            List<Channel> channels = host.getChannels();
            if (channels == null || channels.isEmpty()) {
                return;
            }
            Channel channel = channels.get(0);
            if (channel == null) {
                return;
            }
            channelId = channel.getStrId();
            iChannelNo = channel.getiNum();
        }

        openCloudStoragePackageOrRecharge(host, channelId, iChannelNo, fromType, fromParam);
    }

    /**
     * Opens either recharge card activation or the web purchase page. Regions whose only payment
     * method is the recharge card go to card activation; the rest get a web page whose URL carries
     * the device, user, time zone, theme and payment options.
     */
    private void openCloudStoragePackageOrRecharge(Host host, String channelId, int iChannelNo, String fromType, String fromParam) {
        if (host == null || TextUtils.isEmpty(channelId)) {
            return;
        }

        if (isOnlyCloudStorageCard()) {
            int iConnType = host.getiConnType();
            // ALI-connected hosts are labelled "ALI"; every other connection type is labelled
            // "TD".
            String deviceType = iConnType == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD";
            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                    .withString("deviceId", channelId)
                    .withString("deviceType", deviceType)
                    .withString("hostId", host.getStrId())
                    .withString("pkuType", "CLOUD_DISK")
                    .withInt("productType", host.getProductType())
                    .withBoolean("isHaveUsing", true)
                    .withString("fromType", fromType)
                    .navigation(this);
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            return;
        }

        String strId = host.getStrId();
        String url;
        // Builds with international cloud support use a different web domain and open the storage
        // package route directly.
        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
            url = AppUtils.getInternalH5DomainConfigData(this) + "index.html#/storagePackage";
        } else {
            url = AppUtils.getH5DomainConfigData(this) + "index.html";
        }

        String area = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis();
        User userInfo = LoginUtils.getUserInfo(this);
        // An empty user id is sent when no user info is stored.
        String userId = userInfo != null ? userInfo.getStrId() : "";

        TimeZoneDayLightBean timeZonePayBack = TimeZomeUtil.getPlayBackTimeZone(strId, Calendar.getInstance(), false);
        int iTimeZone = 0;
        if (timeZonePayBack != null) {
            // Raw offset in seconds, without daylight saving. Example: a zone at UTC+8 gives
            // 28,800,000 ms, sent as timeZoneValue=28800.
            int offset = TimeZone.getTimeZone(timeZonePayBack.getTimeZone()).getRawOffset();
            iTimeZone = offset / 1000;
        }

        String pkuType;
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            pkuType = "ALI";
        } else {
            pkuType = "TD";
        }

        // The mask drops the alpha byte. Example: 0xFF1A73E8 becomes "#1A73E8", which Uri.encode
        // turns into "%231A73E8", so the hash does not start a URL fragment.
        String theme = Uri.encode(String.format("#%06X", ThemeUtils.getThemeColor(this, com.mobile.commonlibrary.R.attr.Style_Color) & 0xFFFFFF));
        // Locale as a BCP 47 tag, for example "en-US", so the page uses the app language.
        String lang = this.getResources().getConfiguration().locale.toLanguageTag();
        // The status bar height is sent in dp, so the web page can pad its header.
        String barheight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());

        List<Integer> payCardList = new ArrayList<>();
        // Without an area abbreviation the payment list stays empty, and supportCard becomes 0.
        if (!TextUtils.isEmpty(area)) {
            payCardList = PayCloudUtils.getPayChannelByCountryAbbreviation(area);
        }
        int supportCard = getCloudSupportCardValue(host, payCardList);
        String payTypeArray = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        String renewTypeArray = PayCloudUtils.getAutoRenewPayTypes(areaConfig);

        // Query parameters in a fixed order; platform and pageType are sent as 0. The mobFrom
        // value is the source tag from the caller.
        url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&barheight=%s&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s", url, area, time, strId, channelId,
                host.getiChannelCount(), iChannelNo, pkuType, host.getProductType(), iTimeZone, userId, fromType,
                0, supportCard, theme, lang, barheight,
                payTypeArray, PayCloudUtils.getSupportCloudAIRenew(), renewTypeArray);
        // AOV-capable devices get an extra flag appended after the formatted query.
        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            url = url + "&aov=true";
        }
        if (!TextUtils.isEmpty(fromParam)) {
            url = VSMFunnelTracker.appendFromQueryToURL(url, fromParam);
        }
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url).navigation(this);
    }

    /**
     * 非阿里设备且支持充值卡时返回1，否则返回0
     */
    private int getCloudSupportCardValue(Host host, List<Integer> supportCardList) {
        if (host == null) {
            return 0;
        }
        String iConnType;
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            iConnType = "ALI";
        } else {
            iConnType = "TD";
        }
        if (supportCardList == null) {
            return 0;
        }
        if (supportCardList.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
            if (TextUtils.isEmpty(iConnType)) {
                return 0;
            } else {
                return !"ALI".equals(iConnType) ? 1 : 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Stores the presenter's calendar itself, not a copy, so seek bar and highlight timestamps
     * follow it.
     */
    @Override
    public void setCurrentCalendar(Calendar calendar) {
        this.currentCalendar = calendar;
    }

    @Override
    public void setSeekBarPlayTime(String playTime) {
        tvSeekPlayTime.setText(playTime);
    }

    /**
     * 当前国家是否只支持云卡
     */
    private boolean isOnlyCloudStorageCard() {
        // True only when the region has exactly one payment method and that method is the recharge
        // card; a missing config or area gives false.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        boolean flag = false;
        if (areaConfig != null && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            String countryAbbreviation = areaConfig.getDomainAbbreviation();
            List<Integer> paySupportList = PayCloudUtils.getPayChannelByCountryAbbreviation(countryAbbreviation);
            if (paySupportList != null && paySupportList.size() == 1) {
                if (paySupportList.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 显示AI报警提示弹窗
     */
    private void showCloudAlarmHintPopup() {
        // Toggles the popup: a second tap closes it. Each open builds a new popup, so it matches
        // the current orientation.
        if (ivQuestionMarkTimeLine == null) {
            return;
        }

        if (cloudAlarmHintPopup != null && cloudAlarmHintPopup.isShowing()) {
            cloudAlarmHintPopup.dismiss();
            return;
        }

        cloudAlarmHintPopup = new CloudAlarmHintPopup(this, mIsLANDSCAPE);
        cloudAlarmHintPopup.setOnCheckClickListener(this::navigateToAlarmSetting);
        cloudAlarmHintPopup.showAsDropDown(ivQuestionMarkTimeLine);
    }

    /**
     * 判断当前选择的日期是否是今天
     * @return true表示选择的是今天，false表示选择的不是今天
     */
    private boolean isSelectedDateToday() {
        // Compares in yyyy-MM-dd. When no date has been chosen yet, the day set at construction or
        // the last submitted day counts; today is recomputed on every call.
        String selectedDate = TextUtils.isEmpty(mStrDate) ? currentDayString : mStrDate;
        String today = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");
        return today.equals(selectedDate);
    }

    /**
     * 跳转到报警设置界面
     * 点击"去设置"后执行此方法
     */
    private void navigateToAlarmSetting() {
        // Opens the alarm settings for the selected channel, after checking that the device is
        // online. The settings page comes from the alarm provider when its lookup succeeds, or the
        // generic channel alarm page when it fails.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // 获取当前选中的Host
        Host curSelectedHost = presenter.getCurSelectedHost();
        if (curSelectedHost == null) {
            BCLLog.e("host == null");
            return;
        }

        // 检查设备是否在线
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(curSelectedHost.getStrId());
        // A missing easy device counts as offline, the same as a non-online logon status.
        if (tdEasyDevice == null || tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            // 设备不在线，提示用户设备不在线
            ToastUtils.showShort(R.string.pbm_device_not_online);
            return;
        }

        // 获取当前选中的通道
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        if (curSelectedChannel == null) {
            return;
        }
        int curChannelNum = curSelectedChannel.getiNum();

        OnlySupportOneAlarmProvider provider;
        // 根据Host的连接类型选择合适的Provider
        if (curSelectedHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            provider = (OnlySupportOneAlarmProvider) ARouter.getInstance().
                    build("/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl").navigation();
        } else {
            // 非P2PPRO设备使用原有模块的路由
            provider = (OnlySupportOneAlarmProvider) ARouter.getInstance().
                    build("/torreza/ipcconfig/service/AlarmEnableProviderImpl").navigation();
        }

        if (provider == null) {
            BCLLog.e("OnlySupportOneAlarmProvider == null");
            return;
        }

        OnlySupportOneAlarmProvider finalProvider = provider;
        provider.isOnlySupportOneAlarm(this, curSelectedHost, curChannelNum,
                new IsOnlySupportOneAlarm() {
                    @Override
                    public void getIsOnlySupportOneAlarm(boolean isSuccess, boolean isOnlySupportOneAlarm, AlarmEnable alarmEnable) {
                        // On success the provider opens its own page with the alarm enable state
                        // it just fetched; on failure a fixed route is used with only the host and
                        // channel.
                        if (isSuccess) {
                            finalProvider.jumpToAlarmSettingPage(PBMPlaybackActivity.this,
                                    curSelectedHost, curChannelNum, alarmEnable, isOnlySupportOneAlarm);
                        } else {
                            ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity").
                                    withSerializable("host", curSelectedHost).
                                    withSerializable("channelNum", curChannelNum).navigation();
                        }
                    }
                });
    }

    /**
     * 初始化一天快放控件
     */
    private void initOneDayFastPlay() {
        // Looks up the one-day fast and highlight cards, prepares the slideshow, sets their first
        // visibility and wires their clicks. controlOneDayFastShow needs presenter, which
        // initPresenter has already created.
        clDayFastContainer = findViewById(R.id.cl_day_fast_container);
        clDayFastPlayback = findViewById(R.id.cl_day_fast_playback);
        ivDayFastPic = findViewById(com.pellarel.R.id.iv_day_fast_pic);
        llDayFastPlaying = findViewById(R.id.ll_day_fast_playing);
        ivDayFastPlayingAnim = findViewById(R.id.iv_day_fast_playing_anim);
        clWonderfulMoments = findViewById(R.id.cl_wonderful_moments);

        // 初始化图片轮播
        initImageLoop();

        // 初始化一天快放和精彩时刻控件的显隐
        controlOneDayFastShow(true);
        controlWonderfulMomentsShow(true);
        // Marks the card selected before the request, so the playing marker shows at once.
        clDayFastPlayback.setOnClickListener(view -> {
            if (presenter == null || mVideoScreen == null) {
                return;
            }
            setOneDayFastSelectState(true);
            presenter.startDayFastPlayBack(getCurSelectedImageView());
        });

        if (clWonderfulMoments != null) {
            clWonderfulMoments.setOnClickListener(view -> {
                if (presenter == null || TextUtils.isEmpty(mHostId)) {
                    return;
                }
                // Falls back to the intent's channel when the selected surface reports no channel.
                int channelNum = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
                if (channelNum <= 0) {
                    channelNum = channelNumber;
                }
                // The page takes a Unix timestamp in seconds, from currentCalendar when set or
                // from now.
                long timestamp = currentCalendar != null
                        ? currentCalendar.getTimeInMillis() / 1000
                        : System.currentTimeMillis() / 1000;
                // Playback is paused only when the page actually opened.
                if (WonderfulMomentsH5Util.openWonderfulMoments(context, mHostId, channelNum, timestamp)) {
                    manualPause();
                }
            });
        }
    }

    /**
     * 设置一天快放选中状态
     *
     * @param select true为选中状态，false为未选中状态
     */
    @Override
    public void setOneDayFastSelectState(boolean select) {
        // Marks the one-day fast card as selected or not, and starts or stops its playing
        // animation to match.
        if (select) {
            // 选中状态，使用选中背景
            clDayFastPlayback.setBackground(ContextCompat.getDrawable(getContext(), com.pellarel.R.drawable.cw_bg_one_day_playback_select));
        } else {
            // 非选中状态，使用普通背景
            clDayFastPlayback.setBackground(ContextCompat.getDrawable(getContext(), com.pellarel.R.drawable.cw_bg_one_day_playback_nomal));
        }

        // 控制播放标识的显隐
        if (llDayFastPlaying != null) {
            llDayFastPlaying.setVisibility(select ? View.VISIBLE : View.GONE);

            // 如果是选中状态且播放标识可见，启动动画
            if (select && ivDayFastPlayingAnim != null && ivDayFastPlayingAnim.getDrawable() instanceof AnimationDrawable) {
                // The animation is started only if it is not already running, so repeated
                // selection calls do not restart it.
                AnimationDrawable animationDrawable = (AnimationDrawable) ivDayFastPlayingAnim.getDrawable();
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            } else if (ivDayFastPlayingAnim != null && ivDayFastPlayingAnim.getDrawable() instanceof AnimationDrawable) {
                // 隐藏时停止动画
                AnimationDrawable animationDrawable = (AnimationDrawable) ivDayFastPlayingAnim.getDrawable();
                animationDrawable.stop();
            }
        }
    }

    /**
     * 控制一天快放控件显隐
     *
     * @param isShow true显示，false隐藏
     */
    public void controlOneDayFastShow(boolean isShow) {
        // Decides whether the one-day fast card shows. Apart from app support, only P2PPRO hosts
        // qualify. The card shows when asked for and the channel either has active cloud storage
        // or has time line files; it updates the slideshow and the shared container.
        if (!AppUtils.isAppSupportDayFastPlayBack()) {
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

        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        //仅支持P2PPRO类型
        if (host != null && (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
            // Cloud purchase state comes from a routed service; if that service is missing, the
            // channel counts as not bought.
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance()
                    .build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            boolean isBuyCloudAndUsing = false;
            if (cloudBuyStateProvider != null) {
                int channelNumber = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
                isBuyCloudAndUsing = cloudBuyStateProvider.isHostBuyCloudAndUsingByChannel(host, channelNumber);
            }
            // Example: isShow true, cloud not bought and three time line files gives VISIBLE;
            // cloud not bought and no files gives GONE.
            if (isShow) {
                if (!isBuyCloudAndUsing) {
                    if (lineFileBeans == null || lineFileBeans.isEmpty()) {
                        clDayFastPlayback.setVisibility(View.GONE);
                    } else {
                        clDayFastPlayback.setVisibility(View.VISIBLE);
                    }
                } else {
                    clDayFastPlayback.setVisibility(View.VISIBLE);
                }
            } else {
                clDayFastPlayback.setVisibility(View.GONE);
            }

            // 更新轮播图片
            if (isShow && lineFileBeans != null && !lineFileBeans.isEmpty()) {
                // Slideshow images are refreshed only when the card is requested and there are
                // files.
                updateDayFastImageUrls(lineFileBeans);
            }

            updateDayFastContainerVisibility();
        } else {
            clDayFastPlayback.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
        }
    }

    /**
     * Decides whether the highlight card shows: app support, a P2PPRO host, an active AI event
     * plan for the channel and at least one time line file are all required.
     */
    public void controlWonderfulMomentsShow(boolean isShow) {
        if (!AppUtils.isAppSupportWonderfulMoments()) {
            isShow = false;
        }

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

        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance()
                    .build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            boolean isBuyAiEventAndUsing = false;
            if (cloudBuyStateProvider != null) {
                int channelNumber = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
                isBuyAiEventAndUsing = cloudBuyStateProvider.isHostBuyAIEventAndUsingByChannel(host, channelNumber);
            }
            if (isShow && isBuyAiEventAndUsing && lineFileBeans != null && !lineFileBeans.isEmpty()) {
                clWonderfulMoments.setVisibility(View.VISIBLE);
            } else {
                clWonderfulMoments.setVisibility(View.GONE);
            }
            updateDayFastContainerVisibility();
        } else {
            clWonderfulMoments.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
        }
    }

    /**
     * The container shows when either card does, and the card margins are adjusted first so the
     * layout is right when it appears.
     */
    private void updateDayFastContainerVisibility() {
        if (clDayFastContainer == null) {
            return;
        }
        boolean oneDayFastVisible = clDayFastPlayback != null && clDayFastPlayback.getVisibility() == View.VISIBLE;
        boolean wonderfulVisible = clWonderfulMoments != null && clWonderfulMoments.getVisibility() == View.VISIBLE;
        updateDayFastCardMargin(oneDayFastVisible, wonderfulVisible);
        clDayFastContainer.setVisibility(oneDayFastVisible || wonderfulVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Gives a single visible card a 15dp inner margin and uses 5dp on each facing side when both
     * show. Example at density 3: gap 45 px, edge 15 px, so two cards sit 30 px apart.
     */
    private void updateDayFastCardMargin(boolean oneDayFastVisible, boolean wonderfulVisible) {
        float density = getResources().getDisplayMetrics().density;
        int gap = (int) (15 * density + 0.5f);
        int edgeSpacing = (int) (5 * density + 0.5f);
        if (clDayFastPlayback != null && clDayFastPlayback.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) clDayFastPlayback.getLayoutParams();
            int rightMargin = oneDayFastVisible && !wonderfulVisible ? gap : edgeSpacing;
            // Layout params are written back only when the value changes, to avoid extra layout
            // passes.
            if (params.rightMargin != rightMargin) {
                params.rightMargin = rightMargin;
                clDayFastPlayback.setLayoutParams(params);
            }
        }
        if (clWonderfulMoments != null && clWonderfulMoments.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) clWonderfulMoments.getLayoutParams();
            int leftMargin = !oneDayFastVisible && wonderfulVisible ? gap : edgeSpacing;
            if (params.leftMargin != leftMargin) {
                params.leftMargin = leftMargin;
                clWonderfulMoments.setLayoutParams(params);
            }
        }
    }

    /**
     * 初始化图片轮播
     */
    private void initImageLoop() {
        // Each run shows the current image and advances the index with wrap-around. Example with
        // three paths: 0, 1, 2, 0. While isImageLoopRunning is true it posts itself again after
        // 2000 ms.
        imageHandler = new Handler(Looper.getMainLooper());
        imageRunnable = new Runnable() {
            @Override
            public void run() {
                // An empty list or a missing view ends the chain without re-posting.
                if (dayFastImageUrls.isEmpty() || ivDayFastPic == null) {
                    return;
                }

                // 显示当前图片
                String imageUrl = dayFastImageUrls.get(currentImageIndex);
                loadImageIntoView(ivDayFastPic, imageUrl);

                // 移动到下一张图片
                currentImageIndex = (currentImageIndex + 1) % dayFastImageUrls.size();

                // 继续下一次轮播
                if (isImageLoopRunning) {
                    imageHandler.postDelayed(this, 2000);
                }
            }
        };
    }

    /**
     * 根据URL更新Glide加载图片
     */
    private void loadImageIntoView(ImageView view, String imageUrl) {
        // Placeholder and error use the same default image; dontAnimate avoids a cross-fade on
        // each slide.
        Glide.with(getContext())
                .load(imageUrl)
                .error(com.pellarel.R.mipmap.cw_default)
                .placeholder(com.pellarel.R.mipmap.cw_default)
                .dontAnimate()
                .into(view);
    }

    /**
     * 更新轮播图的图片列表
     */
    private void updateDayFastImageUrls(List<TimeLineFileBean> lineFileBeans) {
        // Rebuilds the slideshow from the time line files, keeping at most five snapshot paths
        // that exist as local files, then restarts it. Files without a snapshot, or whose file is
        // missing, are skipped and do not count toward the five.
        if (lineFileBeans == null || lineFileBeans.isEmpty()) {
            return;
        }

        // Cleared only after the empty check, so an empty input keeps the current slides.
        dayFastImageUrls.clear();
        int count = 0;
        for (TimeLineFileBean fileBean : lineFileBeans) {
            if (count >= 5) {
                break;
            }
            String imageUrl = getFileImageUrl(fileBean);
            if (!TextUtils.isEmpty(imageUrl) && FileUtils.isFileExists(imageUrl)) {
                dayFastImageUrls.add(imageUrl);
                count++;
            }
        }

        // 重新启动图片轮播
        startImageLoop();
    }

    /**
     * 获取文件对应的图片URL
     */
    private String getFileImageUrl(TimeLineFileBean fileBean) {
        // Returns the snapshot path or null; no other image source is used.
        if (fileBean == null) {
            return null;
        }

        // 只获取图片链接
        if (!TextUtils.isEmpty(fileBean.getSnapshotUrl())) {
            return fileBean.getSnapshotUrl();
        }

        return null;
    }

    /**
     * 启动图片轮播
     */
    private void startImageLoop() {
        // With no images the card shows the default picture; the running flag is left as it was.
        if (dayFastImageUrls.isEmpty()) {
            if (ivDayFastPic != null) {
                ivDayFastPic.setImageResource(com.pellarel.R.mipmap.cw_default);
            }
            return;
        }

        // 重置索引
        currentImageIndex = 0;

        // 启动轮播
        isImageLoopRunning = true;
        // Pending runs are removed before a new post, so two chains never alternate frames.
        if (imageHandler != null && imageRunnable != null) {
            imageHandler.removeCallbacks(imageRunnable);
        }

        // 显示第一张图片
        if (ivDayFastPic != null) {
            // Index 0 is shown now; the first posted run, 2000 ms later, loads index 0 again
            // before moving on.
            loadImageIntoView(ivDayFastPic, dayFastImageUrls.get(0));
        }

        // 启动定时器
        if (imageHandler != null && imageRunnable != null) {
            imageHandler.postDelayed(imageRunnable, 2000);
        }
    }

    /**
     * 停止图片轮播
     */
    private void stopImageLoop() {
        // Clearing the flag stops re-posting, and removeCallbacks drops the run already queued.
        isImageLoopRunning = false;
        if (imageHandler != null && imageRunnable != null) {
            imageHandler.removeCallbacks(imageRunnable);
        }
    }

    /**
     * Makes the video fill the screen in landscape. In portrait it restores a full-width,
     * zero-height container bound to 16:9, but only when a resize happened. Example: a 1080 px
     * wide screen gives a video about 607 px high.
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
            // Skipped when nothing changed, so changeScreenWindowStyle's binocular height is not
            // overwritten in a portrait-to-portrait change.
            if (isRatioChanged) {
                ViewGroup.LayoutParams para = flItemRlContent.getLayoutParams();
                para.width = ViewGroup.LayoutParams.MATCH_PARENT;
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
     *
     * Watches the system auto-rotate setting, so turning it on or off while this screen is open
     * re-checks the orientation listener.
     */
    private class RotationObserver extends ContentObserver {
        /**
         * Resolver taken from the activity and used for both register and unregister.
         */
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
            // Only the auto-rotate key itself is observed; false means changes under that URI are
            // not delivered.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    /**
     * Second step of startup. When the device supports time zones, daylight saving data is fetched
     * first and the presenter starts in the callback; otherwise the system zone is stored as the
     * default and the presenter starts at once. The record type row and mode switch are set up
     * after init, because both depend on presenter state.
     */
    @Override
    public void supportTimeZone(boolean isSupport, boolean cloudIsExpire, boolean isRequest) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (isSupport) {
            TimeZomeUtil.getSummerTimeInfo(this, mHostId, new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                @Override
                public void onComplete() {
                    if (presenter == null) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    // The presenter is checked again here, because the daylight saving fetch is
                    // asynchronous and the activity may have been destroyed.
                    presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, cloudIsExpire);
                    presenter.setSpliteMenuState();
                    initRecordTypeVisible();
                    initModeChangeVisible();
                }
            });
        } else {
            TimeZomeUtil.setDefaultSystemZoomInfo(this, mHostId);
            presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, cloudIsExpire);
            presenter.setSpliteMenuState();
            initRecordTypeVisible();
            initModeChangeVisible();
        }
    }

    /**
     * Shows the record type row in both orientations when the selected surface supports it, and
     * asks for the alarm types unless the AOV cloud record types apply, which the calendar fills
     * in itself.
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
        if (supportPlaybackByRecordType && !presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
            presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
        }
    }

    /**
     * The mode switch button is shown according to app support and starts unpressed.
     */
    private void initModeChangeVisible() {
        boolean supportNewProfessionPlayback = AppUtils.isSupportNewProfessionPlayback();
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateModeChangeView(supportNewProfessionPlayback);
            mPbmMidMenu.setModeBtnState(false);
        }
    }

    /**
     * Stores the flag and shows or hides all three landscape menus. Showing them asks the
     * presenter to hide them again after a delay; hiding cancels that pending message.
     */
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
        if (!mHorMenuIsHidden) {
            presenter.hideHorMenusDelay();
        } else {
            presenter.removeMessage();
        }
    }

    /**
     * Pauses the selected surface; callers use it before leaving for other pages.
     */
    @Override
    public void manualPause() {
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }

    /**
     * Returns the video screen's current page, which the presenter reads as the current position.
     */
    @Override
    public int getCurOration() {
        return mVideoScreen.getCurPage();
    }

    @Override
    public boolean getSoundStatus() {
        return mPbmVerMenu.getPlaySound();
    }

    /**
     * Posted to the UI thread, because the presenter may call it from a background callback.
     */
    @Override
    public void goBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onClickBack();
            }
        });
    }

    /**
     * Shows or hides the portrait widgets. The channel row goes through setChannelVisibility, so
     * it also stays hidden during fisheye playback.
     */
    private void hideVerMenus(boolean isHidden) {
        mPbmVerMenu.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        mRlContentTime.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        mPbmMidMenu.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        mTimeShaft.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        setChannelVisibility(isHidden);
    }

    /**
     * Starts watching the auto-rotate setting after the initial check, so later toggles take
     * effect while the screen is open.
     */
    @Override
    protected void loadData() {
        checkSystemDetectOrientation();
        rotationObserver = new RotationObserver(new Handler());
        rotationObserver.startObserver();
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Looks up the middle menu and sets this activity as its delegate.
     */
    private void initMidMenu() {

        mPbmMidMenu = findViewById(R.id.pbm_mid_menu);
        mPbmMidMenu.setPBMMidMenuDelegate(this);


    }

    /**
     * Configures the video screen for playback with one pane and wires the portrait back button.
     * The play type tab views are looked up here, before addListener attaches their clicks.
     */
    private void initVideoScreen() {

        mConstraintLayout = findViewById(R.id.container);
        flItemRlContent = findViewById(R.id.rpm_item_rl_content);
        mVideoScreen = findViewById(R.id.video_screen);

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

    /**
     * Back leaves fisheye playback first if it is active; otherwise it tells the presenter and
     * finishes. Any progress dialog is closed in both cases.
     */
    @Override
    public void onClickBack() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        hiddenProgressDialog();
        if (presenter.isPlayFishEey()) {
            presenter.stopPlayFishEyeAndResume();
        } else {
            presenter.onClickBack();
            finish();
        }
    }

    /**
     * Stores the alarm types for later calendar opens. Channels using AOV cloud record types show
     * that fixed list instead of the device's types.
     */
    @Override
    public void onRefreshAlarmTypes(ArrayList<Integer> alarmTypes) {
        this.alarmTypes = alarmTypes;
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
            // Only the first addition starts the loop; later ones are picked up because the
            // runnable reads the list size on every run.
            if (dayFastImageUrls.size() == 1) {
                startImageLoop();
            }
        }
    }

    /**
     * The seek bar's listener is this activity; the time label sits next to it.
     */
    private void initSeekBar() {
        playBackAISearchSeekbar = findViewById(R.id.sb_playback_progress);
        playBackAISearchSeekbar.setOnSeekBarChangeListener(this);
        tvSeekPlayTime = findViewById(R.id.tv_seekbar_progress);
    }

    private void initHorBottomMenu() {
        mPbmHorBottomMenu = findViewById(R.id.pbm_hor_bottom_menu);
        mPbmHorBottomMenu.setPBMHorBottomMenuDelegate(this);
        // The bottom landscape menu carries its own time shaft, so it also gets the time shaft
        // callbacks.
        mPbmHorBottomMenu.setTimeShaftDelegate(this);
    }

    private void initHorRightMenu() {
        mPbmHorRightMenu = findViewById(R.id.pbm_hor_right_menu);
        // Configured for this playback screen rather than the playback-button variant.
        mPbmHorRightMenu.setPlayBackView(false);
        mPbmHorRightMenu.setPBMHorRightMenuDelegate(this);
    }

    private void initHorTopMenu() {
        mPbmHorTopMenu = findViewById(R.id.pbm_hor_top_menu);
        mPbmHorTopMenu.setPBMHorTopMenuDelegate(this);
        // Both menus start with a split state of one pane.
        mPbmHorTopMenu.setSplitBtnState(1);
        mPbmHorTopMenu.setBackShow(true);
    }

    private void initTimeShaft() {
        llAiSearch = findViewById(R.id.cl_search);
        mRlContentTime = findViewById(R.id.rl_content_time);
        mTimeShaft = findViewById(R.id.time_shaft);
        // The scale unit set here is set again in cm_cellDidSelected, so each channel switch
        // starts from the same zoom.
        mTimeShaft.setScaleUnit(600, 5);
        mTvDate = findViewById(R.id.tv_date);
        mRlSelectAlarmType = findViewById(R.id.rl_select_alarm_type);
        mTvRecordType = findViewById(R.id.tv_record_type_v);
        mTvSeconds = findViewById(R.id.tv_seconds);
        syncGroupView = findViewById(R.id.ll_play_sync);
        // The row forwards clicks to the switch, which fires its change listener; rapid repeat
        // clicks are ignored.
        syncGroupView.findViewById(com.pellarel.R.id.st_play_sync).setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            syncPlaySwipeView.toggle(true);
        });
        syncPlaySwipeView = syncGroupView.findViewById(R.id.cb_play_sys);
        syncPlaySwipeView.setOnCheckedChangeListener((buttonView, isChecked) -> syncPlaySwipeStatus(isChecked));
        mTimeShaft.setDelegate(this);
        // The date label and the record type row both open the portrait calendar; the statistics
        // key is also the same.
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
        // The channel bar reports selections and moves back through the CWChannelManagerDelegate
        // methods below.
        mChannelView.setDelegate(this);
        mChannelView.setIsplayBack(true);
    }

    private void initVerMenu() {
        mPbmVerMenu = findViewById(R.id.pbm_ver_menu);
        mPbmVerMenu.setRPMVerMenuDelegate(this);
        mPbmVerMenu.setSplitBtnState(1);
        // The helper reads orientation, anchors and presenter state through this Host object, so
        // it needs no reference to the activity class.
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
                // Returns false without a presenter, so the helper treats the rate as not applied.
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

            // Cloud playback is judged from the selected channel's playback type; no channel means
            // device playback.
            @Override
            public boolean isCloudPlayback() {
                if (presenter == null) {
                    return false;
                }
                Channel channel = presenter.getCurSelectedChannel();
                return channel != null && presenter.getPlayBackType(channel.getiNum()) == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue();
            }

            // While the landscape rate popup is open, the menus are hidden, and closing it brings
            // them back.
            @Override
            public void onHorPlayRatePopupShow() {
                hideHorMenus(true);
            }

            @Override
            public void onHorPlayRatePopupDismiss() {
                hideHorMenus(false);
            }

            // This screen has no live view, so the real play provider and view are null.
            @Override
            public RealPlayProvider getRealPlayProvider() {
                return null;
            }

            @Override
            public View getRealPlayView() {
                return null;
            }
        });
    }

    /**
     * Moves the screen between portrait and landscape. It resizes the video area, leaves fisheye
     * live view, shows the matching widget set, closes popups sized for the old orientation, and
     * reapplies the binocular split. The superclass is called last.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ratioReset(newConfig);
        // Fisheye playback is stopped before the layout changes.
        if (presenter != null && presenter.isPlayFishEey()) {
            presenter.stopFishEyeRealPlay(true);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //horizontal
            mIvVerBack.setVisibility(View.GONE);
            mIsLANDSCAPE = true;
            hideHorMenus(false);
            hideVerMenus(true);

            // Waits for the next draw, so the container has its landscape size before the video
            // screen is told the full-screen width. The listener removes itself, so it runs once.
            flItemRlContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    flItemRlContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The longer side is used as the width. Example: 2340×1080 gives 2340, paired
                    // with the cached portrait screen width.
                    int width = flItemRlContent.getWidth() > flItemRlContent.getHeight() ? flItemRlContent.getWidth() : flItemRlContent.getHeight();
                    if (null != mVideoScreen) {
                        mVideoScreen.setFullPlaybackScreenWidthAndHeight(width, ScreenUtils.getCacheVerScreenWidth());
                        mVideoScreen.playBackfullScreenWithDrrection(0);
                    }
                    return true;
                }
            });

            // Landscape hides the status bar; portrait clears the flag again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 全景播放时通知刷新画面（横屏）
            if (presenter != null && presenter.isPlayFishEey()) {
                FishEyePlayerManage.getInstance().notifyRefreshView(true);
            }

            if (null != pmSearchSliderPopupView && pmSearchSliderPopupView.isShow()) {
                pmSearchSliderPopupView.dismiss();
            }
            dismissPlayRateView();
            // After 200 ms the landscape bottom menu copies the time shaft position, once its
            // views are laid out.
            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    mPbmHorBottomMenu.updatePlayTime(mTimeShaft.getCurTimeShaftTime());
                }
            }).subscribe();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //vertical
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIvVerBack.setVisibility(View.VISIBLE);
            mIsLANDSCAPE = false;
            hideHorMenus(true);
            hideVerMenus(false);
            // Returns the video screen to its portrait layout.
            mVideoScreen.playBackfullScreenWithDrrection(1);

            // 全景播放时通知刷新画面（竖屏）
            if (presenter != null && presenter.isPlayFishEey()) {
                FishEyePlayerManage.getInstance().notifyRefreshView(false);
            }

            if (null != cloudAlarmHintPopup && cloudAlarmHintPopup.isShowing()) {
                cloudAlarmHintPopup.dismiss();
            }
        }

        // Popups built for one orientation are closed, because their size and gravity no longer
        // fit.
        removeCalendarView();
        hideFishEyeView();

        if (null != mPbmHorRouteView && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss();
        }

        if (null != modeGuidePopupView && modeGuidePopupView.isShow()) {
            modeGuidePopupView.dismiss();
        }

        reApplyBinocularSplitOnOrientationChanged();

        super.onConfigurationChanged(newConfig);
    }

    /**
     * For binocular split devices, asks the presenter to reapply the default split for the new
     * orientation after layout.
     */
    private void reApplyBinocularSplitOnOrientationChanged() {
        // Read now, so the posted task uses the orientation of this change.
        int orientation = getResources().getConfiguration().orientation;
        if (presenter != null && flItemRlContent != null) {
            Host host = TDDataSDK.getInstance().getHostById(mHostId);
            if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
                return;
            }

            // Posted so the container has its new size when the split is applied; the presenter is
            // checked again inside.
            flItemRlContent.post(new Runnable() {
                @Override
                public void run() {
                    if (presenter == null) {
                        return;
                    }
                    presenter.applyBinocularDefaultSplit(false, orientation);
                }
            });
        }
    }

    /**
     * Opens the portrait calendar above the widgets below the video. It preselects the current day
     * and record type, asks for the days with records in the shown month, and applies the alarm
     * types already known.
     */
    private void showCalendarView() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mVideoScreen == null) {
            BCLLog.e("mVideoScreen == null");
            return;
        }

        if (mCalendarWindow == null) {
            // Built once; whether the channel is smart is read at creation and set again on every
            // open below.
            mCalendarWindow = new CalendarWindow(this,false, presenter.isCurrentSelectChannelSmart());
            mCalendarWindow.setBackground(0);
            mCalendarWindow.setDelegate(this);
        }

        boolean isSupportRecordType = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
        // 安防主机且为p2pPro连接时支持告警子类型

        if (!TextUtils.isEmpty(mHostId)) {
            // Alarm subtypes are offered only for NetVideoServer hosts connected over P2PPRO.
            Host host = TDDataSDK.getInstance().getHostById(mHostId);
            if (host != null &&
                    host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                mCalendarWindow.setIsSupportAlarmSubType(true);
            } else {
                mCalendarWindow.setIsSupportAlarmSubType(false);
            }
        } else {
            mCalendarWindow.setIsSupportAlarmSubType(false);
        }

        // Height sum of the portrait widgets plus 7dp. Example: 120 + 200 + 90 + 40 + 60 + 100 px
        // + 21 px (7dp at density 3) = 631 px.
        if (mTimeShaft != null && mLlChannelView != null && mPbmMidMenu != null) {
            int height = mPbmMidMenu.getHeight() + mTimeShaft.getHeight() + mLlChannelView.getHeight()
                    + mRlSelectAlarmType.getHeight() + mRlContentTime.getHeight() + mPbmVerMenu.getHeight() + SizeUtils.dp2px(7);
            mCalendarWindow.setHeight(height);
        }
        mCalendarWindow.setPopupGravity(Gravity.BOTTOM);
        mCalendarWindow.showPopupWindow();
        // 设置需要选中的时间
        String date = mStrDate;
        // mStrDate is in yyyy-MM-dd, as set by setDateShow.
        Calendar calendar = DateTimeUtil.calendarFromString(date);
        mCalendarWindow.setSelectedDay(calendar);
        mCalendarWindow.setisSmartChannel(presenter.isCurrentSelectChannelSmart());
        // 添加告警视频选项
        if (isSupportRecordType){
            // 默认选中上次查询的录像类型
            mCalendarWindow.setSelectSearchType(presenter.getRecordTypeBySurfaceView(getCurSelectedImageView()));
            // The same record type value preselects the search type, type and subtype.
            mCalendarWindow.setSelectedRecodeType(presenter.getRecordTypeBySurfaceView(getCurSelectedImageView()));
            mCalendarWindow.setSelectedRecodeSubType(presenter.getRecordTypeBySurfaceView(getCurSelectedImageView()));
            // 是否是aov点播
            if (presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())){
                mCalendarWindow.setCloudAovRecordTypes();
            } else {
                presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
            }
        }
        mCalendarWindow.setRecordTypeQueryLayoutVisible(isSupportRecordType);
        // The record days are asked for the month the calendar shows, which may differ from the
        // selected day's month.
        Calendar instance = Calendar.getInstance();
        // 获取当前月份
        if (mCalendarWindow != null) {
            Date time = mCalendarWindow.getCurrentMonth();
            if (time == null) {
                return;
            }
            instance.setTime(time);
        } else {
            Date time = mCalendarHorWindow.getCurrentMonth();
            if (time == null) {
                return;
            }
            instance.setTime(time);
        }
        // Calendar.MONTH is zero-based, so 1 is added; for example, March is 2 and is sent as 3.
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), (instance.get(Calendar.MONTH) + 1), instance.get(Calendar.DAY_OF_MONTH), presenter.getRecordTypeBySurfaceView(mVideoScreen.getCurSurfaceView()));

        if (!presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
            if (this.alarmTypes != null && !this.alarmTypes.isEmpty()) {
                mCalendarWindow.setSupportAlarmTypes(this.alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
            }
        }
    }

    /**
     * Only the index is used; whether the move came from a click does not matter here.
     */
    @Override
    public void scrollVideoScreenToIndex(int index, boolean isClick) {
        mVideoScreen.setmCurrentIndex(index);
    }

    /**
     * Closes whichever calendar popups are showing; the popup objects are kept for reuse.
     */
    @Override
    public void removeCalendarView() {
        BCLLog.e("removeCalendarView:------1");
        if (mCalendarWindow != null && mCalendarWindow.isShowing()) {
            // 删除查询popupWindow
            BCLLog.e("removeCalendarView:------2");
            mCalendarWindow.dismiss();
        }

        if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
            mCalendarHorWindow.dismiss();
        }
    }

    /**
     * Description:显示码流类型弹框
     */
    private void showStreamTypeView(int streamType) {
        // Built once; its height, measured from the popup content and the portrait widgets present
        // at that time, is kept afterwards.
        if (mPBMStreamTypeView == null) {
            mPBMStreamTypeView = new PBMStreamTypeView(getContext(), false);
            mPBMStreamTypeView.setRPMStreamTypeDelegate(this);
            if (mRlContentTime != null && mTimeShaft != null && mLlChannelView != null && mPbmMidMenu != null) {
                // UNSPECIFIED specs let the popup content report its natural height without a
                // parent.
                final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mPBMStreamTypeView.getPopupWindow().getContentView().measure(widthMeasureSpec, heightMeasureSpec);
                int height = mPbmVerMenu.getHeight() + mPBMStreamTypeView.getPopupWindow().getContentView().getMeasuredHeight();
                if (mRlSelectAlarmType.getVisibility() == View.VISIBLE) {
                    height += (mPbmMidMenu.getHeight()+ mRlContentTime.getHeight() + mRlSelectAlarmType.getHeight() + mTimeShaft.getHeight()  + mLlChannelView.getHeight());
                } else {
                    height += (mPbmMidMenu.getHeight()+ mRlContentTime.getHeight() + mTimeShaft.getHeight()) + mLlChannelView.getHeight();

                }
                mPBMStreamTypeView.setHeight(height + SizeUtils.dp2px(7));
            }
        }
        // streamType 0 selects the high-quality label; any other value selects the saving label.
        mPBMStreamTypeView.setColorText(BCLStringUtils.getString(streamType == 0 ? R.string.pbm_rm_high_quality : R.string.pbm_rm_save_stream));
        mPBMStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER_HORIZONTAL);
        mPBMStreamTypeView.showPopupWindow(mPbmVerMenu.getTvStream());
    }

    /**
     * Description:关闭码流类型弹框
     */
    private void removeStreamTypeView() {
        // The rate popup is closed together with both stream popups, so only one of them is open
        // at a time.
        dismissPlayRateView();
        if (mPBMStreamTypeView != null && mPBMStreamTypeView.isShowing()) {
            mPBMStreamTypeView.dismiss();
        }
        if (mPBMHorStreamTypeView != null && mPBMHorStreamTypeView.isShowing()) {
            mPBMHorStreamTypeView.dismiss();
        }
    }

    /**
     * Moves the open calendar one month back and asks for that month's record days. If both
     * calendars exist, both move and the landscape one's month is used.
     */
    @Override
    public void onLeftRowClick(int type) {
        Calendar instance = null;
        if (mCalendarWindow != null) {
            instance = mCalendarWindow.monthChange(-1);
        }
        if (mCalendarHorWindow != null) {
            instance = mCalendarHorWindow.monthChange(-1);
        }
        if (instance == null) {
            BCLLog.e("instance==null");
            return;
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), (instance.get(Calendar.MONTH) + 1), instance.get(Calendar.DAY_OF_MONTH), type);
    }

    /**
     * Same as onLeftRowClick, one month forward.
     */
    @Override
    public void onRightRowClick(int type) {

        Calendar instance = null;
        if (mCalendarWindow != null) {
            instance = mCalendarWindow.monthChange(1);
        }

        if (mCalendarHorWindow != null) {
            instance = mCalendarHorWindow.monthChange(1);
        }

        if (instance == null) {
            BCLLog.e("instance==null");
            return;
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), (instance.get(Calendar.MONTH) + 1), instance.get(Calendar.DAY_OF_MONTH), type);
    }

    /**
     * Applies the calendar choice: resets the presenter's query from the previous day to the new
     * day and record type, updates the date and record type labels, and then stores the new day.
     */
    @Override
    public void onSubmit(int type, String time, String day) {
        removeCalendarView();
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (TextUtils.isEmpty(day)) {
            BCLLog.e("TextUtils.isEmpty(day)");
            return;
        }

        // currentDayString still holds the previous day here; it is replaced at the end of this
        // method.
        presenter.onResetQueryParameters(mVideoScreen.getCurSurfaceView(), currentDayString, day, type);

        setDateShow(day);

        // For AOV cloud record types the label text comes from the presenter; otherwise it is the
        // text the calendar sent.
        if (presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
            changeRecordTypeText(presenter.getRecordTypeText(mVideoScreen.getCurSurfaceView()));
        } else {
            changeRecordTypeText(time);
        }

        currentDayString = day;
    }

    /**
     * Keeps the raw yyyy-MM-dd value for the calendars and shows a localized date on both the
     * portrait and landscape labels.
     */
    private void setDateShow(String date) {
        mStrDate = date;
        String strDate = AppUtils.formatSpecialDate(date,this);
        mTvDate.setText(strDate);
        mPbmHorBottomMenu.setDateText(strDate);
    }

    @Override
    public void changeRecordTypeText(String text) {
        // Empty text keeps the previous label.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mTvRecordType.setText(text);
        if (mPbmHorBottomMenu != null) {
            mPbmHorBottomMenu.setRecordType(text);
        }
    }

    /**
     * Asks again for the shown month's record days with the new type. The landscape calendar's
     * month wins when both exist.
     */
    @Override
    public void onSelectedRecodeType(PBRecodeTypeAdapter.RecodeType recodeType) {
        if (recodeType == null) {
            return;
        }

        Date date = null;
        if (mCalendarWindow != null) {
            date = mCalendarWindow.getCurrentMonth();
        }

        if (mCalendarHorWindow != null) {
            date = mCalendarHorWindow.getCurrentMonth();
        }

        if (date == null) {
            BCLLog.e("date==null");
            return;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);

        if (instance == null) {
            BCLLog.e("instance==null");
            return;
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), (instance.get(Calendar.MONTH) + 1), instance.get(Calendar.DAY_OF_MONTH), recodeType.getValue());
    }

    /**
     * Same as onSelectedRecodeType, using the subtype's value.
     */
    @Override
    public void onSelectedRecodeSubType(PBRecodeSubTypeAdapter.RecodeSubType subType) {
        if (subType == null) {
            return;
        }

        Date date = null;
        if (mCalendarWindow != null) {
            date = mCalendarWindow.getCurrentMonth();
        }

        if (mCalendarHorWindow != null) {
            date = mCalendarHorWindow.getCurrentMonth();
        }

        Calendar instance = Calendar.getInstance();
        instance.setTime(date);

        if (instance == null) {
            BCLLog.e("instance==null");
            return;
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), (instance.get(Calendar.MONTH) + 1), instance.get(Calendar.DAY_OF_MONTH), subType.getValue());
    }

    /**
     * Replaces the channel list for both channel bars, sets the pane count, and refreshes cloud
     * order info. Binocular split devices with more than one channel open in the split the helper
     * chooses; other devices open with one pane.
     */
    @Override
    public void updateChannelManager(final List<Channel> channelList, boolean isUpdateScreenStyle) {
        // The old list is cleared before being replaced, so nothing keeps reading stale entries
        // through it.
        if (null != mChannelBeanList) {mChannelBeanList.clear();}
        mChannelBeanList = convertChannel2ChannelBean(channelList);
        mVideoScreen.setChannelNumber(mChannelBeanList.size());

        //双目分屏
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        // The helper returns the pane count in [0] and the screen style in [1]; both are applied
        // to the video screen and the split buttons.
        if (PBMBinocularSplitHelper.isBinocularSplitDevice(host) && mChannelBeanList.size() > 1) {
            int[] splitState = PBMBinocularSplitHelper.getEnterSplitState(host, this, isSupportUpDownSplit());
            mVideoScreen.setScreenStyle(splitState[1]);
            changeScreenWindowStyle(splitState[0], splitState[1]);
            mVideoScreen.setScreeNum(splitState[0]);
            refreshSplitBtnState(splitState[0], splitState[1]);
        } else {
            mVideoScreen.setScreeNum(1);
        }

        Host curSelectedHost = null != presenter ? presenter.getCurSelectedHost() : null;
        boolean isShare = curSelectedHost != null && curSelectedHost.isShare();
        if (mChannelView != null) {
            mChannelView.setShareDevice(isShare);
        }
        // Share state is set before the data, so the bar draws the cells for a shared device.
        mChannelView.updateData(mChannelBeanList);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.setChannelList(mChannelBeanList);
        }
        // Cloud purchase badges are added after the data, because they refer to the cells just
        // created.
        loadAndUpdateCloudInfo();
    }

    /**
     * For devices that support cloud storage, pushes each channel's cloud order state into the
     * channel bar; an empty or missing list leaves it unchanged.
     */
    private void loadAndUpdateCloudInfo() {
        if (mHostId == null || mChannelView == null) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (host != null && PayCloudUtils.isDeviceSupportCloud(host)) {
            List<HostPayState.ChannelPayState> channelStates =
                    CloudOrderUtils.getInstance().getHostCloudOrder(mHostId);

            if (channelStates != null && !channelStates.isEmpty()) {
                mChannelView.updateCloudInfo(channelStates);
            }
        }
    }

    /**
     * Copies each channel into a ChannelBean in the same order; a null or empty list gives an
     * empty list.
     */
    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> channelList) {
        List<ChannelBean> chnList = new ArrayList<>();
        if (channelList == null || channelList.size() == 0) return chnList;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            ChannelBean bean = new ChannelBean(channel.getStrId(), channel.getStrCaption(), channel.getiNum(), channel.getStrThumbnailPath(),
                    channel.getIndex(), channel.getStatus(), channel.getSubStatus(), channel.isSelect(), channel.isPlay(), channel.isNeedUpGrade());
            bean.setHostId(channel.getHostId());
            chnList.add(bean);
        }
        return chnList;
    }

    @Override
    public void updateChannelPlayState(int channelId, boolean isPlay) {
        // -1 is passed for the extra index argument of the channel bar update.
        mChannelView.updatePlayState(channelId, isPlay, -1, mHostId);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayState(channelId, isPlay);
        }
    }

    @Override
    public void updateChannelSelectedState(int channelId, boolean isPlay) {
        mChannelView.updateSelectedState(channelId, isPlay, mHostId);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedState(channelId, isPlay);
        }
    }

    /**
     * Enables or disables all menus together. During synchronous playback the forward buttons stay
     * disabled, even when everything else is enabled.
     */
    @Override
    public void setMenuBtnState(boolean enable) {
        mPbmVerMenu.setBtnEnable(enable);
        mPbmMidMenu.setAllBtnEnable(enable);
        mPbmHorTopMenu.setAllBtnEnable(enable);
        mPbmHorRightMenu.setAllBtnEnable(enable);
        if(presenter != null&&presenter.isSyncPlayIng()){
            mPbmMidMenu.setForwardBtnEnable(false);
            mPbmHorTopMenu.setForwardBtnEnable(false);
        }
    }

    @Override
    public void closeZoom() {
        mVideoScreen.closeZoom();
    }

    @Override
    public void setSoundBtnState(boolean isPlay) {
        mPbmVerMenu.setSoundBtnState(isPlay);
        mPbmHorTopMenu.setSoundBtnState(isPlay);
    }

    /**
     * Updates the record buttons in both orientations, and the record marker on the given surface
     * when there is one.
     */
    @Override
    public void setRecordState(VideoSufaceView playPortView, boolean isRecord) {
        mPbmMidMenu.setRecordBtnState(isRecord);
        mPbmHorRightMenu.setRecordBtnState(isRecord);
        if (null != playPortView) {
            mVideoScreen.setRecordState(playPortView, isRecord);
        }
    }

    @Override
    public void setStreamTypeBtnState(int streamType) {
        mPbmVerMenu.setStreamTypeBtnState(streamType);
        mPbmHorTopMenu.setStreamTypeBtnState(streamType);
    }

    @Override
    public void setBackwardBtnEnable(boolean Enable) {
        mPbmHorTopMenu.setBackwardBtnEnable(Enable);
    }

    @Override
    public void setPlayBtnEnable(boolean Enable) {
        mPbmMidMenu.setPlayPauseBtnEnable(Enable);
        mPbmHorRightMenu.setPlayPauseBtnState(Enable);
    }

    /**
     * Synchronous playback overrides the argument, so forward and playback rate stay off during
     * sync.
     */
    @Override
    public void setForwardBtnEnable(boolean Enable) {
        if(presenter != null&&presenter.isSyncPlayIng()){
            Enable = false;
        }
        mPbmMidMenu.setForwardBtnEnable(Enable);
        mPbmHorTopMenu.setForwardBtnEnable(Enable);
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setPlayRateBtnEnable(Enable);
        }
    }

    /**
     * Loads a new record list: converts the time to the device's playback zone, rebuilds the time
     * line entries, redraws both time shafts, and shows the one-day fast and highlight cards only
     * for cloud playback. An empty list, when a hint is wanted, lets the presenter report the
     * empty state and hides both cards.
     */
    @Override
    public void updateTimeShaft(List<TDHardPlayFile> recordList, Calendar recordListTime,boolean needHintNoRecord) {
        hideNoRecordHint();
        if (presenter == null) {
            BCLLog.e("【updateTimeShaft】 presenter is null");
            return;
        }
        if (null != presenter) {
            // The record list time is moved into the device's playback time zone before drawing.
            recordListTime = presenter.getPlayBackTimeZone(recordListTime);
        }
        //时间轴数据
        lineFileBeans = hardFileToTimeLineFile(recordList);
        // The time line entries are rebuilt first, so the card checks below see the new files.
        mTimeShaft.refreshTimeShaft(recordList, recordListTime);
        mPbmHorBottomMenu.refreshTimeShaft(recordList, recordListTime);
        //判断是否是云回放
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        if (curSelectedChannel != null && presenter.getPlayBackType(curSelectedChannel.getiNum()) == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
            //显示快捷时间段按钮
            controlOneDayFastShow(true);
            controlWonderfulMomentsShow(true);
        }else{
            controlOneDayFastShow(false);
            controlWonderfulMomentsShow(false);
        }
        if(needHintNoRecord){
            if(recordList == null || recordList.isEmpty()){
                // The empty state is reported only when a time is known; the presenter then calls
                // reloadUiStatus.
                if(presenter!=null&&recordListTime!=null){
                    presenter.updateUiEmptyStatus();
                }
                controlOneDayFastShow(false);
                controlWonderfulMomentsShow(false);
            }
        }
    }

    /**
     * Passes the status to the video screen. When it concerns the selected surface, status 2
     * enables the menus and any other status disables them.
     */
    @Override
    public void setPlayState(VideoSufaceView playPortView, int playStauts, String desPlayStauts) {

        mVideoScreen.setPlayStatus(playPortView, playStauts, desPlayStauts);
        VideoSufaceView playVideoView = getCurSelectedImageView();

        if (playVideoView != null && playPortView != null && playVideoView.getId() == playPortView.getId()) {
            if (playStauts == 2) {
                setMenuBtnState(true);
            } else {
                setMenuBtnState(false);
            }
        }
    }

    @Override
    public int getPlayState(VideoSufaceView playPortView) {
        // A null surface gives -1, which matches no real status.
        if (playPortView == null) {
            return -1;
        }
        return mVideoScreen.getPlayStatus(playPortView);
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
        // The landscape bottom menu is updated only in landscape; onConfigurationChanged copies
        // the time when switching.
        if (mIsLANDSCAPE) {
            mPbmHorBottomMenu.updatePlayTime(calendar);
        }
    }

    /**
     * 显示抓拍图片，3秒后自动关闭
     *
     * @param chnName    通道名字
     * @param picturePath 图片路径
     * @param date       日期
     * @param imageId    图片id
     */
    @Override
    public void showCatchPictureView(String chnName, String picturePath, String date, String imageId) {
        // A previous capture popup is closed first, so only the newest is shown.
        if (captureView != null) {
            captureView.dismiss();
        }
        // Portrait size is a third of the width by a quarter plus 10dp. Example: 1080 px wide
        // gives 360 × 270 px plus 30 px at density 3.
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(getContext()) / 3, ScreenUtils.getScreenWidth(getContext()) / 4 + SizeUtils.dp2px(10), chnName, picturePath, date, imageId);
            captureView.showCaptureView(chnName, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50), DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getScreenWidth(getContext()) * 3 / 16 + ScreenUtils.getStatusHeight(getContext()) * 2);
        } else {
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(getContext()) / 3, ScreenUtils.getScreenHeight(getContext()) / 4 + SizeUtils.dp2px(10), chnName, picturePath, date, imageId);
            int x = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50 + 20);
            // For right-to-left languages x works out to minus (70dp + height/3), moving the popup
            // to the other side.
            if (LanguageUtil.isNeedTurn(getContext())) {
                x = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50 + 20) - ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            captureView.showCaptureView(chnName, x, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        captureView.setDelegate(this);
        // Closes whichever capture popup is current after three seconds; a newer popup opened
        // meanwhile is the one closed.
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (captureView != null) {
                            captureView.dismiss();
                        }
                    }
                });
    }

    /**
     * 录像文件，3秒后自动关闭
     *
     * @param recordTime 录像时间
     * @param recodeFile 录像文件
     */
    @Override
    public void showRecordPictureView(String recordTime, RecodeFile recodeFile) {
        // Without a file there is nothing to show, so no popup opens.
        if (recodeFile == null) {
            BCLLog.e("recodeFile == null");
            return;
        }
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(getContext()) / 3, ScreenUtils.getScreenWidth(getContext()) / 4 + SizeUtils.dp2px(10), recodeFile);
            recordCaptureView.showCaptureView(recordTime, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50), DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getScreenWidth(getContext()) * 3 / 16 + ScreenUtils.getStatusHeight(getContext()) * 2);
        } else {
            // The landscape recording popup is 10dp taller than the capture popup.
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(getContext()) / 3, ScreenUtils.getScreenHeight(getContext()) / 4 + SizeUtils.dp2px(10) + SizeUtils.dp2px(10), recodeFile);
            int x = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50 + 20);
            if (LanguageUtil.isNeedTurn(getContext())) {
                x = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50 + 20) - ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            recordCaptureView.showCaptureView(recordTime, x, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        recordCaptureView.setDelegate(this);
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (recordCaptureView != null) {
                            recordCaptureView.dismiss();
                        }
                    }
                });
    }

    @Override
    public void catchEffectOnView() {
        // Adds a flash overlay to the animation container and starts it.
        SplashView splashView = new SplashView(getContext());
        splashView.setDelegate(this);
        mConstraintLayout.addView(splashView);
        splashView.showAnimation(0);
    }

    @Override
    public void setVideoPlayState(boolean state) {
        mPbmMidMenu.setPlayPauseBtnState(state);
        mPbmHorRightMenu.setPlayPauseBtnState(state);
    }

    @Override
    public boolean isBtnIsPlaying() {
        return mPbmMidMenu.isPlaying();
    }

    @Override
    public void setCodeRate(VideoSufaceView playPortView, int codeRate) {
        mVideoScreen.setCodeRate(playPortView, codeRate);
    }

    /**
     * Turns the per-day flags into a list of positions whose flag is 1. Example: [0, 1, 0, 1]
     * gives [1, 3]. The list goes to both calendars.
     */
    @Override
    public void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo) {
        List<Integer> indexList = new ArrayList<>();
        if (recordDaysInfo == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:recordDaysInfo == null");
            return;
        }
        int[] dayArray = recordDaysInfo.dayList;

        if (dayArray == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:dayList:null");
            return;
        }

        for (int i = 0; i < dayArray.length; i++) {
            if (dayArray[i] == 1) {
                indexList.add(i);
            }
        }
        if (null != mCalendarWindow) {
            mCalendarWindow.setSelectedDayByRecord(indexList, false);
        }
        if (null != mCalendarHorWindow) { //横屏时间控件
            mCalendarHorWindow.setSelectedDayByRecord(indexList, false);
        }
    }

    @Override
    public String getSeconds() {
        // Reads back the seconds label text without surrounding spaces.
        return mTvSeconds.getText().toString().trim();
    }

    @Override
    public void rePlayBack(VideoSufaceView curSurfaceView) {
        if (presenter != null) {
            presenter.rePlayBack(curSurfaceView);
        }
    }

    @Override
    public void vm_onClickSoundBtn(boolean isOpen) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_vm_onClickSoundBtn");
        presenter.openOrCloseSound(mVideoScreen.getCurSurfaceView(), isOpen);
    }

    @Override
    public void vm_onClickStreamTypeBtn(int streamType) {
        // Other popups are closed first, so the stream popup does not overlap them.
        mob("playback_st_onClickStreamTypeBtn");
        dismissPlayRateView();
        showStreamTypeView(streamType);
    }

    @Override
    public void vm_onClickPlayRateBtn() {
        // 先隐藏其他弹出视图再显示倍率视图，避免多个视图重叠
        dismissPlayRateView();
        removeStreamTypeView();

        if (mPlayRateHelper != null) {
            mPlayRateHelper.togglePlayRateView();
        }
    }

    @Override
    public void syncPlayRateUI() {
        if (mPlayRateHelper != null) {
            mPlayRateHelper.syncPlayRateUI();
        }
    }

    private void dismissPlayRateView() {
        if (mPlayRateHelper != null) {
            mPlayRateHelper.dismissPlayRateView();
        }
    }

    /**
     * Toggles the orientation; the layout changes in onConfigurationChanged. Fisheye popups are
     * closed because they are sized for the old orientation.
     */
    @Override
    public void vm_onClickFullScreenBtn(boolean isFull) {
        mob("playback_vsChangeToFullScreen");
        if (!mIsLANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        hideFishEyeView();
    }

    /**
     * Binocular split devices cycle their own split states; other devices toggle through the
     * presenter's double-click handling.
     */
    @Override
    public void vm_onClickSplitBtn(int splitNum) {
        mob("playback_vsChangeScreens");
        if (presenter != null) {
            //双目切换
            if (PBMBinocularSplitHelper.isBinocularSplitDevice(TDDataSDK.getInstance().getHostById(mHostId))) {
                presenter.onClickBinocularSplitBtn();
                return;
            }
            presenter.doubleClickPanel(null);
        }
    }

    @Override
    public int getScreenCount() {
        // 0 panes when the video screen is missing.
        if (mVideoScreen == null) {
            return 0;
        } else {
            return mVideoScreen.getScreenNum();
        }
    }

    /**
     * Capture goes through the permission flow, which may show a dialog before the presenter
     * starts.
     */
    @Override
    public void mm_onClickCatchPictureBtn() {
        mob("playback_mm_onClickCatchPicBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        showGetPicturePermissionDialog(mVideoScreen.getCurSurfaceView());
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

    /**
     * Opens the playback time zone page for the host's connection type and pauses playback.
     * Fisheye playback is stopped first.
     */
    @Override
    public void mm_onClickTimeZoneBtn() {
        mob("playback_mm_onClickTimeZoneBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (presenter.isPlayFishEey()) {
            presenter.stopFishEyeRealPlay(true);
        }
        Host host = presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if(host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity").withString("hostId", mHostId).navigation();
        }else {
            ARouter.getInstance().build("/torreza/DCMPlayBackTimeZoneActivity").withString("hostId", mHostId).navigation();
        }
        if (mVideoScreen != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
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

    /**
     * Fisheye playback is stopped before the download starts.
     */
    @Override
    public void mm_onClickDownloadBtn() {
        mob("playback_onClickDownloadBtn");
        if (presenter == null || mVideoScreen == null) {
            return;
        }
        if (presenter.isPlayFishEey()) {
            presenter.stopFishEyeRealPlay(true);
        }
        presenter.onClickDownCloud(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickModeChangeBtn() {
        showModeChangeDialog();
    }

    /**
     * Asks to switch to the professional playback screen. On confirm it saves that style, pauses,
     * and opens the new screen with the same host, group and current channel, then finishes
     * without a transition animation.
     */
    private void showModeChangeDialog() {
        dismissModeChangeDialog();
        if (changeModeDialog == null) {
            changeModeDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    mob("playback_switchMode", "change to professional");
                    if (presenter != null) {
                        presenter.onClickBack();
                    }
                    CWLocalConfigUtil.setPlayBackStyle(PBMPlaybackActivity.this, true);

                    // Starts from the intent's channel and uses the selected channel when there is
                    // one, so the new screen opens where the user was.
                    int channelNumber = PBMPlaybackActivity.this.channelNumber;
                    if (presenter != null) {
                        presenter.onPause(mVideoScreen.getCurSurfaceView());
                        Channel curSelectedChannel = presenter.getCurSelectedChannel();

                        if (curSelectedChannel != null) {
                            channelNumber = curSelectedChannel.getiNum();
                        }

                    }
                    ARouter.getInstance().build("/dradatro/newplayback/view/PBMNewPlaybackActivity")
                            .withString("hostId", mHostId)
                            .withInt("channelNumber", channelNumber)
                            .withSerializable("groupChannel", groupChannel)
                            .withSerializable("groupInfo", groupInfo)
                            .navigation(context);
                    overridePendingTransition(AnimConfig.SLIDE_NO_ANIM, AnimConfig.SLIDE_NO_ANIM);
                    finish();
                    BCLLog.printActionLog("[onClicPlayBack]-Jump to playback page and enter parameters hostId:" +
                            mHostId + " channelNumber:" + PBMPlaybackActivity.this.channelNumber);
                }

                @Override
                public void onCancel() {
                    changeModeDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.pbm_change_professional_worn));

        }
        changeModeDialog.show();
    }

    private void dismissModeChangeDialog() {
        if (changeModeDialog != null) {
            changeModeDialog.dismiss();
            changeModeDialog = null;
        }
    }

    @Override
    public void hbm_onCalendarClick() {
        mob("playback_hrm_onClickCalendarBtn");
        showHorCalendarView();
    }

    /**
     * Opens the landscape calendar at the right edge, like showCalendarView. When it closes, the
     * date label returns to currentDayString, the last submitted day, dropping any label change
     * made while it was open.
     */
    private void showHorCalendarView() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mCalendarHorWindow == null) {
            mCalendarHorWindow = new CalendarWindow(this, SizeUtils.dp2px(250),
                    ScreenUtils.getScreenHeight(this), true, presenter.isCurrentSelectChannelSmart());
            mCalendarHorWindow.setDelegate(this);
            mCalendarHorWindow.setOutSideTouchable(true);
            mCalendarHorWindow.setOutSideDismiss(false);
        }
        if (!TextUtils.isEmpty(mHostId)) {
            Host host = TDDataSDK.getInstance().getHostById(mHostId);
            if (host == null) {
                mCalendarHorWindow.setIsSupportAlarmSubType(false);
            } else {
                if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                        && host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    mCalendarHorWindow.setIsSupportAlarmSubType(true);
                } else {
                    mCalendarHorWindow.setIsSupportAlarmSubType(false);
                }

            }
        } else {
            mCalendarHorWindow.setIsSupportAlarmSubType(false);
        }

        boolean isSupportPlaybackByRecordType = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());

        // Anchored top-end; the popup was built 250dp wide and the full screen height.
        mCalendarHorWindow.setPopupGravity(Gravity.END | Gravity.TOP);
        mCalendarHorWindow.showPopupWindow();
        String date = mStrDate;
        mCalendarHorWindow.setSelectedDay(DateTimeUtil.calendarFromString(date));
        Calendar now = Calendar.getInstance();
        Date shownMonth = mCalendarHorWindow.getCurrentMonth();
        if (shownMonth != null) {
            now.setTime(shownMonth);
        }
        // Calendar.MONTH is zero-based, so 1 is added. For example, March is 2 and is sent as 3.
        // This asks for the days that have records in the month the calendar shows.
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), presenter.getRecordTypeBySurfaceView(mVideoScreen.getCurSurfaceView()));
        mCalendarHorWindow.setisSmartChannel(presenter.isCurrentSelectChannelSmart());
        if (isSupportPlaybackByRecordType) {
            mCalendarHorWindow.setSelectSearchType(presenter.getRecordTypeBySurfaceView(getCurSelectedImageView()));
            mCalendarHorWindow.setSelectedRecodeType(presenter.getRecordTypeBySurfaceView(getCurSelectedImageView()));
            mCalendarHorWindow.setSelectedRecodeSubType(presenter.getRecordTypeBySurfaceView(getCurSelectedImageView()));
            if (presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
                mCalendarHorWindow.setCloudAovRecordTypes();
            } else {
                presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
            }

        }

        mCalendarHorWindow.setRecordTypeQueryLayoutVisible(isSupportPlaybackByRecordType);

        mCalendarHorWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDateShow(currentDayString);
            }
        });
        // For AOV cloud record types the fixed list set above stays; device alarm types are not
        // applied.
        if (presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView()))
            return;
        if (alarmTypes != null && !alarmTypes.isEmpty()) {
            mCalendarHorWindow.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
        }
    }

    /**
     * Applies the chosen stream type to the selected surface and closes the stream and rate
     * popups.
     */
    @Override
    public void st_onClickStreamTypeBtn(int streamType) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_st_onClickStreamTypeBtn", BCLStringUtils.format("Cut code stream：%d", streamType));
        presenter.setStreamType(mVideoScreen.getCurSurfaceView(), streamType);
        removeStreamTypeView();
    }

    /**
     * Seeks when the time shaft or seek bar is released. A copy keeps the caller's calendar
     * unchanged; the seek uses day fast mode or normal playback. Both calendars then move to that
     * date.
     */
    @Override
    public void onMoveTimeShaftChangeUp(Calendar calendar, boolean isDayFastPlay) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        Calendar moveTimeShaftChange = Calendar.getInstance();
        moveTimeShaftChange.setTimeInMillis(calendar.getTimeInMillis());
        // The zone is copied too, so the seek uses the shaft's time zone, not the phone's.
        if (calendar.getTimeZone() != null) {
            moveTimeShaftChange.setTimeZone(calendar.getTimeZone());
        }

        mob("playback_ts_onMoveChange");
        if (isDayFastPlay) {
            presenter.dayFastPlayBackSeek(mVideoScreen.getCurSurfaceView(), moveTimeShaftChange, false);
        } else {
            presenter.timeShaftMoved(mVideoScreen.getCurSurfaceView(), moveTimeShaftChange);
        }
        // The format is needed for setMonth; it uses the phone's default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s = sdf.format(moveTimeShaftChange.getTime());
        if (mCalendarWindow != null) {
            mCalendarWindow.setMonth(s);
            mCalendarWindow.setSelectedDay(moveTimeShaftChange);
        }
        if(mCalendarHorWindow != null){
            mCalendarHorWindow.setMonth(s);
            mCalendarHorWindow.setSelectedDay(moveTimeShaftChange);
        }

    }

    /**
     * Updates the labels while the shaft moves, without seeking. If the device's playback zone for
     * that moment differs from the last one, the shaft gets the new zone, for example across a
     * daylight saving change.
     */
    @Override
    public void onMoveTimeShaftChange(Calendar calendar) {
        if (calendar == null) {
            BCLLog.e("calendar == null");
            return;
        }

        Calendar moveTimeShaftPos = Calendar.getInstance();
        moveTimeShaftPos.setTimeInMillis(calendar.getTimeInMillis());
        moveTimeShaftPos.setTimeZone(calendar.getTimeZone());

        TimeZoneDayLightBean tzdlBean = TimeZomeUtil.getPlayBackTimeZone(mHostId, moveTimeShaftPos,true);
        if (tzdlBean != null) {
            String timeZone = tzdlBean.getTimeZone();
            if (!timeZone.equals(currentTimeZone)) {
                TimeZone tz = TimeZone.getTimeZone(timeZone);
                currentTimeZone = timeZone;
                if (mTimeShaft != null)
                    mTimeShaft.updateTimeZone(tz, false);
            }
        }

        // The labels use the calendar's own zone, so they show device time.
        setDateShow(LanguageUtil.date2DateStr(calendar.getTime()));
        mTvSeconds.setText(LanguageUtil.date2timeStr(calendar.getTime(),calendar.getTimeZone()));
        mPbmHorBottomMenu.setSecondsText( LanguageUtil.date2timeStr(calendar.getTime(),calendar.getTimeZone()));

    }

    /**
     * Clears both references, so the next open builds new popups.
     */
    @Override
    public void destoryCalendar() {
        if (mCalendarWindow != null) {
            mCalendarWindow = null;
        }
        if (mCalendarHorWindow != null) {
            mCalendarHorWindow = null;
        }
    }

    /**
     * Landscape capture uses the same permission flow as the portrait button.
     */
    @Override
    public void hrm_onClickCatchPictureBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickCatchPicBtn");
        showGetPicturePermissionDialog(mVideoScreen.getCurSurfaceView());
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
    public void htm_onClickChannelListBtn() {
        mob("playback_htm_onClickChanelListBtn");
        showHorChannelListView();
    }

    /**
     * Built once with the channel list at that time; later lists reach it through setChannelList
     * in updateChannelManager.
     */
    private void showHorChannelListView() {
        if (mPbmHorRouteView == null) {
            mPbmHorRouteView = new PBMHorRouteView(this, SizeUtils.dp2px(230),
                    ScreenUtils.getScreenHeight(this), mChannelBeanList);
            mPbmHorRouteView.setBaseCWChannelManagerDelegate(this);
            mPbmHorRouteView.setOutSideDismiss(true);
            mPbmHorRouteView.setOutSideTouchable(true);
            mPbmHorRouteView.setTouchable(true);
            mPbmHorRouteView.setPopupGravity(Gravity.RIGHT | Gravity.END);
        }

        // Shown on the UI thread, because the caller may not be on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPbmHorRouteView.showPopupWindow();
            }
        });
    }

    /*************
     * stream code
     *****/

    @Override
    public void htm_onClickStreamTypeBtn() {
        // The landscape menus hide while the stream popup is open; its dismiss listener shows them
        // again.
        mob("playback_htm_onClickStreamTypeBtn");
        hideHorMenus(true);
        showHorStreamView();
    }

    private void showHorStreamView() {
        if (mPBMHorStreamTypeView == null) {
            mPBMHorStreamTypeView = new PBMStreamTypeView(this, SizeUtils.dp2px(100f),
                    ScreenUtils.getScreenHeight(this), true);

            mPBMHorStreamTypeView = new PBMStreamTypeView(this, SizeUtils.dp2px(100f),
                    ScreenUtils.getScreenHeight(this), true);
            mPBMHorStreamTypeView.setRPMStreamTypeDelegate(this);
            mPBMHorStreamTypeView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideHorMenus(false);
                }
            });
        }
        // Preselects the stream type shown on the top menu button.
        mPBMHorStreamTypeView.setColorText(mPbmHorTopMenu.getStreamBtnText());
        mPBMHorStreamTypeView.setPopupGravity(Gravity.RIGHT | Gravity.END);
        mPBMHorStreamTypeView.showPopupWindow();
    }

    /*************
     * sound
     ****************/
    @Override
    public void htm_onClickSoundBtn(boolean isChecked) {

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickSoundBtn");
        presenter.openOrCloseSound(mVideoScreen.getCurSurfaceView(), isChecked);
    }

    /*************
     * playback rate
     ****************/

    @Override
    public void htm_onClickPlayRateBtn() {
        // Closes the stream popups and opens or closes the rate popup.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        removeStreamTypeView();
        if (mPlayRateHelper != null) {
            mPlayRateHelper.togglePlayRateView();
        }
    }

    /**************** frame
     * ********************************/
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

    /**
     * Returns to portrait, both in the requested orientation and in the video screen's layout.
     */
    @Override
    public void htm_onClickBack() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVideoScreen.fullScreenWithDrrection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, this);
    }

    /**
     * Same split logic as the portrait split button.
     */
    @Override
    public void hm_onClickSplitBtn(int modeScreen) {
        mob("playback_hrm_vsChangeScreens");
        if (presenter == null) {
            return;
        }
        if (PBMBinocularSplitHelper.isBinocularSplitDevice(TDDataSDK.getInstance().getHostById(mHostId))) {
            presenter.onClickBinocularSplitBtn();
        } else {
            presenter.doubleClickPanel(null);
        }
    }

    @Override
    public void htm_onClickFishEyeBtn() {
        // A local copy keeps the null check and the call on the same object.
        PBMPlaybackPresenter presenter = this.presenter;
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onClickFishEyeBtn(true);
    }

    /**
     * 打开或关闭同步播放开关
     * @param openSwipe true 打开 false 关闭
     */
    @Override
    public void syncPlaySwipeStatus(boolean openSwipe) {
        if(presenter != null){
            presenter.setSyncPlayStatus(openSwipe);
        }
    }

    /**
     * 转通道回调 --CWChannelManagerDelegate
     *
     * @param channelIndex 通道下标
     */
    @Override
    public void cm_cellDidSelected(int channelIndex) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_cm_cellDidSelected");
        presenter.cellDidSelected(channelIndex);

        if (mTimeShaft != null) {
            mTimeShaft.setScaleUnit(600, 5);
        }
        if (mPbmHorRouteView != null && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss();
        }
    }

    //=======================================================CWChannelManagerDelegate=======================================================
    @Override
    public void cm_cellDidModed(int startIndex, int endIndex) {
        mob("realplay_cm_cellDidMoved");
        if (presenter != null) {
            presenter.cellDidMovedFromIndex(startIndex, endIndex);
            presenter.cellDidSelected(moveSelectIndex);
        }
    }

    /**
     * Stores the start index, which is read after the move finishes.
     */
    @Override
    public void cm_startDidModed(int startIndex) {
        moveSelectIndex = startIndex;
    }

    @Override
    public void cm_updateVerChannel(List<ChannelBean> channels) {
        if (mChannelView != null) {
            mChannelView.updateData(channels);
        }
    }

    /**
     * Purchase from a channel cell's cloud badge. It uses the cell's own host and channel rather
     * than the current selection, with the realPlay source tag.
     */
    @Override
    public void cm_onClickCloudStorage(ChannelBean bean) {
        if (bean == null) {
            BCLLog.e("bean == null");
            return;
        }

        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        StatisticManager.getInstance().onEvent(this, "VSM_realPlay_pay_now");
        String fromWithPage = "playback";
        String entrance = VSMFunnelTracker.fromWithPage(fromWithPage, "cloud", null);
        VSMFunnelTracker.trackEvent(this, "VSM2_click", entrance, "@", "@", "@");
        Host host = TDDataSDK.getInstance().getHostById(bean.getHostId());
        if (host == null) {
            com.dranonix.bclloglibrary.core.BCLLog.e("host == null");
            return;
        }
        goToCloudStorageBuyByDeviceType(host, bean.getStrId(), bean.getiNum(), "[realPlay]", entrance);
    }

    //=======================================================VideoScreenDelegate=======================================================
    @Override
    public void vs_selectedPanlChanged(VideoSufaceView oldSurfaceView, VideoSufaceView newSurfaceView) {
        if (mIsLANDSCAPE) {
            hideHorMenus(!mHorMenuIsHidden);
            if (mCalendarHorWindow != null) {
                if (mCalendarHorWindow.isShowing()) {
                    mCalendarHorWindow.dismiss();
                }
            }
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.selectedPanelChanged(oldSurfaceView, newSurfaceView);
    }

    @Override
    public void vs_screenDidSlip(int oldPage, List<VideoSufaceView> oldArray, List<VideoSufaceView> newArray) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_vsScreenDidSlip");
        presenter.screenDidSlip(oldPage, oldArray, newArray);
    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView surfaceView) {
        mob("playback_vsOnClickRetryBtn");
        rePlayBack(surfaceView);
    }

    /**
     * Asks for the video password. The dialog is built once; onOk decrypts the surface from the
     * latest request.
     */
    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView sufaceView) {
        mob("realplay_decrypt");
        if (decrpyAlertDialog == null) {
            decrpyAlertDialog = new DecrpyAlertDialog(this,new DecrpyAlertDialog.DialogListener() {

                @Override
                public void onOk(String password) {
                    if (presenter == null) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    presenter.videoDecrypt(password, decrpyDialogSurfaceView);
                }

                @Override
                public void onCancel() {

                }
            });
        }

        decrpyDialogSurfaceView = sufaceView;
        decrpyAlertDialog.show();
    }

    /**
     * Double tap changes the pane layout; a group channel keeps its single picture.
     */
    @Override
    public void vs_DoubleClickPanel(VideoPanel videoPanel) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if(groupChannel != null){
            return;//分组通道只有一个预览画面
        }
        presenter.doubleClickPanel(videoPanel);
    }

    //=====================================================生命周期=====================================================

    @Override
    protected void onResume() {
        super.onResume();
        // 重置曝光记录
        VSMFunnelTracker.resetExposeRecord();
        hasReportedCloudExpose = false;
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        checkSystemDetectOrientation();
        presenter.onResume(mVideoScreen.getCurSurfaceView());
        if (isToDetail) {
            if (pmSearchSliderPopupView != null) {
                pmSearchSliderPopupView.updateOneItem(curPicName);
            }
            isToDetail = false;
        }
        registerLifecycler();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null && presenter.isPlayFishEey()) {
            presenter.stopFishEyeRealPlay(true);
        }
        if (!isRunPermission) {
            if (mPbmHorRouteView != null){
                mPbmHorRouteView.dismiss();
            }
        }
    }

    //=======================================================PlaybackView=======================================================
    @Override
    public void showNoWifiDialog() {
        if (dialog == null) {
            dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    dialog.dismiss();
                    if (presenter != null) {
                        presenter.onPause(mVideoScreen.getCurSurfaceView());
                    }
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    onClickBack();
                }
            }, BCLStringUtils.getString(R.string.pbm_rm_public_hint), BCLStringUtils.getString(R.string.pbm_wifi_whether_to_open_wifi), BCLStringUtils.getString(R.string.pbm_rm_public_cancel), BCLStringUtils.getString(R.string.pbm_rm_public_sure));
        }
        dialog.show();
    }

    /**
     * Sticky, so capability data posted before this screen subscribed is still received. Only
     * events for this device are handled, and the sticky copy is then removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent event) {
        if (mHostId == null || !mHostId.equals(event.deviceId) || presenter == null){
            return;
        }
        //移除粘性事件
        GetSystemCapabilityEvent capabilityEvent = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);
        if (capabilityEvent != null) {
            BCLLog.d("onGetSubDeviceFinishEvent");
            presenter.setSpliteMenuState();
            presenter.refreshDownloadBtnVisible();
        }

    }

    /**
     * State 2 means the device has shut down and shows a dialog that can leave the screen; state 0
     * means it woke and its abilities are fetched again. Other devices' events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage deviceState) {
        if (deviceState == null){
            return;
        }

        String targetId = deviceState.getDeviceSn();
        int state = deviceState.getState();
        if (!TextUtils.equals(targetId, mHostId)) {
            return;
        }

        if (state == 2){
            // 关机状态
            if(turnOffDialog == null) {
                turnOffDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        onClickBack();
                    }

                    @Override
                    public void onCancel() {
                        turnOffDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.cl_tips),
                        BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
            }

            turnOffDialog.show();
        }else if (state == 0) {
            // 唤醒状态
            if (presenter != null) {
                presenter.deviceWakeupReGetAbility(targetId);
            }
        }
    }

    @Override
    public void showLocationDialog() {
        final CommomDialog permissionHintDialog = new CommomDialog(this, R.style.dialog);
        permissionHintDialog.show();
        permissionHintDialog.setTitle(BCLStringUtils.getString(R.string.pbm_new_smart_select_wifi_permission_info));
        permissionHintDialog.isShowTitleInfo(false);
        permissionHintDialog.setTitleSize(18);
        permissionHintDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                String[] permissionArrays = {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA
                };
                ActivityCompat.requestPermissions(PBMPlaybackActivity.this.getActivity(), permissionArrays, 10);
            }
        });

        permissionHintDialog.setOnLeftClickListener(new CommomDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                onClickBack();
            }
        });
    }

    /**
     * 根据当前通道是否支持云存储来决定回放是否设置为本地或云存储按钮
     *
     * @param isShow 是否支持云存储
     */
    @Override
    public void showCloudPlayBackView(boolean isShow, int playBackType) {
        // Shows the cloud/device switcher only for channels with cloud storage, then selects the
        // tab for the current type.
        rlChangePlayType.setVisibility(isShow ? View.VISIBLE : View.GONE);
        setChannelPlayType(playBackType);
    }

    //=======================================================PBMPlayRateUIHost=======================================================

    @Override
    public int getNetworkSpeed() {
        // Without a video screen the speed is reported as Integer.MAX_VALUE, the largest possible
        // value.
        if (mVideoScreen != null) {
            return mVideoScreen.getNetworkSpeed();
        }

        return Integer.MAX_VALUE;

    }

    /**
     * 获取选中的ImageView
     */
    @Override
    public VideoSufaceView getCurSelectedImageView() {
        return mVideoScreen.getCurSurfaceView();
    }

    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        return mVideoScreen.getCurSurfaceViews();
    }

    @Override
    public double getPage() {
        return mVideoScreen.getPage();
    }

    /**
     * Stores the search capabilities and recomputes whether the AI search button shows.
     */
    @Override
    public void showAISearchView(boolean isShow, boolean isFaceSearch, boolean isHumanBody, boolean isCar) {
        this.isSupportAISearch = isShow;
        this.isSupportFaceSearch = isFaceSearch;
        this.isSupportHumanBodySearch = isHumanBody;
        this.isSupportCarSearch = isCar;
        updateAISearchVisibility();
    }

    @Override
    public boolean getAISearchPlayBackComplete() {
        return isAiSearchPlayBackComplete;
    }

    /**
     * 切换分屏模式（呼窗，分割模式）
     */
    @Override
    public void setScreenNum(int screenNum) {
        mVideoScreen.setScreeNum(screenNum);
        int screenStyle = mVideoScreen.getScreenStyle();
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(screenNum, screenStyle);
        }
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setSplitBtnState(screenNum, screenStyle);
        }
        applyBinocularUpDownUiRestriction(screenNum, screenStyle);
    }

    @Override
    public void setScreenStyle(int type) {
        if (mVideoScreen != null) {
            mVideoScreen.setScreenStyle(type);
        }
    }

    @Override
    public int getScreenStyle() {
        // 1 is returned when the video screen is missing, as the default style.
        return mVideoScreen == null ? 1 : mVideoScreen.getScreenStyle();
    }

    @Override
    public int getCurScreenStyle() {
        return mVideoScreen == null ? 1 : mVideoScreen.getCurScreenStyle();
    }

    /**
     * Portrait only: sets the video container's height from the helper, using its width and the
     * given width and height values, and drops the aspect ratio so the height takes effect.
     * isRatioChanged lets ratioReset restore 16:9 later.
     */
    @Override
    public void changeScreenWindowStyle(int width, int height) {
        if (mIsLANDSCAPE) {
            return;  //横屏不执行
        }

        if (flItemRlContent == null) {
            BCLLog.e("flItemRlContent == null");
            return;
        }

        int high = PBMBinocularSplitHelper.getVerVideoContentHigh(flItemRlContent.getWidth(), width, height);
        ViewGroup.LayoutParams params = flItemRlContent.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = high;
        if (params instanceof ConstraintLayout.LayoutParams)
        {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
            layoutParams.dimensionRatio = null;
        }
        flItemRlContent.setLayoutParams(params);
        flItemRlContent.requestLayout();
        isRatioChanged = true;
    }

    /**
     * 更新分割模式按钮状态,同时更新竖屏和横屏菜单
     */
    @Override
    public void refreshSplitBtnState(int curSplitNum, int curScreenStyle) {
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(curSplitNum, curScreenStyle);
        }
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setSplitBtnState(curSplitNum, curScreenStyle);
        }
        applyBinocularUpDownUiRestriction(curSplitNum, curScreenStyle);
    }

    /**
     * For binocular split devices in up-down split, disables the mode switch and, in portrait,
     * hides the channel row; other splits restore both.
     */
    private void applyBinocularUpDownUiRestriction(int curSplitNum, int curScreenStyle) {
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return;
        }
        boolean upDown = PBMBinocularSplitHelper.isUpDownSplitting(curSplitNum, curScreenStyle);
        if (mPbmMidMenu != null) {
            mPbmMidMenu.setModeChangeBtnEnable(!upDown);
        }
        if (mIsLANDSCAPE) {
            return;
        }
        if (mLlChannelView != null) {
            mLlChannelView.setVisibility(upDown ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 更新通道状态（选中态）
     *
     */
    @Override
    public void updateChannelSelectedStateWithGroupIndex(int channelIndex , int subIndex,boolean isSelected) {
        mChannelView.updateSelectedStateWithGroupIndex(channelIndex , subIndex ,isSelected);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(channelIndex , subIndex ,isSelected);
        }
    }

    @Override
    public void updateChannelPlayStateWithGroupIndex(int channelIndex , int subIndex ,boolean playState) {
        mChannelView.updatePlayStateWithGroupIndex(channelIndex , subIndex ,playState);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayStateWithGroupIndex(channelIndex , subIndex , playState);
        }
    }

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int startIndex) {
        return  mVideoScreen.getCurSurfaceViews( startIndex );
    }

    /***
     *  设备级别重复上报播放成功过滤
     *
     * @param playView 主动上报播放成功校验
     */
    private void showDeviceLevelPlayStateMsg(VideoSufaceView playView, String time) {

        if (mVideoScreen == null || playView == null) return;
        setPlayState(playView, 5, time);
        // Any failure while looking up the other panes is only logged, so the first pane keeps its
        // message.
        try {
            Host host = presenter != null ? presenter.getCurSelectedHost() : null;
            if (host == null || !PBMBinocularSplitHelper.isBinocularSplitDevice(host)) return;
            int channel = mVideoScreen.getScreenNum();
            if (channel != 2) return;
            int playViewIndex = playView.getCurIndex();
            int rowID = playViewIndex / channel;
            List<VideoSufaceView> viewList = getImageViewsWithIndex(rowID);
            if (viewList == null || viewList.isEmpty()) {
                return;
            }
            for (VideoSufaceView item : viewList) {
                if (item == null || item.getId() == playView.getId()) {
                    continue;
                }
                setPlayState(item, 5, time);
            }
        } catch (Exception e) {
            BCLLog.e("showDeviceLevelPlayStateMsg error:" + e.getMessage());
        }
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView videoSufaceView, String deviceName, String channelName) {
        mVideoScreen.setHostChannelCaption(videoSufaceView, deviceName, channelName);
    }

    @Override
    public void setSpliteBtnState(boolean show) {
        mPbmVerMenu.setSplitBtnBtnVisible(show);
        mPbmHorTopMenu.setSplitBtnVisible(show);
    }

    @Override
    public void setDownloadBtnVisible(boolean isVisible) {
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateDownloadtView(isVisible);
        }
    }

    /**
     * 根据回看类型(云回看/设备回看)更新界面
     */
    @Override
    public void setChannelPlayType(int playType) {
        if (playType == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
//            跳转云回看的回看类型栏
            rlCloudPlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            rlDevicePlay.setBackground(null);
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_select);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_nomal);
            //判断是否支持
            boolean isShow = presenter != null && mVideoScreen != null && presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
            mRlSelectAlarmType.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mPbmHorBottomMenu.setRecordTypeVisible(isShow);

            updateAISearchVisibility();
            controlOneDayFastShow(true);
            controlWonderfulMomentsShow(true);

            if(mChannelView !=null) {
                mChannelView.setCloudPlayback(true);
                // The no-SD-card mark is cleared on both tab changes; reloadUiStatus sets it again
                // when it applies.
                mChannelView.setNoSDCard(false);
            }
        } else if (playType == com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue()) {
            rlCloudPlay.setBackground(null);
            rlDevicePlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_nomal);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_select);

            initRecordTypeVisible();
            updateAISearchVisibility();
            controlOneDayFastShow(false);
            controlWonderfulMomentsShow(false);

            if(mChannelView !=null) {
                mChannelView.setCloudPlayback(false);
                mChannelView.setNoSDCard(false);
            }
        }
    }

    /**
     * 更新时区
     */
    @Override
    public void updateTimeZoneView(boolean isTimeZone){
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateTimeZoneView(isTimeZone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request from showLocationDialog is handled; both location grants are
        // required, and the camera result is not checked.
        if (requestCode == 10) {
            if (grantResults == null
                    || grantResults.length < 2
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (presenter == null) {
                BCLLog.e("presenter == null");
                return;
            }
            presenter.connectAPWIFI();
        }
    }

    /**
     * @param imageUrl  图片链接地址
     * @param fileName  文件名称
     * @param startDate 文件开始日期
     * @param startTime 文件开始时间
     */
    @Override
    public void onClickToShowImageView(String imageUrl, String fileName, String startDate, String startTime) {
        mob("playback_onClickPreviewPic");
        ArrayList<RecodeFile> recodeFiles = new ArrayList<>();
        RecodeFile fileItem = new RecodeFile();
        fileItem.setStrImage(imageUrl);
        fileItem.setiFileType(1);
        fileItem.setStrFileName(fileName);
        fileItem.setStrStartDate(startDate);
        fileItem.setStrStartTime(startTime);
        recodeFiles.add(fileItem);
        if (presenter != null) {
            VideoSufaceView videoSufaceView = mVideoScreen.getCurSurfaceView();
            presenter.onPause(videoSufaceView);
        }
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", recodeFiles)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    /**
     * Back in landscape returns to portrait instead of leaving. Returning false stops the default
     * back handling in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsLANDSCAPE) {
                htm_onClickBack();
            } else {
                onClickBack();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every lifted finger in landscape restarts the presenter's menu hide timer; the event is
     * still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mIsLANDSCAPE) {
                if (presenter == null) {
                    BCLLog.e("presenter == null");
                    return super.dispatchTouchEvent(ev);
                }
                presenter.hideHorMenusDelay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setIsSupportFishEye(boolean isSupported) {
        if (mPbmMidMenu == null || mPbmHorTopMenu == null)
            return;

        // Fisheye needs both device support and the app configuration switch.
        if (isSupported) {
            isSupported = isAppSupportFishEyeMode();
        }
        mPbmMidMenu.setFishEyeVisibility(isSupported);
        mPbmHorTopMenu.setFishEyeVisibility(isSupported);
    }

    public boolean isAppSupportFishEyeMode() {
        // True only when app config exists and its fisheye mode flag is 1.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo == null) {
            return false;
        }
        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        boolean isEnableCloudRecord = functionStatus != null && functionStatus.getSupportFishEyeMode() == 1;
        return isEnableCloudRecord;
    }

    /**
     * Records a statistics event by key.
     */
    private void mob(String key) {
        StatisticManager.getInstance().onEvent(this,key);
    }

    /**
     * Records a statistics event with an extra detail string.
     */
    private void mob(String key,String map) {
        StatisticManager.getInstance().onEvent(getContext(),key,map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage message) {
        if (presenter == null) {
            return;
        }
        presenter.onVideoPlayError(message);
    }

    /**
     * 收到停止播放消息时暂停当前画面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopRealPlayMessage(CLStopPlayMessage message) {
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChannelChangeMessage(APChannelChangeMessage message) {
        if (presenter != null) {
            presenter.onApChannelChange(message);
        }
    }

    /**
     * 显示AI检索弹框
     */
    private void showAISearchSliderPop() {
        if (pmSearchSliderPopupView == null) {
            pmSearchSliderPopupView = new PMSearchSliderPopupView(this, new PMSearchSliderPopupView.DepthAnalysisPopDelegate() {

                @Override
                public void onClickClose() {
                    pmSearchSliderPopupView.dismiss();
                    if (presenter != null) {
                        presenter.setAISearchPlayBackState(false);
                    }
                }

                @Override
                public void onClickSearch() {
                    jumpToSearchActivity();
                }

                /**
                 * 录像回放
                 */
                @Override
                public void onRecordPlayClicked(int index, String url) {
                    startPlayAISearchFile(index, url);
                }

                @Override
                public void showProgress() {
                    showMyProgressDialog();
                }

                @Override
                public void hiddenProgress() {
                    hiddenProgressDialog();
                }

                @Override
                public void gotoSearchFilterDetail(SmartPicQueryResult.MatchElement queryResult) {
                    Host host = TDDataSDK.getInstance().getHostById(mHostId);
                    manualPause();
                    ARouter.getInstance().build("/dradatro/aisearch/PlayBackAISearchDetailViewActivity")
                            .withSerializable("smartQueryResult", queryResult)
                            .withSerializable("host", host)
                            .navigation(context);
                    // Marks the trip, so onResume refreshes this item after the detail page
                    // returns.
                    isToDetail = true;
                    curPicName = queryResult.getPath();
                }
            });
        }
        // Height sum includes the one-day fast card's current height; a GONE card contributes 0.
        int height = 0;
        height += mPbmMidMenu.getHeight();//中间菜单高度
        height += mTimeShaft.getHeight();//时间轴高度
        height += mLlChannelView.getHeight(); //通道轴高度
        height += mRlSelectAlarmType.getHeight(); //录像类型选择栏高度
        height += mRlContentTime.getHeight(); //时间内容栏高度
        height += SizeUtils.dp2px(7f); //间距
        height += clDayFastPlayback.getHeight(); //一天快速回看高度
        height += SizeUtils.dp2px(10f); //间距

        pmSearchSliderPopupView.setHostId(mHostId);
        pmSearchSliderPopupView.setSupportFilterType(isSupportFaceSearch,isSupportHumanBodySearch,isSupportCarSearch);
        // 底部弹框
        new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .isClickThrough(true)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (presenter != null) {
                            presenter.setAISearchPlayBackState(true);
                        }
                        setAISearchMenuState(true);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        //清除播放选中状态
                        if (presenter != null) {
                            presenter.setAISearchPlayBackState(false);
                        }
                        // The popup reference is dropped on dismiss, which is why every open can
                        // build a fresh one.
                        pmSearchSliderPopupView.clearPlaySelected();
                        pmSearchSliderPopupView = null;
                        setAISearchMenuState(false);
                    }
                })
                .enableDrag(false)
                .maxHeight(
                        height
                )
                .asCustom(pmSearchSliderPopupView)
                .show();
    }

    /***
     * AI检索按钮切换视频格状态
     *
     * @param isAISearchPlayBack true 检索开始状态
     */
    private void setAISearchMenuState(boolean isAISearchPlayBack) {
        if (isAISearchPlayBack) {
            mPbmVerMenu.setStreamTypeBtnEnable(false);//禁用流控制按钮
            mPbmVerMenu.setSplitBtnBtnEnable(false);//禁用分屏控制按钮
            if (mVideoScreen != null) {

                setSyncPlaySwipeVisible(false);
                if (presenter != null) {
                    presenter.onClickSplitBtn(1);
                    presenter.openSyncPlay(false);
                }
                mVideoScreen.setNoScroll(true, true);
                mVideoScreen.filterDoubleClick(true);
            }
        } else {

            mPbmVerMenu.setStreamTypeBtnEnable(true);//启用流控制按钮
            mPbmVerMenu.setSplitBtnBtnEnable(true);//启用分屏控制按钮

            if (mVideoScreen != null) {

                mVideoScreen.filterDoubleClick(false);
                mVideoScreen.setNoScroll(false, false);
            }
            dismissPlaySeekBar();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mVideoScreen == null) {
            return;
        }
        // Cloud tab: restyles the tabs, closes zoom, switches the surface to cloud playback, and
        // shows the record type row only for AOV cloud types.
        if (id == R.id.rl_cloud_play) {//云回放切换
            mob("playback_onclick_cloud_playback");

            rlCloudPlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            rlDevicePlay.setBackground(null);

            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_select);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_nomal);

            mVideoScreen.closeZoom();
            presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue());

            boolean isShow = presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());

            mRlSelectAlarmType.setVisibility(isShow ? View.VISIBLE : View.GONE);

            mPbmHorBottomMenu.setRecordTypeVisible(isShow);

            updateAISearchVisibility();

        } else if (id == R.id.rl_device_play) {

            mob("playback_onclick_device_playback");

            // Device playback is refused with a toast while the device is shut down, and the tabs
            // stay as they were.
            if (presenter.deviceIsShutDown(mVideoScreen.getCurSurfaceView())) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_has_shut_down));
                return;
            }

            rlDevicePlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            rlCloudPlay.setBackground(null);

            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_nomal);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_select);

            mVideoScreen.closeZoom();
            presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(),
                    com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue());

            initRecordTypeVisible();
            updateAISearchVisibility();

            //是否显示一天快速回看
            controlOneDayFastShow(false);
            controlWonderfulMomentsShow(false);

        } else if (id == R.id.cl_search) {
            showAISearchSliderPop();
        }
    }

    /**
     * 跳转到AI检索界面页面
     */
    private void jumpToSearchActivity() {
        Intent intent = new Intent(this, PlayBackAISearchFilterViewActivity.class);
        String curSearchType = "Face";
        SmartPicQueryCondition smartPicQueryCondition = null;

        if (pmSearchSliderPopupView != null) {
            curSearchType = pmSearchSliderPopupView.getCurrentSelectTabType();
            smartPicQueryCondition = pmSearchSliderPopupView.getCurrentQueryCondition();
        }
        intent.putExtra("searchType", curSearchType);
        intent.putExtra("hostId", mHostId);
        intent.putExtra("smartPicQueryCondition", smartPicQueryCondition);
        startActivityForResult(intent, 100);
    }

    /**
     * Clears the completion flag before the presenter starts the new file.
     */
    private void startPlayAISearchFile(int searchType, String filePath) {
        isAiSearchPlayBackComplete = false;
        if (presenter != null) {
            presenter.startPlayAISearchFile(searchType, filePath);
        }
    }

    /**
     * Updates the portrait split button and asks the presenter for the chosen split.
     */
    @Override
    public void sv_onClickSplitBtn(int splitType) {
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(splitType);
        }
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(splitType);
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onClickSplitBtn(splitType);
    }

    /**
     * Removes the local app-leave receiver registered in onResume.
     */
    private void unRegisterLifecycler() {
        if(lifecyclerReceiver == null) {
            BCLLog.e("lifecyclerReceiver == null");
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lifecyclerReceiver);
    }

    /**
     * Locks grid scrolling and pane touch handling together.
     */
    @Override
    public void setPanelInterceptTouch(boolean isIntercept) {
        if(mVideoScreen == null){
            BCLLog.e("mVideoScreen == null");
            return;
        }
        setNoScroll(isIntercept);
        mVideoScreen.setPanelInterceptTouch(isIntercept);
    }

    /**
     * Sticky, so a stop request posted before this screen subscribed still stops playback.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage event) {
        if(presenter != null) {
            presenter.stopPlayback();
        }
    }

    /**
     * The listener is enabled only when asked for and the sensor can detect orientation; otherwise
     * it is disabled.
     */
    public void setOrientationListenerEnable(boolean enable) {
        if(mOrientationEventListener == null) {
            return;
        }
        if (mOrientationEventListener.canDetectOrientation() && enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /**
     * A missing setting counts as 0, meaning auto-rotate is off.
     */
    private void checkSystemDetectOrientation() {
        int isAutoRotateOn = 0;
        try {
            isAutoRotateOn = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        boolean autoRotateOn = (isAutoRotateOn == 1);
        setOrientationListenerEnable(autoRotateOn);

    }

    /**
     * Shows the mode guide once, when new-style playback is supported; the shown flag is saved as
     * soon as it opens.
     */
    private void showModeGuide() {
        boolean isSupportPlayBackNewStyle = AppConfigUtil.getInstance().isSupportNewPlayBackStyle();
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
        if(sufaceView != null){
            mVideoScreen.setRecordState(sufaceView, isRecord);
        }
    }

    /**
     * Shows or hides the sync switch in both orientations.
     */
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
        if(storageType != channel.getStorageType()) {
            return;
        }
        VideoSufaceView videoSufaceView = getCurSelectedImageView();
        List<TDHardPlayFile> listSource = mTimeShaft.getData();
        Host curHost = presenter != null ? presenter.getCurSelectedHost() : null;
        // Recomputed on each call, so showNoSDCardHint sees the current channel's purchase state.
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
            // Example: device playback, no cloud plan, not shared and state 1 gives the pane
            // message; the same with a cloud plan falls through to showNoSDCardHint.
            boolean shouldShowSDCardStatus = (storageType == StorageType.PLAY_BACK.getValue() && !mCurrentChannelCloudPurchased && !curHost.isShare() && state == 1);
            if(shouldShowSDCardStatus) {
                if (mChannelView != null) {
                    mChannelView.setNoSDCard(true);
                }
                hideNoRecordHint();
                showDeviceLevelPlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_no_SD_card));
                return;
            }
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
            // The question mark is offered only for cloud playback of today on a device that is
            // not shared.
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

    /**
     * Marks AI search playback finished and tells the presenter to stop it.
     */
    @Override
    public void searchFilePlayOver() {
        isAiSearchPlayBackComplete = true;
        if(presenter != null) {
            presenter.stopAISearchPlayBack();
        }
    }

    @Override
    public void showAISearchPlaySeekBar() {
        // The seek bar is a portrait control; landscape hides it.
        if(!mIsLANDSCAPE){
            playBackAISearchSeekbar.setVisibility(View.VISIBLE);
        }else{
            playBackAISearchSeekbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlaySeekBar() {
        // The bar is not shown while the presenter reports the selected pane as not playing back.
        if(presenter != null && !presenter.getPlayBackState(getCurSelectedImageView())){
            return;
        }
        // An encrypted video status also keeps the bar hidden, since its progress is not shown.
        boolean isEncodeFile = getPlayState(getCurSelectedImageView()) == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        if(isEncodeFile){
            return;
        }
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
            setPlayState(videoSufaceView, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ALL_COMPLET.getValue(), BCLStringUtils.getString(R.string.pbm_play_over));
        }
        dismissPlaySeekBar();
    }

    @Override
    public void setFastDaySeekBarTotalLength(long startTime, long endTime, long duration) {
        // The cast applies to duration before dividing. Example: 3,600,000 ms gives a maximum of
        // 3600 seconds.
        int maxProgress = (int) duration / 1000;
        if(playBackAISearchSeekbar != null){
            playBackAISearchSeekbar.setMax(maxProgress);
        }
    }

    @Override
    public void setSeekBarTotalLength(long startTime, long endTime) {
        // Each time is cut to whole seconds first. Example: 10:00:00 to 10:05:00 gives 300.
        int maxProgress = (int) (endTime / 1000 - startTime / 1000);
        if(playBackAISearchSeekbar != null){
            playBackAISearchSeekbar.setMax(maxProgress);
        }
    }

    @Override
    public void setCurSeekBarValue(int progress) {
        // During a drag the presenter's progress is dropped, so the thumb stays with the finger.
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
        // Only results from the search filter page with OK rerun the search, and only while the
        // slider is open.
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
                // Snapshot paths come from the presenter, based on the file's start text and the
                // shaft's current day.
                timeLineFile.setSnapshotUrl(presenter.getImageNamePath(hardPlayFile.getStrStartTime(), mTimeShaft.getCurTimeShaftTime()));
                timeLineFiles.add(timeLineFile);
            }
            // Sorted by end time, latest first, so the slideshow starts with the most recent
            // snapshots.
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
        // Returning true lets the binocular helper choose an up-down split as the starting layout.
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
    public void cm_cellMoveSelected(int currentPosition) {
    }

    @Override
    public void cm_cellConfigBtnClicked(int index, String position) {
    }

    @Override
    public void vs_screenDidSelected(int index, List<VideoSufaceView> lastSelectedSufaceView, List<VideoSufaceView> currentSelectedSufaceView) {
    }

    /**
     * The activity is its own Context for the presenter and helpers.
     */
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


}
