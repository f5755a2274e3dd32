/*
 * Drives the standard playback screen for one host and channel: the recording timeline, the date
 * and record-type calendar, the cloud/device storage switch, the day-fast and wonderful-moments
 * cards, and the portrait and landscape menus. User actions go to PBMPlaybackTabPresenter, and the
 * presenter's results come back through the overridden PlaybackTabView methods, such as
 * updateTimeShaft, reloadUiStatus and supportTimeZone. The video area and several buttons belong
 * to a separate real-play view, which is reached through RealPlayProvider with realPlayView as the
 * key, so setRealPlayAndAlarmView must run before those calls have any effect. The constructors
 * register on EventBus, and destroyView or onDestroyPlayBackTab unregister and release the
 * presenter, after which presenter-guarded methods return early.
 */
package com.dradatro.playbacktab.standard.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.CloudAlarmHintPopup;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.hormenu.PBMNewHorBottomMenu;
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.playbacktab.PlaybackModeSwitchDelegate;
import com.dradatro.playbacktab.profession.view.PBMSeekBarMenu;
import com.dradatro.playbacktab.standard.contract.PlaybackStandardContract;
import com.dradatro.playbacktab.standard.presenter.PBMPlaybackTabPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.utils.PBMBinocularSplitHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import android.graphics.drawable.AnimationDrawable;
import androidx.core.content.ContextCompat;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.dradatro.utils.WonderfulMomentsH5Util;
import android.os.Looper;
import android.view.Gravity;
import com.bumptech.glide.Glide;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.business.ixmeDex.provider.AlarmTabProvider;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.dradatro.utils.AlarmTypeUtil;
import java.util.Date;
import com.blankj.utilcode.util.ActivityUtils;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.opensdk.sdk.TDPlayer;
import com.dradatro.utils.LanguageUtil;
import android.os.Build;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.pellarel.calendar.PBRecodeSubTypeAdapter;
import com.pellarel.calendar.PBRecodeTypeAdapter;
import com.pellarel.common.util.CWLocalConfigUtil;
import androidx.core.view.GravityCompat;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.dradatro.menu.utils.PMFishEyePlaceUtil;
import razerdp.basepopup.BasePopupWindow;
import android.view.ViewParent;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import java.util.Collections;
import java.util.Comparator;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Standard-mode playback tab. It implements the callback interfaces of every menu, timeline,
 * calendar and channel widget it hosts, so those widgets report back to this view directly.
 *
 * Standard-mode playback tab. It owns the video screen, time shaft, menus and seek bar, and acts
 * as the delegate for each of them and for the presenter contract.
 *
 * Standard-mode playback tab view. It binds the time shaft, calendar, day fast and wonderful
 * moments cards, and the horizontal menus to PBMPlaybackTabPresenter.
 *
 * 标准模式回放页视图
 *
 * Standard-mode playback tab. It implements the delegates of its own menus, time shaft, calendar
 * and channel picker, and hands playback work to the presenter. Realplay-module calls go through
 * RealPlayProvider, and each call is skipped when the provider cannot be resolved.
 *
 * Standard-mode playback tab view. It holds the video grid, time shaft, channel list and portrait
 * and landscape menus, and hands user actions to the presenter. Most members check for null views
 * or presenter first and quietly do nothing if they are missing.
 *
 * Standard-mode playback tab. It routes calendar, menu, time-shaft and channel-bar callbacks to
 * the presenter, and it can hand playback over to professional mode.
 *
 * Standard playback view.
 */
public class PBMPlaybackTabStandardModeView extends ConstraintLayout implements PlaybackStandardContract.PlaybackTabView, CWTimeShaft.TimeShaftViewDelegate, CalendarWindow.Delegate, PBMMidMenu.PBMMidMenuDelegate, PBMNewHorBottomMenu.PBMNewHorBottomMenuDelegate,
        View.OnClickListener, PBMHorTopMenu.PBMHorTopMenuDelegate,PBMHorRightMenu.PBMHorRightMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate, PMFisheyeViewDelegate, CWChannelManagerDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    /**
     * Alarm module view handed to AlarmTabProvider.stopAlarmPlay in stopRealPlayAndAlarm; that
     * call is skipped while this is null.
     */
    private View alarmTabView;
    /**
     * Real-play module view set by setRealPlayAndAlarmView. Every RealPlayProvider call passes it
     * as the target, so the seek bar overlay, dialogs, sound, stream and rate buttons are
     * addressed through it.
     */
    private View realPlayView;

    /**
     * Main-looper handler and task behind the day-fast picture carousel. Both are created in
     * initImageLoop, and the task reposts itself every 2 seconds while isImageLoopRunning stays
     * true.
     */
    private Handler imageHandler;
    private Runnable imageRunnable;
    private Context mContext;

    /**
     * 通道选择界面
     */
    private LinearLayout mLlChannelView;
    /**
     * Channel passed in by getPlayBackFileList. updateTimeShaft returns early while it is null,
     * and updateTimeLineData compares its id with the incoming channel to decide whether the
     * cached file list can be reused.
     */
    private Channel channel;

    private PBMHorTopMenu mPbmHorTopMenu;
    /**
     * 回放右侧菜单
     */
    private PBMHorRightMenu mPbmHorRightMenu;
    /**
     * 横屏底部菜单
     */
    private PBMNewHorBottomMenu mPbmHorBottomMenu;

    /**
     * Last list delivered by onRefreshAlarmTypes. Both calendar windows apply it as soon as they
     * open, before a fresh query has answered.
     */
    private ArrayList<Integer> alarmTypes;
    /**
     * Rebuilt on every open, because showModeChangeDialog first calls dismissModeChangeDialog,
     * which also sets this field to null.
     */
    private AssAlertDialog changeModeDialog;
    /**
     * Channel number used for record-type, wake and cloud queries. getPlayBackFileList sets it
     * from the channel, or to 1 when no channel is given.
     */
    private int channelNumber;
    private LinearLayout clDayFastContainer;
    private ConstraintLayout clDayFastPlayback; // 时间条
    private ConstraintLayout clNoPlaybackPermission;
    private ConstraintLayout clPlaybackContent;
    /**
     * 日快图像
     */

    private ConstraintLayout clWonderfulMoments; // 日快
    /**
     * Popup anchored to the question mark in the no-record hint. Tapping the mark while it shows
     * closes it instead of stacking a second popup.
     */
    private CloudAlarmHintPopup cloudAlarmHintPopup;
    /**
     * Zone id last pushed to the time shaft by onMoveTimeShaftChange; updateTimeZone is called
     * only when the id looked up for the dragged time differs from it.
     */
    private String currentTimeZone;
    /**
     * 横屏的菜单栏
     */
    RelativeLayout horMenusLayout;
    /***
     * 横屏的seekbar
     */
    private SeekBar horPlayBackTimeSeekbar;
    private Host host;
    private ImageView imgCloudPlay;
    private ImageView imgDevicePlay;
    //标识已切换存储类型
    private boolean isChangeStorgeType;
    private boolean isRunPermission;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While set, setCurSeekBarValue
     * ignores progress pushed by playback, so the thumb stays under the user's finger.
     */
    private boolean isSeekBarTouch;
    /**
     * Direct-playback flag handed to the presenter. getPlayBackFileList and setIsDirectPlayBack
     * set it, and updateTimeLineData reuses it when it fetches again.
     */
    private boolean isStartPlayBack;
    private ImageView ivDayFastPic; // 日快图像
    private ImageView ivDayFastPlayingAnim;
    private ImageView ivNoRecordIcon;
    private ImageView ivQuestionMarkTimeLine;
    /**
     * Timeline entries built from the last file list, newest end time first. An empty or null list
     * hides the wonderful-moments card, and it also hides the day-fast card unless the channel's
     * cloud record service is bought.
     */
    private List<TimeLineFileBean> lineFileBeans;
    private LinearLayout llDayFastPlaying;
    private LinearLayout llNoRecordHint;
    private CalendarWindow mCalendarHorWindow;
    /**
     * 日历
     */
    private CalendarWindow mCalendarWindow;
    /**
     * 通道列表
     */
    private List<ChannelBean> mChannelBeanList;
    /**
     * 切换通道弹窗
     */
    private CWChannelManager mChannelView;
    /**
     * Recomputed in reloadUiStatus for the selected channel. showNoSDCardHint offers a cloud
     * purchase only while this is false.
     */
    private boolean mCurrentChannelCloudPurchased;
    /**
     * Last value given to hideHorMenus; selectedPanlChanged toggles the landscape menus by passing
     * its inverse.
     */
    private boolean mHorMenuIsHidden;
    /**
     * Id of the current host, set in getPlayBackFileList. The binocular, wake, time zone and cloud
     * checks fetch the host again from TDDataSDK with this id rather than using the host field.
     */
    private String mHostId;
    /**
     * Orientation as last reported through onClickFullScreen or showFirstMenu. It selects which
     * menus, calendars, popups and seek bars are updated.
     */
    private boolean mIsLANDSCAPE;
    private PBMStreamTypeView mPBMHorStreamTypeView;
    private PBMStreamTypeView mPBMStreamTypeView;
    /**
     * 正在回放通道视图组件
     */
    private PBMHorRouteView mPbmHorRouteView;
    /**
     * 底部菜单 也叫 Middle 层
     */
    private PBMMidMenu mPbmMidMenu;
    private PBMPlayRateHelper mPlayRateHelper;
    private RelativeLayout mRlContentTime;
    // 选择报警类型相关
    private RelativeLayout mRlSelectAlarmType;
    /**
     * Landscape and portrait fish-eye placement popups. showHorFishEyeView and showVarFishEyeView
     * each build theirs on first use and reuse it afterwards.
     */
    public RPMFishEyeHorView mRpmHorFishEyeView;
    public RPMFishEyeHorView mRpmVarFishEyeView;
    /**
     * Mirror of the last sync-playback state pushed through setSyncPlayStatus.
     */
    private boolean mSyncChecked;
    /**
     * 底部时间轴
     */
    private CWTimeShaft mTimeShaft;
    private TextView mTvDate;
    private TextView mTvRecordType;
    private TextView mTvSeconds;
    private VideoScreen mVideoScreen;
    /**
     * Channel number recorded by cm_startDidModed. cm_cellDidModed selects it again after the
     * move, so the two callbacks must arrive in that order.
     */
    private int moveSelectIndex;
    private PermissionGetDialog pictureAlertDialog;
    /**
     * Surface waiting on the capture permission dialog. The dialog is built once, and its listener
     * reads this field, so a reopened dialog acts on the surface from the latest request.
     */
    private VideoSufaceView pictureSurfaceView;
    private SeekBar playBackTimeSeekbar;
    /**
     * 回放页面Presenter
     */
    private PBMPlaybackTabPresenter presenter;
    private RealPlayProvider realPlayProvider;
    private PermissionGetDialog recordAlertDialog;
    /**
     * Surface waiting on the record permission dialog; it is reused the same way as
     * pictureSurfaceView.
     */
    private VideoSufaceView recordSurfaceView;
    private RelativeLayout rlChangePlayType;
    private RelativeLayout rlCloudPlay;
    private RelativeLayout rlDevicePlay;
    private PBMSeekBarMenu seekBarMenu;
    private View syncGroupView;
    private AssSwitchButton syncPlaySwipeView;
    private AssAlertDialog turnOffDialog;
    private TextView tvBuyCloudStorage;
    private TextView tvCloudStorageDes;
    private TextView tvNoRecordMsg;
    /**
     * Raw date text last passed to setDateShow, kept before AppUtils.formatSpecialDate changes it
     * for display. The calendar windows parse it back with DateTimeUtil.calendarFromString, and
     * while it is empty isSelectedDateToday uses currentDayString instead.
     */
    private String mStrDate = "";
    /**
     * Today's date as "yyyy-MM-dd" text, computed once when the view is constructed.
     *
     * Captured once at construction. After midnight, an empty mStrDate still resolves to this
     * earlier day, so isSelectedDateToday returns false.
     *
     * Day last submitted, as yyyy-MM-dd, starting with today. It is passed to the presenter as the
     * previous day before being replaced.
     */
    private String currentDayString = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");
    /***
     * 按通道号保存已获取的录像
     */
    private Map<Integer, List<TDHardPlayFile>> lastHardPlayFilesMap = new HashMap<>();
    // Guards against starting a second wake request while one is in progress
    private boolean isWakeing = false;
    /**
     * Once true, reportCloudBuyExposeIfNeeded skips tracking, so a purchase button shown again and
     * again is reported once until resetCloudBuyExposeGuard clears the flag.
     */
    private boolean hasReportedCloudExpose = false;
    /**
     * Snapshot paths shown in turn on the day-fast card, at most 5. updateDayFastImageUrls refills
     * it, and updatePlayFileImage adds paths one at a time.
     */
    private List<String> dayFastImageUrls = new ArrayList<>();
    /**
     * Next position in dayFastImageUrls for the carousel task. It wraps with a modulo, so with 3
     * paths it runs 0, 1, 2, 0.
     */
    private int currentImageIndex = 0;
    private boolean isImageLoopRunning = false;
    /**
     * Time last given by setCurrentCalendar. onStopTrackingTouch seeks to it, and the
     * wonderful-moments click sends it in seconds as the start time.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    /**
     * Last value of setMenuBtnState; the real-play sound button and the enable state of every menu
     * follow it together.
     */
    boolean soundBtnEnable = false;
    /**
     * -1 means no stream type recorded yet; setTDPlayers turns it into 0 before passing it on.
     *
     * -1 until a stream type is set. It is passed unchanged to the stream type view.
     */
    int currRealStreamType = -1;

    /**
     * All three constructors store the context and run initView, which registers this view on the
     * default EventBus. destroyView or onDestroyPlayBackTab must be called later to unregister it.
     */
    public PBMPlaybackTabStandardModeView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    public PBMPlaybackTabStandardModeView(Context mContext, AttributeSet set) {
        super(mContext, set);
        this.mContext = mContext;
        initView();
    }

    public PBMPlaybackTabStandardModeView(Context mContext, AttributeSet set, int defStyleAttr) {
        super(mContext, set, defStyleAttr);
        this.mContext = mContext;
        initView();
    }

    /**
     * Receives the hand-off to professional mode from the mode change dialog. Without it the
     * dialog still saves the style and tears this view down, but the players are handed to no one.
     */
    public void setModeSwitchDelegate(PlaybackModeSwitchDelegate modeSwitchDelegate) {
        this.modeSwitchDelegate = modeSwitchDelegate;
    }

    private PlaybackModeSwitchDelegate modeSwitchDelegate;

    private void initView() {
        // Registering here, on every constructor path, is what lets the @Subscribe handlers at the
        // end of the class receive events.
        EventBus.getDefault().register(this);
        // Inflation has to come first, because every init method below finds its views with
        // findViewById.
        LayoutInflater.from(mContext).inflate(R.layout.pm_playback_standardmode_tab, this);
        // The presenter exists before the widgets are wired, so the listeners set up below can
        // reach it from their first callback.
        presenter = new PBMPlaybackTabPresenter(this);
        presenter.setContext(mContext);
        presenter.setPlaybackTabMode(true);
        clNoPlaybackPermission = findViewById(R.id.cl_no_playback_permission);
        clPlaybackContent = findViewById(R.id.cl_playback_content);

        // 初始化实时播放模块
        realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl")
                .navigation();

        initChannelManager();
        initOneDayFastPlay();
        initSeekBar();
        initTimeShaft();
        initMidMenu();
        initHorBottomMenu();
        initHorRightMenu();
        initHorTopMenu();
        // addListener must follow initTimeShaft, because rlCloudPlay and rlDevicePlay are only
        // found there; run earlier, it would dereference null.
        addListener();

        // The hint views are looked up last, and every show and hide method null-checks them.
        initNoRecordHintViews();
    }

    private void initNoRecordHintViews() {
        llNoRecordHint = findViewById(R.id.ll_no_record_hint);
        tvNoRecordMsg = findViewById(R.id.tv_no_record_msg);
        ivQuestionMarkTimeLine = findViewById(R.id.iv_question_mark_timeline);
        ivNoRecordIcon = findViewById(R.id.iv_no_record_icon);

        tvCloudStorageDes = findViewById(R.id.tv_cloud_storage_des);
        tvBuyCloudStorage = findViewById(R.id.tv_buy_cloud_storage);
        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setOnClickListener(v -> showCloudAlarmHintPopup());
        }

        if (tvBuyCloudStorage != null) {
            tvBuyCloudStorage.setOnClickListener(view -> buyCloudStorage());
        }
    }

    /**
     * Shows the generic no-record panel with the given message. The optional question mark opens
     * the cloud alarm hint popup. NetVideoServer hosts never get this panel.
     */
    private void showNoRecordHint(String message, boolean showQuestionMark) {
        if (llNoRecordHint == null) return;


        // 校验设备类型，NetVideoServer 设备直接返回
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            return;
        }

        llNoRecordHint.setVisibility(VISIBLE);

        if (ivNoRecordIcon != null) {
            // The icon is reset to the default here, so a caller that wants a different icon, as
            // reloadUiStatus does for an offline device, must set it after this method returns.
            ivNoRecordIcon.setImageResource(R.mipmap.cl_no_play_back_video);
        }
        if (tvNoRecordMsg != null) { tvNoRecordMsg.setText(message); tvNoRecordMsg.setVisibility(VISIBLE); }

        if (ivQuestionMarkTimeLine != null){
            ivQuestionMarkTimeLine.setVisibility(showQuestionMark ? VISIBLE : GONE);
        }

        // applyBinocularHintShowState acts only for binocular split devices. After it, the channel
        // manager is hidden when the channel list is null or empty or the screen is split up and
        // down. For example, one channel bean without an up/down split keeps it visible.
        applyBinocularHintShowState();
        boolean binocularUpDownSplitting = isBinocularUpDownSplitting();
        if (mChannelView != null) {
            boolean channelBeanListEmpty = (mChannelBeanList == null || mChannelBeanList.isEmpty());
            mChannelView.setVisibility((channelBeanListEmpty || binocularUpDownSplitting) ? GONE : VISIBLE);
        }
        // Under an up/down split the mode change button stays disabled, matching
        // applyBinocularUpDownUiRestriction.
        if (binocularUpDownSplitting && mPbmMidMenu != null) {
            mPbmMidMenu.setModeChangeBtnEnable(false);
        }

        // The sync switch visibility is read from the presenter again, because the split may have
        // changed what it supports.
        refreshSyncPlaySwipeVisible();

        // 隐藏可能已显示的弹窗
        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
    }

    // 隐藏“无录像”提示
    @Override
    public void hideNoRecordHint() {
        // Undoes every show-hint method: it hides the panel, brings back the channel manager,
        // closes the popup and clears the purchase texts. It then re-applies the binocular
        // restrictions, which may hide the portrait channel bar again.
        if (llNoRecordHint != null) llNoRecordHint.setVisibility(GONE);
        if (mChannelView != null) mChannelView.setVisibility(VISIBLE);

        // 隐藏弹窗
        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
        if (tvCloudStorageDes != null) tvCloudStorageDes.setVisibility(GONE);
        if (tvBuyCloudStorage != null) tvBuyCloudStorage.setVisibility(GONE);
        refreshBinocularUiRestriction();
    }

    /**
     * 显示云存储提示
     * @param shouldShowDescription 为 true 时隐藏描述和购买按钮，为 false 时按是否支持云存储购买显示
     */
    private void showCloudStorageHint(boolean shouldShowDescription) {
        // Single-channel cloud hint used by reloadUiStatus. It always hides the channel manager
        // and the question mark and, unlike showNoRecordHint, has no NetVideoServer exception. The
        // purchase texts also need the app to support cloud buying, and showing the button reports
        // the purchase exposure once.
        if (llNoRecordHint == null) return;


        applyBinocularHintShowState();
        llNoRecordHint.setVisibility(VISIBLE);
        if (mChannelView != null) {
            mChannelView.setVisibility(GONE);
        }

        // 设置图标和标题
        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.img_cloud_storage);
        }

        if (tvNoRecordMsg != null) {
            tvNoRecordMsg.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage));
            tvNoRecordMsg.setVisibility(VISIBLE);
        }

        if (ivQuestionMarkTimeLine != null)
            ivQuestionMarkTimeLine.setVisibility(GONE);

        if (shouldShowDescription) {
            // 不显示描述和按钮
            if (tvCloudStorageDes != null) tvCloudStorageDes.setVisibility(GONE);
            if (tvBuyCloudStorage != null) tvBuyCloudStorage.setVisibility(GONE);
        } else {
            // 支持云存储购买时显示描述和按钮
            if (PayCloudUtils.isAppSupportCloudBuy()) {
                if (tvCloudStorageDes != null) {
                    tvCloudStorageDes.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage_des));
                    tvCloudStorageDes.setVisibility(VISIBLE);
                }
                if (tvBuyCloudStorage != null) {
                    tvBuyCloudStorage.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));
                    tvBuyCloudStorage.setVisibility(VISIBLE);
                    reportCloudBuyExposeIfNeeded();
                }
            } else {
                if (tvCloudStorageDes != null) tvCloudStorageDes.setVisibility(GONE);
                if (tvBuyCloudStorage != null) tvBuyCloudStorage.setVisibility(GONE);
            }
        }
    }



    /**
     * 显示云存储到期提示
     */
    private void showCloudStorageExpireHint() {
        // Same layout as the cloud hint, with the expiry icon and no title line. The description
        // carries the expiry text, and the button offers an extension when the app supports cloud
        // buying.
        if (llNoRecordHint == null) return;


        applyBinocularHintShowState();
        llNoRecordHint.setVisibility(VISIBLE);
        if (mChannelView != null) {
            mChannelView.setVisibility(GONE);
        }

        // 设置图标和标题
        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.img_cloud_storage_expire);
        }

        if (tvNoRecordMsg != null) tvNoRecordMsg.setVisibility(GONE);

        if (ivQuestionMarkTimeLine != null)
            ivQuestionMarkTimeLine.setVisibility(GONE);

        if (PayCloudUtils.isAppSupportCloudBuy()) {
            if (tvCloudStorageDes != null) {
                tvCloudStorageDes.setText(BCLStringUtils.getString(R.string.cw_cloud_storage_expire));
                tvCloudStorageDes.setVisibility(VISIBLE);
            }
            if (tvBuyCloudStorage != null) {
                tvBuyCloudStorage.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage_extension));
                tvBuyCloudStorage.setVisibility(VISIBLE);
                reportCloudBuyExposeIfNeeded();
            }
        } else {
            if (tvCloudStorageDes != null) tvCloudStorageDes.setVisibility(GONE);
            if (tvBuyCloudStorage != null) tvBuyCloudStorage.setVisibility(GONE);
        }
    }



    /**
     * 显示无 SD 卡提示
     */
    private void showNoSDCardHint() {
        // No SD card panel for single-channel devices, with the SD card icon and title.
        if (llNoRecordHint == null) return;


        applyBinocularHintShowState();
        llNoRecordHint.setVisibility(VISIBLE);
        if (mChannelView != null) {
            mChannelView.setVisibility(GONE);
        }
        // 设置图标和标题
        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.img_no_sdcard);
        }

        if (tvNoRecordMsg != null) { tvNoRecordMsg.setText(BCLStringUtils.getString(R.string.cw_no_SD_card)); tvNoRecordMsg.setVisibility(VISIBLE); }
        if (ivQuestionMarkTimeLine != null)
            ivQuestionMarkTimeLine.setVisibility(GONE);

        // Shared devices never see a purchase offer. Other devices see one only when both the app
        // and the device support cloud and the current channel has none bought, as last computed
        // by reloadUiStatus.
        if (host != null && host.isShare()) {
            if (tvCloudStorageDes != null) tvCloudStorageDes.setVisibility(GONE);
            if (tvBuyCloudStorage != null) tvBuyCloudStorage.setVisibility(GONE);
        } else if (PayCloudUtils.isAppSupportCloudBuy() && PayCloudUtils.isDeviceSupportCloud(host)&&!mCurrentChannelCloudPurchased) {
                if (tvCloudStorageDes != null) {
                    tvCloudStorageDes.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage_des));
                    tvCloudStorageDes.setVisibility(VISIBLE);
                }
                if (tvBuyCloudStorage != null) {
                    tvBuyCloudStorage.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));
                    tvBuyCloudStorage.setVisibility(VISIBLE);
                    reportCloudBuyExposeIfNeeded();
                }
        } else {
            if (tvCloudStorageDes != null) tvCloudStorageDes.setVisibility(GONE);
            if (tvBuyCloudStorage != null) tvBuyCloudStorage.setVisibility(GONE);
        }
    }



    /**
     * The flag is set before tracking starts, so the exposure is reported at most once, whatever
     * the tracker call does.
     */
    private void reportCloudBuyExposeIfNeeded() {
        if (hasReportedCloudExpose) {
            return;
        }

        hasReportedCloudExpose = true;
        String strFromPage = VSMFunnelTracker.fromWithPage(
                "playback",
                "cloud",
                null
        );
        VSMFunnelTracker.trackExposeOnce(
                mContext,
                strFromPage
        );
    }

    /**
     * Lets the next purchase button that is shown report its exposure again.
     */
    public void resetCloudBuyExposeGuard() {
        hasReportedCloudExpose = false;
    }

    /**
     * Passes tab visibility to the presenter; ignored once the presenter has been released.
     */
    public void setPlaybackTabShow(boolean isTabShow) {
        if (presenter != null) {
            presenter.setCurrentTabShow(isTabShow);
        }
    }

    /**
     * 购买云存储
     */
    private void buyCloudStorage() {
        // Resolves host and channel from the presenter's current selection, records the click in
        // both statistic paths, then routes the purchase by device type. Each missing piece is
        // logged and ends the flow.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        Host host = presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        Channel channel = presenter.getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        String channelId = channel.getStrId();
        int channelNum = channel.getiNum();

        StatisticManager.getInstance().onEvent(mContext, "VSM_playBack_pay_now");
        String strFromPage = VSMFunnelTracker.fromWithPage(
                "playback",
                "cloud",
                null
        );
        VSMFunnelTracker.trackEvent(
                mContext,
                "VSM2_click",
                strFromPage,
                "@",
                "@",
                "@"
        );
        // "[playBack]" becomes the mobFrom query value, and strFromPage is appended to the
        // purchase URL by VSMFunnelTracker.appendFromQueryToURL.
        goToCloudStorageBuyByDeviceType(host, channelId, channelNum, "[playBack]", strFromPage);
    }

    /**
     * Picks the purchase target. NetVideoServer hosts, and binocular hosts without single-channel
     * pay, open plan management for the whole host. The rest open the package page for one
     * channel. For example, a binocular single-pay host given channel 2 is redirected to the first
     * channel from TDDataSDK, and a plain host given an empty id or channel 0 falls back to its
     * own first channel. A missing fallback channel ends the flow silently.
     */
    private void goToCloudStorageBuyByDeviceType(Host host, String deviceId, int channelNo,
                                                 String fromType, String frequentlyUseType) {
        if (host == null) {
            BCLLog.e("host == null, cannot goToCloudStorageBuyByDeviceType");
            return;
        }
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), fromType, 0, null, 0, frequentlyUseType);
            return;
        }

        boolean isBinocular = TDDataSDK.getInstance().isBinocularDevice(host);
        boolean isBecloudSingle = PayCloudUtils.isBinocularSinglePayDevice(host);

        if (isBinocular && !isBecloudSingle) {
            CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), fromType, 0, null, 0, frequentlyUseType);
            return;
        }

        String resolvedDeviceId = deviceId;
        int resolvedChannelNo = channelNo;
        if (isBinocular) {
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channels == null || channels.isEmpty()) {
                return;
            }
            Channel singleChannel = channels.get(0);
            if (singleChannel == null) {
                return;
            }
            resolvedDeviceId = singleChannel.getStrId();
            resolvedChannelNo = singleChannel.getiNum();
        } else if (TextUtils.isEmpty(resolvedDeviceId) || resolvedChannelNo <= 0) {
            List<Channel> channelList = host.getChannels();
            if (channelList == null || channelList.isEmpty()) {
                return;
            }
            Channel firstChannel = channelList.get(0);
            if (firstChannel == null) {
                return;
            }
            resolvedDeviceId = firstChannel.getStrId();
            resolvedChannelNo = firstChannel.getiNum();
        }

        openCloudStoragePackageOrRecharge(host, resolvedDeviceId, resolvedChannelNo, fromType, frequentlyUseType);
    }

    private void openCloudStoragePackageOrRecharge(Host host, String deviceId, int channelNo,
                                                   String fromType, String frequentlyUseType) {
        // Card-only areas go to recharge card activation. Other areas get an H5 page URL, which is
        // opened in the common web container. An empty device id or a missing area config ends the
        // flow without navigation.
        if (host == null || TextUtils.isEmpty(deviceId)) {
            return;
        }

        if (isOnlyCloudStorageCard()) {
            // ALI connections are tagged ALI and all others TD; the same rule is repeated below
            // for the URL and in getCloudSupportCardValue.
            String deviceType = (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) ? "ALI" : "TD";
            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                    .withString("deviceId", deviceId)
                    .withString("deviceType", deviceType)
                    .withString("hostId", host.getStrId())
                    .withString("pkuType", "CLOUD_DISK")
                    .withInt("productType", host.getProductType())
                    .withBoolean("isHaveUsing", true)
                    .withString("fromType", fromType)
                    .navigation(mContext);
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            return;
        }

        String hostId = host.getStrId();
        // International builds use the internal H5 domain with the storagePackage route, and the
        // others use the plain index page.
        String domain = PayCloudUtils.isBuildConfigSupportInternatCloud()
                ? AppUtils.getInternalH5DomainConfigData(mContext) + "index.html#/storagePackage"
                : AppUtils.getH5DomainConfigData(mContext) + "index.html";

        String area = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis();
        User user = LoginUtils.getUserInfo(mContext);
        String userId = user != null ? user.getStrId() : "";

        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        // Raw offset of the host's playback zone in seconds, without daylight saving. For example,
        // a zone 8 hours ahead gives 28,800,000 ms and so 28800. Missing zone info gives 0.
        int timeZoneValue = timeZoneDayLightBean != null ? TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()).getRawOffset() / 1000 : 0;

        String deviceTypeFinal = (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) ? "ALI" : "TD";
        int pageType = 0;
        // Masking with 0xFFFFFF drops the alpha byte, so an opaque theme color 0xFF1E88E5 becomes
        // "#1E88E5". Uri.encode then escapes the hash as %23 so that it survives inside the query
        // string.
        String themeColor = String.format("#%06X", (0xFFFFFF & ThemeUtils.getThemeColor(mContext, com.mobile.commonlibrary.R.attr.Style_Color)));
        themeColor = Uri.encode(themeColor);
        String lang = mContext.getResources().getConfiguration().locale.toLanguageTag();
        String barheight = String.valueOf(SizeUtils.px2dp(BarUtils.getStatusBarHeight()));

        List<Integer> payChannels = new ArrayList<>();
        // Without an area abbreviation, an empty list is used, which makes supportCard 0.
        List<Integer> areaPayChannels = (!TextUtils.isEmpty(area)) ? PayCloudUtils.getPayChannelByCountryAbbreviation(area) : payChannels;
        int supportCard = getCloudSupportCardValue(host, areaPayChannels);

        String payTypeArray = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);

        String renewTypeArray = PayCloudUtils.getAutoRenewPayTypes(areaConfig);
        int supportAutoRenew = PayCloudUtils.getSupportCloudAIRenew();
        // Arguments must match the placeholders one for one. The %d slots take the time, channel
        // count, channel number, product type, zone value, page type, supportCard and
        // supportAutoRenew, so inserting a parameter out of place would shift every later value.
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&" +
                        "channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&barheight=%s"
                        +"&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s"
                , domain, area, time,
                hostId, deviceId, host.getiChannelCount(), channelNo, deviceTypeFinal, host
                        .getProductType(), timeZoneValue, userId, fromType, pageType, supportCard, themeColor, lang
                ,barheight,payTypeArray,supportAutoRenew,renewTypeArray);
        // The aov flag is added only for devices whose cloud support includes it.
        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            url += "&aov=true";
        }
        if (!TextUtils.isEmpty(frequentlyUseType)) {
            url = VSMFunnelTracker.appendFromQueryToURL(url, frequentlyUseType);
        }
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation(mContext);
    }

    /**
     * Returns 1 only when the area's pay channels include recharge cards and the device is not an
     * ALI connection. For example, a TD device in an area offering cards and another method gets
     * 1, the same device in an area without cards gets 0, and an ALI device always gets 0.
     */
    private int getCloudSupportCardValue(Host host, List<Integer> payChannels) {
        if (host == null) {
            return 0;
        }
        String deviceTypeFinal = (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) ? "ALI" : "TD";
        if (payChannels == null) {
            return 0;
        }
        if (payChannels.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
            return TextUtils.isEmpty(deviceTypeFinal) ? 0 : ("ALI".equals(deviceTypeFinal) ? 0 : 1);
        }
        return 0;
    }

    /**
     * True when the area only supports paying by recharge card.
     */
    private boolean isOnlyCloudStorageCard() {
        // Card-only means exactly one pay channel and that channel is the recharge card. For
        // example, [card] gives true and [card, other] gives false, and a missing config or
        // abbreviation gives false.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        boolean onlyCard = false;
        if (areaConfig != null && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            List<Integer> payChannels = PayCloudUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
            if (payChannels != null && payChannels.size() == 1
                    && payChannels.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
                onlyCard = true;
            }
        }
        return onlyCard;
    }

    /**
     * Works as a toggle: a second tap dismisses the popup. Each open builds a new popup laid out
     * for the current orientation and wires its check action to navigateToAlarmSetting.
     */
    private void showCloudAlarmHintPopup() {
        if (ivQuestionMarkTimeLine == null) {
            return;
        }
        if (cloudAlarmHintPopup != null && cloudAlarmHintPopup.isShowing()) {
            cloudAlarmHintPopup.dismiss();
            return;
        }
        cloudAlarmHintPopup = new CloudAlarmHintPopup(getContext(), mIsLANDSCAPE);
        cloudAlarmHintPopup.setOnCheckClickListener(this::navigateToAlarmSetting);
        cloudAlarmHintPopup.showAsDropDown(ivQuestionMarkTimeLine);
    }

    /**
     * Only an exact text match with today's yyyy-MM-dd string counts, so mStrDate has to use that
     * same format to return true.
     */
    private boolean isSelectedDateToday() {
        String selectedDate = TextUtils.isEmpty(mStrDate) ? currentDayString : mStrDate;
        return TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd").equals(selectedDate);
    }

    /**
     * Needs an Activity context and an online device; an offline device only gets a toast. The
     * alarm provider is resolved by connection type. Its callback opens the provider's own alarm
     * page when the channel supports only one alarm, and otherwise opens the channel alarm and
     * message settings.
     */
    private void navigateToAlarmSetting() {
        if (!(mContext instanceof Activity)) {
            BCLLog.e("mContext is not Activity, cannot navigate to alarm setting");
            return;
        }
        Activity activity = (Activity) mContext;
        if (host == null) {
            BCLLog.e("host == null, cannot navigate to alarm setting");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice != null
                && easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            // Without a selected channel, channel 1 is used.
            final int channelNum = channel != null ? channel.getiNum() : 1;
            final OnlySupportOneAlarmProvider provider;
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                provider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                        .build("/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl").navigation();
            } else {
                provider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                        .build("/torreza/ipcconfig/service/AlarmEnableProviderImpl").navigation();
            }
            if (provider == null) {
                BCLLog.e("OnlySupportOneAlarmProvider == null");
                return;
            }
            provider.isOnlySupportOneAlarm(activity, host, channelNum, new IsOnlySupportOneAlarm() {
                @Override
                public void getIsOnlySupportOneAlarm(boolean onlySupportOneAlarm, boolean enabled, AlarmEnable alarmEnable) {
                    if (onlySupportOneAlarm) {
                        provider.jumpToAlarmSettingPage(activity, host, channelNum, alarmEnable, enabled);
                    } else {
                        ARouter.getInstance()
                                .build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity")
                                .withSerializable("host", host)
                                .withSerializable("channelNum", channelNum).navigation();
                    }
                }
            });
            return;
        }
        ToastUtils.showShort(R.string.pbm_device_not_online);
    }

    /**
     * The seek bar belongs to PBMSeekBarMenu, which the real-play module mounts through
     * initMiddleSeekBar; this view stays its listener wherever the bar is placed.
     */
    private void initSeekBar() {
        seekBarMenu = new PBMSeekBarMenu(mContext);
        playBackTimeSeekbar = seekBarMenu.getSeekBarView();
        playBackTimeSeekbar.setOnSeekBarChangeListener(this);
    }

    private void addListener() {
        rlCloudPlay.setOnClickListener(this);
        rlDevicePlay.setOnClickListener(this);
    }

    public PBMNewHorBottomMenu getmPbmHorBottomMenu() {
        return mPbmHorBottomMenu;
    }

    public void reApplyBinocularSplitOnOrientationChanged() {
        // The no-argument form passes 0, which is replaced only when the view was not yet attached
        // at call time.
        reApplyBinocularSplitOnOrientationChanged(0);
    }

    /**
     * Only binocular split devices react. The split is applied in a posted task, after pending
     * layout work. If the view was detached when this was called, the configuration orientation is
     * read at run time instead of realOrientation.
     */
    public void reApplyBinocularSplitOnOrientationChanged(int realOrientation) {
        if (presenter == null) {
            return;
        }
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(TDDataSDK.getInstance().getHostById(mHostId))) {
            return;
        }
        boolean attachedAtPost = isAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (presenter == null) {
                    return;
                }
                // Not yet attached: fall back to the current configuration orientation
                int orientation = !attachedAtPost
                        ? getResources().getConfiguration().orientation : realOrientation;
                presenter.applyBinocularDefaultSplit(false, orientation);
            }
        });
    }

    /**
     * Swaps the menu sets for the new orientation. Landscape shows the horizontal menus, hides the
     * vertical ones and the alarm seek bar, and re-applies the binocular split. Portrait does the
     * reverse and closes the cloud hint popup. The VideoScreen itself is rotated only when
     * changeDirection is true.
     */
    public void onClickFullScreen(boolean mIsLANDSCAPE, boolean changeDirection) {
        this.mIsLANDSCAPE = mIsLANDSCAPE;
        if (mIsLANDSCAPE) {
            if (changeDirection && mVideoScreen != null) {
                mVideoScreen.playBackfullScreenWithDrrection(0);
            }
            hideHorMenus(false);
            hideVerMenus(true);
            changeSeekBarOrientation(true);
            reApplyBinocularSplitOnOrientationChanged(2);
        } else {
            if (changeDirection && mVideoScreen != null) {
                mVideoScreen.playBackfullScreenWithDrrection(1);
            }
            hideHorMenus(true);
            hideVerMenus(false);
            changeSeekBarOrientation(false);
            if (cloudAlarmHintPopup != null && cloudAlarmHintPopup.isShowing()) {
                cloudAlarmHintPopup.dismiss();
            }
        }
        // Both calendars are dismissed either way, because each one is laid out for a single
        // orientation.
        removeCalendarView();
        if (presenter != null && presenter.isPlayFishEey()) {
            FishEyePlayerManage.getInstance().notifyRefreshView(true);
        }
        // 200 ms later, on the main thread, the landscape bottom menu takes its play time from the
        // portrait time shaft, so both show the same moment. Both menus must still exist when the
        // timer fires.
        Observable.timer(200L, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mPbmHorBottomMenu.updatePlayTime(mTimeShaft.getCurTimeShaftTime());
                    }
                }).subscribe();
    }

    /**
     * Landscape always hides the portrait alarm seek bar (8 is View.GONE). In portrait the bar is
     * shown only when playback is active, fish-eye is off, day-fast playback runs, the picture is
     * not encrypted and the timeline has files. If any check fails, the bar is left as it is.
     */
    private void changeSeekBarOrientation(boolean isLandscape) {
        int isEncrypt = getPlayState(getCurSelectedImageView())
                == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue() ? 1 : 0;
        if (isLandscape) {
            if (realPlayProvider != null) {
                realPlayProvider.setAlarmSeekBarVisibility(realPlayView, 8);
            }
        } else {
            if (presenter != null) {
                if (presenter.isPlayFishEey()) {
                    return;
                }
                if (!presenter.getPlayBackState(getCurSelectedImageView())) {
                    return;
                }
                if (presenter.isStartDayFastPlay() && isEncrypt == 0) {
                    if (lineFileBeans != null && lineFileBeans.size() > 0) {
                        if (realPlayProvider != null) {
                            realPlayProvider.initMiddleSeekBar(realPlayView, seekBarMenu);
                            realPlayProvider.setAlarmSeekBarVisibility(realPlayView, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * 8 and 0 are View.GONE and View.VISIBLE. The time shaft follows the same rule, so the whole
     * portrait block hides or shows together.
     */
    public void hideVerMenus(boolean hidden) {
        mRlContentTime.setVisibility(hidden ? 8 : 0);
        mPbmMidMenu.setVisibility(hidden ? 8 : 0);
        mTimeShaft.setVisibility(!hidden ? 0 : 8);
        setChannelVisibility(hidden);
    }

    /**
     * Fish-eye playback always hides the channel bar. Otherwise it shows only when it is not
     * hidden and the screen is not split up and down.
     */
    public void setChannelVisibility(boolean hidden) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mLlChannelView == null) {
            BCLLog.e("mLlChannelView == null");
            return;
        }
        if (presenter.isPlayFishEey()) {
            mLlChannelView.setVisibility(View.GONE);
        } else {
            mLlChannelView.setVisibility(!hidden && !isBinocularUpDownSplitting() ? 0 : 8);
        }
    }

    /**
     * Detaches the view from any old parent first, because ViewGroup.addView throws
     * IllegalStateException for a view that already has a parent.
     */
    private void addView(ViewGroup group, View view, ViewGroup.LayoutParams params) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        view.setLayoutParams(params);
        group.addView(view);
    }

    /**
     * The landscape bottom menu is given this view as its time shaft delegate, so drags on it
     * reach the same onMoveTimeShaft methods as the portrait shaft.
     */
    private void initHorBottomMenu() {
        mPbmHorBottomMenu = new PBMNewHorBottomMenu(mContext);
        mPbmHorBottomMenu.setPBMHorBottomMenuDelegate(this);
        mPbmHorBottomMenu.setTimeShaftDelegate(this);
    }

    private void initHorRightMenu() {
        mPbmHorRightMenu = new PBMHorRightMenu(mContext);
        mPbmHorRightMenu.setPlayBackView(false);
        mPbmHorRightMenu.setPBMHorRightMenuDelegate(this);
    }

    private void initHorTopMenu() {
        mPbmHorTopMenu = new PBMHorTopMenu(mContext);
        mPbmHorTopMenu.setPBMHorTopMenuDelegate(this);
        // Starts with split state 1; setScreenNum and refreshSplitBtnState update it later from
        // the VideoScreen.
        mPbmHorTopMenu.setSplitBtnState(1);
        mPbmHorTopMenu.setBackShow(false);
        mPbmHorTopMenu.setFishEyeVisibility(false);
        initPlayRateHelper();
    }

    /**
     * Adapter that lets PBMPlayRateHelper read this view's state live: the orientation, the
     * portrait anchor from the real-play module, the presenter's rate, and whether playback is
     * day-fast or cloud. Rate changes go through presenter.setPlayRate and report false once the
     * presenter is gone. Showing the landscape rate popup hides the horizontal menus, and
     * dismissing it brings them back. This view has no vertical menu, so getVerMenu returns null.
     */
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
                return presenter != null && presenter.setPlayRate(rateOption);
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
                Channel curSelectedChannel = presenter.getCurSelectedChannel();
                return curSelectedChannel != null
                        && presenter.getPlayBackType(curSelectedChannel.getiNum())
                        == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue();
            }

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
        // Order matters: real play and alarm playback are stopped first, then the card is marked
        // selected, then the presenter starts day-fast playback on the selected surface. Nothing
        // happens without a presenter or a VideoScreen.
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
            // The channel falls back to channelNumber when the presenter reports 0 or less. The
            // start time is currentCalendar in whole seconds, so 90,500 ms gives 90. Playback is
            // paused only when the page actually opens.
            clWonderfulMoments.setOnClickListener((v) -> {
                if (presenter != null && !TextUtils.isEmpty(mHostId)) {
                    int curSelectedNum = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
                    int channelNum = curSelectedNum > 0 ? curSelectedNum : channelNumber;
                    long startSeconds = currentCalendar != null ? (currentCalendar.getTimeInMillis() / 1000) : (System.currentTimeMillis() / 1000);
                    if (WonderfulMomentsH5Util.openWonderfulMoments(mContext, mHostId, channelNum, startSeconds)) {
                        manualPause();
                    }
                }
            });
        }
    }

    private void initTimeShaft() {
        mRlContentTime = findViewById(R.id.rl_content_time);
        mTimeShaft = findViewById(R.id.time_shaft);
        // Initial scale of the portrait shaft; cm_cellDidSelected sets the same values again after
        // a channel change.
        mTimeShaft.setScaleUnit(600, 5);
        mTvDate = findViewById(R.id.tv_date);
        mRlSelectAlarmType = findViewById(R.id.rl_select_alarm_type);
        mTvRecordType = findViewById(R.id.tv_record_type_v);
        mTvSeconds = findViewById(R.id.tv_seconds);
        syncGroupView = findViewById(R.id.ll_play_sync);
        // The sync group is optional in the layout. Its outer button toggles the switch with
        // animation, rapid repeat taps are dropped, and the switch's own listener forwards every
        // change to the presenter, so both tap targets end in presenter.setSyncPlayStatus.
        if (syncGroupView != null) {
            View syncBtn = syncGroupView.findViewById(R.id.st_play_sync);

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
        // Tapping the date and tapping the record type open the same calendar, which holds both
        // pickers.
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

    /**
     * Stores host, channel and flags, then asks the presenter to check time zone support, waking
     * the device first when needed. When a wake check applies, the cloud record info decides: if
     * the cloud record is not expired, the check runs at once with false. If it is expired, or the
     * query fails, the device is woken and the check runs with true, whether or not the wake
     * succeeds.
     */
    public void getPlayBackFileList(Host host, Channel channel, boolean isStartPlayBack,boolean isStartDayFastPlayBack) {
        // The VideoScreen is taken from the real-play module on every call, replacing any value
        // given to setVideoScreen.
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null) {
            mVideoScreen = (VideoScreen) provider.getRpmRealplyScreen(realPlayView);
        }

        if (host == null) {
            return;
        }
        // Single-channel hosts hide the landscape channel list button; a null channel list leaves
        // it as it is.
        if (host.getChannels() != null && host.getChannels().size() <= 1) {
            if (mPbmHorTopMenu != null) {
                mPbmHorTopMenu.setRoutesVisibility(false);
            }
        }

        this.host = host;
        this.channel = channel;
        mHostId = host.getStrId();
        refreshBinocularUiRestriction();
        this.isStartPlayBack = isStartPlayBack;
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

        // isNeedCheckWake decides whether cloud record info has to be fetched before the time zone
        // check.
        if (presenter.isNeedCheckWake(mHostId)) {
            presenter.getCloudRecordInfo(mHostId, channelNumber, new TDSDKListener.TDGetCloudRecordInfoCallBack() {
                @Override
                public void onSuccess(boolean isExpire) {
                    if (presenter == null) {
                        return;
                    }
                    if (!isExpire) {
                        presenter.checkIsSupportTimeZone(mHostId, false);
                    } else {
                        // A wake already in flight runs the time zone check itself when it
                        // finishes, so this request is dropped.
                        if (isWakeing) {
                            return;
                        }
                        isWakeing = true;
                        presenter.wakeDevice(mHostId, new P2PV3DCMWakeManager.WakeCallback() {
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

                @Override
                public void onError(int errorId) {
                    if (presenter == null) {
                        return;
                    }
                    if (isWakeing) {
                        return;
                    }
                    isWakeing = true;
                    presenter.wakeDevice(mHostId, new P2PV3DCMWakeManager.WakeCallback() {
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
            // No wake needed: this three-argument check also carries the day-fast flag.
            presenter.checkIsSupportTimeZone(mHostId, true, isStartDayFastPlayBack);
        }
    }

    @Override
    public void setCurrentCalendar(Calendar calendar) {
        currentCalendar = calendar;
    }

    /**
     * Switches the card background and shows the playing badge. The badge's frame animation is
     * started only if it is not already running, so a repeated selection does not restart it.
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
     * Decides the day-fast card. It is hidden when the app lacks the feature, without a presenter
     * or host id, or for hosts that do not use the P2PPRO connection. When asked to show, a
     * channel with the cloud record service bought always shows it, and other channels show it
     * only when the timeline has files. Images are refreshed only for a shown call with files, and
     * the shared container is re-evaluated on every exit.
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
        if (isShow && lineFileBeans != null && !lineFileBeans.isEmpty()) {
            updateDayFastImageUrls(lineFileBeans);
        }
        updateDayFastContainerVisibility();
    }

    /**
     * Stricter than the day-fast card: besides app support and a P2PPRO host, it needs the AI
     * event service bought for the selected channel and a non-empty timeline. Without the card
     * view this method does nothing.
     */
    public void controlWonderfulMomentsShow(boolean isShow) {
        if(!AppUtils.isAppSupportWonderfulMoments()){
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
     * The container hides when neither card is visible, and the card margins are re-evaluated
     * first.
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

    /**
     * Converts dp to px with rounding: at density 2.75, 15 dp is 41.25 + 0.5, truncated to 41, and
     * 5 dp is 13.75 + 0.5, truncated to 14. When both cards show, each keeps 5 dp on its inner
     * side; a lone card gets 15 dp. Layout params are reassigned only when the value changes,
     * which avoids extra layout passes.
     */
    private void updateDayFastCardMargin(boolean isShowCommonMenu, boolean isShowCloudMenu) {
        float density = getResources().getDisplayMetrics().density;
        int marginPx15 = (int) (15 * density + 0.5f);
        int marginPx5 = (int) (5 * density + 0.5f);

        // clDayFastPlayback 仅显示普通菜单时右边距为 15dp，否则为 5dp
        if (clDayFastPlayback != null && clDayFastPlayback.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) clDayFastPlayback.getLayoutParams();
            int targetRightMargin = (isShowCommonMenu && !isShowCloudMenu) ? marginPx15 : marginPx5;
            if (rightParams.rightMargin != targetRightMargin) {
                rightParams.rightMargin = targetRightMargin;
                clDayFastPlayback.setLayoutParams(rightParams);
            }
        }

        // clWonderfulMoments 仅显示云菜单时左边距为 15dp，否则为 5dp
        if (clWonderfulMoments != null && clWonderfulMoments.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) clWonderfulMoments.getLayoutParams();
            int targetLeftMargin = (!isShowCommonMenu && isShowCloudMenu) ? marginPx15 : marginPx5;
            if (leftParams.leftMargin != targetLeftMargin) {
                leftParams.leftMargin = targetLeftMargin;
                clWonderfulMoments.setLayoutParams(leftParams);
            }
        }
    }

    /**
     * 初始化图片循环
     */
    private void initImageLoop() {
        // Each run shows the path at currentImageIndex, advances the index modulo the list size,
        // and reposts itself after 2 s while isImageLoopRunning stays true. An empty list or a
        // missing view ends the chain.
        imageHandler = new Handler(Looper.getMainLooper());
        imageRunnable = new Runnable() {
            @Override
            public void run() {
                if (!dayFastImageUrls.isEmpty() && ivDayFastPic != null) {
                    loadImageIntoView(ivDayFastPic, dayFastImageUrls.get(currentImageIndex));
                    currentImageIndex = (currentImageIndex + 1) % dayFastImageUrls.size();

                    if (isImageLoopRunning) {
                        imageHandler.postDelayed(this, 2000); // 2秒间隔
                    }
                }
            }
        };
    }

    /**
     * 加载图片到对应视图
     * @param view 目标ImageView
     * @param url 图片地址
     */
    private void loadImageIntoView(ImageView view, String url) {
        // Skipped for a finishing or destroyed Activity, because Glide.with rejects a destroyed
        // Activity. The default image serves as placeholder and on error, and dontAnimate avoids a
        // crossfade between carousel frames.
        if (view == null || getContext() == null) return;

        // 检查上下文是否有效
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return; // Activity已销毁，不加载图片
            }
        }

        Glide.with(context)
                .load(url)
                .error(com.pellarel.R.mipmap.cw_default)
                .placeholder(com.pellarel.R.mipmap.cw_default)
                .dontAnimate()
                .into(view);
    }

    /**
     * 更新日快轮播图片
     * @param timelineFileBeans 时间轴文件列表
     */
    private void updateDayFastImageUrls(List<TimeLineFileBean> timelineFileBeans) {
        // Collects up to 5 snapshot paths that exist as files, in list order. Because
        // hardFileToTimeLineFile sorts by end time descending, these belong to the newest
        // recordings. An empty or null input returns before clearing, so the current paths and
        // carousel stay untouched.
        if (timelineFileBeans == null || timelineFileBeans.isEmpty()) {
            return;
        }

        dayFastImageUrls.clear();

        int count = 0;
        for (TimeLineFileBean bean : timelineFileBeans) {
            if (count >= 5) break; // 最多取前5个存在的截图文件


            String imageUrl = getFileImageUrl(bean);
            if (!TextUtils.isEmpty(imageUrl)) {
                if (FileUtils.isFileExists(imageUrl)) {
                    dayFastImageUrls.add(imageUrl);
                    count++;
                }
            }
        }

        // 启动图片循环
        startImageLoop();
    }

    /**
     * 获取文件的截图地址，没有时返回null
     */
    private String getFileImageUrl(TimeLineFileBean timelineFileBean) {
        if (timelineFileBean != null && !TextUtils.isEmpty(timelineFileBean.getSnapshotUrl())) {
            return timelineFileBean.getSnapshotUrl();
        }
        return null;
    }

    /**
     * 启动图片循环
     */
    private void startImageLoop() {
        // 如果没有找到任何图片，显示默认图片
        if (dayFastImageUrls.isEmpty()) {
            if (ivDayFastPic != null) {
                ivDayFastPic.setImageResource(com.pellarel.R.mipmap.cw_default); // 默认图片
            }
            return;
        }

        // Any pending run is removed before reposting, so two chains never interleave. The first
        // picture is shown at once and the task is posted for 2 s later. With no paths, only the
        // default image is set and isImageLoopRunning is left as it was.
        currentImageIndex = 0;
        isImageLoopRunning = true;
        if (imageHandler != null && imageRunnable != null) {
            imageHandler.removeCallbacks(imageRunnable);
        }

        // 立即加载第一张图片
        if (ivDayFastPic != null) {
            loadImageIntoView(ivDayFastPic, dayFastImageUrls.get(0));
        }

        // 启动循环任务
        if (imageHandler != null && imageRunnable != null) {
            imageHandler.postDelayed(imageRunnable, 2000);
        }
    }

    /**
     * 停止图片循环
     */
    private void stopImageLoop() {
        // Called by both teardown paths; it stops the reposting and removes the pending run.
        isImageLoopRunning = false;
        if (imageHandler != null && imageRunnable != null) {
            imageHandler.removeCallbacks(imageRunnable);
            imageRunnable = null;
        }
    }

    /**
     * Used when switching to device playback: isChangeStorgeType makes the following
     * supportTimeZone skip initWithDeviceId once. The wake path checks time zone support after the
     * wake, whether it succeeds or not. Without a wake check, the time zone check runs at once.
     * isWakeing blocks a second call while a wake is in flight.
     */
    private void CheckIsNeedWake() {
        if(presenter == null){
            BCLLog.e("presenter == null");
            return;
        }
        if(isWakeing){
            return;
        }
        isChangeStorgeType = true;
        isWakeing = true;
        if(presenter.isNeedCheckWake(mHostId)){
            presenter.wakeDevice(mHostId, new P2PV3DCMWakeManager.WakeCallback() {
                @Override
                public void onSuccess() {
                    isWakeing = false;
                    if(presenter != null){
                        presenter.checkIsSupportTimeZone(mHostId,true);
                    }
                }

                @Override
                public void onError() {
                    isWakeing = false;
                    if(presenter != null){
                        presenter.checkIsSupportTimeZone(mHostId,true);
                    }
                }
            });
        } else {
            isWakeing = false;
            presenter.checkIsSupportTimeZone(mHostId,true);
        }
    }

    /**
     * Stops the presenter's tab playback on the selected surface; it needs both the presenter and
     * the VideoScreen.
     */
    public void stopPlayback(){
        if (presenter != null && mVideoScreen != null) {
            presenter.stopTabPlayback(mVideoScreen.getCurSurfaceView());
        }
    }

    /**
     * Opens the portrait calendar, which is built once and is 50 dp taller than this view. It
     * preselects the displayed day and the record type of the selected surface, fetches the days
     * with recordings for the month shown, and applies the cached alarm types. Fresh alarm types
     * arrive later through onRefreshAlarmTypes.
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
        //初始化日历弹窗
        if (mCalendarWindow == null) {
            mCalendarWindow = new CalendarWindow(mContext, false, presenter.isCurrentSelectChannelSmart());
            mCalendarWindow.setBackground(0);
            mCalendarWindow.isShowCloseView(true);
            mCalendarWindow.setDelegate(this);
        }


        boolean isSupportCommon = presenter.isSupportPlaybackByRecordType(channelNumber);
        if (mCalendarHorWindow != null) { //横屏取消掉回放类型
            mCalendarHorWindow.setIsSupportAlarmSubType(false);
        }

        if (mTimeShaft != null && mPbmMidMenu != null) {
            int timeLineWindowHeight = getHeight() + SizeUtils.dp2px(50);
            mCalendarWindow.setHeight(timeLineWindowHeight);
        }

        mCalendarWindow.setPopupGravity(Gravity.BOTTOM);
        mCalendarWindow.showPopupWindow();
        String date = mStrDate;
        // mStrDate is parsed back into a Calendar, so its text has to be something
        // DateTimeUtil.calendarFromString understands.
        Calendar calendar = DateTimeUtil.calendarFromString(date);
        mCalendarWindow.setSelectedDay(calendar);
        mCalendarWindow.setisSmartChannel(presenter.isCurrentSelectChannelSmart());

        if (isSupportCommon) {
            int searchTypeBySurfaceView = presenter.getRecordTypeBySurfaceView(getCurSelectedImageView());
            mCalendarWindow.setSelectSearchType(searchTypeBySurfaceView);
            mCalendarWindow.setSelectedRecodeType(searchTypeBySurfaceView);
            if (presenter.isAovCloudRecordTypeSupport(channelNumber)) {
                mCalendarWindow.setCloudAovRecordTypes();      //Aov类型走单独的报警类型
            } else {
                //查看支持的报警类型接口
                presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
            }
        }

        mCalendarWindow.setRecordTypeQueryLayoutVisible(isSupportCommon);

        Calendar showCalendar = Calendar.getInstance();
        if (mCalendarWindow != null) {
            Date currentMonth = mCalendarWindow.getCurrentMonth();
            if (currentMonth == null) return;
            showCalendar.setTime(currentMonth);
        } else {
            Date currentMonth = mCalendarHorWindow.getCurrentMonth();
            if (currentMonth == null) return;
            showCalendar.setTime(currentMonth);
        }

        // Calendar months are zero-based, hence the + 1; a calendar showing March sends month 3.
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), showCalendar.get(Calendar.YEAR), showCalendar.get(Calendar.MONTH) + 1, showCalendar.get(Calendar.DAY_OF_MONTH), presenter.getRecordTypeBySurfaceView(mVideoScreen.getCurSurfaceView()));
        if (!presenter.isAovCloudRecordTypeSupport(channelNumber) && alarmTypes != null && !alarmTypes.isEmpty()) {
            mCalendarWindow.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));   //是否支持单独检索移动侦测
        }
    }

    private void initMidMenu() {
        mPbmMidMenu = (PBMMidMenu) findViewById(R.id.pbm_mid_menu);
        mPbmMidMenu.setPBMMidMenuDelegate(this);
    }

    /**
     * The channel manager is put in playback mode and reports taps through the cm_ callbacks
     * below.
     */
    private void initChannelManager() {
        mLlChannelView  = (LinearLayout) findViewById(R.id.ll_channel_view);
        //初始化通道选择View
        mChannelView = (CWChannelManager) findViewById(R.id.channel_view);
        mChannelView.setDelegate(this);
        mChannelView.setIsplayBack(true);
    }

    /**
     * Dismisses whichever calendar is showing. Both windows are kept for reuse until
     * destoryCalendar drops them.
     */
    @Override
    public void removeCalendarView() {
        BCLLog.e("removeCalendarView:------1");
        if (mCalendarWindow != null && mCalendarWindow.isShowing()) {
            BCLLog.e("removeCalendarView:------2");
            mCalendarWindow.dismiss();
        }

        if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
            mCalendarHorWindow.dismiss();
        }
    }

    @Override
    public void scrollVideoScreenToIndex(int tempCurrPageIndex, boolean isScrollHor) {
        mVideoScreen.setmCurrentIndex(tempCurrPageIndex);
    }

    /**
     * Enables or disables every playback menu together, along with the real-play sound and rate
     * buttons. While sync playback runs, the forward and rate buttons stay disabled even when
     * isSupport is true.
     */
    @Override
    public void setMenuBtnState(boolean isSupport) {
        this.soundBtnEnable = isSupport;
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();

        if(realPlayProvider != null){
            realPlayProvider.setSoundEnable(realPlayView,this.soundBtnEnable);
            realPlayProvider.setPlayRateBtnEnable(realPlayView,isSupport);
        }
        mPbmMidMenu.setAllBtnEnable(this.soundBtnEnable);
        mPbmHorTopMenu.setAllBtnEnable(this.soundBtnEnable);
        mPbmHorRightMenu.setAllBtnEnable(this.soundBtnEnable);
        if (presenter != null && presenter.isSyncPlayIng()) {
            mPbmMidMenu.setForwardBtnEnable(false);
            mPbmHorTopMenu.setForwardBtnEnable(false);
            if(realPlayProvider != null){
                realPlayProvider.setPlayRateBtnEnable(realPlayView,false);
            }
        }
    }

    @Override
    public void showVerMenuForPlaybackPlaying() {
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();

        if(realPlayProvider != null && realPlayView != null){
            realPlayProvider.showVerMenuForPlaybackPlaying(realPlayView);
        }
    }

    /**
     * When getPlayWate already returns 1, this only re-enables the stream type button. Otherwise
     * it stops real play and alarm playback, sets the real-play module's state to 1, registers the
     * device receiver, and resets the per-channel play state for the current screen count.
     * Day-fast start and the binocular split restore both call it before starting playback.
     */
    @Override
    public void stopRealPlayAndAlarm() {
        int mIsPlayingWhat = getPlayWate();
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (mIsPlayingWhat == 1) {
            if(realPlayProvider != null){
                realPlayProvider.setStreamTypeBtnEnable(realPlayView,true);
            }
            return;
        }
        if(realPlayProvider != null){
            realPlayProvider.stopNewRealPlay(realPlayView,false);
        }

        AlarmTabProvider alarmTabProvider = (AlarmTabProvider) ARouter.getInstance().build("/ixmedex/service/AlarmServiceImpl").navigation();
        if(alarmTabProvider != null && alarmTabView != null){
            alarmTabProvider.stopAlarmPlay(alarmTabView);
        }

        if(realPlayProvider != null){
            realPlayProvider.setIsPlayingWhat(realPlayView,1);
        }

        if (presenter != null) {
            presenter.registerDeviceReceiver();
            if(mVideoScreen != null){
                presenter.setPlayStateToUserDefault(channelNumber, getScreenCount());
            }
        }
    }

    @Override
    public void closeZoom() {
        if(mVideoScreen == null) return;
        mVideoScreen.closeZoom();
    }

    @Override
    public void setSoundBtnState(boolean isOpen) {
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();

        if(realPlayProvider != null){
            realPlayProvider.setSoundBtnState(realPlayView, isOpen);
        }

        if(mPbmHorTopMenu != null){
            mPbmHorTopMenu.setSoundBtnState(isOpen);
        }

    }

    @Override
    public void setRecordState(VideoSufaceView surfaceView, boolean canRecord) {
        mPbmMidMenu.setRecordBtnState(canRecord);
        mPbmHorRightMenu.setRecordBtnState(canRecord);
        if (surfaceView != null) {
            mVideoScreen.setRecordState(surfaceView,canRecord);
        }
    }

    /**
     * The state is also kept in currRealStreamType, which the portrait stream popup and
     * setTDPlayers read.
     */
    @Override
    public void setStreamTypeBtnState(int currStreamTypeState) {
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if(realPlayProvider != null){
            realPlayProvider.setStreamTypeBtnState(realPlayView, currStreamTypeState);
        }

        this.currRealStreamType = currStreamTypeState;

        mPbmHorTopMenu.setStreamTypeBtnState(currStreamTypeState);
    }

    @Override
    public void setBackwardBtnEnable(boolean canBackward) {
        mPbmHorTopMenu.setBackwardBtnEnable(canBackward);
    }

    /**
     * Sync playback forces false, and the real-play rate button follows the forward button.
     */
    @Override
    public void setForwardBtnEnable(boolean canForward) {
        if (presenter != null && presenter.isSyncPlayIng()) {
            canForward = false;
        }
        mPbmMidMenu.setForwardBtnEnable(canForward);
        mPbmHorTopMenu.setForwardBtnEnable(canForward);
        if(realPlayProvider != null){
            realPlayProvider.setPlayRateBtnEnable(realPlayView,canForward);
        }
    }

    /**
     * One hour before now; used as the time passed along when a cached file list is redrawn.
     */
    private Calendar getDefaultStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, -1);
        return calendar;
    }

    /**
     * Checks playback rights for the channel first (auth type 2); without them only the
     * no-permission panel shows. A missing auth provider, host or channel counts as allowed. For
     * the channel already shown with a cached non-empty list, the timeline is redrawn from the
     * cache, except when getPlayWate returns 1, when nothing is redrawn. Any other case fetches
     * again, passing isRePlayBack as the day-fast flag.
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

    /**
     * Clears both time shafts and hides both cards.
     */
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

    /**
     * Redraws both time shafts with the presenter's zone-adjusted calendar, caches the list per
     * channel number for updateTimeLineData, and rebuilds lineFileBeans. The hint is hidden first,
     * even when the method then returns early. The cards show only for cloud playback. After a
     * replay that found nothing, the presenter's empty state is applied and the cards are hidden
     * again.
     */
    @Override
    public void updateTimeShaft(List<TDHardPlayFile> list, Calendar calendar, boolean isRePlayBack) {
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
            calendar = presenter.getPlayBackTimeZone(calendar);
        }
        if (channel != null) {
            lastHardPlayFilesMap.put(channel.getiNum(), list);
        }
        if (mTimeShaft != null) {
            mTimeShaft.refreshTimeShaft(list, calendar);
        }
        if (mPbmHorBottomMenu != null) {
            mPbmHorBottomMenu.refreshTimeShaft(list, calendar);
        }

        // lineFileBeans has to be rebuilt before the card checks below, because both of them read
        // it.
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
        if (isRePlayBack && (list == null || list.isEmpty())) {
            if (presenter != null && calendar != null) {
                presenter.updateUiEmptyStatus();
            }
            controlOneDayFastShow(false);
            controlWonderfulMomentsShow(false);
        }
    }

    /**
     * Returns -1 for a null surface; otherwise it asks the VideoScreen, so mVideoScreen must be
     * set.
     */
    @Override
    public int getPlayState(VideoSufaceView selectedImageView) {
        if (selectedImageView == null) {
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
        if (mIsLANDSCAPE) {
            mPbmHorBottomMenu.updatePlayTime(calendar);
        }
    }

    @Override
    public void showCatchPictureView(String fileName, String StrName, String power,
                                     String channel) {
        // Capture and recording previews are shown inside the real-play module's UI; without that
        // module nothing appears.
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
        // Both play buttons follow isChecked, but during sync playback the rate button is disabled
        // even while playing.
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

    /**
     * The mid menu's play state stands for both orientations.
     */
    @Override
    public boolean isBtnIsPlaying() {
        return mPbmMidMenu.isPlaying();
    }

    /**
     * Returns the top Activity known to ActivityUtils, which need not be the one hosting this
     * view.
     */
    @Override
    public Activity getActivity() {
        return ActivityUtils.getTopActivity();
    }

    /**
     * Each index whose flag is 1 is added as it is; for example, dayList {0, 1, 0, 1} gives days
     * [1, 3]. Both calendar windows receive the same list.
     */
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

    /**
     * Reads back the portrait time label set by onMoveTimeShaftChange.
     */
    @Override
    public String getSeconds() {
        return mTvSeconds.getText().toString().trim();
    }

    @Override
    public int getScreenCount() {
        if (mVideoScreen == null) {
            return 0;
        }
        return mVideoScreen.getScreenNum();
    }

    /**
     * Runs when a drag ends or the seek bar is released. The calendar is copied with its zone, so
     * the presenter gets its own instance. Day-fast playback seeks within the day-fast stream.
     * Otherwise a binocular device may first restore its split and start group playback, and only
     * when that does not happen is a normal time shaft seek sent. In landscape the real-play
     * module then shows its playback menus.
     */
    @Override
    public void onMoveTimeShaftChangeUp(Calendar calendar, boolean needDayFast) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(calendar.getTimeInMillis());
        if (calendar.getTimeZone() != null) {
            cal.setTimeZone(calendar.getTimeZone());
        }

        mob("playback_ts_onMoveChange");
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
     * Returns true only for a binocular split device whose getPlayWate returns 2 and whose
     * inherited split has 2 screens. It then stops real play, applies style, window and screen
     * count in that order, and refreshes the buttons and sync switch. Group playback at the target
     * time starts in a posted task, so the new layout is in place first. A true result makes the
     * caller skip its own seek.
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

        stopRealPlayAndAlarm();

        mVideoScreen.setScreenStyle(splitState[1]);
        changeScreenWindowStyle(splitState[0], splitState[1]);

        mVideoScreen.setScreeNum(splitState[0]);
        refreshSplitBtnState(splitState[0], splitState[1]);
        refreshSyncPlaySwipeVisible();

        presenter.resetBinocularDefaultSplitFlag();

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

    /**
     * Runs while the time shaft moves. It looks up the host's playback zone for the time under the
     * cursor and swaps the shaft's zone only when the id changes, so crossing a daylight saving
     * boundary updates the labels. The date and seconds labels are refreshed for both
     * orientations.
     */
    @Override
    public void onMoveTimeShaftChange(Calendar calendar) {
        if (calendar == null) {
            BCLLog.e("calendar == null");
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(calendar.getTimeInMillis());
        cal.setTimeZone(calendar.getTimeZone());

        //切换夏令时
        TimeZoneDayLightBean queryChangeTimeZone = TimeZomeUtil.getPlayBackTimeZone(mHostId, cal, true);
        if (null != queryChangeTimeZone) {
            String fixedTimeZoneId = queryChangeTimeZone.getTimeZone();
            if (!fixedTimeZoneId.equals(currentTimeZone)) {
                TimeZone timeZone = TimeZone.getTimeZone(fixedTimeZoneId);
                currentTimeZone = fixedTimeZoneId;
                if (mTimeShaft != null)
                    mTimeShaft.updateTimeZone(timeZone, false);
            }
        }
        setDateShow(LanguageUtil.date2DateStr(calendar.getTime()));
        mTvSeconds.setText(LanguageUtil.date2timeStr(calendar.getTime(), calendar.getTimeZone()));
        mPbmHorBottomMenu.setSecondsText(LanguageUtil.date2timeStr(calendar.getTime(), calendar.getTimeZone()));
    }

    /**
     * Asks the real-play module for the player of the current host and channel; null when the
     * module cannot be resolved.
     */
    @Override
    public TDPlayer getCurrentPlayer() {
        RealPlayProvider realPlayProvider = ((RealPlayProvider) ARouter.getInstance().build
                ("/garsavia/service/RealPlayServiceImpl").navigation());
        if (realPlayProvider != null) {
            return realPlayProvider.getCurrentPlayer(realPlayView,mHostId,channelNumber);
        }
        return null;
    }

    /**
     * Reports the real-play module's playing state for realPlayView, or 0 when the module cannot
     * be resolved. Several methods branch on 1 or 2.
     */
    @Override
    public int getPlayWate() {
        RealPlayProvider realPlayProvider = ((RealPlayProvider) ARouter.getInstance().build
                ("/garsavia/service/RealPlayServiceImpl").navigation());
        if (realPlayProvider != null) {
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

    /**
     * Drops both windows, so the next open builds them again, for example with a new smart-channel
     * flag. Windows that are showing are not dismissed here.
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
     * Showing the landscape menus asks the presenter to hide them again after a delay, and hiding
     * them cancels that pending message.
     */
    @Override
    public void hideHorMenus(boolean isHidden) {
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

    /**
     * Pauses through a global EventBus message rather than the presenter, so every
     * CLStopPlayMessage subscriber reacts.
     */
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

    /**
     * Portrait only. It is skipped when the presenter reports playback inactive or the picture is
     * encrypted. Without a presenter, only the encryption test applies.
     */
    @Override
    public void showPlaySeekBar() {
        if (presenter != null) {
            boolean playBackState = presenter.getPlayBackState(getCurSelectedImageView());
            if (!playBackState) {
                return;
            }
        }
        boolean dataNoShow = getPlayState(getCurSelectedImageView()) == TDConstants.TDMessageCode
                .TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        if (dataNoShow) {
            return;
        }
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
        // The max is the total in whole seconds. The cast binds before the division, so 90,500 ms
        // gives 90.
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
        // Only the portrait seek bar follows playback, and updates are dropped while the user
        // drags it.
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

        // Keeps the portrait channel manager and, once it is built, the landscape route list in
        // step.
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
        // Shows the cloud/device switch and highlights the given storage type through
        // setChannelPlayType.
        rlChangePlayType.setVisibility(isOpen ? VISIBLE : GONE);
        setChannelPlayType(type);
    }

    @Override
    public void updatePlayComplete(VideoSufaceView selectedImageView) {
        // Marks the surface as finished with the play-over text and hides the portrait seek bar.
        if (selectedImageView != null) {
            setPlayState(selectedImageView, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ALL_COMPLET.getValue(), BCLStringUtils
                    .getString(R.string.pbm_play_over));
        }
        dismissPlaySeekBar();
    }

    @Override
    public void updateChannelSelectedState(int Identification, boolean isCheck) {
        // Selection state is mirrored to the portrait manager and, once built, the landscape route
        // list.
        mChannelView.updateSelectedState(Identification, isCheck, mHostId);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedState(Identification, isCheck);
        }
    }

    @Override
    public VideoSufaceView getCurSelectedImageView() {
        return mVideoScreen.getCurSurfaceView();
    }

    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        if (mVideoScreen == null) {
            return null;
        }
        return mVideoScreen.getCurSurfaceViews();
    }

    @Override
    public double getPage() {
        if (mVideoScreen == null) {
            return 0.0;
        }
        return mVideoScreen.getPage();
    }

    @Override
    public void setSpliteBtnState(boolean isSplitchVisible) {
        mPbmHorTopMenu.setSplitBtnVisible(isSplitchVisible);
    }

    /**
     * Applied only while getPlayWate returns 1. When the status targets the selected surface,
     * status 2 enables all menu buttons and any other status, such as the 5 written by the message
     * helpers below, disables them.
     */
    @Override
    public void setPlayState(VideoSufaceView imageView, int status, String msg) {
        if (getPlayWate() == 1) {
            if (mVideoScreen != null) {
                mVideoScreen.setPlayStatus(imageView, status, msg);
            }

            VideoSufaceView curSelectedImageViews = getCurSelectedImageView();
            if (curSelectedImageViews != null && imageView != null) {
                if (curSelectedImageViews.getId() == imageView.getId()) {
                    if (status == 2) {
                        setMenuBtnState(true);
                    } else {
                        setMenuBtnState(false);
                    }
                }
            }

        }

    }

    /**
     * 根据索引获取图膜view
     *
     * @param index 索引
     */
    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int index) {
        return mVideoScreen.getCurSurfaceViews(index);
    }

    /**
     * 显示错误提示信息
     */
    private void showDeviceLevelPlayStateMsg(VideoSufaceView imageView, String msg) {
        // Writes the message with status 5 to the given surface. For binocular split devices in
        // two-screen mode it also writes it to the partner on the same page: curIndex 3 gives page
        // 3 / 2 = 1, and every other surface on page 1 gets the same text. Exceptions are logged,
        // not thrown.
        if (mVideoScreen == null || imageView == null) {
            return;
        }
        setPlayState(imageView, 5, msg);
        try {
            if (host != null && PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {

                int screenNum = mVideoScreen.getScreenNum();

                if (screenNum != 2) {
                    return;
                }

                int curIndex = imageView.getCurIndex();
                int index = curIndex / screenNum;

                List<VideoSufaceView> imageViewsWithIndex = getImageViewsWithIndex(index);
                if (imageViewsWithIndex == null) {
                    return;
                }

                for (VideoSufaceView item : imageViewsWithIndex) {
                    if (item != null) {
                        if (item.getId() != imageView.getId()) {
                            setPlayState(item, 5, msg);
                        }
                    }
                }

            }
        } catch (Exception e) {
            BCLLog.e("showDeviceLevelPlayStateMsg error:" + e.getMessage());
        }


    }

    private void showCloudStatePlayStateMsg(VideoSufaceView imageView, String msg) {
        // Same mirroring as the device-level helper, but only for binocular devices paid per
        // single channel that are in split mode. The given surface is updated before any null
        // check.
        setPlayState(imageView,5, msg);
        if (mVideoScreen == null || imageView == null) {
            return;
        }
        try {
            if (host == null) {
                return;
            }
            if (!TDDataSDK.getInstance().isBinocularDevice(host)) {
                // 不是双目设备
                return;
            }

            if (!PayCloudUtils.isBinocularSinglePayDeviceById(host.getStrId())) {
                //是不是单独使用双目云服务
                return;
            }

            if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
                //不是分屏模式
                return;
            }
            int screenNum = mVideoScreen.getScreenNum();

            if (screenNum != 2) {
                return;
            }

            int curIndex = imageView.getCurIndex();
            int index = curIndex / screenNum;

            List<VideoSufaceView> imageViewsWithIndex = getImageViewsWithIndex(index);
            if (imageViewsWithIndex == null) {
                return;
            }

            for (VideoSufaceView item : imageViewsWithIndex) {
                if (item != null) {
                    if (item.getId() != imageView.getId()) {
                        setPlayState(item, 5, msg);
                    }
                }
            }
        } catch (Exception e) {
            BCLLog.e("showCloudStatePlayStateMsg error:" + e.getMessage());
        }
    }

    @Override
    public void setDownloadBtnVisible(boolean isVisible) {
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateDownloadtView(isVisible);
        }
    }

    /**
     * Cloud highlights the cloud switch and shows the record type row only with AOV cloud support.
     * Device playback highlights the device switch, runs CheckIsNeedWake, which refreshes time
     * zone support without initialising the presenter again, recomputes the record type row and
     * hides both cards. Any other type changes nothing.
     */
    @Override
    public void setChannelPlayType(int type) {
        if (type == StorageType.CLOUD_PLAY.getValue()) {
            rlCloudPlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            rlDevicePlay.setBackground(null);
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_select);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_nomal);

            boolean isSupportAov = false;

            if (presenter != null && mVideoScreen != null) {
                isSupportAov = presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
            }

            mRlSelectAlarmType.setVisibility(isSupportAov ? VISIBLE : GONE);
            mPbmHorBottomMenu.setRecordTypeVisible(isSupportAov);
            if (mChannelView != null) {
                mChannelView.setCloudPlayback(true);
                mChannelView.setNoSDCard(false);
            }

        } else if(type == StorageType.PLAY_BACK.getValue()) {
            rlCloudPlay.setBackground(null);
            rlDevicePlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_nomal);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_select);

            CheckIsNeedWake();
            // 根据是否支持报警查询，控制报警类型的隐藏显示
            initRecordTypeVisible();
            controlOneDayFastShow(false);
            controlWonderfulMomentsShow(false);
            if (mChannelView != null) {
                mChannelView.setCloudPlayback(false);
                mChannelView.setNoSDCard(false);
            }
        }
    }

    @Override
    public void updateTimeZoneView(boolean isShow) {
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateTimeZoneView(isShow);
        }
    }

    /**
     * 设置夏令时状态
     * @param summerTimeEnable  夏令时开关
     * @param isServiceExpire 是否过期
     */
    @Override
    public void supportTimeZone(boolean summerTimeEnable, boolean isServiceExpire, boolean isSupportSplite) {
        // With daylight saving on, the host's summer time info is fetched first and the rest runs
        // in its callback. Otherwise the default system zone info is stored and the rest runs at
        // once. Both paths initialise the presenter for host and channel unless isChangeStorgeType
        // is set, clear that flag, then refresh the split menu, the record type row and the mode
        // change button.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (summerTimeEnable) {
            TimeZomeUtil.getSummerTimeInfo(mContext, mHostId, new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                @Override
                public void onComplete() {
                    if (presenter == null) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    if (!isChangeStorgeType) {
                        presenter.initWithDeviceId(mHostId, channelNumber, null, isServiceExpire, isSupportSplite);
                    }
                    isChangeStorgeType = false;
                    presenter.setSpliteMenuState();
                    initRecordTypeVisible();
                    // 根据是否支持新版回放设置，设置回放模式切换按钮的显示隐藏
                    initModeChangeVisible();
                }
            });
        } else {
            TimeZomeUtil.setDefaultSystemZoomInfo(mContext, mHostId);
            if (!isChangeStorgeType) {
                presenter.initWithDeviceId(mHostId, channelNumber, null, isServiceExpire, isSupportSplite);
            }
            isChangeStorgeType = false;
            presenter.setSpliteMenuState();
            initRecordTypeVisible();
            // 根据是否支持新版回放设置，设置回放模式切换按钮的显示隐藏
            initModeChangeVisible();

        }
    }

    /**
     * Keeps the raw text in mStrDate for the calendars and shows the formatted text in both
     * orientations.
     */
    private void setDateShow(String strDate) {
        mStrDate = strDate;
        strDate = AppUtils.formatSpecialDate(strDate, mContext);
        mTvDate.setText(strDate);
        mPbmHorBottomMenu.setDateText(strDate);
    }

    @Override
    public void changeRecordTypeText(String recordStr) {
        // Empty text keeps the previous label.
        if (TextUtils.isEmpty(recordStr)) {
            return;
        }
        mTvRecordType.setText(recordStr);

        if (mPbmHorBottomMenu != null) {
            mPbmHorBottomMenu.setRecordType(recordStr);
        }
    }

    /**
     * The portrait popup spans the screen width and the height of time shaft, mid menu and alarm
     * type row, measured when it is first built; later layout changes do not resize it. Outside
     * taps pass through without closing it.
     */
    @Override
    public void showVarFishEyeView() {
        mob("playback_onClickFishEye");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mTimeShaft == null || mPbmMidMenu == null) {
            BCLLog.e("view == null");
            return;
        }
        int heigh = mTimeShaft.getHeight() + mPbmMidMenu.getHeight() + mRlSelectAlarmType.getHeight();
        if (mRpmVarFishEyeView == null) {
            mRpmVarFishEyeView = new RPMFishEyeHorView(mContext, ScreenUtils.getScreenWidth(), heigh, false);
            mRpmVarFishEyeView.setViewDelegate(this);
            mRpmVarFishEyeView.setPopupGravity(Gravity.BOTTOM);
            mRpmVarFishEyeView.setOutSideDismiss(false);
            mRpmVarFishEyeView.setOutSideTouchable(true);
        }
        Host curSelectedHost = presenter.getCurSelectedHost();
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        mRpmVarFishEyeView.setCurSelectedInfo(curSelectedHost, curSelectedChannel);
        mRpmVarFishEyeView.setPlaceInfo();
        mRpmVarFishEyeView.showPopupWindow();
    }

    /**
     * The landscape popup is 250 dp wide and full height, anchored at the bottom of the end side,
     * and closes on outside taps.
     */
    @Override
    public void showHorFishEyeView() {
        mob("playback_onClickFishEye");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        int popupWidth = SizeUtils.dp2px(250.f);
        if (mRpmHorFishEyeView == null) {
            mRpmHorFishEyeView = new RPMFishEyeHorView(mContext, popupWidth, ScreenUtils.getScreenHeight(), true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);
        }
        Host curSelectedHost = presenter.getCurSelectedHost();
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        mRpmHorFishEyeView.setCurSelectedInfo(curSelectedHost, curSelectedChannel);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();

    }

    @Override
    public void setNoScroll(boolean isNoScroll) {
        if (mVideoScreen != null) {
            mVideoScreen.setNoScroll(isNoScroll, isNoScroll);
        }
    }

    @Override
    public void setSplitBtnBtnEnable(boolean isEnable) {
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setSplitBtnBtnEnable(isEnable);
        }
    }

    /**
     * 隐藏鱼眼view
     */
    @Override
    public void hideFishEyeView() {
        if (mRpmHorFishEyeView != null && mRpmHorFishEyeView.isShowing()) {
            mRpmHorFishEyeView.dismiss();
        }
        if (mRpmVarFishEyeView != null && mRpmVarFishEyeView.isShowing()) {
            mRpmVarFishEyeView.dismiss();
        }
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType fishEyePlaceType, FishEyeSDKMacro.FishEyeShowType fishEyeShowType) {
        if (presenter != null) {
            presenter.changePlaceType(fishEyePlaceType, fishEyeShowType);
        }
    }

    /**
     * The mid menu also learns whether the selected surface's state is 1. In landscape the route
     * list button hides while a fish-eye style is active.
     */
    @Override
    public void setFishEyeWindowStyle(boolean hasStyle) {
        if (mPbmMidMenu != null) {
            VideoSufaceView curSelectedImageView = getCurSelectedImageView();
            int playState = getPlayState(curSelectedImageView);
            mPbmMidMenu.setFishEyeStyleState(hasStyle, playState == 1);
        }
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setFishEyeStyleState(hasStyle);
            mPbmHorTopMenu.setRoutesVisibility(!hasStyle);
        }
    }

    /**
     * The button shows only when the device supports fish-eye and the app config enables it.
     */
    @Override
    public void setIsSupportFishEye(boolean isSupportFishEye) {
        if (mPbmMidMenu == null || mPbmHorTopMenu == null) {
            return;
        }

        if (isSupportFishEye) {
            isSupportFishEye = isAppSupportFishEyeMode();
        }

        mPbmMidMenu.setFishEyeVisibility(isSupportFishEye);
        mPbmHorTopMenu.setFishEyeVisibility(isSupportFishEye);
    }

    /**
     * True only when the app config's supportFishEyeMode is 1; a missing config or function status
     * means false.
     */
    public boolean isAppSupportFishEyeMode() {

        boolean isSupportFishEye = false;

        AppConfigInfo configInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (configInfo != null) {
            FunctionStatus functionStatus = configInfo.getFunctionStatus();
            if (functionStatus != null) {
                int supportFishEyeMode = functionStatus.getSupportFishEyeMode();
                if (supportFishEyeMode == 1) {
                    isSupportFishEye = true;
                }
            }
        }

        return isSupportFishEye;
    }

    /**
     * 根据搜索到的报警类型，控制报警类型显隐
     */
    private void initRecordTypeVisible() {
        // Shows the record type row in both orientations when the presenter supports filtering for
        // the selected surface. Alarm types are requested unless AOV cloud types apply, and they
        // arrive in onRefreshAlarmTypes.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mVideoScreen == null) {
            BCLLog.e("mVideoScreen == null");
            return;
        }
        boolean isSucc = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
        mRlSelectAlarmType.setVisibility(isSucc ? VISIBLE : GONE);
        mPbmHorBottomMenu.setRecordTypeVisible(isSucc);
        if (isSucc) {
            if (!presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
                presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
            }
        }
    }

    /**
     * 判断是否显示模式切换选项
     */
    private void initModeChangeVisible() {
        // The mode change button appears only when the app supports the newer professional
        // playback, and its state is reset to false every time.
        boolean supportNewProfessionPlayback = AppUtils.isSupportNewProfessionPlayback();
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateModeChangeView(supportNewProfessionPlayback);
            mPbmMidMenu.setModeBtnState(false);
        }
    }

    @Override
    public void showGetPicturePermissionDialog(VideoSufaceView viewAtIndex) {
        // From Android 13 (API 33, TIRAMISU), when the app also targets it, only free space is
        // checked before capturing. Older setups need the storage permission, and without it a
        // consent dialog explains the reason and requests the permission on OK. Low space shows a
        // toast and aborts.
        if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean isSucc = TDDataSDK.getInstance().checkRecordSizeCanSave();

            if (isSucc == false) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startCaptureWithType(viewAtIndex);
            }
            return;
        }

        if (PermissionUtils.isGranted("STORAGE")) {
            boolean isSucc = TDDataSDK.getInstance().checkRecordSizeCanSave();

            if (isSucc == false) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startCaptureWithType(viewAtIndex);
            }

        } else {
            String tips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content)) + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five)
                    + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            pictureSurfaceView = viewAtIndex;
            // The dialog is built once; its listener reads pictureSurfaceView, assigned just
            // above, so reopening it targets the newest surface.
            if (pictureAlertDialog == null) {
                pictureAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        AppUtils.saveStoragePermission(mContext, true);
                        requestPicturePermission(pictureSurfaceView);
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.printActionLog("[showGetPicturePermissionDialog]-onClickPrivate");
                        ARouter.getInstance()
                                .build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 1)
                                .navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.printActionLog("[showGetPicturePermissionDialog]-onClickUserArgment");
                        ARouter.getInstance()
                                .build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 2)
                                .navigation();
                    }
                }, tips);
            }

            pictureAlertDialog.show();
        }
    }

    /**
     * Requests the storage group through PermissionUtils; isRunPermission is set while the request
     * is out.
     */
    private void requestPicturePermission(VideoSufaceView surfaceView){
        String[] permissionsArr = new String[1];
        permissionsArr[0] = "STORAGE";
        isRunPermission = true;
        PermissionUtils.permission(permissionsArr)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if(presenter != null){
                            presenter.startCaptureWithType(surfaceView);
                        }
                        isRunPermission = false;
                    }
                    @Override
                    public void onDenied() {
                        if(presenter != null){
                            presenter.startCaptureWithType(surfaceView);
                        }
                        isRunPermission = false;
                    }
                })
                .request();
    }

    @Override
    public void showGetRecordPermissionDialog(VideoSufaceView surfaceView) {
        // Same gating as capture, but the target SDK is read from the top Activity and success
        // starts recording instead.
        if(getActivity().getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33){
            boolean result = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!result){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if(presenter != null){
                presenter.startRecordWithType(surfaceView);
            }
            return;
        }
        if(PermissionUtils.isGranted("STORAGE")){
            //只判断是否能录像,暂不判断是否能截图
            boolean result = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!result){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
            }else{
                if(presenter != null){
                    presenter.startRecordWithType(surfaceView);
                }
            }
        }else{
            String privacyStatement = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content)) + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                    + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            recordSurfaceView = surfaceView;
            // Built once, like the capture dialog, and its listener reads recordSurfaceView for
            // the same reason.
            if(recordAlertDialog == null){
                recordAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        AppUtils.saveStoragePermission(mContext,true);
                        requestRecordPermission(recordSurfaceView);
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetRecordPermissionDialog]-onClickPrivate");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",1).navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetRecordPermissionDialog]-onClickUserArgment");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",2).navigation();
                    }
                }, privacyStatement);
            }
            recordAlertDialog.show();
        }
    }

    /**
     * 申请录像权限
     */
    private void requestRecordPermission(VideoSufaceView surfaceView){
        String[] permissionsArr = new String[1];
        permissionsArr[0] = "STORAGE";
        isRunPermission = true;
        PermissionUtils.permission(permissionsArr)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if(presenter != null){
                            presenter.startRecordWithType(surfaceView);
                            isRunPermission = false;
                        }
                    }
                    @Override
                    public void onDenied() {
                        if(presenter != null){
                            presenter.startRecordWithType(surfaceView);
                            isRunPermission = false;
                        }
                    }
                })
                .request();
    }

    /**
     * 设置VideoScreen是否拦截Touch事件
     * @param interceptFlag
     */
    @Override
    public void setPanelInterceptTouch(boolean interceptFlag){
        // Touch interception and the scroll lock are switched together.
        if(mVideoScreen == null){
            BCLLog.e("mVideoScreen == null");
            return;
        }
        setNoScroll(interceptFlag);
        mVideoScreen.setPanelInterceptTouch(interceptFlag);
    }

    //LoadingDialog

    @Override
    public LoadingDialog getLoadingDialog() {
        // The dialog belongs to the real-play module; null without it.
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        LoadingDialog loadingDialog = null;
        if(realPlayProvider != null){
            loadingDialog = realPlayProvider.getLoadingDialog(realPlayView);
        }
        return loadingDialog;
    }

    /**
     * 点击返回按钮时触发
     */
    @Override
    public void onClickBack(){
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if(realPlayProvider != null){
            realPlayProvider.onClickBack(realPlayView);
        }
    }

    /**
     * Copies each channel's id, caption, number, thumbnail, index, statuses, selection, play and
     * upgrade flags, plus its host id. Null or empty input gives a new empty list.
     */
    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> channels) {
        List<ChannelBean> channelBeans = new ArrayList<>();
        if (null == channels || channels.size() == 0){
            return channelBeans;
        }else{
            for (int i=0;i<channels.size();i++){
                Channel channel = channels.get(i);
                ChannelBean channelBean = new ChannelBean(channel.getStrId(),channel.getStrCaption()
                        ,channel.getiNum(), channel.getStrThumbnailPath(),channel.getIndex(),channel.getStatus(),channel.getSubStatus(),
                        channel.isSelect(),channel.isPlay(), channel.isNeedUpGrade());
                channelBean.setHostId(channel.getHostId());
                channelBeans.add(channelBean);
            }
        }
        return channelBeans;
    }

    /**
     * 更改选中状态
     * @param position
     * @param isPlay
     * @param screenNum
     */
    @Override
    public void updateChannelSelectedStateWithGroupIndex(int position, int screenNum, boolean isPlay){
        // Group-indexed selection is mirrored to the landscape route list as well.
        mChannelView.updateSelectedStateWithGroupIndex(position, screenNum, isPlay);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(position, screenNum, isPlay);
        }
    }

    @Override
    public void onRefreshAlarmTypes(ArrayList<Integer> alarmTypes) {
        // Caches the list for later calendar openings, then gives any existing window either the
        // AOV cloud types or this list together with the separate motion search flag.
        this.alarmTypes = alarmTypes;
        boolean isAovCloudRecordType = presenter != null && mVideoScreen != null && presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
        if(isAovCloudRecordType){
            if(mCalendarWindow != null){
                mCalendarWindow.setCloudAovRecordTypes();
            }
            if(mCalendarHorWindow != null){
                mCalendarHorWindow.setCloudAovRecordTypes();
            }
        }else{
            if (mCalendarWindow != null ) {
                mCalendarWindow.setSupportAlarmTypes(alarmTypes,
                        AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
            }
            if (mCalendarHorWindow != null ) {
                mCalendarHorWindow.setSupportAlarmTypes(alarmTypes,
                        AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
            }
        }
    }

    @Override
    public void updatePlayFileImage(String url) {
        // Adds a snapshot path while the carousel holds fewer than 5, skipping blanks, missing
        // files and duplicates. The first entry starts the loop, and later ones join the running
        // rotation through the modulo.
        if (null != dayFastImageUrls && dayFastImageUrls.size() < 5 && !TextUtils.isEmpty(url) && FileUtils.isFileExists(url)) {
            if (!dayFastImageUrls.contains(url)) {
                dayFastImageUrls.add(url);
                if (dayFastImageUrls.size()==1) {
                    startImageLoop();
                }
            }
        }
    }

    @Override
    public void setVideoSufaceViewRecordState(VideoSufaceView view, boolean isRecording) {
        if (view != null) {
            mVideoScreen.setRecordState(view, isRecording);
        }
    }

    /**
     * Only lists with more than one channel reach the channel manager. When isInitScreenStyle is
     * set, the VideoScreen gets the channel count, and a binocular split device inherits its split
     * while others fall back to one screen. Single-channel and null lists only apply the binocular
     * split. The share flag, landscape list, binocular restrictions and cloud badges are refreshed
     * only in the multi-channel case.
     */
    @Override
    public void updateChannelManager(List<Channel> channelList, boolean isInitScreenStyle){
        //如果通道不是多通道不做转换
        if(null != channelList) {
            if(channelList.size() > 1) {
                if (this.mChannelBeanList != null) {
                    this.mChannelBeanList.clear();
                }
                this.mChannelBeanList = convertChannel2ChannelBean(channelList);
                if(mChannelBeanList == null){
                    return;
                }
                if(isInitScreenStyle) {
                    mVideoScreen.setChannelNumber(mChannelBeanList.size());
                    Host host = TDDataSDK.getInstance().getHostById(mHostId);
                    if(PBMBinocularSplitHelper.isBinocularSplitDevice(host)){
                        applyInheritBinocularSplitState(host);
                    }else{
                        mVideoScreen.setScreeNum(1);
                    }
                }
                Host host = null;
                if(presenter != null){
                    host = presenter.getCurSelectedHost();
                }
                if(mChannelView != null){
                    mChannelView.setShareDevice(host != null && host.isShare());
                }
                mChannelView.updateData(mChannelBeanList);
                if (mPbmHorRouteView != null) {
                    mPbmHorRouteView.setChannelList(mChannelBeanList);
                }
                refreshBinocularUiRestriction();
                loadAndUpdateCloudInfo();
            }else {
                if(isInitScreenStyle){
                    Host host = TDDataSDK.getInstance().getHostById(mHostId);
                    if(PBMBinocularSplitHelper.isBinocularSplitDevice(host)){
                        applyInheritBinocularSplitState(host);
                    }
                }
            }
        }else {
            if(isInitScreenStyle){
                Host host = TDDataSDK.getInstance().getHostById(mHostId);
                if(PBMBinocularSplitHelper.isBinocularSplitDevice(host)){
                    applyInheritBinocularSplitState(host);
                }
            }
        }
    }

    /**
     * 如果设备已开通云存储，刷新云存储标识数据
     */
    private void loadAndUpdateCloudInfo(){
        // Skipped for devices without cloud support and for hosts without orders; otherwise the
        // channel manager receives the per-channel pay states.
        if (mHostId == null || mChannelView == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (host==null || !PayCloudUtils.isDeviceSupportCloud(host)) {
            return;
        }
        List<HostPayState.ChannelPayState> cloudOrders = CloudOrderUtils.getInstance().getHostCloudOrder(mHostId);
        if (cloudOrders==null || cloudOrders.isEmpty()) {
            return;
        }
        mChannelView.updateCloudInfo(cloudOrders);
    }

    /**
     * 设置是否显示同步回放开关
     * @param isSyncPlaySwipeVisible
     */
    @Override
    public void setSyncPlaySwipeVisible(boolean isSyncPlaySwipeVisible){
        // Both the portrait switch group and the landscape top menu follow the same visibility.
        if(syncGroupView != null){
            syncGroupView.setVisibility(isSyncPlaySwipeVisible ? VISIBLE : GONE);
        }
        mPbmHorTopMenu.setSyncPlaySwipeVisible(isSyncPlaySwipeVisible);
    }

    /**
     * 设置视频回放同步状态
     * @param isSyncPlaySwipeChecked
     */
    @Override
    public void setSyncPlayStatus(boolean isSyncPlaySwipeChecked){
        this.mSyncChecked = isSyncPlaySwipeChecked;
        if(syncPlaySwipeView != null){
            syncPlaySwipeView.setChecked(mSyncChecked);
        }
        mPbmHorTopMenu.setSyncPlaySwipeStatus(isSyncPlaySwipeChecked);
    }

    /**
     * Keeps the landscape split button and the binocular restrictions in step with the new count.
     */
    @Override
    public void setScreenNum(int screenNum){
        mVideoScreen.setScreeNum(screenNum);
        int screenStyle = mVideoScreen.getScreenStyle();
        if(mPbmHorTopMenu != null){
            mPbmHorTopMenu.setSplitBtnState(screenNum,screenStyle);
        }
        applyBinocularUpDownUiRestriction(screenNum, screenStyle);
    }

    @Override
    public void setScreenStyle(int screenStyle) {
        if(mVideoScreen != null){
            mVideoScreen.setScreenStyle(screenStyle);
        }
    }

    @Override
    public int getScreenStyle() {
        // Style 1 is returned when there is no VideoScreen.
        if(mVideoScreen == null){
            return 1;
        }
        return mVideoScreen.getScreenStyle();
    }

    @Override
    public int getCurScreenStyle(){
        if(mVideoScreen == null){
            return 1;
        }
        return mVideoScreen.getCurScreenStyle();
    }

    /**
     * 改变界面显示风格
     * @param splitNum  分割数
     * @param screenStyle 切割风格
     */
    @Override
    public void changeScreenWindowStyle(int splitNum, int screenStyle){
        // Portrait only, and the real-play module applies the layout; in landscape the call is
        // ignored. The provider is looked up again if the field is null.
        if(mIsLANDSCAPE){
            return;
        }
        if(realPlayProvider == null){
            realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        }
        if(realPlayProvider != null && realPlayView != null){
            realPlayProvider.changePlaybackScreenWindowStyle(realPlayView,splitNum,screenStyle);
        }else{
            BCLLog.e("changeScreenWindowStyle realPlayProvider or realPlayView == null");
        }
    }

    /**
     * 切换VideoScreen风格后 刷新切换画面按钮状态
     * @param splitNum
     * @param screenStyle
     */
    @Override
    public void refreshSplitBtnState(int splitNum, int screenStyle) {
        if(mPbmHorTopMenu != null){
            mPbmHorTopMenu.setSplitBtnState(splitNum,screenStyle);
        }
        applyBinocularUpDownUiRestriction(splitNum, screenStyle);
        // Binocular devices also have the real-play side switch to the same split.
        activatePreviewBinocularSplit(splitNum, screenStyle);
    }

    /**
     * 双目设备切换分割后, 通知预览模块打开双目分割模式
     */
    private void activatePreviewBinocularSplit(int splitNum, int screenStyle) {
        String hostId = mHostId;
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return;
        }
        if (realPlayProvider == null) {
            realPlayProvider = (RealPlayProvider) ARouter.getInstance().build(
                    "/garsavia/service/RealPlayServiceImpl").navigation();
        }
        if (realPlayProvider != null && realPlayView != null) {
            realPlayProvider.activatePlaybackBinocularSplit(realPlayView, splitNum, screenStyle);
        }
    }

    /**
     * 双目"分屏"按钮点击, 交给presenter处理
     */
    public void onClickBinocularSplitBtn(int splitNum, int screenStyle) {
        if (presenter == null) return;
        presenter.applyBinocularSplitState(splitNum, screenStyle);
    }

    /**
     * 由presenter按指定时间启动双目分组回放
     */
    public boolean startBinocularGroupPlaybackIfSplit(Calendar time) {
        if (presenter == null) return false;
        return presenter.startBinocularGroupPlaybackAt(time);
    }

    /** 回放画面双击, 交给presenter处理 */
    public void onPlaybackDoubleTapPanel() {
        if (presenter != null) presenter.doubleClickPanel(null);
    }

    /**
     * False for other devices or without a VideoScreen; otherwise the helper judges the current
     * count and style.
     */
    private boolean isBinocularUpDownSplitting() {
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)
                || mVideoScreen == null) return false;
        return PBMBinocularSplitHelper.isUpDownSplitting(mVideoScreen.getScreenNum(),
                mVideoScreen.getCurScreenStyle());
    }

    /**
     * 双目设备续接分割状态：
     * - 单画面时优先读取保存的状态, 没有则按继承规则计算；
     * - 与当前分割状态一致时只刷新按钮, 否则切换到该分割状态。
     */
    private void applyInheritBinocularSplitState(Host host) {
        // Nothing changes while getPlayWate returns 2 and a single screen is shown.
        if (getPlayWate() == 2 && mVideoScreen.getScreenNum() == 1) {
            return;
        }
        int[] desired;
        if (mVideoScreen.getScreenNum() == 1) {
            desired = PBMBinocularSplitHelper.getSavedSplitState(host.getStrId(), mContext);
            if(desired == null){
                desired = PBMBinocularSplitHelper.getInheritSplitState(host, mContext, mVideoScreen.getScreenNum(),mVideoScreen.getCurScreenStyle(),isSupportUpDownSplit());
            }
        } else {
            desired = PBMBinocularSplitHelper.getInheritSplitState(host, mContext, mVideoScreen.getScreenNum(),mVideoScreen.getCurScreenStyle(),isSupportUpDownSplit());
        }
        // desired[0] is the screen count and desired[1] the style, the same pairing as in
        // restoreBinocularSplitOnTimeShaftPlay.
        if (desired == null) return;

        if (mVideoScreen.getScreenNum() == desired[0]
                && mVideoScreen.getCurScreenStyle() == desired[1]) {
            refreshSplitBtnState(desired[0], desired[1]);
            refreshSyncPlaySwipeVisible();
            return;
        }

        // The style is set first so that the window change and the count use it;
        // restoreBinocularSplitOnTimeShaftPlay follows the same order.
        mVideoScreen.setScreenStyle(desired[1]);
        changeScreenWindowStyle(desired[0], desired[1]);
        mVideoScreen.setScreeNum(desired[0]);
        refreshSplitBtnState(desired[0], desired[1]);
        refreshSyncPlaySwipeVisible();
        if (presenter != null) presenter.resetBinocularDefaultSplitFlag();
    }

    /** 按presenter是否支持同步回放刷新同步回放开关的显示 */
    private void refreshSyncPlaySwipeVisible() {
        if (presenter != null) {
            setSyncPlaySwipeVisible(presenter.isSyncPlaySupport());
        }
    }

    /**
     * For binocular split devices, an up/down split disables the mode change button and, in
     * portrait, hides the channel bar. Any other split enables the button and shows the bar again.
     */
    private void applyBinocularUpDownUiRestriction(int screenNum, int screenStyle) {
        Host deviceHost = com.mobile.tddatasdk.sdk.TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(deviceHost)) {
            return;
        }
        boolean upDownSplitting = PBMBinocularSplitHelper.isUpDownSplitting(screenNum, screenStyle);
        if (null != mPbmMidMenu) {
            mPbmMidMenu.setModeChangeBtnEnable(!upDownSplitting);
        }
        if (!mIsLANDSCAPE) {
            // 竖屏时，上下分割则隐藏视频下方的通道栏
            if (null != mLlChannelView) {
                mLlChannelView.setVisibility(upDownSplitting ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Re-applies the restriction from the VideoScreen's live state and refreshes the sync switch.
     */
    private void refreshBinocularUiRestriction() {
        Host deviceHost = com.mobile.tddatasdk.sdk.TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(deviceHost)) {
            return;
        }

        if (null != mVideoScreen) {
            applyBinocularUpDownUiRestriction(mVideoScreen.getScreenNum(), mVideoScreen.getCurScreenStyle());
            refreshSyncPlaySwipeVisible();
        }
    }

    /**
     * Before a hint is shown, binocular devices get the channel bar back and the mode button set
     * from the split; the hint code may still hide the channel manager afterwards.
     */
    private void applyBinocularHintShowState() {
        Host deviceHost = com.mobile.tddatasdk.sdk.TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(deviceHost)) {
            return;
        }

        if (null != mPbmMidMenu) {
            mPbmMidMenu.setModeChangeBtnEnable(isBinocularUpDownSplitting() ? false : true);
        }

        if (null != mLlChannelView) {
            mLlChannelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the empty-state UI after a query. noRecordIconType picks the branch: -1 uses the
     * device-not-online text, 0 the no-recording text, 3 and 4 no cloud, 5 expiry, 1 no SD card,
     * and 6 and 2 the SD card texts, with anything else getting the empty-query text.
     * Single-channel devices get the full panel; the others get a message on the surface.
     */
    @Override
    public void reloadUiStatus(int status, final int noRecordIconType) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        refreshBinocularUiRestriction();
        final Channel channel = presenter.getCurSelectedChannel();
        if (null == channel) {
            BCLLog.e("channel == null");
            return;
        }
        // Results for a storage type the channel no longer uses are dropped as stale.
        if (status != channel.getStorageType()) {
            return;
        }
        VideoSufaceView videoSufaceView = getCurSelectedImageView();
        if (null != mChannelView) {
            mChannelView.setNoSDCard(false);
        }
        if (null != mChannelView) {
            mChannelView.isShowingCloudBuyButton();
        }
        boolean isCloudUsing = false;
        // Cloud state is read twice: once for the host, which decides the branches below, and once
        // for the channel, which is kept for showNoSDCardHint.
        CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider)
                ARouter.getInstance()
                        .build("/devicemodule/service/CloudBuyStateServiceImpl")
                        .navigation();
        if (cloudBuyStateProvider != null) {
            isCloudUsing = cloudBuyStateProvider.isHostBuyCloudAndUsing(host);
        }
        mCurrentChannelCloudPurchased = false;
        if (cloudBuyStateProvider != null && channel != null) {
            mCurrentChannelCloudPurchased = cloudBuyStateProvider.isHostBuyCloudAndUsingByChannel(host, channel.getiNum());
        }
        // Multi-channel, non-shared hosts with no cloud in use show nothing for cloud playback.
        if (status == StorageType.CLOUD_PLAY.getValue() && !isCloudUsing && !isSingleChannelDevice() && !host.isShare()) {
            hideNoRecordHint();
            return;
        }
        // 多通道非共享设备回放本地录像、未使用云存储且无SD卡时，标记无SD卡并在画面上提示
        if (status == StorageType.PLAY_BACK.getValue() && !isCloudUsing && !isSingleChannelDevice() && !host.isShare()
                && noRecordIconType == 1) {
            if (null != mChannelView) {
                mChannelView.setNoSDCard(true);
            }
            hideNoRecordHint();
            showDeviceLevelPlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_no_SD_card));
            return;
        }
        // showNoRecordHint sets the default icon, so the offline icon has to be set after it.
        if (noRecordIconType == -1) {
            showNoRecordHint(BCLStringUtils.getString(R.string.pbm_device_not_online), false);
            if (null != ivNoRecordIcon) {
                ivNoRecordIcon.setImageResource(R.mipmap.img_no_online);
            }
        }
        else if (noRecordIconType == 0) {
            // The question mark, which opens the cloud alarm hint, appears only for cloud playback
            // of today's date on a host that is not shared.
            boolean isDateToTodayAndNotSingleChannelDeviceCloud = status == StorageType.CLOUD_PLAY.getValue() && isSelectedDateToday() && !host.isShare();
            showNoRecordHint(BCLStringUtils.getString(R.string.cw_no_play_back_video_notice), isDateToTodayAndNotSingleChannelDeviceCloud);
        }
        else if (noRecordIconType == 3) {
            // Type 3 keeps the purchase description when it is supported, and type 4 below drops
            // it. Multi-channel hosts get the no-cloud text on the surface instead.
            if (isSingleChannelDevice()) {
                showCloudStorageHint(false);
            } else {
                hideNoRecordHint();
                showCloudStatePlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_no_cloud_storage));
            }
        }
        else if (noRecordIconType == 4) {
            if (isSingleChannelDevice()) {
                showCloudStorageHint(true);
            } else {
                hideNoRecordHint();
                showCloudStatePlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_no_cloud_storage));
            }
        }
        // 云存储已过期
        else if (noRecordIconType == 5) {
            if (isSingleChannelDevice()) {
                showCloudStorageExpireHint();
            } else {
                hideNoRecordHint();
                showCloudStatePlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_cloud_storage_expire));
            }
        } else if (noRecordIconType == 1) {
            if (isSingleChannelDevice()) {
                showNoSDCardHint();
            } else {
                hideNoRecordHint();
                showDeviceLevelPlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_no_SD_card));
            }
        } else {
            hideNoRecordHint();
            // For example, 6 gives the unsupported SD card text and 2 the unformatted card text;
            // any other value gets the empty-query text.
            showDeviceLevelPlayStateMsg(videoSufaceView, noRecordIconType == 6 ? BCLStringUtils.getString(R.string.pbm_not_support_sd_card)
                    : noRecordIconType == 2 ? BCLStringUtils.getString(R.string.pbm_SD_card_not_format)
                    : BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
        }
        // The restrictions are applied again at the end, because several branches above change the
        // channel bar.
        refreshBinocularUiRestriction();
    }

    /**
     * Based on the channel beans, which updateChannelManager fills only for more than one channel,
     * so null or a single bean counts as single-channel.
     */
    private boolean isSingleChannelDevice() {
        return mChannelBeanList == null || mChannelBeanList.size() <= 1;
    }

    //设置画面上的设备/通道标题
    @Override
    public void setHostChannelCaption(final VideoSufaceView videoSufaceView, final String hostCaption, final String channelCaption) {
        mVideoScreen.setHostChannelCaption(videoSufaceView, hostCaption, channelCaption);
    }

    @Override
    public void showMyProgressDialog() {
        RealPlayProvider realPlayProvider = (RealPlayProvider)
                ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.showMyProgressDialog(realPlayView);
        }
    }

    @Override
    public void setProgressDialogContent(String strContent) {
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.setProgressDialogContent(realPlayView, strContent);
        }
    }

    @Override
    public void hiddenProgressDialog() {
        RealPlayProvider realPlayProvider = (RealPlayProvider)
                ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.hiddenProgress(realPlayView);
        }
    }

    /**
     * Moves the open calendar back one month and fetches its record days for the chosen type. When
     * both windows exist, the landscape window's month is used, because it is assigned last.
     */
    @Override
    public void onLeftRowClick(int streamType) {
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
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH), streamType);
    }

    /**
     * Same as the left arrow, one month forward.
     */
    @Override
    public void onRightRowClick(int streamType) {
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
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH), streamType);
    }

    /**
     * Order matters: the presenter receives the previous day from currentDayString and the new
     * day, and only then is currentDayString overwritten. The calendars close first, even when the
     * submit is rejected. AOV cloud channels take the label text from the presenter instead of the
     * picker.
     */
    @Override
    public void onSubmit(int streamType, String recordTypeText, String day) {
        removeCalendarView();
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (TextUtils.isEmpty(day)) {
            BCLLog.e("TextUtils.isEmpty(day)");
            return;
        }
        presenter.onResetQueryParameters(mVideoScreen.getCurSurfaceView(), currentDayString, day, streamType);
        setDateShow(day);
        if (presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
            changeRecordTypeText(presenter.getRecordTypeText(mVideoScreen.getCurSurfaceView()));
        } else {
            changeRecordTypeText(recordTypeText);
        }
        currentDayString = day;
    }

    /**
     * Fetches record days again for the shown month with the chosen type and updates the portrait
     * label. The landscape window's month wins when both exist.
     */
    @Override
    public void onSelectedRecodeType(PBRecodeTypeAdapter.RecodeType type) {
        if (type == null) {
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
        mTvRecordType.setText(type.getName());
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH), type.getValue());
    }

    /**
     * Same as the type picker, but the label is left unchanged.
     */
    @Override
    public void onSelectedRecodeSubType(PBRecodeSubTypeAdapter.RecodeSubType type) {
        if (type == null) {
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
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH), type.getValue());
    }

    ///////////////////////////

    ///////////MID MENU

    ///////////////////////////
    @Override
    public void mm_onClickCatchPictureBtn() {
        // The mid menu handlers record a statistic event and hand the selected surface to the
        // presenter; without a presenter they only log.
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

    /**
     * Opens the time zone page that matches the host's connection type, then pauses playback on
     * the selected surface.
     */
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
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity").withString("hostId", mHostId).navigation();
        } else {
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
     * Hands the selected surface to the presenter's cloud download.
     */
    @Override
    public void mm_onClickDownloadBtn() {
        mob("playback_onClickDownloadBtn");
        if (presenter == null) {
            return;
        }
        if (mVideoScreen != null) {
            presenter.onClickDownCloud(mVideoScreen.getCurSurfaceView());
        }
    }

    @Override
    public void mm_onClickModeChangeBtn() {
        showModeChangeDialog();
    }

    /**
     * Always builds a fresh dialog, because dismissModeChangeDialog clears the field first. On OK,
     * the time shaft time is read before teardown, the professional style is saved, the seek bar
     * is hidden, and players, channel and time go to modeSwitchDelegate. destroyView(false) then
     * pauses, unregisters from EventBus and releases the presenter, so this view does nothing
     * further afterwards.
     */
    private void showModeChangeDialog() {
        dismissModeChangeDialog();
        if (changeModeDialog == null) {
            changeModeDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    mob("playback_switchMode", "change to professional");
                    Calendar curTimeShaftTime = null;
                    if (null != mTimeShaft) {
                        curTimeShaftTime = mTimeShaft.getCurTimeShaftTime();
                    }
                    CWLocalConfigUtil.setPlayBackStyle(mContext, true);
                    if (presenter != null) {
                        List<TDPlayer> tdPlayers = presenter.getTdPlayers();
                        Channel curSelectedChannel = presenter.getCurSelectedChannel();
                        dismissPlaySeekBar();
                        if (null != modeSwitchDelegate) {
                            modeSwitchDelegate.onSwitchToProfessionalMode(curSelectedChannel, curTimeShaftTime, tdPlayers);
                        }
                    }
                    destroyView(false);
                    BCLLog.printActionLog("[onClicPlayBack]-Jump to playback page and enter parameters hostId:" + mHostId + " channelNumber:" + channelNumber);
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
        if (null != changeModeDialog) {
            changeModeDialog.dismiss();
            changeModeDialog = null;
        }
    }

    /**
     * Flips the landscape menu layout directly, without the presenter's hide timer that
     * hideHorMenus uses.
     */
    public void toggleHorMenus() {
        if (horMenusLayout != null) {
            if (horMenusLayout.getVisibility() == View.GONE) {
                horMenusLayout.setVisibility(View.VISIBLE);
            } else {
                horMenusLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hbm_onCalendarClick() {
        mob("playback_hrm_onClickCalendarBtn");
        showHorCalendarView();
    }

    /**
     * Returns to real play only for an online device that is not shut down; otherwise a toast
     * explains why.
     */
    @Override
    public void hbm_onRealPlayClick() {//回到实况
        StatisticManager.getInstance().onEvent(getContext(), "playback",
                ViewMap.param("key_playback_onclick",
                        "value_playback_standardMode_onClickTabHorRealplayBtn"));
        if (checkDeviceIsOnLine(host)) {
            if (!checkDeviceIsShutDown(host)) {
                RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().
                        build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (realPlayProvider != null) {
                    realPlayProvider.gotoRealPlayView(realPlayView);
                }
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_has_shut_down));
            }
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_had_offline));
        }
    }

    @Override
    public void hbm_onAlarmClick() {//跳转报警列表
        // The alarm list opens only for an online device, and the event is recorded only in that
        // case.
        if (checkDeviceIsOnLine(host)) {
            StatisticManager.getInstance().onEvent(getContext(), "playback",
                    ViewMap.param("key_playback_onclick",
                            "value_playback_standardMode_onClickTabHorAlarmBtn"));
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                realPlayProvider.gotoAlarmListView(realPlayView);
            }
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_had_offline));
        }
    }

    /**
     * Landscape calendar, built once at 250 dp wide and full height. Unlike the portrait one, it
     * requests record days for today's month rather than the month shown. Each time it is
     * dismissed, the date labels are set back to currentDayString.
     */
    private void showHorCalendarView() {
        if (this.presenter != null) {
            if (mCalendarHorWindow == null) {
                mCalendarHorWindow = new CalendarWindow(mContext, SizeUtils.dp2px(250),
                        com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(mContext), true,
                        presenter.isCurrentSelectChannelSmart());
                mCalendarHorWindow.setDelegate(this);
                mCalendarHorWindow.setOutSideTouchable(true);
                mCalendarHorWindow.setOutSideDismiss(false);
            }
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), year, month, day,
                    presenter.getRecordTypeBySurfaceView(mVideoScreen.getCurSurfaceView()));
            boolean isPlayBackSupport = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
            mCalendarHorWindow.setPopupGravity(GravityCompat.END | Gravity.TOP);
            mCalendarHorWindow.showPopupWindow();
            String showDate = mStrDate;
            mCalendarHorWindow.setSelectedDay(DateTimeUtil.calendarFromString(showDate));
            mCalendarHorWindow.setisSmartChannel(presenter.isCurrentSelectChannelSmart());
            if (isPlayBackSupport) {
                int recordTypeBySurfaceView = presenter.getRecordTypeBySurfaceView(getCurSelectedImageView());
                mCalendarHorWindow.setSelectSearchType(recordTypeBySurfaceView);
                mCalendarHorWindow.setSelectedRecodeType(recordTypeBySurfaceView);
                if (presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
                    mCalendarHorWindow.setCloudAovRecordTypes();
                } else {
                    presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView()); // Request supported alarm types.
                }
            }
            mCalendarHorWindow.setRecordTypeQueryLayoutVisible(isPlayBackSupport);
            mCalendarHorWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setDateShow(currentDayString);
                }
            });
            if (!presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView()) && alarmTypes != null && !alarmTypes.isEmpty()) {
                mCalendarHorWindow.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
            }
        } else {
            BCLLog.e("presenter == null");
        }
    }

    /**
     * Handles the cloud/device switch. Both paths close the zoom, stop real play when getPlayWate
     * returns 1, and set the storage type on the presenter. Device playback is refused with a
     * toast for a shut-down device; when it goes ahead, it also recomputes the record type row and
     * hides both cards. Cloud shows the row only for AOV devices.
     */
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
        if (id == R.id.rl_cloud_play) {
            mob("playback_onclick_cloud_playback");
            rlCloudPlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            rlDevicePlay.setBackground(null);
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_select);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_nomal);
            mVideoScreen.closeZoom();
            if (getPlayWate() == 1) {
                stopRealPlayAndAlarm();
            }
            presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(),
                    com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue());
            boolean isAovDevice = presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
            mRlSelectAlarmType.setVisibility(isAovDevice ? VISIBLE : GONE);
            mPbmHorBottomMenu.setRecordTypeVisible(isAovDevice);
        } else if (id == R.id.rl_device_play) {
            mob("playback_onclick_device_playback");
            if (presenter.deviceIsShutDown(mVideoScreen.getCurSurfaceView())) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_has_shut_down));
                return;
            }
            rlDevicePlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            rlCloudPlay.setBackground(null);
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_nomal);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_select);
            mVideoScreen.closeZoom();
            if (getPlayWate() == 1) {
                stopRealPlayAndAlarm();
            }
            presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(),
                    com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue());
            initRecordTypeVisible();
            controlOneDayFastShow(false);
            controlWonderfulMomentsShow(false);
        }
    }

    /**
     * Until this runs, realPlayView is null, and every RealPlayProvider call addresses no view.
     */
    public void setRealPlayAndAlarmView(View realView, View alarmView) {
        realPlayView = realView;
        alarmTabView = alarmView;
    }

    /**
     * Teardown used by the professional hand-off. It pauses with stopAlarm, closes the dialog,
     * clears fish-eye placement, unregisters and releases the presenter. Unlike
     * onDestroyPlayBackTab, it does not call onClickBack or onDetach.
     */
    private void destroyView(boolean stopAlarm) {
        if (this.presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView(), stopAlarm);
        }
        dismissModeChangeDialog();
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
        EventBus.getDefault().unregister(this);
        this.presenter = null;
        stopImageLoop();
    }

    /**
     * Hands the players to the presenter with the last stream type, using 0 while none has been
     * recorded.
     */
    public void setTDPlayers(List<TDPlayer> tdPlayers) {
        if (presenter != null) {
            presenter.setTDPlayers(tdPlayers, currRealStreamType == -1 ? 0 : currRealStreamType);
        }
    }

    public void clearPlayers() {
        if (presenter != null) {
            presenter.clearPlayers();
        }
    }

    @Override
    public void htm_onClickChannelListBtn() {// 横屏通道列表按钮点击
        mob("playback_htm_onClickChanelListBtn");
        showHorChannelListView();
    }

    /**
     * The landscape menus hide while the stream popup is open, and its dismiss listener shows them
     * again.
     */
    @Override
    public void htm_onClickStreamTypeBtn() {// 横屏码流类型按钮点击
        mob("playback_htm_onClickStreamTypeBtn");
        hideHorMenus(true);
        showHorStreamView();
    }

    /**
     * Built once at 100 dp wide; the selected label comes from the text of the landscape top
     * menu's stream button.
     */
    private void showHorStreamView() {
        if (mPBMHorStreamTypeView == null) {
            mPBMHorStreamTypeView = new PBMStreamTypeView(mContext,
                    SizeUtils.dp2px(100),
                    com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(mContext),
                    true);
            mPBMHorStreamTypeView.setRPMStreamTypeDelegate(this);
            mPBMHorStreamTypeView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideHorMenus(false);
                }
            });
        }
        mPBMHorStreamTypeView.setColorText(mPbmHorTopMenu.getStreamBtnText());
        mPBMHorStreamTypeView.setPopupGravity(GravityCompat.END);
        mPBMHorStreamTypeView.showPopupWindow();
    }

    /**
     * Built once with the channel beans of that moment; later lists reach it through
     * updateChannelManager. Showing the popup is posted to the UI thread.
     */
    private void showHorChannelListView() {//横屏显示通道列表
        if (mContext == null) {
            return;
        }
        if (mPbmHorRouteView == null) {
            mPbmHorRouteView = new PBMHorRouteView(mContext,
                    SizeUtils.dp2px(230),
                    com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(mContext),
                    mChannelBeanList);
            mPbmHorRouteView.setBaseCWChannelManagerDelegate(this);
            mPbmHorRouteView.setOutSideDismiss(true);
            mPbmHorRouteView.setOutSideTouchable(true);
            mPbmHorRouteView.setTouchable(true);
            mPbmHorRouteView.setPopupGravity(GravityCompat.END);
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPbmHorRouteView.showPopupWindow();
            }
        });
    }

    /**
     * Also closes the play rate popup, so at most one selector stays open.
     */
    private void removeStreamTypeView() {
        dismissPlayRateView();
        if (mPBMStreamTypeView != null && mPBMStreamTypeView.isShowing()) {
            mPBMStreamTypeView.dismiss();
        }
        if (mPBMHorStreamTypeView != null && mPBMHorStreamTypeView.isShowing()) {
            mPBMHorStreamTypeView.dismiss();
        }
    }

    /**
     * Portrait stream popup, built once. Its height is the measured content plus the mid menu, the
     * time row, the alarm row when visible and the time shaft, plus 7 dp. For example, 120 + 150 +
     * 40 + 200 px with 7 dp = 21 px at density 3 gives 531 px. Stream type 0 shows the high
     * quality label; any other value, including -1 before a type is known, shows the stream-saving
     * label.
     */
    private void showStreamTypeView(int streamType) {
        if (mPBMStreamTypeView == null) {
            mPBMStreamTypeView = new PBMStreamTypeView(getContext(), false);
            mPBMStreamTypeView.setRPMStreamTypeDelegate(this);
            if (mRlContentTime != null && mTimeShaft != null && mPbmMidMenu != null) {
                int widthMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                mPBMStreamTypeView.getPopupWindow().getContentView().measure(widthMeasure, heightMeasure);
                int measuredHeight = mPBMStreamTypeView.getPopupWindow().getContentView().getMeasuredHeight();
                if (mRlSelectAlarmType.getVisibility() == VISIBLE) {
                    mPBMStreamTypeView.setHeight(measuredHeight + mPbmMidMenu.getHeight() + mRlContentTime.getHeight()
                            + mRlSelectAlarmType.getHeight() + mTimeShaft.getHeight() + SizeUtils.dp2px(7));
                } else {
                    mPBMStreamTypeView.setHeight(measuredHeight + mPbmMidMenu.getHeight() + mRlContentTime.getHeight() + mTimeShaft.getHeight() + SizeUtils.dp2px(7));
                }
            }
        }
        mPBMStreamTypeView.setColorText(BCLStringUtils.getString(streamType == 0 ? R.string.pbm_rm_high_quality : R.string.pbm_rm_save_stream));
        mPBMStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER_HORIZONTAL);
        mPBMStreamTypeView.setOnDismissListener(new BasePopupWindow.OnDismissListener() { //同步菜单隐藏计时
            @Override
            public void onDismiss() {
                if (realPlayProvider != null && realPlayView != null) {
                    realPlayProvider.syncHideMenuTimerWithOverlayPopup(realPlayView);
                }
            }
        });
        // Showing and dismissing both sync the real-play module's menu hide timer with this
        // overlay.
        mPBMStreamTypeView.showPopupWindow(230, 354);
        if (realPlayProvider != null && realPlayView != null) {
            realPlayProvider.syncHideMenuTimerWithOverlayPopup(realPlayView);
        }
    }

    @Override
    public void htm_onClickSoundBtn(boolean isSoundOn) { //选择声音
        onClickSoundBtn(isSoundOn);
    }

    @Override
    public void htm_onClickVideoFrontBtn() {// 上一段视频
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickVideoFrontBtn");
        presenter.videoFront(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void htm_onClickVideoBackBtn() {// 下一段视频
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickVideoBackBtn");
        presenter.videoBack(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void htm_onClickStepBtn() {// 单帧播放
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickStepBtn");
        presenter.videoStep(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void htm_onClickPlayRateBtn() {// 切换播放速率
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        removeStreamTypeView();
        if (mPlayRateHelper != null) {
            mPlayRateHelper.togglePlayRateView();
        }
    }

    @Override
    public void htm_onClickBack() {// 退出全屏
        BCLLog.d("PBMNewPlaybackActivity htm_onClickBack");
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.exitFullScreen(realPlayView);
        }
    }

    /**
     * Binocular split devices use their own split handling, while other devices treat the button
     * like a double tap on the panel.
     */
    @Override
    public void hm_onClickSplitBtn(int mode) {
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
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onClickFishEyeBtn(true);
    }

    @Override
    public void syncPlaySwipeStatus(boolean isOpen) {
        if (presenter != null) {
            presenter.setSyncPlayStatus(isOpen);
        }
    }

    @Override
    public void hrm_onClickCatchPictureBtn() { // Capture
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
    public void hrm_onClickRecordBtn() { //录制
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickRecordBtn");
        presenter.startOrStopRecord(mVideoScreen.getCurSurfaceView());
    }

    /**
     * Applies the chosen stream type to the selected surface, then closes the stream and rate
     * popups.
     */
    @Override
    public void st_onClickStreamTypeBtn(int tag) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_st_onClickStreamTypeBtn", BCLStringUtils.format("Cut code stream：%d", tag));
        presenter.setStreamType(mVideoScreen.getCurSurfaceView(), tag);
        removeStreamTypeView();
    }

    /**
     * Moves barView into menuView's former parent, at full width and pinned to the bottom, and
     * marks the view as landscape. menuView is removed and not added back. Nothing happens when
     * menuView has no parent.
     */
    public void showFirstMenu(final View barView, final View menuView) {
        ViewParent viewParent = menuView.getParent();
        if (viewParent == null) {
            return;
        }

        ((ViewGroup) viewParent).removeView(menuView);

        ViewParent barViewParent = barView.getParent();
        if (barViewParent != null) {
            ((ViewGroup) barViewParent).removeView(barView);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        barView.setLayoutParams(layoutParams);
        ((ViewGroup) viewParent).addView(barView, layoutParams);

        mIsLANDSCAPE = true;
    }

    public void onClickSoundBtn(final boolean enableOpenSound) {
        // Needs both presenter and VideoScreen, since the sound change targets the selected
        // surface.
        if (presenter == null || mVideoScreen == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_vm_onClickSoundBtn");
        presenter.openOrCloseSound(mVideoScreen.getCurSurfaceView(), enableOpenSound);
    }

    public void onClickStreamTypeBtn() {
        showStreamTypeView(currRealStreamType);
    }

    /**
     * Closes the rate and stream popups, then lets the helper toggle the rate popup.
     */
    public void onClickPlayRateBtn() {
        dismissPlayRateView();
        removeStreamTypeView();
        if (mPlayRateHelper != null) {
            mPlayRateHelper.togglePlayRateView();
        }
    }

    public boolean isPlayRateViewShowing() {
        return mPlayRateHelper != null && mPlayRateHelper.isPlayRateViewShowing();
    }

    public boolean isStreamTypeViewShowing() {
        return mPBMStreamTypeView != null && mPBMStreamTypeView.isShowing();
    }

    @Override
    public void syncPlayRateUI() {
        if (mPlayRateHelper != null) {
            mPlayRateHelper.syncPlayRateUI();
        }
    }

    public void dismissPlayRateView() {
        if (mPlayRateHelper != null) {
            mPlayRateHelper.dismissPlayRateView();
        }
    }

    /**
     * Full teardown. With a selected surface, the presenter runs onClickBack and onPause; then it
     * detaches, and this view closes the dialog, clears fish-eye placement, unregisters from
     * EventBus, drops the presenter and stops the carousel.
     */
    public void onDestroyPlayBackTab() {
        if (presenter != null && mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.onClickBack();
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        if (presenter != null) {
            presenter.onDetach();
        }
        dismissModeChangeDialog();
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
        EventBus.getDefault().unregister(this);
        presenter = null;
        stopImageLoop();
    }

    /**
     * 针对网络设备获取子设备的数量获取后显示调整UI画面
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent systemCapabilityEvent) {
        // The subscription is sticky, so a result posted before registration still arrives. The
        // event is used only for the current host, and only once: removeStickyEvent returns null
        // on a repeat, so the split menu and download button refresh once.
        if (mHostId != null && mHostId.equals(systemCapabilityEvent.deviceId) && presenter != null) {
            GetSystemCapabilityEvent removeEvent = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);
            if (removeEvent != null) {
                BCLLog.d("onGetSubDeviceFinishEvent");
                presenter.setSpliteMenuState();
                presenter.refreshDownloadBtnVisible();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage testTDAliPlayerPlayErrorMessage) {
        if (presenter != null) {
            presenter.onVideoPlayError(testTDAliPlayerPlayErrorMessage);
        }
    }

    /**
     * 停止播放的EventBus事件
     *
     * @param notice
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage notice) {
        // Also sticky, so a stop notice posted earlier stops playback as soon as this view
        // registers.
        if (presenter != null) {
            presenter.stopPlayback();
        }
    }

    /**
     * 设备状态的EventBus事件
     *
     * @param workStateMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage workStateMessage) {
        // Acts only for the current host while getPlayWate returns 1. State 2 shows a reusable
        // dialog whose OK goes back through the real-play module. State 0 asks the presenter to
        // fetch the device's abilities again.
        if (workStateMessage == null) {
            return;
        }
        String deviceSn = workStateMessage.getDeviceSn();
        int state = workStateMessage.getState();
        if (!android.text.TextUtils.equals(deviceSn, mHostId)) {
            return;
        }

        if (getPlayWate() != 1) {
            return;
        }

        if (state == 2) {
            if (turnOffDialog == null) {
                turnOffDialog = new AssAlertDialog(mContext,
                        new AssAlertDialog.DialogListener() {
                            @Override
                            public void onOk() {
                                onClickBack();
                            }

                            @Override
                            public void onCancel() {
                                turnOffDialog.dismiss();
                            }
                        },
                        BCLStringUtils.getString(R.string.cl_tips),
                        BCLStringUtils.getString(R.string.pbm_device_has_shut_down));
            }
            turnOffDialog.show();
        } else if (state == 0) {
            if (presenter != null) {
                presenter.deviceWakeupReGetAbility(deviceSn);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCloudMessage(RefreshCloudMessage message) {
        // Any cloud refresh message reloads cloud storage for the current channel.
        if (presenter != null && !TextUtils.isEmpty(mHostId)) {
            presenter.refreshCloudStorageAfterPurchase(channelNumber);
        }
    }

    public void onResume() {
        // Resume and pause act on the selected surface only; without a presenter or surface they
        // do nothing.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.onResume(mVideoScreen.getCurSurfaceView());
        }
    }

    public void onPause() {
        if (presenter == null) {
            return;
        }

        if (mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }

    /**
     * Only the top and right menus; the bottom menu is reached through getmPbmHorBottomMenu.
     */
    public View[] getHorMenus() {
        View[] horMenus = new View[]{mPbmHorTopMenu, mPbmHorRightMenu};
        return horMenus;
    }

    public List<TDPlayer> getPlayers() {
        if (presenter == null) {
            return Collections.emptyList();
        }
        return presenter.getTdPlayers();
    }

    @Override
    public boolean isSupportUpDownSplit() {
        // Always true here; the value is fed into the binocular helper's split inheritance.
        return true;
    }

    public void setLastPlayTime(Calendar calendar) {
        if (presenter != null) {
            presenter.setLastPlayTime(calendar);
        }
    }

    public void videoDecrypt(String pwd) {
        if (presenter != null && mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.videoDecrypt(pwd, mVideoScreen.getCurSurfaceView());
        }
    }

    private boolean checkDeviceIsOnLine(Host mHost) {
        // Online means the device reports logon status 1; an unknown device or null host counts as
        // offline.
        if (mHost == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            return false;
        }
        return true;
    }

    private boolean checkDeviceIsShutDown(Host mHost) {
        return false;
    }

    public void retryStartPlay() {
        mob("playback_vsOnClickRetryBtn");

        if (presenter != null && mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.retryStartPlay(mVideoScreen.getCurSurfaceView());
        }
    }

    @Override
    public void hrm_onClickPlayBackBtn() {

    }

    @Override
    public int getNetworkSpeed() {
        return 0;
    }

    public void setVideoScreen(VideoScreen videoScreen) {
        mVideoScreen = videoScreen;
    }

    public void hidePlayBackView() {
        if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
            mCalendarHorWindow.dismiss();
        }
    }

    public void setIsDirectPlayBack(boolean isStartPlayBack) {
        this.isStartPlayBack = isStartPlayBack;
    }

    @Override
    public void cm_cellDidSelected(int channelNumber) {
        // Selecting a channel resets the time shaft scale to 10 * 60, the same 600 used in
        // initTimeShaft, and closes the landscape route list.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_cm_cellDidSelected");
        presenter.cellDidSelected(channelNumber);

        if (mTimeShaft != null) {
            mTimeShaft.setScaleUnit(10 * 60, 5);
        }
        if (mPbmHorRouteView != null && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss();
        }
    }

    @Override
    public void cm_cellAddFavoriteClicked(String strid, int bStatus, String strName) {

    }

    @Override
    public void cm_cellMoveSelected(int channelNumber) {

    }

    @Override
    public void cm_cellDidModed(int inChannelNumber, int outChannelNumber) {
        // After a drag-move, the channel recorded by cm_startDidModed is selected again.
        mob("realplay_cm_cellDidMoved");
        if (presenter != null) {
            presenter.cellDidMovedFromIndex(inChannelNumber, outChannelNumber);
            presenter.cellDidSelected(moveSelectIndex);
        }
    }

    @Override
    public void cm_cellConfigBtnClicked(int channelNumber, String strId) {

    }

    @Override
    public void cm_startDidModed(int inChannelNumber) {
        moveSelectIndex = inChannelNumber;
    }

    @Override
    public void cm_updateVerChannel(List<ChannelBean> mList) {
        // Vertical list updates go straight to the channel manager.
        if (mChannelView != null) {
            mChannelView.updateData(mList);
        }
    }

    @Override
    public void cm_updateHorChannel(List<ChannelBean> mList) {
    }

    @Override
    public void cm_cellUpdateBtnClicked(int channelNumber) {

    }

    @Override
    public void cm_onClickCloseRoute() {

    }

    @Override
    public void cm_cellPlayBackClicked(String strid, int bStatus) {

    }

    @Override
    public void cm_onClickCloudStorage(ChannelBean mBean) {
        // Purchase from a channel badge: it pauses playback, records the click, resolves the host
        // from the bean's host id and routes with "[realPlay]" as the source.
        if (mBean == null) {
            BCLLog.e("bean == null");
            return;
        }

        if (mContext == null) {
            return;
        }

        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }

        StatisticManager.getInstance().onEvent(mContext, "VSM_realPlay_pay_now");
        String from = VSMFunnelTracker.fromWithPage("playback", "cloud", null);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", from, "@", "@", "@");

        Host mHost = TDDataSDK.getInstance().getHostById(mBean.getHostId());
        if (mHost == null) {
            BCLLog.e("host == null");
            return;
        }
        goToCloudStorageBuyByDeviceType(mHost, mBean.getStrId(), mBean.getiNum(), "[realPlay]", from);
    }

    @Override
    public void mm_onClickChannelListBtn() {

    }

    @Override
    public void searchFilePlayOver() {

    }

    public void screenDidSelected(int selectedIndex, List<VideoSufaceView> oldList, List<VideoSufaceView> newList) {

    }

    public void screenDidSlip(int selectedIndex, List<VideoSufaceView> oldList, List<VideoSufaceView> newList) {
        // Page swipes go to the presenter with the surfaces before and after.
        if (presenter != null) {
            presenter.screenDidSlip(selectedIndex, oldList, newList);
        }
    }

    public void selectedPanlChanged(VideoSufaceView oldView, VideoSufaceView newView) {
        // In landscape, a panel tap toggles the horizontal menus and closes the calendar. In
        // portrait, moving to a different panel syncs the real-play menu hide timer. The presenter
        // then learns of the change.
        if (mIsLANDSCAPE) {
            hideHorMenus(!mHorMenuIsHidden);
            if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
                mCalendarHorWindow.dismiss();
            }
        } else {
            if (null != oldView && null != newView && oldView.getId() != newView.getId()) {
                if (null != realPlayProvider && null != realPlayView) {
                    realPlayProvider.syncHideMenuTimerWithOverlayPopup(realPlayView);
                }
            }
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.selectedPanelChanged(oldView, newView);
    }

    @Override
    public GroupInfo getGroupInfo() {
        return null;
    }

    @Override
    public void setCodeRate(VideoSufaceView mVideoSufaceView, int codeRate) {

    }

    /**
     * 当前码流类型
     */
    public int getCurrentStreamType() {
        return currRealStreamType;
    }

    /**
     * Converts device files to timeline entries, each with a snapshot path from the presenter for
     * its start time and the shaft's current time. The entries are sorted by end time, newest
     * first; files ending 10:00, 12:00 and 11:00 come out 12:00, 11:00, 10:00. Needs presenter and
     * mTimeShaft.
     */
    private List<TimeLineFileBean> hardFileToTimeLineFile(List<TDHardPlayFile> mHardPlayFiles) {
        List<TimeLineFileBean> mTimeList = new ArrayList<>();
        if (mHardPlayFiles == null || mHardPlayFiles.size() == 0) {
            return mTimeList;
        }

        for (int i = 0; i < mHardPlayFiles.size(); i++) {
            TDHardPlayFile mHardFile = mHardPlayFiles.get(i);
            long mStartTime = mHardFile.getCalendarStartTime().getTimeInMillis();
            long mEndTime = mHardFile.getCalendarStopTime().getTimeInMillis();
            TimeLineFileBean mBean = new TimeLineFileBean();
            mBean.setStartTime(mStartTime);
            mBean.setStartFormat(mHardFile.getStrStartTime());
            mBean.setEndTime(mEndTime);
            mBean.setEndFormat(mHardFile.getStrStopTime());
            mBean.setRecordType(mHardFile.getRecordType());
            mBean.setSnapshotUrl(presenter.getImageNamePath(mHardFile.getStrStartTime(), mTimeShaft.getCurTimeShaftTime()));
            mTimeList.add(mBean);
        }
        Collections.sort(mTimeList, new Comparator<TimeLineFileBean>() {
            @Override
            public int compare(TimeLineFileBean o1, TimeLineFileBean o2) {
                return Long.compare(o2.getEndTime(), o1.getEndTime());
            }
        });

        return mTimeList;
    }

    @Override
    public void onTitleClick(String title, Date time) {

    }

    @Override
    public void onWeekClick(int direction, String time) {

    }

    @Override
    public void showAISearchPlaySeekBar() {
    }

    @Override
    public void setSeekBarTotalLength(long max, long complete) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int resId = seekBar.getId();
        // Only user drags during day-fast playback seek; progress set by code is ignored.
        if (presenter != null && fromUser && presenter.isStartDayFastPlay()) {
            //播放视频
            presenter.onProgressChange(progress, mVideoScreen.getCurSurfaceView());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        int resId = seekBar.getId();
        // Shows the time label over the seek bar and blocks programmatic progress updates until
        // release.
        if (null != realPlayProvider) {
            realPlayProvider.setSeekPlayTimeIsShow(realPlayView, true);
        }
        isSeekBarTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int resId = seekBar.getId();
        if (null != realPlayProvider) {
            realPlayProvider.setSeekPlayTimeIsShow(realPlayView, false);
        }
        // Seeks to currentCalendar as setCurrentCalendar last set it, passing whether day-fast
        // playback is on. The touch flag is cleared only after the seek.
        onMoveTimeShaftChangeUp(currentCalendar, presenter.isStartDayFastPlay());
        isSeekBarTouch = false;
    }

}
